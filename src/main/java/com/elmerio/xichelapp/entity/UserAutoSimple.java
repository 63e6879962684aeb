/*
 * Holds a per-vehicle summary of a user's status as a Serializable data object: flags for coupon,
 * appointment and user card, with nested card, insurance-order and entry snapshots. UserCardSimple
 * and EnterSimple are inner (non-static) classes. Each of their instances carries a hidden
 * reference to an enclosing UserAutoSimple and can only be built through one, as
 * getUser_card_simple does. Serializing an inner instance also serializes that outer reference, so
 * the outer class has to stay Serializable. Setters for the coupon, user-card and card fields
 * return this for chaining, while the rest return void.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserAutoSimple implements Serializable {

    /**
     * Flags are plain ints, and the class puts no range on the values stored in them.
     */
    private int is_have_coupon;

    private int is_have_appoint;
    private Created appoint_time;
    private int is_have_user_card;
    /**
     * Null until it is set or until getUser_card_simple is first called, which fills it in.
     */
    private UserCardSimple user_card_simple;
    private InsuranceOrderSimple insurance_order_simple;
    private String shop_appoint_log_id;
    private EnterSimple enter_simple;

    @Override
    public String toString() {
        return "UserAutoSimple{" +
                "is_have_coupon=" + is_have_coupon +
                ", is_have_user_card=" + is_have_user_card +
                ", user_card_simple=" + user_card_simple +
                ", insurance_order_simple=" + insurance_order_simple +
                ", shop_appoint_log_id=" + shop_appoint_log_id +
                '}';
    }

    public int getIs_have_coupon() {
        return is_have_coupon;
    }

    /**
     * Returns this so calls chain, e.g. new
     * UserAutoSimple().setIs_have_coupon(1).setIs_have_user_card(1).
     */
    public UserAutoSimple setIs_have_coupon(int is_have_coupon) {
        this.is_have_coupon = is_have_coupon;
        return this;
    }

    public int getIs_have_appoint() {
        return is_have_appoint;
    }

    public void setIs_have_appoint(int is_have_appoint) {
        this.is_have_appoint = is_have_appoint;
    }

    public Created getAppoint_time() {
        return appoint_time;
    }

    public void setAppoint_time(Created appoint_time) {
        this.appoint_time = appoint_time;
    }

    public int getIs_have_user_card() {
        return is_have_user_card;
    }

    public UserAutoSimple setIs_have_user_card(int is_have_user_card) {
        this.is_have_user_card = is_have_user_card;
        return this;
    }

    /**
     * Lazily creates an empty UserCardSimple on first access, so this getter never returns null.
     * As an inner class, the new card is bound to this UserAutoSimple. An explicit
     * setUser_card_simple(null) is undone by the next call here.
     */
    public UserCardSimple getUser_card_simple() {
        if(null==user_card_simple){
            user_card_simple = new UserCardSimple();
        }
        return user_card_simple;
    }

    public UserAutoSimple setUser_card_simple(UserCardSimple user_card_simple) {
        this.user_card_simple = user_card_simple;
        return this;
    }

    public InsuranceOrderSimple getInsurance_order_simple() {
        return insurance_order_simple;
    }

    public void setInsurance_order_simple(InsuranceOrderSimple insurance_order_simple) {
        this.insurance_order_simple = insurance_order_simple;
    }

    public String getShop_appoint_log_id() {
        return shop_appoint_log_id;
    }

    public void setShop_appoint_log_id(String shop_appoint_log_id) {
        this.shop_appoint_log_id = shop_appoint_log_id;
    }

    public EnterSimple getEnter_simple() {
        return enter_simple;
    }

    public void setEnter_simple(EnterSimple enter_simple) {
        this.enter_simple = enter_simple;
    }

    /**
     * Card snapshot bound to an enclosing UserAutoSimple, so outside code builds it as outer.new
     * UserCardSimple(). Every setter returns this, so a card can be filled in one chained
     * expression.
     */
    public class UserCardSimple implements Serializable {
        private int status;
        private int count;
        /**
         * The balance is stored as a float, so amounts carry binary rounding: 0.1f is held as
         * about 0.100000001.
         */
        private float balance;
        private int balance_quantity;
        private Created expires;

        @Override
        public String toString() {
            return "UserCardSimple{" +
                    "status=" + status +
                    ", count=" + count +
                    ", balance=" + balance +
                    ", balance_quantity=" + balance_quantity +
                    ", expires=" + expires +
                    '}';
        }

        public int getStatus() {
            return status;
        }

        public UserCardSimple setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getCount() {
            return count;
        }

        public UserCardSimple setCount(int count) {
            this.count = count;
            return this;
        }

        public float getBalance() {
            return balance;
        }

        public UserCardSimple setBalance(float balance) {
            this.balance = balance;
            return this;
        }

        public int getBalance_quantity() {
            return balance_quantity;
        }

        public UserCardSimple setBalance_quantity(int balance_quantity) {
            this.balance_quantity = balance_quantity;
            return this;
        }

        public Created getExpires() {
            return expires;
        }

        public UserCardSimple setExpires(Created expires) {
            this.expires = expires;
            return this;
        }
    }


    /**
     * Holds three entry counters. Like UserCardSimple, it is an inner class bound to an enclosing
     * UserAutoSimple, but its setters return void and cannot be chained.
     */
    public class EnterSimple  implements Serializable {
        private int enter_totle;
        private int enter_cycle;
        private int enter_prefer;

        public int getEnter_totle() {
            return enter_totle;
        }

        public void setEnter_totle(int enter_totle) {
            this.enter_totle = enter_totle;
        }

        public int getEnter_cycle() {
            return enter_cycle;
        }

        public void setEnter_cycle(int enter_cycle) {
            this.enter_cycle = enter_cycle;
        }

        public int getEnter_prefer() {
            return enter_prefer;
        }

        public void setEnter_prefer(int enter_prefer) {
            this.enter_prefer = enter_prefer;
        }

        @Override
        public String toString() {
            return "EnterSimple{" +
                    "enter_totle=" + enter_totle +
                    ", enter_cycle=" + enter_cycle +
                    ", enter_prefer=" + enter_prefer +
                    '}';
        }
    }
}
