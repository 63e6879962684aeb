/*
 * Serializable wrapper around a single modelCode string, which is null until setModelCode is
 * called.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class YBAutoModelCode implements Serializable {
    private String modelCode;

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
