/*
 * Describes one marketing send batch: the shop, the activity and the target users, with counts of
 * all, received, succeeded and failed sends, in an immutable Serializable record.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable
import java.util.ArrayList

data class ShopMarketingSendRecord(
	val _id: String,
	val all_cnt: Int,
	val batch_code: String,
	val batch_num: Int,
	val created: Created,
	val failed_cnt: Int,
	val modified: Modified,
	val received_cnt: Int,
	val send_date: Created,
	val send_type: Int,
	val shop: Shop,
	val shop_marketing_activity: ShopMarketingActivityForRobotSMS,
	val status: Int,
	val success_cnt: Int,
	val unique_id: String,
	val user_autos: ArrayList<MarketingListUserAuto>
) : Serializable
