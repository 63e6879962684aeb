/*
 * Holds mobile and WeChat totals together with a list of PromotionAutoAssist entries and a
 * separate JSON string; the list and the string are set independently and nothing here keeps them
 * in sync.
 */
package com.elmerio.xichelapp.entity;

import java.util.List;

public class PromotionAutoCount {

    private int mobile_total;
    private int wechat_total;
    private String user_autos_json;
    private List<PromotionAutoAssist> user_autos;


    public int getMobile_total() {
        return mobile_total;
    }

    public void setMobile_total(int mobile_total) {
        this.mobile_total = mobile_total;
    }

    /**
     * This pair and getWechat_total/setWechat_total both read and write the one wechat_total
     * field, so either name sees the other's value.
     */
    public int getWeChat_total() {
        return wechat_total;
    }

    public void setWeChat_total(int weChat_total) {
        this.wechat_total = weChat_total;
    }

    public List<PromotionAutoAssist> getUser_autos() {
        return user_autos;
    }

    public void setUser_autos(List<PromotionAutoAssist> user_autos) {
        this.user_autos = user_autos;
    }

    public int getWechat_total() {
        return wechat_total;
    }

    public void setWechat_total(int wechat_total) {
        this.wechat_total = wechat_total;
    }

    public String getUser_autos_json() {
        return user_autos_json;
    }

    public void setUser_autos_json(String user_autos_json) {
        this.user_autos_json = user_autos_json;
    }
}
