/*
 * Describes one promotion activity: its identity and texts, a PromotionActivityPeriod, a list of
 * PromotionActivityItem entries, and several status, display and amount fields. Besides the
 * accessors, _isNormal combines status with the period's start and end times and the device clock
 * to say whether the activity is live right now. setIcon and setPolicy_url return this so they can
 * be chained; the other setters return void.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PromotionActivity implements Serializable{
    /**
     * The only status value _isNormal accepts; any other status makes it return false without
     * looking at the period.
     */
    public static final int STATUS_NORMAL = 1;

    private String _id;             // 活动ID 唯一
    private String name;            // 活动名称
    private String describe;        //活动描述
    private String icon; // 活动图标
    private String policy_url; //活动规则
    private PromotionActivityPeriod activity_period; //活动周期
    private ArrayList<PromotionActivityItem> item; //活动项目
    private int status;
    private int type;               //活动类型
    private String alias;
    /**
     * Plain int flags, not booleans; this class neither checks nor uses them.
     */
    private int is_show_bs;
    private int is_show_logs;
    /**
     * The three float amounts are stored independently; no code here keeps left_sum equal to
     * all_sum minus delivery_sum.
     */
    private float all_sum;
    private float delivery_sum;
    private float left_sum;
    private String bs_log_name;
    private int left_avoid_coupon_number;

    @Override
    public String toString() {
        // Most string fields print in single quotes, so a null prints as 'null' and an empty
        // string as ''.
        return "PromotionActivity{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", describe='" + describe + '\'' +
                ", icon='" + icon + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", activity_period=" + activity_period +
                ", item=" + item +
                ", status=" + status +
                ", type=" + type +
                ", alias='" + alias + '\'' +
                ", is_show_bs=" + is_show_bs +
                ", is_show_logs=" + is_show_logs +
                ", all_sum=" + all_sum +
                ", delivery_sum=" + delivery_sum +
                ", left_sum=" + left_sum +
                ", bs_log_name=" + bs_log_name +
                ", left_avoid_coupon_number=" + left_avoid_coupon_number +
                '}';
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns this, so calls like setIcon(a).setPolicy_url(b) can chain.
     */
    public PromotionActivity setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public PromotionActivity setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
        return this;
    }

    public PromotionActivityPeriod getActivity_period() {
        return activity_period;
    }

    public void setActivity_period(PromotionActivityPeriod activity_period) {
        this.activity_period = activity_period;
    }

    public ArrayList<PromotionActivityItem> getItem() {
        return item;
    }

    public void setItem(ArrayList<PromotionActivityItem> item) {
        this.item = item;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_show_bs() {
        return is_show_bs;
    }

    public void setIs_show_bs(int is_show_bs) {
        this.is_show_bs = is_show_bs;
    }

    public int getIs_show_logs() {
        return is_show_logs;
    }

    public void setIs_show_logs(int is_show_logs) {
        this.is_show_logs = is_show_logs;
    }

    public float getAll_sum() {
        return all_sum;
    }

    public void setAll_sum(float all_sum) {
        this.all_sum = all_sum;
    }

    public float getDelivery_sum() {
        return delivery_sum;
    }

    public void setDelivery_sum(float delivery_sum) {
        this.delivery_sum = delivery_sum;
    }

    public float getLeft_sum() {
        return left_sum;
    }

    public void setLeft_sum(float left_sum) {
        this.left_sum = left_sum;
    }

    public String getBs_log_name() {
        return bs_log_name;
    }

    public void setBs_log_name(String bs_log_name) {
        this.bs_log_name = bs_log_name;
    }

    public int getLeft_avoid_coupon_number() {
        return left_avoid_coupon_number;
    }

    public void setLeft_avoid_coupon_number(int left_avoid_coupon_number) {
        this.left_avoid_coupon_number = left_avoid_coupon_number;
    }

    /**
     * Returns true only when status is STATUS_NORMAL and the current time falls inside the period;
     * any exception from a null period or a null start or end time is swallowed and yields false.
     */
    public boolean _isNormal(){
        if(status == STATUS_NORMAL) {
            try{
                // Divides the millisecond clock by 1000 so the comparison is in whole seconds
                // against getSec().
                long currentTime = System.currentTimeMillis()/1000;
                // Both bounds are shifted down by one second: with start 1000 and end 2000, a
                // current time of 999 or 1999 returns true and 2000 returns false. The result
                // follows the device clock, so a wrong device time changes it.
                return currentTime >= getActivity_period().getStart_time().getSec()-1 && currentTime <= getActivity_period().getEnd_time().getSec()-1;
            }catch (Exception e){}
        }
        return false;
    }



}
