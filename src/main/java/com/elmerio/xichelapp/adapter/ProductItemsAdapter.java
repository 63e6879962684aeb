package com.elmerio.xichelapp.adapter;

import android.content.Context;

import com.elmerio.xichelapp.entity.Product_item;

import java.util.ArrayList;

/**
 * The product rows of an order's detail page, the same adapter as OrderProductAdapter under the
 * name the order-detail helpers use.
 */
public class ProductItemsAdapter extends OrderProductAdapter {

    public ProductItemsAdapter(Context context, ArrayList<Product_item> product_items) {
        super(context, product_items);
    }
}
