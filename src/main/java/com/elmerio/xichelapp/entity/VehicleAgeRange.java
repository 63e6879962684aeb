/*
 * Holds a vehicle age span as whole minimum and maximum years; nothing checks that min_years stays
 * at or below max_years.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class VehicleAgeRange implements Serializable{
    private int min_years;
    private int max_years;

    public int getMin_years() {
        return min_years;
    }

    public void setMin_years(int min_years) {
        this.min_years = min_years;
    }

    public int getMax_years() {
        return max_years;
    }

    public void setMax_years(int max_years) {
        this.max_years = max_years;
    }
}
