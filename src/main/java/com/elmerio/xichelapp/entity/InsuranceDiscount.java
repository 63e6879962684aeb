package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * One insurance discount setting: its alias, the group it belongs to (parent_alias), its name and
 * its value as the API sends it (a number in a string).
 */
public class InsuranceDiscount implements Serializable {

    private String alias;
    private String parent_alias;
    private String name;
    private String value;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getParent_alias() {
        return parent_alias;
    }

    public void setParent_alias(String parent_alias) {
        this.parent_alias = parent_alias;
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

    public void setValue(float value) {
        this.value = String.valueOf(value);
    }

    /** value as a number; 0 when it is blank or not a number. */
    public float getFloatValue() {
        try {
            return value == null ? 0 : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** value as a whole number (the fraction dropped); 0 when it is blank or not a number. */
    public int getIntValue() {
        return (int) getFloatValue();
    }
}
