/*
 * Carries one marketing configuration record for an account: string ids, province and city codes
 * as ints, several string codes and staff fields, created and modified stamps of the Created type,
 * an int status, a nested Founder that holds only an id, and a list of AccountBean attributes.
 * There is no logic beyond getters, setters and toString, so each value is kept exactly as set.
 * Founder is a non-static inner class, so every Founder instance is bound to an enclosing
 * AccountMarketing object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class AccountMarketing implements Serializable{

    /**
     * Field names keep their underscores, including the leading one in _id, and the accessors
     * mirror them as get_id and set_id; the same holds in Founder.
     */
    private String _id;
    private String account_id;
    private int prov_code;
    private int city_code;
    private String ic_code;

    /**
     * Both default to 0 and accept any int, because their setters store values without checks.
     */
    private int is_default;
    private int lock;

    private String info_user;            //业务员
    private String business_type;
    private String car_checker;       //车检员
    private String monopoly_code;
    private String project_code;
    private String proxy_id;              //渠道商代理商
    private String comment;               //备注
    private String short_name;            //简称

    /**
     * created and modified share the Created type; toString prints them through Created's own
     * toString, or as null when unset.
     */
    private Created created;              //创建时间
    private Created modified;             //更新时间
    private int status;

    /**
     * Because Founder is non-static, it can only be created through an enclosing instance, as in
     * outer.new Founder(), and serializing a Founder also serializes that enclosing
     * AccountMarketing.
     */
    public class Founder implements Serializable{

        private String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        @Override
        public String toString() {
            return "Founder{" +
                    "_id='" + _id + '\'' +
                    '}';
        }
    }

    private Founder founder;
    /**
     * setAccount_attribute stores the given list reference and the getter returns that same
     * reference, so changes made through either show up in this object.
     */
    private List<AccountBean> account_attribute;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getProv_code() {
        return prov_code;
    }

    public void setProv_code(int prov_code) {
        this.prov_code = prov_code;
    }

    public int getCity_code() {
        return city_code;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public String getIc_code() {
        return ic_code;
    }

    public void setIc_code(String ic_code) {
        this.ic_code = ic_code;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getInfo_user() {
        return info_user;
    }

    public void setInfo_user(String info_user) {
        this.info_user = info_user;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getCar_checker() {
        return car_checker;
    }

    public void setCar_checker(String car_checker) {
        this.car_checker = car_checker;
    }

    public String getMonopoly_code() {
        return monopoly_code;
    }

    public void setMonopoly_code(String monopoly_code) {
        this.monopoly_code = monopoly_code;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProxy_id() {
        return proxy_id;
    }

    public void setProxy_id(String proxy_id) {
        this.proxy_id = proxy_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Founder getFounder() {
        return founder;
    }

    public void setFounder(Founder founder) {
        this.founder = founder;
    }

    public List<AccountBean> getAccount_attribute() {
        return account_attribute;
    }

    public void setAccount_attribute(List<AccountBean> account_attribute) {
        this.account_attribute = account_attribute;
    }

    /**
     * Nested values are printed through their own toString, and any null field is printed as the
     * text null.
     */
    @Override
    public String toString() {
        return "AccountMarketing{" +
                "_id='" + _id + '\'' +
                ", account_id='" + account_id + '\'' +
                ", prov_code=" + prov_code +
                ", city_code=" + city_code +
                ", ic_code='" + ic_code + '\'' +
                ", is_default=" + is_default +
                ", lock=" + lock +
                ", info_user='" + info_user + '\'' +
                ", business_type='" + business_type + '\'' +
                ", car_checker='" + car_checker + '\'' +
                ", monopoly_code='" + monopoly_code + '\'' +
                ", project_code='" + project_code + '\'' +
                ", proxy_id='" + proxy_id + '\'' +
                ", comment='" + comment + '\'' +
                ", short_name='" + short_name + '\'' +
                ", created=" + created +
                ", modified=" + modified +
                ", status=" + status +
                ", founder=" + founder +
                ", account_attribute=" + account_attribute +
                '}';
    }
}
