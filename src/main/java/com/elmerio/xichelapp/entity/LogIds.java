/*
 * Carries one String id, null until set, through a plain getter and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class LogIds implements Serializable {

    private String $id;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }
}
