/*
 * Integer max and min bounds, kept as the coupon_limit of marketing activities.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class CouponLimit(
    val max: Int,
    val min: Int
) : Serializable
