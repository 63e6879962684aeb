package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;

import java.util.List;

/**
 * Binds each UserPortraitStatistic to the marketing portrait layout, showing its count, its title
 * and its count of users with a phone number followed by a fixed suffix.
 */
public class PortraitAdapter extends CommonRecyclerAdapter<UserPortraitStatistic> {
    public PortraitAdapter(Context context, List<UserPortraitStatistic> mDatas, RecyclerView recyclerView) {
        super(context, mDatas, recyclerView, R.layout.item_portrait_in_marketing);
    }

    @Override
    public void convert(CommonRecycleHolder holder, UserPortraitStatistic item) {
        // Concatenating with an empty string turns the count into text before it is set.
        holder.setText(R.id.cbt_count, "" + item.getCount());
        holder.setText(R.id.cbt_customer_type, item.getTitle());
        holder.setText(R.id.cbt_has_mobile_user, item.getMobile_count() + "位有电话");
    }
}
