/*
 * Holds one deposit account's number, bank name and holder name as Strings with plain accessors.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DepositAccount implements Serializable {

    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    private String account_no;
    private String bank_name;
    private String name;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
