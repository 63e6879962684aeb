/*
 * A serializable holder for a single string stored in the field $id, read and written through
 * get$id and set$id.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class TestId implements Serializable{
    private String $id;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }
}
