/*
 * Holds a string id, one MarketingBusiness, two int codes and a Created value, with plain
 * accessors only.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A business follow-up of a car: the business, the customer's intent and the booked visit.
 */
public class ShopMarketing implements Serializable {

    private String _id;
    /**
     * Holds one MarketingBusiness object, not a list; the setter replaces it as a whole.
     */
    private MarketingBusiness marketing_businesses;
    private int intent;
    /**
     * is_appoint and appoint_time are stored apart, so nothing here keeps appoint_time in line
     * with the int flag; they read 0 and null until set.
     */
    private int is_appoint;
    private Created appoint_time;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public MarketingBusiness getMarketing_businesses() {
        return marketing_businesses;
    }

    public void setMarketing_businesses(MarketingBusiness marketing_businesses) {
        this.marketing_businesses = marketing_businesses;
    }

    public int getIntent() {
        return intent;
    }

    public void setIntent(int intent) {
        this.intent = intent;
    }

    public int getIs_appoint() {
        return is_appoint;
    }

    public void setIs_appoint(int is_appoint) {
        this.is_appoint = is_appoint;
    }

    public Created getAppoint_time() {
        return appoint_time;
    }

    public void setAppoint_time(Created appoint_time) {
        this.appoint_time = appoint_time;
    }
}
