/*
 * Holds one SMS template record with its title, content, ordering and counters, and an optional
 * linked user portrait template. Two static tables, filled once when the class loads, map each
 * template alias constant to a statistic key, one for SMS sends and one for wx sends. Callers look
 * those keys up by alias through the two static getters. Apart from that, the class only stores
 * fields, with getters, setters and toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.HashMap;

public class SmsTemplateData implements Serializable {
    /**
     * Literal brace-wrapped tokens for the shop name and contact. This class defines them but
     * performs no replacement itself.
     */
    public static final String REPLACE_SHOP_NAME = "{{shop_name}}";
    public static final String REPLACE_SHOP_CONTACT = "{{shop_contact}}";

    /**
     * The ten alias constants below are the keys of both statistic maps. An alias outside this set
     * has no statistic key.
     */
    public static final String ALIAS_TEMPLATE_CUSTOM = "custom_template";//自定义模板短信
    public static final String ALIAS_TEMPLATE_INSURANCE_1 = "insurance_template_1";
    public static final String ALIAS_TEMPLATE_INSURANCE_2 = "insurance_template_2";
    public static final String ALIAS_TEMPLATE_BUY_CARD = "buy_card_template";
    public static final String ALIAS_TEMPLATE_METAL_PLATE = "metal_plate_template";
    public static final String ALIAS_TEMPLATE_WASH_CAR = "wash_car_template";
    public static final String ALIAS_TEMPLATE_ACTIVE_USER = "active_user_template";
    public static final String ALIAS_TEMPLATE_LOST_USER = "lost_user_template";
    public static final String ALIAS_TEMPLATE_MAINTAIN_CAR = "maintain_car_template";
    public static final String ALIAS_TEMPLATE_ANNUAL_INSPECT = "annual_inspect_template";

    private String _id;
    private String title;
    private String content;
    private int priority;//排序优先级
    private int select;
    private int type;//类型
    private int status;
    private int count;
    private int person_time;
    private int source;
    private String alias;//用于查询统计key
    private UserPortraitStatistic user_auto_portrait_template;//市场画像

    /**
     * Alias-to-key table for SMS sends. It is filled only in the static block below and is never
     * modified by the shown code afterward.
     */
    private static final HashMap<String, String> sSmsStatisticMap = new HashMap<>();

    static {
        sSmsStatisticMap.put(ALIAS_TEMPLATE_CUSTOM, "sms_template_custom_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_INSURANCE_1, "sms_template_insurance_1_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_INSURANCE_2, "sms_template_insurance_2_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_BUY_CARD, "sms_template_buy_card_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_METAL_PLATE, "sms_template_metal_plate_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_WASH_CAR, "sms_template_wash_car_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_ACTIVE_USER, "sms_template_active_user_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_LOST_USER, "sms_template_lost_user_send");
        // The key for the maintain alias is "sms_template_maintain_send", without the "_car" found
        // in the alias constant's name, so the key cannot be built from the alias by string rules.
        sSmsStatisticMap.put(ALIAS_TEMPLATE_MAINTAIN_CAR, "sms_template_maintain_send");
        sSmsStatisticMap.put(ALIAS_TEMPLATE_ANNUAL_INSPECT, "sms_template_annual_inspect_send");
    }

    /**
     * Parallel table for wx sends. It has the same ten aliases, and each key uses a "wx_" prefix
     * where the SMS table uses "sms_".
     */
    private static final HashMap<String, String> sWxStatisticMap = new HashMap<>();

    static {
        sWxStatisticMap.put(ALIAS_TEMPLATE_CUSTOM, "wx_template_custom_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_INSURANCE_1, "wx_template_insurance_1_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_INSURANCE_2, "wx_template_insurance_2_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_BUY_CARD, "wx_template_buy_card_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_METAL_PLATE, "wx_template_metal_plate_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_WASH_CAR, "wx_template_wash_car_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_ACTIVE_USER, "wx_template_active_user_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_LOST_USER, "wx_template_lost_user_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_MAINTAIN_CAR, "wx_template_maintain_send");
        sWxStatisticMap.put(ALIAS_TEMPLATE_ANNUAL_INSPECT, "wx_template_annual_inspect_send");
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPerson_time() {
        return person_time;
    }

    public void setPerson_time(int person_time) {
        this.person_time = person_time;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * A plain HashMap lookup, so an unknown alias or a null alias returns null. Example:
     * ALIAS_TEMPLATE_WASH_CAR gives "sms_template_wash_car_send".
     */
    public static String _getSmsGrowIOKeyByAlias(String alias) {
        return sSmsStatisticMap.get(alias);
    }

    /**
     * Same lookup against the wx table. For example, ALIAS_TEMPLATE_MAINTAIN_CAR gives
     * "wx_template_maintain_send", and an unknown alias gives null.
     */
    public static String _getWxGrowIOKeyByAlias(String alias) {
        return sWxStatisticMap.get(alias);
    }

    /**
     * Returns the linked portrait template's _id, or the empty string when no portrait template is
     * attached, so callers never receive null from this path unless that template's own _id is
     * null.
     */
    public String getPortrait_template_id() {
        if (user_auto_portrait_template != null) {
            return user_auto_portrait_template.get_id();
        } else {
            return "";
        }
    }

    public UserPortraitStatistic getUser_auto_portrait_template() {
        return user_auto_portrait_template;
    }

    public void setUser_auto_portrait_template(UserPortraitStatistic user_auto_portrait_template) {
        this.user_auto_portrait_template = user_auto_portrait_template;
    }

    @Override
    public String toString() {
        return "SmsTemplateData{" +
                "_id='" + _id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", priority=" + priority +
                ", select=" + select +
                ", type=" + type +
                ", status=" + status +
                ", count=" + count +
                ", person_time=" + person_time +
                ", source=" + source +
                ", alias=" + alias +
                ", user_auto_portrait_template=" + user_auto_portrait_template +
                '}';
    }
}
