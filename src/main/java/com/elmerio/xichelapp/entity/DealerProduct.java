/*
 * Holds two string ids, _id and dealer_id, each null until set; the accessors read and overwrite
 * them directly.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DealerProduct implements Serializable {

    private String _id;
    private String dealer_id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }
}
