/*
 * Serializable response holder for the income and expense book: an int result code rt, one entry,
 * two separate lists of entries, and the boxed totals of income and spending. The list setters
 * store the given list reference itself, and no getter copies it.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class TallyLogBean implements Serializable {

    private int rt;
    private TallyLog tally_log;
    private List<TallyLog> tally_logs;
    private List<TallyLog> records;
    /**
     * Both totals are boxed Floats, so they stay null until set and must be checked before
     * unboxing.
     */
    private Float total_income;
    private Float total_spending;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public TallyLog getTally_log() {
        return tally_log;
    }

    public void setTally_log(TallyLog tally_log) {
        this.tally_log = tally_log;
    }

    public List<TallyLog> getTally_logs() {
        return tally_logs;
    }

    public void setTally_logs(List<TallyLog> tally_logs) {
        this.tally_logs = tally_logs;
    }

    public List<TallyLog> getRecords() {
        return records;
    }

    public void setRecords(List<TallyLog> records) {
        this.records = records;
    }

    public Float getTotal_income() {
        return total_income;
    }

    public void setTotal_income(Float total_income) {
        this.total_income = total_income;
    }

    public Float getTotal_spending() {
        return total_spending;
    }

    public void setTotal_spending(Float total_spending) {
        this.total_spending = total_spending;
    }
}
