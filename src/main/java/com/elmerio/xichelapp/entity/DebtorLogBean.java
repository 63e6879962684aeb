/*
 * Holds one debtor log, a list of logs, a list of log ids, an Orders object and a total. Nothing
 * here keeps log_ids in step with debtor_logs or sums total_amount from them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class DebtorLogBean implements Serializable {

    private DebtorLogs debtor_log;
    private List<DebtorLogs> debtor_logs;
    private List<String> log_ids;
    private Orders order;
    /**
     * A boxed Float, so it stays null when absent. Unboxing a null into a float throws
     * NullPointerException, so callers must check for null first.
     */
    private Float total_amount;

    public DebtorLogs getDebtor_log() {
        return debtor_log;
    }

    public void setDebtor_log(DebtorLogs debtor_log) {
        this.debtor_log = debtor_log;
    }

    public List<DebtorLogs> getDebtor_logs() {
        return debtor_logs;
    }

    public void setDebtor_logs(List<DebtorLogs> debtor_logs) {
        this.debtor_logs = debtor_logs;
    }

    public List<String> getLog_ids() {
        return log_ids;
    }

    public void setLog_ids(List<String> log_ids) {
        this.log_ids = log_ids;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public Float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Float total_amount) {
        this.total_amount = total_amount;
    }
}
