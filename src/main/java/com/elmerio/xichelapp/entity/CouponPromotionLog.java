/*
 * Serializable record of one coupon promotion for a shop. It stores the coupon template promoted,
 * its price and type, and the pushed message with its suffix link, id and result. It also stores
 * how many coupons were issued and consumed, the license-based distribution and its time,
 * aggregate statistics and a creation time. It carries no logic: every member other than toString
 * is a field accessor.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Serializing this object also writes its shop, coupon_template, statistics and Created values, so
 * each non-null one must be serializable; CouponPromotionStatistic already is.
 */
public class CouponPromotionLog implements Serializable {

    private String _id;
    private Shop shop;
    private CouponTemplate coupon_template;
    private int promotion_type;
    private float price;
    private String message;
    private String message_suffix_link;
    /**
     * Kept as text next to its result string in wechat_message_status; the two are set
     * independently.
     */
    private String wechat_message_id;
    private String wechat_message_status; //推送结果
    private int suitable_case;
    private int status;
    /**
     * Issued and consumed counts are ints here, while the related get_card_count in
     * CouponPromotionStatistic is a float.
     */
    private int issue_coupon_cnt;
    private int consume_coupon_cnt;
    /**
     * Stored as a String alongside the separate int distribute_auto_license_count; nothing in this
     * class keeps the two consistent.
     */
    private String distribute_auto_license;
    private int distribute_auto_license_count;
    private Created distribute_time;
    /**
     * May be null; toString then prints null in its place.
     */
    private CouponPromotionStatistic statistics;
    /**
     * Uses the same Created type as distribute_time.
     */
    private Created created;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public CouponTemplate getCoupon_template() {
        return coupon_template;
    }

    public void setCoupon_template(CouponTemplate coupon_template) {
        this.coupon_template = coupon_template;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_suffix_link() {
        return message_suffix_link;
    }

    public void setMessage_suffix_link(String message_suffix_link) {
        this.message_suffix_link = message_suffix_link;
    }

    public String getWechat_message_id() {
        return wechat_message_id;
    }

    public void setWechat_message_id(String wechat_message_id) {
        this.wechat_message_id = wechat_message_id;
    }

    public String getWechat_message_status() {
        return wechat_message_status;
    }

    public void setWechat_message_status(String wechat_message_status) {
        this.wechat_message_status = wechat_message_status;
    }

    public int getSuitable_case() {
        return suitable_case;
    }

    public void setSuitable_case(int suitable_case) {
        this.suitable_case = suitable_case;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CouponPromotionStatistic getStatistics() {
        return statistics;
    }

    public void setStatistics(CouponPromotionStatistic statistics) {
        this.statistics = statistics;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public int getIssue_coupon_cnt() {
        return issue_coupon_cnt;
    }

    public void setIssue_coupon_cnt(int issue_coupon_cnt) {
        this.issue_coupon_cnt = issue_coupon_cnt;
    }

    public int getConsume_coupon_cnt() {
        return consume_coupon_cnt;
    }

    public void setConsume_coupon_cnt(int consume_coupon_cnt) {
        this.consume_coupon_cnt = consume_coupon_cnt;
    }

    public String getDistribute_auto_license() {
        return distribute_auto_license;
    }

    public void setDistribute_auto_license(String distribute_auto_license) {
        this.distribute_auto_license = distribute_auto_license;
    }

    public int getDistribute_auto_license_count() {
        return distribute_auto_license_count;
    }

    public void setDistribute_auto_license_count(int distribute_auto_license_count) {
        this.distribute_auto_license_count = distribute_auto_license_count;
    }

    public Created getDistribute_time() {
        return distribute_time;
    }

    public void setDistribute_time(Created distribute_time) {
        this.distribute_time = distribute_time;
    }

    @Override
    public String toString() {
        // String fields print inside quotes, so a null one appears as 'null'; nested objects print
        // through their own toString.
        return "CouponPromotionLog{" +
                "_id='" + _id + '\'' +
                ", shop=" + shop +
                ", coupon_template=" + coupon_template +
                ", promotion_type=" + promotion_type +
                ", price=" + price +
                ", message='" + message + '\'' +
                ", message_suffix_link='" + message_suffix_link + '\'' +
                ", wechat_message_id='" + wechat_message_id + '\'' +
                ", wechat_message_status='" + wechat_message_status + '\'' +
                ", suitable_case=" + suitable_case +
                ", status=" + status +
                ", issue_coupon_cnt=" + issue_coupon_cnt +
                ", consume_coupon_cnt=" + consume_coupon_cnt +
                ", distribute_auto_license='" + distribute_auto_license + '\'' +
                ", distribute_auto_license_count=" + distribute_auto_license_count +
                ", distribute_time=" + distribute_time +
                ", statistics=" + statistics +
                ", created=" + created +
                '}';
    }
}
