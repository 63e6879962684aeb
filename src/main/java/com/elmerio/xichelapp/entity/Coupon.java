/*
 * Holds one coupon as a serializable bean and decides whether that coupon may be applied to an
 * order. Most members are plain field accessors. The setters for the gift-package id, settle
 * price, license, first-order flag, category flag, category and canUse return this, so those calls
 * can be chained. _canUse runs a fixed sequence of checks against an OrderMsg and may change
 * status as a side effect. _hasInsurancePackageCoupon inspects a whole list rather than this
 * instance, and toString prints every field, with nested objects printed through their own
 * toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Java serialization of a Coupon also writes every non-null nested object (user, shops, business,
 * template, license, category, branch company, Created times, the frequency list and its items),
 * and writeObject throws NotSerializableException if any of them is not serializable.
 */
public class Coupon implements Serializable {

    private String _id;
    /**
     * _canUse accepts only status 1 or 2 and itself writes 10 or 100 here, so once an earlier call
     * has marked a coupon, later calls return false at or before the status check.
     */
    private int status;
    private String batch_code;
    private CouponUser user;

    private String activity;
    private String title;
    private String description;
    private String consume_code;
    private String exchange_code;
    /**
     * _canUse treats zero or below as used up, rejects the coupon and sets status to 10.
     */
    private int limit;
    private int promotion_type;
    private float discount;
    private float value;
    /**
     * Compared against the order's pay sum before coupons; a sum equal to this value still passes.
     */
    private float least_price;
    private float max_value;
    private float sale_price;
    private Business shop_business;
    private Shop post_shop;
    private Shop used_shop;
    private int suitable_case;
    private Shop suitable_shop;
    /**
     * _canUse compares getSec() with the current epoch seconds; a null value skips the expiry
     * check entirely.
     */
    private Created expires;
    private int is_online_only;
    private String[] guide;
    private CouponTemplate coupon_template;
    //特殊标识：购买保险服赠送的那张优惠券的ID
    private String insurance_order_gift_package_id;
    //特殊标识：购买保险服赠送的那张优惠券的金额
    private float settle_accounts_price;
    private AutoLicense auto_license;
    //是否是首次业务
    private int is_first_order;
    //是否是限制品类的卡券，1为限制，0为不限制
    private int is_category;
    //如果限制了品类，这里展示品类
    private Categorie category;
    //经销商
    private BranchCompany branch_company;

    private Created used_time;
    private Created invalid_time;
    private int distribute_type;
    private int template_source;
    private int limit_auto_enter;
    //是否可以使用
    private boolean canUse = true;
    //订单使用优惠券时的选中状态
    private boolean select = false;

    private String compose_frequency;
    private List<CouponLimitFrequency> limit_frequency;

    private int is_need_verify_picture;


    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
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

    public String getBatch_code() {
        return batch_code;
    }

    public void setBatch_code(String batch_code) {
        this.batch_code = batch_code;
    }

    public CouponUser getUser() {
        return user;
    }

    public void setUser(CouponUser user) {
        this.user = user;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConsume_code() {
        return consume_code;
    }

    public void setConsume_code(String consume_code) {
        this.consume_code = consume_code;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getLeast_price() {
        return least_price;
    }

    public void setLeast_price(float least_price) {
        this.least_price = least_price;
    }

    public float getMax_value() {
        return max_value;
    }

    public void setMax_value(float max_value) {
        this.max_value = max_value;
    }

    public float getSale_price() {
        return sale_price;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public Business getShop_business() {
        return shop_business;
    }

    public void setShop_business(Business shop_business) {
        this.shop_business = shop_business;
    }

    public Shop getPost_shop() {
        return post_shop;
    }

    public void setPost_shop(Shop post_shop) {
        this.post_shop = post_shop;
    }

    public Shop getUsed_shop() {
        return used_shop;
    }

    public void setUsed_shop(Shop used_shop) {
        this.used_shop = used_shop;
    }

    public int getSuitable_case() {
        return suitable_case;
    }

    public void setSuitable_case(int suitable_case) {
        this.suitable_case = suitable_case;
    }

    public Shop getSuitable_shop() {
        return suitable_shop;
    }

    public void setSuitable_shop(Shop suitable_shop) {
        this.suitable_shop = suitable_shop;
    }

    public Created getExpires() {
        return expires;
    }

    public void setExpires(Created expires) {
        this.expires = expires;
    }

    public int getIs_online_only() {
        return is_online_only;
    }

    public void setIs_online_only(int is_online_only) {
        this.is_online_only = is_online_only;
    }

    public String[] getGuide() {
        return guide;
    }

    public void setGuide(String[] guide) {
        this.guide = guide;
    }

    public CouponTemplate getCoupon_template() {
        return coupon_template;
    }

    public void setCoupon_template(CouponTemplate coupon_template) {
        this.coupon_template = coupon_template;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getInsurance_order_gift_package_id() {
        return insurance_order_gift_package_id;
    }

    /**
     * Returns this so it can be chained, as do the setters for settle price, license, first-order
     * flag, category flag, category and canUse; the other setters in this class return void.
     */
    public Coupon setInsurance_order_gift_package_id(String insurance_order_gift_package_id) {
        this.insurance_order_gift_package_id = insurance_order_gift_package_id;
        return this;
    }

    public float getSettle_accounts_price() {
        return settle_accounts_price;
    }

    public Coupon setSettle_accounts_price(float settle_accounts_price) {
        this.settle_accounts_price = settle_accounts_price;
        return this;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public Coupon setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
        return this;
    }

    public int getIs_first_order() {
        return is_first_order;
    }

    public Coupon setIs_first_order(int is_first_order) {
        this.is_first_order = is_first_order;
        return this;
    }

    public int getIs_category() {
        return is_category;
    }

    public Coupon setIs_category(int is_category) {
        this.is_category = is_category;
        return this;
    }

    public Categorie getCategory() {
        return category;
    }

    public Coupon setCategory(Categorie category) {
        this.category = category;
        return this;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public Coupon setCanUse(boolean canUse) {
        this.canUse = canUse;
        return this;
    }

    public BranchCompany getBranch_company() {
        return branch_company;
    }

    public void setBranch_company(BranchCompany branch_company) {
        this.branch_company = branch_company;
    }

    public Created getUsed_time() {
        return used_time;
    }

    public void setUsed_time(Created used_time) {
        this.used_time = used_time;
    }

    public Created getInvalid_time() {
        return invalid_time;
    }

    public void setInvalid_time(Created invalid_time) {
        this.invalid_time = invalid_time;
    }

    public int getDistribute_type() {
        return distribute_type;
    }

    public void setDistribute_type(int distribute_type) {
        this.distribute_type = distribute_type;
    }

    public int getTemplate_source() {
        return template_source;
    }

    public void setTemplate_source(int template_source) {
        this.template_source = template_source;
    }

    public int getLimit_auto_enter() {
        return limit_auto_enter;
    }

    public void setLimit_auto_enter(int limit_auto_enter) {
        this.limit_auto_enter = limit_auto_enter;
    }

    public List<CouponLimitFrequency> getLimit_frequency() {
        return limit_frequency;
    }

    public void setLimit_frequency(List<CouponLimitFrequency> limit_frequency) {
        this.limit_frequency = limit_frequency;
    }

    public String getCompose_frequency() {
        return compose_frequency;
    }

    public void setCompose_frequency(String compose_frequency) {
        this.compose_frequency = compose_frequency;
    }

    public int getIs_need_verify_picture() {
        return is_need_verify_picture;
    }

    public void setIs_need_verify_picture(int is_need_verify_picture) {
        this.is_need_verify_picture = is_need_verify_picture;
    }

    //-----------类成员方法----------------------------------------------------------------------------------
    public boolean _hasInsurancePackageCoupon(ArrayList<Coupon> coupons) {
        // Starts false, so a null list, an empty list or any exception thrown during the scan (for
        // example from a null element) all yield false.
        boolean hasInsurancePackageCoupon = false;
        try {
            // Scans the given list, not this coupon; the first coupon whose settle_accounts_price
            // is above zero stops the loop, e.g. prices 0, 0, 25 return true after the third item.
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getSettle_accounts_price() > 0) {
                    hasInsurancePackageCoupon = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return hasInsurancePackageCoupon;
    }

    /**
     * Returns true only when every check passes; the first failing check returns false, so the
     * status writes in steps 5 and 6 happen only after steps 1 to 4 have passed.
     */
    public boolean _canUse(int promotionType, OrderMsg order) {
        // 1、需求不符
        if (this.promotion_type != promotionType) {
            return  false;
        }

        // 2、状态不符
        if (this.status != 1 && this.status != 2 ) {
            return false;
        }

        // 3、卡券自身代表的品类限制不符
        if (this.is_category != 1 && this.is_category != 0) {
            // Only coupons with is_category 0 or 1 get past here, and the category comparison
            // further down applies only to is_category 1.
            return false;
        }

        // 4、金额不符
        if (this.least_price > order._getPaySumWithOutCoupon()) {
            // Example: least_price 50 with a pay sum of 49.5 is rejected here, while a pay sum of
            // exactly 50 continues.
            return false;
        }


        // 5、使用次数不符
        if (this.limit <= 0 ) {
            // Changes this object's own status; because the status check runs earlier, any later
            // call returns false there instead of reaching this line again.
            this.status = 10;
            return false;
        }

        // 6、有效期限制
        if (this.expires != null) {
            // Current time is truncated to whole seconds: at 1,000,999 ms it is 1000, so an
            // expires of 1000 still passes and one of 999 is expired.
            if (this.expires.getSec() < (System.currentTimeMillis() / 1000)) {
                // 失效卡券处理代码
                this.status = 100;
                return false;
            }
        }

        // 7、首次业务限制
        if (this.is_first_order == 1) {
            //判断当前卡券所使用的订单是不是首次买单
            if (order.getIsFristOrder() != 1 ) {
                // Any order flag other than 1 is rejected here; a coupon whose is_first_order is
                // not 1 skips this check.
                return false;
            }
        }

        // For is_category 1, the order's category, this coupon's category and both their ids must
        // be non-null here, or this throws.
        if (this.is_category == 1 && !order.getCategorie().get_id().equals(this.category.get_id())) {
            return false;
        }
        // Promotion type 21 additionally needs a positive transport sum on the order; for any
        // other type the transport sum is not read.
        if (promotionType == 21 && order.getTransportSum() <= 0) {
            return false;
        }

        // All checks passed; canUse and select are neither read nor updated by this method.
        return true;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes, so a null one prints as 'null'; guide goes through
        // Arrays.toString, which prints null for a null array.
        return "Coupon{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", batch_code='" + batch_code + '\'' +
                ", user=" + user +
                ", activity='" + activity + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", consume_code='" + consume_code + '\'' +
                ", limit=" + limit +
                ", promotion_type=" + promotion_type +
                ", discount=" + discount +
                ", value=" + value +
                ", least_price=" + least_price +
                ", max_value=" + max_value +
                ", sale_price=" + sale_price +
                ", shop_business=" + shop_business +
                ", post_shop=" + post_shop +
                ", used_shop=" + used_shop +
                ", suitable_case=" + suitable_case +
                ", suitable_shop=" + suitable_shop +
                ", expires=" + expires +
                ", is_online_only=" + is_online_only +
                ", guide=" + Arrays.toString(guide) +
                ", coupon_template=" + coupon_template +
                ", exchange_code='" + exchange_code + '\'' +
                ", insurance_order_gift_package_id='" + insurance_order_gift_package_id + '\'' +
                ", settle_accounts_price=" + settle_accounts_price +
                ", auto_license=" + auto_license +
                ", is_first_order=" + is_first_order +
                ", is_category=" + is_category +
                ", category=" + category +
                ", branch_company=" + branch_company +
                ", used_time=" + used_time +
                ", invalid_time=" + invalid_time +
                ", distribute_type=" + distribute_type +
                ", template_source=" + template_source +
                ", limit_auto_enter=" + limit_auto_enter +
                ", canUse=" + canUse +
                ", select=" + select +
                ", limit_frequency=" + limit_frequency +
                ", compose_frequency=" + compose_frequency +
                ", is_need_verify_picture=" + is_need_verify_picture +
                '}';
    }
}
