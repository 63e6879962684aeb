/*
 * Wraps one picture source string, src, which is null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Picture implements Serializable {

    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
