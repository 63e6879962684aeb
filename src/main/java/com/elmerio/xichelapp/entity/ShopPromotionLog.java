/*
 * Holds one log entry: two int codes (type and company), a description, two Created values and a
 * list of Insurance results, with plain accessors only.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A follow-up log of a promoted car: how (type), when, the note, the next date and the quotes sent.
 */
public class ShopPromotionLog implements Serializable {

    private int type;
    /**
     * An int code, not a name or an object, and it reads 0 when unset.
     */
    private int company;
    private String description;
    private Created created;
    /**
     * A second Created value beside created; nothing here orders the two or checks one against the
     * other.
     */
    private Created next_promotion_date;
    /**
     * Read and written through getInsurancePriceResults and setInsurancePriceResults, whose
     * camelCase names differ from the underscored field.
     */
    private List<Insurance> insurance_price_results;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public Created getNext_promotion_date() {
        return next_promotion_date;
    }

    public void setNext_promotion_date(Created next_promotion_date) {
        this.next_promotion_date = next_promotion_date;
    }

    public List<Insurance> getInsurancePriceResults() {
        return insurance_price_results;
    }

    public void setInsurancePriceResults(List<Insurance> insurance_price_results) {
        this.insurance_price_results = insurance_price_results;
    }
}
