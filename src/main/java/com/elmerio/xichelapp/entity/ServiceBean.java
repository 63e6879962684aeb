/*
 * Holds a name and a checked flag; the flag starts false and changes only through setChecked, with
 * no link between the two fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ServiceBean implements Serializable {

    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
