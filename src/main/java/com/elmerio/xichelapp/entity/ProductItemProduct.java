/*
 * Identifies one product by _id, alias, name and brand, and links it to a Categorie.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ProductItemProduct implements Serializable {

    /**
     * The leading underscore carries into get_id and set_id.
     */
    private String _id;
    private String alias;
    private String name;
    private String brand;
    /**
     * An object reference that is null until set, so code reading getCategory must check it before
     * use.
     */
    private Categorie category;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Categorie getCategory() {
        return category;
    }

    public void setCategory(Categorie category) {
        this.category = category;
    }
}
