/*
 * Holds one statistics row for a points prize on a given date: the number of redemptions and of
 * distinct redeeming users, and the number of uses and of distinct using users. All values are
 * plain fields filled through setters, and nothing relates the counts to the user counts or parses
 * the date.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * 积分兑换奖券统计
 */
public class CreditAwardLog implements Serializable {

    private String _id;
    /**
     * The date is kept as text, so sorting or comparing rows by it depends on the string format
     * the caller supplies.
     */
    private String date;//日期
    /**
     * Each pair counts events and distinct users separately. For example, 5 redemptions by 3 users
     * are stored as redeem_cnt 5 and redeem_users_cnt 3.
     */
    private int redeem_cnt;//兑换次数
    private int redeem_users_cnt;//兑换人数
    private int used_cnt;//使用次数
    private int used_users_cnt;//使用人数

    @Override
    public String toString() {
        return "CreditAwardLog{" +
                "_id='" + _id + '\'' +
                ", date='" + date + '\'' +
                ", redeem_cnt=" + redeem_cnt +
                ", redeem_users_cnt=" + redeem_users_cnt +
                ", used_cnt=" + used_cnt +
                ", used_users_cnt=" + used_users_cnt +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRedeem_cnt() {
        return redeem_cnt;
    }

    public void setRedeem_cnt(int redeem_cnt) {
        this.redeem_cnt = redeem_cnt;
    }

    public int getRedeem_users_cnt() {
        return redeem_users_cnt;
    }

    public void setRedeem_users_cnt(int redeem_users_cnt) {
        this.redeem_users_cnt = redeem_users_cnt;
    }

    public int getUsed_cnt() {
        return used_cnt;
    }

    public void setUsed_cnt(int used_cnt) {
        this.used_cnt = used_cnt;
    }

    public int getUsed_users_cnt() {
        return used_users_cnt;
    }

    public void setUsed_users_cnt(int used_users_cnt) {
        this.used_users_cnt = used_users_cnt;
    }
}
