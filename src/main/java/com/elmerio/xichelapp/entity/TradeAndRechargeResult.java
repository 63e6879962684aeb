/*
 * Groups an int field rt, a float trade sum and a trade log uuid with the User, User_cards and
 * TradeLog objects involved in the trade. It only stores values: setters keep the given references
 * and getters return them unchanged.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

//购卡/订单交易后返回数据
public class TradeAndRechargeResult implements Serializable {
    private int rt;
    private float trade_sum;
    private String trade_log_uuid;
    private User user;
    private User_cards user_card;
    private TradeLog trade_log;

    /**
     * Nested objects are printed through their own toString, so the output includes the whole
     * TradeLog dump, which itself nests the order, users and card; a null member prints as null.
     */
    @Override
    public String toString() {
        return "TradeAndRechargeResult{" +
                "rt=" + rt +
                ", trade_sum=" + trade_sum +
                ", trade_log_uuid='" + trade_log_uuid + '\'' +
                ", user=" + user +
                ", user_card=" + user_card +
                ", trade_log=" + trade_log +
                '}';
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public String getTrade_log_uuid() {
        return trade_log_uuid;
    }

    public void setTrade_log_uuid(String trade_log_uuid) {
        this.trade_log_uuid = trade_log_uuid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User_cards getUser_card() {
        return user_card;
    }

    public void setUser_card(User_cards user_card) {
        this.user_card = user_card;
    }

    public TradeLog getTrade_log() {
        return trade_log;
    }

    public void setTrade_log(TradeLog trade_log) {
        this.trade_log = trade_log;
    }
}
