/*
 * Shows a submitted second-hand car order passed in the intent: plate, model, registration month,
 * mileage, contact name and phone, and the chosen platforms. initData reads the Orders extra and
 * builds each display string with "---" as the fallback; if the order has no AutoLoanLog, every
 * field shows "---". confirm goes back to MimiSaasActivity through MimiApplication.backToActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @method 二手车提交成功
 */
@ContentView(R.layout.activity_second_hand_vehicle_success)
public class SecondHandVehicleSuccessActivity extends BaseActivity {

    /**
     * Intent key under which SecondHandSubmitOrderActivity puts the Orders object it parsed from
     * the server reply.
     */
    public static final String PARAM_ORDER = "param_order";

    private Context mContext;

    @ViewInject(R.id.tv_auto_license)
    TextView tv_auto_license;
    @ViewInject(R.id.tv_auto_model)
    TextView tv_auto_model;
    @ViewInject(R.id.tv_register_data)
    TextView tv_register_data;
    @ViewInject(R.id.tv_mileage)
    TextView tv_mileage;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_mobile)
    TextView tv_mobile;
    @ViewInject(R.id.tv_selected_platforms)
    TextView tv_selected_platforms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("提交成功");
        initData();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra(PARAM_ORDER);
        // A missing order leaves nothing to show, so the screen toasts and finishes; the return
        // skips the cast below.
        if (serializable == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }

        Orders orders = (Orders) serializable;
        AutoLoanLog autoLoanLog = orders.getAuto_loan_log();
        if (autoLoanLog != null) {
            Auto auto = autoLoanLog.getAuto();
            // Fields start as "---" and are replaced only when the source value is present and
            // non-empty.
            String autoLicenseStr = "---";
            if (auto != null && auto.getAuto_license() != null && !TextUtils.isEmpty(auto.getAuto_license().getString())) {
                autoLicenseStr = auto.getAuto_license().getString();
            }
            AutoModelX lode_model = autoLoanLog.getLoan_model();
            String lodeModelStr = "---";
            if (lode_model != null && !TextUtils.isEmpty(lode_model.getModel_name())) {
                lodeModelStr = lode_model.getModel_name();
            }
            // The same conversion as on the submit screen: reg_date is parsed with yyyyMMdd and
            // shown as yyyy年MM月.
            String regDateStr = DateUtil.interceptDateStr(DateUtil.getLongOfString("" + autoLoanLog.getReg_date(), "yyyyMMdd"), "yyyy年MM月");
            // Mileage is divided by 10000 as a float, e.g. 35000 gives 3.5, then formatted by
            // DataUtil.getIntFloat.
            float mileage = autoLoanLog.getMileage() / 10000.0F;
            String userName = "---";
            String mobile = "---";
            // Name and phone come from the order's collect address, not from the loan log; each
            // falls back to "---" separately.
            Delivery delivery = orders.getCollect_address();
            if (delivery != null) {
                if (!TextUtils.isEmpty(delivery.getConsignee())) {
                    userName = delivery.getConsignee();
                }
                if (!TextUtils.isEmpty(delivery.getMobile())) {
                    mobile = delivery.getMobile();
                }
            }
            List<VehicleServicePlatform> servicePlatformList = orders.getService_platforms();
            // Aliases are joined with 、 and the trailing one is removed, e.g. A and B give "A、B、"
            // then "A、B"; a null or empty list leaves the text empty.
            StringBuilder platformNameStr = new StringBuilder();
            if (servicePlatformList != null) {
                for (VehicleServicePlatform servicePlatform : servicePlatformList) {
                    platformNameStr.append(servicePlatform.getAlias_name() + "、");
                }
            }
            // Any non-empty list adds at least one separator, so the check only keeps a lone
            // separator from an empty alias.
            if (platformNameStr.length() > 1) {
                platformNameStr.deleteCharAt(platformNameStr.length() - 1);
            }

            tv_auto_license.setText(autoLicenseStr);
            tv_auto_model.setText(lodeModelStr);
            tv_register_data.setText(regDateStr);
            tv_mileage.setText(DataUtil.getIntFloat(mileage));
            tv_name.setText(userName);
            tv_mobile.setText(mobile);
            tv_selected_platforms.setText(platformNameStr);
        } else {
            // With no loan log, every field gets the placeholder, including name and phone, even
            // if the collect address has them.
            tv_auto_license.setText("---");
            tv_auto_model.setText("---");
            tv_register_data.setText("---");
            tv_mileage.setText("---");
            tv_name.setText("---");
            tv_mobile.setText("---");
            tv_selected_platforms.setText("---");
        }

    }

    /**
     * Click handler for the confirm view; it goes back to MimiSaasActivity instead of just
     * finishing this screen.
     */
    public void confirm(View view) {
        MimiApplication.backToActivity(mContext, MimiSaasActivity.class.getName());
    }
}
