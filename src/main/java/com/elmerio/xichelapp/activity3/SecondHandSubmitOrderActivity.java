/*
 * Takes an AutoLoanLog passed in the intent, shows its plate, model and registration month, loads
 * service platforms into a grid, and posts a second-hand car order on the commit button. onCreate
 * calls initData once; initData fills the header fields, starts the platform request and wires the
 * button. postOrder reads mPlatforms, which stays null until the platform request succeeds, so an
 * early tap or a failed load ends in the choose-platform toast. A successful post parses the
 * "order" object from the reply and opens SecondHandVehicleSuccessActivity with it. Every loading
 * dialog goes through showLoading and dismissDialog, so only one is held at a time.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.SecondHandVehiclePlatformAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @method 二手车提交订单
 */
@ContentView(R.layout.activity_mortgage_submit_order)
public class SecondHandSubmitOrderActivity extends BaseActivity {

    /**
     * Intent key for the Serializable AutoLoanLog; initData casts the extra to AutoLoanLog and
     * closes the screen if it is absent.
     */
    public static final String PARAM_AUTO_INFO = "auto_info";

    private Context mContext;

    @ViewInject(R.id.tv_auto_license_value)
    TextView tv_auto_license_value;
    @ViewInject(R.id.tv_auto_model_value)
    TextView tv_auto_model_value;
    @ViewInject(R.id.tv_register_date_value)
    TextView tv_register_date_value;
    @ViewInject(R.id.et_user_name_value)
    EditText et_user_name_value;
    @ViewInject(R.id.et_phone_value)
    EditText et_phone_value;

    @ViewInject(R.id.gv_sell_platforms)
    GridView mGridView;

    @ViewInject(R.id.tib_commit)
    TouchImageButton tib_commit;

    private SecondHandVehiclePlatformAdapter mAdapter;
    private List<VehicleServicePlatform> mPlatforms;

    /**
     * Set once in initData; its _id is sent as auto_loan_log_id when the order is posted.
     */
    private AutoLoanLog mAutoLoan;

    /**
     * The loading dialog now on screen, or null; showLoading replaces it and dismissDialog clears
     * it.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("提交订单");
        initData();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra(PARAM_AUTO_INFO);
        // Without the extra the screen cannot show anything, so it toasts and finishes; the return
        // keeps the code below from using a null mAutoLoan.
        if (serializable == null) {
            ToastUtil.showShort(mContext, "参数异常");
            finish();
            return;
        }
        mAutoLoan = (AutoLoanLog) serializable;

        Auto auto = mAutoLoan.getAuto();
        // Empty-string defaults leave the views blank when the Auto, its license or the model name
        // is missing.
        String autoLicenseStr = "";
        if (auto != null && auto.getAuto_license() != null && !TextUtils.isEmpty(auto.getAuto_license().getString())) {
            autoLicenseStr = auto.getAuto_license().getString();
        }
        AutoModelX lode_model = mAutoLoan.getLoan_model();
        String lodeModelStr = "";
        if (lode_model != null && !TextUtils.isEmpty(lode_model.getModel_name())) {
            lodeModelStr = lode_model.getModel_name();
        }
        // reg_date is turned into a string, parsed with the pattern yyyyMMdd and reformatted as
        // yyyy年MM月 for display.
        String regDateStr = DateUtil.interceptDateStr(DateUtil.getLongOfString("" + mAutoLoan.getReg_date(), "yyyyMMdd"), "yyyy年MM月");
        tv_auto_license_value.setText(autoLicenseStr);
        tv_auto_model_value.setText(lodeModelStr);
        tv_register_date_value.setText(regDateStr);

        // 获取服务平台
        showLoading("加载中..");
        // The callback casts the data to the platform list; on failure it only closes the dialog,
        // leaving mPlatforms null.
        DPUtils.getVehicleServicePlatform(mContext, 55, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                mPlatforms = (List<VehicleServicePlatform>) data;
                dismissDialog();
                bindPlatformData();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissDialog();
            }
        });

        // 提交按钮
        tib_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the click to the GrowingIO SDK before handling it.
                VdsAgent.onClick(this, view);
                postOrder();
            }
        });
    }

    /**
     * Checks run in order: name, then phone, then at least one platform; each failure shows a
     * toast and returns before any request.
     */
    private void postOrder() {
        String mobile = et_phone_value.getText().toString().trim();
        String userNameStr = et_user_name_value.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastUtil.showShort(mContext, "请输入姓名");
            return;
        }
        // Only the trimmed length is checked; exactly 11 characters passes, whether or not they
        // are digits.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtil.showShort(mContext, "请输入正确的手机号");
            return;
        }

        // Each selected platform becomes a key of the form service_platforms[id]._id holding that
        // id, e.g. id a1 gives service_platforms[a1]._id = a1; duplicate ids fold into one entry.
        HashMap<String, String> platformMap = new HashMap<>();
        if (mPlatforms != null && !mPlatforms.isEmpty()) {
            for(VehicleServicePlatform servicePlatform : mPlatforms) {
                // Only platforms whose selected flag equals 1 are sent.
                if (servicePlatform.getSelected() == 1) {
                    String selected = servicePlatform.get_id();
                    platformMap.put("service_platforms["+selected+"]._id", selected);
                }
            }
        }

        if (platformMap.isEmpty()) {
            ToastUtil.showShort(mContext, "请选择服务平台");
            return;
        }

        // The dialog is shown only after every check has passed, so a rejected form never leaves a
        // dialog open.
        showLoading("提交中..");

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("auto_loan_log_id", mAutoLoan.get_id());
        paramMap.put("name", userNameStr);
        paramMap.put("mobile", mobile);

        // Fixed fields and platform fields go to HttpUtils.post as two separate maps.
        HttpUtils.post(mContext, "/api/orders/post_used_car", paramMap, platformMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissDialog();

                Gson parser = new Gson();
                try {
                    // The reply must be JSON holding an "order" object; bad JSON or a missing key
                    // throws JSONException and ends in the parse-error toast.
                    Orders orders = parser.fromJson(new JSONObject(result.toString()).getJSONObject("order").toString(), Orders.class);
                    if (orders != null) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(SecondHandVehicleSuccessActivity.PARAM_ORDER, orders);
                        openActivity(SecondHandVehicleSuccessActivity.class, map);
                    } else {
                        ToastUtil.showShort(mContext, "请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(mContext, "数据解析错误");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Failure only closes the dialog; this callback shows no message.
                dismissDialog();
            }
        });
    }

    /**
     * The first call builds the adapter and attaches it to the grid; later calls pass the new list
     * to refresh.
     */
    private void bindPlatformData() {
        if (mAdapter == null) {
            mAdapter = new SecondHandVehiclePlatformAdapter(mContext, mPlatforms, R.layout.item_vehicle_service_platform);
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(mPlatforms);
        }
    }

    private void showLoading(String msg) {
        // Closes any earlier dialog first so it is not left on screen with no reference to it.
        dismissDialog();
        mLoadingDialog = DialogView.loadingDialog(mContext, msg);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
