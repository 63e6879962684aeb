/*
 * Confirms and submits a purchase order for the first product item of an `Orders` object passed in
 * the launching intent under "order". `onCreate` sets up three amounts from that item: the price
 * to charge, a floor and a ceiling. It then binds the views, applies the default shipping method,
 * fills in the product summary and preloads the region picker without showing it. The user can
 * edit the price within the bounds, switch the shipping method to change which inputs are visible,
 * and pick a region. `submit` checks the visible fields and asks for confirmation in a dialog,
 * then posts body and header maps to the purchase endpoint. On a parsed response it opens the
 * success screen and finishes.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetails3Activity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Same object as the first entry of `order`'s item list; its auto model, if any, supplies the
     * brand, series and model ids on submit.
     */
    private Product_item product_item;
    private TextView tv_title;
    private TextView tv_trade_sum;
    private AwsomeTextView atv_edit;
    /**
     * Starts equal to `max_sum`; only an accepted edit-dialog value or the value returned by the
     * confirm dialog replaces it, and the confirmed value is what gets posted.
     */
    private float trade_sum;//交易总额
    /**
     * Lower bound for an edited price, e.g. channel price 30 with sale 3 gives 90.
     */
    private float channel_sum;//产品保底价总额
    private ClearEditText et_user_name, et_user_phone, et_user_address_detail,
            et_user_phone_2, et_order_remark;
    private TextView tv_user_address;
    private ImageView iv_order_head;
    private TextView tv_order_title;
    private TextView tv_order_matadata;
    private TextView tv_order_price;
    private TextView tv_order_num;
    /**
     * Both request ids hold one string built in `initView` and are sent as header values on
     * submit.
     */
    private String device_data_id;
    private String device_request_id;
    private Orders order;
    private RegionsPicker picker;
    /**
     * Remain null until an address is picked in the region picker; only delivery method 1 sends
     * them.
     */
    private String province_id, city_id, district_id;

    /**
     * 0 selects the contact-phone layout and delivery_type "1"; 1 selects the consignee layout and
     * delivery_type "2". The default 0 decides the layout shown at start.
     */
    private int shippingMethod;
    private LinearLayout layout_consignee, layout_telephone;
    private RadioGroup rg_shipping_method;
    /**
     * Upper bound for an edited price, fixed at the item's cost.
     */
    private float max_sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details3);
        // Requires the extra to be present and to hold at least one product item, since `get(0)`
        // follows directly.
        order = (Orders) getIntent().getSerializableExtra("order");
        product_item = order.getProduct_items().get(0);
        trade_sum = max_sum = product_item.getCost();
        // Uses the channel price multiplied by the sale count, so the floor grows with quantity
        // while `max_sum` is the cost alone.
        channel_sum = product_item.getChannel_price() * product_item.getSale();

        // Views must be bound before the control methods touch them. `controlRegions(false)` loads
        // the picker in the background so a later address tap can show it at once.
        initView();
        controlShippingMethod();
        controlProductItem();
        controlTradeSum();
        controlRegions(false);
    }


    private void initView() {
        // A long plus a String concatenates, so a clock value of 1000 and device id "abc" give
        // "1000abc".
        device_request_id = device_data_id = System.currentTimeMillis() + Utils.getDeviceId(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        layout_consignee = (LinearLayout) findViewById(R.id.layout_consignee);
        rg_shipping_method = (RadioGroup) findViewById(R.id.rg_shipping_method);
        iv_order_head = (ImageView) findViewById(R.id.iv_order_head);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_order_matadata = (TextView) findViewById(R.id.tv_order_matadata);
        tv_order_price = (TextView) findViewById(R.id.tv_order_price);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);

        tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
        atv_edit = (AwsomeTextView) findViewById(R.id.atv_edit);

        et_user_name = (ClearEditText) findViewById(R.id.et_user_name);
        et_user_phone = (ClearEditText) findViewById(R.id.et_user_phone);
        tv_user_address = (TextView) findViewById(R.id.tv_user_address);
        et_user_address_detail = (ClearEditText) findViewById(R.id.et_user_address_detail);

        layout_telephone = (LinearLayout) findViewById(R.id.layout_telephone);
        et_user_phone_2 = (ClearEditText) findViewById(R.id.et_user_phone_2);
        et_order_remark = (ClearEditText) findViewById(R.id.et_order_remark);

        atv_edit.setOnClickListener(this);
        tv_user_address.setOnClickListener(this);
        rg_shipping_method.setOnCheckedChangeListener(this);
    }

    /**
     * Every visibility change is also passed to the GrowingIO `VdsAgent` so the tracking SDK sees
     * it.
     */
    public void controlShippingMethod() {
        if (shippingMethod == 0) {
            layout_consignee.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_consignee, View.GONE);
            layout_telephone.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_telephone, View.VISIBLE);
        } else {
            layout_consignee.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_consignee, View.VISIBLE);
            layout_telephone.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_telephone, View.GONE);
        }
    }

    private void controlProductItem() {
        Product_item item = order.getProduct_items().get(0);
        // Writes to the shared item object, so the change is also visible through `order` and
        // `product_item`.
        item.setSku("件");
        MimiApplication.getBitmapUtils().display(iv_order_head, item.getThumb());
        tv_order_title.setText(Html.fromHtml(item.getProduct().getName()));
        // Without an auto model, only the metadata value and two spaces are shown.
        tv_order_matadata.setText(item.getMetadata_value() + "  " + (item.getAutoModel() == null ? "" : item.getAutoModel().getModel_name()));
        tv_order_price.setText("¥" + item.getPrice() + " x" + item.getSale());
        // The int cast applies to the channel price before multiplying, e.g. channel price 12.7
        // with sale 2 shows three random characters followed by 24.
        tv_order_num.setText("编号：" + DataUtil.getRandomString(3) + (int) item.getChannel_price() * item.getSale());
    }

    private void controlTradeSum() {
        // Float concatenation prints the float's string form, e.g. 100 shows as "¥100.0".
        tv_trade_sum.setText("¥" + trade_sum);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.atv_edit://编辑

                // The entered text is checked against the two bounds before it replaces
                // `trade_sum`.
                Dialog dialog = DialogUtil.inputDialog(this, "请输入订单价格", "", 0, 100, 2, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String con) {
                        try {
                            // Example with `channel_sum` 90 and `max_sum` 150: "80" is too low,
                            // "200" is too high and "120" is accepted; non-numeric text throws and
                            // reaches the catch.
                            Float price = Float.valueOf(con);
                            if (price < channel_sum) {
                                ToastUtil.showShort(OrderDetails3Activity.this, "输入的价格太低了");
                            } else if (price > max_sum) {
                                ToastUtil.showShort(OrderDetails3Activity.this, "输入的价格太高了");
                            } else {
                                trade_sum = price;
                                controlTradeSum();
                            }
                        } catch (NumberFormatException e) {
                            ToastUtil.showShort(OrderDetails3Activity.this, "输入错误");
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case R.id.tv_user_address:
                // Passing true shows the picker, loading it first with a wait dialog if the
                // background preload has not stored one.
                controlRegions(true);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        if (group.getId() == R.id.rg_shipping_method) {
            // Only the first radio button maps to method 0; any other checked id maps to 1.
            if (checkedId == R.id.rb_shipping_1) {
                shippingMethod = 0;
            } else {
                shippingMethod = 1;
            }
            controlShippingMethod();
        }
    }

    /**
     * Builds the picker at most once per successful load. `show` decides whether the wait dialog,
     * the picker and the failure toast appear; a silent preload that fails leaves `picker` null,
     * so the next tap retries.
     */
    public void controlRegions(final boolean show) {
        if (picker == null) {
            final Dialog dialog = DialogUtil.getWaitDialog(this, "数据获取中");
            if (show) {
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
            new Regions().getRegionsPicker(this, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object t) {
                    picker = (RegionsPicker) t;
                    if (show) {
                        dialog.dismiss();
                        picker.show();
                    }
                    // The listener updates both the displayed text and the three region ids that
                    // are posted with delivery method 1.
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province, Regions city, Regions area) {
                            tv_user_address.setText(province.getName() + "  " + city.getName() + "  " + area.getName());
                            province_id = province.get_id();
                            city_id = city.get_id();
                            district_id = area.get_id();
                        }
                    });
                }

                @Override
                public void onFailed(String error) {
                    // A failed background preload gives no feedback.
                    if (show) {
                        dialog.dismiss();
                        ToastUtil.showShort(OrderDetails3Activity.this, "数据获取失败");
                    }
                }
            });
        } else {
            if (show)
                picker.show();
        }
    }

    public void submit(View view) {
        final String user_name = et_user_name.getText().toString().trim();
        final String user_phone = et_user_phone.getText().toString().trim();
        String user_address = tv_user_address.getText().toString().trim();
        final String user_address_detail = et_user_address_detail.getText().toString().trim();

        // The remark is not trimmed, but a whitespace-only remark is still left out later by the
        // blank check.
        final String order_remark = et_order_remark.getText().toString().toString();
        final String user_phone_2 = et_user_phone_2.getText().toString().trim();
        // Each check stops at the first empty field with a toast, so the confirm dialog appears
        // only after every field required by the current method is filled.
        if (shippingMethod == 0) {
            if (StringUtils.isBlank(user_phone_2)) {
                ToastUtil.showShort(this, "请输入客户联系方式");
                return;
            }
        } else {
            if (StringUtils.isBlank(user_name)) {
                ToastUtil.showShort(this, "请输入收货人姓名");
                return;
            }
            if (StringUtils.isBlank(user_phone)) {
                ToastUtil.showShort(this, "请输入收货人联系方式");
                return;
            }
            if (StringUtils.isBlank(user_address)) {
                ToastUtil.showShort(this, "请输入收货人地址");
                return;
            }

            if (StringUtils.isBlank(user_address_detail)) {
                ToastUtil.showShort(this, "请输入收货人地址信息");
                return;
            }
        }
        // The confirm dialog receives the current price and both bounds. Its success value must be
        // a `Float`, which becomes the final `trade_sum` before the request is built.
        Dialog dialog = DialogUtil.confirmOrderDialog(this, trade_sum, channel_sum, max_sum, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object t) {
                trade_sum = (Float) t;
                controlTradeSum();

                final Map<String, String> params = new HashMap<String, String>();
                params.put("appid", Constants.appid);
                // The vehicle ids are sent only when the item has an auto model.
                if (product_item.getAutoModel() != null) {
                    params.put("brand_id", product_item.getAutoModel().getBrand_id());
                    params.put("series_id", product_item.getAutoModel().getSeries_id());
                    params.put("model_id", product_item.getAutoModel().get_id());
                }
                params.put("service_category", "3");
                params.put("trade_sum", trade_sum + "");

                // The contact phone is sent only for method 0; consignee, mobile, region ids and
                // the detailed address are sent only for method 1.
                if (shippingMethod == 0) {
                    params.put("delivery_type", "1");
                    params.put("contact_mobile", user_phone_2);
                } else {
                    params.put("delivery_type", "2");
                    params.put("consignee", user_name);
                    params.put("mobile", user_phone);
                    params.put("province_id", province_id);
                    params.put("city_id", city_id);
                    params.put("district_id", district_id);
                    params.put("address", user_address_detail);
                }

                if (!StringUtils.isBlank(order_remark)) {
                    params.put("remark", order_remark);
                }

                // The request ids and per-item lines travel in this second map passed to
                // `HttpUtils.post`, not in the body map.
                Map<String, String> headParams = new HashMap<String, String>();
                headParams.put("device_data_id", device_data_id);
                headParams.put("device_request_id", device_request_id);

                ArrayList<Product_item> items = order.getProduct_items();

                // A null item list returns before the wait dialog, so nothing is posted.
                if (items == null) {
                    return;
                }
                for (int i = 0; i < items.size(); i++) {
                    Product_item item = items.get(i);
                    // Keys embed each item id, e.g. id "a1" with sale 2 gives
                    // "product_items[a1][_id]"="a1" and "product_items[a1][quantity]"="2".
                    headParams.put("product_items[" + item.get_id() + "][_id]", item.get_id());
                    headParams.put("product_items[" + item.get_id() + "][quantity]", item.getSale() + "");
                }
                final Dialog dialog = DialogUtil.getWaitDialog(OrderDetails3Activity.this, "提交中");
                dialog.show();
                VdsAgent.showDialog(dialog);
                HttpUtils.post(OrderDetails3Activity.this, Constants.API_PURCHASE, params, headParams, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        try {
                            // Parsing into a `JSONObject` first makes non-JSON responses throw and
                            // show the failure toast. Gson then maps the same text to an `Orders`,
                            // whose category is set to 3 before it is passed on.
                            JSONObject result = new JSONObject(t.toString());
                            Orders order = new Gson().fromJson(result.toString(), Orders.class);
                            Intent intent = new Intent(OrderDetails3Activity.this, ProductSuccessToUserActivity.class);
                            order.setService_category(3);

                            intent.putExtra("order", order);
                            startActivity(intent);
                            AnimUtil.leftOut(OrderDetails3Activity.this);
                            ToastUtil.showShort(OrderDetails3Activity.this, "提交成功");
                            finish();
                        } catch (Exception e) {
                            ToastUtil.showShort(OrderDetails3Activity.this, "提交失败");
                            e.printStackTrace();
                        }
                        // The wait dialog is dismissed on both the parsed and the failed path.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // The dialog is closed before the toast, so the user can submit again.
                        dialog.dismiss();
                        ToastUtil.showShort(OrderDetails3Activity.this, "交易失败");
                    }
                });
            }

            // If the confirm dialog reports failure, nothing is posted and the screen stays as it
            // is.
            @Override
            public void onFailed(String error) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Routes the back view's click through the same exit path as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // `finish` and the right-out transition run before the superclass handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    /**
     * Only delegates to the superclass; the screen has no resume or pause work of its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
