/*
 * Holds an _id and a name as Strings with plain getters and setters.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GarageEntity implements Serializable {

    private String _id;
    private String name;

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
}
