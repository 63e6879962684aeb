/*
 * Represents one lottery ticket: an _id and code, an int status, a cash award amount, an optional
 * Coupon, its Created time, and the drawn prize held as the nested LotteryAward. Every member is a
 * plain accessor. The nested class is static, so an award object can exist without a ticket, and
 * because it implements Serializable a ticket holding one can be serialized.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class LotteryTicket implements Serializable {

    private String _id;
    private String code;
    private int status;
    /**
     * cash_award and coupon are independent fields, and the class does not require that only one
     * of them be set.
     */
    private float cash_award;
    private Coupon coupon;
    private Created created;
    private LotteryAward lottery_award;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getCash_award() {
        return cash_award;
    }

    public void setCash_award(float cash_award) {
        this.cash_award = cash_award;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public LotteryAward getLottery_award() {
        return lottery_award;
    }

    public void setLottery_award(LotteryAward lottery_award) {
        this.lottery_award = lottery_award;
    }

    /** The prize drawn: its kind (alias) and name. */
    public static class LotteryAward implements Serializable {
        private String alias;
        private String name;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
