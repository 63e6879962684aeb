/*
 * Minimal, non-serializable pair of a coupon id and a title, with getters and setters and no other
 * coupon data.
 */
package com.elmerio.xichelapp.entity;

public class CouponForUpload {

    private String _id;
    private String title;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
