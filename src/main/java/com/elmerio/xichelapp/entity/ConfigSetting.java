/*
 * An alias, name and value triple, all strings and null until set. value stays a String and is not
 * parsed here.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ConfigSetting implements Serializable {

    private String alias;
    private String name;
    private String value;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
