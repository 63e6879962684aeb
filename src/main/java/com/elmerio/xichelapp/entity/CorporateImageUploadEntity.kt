/*
 * Pairs an order id with its list of payment voucher strings.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class CorporateImageUploadEntity(
    val order_id:String,
    val payment_vouchers:List<String>
):Serializable
