/*
 * Carries a shop's opportunity counts along with a retry flag, and both classes are Serializable.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

class ShopOpportunityStatistic : java.io.Serializable {
    var statistic_data: StatisticData? = null
    var is_need_retry: Int = 1
    class StatisticData : Serializable {
        /**
         * Every count starts at -1, so a count that was never set stays distinct from a real zero.
         */
        var all_auto_cnt: Int = -1
        var appoint_auto_cnt: Int = -1
        var rebate_coupon_users_cnt: Int = -1
        var insurance_expired_all: Int = -1
        var to_be_send_records_cnt: Int = -1
    }
}
