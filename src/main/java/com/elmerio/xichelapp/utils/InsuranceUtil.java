/*
 * Classifies a vehicle's insurance renewal state into integer status codes, then picks the
 * timestamp, date pattern and message text shown for that state. Status requests from UserAuto or
 * Insurance objects go through getInsuranceStatus, which reads the current time and the
 * renewal-day setting from Variable and calls calculateInsuranceStatus. That method prefers the
 * business and compulsory expiry timestamps and falls back to the previous-year business start
 * month, then to the registered expiry month. calculateInsuranceTime, getExpiredTime and
 * getDateDescFormat then turn a status code into a date and a pattern. Times are in seconds, and
 * any value at or below MIN_DAY_TIME counts as no date.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.VehicleResult;

import java.util.Calendar;
import java.util.HashMap;

public class InsuranceUtil {
    /**
     * 交强险
     */
    public static final int INSURANCE_FORCE = 0;
    /**
     * 商业险
     */
    public static final int INSURANCE_BUSINESS = 1;

    /**
     * 在续保范围内
     */
    public static final int BI_INTO_RENEW = 1;
    /**
     * 已到期
     */
    public static final int BI_EXPIRED = 3;
    /**
     * 即将进入续保范围内
     */
    public static final int BI_WILL_INTO_RENEW = 5;
    /**
     * 不在续保范围内
     */
    public static final int BI_NO_IN_RENEW = 7;

    /**
     * 按上年商业险起保日期推算，在续保期内
     */
    public static final int LAST_CI_IN_RENEW = 9;
    /**
     * 按上年商业险起保日期推算，未到续保期
     */
    public static final int LAST_CI_NO_RENEW = 10;
    /**
     * 按上年商业险起保日期推算，已过期
     */
    public static final int LAST_CI_EXPIRED = 11;


    /**
     * 按登记到期日期推算，在续保期内
     */
    public static final int EXPECT_IN_RENEW = 12;
    /**
     * 按登记到期日期推算，未到续保期
     */
    public static final int EXPECT_NO_RENEW = 13;
    /**
     * 按登记到期日期推算，已过期
     */
    public static final int EXPECT_EXPIRED = 14;

    /**
     * Also returned when the shop's expiration style setting is 0, so callers cannot tell "no
     * date" from "display disabled".
     */
    public static final int NO_TIME = 0;


    /**
     * Maps status codes to display patterns. It is shared static state: getDateDescFormat rewrites
     * the four BI_ entries on every call.
     */
    private static final HashMap<Integer, String> DateFormatMap = new HashMap<>();
    /*
     即将进入续保范围内
     */
    private static final int WILL_RENEW_DAYS = 15;

    /**
     * 有效时间戳（秒）需大于此值
     */
    private static final long MIN_DAY_TIME = 31507199L;


    /*
    车辆详情
     */
    public static final int TYPE_AUTO_DETAIL = 27;
    /**
     * 列表
     */
    public static final int TYPE_AUTO_LIST = 26;

    /**
     * 营销车辆
     */
    public static final int TYPE_MARKETING_AUTO_DETAIL = 44;
    public static final int TYPE_MARKETING_AUTO_LIST = 42;


    static {
        //bi_into_renew or bi_expired
        DateFormatMap.put(BI_INTO_RENEW, "yyyy年MM月dd日");
        DateFormatMap.put(BI_EXPIRED, "yyyy年MM月dd日");
        DateFormatMap.put(BI_WILL_INTO_RENEW, "yyyy年MM月dd日");
        DateFormatMap.put(BI_NO_IN_RENEW, "yyyy年MM月dd日");

        //按上年商业险起保日期推算的状态只显示年月
        DateFormatMap.put(LAST_CI_IN_RENEW, "yyyy年MM月");
        DateFormatMap.put(LAST_CI_NO_RENEW, "yyyy年MM月");
        DateFormatMap.put(LAST_CI_EXPIRED, "yyyy年MM月");

        //按登记到期日期推算的状态只显示年月
        DateFormatMap.put(EXPECT_EXPIRED, "yyyy年MM月");
        DateFormatMap.put(EXPECT_IN_RENEW, "yyyy年MM月");
        DateFormatMap.put(EXPECT_NO_RENEW, "yyyy年MM月");
    }

    /**
     * Reapplies the BI_ patterns from the current shop setting before the lookup. Style 2 gives
     * year-month, and any other style gives a full day. Codes with no entry, such as NO_TIME,
     * return an empty string rather than null.
     */
    public static String getDateDescFormat(int code) {
        if (Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() == 2) {
            DateFormatMap.put(BI_INTO_RENEW, "yyyy年MM月");
            DateFormatMap.put(BI_EXPIRED, "yyyy年MM月");
            DateFormatMap.put(BI_WILL_INTO_RENEW, "yyyy年MM月");
            DateFormatMap.put(BI_NO_IN_RENEW, "yyyy年MM月");
        } else {
            DateFormatMap.put(BI_INTO_RENEW, "yyyy年MM月dd日");
            DateFormatMap.put(BI_EXPIRED, "yyyy年MM月dd日");
            DateFormatMap.put(BI_WILL_INTO_RENEW, "yyyy年MM月dd日");
            DateFormatMap.put(BI_NO_IN_RENEW, "yyyy年MM月dd日");
        }

        String format = DateFormatMap.get(code);
        if (!StringUtils.isNotBlank(format)) format = "";
        return format;
    }


    /**
     * userAuto must be non-null. With no related auto, the insurance is null and both fallback
     * dates are empty strings, so the result is NO_TIME unless the style setting short-circuits
     * first.
     */
    public static int getInsuranceUserAuto(UserAuto userAuto) {
        int code;
        Insurance mInsurance = null;
        if (userAuto.getRelated_auto() != null) {
            mInsurance = userAuto.getRelated_auto().getInsurance();
        }
        VehicleResult vehicleResult = null;
        if (userAuto.getRelated_auto() != null) {
            vehicleResult = userAuto.getRelated_auto().getVehicle_result();
        }

        code = getInsuranceStatus(mInsurance,
                vehicleResult != null ? vehicleResult.getLast_business_start_date() : "",
                userAuto.getRelated_auto() != null ? userAuto.getRelated_auto().getRegister_expire_date() : "");

        return code;
    }

    /**
     * A style setting of 0 turns the whole classification off and returns 0 before any date is
     * read. A null Insurance or a null expiry field becomes 0 seconds, which the rules below treat
     * as missing.
     */
    public static int getInsuranceStatus(Insurance mInsurance, String lastYearDate, String nextYearDate) {
        if (Variable.getShop()._getViewShowConfig().getStyle_of_insurance_expiration() == 0) {
            return 0;
        }
        long businessExpireDateAt;
        long forceExpireDateAt;
        if (mInsurance != null && mInsurance.getBusiness_expire_date() != null) {
            businessExpireDateAt = mInsurance.getBusiness_expire_date().getSec();
        } else {
            businessExpireDateAt = 0;
        }
        if (mInsurance != null && mInsurance.getForce_expire_date() != null) {
            forceExpireDateAt = mInsurance.getForce_expire_date().getSec();
        } else {
            forceExpireDateAt = 0;
        }
        return getInsuranceStatus(businessExpireDateAt, forceExpireDateAt, lastYearDate, nextYearDate);
    }


    /**
     * Sets the pre-window width from the renewal period. For example, a 30-day renewal period
     * gives 15 extra days for BI_WILL_INTO_RENEW, while 90 days or more gives 0. With 0,
     * willIntoRenewRange tests the renewal window itself.
     */
    public static int getInsuranceStatus(long businessExpireDate, long forceExpireDate, String lastYearDate, String nextYearDate) {
        long nowTimestamp = System.currentTimeMillis() / 1000;
        int days_of_renewal = Variable.getSystemSetting().getDays_of_renewal();

        int daysAfterRenewDay = days_of_renewal >= 90 ? 0 : WILL_RENEW_DAYS;

        return calculateInsuranceStatus(businessExpireDate, forceExpireDate, lastYearDate, nextYearDate,
                nowTimestamp, days_of_renewal, daysAfterRenewDay);
    }



    /*
     按商业险或交强险分别修正内页显示的状态
     */

    public static int correctInsuranceStatusInDetail(long businessExpireDate, long forceExpireDate, String lastYearDate, String nextYearDate,
                                                     int status, boolean isBusiness) {
        // Only BI_ statuses are corrected. When the selected insurance kind has no date but the
        // other kind has one, the status is recomputed without the other kind. For example, with
        // isBusiness, business 0 and a valid force date, the call runs with both dates at 0. It
        // then yields a LAST_CI_ or EXPECT_ status from the strings, NO_TIME if both strings are
        // blank, or 0 if neither string parses.
        switch (status) {
            case BI_EXPIRED:
            case BI_INTO_RENEW:
            case BI_NO_IN_RENEW:
            case BI_WILL_INTO_RENEW:
                if (isBusiness && businessExpireDate <= MIN_DAY_TIME && forceExpireDate > MIN_DAY_TIME) {
                    //商业险没有时间而交强险有时间时，忽略交强险重新计算状态
                    status = getInsuranceStatus(businessExpireDate, 0, lastYearDate, nextYearDate);
                } else if (!isBusiness && forceExpireDate <= MIN_DAY_TIME && businessExpireDate > MIN_DAY_TIME) {
                    //交强险没有时间而商业险有时间时，忽略商业险重新计算状态
                    status = getInsuranceStatus(0, forceExpireDate, lastYearDate, nextYearDate);
                }
                break;
        }
        return status;
    }

    /**
     * 给内页使用的
     *
     * @param mInsurance
     * @param lastYearDate
     * @param nextYearDate
     * @param status
     * @param isBusiness
     * @return
     */
    public static int correctInsuranceStatusInDetail(Insurance mInsurance, String lastYearDate, String nextYearDate,
                                                     int status, boolean isBusiness) {
        // Null-safe extraction, matching the rule in getInsuranceStatus: missing Insurance or
        // missing dates become 0.
        long businessExpireDate = mInsurance != null && mInsurance.getBusiness_expire_date() != null ?
                mInsurance.getBusiness_expire_date().getSec() : 0;

        long forceExpireDate = mInsurance != null && mInsurance.getForce_expire_date() != null ?
                mInsurance.getForce_expire_date().getSec() : 0;

        return correctInsuranceStatusInDetail(businessExpireDate, forceExpireDate, lastYearDate, nextYearDate,
                status, isBusiness);
    }

    /**
     * 根据保险状态 拿到所要显示的时间戳
     *
     * @param mInsurance
     * @param lastYearDate
     * @param nextYearDate
     * @param code
     * @return
     */
    public static long getExpiredTime(Insurance mInsurance, String lastYearDate, String nextYearDate, int code) {
        // Builds the same time, renewal-days and pre-window inputs as getInsuranceStatus, so the
        // chosen timestamp agrees with the window that produced the code.
        long nowTimestamp = System.currentTimeMillis() / 1000;
        int days_of_renewal = Variable.getSystemSetting().getDays_of_renewal();

        int daysAfterRenewDay = days_of_renewal >= 90 ? 0 : WILL_RENEW_DAYS;
        return calculateInsuranceTime(mInsurance, lastYearDate, nextYearDate,
                nowTimestamp, days_of_renewal, daysAfterRenewDay, code);
    }

    /**
     * Any type other than INSURANCE_BUSINESS reads the compulsory date. Returns 0 unless the
     * stored seconds exceed MIN_DAY_TIME.
     */
    private static long getSpecificExpiredTime(int type, Insurance mInsurance) {
        if (mInsurance != null) {
            Created expireDate;
            if (type == INSURANCE_BUSINESS) {
                expireDate = mInsurance.getBusiness_expire_date();
            } else {
                expireDate = mInsurance.getForce_expire_date();
            }
            if (expireDate != null && expireDate.getSec() > MIN_DAY_TIME) {
                return expireDate.getSec();
            }
        }
        return 0;
    }

    /**
     * 从内页显示 拿到 具体选择的 时间
     *
     * @param type         商业险1，交强险0
     * @param mInsurance
     * @param lastYearDate
     * @param nextYearDate
     * @return
     */
    public static long getExpiredTime(int type, Insurance mInsurance, String lastYearDate, String nextYearDate) {
        // A real expiry date for the requested kind always wins. A business request with no date
        // returns 0, because only the compulsory kind falls back to the estimated months.
        long expiredTimeStamp = getSpecificExpiredTime(type, mInsurance);
        if (expiredTimeStamp > MIN_DAY_TIME) {
            return expiredTimeStamp;
        }

        //没有具体到期时间时，只有交强险按上年商业险起保日期或登记到期日期推算
        if (type == INSURANCE_FORCE) {
            //查看交强险的时间
            expiredTimeStamp = getLastAndExpectDateSecond(lastYearDate, true);
            // The previous-year business start month plus one year is tried before the registered
            // expiry month, the same order calculateInsuranceStatus uses.
            if (expiredTimeStamp > MIN_DAY_TIME) return expiredTimeStamp;
            expiredTimeStamp = getLastAndExpectDateSecond(nextYearDate, false);
            if (expiredTimeStamp > MIN_DAY_TIME) return expiredTimeStamp;
        }
        return 0;
    }

    public static boolean inRenewByStatusAndCollectTimes(UserAuto mUserAuto) {
        // True for BI_INTO_RENEW, LAST_CI_IN_RENEW, EXPECT_IN_RENEW or BI_WILL_INTO_RENEW. All
        // other codes, including 0, return false.
        int code = getInsuranceUserAuto(mUserAuto);
        LogUtil.d(code + "-------------");
        if (inRenewByStatus(code)) {
            return true;
        }
        if (willIntoRenewRange(code)) {
            return true;
        }
        return false;
    }


    /**
     * 是否有到期日期或其他可用日期
     *
     * @param mInsurance
     * @param lastYearDate
     * @param nextYearDate
     * @return
     */
    public static boolean checkHasTime(Insurance mInsurance,
                                       String lastYearDate, String nextYearDate) {
        // Counts any usable source as a date. Unlike status calculation, the previous-year month
        // is checked as parsed, without adding a year.
        long businessExpireDate = 0, forceExpireDate = 0;
        if (mInsurance != null) {
            businessExpireDate = mInsurance.getBusiness_expire_date() != null ? mInsurance.getBusiness_expire_date().getSec() : 0;
            forceExpireDate = mInsurance.getForce_expire_date() != null ? mInsurance.getForce_expire_date().getSec() : 0;
        }

        long lastTimeAt = getLastAndExpectDateSecond(lastYearDate, false);
        long nextTimeAt = getLastAndExpectDateSecond(nextYearDate, false);

        return businessExpireDate > MIN_DAY_TIME || forceExpireDate > MIN_DAY_TIME
                || lastTimeAt > MIN_DAY_TIME || nextTimeAt > MIN_DAY_TIME;
    }


    /**
     * 获取时间
     *
     * @param mInsurance
     * @param lastYearDate
     * @param nextYearDate
     * @param nowTimestamp
     * @param days_of_renewal
     * @param rangeDays
     * @param status
     * @return
     */
    public static long calculateInsuranceTime(Insurance mInsurance, String lastYearDate, String nextYearDate,
                                              long nowTimestamp, int days_of_renewal, int rangeDays, int status) {
        // Rebuilds both expiry timestamps with the same null-to-0 rule, so the result matches what
        // calculateInsuranceStatus saw.
        long businessExpireDate;
        long forceExpireDate;

        if (mInsurance != null && mInsurance.getBusiness_expire_date() != null) {
            businessExpireDate = mInsurance.getBusiness_expire_date().getSec();
        } else {
            businessExpireDate = 0;
        }
        if (mInsurance != null && mInsurance.getForce_expire_date() != null) {
            forceExpireDate = mInsurance.getForce_expire_date().getSec();
        } else {
            forceExpireDate = 0;
        }

        // The status code decides which source supplies the timestamp. NO_TIME and unknown codes
        // reach the final return 0.
        switch (status) {
            case EXPECT_EXPIRED:
            case EXPECT_NO_RENEW:
            case EXPECT_IN_RENEW:
                // Registered expiry month, as seconds at that month's parsed start.
                return getLastAndExpectDateSecond(nextYearDate, false);

            case LAST_CI_EXPIRED:
            case LAST_CI_NO_RENEW:
            case LAST_CI_IN_RENEW:
                // Previous-year business start month shifted forward one year, in seconds.
                return getLastAndExpectDateSecond(lastYearDate, true);

            case BI_EXPIRED:
            case BI_NO_IN_RENEW:
                return DateUtil.getCloserNowTime(businessExpireDate, forceExpireDate, nowTimestamp);

            case BI_WILL_INTO_RENEW:
                // If both dates sit in the pre-window, DateUtil.getCloserNowTime chooses between
                // them. Otherwise the business date is returned if it is in the window, and if
                // not, the compulsory date is returned without testing it.
                if (willIntoRenewRange(businessExpireDate, nowTimestamp, days_of_renewal, rangeDays)
                        && willIntoRenewRange(forceExpireDate, nowTimestamp, days_of_renewal, rangeDays)) {
                    //距离当前时间比较近的续保时间
                    return DateUtil.getCloserNowTime(businessExpireDate, forceExpireDate, nowTimestamp);
                } else if (willIntoRenewRange(businessExpireDate, nowTimestamp, days_of_renewal, rangeDays)) {
                    //商业险即将到期
                    return businessExpireDate;
                } else {
                    //交强险即将到期
                    return forceExpireDate;
                }

            case BI_INTO_RENEW:
                // Same selection as the pre-window case, but tested against the renewal window
                // [expiry - days, expiry).
                if (inRenewRange(businessExpireDate, nowTimestamp, days_of_renewal) &&
                        inRenewRange(forceExpireDate, nowTimestamp, days_of_renewal)) {
                    //当商业险和交强险都在续保期内时
                    return DateUtil.getCloserNowTime(businessExpireDate, forceExpireDate, nowTimestamp);
                } else if (inRenewRange(businessExpireDate, nowTimestamp, days_of_renewal)) {
                    return businessExpireDate;
                } else {
                    return forceExpireDate;
                }
        }
        return 0;
    }


    /**
     * With a 0 pre-window this is true for now in [expireDate - renewDays*86400, expireDate). For
     * example, with 30 days, the window covers the 2,592,000 seconds before expiry.
     */
    public static boolean inRenewRange(long expireDate, long nowTimestamp, int renewDays) {
        return willIntoRenewRange(expireDate, nowTimestamp,
                renewDays, 0);
    }

    /**
     * Inputs with 13 or more digits are treated as milliseconds and divided by 1000. For example,
     * 1700000000000 becomes 1700000000. A missing date is never expired, so hasExpired(0, now) is
     * false.
     */
    public static boolean hasExpired(long expireDate, long nowTimestamp) {
        int dateLen = String.valueOf(expireDate).length();
        int nowLen = String.valueOf(nowTimestamp).length();
        if (dateLen >= 13) {
            expireDate = expireDate / 1000;
        }
        if (nowLen >= 13) {
            nowTimestamp = nowTimestamp / 1000;
        }

        if (expireDate <= MIN_DAY_TIME) {
            return false;
        }
        return nowTimestamp > expireDate;
    }


    /**
     * 获取状态
     *
     * @param businessExpireDate
     * @param forceExpireDate
     * @param lastYearDate
     * @param nextYearDate
     * @param nowTimestamp
     * @param days_of_renewal
     * @param daysAfterRenewDay
     * @return
     */
    public static int calculateInsuranceStatus(long businessExpireDate, long forceExpireDate, String lastYearDate, String nextYearDate,
                                               long nowTimestamp, int days_of_renewal, int daysAfterRenewDay) {
        // NO_TIME is returned only when there is no valid expiry timestamp and both fallback
        // strings are blank.
        if (businessExpireDate <= MIN_DAY_TIME && forceExpireDate <= MIN_DAY_TIME &&
                StringUtils.isBlank(lastYearDate) && StringUtils.isBlank(nextYearDate)) {
            return NO_TIME;
        } else {
            // With no valid expiry timestamps, the status is estimated from the month strings,
            // giving LAST_CI_ codes first, then EXPECT_ codes.
            if (businessExpireDate <= MIN_DAY_TIME && forceExpireDate <= MIN_DAY_TIME) {
                //按上年商业险起保日期推算
                long lastTimeAt = getLastAndExpectDateSecond(lastYearDate, true);
                if (lastTimeAt > MIN_DAY_TIME) {
                    return getLastStartDateStatus(lastTimeAt, nowTimestamp, days_of_renewal);
                }
                //按登记到期日期推算
                lastTimeAt = getLastAndExpectDateSecond(nextYearDate, false);
                if (lastTimeAt > MIN_DAY_TIME) {
                    return getExpectDateStatus(lastTimeAt, nowTimestamp, days_of_renewal);
                }
            } else {
                // Both must report expired. A missing date never counts as expired, so a single
                // stored date cannot take this path and is judged by the later checks.
                if (hasExpired(businessExpireDate, nowTimestamp) && hasExpired(forceExpireDate, nowTimestamp)) {
                    return BI_EXPIRED;
                }
                //任一险种在续保期内即为进入续保
                boolean isInRenewDate = inRenewRange(businessExpireDate, nowTimestamp, days_of_renewal);
                boolean isForceInRenewDate = inRenewRange(forceExpireDate, nowTimestamp, days_of_renewal);
                // Either kind being inside its renewal window is enough for BI_INTO_RENEW. This
                // outranks the other kind having already expired.
                if (isInRenewDate || isForceInRenewDate) {
                    return BI_INTO_RENEW;
                }
                long choseTimeAt = DateUtil.getCloserNowTime(businessExpireDate, forceExpireDate, nowTimestamp);
                if (hasExpired(choseTimeAt, nowTimestamp)) {
                    return BI_EXPIRED;
                }
                // With the 15-day pre-window and a 30-day period, this is true from 45 to 30 days
                // before the chosen date.
                if (willIntoRenewRange(choseTimeAt, nowTimestamp, days_of_renewal, daysAfterRenewDay)) {
                    return BI_WILL_INTO_RENEW;
                }
                return BI_NO_IN_RENEW;
            }
        }
        // Reached when there is no expiry timestamp and neither string parses to a month past the
        // threshold. It gives 0, the same value as NO_TIME.
        return 0;
    }


    /**
     * 给定时间是否已到到期日前 renewDays 天
     *
     * @param expireTimestamp
     * @param renewDays
     * @param timestamp
     * @return boolean
     */
    public static boolean validateNextStartDate(long expireTimestamp, int renewDays, long timestamp) {
        // expireTimestamp is in seconds, but timestamp is compared with Calendar milliseconds, so
        // it must be passed in milliseconds. Calendar subtracts calendar days in the default time
        // zone.
        if (expireTimestamp <= MIN_DAY_TIME) {
            return false;
        }

        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(expireTimestamp * 1000);
        ca.add(Calendar.DATE, -renewDays);

        return timestamp >= ca.getTimeInMillis();
    }


    /**
     * The estimated date here is the previous start month plus one year, from
     * getLastAndExpectDateSecond.
     */
    private static int getLastStartDateStatus(long lastTimeStamp, long nowTimestamp, int days_of_renewal) {
        return getLastAndExpectDateStatus(LAST_CI_IN_RENEW, LAST_CI_EXPIRED, LAST_CI_NO_RENEW,
                nowTimestamp, days_of_renewal, lastTimeStamp);
    }

    private static int getExpectDateStatus(long nextTimeStamp, long nowTimestamp, int days_of_renewal) {
        return getLastAndExpectDateStatus(EXPECT_IN_RENEW, EXPECT_EXPIRED, EXPECT_NO_RENEW,
                nowTimestamp, days_of_renewal, nextTimeStamp);
    }

    /**
     * @param inCode      into renew
     * @param expireCode  expired
     * @param norenewCode will into renew or no in renew range
     * @param nowTimestamp
     * @param days_of_renewal
     * @param expireDate
     * @return
     */
    private static int getLastAndExpectDateStatus(int inCode, int expireCode, int norenewCode,
                                                  long nowTimestamp, int days_of_renewal, long expireDate) {
        // The upper bound comes from DateUtil.getMaxDateTimestamp applied to the month's start in
        // milliseconds, then converted back to seconds. Passing that bound rather than the month
        // start marks the status expired.
        long expireYearMax = DateUtil.getMaxDateTimestamp(expireDate * 1000) / 1000;
        if (hasExpired(expireYearMax, nowTimestamp)) {
            return expireCode;
        }
        //从续保期开始到 expireYearMax 为止都算在续保期内
        if (nowTimestamp < (expireDate - days_of_renewal * 86400L) || nowTimestamp > expireYearMax) {
            return norenewCode;
        } else {
            return inCode;
        }
    }

    /**
     * @param dateStr 日期字符串，格式：201602 或 2016-02
     * @return
     */
    private static long getLastAndExpectDateSecond(String dateStr, boolean isLastTime) {
        // Dashes are removed so "2016-02" and "201602" parse the same way.
        if (StringUtils.isNotBlank(dateStr)) {
            dateStr = dateStr.replace("-", "");
        }
        long dateSec = 0;
        // Only an all-digit string is parsed. Anything else leaves dateSec at 0 and returns 0.
        if (PatternUtil.isDigitStr(dateStr)) {
            dateSec = DateUtil.getLongOfString(dateStr, "yyyyMM"); //毫秒
            // dateSec is in milliseconds here, so the threshold is scaled by 1000 to match.
            if (dateSec > MIN_DAY_TIME * 1000) {
                if (isLastTime) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(dateSec);
                    //上年起保日期加一年
                    ca.add(Calendar.YEAR, 1);
                    return ca.getTimeInMillis() / 1000; /*单位秒*/
                } else {
                    return dateSec / 1000; /*单位秒*/
                }
            }
        }
        return 0;
    }


    /**
     * 获取保险状态
     *
     * @param userAuto
     * @param mInsurance
     * @return int
     */
    public static int insuranceCode(UserAuto userAuto, Insurance mInsurance) {


        // userAuto must be non-null. An explicit mInsurance takes precedence over the
        // price-request insurance stored on userAuto. Both paths use the same fallback month
        // strings.
        VehicleResult vehicleResult = null;
        if (userAuto.getRelated_auto() != null) {
            vehicleResult = userAuto.getRelated_auto().getVehicle_result();
        }

        int code = 0;
        if (mInsurance == null) {
            code = getInsuranceStatus(userAuto.getInsurance_price_request(), vehicleResult != null ? vehicleResult.getLast_business_start_date() : "",
                    userAuto.getRelated_auto() != null ? userAuto.getRelated_auto().getRegister_expire_date() : "");
        } else {
            code = getInsuranceStatus(mInsurance, vehicleResult != null ? vehicleResult.getLast_business_start_date() : "",
                    userAuto.getRelated_auto() != null ? userAuto.getRelated_auto().getRegister_expire_date() : "");
        }

        return code;
    }


    /**
     * Builds a Chinese message with the expiry dates, the regional renewal days, and the days
     * until quoting opens, which is expiry minus renewal days. It returns an empty string when no
     * branch appends.
     */
    public static String outRenewBusOutDialog(Insurance mInsurance, UserAuto userAuto) {
        Long businessTime, forceTime;
        if (mInsurance == null) {
            businessTime = userAuto.getInsurance_price_request().getBusiness_expire_date() != null ? userAuto.getInsurance_price_request().getBusiness_expire_date().getSec() : 0L;
            forceTime = userAuto.getInsurance_price_request().getForce_expire_date() != null ? userAuto.getInsurance_price_request().getForce_expire_date().getSec() : 0L;
        } else {
            businessTime = mInsurance.getBusiness_expire_date() != null ? mInsurance.getBusiness_expire_date().getSec() : 0L;
            forceTime = mInsurance.getForce_expire_date() != null ? mInsurance.getForce_expire_date().getSec() : 0L;

        }
        StringBuffer stringBuffer = new StringBuffer();

        //商业险和交强险都有到期日期
        if (businessTime != null && forceTime != null && businessTime != 0 && forceTime != 0) {
            //商业险和交强险的到期日期在同一天，并且尚未到期
            if (businessTime != 0 && (businessTime - forceTime) == 0 && (businessTime > System.currentTimeMillis() / 1000)) {
                stringBuffer.append("交强险与商业险的到期日期为"
                        + DateUtil.interceptDateStr(businessTime * 1000, "yyyy年MM月dd日") + ",");
                stringBuffer.append("本地区续保期" + Variable.getSystemSetting().getDays_of_renewal() + "天,");

                stringBuffer.append("距离可报价时间还有" + addNumber(DateUtil.getDaysFromNow(businessTime
                        - Variable.getSystemSetting().getDays_of_renewal() * 60 * 60 * 24)) + "天");
            }
            //商业险和交强险日期不在同一天，并且商业险是最近的时候
            if (businessTime < forceTime && businessTime > System.currentTimeMillis() / 1000) {
                stringBuffer.append("交强险到期日期为"
                        + DateUtil.interceptDateStr(forceTime * 1000, "yyyy年MM月dd日") + ",\n");
                stringBuffer.append("商业险到期日期为"
                        + DateUtil.interceptDateStr(businessTime * 1000, "yyyy年MM月dd日") + ",\n");

                stringBuffer.append("本地区续保期" + Variable.getSystemSetting().getDays_of_renewal() + "天,");

                stringBuffer.append("距离最早可报价时间还有" + addNumber(DateUtil.getDaysFromNow(businessTime
                        - Variable.getSystemSetting().getDays_of_renewal() * 60 * 60 * 24)) + "天");
            }
            //商业险和交强险日期不在同一天，并且交强险是最近的时候
            if (forceTime < businessTime && forceTime > System.currentTimeMillis() / 1000) {
                stringBuffer.append("交强险到期日期为"
                        + DateUtil.interceptDateStr(forceTime * 1000, "yyyy年MM月dd日") + ",\n");
                stringBuffer.append("商业险到期日期为"
                        + DateUtil.interceptDateStr(businessTime * 1000, "yyyy年MM月dd日") + ",\n");

                stringBuffer.append("本地区续保期" + Variable.getSystemSetting().getDays_of_renewal() + "天,");

                stringBuffer.append("距离最早可报价时间还有" + addNumber(DateUtil.getDaysFromNow(forceTime
                        - Variable.getSystemSetting().getDays_of_renewal() * 60 * 60 * 24)) + "天");
            }
        } else if (!(businessTime == null || businessTime == 0) || !(forceTime == null || forceTime == 0)) {
            if (!(businessTime == null || businessTime == 0)) {
                //商业险处理
                handleContent(2, businessTime, stringBuffer);
            } else {
                //交强险处理
                handleContent(1, forceTime, stringBuffer);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * CODE 1 labels the compulsory kind, and any other value labels business. Nothing is appended
     * unless time is non-zero and still in the future.
     */
    private static void handleContent(int CODE, Long time, StringBuffer stringBuffer) {
        if (time != 0 && time > System.currentTimeMillis() / 1000) {
            if (CODE == 1) {
                //交强险
                stringBuffer.append("交强险的到期日期为"
                        + DateUtil.interceptDateStr(time * 1000, "yyyy年MM月dd日") + ",");
            } else {
                //商业险
                stringBuffer.append("商业险的到期日期为"
                        + DateUtil.interceptDateStr(time * 1000, "yyyy年MM月dd日") + ",");
            }
            stringBuffer.append("本地区续保期" + Variable.getSystemSetting().getDays_of_renewal() + "天,");
            // For example, with a 30-day renewal period and expiry T, the countdown targets T -
            // 2,592,000. The day count from DateUtil.getDaysFromNow is then raised by one through
            // addNumber.
            stringBuffer.append("距离可报价时间还有" + addNumber(DateUtil.getDaysFromNow(time
                    - Variable.getSystemSetting().getDays_of_renewal() * 60 * 60 * 24)) + "天");
        }
    }

    /**
     * 设置距离加1
     *
     * @return int
     */
    private static int addNumber(int number) {
        return number + 1;
    }


    /**
     * 是否已经过期
     *
     * @param code
     * @return boolean
     */
    public static boolean inExpired(int code) {
        // True for an expired status from any of the three sources: stored dates, previous-year
        // month or registered month.
        return (code == InsuranceUtil.BI_EXPIRED ||
                code == InsuranceUtil.LAST_CI_EXPIRED ||
                code == InsuranceUtil.EXPECT_EXPIRED);
    }

    /**
     * 是否为按到期日期推算的在续保期内状态
     *
     * @param code
     * @return boolean
     */
    public static boolean inRenewBussAndForceByStatus(int code) {
        // Only the status based on stored expiry dates qualifies. The estimated in-renew codes
        // return false.
        return code == InsuranceUtil.BI_INTO_RENEW;
    }

    /**
     * <p/>
     * 是否在续保期内（按到期日期、上年商业险起保日期或登记到期日期推算）
     *
     * @param code
     * @return boolean
     */
    public static boolean inRenewByStatus(int code) {
        // Accepts the in-renew code from each of the three date sources.
        if (code == InsuranceUtil.BI_INTO_RENEW) {
            return true;
        }
        if (code == InsuranceUtil.LAST_CI_IN_RENEW) {
            return true;
        }
        if (code == InsuranceUtil.EXPECT_IN_RENEW) {
            return true;
        }
        return false;
    }

    /**
     * 是否为按登记到期日期推算的状态
     *
     * @param code
     */
    public static boolean isInExpectCode(int code) {
        // True for the three codes produced from the registered expiry month.
        return (code == InsuranceUtil.EXPECT_EXPIRED ||
                code == InsuranceUtil.EXPECT_IN_RENEW ||
                code == InsuranceUtil.EXPECT_NO_RENEW);
    }


    /**
     * 是否有日期但未到续保期
     *
     * @param code
     * @return boolean
     */
    public static boolean outInsuredRangeAndHasTime(int code) {
        // The not-yet-due code from each source. BI_WILL_INTO_RENEW is excluded.
        return (code == InsuranceUtil.BI_NO_IN_RENEW ||
                code == InsuranceUtil.LAST_CI_NO_RENEW ||
                code == InsuranceUtil.EXPECT_NO_RENEW);
    }

    /**
     * <p/>
     * 按到期日期推算，是否尚未进入续保期
     *
     * @param code
     * @return
     */
    public static boolean outRenewBussAndForceByStatus(int code) {
        // Here BI_WILL_INTO_RENEW counts as outside renewal, unlike in outInsuredRangeAndHasTime.
        return (code == InsuranceUtil.BI_NO_IN_RENEW
                || code == InsuranceUtil.BI_WILL_INTO_RENEW);
    }

    /**
     * 是否即将进入续保范围内
     *
     * @param code
     */
    public static boolean willIntoRenewRange(int code) {
        // Only the stored-date pre-window code qualifies. No estimated status has a pre-window
        // variant.
        return (code == InsuranceUtil.BI_WILL_INTO_RENEW);
    }


    /**
     * 是否即将进入续保范围内
     *
     * @param expireDate
     * @param nowTimestamp
     * @param days_of_renewal 续保天数
     * @param daysAfterRenewDay 为0时判断是否在续保期内
     * @return
     */
    public static boolean willIntoRenewRange(long expireDate, long nowTimestamp, int days_of_renewal, int daysAfterRenewDay) {
        // A missing date is never in any window. With a positive pre-window, the range is [E -
        // (pre + days) days, E - days days). For example, 15 and 30 give 45 to 30 days before E.
        // With zero or a negative value, the range is the renewal window [E - days days, E).
        if (expireDate <= MIN_DAY_TIME) {
            return false;
        }
        long distanceDay;
        if (daysAfterRenewDay > 0) {
            distanceDay = daysAfterRenewDay + days_of_renewal;
            return nowTimestamp >= expireDate - distanceDay * 86400L && nowTimestamp < expireDate - days_of_renewal * 86400L;
        } else {
            return nowTimestamp < expireDate && nowTimestamp >= expireDate - days_of_renewal * 86400L;
        }
    }


}
