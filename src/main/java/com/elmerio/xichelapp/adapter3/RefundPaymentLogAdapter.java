/*
 * Binds each PaymentLog to a selectable refund row in a RecyclerView. convert fills what every row
 * shares: the payment time, the select radio, and the description block and refund figure, which
 * show only for a selected log. It then passes the same holder to paymentData, which picks the
 * icon, the payment-way text and the refund note by payment method. Selection is stored on each
 * PaymentLog, so a row shows whatever the caller set before the redraw.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.PaymentLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class RefundPaymentLogAdapter extends CommonRecyclerAdapter<PaymentLog> {

    public RefundPaymentLogAdapter(Context context, List<PaymentLog> list, RecyclerView views, int variableId) {
        super(context, list, views, variableId);
    }


    @Override
    public void convert(CommonRecycleHolder holder, PaymentLog item) {


        // Only a select value of exactly 1 counts as selected; any other value gives the
        // unselected look.
        int selected = item.getSelect();
        // Payment time arrives in seconds, and the 1000L literal turns it into long milliseconds,
        // e.g. 90 becomes 90000.
        holder.setText(R.id.tv_pay_time,
                DateUtil.interceptDateStr(item.getPayment_time().getSec() * 1000L, "yyyy/MM/dd  HH:mm:ss"));

        View ll_des = holder.getView(R.id.ll_des);
        int desVisibility = selected == 1 ? View.VISIBLE : View.GONE;
        ll_des.setVisibility(desVisibility);
        // Each visibility change is passed to VdsAgent right after it is applied to the view.
        VdsAgent.onSetViewVisibility(ll_des, desVisibility);

        View tv_pay_money = holder.getView(R.id.tv_pay_money);
        int moneyVisibility = selected == 1 ? View.VISIBLE : View.GONE;
        tv_pay_money.setVisibility(moneyVisibility);
        VdsAgent.onSetViewVisibility(tv_pay_money, moneyVisibility);

        holder.setImageResource(R.id.iv_select,selected == 1 ?
                R.mipmap.ico_radioc :R.mipmap.ico_radiod);
        // Math.abs keeps the figure positive, so a stored -30 shows as a refund of 30; unselected
        // rows get empty text.
        holder.setText(R.id.tv_pay_money,selected == 1?"退款"+DataUtil.getIntFloat(Math.abs(item.getRefund_money()))+"元":"");

        paymentData(holder,item);


    }

    private void paymentData(CommonRecycleHolder holder, PaymentLog item) {
        // A method other than 1, 2 or 5 sets nothing, so a recycled row keeps the icon and texts
        // from its previous binding.
        int i = item.getPayment_method();
        switch (i) {
            case 2:
                // A non-blank card id shows the card icon and a note that the refund goes back to
                // the stored-value card; otherwise the row shows the cash icon and a note to
                // refund offline.
                if (StringUtils.isNotBlank(item.getUser_card_id())) {
                    holder.setImageResource(R.id.iv_icon, R.mipmap.ico_pay_card);
                    holder.setText(R.id.tv_pay_way, "会员卡支付" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                    holder.setText(R.id.tv_pay_des, "退款将自动退回客户储值卡账户");
                } else {
                    holder.setImageResource(R.id.iv_icon, R.mipmap.ico_cash_pay);
                    holder.setText(R.id.tv_pay_way, "现金支付" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                    holder.setText(R.id.tv_pay_des, "请将退款以线下的方式退给客户");
                }
                break;
            case 1://线上支付
                String mPayment_operator = item.getPayment_operator();
                String mPayment_sum = DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount()));
                String log_des = "";
                String log_way = "";
                // The constant-first equals copes with a null operator. An operator that is
                // neither wechat nor alipay leaves the icon as it was and sets both texts to empty
                // strings.
                if ("wechat".equals(mPayment_operator)) {
                    holder.setImageResource(R.id.iv_icon, R.drawable.ico_wxpos);
                    log_des = "从米米余额扣款，退款将原路退回客户微信账户";
                    log_way = "微信支付" + mPayment_sum + "元";
                } else if ("alipay".equals(mPayment_operator)) {
                    holder.setImageResource(R.id.iv_icon, R.drawable.pic_alipay);
                    log_des = "从米米余额扣款，退款将原路退回客户支付宝账户";
                    log_way = "支付宝支付" + mPayment_sum + "元";
                }
                holder.setText(R.id.tv_pay_way, log_way);
                holder.setText(R.id.tv_pay_des, log_des);
                break;
            case 5:
                holder.setImageResource(R.id.iv_icon, R.mipmap.ico_on_account);
                holder.setText(R.id.tv_pay_way, "挂帐" + DataUtil.getIntFloat(Math.abs(item.getSingle_payment_amount())) + "元");
                holder.setText(R.id.tv_pay_des, "取消本次挂账，挂账记录将被撤销");
                break;
        }
    }


}
