/*
 * Groups a string id, an Auto, two contact strings, a single Insurance request, a list of
 * Insurance results and a list of ShopPromotionLog entries. The results list here and the one
 * inside each log are separate fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A car the shop follows up by phone (a promotion object): the car, the contact, the last quote request and results, and the follow-up logs.
 */
public class ShopPromotionEntity implements Serializable {

    private String _id;
    private Auto auto;
    private String contact;
    private String contact_way;
    /**
     * The last three fields are reached through camelCase methods such as getInsurancePriceRequest
     * while the fields themselves are underscored, so tools that map by field and tools that map
     * by accessor see different property names.
     */
    private Insurance insurance_price_request;
    private List<Insurance> insurance_price_results;
    /**
     * Stored by reference, so appending a log to the list returned by getShopPromotionLogs changes
     * this object.
     */
    private List<ShopPromotionLog> shop_promotion_logs;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact_way() {
        return contact_way;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public Insurance getInsurancePriceRequest() {
        return insurance_price_request;
    }

    public void setInsurancePriceRequest(Insurance insurance_price_request) {
        this.insurance_price_request = insurance_price_request;
    }

    public List<Insurance> getInsurancePriceResults() {
        return insurance_price_results;
    }

    public void setInsurancePriceResults(List<Insurance> insurance_price_results) {
        this.insurance_price_results = insurance_price_results;
    }

    public List<ShopPromotionLog> getShopPromotionLogs() {
        return shop_promotion_logs;
    }

    public void setShopPromotionLogs(List<ShopPromotionLog> shop_promotion_logs) {
        this.shop_promotion_logs = shop_promotion_logs;
    }
}
