package com.elmerio.xichelapp.view

/**
 * Suffixes for year, month, day, hour, minute and second labels. They are private to this file.
 */
private const val YEAR_UNIT = "年"
private const val MONTH_UNIT = "月"
private const val DATE_UNIT = "日"
private const val HOUR_UNIT = "时"
private const val MINUTE_UNIT = "分"
private const val SECOND_UNIT = "秒"
