/*
 * Plain serializable data holder for one insurance policy: private fields, matching getters and
 * setters, and a toString that prints all fourteen fields. No logic links the fields; for example,
 * shop_show_rate and rate_is_show_to_shop are stored independently, and nothing here hides the
 * rate when the flag is off.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class AutoPolicy implements Serializable {

    /**
     * String identifier with no format check; it stays null until set.
     */
    private String _id;

    private String auto_license;
    private String brand_logo;
    /**
     * Integer flag rather than a boolean; this class gives its values no meaning and accepts any
     * int.
     */
    private int is_share_repair_code;
    // 保险类型
    private int insurance_type;
    // 向商家显示的折扣率
    private float shop_show_rate;
    /**
     * Kept as an opaque string.
     */
    private String biz_no;
    // 签单日期
    private String issued_date;
    /**
     * The rule name and the three max_verify_rule_ counts that follow are stored side by side but
     * never compared or enforced here; an unset count reads as 0.
     */
    private String verify_rule_name;
    private int max_verify_rule_day;
    private int max_verify_rule_time;
    private int max_verify_rule_enter_time;

    /**
     * Links the policy to a user's vehicle only by this string id; no vehicle object is held.
     */
    private String user_auto_id;
    // 该保单下的折扣率是否向商家显示
    private int rate_is_show_to_shop;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(String auto_license) {
        this.auto_license = auto_license;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public int getIs_share_repair_code() {
        return is_share_repair_code;
    }

    public void setIs_share_repair_code(int is_share_repair_code) {
        this.is_share_repair_code = is_share_repair_code;
    }

    public int getInsurance_type() {
        return insurance_type;
    }

    public void setInsurance_type(int insurance_type) {
        this.insurance_type = insurance_type;
    }

    /**
     * Returns the float rate exactly as stored, or 0.0 if it was never set.
     */
    public float getShop_show_rate() {
        return shop_show_rate;
    }

    public void setShop_show_rate(float shop_show_rate) {
        this.shop_show_rate = shop_show_rate;
    }

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getIssued_date() {
        return issued_date;
    }

    public void setIssued_date(String issued_date) {
        this.issued_date = issued_date;
    }

    public String getVerify_rule_name() {
        return verify_rule_name;
    }

    public void setVerify_rule_name(String verify_rule_name) {
        this.verify_rule_name = verify_rule_name;
    }

    public int getMax_verify_rule_day() {
        return max_verify_rule_day;
    }

    public void setMax_verify_rule_day(int max_verify_rule_day) {
        this.max_verify_rule_day = max_verify_rule_day;
    }

    public int getMax_verify_rule_time() {
        return max_verify_rule_time;
    }

    public void setMax_verify_rule_time(int max_verify_rule_time) {
        this.max_verify_rule_time = max_verify_rule_time;
    }

    public int getMax_verify_rule_enter_time() {
        return max_verify_rule_enter_time;
    }

    public void setMax_verify_rule_enter_time(int max_verify_rule_enter_time) {
        this.max_verify_rule_enter_time = max_verify_rule_enter_time;
    }

    public String getUser_auto_id() {
        return user_auto_id;
    }

    public void setUser_auto_id(String user_auto_id) {
        this.user_auto_id = user_auto_id;
    }

    public int getRate_is_show_to_shop() {
        return rate_is_show_to_shop;
    }

    public void setRate_is_show_to_shop(int rate_is_show_to_shop) {
        this.rate_is_show_to_shop = rate_is_show_to_shop;
    }

    /**
     * Concatenation turns null strings into the text null, so an unset biz_no prints as
     * biz_no='null', while unset numbers print as 0 or 0.0.
     */
    @Override
    public String toString() {
        return "AutoPolicy{" +
                "_id='" + _id + '\'' +
                ", auto_license='" + auto_license + '\'' +
                ", brand_logo='" + brand_logo + '\'' +
                ", is_share_repair_code=" + is_share_repair_code +
                ", insurance_type=" + insurance_type +
                ", shop_show_rate=" + shop_show_rate +
                ", biz_no='" + biz_no + '\'' +
                ", issued_date='" + issued_date + '\'' +
                ", verify_rule_name='" + verify_rule_name + '\'' +
                ", max_verify_rule_day=" + max_verify_rule_day +
                ", max_verify_rule_time=" + max_verify_rule_time +
                ", max_verify_rule_enter_time=" + max_verify_rule_enter_time +
                ", user_auto_id=" + user_auto_id +
                ", rate_is_show_to_shop=" + rate_is_show_to_shop +
                '}';
    }
}
