/*
 * Binds each filter wrapper's name into one text view.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingFactorFilterWrapper;

import java.util.List;

public class MarketingListFilterAdapter extends CommonRecyclerAdapter<MarketingFactorFilterWrapper> {

    public MarketingListFilterAdapter(Context context, List<MarketingFactorFilterWrapper> list, RecyclerView recyclerView, int resourceId) {
        super(context, list, recyclerView, resourceId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, MarketingFactorFilterWrapper item) {
        holder.setText(R.id.tv_filter_text, item.getName());
    }
}
