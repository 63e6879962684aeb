/*
 * Serializable history entry that ties a User and an AutoLicense to a mobile number, two Created
 * timestamps, a commission log id and an int status. It has plain accessors and a toString that
 * quotes the String fields and prints nested objects through their own toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RenbaoQrcodeHistory implements Serializable {
    /**
     * user and auto_license are stored as given; nothing checks for null, and toString prints null
     * for either one left unset.
     */
    private User user;
    private AutoLicense auto_license;
    private String mobile;//认证手机号
    /**
     * account_time and settlement_time are set independently, with no check that settlement comes
     * after accounting.
     */
    private Created account_time;//记账时间
    private Created settlement_time;//结算时间
    private String commission_trade_log_uuid;//佣金结算日志ID
    /**
     * status is an unchecked int that reads 0 when never set; no code here gives meaning to its
     * values.
     */
    private int status;

    @Override
    public String toString() {
        return "RenbaoQrcodeHistory{" +
                "user=" + user +
                ", auto_license=" + auto_license +
                ", mobile='" + mobile + '\'' +
                ", account_time=" + account_time +
                ", settlement_time=" + settlement_time +
                ", commission_trade_log_uuid='" + commission_trade_log_uuid + '\'' +
                ", status=" + status +
                '}';
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Created getAccount_time() {
        return account_time;
    }

    public void setAccount_time(Created account_time) {
        this.account_time = account_time;
    }

    public Created getSettlement_time() {
        return settlement_time;
    }

    public void setSettlement_time(Created settlement_time) {
        this.settlement_time = settlement_time;
    }

    public String getCommission_trade_log_uuid() {
        return commission_trade_log_uuid;
    }

    public void setCommission_trade_log_uuid(String commission_trade_log_uuid) {
        this.commission_trade_log_uuid = commission_trade_log_uuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
