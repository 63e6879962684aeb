/*
 * Collects the details for an annual inspection order, or for a re-inspection request on an
 * existing order, and posts them to the server. On success it opens the payment screen with the
 * order that comes back. initData checks the intent extras and then chooses the form's mode:
 * provider 4 turns it into a mail-in form with licence and policy uploads and no reservation time,
 * and re-inspection fills the form from the source order's collection address. The price comes
 * from a product item, either passed in or fetched through getCategory and then requestProduct,
 * and goes into initPriceInfo. Picking a file follows one chain: a click sets mPicRequestIndex,
 * selectFileDialog opens a picker, onActivityResult receives the path, and filterFile passes it to
 * uploadFile, which stores the returned URL. Both submit paths call checkParam first, which copies
 * the form text into the fields that the request builders read.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.ShopContact;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AndroidBug5497Workaround;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * describe:年检填写订单页
 */
@ContentView(R.layout.activity_annual_inspection_fill_order)
public class AnnualInspectionFillOrderActivity extends BaseActivity {
    /**
     * Hidden when the channel price equals the list price, and also hidden for provider 4; tapping
     * it opens the price editor.
     */
    @ViewInject(R.id.atv_edit_price)
    AwsomeTextView atv_edit_price;
    /**
     * Its text changes to mark the policy PDF as uploaded once that upload succeeds.
     */
    @ViewInject(R.id.tv_insurance_order_title)
    TextView tv_insurance_order_title;
    @ViewInject(R.id.tv_reservation_time_value)
    TextView tv_reservation_time_value;
    /**
     * Shows the total; initPriceInfo and the price editor rewrite it.
     */
    @ViewInject(R.id.tv_service_fee)
    TextView tv_service_fee;
    @ViewInject(R.id.tv_drop_in_region)
    TextView tv_drop_in_region;
    /**
     * Tapping it opens the region picker; checkParam reads its text as mRegion, so an empty value
     * blocks submission.
     */
    @ViewInject(R.id.tv_drop_in_region_value)
    TextView tv_drop_in_region_value;
    @ViewInject(R.id.tv_address_detail_value)
    TextView tv_address_detail_value;
    @ViewInject(R.id.tv_address_detail)
    TextView tv_address_detail;
    @ViewInject(R.id.et_contact_person_name)
    EditText et_contact_person_name;
    @ViewInject(R.id.et_contact_mobile_value)
    EditText et_contact_mobile_value;
    @ViewInject(R.id.tv_contact_role)
    TextView tv_contact_role;
    @ViewInject(R.id.tv_contact_mobile)
    TextView tv_contact_mobile;
    @ViewInject(R.id.rb_contact_master)
    RadioButton rb_contact_master;
    @ViewInject(R.id.rb_contact_shop)
    RadioButton rb_contact_shop;
    /**
     * Each of these three image views shows its picture after a successful upload through
     * uploadFile.
     */
    @ViewInject(R.id.iv_driving_license_front)
    ImageView iv_driving_license_front;
    @ViewInject(R.id.iv_driving_license_back)
    ImageView iv_driving_license_back;
    @ViewInject(R.id.iv_insurance_license)
    ImageView iv_insurance_license;
    /**
     * Made visible only for provider 4, where the licence photos and the policy are sent with the
     * order.
     */
    @ViewInject(R.id.include_driving_license_area)
    View include_driving_license_area;
    /**
     * Tapping it offers a choice between a PDF and a photo; it turns invisible after a policy
     * photo upload.
     */
    @ViewInject(R.id.ll_guarantee_area)
    View ll_guarantee_area;
    @ViewInject(R.id.rg_contact_role)
    RadioGroup rg_contact_role;
    /**
     * Gone for provider 4, since that mode sends no collection time.
     */
    @ViewInject(R.id.rl_reservation_time_area)
    RelativeLayout rl_reservation_time_area;
    private Dialog mLoadingDialog;
    /**
     * Request code for the reservation time screen; onActivityResult also treats codes 1 and 2 as
     * the album and camera results.
     */
    private static final int REQUEST_CODE_TIME = 26;
    /**
     * Request code for the file manager that picks the policy PDF.
     */
    private static final int REQUEST_CODE_PDF = 27;
    private Context mContext;
    private Dialog mInputDialog;
    /**
     * Lowest sum the price editor accepts: the channel price plus the service fee, or the source
     * order's sum on re-inspection.
     */
    private float mInitTradeSum;
    /**
     * Sum sent as trade_sum; checkParam rejects it when it is zero or less.
     */
    private float mEditTradeSum;
    /**
     * List price plus service fee; initPriceInfo only uses it to choose the larger starting sum.
     */
    private float mMaxTradeSum;
    private Product_item mProductItem;
    /**
     * Joined with mAutoLicense to form the full plate sent as license.
     */
    private String mLicenseProvince;
    private String mAutoLicense;
    private RegionsPicker mPicker;
    /**
     * These region ids are sent as province_id, city_id and district_id; the shop region, the
     * source order or the region picker fills them, whichever ran last.
     */
    private String mProvinceId;
    private String mCityId;
    private String mCountyId;
    private String mRegion;
    private String mAddressDetail;
    /**
     * Set from the reservation screen's result; both this and mSectionId are required unless the
     * provider is 4.
     */
    private String mReservationDate;
    private String mSectionId;
    /**
     * Filled from the form by checkParam just before a request is built.
     */
    private String mName;
    private String mMobile;
    private Orders mOrder;
    private int mServiceType;
    /**
     * Stays -1 when the extra is missing, which initData rejects unless this is a re-inspection;
     * the value 4 selects the mail-in form.
     */
    private int mServiceProvider;
    private boolean isApplyReinspect;
    private Categorie mCategory;
    /**
     * Epoch values taken from the intent; initData rejects 0 for either date.
     */
    private long expireDate;
    private long registerDate;
    /**
     * Intent extra keys that callers must use to start this screen.
     */
    public static final String PARAM_PRODUCT_ITEM = "product_item";
    public static final String PARAM_SERVICE_PROVIDER = "service_provider";
    public static final String PARAM_APPLY_REINSPECT = "apply_inspect";
    public static final String PARAM_LICENSE_PROVINCE = "auto_license_province";
    public static final String PARAM_SERVICE_TYPE = "service_type";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_ORDER = "order";
    public static final String PARAM_EXPIRE_DATE = "force_insurance_expire_date";
    public static final String PARAM_REGISTER_DATE = "register_date";
    public static final String PARAM_LICENSE_NUM = "auto_license_num";
    /**
     * These three values double as upload slot numbers: 1 is the policy PDF, 2 the licence front,
     * 3 the licence back and 4 the policy photo.
     */
    private static final int PROVIDER_ATO_SIGN_LICENSE = 4;
    private static final int PROVIDER_COLLECT_AUTO_SIGN = 1;
    private static final int PROVIDER_VALIDATE_AUTO = 2;
    /**
     * Slot that the next picked file goes to; it is set before a picker opens and read again in
     * filterFile and in uploadFile's callback.
     */
    private int mPicRequestIndex;
    /**
     * Upload URLs; each is sent only when it is not blank, and only for provider 4.
     */
    private String mInsurancePdfUrl;
    private String mInsuranceImgUrl;
    private String mDrivingLicenseFontUrl;
    private String mDrivingLicenseBackUrl;
    /**
     * Kept so an open upload-choice dialog can be dismissed before a new one is shown.
     */
    private Dialog mUploadSelectorDialog;

    /**
     * initData may finish the activity early. The role listener is attached after initData, so the
     * initial setChecked(true) does not fire it, which is why initData calls bindingUserData
     * itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("填写订单");
        mContext = this;
        AndroidBug5497Workaround.assistActivity(this);//解决弹出键盘与控件重叠问题
        initData();
        rg_contact_role.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_contact_master://车主信息
                        bindingUserData(false);
                        break;
                    case R.id.rb_contact_shop://商户信息
                        bindingUserData(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reads and checks every extra, sets the form mode and starts loading the price and the region
     * picker.
     */
    private void initData() {
        Intent intent = getIntent();
        Serializable productItemExtra = intent.getSerializableExtra(PARAM_PRODUCT_ITEM);//产品规格
        isApplyReinspect = intent.getBooleanExtra(PARAM_APPLY_REINSPECT, false);//是否是申请复检
        expireDate = intent.getLongExtra(PARAM_EXPIRE_DATE, 0);//过期时间
        registerDate = intent.getLongExtra(PARAM_REGISTER_DATE, 0);//注册时间=开始时间
        mAutoLicense = intent.getStringExtra(PARAM_LICENSE_NUM);//车牌数字
        mLicenseProvince = intent.getStringExtra(PARAM_LICENSE_PROVINCE);//车牌省份缩写
        mServiceType = intent.getIntExtra(PARAM_SERVICE_TYPE, -1);//服务类型
        mServiceProvider = intent.getIntExtra(PARAM_SERVICE_PROVIDER, -1);
        Serializable categoryExtra = intent.getSerializableExtra(PARAM_CATEGORY);//年检主位
        Serializable orderExtra = intent.getSerializableExtra(PARAM_ORDER);
        // Rejects the screen when the product item is missing, either date is 0, or either plate
        // part is empty. It also rejects a re-inspection without an order, a new order without a
        // category, and a new order without a provider. For example, a re-inspection with a
        // category but no order fails, while a re-inspection with no provider passes.
        if (productItemExtra == null || expireDate == 0 || registerDate == 0 || TextUtils.isEmpty(mAutoLicense) || TextUtils.isEmpty(mLicenseProvince)
                || (isApplyReinspect ? orderExtra == null : categoryExtra == null) ||
                (!isApplyReinspect && mServiceProvider == -1)) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        // Loads the region picker quietly (isInit true), so a later tap on the region can show it
        // straight away.
        choiceRegion(true);//请求上门地址信息
        // One of mOrder and mCategory may be null here, depending on the mode.
        mOrder = (Orders) orderExtra;
        mCategory = (Categorie) categoryExtra;
        mProductItem = (Product_item) productItemExtra;
        // Provider 4 relabels the address and contact fields for a mailing recipient and hides the
        // time row and the edit button.
        if (mServiceProvider == PROVIDER_ATO_SIGN_LICENSE) {
            include_driving_license_area.setVisibility(View.VISIBLE);
            rl_reservation_time_area.setVisibility(View.GONE);
            tv_drop_in_region.setText("收件区域");
            atv_edit_price.setVisibility(View.INVISIBLE);
            tv_contact_role.setText("收件人姓名");
            tv_contact_mobile.setText("收件人电话");
            tv_address_detail.setText("收件地址");
            et_contact_person_name.setHint("请输入收件人姓名");
            et_contact_mobile_value.setHint("请输入收件人电话");
            tv_address_detail_value.setHint("请输入详细收件地址");
        }
        // A new order with a category prices from the item passed in. Otherwise the category and
        // products are fetched, which can replace mProductItem before the price is shown.
        if (mCategory != null && !isApplyReinspect) {
            initPriceInfo(mProductItem);
        } else {
            //获取年检产品
            getCategory();
        }
        if (isApplyReinspect) {
            //复检的话，按源订单进行扩展
            initReinspectData();
        } else {
            //默认选择商户
            rb_contact_shop.setChecked(true);
            // Called directly because the listener was not attached yet when the button was
            // checked.
            bindingUserData(true);
        }
    }

    /**
     * Sets the editing floor and the starting sum. Re-inspection uses the source order's product
     * sum for both. Otherwise, with channel 80, list 100 and fee 20, the floor is 100, the maximum
     * is 120 and 120 is shown; the user can edit the sum down to 100 but no lower.
     */
    private void initPriceInfo(Product_item productItem) {
        float channelPrice = productItem.getChannel_price();
        float serviceFee = productItem.getService_fee();
        float price = productItem.getPrice();
        float initSum;
        if (isApplyReinspect) {
            //复检时，结算价为源订单价格
            initSum = mOrder.getProduct_sum();
            mInitTradeSum = initSum;
        } else {
            mInitTradeSum = channelPrice + serviceFee;//定好的渠道结算价
            mMaxTradeSum = price + serviceFee;//定好的厂商结算价
            if (channelPrice == price) {
                atv_edit_price.setVisibility(View.INVISIBLE);//隐藏修改按钮
            }
            initSum = Math.max(mInitTradeSum, mMaxTradeSum);
        }
        mEditTradeSum = initSum;
        // For provider 4 the total carries a note that postage is not included.
        String sumFeeStr = mServiceProvider == PROVIDER_ATO_SIGN_LICENSE ? "合计： ¥" + DataUtil.getIntFloat(initSum) + "(不含邮费)" : "合计： ¥" + DataUtil.getIntFloat(initSum);
        tv_service_fee.setText(sumFeeStr);
    }

    /**
     * The shop branch fills the region, address, phone and name from the current shop. The owner
     * branch clears the form, except on re-inspection, where the source order's data stays.
     */
    private void bindingUserData(boolean isShop) {
        //自动获取当前商铺信息填充进来
        if (isShop) {
            // Region ids are stored as strings here, and the displayed name is joined with spaces;
            // checkParam only needs the text to be non-empty.
            Shop shop = Variable.getShop();
            Region shopRegion = shop.getRegion();
            ShopContact shopContact = shop.getContact();
            User currentUser = shop.getUser();
            if (shopRegion != null) {
                String province = shopRegion.getProvince_name() + " ";
                String city = shopRegion.getCity_name() + " ";
                String county = shopRegion.getDistrict_name() + "";
                String addressDetail = shopRegion.getAddress() + "";
                mProvinceId = shopRegion.getProvince() + "";
                mCityId = shopRegion.getCity() + "";
                mCountyId = shopRegion.getDistrict() + "";
                tv_drop_in_region_value.setText(province + city + county);//所在区域
                tv_address_detail_value.setText(addressDetail);//详细地址
            }
            // The shop phone comes first, then the contact's mobile; it stays blank if both are
            // blank.
            String customerMobile = shop.getCustomer_tel_1();
            //店铺手机号为空时，取联系人
            if (StringUtils.isBlank(customerMobile) && shopContact != null) {
                customerMobile = StringUtils.isBlank(shopContact.getMobile()) ? "" : shopContact.getMobile();
            }
            // The name stays empty when the shop has no contact; otherwise the user's name is used
            // when the contact name is blank.
            String name = "";
            if (shopContact != null) {
                name = shopContact.getName();
                //联系人名为空时，取商户注册名
                if (StringUtils.isBlank(name) && currentUser != null) {
                    name = StringUtils.isBlank(currentUser.getName()) ? "" : currentUser.getName();
                }
            }
            et_contact_mobile_value.setText(customerMobile);//电话
            et_contact_person_name.setText(name);//联系人姓名
        } else {
            //默认非复检进来时；从复检进来时不置空
            if (!isApplyReinspect) {
                tv_drop_in_region_value.setText("");
                tv_address_detail_value.setText("");
                et_contact_person_name.setText("");
                et_contact_mobile_value.setText("");
            }
        }
    }

    /**
     * Copies the consignee, mobile and region from the source order's collection address. Each
     * empty value leaves its field untouched, and a missing address changes nothing.
     */
    private void initReinspectData() {
        Delivery delivery = mOrder.getCollect_address();//源订单的上门信息
        if (delivery == null) {
            return;
        }
        String mobile = delivery.getMobile();
        String name = delivery.getConsignee();
        if (!TextUtils.isEmpty(name)) {
            et_contact_person_name.setText(name);
        }
        if (!TextUtils.isEmpty(mobile)) {
            et_contact_mobile_value.setText(mobile);
        }
        RegionShow regionShow = delivery.getRegion();
        if (regionShow != null) {
            String provinceShow = regionShow.getProvince();
            String cityShow = regionShow.getCity();
            String districtShow = regionShow.getDistrict();
            String detailAddress = regionShow.getAddress();
            // Region names are joined without separators, for example province, city and district
            // text run together.
            mRegion = provinceShow + cityShow + districtShow;
            mAddressDetail = detailAddress;
            mProvinceId = regionShow.getProvince_id() + "";
            mCityId = regionShow.getCity_id() + "";
            mCountyId = regionShow.getDistrict_id() + "";
            if (!TextUtils.isEmpty(mRegion)) {
                tv_drop_in_region_value.setText(mRegion);//展示可修改
            }
            if (!TextUtils.isEmpty(mAddressDetail)) {
                tv_address_detail_value.setText(mAddressDetail);
            }
        }
    }

    /**
     * 提交年检订单
     */
    private void submitOrder() {
        // checkParam must run first; it fills mName, mMobile, mRegion and mAddressDetail from the
        // form.
        if (!checkParam()) {
            return;
        }
        showLoading("订单提交中..");
        HashMap<String, String> paramsUrl = new HashMap<>();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsUrl.put("product_item_id", mProductItem.get_id());
        paramsMap.put("license", mLicenseProvince + mAutoLicense);//车牌号
        paramsMap.put("trade_sum", mEditTradeSum);
        paramsMap.put("name", mName);
        paramsMap.put("mobile", mMobile);
        paramsMap.put("province_id", mProvinceId);
        paramsMap.put("city_id", mCityId);
        paramsMap.put("district_id", mCountyId);
        paramsMap.put("address", mAddressDetail);
        paramsMap.put("register_date", registerDate);
        paramsMap.put("next_force_start_date", expireDate);
        // Provider 4 sends empty time fields plus whichever upload URLs are present; other
        // providers send the chosen date and section id.
        if (mServiceProvider == PROVIDER_ATO_SIGN_LICENSE) {
            paramsMap.put("collect_time", "");
            paramsMap.put("service_time_section", "");
            if (StringUtils.isNotBlank(mDrivingLicenseBackUrl)) {
                paramsMap.put("driving_license_front_url", mDrivingLicenseFontUrl);
            }
            if (StringUtils.isNotBlank(mDrivingLicenseBackUrl)) {
                paramsMap.put("driving_license_back_url", mDrivingLicenseBackUrl);
            }
            if (StringUtils.isNotBlank(mInsuranceImgUrl)) {
                paramsMap.put("guarantee_pic_url", mInsuranceImgUrl);
            }
            if (StringUtils.isNotBlank(mInsurancePdfUrl)) {
                paramsMap.put("guarantee_pdf_url", mInsurancePdfUrl);
            }
        } else {

            paramsMap.put("collect_time", mReservationDate);
            paramsMap.put("service_time_section", mSectionId);
        }
        HttpUtils.post(mContext, "/api/orders/post_annual_check", paramsUrl, paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                ToastUtil.showShort(mContext, "提交订单成功");
                // A malformed response is only logged, and the user stays on this screen.
                try {
                    toPayForOrder(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorType, String msg) {
                // Failures only close the loading dialog; no message is shown here.
                hideLoading();
            }
        });
    }

    /**
     * Fetches the top-level categories, then the products of the matching category; the loading
     * dialog stays open through requestProduct.
     */
    private void getCategory() {
        showLoading("加载中..");
        new Categorie().getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The callback hands over an untyped object, which is cast to a list of
                // categories.
                ArrayList<Categorie> categories = (ArrayList<Categorie>) object;
                if (categories == null || categories.isEmpty()) {
                    hideLoading();
                    return;
                }
                // Only the first category with list_style 6 is used. If none matches, nothing is
                // requested and the loading dialog is hidden.
                for (Categorie categorie : categories) {
                    if (categorie.getList_style() == 6) {
                        mCategory = categorie;
                        requestProduct(categorie.get_id());
                        return;
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {
                hideLoading();
            }
        });
    }

    /**
     * Requests products for the single category id and uses the first product only.
     */
    private void requestProduct(String categoryId) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(categoryId);
        DPUtil.getProducts(mContext, 0, 1, null, ids, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object result, int currPage, int pageSize, int totalCount) {
                ArrayList<Product> products = (ArrayList<Product>) result;
                if (products.isEmpty()) {
                    hideLoading();
                    return;
                }
                Product product = products.get(0);
                ArrayList<Product_item> productItems = product.getProduct_items();
                if (productItems == null || productItems.isEmpty()) {
                    hideLoading();
                    return;
                }
                // Takes the first item whose provider equals 3. If none matches, mProductItem
                // keeps the intent's item and the price is not refreshed.
                for (Product_item productItem : productItems) {
                    if (productItem.getProvider() == 3) {
                        mProductItem = productItem;
                        // initPriceInfo touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initPriceInfo(mProductItem);
                            }
                        });
                        break;
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailed(String errMsg) {
                hideLoading();
            }
        });
    }


    /**
     * 申请复检
     */
    private void applyReinspect() {
        if (!checkParam()) {
            return;
        }
        showLoading("复检订单提交中..");
        HashMap<String, String> params = new HashMap<>();
        params.put("product_item_id", mProductItem.get_id());
        params.put("order_id", mOrder.get_id());
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put("trade_sum", mEditTradeSum);
        //复检不用传车牌和注册、交强险日期，传空
        params2.put("license", "");
        params2.put("register_date", "");
        params2.put("next_force_start_date", "");
        //必要条件1，上门时间
        params2.put("collect_time", mReservationDate);
        params2.put("service_time_section", mSectionId);
        //必要条件2，联系人信息
        params2.put("name", mName);
        params2.put("mobile", mMobile);
        //必要条件3，上门地址
        params2.put("province_id", mProvinceId);
        params2.put("city_id", mCityId);
        params2.put("district_id", mCountyId);
        params2.put("address", mAddressDetail);
        HttpUtils.post(mContext, "/api/orders/post_recheck", params, params2, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // The success toast shows only after navigation succeeds; a parse failure tells
                // the user to finish payment from the order list.
                try {
                    toPayForOrder(result);
                    ToastUtil.showShort(mContext, "已申请复检");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "数据错误，请到订单中完成支付");
                }
            }

            @Override
            public void onFailure(int errorType, String msg) {
                hideLoading();
                // Only this one error type gets a toast; every other failure just closes the
                // dialog.
                if (errorType == 10013) {
                    ToastUtil.showShort(mContext, "提交失败");
                }
            }
        });
    }

    /**
     * Expects the response to be JSON with an "order" object. Gson maps that object to Orders,
     * which is passed to the payment screen with from set to 3.
     */
    private void toPayForOrder(Object result) throws JSONException {
        JSONObject object = new JSONObject(result.toString());
        JSONObject orderObj = object.optJSONObject("order");
        Gson gson = new Gson();
        Orders order = gson.fromJson(orderObj.toString(), Orders.class);
        HashMap<String, Object> param = new HashMap<>();
        param.put("order", order);
        param.put("from", 3);
        openActivity(InsuranceOrderPayActivity.class, param);
    }

    /**
     * Reads the form and checks it in order, showing the first failure as a toast. Checks: a name
     * of at least 2 characters, a mobile number accepted by PatternUtil, a non-empty region, an
     * address of at least 3 characters ("AB" fails), a chosen contact role, a time unless the
     * provider is 4, and a sum above zero.
     */
    private boolean checkParam() {
        mName = et_contact_person_name.getText().toString().trim();
        mMobile = et_contact_mobile_value.getText().toString().trim();
        mRegion = tv_drop_in_region_value.getText().toString().trim();
        mAddressDetail = tv_address_detail_value.getText().toString().trim();
        if (TextUtils.isEmpty(mName) | mName.length() <= 1) {
            String mobileTip = mServiceProvider == PROVIDER_ATO_SIGN_LICENSE ? "请输入收件人姓名" : "请填写姓名";
            ToastUtil.showShort(mContext, mobileTip);
            return false;
        }
        if (TextUtils.isEmpty(mMobile) || !PatternUtil.verifyMobile(mMobile)) {
            String mobileTip = mServiceProvider == PROVIDER_ATO_SIGN_LICENSE ? "请输入正确的收件人电话" : "请填写正确的手机号";
            ToastUtil.showShort(mContext, mobileTip);
            return false;
        }
        if (TextUtils.isEmpty(mRegion)) {
            String mobileTip = mServiceProvider == PROVIDER_ATO_SIGN_LICENSE ? "请输入收件区域" : "请输入上门区域";
            ToastUtil.showShort(mContext, mobileTip);
            return false;
        }
        if (TextUtils.isEmpty(mAddressDetail) || mAddressDetail.length() <= 2) {
            String mobileTip = mServiceProvider == PROVIDER_ATO_SIGN_LICENSE ? "请填写收件详细地址" : "请填写接车详细地址";
            ToastUtil.showShort(mContext, mobileTip);
            return false;
        }
        if (!rb_contact_master.isChecked() && !rb_contact_shop.isChecked()) {
            ToastUtil.showShort(mContext, "请选择联系方式");
            return false;
        }
        if (mServiceProvider != PROVIDER_ATO_SIGN_LICENSE && (TextUtils.isEmpty(mReservationDate) || TextUtils.isEmpty(mSectionId))) {
            ToastUtil.showShort(mContext, "请选择预约时间");
            return false;
        }
        if (mEditTradeSum <= 0) {
            ToastUtil.showShort(mContext, "结算价异常");
            return false;
        }
        // For provider 4, the licence photos are optional but must come as a pair: a front without
        // a back, or a back without a front, blocks submission.
        if ((mServiceProvider == PROVIDER_ATO_SIGN_LICENSE)) {
            if (StringUtils.isNotBlank(mDrivingLicenseFontUrl) && StringUtils.isBlank(mDrivingLicenseBackUrl)) {
                ToastUtil.showShort(mContext, "请上传驾驶证背面照片");
                return false;
            } else if (StringUtils.isNotBlank(mDrivingLicenseBackUrl) && StringUtils.isBlank(mDrivingLicenseFontUrl)) {
                ToastUtil.showShort(mContext, "请上传驾驶证正面照片");
                return false;
            }
        }
        return true;
    }

    /**
     * The first call loads the picker asynchronously. isInit true suppresses the loading dialog
     * and the show, which lets initData preload it. Later calls just show the cached picker.
     */
    private void choiceRegion(final boolean isInit) {
        if (mPicker == null) {
            if (!isInit) {
                showLoading("加载中..");
            }
            new Regions().getRegionsPicker(mContext, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object result) {
                    mPicker = (RegionsPicker) result;
                    if (!isInit) {
                        hideLoading();
                    }
                    if (mPicker == null || mPicker.isShowing())
                        return;
                    if (!isInit) {
                        mPicker.show();
                    }
                    // A picked region overwrites the three ids and the region text, whatever the
                    // shop or the source order set earlier.
                    mPicker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions county) {
                            mProvinceId = province.get_id();
                            mCityId = city.get_id();
                            mCountyId = county.get_id();
                            String region = province.getName() + city.getName() + county.getName();
                            tv_drop_in_region_value.setText(region);//所在区域
                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    if (!isInit) {
                        hideLoading();
                    }
                }
            });
        } else {
            if (!mPicker.isShowing()) {
                mPicker.show();
            }
        }
    }

    /**
     * xUtils binds each listed view's click to this method.
     */
    @Event({R.id.tv_drop_in_region_value, R.id.tv_reservation_time_value, R.id.tv_commit_order, R.id.tv_insurance_order_title, R.id.atv_edit_price, R.id.iv_driving_license_front, R.id.iv_driving_license_back, R.id.ll_guarantee_area})
    private void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_drop_in_region_value:
                choiceRegion(false);
                break;
            case R.id.tv_reservation_time_value:
                //预约时间
                HashMap<String, Object> param = new HashMap<>();
                param.put("auto_license_province", mLicenseProvince);
                param.put("auto_license_number", mAutoLicense);
                param.put("category", mCategory);
                openActivityForResult(SelectReservationTimeActivity.class, param, REQUEST_CODE_TIME);
                break;
            case R.id.tv_commit_order:
                if (isApplyReinspect) {
                    applyReinspect();
                } else {
                    submitOrder();
                }
                break;
            case R.id.atv_edit_price:
                //修改结算价
                showEditorDialog();
                break;
            // Front and back both open the image picker (type 2, not the PDF picker); only the
            // slot, 2 or 3, tells their uploads apart.
            case R.id.iv_driving_license_front:
                mPicRequestIndex = PROVIDER_VALIDATE_AUTO;
                selectFileDialog(PROVIDER_VALIDATE_AUTO);
                break;
            case R.id.iv_driving_license_back:
                mPicRequestIndex = 3;
                selectFileDialog(PROVIDER_VALIDATE_AUTO);
                break;
            case R.id.ll_guarantee_area:
                showOperateDialog();
                break;
            default:
                break;
        }
    }

    /**
     * type chooses which URL field receives the result, and iv, null for the PDF, shows the
     * uploaded image. uploadType and picType go to DPUtil as given by filterFile.
     */
    private void uploadFile(String filePath, final ImageView iv, final int type, String uploadType, final int picType) {
        showLoading("文件上传中..");
        DPUtil.uploadImage(mContext, filePath, "order", "", uploadType, picType, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                String picUrl = result.toString();
                if (type == PROVIDER_COLLECT_AUTO_SIGN) {
                    mInsurancePdfUrl = picUrl;
                    tv_insurance_order_title.setText("交强险保单（文件已上传）");
                } else if (type == PROVIDER_VALIDATE_AUTO) {
                    mDrivingLicenseFontUrl = picUrl;
                } else if (type == 3) {
                    mDrivingLicenseBackUrl = picUrl;
                } else if (type == PROVIDER_ATO_SIGN_LICENSE) {
                    mInsuranceImgUrl = picUrl;
                }
                if (iv != null) {
                    BitmapUtils.display(iv, result.toString(), R.mipmap.pic_driving_license_font, R.mipmap.pic_driving_license_font);
                }
                // This reads the current slot rather than type: after a policy photo upload (slot
                // 4) the selection area is hidden.
                if (mPicRequestIndex == PROVIDER_ATO_SIGN_LICENSE) {
                    ll_guarantee_area.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
            }

            @Override
            public void onProgress(long current, long total) {

            }
        });
    }

    /**
     * PDF results return under REQUEST_CODE_PDF; image results come back through onActivityResult
     * under codes 1 and 2.
     */
    private void selectFileDialog(int type) {
        //1：选择PDF文件，其他：选择图片
        if (type == 1) {
            IntentUtil.launchFileManager(this, "", REQUEST_CODE_PDF);
        } else {
            DialogUtil.getPicDialog(mContext, null, 1);
        }

    }

    /**
     * 输入价格的dialog
     */
    private void showEditorDialog() {
        if (mInputDialog != null) {
            mInputDialog.dismiss();
        }
        mInputDialog = DialogView.inputDialog(mContext, "修改价格", InputType.TYPE_CLASS_NUMBER, "请输入要修改的价格", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Float sumFee = Float.valueOf(data.toString());
                if (sumFee < mInitTradeSum) {
                    ToastUtil.showShort(mContext, "报价过低");
                } else {
                    mEditTradeSum = sumFee;
                    tv_service_fee.setText("合计： ¥" + DataUtil.getIntFloat(mEditTradeSum));
                }
            }

            @Override
            public void onFailure(int type, String msg) {

            }
        });
        mInputDialog.show();
    }

    /**
     * Closes any current dialog first, so only one loading dialog is ever held.
     */
    private void showLoading(String loadingTitle) {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, loadingTitle);
        mLoadingDialog.show();
    }

    /**
     * The reference is cleared, so a second call does nothing.
     */
    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Position 0 picks the PDF (slot 1, file manager) and position 1 picks a photo (slot 4, image
     * picker).
     */
    private void showOperateDialog() {
        if (mUploadSelectorDialog != null && mUploadSelectorDialog.isShowing()) {
            mUploadSelectorDialog.dismiss();
        }
        ArrayList<String> dialogList = new ArrayList();
        dialogList.add("上传PDF文件");
        dialogList.add("上传照片");
        mUploadSelectorDialog = DialogUtil.bottomListSelectDialog(mContext, dialogList, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                mPicRequestIndex = position == 0 ? PROVIDER_COLLECT_AUTO_SIGN : PROVIDER_ATO_SIGN_LICENSE;
                selectFileDialog(position + 1);
            }
        });
        mUploadSelectorDialog.show();
    }

    /**
     * Rejects a path that is not a non-empty existing file, then routes it by slot to uploadFile
     * with that slot's view, upload type and picture type. A slot of 0 uploads nothing.
     */
    private void filterFile(String filePath) {
        File file = new File(filePath);
        if (!file.isFile() || !file.exists() || file.length() <= 0) {
            ToastUtil.showShort(mContext, "请选择有效文件");
            return;
        }
        //所选文件为保单
        if (mPicRequestIndex == PROVIDER_COLLECT_AUTO_SIGN) {
            //确定文件名后缀为pdf
            String fileName = file.getName();
            // The suffix check is case-sensitive, so "policy.PDF" is rejected.
            if (StringUtils.isBlank(fileName) || !fileName.endsWith("pdf")) {
                ToastUtil.showShort(mContext, "请选择正确格式的文件");
                return;
            }
            uploadFile(filePath, null, PROVIDER_COLLECT_AUTO_SIGN, "insurance_pdf", PROVIDER_ATO_SIGN_LICENSE);
        } else if (mPicRequestIndex == PROVIDER_VALIDATE_AUTO) {
            //拍摄正面照片
            uploadFile(filePath, iv_driving_license_front, PROVIDER_VALIDATE_AUTO, "driving_book", 1);
        } else if (mPicRequestIndex == 3) {
            //拍摄背面照片
            uploadFile(filePath, iv_driving_license_back, 3, "driving_book", 2);
        } else if (mPicRequestIndex == PROVIDER_ATO_SIGN_LICENSE) {
            //保单照片
            uploadFile(filePath, iv_insurance_license, PROVIDER_ATO_SIGN_LICENSE, "insurance_photo", 3);
        }
    }

    /**
     * Handles four results: the reservation time, the PDF from the file manager, an album image
     * under code 1, and a camera photo under code 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TIME) {
            if (null != data) {
                Serializable return_date = data.getSerializableExtra("return_date");
                Serializable return_time = data.getSerializableExtra("return_time");
                if (return_date != null && return_time != null) {
                    ServiceTime serviceTime = (ServiceTime) return_date;
                    ServiceTimeSection serviceTimeSection = (ServiceTimeSection) return_time;
                    //date
                    mReservationDate = DateUtil.interceptDateStrPhp(serviceTime.getDate(), "yyyy-MM-dd");
                    mSectionId = serviceTimeSection.get_id();
                    String timeStr = mReservationDate + " " + serviceTimeSection.getSection_name();
                    tv_reservation_time_value.setText(timeStr);
                } else {
                    ToastUtil.showShort(mContext, "未获取有效时间");
                }
            }
        } else if (requestCode == REQUEST_CODE_PDF) {
            if (null != data) {
                Uri pdfUri = data.getData();
                if (pdfUri == null) {
                    return;
                }
                // The content URI is turned into a file path so filterFile can check it.
                String filePath = FileUtil.getPath(mContext, pdfUri);
                filterFile(filePath);
            }
        } else if (requestCode == 1) {
            //相册选图
            if (null != data) {
                String[] paths = data.getStringArrayExtra("mSelectedImage");
                if (paths == null || paths.length <= 0) {
                    return;
                }
                // Only the first selected image is used.
                String filePath = paths[0];
                filterFile(filePath);
            }
        } else if (requestCode == 2) {
            //拍照
            if (resultCode == RESULT_OK && StringUtils.isNotBlank(Constants.cameraUrl)) {
                String filePath = Constants.cameraUrl;
                filterFile(filePath);
            }
        }
    }
}
