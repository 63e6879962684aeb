/*
 * Groups a shop discount, a user discount, a user rebate, a jia_yi_xian_discount entry and a list
 * of ConfigSetting items into one Serializable object. It only stores references: getters return
 * the same objects and list that were set, so changes made through them show in this instance.
 * Every field starts null, and no accessor checks for that, so callers must test before
 * dereferencing. Serializing it also needs each non-null nested object to be serializable.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class DiscountSetting implements Serializable{
    private ShopConfigDiscount shop_discount;
    private UserConfigDiscount user_discount;
    private UserConfigRebate user_rebate;
    private OtherConfigDiscount jia_yi_xian_discount;
    private List<ConfigSetting> other_set;

    public ShopConfigDiscount getShop_discount() {
        return shop_discount;
    }

    public void setShop_discount(ShopConfigDiscount shop_discount) {
        this.shop_discount = shop_discount;
    }

    public UserConfigDiscount getUser_discount() {
        return user_discount;
    }

    public void setUser_discount(UserConfigDiscount user_discount) {
        this.user_discount = user_discount;
    }

    public UserConfigRebate getUser_rebate() {
        return user_rebate;
    }

    public void setUser_rebate(UserConfigRebate user_rebate) {
        this.user_rebate = user_rebate;
    }

    public List<ConfigSetting> getOther_set() {
        return other_set;
    }

    public void setOther_set(List<ConfigSetting> other_set) {
        this.other_set = other_set;
    }

    public OtherConfigDiscount getJia_yi_xian_discount() {
        return jia_yi_xian_discount;
    }

    public void setJia_yi_xian_discount(OtherConfigDiscount jia_yi_xian_discount) {
        this.jia_yi_xian_discount = jia_yi_xian_discount;
    }

    /**
     * Builds its text from each nested object's own toString; a null field prints as null.
     */
    @Override
    public String toString() {
        return "DiscountSetting{" +
                "shop_discount=" + shop_discount +
                ", user_discount=" + user_discount +
                ", user_rebate=" + user_rebate +
                ", other_set=" + other_set +
                '}';
    }
}
