/*
 * One histogram: a unit string and its list of DataTime points. The getter returns the stored list
 * itself, and it is null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class DataRevenueHis implements Serializable {

    private String unit;
    private List<DataTime> data;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<DataTime> getData() {
        return data;
    }

    public void setData(List<DataTime> data) {
        this.data = data;
    }

    /**
     * One point of a revenue histogram: its date and its value.
     */
    public static class DataTime implements Serializable {
        /**
         * Kept as the string received. It is not parsed, so ordering points by this field compares
         * text, not dates.
         */
        private String date;
        /**
         * A double that reads 0.0 until set.
         */
        private double cnt;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public double getCnt() {
            return cnt;
        }

        public void setCnt(double cnt) {
            this.cnt = cnt;
        }
    }
}
