package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A server time stamp as the API sends it: seconds and microseconds since the epoch.
 */
public class Created implements Serializable, Cloneable {

    private long sec;
    private long usec;

    public long getSec() {
        return sec;
    }

    public void setSec(long sec) {
        this.sec = sec;
    }

    public long getUsec() {
        return usec;
    }

    public void setUsec(long usec) {
        this.usec = usec;
    }

    @Override
    protected Created clone() throws CloneNotSupportedException {
        return (Created) super.clone();
    }
}
