/*
 * Lets the user pick which products of an order to refund. The order arrives as the serialized
 * "order" extra; its product items have their sale counts reset to zero, are sorted by product id
 * and are shown through RefundProductItemAdapter, which reports edits back through onChange. The
 * footer button passes the edited order on to RefundApplyctivity only when at least one item is
 * both selected and has a sale count above zero.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.RefundProductItemAdapter;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RefundPartActivity extends BaseActivity implements RefundProductItemAdapter.OnRefundProductItemChangeListener,View.OnClickListener {

    private ListView lv_product_item;
    private Button btn_foot;
    private TextView tv_title;
    private RefundProductItemAdapter adapter;
    private ArrayList<Product_item> product_items;
    private Orders order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_part);
        // initView reads this order's product items at once, so the "order" extra must always be
        // supplied.
        order = (Orders) getIntent().getSerializableExtra("order");
        initView();
    }

    private void initView() {
        tv_title =  (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择退款商品");

        lv_product_item = (ListView) findViewById(R.id.lv_product_item);
        // The footer is inflated with no parent and added as a list footer, so the confirm button
        // scrolls with the items instead of staying fixed.
        View foot = View.inflate(this,R.layout.include_foot_button,null);
        btn_foot = (Button) foot.findViewById(R.id.btn_foot);
        lv_product_item.addFooterView(foot);

        product_items = order.getProduct_items();
        for(int j =0;j<product_items.size();j++){
            // Zeroing every sale count means no quantity carried in with the order can satisfy the
            // check in onClick until the user sets one in the adapter.
            product_items.get(j).setSale(0);
        }
        // Sorting by each item's product id with compareTo keeps the items of the same product
        // next to each other in the list.
        Collections.sort(product_items, new Comparator<Product_item>() {
            @Override
            public int compare(Product_item o1, Product_item o2) {
                return o1.getProduct().get_id().compareTo(o2.getProduct().get_id());
            }
        });
        btn_foot.setOnClickListener(this);

        controlData();
    }

    private void controlData() {
        // The first call creates and attaches the adapter. Later calls, which come from onChange,
        // only hand the current list to refresh.
        if(adapter == null){
            adapter = new RefundProductItemAdapter(RefundPartActivity.this,product_items,this);
            lv_product_item.setAdapter(adapter);
        }else{
            adapter.refresh(product_items,this);
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_foot:
                boolean isCheck = false;
                // The loop has no early exit, but the result is the same: true as soon as any item
                // is selected with a sale count above 0.
                for(int i =0;i<product_items.size();i++){
                    if(product_items.get(i).isSelected() && product_items.get(i).getSale() > 0){
                        isCheck = true;
                    }
                }
                if(!isCheck){
                    ToastUtil.showShort(RefundPartActivity.this,"请选择退款商品");
                    return;
                }
                // Writes the edited list back into the order so the next screen receives the
                // selections and sale counts.
                order.setProduct_items(product_items);
                Intent intent = new Intent(RefundPartActivity.this,RefundApplyctivity.class);
                intent.putExtra("type",1);
                intent.putExtra("order", order);
                startActivity(intent);
                AnimUtil.leftOut(RefundPartActivity.this);
                break;
        }
    }

    @Override
    public void onChange(ArrayList<Product_item> data) {
        // Adopts the list the adapter reports as changed, so the button check and the forwarded
        // order use the edited data.
        this.product_items = data;
        controlData();
    }

    public void back(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(RefundPartActivity.this);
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
