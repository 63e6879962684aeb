/*
 * Wraps a list of rebate coupon log records together with award sums and integer counters, exposed
 * through accessors and a toString. It is not Serializable. Its toString prints the award and each
 * list element through their own toString, so RebateCouponRecord items, which have none, print as
 * class name and hash.
 */
package com.elmerio.xichelapp.entity;

import java.util.List;

public class RebateCouponRecordBean {
    /**
     * The counters are primitive ints, so missing values read as 0; nothing here checks that count
     * matches the list size or stays within total.
     */
    private int rt;
    private int from;
    private int total;
    private int count;
    private RebateCouponAward rebate_coupon_award;//已获得的奖励
    private List<RebateCouponRecord> rebate_coupon_logs;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RebateCouponRecord> getRebate_coupon_logs() {
        return rebate_coupon_logs;
    }

    public void setRebate_coupon_logs(List<RebateCouponRecord> rebate_coupon_logs) {
        this.rebate_coupon_logs = rebate_coupon_logs;
    }

    public RebateCouponAward getRebate_coupon_award() {
        return rebate_coupon_award;
    }

    public void setRebate_coupon_award(RebateCouponAward rebate_coupon_award) {
        this.rebate_coupon_award = rebate_coupon_award;
    }

    @Override
    public String toString() {
        return "RebateCouponRecordBean{" +
                "rt=" + rt +
                ", from=" + from +
                ", total=" + total +
                ", count=" + count +
                ", rebate_coupon_award=" + rebate_coupon_award +
                ", rebate_coupon_logs=" + rebate_coupon_logs +
                '}';
    }
}
