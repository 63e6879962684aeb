/*
 * Holds marketing copy texts, ids and integer flags as a Serializable data class whose properties
 * are all mutable vars.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class ShopMarketingInformation (
    var _id: String,
    var coupon_copy: String,
    var created: Created,
    var is_reviewed_open: Int,
    var modified: Modified,
    var push_copy: String,
    var shop_marketing_activity_id: String,
    var status: Int,
    var subscribe_copy: String,
    var thumb_media_id: String
) : Serializable
