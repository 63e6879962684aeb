/*
 * Carries two insurance business text settings, a promotion content and a rebate broadcast
 * content. The setters return this, and toString quotes both values.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * entity: InsuranceBussParam
 * description: 和保险业务相关的参数
 */
public class InsuranceBussParam implements Serializable {
    private String picc_promotion_content;
    private String rebate_content_broadcast;

    @Override
    public String toString() {
        return "InsuranceBussParam{" +
                "picc_promotion_content='" + picc_promotion_content + '\'' +
                ", rebate_content_broadcast='" + rebate_content_broadcast + '\'' +
                '}';
    }

    public String getPicc_promotion_content() {
        return picc_promotion_content;
    }

    /**
     * Returning this lets both fields be set in one expression, e.g. new
     * InsuranceBussParam().setPicc_promotion_content(a).setRebate_content_broadcast(b).
     */
    public InsuranceBussParam setPicc_promotion_content(String picc_promotion_content) {
        this.picc_promotion_content = picc_promotion_content;
        return this;
    }

    public String getRebate_content_broadcast() {
        return rebate_content_broadcast;
    }

    public InsuranceBussParam setRebate_content_broadcast(String rebate_content_broadcast) {
        this.rebate_content_broadcast = rebate_content_broadcast;
        return this;
    }
}
