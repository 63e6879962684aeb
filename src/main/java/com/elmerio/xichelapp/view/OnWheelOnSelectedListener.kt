package com.elmerio.xichelapp.view

/**
 * fromUser defaults to false, so callers may omit it. Overrides cannot declare their own default.
 */
interface OnWheelOnSelectedListener {
    /**
     * @param selectedYear 被选中的年
     * @param selectedMonth 被选中的月
     * @param selectedDay 被选中的日
     * @param selectedHour 被选中的时
     * @param selectedMinute 被选中的分
     * @param selectedSeconds 被选中的秒
     * @param selectedMillis 被选中的毫秒
     * @param fromUser  是否是用户滑动的
     */
    fun onSelected(
        selectedYear: Int,
        selectedMonth: Int,
        selectedDay: Int,
        selectedHour: Int,
        selectedMinute: Int,
        selectedSeconds: Int,
        selectedMillis: Long,
        fromUser: Boolean = false
    )
}
