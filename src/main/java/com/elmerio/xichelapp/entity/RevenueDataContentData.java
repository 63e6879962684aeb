/*
 * Holds twenty-five nullable figure fields, each with its own nested type. All twenty-five nested
 * types extend Figure without adding members, so every figure offers the same getSum, getCnt and
 * getPercent. A reader finds the filled figure by null-checking the getters, since unset ones stay
 * null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * One row of the revenue report: it holds the figure of its kind (the others stay null). Each
 * figure is a sum, a count and its percentage of the total, as the API sends it.
 */
public class RevenueDataContentData implements Serializable {

    /**
     * The types differ but have the same shape, so any of them can be handled as a Figure, for
     * example Figure f = getCash_sum().
     */
    private AlltTotalExpenseSum all_total_expense_sum;
    /**
     * The type TotalIncomeSum does not follow its field name all_total_income_sum.
     */
    private TotalIncomeSum all_total_income_sum;
    private DebtorRepaymentIncomeSum debtor_repayment_income_sum;
    private TallyIncomeSum tally_income_sum;
    private MimiRefundIncomeSum mimi_refund_income_sum;
    private ShopConsumeExpenseSum shop_consume_expense_sum;
    private PlatformChargeExpenseSum platform_charge_expense_sum;
    private PurchaseExpenseSum purchase_expense_sum;
    private TallyExpenseSum tally_expense_sum;
    private ShopRefundExpenseSum shop_refund_expense_sum;
    /**
     * other_all_order_sum has the type OtherSllOrderSum, so search by that type name when tracing
     * it.
     */
    private OtherSllOrderSum other_all_order_sum;
    /**
     * Count-named fields such as cash_cnt still hold a full Figure, so a sum and a percent come
     * along with the count.
     */
    private CashCnt cash_cnt;
    private WashingBusinessCnt washing_business_cnt;
    private OtherAllOrderCnt other_all_order_cnt;
    /**
     * washing_business_sum has the type WashinBusinessSum.
     */
    private WashinBusinessSum washing_business_sum;
    /**
     * washing_beauty_order_sum has the type BeautyBusinessSum, while washing_beauty_order_cnt uses
     * WashingBeautyOrderCnt.
     */
    private BeautyBusinessSum washing_beauty_order_sum;
    /**
     * repaire_order_sum has the type RepaireBusinessSum, and repaire_order_cnt uses
     * RepaireOrderCnt.
     */
    private RepaireBusinessSum repaire_order_sum;
    private ShortcutOrderCnt shortcut_order_cnt;
    private WashingBeautyOrderCnt washing_beauty_order_cnt;
    private RepaireOrderCnt repaire_order_cnt;
    private RechargeCardPaySum recharge_card_pay_sum;
    private CashSum cash_sum;
    private OpenOrderSum open_order_sum;
    private ServiceSum service_sum;
    /**
     * Here award_sum is a Figure, unlike ProfitLog's double award_sum of the same name.
     */
    private AwardSum award_sum;

    public AlltTotalExpenseSum getAll_total_expense_sum() {
        return all_total_expense_sum;
    }

    public void setAll_total_expense_sum(AlltTotalExpenseSum all_total_expense_sum) {
        this.all_total_expense_sum = all_total_expense_sum;
    }

    public TotalIncomeSum getAll_total_income_sum() {
        return all_total_income_sum;
    }

    public void setAll_total_income_sum(TotalIncomeSum all_total_income_sum) {
        this.all_total_income_sum = all_total_income_sum;
    }

    public DebtorRepaymentIncomeSum getDebtor_repayment_income_sum() {
        return debtor_repayment_income_sum;
    }

    public void setDebtor_repayment_income_sum(DebtorRepaymentIncomeSum debtor_repayment_income_sum) {
        this.debtor_repayment_income_sum = debtor_repayment_income_sum;
    }

    public TallyIncomeSum getTally_income_sum() {
        return tally_income_sum;
    }

    public void setTally_income_sum(TallyIncomeSum tally_income_sum) {
        this.tally_income_sum = tally_income_sum;
    }

    public MimiRefundIncomeSum getMimi_refund_income_sum() {
        return mimi_refund_income_sum;
    }

    public void setMimi_refund_income_sum(MimiRefundIncomeSum mimi_refund_income_sum) {
        this.mimi_refund_income_sum = mimi_refund_income_sum;
    }

    public ShopConsumeExpenseSum getShop_consume_expense_sum() {
        return shop_consume_expense_sum;
    }

    public void setShop_consume_expense_sum(ShopConsumeExpenseSum shop_consume_expense_sum) {
        this.shop_consume_expense_sum = shop_consume_expense_sum;
    }

    public PlatformChargeExpenseSum getPlatform_charge_expense_sum() {
        return platform_charge_expense_sum;
    }

    public void setPlatform_charge_expense_sum(PlatformChargeExpenseSum platform_charge_expense_sum) {
        this.platform_charge_expense_sum = platform_charge_expense_sum;
    }

    public PurchaseExpenseSum getPurchase_expense_sum() {
        return purchase_expense_sum;
    }

    public void setPurchase_expense_sum(PurchaseExpenseSum purchase_expense_sum) {
        this.purchase_expense_sum = purchase_expense_sum;
    }

    public TallyExpenseSum getTally_expense_sum() {
        return tally_expense_sum;
    }

    public void setTally_expense_sum(TallyExpenseSum tally_expense_sum) {
        this.tally_expense_sum = tally_expense_sum;
    }

    public ShopRefundExpenseSum getShop_refund_expense_sum() {
        return shop_refund_expense_sum;
    }

    public void setShop_refund_expense_sum(ShopRefundExpenseSum shop_refund_expense_sum) {
        this.shop_refund_expense_sum = shop_refund_expense_sum;
    }

    public OtherSllOrderSum getOther_all_order_sum() {
        return other_all_order_sum;
    }

    public void setOther_all_order_sum(OtherSllOrderSum other_all_order_sum) {
        this.other_all_order_sum = other_all_order_sum;
    }

    public CashCnt getCash_cnt() {
        return cash_cnt;
    }

    public void setCash_cnt(CashCnt cash_cnt) {
        this.cash_cnt = cash_cnt;
    }

    public WashingBusinessCnt getWashing_business_cnt() {
        return washing_business_cnt;
    }

    public void setWashing_business_cnt(WashingBusinessCnt washing_business_cnt) {
        this.washing_business_cnt = washing_business_cnt;
    }

    public OtherAllOrderCnt getOther_all_order_cnt() {
        return other_all_order_cnt;
    }

    public void setOther_all_order_cnt(OtherAllOrderCnt other_all_order_cnt) {
        this.other_all_order_cnt = other_all_order_cnt;
    }

    public WashinBusinessSum getWashing_business_sum() {
        return washing_business_sum;
    }

    public void setWashing_business_sum(WashinBusinessSum washing_business_sum) {
        this.washing_business_sum = washing_business_sum;
    }

    public BeautyBusinessSum getWashing_beauty_order_sum() {
        return washing_beauty_order_sum;
    }

    public void setWashing_beauty_order_sum(BeautyBusinessSum washing_beauty_order_sum) {
        this.washing_beauty_order_sum = washing_beauty_order_sum;
    }

    public RepaireBusinessSum getRepaire_order_sum() {
        return repaire_order_sum;
    }

    public void setRepaire_order_sum(RepaireBusinessSum repaire_order_sum) {
        this.repaire_order_sum = repaire_order_sum;
    }

    public ShortcutOrderCnt getShortcut_order_cnt() {
        return shortcut_order_cnt;
    }

    public void setShortcut_order_cnt(ShortcutOrderCnt shortcut_order_cnt) {
        this.shortcut_order_cnt = shortcut_order_cnt;
    }

    public WashingBeautyOrderCnt getWashing_beauty_order_cnt() {
        return washing_beauty_order_cnt;
    }

    public void setWashing_beauty_order_cnt(WashingBeautyOrderCnt washing_beauty_order_cnt) {
        this.washing_beauty_order_cnt = washing_beauty_order_cnt;
    }

    public RepaireOrderCnt getRepaire_order_cnt() {
        return repaire_order_cnt;
    }

    public void setRepaire_order_cnt(RepaireOrderCnt repaire_order_cnt) {
        this.repaire_order_cnt = repaire_order_cnt;
    }

    public RechargeCardPaySum getRecharge_card_pay_sum() {
        return recharge_card_pay_sum;
    }

    public void setRecharge_card_pay_sum(RechargeCardPaySum recharge_card_pay_sum) {
        this.recharge_card_pay_sum = recharge_card_pay_sum;
    }

    public CashSum getCash_sum() {
        return cash_sum;
    }

    public void setCash_sum(CashSum cash_sum) {
        this.cash_sum = cash_sum;
    }

    public OpenOrderSum getOpen_order_sum() {
        return open_order_sum;
    }

    public void setOpen_order_sum(OpenOrderSum open_order_sum) {
        this.open_order_sum = open_order_sum;
    }

    public ServiceSum getService_sum() {
        return service_sum;
    }

    public void setService_sum(ServiceSum service_sum) {
        this.service_sum = service_sum;
    }

    public AwardSum getAward_sum() {
        return award_sum;
    }

    public void setAward_sum(AwardSum award_sum) {
        this.award_sum = award_sum;
    }

    /** A figure of the report: its sum, its count and its percentage of the total. */
    public static class Figure implements Serializable {
        /**
         * A float, so adding 0.1f to 12.5f gives about 12.6 with a rounding error; format it for
         * display rather than compare it exactly.
         */
        private float sum;
        /**
         * An int that reads 0 when absent.
         */
        private int cnt;
        /**
         * Stored as sent. Nothing here checks it against sum or the total, or fixes its scale.
         */
        private float percent;

        public float getSum() {
            return sum;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public float getPercent() {
            return percent;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }
    }

    /**
     * Type of all_total_expense_sum; it adds nothing to Figure.
     */
    public static class AlltTotalExpenseSum extends Figure {
    }

    /**
     * Type of award_sum; it adds nothing to Figure.
     */
    public static class AwardSum extends Figure {
    }

    /**
     * Type of washing_beauty_order_sum; it adds nothing to Figure.
     */
    public static class BeautyBusinessSum extends Figure {
    }

    /**
     * Type of cash_cnt; it adds nothing to Figure.
     */
    public static class CashCnt extends Figure {
    }

    /**
     * Type of cash_sum; it adds nothing to Figure.
     */
    public static class CashSum extends Figure {
    }

    /**
     * Type of debtor_repayment_income_sum; it adds nothing to Figure.
     */
    public static class DebtorRepaymentIncomeSum extends Figure {
    }

    /**
     * Type of mimi_refund_income_sum; it adds nothing to Figure.
     */
    public static class MimiRefundIncomeSum extends Figure {
    }

    /**
     * Type of open_order_sum; it adds nothing to Figure.
     */
    public static class OpenOrderSum extends Figure {
    }

    /**
     * Type of other_all_order_cnt; it adds nothing to Figure.
     */
    public static class OtherAllOrderCnt extends Figure {
    }

    /**
     * Type of other_all_order_sum; it adds nothing to Figure.
     */
    public static class OtherSllOrderSum extends Figure {
    }

    /**
     * Type of platform_charge_expense_sum; it adds nothing to Figure.
     */
    public static class PlatformChargeExpenseSum extends Figure {
    }

    /**
     * Type of purchase_expense_sum; it adds nothing to Figure.
     */
    public static class PurchaseExpenseSum extends Figure {
    }

    /**
     * Type of recharge_card_pay_sum; it adds nothing to Figure.
     */
    public static class RechargeCardPaySum extends Figure {
    }

    /**
     * Type of repaire_order_sum; it adds nothing to Figure.
     */
    public static class RepaireBusinessSum extends Figure {
    }

    /**
     * Type of repaire_order_cnt; it adds nothing to Figure.
     */
    public static class RepaireOrderCnt extends Figure {
    }

    /**
     * Type of service_sum; it adds nothing to Figure.
     */
    public static class ServiceSum extends Figure {
    }

    /**
     * Type of shop_consume_expense_sum; it adds nothing to Figure.
     */
    public static class ShopConsumeExpenseSum extends Figure {
    }

    /**
     * Type of shop_refund_expense_sum; it adds nothing to Figure.
     */
    public static class ShopRefundExpenseSum extends Figure {
    }

    /**
     * Type of shortcut_order_cnt; it adds nothing to Figure.
     */
    public static class ShortcutOrderCnt extends Figure {
    }

    /**
     * Type of tally_expense_sum; it adds nothing to Figure.
     */
    public static class TallyExpenseSum extends Figure {
    }

    /**
     * Type of tally_income_sum; it adds nothing to Figure.
     */
    public static class TallyIncomeSum extends Figure {
    }

    /**
     * Type of all_total_income_sum; it adds nothing to Figure.
     */
    public static class TotalIncomeSum extends Figure {
    }

    /**
     * Type of washing_business_sum; it adds nothing to Figure.
     */
    public static class WashinBusinessSum extends Figure {
    }

    /**
     * Type of washing_beauty_order_cnt; it adds nothing to Figure.
     */
    public static class WashingBeautyOrderCnt extends Figure {
    }

    /**
     * Type of washing_business_cnt; it adds nothing to Figure.
     */
    public static class WashingBusinessCnt extends Figure {
    }
}
