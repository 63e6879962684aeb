/*
 * Shows each device attached to an order as two text fields: type name and unique id. A dash
 * stands in for any blank value.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * 订单的设备信息适配器
 */
public class OrderDeviceAdapter extends CommonRecyclerAdapter<Devices> {
    public OrderDeviceAdapter(List<Devices> items, Context context) {
        super(items, context, R.layout.item_order_device);
    }

    @Override
    public void convert(CommonRecycleHolder holder, Devices devices) {
        // A blank or missing name shows "-" so the field never appears empty. The unique id on the
        // next line follows the same rule.
        String deviceTypeValue = StringUtils.isBlank(devices.getName()) ? "-" : devices.getName();
        String deviceSerialNumValue = StringUtils.isBlank(devices.getUnique_id()) ? "-" : devices.getUnique_id();
        holder.setText(R.id.tv_device_type_value, deviceTypeValue);
        holder.setText(R.id.tv_device_serial_num_value, deviceSerialNumValue);
    }
}
