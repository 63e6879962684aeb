/*
 * Holds a trade amount and the balance left after that trade, with getters, setters and a toString
 * that prints both.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AccountTrade implements Serializable{

    /**
     * Both amounts are double, unlike the float totals in Account, and default to 0.0 until set.
     */
    private double balance;             //交易额
    private double balance_after;       //交易后余额

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getBalance_after() {
        return balance_after;
    }

    public void setBalance_after(double balance_after) {
        this.balance_after = balance_after;
    }

    @Override
    public String toString() {
        return "AccountTrade{" +
                "balance=" + balance +
                ", balance_after=" + balance_after +
                '}';
    }
}
