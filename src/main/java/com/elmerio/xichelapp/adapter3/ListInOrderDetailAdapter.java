/*
 * Fills each payment log row of an order detail with the payment time and a line naming the
 * payment method and amount. The method code chooses the label, and for some codes a second field
 * narrows it further.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.PaymentLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class ListInOrderDetailAdapter extends CommonAdapter<PaymentLog> {

    public ListInOrderDetailAdapter(Context mContext, List<PaymentLog> dataList, int resourceId) {
        super(mContext, dataList, resourceId);
    }


    @Override
    public void convert(CommonHolder holder, PaymentLog item, int position) {

        // The timestamp is in seconds; multiplying by 1000L gives milliseconds as a long before
        // formatting. The format has two spaces between date and time.
        holder.setText(R.id.tv_time, DateUtil.interceptDateStr(item.getPayment_time().getSec() * 1000L, "yyyy/MM/dd  HH:mm:ss"));
        int payment_method = item.getPayment_method();
        // Every amount is shown as an absolute value, so negative entries read as positive. Code
        // 5, code 1 split by operator, code 2 split by card id, and any other code each get their
        // own label.
        switch (payment_method) {
            case 5:
                holder.setText(R.id.tv_des, "挂账" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                break;
            case 1:
                // An operator string other than "wechat" or "alipay" leaves the description empty.
                if (item.getPayment_operator().equals("wechat")) {
                    holder.setText(R.id.tv_des, "微信单笔收款" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                } else if (item.getPayment_operator().equals("alipay")) {
                    holder.setText(R.id.tv_des, "支付宝单笔收款" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                } else {
                    holder.setText(R.id.tv_des, "");
                }
                break;
            case 2:
                // A non-blank card id gets the member card label; a blank or missing one gets the
                // cash label.
                if (StringUtils.isNotBlank(item.getUser_card_id())) {
                    holder.setText(R.id.tv_des, "会员卡刷卡" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                } else {
                    holder.setText(R.id.tv_des, "现金单笔收款" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                }
                break;
            default:
                holder.setText(R.id.tv_des, "收款" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                break;
        }
    }
}
