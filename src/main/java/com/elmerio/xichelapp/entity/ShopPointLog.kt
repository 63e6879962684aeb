/*
 * Records one shop point log entry.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Only status is a constructor property, so it alone drives the generated equals, hashCode and
 * toString.
 */
data class ShopPointLog (var status:Int):Serializable {
    var _id: String?=null
    var appoint_time: Long?=null
    var checked: Boolean=false
    var finish_time: Long?=null
    var shop_marketing_log_content: String?=null
    var user_auto: UserAuto? = null
}
