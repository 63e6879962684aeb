/*
 * Carries up to three untyped values as one object; each slot starts null, and a reader must cast
 * what it gets back to the type that was stored.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Three values handed together through a Handler message.
 */
public class MessageWrapper implements Serializable {

    /**
     * Typed as Object, so a wrong cast shows up only at run time as a ClassCastException.
     * Serializing the wrapper also serializes all three items, so an item that is not Serializable
     * makes it fail with NotSerializableException.
     */
    private Object item1;
    private Object item2;
    private Object item3;

    public Object getItem1() {
        return item1;
    }

    public void setItem1(Object item1) {
        this.item1 = item1;
    }

    public Object getItem2() {
        return item2;
    }

    public void setItem2(Object item2) {
        this.item2 = item2;
    }

    public Object getItem3() {
        return item3;
    }

    public void setItem3(Object item3) {
        this.item3 = item3;
    }
}
