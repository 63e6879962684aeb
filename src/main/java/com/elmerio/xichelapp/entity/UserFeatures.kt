/*
 * Mutable per-user feature values; only remind_days may be null, and the other fields must always
 * be set.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class UserFeatures(
    var entry_frequency: EntryFrequencyForRobot,
    var purchase_price: PurchasePrice,
    var vehicle_age_range: VehicleAgeRange,
    var since_last_enter_num: Int,
    var has_user_card: Int,
    var energy_type: Int,
    var remind_days: List<Int>?
) : Serializable
