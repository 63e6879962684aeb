/*
 * Supplies a list of UnPayDevice items to a RecyclerView through the CommonRecyclerAdapter base,
 * with a fixed item_vip_device row layout.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.UnPayDevice;

import java.util.List;

public class UnPayDevicesAdapter extends CommonRecyclerAdapter<UnPayDevice> {
    public UnPayDevicesAdapter(Context context, List<UnPayDevice> mDatas, RecyclerView recyclerView) {
        // The layout id is fixed here, so callers pass only the context, the data list and the
        // RecyclerView.
        super(context, mDatas, recyclerView, R.layout.item_vip_device);
    }

    @Override
    public void convert(CommonRecycleHolder holder, UnPayDevice unPayDevice) {
    }
}
