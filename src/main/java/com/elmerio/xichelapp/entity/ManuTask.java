/*
 * Models one task as a node in a doubly linked chain: it holds previous and next references to
 * other ManuTask objects, the ManuProcess it runs, five Created stage marks and two durations. The
 * class keeps no rule between the links, since setNext on one task leaves the other's previous
 * untouched, so callers update both sides. Every field is a plain value read and written through
 * getters and setters.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ManuTask implements Serializable {

    private String _id;
    private int priority;
    private int status;
    private ManuProcess manu_process;
    /**
     * Linking a to b takes both a.setNext(b) and b.setPrevious(a); either link may be null. With
     * Java serialization, writing one task also writes the tasks its links reach, and theirs in
     * turn.
     */
    private ManuTask previous;
    private ManuTask next;
    /**
     * The five Created fields are stored as given; nothing here orders them or derives a duration
     * from them.
     */
    private Created allot_start;
    private Created allot_end;
    private Created start;
    private Created end;
    private Created queueing;
    /**
     * interrupt_duration is an int and work_duration a long; both are stored as set and never
     * computed from the Created fields.
     */
    private int interrupt_duration;
    private long work_duration;
    private String remark;
    /**
     * The accessors are isParamsSet and setParamsSet, so bean-style lookup names this property
     * paramsSet rather than the field name; it starts false.
     */
    private boolean isParamsSet;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ManuProcess getManu_process() {
        return manu_process;
    }

    public void setManu_process(ManuProcess manu_process) {
        this.manu_process = manu_process;
    }

    public ManuTask getPrevious() {
        return previous;
    }

    public void setPrevious(ManuTask previous) {
        this.previous = previous;
    }

    public ManuTask getNext() {
        return next;
    }

    public void setNext(ManuTask next) {
        this.next = next;
    }

    public Created getAllot_start() {
        return allot_start;
    }

    public void setAllot_start(Created allot_start) {
        this.allot_start = allot_start;
    }

    public Created getAllot_end() {
        return allot_end;
    }

    public void setAllot_end(Created allot_end) {
        this.allot_end = allot_end;
    }

    public Created getStart() {
        return start;
    }

    public void setStart(Created start) {
        this.start = start;
    }

    public Created getEnd() {
        return end;
    }

    public void setEnd(Created end) {
        this.end = end;
    }

    public Created getQueueing() {
        return queueing;
    }

    public void setQueueing(Created queueing) {
        this.queueing = queueing;
    }

    public int getInterrupt_duration() {
        return interrupt_duration;
    }

    public void setInterrupt_duration(int interrupt_duration) {
        this.interrupt_duration = interrupt_duration;
    }

    public long getWork_duration() {
        return work_duration;
    }

    public void setWork_duration(long work_duration) {
        this.work_duration = work_duration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isParamsSet() {
        return isParamsSet;
    }

    public void setParamsSet(boolean paramsSet) {
        isParamsSet = paramsSet;
    }

    /**
     * manu_process and the Created fields print through their own toString or as null, and remark
     * is single-quoted, so an unset one prints as 'null'.
     */
    @Override
    public String toString() {
        // previous and next are printed by their _id only, so the output does not follow the
        // chain and ends even when the links hold a cycle.
        return "ManuTask{" +
                "_id='" + _id + '\'' +
                ", priority=" + priority +
                ", status=" + status +
                ", manu_process=" + manu_process +
                ", previous=" + (previous == null ? null : previous._id) +
                ", next=" + (next == null ? null : next._id) +
                ", allot_start=" + allot_start +
                ", allot_end=" + allot_end +
                ", start=" + start +
                ", end=" + end +
                ", queueing=" + queueing +
                ", interrupt_duration=" + interrupt_duration +
                ", work_duration=" + work_duration +
                ", remark='" + remark + '\'' +
                ", isParamsSet=" + isParamsSet +
                '}';
    }
}
