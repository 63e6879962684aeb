package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Bank account details: holder name, account, bank and bank_name, branch, ID card number, mobile,
 * and an int status. bank and bank_name are separate fields, and neither is derived from the
 * other. All strings are null and status is 0 until set, and no setter checks its input.
 */
public class BankAccount implements Serializable {

    private String name;
    private String account;
    private String bank;
    private String bank_name;
    private String bank_branch;
    private String id_card;
    private String mobile;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
