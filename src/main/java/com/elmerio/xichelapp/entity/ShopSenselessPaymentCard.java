/*
 * Holds the settings and balances of one card as plain serializable data: status and
 * protocol-status codes, amount and unit-price limits, number limits and a nested validity window.
 * Nothing here validates or computes. Each value goes in through a setter and comes back unchanged
 * through a getter. toString joins all thirteen fields and prints the nested window through its
 * own toString. The status int is meant to be compared with the STATUS_ constants declared further
 * down.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopSenselessPaymentCard implements Serializable {

    /**
     * 0 : 未开通， 1 : 可开通，2 : 暂停开通，100: 被禁开通
     */
    private int status;
    private String name;
    private float total_amount;
    private float used_amount;
    /**
     * No order is enforced between a min and its max in any of these pairs, so a min above its max
     * is stored exactly as given.
     */
    private float max_recharge_amount;
    private float min_recharge_amount;
    private float max_unit_price;
    private float min_unit_price;
    private String desc;
    private int protocol_status;
    /**
     * May stay null; toString then prints the text null for it, because string concatenation turns
     * a null reference into that word.
     */
    private ExpiresInUnit   expires_in_unit;
    private int max_number;
    private int min_number;

    @Override
    public String toString() {
        return "ShopSenselessPaymentCard{" +
                "status=" + status +
                ", name='" + name + '\'' +
                ", total_amount=" + total_amount +
                ", used_amount=" + used_amount +
                ", max_recharge_amount=" + max_recharge_amount +
                ", min_recharge_amount=" + min_recharge_amount +
                ", max_unit_price=" + max_unit_price +
                ", min_unit_price=" + min_unit_price +
                ", desc='" + desc + '\'' +
                ", protocol_status=" + protocol_status +
                ", expires_in_unit=" + expires_in_unit +
                ", max_number=" + max_number +
                ", min_number=" + min_number +
                '}';
    }

    /**
     * These mirror the codes in the comment on status, so a check reads getStatus() ==
     * STATUS_SUSPEND instead of comparing with a bare 2.
     */
    public static final int STATUS_UNOPEN   = 0;
    public static final int STATUS_OPENED   = 1;
    public static final int STATUS_SUSPEND  = 2;
    public static final int STATUS_FORBID   = 100;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }

    public float getUsed_amount() {
        return used_amount;
    }

    /**
     * Unlike the other outer setters, this one returns the card, so it can be chained, as in
     * card.setUsed_amount(3.5f).setStatus(STATUS_OPENED).
     */
    public ShopSenselessPaymentCard setUsed_amount(float used_amount) {
        this.used_amount = used_amount;
        return this;
    }

    public float getMax_recharge_amount() {
        return max_recharge_amount;
    }

    public void setMax_recharge_amount(float max_recharge_amount) {
        this.max_recharge_amount = max_recharge_amount;
    }

    public float getMin_recharge_amount() {
        return min_recharge_amount;
    }

    public void setMin_recharge_amount(float min_recharge_amount) {
        this.min_recharge_amount = min_recharge_amount;
    }

    public float getMax_unit_price() {
        return max_unit_price;
    }

    public void setMax_unit_price(float max_unit_price) {
        this.max_unit_price = max_unit_price;
    }

    public float getMin_unit_price() {
        return min_unit_price;
    }

    public void setMin_unit_price(float min_unit_price) {
        this.min_unit_price = min_unit_price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getProtocol_status() {
        return protocol_status;
    }

    public void setProtocol_status(int protocol_status) {
        this.protocol_status = protocol_status;
    }

    public ExpiresInUnit getExpires_in_unit() {
        return expires_in_unit;
    }

    public void setExpires_in_unit(ExpiresInUnit expires_in_unit) {
        this.expires_in_unit = expires_in_unit;
    }

    public int getMax_number() {
        return max_number;
    }

    public void setMax_number(int max_number) {
        this.max_number = max_number;
    }

    public int getMin_number() {
        return min_number;
    }

    public void setMin_number(int min_number) {
        this.min_number = min_number;
    }

    /**
     * A validity window made of two value-and-unit pairs, where the unit is a free string. As a
     * non-static inner class, an instance created in Java code needs an enclosing card, as in
     * card.new ExpiresInUnit().
     */
    public class ExpiresInUnit implements Serializable {

        /**
         max_value: 6,
         max_unit: 'months',
         min_value: 1,
         min_unit: 'years',
         */

        private int max_value;
        /**
         * The unit strings are never checked, so any spelling is stored and printed as given.
         */
        private String max_unit;
        private int min_value;
        private String min_unit;

        @Override
        public String toString() {
            return "ExpiresInUnit{" +
                    "max_value=" + max_value +
                    ", max_unit='" + max_unit + '\'' +
                    ", min_value=" + min_value +
                    ", min_unit='" + min_unit + '\'' +
                    '}';
        }

        public int getMax_value() {
            return max_value;
        }

        /**
         * Every setter in this inner class returns the window itself, so calls chain, as in
         * window.setMax_value(6).setMax_unit("months").
         */
        public ExpiresInUnit setMax_value(int max_value) {
            this.max_value = max_value;
            return this;
        }

        public String getMax_unit() {
            return max_unit;
        }

        public ExpiresInUnit setMax_unit(String max_unit) {
            this.max_unit = max_unit;
            return this;
        }

        public int getMin_value() {
            return min_value;
        }

        public ExpiresInUnit setMin_value(int min_value) {
            this.min_value = min_value;
            return this;
        }

        public String getMin_unit() {
            return min_unit;
        }

        public ExpiresInUnit setMin_unit(String min_unit) {
            this.min_unit = min_unit;
            return this;
        }
    }

}
