/*
 * Carries the inputs of one card recharge request: user card and shop card ids, trade and
 * promotion sums as text, coupon use, operator, expiry, remark and a license plate split into
 * province and number. It can also carry the fuller User, User_cards and Shop_card objects. It is
 * a serializable holder with get/set pairs and a toString. Nothing here parses or validates values
 * or links an id field to its matching object, so both can be set and may disagree.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class HttpParamRecharge implements Serializable {
    private String user_card_id;
    private String shop_card_id;
    /**
     * Trade and promotion sums are Strings, not numbers, so parsing and rounding happen wherever
     * they are read, and an empty or null value passes through unchanged.
     */
    private String trade_sum;
    private String promotion_sum;
    private String coupon_id;//使用乐券的id
    private int promotion_quantity;//使用乐券的张数
    private String operator;
    /**
     * Expiry is plain text; this class applies no date format or check.
     */
    private String expires;
    private String remark;
    /**
     * The license plate is held as two separate strings, a province part and a number part, and
     * each is set on its own.
     */
    private String auto_license_province;
    private String auto_license_number;
    /**
     * The Shop_card, User and User_cards objects sit beside the plain shop_card_id and
     * user_card_id strings, and each of these is assigned independently.
     */
    private Shop_card shop_card;

    private User user;
    private User_cards userCards;
    private String user_auto_id;
    /**
     * String fields are quoted, while the int count and the nested objects are not. Nested objects
     * print through their own toString, so a populated User or card prints in full.
     */
    @Override
    public String toString() {
        return "HttpParamRecharge{" +
                "user_card_id='" + user_card_id + '\'' +
                ", shop_card_id='" + shop_card_id + '\'' +
                ", trade_sum='" + trade_sum + '\'' +
                ", promotion_sum='" + promotion_sum + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", promotion_quantity=" + promotion_quantity +
                ", operator='" + operator + '\'' +
                ", expires='" + expires + '\'' +
                ", remark='" + remark + '\'' +
                ", auto_license_province='" + auto_license_province + '\'' +
                ", auto_license_number='" + auto_license_number + '\'' +
                ", shop_card=" + shop_card +
                ", user=" + user +
                ", userCards=" + userCards +
                ", user_auto_id='" + user_auto_id + '\'' +
                '}';
    }

    public String getUser_auto_id() {
        return user_auto_id;
    }

    public void setUser_auto_id(String user_auto_id) {
        this.user_auto_id = user_auto_id;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getPromotion_quantity() {
        return promotion_quantity;
    }

    public void setPromotion_quantity(int promotion_quantity) {
        this.promotion_quantity = promotion_quantity;
    }

    public Shop_card getShop_card() {
        return shop_card;
    }

    public void setShop_card(Shop_card shop_card) {
        this.shop_card = shop_card;
    }

    public String getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(String user_card_id) {
        this.user_card_id = user_card_id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User_cards getUserCards() {
        return userCards;
    }

    public void setUserCards(User_cards userCards) {
        this.userCards = userCards;
    }

    public String getShop_card_id() {
        return shop_card_id;
    }

    public void setShop_card_id(String shop_card_id) {
        this.shop_card_id = shop_card_id;
    }

    public String getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(String trade_sum) {
        this.trade_sum = trade_sum;
    }

    public String getPromotion_sum() {
        return promotion_sum;
    }

    public void setPromotion_sum(String promotion_sum) {
        this.promotion_sum = promotion_sum;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuto_license_province() {
        return auto_license_province;
    }

    public void setAuto_license_province(String auto_license_province) {
        this.auto_license_province = auto_license_province;
    }

    public String getAuto_license_number() {
        return auto_license_number;
    }

    public void setAuto_license_number(String auto_license_number) {
        this.auto_license_number = auto_license_number;
    }


}
