package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A licence plate held as province and number, plus a third string field named string. The class
 * never builds string from the other two, so each of the three must be set on its own.
 */
public class AutoLicense implements Serializable {

    private String province;
    private String number;
    private String string;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
