/*
 * Records one status change: an int status, a log time held as a Created value, and the operator
 * as a User. It has plain accessors and a toString that prints all three. The status defaults to 0
 * and the two objects default to null when unset.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class StatusLog implements Serializable {

    private int status;
    private Created log_time;
    private User operator;

    @Override
    public String toString() {
        return "StatusLog{" +
                "status=" + status +
                ", log_time=" + log_time +
                ", operator=" + operator +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Created getLog_time() {
        return log_time;
    }

    public void setLog_time(Created log_time) {
        this.log_time = log_time;
    }

    public User getOperator() {
        return operator;
    }

    public void setOperator(User operator) {
        this.operator = operator;
    }
}
