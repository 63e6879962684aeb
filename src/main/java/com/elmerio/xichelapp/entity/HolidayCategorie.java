/*
 * Pairs an _id with a content String through plain accessors; HolidayHint keeps a list of these.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class HolidayCategorie implements Serializable {

    private String _id;
    private String content;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
