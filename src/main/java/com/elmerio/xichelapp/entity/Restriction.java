/*
 * Holds a pair of strings, first and second, both null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Restriction implements Serializable {

    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
