/*
 * Serializable holder for three float totals: income, expense and profit, each with its own getter
 * and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RevenueDataHeadData implements Serializable {
    private float total_income_sum;
    private float total_expense_sum;
    /**
     * No setter derives profit from income minus expense, so the three sums agree only if the code
     * that fills them makes them agree.
     */
    private float total_profit_sum;

    public float getTotal_income_sum() {
        return total_income_sum;
    }

    public void setTotal_income_sum(float total_income_sum) {
        this.total_income_sum = total_income_sum;
    }

    public float getTotal_expense_sum() {
        return total_expense_sum;
    }

    public void setTotal_expense_sum(float total_expense_sum) {
        this.total_expense_sum = total_expense_sum;
    }

    public float getTotal_profit_sum() {
        return total_profit_sum;
    }

    public void setTotal_profit_sum(float total_profit_sum) {
        this.total_profit_sum = total_profit_sum;
    }
}
