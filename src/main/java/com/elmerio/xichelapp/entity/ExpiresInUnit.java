package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A validity period given as a count of units ("year", "season", "month", "week" or "day"). The
 * min_/max_ pair bounds the period a shop may give. expire is the end of the period from now, in
 * milliseconds; it is worked out on first read and again after setExpire(0).
 */
public class ExpiresInUnit implements Serializable {

    private String unit;
    private int value;
    private String min_unit;
    private int min_value;
    private String max_unit;
    private int max_value;
    private long expire;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getMin_unit() {
        return min_unit;
    }

    public void setMin_unit(String min_unit) {
        this.min_unit = min_unit;
    }

    public int getMin_value() {
        return min_value;
    }

    public void setMin_value(int min_value) {
        this.min_value = min_value;
    }

    public String getMax_unit() {
        return max_unit;
    }

    public void setMax_unit(String max_unit) {
        this.max_unit = max_unit;
    }

    public int getMax_value() {
        return max_value;
    }

    public void setMax_value(int max_value) {
        this.max_value = max_value;
    }

    public long getExpire() {
        if (expire == 0) {
            Calendar calendar = Calendar.getInstance();
            if ("year".equals(unit)) {
                calendar.add(Calendar.YEAR, value);
            } else if ("season".equals(unit)) {
                calendar.add(Calendar.MONTH, value * 3);
            } else if ("month".equals(unit)) {
                calendar.add(Calendar.MONTH, value);
            } else if ("week".equals(unit)) {
                calendar.add(Calendar.DAY_OF_MONTH, value * 7);
            } else if ("day".equals(unit)) {
                calendar.add(Calendar.DAY_OF_MONTH, value);
            }
            expire = calendar.getTimeInMillis();
        }
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /** The unit as the screens show it: 年, 季, 月, 周 or 天. */
    public String getUnitString() {
        if ("year".equals(unit)) {
            return "年";
        } else if ("season".equals(unit)) {
            return "季";
        } else if ("month".equals(unit)) {
            return "月";
        } else if ("week".equals(unit)) {
            return "周";
        } else if ("day".equals(unit)) {
            return "天";
        }
        return "";
    }
}
