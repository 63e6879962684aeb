/*
 * An id, display name and username, all strings that stay null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CouponUser implements Serializable {

    private String _id;
    private String name;
    private String username;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
