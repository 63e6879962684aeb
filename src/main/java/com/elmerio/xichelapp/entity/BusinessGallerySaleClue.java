/*
 * Describes one sales lead tied to a project and a user's vehicle: contact name, phone, source,
 * status code, creation time, a list of follow-up logs and the next follow-up time. It only stores
 * and returns these values; nothing here validates the phone, interprets the status or orders the
 * logs.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every nested value it holds, including each ArrayList element, must be serializable too, or
 * serializing the clue fails with NotSerializableException.
 */
public class BusinessGallerySaleClue  implements Serializable {

    //主键
    private String _id;
    //线索状态
    private int status;
    //项目信息
    private BusinessGallery shop_business_gallery;
    //用户车辆信息
    private UserAuto user_auto;
    //线索名称
    private String name;
    //联系电话
    private String mobile;
    //线索来源
    private String source;
    //新建时间
    private Created created;
    //跟进日志
    private ArrayList<PromotionLog> promotion_logs;
    //下次跟进时间
    private Created next_promotion_date;

    /**
     * Prints the log list through ArrayList.toString, which renders each element inside brackets,
     * so a long follow-up history makes this string long.
     */
    @Override
    public String toString() {
        return "BusinessGallerySaleClue{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", shop_business_gallery=" + shop_business_gallery +
                ", user_auto=" + user_auto +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", source='" + source + '\'' +
                ", created=" + created +
                ", promotion_logs=" + promotion_logs +
                ", next_promotion_date=" + next_promotion_date +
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

    public BusinessGallery getShop_business_gallery() {
        return shop_business_gallery;
    }

    public void setShop_business_gallery(BusinessGallery shop_business_gallery) {
        this.shop_business_gallery = shop_business_gallery;
    }

    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this clue; it is null until set.
     */
    public ArrayList<PromotionLog> getPromotion_logs() {
        return promotion_logs;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setPromotion_logs(ArrayList<PromotionLog> promotion_logs) {
        this.promotion_logs = promotion_logs;
    }

    public Created getNext_promotion_date() {
        return next_promotion_date;
    }

    public void setNext_promotion_date(Created next_promotion_date) {
        this.next_promotion_date = next_promotion_date;
    }
}
