/*
 * Renders a shop's marketing log entries through CommonAdapter, which calls convert once per row
 * with a holder for that row's views. Each row shows the marketing way, its result, the next
 * follow-up date and the entry time. For some log types it also shows the insurance prices that
 * were sent. Only the first row shows the section title and its divider line.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopPromotionLog;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

/**
 * 营销记录
 */
public class MarketingRecordAdapter extends CommonAdapter<ShopPromotionLog> {


    public MarketingRecordAdapter(Context context, List<ShopPromotionLog> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, ShopPromotionLog item, int position) {

        // Visibility is set at every position, not just position 0, because rows are reused and a
        // recycled first row would otherwise keep its title.
        View tvItemTitleLocal = holder.getView(R.id.tv_item_title_local);
        int titleVisibility = position == 0 ? View.VISIBLE : View.GONE;
        tvItemTitleLocal.setVisibility(titleVisibility);
        VdsAgent.onSetViewVisibility(tvItemTitleLocal, titleVisibility);
        View vLine1Local = holder.getView(R.id.v_line_1_local);
        int lineVisibility = position == 0 ? View.VISIBLE : View.GONE;
        vLine1Local.setVisibility(lineVisibility);
        VdsAgent.onSetViewVisibility(vLine1Local, lineVisibility);

        String type = BussDataControl.getMarketingWay(item.getType());
        // An empty marketing-way label is made INVISIBLE rather than GONE, so the view keeps its
        // space in the layout.
        if (TextUtils.isEmpty(type)) {
            View tvItemMarketingType = holder.getView(R.id.tv_item_marketing_type);
            tvItemMarketingType.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(tvItemMarketingType, View.INVISIBLE);
        } else {
            View tvItemMarketingType = holder.getView(R.id.tv_item_marketing_type);
            tvItemMarketingType.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvItemMarketingType, View.VISIBLE);
            holder.setText(R.id.tv_item_marketing_type, type);
        }

        String description = item.getDescription();
        // An empty or null description is shown as --- after the result label.
        holder.setText(R.id.tv_item_marketing_offer_result, "营销结果： " + (TextUtils.isEmpty(description) ? "---" : description));

        Created created = item.getCreated();
        Created next_promotion_date = item.getNext_promotion_date();

        TextView tvItemMarketingNextTime = (TextView) holder.getView(R.id.tv_item_marketing_next_time);
        // The next-visit line shows only for a non-null date with non-zero seconds. The text is
        // still set while hidden, with 0 passed for a missing date.
        int nextTimeVisibility = (next_promotion_date != null && next_promotion_date.getSec() != 0L) ? View.VISIBLE : View.GONE;
        tvItemMarketingNextTime.setVisibility(nextTimeVisibility);
        VdsAgent.onSetViewVisibility(tvItemMarketingNextTime, nextTimeVisibility);
        tvItemMarketingNextTime.setText("下次回访：" + DateUtil.interceptDateStrPhp((next_promotion_date != null ? next_promotion_date.getSec() : 0l) / 1000l, "yyyy年MM月dd日"));

        // Without a created time, the time field shows --- instead of a formatted date.
        if (created != null) {
            holder.bindingTime(R.id.tv_item_marketing_time, item.getCreated().getSec(),
                    "yyyy年MM月dd日 HH:mm", "");

        } else {
            holder.setText(R.id.tv_item_marketing_time, "---");
        }

        List<Insurance> insurancePriceResults = item.getInsurancePriceResults();
        StringBuilder offerBuilder = new StringBuilder("发送报价： ");
        // Prices are listed only for log types 1 and 3 with at least one result; otherwise the
        // line reads as no prices sent.
        if (insurancePriceResults != null && insurancePriceResults.size() > 0 && (item.getType() == 1 || item.getType() == 3)) {
            int size = insurancePriceResults.size();
            for (int i = 0; i < size; i++) {
                Insurance insurance = insurancePriceResults.get(i);

                //保险折扣信息
                String offerStr;
                // The stored discount is 100 times its value, so 8500 reads as 85.0. Only whether
                // it is zero matters here.
                float user_discount = insurance.getUser_discount() / 100.0F;//折扣信息，读取时/100
                float totalPrice = insurance._getTotalPrice(); //总报价数
                float trade_sum = insurance.getTrade_sum();
                // A zero discount or zero total shows ---. Otherwise the float trade sum is
                // appended, so 1200 prints as " ¥1200.0". Companies are joined by '/' with none
                // after the last, e.g. "A ¥1200.0/B---".
                if (user_discount == 0 || totalPrice == 0) {
                    offerStr = "---";
                } else {
                    offerStr = String.valueOf(" ¥" + trade_sum);
                }
                offerBuilder.append(BussDataControl.getCompanyByCode(insurance.getCompany()))
                        .append(offerStr);
                if (i != size - 1)
                    offerBuilder.append('/');

            }
            holder.setText(R.id.tv_item_marketing_offer_price, offerBuilder.toString());
        } else {
            holder.setText(R.id.tv_item_marketing_offer_price, "发送报价： ---");
        }


    }
}
