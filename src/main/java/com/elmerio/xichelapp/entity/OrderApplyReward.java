/*
 * Serializable record of an id, an image URL and an automatic audit status code, with plain
 * accessors and a toString that prints all three.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class OrderApplyReward implements Serializable {

    private String _id;
    private String image_url;
    /**
     * Integer code that this class does not interpret; it reads 0 until set.
     */
    private int auto_audit_status;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getAuto_audit_status() {
        return auto_audit_status;
    }

    public void setAuto_audit_status(int auto_audit_status) {
        this.auto_audit_status = auto_audit_status;
    }

    @Override
    public String toString() {
        return "OrderApplyReward{" +
                "_id='" + _id + '\'' +
                ", image_url='" + image_url + '\'' +
                ", auto_audit_status=" + auto_audit_status +
                '}';
    }
}
