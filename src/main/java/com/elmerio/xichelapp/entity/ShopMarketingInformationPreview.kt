/*
 * Holds the preview of a marketing activity: its push, subscribe and coupon copy, status and
 * thumbnail media id, in one Serializable record that can be passed as a whole.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class ShopMarketingInformationPreview(
    var _id: String,
    var created: Created,
    var modified: Modified,
    var push_copy: String,
    var shop_marketing_activity_id: String,
    var status: Int,
    var subscribe_copy: String,
    var coupon_copy: String,
    var thumb_media_id: String,
    var is_reviewed_open:String
): Serializable {

}
