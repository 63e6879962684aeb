/*
 * Summarizes a member's points as two int counts, one for points in force and one for frozen
 * points, plus a user status code. It only holds values and does no arithmetic between them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * 会员积分模型
 */
public class CreditRecord implements Serializable {

    /**
     * Stored as an int, so fractional points cannot be represented, and no total of the two counts
     * is kept.
     */
    private int crs_in_force;//有效积分记录
    private int crs_in_business;//冻结积分记录
    private int status;//用户状态

    @Override
    public String toString() {
        return "CreditRecord{" +
                "crs_in_force=" + crs_in_force +
                ", crs_in_business=" + crs_in_business +
                ", status=" + status +
                '}';
    }

    public int getCrs_in_force() {
        return crs_in_force;
    }

    public void setCrs_in_force(int crs_in_force) {
        this.crs_in_force = crs_in_force;
    }

    public int getCrs_in_business() {
        return crs_in_business;
    }

    public void setCrs_in_business(int crs_in_business) {
        this.crs_in_business = crs_in_business;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
