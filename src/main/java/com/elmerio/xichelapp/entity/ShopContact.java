/*
 * Holds a contact's name and mobile string, both null until set, with no format check on the
 * mobile value.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopContact implements Serializable {

    private String mobile;
    private String name;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
