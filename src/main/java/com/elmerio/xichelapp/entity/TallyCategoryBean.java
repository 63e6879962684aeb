/*
 * Carries an rt int together with one TallyCategory and a list of shop TallyCategory entries, all
 * through plain accessors. The list is stored and returned as given and is null until set.
 */
package com.elmerio.xichelapp.entity;

import java.util.List;

public class TallyCategoryBean {

    private int rt;

    private TallyCategory tally_category;
    private List<TallyCategory> shop_categories;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public TallyCategory getTally_category() {
        return tally_category;
    }

    public void setTally_category(TallyCategory tally_category) {
        this.tally_category = tally_category;
    }

    public List<TallyCategory> getShop_categories() {
        return shop_categories;
    }

    public void setShop_categories(List<TallyCategory> shop_categories) {
        this.shop_categories = shop_categories;
    }

}
