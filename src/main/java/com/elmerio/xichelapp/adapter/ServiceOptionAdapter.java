/*
 * Binds each service option price to a row with its name and its price, which is formatted by
 * DataUtil.getIntFloat and prefixed with a yuan sign. The total row's price gets a different
 * colour resource from ordinary options.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ServiceOptionPrice;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

public class ServiceOptionAdapter extends CommonAdapter<ServiceOptionPrice> {
    public ServiceOptionAdapter(Context context, List<ServiceOptionPrice> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(CommonHolder commonHolder, ServiceOptionPrice serviceOptionPrice, int position) {
        commonHolder.setText(R.id.tv_service_option_name, serviceOptionPrice.getName());
        commonHolder.setText(R.id.tv_service_option_money, "¥".concat(DataUtil.getIntFloat(serviceOptionPrice.getSalePrice())));
        //设置颜色
        commonHolder.setTextColorRes(R.id.tv_service_option_money, serviceOptionPrice.isTotal() ? R.color.col_ff7300 : R.color.col_A1A5A3);
    }
}
