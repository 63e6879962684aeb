/*
 * Groups statistics into an insurance-marketing breakdown, an other-business-marketing breakdown
 * and five int counts: all_auto_cnt, insurance_expired_all, rebate_coupon_users_cnt,
 * appoint_auto_cnt and to_be_send_records_cnt. Every count here is primitive, so a value that is
 * never set reads as 0 rather than null, unlike the Integer counts in StatisticBusinessFollow. The
 * two nested objects are null until set. Neither this class nor its inner classes implement
 * Serializable.
 */
package com.elmerio.xichelapp.entity;

public class StatisticData {
    /**
     * Null until setInsurance_marketing_sale is called. toString then prints the text null for it
     * rather than failing.
     */
    private InsuranceMarketing insurance_marketing_sale;
    private OtherBusinessMarketing other_business_marketing_sale;
    private int all_auto_cnt;
    /**
     * An int defaulting to 0, unlike the nullable Integer field of the same name in
     * StatisticBusinessFollow. Nothing ties the two together.
     */
    private int insurance_expired_all;
    private int rebate_coupon_users_cnt;
    private int appoint_auto_cnt;
    private int to_be_send_records_cnt;

    public InsuranceMarketing getInsurance_marketing_sale() {
        return insurance_marketing_sale;
    }

    public void setInsurance_marketing_sale(InsuranceMarketing insurance_marketing_sale) {
        this.insurance_marketing_sale = insurance_marketing_sale;
    }

    public OtherBusinessMarketing getOther_business_marketing_sale() {
        return other_business_marketing_sale;
    }

    public void setOther_business_marketing_sale(OtherBusinessMarketing other_business_marketing_sale) {
        this.other_business_marketing_sale = other_business_marketing_sale;
    }

    public int getAll_auto_cnt() {
        return all_auto_cnt;
    }

    public void setAll_auto_cnt(int all_auto_cnt) {
        this.all_auto_cnt = all_auto_cnt;
    }

    public int getInsurance_expired_all() {
        return insurance_expired_all;
    }

    public void setInsurance_expired_all(int insurance_expired_all) {
        this.insurance_expired_all = insurance_expired_all;
    }

    public int getRebate_coupon_users_cnt() {
        return rebate_coupon_users_cnt;
    }

    public void setRebate_coupon_users_cnt(int rebate_coupon_users_cnt) {
        this.rebate_coupon_users_cnt = rebate_coupon_users_cnt;
    }

    public int getAppoint_auto_cnt() {
        return appoint_auto_cnt;
    }

    public void setAppoint_auto_cnt(int appoint_auto_cnt) {
        this.appoint_auto_cnt = appoint_auto_cnt;
    }

    public int getTo_be_send_records_cnt() {
        return to_be_send_records_cnt;
    }

    public void setTo_be_send_records_cnt(int to_be_send_records_cnt) {
        this.to_be_send_records_cnt = to_be_send_records_cnt;
    }

    /**
     * Prints only the two nested breakdowns, each through its own toString. The five int counts
     * are left out, so a logged StatisticData does not show them.
     */
    @Override
    public String toString() {
        return "StatisticData{" +
                "insurance_marketing_sale=" + insurance_marketing_sale +
                ", other_business_marketing_sale=" + other_business_marketing_sale +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing StatisticData
     * and can only be built through one, as in outer.new InsuranceMarketing().
     */
    public class InsuranceMarketing {
        /**
         * 保险营销当日回访数
         */
        private int insurance_marketing_today_return_visit;
        /**
         * 保险营销回访总数
         */
        private int insurance_marketing_all_return_visit;
        /**
         * 保险营销过期总数
         */
        private int insurance_marketing_expired_all;
        /**
         * 保险营销顾客跟进意向数量
         */
        private int insurance_marketing_intent;
        /**
         * 待出单奖励金额之和
         */
        private float waiting_issue_bonus_sum;
        /**
         * 自动出单订单数
         */
        private int insurance_order_auto_cnt;

        /**
         * Today's return-visit count. It is stored apart from the all-time total below, and no
         * relation between them is enforced.
         */
        public int getInsurance_marketing_today_return_visit() {
            return insurance_marketing_today_return_visit;
        }

        public void setInsurance_marketing_today_return_visit(int insurance_marketing_today_return_visit) {
            this.insurance_marketing_today_return_visit = insurance_marketing_today_return_visit;
        }

        public int getInsurance_marketing_all_return_visit() {
            return insurance_marketing_all_return_visit;
        }

        public void setInsurance_marketing_all_return_visit(int insurance_marketing_all_return_visit) {
            this.insurance_marketing_all_return_visit = insurance_marketing_all_return_visit;
        }

        public int getInsurance_marketing_expired_all() {
            return insurance_marketing_expired_all;
        }

        public void setInsurance_marketing_expired_all(int insurance_marketing_expired_all) {
            this.insurance_marketing_expired_all = insurance_marketing_expired_all;
        }

        public int getInsurance_marketing_intent() {
            return insurance_marketing_intent;
        }

        public void setInsurance_marketing_intent(int insurance_marketing_intent) {
            this.insurance_marketing_intent = insurance_marketing_intent;
        }

        /**
         * A float keeps about seven significant digits. Setting 123456.78 stores 123456.78125, so
         * sums with more digits lose cents.
         */
        public float getWaiting_issue_bonus_sum() {
            return waiting_issue_bonus_sum;
        }

        public void setWaiting_issue_bonus_sum(float waiting_issue_bonus_sum) {
            this.waiting_issue_bonus_sum = waiting_issue_bonus_sum;
        }

        /**
         * Number of orders issued automatically. It is an int, so it defaults to 0 when no value
         * is set.
         */
        public int getInsurance_order_auto_cnt() {
            return insurance_order_auto_cnt;
        }

        public void setInsurance_order_auto_cnt(int insurance_order_auto_cnt) {
            this.insurance_order_auto_cnt = insurance_order_auto_cnt;
        }

        /**
         * Prints all six fields in declaration order, so this view does include the counts that
         * the outer toString omits.
         */
        @Override
        public String toString() {
            return "InsuranceMarketing{" +
                    "insurance_marketing_today_return_visit=" + insurance_marketing_today_return_visit +
                    ", insurance_marketing_all_return_visit=" + insurance_marketing_all_return_visit +
                    ", insurance_marketing_expired_all=" + insurance_marketing_expired_all +
                    ", insurance_marketing_intent=" + insurance_marketing_intent +
                    ", waiting_issue_bonus_sum=" + waiting_issue_bonus_sum +
                    ", insurance_order_auto_cnt=" + insurance_order_auto_cnt +
                    '}';
        }
    }

    /**
     * Mirrors the visit and intent counts of InsuranceMarketing for other business, without the
     * expired, bonus and auto-order fields. It is also a non-static inner class bound to an
     * enclosing StatisticData.
     */
    public class OtherBusinessMarketing{
        /**
         * 当日回访数
         */
        private int other_marketing_today_return_visit;
        /**
         * 回访总数
         */
        private int other_marketing_all_return_visit;
        /**
         * 顾客跟进意向数量
         */
        private int other_marketing_intent;

        public int getOther_marketing_today_return_visit() {
            return other_marketing_today_return_visit;
        }

        public void setOther_marketing_today_return_visit(int other_marketing_today_return_visit) {
            this.other_marketing_today_return_visit = other_marketing_today_return_visit;
        }

        public int getOther_marketing_all_return_visit() {
            return other_marketing_all_return_visit;
        }

        public void setOther_marketing_all_return_visit(int other_marketing_all_return_visit) {
            this.other_marketing_all_return_visit = other_marketing_all_return_visit;
        }

        public int getOther_marketing_intent() {
            return other_marketing_intent;
        }

        public void setOther_marketing_intent(int other_marketing_intent) {
            this.other_marketing_intent = other_marketing_intent;
        }

        /**
         * Prints the three counts in declaration order.
         */
        @Override
        public String toString() {
            return "OtherBusinessMarketing{" +
                    "other_marketing_today_return_visit=" + other_marketing_today_return_visit +
                    ", other_marketing_all_return_visit=" + other_marketing_all_return_visit +
                    ", other_marketing_intent=" + other_marketing_intent +
                    '}';
        }
    }
}
