/*
 * Holds one shop marketing activity as a mutable Serializable data class, bundling its coupons,
 * shop, marketing information and preview, audience features, SMS copy and channel switches into a
 * single value.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Only is_open_sms and is_open_wx have defaults, both 1, so every other property must be passed.
 * Java serialization of an instance also needs each nested object to be Serializable itself.
 */
data class ShopMarketingActivityEntity(
    var _id: String,
    var basic_shop_marketing_activity: BasicShopMarketingActivityEntity,
    var coupons: List<CouponTemplate>,
    var created: Created,
    var modified: Modified,
    var name: String,
    var name_py: String,
    var poster_url: String,
    var shop: Shop,
    var shop_marketing_information: ShopMarketingInformation,
    var shop_marketing_information_preview: ShopMarketingInformationPreview,
    var status: Int,
    var user_features: UserFeatures,
    var sms_copy: String,
    var is_open_sms: Int = 1,
    var is_open_wx: Int = 1,
    var min_interval: Int,
    var source: Int,
    var shop_follow_business_id: String,
    var remark: String,
    var is_limit_shop_vip: Int,
    var user_auto_count: Int,
    var shop_follow_business_intent:MutableList<Int>
) : Serializable
