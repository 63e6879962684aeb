/*
 * Shows one order's details and a "更多" (more) menu whose entries depend on the order, then carries
 * out the chosen operation through server calls and dialogs. onCreate reads the order, barcode and
 * message_id from the Intent. getData fetches the order only when none was passed, and DataHandler
 * then runs controlData, which builds the menu and hands rendering to controlView and the
 * IncludeOrderDetailsViewUtils helpers. Menu picks go to controMoreOperator, which dispatches to
 * payment, cancellation, upload and QR-code flows. Image and PDF picks come back through
 * onActivityResult, which routes them to uploadFile or controlImageUpload using fields set by
 * earlier selection callbacks.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AnnualOrderPaySuccessActivity;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.IcbcCard;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeOrderDetailsViewUtils;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.utils.helpers.OrderInsuranceHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OrderPicAddAdapter.onSelectPic so the photo list can report which photo slot was
 * tapped, and WxPayCallBack so a finished WeChat top-up can continue into payforUser.
 */
public class OrderDetailsMetalPlateActivity extends BaseActivity implements OrderPicAddAdapter.onSelectPic, WxPayCallBack {

    /**
     * Overlay holding the loading, failure and empty layouts; DataHandler toggles it once data
     * arrives or fails.
     */
    private View include_loading;
    private RelativeLayout layout_loading_loading, layout_loading_fail, layout_loading_empty;
    private TextView tv_title, tv_more;

    private String barcode;
    /**
     * The order on screen; it is replaced by the fetched result, by the payment dialog's result,
     * or by an order returned for REQUEST_PIC_ADD.
     */
    private Orders order;

    private Dialog mLoadingDialog;
    private Dialog mSmsDialog;
    /**
     * initView gives both ids the same value, and WxUtils.wxPay receives both.
     */
    private String device_request_id, device_data_id;
    private String message_id;
    private Activity mContext;

    /**
     * Labels of the operations offered in the more menu, rebuilt on each controlData run;
     * controMoreOperator matches on these exact strings.
     */
    private ArrayList<String> moreOperate;
    private OrderPicAddAdapter orderPicAddAdapter;
    private ListViewInScrollView lv_insurance_pics;
    private ArrayList<UploadPhoto> uploadPhotos;
    /**
     * uploadPhotos grouped by alias, one inner list per alias in first-seen order; this is what
     * the adapter displays.
     */
    private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;
    /**
     * Photo slot most recently tapped in the adapter, set by onSelectPic; its index in
     * uploadPhotos decides which entry controlImageUpload updates.
     */
    private UploadPhoto currenUpLoadPhoto;
    /**
     * Local path of the image just picked, read by controlImageUpload.
     */
    private String path;
    /**
     * Set to true by the gdPiccSubscribePic callback and cleared by onSelectPic; while it is true,
     * an image returned for a category 4 order is uploaded as picc_public_number_picture instead
     * of going into the photo list.
     */
    private boolean mOperateGDSubscribe;
    /**
     * Parsed from the annualDrivingLicensePic callback; for category 6 orders onActivityResult
     * maps the values 1, 2 and 3 to different upload types.
     */
    private int mOperateChoosePhotoIndex;
    /**
     * Amount to top up through WeChat when the balance falls short; payOrigSum or its dialog
     * writes it, and the confirm callback reads it later.
     */
    private float rechargeSum;
    private Dialog mICBCDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_metal_plate);
        mContext = this;
        // order may be null here; getData then fetches it by barcode.
        order = (Orders) getIntent().getSerializableExtra("order");
        barcode = getIntent().getStringExtra("barcode");
        message_id = getIntent().getStringExtra("message_id");
        initView();
        getData();
    }

    /**
     * Request codes checked in onActivityResult; codes 1 and 2 are handled there as plain numbers.
     */
    public static final int REQUEST_PIC_ADD = 3;
    public static final int REQUEST_CODE_OF_VIOLATION = 5;
    public static final int REQUEST_CODE_PDF = 27;

    /**
     * Fetches the order by barcode only when the Intent carried none. Either way the result
     * reaches the UI through mHandler, with what 1 to render and what 0 to show the empty state,
     * instead of touching views inside the network callback. A null result is treated the same as
     * a failure.
     */
    public void getData() {

        if (order == null) {
            DPUtil.getOrderDetails(this, barcode, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        order = (Orders) result;
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailed(String msg) {
                    mHandler.sendEmptyMessage(0);
                }
            });
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    private DataHandler mHandler = new DataHandler(this);

    /**
     * Holds the activity through a SoftReference and drops messages once it is gone or finishing,
     * so a late reply does not update a closed screen.
     */
    private static class DataHandler extends Handler {

        private SoftReference<OrderDetailsMetalPlateActivity> sofs;

        DataHandler(OrderDetailsMetalPlateActivity context) {
            sofs = new SoftReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderDetailsMetalPlateActivity con = sofs.get();
            if (con != null && !con.isFinishing()) {
                // what 0 shows only the empty layout inside the overlay; what 1 renders the order
                // and hides the whole overlay.
                switch (msg.what) {
                    case 0:
                        con.include_loading.setVisibility(View.VISIBLE);
                        con.layout_loading_loading.setVisibility(View.GONE);
                        con.layout_loading_empty.setVisibility(View.VISIBLE);
                        con.layout_loading_fail.setVisibility(View.GONE);
                        break;
                    case 1:
                        // controlData runs before the overlay is hidden, so the content is already
                        // filled in when it becomes visible.
                        con.controlData();
                        con.include_loading.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private void initView() {
        // The chained assignment gives both ids the same string: the current millisecond count
        // followed by the device id.
        device_request_id = device_data_id = System.currentTimeMillis() + Utils.getDeviceId(this);
        include_loading = findViewById(R.id.include_loading);
        layout_loading_loading = findViewById(R.id.layout_loading_loading);
        layout_loading_fail = findViewById(R.id.layout_loading_fail);
        layout_loading_empty = findViewById(R.id.layout_loading_empty);

        tv_title = findViewById(R.id.tv_title);
        tv_more = findViewById(R.id.tv_more);

        tv_title.setText("订单详情");
    }

    /**
     * Builds the menu labels from service category, status and payment flags, then applies rules
     * that cut across categories. It then wires tv_more to a chooser dialog, starts a gift-package
     * fetch for category 4, and finally renders the view. It relies on order being non-null, which
     * the handler's what 1 path provides.
     */
    private void controlData() {

        moreOperate = new ArrayList<>();
        // Because the flag is reset to 0 here, every "getIs_user_followed() != 1" check below
        // passes unless case 4 has already set it back to 1.
        order.setIs_user_followed(0);
        switch (order.getService_category()) {
            case 1:
                if(order.getStatus() == 1 || order.getStatus() == 2||order.getStatus()==3||order.getStatus()==20){
                    moreOperate.add("取消订单");
                }
                // Alias of the first product item; any exception along the chain, such as an empty
                // item list, leaves it empty, so the rental check below is false.
                String alias ="";
                try {
                    alias = order.getProduct_items().get(0).getProduct().getAlias();
                }catch (Exception e){}
                // For these two aliases the cancel entry is withdrawn, and the merchant-pay entry
                // is offered instead while payment_status is not 2.
                if("mimi_rent".equals(alias)||"mimi_deposit".equals(alias)){
                    moreOperate.remove("取消订单");
                    if(order.getPayment_status()!=2){
                        moreOperate.add("商户代付");
                    }
                }
                break;
            case 2:
                if (order.getStatus() == 1 || order.getStatus() == 2||order.getStatus()==20) {
                    moreOperate.add("取消订单");
                }
                // Category 2 offers merchant payment only for status 24 or 25 with a positive
                // pay_sum, unpaid, and a main category that allows shop payment; a null main
                // category skips it.
                if ((order.getStatus() == 24 || order.getStatus() == 25) && order.getPay_sum() > 0 && order.getPayment_status() != 2 && order.getMain_product_category() != null && order.getMain_product_category().getIs_shop_pay_order() == 1) {
                    moreOperate.add("商户代付");
                }
                if (order.getIs_user_followed() != 1) {
                    moreOperate.add("客户扫码关注订单");
                }
                break;
            case 3:
                if (order.getStatus() == 1 || order.getStatus() == 2||order.getStatus()==20) {
                    moreOperate.add("取消订单");
                }
                // Two alternative conditions, split on delivery_type: status 1 when delivery_type
                // is not 1, or status 5 when it is 1. Both also need the order unpaid and shop
                // payment allowed.
                if (order.getStatus() == 1 && order.getDelivery_type() != 1 && order.getPayment_status() != 2 && order.getMain_product_category() != null && order.getMain_product_category().getIs_shop_pay_order() == 1) {
                    moreOperate.add("商户代付");
                } else if (order.getStatus() == 5 && order.getDelivery_type() == 1 && order.getPayment_status() != 2 && order.getMain_product_category() != null && order.getMain_product_category().getIs_shop_pay_order() == 1) {
                    moreOperate.add("商户代付");
                }
                if (order.getIs_user_followed() != 1) {
                    moreOperate.add("客户扫码关注订单");
                }
                break;
            case 4:

                if (order.getStatus() == 1 || order.getStatus() == 2||order.getStatus()==20) {
                    moreOperate.add("取消订单");
                    // The cancel entry is added and then removed again when both the total-price
                    // and pay-to-insurance-company flags are 1, so those orders never keep it
                    // here.
                    if(order.getIs_payment_total_price() == 1&&order.getIs_pay_to_insurance_company()==1){
                        moreOperate.remove("取消订单");
                    }
                }
                // Both payment entries need a status other than 100, an unpaid order, shop payment
                // allowed, and is_automatic_insurance not equal to 1.
                if (order.getStatus() != 100 && order.getPayment_status() != 2 && order.getMain_product_category() != null && order.getMain_product_category().getIs_shop_pay_order() == 1&&order.getIs_automatic_insurance()!=1) {
                    moreOperate.add("客户支付");
                    moreOperate.add("商户代付");
                }
                // Offering customer payment counts as followed: the flag is set to 1 so the follow
                // entry is left out. Otherwise the follow entry also needs a status other than
                // 100, 10 and 28.
                if (moreOperate.contains("客户支付")) {
                    order.setIs_user_followed(1);
                } else if(order.getIs_user_followed() != 1&&order.getStatus()!=100&&order.getStatus()!=10&&order.getStatus()!=28) {
                    moreOperate.add("客户扫码关注订单");
                }
                // The four sharing and marking entries need the automatic-insurance or total-price
                // flag, status 1 or 7, an unpaid order, and at least one of the QR content or the
                // insurance company's payment code.
                if((order.getIs_automatic_insurance()==1||order.getIs_payment_total_price()==1)&&(order.getStatus()==1||order.getStatus()==7)&&order.getPayment_status()!=2
                 &&(StringUtils.isNotBlank(order.getQrcode_url_content())||StringUtils.isNotBlank(order.getPayment_code_to_insurance_company()))){
                    moreOperate.add("微信分享支付二维码图片");
                    moreOperate.add("出示支付二维码");
                    moreOperate.add("微信分享支付链接");
                    moreOperate.add("标记已支付");
                }

                break;

            case 5:
                if (order.getStatus() == 1 || order.getStatus() == 2||order.getStatus()==20) {
                    moreOperate.add("取消订单");
                }
                // Category 5 merchant payment needs a confirmed amount, status 24 or 25,
                // delivery_type 1, an unpaid order and shop payment allowed.
                if (order.getIs_confirmed_amount() == 1 && (order.getStatus() == 24 || order.getStatus() == 25) && order.getDelivery_type() == 1 && order.getPayment_status() != 2 && order.getMain_product_category() != null && order.getMain_product_category().getIs_shop_pay_order() == 1) {
                    moreOperate.add("商户代付");
                }
                if (order.getIs_user_followed() != 1) {
                    moreOperate.add("客户扫码关注订单");
                }
                break;
            case 6:
                // Here payment_status must be exactly 1, not merely different from 2.
                if (order.getPayment_status() == 1 && order.getStatus() == 1) {
                    moreOperate.add("商户代付");
                    moreOperate.add("客户支付");
                }
                if (order.getIs_user_followed() != 1) {
                    moreOperate.add("客户扫码关注订单");
                }
                break;
            case 7:
                if (order.getStatus() == 1) {
                    moreOperate.add("取消订单");
                }
                if (order.getPayment_status() != 2) {
                    moreOperate.add("客户支付");
                    moreOperate.add("商户代付");
                }
                // The express-number entry appears only after payment, for the SHENXING provider,
                // when a collect address exists but has no express code yet.
                if (order.getService_provider() == Orders.SERVICE_PROVIDER_SHENXING && order.getCollect_address() != null && StringUtils.isBlank(order.getCollect_address().getExpress_code()) && order.getPayment_status() == 2) {
                    moreOperate.add("上传寄件单号");
                }
                if (order.getIs_user_followed() != 1) {
                    moreOperate.add("客户扫码关注订单");
                }
                break;

            case 11:
                if (order.getStatus() == 1){
                    moreOperate.add("取消订单");
                }
                if (order.getIs_user_followed() != 1) {
                    moreOperate.add("客户扫码关注订单");
                }
                break;

            // Category 18 always offers the follow QR code, with no flag check.
            case 18:
                moreOperate.add("客户扫码关注订单");
                break;
            default:
                break;
        }

        // For category 4 total-price orders both payment entries are dropped. The total-premium
        // entry replaces them only when a payment code exists and payment_status is 1.
        if(order.getService_category() ==4&&order.getIs_payment_total_price() == 1){
            if(StringUtils.isNotBlank(order.getPayment_code_to_insurance_company()) && order.getPayment_status() == 1){
                moreOperate.remove("客户支付");
                moreOperate.remove("商户代付");
                moreOperate.add("支付车险总保费");
            }else{
                moreOperate.remove("客户支付");
                moreOperate.remove("商户代付");
            }
        }

        // A non-blank source that lacks the substring "api" removes the cancel entry for every
        // category; a blank source keeps it.
        if(!StringUtils.isBlank(order.getSource()) && !order.getSource().contains("api")) {
            moreOperate.remove("取消订单");
        }
        // With no entries the more button is hidden, but the click listener below is still
        // attached.
        if (moreOperate.isEmpty()) {
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText("更多");
        }
        // Sized now from the final list; the click handler copies the labels into it on each
        // click, so the dialog shows the same entries in the same order.
        final String[] ss = new String[moreOperate.size()];

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < moreOperate.size(); i++) {
                    ss[i] = moreOperate.get(i);
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(OrderDetailsMetalPlateActivity.this, "更多操作", ss, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The chosen position indexes ss, and that label is what
                        // controMoreOperator switches on.
                        controMoreOperator(ss[position]);
                    }
                });
                dialog.show();
            }
        });

        // The gift package loads in the background and is only stored on the order; a failure
        // leaves it unset without any message.
        if(order.getService_category() == 4){
            DPUtil.getOrderGiftPackage(this, order.get_id(), new OnObjectCallBack() {
                @Override
                public void onSuccess(Object result) {
                    order.setInsurance_gift_package((InsuranceGiftPackage) result);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
        }

        controlView();
    }

    /**
     * Dispatches a menu label to its action. Labels must match the ones added in controlData
     * exactly, and an unknown label does nothing. "申请退款" shares the cancel path, although
     * controlData never adds it.
     */
    public void controMoreOperator(String s){
        switch (s) {
            case "客户扫码关注订单":
                // The QR code points at this order's follow page under Constants.WX_HOST, keyed by
                // barcode.
                Dialog dialog = DialogUtil.qrcordShow(this, "客户扫码关注订单", Constants.WX_HOST + "/wx/orders/follow/" + order.getBarcode());
                dialog.show();
                break;
            case "上传寄件单号":
                uploadCode();
                break;
            case "取消订单":
            case "申请退款":
                applyReturnOrCancel(s);
                break;
            case "客户支付":
                // The customer-payment URL depends on category: 7 and the default branch include
                // the current shop id, while 6 adds auto_pay=1 instead.
                if (order.getService_category() == 7) {
                    dialog = DialogUtil.qrcordShow(this, "客户支付", Constants.WX_HOST + "/wx/wechat/pay_saas_auto_violation?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id());
                    dialog.show();
                } else if (order.getService_category() == 6) {
                    dialog = DialogUtil.qrcordShow(this, "客户支付", Constants.WX_HOST + "/wx/wechat/pay_annual_check?order_id=" + order.get_id()+"&auto_pay=1");
                    dialog.show();

                } else {
                    String qj_code_url = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id=" + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                    dialog = DialogUtil.qrcordShow(this, "客户支付", qj_code_url);
                    dialog.show();
                }
                break;
            case "商户代付":
                payOrigSum();
                break;
            case "微信分享支付二维码图片":{

                // Both WeChat sharing entries return early when WeChat is not installed, before
                // any link is checked.
                if(!checkWxInstall()){
                    return;
                }

                String qrCodeURL = order.getQj_code_url();

                // The picture needs the order's qj_code_url; when it is blank a toast asks the
                // user to leave and retry.
                if(StringUtils.isBlank(qrCodeURL)){
                    ToastUtil.showShort(mContext, "支付链接异常，请退出重试");
                    return;
                }
                OrderInsuranceHelper.generatePicture(mContext,order,qrCodeURL);
            }
                break;
            case "出示支付二维码":{
                // Shows qj_code_url when present, and otherwise falls back to the insurance
                // company's payment code.
                String qr_num = order.getQj_code_url();
                if(StringUtils.isNotBlank(order.getQj_code_url())){
                    qr_num = order.getQj_code_url();
                }else{
                    qr_num = order.getPayment_code_to_insurance_company();
                }
                dialog = DialogUtil.qrcordShow(mContext, "客户支付", "微信扫码支付", qr_num,false);
                dialog.show();
            }
                break;
            case "微信分享支付链接":{

                if(!checkWxInstall()){
                    return;
                }

                // Shares a page under Constants.DEFAULT_HOST keyed by order id, not the
                // qj_code_url used by the picture and QR entries.
                WxUtils.shareWebUrl(Constants.DEFAULT_HOST + "/wx/shop_pages/share_pay_link/" + order.get_id(), null, "核保成功", "请在微信打开链接并支付订单", R.mipmap.logo_mimiyangche);
            }
                break;
            case "支付车险总保费":{
                dialog = DialogUtil.insuranceCompanyPayDialog(this,order);
                dialog.show();
            }
                break;
            case "标记已支付":{
                markPayedForAutomaticOrder();
            }
                break;
        }
    }

    private boolean checkWxInstall(){
        if (!WxUtils.isWxInstalled()) {
            ToastUtil.showShort(mContext, "该设备尚未安装微信");
            return false;
        }
        return true;
    }

    /** 标记已支付 */
    private void markPayedForAutomaticOrder(){
        // Reports the order as paid to the insurance company through API_SIGN_INSURANCE_ORDER_PAY,
        // showing a progress label. Success only shows a toast and does not reload the order or
        // the menu; failure shows nothing.
        HashMap<String,String > params = new HashMap<>();
        params.put("order_id", order.get_id());
        params.put("is_pay_to_insurance_company", "1");
        HttpUtils.get(mContext, Constants.API_SIGN_INSURANCE_ORDER_PAY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showShort(mContext,"标记成功");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        }, "操作中");
    }

    /**
     * Asks for input before calling cancleOrder. The refund label asks for a phone number of
     * exactly 11 characters (min and max are both 11); any other label asks for a reason of 0 to
     * 100 text characters. When payment_status is 1 or paymethod is 10, a plain confirm dialog is
     * shown instead and the reason sent is empty.
     */
    private void applyReturnOrCancel(final String s) {
        String title,content;
        title = "申请退款".equals(s)?"请输入手机号":"退款原因";
        content = "申请退款".equals(s)?"该订单已经完成支付，取消订单订单金额会原路返回您的账户,请输入您的联系方式":"该订单已经完成支付，取消订单订单金额会原路返回您的账户，请说明您的退款原因！";
        int min = "申请退款".equals(s)?11:0;
        int max = "申请退款".equals(s)?11:100;
        int inputType = "申请退款".equals(s)?InputType.TYPE_CLASS_PHONE:EditorInfo.TYPE_CLASS_TEXT;

        if (order.getPayment_status() == 1 || order.getPaymethod() == 10) {
            Dialog dialog = DialogUtil.confirmDialog(OrderDetailsMetalPlateActivity.this, "确定要取消订单吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                    cancleOrder("");
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        } else {
            // The text typed here becomes refund_reason in cancleOrder.
            Dialog dialog = DialogUtil.inputConfirmDialog(OrderDetailsMetalPlateActivity.this, s, content, "", title, "确定",min,max,inputType ,new DialogUtil.InputCallBack() {
                @Override
                public void onOKClick(String content) {
                    cancleOrder(content);
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Pays the order from the shop's account on the customer's behalf. Categories 2 and 3 without
     * a coupon let DialogUtil.orderPayDialog decide the amount and whether the balance suffices;
     * all other orders compute it here. A shortfall is topped up through WeChat, whose success
     * callback onSuccess then calls payforUser.
     */
    public void payOrigSum() {
        boolean isBalanceEnough = true;
        if ((order.getService_category() == 3 || order.getService_category() == 2) && order.getCoupon() == null) {
            Dialog dialog = DialogUtil.orderPayDialog(this, order, new DialogUtil.OnOrderPayCallBack() {
                @Override
                public void onSuccess(Orders o, boolean isBalanceEnough, float orig_sum, Coupon coupon) {
                    order = o;
                    rechargeSum = orig_sum;
                    if (isBalanceEnough) {
                        payforUser();
                    } else {
                        WxUtils.wxPay(OrderDetailsMetalPlateActivity.this, device_data_id, device_request_id, orig_sum, 1, OrderDetailsMetalPlateActivity.this);
                    }
                }
            });
            dialog.show();
        } else {
            try {
                // Available money is balance minus frozen balance minus nudeducted, and the order
                // is short when orig_trade_sum exceeds it. Example: a sum of 120 with balance 100,
                // frozen 10 and nudeducted 5 gives 85 available, so 35 goes through
                // getRoundUpFloat as the top-up.
                if (Variable.getShop() != null && order.getOrig_trade_sum() > DataUtil.floatMinusFloat(Variable.getShop().getOnline_account().getBalance(), Variable.getShop().getOnline_account().getFrozen_balance() + Variable.getShop().getNudeducted())) {
                    isBalanceEnough = false;
                    rechargeSum = DataUtil.getRoundUpFloat(order.getOrig_trade_sum() - (Variable.getShop().getOnline_account().getBalance() - Variable.getShop().getOnline_account().getFrozen_balance() - Variable.getShop().getNudeducted()));
                }
            } catch (Exception e) {
                // Any exception, for example a null online account, falls back to treating the
                // balance as enough.
                isBalanceEnough = true;
            }
            String msg = isBalanceEnough
                    ? "确定使用米米余额为客户代付金额¥" + DataUtil.getIntFloat(order.getOrig_trade_sum()) + "？"
                    : "米米余额不足，您需要额外支付" + rechargeSum + "元,确定结算该订单吗？";
            // An insurance order that is short on balance goes to OrderPayActivity instead of the
            // WeChat top-up.
            if (!isBalanceEnough && order.getService_category() == 4) {
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
                AnimUtil.leftOut(OrderDetailsMetalPlateActivity.this);
            } else {
                // Copied into a final local so the anonymous dialog callback can read it.
                final boolean finalIsBalanceEnough = isBalanceEnough;
                Dialog dialog = DialogUtil.confirmDialog(this, msg, "确定", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        if (finalIsBalanceEnough) {
                            payforUser();
                        } else {
                            WxUtils.wxPay(OrderDetailsMetalPlateActivity.this, device_data_id, device_request_id, rechargeSum, 1, OrderDetailsMetalPlateActivity.this);
                        }

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
            }
        }
        // Flags the order list for refresh every time this method runs, even when the dialog is
        // later cancelled.
        OrdersFragmentActivity.needrefresh = true;
    }


    /**
     * Pays with paymethod "3" through API_PAY, parses the reply as an Orders, and opens a success
     * screen chosen by its category. Categories 4 and 6 have their own screens; anything else goes
     * to ProductSuccessToUserActivity with hideQrcode 1. Each success path finishes this activity.
     */
    private void payforUser() {
        final Dialog dialog = DialogUtil.getWaitDialog(this, "支付中");
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("order_id", order.get_id());
        params.put("paymethod", "3");
        HttpUtils.get(this, Constants.API_PAY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    Orders res = new Gson().fromJson(json.toString(), Orders.class);
                    if (res.getService_category() == 4) {
                        Intent intent = new Intent(mContext, InsuranceOrderSuccessActivity.class);
                        intent.putExtra("order", res);
                        startActivity(intent);
                        AnimUtil.leftOut(mContext);
                        ToastUtil.showShort(mContext, "支付成功");
                        finish();
                    }else if(res.getService_category() == 6){
                        Intent intent = new Intent(mContext, AnnualOrderPaySuccessActivity.class);
                        intent.putExtra("order", res);
                        startActivity(intent);
                        ToastUtil.showShort(mContext, "支付成功");
                        finish();
                    }else {
                        Intent intent = new Intent(mContext, ProductSuccessToUserActivity.class);
                        intent.putExtra("hideQrcode", 1);
                        intent.putExtra("order", res);
                        startActivity(intent);
                        AnimUtil.leftOut(mContext);
                        ToastUtil.showShort(mContext, "支付成功");
                        finish();
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(mContext, "支付失败");
                    e.printStackTrace();
                }
                // The wait dialog is dismissed after the branch runs, including after finish().
                dialog.dismiss();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(mContext, "支付失败");
            }
        });
    }

    @Override
    public void onSuccess(Object jsonOder) {
        payforUser();
    }

    @Override
    public void onFailed(int status) {
    }

    /**
     * Sends the order id, the order's own paymethod and the reason to API_CANCEL_ORDER behind a
     * wait dialog; success closes the screen through onBackPressed.
     */
    private void cancleOrder(String refund_reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("order_id", order.get_id());
        params.put("paymethod", order.getPaymethod() + "");
        params.put("refund_reason", refund_reason);

        final Dialog dialog = DialogUtil.getWaitDialog(this, "订单取消中");
        dialog.show();
        HttpUtils.get(this, Constants.API_CANCEL_ORDER, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {
                dialog.dismiss();
                ToastUtil.showShort(OrderDetailsMetalPlateActivity.this, "订单取消成功");
                onBackPressed();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(OrderDetailsMetalPlateActivity.this, "订单取消失败");
            }
        });
    }

    /**
     * Asks for an express number of up to 20 characters and sends it to
     * API_SET_ORDER_EXPRESS_NUMBER. On success the number is written into the collect address and
     * the violation view is redrawn, so the menu condition in controlData no longer holds on the
     * next render.
     */
    private void uploadCode() {
        Dialog dialog = DialogUtil.inputConfirmDialog(this, "寄件单号", "请使用顺丰快递到付方式", "", "请输入寄件单号！", "确定",0,20,EditorInfo.TYPE_CLASS_TEXT ,new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(final String content) {
                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("order_id", order.get_id());
                params.put("express_number", content + "");
                final Dialog dialog = DialogUtil.getWaitDialog(OrderDetailsMetalPlateActivity.this, "提交中");
                dialog.show();
                HttpUtils.get(OrderDetailsMetalPlateActivity.this, Constants.API_SET_ORDER_EXPRESS_NUMBER, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // The collect address may be null; the exception is ignored so the view
                        // still refreshes.
                        try {
                            order.getCollect_address().setExpress_code(content);
                        } catch (Exception e) {

                        }
                        dialog.dismiss();
                        IncludeOrderDetailsViewUtils.orderAutoWeiZhangView(OrderDetailsMetalPlateActivity.this, order);
                        ToastUtil.showShort(OrderDetailsMetalPlateActivity.this, "上传成功");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dialog.dismiss();
                        ToastUtil.showShort(OrderDetailsMetalPlateActivity.this, "上传失败");
                    }
                });
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * Passes the order to each helper section in turn; whether a section shows anything is decided
     * inside IncludeOrderDetailsViewUtils. The last two helpers take callbacks that record which
     * picture the user is about to choose, and then the insurance photo list is built.
     */
    private void controlView() {
        IncludeOrderDetailsViewUtils.orderDetailsShow(this, order);
        IncludeOrderDetailsViewUtils.orderProductItemsShow(this, order);
        IncludeOrderDetailsViewUtils.orderExplainShow(this, order);
        IncludeOrderDetailsViewUtils.orderDepositShow(this, order);
        IncludeOrderDetailsViewUtils.insuranceEImageView(this, order);
        IncludeOrderDetailsViewUtils.insuranceEPdf(this, order);
        IncludeOrderDetailsViewUtils.orderAutoView(this, order);
        IncludeOrderDetailsViewUtils.insuranceMsgView(this,order);
        IncludeOrderDetailsViewUtils.insuranceAutoMsgView(this,order);
        IncludeOrderDetailsViewUtils.autoLoanView(this,order);
        IncludeOrderDetailsViewUtils.secondHandAuto(this,order);
        IncludeOrderDetailsViewUtils.orderStatusView(this, order);
        IncludeOrderDetailsViewUtils.orderAutoWeiZhangView(this,order);
        IncludeOrderDetailsViewUtils.orderServiceOptions(this,order);
        IncludeOrderDetailsViewUtils.orderServiceProduct(this,order);
        IncludeOrderDetailsViewUtils.orderShowGroupBuyCode(this,order);
        IncludeOrderDetailsViewUtils.violationInfo(this,order);
        IncludeOrderDetailsViewUtils.annualInspectInfo(this,order);
        IncludeOrderDetailsViewUtils.annualDrivingLicensePic(this,order, new CommonCallback() {
            @Override
            public void onCallback(Object s) {
                mOperateChoosePhotoIndex = Integer.parseInt(s.toString());
            }
        });
        IncludeOrderDetailsViewUtils.gdPiccSubscribePic(this,order, new CommonCallback() {
            @Override
            public void onCallback(Object s) {
                mOperateGDSubscribe = true;
            }
        });

        controlInsurancePic();
    }

    /**
     * Builds the photo list for categories 4 and 7, where category 7 is shown only for the BANMA
     * provider; other categories hide the block. Orders other than category 7 get two cert_photo
     * entries for the two sides of the insured person's ID in front of the order's own photos.
     */
    private void controlInsurancePic() {
        View view = findViewById(R.id.include_insurance_pic);
        lv_insurance_pics = view.findViewById(R.id.lv_insurance_pics);
        if (order.getService_category() == 4 || order.getService_category() == 7) {
            view.setVisibility(View.VISIBLE);
            if (order.getService_category() == 7 && order.getService_provider() != Orders.SERVICE_PROVIDER_BANMA) {
                view.setVisibility(View.GONE);
            }
            // Both branches take the order's upload_photos when it is non-null; a fresh list is
            // used only when it is null.
            if(order.getIs_need_upload_photos() == 1 && order.getUpload_photos() != null){
                uploadPhotos = order.getUpload_photos();
            }else if(order.getUpload_photos() != null){
                uploadPhotos = order.getUpload_photos();
            }else{
                uploadPhotos = new ArrayList<>();
            }
            if(order.getService_category() != 7){
                UploadPhoto front_face = new UploadPhoto("cert_photo","被保险人证件正、反面照片","drawable://"+R.drawable.pic_demo_front,"",order.getCert_photo_1(),1);
                UploadPhoto back_face = new UploadPhoto("cert_photo","被保险人证件正、反面照片","drawable://"+R.drawable.pic_demo_back,"",order.getCert_photo_2(),2);
                // Inserting the back first and then the front at index 0 leaves front before back,
                // with sorts 1 and 2.
                uploadPhotos.add(0,back_face);
                uploadPhotos.add(0,front_face);
            }
            controlInsurancePicAdapter();
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Regroups uploadPhotos by alias into upLoadArrayLists in first-seen order: aliases
     * cert_photo, cert_photo, a, b, a give [[cert_photo, cert_photo], [a, a], [b]]. The adapter is
     * created once and only refreshed afterwards, so progress updates reuse it. A null or empty
     * list returns early and leaves the adapter as it was.
     */
    private void controlInsurancePicAdapter() {
        if (uploadPhotos == null || uploadPhotos.isEmpty()) {
            return;
        }
        upLoadArrayLists = new ArrayList<>();
        for (int i = 0; i < uploadPhotos.size(); i++) {
            boolean contains = false;
            for (int j = 0; j < upLoadArrayLists.size(); j++) {
                // Each group is identified by the alias of its first element.
                if (upLoadArrayLists.get(j).get(0).getAlias().equals(uploadPhotos.get(i).getAlias())) {
                    upLoadArrayLists.get(j).add(uploadPhotos.get(i));
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                ArrayList<UploadPhoto> list = new ArrayList<>();
                list.add(uploadPhotos.get(i));
                upLoadArrayLists.add(list);
            }
        }
        if (orderPicAddAdapter == null) {
            orderPicAddAdapter = new OrderPicAddAdapter(this, upLoadArrayLists, this);
            lv_insurance_pics.setAdapter(orderPicAddAdapter);
            // Violation mode is set only when the adapter is first created.
            if (order.getService_category() == 7 && order.getService_provider() == Orders.SERVICE_PROVIDER_BANMA) {
                orderPicAddAdapter.setIsViolation(true);
            }
        } else {
            orderPicAddAdapter.refresh(upLoadArrayLists);
        }
    }

    /**
     * Ignores any result that is not OK. REQUEST_PIC_ADD replaces the order with one returned in
     * the extras, and REQUEST_CODE_PDF uploads a chosen .pdf file. Every other code is treated as
     * an image pick: code 1 reads the first path from the "mSelectedImage" extra, and code 2 uses
     * Constants.cameraUrl. Exceptions are printed and dropped before super is called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        try {
            OrdersFragmentActivity.needrefresh = true;
            // Only the order field is swapped; nothing is re-rendered here.
            if (requestCode == REQUEST_PIC_ADD && data != null && data.getExtras() != null) {
                Orders res = (Orders) data.getExtras().getSerializable("order");
                if(res!=null){
                    order = res;
                }
            }else if(requestCode == REQUEST_CODE_PDF){
                if(data != null && data.getData() != null){
                    Uri uri = data.getData();
                    String path = FileUtil.getPath(mContext, uri);
                    // Existence is checked before the extension, so a missing file reports that it
                    // does not exist even when its name ends in .pdf.
                    if (FileUtil.fileIsExist(path)) {
                        if(path != null && path.endsWith(".pdf")){
                            // from 5 later retitles the compulsory-insurance policy row; the file
                            // goes up with sort 4.
                            uploadFile(path,"order","insurance_pdf",5,4);
                        }else{
                            ToastUtil.showShort(mContext,"请选择正确格式的文件");
                        }
                    }else{
                        ToastUtil.showShort(mContext,"文件不存在");
                    }
                }
            }else {
                String imagePath = "";
                if (requestCode == 1) {
                    if (data == null) {
                        return;
                    } else {
                        String[] path = data.getStringArrayExtra("mSelectedImage");
                        if (path != null && path.length > 0) {
                            imagePath = path[0];
                        }
                    }
                } else if (requestCode == 2) {
                    imagePath = Constants.cameraUrl;
                }
                // Category 6 routes by mOperateChoosePhotoIndex: 1 and 2 go to driving_book with
                // sorts 1 and 2, and 3 goes to insurance_photo with sort 3. Any other index
                // uploads nothing.
                if(order.getService_category() == 6){
                    if(mOperateChoosePhotoIndex == 1){
                        uploadFile(imagePath,"order","driving_book",2,1);
                    }else if(mOperateChoosePhotoIndex == 2){
                        uploadFile(imagePath,"order","driving_book",3,2);
                    }else if(mOperateChoosePhotoIndex == 3){
                        uploadFile(imagePath,"order","insurance_photo",4,3);
                    }
                }else if(order.getService_category() == 4 && mOperateGDSubscribe){
                    uploadFile(imagePath,"order","picc_public_number_picture",1,0);
                }else{
                    File imageFile = new File(imagePath);
                    // Only an existing, non-empty regular file is uploaded; an empty imagePath
                    // fails this check.
                    if (imageFile.exists() && imageFile.isFile() && imageFile.length() > 0) {
                        MultiImageSelActivity.mSelectedImage.add(imagePath);
                        path = imagePath;
                        // Index of the tapped slot, which must have been set through onSelectPic
                        // beforehand.
                        controlImageUpload(uploadPhotos.indexOf(currenUpLoadPhoto));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads one file for this order under the given type and sort behind a loading dialog. On
     * success, uploadFileSuccess uses from to decide which view shows the returned value. A blank
     * path returns before any dialog appears.
     */
    private void uploadFile(String path, String module, String type, int from,int sort){
        if(StringUtils.isBlank(path)){
            return;
        }
        showLoading();
        DPUtil.uploadImage(mContext, path,  module, order.get_id(), type,sort, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object s) {
                hideLoading();
                uploadFileSuccess(from,s);
                ToastUtil.showShort(mContext,"上传成功");
            }

            @Override
            public void onProgress(long countLength, long remainLength) {

            }

            @Override
            public void onFailed(String s) {
                hideLoading();
                ToastUtil.showShort(mContext,"文件上传失败");
            }
        });
    }

    /**
     * Values 1 to 4 of from bind the returned URI into an image view with a placeholder, and 5
     * only changes a title. Every call marks the order list for refresh.
     */
    private void uploadFileSuccess(int from,Object s){
        switch (from) {
            case 1:
                bindingImage(R.id.iv_picc_public_subscribe_image, R.drawable.pic_banner_default, s.toString());
                findViewById(R.id.tv_picc_pic_desc).setVisibility(View.GONE);
                break;
            case 2:
                bindingImage(R.id.iv_driving_license_front, R.mipmap.pic_driving_license_font, s.toString());
                break;
            case 3:
                bindingImage(R.id.iv_driving_license_back, R.mipmap.pic_driving_license_back, s.toString());
                break;
            case 4:
                bindingImage(R.id.iv_insurance_license, R.drawable.pic_banner_default, s.toString());
                findViewById(R.id.ll_guarantee_area).setVisibility(View.INVISIBLE);
                break;
            case 5:
                ((TextView)findViewById(R.id.tv_insurance_order_title)).setText("交强险保单（文件已上传）");
                break;
        }
        OrdersFragmentActivity.needrefresh = true;
    }

    private void bindingImage(int iconImageViewId, int imagePlaceholderId, String uri) {
        ImageView eImage = findViewById(iconImageViewId);
        BitmapUtils.display(eImage, uri, imagePlaceholderId, imagePlaceholderId);
    }

    /**
     * Shows the new image at 90 percent straight away, then uploads it. Progress callbacks rewrite
     * the percentage, success clears it to 0, and failure restores the previous file. Example:
     * countLength 1000 and remainLength 250 give 100 - 25000 / 1000 = 75.
     */
    private void controlImageUpload(final int index) {
        // Keeps the previous file so onFailed can put it back.
        uploadPhotos.get(index).setOld_upload_file(uploadPhotos.get(index).getUpload_file());
        uploadPhotos.get(index).setUpload_file(path);
        uploadPhotos.get(index).setProgress(90);
        controlInsurancePicAdapter();
        String alias = currenUpLoadPhoto.getAlias();
        // Both ID sides share the alias cert_photo in the list, so the server type is split by
        // sort: 1 maps to cert_photo_1, anything else to cert_photo_2.
        if(alias.equals("cert_photo")){
            alias = currenUpLoadPhoto.getSort()==1?"cert_photo_1":"cert_photo_2";
        }
        DPUtil.uploadImage(this, path, "order", order.get_id(), alias,currenUpLoadPhoto.getSort(), new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object s) {
                uploadPhotos.get(index).setProgress(0);
                controlInsurancePicAdapter();
            }

            @Override
            public void onProgress(long countLength, long remainLength) {
                uploadPhotos.get(index).setProgress((int) (100 - (remainLength * 100 / countLength)));
                controlInsurancePicAdapter();
            }

            @Override
            public void onFailed(String s) {
                uploadPhotos.get(index).setUpload_file(uploadPhotos.get(index).getOld_upload_file());
                uploadPhotos.get(index).setProgress(0);
                controlInsurancePicAdapter();
            }
        });
    }

    /**
     * Replaces any earlier card dialog, then asks for a card number. Null input or a length other
     * than 16 or 19 only shows a toast; a valid number goes to uploadICBCCard.
     */
    public void showUploadIcbcDialog() {
        if (mICBCDialog != null) {
            mICBCDialog.dismiss();
            mICBCDialog = null;
        }
        mICBCDialog = DialogView.inputDialog(mContext, "牡丹交通卡卡号", InputType.TYPE_CLASS_NUMBER, "请输入卡号", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (object == null) {
                    ToastUtil.showShort(mContext, "请输入卡号");
                } else {
                    String s = object.toString();
                    if (TextUtils.isEmpty(s) || !(s.length() == 16 || s.length() == 19)) {
                        ToastUtil.showShort(mContext, "请输入正确的卡号");
                    } else {
                        uploadICBCCard(s);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        // 限制输入长度
        EditText et = mICBCDialog.findViewById(R.id.et_input_1);
        // Caps typing at 19 characters, the longer of the two accepted lengths.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
        mICBCDialog.show();
    }

    /**
     * Posts the card number in the body, with order_id as a parameter. On success it updates the
     * order's card object or creates one, shows the number, and flags the order list for refresh.
     */
    public void uploadICBCCard(final String icbcCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", order.get_id());
        HashMap<String, Object> body = new HashMap<>();
        body.put("card_num", icbcCard);
        HttpUtils.post(mContext, "/api/orders/bind_user_auto_icbc_card", params, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showShort(mContext, "卡片信息上传成功");
                IcbcCard icbcCardInfo = order.getIcbc_card();
                if (icbcCardInfo != null) {
                    icbcCardInfo.setCard_num(icbcCard);
                } else {
                    icbcCardInfo = new IcbcCard();
                    icbcCardInfo.setCard_num(icbcCard);
                }
                order.setIcbc_card(icbcCardInfo);
                TextView bankNumber = findViewById(R.id.tv_bank_card_number);
                bankNumber.setText(icbcCard);
                OrdersFragmentActivity.needrefresh = true;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showShort(mContext, "卡片信息上传失败");
            }
        });
    }

    /**
     * Asks the server to send the pay URL for this order. A send_status of 1 means success;
     * anything else, including an unparsable reply, counts as failure. The result is shown by
     * sendOrderToCustomer.
     */
    private void sendResult() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order.get_id());
        HttpUtils.post(mContext, "/api/insurances/send_pay_url", null, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                int sendResult = 0;
                try {
                    JSONObject json = new JSONObject(response.toString());
                    sendResult = json.optInt("send_status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String head = sendResult == 1 ? "发送成功" : "发送失败";
                String desc = sendResult == 1 ? "请等待客户支付订单" : "";

                sendOrderToCustomer(sendResult, head, desc);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                sendOrderToCustomer(0, "发送失败", "");
            }
        }, "发送中..");
    }


    /**
     * Replaces a dialog that is still showing with a new one whose resend button calls sendResult
     * again, so each retry goes through the same pair of methods.
     */
    private void sendOrderToCustomer(int result, String head, String desc) {
        if (mSmsDialog != null && mSmsDialog.isShowing()) {
            mSmsDialog.dismiss();
        }
        mSmsDialog = DialogView.smsStatusDialog(mContext, result, head, desc, "重新发送", new CommonCallback() {
            @Override
            public void onCallback(Object param) {
                sendResult();
            }
        });
        mSmsDialog.show();
    }

    /**
     * Adapter callback that runs before an image is picked: it stores the slot and clears
     * mOperateGDSubscribe, so the returned image goes to controlImageUpload.
     */
    @Override
    public void onSelectPic(UploadPhoto currenUpLoadPhoto) {
        this.currenUpLoadPhoto = currenUpLoadPhoto;
        mOperateGDSubscribe = false;
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes with a right-out animation before the default back handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    private void showLoading() {
        // Dismisses the current loading dialog first, so mLoadingDialog always refers to the one
        // on screen.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "图片上传中..");
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if(mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Clears the notification with id 11 each time this screen resumes.
        NotificationUtil.deleteById(11);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
