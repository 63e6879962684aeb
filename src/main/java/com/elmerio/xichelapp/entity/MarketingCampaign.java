/*
 * Holds one marketing campaign as a plain serializable data object with no logic beyond accessors
 * and toString. It stores the campaign's id and name, a begin and end time as Created values, text
 * fields, a status code, a set of int counters for users at each stage, a contact number, lists of
 * price entries and awards, and a template. The nested PriceInfo describes one price_text entry
 * with its colours, content and explanation, and can be copied with clone.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of a campaign also writes its lists and template, so every object they hold
 * must be serializable too, or writing fails with NotSerializableException.
 */
public class MarketingCampaign implements Serializable {
    private String _id;
    private String name;
    //开始时间
    private Created begin_time;
    //结束时间
    private Created end_time;
    //技术交底
    private String service_detail;
    private String promotion_type_str;
    /**
     * Its elements are inner PriceInfo instances, so each one is created through, and tied to, an
     * enclosing MarketingCampaign.
     */
    private ArrayList<PriceInfo> price_text;
    /**
     * A bare int code that is 0 until set; this class defines no values for it.
     */
    private int status;
    //海报链接
    private String poster_img_url;
    //自动进入总数
    private int auto_enter_cnt;
    //接收用户数量
    private int take_user_cnt;
    //转发用户数量
    private int transmit_wx_user_cnt;
    //领取用户数量
    private int reviced_user_cnt;
    //核销用户数量
    private int verify_user_cnt;
    //关注数量
    private int subscribe_user_cnt;
    //成交数量
    private int consumed_user_cnt;
    private String tel;
    //奖项
    private ArrayList<PromotionAward> awards;

    /**
     * Only the reference is kept: getTemplate returns the same object setTemplate received.
     */
    private MarketingTemplate template;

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

    public String getService_detail() {
        return service_detail;
    }

    public void setService_detail(String service_detail) {
        this.service_detail = service_detail;
    }

    public String getPromotion_type_str() {
        return promotion_type_str;
    }

    public void setPromotion_type_str(String promotion_type_str) {
        this.promotion_type_str = promotion_type_str;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPoster_img_url() {
        return poster_img_url;
    }

    public void setPoster_img_url(String poster_img_url) {
        this.poster_img_url = poster_img_url;
    }

    /**
     * Each counter is a plain int that starts at 0 and changes only through its setter; nothing
     * here keeps the counters consistent with each other.
     */
    public int getSubscribe_user_cnt() {
        return subscribe_user_cnt;
    }

    public void setSubscribe_user_cnt(int subscribe_user_cnt) {
        this.subscribe_user_cnt = subscribe_user_cnt;
    }

    public int getConsumed_user_cnt() {
        return consumed_user_cnt;
    }

    public void setConsumed_user_cnt(int consumed_user_cnt) {
        this.consumed_user_cnt = consumed_user_cnt;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public MarketingTemplate getTemplate() {
        return template;
    }

    public void setTemplate(MarketingTemplate template) {
        this.template = template;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * campaign; it is null until set.
     */
    public ArrayList<PriceInfo> getPrice_text() {
        return price_text;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes show up here.
     */
    public void setPrice_text(ArrayList<PriceInfo> price_text) {
        this.price_text = price_text;
    }

    public ArrayList<PromotionAward> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<PromotionAward> awards) {
        this.awards = awards;
    }

    public int getAuto_enter_cnt() {
        return auto_enter_cnt;
    }

    public void setAuto_enter_cnt(int auto_enter_cnt) {
        this.auto_enter_cnt = auto_enter_cnt;
    }

    public int getTake_user_cnt() {
        return take_user_cnt;
    }

    public void setTake_user_cnt(int take_user_cnt) {
        this.take_user_cnt = take_user_cnt;
    }

    public int getTransmit_wx_user_cnt() {
        return transmit_wx_user_cnt;
    }

    public void setTransmit_wx_user_cnt(int transmit_wx_user_cnt) {
        this.transmit_wx_user_cnt = transmit_wx_user_cnt;
    }

    public int getReviced_user_cnt() {
        return reviced_user_cnt;
    }

    public void setReviced_user_cnt(int reviced_user_cnt) {
        this.reviced_user_cnt = reviced_user_cnt;
    }

    public int getVerify_user_cnt() {
        return verify_user_cnt;
    }

    public void setVerify_user_cnt(int verify_user_cnt) {
        this.verify_user_cnt = verify_user_cnt;
    }

    /**
     * Prints only part of the state: the awards and the counters other than subscribe_user_cnt and
     * consumed_user_cnt are left out, so they never appear in log output.
     */
    @Override
    public String toString() {
        return "MarketingCampaign{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", service_detail='" + service_detail + '\'' +
                ", promotion_type_str='" + promotion_type_str + '\'' +
                ", price_text=" + price_text +
                ", status=" + status +
                ", poster_img_url='" + poster_img_url + '\'' +
                ", subscribe_user_cnt=" + subscribe_user_cnt +
                ", consumed_user_cnt=" + consumed_user_cnt +
                ", tel='" + tel + '\'' +
                ", template=" + template +
                '}';
    }

    /**
     * As a non-static inner class, each PriceInfo must be created through an enclosing campaign
     * instance (campaign.new PriceInfo()). It keeps a hidden reference to that campaign, which
     * Java serialization writes along with the entry.
     */
    public class PriceInfo implements Serializable, Cloneable {
        private int data_type;
        private int is_line;
        private String text_color;
        private String back_ground_color;
        private String content;
        private String explain;

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public int getIs_line() {
            return is_line;
        }

        public void setIs_line(int is_line) {
            this.is_line = is_line;
        }

        public String getText_color() {
            return text_color;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }

        public String getBack_ground_color() {
            return back_ground_color;
        }

        public void setBack_ground_color(String back_ground_color) {
            this.back_ground_color = back_ground_color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        @Override
        public String toString() {
            return "PriceInfo{" +
                    "data_type=" + data_type +
                    ", is_line=" + is_line +
                    ", text_color='" + text_color + '\'' +
                    ", back_ground_color='" + back_ground_color + '\'' +
                    ", content='" + content + '\'' +
                    ", explain='" + explain + '\'' +
                    '}';
        }

        /**
         * Object.clone copies each field, and because they are ints and Strings the copy shares
         * nothing mutable. The hidden reference to the enclosing campaign is copied too, so both
         * entries point to the same campaign. Cloneable keeps super.clone from throwing, and since
         * the method is protected only this package and subclasses can call it.
         */
        @Override
        protected PriceInfo clone() throws CloneNotSupportedException {
            return (PriceInfo) super.clone();
        }
    }
}
