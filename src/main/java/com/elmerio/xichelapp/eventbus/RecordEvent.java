package com.elmerio.xichelapp.eventbus;

/**
 * A stock record of the given page type was changed (e.g. cancelled).
 */
public class RecordEvent {
    private final int type;
    private final String record_id;

    public RecordEvent(int type, String record_id) {
        this.type = type;
        this.record_id = record_id;
    }

    public int getType() {
        return type;
    }

    public String getRecord_id() {
        return record_id;
    }
}
