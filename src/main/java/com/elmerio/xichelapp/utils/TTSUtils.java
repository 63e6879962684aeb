/*
 * Builds spoken Chinese announcements from trade records and vehicle records and sends them to one
 * of two speech engines, picked by a static switch. tradeLogSpeek drops a trade already announced
 * by checking its uuid in the app cache. It then turns the plate's digits into spoken words and
 * picks a phrase by trade type. productSpeak appends several optional reminders, each gated by
 * shop voice switches, device settings, shop VIP status or vehicle data, and speaks the joined
 * text once. Both go through speek.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.UserAutoExtend;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.utils.ttsbaidu.TTSBaiDuUtils;

import java.util.ArrayList;

/**
 * TTS 语音工具类
 */

public class TTSUtils {
    public static final int TTS_TYPE_BAIDU = 0;
    public static final int TTS_TYPE_XUNFEI = 1;
    /**
     * Chooses the engine for speek: TTS_TYPE_BAIDU goes to TTSBaiDuUtils and any other value goes
     * to TTSXFUtils. It is a public mutable static, so a change affects every later announcement
     * in the process.
     */
    public static int TTSTYPE = TTS_TYPE_BAIDU;


    public static void speek(Context context, String str) {
        LogUtil.d("TTTTTTTTT:" + str);
        if (TTSTYPE == TTS_TYPE_BAIDU) {
            TTSBaiDuUtils.speek(context, str, null);
        } else {
            TTSXFUtils.speek(context, str);
        }
    }


    public static void tradeLogSpeek(Context context, TradeLog tradeLog) {
        String str = "";
        try {
            // Skips a trade whose uuid equals the one cached under tts_trade_log, so the same
            // record is not announced twice while that entry lives; otherwise the uuid is stored
            // with an expiry argument of 10. Any exception here, such as a null uuid, is swallowed
            // and the announcement goes ahead.
            if (tradeLog.getUuid().equals(MimiApplication.getCache().getAsString("tts_trade_log"))) {
                return;
            } else {
                MimiApplication.getCache().put("tts_trade_log", tradeLog.getUuid(), 10);
            }
        } catch (Exception e) {

        }
        String license = "";
        try {
            // If the vehicle or plate is missing, license stays empty and the sentence is spoken
            // without a plate.
            license = tradeLog.getUser_auto().getAuto_license().getString();
        } catch (Exception e1) {
        }
        try {
            license = prepareAutoLicense(license);
        } catch (Exception e) {
        }


        // Only types 4, 11, 1 and 10 produce text, each starting with the spoken plate and the
        // summary. For 4 and 11 the amount is made positive first, so a trade_sum of -50 is read
        // as 50 followed by 元收款成功. Any other type leaves str empty and nothing is spoken.
        if (tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11) {
            str = license + tradeLog.getSummary() + DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())) + "元收款成功";
        } else if (tradeLog.getTrade_type() == 1) {
            str = license + tradeLog.getSummary() + "办卡成功";
        } else if (tradeLog.getTrade_type() == 10) {
            str = license + tradeLog.getSummary() + "刷卡成功";
        }

        if (StringUtils.isNotBlank(str)) {
            speek(context, str);
        }


    }

    public static void productSpeak(Context context, UserAuto ua) {
        String license = "";
        try {
            license = ua.getAuto_license().getString();
            // Both steps share one try, so a missing plate leaves license empty and every
            // plate-prefixed phrase below is read without it.
            license = prepareAutoLicense(license);
        } catch (Exception e1) {

        }


        int insuranceStatus;
        String speak = "";
        boolean isActive = ShopVipHelper.shopVipEffecting();
        Insurance insurance = ua.getRelated_auto() != null ? ua.getRelated_auto().getInsurance() : null;
        // Each date falls back to an empty string when there is no related vehicle (this one also
        // when vehicle_result is null) before being handed to InsuranceUtil.
        String lastInsuranceDate = ua.getRelated_auto() != null && ua.getRelated_auto().getVehicle_result() != null ? ua.getRelated_auto().getVehicle_result().getLast_business_start_date() : "";
        String annualCheckDate = ua.getRelated_auto() != null ? ua.getRelated_auto().getRegister_expire_date() : "";
        String registerDate = ua.getRelated_auto() != null ? ua.getRelated_auto().getRegister_date() : "";
        //获取当前保险状态
        insuranceStatus = InsuranceUtil.getInsuranceStatus(insurance, lastInsuranceDate, annualCheckDate);
        //获取过期时间
        long expiredTime = InsuranceUtil.getExpiredTime(insurance, lastInsuranceDate, annualCheckDate, insuranceStatus);

        boolean zhongshanStatus = Model._isSupport("zhongshan_renbao_active", Variable.getShop().getModels());

        // The renewal reminder needs all of: voice switch 3's renewal flag at 1, shop VIP in
        // effect, a status InsuranceUtil counts as renewable, and a positive expiry time.
        if (Variable.getShop()._getVoiceSwitch(3).getRenewal_vehicle() == 1) {
            if (isActive && InsuranceUtil.inRenewByStatus(insuranceStatus) && expiredTime > 0) {
                speak += license + StringUtils.translateInsuranceExpiredDate(insuranceStatus, expiredTime, registerDate, 26);
            }
        }

        ArrayList<AutoLabel> systemLabels = ua.getSystem_labels();
        boolean isZiXushanghu = false;
        String branchCity = "";
        // Only the first label with alias renewal_city_branch counts; its name becomes the city in
        // the 自续车辆 phrase.
        if (systemLabels != null && !systemLabels.isEmpty()) {
            for (AutoLabel al : systemLabels) {
                if ("renewal_city_branch".equals(al.getAlias())) {
                    isZiXushanghu = true;
                    branchCity = al.getName();
                    break;
                }
            }
        }

        if (isZiXushanghu)
            speak += license + "为" + branchCity + "自续车辆";

        if (StringUtils.isNotBlank(ua._getInsuranceBussBroadCast())) {
            speak += ua._getInsuranceBussBroadCast();
        }

        if (StringUtils.isNotBlank(ua._getFsBusinessBroadCast())) {
            speak += ua._getFsBusinessBroadCast();
        }


        // The activity hint needs the shop model flag, the vehicle's own is_part_zhongshan flag
        // and the voice switch together.
        if (zhongshanStatus && ua.getIs_part_zhongshan() == 1 && Variable.getShop()._getVoiceSwitch(3).getInsurance_activity() == 1) {
            speak += "客户符合人保活动参与条件";
        }
        if (Variable.getDeviceSetting().getVoiceAutoWeiZhang() == 1) {
            if (null != ua.getAuto_violation()) {
                speak += license + "车辆有交通违法记录未处理，本店可提供专业车务咨询，详情请咨询店内工作人员";
            }
        }
        if (Variable.getShop()._getVoiceSwitch(3).getAnnual_check() == 1 && isActive) {
            //年检提醒
            if (UserAutoExtend.checkAutoWillAnnualInspect(ua.getRelated_auto())) {
                speak += StringUtils.getAnnualInspectDesc(ua.getRelated_auto());
            }
        }
        if (Variable.getShop()._getVoiceSwitch(3).getUser_card() == 1) {

            ArrayList<User_cards> validCards = ua._getValidUserCard();
            // Hint 1 means low balance and 2 means near expiry; any other non-zero hint adds
            // nothing. A zero hint falls to the branches below: a non-empty card list is announced
            // as already held, a null or empty list as no card.
            if (null != validCards && new User_cards().getAllCardHint(validCards) != 0) {
                int allCardHint = new User_cards().getAllCardHint(validCards);
                if (allCardHint == 1) {
                    speak += license + "车辆会员卡余额不足，请及时充值";
                } else if (allCardHint == 2) {
                    speak += license + "车辆会员卡即将到期，请及时消费";
                }
            } else if (null != validCards && !validCards.isEmpty()) {
                speak += license + "车辆已办理本店会员卡";
            } else {
                speak += license + "车辆尚未办理会员卡";
            }
        }
        // All phrases are joined without separators and spoken as one utterance, only when at
        // least one was added.
        if (StringUtils.isNotBlank(speak)) {
            speek(context, speak);
        }
    }

    /**
     * Replaces each ASCII digit with its spoken Chinese reading, using 幺 for 1, and leaves letters
     * and other characters as they are; for example A12 becomes A幺二. Blank input is returned
     * unchanged.
     */
    private static String prepareAutoLicense(String str) {
        String ret = str;
        if (StringUtils.isNotBlank(str)) {
            ret = str.replace("0", "零");
            ret = ret.replace("1", "幺");
            ret = ret.replace("2", "二");
            ret = ret.replace("3", "三");
            ret = ret.replace("4", "四");
            ret = ret.replace("5", "五");
            ret = ret.replace("6", "六");
            ret = ret.replace("7", "七");
            ret = ret.replace("8", "八");
            ret = ret.replace("9", "九");
        }

        return ret;
    }
}
