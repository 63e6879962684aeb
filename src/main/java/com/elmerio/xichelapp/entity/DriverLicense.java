/*
 * Holds a name and its list of Violation entries; the list is typed as ArrayList, so the setter
 * accepts only that class, and the getter returns the stored list itself.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverLicense implements Serializable {

    private String name;
    private ArrayList<Violation> violations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Violation> getViolations() {
        return violations;
    }

    public void setViolations(ArrayList<Violation> violations) {
        this.violations = violations;
    }
}
