/*
 * Shows a QR code that a customer scans to pay an order, then polls the order until it is paid and
 * opens a success screen chosen by the from extra. onCreate reads the order, type and from extras,
 * and initView calls getQrCodeUrl. That method either builds the payment URL itself and posts
 * SUCCESS, or, for an order with is_payment_total_price 1, first fetches the order and uses its
 * payment code as the URL. EventHandler turns SUCCESS into control (draw the QR code, start
 * polling), FAIL into a retry screen, and REFRESH_PAYMENT_STATUS into another status request. The
 * status callback and the handler share order, url, mIsRefreshPaymentStatus and mDestroy.
 */
package com.elmerio.xichelapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AnnualOrderPaySuccessActivity;
import com.elmerio.xichelapp.activity3.BaseLoadActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.utils.helpers.OrderOperateHelper;
import com.elmerio.xichelapp.view.DialogView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_order_pay)
public class InsuranceOrderPayActivity extends BaseLoadActivity {

    /**
     * Intent extra keys. A type of 1 opens the balance pay dialog at once. A from of 1, 2 or 3
     * picks the group-buy, violation or annual-check URL and success screen; any other value uses
     * the insurance flow.
     */
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ORDER = "order";
    public static final String PARAM_FROM = "from";

    /**
     * Holds the activity only through a SoftReference, so queued poll messages do not pin it in
     * memory.
     */
    private EventHandler mHandler = new EventHandler(this);
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;
    private static final int REFRESH_PAYMENT_STATUS = 3;

    @ViewInject(R.id.iv_qrcord)
    private ImageView iv_qrcord;
    @ViewInject(R.id.tv_qrcode_hint)
    private TextView tv_qrcode_hint;
    @ViewInject(R.id.tv_other_pos)
    private TextView tv_other_pos;
    @ViewInject(R.id.btn_close)
    private Button btn_close;
    @ViewInject(R.id.tat_back_view)
    View tat_back_view;

    private int type;
    private int from;
    /**
     * Read only when from is 2, and passed on to the success screen as violation_type.
     */
    private int mViolationServiceType;

    private Orders order;

    private String url;

    private float rechargeSum;    //充值金额

    private Activity mContext;


    private boolean mIsRefreshPaymentStatus;        //是否是刷新订单的支付状态，否为刷新支付的二维码信息
    private OrderPaymentStatusCallback mPaymentStatusCallback;
    private Dialog mPromptDialog;
    /**
     * Set by onDestroy and by paySuccess. Once true, status replies and handler messages are
     * ignored, so polling stops and the success screen opens at most once.
     */
    private boolean mDestroy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        order = (Orders) getIntent().getSerializableExtra(PARAM_ORDER);
        type = getIntent().getIntExtra(PARAM_TYPE, 0);
        from = getIntent().getIntExtra(PARAM_FROM, 0);
        if (from == 2) {
            mViolationServiceType = getIntent().getIntExtra("violation_service_type",0);
        }

        // Nothing can be built without an order. onBackPressed leaves through home(null), and the
        // return skips initView.
        if (order == null) {
            onBackPressed();
            return;
        }
        LogUtil.d("order:" + order.toString());
        LogUtil.d("order:pay:" + order.getPay_sum());
        initView();
    }


    private void initView() {
        initTitle("支付订单");
        tv_other_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The same link has two roles: when its text is the close-page label, set in the
                // total-price branch, it leaves the page; otherwise it opens the balance pay
                // dialog.
                if ("关闭页面".equals(tv_other_pos.getText().toString())) {
                    home(view);
                } else {
                    controlPay();
                }
            }
        });

        getQrCodeUrl();
        // With type 1 the pay dialog opens over the QR page straight away, while the QR code is
        // still being prepared.
        if (type == 1) {
            controlPay();
        }
    }

    private void getQrCodeUrl() {
        // The loading state stays up until control or controlFail replaces it.
        loading();
        // For from 1 to 3, the URL needs only the order id, so SUCCESS is posted at once with no
        // request. For example, from 3 gives pay_annual_check with auto_pay=1.
        if (from == 1) {
            url = Constants.WX_HOST + "/wx/wechat/pay_group_buying_order?order_id=" + order.get_id() + "&auto_pay=1";
            tv_qrcode_hint.setText("用户使用微信扫描二维码，完成支付");
            btn_close.setText("用户已扫码，关闭页面");
            tv_other_pos.setText("扫码失败，商户代付");

            getHandler().sendEmptyMessage(SUCCESS);
        } else if (from == 2) {
            url = Constants.WX_HOST + "/wx/wechat/pay_saas_auto_violation?order_id=" + order.get_id()
                    + "&shop_id=" + Variable.getShop().get_id();
            tv_qrcode_hint.setText("用户使用微信扫描二维码，完成支付");
            btn_close.setText("用户已扫码，关闭页面");
            tv_other_pos.setText("扫码失败，商户代付");

            getHandler().sendEmptyMessage(SUCCESS);
        } else if (from == 3) {
            url = Constants.WX_HOST + "/wx/wechat/pay_annual_check?order_id=" + order.get_id() + "&auto_pay=1";
            tv_qrcode_hint.setText("用户使用微信扫描二维码，完成支付");
            btn_close.setText("用户已扫码，关闭页面");
            tv_other_pos.setText("扫码失败，商户代付");

            getHandler().sendEmptyMessage(SUCCESS);
        }else{
            // Here the QR content comes from the server: getOrderPayStatus(false) fetches the
            // order and takes payment_code_to_insurance_company as the URL, or posts FAIL when it
            // is blank.
            if (order.getIs_payment_total_price() == 1){
                tv_qrcode_hint.setText("用户扫描二维码，完成支付");
                tv_other_pos.setText("关闭页面");
                btn_close.setText("关闭页面");
                getOrderPayStatus(false);
            }else {
                tv_qrcode_hint.setText("用户使用微信扫描二维码，完成支付");
                btn_close.setText("分享给客户");
                tv_other_pos.setText("或使用米米余额付款");
                tv_other_pos.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                initOperator(R.mipmap.ic_close_black);
                tat_back_view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tat_back_view, View.GONE);

                // This is the same URL that sharePayUrlByWx sends, so the scanned code and the
                // shared link lead to the same page.
                url = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id()
                        + "&shop_id=" + Variable.getShop().get_id();

                getHandler().sendEmptyMessage(SUCCESS);

                // The close icon set by initOperator replaces the hidden back view and leaves the
                // page through home.
                findViewById(R.id.iv_operator).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        home(view);
                    }
                });
            }
        }
    }


    private void getOrderPayStatus(boolean isRefresh) {
        // After onDestroy or a successful payment, no further request is sent.
        if (mDestroy) {
            return;
        }
        // Whichever call came last decides how the reply is read: false means fetch the payment
        // code, true means check whether the order is paid.
        mIsRefreshPaymentStatus = isRefresh;
        if (mPaymentStatusCallback == null) {
            mPaymentStatusCallback = new OrderPaymentStatusCallback();
        }
        // A scanned pay code (ScannerRouterUtil) names the order by its id only, without a barcode,
        // so the order is asked by both.
        final OrderPaymentStatusCallback callBack = mPaymentStatusCallback;
        DPUtils.getOrderDetails(this, order.get_id(), order.getBarcode(), new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailure(int status, String message) {
                callBack.onFailed(message);
            }
        }, null);
    }

    /**
     * Recreates the handler only if it is null; normally this returns the one built with the
     * field.
     */
    private EventHandler getHandler() {
        if (mHandler == null) {
            mHandler = new EventHandler(this);
        }
        return mHandler;
    }

    /**
     * The QR code is drawn with the pic_wx drawable in it, at 3/5 of the screen width on each side
     * (a 1080 px wide screen gives 648 px). An exception leaves the image empty, but polling still
     * starts.
     */
    private void control() {
        loadSuccess();
        try {
            iv_qrcord.setImageBitmap(
                    BitmapUtil.create2DCode(url,
                            BitmapUtil.getBitmapByResouse(this, R.drawable.pic_wx),
                            Utils.getSecreenWidth(this) * 3 / 5,
                            Utils.getSecreenWidth(this) * 3 / 5));
        } catch (Exception e) {

        }
        tv_other_pos.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_other_pos.getPaint().setAntiAlias(true);//抗锯齿

        // Starts the poll loop: each reply either ends in paySuccess or schedules another
        // REFRESH_PAYMENT_STATUS.
        getOrderPayStatus(true);
    }

    private void controlFail() {
        // The retry action runs getQrCodeUrl again, which shows loading and repeats the whole
        // branch selection.
        loadFail("核价中，请稍后", null, "获取", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getQrCodeUrl();
            }
        });
    }


    private void controlPay() {
        // On success the returned data is cast to Orders; if the cast fails, a payment-failed
        // toast is shown. A failure from the dialog leaves the page as it is.
        Dialog dialog = DialogView.payDialog(this, order, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    Orders forder = (Orders) data;
                    paySuccess(forder);
                } catch (Exception e) {
                    ToastUtil.showShort(InsuranceOrderPayActivity.this, "支付失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void paySuccess(Orders forder) {
        // Queued polls are cleared first; then mDestroy is set, so late replies and messages are
        // dropped and no second success screen starts.
        getHandler().removeCallbacksAndMessages(null);
        if (mDestroy || isFinishing()) {
            return;
        }
        mDestroy = true;
        // The success screen follows the same from mapping as the URL branches in getQrCodeUrl.
        if (from == 1) {
            Intent intent = new Intent(this, GroupBuy4SPaySuccessActivity.class);
            intent.putExtra("order", forder);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        } else if (from == 2) {
            Intent intent = new Intent(this, WeiZhangPaySuccessActivity.class);
            intent.putExtra("order", forder);
            intent.putExtra("violation_type", mViolationServiceType);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        } else if (from == 3) {
            Intent intent = new Intent(this, AnnualOrderPaySuccessActivity.class);
            intent.putExtra("order", forder);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        }else{
            Intent intent = new Intent(this, InsuranceOrderSuccessActivity.class);
            intent.putExtra("order", forder);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        }
    }

    public void finishOperator(View view) {
        // The handler sets this label only for from 0 with a total-price order. Tapping it reports
        // is_pay_to_insurance_company=1 to the server, and on success opens the success screen
        // with the locally updated order. A failed request does nothing.
        if("已完成支付".equals(btn_close.getText().toString())){
            HashMap<String,String> map = new HashMap<>();
            map.put("order_id",order.get_id());
            map.put("is_pay_to_insurance_company","1");
            HttpUtils.get(this, Constants.API_SIGN_INSURANCE_ORDER_PAY, map, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                    order.setIs_pay_to_insurance_company(1);
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("order",order);
                    openActivity(InsuranceOrderSuccessActivity.class,map);
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                }
            },"操作中");
            return;
        }


        // From 1 to 3 and total-price orders, the button only leaves the page. Other insurance
        // orders share the pay link instead.
        if (from == 1 || from == 2 || from == 3 || order.getIs_payment_total_price() == 1) {
            home(view);
        }
        else {
            sharePayUrlByWx();
        }
    }

    /**
     * 订单分享
     */
    private void sharePayUrlByWx() {
        // Sharing needs WeChat installed on the device; without it, a toast is shown instead.
        if (WxUtils.isWxInstalled()) {
            String msgUrl = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id()
                    + "&shop_id=" + Variable.getShop().get_id();
            OrderOperateHelper.shareInsuranceOrderPay(order, msgUrl);
        } else {
            ToastUtil.showShort(mContext, "该设备尚未安装微信");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag and the cleared queue stop any pending poll. A reply still in flight is dropped
        // by the callback's own mDestroy check.
        mDestroy = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mPaymentStatusCallback = null;
    }

    /**
     * 左上角返回按钮
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }

    /**
     * 实体返回键回退
     */
    @Override
    public void onBackPressed() {
        // Both the title back button and the hardware back key go through home(null), not a plain
        // finish.
        home(null);
    }


    private class OrderPaymentStatusCallback implements OnObjectCallBack {
        @Override
        public void onSuccess(Object object) {
            if (mDestroy) {
                return;
            }
            // The server copy replaces the local order, so later sharing, payment and success
            // screens use the latest fields.
            order = (Orders) object;
            if (!mIsRefreshPaymentStatus) {
                if (StringUtils.isNotBlank(order.getPayment_code_to_insurance_company())) {
                    url = order.getPayment_code_to_insurance_company();
                    getHandler().sendEmptyMessage(SUCCESS);
                } else {
                    getHandler().sendEmptyMessage(FAIL);
                }
            } else {
                // A payment_status of 2 counts as paid. Any other status polls again after 1500
                // ms.
                if (order.getPayment_status() == 2) {
                    paySuccess(order);
                } else {
                    getHandler().sendEmptyMessageDelayed(REFRESH_PAYMENT_STATUS, 1500);
                }
            }
        }

        @Override
        public void onFailed(String message) {
            if (mDestroy) {
                return;
            }
            if (mIsRefreshPaymentStatus) {
                // A failed poll retries after 2000 ms, so polling goes on until the order is paid
                // or the page is destroyed. A failed first fetch shows the retry screen instead.
                getHandler().sendEmptyMessageDelayed(REFRESH_PAYMENT_STATUS, 2000);
            } else {
                getHandler().sendEmptyMessage(FAIL);
            }
        }
    }

    private static class EventHandler extends Handler {
        SoftReference<InsuranceOrderPayActivity> reference;

        private EventHandler(InsuranceOrderPayActivity activity) {
            reference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The soft reference may have been cleared by memory pressure; the message is then
            // dropped.
            if (reference == null || reference.get() == null) {
                return;
            }
            if (reference.get().isFinishing() || reference.get().mDestroy) {
                //如果当前页面已经被关闭，返回。
                return;
            }
            super.handleMessage(msg);
            InsuranceOrderPayActivity activity = reference.get();
            switch (msg.what) {
                case REFRESH_PAYMENT_STATUS:
                    //刷新支付状态
                    activity.getOrderPayStatus(true);
                    break;
                case SUCCESS:
                    //订单获得支付码
                    if (activity.from == 0 && activity.order.getIs_payment_total_price() == 1) {
                        activity.btn_close.setText("已完成支付");
                    }
                    activity.control();
                    break;
                case FAIL:
                    //订单获得支付码失败
                    activity.controlFail();
                    break;
            }
        }
    }
}
