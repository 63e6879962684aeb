/*
 * Carries the options for one data backup request: whether user logs and trade logs are included,
 * and which month to cover.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * 数据备份参数
 */
public class DataBackup implements Serializable {
    /**
     * Both flags start at 1 on a new instance, so both stay 1 unless a setter changes them. month
     * starts as null and has no default.
     */
    private int is_backup_user_log = 1;
    private int is_backup_trade_log = 1;
    private String month;

    public int getIs_backup_user_log() {
        return is_backup_user_log;
    }

    public void setIs_backup_user_log(int is_backup_user_log) {
        this.is_backup_user_log = is_backup_user_log;
    }

    public int getIs_backup_trade_log() {
        return is_backup_trade_log;
    }

    public void setIs_backup_trade_log(int is_backup_trade_log) {
        this.is_backup_trade_log = is_backup_trade_log;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return "DataBackup{" +
                "is_backup_user_log=" + is_backup_user_log +
                ", is_backup_trade_log=" + is_backup_trade_log +
                ", month='" + month + '\'' +
                '}';
    }
}
