/*
 * Wraps a single alias String with a getter and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GameAwards implements Serializable {

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
