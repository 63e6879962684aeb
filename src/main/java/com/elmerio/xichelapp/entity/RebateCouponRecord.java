/*
 * Serializable log entry for one rebate coupon: nested Shop, AutoLicense, template and Created
 * timestamp objects, status codes, image url strings and float money values, with accessors that
 * only store and return them. There is no toString, so printing a record shows the default class
 * name and hash. Because the class is Serializable, Java serialization of a record succeeds only
 * if every nested object, including whatever rebate_coupon holds, is serializable as well.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

//优惠券日志
public class RebateCouponRecord implements Serializable {
    /**
     * The id is kept exactly as given; nothing here checks that it is set or unique.
     */
    private String _id;
    /**
     * shop and belong_shop are separate references of the same type; neither setter links them or
     * compares them.
     */
    private Shop shop;
    private Shop belong_shop;
    private String source;
    /**
     * status, delivery_status and is_confirmed are raw ints with no range check; one that was
     * never set reads as 0, so 0 cannot be told apart from a missing value.
     */
    private int status;
    private String rebate_coupon_code;
    private String rebate_coupon_code_url;
    private String departure_vehicle_url;
    private String verify_car_url;
    /**
     * shop_commision and trade_sum are floats here but ints in RebateCouponTempateBean, so a
     * template value of 12 becomes 12.0 here, while going the other way needs a cast that drops
     * the fraction, turning 12.5 into 12.
     */
    private float shop_commision;
    private float trade_sum;
    /**
     * Typed as Object, so a reader has to check and cast whatever comes back; a wrong cast throws
     * ClassCastException.
     */
    private Object rebate_coupon;
    /**
     * created, modified and delivery_time all reuse the Created type to hold their timestamps.
     */
    private Created created;
    private Created modified;
    private AutoLicense auto_license;
    private RebateCouponTempateBean rebate_coupon_template;
    private int delivery_status;//物流状态
    private Created delivery_time;
    private String refused_reason;//拒绝理由
    private String remark;//备注
    private int is_confirmed;//奖励是否已确认

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public Shop getBelong_shop() {
        return belong_shop;
    }

    public void setBelong_shop(Shop belong_shop) {
        this.belong_shop = belong_shop;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public RebateCouponTempateBean getRebate_coupon_template() {
        return rebate_coupon_template;
    }

    public void setRebate_coupon_template(RebateCouponTempateBean rebate_coupon_template) {
        this.rebate_coupon_template = rebate_coupon_template;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public Created getModified() {
        return modified;
    }

    public void setModified(Created modified) {
        this.modified = modified;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRebate_coupon_code() {
        return rebate_coupon_code;
    }

    public void setRebate_coupon_code(String rebate_coupon_code) {
        this.rebate_coupon_code = rebate_coupon_code;
    }

    public String getRebate_coupon_code_url() {
        return rebate_coupon_code_url;
    }

    public void setRebate_coupon_code_url(String rebate_coupon_code_url) {
        this.rebate_coupon_code_url = rebate_coupon_code_url;
    }

    public String getDeparture_vehicle_url() {
        return departure_vehicle_url;
    }

    public void setDeparture_vehicle_url(String departure_vehicle_url) {
        this.departure_vehicle_url = departure_vehicle_url;
    }

    public String getVerify_car_url() {
        return verify_car_url;
    }

    public void setVerify_car_url(String verify_car_url) {
        this.verify_car_url = verify_car_url;
    }

    public float getShop_commision() {
        return shop_commision;
    }

    public void setShop_commision(float shop_commision) {
        this.shop_commision = shop_commision;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public Object getRebate_coupon() {
        return rebate_coupon;
    }

    public void setRebate_coupon(Object rebate_coupon) {
        this.rebate_coupon = rebate_coupon;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(int delivery_status) {
        this.delivery_status = delivery_status;
    }

    public Created getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(Created delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getRefused_reason() {
        return refused_reason;
    }

    public void setRefused_reason(String refused_reason) {
        this.refused_reason = refused_reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_confirmed() {
        return is_confirmed;
    }

    public void setIs_confirmed(int is_confirmed) {
        this.is_confirmed = is_confirmed;
    }
}
