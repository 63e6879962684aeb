/*
 * Shows a horizontal row of WheelView columns for year, month, date, hour, minute and second, each
 * fed from a list of zero-padded strings that may carry a unit suffix. Every selection is reported
 * with a parsed timestamp through OnWheelOnSelectedListener. The attribute constructor reads
 * styling and initial values, checks their ranges, builds the lists in initData, adds a wheel for
 * each supported column in initView and then selects the initial time. When a column changes from
 * a user scroll, its listener rebuilds the next column's list, so that under limitAfterNow earlier
 * values are dropped, and reselects an item there. getTimeFromItem and getUnitTimeAndAppend0IfNeed
 * convert between the real selected* numbers and item strings.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.view.pickerview.widget.WheelView
import java.util.Calendar

private const val YEAR_UNIT = "年"
private const val MONTH_UNIT = "月"
private const val DATE_UNIT = "日"
private const val HOUR_UNIT = "时"
private const val MINUTE_UNIT = "分"
private const val SECOND_UNIT = "秒"

/**
 * 时间轮子View(滚动时间)
 * 目前仅支持 1970-2100年 之间
 */
class CalendarWheelView : LinearLayout {

    /**
     * Each wheel is created in initView only when its support flag is set, and every other access
     * is guarded by the same flag, since reading an uncreated lateinit wheel throws.
     */
    private lateinit var wheelYear: WheelView //轮子
    private lateinit var monthWheel: WheelView //轮子
    private lateinit var dateWheel: WheelView //轮子
    private lateinit var hourWheel: WheelView //轮子
    private lateinit var minuteWheel: WheelView //轮子
    private lateinit var secondWheel: WheelView //轮子

    /**
     * Lists are created once in initData and afterwards cleared and refilled in place; after a
     * rebuild the list is handed to its wheel again through setItems.
     */
    private lateinit var yearRangeArray: ArrayList<String> //轮子每个item的数据
    private lateinit var monthRangeArray: ArrayList<String> //轮子每个item的数据
    private lateinit var dateRangeArray: ArrayList<String> //轮子每个item的数据
    private lateinit var hourRangeArray: ArrayList<String> //轮子每个item的数据
    private lateinit var minuteRangeArray: ArrayList<String> //轮子每个item的数据
    private lateinit var secondRangeArray: ArrayList<String> //轮子每个item的数据

    /**
     * Colours are kept as resource ids here and resolved into attFocusTextColor, attTextColor and
     * lineColor by the attribute constructor; text sizes are truncated to Int when given to a
     * wheel.
     */
    private var attTextColorRes = R.color.col_d7
    private var attTextSize = 14f
    private var attFocusTextColorRes = R.color.col_06c15a
    private var attFocusTextSize = 15f
    private var lineColorRes = R.color.col_e5
    private var lineVisible = true
    /**
     * These flags decide which wheels exist and which cascades run; by default seconds are off and
     * the other five columns are on.
     */
    private var supportYear = true //支持渲染年
    private var supportMonth = true //支持渲染月
    private var supportDate = true
    private var supportHour = true
    private var supportMinute = true //支持渲染分钟
    private var supportSecond = false

    //轮子选择的时间
    private var selectedYear = 1970
    private var selectedMonth = 1
    private var selectedDate = 1
    private var selectedHour = 0
    private var selectedMinute = 0
    private var selectedSecond = 0

    private var selectedYearIndex = 0
    private var selectedMonthIndex = 0
    private var selectedDateIndex = 0
    private var selectedHourIndex = 0
    private var selectedMinuteIndex = 0
    private var selectedSecondIndex = 0

    /**
     * When true every generated item ends with its unit character and getTimeFromItem strips it
     * again, so builders and parser must read this same flag.
     */
    private var appendTimeUnit = false //渲染时间字符串追加单位
    /**
     * Stays false for the one-argument constructor; the attribute constructor defaults it to true
     * when the attribute is absent.
     */
    private var limitAfterNow = false //不能选择当前时间之前的时间(可选当前时间)
    /**
     * A non-empty custom array replaces the generated minutes as is, so limitAfterNow does not
     * trim it, and each item must parse as a number once getTimeFromItem strips its zero and unit.
     */
    private var minuteArr: Array<String>? = null //分钟

    private var attFocusTextColor = 0
    private var attTextColor = 0
    private var lineColor = 0

    /**
     * Snapshot of now taken in the attribute constructor. The list builders re-read month, date,
     * hour, minute and second through DateUtil before comparing, while currYear is not re-read.
     */
    private var currYear = 0 //现在年
    private var currMonth = 0 //现在月
    private var currDate = 0 //现在日
    private var currHour = 0 //现在时
    private var currMinute = 0 //现在分
    private var currSecond = 0 //现在秒

    /**
     * Set by the first callback with isUserScroll true and cleared only by setSelectedTime; while
     * set, later callbacks cascade into the next column even when isUserScroll is false.
     */
    private var isUserScrolling = false

    private var monthDataInit = false
    private var dateDataInit = false
    /**
     * hourDataInit is true once the hours were rebuilt for a day other than today, which lets the
     * date listener skip rebuilding the same full 0..23 list again.
     */
    private var hourDataInit = false
    private var minuteDataInit = false
    private var secondDataInit = false

    private var listener: OnWheelOnSelectedListener? = null

    /**
     * Only sets orientation: no attributes are read and no lists or wheels are built, so only the
     * attribute constructor yields a working picker.
     */
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        orientation = HORIZONTAL
        val tp = context.obtainStyledAttributes(attributeSet, R.styleable.CalendarWheelView)
        appendTimeUnit = tp.getBoolean(R.styleable.CalendarWheelView_appendTimeUnit, appendTimeUnit)
        lineVisible = tp.getBoolean(R.styleable.CalendarWheelView_lineVisible, lineVisible) //线是否显示
        supportYear = tp.getBoolean(R.styleable.CalendarWheelView_supportYear, supportYear)
        supportMonth = tp.getBoolean(R.styleable.CalendarWheelView_supportMonth, supportMonth)
        supportDate = tp.getBoolean(R.styleable.CalendarWheelView_supportDate, supportDate)
        supportHour = tp.getBoolean(R.styleable.CalendarWheelView_supportHour, supportHour)
        supportMinute = tp.getBoolean(R.styleable.CalendarWheelView_supportMinute, supportMinute)
        supportSecond = tp.getBoolean(R.styleable.CalendarWheelView_supportSecond, supportSecond)

        limitAfterNow = tp.getBoolean(
            R.styleable.CalendarWheelView_limitAfterNow,
            true
        ) //不能选择当前时间之前的时间(可选当前时间)

        val resId = tp.getResourceId(R.styleable.CalendarWheelView_customMinute, 0) //自定义分钟数据
        minuteArr = resources.getStringArray(resId)
        attFocusTextColorRes =
            tp.getResourceId(R.styleable.CalendarWheelView_attFocusTextColor, attFocusTextColorRes)
        attFocusTextSize = tp.getFloat(R.styleable.CalendarWheelView_attFocusTextSize, attFocusTextSize)
        attTextColorRes = tp.getResourceId(R.styleable.CalendarWheelView_attTextColor, attTextColorRes)
        attTextSize = tp.getFloat(R.styleable.CalendarWheelView_attTextSize, attTextSize)
        lineColorRes = tp.getResourceId(R.styleable.CalendarWheelView_lineColor, lineColorRes)

        attFocusTextColor = resources.getColor(attFocusTextColorRes)
        attTextColor = resources.getColor(attTextColorRes)
        lineColor = resources.getColor(lineColorRes)

        // Calendar.MONTH counts from 0, so one is added to store months as 1..12.
        val currTime = System.currentTimeMillis()
        currYear = DateUtil.getCalendarField(currTime, Calendar.YEAR)
        currMonth = DateUtil.getCalendarField(currTime, Calendar.MONTH) + 1
        currDate = DateUtil.getCalendarField(currTime, Calendar.DATE)
        currHour = DateUtil.getCalendarField(currTime, Calendar.HOUR_OF_DAY)
        currMinute = DateUtil.getCalendarField(currTime, Calendar.MINUTE)
        currSecond = DateUtil.getCalendarField(currTime, Calendar.SECOND)

        // Each initial* attribute falls back to the matching current field, so an unset attribute
        // selects now.
        selectedYear = tp.getInt(R.styleable.CalendarWheelView_initialYear, currYear)
        selectedMonth = tp.getInt(R.styleable.CalendarWheelView_initialMonth, currMonth)
        selectedDate = tp.getInt(R.styleable.CalendarWheelView_initialDate, currDate)
        selectedHour = tp.getInt(R.styleable.CalendarWheelView_initialHour, currHour)
        selectedMinute = tp.getInt(R.styleable.CalendarWheelView_initialMinute, currMinute)
        selectedSecond = tp.getInt(R.styleable.CalendarWheelView_initialSecond, currSecond)

        // Recycled before the range check, so the throw below does not skip it.
        tp.recycle()

        // The year bound matches the 1970..2100 list built by initYearData; any value outside
        // these ranges, such as initialMonth 13, throws instead of building the view.
        if (
            selectedYear !in 1970..2100
            || selectedMonth !in 1..12
            || selectedDate !in 1..31
            || selectedHour !in 0..24
            || selectedMinute !in 0..59
            || selectedSecond !in 0..59
        ) {
            throw IllegalArgumentException("错误的的时间范围")
        } else {
            // Order matters: initView hands the lists to the wheels, and setSelectedTime needs
            // those wheels to select items.
            initData()
            initView()
            setSelectedTime(
                selectedYear,
                selectedMonth,
                selectedDate,
                selectedHour,
                selectedMinute,
                selectedSecond
            )
        }
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        // Lists are created before the builders run, since each builder starts by clearing its own
        // list; dates stay empty here and are filled by initDays in initView.
        yearRangeArray = arrayListOf()
        monthRangeArray = arrayListOf()
        hourRangeArray = arrayListOf()
        minuteRangeArray = arrayListOf()
        secondRangeArray = arrayListOf()
        dateRangeArray = arrayListOf()

        initYearData()
        initMonthData()
        initHourData()
        initMinuteData()
        initSecondData()

        monthDataInit = false
        dateDataInit = true
        hourDataInit = false
        minuteDataInit = true
        secondDataInit = true
    }


    private fun initYearData() {
        yearRangeArray.clear()
        // Under limitAfterNow the list starts at currYear; otherwise it holds 131 items from 1970
        // to 2100, matching the constructor's range check.
        val startTime = if (limitAfterNow) currYear else 1970
        val endTime = 2100
        for (ii in startTime..endTime) {
            var itemTime = "$ii"
            itemTime = if (appendTimeUnit) "${itemTime}年" else itemTime
            yearRangeArray.add(itemTime)
        }
    }


    private fun initMonthData() {
        monthRangeArray.clear()
        currMonth = DateUtil.getCalendarField(Calendar.MONTH) + 1
        // Months before currMonth are dropped only under limitAfterNow when the current year is
        // selected; with currMonth 5 the list is "05".."12", eight items, since values below 10
        // get a leading zero.
        val startTime = if (limitAfterNow && selectedYear == currYear) {
            currMonth
        } else {
            1
        }
        LogUtil.d("initMonthData$startTime")
        val endTime = 12
        for (ii in startTime..endTime) {
            var itemTime = (if (ii >= 10) "$ii" else "0$ii")
            itemTime = if (appendTimeUnit) "${itemTime}月" else itemTime
            monthRangeArray.add(itemTime)
        }
    }

    private fun initHourData() {
        hourRangeArray.clear()
        currHour = DateUtil.getCalendarField(Calendar.HOUR_OF_DAY)
        // Hours start at the current hour only under limitAfterNow when the chosen year, month
        // and day are today. Example: 14:xx gives "14".."23".
        val startTime = if (limitAfterNow && selectedYear == currYear && selectedMonth == currMonth && selectedDate == currDate) currHour else 0
        val endTime = 23
        for (ii in startTime..endTime) {
            var itemTime = (if (ii >= 10) "$ii" else "0$ii")
            itemTime = if (appendTimeUnit) "${itemTime}时" else itemTime
            hourRangeArray.add(itemTime)
        }
    }

    /**
     * 配置了自定义分钟数据时直接使用，否则按分钟逐个生成
     */
    private fun initMinuteData() {
        minuteRangeArray.clear()
        currMinute = DateUtil.getCalendarField(Calendar.MINUTE)

        if (!minuteArr.isNullOrEmpty()) {
            minuteRangeArray.addAll(minuteArr!!.asList())
        } else {
            // Minutes start at currMinute when the selected hour equals the current hour; with
            // currMinute 37 that gives "37".."59", 23 items.
            val startTime = if (limitAfterNow && currHour == selectedHour) currMinute else 0
            val endTime = 59
            for (ii in startTime..endTime) {
                var itemTime = (if (ii >= 10) "$ii" else "0$ii")
                itemTime = if (appendTimeUnit) "${itemTime}分" else itemTime
                minuteRangeArray.add(itemTime)
            }
        }
    }

    private fun initSecondData() {
        secondRangeArray.clear()
        currSecond = DateUtil.getCalendarField(Calendar.SECOND)
        // Seconds start at currSecond when the selected minute equals the current minute; with
        // currSecond 50 the list is "50".."59".
        val startTime = if (limitAfterNow && currMinute == selectedMinute) currSecond else 0
        val endTime = 59
        for (ii in startTime..endTime) {
            var itemTime = (if (ii >= 10) "$ii" else "0$ii")
            itemTime = if (appendTimeUnit) "${itemTime}秒" else itemTime
            secondRangeArray.add(itemTime)
        }
    }


    /**
     * Adds the supported wheels left to right from year to second. Each listener records its value
     * and index, may rebuild and reselect the next column, then reports all six values with
     * calculateCalendarTimestamp.
     */
    private fun initView() {
        //NumberWheelView区域 开始
        if (supportYear) {
            wheelYear = initWheel()
            wheelYear.setItems(yearRangeArray)
            addView(wheelYear)
            wheelYear.setOnWheelViewListener { isUserScroll, selectedIndex, item ->
                if (isUserScroll) isUserScrolling = true

                LogUtil.d("setOnWheelViewListener$isUserScrolling")
                LogUtil.d("setOnWheelViewListener$supportMonth")
                selectedYearIndex = selectedIndex
                // selectedYear is stored before initMonthData, which compares it with currYear to
                // choose the first month.
                selectedYear = getTimeFromItem(item, "年")
                val nowSelectedYear = selectedYear
                if (supportMonth && (isUserScroll || isUserScrolling)) {
                    LogUtil.d("setOnWheelViewListener1$nowSelectedYear")
                    LogUtil.d("setOnWheelViewListener2$currYear")
                    //年变化了 月的要重新渲染
                    LogUtil.d("setOnWheelViewListener3$monthDataInit")
                    initMonthData()
                    monthWheel.setItems(monthRangeArray)
                    // Switching into the current year reselects currMonth, otherwise the previous
                    // month: month 3 and a switch to the current year with currMonth 5 selects
                    // "05". A month missing from the new list skips setSelectedItem.
                    val initialMonth = if (selectedYear == currYear) currMonth else selectedMonth
                    val modifyTime = getUnitTimeAndAppend0IfNeed(initialMonth, "月")
                    var resetIndex = monthRangeArray.indexOf(modifyTime)
                    resetIndex = if (resetIndex < 0 || resetIndex >= monthRangeArray.size || monthRangeArray.size <= 0) {
                        -1
                    } else {
                        resetIndex
                    }
                    if (resetIndex != -1) {
                        monthWheel.setSelectedItem(monthRangeArray[resetIndex])
                    }
                }
                // The timestamp is taken after this column's value is stored, so the callback sees
                // the newest selection.
                val calendarTime = calculateCalendarTimestamp()
                listener?.onSelected(
                    selectedYear,
                    selectedMonth,
                    selectedDate,
                    selectedHour,
                    selectedMinute,
                    selectedSecond,
                    calendarTime,
                    isUserScroll
                )
            }
        }
        if (supportMonth) {
            monthWheel = initWheel()
            monthWheel.setItems(monthRangeArray)
            addView(monthWheel)
            monthWheel.setOnWheelViewListener { isUserScroll, selectedIndex, item ->
                if (isUserScroll) isUserScrolling = true

                selectedMonthIndex = selectedIndex
                val nowSelectedMonth = getTimeFromItem(item, "月")
                // selectedMonth is stored before initDays, which compares it with currMonth to
                // pick the first day, and calculateMonthDayLength uses the stored selectedYear.
                selectedMonth = nowSelectedMonth
                if (supportDate && (isUserScroll || isUserScrolling)) {
                    //月变化了 重新渲染
                    val isCurrMonth = if (selectedYear == currYear && nowSelectedMonth == currMonth) {
                        true
                    } else false
                    // The day count follows the chosen year and month, so February of a leap year
                    // gives 29 items, fewer when limitAfterNow starts them at currDate.
                    val monthDays = calculateMonthDayLength(nowSelectedMonth)
                    initDays(monthDays)
                    dateWheel.setItems(dateRangeArray)
                    //重置当前的日
                    val initialDate = if (isCurrMonth) currDate else selectedDate
                    val modifyTime = getUnitTimeAndAppend0IfNeed(initialDate, "日")
                    var resetIndex = dateRangeArray.indexOf(modifyTime)
                    resetIndex = if (resetIndex < 0 || resetIndex >= dateRangeArray.size || dateRangeArray.size <= 0) {
                        -1
                    } else {
                        resetIndex
                    }
                    if (resetIndex != -1) {
                        dateWheel.setSelectedItem(dateRangeArray[resetIndex])
                    }
                }
                val calendarTime = calculateCalendarTimestamp()
                listener?.onSelected(
                    selectedYear,
                    selectedMonth,
                    selectedDate,
                    selectedHour,
                    selectedMinute,
                    selectedSecond,
                    calendarTime,
                    isUserScroll
                )
            }
        }
        if (supportDate) {
            dateWheel = initWheel()
            val monthDays = calculateMonthDayLength(selectedMonth) //获取当前月的天数
            initDays(monthDays)
            dateWheel.setItems(dateRangeArray)
            addView(dateWheel)
            dateWheel.setOnWheelViewListener { isUserScroll, selectedIndex, item ->
                if (isUserScroll) isUserScrolling = true

                selectedDateIndex = selectedIndex
                // selectedDate is stored before initHourData, which checks it against currDate.
                selectedDate = getTimeFromItem(item, "日")
                val nowSelectedDate = selectedDate
                if (supportHour && (isUserScroll || isUserScrolling)) {
                    //日变化了 时间的要重新渲染
                    val isCurrDate = if (selectedYear == currYear && selectedMonth == currMonth && nowSelectedDate == currDate) {
                        true
                    } else false
                    // Today's hours are always rebuilt because they start at currHour, while
                    // another day rebuilds the full 0..23 list only when hourDataInit is false.
                    // Example: today rebuilds and clears the flag, tomorrow rebuilds and sets it,
                    // and a third non-today day skips the rebuild.
                    if (isCurrDate || !isCurrDate && !hourDataInit) {
                        initHourData()
                        hourWheel.setItems(hourRangeArray)
                        hourDataInit = !isCurrDate
                    }

                    //重置当前的时
                    val initialHour = if (isCurrDate) currHour else selectedHour
                    val modifyTime = getUnitTimeAndAppend0IfNeed(initialHour, "时")
                    var resetIndex = hourRangeArray.indexOf(modifyTime)
                    resetIndex = if (resetIndex < 0 || resetIndex >= hourRangeArray.size || hourRangeArray.size <= 0) {
                        -1
                    } else {
                        resetIndex
                    }
                    if (resetIndex != -1) {
                        hourWheel.setSelectedItem(hourRangeArray[resetIndex])
                    }
                }
                val calendarTime = calculateCalendarTimestamp()
                listener?.onSelected(
                    selectedYear,
                    selectedMonth,
                    selectedDate,
                    selectedHour,
                    selectedMinute,
                    selectedSecond,
                    calendarTime,
                    isUserScroll
                )
            }
        }
        if (supportHour) {
            hourWheel = initWheel()
            hourWheel.setItems(hourRangeArray)
            addView(hourWheel)
            hourWheel.setOnWheelViewListener { isUserScroll, selectedIndex, item ->
                if (isUserScroll) isUserScrolling = true
                selectedHourIndex = selectedIndex
                val nowSelectedHour = getTimeFromItem(item, "时")
                selectedHour = nowSelectedHour
                if (supportMinute && (isUserScroll || isUserScrolling)) {

                    //时变化了 分的要重新渲染
                    val isCurrHour =
                        if (selectedYear == currYear && selectedMonth == currMonth && selectedDate == currDate && nowSelectedHour == currHour) {
                            true
                        } else false
                    // Clearing the flag first makes the condition below always true, so the minute
                    // list is rebuilt on every hour change.
                    if (minuteDataInit) minuteDataInit = false
                    if (isCurrHour || !isCurrHour && !minuteDataInit) {
                        initMinuteData()
                        minuteWheel.setItems(minuteRangeArray)
                        minuteDataInit = !isCurrHour
                    }

                    //重置当前的分
                    val initialMinute = if (isCurrHour) currMinute else selectedMinute
                    // getCloserSpecialMinuteIndex maps the minute onto a four-item custom list by
                    // range, or looks up the exact item otherwise.
                    var resetIndex = getCloserSpecialMinuteIndex(
                        initialMinute //这里传递真实分钟 方便推算区间内
                    )
                    resetIndex = if (resetIndex < 0 || resetIndex >= minuteRangeArray.size || minuteRangeArray.size <= 0) {
                        -1
                    } else {
                        resetIndex
                    }
                    if (resetIndex != -1) {
                        minuteWheel.setSelectedItem(minuteRangeArray[resetIndex])
                    }
                }
                val calendarTime = calculateCalendarTimestamp()
                listener?.onSelected(
                    selectedYear,
                    selectedMonth,
                    selectedDate,
                    selectedHour,
                    selectedMinute,
                    selectedSecond,
                    calendarTime,
                    isUserScroll
                )
            }
        }
        if (supportMinute) {
            minuteWheel = initWheel()
            minuteWheel.setItems(minuteRangeArray)
            addView(minuteWheel)
            minuteWheel.setOnWheelViewListener { isUserScroll, selectedIndex, item ->
                if (isUserScroll) isUserScrolling = true
                selectedMinuteIndex = selectedIndex
                selectedMinute = getTimeFromItem(item, "分")
                if (supportSecond && (isUserScroll || isUserScrolling)) {
                    // Seconds are rebuilt and currSecond selected only when the stored second is
                    // earlier than currSecond; otherwise the seconds list is left as it was.
                    if (selectedSecond < currSecond) {
                        initSecondData()
                        secondWheel.setItems(secondRangeArray)
                        //重置当前的秒
                        val modifyTime = getUnitTimeAndAppend0IfNeed(currSecond, "秒")
                        secondWheel.setSelectedItem(
                            secondRangeArray[secondRangeArray
                                .indexOf(modifyTime)]
                        )
                    }
                }
                val calendarTime = calculateCalendarTimestamp()
                listener?.onSelected(
                    selectedYear,
                    selectedMonth,
                    selectedDate,
                    selectedHour,
                    selectedMinute,
                    selectedSecond,
                    calendarTime,
                    isUserScroll
                )
            }
        }
        if (supportSecond) {
            secondWheel = initWheel()
            secondWheel.setItems(secondRangeArray)
            addView(secondWheel)
            // Seconds are the last column, so this listener only records the value and reports it.
            secondWheel.setOnWheelViewListener { isUserScroll, selectedIndex, item ->
                if (isUserScroll) isUserScrolling = true
                selectedSecondIndex = selectedIndex
                selectedSecond = getTimeFromItem(item, "秒")
                val calendarTime = calculateCalendarTimestamp()
                listener?.onSelected(
                    selectedYear,
                    selectedMonth,
                    selectedDate,
                    selectedHour,
                    selectedMinute,
                    selectedSecond,
                    calendarTime,
                    isUserScroll
                )
            }
        }
        //NumberWheelView区域 结束
    }

    /**
     * 获取分钟 (15分钟间隔 )
     */
    private fun getCloserSpecialMinuteIndex(realMinute: Int): Int {
        // With exactly four items the minute is mapped by range, checked in order: 0..14 gives 1,
        // 15..30 gives 2, 31..45 gives 3 and 46..59 gives 0, so 20 selects index 2. Any other list
        // size needs the exact padded item and returns -1 when it is absent, which the caller
        // treats as no selection.
        if (minuteRangeArray.size == 4) {
            return when {
                realMinute in 0..14 -> 1
                realMinute in 15..30 -> 2
                realMinute in 30..45 -> 3
                realMinute in 45..59 -> 0
                else -> 0
            }
        }
        val modifyMinute = getUnitTimeAndAppend0IfNeed(realMinute, "分")
        val neededSelectedIndex = minuteRangeArray.indexOf(modifyMinute)
        return neededSelectedIndex
    }


    /**
     * 计算选择日期的时间戳
     */
    private fun calculateCalendarTimestamp(): Long {
        // Fields are joined without zero padding, so month 3, day 5, hour 9, minute 0 and second 0
        // appear as "3-5 9:0:0" after the year before DateUtil parses the string.
        return DateUtil.getLongOfString(
            "$selectedYear-$selectedMonth-$selectedDate $selectedHour:$selectedMinute:$selectedSecond",
            "yyyy-MM-dd HH:mm:ss"
        )
    }

    /**
     * 计算指定月份天数
     */
    private fun calculateMonthDayLength(selectedMonth: Int): Int {
        // Out-of-range months are clamped into 1..12, so 0 counts as January and 13 as December.
        var defMonth = selectedMonth
        if (defMonth > 12) {
            defMonth = 12
        } else if (defMonth <= 0) {
            defMonth = 1
        }

        // The chosen year and month are set with day 1, so the count fits that year and month.
        val cal = Calendar.getInstance()
        cal.set(selectedYear, defMonth - 1, 1)
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 获取真实时间
     * 去除单位 去除0
     */
    private fun getTimeFromItem(item: String, unit: String): Int {
        // Removes one leading zero only from items of two or more characters, then the unit if
        // appendTimeUnit is set: "09分" becomes "9分" and then 9, and "00" becomes 0. An item that
        // is still not a number makes toInt throw.
        var newItem = item
        if (newItem.length >= 2 && newItem.startsWith("0")) {
            newItem = newItem.removePrefix("0")
        }
        val newItemReal = if (appendTimeUnit) {
            newItem.removeSuffix(unit)
        } else newItem
        return newItemReal.toInt()
    }

    /**
     * 获取item真正的单位
     * 比如保留 09 的0 或去除分钟后面的 分
     */
    private fun getUnitTimeAndAppend0IfNeed(realTime: Int, unit: String): String {
        // Inverse of getTimeFromItem, and it must build exactly the strings the list builders use,
        // since callers find items with indexOf: 7 with "分" gives "07", or "07分" when
        // appendTimeUnit is set.
        val itemTime = realTime.toString()
        var itemTimeReal = if (realTime < 10) {
            "0${itemTime}"
        } else itemTime

        itemTimeReal = if (appendTimeUnit) {
            "${itemTimeReal}${unit}"
        } else itemTimeReal

        return itemTimeReal
    }

    private fun initDays(monthLength: Int) {
        dateRangeArray.clear()
        currDate = DateUtil.getCalendarField(Calendar.DATE)
        // Days start at currDate only under limitAfterNow in the current year and month; with a
        // 30-day month and currDate 28 the list is "28", "29", "30".
        val dateStartTime = if (limitAfterNow && selectedMonth == currMonth && selectedYear == currYear) currDate else 1
        for (ii in dateStartTime..monthLength) {
            var itemTime = (if (ii >= 10) "$ii" else "0$ii")
            itemTime = if (appendTimeUnit) "${itemTime}日" else itemTime
            dateRangeArray.add(itemTime)

            if (ii == monthLength) {
                break
            }
        }
    }

    private fun initWheel(): WheelView {
        val wheelView = WheelView(context)
        // Layout params are set first so they can be read back below as LinearLayout params and
        // given 5 dp margins on both sides.
        wheelView.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        wheelView.setLineColor(lineColor)
        wheelView.setTextColor(attTextColor, attFocusTextColor)
        wheelView.setLineVisible(this@CalendarWheelView.lineVisible)
        // Float sizes are truncated, so 14.5 becomes 14.
        wheelView.setTextSize(attTextSize.toInt())
        wheelView.setTextSizeFocus(attFocusTextSize.toInt())

        val layoutParams = wheelView.layoutParams as LayoutParams
        layoutParams.marginEnd = Utils.dip2px(context, 5f)
        layoutParams.marginStart = Utils.dip2px(context, 5f)
        wheelView.layoutParams = layoutParams

        return wheelView
    }

    /**
     * 设置已选择时间
     */
    private fun setSelectedTime(
        year: Int = 2022,
        month: Int = 1,
        date: Int = 1,
        hour: Int = 1,
        minute: Int = 0,
        second: Int = 0,
    ) {
        // Clearing isUserScrolling keeps the selections made below from cascading through the
        // sticky flag unless a callback reports a user scroll.
        isUserScrolling = false
        var wheelInputYear = "$year"
        var wheelInputMonth = (if (month >= 10) "$month" else "0$month")
        var wheelInputDate = (if (date >= 10) "$date" else "0$date")
        var wheelInputHour = (if (hour >= 10) "$hour" else "0$hour")
        var wheelInputMinute = (if (minute >= 10) "$minute" else "0$minute")
        var wheelInputSecond = (if (second >= 10) "$second" else "0$second")

        // Strings are built in the same form as the list items so indexOf in the reset methods can
        // find them; the year has no zero padding.
        wheelInputYear = if (appendTimeUnit) "${year}年" else wheelInputYear
        wheelInputMonth = if (appendTimeUnit) "${wheelInputMonth}月" else wheelInputMonth
        wheelInputDate = if (appendTimeUnit) "${wheelInputDate}日" else wheelInputDate
        wheelInputHour = if (appendTimeUnit) "${wheelInputHour}时" else wheelInputHour
        wheelInputMinute = if (appendTimeUnit) "${wheelInputMinute}分" else wheelInputMinute
        wheelInputSecond = if (appendTimeUnit) "${wheelInputSecond}秒" else wheelInputSecond

        LogUtil.d("setOnWheelViewListener$wheelInputMonth")
        // Order matters: resetMonth rebuilds the days that resetDate searches, resetHour rebuilds
        // hours after the date is stored, and resetMinute rebuilds seconds before resetSecond
        // searches them.
        resetYear(
            year,
            wheelInputYear
        )
        resetMonth(
            month,
            wheelInputMonth
        )
        resetDate(
            date,
            wheelInputDate
        )
        resetHour(
            hour,
            wheelInputHour
        )
        resetMinute(
            minute,
            wheelInputMinute
        )
        resetSecond(
            second,
            wheelInputSecond
        )
    }

    private fun resetYear(initialYear: Int, wheelInput: String) {
        selectedYear = initialYear //记录真实的
        val wheelItemYear = wheelInput
        // An item missing from the list, for example a past year under limitAfterNow, gives index
        // -1, which getSafeArrayIndex turns into 0, the first item.
        selectedYearIndex = getSafeArrayIndex(yearRangeArray.indexOf(wheelItemYear), yearRangeArray)
        if (supportYear && yearRangeArray.isNotEmpty())
            wheelYear.setSelectedItem(yearRangeArray[selectedYearIndex])
    }

    private fun resetMonth(initialMonth: Int, wheelInput: String) {
        selectedMonth = initialMonth
        val wheelItemMonth = wheelInput
        selectedMonthIndex = getSafeArrayIndex(monthRangeArray.indexOf(wheelItemMonth), monthRangeArray)
        if (supportDate) {
            initDays(calculateMonthDayLength(selectedMonth))
            dateWheel.setItems(dateRangeArray)
        }
        if (supportMonth && monthRangeArray.isNotEmpty())
            monthWheel.setSelectedItem(monthRangeArray[selectedMonthIndex])
    }

    private fun resetDate(initialDate: Int, wheelInput: String) {
        selectedDate = initialDate
        val wheelItemDate = wheelInput
        selectedDateIndex = getSafeArrayIndex(dateRangeArray.indexOf(wheelItemDate), dateRangeArray)
        if (supportDate && dateRangeArray.isNotEmpty())
            dateWheel.setSelectedItem(dateRangeArray[selectedDateIndex])
    }

    private fun resetHour(initialHour: Int, wheelInput: String) {
        if (supportHour) {
            initHourData()
            hourWheel.setItems(hourRangeArray)
        }
        selectedHour = initialHour
        val wheelItemHour = wheelInput
        selectedHourIndex = getSafeArrayIndex(hourRangeArray.indexOf(wheelItemHour), hourRangeArray)
        if (supportHour && hourRangeArray.isNotEmpty())
            hourWheel.setSelectedItem(hourRangeArray[selectedHourIndex])
    }

    private fun resetMinute(initialMinute: Int, wheelInput: String) {
        // Rebuilds the seconds list, not the minutes; the minute list keeps what initData built.
        if (supportSecond) {
            initSecondData()
            secondWheel.setItems(secondRangeArray)
        }
        selectedMinute = initialMinute
        val wheelItemMinute = wheelInput
        selectedMinuteIndex = getSafeArrayIndex(minuteRangeArray.indexOf(wheelItemMinute), minuteRangeArray)
        if (supportMinute && minuteRangeArray.isNotEmpty())
            minuteWheel.setSelectedItem(minuteRangeArray[selectedMinuteIndex])
    }

    private fun resetSecond(initialSecond: Int, wheelInput: String) {
        selectedSecond = initialSecond
        val wheelItemSecond = wheelInput
        selectedSecondIndex = getSafeArrayIndex(secondRangeArray.indexOf(wheelItemSecond), secondRangeArray)
        if (supportSecond && secondRangeArray.isNotEmpty())
            secondWheel.setSelectedItem(secondRangeArray[selectedSecondIndex])
    }

    private fun getSafeArrayIndex(selectedIndex: Int, array: List<String>): Int {
        var wheelItemIndex = selectedIndex
        // Clamps into the list: -1 gives 0 and 5 with three items gives 2. On an empty list the
        // result is 0 with no item behind it, which is why callers check isNotEmpty before
        // indexing.
        wheelItemIndex = when {
            wheelItemIndex < 0 -> 0
            wheelItemIndex >= array.size && array.isNotEmpty() -> {
                array.size - 1
            }
            else -> wheelItemIndex
        }
        return wheelItemIndex
    }

    fun setSelectedTime(calendarTime: Long) {
        var realCalendarTime: Long
        val now = System.currentTimeMillis()
        // Values outside these fixed bounds fall back to now, so 0 selects the current time.
        realCalendarTime = if (calendarTime < 31507199000L || calendarTime >= 4102450521000L) {
            now
        } else calendarTime
        // Under limitAfterNow any requested time earlier than now is also replaced by now.
        realCalendarTime = if (limitAfterNow && calendarTime < now) {
            now
        } else realCalendarTime
        // Split in the default time zone, with one added to Calendar.MONTH to give 1..12.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = realCalendarTime
        setSelectedTime(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DATE),
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            calendar.get(Calendar.SECOND)
        )
    }


    /**
     * 设置时间变化监听
     */
    fun setOnSelectChangeListener(listener: OnWheelOnSelectedListener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.listener = listener
    }

    /**
     * Clears the lists and removes the wheels; nothing in this class adds them back, so the view
     * stays empty if attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        //时间Array清空
        yearRangeArray.clear()
        monthRangeArray.clear()
        dateRangeArray.clear()
        hourRangeArray.clear()
        minuteRangeArray.clear()
        secondRangeArray.clear()

        removeAllViews()
    }
}
