/*
 * Holds one set of summary counts, covering messages sent, succeeded and failed, cards issued and
 * consumed, and total income, with getters, setters and toString. It performs no calculation.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Statistic implements Serializable {
    /**
     * The class does not enforce any relation among the sent, success and fail counts; each is
     * whatever value was set.
     */
    private int message_sent;//已发送短信数
    private int message_success;//成功数
    private int message_fail;//失败数
    private int get_card_count;//发卡数
    private int consume_card_count;//消耗卡数
    /**
     * Income is a float while the counts above are ints. The class does no arithmetic on it.
     */
    private float income;//总收入

    @Override
    public String toString() {
        return "Statistic{" +
                "message_sent=" + message_sent +
                ", message_success=" + message_success +
                ", message_fail=" + message_fail +
                ", get_card_count=" + get_card_count +
                ", consume_card_count=" + consume_card_count +
                ", income=" + income +
                '}';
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

    public int getMessage_fail() {
        return message_fail;
    }

    public void setMessage_fail(int message_fail) {
        this.message_fail = message_fail;
    }

    public int getGet_card_count() {
        return get_card_count;
    }

    public void setGet_card_count(int get_card_count) {
        this.get_card_count = get_card_count;
    }

    public int getConsume_card_count() {
        return consume_card_count;
    }

    public void setConsume_card_count(int consume_card_count) {
        this.consume_card_count = consume_card_count;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }
}
