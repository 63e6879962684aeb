/*
 * Holds three int settings, company_0 to company_2, with plain void setters and a toString listing
 * all three.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * entity: InsuranceCompanySet
 * description: 保险公司设置
 */
public class InsuranceCompanySet implements Serializable {
    /**
     * Each value defaults to 0 until set, and the class puts no range on them.
     */
    private int company_0;
    private int company_1;
    private int company_2;

    @Override
    public String toString() {
        return "InsuranceCompanySet{" +
                "company_0=" + company_0 +
                ", company_1=" + company_1 +
                ", company_2=" + company_2 +
                '}';
    }

    public int getCompany_0() {
        return company_0;
    }

    public void setCompany_0(int company_0) {
        this.company_0 = company_0;
    }

    public int getCompany_1() {
        return company_1;
    }

    public void setCompany_1(int company_1) {
        this.company_1 = company_1;
    }

    public int getCompany_2() {
        return company_2;
    }

    public void setCompany_2(int company_2) {
        this.company_2 = company_2;
    }
}
