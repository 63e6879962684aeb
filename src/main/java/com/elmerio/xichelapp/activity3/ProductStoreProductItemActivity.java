/*
 * Lists the product items passed in the intent extra "productItems" under an "applicable products"
 * title, after setting each item's sale value to 0.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ProductStoreItemAdapter;
import com.elmerio.xichelapp.entity.Product_item;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_store_product_item)
public class ProductStoreProductItemActivity extends BaseActivity {
    @ViewInject(R.id.lv_product_items)
    private ListView lv_product_items;

    private ArrayList<Product_item> productItems;
    private ProductStoreItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productItems = (ArrayList<Product_item>) getIntent().getSerializableExtra("productItems");
        initView();
        controlView();
    }

    private void initView() {
        initTitle("适用商品");
    }

    private void controlView() {
        // Every item gets setSale(0) before the adapter is built, so the adapter sees sale 0 on
        // every item.
        for (int i = 0; i < productItems.size(); i++) {
            productItems.get(i).setSale(0);
        }

        adapter = new ProductStoreItemAdapter(this, productItems);
        lv_product_items.setAdapter(adapter);
    }
}
