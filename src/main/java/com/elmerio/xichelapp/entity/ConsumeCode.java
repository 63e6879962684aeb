/*
 * Pairs a code string with its expiry, held as a Created value, in a Serializable holder; both
 * stay null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ConsumeCode implements Serializable {
    private String code;
    private Created expires;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Created getExpires() {
        return expires;
    }

    public void setExpires(Created expires) {
        this.expires = expires;
    }
}
