/*
 * Builds the order form for paying traffic violations. initData reads the selected violations,
 * product item, auto-violation record and service type from the launching Intent, totals fines and
 * points, and shows the price breakdown plus clickable agreement links. submitOrder validates the
 * contact fields and agreement checkbox through checkParam, then posts the order together with
 * region data from the current shop. On success, parseReturnData turns the returned order into an
 * Orders object and opens the payment screen. Only one loading dialog is kept in loadingDialog:
 * showLoading replaces it and hideLoading clears it.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MultipleEventTextView;
import com.elmerio.xichelapp.view.MultipleEventTextView.SpanInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description ：填写订单
 */
@ContentView(R.layout.activity_violation_fill_order)
public class ViolationFillOrderActivity extends BaseActivity {
    /**
     * Intent extra keys; initData needs the first three as Serializable extras and a non-zero
     * type, or it closes the screen.
     */
    public static final String PARAM_VIOLATIONS     = "violations";
    public static final String PARAM_AUTO_VIOLATION = "autoViolation";
    public static final String PARAM_PRODUCT_ITEM   = "product_item";
    public static final String PARAM_VIOLATION_TYPE = "violation_type";//传递的是VIOLATION_LEGEND、VIOLATION_ZEBRA、VIOLATION_VIP

    /**
     * Allowed values for PARAM_VIOLATION_TYPE; 0 is never valid because initData reads the extra
     * with default 0 and treats it as missing.
     */
    public static final int VIOLATION_LEGEND = 1;
    public static final int VIOLATION_ZEBRA  = 2;
    public static final int VIOLATION_VIP    = 3;

    /**
     * Holds the one loading dialog in use; null means none is showing.
     */
    private Dialog loadingDialog;

    private Context          mContext;
    /**
     * Passed on unchanged to the payment screen as violation_service_type.
     */
    private int              mServiceType;
    private Region           mRegion;
    @ViewInject(R.id.tv_service_name)
    TextView                 tv_service_name;
    @ViewInject(R.id.tv_service_price)
    TextView                 tv_service_price;
    @ViewInject(R.id.tv_price_detail)
    TextView                 tv_price_detail;
    @ViewInject(R.id.et_contact_person_value)
    EditText                 et_contact_person_value;
    @ViewInject(R.id.et_contact_mobile_value)
    EditText                 et_contact_mobile_value;
    @ViewInject(R.id.check_agreement)
    CheckBox                 check_agreement;
    @ViewInject(R.id.tv_agreements_title)
    MultipleEventTextView    tv_agreements_title;

    private ArrayList<Violation> mViolations;
    private Product_item         mProductItem;
    private AutoViolation        mAutoViolation;
    /**
     * Trimmed text of the two input fields, refreshed on each submit before checkParam reads them.
     */
    private String               mContactName;
    private String               mContactMobile;
    /**
     * Protocol paths and titles are read at the same index in the agreement click handler, so the
     * two arrays must stay aligned with each other and with the three spans bound in initData.
     */
    private String[]             protocolArray  = new String[]{"/pages/violation_protocol", "/pages/info_protection_protocol", "/pages/mimi_privacy_policy"};
    private String[]             protocolTitles = new String[]{"交通违章罚款缴费服务协议", "个人信息保护声明", "米米养车隐私政策"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("填写订单");
        mContext = this;
        initData();

    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        Serializable arrayList = intent.getSerializableExtra(PARAM_VIOLATIONS);
        Serializable product_item = intent.getSerializableExtra(PARAM_PRODUCT_ITEM);
        Serializable autoViolation = intent.getSerializableExtra(PARAM_AUTO_VIOLATION);
        mServiceType = intent.getIntExtra(PARAM_VIOLATION_TYPE, 0);
        // Any missing extra or a zero type shows a parameter-error toast and finishes; the return
        // keeps the rest of initData from dereferencing null values.
        if (arrayList == null || product_item == null || autoViolation == null || mServiceType == 0) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        mAutoViolation = (AutoViolation) autoViolation;
        mViolations = (ArrayList<Violation>) arrayList;
        mProductItem = (Product_item) product_item;
        ArrayList<Metadata> metadatas = mProductItem.getMetadata();
        String serviceName = "---";
        // Only the first metadata value becomes the service name; with no metadata the dash
        // placeholder stays.
        if (metadatas != null && !metadatas.isEmpty()) {
            serviceName = "" + metadatas.get(0).getValue();
        }
        int totalScore = 0;
        float finePrice = 0;
        // Sums points and fines over all violations; fines of 100 and 200 with 3 and 6 points give
        // finePrice 300 and totalScore 9.
        for (Violation vl : mViolations) {
            totalScore += vl.getPoints();
            finePrice += vl.getFine();
        }
        float servicePrice = mProductItem.getPrice(); //服务价格
        serviceName = serviceName + "(" + totalScore + "分)";
        String prideInfo = "金额明细：罚款¥" + DataUtil.getIntFloat(finePrice) + "+服务费¥" + DataUtil.getIntFloat(servicePrice) + " * (" + mViolations.size() + "条)";
        // The service fee is charged once per violation: with the fines above and a price of 20,
        // two violations give 300 + 20 × 2 = 340.
        float totalPrice = finePrice + servicePrice * (mViolations.size()); //总价格
        tv_service_name.setText(serviceName);
        tv_service_price.setText("¥".concat(DataUtil.getIntFloat(totalPrice)));
        tv_price_detail.setText(prideInfo);

        SpanInfo spanInfo1 = new SpanInfo("已阅读并同意《交通违章罚款缴费服务协议》、", 6, 20, R.color.col_06c15a, true);
        SpanInfo spanInfo2 = new SpanInfo("《个人信息保护声明》及", 0, 10, R.color.col_06c15a, true);
        SpanInfo spanInfo3 = new SpanInfo(" 《米米养车隐私政策》。", 1, 11, R.color.col_06c15a, true);
        tv_agreements_title.bindText(spanInfo1, spanInfo2, spanInfo3);
        // Builds the full URL from Constants.WX_HOST plus the chosen protocol path and opens it in
        // WebViewActivity with its title.
        tv_agreements_title.setClickListener(new MultipleEventTextView.OnClickListener() {
            @Override
            public void onClick(int position) {
                String uri = Constants.WX_HOST + protocolArray[position];
                String title = protocolTitles[position];
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", uri);
                map.put("title", title);
                openActivity(WebViewActivity.class, map);
            }
        });
    }

    public void submitOrder(View view) {
        int provinceId = -1;
        int cityId = -1;
        int districtId = -1;
        String address = "";
        String contactName;
        String contactMobile;

        String apiUrl = Constants.API_ORDERS_PURCHASE;
        // The region is taken from the current shop before validation runs; Variable.getShop() is
        // dereferenced directly, so it must not be null here.
        mRegion = Variable.getShop().getRegion();
        mContactName = et_contact_person_value.getText().toString().trim();
        mContactMobile = et_contact_mobile_value.getText().toString().trim();
        if (!checkParam()) {
            return;
        }
        // Without a region the ids stay -1 and the address stays empty, and these defaults are
        // still sent.
        if (null != mRegion) {
            provinceId = mRegion.getProvince();
            cityId = mRegion.getCity();
            districtId = mRegion.getDistrict();
            address = mRegion.getAddress();
        }
        contactName = mContactName;
        contactMobile = mContactMobile;
        // Query parameters identify the app, the auto-violation record and the product item; the
        // order details go in the body.
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Variable.getAppid());
        param.put("auto_violation_id", mAutoViolation.get_id());
        param.put("product_item_id", mProductItem.get_id());
        HashMap body = new HashMap<>();
        body.put("province_id", "" + provinceId);
        body.put("mobile[0]", contactMobile);
        body.put("city_id", "" + cityId);
        body.put("district_id", "" + districtId);
        body.put("address", address);
        // Each violation is flattened into indexed keys such as violations[0][_id], and every
        // entry uses the contact name as driver_license_name.
        for (int i = 0; i < mViolations.size(); i++) {
            Violation violation = mViolations.get(i);
            String violationId = violation.get_id();
            body.put("violations[" + i + "][_id]", violationId);
            body.put("violations[" + i + "][driver_license_name]", contactName);
            body.put("violations[" + i + "][can_handle]", violation.getCan_handle());
        }

        showLoading();
        HttpUtils.post(mContext, apiUrl, param, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // A response without an order object makes parseReturnData throw, which is shown
                // as a submit-failure toast.
                try {
                    parseReturnData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "订单提交失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed request only dismisses the dialog; no message is shown here.
                hideLoading();
            }
        });
    }

    /**
     * Checks run in the order name, mobile, agreement, and only the first failure is shown as a
     * toast; the mobile check tests for a length of 11 only, not for digits.
     */
    private boolean checkParam() {
        if (TextUtils.isEmpty(mContactName)) {
            ToastUtil.showShort(mContext, "请输入车主姓名");
            return false;
        }
        if (TextUtils.isEmpty(mContactMobile) || mContactMobile.length() != 11) {
            ToastUtil.showShort(mContext, "请输入正确的联系电话");
            return false;
        }
        if (!check_agreement.isChecked()) {
            ToastUtil.showShort(mContext, "您尚未同意相关协议");
            return false;
        }
        return true;
    }

    /**
     * Expects JSON holding an order object, maps it to Orders with Gson, and opens
     * InsuranceOrderPayActivity with that order, from set to 2 and the service type read in
     * initData.
     */
    private void parseReturnData(Object result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result.toString());
        JSONObject object = jsonObject.getJSONObject("order");
        Gson gson = new Gson();
        Orders order = gson.fromJson(object.toString(), Orders.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", order);
        map.put("from", 2);
        map.put("violation_service_type", mServiceType);
        openActivity(InsuranceOrderPayActivity.class, map);
    }

    private void showLoading() {
        // Dismisses any earlier dialog first, so repeated submits do not leave an unreferenced
        // dialog on screen.
        hideLoading();
        loadingDialog = DialogView.loadingDialog(mContext, "加载中..");
        loadingDialog.show();
        // VdsAgent is told about the dialog after it is shown.
        VdsAgent.showDialog(loadingDialog);
    }

    private void hideLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Nulling the field makes repeated calls harmless, as happens from showLoading and
            // both request callbacks.
            loadingDialog = null;
        }
    }

}
