/*
 * Groups the insurance discount configuration into a shop discount section, a user discount
 * section, a user rebate section and a list of other settings. It has plain get/set pairs, and
 * toString prints each part through its own toString, with unset parts as null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class InsuranceDiscountConfig implements Serializable {
    private ShopConfigDiscount shop_discount;

    private UserConfigDiscount user_discount;

    private UserConfigRebate user_rebate;

    /**
     * The setter stores the given list and the getter returns that same instance, so changes
     * through either reference are shared. It may also be null.
     */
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

    @Override
    public String toString() {
        return "InsuranceDiscountConfig{" +
                "shop_discount=" + shop_discount +
                ", user_discount=" + user_discount +
                ", user_rebate=" + user_rebate +
                ", other_set=" + other_set +
                '}';
    }
}
