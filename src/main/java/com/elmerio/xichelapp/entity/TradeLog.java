/*
 * Holds one sales trade record as a serializable value object: amounts, status and type codes, the
 * linked order, users, card, business and employees, award details, and device and QR identifiers.
 * Beside several object fields sit *_json string fields with similar names, and no method converts
 * between the two forms. Besides accessors, the class keeps a set of deprecated data-access
 * methods whose bodies are empty or return a fixed value. The one live query, searchTradeLogs,
 * ignores the instance's own fields and passes all its arguments to DPUtil.searchTradeLogs, with
 * results delivered only through the GetArryDataCallBack, so any instance can serve as the entry
 * point for a search.
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;

import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.utils.DPUtil;

import java.io.Serializable;
import java.util.ArrayList;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

//销售交易记录实体类
public class TradeLog implements Serializable {
    private String uuid;
    private String name;
    /**
     * trade_type and status are raw int codes that this class never interprets; searchTradeLogs
     * takes its own tradeType and status arguments rather than reading these fields.
     */
    private int trade_type;
    private int status;
    private Order order;
    private int is_online;
    /**
     * Three float amounts; nothing here computes one from the others or checks that they agree, so
     * each must be set explicitly.
     */
    private float trade_sum;
    private float promotion_sum;
    private float pay_sum;
    private User post_user;
    private User trade_user;
    /**
     * created and modified share the Created type and are only stored and printed.
     */
    private Created created;
    private Created modified;
    private String summary;
    private String operator;//操作员
    private String remark;
    private Business shop_business;
    private User_cards user_card;
    private Shop_card shop_card;
    /**
     * The award fields are independent: has_awarded and award_is_delivered are int flags with no
     * link in this class to award_amount, award_trade_log_uuid or award_user_id.
     */
    private int has_awarded;
    private int award_is_delivered;
    private float award_amount;
    private String award_trade_log_uuid;
    private String award_user_id;
    private String qrcode_id;
    private String device_data_id;
    private String device_request_id;
    private String trade_operator;//交易操作员
    private AccountTrade trade_user_online_account;
    private int is_delay_settlement;
    private String source;
    private String order_type;

    private String barcode;
    /**
     * No method fills in time, so it stays 0 until set.
     */
    private long time;

    /**
     * These strings are separate from the object fields above; setting post_user does not update
     * post_user_json, and setting post_user_json does not update post_user, so keeping them in
     * step is up to callers.
     */
    private String post_user_json;
    private String trade_user_json;
    private String business_json;
    private String card_json;
    private String shop_card_json;
    private String trade_user_online_account_json;
    private int business_type;

    private String cash_trade_uuid;
    private UserAuto user_auto;

    /**
     * Typed as ArrayList rather than List, so the setter accepts only that class and the getter
     * returns the stored instance itself.
     */
    private ArrayList<Employees> shop_employees;
    private int is_free_advance;
    private int is_free_password_pay;
    private int is_automatic_pay;
    private int is_ssp_trade;

    /**
     * Explicitly initialised to 0, the same value an int field gets by default; it is not included
     * in toString.
     */
    private int withdraw_apply_type = 0;//售卡详情退款审核审核方式

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The output omits name and withdraw_apply_type; nested objects and shop_employees are printed
     * through their own toString, and null members appear as null.
     */
    @Override
    public String toString() {
        return "TradeLog{" +
                "uuid='" + uuid + '\'' +
                ", trade_type=" + trade_type +
                ", status=" + status +
                ", order=" + order +
                ", is_online=" + is_online +
                ", trade_sum=" + trade_sum +
                ", promotion_sum=" + promotion_sum +
                ", pay_sum=" + pay_sum +
                ", post_user=" + post_user +
                ", trade_user=" + trade_user +
                ", created=" + created +
                ", modified=" + modified +
                ", summary='" + summary + '\'' +
                ", operator='" + operator + '\'' +
                ", remark='" + remark + '\'' +
                ", shop_business=" + shop_business +
                ", user_card=" + user_card +
                ", shop_card=" + shop_card +
                ", has_awarded=" + has_awarded +
                ", award_is_delivered=" + award_is_delivered +
                ", award_amount=" + award_amount +
                ", award_trade_log_uuid='" + award_trade_log_uuid + '\'' +
                ", award_user_id='" + award_user_id + '\'' +
                ", qrcode_id='" + qrcode_id + '\'' +
                ", device_data_id='" + device_data_id + '\'' +
                ", device_request_id='" + device_request_id + '\'' +
                ", trade_operator='" + trade_operator + '\'' +
                ", trade_user_online_account=" + trade_user_online_account +
                ", is_delay_settlement=" + is_delay_settlement +
                ", source='" + source + '\'' +
                ", order_type='" + order_type + '\'' +
                ", barcode='" + barcode + '\'' +
                ", time=" + time +
                ", post_user_json='" + post_user_json + '\'' +
                ", trade_user_json='" + trade_user_json + '\'' +
                ", business_json='" + business_json + '\'' +
                ", card_json='" + card_json + '\'' +
                ", shop_card_json='" + shop_card_json + '\'' +
                ", trade_user_online_account_json='" + trade_user_online_account_json + '\'' +
                ", business_type=" + business_type +
                ", cash_trade_uuid='" + cash_trade_uuid + '\'' +
                ", user_auto=" + user_auto +
                ", shop_employees=" + shop_employees +
                ", is_free_advance=" + is_free_advance +
                ", is_free_password_pay=" + is_free_password_pay +
                ", is_automatic_pay=" + is_automatic_pay +
                ", is_ssp_trade=" + is_ssp_trade +
                '}';
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public int getIs_delay_settlement() {
        return is_delay_settlement;
    }

    public void setIs_delay_settlement(int is_delay_settlement) {
        this.is_delay_settlement = is_delay_settlement;
    }

    public String getCash_trade_uuid() {
        return cash_trade_uuid;
    }

    public void setCash_trade_uuid(String cash_trade_uuid) {
        this.cash_trade_uuid = cash_trade_uuid;
    }

    public AccountTrade getTrade_user_online_account() {
        return trade_user_online_account;
    }

    public void setTrade_user_online_account(AccountTrade trade_user_online_account) {
        this.trade_user_online_account = trade_user_online_account;
    }

    public String getTrade_user_online_account_json() {
        return trade_user_online_account_json;
    }

    public void setTrade_user_online_account_json(String trade_user_online_account_json) {
        this.trade_user_online_account_json = trade_user_online_account_json;
    }

    public String getTrade_operator() {
        return trade_operator;
    }

    public void setTrade_operator(String trade_operator) {
        this.trade_operator = trade_operator;
    }

    public String getQrcode_id() {
        return qrcode_id;
    }

    public void setQrcode_id(String qrcode_id) {
        this.qrcode_id = qrcode_id;
    }

    public String getDevice_data_id() {
        return device_data_id;
    }

    public void setDevice_data_id(String device_data_id) {
        this.device_data_id = device_data_id;
    }

    public String getDevice_request_id() {
        return device_request_id;
    }

    public void setDevice_request_id(String device_request_id) {
        this.device_request_id = device_request_id;
    }

    public String getAward_user_id() {
        return award_user_id;
    }

    public void setAward_user_id(String award_user_id) {
        this.award_user_id = award_user_id;
    }

    public String getAward_trade_log_uuid() {
        return award_trade_log_uuid;
    }

    public void setAward_trade_log_uuid(String award_trade_log_uuid) {
        this.award_trade_log_uuid = award_trade_log_uuid;
    }

    public Shop_card getShop_card() {
        return shop_card;
    }

    public void setShop_card(Shop_card shop_card) {
        this.shop_card = shop_card;
    }

    public int getHas_awarded() {
        return has_awarded;
    }

    public void setHas_awarded(int has_awarded) {
        this.has_awarded = has_awarded;
    }

    public int getAward_is_delivered() {
        return award_is_delivered;
    }

    public void setAward_is_delivered(int award_is_delivered) {
        this.award_is_delivered = award_is_delivered;
    }

    public float getAward_amount() {
        return award_amount;
    }

    public void setAward_amount(float award_amount) {
        this.award_amount = award_amount;
    }

    public String getShop_card_json() {
        return shop_card_json;
    }

    public void setShop_card_json(String shop_card_json) {
        this.shop_card_json = shop_card_json;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPost_user_json() {
        return post_user_json;
    }

    public void setPost_user_json(String post_user_json) {
        this.post_user_json = post_user_json;
    }

    public String getTrade_user_json() {
        return trade_user_json;
    }

    public void setTrade_user_json(String trade_user_json) {
        this.trade_user_json = trade_user_json;
    }

    public String getBusiness_json() {
        return business_json;
    }

    public void setBusiness_json(String business_json) {
        this.business_json = business_json;
    }

    public String getCard_json() {
        return card_json;
    }

    public void setCard_json(String card_json) {
        this.card_json = card_json;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public User_cards getUser_card() {
        return user_card;
    }

    public void setUser_card(User_cards user_card) {
        this.user_card = user_card;
    }

    public Business getShop_business() {
        return shop_business;
    }

    public void setShop_business(Business shop_business) {
        this.shop_business = shop_business;
    }

    public float getPromotion_sum() {
        return promotion_sum;
    }

    public void setPromotion_sum(float promotion_sum) {
        this.promotion_sum = promotion_sum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public User getPost_user() {
        return post_user;
    }

    public void setPost_user(User post_user) {
        this.post_user = post_user;
    }

    public User getTrade_user() {
        return trade_user;
    }

    public void setTrade_user(User trade_user) {
        this.trade_user = trade_user;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public UserAuto getUser_auto() {
        return user_auto;
    }

    public void setUser_auto(UserAuto user_auto) {
        this.user_auto = user_auto;
    }

    public ArrayList<Employees> getShop_employees() {
        return shop_employees;
    }

    public void setShop_employees(ArrayList<Employees> shop_employees) {
        this.shop_employees = shop_employees;
    }

    public int getIs_free_advance() {
        return is_free_advance;
    }

    public void setIs_free_advance(int is_free_advance) {
        this.is_free_advance = is_free_advance;
    }

    public int getIs_free_password_pay() {
        return is_free_password_pay;
    }

    public void setIs_free_password_pay(int is_free_password_pay) {
        this.is_free_password_pay = is_free_password_pay;
    }

    public int getIs_automatic_pay() {
        return is_automatic_pay;
    }

    public void setIs_automatic_pay(int is_automatic_pay) {
        this.is_automatic_pay = is_automatic_pay;
    }

    public int getIs_ssp_trade() {
        return is_ssp_trade;
    }

    public void setIs_ssp_trade(int is_ssp_trade) {
        this.is_ssp_trade = is_ssp_trade;
    }

    public float getPay_sum() {
        return pay_sum;
    }

    /**
     * Unlike the other setters, which return void, this one returns the instance so it can start a
     * chain, as in new TradeLog().setPay_sum(12.5f).getPay_sum() yielding 12.5; the chain can only
     * go on through getters, because every remaining setter returns nothing.
     */
    public TradeLog setPay_sum(float pay_sum) {
        this.pay_sum = pay_sum;
        return this;
    }

    public int getWithdraw_apply_type() {
        return withdraw_apply_type;
    }

    public void setWithdraw_apply_type(int withdraw_apply_type) {
        this.withdraw_apply_type = withdraw_apply_type;
    }

    /**
     * Empty body: neither argument is read and nothing is stored.
     */
    @Deprecated
    public void save(TradeLog tradeLog, boolean isEdit) {
    }

    /**
     * Empty body: callBack is never invoked, so a caller waiting on it receives nothing.
     */
    @Deprecated
    public void getBalanceRechargeTradeLog(int pageIndex, int pageSize, GetArryDataCallBack callBack) {
    }

    //查询交易记录，交给DPUtil处理
    public void searchTradeLogs(Context context, int tradeType, int status, int isOnline, int pageIndex, int pageSize,
            long startTime, long endTime, String keyword, int businessType, int isDelaySettlement,
            String operatorId, String userId, GetArryDataCallBack callBack) {
        // All fourteen arguments are passed on unchanged and in the same order; no defaults are
        // applied and no checks on pageIndex, pageSize or the startTime to endTime window happen
        // here, and the result arrives only through callBack.
        DPUtil.searchTradeLogs(context, tradeType, status, isOnline, pageIndex, pageSize, startTime, endTime, keyword,
                businessType, isDelaySettlement, operatorId, userId, callBack);
    }

    /**
     * Empty body: callBack is never called.
     */
    @Deprecated
    public void getOnLineTradeLog(int pageIndex, int pageSize, GetArryDataCallBack callBack) {
    }

    /**
     * Empty body: nothing is removed for the given uuid.
     */
    @Deprecated
    public void deleteByUUid(String uuid) {
    }

    /**
     * Deprecated: trade logs are no longer kept locally, so there is nothing to mark refunded.
     * Returns true.
     */
    @Deprecated
    public boolean refund(TradeLog tradeLog) {
        // The argument is never read, so even a null tradeLog yields true and a caller that
        // branches on the result always takes the success path.
        return true;
    }

    /**
     * Deprecated: trade logs are no longer kept locally, so there is nothing to update. Returns
     * true.
     */
    @Deprecated
    public boolean update(TradeLog tradeLog) {
        // Constant result regardless of input, including a null tradeLog.
        return true;
    }

    /**
     * Empty body: uuid and award are ignored.
     */
    @Deprecated
    public void updateAward(String uuid, String award) {
    }

    /**
     * Empty body: from and count are ignored and callBack is never called.
     */
    @Deprecated
    public void getTradeLogs(int from, int count, GetArryDataCallBack callBack) {
    }

    /**
     * Empty body; this overload is the only place the class uses OnObjectCallBack, and that
     * callback is never called.
     */
    @Deprecated
    public void getTradeLogs(int from, int count, long startTime, long endTime, int type, OnObjectCallBack callBack) {
    }

    /**
     * Empty body: no count is computed and callBack gets nothing.
     */
    @Deprecated
    public void searchTradeLogCount(int type, int businessType, long startTime, long endTime, String keyword,
            GetArryDataCallBack callBack) {
    }

    /**
     * Empty body: the skip and limit page is never fetched and callBack is not called.
     */
    @Deprecated
    public void searchTradeLogPage(int skip, int limit, int type, int businessType, long startTime, long endTime,
            String keyword, GetArryDataCallBack callBack) {
    }

    /**
     * Deprecated stub that always returns null: trade logs are no longer kept locally.
     */
    @Deprecated
    public TradeLog getTradeLogByUuid(String uuid) {
        // The result is null for every uuid, so callers must null-check it before dereferencing.
        return null;
    }
}
