/*
 * Holds one service channel offered in a city: two city ids, display names and description, a flag
 * image URL, a choice count, a cash return, a car age, a tag list, a type, a source, a status, a
 * sort value and a selected marker. Only getters, setters and toString are present, so nothing
 * here filters by status, orders by sort or limits how many entries are selected. selected is an
 * int rather than a boolean, and like every field it is written out when the object is serialized.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleServicePlatform implements Serializable {
    private String _id;
    private int city_id;
    private String city_name;
    /**
     * A second numeric city id kept beside city_id; nothing here maps one to the other or checks
     * that they agree.
     */
    private int che300_city_id;
    private String flag_url;
    private String channel_name;
    private String alias_name;
    private String channel_desc;
    private int choose_times;
    /**
     * Stored as a float, so decimal amounts are approximate in binary and can show rounding when
     * printed or summed.
     */
    private float cash_return;
    private int car_age;
    /**
     * The getter hands out this same list, so edits made through it change this object; it stays
     * null until set.
     */
    private ArrayList<String> special_tags;
    private String channel_type;
    private String source;
    private int status;
    /**
     * Only stored; no ordering is applied by this class.
     */
    private int sort;
    /**
     * 1 被选中的
     */
    private int selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getChe300_city_id() {
        return che300_city_id;
    }

    public void setChe300_city_id(int che300_city_id) {
        this.che300_city_id = che300_city_id;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getAlias_name() {
        return alias_name;
    }

    public void setAlias_name(String alias_name) {
        this.alias_name = alias_name;
    }

    public String getChannel_desc() {
        return channel_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public int getChoose_times() {
        return choose_times;
    }

    public void setChoose_times(int choose_times) {
        this.choose_times = choose_times;
    }

    public float getCash_return() {
        return cash_return;
    }

    public void setCash_return(float cash_return) {
        this.cash_return = cash_return;
    }

    public int getCar_age() {
        return car_age;
    }

    public void setCar_age(int car_age) {
        this.car_age = car_age;
    }

    public ArrayList<String> getSpecial_tags() {
        return special_tags;
    }

    public void setSpecial_tags(ArrayList<String> special_tags) {
        this.special_tags = special_tags;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Any int is accepted, and setting one entry to 1 does not clear the selected value of any
     * other entry.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Prints all 17 fields in declaration order; special_tags prints through
        // ArrayList.toString, as in [a, b].
        return "VehicleServicePlatform{" +
                "_id='" + _id + '\'' +
                ", city_id=" + city_id +
                ", city_name='" + city_name + '\'' +
                ", che300_city_id=" + che300_city_id +
                ", flag_url='" + flag_url + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", alias_name='" + alias_name + '\'' +
                ", channel_desc='" + channel_desc + '\'' +
                ", choose_times=" + choose_times +
                ", cash_return=" + cash_return +
                ", car_age=" + car_age +
                ", special_tags=" + special_tags +
                ", channel_type='" + channel_type + '\'' +
                ", source='" + source + '\'' +
                ", status=" + status +
                ", sort=" + sort +
                ", selected=" + selected +
                '}';
    }
}
