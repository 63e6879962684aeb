/*
 * Pairs a URL with an int type code through plain accessors; type is 0 when never set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class FormData implements Serializable {

    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
