/*
 * A titled record with its _id.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionAwardInfo implements Serializable {

    private String title;
    /**
     * The leading underscore carries into get_id and set_id.
     */
    private String _id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
