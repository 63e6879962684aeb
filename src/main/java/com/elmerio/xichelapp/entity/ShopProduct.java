/*
 * Holds one product record: id, name, barcode, brand and unit strings, int codes, prices and
 * costs, stock counts, several quantity fields, and nested metadata, a nested product and a list
 * of employees. addNum, isClicked and checked sit beside the record fields and are set the same
 * way. Every accessor reads or writes its field directly, and no total, stock or commission value
 * is computed here, so callers keep related fields consistent themselves.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A product (goods) of the shop's own stock, as listed, stocked, bought in and sold.
 */
public class ShopProduct implements Serializable {

    private String _id;
    private String name;
    private String barcode;
    private String brand;
    private String unit;
    private int type;
    private int is_forbidden;
    /**
     * price, cost and last_cost are primitive floats, so an unset one reads 0.0 rather than null.
     */
    private float price;
    private float cost;
    private float last_cost;
    /**
     * min_cost and max_cost are boxed Float, so they can be null to show that no value is set.
     * Unboxing a null one, as in float f = getMin_cost(), throws NullPointerException.
     */
    private Float min_cost;
    private Float max_cost;
    /**
     * total_cost and total_price are stored, not derived, because no setter here updates them. On
     * a new object, after setPrice(5.0f) and setQuantity(3), getTotal_price() still returns 0.0.
     */
    private float total_cost;
    private float total_price;
    /**
     * commission_type is an int code and commission_value a float; nothing here reads one to
     * decide how the other is used.
     */
    private int commission_type;
    private float commission_value;
    /**
     * stock, lock_stock and stock_warning are independent ints with no check between them, so
     * lock_stock may exceed stock and none of them is kept non-negative.
     */
    private int stock;
    private int lock_stock;
    private int stock_warning;
    /**
     * The four quantity fields are separate counts; changing one never updates another.
     */
    private int quantity;
    private int original_quantity;
    private int final_quantity;
    private int order_quantity;
    /**
     * An int flag that reads 0 when unset.
     */
    private int need_entry;
    /**
     * The getters and setters for metadata and shop_employees pass list references as they are, so
     * callers share those lists with this object.
     */
    private List<Metadata> metadata;
    /**
     * A nested object of this same class. Java serialization writes it along with this object, and
     * a reference back to an object already written is stored as a back-reference, not written
     * again.
     */
    private ShopProduct product_item;
    private List<Employees> shop_employees;
    /**
     * addNum and isClicked are ints and checked is a boolean; they default to 0 and false.
     */
    private int addNum;
    private int isClicked;
    private boolean checked;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_forbidden() {
        return is_forbidden;
    }

    public void setIs_forbidden(int is_forbidden) {
        this.is_forbidden = is_forbidden;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public float getLast_cost() {
        return last_cost;
    }

    public void setLast_cost(float last_cost) {
        this.last_cost = last_cost;
    }

    public Float getMin_cost() {
        return min_cost;
    }

    public void setMin_cost(Float min_cost) {
        this.min_cost = min_cost;
    }

    public Float getMax_cost() {
        return max_cost;
    }

    public void setMax_cost(Float max_cost) {
        this.max_cost = max_cost;
    }

    public float getTotal_cost() {
        return total_cost;
    }

    public void setTotal_cost(float total_cost) {
        this.total_cost = total_cost;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public int getCommission_type() {
        return commission_type;
    }

    public void setCommission_type(int commission_type) {
        this.commission_type = commission_type;
    }

    public float getCommission_value() {
        return commission_value;
    }

    public void setCommission_value(float commission_value) {
        this.commission_value = commission_value;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getLock_stock() {
        return lock_stock;
    }

    public void setLock_stock(int lock_stock) {
        this.lock_stock = lock_stock;
    }

    public int getStock_warning() {
        return stock_warning;
    }

    public void setStock_warning(int stock_warning) {
        this.stock_warning = stock_warning;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getOriginal_quantity() {
        return original_quantity;
    }

    public void setOriginal_quantity(int original_quantity) {
        this.original_quantity = original_quantity;
    }

    public int getFinal_quantity() {
        return final_quantity;
    }

    public void setFinal_quantity(int final_quantity) {
        this.final_quantity = final_quantity;
    }

    public int getOrder_quantity() {
        return order_quantity;
    }

    public void setOrder_quantity(int order_quantity) {
        this.order_quantity = order_quantity;
    }

    public int getNeed_entry() {
        return need_entry;
    }

    public void setNeed_entry(int need_entry) {
        this.need_entry = need_entry;
    }

    public List<Metadata> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<Metadata> metadata) {
        this.metadata = metadata;
    }

    public ShopProduct getProduct_item() {
        return product_item;
    }

    public void setProduct_item(ShopProduct product_item) {
        this.product_item = product_item;
    }

    public List<Employees> getShop_employees() {
        return shop_employees;
    }

    public void setShop_employees(List<Employees> shop_employees) {
        this.shop_employees = shop_employees;
    }

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public int getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(int isClicked) {
        this.isClicked = isClicked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
