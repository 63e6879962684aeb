/*
 * Records one points redemption or balance change: who made it, which prize, the available points
 * before and after, the points and trade amount involved, a redemption count, a summary text and a
 * creation time. It is only a data holder, with values set through setters and read through
 * getters and toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * 积分兑换纪录
 */
public class CreditRedeemLog implements Serializable {

    private String _id;
    private User user;
    /**
     * Holds the full CreditAward, so printing or serializing a log entry also walks that award and
     * its coupon template.
     */
    private CreditAward credit_award;
    /**
     * The before and after values are stored independently of point. Nothing here checks, for
     * example, that a before of 500 and a point of 200 leave an after of 300.
     */
    private int credit_point_before;//兑换（更改）前剩余可用积分
    private int credit_point_after;//兑换（更改）后剩余可用积分
    private int point;//兑换积分
    /**
     * trade_sum is a float while the point fields are ints, so it can hold fractional amounts.
     */
    private float trade_sum;//交易积分
    private int redeem_cnt;//兑换次数
    private String summary;//积分摘要
    private Created created;//创建时间

    @Override
    public String toString() {
        return "CreditRedeemLog{" +
                "_id='" + _id + '\'' +
                ", user=" + user +
                ", credit_award=" + credit_award +
                ", credit_point_before=" + credit_point_before +
                ", credit_point_after=" + credit_point_after +
                ", point=" + point +
                ", trade_sum=" + trade_sum +
                ", redeem_cnt=" + redeem_cnt +
                ", summary='" + summary + '\'' +
                ", created=" + created +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public CreditAward getCredit_award() {
        return credit_award;
    }

    public void setCredit_award(CreditAward credit_award) {
        this.credit_award = credit_award;
    }

    public int getCredit_point_before() {
        return credit_point_before;
    }

    public void setCredit_point_before(int credit_point_before) {
        this.credit_point_before = credit_point_before;
    }

    public int getCredit_point_after() {
        return credit_point_after;
    }

    public void setCredit_point_after(int credit_point_after) {
        this.credit_point_after = credit_point_after;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public int getRedeem_cnt() {
        return redeem_cnt;
    }

    public void setRedeem_cnt(int redeem_cnt) {
        this.redeem_cnt = redeem_cnt;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
