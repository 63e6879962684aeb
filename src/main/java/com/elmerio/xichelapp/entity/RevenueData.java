/*
 * Wraps one revenue report: an rt code, the start_date and end_date as strings, and the
 * BusiniseeDataSummary it covers.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RevenueData implements Serializable {

    private int rt;
    /**
     * Dates are kept as strings, so this class does no parsing or range check on them.
     */
    private String start_date;
    private String end_date;
    /**
     * The field is business_data_summary while its type is BusiniseeDataSummary; it is null until
     * set.
     */
    private BusiniseeDataSummary business_data_summary;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public BusiniseeDataSummary getBusiness_data_summary() {
        return business_data_summary;
    }

    public void setBusiness_data_summary(BusiniseeDataSummary business_data_summary) {
        this.business_data_summary = business_data_summary;
    }
}
