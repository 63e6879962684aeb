/*
 * Binds one DeviceOverview to a recycler row by showing its count and name.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.DeviceOverview;

import java.util.List;

public class ShopDeviceOverviewAdapter extends CommonRecyclerAdapter<DeviceOverview> {

    public ShopDeviceOverviewAdapter(List<DeviceOverview> data, Context context) {
        super(data, context, R.layout.item_shop_device_name);
    }

    @Override
    public void convert(CommonRecycleHolder holder, DeviceOverview data) {
        // Prefixing an empty string turns the numeric count into text before it is set.
        holder.setText(R.id.tv_device_count, "" + data.getCount());
        holder.setText(R.id.tv_device_name, data.getName());
    }
}
