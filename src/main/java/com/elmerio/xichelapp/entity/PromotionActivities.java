/*
 * Holds a shop's promotion switches and per-activity settings as one serializable value object.
 * Each activity is an int field, and some activities pair it with a ShopPromotionCardPeriod for
 * its period, a Statistic, or a params object; the same period type serves six activities. The
 * class only stores and returns values: no method validates, derives or links one field to
 * another, so unset ints read as 0 and unset objects as null. toString is the one method that
 * reads every field at once.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance also needs each non-null nested period, statistic, params and
 * coupon object to be serializable, or writing it fails with NotSerializableException.
 */
public class PromotionActivities implements Serializable {


    /**
     * The activity switches are plain ints with no range check here; 0 is also what a never-set
     * field holds, so absence and an explicit 0 look the same.
     */
    private int shop_promotion_card;// 洗车卡买赠活动
    /**
     * Null until set; every period field uses the ShopPromotionCardPeriod type, whether the
     * activity is a card, coupon, VIP or repeat-visit plan.
     */
    private ShopPromotionCardPeriod shop_promotion_card_period;// 洗车卡买赠活动周期
    private int online_card_coupon;// 在线洗车卡赠优惠券
    private ShopPromotionCardPeriod online_card_coupon_period; // 在线洗车卡优惠券活动周期
    /**
     * The three Statistic fields are separate objects, one per activity; nothing here totals or
     * compares them.
     */
    private Statistic online_card_coupon_statistic;    //优惠券活动统计
    private int repeat_washing; // 回头率计划
    private ShopPromotionCardPeriod repeat_washing_period; // 回头率计划活动周期
    private RepeatParams repeat_washing_params; // 回头率计划参数
    private Statistic repeat_washing_statistic; // 回头率活动统计
    private int insurance_gifts; // 水险赠洗试运营
    /**
     * Only the insurance trial has a params object; the online-operation switch below has neither
     * params nor a period field.
     */
    private InsuranceGiftsParams insurance_gifts_params; // 水险赠洗试运营参数
    private int insurance_online_operation; // 水险赠洗在线运营
    private int new39card; // 美美搭档39元洗车卡
    private ShopPromotionCardPeriod new39card_period; // 美美搭档39元洗车卡周期
    private Statistic new39card_statistic; // 39元卡统计
    private int normal_vip; // 月卡大会员
    /**
     * Named a date but typed as the same ShopPromotionCardPeriod as the *_period fields, so it
     * holds whatever that type holds.
     */
    private ShopPromotionCardPeriod normal_vip_date; // 月卡大会员活动日期
    private int normal_vip_pos; // 月卡大会员POS机版
    private ShopPromotionCardPeriod normal_vip_pos_date; // 月卡大会员POS机版活动日期
    private int renbao_wash_car; //洗车人保活动
    private int insurance_support_type;//水险赠洗支持车型
    private int product_mimi;//幂幂商城活动
    private int product_4s_group;//4S店团购活动
    private int shop_rebate_card;// 商家洗车返现活动
    private int game_mimi;//幂幂游戏

    /**
     * The only collection field; it stays null rather than empty until set, so callers iterating
     * it must check for null first.
     */
    private ArrayList<CouponTemplate> new_user_gift_coupons;// 美美赠送给新人的优惠券


    @Override
    public String toString() {
        // Concatenates every field in declaration order; nested objects print through their own
        // toString, and a null object or a null list prints as null rather than [].
        return "PromotionActivities{" +
                "shop_promotion_card=" + shop_promotion_card +
                ", shop_promotion_card_period=" + shop_promotion_card_period +
                ", online_card_coupon=" + online_card_coupon +
                ", online_card_coupon_period=" + online_card_coupon_period +
                ", online_card_coupon_statistic=" + online_card_coupon_statistic +
                ", repeat_washing=" + repeat_washing +
                ", repeat_washing_period=" + repeat_washing_period +
                ", repeat_washing_params=" + repeat_washing_params +
                ", repeat_washing_statistic=" + repeat_washing_statistic +
                ", insurance_gifts=" + insurance_gifts +
                ", insurance_gifts_params=" + insurance_gifts_params +
                ", insurance_online_operation=" + insurance_online_operation +
                ", new39card=" + new39card +
                ", new39card_period=" + new39card_period +
                ", new39card_statistic=" + new39card_statistic +
                ", normal_vip=" + normal_vip +
                ", normal_vip_date=" + normal_vip_date +
                ", normal_vip_pos=" + normal_vip_pos +
                ", normal_vip_pos_date=" + normal_vip_pos_date +
                ", renbao_wash_car=" + renbao_wash_car +
                ", insurance_support_type=" + insurance_support_type +
                ", product_mimi=" + product_mimi +
                ", product_4s_group=" + product_4s_group +
                ", shop_rebate_card=" + shop_rebate_card +
                ", game_mimi=" + game_mimi +
                ", new_user_gift_coupons=" + new_user_gift_coupons +
                '}';
    }

    /**
     * Accessors are plain reads and writes with no side effects, so setting one switch never
     * changes its period, params or statistic.
     */
    public int getShop_promotion_card() {
        return shop_promotion_card;
    }

    public void setShop_promotion_card(int shop_promotion_card) {
        this.shop_promotion_card = shop_promotion_card;
    }

    /**
     * Returns the stored object, not a copy, so a caller that mutates it changes this instance's
     * state too.
     */
    public ShopPromotionCardPeriod getShop_promotion_card_period() {
        return shop_promotion_card_period;
    }

    public void setShop_promotion_card_period(ShopPromotionCardPeriod shop_promotion_card_period) {
        this.shop_promotion_card_period = shop_promotion_card_period;
    }

    public int getOnline_card_coupon() {
        return online_card_coupon;
    }

    public void setOnline_card_coupon(int online_card_coupon) {
        this.online_card_coupon = online_card_coupon;
    }

    public ShopPromotionCardPeriod getOnline_card_coupon_period() {
        return online_card_coupon_period;
    }

    public void setOnline_card_coupon_period(ShopPromotionCardPeriod online_card_coupon_period) {
        this.online_card_coupon_period = online_card_coupon_period;
    }

    public Statistic getOnline_card_coupon_statistic() {
        return online_card_coupon_statistic;
    }

    public void setOnline_card_coupon_statistic(Statistic online_card_coupon_statistic) {
        this.online_card_coupon_statistic = online_card_coupon_statistic;
    }

    public int getRepeat_washing() {
        return repeat_washing;
    }

    public void setRepeat_washing(int repeat_washing) {
        this.repeat_washing = repeat_washing;
    }

    public ShopPromotionCardPeriod getRepeat_washing_period() {
        return repeat_washing_period;
    }

    public void setRepeat_washing_period(ShopPromotionCardPeriod repeat_washing_period) {
        this.repeat_washing_period = repeat_washing_period;
    }

    public RepeatParams getRepeat_washing_params() {
        return repeat_washing_params;
    }

    public void setRepeat_washing_params(RepeatParams repeat_washing_params) {
        this.repeat_washing_params = repeat_washing_params;
    }

    public Statistic getRepeat_washing_statistic() {
        return repeat_washing_statistic;
    }

    public void setRepeat_washing_statistic(Statistic repeat_washing_statistic) {
        this.repeat_washing_statistic = repeat_washing_statistic;
    }

    public int getInsurance_gifts() {
        return insurance_gifts;
    }

    public void setInsurance_gifts(int insurance_gifts) {
        this.insurance_gifts = insurance_gifts;
    }

    public InsuranceGiftsParams getInsurance_gifts_params() {
        return insurance_gifts_params;
    }

    public void setInsurance_gifts_params(InsuranceGiftsParams insurance_gifts_params) {
        this.insurance_gifts_params = insurance_gifts_params;
    }

    public int getInsurance_online_operation() {
        return insurance_online_operation;
    }

    public void setInsurance_online_operation(int insurance_online_operation) {
        this.insurance_online_operation = insurance_online_operation;
    }

    /**
     * The 39-yuan card switch, its period and its statistic are three fields set independently;
     * nothing keeps them consistent.
     */
    public int getNew39card() {
        return new39card;
    }

    public void setNew39card(int new39card) {
        this.new39card = new39card;
    }

    public ShopPromotionCardPeriod getNew39card_period() {
        return new39card_period;
    }

    public void setNew39card_period(ShopPromotionCardPeriod new39card_period) {
        this.new39card_period = new39card_period;
    }

    public Statistic getNew39card_statistic() {
        return new39card_statistic;
    }

    public void setNew39card_statistic(Statistic new39card_statistic) {
        this.new39card_statistic = new39card_statistic;
    }

    public int getNormal_vip() {
        return normal_vip;
    }

    public void setNormal_vip(int normal_vip) {
        this.normal_vip = normal_vip;
    }

    public ShopPromotionCardPeriod getNormal_vip_date() {
        return normal_vip_date;
    }

    public void setNormal_vip_date(ShopPromotionCardPeriod normal_vip_date) {
        this.normal_vip_date = normal_vip_date;
    }

    public int getNormal_vip_pos() {
        return normal_vip_pos;
    }

    public void setNormal_vip_pos(int normal_vip_pos) {
        this.normal_vip_pos = normal_vip_pos;
    }

    public ShopPromotionCardPeriod getNormal_vip_pos_date() {
        return normal_vip_pos_date;
    }

    public void setNormal_vip_pos_date(ShopPromotionCardPeriod normal_vip_pos_date) {
        this.normal_vip_pos_date = normal_vip_pos_date;
    }

    public int getRenbao_wash_car() {
        return renbao_wash_car;
    }

    public void setRenbao_wash_car(int renbao_wash_car) {
        this.renbao_wash_car = renbao_wash_car;
    }

    public int getInsurance_support_type() {
        return insurance_support_type;
    }

    public void setInsurance_support_type(int insurance_support_type) {
        this.insurance_support_type = insurance_support_type;
    }

    public int getProduct_mimi() {
        return product_mimi;
    }

    public void setProduct_mimi(int product_mimi) {
        this.product_mimi = product_mimi;
    }

    public int getProduct_4s_group() {
        return product_4s_group;
    }

    public void setProduct_4s_group(int product_4s_group) {
        this.product_4s_group = product_4s_group;
    }

    public int getShop_rebate_card() {
        return shop_rebate_card;
    }

    public void setShop_rebate_card(int shop_rebate_card) {
        this.shop_rebate_card = shop_rebate_card;
    }

    public int getGame_mimi() {
        return game_mimi;
    }

    public void setGame_mimi(int game_mimi) {
        this.game_mimi = game_mimi;
    }

    /**
     * Returns the live list; adding or removing coupons through it changes this object without
     * calling the setter.
     */
    public ArrayList<CouponTemplate> getNew_user_gift_coupons() {
        return new_user_gift_coupons;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setNew_user_gift_coupons(ArrayList<CouponTemplate> new_user_gift_coupons) {
        this.new_user_gift_coupons = new_user_gift_coupons;
    }
}
