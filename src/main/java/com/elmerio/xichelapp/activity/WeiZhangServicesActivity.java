/*
 * Lets the user pick one service product item for the violations passed in by the intent, and
 * shows the price that results. onCreate reads the intent extras, then initView selects the first
 * item and wires the list. controlData then totals the selected violations against the chosen item
 * and creates or refreshes the adapter. Each list click changes the single selected item and
 * reruns controlData, and next forwards the chosen item with the received extras to
 * WeiZhangOrderActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.WeiZhangServiceAdapter;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

public class WeiZhangServicesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView tv_title;
    private ListView lv_weizhang_list;
    private TextView tv_price;
    private TextView tv_trade_sum;

    private Categorie categorie;
    private Product product;
    private ArrayList<Product_item> productItems;
    private Product_item productItem;
    private ArrayList<Violation> violations;

    private WeiZhangServiceAdapter adapter;
    private AutoViolation autoViolation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhang_services);

        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        product = (Product) getIntent().getSerializableExtra("product");
        // The product and its item list must be present: productItems is dereferenced here and its
        // first element is read in initView, so an empty list would throw.
        productItems = product.getProduct_items();
        violations = (ArrayList<Violation>) getIntent().getSerializableExtra("violations");
        autoViolation = (AutoViolation) getIntent().getSerializableExtra("autoViolation");

        // initView must run before controlData, because controlData reads productItem and initView
        // is what sets it.
        initView();
        controlData();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择服务类型");
        lv_weizhang_list = (ListView) findViewById(R.id.lv_weizhang_list);
        // The footer is added before controlData sets the adapter, and its row sits at position
        // productItems.size(), which onItemClick filters out.
        View view = View.inflate(this, R.layout.footview_weizhang_product_item_des, null);
        lv_weizhang_list.addFooterView(view);
        tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
        tv_price = (TextView) findViewById(R.id.tv_price);
        lv_weizhang_list.setOnItemClickListener(this);
        // Selects the first item by default so a price can be shown before any click.
        productItems.get(0).setSelected(true);
        productItem = productItems.get(0);
    }

    private void controlData() {
        //计算价格
        float fineSum = 0;
        float agencyFee = 0;
        for (int i = 0; i < violations.size(); i++) {
            Violation violation = violations.get(i);
            if (violation.isSelected()) {
                fineSum += violation.getFine();
                //代理费
                agencyFee += violation.getPoints() * productItem.getPoint_price();
            }
        }
        // The agency fee is shown only when it is non-zero. It is zero when no selected violation
        // has points or when the item's point_price is 0.
        if (agencyFee == 0) {
            tv_price.setText("罚款￥" + DataUtil.getIntFloat(fineSum) + "/服务费￥" + DataUtil.getIntFloat
                    (productItem.getPrice()));
        } else {
            tv_price.setText("罚款￥" + DataUtil.getIntFloat(fineSum) + "/服务费￥" + DataUtil.getIntFloat
                    (productItem.getPrice()) + "/代理费￥" + DataUtil.getIntFloat
                    (agencyFee));
        }
        // Continuing the example with an item price of 30, the total is 300 + 150 + 30 = 480.
        float trade_sum = fineSum + agencyFee + productItem.getPrice();
        tv_trade_sum.setText("合计：￥" + DataUtil.getIntFloat(trade_sum));

        // The adapter is built on the first call only, and later calls reuse it while the
        // selection flags change.
        if (adapter == null) {
            adapter = new WeiZhangServiceAdapter(this, productItems);
            lv_weizhang_list.setAdapter(adapter);
        } else {
            adapter.refresh(productItems);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        int size = productItems.size();
        // Positions at or past the item count belong to the footer, so they leave the selection
        // unchanged, though controlData still reruns.
        if (position < size) {
            productItem = productItems.get(position);
            // Clears every other item's flag so exactly one item stays selected.
            for (int i = 0; i < size; i++) {
                productItems.get(i).setSelected(position == i);
            }
        }
        controlData();
    }

    public void next(View v) {
        // Passes the chosen productItem rather than the whole product, and the violations go on
        // with the selection flags they arrived with.
        Intent intent = new Intent(this, WeiZhangOrderActivity.class);
        intent.putExtra("categorie", categorie);
        intent.putExtra("productItem", productItem);
        intent.putExtra("violations", violations);
        intent.putExtra("autoViolation", autoViolation);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
