/*
 * Binds insurance quote records into a recycler list. The licence plate, quote time and
 * brand-model text come from the record's vehicle and creation time. bindingPrice computes the
 * premium line from the record's list of quotes. Request type 1 always shows the amount with its
 * deposit. Other types show the amount alone, or "---" when it is not positive.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:(车险报价记录适配器)
 */

public class InsuranceOfferLogAdapter extends CommonRecyclerAdapter<InsurancePrice> {

    public InsuranceOfferLogAdapter(Context context, List<InsurancePrice> mDatas, RecyclerView ry_list, int layoutId) {
        super(context, mDatas, ry_list, layoutId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, InsurancePrice item) {
        Auto auto = item.getAuto();
        Created created = item.getCreated();

        // Without a vehicle, the licence is empty and the model label shows only its prefix.
        String autoLicenseStr = "";
        String autoBrandModel = "";
        if (auto != null) {
            autoBrandModel = auto.getInsurance_model_name();
            AutoLicense autoLicense = auto.getAuto_license();
            if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())) {
                autoLicenseStr = autoLicense.getString();
            } else {
                autoLicenseStr = "";
            }
        }
        long sec = created != null ? created.getSec() : 0;
        // Seconds are scaled by 1000 before timeToString. A missing or non-positive time leaves
        // the field empty.
        String offerTime = sec > 0 ? DateUtil.timeToString(sec * 1000) : "";

        holder.setText(R.id.tv_auto_license, autoLicenseStr);
        holder.setText(R.id.tv_offer_time, offerTime);

        // 绑定报价信息
        bindingPrice(holder, item);

        holder.setText(R.id.tv_auto_brand_model, "品牌型号：" + autoBrandModel);
    }

    /**
     * A quote is taken when its trade sum is positive and either nothing is held yet or the held
     * amount exceeds its trade plus deposit. The held amount is trade plus deposit. Quotes (1000, 200) then
     * (1100, 0) end at 1100 with deposit 0.
     */
    private void bindingPrice(CommonRecycleHolder holder, InsurancePrice item) {
        // trade_sum holds the chosen quote's trade plus deposit, not its trade alone. It stays 0
        // when the list is null, empty or has no positive trade sum.
        float trade_sum = 0;
        float deposit_sum = 0;
        String priceStr = "";
        ArrayList<Insurance> prices = item.getPrice();
        if (prices != null && !prices.isEmpty()) {
            for (int i = 0; i < prices.size(); i++) {
                // Quotes are compared by trade plus deposit. For (1000, 200) then (900, 400), the
                // first is kept, since 1200 is not greater than 1300.
                if (prices.get(i).getTrade_sum() > 0 && (trade_sum == 0 || trade_sum > prices.get(i).getTrade_sum() + prices.get(i).getDeposit_sum())) {
                    trade_sum = prices.get(i).getTrade_sum() + prices.get(i).getDeposit_sum();
                    deposit_sum = prices.get(i).getDeposit_sum();
                }
            }
        }

        // With no usable quote, type 1 still prints the formatted zero amounts, while other types
        // print "---".
        if (item.getPrice_request_type() == 1) {
            priceStr = "¥" + DataUtil.getIntFloat(trade_sum) + "起(含理赔保证金¥" + DataUtil.getIntFloat(deposit_sum) + ")";
            holder.setText(R.id.tv_insurance_trade_sum, "保费：" + priceStr);
        } else {
            priceStr = "¥" + DataUtil.getIntFloat(trade_sum) + "起";
            holder.setText(R.id.tv_insurance_trade_sum, "保费：" + (trade_sum <= 0 ? "---" : priceStr));
        }
    }

}
