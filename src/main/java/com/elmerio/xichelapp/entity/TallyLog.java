/*
 * Serializable holder for one entry of the income and expense book. It nests the entry's category
 * as a TallyCategory and its settlement record as a ShopSettleLogs. Beside the numeric type,
 * amount and time it carries plain strings for name, date, created and sum. It holds no logic:
 * getters return fields as stored and setters overwrite them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * An entry of the shop's income and expense book.
 */
public class TallyLog implements Serializable {

    private String _id;
    private int type;
    /**
     * A boxed Float, so unlike the primitive fields it can be null when no amount was set, and
     * callers that unbox it must check first.
     */
    private Float amount;
    private String remark;
    private long time;
    private TallyCategory tally_category;
    private ShopSettleLogs shop_settle_log;
    private String name;
    private String date;
    private String created;
    /**
     * The sum is kept as a string, not a number, so nothing here adds it up or checks its format.
     */
    private String sum;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TallyCategory getTally_category() {
        return tally_category;
    }

    public void setTally_category(TallyCategory tally_category) {
        this.tally_category = tally_category;
    }

    public ShopSettleLogs getShop_settle_log() {
        return shop_settle_log;
    }

    public void setShop_settle_log(ShopSettleLogs shop_settle_log) {
        this.shop_settle_log = shop_settle_log;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
