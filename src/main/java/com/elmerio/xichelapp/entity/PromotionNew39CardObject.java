/*
 * Bundles four int figures and a float profit in a plain holder with a toString. Unlike most
 * neighbouring entities it does not implement Serializable, so Java serialization of it fails.
 */
package com.elmerio.xichelapp.entity;

public class PromotionNew39CardObject {

    private int count;
    private int threshold;
    /**
     * The only float field; the others are ints, and none is derived from another here.
     */
    private float profit;
    private int silver;
    private int normal;


    @Override
    public String toString() {
        return "PromotionNew39CardObject{" +
                "count=" + count +
                ", threshold=" + threshold +
                ", profit=" + profit +
                ", silver=" + silver +
                ", normal=" + normal +
                '}';
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public float getProfit() {
        return profit;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }

    public int getSilver() {
        return silver;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }
}
