/*
 * Models one insurance price request and its outcome: an id, alias, type and status, the vehicle,
 * two Insurance objects for the request, a list of Insurance entries for the quoted plans, a
 * creation time and an attached order. Accessors store and return references directly, so the list
 * and nested objects are shared with whoever set them. toString builds its text from the nested
 * objects' own toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class InsurancePrice implements Serializable {

    /**
     * 保单ID
     */
    private String price_request_id;
    /**
     * 保单自定义别名
     */
    private String price_request_alias;
    /**
     * 询价类型
     */
    private int price_request_type;

    /**
     * 保单状态
     */
    private int status;
    /**
     * 车辆信息
     */
    private Auto auto;
    /**
     * 询价请求
     */
    private Insurance insurance_price_request;

    /**
     * A second Insurance field alongside insurance_price_request; each has its own getter and
     * setter, so setting one leaves the other unchanged.
     */
    private Insurance request;
    /**
     * 保险方案
     */
    private ArrayList<Insurance> price;

    /**
     * 创建时间
     */
    private Created created;
    /**
     * 保单订单
     */
    private Orders order;

    /**
     * All references start as null and price_request_type and status at 0, so getPrice returns
     * null, not an empty list, until setPrice is called.
     */
    public InsurancePrice() {
    }

    /**
     * Prints every field except request; nested objects use their own toString, and the price list
     * prints element by element inside brackets.
     */
    @Override
    public String toString() {
        return "InsurancePrice{" +
                "price_request_id='" + price_request_id + '\'' +
                ", price_request_alias='" + price_request_alias + '\'' +
                ", price_request_type=" + price_request_type +
                ", status=" + status +
                ", auto=" + auto +
                ", insurance_price_request=" + insurance_price_request +
                ", price=" + price +
                ", created=" + created +
                ", order=" + order +
                '}';
    }

    public String getPrice_request_id() {
        return price_request_id;
    }

    public void setPrice_request_id(String price_request_id) {
        this.price_request_id = price_request_id;
    }

    public String getPrice_request_alias() {
        return price_request_alias;
    }

    public void setPrice_request_alias(String price_request_alias) {
        this.price_request_alias = price_request_alias;
    }

    public int getPrice_request_type() {
        return price_request_type;
    }

    public void setPrice_request_type(int price_request_type) {
        this.price_request_type = price_request_type;
    }

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's price list.
     */
    public ArrayList<Insurance> getPrice() {
        return price;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes to
     * that list show up here.
     */
    public void setPrice(ArrayList<Insurance> price) {
        this.price = price;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public Insurance getInsurance_price_request() {
        return insurance_price_request;
    }

    public void setInsurance_price_request(Insurance insurance_price_request) {
        this.insurance_price_request = insurance_price_request;
    }

    public Insurance getRequest() {
        return request;
    }

    public void setRequest(Insurance request) {
        this.request = request;
    }
}
