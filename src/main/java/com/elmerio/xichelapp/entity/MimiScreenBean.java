/*
 * One selectable option with an id, a name, an auto_type number and an image string, plus a
 * checked flag that holds its selection state.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MimiScreenBean implements Serializable {

    private int id;
    private String name;
    private int auto_type;
    /**
     * A plain string with no format check here.
     */
    private String img_str;
    /**
     * False until set. Only the setter changes it, so the selection lives in this object and
     * persists only as long as this instance is reused.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuto_type() {
        return auto_type;
    }

    public void setAuto_type(int auto_type) {
        this.auto_type = auto_type;
    }

    public String getImg_str() {
        return img_str;
    }

    public void setImg_str(String img_str) {
        this.img_str = img_str;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
