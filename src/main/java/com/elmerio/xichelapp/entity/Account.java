/*
 * Holds one row of account statistics: string keys for unit, index, remark and time, plus paired
 * counts and float totals for trades, recharges, consumption, withdrawals, income, costs, refunds,
 * awards, cards, commissions and cash trades. add merges two rows into a new one by summing every
 * numeric field and keeping the first row's keys, so rows can be folded together one pair at a
 * time. getCashTrade and getRechargeIncome each read two rows, pick a formula by comparing a
 * timestamp with a fixed cutoff parsed through DateUtil, and combine the two per-row figures
 * through DataUtil. There is only the default constructor, so every number starts at zero and
 * every string at null.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * unit, index and index_remark, together with time, are the only non-numeric fields; add
     * copies them from its first argument instead of combining them.
     */
    private String unit;
    private String index;
    private String index_remark;

    private int actived_physical_card_cnt;      //激活的绑定卡数量
    private int user_card_cnt;                  //用户绑卡数量
    private float user_card_balance;            //用户绑卡余额

    private int users_cnt;
    private float frozen_balance;               //冻结金额
    private int award_cnt;                      //发放奖励数
    private float total_award;                  //累计发放奖励金额

    private String time;
    private int trade_cnt;                      //交易数
    private float total_trade;                  //交易总金额
    private int recharge_cnt;                   //充值次数
    /**
     * Subtracted in the earlier-branch formula of getCashTrade, and the starting value of the
     * earlier-branch formula of getRechargeIncome.
     */
    private float total_recharge;               //充值金额
    private int consume_cnt;                    //消费次数
    private float total_consume;                //消费金额
    private int withdraw_cnt;                   //提现次数
    private float total_withdraw;               //提现金额

    private float balance;                      //总资金
    private int income_cnt;                     //净收益次数
    /**
     * Read by both derived figures: in the earlier branch it enters getCashTrade but not
     * getRechargeIncome, and in the later branch the reverse.
     */
    private float total_income;                 //净收益
    private int operating_cost_cnt;             //运营成本次数
    /**
     * Added in getCashTrade's earlier formula but subtracted in getRechargeIncome's earlier
     * formula; neither later formula reads it.
     */
    private float total_operating_cost;         //运营成本

    private int award_trade_cnt;                //奖励交易次数
    private int new_user_cnt;                   //新用户数量
    private int refund_cnt;                     //退款笔数
    private float total_refund;                 //退款金额

    private float total_commision;              //佣金金额
    private int commision_cnt;                  //佣金次数

    private int cash_trade_cnt;
    /**
     * Only the later-branch formulas read it: getCashTrade takes its absolute value, and
     * getRechargeIncome combines it with total_income through DataUtil.
     */
    private float total_cash_trade;

    /**
     * Declared float, although its partner counts elsewhere are int, so add sums it in float
     * arithmetic and toString prints it with a decimal point, for example 3.0 rather than 3.
     */
    private float dues_commision_cnt;
    private float dues_commision;

    private int nudeducted_cnt;
    private float nudeducted;

    /**
     * Prints every field, but in its own order (time first, commission and cash-trade fields last)
     * rather than the declaration order.
     */
    @Override
    public String toString() {
        return "Account{" +
                "time='" + time + '\'' +
                ", unit='" + unit + '\'' +
                ", index='" + index + '\'' +
                ", index_remark='" + index_remark + '\'' +
                ", trade_cnt=" + trade_cnt +
                ", total_trade=" + total_trade +
                ", recharge_cnt=" + recharge_cnt +
                ", total_recharge=" + total_recharge +
                ", consume_cnt=" + consume_cnt +
                ", total_consume=" + total_consume +
                ", withdraw_cnt=" + withdraw_cnt +
                ", total_withdraw=" + total_withdraw +
                ", balance=" + balance +
                ", income_cnt=" + income_cnt +
                ", total_income=" + total_income +
                ", operating_cost_cnt=" + operating_cost_cnt +
                ", total_operating_cost=" + total_operating_cost +

                ", award_trade_cnt=" + award_trade_cnt +
                ", new_user_cnt=" + new_user_cnt +
                ", refund_cnt=" + refund_cnt +
                ", total_refund=" + total_refund +
                ", frozen_balance=" + frozen_balance +
                ", award_cnt=" + award_cnt +
                ", total_award=" + total_award +

                ", actived_physical_card_cnt=" + actived_physical_card_cnt +
                ", user_card_cnt=" + user_card_cnt +
                ", user_card_balance=" + user_card_balance +
                ", users_cnt=" + users_cnt +

                ", total_commision=" + total_commision +
                ", commision_cnt=" + commision_cnt +
                ", total_cash_trade=" + total_cash_trade +
                ", cash_trade_cnt=" + cash_trade_cnt +
                ", dues_commision=" + dues_commision +
                ", dues_commision_cnt=" + dues_commision_cnt +
                ", nudeducted=" + nudeducted +
                ", nudeducted_cnt=" + nudeducted_cnt +
                '}';
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex_remark() {
        return index_remark;
    }

    public void setIndex_remark(String index_remark) {
        this.index_remark = index_remark;
    }

    public int getActived_physical_card_cnt() {
        return actived_physical_card_cnt;
    }

    public void setActived_physical_card_cnt(int actived_physical_card_cnt) {
        this.actived_physical_card_cnt = actived_physical_card_cnt;
    }

    public int getUser_card_cnt() {
        return user_card_cnt;
    }

    public void setUser_card_cnt(int user_card_cnt) {
        this.user_card_cnt = user_card_cnt;
    }

    public float getUser_card_balance() {
        return user_card_balance;
    }

    public void setUser_card_balance(float user_card_balance) {
        this.user_card_balance = user_card_balance;
    }

    public int getUsers_cnt() {
        return users_cnt;
    }

    public void setUsers_cnt(int users_cnt) {
        this.users_cnt = users_cnt;
    }

    public float getFrozen_balance() {
        return frozen_balance;
    }

    public void setFrozen_balance(float frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public int getAward_cnt() {
        return award_cnt;
    }

    public void setAward_cnt(int award_cnt) {
        this.award_cnt = award_cnt;
    }

    public float getTotal_award() {
        return total_award;
    }

    public void setTotal_award(float total_award) {
        this.total_award = total_award;
    }

    public int getAward_trade_cnt() {
        return award_trade_cnt;
    }

    public void setAward_trade_cnt(int award_trade_cnt) {
        this.award_trade_cnt = award_trade_cnt;
    }

    public int getNew_user_cnt() {
        return new_user_cnt;
    }

    public void setNew_user_cnt(int new_user_cnt) {
        this.new_user_cnt = new_user_cnt;
    }

    public int getRefund_cnt() {
        return refund_cnt;
    }

    public void setRefund_cnt(int refund_cnt) {
        this.refund_cnt = refund_cnt;
    }

    public float getTotal_refund() {
        return total_refund;
    }

    public void setTotal_refund(float total_refund) {
        this.total_refund = total_refund;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTrade_cnt() {
        return trade_cnt;
    }

    public void setTrade_cnt(int trade_cnt) {
        this.trade_cnt = trade_cnt;
    }

    public float getTotal_trade() {
        return total_trade;
    }

    public void setTotal_trade(float total_trade) {
        this.total_trade = total_trade;
    }

    public int getRecharge_cnt() {
        return recharge_cnt;
    }

    public void setRecharge_cnt(int recharge_cnt) {
        this.recharge_cnt = recharge_cnt;
    }

    public float getTotal_recharge() {
        return total_recharge;
    }

    public void setTotal_recharge(float total_recharge) {
        this.total_recharge = total_recharge;
    }

    public int getConsume_cnt() {
        return consume_cnt;
    }

    public void setConsume_cnt(int consume_cnt) {
        this.consume_cnt = consume_cnt;
    }

    public float getTotal_consume() {
        return total_consume;
    }

    public void setTotal_consume(float total_consume) {
        this.total_consume = total_consume;
    }

    public int getWithdraw_cnt() {
        return withdraw_cnt;
    }

    public void setWithdraw_cnt(int withdraw_cnt) {
        this.withdraw_cnt = withdraw_cnt;
    }

    public float getTotal_withdraw() {
        return total_withdraw;
    }

    public void setTotal_withdraw(float total_withdraw) {
        this.total_withdraw = total_withdraw;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getIncome_cnt() {
        return income_cnt;
    }

    public void setIncome_cnt(int income_cnt) {
        this.income_cnt = income_cnt;
    }

    public float getTotal_income() {
        return total_income;
    }

    public void setTotal_income(float total_income) {
        this.total_income = total_income;
    }

    public int getOperating_cost_cnt() {
        return operating_cost_cnt;
    }

    public void setOperating_cost_cnt(int operating_cost_cnt) {
        this.operating_cost_cnt = operating_cost_cnt;
    }

    public float getTotal_operating_cost() {
        return total_operating_cost;
    }

    public void setTotal_operating_cost(float total_operating_cost) {
        this.total_operating_cost = total_operating_cost;
    }

    public float getTotal_commision() {
        return total_commision;
    }

    public void setTotal_commision(float total_commision) {
        this.total_commision = total_commision;
    }

    public int getCommision_cnt() {
        return commision_cnt;
    }

    public void setCommision_cnt(int commision_cnt) {
        this.commision_cnt = commision_cnt;
    }

    public float getTotal_cash_trade() {
        return total_cash_trade;
    }

    public void setTotal_cash_trade(float total_cash_trade) {
        this.total_cash_trade = total_cash_trade;
    }

    public int getCash_trade_cnt() {
        return cash_trade_cnt;
    }

    public void setCash_trade_cnt(int cash_trade_cnt) {
        this.cash_trade_cnt = cash_trade_cnt;
    }

    public float getDues_commision() {
        return dues_commision;
    }

    public void setDues_commision(float dues_commision) {
        this.dues_commision = dues_commision;
    }

    public float getDues_commision_cnt() {
        return dues_commision_cnt;
    }

    public void setDues_commision_cnt(float dues_commision_cnt) {
        this.dues_commision_cnt = dues_commision_cnt;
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

    /**
     * Builds a new Account from two rows without changing either input or this instance, and never
     * reads this object's fields, so any instance can serve as the receiver. Both arguments must
     * be non-null, because every value is read through their getters. Example: trade_cnt 3 and 4
     * give 7, total_trade 10.5 and 2.25 give 12.75. int counts wrap silently past
     * Integer.MAX_VALUE, and float totals carry float rounding.
     */
    public Account add(Account account, Account accountb){

        Account result = new Account();
        // The key fields come only from the first argument; accountb's time, unit, index and
        // index_remark are ignored, so a merged row carries the first row's keys even when the two
        // differ.
        result.setTime(account.getTime());
        result.setUnit(account.getUnit());
        result.setIndex(account.getIndex());
        result.setIndex_remark(account.getIndex_remark());
        // Each summed pair adds its fields directly. dues_commision, dues_commision_cnt,
        // nudeducted and nudeducted_cnt are summed the same way.
        result.setTrade_cnt(account.getTrade_cnt() + accountb.getTrade_cnt());
        result.setTotal_trade(account.getTotal_trade() + accountb.getTotal_trade());
        result.setRecharge_cnt(account.getRecharge_cnt() + accountb.getRecharge_cnt());
        result.setTotal_recharge(account.getTotal_recharge() + accountb.getTotal_recharge());
        result.setConsume_cnt(account.getConsume_cnt() + accountb.getConsume_cnt());
        result.setTotal_consume(account.getTotal_consume() + accountb.getTotal_consume());
        result.setWithdraw_cnt(account.getWithdraw_cnt() + accountb.getWithdraw_cnt());
        result.setTotal_withdraw(account.getTotal_withdraw() + accountb.getTotal_withdraw());
        result.setBalance(account.getBalance() + accountb.getBalance());
        result.setIncome_cnt(account.getIncome_cnt() + accountb.getIncome_cnt());
        result.setTotal_income(account.getTotal_income() + accountb.getTotal_income());
        result.setOperating_cost_cnt(account.getOperating_cost_cnt() + accountb.getOperating_cost_cnt());
        result.setTotal_operating_cost(account.getTotal_operating_cost() + accountb.getTotal_operating_cost());

        result.setAward_trade_cnt(account.getAward_trade_cnt() + accountb.getAward_trade_cnt());
        result.setNew_user_cnt(account.getNew_user_cnt() + accountb.getNew_user_cnt());
        result.setRefund_cnt(account.getRefund_cnt() + accountb.getRefund_cnt());
        result.setTotal_refund(account.getTotal_refund() + accountb.getTotal_refund());
        result.setFrozen_balance(account.getFrozen_balance() + accountb.getFrozen_balance());
        result.setAward_cnt(account.getAward_cnt() + accountb.getAward_cnt());
        result.setTotal_award(account.getTotal_award() + accountb.getTotal_award());

        result.setActived_physical_card_cnt(account.getActived_physical_card_cnt() + accountb.getActived_physical_card_cnt());
        result.setUser_card_cnt(account.getUser_card_cnt() + accountb.getUser_card_cnt());
        result.setUser_card_balance(account.getUser_card_balance() + accountb.getUser_card_balance());
        result.setUsers_cnt(account.getUsers_cnt() + accountb.getUsers_cnt());

        result.setCommision_cnt(account.getCommision_cnt() + accountb.getCommision_cnt());
        result.setTotal_commision(account.getTotal_commision() + accountb.getTotal_commision());
        result.setTotal_cash_trade(account.getTotal_cash_trade() + accountb.getTotal_cash_trade());
        result.setCash_trade_cnt(account.getCash_trade_cnt() + accountb.getCash_trade_cnt());
        result.setDues_commision(account.getDues_commision() + accountb.getDues_commision());
        result.setDues_commision_cnt(account.getDues_commision_cnt() + accountb.getDues_commision_cnt());
        result.setNudeducted(account.getNudeducted() + accountb.getNudeducted());
        result.setNudeducted_cnt(account.getNudeducted_cnt() + accountb.getNudeducted_cnt());

        return result;
    }

    /**
     * Returns one cash-trade figure for two rows. Each row's figure comes from either the earlier
     * formula or the absolute value of total_cash_trade; any figure below 0.001 is then set to 0,
     * and both go to DataUtil.floatMinusFloat with the second negated. Both rows must be non-null.
     */
    public float getCashTrade(Account account, Account accountb, long currTimestamp){

        float cashx = 0, cashy = 0;

        // The cutoff is parsed again on every call from a fixed yyyyMMdd string through DateUtil;
        // currTimestamp must be in the same unit for the comparison to hold meaning.
        long startTimestamp = DateUtil.getLongOfString("20170101", "yyyyMMdd");

        // before 2017-01-01 the cash trade is derived from income, cost and recharge
        if(currTimestamp < startTimestamp - 1) {
            // The test is strict against the cutoff minus one, so a currTimestamp equal to
            // startTimestamp - 1, or any later value, takes the else branch. Example: income 50,
            // cost 10 and recharge 80 give 50 + 10 - 80 = -20 for this row.
            cashx = account.getTotal_income() + account.getTotal_operating_cost() - account.getTotal_recharge();
            cashy = accountb.getTotal_income() + accountb.getTotal_operating_cost() - accountb.getTotal_recharge();

        }else{
            // Math.abs makes the figure non-negative whatever sign is stored: -35.5 becomes 35.5.
            cashx = Math.abs(account.getTotal_cash_trade());
            cashy = Math.abs(accountb.getTotal_cash_trade());
        }

        // Anything under 0.001 becomes 0, which covers both negative results of the earlier
        // formula and tiny float residue: the -20 above becomes 0, and so does 0.0005.
        cashx = cashx < 0.001 ? 0 : cashx;
        cashy = cashy < 0.001 ? 0 : cashy;

        return DataUtil.floatMinusFloat(cashx, -cashy);
    }

    /**
     * Chooses its branch on the same cutoff as getCashTrade, but the earlier formula is
     * total_recharge - total_operating_cost for each row, and the later one combines total_income
     * with the negated total_cash_trade through DataUtil. Unlike getCashTrade there is no Math.abs
     * and no 0.001 clamp, so negative per-row figures reach the final call unchanged. Example of
     * the earlier formula: recharge 100 and cost 30 give 70.
     */
    public float getRechargeIncome(Account account, Account accountb, long currTimestamp){

        float cashx = 0, cashy = 0;

        long startTimestamp = DateUtil.getLongOfString("20170101", "yyyyMMdd");

        // Uses the same strict comparison as getCashTrade, so both methods switch formulas at the
        // same timestamp.
        if(currTimestamp < startTimestamp - 1) {
            cashx = account.getTotal_recharge() - account.getTotal_operating_cost();
            cashy = accountb.getTotal_recharge() - accountb.getTotal_operating_cost();

        }else{
            cashx = DataUtil.floatMinusFloat(account.getTotal_income(), -account.getTotal_cash_trade());
            cashy = DataUtil.floatMinusFloat(accountb.getTotal_income(), -accountb.getTotal_cash_trade());
        }

        return DataUtil.floatMinusFloat(cashx, -cashy);
    }

}
