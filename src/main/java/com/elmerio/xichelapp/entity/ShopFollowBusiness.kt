/*
 * Serializable follow-up business record; equals, hashCode and copy use only name, the sole
 * constructor property, while the other fields are mutable body properties.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class ShopFollowBusiness(
        var name: String?
) : Serializable {
    var _id: String? = null
    var alias: String? = null
    var status: Int = 0
    var shop: Shop? = null
    var cycle: FollowBusinessCycle? = null
    var intent: Int? = 0
    var priority: Int? = 0
    var remind_start_day: Int? = 0
    var remind_end_day: Int? = 0
    var source: Int? = 0
    var is_show: Int? = 0
    var follow_business: FollowBusiness? = null

    companion object {
        @JvmStatic
        fun getIntentionDesc(intent:Int): String {
           // Codes 1 to 4 get fixed labels; any other code, such as the intent field's default 0,
           // returns an empty string.
           return when(intent) {
                1 -> "\u610f\u5411\u5f85\u5b9a"
                2 -> "\u91cd\u70b9\u8ddf\u8fdb"
                3 -> "\u7ed3\u675f\u8ddf\u8fdb-\u6210\u5355"
                4 -> "\u7ed3\u675f\u8ddf\u8fdb-\u653e\u5f03"
                else -> ""
            }
        }
    }
}
