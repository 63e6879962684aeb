/*
 * Holds a list of suppliers, a single supplier and an int rt, each stored and read independently
 * through its own getter and setter. Nothing ties the single supplier to the list, and either one
 * may stay null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopSuppliers implements Serializable{

    /*供货商接口*/
    private List<Suppliers> shop_suppliers;

    private Suppliers shop_supplier;

    private int rt;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public List<Suppliers> getShop_suppliers() {
        return shop_suppliers;
    }

    public void setShop_suppliers(List<Suppliers> shop_suppliers) {
        this.shop_suppliers = shop_suppliers;
    }

    public Suppliers getShop_supplier() {
        return shop_supplier;
    }

    public void setShop_supplier(Suppliers shop_supplier) {
        this.shop_supplier = shop_supplier;
    }
}
