/*
 * Holds one keyed entry: a hash, a single value text, a sort number and a list of Values, each set
 * on its own with no checks linking them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class Metadata implements Serializable {

    private String key;
    private String hash;
    private String value;
    /**
     * An int, so it reads 0 until set, and an unset sort cannot be told apart from an explicit 0.
     */
    private int sort;
    /**
     * Null until set, which differs from an empty list. The getter returns the stored list itself,
     * so changing that list changes this object.
     */
    private List<Values> values;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<Values> getValues() {
        return values;
    }

    public void setValues(List<Values> values) {
        this.values = values;
    }
}
