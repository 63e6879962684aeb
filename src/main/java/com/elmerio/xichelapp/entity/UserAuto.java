/*
 * Holds one vehicle record for a shop: its plate, linked users and cards, trade logs, marketing
 * and promotion data, per-feature status codes and up to three display labels. Most members are
 * plain accessors, but several getters compute or overwrite state on read. getAuto_violation and
 * getAuto_loan_status rewrite their status fields from global settings reached through Variable,
 * getReservation_date clears its field, and getLatestTradeDate prunes trade_logs in place. Label
 * helpers merge portraits, system labels and shop labels, either into a flat list or into the
 * label1 to label3 slots that _composeShowLabels fills. The hint, broadcast, rebate and loan
 * methods that call Variable.getShop() need it to be non-null when they run.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements Serializable, so the type of every non-transient field, including nested entities and
 * list elements, must itself be serializable for Java serialization of an instance to succeed.
 */
public class UserAuto implements Serializable {

    /**
     * Codes kept in auto_status. Success is 10 here and in the three code sets below, and 101 is a
     * failure value in all four, while 100 appears only in this set.
     */
    public static final int AUTO_STATUS_OBTAIN = 1;
    public static final int AUTO_STATUS_GET_PRICE = 2;
    public static final int AUTO_STATUS_SUCCESS = 10;
    public static final int AUTO_STATUS_FAILED = 100;
    public static final int AUTO_STATUS_AUTO_FAILED = 101;

    /**
     * Codes kept in violation_status; getAuto_violation writes VOILATION_STATUS_FAILED when its
     * availability check fails.
     */
    public static final int VOILATION_STATUS_OBTAIN = 1;
    public static final int VOILATION_STATUS_SUCCESS = 10;
    public static final int VOILATION_STATUS_FAILED = 101;

    /**
     * Codes kept in annual_status; none of the methods in this class write them.
     */
    public static final int ANNUAL_STATUS_OBTAIN = 1;
    public static final int ANNUAL_STATUS_SUCCESS = 10;
    public static final int ANNUAL_STATUS_FAILED = 101;

    /**
     * Codes kept in auto_loan_status; getAuto_loan_status writes the success and failed values
     * itself on each read.
     */
    public static final int AUTO_LOAN_STATUS_OBTAIN = 1;
    public static final int AUTO_LOAN_STATUS_SUCCESS = 10;
    public static final int AUTO_LOAN_STATUS_FAILED = 101;

    private String _id;
    private int status;
    /**
     * Expected to hold an AUTO_STATUS_* code; nothing here checks the range.
     */
    private int auto_status;
    /**
     * Overwritten with VOILATION_STATUS_FAILED by getAuto_violation when its check fails, even if
     * a setter stored another code.
     */
    private int violation_status;
    private int annual_status;//年审
    /**
     * The raw stored value; getAuto_loan_status may replace it before returning, so read it
     * through the getter.
     */
    private int auto_loan_status;
    /**
     * Still printed by toString, and setUser is not deprecated, so the field can still be written.
     */
    @Deprecated
    private User user;
    /**
     * 活动策略
     */
    private int star_auto_strategy;
    //车辆联想后 挂靠的车型信息 品牌 系列 车型
    private AutoMsg auto_brand;
    private AutoMsg auto_series;
    private AutoMsg auto_model;
    //车牌关联的车辆型号
    private Auto related_auto;
    private String remark;
    private String source;//来源
    private int source_priority;//来源优先级
    private int is_device_scanned;//是否设备扫描(0/1)
    /**
     * enter_date and last_leave_date feed _interShopTimesAndDays through getSec(); leave_date and
     * next_enter_date are only stored and printed.
     */
    private Created enter_date;//进店日期(年月日)
    private Created leave_date;//离店日期(年月日)
    private Created last_leave_date;//上一次离店日期(年月日)
    private Created next_enter_date;//下次进店日期(预留)(年月日)
    private AutoLicense auto_license;
    private AutoViolation auto_violation;
    private Insurance insurance_price_request;
    private Created created;
    private Created modified;
    /**
     * Only stored and printed here; no method in this class reads its entries.
     */
    private ArrayList<Insurance> insurance_price_result;
    private ArrayList<AutoLabel> system_labels;
    /**
     * Read as a filtered copy by _getValidUserCard and updated in place by _updataUserCard, which
     * matches entries by _id.
     */
    private ArrayList<User_cards> user_card;
    /**
     * getLatestTradeDate removes entries from this same list, so any caller holding the list sees
     * it shrink.
     */
    private ArrayList<TradeLog> trade_logs;
    private ArrayList<ShopMarketing> shop_marketings;
    private Created restriction_date;
    /**
     * Reached through getOrders and setOrders rather than accessors named after the field.
     */
    private Orders order;
    /**
     * Shop labels: the last source in both _lables and _composeShowLabels.
     */
    private ArrayList<ShopLabel> labels;
    private Restriction restriction_day;
    private Restriction restriction_today;
    /**
     * getReservation_date never returns this value; it goes through _reveration_date, which sets
     * the field to null.
     */
    private Created reservation_date;
    private boolean checked;
    private boolean neverSendChecked;
    /**
     * Count of filled display slots, set by _composeShowLabels: 3 needs label2 and label3
     * non-null, 2 needs label2, and 1 needs label1.
     */
    private int showLabelCount;
    /**
     * Display slots filled in order by _composeShowLabels and printed by toString.
     */
    private ShopLabel label1;
    private ShopLabel label2;
    private ShopLabel label3;

    private ShopFollowBusinessSettingItem shop_follow_business;
    /**
     * Stored and returned as given; the single item above and suitableShopFollowBusiness are
     * separate fields that nothing here keeps in step.
     */
    private List<ShopFollowBusinessSettingItem> shop_follow_businesses;

    /**
     * 车贷记录
     */
    private AutoLoanLog auto_loan_log;

    // 拥有车辆
    private int is_purchase_auto;

    private User userinfo;

    @Deprecated
    private User wechat_user;

    /**
     * Scanned in list order by _hasBindWx and _getWxUser.
     */
    private ArrayList<User> users;
    /**
     * The getter creates an empty UserAutoSimple on first read when this is null, so
     * getCard_voucher never returns null.
     */
    private UserAutoSimple card_voucher;

    private int enter_cycle;

    private int is_handle;

    /**
     * Only the value 1 lets _getInsuranceBussHint and _getInsuranceBussBroadCast return text from
     * picc_promotion_params.
     */
    private int is_support_picc_promotion;//是否支持PICC优惠投保
    private InsuranceBussParam picc_promotion_params;
    /**
     * Only the value 1 lets _getFsBusinessHint and _getFsBusinessBroadCast return text from
     * picc_coupon_promotion_params.
     */
    private int is_support_picc_coupon_promotion;//是否支持PICC优惠券推广
    private InsuranceBussParam picc_coupon_promotion_params;

    private int has_enter;
    private int has_post_insurance;
    /**
     * Any value other than 1, including the default 0, selects the shop's "other" thresholds in
     * the hint, broadcast and rebate methods, and _getRebateCouponsDays passes it to the shop as
     * is.
     */
    private int insurance_type;//1-续保

    private String intent_result;//意向结果
    private int is_part_zhongshan;//是部分是中山

    private String last_company_name;
    private String cert_no;
    /**
     * Kept separately from rebate_coupons_list; nothing here keeps the count equal to the list
     * size.
     */
    private int rebate_coupons_count;//代金券数量
    private List<CzhCoupon> rebate_coupons_list;//代金券列表
    private RebateAuto rebate_auto;//代金券信息

    private List<AutoPortrait> portraits;

    /**
     * Nullable; _interShopTimesAndDays prints 0 when it is null.
     */
    private Integer enter_count;
    /**
     * Written by _lables from the name of a system label whose alias is insurance_garage_label.
     */
    private String insurance_cl_mz_name;
    private ArrayList<UserAutoLog> departure_vehicles;
    private String edit_force_date;//交强险起保日期
    private String edit_business_date;//商业险起保日期
    private ClientLicenseInfos client_license_infos;

    private int mileage;
    private Created mileage_time;

    private ShopFollowBusinessSettingItem suitableShopFollowBusiness;
    /**
     * Starts at 11, not 0, for instances built by either constructor.
     */
    private int energy_type = 11;


    public int getEnergy_type() {
        return energy_type;
    }

    public void setEnergy_type(int energy_type) {
        this.energy_type = energy_type;
    }

    public UserAuto() {
    }

    /**
     * Builds only the license: province "A" and number "12345" give an AutoLicense whose string is
     * "A12345", which _getShowName then shows. All other fields keep their defaults.
     */
    public UserAuto(String province, String number) {
        AutoLicense autoLicense = new AutoLicense();
        autoLicense.setProvince(province);
        autoLicense.setNumber(number);
        autoLicense.setString(province + number);
        this.auto_license = autoLicense;
    }

    /**
     * Lists most fields but not all; energy_type, mileage, cert_no, departure_vehicles and several
     * others are absent, so the text cannot tell two instances apart on those fields.
     */
    @Override
    public String toString() {
        return "UserAuto{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", auto_status=" + auto_status +
                ", violation_status=" + violation_status +
                ", annual_status=" + annual_status +
                ", auto_loan_status=" + auto_loan_status +
                ", user=" + user +
                ", auto_license=" + auto_license +
                ", auto_brand=" + auto_brand +
                ", auto_series=" + auto_series +
                ", auto_model=" + auto_model +
                ", related_auto=" + related_auto +
                ", insurance_price_request=" + insurance_price_request +
                ", remark='" + remark + '\'' +
                ", source='" + source + '\'' +
                ", source_priority=" + source_priority +
                ", is_device_scanned=" + is_device_scanned +
                ", enter_date=" + enter_date +
                ", leave_date=" + leave_date +
                ", last_leave_date=" + last_leave_date +
                ", next_enter_date=" + next_enter_date +
                ", auto_violation=" + auto_violation +
                ", created=" + created +
                ", modified=" + modified +
                ", insurance_price_result=" + insurance_price_result +
                ", user_card=" + user_card +
                ", restriction_date=" + restriction_date +
                ", restriction_day=" + restriction_day +
                ", restriction_today=" + restriction_today +
                ", trade_logs=" + trade_logs +
                ", order=" + order +
                ", labels=" + labels +
                ", system_labels=" + system_labels +
                ", auto_loan_log=" + auto_loan_log +
                ", is_purchase_auto=" + is_purchase_auto +
                ", userinfo=" + userinfo +
                ", wechat_user=" + wechat_user +
                ", users=" + users +
                ", shop_marketings=" + shop_marketings +
                ", shop_marketing_logs=" + shop_marketing_logs +
                ", card_voucher=" + card_voucher +
                ", enter_cycle=" + enter_cycle +
                ", is_handle=" + is_handle +
                ", is_support_picc_promotion=" + is_support_picc_promotion +
                ", picc_promotion_params=" + picc_promotion_params +
                ", is_support_picc_coupon_promotion=" + is_support_picc_coupon_promotion +
                ", picc_coupon_promotion_params=" + picc_coupon_promotion_params +
                ", has_enter=" + has_enter +
                ", has_post_insurance=" + has_post_insurance +
                ", checked=" + checked +
                ", rebate_auto=" + rebate_auto +
                ", insurance_type=" + insurance_type +
                ", label1=" + label1 +
                ", label2=" + label2 +
                ", label3=" + label3 +
                ", reservation_date=" + reservation_date +
                ", intent_result='" + intent_result + '\'' +
                ", is_part_zhongshan=" + is_part_zhongshan +
                ", last_company_name='" + last_company_name + '\'' +
                ", rebate_coupons_count=" + rebate_coupons_count +
                ", rebate_coupons_list=" + rebate_coupons_list +
                ", portraits=" + portraits +
                ", shop_follow_business=" + shop_follow_business +
                '}';
    }

    public String getEdit_force_date() {
        return edit_force_date;
    }

    public void setEdit_force_date(String edit_force_date) {
        this.edit_force_date = edit_force_date;
    }

    public String getEdit_business_date() {
        return edit_business_date;
    }

    public void setEdit_business_date(String edit_business_date) {
        this.edit_business_date = edit_business_date;
    }

    public String getInsurance_cl_mz_name() {
        return insurance_cl_mz_name;
    }

    public void setInsurance_cl_mz_name(String insurance_cl_mz_name) {
        this.insurance_cl_mz_name = insurance_cl_mz_name;
    }

    public ArrayList<UserAutoLog> getDeparture_vehicles() {
        return departure_vehicles;
    }

    public void setDeparture_vehicles(ArrayList<UserAutoLog> departure_vehicles) {
        this.departure_vehicles = departure_vehicles;
    }

    public int getStar_auto_strategy() {
        return star_auto_strategy;
    }

    public void setStar_auto_strategy(int star_auto_strategy) {
        this.star_auto_strategy = star_auto_strategy;
    }

    public int getRebate_coupons_count() {
        return rebate_coupons_count;
    }

    public void setRebate_coupons_count(int rebate_coupons_count) {
        this.rebate_coupons_count = rebate_coupons_count;
    }

    public List<CzhCoupon> getRebate_coupons_list() {
        return rebate_coupons_list;
    }

    public void setRebate_coupons_list(List<CzhCoupon> rebate_coupons_list) {
        this.rebate_coupons_list = rebate_coupons_list;
    }

    public RebateAuto getRebate_auto() {
        return rebate_auto;
    }

    public void setRebate_auto(RebateAuto rebate_auto) {
        this.rebate_auto = rebate_auto;
    }

    public int getEnter_cycle() {
        return enter_cycle;
    }

    public void setEnter_cycle(int enter_cycle) {
        this.enter_cycle = enter_cycle;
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

    public int getAuto_status() {
        return auto_status;
    }

    public void setAuto_status(int auto_status) {
        this.auto_status = auto_status;
    }

    public int getViolation_status() {
        return violation_status;
    }

    public void setViolation_status(int violation_status) {
        this.violation_status = violation_status;
    }

    public int getAnnual_status() {
        return annual_status;
    }

    public void setAnnual_status(int annual_status) {
        this.annual_status = annual_status;
    }

    @Deprecated
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public AutoMsg getAuto_brand() {
        return auto_brand;
    }

    public void setAuto_brand(AutoMsg auto_brand) {
        this.auto_brand = auto_brand;
    }

    public AutoMsg getAuto_series() {
        return auto_series;
    }

    public void setAuto_series(AutoMsg auto_series) {
        this.auto_series = auto_series;
    }

    public AutoMsg getAuto_model() {
        return auto_model;
    }

    public void setAuto_model(AutoMsg auto_model) {
        this.auto_model = auto_model;
    }

    public Auto getRelated_auto() {
        return related_auto;
    }

    public void setRelated_auto(Auto related_auto) {
        this.related_auto = related_auto;
    }

    public Insurance getInsurance_price_request() {
        return insurance_price_request;
    }

    public void setInsurance_price_request(Insurance insurance_price_request) {
        this.insurance_price_request = insurance_price_request;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getSource_priority() {
        return source_priority;
    }

    public void setSource_priority(int source_priority) {
        this.source_priority = source_priority;
    }

    public int getIs_device_scanned() {
        return is_device_scanned;
    }

    public void setIs_device_scanned(int is_device_scanned) {
        this.is_device_scanned = is_device_scanned;
    }

    public Created getEnter_date() {
        return enter_date;
    }

    public void setEnter_date(Created enter_date) {
        this.enter_date = enter_date;
    }

    public Created getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(Created leave_date) {
        this.leave_date = leave_date;
    }

    public Created getLast_leave_date() {
        return last_leave_date;
    }

    public void setLast_leave_date(Created last_leave_date) {
        this.last_leave_date = last_leave_date;
    }

    public List<AutoPortrait> getPortraits() {
        return portraits;
    }

    public void setPortraits(List<AutoPortrait> portraits) {
        this.portraits = portraits;
    }


    /**
     * Has side effects. When category 7 is missing from Categorie, the global system setting is
     * null, or getIs_violation_operated() is 0, it sets violation_status to failed and drops the
     * stored violation. A later change of settings does not bring the violation back, since only
     * setAuto_violation writes it again.
     */
    public AutoViolation getAuto_violation() {
        SystemSetting setting = Variable.getSystemSetting();
        if (new Categorie()._getCategory(7) == null || setting == null || setting.getIs_violation_operated() == 0) {
            violation_status = VOILATION_STATUS_FAILED;
            auto_violation = null;
        }
        return auto_violation;
    }

    public void setAuto_violation(AutoViolation vio) {
        this.auto_violation = vio;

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


    public ArrayList<Insurance> getInsurance_price_result() {
        return insurance_price_result;
    }

    public void setInsurance_price_result(ArrayList<Insurance> insurance_price_result) {
        this.insurance_price_result = insurance_price_result;
    }

    public ArrayList<AutoLabel> getSystem_labels() {
        return system_labels;
    }

    public void setSystem_labels(ArrayList<AutoLabel> system_labels) {
        this.system_labels = system_labels;
    }

    public ArrayList<User_cards> getUser_card() {
        return user_card;
    }

    public void setUser_card(ArrayList<User_cards> user_card) {
        this.user_card = user_card;
    }

    public Created getRestriction_date() {
        return restriction_date;
    }

    public void setRestriction_date(Created restriction_date) {
        this.restriction_date = restriction_date;
    }

    public ArrayList<TradeLog> getTrade_logs() {
        return trade_logs;
    }

    public void setTrade_logs(ArrayList<TradeLog> trade_logs) {
        this.trade_logs = trade_logs;
    }

    /**
     * Applies two overrides in order. A loan log whose status is not 1 turns the field to success,
     * then a shop whose getIs_open_autoloan() is not 1 turns it to failed, so the shop check wins.
     * Example: log status 2 with the flag 1 gives 10, the same log with flag 0 gives 101, and no
     * log with flag 1 returns the stored value. Both overrides persist in the field, and a null
     * Variable.getShop() throws NullPointerException.
     */
    public int getAuto_loan_status() {
        if (auto_loan_log != null && auto_loan_log.getStatus() != 1) {
            auto_loan_status = AUTO_LOAN_STATUS_SUCCESS;
        }
        if (Variable.getShop().getIs_open_autoloan() != 1) {
            auto_loan_status = AUTO_LOAN_STATUS_FAILED;
        }
        return auto_loan_status;
    }

    public void setAuto_loan_status(int auto_loan_status) {
        this.auto_loan_status = auto_loan_status;
    }

    public AutoLoanLog getAuto_loan_log() {
        return auto_loan_log;
    }

    public void setAuto_loan_log(AutoLoanLog auto_loan_log) {
        this.auto_loan_log = auto_loan_log;
    }

    public void setLabels(ArrayList<ShopLabel> labels) {
        this.labels = labels;
    }

    public ArrayList<ShopLabel> getLabels() {
        return labels;
    }

    public Restriction getRestriction_day() {
        return restriction_day;
    }

    public void setRestriction_day(Restriction restriction_day) {
        this.restriction_day = restriction_day;
    }

    public Restriction getRestriction_today() {
        return restriction_today;
    }

    public void setRestriction_today(Restriction restriction_today) {
        this.restriction_today = restriction_today;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNeverSendChecked() {
        return neverSendChecked;
    }

    public void setNeverSendChecked(boolean neverSendChecked) {
        this.neverSendChecked = neverSendChecked;
    }

    public int getIs_purchase_auto() {
        return is_purchase_auto;
    }

    public void setIs_purchase_auto(int is_purchase_auto) {
        this.is_purchase_auto = is_purchase_auto;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }

    @Deprecated
    public User getWechat_user() {
        return wechat_user;
    }

    public void setWechat_user(User wechat_user) {
        this.wechat_user = wechat_user;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public int getIs_handle() {
        return is_handle;
    }

    public void setIs_handle(int is_handle) {
        this.is_handle = is_handle;
    }

    public ArrayList<ShopMarketing> getShop_marketings() {
        return shop_marketings;
    }

    public void setShop_marketings(ArrayList<ShopMarketing> shop_marketings) {
        this.shop_marketings = shop_marketings;
    }

    public UserAutoSimple getCard_voucher() {
        if (card_voucher == null) {
            card_voucher = new UserAutoSimple();
        }
        return card_voucher;
    }

    /**
     * Returns this so calls can be chained.
     */
    public UserAuto setCard_voucher(UserAutoSimple card_voucher) {
        this.card_voucher = card_voucher;
        return this;
    }

    public Created getNext_enter_date() {
        return next_enter_date;
    }

    public void setNext_enter_date(Created next_enter_date) {
        this.next_enter_date = next_enter_date;
    }

    public Orders getOrders() {
        return order;
    }

    public void setOrders(Orders order) {
        this.order = order;
    }

    public int getHas_enter() {
        return has_enter;
    }

    public void setHas_enter(int has_enter) {
        this.has_enter = has_enter;
    }

    public int getHas_post_insurance() {
        return has_post_insurance;
    }

    public void setHas_post_insurance(int has_post_insurance) {
        this.has_post_insurance = has_post_insurance;
    }

    public int getIs_support_picc_promotion() {
        return is_support_picc_promotion;
    }

    /**
     * Returns this for chaining, unlike setIs_support_picc_coupon_promotion.
     */
    public UserAuto setIs_support_picc_promotion(int is_support_picc_promotion) {
        this.is_support_picc_promotion = is_support_picc_promotion;
        return this;
    }

    public InsuranceBussParam getPicc_promotion_params() {
        return picc_promotion_params;
    }

    public UserAuto setPicc_promotion_params(
            InsuranceBussParam picc_promotion_params) {
        this.picc_promotion_params = picc_promotion_params;
        return this;
    }

    public int getIs_support_picc_coupon_promotion() {
        return is_support_picc_coupon_promotion;
    }

    public void setIs_support_picc_coupon_promotion(
            int is_support_picc_coupon_promotion) {
        this.is_support_picc_coupon_promotion = is_support_picc_coupon_promotion;
    }

    public InsuranceBussParam getPicc_coupon_promotion_params() {
        return picc_coupon_promotion_params;
    }

    public void setPicc_coupon_promotion_params(
            InsuranceBussParam picc_coupon_promotion_params) {
        this.picc_coupon_promotion_params = picc_coupon_promotion_params;
    }

    public int getInsurance_type() {
        return insurance_type;
    }

    public void setInsurance_type(int insurance_type) {
        this.insurance_type = insurance_type;
    }

    public ShopLabel getLabel1() {
        return label1;
    }

    public void setLabel1(ShopLabel label1) {
        this.label1 = label1;
    }

    public ShopLabel getLabel2() {
        return label2;
    }

    public void setLabel2(ShopLabel label2) {
        this.label2 = label2;
    }

    public ShopLabel getLabel3() {
        return label3;
    }

    public void setLabel3(ShopLabel label3) {
        this.label3 = label3;
    }

    /**
     * Always returns null and, through _reveration_date, clears reservation_date as a side effect.
     */
    public Created getReservation_date() {
        return _reveration_date();
    }

    public void setReservation_date(Created reservation_date) {
        this.reservation_date = reservation_date;
    }


    /**
     * Returns 0 for every record.
     */
    public int getAnnualHint() {
        return 0;
    }

    public String getIntent_result() {
        return intent_result;
    }

    public void setIntent_result(String intent_result) {
        this.intent_result = intent_result;
    }

    public int getIs_part_zhongshan() {
        return is_part_zhongshan;
    }

    public void setIs_part_zhongshan(int is_part_zhongshan) {
        this.is_part_zhongshan = is_part_zhongshan;
    }

    public String getLast_company_name() {
        return last_company_name;
    }

    public void setLast_company_name(String last_company_name) {
        this.last_company_name = last_company_name;
    }

    public int getShowLabelCount() {
        return showLabelCount;
    }

    public void setShowLabelCount(int showLabelCount) {
        this.showLabelCount = showLabelCount;
    }

    public Integer getEnter_count() {
        return enter_count;
    }

    public void setEnter_count(Integer enter_count) {
        this.enter_count = enter_count;
    }

    public ShopFollowBusinessSettingItem getShop_follow_business() {
        return shop_follow_business;
    }

    public void setShop_follow_business(ShopFollowBusinessSettingItem shop_follow_business) {
        this.shop_follow_business = shop_follow_business;
    }

    /**
     * Chooses an annual code from the vehicle's age in calendar years and its seat count. It
     * returns 0 when there is no related vehicle or its registration date is blank.
     */
    public int getAnnualType() {
        int result = 0;
        if (related_auto == null) return result;
        if (StringUtils.isBlank(related_auto.getRegister_date())) {
            return result;
        }
        /** 车辆注册日 */
        long registerDate = 0;
        /** 换年审天数 */
        int lastDays = -1;
        // Despite its name, registerCal holds the current time; the parsed registration date goes
        // into calendarRegister.
        long registerDateLong = System.currentTimeMillis();
        Calendar registerCal = Calendar.getInstance();
        registerCal.setTimeInMillis(registerDateLong);
        registerDate = DateUtil.getLongOfString(related_auto.getRegister_date(), "yyyyMMdd");
        Calendar calendarRegister = Calendar.getInstance();
        calendarRegister.setTimeInMillis(registerDate);
        // Age in calendar years only: a registration in December of last year, read in January,
        // gives 1.
        int yearDiffer = registerCal.get(Calendar.YEAR) - calendarRegister.get(Calendar.YEAR);
        calendarRegister.set(Calendar.YEAR, registerCal.get(Calendar.YEAR));
        lastDays = (int) ((calendarRegister.getTimeInMillis() - (registerCal).getTimeInMillis()) / 1000 / 60 / 60 / 24);
        int seatCount = related_auto.getSeat_count();
        // A seat count of 0 is treated as 5, which puts it in the under-7 branches.
        if (seatCount == 0) seatCount = 5;
        // Under 7 seats and under 6 years gives 2 for an even age, else 0. Under 7 seats at 6
        // years or more gives 1. With 7 or more seats the result is 1 at even ages under 6 and at
        // any age from 6, else 0. Example: 5 seats at age 2 gives 2, at age 3 gives 0, at age 8
        // gives 1; 7 seats at age 4 gives 1.
        if (seatCount < 7 && yearDiffer < 6) {
            if (yearDiffer % 2 == 0) {
                result = 2;
            }
        } else if (seatCount < 7 && yearDiffer >= 6) {
            result = 1;
        } else if (seatCount >= 7 && yearDiffer < 6) {
            if (yearDiffer % 2 == 0) {
                result = 1;
            }
        } else if (seatCount >= 7 && yearDiffer >= 6) {
            result = 1;
        }
        return result;
    }

    /**
     * 获取注册日期在今年的时间戳，如果该日期已过去超过7天，则取下一年同时间戳
     *
     * @return
     */
    public long getRegistDate() {
        // Worked case: an anniversary 10 days back gives lastDays -10, below -7, so next year's
        // date is returned; one 5 days back stays in this year. The division truncates toward
        // zero, so 7 days and 20 hours back gives -7 and also stays. With the default lenient
        // Calendar, a 29 February registration moved into a non-leap year becomes 1 March.
        if (related_auto == null || StringUtils.isBlank(related_auto.getRegister_date())) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.getLongOfString(related_auto.getRegister_date(), "yyyyMMdd"));
        Calendar nowCal = Calendar.getInstance();
        calendar.set(Calendar.YEAR, nowCal.get(Calendar.YEAR));
        int lastDays = (int) ((calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000 / 60 / 60 / 24);
        if (lastDays < -1 * 7) {
            calendar.add(Calendar.YEAR, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the largest getCreated().getSec() among trade logs of types 4, 7, 10, 11, 12 and 13,
     * or 0 when the list is null or no kept entry has a positive value.
     */
    public long getLatestTradeDate() {
        // This loop removes every other type from trade_logs itself, not from a copy; i-- revisits
        // the index that the next element shifted into. Example: types [4, 2, 11] with values
        // [100, 300, 200] leave [4, 11] and return 200.
        if (trade_logs != null) {
            for (int i = 0; i < trade_logs.size(); i++) {
                if (trade_logs.get(i).getTrade_type() == 4
                        || trade_logs.get(i).getTrade_type() == 11
                        || trade_logs.get(i).getTrade_type() == 10
                        || trade_logs.get(i).getTrade_type() == 7
                        || trade_logs.get(i).getTrade_type() == 13
                        || trade_logs.get(i).getTrade_type() == 12) {

                } else {
                    trade_logs.remove(i);
                    i--;
                }
            }
        }
        long result = 0;
        if (trade_logs == null || trade_logs.isEmpty()) return result;
        for (int i = 0; i < trade_logs.size(); i++) {
            // An entry with a null created value, or any other exception while reading it, is
            // skipped by the empty catch.
            try {
                if (trade_logs.get(i).getCreated().getSec() > result) {
                    result = trade_logs.get(i).getCreated().getSec();
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Works on a copy, so user_card keeps its invalid cards. If user_card is null, addAll throws
     * NullPointerException and the empty list is returned. An exception from isValid stops
     * filtering and returns the list as far as it got.
     */
    public ArrayList<User_cards> _getValidUserCard() {
        ArrayList<User_cards> list = new ArrayList<>();
        try {
            list.addAll(user_card);
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isValid()) {
                    list.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {

        }
        return list;
    }


    /**
     * Replaces the first stored card with the same _id, otherwise appends, and creates the list on
     * first use. Example: ids [a, b] plus a new b give [a, b'], while a new c gives [a, b, c]. A
     * stored card with a null _id throws NullPointerException at equals.
     */
    public void _updataUserCard(User_cards user_card_) {
        if (user_card == null) {
            user_card = new ArrayList<>();
        }
        boolean flag = false;
        for (int i = 0; i < user_card.size(); i++) {
            if (user_card.get(i).get_id().equals(user_card_.get_id())) {
                user_card.set(i, user_card_);
                flag = true;
                break;
            }
        }
        if (!flag) {
            user_card.add(user_card_);
        }
    }

    /**
     * 获取显示的名字
     */
    public String _getShowName() {
        // The plate string wins when it is not blank. Otherwise a name and a phone give
        // "name/phone", only one of them gives that one, and neither of them or no userinfo gives
        // "".
        if (getAuto_license() != null && StringUtils.isNotBlank(getAuto_license().getString())) {
            return getAuto_license().getString();
        } else {
            String name = "", phone = "";
            if (getUserinfo() != null) {
                name = getUserinfo().getName();
                phone = getUserinfo().getMobile();

                return StringUtils.isBlank(name) ? (StringUtils.isBlank(phone) ? "" : phone) :
                        (StringUtils.isBlank(phone) ? name : name + "/" + phone);
            } else {
                return "";
            }
        }
    }

    /**
     * 是否绑定微信
     */
    public boolean _hasBindWx() {
        // True only when some user has _isWxUser() true, a non-null wechat_login and subscribe
        // equal to 1. _getWxUser below can still return a user when this is false.
        if (users == null) return false;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i)._isWxUser() &&
                    users.get(i).getWechat_login() != null &&
                    users.get(i).getWechat_login().getSubscribe() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取微信用户
     */
    public User _getWxUser() {
        // Returns the first user whose _isWxUser() holds, with no subscribe check, or null when
        // users is null or none match.
        if (users == null) return null;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i)._isWxUser()) {
                return users.get(i);
            }
        }
        return null;
    }

    /**
     * Picks, in user_card order, the first valid card with is_free_advance equal to 1 and a
     * positive balance quantity, or null when none qualifies.
     */
    public User_cards _getAutoPayUserCard() {
        ArrayList<User_cards> validUserCards = _getValidUserCard();
        for (int i = 0; i < validUserCards.size(); i++) {
            if (validUserCards.get(i).getIs_free_advance() == 1 && validUserCards.get(i).getBalance_quantity() > 0) {
                return validUserCards.get(i);
            }
        }
        return null;
    }

    /**
     * 车辆营销信息
     */
    private List<ShopMarketingLog> shop_marketing_logs;

    public List<ShopMarketingLog> getShop_marketing_logs() {
        return shop_marketing_logs;
    }

    public void setShop_marketing_logs(List<ShopMarketingLog> shop_marketing_logs) {
        this.shop_marketing_logs = shop_marketing_logs;
    }


    /**
     * Returns the promotion content only when the flag is 1, the content is not blank and the shop
     * value exceeds 2. That value is _getRebateRenewal() for insurance_type 1 and
     * _getRebateOther() otherwise. Example: type 1 with _getRebateRenewal() 3 returns the text,
     * while 2 returns "".
     */
    public String _getInsuranceBussHint() {
        if (is_support_picc_promotion == 1) {
            if (picc_promotion_params != null && StringUtils.isNotBlank(picc_promotion_params.getPicc_promotion_content())) {
                if (insurance_type == 1) {
                    if (Variable.getShop()._getRebateRenewal() > 2) {
                        return picc_promotion_params.getPicc_promotion_content();
                    }
                } else {
                    if (Variable.getShop()._getRebateOther() > 2) {
                        return picc_promotion_params.getPicc_promotion_content();
                    }
                }

            }
        }
        return "";
    }

    /**
     * Needs only the flag 1 and non-blank content; it checks no shop threshold or insurance_type
     * and does not read the shop.
     */
    public String _getFsBusinessHint() {
        if (is_support_picc_coupon_promotion == 1) {
            if (picc_coupon_promotion_params != null && StringUtils.isNotBlank(picc_coupon_promotion_params.getPicc_promotion_content())) {
                return picc_coupon_promotion_params.getPicc_promotion_content();
            }
        }
        return "";
    }

    /**
     * Same shape as _getInsuranceBussHint, but it returns the broadcast text and tests the shop's
     * _getInsuranceBussRenewal() or _getInsuranceBussOther() instead of the rebate values, so the
     * hint and the broadcast can be switched on independently.
     */
    public String _getInsuranceBussBroadCast() {
        if (is_support_picc_promotion == 1) {
            if (picc_promotion_params != null && StringUtils.isNotBlank(picc_promotion_params.getRebate_content_broadcast())) {
                if (insurance_type == 1) {
                    if (Variable.getShop()._getInsuranceBussRenewal() > 2) {
                        return picc_promotion_params.getRebate_content_broadcast();
                    }
                } else {
                    if (Variable.getShop()._getInsuranceBussOther() > 2) {
                        return picc_promotion_params.getRebate_content_broadcast();
                    }
                }

            }
        }
        return "";
    }

    /**
     * Broadcast counterpart of _getFsBusinessHint, again with no shop check.
     */
    public String _getFsBusinessBroadCast() {
        if (is_support_picc_coupon_promotion == 1) {
            if (picc_coupon_promotion_params != null && StringUtils.isNotBlank(picc_coupon_promotion_params.getRebate_content_broadcast())) {
                return picc_coupon_promotion_params.getRebate_content_broadcast();
            }
        }
        return "";
    }

    /*
   获取预约时间
    */
    public Created _reveration_date() {
        if (shop_marketings != null) {
            if (shop_marketings.size() > 0) {
                for (ShopMarketing shopMarketing : shop_marketings) {
                }
            }
        }
        setReservation_date(null);
        return null;
    }

    /**
     * True when the shop's open value for the matching insurance type exceeds 2; a null shop
     * throws NullPointerException.
     */
    public boolean _getRebateCouponBusiness() {
        if (insurance_type == 1) {
            return Variable.getShop()._getRebateRenewalOpen() > 2;
        }
        return Variable.getShop()._getRebateOtherOpen() > 2;
    }

    /**
     * Passes insurance_type to the shop, which decides the day count.
     */
    public int _getRebateCouponsDays() {
        return Variable.getShop()._getRebateCouponsDays(insurance_type);
    }

    /**
     * Returns a new list on each call. It holds portraits as id and title, then system labels as
     * id and name, then the shop labels as stored. Null source lists count as empty, and label1 to
     * label3 are left alone.
     */
    public ArrayList<ShopLabel> _lables() {
        List<AutoPortrait> portraits = getPortraits() == null ? new ArrayList<>() : getPortraits();
        ArrayList<AutoLabel> systemLabels = getSystem_labels() == null ? new ArrayList<>() : getSystem_labels();
        ArrayList<ShopLabel> lables = new ArrayList<>();

        if (portraits.size() > 0) {
            for (int i = 0; i < portraits.size(); i++) {
                lables.add(composeLabel(portraits.get(i).get_id(), portraits.get(i).getTitle()));
            }
        }
        if (systemLabels.size() > 0) {
            // A system label whose alias is insurance_garage_label copies its name into
            // insurance_cl_mz_name, and with several matches the last one wins. A label with a
            // null alias throws NullPointerException at the equals check.
            for (int i = 0; i < systemLabels.size(); i++) {
                /**
                 * 商险信息
                 */
                if (systemLabels.get(i).getAlias().equals("insurance_garage_label")) {
                    setInsurance_cl_mz_name(systemLabels.get(i).getName());
                }
                lables.add(composeLabel(systemLabels.get(i).get_id(), systemLabels.get(i).getName()));
            }
        }
        if (getLabels() != null && getLabels().size() > 0) {
            lables.addAll(getLabels());
        }

        return lables;
    }


    /**
     * Fills the three display slots from portraits, then system labels, then shop labels, and
     * recomputes showLabelCount after each source. The portrait branch assigns all three slots,
     * nulls included. The later branches fill only empty slots and are skipped once showLabelCount
     * reaches 3. Without portraits, slots and count from an earlier call stay, so a second call
     * with no portraits and three system labels changes nothing.
     */
    public void _composeShowLabels() {
        List<AutoPortrait> portraits = getPortraits();
        ArrayList<AutoLabel> systemLabels = getSystem_labels();
        ArrayList<ShopLabel> labess = getLabels();
        int portraitCount = portraits != null ? portraits.size() : 0;
        int systemCount = systemLabels != null ? systemLabels.size() : 0;
        int labelsCount = labess != null ? labess.size() : 0;

        if (portraitCount > 0) {
            label1 = composeLabel(portraits.get(0).get_id(), portraits.get(0).getTitle());
            label2 = portraitCount > 1 ? composeLabel(portraits.get(1).get_id(), portraits.get(1).getTitle()) : null;
            label3 = portraitCount > 2 ? composeLabel(portraits.get(2).get_id(), portraits.get(2).getTitle()) : null;
            showLabelCount = (label3 != null && label2 != null) ? 3 : (label2 != null ? 2 : (label1 != null ? 1 : 0));
        }
        // firstPlaced and secondPlaced record whether index 0 and index 1 of this source are already placed,
        // so an index of the same source is not placed twice. Example: one portrait and two system
        // labels give label1 = portrait 0, label2 = system 0 and label3 = system 1. With no
        // portraits and three system labels, the slots take system 0, 1 and 2 in order.
        if (systemCount > 0 && showLabelCount < 3) {
            boolean firstPlaced = false;
            boolean secondPlaced = false;
            if (label1 == null) {
                label1 = composeLabel(systemLabels.get(0).get_id(), systemLabels.get(0).getName());
                firstPlaced = true;
            }
            if (label2 == null && label1 != null) {
                if (!firstPlaced || systemCount <= 1) {
                    if (!firstPlaced) {
                        label2 = composeLabel(systemLabels.get(0).get_id(), systemLabels.get(0).getName());
                        firstPlaced = true;
                    }
                } else {
                    label2 = composeLabel(systemLabels.get(1).get_id(), systemLabels.get(1).getName());
                    secondPlaced = true;
                }
            }
            if (label3 == null && label1 != null && label2 != null) {
                if (firstPlaced && secondPlaced && systemCount > 2) {
                    label3 = composeLabel(systemLabels.get(2).get_id(), systemLabels.get(2).getName());
                } else {
                    if (!firstPlaced) {
                        label3 = composeLabel(systemLabels.get(0).get_id(), systemLabels.get(0).getName());
                    } else if (!secondPlaced && systemCount > 1) {
                        label3 = composeLabel(systemLabels.get(1).get_id(), systemLabels.get(1).getName());
                    }
                }
            }
            showLabelCount = (label3 != null && label2 != null) ? 3 : (label2 != null ? 2 : (label1 != null ? 1 : 0));
        }
        // Same placement rule over the shop labels, with both flags starting false for this
        // source. Example: one portrait, one system label and two shop labels give label1 =
        // portrait 0, label2 = system 0 and label3 = shop label 0.
        if (labelsCount > 0 && showLabelCount < 3) {
            boolean firstPlaced = false;
            boolean secondPlaced = false;
            if (label1 == null) {
                label1 = composeLabel(labess.get(0).get_id(), labess.get(0).getName());
                firstPlaced = true;
            }
            if (label2 == null && label1 != null) {
                if (!firstPlaced || labelsCount <= 1) {
                    if (!firstPlaced) {
                        label2 = composeLabel(labess.get(0).get_id(), labess.get(0).getName());
                        firstPlaced = true;
                    }
                } else {
                    label2 = composeLabel(labess.get(1).get_id(), labess.get(1).getName());
                    secondPlaced = true;
                }
            }
            if (label3 == null && label1 != null && label2 != null) {
                if (firstPlaced && secondPlaced && labelsCount > 2) {
                    label3 = composeLabel(labess.get(2).get_id(), labess.get(2).getName());
                } else {
                    if (!firstPlaced) {
                        label3 = composeLabel(labess.get(0).get_id(), labess.get(0).getName());
                    } else if (!secondPlaced && labelsCount > 1) {
                        label3 = composeLabel(labess.get(1).get_id(), labess.get(1).getName());
                    }
                }
            }
            showLabelCount = (label3 != null && label2 != null) ? 3 : (label2 != null ? 2 : (label1 != null ? 1 : 0));
        }
    }

    /**
     * Portraits and system labels become ShopLabel objects through this, both in the flat list and
     * in the slots.
     */
    private ShopLabel composeLabel(String id, String title) {
        return new ShopLabel(id, title);
    }

    /**
     * The text starts with the 90-day entry count, printing 0 for null, and the bracket then
     * depends on the dates. Entered today with no last leave date: first visit. Entered today with
     * a last leave: days since that leave, if not negative. Entered on another day with a
     * non-negative DateUtil.getAfterDays: days since entry. Otherwise the last leave date is used.
     * Example: enter_count null, entered today and no last leave give "90天进店0次（首次进店）".
     */
    public String _interShopTimesAndDays() {
        StringBuilder stringBuilder = new StringBuilder();
        int count = enter_count != null ? enter_count : 0;
        stringBuilder.append("90天进店").append(count).append("次");
        int days = -1;
        if (last_leave_date != null) {
            days = DateUtil.getAfterDays(last_leave_date.getSec());
        }
        if (enter_date != null && DateUtil.isToday(enter_date.getSec())) {
            if (last_leave_date == null) {
                stringBuilder.append("（首次进店）");
            } else {
                if (days >= 0) {
                    stringBuilder.append("（上次进店").append(days).append("天前）");
                }
            }
        } else if (enter_date != null && !DateUtil.isToday(enter_date.getSec())
                && DateUtil.getAfterDays(enter_date.getSec()) >= 0) {
            stringBuilder.append("（上次进店")
                    .append(DateUtil.getAfterDays(enter_date.getSec()))
                    .append("天前）");
        } else if (last_leave_date != null && DateUtil.getAfterDays(last_leave_date.getSec()) >= 0) {
            stringBuilder.append("（上次进店").append(DateUtil.getAfterDays(last_leave_date.getSec()))
                    .append("天前）");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns "-" for a blank date and "0" for a date in the current month or later. Otherwise it
     * returns the months since registration divided by 12 through DataUtil.divide with 1 as its
     * last argument. Calendar months are zero-based, and only year and month are counted, never
     * the day.
     */
    public String _getAutoYear(String string) {
        if (StringUtils.isBlank(string)) return "-";
        long year = DateUtil.getLongOfString(string, "yyyyMMdd");
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = nowCalendar.get(Calendar.YEAR);
        int nowMonth = nowCalendar.get(Calendar.MONTH);
        int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(year);
        int registYear = selectCalendar.get(Calendar.YEAR);
        int registMonth = selectCalendar.get(Calendar.MONTH);
        int registDay = selectCalendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.d(nowYear + "-" + nowMonth + "--" + registYear + "-" + registMonth);
        String str = "";
        if (nowYear > registYear) {
            // Months left in the registration year, plus whole years in between, plus months
            // passed this year. Example: registered in March two years before a June reading gives
            // m = 1 * 12 + 5 + (12 - 2) = 27.
            int m = (nowYear - registYear - 1) * 12 + nowMonth + (12 - registMonth);
            LogUtil.d(String.valueOf(DataUtil.divide(m, 12, 1)) + "----");
            str = str + String.valueOf(DataUtil.divide(m, 12, 1));
        }
        // Same year with a later month uses the plain month gap, e.g. 4 months gives
        // DataUtil.divide(4, 12, 1).
        if (nowYear == registYear && nowMonth > registMonth) {
            str = str + String.valueOf(DataUtil.divide(nowMonth - registMonth, 12, 1));
        }

        if (StringUtils.isBlank(str)) return "0";
        return str;


    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public ClientLicenseInfos getClient_license_infos() {
        return client_license_infos;
    }

    public void setClient_license_infos(ClientLicenseInfos client_license_infos) {
        this.client_license_infos = client_license_infos;
    }

    public List<ShopFollowBusinessSettingItem> getShop_follow_businesses() {
        return shop_follow_businesses;
    }

    public void setShop_follow_businesses(List<ShopFollowBusinessSettingItem> shop_follow_businesses) {
        this.shop_follow_businesses = shop_follow_businesses;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public Created getMileage_time() {
        return mileage_time;
    }

    public void setMileage_time(Created mileage_time) {
        this.mileage_time = mileage_time;
    }

    public ShopFollowBusinessSettingItem getSuitableShopFollowBusiness() {
        return suitableShopFollowBusiness;
    }

    public void setSuitableShopFollowBusiness(ShopFollowBusinessSettingItem suitableShopFollowBusiness) {
        this.suitableShopFollowBusiness = suitableShopFollowBusiness;
    }

    /**
     * Whether the car's row shows its operation buttons (screen state only).
     */
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
