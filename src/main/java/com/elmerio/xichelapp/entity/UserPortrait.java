/*
 * Describes a user portrait rule as a Serializable holder filled through setters. It holds a title
 * and alias, the kind and value of the reference time, and criteria objects for purchase price,
 * vehicle age range and entry frequency. It also holds source, delete permission, priority, status
 * and card-renewal settings. _id has a getter but no setter, so code outside the class can only
 * fill it through serialization or reflection. showHint is a plain boolean that defaults to false.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserPortrait implements Serializable {

    private String _id;
    private String title;
    private String alias;

    /**
     * Stays 0 when never set, which is none of the listed codes.
     */
    private int reference_time_type; //1.导入日期,2.保险单,3.开发票,4.入场
    /**
     * Paired with reference_time_type, though nothing here keeps the two consistent.
     */
    private ReferenceTime reference_time;
    //以下三个字段互斥
    private PurchasePrice purchase_price;
    private VehicleAgeRange vehicle_age_range;
    private EntryFrequency entry_frequency;

    private int source; //画像来源：1.平台，2.商户
    private int is_allow_delete; //是否允许删除：1.是，0.否
    /**
     * A portrait with priority 1 is analysed before one with priority 3.
     */
    private int priority; //分析优先级，值越小优先级越大
    private int status; //状态：1.激活,0.禁用

    private CardRenewal card_renewal; //卡续期配置项

    private Shop shop;
    private boolean showHint;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getReference_time_type() {
        return reference_time_type;
    }

    public void setReference_time_type(int reference_time_type) {
        this.reference_time_type = reference_time_type;
    }

    public ReferenceTime getReference_time() {
        return reference_time;
    }

    public void setReference_time(ReferenceTime reference_time) {
        this.reference_time = reference_time;
    }

    public PurchasePrice getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(PurchasePrice purchase_price) {
        this.purchase_price = purchase_price;
    }

    public VehicleAgeRange getVehicle_age_range() {
        return vehicle_age_range;
    }

    public void setVehicle_age_range(VehicleAgeRange vehicle_age_range) {
        this.vehicle_age_range = vehicle_age_range;
    }

    public EntryFrequency getEntry_frequency() {
        return entry_frequency;
    }

    public void setEntry_frequency(EntryFrequency entry_frequency) {
        this.entry_frequency = entry_frequency;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getIs_allow_delete() {
        return is_allow_delete;
    }

    public void setIs_allow_delete(int is_allow_delete) {
        this.is_allow_delete = is_allow_delete;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CardRenewal getCard_renewal() {
        return card_renewal;
    }

    public void setCard_renewal(CardRenewal card_renewal) {
        this.card_renewal = card_renewal;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }
}
