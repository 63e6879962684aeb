/*
 * Describes one prize that members can redeem with points: identity and display data, and the
 * eligibility rules (frequency limit, member levels, required points, past trade amount). It also
 * holds cost and stock, running redemption and usage counters, an active period, and the coupon
 * template the prize grants. It only stores values; no method checks stock against redemptions,
 * compares points or updates the counters. The coupon_template reference ties this model to
 * CouponTemplate, so printing or serializing an award includes that whole template.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 积分兑换奖品模型
 */
public class CreditAward implements Serializable {

    private String _id;
    private int status;//状态
    private String name;//奖品名称
    private String alias;//奖品别名
    private String sku;//sku码
    private int type;//奖品分类
    private String pic;//奖品条图片(地址)
    /**
     * The limit count only has meaning together with limit_type, and both are stored as given with
     * no validation.
     */
    private int limit;//兑换频率限制
    private String limit_type;//兑换频率限制方式
    private String limit_for;//兑换限制会员
    /**
     * An array of member-level aliases. The getter and setter pass the same array reference
     * through without copying, so a caller who edits the array changes this award.
     */
    private String[] limit_vip_alias;//兑换限制会员别名
    /**
     * points is an int while trade_sum below is a float, so the required trade amount can hold
     * fractions and the point cost cannot.
     */
    private int points;//兑换所需积分值
    private float trade_sum;//兑换限制，历史交易金额
    private float cost;//成本
    /**
     * quantity and redeem_cnt are independent fields. Remaining stock, for example 100 - 37 = 63,
     * is not computed anywhere in this class.
     */
    private int quantity;//总库存
    private int redeem_cnt;//兑换总次数
    private int redeem_users_cnt;//兑换总人数
    /**
     * The daily counters are separate from the totals, and nothing here resets them each day or
     * adds them into the totals.
     */
    private int daily_redeem_cnt;//今日兑换次数
    private int daily_redeem_users_cnt;//今日兑换人数
    private int click_cnt;//点击分享次数
    private int consume_cnt;//使用（核销）次数
    private int consume_users_cnt;//使用（核销）人数
    private int daily_consume_cnt;//今日使用（核销）次数
    private int daily_consume_users_cnt;//今日使用（核销）人数
    private int priority;//优先级
    /**
     * begin_time and end_time use the same Created type that CreditRedeemLog and SentCoupon use
     * for creation times. This class does not check that the begin time comes before the end time.
     */
    private Created begin_time;//有效期-起始
    private Created end_time;//有效期-结束
    /**
     * Holding the full CouponTemplate means that printing or serializing an award also walks that
     * template and everything it holds.
     */
    private CouponTemplate coupon_template;//优惠券模版

    /**
     * limit_vip_alias goes through Arrays.toString, so its element values print (for example
     * [gold, silver]) rather than the array's identity hash. A null array prints as null.
     */
    @Override
    public String toString() {
        return "CreditAward{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", sku='" + sku + '\'' +
                ", type=" + type +
                ", pic='" + pic + '\'' +
                ", limit=" + limit +
                ", limit_type='" + limit_type + '\'' +
                ", limit_for='" + limit_for + '\'' +
                ", limit_vip_alias=" + Arrays.toString(limit_vip_alias) +
                ", points=" + points +
                ", trade_sum=" + trade_sum +
                ", cost=" + cost +
                ", quantity=" + quantity +
                ", redeem_cnt=" + redeem_cnt +
                ", redeem_users_cnt=" + redeem_users_cnt +
                ", daily_redeem_cnt=" + daily_redeem_cnt +
                ", daily_redeem_users_cnt=" + daily_redeem_users_cnt +
                ", click_cnt=" + click_cnt +
                ", consume_cnt=" + consume_cnt +
                ", consume_users_cnt=" + consume_users_cnt +
                ", daily_\bconsume_cnt=" + daily_consume_cnt +
                ", daily_\bconsume_users_cnt=" + daily_consume_users_cnt +
                ", priority=" + priority +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", coupon_template=" + coupon_template +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getLimit_type() {
        return limit_type;
    }

    public void setLimit_type(String limit_type) {
        this.limit_type = limit_type;
    }

    public String getLimit_for() {
        return limit_for;
    }

    public void setLimit_for(String limit_for) {
        this.limit_for = limit_for;
    }

    public String[] getLimit_vip_alias() {
        return limit_vip_alias;
    }

    public void setLimit_vip_alias(String[] limit_vip_alias) {
        this.limit_vip_alias = limit_vip_alias;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRedeem_cnt() {
        return redeem_cnt;
    }

    public void setRedeem_cnt(int redeem_cnt) {
        this.redeem_cnt = redeem_cnt;
    }

    public int getRedeem_users_cnt() {
        return redeem_users_cnt;
    }

    public void setRedeem_users_cnt(int redeem_users_cnt) {
        this.redeem_users_cnt = redeem_users_cnt;
    }

    public int getDaily_redeem_cnt() {
        return daily_redeem_cnt;
    }

    public void setDaily_redeem_cnt(int daily_redeem_cnt) {
        this.daily_redeem_cnt = daily_redeem_cnt;
    }

    public int getDaily_redeem_users_cnt() {
        return daily_redeem_users_cnt;
    }

    public void setDaily_redeem_users_cnt(int daily_redeem_users_cnt) {
        this.daily_redeem_users_cnt = daily_redeem_users_cnt;
    }

    public int getClick_cnt() {
        return click_cnt;
    }

    public void setClick_cnt(int click_cnt) {
        this.click_cnt = click_cnt;
    }

    public int getConsume_cnt() {
        return consume_cnt;
    }

    public void setConsume_cnt(int consume_cnt) {
        this.consume_cnt = consume_cnt;
    }

    public int getConsume_users_cnt() {
        return consume_users_cnt;
    }

    public void setConsume_users_cnt(int consume_users_cnt) {
        this.consume_users_cnt = consume_users_cnt;
    }

    public int getDaily_consume_cnt() {
        return daily_consume_cnt;
    }

    public void setDaily_consume_cnt(int daily_consume_cnt) {
        this.daily_consume_cnt = daily_consume_cnt;
    }

    public int getDaily_consume_users_cnt() {
        return daily_consume_users_cnt;
    }

    public void setDaily_consume_users_cnt(int daily_consume_users_cnt) {
        this.daily_consume_users_cnt = daily_consume_users_cnt;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Created getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(Created begin_time) {
        this.begin_time = begin_time;
    }

    public Created getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Created end_time) {
        this.end_time = end_time;
    }

    public CouponTemplate getCoupon_template() {
        return coupon_template;
    }

    public void setCoupon_template(CouponTemplate coupon_template) {
        this.coupon_template = coupon_template;
    }
}
