package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.entity.ShopProduct;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The goods ticked while choosing products, kept across the list and its search.
 */
public class GoodsSelectList {
    private static GoodsSelectList instance;
    private final ArrayList<ShopProduct> selectList = new ArrayList<>();

    public static synchronized GoodsSelectList getIntance() {
        if (instance == null) {
            instance = new GoodsSelectList();
        }
        return instance;
    }

    public ArrayList<ShopProduct> getSelectList() {
        return selectList;
    }

    /** Adds the product (once) when selected, removes it (matched by id) when not. */
    public void setSelect(ShopProduct product, boolean selected) {
        Iterator<ShopProduct> it = selectList.iterator();
        boolean present = false;
        while (it.hasNext()) {
            ShopProduct p = it.next();
            if (p == product || (p.get_id() != null && p.get_id().equals(product.get_id()))) {
                if (selected) {
                    present = true;
                } else {
                    it.remove();
                }
            }
        }
        if (selected && !present) {
            selectList.add(product);
        }
    }
}
