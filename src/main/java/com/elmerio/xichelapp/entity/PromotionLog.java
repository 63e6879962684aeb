/*
 * One logged promotion item: its _id, a type code, a description and the time it was Created.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionLog implements Serializable {

    private String _id;
    private int type;
    private String description;
    /**
     * A Created object rather than a long like Order.created. It is null until set, so check it
     * before reading its parts.
     */
    private Created created;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
