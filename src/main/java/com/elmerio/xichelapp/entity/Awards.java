/*
 * Serializable holder of seven float award amounts and ratios, with getters, setters and a
 * toString. Nothing here computes one value from another or checks ranges, so every field is 0.0
 * until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Awards implements Serializable {

    /**
     * Paired with new_online_user_ratio below, as online_trade is with online_trade_ratio; the
     * class stores each member of a pair independently and never chooses between them.
     */
    private float new_online_user;
    private float new_online_user_ratio;
    private float online_trade;
    private float online_trade_ratio;
    /**
     * This field is a ratio and the next one a value for the same first-trade case; the class
     * keeps both without picking one.
     */
    private float first_user_trade_online_card_ratio;
    private float first_user_trade_offline_card_value;
    /**
     * Standalone ratio not tied to any other field here.
     */
    private float ratio;

    @Override
    public String toString() {
        // Floats print through Float.toString, so 0.1f shows as 0.1 and an unset field as 0.0.
        return "Awards{" +
                "new_online_user=" + new_online_user +
                ", new_online_user_ratio=" + new_online_user_ratio +
                ", online_trade=" + online_trade +
                ", online_trade_ratio=" + online_trade_ratio +
                ", first_user_trade_online_card_ratio=" + first_user_trade_online_card_ratio +
                ", first_user_trade_offline_card_value=" + first_user_trade_offline_card_value +
                ", ratio=" + ratio +
                '}';
    }

    public float getNew_online_user() {
        return new_online_user;
    }

    public void setNew_online_user(float new_online_user) {
        this.new_online_user = new_online_user;
    }

    public float getNew_online_user_ratio() {
        return new_online_user_ratio;
    }

    public void setNew_online_user_ratio(float new_online_user_ratio) {
        this.new_online_user_ratio = new_online_user_ratio;
    }

    public float getOnline_trade() {
        return online_trade;
    }

    public void setOnline_trade(float online_trade) {
        this.online_trade = online_trade;
    }

    public float getOnline_trade_ratio() {
        return online_trade_ratio;
    }

    public void setOnline_trade_ratio(float online_trade_ratio) {
        this.online_trade_ratio = online_trade_ratio;
    }

    public float getFirst_user_trade_online_card_ratio() {
        return first_user_trade_online_card_ratio;
    }

    public void setFirst_user_trade_online_card_ratio(float first_user_trade_online_card_ratio) {
        this.first_user_trade_online_card_ratio = first_user_trade_online_card_ratio;
    }

    public float getFirst_user_trade_offline_card_value() {
        return first_user_trade_offline_card_value;
    }

    public void setFirst_user_trade_offline_card_value(float first_user_trade_offline_card_value) {
        this.first_user_trade_offline_card_value = first_user_trade_offline_card_value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
