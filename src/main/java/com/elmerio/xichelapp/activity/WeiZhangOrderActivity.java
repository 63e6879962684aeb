/*
 * Builds a paid violation-handling order from the violations chosen on the previous screen.
 * onCreate drops the unselected violations. controlView then shows a total made of fines, plus a
 * per-point fee, plus the item's service price, and controlRegions(false) preloads the region
 * picker. The user picks how many driver licences to use, which resizes the licenses list shown
 * through WeiZhangJiaShiZhengAdapter. The return address is entered by hand or copied from the
 * current shop. submit checks the inputs and that every violation appears under a named licence,
 * posts the order, maps the returned order with Gson and opens the payment screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.WeiZhangJiaShiZhengAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.DriverLicense;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 违章代缴填写订单
 */
public class WeiZhangOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_title;//标题

    private Categorie categorie;
    private Product_item productItem;

    /**
     * Holds only selected violations after onCreate. The same list is handed to the adapter, so
     * both work on one set of violations.
     */
    private ArrayList<Violation> violations;

    private AutoViolation autoViolation;

    private ListView lv_jiashizhang_list;//驾驶证列表

    private TextView tv_name_points;
    private TextView tv_trade_sum;
    private TextView tv_price_details;

    private LinearLayout layout_driver_license;
    private TextView tv_driver_license_count;
    /**
     * Null until a licence count is first chosen, and after each choice its size equals that
     * count. submit reads each entry's name and violations.
     */
    private ArrayList<DriverLicense> licenses;
    private WeiZhangJiaShiZhengAdapter adapter;

    private EditText et_mobile;

    private LinearLayout layout_address;
    private CheckBox cb_address_copy_shop;
    private TextView tv_address;
    private EditText et_address_detail;
    private EditText et_address_name;
    private EditText et_address_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_order);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        productItem = (Product_item) getIntent().getSerializableExtra("productItem");
        violations = (ArrayList<Violation>) getIntent().getSerializableExtra("violations");
        autoViolation = (AutoViolation) getIntent().getSerializableExtra("autoViolation");

        // Removing while walking forward needs the i-- so that the element shifted into slot i is
        // not skipped. For example, with [unselected, unselected, selected] both unselected items
        // are removed and the selected one ends at index 0.
        for (int i = 0; i < violations.size(); i++) {
            Violation violation = violations.get(i);
            if (!violation.isSelected()) {
                violations.remove(i);
                i--;
            }
        }
        initView();
        controlView();
        // Loads the region picker in the background without a dialog, so a later tap on the
        // address can usually open it at once.
        controlRegions(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("填写订单");


        lv_jiashizhang_list = (ListView) findViewById(R.id.lv_jiashizhang_list);

        tv_name_points = (TextView) findViewById(R.id.tv_name_points);
        tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
        tv_price_details = (TextView) findViewById(R.id.tv_price_details);

        layout_driver_license = (LinearLayout) findViewById(R.id.layout_driver_license);
        tv_driver_license_count = (TextView) findViewById(R.id.tv_driver_license_count);

        et_mobile = (EditText) findViewById(R.id.et_mobile);

        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        cb_address_copy_shop = (CheckBox) findViewById(R.id.cb_address_copy_shop);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        et_address_name = (EditText) findViewById(R.id.et_address_name);
        et_address_mobile = (EditText) findViewById(R.id.et_address_mobile);

        tv_address.setOnClickListener(this);

    }

    private void controlView() {
        float fine = 0;
        int points = 0;
        float point_price = 0;

        // Sums fines, points and per-point fees over the selected violations. Any unselected entry
        // is removed with the same i-- step used in onCreate.
        for (int i = 0; i < violations.size(); i++) {
            Violation violation = violations.get(i);
            if (violation.isSelected()) {
                fine = fine + (float) violation.getFine();
                points = points + violation.getPoints();
                // The per-point fee for each violation is its points times the item's point price,
                // e.g. 6 points at 50 gives 300.
                point_price = point_price + violation.getPoints() * productItem.getPoint_price();
            } else {
                violations.remove(i);
                i--;
            }
        }

        try {
            // Uses the first metadata value as the item name. Any failure, such as null or empty
            // metadata, falls back to a fixed label, and both forms show the total points.
            tv_name_points.setText(productItem.getMetadata().get(0).getValue() + "（" + points + "分）");
        } catch (Exception e) {
            tv_name_points.setText("违章代缴" + "（" + points + "分）");
        }

        // For example, fines 200 and 150, 3 + 3 points at a point price of 50, and a service price
        // of 20 give 350 + 300 + 20 = 670.
        float sum = fine + point_price + productItem.getPrice();
        tv_trade_sum.setText(DataUtil.getIntFloat(sum) + "");

        // The per-point fee is left out of the breakdown only when it is zero, i.e. when there are
        // no points or the point price is zero.
        if (point_price == 0) {
            tv_price_details.setText("金额明细：罚款￥" + DataUtil.getIntFloat(fine) + "+服务费￥" + DataUtil.getIntFloat(productItem.getPrice()));
        } else {
            tv_price_details.setText("金额明细：罚款￥" + DataUtil.getIntFloat(fine) + "+服务费￥" + DataUtil.getIntFloat(productItem.getPrice()) + "+代理费￥" + DataUtil.getIntFloat(point_price));
        }
        //-------------------驾驶证部分控件
        tv_driver_license_count.setOnClickListener(this);

        //-------------------地址部分控件
        cb_address_copy_shop.setOnCheckedChangeListener(this);

    }

    private void controlDriverLicense() {
        // A new adapter is built on every count change, so the list always reflects the current
        // licenses and violations lists.
        adapter = new WeiZhangJiaShiZhengAdapter(WeiZhangOrderActivity.this, licenses, violations);
        lv_jiashizhang_list.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_driver_license_count:
                int driver_licenses_count = 0;
                int points = 0;
                for (int i = 0; i < violations.size(); i++) {
                    points = points + violations.get(i).getPoints();
                }
                // 每本驾驶证最多处理 11 分
                if (points % 11 == 0) {
                    // For example, 14 points give 14 % 11 = 3, so 14 / 11 + 1 = 2 licences, while
                    // 22 points give exactly 2.
                    driver_licenses_count = points / 11;
                } else {
                    driver_licenses_count = points / 11 + 1;
                }
                // Zero points would give zero licences, so at least one is always offered.
                if (driver_licenses_count == 0) {
                    driver_licenses_count = 1;
                }
                // min is kept because driver_licenses_count is incremented below, and the callback
                // needs the starting value to map a position back to a count.
                final int min = driver_licenses_count;
                // Offers one choice per violation, counting up from the minimum: with a minimum of
                // 2 and 3 violations the options are 2, 3 and 4.
                String[] info = new String[violations.size()];
                for (int i = 0; i < info.length; i++) {
                    info[i] = (String.valueOf(driver_licenses_count++));
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(WeiZhangOrderActivity.this, "驾驶证个数", info,
                        0, new DialogUtil.PositionCallBack() {
                            @Override
                            public void onChoice(int position) {
                                if (licenses == null) {
                                    licenses = new ArrayList<>();
                                }
                                int driver_licenses_count = 0;
                                // Position 0 is the minimum, so choosing the second option with a
                                // minimum of 2 gives 3 licences.
                                driver_licenses_count = min + position;
                                tv_driver_license_count.setText(driver_licenses_count + "");
                                // Shrinking keeps the first entries and any data already in them,
                                // and copies the subList into a new list so it no longer depends
                                // on the old one. Growing appends blank DriverLicense entries
                                // until the size matches the count.
                                if (licenses.size() > driver_licenses_count) {
                                    licenses = new ArrayList<>(licenses.subList(0, driver_licenses_count));
                                } else if (licenses.size() < driver_licenses_count) {
                                    int add_count = driver_licenses_count - licenses.size();
                                    for (int i = 0; i < add_count; i++) {
                                        licenses.add(new DriverLicense());
                                    }
                                }
                                controlDriverLicense();
                            }
                        });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case R.id.tv_address:
                controlRegions(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            Shop shop = Variable.getShop();
            // Without a shop or a shop region nothing is copied, and the checkbox stays checked
            // while the fields keep their old values.
            if (shop != null && shop.getRegion() != null) {
                tv_address.setText(shop.getRegion().getProvince_name() + "  " +
                        shop.getRegion().getCity_name() + "  " +
                        shop.getRegion().getDistrict_name());
                et_address_detail.setText(shop.getRegion().getAddress());

                // The numeric region ids are turned into strings, the same form the picker sets
                // and submit sends.
                province_id = shop.getRegion().getProvince() + "";
                city_id = shop.getRegion().getCity() + "";
                district_id = shop.getRegion().getDistrict() + "";

                et_address_name.setText(shop.getName());
                // The phone falls back from the shop's customer phone to the contact's mobile and
                // then to the user's username. The field is written only when one of them is
                // non-blank, so otherwise it keeps its previous text.
                String mobile = shop.getCustomer_tel_1();
                if (StringUtils.isBlank(mobile) && shop.getContact() != null) {
                    mobile = shop.getContact().getMobile();
                }
                if (StringUtils.isBlank(mobile) && shop.getUser() != null) {
                    mobile = shop.getUser().getUsername();
                }

                if (!StringUtils.isBlank(mobile)) {
                    et_address_mobile.setText(mobile);
                }
            }
        } else {
            // Unchecking clears the texts and the region ids alike, so ids copied from the shop
            // are not sent with a different address.
            tv_address.setText("");
            et_address_detail.setText("");

            province_id = "";
            city_id = "";
            district_id = "";

            et_address_name.setText("");
            et_address_mobile.setText("");
        }
    }

    private RegionsPicker picker;

    /**
     * Builds the region picker once and caches it in picker. With show false, as in onCreate, no
     * wait dialog appears and the picker is not opened. With show true, the wait dialog covers the
     * load and the picker opens when it is ready. If loading fails, picker stays null and the next
     * call starts a new load.
     */
    public void controlRegions(final boolean show) {
        if (picker == null) {
            final Dialog dialog = DialogUtil.getWaitDialog(WeiZhangOrderActivity.this, "数据获取中");
            if (show) {
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
            final Regions regions = new Regions();
            regions.getRegionsPicker(WeiZhangOrderActivity.this, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    picker = (RegionsPicker) object;
                    if (show) {
                        dialog.dismiss();
                        picker.show();
                    }
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions county) {
                            // Picking a region sets both the visible text and the three ids that
                            // submit sends.
                            tv_address.setText(province.getName() + "  " + city.getName() + "  " + county.getName());

                            province_id = province.get_id();
                            city_id = city.get_id();
                            district_id = county.get_id();
                        }

                    });
                }

                @Override
                public void onFailed(String error) {
                    if (show) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            if (show) picker.show();
        }
    }

    /**
     * These are set by the picker or the copy-shop checkbox and cleared to empty strings when the
     * checkbox is unchecked. They stay null if neither has run.
     */
    private String province_id;
    private String city_id;
    private String district_id;

    public void submit(View view) {


        // Checks run in order and the first failure stops with a toast. The order mobile must also
        // pass Matcher.verifyPhoneNumber, while the recipient phone is only checked for being
        // non-blank.
        String mobile = et_mobile.getText().toString().trim();
        String address_detail = et_address_detail.getText().toString().trim();
        String name = et_address_name.getText().toString().trim();
        String phone = et_address_mobile.getText().toString().trim();

        //-------------------手机号
        if (StringUtils.isBlank(mobile) || !Matcher.verifyPhoneNumber(mobile)) {
            ToastUtil.showShort(this, "请输入正确的手机号");
            return;
        }

        //-------------------地址部分
        if (StringUtils.isBlank(tv_address.getText().toString())) {
            ToastUtil.showShort(this, "请选择回寄区域");
            return;
        }
        if (StringUtils.isBlank(address_detail)) {
            ToastUtil.showShort(this, "请输入回寄地址");
            return;
        }
        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(this, "请输入收件人姓名");
            return;
        }
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showShort(this, "请输入收件人电话");
            return;
        }

        if (licenses == null || licenses.isEmpty()) {
            ToastUtil.showShort(this, "请选择需要处理的驾驶证");
            return;
        }

        // isAllHandle becomes true when any selected violation matches, by _id, no entry in the
        // violation list of a licence with a non-blank name. Licences with a blank name or a null
        // list are skipped, and a true value blocks submission.
        boolean isAllHandle = false;

        for (int i = 0; i < violations.size(); i++) {

            boolean flag = false;
            for (int j = 0; j < licenses.size(); j++) {
                if (StringUtils.isBlank(licenses.get(j).getName())) {
                    continue;
                }
                if (licenses.get(j).getViolations() == null) {
                    continue;
                }
                for (int k = 0; k < licenses.get(j).getViolations().size(); k++) {
                    if (violations.get(i).get_id().equals(licenses.get(j).getViolations().get(k).get_id())) {
                        flag = true;
                    }
                }
            }

            if (!flag) {
                isAllHandle = true;
            }
        }

        if (isAllHandle) {
            ToastUtil.showShort(this, "您还有未选择处理的违章");
            return;
        }

        // The dialog is created here but shown only after the request maps are built.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "提交中");

        // Identifying ids go in params and the form fields go in args, and HttpUtils.post sends
        // both.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_violation_id", autoViolation.get_id());
        params.put("product_item_id", productItem.get_id());

        HashMap args = new HashMap<>();
        args.put("mobile[0]", mobile);
        args.put("collect_consignee", name);
        args.put("collect_mobile", phone);
        args.put("province_id", province_id);
        args.put("city_id", city_id);
        args.put("district_id", district_id);
        args.put("address", address_detail);

        // k runs across all licences so the indexed keys stay contiguous. A licence with two
        // violations followed by one with a single violation gives indices 0, 1 and 2, each paired
        // with its own licence's name. Licences with a null list are skipped.
        int k = 0;
        for (int i = 0; i < licenses.size(); i++) {
            if (licenses.get(i).getViolations() == null) {
                continue;
            }
            for (int j = 0; j < licenses.get(i).getViolations().size(); j++) {
                args.put("violations[" + k + "][_id]", licenses.get(i).getViolations().get(j).get_id());
                args.put("violations[" + k + "][driver_license_name]", licenses.get(i).getName());
                k++;
            }
        }

        dialog.show();
        VdsAgent.showDialog(dialog);

        HttpUtils.post(this, Constants.API_ORDERS_PURCHASE, params, args, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object value) {
                dialog.dismiss();
                try {
                    // The response must contain an order object. It is mapped to Orders and passed
                    // to the payment screen with from 2 and service type 1, and this activity then
                    // finishes so back does not return to the filled form.
                    JSONObject orderObject = new JSONObject(value.toString()).getJSONObject("order");
                    String order_string = orderObject.toString();
                    Gson gson = new Gson();
                    Orders order = gson.fromJson(order_string, Orders.class);
                    Intent intent = new Intent(WeiZhangOrderActivity.this, InsuranceOrderPayActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("from", 2);
                    intent.putExtra("violation_service_type", 1);//业务类型
                    startActivity(intent);
                    AnimUtil.leftOut(WeiZhangOrderActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed request only dismisses the dialog, and nothing is shown to the user
                // here.
                dialog.dismiss();
            }

        });
    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is applied after the default back handling, matching the message
        // screen.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

}
