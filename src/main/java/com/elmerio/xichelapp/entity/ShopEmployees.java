/*
 * Serializable holder for an int rt, a list of Employees, a single Employees and a second list of
 * Employees named rewards. There are only accessors and no logic.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopEmployees implements Serializable {
    /**
     * An int that defaults to 0 until setRt is called.
     */
    private int rt;
    private List<Employees> shop_employees;
    /**
     * Kept apart from the shop_employees list, so setting one has no effect on the other.
     */
    private Employees shop_employee;
    /**
     * rewards uses the same Employees type as the staff list and starts as null.
     */
    private List<Employees> rewards;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public List<Employees> getShop_employees() {
        return shop_employees;
    }

    public void setShop_employees(List<Employees> shop_employees) {
        this.shop_employees = shop_employees;
    }

    public Employees getShop_employee() {
        return shop_employee;
    }

    public void setShop_employee(Employees shop_employee) {
        this.shop_employee = shop_employee;
    }

    public List<Employees> getRewards() {
        return rewards;
    }

    public void setRewards(List<Employees> rewards) {
        this.rewards = rewards;
    }
}
