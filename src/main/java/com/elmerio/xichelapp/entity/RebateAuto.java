/*
 * Wraps one list of RebateCouponTempateBean entries held in rebate_coupon_templates.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class RebateAuto implements Serializable {

    /**
     * Null until set, which differs from an empty list. The getter returns the stored list itself.
     */
    private List<RebateCouponTempateBean> rebate_coupon_templates;

    public List<RebateCouponTempateBean> getRebate_coupon_templates() {
        return rebate_coupon_templates;
    }

    public void setRebate_coupon_templates(List<RebateCouponTempateBean> rebate_coupon_templates) {
        this.rebate_coupon_templates = rebate_coupon_templates;
    }
}
