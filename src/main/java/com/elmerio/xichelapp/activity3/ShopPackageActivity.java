/*
 * Runs the package purchase screen for the product and shop package passed in the intent. The
 * product's items are listed with one selected at a time, and the selection and quantity set the
 * total and the validity range shown. Pay sends a purchase request once, keeps the returned order
 * in `order`, and then starts WeChat or Alipay payment, or goes straight to the success screen for
 * cash. While `order` is set, pressing pay again reuses it. Changing the item, the quantity,
 * switching between cash and online, or pressing back cancels it on the server and clears it.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.PackageRulesAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductPackage;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AliPayUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeProductPackageViewUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.QuantityView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_package)
public class ShopPackageActivity extends BaseActivity implements WxPayCallBack, AliPayCallBack {

    @ViewInject(R.id.include_rule_title)
    View include_rule_title;
    @ViewInject(R.id.rv_product_item)
    RecyclerView rv_product_item;
    @ViewInject(R.id.qv_number)
    QuantityView qv_number;
    @ViewInject(R.id.tv_pay_sum)
    TextView tv_pay_sum;
    @ViewInject(R.id.tv_expires)
    TextView tv_expires;
    @ViewInject(R.id.iv_wx_pay)
    ImageView ivWxPay;
    @ViewInject(R.id.iv_ali_pay)
    ImageView ivAliPay;
    @ViewInject(R.id.iv_cash_pay)
    ImageView ivCashPay;


    /**
     * Both ids get the same value (appid followed by the current milliseconds) once per screen,
     * and every purchase and payment call from this screen sends them.
     */
    private String device_data_id, device_request_id;
    private Product product;
    private ProductShopPackage shopPackage;
    private ArrayList<Product_item> productItems;
    private PackageRulesAdapter adapter;
    /**
     * Non-null only while a server-side order from the purchase call is waiting to be paid;
     * cancleOrder resets it to null.
     */
    private Orders order;
    /**
     * The selected item, null until a row is chosen; controlPay does nothing while it is null.
     */
    private Product_item productItem;

    /**
     * These codes also reach ShopPaySuccessActivity as "payType", where 1, 2 and 3 are mapped to
     * their labels.
     */
    private final int WXPAY = 1, ALIPAY = 2, CASHPAY = 3;
    /**
     * Starts at 0, which matches no case, until onCreate calls controlPayView(CASHPAY).
     */
    private int payType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopPackage = (ProductShopPackage) getIntent().getSerializableExtra("shopPackage");
        // The product extra must be present, since its items are read directly on the next line.
        product = (Product) getIntent().getSerializableExtra("product");
        productItems = product.getProduct_items();
        initview();
        controlView();
        // Cash is selected first, while no order exists, so nothing is cancelled. Then a click on
        // the last row is simulated so a default item, total and expiry are shown. Any exception
        // here, for example from an empty item list, is swallowed.
        try {
            controlPayView(CASHPAY);
            adapter.getmListener().OnItemClickListener(productItems.size() - 1, null);
        } catch (Exception e) {

        }

    }

    private void initview() {
        device_data_id = device_request_id = Constants.appid + System.currentTimeMillis();
        initTitle("购买套餐");
        IncludeProductPackageViewUtil.productShopPackageView(this, include_rule_title, shopPackage, false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_product_item.setHasFixedSize(true);
        rv_product_item.setNestedScrollingEnabled(false);
        rv_product_item.setLayoutManager(manager);

    }

    private void controlView() {
        adapter = new PackageRulesAdapter(this, productItems);
        rv_product_item.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Marks only the clicked position as selected and stores that item. controlBootomView then
        // recomputes the totals and also cancels any pending order.
        adapter.setmListener(new PackageRulesAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, View view) {
                for (int i = 0; i < productItems.size(); i++) {
                    productItems.get(i).setSelected(i == position);
                    if (i == position) {
                        productItem = productItems.get(i);
                        controlBootomView();
                    }
                }

                adapter.refresh(productItems);
            }
        });

        qv_number.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int newQuantity, boolean programmatically) {
                // Quantity changes before any item is selected are ignored.
                if (productItem != null) controlBootomView();
            }

            @Override
            public void onLimitReached() {

            }
        });
    }

    /**
     * Requires a selected item with at least one product package, since get(0) is read. The total
     * is price times quantity, e.g. price 30 and quantity 3 gives 90 after "¥".
     */
    private void controlBootomView() {
        int num = qv_number.getQuantity();
        tv_pay_sum.setText("¥" + DataUtil.getIntFloatWithoutPoint(productItem.getPrice() * num));
        // When is_free is 1 the range starts today and ends at DateUtil.getStartTimestamp plus the
        // first package's expires multiplied by the quantity. Otherwise it starts at the package's
        // existing expires_time, which is in seconds.
        if (shopPackage.getIs_free() == 1) {
            String sDate = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy.MM.dd");
            String eDate = DateUtil.interceptDateStr(DateUtil.getExpires(
                    DateUtil.getStartTimestamp().getTime(), productItem.getProduct_packages().get(0).getExpires(), num), "yyyy.MM.dd");
            tv_expires.setText(sDate + "至" + eDate);
        } else {
            String sDate = DateUtil.interceptDateStrPhp(shopPackage.getExpires_time().getSec(), "yyyy.MM.dd");

            // The 1000L keeps the seconds-to-milliseconds product in long arithmetic so it cannot
            // overflow int.
            String eDate = DateUtil.interceptDateStr(DateUtil.getExpires(
                    shopPackage.getExpires_time().getSec() * 1000L, productItem.getProduct_packages().get(0).getExpires(), num), "yyyy.MM.dd");
            tv_expires.setText(sDate + "至" + eDate);
        }
        // a pending order no longer matches the changed selection
        cancleOrder();

    }

    /**
     * Resets all three radio icons and then highlights only the chosen one. Switching between
     * WeChat and Alipay keeps a pending order, because both are created with paymethod 1, while
     * switching from cash to either one cancels it.
     */
    private void controlPayView(int payType) {
        // an order created for cash cannot be paid online, nor the reverse
        if ((this.payType == CASHPAY) != (payType == CASHPAY)) cancleOrder();
        this.payType = payType;
        ivWxPay.setBackgroundResource(R.mipmap.ico_radiod);
        ivAliPay.setBackgroundResource(R.mipmap.ico_radiod);
        ivCashPay.setBackgroundResource(R.mipmap.ico_radiod);
        switch (payType) {
            case WXPAY:
                ivWxPay.setBackgroundResource(R.mipmap.ico_rule_select);
                break;
            case ALIPAY:
                ivAliPay.setBackgroundResource(R.mipmap.ico_rule_select);
                break;
            case CASHPAY:
                ivCashPay.setBackgroundResource(R.mipmap.ico_rule_select);
                break;
        }

    }


    @Event({R.id.btn_pay, R.id.rl_cash_pay, R.id.rl_ali_pay, R.id.rl_wx_pay})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                controlPay();
                break;
            case R.id.rl_cash_pay:
                controlPayView(CASHPAY);
                break;
            case R.id.rl_ali_pay:
                controlPayView(ALIPAY);
                break;
            case R.id.rl_wx_pay:
                controlPayView(WXPAY);
                break;
        }
    }

    /**
     * With an order pending, it is paid again by its id under the current method and no new
     * purchase is sent. Otherwise the quantity is stored on the item as its sale and a purchase is
     * posted.
     */
    private void controlPay() {
        if (order != null) {
            switch (payType) {
                case WXPAY:
                    WxUtils.wxPay(this, device_data_id, device_request_id, order.get_id(), 0, this);
                    break;
                case ALIPAY:
                    AliPayUtils.aliPay(this, device_data_id, device_request_id, order.get_id(), 0, this);
                    break;
                case CASHPAY:
                    controlSuccess(order);
                    break;
            }
            return;
        }

        if (productItem == null) return;
        productItem.setSale(qv_number.getQuantity());
        HashMap<String, String> header = new HashMap<>();
        header.put("appid", Constants.appid);

        HashMap<String, String> param = new HashMap<>();
        // Cash orders are sent as paymethod 3 and both online methods as 1, which is the
        // distinction controlPayView uses to decide cancellation.
        param.put("paymethod", (payType == CASHPAY ? 3 : 1) + "");
        param.put("device_data_id", device_data_id);
        param.put("device_request_id", device_request_id);
        // Fields are keyed by item id. For id "a1" and quantity 2 this sends
        // product_items[a1][_id]=a1 and product_items[a1][quantity]=2.
        param.put("product_items[" + productItem.get_id() + "][_id]", productItem.get_id());
        param.put("product_items[" + productItem.get_id() + "][quantity]", productItem.getSale() + "");

        HttpUtils.post(this, Constants.API_PURCHASE, header, param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object tag) {
                try {
                    Gson gson = new Gson();
                    // Parsing through JSONObject first means a body that is not a JSON object
                    // throws and ends in the failure toast. `order` is assigned before payment
                    // starts, so the payment callbacks and cancleOrder can use it.
                    JSONObject jsonObject = new JSONObject(tag.toString());
                    order = gson.fromJson(jsonObject.toString(), Orders.class);
                    switch (payType) {
                        case WXPAY:
                            WxUtils.wxPay(ShopPackageActivity.this, device_data_id, device_request_id, order.get_id(), 0, ShopPackageActivity.this);
                            break;
                        case ALIPAY:
                            AliPayUtils.aliPay(ShopPackageActivity.this, device_data_id, device_request_id, order.get_id(), 0, ShopPackageActivity.this);
                            break;
                        case CASHPAY:
                            controlSuccess(order);
                            break;
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(ShopPackageActivity.this, "交易失败");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "提交中");


    }

    /**
     * Passes the order, the method code and the displayed validity text under the extra keys that
     * ShopPaySuccessActivity reads.
     */
    private void controlSuccess(Orders order) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", order);
        map.put("payType", payType);
        map.put("expire", tv_expires.getText().toString().trim());
        openActivityFinish(ShopPaySuccessActivity.class, map);

    }

    /**
     * WeChat payment succeeded. Its failure callback does nothing and leaves `order` set, so
     * pressing pay again retries with the same order.
     */
    @Override
    public void onSuccess(Object tag) {
        controlSuccess(order);
    }

    @Override
    public void onFailed(int num) {

    }

    /**
     * Alipay counterpart of the WeChat success callback; a failure likewise keeps the order for a
     * retry.
     */
    @Override
    public void onAliPaySuccess(Object tag) {
        controlSuccess(order);
    }

    @Override
    public void onAliPayFailed(String errMsg) {

    }

    @Override
    public void onBackPressed() {
        // Cancels any unpaid order before the screen closes.
        cancleOrder();
        super.onBackPressed();
    }

    /**
     * Does nothing without an order. Otherwise it sends the cancel request with the order's id and
     * paymethod and an empty refund reason. No callback is passed, so the result is not checked,
     * and `order` is cleared at once so the next pay creates a new order.
     */
    private void cancleOrder() {
        if (order != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("order_id", order.get_id());
            hashMap.put("paymethod", order.getPaymethod() + "");
            hashMap.put("refund_reason", "");
            HttpUtils.get(ShopPackageActivity.this, Constants.API_CANCEL_ORDER, hashMap, null);
            order = null;
        }

    }
}
