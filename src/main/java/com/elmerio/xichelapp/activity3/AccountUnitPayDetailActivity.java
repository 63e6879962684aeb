/*
 * Shows the details of one account-unit billing record in one of three modes, chosen by the "type"
 * intent extra: a single on-credit debtor log (0), a repayment that settles several debtor logs
 * (1), or a stock purchase settlement passed in whole as a serialized bean (2). Modes 0 and 1 load
 * their data over HTTP. requrest picks the endpoint, getData builds the query and sends it with
 * the activity as callback, onSuccess parses the reply with Gson, and handleRequrest fills the
 * views. Mode 2 makes no request; initData fills the same views straight from the intent bean. The
 * list adapters hold the activity's own dataList and shopList, so those lists are changed in place
 * and the adapter is then notified.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AccountUnitPayDetailAdapter;
import com.elmerio.xichelapp.adapter3.StockPurchaseRecordAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.DebtorLogBean;
import com.elmerio.xichelapp.entity.DebtorLogs;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.entity.ShopSettleLogs;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Every mode reuses the same injected rows, setting its own labels and hiding the rows it does not
 * use. For example, the license row is hidden in modes 1 and 2, and the supplier row is shown only
 * in mode 2.
 */
@ContentView(R.layout.activity_unit_pay_detail)
public class AccountUnitPayDetailActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    /**
     * Display mode read from the intent: 0 for a debtor log, 1 for a repayment settlement, 2 for a
     * stock purchase settlement. It defaults to 0 when the extra is absent, and it steers
     * initView, initRecycleView, onRefresh, requrest, getData and handleRequrest.
     */
    private int type;
    /**
     * id is sent as "_id" in mode 0 and as "order_id" in mode 1; tradeBarcode is the mode 1 key
     * used only when id is blank.
     */
    private String id,tradeBarcode;
    private Intent intent;
    @ViewInject(R.id.pay_type)
    TextView payType;
    @ViewInject(R.id.pay_type_value)
    TextView payTypeValue;
    @ViewInject(R.id.pay_order)
    TextView payOrder;
    @ViewInject(R.id.pay_cash)
    TextView payCash;
    @ViewInject(R.id.tv_order)
            TextView tvOrder;
    @ViewInject(R.id.pay_content)
    TextView payContent;
    @ViewInject(R.id.pay_content_value)
    TextView payContentValue;
    @ViewInject(R.id.pay_unit_value)
    TextView payUnitValue;

    @ViewInject(R.id.pay_price_value)
            TextView payPriceValue;
    @ViewInject(R.id.pay_method_value)
            TextView payMethodValue;
    @ViewInject(R.id.pay_barcode_value)
            TextView payBarcodeValue;
    @ViewInject(R.id.pay_time_value)
            TextView payTimeValue;
    @ViewInject(R.id.pay_method)
            TextView payMethod;
    @ViewInject(R.id.pay_unit)
            TextView payUnit;
    @ViewInject(R.id.promotion_price)
            TextView promotionPrice;
    @ViewInject(R.id.promotion_price_value)
            TextView promotionPriceValue;
    @ViewInject(R.id.real_price)
            TextView realPrice;
    @ViewInject(R.id.real_price_value)
            TextView realPriceValue;
    @ViewInject(R.id.supplier_name)
            TextView supplierName;
    @ViewInject(R.id.supplier_value)
            TextView supplierValue;

    @ViewInject(R.id.tv_remark_value)
            TextView tv_remark_value;
    @ViewInject(R.id.pay_barcode)
            TextView payBarcode;
    @ViewInject(R.id.pay_price)
            TextView payPrice;
    @ViewInject(R.id.pay_time)
            TextView payTime;
    @ViewInject(R.id.pay_license)
            TextView pay_license;
    @ViewInject(R.id.ll_order)
    LinearLayout llOrder;
    @ViewInject(R.id.ll_top)
    LinearLayout llTop;
    @ViewInject(R.id.ll_pay_price)
    LinearLayout llPayPrice;
    @ViewInject(R.id.ll_pay_promotion)
    LinearLayout llPayPromotion;
    @ViewInject(R.id.ll_real)
    LinearLayout llReal;
    @ViewInject(R.id.ll_pay_time)
    LinearLayout llPayTime;
    @ViewInject(R.id.ll_pay_barcode)
    LinearLayout llPayBarcode;
    @ViewInject(R.id.ll_pay_method)
    LinearLayout llPayMethod;
    @ViewInject(R.id.ll_pay_unit)
    LinearLayout llPayUnit;
    @ViewInject(R.id.ll_pay_type)
    LinearLayout llPayType;
    @ViewInject(R.id.ll_pay_content)
    LinearLayout llPayContent;
    @ViewInject(R.id.ll_supplier)
    LinearLayout llSupplier;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.pay_list)
    RecyclerView list;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    private int pagemark;
    private boolean isScroll;
    /**
     * Backing list for the mode 1 adapter, which is given this same list, so handleRequrest clears
     * and refills it in place and then calls notifyDataSetChanged.
     */
    private List<DebtorLogs> dataList = new ArrayList<>();
    /**
     * Backing list for the mode 2 adapter, filled once from the intent bean's purchases in
     * initRecycleView.
     */
    private List<ShopPurchase> shopList=new ArrayList<>();
    private AccountUnitPayDetailAdapter adapter;
    private StockPurchaseRecordAdapter stockPurchaseRecordAdapter;
    /**
     * Barcode of the order behind a mode 0 debtor log; it is set only when the log carries an
     * order and is used to look that order up.
     */
    private String barcode;
    /**
     * Set asynchronously by the DPUtil.getOrderDetails callback; until that lookup succeeds it
     * stays null, and tapping tv_order shows a toast instead of opening the order.
     */
    private Orders order;
    private int times = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadSuccess is called before initView, so mode 2, which never requests, shows its
        // content; modes 0 and 1 call loading again in getData.
        success();
        initView();
    }

    private void initView() {
        intent = getIntent();
        // Without an intent, type stays 0 and id stays null, so the mode 0 branch stops at the
        // blank-id toast.
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            id = intent.getStringExtra("id");
            tradeBarcode = intent.getStringExtra("barcode");
        }
        mainRefresh.setOnRefreshListener(this);
        // A type value other than 0, 1 or 2 matches no case, so no title is set and nothing is
        // loaded.
        switch (type) {
            case 0:
                // A single debtor log has no sub-rows, so the list is hidden and the order link
                // row is shown instead.
                llOrder.setVisibility(View.VISIBLE);
                payOrder.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                initTitle("挂帐详情");
                if (StringUtils.isBlank(id)) {
                    ToastUtil.showShort(this, "ID 为空");
                    return;
                }
                requrest(id);
                break;
            case 1://往来单位结账日志
                llOrder.setVisibility(View.GONE);
                payOrder.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                initTitle("结账详情");
                // The adapter must exist before the request, because handleRequrest calls
                // notifyDataSetChanged on it when the reply arrives.
                initRecycleView();
                // Mode 1 goes ahead when either key is present; requrest is passed id even when it
                // is blank, and getData then falls back to tradeBarcode.
                if (StringUtils.isBlank(id) && StringUtils.isBlank(tradeBarcode)) {
                    ToastUtil.showShort(this, "缺少关键信息");
                    return;
                }
                requrest(id);
                break;
            case 2://库存材料管理结账详情
                // The bean must be read before initRecycleView runs, because that method copies
                // its purchases into shopList only when the bean is non-null.
                shopSettleLogs=(ShopSettleLogs) intent.getSerializableExtra("bean");
                llOrder.setVisibility(View.GONE);
                payOrder.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                initTitle("结账详情");
                if (shopSettleLogs==null){
                    ToastUtil.showShort(this, "缺少数据");
                    return;
                }
                initRecycleView();
                initData();
                break;
        }
    }

    /**
     * Set only in mode 2, from the "bean" extra; initRecycleView, initData and onRefresh all read
     * it.
     */
    private ShopSettleLogs shopSettleLogs=null;
    /**
     * Fills the views for mode 2 from shopSettleLogs alone; onRefresh calls this again and gets
     * the same result, since the bean does not change.
     */
    private void initData() {

            llPayPromotion.setVisibility(View.VISIBLE);
            llReal.setVisibility(View.VISIBLE);
            dataList.clear();

        pay_license.setVisibility(View.GONE);
        payType.setText("交易类型");
        payTypeValue.setText("采购结账");

        payCash.setText("¥" + DataUtil.getIntFloat(shopSettleLogs.getTrade_sum().floatValue()));
        payContentValue.setText(shopSettleLogs.getShop_supplier_purchases().size()+ "个采购订单结账");
        payPrice.setText("结账金额");
            payPriceValue.setText("¥" + DataUtil.getIntFloat(shopSettleLogs.getTrade_sum().floatValue()));
        promotionPrice.setText("优惠金额");
        realPrice.setText("实付金额");
            // The paid amount is the trade sum minus the promotion sum: a trade sum of 100 with a
            // promotion of 15 passes 85 to DataUtil.getIntFloat. A null promotion shows ¥0 and the
            // full trade sum as paid.
            if (shopSettleLogs.getPromotion_sum() != null) {
                promotionPriceValue.setText("¥" + DataUtil.getIntFloat(shopSettleLogs.getPromotion_sum().floatValue()));
                realPriceValue.setText("¥" + DataUtil.getIntFloat(shopSettleLogs.getTrade_sum().floatValue()-shopSettleLogs.getPromotion_sum().floatValue() ));
            } else {
                realPriceValue.setText("¥" + DataUtil.getIntFloat(shopSettleLogs.getTrade_sum().floatValue()));
                promotionPriceValue.setText("¥0");
            }

        llPayMethod.setVisibility(View.GONE);
            payOrder.setText("结账订单(" +shopSettleLogs.getShop_supplier_purchases().size() + ")");

            llPayUnit.setVisibility(View.GONE);
            llSupplier.setVisibility(View.VISIBLE);
            supplierValue.setText(shopSettleLogs.getShop_supplier().getSupplier_name());


            payBarcodeValue.setText(shopSettleLogs.getBarcode());
            // Pay time is held in seconds and multiplied by 1000 as a long to get milliseconds
            // before formatting.
            payTimeValue.setText(DateUtil.interceptDateStr(shopSettleLogs.getPay_time().getSec() * 1000L, "yyyy-MM-dd HH:mm"));
        if (StringUtils.isNotBlank(shopSettleLogs.getRemark())) {
            tv_remark_value.setText(shopSettleLogs.getRemark());
        } else {
            tv_remark_value.setText("无");
        }
    }

    /**
     * Sets up the list for modes 1 and 2 (mode 0 never calls this). Mode 2 gets a purchase-record
     * adapter over shopList; mode 1 gets the debtor-log adapter over dataList, which starts empty
     * and is filled by handleRequrest.
     */
    private void initRecycleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        list.setNestedScrollingEnabled(false);//实现滑动顺畅
        list.setLayoutManager(manager);
        if (type==2){
            if (shopSettleLogs!=null){
                shopList.clear();
                shopList.addAll(shopSettleLogs.getShop_supplier_purchases());
            }
            stockPurchaseRecordAdapter=new StockPurchaseRecordAdapter(this,shopList,null,4,0);
            list.setAdapter(stockPurchaseRecordAdapter);
            stockPurchaseRecordAdapter.notifyDataSetChanged();
            // Tapping a purchase opens its record detail, passing the adapter's item at that
            // position along with fixed type and pageType values.
            stockPurchaseRecordAdapter.setmListener(new StockPurchaseRecordAdapter.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {//记录详情
                    HashMap<String, Object> objectMap=new HashMap<>();
                    objectMap.put("type",4);
                    objectMap.put("pageType",5);
                    objectMap.put("purchaseBean",stockPurchaseRecordAdapter.getItem(position));
                    openActivity(StockRecordDetailActivity.class, objectMap);
                }
            });
        }else {
            adapter = new AccountUnitPayDetailAdapter(this, dataList);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setmListener(new AccountUnitPayDetailAdapter.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                }
            });
        }

    }

    /**
     * 查看订单
     * @param view
     */
    @Event(value = {R.id.tv_order})
    private void orderPay(View view) {
        // order is set only by the mode 0 lookup, so in other modes, or before that lookup
        // returns, this shows the not-found toast.
        if (order != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("orders", order);
            openActivity(OrdersDetailActivity.class, map);
        } else {
            ToastUtil.showShort(this, "订单不存在");
        }
    }

    @Override
    public void onRefresh() {
        // Mode 2 re-renders from the intent bean; shopList is not rebuilt, so the notify only
        // redraws the same rows.
        if (type==2){
            initData();
            stockPurchaseRecordAdapter.notifyDataSetChanged();
        }else {
            // Mode 1 empties the list so stale rows vanish while the new request runs; mode 0 has
            // no list adapter, which is why the clear is limited to mode 1.
            if (type == 1) {
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
            if (StringUtils.isBlank(id) && StringUtils.isBlank(tradeBarcode)) {
                ToastUtil.showShort(this, "缺少关键信息");
                mainRefresh.setRefreshing(false);
                return;
            }
            requrest(id);
        }

        // The spinner is stopped at once rather than when the reply arrives, because the request
        // runs asynchronously.
        mainRefresh.setRefreshing(false);
    }

    private void requrest(String id) {
        // Mode 0 reads a single debtor log by id; mode 1 reads the repayment log (mode 2 never
        // calls this).
        if (type == 0) {
            getData("/api/debtor_units/get_debtor_log", id);
        } else {
            getData("/api/debtor_units/get_repay_log", id);
        }
    }

    private void getData(String url, String id) {
        loading();
        HashMap<String, String> map = new HashMap<>();
        // Mode 1 sends exactly one key: with id set only order_id is sent, and with a blank id and
        // barcode "B1" it sends barcode=B1.
        if (type == 0) {
            map.put("_id", id);
        } else {
            if (StringUtils.isNotBlank(id)) {
                map.put("order_id", id);
            } else if (StringUtils.isNotBlank(tradeBarcode)) {
                map.put("barcode", tradeBarcode);
            }
        }
        HttpUtils.get(this, url, map, this);
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // The reply is parsed as a JSONObject first, so malformed text ends in JSONException
            // and the parse-failure message; Gson then maps the object's text into DebtorLogBean.
            JSONObject object = new JSONObject(result.toString());
            Gson gson = new Gson();
            DebtorLogBean bean = gson.fromJson(object.toString(), DebtorLogBean.class);
            handleRequrest(bean);
        } catch (JSONException e) {
            fail(0, "数据解析失败");
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int ex, String errMsg) {
        // Any network failure shows a fixed message with no retry button, since fail is given 0.
        fail(0, "网络请求失败");
    }

    /**
     * Fills the views from the parsed reply, branching on mode. Mode 0 reads bean.getDebtor_log();
     * mode 1 reads bean.getOrder() plus the list of settled debtor logs. A missing record in
     * either branch ends in the "无数据" failure state.
     */
    private void handleRequrest(DebtorLogBean bean) {
        if (type == 0) {
            if (bean.getDebtor_log()!=null){
                if (bean.getDebtor_log().getAuto_license()!=null){
                    pay_license.setText(bean.getDebtor_log().getAuto_license().getString());
                }
                else {
                    pay_license.setText("无");
                }
                payType.setText("开单类型");
                if (bean.getDebtor_log().getTemplate()!=null){
                    payTypeValue.setText(bean.getDebtor_log().getTemplate().getName());
                }else {
                    payTypeValue.setText("期初挂帐");
                }
                payCash.setText("¥" + bean.getDebtor_log().getAmount());
                if (bean.getDebtor_log().getOrder()!=null){
                    payContentValue.setText("订单" + bean.getDebtor_log().getOrder().getBarcode() + "的挂帐");
                }else {
                    payContentValue.setText("期初挂帐的订单");
                }

                payUnitValue.setText(bean.getDebtor_log().getDebtor_unit().getName());
                payPrice.setText("交易金额");
                // The transaction price adds the promotion back onto the amount. With an amount of
                // 90 and a promotion of 10 it shows 100, while the paid row, when shown, shows the
                // amount 90. A null promotion counts as 0.
                payPriceValue.setText("¥" + DataUtil.getIntFloat(bean.getDebtor_log().getAmount().floatValue() + (bean.getDebtor_log().getPromotion_sum() == null ? 0f : bean.getDebtor_log().getPromotion_sum().floatValue())));
                // When is_paid is 0 the discount and paid rows are hidden; any other value shows
                // them with their labels.
                if (bean.getDebtor_log().getIs_paid()==0){
                    llPayPromotion.setVisibility(View.GONE);
                    llReal.setVisibility(View.GONE);
                }else {
                    llPayPromotion.setVisibility(View.VISIBLE);
                    llReal.setVisibility(View.VISIBLE);
                    promotionPrice.setText("优惠金额");
                    promotionPriceValue.setText("¥" + DataUtil.getIntFloat(bean.getDebtor_log().getPromotion_sum() == null ? 0f : bean.getDebtor_log().getPromotion_sum().floatValue()));
                    realPrice.setText("实付金额");
                    realPriceValue.setText("¥" + DataUtil.getIntFloat(bean.getDebtor_log().getAmount().floatValue()));
                }

                payMethod.setText("支付方式");
                payMethodValue.setText("挂帐");
                // created is in seconds and is multiplied by 1000 as a long to get milliseconds
                // before formatting.
                payTimeValue.setText(DateUtil.timeToString2(bean.getDebtor_log().getCreated().longValue() * 1000L));
                if (StringUtils.isNotBlank(bean.getDebtor_log().getRemark())) {
                    tv_remark_value.setText(bean.getDebtor_log().getRemark());
                } else {
                    tv_remark_value.setText("无");
                }
                if (bean.getDebtor_log().getOrder()!=null){
                    payBarcodeValue.setText(bean.getDebtor_log().getOrder().getBarcode());
                    barcode=bean.getDebtor_log().getOrder().getBarcode();
                }
                // The view is marked loaded before the order lookup, which finishes later and only
                // fills the order field used by tv_order.
                success();
                if (barcode!=null&&!StringUtils.isBlank(barcode)){
                    DPUtil.getOrderDetails(this, barcode, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            order=(Orders)result;
                        }

                        @Override
                        public void onFailed(String message) {

                        }
                    });
                }

            }else {
                fail(0, "无数据");
            }
        } else {
            // Mode 1 needs both an order and at least one debtor log; otherwise it shows the
            // no-data failure.
            if (bean.getOrder()!=null&&bean.getDebtor_logs().size()>0){
                llPayPromotion.setVisibility(View.VISIBLE);
                llReal.setVisibility(View.VISIBLE);
                dataList.clear();
                pay_license.setVisibility(View.GONE);
                payType.setText("交易类型");
                payTypeValue.setText("结账");
                payCash.setText("¥" + bean.getOrder().getTrade_sum());
                payContentValue.setText(bean.getDebtor_logs().size() + "个挂帐订单结账");
                payPrice.setText("结账金额");
                payPriceValue.setText("¥" + DataUtil.getIntFloat(bean.getOrder().getTrade_sum()));
                promotionPrice.setText("优惠金额");
                promotionPriceValue.setText("¥" + DataUtil.getIntFloat(bean.getOrder().getPromotion_sum()));
                realPrice.setText("实付金额");
                // Same subtraction as initData: a trade sum of 200 with a promotion of 20 passes
                // 180 to DataUtil.getIntFloat for the paid row.
                realPriceValue.setText("¥" + DataUtil.getIntFloat(bean.getOrder().getTrade_sum() - bean.getOrder().getPromotion_sum()));
                payMethod.setText("结账方式");
                // A pay method outside 1–3 leaves the method text as it was.
                switch (bean.getOrder().getPaymethod()) {
                    case 1://微信
                        payMethodValue.setText("微信");
                        break;
                    case 2://支付宝
                        payMethodValue.setText("支付宝");
                        break;
                    case 3:
                        payMethodValue.setText("现金支付");
                        break;
                }
                payOrder.setText("结账订单(" + bean.getDebtor_logs().size() + ")");

                // The unit name is taken from the first debtor log only.
                payUnitValue.setText(bean.getDebtor_logs().get(0).getDebtor_unit().getName());

                payBarcodeValue.setText(bean.getOrder().getBarcode());
                payTimeValue.setText(DateUtil.interceptDateStr(bean.getOrder().getCreated() * 1000L, "yyyy-MM-dd HH:mm"));
                if (StringUtils.isNotBlank(bean.getOrder().getRemark())) {
                    tv_remark_value.setText(bean.getOrder().getRemark());
                } else {
                    tv_remark_value.setText("无");
                }
                // Rows go into the shared dataList after the clear above, so a repeated reply does
                // not duplicate them before the adapter is notified.
                dataList.addAll(bean.getDebtor_logs());
                adapter.notifyDataSetChanged();
                success();
            }else {
                fail(0, "无数据");
            }

        }
    }

    private void success() {
        loadSuccess();
    }

    /**
     * @param fg  为1时显示重新获取按钮
     */
    private void fail(final int fg, String title) {

        if (fg == 1) {
            loadFail(title, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isBlank(id)) {
                        ToastUtil.showShort(AccountUnitPayDetailActivity.this, "ID 为空");
                        return;
                    }
                    requrest(id);
                }
            });

        } else {
            loadFail(title, "", null, null);
        }
    }
}
