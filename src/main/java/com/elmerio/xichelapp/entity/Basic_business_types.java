/*
 * Holds one business type record as plain fields and turns a JSON array into a list of them with
 * Gson. Gson fills the fields by their own names, so each field name has to match its JSON key; a
 * renamed field is simply left at its default with no error. Business keeps one of these in its
 * type field, stores it as JSON text in type_json, and reads its alias to choose or drop services.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Serializable so instances can go through Java serialization; every field here is a primitive or
 * a String, so no other type has to be Serializable for that to work.
 */
public class Basic_business_types implements Serializable {
    private String _id;
    private String name;
    private String name_py;
    /**
     * Business compares this against fixed strings such as others_with_card and wash_normal_car to
     * filter services; a null alias matches none of them.
     */
    private String alias;
    private boolean is_deletable;
    private boolean is_name_editable;
    private boolean is_price_editable;
    private int basic_type;
    private String basic_name;
    private String description;
    private String advice_business_name;
    private float advice_price;
    private float advice_min_price;
    private float advice_max_price;

    @Override
    public String toString() {
        return "Basic_business_types{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", name_py='" + name_py + '\'' +
                ", alias='" + alias + '\'' +
                ", is_deletable=" + is_deletable +
                ", is_name_editable=" + is_name_editable +
                ", is_price_editable=" + is_price_editable +
                ", basic_type=" + basic_type +
                ", description='" + description + '\'' +
                ", advice_business_name='" + advice_business_name + '\'' +
                ", advice_price=" + advice_price +
                ", advice_min_price=" + advice_min_price +
                ", advice_max_price=" + advice_max_price +
                '}';
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdvice_business_name() {
        return advice_business_name;
    }

    public void setAdvice_business_name(String advice_business_name) {
        this.advice_business_name = advice_business_name;
    }

    public float getAdvice_price() {
        return advice_price;
    }

    public void setAdvice_price(float advice_price) {
        this.advice_price = advice_price;
    }

    public float getAdvice_min_price() {
        return advice_min_price;
    }

    public void setAdvice_min_price(float advice_min_price) {
        this.advice_min_price = advice_min_price;
    }

    public float getAdvice_max_price() {
        return advice_max_price;
    }

    public void setAdvice_max_price(float advice_max_price) {
        this.advice_max_price = advice_max_price;
    }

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Named after the field rather than isDeletable; Gson reads and writes the field directly, so
     * getter names play no part in parsing.
     */
    public boolean is_deletable() {
        return is_deletable;
    }

    public void setIs_deletable(boolean is_deletable) {
        this.is_deletable = is_deletable;
    }

    public boolean is_name_editable() {
        return is_name_editable;
    }

    public void setIs_name_editable(boolean is_name_editable) {
        this.is_name_editable = is_name_editable;
    }

    public boolean is_price_editable() {
        return is_price_editable;
    }

    public void setIs_price_editable(boolean is_price_editable) {
        this.is_price_editable = is_price_editable;
    }

    public int getBasic_type() {
        return basic_type;
    }

    public void setBasic_type(int basic_type) {
        this.basic_type = basic_type;
    }

    public String getBasic_name() {
        return basic_name;
    }

    public void setBasic_name(String basic_name) {
        this.basic_name = basic_name;
    }

    /**
     * Does not use this instance. Serialises the array back to text and parses it; the anonymous
     * TypeToken subclass keeps the ArrayList<Basic_business_types> element type that erasure would
     * lose, so Gson builds real objects instead of maps. An empty array gives an empty list, a
     * null array throws from toString, and a value that does not fit a field's type makes Gson
     * throw.
     */
    public ArrayList<Basic_business_types> getBasicBussinessTypeByJsonArr(JSONArray array) {
        String jsonArr = array.toString();
        Gson gson = new Gson();
        return gson.fromJson(jsonArr, new TypeToken<ArrayList<Basic_business_types>>() {
        }.getType());
    }

    /**
     * 获取系统基础类型
     */
    @Deprecated
    public Basic_business_types getSystemBussType() {
        return  null;
    }
}
