/*
 * Mutable, Serializable pair holding a status code and an sms_copy string.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

data class MarketingRecordPostParam(
    var status: Int,
    var sms_copy: String
):Serializable
