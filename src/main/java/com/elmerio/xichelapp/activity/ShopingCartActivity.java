/*
 * Shows the shopping cart: each time the screen resumes it loads the cart items, sorts them by
 * category id, binds them to the list adapter and totals the cost of the selected items. Loading,
 * adapter changes and the select-all toggle all post message 0 to the handler, which redraws the
 * list and the total on the handler's thread. The adapter reports edits through onChange and a
 * blocking message through onWarn, which the order button checks before it groups the selected
 * items per category and tests purchase limits. On pause a copy of the list is saved on a
 * background thread.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.ProductSubmitActivity;
import com.elmerio.xichelapp.adapter.ProductItemAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ShopingCartActivity extends BaseActivity implements View.OnClickListener,ProductItemAdapter.OnProductItemChangeListener{
    /**
     * The list the screen shows. Loads and adapter changes replace it as a whole, and controlData
     * sorts it in place.
     */
    private ArrayList<Product_item> product_items=new ArrayList<>();
    private RelativeLayout layout_empty;
    private TextView tv_title,tv_more,tv_price_all;
    private ListView lv_product_item;
    private RelativeLayout relativeLayout;
    private Categorie categorie;
    private ImageView iv_all;
    private RelativeLayout layout_checkbox_all;
    private TouchImageButton btn_order;
    private  ProductItemAdapter adapter;
    /**
     * Last message from the adapter's onWarn. While it is non-blank, ordering is blocked; only a
     * later onWarn call can change it.
     */
    private String warn;
    /**
     * Passed to the adapter on every bind; 0 shows the total-and-order bar, 1 hides it.
     */
    private int state;//编辑状态 1 开启
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Rebuilds the cart view on the thread that created this handler. For an empty list
            // the empty layout is shown as well.
            switch (msg.what){
                case 0:
                    if(product_items.isEmpty()){
                        layout_empty.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(layout_empty, View.VISIBLE);
                        controlData();
                        controlAll();
                    }else {
                        layout_empty.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(layout_empty, View.GONE);
                        controlData();
                        controlAll();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoping_cart);
        // Null when the caller sends no such extra; it is only forwarded to the submit screen.
        categorie=(Categorie) getIntent().getSerializableExtra("categorie");
        initView();
    }

    /**
     * Only binds views and listeners; the list is filled later, from onResume.
     */
    private void initView(){
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_more=(TextView)findViewById(R.id.tv_more);
        lv_product_item=(ListView)findViewById(R.id.lv_product_item);
        relativeLayout=(RelativeLayout)findViewById(R.id.relativeLayout);
        layout_empty=(RelativeLayout)findViewById(R.id.layout_empty);
        iv_all=(ImageView)findViewById(R.id.iv_all);
        tv_price_all=(TextView)findViewById(R.id.tv_price_all);
        btn_order=(TouchImageButton)findViewById(R.id.btn_order);
        layout_checkbox_all=(RelativeLayout)findViewById(R.id.layout_checkbox_all);

        tv_title.setText("购物车");
        tv_more.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_more, View.VISIBLE);
        tv_more.setText("编辑");
        tv_more.setOnClickListener(this);
        btn_order.setOnClickListener(this);
        layout_checkbox_all.setOnClickListener(this);
    }

    /**
     * On success the list is replaced by the result, or by an empty list when the result is null;
     * on failure the current list and view stay as they are.
     */
    public void getData(){
        new Product_item().getProductItems(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                product_items=new ArrayList<>();
                if(o!=null)product_items = (ArrayList<Product_item>) o;
                handler.sendEmptyMessage(0);
            }
            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void controlData() {
        // Sorting by category id keeps items of one category next to each other. A pair whose
        // product or category lookup throws compares as equal.
        Collections.sort(product_items, new Comparator<Product_item>() {
            @Override
            public int compare(Product_item left, Product_item right) {
                try {
                    return left.getProduct().getCategory().get_id().compareTo(right.getProduct().getCategory().get_id());
                } catch (Exception e) {
                }
                return 0;
            }
        });
        // The adapter is created once; later calls hand it the re-sorted list and the current
        // mode.
        if(adapter==null){
            adapter=new ProductItemAdapter(this,product_items,state,this);
            lv_product_item.setAdapter(adapter);
        }else{
            adapter.refresh(product_items,state,this);
        }
    }

    /**
     * Adds up the cost of the selected items and lights the select-all icon only when no item is
     * unselected. Example: selected costs 12.5 and 7.5 plus one unselected item give 20.0 and an
     * unlit icon; an empty list gives 0.0 with the icon lit.
     */
    private void controlAll(){
        float price=0;
        boolean is_on=false;
        for (int i = 0; i < product_items.size(); i++) {
            Product_item product_item = product_items.get(i);
            if(product_item.isSelected()){
                price=price+product_item.getCost();
            }else{
                is_on=true;
            }
        }
        iv_all.setSelected(!is_on);
        tv_price_all.setText(Html.fromHtml("合计：<font color=\"#F02b2b\">¥"+price+"</font>"));

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_checkbox_all:
                for (int i = 0; i < product_items.size(); i++) {
                    // Sets every item to the opposite of the icon's current state: if all were
                    // selected they are all cleared, otherwise all become selected.
                    product_items.get(i).setSelected(!iv_all.isSelected());
                }
                handler.sendEmptyMessage(0);
                break;
            case R.id.tv_more:
                // Only the list is rebound here, so the total is not recomputed when the mode
                // changes.
                if(state==0){
                    state=1;
                    tv_more.setText("完成");
                    relativeLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(relativeLayout, View.GONE);
                }else{
                    state=0;
                    tv_more.setText("编辑");
                    relativeLayout.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(relativeLayout, View.VISIBLE);
                }
                controlData();
                break;
            case R.id.btn_order:
                // A pending adapter warning stops the order before any other check.
                if(!StringUtils.isBlank(warn)){
                    ToastUtil.showShort(ShopingCartActivity.this,warn);
                    return;
                }
                ArrayList<Product_item> items=new ArrayList<>();
                for (int i = 0; i <product_items.size() ; i++) {
                    if (product_items.get(i).isSelected()){
                        items.add(product_items.get(i));
                    }
                }
                if (items.isEmpty()){
                    ToastUtil.showShort(this,"请选择商品");
                   return;
                }
                // Groups the selected items by category id so that limits are checked per
                // category. An exception while grouping or looking up limits ends the checks
                // early, and the code falls through to building the order.
                try {
                    Map<String,ArrayList<Product_item>> maps=new HashMap<>();
                    for (int i = 0; i < items.size(); i++) {
                        if(maps.get(items.get(i).getProduct().getCategory().get_id())==null){
                            ArrayList<Product_item> new_item=new ArrayList<>();
                            new_item.add(items.get(i));
                            maps.put(items.get(i).getProduct().getCategory().get_id(),new_item);
                        }else{
                            maps.get(items.get(i).getProduct().getCategory().get_id()).add(items.get(i));
                        }
                    }
                    for(String key:maps.keySet()){
                        // Shadows the field: inside this loop it holds the items of one category.
                        ArrayList<Product_item> product_items=maps.get(key);
                        int sale=0;
                        for (int i = 0; i <product_items.size() ; i++) {
                            // Total quantity for the category. Example: items with sale 2 and
                            // count 3, plus sale 1 and count 4, give 10, which is then compared
                            // with each limit.
                            sale=sale+ product_items.get(i).getSale()*product_items.get(i).getCalculate_cnt();
                        }
                        Categorie categorie=new Categorie();
                        categorie.set_id(key);
                        // Indexes 0 and 1 are upper limits, checked only when positive; the
                        // messages name them as the monthly and the single-purchase limit. Index 2
                        // is a minimum and is always checked.
                        float[] limits = categorie._getLimitParams();
                        if(limits[0]>0&&sale >limits[0]){
                            ToastUtil.showShort(this,"已超过当月购买上限，当前上限为"+limits[0]+"升");
                            return;
                        }
                        if(limits[1]>0&&sale >limits[1]){
                            ToastUtil.showShort(this,"已超过该商品单次够买上限，购买上限为"+limits[1]+"升");
                            return;
                        }
                        if(sale <limits[2]){
                            ToastUtil.showShort(this,"已超过该商品单次够买下限，购买下限为"+limits[2]);
                            return;
                        }
                    }

                }catch (Exception e){
                }
                Orders orders=new Orders();
                orders.setProduct_items(items);
                // Creation time in whole seconds since the epoch.
                orders.setCreated(System.currentTimeMillis()/1000);
                Intent intent=new Intent(this, ProductSubmitActivity.class);
                intent.putExtra("categorie",categorie);
                intent.putExtra("order",orders);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
        }
    }

    @Override
    public void onChange(ArrayList<Product_item> product_items) {
        // Adopts the adapter's list as the cart and redraws, which also re-sorts it and recomputes
        // the total.
        this.product_items=product_items;
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onWarn(String msg) {
        this.warn=msg;
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so returning from another screen refreshes the cart through
        // getProductItems.
        getData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A shallow copy, so later sorting or replacement of the field does not change what the
        // thread iterates; the items themselves are shared.
        final ArrayList<Product_item> items=product_items==null?null:new ArrayList<>(product_items);
        new Thread(){
            @Override
            public void run() {
                // Saves each item off the main thread. The list stays empty if no load ever
                // succeeded.
                if(items!=null){
                    for (int i = 0; i < items.size(); i++) {
                        new Product_item().save(items.get(i));
                    }
                }
            }
        }.start();
        super.onPause();
    }


}
