/*
 * Wraps a result holding an rt code, a single ShopProduct, a list of ShopProduct items and totals
 * for price, stock and count. total_price is a Float and may be null, unlike the int fields, which
 * default to 0.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc： 产品
 **/
public class ShopProductBean implements Serializable {
    private int rt;
    private ShopProduct product;
    private List<ShopProduct> shop_product_items;

    private Float total_price;
    private int total_stock;
    private int total;

    public int getTotal_stock() {
        return total_stock;
    }

    public void setTotal_stock(int total_stock) {
        this.total_stock = total_stock;
    }

    public Float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(Float total_price) {
        this.total_price = total_price;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public ShopProduct getProduct() {
        return product;
    }

    public void setProduct(ShopProduct product) {
        this.product = product;
    }

    public List<ShopProduct> getShop_product_items() {
        return shop_product_items;
    }

    public void setShop_product_items(List<ShopProduct> shop_product_items) {
        this.shop_product_items = shop_product_items;
    }

    /**
     * Alias for getShop_product_items; both names read and write the same list field, so either
     * pair can be used and they never disagree.
     */
    public List<ShopProduct> getShop_products() {
        return shop_product_items;
    }

    public void setShop_products(List<ShopProduct> shop_product_items) {
        this.shop_product_items = shop_product_items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
