/*
 * Classifies insurance coverage, builds preset coverage, and picks which of two policies falls
 * inside a renewal reminder window. checkInsuranceKind maps coverage amounts to a numeric kind.
 * setSpecificInsurance clears every field and then writes one of two presets, using the payment
 * flag of the shop held in Variable. isDuringInsurance and isOverdue compare an end time with
 * today through DateUtil. isInsuranceDue runs both checks on each Created end time and keeps the
 * earlier policy that is still in the window.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;

import java.util.Calendar;

public class InsuranceCheckUtil {
    public static final int RENEWAL_DAYS_90 = 90;

    /**
     * 检查保单的险种
     *
     * @return -1 未投保任何险种；0 全险；1 基础组合；2 其它
     */
    public static int checkInsuranceKind(Insurance insurance) {
        // A null insurance keeps kind -1, the same result as a policy with every checked field at
        // zero.
        int kind = -1;

        if (insurance != null) {
            int forceTax = insurance.getForce_tax();
            int thirdParty = insurance.getSanzhe();
            int vehicle = insurance.getChesun();
            int driver = insurance.getSiji();
            int passenger = insurance.getChengke();
            int glass = insurance.getHuahen();
            int scratch = insurance.getJiejiarifanbei();
            int spiritDriver = insurance.getJingshensiji();
            int spiritPassenger = insurance.getJingshenchengke();
            int spiritThirdParty = insurance.getJingshensanzhe();

            //是否为全险
            if (forceTax != 0 && thirdParty != 0 && vehicle != 0 && driver != 0 && passenger != 0
                    && scratch != 0 && spiritDriver != 0 && spiritPassenger != 0 && spiritThirdParty != 0) {
                // glass is left out of the all-nonzero test above, but kind 0 needs it at exactly
                // 2000, along with third party at 1000000 and driver and passenger at 10000. Any
                // other amounts give 2.
                if (thirdParty == 1000000 && driver == 10000 && passenger == 10000 && glass == 2000) {
                    kind = 0;
                } else {
                    kind = 2;
                }
            } else if (forceTax == 0 && thirdParty == 0 && vehicle == 0 && driver == 0 && passenger == 0
                    && scratch == 0 && spiritDriver == 0 && spiritPassenger == 0 && spiritThirdParty == 0 && glass == 0) {
                // 未投保任何险种，保持 -1
            } else {
                // Kind 1 needs vehicle, thirdParty, scratch, spiritDriver and forceTax present,
                // with the other five at zero and third party at exactly 500000. Any other partial
                // mix gives 2.
                if (vehicle != 0 && thirdParty != 0 && scratch != 0 && spiritDriver != 0 && forceTax != 0 && driver == 0
                        && passenger == 0 && spiritPassenger == 0 && spiritThirdParty == 0 && glass == 0 && thirdParty == 500000) {
                    kind = 1;
                } else {
                    kind = 2;
                }
            }
        }

        return kind;
    }

    public static void setSpecificInsurance(Insurance insurance, boolean isAllInsurance) {
        if (insurance == null) {
            return;
        }
        resetInsurance(insurance);
        // The shop is read from the global Variable, so a shop must already be set. A payment flag
        // of 1 raises third-party coverage from 500000 to 1500000.
        int isPayment = Variable.getShop().getIs_payment_total_cost();
        if (isAllInsurance) {
            insurance.setChesun(1);
            insurance.setForce_tax(1);
            insurance.setSanzhe(isPayment == 1 ? 1500000 : 500000);
            insurance.setSiji(2000);
            insurance.setChengke(2000);
        } else {
            insurance.setForce_tax(1);
            insurance.setChesun(1);
            insurance.setSiji(2000);
            insurance.setChengke(2000);
            insurance.setSanzhe(isPayment == 1 ? 1500000 : 500000);
            insurance.setHuahen(2000);
            insurance.setJiejiarifanbei(1);
            insurance.setJingshensiji(2000);
            insurance.setJingshenchengke(2000);
            insurance.setJingshensanzhe(2000);
        }
    }

    /**
     * Zeroes all seventeen coverage fields, including several that checkInsuranceKind never reads,
     * so no earlier selection survives.
     */
    private static void resetInsurance(Insurance insurance) {
        insurance.setForce_tax(0);
        insurance.setChesun(0);
        insurance.setBoli(0);
        insurance.setSiji(0);
        insurance.setChengke(0);
        insurance.setDaoqiang(0);
        insurance.setZiran(0);
        insurance.setBujimianpei(0);
        insurance.setSanzhe(0);
        insurance.setHuahen(0);
        insurance.setSheshui(0);
        insurance.setHcsanfangteyue(0);
        insurance.setHcjingshensunshi(0);
        insurance.setJiejiarifanbei(0);
        insurance.setJingshensiji(0);
        insurance.setJingshensanzhe(0);
        insurance.setJingshenchengke(0);
    }

    /**
     * 检测时间是否在保险区间
     *
     * @param endTimeMillis  结束时间，毫秒
     * @param scopeBackwards 区间后边的天数，小于等于0，意味着不计算后方的天数
     * @param scopeForward   区间前边的天数
     * @return true 表示在范围内，否则，不在范围内
     */
    public static boolean isDuringInsurance(long endTimeMillis, int scopeBackwards, int scopeForward) {
        if (endTimeMillis <= 0) {
            return false;
        }
        if (isOverdue(endTimeMillis)) {
            return false;
        }
        // The end day is moved back scopeForward days to form the near boundary. For example, an
        // end day of the 31st with scopeForward 30 gives the 1st, so any later today returns true.
        Calendar temCalendar = DateUtil.getZeroCalendar(endTimeMillis);
        temCalendar.add(Calendar.DAY_OF_MONTH, -scopeForward);
        Calendar now = DateUtil.getZeroCalendar(System.currentTimeMillis());
        // 距结束时间不足 scopeForward 天，返回true
        if (now.after(temCalendar)) {
            return true;
        }
        // 再往前扩展 scopeBackwards 天作为判断范围
        if (scopeBackwards > 0) {
            // With scopeBackwards 60, the boundary moves another 60 days earlier, and today must
            // lie strictly between the two boundaries. A today equal to the near boundary fails
            // both tests.
            boolean isInnerScopeBackwards = now.before(temCalendar);
            temCalendar.add(Calendar.DAY_OF_MONTH, -scopeBackwards);
            return now.after(temCalendar) && isInnerScopeBackwards;
        } else {
            return now.after(temCalendar);
        }
    }

    /**
     * 时间是否过期
     */
    public static boolean isOverdue(long timeMillis) {
        // 时间数值不大于 1970-12-31 23:59:59（东八区）时，不作判定
        if (timeMillis <= 31507199) {
            return false;
        }
        // A ten-digit value is taken as seconds and scaled to milliseconds. Values of any other
        // length pass through unchanged.
        if (String.valueOf(timeMillis).length() == 10) {
            timeMillis *= 1000;
        }
        // A time that falls on today is not overdue. Otherwise it counts as overdue unless
        // DateUtil places it after today.
        if (DateUtil.isSameDay(timeMillis, System.currentTimeMillis())) {
            return false;
        }
        return !DateUtil.afterToday(timeMillis);
    }

    /**
     * 判断保单是否到期：
     * 判断逻辑，按到期时间排序，取到期时间靠前的保单
     *
     * @param insuranceA 保单
     * @param insuranceB 保单
     * @return 需要提醒的保单，没有时为 null
     */
    public static Created isInsuranceDue(Created insuranceA, Created insuranceB,
                                         int scopeForward, int scopeBackwards) {
        boolean isDueA = false;
        boolean isDueB = false;
        long endTimeA = 0;
        long endTimeB = 0;
        Created due = null; // A 与 B 到期时间靠前的保单

        if (insuranceA != null) {
            endTimeA = insuranceA.getSec() * 1000L;
            boolean isNeedCheckA = isDuringInsurance(endTimeA, scopeBackwards, scopeForward);
            if (isNeedCheckA) {
                isDueA = isOverdue(endTimeA);
                due = insuranceA;
            } else {
                // A policy outside the window has its end time reset to 0, so it cannot beat B in
                // the comparison below.
                endTimeA = 0;
            }
        }
        if (insuranceB != null) {
            endTimeB = insuranceB.getSec() * 1000;
            boolean isNeedCheckB = isDuringInsurance(endTimeB, scopeBackwards, scopeForward);
            if (isNeedCheckB) {
                isDueB = isOverdue(endTimeB);
                if (!isDueB) {
                    if (isDueA) {
                        due = insuranceB;
                    } else {
                        // When A's end time is above the isOverdue threshold scaled to
                        // milliseconds, B replaces A only if B ends no later. For example, A on
                        // the 20th and B on the 10th picks B, and equal times also pick B. When A
                        // is unset or cleared, B is taken directly.
                        if (endTimeA > 31507199000L) {
                            if (Math.min(endTimeB, endTimeA) == endTimeB) {
                                due = insuranceB;
                            }
                        } else {
                            due = insuranceB;
                        }
                    }
                }
            }
        }
        return due;
    }
}
