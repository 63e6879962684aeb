/*
 * Holds one purchase record: supplier, shop, barcode, amount, operator, order, remark, product
 * items, times and several int flags, plus an isCheck boolean. Values are stored as set without
 * validation, and the int flags start at 0. The product item list is returned and stored by
 * reference, so edits made through the getter change this record.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @desc： 进货管理
 **/
public class ShopPurchase implements Serializable {
    private String _id;
    private Suppliers shop_supplier;
    private Shop shop;
    private String barcode;
    /**
     * A Float, so an unset amount is null, and unboxing it into a float would throw
     * NullPointerException.
     */
    private Float amount;
    private Employees operater;
    private Order order;
    private String remark;
    private List<ShopProduct> product_items;

    private Created created;
    /**
     * is_canceled, has_paid, entry_store and is_original are ints, not booleans, so any int value
     * is accepted and none is checked.
     */
    private int is_canceled;
    private int has_paid;
    private Created log_time;
    /**
     * Unlike the int flags, a plain boolean that defaults to false.
     */
    private boolean isCheck;
    private int entry_store;
    private int is_original;

    public int getEntry_store() {
        return entry_store;
    }

    public void setEntry_store(int entry_store) {
        this.entry_store = entry_store;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Suppliers getShop_supplier() {
        return shop_supplier;
    }

    public void setShop_supplier(Suppliers shop_supplier) {
        this.shop_supplier = shop_supplier;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Employees getOperater() {
        return operater;
    }

    public void setOperater(Employees operater) {
        this.operater = operater;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ShopProduct> getProduct_items() {
        return product_items;
    }

    public void setProduct_items(List<ShopProduct> product_items) {
        this.product_items = product_items;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public int getIs_canceled() {
        return is_canceled;
    }

    public void setIs_canceled(int is_canceled) {
        this.is_canceled = is_canceled;
    }

    public int getHas_paid() {
        return has_paid;
    }

    public void setHas_paid(int has_paid) {
        this.has_paid = has_paid;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    public Created getLog_time() {
        return log_time;
    }

    public void setLog_time(Created log_time) {
        this.log_time = log_time;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Prints only product_items, so the other fields do not appear in its output.
     */
    @Override
    public String toString() {
        return "ShopPurchase{" +
                "product_items=" + product_items +
                '}';
    }
}
