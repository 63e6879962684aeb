/*
 * Serializable pair of int day counts, before and after, with plain accessors; unset counts read
 * as 0, and no sign or range check is made.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ReferenceTime implements Serializable {
    private int before_days;
    private int after_days;

    public int getBefore_days() {
        return before_days;
    }

    public void setBefore_days(int before_days) {
        this.before_days = before_days;
    }

    public int getAfter_days() {
        return after_days;
    }

    public void setAfter_days(int after_days) {
        this.after_days = after_days;
    }
}
