/*
 * Holds an rt code, a list of Records and two totals that may be absent.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class RecordsBean implements Serializable {

    /**
     * A plain int that reads 0 until set.
     */
    private int rt;
    private List<Records> records;
    /**
     * An Integer rather than an int, so it can be null. Unboxing it, as in int n =
     * getTotal_ent_num(), throws NullPointerException when it is unset; the same applies to
     * total_out_num.
     */
    private Integer total_ent_num;
    private Integer total_out_num;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public Integer getTotal_ent_num() {
        return total_ent_num;
    }

    public void setTotal_ent_num(Integer total_ent_num) {
        this.total_ent_num = total_ent_num;
    }

    public Integer getTotal_out_num() {
        return total_out_num;
    }

    public void setTotal_out_num(Integer total_out_num) {
        this.total_out_num = total_out_num;
    }
}
