/*
 * Every bound sits in its own field: an int min/max pair, a long minTime/maxTime pair and a long
 * start_date/end_date pair, each set separately with no check tying them together.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A filter chip of the car list (type and alias name the filter; min/max, minTime/maxTime or start_date/end_date bound it).
 */
public class MimiFilterItem implements Serializable {

    private String name;
    private int type;
    private String alias;
    /**
     * An int that reads 0 until set; nothing in this class changes it beyond the setter.
     */
    private int addNum;
    /**
     * No check keeps min at or below max. Both read 0 until set, so an untouched pair reads as the
     * range 0 to 0.
     */
    private int min;
    private int max;
    /**
     * Held as long, unlike the int min and max; both read 0 until set.
     */
    private long minTime;
    private long maxTime;
    /**
     * A second long pair, separate from minTime/maxTime; setting one pair leaves the other
     * unchanged.
     */
    private long start_date;
    private long end_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * The snake_case field name is kept in getStart_date and setStart_date, as it is for end_date.
     */
    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }
}
