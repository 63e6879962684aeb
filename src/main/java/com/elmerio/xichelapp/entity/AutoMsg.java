/*
 * Six string fields, all null until set. No setter fills in any other field, so the id, name and
 * each of the brand, series and model fields must be set separately by whoever builds the object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A car brand, series or model as attached to a car: id, name and the names above it.
 */
public class AutoMsg implements Serializable {

    private String _id;
    /**
     * This entry's own name, kept apart from brand_name, series_name and model_name.
     */
    private String name;
    private String brand_name;
    private String brand_logo;
    private String series_name;
    private String model_name;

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

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }
}
