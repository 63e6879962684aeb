/*
 * Holds one coupon template as plain mutable data: identity and batch, pricing terms, where and
 * when it applies, exchange and stock counts, claim-frequency limits, and a selection flag. Values
 * enter through setters and leave through getters and toString, and no method checks or relates
 * one field to another. Two members compute a result instead of returning a field: one tests
 * whether source equals 1, and the other reads the current shop from the application-wide Variable
 * holder. Every setter returns void except the settlement-price setter, which returns the object
 * so calls can be chained.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because it implements Serializable, Java serialization also writes every object it holds:
 * Business, ExpiresInUnit, BranchCompany and the CouponLimitFrequency list elements. Each of those
 * must be Serializable too, or writing an instance fails with NotSerializableException.
 */
public class CouponTemplate implements Serializable{

	private String _id;//优惠券模版id
	private String batch_code;//优惠券批次code
	private String activity;//优惠券活动id
	private String title;//标题
	private String description;//描述
	private String limit;//限制条件描述
	/**
	 * No check here limits the value to the codes listed, and discount and value are both kept
	 * whatever the type is.
	 */
	private int promotion_type;//优惠方式 1折扣 2定额
	private float discount;//折扣
	private float value;//价格
	private float least_price;//最低抵扣
	private float max_value;//最多优惠
	private float sale_price;//售价
	private Business shop_business;//适用商圈
	/**
	 * The code stores only this code, with no list of permitted merchants, and getSuitable_shop
	 * does not read it.
	 */
	private int suitable_case;//适用商户 1全部商户, 2部分可用
	private ExpiresInUnit expires_in_unit;//过期方式
	/**
	 * This flag, like is_online_only, limit_auto_enter and is_need_verify_picture, is an int
	 * rather than a boolean. It is 0 on a new instance, and callers compare it against numeric
	 * codes.
	 */
	private int is_exchangeable;//是否可兑换
	private String exchange_code;//兑换code
	private int exchange_cnt;//可兑换点数
	private int coupon_cnt;//发券数量
	private int is_online_only;//是否仅限线上使用
	private int status;//状态 1在售,2预售,3下架
	private String alias;//优惠券别名
	private float orig_sale_price;//原价
	/**
	 * quantity, coupon_cnt and exchange_cnt are independent fields, and nothing here derives one
	 * from another or keeps them consistent.
	 */
	private int quantity;//总库数
	/**
	 * JSON text kept beside shop_business. No code here parses it into shop_business or builds it
	 * from that field, so the two can disagree if only one is set.
	 */
	private String shop_business_json;
	/**
	 * Same arrangement as shop_business_json, for expires_in_unit.
	 */
	private String expires_in_unit_json;
	/**
	 * Unlike the int-coded flags, this is a real boolean, false on a new instance.
	 */
	private boolean selected;//优惠券选中效果
	private float settle_accounts_price; //发卡商家结算单价

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public float getOrig_sale_price() {
		return orig_sale_price;
	}
	public void setOrig_sale_price(float orig_sale_price) {
		this.orig_sale_price = orig_sale_price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getBatch_code() {
		return batch_code;
	}
	public void setBatch_code(String batch_code) {
		this.batch_code = batch_code;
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
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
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
	public int getSuitable_case() {
		return suitable_case;
	}
	public void setSuitable_case(int suitable_case) {
		this.suitable_case = suitable_case;
	}

	/**
	 * No field backs this getter and there is no matching setter. It returns whatever the static
	 * Variable.getShop() returns at call time, so the result does not depend on anything stored in
	 * this template.
	 */
	public Shop getSuitable_shop() {
		return Variable.getShop();
	}

	public ExpiresInUnit getExpires_in_unit() {
		return expires_in_unit;
	}
	public void setExpires_in_unit(ExpiresInUnit expires_in_unit) {
		this.expires_in_unit = expires_in_unit;
	}
	public int getIs_exchangeable() {
		return is_exchangeable;
	}
	public void setIs_exchangeable(int is_exchangeable) {
		this.is_exchangeable = is_exchangeable;
	}
	public String getExchange_code() {
		return exchange_code;
	}
	public void setExchange_code(String exchange_code) {
		this.exchange_code = exchange_code;
	}
	public int getExchange_cnt() {
		return exchange_cnt;
	}
	public void setExchange_cnt(int exchange_cnt) {
		this.exchange_cnt = exchange_cnt;
	}
	public int getCoupon_cnt() {
		return coupon_cnt;
	}
	public void setCoupon_cnt(int coupon_cnt) {
		this.coupon_cnt = coupon_cnt;
	}
	public int getIs_online_only() {
		return is_online_only;
	}
	public void setIs_online_only(int is_online_only) {
		this.is_online_only = is_online_only;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

	public String getShop_business_json() {
		return shop_business_json;
	}

	public void setShop_business_json(String shop_business_json) {
		this.shop_business_json = shop_business_json;
	}

	public String getExpires_in_unit_json() {
		return expires_in_unit_json;
	}

	public void setExpires_in_unit_json(String expires_in_unit_json) {
		this.expires_in_unit_json = expires_in_unit_json;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public float getSettle_accounts_price() {
		return settle_accounts_price;
	}

	/**
	 * Returns this instead of void, so a call can be chained. For example, new
	 * CouponTemplate().setSettle_accounts_price(8f).getSettle_accounts_price() yields 8.0.
	 */
	public CouponTemplate setSettle_accounts_price(float settle_accounts_price) {
		this.settle_accounts_price = settle_accounts_price;
		return this;
	}

	@Override
	public String toString() {
		return "CouponTemplate{" +
				"_id='" + _id + '\'' +
				", batch_code='" + batch_code + '\'' +
				", activity='" + activity + '\'' +
				", title='" + title + '\'' +
				", description='" + description + '\'' +
				", limit='" + limit + '\'' +
				", promotion_type=" + promotion_type +
				", discount=" + discount +
				", value=" + value +
				", least_price=" + least_price +
				", max_value=" + max_value +
				", sale_price=" + sale_price +
				", shop_business=" + shop_business +
				", suitable_case=" + suitable_case +
				", expires_in_unit=" + expires_in_unit +
				", is_exchangeable=" + is_exchangeable +
				", exchange_code='" + exchange_code + '\'' +
				", exchange_cnt=" + exchange_cnt +
				", coupon_cnt=" + coupon_cnt +
				", is_online_only=" + is_online_only +
				", status=" + status +
				", alias='" + alias + '\'' +
				", orig_sale_price=" + orig_sale_price +
				", quantity=" + quantity +
				", shop_business_json='" + shop_business_json + '\'' +
				", expires_in_unit_json='" + expires_in_unit_json + '\'' +
				", selected=" + selected +
				", settle_accounts_price=" + settle_accounts_price +
				", branch_company=" + branch_company +
				", source=" + source +
				", limit_auto_enter=" + limit_auto_enter +
				", limit_frequency=" + limit_frequency +
				", compose_frequency='" + compose_frequency + '\'' +
				", is_need_verify_picture=" + is_need_verify_picture +
				", position=" + position +
				'}';
	}

	@Deprecated
	public void save(CouponTemplate t) {
	}

	@Deprecated
	public void save(ArrayList<CouponTemplate> tList) {
	}

	@Deprecated
	public void deleteTemplate(String couponId) {

	}

	@Deprecated
	public void getCouponTemplates(String shopID, OnObjectCallBack callBack) {
	}

	/**
	 * Declared among the methods rather than with the fields above. Its position has no effect on
	 * behaviour, but toString prints it right after settle_accounts_price.
	 */
	private BranchCompany branch_company;

	public BranchCompany getBranch_company() {
		return branch_company;
	}

	public void setBranch_company(BranchCompany branch_company) {
		this.branch_company = branch_company;
	}

	/**
	 * 发卡机构来源（0 不限制，用户或兑换码类型优惠券, 1 平台自动发券优惠券）
	 */
	private int source;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * Returns true only when source is exactly 1. With source 0 (the value on a new instance) or
	 * any other value such as 2, it returns false. The name starts with an underscore rather than
	 * is or get, so bean-style introspection does not see it as a property.
	 */
	public boolean _isMimiCouponTemplate() {
		return source == 1;
	}

	/**
	 * 是否自动入券
	 */
	private int limit_auto_enter;

	public int getLimit_auto_enter() {
		return limit_auto_enter;
	}

	public void setLimit_auto_enter(int limit_auto_enter) {
		this.limit_auto_enter = limit_auto_enter;
	}

	/**
	 * 一张/组合优惠券领取限制频率设置
	 */
	private List<CouponLimitFrequency> limit_frequency;

	/**
	 * Returns the stored list itself, not a copy, and null until a list is set, so changes made
	 * through the returned list are visible through this template.
	 */
	public List<CouponLimitFrequency> getLimit_frequency() {
		return limit_frequency;
	}

	/**
	 * Keeps the caller's list reference as given, so later changes the caller makes to that list
	 * show up here too.
	 */
	public void setLimit_frequency(List<CouponLimitFrequency> limit_frequency) {
		this.limit_frequency = limit_frequency;
	}

	/**
	 * 一张/组合优惠券领取限制
	 */
	private String compose_frequency;

	public String getCompose_frequency() {
		return compose_frequency;
	}

	public void setCompose_frequency(String compose_frequency) {
		this.compose_frequency = compose_frequency;
	}

	/**
	 * 是否需要上传水单
	 */
	private int is_need_verify_picture;

	public int getIs_need_verify_picture() {
		return is_need_verify_picture;
	}

	public void setIs_need_verify_picture(int is_need_verify_picture) {
		this.is_need_verify_picture = is_need_verify_picture;
	}

	/**
	 * Nothing in this class reads or changes position other than its getter and setter. It is 0 on
	 * a new instance.
	 */
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * This is the only field left out of toString.
	 */
	private String guide;//券使用指引

	public String getGuide() {
		return guide;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	@Deprecated
	public void updateCouponCnt(CouponTemplate t) {
	}
}
