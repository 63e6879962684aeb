/*
 * Describes one device as a bean: identity strings (_id, alias, name, unique_id), a thumbnail URL,
 * a numeric type and support value, the last heartbeat as a Created object, and the linked
 * Product. Two booleans, check and line, sit beside the data fields and are read and written
 * through isCheck/setCheck and isLine/setLine.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Devices implements Serializable {

    private String _id;
    private String alias;
    private String name;
    private String thumb_url;
    private String unique_id;
    private int type;
    /**
     * Held as an int rather than a boolean, so any number may be stored; 0 when unset.
     */
    private int is_support;
    /**
     * Timestamp as a Created object, null until set.
     */
    private Created device_last_heart_beat_time;
    /**
     * Product is held by reference and returned as is.
     */
    private Product product;
    /**
     * Both booleans default to false and change only through their setters.
     */
    private boolean check;
    private boolean line;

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

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }

    public Created getDevice_last_heart_beat_time() {
        return device_last_heart_beat_time;
    }

    public void setDevice_last_heart_beat_time(Created device_last_heart_beat_time) {
        this.device_last_heart_beat_time = device_last_heart_beat_time;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isLine() {
        return line;
    }

    public void setLine(boolean line) {
        this.line = line;
    }
}
