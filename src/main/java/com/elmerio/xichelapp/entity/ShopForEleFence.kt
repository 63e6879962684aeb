/*
 * Serializable shop id and name; both are non-null and compared by equals.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class ShopForEleFence(
        val _id: String,
        val name: String
) : Serializable
