/*
 * Carries one entry of a store's count log, pairing a granted count and a usable count with an
 * expiry time; setters return this for chaining, and Serializable lets it be written inside a
 * serialized ProductStore.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ProductStoreCount implements Serializable{
    private int grant_cnt;
    private int usable_cnt;
    /**
     * Typed as Created, the same type the log and template classes use for their time values.
     */
    private Created expire_time;

    @Override
    public String toString() {
        return "ProductStoreCount{" +
                "grant_cnt=" + grant_cnt +
                ", usable_cnt=" + usable_cnt +
                ", expire_time=" + expire_time +
                '}';
    }

    public int getGrant_cnt() {
        return grant_cnt;
    }

    public ProductStoreCount setGrant_cnt(int grant_cnt) {
        this.grant_cnt = grant_cnt;
        return this;
    }

    public int getUsable_cnt() {
        return usable_cnt;
    }

    public ProductStoreCount setUsable_cnt(int usable_cnt) {
        this.usable_cnt = usable_cnt;
        return this;
    }

    public Created getExpire_time() {
        return expire_time;
    }

    public ProductStoreCount setExpire_time(Created expire_time) {
        this.expire_time = expire_time;
        return this;
    }
}
