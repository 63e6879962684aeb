/*
 * Holds one marketing template as a plain data record: scalar settings, image addresses, counters,
 * and nested display blocks of text, colour and time. Three nested types carry the structured
 * parts: Data for text blocks with an optional item list, Date for a displayed value with begin
 * and end times, and PriceInfo for price lines. The outer clone() gives back a copy whose Data,
 * Date and PriceInfo objects are fresh, so a caller can edit the copy's blocks without touching
 * the original. How deep each block is copied is decided by that nested class's own clone(). All
 * four types implement Serializable and carry no behaviour beyond constants, accessors, clone and
 * toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns off every compiler warning for the whole class, including its nested types.
 */
@SuppressWarnings("all")
public class MarketingTemplate implements Serializable,Cloneable {

    /**
     * Candidate values for the type field; nothing in this class compares type against them or
     * limits setType to this set, so any int can be stored.
     */
    public static final int TYPE_POSTER = 1;
    public static final int TYPE_LOTTERY = 2;
    public static final int TYPE_ADVERTISE = 3;
    public static final int TYPE_ACTIVITY = 4;

    /**
     * A fixed alias string declared next to the alias field; this class itself never assigns or
     * compares it.
     */
    public static final String ALIAS_ZHONG_SHAN_PICC = "zhongshan_renbao";

    private String _id;
    private String name;
    private String subhead_name;
    private String alias;
    /**
     * type, status and priority are plain ints that read 0 until set, and no range is enforced on
     * them here.
     */
    private int type;
    private int status;
    private String back_ground_img_url;
    private String view_img_url;
    private String preview_img_url;
    private int priority;
    /**
     * shop_limit_cnt and use_cnt are stored independently; nothing here checks use_cnt against the
     * limit.
     */
    private int shop_limit_cnt;
    private int use_cnt;
    private String instructions;//说明
    //活动时间是否支持编辑
    private int is_supper_edit_time;
    /**
     * clone() builds a new list for this field but fills it with the same PromotionAward objects,
     * so the award entries themselves are not copied.
     */
    private ArrayList<PromotionAward> awards;//推广大礼
    private Data tel;
    private Data remind;
    private Data explain;
    private Data service_detail;
    /**
     * Its type is the nested Date class declared below, not java.util.Date.
     */
    private Date time;
    //价格
    private ArrayList<PriceInfo> price_text;
    //是否支持编辑信息
    private int is_supper_edit_info;


    /**
     * Widens Object.clone to public with a covariant return type. super.clone() copies every field
     * by reference, which is enough for Strings and ints because they cannot change. The steps
     * that follow replace each mutable nested object with its own copy, so edits to the clone's
     * blocks stay in the clone. A null field is skipped and stays null in the copy. Because this
     * class implements Cloneable, super.clone() itself does not throw. The nested clone() methods
     * are protected but reachable here because they belong to member types of this class.
     */
    @Override
    public MarketingTemplate clone() throws CloneNotSupportedException {
        MarketingTemplate clone = (MarketingTemplate) super.clone();
        if (explain != null)
            clone.explain = explain.clone();
        if (remind != null)
            clone.remind = remind.clone();
        if (service_detail != null)
            clone.service_detail = service_detail.clone();
        // Copies price_text element by element. For example, a list of two PriceInfo entries
        // yields a new ArrayList holding two new PriceInfo copies in the same order, so reordering
        // or editing either list leaves the other alone.
        if (price_text != null) {
            ArrayList<PriceInfo> cloneList = new ArrayList<>();
            for (PriceInfo priceInfo : price_text) {
                cloneList.add(priceInfo.clone());
            }
            clone.price_text = cloneList;
        }
        if (tel != null)
            clone.tel = tel.clone();
        // Date.clone() in turn copies begin_time and end_time, so the copy's times are separate
        // objects as well.
        if (time != null)
            clone.time = time.clone();
        // The ArrayList copy constructor gives a new list holding the same element references.
        // Adding or removing awards on the clone leaves the original list unchanged, but a
        // PromotionAward changed in place is seen through both.
        if (awards != null)
            clone.awards = new ArrayList<>(awards);
        return clone;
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

    public String getSubhead_name() {
        return subhead_name;
    }

    public void setSubhead_name(String subhead_name) {
        this.subhead_name = subhead_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public String getBack_ground_img_url() {
        return back_ground_img_url;
    }

    public void setBack_ground_img_url(String back_ground_img_url) {
        this.back_ground_img_url = back_ground_img_url;
    }

    public String getView_img_url() {
        return view_img_url;
    }

    public void setView_img_url(String view_img_url) {
        this.view_img_url = view_img_url;
    }

    public String getPreview_img_url() {
        return preview_img_url;
    }

    public void setPreview_img_url(String preview_img_url) {
        this.preview_img_url = preview_img_url;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getShop_limit_cnt() {
        return shop_limit_cnt;
    }

    public void setShop_limit_cnt(int shop_limit_cnt) {
        this.shop_limit_cnt = shop_limit_cnt;
    }

    public int getUse_cnt() {
        return use_cnt;
    }

    public void setUse_cnt(int use_cnt) {
        this.use_cnt = use_cnt;
    }

    public Data getTel() {
        return tel;
    }

    public void setTel(Data tel) {
        this.tel = tel;
    }

    public Data getRemind() {
        return remind;
    }

    public void setRemind(Data remind) {
        this.remind = remind;
    }

    public Data getExplain() {
        return explain;
    }

    public void setExplain(Data explain) {
        this.explain = explain;
    }

    public Data getService_detail() {
        return service_detail;
    }

    public void setService_detail(Data service_detail) {
        this.service_detail = service_detail;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public ArrayList<PriceInfo> getPrice_text() {
        return price_text;
    }

    public void setPrice_text(ArrayList<PriceInfo> price_text) {
        this.price_text = price_text;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public int getIs_supper_edit_time() {
        return is_supper_edit_time;
    }

    public void setIs_supper_edit_time(int is_supper_edit_time) {
        this.is_supper_edit_time = is_supper_edit_time;
    }

    public ArrayList<PromotionAward> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<PromotionAward> awards) {
        this.awards = awards;
    }

    public int getIs_supper_edit_info() {
        return is_supper_edit_info;
    }

    public void setIs_supper_edit_info(int is_supper_edit_info) {
        this.is_supper_edit_info = is_supper_edit_info;
    }

    /**
     * Null fields print as the text null, and nested blocks are rendered through their own
     * toString.
     */
    @Override
    public String toString() {
        return "MarketingTemplate{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", subhead_name='" + subhead_name + '\'' +
                ", alias='" + alias + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", back_ground_img_url='" + back_ground_img_url + '\'' +
                ", view_img_url='" + view_img_url + '\'' +
                ", preview_img_url='" + preview_img_url + '\'' +
                ", priority=" + priority +
                ", shop_limit_cnt=" + shop_limit_cnt +
                ", use_cnt=" + use_cnt +
                ", instructions='" + instructions + '\'' +
                ", is_supper_edit_time=" + is_supper_edit_time +
                ", tel=" + tel +
                ", remind=" + remind +
                ", explain=" + explain +
                ", service_detail=" + service_detail +
                ", time=" + time +
                ", price_text=" + price_text +
                ", is_supper_edit_info=" + is_supper_edit_info +
                '}';
    }

    /**
     * A displayed value with text and background colour, plus begin and end times held as Created
     * objects; inside this file the simple name Date means this class.
     */
    public static class Date implements Serializable,Cloneable {
        private String value;
        private String text_color;
        private String back_ground_color;
        private Created begin_time;
        private Created end_time;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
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

        /**
         * Copies begin_time and end_time through Created.clone(), so the copy's times are separate
         * objects. The three String fields stay shared, which is harmless because Strings cannot
         * change.
         */
        @Override
        protected Date clone() throws CloneNotSupportedException {
            Date clone = (Date) super.clone();
            if (begin_time != null)
                clone.begin_time = begin_time.clone();
            if (end_time != null)
                clone.end_time = end_time.clone();
            return clone;
        }

        @Override
        public String toString() {
            return "Date{" +
                    "value='" + value + '\'' +
                    ", text_color='" + text_color + '\'' +
                    ", back_ground_color='" + back_ground_color + '\'' +
                    ", begin_time=" + begin_time +
                    ", end_time=" + end_time +
                    '}';
        }
    }

    /**
     * A text block made of a value, its two colours and an optional list of item strings.
     */
    public static class Data implements Serializable,Cloneable {
        private String value;
        private String text_color;
        private String back_ground_color;
        /**
         * May be null; no code here creates the list, and setItem stores the caller's list as
         * given.
         */
        private List<String> item;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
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

        public List<String> getItem() {
            return item;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "value='" + value + '\'' +
                    ", text_color='" + text_color + '\'' +
                    ", back_ground_color='" + back_ground_color + '\'' +
                    ", item=" + item +
                    '}';
        }

        /**
         * Only calls super.clone(), so the copy points to the same item list as the original, and
         * an item added through one is visible through the other. The String fields need no copy.
         */
        @Override
        protected Data clone() throws CloneNotSupportedException {
            return (Data) super.clone();
        }
    }

    /**
     * One line of price text with display flags and colours; this class does not interpret the
     * values of data_type and is_line.
     */
    public static class PriceInfo implements Serializable,Cloneable {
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
         * All six fields are ints or Strings, so the field-by-field copy from super.clone()
         * already leaves nothing shared that can change.
         */
        @Override
        protected PriceInfo clone() throws CloneNotSupportedException {
            return (PriceInfo) super.clone();
        }
    }
}
