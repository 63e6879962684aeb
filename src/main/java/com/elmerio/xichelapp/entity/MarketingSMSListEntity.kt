/*
 * Serializable holder for a list of shop marketing send records and four integer fields.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class MarketingSMSListEntity(
        val count: Int,
        val from: Int,
        val rt: Int,
        val shop_marketing_send_records: List<ShopMarketingSendRecord>,
        val total: Int
) : Serializable
