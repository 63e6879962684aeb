/*
 * Fills a prebuilt quote-sharing layout with one insurance quote for one vehicle, so the layout
 * can be shown or captured as a shareable price sheet. The public method first looks up every row
 * and label under a caller-supplied root view by resource id. It then decides, row by row from the
 * Insurance values, whether each row is VISIBLE or GONE and what text it carries. Two private
 * helpers handle the repeated add-on patterns: a coverage label with a signed price, and an
 * inspection count. Shop name and phone come from the shared Variable holder, not from the
 * arguments, and each setVisibility call is followed by a matching VdsAgent call.
 */
package com.elmerio.xichelapp.utils;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Insurance;

/**
 * Holds only static code and no fields, so each call works on the views and entities passed in
 * plus the shop held by Variable, and calls do not affect one another except through the views
 * they write.
 */
public class IncludeShareViewUtil {
    /**
     * Binds insurance and auto onto the views under root, mutating them in place and returning
     * nothing. root must be the inflated share layout that contains every id looked up below,
     * because findViewById returns null for a missing id and the first use of that null throws.
     * Android views are meant to be touched on the thread that owns them, so call this there.
     * Calling it again on the same root overwrites most rows, but some labels are written only in
     * certain branches and keep their earlier text otherwise.
     */
    public static void insuranceShareView(View root, Insurance insurance, Auto auto) {
        // A single try spans the whole binding. Any exception from a null view, a null entity or a
        // failing helper ends the work at that point, with no log and no rethrow. The order of the
        // steps below therefore decides which rows are already filled and which keep their
        // previous state when something fails.
        try {
            // Locals are declared up front and assigned in the lookup block further down. The
            // casts there must match the widget types in the layout, or a ClassCastException
            // aborts the rest of the method through the outer catch.
            TextView tv_share_title;
            ImageView iv_share_insurance_logo;
            TextView tv_share_total_price;
            TextView tv_share_mimi_price;
            TextView tv_share_mimi_discount;
            final LinearLayout layout_share_jiaoqiang_chechuan;
            TextView tv_share_price_jiaoqiang;
            TextView tv_share_price_chechuan;
            final TextView tv_share_price_force_tax;
            RelativeLayout layout_share_force_tax_discount;
            TextView tv_share_price_force_tax_discount;
            final LinearLayout layout_share_insurance_business;
            TextView tv_share_price_sanzhe;
            TextView tv_share_price_chesun;
            TextView tv_share_price_boli;
            TextView tv_share_price_siji;
            TextView tv_share_price_chengke;
            TextView tv_share_price_daoqiang;
            TextView tv_share_price_sheshui;
            TextView tv_share_price_ziran;
            TextView tv_share_price_huahen;
            TextView tv_share_price_hcsanfangteyue;
            TextView tv_share_price_hcjingshensunshi;
            TextView tv_share_price_hcxiulichang;
            TextView tv_share_price_bujimianpei;
            TextView tv_share_sanzhe;
            TextView tv_share_chesun;
            TextView tv_share_boli;
            TextView tv_share_siji;
            TextView tv_share_chengke;
            TextView tv_share_daoqiang;
            TextView tv_share_sheshui;
            TextView tv_share_ziran;
            TextView tv_share_huahen;
            TextView tv_share_hcsanfangteyue;
            TextView tv_share_hcjingshensunshi;
            TextView tv_share_hcxiulichang;
            TextView tv_share_bujimianpei;
            RelativeLayout layout_share_sanzhe;
            RelativeLayout layout_share_chesun;
            RelativeLayout layout_share_boli;
            RelativeLayout layout_share_siji;
            RelativeLayout layout_share_chengke;
            RelativeLayout layout_share_daoqiang;
            RelativeLayout layout_share_sheshui;
            RelativeLayout layout_share_ziran;
            RelativeLayout layout_share_huahen;
            RelativeLayout layout_share_hcsanfangteyue;
            RelativeLayout layout_share_hcjingshensunshi;
            RelativeLayout layout_share_hcxiulichang;
            RelativeLayout layout_share_bujimianpei;
            TextView tv_share_price_business;
            TextView tv_share_price_business_discount;
            RelativeLayout layout_share_half_deposit;
            TextView tv_share_half_deposit;
            TextView tv_share_price_half_deposit;
            final LinearLayout layout_share_next_force_start_date;
            final LinearLayout layout_share_next_business_start_date;
            TextView tv_share_next_force_start_date;
            TextView tv_share_next_business_start_date;
            TextView tv_share_shop_name;
            TextView tv_share_shop_tel;

            View layout_maintain_compensate;//（刷车）保养补偿金
            View layout_holiday_double_quota;//（刷车）节假日翻倍
            View layout_engine_damage;//（刷车）发动机特约险
            View rl_wheel_damage;//（刷车）轮胎/轮毂单独损坏
            View rl_route_rescue;//（刷车）途中救援次数补偿
            View rl_proxy_drive;//（刷车）代驾服务
            View rl_proxy_annual_inspect;//（刷车）送检服务次数
            View rl_vehicle_safety_inspect;//（刷车）增值检修服务次数

            TextView tv_maintain_compensate_price;//（刷车）保养补偿金
            TextView tv_holiday_double_quota_price;//（刷车）节假日翻倍
            TextView tv_engine_damage_price;//（刷车）发动机特约险
            TextView tv_wheel_damage_price;//（刷车）轮胎/轮毂单独损坏
            TextView tv_route_rescue_price;//（刷车）途中救援次数补偿
            TextView tv_vehicle_safety_inspect_price;//（刷车）增值检修服务次数
            TextView tv_proxy_drive_price;//（刷车）代驾服务
            TextView tv_proxy_annual_inspect_price;//（刷车）送检服务次数

            TextView tv_maintain_compensate_coverage;//（刷车）保养补偿金
            TextView tv_engine_damage_coverage;//（刷车）发动机特约险
            TextView tv_wheel_damage_coverage;//（刷车）轮胎/轮毂单独损坏
            TextView tv_route_rescue_coverage;//（刷车）途中救援次数补偿
            TextView tv_vehicle_safety_inspect_coverage;//（刷车）增值检修服务次数
            TextView tv_proxy_drive_coverage;//（刷车）代驾服务
            TextView tv_proxy_annual_inspect_coverage;//（刷车）送检服务次数

            // Each add-on group below pairs a container view, which is what gets hidden, with a
            // coverage label and a price label. Hiding the container is enough, so the two labels
            // are never cleared when a row is switched off.
            View rl_spirit_san_zhe;
            TextView tv_spirit_san_zhe_price;
            TextView tv_spirit_san_zhe_coverage;

            View rl_spirit_driver;
            TextView tv_spirit_driver_price;
            TextView tv_spirit_driver_coverage;

            View rl_spirit_passenger;
            TextView tv_spirit_passenger_price;
            TextView tv_spirit_passenger_coverage;

            View rl_medicine_over_compensate_san_zhe;
            View rl_medicine_over_compensate_driver;
            View rl_medicine_over_compensate_passenger;

            TextView tv_medicine_over_compensate_san_zhe_price;
            TextView tv_medicine_over_compensate_san_zhe_coverage;
            TextView tv_medicine_over_compensate_driver_price;
            TextView tv_medicine_over_compensate_driver_coverage;
            TextView tv_medicine_over_compensate_passenger_price;
            TextView tv_medicine_over_compensate_passenger_coverage;

            // These four rows are later bound with the "%" unit, so their coverage label shows the
            // raw integer value followed by a percent sign instead of DataUtil's formatting.
            View layout_deduction_ratio_driver;
            View layout_deduction_ratio_san_zhe;
            View layout_deduction_ratio_passenger;
            View layout_deduction_ratio_vehicle_damage;

            TextView tv_deduction_ratio_driver_price;
            TextView tv_deduction_ratio_driver_coverage;
            TextView tv_deduction_ratio_san_zhe_price;
            TextView tv_deduction_ratio_san_zhe_coverage;
            TextView tv_deduction_ratio_passenger_price;
            TextView tv_deduction_ratio_passenger_coverage;
            TextView tv_deduction_ratio_vehicle_damage_price;
            TextView tv_deduction_ratio_vehicle_damage_coverage;

            // Each of the ten inspection rows pairs a container with a single count label. The
            // steering label is named with _price but receives a count through the same helper as
            // the others.
            View rl_engine_inspect;               //发动机检查
            View rl_transmission_inspect;         //变速箱检查
            View rl_steering_system_inspect;      //转向系统检查
            View rl_underpan_inspect;             //底盘检查
            View rl_tire_inspect;                 //轮胎检查
            View rl_glass_inspect;                //玻璃检查
            View rl_electronic_system_inspect;    //电子系统检查
            View rl_inner_env_inspect;            //车内环境检查
            View rl_battery_inspect;              //蓄电池检查
            View rl_comprehensive_inspect;        //综合检查

            TextView tv_engine_inspect_time;               //发动机检查
            TextView tv_transmission_inspect_time;         //变速箱检查
            TextView tv_steering_system_inspect_price;     //转向系统检查
            TextView tv_underpan_inspect_time;             //底盘检查
            TextView tv_tire_inspect_time;                 //轮胎检查
            TextView tv_glass_inspect_time;                //玻璃检查
            TextView tv_electronic_system_inspect_time;    //电子系统检查
            TextView tv_inner_env_inspect_time;            //车内环境检查
            TextView tv_battery_inspect_time;              //蓄电池检查
            TextView tv_comprehensive_inspect_time;        //综合检查
            //标题
            tv_share_title = (TextView) root.findViewById(R.id.tv_share_title);
            //保险公司logo
            iv_share_insurance_logo = (ImageView) root.findViewById(R.id.iv_share_insurance_logo);
            // The total label is later drawn with a strike-through next to the price built from
            // trade_sum and deposit_sum, so the two read as a before and after pair.
            tv_share_total_price = (TextView) root.findViewById(R.id.tv_share_total_price);
            tv_share_mimi_price = (TextView) root.findViewById(R.id.tv_share_mimi_price);
            // The discount label's text is built from user_discount through
            // DataUtil.transformDiscount; only the wording around that value is fixed here.
            tv_share_mimi_discount = (TextView) root.findViewById(R.id.tv_share_mimi_discount);
            //交强险+车船税
            layout_share_jiaoqiang_chechuan = (LinearLayout) root.findViewById(R.id.layout_share_jiaoqiang_chechuan);
            // The force-insurance and tax amounts get their own labels and also feed the combined
            // label on the next line as a sum.
            tv_share_price_jiaoqiang = (TextView) root.findViewById(R.id.tv_share_price_jiaoqiang);
            tv_share_price_chechuan = (TextView) root.findViewById(R.id.tv_share_price_chechuan);
            tv_share_price_force_tax = (TextView) root.findViewById(R.id.tv_share_price_force_tax);
            // This discount row is looked up only so it can be hidden later; its price label is
            // found but nothing in this method writes to it.
            layout_share_force_tax_discount = (RelativeLayout) root.findViewById(R.id.layout_share_force_tax_discount);
            tv_share_price_force_tax_discount = (TextView) root.findViewById(R.id.tv_share_price_force_tax_discount);
            //商业保险
            layout_share_insurance_business = (LinearLayout) root.findViewById(R.id.layout_share_insurance_business);
            //第三者责任险
            tv_share_price_sanzhe = (TextView) root.findViewById(R.id.tv_share_price_sanzhe);
            // The price labels in this block pair with the coverage labels and containers in the
            // next two blocks, one triple per main coverage.
            tv_share_price_chesun = (TextView) root.findViewById(R.id.tv_share_price_chesun);
            tv_share_price_boli = (TextView) root.findViewById(R.id.tv_share_price_boli);
            tv_share_price_siji = (TextView) root.findViewById(R.id.tv_share_price_siji);
            tv_share_price_chengke = (TextView) root.findViewById(R.id.tv_share_price_chengke);
            tv_share_price_daoqiang = (TextView) root.findViewById(R.id.tv_share_price_daoqiang);
            tv_share_price_sheshui = (TextView) root.findViewById(R.id.tv_share_price_sheshui);
            tv_share_price_ziran = (TextView) root.findViewById(R.id.tv_share_price_ziran);
            tv_share_price_huahen = (TextView) root.findViewById(R.id.tv_share_price_huahen);
            tv_share_price_hcsanfangteyue = (TextView) root.findViewById(R.id.tv_share_price_hcsanfangteyue);
            tv_share_price_hcjingshensunshi = (TextView) root.findViewById(R.id.tv_share_price_hcjingshensunshi);
            tv_share_price_hcxiulichang = (TextView) root.findViewById(R.id.tv_share_price_hcxiulichang);
            tv_share_price_bujimianpei = (TextView) root.findViewById(R.id.tv_share_price_bujimianpei);

            // Coverage labels are written only when a coverage value is neither 0 nor 1. The two
            // glass-style rows write a domestic or imported tag instead.
            tv_share_sanzhe = (TextView) root.findViewById(R.id.tv_share_sanzhe);
            tv_share_chesun = (TextView) root.findViewById(R.id.tv_share_chesun);
            tv_share_boli = (TextView) root.findViewById(R.id.tv_share_boli);
            tv_share_siji = (TextView) root.findViewById(R.id.tv_share_siji);
            tv_share_chengke = (TextView) root.findViewById(R.id.tv_share_chengke);
            tv_share_daoqiang = (TextView) root.findViewById(R.id.tv_share_daoqiang);
            tv_share_sheshui = (TextView) root.findViewById(R.id.tv_share_sheshui);
            tv_share_ziran = (TextView) root.findViewById(R.id.tv_share_ziran);
            tv_share_huahen = (TextView) root.findViewById(R.id.tv_share_huahen);
            tv_share_hcsanfangteyue = (TextView) root.findViewById(R.id.tv_share_hcsanfangteyue);
            tv_share_hcjingshensunshi = (TextView) root.findViewById(R.id.tv_share_hcjingshensunshi);
            tv_share_hcxiulichang = (TextView) root.findViewById(R.id.tv_share_hcxiulichang);
            tv_share_bujimianpei = (TextView) root.findViewById(R.id.tv_share_bujimianpei);

            // Containers are set to GONE when their coverage value is 0, which also hides the
            // matching price and coverage labels.
            layout_share_sanzhe = (RelativeLayout) root.findViewById(R.id.layout_share_sanzhe);
            layout_share_chesun = (RelativeLayout) root.findViewById(R.id.layout_share_chesun);
            layout_share_boli = (RelativeLayout) root.findViewById(R.id.layout_share_boli);
            layout_share_siji = (RelativeLayout) root.findViewById(R.id.layout_share_siji);
            layout_share_chengke = (RelativeLayout) root.findViewById(R.id.layout_share_chengke);
            layout_share_daoqiang = (RelativeLayout) root.findViewById(R.id.layout_share_daoqiang);
            layout_share_sheshui = (RelativeLayout) root.findViewById(R.id.layout_share_sheshui);
            layout_share_ziran = (RelativeLayout) root.findViewById(R.id.layout_share_ziran);
            layout_share_huahen = (RelativeLayout) root.findViewById(R.id.layout_share_huahen);
            layout_share_hcsanfangteyue = (RelativeLayout) root.findViewById(R.id.layout_share_hcsanfangteyue);
            layout_share_hcjingshensunshi = (RelativeLayout) root.findViewById(R.id.layout_share_hcjingshensunshi);
            layout_share_hcxiulichang = (RelativeLayout) root.findViewById(R.id.layout_share_hcxiulichang);
            layout_share_bujimianpei = (RelativeLayout) root.findViewById(R.id.layout_share_bujimianpei);
            //商业保险折扣
            tv_share_price_business = (TextView) root.findViewById(R.id.tv_share_price_business);
            // The discounted business label is filled from the business price scaled by
            // user_discount.
            tv_share_price_business_discount = (TextView) root.findViewById(R.id.tv_share_price_business_discount);
            //理赔保证金
            layout_share_half_deposit = (RelativeLayout) root.findViewById(R.id.layout_share_half_deposit);
            // The deposit label's wording embeds the deposit ratio as a whole-number percentage,
            // computed when the row is shown.
            tv_share_half_deposit = (TextView) root.findViewById(R.id.tv_share_half_deposit);
            tv_share_price_half_deposit = (TextView) root.findViewById(R.id.tv_share_price_half_deposit);
            //保险生效日期
            layout_share_next_force_start_date = (LinearLayout) root.findViewById(R.id.layout_share_next_force_start_date);
            layout_share_next_business_start_date = (LinearLayout) root.findViewById(R.id.layout_share_next_business_start_date);
            // Both date labels are filled from second values through DateUtil. A missing date
            // leaves a label with whatever text it already had.
            tv_share_next_force_start_date = (TextView) root.findViewById(R.id.tv_share_next_force_start_date);
            tv_share_next_business_start_date = (TextView) root.findViewById(R.id.tv_share_next_business_start_date);
            //报价门店信息
            tv_share_shop_name = (TextView) root.findViewById(R.id.tv_share_shop_name);
            // The phone label falls back to a dash placeholder when the shop or its phone is
            // missing.
            tv_share_shop_tel = (TextView) root.findViewById(R.id.tv_share_shop_tel);

            //（刷车）保养补偿金
            layout_maintain_compensate = root.findViewById(R.id.layout_maintain_compensate);
            //（刷车）节假日翻倍
            layout_holiday_double_quota = root.findViewById(R.id.layout_holiday_double_quota);
            //（刷车）发动机特约险
            layout_engine_damage = root.findViewById(R.id.layout_engine_damage);
            //（刷车）轮胎/轮毂单独损坏
            rl_wheel_damage = root.findViewById(R.id.rl_wheel_damage);
            //（刷车）途中救援次数补偿
            rl_route_rescue = root.findViewById(R.id.rl_route_rescue);
            //（刷车）代驾服务
            rl_proxy_drive = root.findViewById(R.id.rl_proxy_drive);
            //（刷车）送检服务次数
            rl_proxy_annual_inspect = root.findViewById(R.id.rl_proxy_annual_inspect);
            //（刷车）增值检修服务次数
            rl_vehicle_safety_inspect = root.findViewById(R.id.rl_vehicle_safety_inspect);

            //（刷车）保养补偿金
            tv_maintain_compensate_price = (TextView) root.findViewById(R.id.tv_maintain_compensate_price);
            //（刷车）节假日翻倍
            tv_holiday_double_quota_price = (TextView) root.findViewById(R.id.tv_holiday_double_quota_price);
            //（刷车）发动机特约险
            tv_engine_damage_price = (TextView) root.findViewById(R.id.tv_engine_damage_price);
            //（刷车）轮胎/轮毂单独损坏
            tv_wheel_damage_price = (TextView) root.findViewById(R.id.tv_wheel_damage_price);
            //（刷车）途中救援次数补偿
            tv_route_rescue_price = (TextView) root.findViewById(R.id.tv_route_rescue_price);
            //（刷车）增值检修服务次数
            tv_vehicle_safety_inspect_price = (TextView) root.findViewById(R.id.tv_vehicle_safety_inspect_price);
            //（刷车）代驾服务
            tv_proxy_drive_price = (TextView) root.findViewById(R.id.tv_proxy_drive_price);
            //（刷车）送检服务次数
            tv_proxy_annual_inspect_price = (TextView) root.findViewById(R.id.tv_proxy_annual_inspect_price);

            //（刷车）保养补偿金
            tv_maintain_compensate_coverage = (TextView) root.findViewById(R.id.tv_maintain_compensate_coverage);
            //（刷车）发动机特约险
            tv_engine_damage_coverage = (TextView) root.findViewById(R.id.tv_engine_damage_coverage);
            //（刷车）轮胎/轮毂单独损坏
            tv_wheel_damage_coverage = (TextView) root.findViewById(R.id.tv_wheel_damage_coverage);
            //（刷车）途中救援次数补偿
            tv_route_rescue_coverage = (TextView) root.findViewById(R.id.tv_route_rescue_coverage);
            //（刷车）增值检修服务次数
            tv_vehicle_safety_inspect_coverage = (TextView) root.findViewById(R.id.tv_vehicle_safety_inspect_coverage);
            //（刷车）代驾服务
            tv_proxy_drive_coverage = (TextView) root.findViewById(R.id.tv_proxy_drive_coverage);
            //（刷车）送检服务次数
            tv_proxy_annual_inspect_coverage = (TextView) root.findViewById(R.id.tv_proxy_annual_inspect_coverage);


            //精神损害抚慰金责任险
            rl_spirit_san_zhe = root.findViewById(R.id.rl_spirit_san_zhe);
            // The label lookups in these add-on blocks use plain findViewById on the containers,
            // because the helpers only need View for visibility, and they cast only the labels
            // that receive text.
            tv_spirit_san_zhe_price = (TextView) root.findViewById(R.id.tv_spirit_san_zhe_price);
            tv_spirit_san_zhe_coverage = (TextView) root.findViewById(R.id.tv_spirit_san_zhe_coverage);
            //司机
            rl_spirit_driver = root.findViewById(R.id.rl_spirit_driver);
            tv_spirit_driver_price = (TextView) root.findViewById(R.id.tv_spirit_driver_price);
            tv_spirit_driver_coverage = (TextView) root.findViewById(R.id.tv_spirit_driver_coverage);
            //乘客
            rl_spirit_passenger = root.findViewById(R.id.rl_spirit_passenger);
            tv_spirit_passenger_price = (TextView) root.findViewById(R.id.tv_spirit_passenger_price);
            tv_spirit_passenger_coverage = (TextView) root.findViewById(R.id.tv_spirit_passenger_coverage);


            //医保外用药
            //第三者
            rl_medicine_over_compensate_san_zhe = root.findViewById(R.id.rl_medicine_over_compensate_san_zhe);
            tv_medicine_over_compensate_san_zhe_price = (TextView) root.findViewById(R.id.tv_medicine_over_compensate_san_zhe_price);
            tv_medicine_over_compensate_san_zhe_coverage = (TextView) root.findViewById(R.id.tv_medicine_over_compensate_san_zhe_coverage);
            //司机
            rl_medicine_over_compensate_driver = root.findViewById(R.id.rl_medicine_over_compensate_driver);
            tv_medicine_over_compensate_driver_price = (TextView) root.findViewById(R.id.tv_medicine_over_compensate_driver_price);
            tv_medicine_over_compensate_driver_coverage = (TextView) root.findViewById(R.id.tv_medicine_over_compensate_driver_coverage);
            //乘客
            rl_medicine_over_compensate_passenger = root.findViewById(R.id.rl_medicine_over_compensate_passenger);
            tv_medicine_over_compensate_passenger_price = (TextView) root.findViewById(R.id.tv_medicine_over_compensate_passenger_price);
            tv_medicine_over_compensate_passenger_coverage = (TextView) root.findViewById(R.id.tv_medicine_over_compensate_passenger_coverage);

            //绝对免赔
            //司机
            layout_deduction_ratio_driver = root.findViewById(R.id.layout_deduction_ratio_driver);
            tv_deduction_ratio_driver_price = (TextView) root.findViewById(R.id.tv_deduction_ratio_driver_price);
            tv_deduction_ratio_driver_coverage = (TextView) root.findViewById(R.id.tv_deduction_ratio_driver_coverage);
            //三者
            layout_deduction_ratio_san_zhe = root.findViewById(R.id.layout_deduction_ratio_san_zhe);
            tv_deduction_ratio_san_zhe_price = (TextView) root.findViewById(R.id.tv_deduction_ratio_san_zhe_price);
            tv_deduction_ratio_san_zhe_coverage = (TextView) root.findViewById(R.id.tv_deduction_ratio_san_zhe_coverage);
            //乘客
            layout_deduction_ratio_passenger = root.findViewById(R.id.layout_deduction_ratio_passenger);
            tv_deduction_ratio_passenger_price = (TextView) root.findViewById(R.id.tv_deduction_ratio_passenger_price);
            tv_deduction_ratio_passenger_coverage = (TextView) root.findViewById(R.id.tv_deduction_ratio_passenger_coverage);
            //车损
            layout_deduction_ratio_vehicle_damage = root.findViewById(R.id.layout_deduction_ratio_vehicle_damage);
            tv_deduction_ratio_vehicle_damage_price = (TextView) root.findViewById(R.id.tv_deduction_ratio_vehicle_damage_price);
            tv_deduction_ratio_vehicle_damage_coverage = (TextView) root.findViewById(R.id.tv_deduction_ratio_vehicle_damage_coverage);


            //车身安全检查
            //发动机检查
            rl_engine_inspect = root.findViewById(R.id.rl_engine_inspect);
            tv_engine_inspect_time = (TextView) root.findViewById(R.id.tv_engine_inspect_time);
            //变速箱检查
            rl_transmission_inspect = root.findViewById(R.id.rl_transmission_inspect);
            tv_transmission_inspect_time = (TextView) root.findViewById(R.id.tv_transmission_inspect_time);
            //转向系统检查
            rl_steering_system_inspect = root.findViewById(R.id.rl_steering_system_inspect);
            // This label is passed to the count helper like the other inspection labels, so it
            // shows a count such as "2次" despite its name.
            tv_steering_system_inspect_price = (TextView) root.findViewById(R.id.tv_steering_system_inspect_price);
            //底盘检查
            rl_underpan_inspect = root.findViewById(R.id.rl_underpan_inspect);
            tv_underpan_inspect_time = (TextView) root.findViewById(R.id.tv_underpan_inspect_time);
            //轮胎检查
            rl_tire_inspect = root.findViewById(R.id.rl_tire_inspect);
            tv_tire_inspect_time = (TextView) root.findViewById(R.id.tv_tire_inspect_time);
            //玻璃检查
            rl_glass_inspect = root.findViewById(R.id.rl_glass_inspect);
            tv_glass_inspect_time = (TextView) root.findViewById(R.id.tv_glass_inspect_time);
            //电子系统检查
            rl_electronic_system_inspect = root.findViewById(R.id.rl_electronic_system_inspect);
            tv_electronic_system_inspect_time = (TextView) root.findViewById(R.id.tv_electronic_system_inspect_time);
            //车内环境检查
            rl_inner_env_inspect = root.findViewById(R.id.rl_inner_env_inspect);
            tv_inner_env_inspect_time = (TextView) root.findViewById(R.id.tv_inner_env_inspect_time);
            //蓄电池检查
            rl_battery_inspect = root.findViewById(R.id.rl_battery_inspect);
            tv_battery_inspect_time = (TextView) root.findViewById(R.id.tv_battery_inspect_time);
            //综合检查
            rl_comprehensive_inspect = root.findViewById(R.id.rl_comprehensive_inspect);
            tv_comprehensive_inspect_time = (TextView) root.findViewById(R.id.tv_comprehensive_inspect_time);


            // Maintenance compensation needs three values from the entity: a per-day amount, a
            // number of days and a separate price. The amount and the days are only displayed and
            // never multiplied here.
            int xiulifeiyongbuchang = insurance.getXiulifeiyongbuchang();  //保养、维修补偿金（每日补偿金额*补偿天数）
            int xiulifeiyongbuchang_days = insurance.getXiulifeiyongbuchang_days(); //保养、维修补偿金（每日补偿金额*补偿天数）
            float xiulifeiyongbuchang_price = insurance.getXiulifeiyongbuchang_price();  //价格
            // The row shows only when the amount and the days are both nonzero and the price is
            // strictly positive. A zero or negative price hides the whole row even when amount and
            // days are set, unlike the helper-bound rows, which show negative prices with a minus
            // sign.
            if (xiulifeiyongbuchang != 0 && xiulifeiyongbuchang_days != 0 && xiulifeiyongbuchang_price > 0) {
                layout_maintain_compensate.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_maintain_compensate, View.VISIBLE);
                // Coverage text reads as the amount times the days, for example an amount of 100
                // and 5 days give "(￥" plus DataUtil.getIntFloat(100) plus " * 5天)". The price
                // line is formatted separately from its own field.
                String price_coverage = "(￥" + DataUtil.getIntFloat(xiulifeiyongbuchang) + " * " + xiulifeiyongbuchang_days + "天)";
                String price = "￥" + DataUtil.getIntFloat(xiulifeiyongbuchang_price);

                tv_maintain_compensate_coverage.setText(price_coverage);
                tv_maintain_compensate_price.setText(price);
            } else {
                layout_maintain_compensate.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_maintain_compensate, View.GONE);
            }

            // The holiday row is gated on jiejiarifanbei alone. Its price is written even when it
            // is zero, and this row has no coverage label to fill.
            int jiejiarifanbei = insurance.getJiejiarifanbei();
            float jiejiarifanbei_price = insurance.getJiejiarifanbei_price();
            if (jiejiarifanbei != 0) {
                tv_holiday_double_quota_price.setText("￥" + DataUtil.getIntFloat(jiejiarifanbei_price));
                layout_holiday_double_quota.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_holiday_double_quota, View.VISIBLE);
            } else {
                layout_holiday_double_quota.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_holiday_double_quota, View.GONE);
            }

            // The remaining add-on rows go through bindingInsuranceSubMsg1. A coverage value of 0
            // hides the row; any other value shows it with the coverage in full-width brackets and
            // a signed price. The empty unit here sends the coverage through DataUtil.intToString.
            bindingInsuranceSubMsg1(rl_spirit_passenger, tv_spirit_passenger_coverage, tv_spirit_passenger_price, insurance.getJingshenchengke(), insurance.getJingshenchengke_price(), "");//（责任险-精神损失）乘客
            bindingInsuranceSubMsg1(rl_spirit_san_zhe, tv_spirit_san_zhe_coverage, tv_spirit_san_zhe_price, insurance.getJingshensanzhe(), insurance.getJingshensanzhe_price(), "");//（责任险-精神损失）第三者
            bindingInsuranceSubMsg1(rl_spirit_driver, tv_spirit_driver_coverage, tv_spirit_driver_price, insurance.getJingshensiji(), insurance.getJingshensiji_price(), "");//（责任险-精神损失）司机

            // With the "%" unit the coverage is printed as the raw integer plus a percent sign,
            // for example a value of 10 gives "（10%）".
            bindingInsuranceSubMsg1(layout_deduction_ratio_passenger, tv_deduction_ratio_passenger_coverage, tv_deduction_ratio_passenger_price, insurance.getMianpeichengke(), insurance.getMianpeichengke_price(), "%");//绝对免赔（乘客）
            bindingInsuranceSubMsg1(layout_deduction_ratio_vehicle_damage, tv_deduction_ratio_vehicle_damage_coverage, tv_deduction_ratio_vehicle_damage_price, insurance.getMianpeichesun(), insurance.getMianpeichesun_price(), "%");//绝对免赔（车损）
            bindingInsuranceSubMsg1(layout_deduction_ratio_san_zhe, tv_deduction_ratio_san_zhe_coverage, tv_deduction_ratio_san_zhe_price, insurance.getMianpeisanzhe(), insurance.getMianpeisanzhe_price(), "%");//绝对免赔（第三者）
            bindingInsuranceSubMsg1(layout_deduction_ratio_driver, tv_deduction_ratio_driver_coverage, tv_deduction_ratio_driver_price, insurance.getMianpeisiji(), insurance.getMianpeisiji_price(), "%");//绝对免赔（司机）

            // Engine and wheel rows use an empty unit, so their coverage value is formatted by
            // DataUtil.intToString rather than printed raw.
            bindingInsuranceSubMsg1(layout_engine_damage, tv_engine_damage_coverage, tv_engine_damage_price, insurance.getFadongjiteyue(), insurance.getFadongjiteyue_price(), "");//发动机特约
            bindingInsuranceSubMsg1(rl_wheel_damage, tv_wheel_damage_coverage, tv_wheel_damage_price, insurance.getChelun(), insurance.getChelun_price(), "");//轮胎/轮毂单独损坏

            // The three medicine rows follow the same helper rules as the mental-distress rows
            // above, with an empty unit.
            bindingInsuranceSubMsg1(rl_medicine_over_compensate_passenger, tv_medicine_over_compensate_passenger_coverage, tv_medicine_over_compensate_passenger_price, insurance.getYongyaochengke(), insurance.getYongyaochengke_price(), "");//医保外用药（乘客）
            bindingInsuranceSubMsg1(rl_medicine_over_compensate_san_zhe, tv_medicine_over_compensate_san_zhe_coverage, tv_medicine_over_compensate_san_zhe_price, insurance.getYongyaosanzhe(), insurance.getYongyaosanzhe_price(), "");//医保外用药（第三者）
            bindingInsuranceSubMsg1(rl_medicine_over_compensate_driver, tv_medicine_over_compensate_driver_coverage, tv_medicine_over_compensate_driver_price, insurance.getYongyaosiji(), insurance.getYongyaosiji_price(), "");//医保外用药（司机）

            // With the "次" unit a count of 3 shows as "（3次）". A negative price from the entity
            // shows as "- ￥" followed by its absolute value.
            bindingInsuranceSubMsg1(rl_route_rescue, tv_route_rescue_coverage, tv_route_rescue_price, insurance.getZengzhijiuyuan(), insurance.getZengzhijiuyuan_price(), "次");//途中救援次数补偿
            bindingInsuranceSubMsg1(rl_vehicle_safety_inspect, tv_vehicle_safety_inspect_coverage, tv_vehicle_safety_inspect_price, insurance.getZengzhianjian(), insurance.getZengzhianjian_price(), "次");//增值检修服务次数

            // Inspection rows carry only a count: a nonzero value shows the row with the count and
            // "次", and zero hides it. No price is involved.
            bindingInsuranceSubMsg2(rl_engine_inspect, tv_engine_inspect_time, insurance.getFadongjianjian());//发动机检查
            bindingInsuranceSubMsg2(rl_transmission_inspect, tv_transmission_inspect_time, insurance.getBiansuqianjian());//变速箱检查
            bindingInsuranceSubMsg2(rl_steering_system_inspect, tv_steering_system_inspect_price, insurance.getZhuanxianganjian());//转向系统检查
            bindingInsuranceSubMsg2(rl_underpan_inspect, tv_underpan_inspect_time, insurance.getDipananjian());//底盘检查
            bindingInsuranceSubMsg2(rl_glass_inspect, tv_glass_inspect_time, insurance.getBolianjian());//玻璃检查
            bindingInsuranceSubMsg2(rl_electronic_system_inspect, tv_electronic_system_inspect_time, insurance.getDianzianjian());//电子系统检查
            bindingInsuranceSubMsg2(rl_inner_env_inspect, tv_inner_env_inspect_time, insurance.getHuanjinganjian());//车内环境检查
            bindingInsuranceSubMsg2(rl_battery_inspect, tv_battery_inspect_time, insurance.getDianchianjian());//蓄电池检查
            bindingInsuranceSubMsg2(rl_comprehensive_inspect, tv_comprehensive_inspect_time, insurance.getZongheanjian());//综合检查
            bindingInsuranceSubMsg2(rl_tire_inspect, tv_tire_inspect_time, insurance.getLuntaianjian());//轮胎检查

            // These two rows are bound after the inspections. Their relative order matters only
            // for which rows are already set if a later step throws.
            bindingInsuranceSubMsg1(rl_proxy_annual_inspect, tv_proxy_annual_inspect_coverage, tv_proxy_annual_inspect_price, insurance.getZengzhisongjian(), insurance.getZengzhisongjian_price(), "次");//送检服务次数
            bindingInsuranceSubMsg1(rl_proxy_drive, tv_proxy_drive_coverage, tv_proxy_drive_price, insurance.getZengzhidaijia(), insurance.getZengzhidaijia_price(), "次");//代驾服务

            // The title joins the license province and number. A null auto or license throws here,
            // and the outer catch then skips everything after this point. The add-on rows above
            // would already be bound, but the logo, prices, main coverages, dates and shop would
            // not.
            tv_share_title.setText("车辆" + auto.getAuto_license().getProvince() + auto.getAuto_license().getNumber() + "的报价详情");
            //保险公司logo
            int company = insurance.getCompany();
            // Company codes 0, 1 and 2 each pick a logo drawable. Any other code matches no case
            // and leaves the ImageView's current image unchanged.
            switch (company) {
                case 0:
                    iv_share_insurance_logo.setImageResource(R.drawable.pic_pingan);
                    break;
                case 1:
                    iv_share_insurance_logo.setImageResource(R.drawable.pic_cpic);
                    break;
                case 2:
                    iv_share_insurance_logo.setImageResource(R.drawable.pic_picc);
                    break;
            }
            // setFlags replaces all the paint's flags with strike-through alone, which also clears
            // anti-aliasing. The next line turns anti-aliasing back on, so swapping these two
            // lines would lose it.
            tv_share_total_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tv_share_total_price.getPaint().setAntiAlias(true);//抗锯齿
            // The struck total comes from _getTotalPrice. The price line below adds trade_sum and
            // deposit_sum before formatting, for example 3000 and 1500 give 4500.
            tv_share_total_price.setText("¥" + DataUtil.getIntFloat(insurance._getTotalPrice()));
            //米米价
            tv_share_mimi_price.setText("¥" + DataUtil.getIntFloat(insurance.getTrade_sum() + insurance.getDeposit_sum()));
            //商业险折扣
            tv_share_mimi_discount.setText("商业险折扣价(" + DataUtil.transformDiscount(insurance.getUser_discount()) + "折)");


            // force_tax picks which blocks show. 0 hides the force-plus-tax block and the force
            // date but keeps the business block and business date. 1 shows all four. 2 shows the
            // force block, the business block and the force date, but hides the business date. Any
            // other value matches no branch and leaves all four views as they were.
            if (insurance.getForce_tax() == 0) {
                //没有交强
                layout_share_jiaoqiang_chechuan.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_jiaoqiang_chechuan, View.GONE);
                layout_share_insurance_business.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_insurance_business, View.VISIBLE);
                layout_share_next_force_start_date.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_next_force_start_date, View.GONE);
                layout_share_next_business_start_date.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_next_business_start_date, View.VISIBLE);

            } else if (insurance.getForce_tax() == 1) {
                //交强+车船
                layout_share_jiaoqiang_chechuan.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_jiaoqiang_chechuan, View.VISIBLE);
                layout_share_insurance_business.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_insurance_business, View.VISIBLE);
                layout_share_next_force_start_date.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_next_force_start_date, View.VISIBLE);
                layout_share_next_business_start_date.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_next_business_start_date, View.VISIBLE);

            } else if (insurance.getForce_tax() == 2) {
                //交强
                layout_share_jiaoqiang_chechuan.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_jiaoqiang_chechuan, View.VISIBLE);
                layout_share_insurance_business.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_insurance_business, View.VISIBLE);
                layout_share_next_force_start_date.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_next_force_start_date, View.VISIBLE);
                layout_share_next_business_start_date.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_next_business_start_date, View.GONE);
            }
            //交强
            tv_share_price_jiaoqiang.setText("¥" + DataUtil.getIntFloat(insurance.getForce_insurance_price()) + "");
            //车船税
            tv_share_price_chechuan.setText("¥" + DataUtil.getIntFloat(insurance.getTax_price()) + "");

            // Main coverages share one pattern. A value of 0 hides the row. Any other value shows
            // it and, unless the value is 1, writes DataUtil.intToString of the value in brackets.
            // A price of exactly 0 shows "无法投保" instead of an amount.
            if (insurance.getSanzhe() != 0) {
                layout_share_sanzhe.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_sanzhe, View.VISIBLE);
                // When the value is 1 the coverage label is not written at all, so it keeps its
                // layout default or text from an earlier call.
                if (insurance.getSanzhe() != 1) {
                    tv_share_sanzhe.setText("(" + DataUtil.intToString(insurance.getSanzhe()) + ")");
                }

                // Only an exact zero price switches to the "无法投保" wording. A negative price would
                // still be formatted as an amount with the currency sign.
                if (insurance.getSanzhe_price() == 0) {
                    tv_share_price_sanzhe.setText("无法投保");
                } else {
                    tv_share_price_sanzhe.setText("¥" + DataUtil.getIntFloat(insurance.getSanzhe_price()) + "");
                }
            } else {
                layout_share_sanzhe.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_sanzhe, View.GONE);
            }

            // Same pattern as the row above, applied to the chesun value and price.
            if (insurance.getChesun() != 0) {
                layout_share_chesun.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_chesun, View.VISIBLE);
                if (insurance.getChesun() != 1) {
                    tv_share_chesun.setText("(" + DataUtil.intToString(insurance.getChesun()) + ")");
                }
                if (insurance.getChesun_price() == 0) {
                    tv_share_price_chesun.setText("无法投保");
                } else {
                    tv_share_price_chesun.setText("¥" + DataUtil.getIntFloat(insurance.getChesun_price()) + "");
                }
            } else {
                layout_share_chesun.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_chesun, View.GONE);
            }

            // Glass differs from the other rows: a value of 1 tags it "(国产)", and any other
            // nonzero value, not just 2, tags it "(进口)". The label is written on every visible
            // pass.
            if (insurance.getBoli() != 0) {
                layout_share_boli.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_boli, View.VISIBLE);
                if (insurance.getBoli_price() == 0) {
                    tv_share_price_boli.setText("无法投保");
                } else {
                    tv_share_price_boli.setText("¥" + DataUtil.getIntFloat(insurance.getBoli_price()) + "");
                }
                if (insurance.getBoli() == 1) {
                    tv_share_boli.setText("(国产)");
                } else {
                    tv_share_boli.setText("(进口)");
                }
            } else {
                layout_share_boli.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_boli, View.GONE);
            }

            // Same value-and-price pattern; the siji coverage label keeps its old text when the
            // value is 1.
            if (insurance.getSiji() != 0) {
                layout_share_siji.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_siji, View.VISIBLE);
                if (insurance.getSiji() != 1) {
                    tv_share_siji.setText("(" + DataUtil.intToString(insurance.getSiji()) + ")");
                }
                if (insurance.getSiji_price() == 0) {
                    tv_share_price_siji.setText("无法投保");
                } else {
                    tv_share_price_siji.setText("¥" + DataUtil.getIntFloat(insurance.getSiji_price()) + "");
                }
            } else {
                layout_share_siji.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_siji, View.GONE);
            }

            if (insurance.getChengke() != 0) {
                layout_share_chengke.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_chengke, View.VISIBLE);
                if (insurance.getChengke() != 1) {
                    tv_share_chengke.setText("(" + DataUtil.intToString(insurance.getChengke()) + ")");
                }
                if (insurance.getChengke_price() == 0) {
                    tv_share_price_chengke.setText("无法投保");
                } else {
                    tv_share_price_chengke.setText("¥" + DataUtil.getIntFloat((insurance.getChengke_price())) + "");
                }
            } else {
                layout_share_chengke.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_chengke, View.GONE);
            }

            // Same pattern for daoqiang; the row is hidden only when the value is 0, whatever its
            // price.
            if (insurance.getDaoqiang() != 0) {
                layout_share_daoqiang.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_daoqiang, View.VISIBLE);
                if (insurance.getDaoqiang() != 1) {
                    tv_share_daoqiang.setText("(" + DataUtil.intToString(insurance.getDaoqiang()) + ")");
                }
                if (insurance.getDaoqiang_price() == 0) {
                    tv_share_price_daoqiang.setText("无法投保");
                } else {
                    tv_share_price_daoqiang.setText("¥" + DataUtil.getIntFloat(insurance.getDaoqiang_price()) + "");
                }
            } else {
                layout_share_daoqiang.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_daoqiang, View.GONE);
            }

            if (insurance.getSheshui() != 0) {
                layout_share_sheshui.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_sheshui, View.VISIBLE);
                if (insurance.getSheshui() != 1) {
                    tv_share_sheshui.setText("(" + DataUtil.intToString(insurance.getSheshui()) + ")");
                }

                if (insurance.getSheshui_price() == 0) {
                    tv_share_price_sheshui.setText("无法投保");
                } else {
                    tv_share_price_sheshui.setText("¥" + DataUtil.getIntFloat(insurance.getSheshui_price()) + "");
                }
            } else {
                layout_share_sheshui.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_sheshui, View.GONE);
            }

            if (insurance.getZiran() != 0) {
                layout_share_ziran.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_ziran, View.VISIBLE);
                if (insurance.getZiran() != 1) {
                    tv_share_ziran.setText("(" + DataUtil.intToString(insurance.getZiran()) + ")");
                }
                if (insurance.getZiran_price() == 0) {
                    tv_share_price_ziran.setText("无法投保");
                } else {
                    tv_share_price_ziran.setText("¥" + DataUtil.getIntFloat(insurance.getZiran_price()) + "");
                }
            } else {
                layout_share_ziran.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_ziran, View.GONE);
            }

            if (insurance.getHuahen() != 0) {
                layout_share_huahen.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_huahen, View.VISIBLE);
                if (insurance.getHuahen() != 1) {
                    tv_share_huahen.setText("(" + DataUtil.intToString(insurance.getHuahen()) + ")");
                }

                if (insurance.getHuahen_price() == 0) {
                    tv_share_price_huahen.setText("无法投保");
                } else {
                    tv_share_price_huahen.setText("¥" + DataUtil.getIntFloat(insurance.getHuahen_price()) + "");
                }
            } else {
                layout_share_huahen.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_huahen, View.GONE);
            }

            // Unlike the rows above, a value of 1 here clears the coverage label explicitly. Text
            // from an earlier call therefore cannot remain on this row.
            if (insurance.getHcsanfangteyue() != 0) {
                layout_share_hcsanfangteyue.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_hcsanfangteyue, View.VISIBLE);
                if (insurance.getHcsanfangteyue() == 1) {
                    tv_share_hcsanfangteyue.setText("");
                } else {
                    tv_share_hcsanfangteyue.setText("(" + DataUtil.intToString(insurance.getHcsanfangteyue()) + ")");
                }

                if (insurance.getHcsanfangteyue_price() == 0) {
                    tv_share_price_hcsanfangteyue.setText("无法投保");
                } else {
                    tv_share_price_hcsanfangteyue.setText("¥" + DataUtil.getIntFloat(insurance.getHcsanfangteyue_price()) + "");
                }
            } else {
                layout_share_hcsanfangteyue.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_hcsanfangteyue, View.GONE);
            }

            if (insurance.getHcjingshensunshi() != 0) {
                layout_share_hcjingshensunshi.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_hcjingshensunshi, View.VISIBLE);
                if (insurance.getHcjingshensunshi() != 1) {
                    tv_share_hcjingshensunshi.setText("(" + DataUtil.intToString(insurance.getHcjingshensunshi()) + ")");
                }
                if (insurance.getHcjingshensunshi_price() == 0) {
                    tv_share_price_hcjingshensunshi.setText("无法投保");
                } else {
                    tv_share_price_hcjingshensunshi.setText("¥" + DataUtil.getIntFloat(insurance.getHcjingshensunshi_price()) + "");
                }
            } else {
                layout_share_hcjingshensunshi.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_hcjingshensunshi, View.GONE);
            }

            // This row tags domestic or imported exactly like glass: 1 gives "(国产)" and any other
            // nonzero value gives "(进口)".
            if (insurance.getHcxiulichang() != 0) {
                layout_share_hcxiulichang.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_hcxiulichang, View.VISIBLE);
                if (insurance.getHcxiulichang_price() == 0) {
                    tv_share_price_hcxiulichang.setText("无法投保");
                } else {
                    tv_share_price_hcxiulichang.setText("¥" + DataUtil.getIntFloat(insurance.getHcxiulichang_price()) + "");
                }
                if (insurance.getHcxiulichang() == 1) {
                    tv_share_hcxiulichang.setText("(国产)");
                } else {
                    tv_share_hcxiulichang.setText("(进口)");
                }
            } else {
                layout_share_hcxiulichang.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_hcxiulichang, View.GONE);
            }

            // This row has no coverage label to write; only visibility and the price or "无法投保"
            // wording depend on the entity.
            if (insurance.getBujimianpei() != 0) {
                layout_share_bujimianpei.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_bujimianpei, View.VISIBLE);
                if (insurance.getBujimianpei_price() == 0) {
                    tv_share_price_bujimianpei.setText("无法投保");
                } else {
                    tv_share_price_bujimianpei.setText("¥" + DataUtil.getIntFloat(insurance.getBujimianpei_price()) + "");
                }
            } else {
                layout_share_bujimianpei.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_bujimianpei, View.GONE);
            }

            //交强险 + 车船费用
            tv_share_price_force_tax.setText("¥" + DataUtil.getIntFloat(insurance.getForce_insurance_price() + insurance.getTax_price()) + "");
            //交强险 + 车船费用折扣
            layout_share_force_tax_discount.setVisibility(View.GONE);
            // The force-tax discount row is hidden on every call. The business lines below show
            // the business price and that price times user_discount divided by 100, for example
            // 5000 and 85 give 4250 before formatting. Whether the division truncates depends on
            // the getter types.
            VdsAgent.onSetViewVisibility(layout_share_force_tax_discount, View.GONE);

            //商业保险
            tv_share_price_business.setText("¥" + DataUtil.getIntFloat(insurance.getBusiness_insurance_price()) + "");
            //商业保险折扣
            tv_share_price_business_discount.setText("¥" + DataUtil.getIntFloat(insurance.getBusiness_insurance_price() * insurance.getUser_discount() / 100) + "");

            // Any nonzero price_request_type shows the deposit row; 0 hides it and leaves its
            // labels untouched.
            if (insurance.getPrice_request_type() != 0) {
                layout_share_half_deposit.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_share_half_deposit, View.VISIBLE);
                // The ratio is scaled to a percentage and truncated by the int cast, for example
                // 0.5 gives "理赔保证金(商业险x50%)" and 0.125 gives 12, dropping the fraction.
                tv_share_half_deposit.setText("理赔保证金(商业险x" + (int) (insurance.getDeposit_ratio() * 100) + "%)");
                // deposit_sum is also part of the price shown near the top, so that figure and
                // this row use the same amount.
                tv_share_price_half_deposit.setText("¥" + DataUtil.getIntFloat(insurance.getDeposit_sum()));
            } else {
                layout_share_half_deposit.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_share_half_deposit, View.GONE);
            }
            // Each date has its own try, so a missing force date cannot stop the business date or
            // the shop info. If getNext_force_start_date returns null, calling getSec on it throws
            // and the label keeps its current text.
            try {
                long next_force_start_date = insurance.getNext_force_start_date().getSec();
                try {
                    // The inner try separately catches failures from DateUtil's formatting. The
                    // outer one catches failures from reading the date object.
                    tv_share_next_force_start_date.setText(DateUtil.interceptDateStrPhp(next_force_start_date, "yyyy-MM-dd"));
                } catch (Exception e) {
                }

            } catch (Exception e) {

            }
            try {
                // The business date follows the same route: getSec's value goes to DateUtil with
                // the pattern yyyy-MM-dd, and any failure leaves the label as it was.
                long next_business_start_date = insurance.getNext_business_start_date().getSec();
                tv_share_next_business_start_date.setText(DateUtil.interceptDateStrPhp(next_business_start_date, "yyyy-MM-dd"));
            } catch (Exception e) {

            }

            // Variable.getShop() is called again for each field rather than stored, so the later
            // reads rely on the shop still being set after this check.
            if (Variable.getShop() != null) {
                tv_share_shop_name.setText(Variable.getShop().getName());
                // A phone that StringUtils reports as blank is replaced with the "——" placeholder
                // instead of being shown empty.
                if (!StringUtils.isBlank(Variable.getShop().getCustomer_tel_1())) {
                    //门店的机主电话
                    tv_share_shop_tel.setText(Variable.getShop().getCustomer_tel_1());
                } else {
                    //没有机主电话
                    tv_share_shop_tel.setText("——");
                }

            } else {
                // With no shop at all, both the name and the phone show the placeholder.
                tv_share_shop_name.setText("——");
                tv_share_shop_tel.setText("——");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Binds one add-on row. left is the coverage value that gates visibility and fills tv_left;
     * right is the price for tv_right; unit is appended to the raw coverage. A left of 0 hides
     * root and writes neither label.
     */
    private static void bindingInsuranceSubMsg1(View root, TextView tv_left, TextView tv_right, int left, float right, String unit) {
        if (left != 0) {
            root.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(root, View.VISIBLE);
            // Normalizes unit: anything StringUtils does not report as non-blank becomes the empty
            // string. The test below then takes the unit branch only for a real unit.
            if (!StringUtils.isNotBlank(unit)) {
                unit = "";
            }
            String price_coverage;
            // With a unit, the raw integer is concatenated, for example 2 and "次" give "（2次）".
            // Without one, DataUtil.intToString formats left. These full-width brackets differ
            // from the ASCII brackets used on the main coverage rows.
            if (StringUtils.isNotBlank(unit)) {
                price_coverage = "（" + left + unit + "）";
            } else {
                price_coverage = "（" + DataUtil.intToString(left) + "）";
            }

            String price;
            // A negative price is shown with the sign before the currency and its absolute value
            // formatted, for example -80 gives "- ￥" plus DataUtil.getIntFloat(80). Zero and
            // positive prices show plainly, so zero appears as an amount rather than "无法投保".
            if (right < 0) {
                float temp = Math.abs(right);
                price = "- ￥" + DataUtil.getIntFloat(temp);
            } else {
                price = "￥" + DataUtil.getIntFloat(right);
            }

            // Both labels are written only on the visible branch; a hidden row keeps whatever text
            // its labels held before.
            tv_left.setText(price_coverage);
            tv_right.setText(price);
        } else {
            root.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(root, View.GONE);
        }
    }

    /**
     * 保险细项,车身安全检查
     */
    private static void bindingInsuranceSubMsg2(View root, TextView tv_time, int time) {
        // Any nonzero count, negative included, shows the row with the raw integer, for example 4
        // gives "4次". Zero hides the row without touching its label.
        if (time != 0) {
            root.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(root, View.VISIBLE);
            tv_time.setText(time + "次");
        } else {
            root.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(root, View.GONE);
        }
    }
}
