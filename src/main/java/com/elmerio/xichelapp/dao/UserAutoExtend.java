/*
 * Sorts vehicles by a numeric use-type code into three inspection groups and works out inspection
 * timing from the registration year and month. It decides whether an inspection falls in the
 * current or the coming month, the month in which an inspection expires, and the days left before
 * it. It also computes follow-up status from second-based timestamps. checkAutoWillAnnualInspect
 * parses a yyyyMMdd date, looks up the group and takes the age as a difference of calendar years.
 * It then hands off to a group helper, which picks a yearly or half-yearly expiry month before
 * willInspect checks the month window. All members are static and share only the read-only type
 * map.
 */
package com.elmerio.xichelapp.dao;

import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Vehicle ages throughout are whole calendar-year differences, and months run from 1 to 12.
 */
public class UserAutoExtend {
    /**
     * 到期跟进查询标记--已到期
     */
    public static final int FOLLOW_BUSINESS_EXPIRED = 1;
    /**
     * 到期跟进查询标记--当天到期
     */
    public static final int FOLLOW_BUSINESS_TODAY_EXPIRE = 0;
    /**
     * 到期跟进查询标记--未到期
     */
    public static final int FOLLOW_BUSINESS_UNEXPIRED = 2;

    /**
     * Maps use-type codes to one of three group keys. Codes 190 and 290 map to an empty string, so
     * the blank checks reject them the same way they reject codes with no entry.
     */
    private final static HashMap<Integer, String> sAutoTypeMap;

    static {
        sAutoTypeMap = new HashMap<Integer, String>();
        sAutoTypeMap.put(111, "business_passenger_car");//微型载客汽车
        sAutoTypeMap.put(112, "business_passenger_car");//小型载客汽车
        sAutoTypeMap.put(113, "business_passenger_car");//大型载客汽车
        sAutoTypeMap.put(114, "business_passenger_car");//三轮载客汽车
        sAutoTypeMap.put(120, "truck_or_large_passenger_car");//小型载货汽车
        sAutoTypeMap.put(121, "truck_or_large_passenger_car");//大型载货汽车
        sAutoTypeMap.put(220, "truck_or_large_passenger_car");//小型非营运载货汽车
        sAutoTypeMap.put(221, "truck_or_large_passenger_car");//大型非营运载货汽车
        sAutoTypeMap.put(211, "mini_no_business_car");//微型非营运载客汽车
        sAutoTypeMap.put(212, "mini_no_business_car");//小型非营运载客汽车
        sAutoTypeMap.put(213, "mini_no_business_car");//大型非营运载客汽车
        sAutoTypeMap.put(190, "");//低速载货汽车
        sAutoTypeMap.put(290, "");//三轮汽车
    }

    /**
     * Returns null for any code that is not in the map.
     */
    public static String getCarType(int carType) {
        return sAutoTypeMap.get(carType);
    }

    /**
     * 当前车辆是否即将年检或已经过了年检期
     */
    public static boolean checkAutoWillAnnualInspect(Auto auto) {
        // A null auto gives false. Otherwise the check is made against the current time.
        return auto != null ? checkAutoWillAnnualInspect(auto.getRegister_date(), auto.getSeat_count(), auto.getCar_used_type(), System.currentTimeMillis()) : false;
    }

    /**
     * 当前车辆是否即将年检或已经过了年检期
     *
     * @param registerDate 登记时间
     * @param seatCount    座位数
     * @param carType      车辆类型
     */
    public static boolean checkAutoWillAnnualInspect(String registerDate, int seatCount, int carType, long matchTime) {
        boolean isWill = false;
        // Only a non-blank, all-digit registration date is examined; anything else leaves the
        // result false.
        if (!StringUtils.isBlank(registerDate) && PatternUtil.isDigitStr(registerDate)) {
            long registerDateMillis = DateUtil.getLongOfString(registerDate, "yyyyMMdd");
            // Dates at or below this fixed millisecond threshold are treated as invalid.
            if (registerDateMillis <= 31507199000l) {
                return isWill;
            }
            String stringCarType = getCarType(carType);
            if (StringUtils.isBlank(stringCarType)) {
                return isWill;
            }
            Calendar registerCal = Calendar.getInstance();
            registerCal.setTimeInMillis(registerDateMillis);
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. The same Calendar is then
            // reused for the match time.
            int year = registerCal.get(Calendar.YEAR);
            int month = registerCal.get(Calendar.MONTH) + 1;
            registerCal.setTimeInMillis(matchTime);
            int matchYear = registerCal.get(Calendar.YEAR);
            int matchMonth = registerCal.get(Calendar.MONTH) + 1;
            // Only the years count. For example, a car registered in November 2015 and checked in
            // February 2020 has an age of 5.
            int autoAge = getAutoAge(year, matchYear);
            // There is no default branch, so an unmatched key leaves the result false.
            switch (stringCarType) {
                case "business_passenger_car":
                    isWill = businessPassengerCarWillInspect(autoAge, year, month, matchYear, matchMonth);
                    break;
                case "mini_no_business_car":
                    isWill = miniOrNoBusinessCarInspect(seatCount, autoAge, year, month, matchYear, matchMonth);
                    break;
                case "truck_or_large_passenger_car":
                    isWill = truckOrLargeBusinessPassengerCarInspect(autoAge, year, month, matchYear, matchMonth);
                    break;
            }
        }
        return isWill;
    }

    /**
     * 获取车辆到期年检超时时间
     *
     * @param carType      车辆类型
     * @param year         注册年份
     * @param month        注册月份
     * @param autoAge      车车龄
     * @param seatingCount 座位数
     */
    public static long getAutoAnnualInspectExpiredTime(int carType, int seatingCount, int year, int month, int autoAge) {
        // A result of 0 means no expiry could be computed: the age is not positive or the type is
        // unsupported.
        long expiredTime = 0l;
        if (autoAge <= 0) {
            return expiredTime;
        }
        int expiredMonth = 0;
        String stringCarType = getCarType(carType);
        if (StringUtils.isBlank(stringCarType)) {
            return expiredTime;
        }
        switch (stringCarType) {
            case "business_passenger_car":
                // Business passenger cars expire yearly in their registration month up to age 5,
                // and every six months after that.
                expiredMonth = autoAge <= 5 ? computeAutoInspectExpiredMonthOneYear(month) : computeAutoInspectExpiredMonthSixMonth(month);
                break;
            case "mini_no_business_car":
                // Mini or non-business cars use the yearly month while they are within the age
                // limit for their seat count (10 years above 9 seats, 15 years otherwise), and the
                // six-month month after that.
                if ((seatingCount > 9 && autoAge <= 10) || (seatingCount <= 9 && autoAge <= 15)) {
                    expiredMonth = computeAutoInspectExpiredMonthOneYear(month);
                } else {
                    expiredMonth = computeAutoInspectExpiredMonthSixMonth(month);
                }
                break;
            case "truck_or_large_passenger_car":
                expiredMonth = autoAge <= 10 ? computeAutoInspectExpiredMonthOneYear(month) : computeAutoInspectExpiredMonthSixMonth(month);
                break;
        }
        // expiredMonth stays 0 only when no branch matched, because both month helpers return 1 to
        // 12.
        if (expiredMonth > 0 && expiredMonth <= 12) {
            // The month is zero-padded so the yyyyMM pattern gets two digits. For example,
            // registration year 2015, age 7 and month 9 give "202209".
            expiredTime = DateUtil.getLongOfString((year + autoAge) + (expiredMonth < 10 ? "0" + expiredMonth : String.valueOf(expiredMonth)), "yyyyMM");
            expiredTime = DateUtil.getMonthBoundary(expiredTime, false);
        }
        return expiredTime;
    }

    /**
     * 获取车辆超出到期年检时间多少天
     */
    public static int getDaysFromExpiredDate(Auto auto) {
        int days = 0;
        // A null auto or a blank date gives 0 days.
        if (auto == null || StringUtils.isBlank(auto.getRegister_date())) {
            return days;
        }
        int seat = auto.getSeat_count();
        String registerDate = auto.getRegister_date();
        int carType = auto.getCar_used_type();
        long registerDateMillis = DateUtil.getLongOfString(registerDate, "yyyyMMdd");
        Calendar registerCal = Calendar.getInstance();
        registerCal.setTimeInMillis(registerDateMillis);
        int year = registerCal.get(Calendar.YEAR);
        int month = registerCal.get(Calendar.MONTH) + 1;

        registerCal.setTimeInMillis(System.currentTimeMillis());
        int matchYear = registerCal.get(Calendar.YEAR);
        int autoAge = getAutoAge(year, matchYear);

        // An unsupported type or a non-positive age yields an expiry of 0, which the overload
        // below turns into -1.
        long expiredTime = getAutoAnnualInspectExpiredTime(carType, seat, year, month, autoAge);
        days = getDaysFromExpiredDate(expiredTime, System.currentTimeMillis());
        return days;
    }

    /**
     * 获取车辆超出到期年检时间多少天
     *
     * @param expiredTime 车辆年检过期时间毫秒值
     * @param cmpTime     比较时间
     */
    public static int getDaysFromExpiredDate(long expiredTime, long cmpTime) {
        // -1 flags an invalid time on either side. 0 means the expiry is not after the comparison
        // time. Otherwise the result comes from DateUtil.getDays for the pair.
        if (expiredTime <= 31507199000l || cmpTime <= 31507199000l) {
            return -1;
        } else if (expiredTime <= cmpTime) {
            return 0;
        }
        return DateUtil.getDays(expiredTime, cmpTime);
    }

    /**
     * 获取车龄
     */
    public static int getAutoAge(Auto auto) {
        // A null auto or a blank registration date gives an age of 0.
        if (auto == null || StringUtils.isBlank(auto.getRegister_date())) {
            return 0;
        }
        long registerDateMillis = DateUtil.getLongOfString(auto.getRegister_date(), "yyyyMMdd");
        Calendar registerCal = Calendar.getInstance();
        registerCal.setTimeInMillis(registerDateMillis);
        int year = registerCal.get(Calendar.YEAR);

        registerCal.setTimeInMillis(System.currentTimeMillis());
        int matchYear = registerCal.get(Calendar.YEAR);
        return getAutoAge(year, matchYear);
    }

    private static boolean miniOrNoBusinessCarInspect(int seatingCount, int autoAge, int year, int month, int matchYear, int matchMonth) {
        // Vehicles in their registration year or earlier never get a hint.
        if (autoAge <= 0) {
            return false;
        }
        // Above 9 seats, the truck and large passenger car rule applies.
        if (seatingCount > 9) {
            return truckOrLargeBusinessPassengerCarInspect(autoAge, year, month, matchYear, matchMonth);
        }
        boolean isWill = false;
        // autoAge equals matchYear minus year here, so surplus is 0 exactly when the age is even.
        // That makes vehicles up to 10 years old due only in even years.
        int surplus = ((matchYear - year) % 2);
        int expired = computeAutoInspectExpiredMonthOneYear(month);
        if (autoAge <= 10) {
            isWill = surplus == 0 && willInspect(autoAge, year, matchYear, expired, matchMonth);
        } else if (autoAge <= 15) {
            isWill = willInspect(autoAge, year, matchYear, expired, matchMonth);
        } else {
            // Beyond 15 years, the due month moves six months past the registration month.
            expired = computeAutoInspectExpiredMonthSixMonth(month);
            isWill = willInspect(autoAge, year, matchYear, expired, matchMonth);
        }
        return isWill;
    }

    private static boolean truckOrLargeBusinessPassengerCarInspect(int autoAge, int year, int month, int matchYear, int matchMonth) {
        if (autoAge <= 0) {
            return false;
        }
        // Trucks and large passenger cars are due yearly up to age 10, then every six months.
        int expired = autoAge <= 10 ? computeAutoInspectExpiredMonthOneYear(month) : computeAutoInspectExpiredMonthSixMonth(month);
        return willInspect(autoAge, year, matchYear, expired, matchMonth);
    }

    private static boolean businessPassengerCarWillInspect(int autoAge, int year, int month, int matchYear, int matchMonth) {
        if (autoAge <= 0) {
            return false;
        }
        // Business passenger cars switch from yearly to half-yearly after age 5.
        int expired = autoAge <= 5 ? computeAutoInspectExpiredMonthOneYear(month) : computeAutoInspectExpiredMonthSixMonth(month);
        return willInspect(autoAge, year, matchYear, expired, matchMonth);
    }

    private static boolean willInspect(int autoAge, int year, int matchYear, int expiredMonth, int matchMonth) {
        // No hint is given in or before the registration year.
        if (autoAge <= 0 || matchYear <= year) {
            return false;
        }

        return needHintOnWillExpireOrExpired(expiredMonth, matchMonth);
    }

    private static boolean needHintOnWillExpireOrExpired(int expiredMonth, int matchMonth) {
        boolean isWill = false;
        // True when the current month is the expiry month or the month before it. For January the
        // month before wraps to December, so an expiry of 1 matches months 12 and 1, and an expiry
        // of 6 matches months 5 and 6.
        if (expiredMonth == 1) {
            isWill = (matchMonth == 12 || expiredMonth == matchMonth);
        } else {
            isWill = (expiredMonth == matchMonth || (expiredMonth - 1) == matchMonth);
        }
        return isWill;
    }

    /**
     * 检查车辆是否在到期期限内
     *
     * @param type         1客车;括个以7人为界限,7人及以上为大车
     */
    public static boolean checkAutoInAnnualDate(long registerTime, int type, int seatCount) {
        // A non-positive registration time gives false.
        if (registerTime <= 0) {
            return false;
        }
        Calendar registerCal = Calendar.getInstance();
        registerCal.setTimeInMillis(registerTime);
        int year = registerCal.get(Calendar.YEAR);
        registerCal.setTimeInMillis(System.currentTimeMillis());
        int matchYear = registerCal.get(Calendar.YEAR);
        // type 1, 7 or more seats, or an age over 6 calendar years use the yearly window; all
        // other vehicles use the two-year window.
        boolean isOverYearCheck = type == 1 || seatCount >= 7 || (matchYear > year && matchYear - year > 6);
        return checkTwiceYearAutoInDate(registerTime, isOverYearCheck);
    }

    /**
     * 超过6年的车
     */
    public static boolean checkOverYearAutoInDate(long registerTime) {
        if (registerTime <= 0) {
            return false;
        }
        boolean isIn = false;
        Calendar registerCal = Calendar.getInstance();
        registerCal.setTimeInMillis(registerTime);
        int year = registerCal.get(Calendar.YEAR);
        int month = registerCal.get(Calendar.MONTH) + 1;
        registerCal.setTimeInMillis(System.currentTimeMillis());
        int matchYear = registerCal.get(Calendar.YEAR);
        int matchMonth = registerCal.get(Calendar.MONTH) + 1;
        // Returns false in or before the registration year.
        if (matchYear <= year) {
            return isIn;
        }
        // surplus is the registration month minus the current month. It is true when the current
        // month is the registration month or up to two months before it, wrapping across the year
        // end. For example, January matches January (0), December (-11) and November (-10); May
        // matches March, April and May.
        int surplus = month - matchMonth;
        if (month == 1 || month == 2) {
            if (month == 1) {
                isIn = (surplus == 0 || surplus == -11 || surplus == -10);
            } else {
                isIn = (surplus == 0 || surplus == 1 || surplus == -10);
            }
        } else {
            isIn = (surplus <= 2 && surplus >= 0);
        }
        return isIn;
    }


    /**
     * 判断两年车的到期是否在年检日期前一个月
     *
     * @param registerTime 车辆登记时间
     * @param isOverYear   车龄是否超过6年
     */
    public static boolean checkTwiceYearAutoInDate(long registerTime, boolean isOverYear) {
        if (registerTime <= 0) {
            return false;
        }
        boolean isIn = false;
        Calendar registerCal = Calendar.getInstance();
        registerCal.setTimeInMillis(registerTime);
        int year = registerCal.get(Calendar.YEAR);
        int month = registerCal.get(Calendar.MONTH) + 1;
        registerCal.setTimeInMillis(System.currentTimeMillis());
        int matchYear = registerCal.get(Calendar.YEAR);
        int matchMonth = registerCal.get(Calendar.MONTH) + 1;
        // The year and month above are computed even when this branch hands off to the yearly
        // check.
        if (isOverYear) {
            return checkOverYearAutoInDate(registerTime);
        }
        int surplus = month - matchMonth;
        // An even year difference, including 0, opens the window in the same calendar year, from
        // up to two months before the registration month through that month.
        if (((matchYear - year) % 2) == 0) {
            if (month == 1 || month == 2) {
                if (month == 1) {
                    isIn = (surplus == 0);
                } else {
                    isIn = (surplus == 0 || surplus == 1);
                }
            } else {
                isIn = (surplus <= 2 && surplus >= 0);
            }
        } else {
            // The window for a January or February registration starts in the previous calendar
            // year, whose difference is odd. So January matches December (-11) or November (-10),
            // and February matches December (-10).
            if (month == 1) {
                isIn = (surplus == -11 || surplus == -10);
            } else {
                isIn = (month == 2 && surplus == -10);
            }
        }
        return isIn;
    }

    /**
     * 相对剩余 X 天时的车辆跟进状态
     *
     * @param duration    秒--跟进时长
     * @param frontDay    天---跟进天
     * @param forwardDays 天---末前X天
     * @return {link #FOLLOW_BUSINESS_EXPIRED ,link #FOLLOW_BUSINESS_TODAY_EXPIRE,link #FOLLOW_BUSINESS_UNEXPIRED }
     */
    public static int getAutoFollowBusinessStatus(long duration, int frontDay, int forwardDays) {
        // A duration at or below this fixed seconds threshold gives -1.
        if (duration <= 31507199l) {
            return -1;
        }
        // 86400 秒 = 1 天
        long baseTime = duration + forwardDays * 86400L;
        // Multiplying by the long 86400L makes the day offsets long arithmetic, so large day
        // counts cannot overflow an int.
        long frontTime = duration - frontDay * 86400L;
        long now = System.currentTimeMillis();
        // The today check on baseTime takes priority over the window checks below.
        if (DateUtil.isToday(baseTime)) {
            return FOLLOW_BUSINESS_TODAY_EXPIRE;
        }
        // The current time is converted from milliseconds to seconds so it can be compared with
        // the second-based bounds. For example, with frontDay 3 and forwardDays 1, the window runs
        // from duration minus 259200 to duration plus 86400.
        now = now / 1000;
        if (now >= frontTime && now < baseTime) {
            return FOLLOW_BUSINESS_EXPIRED;
        } else if (now < frontTime) {
            return FOLLOW_BUSINESS_UNEXPIRED;
        } else {
            // Reached once now is at or past baseTime.
            return -1;
        }
    }

    /**
     * 过期了（将要过期的）
     *
     * @param duration 秒
     * @param frontDay 天
     * @param backDays 天
     */
    public static boolean autoFollowBusinessExpired(long duration, int frontDay, int backDays) {
        // Only the expired and due-today states count; -1 and the unexpired state give false.
        int status = getAutoFollowBusinessStatus(duration, frontDay, backDays);
        if (status == UserAutoExtend.FOLLOW_BUSINESS_EXPIRED || status == UserAutoExtend.FOLLOW_BUSINESS_TODAY_EXPIRE) {
            return true;
        }
        return false;
    }

    private static int computeAutoInspectExpiredMonthOneYear(int month) {
        return month;
    }

    private static int computeAutoInspectExpiredMonthSixMonth(int month) {
        int expiredMonth = 0;
        // Adds six months and wraps into the next year. For example, 3 gives 9, 7 gives 1 and 12
        // gives 6.
        expiredMonth = month >= 7 ? (month + 6 - 12) : (month + 6);
        return expiredMonth;
    }

    /**
     * 获取车龄
     *
     * @param fromYear 开始
     * @param toYear   结束
     */
    public static int getAutoAge(int fromYear, int toYear) {
        // Non-positive years give 0. Otherwise the result is a plain difference, which is negative
        // when toYear is earlier than fromYear.
        if (fromYear <= 0) {
            return 0;
        }
        if (toYear <= 0) {
            return 0;
        }
        return toYear - fromYear;
    }

    /**
     * 获取跟进到期日
     *
     * @param duration 要跟进的时间秒
     * @param days     跟进的天数
     */
    public static long getFollowBusinessExpiredTime(long duration, int days) {
        // duration is in seconds, so each day adds 86400.
        return duration + days * 86400L;
    }

    /**
     * 是否属于新车转成老车
     */
    public static boolean isChangeAutoSign(int fromSign, int toSign) {
        // Both ranges are inclusive and overlap. For example, (3, 3) and (6, 9) give true, while
        // (7, 2) and (0, 5) give false.
        return fromSign > 0 && fromSign <= 6 && toSign > 0 && toSign <= 9;
    }
}
