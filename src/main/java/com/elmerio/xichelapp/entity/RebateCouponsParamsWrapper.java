/*
 * Groups a start_date/end_date pair with two mobile message numbers, all ints.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RebateCouponsParamsWrapper implements Serializable {

    /**
     * The dates are ints, unlike MimiFilterItem's longs. An int holds at most 2147483647, so a
     * millisecond count such as 1700000000000 does not fit, while a count in seconds of that size
     * does.
     */
    private int start_date;
    private int end_date;
    /**
     * mobile_msg_available and mobile_msg_no are separate ints with no relation enforced between
     * them; both read 0 until set.
     */
    private int mobile_msg_available;
    private int mobile_msg_no;

    public int getStart_date() {
        return start_date;
    }

    public void setStart_date(int start_date) {
        this.start_date = start_date;
    }

    public int getEnd_date() {
        return end_date;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    public int getMobile_msg_available() {
        return mobile_msg_available;
    }

    public void setMobile_msg_available(int mobile_msg_available) {
        this.mobile_msg_available = mobile_msg_available;
    }

    public int getMobile_msg_no() {
        return mobile_msg_no;
    }

    public void setMobile_msg_no(int mobile_msg_no) {
        this.mobile_msg_no = mobile_msg_no;
    }
}
