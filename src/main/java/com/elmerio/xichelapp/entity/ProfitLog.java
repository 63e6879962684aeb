/*
 * Pairs the total award_sum with a list of Prifitlog entries, each an index label with its own
 * award.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's accumulated income: the total and one entry a period.
 */
public class ProfitLog implements Serializable {

    /**
     * A double held apart from the entries; nothing here recomputes it from log, so the total and
     * the entries agree only if whoever sets them keeps them aligned.
     */
    private double award_sum;
    /**
     * Null until set. The getter returns the list itself, not a copy.
     */
    private List<Prifitlog> log;

    public double getAward_sum() {
        return award_sum;
    }

    public void setAward_sum(double award_sum) {
        this.award_sum = award_sum;
    }

    public List<Prifitlog> getLog() {
        return log;
    }

    public void setLog(List<Prifitlog> log) {
        this.log = log;
    }

    /** The income of one period (index names it). */
    public static class Prifitlog implements Serializable {
        /**
         * A string label, so sorting entries by it sorts as text; for example, "10" comes before
         * "9".
         */
        private String index;
        private double award;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public double getAward() {
            return award;
        }

        public void setAward(double award) {
            this.award = award;
        }
    }
}
