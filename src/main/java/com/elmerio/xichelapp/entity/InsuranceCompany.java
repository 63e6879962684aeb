/*
 * Keeps one company's entry in a quote as a bean: identity (_id and id), name and sort order,
 * status, the submit_company and last_company longs, trade sum, price request id, a failure
 * message, an Insurance object and an estimated-quotation flag. Plain getters and setters move
 * each field, and an overloaded set_id stores a numeric code into the String _id.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * An insurance company offered for a quote, with the quote's state for it.
 */
public class InsuranceCompany implements Serializable {

    private String _id;
    /**
     * id is a separate long from _id, and nothing here keeps the two in step, so setting one
     * leaves the other unchanged.
     */
    private long id;
    private String name;
    private int sort;
    private int status;
    private long submit_company;
    private long last_company;
    /**
     * Primitive float, so 0 when unset.
     */
    private float trade_sum;
    private String price_request_id;
    /**
     * Null unless set; no method here fills it from status.
     */
    private String failMsg;
    private Insurance insurance;
    private boolean estimated_quotation;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSubmit_company() {
        return submit_company;
    }

    public void setSubmit_company(long submit_company) {
        this.submit_company = submit_company;
    }

    public long getLast_company() {
        return last_company;
    }

    public void setLast_company(long last_company) {
        this.last_company = last_company;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public String getPrice_request_id() {
        return price_request_id;
    }

    public void setPrice_request_id(String price_request_id) {
        this.price_request_id = price_request_id;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public void setInsurance(Insurance insurance) {
        this.insurance = insurance;
    }

    public boolean isEstimated_quotation() {
        return estimated_quotation;
    }

    public void setEstimated_quotation(boolean estimated_quotation) {
        this.estimated_quotation = estimated_quotation;
    }

    /** Sets _id from a numeric company code. */
    public void set_id(long _id) {
        // String.valueOf writes the number in decimal with no padding, so 1001L becomes "1001"; an
        // int argument also picks this overload by widening, since no int version exists.
        this._id = String.valueOf(_id);
    }
}
