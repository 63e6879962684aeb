/*
 * Holds one promotion record with its shops, coupon template, business, price, message details,
 * status fields and statistics, exposed through plain getters and setters. Nothing is validated or
 * derived, so every getter returns the last value set, with 0 for the numeric fields and null for
 * objects and strings until set. Being Serializable, an instance can be written whole only when
 * each non-null nested object, such as Shop, CouponTemplate or Statistic, is itself serializable.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopPromotion implements Serializable {
    private String _id;
    /**
     * shop and post_shop share the Shop type but are separate fields, so setting one never fills
     * the other.
     */
    private Shop shop;
    private Shop post_shop;
    private CouponTemplate coupon_template;

    private int promotion_type;

    private Business shop_business;

    /**
     * A primitive float, so an unset price reads as 0 rather than null.
     */
    private float price;
    private String message;

    private int message_suffix_link;
    private String wechat_message_id;

    /**
     * A String, while status below is an int, so the two cannot be compared or merged without
     * conversion.
     */
    private String wechat_message_status;

    private int suitable_case;

    /**
     * Typed as ExpiresInUnit rather than a number, so its own toString text is what appears in
     * this class's toString.
     */
    private ExpiresInUnit expires_in_unit;

    private int status;

    /**       * 统计数据     */
    private Statistic statistics;

    private Created created;

    /**
     * Lists all sixteen fields and calls toString on the nested objects, so its output grows with
     * theirs and prints null for unset references.
     */
    @Override
    public String toString() {
        return "ShopPromotion{" +
                "_id='" + _id + '\'' +
                ", shop=" + shop +
                ", post_shop=" + post_shop +
                ", coupon_template=" + coupon_template +
                ", promotion_type=" + promotion_type +
                ", shop_business=" + shop_business +
                ", price=" + price +
                ", message='" + message + '\'' +
                ", message_suffix_link=" + message_suffix_link +
                ", wechat_message_id='" + wechat_message_id + '\'' +
                ", wechat_message_status='" + wechat_message_status + '\'' +
                ", suitable_case=" + suitable_case +
                ", expires_in_unit=" + expires_in_unit +
                ", status=" + status +
                ", statistics=" + statistics +
                ", created=" + created +
                '}';
    }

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

    public Shop getPost_shop() {
        return post_shop;
    }

    public void setPost_shop(Shop post_shop) {
        this.post_shop = post_shop;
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

    public Business getShop_business() {
        return shop_business;
    }

    public void setShop_business(Business shop_business) {
        this.shop_business = shop_business;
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

    public int getMessage_suffix_link() {
        return message_suffix_link;
    }

    public void setMessage_suffix_link(int message_suffix_link) {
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

    public ExpiresInUnit getExpires_in_unit() {
        return expires_in_unit;
    }

    public void setExpires_in_unit(ExpiresInUnit expires_in_unit) {
        this.expires_in_unit = expires_in_unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same Statistic object that was set, so changes made through it show up in this
     * promotion.
     */
    public Statistic getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistic statistics) {
        this.statistics = statistics;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
