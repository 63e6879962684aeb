/*
 * Carries two float award sums with plain accessors and a toString; unlike most entities here it
 * does not implement Serializable.
 */
package com.elmerio.xichelapp.entity;

public class RebateCouponAward {
    /**
     * Float sums carry binary rounding, so a value such as 0.1 is held only approximately; a sum
     * that was never set reads as 0.0.
     */
    private float has_delivery_award_sum;//已送达奖励
    private float wait_delivery_award_sum;//待发放奖励

    public float getHas_delivery_award_sum() {
        return has_delivery_award_sum;
    }

    public void setHas_delivery_award_sum(float has_delivery_award_sum) {
        this.has_delivery_award_sum = has_delivery_award_sum;
    }

    public float getWait_delivery_award_sum() {
        return wait_delivery_award_sum;
    }

    public void setWait_delivery_award_sum(float wait_delivery_award_sum) {
        this.wait_delivery_award_sum = wait_delivery_award_sum;
    }

    @Override
    public String toString() {
        return "RebateCouponAward{" +
                "has_delivery_award_sum=" + has_delivery_award_sum +
                ", wait_delivery_award_sum=" + wait_delivery_award_sum +
                '}';
    }
}
