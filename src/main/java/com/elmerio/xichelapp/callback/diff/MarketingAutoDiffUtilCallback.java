/*
 * Works out row changes between an old and a new list of UserAuto records for RecyclerView's
 * DiffUtil. Rows are matched by _id, then compared on license, reservation and follow-up status,
 * brand logo, contact, first marketing log and three labels. When an id-matched row has changed,
 * getChangePayload packs only the changed logo, reservation date, intent status and contact text
 * into a Bundle for partial rebinding. The private equality helpers are shared by
 * areContentsTheSame and getChangePayload, so both decide "changed" the same way.
 */
package com.elmerio.xichelapp.callback.diff;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class MarketingAutoDiffUtilCallback extends DiffUtil.Callback{
    /**
     * Both lists are kept by reference, with no copy. The size methods treat a null list as size
     * 0, while the position methods index the lists directly.
     */
    private List<UserAuto> newDataArray;
    private List<UserAuto> oldDataArray;


    /**
     * Arguments come new list first and old list second, the reverse of DiffUtil's old and new
     * naming, so callers must pass them in this order.
     */
    public MarketingAutoDiffUtilCallback(List<UserAuto> newDatas, List<UserAuto> oldDatas) {
        this.newDataArray = newDatas;
        this.oldDataArray = oldDatas;
    }


    @Override
    public int getOldListSize() {
        return oldDataArray == null ? 0 : oldDataArray.size();
    }

    @Override
    public int getNewListSize() {
        return newDataArray == null ? 0 : newDataArray.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // 判断两个对象是否相同,类似 adapter 中的 getItemId(position);
        UserAuto oldAuto = oldDataArray.get(oldItemPosition);
        UserAuto newAuto = newDataArray.get(newItemPosition);
        // String concatenation turns the id into text; a null id becomes "null", so two null ids
        // count as the same item.
        String oldId = oldAuto.get_id() + "";
        String newId = newAuto.get_id() + "";
        return oldId.equals(newId);
    }

    /**
     * Called only for pairs that areItemsTheSame matched. It returns true only when all six
     * comparisons hold; the && chain runs left to right and stops at the first mismatch, so later
     * helpers are skipped.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // 判断两个对象的内容是否相同
        UserAuto oldAuto = oldDataArray.get(oldItemPosition);
        UserAuto newAuto = newDataArray.get(newItemPosition);

        // 车牌号
        return licenseEquals(oldAuto, newAuto)
                // 约定，跟进状态
                && reservationEquals(oldAuto, newAuto)
                // 品牌 logo
                && logoEquals(oldAuto, newAuto)
                // 联系人信息
                && userInfoEquals(oldAuto, newAuto)
                // 最近跟进记录
                && marketingLogEquals(oldAuto, newAuto)
                // 客户标签
                && labelEquals(oldAuto, newAuto);
    }

    /**
     * getChangePayload 方法注意以下几点：
     *     <p>
     *     1、该方法当且仅当在areItemsTheSame方法返回 true,且areContentsTheSame方法返回 false时才执行。
     *     <p>
     *     2、可以返回 null ，但是这样没意义。
     *     <p>
     *     3、如果返回的 Bundle 数据太大，请把它序列化到一个外部变量或者集合中，否则容易发生 ANR 或者其它问题。
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // 实现局部刷新
        UserAuto oldAuto = oldDataArray.get(oldItemPosition);
        // Uses three of the six comparisons. If only the license, the first marketing log or the
        // labels differ, none of the branches below runs and the returned Bundle has no keys; it
        // is never null.
        UserAuto newAuto = newDataArray.get(newItemPosition);

        // The flags come from the same helpers areContentsTheSame uses, so the payload agrees with
        // the change that triggered this call.
        boolean isLogoEquals = logoEquals(oldAuto, newAuto);
        boolean isReservationEquals = reservationEquals(oldAuto, newAuto);
        boolean isUserInfoEquals = userInfoEquals(oldAuto, newAuto);

        // Keys that may be written: auto_logo, reservation_date, intent_result and user_info. Each
        // one appears only when its part changed.
        Bundle payload = new Bundle();
        // 刷新品牌 logo
        if (!isLogoEquals) {
            // If the new row has no brand, the logo is sent as an empty string; otherwise the raw
            // getBrand_logo value is sent.
            String logo = "";

            AutoMsg autoBrand = newAuto.getAuto_brand();
            if (autoBrand != null) {
                logo = autoBrand.getBrand_logo();
            }
            payload.putString("auto_logo", logo);
        }

        // 设置跟进状态
        if (!isReservationEquals) {

            // A missing Created date counts as 0 seconds on either side, the same rule
            // reservationEquals uses.
            long oldTimeSec = 0L;
            Created reservation_date = oldAuto.getReservation_date();
            if (reservation_date != null) {
                oldTimeSec = reservation_date.getSec();
            }

            long newTimeSec = 0L;
            Created new_reservation_date = newAuto.getReservation_date();
            if (new_reservation_date != null) {
                newTimeSec = new_reservation_date.getSec();
            }

            // As in reservationEquals, both statuses are compared as text.
            String oldIntentResult = oldAuto.getIntent_result() + "";
            String newIntentResult = newAuto.getIntent_result();

            // reservationEquals failing means the date, the status or both moved; each key is
            // written on its own, so a changed date alone sends only reservation_date.
            if (oldTimeSec != newTimeSec) {
                // 更新约定时间
                payload.putLong("reservation_date", newTimeSec);
            }

            // 更新跟进状态
            if (!oldIntentResult.equals(newIntentResult + "")) {
                // The raw new status is stored, not its text form, so a null status is put as null
                // rather than "null".
                payload.putString("intent_result", newIntentResult);
            }
        }

        // 最近联系人
        if (!isUserInfoEquals) {
            User oldUserInfo = oldAuto.getUserinfo();
            User newUserInfo = newAuto.getUserinfo();

            // A missing user leaves both name and mobile as empty strings before the comparison.
            String oldUserName = "";
            if (oldUserInfo != null && StringUtils.isNotBlank(oldUserInfo.getName())) {
                oldUserName = oldUserInfo.getName();
            }

            String oldMobile = "";
            if (oldUserInfo != null) {
                oldMobile = oldUserInfo._getMobilByEncryption();
            }

            String newUserName = "";
            if (newUserInfo != null) {
                newUserName = newUserInfo.getName();
            }

            String newMobile = "";
            if (newUserInfo != null) {
                newMobile = newUserInfo._getMobilByEncryption();
            }

            // 比较联系人是否相等
            if (!oldUserName.equals(newUserName) || !oldMobile.equals(newMobile)) {
                if (StringUtils.isNotBlank(newMobile)) {
                    if (StringUtils.isNotBlank(newUserName)) {
                        // 连接起来
                        newUserName = newUserName + " / " + newMobile;
                    }else {
                        newUserName = newMobile;
                    }
                }

                if (StringUtils.isBlank(newUserName)) {
                    newUserName = "---";
                }
                payload.putString("user_info", newUserName);
            }
        }

        return payload;
    }

    /**
     * 主要判断 约定与跟进状态是否相同
     */
    private boolean reservationEquals(UserAuto oldAuto, UserAuto newAuto) {
        // A null status on either side becomes the text "null", so two null statuses match.
        String oldIntentResult = oldAuto.getIntent_result() + "";

        long oldTimeSec = 0L;
        Created reservation_date = oldAuto.getReservation_date();
        if (reservation_date != null) {
            oldTimeSec = reservation_date.getSec();
        }

        String newIntentResult = newAuto.getIntent_result() + "";

        long newTimeSec = 0L;
        Created new_reservation_date = newAuto.getReservation_date();
        if (new_reservation_date != null) {
            newTimeSec = new_reservation_date.getSec();
        }

        return oldIntentResult.equals(newIntentResult) && oldTimeSec == newTimeSec;
    }

    /**
     * 最近跟进记录的内容
     */
    private boolean marketingLogEquals(UserAuto oldAuto, UserAuto newAuto) {
        List<ShopMarketingLog> oldShopMarketingLogs = oldAuto.getShop_marketing_logs();
        List<ShopMarketingLog> newShopMarketingLogs = newAuto.getShop_marketing_logs();

        ShopMarketingLog oldMarketingLog = getMarketingLog(oldShopMarketingLogs);
        ShopMarketingLog newMarketingLog = getMarketingLog(newShopMarketingLogs);

        String oldMarketingId = "";
        if (oldMarketingLog != null && StringUtils.isNotBlank(oldMarketingLog.get_id())) {
            oldMarketingId = oldMarketingLog.get_id();
        }

        String oldMarketingContent = "";
        if (oldMarketingLog != null && StringUtils.isNotBlank(oldMarketingLog.getContent())) {
            oldMarketingContent = oldMarketingLog.getContent();
        }

        String newMarketingId = "";
        if (newMarketingLog != null) {
            newMarketingId = newMarketingLog.get_id();
        }

        String newMarketingContent = "";
        if (newMarketingLog != null) {
            newMarketingContent = newMarketingLog.getContent();
        }

        return oldMarketingId.equals(newMarketingId) && oldMarketingContent.equals(newMarketingContent);
    }

    /**
     * 获取第一条营销记录
     */
    private ShopMarketingLog getMarketingLog(List<ShopMarketingLog> shopMarketingLogs) {
        ShopMarketingLog marketingLog = null;
        if (shopMarketingLogs != null && !shopMarketingLogs.isEmpty()) {
            marketingLog = shopMarketingLogs.get(0);
        }
        return marketingLog;
    }

    /**
     * 品牌 logo 比较
     */
    private boolean logoEquals(UserAuto oldAuto, UserAuto newAuto) {
        String oldLogo = "";
        AutoMsg oldAutoBrand = oldAuto.getAuto_brand();
        if (oldAutoBrand != null && StringUtils.isNotBlank(oldAutoBrand.getBrand_logo())) {
            oldLogo = oldAutoBrand.getBrand_logo();
        }

        String newLogo = "";
        AutoMsg newAutoBrand = newAuto.getAuto_brand();
        if (newAutoBrand != null) {
            newLogo = newAutoBrand.getBrand_logo();
        }

        return oldLogo.equals(newLogo);
    }

    /**
     * 车牌
     */
    private boolean licenseEquals(UserAuto oldAuto, UserAuto newAuto) {
        String oldLicense = "";
        AutoLicense autoLicense = oldAuto.getAuto_license();
        if (autoLicense != null) {
            oldLicense = autoLicense.getString();
        }

        String newLicense = "";
        AutoLicense newAutoLicense = newAuto.getAuto_license();
        if (newAutoLicense != null) {
            newLicense = newAutoLicense.getString();
        }

        return oldLicense.equals(newLicense);
    }

    /**
     * 标签 比较
     */
    private boolean labelEquals(UserAuto oldAuto, UserAuto newAuto) {

        ShopLabel oldLabel1 = oldAuto.getLabel1();
        ShopLabel oldLabel2 = oldAuto.getLabel2();
        ShopLabel oldLabel3 = oldAuto.getLabel3();

        ShopLabel newLabel1 = newAuto.getLabel1();
        ShopLabel newLabel2 = newAuto.getLabel2();
        ShopLabel newLabel3 = newAuto.getLabel3();

        // id 比较
        boolean idEquals = compareLabelId(oldLabel1, newLabel1)
                && compareLabelId(oldLabel2, newLabel2)
                && compareLabelId(oldLabel3, newLabel3);

        // 名称 比较
        return idEquals
                && compareLabelName(oldLabel1, newLabel1)
                && compareLabelName(oldLabel2, newLabel2)
                && compareLabelName(oldLabel3, newLabel3);
    }

    /**
     * 用户信息比较
     */
    private boolean userInfoEquals(UserAuto oldAuto, UserAuto newAuto) {
        User oldUserInfo = oldAuto.getUserinfo();
        User newUserInfo = newAuto.getUserinfo();

        if (oldUserInfo == null && newUserInfo == null) {
            return true;
        }

        if (oldUserInfo != null && newUserInfo != null) {
            // Both sides go through + "", so a field missing on both sides matches.
            String oldId = oldUserInfo.get_id() + "";
            String oldName = oldUserInfo.getName() + "";
            String oldMobile = oldUserInfo._getMobilByEncryption() + "";

            String newId = newUserInfo.get_id() + "";
            String newName = newUserInfo.getName() + "";
            String newMobile = newUserInfo._getMobilByEncryption() + "";

            return oldId.equals(newId)
                && oldName.equals(newName)
                && oldMobile.equals(newMobile);
        }

        return false;
    }

    /**
     * Compares one label slot for labelEquals; a null label gives an empty id.
     */
    private boolean compareLabelId(ShopLabel oldLabel, ShopLabel newLabel) {
        String oldId = "";
        if (oldLabel != null) {
            oldId = oldLabel.get_id();
        }

        String newId = "";
        if (newLabel != null) {
            newId = newLabel.get_id();
        }

        return oldId.equals(newId);
    }

    /**
     * Same rule as compareLabelId, applied to names: a null label gives an empty name.
     */
    private boolean compareLabelName(ShopLabel oldLabel, ShopLabel newLabel) {
        String oldName = "";
        if (oldLabel != null) {
            oldName = oldLabel.getName();
        }

        String newName = "";
        if (newLabel != null) {
            newName = newLabel.getName();
        }

        return oldName.equals(newName);
    }

}
