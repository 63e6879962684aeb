/*
 * Holds a garage's name and two company links, a head company and a branch company, both of type
 * BranchCompany. It is a plain serializable bean: each getter returns exactly what its setter last
 * stored, and null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceGarage implements Serializable {

    private String name;
    private BranchCompany head_company;
    private BranchCompany branch_company;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BranchCompany getHead_company() {
        return head_company;
    }

    public void setHead_company(BranchCompany head_company) {
        this.head_company = head_company;
    }

    public BranchCompany getBranch_company() {
        return branch_company;
    }

    public void setBranch_company(BranchCompany branch_company) {
        this.branch_company = branch_company;
    }
}
