/*
 * Shows trade types as toggle chips. Each row shows the type name, styled by the item's isCheck
 * flag. Tapping the name flips that flag on the item and restyles the same holder at once. The
 * selection therefore lives in the data objects rather than in adapter fields.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.TradeTypeSelect;

import java.util.List;

public class TradeTypeAdapter extends CommonRecyclerAdapter<TradeTypeSelect> {
    public TradeTypeAdapter(Context context, List<TradeTypeSelect> mDatas, RecyclerView recyclerView, int resourceId) {
        super(context, mDatas, recyclerView, resourceId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, TradeTypeSelect item) {
        holder.setText(R.id.tv_name, item.getType());
        // isCheck 0 means unselected: an outlined background with col_4a text. Any other value is
        // styled as selected, with the bac_daf6e6_1 background and col_06c15a text.
        if (item.getIsCheck() == 0) {
            holder.setBackgroundDrawable(R.id.tv_name, R.drawable.bac_empty_blackline_1);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.col_4a));
        } else {
            holder.setBackgroundDrawable(R.id.tv_name, R.drawable.bac_daf6e6_1);
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.col_06c15a));
        }
        // A new listener is attached on every bind and captures this item and this holder. A
        // recycled holder therefore toggles only the item it currently shows.
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The toggle follows the same rule as the bind branch: 0 becomes 1, and any other
                // value, such as 2, becomes 0. The views are restyled directly without a notify
                // call, so the row changes as soon as it is tapped.
                if (item.getIsCheck() == 0) {
                    item.setIsCheck(1);
                    holder.setBackgroundDrawable(R.id.tv_name, R.drawable.bac_daf6e6_1);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.col_06c15a));
                } else {
                    item.setIsCheck(0);
                    holder.setBackgroundDrawable(R.id.tv_name, R.drawable.bac_empty_blackline_1);
                    holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.col_4a));
                }
            }
        });
    }
}
