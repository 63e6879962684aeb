/*
 * Holds a follow-up business item's name, id, alias, cycle, status, reminder days, priority and
 * visibility flag.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Only name is in the primary constructor, so equals, hashCode, copy and toString ignore every
 * body field.
 */
data class FollowBusiness(
    var name: String?
) : Serializable {
    var _id: String? = null
    var alias: String? = null
    var cycle: FollowBusinessCycle? = null
    var status: Int = 0
    var remind_start_day: Int? = 0
    var remind_end_day: Int? = 0
    var priority: Int? = 0
    var is_show: Int? = 0
}
