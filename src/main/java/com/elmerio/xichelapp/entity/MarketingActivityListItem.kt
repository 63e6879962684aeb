/*
 * Describes one list entry with mutable status and integer flag fields, plus two optional nested
 * objects that are assigned after construction.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class MarketingActivityListItem(val _id:String, val name:String,
                                     val remark:String,
                                     var status:Int,
                                     var is_support_sms: Int,
                                     var is_support_wx: Int,
                                     var is_open_sms: Int,
                                     var is_open_wx: Int,
                                     var source: Int
                                     ):Serializable {
    /**
     * This is declared in the body, so it is left out of equals, hashCode, toString and copy, and
     * it starts as null.
     */
    var shop_marketing_information: ShopMarketingInformation? = null
    var basic_shop_marketing_activity: BasicShopMarketingActivityEntity? = null
}
