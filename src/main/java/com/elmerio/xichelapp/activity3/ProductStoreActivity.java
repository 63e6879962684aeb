/*
 * Shows the product stores passed in the intent extra productStores. controlData shows a no-data
 * page when the extra is missing or empty. Otherwise it marks each store usable only when its
 * selectCnt is above zero, then creates the adapter on the first call or refreshes it on later
 * calls.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopProductStoreAdapter;
import com.elmerio.xichelapp.entity.ProductStore;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_store)
public class ProductStoreActivity extends BaseLoadActivity {
    @ViewInject(R.id.lv_shop_product_store)
    private ListView lv_shop_product_store;
    private ShopProductStoreAdapter adapter;
    private ArrayList<ProductStore> productStores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productStores = (ArrayList<ProductStore>) getIntent().getSerializableExtra("productStores");
        initView();
        controlData();
    }

    private void initView() {
        initTitle("机油池");
    }

    private void controlData() {
        if (productStores == null || productStores.isEmpty()) {
            loadFail("暂无数据", "没有机油池数据！", null, null);
        } else {
            for (int i = 0; i < productStores.size(); i++) {
                // A selectCnt of 0 or below marks the store unusable; a count of 2, for example,
                // marks it usable.
                productStores.get(i).setCanUse(productStores.get(i).getSelectCnt() > 0);
            }
            loadSuccess();
            if (adapter == null) {
                adapter = new ShopProductStoreAdapter(this, productStores);
                lv_shop_product_store.setAdapter(adapter);
            } else {
                adapter.refresh(productStores);
            }
        }
    }

    @Event(value = R.id.lv_shop_coupons, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id
    ) {

    }
}
