/*
 * Gathers the settings of a marketing robot to be uploaded. They are a classification, name,
 * remark, SMS and wx switches, a followed business id and intent, a minimum sending interval, SMS
 * text, a status, coupons and user features. It is a plain holder with no logic, and sms_copy can
 * be reached through two accessor pairs.
 */
package com.elmerio.xichelapp.entity;

import java.util.List;

public class MarketingRobotUploadEntity {
    private int classification;
    private String name;
    private String remark;
    //开启短信
    private int is_open_sms;
    //开启微信
    private int is_open_wx;
    private String shop_follow_business_id;
    private String shop_follow_business_intent;
    //发送间隔
    private int min_interval;
    private String sms_copy;
    /**
     * Integer rather than int, so status is null until set, and a caller that unboxes it must
     * handle null.
     */
    private Integer status;
    private List<CouponForUpload> coupons;
    private UserFeatures user_features;

    public String getSms_copy() {
        return sms_copy;
    }

    public void setSms_copy(String sms_copy) {
        this.sms_copy = sms_copy;
    }

    public int getMin_interval() {
        return min_interval;
    }

    public void setMin_interval(int min_interval) {
        this.min_interval = min_interval;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShop_follow_business_id() {
        return shop_follow_business_id;
    }

    public void setShop_follow_business_id(String shop_follow_business_id) {
        this.shop_follow_business_id = shop_follow_business_id;
    }

    public String getShop_follow_business_intent() {
        return shop_follow_business_intent;
    }

    public void setShop_follow_business_intent(String shop_follow_business_intent) {
        this.shop_follow_business_intent = shop_follow_business_intent;
    }

    /**
     * This second pair, spelled sms_cpoy, reads and writes the same sms_copy field as getSms_copy
     * and setSms_copy, so a value set through either pair is seen by both.
     */
    public String getSms_cpoy() {
        return sms_copy;
    }

    public void setSms_cpoy(String sms_copy) {
        this.sms_copy = sms_copy;
    }

    /**
     * Returns the stored list itself, null until set, so changes made through it change this
     * entity.
     */
    public List<CouponForUpload> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponForUpload> coupons) {
        this.coupons = coupons;
    }

    public UserFeatures getUser_features() {
        return user_features;
    }

    public void setUser_features(UserFeatures user_features) {
        this.user_features = user_features;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 是否开启短信
     */
    public int getIs_open_sms() {
        // A flag kept as an int, 0 until set; this class defines no values for it.
        return is_open_sms;
    }

    public void setIs_open_sms(int is_open_sms) {
        this.is_open_sms = is_open_sms;
    }

    /**
     * 是否开启微信
     */
    public int getIs_open_wx() {
        return is_open_wx;
    }

    public void setIs_open_wx(int is_open_wx) {
        this.is_open_wx = is_open_wx;
    }
}
