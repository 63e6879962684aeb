/*
 * Serializable holder for one promotion's delivery counts: cards received, plus messages sent,
 * succeeded and failed, all printed by toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CouponPromotionStatistic implements Serializable {

    /**
     * Stored as a float while the three message counters are ints, so a whole count read from here
     * may need rounding or casting.
     */
    private float get_card_count;
    private int message_fail;
    /**
     * Sent, success and fail are independent fields; nothing here checks that success plus fail
     * equals sent.
     */
    private int message_sent;
    private int message_success;

    public float getGet_card_count() {
        return get_card_count;
    }

    public void setGet_card_count(float get_card_count) {
        this.get_card_count = get_card_count;
    }

    public int getMessage_fail() {
        return message_fail;
    }

    public void setMessage_fail(int message_fail) {
        this.message_fail = message_fail;
    }

    public int getMessage_sent() {
        return message_sent;
    }

    public void setMessage_sent(int message_sent) {
        this.message_sent = message_sent;
    }

    public int getMessage_success() {
        return message_success;
    }

    public void setMessage_success(int message_success) {
        this.message_success = message_success;
    }

    @Override
    public String toString() {
        return "CouponPromotionStatistic{" +
                "get_card_count=" + get_card_count +
                ", message_fail=" + message_fail +
                ", message_sent=" + message_sent +
                ", message_success=" + message_success +
                '}';
    }
}
