/*
 * Immutable record linking an auto_lisence value to mobile, openid and user_id strings;
 * is_received is a String, while is_send is an Int.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class MarketingListUserAuto(val _id:String, val auto_lisence: AutoLicense,
                                 val is_received:String,
                                 val is_send:Int,
                                 val mobile:String, val openid:String, val user_id:String): Serializable {
}
