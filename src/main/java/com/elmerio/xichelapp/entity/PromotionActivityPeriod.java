/*
 * Holds an activity's start and end as Created objects; PromotionActivity._isNormal reads them
 * through getSec(), and a null field there makes that check return false.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionActivityPeriod implements Serializable {

    private Created start_time; //开始日期
    private Created end_time; //结束日期

    @Override
    public String toString() {
        return "PromotionActivityPeriod{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }

    public Created getStart_time() {
        return start_time;
    }

    public void setStart_time(Created start_time) {
        this.start_time = start_time;
    }

    public Created getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Created end_time) {
        this.end_time = end_time;
    }
}
