/*
 * Serializable holder of an account balance, an accumulated award and yesterday's award, with
 * plain accessors and a toString that prints all three.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class OnlineAccount implements Serializable {

    /**
     * Stored as double rather than float, unlike the amounts in the neighbouring entities; all
     * three read 0.0 until set.
     */
    private double balance;
    private double sum_award;
    private double yesterday_award;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getSum_award() {
        return sum_award;
    }

    public void setSum_award(double sum_award) {
        this.sum_award = sum_award;
    }

    public double getYesterday_award() {
        return yesterday_award;
    }

    public void setYesterday_award(double yesterday_award) {
        this.yesterday_award = yesterday_award;
    }

    @Override
    public String toString() {
        return "OnlineAccount{" +
                "balance=" + balance +
                ", sum_award=" + sum_award +
                ", yesterday_award=" + yesterday_award +
                '}';
    }
}
