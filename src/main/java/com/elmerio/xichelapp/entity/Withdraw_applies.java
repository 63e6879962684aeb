/*
 * Mutable, serializable record of one withdrawal application: an id, the amount trade_sum, integer
 * status and type, a refusal reason, balances before and after, and two timestamps. Each timestamp
 * is kept twice, once as a Created object and once as a long. Setting one form does not update the
 * other. toString prints every field and delegates to Created's own toString for the two object
 * forms.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Withdraw_applies implements Serializable{
    private String _id;

    private float trade_sum;

    /**
     * No status codes are defined here; the value reads 0 until setStatus is called.
     */
    private int status;

    private String refuse_reason;

    /**
     * Held separately from transferTime; setTransfer_time leaves the long copy unchanged, and the
     * reverse is also true.
     */
    private Created transfer_time;

    private Created created;

    /**
     * Starts at 1 rather than the int default of 0, so an instance built with the no-argument
     * constructor and never given a type reports 1.
     */
    private int type =1;

    /**
     * Both balances are stored as given; the class does not compute after_balance from
     * current_balance and trade_sum.
     */
    private float current_balance;
    private float after_balance;

    /**
     * Independent of created: setCreatedTime does not touch the Created object, and setCreated
     * does not change this value.
     */
    private long createdTime;

    private long transferTime;

    public Created getTransfer_time() {
        return transfer_time;
    }

    public void setTransfer_time(Created transfer_time) {
        this.transfer_time = transfer_time;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(long transferTime) {
        this.transferTime = transferTime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getCurrent_balance() {
        return current_balance;
    }

    public void setCurrent_balance(float current_balance) {
        this.current_balance = current_balance;
    }

    public float getAfter_balance() {
        return after_balance;
    }

    public void setAfter_balance(float after_balance) {
        this.after_balance = after_balance;
    }

    @Override
    public String toString() {
        return "Withdraw_applies{" +
                "_id='" + _id + '\'' +
                ", trade_sum=" + trade_sum +
                ", status=" + status +
                ", refuse_reason='" + refuse_reason + '\'' +
                ", transfer_time=" + transfer_time +
                ", created=" + created +
                ", type=" + type +
                ", current_balance=" + current_balance +
                ", after_balance=" + after_balance +
                ", createdTime=" + createdTime +
                ", transferTime=" + transferTime +
                '}';
    }
}
