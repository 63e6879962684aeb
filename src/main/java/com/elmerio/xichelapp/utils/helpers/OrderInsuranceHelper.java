/*
 * Fills the insurance part of an order detail screen from an Orders object, and builds a picture
 * of the order that can be shared. A caller gets an instance from getHelper and calls init once
 * with the order, the OrderDetailNewActivity and a callback. init looks up every view by id in
 * that activity, then binds in order the policy PDF row, the subscription-picture row, the
 * coverage list with its sums and totals, and finally the vehicle, people, delivery, gift,
 * invoice, credit and remark details. Each binding step hides a row when the order's value for it
 * is zero, null or blank, and otherwise fills the row and shows it. Click listeners read the
 * mOrder field when tapped, so setOrder changes what they pass on without redrawing any text;
 * generatePicture is static and works on a separate included view of whatever activity it is
 * given.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.activity3.OrderDetailUploadPictureActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.OrderDetailCallback;
import com.elmerio.xichelapp.entity.AutoInsurance;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.DriveAccidentOption;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PolicyPdf;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds references to the views that init looks up. None of them is set before init runs, so every
 * bind method depends on init having run first.
 */
public class OrderInsuranceHelper {

    private TextView tv_insurance_auto_license;//车牌

    private TextView tv_insurance_auto_model;//车型

    private TextView tv_insurance_auto_vin;//车架号

    private TextView tv_insurance_auto_engin;//发动机号

    private TextView tv_force_record;//交强险的出险次数

    private TextView tv_business_record;//商业险的出险次数

    private View layout_force_expire; //交强险到期时间的布局

    private View layout_business_expire; //商业险到期时间的布局

    private TextView tv_insurance_user_name;

    private TextView tv_insurance_user_cert_type;

    private TextView tv_insurance_user_cert_num;

    private TextView tv_owner_user_name;

    private TextView tv_owner_user_cert_type;

    private TextView tv_owner_user_cert_num;

    private TextView tv_holder_user_name;

    private TextView tv_holder_user_cert_type;

    private TextView tv_holder_user_cert_num;

    private TextView tv_holder_mobile;

    private TextView tv_holder_email;

    private TextView tv_is_need_page_order;

    private TextView tv_transport_sum;

    private TextView tv_receiver_name;//配送信息

    private TextView tv_receiver_mobile;

    private TextView tv_receiver_address;

    private View layout_delivery_msg;

    private View layout_credit_record;

    private TextView tv_insurance_package_title;

    private TextView tv_insurance_package;

    private TextView tv_order_invoice;

    private TextView tv_order_remark;

    private View layout_insurance_auto_package;

    /**
     * Premium texts, one for each cover. Each is filled only in the branch of bindingInsuranceMsg
     * that shows the matching layout.
     */
    private TextView tv_price_jiaoqiang;

    private TextView tv_price_chechuan;

    private TextView tv_price_sanzhe;

    private TextView tv_price_chesun;

    private TextView tv_price_boli;

    private TextView tv_price_siji;

    /**
     * Labels that show a cover's amount in brackets beside its premium.
     */
    private TextView tv_siji;

    private TextView tv_chengke;

    private TextView tv_daoqiang;

    private TextView tv_huahen;

    //保险相关的数据
    private TextView tv_price_chengke;//乘客险

    private TextView tv_price_daoqiang;//盗抢险

    private TextView tv_price_sheshui;//涉水险

    private TextView tv_price_ziran;//自燃险

    private TextView tv_price_huahen;//划痕险

    /**
     * Premium texts for the hc* scratch sub-covers, the lights cover and the deductible waiver.
     * Each shares its show-or-hide rule with a layout field below.
     */
    private TextView tv_price_hcsanfangteyue;

    private TextView tv_price_hcjingshensunshi;

    private TextView tv_price_chedeng;

    private TextView tv_price_hcxiulichang;

    private TextView tv_price_bujimianpei;

    private TextView tv_ziran;

    private TextView tv_hcsanfangteyue;

    private TextView tv_hcjingshensunshi;

    private TextView tv_hcxiulichang;

    private View layout_sanzhe;//第三者险

    /**
     * Policy document row. bindingPolicyPdf either hides it or makes it open the download dialog.
     */
    private View rl_pdf_root;

    /**
     * Row for the subscription picture. bindingGDPiccSubscribeMsg hides it unless an upload is
     * flagged and its picture status is nonzero.
     */
    private View rl_gd_picc_subscribe_root;

    private ImageView iv_picc_public_subscribe_image;

    private TextView tv_pic_title;

    private TextView tv_picc_pic_desc;

    private View layout_chesun;//车损

    private View layout_boli;//玻璃

    private View layout_daoqiang;//盗抢

    private View layout_ziran;//自燃

    private View layout_siji;//司机座位责任险

    private View layout_chengke;//乘客座位责任险

    private View layout_huahen;//划痕险

    private View layout_hcsanfangteyue;//划痕第三方特约

    private View layout_hcxiulichang;//划痕修理厂险

    private View layout_sheshui;//涉水行驶损失险

    private TextView tv_sanzhe;

    private TextView tv_chesun;

    private TextView tv_boli;

    private View layout_hcjingshensunshi;//划痕精神损失

    private View layout_bujimianpei;


    //车险下面份子的view
    private View layout_jiaoqiang;

    /**
     * The force premium, tax, force sum and force expiry rows are hidden together when force_tax
     * is 0.
     */
    private View layout_chechuanshui;

    /**
     * Shows the force premium and the tax added together as one sum.
     */
    private TextView tv_force_tax_sum;

    private View layout_force_tax_sum;

    private TextView tv_force_expire;

    private TextView tv_business_expire;

    private TextView tv_business_sum;

    private View layout_business_sum;

    /**
     * Separator that is hidden together with the business block when force_tax is 2.
     */
    private View v_line_business;

    private View layout_insurance_business;

    /**
     * Discount row. Its final visibility is decided near the end of bindingInsuranceMsg by
     * comparing the trade sum with the total price.
     */
    private View layout_insurance_discount;

    /**
     * Shows the total price. It is struck through when the trade sum differs from that total.
     */
    private TextView tv_insurance_total_sum;

    /**
     * Shows the order's trade sum. The text is set whether or not the discount row is visible.
     */
    private TextView tv_mimi_discount_sum;

    private TextView tv_insurance_title;

    private TextView tv_insurance_company;

    private View layout_maintain_compensate;//维修期间费用补偿险
    private View layout_holiday_double_quota;//假日翻倍险
    private TextView tv_maintain_compensate_price;
    private TextView tv_holiday_double_quota_price;

    private View layout_engine_damage;//发动机特别损失险
    private View rl_wheel_damage;//轮胎单独损失险
    private View rl_route_rescue;//送油救援险
    private View rl_proxy_drive;//代驾服务险
    private View rl_proxy_annual_inspect;//代办年检
    private View rl_vehicle_safety_inspect;//车辆安全检测

    private TextView tv_engine_damage_price;//发动机特别损失险
    private TextView tv_wheel_damage_price;//轮胎单独损失险
    private TextView tv_route_rescue_price;//送油救援险
    private TextView tv_vehicle_safety_inspect_price;//车辆安全检测
    private TextView tv_proxy_drive_price;//代驾服务险
    private TextView tv_proxy_annual_inspect_price;//代办年检

    private TextView tv_maintain_compensate_coverage;//维修期间费用补偿险
    private TextView tv_engine_damage_coverage;//发动机特别损失险
    private TextView tv_wheel_damage_coverage;//轮胎单独损失险
    private TextView tv_route_rescue_coverage;//送油救援险
    private TextView tv_vehicle_safety_inspect_coverage;//车辆安全检测
    private TextView tv_proxy_drive_coverage;//代驾服务险
    private TextView tv_proxy_annual_inspect_coverage;//代办年检

    /**
     * Each rl_spirit_* row pairs a coverage text with a price text. The pair is filled through
     * bindingInsuranceSubMsg1, which hides the row when the amount is zero.
     */
    private View rl_spirit_san_zhe;
    private TextView tv_spirit_san_zhe_price;
    private TextView tv_spirit_san_zhe_coverage;

    private View rl_spirit_driver;
    private TextView tv_spirit_driver_price;
    private TextView tv_spirit_driver_coverage;

    private View rl_spirit_passenger;
    private TextView tv_spirit_passenger_price;
    private TextView tv_spirit_passenger_coverage;

    /**
     * Rows and texts for the yongyao* sub-covers. They are bound by the same helper and follow the
     * same zero-amount rule.
     */
    private View rl_medicine_over_compensate_san_zhe;
    private View rl_medicine_over_compensate_driver;
    private View rl_medicine_over_compensate_passenger;
    private TextView tv_medicine_over_compensate_san_zhe_price;
    private TextView tv_medicine_over_compensate_san_zhe_coverage;


    private TextView tv_medicine_over_compensate_driver_price;
    private TextView tv_medicine_over_compensate_driver_coverage;

    private TextView tv_medicine_over_compensate_passenger_price;
    private TextView tv_medicine_over_compensate_passenger_coverage;

    private View layout_deduction_ratio_driver;//司机 免赔率
    private View layout_deduction_ratio_san_zhe;//第三者
    private View layout_deduction_ratio_passenger;//乘客
    private View layout_deduction_ratio_vehicle_damage;//车损

    private TextView tv_deduction_ratio_driver_price;
    private TextView tv_deduction_ratio_driver_coverage;

    private TextView tv_deduction_ratio_san_zhe_price;
    private TextView tv_deduction_ratio_san_zhe_coverage;

    private TextView tv_deduction_ratio_passenger_price;
    private TextView tv_deduction_ratio_passenger_coverage;

    private TextView tv_deduction_ratio_vehicle_damage_price;
    private TextView tv_deduction_ratio_vehicle_damage_coverage;

    /**
     * Button that opens the picture upload screen. Its listener is attached at the end of
     * bindingInsuranceMsg.
     */
    private TextView cbt_upload_other_pics;


    private View rl_engine_inspect;//发动机检查
    private View rl_transmission_inspect;//变速箱及传动系统
    private View rl_steering_system_inspect;//转向系统
    private View rl_underpan_inspect;//底盘检测
    private View rl_tire_inspect;//轮胎检测
    private View rl_glass_inspect;//玻璃检测
    private View rl_electronic_system_inspect;//电子系统检测
    private View rl_inner_env_inspect;//车内环境检测
    private View rl_battery_inspect;//蓄电池检测
    private View rl_comprehensive_inspect;//综合检测

    /**
     * Each of these texts shows an inspection count such as "2次", set through
     * bindingInsuranceSubMsg2. The steering view is named _price but also receives a count.
     */
    private TextView tv_engine_inspect_time;//发动机
    private TextView tv_transmission_inspect_time;//变速箱及传动系统
    private TextView tv_steering_system_inspect_price;//转向系统
    private TextView tv_underpan_inspect_time;//底盘检测
    private TextView tv_tire_inspect_time;//轮胎检测
    private TextView tv_glass_inspect_time;//玻璃检测
    private TextView tv_electronic_system_inspect_time;//电子系统检测
    private TextView tv_inner_env_inspect_time;//车内环境检测
    private TextView tv_battery_inspect_time;//蓄电池检测
    private TextView tv_comprehensive_inspect_time;//综合检测

    //驾意险
    private View layout_jia_yi_plan;//驾意险方案
    private View layout_jia_yi_xian;//驾意险保费
    private View layout_jia_expire;//驾意险到期时间
    private TextView tv_jia_yi_xian_expire;//驾意险到期时间
    private View v_line_jia_yi;//驾意险分隔线

    private TextView tv_jia_yi_xian_plan_name;//驾意险方案
    private TextView tv_jia_yi_xian_price;//驾意险保费
    private TextView tv_jia_yi_xian_sum;//驾意险保费 合计

    private View rl_seat_count;//座位数
    private TextView tv_jia_yi_xian_seat_count;//座位数


    /**
     * Order that every bind method reads. setOrder replaces it, and click listeners read it again
     * at the moment they fire.
     */
    private Orders mOrder;

    /**
     * Activity whose views init looks up. It is also used to open dialogs and to start the upload
     * screen for a result.
     */
    private OrderDetailNewActivity mActivity;

    /**
     * May be null. The subscription-picture click checks it before calling it.
     */
    private OrderDetailCallback mCallback;

    /**
     * Returns a new helper each time, with no views bound and no order. No state is shared between
     * instances, so each screen needs its own init call.
     */
    public static OrderInsuranceHelper getHelper(){

        return new OrderInsuranceHelper();
    }

    /**
     * Stores the order, activity and callback, then looks up every view by id before any binding
     * runs. The bind methods use these fields directly, so the lookups must stay ahead of the bind
     * calls. findViewById returns null for an id that is not in the activity's layout, and that
     * field then stays null.
     */
    public void init(Orders order, OrderDetailNewActivity activity, OrderDetailCallback callback){

        mOrder = order;

        mActivity = activity;

        mCallback = callback;

        //车辆保险信息
        tv_insurance_auto_license = (TextView) activity.findViewById(R.id.tv_insurance_auto_license);

        tv_insurance_auto_model = (TextView) activity.findViewById(R.id.tv_insurance_auto_model);

        tv_insurance_auto_vin = (TextView) activity.findViewById(R.id.tv_insurance_auto_vin);

        tv_insurance_auto_engin = (TextView) activity.findViewById(R.id.tv_insurance_auto_engin);

        tv_force_record = (TextView) activity.findViewById(R.id.tv_force_record);

        tv_business_record = (TextView) activity.findViewById(R.id.tv_business_record);

        //保险的投保信息
        tv_insurance_user_name = (TextView) activity.findViewById(R.id.tv_insurance_user_name);

        tv_insurance_user_cert_type = (TextView) activity.findViewById(R.id.tv_insurance_user_cert_type);

        tv_insurance_user_cert_num = (TextView) activity.findViewById(R.id.tv_insurance_user_cert_num);

        //车主的
        tv_owner_user_name = (TextView) activity.findViewById(R.id.tv_owner_user_name);

        tv_owner_user_cert_type = (TextView) activity.findViewById(R.id.tv_owner_user_cert_type);

        tv_owner_user_cert_num = (TextView) activity.findViewById(R.id.tv_owner_user_cert_num);

        //投保人
        tv_holder_user_name = (TextView) activity.findViewById(R.id.tv_holder_user_name);

        tv_holder_user_cert_type = (TextView) activity.findViewById(R.id.tv_holder_user_cert_type);

        tv_holder_user_cert_num = (TextView) activity.findViewById(R.id.tv_holder_user_cert_num);

        tv_holder_mobile = (TextView) activity.findViewById(R.id.tv_holder_mobile);

        tv_holder_email = (TextView) activity.findViewById(R.id.tv_holder_email);

        tv_is_need_page_order = (TextView) activity.findViewById(R.id.tv_is_need_page_order);

        tv_transport_sum = (TextView) activity.findViewById(R.id.tv_transport_sum);

        //配送信息收货人信息
        tv_receiver_name = (TextView) activity.findViewById(R.id.tv_receiver_name);

        tv_receiver_mobile = (TextView) activity.findViewById(R.id.tv_receiver_mobile);

        tv_receiver_address = (TextView) activity.findViewById(R.id.tv_receiver_address);

        //车险礼包信息
        tv_insurance_package =(TextView) activity.findViewById(R.id.tv_insurance_package);

        tv_insurance_package_title = (TextView) activity.findViewById(R.id.tv_insurance_package_title);

        tv_order_invoice = (TextView) activity.findViewById(R.id.tv_order_invoice);

        layout_delivery_msg = activity.findViewById(R.id.layout_delivery_msg);

        layout_credit_record = activity.findViewById(R.id.layout_credit_record);

        layout_insurance_auto_package = activity.findViewById(R.id.layout_insurance_auto_package);

        tv_order_remark = (TextView) activity.findViewById(R.id.tv_order_remark);

        tv_price_jiaoqiang = (TextView) activity.findViewById(R.id.tv_price_jiaoqiang);

        tv_price_chechuan = (TextView) activity.findViewById(R.id.tv_price_chechuan);

        tv_price_sanzhe = (TextView) activity.findViewById(R.id.tv_price_sanzhe);

        tv_price_chesun = (TextView) activity.findViewById(R.id.tv_price_chesun);

        tv_price_boli = (TextView) activity.findViewById(R.id.tv_price_boli);

        tv_price_siji = (TextView) activity.findViewById(R.id.tv_price_siji);

        tv_siji = (TextView) activity.findViewById(R.id.tv_siji);

        tv_chengke = (TextView) activity.findViewById(R.id.tv_chengke);

        tv_daoqiang = (TextView) activity.findViewById(R.id.tv_daoqiang);

        tv_huahen = (TextView) activity.findViewById(R.id.tv_huahen);

        tv_price_chengke = (TextView) activity.findViewById(R.id.tv_price_chengke);

        tv_price_daoqiang = (TextView) activity.findViewById(R.id.tv_price_daoqiang);

        tv_price_sheshui = (TextView) activity.findViewById(R.id.tv_price_sheshui);

        tv_price_ziran = (TextView) activity.findViewById(R.id.tv_price_ziran);

        tv_price_huahen = (TextView) activity.findViewById(R.id.tv_price_huahen);

        tv_price_hcsanfangteyue = (TextView) activity.findViewById(R.id.tv_price_hcsanfangteyue);

        tv_price_hcjingshensunshi = (TextView)activity.findViewById(R.id.tv_price_hcjingshensunshi);

        tv_price_chedeng = (TextView) activity.findViewById(R.id.tv_price_chedeng);

        tv_price_hcxiulichang = (TextView) activity.findViewById(R.id.tv_price_hcxiulichang);

        tv_price_bujimianpei = (TextView) activity.findViewById(R.id.tv_price_bujimianpei);

        tv_force_tax_sum = (TextView) activity.findViewById(R.id.tv_force_tax_sum);

        tv_force_expire = (TextView) activity.findViewById(R.id.tv_force_expire);

        tv_business_expire = (TextView) activity.findViewById(R.id.tv_business_expire);

        tv_business_sum = (TextView) activity.findViewById(R.id.tv_business_sum);

        tv_insurance_total_sum = (TextView) activity.findViewById(R.id.tv_insurance_total_sum);

        tv_mimi_discount_sum = (TextView) activity.findViewById(R.id.tv_mimi_discount_sum);

        tv_insurance_title = (TextView) activity.findViewById(R.id.tv_insurance_title);

        tv_insurance_company = (TextView) activity.findViewById(R.id.tv_insurance_company);

        layout_sanzhe = activity.findViewById(R.id.layout_sanzhe);
        tv_sanzhe = (TextView) activity.findViewById(R.id.tv_sanzhe);

        layout_chesun = activity.findViewById(R.id.layout_chesun);
        tv_chesun = (TextView) activity.findViewById(R.id.tv_chesun);

        layout_boli = activity.findViewById(R.id.layout_boli);
        tv_boli = (TextView) activity.findViewById(R.id.tv_boli);

        layout_siji = activity.findViewById(R.id.layout_siji);
        layout_chengke = activity.findViewById(R.id.layout_chengke);
        layout_daoqiang = activity.findViewById(R.id.layout_daoqiang);
        layout_sheshui = activity.findViewById(R.id.layout_sheshui);
        layout_ziran = activity.findViewById(R.id.layout_ziran);
        layout_huahen = activity.findViewById(R.id.layout_huahen);
        tv_ziran = (TextView) activity.findViewById(R.id.tv_ziran);

        layout_hcsanfangteyue = activity.findViewById(R.id.layout_hcsanfangteyue);
        tv_hcsanfangteyue = (TextView) activity.findViewById(R.id.tv_hcsanfangteyue);

        layout_hcjingshensunshi= activity.findViewById(R.id.layout_hcjingshensunshi);
        tv_hcjingshensunshi = (TextView) activity.findViewById(R.id.tv_hcjingshensunshi);

        layout_hcxiulichang = activity.findViewById(R.id.layout_hcxiulichang);
        tv_hcxiulichang = (TextView) activity.findViewById(R.id.tv_hcxiulichang);

        layout_bujimianpei = activity.findViewById(R.id.layout_bujimianpei);

        layout_jiaoqiang = activity.findViewById(R.id.layout_price_jiaoqiang);
        layout_chechuanshui = activity.findViewById(R.id.layout_price_chechuanshui);
        layout_force_tax_sum = activity.findViewById(R.id.layout_force_tax_sum);
        layout_force_expire = activity.findViewById(R.id.layout_force_expire);
        layout_business_expire = activity.findViewById(R.id.layout_business_expire);
        layout_insurance_business = activity.findViewById(R.id.layout_insurance_business);
        layout_business_sum = activity.findViewById(R.id.layout_business_sum);
        v_line_business = activity.findViewById(R.id.v_line_business);
        layout_insurance_discount = activity.findViewById(R.id.layout_insurance_discount);

        rl_pdf_root = activity.findViewById(R.id.rl_pdf_root);

        rl_gd_picc_subscribe_root = activity.findViewById(R.id.rl_gd_picc_subscribe_root);
        iv_picc_public_subscribe_image = (ImageView) activity.findViewById(R.id.iv_picc_public_subscribe_image);
        tv_pic_title = (TextView) activity.findViewById(R.id.tv_pic_title);
        tv_picc_pic_desc = (TextView) activity.findViewById(R.id.tv_picc_pic_desc);


        layout_maintain_compensate = activity.findViewById(R.id.layout_maintain_compensate);
        layout_holiday_double_quota = activity.findViewById(R.id.layout_holiday_double_quota);
        layout_engine_damage = activity.findViewById(R.id.layout_engine_damage);
        rl_wheel_damage = activity.findViewById(R.id.rl_wheel_damage);
        rl_route_rescue = activity.findViewById(R.id.rl_route_rescue);
        rl_proxy_drive = activity.findViewById(R.id.rl_proxy_drive);
        rl_proxy_annual_inspect = activity.findViewById(R.id.rl_proxy_annual_inspect);
        rl_vehicle_safety_inspect = activity.findViewById(R.id.rl_vehicle_safety_inspect);

        tv_maintain_compensate_price = (TextView) activity.findViewById(R.id.tv_maintain_compensate_price);
        tv_holiday_double_quota_price = (TextView) activity.findViewById(R.id.tv_holiday_double_quota_price);
        tv_engine_damage_price = (TextView) activity.findViewById(R.id.tv_engine_damage_price);
        tv_wheel_damage_price = (TextView) activity.findViewById(R.id.tv_wheel_damage_price);
        tv_route_rescue_price = (TextView) activity.findViewById(R.id.tv_route_rescue_price);
        tv_vehicle_safety_inspect_price = (TextView) activity.findViewById(R.id.tv_vehicle_safety_inspect_price);
        tv_proxy_drive_price = (TextView) activity.findViewById(R.id.tv_proxy_drive_price);
        tv_proxy_annual_inspect_price = (TextView) activity.findViewById(R.id.tv_proxy_annual_inspect_price);

        tv_maintain_compensate_coverage = (TextView) activity.findViewById(R.id.tv_maintain_compensate_coverage);
        tv_engine_damage_coverage = (TextView) activity.findViewById(R.id.tv_engine_damage_coverage);
        tv_wheel_damage_coverage = (TextView) activity.findViewById(R.id.tv_wheel_damage_coverage);
        tv_route_rescue_coverage = (TextView) activity.findViewById(R.id.tv_route_rescue_coverage);
        tv_vehicle_safety_inspect_coverage = (TextView) activity.findViewById(R.id.tv_vehicle_safety_inspect_coverage);
        tv_proxy_drive_coverage = (TextView) activity.findViewById(R.id.tv_proxy_drive_coverage);
        tv_proxy_annual_inspect_coverage = (TextView) activity.findViewById(R.id.tv_proxy_annual_inspect_coverage);

        rl_spirit_san_zhe = activity.findViewById(R.id.rl_spirit_san_zhe);
        tv_spirit_san_zhe_price = (TextView) activity.findViewById(R.id.tv_spirit_san_zhe_price);
        tv_spirit_san_zhe_coverage = (TextView) activity.findViewById(R.id.tv_spirit_san_zhe_coverage);

        rl_spirit_driver = activity.findViewById(R.id.rl_spirit_driver);
        tv_spirit_driver_price = (TextView) activity.findViewById(R.id.tv_spirit_driver_price);
        tv_spirit_driver_coverage = (TextView) activity.findViewById(R.id.tv_spirit_driver_coverage);

        rl_spirit_passenger = activity.findViewById(R.id.rl_spirit_passenger);
        tv_spirit_passenger_price = (TextView) activity.findViewById(R.id.tv_spirit_passenger_price);
        tv_spirit_passenger_coverage = (TextView) activity.findViewById(R.id.tv_spirit_passenger_coverage);

        rl_medicine_over_compensate_san_zhe = activity.findViewById(R.id.rl_medicine_over_compensate_san_zhe);
        rl_medicine_over_compensate_driver = activity.findViewById(R.id.rl_medicine_over_compensate_driver);
        rl_medicine_over_compensate_passenger = activity.findViewById(R.id.rl_medicine_over_compensate_passenger);
        tv_medicine_over_compensate_san_zhe_price = (TextView) activity.findViewById(R.id.tv_medicine_over_compensate_san_zhe_price);
        tv_medicine_over_compensate_san_zhe_coverage = (TextView) activity.findViewById(R.id.tv_medicine_over_compensate_san_zhe_coverage);

        tv_medicine_over_compensate_driver_price = (TextView) activity.findViewById(R.id.tv_medicine_over_compensate_driver_price);
        tv_medicine_over_compensate_driver_coverage = (TextView) activity.findViewById(R.id.tv_medicine_over_compensate_driver_coverage);

        tv_medicine_over_compensate_passenger_price = (TextView) activity.findViewById(R.id.tv_medicine_over_compensate_passenger_price);
        tv_medicine_over_compensate_passenger_coverage = (TextView) activity.findViewById(R.id.tv_medicine_over_compensate_passenger_coverage);

        layout_deduction_ratio_driver = activity.findViewById(R.id.layout_deduction_ratio_driver);
        layout_deduction_ratio_san_zhe = activity.findViewById(R.id.layout_deduction_ratio_san_zhe);
        layout_deduction_ratio_passenger = activity.findViewById(R.id.layout_deduction_ratio_passenger);
        layout_deduction_ratio_vehicle_damage = activity.findViewById(R.id.layout_deduction_ratio_vehicle_damage);

        tv_deduction_ratio_driver_price = (TextView) activity.findViewById(R.id.tv_deduction_ratio_driver_price);
        tv_deduction_ratio_driver_coverage = (TextView) activity.findViewById(R.id.tv_deduction_ratio_driver_coverage);

        tv_deduction_ratio_san_zhe_price = (TextView) activity.findViewById(R.id.tv_deduction_ratio_san_zhe_price);
        tv_deduction_ratio_san_zhe_coverage = (TextView) activity.findViewById(R.id.tv_deduction_ratio_san_zhe_coverage);

        tv_deduction_ratio_passenger_price = (TextView) activity.findViewById(R.id.tv_deduction_ratio_passenger_price);
        tv_deduction_ratio_passenger_coverage = (TextView) activity.findViewById(R.id.tv_deduction_ratio_passenger_coverage);

        tv_deduction_ratio_vehicle_damage_price = (TextView) activity.findViewById(R.id.tv_deduction_ratio_vehicle_damage_price);
        tv_deduction_ratio_vehicle_damage_coverage = (TextView) activity.findViewById(R.id.tv_deduction_ratio_vehicle_damage_coverage);

        rl_engine_inspect = activity.findViewById(R.id.rl_engine_inspect);
        rl_transmission_inspect = activity.findViewById(R.id.rl_transmission_inspect);
        rl_steering_system_inspect = activity.findViewById(R.id.rl_steering_system_inspect);
        rl_underpan_inspect = activity.findViewById(R.id.rl_underpan_inspect);
        rl_tire_inspect = activity.findViewById(R.id.rl_tire_inspect);
        rl_glass_inspect = activity.findViewById(R.id.rl_glass_inspect);
        rl_electronic_system_inspect = activity.findViewById(R.id.rl_electronic_system_inspect);
        rl_inner_env_inspect = activity.findViewById(R.id.rl_inner_env_inspect);
        rl_battery_inspect = activity.findViewById(R.id.rl_battery_inspect);
        rl_comprehensive_inspect = activity.findViewById(R.id.rl_comprehensive_inspect);

        tv_engine_inspect_time = (TextView) activity.findViewById(R.id.tv_engine_inspect_time);
        tv_transmission_inspect_time = (TextView) activity.findViewById(R.id.tv_transmission_inspect_time);
        tv_steering_system_inspect_price = (TextView) activity.findViewById(R.id.tv_steering_system_inspect_price);
        tv_underpan_inspect_time = (TextView) activity.findViewById(R.id.tv_underpan_inspect_time);
        tv_tire_inspect_time = (TextView) activity.findViewById(R.id.tv_tire_inspect_time);
        tv_glass_inspect_time = (TextView) activity.findViewById(R.id.tv_glass_inspect_time);
        tv_electronic_system_inspect_time = (TextView) activity.findViewById(R.id.tv_electronic_system_inspect_time);
        tv_inner_env_inspect_time = (TextView) activity.findViewById(R.id.tv_inner_env_inspect_time);
        tv_battery_inspect_time = (TextView) activity.findViewById(R.id.tv_battery_inspect_time);
        tv_comprehensive_inspect_time = (TextView) activity.findViewById(R.id.tv_comprehensive_inspect_time);

        cbt_upload_other_pics = (TextView) activity.findViewById(R.id.cbt_upload_other_pics);

        layout_jia_yi_plan = activity.findViewById(R.id.layout_jia_yi_plan);
        layout_jia_yi_xian = activity.findViewById(R.id.layout_jia_yi_xian);
        layout_jia_expire = activity.findViewById(R.id.layout_jia_expire);
        tv_jia_yi_xian_expire = (TextView) activity.findViewById(R.id.tv_jia_yi_xian_expire);
        v_line_jia_yi = activity.findViewById(R.id.v_line_jia_yi);

        tv_jia_yi_xian_plan_name = (TextView) activity.findViewById(R.id.tv_jia_yi_xian_plan_name);
        tv_jia_yi_xian_price = (TextView) activity.findViewById(R.id.tv_jia_yi_xian_price);
        tv_jia_yi_xian_sum = (TextView) activity.findViewById(R.id.tv_jia_yi_xian_sum);

        rl_seat_count = activity.findViewById(R.id.rl_seat_count);
        tv_jia_yi_xian_seat_count = (TextView) activity.findViewById(R.id.tv_jia_yi_xian_seat_count);


        //绑定订单的保单pdf
        bindingPolicyPdf();

        //绑定关注人保公众号照片
        bindingGDPiccSubscribeMsg();

        //绑定保险
        bindingInsuranceMsg();

        // Runs last and reads insurance_precise_price again from the order. It null-checks that
        // object, its auto and the plate, and falls back to "--" for missing vehicle or person
        // data.
        bindingAutoMsg();

    }

    /**
     * Replaces only the order reference and rebinds no views. Texts already on screen keep the old
     * order's values, while the PDF and upload listeners pass the new order when tapped.
     */
    public void setOrder(Orders order){

        mOrder = order;

    }

    /**
     * Shows the subscription picture row only when is_need_upload_picc_pnu is 1 and the picture
     * status is nonzero. A status of 1 or 2 shows the description and makes the image tappable,
     * and status 2 also replaces the description with a re-upload prompt. Any other nonzero status
     * hides the description and attaches no listener. Example: flag 1 with status 2 gives the
     * picture, the error text and a tappable image; flag 0 hides the whole row.
     */
    private void bindingGDPiccSubscribeMsg(){

        int need_upload = mOrder.getIs_need_upload_picc_pnu();

        int picc_status = mOrder.getPicc_public_number_picture_status();

        if(need_upload==1&&picc_status!=0){

            tv_pic_title.setText("关注人保公众号照片");

            String pnu = mOrder.getPicc_public_number_picture();

            // Loads the stored picture URL into the image view. pic_banner_default is passed for
            // both fallback drawables.
            BitmapUtils.display(iv_picc_public_subscribe_image, pnu,R.drawable.pic_banner_default, R.drawable.pic_banner_default);

            if(picc_status==2||picc_status==1){
                tv_picc_pic_desc.setVisibility(View.VISIBLE);

                if(picc_status==2){
                    tv_picc_pic_desc.setText("上传错误或审核未通过，请重新上传");
                }

                iv_picc_public_subscribe_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the picture dialog first and then notifies the callback. The
                        // notification is skipped when init was given no callback.
                        DialogUtil.getPicDialog(mActivity,null,1);

                        if(mCallback!=null){

                            mCallback.onSetGdPublicSubscribe();
                        }
                    }
                });
            }else{
                tv_picc_pic_desc.setVisibility(View.GONE);
            }

        }else{
            rl_gd_picc_subscribe_root.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the policy row when the order has no policy_pdf object, or when all twelve of its
     * document fields are empty or blank. A single filled field is enough to keep the row and make
     * it open the download dialog.
     */
    private void bindingPolicyPdf(){

        if(mOrder.getPolicy_pdf()!=null){

            PolicyPdf pdf_path = mOrder.getPolicy_pdf();

            if(TextUtils.isEmpty(pdf_path.getPicc_force_logo())&&StringUtils.isBlank(pdf_path.getPicc_business())
                    &&StringUtils.isBlank(pdf_path.getPicc_for_invoice())&&StringUtils.isBlank(pdf_path.getPicc_bus_invoice())
                    &&StringUtils.isBlank(pdf_path.getPa_force())&&StringUtils.isBlank(pdf_path.getPa_business())
                    &&StringUtils.isBlank(pdf_path.getPa_logo())&&StringUtils.isBlank(pdf_path.getPa_for_invoice())
                    &&StringUtils.isBlank(pdf_path.getPa_bus_invoice())&&StringUtils.isBlank(pdf_path.getCpic_summary())
                    &&StringUtils.isBlank(pdf_path.getCpic_for_invoice())&&StringUtils.isBlank(pdf_path.getCpic_bus_invoice())){
                rl_pdf_root.setVisibility(View.GONE);
            }else{
                rl_pdf_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog is built at tap time from the current mOrder, so an order
                        // passed to setOrder after init is the one that gets used.
                        Dialog dialog = DialogUtil.bottomInsurancePolicytDownloadDialog(mActivity,mOrder,2,null);

                        dialog.show();
                    }
                });
            }
        }else{
            rl_pdf_root.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the coverage list, the per-block sums and the totals from insurance_precise_price,
     * which is dereferenced without a null check. Most covers follow one rule: the row shows only
     * when both the amount and the premium are nonzero, with the amount in brackets and the
     * premium after "¥"; otherwise the row is hidden. Sub-covers go through
     * bindingInsuranceSubMsg1 or bindingInsuranceSubMsg2 instead. The method ends by deciding the
     * discount row and wiring the upload button.
     */
    private void bindingInsuranceMsg(){

        Insurance insurance_precise_price;

        insurance_precise_price =  mOrder.getInsurance_precise_price();

        // The count comes from StringUtils.getInsuranceNum. For example, 6 gives "险种信息(6个险种)".
        String title = "险种信息("+ StringUtils.getInsuranceNum(insurance_precise_price)+"个险种)";

        tv_insurance_title.setText(title);

        // Turns the company code into display text through BussDataControl.
        String company = BussDataControl.getCompanyByCode(insurance_precise_price.getCompany());

        tv_insurance_company.setText(company);

        String price;

        String count;

        // force_tax chooses which blocks to drop. A value of 0 hides the force premium, tax, force
        // sum and force expiry rows. A value of 2 hides the business block, its expiry, sum,
        // separator and discount row. Any other value hides nothing here.
        if (insurance_precise_price.getForce_tax()==0){

            layout_jiaoqiang.setVisibility(View.GONE);
            layout_chechuanshui.setVisibility(View.GONE);
            layout_force_tax_sum.setVisibility(View.GONE);
            layout_force_expire.setVisibility(View.GONE);

        } else if(insurance_precise_price.getForce_tax() == 2){
            layout_insurance_business.setVisibility(View.GONE);
            layout_business_expire.setVisibility(View.GONE);
            layout_business_sum.setVisibility(View.GONE);
            v_line_business.setVisibility(View.GONE);
            layout_insurance_discount.setVisibility(View.GONE);
        }

        // The force premium and tax texts are written even when their rows were just hidden, so
        // the hidden views still hold the current values.
        String price1 = "¥"+DataUtil.getIntFloat(insurance_precise_price.getForce_insurance_price());
        String price2 = "¥"+DataUtil.getIntFloat(insurance_precise_price.getTax_price());

        tv_price_jiaoqiang.setText(price1);
        tv_price_chechuan.setText(price2);


        // Example: sanzhe 50 with a premium of 1200 shows the row, with "(" + intToString(50) +
        // ")" and "¥" plus the formatted 1200. Either value being 0 hides the row.
        if(insurance_precise_price.getSanzhe()!=0&&insurance_precise_price.getSanzhe_price()!= 0){

            // count and price are shared by every block below. Each block overwrites them before
            // using them.
            count="("+DataUtil.intToString(insurance_precise_price.getSanzhe())+")";

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getSanzhe_price());

            layout_sanzhe.setVisibility(View.VISIBLE);

            tv_sanzhe.setText(count);

            tv_price_sanzhe.setText(price);

        }else{
            layout_sanzhe.setVisibility(View.GONE);
        }



        if(insurance_precise_price.getChesun()!=0&&insurance_precise_price.getChesun_price()!=0){

            layout_chesun.setVisibility(View.VISIBLE);

            count="("+DataUtil.intToString(insurance_precise_price.getChesun())+")";

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getChesun_price());

            tv_chesun.setText(count);

            tv_price_chesun.setText(price);
        }else{
            layout_chesun.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getBoli()!=0&&insurance_precise_price.getBoli_price()!=0){

            layout_boli.setVisibility(View.VISIBLE);

            String price3 = "¥"+DataUtil.getIntFloat(insurance_precise_price.getBoli_price());

            tv_price_boli.setText(price3);

            // Glass option 1 shows "(国产)". Any other nonzero value shows "(进口)".
            if(insurance_precise_price.getBoli()==1){
                tv_boli.setText("(国产)");
            }else{
                tv_boli.setText("(进口)");
            }

        }else{
            layout_boli.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getSiji()!=0&&insurance_precise_price.getSiji_price()!=0){

            layout_siji.setVisibility(View.VISIBLE);

            count = "("+DataUtil.intToString(insurance_precise_price.getSiji())+")";

            tv_siji.setText(count);

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getSiji_price());

            tv_price_siji.setText(price);

        }else{
            layout_siji.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getChengke()!=0&&insurance_precise_price.getChengke_price()!=0){

            layout_chengke.setVisibility(View.VISIBLE);

            count = "("+DataUtil.intToString(insurance_precise_price.getChengke())+")";

            tv_chengke.setText(count);

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getChengke_price());

            tv_price_chengke.setText(price);

        }else{
            layout_chengke.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getDaoqiang()!=0&&insurance_precise_price.getDaoqiang_price()!=0){

            layout_daoqiang.setVisibility(View.VISIBLE);

            count = "("+DataUtil.intToString(insurance_precise_price.getDaoqiang())+")";

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getDaoqiang_price());

            tv_daoqiang.setText(count);

            tv_price_daoqiang.setText(price);


        }else{
            layout_daoqiang.setVisibility(View.GONE);
        }


        // Only the premium is displayed here. The amount is checked but never shown.
        if(insurance_precise_price.getSheshui()!=0&&insurance_precise_price.getSheshui_price()!=0){

            layout_sheshui.setVisibility(View.VISIBLE);

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getSheshui_price());

            tv_price_sheshui.setText(price);
        }else{
            layout_sheshui.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getZiran()!=0&&insurance_precise_price.getZiran_price()!=0){

            layout_ziran.setVisibility(View.VISIBLE);

            count = "("+DataUtil.intToString(insurance_precise_price.getZiran())+")";

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getZiran_price());

            tv_ziran.setText(count);

            tv_price_ziran.setText(price);

        }else{
            layout_ziran.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getHuahen()!=0&&insurance_precise_price.getHuahen_price()!=0){

            layout_huahen.setVisibility(View.VISIBLE);

            count = "("+DataUtil.intToString(insurance_precise_price.getHuahen())+")";

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getHuahen_price());

            tv_huahen.setText(count);

            tv_price_huahen.setText(price);

        }else{
            layout_huahen.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getHcsanfangteyue()!=0&&insurance_precise_price.getHcsanfangteyue_price()!=0){

            layout_hcsanfangteyue.setVisibility(View.VISIBLE);

            // A value of 1 leaves the bracket text empty. Any other nonzero value shows the
            // amount; for example, 3 shows "(" + intToString(3) + ")".
            if(insurance_precise_price.getHcsanfangteyue()==1){
                tv_hcsanfangteyue.setText("");
            }else{
                String degree = "("+DataUtil.intToString(insurance_precise_price.getHcsanfangteyue())+")";
                tv_hcsanfangteyue.setText(degree);
            }

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getHcsanfangteyue_price());

            tv_price_hcsanfangteyue.setText(price);

        }else{
            layout_hcsanfangteyue.setVisibility(View.GONE);
        }

        if(insurance_precise_price.getHcjingshensunshi()!=0&&insurance_precise_price.getHcjingshensunshi_price()!=0){

            layout_hcjingshensunshi.setVisibility(View.VISIBLE);

            count = "("+DataUtil.intToString(insurance_precise_price.getHcjingshensunshi())+")";

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getHcjingshensunshi_price());

            tv_hcjingshensunshi.setText(count);

            tv_price_hcjingshensunshi.setText(price);

        }else{
            layout_hcjingshensunshi.setVisibility(View.GONE);
        }

        if (insurance_precise_price.getHcxiulichang()!=0&&insurance_precise_price.getHcxiulichang_price()!=0){

            layout_hcxiulichang.setVisibility(View.VISIBLE);

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getHcxiulichang_price());

            tv_price_hcxiulichang.setText(price);

            // Follows the same split as glass: 1 shows "(国产)" and any other nonzero value shows
            // "(进口)".
            if (insurance_precise_price.getHcxiulichang() == 1){
                tv_hcxiulichang.setText("(国产)");
            }else{
                tv_hcxiulichang.setText("(进口)");
            }

        }else{
            layout_hcxiulichang.setVisibility(View.GONE);
        }

        // The deductible waiver row shows its premium only, with no amount label.
        if (insurance_precise_price.getBujimianpei()!=0&&insurance_precise_price.getBujimianpei_price()!=0){

            layout_bujimianpei.setVisibility(View.VISIBLE);

            price = "¥"+DataUtil.getIntFloat(insurance_precise_price.getBujimianpei_price());

            tv_price_bujimianpei.setText(price);

        }else{

            layout_bujimianpei.setVisibility(View.GONE);
        }

        //维修期间费用补偿险
        int xiulifeiyongbuchang = insurance_precise_price.getXiulifeiyongbuchang();
        int xiulifeiyongbuchang_days = insurance_precise_price.getXiulifeiyongbuchang_days();
        float xiulifeiyongbuchang_price = insurance_precise_price.getXiulifeiyongbuchang_price();
        // All three values must be set, and the premium must be positive rather than just nonzero.
        // Example: an amount of 100 and 5 days give the coverage "(￥" + getIntFloat(100) + " *
        // 5天)", followed by the formatted premium.
        if (xiulifeiyongbuchang != 0 && xiulifeiyongbuchang_days != 0 && xiulifeiyongbuchang_price > 0){
            layout_maintain_compensate.setVisibility(View.VISIBLE);
            String coverage = "(￥" + DataUtil.getIntFloat(xiulifeiyongbuchang) + " * " + xiulifeiyongbuchang_days + "天)";
            String price_maintain_compensate = "￥" + DataUtil.getIntFloat(xiulifeiyongbuchang_price);
            tv_maintain_compensate_coverage.setText(coverage);
            tv_maintain_compensate_price.setText(price_maintain_compensate);
        }else{
            layout_maintain_compensate.setVisibility(View.GONE);
        }

        //节假日限额翻倍险
        int jiejiarifanbei = insurance_precise_price.getJiejiarifanbei();
        float jiejiarifanbei_price = insurance_precise_price.getJiejiarifanbei_price();
        // Only the flag is checked, so this row can show with a premium of 0.
        if (jiejiarifanbei != 0){
            String price_holiday_double_quota = "￥" + DataUtil.getIntFloat(jiejiarifanbei_price);
            tv_holiday_double_quota_price.setText(price_holiday_double_quota);
            layout_holiday_double_quota.setVisibility(View.VISIBLE);
        }else{
            layout_holiday_double_quota.setVisibility(View.GONE);
        }

        //精神损失险
        int jingshenchengke = insurance_precise_price.getJingshenchengke();
        float jingshenchengke_price = insurance_precise_price.getJingshenchengke_price();
        // Each call passes the row, coverage view, price view, amount, premium and unit. An empty
        // unit makes the helper format the amount with DataUtil.intToString.
        bindingInsuranceSubMsg1(rl_spirit_passenger,tv_spirit_passenger_coverage,tv_spirit_passenger_price,jingshenchengke,jingshenchengke_price,"");
        int jingshensanzhe = insurance_precise_price.getJingshensanzhe();
        float jingshensanzhe_price = insurance_precise_price.getJingshensanzhe_price();
        bindingInsuranceSubMsg1(rl_spirit_san_zhe,tv_spirit_san_zhe_coverage,tv_spirit_san_zhe_price,jingshensanzhe,jingshensanzhe_price,"");
        int jingshensiji = insurance_precise_price.getJingshensiji();
        float jingshensiji_price = insurance_precise_price.getJingshensiji_price();
        bindingInsuranceSubMsg1(rl_spirit_driver,tv_spirit_driver_coverage,tv_spirit_driver_price,jingshensiji,jingshensiji_price,"");


        //免赔率
        int mianpeichengke = insurance_precise_price.getMianpeichengke();
        float mianpeichengke_price = insurance_precise_price.getMianpeichengke_price();
        // The "%" unit shows the amount as a percentage. For example, 10 gives "（10%）".
        bindingInsuranceSubMsg1(layout_deduction_ratio_passenger,tv_deduction_ratio_passenger_coverage,tv_deduction_ratio_passenger_price,mianpeichengke,mianpeichengke_price,"%");
        int mianpeichesun = insurance_precise_price.getMianpeichesun();
        float mianpeichesun_price = insurance_precise_price.getMianpeichesun_price();
        bindingInsuranceSubMsg1(layout_deduction_ratio_vehicle_damage,tv_deduction_ratio_vehicle_damage_coverage,tv_deduction_ratio_vehicle_damage_price,mianpeichesun,mianpeichesun_price,"%");
        int mianpeisanzhe = insurance_precise_price.getMianpeisanzhe();
        float mianpeisanzhe_price = insurance_precise_price.getMianpeisanzhe_price();
        bindingInsuranceSubMsg1(layout_deduction_ratio_san_zhe,tv_deduction_ratio_san_zhe_coverage,tv_deduction_ratio_san_zhe_price,mianpeisanzhe,mianpeisanzhe_price,"%");
        int mianpeisiji = insurance_precise_price.getMianpeisiji();
        float mianpeisiji_price = insurance_precise_price.getMianpeisiji_price();
        bindingInsuranceSubMsg1(layout_deduction_ratio_driver,tv_deduction_ratio_driver_coverage,tv_deduction_ratio_driver_price,mianpeisiji,mianpeisiji_price,"%");

        //发动机特别损失险
        int fadongjiteyue = insurance_precise_price.getFadongjiteyue();
        float fadongjiteyue_price = insurance_precise_price.getFadongjiteyue_price();
        // Unlike the covers above, a premium of 0 does not hide these rows; only an amount of 0
        // does.
        bindingInsuranceSubMsg1(layout_engine_damage,tv_engine_damage_coverage,tv_engine_damage_price,fadongjiteyue,fadongjiteyue_price,"");
        //轮胎单独损失保险
        int chelun = insurance_precise_price.getChelun();
        float chelun_price = insurance_precise_price.getChelun_price();
        bindingInsuranceSubMsg1(rl_wheel_damage,tv_wheel_damage_coverage,tv_wheel_damage_price,chelun,chelun_price,"");


        //医保药品超赔险
        int yongyaochengke = insurance_precise_price.getYongyaochengke();
        float yongyaochengke_price = insurance_precise_price.getYongyaochengke_price();
        bindingInsuranceSubMsg1(rl_medicine_over_compensate_passenger,tv_medicine_over_compensate_passenger_coverage,tv_medicine_over_compensate_passenger_price,yongyaochengke,yongyaochengke_price,"");
        int yongyaosanzhe = insurance_precise_price.getYongyaosanzhe();
        float yongyaosanzhe_price = insurance_precise_price.getYongyaosanzhe_price();
        bindingInsuranceSubMsg1(rl_medicine_over_compensate_san_zhe,tv_medicine_over_compensate_san_zhe_coverage,tv_medicine_over_compensate_san_zhe_price,yongyaosanzhe,yongyaosanzhe_price,"");
        int yongyaosiji = insurance_precise_price.getYongyaosiji();
        float yongyaosiji_price = insurance_precise_price.getYongyaosiji_price();
        bindingInsuranceSubMsg1(rl_medicine_over_compensate_driver,tv_medicine_over_compensate_driver_coverage,tv_medicine_over_compensate_driver_price,yongyaosiji,yongyaosiji_price,"");

        //送油救援险
        int zengzhijiuyuan = insurance_precise_price.getZengzhijiuyuan();
        float zengzhijiuyuan_price = insurance_precise_price.getZengzhijiuyuan_price();
        // The "次" unit shows the amount as a number of times. For example, 2 gives "（2次）".
        bindingInsuranceSubMsg1(rl_route_rescue,tv_route_rescue_coverage,tv_route_rescue_price,zengzhijiuyuan,zengzhijiuyuan_price,"次");
        //车辆安全检测
        int zengzhianjian = insurance_precise_price.getZengzhianjian();
        float zengzhianjian_price = insurance_precise_price.getZengzhianjian_price();
        bindingInsuranceSubMsg1(rl_vehicle_safety_inspect,tv_vehicle_safety_inspect_coverage,tv_vehicle_safety_inspect_price,zengzhianjian,zengzhianjian_price,"次");

        // Inspection items carry no premium. bindingInsuranceSubMsg2 shows only their count, or
        // hides the row when the count is 0.
        int fadongjianjian = insurance_precise_price.getFadongjianjian();
        bindingInsuranceSubMsg2(rl_engine_inspect,tv_engine_inspect_time,fadongjianjian);
        int biansuqianjian = insurance_precise_price.getBiansuqianjian();
        bindingInsuranceSubMsg2(rl_transmission_inspect,tv_transmission_inspect_time,biansuqianjian);
        int zhuanxianganjian = insurance_precise_price.getZhuanxianganjian();
        bindingInsuranceSubMsg2(rl_steering_system_inspect,tv_steering_system_inspect_price,zhuanxianganjian);
        int dipananjian = insurance_precise_price.getDipananjian();
        bindingInsuranceSubMsg2(rl_underpan_inspect,tv_underpan_inspect_time,dipananjian);
        int bolianjian = insurance_precise_price.getBolianjian();
        bindingInsuranceSubMsg2(rl_glass_inspect,tv_glass_inspect_time,bolianjian);
        int dianzianjian = insurance_precise_price.getDianzianjian();
        bindingInsuranceSubMsg2(rl_electronic_system_inspect,tv_electronic_system_inspect_time,dianzianjian);
        int huanjinganjian = insurance_precise_price.getHuanjinganjian();
        bindingInsuranceSubMsg2(rl_inner_env_inspect,tv_inner_env_inspect_time,huanjinganjian);
        int dianchianjian = insurance_precise_price.getDianchianjian();
        bindingInsuranceSubMsg2(rl_battery_inspect,tv_battery_inspect_time,dianchianjian);
        int zongheanjian = insurance_precise_price.getZongheanjian();
        bindingInsuranceSubMsg2(rl_comprehensive_inspect,tv_comprehensive_inspect_time,zongheanjian);
        int luntaianjian = insurance_precise_price.getLuntaianjian();
        bindingInsuranceSubMsg2(rl_tire_inspect,tv_tire_inspect_time,luntaianjian);


        int zengzhisongjian = insurance_precise_price.getZengzhisongjian();
        float zengzhisongjian_price = insurance_precise_price.getZengzhisongjian_price();
        // Annual inspection and proxy driving are priced, unlike the inspection rows above, so
        // they go through bindingInsuranceSubMsg1 with a "次" unit.
        bindingInsuranceSubMsg1(rl_proxy_annual_inspect,tv_proxy_annual_inspect_coverage,tv_proxy_annual_inspect_price,zengzhisongjian,zengzhisongjian_price,"次");
        int zengzhidaijia = insurance_precise_price.getZengzhidaijia();
        float zengzhidaijia_price = insurance_precise_price.getZengzhidaijia_price();
        bindingInsuranceSubMsg1(rl_proxy_drive,tv_proxy_drive_coverage,tv_proxy_drive_price,zengzhidaijia,zengzhidaijia_price,"次");

        // When a next start date is missing, the expiry text is left as the layout has it.
        // Otherwise the date's getSec value is formatted as yyyy-MM-dd.
        if (insurance_precise_price.getNext_force_start_date() != null){
            tv_force_expire.setText(DateUtil.interceptDateStrPhp(insurance_precise_price.getNext_force_start_date().getSec(), "yyyy-MM-dd"));
        }
        if (insurance_precise_price.getNext_business_start_date() != null){
            tv_business_expire.setText(DateUtil.interceptDateStrPhp(insurance_precise_price.getNext_business_start_date().getSec(), "yyyy-MM-dd"));
        }

        // The force sum is the force premium plus the tax, added before formatting. For example,
        // 950 + 300 gives 1250.
        String force_tax_sum = "¥"+ DataUtil.getIntFloat(insurance_precise_price.getForce_insurance_price()+insurance_precise_price.getTax_price());

        tv_force_tax_sum.setText(force_tax_sum);

        String business_sum = "¥"+DataUtil.getIntFloat(insurance_precise_price.getBusiness_insurance_price());

        tv_business_sum.setText(business_sum);

        //驾意险
        int jia_yi_xian = insurance_precise_price.getJia_yi_xian();
        // Only a positive value shows the driver-accident views. Zero or a negative value hides
        // the plan, premium, expiry, separator and seat count rows.
        if (jia_yi_xian > 0){
            String name = "";
            // Looks up the plan name in a JSON list cached under
            // "drive_accident_insurance_options". The first option whose value equals jia_yi_xian
            // wins. The name stays empty if the cache has no entry, the list is empty or no option
            // matches.
            String spareJson = MimiApplication.getCache().getAsString("drive_accident_insurance_options");
            if (spareJson!=null){
                Gson gson = new Gson();
                // The TypeToken makes Gson build DriveAccidentOption items rather than generic
                // maps.
                List<DriveAccidentOption> spareList = gson.fromJson(spareJson,new TypeToken<ArrayList<DriveAccidentOption>>(){}.getType());
                if (spareList!=null&&!spareList.isEmpty()){
                    for(DriveAccidentOption spare: spareList){
                        if (spare.getValue() == jia_yi_xian){
                            name = spare.getName();
                            break;
                        }
                    }
                }
            }


            // The seat count defaults to 0 when the insurance has no auto, and a count of 0 is
            // displayed as "-".
            int seat_count = 0;
            AutoInsurance autoInsurance = insurance_precise_price.getAuto();
            if (autoInsurance!=null){
                seat_count = autoInsurance.getSeat_count();

            }
            // The same premium text fills both the premium view and the sum view.
            String tv_jia_yi_xian_price = "￥"+DataUtil.getIntFloat(insurance_precise_price.getJia_yi_xian_price());
            // Example: a plan named X with value 10 gives "X（10元/座）". With no cached match, the
            // text becomes "（10元/座）".
            String tv_jia_yi_xian_plan_name = name+"（"+jia_yi_xian+"元/座）";

            tv_jia_yi_xian_sum.setText(tv_jia_yi_xian_price);
            // The this. prefix is required because the local strings shadow the view fields of the
            // same names.
            this.tv_jia_yi_xian_price.setText(tv_jia_yi_xian_price);
            this.tv_jia_yi_xian_plan_name.setText(tv_jia_yi_xian_plan_name);
            this.tv_jia_yi_xian_seat_count.setText(seat_count>0?String.valueOf(seat_count):"-");

            if (insurance_precise_price.getNext_jia_yi_xian_start_date() != null){
                tv_jia_yi_xian_expire.setText(DateUtil.interceptDateStrPhp(insurance_precise_price.getNext_jia_yi_xian_start_date().getSec(), "yyyy-MM-dd"));
            }
        } else{
            layout_jia_yi_xian.setVisibility(View.GONE);
            layout_jia_yi_plan.setVisibility(View.GONE);
            layout_jia_expire.setVisibility(View.GONE);
            v_line_jia_yi.setVisibility(View.GONE);
            rl_seat_count.setVisibility(View.GONE);
        }

        //合计
        String total_sum = "¥"+DataUtil.getIntFloat(insurance_precise_price._getTotalPrice());

        String trade_sum = "¥"+ DataUtil.getIntFloat(insurance_precise_price.getTrade_sum());

        // The total text always shows _getTotalPrice, whichever way the discount row goes.
        tv_insurance_total_sum.setText(total_sum);

        // Exact float equality decides the discount row: equal values hide it, and any difference
        // shows it and strikes through the total. This runs after the force_tax branch, so it also
        // decides the discount row when force_tax is 2.
        if(insurance_precise_price.getTrade_sum()==insurance_precise_price._getTotalPrice()){
            layout_insurance_discount.setVisibility(View.GONE);
        }else{
            layout_insurance_discount.setVisibility(View.VISIBLE);

            // setFlags replaces all paint flags with the strike-through flag, which is why
            // anti-aliasing is turned back on right after.
            tv_insurance_total_sum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            tv_insurance_total_sum.getPaint().setAntiAlias(true);// 抗锯齿

        }

        tv_mimi_discount_sum.setText(trade_sum);


        // The listener reads mOrder at tap time and puts it under the "order" key. The upload
        // screen is opened for a result, which returns to mActivity with request code 31.
        cbt_upload_other_pics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("order", mOrder);
                mActivity.openActivityForResult(OrderDetailUploadPictureActivity.class,map,31);
            }
        });
    }


    /**
     * Shows a row with a bracketed amount and a signed premium when count is nonzero, and hides it
     * otherwise. A non-blank unit is appended to the raw number; a blank unit sends the amount
     * through DataUtil.intToString instead. A negative premium shows as "- ￥" plus its absolute
     * value, so -30 gives "- ￥" + getIntFloat(30). Zero or a positive premium gets a plain "￥"
     * prefix, and the premium never hides the row.
     */
    private void bindingInsuranceSubMsg1(View view,TextView count_tv, TextView price_tv,int count,float price,String unit){
        if (count!=0){
            view.setVisibility(View.VISIBLE);
            unit = StringUtils.isNotBlank(unit)?unit:"";
            String count_str = StringUtils.isNotBlank(unit)?"（"+count+unit+"）":"（"+DataUtil.intToString(count)+"）";
            String price_str = "";
            if (price<0 ){
                price_str = "- ￥"+DataUtil.getIntFloat(Math.abs(price));
            }else {
                price_str = "￥"+DataUtil.getIntFloat(price);
            }
            count_tv.setText(count_str);
            price_tv.setText(price_str);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the row with "n次" when count is nonzero, so 2 gives "2次". Zero hides the row, and a
     * negative count is printed as it is.
     */
    private void bindingInsuranceSubMsg2(View view,TextView time_tv,int count) {
        if (count != 0) {
            view.setVisibility(View.VISIBLE);
            time_tv.setText(count + "次");
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the vehicle, owner, insured, holder, contact, delivery, gift, invoice, credit and
     * remark views. Each text falls back to "--" when its source is null or blank. The plate,
     * model, VIN, engine number, names, certificate numbers and mobile go through StringUtils
     * encrypt helpers before display, while the email is shown as stored.
     */
    private void bindingAutoMsg(){

        Insurance insurance = mOrder.getInsurance_precise_price();

        AutoInsurance auto =null;

        AutoLicense auto_license = null;

        // The null checks chain from insurance to auto to license, so any missing link leaves the
        // matching vehicle texts at "--".
        if(insurance!=null){

            auto = mOrder.getInsurance_precise_price().getAuto();
        }

        if(auto!=null){

            auto_license = auto.getAuto_license();
        }

        Delivery delivery = mOrder.getDelivery();


        String default_msg = "--";


        if (auto_license!=null){

            // Joins the plate's province and number with no separator, then passes the result to
            // encryptAutoLicense.
            String license = auto_license.getProvince()+auto_license.getNumber();

            tv_insurance_auto_license.setText(StringUtils.encryptAutoLicense(license));
        }else{
            tv_insurance_auto_license.setText(default_msg);
        }

        if(auto!=null){
            tv_insurance_auto_model.setText(StringUtils.encryptBrandAndSeries(auto.getInsurance_model_name()));


            tv_insurance_auto_vin.setText(StringUtils.encryptVin(auto.getCar_vin()));

            tv_insurance_auto_engin.setText(StringUtils.encryptEngineNum(auto.getEngine_no()));

        }else{

            tv_insurance_auto_model.setText(default_msg);

            tv_insurance_auto_vin.setText(default_msg);

            tv_insurance_auto_engin.setText(default_msg);
        }

        if(StringUtils.isNotBlank(mOrder.getModified_owner_name())){
            tv_owner_user_name.setText(StringUtils.encryptName(mOrder.getModified_owner_name()));
        }else{
            tv_owner_user_name.setText(default_msg);
        }

        // Certificate types have no "--" fallback. Whatever BussDataControl.getCertType returns
        // for the stored type is shown.
        tv_owner_user_cert_type.setText(BussDataControl.getCertType(mOrder.getModified_owner_cert_type()));

        if(StringUtils.isNotBlank(mOrder.getModified_owner_cert_no())){
            tv_owner_user_cert_num.setText(StringUtils.encryptIDNumber(mOrder.getModified_owner_cert_no()));
        }else{
            tv_owner_user_cert_num.setText(default_msg);
        }

        if(StringUtils.isNotBlank(mOrder.getModified_insurance_name())){
            tv_insurance_user_name.setText(StringUtils.encryptName(mOrder.getModified_insurance_name()));
        }else{
            tv_insurance_user_name.setText(default_msg);
        }

        tv_insurance_user_cert_type.setText(BussDataControl.getCertType(mOrder.getModified_insurance_cert_type()));

        if(StringUtils.isNotBlank(mOrder.getModified_insurance_cert_no())){
            tv_insurance_user_cert_num.setText(StringUtils.encryptIDNumber(mOrder.getModified_insurance_cert_no()));
        }else{
            tv_insurance_user_cert_num.setText(default_msg);
        }

        if(StringUtils.isNotBlank(mOrder.getModified_holder_name())){
            tv_holder_user_name.setText(StringUtils.encryptName(mOrder.getModified_holder_name()));
        }else{
            tv_holder_user_name.setText(default_msg);
        }

        tv_holder_user_cert_type.setText(BussDataControl.getCertType(mOrder.getModified_holder_cert_type()));

        if(StringUtils.isNotBlank(mOrder.getModified_holder_cert_no())){
            tv_holder_user_cert_num.setText(StringUtils.encryptIDNumber(mOrder.getModified_holder_cert_no()));
        }else{
            tv_holder_user_cert_num.setText(default_msg);
        }

        if(StringUtils.isNotBlank(mOrder.getModified_insurance_mobile())){
            tv_holder_mobile.setText(StringUtils.encryptMobile(mOrder.getModified_insurance_mobile()));
        }else{
            tv_holder_mobile.setText(default_msg);
        }

        if(StringUtils.isNotBlank(mOrder.getModified_insurance_email())){
            tv_holder_email.setText(mOrder.getModified_insurance_email());
        }else{
            tv_holder_email.setText(default_msg);
        }

        // A delivery_type of 2 is the only value that shows the delivery block.
        int delivery_type = mOrder.getDelivery_type();

        RegionShow regionShow = null;//收货地区信息

        if(delivery!=null){

            regionShow = delivery.getRegion();
        }

        // Postage is formatted and written even when the delivery block is hidden.
        String post_sum = "¥"+ DataUtil.getIntFloat(mOrder.getTransport_sum());

        String receiver_name = default_msg;

        String receiver_mobile = default_msg;

        String receiver_address = default_msg;

        if(delivery!=null){

            if(StringUtils.isNotBlank(delivery.getConsignee())){

                receiver_name = delivery.getConsignee();
            }

            if(StringUtils.isNotBlank(delivery.getMobile())){

                receiver_mobile = delivery.getMobile();
            }
        }

        if(regionShow!=null){

            // Joins province, city, district and address with no separators. The address is built
            // whether or not delivery_type shows the block.
            receiver_address = regionShow.getProvince()+regionShow.getCity()
                    +regionShow.getDistrict()+regionShow.getAddress();
        }

        if(delivery_type==2){//需要纸质保单
            layout_delivery_msg.setVisibility(View.VISIBLE);
            tv_is_need_page_order.setText("需要");
        }else{
            layout_delivery_msg.setVisibility(View.GONE);
            tv_is_need_page_order.setText("不需要");
        }

        // Receiver texts hold the order's values or "--" in both branches above, so a hidden block
        // still carries current data.
        tv_transport_sum.setText(post_sum);

        tv_receiver_name.setText(receiver_name);

        tv_receiver_mobile.setText(receiver_mobile);

        tv_receiver_address.setText(receiver_address);


        if(mOrder.getGift_package()!=null){//存在

            // Gifts are merged in order: gifts_a, then gifts_b, then gifts. Any null list is
            // skipped.
            layout_insurance_auto_package.setVisibility(View.VISIBLE);

            tv_insurance_package_title.setText(mOrder.getGift_package().getName());

            ArrayList<Gift> list = new ArrayList<>();

            if(mOrder.getGift_package().getGifts_a()!=null){

                list.addAll(mOrder.getGift_package().getGifts_a());
            }

            if(mOrder.getGift_package().getGifts_b()!=null){

                list.addAll(mOrder.getGift_package().getGifts_b());
            }

            if (mOrder.getGift_package().getGifts() != null){
                list.addAll(mOrder.getGift_package().getGifts());
            }

            //移除掉店内洗车免费礼品
            for (int i =0 ;i<list.size();i++){
                Gift mGift = list.get(i);
                // Only the first gift with exactly this title is removed, and then the loop stops.
                // Any later duplicates stay in the list.
                if (mGift.getTitle().equals("免费店内洗车0次")){
                    list.remove(i);
                    break;
                }
            }
            String gift_pack_title = "";

            String title;

            String alias;

            // Builds one HTML string. Each entry is StringUtils.numberToString(i + 1) followed by
            // its title, then an "x" quantity suffix when needed. "<br>" goes between entries but
            // not after the last one.
            for (int i=0;i<list.size();i++){

                Gift mGift = list.get(i);

                title = mGift.getTitle();

                // Concatenating with "" turns a null alias into the text "null", so the equals
                // checks below never receive null.
                alias=mGift.getAlias()+"";

                //保险优惠
                if("insurance_discount".equals(alias)){

                    Insurance insurance1 = mOrder.getInsurance_precise_price();

                    float mimi_discount = insurance1.getUser_discount();//觅觅商业险优惠率
                    float force_discount = insurance1.getUser_force_discount();//交强险优惠率
                    // Example: user_discount 85 on a business premium of 3000 gives
                    // (100-85)/100*3000 = 450. user_force_discount 90 on a force premium of 950
                    // gives 95. So 545 is passed to DataUtil.roundHalfUp with 2 places and
                    // appended in the FC712E font colour.
                    title = title + "<font color='#FC712E'>（¥" + DataUtil.roundHalfUp((100 - mimi_discount) / 100 * insurance1.getBusiness_insurance_price()
                            + (100 - force_discount) / 100 * insurance1.getForce_insurance_price(), 2) + "）</font>";

                }else if(alias.equals("free_shop_card")){

                    // The free shop card sum is turned into a String and then a Float, so
                    // roundHalfUp receives a float.
                    title += "<font color='#FC712E'>（¥" + DataUtil.roundHalfUp(Float.valueOf(String.valueOf(mOrder.getFree_shop_card_sum())).floatValue(),2) + "）</font>";


                }else if(alias.equals("user_rebate")){//返佣
                    // The rebate amount comes from the order itself, not from
                    // insurance_precise_price.
                    title += "<font color='#FC712E'>（¥" + DataUtil.roundHalfUp(mOrder.getUser_rebate_sum(), 2) + "）</font>";
                }

                gift_pack_title += StringUtils.numberToString(i + 1)+title;

                // Example: quantity 3 appends "x3". Quantities 1 and -1 append nothing.
                if (mGift.getQuantity() != -1 && mGift.getQuantity() != 1) {

                    gift_pack_title += "x"+mGift.getQuantity();
                }
                if(i != list.size() - 1) {

                    gift_pack_title += "<br>";
                }
            }

            // Html.fromHtml turns the <br> breaks and the font colour tags into styled text for
            // the view.
            tv_insurance_package.setText(Html.fromHtml(gift_pack_title));
        }else{

            // With no gift package, the block is hidden but still reset to a default title and
            // "--".
            layout_insurance_auto_package.setVisibility(View.GONE);

            tv_insurance_package_title.setText("车险礼包");

            tv_insurance_package.setText(default_msg);
        }

        if (!StringUtils.isBlank(mOrder.getInvoice())){
            tv_order_invoice.setText(mOrder.getInvoice());
        } else {
            // A blank invoice falls back to "个人".
            tv_order_invoice.setText("个人");
        }

        // Claim counts show only when a credit record exists and its status is 1. Each count is
        // suffixed with "次".
        if(mOrder.getCredit_record()!=null&&mOrder.getCredit_record().getStatus()==1){
            layout_credit_record.setVisibility(View.VISIBLE);
            tv_force_record.setText(mOrder.getCredit_record().getCrs_in_force()+"次");
            tv_business_record.setText(mOrder.getCredit_record().getCrs_in_business()+"次");
        }else{
            layout_credit_record.setVisibility(View.GONE);
        }


        // A blank remark shows the same "--" placeholder as the other fields.
        tv_order_remark.setText(StringUtils.isNotBlank(mOrder.getRemark())?mOrder.getRemark():default_msg);

    }

    /**
     * 投保信息分享 生成bitmap
     * @param activity
     */
    public static void generatePicture(Activity activity,Orders mOrder,String qrCodeUrl){
        // Fills the share view included in the given activity with the plate, holder name and
        // trade sum, then captures it as a bitmap for WxUtils.shareBitmap. Nothing happens when
        // the activity has no include_share_picture_view or mOrder is null. No instance state is
        // used, so init is not needed first.
        final View include_share_picture_view;
        include_share_picture_view = activity.findViewById(R.id.include_share_picture_view);

        if(include_share_picture_view!=null&&mOrder!=null) {
            TextView tv_auto_license = (TextView) include_share_picture_view.findViewById(R.id.tv_auto_license);
            TextView tv_insure_person = (TextView) include_share_picture_view.findViewById(R.id.tv_insure_person);
            TextView iv_insure_trade_sum = (TextView) include_share_picture_view.findViewById(R.id.tv_insure_trade_sum);
            ImageView iv_link_image = (ImageView) include_share_picture_view.findViewById(R.id.iv_link_image);
            TextView tv_bottom_text = (TextView) include_share_picture_view.findViewById(R.id.tv_bottom_text);

            // Uses the order's own trade sum, not the value from insurance_precise_price.
            float trade_sum = mOrder.getTrade_sum();

            String user_name = mOrder.getModified_holder_name();
            // A blank holder name shows as "---", not the "--" placeholder used on the detail
            // screen.
            user_name = StringUtils.isBlank(user_name) ? "---" : user_name;

            String user_auto_license = "";

            UserAuto user_auto = mOrder.getUser_auto();

            AutoLicense auto_license = null;

            if (user_auto != null) {

                auto_license = user_auto.getAuto_license();
            }

            // The plate comes from the order's user_auto, not the insurance auto that
            // bindingAutoMsg reads. It is left empty when that plate or its text is missing, and
            // it is not encrypted here.
            if (auto_license != null && StringUtils.isNotBlank(auto_license.getString())) {
                user_auto_license = auto_license.getString();
            }

            // The amount is formatted by DataUtil.getIntFloat and followed by "元", then shown
            // after the "总保费：" label.
            String trade_sum_str = DataUtil.getIntFloat(trade_sum)+"元";

            iv_insure_trade_sum.setText("总保费："+trade_sum_str);
            tv_auto_license.setText(user_auto_license);
            tv_insure_person.setText("投保人："+user_name);
            // 设置边距圆角
            int corner = Utils.dip2px(activity, 2.0F);
            // The bottom text gets a rounded rectangle background. Its 2dp corner is converted to
            // pixels by Utils.dip2px.
            int bgColor = Color.parseColor("#EDEAEB");
            tv_bottom_text.setBackground(MimiDrawableBuilder.ofRectangle()
                    .setCorner(corner)
                    .setBackgroundColor(bgColor)
                    .build());

            // Loads the QR code image from qrCodeUrl. ic_launcher_gray is passed for both fallback
            // drawables.
            BitmapUtils.display(iv_link_image, qrCodeUrl, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);

            // The capture is posted to run 500 ms later on the main thread. This gives layout and
            // the image request time to run, but it does not wait for the image to finish loading.
            tv_auto_license.postDelayed(new Runnable() {
                @Override
                public void run() {
                        Bitmap bitmap = BitmapUtil.takeViewShot(activity, include_share_picture_view);
                        // When WxUtils reports the app is not installed, a short toast is shown
                        // instead of sharing. The bitmap has already been captured by then.
                        if (WxUtils.isWxInstalled()){
                            WxUtils.shareBitmap(bitmap);
                        }else {
                            ToastUtil.showShort(activity, "当前设备没有安装微信");
                        }
                }

            }, 500);

        }
    }
}
