/*
 * Holds one statistics record: a few scalar fields plus four nested groups of int counts and float
 * amounts (UserData, BusinessData, ServiceData, HomeBusinessData). Each group is held by reference
 * and stays null until its setter runs. Every class here is a plain holder: accessors read or
 * overwrite one field with no checks, and nothing derives totals from their parts or cross-checks
 * them. The groups are non-static inner classes, so each instance carries a hidden link to a
 * DataRecord and must be created through one. The toString methods chain, so printing a record
 * also prints every group that is set.
 */
package com.elmerio.xichelapp.entity;

/**
 * 统计数据
 */
public class DataRecord {
    /**
     * Starts null; toString wraps it in single quotes, so an unset id prints as _id='null'.
     */
    private String _id;
    /**
     * Plain int code taken as given with no range check; a record whose setter never ran reads 0,
     * the same as an explicit 0.
     */
    private int type;
    /**
     * Same rules as type; nothing in this class links it to period_index, so the two can disagree.
     */
    private int period_type;
    /**
     * A float keeps about seven significant digits: setting 123456.78 stores the nearest float,
     * 123456.78125, which still prints back as 123456.78.
     */
    private float mimi_index; //米米指数
    /**
     * Null until set; toString prints it quoted, like _id.
     */
    private String period_index; //时间索引
    /**
     * Inner-class instance: code outside DataRecord must build one as record.new UserData(); a
     * null value prints as user_data=null.
     */
    private UserData user_data; //用户数据
    private BusinessData business_data; //店铺收益数据
    private ServiceData service_data; //米管家佣金(推广人佣金)

    /**
     * Like the other three groups, null until setHome_business_data is called, and printed through
     * HomeBusinessData.toString once set.
     */
    private HomeBusinessData home_business_data;// 家庭记账

    /**
     * Builds the text by string concatenation, which turns a null reference into the word null and
     * calls toString on each group that is set. The groups print only their own fields, never the
     * outer record, so the output cannot loop. A fresh DataRecord prints DataRecord{_id='null',
     * type=0, period_type=0, mimi_index=0.0, period_index='null', user_data=null,
     * business_data=null, service_data=null, home_business_data=null}.
     */
    @Override
    public String toString() {
        return "DataRecord{" +
                "_id='" + _id + '\'' +
                ", type=" + type +
                ", period_type=" + period_type +
                ", mimi_index=" + mimi_index +
                ", period_index='" + period_index + '\'' +
                ", user_data=" + user_data +
                ", business_data=" + business_data +
                ", service_data=" + service_data +
                ", home_business_data=" + home_business_data +
                '}';
    }

    /**
     * Non-static inner class of counters, all ints. Every field starts at 0, so an unset counter
     * reads the same as a counted zero. Each instance keeps a hidden reference to the DataRecord
     * it was created from.
     */
    public class UserData{
        private int active_user_cnt;// 本期用户
        private int card_user_cnt;//本期会员数量
        private int lost_user_cnt;//流失会员数量
        private int today_enter_cnt;//今日进店数量
        private int yesterday_enter_cnt;//昨日进店数量
        /**
         * Stored as int, so any average put here carries no fractional part; passing a computed
         * 7.6 needs an explicit cast, which truncates it to 7.
         */
        private int average_enter_cnt;
        private int add_user_cnt;// 新增用户
        private int enter_autos_cnt;// 入场车次
        private int new_card_user_cnt;// 新增办卡会员数
        private int new_card_cnt; //新增办卡张数

        /**
         * Prints every counter in field order; an instance whose setters never ran prints all ten
         * values as 0.
         */
        @Override
        public String toString() {
            return "UserData{" +
                    "active_user_cnt=" + active_user_cnt +
                    ", card_user_cnt=" + card_user_cnt +
                    ", lost_user_cnt=" + lost_user_cnt +
                    ", today_enter_cnt=" + today_enter_cnt +
                    ", yesterday_enter_cnt=" + yesterday_enter_cnt +
                    ", average_enter_cnt=" + average_enter_cnt +
                    ", add_user_cnt=" + add_user_cnt +
                    ", enter_autos_cnt=" + enter_autos_cnt +
                    ", new_card_user_cnt=" + new_card_user_cnt +
                    ", new_card_cnt=" + new_card_cnt +
                    '}';
        }

        /**
         * Each getter and setter pair in this class reads or overwrites one counter as given.
         * Negative values, and values that disagree with other counters, pass straight through.
         */
        public int getActive_user_cnt() {
            return active_user_cnt;
        }

        public void setActive_user_cnt(int active_user_cnt) {
            this.active_user_cnt = active_user_cnt;
        }

        public int getCard_user_cnt() {
            return card_user_cnt;
        }

        public void setCard_user_cnt(int card_user_cnt) {
            this.card_user_cnt = card_user_cnt;
        }

        public int getLost_user_cnt() {
            return lost_user_cnt;
        }

        public void setLost_user_cnt(int lost_user_cnt) {
            this.lost_user_cnt = lost_user_cnt;
        }

        public int getToday_enter_cnt() {
            return today_enter_cnt;
        }

        public void setToday_enter_cnt(int today_enter_cnt) {
            this.today_enter_cnt = today_enter_cnt;
        }

        public int getYesterday_enter_cnt() {
            return yesterday_enter_cnt;
        }

        public void setYesterday_enter_cnt(int yesterday_enter_cnt) {
            this.yesterday_enter_cnt = yesterday_enter_cnt;
        }

        public int getAverage_enter_cnt() {
            return average_enter_cnt;
        }

        public void setAverage_enter_cnt(int average_enter_cnt) {
            this.average_enter_cnt = average_enter_cnt;
        }

        public int getAdd_user_cnt() {
            return add_user_cnt;
        }

        public void setAdd_user_cnt(int add_user_cnt) {
            this.add_user_cnt = add_user_cnt;
        }

        public int getEnter_autos_cnt() {
            return enter_autos_cnt;
        }

        public void setEnter_autos_cnt(int enter_autos_cnt) {
            this.enter_autos_cnt = enter_autos_cnt;
        }

        public int getNew_card_user_cnt() {
            return new_card_user_cnt;
        }

        public void setNew_card_user_cnt(int new_card_user_cnt) {
            this.new_card_user_cnt = new_card_user_cnt;
        }

        public int getNew_card_cnt() {
            return new_card_cnt;
        }

        public void setNew_card_cnt(int new_card_cnt) {
            this.new_card_cnt = new_card_cnt;
        }
    }
    /**
     * Non-static inner class of shop figures, laid out mostly in pairs: an int count followed by a
     * float amount with the same trailing comment, for example service_cnt with service_sum. The
     * two halves are set separately, so nothing keeps a count and its amount in step.
     */
    public class BusinessData{
        private int card_cnt; //新增会员卡数量
        /**
         * Like every float amount in this file, this is exact only to about seven significant
         * digits. From 16777216 upward not every whole number fits, so setting 16777217 stores
         * 16777216.
         */
        private float card_total_sum; //会员卡充值
        private int rechange_card_cnt; //重新办卡
        private float rechange_card_sum; //重新办卡
        private int recharge_card_pay_cnt; //会员卡支付
        private float recharge_card_pay_sum; //会员卡支付
        private int cash_cnt; //现金支付
        private float cash_sum; //现金支付
        private int promotion_cost_cnt; //推广费用
        private float promotion_cost_sum; //推广费用
        private int open_order_cnt; //开瓶收益
        private float open_order_sum; //开瓶费用
        private int service_cnt; //服务收益
        private float service_sum; //服务收益
        private int award_cnt; //奖励收益
        private float award_sum; //奖励收益
        /**
         * This pair is set like any other; it is not computed here from the other counts or
         * amounts.
         */
        private int total_income_cnt; //总收入
        private float total_income_sum; //总收入
        /**
         * The only amount in this group with no count beside it; it too is only stored, never
         * derived.
         */
        private float all_sum; //总收益

        /**
         * Float fields print through Float.toString: 0 shows as 0.0 and 12.5 as 12.5. Amounts of
         * 10000000 or more switch to exponent form, so 12345678 prints as 1.2345678E7.
         */
        @Override
        public String toString() {
            return "BusinessData{" +
                    "card_cnt=" + card_cnt +
                    ", card_total_sum=" + card_total_sum +
                    ", rechange_card_cnt=" + rechange_card_cnt +
                    ", rechange_card_sum=" + rechange_card_sum +
                    ", recharge_card_pay_cnt=" + recharge_card_pay_cnt +
                    ", recharge_card_pay_sum=" + recharge_card_pay_sum +
                    ", cash_cnt=" + cash_cnt +
                    ", cash_sum=" + cash_sum +
                    ", promotion_cost_cnt=" + promotion_cost_cnt +
                    ", promotion_cost_sum=" + promotion_cost_sum +
                    ", open_order_cnt=" + open_order_cnt +
                    ", open_order_sum=" + open_order_sum +
                    ", service_cnt=" + service_cnt +
                    ", service_sum=" + service_sum +
                    ", award_cnt=" + award_cnt +
                    ", award_sum=" + award_sum +
                    ", total_income_cnt=" + total_income_cnt +
                    ", total_income_sum=" + total_income_sum +
                    ", all_sum=" + all_sum +
                    '}';
        }

        /**
         * Accessors below copy values in and out unchanged; the float setters accept negatives and
         * NaN as well.
         */
        public int getCard_cnt() {
            return card_cnt;
        }

        public void setCard_cnt(int card_cnt) {
            this.card_cnt = card_cnt;
        }

        public float getCard_total_sum() {
            return card_total_sum;
        }

        public void setCard_total_sum(float card_total_sum) {
            this.card_total_sum = card_total_sum;
        }

        public int getRechange_card_cnt() {
            return rechange_card_cnt;
        }

        public void setRechange_card_cnt(int rechange_card_cnt) {
            this.rechange_card_cnt = rechange_card_cnt;
        }

        public float getRechange_card_sum() {
            return rechange_card_sum;
        }

        public void setRechange_card_sum(float rechange_card_sum) {
            this.rechange_card_sum = rechange_card_sum;
        }

        public int getRecharge_card_pay_cnt() {
            return recharge_card_pay_cnt;
        }

        public void setRecharge_card_pay_cnt(int recharge_card_pay_cnt) {
            this.recharge_card_pay_cnt = recharge_card_pay_cnt;
        }

        public float getRecharge_card_pay_sum() {
            return recharge_card_pay_sum;
        }

        public void setRecharge_card_pay_sum(float recharge_card_pay_sum) {
            this.recharge_card_pay_sum = recharge_card_pay_sum;
        }

        public int getCash_cnt() {
            return cash_cnt;
        }

        public void setCash_cnt(int cash_cnt) {
            this.cash_cnt = cash_cnt;
        }

        public float getCash_sum() {
            return cash_sum;
        }

        public void setCash_sum(float cash_sum) {
            this.cash_sum = cash_sum;
        }

        public int getPromotion_cost_cnt() {
            return promotion_cost_cnt;
        }

        public void setPromotion_cost_cnt(int promotion_cost_cnt) {
            this.promotion_cost_cnt = promotion_cost_cnt;
        }

        public float getPromotion_cost_sum() {
            return promotion_cost_sum;
        }

        public void setPromotion_cost_sum(float promotion_cost_sum) {
            this.promotion_cost_sum = promotion_cost_sum;
        }

        public int getOpen_order_cnt() {
            return open_order_cnt;
        }

        public void setOpen_order_cnt(int open_order_cnt) {
            this.open_order_cnt = open_order_cnt;
        }

        public float getOpen_order_sum() {
            return open_order_sum;
        }

        public void setOpen_order_sum(float open_order_sum) {
            this.open_order_sum = open_order_sum;
        }

        public int getService_cnt() {
            return service_cnt;
        }

        public void setService_cnt(int service_cnt) {
            this.service_cnt = service_cnt;
        }

        public float getService_sum() {
            return service_sum;
        }

        public void setService_sum(float service_sum) {
            this.service_sum = service_sum;
        }

        public int getAward_cnt() {
            return award_cnt;
        }

        public void setAward_cnt(int award_cnt) {
            this.award_cnt = award_cnt;
        }

        public float getAward_sum() {
            return award_sum;
        }

        public void setAward_sum(float award_sum) {
            this.award_sum = award_sum;
        }

        public int getTotal_income_cnt() {
            return total_income_cnt;
        }

        public void setTotal_income_cnt(int total_income_cnt) {
            this.total_income_cnt = total_income_cnt;
        }

        public float getTotal_income_sum() {
            return total_income_sum;
        }

        public void setTotal_income_sum(float total_income_sum) {
            this.total_income_sum = total_income_sum;
        }

        public float getAll_sum() {
            return all_sum;
        }

        public void setAll_sum(float all_sum) {
            this.all_sum = all_sum;
        }
    }
    /**
     * Non-static inner class of commission figures. It holds one stand-alone total, then an int
     * order count paired with a float commission amount for each kind, ending with an award pair.
     * All fields start at 0 and are set one by one.
     */
    public class ServiceData{
        /**
         * Not computed from the per-kind amounts below; a caller that sets the parts must also set
         * this total if the two are to match.
         */
        private float total_commission_sum; //本期佣金收益总额
        private int insurance_order_cnt; // 保险
        private float insurance_commission_sum;//保险
        private int violation_order_cnt; //违章
        private float violation_commission_sum;// 违章
        private int install_order_cnt; // 安装
        private float install_commission_sum; // 安装
        private int claim_order_cnt; // 索赔
        private float claim_commission_sum; // 索赔
        private int other_order_cnt; // 其他
        private float other_commission_sum; // 其他
        /**
         * Separate from BusinessData.award_cnt even though the names match; setting one leaves the
         * other untouched.
         */
        private int award_cnt; //奖励
        private float award_commission_sum; //奖励佣金

        @Override
        public String toString() {
            return "ServiceData{" +
                    "total_commission_sum=" + total_commission_sum +
                    ", insurance_order_cnt=" + insurance_order_cnt +
                    ", insurance_commission_sum=" + insurance_commission_sum +
                    ", violation_order_cnt=" + violation_order_cnt +
                    ", violation_commission_sum=" + violation_commission_sum +
                    ", install_order_cnt=" + install_order_cnt +
                    ", install_commission_sum=" + install_commission_sum +
                    ", claim_order_cnt=" + claim_order_cnt +
                    ", claim_commission_sum=" + claim_commission_sum +
                    ", other_order_cnt=" + other_order_cnt +
                    ", other_commission_sum=" + other_commission_sum +
                    ", award_cnt=" + award_cnt +
                    ", award_commission_sum=" + award_commission_sum +
                    '}';
        }

        public float getTotal_commission_sum() {
            return total_commission_sum;
        }

        public void setTotal_commission_sum(float total_commission_sum) {
            this.total_commission_sum = total_commission_sum;
        }

        public int getInsurance_order_cnt() {
            return insurance_order_cnt;
        }

        public void setInsurance_order_cnt(int insurance_order_cnt) {
            this.insurance_order_cnt = insurance_order_cnt;
        }

        public float getInsurance_commission_sum() {
            return insurance_commission_sum;
        }

        public void setInsurance_commission_sum(float insurance_commission_sum) {
            this.insurance_commission_sum = insurance_commission_sum;
        }

        public int getViolation_order_cnt() {
            return violation_order_cnt;
        }

        public void setViolation_order_cnt(int violation_order_cnt) {
            this.violation_order_cnt = violation_order_cnt;
        }

        public float getViolation_commission_sum() {
            return violation_commission_sum;
        }

        public void setViolation_commission_sum(float violation_commission_sum) {
            this.violation_commission_sum = violation_commission_sum;
        }

        public int getInstall_order_cnt() {
            return install_order_cnt;
        }

        public void setInstall_order_cnt(int install_order_cnt) {
            this.install_order_cnt = install_order_cnt;
        }

        public float getInstall_commission_sum() {
            return install_commission_sum;
        }

        public void setInstall_commission_sum(float install_commission_sum) {
            this.install_commission_sum = install_commission_sum;
        }

        public int getClaim_order_cnt() {
            return claim_order_cnt;
        }

        public void setClaim_order_cnt(int claim_order_cnt) {
            this.claim_order_cnt = claim_order_cnt;
        }

        public float getClaim_commission_sum() {
            return claim_commission_sum;
        }

        public void setClaim_commission_sum(float claim_commission_sum) {
            this.claim_commission_sum = claim_commission_sum;
        }

        public int getOther_order_cnt() {
            return other_order_cnt;
        }

        public void setOther_order_cnt(int other_order_cnt) {
            this.other_order_cnt = other_order_cnt;
        }

        public float getOther_commission_sum() {
            return other_commission_sum;
        }

        public void setOther_commission_sum(float other_commission_sum) {
            this.other_commission_sum = other_commission_sum;
        }

        public int getAward_cnt() {
            return award_cnt;
        }

        public void setAward_cnt(int award_cnt) {
            this.award_cnt = award_cnt;
        }

        public float getAward_commission_sum() {
            return award_commission_sum;
        }

        public void setAward_commission_sum(float award_commission_sum) {
            this.award_commission_sum = award_commission_sum;
        }
    }
    /**
     * Non-static inner class of bookkeeping totals: income and expense count/amount pairs, a
     * profit amount, then a count/amount pair for each business kind. All fields except
     * opening_order_cnt are primitives that start at 0.
     */
    public class HomeBusinessData{
        private int total_income_cnt; //总收入单数
        private float total_income_sum; //总收入金额
        private int total_expense_cnt; //支出单数
        private float total_expense_sum; //支出金额
        /**
         * Stored as given, not worked out from income and expense. With total_income_sum 500 and
         * total_expense_sum 120, this still reads 0 until a setter puts 380 in it.
         */
        private float total_profit_sum; //总利润金额
        private int washing_business_cnt; //洗车业务单数
        private float washing_business_sum; //洗车业务金额
        private int cash_cnt; //现金收款单数
        private float cash_sum; //现金收款金额
        private int washing_beauty_order_cnt; //洗车美容订单单数
        private float washing_beauty_order_sum; //洗车美容订单金额
        private int repaire_order_cnt; //维修保养订单单数
        private float repaire_order_sum; //维修保养订单金额
        private int other_all_order_cnt; //其他全部订单单数
        private float other_all_order_sum; //其他全部订单金额
        /**
         * The only boxed field in these groups: it starts null rather than 0, so readers must
         * handle a missing count.
         */
        private Integer opening_order_cnt; //开瓶订单数
        private float opening_order_sum; //开瓶订单金额
        /**
         * A count with no amount paired beside it.
         */
        private int trade_log_cnt; //盘点产出单数


        /**
         * An unset opening_order_cnt prints as opening_order_cnt=null, while every primitive field
         * prints 0 or 0.0.
         */
        @Override
        public String toString() {
            return "HomeBusinessData{" +
                    "total_income_cnt=" + total_income_cnt +
                    ", total_income_sum=" + total_income_sum +
                    ", total_expense_cnt=" + total_expense_cnt +
                    ", total_expense_sum=" + total_expense_sum +
                    ", total_profit_sum=" + total_profit_sum +
                    ", washing_business_cnt=" + washing_business_cnt +
                    ", washing_business_sum=" + washing_business_sum +
                    ", cash_cnt=" + cash_cnt +
                    ", cash_sum=" + cash_sum +
                    ", washing_beauty_order_cnt=" + washing_beauty_order_cnt +
                    ", washing_beauty_order_sum=" + washing_beauty_order_sum +
                    ", repaire_order_cnt=" + repaire_order_cnt +
                    ", repaire_order_sum=" + repaire_order_sum +
                    ", other_all_order_cnt=" + other_all_order_cnt +
                    ", other_all_order_sum=" + other_all_order_sum +
                    ", opening_order_cnt=" + opening_order_cnt +
                    ", opening_order_sum=" + opening_order_sum +
                    ", trade_log_cnt=" + trade_log_cnt +
                    '}';
        }

        /**
         * Returns the boxed value as is; assigning it to an int while it is unset throws
         * NullPointerException during unboxing.
         */
        public Integer getOpening_order_cnt() {
            return opening_order_cnt;
        }

        /**
         * Accepts null as well as a count; an int argument is boxed automatically.
         */
        public void setOpening_order_cnt(Integer opening_order_cnt) {
            this.opening_order_cnt = opening_order_cnt;
        }

        public float getOpening_order_sum() {
            return opening_order_sum;
        }

        public void setOpening_order_sum(float opening_order_sum) {
            this.opening_order_sum = opening_order_sum;
        }

        public int getTotal_income_cnt() {
            return total_income_cnt;
        }

        public void setTotal_income_cnt(int total_income_cnt) {
            this.total_income_cnt = total_income_cnt;
        }

        public float getTotal_income_sum() {
            return total_income_sum;
        }

        public void setTotal_income_sum(float total_income_sum) {
            this.total_income_sum = total_income_sum;
        }

        public int getTotal_expense_cnt() {
            return total_expense_cnt;
        }

        public void setTotal_expense_cnt(int total_expense_cnt) {
            this.total_expense_cnt = total_expense_cnt;
        }

        public float getTotal_expense_sum() {
            return total_expense_sum;
        }

        public void setTotal_expense_sum(float total_expense_sum) {
            this.total_expense_sum = total_expense_sum;
        }

        public float getTotal_profit_sum() {
            return total_profit_sum;
        }

        public void setTotal_profit_sum(float total_profit_sum) {
            this.total_profit_sum = total_profit_sum;
        }

        public int getWashing_business_cnt() {
            return washing_business_cnt;
        }

        public void setWashing_business_cnt(int washing_business_cnt) {
            this.washing_business_cnt = washing_business_cnt;
        }

        public float getWashing_business_sum() {
            return washing_business_sum;
        }

        public void setWashing_business_sum(float washing_business_sum) {
            this.washing_business_sum = washing_business_sum;
        }

        public int getCash_cnt() {
            return cash_cnt;
        }

        public void setCash_cnt(int cash_cnt) {
            this.cash_cnt = cash_cnt;
        }

        public float getCash_sum() {
            return cash_sum;
        }

        public void setCash_sum(float cash_sum) {
            this.cash_sum = cash_sum;
        }

        public int getWashing_beauty_order_cnt() {
            return washing_beauty_order_cnt;
        }

        public void setWashing_beauty_order_cnt(int washing_beauty_order_cnt) {
            this.washing_beauty_order_cnt = washing_beauty_order_cnt;
        }

        public float getWashing_beauty_order_sum() {
            return washing_beauty_order_sum;
        }

        public void setWashing_beauty_order_sum(float washing_beauty_order_sum) {
            this.washing_beauty_order_sum = washing_beauty_order_sum;
        }

        public int getRepaire_order_cnt() {
            return repaire_order_cnt;
        }

        public void setRepaire_order_cnt(int repaire_order_cnt) {
            this.repaire_order_cnt = repaire_order_cnt;
        }

        public float getRepaire_order_sum() {
            return repaire_order_sum;
        }

        public void setRepaire_order_sum(float repaire_order_sum) {
            this.repaire_order_sum = repaire_order_sum;
        }

        public int getOther_all_order_cnt() {
            return other_all_order_cnt;
        }

        public void setOther_all_order_cnt(int other_all_order_cnt) {
            this.other_all_order_cnt = other_all_order_cnt;
        }

        public float getOther_all_order_sum() {
            return other_all_order_sum;
        }

        public void setOther_all_order_sum(float other_all_order_sum) {
            this.other_all_order_sum = other_all_order_sum;
        }

        public int getTrade_log_cnt() {
            return trade_log_cnt;
        }

        public void setTrade_log_cnt(int trade_log_cnt) {
            this.trade_log_cnt = trade_log_cnt;
        }
    }

    /**
     * Top-level accessors follow the same pattern as the groups: plain reads and overwrites with
     * no validation.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPeriod_type() {
        return period_type;
    }

    public void setPeriod_type(int period_type) {
        this.period_type = period_type;
    }

    public float getMimi_index() {
        return mimi_index;
    }

    public void setMimi_index(float mimi_index) {
        this.mimi_index = mimi_index;
    }

    public String getPeriod_index() {
        return period_index;
    }

    public void setPeriod_index(String period_index) {
        this.period_index = period_index;
    }

    /**
     * Returns the stored object itself, not a copy, so changing counters through it changes this
     * record.
     */
    public UserData getUser_data() {
        return user_data;
    }

    /**
     * Accepts null, or a UserData built from any DataRecord; the instance keeps its hidden link to
     * the record that created it, not to this one.
     */
    public void setUser_data(UserData user_data) {
        this.user_data = user_data;
    }

    public BusinessData getBusiness_data() {
        return business_data;
    }

    public void setBusiness_data(BusinessData business_data) {
        this.business_data = business_data;
    }

    public ServiceData getService_data() {
        return service_data;
    }

    public void setService_data(ServiceData service_data) {
        this.service_data = service_data;
    }

    public HomeBusinessData getHome_business_data() {
        return home_business_data;
    }

    public void setHome_business_data(HomeBusinessData home_business_data) {
        this.home_business_data = home_business_data;
    }
}
