/*
 * Runs the order form for one vehicle insurance quote. onCreate obtains an Auto and an
 * InsuranceCompany, either from intent extras or, when type is 1, by fetching a quote. bindingMsg
 * then fills the owner, insured-person and applicant sections with masked text, sets the start
 * dates and shows the total fee. requestLastedOrderInfo later fills any field still blank from the
 * plate's latest order. The checkbox listeners copy data between sections and keep the invoice
 * title in step. On submit, checkParam runs the validators in order, and submitOrder swaps each
 * '*'-containing field back to the value stored on the Auto before it posts the order and opens
 * the success screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.ShopContact;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_fill_order_new)
public class InsuranceFillOrderNewActivity extends BaseActivity {
    /**
     * Extra key for the Serializable Auto. It is read only on the path where type is not 1.
     */
    public static final String PARAM_AUTO = "auto";

    @ViewInject(R.id.tv_auto_model_msg) //车辆车型描述
            TextView tv_auto_model_msg;
    @ViewInject(R.id.tv_auto_license) //车牌号
            TextView tv_auto_license;
    @ViewInject(R.id.iv_auto_brand_logo) //车辆品牌logo
    private ImageView iv_auto_brand_logo;
    @ViewInject(R.id.et_master_name_value)  //车主名字
            EditText et_master_name_value;
    @ViewInject(R.id.tv_certification_type_value) //车主证件类型
            TextView tv_certification_type_value;
    @ViewInject(R.id.rl_master_certification_type)  //选择车主证件类型
            View rl_master_certification_type;
    @ViewInject(R.id.et_certification_num_value)  //车主证件号码
            EditText et_certification_num_value;


    @ViewInject(R.id.cb_insurance_cover_same_master) //车主是否是被保险人
            CheckBox cb_insurance_cover_same_master;
    @ViewInject(R.id.et_cover_name_value)     //被保险人
            EditText et_cover_name_value;
    @ViewInject(R.id.tv_cover_certification_type_value)   //被保险人证件类型
            TextView tv_cover_certification_type_value;
    @ViewInject(R.id.et_cover_certification_num_value)   //被保险人证件号码
            EditText et_cover_certification_num_value;
    @ViewInject(R.id.et_cover_email_value)   //被保险人邮箱
            EditText et_cover_email_value;
    @ViewInject(R.id.rl_insured_mobile)   //修改被保险人的手机
            View rl_insured_mobile;
    @ViewInject(R.id.et_insured_mobile_value)   //被保险人的手机
            EditText et_insured_mobile_value;
    @ViewInject(R.id.rl_insured_email)   //修改被保险人的邮箱
            View rl_insured_email;
    @ViewInject(R.id.clv_insured_email_line)   //被保险人邮箱分割线
            View clv_insured_email_line;
    @ViewInject(R.id.clv_insured_mobile_line)   //被保险人手机分割线
            View clv_insured_mobile_line;
    @ViewInject(R.id.tv_insured_hint_msg)
    TextView tv_insured_hint_msg;

    @ViewInject(R.id.et_invoice_value)  //发票抬头名称
            EditText et_invoice_value;

    @ViewInject(R.id.tv_insurance_business_date_value)  //商业险起保日期
            TextView tv_insurance_business_date_value;
    @ViewInject(R.id.rl_business_insurance_start_date)
    View rl_business_insurance_start_date; //商业险起保日期控件

    @ViewInject(R.id.tv_insurance_drive_accident_date_value)  //意外险起保日期
            TextView tv_insurance_drive_accident_date_value;
    @ViewInject(R.id.rl_drive_accident_insurance_start_date)
    View rl_drive_accident_insurance_start_date; //意外险起保日期控件

    @ViewInject(R.id.tv_insurance_force_date_value)  //交强险起保日期
            TextView tv_insurance_force_date_value;
    @ViewInject(R.id.rl_force_start_date)
    View rl_force_start_date; //交强险起保日期控件
    @ViewInject(R.id.clv_insurance_expire_line)
    View clv_insurance_expire_line; //交强险起保日期下划线

    @ViewInject(R.id.et_remark_value)   //订单备注
            EditText et_remark_value;

    @ViewInject(R.id.ll_guarantee_slip_region)
    LinearLayout ll_guarantee_slip_region;

    //投保人信息区域
    @ViewInject(R.id.rl_applicant_msg_area)
    View rl_applicant_msg_area;

    @ViewInject(R.id.et_recipient_name_value)  //收件人姓名
            EditText et_recipient_name_value;
    @ViewInject(R.id.et_recipient_mobile_value)  //收件人手机号码
            EditText et_recipient_mobile_value;
    @ViewInject(R.id.tv_recipient_address_value)  //收件人地址
            TextView tv_recipient_address_value;
    @ViewInject(R.id.et_recipient_address_detail_value) //收件人详细地址
            EditText et_recipient_address_detail_value;

    //收件地址；弹出选择收件地址控件
    @ViewInject(R.id.rl_delivery_operator_region)
    View rl_delivery_operator_region;

    @ViewInject(R.id.tv_insurance_delivery)
    TextView tv_insurance_delivery; //配送标题

    @ViewInject(R.id.sbt_deliver_event)
    SwitchButton sbt_deliver_event; //配送按钮

    @ViewInject(R.id.rg_delivery_method)
    RadioGroup rg_delivery_method;  //收件地址选择

    @ViewInject(R.id.rb_delivery_to_shop)
    RadioButton rb_delivery_to_shop;

    @ViewInject(R.id.tv_insurance_total_fee_value)  //订单的总额
            TextView tv_insurance_total_fee_value;
    @ViewInject(R.id.tv_order_detail) //订单总额的备注说明
            TextView tv_order_detail;

    @ViewInject(R.id.bt_event)  //订单提交按钮
            Button bt_event;

    @ViewInject(R.id.cb_insurance_person)  //投保人与车主相同
            CheckBox cb_insurance_person;
    @ViewInject(R.id.cb_same_cover)
    CheckBox cb_same_cover; //投保人与被保险人相同

    @ViewInject(R.id.tv_mimi_protocol)
    TextView tv_mimi_protocol; //米米交易协议展示内容

    //投保人证件相关
    @ViewInject(R.id.im_insure_identify) //点击识别，调起相机拍照识别
            ImageView im_insure_identify;
    @ViewInject(R.id.tv_insure_certification_type_value)
    TextView tv_insure_certification_type_value;  //投保人证件类型
    @ViewInject(R.id.et_insure_certification_num_value) //投保人证件号码
            EditText et_insure_certification_num_value;

    @ViewInject(R.id.im_cover_identify)   //被保险人图片 识别
            ImageView im_cover_identify;

    @ViewInject(R.id.et_insure_name_value)  //投保人姓名
            EditText et_insure_name_value;
    @ViewInject(R.id.v_arrow_drive_accident)  //驾意险起保日期的箭头
            View v_arrow_drive_accident;

    @ViewInject(R.id.v_arrow_business)  //商业险的箭头
            ImageView v_arrow_business;

    @ViewInject(R.id.et_applicant_mobile_value) //投保人信息中，电话栏
            EditText et_applicant_mobile_value;

    @ViewInject(R.id.et_applicant_email_value)  //投保人信息中，邮箱栏
            EditText et_applicant_email_value;

    /**
     * Holds the activity itself. The anonymous callbacks use it for toasts and dialogs.
     */
    private Context mContext;
    /**
     * Certificate-type picker. It is kept so that opening it again dismisses the previous instance
     * first.
     */
    private Dialog mListDialog;
    /**
     * Start-date picker. It follows the same dismiss-before-recreate rule as mListDialog.
     */
    private Dialog mTimeDialog;
    /**
     * Loaded asynchronously by choiceAddressPicker and null until its callback has delivered it.
     * The address row can only open the picker after that.
     */
    private RegionsPicker mPicker;
    private InsuranceCompany mInsuranceCompany;
    private Auto mAuto;

    /**
     * Progress dialog shown while the order is posted. hideLoading dismisses it on success and on
     * failure.
     */
    private Dialog mLoadingDialog;
    /**
     * Province, city and district ids for delivery. bindingDeliveryMsg resets them to blank before
     * each refill, and the region picker also writes them. checkDeliveryInfo rejects the order
     * when any of the three is blank while delivery is on.
     */
    private String mProvinceId;
    private String mCityId;
    private String mDistrictId;
    /**
     * Delivery fee from the system setting. The delivery switch sets it to 0 when turned off and
     * re-reads it when turned on, so bindingOrderTradeSum only adds a fee that is currently
     * active.
     */
    private float mDeliveryFee;
    /**
     * Current time in milliseconds joined to the shop id, built once in bindingMsg. submitOrder
     * sends it as device_request_id, so every submit from this screen instance carries the same
     * value.
     */
    private String mDeviceRequestId;

    public static final String PARAM_INSURANCE_COMPANY = "insurance_company";
    public static final String PARAM_INSURANCE_PACKAGE = "insurance_package";
    private int mNeedClosePaperPolicy; //是否关闭纸质保单
    /**
     * Index 0 maps to certificate code 1 and index 1 to code 2. bindingCertificationData adds 1 to
     * the picked position, so picking the second entry stores code 2.
     */
    private String[] CertificationTypeArray = new String[]{"身份证", "组织机构代码证"};
    /**
     * This field and the next two come from the latest order, and only on ORDER_TYPE_NORMAL.
     * bindingDeliveryMsg(false) reads them to prefill the to-user delivery address.
     */
    private String mOrderDeliveryConsignee;  //收件人姓名
    private String mOrderDeliveryMobile;    //收件人手机号码
    private RegionShow mOrderDeliveryRegion;
    public static final int ORDER_TYPE_NORMAL = 1;
    public static final int ORDER_TYPE_AUTO = 2;
    /**
     * Picks which branches of binding, validation and submission apply. AUTO adds the applicant
     * section, while NORMAL adds insured mobile and email and previous-order delivery data.
     */
    private int mOrderType = ORDER_TYPE_AUTO;

    public static final String PARAM_ORDER_TYPE = "order_type";

    /**
     * bindingMsg briefly stores milliseconds here. bindingInsuranceTime then overwrites each date
     * field with seconds, and checkParam and submitOrder read them as seconds. Zero or less means
     * no date has been chosen.
     */
    private long mForceStartDate; //交强险
    private long mBusinessStartDate; //商业险
    private long mDriveAccidentStartDate; //乘客意外险
    private Categorie mCategory;  //品类

    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_GIFT_SERVICES = "giftServices";
    public static final String PARAM_GIFT_SERVICES_A = "giftServicesa";
    public static final String PARAM_GIFT_SERVICES_B = "giftServicesb";
    /**
     * Set in bindingMsg when the quote's jia_yi_xian value is above 0.
     */
    private boolean isChooseJiaYiXian; //是否选择了驾意险

    /**
     * Certificate type codes: 0 means not chosen yet, 1 is the ID-card label and 2 is the
     * organization-code label. The validators reject 0 for the owner and anything other than 1 or
     * 2 for the insured person and the applicant.
     */
    private int mMasterCerType;  //车主证件类型
    private int mCoverCerType; //被保人证件类型
    private int mApplicantCerType;  //投保人证件类型

    /**
     * A value of 1 makes onCreate fetch the quote by price_request_id and price_id instead of
     * reading extras. Any other value, including the default 0, uses the extras.
     */
    public int type = 0;
    public String price_request_id;
    public String price_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before type is read, so any values the router supplies are in place for
        // the branch below.
        ARouter.getInstance().inject(this);
        initTitle("填写订单");
        mContext = this;
        // Passing true only starts loading the region picker and never shows it. Loading early
        // means the address row usually has a picker ready by the time it is tapped.
        choiceAddressPicker(true);

        // With type 1, the quote is fetched by price_request_id and price_id, and the company
        // object is built from the quote's company value. Otherwise auto and company must arrive
        // as intent extras. Binding happens only after one of these paths succeeds, and a failed
        // fetch closes the screen.
        if (type == 1) {
            DPUtils.getPriceRequestResult(this, price_request_id, price_id, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Gson gson = new Gson();
                    try {
                        // The response's "price" object is deserialized as the Insurance quote,
                        // and its nested "auto" object as the Auto.
                        JSONObject priceObj = new JSONObject(data.toString()).optJSONObject("price");
                        Insurance insurance = gson.fromJson(priceObj.toString(), Insurance.class);

                        JSONObject autoObj = priceObj.optJSONObject("auto");
                        mAuto = gson.fromJson(autoObj.toString(), Auto.class);
                        // The company object is assembled locally, and the quote's company value
                        // is copied into _id, id and submit_company. Later code reads getId() as
                        // the company id, for example 0, 1 or 2, in bindingInvoiceTitle and
                        // changeCoverMsg.
                        mInsuranceCompany =  new InsuranceCompany();
                        mInsuranceCompany.set_id(insurance.getCompany());
                        mInsuranceCompany.setId(insurance.getCompany());
                        mInsuranceCompany.setSubmit_company(insurance.getCompany());
                        mInsuranceCompany.setInsurance(insurance);
                        // Binding must happen before the latest-order lookup, because
                        // fillOrderInfoIfNeed only fills fields that bindingMsg left blank.
                        bindingMsg();
                        requestLastedOrderInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showShort(mContext, "参数错误");
                        finish();
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    ToastUtil.showShort(mContext, "参数错误");
                    finish();
                }
            });
        } else {
            Intent intent = getIntent();
            mAuto = (Auto) intent.getSerializableExtra(PARAM_AUTO);
            mInsuranceCompany = (InsuranceCompany) intent.getSerializableExtra(PARAM_INSURANCE_COMPANY);
            // Both objects are needed by almost every method, so a missing extra ends the screen
            // here rather than failing later on a null.
            if (mAuto == null || mInsuranceCompany == null) {
                ToastUtil.showShort(mContext, "参数错误");
                finish();
                return;
            }
            bindingMsg();
            requestLastedOrderInfo();
        }

        // In the type 1 path this runs while the fetch is still pending, so the hint dialog can
        // appear before any field is bound.
        if (!vipServiceValid()) {
            showVipHintDialog(false, true);
        }
    }

    /**
     * Looks up the most recent order for the vehicle's plate and merges it into the form. Nothing
     * is requested without a non-blank plate, and a failed lookup leaves the form exactly as
     * bindingMsg filled it.
     */
    private void requestLastedOrderInfo() {
        AutoLicense license = mAuto.getAuto_license();
        String plateNum = "";
        if (license != null) {
            plateNum = license.getString();
        }
        if (StringUtils.isNotBlank(plateNum)) {
            DPUtils.getLastedOrderByLicense(mContext, plateNum, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    fillOrderInfoIfNeed((Orders) data);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {

                }
            });
        }
    }

    /**
     * Fills only fields that are still blank, so values bound from the Auto and anything the user
     * typed take priority over the previous order. The insured email and mobile and the saved
     * delivery data are taken only for ORDER_TYPE_NORMAL.
     */
    private void fillOrderInfoIfNeed(Orders orders) {
        String invoice = orders.getInvoice();  //发票抬头
        String invoiceText = et_invoice_value.getText().toString();
        if (StringUtils.isBlank(invoiceText)) {
            et_invoice_value.setText(invoice);
        }

        String modifiedInsuranceName = orders.getModified_insurance_name();  //被保险人姓名
        String modifiedInsuranceCertNo = orders.getModified_insurance_cert_no(); //被保险人证件号
        int modifiedInsuranceCType = orders.getModified_insurance_cert_type();//被保险人证件类型
        String modifiedInsuranceEmail = orders.getModified_insurance_email(); //被保险人邮箱
        String modifiedInsuranceMobile = orders.getModified_insurance_mobile();//被保险人手机号

        String modifiedOwnerName = orders.getModified_owner_name(); //车主姓名
        String modifiedOwnerCertNo = orders.getModified_owner_cert_no(); //车主证件号
        int modifiedOwnerCType = orders.getModified_owner_cert_type(); //车主证件类型

        //车主信息
        String certTypeText = tv_certification_type_value.getText().toString();
        String masterNameText = et_master_name_value.getText().toString();
        String certNoText = et_certification_num_value.getText().toString();

        //被保险人信息
        String coverNameText = et_cover_name_value.getText().toString();
        String coverCertTypeText = tv_cover_certification_type_value.getText().toString();
        String coverCertNOText = et_cover_certification_num_value.getText().toString();

        //车主信息填充
        if (StringUtils.isBlank(masterNameText)) {
            et_master_name_value.setText(modifiedOwnerName);
        }
        // The owner type label is usually set already by bindingAutoMaster. It is blank here only
        // when the Auto's owner certificate type was neither 1 nor 2.
        if (StringUtils.isBlank(certTypeText)) {
            // Any code other than 1 shows the organization label, and the code itself is stored
            // unchanged in mMasterCerType.
            String ownerCertTypeText = modifiedOwnerCType == 1 ? "身份证" : "组织机构代码";
            mMasterCerType = modifiedOwnerCType;
            tv_certification_type_value.setText(ownerCertTypeText);
        }
        if (StringUtils.isBlank(certNoText)) {
            et_certification_num_value.setText(modifiedOwnerCertNo);
        }

        //被保险人信息填充
        if (StringUtils.isBlank(coverNameText)) {
            et_cover_name_value.setText(modifiedInsuranceName);
        }
        if (StringUtils.isBlank(coverCertTypeText)) {
            String coverCertTypeStr = modifiedInsuranceCType == 1 ? "身份证" : "组织机构代码";
            mCoverCerType = modifiedInsuranceCType;
            tv_cover_certification_type_value.setText(coverCertTypeStr);
        }
        if (StringUtils.isBlank(coverCertNOText)) {
            et_cover_certification_num_value.setText(modifiedInsuranceCertNo);
        }
        if (mOrderType == ORDER_TYPE_NORMAL) {
            String coverEmailText = et_cover_email_value.getText().toString();
            String coverMobileText = et_insured_mobile_value.getText().toString();
            if (StringUtils.isBlank(coverEmailText)) {
                et_cover_email_value.setText(modifiedInsuranceEmail);
            }
            if (StringUtils.isBlank(coverMobileText)) {
                et_insured_mobile_value.setText(modifiedInsuranceMobile);
            }
        }
        // The delivery values are only stored here and are not displayed. They appear when
        // bindingDeliveryMsg(false) runs, for example after the to-user radio button is chosen.
        Delivery orderDelivery = orders.getDelivery();
        if (mOrderType == ORDER_TYPE_NORMAL && orderDelivery != null) {
            //收件人信息
            mOrderDeliveryConsignee = orderDelivery.getConsignee();
            mOrderDeliveryMobile = orderDelivery.getMobile();
            mOrderDeliveryRegion = orderDelivery.getRegion(); //填写订单初始化时候的收件区域赋值
        }

    }

    /**
     * Both icons open the same image selector with identical options. Only the request code
     * differs: 1000 feeds the insured-person fields and 1001 feeds the applicant fields in
     * onActivityResult.
     */
    @Event({R.id.im_insure_identify, R.id.im_cover_identify})
    private void identify(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scan_type", 0);
        params.put("param_support_capture", true);
        params.put("identify_and_offer", true);
        params.put("identify_and_return_data", true);
        params.put("back_image_uri", true);
        params.put("maxPic", 1);

        switch (v.getId()) {
            case R.id.im_cover_identify:
                //调起相机拍照识别
                params.put("identifyFaceType", 0);
                openActivityForResult(MultiImageSelActivity.class, params, 1000);
                break;
            case R.id.im_insure_identify:
                params.put("identifyFaceType", 0);
                openActivityForResult(MultiImageSelActivity.class, params, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is applied only when the selector finished with RESULT_OK, returned data and
        // included a ScanObject; any other result changes nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            ScanObject scanObj = (ScanObject) data.getSerializableExtra("scanObject");
            if (scanObj != null) {
                // Unchecking comes before the text is written because the checkbox listener calls
                // changeCoverMsg(false), which rewrites the insured fields from the Auto. Writing
                // the scanned values afterwards keeps them from being overwritten.
                cb_insurance_cover_same_master.setChecked(false); //被保险人相同的按钮恢复为false
                cb_insurance_cover_same_master.setButtonDrawable(R.mipmap.ico_radiod);
                cb_insurance_cover_same_master.setTextColor(getResources().getColor(R.color.col_86));
                String num = scanObj.getNum();
                // A missing scanned number or name becomes an empty string, so the field is
                // cleared rather than left with the old value.
                if (StringUtils.isBlank(num)) {
                    num = "";
                }
                String name = scanObj.getName();
                if (StringUtils.isBlank(name)) {
                    name = "";
                }
                et_cover_certification_num_value.setText(num);
                et_cover_name_value.setText(name);
                // A scan always counts as an ID card, so the insured type code becomes 1 whatever
                // the previous selection was.
                tv_cover_certification_type_value.setText("身份证");
                mCoverCerType = 1;
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            ScanObject scanObj = (ScanObject) data.getSerializableExtra("scanObject");
            if (scanObj != null) {
                //投保人等一些信息栏
                cb_same_cover.setChecked(false);
                cb_same_cover.setButtonDrawable(R.mipmap.ico_radiod);
                cb_same_cover.setTextColor(getResources().getColor(R.color.col_86));
                cb_insurance_person.setChecked(false);
                cb_insurance_person.setButtonDrawable(R.mipmap.ico_radiod);
                cb_insurance_person.setTextColor(getResources().getColor(R.color.col_86));
                String num = scanObj.getNum();
                if (StringUtils.isBlank(num)) {
                    num = "";
                }
                String name = scanObj.getName();
                if (StringUtils.isBlank(name)) {
                    name = "";
                }
                et_insure_certification_num_value.setText(num);
                et_insure_name_value.setText(name);
                tv_insure_certification_type_value.setText("身份证");
                mApplicantCerType = 1;
            }
        }
    }

    private void bindingMsg() {
        // Variable.getShop() must already be set. Its id is also used below for the paper-protocol
        // check and the payment mode.
        mDeviceRequestId = System.currentTimeMillis() + Variable.getShop().get_id();

        Insurance insurance = mInsuranceCompany.getInsurance();

        //从系统设置信息中获取
        SystemSetting systemSetting = Variable.getSystemSetting();
        // The system setting must be non-null. Its delivery fee is read again a few lines below,
        // so the value that initView's switch listener starts from is the same either way.
        mDeliveryFee = systemSetting.getTransport_sum_insurance();
        mNeedClosePaperPolicy = systemSetting.getIs_close_the_paper_policy();


        int isIncludeDriveAccident = insurance.getJia_yi_xian();
        isChooseJiaYiXian = isIncludeDriveAccident > 0;  //是否包含乘客险
        Created nextForceStartObj = insurance.getNext_force_start_date(); //交强险
        Created NextBusinessStartObj = insurance.getNext_business_start_date(); //商业险
        // A missing date object counts as 0 seconds, which later shows the "请选择时间" placeholder and
        // fails checkParam for a required date.
        long nextForceStartDate = nextForceStartObj == null ? 0 : nextForceStartObj.getSec();

        long nextBusinessStartDate = NextBusinessStartObj == null ? 0 : NextBusinessStartObj.getSec();
        String autoModelName = StringUtils.isBlank(mAuto.getInsurance_model_name()) ? "" : mAuto.getInsurance_model_name();

        // The quote's dates are in seconds and are multiplied by 1000 because bindingInsuranceTime
        // formats milliseconds. For example, 86400 seconds becomes 86,400,000 ms, and
        // bindingInsuranceTime stores 86400 back into the field.
        mBusinessStartDate = nextBusinessStartDate * 1000;
        mForceStartDate = nextForceStartDate * 1000;

        // Repair shops get no protocol link. Other shops see the HTML-styled agreement text, and
        // tapping it opens the policy screen through onEvent.
        if (Variable.getShop()._checkShopType(Shop.Mold.REPAIR_SHOP)) {
            tv_mimi_protocol.setVisibility(View.GONE);
        } else {
            tv_mimi_protocol.setText(Html.fromHtml("提交订单即视为您认可<font color=\"#06c15a\">《米米商户合作政策》</font>"));
        }

        tv_auto_model_msg.setText(autoModelName);

        mDeliveryFee = Variable.getSystemSetting().getTransport_sum_insurance(); //配送费用信息

        int isJiaYiXian = insurance.getJia_yi_xian();
        int isPaymentTotalCost = Variable.getShop().getIs_payment_total_cost();
        //子view的填充； 我们的车辆信息
        initView();
        // bindingInvoiceTitle attaches the applicant-name watcher before
        // bindingApplicantPersonInfoIfNeed writes the applicant name. On ORDER_TYPE_AUTO that
        // write is copied straight into the invoice title.
        bindingInvoiceTitle();
        bindingOrderTradeSum(false);
        bindingPaperPolicy();
        bindingAutoMsg();

        //交强险起保日期
        bindingInsuranceTime(0, mForceStartDate);
        //商业险起保日期
        bindingInsuranceTime(1, mBusinessStartDate);
        // The accident-insurance date row is shown only when the quote includes that cover.
        // Otherwise the row is hidden and mDriveAccidentStartDate stays 0, so submitOrder leaves
        // next_jia_yi_xian_start_date out.
        if (isJiaYiXian > 0) {
            Created nextDriveAccidentObj = insurance.getNext_jia_yi_xian_start_date();
            long nextDriveAccidentDate = nextDriveAccidentObj == null ? 0 : nextDriveAccidentObj.getSec();
            mDriveAccidentStartDate = nextDriveAccidentDate * 1000;
            bindingInsuranceTime(3, mDriveAccidentStartDate);

            // When the shop pays the total cost, the arrows are hidden and onEvent refuses to open
            // the business and accident date pickers, so those dates stay as quoted. The
            // compulsory-insurance date can still be changed.
            v_arrow_drive_accident.setVisibility(isPaymentTotalCost == 1 ? View.INVISIBLE : View.VISIBLE);
        } else {
            rl_drive_accident_insurance_start_date.setVisibility(View.GONE);
        }
        v_arrow_business.setVisibility(isPaymentTotalCost == 1 ? View.INVISIBLE : View.VISIBLE);

        bindingAutoMaster(mAuto);

        //对于被保险人信息进行填充
        bindingCoverMsg();

        // 对申请人信息进行填充
        bindingApplicantPersonInfoIfNeed();
    }

    /**
     * Prefills the applicant from the Auto's holder data on ORDER_TYPE_AUTO only. The vehicle
     * mobile overrides the holder mobile, and a mobile containing '*' is dropped so that the user
     * has to enter a real number. A name or number that already contains '*' is left out of the
     * field entirely, while an unmasked one is shown through the StringUtils masking helpers.
     */
    private void bindingApplicantPersonInfoIfNeed() {

        if (mOrderType != ORDER_TYPE_AUTO) {
            return;
        }

        String certNo = mAuto.getHolder_cert_no();
        int certType = mAuto.getHolder_cert_type();
        String applicantName = mAuto.getHolder_name();
        String mobile = mAuto.getHolder_mobile();

        //优先使用车辆的手机号
        if (StringUtils.isNotBlank(mAuto.getMobile())) {
            mobile = mAuto.getMobile();
        }

        if (StringUtils.isBlank(mobile) || mobile.contains("*")) {
            mobile = "";
        }

        if (StringUtils.isNotBlank(applicantName) && !applicantName.contains("*")) {
            applicantName = StringUtils.encryptName(applicantName);
            et_insure_name_value.setText(applicantName);
        }

        // A type code of 0 leaves the label and mApplicantCerType untouched. Code 1 shows the
        // ID-card label, and any other non-zero code shows the organization label and is stored as
        // given.
        if (certType != 0) {
            if (certType == 1) {
                tv_insure_certification_type_value.setText(CertificationTypeArray[0]);
            } else {
                tv_insure_certification_type_value.setText(CertificationTypeArray[1]);
            }
            mApplicantCerType = certType;
        }

        if (StringUtils.isNotBlank(certNo) && !certNo.contains("*")) {
            // The number format picks the helper: a value that verifyIdentityCard accepts goes
            // through encryptIDNumber, and anything else through encryptOrgCode.
            boolean isId = PatternUtil.verifyIdentityCard(certNo);
            if (isId) {
                certNo = StringUtils.encryptIDNumber(certNo);
            } else {
                certNo = StringUtils.encryptOrgCode(certNo);
            }
            et_insure_certification_num_value.setText(certNo);
        }
        et_applicant_mobile_value.setText(mobile);

    }

    /**
     * On ORDER_TYPE_AUTO the invoice title is locked and follows the applicant name through a
     * watcher, so every change to the applicant name, whether typed, scanned or copied, rewrites
     * it. Otherwise the title starts as the Auto's insured name. It can be edited when that name
     * is blank or contains '*', and for company id 0 also when the insured certificate type is not
     * 1.
     */
    private void bindingInvoiceTitle() {
        long companyType = mInsuranceCompany.getId();
        if (mOrderType == ORDER_TYPE_AUTO) {
            et_invoice_value.setEnabled(false);
            et_insure_name_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The Editable is copied as it is, so a masked applicant name produces a
                    // masked invoice title. submitOrder resolves such a title back to a stored
                    // name.
                    et_invoice_value.setText(editable);
                }
            });
        } else {
            String ownerName = StringUtils.isBlank(mAuto.getName()) ? "" : mAuto.getName();
            int cerType = mAuto.getCert_type();
            if (companyType == 0) {
                et_invoice_value.setEnabled(StringUtils.isBlank(ownerName)
                        || ownerName.contains("*") || cerType != 1);
            } else {
                et_invoice_value.setEnabled(StringUtils.isBlank(ownerName)
                        || ownerName.contains("*"));
            }
            et_invoice_value.setText(ownerName);
        }
    }


    /**
     * 初始化view并绑定一些基本的事件
     */
    private void initView() {
        //分类型 0:商业 1:交强、商业 2:交强
        int forceTax = mInsuranceCompany.getInsurance().getForce_tax();
        // The force_tax codes, explained in the comment above, decide which date rows stay
        // visible. For 0 the compulsory row is hidden and for 2 the business row is hidden.
        // checkParam asks only for the dates whose rows remain.
        if (forceTax == 0) {
            clv_insurance_expire_line.setVisibility(View.GONE);
            rl_force_start_date.setVisibility(View.GONE);
        } else if (forceTax == 2) {
            clv_insurance_expire_line.setVisibility(View.GONE);
            rl_business_insurance_start_date.setVisibility(View.GONE);
        }

        int moldPhoneCheckedColor = getResources().getColor(R.color.col_06c15a);
        int moldPhoneColor = getResources().getColor(R.color.col_86);
        //车主是否为被保人监听
        cb_insurance_cover_same_master.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_insurance_cover_same_master.setButtonDrawable(R.mipmap.ico_coupons_success);
                    cb_insurance_cover_same_master.setTextColor(moldPhoneCheckedColor);
                    changeCoverMsg(true);
                } else {
                    cb_insurance_cover_same_master.setButtonDrawable(R.mipmap.ico_radiod);
                    cb_insurance_cover_same_master.setTextColor(moldPhoneColor);
                    changeCoverMsg(false);
                }
            }
        });

        //投保人和车主信息相同，车主信息监听
        cb_insurance_person.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_insurance_person.setButtonDrawable(R.mipmap.ico_coupons_success);
                    cb_insurance_person.setTextColor(moldPhoneCheckedColor);
                    if (cb_same_cover.isChecked()) {
                        cb_same_cover.setChecked(false);
                    }
                    changeApplicantMsg(1);
                } else {
                    cb_insurance_person.setButtonDrawable(R.mipmap.ico_radiod);
                    cb_insurance_person.setTextColor(moldPhoneColor);
                    // The applicant fields are cleared only when neither box is checked.
                    // Unchecking one box while switching to the other therefore keeps the newly
                    // copied values.
                    if (!cb_insurance_person.isChecked() && !cb_same_cover.isChecked()) {
                        changeApplicantMsg(0);
                    }
                }
            }
        });

        //投保人和被保险人信息一致，被保人监听
        cb_same_cover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cb_same_cover.setButtonDrawable(R.mipmap.ico_coupons_success);
                    cb_same_cover.setTextColor(moldPhoneCheckedColor);
                    if (cb_insurance_person.isChecked()) {
                        cb_insurance_person.setChecked(false);
                    }
                    changeApplicantMsg(2);
                } else {
                    cb_same_cover.setButtonDrawable(R.mipmap.ico_radiod);
                    cb_same_cover.setTextColor(moldPhoneColor);
                    if (!cb_insurance_person.isChecked() && !cb_same_cover.isChecked()) {
                        changeApplicantMsg(0);
                    }
                }
            }
        });

        // Turning delivery on shows the address area with the shop as the default recipient and
        // adds the fee to the total. Turning it off sets the fee to 0 and recomputes the total
        // without it.
        sbt_deliver_event.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                String tipMsg = "保单寄送";
                if (isChecked) {
                    //配送选项控制隐藏显示
                    mDeliveryFee = Variable.getSystemSetting().getTransport_sum_insurance(); //配送费用信息
                    // The fee is shown in the title only when it is positive. For example, a fee
                    // of 15 gives "保单寄送（含15快递费）", and a fee of 0 leaves the plain title.
                    tipMsg = mDeliveryFee > 0 ? "保单寄送（含" + DataUtil.getIntFloat(mDeliveryFee) + "快递费）" : "保单寄送";
                    sbt_deliver_event.setTextColor(moldPhoneColor);
                    ll_guarantee_slip_region.setVisibility(View.VISIBLE); //保单区域
                    tv_insurance_delivery.setText(tipMsg);
                    bindingDeliveryMsg(true);   //填配送信息
                    // bindingOrderTradeSum(true) also checks rb_delivery_to_shop, which fires the
                    // radio listener below. If that radio was not already checked, the shop
                    // address is bound a second time.
                    bindingOrderTradeSum(true); //显示的交易总额
                } else {
                    mDeliveryFee = 0;  //配送费设置为0
                    ll_guarantee_slip_region.setVisibility(View.GONE);
                    sbt_deliver_event.setTextColor(moldPhoneCheckedColor);
                    tv_insurance_delivery.setText("保单寄送");
                    bindingDeliveryMsg(false);   //填配送信息
                    bindingOrderTradeSum(false);
                }
            }
        });

        // 取件方式的选择监听
        rg_delivery_method.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_delivery_to_shop) {
                    bindingDeliveryMsg(true);
                } else if (checkedId == R.id.rb_delivery_to_user) {
                    bindingDeliveryMsg(false);
                }
            }
        });

        // The company id is read once here, so the watcher keeps using the id the screen was bound
        // with.
        final long companyId = mInsuranceCompany.getId();
        et_cover_name_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For company id 0 with an insured certificate type other than 1, the invoice
                // title is left alone. Otherwise the insured name is mirrored into the invoice
                // title, on ORDER_TYPE_NORMAL only.
                if (companyId == 0 && mCoverCerType != 1) {
                    return;
                } else {
                    if (mOrderType == ORDER_TYPE_NORMAL) {
                        et_invoice_value.setText(editable);
                    }
                }
            }
        });

    }

    /**
     * Runs after the insured or applicant certificate type is changed, on ORDER_TYPE_AUTO only.
     * With an organization applicant (2) and a personal insured person (1), the invoice title
     * becomes a tap-to-choose field instead of free text. With a personal applicant it is locked
     * and the chooser is removed. Any other combination leaves it as it was.
     */
    private void changeInvoiceWhenAutomatic() {
        if (mOrderType != ORDER_TYPE_AUTO) {
            return;
        }
        //投保人为组织机构、被保人为个人时，点击让用户选择发票抬头为哪个
        if (mApplicantCerType == 2 && mCoverCerType == 1) {
            et_invoice_value.setEnabled(true);
            // Making the field non-focusable stops keyboard entry, so the title can only change
            // through the chooser below or the applicant-name watcher.
            et_invoice_value.setFocusable(false);
            et_invoice_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("投保人");
                    list.add("被保人");
                    Dialog dialog = DialogUtil.bottomListSelectDialog(mContext, list, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            String invoice = "";
                            // Position 0 takes the applicant name and position 1 the insured name.
                            // A masked name is swapped for a stored Auto name: the owner name when
                            // that section is linked to the owner, otherwise the Auto's insured
                            // name.
                            if (position == 0) {
                                //投保人
                                invoice = et_insure_name_value.getText().toString().trim();
                                //投保人是一个加密的数据，取出车主名字或者被保险人的名字
                                if (StringUtils.isNotBlank(invoice) && invoice.contains("*")) {
                                    if (cb_insurance_person.isChecked()) {
                                        //同车主信息相同
                                        invoice = mAuto.getOwner_name();
                                    } else if (cb_same_cover.isChecked()) {
                                        invoice = mAuto.getName();

                                    }
                                }
                            } else {
                                //被保人
                                //已经是加密的数据，需要转化成正常数据
                                invoice = et_cover_name_value.getText().toString().trim();
                                if (StringUtils.isNotBlank(invoice) && invoice.contains("*")) {
                                    if (cb_insurance_cover_same_master.isChecked()) {
                                        //同车主信息相同
                                        invoice = mAuto.getOwner_name();
                                    } else {
                                        invoice = mAuto.getName();
                                    }
                                }
                            }

                            et_invoice_value.setText(invoice);
                        }
                    });
                    dialog.show();
                }
            });

        } else if (mApplicantCerType == 1) {
            //投保人为个人，发票抬头不可选择
            et_invoice_value.setEnabled(false);
            et_invoice_value.setOnClickListener(null);
        }

    }


    /**
     * 订单总额
     *
     * @param hasDelivery
     */
    private void bindingOrderTradeSum(boolean hasDelivery) {
        // Delivery always starts with the to-shop option selected. Its radio listener then binds
        // the shop as the recipient.
        if (hasDelivery) {
            rb_delivery_to_shop.setChecked(true);
        }
        Insurance insurance = mInsuranceCompany.getInsurance();
        float tradeSum = insurance.getTrade_sum();
        float depositSum = insurance.getDeposit_sum();
        int isPaymentTotalCost = Variable.getShop().getIs_payment_total_cost();
        String subTipMsg = "(保费 + 邮费)";
        float totalFee = 0f;
        // When the shop pays the total cost, the total is business plus compulsory plus tax plus
        // deposit. Otherwise it is the quote's trade_sum plus deposit. Either way the delivery fee
        // is added only when delivery is on and the fee is positive. For example, trade 1000,
        // deposit 50 and an active fee of 15 give ¥1065 with "(保费 + 邮费)". With delivery off the
        // total is ¥1050 and there is no subtitle.
        if (isPaymentTotalCost == 1) {
            totalFee = insurance.getBusiness_insurance_price() + insurance.getForce_insurance_price()
                    + insurance.getTax_price() + depositSum;
            if (!hasDelivery) {
                subTipMsg = "";
            } else {
                if (mDeliveryFee > 0) {
                    totalFee += mDeliveryFee;
                } else {
                    subTipMsg = "";
                }
            }
        } else {
            //交易总额
            totalFee = tradeSum + depositSum;
            if (!hasDelivery) {
                subTipMsg = "";
            } else {
                if (mDeliveryFee > 0) {
                    totalFee += mDeliveryFee;
                } else {
                    subTipMsg = "";
                }
            }
        }

        String feeTip = "¥" + DataUtil.getIntFloat(totalFee);
        tv_insurance_total_fee_value.setText(feeTip);
        tv_order_detail.setText(subTipMsg);
    }


    /**
     * 填充对应的取件信息
     */
    private void bindingDeliveryMsg(boolean isExpressDeliver) {
        // All outputs start empty and the region ids are reset. This way a switch between shop and
        // user delivery never keeps the previous address's ids, and an empty result forces the
        // user to pick a region before checkDeliveryInfo passes.
        String recipientName = "";
        String mobile = "";
        String address = "";
        String region = "";
        mProvinceId = "";
        mCityId = "";
        mDistrictId = "";

        if (!isExpressDeliver) {
            RegionShow regionShow;
            if (mOrderType == ORDER_TYPE_NORMAL && (regionShow = mOrderDeliveryRegion) != null) {
                address = regionShow.getAddress();
                recipientName = mOrderDeliveryConsignee;
                mobile = mOrderDeliveryMobile;
                String province = mOrderDeliveryRegion.getProvince();
                String city = mOrderDeliveryRegion.getCity();
                String district = mOrderDeliveryRegion.getDistrict();
                // The province is dropped when the city name equals it or contains it. For
                // example, province "X" and city "X" with district "D" give "XD", while province
                // "P", city "C" and district "D" give "PCD".
                if (StringUtils.isNotBlank(province) && StringUtils.isNotBlank(city)
                        && (province.equals(city) || city.contains(province))) {
                    region = city + district;
                } else {
                    region = province + city + district;
                }
                // Joining strings that include a null yields literal "null" text, so that text is
                // removed from the label before display.
                if (StringUtils.isNotBlank(region) && region.contains("null")) {
                    region = region.replaceAll("null", "");
                }

                if (StringUtils.isBlank(address)) {
                    address = "";
                }
                if (StringUtils.isBlank(recipientName)) {
                    recipientName = "";
                }
                if (StringUtils.isBlank(mobile)) {
                    mobile = "";
                }

                // The ids become strings through concatenation with "", so checkDeliveryInfo sees
                // them as filled in as soon as they come from the saved order.
                mProvinceId = mOrderDeliveryRegion.getProvince_id() + "";
                mCityId = mOrderDeliveryRegion.getCity_id() + "";
                mDistrictId = mOrderDeliveryRegion.getDistrict_id() + "";
            }
        } else {
            // The shop path takes the recipient name, the contact mobile and the region from the
            // shop held in Variable. A shop without a region leaves the address, the label and all
            // three ids blank.
            Shop shop = Variable.getShop();
            recipientName = shop.getName();
            if (StringUtils.isBlank(recipientName)) {
                recipientName = "";
            }
            ShopContact contact = shop.getContact();
            if (contact != null && StringUtils.isNotBlank(contact.getMobile())) {
                mobile = contact.getMobile();
            } else {
                mobile = "";
            }
            Region tempRegion = shop.getRegion();
            if (tempRegion != null) {
                address = tempRegion.getAddress();
                String province = tempRegion.getProvince_name();
                String city = tempRegion.getCity_name();
                String district = tempRegion.getDistrict_name();
                mProvinceId = tempRegion.getProvince() + "";
                mCityId = tempRegion.getCity() + "";
                mDistrictId = tempRegion.getDistrict() + "";
                if (StringUtils.isNotBlank(province) && StringUtils.isNotBlank(city)
                        && (province.equals(city) || city.contains(province))) {
                    region = city + district;
                } else {
                    region = province + city + district;
                }
            }
        }

        et_recipient_name_value.setText(recipientName);
        et_recipient_mobile_value.setText(mobile);
        tv_recipient_address_value.setText(region);
        et_recipient_address_detail_value.setText(address);
    }

    /**
     * 投保人信息发生改变
     *
     * @param type 0 清空，1 代表车主, 2 被保人
     */
    private void changeApplicantMsg(int type) {
        mApplicantCerType = 0;
        String name = "";
        String certType = "";
        String certNo = "";
        if (type == 1) {
            // The copied values are the text currently shown, so they may be masked. submitOrder
            // later swaps these back to the owner or insured values when the matching box is
            // checked.
            mApplicantCerType = mMasterCerType; //车主证件类型
            //车主信息发生改变
            name = et_master_name_value.getText().toString().trim();
            certNo = et_certification_num_value.getText().toString().trim();
        } else if (type == 2) {
            //被保人信息发生改变
            name = et_cover_name_value.getText().toString().trim();
            mApplicantCerType = mCoverCerType;
            certNo = et_cover_certification_num_value.getText().toString().trim();
        }

        // A copied code other than 1 or 2, such as an owner type of 0, produces an empty label,
        // and checkApplicantMsg will then ask for a type.
        if (mApplicantCerType == 1) {
            certType = CertificationTypeArray[0];
        } else if (mApplicantCerType == 2) {
            certType = CertificationTypeArray[1];
        }
        et_invoice_value.setText(name);
        tv_insure_certification_type_value.setText(certType);
        et_insure_name_value.setText(name);
        et_insure_certification_num_value.setText(certNo);
    }

    private void bindingAutoMsg() {
        // With a missing Auto, license or plate string, the plate label shows "未知". The brand logo
        // is loaded by URL, and the gray launcher icon is used when there is none.
        AutoLicense license = mAuto != null && mAuto.getAuto_license() != null
                ? mAuto.getAuto_license() : null;
        String plateNum = license != null && StringUtils.isNotBlank(license.getString()) ? license.getString() : "未知";

        //先绑定车牌号
        tv_auto_license.setText(plateNum);
        if (mAuto.getAuto_brand() != null && StringUtils.isNotBlank(mAuto.getAuto_brand().getBrand_logo())) {
            BitmapUtils.display(iv_auto_brand_logo, mAuto.getAuto_brand().getBrand_logo(), null);
        } else {
            iv_auto_brand_logo.setImageResource(R.mipmap.ic_launcher_gray);
        }
    }


    /**
     * 填写对应的账户信息 车主；暂时直接绑定车主（车主上车辆），
     *
     * @param auto
     */
    private void bindingAutoMaster(Auto auto) {
        // These three values are final so that both branches must assign them. When auto is null
        // they are empty and mMasterCerType keeps its current value.
        final String ownerName;
        final String certType;
        final String certNumber;
        String plateNum = "";
        if (auto != null) {
            AutoLicense license = auto.getAuto_license();
            plateNum = (license != null && StringUtils.isNotBlank(license.getString())) ? license.getString() : "";
            ownerName = StringUtils.isBlank(auto.getOwner_name()) ? "" : auto.getOwner_name();
            String temp = "";
            int type = auto.getOwner_cert_type();
            // Type codes other than 1 and 2 give an empty label, while the raw code is still
            // stored in mMasterCerType. checkAutoOwnerMsg accepts any non-zero code.
            if (type == 1) {
                temp = "身份证";
            } else if (type == 2) {
                temp = "组织机构代码证";
            }
            certType = temp;
            this.mMasterCerType = type;
            certNumber = StringUtils.isBlank(auto.getOwner_cert_no()) ? "" : auto.getOwner_cert_no();

        } else {
            ownerName = "";
            certType = "";
            certNumber = "";
        }

        boolean isId = PatternUtil.verifyIdentityCard(certNumber);
        // A value already containing '*' is shown as given. Otherwise it goes through the
        // StringUtils helper, with the certificate helper chosen by whether the number passes
        // verifyIdentityCard.
        String ownerNameMsg = ownerName.contains("*") ? ownerName : StringUtils.encryptName(ownerName);
        String certNumberMsg = certNumber.contains("*") ? certNumber : (isId) ? StringUtils.encryptIDNumber(certNumber)
                : StringUtils.encryptOrgCode(certNumber);
        // bindingAutoMsg already set this label, but the value written here wins because it runs
        // later in bindingMsg. When there is no plate it is an empty string rather than "未知".
        tv_auto_license.setText(plateNum);
        et_master_name_value.setText(ownerNameMsg);
        tv_certification_type_value.setText(certType);
        et_certification_num_value.setText(certNumberMsg);

        // The name and number stay editable only when the stored value is blank or masked, because
        // a complete stored value is what submitOrder sends when the field shows '*'.
        et_master_name_value.setEnabled(StringUtils.isBlank(ownerName) || ownerName.contains("*"));
        et_certification_num_value.setEnabled((StringUtils.isBlank(certNumber) || certNumber.contains("*")));
        // Once the number is fixed, the type row stays enabled only when the stored type is
        // neither 1 nor 2. When the number is still editable, the row's enabled state is not
        // changed here.
        if (!et_certification_num_value.isEnabled()) {
            //车主证件号已确定，车主证件类型不可修改
            if (mMasterCerType != 1 && mMasterCerType != 2) {
                rl_master_certification_type.setEnabled(true);
            } else {
                //有数据且不可修改
                rl_master_certification_type.setEnabled(false);
            }

        }

    }


    /**
     * 填充被保险人的信息
     */
    private void bindingCoverMsg() {
        // Fills the insured-person section from the Auto's name, number and type, showing masked
        // text for values that are not already masked. It also records the type code that the
        // validators and submitOrder use.
        if (mAuto == null) {
            return;
        }

        String coverName = StringUtils.isNotBlank(mAuto.getName()) ? mAuto.getName() : "";
        if (StringUtils.isNotBlank(coverName)) {
            coverName = coverName.contains("*") ? coverName : StringUtils.encryptName(coverName);
        } else {
            coverName = "";
        }


        int cType = mAuto.getCert_type();
        String coverTypeStr = "";
        if (cType == 1) {
            coverTypeStr = CertificationTypeArray[0];
        } else if (cType == 2) {
            coverTypeStr = CertificationTypeArray[1];
        }

        String cNo = StringUtils.isNotBlank(mAuto.getCert_no()) ? mAuto.getCert_no() : "";
        boolean isId = PatternUtil.verifyIdentityCard(cNo);
        if (StringUtils.isNotBlank(cNo)) {
            cNo = cNo.contains("*") ? cNo : (isId) ? StringUtils.encryptIDNumber(cNo)
                    : StringUtils.encryptOrgCode(cNo);
        } else {
            cNo = "";
        }

        mCoverCerType = cType;
        et_cover_name_value.setText(coverName);
        tv_cover_certification_type_value.setText(coverTypeStr);
        et_cover_certification_num_value.setText(cNo);
    }

    /**
     * 被保险人信息切换
     *
     * @param isSame 被保险人是否同车主
     */
    private void changeCoverMsg(boolean isSame) {
        if (mAuto == null) {
            return;
        }
        String masterNameText = et_master_name_value.getText().toString().trim();
        String masterCertNoText = et_certification_num_value.getText().toString().trim();

        int cType = isSame ? mMasterCerType : mAuto.getCert_type();

        String coverTypeStr = "";
        if (cType == 1) {
            coverTypeStr = CertificationTypeArray[0];
        } else if (cType == 2) {
            coverTypeStr = CertificationTypeArray[1];
        }

        String coverName = "";
        String cNo = "";
        if (isSame) {
            coverName = masterNameText;
            cNo = masterCertNoText;
            et_cover_name_value.setText(coverName);
            et_cover_certification_num_value.setText(cNo);
        } else {
            coverName = StringUtils.isNotBlank(mAuto.getName()) ? mAuto.getName() : "";
            cNo = StringUtils.isNotBlank(mAuto.getCert_no()) ? mAuto.getCert_no() : "";

            coverName = coverName.contains("*") ? coverName : StringUtils.encryptName(coverName);
            boolean isId = PatternUtil.verifyIdentityCard(cNo);
            cNo = cNo.contains("*") ? cNo : (isId) ? StringUtils.encryptIDNumber(cNo)
                    : StringUtils.encryptOrgCode(cNo);
            et_cover_name_value.setText(coverName);
            et_cover_certification_num_value.setText(cNo);
        }

        tv_cover_certification_type_value.setText(coverTypeStr);

        this.mCoverCerType = cType; //被保险人证件类型

        long companyId = mInsuranceCompany.getId();
        // The invoice title follows the insured name for company ids 1 and 2, or for a personal
        // insured person, and only on ORDER_TYPE_NORMAL.
        if (companyId == 1 || companyId == 2 || mCoverCerType == 1) {
            if (mOrderType == ORDER_TYPE_NORMAL) {
                et_invoice_value.setText(coverName);
            }
        }

    }

    /**
     * 单选弹出框
     *
     * @param cType 1 表示车主，2 表示被保险人，其他 表示投保人
     */
    private void showCertificationDialog(final int cType) {
        // The title depends on cType, with values other than 1 and 2 meaning the applicant. The
        // list always starts with index 0 selected, and the picked index goes to
        // bindingCertificationData.
        if (mListDialog != null) {
            mListDialog.dismiss();
        }
        String title = "选择投保人证件类型";
        if (cType == 1) {
            title = "选择车主证件类型";
        } else if (cType == 2) {
            title = "选择被保险人证件类型";
        }
        mListDialog = DialogUtil.singleSeleteDialog(mContext, title,
                CertificationTypeArray, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        bindingCertificationData(cType, position);
                    }
                });
        mListDialog.show();
    }

    /**
     * The picked value arrives as the text of a millisecond timestamp. It is parsed and passed to
     * bindingInsuranceTime together with the row's insurance type, so a non-numeric value would
     * throw NumberFormatException here.
     */
    private void showTimeDialog(long startTime, final int insuranceType) {
        if (mTimeDialog != null) {
            mTimeDialog.dismiss();
        }
        long endTime = System.currentTimeMillis();
        mTimeDialog = DialogView.getTimeDialog(mContext, startTime, 0, endTime,
                0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        long timeStamp = Long.parseLong(data.toString());
                        bindingInsuranceTime(insuranceType, timeStamp);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                    }
                });
        mTimeDialog.show();
    }

    /**
     * 车险起保日期设置
     *
     * @param insuranceType 0 表示交强险，1 表示商业险，其他 表示驾意险
     * @param timeStamp     需要设定的时间戳
     */
    private void  bindingInsuranceTime(final int insuranceType,
                                             long timeStamp) {
        // The label is formatted from milliseconds, but the field and the quote's Created object
        // keep seconds. For example, 86,400,000 ms stores 86400. A value of 0 or less shows
        // "请选择时间" instead of a date.
        String showTimeTip = DateUtil.interceptDateStr(timeStamp, "yyyy-MM-dd");
        long second = timeStamp / 1000;

        //给定对应存储的对象
        Created insuranceObj = new Created();
        insuranceObj.setSec(second);

        if (insuranceType == 0) {
            //交强险
            showTimeTip = second <= 0 ? "请选择时间" : showTimeTip;
            mForceStartDate = second;
            tv_insurance_force_date_value.setText(showTimeTip);
            // Writing the date back into the quote object keeps it in step with the field, so
            // anything that later reads the Insurance sees the user's choice.
            mInsuranceCompany.getInsurance().setNext_force_start_date(insuranceObj);
        } else if (insuranceType == 1) {
            //商业险
            mBusinessStartDate = second;
            showTimeTip = second <= 0 ? "请选择时间" : showTimeTip;
            tv_insurance_business_date_value.setText(showTimeTip);
            mInsuranceCompany.getInsurance().setNext_business_start_date(insuranceObj);
        } else {
            mDriveAccidentStartDate = second;
            showTimeTip = second <= 0 ? "请选择时间" : showTimeTip;
            tv_insurance_drive_accident_date_value.setText(showTimeTip);
            mInsuranceCompany.getInsurance().setNext_jia_yi_xian_start_date(insuranceObj);
        }
    }

    /**
     * 绑定证件类型相关数据
     *
     * @param cType    1 表示车主，2 表示被保险人，3 表示投保人
     * @param position 位置返回的信息  从0开始
     */
    private void bindingCertificationData(int cType, int position) {
        // The position must be 0 or 1 to index the two-entry array. A type change for the insured
        // person or the applicant recomputes the invoice-title mode, but an owner change does not.
        String name = CertificationTypeArray[position];
        int choicePosition = position + 1;
        if (cType == 1) {
            mMasterCerType = choicePosition;
            tv_certification_type_value.setText(name);
        } else if (cType == 2) {
            mCoverCerType = choicePosition;
            tv_cover_certification_type_value.setText(name);
            changeInvoiceWhenAutomatic();
        } else if (cType == 3) {
            mApplicantCerType = choicePosition;
            tv_insure_certification_type_value.setText(name);
            changeInvoiceWhenAutomatic();
        }
    }


    private void choiceAddressPicker(boolean isCanPreLoad) {
        if (mPicker == null) {
            // The picker is delivered through a callback, and a failed load is ignored. If the
            // callback has not run yet, mPicker is still null below, so this call attaches no
            // listener and shows nothing, and a later tap retries.
            new Regions().getRegionsPicker(mContext, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object variable) {
                    mPicker = (RegionsPicker) variable;
                }

                @Override
                public void onFailed(String failTip) {

                }
            });
        }

        if (mPicker != null) {
            // The listener is set again on every call that finds a picker. Each pick overwrites
            // the three delivery ids and the region label, and drops the province name when the
            // city name equals or contains it.
            mPicker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                @Override
                public void onAddressPicked(Regions province, Regions city, Regions district) {
                    mProvinceId = province.get_id();
                    mCityId = city.get_id();
                    mDistrictId = district.get_id();

                    String provinceName = province.getName();
                    String cityName = city.getName();
                    String districtName = district.getName();
                    String address = provinceName + " " + cityName + " " + districtName;
                    if (cityName.equals(provinceName) || cityName.contains(provinceName)) {
                        address = cityName + districtName;
                    }
                    tv_recipient_address_value.setText(address);
                }
            });
        }

        // Only the tap path, with false, shows the picker, and only when it is loaded and not
        // already showing. The preload call from onCreate never shows it.
        if (!isCanPreLoad && mPicker != null && !mPicker.isShowing()) {
            mPicker.show();
        }

    }

    private void orderApplySuccess(Orders order) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", order);
        LogUtil.d(order.toString());
        // openActivityFinish passes the parsed order to the success screen and closes this form.
        // The exit animation is applied right after.
        openActivityFinish(QuotePriceSuccessActivity.class, params);
        AnimUtil.leftOut(mContext);
    }

    private void bindingPaperPolicy() {
    }


    private void showTipMsg(String msg) {
        ToastUtil.showShort(mContext, msg);
    }


    @Event({R.id.bt_event, R.id.rl_master_certification_type,
            R.id.rl_cover_certification_type, R.id.tv_recipient_address_value,
            R.id.rl_force_start_date, R.id.rl_business_insurance_start_date,
            R.id.rl_drive_accident_insurance_start_date, R.id.tv_mimi_protocol,
            R.id.rl_applicant_certification_type})
    private void onEvent(View v) {
        // The business and accident date rows open the picker only when the shop does not pay the
        // total cost, matching the arrows hidden in bindingMsg. The submit button posts only after
        // checkParam has passed.
        switch (v.getId()) {
            case R.id.tv_mimi_protocol:
                openActivity(InsuranceCooperationPolicyActivity.class, null);
                break;
            case R.id.rl_force_start_date:
                showTimeDialog(System.currentTimeMillis(), 0);
                break;
            case R.id.rl_business_insurance_start_date:
                if (Variable.getShop().getIs_payment_total_cost() != 1) {
                    showTimeDialog(System.currentTimeMillis(), 1);
                }
                break;
            case R.id.rl_drive_accident_insurance_start_date:
                if (Variable.getShop().getIs_payment_total_cost() != 1) {
                    showTimeDialog(System.currentTimeMillis(), 2);
                }
                break;
            case R.id.rl_master_certification_type:
                //选择车主证件类型
                showCertificationDialog(1);
                break;
            case R.id.rl_cover_certification_type:
                showCertificationDialog(2);
                break;
            case R.id.rl_applicant_certification_type:
                //投保人证件类型
                showCertificationDialog(3);
                break;
            case R.id.tv_recipient_address_value:
                //选择收件地址
                choiceAddressPicker(false);
                break;
            case R.id.bt_event:
                //提交订单
                if (checkParam()) {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检查车主信息参数
     *
     * @return
     */
    private boolean checkAutoOwnerMsg() {
        String ownerName = et_master_name_value.getText().toString().trim();
        String ownerCertNo = et_certification_num_value.getText().toString().trim();
        if (StringUtils.isBlank(ownerName)) {
            showTipMsg("请输入车主姓名");
            return false;
        }
        if (mMasterCerType == 0) {
            showTipMsg("请选择车主证件类型");
            return false;
        }

        if (StringUtils.isBlank(ownerCertNo)) {
            showTipMsg("请输入车主证件号码");
            return false;
        }

        String orderOwnerName =  StringUtils.isBlank(mAuto.getOwner_name()) ? "" : mAuto.getOwner_name();
        String orderOwnerCertNo =  !StringUtils.isBlank(mAuto.getOwner_cert_no()) ? mAuto.getOwner_cert_no() : "";
        int cerType = mAuto.getOwner_cert_type();
        boolean isId = PatternUtil.verifyIdentityCard(orderOwnerCertNo);
        String certCode = orderOwnerCertNo;
        // The masked form is rebuilt with the same helper the form used, so an untouched field
        // that shows masked text compares equal.
        if (isId) {
            certCode = StringUtils.encryptIDNumber(orderOwnerCertNo);
        } else {
            certCode = StringUtils.encryptOrgCode(orderOwnerCertNo);
        }
        //车主信息未修改时直接通过
        if ((orderOwnerName.equals(ownerName) || StringUtils.encryptName(orderOwnerName).equals(ownerName))
                && ( orderOwnerCertNo.equals(ownerCertNo) || certCode.equals(ownerCertNo))
                && cerType == mMasterCerType && mOrderType == ORDER_TYPE_AUTO) {
            return true;
        }

        if (ownerName.contains("*") && (StringUtils.isBlank(mAuto.getOwner_name())
                || mAuto.getOwner_name().contains("*"))) {
            ToastUtil.showShort(mContext, "车主姓名含有非法字符'*'，请修改");
            return false;
        }

        if (ownerCertNo.contains("*") && (StringUtils.isBlank(mAuto.getOwner_cert_no())
                || mAuto.getOwner_cert_no().contains("*"))) {
            ToastUtil.showShort(mContext, "车主证件号含有非法字符'*'，请修改");
            return false;
        }

        return true;
    }

    /**
     * 被保险人信息检查
     *
     */
    private boolean checkInsuredPersonMsg() {
        String ownerName = et_master_name_value.getText().toString().trim();
        String ownerCertNo = et_certification_num_value.getText().toString().trim();

        String coverName = et_cover_name_value.getText().toString().trim();
        String coverCertNo = et_cover_certification_num_value.getText().toString().trim();

        if (StringUtils.isBlank(coverName)) {
            //如果被保险人为空
            showTipMsg("请输入被保险人姓名");
            return false;
        }


        if (mCoverCerType != 1 && mCoverCerType != 2) {
            showTipMsg("请选择被保险人证件类型");
            return false;
        }

        if (StringUtils.isBlank(coverCertNo)) {
            showTipMsg("请输入被保险人证件号码");
            return false;
        }

        String mobile =  et_insured_mobile_value.getText().toString().trim();
        if (StringUtils.isBlank(mobile)  && mOrderType == ORDER_TYPE_NORMAL) {
            showTipMsg("请输入被保险人手机号");
            return false;
        }

        // The mobile check runs after the blank check, so on ORDER_TYPE_NORMAL a blank mobile gets
        // the "请输入" prompt rather than the format prompt.
        if (!PatternUtil.verifyMobile(mobile) && mOrderType == ORDER_TYPE_NORMAL) {
            showTipMsg("请输入正确的手机号");
            return false;
        }
        String email =  et_cover_email_value.getText().toString().trim();
        if (StringUtils.isNotBlank(email)
                && (!PatternUtil.verifyEmail(email)) && mOrderType == ORDER_TYPE_NORMAL) {
            showTipMsg("请输入正确的邮箱");
            return false;
        }

        // 被保人未选同车主时，若与原始被保人信息一致则直接通过
        if (mOrderType == ORDER_TYPE_AUTO && !cb_insurance_cover_same_master.isChecked()) {
            String ownerNameMsg = StringUtils.isBlank(mAuto.getName()) ? "" : mAuto.getName();
            String certNoMsg =  StringUtils.isBlank(mAuto.getCert_no()) ? "" : mAuto.getCert_no();
            int cerType = mAuto.getCert_type();
            boolean isId = PatternUtil.verifyIdentityCard(certNoMsg);
            String certCode = certNoMsg;
            if (isId) {
                certCode = StringUtils.encryptIDNumber(certNoMsg);
            } else {
                certCode = StringUtils.encryptOrgCode(certNoMsg);
            }
            if ((ownerNameMsg.equals(coverName) || StringUtils.encryptName(ownerNameMsg).equals(coverName))
                    && (certNoMsg.equals(coverCertNo) || certCode.equals(coverCertNo))
                    && cerType == mCoverCerType) {
                return true;
            }
        }

        // These are plain string comparisons of the shown text. A masked owner copied through
        // changeCoverMsg matches because both fields hold the same masked value.
        if (cb_insurance_cover_same_master.isChecked()) {
            if (!ownerName.equals(coverName)) {
                showTipMsg("被保险人与车主姓名不一致");
                return false;
            }

            if (mCoverCerType != mMasterCerType) {
                showTipMsg("被保险人与车主证件类型不一致");
                return false;
            }

            if (!coverCertNo.equals(ownerCertNo)) {
                showTipMsg("被保险人与车主证件号码不一致");
                return false;
            }
        } else {
            String ownerNameMsg = StringUtils.isBlank(mAuto.getName()) ? "" : mAuto.getName();
            // A masked insured name or number is rejected only when the Auto's stored value is
            // also masked, because then submitOrder could only send masked text.
            if (coverName.contains("*") && ownerNameMsg.contains("*")) {
                ToastUtil.showShort(mContext, "被保险人姓名含有非法字符'*'，请修改");
                return false;
            }

            String certNoMsg =  !StringUtils.isBlank(mAuto.getCert_no()) ? mAuto.getCert_no() : "";
            if (coverCertNo.contains("*") && certNoMsg.contains("*")) {
                ToastUtil.showShort(mContext, "被保险人证件号含有非法字符'*'，请修改");
                return false;
            }

        }

        return true;
    }

    /**
     * 申请人与车主（被保险人）信息一致性检查
     *
     */
    private boolean checkApplicantMsg() {
        String insureName = et_insure_name_value.getText().toString().trim();
        String insureCertCode = et_insure_certification_num_value.getText().toString().trim();

        String ownerName = et_master_name_value.getText().toString().trim();
        String ownerCertNo = et_certification_num_value.getText().toString().trim();

        String coverName = et_cover_name_value.getText().toString().trim();
        String coverCertNo = et_cover_certification_num_value.getText().toString().trim();

        if (StringUtils.isBlank(insureName)) {
            //如果投保人为空
            showTipMsg("请填写投保人姓名");
            return false;
        }

        if (mApplicantCerType != 1 && mApplicantCerType != 2) {
            showTipMsg("请选择投保人证件类型");
            return false;
        }

        if (StringUtils.isBlank(insureCertCode)) {
            showTipMsg("请输入投保人证件号码");
            return false;
        }


        // The owner link is checked first, so when both boxes were checked only the owner rules
        // would apply. The listeners in initView keep at most one of them checked.
        if (cb_insurance_person.isChecked()) {
            if (!insureName.equals(ownerName)) {
                showTipMsg("投保人和车主姓名不一致");
                return false;
            }

            if (mApplicantCerType != mMasterCerType) {
                showTipMsg("投保人与车主证件类型不一致");
                return false;
            }

            if (!insureCertCode.equals(ownerCertNo)) {
                showTipMsg("投保人证件号与车主证件号不一致");
                return false;
            }
        } else if (cb_same_cover.isChecked()) {
            if (!insureName.equals(coverName)) {
                showTipMsg("投保人姓名和被保人姓名不一致");
                return false;
            }

            if (!insureCertCode.equals(coverCertNo)) {
                showTipMsg("投保人证件号码和被保人证件号码不一致");
                return false;
            }

            if (mApplicantCerType != mCoverCerType) {
                showTipMsg("投保人与被保险人证件类型不一致");
                return false;
            }
        }

        String mobile =  et_applicant_mobile_value.getText().toString().trim();
        if (StringUtils.isBlank(mobile)) {
            showTipMsg("请输入投保人手机号");
            return false;
        }

        if (!mobile.contains("*") && !PatternUtil.verifyMobile(mobile)) {
            showTipMsg("请输入正确的手机号");
            return false;
        }
        String email =  et_applicant_email_value.getText().toString().trim();
        if (StringUtils.isNotBlank(email)
                && (!PatternUtil.verifyEmail(email))) {
            showTipMsg("请输入正确的邮箱");
            return false;
        }

        if (mApplicantCerType == 1) {
            boolean isId = PatternUtil.verifyIdentityCard(insureCertCode);
            if (!insureCertCode.contains("*") && !isId) {
                //身份证
                showTipMsg("请输入正确的投保人证件号");
                return false;
            }
        }

        // 投保人既不同车主也不同被保人时，检查加密字段
        if (!cb_insurance_person.isChecked() && !cb_same_cover.isChecked()) {
            if (insureName.contains("*") && StringUtils.isNotBlank(mAuto.getHolder_name())
                    && mAuto.getHolder_name().contains("*")) {
                showTipMsg("请输入正确的投保人姓名");
                return false;
            }
            if (insureCertCode.contains("*") && StringUtils.isNotBlank(mAuto.getHolder_cert_no())
                    && mAuto.getHolder_cert_no().contains("*")) {
                showTipMsg("请输入正确的投保人证件号");
                return false;
            }

            String orderOwnerName = StringUtils.isBlank(mAuto.getHolder_name()) ? "" : mAuto.getHolder_name();
            int orderCertType = mAuto.getHolder_cert_type();
            String orderCertCode =  StringUtils.isBlank(mAuto.getHolder_cert_no()) ? "" : mAuto.getHolder_cert_no();
            String orderMobile = StringUtils.isBlank(mAuto.getMobile()) ?  mAuto.getHolder_mobile() : mAuto.getMobile();
            orderMobile = StringUtils.isBlank(orderMobile) ? "" : orderMobile;
            String currentName = et_insure_name_value.getText().toString().trim();
            String currentCode = et_insure_certification_num_value.getText().toString().trim();
            String currentMobile = et_applicant_mobile_value.getText().toString().trim();
            boolean isId = PatternUtil.verifyIdentityCard(currentCode);
            String encryptedCode =  isId ? StringUtils.encryptIDNumber(orderCertCode) : StringUtils.encryptOrgCode(orderCertCode);

            if ((!orderOwnerName.equals(currentName) && !StringUtils.encryptName(orderOwnerName).equals(currentName))
                    || (!orderCertCode.equals(currentCode) && !encryptedCode.equals(currentCode))
                    || !orderMobile.equals(currentMobile)
                    || orderCertType == mApplicantCerType) {
                return true;
            }
        }

        return true;
    }

    /**
     * Checks only when delivery is switched on. The region label and all three region ids must be
     * set, either by bindingDeliveryMsg or by the picker, and a detail address is required.
     */
    private boolean checkDeliveryInfo() {
        if (sbt_deliver_event.isChecked()) {
            //保单寄送的处理

            String name = et_recipient_name_value.getText().toString().trim();
            if (StringUtils.isBlank(name)) {
                showTipMsg("请输入收件人姓名");
                return false;
            }

            String province = tv_recipient_address_value.getText().toString().trim();
            //需要添加所有的信息和关联信息
            String detailAddress = et_recipient_address_detail_value.getText().toString().trim();
            if (StringUtils.isBlank(province) || StringUtils.isBlank(mProvinceId)
                    || StringUtils.isBlank(mCityId)
                    || StringUtils.isBlank(mDistrictId)) {
                showTipMsg("请选择寄送区域");
                return false;
            }
            if (StringUtils.isBlank(detailAddress)) {
                showTipMsg("请输入详细地址");
                return false;
            }

        }
        return true;
    }

    /**
     * 信息的检查
     *
     * @return
     */
    private boolean checkParam() {
        int forceTax = mInsuranceCompany.getInsurance().getForce_tax();
        // The required dates follow force_tax: 1 needs both, 2 only the compulsory date and 0 only
        // the business date, matching the rows initView left visible.
        if (forceTax == 1 || forceTax == 2) {
            if (mForceStartDate <= 0) {
                showTipMsg("请选择交强险起保日期");
                return false;
            }
        }

        if (forceTax == 1 || forceTax == 0) {
            if (mBusinessStartDate <= 0) {
                showTipMsg("请选择商业险起保日期");
                return false;
            }
        }

        if (!checkAutoOwnerMsg()) {
            return false;
        }

        if (!checkInsuredPersonMsg()) {
            return false;
        }


        // A blank invoice title does not block submission. The field is only re-enabled so the
        // user can fill it in, and submitOrder then leaves out the invoice parameter.
        String invoice = et_invoice_value.getText().toString().trim();
        if (StringUtils.isBlank(invoice)) {
            et_invoice_value.setEnabled(true);
        }

        if (!checkDeliveryInfo()) {
            return false;
        }

        if (mOrderType == ORDER_TYPE_AUTO) {
            return checkApplicantMsg();
        }

        return true;
    }

    private void showLoading() {
        // Any earlier dialog is dismissed first, so repeated submits never stack loading dialogs.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "订单提交中..");
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds the POST body from the form and replaces every value containing '*' with the matching
     * stored Auto value. The insured data falls back to the Auto's insured fields, or to the
     * owner's when linked. The applicant data follows the checked box or the holder fields, and
     * the invoice title follows the same rules. device_request_id travels in the second parameter
     * map.
     */
    private void submitOrder() {
        //请求参数的填充
        String ownerName = et_master_name_value.getText().toString().trim();
        String ownerCertNo = et_certification_num_value.getText().toString().trim();

        String coverName = et_cover_name_value.getText().toString().trim();
        String coverCertNo = et_cover_certification_num_value.getText().toString().trim();


        String invoice = et_invoice_value.getText().toString().trim();
        String remark = et_remark_value.getText().toString().trim();


        String applicantName = et_insure_name_value.getText().toString().trim();
        String applicantCertNo = et_insure_certification_num_value.getText().toString().trim();

        String coverMobile = et_insured_mobile_value.getText().toString().trim();
        String coverEmail = et_cover_email_value.getText().toString().trim();

        String applicantMobile = et_applicant_mobile_value.getText().toString().trim();
        String applicantEmail = et_applicant_email_value.getText().toString().trim();

        boolean isSchoolMaster = cb_insurance_cover_same_master.isChecked();
        // The insured name and number are resolved to the Auto's insured values first. When the
        // insured section is linked to the owner, the owner block below overrides them with the
        // owner's values, which wins.
        if (coverName.contains("*")) {
            coverName = mAuto.getName();
        }

        if (coverCertNo.contains("*")) {
            coverCertNo = mAuto.getCert_no();
        }

        if (isSchoolMaster) {
            if (ownerName.contains("*")) {
                coverName = mAuto.getOwner_name();
            } else {
                coverName = ownerName;
            }

            if (ownerCertNo.contains("*")) {
                coverCertNo = mAuto.getOwner_cert_no();
            } else {
                coverCertNo = ownerCertNo;
            }
        }

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("insurance_precise_price_id", mInsuranceCompany.getInsurance().get_id());

        postParams.put("insurance_name", coverName);
        postParams.put("insurance_cert_no", coverCertNo);
        postParams.put("insurance_cert_type", mCoverCerType + "");

        //上述三个字段是被保险人的相关属性

        if (mInsuranceCompany.getTrade_sum() != 0) {
            postParams.put("change_price", String.valueOf(mInsuranceCompany.getTrade_sum()));
        }

        if (ownerName.contains("*")) {
            ownerName = mAuto.getOwner_name();
        }

        if (ownerCertNo.contains("*")) {
            ownerCertNo = mAuto.getOwner_cert_no();
        }

        postParams.put("owner_name", ownerName);
        postParams.put("owner_cert_no", ownerCertNo);
        postParams.put("owner_cert_type", mMasterCerType + "");


        postParams.put("is_submit", String.valueOf(0));

        if (mOrderType == ORDER_TYPE_NORMAL) {
            //新增一些空判断
            if (StringUtils.isNotBlank(coverMobile)) {
                postParams.put("insurance_mobile", coverMobile);
            }

            if (StringUtils.isNotBlank(coverEmail)) {
                postParams.put("insurance_email", coverEmail);
            }
        } else if (mOrderType == ORDER_TYPE_AUTO) {
            if (StringUtils.isNotBlank(applicantMobile)) {
                postParams.put("holder_mobile", applicantMobile);
            }

            if (StringUtils.isNotBlank(applicantEmail)) {
                postParams.put("holder_email", applicantEmail);
            }

            // On ORDER_TYPE_AUTO, insurance_mobile is the applicant's mobile and is sent even when
            // blank. holder_mobile and holder_email are added only when non-blank.
            postParams.put("holder_id_type", mApplicantCerType + "");
            postParams.put("insurance_mobile", applicantMobile);

            // A linked applicant reuses the insured or owner values resolved above, which are
            // already unmasked. An unlinked applicant swaps each masked field for the Auto's
            // holder value.
            if (cb_same_cover.isChecked()) {
                applicantCertNo = coverCertNo;
                applicantName = coverName;
            } else if (cb_insurance_person.isChecked()) {
                applicantCertNo = ownerCertNo;
                applicantName = ownerName;
            } else {
                if (applicantName.contains("*")) {
                    applicantName = mAuto.getHolder_name();
                }
                if (applicantCertNo.contains("*")) {
                    applicantCertNo = mAuto.getHolder_cert_no();
                }
            }

            if (StringUtils.isNotBlank(applicantName)) {
                postParams.put("holder_name", applicantName);
            }

            if (StringUtils.isNotBlank(applicantCertNo)) {
                postParams.put("holder_id_card", applicantCertNo);
            }

        }
        if (!StringUtils.isBlank(invoice)) {
            if (mOrderType == ORDER_TYPE_AUTO) {
                // A masked invoice title is resolved from the section the applicant is linked to,
                // using the owner name or the Auto's insured name. With no link the masked text is
                // sent as it is. An unmasked title is always sent unchanged.
                if (invoice.contains("*")) {
                    //根据当前选择的是否相同进行同步操作
                    if (cb_insurance_person.isChecked()) {
                        String masterInvocie = et_master_name_value.getText().toString().trim();
                        invoice = masterInvocie.contains("*") ? mAuto.getOwner_name() : masterInvocie;
                        postParams.put("invoice", invoice);
                    } else if (cb_same_cover.isChecked()) {
                        String coverInvoice = et_cover_name_value.getText().toString().trim();
                        invoice = coverInvoice.contains("*") ? mAuto.getName() : coverInvoice;
                        postParams.put("invoice", invoice);
                    } else if (StringUtils.isBlank(invoice)) {
                        et_invoice_value.setEnabled(true);
                        et_invoice_value.setFocusable(true);
                    } else {
                        postParams.put("invoice", invoice);
                    }
                } else {
                    postParams.put("invoice", invoice);
                }
            } else {
                if (invoice.contains("*")) {
                    invoice = mAuto.getName();
                    postParams.put("invoice", invoice);
                } else {
                    postParams.put("invoice", invoice);
                }
            }
        }

        if (!StringUtils.isBlank(remark)) {
            postParams.put("remark", remark);
        }
        // Each date field holds seconds and is sent only when it is above this threshold. It is
        // formatted as yyyyMMdd through interceptDateStrPhp, so an unset date of 0 is left out of
        // the request.
        long forceTime = 31507199L;
        if (mForceStartDate > forceTime) {
            String formatForceTime = DateUtil.interceptDateStrPhp(mForceStartDate, "yyyyMMdd");
            postParams.put("next_force_start_date", formatForceTime);
        }

        if (mBusinessStartDate > forceTime) {
            String formatBusinessTime = DateUtil.interceptDateStrPhp(mBusinessStartDate, "yyyyMMdd");
            postParams.put("next_business_start_date", formatBusinessTime);
        }

        if (mDriveAccidentStartDate > forceTime) {
            String formatBusinessTime = DateUtil.interceptDateStrPhp(mDriveAccidentStartDate, "yyyyMMdd");
            postParams.put("next_jia_yi_xian_start_date", formatBusinessTime);
        }

        postParams.put("price_request_type", mInsuranceCompany.getInsurance().getPrice_request_type() + "");

        // Delivery sends type "2" with the recipient fields and the three region ids set by
        // bindingDeliveryMsg or the picker. Without delivery only type "0" is sent.
        if (sbt_deliver_event.isChecked()) {
            //保单寄送
            String deliveryName = et_recipient_name_value.getText().toString().trim();
            String deliveryMobile = et_recipient_mobile_value.getText().toString().trim();
            String deliveryAddress = et_recipient_address_detail_value.getText().toString().trim();

            postParams.put("delivery_type", "2");
            postParams.put("consignee", deliveryName);
            postParams.put("mobile", deliveryMobile);
            postParams.put("province_id", mProvinceId);
            postParams.put("city_id", mCityId);
            postParams.put("district_id", mDistrictId);
            postParams.put("address", deliveryAddress);
        } else {
            postParams.put("delivery_type", "0");
        }
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("device_request_id", mDeviceRequestId);
        // Only the device_request_id map is logged here, not the order fields in postParams.
        LogUtil.d("postParams:" + params.toString());
        String postUrl = Constants.API_POST_INSURANCE;
        HttpUtils.post(mContext, postUrl, postParams, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                try {
                    // A successful response is parsed into Orders and leads to the success screen.
                    // A parse error shows a toast and keeps the form open, so the user can submit
                    // again with the same device_request_id.
                    JSONObject orderObj = new JSONObject(result.toString());
                    Gson gson = new Gson();
                    Orders order = gson.fromJson(orderObj.toString(), Orders.class);
                    orderApplySuccess(order);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTipMsg("数据解析错误");
                }


            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                hideLoading();
                showTipMsg("订单提交失败");
            }
        });
    }
}
