/*
 * Shows the line items of one stock record or purchase order, chosen by the integer type extra,
 * and lets the user revoke it through a confirm dialog. For type 4 the purchase's cancel,
 * stock-entry and payment flags decide which bottom buttons appear. Those buttons lead to the
 * stock-entry screen or the supplier payment screen. Other types read a Records bean and only
 * offer revoking. A confirmed revoke sends a GET to an endpoint picked by type. On success a
 * RecordEvent with pageType and the revoked id is posted on the EventBus and the screen closes; on
 * failure a toast is shown.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.StockRecordDetailAdapter;
import com.elmerio.xichelapp.adapter3.StockRecordPurchaseDetailAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.eventbus.RecordEvent;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and the ViewInject fields and Event
 * methods below are bound to its views by that library.
 */
@ContentView(R.layout.activity_stock_record_detail)
public class StockRecordDetailActivity extends BaseActivity implements HttpRequestCallBack {

    @ViewInject(R.id.list)
    RecyclerView list;
    /**
     * Only one of the two adapters is created per screen: the purchase adapter for type 4, the
     * record adapter for every other type.
     */
    private StockRecordDetailAdapter adapter;
    private StockRecordPurchaseDetailAdapter stockRecordPurchaseDetailAdapter;

    @ViewInject(R.id.btn_cancle)
    TextView btn_cancle;
    @ViewInject(R.id.btn_save)
    TextView btn_save;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;

    /**
     * Holds the product items of whichever record is shown, or a new empty list when that record
     * is absent.
     */
    private List<ShopProduct> dataList;
    /**
     * Used only when type is not 4.
     */
    private Records bean = null;
    private ShopPurchase shopPurchase = null;//采购明细
    /**
     * Not used for display; it is sent back inside the RecordEvent after a successful revoke.
     */
    private int pageType;
    private Intent intent;
    private int type ;//1：入库 2：出库 3：盘点 4：采购
    /**
     * Filled in handleBottom with the current purchase id and passed to the payment screen as
     * "ids".
     */
    private List<String> ids=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras default type and pageType to 0, so no title is set and the non-purchase
        // branch runs.
        intent = getIntent();
        if (intent != null) {
            type=intent.getIntExtra("type",0);
            pageType=intent.getIntExtra("pageType",0);
            bean = (Records) intent.getSerializableExtra("bean");
        } else {
            type =0;
            bean = null;
            dataList = new ArrayList<>();
            shopPurchase = null;
        }
        initView();
    }

    private void initView() {
        // A type outside 1 to 4 sets no title and skips the purchase setup.
        switch (type){
            case 1:
                initTitle("入库明细");
                break;
            case 2:
                initTitle("出库明细");
                break;
            case 3:
                initTitle("盘点明细");
                break;
            case 4:
                initTitle("采购明细");
                // Cleared before handleBottom adds this purchase's id, so ids ends up holding that
                // single id.
                ids.clear();
                // Must be read before handleBottom, which inspects the purchase to pick the bottom
                // buttons.
                shopPurchase = (ShopPurchase) intent.getSerializableExtra("purchaseBean");
                handleBottom();
                break;
        }
        LinearLayoutManager manager=new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(manager);

        if (type==4){
            if (shopPurchase != null) {
                // The revoke operator is offered only while is_canceled is not 1; tapping it
                // reaches add.
                if (shopPurchase.getIs_canceled() != 1) {
                    initOperator("撤销");
                }
                dataList = shopPurchase.getProduct_items();
            } else {
                dataList = new ArrayList<>();
            }
            stockRecordPurchaseDetailAdapter = new StockRecordPurchaseDetailAdapter(this, dataList, shopPurchase,shopPurchase);
            list.setAdapter(stockRecordPurchaseDetailAdapter);
            stockRecordPurchaseDetailAdapter.notifyDataSetChanged();
        }else {
            if (bean != null) {
                if (bean.getIs_canceled() != 1) {
                    initOperator("撤销");
                }
                dataList = bean.getProduct_items();
            } else {
                dataList = new ArrayList<>();
            }
            adapter = new StockRecordDetailAdapter(this, dataList, bean,bean);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null purchase hides the bar. A purchase with items goes to showAndGone, which also checks
     * stock entry. A purchase with no or null items goes to qcShowAndGone, which checks payment
     * only.
     */
    private void handleBottom() {
        if (shopPurchase==null){
            bottom.setVisibility(View.GONE);
        }else{
            ids.add(shopPurchase.get_id());
            if (shopPurchase.getProduct_items()!=null){
                if (shopPurchase.getProduct_items().size()>0){
                    showAndGone();
                }else {
                    qcShowAndGone();
                }
            }else {
                qcShowAndGone();
            }
        }

    }

    /**
     * Worked cases: entry_store 0 and has_paid 0 shows "入库" on btn_save and "结账" on btn_cancle.
     * entry_store 1 and has_paid 0 shows only "结账" on btn_save. Canceled, or entered and paid,
     * hides the bar.
     */
    private void showAndGone() {
            if (shopPurchase.getIs_canceled()==1){
                bottom.setVisibility(View.GONE);
            }else {
                if (shopPurchase.getEntry_store()==1){//已入库
                    if (shopPurchase.getHas_paid()==1){//已支付
                        bottom.setVisibility(View.GONE);
                    }else {//没有支付
                        bottom.setVisibility(View.VISIBLE);
                        btn_save.setVisibility(View.VISIBLE);
                        btn_cancle.setVisibility(View.GONE);
                        btn_save.setText("结账");
                    }
                }else {//没有入库
                    bottom.setVisibility(View.VISIBLE);
                    btn_save.setVisibility(View.VISIBLE);
                    btn_save.setText("入库");
                    if (shopPurchase.getHas_paid()==1){//已经支付
                        btn_cancle.setVisibility(View.GONE);
                    }else{//没有支付
                        btn_cancle.setVisibility(View.VISIBLE);
                        btn_cancle.setText("结账");
                    }

                }
            }
    }
    /**
     * With no items there is nothing to put into stock, so only payment state decides between
     * hiding the bar and a lone "结账" button.
     */
    private void qcShowAndGone() {
        if (shopPurchase.getIs_canceled()==1){
            bottom.setVisibility(View.GONE);
        }else {
            if (shopPurchase.getHas_paid()==1){//已支付
                bottom.setVisibility(View.GONE);
            }else {//没有支付
                bottom.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                btn_cancle.setVisibility(View.GONE);
                btn_save.setText("结账");
            }
        }
    }
    /**
     * Branches on the label set by showAndGone or qcShowAndGone. "入库" opens StockInAndOutActivity
     * with type 4 and the purchase, then finishes this screen. Any other label goes to the payment
     * path.
     */
    @Event(R.id.btn_save)
    private void btnHandle(View view){
        if (btn_save.getText().equals("入库")){
            HashMap<String,Object> map=new HashMap<>();
            map.put("type",4);
            map.put("purchase",shopPurchase);
            openActivityFinish(StockInAndOutActivity.class,map);
        }else {
            account(view);
        }
    }
    /**
     * Bound to btn_cancle and also called from btn_save. It is reachable only when the bottom bar
     * is visible, which requires a non-null shopPurchase. It finishes this screen after opening
     * the payment screen.
     */
    @Event(R.id.btn_cancle)
    private void account(View view){
        HashMap<String,Object> map=new HashMap<>();
        map.put("ids",ids);
        map.put("price",shopPurchase.getAmount());
        map.put("type",2);
        map.put("shop_supplier_id",shopPurchase.getShop_supplier().get_id());
        openActivityFinish(AccountUnitPayActivity.class,map);
    }

    @Event(R.id.tv_operator)
    private void add(View view) {
        getDialog(this, "撤销", "确定撤销吗?");
    }

    /**
     * For purchases, revoke is refused locally when the order is missing, entered into stock or
     * paid; any non-zero flag counts. Other records only need a non-null bean.
     */
    private void getDialog(Context context,String title,String message) {
        HashMap<String, Object> map = new HashMap<>();
        DialogView.confirmDialog(StockRecordDetailActivity.this, title,message , new ConfirmCallBack() {
            @Override
            public void onOKClick() {

                if (type==4){
                    if (shopPurchase == null) {
                        ToastUtil.showShort(getBaseContext(), "该单不存在");
                        return;
                    } else if (shopPurchase.getEntry_store()!= 0) {
                        ToastUtil.showShort(getBaseContext(), "该单已入库，不可撤销");
                        return;
                    }else if (shopPurchase.getHas_paid()!= 0){
                        ToastUtil.showShort(getBaseContext(), "该单已支付，不可撤销");
                        return;
                    }
                    requrest(shopPurchase.get_id());
                }else {
                    if (bean == null) {
                        ToastUtil.showShort(getBaseContext(), "该单不存在");
                        return;
                    }
                    requrest(bean.get_id());
                }

            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Purchases and ordinary stock records are revoked through different endpoints.
     */
    private void requrest(String id) {
        if (type==4){
            getData("/api/suppliers/cancel_shop_purchase",id);
        }else {
            getData("/api/shop_products/cancel_record",id);
        }
    }

    /**
     * The id goes under purchase_id for purchases and record_id otherwise, matching the endpoint
     * chosen in requrest.
     */
    private void getData(String url,String id) {
        HashMap<String, String> params = new HashMap<>();
        if (type==4){
            params.put("purchase_id",id);
        }else {
            params.put("record_id", id);
        }
        HttpUtils.get(this, url, params, this);
    }


    /**
     * The response body is ignored. The id read here is non-null in practice, because the request
     * is only sent after the null checks in the dialog.
     */
    @Override
    public void onSuccess(Object response) {
        if (type==4){
            EventBus.getDefault().post(new RecordEvent(pageType,shopPurchase.get_id()));
        }else {
            EventBus.getDefault().post(new RecordEvent(pageType,bean.get_id()));
        }
        finish();
    }

    /**
     * The code and error text are discarded; the user sees only a generic failure toast.
     */
    @Override
    public void onFailure(int code, String err) {
        ToastUtil.showShort(this, "撤销失败");
    }
}
