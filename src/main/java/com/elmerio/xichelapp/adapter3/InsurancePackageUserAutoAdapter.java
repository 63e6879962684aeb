/*
 * Lists the gift packages a user obtained, each as one item_package_user_auto row with a sentence
 * giving the settled amount and the remainder.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

/**
 * 用户自助获取保险保养包列表适配器
 */
public class InsurancePackageUserAutoAdapter extends CommonAdapter<InsuranceGiftPackage> {

    public InsurancePackageUserAutoAdapter(Context context, List<InsuranceGiftPackage> userGiftPackages) {
        super(context, userGiftPackages, R.layout.item_package_user_auto);
    }

    @Override
    public void convert(CommonHolder holder, InsuranceGiftPackage item, int position) {
        // The remainder is total_value minus settlement_amount, e.g. a total of 300 with 120
        // settled shows 120 settled and 180 left, each amount formatted by
        // DataUtil.getIntFloatWithoutPoint.
        holder.setText(R.id.tv_gift_package_des, "礼包服务已结算" + DataUtil.getIntFloatWithoutPoint(item.getSettlement_amount())
                + "元，剩余" + DataUtil.getIntFloatWithoutPoint(item.getTotal_value() - item.getSettlement_amount()) + "元");
    }
}
