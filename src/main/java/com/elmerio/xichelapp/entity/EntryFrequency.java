/*
 * Stores an in-store visit rule as three ints: a number of days, a condition code and a visit
 * count, with plain accessors. All three start at 0, and no range is checked.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class EntryFrequency implements Serializable{
    private int enter_days;
    private int judge_condition;//1到店2不到店
    private int enter_times;//进店次数

    public int getEnter_days() {
        return enter_days;
    }

    public void setEnter_days(int enter_days) {
        this.enter_days = enter_days;
    }

    public int getJudge_condition() {
        return judge_condition;
    }

    public void setJudge_condition(int judge_condition) {
        this.judge_condition = judge_condition;
    }

    public int getEnter_times() {
        return enter_times;
    }

    public void setEnter_times(int enter_times) {
        this.enter_times = enter_times;
    }
}
