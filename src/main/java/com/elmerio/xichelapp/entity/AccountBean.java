/*
 * Holds a text and value pair as two strings, both null until set. Both fields are Strings, so
 * Java serialization works as it stands.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AccountBean implements Serializable {

    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
