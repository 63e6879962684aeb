/*
 * Serializable record of one shop follow-up business entry: ids, name, alias, nullable Integer
 * settings, a Cycle, a ShopBusinessFollow shop and a StatisticBusinessFollow statistic. Public
 * alias constants name the business types and their sub-categories. The static
 * copyToFollowBusinessStatistic builds an instance from a ShopFollowBusiness by copying eight of
 * its fields, which leaves the other five fields null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopFollowBusinessStatistic implements Serializable {

    /**
     * ALIAS_ANNUAL_CHECK and ALIAS_SUB_ANNUAL_CHECK below both hold "annual_check", so comparing
     * an alias string against them cannot tell the two apart.
     */
    public final static String ALIAS_ANNUAL_CHECK = "annual_check";
    public final static String ALIAS_RENEWAL_VEHICLE = "renewal_vehicle";
    public final static String ALIAS_TYRE_BUSINESS = "tyre_business";
    public final static String ALIAS_MAINTAIN_BUSINESS = "maintain_business";

    //----------------------------------------年检类
    public final static String ALIAS_SUB_NO_FOLLOW = "no_follow";//无跟进
    public final static String ALIAS_SUB_IN_FOLLOW = "follow_customer";//跟进客户
    public final static String ALIAS_SUB_BE_PENDING = "be_pending";//待处理客户
    public final static String ALIAS_SUB_POTENTIAL_CUSTOMER = "potential_customer";//潜在客户
    public final static String ALIAS_SUB_KEY_CUSTOMER = "key_customer";//重点客户
    public final static String ALIAS_SUB_SUCCESS_CUSTOMER = "success_customer";//本业务成功成交
    public final static String ALIAS_SUB_ANNUAL_CHECK = "annual_check";//待年检
    public final static String ALIAS_SUB_ANNUAL_RECEIVE = "annual_receive";//领取年检权益
    public final static String ALIAS_SUB_END_FOLLOW = "end_follow";//结束跟进
    public final static String ALIAS_SUB_STRATEGY_HIT = "strategy_hit";//被其他保险策略命中
    //----------------------------------------续保类
    public final static String ALIAS_SUB_ABOUT_TO_INSURANCE_EXPIRED = "about_to_insurance_expired";//即将保险到期
    public final static String ALIAS_SUB_ABOUT_TO_INSURANCE_RENEWAL = "about_to_insurance_renewal";//最近可续保
    /**
     * The value "insurance_order" does not match the constant's name, so searches by value need
     * this exact string.
     */
    public final static String ALIAS_SUB_SHOP_INSURANCE_CUSTOMER = "insurance_order";//本店投保客户

    //----------------------------------------一键转发按钮
    public final static String ALIAS_SUB_INSURANCE_IN_RENEWABLE = "insurance_expired_all";//全部续险
    public final static String ALIAS_SUB_INSURANCE_EXPIRED_FIRST_DAY = "insurance_expired_first_day";//每月首日保险到期
    public final static String ALIAS_SUB_INSURANCE_RIGHTS = "insurance_rights";//保险领取权益


    private String _id;
    private String name;
    private String alias;
    /**
     * Integer wrappers can hold null. Unboxing a null one, for example status == 1 after status
     * was never set, throws a NullPointerException.
     */
    private Integer status;
    private Cycle cycle;
    /**
     * remind_start_day and remind_end_day are not checked against each other, so a start later
     * than the end is accepted.
     */
    private Integer remind_start_day;
    private Integer remind_end_day;
    private Integer priority;
    private Integer source;
    private ShopBusinessFollow shop;
    private Integer is_show;
    private Integer intent;
    private StatisticBusinessFollow statistic;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Cycle getCycle() {
        return cycle;
    }

    public void setCycle(Cycle cycle) {
        this.cycle = cycle;
    }

    public Integer getRemind_start_day() {
        return remind_start_day;
    }

    public void setRemind_start_day(Integer remind_start_day) {
        this.remind_start_day = remind_start_day;
    }

    public Integer getRemind_end_day() {
        return remind_end_day;
    }

    public void setRemind_end_day(Integer remind_end_day) {
        this.remind_end_day = remind_end_day;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }


    public ShopBusinessFollow getShop() {
        return shop;
    }

    public void setShop(ShopBusinessFollow shop) {
        this.shop = shop;
    }

    public Integer getIs_show() {
        return is_show;
    }

    public void setIs_show(Integer is_show) {
        this.is_show = is_show;
    }

    public Integer getIntent() {
        return intent;
    }

    public void setIntent(Integer intent) {
        this.intent = intent;
    }

    public StatisticBusinessFollow getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBusinessFollow statistic) {
        this.statistic = statistic;
    }

    /**
     * Returns null for a null argument, so callers must check the result. Only _id, alias, intent,
     * is_show, priority, name, status and source are copied. cycle, remind_start_day,
     * remind_end_day, shop and statistic stay null on the returned object.
     */
    public static ShopFollowBusinessStatistic copyToFollowBusinessStatistic(ShopFollowBusiness data) {

        if (data == null) {
            return null;
        }
        ShopFollowBusinessStatistic statistic = new ShopFollowBusinessStatistic();

        statistic.set_id(data.get_id());
        statistic.setAlias(data.getAlias());
        statistic.setIntent(data.getIntent());
        // The source accessor is is_show(), not a get-prefixed getter. The value passes straight
        // into the Integer setter.
        statistic.setIs_show(data.is_show());
        statistic.setPriority(data.getPriority());
        statistic.setName(data.getName());
        statistic.setStatus(data.getStatus());
        // The returned object shares the source's String and Integer references. Because those
        // types are immutable, later changes to the source's fields do not reach the copy.
        statistic.setSource(data.getSource());
        return statistic;
    }
}
