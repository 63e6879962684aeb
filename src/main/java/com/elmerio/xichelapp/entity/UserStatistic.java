/*
 * Snapshot of user statistics: CardUser figures for users with and without a card, a
 * transferred-user count, a shop promotion limit and the time of the snapshot. It is a plain
 * Serializable holder; object fields stay null and ints stay 0 until their setters run.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserStatistic implements Serializable {
    /**
     * Both groups use the same CardUser type, so code can handle card holders and non-holders the
     * same way.
     */
    private CardUser has_card_user;
    private CardUser no_card_user;
    /**
     * Nothing ties user_transferred to shop_promotion_limit, so either value can exceed the other.
     */
    private int user_transferred;
    private int shop_promotion_limit;
    private Created statistic_time;

    @Override
    public String toString() {
        return "UserStatistic{" +
                "has_card_user=" + has_card_user +
                ", no_card_user=" + no_card_user +
                ", user_transferred=" + user_transferred +
                ", shop_promotion_limit=" + shop_promotion_limit +
                ", statistic_time=" + statistic_time +
                '}';
    }

    public CardUser getHas_card_user() {
        return has_card_user;
    }

    public void setHas_card_user(CardUser has_card_user) {
        this.has_card_user = has_card_user;
    }

    public CardUser getNo_card_user() {
        return no_card_user;
    }

    public void setNo_card_user(CardUser no_card_user) {
        this.no_card_user = no_card_user;
    }

    public int getUser_transferred() {
        return user_transferred;
    }

    public void setUser_transferred(int user_transferred) {
        this.user_transferred = user_transferred;
    }

    public int getShop_promotion_limit() {
        return shop_promotion_limit;
    }

    public void setShop_promotion_limit(int shop_promotion_limit) {
        this.shop_promotion_limit = shop_promotion_limit;
    }

    public Created getStatistic_time() {
        return statistic_time;
    }

    public void setStatistic_time(Created statistic_time) {
        this.statistic_time = statistic_time;
    }
}
