/*
 * Collects a province prefix and a plate number for an annual-inspection service order, then opens
 * AnnualInspectionInfoActivity with everything gathered. The category extra is required and starts
 * a product lookup at once, while the saved vehicle extra is optional and pre-fills the plate. The
 * province and the plate are chosen through custom dialogs. Confirm checks that a plate was typed
 * and a product was loaded, then looks up violations and moves on whether that lookup succeeds or
 * fails.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 代办年检输入页
 */
@ContentView(R.layout.activity_annual_inspection_enter)
public class AnnualInspectionEnterActivity extends BaseActivity {

    /**
     * Holds this same activity. It is used as the context for toasts, dialogs and DPUtil calls,
     * including from callbacks.
     */
    private Activity mContext;

    @ViewInject(R.id.tv_car_prefix)
    TextView tv_car_prefix;
    @ViewInject(R.id.et_service_param_value)
    EditText et_service_param_value;
    @ViewInject(R.id.tv_service_model_name)
    TextView tv_service_model_name;

    /**
     * All three dialogs are dismissed and cleared in onDestroy, so none outlives the screen.
     */
    private Dialog mProvinceDialog;
    private Dialog mCarNumBoardDialog;
    private Dialog mLoadingDialog;

    private UserAuto mUserAuto;
    private Categorie mCategory;
    private Product mProduct;

    /**
     * Set by requestViolation just before each move to the next page. It is null when the lookup
     * failed.
     */
    private AutoViolation mAutoViolation;

    /**
     * Intent extra keys that callers must use. Without PARAM_CATEGORY the screen shows an error
     * and closes.
     */
    public static final String PARAM_CATEGORY = "categorie";
    public static final String PARAM_USER_AUTO = "user_auto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        initTitle("代办年检");
        tv_service_model_name.setText("代办年检");
        // Plate input goes through the keyboard dialog opened by tapping this field, so the system
        // keyboard is kept out of the way.
        Utils.hideSystemSoftInput(mContext, et_service_param_value);
    }

    private void initData() {
        Intent intent = getIntent();
        Serializable mCategoryParam = intent.getSerializableExtra(PARAM_CATEGORY);
        Serializable mUserAutoParam = intent.getSerializableExtra(PARAM_USER_AUTO);

        if (mCategoryParam != null) {
            mCategory = (Categorie) mCategoryParam;
            // The product lookup starts before the fields are filled, so confirm may run before it
            // returns. That case is handled in onClickEvent.
            requestProduct();
            if (mUserAutoParam != null) {
                mUserAuto = (UserAuto) mUserAutoParam;
            }
            // The default province is shown first and is overwritten only when a saved vehicle is
            // passed.
            tv_car_prefix.setText(StringUtils.getAutoLicenseProvince());
            if (mUserAuto != null) {
                AutoLicense autoLicense = mUserAuto.getAuto_license();
                String prefix = autoLicense == null || TextUtils.isEmpty(autoLicense.getProvince()) ? "" : autoLicense.getProvince();
                // The number is also gated on the province. A license with an empty province and
                // number "A12345" fills both fields with "".
                String carnum = autoLicense == null || TextUtils.isEmpty(autoLicense.getProvince()) ? "" : autoLicense.getNumber();
                tv_car_prefix.setText(prefix);
                et_service_param_value.setText(carnum);
            }
        } else {
            ToastUtil.showShort(mContext, "参数异常");
            finish();
        }
    }

    private void requestProduct() {
        ArrayList<String> categoryIds = new ArrayList<>();
        categoryIds.add(mCategory.get_id());
        DPUtil.getProducts(
                mContext, 0, 1, null, categoryIds, new DPUtil.GetArryDataCallBack() {
                    @Override
                    public void onSuccess(Object t, int page, int pageSize, int totalCount) {
                        ArrayList<Product> dataList = (ArrayList<Product>) t;
                        // Only the first product of the category is kept. An empty list leaves
                        // mProduct null, which confirm later treats as a failed load.
                        if (!dataList.isEmpty()) {
                            mProduct = dataList.get(0);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                }
        );
    }

    @Event({R.id.tib_confirm_event, R.id.ll_car_num_prefix_area,R.id.et_service_param_value})
    private void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tib_confirm_event:
                // Both values are trimmed, so a plate of only spaces counts as empty.
                String autoLicense = et_service_param_value.getText().toString().trim();
                final String prefix = tv_car_prefix.getText().toString().trim();
                if (TextUtils.isEmpty(autoLicense)) {
                    ToastUtil.showShort(mContext, "请输入车牌号");
                } else if (mProduct == null) {
                    ToastUtil.showShort(mContext, "商品获取失败，请重试");
                    // Retries the lookup and still refuses to go on. The user must press confirm
                    // again after it returns.
                    requestProduct();
                } else {
                    requestViolation(prefix, autoLicense);
                }
                break;
            case R.id.ll_car_num_prefix_area:
                popProvinceDialog();
                break;
            case R.id.et_service_param_value:
                // The field is cleared on each tap, so the keyboard dialog always starts a fresh
                // plate.
                et_service_param_value.setText("");
                popCarNumberDialog();
                break;
        }
    }

    private void nextPage(String prefix, String autoLicense) {
        HashMap<String, Object> map = new HashMap<>();
        // These map keys are what the next activity reads. The violation entry may be null.
        map.put("auto_license", autoLicense);
        map.put("province", prefix);
        map.put("user_auto", mUserAuto);
        map.put("product", mProduct);
        map.put("category",mCategory);
        map.put("auto_violation",mAutoViolation);

        openActivity(AnnualInspectionInfoActivity.class, map);
    }

    /**
     * 请求违章等信息
     */
    private void requestViolation(final String prefix, final String autoLicense) {
        // The loading dialog blocks the screen until the lookup answers. Both outcomes hide it
        // before moving on.
        showLoading();
        DPUtil.getWeiZhangMsg(mContext, prefix, autoLicense, null, null, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                mAutoViolation = (AutoViolation) object;
                nextPage(prefix, autoLicense);
            }

            @Override
            public void onFailed(String error) {
                hideLoading();
                // Cleared on failure, so a result from an earlier confirm is not passed with a
                // different plate.
                mAutoViolation = null;
                nextPage(prefix, autoLicense);
            }
        });
    }

    /**
     * 选择省份
     */
    private void popProvinceDialog() {
        // Dismisses any earlier province dialog, so repeated taps leave only one on screen.
        if (mProvinceDialog != null) mProvinceDialog.dismiss();
        mProvinceDialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String province) {
                tv_car_prefix.setText(province);
            }

            @Override
            public void onCancelClick() {

            }
        });
        mProvinceDialog.show();
        VdsAgent.showDialog(mProvinceDialog);
    }

    /**
     * 车牌号输入键盘
     */
    private void popCarNumberDialog() {
        if (mCarNumBoardDialog != null && mCarNumBoardDialog.isShowing()) {
            mCarNumBoardDialog.dismiss();
        }
        String province = tv_car_prefix.getText().toString().trim();
        // The current province and both views are given to the dialog, which can write the plate
        // and the prefix straight into them.
        mCarNumBoardDialog = DialogUtil.autoLicensekeyBoardDialog(this, province, et_service_param_value, tv_car_prefix, true, null);
        mCarNumBoardDialog.show();
        VdsAgent.showDialog(mCarNumBoardDialog);
    }

    private void showLoading(){
        // Hiding first ensures a second call never leaves an earlier loading dialog shown without
        // a reference.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext,"处理中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading(){
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Nulling the field makes a repeat call, as from onDestroy after a callback, do
            // nothing.
            mLoadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProvinceDialog != null) {
            mProvinceDialog.dismiss();
            mProvinceDialog = null;
        }
        if (mCarNumBoardDialog != null) {
            mCarNumBoardDialog.dismiss();
            mCarNumBoardDialog = null;
        }
        hideLoading();
    }

}
