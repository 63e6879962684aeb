/*
 * Serializable record that links a Shop to a UserAuto and carries a list of ShopMarketing entries,
 * an id and an int selected value. Each field has a plain getter and setter, and toString prints
 * all fields except selected.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAuto implements Serializable {

    private String _id;
    private Shop shop;
    private UserAuto user_auto;
    private ArrayList<ShopMarketing> shop_marketings;
    /**
     * An int, not a boolean as in ServiceTimeSection, so any int value can be stored. It defaults
     * to 0.
     */
    private int selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller show up in this
     * object.
     */
    public ArrayList<ShopMarketing> getShop_marketings() {
        return shop_marketings;
    }

    public void setShop_marketings(ArrayList<ShopMarketing> shop_marketings) {
        this.shop_marketings = shop_marketings;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // selected is left out, so two objects that differ only in selected print the same text.
        return "ShopAuto{" +
                "_id='" + _id + '\'' +
                ", shop=" + shop +
                ", user_auto=" + user_auto +
                ", shop_marketings=" + shop_marketings +
                '}';
    }
}
