/*
 * Holds a shop's profile as Gson parses it from JSON, with a plain getter and setter for most
 * fields and underscore-prefixed helper methods that derive feature flags and settings. Most
 * helpers do not read this instance but the shop returned by Variable.getShop(). They scan its
 * models list for the first entry with a given alias and read that model's model_configs by alias,
 * and only when the model's is_support is 1. The other helpers read this instance's own fields,
 * such as the is_closed_* flags, type, withdraw_automatic, mimi_devices and
 * insurance_gift_packages. getVoice_switchs fills in default entries when it is read, so reading
 * it can change the shop.
 */
package com.elmerio.xichelapp.entity;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Field names are the JSON keys, since Gson maps fields by name when no annotations are present.
 * Because the class has only the implicit no-argument constructor, Gson runs the field
 * initializers before filling in the values it finds.
 */
public class Shop implements Serializable {

	/**
	 * String key that is spelled the same as the show_shop_user_data field.
	 */
	public static final String SWITCH_SHARE_SHOP_USER_DATA = "show_shop_user_data";

	/**
	 * Codes accepted by _checkSupportBusiness. Each selects one is_closed_* flag, and a code
	 * outside 1 to 5 makes that method return true.
	 */
	public static final int CHECK_CARD_BUSINESS = 1;
	public static final int CHECK_CASH_TRADE = 2;
	public static final int CHECK_SWIPE_CARD_BUSINESS = 3;
	public static final int CHECK_SSP_MODEL = 4;
	public static final int CHECK_PRODUCT_BUSINESS = 5;



	/**
	 * Keys missing from the JSON leave object fields null and numeric fields 0, unless the field
	 * has an initializer, so callers must null-check the object-typed fields.
	 */
	private String _id;
	private String name;
	private String alias;
	private String brand;
	private String keywords;
	private String name_py;
	private Modified modified;
	private Region region;
	private Account offline_account;
	private Account online_account;
	/**
	 * Typed as Object, so Gson fills these with the generic structure of the JSON (maps, lists,
	 * numbers, strings) and callers must inspect or cast what they get back.
	 */
	private Object offline_summary;
	private Object online_summary;
	private Object operators;
	private String payment_password;
	private Object operator_payment_passwords;
	/**
	 * First choice in _getConnectMobile, ahead of the contact mobile and the user's username.
	 */
	private String customer_tel_1;
	/**
	 * Its username is the last fallback in _getConnectMobile.
	 */
	private User user;
	private WithdrawMsg withdraw;

	private BankAccount bank_account;
	private ArrayList<Banners> banners;

	private int need_car_types_set;

	//营销活动对象
	private PromotionActivities promotion_activities;

	//免费抽奖次数
	private int lottery_cnt;

	private float insurance_user_discount_0;

	private float insurance_user_discount_1;
	private float insurance_user_discount_2;
	private float insurance_shop_discount_0;
	private float insurance_shop_discount_1;
	private float insurance_shop_discount_2;
	/**
	 * Starts at 1 and keeps that value when the JSON omits the key, because the initializer runs
	 * before Gson fills the fields; an explicit value in the JSON replaces it.
	 */
	private int ignore_force_refresh=1;

	//是否关闭洗车卡业务
	private int is_closed_card_business;

	//对公转账限额(单位:元)
	private float corp_transfer_limit;

	private Location location;
	//在使用洗车地图的时候，计算距离
	private double distance;
	private float pick_price;
	private float send_price;
	private float pick_send_price;
	//店铺联系信息
	private ShopContact contact;
	private int speech_type;
	//设置特色服务
	private SaasSpeech speech;
	//店铺是否支持授信支付
	private int is_credits_open;
	//客户版 是否自动借贷 1开启 2关闭
	private int is_open_autoloan;
	private int is_agree_protocol;
	//第0级洗车获得返利百分比
	private float user_rebate_0;
	private float user_rebate_1;
	//第2级洗车获得返利百分比
	private float user_rebate_2;
	//洗车卡抽成
	private float car_wash_card_ratio_0;
	private float car_wash_card_ratio_1;
	private float car_wash_card_ratio_2;

	//状态
	private int status;

	//是否关闭洗现金业务
	private int is_closed_cash_trade;

	//是否关闭预售业务
	private int is_closed_trade;
	//是否关闭储值卡模块
	private int is_closed_ssp;
	//是否关闭产品模块
	private int is_closed_product;

	/**
	 * Searched by _checkSupportDevice, where only the first entry whose type matches counts.
	 */
	private ArrayList<MiDevice> mimi_devices;

	//模块
	private ArrayList<Model> models;
	//系统能力
	private SystemFunction system_functions;

	//是否支持自动打开美车宝 1，支持；0，不支持
	private int is_support_auto_insure;

	private Rules check_rules;

	//美车宝总垫资
	private float nudeducted;

	//美车宝总条数
	private int nudeducted_cnt;

	private ShopSenselessPaymentCard shop_senseless_payment_card;

	//保险认证状态
	private int authentication_status;

	private DiscountSetting set_discount;

	//保险到账策略
	private ArrayList<InsuranceStrategy> insurance_strategies;

	//保险赠送组合
	private ArrayList<InsurancePackage> insurance_gift_packages;

	//是否平安车主
	private int is_ping_an_cz;

	//是否认保
	private int is_ren_bao_hd;

	//人保核定1-4级扣点
	private int hd_deduction_discount_2;

	//是否开通异常扣点模式
	private int is_request_modify_ud_0;
	private int is_request_modify_ud_1;
	private int is_request_modify_ud_2;

	// 是否打印整单总额 1是多打一张总额单 0是不多打一张总额单
	private int is_payment_total_cost;

	private int is_support_camera;

	//是否独占共享店店面数据 0:不隐藏  1隐藏
	private int show_shop_user_data=1;

	private InsuranceGarage insurance_staff;

	//是否自动提现 1自动 0手动
	private int withdraw_automatic;

	//当前角色员工信息
	private Staff staff;

	//是否开启月报（1开启，0关闭）
	private int is_open_month_report;

	//是否有权限下载车牌
	private int export_vehicles;

	//注册时间
	private Created start_business_time;

	//是否收取日报 默认收取 1收取  0不收取 2老版收取新版不收取
	private int is_receive_daily=1;

	//精灵设备是否默认打开智能画像
	private int show_star_auto_strategy;

	//语音播报设置列表
	private ArrayList<VoiceSwitch> voice_switchs;

	private String thumb;
	/**
	 * Shop category code read by _isRepairShop, _getShopType and _checkShopType; the Mold enum
	 * carries the codes 1 to 5.
	 */
	private int type;

	//小程序轮播间隔
	private int advertisement_time_interval=15;
	private int default_insurance_type;//1平安,2人保

	private int is_support_saas;//0不支持 1支持

	//是否隐藏微信商户号数据
	private int is_show_wechat_merchant;

	private String withdraw_notice_mobile;//分账提现通知手机号
	private int is_withdraw_sms_notice;//是否关闭分账提现 1打开，0关闭

	/**
	 * Separate from the models-based check in _getIsSupportPayCheckLicense, which does not read
	 * this field.
	 */
	private int is_miniprogram_pay_check_auto_license;
	private int is_show_wx_manager_button;//是否允许操作员二维码授权 1打开，0关闭
	private int is_open_wechat_merchant;//是否开通微信特约商户
	private int is_use_wx_third_party_platform;//是否使用第三方平台授权

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public InsuranceGarage getInsurance_staff() {
		return insurance_staff;
	}

	public void setInsurance_staff(InsuranceGarage insurance_staff) {
		this.insurance_staff = insurance_staff;
	}

	public int getIs_open_month_report() {
		return is_open_month_report;
	}

	public void setIs_open_month_report(int is_open_month_report) {
		this.is_open_month_report = is_open_month_report;
	}

	public int getExport_vehicles() {
		return export_vehicles;
	}

	public void setExport_vehicles(int export_vehicles) {
		this.export_vehicles = export_vehicles;
	}

	public Staff getStaff() {
		return staff;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}

	/**
	 * Not a plain getter. A null list is replaced by a new two-entry default list, and a list with
	 * exactly one entry gets a second entry appended. Every entry it creates has all of its
	 * broadcast flags set to 1. The change is stored in the field, so the first read changes the
	 * shop, and a list of size 0 or of two or more comes back untouched.
	 */
	public ArrayList<VoiceSwitch> getVoice_switchs() {
		//在没有返回开关列表的情况下 添加默认的两台精灵开关
		if (voice_switchs == null||(voice_switchs!=null&&voice_switchs.size()==1)){
			if (voice_switchs!=null&&voice_switchs.size()==1){

				VoiceSwitch voiceConfig=new VoiceSwitch();
				voiceConfig.setAnnual_check(1);//是否推送续保定损播报，0不开启，1开启
				voiceConfig.setAuto_portrait(1);//	是否推送智能画像，0不开启，1开启
				voiceConfig.setCash_trade(1);//	是否推送现金播报，0不开启，1开启
				voiceConfig.setInsurance_activity(1);//	是否推送保险活动播报，0不开启，1开启
				voiceConfig.setInsurance_rights(1);//	是否推送保险权益播报，0不开启，1开启
				voiceConfig.setMarketing_log(1);//	是否推送营销播报，0不开启，1开启
				voiceConfig.setRenewal_vehicle(1);//	是否推送车辆信息及续保提醒，0不开启，1开启
				voiceConfig.setStrategy_hit(1);//是否推送保险信息及命中播报，0不开启，1开启
				voiceConfig.setUser_card(1);//是否推送用户开卡播报，0不开启，1开启
				voiceConfig.setUser_card_recharge(1);//是否推送用户卡储值播报，0不开启，1开启
				voiceConfig.setUser_card_trade(1);//是否推送用户卡消费播报，0不开启，1开启
				voiceConfig.setVehicle_enter(1);
				// The added entry gets the other of the two device types. An existing type 3
				// yields 13, and any other type yields 3: a lone type-13 entry gets a type-3
				// partner, and a lone type-7 entry also gets type 3.
				if (voice_switchs.get(0).getDevice_type()==3){
					voiceConfig.setDevice_type(13);
				}else {
					voiceConfig.setDevice_type(3);
				}
				// Appends to the list the field already holds, so a list passed to
				// setVoice_switchs, or the one Gson built, grows in place.
				voice_switchs.add(voiceConfig);

			}else {


				// The new list replaces the null field, so later reads skip this branch and return
				// the same two defaults.
				voice_switchs=new ArrayList<>();
				for (int i=0;i<2;i++){
					VoiceSwitch voiceConfig=new VoiceSwitch();
					voiceConfig.setAnnual_check(1);//是否推送续保定损播报，0不开启，1开启
					voiceConfig.setAuto_portrait(1);//	是否推送智能画像，0不开启，1开启
					voiceConfig.setCash_trade(1);//	是否推送现金播报，0不开启，1开启
					voiceConfig.setInsurance_activity(1);//	是否推送保险活动播报，0不开启，1开启
					voiceConfig.setInsurance_rights(1);//	是否推送保险权益播报，0不开启，1开启
					voiceConfig.setMarketing_log(1);//	是否推送营销播报，0不开启，1开启
					voiceConfig.setRenewal_vehicle(1);//	是否推送车辆信息及续保提醒，0不开启，1开启
					voiceConfig.setStrategy_hit(1);//是否推送保险信息及命中播报，0不开启，1开启
					voiceConfig.setUser_card(1);//是否推送用户开卡播报，0不开启，1开启
					voiceConfig.setUser_card_recharge(1);//是否推送用户卡储值播报，0不开启，1开启
					voiceConfig.setUser_card_trade(1);//是否推送用户卡消费播报，0不开启，1开启
					voiceConfig.setVehicle_enter(1);



					// Gives the default order [13, 3] by device type.
					if (i==0){
						voiceConfig.setDevice_type(13);
					}else {
						voiceConfig.setDevice_type(3);
					}

					voice_switchs.add(voiceConfig);

				}
			}


		}


		return voice_switchs;
	}
	
	

	public int getIs_show_wechat_merchant() {
		return is_show_wechat_merchant;
	}

	public void setIs_show_wechat_merchant(int is_show_wechat_merchant) {
		this.is_show_wechat_merchant = is_show_wechat_merchant;
	}

	public float getPick_send_price() {
		return pick_send_price;
	}

	public void setPick_send_price(float pick_send_price) {
		this.pick_send_price = pick_send_price;
	}

	/**
	 * Stores the reference as given, so the next getVoice_switchs call may append to this same
	 * list.
	 */
	public void setVoice_switchs(ArrayList<VoiceSwitch> voice_switchs) {
		this.voice_switchs = voice_switchs;
	}

	public int getShow_star_auto_strategy() {
		return show_star_auto_strategy;
	}

	public void setShow_star_auto_strategy(int show_star_auto_strategy) {
		this.show_star_auto_strategy = show_star_auto_strategy;
	}

	public int getIs_receive_daily() {
		return is_receive_daily;
	}

	public void setIs_receive_daily(int is_receive_daily) {
		this.is_receive_daily = is_receive_daily;
	}

	public Created getStart_business_time() {
		return start_business_time;
	}

	public void setStart_business_time(Created start_business_time) {
		this.start_business_time = start_business_time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public WithdrawMsg getWithdraw() {
		return withdraw;
	}

	public void setWithdraw(WithdrawMsg withdraw) {
		this.withdraw = withdraw;
	}

	public int getAdvertisement_time_interval() {
		return advertisement_time_interval;
	}

	public void setAdvertisement_time_interval(int advertisement_time_interval) {
		this.advertisement_time_interval = advertisement_time_interval;
	}

	public int getDefault_insurance_type() {
		return default_insurance_type;
	}

	public void setDefault_insurance_type(int default_insurance_type) {
		this.default_insurance_type = default_insurance_type;
	}

	public int getIs_support_saas() {
		return is_support_saas;
	}

	public void setIs_support_saas(int is_support_saas) {
		this.is_support_saas = is_support_saas;
	}

	public int getLottery_cnt() {
		return lottery_cnt;
	}

	public void setLottery_cnt(int lottery_cnt) {
		this.lottery_cnt = lottery_cnt;
	}

	public PromotionActivities getPromotion_activities() {
		return promotion_activities;
	}

	public void setPromotion_activities(PromotionActivities promotion_activities) {
		this.promotion_activities = promotion_activities;
	}

	public int getNeed_car_types_set() {
		return need_car_types_set;
	}

	public void setNeed_car_types_set(int need_car_types_set) {
		this.need_car_types_set = need_car_types_set;
	}

	public ArrayList<Banners> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<Banners> banners) {
		this.banners = banners;
	}

	public String getCustomer_tel_1() {
		return customer_tel_1;
	}

	public void setCustomer_tel_1(String customer_tel_1) {
		this.customer_tel_1 = customer_tel_1;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public BankAccount getBank_account() {
		return bank_account;
	}

	public void setBank_account(BankAccount bank_account) {
		this.bank_account = bank_account;
	}

	/**
	 * Returns whatever generic structure Gson built for this key, so callers must check its type
	 * before casting.
	 */
	public Object getOperators() {
		return operators;
	}

	public void setOperators(Object operators) {
		this.operators = operators;
	}

	public String getPayment_password() {
		return payment_password;
	}

	public void setPayment_password(String payment_password) {
		this.payment_password = payment_password;
	}

	public Object getOperator_payment_passwords() {
		return operator_payment_passwords;
	}

	public void setOperator_payment_passwords(Object operator_payment_passwords) {
		this.operator_payment_passwords = operator_payment_passwords;
	}

	public Awards getAwards() {
		return awards;
	}

	public void setAwards(Awards awards) {
		this.awards = awards;
	}

	public Object getOnline_summary() {
		return online_summary;
	}

	public void setOnline_summary(Object online_summary) {
		this.online_summary = online_summary;
	}

	/**
	 * Declared here among the methods, but Gson still maps it by name like the fields above.
	 */
	private Awards awards;


	/**
	 * Builds a new Shop from the JSON text with a fresh Gson on each call, without reading or
	 * changing the receiver, so callers must use the returned object. Null input yields null, and
	 * malformed JSON throws Gson's JsonSyntaxException, which is not caught here.
	 */
	public Shop getShopByJson(String responseData){
		Gson gson = new Gson();
		return gson.fromJson(responseData, Shop.class);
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

	public String getName_py() {
		return name_py;
	}

	public void setName_py(String name_py) {
		this.name_py = name_py;
	}

	public Modified getModified() {
		return modified;
	}

	public void setModified(Modified modified) {
		this.modified = modified;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public Account getOffline_account() {
		return offline_account;
	}

	public void setOffline_account(Account offline_account) {
		this.offline_account = offline_account;
	}

	/**
	 * Read through Variable's shop by _getUsedBalance, which takes both the balance and the frozen
	 * balance from this account.
	 */
	public Account getOnline_account() {
		return online_account;
	}

	public void setOnline_account(Account online_account) {
		this.online_account = online_account;
	}

	public Object getOffline_summary() {
		return offline_summary;
	}

	public void setOffline_summary(Object offline_summary) {
		this.offline_summary = offline_summary;
	}

	public float getInsurance_user_discount_0() {
		return insurance_user_discount_0;
	}

	public void setInsurance_user_discount_0(float insurance_user_discount_0) {
		this.insurance_user_discount_0 = insurance_user_discount_0;
	}

	public float getInsurance_user_discount_1() {
		return insurance_user_discount_1;
	}

	public void setInsurance_user_discount_1(float insurance_user_discount_1) {
		this.insurance_user_discount_1 = insurance_user_discount_1;
	}

	public float getInsurance_user_discount_2() {
		return insurance_user_discount_2;
	}

	public void setInsurance_user_discount_2(float insurance_user_discount_2) {
		this.insurance_user_discount_2 = insurance_user_discount_2;
	}

	public float getInsurance_shop_discount_0() {
		return insurance_shop_discount_0;
	}

	public void setInsurance_shop_discount_0(float insurance_shop_discount_0) {
		this.insurance_shop_discount_0 = insurance_shop_discount_0;
	}

	public float getInsurance_shop_discount_1() {
		return insurance_shop_discount_1;
	}

	public void setInsurance_shop_discount_1(float insurance_shop_discount_1) {
		this.insurance_shop_discount_1 = insurance_shop_discount_1;
	}

	public float getInsurance_shop_discount_2() {
		return insurance_shop_discount_2;
	}

	public void setInsurance_shop_discount_2(float insurance_shop_discount_2) {
		this.insurance_shop_discount_2 = insurance_shop_discount_2;
	}

	public int getIgnore_force_refresh() {
		return ignore_force_refresh;
	}

	public void setIgnore_force_refresh(int ignore_force_refresh) {
		this.ignore_force_refresh = ignore_force_refresh;
	}

	public int getIs_closed_card_business() {
		return is_closed_card_business;
	}

	public void setIs_closed_card_business(int is_closed_card_business) {
		this.is_closed_card_business = is_closed_card_business;
	}

	public float getCorp_transfer_limit() {
		return corp_transfer_limit;
	}

	public void setCorp_transfer_limit(float corp_transfer_limit) {
		this.corp_transfer_limit = corp_transfer_limit;
	}

	public Location getLocation() {
		return location;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public float getPick_price() {
		return pick_price;
	}

	public void setPick_price(float pick_price) {
		this.pick_price = pick_price;
	}

	public float getSend_price() {
		return send_price;
	}

	public void setSend_price(float send_price) {
		this.send_price = send_price;
	}


	public ShopContact getContact() {
		return contact;
	}

	public void setContact(ShopContact contact) {
		this.contact = contact;
	}

	public int getSpeech_type() {
		return speech_type;
	}

	public void setSpeech_type(int speech_type) {
		this.speech_type = speech_type;
	}

	public SaasSpeech getSpeech() {
		return speech;
	}

	public void setSpeech(SaasSpeech speech) {
		this.speech = speech;
	}

	public int getIs_credits_open() {
		return is_credits_open;
	}

	public void setIs_credits_open(int is_credits_open) {
		this.is_credits_open = is_credits_open;
	}

	public int getIs_open_autoloan() {
		return is_open_autoloan;
	}

	public void setIs_open_autoloan(int is_open_autoloan) {
		this.is_open_autoloan = is_open_autoloan;
	}

	public int getIs_agree_protocol() {
		return is_agree_protocol;
	}

	public void setIs_agree_protocol(int is_agree_protocol) {
		this.is_agree_protocol = is_agree_protocol;
	}

	public float getUser_rebate_0() {
		return user_rebate_0;
	}

	public void setUser_rebate_0(float user_rebate_0) {
		this.user_rebate_0 = user_rebate_0;
	}

	public float getUser_rebate_1() {
		return user_rebate_1;
	}

	public void setUser_rebate_1(float user_rebate_1) {
		this.user_rebate_1 = user_rebate_1;
	}

	public float getUser_rebate_2() {
		return user_rebate_2;
	}

	public void setUser_rebate_2(float user_rebate_2) {
		this.user_rebate_2 = user_rebate_2;
	}

	public float getCar_wash_card_ratio_0() {
		return car_wash_card_ratio_0;
	}

	public void setCar_wash_card_ratio_0(float car_wash_card_ratio_0) {
		this.car_wash_card_ratio_0 = car_wash_card_ratio_0;
	}

	public float getCar_wash_card_ratio_1() {
		return car_wash_card_ratio_1;
	}

	public void setCar_wash_card_ratio_1(float car_wash_card_ratio_1) {
		this.car_wash_card_ratio_1 = car_wash_card_ratio_1;
	}

	public float getCar_wash_card_ratio_2() {
		return car_wash_card_ratio_2;
	}

	public void setCar_wash_card_ratio_2(float car_wash_card_ratio_2) {
		this.car_wash_card_ratio_2 = car_wash_card_ratio_2;
	}

	public int getIs_closed_cash_trade() {
		return is_closed_cash_trade;
	}

	public void setIs_closed_cash_trade(int is_closed_cash_trade) {
		this.is_closed_cash_trade = is_closed_cash_trade;
	}

	public int getIs_closed_trade() {
		return is_closed_trade;
	}

	public void setIs_closed_trade(int is_closed_trade) {
		this.is_closed_trade = is_closed_trade;
	}

	public int getIs_closed_ssp() {
		return is_closed_ssp;
	}

	public void setIs_closed_ssp(int is_closed_ssp) {
		this.is_closed_ssp = is_closed_ssp;
	}

	public int getIs_closed_product() {
		return is_closed_product;
	}

	public void setIs_closed_product(int is_closed_product) {
		this.is_closed_product = is_closed_product;
	}

	public ArrayList<MiDevice> getMimi_devices() {
		return mimi_devices;
	}

	public void setMimi_devices(ArrayList<MiDevice> mimi_devices) {
		this.mimi_devices = mimi_devices;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIs_support_auto_insure() {
		return is_support_auto_insure;
	}

	public void setIs_support_auto_insure(int is_support_auto_insure) {
		this.is_support_auto_insure = is_support_auto_insure;
	}

	public Rules getCheck_rules() {
		return check_rules;
	}

	public void setCheck_rules(Rules check_rules) {
		this.check_rules = check_rules;
	}

	public float getNudeducted() {
		return nudeducted;
	}

	public void setNudeducted(float nudeducted) {
		this.nudeducted = nudeducted;
	}

	public int getNudeducted_cnt() {
		return nudeducted_cnt;
	}

	public void setNudeducted_cnt(int nudeducted_cnt) {
		this.nudeducted_cnt = nudeducted_cnt;
	}

	public ShopSenselessPaymentCard getShop_senseless_payment_card() {
		return shop_senseless_payment_card;
	}

	/**
	 * Returns this so calls can be chained, unlike most setters in this class.
	 */
	public Shop setShop_senseless_payment_card(ShopSenselessPaymentCard shop_senseless_payment_card) {
		this.shop_senseless_payment_card = shop_senseless_payment_card;
		return this;
	}

	public int getAuthentication_status() {
		return authentication_status;
	}

	public Shop setAuthentication_status(int authentication_status) {
		this.authentication_status = authentication_status;
		return this;
	}

	public ArrayList<InsuranceStrategy> getInsurance_strategies() {
		return insurance_strategies;
	}

	public void setInsurance_strategies(ArrayList<InsuranceStrategy> insurance_strategies) {
		this.insurance_strategies = insurance_strategies;
	}

	public DiscountSetting getSet_discount() {
		return set_discount;
	}

	public void setSet_discount(DiscountSetting set_discount) {
		this.set_discount = set_discount;
	}

	public ArrayList<InsurancePackage> getInsurance_gift_packages() {
		return insurance_gift_packages;
	}

	public Shop setInsurance_gift_packages(ArrayList<InsurancePackage> insurance_gift_packages) {
		this.insurance_gift_packages = insurance_gift_packages;
		return this;
	}

	public int getIs_ping_an_cz() {
		return is_ping_an_cz;
	}

	public Shop setIs_ping_an_cz(int is_ping_an_cz) {
		this.is_ping_an_cz = is_ping_an_cz;
		return this;
	}

	public int getIs_ren_bao_hd() {
		return is_ren_bao_hd;
	}

	public void setIs_ren_bao_hd(int is_ren_bao_hd) {
		this.is_ren_bao_hd = is_ren_bao_hd;
	}

	public int getHd_deduction_discount_2() {
		return hd_deduction_discount_2;
	}

	public void setHd_deduction_discount_2(int hd_deduction_discount_2) {
		this.hd_deduction_discount_2 = hd_deduction_discount_2;
	}

	public int getIs_request_modify_ud_0() {
		return is_request_modify_ud_0;
	}

	public void setIs_request_modify_ud_0(int is_request_modify_ud_0) {
		this.is_request_modify_ud_0 = is_request_modify_ud_0;
	}

	public int getIs_request_modify_ud_1() {
		return is_request_modify_ud_1;
	}

	public void setIs_request_modify_ud_1(int is_request_modify_ud_1) {
		this.is_request_modify_ud_1 = is_request_modify_ud_1;
	}

	public int getIs_request_modify_ud_2() {
		return is_request_modify_ud_2;
	}

	public void setIs_request_modify_ud_2(int is_request_modify_ud_2) {
		this.is_request_modify_ud_2 = is_request_modify_ud_2;
	}

	public ArrayList<Model> getModels() {
		return models;
	}

	public Shop setModels(ArrayList<Model> models) {
		this.models = models;
		return this;
	}

	public SystemFunction getSystem_functions() {
		return system_functions;
	}

	public void setSystem_functions(SystemFunction system_functions) {
		this.system_functions = system_functions;
	}

	public int getIs_payment_total_cost() {
		return is_payment_total_cost;
	}

	public void setIs_payment_total_cost(int is_payment_total_cost) {
		this.is_payment_total_cost = is_payment_total_cost;
	}

	public int getIs_support_camera() {
		return is_support_camera;
	}

	public Shop setIs_support_camera(int is_support_camera) {
		this.is_support_camera = is_support_camera;
		return this;
	}

	/**
	 * 是否独占共享店铺数据
	 * @return 0:不隐藏  1隐藏
	 */
	public int getShow_shop_user_data() {
		return show_shop_user_data;
	}

	public void setShow_shop_user_data(int show_shop_user_data) {
		this.show_shop_user_data = show_shop_user_data;
	}

	public int getWithdraw_automatic() {
		return withdraw_automatic;
	}

	public void setWithdraw_automatic(int withdraw_automatic) {
		this.withdraw_automatic = withdraw_automatic;
	}

	public int getIs_show_wx_manager_button() {
		return is_show_wx_manager_button;
	}

	public Shop setIs_show_wx_manager_button(int is_show_wx_manager_button) {
		this.is_show_wx_manager_button = is_show_wx_manager_button;
		return this;
	}

	public int getIs_open_wechat_merchant() {
		return is_open_wechat_merchant;
	}

	public Shop setIs_open_wechat_merchant(int is_open_wechat_merchant) {
		this.is_open_wechat_merchant = is_open_wechat_merchant;
		return this;
	}

	public int getIs_use_wx_third_party_platform() {
		return is_use_wx_third_party_platform;
	}

	public void setIs_use_wx_third_party_platform(int is_use_wx_third_party_platform) {
		this.is_use_wx_third_party_platform = is_use_wx_third_party_platform;
	}


	/**
	 * 判断是否有权限处理业务
	 * @param business   0 可以使用业务
	 *          一级业务：CHECK_CARD_BUSINESS = 1; 判断洗车卡业务
	 *          一级业务：CHECK_CASH_TRADE = 2; 判断洗现金业务
	 *          一级业务：CHECK_SWIPE_CARD_BUSINESS = 3; 判断预售刷卡业务
	 * 		以下二级级业务：
	 *          二级业务：CHECK_SSP_MODEL = 4;判断储值卡模块
	 *          二级业务：CHECK_PRODUCT_BUSINESS = 5;判断产品模块
	 * */
	public  boolean _checkSupportBusiness(int business){

		// Each code maps to one is_closed_* flag, and the business counts as supported only when
		// that flag is exactly 0, so any non-zero value closes it. Codes outside the five
		// constants fall to default and return true.
		switch (business){
			case CHECK_CARD_BUSINESS:
				return is_closed_card_business==0;

			case CHECK_CASH_TRADE:
				return is_closed_cash_trade==0;

			case CHECK_SWIPE_CARD_BUSINESS:
				return is_closed_trade==0;

			case CHECK_SSP_MODEL:
				return is_closed_ssp==0;

			case CHECK_PRODUCT_BUSINESS:
				return is_closed_product==0;

			default:return true;
		}



	}

	/**
	 * 判断是否有权限处理设备注册
	 * @param deviceType   设备类型，以第一个匹配的设备为准
	 * */
	public  boolean _checkSupportDevice(int deviceType){
		// Starts false, so a null or empty list, or no device of the requested type, means
		// unsupported.
		boolean isSupport=false;
		if (mimi_devices==null||mimi_devices.isEmpty()) return isSupport;
		// Stops at the first device whose type matches, and later entries of that type are
		// ignored. Devices [(type 2, support 0), (type 2, support 1)] give false for type 2.
		for (MiDevice device : mimi_devices) {
			if (deviceType==device.getType()){
				isSupport=device.getIs_support()==1;
				break;
			}
		}
		return isSupport;
	}

	/**
	 * 判断是否有权限处理卡业务
	 */
	public static boolean hasShopCardPower() {
		// Static, so it checks the shop held by Variable rather than any instance. With no shop
		// loaded it returns true.
		if (Variable.getShop() == null) {

			return true;
		}else {
			// Only the value 1 closes the card business here, while _checkSupportBusiness treats
			// any non-zero value as closed. A value of 2 gives true here and false there.
			return Variable.getShop().getIs_closed_card_business() != 1;
		}
	}

	/**
	 * 获取商户联系电话
	 * */
	public String _getConnectMobile(){
		// Falls back in order: customer_tel_1, then the contact's mobile, then the user's
		// username. Each step runs only when the value so far is blank as judged by
		// StringUtils.isBlank and its source object is present, so the result may still be blank
		// or null.
		String mobile=getCustomer_tel_1();
		if (StringUtils.isBlank(mobile)&&getContact()!=null){
			mobile=getContact().getMobile();
		}
		// Reached only after the contact step, so a non-blank contact mobile wins over the
		// username.
		if (StringUtils.isBlank(mobile)&&getUser()!=null)
		mobile=getUser().getUsername();
		return mobile;
	}

	/**
	 * 查看门店是否支持保险组合
	 * @param package_alias 保险组合别名 insurance_gift_package_1 ~ insurance_gift_package_7
	 */
	public boolean _isSupportPackage(String package_alias) {
       // Two sources. When this shop has no gift packages, the answer comes from the promotion
       // activity's gift params; otherwise it comes only from the local list.
       if (insurance_gift_packages==null||insurance_gift_packages.isEmpty()){
			//门店没有保险组合列表时 从营销活动参数得到
			
			try {
				// A switch on a null String throws NullPointerException. The catch below turns
				// that, and a missing promotion_activities or gift params, into false.
				switch (package_alias) {
					case "insurance_gift_package_1":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_1() == 1;
					case "insurance_gift_package_2":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_2() == 1;
					case "insurance_gift_package_3":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_3() == 1;
					case "insurance_gift_package_4":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_4() == 1;
					case "insurance_gift_package_5":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_5() == 1;
					case "insurance_gift_package_6":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_6() == 1;
					case "insurance_gift_package_7":
						return getPromotion_activities().getInsurance_gifts_params().getSupport_package_7() == 1;
					default:
						return false;
				}
			}catch (Exception e){
				return false;
			}

		}else {
			// Returns on the first package whose alias equals the argument. A null package_alias
			// throws NullPointerException here, because equals is called on it and this branch has
			// no catch.
			for (int i=0;i<insurance_gift_packages.size();i++){
				if (package_alias.equals(insurance_gift_packages.get(i).getAlias())){
					return insurance_gift_packages.get(i).getIs_support()==1;
				}
			}
			// An alias missing from a non-empty list gives false, without falling back to the
			// promotion params.
			return false;

		}

	}

	/**
	 * 查看门店是保险组合
	 * @param package_alias 保险组合别名 insurance_gift_package_1 ~ insurance_gift_package_7
	 */
	public  InsurancePackage _getInsurancePackage(String package_alias) {
		// Mirrors _isSupportPackage. With no local list the package comes from
		// Variable.getSystemSetting(); otherwise it comes from the local list by alias.
		if (insurance_gift_packages==null||insurance_gift_packages.isEmpty()){
			//门店没有保险组合列表时 从系统得到保险包信息
			try {
				// A null alias or a missing system setting ends in the catch and returns null, the
				// same result as an unknown alias.
				switch (package_alias) {
					case "insurance_gift_package_1":
						return Variable.getSystemSetting().getInsurance_gift_package_1();
					case "insurance_gift_package_2":
						return Variable.getSystemSetting().getInsurance_gift_package_2();
					case "insurance_gift_package_3":
						return Variable.getSystemSetting().getInsurance_gift_package_3();
					case "insurance_gift_package_4":
						return Variable.getSystemSetting().getInsurance_gift_package_4();
					case "insurance_gift_package_5":
						return Variable.getSystemSetting().getInsurance_gift_package_5();
					case "insurance_gift_package_6":
						return Variable.getSystemSetting().getInsurance_gift_package_6();
					case "insurance_gift_package_7":
						return Variable.getSystemSetting().getInsurance_gift_package_7();
					default:
						return null;
				}
			}catch (Exception e){
				return null;
			}

		}else {
			// Returns the list's own element, so changes made to it by the caller alter this
			// shop's data.
			for (int i=0;i<insurance_gift_packages.size();i++){
				if (package_alias.equals(insurance_gift_packages.get(i).getAlias())){
					return insurance_gift_packages.get(i);
				}
			}
			return null;
		}
	}

	/**
	 *  获取商户可用余额
	 */
	public float _getUsedBalance() {
		// Reads Variable's shop, not this instance. The first argument is the online balance, and
		// the second is the frozen balance plus nudeducted, added with plain addition. For
		// example, frozen 120 and nudeducted 80 pass 200 alongside a balance of 500.
		float balance=0;
		// Any exception, such as no shop or no online_account, leaves the result at 0. A returned
		// 0 can therefore mean either an empty account or a failed read.
		try {
			balance= DataUtil.floatMinusFloat(Variable.getShop().getOnline_account().getBalance(),Variable.getShop().getOnline_account().getFrozen_balance()+Variable. getShop().getNudeducted());
		}catch (Exception e){

		}

		return balance;
	}

	public float _getShopVipDiscount() {

		// Looks for the first model aliased shop_vip in Variable's shop. With no such model, or
		// with is_support other than 1, the discount stays at 1.0f.
		Model model_shopvip = null;

		// Requires Variable.getShop() to be non-null, since it is dereferenced without a check,
		// and the other model helpers below share this precondition.
		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("shop_vip".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_shopvip = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		float discount = 1.0f;
		if(model_shopvip!=null){
			if(model_shopvip.getIs_support()==1){
				ArrayList<Param> configs = model_shopvip.getModel_configs();
				// A null config list is treated as empty, so the loop can run without a further
				// check.
				if(configs==null) configs = new ArrayList<>();

				// No break, so if several configs carry the alias discount, the last one wins.
				for(int i=0;i<configs.size();i++){
					if("discount".equals(configs.get(i).getAlias())){
						discount = (float)configs.get(i).getValue();
					}
				}
			}
		}
		return discount;
	}

	public int _getInsuranceBussRenewal() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Builds a score from the insurance_business model. It is 0 when the model is missing or
		// unsupported, 1 when supported, plus 1 for each of the two flags below found at 1, so the
		// range is 0 to 3.
		int broadcast = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				broadcast = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_picc_promotion_broadcast".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						broadcast = broadcast + 1;
					}
					// The loop ends at the renewal flag, so a promotion-broadcast flag listed
					// after it is never counted. Configs [is_support_picc_promotion_broadcast=1,
					// auto_picc_promotion_broadcast_renewal=1] give 1+1+1 = 3, and the same two in
					// reverse order give 2.
					if("auto_picc_promotion_broadcast_renewal".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						broadcast = broadcast + 1;
						break;
					}
				}
			}
		}
		// Logs the score before returning; the log does not change the result.
		LogUtil.d("broadcast"+broadcast);
		return broadcast;
	}

	public int _getInsuranceBussOther() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Scored as in _getInsuranceBussRenewal, but the second flag is
		// auto_picc_promotion_broadcast_other: 0 for a missing or disabled model, otherwise 1 plus
		// one per flag at 1.
		int broadcast = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				broadcast = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_picc_promotion_broadcast".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						broadcast = broadcast + 1;
					}
					// Breaking here means config order matters again: the broadcast flag counts
					// only if it comes before this alias.
					if("auto_picc_promotion_broadcast_other".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						broadcast = broadcast + 1;
						break;
					}
				}
			}
		}
		LogUtil.d("Other_broadcast"+broadcast);
		return broadcast;
	}

	/**
	 * 是否为维修厂商户
	 */
	public  boolean _isRepairShop(){

		// True only for type 5, the code Mold.REPAIR_SHOP carries, so this agrees with
		// _checkShopType(Mold.REPAIR_SHOP).
		return this.type==5?true:false;
	}

	/**
	 * 美客配置小程序展示内容数据
	 */
	public ConfigViewShow _getViewShowConfig(){
		// Always returns a new object. When the shop_show model is missing or disabled, it keeps
		// whatever values ConfigViewShow starts with.
		ConfigViewShow configViewShow=new ConfigViewShow();
		Model model_s = null;
		if(Variable.getShop().getModels()!=null){
			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("shop_show".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		if(model_s!=null){
			if(model_s.getIs_support()==1){
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				// Each recognised alias sets one property, and other aliases are ignored. With no
				// break, a repeated alias overwrites the earlier value.
				for(int i=0;i<configs.size();i++){
					if("insurance_information_display".equals(configs.get(i).getAlias())){
						configViewShow.setInsurance_information_display((Integer) configs.get(i).getValue());
					}
					if("auto_insurance_quote".equals(configs.get(i).getAlias())){
						configViewShow.setAuto_insurance_quote((Integer) configs.get(i).getValue());
					}
					if("style_of_insurance_expiration".equals(configs.get(i).getAlias())){
						configViewShow.setStyle_of_insurance_expiration((Integer) configs.get(i).getValue());
					}
					if("auto_insurance_marketing".equals(configs.get(i).getAlias())){
						configViewShow.setAuto_insurance_marketing((Integer) configs.get(i).getValue());
					}
					if("insurance_company_strategy_label".equals(configs.get(i).getAlias())){
						configViewShow.setInsurance_company_strategy_label((Integer) configs.get(i).getValue());
					}
				}
			}
		}
		return configViewShow;
	}
	
	public int _getRebateRenewal() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Scored from is_support_post_rebate_coupon and auto_picc_promotion_post_renewal: 0 for a
		// missing or disabled insurance_business model, otherwise 1 plus one per flag at 1. The
		// scan stops at the renewal flag.
		int promotion_result = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				promotion_result = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_post_rebate_coupon".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
					}
					if("auto_picc_promotion_post_renewal".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
						// With the renewal flag first and the coupon flag after it, the result is
						// 2 rather than 3, because the loop has already ended.
						break;
					}
				}
			}
		}
		LogUtil.d("promotion_result"+promotion_result);
		return promotion_result;
	}

	public int _getRebateOther() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Same scheme with auto_picc_promotion_post_other as the second flag. A supported model
		// with only the coupon flag at 1 gives 2.
		int promotion_result = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				promotion_result = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_post_rebate_coupon".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
					}
					if("auto_picc_promotion_post_other".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
						break;
					}
				}
			}
		}
		LogUtil.d("promotion_result"+promotion_result);
		return promotion_result;
	}

	public int _getRebateRenewalOpen() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Same scheme with auto_picc_rebate_support_renewal as the second flag. Both flags at 1,
		// coupon listed first, give 3.
		int promotion_result = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				promotion_result = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_post_rebate_coupon".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
					}
					if("auto_picc_rebate_support_renewal".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
						break;
					}
				}
			}
		}
		LogUtil.d("权益result"+promotion_result);
		return promotion_result;
	}

	public int _getRebateOtherOpen() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Same scheme with auto_picc_rebate_support_other as the second flag, logged under its own
		// label.
		int promotion_result = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				promotion_result = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_post_rebate_coupon".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
					}
					if("auto_picc_rebate_support_other".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){
						promotion_result = promotion_result + 1;
						break;
					}
				}
			}
		}
		LogUtil.d("非在保权益result"+promotion_result);
		return promotion_result;
	}

	public int _getRebateMarketing() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Result codes: 0 when the model is missing or off, 1 when it is on with neither flag set,
		// 3 when only is_support_rebate_marketing is 1, 4 when only is_support_post_rebate_coupon
		// is 1, and 5 when both are 1, in either order.
		int promotion_result = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				promotion_result = 1;
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_rebate_marketing".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){

						// The first flag met lifts the value from 1 to its own code, 3 or 4. The
						// second flag met then finds 3 or more, sets 5 and ends the loop.
						if(promotion_result<3) {
							promotion_result = 3;
						} else {
							promotion_result = 5;
							break;
						}
					}

					if("is_support_post_rebate_coupon".equals(configs.get(i).getAlias())&&(Integer) configs.get(i).getValue()==1){

						// Starting from 3 after the marketing flag, this takes the else path and
						// sets 5. Starting from 1, it sets 4 and the scan goes on.
						if(promotion_result<3) {
							promotion_result = 4;
						} else {
							if(promotion_result<3){
								promotion_result = promotion_result + 2;
							} else {
								promotion_result = 5;
								break;
							}
						}
					}
				}
			}
		}
		LogUtil.d("营销result"+promotion_result);
		return promotion_result;
	}

	public String _getAccountName() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("public_transfer_info".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Returns the first account_name config of the public_transfer_info model as text. It
		// returns an empty string when the model is missing or off, or has no such config; a null
		// value would make toString throw NullPointerException.
		String account_name = "";
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("account_name".equals(configs.get(i).getAlias())){
						account_name = configs.get(i).getValue().toString();
						return account_name;
					}
				}
			}
		}
		return account_name;
	}

	public String _getBankName() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("public_transfer_info".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Same lookup as _getAccountName, reading the bank_name config of the public_transfer_info
		// model.
		String bank_name = "";
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("bank_name".equals(configs.get(i).getAlias())){
						bank_name = configs.get(i).getValue().toString();
						return bank_name;
					}
				}
			}
		}
		return bank_name;
	}

	public String _getAccountNum() {
		Model model_s = null;

		if(Variable.getShop().getModels()!=null){

			for (int i=0;i<Variable.getShop().getModels().size();i++){
				if("public_transfer_info".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Same lookup, reading the account_num config as text, so a numeric value comes back in
		// its toString form.
		String account_num = "";
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("account_num".equals(configs.get(i).getAlias())){
						account_num = configs.get(i).getValue().toString();
						return account_num;
					}
				}
			}
		}
		return account_num;
	}


	public boolean _getIsSupportPayCheckLicense(){
		Model model = null;
		if(Variable.getShop().getModels()!=null){
			for( int i=0;i<Variable.getShop().getModels().size();i++){
				if("miniprogram_pay_check_auto_license".equals(Variable.getShop().getModels().get(i).getAlias())){
					model = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// True only when the miniprogram_pay_check_auto_license model is on and its first is_check
		// config reads as exactly "1". Because the text form is compared, a value whose toString
		// is "1.0" does not count.
		if(model!=null){
			if(model.getIs_support()==1){
				ArrayList<Param> configs = model.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_check".equals(configs.get(i).getAlias())){
						if(configs.get(i).getValue().toString().equals("1")) {
							return true;
						}
						// Stops after the first is_check config, so later duplicates are ignored.
						// Reaching this line means that value was not "1".
						break;
					}
				}
			}
		}
		return false;
	}

	public boolean _getIsSupportEditPayCheckLicense(){
		Model model = null;
		if(Variable.getShop().getModels()!=null){
			for( int i=0;i<Variable.getShop().getModels().size();i++){
				if("miniprogram_pay_check_auto_license".equals(Variable.getShop().getModels().get(i).getAlias())){
					model = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		// Same model as _getIsSupportPayCheckLicense, but it checks the is_support_shop_edit
		// config with the same exact "1" text comparison.
		if(model!=null){
			if(model.getIs_support()==1){
				ArrayList<Param> configs = model.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support_shop_edit".equals(configs.get(i).getAlias())) {
						if(configs.get(i).getValue().toString().equals("1")) {
							return true;
						}
						break;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 电子封条模块是否开启
	 */
	public boolean _getEleFenIsSupport(){
		Model model = null;
		if(Variable.getShop().getModels()!=null){
			for( int i=0;i<Variable.getShop().getModels().size();i++){
				if("take_auto".equals(Variable.getShop().getModels().get(i).getAlias())){
					model = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		// Needs both the take_auto model's own is_support at 1 and its config aliased is_support
		// reading as "1". An enabled model whose config is missing or not "1" gives false.
		if(model!=null){
			if(model.getIs_support()==1){
				ArrayList<Param> configs = model.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				for(int i=0;i<configs.size();i++){
					if("is_support".equals(configs.get(i).getAlias())){
						if(configs.get(i).getValue().toString().equals("1")) {
							return true;
						}
						break;
					}
				}
			}
		}
		return false;
	}

	public String _getEleFenName(){

		Model model = null;
		if(Variable.getShop().getModels()!=null){
			for( int i=0;i<Variable.getShop().getModels().size();i++){
				if("take_auto".equals(Variable.getShop().getModels().get(i).getAlias())){
					model = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		// Takes the take_auto model's name rather than a config value, and gives an empty string
		// when the model is missing or disabled.
		String name = "";
		if(model!=null){
			if(model.getIs_support()==1){
				name = model.getName();
			}
		}

		return name;
	}

	public String _getEleFenImageURL(){
		Model model = null;
		if(Variable.getShop().getModels()!=null){
			for( int i=0;i<Variable.getShop().getModels().size();i++){
				if("take_auto".equals(Variable.getShop().getModels().get(i).getAlias())){
					model = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		if(model!=null){
			if(model.getIs_support()==1){
				ArrayList<Param> configs = model.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				// Returns the first image_url config as text, with an empty string as the result
				// for every miss.
				for(int i=0;i<configs.size();i++){
					if("image_url".equals(configs.get(i).getAlias())){
						return configs.get(i).getValue().toString();
					}
				}
			}
		}
		return "";
	}

	/**
	 * 电子封条范围限制
	 */
	public double _getEleFenRangeLimit(){
		Model model = null;
		if(Variable.getShop().getModels()!=null){
			for( int i=0;i<Variable.getShop().getModels().size();i++){
				if("take_auto".equals(Variable.getShop().getModels().get(i).getAlias())){
					model = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		if(model!=null){
			if(model.getIs_support()==1){
				ArrayList<Param> configs = model.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				// Parses the first range_limit value's text with Double.parseDouble, so 500
				// becomes 500.0 and non-numeric text throws NumberFormatException, which is not
				// caught. A missing model or config gives 0.
				for(int i=0;i<configs.size();i++){
					if("range_limit".equals(configs.get(i).getAlias())){
						return Double.parseDouble(configs.get(i).getValue().toString());
					}
				}
			}
		}
		return 0;
	}

	public int _getRebateCouponsDays(int res_type){
		Model model_s = null;
		if(Variable.getShop().getModels()!=null){
			for(int i=0;i<Variable.getShop().getModels().size();i++){
				if("insurance_business".equals(Variable.getShop().getModels().get(i).getAlias())){
					model_s = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}

		// Returns 0 for a missing or disabled insurance_business model. An enabled model with no
		// matching configs returns 1.
		int days = 0;
		if(model_s!=null){
			if(model_s.getIs_support()==1){
				ArrayList<Param> configs = model_s.getModel_configs();
				if(configs==null) configs = new ArrayList<>();

				days = 1;
				for(int i=0;i<configs.size();i++){
					// The coupon flag acts as a gate. A value of 1 sets days to 1 and the scan
					// continues, while any other value forces 0 and stops the scan, so later day
					// counts are never read.
					if("is_support_post_rebate_coupon".equals(configs.get(i).getAlias())){
						days = (Integer) configs.get(i).getValue();
						if(days!=1){
							days = 0;
							break;
						}
					}
					// res_type 1 reads the renewal day count, and any other value reads the other
					// count. The day config overwrites days, so order matters: [coupon=1, days=7]
					// gives 7, but [days=7, coupon=1] ends at 1.
					if(res_type==1){
						if("auto_picc_promotion_days_renewal".equals(configs.get(i).getAlias())){
							days = (Integer) configs.get(i).getValue();
						}
					} else {
						if("auto_picc_promotion_days_other".equals(configs.get(i).getAlias())){
							days = (Integer) configs.get(i).getValue();
						}
					}
				}
			}
		}
		return days;
	}

	/**
	 * 判断是否支持支付宝极速付款
	 */
	public boolean _getIsSupportAliFastPay() {
		Model modelSupport = null;
		if (Variable.getShop().getModels() != null) {
			for (int i = 0; i < Variable.getShop().getModels().size(); i++) {
				if ("ali_open_fast_pay".equals(Variable.getShop().getModels().get(i).getAlias())) {
					modelSupport = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		// Only the model's own is_support flag decides; its configs are not read.
		return modelSupport != null && modelSupport.getIs_support() == 1;
	}

	/**
	 * 判断是否支持银行账户认证信息
	 */
	public boolean _getIsSupportBankIdentify() {
		Model modelSupport = null;
		if (Variable.getShop().getModels() != null) {
			for (int i = 0; i < Variable.getShop().getModels().size(); i++) {
				if ("bank_account_identify_info".equals(Variable.getShop().getModels().get(i).getAlias())) {
					modelSupport = Variable.getShop().getModels().get(i);
					break;
				}
			}
		}
		// Same check as _getIsSupportAliFastPay, for the bank_account_identify_info model.
		return modelSupport != null && modelSupport.getIs_support() == 1;
	}

	/**
	 * 获取当前商户类型
	 */
	public String _getShopType(){
		// Maps the codes 1 to 5 to fixed labels in the same order as Mold. Any other code,
		// including 0 when the JSON had no type, gives an empty string.
		switch(type) {
			case 1:return "合作商户";
			case 2:return "星禾自拓店面";
			case 3:return "大客户";
			case 4:return "虚拟客户";
			case 5:return "人保修理厂";
			default:return "";
		}
	}

	/**
	 * 是否开启自动提现
	 */
	public boolean _isSupportAliZFB(){
		// Reads withdraw_automatic and is true only for 1, so 0 and any other value give false.
		return withdraw_automatic==1;

	}

	//判断门店类型
	public  enum   Mold{
		/**
		 * 合作商户
		 */
		COOPERATION_SHOP(1),
		/**星禾自拓店面*/
		MI_SHOP(2),

		/**大客户*/
		IMPORTANT_SHOP(3),

		/**虚拟客户*/
		VIRTUAL_SHOP(4),

		/**人保修理厂*/
		REPAIR_SHOP(5);

		/**
		 * The code compared with the shop's type by _checkShopType. It is private, yet readable
		 * anywhere inside Shop, since nested members share access.
		 */
		private final int value;

		private Mold(int value){
			this.value=value;
		}
	}

	/**
	 * 判断是否是给定的商户类型
	 * @param type
	 * @return true 是
	 */
	public boolean _checkShopType(Shop.Mold type) {
		// Passing null throws NullPointerException when type.value is read. A shop of type 3
		// matches only IMPORTANT_SHOP.
		if(this.type == type.value){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 按设备类型获取语音播报开关
	 * @param VoiceType  设备类型
	 */
	public VoiceSwitch _getVoiceSwitch(int VoiceType) {
		// Null-checks Variable's shop, unlike the model helpers. Calling getVoice_switchs here may
		// first add default entries for device types 13 and 3, so asking for those types can
		// succeed even when the JSON had no switches.
		if (Variable.getShop()!= null && Variable.getShop().getVoice_switchs() != null &&
				Variable.getShop().getVoice_switchs().size() > 0) {

			for (int i = 0; i < Variable.getShop().getVoice_switchs().size(); i++) {
				// Returns the first entry whose device_type matches, or null after a full scan
				// with no match.
				if (Variable.getShop().getVoice_switchs().get(i).getDevice_type() == VoiceType) {
					return Variable.getShop().getVoice_switchs().get(i);
				}
			}
		}
		return null;

	}

	public int getIs_withdraw_sms_notice() {
		return is_withdraw_sms_notice;
	}

	public void setIs_withdraw_sms_notice(int is_withdraw_sms_notice) {
		this.is_withdraw_sms_notice = is_withdraw_sms_notice;
	}

	public int getIs_miniprogram_pay_check_auto_license() {
		return is_miniprogram_pay_check_auto_license;
	}

	public void setIs_miniprogram_pay_check_auto_license(int is_miniprogram_pay_check_auto_license) {
		this.is_miniprogram_pay_check_auto_license = is_miniprogram_pay_check_auto_license;
	}

	public String getWithdraw_notice_mobile() {
		return withdraw_notice_mobile;
	}

	public void setWithdraw_notice_mobile(String withdraw_notice_mobile) {
		this.withdraw_notice_mobile = withdraw_notice_mobile;
	}

	@Override
	public String toString() {
		// Reads fields directly, so it never triggers the defaults that getVoice_switchs adds.
		// Fields such as alias, brand, keywords, staff, voice_switchs and withdraw_notice_mobile
		// are left out of the text.
		return "Shop{" +
				"_id='" + _id + '\'' +
				", name='" + name + '\'' +
				", name_py='" + name_py + '\'' +
				", modified=" + modified +
				", type=" + type +
				", region=" + region +
				", offline_account=" + offline_account +
				", online_account=" + online_account +
				", offline_summary=" + offline_summary +
				", online_summary=" + online_summary +
				", operators=" + operators +
				", payment_password='" + payment_password + '\'' +
				", operator_payment_passwords=" + operator_payment_passwords +
				", customer_tel_1='" + customer_tel_1 + '\'' +
				", user=" + user +
				", withdraw=" + withdraw +
				", bank_account=" + bank_account +
				", banners=" + banners +
				", need_car_types_set=" + need_car_types_set +
				", promotion_activities=" + promotion_activities +
				", lottery_cnt=" + lottery_cnt +
				", insurance_user_discount_0=" + insurance_user_discount_0 +
				", insurance_user_discount_1=" + insurance_user_discount_1 +
				", insurance_user_discount_2=" + insurance_user_discount_2 +
				", insurance_shop_discount_0=" + insurance_shop_discount_0 +
				", insurance_shop_discount_1=" + insurance_shop_discount_1 +
				", insurance_shop_discount_2=" + insurance_shop_discount_2 +
				", ignore_force_refresh=" + ignore_force_refresh +
				", status=" + status +
				", is_closed_card_business=" + is_closed_card_business +
				", is_closed_cash_trade=" + is_closed_cash_trade +
				", is_closed_trade=" + is_closed_trade +
				", is_closed_ssp=" + is_closed_ssp +
				", is_closed_product=" + is_closed_product +
				", corp_transfer_limit=" + corp_transfer_limit +
				", is_support_saas=" + is_support_saas +
				", is_open_month_report=" + is_open_month_report +
				", default_insurance_type=" + default_insurance_type +
				", advertisement_time_interval=" + advertisement_time_interval +
				", location=" + location +
				", distance=" + distance +
				", pick_price=" + pick_price +
				", send_price=" + send_price +
				", pick_send_price=" + pick_send_price +
				", contact=" + contact +
				", speech_type=" + speech_type +
				", speech=" + speech +
				", is_credits_open=" + is_credits_open +
				", is_open_autoloan=" + is_open_autoloan +
				", is_receive_daily=" + is_receive_daily +
				", is_agree_protocol=" + is_agree_protocol +
				", user_rebate_0=" + user_rebate_0 +
				", user_rebate_1=" + user_rebate_1 +
				", user_rebate_2=" + user_rebate_2 +
				", car_wash_card_ratio_0=" + car_wash_card_ratio_0 +
				", car_wash_card_ratio_1=" + car_wash_card_ratio_1 +
				", car_wash_card_ratio_2=" + car_wash_card_ratio_2 +
				", nudeducted=" + nudeducted +
				", nudeducted_cnt=" + nudeducted_cnt +
				", is_ping_an_cz=" + is_ping_an_cz +
				", is_ren_bao_hd=" + is_ren_bao_hd +
				", hd_deduction_discount_2=" + hd_deduction_discount_2 +
				", thumb='" + thumb + '\'' +
				", start_business_time=" + start_business_time +
				", is_support_auto_insure=" + is_support_auto_insure +
				", is_payment_total_cost=" + is_payment_total_cost +
				", is_request_modify_ud_0=" + is_request_modify_ud_0 +
				", is_request_modify_ud_1=" + is_request_modify_ud_1 +
				", is_request_modify_ud_2=" + is_request_modify_ud_2 +
				", models=" + models +
				", system_functions=" + system_functions +
				", is_support_camera=" + is_support_camera +
				", show_shop_user_data=" + show_shop_user_data +
				", insurance_staff=" + insurance_staff +
				", withdraw_automatic=" + withdraw_automatic +
				", mimi_devices=" + mimi_devices +
				", check_rules=" + check_rules +
				", shop_senseless_payment_card=" + shop_senseless_payment_card +
				", authentication_status=" + authentication_status +
				", insurance_strategies=" + insurance_strategies +
				", set_discount=" + set_discount +
				", insurance_gift_packages=" + insurance_gift_packages +
				", is_show_wx_manager_button=" + is_show_wx_manager_button +
				", is_open_wechat_merchant=" + is_open_wechat_merchant +
				",is_use_wx_third_party_platform="+is_use_wx_third_party_platform+
				", awards=" + awards + '}';
	}
}
