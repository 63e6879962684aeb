package com.elmerio.xichelapp.eventbus;

/**
 * A date range picked in the calendar selector, for the page of the given type.
 */
public class EventTime {
    private final long start_time;
    private final long end_time;
    private final int type;

    public EventTime(long start_time, long end_time, int type) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.type = type;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getType() {
        return type;
    }
}
