/*
 * Holds one hardware promotion award record as a serializable bag of fields: the order, shop and
 * vehicle it concerns, the promotion activity, the award amount, issue and delivery times, a
 * numeric delivery status and apply type, and the shop user's name and mobile. It has no logic
 * beyond get/set pairs and a toString for logging. Every field stays null or zero until a caller
 * sets it, and nothing checks the values.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class HardwarePromotionLog implements Serializable {
    private String _id;
    private Orders order;
    /**
     * Award amount is a float, so fractional sums such as 12.5 keep binary float precision, and
     * the default 0.0 cannot be told apart from a real zero award.
     */
    private float award_sum;
    private Shop shop;
    /**
     * Issue time and delivery_time both use the Created type rather than a Java date class.
     */
    private Created issue_time;
    private Auto auto;
    private PromotionActivity activity;
    /**
     * delivery_status and apply_type are raw ints with no constants in this class; each reads 0
     * until set, so an unset value looks the same as a real 0.
     */
    private int delivery_status;
    private int apply_type;
    private Created delivery_time;
    private String shop_user_mobile;
    private String shop_user_name;
    /**
     * Nested objects print through their own toString, and unset ones print as null. The delivery
     * time is labelled deliveryTime, matching its accessor names rather than the field name, and
     * activity is wrapped in quotes like the id.
     */
    @Override
    public String toString() {
        return "HardwarePromotionLog{" +
                "_id='" + _id + '\'' +
                ", order=" + order +
                ", award_sum=" + award_sum +
                ", shop=" + shop +
                ", issue_time=" + issue_time +
                ", auto=" + auto +
                ", activity='" + activity + '\'' +
                ", delivery_status=" + delivery_status +
                ", apply_type=" + apply_type +
                ", deliveryTime=" + delivery_time +
                ", shop_user_mobile=" + shop_user_mobile +
                ", shop_user_name=" + shop_user_name +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public float getAward_sum() {
        return award_sum;
    }

    public void setAward_sum(float award_sum) {
        this.award_sum = award_sum;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Created getIssue_time() {
        return issue_time;
    }

    public void setIssue_time(Created issue_time) {
        this.issue_time = issue_time;
    }

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    public PromotionActivity getActivity() {
        return activity;
    }

    public void setActivity(PromotionActivity activity) {
        this.activity = activity;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public int getApply_type() {
        return apply_type;
    }

    public void setApply_type(int apply_type) {
        this.apply_type = apply_type;
    }

    public String getShop_user_name() {
        return shop_user_name;
    }

    public void setShop_user_name(String shop_user_name) {
        this.shop_user_name = shop_user_name;
    }

    public String getShop_user_mobile() {
        return shop_user_mobile;
    }

    public void setShop_user_mobile(String shop_user_mobile) {
        this.shop_user_mobile = shop_user_mobile;
    }

    /**
     * Reads and writes the delivery_time field under camelCase names, unlike the snake_case
     * accessors of the other fields, so search for getDeliveryTime rather than getDelivery_time
     * when tracing it.
     */
    public Created getDeliveryTime() {
        return delivery_time;
    }

    public void setDeliveryTime(Created deliveryTime) {
        this.delivery_time = deliveryTime;
    }
}
