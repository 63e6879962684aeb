/*
 * Collects a roadside-claim order and posts it to the server. The claim can go through a chosen 4S
 * shop or a repair workshop, and the car is either collected from an entered address or brought
 * in. The plate (province plus number) drives which service times are fetched, and every plate
 * change refetches them. The region picker and time picker load asynchronously into fields that
 * later clicks reuse. The chosen 4S shop arrives through the public static claims4SShop, which
 * onResume copies into the view. submit validates the form, builds the request map and, on
 * success, opens the success screen with the order details.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;
import com.elmerio.xichelapp.view.pickerview.picker.ServiceTimePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener and radio-group listener, so onClick and onCheckedChanged
 * dispatch on view or group ids rather than using per-view listeners.
 */
public class InsuranceSettlementActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // 4S 详情
    public static Claims4SShop claims4SShop;
    private TextView tv_title;
    private ClearEditText et_user_name, et_user_phone, et_user_address_detail;
    private TextView tv_time, tv_province, tv_user_address;
    private RadioGroup rg_shipping_method, rg_jieche_method;
    private RadioButton rb_shipping_1;
    private LinearLayout layout_consignee, layout_auto_brand, layout_4s;
    private RelativeLayout layout_province;
    private ClearEditText auto_number; // 车牌号
    private TextView tv_auto_brand, tv_service_4s, tv_service_4s_address;
    private TextView tv_mimi_hezuo, tv_hint;
    private ServiceTimePicker timePicker;
    private RegionsPicker picker;
    /**
     * These are set only by the region picker's callback. They stay null until an address is
     * picked, and submit sends them as they are.
     */
    private String province_id, city_id, district_id, section_id;
    private Categorie categorie;
    private UserAuto userAuto;
    /**
     * Milliseconds of the chosen service day. It stays 0 until a time is picked, but submit
     * refuses to run while tv_time is blank.
     */
    private long timeLong;
    /**
     * Counter of service-time requests. Each call takes the next value so only the newest response
     * is applied.
     */
    private int timesRequest;

    /**
     * Reads the category and optional car from the intent before initView, because initView
     * dereferences categorie. controlRegions(false) then preloads the region picker without
     * showing anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_settlement);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
        controlRegions(false);
        new SystemSetting().controlCategorieHint(this, categorie);
    }


    private void initView() {
        claims4SShop = null;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("定损理赔");
        et_user_name = (ClearEditText) findViewById(R.id.et_user_name);
        et_user_phone = (ClearEditText) findViewById(R.id.et_user_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        et_user_address_detail = (ClearEditText) findViewById(R.id.et_user_address_detail);
        rg_shipping_method = (RadioGroup) findViewById(R.id.rg_shipping_method);
        rg_jieche_method = (RadioGroup) findViewById(R.id.rg_jieche_method);

        rb_shipping_1 = (RadioButton) findViewById(R.id.rb_shipping_1);
        layout_consignee = (LinearLayout) findViewById(R.id.layout_consignee);
        layout_auto_brand = (LinearLayout) findViewById(R.id.layout_auto_brand);
        tv_auto_brand = (TextView) findViewById(R.id.tv_auto_brand);
        layout_4s = (LinearLayout) findViewById(R.id.layout_4s);
        tv_service_4s = (TextView) findViewById(R.id.tv_service_4s);

        layout_province = (RelativeLayout) findViewById(R.id.layout_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        // Default plate province. A car passed in the intent overrides it further down.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        auto_number = (ClearEditText) findViewById(R.id.auto_number);

        tv_service_4s_address = (TextView) findViewById(R.id.tv_service_4s_address);
        tv_mimi_hezuo = (TextView) findViewById(R.id.tv_mimi_hezuo);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        // The policy link is shown only when the category carries a policy URL. Each visibility
        // change is also reported to VdsAgent.
        if (StringUtils.isBlank(categorie.getPolicy_url())) {
            tv_mimi_hezuo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_mimi_hezuo, View.GONE);
        } else {
            tv_mimi_hezuo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_mimi_hezuo, View.VISIBLE);
            tv_mimi_hezuo.setText(Html.fromHtml("提交订单即视为您认可<font color=\"#06c15a\">《米米商户合作政策》</font>"));
        }

        tv_time.setOnClickListener(this);
        tv_user_address.setOnClickListener(this);
        rg_jieche_method.setOnCheckedChangeListener(this);
        rg_shipping_method.setOnCheckedChangeListener(this);
        layout_province.setOnClickListener(this);
        auto_number.setOnClickListener(this);
        tv_auto_brand.setOnClickListener(this);
        tv_service_4s.setOnClickListener(this);
        tv_service_4s_address.setOnClickListener(this);
        tv_mimi_hezuo.setOnClickListener(this);

        Utils.hideSystemSoftInput(InsuranceSettlementActivity.this, auto_number);

        // Loads times for an empty plate first. If a car is present, the call below raises
        // timesRequest again, so this first response is then discarded.
        getServiceTimes("", "");

        if (userAuto != null && userAuto.getAuto_license() != null) {
            tv_province.setText(userAuto.getAuto_license().getProvince());
            auto_number.setText(userAuto.getAuto_license().getNumber());
            getServiceTimes(userAuto.getAuto_license().getProvince(), userAuto.getAuto_license().getNumber());
            get4SLimit(userAuto.getAuto_license().getProvince(), userAuto.getAuto_license().getNumber());
        }
    }

    /**
     * Clears the shown time at once, because times depend on the plate and a time picked for the
     * old plate no longer applies. On success it replaces timePicker with one built from the
     * returned ServiceTime list.
     */
    public void getServiceTimes(String province, String number) {
        tv_time.setText("");
        // Example: a call taking value 1 followed by one taking 2 leaves timesRequest at 2, so the
        // reply to call 1 fails the check below and is dropped.
        final int request = ++timesRequest;
        DPUtil.getServiceTimes(this, province, number, categorie.get_id(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                if (request != timesRequest)
                    return;
                try {
                    // A result that is not a ServiceTime list lands in the catch, and timePicker
                    // keeps its previous value.
                    final ArrayList<ServiceTime> times = (ArrayList<ServiceTime>) object;
                    timePicker = new ServiceTimePicker(InsuranceSettlementActivity.this, "选择时间", times);
                } catch (Exception e) {
                    onFailed("");
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }


    /**
     * A vtp of 0 disables the 4S option, greys it, forces the workshop option and shows the hint.
     * Any other value re-enables the option but leaves the current selection as it is.
     */
    public void controlCategoryShow(int vtp, String hint) { // 0为不显示  1为显示
        if (vtp == 0) {
            rb_shipping_1.setEnabled(false);
            rb_shipping_1.setTextColor(getResources().getColor(R.color.col_ee));
            // Checking rb_shipping_2 fires onCheckedChanged, which hides the 4S and brand layouts.
            rg_shipping_method.check(R.id.rb_shipping_2);
            tv_hint.setText(hint);
        } else {
            tv_hint.setText("");
            rb_shipping_1.setTextColor(getResources().getColor(R.color.col_99));
            rb_shipping_1.setEnabled(true);
        }
    }

    @Override
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_province: // 弹出车牌省份选择
                Dialog provinceDialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        // A new province changes the plate, so the service times are refetched for
                        // the new province and the current number.
                        tv_province.setText(content);
                        String number = auto_number.getText().toString();
                        getServiceTimes(content, number);
                        get4SLimit(content, number);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                provinceDialog.show();
                VdsAgent.showDialog(provinceDialog);
                break;

            case R.id.auto_number: // 弹出车牌键盘
                String province = tv_province.getText().toString().trim();
                // Clears the number before the plate keyboard opens, so the number is always
                // re-entered in full. The callback then refetches times using whatever province
                // and number the dialog left in the views.
                auto_number.setText("");
                Dialog autoLicensekeyBoardDialog = DialogUtil.autoLicensekeyBoardDialog(this, province, (EditText) v, tv_province, false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        String province = tv_province.getText().toString().trim();
                        String number = auto_number.getText().toString().trim();
                        getServiceTimes(province, number);
                        get4SLimit(province, number);
                    }

                    @Override
                    public void onFailed(String error) {

                    }
                });
                autoLicensekeyBoardDialog.show();
                VdsAgent.showDialog(autoLicensekeyBoardDialog);
                break;

            case R.id.tv_auto_brand: // 选择车辆品牌
                Intent intent = new Intent(this, Select4SAutoBrandActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;

            case R.id.tv_service_4s: // 选择4S店
            case R.id.tv_service_4s_address:
                // The brand is part of claims4SShop, so the shop list cannot open until a shop
                // with a brand has been set. Its brand is passed on as the filter.
                if (claims4SShop == null) {
                    ToastUtil.showShort(this, "请选择车辆品牌");
                    return;
                }
                Intent service_4s_intent = new Intent(this, Select4SShopActivity.class);
                service_4s_intent.putExtra("autoBrandX", claims4SShop.getBrand());
                startActivity(service_4s_intent);
                AnimUtil.leftOut(this);
                break;

            case R.id.tv_mimi_hezuo: // 米米商户合作政策
                Intent webviewIntent = new Intent(this, WebViewActivity.class);
                webviewIntent.putExtra("url", categorie.getPolicy_url());
                webviewIntent.putExtra("title", "米米商户合作政策");
                startActivity(webviewIntent);
                AnimUtil.leftOut(this);
                break;


            case R.id.tv_time: // 时间选择
                String number_string = auto_number.getText().toString().trim();
                // Times are fetched per plate, so a time cannot be picked before the plate number
                // is entered.
                if (StringUtils.isBlank(number_string)) {
                    ToastUtil.showShort(this, "请输入车牌号");
                    return;
                }

                // Uses the server-provided picker once it has loaded. Its pick sets both the day
                // and the section id.
                if (timePicker != null) {
                    timePicker.show();
                    timePicker.setOnTimePickListener(new ServiceTimePicker.OnTimePickListener() {
                        @Override
                        public void onTimePicked(ServiceTime time, ServiceTimeSection section) {
                            // getDate() is in seconds and is scaled to milliseconds. For example,
                            // 86400 becomes 86400000, which is what DateUtil.interceptDateStr and
                            // submit expect.
                            timeLong = time.getDate() * 1000L;
                            section_id = section.get_id();
                            tv_time.setText(DateUtil.interceptDateStr(timeLong, "yyyy-MM-dd") + "  " + section.getSection_name());
                        }
                    });
                } else {
                    // Fallback when no service times have loaded: a plain date dialog whose range
                    // starts at the current time. It returns milliseconds and never sets
                    // section_id, so submit then omits service_time_section.
                    Dialog dialog_time = DialogUtil.getTimeDialog(this, System.currentTimeMillis(), 0, System.currentTimeMillis(), System.currentTimeMillis() +
                            1423147008, new DialogUtil.ObjectCallBack() {
                        @Override
                        public void onOKClick(Object object) {
                            long n = (long) object;
                            timeLong = n;
                            tv_time.setText(DateUtil.interceptDateStr(n, "yyyy-MM-dd"));
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog_time.show();
                    VdsAgent.showDialog(dialog_time);
                }


                break;

            case R.id.tv_user_address:
                controlRegions(true);
                break;
        }
    }


    /**
     * Builds the region picker once and caches it in picker. With all false it only preloads; with
     * all true it shows a wait dialog and then the picker. If the preload is still running when
     * the address is tapped, picker is null and a second fetch starts.
     */
    public void controlRegions(final boolean all) {
        if (picker == null) {
            // The wait dialog is created in both modes so that onFailed can always dismiss it. It
            // is shown only when all is true.
            final Dialog dialog = DialogUtil.getWaitDialog(this, "数据获取中");
            if (all) {
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
            new Regions().getRegionsPicker(this, "1", new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    picker = (RegionsPicker) object;
                    if (all) {
                        dialog.dismiss();
                        picker.show();
                    }
                    // The listener is attached once, when the picker is built. Each pick
                    // overwrites the displayed address and all three region ids together.
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions district) {
                            tv_user_address.setText(province.getName() + "  " + city.getName() + "  " + district.getName());
                            province_id = province.get_id();
                            city_id = city.get_id();
                            district_id = district.get_id();
                        }
                    });
                }

                @Override
                public void onFailed(String error) {
                    dialog.dismiss();
                }
            });
        } else {
            // A cached picker keeps its listener, so showing it again is enough.
            if (all)
                picker.show();
        }
    }

    /**
     * Checks are made in a fixed order: plate number, name, mobile, address (only for pickup),
     * time, then the 4S shop. The first missing value shows a toast and stops the submit. Nothing
     * is sent until all of them pass.
     */
    public void submit(View v) {
        final String name = et_user_name.getText().toString().trim();
        final String mobile = et_user_phone.getText().toString().trim();
        String address_detail = et_user_address_detail.getText().toString().trim();
        final String time = tv_time.getText().toString().trim();
        String province = tv_province.getText().toString().trim();
        String number = auto_number.getText().toString().trim();

        if (StringUtils.isBlank(number)) {
            ToastUtil.showShort(this, "请输入您的车牌号");
            return;
        }

        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(this, "请输入联系人姓名");
            return;
        }

        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showShort(this, "请输入联系人手机号");
            return;
        }

        // With rb_jieche_1 the address block is hidden, and the address is built from
        // Variable.getShop()'s region (province, city, district, street). If any part throws, the
        // typed detail is kept unchanged.
        if (rg_jieche_method.getCheckedRadioButtonId() == R.id.rb_jieche_1) {
            try {
                address_detail = Variable.getShop().getRegion().getProvince_name() + Variable.getShop().getRegion().getCity_name() + Variable.getShop().getRegion().getDistrict_name() + Variable.getShop().getRegion().getAddress();
            } catch (Exception e) {
            }
        } else {
            // For pickup, province_id stands for the whole picked region, because the picker sets
            // province, city and district ids together.
            if (StringUtils.isBlank(province_id)) {
                ToastUtil.showShort(this, "请选择上门区域");
                return;
            }
            if (StringUtils.isBlank(address_detail)) {
                ToastUtil.showShort(this, "请输入联系人详细地址");
                return;
            }
        }

        if (StringUtils.isBlank(time)) {
            ToastUtil.showShort(this, "请选择服务时间");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        // The category and alias are put into the map before the 4S check. If no shop is chosen,
        // the method returns and the map is simply discarded.
        if (rg_shipping_method.getCheckedRadioButtonId() == R.id.rb_shipping_1) {
            params.put("category", "4S店理赔");
            params.put("alias", "claim_4s");
            if (claims4SShop == null) {
                ToastUtil.showShort(this, "请选择指定4S店");
                return;
            } else {
                params.put("brand_id", claims4SShop.getBrand().get_id());
                params.put("authorized_id", claims4SShop.get_id());
            }
        } else {
            params.put("category", "修理厂理赔");
            params.put("alias", "claim_mimi");
        }
        // collect_type is "1" for rb_jieche_1 and "2" for the other pickup choice.
        if (rg_jieche_method.getCheckedRadioButtonId() == R.id.rb_jieche_1)
            params.put("collect_type", "1");
        else
            params.put("collect_type", "2");
        params.put("auto_license_province", province);
        params.put("auto_license_number", number);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("district_id", district_id);
        params.put("address", address_detail);
        // Only the day is sent, as yyyyMMdd from timeLong. The time of day is carried by the
        // optional section id instead.
        params.put("service_time", "" + DateUtil.interceptDateStr(timeLong, "yyyyMMdd"));
        if (!StringUtils.isBlank(section_id))
            params.put("service_time_section", section_id);
        final Dialog dialog = DialogUtil.getWaitDialog(this, "提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        // address_detail is reassigned above, so a final copy is needed for the callback to
        // capture it.
        final String finalAddress_detail = address_detail;
        HttpUtils.get(this, Constants.API_POST_DEMAND, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // ratio stays 0 if the response is not JSON or has no numeric "ratio", and the
                // success screen still opens.
                float ratio = 0;
                try {
                    JSONObject json = new JSONObject(object.toString());
                    ratio = (float) json.getDouble("ratio");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();

                Intent intent = new Intent(InsuranceSettlementActivity.this, InsuranceSettlementSuccessActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("mobile", mobile);
                intent.putExtra("address", finalAddress_detail);
                intent.putExtra("service_time", time);
                intent.putExtra("ratio", ratio);

                // The shipping group is read again at response time, so the 4S shop name and
                // region are passed only if that option is still checked.
                if (rg_shipping_method.getCheckedRadioButtonId() == R.id.rb_shipping_1) {
                    intent.putExtra("insurance_4s", claims4SShop.getName());
                    intent.putExtra("insurance_4s_region", claims4SShop.getRegion());
                }
                startActivity(intent);
                AnimUtil.leftOut(InsuranceSettlementActivity.this);
                // finish removes the form from the back stack, so Back from the success screen
                // does not return to a submitted order.
                finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // The two radio groups share this callback and are told apart by the group id.
        switch (group.getId()) {
            case R.id.rg_shipping_method: // 维修厂 4S店
                if (checkedId == R.id.rb_shipping_1) {
                    layout_4s.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_4s, View.VISIBLE);
                    layout_auto_brand.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_auto_brand, View.VISIBLE);
                } else {
                    layout_4s.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_4s, View.GONE);
                    layout_auto_brand.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_auto_brand, View.GONE);
                }
                break;
            case R.id.rg_jieche_method: // 上门  到店
                // rb_jieche_1 hides the contact-address block, matching submit, which then uses
                // the shop's address instead of the typed one.
                if (checkedId == R.id.rb_jieche_1) {
                    layout_consignee.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_consignee, View.GONE);
                } else {
                    layout_consignee.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_consignee, View.VISIBLE);
                }
                break;
        }
    }

    // 4S限制
    private void get4SLimit(String province, String city) {
    }

    /**
     * Click handler bound by name, probably from the layout. It runs the same path as the system
     * Back key, so both play the exit animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The animation is applied after super.onBackPressed starts finishing the activity.
        super.onBackPressed();
        AnimUtil.rightOut(InsuranceSettlementActivity.this);
    }

    /**
     * Refreshes the brand, shop name and address from claims4SShop each time the screen returns to
     * the front, so a shop set in the static field while another screen is open appears here.
     */
    @Override
    protected void onResume() {
        if (claims4SShop != null && claims4SShop.getBrand() != null) {
            tv_auto_brand.setText(claims4SShop.getBrand().getBrand_name());
            tv_service_4s.setText(claims4SShop.getName());
            tv_service_4s_address.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_service_4s_address, View.VISIBLE);
            // Assumes the shop has a region once a brand is present. The displayed address is
            // city, district and street, without the province.
            tv_service_4s_address.setText(claims4SShop.getRegion().getCity_name() + claims4SShop.getRegion().getDistrict_name() + claims4SShop.getRegion().getAddress());

        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
