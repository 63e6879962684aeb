/*
 * Builds a purchase order screen. The warehouse and the default supplier load from DPUtils at
 * startup, and the buyer, supplier, date and products are picked through other activities or
 * dialogs and held in fields. The product list is shared with the adapter, and every change to it
 * is followed by refreshUi to recompute the totals. On save, handleStock and getParam check the
 * fields in order and post one form to the purchase endpoint, then open the success screen and
 * close this one.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.StockInAndPutAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopPurchaseBean;
import com.elmerio.xichelapp.entity.Store;
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.eventbus.StockItemClick;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;
import com.elmerio.xichelapp.view.MimiEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 进货管理
 */
@ContentView(R.layout.activity_purchase)
public class StockPurchaseActivity extends BaseActivity implements StockItemClick, InputMethodRelativeLayout.OnSizeChangedListenner {


    @ViewInject(R.id.stock_name)
    TextView stockName;                                 //仓库 *
    @ViewInject(R.id.stock_value)
    TextView stockValue;                                //仓库值
    @ViewInject(R.id.supplier_value)
    TextView supplierValue;                             //供货商值
    @ViewInject(R.id.supplier_name)
    TextView supplierName;                              //供货商
    @ViewInject(R.id.purchase_name)
    TextView purchaseName;                              //采购人员
    @ViewInject(R.id.purchase_value)
    TextView purchaseValue;                             //采购人员值
    @ViewInject(R.id.time_name)
    TextView timeName;                                  //采购日期
    @ViewInject(R.id.time_value)
    TextView timeValue;                                 //采购日期值
    @ViewInject(R.id.stock_list)
    RecyclerView stockList;                             //商品列表
    @ViewInject(R.id.remarks_name)
    TextView remarksName;                               //备注
    @ViewInject(R.id.remarks_value)
    MimiEditText remarksValue;                          //备注值
    @ViewInject(R.id.btn_save)
    TextView btnSave;                                   //立即采购
    @ViewInject(R.id.shop_num)
    TextView shopNum;                                   //共***件
    @ViewInject(R.id.shop_price)
    TextView shopPrice;                                 //￥***
    @ViewInject(R.id.num)
    TextView num;                                       //数量
    @ViewInject(R.id.price)
    TextView price;                                     //单价
    @ViewInject(R.id.layout_bac)
    InputMethodRelativeLayout layoutBac;
    @ViewInject(R.id.add_shop)
    TextView addShop;
    @ViewInject(R.id.ll_bac)
    LinearLayout llBac;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.delete)
    TextView delete;

    /**
     * Created in initView with list, this as the item-click listener and mode 4; it must be
     * notified after every change to list.
     */
    private StockInAndPutAdapter adapter;
    /**
     * Products in the order; each item's getAddNum is the quantity bought and getLast_cost is the
     * unit cost, and both feed the totals and the request.
     */
    private List<ShopProduct> list=new ArrayList<>();
    private Store store;
    private ShopProduct bean;
    /**
     * Product ids already in the order, filled just before removeDuplicate so it can skip items
     * already present.
     */
    private List<String> ids=new ArrayList<>();
    /**
     * Purchase date as a yyyy-MM-dd string, sent as log_date; it starts as today and changes only
     * through checkData.
     */
    private String time;
    /**
     * Stays null until a staff member is picked with request code 17, so a save is refused until
     * then.
     */
    private Employees employees=null;
    /**
     * Filled either by the default-supplier lookup at startup or by a pick with request code 21.
     */
    private Suppliers suppliers=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Registers onSizeChange so the bottom bar hides or shows as the layout reports.
        layoutBac.setOnSizeChangedListenner(this);
        initTitle("采购");
        initOperator("采购记录");
        price.setText("单价");
        btnSave.setText("立即采购");
        supplierName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>供货商"));
        stockName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>仓库"));
        purchaseName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>采购人员"));
        timeName.setText(Html.fromHtml("<font color=\"#FF6464\">*</font>采购日期"));

        // Nested scrolling is off so the list scrolls together with the surrounding page rather
        // than on its own.
        LinearLayoutManager manager=new LinearLayoutManager(this);
        stockList.setHasFixedSize(true);
        stockList.setNestedScrollingEnabled(false);
        stockList.setLayoutManager(manager);
        adapter = new StockInAndPutAdapter(this, list, 4, null,this);
        stockList.setAdapter(adapter);

        //初始化采购日期
        time=DateUtil.interceptDateStr(System.currentTimeMillis(),"yyyy-MM-dd");
        timeValue.setText(time);

        // The warehouse and supplier lookups run asynchronously, so refreshUi first draws the
        // empty state of zero items and zero total with the save button greyed.
        getStock();
        getSuplier();
        refreshUi();
    }

    /**
     * 获取供货商
     */
    private void getSuplier() {
        DPUtils.getSuplier_default(this, new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The result is cast straight to Suppliers, and the failure case leaves the
                // supplier empty, which handleStock later reports.
                suppliers = (Suppliers) t;
                supplierValue.setText(suppliers.getSupplier_name());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }


    /**
     * 获取仓库
     */
    private void getStock() {
        DPUtils.getStocksInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                // Only a non-null store with a non-blank id lets a purchase be sent.
                store = (Store) t;
                stockValue.setText(store.getName());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    @Event(R.id.tv_operator)
    private void recordPurchase(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // Type 3 tells the record screen which kind of stock records to list.
        map.put("type", 3);
        openActivity(StockPurchaseRecordActivity.class, map);
    }


    @Event(R.id.btn_save)
    private void save(View view) {//保存立即采购
        if(list.size()>0){
            handleStock();
        }else{
            ToastUtil.showShort(this,"请选择商品");
        }
    }

    //采购处理
    private void handleStock() {
        if(store!=null && !StringUtils.isBlank(store.get_id())){
            if(time!=null && !StringUtils.isBlank(time)){
                if(employees!=null && !StringUtils.isBlank(employees.get_id())){
                    if(suppliers!=null && !StringUtils.isBlank(suppliers.get_id())){
                        getParam();
                    }else{
                        ToastUtil.showShort(this,"供货商为空,请选择供货商");
                    }
                }else{
                    ToastUtil.showShort(this,"采购人员为空,请选择采购人员");
                }
            }else{
                ToastUtil.showShort(this,"请选择时间");
            }
        }else{
            ToastUtil.showShort(this,"仓库ID为空,请点击仓库获取仓库");
        }
    }

    private void getParam() {
        // Builds the form body with indexed keys, so for two products it holds
        // product_items[0][_id], product_items[0][stock], product_items[0][cost] and the same
        // three keys with index 1.
        HashMap param = new HashMap<>();//参数如下:
        param.put("operater_id", employees.get_id());//操作人员
        param.put("shop_supplier_id", suppliers.get_id());//供货商ID
        if(list.size()>0){
            for(int i=0;i<list.size();i++){
                // Any product with quantity 0 stops the whole submission before anything is sent.
                if(list.get(i).getAddNum()==0){
                    ToastUtil.showShort(this,"商品数量为0");
                    return;
                }
                if(StringUtils.isBlank(list.get(i).getLast_cost()+"")){
                    ToastUtil.showShort(this,"商品价格为0");
                    return;
                }
                param.put("product_items[" + i + "][_id]", list.get(i).get_id());//商品ID
                param.put("product_items["+i+"][stock]",list.get(i).getAddNum());//商品数量
                param.put("product_items["+i+"][cost]",list.get(i).getLast_cost());//进货金额
            }
        }else{
            ToastUtil.showShort(this,"无商品");
            return;
        }
        param.put("log_date", time);//采购日期
        param.put("remark", remarksValue.getText().toString());//备注信息


        // The loading dialog is dismissed in both callbacks, before the response is parsed, so a
        // parse error still clears it.
        final Dialog dialog = DialogView.loadingDialog(this,"提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        // The store id goes in a separate map from the form fields.
        HashMap<String, String> params=new HashMap<>();
        params.put("store_id",store.get_id());
        HttpUtils.post(this, "/api/shop_products/add_shop_purchase", params, param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                dialog.dismiss();
                try {
                    // The response text is parsed as JSON first, and a JSONException is only
                    // printed, which leaves the user on this screen with no toast.
                    JSONObject jsonObject = new JSONObject(t.toString()) ;
                    ShopPurchaseBean shopPurchase = new Gson().fromJson(jsonObject.toString(), ShopPurchaseBean.class);
                    LogUtil.d(shopPurchase.getShop_purchase().toString());

                    //跳支付成功页面
                    HashMap<String, Object> map=new HashMap<>();
                    // Type 10 with the returned purchase record is passed to the success screen,
                    // and openActivityFinish also closes this activity so the order cannot be sent
                    // twice from it.
                    map.put("type",10);
                    map.put("purchase",shopPurchase.getShop_purchase());
                    openActivityFinish(InventoryPaySuccessActivity.class,map);

                    ToastUtil.showShort(getBaseContext(),"采购成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(getBaseContext(),"采购失败");
            }
        });

    }

    @Event(R.id.time_value)
    private void checkData(View view) {
        // The current time is passed for all three time arguments, and the returned Calendar is
        // cut to its date in the same yyyy-MM-dd form used at startup.
        Dialog timeSelectorCurrentDialog = DialogView.timeSelectorCurrentDialog(this, "选择时间", System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis(), new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                Calendar calendar = (Calendar) t;
                time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd");
                timeValue.setText(time);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        timeSelectorCurrentDialog.show();
        VdsAgent.showDialog(timeSelectorCurrentDialog);
    }

    @Event(R.id.purchase_value)
    private void checkStaff(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // The isCheckStaff flag asks the staff screen to return a chosen employee as the bean
        // extra, which onActivityResult reads under code 17.
        map.put("isCheckStaff", true);
        map.put("title", "选择采购人员");
        openActivityForResult(StaffManageActivity.class, map, 17);
    }

    @Event(R.id.supplier_value)
    private void checkSupplier(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isCheckSupplier", true);
        openActivityForResult(SupplierActivity.class, map, 21);
    }


    @Event(R.id.add_shop)
    private void add_shop(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("checkType", 2);        //商品管理
        // The current list is passed only when it is non-empty so the goods screen can show what
        // is already chosen; its result under code 20 replaces the whole list.
        if(list.size()>0)
            map.put("list", list);
        openActivityForResult(GoodsManageActivity.class, map, 20);
    }

    //选择结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the earlier choice stays.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 17) {//采购人员
            employees = (Employees) data.getSerializableExtra("bean");
            purchaseValue.setText(employees.getName());
        }

        if (requestCode == 19) {
            List<ShopProduct> shopProductList = (List<ShopProduct>) data.getExtras().getSerializable("list"); //商品list
            shopProductList.size();
        }

        // The list is cleared and refilled with exactly the returned products, then the totals are
        // redrawn before returning.
        if (requestCode == 20) {//所有商品(包含采购过来的商品)
            List<ShopProduct> shopProductList = (List<ShopProduct>) data.getExtras().getSerializable("list"); //商品list
            list.clear();
            if(list.size()==0){
                list.addAll(shopProductList);
                adapter.notifyDataSetChanged();

                refreshUi();
                return;
            }
            ids.clear();
            for(ShopProduct shopProduct:list){
                ids.add(shopProduct.get_id());
            }
            list = removeDuplicate(shopProductList);
            adapter.refresh(list,null);
        }

        if (requestCode == 21) {//供货商
            // The supplier comes back under the suppliers extra and overrides the default loaded
            // at startup.
            suppliers = (Suppliers) data.getExtras().getSerializable("suppliers");
            supplierValue.setText(suppliers.getSupplier_name());
        }
        // Runs after each successful pick so the totals and the save button state follow the
        // current list.
        refreshUi();
    }


    //去重新采购商品
    public List removeDuplicate(List<ShopProduct> list) {
        for(int i=0;i<list.size();i++){
            list.get(i).setAddNum(1);
            if(!ids.contains(list.get(i).get_id())){
                this.list.add(list.get(i));
            }
        }
        return this.list;
    }

    private void refreshUi() {//刷新UI
        //刷新商品数量和总价格
        if (list.size() > 0) {
            int count = 0;
            float allPrice = 0f;
            for (int i = 0; i < list.size(); i++) {
                allPrice += (list.get(i).getLast_cost())*(list.get(i).getAddNum());
                count += (list.get(i).getAddNum());
            }
            shopNum.setText("共"+count+"件，");
            shopPrice.setText("¥"+DataUtil.getIntFloat(allPrice));
        } else {
            shopNum.setText("共 0 件，");
            shopPrice.setText("¥ 0");
        }

        // An empty list shows the llBac placeholder and greys the save button, and save still
        // refuses an empty list with its own toast.
        if(list.size()==0){
            llBac.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llBac, View.VISIBLE);
            btnSave.setBackground(getResources().getDrawable(R.drawable.bac_solid_gray2));
        }else{
            llBac.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llBac, View.GONE);
            btnSave.setBackground(getResources().getDrawable(R.drawable.include_selector_btn));

        }
    }

    /**
     * 列表项点击：删除、改单价或改数量
     */
    @Override
    public void onclickStock(View v, int position, int type) {
        // Type 100 deletes the row at position, 1 edits its unit cost, and any other value edits
        // its quantity; v is cast to TextView so the dialog can write the new value straight into
        // the row.
        if(type==100){
            list.remove(position);
            adapter.notifyDataSetChanged();
            refreshUi();
        }else if(type==1){ //改价格
            dialog(1,this,"单价金额",DataUtil.getIntFloat(list.get(position).getLast_cost()),(TextView)v,list.get(position));
        }else{//改商品
            dialog(2,this,"商品数量",list.get(position).getAddNum()+"",(TextView)v,list.get(position));
        }
    }

    /**
     *
     * @param type 1改价格    2改商品数量
     */
    private void dialog(final int type,final Context mContext, String title, String value, final TextView view, final ShopProduct bean) {
        HashMap<String, Object> map = new HashMap<>();
        // The callback receives a map holding the entered text and the type, and the type given
        // here comes back to choose between a cost change and a quantity change.
        Dialog dialog = DialogView.inputAddAndLessDialog(mContext, title, value, type, -1, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                HashMap<String, Object> map= (HashMap<String, Object>) t;
                String text= (String) map.get("text");
                int getType= (int) map.get("type");
                // Blank text is rejected, and so is any text starting with 0, such as 05 or 0.5.
                if(StringUtils.isBlank(text)){
                    ToastUtil.showShort(mContext,"输入不能为空");
                    return;
                }else if(text.length()>0&&text.startsWith("0")){
                    if(getType==1)
                    ToastUtil.showShort(mContext,"金额不能以0开头");//金额,数量不能以0开头
                    else
                    ToastUtil.showShort(mContext,"数量不能以0开头");//金额,数量不能以0开头
                    return;
                }else{
                    if(getType==1){
                        // bean is the list element itself, so setting its cost or quantity changes
                        // the order directly, and the cost is rounded by getRoundFloat before it
                        // is stored.
                        bean.setLast_cost(DataUtil.getRoundFloat(Float.valueOf(text)));
                    }else{
                        bean.setAddNum(Integer.parseInt(text));
                    }
                    if(getType==1){
                        view.setText(DataUtil.getIntFloat(Float.valueOf(text.trim().toString())));
                    }else{
                        view.setText(text.toString());
                    }
                    // The adapter is notified and the totals recomputed so the summary follows the
                    // edit.
                    adapter.notifyDataSetChanged();
                    refreshUi();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, map);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        // The bottom bar with the save button is hidden while shown is true and restored when it
        // turns false, and each change is also reported to VdsAgent.
        if(shown){
            bottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(bottom, View.GONE);
        }else{
            bottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(bottom, View.VISIBLE);
        }
    }

}
