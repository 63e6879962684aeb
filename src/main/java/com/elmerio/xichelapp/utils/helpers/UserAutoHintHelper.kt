/*
 * Builds a short hint text for a customer vehicle and decides whether that vehicle should be
 * marked. The inputs are the vehicle's follow-up business items, insurance status, membership card
 * and customer info. parseUserAutos first picks one follow-up item per vehicle with
 * getSuitableFollowBusinessFromAuto and stores it in suitableShopFollowBusiness, which the prompt
 * and check methods then read. Each prompt method walks a fixed chain of checks and returns the
 * text of the first one that matches, while the check methods repeat parts of that chain as
 * booleans. parseFollowBusinessStatus refreshes the shared FOLLOW_*_IS_ON flags from a cached JSON
 * list.
 */
package com.elmerio.xichelapp.utils.helpers

import android.graphics.Color

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.dao.UserAutoExtend
import com.elmerio.xichelapp.entity.Model
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic
import com.elmerio.xichelapp.entity.UserAuto
import com.elmerio.xichelapp.utils.DataUtil
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.InsuranceUtil
import com.elmerio.xichelapp.utils.StringUtils

import kotlin.jvm.JvmStatic
import kotlin.math.abs

object UserAutoHintHelper {

    /**
     * Color StringUtils.highlight uses to mark searchKey inside the customer name or phone in the
     * no-license branch of getUserAutoBusinessPrompt.
     */
    private val heightLightColor = Color.parseColor("#FB5932")

    /**
     * Evaluated once, when the object is first initialized, from the shop models available at that
     * moment, so later shop changes do not update it. It gates the activity hint and the matching
     * true results in both check methods.
     */
    private var supportZSPICCActivity =
        Model._isSupport("zhongshan_renbao_active", Variable.getShop().models)

    /**
     * Codes passed as businessType. The methods treat any value below 1, including
     * BUSINESS_TYPE_ALL, as all types, so tests written as businessType <= BUSINESS_INSURANCE
     * match both insurance and all types.
     */
    const val BUSINESS_INSURANCE = 1
    const val BUSINESS_ANNUAL_INSPECT = 2
    const val BUSINESS_MAINTAIN = 3
    const val BUSINESS_CHANGE_TIRE = 4
    const val BUSINESS_CUSTOM = 5
    const val BUSINESS_TYPE_ALL = -1

    /**
     * Items with this alias are skipped by getSuitableFollowBusinessFromAuto, so they are never
     * chosen as the suitable follow-up item.
     */
    const val FOLLOW_BUSINESS_INSURANCE_ALIAS = "renewal_vehicle"

    const val FOLLOW_BUSINESS_ANNUAL_CHECK_ALIAS = "annual_check"

    const val TYPE_AUTO_LIST = 26//车辆列表

    const val TYPE_AUTO_DETAIL = 27//车辆详情

    const val TYPE_MARKETING_AUTO_DETAIL = 44//营销车辆详情

    const val TYPE_MARKETING_AUTO_LIST = 42//营销车辆列表

    /**
     * These flags are rewritten by parseFollowBusinessStatus. The four standard flags are reset to
     * 0 and set to 1 only when their alias appears in the cached list, while the three custom
     * flags are always reset to 1.
     */
    var FOLLOW_INSURANCE_IS_ON = 0

    var FOLLOW_MAINTAIN_IS_ON = 0

    var FOLLOW_ANNUAL_INSPECT_IS_ON = 0

    var FOLLOW_TYRE_IS_ON = 0
    var FOLLOW_CUSTOM1_IS_ON = 1

    var FOLLOW_CUSTOM2_IS_ON = 1

    var FOLLOW_CUSTOM3_IS_ON = 1

    /**
     * A positive businessType returns the vehicle's single shop_follow_business unchanged.
     * Otherwise the item list is sorted by priority in place and scanned for enabled,
     * non-insurance items. The first item with action 0 or 1 wins, then the first with action 2,
     * then the first whose next time is above 31507199. Returns null when the list is null or
     * empty, or when no item qualifies.
     */
    @JvmStatic
    fun getSuitableFollowBusinessFromAuto(
        auto: UserAuto,
        businessType: Int
    ): ShopFollowBusinessSettingItem? {
        var main_insurance: ShopFollowBusinessSettingItem? = null
        var main_annual_check: ShopFollowBusinessSettingItem? = null
        var main_custom_business: ShopFollowBusinessSettingItem? = null
        var ret: ShopFollowBusinessSettingItem? = null
        if (businessType > 0) {
            return auto.shop_follow_business
        } else {
            // The size is read before sorting, which is harmless because sorting keeps the size
            // and the index loop below stays in bounds.
            val length = auto.shop_follow_businesses?.size ?: 0

            // sortBy reorders the vehicle's own list, so anyone reading it later also sees
            // priority order. Lists with 0 or 1 items are left untouched.
            if (auto.shop_follow_businesses != null && auto.shop_follow_businesses!!.size > 1) {
                auto.shop_follow_businesses!!.sortBy { return@sortBy it.priority }
            }
            if (length > 0) {
                for (i in 0 until length) {

                    // A null entry in the list is skipped by the let below.
                    val item = auto.shop_follow_businesses?.get(i)
                    item?.let {
                        // Only status 1 counts as enabled, and a null status is treated as
                        // disabled.
                        if (it.status != null && it.status == 1) {
                            if (FOLLOW_BUSINESS_INSURANCE_ALIAS == item.alias) {
                                // return@let ends only this item's lambda, so it works like a
                                // continue and the loop moves on to the next item.
                                return@let
                            }
                            // Missing reminder bounds and a missing time default to 0 and still go
                            // through the status check. The time is in seconds, matching the
                            // 86400-second days the prompt methods add to it.
                            val remindStart = it.remind_start_day ?: 0
                            val remindEnd = it.remind_end_day ?: 0
                            val executeSec = it.next_business_time?.sec ?: 0L
                            val action =
                                UserAutoExtend.getAutoFollowBusinessStatus(
                                    executeSec,
                                    remindStart,
                                    remindEnd
                                )
                            // Each slot keeps the first match in priority order, because later
                            // items only fill slots that are still empty. Example: A (priority 1,
                            // action 2) and B (priority 2, action 1) give B, since the first slot
                            // outranks the second whatever the priorities.
                            if ((action == 1 || action == 0) && main_insurance == null) {
                                main_insurance = it
                            } else if (action == 2
                                && main_annual_check == null
                            ) {
                                main_annual_check = it
                            } else if (executeSec > 31507199L && main_custom_business == null) {
                                main_custom_business = it
                            }

                        }
                    }
                }
                // The slot order decides the result: action 0 or 1 first, then action 2, then the
                // time-based fallback.
                ret = main_insurance
                if (ret == null) {
                    if (main_annual_check == null) {
                        ret = main_custom_business
                    } else {
                        ret = main_annual_check
                    }
                }
            }


        }
        return ret
    }


    /**
     * 车辆提醒实现
     * */
    @JvmStatic
    fun getUserAutoBusinessPrompt(
        auto: UserAuto,
        businessType: Int,
        businessName: String? = "",
        listType: Int,
        searchKey: String? = ""
    ): CharSequence {
        var businessNames = businessName
        // A null or empty name becomes an empty string, so string templates never print "null".
        if (businessNames.isNullOrEmpty()) {
            businessNames = ""
        }
        // A vehicle with no license string returns here, and none of the business checks below run
        // for it.
        if (auto.auto_license?.string.isNullOrEmpty()) {
            //未设置车牌号信息的，使用客户信息
            val userName = auto.userinfo?.name
            val mobile = auto.userinfo?._getMobilByEncryption()
            return if (userName.isNullOrEmpty() && mobile.isNullOrEmpty()) {
                "未设置用户信息"
            } else {
                // Joins the two as name/mobile when both exist, otherwise uses whichever one is
                // present. Example: name set and mobile empty gives just the name.
                var userInfo = userName
                if (userName.isNullOrEmpty()) {
                    userInfo = mobile
                } else if (!mobile.isNullOrEmpty()) {
                    userInfo = "$userName/$mobile"
                }
                StringUtils.highlight(userInfo, searchKey, heightLightColor, 0, 0)
            }

        }

        // Null when no item qualified. The reminder bounds and time below then fall back to 0, and
        // alias falls back to an empty string.
        val shopFollowItem = auto.suitableShopFollowBusiness

        val isShopVip = ShopVipHelper.shopVipEffecting()

        val insurance = auto.related_auto?.insurance
        val shopTime =
            auto.related_auto?.vehicle_result?.last_business_start_date
        val tradeInTime =
            auto.related_auto?.register_expire_date
        val carBoughtTime = auto.related_auto?.register_date
        val start = shopFollowItem?.remind_start_day ?: 0
        val end = shopFollowItem?.remind_end_day ?: 0
        val execute_time = shopFollowItem?.next_business_time?.sec ?: 0L
        val carPriceNew = auto.related_auto?.purchase_price ?: 0
        val alias = shopFollowItem?.alias ?: ""
        // The status comes from the policy, the last business start date and the register expire
        // date, and the expiry date from the same inputs plus that status.
        val status = InsuranceUtil.getInsuranceStatus(insurance, shopTime, tradeInTime)
        val expire_date = InsuranceUtil.getExpiredTime(insurance, shopTime, tradeInTime, status)
        // businessType <= 1 covers both insurance and all types. The renewal text also needs an
        // active shop VIP.
        if (businessType <= BUSINESS_INSURANCE && isShopVip) {
            if ((InsuranceUtil.inRenewByStatus(status) || InsuranceUtil.willIntoRenewRange(
                    status
                ))
            ) {
                return StringUtils.translateInsuranceExpiredDate(
                    status,
                    expire_date,
                    carBoughtTime,
                    listType
                )
            }
        }
        // Both the vehicle's own flag and the shop-level support captured at init must be set.
        if (auto.is_part_zhongshan == 1 && supportZSPICCActivity) {
            if (businessType <= BUSINESS_INSURANCE) {
                return "客户符合人保参与活动"
            }
        }
        // Matches when the requested type agrees with the chosen item's alias (annual check also
        // needs VIP), or always for the custom type and for all types, whatever the alias.
        if ((businessType == BUSINESS_MAINTAIN && "maintain_business" == alias ||
                    businessType == BUSINESS_ANNUAL_INSPECT && isShopVip && "annual_check" == alias ||
                    businessType == BUSINESS_CHANGE_TIRE && "tyre_business" == alias ||
                    businessType == BUSINESS_CUSTOM || businessType < 1)
        ) {
            if (UserAutoExtend.autoFollowBusinessExpired(execute_time, start, end)) {
                // The due moment is the execute time plus end whole days in seconds. Example: end
                // = 7 adds 7 × 86400 = 604800 seconds.
                val expire = execute_time + end * 3600L * 24L
                val expireTime = DateUtil.interceptDateStrPhp(expire, "MM月dd日")
                var daystr = ""
                val dayNum = DateUtil.getDayNumFromNow(expire).toInt()
                // A negative day count means the due moment has passed, and abs shows it as a
                // positive number of overdue days.
                daystr = if (dayNum < 0) "${businessNames}已过期${abs(dayNum)}天"
                else "${businessNames}将于${expireTime}跟进到期（仅剩${dayNum}天）"
                // Status 0 replaces the remaining-days text with the due-today text, even if
                // dayNum produced another wording.
                if (UserAutoExtend.getAutoFollowBusinessStatus(
                        execute_time,
                        start,
                        end
                    ) == 0
                )
                    daystr = "${businessNames}将于${expireTime}跟进到期（今日到期）"
                return daystr
            }
        }

        // Card status 2 and 3 each get a fixed reminder, checked ahead of any insurance expiry
        // text.
        if (auto.card_voucher?.user_card_simple?.status == 2) {
            return "客户会员卡即将到期，请及时消费"
        }

        if (auto.card_voucher?.user_card_simple?.status == 3) {
            return "客户会员卡余额不足，请及时充值"
        }
        // Insurance that is out of the insured range with a known time, or already expired, is
        // shown even when the shop is not VIP.
        if (InsuranceUtil.outInsuredRangeAndHasTime(status)
            || InsuranceUtil.inExpired(status)
        ) {
            return StringUtils.translateInsuranceExpiredDate(
                status,
                expire_date,
                carBoughtTime,
                listType
            )
        }
        // Age and price need a register date and a positive purchase price. DataUtil.divide with
        // 10000 and scale 2 turns the price into units of ten thousand for the 万 suffix.
        if (!carBoughtTime.isNullOrEmpty() && !carBoughtTime.isNullOrEmpty() && carPriceNew > 0) {
            if (isShopVip) {
                val year = auto._getAutoYear(carBoughtTime)
                val carPrice = DataUtil.divide(carPriceNew, 10000, 2)
                return "车龄${year}年，车价${carPrice}万"
            }

        }
        // This branch reads the plain mobile field, not the encrypted getter used in the
        // no-license branch. Name, mobile and a bound WeChat must all be present to enter it.
        val userName = auto.userinfo?.name
        val mobile = auto.userinfo?.mobile
        if (!userName.isNullOrEmpty() && !mobile.isNullOrEmpty() && auto._hasBindWx()
        ) {
            if (businessType == BUSINESS_MAINTAIN && "maintain_business" == alias ||
                businessType == BUSINESS_ANNUAL_INSPECT && "annual_check" == alias ||
                businessType == BUSINESS_CHANGE_TIRE && "tyre_business" == alias ||
                businessType == BUSINESS_CUSTOM || businessType < 1
            ) {
                // Status 2 shows the due date. Annual inspection uses a year-month format, and
                // every other type uses a full date.
                if (UserAutoExtend.getAutoFollowBusinessStatus(
                        execute_time,
                        start,
                        end
                    ) == 2
                ) {
                    val expire = UserAutoExtend.getFollowBusinessExpiredTime(execute_time, end)
                    val fmt = if (businessType == BUSINESS_ANNUAL_INSPECT) "yyyy年MM月" else
                        "yyyy年MM月dd日"
                    val expireTime =
                        DateUtil.interceptDateStrPhp(
                            expire,
                            fmt
                        )
                    return "${businessNames}跟进到期时间为$expireTime"
                }
            }
            // Card summary: a money balance of 0 or less shows the card count and remaining uses,
            // no uses left shows money only, and otherwise both are shown. Balances above 10000
            // are divided by 10000 and shown in 万, for example 25000 becomes 2.5.
            if (auto.card_voucher?.is_have_user_card == 1) {
                val cardBal = auto.card_voucher?.user_card_simple?.balance ?: 0f
                val cradNum = auto.card_voucher?.user_card_simple?.count ?: 0
                val timeBal = auto.card_voucher?.user_card_simple?.balance_quantity ?: 0

                if (cardBal <= 0) {
                    return "会员卡${cradNum}张，剩余${timeBal}次"
                } else if (timeBal <= 0) {
                    return if (cardBal > 10000) {
                        val bal = DataUtil.getIntFloatWithoutPoint(cardBal / 10000)
                        return "会员卡${cradNum}张，余额${bal}万"
                    } else {
                        return "会员卡${cradNum}张，余额${DataUtil.getIntFloatWithoutPoint(cardBal)}"
                    }

                } else if (cardBal > 10000) {
                    val bal = DataUtil.getIntFloatWithoutPoint(cardBal / 10000)
                    return "会员卡${cradNum}张，余额${bal}万${timeBal}次"
                } else if (cardBal > 0) {
                    return "会员卡${cradNum}张，余额${DataUtil.getIntFloatWithoutPoint(cardBal)}${timeBal}次"
                }
            }
            // Returned when is_have_user_card is not 1.
            return "客户还未办理会员卡"
        } else {
            var userinfo =
                auto.userinfo?.name
            var userMobi = auto.userinfo?.mobile
            val uwx = auto.userinfo?.wxNickname
            // With a license, the hint lists only the missing parts joined by 、. Example: name
            // blank, mobile set and WeChat not bound asks for the name and WeChat.
            if (auto.auto_license != null && !StringUtils.isBlank(auto.auto_license?.string)) {
                var missing = if (userinfo.isNullOrBlank()) "姓名" else ""
                if (userMobi.isNullOrBlank()) {
                    missing += if (missing.isEmpty()) "手机号" else "、手机号"
                }
                if (!auto._hasBindWx()) {
                    missing += if (missing.isEmpty()) "微信" else "、微信"
                }
                return "请补充客户$missing"
            } else {
                // Without a usable license, shows name/mobile or whichever one exists. If both are
                // blank, it asks for all three, or only for name and phone when a WeChat nickname
                // exists.
                if (userinfo.isNullOrBlank()) {
                    userinfo = ""
                }
                if (!userMobi.isNullOrBlank()) {
                    if (!userinfo.isNullOrBlank()) {
                        userMobi = "$userinfo/$userMobi"
                    }
                } else {
                    userMobi = userinfo
                }
                if (userMobi.isNullOrBlank()) {
                    return if (uwx.isNullOrBlank()) "请补充客户姓名、手机号、微信" else "请补充客户姓名、手机号"
                }
                return userMobi

            }

        }


    }

    /**
     * Same chain as getUserAutoBusinessPrompt, but without the no-license and car age/price
     * branches. Card status, missing info and the card summary apply only to all types
     * (businessType < 1), and insurance expiry only to businessType <= 1. Missing info is checked
     * before insurance expiry, and an empty string comes back when nothing applies.
     */
    @JvmStatic
    fun getUserAutoBusinessPromptForBusiness(
        auto: UserAuto,
        businessType: Int,
        businessName: String? = "",
        listType: Int
    ): CharSequence {
        val shopFollowItem = auto.suitableShopFollowBusiness
        val alias = shopFollowItem?.alias ?: ""
        val isShopVip = ShopVipHelper.shopVipEffecting()

        val insurance = auto.related_auto?.insurance
        val shopTime =
            auto.related_auto?.vehicle_result?.last_business_start_date
        val tradeInTime =
            auto.related_auto?.register_expire_date

        val carBoughtTime = auto.related_auto?.register_date
        val start = shopFollowItem?.remind_start_day ?: 0
        val end = shopFollowItem?.remind_end_day ?: 0
        val executeTime = shopFollowItem?.next_business_time?.sec ?: 0L
        // When no name is passed, falls back to the chosen item's own name, then to an empty
        // string.
        val businessSubName = if (businessName.isNullOrEmpty()) shopFollowItem?.name ?: "" else businessName
        val status = InsuranceUtil.getInsuranceStatus(insurance, shopTime, tradeInTime)
        val expireTime = InsuranceUtil.getExpiredTime(insurance, shopTime, tradeInTime, status)
        if (businessType <= BUSINESS_INSURANCE && isShopVip) {

            if ((InsuranceUtil.inRenewByStatus(status) || InsuranceUtil.willIntoRenewRange(
                    status
                ))
            ) {
                return StringUtils.translateInsuranceExpiredDate(
                    status,
                    expireTime,
                    carBoughtTime,
                    listType
                )
            }
        }
        if (businessType <= BUSINESS_INSURANCE && auto.is_part_zhongshan == 1 && supportZSPICCActivity) {
            return "客户符合人保参与活动"
        }
        if ((businessType == BUSINESS_MAINTAIN && "maintain_business" == alias ||
                    businessType == BUSINESS_ANNUAL_INSPECT && isShopVip && "annual_check" == alias ||
                    businessType == BUSINESS_CHANGE_TIRE && "tyre_business" == alias ||
                    businessType == BUSINESS_CUSTOM || businessType < 1)
        ) {
            if (UserAutoExtend.autoFollowBusinessExpired(executeTime, start, end)) {
                val expire = executeTime + end * 3600L * 24L
                val expireTime = DateUtil.interceptDateStrPhp(expire, "MM月dd日")
                var daystr = ""
                // The day count is truncated to Int and produces the same overdue, remaining-days
                // and due-today texts as the other prompt method.
                val dayNum = DateUtil.getDayNumFromNow(expire).toInt()
                if (dayNum < 0) {
                    daystr = "${businessSubName}已过期${Math.abs(dayNum)}天"
                } else {
                    daystr = "${businessSubName}将于${expireTime}跟进到期（仅剩${dayNum}天）"
                }
                if (UserAutoExtend.getAutoFollowBusinessStatus(
                        executeTime,
                        start,
                        end
                    ) == 0
                ) {
                    daystr = "${businessSubName}将于${expireTime}跟进到期（今日到期）"
                }
                return daystr
            }
        }
        if (businessType < 1 && auto.card_voucher?.user_card_simple?.status == 2) {
            return "客户会员卡即将到期，请及时消费"
        }
        if (businessType < 1 && auto.card_voucher?.user_card_simple?.status == 3) {
            return "客户会员卡余额不足，请及时充值"
        }

        // 客户信息不完整时提示补充
        val userName = auto.userinfo?.name
        val mobile = auto.userinfo?.mobile
        // A missing name, a missing mobile or an unbound WeChat triggers the fill-in hint here,
        // before insurance expiry is looked at.
        if (businessType < 1 &&
            (userName.isNullOrEmpty() || mobile.isNullOrEmpty() || !auto._hasBindWx())
        ) {
            var userinfo =
                auto.userinfo?.name
            var userMobi = auto.userinfo?.mobile
            val uwx = auto.userinfo?.wxNickname
            if (auto.auto_license != null && !StringUtils.isBlank(auto.auto_license?.string)) {
                var missing = if (userinfo.isNullOrBlank()) "姓名" else ""
                if (userMobi.isNullOrBlank()) {
                    missing += if (missing.isEmpty()) "手机号" else "、手机号"
                }
                if (!auto._hasBindWx()) {
                    missing += if (missing.isEmpty()) "微信" else "、微信"
                }
                return "请补充客户$missing"
            } else {
                if (userinfo.isNullOrBlank()) {
                    userinfo = ""
                }
                if (!userMobi.isNullOrBlank()) {
                    if (!userinfo.isNullOrBlank()) {
                        userMobi = "$userinfo/$userMobi"
                    }
                } else {
                    userMobi = userinfo
                }
                if (userMobi.isNullOrBlank()) {
                    return if (uwx.isNullOrBlank()) "请补充客户姓名、手机号、微信" else "请补充客户姓名、手机号"
                }
                return userMobi

            }

        }
        if (businessType <= BUSINESS_INSURANCE &&
            (InsuranceUtil.outInsuredRangeAndHasTime(status)
                    || InsuranceUtil.inExpired(status))
        ) {
            return StringUtils.translateInsuranceExpiredDate(
                status,
                expireTime,
                carBoughtTime,
                listType
            )
        }
        // For all types this is reached only by fully filled customers, because the missing-info
        // branch above returns first.
        if (businessType == BUSINESS_MAINTAIN && "maintain_business" == alias ||
            businessType == BUSINESS_ANNUAL_INSPECT && isShopVip && "annual_check" == alias ||
            businessType == BUSINESS_CHANGE_TIRE && "tyre_business" == alias ||
            businessType == BUSINESS_CUSTOM || businessType < 1
        ) {
            if (UserAutoExtend.getAutoFollowBusinessStatus(
                    executeTime,
                    start,
                    end
                ) == 2
            ) {
                val expire = UserAutoExtend.getFollowBusinessExpiredTime(executeTime, end)
                val fmt = if (businessType == BUSINESS_ANNUAL_INSPECT) "yyyy年MM月" else
                    "yyyy年MM月dd日"
                val tb = DateUtil.interceptDateStrPhp(expire, fmt)
                return "${businessSubName}跟进到期时间为$tb"
            }
        }
        // Same card summary rules as in getUserAutoBusinessPrompt, limited to all types.
        if (businessType < 1 && auto.card_voucher?.is_have_user_card == 1) {
            val cardBal = auto.card_voucher?.user_card_simple?.balance ?: 0f
            val cradNum = auto.card_voucher?.user_card_simple?.count ?: 0
            val timeBal = auto.card_voucher?.user_card_simple?.balance_quantity ?: 0

            if (cardBal <= 0) {
                return "会员卡${cradNum}张，剩余${timeBal}次"
            } else if (timeBal <= 0) {
                return if (cardBal > 10000) {
                    val bal = DataUtil.getIntFloatWithoutPoint(cardBal / 10000)
                    "会员卡${cradNum}张，余额${bal}万"
                } else {

                    "会员卡${cradNum}张，余额${DataUtil.getIntFloatWithoutPoint(cardBal)}"
                }

            } else if (cardBal > 10000) {
                val bal = DataUtil.getIntFloatWithoutPoint(cardBal / 10000)
                return "会员卡${cradNum}张，余额${bal}万${timeBal}次"
            } else if (cardBal > 0) {
                return "会员卡${cradNum}张，余额${DataUtil.getIntFloatWithoutPoint(cardBal)}${timeBal}次"
            }
        }
        return ""
    }

    /**
     * True when any of these hold: insurance renewal with VIP, an expired follow-up matching the
     * type, card status 2 or 3 for all types, or activity eligibility for insurance. These are the
     * conditions behind the matching hints of getUserAutoBusinessPromptForBusiness.
     */
    @JvmStatic
    fun checkAutoHintSelectedForBusiness(auto: UserAuto, businessType: Int): Boolean {
        val shopFollowItem = auto.suitableShopFollowBusiness
        val isShopVip = ShopVipHelper.shopVipEffecting()
        val alias = shopFollowItem?.alias ?: ""
        val insurance = auto.related_auto?.insurance
        val shopTime =
            auto.related_auto?.vehicle_result?.last_business_start_date
        val tradeInTime =
            auto.related_auto?.register_expire_date
        val start = shopFollowItem?.remind_start_day ?: 0
        val end = shopFollowItem?.remind_end_day ?: 0
        val executeTime = shopFollowItem?.next_business_time?.sec ?: 0L
        val status = InsuranceUtil.getInsuranceStatus(insurance, shopTime, tradeInTime)
        if (businessType <= BUSINESS_INSURANCE && isShopVip) {

            if ((InsuranceUtil.inRenewByStatus(status) || InsuranceUtil.willIntoRenewRange(
                    status
                ))
            ) {
                return true
            }
        }
        if ((businessType == BUSINESS_MAINTAIN && "maintain_business" == alias ||
                    businessType == BUSINESS_ANNUAL_INSPECT && isShopVip && "annual_check" == alias ||
                    businessType == BUSINESS_CHANGE_TIRE && "tyre_business" == alias ||
                    businessType == BUSINESS_CUSTOM || businessType < 1)
        ) {
            if (UserAutoExtend.autoFollowBusinessExpired(executeTime, start, end)) {
                return true
            }
        }
        if (businessType < 1 && (auto.card_voucher?.user_card_simple?.status == 2 || auto.card_voucher?.user_card_simple?.status == 3)) {
            return true
        }
        if (auto.is_part_zhongshan == 1 && supportZSPICCActivity && businessType <= BUSINESS_INSURANCE) {
            return true
        }
        return false
    }

    /**
     * Boolean counterpart of getUserAutoBusinessPrompt. It is false for vehicles without a license
     * string. Otherwise it is true for insurance renewal with VIP, activity eligibility, an
     * expired follow-up matching the type, or card status 2 or 3, and the card check ignores
     * businessType.
     */
    @JvmStatic
    fun checkAutoNeedSelected(auto: UserAuto, businessType: Int): Boolean {
        if (auto.auto_license?.string.isNullOrEmpty()) {
            val userName = auto.userinfo?.name
            val mobile = auto.userinfo?._getMobilByEncryption()
            if (userName.isNullOrEmpty() && mobile.isNullOrEmpty()) {
                return false
            }
            return false
        }
        val shopFollowItem = auto.suitableShopFollowBusiness
        val alias = shopFollowItem?.alias ?: ""
        val isShopVip = ShopVipHelper.shopVipEffecting()
        val insurance = auto.related_auto?.insurance
        val shopTime =
            auto.related_auto?.vehicle_result?.last_business_start_date
        val tradeInTime =
            auto.related_auto?.register_expire_date
        val start = shopFollowItem?.remind_start_day ?: 0
        val end = shopFollowItem?.remind_end_day ?: 0
        val executeTime = shopFollowItem?.next_business_time?.sec ?: 0L
        val status = InsuranceUtil.getInsuranceStatus(insurance, shopTime, tradeInTime)
        if (businessType <= BUSINESS_INSURANCE && isShopVip) {

            if ((InsuranceUtil.inRenewByStatus(status) || InsuranceUtil.willIntoRenewRange(
                    status
                ))
            ) {
                return true
            }
        }
        if (auto.is_part_zhongshan == 1 && supportZSPICCActivity) {
            if (businessType <= BUSINESS_INSURANCE) {
                return true
            }
        }

        if (businessType == BUSINESS_MAINTAIN && "maintain_business" == alias ||
            businessType == BUSINESS_ANNUAL_INSPECT && isShopVip && "annual_check" == alias ||
            businessType == BUSINESS_CHANGE_TIRE && "tyre_business" == alias ||
            businessType == BUSINESS_CUSTOM || businessType < 1
        ) {
            if (UserAutoExtend.autoFollowBusinessExpired(executeTime, start, end)) {
                return true
            }
        }
        if (auto.card_voucher?.user_card_simple?.status == 2 || auto.card_voucher?.user_card_simple?.status == 3) {
            return true
        }
        return false
    }


    /**
     * Maps a vehicle type code and alias to a BUSINESS_* code. Types 99, 100 and 201 give
     * insurance (1). Type 200 gives 2, 3 or 4 for the annual check, maintain and tyre aliases, and
     * custom (5) for any other alias, including null. Every other type gives 0.
     */
    @JvmStatic
    fun getFollowBusinessTypeByAutoType(autoType: Int, businessSubAlias: String?): Int {
        when (autoType) {
            99, 100 -> {
                return 1
            }
            200 -> {
                when (businessSubAlias) {
                    "annual_check" -> return 2
                    "maintain_business" -> return 3
                    "tyre_business" -> return 4
                }
                return 5
            }
            201 -> return 1
        }
        return 0
    }

    /**
     * Returns a fixed insurance label for types 99, 100 and 201, the given name (which may be
     * null) for 200, and an empty string for anything else.
     */
    @JvmStatic
    fun getFollowBusinessNameByType(autoType: Int, businessName: String?): String? {
        when (autoType) {
            99, 100, 201 -> {
                return "保险"
            }
            200 -> {
                return businessName
            }
        }
        return ""
    }

    /**
     * Must run before the prompt and check methods, which read suitableShopFollowBusiness. Null or
     * empty lists are ignored. The default -1 picks the priority scan instead of the single stored
     * item.
     */
    @JvmStatic
    fun parseUserAutos(userAutos: ArrayList<UserAuto>?, businessType: Int = -1) {
        if (userAutos.isNullOrEmpty()) return
        for (auto in userAutos) {
            auto.suitableShopFollowBusiness = getSuitableFollowBusinessFromAuto(auto, businessType)
        }
    }

    /**
     * Flags are reset before parsing, so a missing cache entry or a parse failure leaves the
     * defaults in place instead of earlier values.
     */
    @JvmStatic
    fun parseFollowBusinessStatus() {
        val str = MimiApplication.getCache().getAsString("business_follow_list")
        FOLLOW_INSURANCE_IS_ON = 0

        FOLLOW_MAINTAIN_IS_ON = 0

        FOLLOW_ANNUAL_INSPECT_IS_ON = 0

        FOLLOW_TYRE_IS_ON = 0
        FOLLOW_CUSTOM1_IS_ON = 1

        FOLLOW_CUSTOM2_IS_ON = 1

        FOLLOW_CUSTOM3_IS_ON = 1
        try {
            if (str != null) {
                val list: ArrayList<ShopFollowBusinessStatistic> =
                    Gson().fromJson(str,
                        object : TypeToken<ArrayList<ShopFollowBusinessStatistic>>() {

                        }.type)
                // Aliases outside the four listed leave every flag unchanged, and a duplicate
                // alias just sets the same flag to 1 again.
                if (list.isNotEmpty()) {
                    for (item in list) {
                        val alis = item?.alias ?: ""
                        when (alis) {
                            "maintain_business" ->
                                FOLLOW_MAINTAIN_IS_ON = 1
                            "renewal_vehicle" ->
                                FOLLOW_INSURANCE_IS_ON = 1
                            "annual_check" ->
                                FOLLOW_ANNUAL_INSPECT_IS_ON = 1
                            "tyre_business" ->
                                FOLLOW_TYRE_IS_ON = 1
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are only logged, and the defaults set above stay in effect.
            e.printStackTrace()
        }
    }
}
