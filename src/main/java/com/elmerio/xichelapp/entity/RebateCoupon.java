/*
 * Holds three integer user counts as a serializable value object with getters, setters and a
 * toString that prints all three; no logic ties the counts to each other.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RebateCoupon implements Serializable {
    /**
     * The counts are primitive ints, so a count that was never set reads as 0 rather than null.
     */
    private int all_users_cnt;
    private int verify_users_cnt;
    private int today_users_cnt;

    public int getAll_users_cnt() {
        return all_users_cnt;
    }

    public void setAll_users_cnt(int all_users_cnt) {
        this.all_users_cnt = all_users_cnt;
    }

    public int getVerify_users_cnt() {
        return verify_users_cnt;
    }

    public void setVerify_users_cnt(int verify_users_cnt) {
        this.verify_users_cnt = verify_users_cnt;
    }

    public int getToday_users_cnt() {
        return today_users_cnt;
    }

    public void setToday_users_cnt(int today_users_cnt) {
        this.today_users_cnt = today_users_cnt;
    }

    @Override
    public String toString() {
        return "RebateCoupon{" +
                "all_users_cnt=" + all_users_cnt +
                ", verify_users_cnt=" + verify_users_cnt +
                ", today_users_cnt=" + today_users_cnt +
                '}';
    }
}
