/*
 * Holds the same kind of visit rule as EntryFrequency but splits the period into value and unit,
 * with unit starting as "day". There is no inheritance between the two classes; they only share
 * accessor names.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class EntryFrequencyForRobot implements Serializable{
    private int value;
    private String unit = "day";
    private int judge_condition;//1到店2不到店
    private int enter_times;//进店次数

    /**
     * Reads the value field, since there is no enter_days field. The number is in whatever unit
     * holds, which is days only while unit keeps its default.
     */
    public int getEnter_days() {
        return value;
    }

    public void setEnter_days(int enter_days) {
        this.value = enter_days;
    }

    public int getJudge_condition() {
        return judge_condition;
    }

    public void setJudge_condition(int judge_condition) {
        this.judge_condition = judge_condition;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getEnter_times() {
        return enter_times;
    }

    public void setEnter_times(int enter_times) {
        this.enter_times = enter_times;
    }
}
