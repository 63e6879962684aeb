/*
 * Converts between epoch timestamps, pattern-formatted date strings and short Chinese labels, and
 * computes day, week, month and year boundaries with java.util.Calendar. Units differ by method:
 * isToday, isTomorrow, isYesterday, isSameYear, isCurrentYear, interceptDateStrPhp,
 * getDayNumFromNow and the description helpers built on them take seconds and multiply by 1000,
 * while most others take milliseconds, so a caller must pick the matching variant. Nothing is
 * shared between calls; each method builds its own Calendar or SimpleDateFormat in the JVM default
 * time zone. Several methods first compare their input against ABS_1970 or ABS_PHP_1970 and return
 * a fixed fallback (0, -1, the current time or an empty string) instead of computing a date.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ExpiresInUnit;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Pattern strings handed to SimpleDateFormat here and by callers; the ones ending in CHN embed
     * Chinese year, month and day characters as literal text.
     */
    public static final String FORMAT_YMD_HMS_CEN_LINE = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_YMD_HM_CEN_LINE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_YMD_CEN_LINE = "yyyy-MM-dd";
    public static final String FORMAT_HM_CEN_LINE = "HH:mm";
    public static final String FORMAT_YMD_CHN = "yyyy年MM月dd日";
    public static final String FORMAT_YM_CHN = "yyyy年MM月";
    public static final String FORMAT_MD_CHN = "MM月dd日";
    public static final String FORMAT_YM_CEN_LINE = "yyyy-MM";
    public static final String FORMAT_YM = "yyyyMM";
    public static final String FORMAT_YMD = "yyyyMMdd";
    public static final long ONE_DAY_MILLISECONDS = 86400000;
    public static final long ONE_DAY_SECONDS = 86400;
    /**
     * ABS_1970 is exactly ABS_PHP_1970 times 1000: the first is compared against second-based
     * inputs, the second against millisecond inputs.
     */
    public static final long ABS_PHP_1970 = 31507199;
    public static final long ABS_1970 = 31507199000L;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    public static final String[] WEEK_UPPER_ARRAY = {"周日", "周一", "周二",
            "周三", "周四", "周五", "周六",};

    public static final int MIN_MILLISECOND_LENGTH = 13;
    public static final int SECOND_LENGTH = 10;

    /**
     * Drops the last three characters of the decimal text, turning a millisecond value such as
     * 1527609600123 into the seconds string "1527609600" without rounding; a value whose text is
     * shorter than three characters makes substring throw StringIndexOutOfBoundsException.
     */
    public static String phpTime(Long s) {
        String time = String.valueOf(s);
        return time.substring(0, time.length() - 3);
    }

    /**
     * Integer-divides seconds into whole days, dropping any remainder, then picks the first unit
     * that divides the day count evenly: 365-day years, then 93-day quarters, then 31-day months,
     * else days. The quarter test must stay before the month test because 93 is 3 x 31: 186 days
     * yields "2季" rather than "6月". A zero or sub-day input gives 0 days, which passes the first
     * test and returns "0年".
     */
    public static String secondToString(int time) {
        int day = time / 86400;
        if (day % 365 == 0) {
            return day / 365 + "年";
        }

        if (day % 93 == 0) {
            return day / 93 + "季";
        }

        if (day % 31 == 0) {
            return day / 31 + "月";
        }
        return day + "天";
    }

    /**
     * Maps the keywords year, season, month and day to their single Chinese suffix; any other
     * string, including a differently cased one, falls back to the year suffix, and a null unit
     * throws NullPointerException on equals.
     */
    public static String parseDateString(String unit) {

        if (unit.equals("year")) {
            return "年";
        }
        if (unit.equals("season")) {
            return "季";
        }
        if (unit.equals("month")) {
            return "月";
        }
        if (unit.equals("day")) {
            return "天";
        }
        return "年";

    }

    /**
     * Goes through the float's own decimal text rather than its binary value, so 0.1f yields "0.1"
     * and not the long exact expansion; toPlainString also undoes exponent notation, so 1.0E10f
     * becomes "10000000000".
     */
    public static String floatToDouble(float f) {

        return new BigDecimal(f + "").toPlainString();
    }



    /**
     * DateFormat.format(Object) accepts the boxed long as milliseconds since the epoch;
     * Locale.CHINA fixes locale-dependent pattern text such as month or weekday names, while the
     * zone stays the device default.
     */
    public static String interceptDateStr(long timestamp, String pattern) {
        SimpleDateFormat fm = new SimpleDateFormat(pattern,Locale.CHINA);
        return fm.format(timestamp);
    }

    /**
     * Inverse of interceptDateStr with the same locale; any exception, including an unparseable
     * string, prints its stack trace and the method returns 0.
     */
    public static long getLongOfString(String str, String pattern) {
        SimpleDateFormat fm = new SimpleDateFormat(pattern,Locale.CHINA);
        long result = 0;
        try {
            result = fm.parse(str).getTime();

        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as interceptDateStr but takes seconds, e.g. 1527609600 is formatted as the instant
     * 1527609600000 ms.
     */
    public static String interceptDateStrPhp(long timestamp, String pattern) {
        SimpleDateFormat fm = new SimpleDateFormat(pattern,Locale.CHINA);
        return fm.format(timestamp * 1000);
    }

    /**
     * 按指定格式将日期字符串转换为毫秒时间戳,解析失败返回0
     */
    public static long stringTolongTim(String gotime, String pattern) {
        // Unlike getLongOfString it uses the default locale, catches only ParseException and logs
        // nothing; getDayByMonth relies on it.
        DateFormat df = new SimpleDateFormat(pattern);
        try {
            return df.parse(gotime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 根据月份返回当月的起始时间:结束时间
     *
     * @param month 日期格式为yyyyMM
     * @return
     */
    public static String getDayByMonth(String month) {
        // Parses yyyyMM, moves to day 1 and formats, then moves to that month's actual last day:
        // "201802" gives "20180201-20180228", "202002" gives "20200201-20200229". An unparseable
        // month falls back to 0 from stringTolongTim, so the range then describes the month
        // holding epoch 0 in the device zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(stringTolongTim(month, FORMAT_YM)));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String first = interceptDateStr(calendar.getTimeInMillis(), FORMAT_YMD);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));  //获取最后时间
        String last = interceptDateStr(calendar.getTimeInMillis(), FORMAT_YMD);
        return first + "-" + last;
    }

    //得到星期
    public static String translateDayOfWeek(int dayOfWeek) {
        // Converts a Calendar.DAY_OF_WEEK value to its label, the same as
        // WEEK_UPPER_ARRAY[dayOfWeek - 1]; anything outside 1..7 returns an empty string instead
        // of indexing out of range.
        switch (dayOfWeek) {
            case 1: {
                return DateUtil.WEEK_UPPER_ARRAY[0];
            }
            case 2: {
                return DateUtil.WEEK_UPPER_ARRAY[1];
            }
            case 3: {
                return DateUtil.WEEK_UPPER_ARRAY[2];
            }
            case 4: {
                return DateUtil.WEEK_UPPER_ARRAY[3];
            }
            case 5: {
                return DateUtil.WEEK_UPPER_ARRAY[4];
            }
            case 6: {
                return DateUtil.WEEK_UPPER_ARRAY[5];
            }
            case 7: {
                return DateUtil.WEEK_UPPER_ARRAY[6];
            }
            default: {
                return "";
            }
        }
    }

    /**
     * 获得星期
     *
     * @param time -->php接口返回(秒)
     * @return Calendar.DAY_OF_WEEK: 1:周日 2:周一 3:周二 4:周三 5:周四 6:周五 7:周六
     */
    public static int getDayOfWeek(long time) {
        // translateToMilliSec first snaps the seconds value to local midnight of its date, which
        // keeps the weekday unchanged, and Calendar then reports it in Sunday-first numbering.
        time = translateToMilliSec(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Converts seconds to the millisecond value of local midnight on the same date by formatting
     * as yyyyMMdd and parsing back, logging the intermediate date string through LogUtil; e.g. a
     * value falling at 15:30 on some day returns that day's 00:00:00.000. A failed parse yields 0
     * through getLongOfString.
     */
    public static long translateToMilliSec(long time) {
        //获取时间段
        String trans = DateUtil.interceptDateStrPhp(time, DateUtil.FORMAT_YMD);
        LogUtil.d("打印时间段 --- " + trans);
        return getLongOfString(trans, DateUtil.FORMAT_YMD);
    }

    /**
     * 长时间转换第二种类型时间
     *
     * @param time
     * @return
     */
    public static String timeToString3(long time) {
        // Formats a millisecond value as yyyy-MM-dd HH:mm with the default locale and zone; no
        // relative wording is applied.
        Date trueTime = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(trueTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateUtil.FORMAT_YMD_HM_CEN_LINE);
        return simpleDateFormat.format(trueTime);
    }

    /**
     * Builds a relative label for a millisecond time, checked in this order: under one minute old,
     * under ten minutes old, later than today's start, later than yesterday's start, then an
     * absolute date. Because the minute checks come first, a time three minutes ago gets the
     * minutes label even though it is also today.
     */
    public static String timeToString(long time) {
        Date trueTime = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(trueTime);

        final Date currentTime = new Date();// 当前时间
        final Calendar currentDate = Calendar.getInstance();// 当前日期
        currentDate.setTime(currentTime);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        final boolean currentYear = c.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR);

        if (System.currentTimeMillis() - time < 60000) {
            return "刚刚";
        } else if (System.currentTimeMillis() - time < 600000) {
            // Whole minutes, truncated: a time 599000 ms old (9 min 59 s) gives 9.
            return (int) ((System.currentTimeMillis() - time) / 60000) + "分钟前";
        } else if (c.after(currentDate)) {// 判断是否在当前这天
            final SimpleDateFormat format = new SimpleDateFormat("今天 HH:mm");
            return format.format(trueTime);
        } else {
            // currentDate is reused as the start-of-yesterday mark by stepping it back one day
            // with Calendar.add, which handles month and year rollover.
            currentDate.add(Calendar.DATE, -1);
            if (c.after(currentDate)) {
                final SimpleDateFormat format = new SimpleDateFormat("昨天 HH:mm");
                return format.format(trueTime);
            }
        }

        // Times before yesterday drop the year when they fall in the current calendar year and
        // include it otherwise.
        final SimpleDateFormat format = new SimpleDateFormat(currentYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
        return format.format(trueTime);
    }

    /**
     * 时间戳转换为时间点
     *
     * @param time 毫秒时间戳
     * @return 如 2017-11-17
     */
    public static String timeToString2(long time) {
        // Same cascade and thresholds as timeToString; only the fallback differs, printing dates
        // from other years as yyyy-MM-dd without the time of day.
        Date trueTime = new Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(trueTime);

        final Date currentTime = new Date();// 当前时间
        final Calendar currentDate = Calendar.getInstance();// 当前日期
        currentDate.setTime(currentTime);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        final boolean currentYear = c.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR);

        if (System.currentTimeMillis() - time < 60000) {
            return "刚刚";
        } else if (System.currentTimeMillis() - time < 600000) {
            return (int) ((System.currentTimeMillis() - time) / 60000) + "分钟前";
        } else if (c.after(currentDate)) {// 判断是否在当前这天
            final SimpleDateFormat format = new SimpleDateFormat("今天 HH:mm");
            return format.format(trueTime);
        } else {
            currentDate.add(Calendar.DATE, -1);
            if (c.after(currentDate)) {
                final SimpleDateFormat format = new SimpleDateFormat("昨天 HH:mm");
                return format.format(trueTime);
            }
        }
        final SimpleDateFormat format = new SimpleDateFormat(currentYear ? "MM-dd HH:mm" : "yyyy-MM-dd");
        return format.format(trueTime);
    }

    /**
     * Takes seconds; compares year, month and day-of-month with now in the device zone, so 00:01
     * and 23:59 of the same local date match, while two instants two minutes apart across midnight
     * do not.
     */
    public static boolean isToday(long timesTamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timesTamp * 1000);
        Calendar calendarNow = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH)
                && calendar.get(Calendar.DATE) == calendarNow.get(Calendar.DATE);
    }

    /**
     * Moves the now calendar forward one day with Calendar.add before comparing, so rollovers such
     * as 31 December to 1 January are handled; input is in seconds.
     */
    public static boolean isTomorrow(long timesTamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timesTamp * 1000);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.add(Calendar.DATE, 1);
        return calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH)
                && calendar.get(Calendar.DATE) == calendarNow.get(Calendar.DATE);
    }

    /**
     * Mirror of isTomorrow one day back; input is in seconds.
     */
    public static boolean isYesterday(long timesTamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timesTamp * 1000);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.add(Calendar.DATE, -1);
        return calendar.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendarNow.get(Calendar.MONTH)
                && calendar.get(Calendar.DATE) == calendarNow.get(Calendar.DATE);
    }

    /**
     * Takes milliseconds, unlike isToday; true when both fall on the same local calendar date.
     */
    public static boolean isSameDay(long timestamp1, long timestamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar.get(Calendar.DATE) == calendar2.get(Calendar.DATE);
    }

    /**
     * Milliseconds; compares only year and month, so 1 and 31 March match while 31 March and 1
     * April do not.
     */
    public static boolean isSameMonth(long timestamp1, long timestamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp2);
        return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
    }

    /**
     * Seconds; only the year field is compared.
     */
    public static boolean isSameYear(long timesTamp1, long timesTamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timesTamp1 * 1000);
        int year1 = calendar.get(Calendar.YEAR);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timesTamp2 * 1000);
        int year2 = calendar2.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * Seconds; reads the current year first, then reuses the same Calendar for the input.
     */
    public static boolean isCurrentYear(long timesTamp1) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timesTamp1 * 1000);
        int year = calendar.get(Calendar.YEAR);
        return currentYear == year;
    }

    /**
     * 将时间戳转化为时间
     *
     * @param cc_time 时间戳 单位是毫秒
     * @return 2018-05-30 00:00:00
     */
    public static String timeStampToDate(long cc_time) {
        // The three getXByTimeStamp methods slice this fixed-width output, so the pattern must
        // keep year, month and day at character positions 0-4, 5-7 and 8-10.
        Date date = new Date(cc_time);

        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD_HMS_CEN_LINE);
        return sdf.format(date);
    }

    /**
     * 从时间戳中得到年份
     *
     * @param time
     * @return
     */
    public static int getYearByTimeStamp(long time) {
        String code = DateUtil.timeStampToDate(time); // 2018-05-30 00:00:00  取出年份
        code = code.substring(0, 4); // 2018
        return Integer.parseInt(code);
    }

    /**
     * 从时间戳中得到月份
     *
     * @param time
     * @return
     */
    public static int getMonthByTimeStamp(long time) {
        String code = DateUtil.timeStampToDate(time); // 2018-05-30 00:00:00
        code = code.substring(5, 7); // 05
        return Integer.parseInt(code);
    }

    /**
     * 从时间戳中得到日
     *
     * @param time
     * @return
     */
    public static int getDayByTimeStamp(long time) {
        String code = DateUtil.timeStampToDate(time); // 2018-05-30 00:00:00
        code = code.substring(8, 10); // 30
        return Integer.parseInt(code);
    }

    /**
     * 获取移位一天后的零点或者23:59:59毫秒值
     */
    public static long getOneDayBoundary(long time, boolean firstTimeStamp) {
        // Delegates with move 0, giving the boundary of the given time's own date.
        return getOneDayBoundary(time, 0, firstTimeStamp);
    }

    /**
     * 获取移位一天后的零点或者23:59:59毫秒值
     */
    public static long getOneDayBoundary(long time, int move, boolean firstTimeStamp) {
        // Moves by whole calendar days with Calendar.add, then applies setBoundaryTime; e.g. move
        // -1 with firstTimeStamp true gives 00:00:01 of the previous day. Inputs at or below
        // ABS_1970 return the current time, whereas the week, month and year variants return -1.
        if (time <= ABS_1970) { // 安卓特殊默认日期
            return System.currentTimeMillis();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (move != 0) {
            calendar.add(Calendar.DATE, move);
        }
        setBoundaryTime(calendar, firstTimeStamp);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取这周的一周的边界时间(左闭区间)
     */
    public static long getWeekBoundary(long time, boolean firstTimeStamp) {
        // Returns Monday's start mark or Sunday's end mark of the week containing time,
        // independent of the Calendar's locale first day.
        if (time <= ABS_1970) { // 安卓特殊默认日期
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Back to this week's Monday whatever the locale's first day; the end is the Sunday six days after it.
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // E.g. Thursday (DAY_OF_WEEK 5) moves back (5 + 5) % 7 = 3 days and Sunday (1) moves back
        // 6; for the end mark the six added days then land on Sunday.
        if (!firstTimeStamp) { // 结束时间取周日
            calendar.add(Calendar.DATE, 6);
        }
        setBoundaryTime(calendar, firstTimeStamp);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取移位后的月份起始时间或者结束时间
     */
    public static long getMonthBoundary(long time, boolean firstTimeStamp) {
        // Delegates with move 0, giving the first or last moment of the month containing time.
        return getMonthBoundary(time, 0, firstTimeStamp);
    }

    /**
     * Shifts by whole months first; Calendar.add clamps the day, so 31 January with move 1 lands
     * on 28 or 29 February rather than in March. The shifted month's actual length is then read
     * for the end mark, e.g. 30 for April.
     */
    public static long getMonthBoundary(long time, int move, boolean firstTimeStamp) {
        if (time <= ABS_1970) { // 安卓特殊默认日期
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (move != 0) {
            calendar.add(Calendar.MONTH, move);
        }
        int dayMax = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DATE, firstTimeStamp ? 1 : dayMax);
        setBoundaryTime(calendar, firstTimeStamp);
        return calendar.getTimeInMillis();
    }

    /**
     * Sets month to January or December and day to 1 or 31, the fixed first and last dates of
     * every Gregorian year, then applies setBoundaryTime; the year comes from time.
     */
    public static long getYearBoundary(long time, boolean firstTimeStamp) {
        if (time <= ABS_1970) { // 安卓特殊默认日期
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MONTH, firstTimeStamp ? Calendar.JANUARY : Calendar.DECEMBER);
        calendar.set(Calendar.DATE, firstTimeStamp ? 1 : 31);
        setBoundaryTime(calendar, firstTimeStamp);
        return calendar.getTimeInMillis();
    }

    /**
     * Shared by the boundary methods: the start mark is 00:00:01 and the end mark 23:59:59, while
     * milliseconds stay as they were in the Calendar.
     */
    private static void setBoundaryTime(Calendar calendar, boolean firstTimeStamp) {
        calendar.set(Calendar.HOUR_OF_DAY, firstTimeStamp ? 0 : 23);
        calendar.set(Calendar.MINUTE, firstTimeStamp ? 0 : 59);
        calendar.set(Calendar.SECOND, firstTimeStamp ? 1 : 59);
    }

    /**
     * Packs each millisecond date as year*10000 + month*100 + day, so 30 May 2018 becomes
     * 20180530, and returns true when time1's date is the same as or later than time2's.
     */
    public static boolean isDayBefore(long time1, long time2) {
        return getYearByTimeStamp(time1) * 10000 + getMonthByTimeStamp(time1) * 100 + getDayByTimeStamp(time1)
                >= getYearByTimeStamp(time2) * 10000 + getMonthByTimeStamp(time2) * 100 + getDayByTimeStamp(time2);
    }

    /**
     * Same packing with year*100 + month, e.g. 201805; true when time1's month equals or follows
     * time2's.
     */
    public static boolean isMonthBefore(long time1, long time2) {
        return getYearByTimeStamp(time1) * 100 + getMonthByTimeStamp(time1)
                >= getYearByTimeStamp(time2) * 100 + getMonthByTimeStamp(time2);
    }

    /**
     * 对齐日期并获得两个时间戳相差天数
     * 日期
     */
    public static int getDaysFromNow(long timestamp) {
        // Adds one to getDayNumFromNow's result, so today gives 1 and tomorrow 2.
        return (int) getDayNumFromNow(timestamp) + 1;
    }

    /**
     * 获得时间戳(秒)所在日期与今天相差的天数
     */
    public static float getDayNumFromNow(long timestamp) {
        // Takes seconds. Both the input and now are set to 00:00:00 of their dates, and a date
        // equal to today returns 0 before any arithmetic.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1000L * timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        if (isToday(timestamp)) {
            return 0;
        }
        float dayNumFromNow;
        // The day difference is turned into float text and split at the decimal point; a positive
        // value with a non-zero fraction is rounded up, anything else keeps its integer part. E.g.
        // 2.5 becomes 3, 3.0 stays 3 and -2.5 keeps -2.
        String dayNumStr = "" + (calendar.getTimeInMillis() - currentCalendar.getTimeInMillis()) / 1000F / 60F / 60F / 24F;
        String[] dayNum = dayNumStr.split("\\.");
        if (dayNum.length > 1 && Float.parseFloat(dayNum[1]) > 0 && !dayNum[0].startsWith("-")) {
            dayNumFromNow = Float.parseFloat(dayNum[0]) + 1;
        } else {
            dayNumFromNow = Float.parseFloat(dayNum[0]);
        }
        return dayNumFromNow;
    }

    /**
     * 得到xx天前，xx天后
     */
    public static String getDaysFromNowDesc(int num) {
        // Zero reads as today, positive counts as days later, negative counts as days earlier
        // using the absolute value.
        if (num > 0) {
            return num + "天后";
        } else if (num < 0) {
            return Math.abs(num) + "天前";
        } else {
            return "今天";
        }
    }

    /**
     * Sets the first time to 00:00:01 and the second to 00:00:00 of their dates and
     * integer-divides the gap by one day; a first date three days after the second gives (3 *
     * 86400000 + 1000) / 86400000 = 3.
     */
    public static int getDays(long timestamp, long timestamp2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 1);
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(timestamp2);
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        return (int) ((calendar.getTimeInMillis() - currentCalendar.getTimeInMillis()) / 1000 / 60 / 60 / 24);
    }

    /**
     * 是否在这天之后
     *
     * @param timestamp 时间戳毫秒
     * @return
     */
    public static boolean afterToday(long timestamp) {
        // Takes milliseconds; true only when the instant is later than 23:59:59 of the current
        // local day, so any time today returns false, as do inputs at or below the ABS_1970 value.
        if (timestamp <= 31507199000L) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timestamp);
        return calendar2.after(calendar);
    }

    /**
     * Start of the current local day as a java.sql.Timestamp, with hour, minute and second zeroed.
     */
    public static Timestamp getStartTimestamp() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date d = c.getTime();
        return new Timestamp(d.getTime());
    }

    /**
     * 返回指定日期移动n个月后的时间
     */
    public static Date getOldMonthDate(long timeStamp, int n) {
        // Sets MONTH to month + n and lets the lenient Calendar normalise it, so November plus 3
        // gives February of the next year; unlike Calendar.add, an overflowing day rolls forward,
        // e.g. 31 January plus 1 month becomes early March.
        Date argDate = new Date(timeStamp);
        Calendar c = Calendar.getInstance();
        c.setTime(argDate);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + n);
        return c.getTime();
    }

    /**
     * 返回指定日期移动n天后的时间
     *
     * @param timeStamp
     * @param n
     * @return
     */
    public static Date getOldDate(long timeStamp, int n) {
        // Same lenient approach on DAY_OF_MONTH: n may be negative or cross month ends, e.g. day
        // 30 plus 5 in a 31-day month gives day 4 of the next month.
        Date argDate = new Date(timeStamp);
        Calendar c = Calendar.getInstance();
        c.setTime(argDate);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + n);
        return c.getTime();
    }

    //得到今天以前或以后的天
    public static String getOldDate(int distanceDay) {
        // Subtracts distanceDay from today, so positive values go into the past and negative ones
        // into the future, and returns yyyyMMdd, e.g. 1 gives yesterday's date.
        SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.set(Calendar.DATE, date.get(Calendar.DATE) - distanceDay);
        Date endDate = null;
        try {
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dft.format(endDate);
    }

    /**
     * 获取时间戳所在月的最后一天23:59:59
     *
     * @param timeStamp
     */
    public static long getMaxDateTimestamp(long timeStamp) {
        // Last day of the month at 23:59:59 for a millisecond time; only non-positive inputs
        // return 0 here, while getMinDateTimestamp uses the ABS_1970 value as its cutoff.
        if (timeStamp <= 0) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTimeInMillis();
    }

    public static long getMinDateTimestamp(long timeStamp) {
        if (timeStamp <= 31507199000L) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeStamp);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 上周结束时间(周日23:59:59)
     */
    public static Date getTimesWeekmorning() {
        // Goes back seven days, fixes 23:59:59 on that date, then sets DAY_OF_WEEK to Sunday; with
        // Monday as first day, that Sunday is the one closing the Monday-based week.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.add(cal.DATE, -7);
        cal.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH), 23, 59, 59);
        cal.set(Calendar.DAY_OF_WEEK, 1);
        return cal.getTime();
    }

    public static Date getTimesWeek() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH), 0,
                0, 0);
        // Sunday is stepped back to Saturday first, so the Monday found below is the one six days
        // earlier rather than the following day.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 现在调整为周一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // Adds firstDayOfWeek (2) minus the weekday: Wednesday (4) moves back 2 days, Saturday (7)
        // back 5.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    /**
     * 上月最后一天零点
     */
    public static Date getTimesMonthmorning() {
        // Starts from today at 00:00:00, moves to day 1, then to day 0, which the lenient Calendar
        // rolls into the last day of the previous month, e.g. 29 February in a leap year when run
        // in March.
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH), 0,
                0, 0);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        // Forces the fields to be recomputed, so the following get reads DAY_OF_MONTH from the
        // normalised date.
        cal.setTime(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        return cal.getTime();
    }

    /**
     * 本月起始日期
     */
    public static Date getTimesMonth() {
        // First day of the current month at 00:00:00; the final set writes back the day it reads
        // and changes nothing.
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH), 0,
                0, 0);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        cal.setTime(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * 上年12月1日零点
     *
     * @return
     */
    public static Date getTimesYearmorning() {
        // Day 1 of the current year, then MONTH set to January minus one; the lenient Calendar
        // turns month -1 into December of the previous year, giving 1 December of last year at
        // 00:00.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
        return cal.getTime();
    }

    /**
     * 本年起始日期
     *
     * @return
     */
    public static Date getTimesYear() {
        // Day 1 of the current year at 00:00; the final month set writes back the same month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        return cal.getTime();
    }

    /**
     * 获取上月时间
     *
     * @return
     */
    public static long getLastMonthTime() {
        // One month back with Calendar.add, then day 1; hour, minute, second and millisecond of
        // now are kept.
        Calendar cal = Calendar.getInstance();
        //取当前日期的前一个月.
        cal.add(cal.MONTH, -1);
        //得到前一个月的第一天
        cal.set(cal.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }

    /**
     * 会员/卡/券到期时间
     *
     * @param time
     * @return
     */
    public static long getExpires(long time, ExpiresInUnit unit, int duration) {
        // Adds unit.getValue() * duration of the named unit to a millisecond time, counting a
        // season as three months and any unrecognised unit as years, then subtracts one second.
        // E.g. value 1, duration 2, unit month from 10 March 12:00:00 gives 10 May 11:59:59.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int value = unit.getValue() * duration;
        switch (unit.getUnit()) {
            // 单位  day 天, month 月, season 季, year 年
            case "day":
                cal.add(Calendar.DATE, value);
                break;
            case "month":
                cal.add(Calendar.MONTH, value);
                break;
            case "season":
                cal.add(Calendar.MONTH, 3 * value);
                break;
            case "year":
                cal.add(Calendar.YEAR, value);
                break;
            default:
                cal.add(Calendar.YEAR, value);
                break;
        }
        return cal.getTimeInMillis() - 1000;
    }

    // 计算时间之差
    public static String calculateDiffTime(long timeStamp) {
        // Takes milliseconds and returns an empty string at or below ABS_1970. Today, yesterday
        // and tomorrow are labelled by calendar date first; other times fall through to
        // rounded-day, month or year wording.
        if (timeStamp <= ABS_1970) {
            return "";
        }
        // isToday and its siblings expect seconds, hence the division.
        long seconds = timeStamp / 1000;

        if (isToday(seconds)) {
            return "今天";
        } else if (isYesterday(seconds)) {
            return "昨天";
        } else if (isTomorrow(seconds)) {
            return "明天";
        }

        long milliseconds = System.currentTimeMillis();
        boolean isPast = milliseconds > timeStamp;
        float timesLong = Math.abs(milliseconds - timeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(timeStamp);
        int timeYear = calendar2.get(Calendar.YEAR);
        int timeMonth = calendar2.get(Calendar.MONTH);

        // Absolute distance rounded to the nearest day: 90.4 days gives 90 and stays in day
        // wording, 90.5 gives 91 and moves on to month wording.
        int diffDays = Math.round(timesLong / 1000 / 60 / 60 / 24);
        if (diffDays <= 90) {
            return isPast ? diffDays + "天前" : diffDays + "天后";
        }
        // Same year: plain difference of month fields, ignoring the day of month.
        if (Math.abs(nowYear - timeYear) == 0) {
            int diffMonth = Math.abs(nowMonth - timeMonth);
            return isPast ? diffMonth + "个月前" : diffMonth + "个月后";
        }
        // Adjacent years: 91-120 days count as 4 months, 121-150 as 5, 151-180 as 6, anything
        // further as one year.
        if (Math.abs(nowYear - timeYear) == 1) {
            if (diffDays > 90 && diffDays <= 90 + 30) {
                return isPast ? "4个月前" : "4个月后";
            }
            if (diffDays > 90 && diffDays <= 90 + 60) {
                return isPast ? "5个月前" : "5个月后";
            }
            if (diffDays > 90 && diffDays <= 90 + 90) {
                return isPast ? "6个月前" : "6个月后";
            }
            return isPast ? "1年前" : "1年后";
        }
        // Two or more years apart: difference of year fields.
        int diffYears = Math.abs(nowYear - timeYear);
        return isPast ? diffYears + "年前" : diffYears + "年后";
    }

    /**
     * Calendar at 00:00:00 of the given millisecond time's date, returned for further field work;
     * milliseconds are kept.
     */
    public static Calendar getZeroCalendar(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar;
    }

    /**
     * 得到较近的时间戳
     *
     * @param leftTime
     * @param rightTime
     * @param nowTime
     * @return
     */
    public static long getCloserNowTime(long leftTime, long rightTime, long nowTime) {
        // Returns whichever of the two times is closer to nowTime in absolute distance; on a tie
        // leftTime wins.
        long leftDiff = leftTime - nowTime;
        long rightDiff = rightTime - nowTime;
        long absMin = Math.min(Math.abs(leftDiff), Math.abs(rightDiff));

        return Math.abs(leftDiff) == absMin ? leftTime : rightTime;
    }

    /**
     * Formats a millisecond duration as minutes and zero-padded seconds, e.g. 125000 gives "2 :
     * 05" and 9000 gives "09"; minutes are not capped at 60, so 3725000 gives "62 : 05".
     */
    public static String timeTransfer(long timeStamp) {
        timeStamp = timeStamp / 1000;
        int second = (int) (timeStamp % 60);
        int minute = (int) (timeStamp / 60);
        return minute > 0 ? minute + " : " + (second >= 10 ? second : ("0" + second)) :
                "" + (second >= 10 ? second : ("0" + second));
    }

    /**
     * 时间戳
     *
     * @param timeStamp
     * @return String
     */
    public static String transferTimeToChineseDesc(long timeStamp) {
        // Takes seconds. Returns an empty string at or below ABS_PHP_1970, the today label for
        // today and for past times up to seven days old, an empty string for older past times, and
        // MM-dd for future times.
        if (timeStamp <= ABS_PHP_1970) {
            return "";
        } else if (isToday(timeStamp)) {
            return "今天";
        }

        long curTimeMillis = System.currentTimeMillis();
        //时间戳为毫秒单位
        timeStamp *= 1000;
        if (timeStamp < curTimeMillis) {
            return curTimeMillis - timeStamp > ONE_DAY_MILLISECONDS * 7 ? "" : "今天";
        } else {
            return interceptDateStrPhp(timeStamp / 1000, "MM-dd");
        }
    }

    /**
     * Same rules as transferTimeToChineseDesc without the ABS_PHP_1970 cutoff; input is in
     * seconds.
     */
    public static String getSevenDaysDesc(long timesTamp) {
        if (isToday(timesTamp)) {
            return "今天";
        } else {
            long curTimeMillis = System.currentTimeMillis();
            //时间戳为毫秒单位
            timesTamp *= 1000;
            if (timesTamp < curTimeMillis) {
                return curTimeMillis - timesTamp > ONE_DAY_MILLISECONDS * 7 ? "" : "今天";
            } else {  //大于当前时间的
                return interceptDateStrPhp(timesTamp / 1000, "MM-dd");
            }
        }
    }

    /**
     * Takes seconds. Returns the whole days between a past date and today when at most 90, e.g. 2
     * for a time two days ago; today, future times and older dates return -1.
     */
    public static int getAfterDays(long timesTamp) {
        if (isToday(timesTamp)) {
            return -1;
        } else {
            long now = System.currentTimeMillis();
            // 输入的日期早于当前时间
            if (timesTamp * 1000 < now) {
                // Both sides are reduced to local midnight by formatting as yyyy-MM-dd and parsing
                // back, so the time of day does not affect the count.
                long countDown = getLongOfString(interceptDateStr(now, FORMAT_YMD_CEN_LINE), FORMAT_YMD_CEN_LINE) -
                        getLongOfString(interceptDateStrPhp(timesTamp, FORMAT_YMD_CEN_LINE), FORMAT_YMD_CEN_LINE);
                countDown /= ONE_DAY_MILLISECONDS;
                if (countDown <= 90) {
                    return (int) countDown;
                }
            }
        }
        return -1;
    }

    /**
     * Moves by afterDays calendar days, then sets the given hour, minute and second; milliseconds
     * are kept from currentStamp.
     */
    public static long getSpecificTime(long currentStamp, int afterDays, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentStamp);
        calendar.add(Calendar.DATE, afterDays);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Treats object.getSec() as seconds; a null object or a non-positive value yields "-".
     */
    public static String formatTime(Created object, String format) {
        long sec = object == null ? 0 : object.getSec();
        if (sec <= 0) {
            return "-";
        }

        return interceptDateStrPhp(sec, format);
    }

    /**
     * Reads any Calendar field, such as Calendar.YEAR or Calendar.DAY_OF_WEEK, for a millisecond
     * time in the device zone; the one-argument overload reads it for now.
     */
    public static int getCalendarField(long timeStamp, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar.get(field);
    }

    public static int getCalendarField(int field) {
        return getCalendarField(System.currentTimeMillis(), field);
    }

    /**
     *
     * @param time 为毫秒
     * @param useChinaType 是否使用中国式的一周开始
     */
    public static int getTimeWeek(long time, boolean useChinaType) {
        // With useChinaType the week is numbered Monday 1 to Sunday 7 through
        // transferCalendarWeek; otherwise the raw Calendar value with Sunday as 1 is returned.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (useChinaType) {
            return transferCalendarWeek(calendar.get(Calendar.DAY_OF_WEEK));
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Returns 0 for any value that is not a Calendar weekday constant.
     */
    private static int transferCalendarWeek(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
        }
        return 0;
    }


    /**
     * Formats seconds as h:mm:ss, with the hour unpadded and shown only when non-zero, otherwise
     * as mm:ss: 3725 gives "1:02:05", 59 gives "00:59", 0 gives "00:00".
     */
    public static String formatSecond(long second) {
        long hour = 0;
        long minute = 0;

        // The inner check works on the remainder after hours are removed, so 3605 gives 0 minutes
        // and 5 seconds.
        if (second >= 3600) {    // 大于等于一小时, 得到小时数
            hour = second / 3600;
            second = second % 3600;
            if (second >= 60) {   // 转换为 分
                minute = second / 60;
                second = second % 60;
            }
        } else if (second >= 60) {   // 大于等于一分钟, 得到分钟
            minute = second / 60;
            second = second % 60;
        }

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append(":");
        }

        if (minute > 0) {
            if (minute < 10) {
                builder.append("0");
            }

            builder.append(minute).append(":");
        } else {
            builder.append("00").append(":");
        }

        if (second > 0) {
            if (second < 10) {
                builder.append("0");
            }
            builder.append(second);
        } else {
            builder.append("00");
        }
        return builder.toString();
    }

    /**
     * 是否在某个时间区间内
     */
    public static boolean between(long startTime, long endTime, long currentTime) {
        // Inclusive range test on milliseconds; false when both bounds, or the current time, are
        // at or below the ABS_1970 value, while a single low bound is still compared as a number.
        if (startTime <= 31507199000L && endTime <= 31507199000L) {
            return false;
        }
        if (currentTime <= 31507199000L) {
            return false;
        }

        return currentTime >= startTime && currentTime <= endTime;
    }

    /**
     * 根据当前的时间点计算前移/后移 operateDays 天的时间戳(毫秒)
     *
     * @param nowTimeStamp
     * @param operateDays
     * @param isforward    true:向前移动 false:向后移动
     * @return
     */
    public static long generateNewTimeByOperateDays(long nowTimeStamp, int operateDays, boolean isforward) {
        // Shifts by fixed 24-hour steps, not calendar days; the int count is multiplied as a long
        // through ONE_DAY_MILLISECONDS. true adds, false subtracts, and inputs at or below
        // ABS_1970 give 0.
        if (nowTimeStamp <= ABS_1970) {
            return 0;
        }
        return isforward ? nowTimeStamp + operateDays * ONE_DAY_MILLISECONDS : nowTimeStamp - operateDays * ONE_DAY_MILLISECONDS;
    }
}
