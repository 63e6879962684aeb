/*
 * Drives an order-detail screen. It fills the header, price, commission, product, device and
 * delivery views of the given Activity from one Orders object, and it carries out the actions
 * chosen from the order's operation menu: paying, sharing pay links, cancelling, and uploading
 * files or pictures. An instance comes from getHelper and is given its Activity, callback and
 * order through init or setOrder. The screen then drives it through operateMore for menu labels,
 * onActivityResult for picker and camera results, and onSuccess for receiver data. Results of
 * HttpUtils, DPUtil and DPUtils requests are passed on to the OrderDetailCallback as prompts,
 * loading indicators, upload bindings and refreshes. onDestroy sets mHasDestroy and drops the
 * Activity and callback, so late callbacks that check the flag or the callback do nothing.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.ProductOrderSuccessActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.adapter.OrderPriceAdapter;
import com.elmerio.xichelapp.adapter.ProductItemsAdapter;
import com.elmerio.xichelapp.adapter3.OrderCommissionsAdapter;
import com.elmerio.xichelapp.adapter3.OrderDeviceAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OrderDetailCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoInsurance;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.OrderApplyReward;
import com.elmerio.xichelapp.entity.OrderPriceView;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeOrderDetailsViewUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order operation helper class
 *
 */

public class OrderOperateHelper implements DataReceiverCallBack {
    /**
     * Action tag passed to requestOrderDetail(String, String, int). It is the only action that
     * method's success branch handles, and it hands the fetched parent order to onPayParentOrder.
     */
    private final static int ACTION_PAY_PARENT_ORDER = 100;
    /**
     * 车辆照片请求码
     */
    private int REQ_VEHICLE_PICTURE_CODE = 28;

    /**
     * Entity-Orders
     * */
    private Orders mOrder;

    /**
     * Activity
     * */
    private Activity mActivity;

    /**
     * Interface callback
     * */
    private OrderDetailCallback mCallback;

    /**
     * Dialog
     * */
    private Dialog mDialog, mConfirmDialog, mPromptDialog,  mSmsDialog, mInputConfirmDialog, mOrderPayDialog;
    /**
     * 动作码，处理不同的广播返回数据
     */
    private int mReceiverActionCode;

    /**
     * 拍照结果广播接收器
     */
    private AutoLicenseCameraScanReceiver mReceiver;

    /**
     * 图片选择页面标识Code
     * */
    private int mAnnualInspectChoosePhotoIndex;

    /**
     * Set by onDestroy. Network callbacks that check it return at once instead of touching a
     * released Activity or callback.
     */
    private boolean mHasDestroy;
    /**
     * Flat list of upload slots in display order, taken from the order by dealUploadImageData.
     * controlUploadImage addresses slots by their index in this list.
     */
    private ArrayList<UploadPhoto> mUploadPhotos;
    /**
     * The same slots grouped into sections by alias. The list is rebuilt from mUploadPhotos on
     * every dealUploadImageBindingData call and handed to bindingUploadImages.
     */
    private ArrayList<ArrayList<UploadPhoto>> mUploadPicArrayList;

    /**
     * When true, an image picked for a category 4 order goes to the picc_public_number_picture
     * upload instead of replacing a slot.
     */
    private boolean mIsGDPiccSubscribe;
    /**
     * Both fields get the same value from the three-argument init: the current time in
     * milliseconds followed by the device id.
     */
    private String device_request_id,device_data_id;

    /**
     * The slot the user is replacing. It must be set before an image result reaches the general
     * branch of uploadOtherFile, because its position in mUploadPhotos picks the slot and its
     * alias and sort pick the server alias.
     */
    private UploadPhoto mCurrUploadPhoto;
    /**
     * Kept in step with mOrder by setOrder.
     */
    private OrderInsuranceHelper mInsuranceHelper;
    /**
     * Returns a fresh instance on each call, so nothing is shared between helpers. One of the init
     * methods must run before any other call, because the view and network methods read mActivity
     * without a null check.
     */
    public static OrderOperateHelper getHelper(){
        return new OrderOperateHelper();
    }
    /**
     * Full setup: stores the Activity, order and callback and derives the two id strings.
     */
    public void init(Activity activity, Orders orders, OrderDetailCallback callback){
        this.mActivity  = activity;
        this.mOrder = orders;
        this.mCallback  = callback;
        device_data_id = device_request_id = String.valueOf(System.currentTimeMillis()) + Utils.getDeviceId(activity);
    }

    /**
     * Setup without an order. setOrder must supply one before any method that reads mOrder, and
     * the id strings stay null.
     */
    public void init(Activity activity,OrderDetailCallback callback){
        this.mActivity  = activity;
        this.mCallback  = callback;
    }

    /**
     * UI layer refresh triggers the update orders
     * */
    public void setOrder(Orders orders) {
        // A null order is stored as well, but it is forwarded to the insurance helper only when
        // non-null.
        this.mOrder = orders;
        if (mInsuranceHelper!=null && orders!=null){
            mInsuranceHelper.setOrder(this.mOrder);
        }
    }

    public void setInsuranceHelper(OrderInsuranceHelper helper){
        this.mInsuranceHelper = helper;
    }

    public void setCurrUploadPhoto(UploadPhoto photo){
        this.mCurrUploadPhoto = photo;
    }

    /**
     * uploadOtherFile reads this value for category 6 orders. 1 and 2 upload as driving_book with
     * sort 1 and 2, 3 uploads as insurance_photo with sort 3, and any other value uploads nothing.
     */
    public void setAnnualInspectPicCode(int code){
        this.mAnnualInspectChoosePhotoIndex = code;
    }


    public void setGDPiccSubscribe(boolean isGDPiccSubscribe){
        this.mIsGDPiccSubscribe = isGDPiccSubscribe;
    }

    // region GetView data status, order more operations view

    /**
     * 绑定订单头部数据及订单每项对象计算金额
     */
    public void bindingOrderDetailStatus(){
        // All views are looked up on the Activity on each call, so its layout must contain these
        // ids. findViewById returns null for a missing id, and the setText calls below would then
        // throw.
        TextView orderTimeTv = mActivity.findViewById(R.id.tv_order_time);
        TextView barCodeTv = mActivity.findViewById(R.id.tv_barcord);
        TextView tradeSumTv = mActivity.findViewById(R.id.tv_trade_sum);
        TextView statusTv = mActivity.findViewById(R.id.order_status);
        View parentOrderLl = mActivity.findViewById(R.id.ll_parent_order_info);
        TextView parentOrderTv = mActivity.findViewById(R.id.tv_parent_order_barcode);
        GridViewInScrollView priceListGsv = mActivity.findViewById(R.id.gsv_order_details_prices);

        int service_category=mOrder.getService_category();
        int is_hide_price=mOrder.getIs_hide_price();
        // The default amount is the trade sum, and the branches below can override it.
        // is_hide_price 1 gives 待确定 for every category. Category 14 shows the sell sum. Category
        // 11 shows the loan sum only when an auto loan log exists, otherwise 待确定. Every other
        // category keeps the trade sum.
        String trade="¥" + DataUtil.getIntFloat(mOrder.getTrade_sum());

        if(is_hide_price==1){
            trade="待确定";
        } else {
            switch (service_category) {
                case 14:
                    trade= "¥"+ DataUtil.getIntFloat(mOrder.getSell_sum());
                    break;
                case 11:
                    if(mOrder.getAuto_loan_log()!=null)
                        trade="¥"+DataUtil.getIntFloat(mOrder.getLoan_sum());
                    else
                        trade="待确定";
                    break;
            }
        }

        String parent_order_barcode = mOrder.getParent_order_barcode();
        // The parent-order row is shown only for a non-blank parent barcode. The visibility change
        // is followed by the matching VdsAgent call, as with every visibility change and dialog
        // show in this file.
        if(StringUtils.isNotBlank(parent_order_barcode)){
            parentOrderTv.setText("父订单编号：" + parent_order_barcode);
            parentOrderLl.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(parentOrderLl, View.VISIBLE);
        } else {
            parentOrderLl.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(parentOrderLl, View.GONE);
        }
        String barcode = mOrder.getBarcode();
        // DateUtil reformats the created timestamp into the yyyy.MM.dd HH:mm pattern.
        String createdTime = DateUtil.interceptDateStrPhp(mOrder.getCreated(),"yyyy.MM.dd HH:mm");

        // Price rows come from OrderHelper and are shown in the grid through OrderPriceAdapter.
        ArrayList<OrderPriceView> priceViews = OrderHelper.getOrderPriceView(mOrder);

        orderTimeTv.setText(createdTime);
        barCodeTv.setText(barcode);
        tradeSumTv.setText(trade);
        statusTv.setText(OrderHelper.getOrderStatusStr(mOrder));
        priceListGsv.setAdapter(new OrderPriceAdapter(mActivity,priceViews));
    }

    public void bindingInsuranceCommissions(){
        // Null or empty commissions hide the whole block and return before the list lookup.
        // Otherwise the list is filled and the block's visibility is left as it is.
        List<OrderPriceView> orderCommissions = OrderHelper.getOrderCommissions(mOrder);
        if (orderCommissions == null || orderCommissions.isEmpty()){
            View commissionsView = mActivity.findViewById(R.id.cbl_commissions);
            commissionsView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(commissionsView, View.GONE);
            return;
        }

        RecyclerView commissionRv = mActivity.findViewById(R.id.rv_commission_list);
        OrderCommissionsAdapter adapter = new OrderCommissionsAdapter(orderCommissions,mActivity);
        commissionRv.setAdapter(adapter);

    }

    private void captureVehiclePicture() {
        // Launches CameraScanActivity for a result with need_save_pic true, need_pic_sel false and
        // the fixed name apply_order_reward_.jpg, so every capture is given the same file name.
        Intent elecLicenseScanIntent = new Intent(mActivity, CameraScanActivity.class);
        elecLicenseScanIntent.putExtra("SCANTYPE",2);
        elecLicenseScanIntent.putExtra("need_save_pic",true);
        elecLicenseScanIntent.putExtra("pic_name","apply_order_reward_"+".jpg");
        elecLicenseScanIntent.putExtra("need_pic_sel",false);
        mActivity.startActivityForResult(elecLicenseScanIntent, REQ_VEHICLE_PICTURE_CODE);
    }
    // end

    // region Operations

    /**
     * 选择其他状态时，triggers the operation
     * */
    public void operateMore(String operate){
        // Maps the label shown to the user to an action, so labels must match these literals
        // exactly; an unknown label does nothing. Both pay labels lead to payByMerchant. The
        // cancel and refund labels both pass the label on, so applyReturnOrCancel can tell them
        // apart.
        switch (operate){
            case "商户代付":
            case "支付订单":
                payByMerchant();
                break;

            case "客户支付":
                payOrderByCustomer();
                break;

            case "客户扫码关注订单":
                followOrderByCustomer();
                break;

            case "出示支付二维码":
                showPayUrl();
                break;

            case "支付车险总保费":
                payInsuranceFullPrice();
                break;

            case "微信分享支付链接":
                sharePayUrlByWx();
                break;
            case "微信分享支付二维码图片":
                shareAutoInsureScreenCaptureWx();
                break;
            case "标记已支付":
                markPayedForAutomaticOrder();
                break;

            case "取消订单":
            case "申请退款":
                applyReturnOrCancel(operate);
                break;
            case "上传寄件单号":
                showUploadExpressCodeDialog();
                break;
        }
    }

    /**
     * Share WeChat friends wrapped JPG
     * */
    private void shareAutoInsureScreenCaptureWx(){
        // Both checks stop with a toast before any picture is made. WeChat must be installed, and
        // the order must carry a non-blank pay code URL, which is handed to generatePicture.
        if (!WxUtils.isWxInstalled()){
            ToastUtil.showShort(mActivity,"当前设备没有安装微信");
            return;
        }
        if (StringUtils.isBlank(mOrder.getQj_code_url())){
            ToastUtil.showShort(mActivity,"支付链接异常，请退出重试");
            return;
        }
        OrderInsuranceHelper.generatePicture(mActivity, mOrder,mOrder.getQj_code_url());
    }

    private void showUploadExpressCodeDialog(){
        // Any earlier instance is dismissed and dropped first, so at most one input dialog from
        // this helper is open at a time.
        if (mInputConfirmDialog != null){
            mInputConfirmDialog.dismiss();
            mInputConfirmDialog = null;
        }
        // OK sends the typed number to uploadExpressCode; cancel does nothing.
        mInputConfirmDialog = DialogUtil.inputConfirmDialog(mActivity,
                "寄件单号","请使用顺丰快递到付方式", "",
                "请输入寄件单号！","确定",
                0,20,
                1,new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String inputContent) {
                        uploadExpressCode(inputContent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        mInputConfirmDialog.show();
        VdsAgent.showDialog(mInputConfirmDialog);
    }

    private void uploadExpressCode(final String expressCode){
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("order_id", mOrder.get_id());
        params.put("express_number", ""+expressCode);
        // On success the number is written into the order's collect address, if it has one, before
        // the express views are redrawn, so the screen shows it without a refetch. Failure only
        // shows a prompt.
        HttpUtils.get(mActivity, Constants.API_SET_ORDER_EXPRESS_NUMBER, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mHasDestroy) return;
                if (mOrder.getCollect_address()!=null){
                    mOrder.getCollect_address().setExpress_code(expressCode);
                }
                IncludeOrderDetailsViewUtils.orderAutoWeiZhangView(mActivity,mOrder);
                showTipMsg("上传成功");
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showTipMsg("上传失败");
            }
        },"提交中..");
    }

    /** Trigger pay order by merchant*/
    private void payByMerchant() {
        // The refresh flag is raised as soon as payment starts, whether or not the payment later
        // succeeds.
        checkOrderAndPay(mOrder);
        OrdersFragmentActivity.needrefresh=true;
    }

    /**
     * A sub-order is paid through its parent. When is_sub_order is 1, is_parent_order is 0 and the
     * parent id is non-blank, the parent's details are fetched and handed to onPayParentOrder. For
     * example, is_sub_order 1 with a blank parent id falls through to payForUser with this order
     * itself.
     */
    public void checkOrderAndPay(Orders order){
        int is_sub_order = order.getIs_sub_order();
        int is_parent_order = order.getIs_parent_order();
        String parent_order_id = order.getParent_order_id();
        if (is_sub_order == 1 && is_parent_order == 0 && StringUtils.isNotBlank(parent_order_id)){
            requestOrderDetail(parent_order_id,"",ACTION_PAY_PARENT_ORDER);
        } else {
            payForUser(order);
        }
    }

    private void requestOrderDetail(String orderId, String barcode, final int action){
        // Fetches by id or barcode. On success only ACTION_PAY_PARENT_ORDER has an effect, and
        // every failure shows the same long toast.
        DPUtils.getOrderDetails(mActivity, orderId, barcode, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mHasDestroy) return;
                Orders orders = (Orders) data;
                if (action == ACTION_PAY_PARENT_ORDER){
                    mCallback.onPayParentOrder(orders);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mHasDestroy) return;
                ToastUtil.showLong(mActivity,"处理失败，请联系米米人员");
            }
        },"处理中..");
    }

    public void payForUser(final Orders order) {

        // Decides whether to offer corporate transfer. The order's flag wins; otherwise the first
        // product whose alias is shop_vip or voice_vip turns it on and ends the scan. Items
        // without a product are skipped.
        ArrayList<Product_item> product_items = order.getProduct_items();
        boolean is_show_protocol = order.isIs_show_protocol();

        if (product_items != null && !is_show_protocol) {
            for (Product_item product_item: product_items) {
                ProductItemProduct product = product_item.getProduct();
                if (product != null) {
                    String alias = product.getAlias();

                    if ("shop_vip".equals(alias) || "voice_vip".equals(alias)) {
                        is_show_protocol = true;
                        break;
                    }
                }
            }
        }

        // The choice is matched by text, not position, so the online-payment label must stay
        // identical in the list and in the check. Any other entry means corporate transfer without
        // discount.
        final ArrayList<String> lists = new ArrayList<>();
        lists.add("线上付款");
        lists.add("对公转账");
        if (is_show_protocol) {

            Dialog dialog = DialogUtil.bottomListSelectDialog(mActivity, lists, new DialogUtil.PositionCallBack() {
                @Override
                public void onChoice(int position) {
                    if (lists.get(position).equals("线上付款")) {
                        showPayOnline(order);
                    } else {
                        showPayTransform(order, false);
                    }
                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        } else {
            // Without the protocol option, the online pay dialog opens directly.
            showPayOnline(order);
        }

    }

    private void showPayTransform(Orders order, boolean isDiscount) {
        // On success the Activity is cast to BaseActivity and replaced by
        // ProductOrderSuccessActivity, with the order under the key order. This path therefore
        // needs mActivity to be a BaseActivity. Failure does nothing.
        Dialog dialog = DialogView.payCorporateTransferDialog(mActivity, order, isDiscount, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("order", order);
                ((BaseActivity) mActivity).openActivityFinish(
                        ProductOrderSuccessActivity.class, param);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    public void showPayOnline(final Orders order) {
        // Success must deliver a non-null Orders: the callback first gets the 支付成功 prompt and then
        // onPaySuccess with the returned order. A null result goes to onFailure with -2 and a
        // failed cast to onFailure with -1, and both show their message.
        Dialog dialog = DialogView.payDialog(mActivity,
                order, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (mHasDestroy) return;
                        try {
                            Orders orders = (Orders) data;
                            if (orders != null){
                                if (mCallback!=null){
                                    mCallback.onShowPrompt("支付成功");
                                    mCallback.onPaySuccess(orders);
                                }
                            } else {
                                onFailure(-2,"返回数据异常");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(-1,"解析数据异常");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 0 is the dialog's cancel button, not a failure.
                        if (code != 0) {
                            // A blank message falls back to the generic 支付失败 text.
                            showTipMsg(StringUtils.isNotBlank(msg) ? msg : "支付失败");
                        }
                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /** Trigger mark payed to insurance company*/
    private void markPayedForAutomaticOrder(){
        // Marks the order as paid to the insurance company on the server. Only a prompt is shown;
        // mOrder itself is not changed.
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",mOrder.get_id());
        params.put("is_pay_to_insurance_company","1");
        HttpUtils.get(mActivity, Constants.API_SIGN_INSURANCE_ORDER_PAY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                showTipMsg("标记成功");
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showTipMsg("标记失败");
            }
        },"操作中");

    }

    /** Trigger send automatic insurance pay url to customer by sms*/
    private void sendAutomaticInsurancePayUrl() {
        // Asks the server to text the pay link to the customer, then shows the outcome in a status
        // dialog.
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", mOrder.get_id());
        HttpUtils.post(mActivity, "/api/insurances/send_pay_url",
                null, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Defaults to 0, so an unparsable body or a missing send_status field
                        // shows as 发送失败 with an empty hint. Only 1 counts as sent.
                        int send_status = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            send_status = jsonObject.optInt("send_status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String dialog_title = send_status == 1 ? "发送成功" : "发送失败";
                        String hint = send_status == 1 ? "请等待客户支付订单" : "";

                        sendOrderToCustomer(send_status,dialog_title,hint);
                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        sendOrderToCustomer(0,"发送失败","");
                    }
                },"发送中..");
    }

    private void sendOrderToCustomer(int status, String result, String desc){
        // A dialog still on screen from an earlier attempt is dismissed before the field is
        // replaced.
        if (mSmsDialog != null && mSmsDialog.isShowing()){
            mSmsDialog.dismiss();
        }
        // The resend button calls sendAutomaticInsurancePayUrl again, which ends here again, so
        // each retry replaces this dialog with a fresh one.
        mSmsDialog = DialogView.smsStatusDialog(mActivity, status, result,
                desc, "重新发送",  new CommonCallback() {
                    @Override
                    public void onCallback(Object data) {
                        sendAutomaticInsurancePayUrl();
                    }
                });
        mSmsDialog.show();
        VdsAgent.showDialog(mSmsDialog);
    }

    /** Trigger Share pay url to WeChat friends*/
    private void sharePayUrlByWx() {
        // The shared page URL is WX_HOST, then /wx/shop_pages/share_pay_link/, then the order id.
        if (WxUtils.isWxInstalled()) {
            String host = Constants.WX_HOST;
            String url = host + "/wx/shop_pages/share_pay_link/" + mOrder.get_id();
            shareInsuranceOrderPay(mOrder,url);
        } else {
            showTipMsg("该设备尚未安装微信");
        }
    }


    /**
     * Static, so it can be used without a helper instance. The title is the plate string plus
     * 的支付订单, or just 的支付订单 when the order has no user auto or plate. The text states the trade
     * sum. A commercial-insurance discount note is added only for a user discount strictly between
     * 0 and 100, so a discount of 0 or 100 adds nothing.
     */
    public static void shareInsuranceOrderPay(Orders orders, String url){
        String title ;
        String content = "";

        String auto_license = "";
        AutoLicense autoLicense = null;
        UserAuto userAuto = orders.getUser_auto();
        if (userAuto!=null){
            autoLicense = userAuto.getAuto_license();
        }
        if (autoLicense!=null && StringUtils.isNotBlank(autoLicense.getString())){
            auto_license = autoLicense.getString();
        }
        title = auto_license+"的支付订单";
        Insurance precise_price = orders.getInsurance_precise_price();
        if (precise_price !=null){
            float discount = precise_price.getUser_discount();
            if (discount>0 && discount<100){
                content = "（商业险"+ DataUtil.transformDiscount(discount)+"折）";
            }
        }

        content = "车险订单已生成，待支付￥"+ DataUtil.getIntFloat(orders.getTrade_sum())+content+"，请及时完成支付";

        android.graphics.Bitmap icon = null;
        WxUtils.shareWebUrl(url,icon,title,content,R.mipmap.logo_mimiyangche);
    }


    /** Show pay qrcode*/
    private void showPayUrl() {
        // Shows the order's pay code URL as a QR dialog titled 客户支付.
        String pay_url = mOrder.getQj_code_url();
        Dialog dialog = DialogUtil.qrcordShow(mActivity, "客户支付", "微信扫码支付", pay_url,true);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /** Show insurance company full price pay dialog*/
    private void payInsuranceFullPrice() {
        Dialog dialog = DialogUtil.insuranceCompanyPayDialog(mActivity, mOrder);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /** Show 关注订单 by WeChat */
    private void followOrderByCustomer() {
        // The follow link is keyed by the order barcode, not its id.
        Dialog dialog = DialogUtil.qrcordShow(mActivity, "客户扫码关注订单",
                Constants.WX_HOST + "/wx/orders/follow/" + mOrder.getBarcode());
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /** Apply return order or cancel order*/
    private void applyReturnOrCancel(final String operation) {
        // The label sets the input rules. 申请退款 uses the phone hint with min and max both 11 and
        // input type 3. 取消订单 asks for a reason with min 0, max 100 and input type 1.
        boolean isApplyReturn = "申请退款".equals(operation);
        String hint = isApplyReturn ? "请输入手机号" : "退款原因";
        String content = isApplyReturn
                ? "该订单已经完成支付，取消订单订单金额会原路返回您的账户,请输入您的联系方式"
                : "该订单已经完成支付，取消订单订单金额会原路返回您的账户，请说明您的退款原因！";
        int min = isApplyReturn ? 11 : 0;
        int max = isApplyReturn ? 11 : 100;
        int inputType = isApplyReturn ? 3 : 1;
        // Orders with payment_status 1 or paymethod 10 skip the input: a plain confirm dialog
        // cancels with an empty reason. Every other order goes through the input dialog, and the
        // typed text becomes refund_reason.
        if (mOrder.getPayment_status() == 1 || mOrder.getPaymethod() == 10) {
            Dialog dialog = DialogUtil.confirmDialog(mActivity, "确定要取消订单吗？", "确定", "取消"
                    , new DialogUtil.ConfirmDialog() {

                        @Override
                        public void onOKClick() {
                            cancelOrder("");
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
            dialog.show();
            VdsAgent.showDialog(dialog);
            return;
        }
        Dialog dialog = DialogUtil.inputConfirmDialog(mActivity, operation, content,
                "", hint, "确定",
                min,max,
                inputType, new DialogUtil.InputCallBack() {

                    @Override
                    public void onOKClick(String inputContent) {
                        cancelOrder(inputContent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /*** Cancel the designated order*/
    private void cancelOrder(String refundReason){
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("order_id", mOrder.get_id());
        params.put("paymethod", "" + mOrder.getPaymethod());
        params.put("refund_reason", refundReason);

        // The result is reported only through onCancelOrder. Success gives true, code 0 and an
        // empty message; failure gives false with the status and error. The null checks make this
        // a no-op once onDestroy has cleared the callback.
        HttpUtils.get(mActivity, Constants.API_CANCEL_ORDER, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mHasDestroy) return;
                if (mCallback!=null){
                    mCallback.onCancelOrder(true,0,"");
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (mCallback!=null){
                    mCallback.onCancelOrder(false,statusCode,error);
                }
            }
        },"订单取消中..");
    }

    /**
     *  Trigger pay order by customers
     * */
    private void payOrderByCustomer(){
        // Builds a customer pay URL for the service category and shows it as a QR code. Category 6
        // sends only the order id plus auto_pay=1. Category 7 and every other category add the
        // current shop id from Variable, for example pay_insurance?order_id=<order
        // id>&shop_id=<shop id> for a category other than 6 or 7.
        String pay_url;
        if (mOrder.getService_category() == 6) {
            // 年检 pay
            pay_url = Constants.WX_HOST + "/wx/wechat/pay_annual_check?" +
                    "order_id="+mOrder.get_id()+"&auto_pay=1";
            Dialog dialog = DialogUtil.qrcordShow(mActivity, "客户支付", pay_url);
            dialog.show();
            VdsAgent.showDialog(dialog);

        } else if (mOrder.getService_category() == 7) {
            // 违章 pay
            pay_url = Constants.WX_HOST + "/wx/wechat/pay_saas_auto_violation?" +
                    "order_id="+mOrder.get_id()+"&shop_id="+ Variable.getShop().get_id();
            Dialog dialog = DialogUtil.qrcordShow(mActivity, "客户支付", pay_url);
            dialog.show();
            VdsAgent.showDialog(dialog);
        } else {
            // 车险支付
            pay_url = Constants.WX_HOST + "/wx/orders/pay_insurance?" +
                    "order_id="+mOrder.get_id()+"&shop_id="+ Variable.getShop().get_id();
            Dialog dialog = DialogUtil.qrcordShow(mActivity, "客户支付", pay_url);
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    // end

    // region Upload image


    /**Get the order image*/
    public void dealUploadImageData() {
        // Either branch takes the order's photo list whenever it is non-null. When the order has
        // none, mUploadPhotos keeps any list it already held, and only a never-set field becomes a
        // new empty list.
        if (mOrder.getIs_need_upload_photos() == 1 && mOrder.getUpload_photos() != null){
            mUploadPhotos = mOrder.getUpload_photos();
        }else if(mOrder.getUpload_photos() != null){
            mUploadPhotos = mOrder.getUpload_photos();
        }
        if (mUploadPhotos == null) {
            mUploadPhotos = new ArrayList<>();
        }

        // Category 7 orders get no certificate slots. For other categories, existing cert_photo
        // slots take the order's cert_photo_1 for sort 1 and cert_photo_2 for sort 2, when those
        // values are non-blank.
        if (mOrder.getService_category() != 7) {
            String cert_photo_1 = mOrder.getCert_photo_1();
            String cert_photo_2 = mOrder.getCert_photo_2();
            boolean hasCert = false;
            for (UploadPhoto uploadPhoto : mUploadPhotos) {
                String alias = uploadPhoto.getAlias();
                int sort = uploadPhoto.getSort();
                if ("cert_photo".equals(alias)) {
                    hasCert = true;
                    if (StringUtils.isNotBlank(cert_photo_1) && sort == 1){
                        uploadPhoto.setUpload_file(cert_photo_1);
                     }else if (StringUtils.isNotBlank(cert_photo_2) && sort == 2){
                        uploadPhoto.setUpload_file(cert_photo_2);
                    }
                }
            }

            // With no cert_photo slot at all, two are created with demo drawables. photo_2 is
            // inserted at 0 first and photo_1 after it, so the list starts photo_1, photo_2, then
            // the original slots.
            if (!hasCert) {
                UploadPhoto photo_1 = new UploadPhoto("cert_photo",
                        "被保险人证件正、反面照片", "drawable://" + R.drawable.pic_demo_front, "", mOrder.getCert_photo_1(), 1);
                UploadPhoto photo_2 = new UploadPhoto("cert_photo",
                        "被保险人证件正、反面照片", "drawable://" + R.drawable.pic_demo_back, "", mOrder.getCert_photo_2(), 2);

                mUploadPhotos.add(0, photo_2);
                mUploadPhotos.add(0, photo_1);
            }

        }
        dealUploadImageBindingData();
    }

    private void dealUploadImageBindingData(){
        // Clears and refills the same list object instead of making a new one, so a list already
        // handed to bindingUploadImages sees the new content.
        if (mUploadPicArrayList == null) {
            mUploadPicArrayList = new ArrayList<>();
        } else {
            mUploadPicArrayList.clear();
        }
        // Groups slots by alias in order of first appearance: aliases A, B, A give the sections
        // [A, A] and [B]. Each section is created holding one photo, so get(0) always exists.
        for (UploadPhoto photo : mUploadPhotos) {
            String alias_1 = photo.getAlias();
            boolean isExist = false;
            for (int sectionIndex = 0; sectionIndex < mUploadPicArrayList.size(); sectionIndex++) {
                if (mUploadPicArrayList.get(sectionIndex).get(0).getAlias().equals(alias_1)) {
                    mUploadPicArrayList.get(sectionIndex).add(photo);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                ArrayList<UploadPhoto> sectionPhotoList = new ArrayList<>();
                sectionPhotoList.add(photo);
                mUploadPicArrayList.add(sectionPhotoList);
            }
        }
        if (mCallback!=null){
            mCallback.bindingUploadImages(mUploadPicArrayList);
        }
    }

    /**
     * Upload for the single-purpose files: the category 6 pictures, the PDF and the picc picture.
     * A blank path returns before the loading indicator appears. On success the server's returned
     * path and the from tag go to uploadFileSuccess, so the screen can tell which file finished;
     * this file uses tags 1 to 5.
     */
    private void uploadFile(String filePath, String category, String image_alias, final int from, int sort) {
        if (StringUtils.isBlank(filePath)) {
            return;
        }
        if (mCallback != null){
            mCallback.showLoading("图片上传中..");
        }
        String order_id = mOrder.get_id();
        DPUtil.uploadImage(mActivity, filePath, category, order_id,
                image_alias, sort, new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        showTipMsg("上传成功");
                        if (mCallback != null) {
                            String path = data.toString();
                            mCallback.hideLoading();
                            mCallback.uploadFileSuccess(from, path);
                        }
                    }

                    @Override
                    public void onProgress(long total, long current) {

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        showTipMsg("文件上传失败");
                        if (mCallback!=null){
                            mCallback.hideLoading();
                        }
                    }
                });
    }


    /**
     * Verify the selected PDF file and upload it
     * */
    private void uploadPdfFileCheck(Intent data) {
        // No intent, or no data URI, means nothing happens. Otherwise the URI is resolved to a
        // path, which must exist and end in .pdf. The comparison is case-sensitive, so a.PDF is
        // refused. A valid file uploads as insurance_pdf with from 5 and sort 4.
        if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = FileUtil.getPath(mActivity, uri);
            // if pdf exists
            if (FileUtil.fileIsExist(path)) {
                if (path != null && path.endsWith(".pdf")) {
                    uploadFile(path, "order", "insurance_pdf", 5, 4);
                } else {
                    showTipMsg("请选择正确格式的文件");
                }
            } else {
                showTipMsg("文件不存在");
            }
        }
    }

    /**
     * Writes a new certificate URL into the order: sort 1 goes to cert_photo_1 and any other sort
     * to cert_photo_2. The first cert_photo entry with the same sort in the order's own upload
     * list is then updated too.
     */
    private void updateOrderCertInfo(String data){
        if (mCurrUploadPhoto.getSort() == 1){
            mOrder.setCert_photo_1(data);
        } else {
            mOrder.setCert_photo_2(data);
        }
        ArrayList<UploadPhoto> upload_photos = mOrder.getUpload_photos();
        if (upload_photos != null){
            for (UploadPhoto photo : upload_photos){
                int sort = photo.getSort();
                String alias = photo.getAlias();
                if ("cert_photo".equals(alias) && mCurrUploadPhoto.getSort() == sort){
                    photo.setUpload_file(data);
                    break;
                }
            }
        }
    }

    /**
     * Optimistic update of the slot at index. The old path is saved for rollback, the new local
     * path and progress 90 are shown at once, and then the upload starts.
     */
    private void controlUploadImage(final int index,String filePath){
        mUploadPhotos.get(index).setOld_upload_file(mUploadPhotos.get(index).getUpload_file());
        mUploadPhotos.get(index).setUpload_file(filePath);
        mUploadPhotos.get(index).setProgress(90);
        dealUploadImageBindingData();

        String category = "order";
        String order_id = mOrder.get_id();
        String image_alias = mCurrUploadPhoto.getAlias();
        // Certificate slots share the alias cert_photo, so the server alias is built from the
        // sort: sort 1 gives cert_photo_1 and anything else gives cert_photo_2.
        if (image_alias.equals("cert_photo")){
            if (mCurrUploadPhoto.getSort() == 1) image_alias = "cert_photo_1";
            else image_alias = "cert_photo_2";
        }
        String image_sort = ""+mCurrUploadPhoto.getSort();
        // is_has is sent as 1 when the current slot holds a non-blank file, otherwise as 0.
        boolean is_has = StringUtils.isNotBlank(mCurrUploadPhoto.getUpload_file());
        HashMap<String,String> params = new HashMap<>();
        params.put("category",category);
        params.put("order_id",order_id);
        params.put("image_alias",image_alias);
        params.put("image_sort",image_sort);
        params.put("is_has",""+(is_has?1:0));

        mCallback.showLoading("上传中..");
        DPUtil.uploadImage(mActivity, filePath, params, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Progress is reset to 0 and the list rebound. Certificate uploads also copy the
                // returned URL into the order.
                if (mHasDestroy) return;
                mUploadPhotos.get(index).setProgress(0);
                dealUploadImageBindingData();
                if ("cert_photo".equals(mCurrUploadPhoto.getAlias())){
                    updateOrderCertInfo(data.toString());
                }
                mCallback.hideLoading();
            }

            @Override
            public void onProgress(long total, long current) {
                // Progress counts the percentage still to send. A total of 2000 with 500 sent
                // gives 100 - 25 = 75, and a finished upload gives 0.
                mUploadPhotos.get(index).setProgress(100-(int)((current*100)/total));
                dealUploadImageBindingData();
            }

            @Override
            public void onFailed(String errorMsg) {
                if (mHasDestroy) return;
                // The saved path is restored and progress cleared, undoing the optimistic update.
                mUploadPhotos.get(index).setUpload_file(mUploadPhotos.get(index).getOld_upload_file());
                mUploadPhotos.get(index).setProgress(0);
                dealUploadImageBindingData();
                mCallback.hideLoading();
            }
        });
    }

    /**
     * 上传选择的图片
     * */
    private void uploadOtherFile(String filePath) {
        // Routes a picked image by category. Category 6 uses mAnnualInspectChoosePhotoIndex.
        // Category 4 with the picc flag set uploads as picc_public_number_picture. Every other
        // case replaces the mCurrUploadPhoto slot.
        int service_category = mOrder.getService_category();
        // 年检上传照片
        if (service_category == 6) {
            int lastIndex = mAnnualInspectChoosePhotoIndex;
            if (lastIndex == 1) {
                uploadFile(filePath, "order", "driving_book", 2, 1);
            } else if (lastIndex == 2) {
                uploadFile(filePath, "order", "driving_book", 3, 2);
            } else if (lastIndex == 3) {
                uploadFile(filePath, "order", "insurance_photo", 4, 3);
            }
        } else if (service_category == 4 && mIsGDPiccSubscribe){
            uploadFile(filePath, "order", "picc_public_number_picture", 1, 0);
        } else {
            // On the slot path the file must exist, be a regular file and be non-empty, otherwise
            // the pick is dropped without a prompt. A valid path is also added to
            // MultiImageSelActivity's static selected list.
            File file = new File(filePath);
            boolean fileExist = file.exists();
            if (!fileExist){
                return;
            }
            boolean isFile = file.isFile();
            if (isFile && file.length() > 0){
                MultiImageSelActivity.mSelectedImage.add(filePath);
                controlUploadImage(mUploadPhotos.indexOf(mCurrUploadPhoto),filePath);
            }
        }
    }

    // end

    private void applyOrderReward(String url){
        // The plate comes from the order's precise-price auto and is empty when any link in that
        // chain is missing. It is sent with the photo URL.
        Insurance precise_price = mOrder.getInsurance_precise_price();
        AutoInsurance auto = null;
        AutoLicense autoLicense = null;
        if (precise_price != null){
            auto = precise_price.getAuto();
        }
        if (auto != null){
            autoLicense = auto.getAuto_license();
        }
        String auto_license = autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())
                ? autoLicense.getString() : "";

        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",mOrder.get_id());
        params.put("auto_license",auto_license);
        params.put("auto_license_url",url);

        HttpUtils.get(mActivity, "/api/products/apply_order_reward", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                showTipMsg("已提交审核申请");
                OrderApplyReward reward = mOrder.getApply_order_reward();
                if (reward == null){
                    reward = new OrderApplyReward();
                }
                reward.setAuto_audit_status(1);
                mOrder.setApply_order_reward(reward);
                OrdersFragmentActivity.needrefresh = true;
            }

            @Override
            public void onFailure(int statusCode, String error) {
                showTipMsg("提交失败");
            }
        },"正在提交审核..");
    }

    /**
     * Fetches a fresh copy of the order and reports it on the main thread through runOnUiThread.
     * The Activity is read into a local first, and the callback is checked again inside run,
     * because onDestroy can null both between the response and the posted run.
     */
    public void requestOrderDetail(String orderId){
        DPUtil.getOrderDetails(mActivity, orderId, new OnObjectCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                if (obj!=null){
                    final Orders orders = (Orders) obj;
                    final Activity activity = mActivity;
                    if (mCallback!=null && activity!=null){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback!=null){
                                    mCallback.onRequestSuccess(orders);
                                }
                            }
                        });
                    }
                } else {
                    // A null result is treated as a failure and reaches onRequestFail with code 0.
                    onFailed("data is null");
                }
            }

            @Override
            public void onFailed(final String msg) {
                final Activity activity = mActivity;
                if (mCallback!=null && activity!=null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback!=null){
                                mCallback.onRequestFail(0,msg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 绑定订单商品数据
     */
    public void bindingProductItemData(){
        TextView titleTv = mActivity.findViewById(R.id.tv_product_items_title);
        ListViewInScrollView productLv = mActivity.findViewById(R.id.lv_product_items);
        View  rootView = mActivity.findViewById(R.id.ll_root_view);

        // Product rows are suppressed for categories 14, 4, 5, 10, 11, 6 and 7. Category 2 only
        // changes the title to 维修部位信息, and 6 and 7 also blank the title. A null or empty list then
        // hides the section root and returns.
        ArrayList<Product_item> product_items = mOrder.getProduct_items();
        int service_category=mOrder.getService_category();
        String item_title="商品列表";
        if(service_category==14||
                service_category==4||
                service_category==5||
                service_category==10||
                service_category==11) {
            product_items=null;
        }
        if(service_category==2){
            item_title="维修部位信息";
        }
        if(service_category==6||service_category==7){
            product_items=null;
            item_title="";
        }

        if (product_items == null || product_items.isEmpty()){
            rootView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rootView, View.GONE);
            return;
        }
        // Reached only with a non-empty list.
        titleTv.setText(item_title);
        ProductItemsAdapter adapter = new ProductItemsAdapter(mActivity,product_items);
        productLv.setAdapter(adapter);
    }

    public void bindingOrderDevices(){
        // Loads the order's devices asynchronously. A null or empty result hides the device
        // section and a failure leaves it as it is. Otherwise the section is shown, and the list
        // gets a col_c9 divider and the device adapter.
        DPUtils.requestOrderDevices(mActivity, mOrder.get_id(), new ArrayCallback<Devices>() {
            @Override
            public void onSuccess(List<Devices> data, int total, int count, int page) {
                if (mHasDestroy) return;
                View root = mActivity.findViewById(R.id.cl_devices_root);
                if (data == null || data.isEmpty()){
                    if (root !=null) {
                        root.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(root, View.GONE);
                    }
                    return;
                }
                root.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(root, View.VISIBLE);
                OrderDeviceAdapter adapter = new OrderDeviceAdapter(data,mActivity);
                RecyclerView rv = mActivity.findViewById(R.id.rv_device_list);
                int dividerColor = mActivity.getResources().getColor(R.color.col_c9);
                rv.addItemDecoration(new RecyclerViewDivider(mActivity,0,3,dividerColor));
                rv.setAdapter(adapter);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 绑定配送信息
     */
    public void bindingProductDeliveryData(){
        TextView tvDeliveryConnectName = mActivity.findViewById(R.id.tv_delivery_connect_name);
        TextView tvDeliveryConnectMobile = mActivity.findViewById(R.id.tv_delivery_connect_moblie);
        TextView tvDeliveryConnectAddress = mActivity.findViewById(R.id.tv_delivery_address);
        TextView tvRemark = mActivity.findViewById(R.id.tv_remark);

        View llDeliveryInfoRoot = mActivity.findViewById(R.id.ll_delivery_info_root);

        Delivery delivery = mOrder.getDelivery();
        int delivery_type=mOrder.getDelivery_type();

        // delivery_type 0 hides the delivery block and any other value shows it. The fields are
        // filled either way, each falling back to -- when its value is missing or blank.
        int visibility = delivery_type==0?View.GONE:View.VISIBLE;
        llDeliveryInfoRoot.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(llDeliveryInfoRoot, visibility);

        if (delivery != null && StringUtils.isNotBlank(delivery.getConsignee())){
            tvDeliveryConnectName.setText(delivery.getConsignee());
        } else {
            tvDeliveryConnectName.setText("--");
        }

        if (delivery != null && StringUtils.isNotBlank(delivery.getMobile())){
            tvDeliveryConnectMobile.setText(delivery.getMobile());
        } else {
            tvDeliveryConnectMobile.setText("--");
        }

        RegionShow regionShow;
        if (delivery != null && (regionShow = delivery.getRegion()) != null){
            // Province, city, district and street are joined with no separator.
            tvDeliveryConnectAddress.setText(regionShow.getProvince()+regionShow.getCity()+regionShow.getDistrict()+regionShow.getAddress());
        } else {
            tvDeliveryConnectAddress.setText("--");
        }

        if (StringUtils.isNotBlank(mOrder.getRemark())){
            tvRemark.setText(mOrder.getRemark());
        } else {
            tvRemark.setText("--");
        }
    }

    // end

    /**
     * 订单车险中的车牌号（省份+号码）
     * */
    private String getInsuranceAutoLicense(){
        // Returns the province followed by the number, each empty when missing. Province P and
        // number 12345 give P12345, and an order with no plate gives an empty string.
        Insurance precise_price = mOrder.getInsurance_precise_price();
        AutoInsurance auto = null;
        AutoLicense autoLicense = null;
        if (precise_price != null){
            auto = precise_price.getAuto();
        }
        if (auto != null) {
            autoLicense = auto.getAuto_license();
        }
        String auto_license_number = "";
        String auto_license_province = "";

        if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getNumber())){
            auto_license_number = autoLicense.getNumber();
        }
        if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getProvince())){
            auto_license_province = autoLicense.getProvince();
        }
        return auto_license_province + auto_license_number;
    }

    /**
     * Replaces any open prompt. OK acts only for action 2, which reopens the camera capture;
     * action 1 only informs.
     */
    private void showPromptDialog(String title, String content, String tips, final int action){
        if (mPromptDialog != null){
            mPromptDialog.dismiss();
            mPromptDialog = null;
        }
        mPromptDialog = DialogView.confirmDialog(mActivity, "提示", title,
                content, tips, new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        if (action == 2){
                            captureVehiclePicture();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        mPromptDialog.show();
        VdsAgent.showDialog(mPromptDialog);
    }

    private void dealInsuranceHdPictureAction(Object data){
        // Handles a camera scan result. The scanned plate must equal the order's
        // province-plus-number plate exactly, otherwise a mismatch prompt is shown. The plate
        // check runs before the URL check, so a mismatch is reported even when no photo URL came
        // back. A blank URL offers a retry. Only a matching plate with a URL submits the reward
        // request.
        ScanObject scanObject = (ScanObject) data;
        String url = scanObject.getUrl();
        String plate_num = scanObject.getPlate_num();

        String auto_license = getInsuranceAutoLicense();
        if (!auto_license.equals(plate_num)){
            String title = "订单中车牌号 " + auto_license +" 与所拍摄的车牌号 "+plate_num+" 不一致！";
            showPromptDialog(title,"确定","",1);
            return;
        }
        if (StringUtils.isBlank(url)){
            showPromptDialog("未获取有效的照片","重试","",2);
            return;
        }
        applyOrderReward(url);

    }

    /**
     * Results other than RESULT_OK are ignored. Code 27 is a PDF pick, and 28 carries a picture
     * path under return_select_picture_uri. Code 31 returns an updated order, which replaces
     * mOrder and rebuilds the upload slots. An exception in any branch is printed and goes no
     * further.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        try {
            if (requestCode == 27) {
                uploadPdfFileCheck(data);
            } else if(requestCode == 28 && data!=null ){
                String filePath = data.getStringExtra("return_select_picture_uri");
                uploadOtherFile(filePath);
            } else if (requestCode == 31){
                Orders orders = (Orders) data.getSerializableExtra("order");
                if (orders!=null){
                    setOrder(orders);
                    dealUploadImageData();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * All prompts go through the callback, so they are dropped after onDestroy.
     */
    private void showTipMsg(String msg){
        if (mCallback!=null){
            mCallback.onShowPrompt(msg);
        }
    }


    @Override
    public void onSuccess(Object data) {
        // Receiver data is dispatched on mReceiverActionCode. Only code 1 is handled, as a camera
        // scan result for the reward photo.
        if (mReceiverActionCode == 1){
            dealInsuranceHdPictureAction(data);
        }
    }

    public void onDestroy(){
        // The flag is set first, so callbacks that arrive during or after teardown return early.
        mHasDestroy = true;
        if (mReceiver != null && mActivity !=null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped.
            try {
                mActivity.unregisterReceiver(mReceiver);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mReceiver = null;
        mCallback = null;
        mDialog = null;
        mConfirmDialog = null;
        // Dialogs still showing are dismissed before the Activity reference is dropped, since a
        // dialog left open after its Activity finishes leaks its window.
        if (mPromptDialog != null && mPromptDialog.isShowing()) mPromptDialog.dismiss();
        if (mSmsDialog != null && mSmsDialog.isShowing()) mSmsDialog.dismiss();
        if (mInputConfirmDialog != null && mInputConfirmDialog.isShowing()) mInputConfirmDialog.dismiss();
        mPromptDialog = null;
        mSmsDialog = null;
        mInputConfirmDialog = null;
        mOrderPayDialog = null;
        // Cleared last. After this, any method that reads mActivity without a null check will
        // throw, so the helper must not be reused.
        mActivity = null;
    }
}
