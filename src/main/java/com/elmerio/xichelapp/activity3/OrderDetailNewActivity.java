/*
 * Shows the detail screen for a single order. The order comes either as a serialized extra, or is
 * fetched by barcode through the shared OrderOperateHelper, which reports back through
 * onRequestSuccess or onRequestFail. initView reads the order's service category and stacks a
 * category-specific set of inflated sections into ll_order_content. It then hands the order to the
 * matching per-category helper and sets up the "more" menu and the status binding. The helpers
 * call back into the OrderDetailCallback methods here to show prompts and loading dialogs, refresh
 * pictures and uploaded files, and move to a payment success screen. Activity results and teardown
 * are forwarded to the operate helper.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.GroupBuy4SPaySuccessActivity;
import com.elmerio.xichelapp.activity.InsuranceOrderSuccessActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.ProductSuccessToUserActivity;
import com.elmerio.xichelapp.activity.WeiZhangPaySuccessActivity;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.OrderDetailCallback;
import com.elmerio.xichelapp.comparator.PhotoSetComparator;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.fragment3.MimiOrderFragment;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.Order4SHelper;
import com.elmerio.xichelapp.utils.helpers.OrderAnnualInspectHelper;
import com.elmerio.xichelapp.utils.helpers.OrderClaimSettlementHelper;
import com.elmerio.xichelapp.utils.helpers.OrderCreditCardHelper;
import com.elmerio.xichelapp.utils.helpers.OrderHelper;
import com.elmerio.xichelapp.utils.helpers.OrderInsuranceHelper;
import com.elmerio.xichelapp.utils.helpers.OrderOperateHelper;
import com.elmerio.xichelapp.utils.helpers.OrderSecondHandHelper;
import com.elmerio.xichelapp.utils.helpers.OrderViolationHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail_new)
public class OrderDetailNewActivity extends BaseLoadActivity implements OrderDetailCallback {

    /**
     * Intent extra keys: PARAM_ORDER carries a serialized Orders, and PARAM_BAR_CODE carries a
     * barcode that is used only when no order extra is present.
     */
    public static String PARAM_ORDER = "param_order";
    public static String PARAM_BAR_CODE = "barcode";
    public static String PARAM_MESSAGE_ID = "message_id";
    private LayoutInflater mInflater;
    /**
     * Every section built in initView is appended here by addViewToParent, so the order of those
     * calls sets the on-screen order.
     */
    @ViewInject(R.id.ll_order_content)
    LinearLayout ll_order_content;

    @ViewInject(R.id.tv_operator)
    private TextView tv_operator;

    /**
     * Assigned only when a picture section is inflated, which happens for insurance orders or for
     * violation orders from the BANMA provider; bindingUploadImages sets its adapter on this list.
     */
    private ListViewInScrollView lv_insurance_pics;

    /**
     * Obtained from OrderOperateHelper.getHelper() and set to null in onDestroy, which is why
     * onActivityResult checks it for null.
     */
    private OrderOperateHelper mOperateHelper;

    private Dialog mMoreOperatorDialog;

    private Orders mOrder;

    private OrderClaimSettlementHelper mClaimSettlementHelper;

    private OrderInsuranceHelper mInsuranceHelper;

    private OrderPicAddAdapter mOrderPicAddAdapter;

    /**
     * Kept only on the barcode path, so the retry button in onRequestFail can issue the same
     * request again.
     */
    private String mBarCode;

    /**
     * Copied from the order in initView; it picks the sections to build, decides whether the
     * picture adapter is flagged for violations, and decides whether status binding runs.
     */
    private int mServiceCategory;
    private Dialog parentOrderPayHintDialog;
    /**
     * Holds the order passed to the most recent showParentOrderHintDialog call, which the reused
     * dialog's OK button pays.
     */
    private Orders mParentPayOrder;
    private Dialog mLoadingDialog;
    private Context mContext;

    /**
     * REQUEST_CODE_PICTURE is the code modifyPicture starts the capture screen with; every result,
     * whatever its code, goes to mOperateHelper.onActivityResult.
     */
    public static final int REQUEST_CODE_PDF = 27;
    public static final int REQUEST_CODE_PICTURE = 28;
    public static final int REQUEST_CODE_REFRESH_PICTURE = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("订单详情");
        mContext = OrderDetailNewActivity.this;
        mOrder = (Orders) getIntent().getSerializableExtra(PARAM_ORDER);
        String barCode = getIntent().getStringExtra(PARAM_BAR_CODE);
        mOperateHelper = OrderOperateHelper.getHelper();
        // With an order extra, the helper is initialised with the order and the views are built at
        // once; otherwise the order must be fetched by barcode.
        if (mOrder != null) {
            mOperateHelper.init(this,mOrder,this);
            initView();
        } else {
            // A blank barcode shows a prompt and returns before loading(), so the screen shows
            // only its title and no request is made.
            if(StringUtils.isBlank(barCode)){
                onShowPrompt("参数错误");
                return;
            }
            // The load state stays up until onRequestSuccess calls loadSuccess or onRequestFail
            // replaces it with a retry view.
            loading();
            mBarCode = barCode;
            mOperateHelper.init(this,this);
            mOperateHelper.requestOrderDetail(barCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(mOperateHelper != null){
            mOperateHelper.onActivityResult( requestCode,resultCode,data);
        }
    }

    /**
     * Within each photo group, sorts the group with PhotoSetComparator only if at least one photo
     * has the alias vehicle_check_photos. The first call creates the adapter and attaches it to
     * lv_insurance_pics; later calls only refresh the adapter with the new groups.
     */
    @Override
    public void bindingUploadImages(ArrayList<ArrayList<UploadPhoto>> datas) {
        if (datas != null) {
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                ArrayList<UploadPhoto> photos = datas.get(i);
                // Null groups are skipped for sorting but stay in the list handed to the adapter.
                if(photos == null) continue;
                boolean needSort = false;
                for(UploadPhoto p:photos){
                    if ("vehicle_check_photos".equals(p.getAlias())) {
                        needSort = true;
                        break;
                    }
                }
                if(needSort){
                    Collections.sort(photos, PhotoSetComparator.getInstance());
                }
            }
        }
        if (mOrderPicAddAdapter == null) {
            mOrderPicAddAdapter = new OrderPicAddAdapter(mContext,datas, new OrderPicAddAdapter.onSelectPic() {
                @Override
                public void onSelectPic(UploadPhoto photo) {
                    // The tapped photo is recorded in the helper before the capture screen opens,
                    // so the helper holds it when onActivityResult is forwarded.
                    mOperateHelper.setCurrUploadPhoto(photo);
                    modifyPicture(photo);
                }
            });
            lv_insurance_pics.setAdapter(mOrderPicAddAdapter);
            // The violation flag is set only when the adapter is created; a later refresh does not
            // revisit it.
            if (mServiceCategory == 7 && mOrder.getService_provider() == Orders.SERVICE_PROVIDER_BANMA) {
                mOrderPicAddAdapter.setIsViolation(true);
            }
        } else {
            mOrderPicAddAdapter.refresh(datas);
        }
        // Static flag that marks the order list for reloading.
        OrdersFragmentActivity.needrefresh = true;

    }

    /**
     * Maps a photo's alias and sort value to the "type" and "is_front" extras for the capture
     * screen. For example, cert_photo with sort 1 gives type 1 and front, while sort 2 gives type
     * 1 and not front. land_mark gives type 6 and front, and any unlisted alias gives type 7 and
     * front.
     */
    private void modifyPicture(UploadPhoto photo) {
        String alias = photo.getAlias();
        int sort = photo.getSort();
        int type = 0;
        boolean isFront = false;
        if("cert_photo".equals(alias)){
            type = 1;
            if(sort == 1) isFront = true;
        } else if("driving_book".equals(alias)){
            type = 2;
            if(sort == 10) isFront = true;
        } else if("vehicle_check_photos".equals(alias)){
            // Sorts are paired as front and back: 30 and 50 give type 3, 40 and 60 give type 4,
            // and 70 and 80 give type 5. For example, sort 60 gives type 4 and is_front false, and
            // any other sort gives type 0 and front.
            if(sort == 30){
                isFront = true;
                type = 3;
            } else if(sort == 50){
                isFront = false;
                type = 3;
            } else if(sort == 40){
                isFront = true;
                type = 4;
            } else if(sort == 60){
                isFront = false;
                type = 4;
            }else if(sort == 70){
                isFront = true;
                type = 5;
            }else if(sort == 80){
                isFront = false;
                type = 5;
            }else{
                isFront = true;
                type = 0;
            }
        } else if("land_mark".equals(alias)){
            type = 6;
            isFront = true;
        } else {
            type = 7;
            isFront = true;
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("type",type);
        map.put("is_front",isFront);
        openActivityForResult(TakePictureWithExplainActivity.class,map,REQUEST_CODE_PICTURE);
    }

    /**
     * The order list is flagged for refresh whether or not the cancel succeeded; the screen is
     * closed only on success.
     */
    @Override
    public void onCancelOrder(boolean isSuccess, int serviceCategory, String barcode) {
        onShowPrompt(isSuccess?"订单取消成功":"订单取消失败");
        MimiOrderFragment.sREFRESH_ORDERS = true;
        if (isSuccess) {
            onBackPressed();
        }
    }

    /**
     * Picks the success screen from the paid order's category, with ProductSuccessToUserActivity
     * as the fallback. For example, category 7 opens WeiZhangPaySuccessActivity with
     * violation_type set to the order's service provider, while category 1 falls to the default
     * and gets hideQrcode = 1.
     */
    @Override
    public void onPaySuccess(Orders order) {
        //支付成功
        int service_category = order.getService_category();
        Intent intent = new Intent();
        Class targetClass = ProductSuccessToUserActivity.class;
        switch (service_category){
            case 7: //违章
                targetClass = WeiZhangPaySuccessActivity.class;
                intent.putExtra("violation_type",order.getService_provider());
                break;
            case 6: //年检
                targetClass = AnnualOrderPaySuccessActivity.class;
                break;
            case 4: //保险
                targetClass = InsuranceOrderSuccessActivity.class;
                break;
            case 18://4S团购
                targetClass = GroupBuy4SPaySuccessActivity.class;
                break;
            default:
                intent.putExtra("hideQrcode", 1);
                break;
        }
        // The target class is set after the switch because each case only chooses the class and
        // adds extras.
        intent.setClass(mContext,targetClass);
        intent.putExtra("order",order);
        startActivity(intent);
        // Finishing here takes the detail screen off the back stack, so going back from the
        // success screen skips it.
        finish();
        AnimUtil.leftOut(mContext);
    }

    @Override
    public void onPayParentOrder(Orders order) {
        showParentOrderHintDialog(order);
    }

    private void showParentOrderHintDialog(final Orders order) {
        // The message is rebuilt on every call from the order's barcode and trade sum, so the
        // reused dialog always shows the current order's figures.
        String content = "检测该订单属于总订单" + order.getBarcode() + "，需支付总订单"+order.getTrade_sum()+"元。";
        // The dialog is built once. Its OK callback pays the order from the latest call, and later
        // calls only replace the text shown.
        mParentPayOrder = order;
        if(parentOrderPayHintDialog == null){
            parentOrderPayHintDialog = DialogView.confirmDialog(mContext, "提醒", content, "确定", "取消", new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    mOperateHelper.payForUser(mParentPayOrder);
                }

                @Override
                public void onCancelClick() {

                }
            });
        }else{
            // The content view is looked up in the dialog's own view tree, not the activity's.
            TextView tvContent = (TextView)parentOrderPayHintDialog.findViewById(R.id.tv_content);
            tvContent.setText(content);
        }
        parentOrderPayHintDialog.show();
    }

    /**
     * Each type updates views from sections that initView inflated into this activity, looking
     * them up by id across the whole activity. The image cases show the default drawable both
     * while loading and on failure.
     */
    @Override
    public void uploadFileSuccess(int type,String url) {
        switch (type) {
            case 1://电子保单
                bindingImage(R.id.iv_picc_public_subscribe_image, R.drawable.pic_banner_default, url);
                View tvPicHint = findViewById(R.id.tv_picc_pic_desc);
                // GONE removes the upload hint's space once the policy image is shown.
                tvPicHint.setVisibility(View.GONE);
                break;
            case 2://行驶证正面
                bindingImage(R.id.iv_driving_license_front, R.mipmap.pic_driving_license_font, url);
                break;
            case 3://行驶证反面
                bindingImage(R.id.iv_driving_license_back, R.mipmap.pic_driving_license_back, url);
                break;
            case 4://车牌照
                bindingImage(R.id.iv_insurance_license, R.drawable.pic_banner_default, url);
                View guaranteeArea = findViewById(R.id.ll_guarantee_area);
                // INVISIBLE hides the guarantee area but keeps its space in the layout.
                guaranteeArea.setVisibility(View.INVISIBLE);
                break;
            case 5://交强险保单
                TextView tvInsuranceOrderTitle = (TextView) findViewById(R.id.tv_insurance_order_title);
                tvInsuranceOrderTitle.setText("交强险保单（文件已上传）");
                break;
        }
        OrdersFragmentActivity.needrefresh = true;
    }

    @Override
    public void onUploadICBCSuccess(String bank_card_number) {
        TextView tvBankNo = (TextView) findViewById(R.id.tv_bank_card_number);
        // The bank card view exists only when the section holding it was inflated, hence the null
        // check.
        if (tvBankNo != null) {
            tvBankNo.setText(bank_card_number);
        }
        OrdersFragmentActivity.needrefresh = true;
    }

    /**
     * Only stores the picked code in the helper; nothing is shown here.
     */
    @Override
    public void onSelectAnnualInspectPicCode(int picCode) {
        mOperateHelper.setAnnualInspectPicCode(picCode);
    }

    @Override
    public void onSetGdPublicSubscribe() {
        mOperateHelper.setGDPiccSubscribe(true);
    }

    /**
     * Result of the barcode request; the helper was initialised without an order, so it receives
     * one through setOrder before initView runs its binding calls.
     */
    @Override
    public void onRequestSuccess(Object object) {
        mOrder = (Orders) object;
        mOperateHelper.setOrder(mOrder);
        initView();
        loadSuccess();
    }

    @Override
    public void onRequestFail(int code, String msg) {
        // The failure code and message are not shown; the retry button re-enters the load state
        // and requests the stored barcode again.
        loadFail("请求失败","","点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading();
                mOperateHelper.requestOrderDetail(mBarCode);
            }
        });
    }

    private void initView() {
        mServiceCategory = mOrder.getService_category();
        // mInflater must be set here, before any section is built, because inflateLayout uses it.
        mInflater = LayoutInflater.from(mContext);
        //根据该订单类型填充视图
        switch (mServiceCategory) {
            case 1://低耗
                dealProductItemView();
                dealOrderDeviceView();
                dealDeliveryMsgView();
                break;
            case 2://金属板
                dealMetalPlateView();
                break;
            case 4://保险
                dealInsuranceCommissions();
                dealInsuranceView();
                break;
            case 6:// 年检
                dealAnnualInspectView();
                break;
            case 7:// 违章
                dealViolationView();
                break;
            // Categories 5 and 10 share the claim-settlement sections.
            case 5:// 保险理赔
            case 10:
                dealClaimSettlementView();
                break;
            // Category 13 adds no sections in this method and is also excluded from the status
            // binding below; its helper only receives the order and this activity.
            case 13: //信用卡贷款
                OrderCreditCardHelper.getHelper().init(mOrder,OrderDetailNewActivity.this);
                break;
            case 11: //汽车贷款
                dealAutoLoanView();
                break;
            case 14: //二手车
                dealSecondHandAutoView();
                break;
            case 18:
                dealServiceCategory18View();
                break;

        }
        //初始化更多按钮
        List<String> optionList = OrderHelper.initDetailMoreOperator(mOrder);
        // An empty option list hides the operator button instead of showing an empty menu.
        if (!optionList.isEmpty()) {
            initOperator("更多");
            // The array is captured for the listener, and showMoreOperatorDialog maps the chosen
            // position back to its label in this same array.
            final String[] options = optionList.toArray(new String[]{});
            tv_operator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOperatorDialog(options);
                }
            });
        } else {
            tv_operator.setVisibility(View.GONE);
        }
        if(mServiceCategory != 13){
            //绑定订单状态
            bindingOrderDetailAndStatus();
        }
    }

    //4s 集团购买
    private void dealServiceCategory18View(){
        // Sections stack in the order of these calls: group-buy code first, then the service
        // option details, then the 4S product info.
        addViewToParent(inflateLayout(R.layout.include_group_buy_code));//团购码 电话 到期时间
        addViewToParent(inflateLayout(R.layout.inlcude_service_option_info));//服务项目明细
        addViewToParent(inflateLayout(R.layout.include_4s_service_product_info));//Top
        Order4SHelper.getHelper().init(mOrder,this);
    }

    //年检视图
    private void dealAnnualInspectView() {
        addViewToParent(inflateLayout(R.layout.include_annual_driving_license_and_guarantee));//驾驶证
        addViewToParent(inflateLayout(R.layout.include_order_annual_inspect_layout));//底部上传年检
        OrderAnnualInspectHelper.getHelper().init(OrderDetailNewActivity.this,mOrder,this);
    }

    //汽车贷款
    private void dealAutoLoanView(){
        addViewToParent(inflateLayout(R.layout.include_auto_loan_msg));//汽车贷款信息
        OrderSecondHandHelper.getHelper().init(mOrder,this);
    }

    //二手车
    private void dealSecondHandAutoView(){
        addViewToParent(inflateLayout(R.layout.include_order_vehicle_service_platform));//平台回访人，经纪人
        addViewToParent(inflateLayout(R.layout.include_auto_loan_msg));//汽车贷款信息
        OrderSecondHandHelper.getHelper().init(mOrder,this);
    }

    //保险理赔服务 视图
    private void dealClaimSettlementView() {
        addViewToParent(inflateLayout(R.layout.include_order_explain)); //订单说明
        addViewToParent(inflateLayout(R.layout.include_order_auto_msg));//车辆信息
        mClaimSettlementHelper = OrderClaimSettlementHelper.getHelper();
        mClaimSettlementHelper.init(mOrder,this);
        mClaimSettlementHelper.bindingExplain();
        mClaimSettlementHelper.initAutoMsg();
    }

    /**
     * Builds the product-item and vehicle sections; the status events for category 2 are bound
     * later in bindingOrderDetailAndStatus.
     */
    private void dealMetalPlateView(){
        dealProductItemView();
        addViewToParent(inflateLayout(R.layout.include_order_auto_msg));//车辆信息
        mClaimSettlementHelper = OrderClaimSettlementHelper.getHelper();
        mClaimSettlementHelper.init(mOrder,this);
        mClaimSettlementHelper.initAutoMsg();
    }


    //违章处理的视图
    private void dealViolationView() {
        addViewToParent(inflateLayout(R.layout.include_violation_info_layout));//违章类型，信息及扣分
        // The picture section exists only for the BANMA provider, and lv_insurance_pics is
        // assigned before dealUploadImageData runs.
        if (mOrder.getService_provider() == Orders.SERVICE_PROVIDER_BANMA) {
            View pictureView = inflateLayout(R.layout.include_insurance_pic);
            lv_insurance_pics = (ListViewInScrollView) pictureView.findViewById(R.id.lv_insurance_pics);
            addViewToParent(pictureView);//图片
            mOperateHelper.dealUploadImageData();
        }
        addViewToParent(inflateLayout(R.layout.include_order_weizhang_msg));//代办流程，预计金额
        OrderViolationHelper.getHelper().init(OrderDetailNewActivity.this, mOrder, this);
    }

    //低耗视图
    private void dealProductItemView() {
        addViewToParent(inflateLayout(R.layout.include_product_items));
        mOperateHelper.bindingProductItemData();
    }

    //低耗设备视图
    private void dealOrderDeviceView() {
        View view = inflateLayout(R.layout.include_order_devices);
        addViewToParent(view);
        // The device section is added but starts hidden.
        view.setVisibility(View.GONE);
        mOperateHelper.bindingOrderDevices();
    }

    //发货详情
    private void dealDeliveryMsgView() {
        addViewToParent(inflateLayout(R.layout.include_order_delivery_msg));
        mOperateHelper.bindingProductDeliveryData();
    }

    //保险服务 视图
    private void dealInsuranceView() {
        // Inflation order differs from display order; the addViewToParent calls below place the
        // electronic policy first and the vehicle info last. lv_insurance_pics is taken from the
        // picture section before dealUploadImageData runs, and the insurance helper is registered
        // with the operate helper at the end.
        View pictureView = inflateLayout(R.layout.include_insurance_pic);
        View priceView = inflateLayout(R.layout.include_insurance_price);
        View insuranceCarView = inflateLayout(R.layout.include_insurance_auto_msg);
        lv_insurance_pics = (ListViewInScrollView) pictureView.findViewById(R.id.lv_insurance_pics);
        View electronicPolicyView = inflateLayout(R.layout.include_electronic_policy_pdf);

        View piccPublicSubscribeView = inflateLayout(R.layout.include_picc_public_subscribe_layout);
        addViewToParent(electronicPolicyView);//电子保单
        addViewToParent(piccPublicSubscribeView);
        addViewToParent(pictureView);//证件申请照片
        addViewToParent(priceView);//车险价格
        addViewToParent(insuranceCarView);//车辆信息
        mOperateHelper.dealUploadImageData();
        mInsuranceHelper = OrderInsuranceHelper.getHelper();
        mInsuranceHelper.init(mOrder,OrderDetailNewActivity.this,this);
        mOperateHelper.setInsuranceHelper(mInsuranceHelper);
    }


    //保险佣金
    private void dealInsuranceCommissions(){
        // For category 4 this runs before dealInsuranceView, so the commissions section sits above
        // the insurance sections.
        addViewToParent(inflateLayout(R.layout.include_commissions_in_order));
        mOperateHelper.bindingInsuranceCommissions();
    }

    //绑定订单详情之订单状态
    private void bindingOrderDetailAndStatus() {
        mOperateHelper.bindingOrderDetailStatus();
        if (mServiceCategory == 2) {
            if(mClaimSettlementHelper == null){
                mClaimSettlementHelper = OrderClaimSettlementHelper.getHelper();
            }
            mClaimSettlementHelper.init(mOrder,this);
            mClaimSettlementHelper.bindingStatusEvent();
        }
    }

    //点击更多按钮
    private void showMoreOperatorDialog(final String[] optionArray) {
        if (mMoreOperatorDialog != null) {
            mMoreOperatorDialog.dismiss();
            mMoreOperatorDialog = null;
        }
        mMoreOperatorDialog = DialogUtil.singleSeleteDialog(mContext, "更多操作", optionArray, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                mOperateHelper.operateMore(optionArray[position]);
            }
        });
        mMoreOperatorDialog.show();
    }

    /**
     * Every section is full width with a 10dp top margin, converted to pixels for the device; the
     * caller's inflated layout params are replaced.
     */
    private void addViewToParent(final View view) {
        int padd = Utils.dip2px(this, 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = padd;
        view.setLayoutParams(lp);
        ll_order_content.addView(view);
    }

    private void bindingImage(int resId, final int defaultImgId, String url) {
        ImageView iv = (ImageView) findViewById(resId);
        BitmapUtils.display(iv, url,defaultImgId,defaultImgId);
    }

    private View inflateLayout(int resId) {
        // Passing the container without attaching to it returns the inflated view itself, with
        // params sized for a LinearLayout; addViewToParent does the attaching.
        return mInflater.inflate(resId, ll_order_content, false);
    }

    @Override
    public void onShowPrompt(String msg) {
        ToastUtil.showShort(OrderDetailNewActivity.this, msg);
    }

    /**
     * Any current loading dialog is closed first so only one exists; hideLoading tolerates repeat
     * calls because it nulls the field.
     */
    @Override
    public void showLoading(String msg) {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext,msg);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * The helper is destroyed and set to null so a later onActivityResult skips forwarding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mOperateHelper != null){
            mOperateHelper.onDestroy();
            mOperateHelper = null;
        }
    }


}
