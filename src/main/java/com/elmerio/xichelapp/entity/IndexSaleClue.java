/*
 * Pairs two long times, both given at construction and changeable later through setters.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * The time window (milliseconds) over which sales clues are listed.
 */
public class IndexSaleClue implements Serializable {

    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The only constructor takes both bounds, so no instance exists without them; it does not
     * check their order, so (2000, 1000) is stored as given.
     */
    public IndexSaleClue(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
