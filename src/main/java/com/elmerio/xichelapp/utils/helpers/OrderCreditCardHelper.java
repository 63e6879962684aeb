/*
 * Switches the order-detail screen to its credit-card layout and fills it from one order in a
 * single init call. It hides the general detail root, shows the credit block, looks up its text
 * views and writes the barcode, creation time, a fixed category label, applicant name and mobile,
 * status text and commission. Nothing is kept after init returns.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UserInfo;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;

/**
 * 信用卡工具类
 */
public class OrderCreditCardHelper {

    /**
     * Returns a fresh, stateless instance on each call.
     */
    public static OrderCreditCardHelper getHelper(){
        return new OrderCreditCardHelper();
    }

    public void init(Orders order, OrderDetailNewActivity activity){
        View llRoot = activity.findViewById(R.id.ll_order_detail_root);
        llRoot.setVisibility(View.GONE);
        // Each visibility change is reported to the tracking SDK alongside the real one.
        VdsAgent.onSetViewVisibility(llRoot, View.GONE);
        View llCredit = activity.findViewById(R.id.ll_credit_order_detail);
        llCredit.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(llCredit, View.VISIBLE);

        TextView orderBarCodeTv = activity.findViewById(R.id.tv_order_bacr_code);//编号
        TextView creditCardTimeTv = activity.findViewById(R.id.tv_credit_card_order_time);//申请时间
        TextView submissionBatchTv = activity.findViewById(R.id.tv_order_category);//订单类型
        TextView customerSubNameTv = activity.findViewById(R.id.tv_user_name);//申请人
        TextView customerSubMobileTv = activity.findViewById(R.id.tv_user_mobile);//申请人电话
        TextView customerStatusTv = activity.findViewById(R.id.tv_status);//状态
        TextView salesCommissionTv = activity.findViewById(R.id.tv_order_shop_commission_value);//佣金


        orderBarCodeTv.setText(order.getBarcode());
        creditCardTimeTv.setText(DateUtil.interceptDateStrPhp(order.getCreated(), "yyyy.MM.dd HH:mm"));
        submissionBatchTv.setText("信用卡申请");

        UserInfo userInfo = order.getUser_info();
        // A missing user info gives empty strings, which the next lines turn into "---" just like
        // empty values.
        String name = userInfo == null ? "" : userInfo.getName();
        String mobile = userInfo == null ? "" : userInfo.getMobile();
        customerSubNameTv.setText((TextUtils.isEmpty(name) ? "---" : name));
        customerSubMobileTv.setText((TextUtils.isEmpty(mobile) ? "---" : mobile));

        // The status text is looked up from both the service category and the status code, with an
        // empty third argument.
        customerStatusTv.setText(BussDataControl.getOrderStatus(order.getService_category(), order.getStatus(),""));
        // The amount is shown in its own string form after a yuan sign, with no formatting or null
        // check.
        salesCommissionTv.setText("¥"+order.getOrig_trade_sum());


    }


}
