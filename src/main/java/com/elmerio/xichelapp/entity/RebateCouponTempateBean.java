/*
 * Serializable template for a kind of rebate coupon: identity strings, int settings such as
 * company, region, usage span and times, commission, trade count, priority and quantity, plus
 * Created timestamps. It offers only accessors and a toString that quotes the String fields and
 * prints the rest raw, so a null name shows as name='null'. RebateCouponRecord points to one of
 * these through its rebate_coupon_template field.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RebateCouponTempateBean implements Serializable {
    /**
     * The id is a String while company and region_id are ints; a missing number reads as 0 and
     * cannot be told apart from a real 0.
     */
    private String _id;
    private String name;
    private String alias;
    private int company;
    private int status;
    private int region_id;
    /**
     * rebate_used_span and rebate_used_times are stored as given, with no check for negative
     * values or for any relation between the two.
     */
    private int rebate_used_span;
    private int rebate_used_times;
    private String remark;
    /**
     * Created is shared with the record and history entities; because this class is Serializable,
     * Created must be serializable too for Java serialization of a template to succeed.
     */
    private Created created;
    private Created modified;
    private String name_py;
    /**
     * These are ints here, while RebateCouponRecord holds same-named fields as floats; a template
     * value of 5 would read as 5.0 there, and nothing in this class converts between them.
     */
    private int shop_commision;//返点
    private int trade_sum;//成交单数
    /**
     * priority is a plain int and this class does no ordering, so anything that sorts templates by
     * it must do the sorting itself.
     */
    private int priority;//优先级
    private String simple_name;//名称简写
    /**
     * quantity has no lower bound, so 0 or a negative number is stored as given.
     */
    private int quantity;//可领取的优惠券数量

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getRebate_used_span() {
        return rebate_used_span;
    }

    public void setRebate_used_span(int rebate_used_span) {
        this.rebate_used_span = rebate_used_span;
    }

    public int getRebate_used_times() {
        return rebate_used_times;
    }

    public void setRebate_used_times(int rebate_used_times) {
        this.rebate_used_times = rebate_used_times;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName_py() {
        return name_py;
    }

    public void setName_py(String name_py) {
        this.name_py = name_py;
    }

    public int getShop_commision() {
        return shop_commision;
    }

    public void setShop_commision(int shop_commision) {
        this.shop_commision = shop_commision;
    }

    public int getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(int trade_sum) {
        this.trade_sum = trade_sum;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSimple_name() {
        return simple_name;
    }

    public void setSimple_name(String simple_name) {
        this.simple_name = simple_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "RebateCouponTempateBean{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", company=" + company +
                ", status=" + status +
                ", region_id=" + region_id +
                ", rebate_used_span=" + rebate_used_span +
                ", rebate_used_times=" + rebate_used_times +
                ", remark='" + remark + '\'' +
                ", created=" + created +
                ", modified=" + modified +
                ", name_py='" + name_py + '\'' +
                ", shop_commision=" + shop_commision +
                ", trade_sum=" + trade_sum +
                ", priority=" + priority +
                ", simple_name='" + simple_name + '\'' +
                ", quantity=" + quantity +
                '}';
    }
}
