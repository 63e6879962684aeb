/*
 * Carries a shop marketing activity's settings: coupon, push, subscription and SMS copy texts,
 * coupon bounds, created and modified times, intervals, status, type and the SMS and WeChat open
 * flags.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Every field is non-null, and only is_limit_shop_vip is a var, so it alone can change after
 * construction.
 */
data class BasicShopMarketingActivityEntity(
    val _id: String,
    val alias: String,
    val coupon_copy: String,
    val coupon_limit: CouponLimit,
    val created: Created,
    val message_template_id: String,
    val message_type: Int,
    val modified: Modified,
    val name: String,
    val part_interval: Int,
    val push_copy: String,
    val remark: String,
    val status: Int,
    val since_last_enter_num: Int,
    val subscribe_copy: String,
    val thumb_media_id: String,
    val sms_copy: String,
    val coupon_advice_copy: String,
    val is_open_sms: Int,
    val is_open_wx: Int,
    val type: Int,
    var is_limit_shop_vip: Int,
    val is_support_sms:Int
) : Serializable
