/*
 * Shows the order form for a group-buy selection received in the "data" bundle from
 * GroupBuy4SServiceOptionsActivity. It collects a licence plate, using a province picker and a
 * plate keyboard dialog, along with a mobile number, and then posts the order with one form entry
 * per product id. When the response has rt 1 and an order object, it opens
 * InsuranceOrderPayActivity with the parsed order and finishes. initView must run before initData,
 * which writes into the views and attaches the click listeners.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.DealerProduct;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购填写订单
 */
public class GroupBuyFillOrderActivity extends BaseActivity implements View.OnClickListener {

    private String autoModelId;
    private View btPay;
    private TextView tvProvince;
    private EditText etCarNum;
    private EditText etPhone;
    private TextView tv_price_detail;
    private TextView tv_order_price;
    private TextView tvService;
    private TextView tvModeInfo;
    private TextView tvModeStyle;
    private TextView tvShopName;
    private Dialog mAutoLicenseDialog;
    private Dialog mProvinceDialog;
    private Context mContext;
    /**
     * Captured by checkParam and sent by createOrder. The same holds for mobile.
     */
    private String mCarNum;
    private String mobile;
    /**
     * Starts from StringUtils.getAutoLicenseProvince and is replaced when the province dialog is
     * confirmed. It is also passed into the plate keyboard dialog.
     */
    private String mProvince;
    private Dialog loadingDialog;
    private ArrayList<String> mProductIds;
    private Gson gson = new Gson();
    private View rl_service_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_fill_order);
        mContext = this;
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the bundle, no fields are filled and no click listeners are attached, so the
        // screen's buttons do nothing.
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            // Concatenating with "" turns a missing key into the text "null" instead of null. This
            // applies to the strings built from the bundle the same way; detailInfo below is not
            // wrapped.
            String modeInfo = "" + bundle.getString("model_info");
            String modeStyleInfo = "" + bundle.getString("model_style_info");
            String serviceOption = "" + bundle.getString("service_option");
            String shopName = "" + bundle.getString("shop_name");
            String orderPrice = "" + bundle.getString("total_money");
            autoModelId = bundle.getString("auto_model_id");
            String detailInfo = bundle.getString("detail_amount");
            mProductIds = bundle.getStringArrayList("product_ids");

            mProvince = StringUtils.getAutoLicenseProvince();

            tvModeInfo.setText(modeInfo);
            tvModeStyle.setText(modeStyleInfo);
            tvService.setText(serviceOption);
            tvShopName.setText(shopName);
            tv_order_price.setText("¥".concat(orderPrice));
            tv_price_detail.setText(detailInfo);
            tvProvince.setText(mProvince);

            // The plate field opens the custom keyboard dialog on click instead of being typed
            // into directly.
            etCarNum.setOnClickListener(this);
            btPay.setOnClickListener(this);
            tvProvince.setOnClickListener(this);
            rl_service_area.setOnClickListener(this);
        }
    }

    private void initView() {
        btPay = findViewById(R.id.bt_to_pay);
        tv_order_price = findViewById(R.id.tv_order_price);
        tv_price_detail = findViewById(R.id.tv_price_detail);
        TextView title = findViewById(R.id.textView3);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_group_buy);
        title.setText("");

        tvModeInfo = (TextView) findViewById(R.id.tv_car_mode);
        tvModeStyle = (TextView) findViewById(R.id.tv_car_model_style);
        tvService = (TextView) findViewById(R.id.tv_service_options);
        tvShopName = (TextView) findViewById(R.id.tv_4s_shop_name);
        tvProvince = (TextView) findViewById(R.id.tv_car_num_province);
        etCarNum = (EditText) findViewById(R.id.et_input_car_num);
        etPhone = (EditText) findViewById(R.id.et_input_phone);
        rl_service_area = findViewById(R.id.rl_service_area);
    }

    /**
     * The plate must be at least 6 characters after trimming, and the mobile number exactly 11.
     * Only the first failing check shows a toast. If both pass, each product id is wrapped in a
     * DealerProduct that carries only its id.
     */
    private void checkParam() {
        mCarNum = etCarNum.getText().toString().trim();
        mobile = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(mCarNum) || mCarNum.length() < 6) {
            ToastUtil.showShort(mContext, "请填写车牌号");
        } else if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtil.showShort(mContext, "请填写手机号");
        } else {
            List<DealerProduct> productList = new ArrayList<>();
            for (String productId : mProductIds) {
                DealerProduct product = new DealerProduct();
                product.set_id(productId);
                productList.add(product);
            }
            createOrder(productList);
        }
    }

    private void createOrder(List<DealerProduct> productList) {

        // Dismisses any earlier wait dialog first, so repeated taps never leave an older dialog
        // showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        loadingDialog = DialogUtil.getWaitDialog(mContext, "处理中..");
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // The province comes from the label text, which both the province dialog and the plate
        // dialog can set.
        params.put("auto_license_province", tvProvince.getText().toString());
        params.put("auto_license_number", mCarNum);
        params.put("mobile", mobile);
        params.put("auto_model_id", autoModelId);

        HashMap<String, Object> fileParams = new HashMap<>();
        // The product id is used in the key and as the value. For example, id "p1" becomes the
        // entry "authorized_dealer_product[p1][_id]" = "p1", and a repeated id overwrites the same
        // map entry.
        for (int i = 0, len = productList.size(); i < len; i++) {
            DealerProduct product = productList.get(i);
            fileParams.put("authorized_dealer_product"
                    + "[" + product.get_id() + "]"
                    + "[_id]", product.get_id());
        }

        HttpUtils.post(mContext, Constants.API_POST_4S_GROUP_PURCHASE, params, fileParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // onDestroy clears mContext, so a response that arrives after the screen is gone
                // does nothing.
                if (mContext == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(object.toString());
                    int rt = obj.optInt("rt");
                    // Only rt equal to 1 counts as success. With rt 1 but no order object, the
                    // user sees "数据异常".
                    if (rt == 1) {
                        JSONObject orderJson = obj.optJSONObject("order");
                        if (orderJson != null) {
                            Orders order = gson.fromJson(orderJson.toString(), Orders.class);
                            if (order != null) {
                                Intent intent = new Intent(mContext, InsuranceOrderPayActivity.class);
                                intent.putExtra("order", order);
                                intent.putExtra("from", 1);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtil.showShort(mContext, "数据异常");
                        }
                    } else {
                        ToastUtil.showShort(mContext, "创建订单失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "数据异常");
                }

                // Reached after every non-early-return outcome, including a JSONException. The
                // only case where the dialog is never dismissed is the success path that calls
                // finish.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (mContext == null) {
                    return;
                }
                ToastUtil.showShort(mContext, "创建订单失败，请重试！");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_car_num_province:
                editProvince();
                break;
            case R.id.et_input_car_num:
                editCarNum();
                break;
            case R.id.bt_to_pay:
                checkParam();
                break;
            case R.id.rl_service_area:
                back(view);
                break;
        }
    }

    private void editProvince() {

        // The dialog is rebuilt on each tap. Confirming updates both mProvince and the label, and
        // cancelling changes nothing.
        if (mProvinceDialog != null) {
            mProvinceDialog.dismiss();
            mProvinceDialog = null;
        }

        mProvinceDialog = DialogUtil.provinceDialog(mContext, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String text) {
                mProvince = text;
                tvProvince.setText(text);
            }

            @Override
            public void onCancelClick() {

            }
        });
        mProvinceDialog.show();
        VdsAgent.showDialog(mProvinceDialog);
    }

    private void editCarNum() {
        if (mAutoLicenseDialog != null) {
            mAutoLicenseDialog.dismiss();
            mAutoLicenseDialog = null;
        }

        // The dialog is given the current province, the plate field and the province label so it
        // can write into them directly.
        mAutoLicenseDialog = DialogUtil.autoLicensekeyBoardDialog(mContext, mProvince, etCarNum, tvProvince, true, null);
        mAutoLicenseDialog.show();
        VdsAgent.showDialog(mAutoLicenseDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mContext here is what the HTTP callbacks check before touching the UI.
        tvProvince = null;
        etCarNum = null;
        mContext = null;
        gson = null;
    }
}
