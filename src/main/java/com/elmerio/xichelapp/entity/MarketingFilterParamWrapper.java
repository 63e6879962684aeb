/*
 * Carries the filter options for a marketing list: a mode, an arrival date range, lists of shops,
 * labels and marketing businesses, and one int per reservation, intent, mobile and import option.
 * It is a plain holder with getters and setters and no logic. Unlike
 * MarketingFilterOrderParamWrapper, which packs its options into bit sets, it gives every option
 * its own field. It is neither Serializable nor Cloneable.
 */
package com.elmerio.xichelapp.entity;

import java.util.List;

public class MarketingFilterParamWrapper {
    /**
     * 筛选模式
     */
    private int mode;
    /**
     * 到厅时间筛选 开始时间
     */
    private int start_date = -1;
    /**
     * 到厅时间筛选 结束时间
     */
    private int end_date = -1;
    /**
     * 筛选门店
     */
    private List<Business> shop_businesses;
    /**
     * 标签筛选
     */
    private List<LabelSimpleWrapper> labels;
    /**
     * 营销项目筛选
     */
    private List<MarketingBusiness> marketing_businesses;
    /**
     * 业务预约:今日
     */
    private int reservation_today;
    /**
     * 业务预约:全部
     */
    private int reservation_all;
    /**
     * 业务预约:未预约
     */
    private int reservation_no;
    /**
     * 项目意向:到店未预约
     */
    private int intent_no_code;
    /**
     * 项目意向:回访未预约
     */
    private int intent_no;
    /**
     * 项目意向:犹豫中
     */
    private int intent_in_hesitate;
    /**
     * 项目意向:可预约
     */
    private int intent_particular;
    /**
     * 项目意向:已预约
     */
    private int intent_done;

    /**
     * 手机信息: 有手机号
     */
    private int mobile_msg_available;
    /**
     * 手机信息: 无手机号
     */
    private int mobile_msg_no;

    /**
     * 导入信息: 未关联
     */
    private int import_data_no;
    /**
     * 导入信息: 关联
     */
    private int import_data_yes;

    /**
     * A bare int that is 0 until set; this class defines no values for it.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * start_date and end_date start at -1, while every other int field starts at 0, so a new
     * wrapper reports -1 for both dates until their setters are called.
     */
    public int getStart_date() {
        return start_date;
    }

    /**
     * Accepts any int; nothing checks that start_date comes before end_date.
     */
    public void setStart_date(int start_date) {
        this.start_date = start_date;
    }

    public int getEnd_date() {
        return end_date;
    }

    public void setEnd_date(int end_date) {
        this.end_date = end_date;
    }

    /**
     * Returns the stored list itself, null until set, so changes made through it change this
     * wrapper's filter.
     */
    public List<Business> getShop_businesses() {
        return shop_businesses;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes show up here.
     */
    public void setShop_businesses(List<Business> shop_businesses) {
        this.shop_businesses = shop_businesses;
    }

    public List<LabelSimpleWrapper> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelSimpleWrapper> labels) {
        this.labels = labels;
    }

    public List<MarketingBusiness> getMarketing_businesses() {
        return marketing_businesses;
    }

    public void setMarketing_businesses(List<MarketingBusiness> marketing_businesses) {
        this.marketing_businesses = marketing_businesses;
    }

    /**
     * 业务预约:今日
     */
    public int getReservation_today() {
        return reservation_today;
    }

    public void setReservation_today(int reservation_today) {
        this.reservation_today = reservation_today;
    }

    /**
     * 业务预约:全部
     */
    public int getReservation_all() {
        return reservation_all;
    }

    public void setReservation_all(int reservation_all) {
        this.reservation_all = reservation_all;
    }

    /**
     * 业务预约:未预约
     */
    public int getReservation_no() {
        return reservation_no;
    }

    public void setReservation_no(int reservation_no) {
        this.reservation_no = reservation_no;
    }

    /**
     * 项目意向:到店未预约
     */
    public int getIntent_no_code() {
        // Each reservation and intent option is its own int, 0 until set. No values are defined
        // here, and nothing stops several options of one group from being set at once.
        return intent_no_code;
    }

    public void setIntent_no_code(int intent_no_code) {
        this.intent_no_code = intent_no_code;
    }

    /**
     * 项目意向:回访未预约
     */
    public int getIntent_no() {
        return intent_no;
    }

    public void setIntent_no(int intent_no) {
        this.intent_no = intent_no;
    }

    /**
     * 项目意向:犹豫中
     */
    public int getIntent_in_hesitate() {
        return intent_in_hesitate;
    }

    public void setIntent_in_hesitate(int intent_in_hesitate) {
        this.intent_in_hesitate = intent_in_hesitate;
    }

    /**
     * 项目意向:可预约
     */
    public int getIntent_particular() {
        return intent_particular;
    }

    public void setIntent_particular(int intent_particular) {
        this.intent_particular = intent_particular;
    }

    /**
     * 项目意向:已预约
     */
    public int getIntent_done() {
        return intent_done;
    }

    public void setIntent_done(int intent_done) {
        this.intent_done = intent_done;
    }

    /**
     * 手机信息: 有手机号
     */
    public int getMobile_msg_available() {
        // mobile_msg_available and mobile_msg_no are separate fields, so both can be non-zero
        // together; nothing here ties one to the other.
        return mobile_msg_available;
    }

    public void setMobile_msg_available(int mobile_msg_available) {
        this.mobile_msg_available = mobile_msg_available;
    }

    /**
     * 手机信息: 无手机号
     */
    public int getMobile_msg_no() {
        return mobile_msg_no;
    }

    public void setMobile_msg_no(int mobile_msg_no) {
        this.mobile_msg_no = mobile_msg_no;
    }

    /**
     * 导入信息: 未关联
     */
    public int getImport_data_no() {
        // As with the mobile options, import_data_no and import_data_yes are set independently and
        // can both hold non-zero values.
        return import_data_no;
    }

    public void setImport_data_no(int import_data_no) {
        this.import_data_no = import_data_no;
    }

    /**
     * 导入信息: 关联
     */
    public int getImport_data_yes() {
        return import_data_yes;
    }

    public void setImport_data_yes(int import_data_yes) {
        this.import_data_yes = import_data_yes;
    }
}
