/*
 * Fills the second-hand vehicle section of the order-detail screen for one order. init stores the
 * order, looks up the views and immediately calls bindingMsg, so the order must be fully loaded
 * before init. bindingMsg lists service platforms or hides their row for category 14, picks the
 * estimate label for categories 14 and 11, and then fills plate, brand and series, model,
 * registration date, mileage, contact and amount from the order's auto loan log. When that log is
 * missing, every vehicle and contact field gets a dash.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class OrderSecondHandHelper {

    private Orders mOrder;

    /**
     * tv_service_platforms and rl_service_platform_root are only written for category 14; other
     * categories keep the layout's defaults.
     */
    private TextView tv_auto_license, tv_auto_brnad_serise, tv_auto_model;
    private TextView tv_regist_data;
    private TextView tv_mileage;
    private TextView tv_loan_sum_per;
    private TextView tv_loan_name, tv_loan_mobile;
    private TextView tv_auto_loan_msg;
    private TextView tv_service_platforms;
    private View rl_service_platform_root;

    public static OrderSecondHandHelper getHelper() {
        return new OrderSecondHandHelper();
    }

    /**
     * bindingMsg must come after all lookups, since it writes to every view field.
     */
    public void init(Orders order, OrderDetailNewActivity activity) {
        this.mOrder = order;

        tv_service_platforms = activity.findViewById(R.id.tv_service_platforms);
        rl_service_platform_root = activity.findViewById(R.id.rl_service_platform_root);
        tv_auto_license = activity.findViewById(R.id.tv_auto_license);
        tv_auto_brnad_serise = activity.findViewById(R.id.tv_auto_brnad_serise);
        tv_auto_model = activity.findViewById(R.id.tv_auto_model);
        tv_regist_data = activity.findViewById(R.id.tv_regist_data);
        tv_mileage = activity.findViewById(R.id.tv_mileage);
        tv_loan_sum_per = activity.findViewById(R.id.tv_loan_sum_per);
        tv_auto_loan_msg = activity.findViewById(R.id.tv_auto_loan_msg);
        tv_loan_name = activity.findViewById(R.id.tv_loan_name);
        tv_loan_mobile = activity.findViewById(R.id.tv_loan_mobile);

        bindingMsg();
    }


    private void bindingMsg() {

        int service_category = mOrder.getService_category();
        if (service_category == 14) {
            List<VehicleServicePlatform> service_platforms = mOrder.getService_platforms();
            if (service_platforms != null && !service_platforms.isEmpty()) {
                StringBuilder platfromBuilder = new StringBuilder();
                // Each alias is followed by "、" and the trailing one is removed, e.g. aliases A
                // and B build "A、B、" and show "A、B".
                for (VehicleServicePlatform platform : service_platforms) {
                    String platformAlias = platform.getAlias_name();
                    platfromBuilder.append(platformAlias + "、");
                }

                if (platfromBuilder.length() > 1) {
                    platfromBuilder.deleteCharAt(platfromBuilder.length() - 1);
                }

                tv_service_platforms.setText(platfromBuilder);
            } else {
                rl_service_platform_root.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rl_service_platform_root, View.GONE);
            }
        }


        // Categories other than 14 and 11 keep whatever label the layout sets.
        if (service_category == 14) {
            tv_auto_loan_msg.setText("预估卖车金额");
        } else if (service_category == 11) {
            tv_auto_loan_msg.setText("预估贷款额度");
        }

        //车辆信息
        AutoLoanLog auto_loan_log = mOrder.getAuto_loan_log();
        if (auto_loan_log != null) {

            Auto auto = auto_loan_log.getAuto();
            AutoLicense license = auto == null ? null : auto.getAuto_license();
            AutoBrandX brand = auto_loan_log.getLoan_brand();
            AutoSerieX series = auto_loan_log.getLoan_series();

            //取车信息，订单的通联信息
            Delivery delivery = mOrder.getCollect_address();


            if (license != null) {
                String auto_plate = license.getProvince() + license.getNumber();
                tv_auto_license.setText(auto_plate);
            } else {
                tv_auto_license.setText("——");
            }

            // Brand and series must both be present; if their joined names are empty a dash is
            // shown.
            if (brand != null && series != null) {
                String auto_brand_series = brand.getBrand_name() + series.getSeries_name();
                if (StringUtils.isBlank(auto_brand_series)) {
                    auto_brand_series = "——";
                }
                tv_auto_brnad_serise.setText(auto_brand_series);
            } else {
                tv_auto_brnad_serise.setText("——");
            }

            if (auto_loan_log.getLoan_model() != null) {
                String model_name = auto_loan_log.getLoan_model().getModel_name();
                tv_auto_model.setText(model_name);
            } else {
                tv_auto_model.setText("——");
            }

            if (StringUtils.isBlank(auto_loan_log.getReg_date())) {
                tv_regist_data.setText("——");
            } else {
                // The stored date is parsed with pattern yyyyMMdd and reformatted with the
                // year-month pattern.
                long longOfString = DateUtil.getLongOfString(auto_loan_log.getReg_date(), "yyyyMMdd");
                String regis_date = DateUtil.interceptDateStr(longOfString, "yyyy年MM月");
                tv_regist_data.setText(regis_date);
            }

            float mileage = auto_loan_log.getMileage();
            // Mileage is divided by 10000 before formatting, e.g. 35000 becomes 3.5, and
            // DataUtil.getIntFloat produces the shown text.
            float wan = mileage / 10000;
            String sw = DataUtil.getIntFloat(wan);
            tv_mileage.setText(sw);

            if (delivery != null) {
                if (!StringUtils.isBlank(delivery.getConsignee()))
                    tv_loan_name.setText(delivery.getConsignee());
                else {
                    tv_loan_name.setText("——");
                }

                if (!StringUtils.isBlank(delivery.getMobile()))
                    tv_loan_mobile.setText(delivery.getMobile());
                else {
                    tv_loan_mobile.setText("——");
                }
            } else {
                tv_loan_name.setText("——");
                tv_loan_mobile.setText("——");
            }


            float loan_sum = auto_loan_log.getLoan_sum();
            String loan_sum_text = "" + loan_sum;
            // Any non-negative sum is shown with its float text and the unit suffix, e.g. 12.5
            // gives "12.5万元" and 0 gives "0.0万元"; only negative sums show a dash.
            String loan_sum_per = loan_sum >= 0 ? loan_sum_text + "万元" : "——";
            tv_loan_sum_per.setText(loan_sum_per);

        } else {
            // Without a loan log every field, mileage included, shows a dash; the contact is not
            // read from the collect address in this case.
            tv_auto_license.setText("——");
            tv_auto_brnad_serise.setText("——");
            tv_auto_model.setText("——");
            tv_regist_data.setText("——");
            tv_mileage.setText("——");

            tv_loan_name.setText("——");
            tv_loan_mobile.setText("——");
            tv_loan_sum_per.setText("——");
        }
    }
}
