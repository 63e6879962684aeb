/*
 * Shows a paid 4S-shop group-buy order passed in the "order" extra: the amount paid, the dealer's
 * name, address and contact, the service options and the consume code. It also registers a
 * promotion scene for the order with the server and turns the returned string into a 400 by 400 QR
 * code combined with the app logo. If that fails, the QR tip is hidden. The watch-order button
 * opens the order list and then calls home. The screen closes right away when the extra is
 * missing, so initData and getQrCode always have an order.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.entity.ConsumeCode;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 4S店团购订单-支付成功页面
 */
public class GroupBuy4SPaySuccessActivity extends BaseActivity {

    private TextView tv_balance_need_to_pay;
    /* 服务选项 */
    private TextView tv_service_option_value;
    /* 4s店名称 */
    private TextView tv_4s_shop_name_value;
    /* 4s店地址 */
    private TextView tv_4s_shop_address_value;
    /* 4s店联系方式 */
    private TextView tv_4s_shop_contact_value;
    /* 服务的识别码 */
    private TextView tv_service_identify_code;
    /* 二维码图 */
    private ImageView iv_qr_code;

    /**
     * 查看订单
     */
    private TouchImageButton tbt_watch_order;

    /**
     * Set once in onCreate and read by initData and getQrCode, which run only after the null check
     * passes.
     */
    private Orders order;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy4_spay_success);
        mContext = this;

        initView();

        order = (Orders) getIntent().getSerializableExtra("order");
        if (order == null) {
            ToastUtil.showShort(mContext, "参数异常");
            finish();
            return;
        }
        initData();
    }

    private void initView() {

        tv_balance_need_to_pay = (TextView) findViewById(R.id.tv_balance_need_to_pay);
        tv_service_option_value = (TextView) findViewById(R.id.tv_service_option_value);
        tv_4s_shop_name_value = (TextView) findViewById(R.id.tv_4s_shop_name_value);
        tv_4s_shop_address_value = (TextView) findViewById(R.id.tv_4s_shop_address_value);
        tv_4s_shop_contact_value = (TextView) findViewById(R.id.tv_4s_shop_contact_value);
        tv_service_identify_code = (TextView) findViewById(R.id.tv_service_identify_code);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tbt_watch_order = (TouchImageButton) findViewById(R.id.tbt_watch_order);
        TextView textView3 = (TextView) findViewById(R.id.textView3);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.str_group_buy);
        textView3.setText("");
    }

    private void initData() {
        float balance = order.getPay_sum();

        Claims4SShop authorized_dealer = order.getAuthorized_dealer();
        ConsumeCode consumeCode = order.getConsume_code();

        // The amount paid is shown with the yuan sign in front; DataUtil.getIntFloat formats the
        // number.
        tv_balance_need_to_pay.setText("¥".concat(DataUtil.getIntFloat(balance)));
        if (authorized_dealer != null) {
            // The contact reads "principal-mobile"; for example, principal P and mobile M give
            // "P-M". It stays empty when no principal is given, even if there is a mobile number.
            String tel = "";
            if (!TextUtils.isEmpty(authorized_dealer.getPrincipal())) {
                tel = authorized_dealer.getPrincipal() + "-" + authorized_dealer.getMobile();
            }
            tv_4s_shop_name_value.setText(authorized_dealer.getName());
            tv_4s_shop_address_value.setText(TextUtils.isEmpty(authorized_dealer.getAddress()) ? "" : authorized_dealer.getAddress());
            tv_4s_shop_contact_value.setText(tel);
        }
        ArrayList<Product_item> product_items = order.getProduct_items();
        if (product_items != null && product_items.size() > 0) {

            int size = product_items.size();

            StringBuilder sb = new StringBuilder();
            Product_item product_item;
            ArrayList<Metadata> metaDatas;

            // Only the first metadata value of each item is used, and the values are joined with
            // "+". Items without metadata add no separator, so the values "Oil" and "Filter" give
            // "Oil+Filter".
            for (int i = 0; i < size; i++) {

                product_item = product_items.get(i);

                metaDatas = product_item.getMetadata();
                if (metaDatas != null && metaDatas.size() > 0) {
                    sb.append(sb.length() > 0 ? "+" : "");
                    sb.append(metaDatas.get(0).getValue());
                }
            }
            tv_service_option_value.setText(sb.toString());
        }
        // When there is no consume code, or the code is empty, the label is set to empty text.
        tv_service_identify_code.setText(consumeCode != null && !TextUtils.isEmpty(consumeCode.getCode()) ? consumeCode.getCode() : "");

        getQrCode();

        tbt_watch_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, OrdersFragmentActivity.class);
                // CLEAR_TOP removes any screens above an order list already in the task, so that
                // list is shown instead of a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                home(null);
            }
        });
    }

    private void getQrCode() {
        AutoLicense autoLicense = order.getAuto_license();
        // When the order has no license, an empty string is sent as the license value.
        String license_string = "";
        if (autoLicense != null) {
            license_string = autoLicense.getString();
        }

        // The request carries the app id and a fixed promotion name; the scene map ties the scene
        // to this order and its license.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);

        params.put("promotion", "bind_maintenance_group");

        HashMap<String, Object> scene_params = new HashMap<String, Object>();

        scene_params.put("order_id", order.get_id());
        scene_params.put("auto_license_string", license_string);

        DPUtil.registerPromotionScene(mContext, params, scene_params, new OnObjectAndStringCallBack() {

            @Override
            public void onSuccess(Object obj, String result, String method) {
                // A null mContext means the screen is already destroyed, so a late reply draws
                // nothing.
                if (!TextUtils.isEmpty(result) && mContext != null) {
                    try {
                        Bitmap logoBitmap = BitmapUtil.getBitmapByResouse(mContext, R.drawable.logo_mimichexian);
                        Bitmap qrCode = BitmapUtil.create2DCode(result, logoBitmap, 400, 400);

                        if (qrCode != null && iv_qr_code != null) {
                            iv_qr_code.setImageBitmap(qrCode);
                        }
                    } catch (WriterException e) {
                        // If encoding fails, the error is logged and the QR image stays empty.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String result) {

                // On failure the QR tip is hidden, and the change is reported to the GrowingIO
                // agent.
                View viewById = findViewById(R.id.tv_qr_code_tip);
                viewById.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewById, View.GONE);

            }
        });

    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling mContext and iv_qr_code makes a late QR reply skip drawing. The click listener
        // is removed before the button reference is dropped.
        mContext = null;
        iv_qr_code = null;
        tbt_watch_order.setOnClickListener(null);
        tbt_watch_order = null;
    }
}
