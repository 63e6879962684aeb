/*
 * Serializable wrapper around a single string, exposed through getString and setString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Values implements Serializable {

    private String string;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
