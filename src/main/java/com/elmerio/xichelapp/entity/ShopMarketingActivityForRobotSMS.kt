/*
 * Groups one marketing activity with its shop, coupon templates, marketing information and integer
 * flags into a Serializable data class.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class ShopMarketingActivityForRobotSMS(
    val _id: String,
    val basic_shop_marketing_activity: BasicShopMarketingActivityEntity,
    val coupons: List<CouponTemplate>,
    val created: Created,
    val is_support_sms: Int,
    val is_use_sms: Int,
    val is_use_wx: Int,
    val modified: Modified,
    val name: String,
    val poster_url: String,
    val shop: Shop,
    var sms_copy: String,
    val shop_marketing_information: ShopMarketingInformation,
    val status: Int,
    val user_features: UserFeatures
):Serializable
