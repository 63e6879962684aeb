/*
 * Stores the choices of a customer filter as one Serializable value. It holds range bounds for
 * registration year, price and shop-entry date, a sort choice, and custom start and end dates. It
 * also holds int flags for reservation, intent, message, import, shop-time and card states, lists
 * of businesses and labels, and the name and alias of a follow-up business. Each member is a plain
 * field whose setter stores exactly the value given, with no validation or derived state, so any
 * agreement between fields is up to the callers.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 自动过滤参数 复合弹窗(客户过滤器)保存的目标
 */
public class MimiAutoFilterParams implements Serializable {

    /**
     * An int that reads 0 until set; the class lists no allowed modes.
     */
    private int mode;//模式
    //车龄
    private int minYear = -1;//最小注册年份
    /**
     * minYear and maxYear start at -1 instead of Java's default 0, so a fresh object holds -1 for
     * each bound until a setter runs. Neither setter checks that the minimum stays at or below the
     * maximum.
     */
    private int maxYear = -1;//最大注册年份
    //价格
    private int minPrice = -1;
    /**
     * Same -1 start as the year bounds; with minPrice 5 and maxPrice 2, both values are simply
     * stored as given.
     */
    private int maxPrice = -1;
    //进店日期
    private long mimInterShopDate = -1;
    /**
     * Both shop-entry bounds are longs starting at -1, and each stays -1 until its setter replaces
     * it.
     */
    private long maxInterShopDate = -1;

    /**
     * sortIndex starts at -1 while sortType starts at null; the two are set separately and nothing
     * here keeps them in step.
     */
    private int sortIndex = -1;
    private String sortType;
    /**
     * Custom range held as longs, both -1 until set; as with the other ranges, a start_date later
     * than end_date is accepted as is.
     */
    private long start_date = -1;//自定义开始日期
    private long end_date = -1;//自定义结束日期
    /**
     * The flags from here on have no initializer, so each starts at 0. Every flag is its own int,
     * so several may be non-zero at once and nothing here makes them exclusive.
     */
    private int reservation_meet_date; // 今日预约
    private int reservation_unmeet_date; // 全部预约
    private int reservation_no; // 空闲客户
    private int intent_important_follow; // 未编码客户
    private int intent_undetermined; // 无意向
    private int intent_in_stopped; // 犹豫中
    private int intent_particular; // 特殊服务
    private int intent_done; // 已完工
    private int mobile_msg_available; // 信息可用
    private int mobile_msg_no; // 无效信息
    private int intent_ordered;//已预约
    private int intent_potential_customers;//潜在客户
    private int intent_no_follow_up;//无意向跟进

    /**
     * These message-channel and import flags follow the same rule: independent ints starting at 0.
     */
    private int wx_msg_available; // 可通知微信
    private int wx_msg_no; // 不可通知微信
    private int import_data_no; // 未导入
    private int import_data_yes; // 已导入



    /**
     * The three lists are stored by reference, so a setter keeps the caller's own list and later
     * changes to it show up here. Each list is null until set.
     */
    private List<Business> shop_businesses;
    private List<MarketingBusiness> marketing_businesses;
    private List<LabelSimpleWrapper> labels;

    /**
     * Shop-time flags, independent ints that start at 0 like the flags above.
     */
    private int shop_no; // 未消费
    private int shop_dawn; // 凌晨
    private int shop_am; // 上午
    private int shop_pm; // 下午
    private int shop_night; // 晚上

    /**
     * Card flags, also independent and 0 by default.
     */
    private int card_no; // 未发送
    private int card_has; // 已发送

    //如果是跟进业务过来，这里代表业务
    private String shopFollowBusinessName;
    /**
     * Stored apart from the name above; setting one leaves the other unchanged.
     */
    private String shopFollowBusinessAlias;


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMinYear() {
        return minYear;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public long getMimInterShopDate() {
        return mimInterShopDate;
    }

    /**
     * Stores the value unchanged; passing -1 returns the field to its starting value.
     */
    public void setMimInterShopDate(long mimInterShopDate) {
        this.mimInterShopDate = mimInterShopDate;
    }

    public long getMaxInterShopDate() {
        return maxInterShopDate;
    }

    public void setMaxInterShopDate(long maxInterShopDate) {
        this.maxInterShopDate = maxInterShopDate;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public int getReservation_meet_date() {
        return reservation_meet_date;
    }

    public void setReservation_meet_date(int reservation_meet_date) {
        this.reservation_meet_date = reservation_meet_date;
    }

    public int getReservation_unmeet_date() {
        return reservation_unmeet_date;
    }

    public void setReservation_unmeet_date(int reservation_unmeet_date) {
        this.reservation_unmeet_date = reservation_unmeet_date;
    }

    public int getReservation_no() {
        return reservation_no;
    }

    public void setReservation_no(int reservation_no) {
        this.reservation_no = reservation_no;
    }

    public int getIntent_important_follow() {
        return intent_important_follow;
    }

    public void setIntent_important_follow(int intent_important_follow) {
        this.intent_important_follow = intent_important_follow;
    }

    public int getIntent_undetermined() {
        return intent_undetermined;
    }

    public void setIntent_undetermined(int intent_undetermined) {
        this.intent_undetermined = intent_undetermined;
    }

    public int getIntent_in_stopped() {
        return intent_in_stopped;
    }

    public void setIntent_in_stopped(int intent_in_stopped) {
        this.intent_in_stopped = intent_in_stopped;
    }

    public int getIntent_particular() {
        return intent_particular;
    }

    public void setIntent_particular(int intent_particular) {
        this.intent_particular = intent_particular;
    }

    public int getIntent_done() {
        return intent_done;
    }

    public void setIntent_done(int intent_done) {
        this.intent_done = intent_done;
    }

    public int getMobile_msg_available() {
        return mobile_msg_available;
    }

    public void setMobile_msg_available(int mobile_msg_available) {
        this.mobile_msg_available = mobile_msg_available;
    }

    public int getMobile_msg_no() {
        return mobile_msg_no;
    }

    public void setMobile_msg_no(int mobile_msg_no) {
        this.mobile_msg_no = mobile_msg_no;
    }

    public int getWx_msg_available() {
        return wx_msg_available;
    }

    public void setWx_msg_available(int wx_msg_available) {
        this.wx_msg_available = wx_msg_available;
    }

    public int getIntent_ordered() {
        return intent_ordered;
    }

    public void setIntent_ordered(int intent_ordered) {
        this.intent_ordered = intent_ordered;
    }

    public int getIntent_potential_customers() {
        return intent_potential_customers;
    }

    public void setIntent_potential_customers(int intent_potential_customers) {
        this.intent_potential_customers = intent_potential_customers;
    }

    public int getIntent_no_follow_up() {
        return intent_no_follow_up;
    }

    public void setIntent_no_follow_up(int intent_no_follow_up) {
        this.intent_no_follow_up = intent_no_follow_up;
    }

    public int getWx_msg_no() {
        return wx_msg_no;
    }

    public void setWx_msg_no(int wx_msg_no) {
        this.wx_msg_no = wx_msg_no;
    }

    public int getImport_data_no() {
        return import_data_no;
    }

    public void setImport_data_no(int import_data_no) {
        this.import_data_no = import_data_no;
    }

    public int getImport_data_yes() {
        return import_data_yes;
    }

    public void setImport_data_yes(int import_data_yes) {
        this.import_data_yes = import_data_yes;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this filter's
     * state directly.
     */
    public List<Business> getShop_businesses() {
        return shop_businesses;
    }

    public void setShop_businesses(List<Business> shop_businesses) {
        this.shop_businesses = shop_businesses;
    }

    public List<MarketingBusiness> getMarketing_businesses() {
        return marketing_businesses;
    }

    public void setMarketing_businesses(List<MarketingBusiness> marketing_businesses) {
        this.marketing_businesses = marketing_businesses;
    }

    public List<LabelSimpleWrapper> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelSimpleWrapper> labels) {
        this.labels = labels;
    }

    public int getShop_no() {
        return shop_no;
    }

    public void setShop_no(int shop_no) {
        this.shop_no = shop_no;
    }

    public int getShop_dawn() {
        return shop_dawn;
    }

    public void setShop_dawn(int shop_dawn) {
        this.shop_dawn = shop_dawn;
    }

    public int getShop_am() {
        return shop_am;
    }

    public void setShop_am(int shop_am) {
        this.shop_am = shop_am;
    }

    public int getShop_pm() {
        return shop_pm;
    }

    public void setShop_pm(int shop_pm) {
        this.shop_pm = shop_pm;
    }

    public int getShop_night() {
        return shop_night;
    }

    public void setShop_night(int shop_night) {
        this.shop_night = shop_night;
    }

    public int getCard_no() {
        return card_no;
    }

    public void setCard_no(int card_no) {
        this.card_no = card_no;
    }

    public int getCard_has() {
        return card_has;
    }

    public void setCard_has(int card_has) {
        this.card_has = card_has;
    }

    public String getShopFollowBusinessName() {
        return shopFollowBusinessName;
    }

    public void setShopFollowBusinessName(String shopFollowBusinessName) {
        this.shopFollowBusinessName = shopFollowBusinessName;
    }

    public String getShopFollowBusinessAlias() {
        return shopFollowBusinessAlias;
    }

    public void setShopFollowBusinessAlias(String shopFollowBusinessAlias) {
        this.shopFollowBusinessAlias = shopFollowBusinessAlias;
    }

    /**
     * Built by string concatenation, so a null sortType, list or business name prints as the text
     * null. Lists print through their elements' own toString.
     */
    @Override
    public String toString() {
        return "MimiAutoFilterParams{" +
                "mode=" + mode +
                ", minYear=" + minYear +
                ", maxYear=" + maxYear +
                ", minPrice=" + minPrice +
                ", maxPrice=" + maxPrice +
                ", mimInterShopDate=" + mimInterShopDate +
                ", maxInterShopDate=" + maxInterShopDate +
                ", sortType='" + sortType + '\'' +
                ", start_date=" + start_date +
                ", end_date=" + end_date +
                ", reservation_today=" + reservation_meet_date +
                ", reservation_all=" + reservation_unmeet_date +
                ", reservation_no=" + reservation_no +
                ", intent_no_code=" + intent_important_follow +
                ", intent_no=" + intent_undetermined +
                ", intent_in_hesitate=" + intent_in_stopped +
                ", intent_particular=" + intent_particular +
                ", intent_done=" + intent_done +
                ", mobile_msg_available=" + mobile_msg_available +
                ", mobile_msg_no=" + mobile_msg_no +
                ", import_data_no=" + import_data_no +
                ", import_data_yes=" + import_data_yes +
                ", shop_businesses=" + shop_businesses +
                ", marketing_businesses=" + marketing_businesses +
                ", labels=" + labels +
                ", shopBusinessName=" + shopFollowBusinessName +
                '}';
    }


}
