package com.elmerio.xichelapp.adapter;

import android.content.Context;

import com.elmerio.xichelapp.entity.Categorie;

import java.util.ArrayList;

/**
 * Product categories in a grid: each category's picture (a url, or "drawable://id") and name,
 * shown as ProductGridViewAdapter shows them.
 */
public class ProductsCategoryAdapter extends ProductGridViewAdapter {

    public ProductsCategoryAdapter(Context context, ArrayList<Categorie> categories) {
        super(context, categories);
    }
}
