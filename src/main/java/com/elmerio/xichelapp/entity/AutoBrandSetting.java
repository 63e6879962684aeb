package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A car brand setting: id, brand name and brand logo, all strings that stay null until set.
 * Nothing here checks or links them.
 */
public class AutoBrandSetting implements Serializable {

    private String _id;
    private String brand_name;
    private String brand_logo;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }
}
