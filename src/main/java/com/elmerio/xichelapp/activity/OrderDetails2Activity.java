/*
 * Runs the screen where a repair order for a car is filled in and submitted as a reservation; it
 * also lets the price be edited and looks up a privilege tied to the licence plate. onCreate takes
 * the order, car model, category and user car from Intent extras, then sums the item prices,
 * preloads the region picker, picks the pickup/return mode and fills contact and address defaults
 * from Variable.getShop(). Clicks, radio groups and two activity results then update shared
 * fields: trade_sum, transport_sum, collect_delivery_type, the region ids, the chosen shop and the
 * reservation time. controlTradeSum redraws the total from these fields. submit checks the fields
 * the current mode needs and shows the order dialog. Once that dialog is confirmed, it posts the
 * purchase and opens ProductSuccessToUserActivity on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.SelectReservationTimeActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserPrivilege;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 自助订单
 */
public class OrderDetails2Activity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_title;//标题
    private RadioGroup rg_shipping_method;//配送类型
    private LinearLayout layout_consignee;//接车联系人
    private TextView tv_car_get_time;//取车时间(接车时间)
    private ImageView iv_order_head;//商品图片
    private TextView tv_order_title;//商品名
    private TextView tv_order_matadata;//商品规格
    private TextView tv_order_price;//订单金额
    private TextView tv_order_num;//订单编号
    private RelativeLayout layout_province;//省份点击框
    private TextView tv_province;//省份选择
    private EditText auto_number;//车牌号
    private EditText et_user_name;//姓名
    private EditText et_user_phone;//联系方式
    private TextView tv_user_address;//地区选择
    private EditText et_user_address_detail;//详细地址
    private TextView tv_trade_sum;//总价
    private AwsomeTextView tv_trade_sum_edit;//修改总价
    private LinearLayout layout_insurance_supportted;//保险服务
    private RadioGroup rg_insurance_supportted;//是否保险
    private EditText et_order_remark;//订单备注
    /**
     * Privilege card shown by controlView only while the plate's privilege has status 1 and has
     * not expired; hidden in every other case.
     */
    private View include_vip;

    //还车相关
    private TextView tv_collect_delivery_type;//接还方式
    /**
     * Shows the name of the shop picked in SelectMimiShopActivity; filled in onActivityResult.
     */
    private TextView tv_mimi_shop;
    /**
     * Made visible once a shop is picked; its text is set only when that shop has a region.
     */
    private TextView tv_mimi_shop_address;
    /**
     * Hint telling which legs of the trip the customer handles; controlCollectDelivery shows it
     * for modes 2 to 4 and blanks it for mode 1.
     */
    private TextView tv_mimi_shop_hint;
    private TextView tv_mimi_shop_sele;
    private RelativeLayout layout_mimi_shop;
    /**
     * Block of return-address fields, visible in modes 1 and 3 only.
     */
    private LinearLayout layout_delivery_msg;
    /**
     * Both this label and atv_same_collect_msg run the same handler, which copies the pickup
     * contact into the return fields.
     */
    private TextView tv_same_collect_msg;
    private AwsomeTextView atv_same_collect_msg;
    private TextView tv_user_address_delivery;
    private EditText et_user_address_detail_delivery;
    private EditText et_user_name_delivery;
    private EditText et_user_phone_delivery;
    private LinearLayout layout_connect_msg;//接车联系人
    /**
     * Contact fields read only in mode 4, where layout_connect_msg replaces the pickup and return
     * blocks.
     */
    private EditText et_user_name_connect;
    private EditText et_user_phone_connect;

    /**
     * Built once by controlRegions and reused; a single listener attached at build time decides
     * from pickType which address receives the picked region.
     */
    private RegionsPicker picker;
    private Orders order;//订单数据
    /**
     * Three random characters from DataUtil; shown in the order number and sent as the order
     * barcode in submit.
     */
    private String orderRandom;
    /**
     * Set from rg_shipping_method in onCheckedChanged: rb_shipping_1 gives 0, any other button
     * gives 1.
     */
    private int shippingMethod = 0;//交货方式   0 自取   1 邮寄
    /**
     * Read when the picker reports a choice, not when it opens, so the most recent controlRegions
     * call decides which address is filled.
     */
    private int pickType;//地区选择 1.取车位置 2.退回位置

    /**
     * Sum of every item's channel price; it is the lowest price the edit dialog accepts, and
     * submit sends it as both orig_trade_sum and pay_sum.
     */
    private float channel_sum;//平台折扣总计
    /**
     * Starts as the sum of item prices; replaced by an accepted edit and again by the trade sum
     * the order dialog hands back.
     */
    private float trade_sum;//商品总计
    /**
     * Fixed at the initial trade_sum in controlProductItem and never raised, so an edited price
     * can never exceed the original total.
     */
    private float max_sum;//最大价格
    /**
     * Set per mode from the default shop's pick/send prices in controlCollectDelivery; added to
     * trade_sum only for display in controlTradeSum.
     */
    private float transport_sum;//运费

    /**
     * Value 1 only changes what the total shows (zero); trade_sum keeps its value and is still
     * sent.
     */
    private int is_insurance_supportted = 0;//是否支持保险   0:支持(默认)  1:不支持
    /**
     * Pickup region ids as strings; filled from the default shop's region or from the picker when
     * pickType is 1.
     */
    private String province_id;
    private String city_id;
    private String district_id;
    /**
     * Return region ids; filled from the default shop, from the picker when pickType is 2, or
     * copied from the pickup ids by the same-as-pickup button.
     */
    private String province_id_delivery;
    private String city_id_delivery;
    private String district_id_delivery;
    private int collect_noo = 0;
    private long collect_time;
    /**
     * Both are read from the plate fields at the start of submit and sent as collect_province and
     * collect_number.
     */
    private String collect_province;
    private String collect_number;

    //接车相关
    private Categorie categorie;
    /**
     * Supplies the brand, series and model ids sent with the purchase.
     */
    private AutoModelX autoModel;
    private UserAuto userAuto;

    /**
     * Both ids hold the same value, built once in initView and sent as custom parameters with the
     * purchase.
     */
    private String device_data_id;
    private String device_request_id;
    //接车时间
    private long mReservationTime;//当前预约的时间  有数据代表可以创建订单
    /**
     * Set together in onActivityResult from the time screen; submit refuses to continue until the
     * time is above zero and this id is non-blank.
     */
    private String mTimeSectionId;
    /**
     * Request code for SelectReservationTimeActivity; the shop selection uses request code 1.
     */
    private static final int REQUEST_CODE_TIME = 0x1a;

    /**
     * Mode 4 means no pickup and no return. The value is the position returned by the bottom
     * dialog, stored without mapping.
     */
    private int collect_delivery_type = 1;//1:上门接还   2:上门接 3:上门还
//    2:仅接车服务  3：仅还车服务

    private Shop shop;//钣喷厂

    /**
     * Cleared at the start of every checkPrivileges call, then filled from the response; it stays
     * null if the request or parsing fails.
     */
    private UserPrivilege userPrivilege;//用户特权
    /**
     * True only when the privilege has status 1, is unexpired and already in effect; it hides the
     * price editor and makes submit refuse the in-app order.
     */
    private boolean useVip = false;//是否使用VIP

    /**
     * Setup order matters: initView must run first because every later step writes to views it
     * binds. controlProductItem sets trade_sum before controlCollectDelivery redraws the total
     * with the transport fee.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details2);
        // The order must be present with at least one product item, because initView reads the
        // first item's product name with no check.
        order = (Orders) getIntent().getSerializableExtra("order");
        autoModel = (AutoModelX) getIntent().getSerializableExtra("autoModel");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
        controlShippingMethods();
        controlProductItem();
        // Loads the region picker in the background without showing it or any wait dialog, so a
        // later address tap can open it at once.
        controlRegions(false, 1);
        controlCollectDelivery();
        // Runs last, so the default shop's contact and region overwrite the empty fields after the
        // mode layout is set.
        controlDefautlAddress();
    }

    private void initView() {
        // Current time in milliseconds concatenated with the device id, e.g. 1700000000000
        // followed by the id string, shared by both device ids.
        device_request_id = device_data_id = System.currentTimeMillis() + Utils.getDeviceId(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(order.getProduct_items().get(0).getProduct().getName());

        rg_shipping_method = (RadioGroup) findViewById(R.id.rg_shipping_method);
        layout_consignee = (LinearLayout) findViewById(R.id.layout_consignee);
        tv_car_get_time = (TextView) findViewById(R.id.tv_car_get_time);
        iv_order_head = (ImageView) findViewById(R.id.iv_order_head);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_matadata = (TextView) findViewById(R.id.tv_order_matadata);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        layout_province = (RelativeLayout) findViewById(R.id.layout_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        // Default plate province from StringUtils; a known user car replaces it just below.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        auto_number = (EditText) findViewById(R.id.auto_number);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        et_user_address_detail = (EditText) findViewById(R.id.et_user_address_detail);
        tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
        tv_trade_sum_edit = (AwsomeTextView) findViewById(R.id.tv_trade_sum_edit);
        layout_insurance_supportted = (LinearLayout) findViewById(R.id.layout_insurance_supportted);
        rg_insurance_supportted = (RadioGroup) findViewById(R.id.rg_insurance_supportted);
        et_order_remark = (EditText) findViewById(R.id.et_order_remark);
        include_vip = findViewById(R.id.include_vip);

        tv_collect_delivery_type = (TextView) findViewById(R.id.tv_collect_delivery_type);
        tv_mimi_shop = (TextView) findViewById(R.id.tv_mimi_shop);
        tv_mimi_shop_address = (TextView) findViewById(R.id.tv_mimi_shop_address);
        tv_mimi_shop_hint = (TextView) findViewById(R.id.tv_mimi_shop_hint);
        tv_mimi_shop_sele = (TextView) findViewById(R.id.tv_mimi_shop_sele);
        layout_mimi_shop = (RelativeLayout) findViewById(R.id.layout_mimi_shop);
        layout_delivery_msg = (LinearLayout) findViewById(R.id.layout_delivery_msg);
        tv_same_collect_msg = (TextView) findViewById(R.id.tv_same_collect_msg);
        tv_user_address_delivery = (TextView) findViewById(R.id.tv_user_address_delivery);
        et_user_address_detail_delivery = (EditText) findViewById(R.id.et_user_address_detail_delivery);
        tv_same_collect_msg = (TextView) findViewById(R.id.tv_same_collect_msg);
        atv_same_collect_msg = (AwsomeTextView) findViewById(R.id.atv_same_collect_msg);
        et_user_name_delivery = (EditText) findViewById(R.id.et_user_name_delivery);
        et_user_phone_delivery = (EditText) findViewById(R.id.et_user_phone_delivery);
        layout_connect_msg = (LinearLayout) findViewById(R.id.layout_connect_msg);
        et_user_name_connect = (EditText) findViewById(R.id.et_user_name_connect);
        et_user_phone_connect = (EditText) findViewById(R.id.et_user_phone_connect);


        // The activity is the one listener for both radio groups and all clicks; the callbacks
        // tell sources apart by view id.
        rg_shipping_method.setOnCheckedChangeListener(this);
        tv_car_get_time.setOnClickListener(this);
        layout_province.setOnClickListener(this);
        tv_trade_sum_edit.setOnClickListener(this);
        tv_user_address.setOnClickListener(this);
        rg_insurance_supportted.setOnCheckedChangeListener(this);
        auto_number.setOnClickListener(this);
        tv_collect_delivery_type.setOnClickListener(this);
        tv_mimi_shop.setOnClickListener(this);
        layout_mimi_shop.setOnClickListener(this);
        tv_user_address_delivery.setOnClickListener(this);
        tv_same_collect_msg.setOnClickListener(this);
        atv_same_collect_msg.setOnClickListener(this);

        // The plate is typed through the custom keyboard dialog opened on click, so the system
        // keyboard is kept off this field.
        Utils.hideSystemSoftInput(this, auto_number);

        // With a known plate the privilege lookup starts immediately, so the VIP card and price
        // editor reflect that car before any user input.
        if (userAuto != null && userAuto.getAuto_license() != null) {
            tv_province.setText(userAuto.getAuto_license().getProvince());
            auto_number.setText(userAuto.getAuto_license().getNumber());
            checkPrivileges();
        }
    }

    public void controlShippingMethods() {
    }

    /**
     * Runs once per screen, because the sums below accumulate onto the fields instead of being
     * reset.
     */
    private void controlProductItem() {
        if (order == null) return;
        ArrayList<Product_item> product_items = order.getProduct_items();
        MimiApplication.getBitmapUtils().display(iv_order_head, product_items.get(0).getThumb());
        tv_order_title.setText(Html.fromHtml(product_items.get(0).getProduct().getName()));
        // A single item shows its metadata value; several items show the count, e.g. three items
        // give "3个受损部位".
        if (order.getProduct_items().size() == 1) {
            tv_order_matadata.setText(order.getProduct_items().get(0).getMetadata_value());
        } else {
            tv_order_matadata.setText(order.getProduct_items().size() + "个受损部位");
        }

        // Example: prices 300 and 200 with channel prices 250 and 150 give trade_sum 500,
        // channel_sum 400 and max_sum 500.
        for (int i = 0; i < product_items.size(); i++) {
            trade_sum += product_items.get(i).getPrice();
            channel_sum += product_items.get(i).getChannel_price();
        }

        max_sum = trade_sum;

        // Shows the raw float sum, e.g. "¥500.0", unlike the formatted total below.
        tv_order_price.setText("¥" + trade_sum);
        controlTradeSum();

        orderRandom = DataUtil.getRandomString(3);//取3位随机字符
        // The cast drops the fraction of channel_sum, e.g. 399.9 becomes 399, so with random code
        // "abc" the number reads "编号：abc399".
        tv_order_num.setText("编号：" + orderRandom + (int) channel_sum);//订单名规则（随机码 + 金额）
    }

    /**
     * Redraws the total from the current fields. Other methods call it whenever trade_sum,
     * transport_sum, the insurance choice or the VIP state changes.
     */
    private void controlTradeSum() {
        String sum = "0";

        // Display only: trade_sum and transport_sum keep their values and are still submitted.
        if (is_insurance_supportted == 1) {//不支持保险时总价显示为0
            tv_trade_sum.setText("¥0.0");
            return;
        }

        // With a fee the text holds the combined total followed by both parts in parentheses, e.g.
        // trade 500 and fee 80 show 580 then (500+80); each number goes through
        // DataUtil.getIntFloatWithoutPoint.
        if (transport_sum != 0) {
            sum = "¥" + DataUtil.getIntFloatWithoutPoint(trade_sum + transport_sum);
            sum += ("(" + DataUtil.getIntFloatWithoutPoint(trade_sum) + "+" + DataUtil.getIntFloatWithoutPoint(transport_sum) + ")");
            tv_trade_sum.setText(sum);
        } else {
            sum = "¥" + DataUtil.getIntFloatWithoutPoint(trade_sum);
            tv_trade_sum.setText(sum);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.atv_same_collect_msg:
            case R.id.tv_same_collect_msg:
                // The tick turns green before the checks run, so it changes even when a check
                // stops the copy.
                atv_same_collect_msg.setTextColor(getResources().getColor(R.color.col_06c15a));
                String collect_user_name = et_user_name.getText().toString().trim();
                String collect_user_phone = et_user_phone.getText().toString().trim();
                String collect_user_address = tv_user_address.getText().toString().trim();
                String collect_user_address_detail = et_user_address_detail.getText().toString().trim();

                // All four pickup values must be non-blank; the first blank one shows its toast
                // and nothing is copied.
                if (StringUtils.isBlank(collect_user_name)) {
                    ToastUtil.showShort(this, "请输入接车联系人姓名");
                    return;
                }
                if (StringUtils.isBlank(collect_user_phone)) {
                    ToastUtil.showShort(this, "请输入接车联系人联系方式");
                    return;
                }
                if (StringUtils.isBlank(collect_user_address)) {
                    ToastUtil.showShort(this, "请输入接车地址");
                    return;
                }
                if (StringUtils.isBlank(collect_user_address_detail)) {
                    ToastUtil.showShort(this, "请输入接车地址信息");
                    return;
                }
                et_user_name_delivery.setText(collect_user_name);
                et_user_phone_delivery.setText(collect_user_phone);
                tv_user_address_delivery.setText(collect_user_address);
                et_user_address_detail_delivery.setText(collect_user_address_detail);
                // The region ids are copied along with the text because submit sends the
                // *_delivery ids, not the displayed address.
                province_id_delivery = province_id;
                city_id_delivery = city_id;
                district_id_delivery = district_id;
                break;
            case R.id.auto_number:
                String province = tv_province.getText().toString().trim();
                // The plate is cleared before the keyboard dialog opens, so the dialog starts from
                // an empty number with the current province.
                auto_number.setText("");

                Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(this, province, (EditText) v, tv_province, false, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // A successful entry repeats the privilege lookup for the new plate.
                        checkPrivileges();
                    }

                    @Override
                    public void onFailed(String errorMsg) {

                    }
                });

                dialog.show();

                break;
            case R.id.layout_mimi_shop:
            case R.id.tv_mimi_shop:
                Intent intentMimiShop = new Intent(this, SelectMimiShopActivity.class);
                // Request code 1 is handled in onActivityResult, which stores the returned shop.
                startActivityForResult(intentMimiShop, 1);
                break;
            case R.id.layout_province:
                Dialog dialog2 = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String inputStr) {
                        // Only the province text changes here; the privilege lookup is not
                        // repeated.
                        tv_province.setText(inputStr);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog2.show();
                break;
            case R.id.tv_car_get_time:
                String auto_license_province = tv_province.getText().toString().trim();
                String auto_license_number = auto_number.getText().toString().trim();

                // The time screen needs the full plate and the category, so the time cannot be
                // chosen before a plate is entered.
                if (StringUtils.isBlank(auto_license_province) || StringUtils.isBlank(auto_license_number)) {
                    ToastUtil.showShort(this, "请先输入车牌号");
                    return;
                }

                Intent intentCar = new Intent(this, SelectReservationTimeActivity.class);
                intentCar.putExtra("category", categorie);
                intentCar.putExtra("auto_license_province", auto_license_province);
                intentCar.putExtra("auto_license_number", auto_license_number);
                startActivityForResult(intentCar, REQUEST_CODE_TIME);
                break;
            case R.id.tv_collect_delivery_type://接车方式
                Dialog dialog1 = DialogUtil.bottomCollectDeliveryDialog(this, collect_delivery_type, true, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The chosen position becomes the mode directly; controlCollectDelivery
                        // then resets the layout and transport fee.
                        collect_delivery_type = position;
                        controlCollectDelivery();
                    }
                });
                dialog1.show();
                break;
            case R.id.tv_trade_sum_edit://金额

                // Mode 4 has no transport fee, so its prompt leaves out the note that
                // pickup/return fees are excluded.
                String tip = (collect_delivery_type == 4) ? "请输入订单价格" : "请输入订单价格(接送车费用除外)";

                Dialog dialogPrice = DialogUtil.inputDialog(OrderDetails2Activity.this, tip, "", 0, 100, 2, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String inputStr) {
                        try {
                            // Float.valueOf throws NumberFormatException for empty or non-numeric
                            // input, which the catch below turns into an error toast.
                            float fossil = Float.valueOf(inputStr);
                            // Accepted range is channel_sum to max_sum inclusive; with channel_sum
                            // 400 and max_sum 500, 350 and 520 are rejected and 450 becomes the
                            // new trade_sum.
                            if (fossil < channel_sum) {
                                ToastUtil.showShort(OrderDetails2Activity.this, "输入的价格太低了");
                                return;
                            }

                            if (fossil > max_sum) {
                                ToastUtil.showShort(OrderDetails2Activity.this, "输入的价格太高了");
                                return;
                            }

                            trade_sum = fossil;
                            controlTradeSum();

                        } catch (NumberFormatException e) {
                            ToastUtil.showShort(OrderDetails2Activity.this, "输入错误");
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

                dialogPrice.show();
                break;
            case R.id.tv_user_address:
                // pickType 1 sends the picked region to the pickup address; pickType 2, below,
                // sends it to the return address.
                controlRegions(true, 1);
                break;
            case R.id.tv_user_address_delivery:
                controlRegions(true, 2);
                break;
        }
    }

    /**
     * Sets the transport fee and which blocks are visible for the current mode. Mode 1 shows
     * pickup and return blocks with no shop choice, mode 2 pickup plus shop, mode 3 return plus
     * shop, mode 4 only the shared contact plus shop.
     */
    private void controlCollectDelivery() {
        Shop shop = Variable.getShop();
        switch (collect_delivery_type) {
            case 1://1:上门接还
                // The fee comes from Variable.getShop(), not from the shop the user picks; when
                // that is null transport_sum keeps whatever value it had before.
                if (shop != null) {
                    transport_sum = shop.getPick_send_price();
                }
                tv_same_collect_msg.setVisibility(View.VISIBLE);
                atv_same_collect_msg.setVisibility(View.VISIBLE);
                layout_connect_msg.setVisibility(View.GONE);
                layout_consignee.setVisibility(View.VISIBLE);
                layout_delivery_msg.setVisibility(View.VISIBLE);
                tv_mimi_shop_sele.setVisibility(View.GONE);
                layout_mimi_shop.setVisibility(View.GONE);
                tv_collect_delivery_type.setText("上门接还车");
                tv_mimi_shop_hint.setVisibility(View.GONE);
                tv_mimi_shop_hint.setText("");
                break;
            case 2://2:上门接
                if (shop != null) {
                    transport_sum = shop.getPick_price();
                }
                tv_same_collect_msg.setVisibility(View.VISIBLE);
                atv_same_collect_msg.setVisibility(View.VISIBLE);
                layout_connect_msg.setVisibility(View.GONE);
                layout_consignee.setVisibility(View.VISIBLE);
                layout_delivery_msg.setVisibility(View.GONE);
                tv_mimi_shop_sele.setVisibility(View.VISIBLE);
                layout_mimi_shop.setVisibility(View.VISIBLE);
                tv_collect_delivery_type.setText("仅接车服务");
                tv_mimi_shop_hint.setVisibility(View.VISIBLE);
                tv_mimi_shop_hint.setText("注意：客户需自取车辆");
                break;
            case 3://3:上门还
                if (shop != null) {
                    transport_sum = shop.getSend_price();
                }
                tv_same_collect_msg.setVisibility(View.GONE);
                atv_same_collect_msg.setVisibility(View.GONE);
                layout_connect_msg.setVisibility(View.GONE);
                layout_consignee.setVisibility(View.GONE);
                layout_delivery_msg.setVisibility(View.VISIBLE);
                tv_mimi_shop_sele.setVisibility(View.VISIBLE);
                layout_mimi_shop.setVisibility(View.VISIBLE);
                tv_collect_delivery_type.setText("仅还车服务");
                tv_mimi_shop_hint.setVisibility(View.VISIBLE);
                tv_mimi_shop_hint.setText("注意：客户需自送车辆");
                break;
            case 4:
                if (shop != null) {
                    transport_sum = 0;
                }

                tv_same_collect_msg.setVisibility(View.GONE);
                atv_same_collect_msg.setVisibility(View.GONE);
                layout_connect_msg.setVisibility(View.VISIBLE);
                layout_consignee.setVisibility(View.GONE);
                layout_delivery_msg.setVisibility(View.GONE);
                tv_mimi_shop_sele.setVisibility(View.VISIBLE);
                layout_mimi_shop.setVisibility(View.VISIBLE);
                tv_collect_delivery_type.setText("不需要接还车");
                tv_mimi_shop_hint.setVisibility(View.VISIBLE);
                tv_mimi_shop_hint.setText("注意：客户需自送自取车辆");
                break;
        }

        // Redraws the total because the fee may have changed.
        controlTradeSum();
    }

    /**
     * Fills the pickup and return contacts and addresses from Variable.getShop(); does nothing
     * when there is no shop.
     */
    private void controlDefautlAddress() {//默认地址
        Shop shop = Variable.getShop();
        if (shop == null) return;

        et_user_name.setText(shop.getName());
        et_user_name_delivery.setText(shop.getName());

        // The phone falls back in order: customer_tel_1, then the contact's mobile, then the
        // user's username; e.g. a blank tel and a null contact leave the username.
        String mobile = shop.getCustomer_tel_1();
        if (StringUtils.isBlank(mobile) && shop.getContact() != null) {
            mobile = shop.getContact().getMobile();
        }
        if (StringUtils.isBlank(mobile) && shop.getUser() != null) {
            mobile = shop.getUser().getUsername();
        }

        if (!StringUtils.isBlank(mobile)) {
            et_user_phone.setText(mobile);
            et_user_phone_delivery.setText(mobile);
        }

        if (shop.getRegion() != null) {//地址
            tv_user_address.setText(shop.getRegion().getProvince_name() + "  " + shop.getRegion().getCity_name() + "  " + shop.getRegion().getDistrict_name());
            // Concatenating with an empty string turns the region ids into the strings that submit
            // sends.
            province_id = "" + shop.getRegion().getProvince();
            city_id = "" + shop.getRegion().getCity();
            district_id = "" + shop.getRegion().getDistrict();

            tv_user_address_delivery.setText(shop.getRegion().getProvince_name() + "  " + shop.getRegion().getCity_name() + "  " + shop.getRegion().getDistrict_name());
            province_id_delivery = "" + shop.getRegion().getProvince();
            city_id_delivery = "" + shop.getRegion().getCity();
            district_id_delivery = "" + shop.getRegion().getDistrict();

            et_user_address_detail.setText(shop.getRegion().getAddress());
            et_user_address_detail_delivery.setText(shop.getRegion().getAddress());
        }

    }

    /**
     * Looks up the privilege for the current plate and then always calls controlView, on success
     * and on failure alike.
     */
    private void checkPrivileges() {
        userPrivilege = null;
        String auto_license_province = tv_province.getText().toString().trim();
        String auto_license_number = auto_number.getText().toString().trim();
        // The plate is sent as province text plus number, e.g. "X" and "A12345" give "XA12345".
        String auto_license = auto_license_province + auto_license_number;

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_license", auto_license);

        Dialog dialog = DialogUtil.getWaitDialog(OrderDetails2Activity.this, "查询中");
        dialog.show();
        HttpUtils.get(this, Constants.API_PRIVILEGES, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object value) {
                Gson gson = new Gson();
                try {
                    // The wait dialog is dismissed in both the try and the catch, so it closes
                    // whether or not parsing succeeds.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(value.toString());
                    // A missing user_privileges object throws into the catch and leaves
                    // userPrivilege null, which controlView treats as no privilege.
                    userPrivilege = gson.fromJson(jsonObject.getJSONObject("user_privileges").toString(), UserPrivilege.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

                controlView();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                controlView();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the VIP state and the price editor from userPrivilege, then redraws the total on every
     * branch.
     */
    private void controlView() {
        useVip = false;

        // No privilege or status 0: no card, price editing allowed, no toast.
        if (userPrivilege == null || userPrivilege.getStatus() == 0) {
            include_vip.setVisibility(View.GONE);
            tv_trade_sum_edit.setVisibility(View.VISIBLE);
            controlTradeSum();
            return;
        }

        // Missing time objects are replaced with fresh Created instances so the getSec comparisons
        // below never act on null.
        if (userPrivilege.getExpires() == null) {
            userPrivilege.setExpires(new Created());
        }

        if (userPrivilege.getEffective_from() == null) {
            userPrivilege.setEffective_from(new Created());
        }

        // Times are compared in seconds; System.currentTimeMillis() is divided by 1000 to match
        // getSec().
        if (userPrivilege.getStatus() == 1 && (userPrivilege.getExpires().getSec() > System.currentTimeMillis() / 1000)) {//未过期

            include_vip.setVisibility(View.VISIBLE);
            IncludeViewUtil.sheetMetalVipView(include_vip, userPrivilege);

            // Example: expiry one day ahead and start one hour ago sets useVip and hides the
            // editor; a start one hour ahead shows the card and a not-yet-effective toast but
            // keeps editing on.
            if (userPrivilege.getEffective_from().getSec() < System.currentTimeMillis() / 1000) {//已生效
                useVip = true;
                tv_trade_sum_edit.setVisibility(View.GONE);
                controlTradeSum();
                return;
            } else {
                ToastUtil.showShort(this, userPrivilege.getTitle() + "未生效");
                tv_trade_sum_edit.setVisibility(View.VISIBLE);
                controlTradeSum();
                return;
            }

        } else {//已过期或作废
            // Any status other than 0 and 1, or an expiry at or before now, lands here: card
            // hidden, editing on, and a toast saying the privilege is expired or void.
            include_vip.setVisibility(View.GONE);
            tv_trade_sum_edit.setVisibility(View.VISIBLE);
            controlTradeSum();
            ToastUtil.showShort(this, userPrivilege.getTitle() + "已过期或作废");
            return;
        }
    }

    /**
     * 省市区弹出选择器
     *
     * @param isShow 是否显示  true：显示    false:不显示
     */
    public void controlRegions(final boolean isShow, final int cpickType) {
        // Stored before any loading so that the listener attached once below routes the next pick
        // to this target.
        pickType = cpickType;
        if (picker == null) {
            // The wait dialog is shown only when the picker should appear; the silent preload from
            // onCreate shows nothing.
            final Dialog dialog = DialogUtil.getWaitDialog(this, "数据获取中");
            if (isShow) {
                dialog.show();
            }
            final Regions regions = new Regions();
            regions.getRegionsPicker(this, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    picker = (RegionsPicker) obj;
                    if (isShow) {
                        dialog.dismiss();
                        picker.show();
                    }

                    // Attached once when the picker is built; later calls only change pickType.
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions county) {
                            if (pickType == 1) {
                                // The shown text joins the three names with two spaces each, the
                                // same format controlDefautlAddress uses.
                                tv_user_address.setText(province.getName() + "  " + city.getName() + "  " + county.getName());
                                province_id = province.get_id();
                                city_id = city.get_id();
                                district_id = county.get_id();
                            } else {
                                tv_user_address_delivery.setText(province.getName() + "  " + city.getName() + "  " + county.getName());
                                province_id_delivery = province.get_id();
                                city_id_delivery = city.get_id();
                                district_id_delivery = county.get_id();
                            }

                        }
                    });
                }

                @Override
                public void onFailed(String msg) {
                    // The picker stays null after a failure, so the next call starts a new load;
                    // the toast appears only for a user-triggered load.
                    dialog.dismiss();
                    if (isShow) {
                        ToastUtil.showShort(OrderDetails2Activity.this, "数据获取失败");
                    }
                }
            });
        } else if (isShow) {
            picker.show();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tells the two radio groups apart by group id; only the insurance group redraws the
        // total.
        switch (group.getId()) {
            case R.id.rg_shipping_method:
                if (checkedId == R.id.rb_shipping_1) {
                    shippingMethod = 0;
                } else {
                    shippingMethod = 1;
                }
                break;
            case R.id.rg_insurance_supportted:
                if (checkedId == R.id.rb_insurance_1) {
                    is_insurance_supportted = 0;
                } else {
                    is_insurance_supportted = 1;
                }
                controlTradeSum();
                break;
        }
    }

    /**
     * Checks input in a fixed order and stops at the first problem with a toast: plate,
     * reservation time, picked shop (modes 2 to 4), pickup fields (modes 1 and 2), return fields
     * (modes 1 and 3), shared contact (mode 4).
     */
    public void submit(View v) {
        collect_province = tv_province.getText().toString().trim();
        collect_number = auto_number.getText().toString().trim();
        String collect_user_name = et_user_name.getText().toString().trim();
        String collect_user_phone = et_user_phone.getText().toString().trim();
        String collect_user_address = tv_user_address.getText().toString().trim();
        String collect_user_address_detail = et_user_address_detail.getText().toString().trim();
        String delivery_user_name = et_user_name_delivery.getText().toString().trim();
        String delivery_user_phone = et_user_phone_delivery.getText().toString().trim();
        String delivery_user_address = tv_user_address_delivery.getText().toString().trim();
        String delivery_user_address_detail = et_user_address_detail_delivery.getText().toString().trim();
        String delivery_user_name_connect = et_user_name_connect.getText().toString().trim();
        String delivery_user_phone_connct = et_user_phone_connect.getText().toString().trim();
        String remark = et_order_remark.getText().toString().trim();

        if (StringUtils.isBlank(collect_number)) {
            ToastUtil.showShort(this, "请输入车牌号");
            return;
        }

        if (mReservationTime <= 0 || StringUtils.isBlank(mTimeSectionId)) {
            ToastUtil.showShort(this, "请输入接车时间");
            return;
        }

        // Mode 1 needs no picked shop and sends no garage_id; the other modes read shop.get_id()
        // below.
        if (collect_delivery_type != 1) {
            if (shop == null) {
                ToastUtil.showShort(this, "请选择钣喷厂");
                return;
            }
        }

        //校验必填字段
        if (collect_delivery_type == 1 || collect_delivery_type == 2) {
            if (StringUtils.isBlank(collect_user_name)) {
                ToastUtil.showShort(this, "请输入接车联系人姓名");
                return;
            }
            if (StringUtils.isBlank(collect_user_phone)) {
                ToastUtil.showShort(this, "请输入接车联系人联系方式");
                return;
            }
            if (StringUtils.isBlank(collect_user_address)) {
                ToastUtil.showShort(this, "请输入接车地址");
                return;
            }
            if (StringUtils.isBlank(collect_user_address_detail)) {
                ToastUtil.showShort(this, "请输入接车地址信息");
                return;
            }
        }
        if (collect_delivery_type == 1 || collect_delivery_type == 3) {
            if (StringUtils.isBlank(delivery_user_name)) {
                ToastUtil.showShort(this, "请输入还车联系人姓名");
                return;
            }
            if (StringUtils.isBlank(delivery_user_phone)) {
                ToastUtil.showShort(this, "请输入还车联系人联系方式");
                return;
            }
            if (StringUtils.isBlank(delivery_user_address)) {
                ToastUtil.showShort(this, "请输入还车地址");
                return;
            }
            if (StringUtils.isBlank(delivery_user_address_detail)) {
                ToastUtil.showShort(this, "请输入还车地址信息");
                return;
            }
        }

        if (collect_delivery_type == 4) {
            if (StringUtils.isBlank(delivery_user_name_connect)) {
                ToastUtil.showShort(this, "请输入联系人姓名");
                return;
            }
            if (StringUtils.isBlank(delivery_user_phone_connct)) {
                ToastUtil.showShort(this, "请输入联系人联系方式");
                return;
            }
        }
        // The order is updated before the dialog opens, so the dialog sees the current trade sum,
        // transport fee and channel sum.
        order.setTrade_sum(trade_sum);
        order.setTransport_sum(transport_sum);
        order.setOrig_trade_sum(channel_sum);//订单原价
        order.setPay_sum(channel_sum);
        order.setService_category(2);//预约订单
        order.setBarcode(orderRandom);

        if (!useVip) {
            // The purchase is posted only after the order dialog confirms; the dialog's order
            // supplies the final trade_sum and may supply a coupon.
            Dialog dialog = DialogUtil.orderSubmitDialog(this, order, categorie, new DialogUtil.OnOrderPayCallBack() {
                @Override
                public void onSuccess(Orders order, boolean isUsePercent, float pay_sum, Coupon bestCoupon) {
                    trade_sum = order.getTrade_sum();
                    controlTradeSum();

                    //提交订单
                    HashMap<String, String> params = new HashMap<>();
                    params.put("appid", Constants.appid);
                    params.put("brand_id", autoModel.getBrand_id());
                    params.put("series_id", autoModel.getSeries_id());
                    params.put("model_id", autoModel.get_id());

                    // Each mode sends a fixed collect_type/delivery_type pair: mode 1 "2"/"3",
                    // mode 2 "2"/"10", mode 3 "10"/"3", mode 4 "10"/"10".
                    switch (collect_delivery_type) {
                        case 1://1:上门接还
                            params.put("collect_type", "2");
                            params.put("delivery_type", "3");
                            params.put("consignee", delivery_user_name);
                            params.put("mobile", delivery_user_phone);
                            params.put("province_id", province_id_delivery);
                            params.put("city_id", city_id_delivery);
                            params.put("district_id", district_id_delivery);
                            params.put("address", delivery_user_address_detail);
                            params.put("collect_consignee", collect_user_name);
                            params.put("collect_mobile", collect_user_phone);
                            params.put("collect_province_id", province_id);
                            params.put("collect_city_id", city_id);
                            params.put("collect_district_id", district_id);
                            params.put("collect_address", collect_user_address_detail);
                            break;
                        case 2://2:上门接
                            params.put("garage_id", shop.get_id());
                            params.put("collect_type", "2");
                            params.put("delivery_type", "10");

                            // Mode 2 has no return contact, so the pickup contact fills both the
                            // consignee and the collect fields.
                            params.put("consignee", collect_user_name);
                            params.put("mobile", collect_user_phone);
                            params.put("collect_consignee", collect_user_name);
                            params.put("collect_mobile", collect_user_phone);
                            params.put("collect_province_id", province_id);
                            params.put("collect_city_id", city_id);
                            params.put("collect_district_id", district_id);
                            params.put("collect_address", collect_user_address_detail);
                            break;
                        case 3://3:上门还
                            params.put("garage_id", shop.get_id());
                            params.put("collect_type", "10");
                            params.put("delivery_type", "3");
                            // Mode 3 has no pickup contact, so the return contact fills both sets
                            // of fields; no collect region is sent.
                            params.put("collect_consignee", delivery_user_name);
                            params.put("collect_mobile", delivery_user_phone);
                            params.put("consignee", delivery_user_name);
                            params.put("mobile", delivery_user_phone);
                            params.put("province_id", province_id_delivery);
                            params.put("city_id", city_id_delivery);
                            params.put("district_id", district_id_delivery);
                            params.put("address", delivery_user_address_detail);
                            break;
                        case 4:
                            params.put("garage_id", shop.get_id());
                            params.put("collect_type", "10");
                            params.put("delivery_type", "10");
                            params.put("consignee", delivery_user_name_connect);
                            params.put("mobile", delivery_user_phone_connct);
                            params.put("collect_consignee", delivery_user_name_connect);
                            params.put("collect_mobile", delivery_user_phone_connct);
                            break;

                    }

                    params.put("service_category", "2");//2为预约订单
                    params.put("collect_time", mReservationTime + "");
                    params.put("service_time_section", mTimeSectionId);
                    params.put("trade_sum", trade_sum + "");
                    params.put("is_insurance_supportted", is_insurance_supportted + "");

                    if (!StringUtils.isBlank(collect_number)) {
                        params.put("collect_province", collect_province + "");
                        params.put("collect_number", collect_number + "");
                    }

                    if (!StringUtils.isBlank(remark)) {
                        params.put("remark", remark);
                    }

                    HashMap<String, String> customParams = new HashMap<>();
                    customParams.put("device_data_id", device_data_id);
                    customParams.put("device_request_id", device_request_id);

                    // The coupon id is sent only when the dialog returned a coupon.
                    if (bestCoupon != null) {
                        customParams.put("coupon_id", bestCoupon.get_id());
                    }

                    //商品清单
                    ArrayList<Product_item> product_items = OrderDetails2Activity.this.order.getProduct_items();
                    // If the order has no item list the method returns here: nothing is posted and
                    // the screen stays open.
                    if (product_items == null) return;

                    for (int i = 0; i < product_items.size(); i++) {
                        Product_item product_item = product_items.get(i);
                        // Only selected items are sent, each with quantity 1; items are keyed by
                        // id in a HashMap, so two items with the same id end up as one entry.
                        if (!product_items.get(i).isSelected()) continue;

                        customParams.put("product_items[" + product_item.get_id() + "][_id]", product_item.get_id());
                        customParams.put("product_items[" + product_item.get_id() + "][quantity]", 1 + "");
                    }

                    final Dialog dialog_wait = DialogUtil.getWaitDialog(OrderDetails2Activity.this, "提交中");
                    dialog_wait.show();

                    // Regular parameters and custom parameters go as two separate maps to
                    // HttpUtils.post.
                    HttpUtils.post(OrderDetails2Activity.this, Constants.API_PURCHASE, params, customParams, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(Object value) {
                            try {
                                JSONObject jsonObject = new JSONObject(value.toString());
                                Gson gson = new Gson();
                                String msg = jsonObject.toString();
                                // The whole response body is parsed as the new order; a parse
                                // error goes to the catch, which shows a failure toast and keeps
                                // the screen.
                                Orders orders = gson.fromJson(msg, Orders.class);

                                Intent intent = new Intent(OrderDetails2Activity.this, ProductSuccessToUserActivity.class);
                                // Service category 2 is set on the parsed order before it is
                                // handed to the success screen.
                                orders.setService_category(2);
                                intent.putExtra("order", orders);
                                startActivity(intent);
                                AnimUtil.leftOut(OrderDetails2Activity.this);
                                ToastUtil.showShort(OrderDetails2Activity.this, "提交成功");
                                finish();
                            } catch (Exception e) {
                                ToastUtil.showShort(OrderDetails2Activity.this, "提交失败");
                                e.printStackTrace();
                            }
                            // Reached after both the success path and the catch, so the wait
                            // dialog closes either way.
                            dialog_wait.dismiss();
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            dialog_wait.dismiss();
                            ToastUtil.showShort(OrderDetails2Activity.this, "交易失败");
                        }
                    });
                }
            });
            dialog.show();
        } else {//VIP
            // With an active privilege the order is not posted; only a toast pointing elsewhere is
            // shown.
            ToastUtil.showShort(this, "刮蹭宝订单请在微信上提交");
        }
    }

    /**
     * Request code 1 carries a picked shop, REQUEST_CODE_TIME a date and a time section; the
     * result code is not checked for either.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            Shop shop = null;
            // A null Intent or a missing extra throws into the empty catch, leaving the previously
            // picked shop in place.
            try {
                shop = (Shop) data.getExtras().getSerializable("shop");
            } catch (Exception e) {

            }
            if (shop != null) {
                this.shop = shop;
                tv_mimi_shop.setText(shop.getName());
                tv_mimi_shop_address.setVisibility(View.VISIBLE);
                if (shop.getRegion() != null) {
                    // The address joins province, city, district and street with no separators.
                    tv_mimi_shop_address.setText("地址：" + shop.getRegion().getProvince_name() + shop.getRegion().getCity_name() + shop.getRegion().getDistrict_name() + shop.getRegion().getAddress());
                }

            }
        } else if (requestCode == REQUEST_CODE_TIME && data != null) {
            Serializable sz = data.getSerializableExtra("return_date");
            Serializable sz2 = data.getSerializableExtra("return_time");
            // Both the date and the section must come back; otherwise the stored reservation is
            // left unchanged.
            if (sz == null || sz2 == null) {
                ToastUtil.showShort(this, "未获取有效时间");
            } else {
                ServiceTime serviceTime = (ServiceTime) sz;
                ServiceTimeSection serviceTimeSection = (ServiceTimeSection) sz2;

                mReservationTime = serviceTime.getDate();
                mTimeSectionId = serviceTimeSection.get_id();

                // The stored date is formatted with DateUtil.interceptDateStrPhp as "yyyy-MM-dd"
                // and followed by the section name.
                String time = DateUtil.interceptDateStrPhp(mReservationTime, "yyyy-MM-dd");
                String startTimeStr = time + " " + serviceTimeSection.getSection_name();
                tv_car_get_time.setText(startTimeStr);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the layout's back button through onBackPressed so it leaves with the same exit
     * animation.
     */
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Plays the right-out transition after finishing.
     */
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private final int REQUEST_SUCCESS = 0x01;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
}
