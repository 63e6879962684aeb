/*
 * Holds one summary record: an id, a name, an integer type and four optional ratio values. Each
 * ratio has its own nullable Long time field. Being a data class, it compares by value and can be
 * copied. Serializable lets Java serialization carry it whole.
 */
package com.elmerio.xichelapp.entity

import java.io.Serializable

/**
 * Any ratio or its time may be null on its own, so callers must null-check each one before use.
 */
data class InstranceSummary(val _id:String,
                            val name:String,
                            val real_premium_ratio_last_month:Float?,
                            val real_premium_ratio_last_month_time:Long?,
                            val real_premium_ratio_this_month:Float?,
                            val real_premium_ratio_this_month_time:Long?,
                            val real_premium_ratio_this_quarter:Float?,
                            val real_premium_ratio_this_quarter_time:Long?,
                            val real_premium_ratio_this_year:Float?,
                            val real_premium_ratio_this_year_time:Long?,
                            val type:Int) :Serializable {
}
