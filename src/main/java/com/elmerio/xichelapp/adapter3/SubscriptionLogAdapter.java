/*
 * Fills each row of the item_shop_subscription_log layout from one ProductShopPackage, a purchase
 * record for a subscription package. convert reads three timestamps and the payment details from
 * the package and from its order, which may be null. It formats each timestamp that is above zero
 * and picks a payment-channel label from the order's paymethod and payment operator. Any field
 * that cannot be filled shows "-".
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class SubscriptionLogAdapter extends CommonRecyclerAdapter<ProductShopPackage> {
    public SubscriptionLogAdapter(Context context, List<ProductShopPackage> mDatas, RecyclerView recyclerView) {
        super(context, mDatas, recyclerView, R.layout.item_shop_subscription_log);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ProductShopPackage productPayHis) {
        // When the order is null, the payment time stays null, the operator becomes "" and the
        // paymethod becomes -1. Later steps can then read these values without checking the order
        // again. The channel branch is the only place that checks it.
        Orders order = productPayHis.getOrder();
        Created effectTime = productPayHis.getEffect_time();
        Created expiresTime = productPayHis.getExpires_time();
        Created paymentTime = order != null ? order.getPayment_time() : null;
        String paymentOperator = order != null ? order.getPayment_operator() : "";
        int paymentMethod = order != null ? order.getPaymethod() : -1;
        // A missing timestamp maps to 0 seconds. The checks above zero below treat this the same
        // as an unset time, so "-" stays on screen.
        long effectTimeSeconds = effectTime != null ? effectTime.getSec() : 0;
        long expiresTimeSeconds = expiresTime != null ? expiresTime.getSec() : 0;
        long paymentTimeSeconds = paymentTime != null ? paymentTime.getSec() : 0;

        // "-" is the placeholder for each unknown field. The channel also keeps it when paymethod
        // is 1 and the operator is neither "wechat" nor "alipay", and for any paymethod other than
        // 3, 1, 0 or -1.
        String paymentChannel = "-";
        String effectTimeStr = "-";
        String expiresTimeStr = "-";
        String paymentTimeStr = "-";

        if (effectTimeSeconds > 0) {
            effectTimeStr = DateUtil.interceptDateStrPhp(effectTimeSeconds, "yyyy-MM-dd HH:mm:ss");
        }
        if (expiresTimeSeconds > 0) {
            expiresTimeStr = DateUtil.interceptDateStrPhp(expiresTimeSeconds, "yyyy-MM-dd HH:mm:ss");
        }
        if (paymentTimeSeconds > 0) {
            paymentTimeStr = DateUtil.interceptDateStrPhp(paymentTimeSeconds, "yyyy-MM-dd HH:mm:ss");
        }

        holder.setText(R.id.tv_service_name, productPayHis.getTitle());
        holder.setText(R.id.tv_service_name_value, productPayHis.getPackageTimePrice());
        holder.setText(R.id.tv_effect_time_value, effectTimeStr);
        holder.setText(R.id.tv_expired_time_value, expiresTimeStr);
        holder.setText(R.id.tv_payment_time_value, paymentTimeStr);

        // Example: paymethod 3 gives the balance label whatever the operator is. Paymethod 1 with
        // operator "alipay" gives the third label. Paymethod 1 with an empty operator leaves "-".
        if(paymentMethod == 3){
            paymentChannel = "余额支付";
        }else if(paymentMethod == 1){
            if("wechat".equals(paymentOperator)){
                paymentChannel = "微信支付";
            }else if("alipay".equals(paymentOperator)){
                paymentChannel = "支付宝";
            }
        }else if(paymentMethod == -1 || paymentMethod == 0){
            if(order != null){
                paymentChannel = order.getPayment_type() == 1 ? "对公转账" : "线下支付";
            }
        }

        holder.setText(R.id.tv_payment_channel_value, paymentChannel);
    }
}
