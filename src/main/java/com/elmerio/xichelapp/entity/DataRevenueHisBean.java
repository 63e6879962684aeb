/*
 * Wraps a list of histograms. The list is null until set and is returned as stored.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class DataRevenueHisBean implements Serializable {

    private List<DataRevenueHis> histogram;

    public List<DataRevenueHis> getHistogram() {
        return histogram;
    }

    public void setHistogram(List<DataRevenueHis> histogram) {
        this.histogram = histogram;
    }
}
