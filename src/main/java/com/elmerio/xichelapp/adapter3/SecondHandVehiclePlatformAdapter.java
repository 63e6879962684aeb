/*
 * Binds each VehicleServicePlatform row of a list view: it shows the platform logo, a "N人已选择" line
 * built from choose_times, and a highlighted border plus a flag when selected equals 1. Tapping
 * the info area flips that item's selected field between 0 and 1 and calls notifyDataSetChanged,
 * so convert runs again and redraws the border and flag from the new value. Selection is kept only
 * in the item objects and a tap touches no other item, so several platforms can be selected at
 * once.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.List;

public class SecondHandVehiclePlatformAdapter extends CommonAdapter<VehicleServicePlatform> {

    public SecondHandVehiclePlatformAdapter(Context context, List<VehicleServicePlatform> list, int layoutId) {
        super(context, list, layoutId);
    }


    @Override
    public void convert(CommonHolder holder, final VehicleServicePlatform item, final int position) {
        ImageView iv_platform_logo = (ImageView) holder.getView(R.id.iv_platform_logo);
        int choose_times = item.getChoose_times();
        String record = choose_times + "人已选择";
        View iv_choice_flag = holder.getView(R.id.iv_choice_flag);
        final View rl_info_area = holder.getView(R.id.rl_info_area);
        holder.setText(R.id.tv_server_count, record);
        // Any selected value other than 1, including 0, gets the plain background.
        rl_info_area.setBackgroundResource(item.getSelected() == 1 ? R.drawable.bac_empty_col_ff6f18 : R.drawable.bac_empty_col97);
        int flagVisibility = item.getSelected() == 1 ? View.VISIBLE : View.GONE;
        iv_choice_flag.setVisibility(flagVisibility);
        VdsAgent.onSetViewVisibility(iv_choice_flag, flagVisibility);
        BitmapUtils.display(iv_platform_logo, item.getFlag_url(), null);
        rl_info_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int selected = item.getSelected();
                // Toggles in place: 1 becomes 0 and any other value becomes 1, so the next convert
                // picks the other background.
                item.setSelected(selected == 1 ? 0 : 1);
                notifyDataSetChanged();
            }
        });
    }

}
