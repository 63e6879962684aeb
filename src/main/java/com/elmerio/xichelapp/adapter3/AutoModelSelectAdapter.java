/*
 * Binds car model choices into a RecyclerView using a fixed item layout. Each row shows the name,
 * alias, number, year, displacement, price and seat count, plus a selected or unselected marker. A
 * flag badge appears for renewal or lowest-priced models, with renewal taking priority when both
 * apply. The badge colours are resolved once in the constructor and reused on every bind.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.view.CustomBgTextView;

import java.util.List;

public class AutoModelSelectAdapter extends CommonRecyclerAdapter<CarModel> {


    /**
     * Badge colours are looked up once here so convert does not hit resources for each row.
     */
    int renewalBackgroundColor;
    int lowestBackgroundColor;

    int renewalTextColor;
    int lowestTextColor;


    public AutoModelSelectAdapter(Context context, List<CarModel> data, RecyclerView rv) {
        super(context, data, rv, R.layout.item_vehicle_model_info);
        renewalBackgroundColor = context.getResources().getColor(R.color.col_ffe7e7);
        lowestBackgroundColor = context.getResources().getColor(R.color.col_e7f1ff);

        renewalTextColor = context.getResources().getColor(R.color.col_ff0000);
        lowestTextColor = context.getResources().getColor(R.color.col_1677ff);

    }

    @Override
    public void convert(CommonRecycleHolder holder, CarModel carModel) {
        holder.setText(R.id.tv_vehicle_model_name, carModel.getVehicle_name());
        holder.setText(R.id.tv_vehicle_model_version_info, carModel.getVehicle_alias());
        holder.setText(R.id.tv_vehicle_model_num, carModel.getVehicle_no());
        // A year or displacement of 0 or less shows an empty string rather than "0年款" or "0L".
        holder.setText(R.id.tv_vehicle_model_birth_year, (carModel.getVehicle_year() > 0 ? (carModel.getVehicle_year() + "年款") : ""));
        holder.setText(R.id.tv_vehicle_displacement, (carModel.getVehicle_exhaust() > 0  ? carModel.getVehicle_exhaust() + "L" : ""));
        holder.setText(R.id.tv_vehicle_purchase_price, "￥" + carModel.getPurchase_price());
        int seatCount = carModel.getVehicle_seat();
        // A seat count of 0 or less shows "--".
        holder.setText(R.id.tv_vehicle_seat_count, seatCount > 0 ? (seatCount + "座")  : "--");
        // The marker background reflects the model's own isSelected flag, so changing the
        // selection means updating the models and then refreshing the adapter.
        holder.getView(R.id.v_item_selector).setBackgroundResource
                (carModel.isSelected() ? R.drawable.ico_cdselect : R.drawable.ico_cdunselect);

        boolean isRenewal = carModel.isRenewal();
        boolean isLowest = carModel.isLowest();

        CustomBgTextView cbtvSelectFlag = (CustomBgTextView) holder.getView(R.id.cbtv_vehicle_flag);
        int flagVisibility = (isRenewal || isLowest) ? View.VISIBLE : View.GONE;
        cbtvSelectFlag.setVisibility(flagVisibility);
        VdsAgent.onSetViewVisibility(cbtvSelectFlag, flagVisibility);

        // Clearing the text first keeps a recycled row from showing the previous model's label.
        cbtvSelectFlag.setText("");
        // Renewal is checked first, so a model flagged as both renewal and lowest shows only
        // "续保车型" in red.
        if (isRenewal) {
            cbtvSelectFlag.setBackgroundColor(renewalBackgroundColor);
            cbtvSelectFlag.setTextColor(renewalTextColor);
            cbtvSelectFlag.setText("续保车型");
        } else if (isLowest) {
            cbtvSelectFlag.setBackgroundColor(lowestBackgroundColor);
            cbtvSelectFlag.setTextColor(lowestTextColor);
            cbtvSelectFlag.setText("最低车型");
        }


    }
}
