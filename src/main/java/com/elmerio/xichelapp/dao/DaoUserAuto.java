/*
 * Works out per-vehicle dashboard hints: it finds the first vehicle whose compulsory insurance
 * expires within three months, summarizes a vehicle's wash cards, picks one prompt and sorts
 * vehicles by enter date. userPromptText and isUserPrompt test the same conditions in the same
 * priority order: insurance due, violation, inspection or label, card balance or expiry, then
 * driving restriction. A change to one chain must be mirrored in the other, or the code and the
 * text will disagree. The helpers read the current system time on every call, and the class holds
 * no state of its own.
 */
package com.elmerio.xichelapp.dao;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DaoUserAuto {

    /**
     * 返回第一辆交强险在三个月内到期、可以下车险订单的车辆
     *
     * @param userAutos
     */
    public UserAuto getUserAutoCanInsuranceOrder(ArrayList<UserAuto> userAutos) {
        // Vehicles without a license or an insurance price request are skipped. The request passes
        // through reviseInsuranceData before its force expire date is read.
        for (int i = 0; i < userAutos.size(); i++) {
            UserAuto userAuto = userAutos.get(i);
            if (userAuto.getAuto_license() != null) {
                if (userAuto.getInsurance_price_request() != null) {
                    Insurance insurance = userAuto.getInsurance_price_request();
                    insurance = new Insurance().reviseInsuranceData(insurance);
                    if (insurance.getForce_expire_date() != null) {
                        Created data = insurance.getForce_expire_date();
                        Calendar calendar = Calendar.getInstance();
                        // getSec is in seconds, so it is scaled to milliseconds. Shifting it back
                        // three months makes a vehicle qualify from three months before expiry
                        // onward, after expiry too; an expiry on June 1 qualifies from March 1.
                        calendar.setTimeInMillis(data.getSec() * 1000L);
                        calendar.add(Calendar.MONTH, -3);
                        if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
                            return userAuto;
                        }
                    }
                }
            }
        }

        // Null when no vehicle qualifies, including for an empty list.
        return null;
    }

    /**
     * 根据userAuto的洗车卡数组，获取适当文字描述
     */
    public String userCardInfo(UserAuto userAuto) {
        String result = "";
        List<User_cards> user_cardses = userAuto.getUser_card();
        int count = 0;
        if (user_cardses != null) {
            for (User_cards user_cards : user_cardses) {
                count++;
            }
        }
        // Count zero covers both a null and an empty list. Case 1 and default read only index 0,
        // which exists because count is at least 1. A card with no shop card adds an empty name,
        // so three cards give the first name plus a suffix with the count 3.
        switch (count) {
            case 0:
                result = "无洗车卡";
                break;
            case 1:
                result = user_cardses.get(0).getShop_card() != null ? user_cardses.get(0).getShop_card().getName() : "";
                break;
            default:
                result = (user_cardses.get(0).getShop_card() != null ? user_cardses.get(0).getShop_card().getName() : "") + "等" + count + "张卡";
                break;
        }

        return result;
    }

    /**
     * Only the first matching condition produces text, and the branches mirror isUserPrompt. The
     * result is the empty string exactly when isUserPrompt returns 0.
     */
    public String userPromptText(UserAuto userAuto) {
        String promptText = "";
        // The due date's seconds are formatted by DateUtil with a month-day pattern.
        if (userAuto.getRelated_auto() != null && userAuto.getRelated_auto().getInsurance() != null
                && userAuto.getRelated_auto().getInsurance().isInsuranceDue() != null)
            promptText = "车险" + DateUtil.interceptDateStrPhp(userAuto.getRelated_auto().getInsurance().isInsuranceDue().getSec(), "MM月dd") + "到期，点击查看报价";
        else if (userAuto.getAuto_violation() != null) {
            promptText = "您有未处理的违章，点击查看";
        } else if (getAnnualHint(userAuto.getRelated_auto()) > 0) {
            if (getAnnualHint(userAuto.getRelated_auto()) == 1) {
                promptText = "您的车需要年检，请及时处理";
            } else {
                promptText = "您的车需要领标，请及时处理";
            }
        } else if (userAuto.getUser_card() != null && cardHint(userAuto) > 0) {
            if (cardHint(userAuto) == 1) {
                promptText = "您的洗车卡余额不足，请及时充值";
            } else {
                promptText = "您的洗车卡即将到期，请及时消费";
            }
        } else if (userAuto.getRestriction_date() != null) {
            // limitLine returns 1 for today and 2 for tomorrow. Any other case gives 3, which
            // names the restriction date's weekday.
            switch (limitLine(userAuto)) {
                case 1:
                    if (userAuto.getRestriction_today() != null) {
                        promptText = "您的车辆今日限行，今日限行" + userAuto.getRestriction_today().getFirst() + "/" + userAuto.getRestriction_today().getSecond();
                    } else {
                        promptText = "您的车辆今日限行";
                    }
                    break;
                case 2:
                    if (userAuto.getRestriction_day() != null) {
                        promptText = "您的车辆明日限行，明日限行" + userAuto.getRestriction_day().getFirst() + "/" + userAuto.getRestriction_day().getSecond();
                    } else {
                        promptText = "您的车辆明日限行";
                    }
                    if (userAuto.getRestriction_day() != null) {
                        promptText = "您的车辆明日限行，明日限行" + userAuto.getRestriction_day().getFirst() + "/" + userAuto.getRestriction_day().getSecond();
                    }
                    break;
                case 3:
                    String week = limitLineWeek(userAuto);
                    if (userAuto.getRestriction_today() != null) {
                        promptText = "您的车辆" + week + "限行，今日限行" + userAuto.getRestriction_today().getFirst() + "/" + userAuto.getRestriction_today().getSecond();
                    } else {
                        promptText = "您的车辆" + week + "限行";
                    }
                    break;
            }
        }
        return promptText;
    }

    /**
     * 判断年检和领标提醒类型
     *
     * @param auto
     * @return
     */
    public int getAnnualHint(Auto auto) {
        // Returns 0 for no reminder, 1 or 2 for the inspection or label reminders. A null auto or
        // a blank register date yields 0.
        int hint = 0;
        if (auto == null) {
            hint = 0;
        } else {
            if (StringUtils.isBlank(auto.getRegister_date())) {
                hint = 0;
            } else {
                long today = System.currentTimeMillis();
                long regist = DateUtil.getLongOfString(auto.getRegister_date(), "yyyyMMdd");
                // Whole days since registration; years below are approximated as 360 days.
                int intervalDay = (int) ((today - regist) / 1000 / 60 / 60 / 24);
                int intervalYear;
                int lastIntervalDay = intervalDay % 360;
                // A reminder window is open only within 7 days after an approximate anniversary or
                // from 25 days before the next one. Example: 1075 days gives remainder 355, so the
                // window is open.
                if (lastIntervalDay > 7 && lastIntervalDay < 335) {
                    hint = 0;
                } else {
                    intervalYear = intervalDay / 360;
                    // Rounds up to the coming anniversary: 1075 days gives 2 by division, then 3.
                    if (lastIntervalDay >= 335) {
                        intervalYear++;
                    }
                    int seat_count = auto.getSeat_count();
                    // A seat count of 0 is treated as 5.
                    seat_count = seat_count == 0 ? 5 : seat_count;
                    // Under 7 seats and under 6 years, even years give 2 and odd years give 0.
                    // Year 0, the first week after registration, counts as even. From year 6 on,
                    // any seat count gives 1. For 7 or more seats below year 6, even years give 1
                    // and odd years give 0.
                    if (seat_count < 7 && intervalYear < 6) {
                        hint = intervalYear % 2 == 0 ? 2 : 0;
                    } else if (seat_count < 7 && intervalYear >= 6) {
                        hint = 1;
                    } else if (seat_count >= 7 && intervalYear < 6) {
                        hint = intervalYear % 2 == 0 ? 1 : 0;
                    } else if (seat_count >= 7 && intervalYear >= 6) {
                        hint = 1;
                    }
                }
            }

        }
        return hint;
    }

    /**
     * The restriction date is read in the device's default time zone and mapped to a Chinese
     * weekday name. The caller must ensure the restriction date is non-null.
     */
    private String limitLineWeek(UserAuto userAuto) {
        String week = "";
        Created restriction_date = userAuto.getRestriction_date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(restriction_date.getSec() * 1000L);
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = "星期日";
                break;
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
        }
        return week;
    }

    /**
     * Returns the code of the first matching condition, in the same order as the branches of
     * userPromptText.
     */
    public int isUserPrompt(UserAuto userAuto) {
        /**
         * 0 无可提示项
         * 1 车险到期
         * 2 车辆违章
         * 3 需要年检或领标
         * 4 洗车卡金额不足或即将到期
         * 5 限行提示
         */
        int isShow = 0;
        if (userAuto.getRelated_auto() != null && userAuto.getRelated_auto().getInsurance() != null
                && userAuto.getRelated_auto().getInsurance().isInsuranceDue() != null) {
            isShow = 1;
        } else if (userAuto.getAuto_violation() != null) {
            isShow = 2;
        } else if (getAnnualHint(userAuto.getRelated_auto()) > 0) {
            isShow = 3;
        } else if (userAuto.getUser_card() != null && cardHint(userAuto) > 0) {
            isShow = 4;
        } else if (userAuto.getRestriction_date() != null) {
            isShow = 5;
        }
        return isShow;
    }

    /**
     * d is the number of seconds from now until one day after the restriction timestamp. A
     * timestamp 2 hours ago gives d of 22 hours, so 1. A timestamp 10 hours ahead gives 34 hours,
     * so 2. Any other value gives 3.
     */
    private int limitLine(UserAuto userAuto) {
        int isShow = 3;
        Created restriction_date = userAuto.getRestriction_date();
        long time = restriction_date.getSec();
        long today = System.currentTimeMillis() / 1000;
        long d = time + 1 * 24 * 60 * 60 - today;
        if (d > 0 && d < 24 * 60 * 60) {
            isShow = 1;
        } else if (d >= 24 * 60 * 60 && d <= 48 * 60 * 60) {
            isShow = 2;
        }
        return isShow;
    }

    /**
     * Cards are scanned in list order and the scan stops at the first card that triggers. A
     * rechargeable card with balance ≤ 50 or a non-rechargeable card with quantity ≤ 3 gives 1.
     * That check runs before the expiry check for the same card. Seconds left until expires that
     * are below MimiApplication.day give 2, already expired cards included. Each card's shop card
     * is dereferenced, so it must be non-null.
     */
    private int cardHint(UserAuto userAuto) {
        int isShow = 0;
        List<User_cards> user_cards = userAuto.getUser_card();
        if (user_cards != null) {
            for (User_cards card : user_cards) {
                long time = card.getExpires();
                long today = System.currentTimeMillis() / 1000;
                long d = time - today;
                Shop_card shop_card = card.getShop_card();
                if (shop_card.getIs_rechargeable() == 1) {
                    if (card.getBalance() <= 50) {
                        isShow = 1;
                        break;
                    }
                } else if (shop_card.getIs_rechargeable() == 0) {
                    if (card.getBalance_quantity() <= 3) {
                        isShow = 1;
                        break;
                    }
                }
                if (d < MimiApplication.day) {
                    isShow = 2;
                    break;
                }
            }
        }
        return isShow;
    }

    /**
     * Sorts in place, latest enter date first. If any vehicle has a null enter date, the list is
     * left unsorted, because the comparator dereferences every enter date.
     */
    public void sortForUserAuto(List<UserAuto> userAutos) {
        for (UserAuto userAuto : userAutos) {
            if (userAuto.getEnter_date() == null) {
                return;
            }
        }

        Collections.sort(userAutos, new Comparator<UserAuto>() {
            @Override
            public int compare(UserAuto lhs, UserAuto rhs) {
                if (lhs.getEnter_date().getSec() < rhs.getEnter_date().getSec()) {
                    return 1;
                } else if (lhs.getEnter_date().getSec() == rhs.getEnter_date().getSec()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

}
