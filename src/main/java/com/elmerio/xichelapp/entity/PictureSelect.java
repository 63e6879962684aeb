/*
 * Pairs a picture url and a material_id with an integer select value.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PictureSelect implements Serializable {

    private String url;
    private String material_id;
    /**
     * An int rather than a boolean, so values beyond 0 and 1 can be stored; it reads 0 until set.
     */
    private int select;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
