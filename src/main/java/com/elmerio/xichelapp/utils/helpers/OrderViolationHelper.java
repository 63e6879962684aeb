/*
 * Fills the violation-order section of an order detail screen from an Orders object, and lets the
 * user bind a bank card number to that order. init looks up every view in the activity, stores the
 * order and callback, then runs bindingViolationMsg and bindingBankCardMsg in that order; every
 * other method reads these fields, so init must run first. Tapping the card number, or the edit
 * view beside it, opens a number-input dialog. A valid entry is posted to the server; on success
 * the in-memory order's card is updated and the callback is notified, and every message to the
 * user goes through the callback's onShowPrompt.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.adapter.WeiZhangOrderAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OrderDetailCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.IcbcCard;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.HashMap;

public class OrderViolationHelper {

    private TextView tv_collect_code, tv_collect_connect_name, tv_collect_connect_moblie, tv_collect_address;
    private TextView tv_delivery_code, tv_delivery_connect_name, tv_delivery_connect_moblie, tv_delivery_address;
    private TextView tv_auto_license, tv_mobiles, tv_remark;
    private ListViewInScrollView lsv_auto_weizhang;
    private View layout_delivery_code, layout_collect_code;
    private View layout_delivery_msg, layout_collect_msg;
    private View view_dash_line2;
    /**
     * The order being shown. uploadICBCCard changes its card after a successful post, so the
     * caller's own Orders object sees the new number too.
     */
    private Orders mOrder;
    private OrderDetailNewActivity mActivity;

    private View rl_vip_violation_order_info;
    private TextView tv_bank_card_number;
    private View v_bank_card_edit_event;

    /**
     * Returns a new, unbound instance on every call rather than a shared one; no view is touched
     * until init is called on it.
     */
    public static OrderViolationHelper getHelper() {
        return new OrderViolationHelper();
    }

    /**
     * May be null. Every use checks for null, so without a callback the prompts and the
     * upload-success notice are dropped silently.
     */
    private OrderDetailCallback mCallback;

    /**
     * The activity must already hold the order detail layout, because every view is looked up here
     * and the binding methods use them straight away.
     */
    public void init(OrderDetailNewActivity activity, Orders order, OrderDetailCallback callBack) {
        mActivity = activity;
        mOrder = order;
        mCallback = callBack;

        tv_collect_code = (TextView) activity.findViewById(R.id.tv_collect_code);
        tv_collect_connect_name = (TextView) activity.findViewById(R.id.tv_collect_connect_name);
        tv_collect_connect_moblie = (TextView) activity.findViewById(R.id.tv_collect_connect_moblie);
        tv_collect_address = (TextView) activity.findViewById(R.id.tv_collect_address);

        tv_delivery_code = (TextView) activity.findViewById(R.id.tv_delivery_code);
        tv_delivery_connect_name = (TextView) activity.findViewById(R.id.tv_delivery_connect_name);
        tv_delivery_connect_moblie = (TextView) activity.findViewById(R.id.tv_delivery_connect_moblie);
        tv_delivery_address = (TextView) activity.findViewById(R.id.tv_delivery_address);

        tv_auto_license = (TextView) activity.findViewById(R.id.tv_auto_license);
        tv_mobiles = (TextView) activity.findViewById(R.id.tv_mobiles);

        lsv_auto_weizhang = (ListViewInScrollView) activity.findViewById(R.id.lsv_auto_weizhang);

        tv_remark = (TextView) activity.findViewById(R.id.tv_remark);

        layout_delivery_code = activity.findViewById(R.id.layout_delivery_code);
        layout_collect_code = activity.findViewById(R.id.layout_collect_code);
        layout_delivery_msg = activity.findViewById(R.id.layout_delivery_msg);
        layout_collect_msg = activity.findViewById(R.id.layout_collect_msg);
        view_dash_line2 = activity.findViewById(R.id.view_dash_line2);

        this.rl_vip_violation_order_info = activity.findViewById(R.id.rl_vip_violation_order_info);
        tv_bank_card_number = (TextView) activity.findViewById(R.id.tv_bank_card_number);
        this.v_bank_card_edit_event = activity.findViewById(R.id.v_bank_card_edit_event);

        bindingViolationMsg();
        bindingBankCardMsg();
    }


    private void bindingBankCardMsg() {

        // The card row is shown only for the MIMI provider once the order status is 20 or higher.
        // Otherwise its visibility is left as the layout sets it, and no click listeners are
        // attached.
        if (mOrder.getService_provider() == Orders.SERVICE_PROVIDER_MIMI && mOrder.getStatus() >= 20) {
            this.rl_vip_violation_order_info.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.rl_vip_violation_order_info, View.VISIBLE);
            String number = "";
            IcbcCard card = mOrder.getIcbc_card();
            if (card != null && !TextUtils.isEmpty(card.getCard_num())) {
                number = card.getCard_num();
            }

            // With no stored card number, the view's existing text stays in place instead of being
            // set to an empty string.
            if (!TextUtils.isEmpty(number)) {
                tv_bank_card_number.setText(number);
            }

            this.v_bank_card_edit_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Forwards the tap to the number view, so both views open the same input
                    // dialog through one listener.
                    tv_bank_card_number.performClick();
                }
            });

            tv_bank_card_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    showUploadIcbcDialog();
                }
            });
        }
    }


    private void bindingViolationMsg() {
        AutoLicense collect_license = mOrder.getCollect_license();
        if (collect_license != null) {
            // Province and number are joined with no separator. A missing license shows a dash
            // placeholder, as do blank mobiles and a blank remark.
            String licence = collect_license.getProvince() + collect_license.getNumber();
            tv_auto_license.setText(licence);
        } else {
            tv_auto_license.setText("——");
        }

        String mobile = StringUtils.isBlank(mOrder.getMobiles()) ? "——" : mOrder.getMobiles();

        tv_mobiles.setText(mobile);

        // Both address sections start hidden and are shown only when their Delivery object exists.
        // The provider check at the end of this method then sets their final visibility.
        layout_delivery_msg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layout_delivery_msg, View.GONE);
        Delivery delivery = mOrder.getDelivery();
        RegionShow deliveryRegion = null;
        if (delivery != null) {
            deliveryRegion = delivery.getRegion();
        }

        if (delivery != null) {
            layout_delivery_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_delivery_msg, View.VISIBLE);
            tv_delivery_connect_name.setText(delivery.getConsignee());
            tv_delivery_connect_moblie.setText(delivery.getMobile());

            // Region parts are concatenated directly; province "P", city "C", district "D" and
            // address "A" give "PCDA". A missing region shows the dash placeholder.
            String deliveryAddress = deliveryRegion == null ? "——" : deliveryRegion.getProvince() + deliveryRegion.getCity() + deliveryRegion.getDistrict() + deliveryRegion.getAddress();
            tv_delivery_address.setText(deliveryAddress);
            // The express code row appears only when the code is non-blank; otherwise it is hidden
            // so no empty label shows.
            if (StringUtils.isBlank(mOrder.getDelivery().getExpress_code())) {
                layout_delivery_code.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_delivery_code, View.GONE);
            } else {
                layout_delivery_code.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_delivery_code, View.VISIBLE);
                tv_delivery_code.setText(mOrder.getDelivery().getExpress_code());
            }
        }

        layout_collect_msg.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(layout_collect_msg, View.GONE);
        Delivery mCollectAddress = mOrder.getCollect_address();
        RegionShow collectRegion = null;
        if (mCollectAddress != null) {
            collectRegion = mCollectAddress.getRegion();
        }

        if (mCollectAddress != null) {
            layout_collect_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_collect_msg, View.VISIBLE);
            tv_collect_connect_name.setText(mCollectAddress.getConsignee());
            tv_collect_connect_moblie.setText(mCollectAddress.getMobile());
            String collectAddress = collectRegion == null ? "——" : collectRegion.getProvince() + collectRegion.getCity() + collectRegion.getDistrict() + collectRegion.getAddress();
            tv_collect_address.setText(collectAddress);

            if (StringUtils.isBlank(mCollectAddress.getExpress_code())) {
                layout_collect_code.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_collect_code, View.GONE);
            } else {
                layout_collect_code.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_collect_code, View.VISIBLE);

                tv_collect_code.setText(mCollectAddress.getExpress_code());
            }

        }

        // The violation list gets a new adapter on each bind and is hidden when the order has no
        // violation data.
        if (mOrder.getViolation() != null) {
            lsv_auto_weizhang.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lsv_auto_weizhang, View.VISIBLE);
            WeiZhangOrderAdapter adapter = new WeiZhangOrderAdapter(mActivity, mOrder.getViolation());
            lsv_auto_weizhang.setAdapter(adapter);
        } else {
            lsv_auto_weizhang.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lsv_auto_weizhang, View.GONE);
        }

        // 备注
        if (StringUtils.isBlank(mOrder.getRemark())) {
            tv_remark.setText("——");
        } else {
            tv_remark.setText(mOrder.getRemark());
        }

        // 神行门店显示取送车地址
        if (mOrder.getService_provider() == Orders.SERVICE_PROVIDER_SHENXING) {
            layout_collect_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_collect_msg, View.VISIBLE);
            layout_delivery_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_delivery_msg, View.VISIBLE);
            view_dash_line2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_dash_line2, View.VISIBLE);
        } else {
            layout_collect_msg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_collect_msg, View.GONE);
            layout_delivery_msg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_delivery_msg, View.GONE);
            view_dash_line2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_dash_line2, View.GONE);
        }
    }

    /**
     * Holds at most one input dialog; opening a new one first dismisses the previous one.
     */
    Dialog mICBCDialog;

    private void showUploadIcbcDialog() {
        if (mICBCDialog != null) {
            mICBCDialog.dismiss();
            mICBCDialog = null;
        }
        mICBCDialog = DialogView.inputDialog(mActivity, "牡丹交通卡卡号", InputType.TYPE_CLASS_NUMBER, "请输入卡号", new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Validation failures call this callback's own onFailure with code 0, so they
                // reach the user through onShowPrompt just like other errors.
                if (obj == null) {
                    onFailure(0, "请输入卡号");
                    return;
                }
                final String number = obj.toString();
                // Only 16 or 19 characters pass. For example, a 17-digit entry is rejected, while
                // a 19-digit entry goes on to the upload.
                if (TextUtils.isEmpty(number) || (number.length() != 16 && number.length() != 19)) {
                    onFailure(0, "请输入正确的卡号");
                    return;
                }
                uploadICBCCard(number);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (mCallback != null) {
                    mCallback.onShowPrompt(strMsg);
                }
            }
        });
        // The length filter caps typing at 19 characters, the longer of the two accepted lengths.
        // It assumes the dialog layout contains et_input_1.
        EditText et_input_1 = (EditText) mICBCDialog.findViewById(R.id.et_input_1);
        et_input_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        mICBCDialog.show();
        VdsAgent.showDialog(mICBCDialog);
    }

    private void uploadICBCCard(final String number) {
        // The order id goes in the params map and the card number in the body map, as two separate
        // arguments to HttpUtils.post.
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", mOrder.get_id());

        HashMap<String, Object> body = new HashMap<>();
        body.put("card_num", number);

        HttpUtils.post(mActivity, "/api/orders/bind_user_auto_icbc_card", params, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // On success the number is written into the existing card, or into a new IcbcCard
                // when the order had none. The card is set back on the order so later reads see
                // it.
                IcbcCard card = mOrder.getIcbc_card();
                if (card != null) {
                    card.setCard_num(number);
                } else {
                    card = new IcbcCard();
                    card.setCard_num(number);
                }
                mOrder.setIcbc_card(card);
                if (mCallback != null) {
                    // Reports the raw number the user entered, then a success prompt.
                    mCallback.onUploadICBCSuccess(number);
                    mCallback.onShowPrompt("卡片信息上传成功");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the order's card is left unchanged and only a failure prompt is
                // shown.
                if (mCallback != null) {
                    mCallback.onShowPrompt("卡片信息上传失败");
                }
            }
        }, "上传中..");
    }

}
