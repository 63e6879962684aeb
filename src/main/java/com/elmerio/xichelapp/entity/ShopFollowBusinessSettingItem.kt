/*
 * Serializable follow-up business setting; only name takes part in equals, hashCode and copy, and
 * shop, source and status are read-only.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class ShopFollowBusinessSettingItem(
        var name: String?
) : Serializable {
    var _id: String? = null
    var alias: String? = null
    val shop: ShopBusinessFollow? = null
    var cycle: Cycle? = null
    var vehicle_age_range: VehicleAgeRange? = null
    var purchase_price: PurchasePrice? = null
    var entry_frequency: EntryFrequency? = null
    var intent: Int? = 0
    var priority: Int? = 0
    var remind_start_day: Int? = 0
    var remind_end_day: Int? = 0
    val source: Int? = 0
    /**
     * Initialized after source, so status copies source's value at construction, which is 0.
     */
    val status: Int? = source
    var is_show: Int? = 0
    var next_business_time: Created? = null
}
