/*
 * Groups a business's revenue and expense statistics into one object: income and expense totals,
 * refund and platform charges, order counts and amounts by business type, and card, cash, service
 * and award sums. Each field holds a nested RevenueDataContentData type, and this class only
 * routes those values through getters and setters. It performs no arithmetic, so totals are never
 * checked against their parts.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Has no toString of its own, so printing it shows Object's class-name-and-hash form rather than
 * the statistics; with no serialVersionUID, changing any field also changes the derived serial
 * version.
 */
public class BusiniseeDataSummary  implements Serializable {

    //总支出统计
    private RevenueDataContentData.AlltTotalExpenseSum all_total_expense_sum;
    //总收入统计
    private RevenueDataContentData.TotalIncomeSum all_total_income_sum;
    //欠款还款统计
    private RevenueDataContentData.DebtorRepaymentIncomeSum debtor_repayment_income_sum;
    //记账收入
    private RevenueDataContentData.TallyIncomeSum tally_income_sum;
    //平台退款收入
    private RevenueDataContentData.MimiRefundIncomeSum mimi_refund_income_sum;
    //订单消耗支出
    private RevenueDataContentData.ShopConsumeExpenseSum shop_consume_expense_sum;
    //平台扣费
    private RevenueDataContentData.PlatformChargeExpenseSum platform_charge_expense_sum;
    //采购支出
    private RevenueDataContentData.PurchaseExpenseSum purchase_expense_sum;
    //记账支出
    private RevenueDataContentData.TallyExpenseSum tally_expense_sum;
    //门店退款支出
    private RevenueDataContentData.ShopRefundExpenseSum shop_refund_expense_sum;
    //其他订单业绩
    private RevenueDataContentData.OtherSllOrderSum other_all_order_sum;
    //现金收款笔数
    private RevenueDataContentData.CashCnt cash_cnt;
    //洗车业务数量
    private RevenueDataContentData.WashingBusinessCnt washing_business_cnt;
    //其他订单数
    private RevenueDataContentData.OtherAllOrderCnt other_all_order_cnt;
    //洗车业务业绩
    private RevenueDataContentData.WashinBusinessSum washing_business_sum;
    //洗车美容订单业绩
    private RevenueDataContentData.BeautyBusinessSum washing_beauty_order_sum;
    //维修订单业绩
    private RevenueDataContentData.RepaireBusinessSum repaire_order_sum;
    //快捷订单数
    private RevenueDataContentData.ShortcutOrderCnt shortcut_order_cnt;
    //洗车美容订单数
    private RevenueDataContentData.WashingBeautyOrderCnt washing_beauty_order_cnt;
    //维修订单数
    private RevenueDataContentData.RepaireOrderCnt repaire_order_cnt;
    //总收入统计
    private RevenueDataContentData.TotalIncomeSum total_income_sum;
    //充值收款
    private RevenueDataContentData.RechargeCardPaySum recharge_card_pay_sum;
    //现金收款
    private RevenueDataContentData.CashSum cash_sum;
    //开单业绩
    private RevenueDataContentData.OpenOrderSum open_order_sum;
    //服务金额统计
    private RevenueDataContentData.ServiceSum service_sum;
    //奖励金额
    private RevenueDataContentData.AwardSum award_sum;


    /**
     * Every reference field starts as null, so each getter here returns null for any statistic
     * never set; callers must check before reading nested values.
     */
    public RevenueDataContentData.AlltTotalExpenseSum getAll_total_expense_sum() {
        return all_total_expense_sum;
    }

    /**
     * Stores the reference as given without copying, so later changes to the passed object show
     * through this summary.
     */
    public void setAll_total_expense_sum(RevenueDataContentData.AlltTotalExpenseSum all_total_expense_sum) {
        this.all_total_expense_sum = all_total_expense_sum;
    }

    /**
     * Returns total_income_sum, a field separate from all_total_income_sum even though both use
     * the TotalIncomeSum type.
     */
    public RevenueDataContentData.TotalIncomeSum getTotal_income_sum() {
        return total_income_sum;
    }

    /**
     * Only total_income_sum is written here; getAll_total_income_sum keeps returning whatever was
     * set through its own setter.
     */
    public void setTotal_income_sum(RevenueDataContentData.TotalIncomeSum total_income_sum) {
        this.total_income_sum = total_income_sum;
    }

    /**
     * Debtor repayment income is stored on its own; nothing adds it into either income total.
     */
    public RevenueDataContentData.DebtorRepaymentIncomeSum getDebtor_repayment_income_sum() {
        return debtor_repayment_income_sum;
    }

    public void setDebtor_repayment_income_sum(RevenueDataContentData.DebtorRepaymentIncomeSum debtor_repayment_income_sum) {
        this.debtor_repayment_income_sum = debtor_repayment_income_sum;
    }

    public RevenueDataContentData.TallyIncomeSum getTally_income_sum() {
        return tally_income_sum;
    }

    public void setTally_income_sum(RevenueDataContentData.TallyIncomeSum tally_income_sum) {
        this.tally_income_sum = tally_income_sum;
    }

    /**
     * Refund income is kept apart from shop_refund_expense_sum on the expense side, so the two are
     * read and written independently.
     */
    public RevenueDataContentData.MimiRefundIncomeSum getMimi_refund_income_sum() {
        return mimi_refund_income_sum;
    }

    public void setMimi_refund_income_sum(RevenueDataContentData.MimiRefundIncomeSum mimi_refund_income_sum) {
        this.mimi_refund_income_sum = mimi_refund_income_sum;
    }

    /**
     * The expense parts, namely shop consumption, platform charge, purchase and tally, sit in
     * fields separate from all_total_expense_sum, and this class never sums them.
     */
    public RevenueDataContentData.ShopConsumeExpenseSum getShop_consume_expense_sum() {
        return shop_consume_expense_sum;
    }

    public void setShop_consume_expense_sum(RevenueDataContentData.ShopConsumeExpenseSum shop_consume_expense_sum) {
        this.shop_consume_expense_sum = shop_consume_expense_sum;
    }

    public RevenueDataContentData.PlatformChargeExpenseSum getPlatform_charge_expense_sum() {
        return platform_charge_expense_sum;
    }

    public void setPlatform_charge_expense_sum(RevenueDataContentData.PlatformChargeExpenseSum platform_charge_expense_sum) {
        this.platform_charge_expense_sum = platform_charge_expense_sum;
    }

    public RevenueDataContentData.PurchaseExpenseSum getPurchase_expense_sum() {
        return purchase_expense_sum;
    }

    public void setPurchase_expense_sum(RevenueDataContentData.PurchaseExpenseSum purchase_expense_sum) {
        this.purchase_expense_sum = purchase_expense_sum;
    }

    /**
     * Tally expense pairs with tally_income_sum on the income side; each has its own nested type
     * and setter.
     */
    public RevenueDataContentData.TallyExpenseSum getTally_expense_sum() {
        return tally_expense_sum;
    }

    public void setTally_expense_sum(RevenueDataContentData.TallyExpenseSum tally_expense_sum) {
        this.tally_expense_sum = tally_expense_sum;
    }

    public RevenueDataContentData.ShopRefundExpenseSum getShop_refund_expense_sum() {
        return shop_refund_expense_sum;
    }

    public void setShop_refund_expense_sum(RevenueDataContentData.ShopRefundExpenseSum shop_refund_expense_sum) {
        this.shop_refund_expense_sum = shop_refund_expense_sum;
    }

    /**
     * The field, getter and setter all name the nested type OtherSllOrderSum, so a rename of that
     * type must be applied here as well.
     */
    public RevenueDataContentData.OtherSllOrderSum getOther_all_order_sum() {
        return other_all_order_sum;
    }

    public void setOther_all_order_sum(RevenueDataContentData.OtherSllOrderSum other_all_order_sum) {
        this.other_all_order_sum = other_all_order_sum;
    }

    /**
     * cash_cnt holds a count object while cash_sum holds the amount; they come from separate
     * setters and can be set independently.
     */
    public RevenueDataContentData.CashCnt getCash_cnt() {
        return cash_cnt;
    }

    public void setCash_cnt(RevenueDataContentData.CashCnt cash_cnt) {
        this.cash_cnt = cash_cnt;
    }

    public RevenueDataContentData.WashingBusinessCnt getWashing_business_cnt() {
        return washing_business_cnt;
    }

    public void setWashing_business_cnt(RevenueDataContentData.WashingBusinessCnt washing_business_cnt) {
        this.washing_business_cnt = washing_business_cnt;
    }

    /**
     * Each order count, other_all_order_cnt, shortcut_order_cnt, washing_beauty_order_cnt and
     * repaire_order_cnt, has its own accessor; no total order count is derived from them.
     */
    public RevenueDataContentData.OtherAllOrderCnt getOther_all_order_cnt() {
        return other_all_order_cnt;
    }

    public void setOther_all_order_cnt(RevenueDataContentData.OtherAllOrderCnt other_all_order_cnt) {
        this.other_all_order_cnt = other_all_order_cnt;
    }

    /**
     * The washing amount uses WashinBusinessSum, a type distinct from the WashingBusinessCnt used
     * for its count, so the compiler rejects passing one where the other is expected.
     */
    public RevenueDataContentData.WashinBusinessSum getWashing_business_sum() {
        return washing_business_sum;
    }

    public void setWashing_business_sum(RevenueDataContentData.WashinBusinessSum washing_business_sum) {
        this.washing_business_sum = washing_business_sum;
    }

    /**
     * washing_beauty_order_sum carries the BeautyBusinessSum type while its count uses
     * WashingBeautyOrderCnt; code that builds these values needs those exact types.
     */
    public RevenueDataContentData.BeautyBusinessSum getWashing_beauty_order_sum() {
        return washing_beauty_order_sum;
    }

    public void setWashing_beauty_order_sum(RevenueDataContentData.BeautyBusinessSum washing_beauty_order_sum) {
        this.washing_beauty_order_sum = washing_beauty_order_sum;
    }

    /**
     * Repair amounts use RepaireBusinessSum and repair counts use RepaireOrderCnt, each matched to
     * its own field.
     */
    public RevenueDataContentData.RepaireBusinessSum getRepaire_order_sum() {
        return repaire_order_sum;
    }

    public void setRepaire_order_sum(RevenueDataContentData.RepaireBusinessSum repaire_order_sum) {
        this.repaire_order_sum = repaire_order_sum;
    }

    public RevenueDataContentData.ShortcutOrderCnt getShortcut_order_cnt() {
        return shortcut_order_cnt;
    }

    public void setShortcut_order_cnt(RevenueDataContentData.ShortcutOrderCnt shortcut_order_cnt) {
        this.shortcut_order_cnt = shortcut_order_cnt;
    }

    public RevenueDataContentData.WashingBeautyOrderCnt getWashing_beauty_order_cnt() {
        return washing_beauty_order_cnt;
    }

    public void setWashing_beauty_order_cnt(RevenueDataContentData.WashingBeautyOrderCnt washing_beauty_order_cnt) {
        this.washing_beauty_order_cnt = washing_beauty_order_cnt;
    }

    public RevenueDataContentData.RepaireOrderCnt getRepaire_order_cnt() {
        return repaire_order_cnt;
    }

    public void setRepaire_order_cnt(RevenueDataContentData.RepaireOrderCnt repaire_order_cnt) {
        this.repaire_order_cnt = repaire_order_cnt;
    }

    /**
     * Returns all_total_income_sum, which is declared next to all_total_expense_sum but accessed
     * here, and is independent of total_income_sum.
     */
    public RevenueDataContentData.TotalIncomeSum getAll_total_income_sum() {
        return all_total_income_sum;
    }

    public void setAll_total_income_sum(RevenueDataContentData.TotalIncomeSum all_total_income_sum) {
        this.all_total_income_sum = all_total_income_sum;
    }

    /**
     * Recharge card payments, cash, open-order amounts, service amounts and award amounts follow
     * as separate statistics, each stored and returned unchanged.
     */
    public RevenueDataContentData.RechargeCardPaySum getRecharge_card_pay_sum() {
        return recharge_card_pay_sum;
    }

    public void setRecharge_card_pay_sum(RevenueDataContentData.RechargeCardPaySum recharge_card_pay_sum) {
        this.recharge_card_pay_sum = recharge_card_pay_sum;
    }

    public RevenueDataContentData.CashSum getCash_sum() {
        return cash_sum;
    }

    public void setCash_sum(RevenueDataContentData.CashSum cash_sum) {
        this.cash_sum = cash_sum;
    }

    public RevenueDataContentData.OpenOrderSum getOpen_order_sum() {
        return open_order_sum;
    }

    public void setOpen_order_sum(RevenueDataContentData.OpenOrderSum open_order_sum) {
        this.open_order_sum = open_order_sum;
    }

    public RevenueDataContentData.ServiceSum getService_sum() {
        return service_sum;
    }

    public void setService_sum(RevenueDataContentData.ServiceSum service_sum) {
        this.service_sum = service_sum;
    }

    /**
     * Last accessor pair; a new statistic needs a field, getter and setter added the same way, and
     * because no toString or equals exists, nothing else lists the fields.
     */
    public RevenueDataContentData.AwardSum getAward_sum() {
        return award_sum;
    }

    public void setAward_sum(RevenueDataContentData.AwardSum award_sum) {
        this.award_sum = award_sum;
    }
}
