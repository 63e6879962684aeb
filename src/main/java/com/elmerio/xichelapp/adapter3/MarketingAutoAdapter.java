/*
 * Binds each UserAuto row of a marketing vehicle list by running four binders: vehicle and owner
 * details, the latest marketing log, the return-visit reminder, and up to three shop labels. Two
 * mode flags shape every row. Insurance mode swaps the last-visit area for the insurance area, and
 * select mode shows a checkbox overlay that reflects each item's checked state. Missing data falls
 * back to "---" placeholders or hides the related views. The marketing-log binder also resizes the
 * row, fixing it at 162dp when a log is shown and wrapping its content otherwise.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 营销车辆列表适配器
 */

public class MarketingAutoAdapter extends CommonRecyclerAdapter<UserAuto> {

    public static final String AUTO_BRAND_LOGO = "auto_logo";
    public static final String AUTO_MARKETING_LOG = "marketing_log";
    public static final String AUTO_USER_INFO = "user_info";
    public static final String AUTO_RESERVATION_DATE = "reservation_date";
    public static final String AUTO_INTENT_RESULT = "intent_result";
    /**
     * 是获取保险页面
     */
    private boolean mIsInsuranceMode;
    /**
     * 是否是选择模式
     */
    private boolean mIsInSelectMode;
    /**
     * Item的最大高度（默认162dp）
     */
    private int mItemMaxHeight;
    /**
     * 日历实例
     */
    private Calendar mCalendarInstance;

    /**
     * Converts 162dp to pixels once, for the density of the given context; bindingLog applies it
     * as the fixed row height.
     */
    public MarketingAutoAdapter(Context context, List<UserAuto> list, RecyclerView recyclerView, int layoutId) {
        super(context, list, recyclerView, layoutId);
        mItemMaxHeight = Utils.dip2px(context, 162f);
    }

    /**
     * Unlike setIsInSelectMode this does not call notifyDataSetChanged, so it must be set before
     * the list is bound or be followed by a refresh.
     */
    public void setIsInsuranceMode(boolean isInsuranceMode) {
        this.mIsInsuranceMode = isInsuranceMode;
    }

    /**
     * Refreshes every row because the visibility of the checkbox overlay is decided in convert.
     */
    public void setIsInSelectMode(boolean isInSelectMode) {
        this.mIsInSelectMode = isInSelectMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonRecycleHolder holder, final UserAuto item) {
        View vSelect = holder.getView(R.id.v_select_view);
        View flSelectRoot = holder.getView(R.id.fl_select_view);

        // All four binders run on every bind and set the texts and visibilities of their views, so
        // a recycled row does not carry over what it showed for its previous item.
        bindingAutoMsg(holder, item);
        bindingLog(holder, item);
        bindingReservation(holder, item);
        bindingLabels(holder, item);


        flSelectRoot.setVisibility(mIsInSelectMode ? View.VISIBLE : View.GONE);
        // The box icon is set from isChecked on every bind, whether or not the overlay is visible.
        vSelect.setBackgroundResource(item.isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal);
    }

    private void bindingAutoMsg(CommonRecycleHolder holder, UserAuto item) {
        ImageView ivAutoBrand = (ImageView) holder.getView(R.id.iv_auto_brand);
        View tvSignUserCard = holder.getView(R.id.tv_sign_user_card);
        View llLastEntryArea = holder.getView(R.id.ll_last_entry_area);
        View autoInsuranceMsgArea = holder.getView(R.id.ll_auto_insurance_msg_area);

        String autoBrandLogo = "";
        String userMsg = "";
        String cardNo = "---";
        String autoInsuranceExpireDate = "";
        long lastEntryDateTs = 0;

        // Insurance mode hides the last-visit block and clears its date text. Otherwise the last
        // leave date is shown, or "---" when it is missing or not positive.
        if (mIsInsuranceMode) {
            llLastEntryArea.setVisibility(View.GONE);
            autoInsuranceMsgArea.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_last_entry_date_value, "");
        } else {
            autoInsuranceMsgArea.setVisibility(View.GONE);
            llLastEntryArea.setVisibility(View.VISIBLE);
            Created last_leave_date = item.getLast_leave_date();
            if (last_leave_date != null) {
                lastEntryDateTs = last_leave_date.getSec();
            }

            // 最近一次进门日期
            String lastEntryDateStr = "---";
            if (lastEntryDateTs > 0) {
                lastEntryDateStr = DateUtil.interceptDateStrPhp(lastEntryDateTs, "yyyy.MM.dd");
            }
            holder.setText(R.id.tv_last_entry_date_value, lastEntryDateStr);
        }

        // 保险到期日期
        Auto auto = item.getRelated_auto();
        // Each vehicle-derived value stays empty or null when there is no related vehicle, and
        // InsuranceUtil receives those empty values. The insurance text is computed in both modes,
        // although its area is only visible in insurance mode.
        String registerExpireDate = "";
        if (auto != null) {
            registerExpireDate = auto.getRegister_expire_date();
        }
        Insurance insurance = null;
        if (auto != null) {
            insurance = auto.getInsurance();
        }
        VehicleResult vehicleResult = null;
        if (auto != null) {
            vehicleResult = auto.getVehicle_result();
        }
        String date = "";
        if (vehicleResult != null) {
            date = vehicleResult.getLast_business_start_date();
        }

        // The status is computed first because both the expiry lookup and the text translation
        // take it as input.
        int insuranceStatus = InsuranceUtil.getInsuranceStatus(insurance, date, registerExpireDate);
        long insuranceExpiredDate = InsuranceUtil.getExpiredTime(insurance, date, registerExpireDate, insuranceStatus);
        String processBarText = StringUtils.translateInsuranceExpiredDate(insuranceStatus, insuranceExpiredDate, auto != null ? auto.getRegister_date() : "", 42);
        autoInsuranceExpireDate = processBarText;


        User userinfo = item.getUserinfo();
        // The owner text combines name and mobile: both present gives "name / mobile", one alone
        // gives just that part, and neither gives "---".
        if (userinfo != null && StringUtils.isNotBlank(userinfo.getName())) {
            userMsg = userinfo.getName();
        }

        String mobile = "";
        if (userinfo != null) mobile = userinfo._getMobilByEncryption();
        if (StringUtils.isNotBlank(mobile)) {
            userMsg = StringUtils.isNotBlank(userMsg) ? userMsg + " / " + mobile : mobile;
        }

        if (StringUtils.isBlank(userMsg)) userMsg = "---";

        ArrayList<User_cards> userCards = item.getUser_card();
        AutoLicense autoLicense = item.getAuto_license();

        if (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())) {
            cardNo = autoLicense.getString();
        }

        if (item.getAuto_brand() != null && StringUtils.isNotBlank(item.getAuto_brand().getBrand_logo())) {
            autoBrandLogo = item.getAuto_brand().getBrand_logo();
        }

        // The card badge shows only when the owner has at least one user card; a null list hides
        // it.
        tvSignUserCard.setVisibility(userCards != null && !userCards.isEmpty() ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_user_msg_value, userMsg);
        holder.setText(R.id.tv_auto_license, cardNo);
        holder.setText(R.id.tv_auto_insurance_expire_date, autoInsuranceExpireDate);

        // An empty logo string is still passed on, with the gray launcher icon given for both
        // fallback images.
        BitmapUtils.display(ivAutoBrand, autoBrandLogo, R.mipmap.ic_launcher_gray,R.mipmap.ic_launcher_gray);
    }

    /**
     * A missing reservation date passes 0 seconds to getReservationTime. As 0 ms lies more than
     * seven days before now, the past branch returns an empty string and the reminder is hidden.
     */
    private void bindingReservation(CommonRecycleHolder holder, UserAuto item) {
        TextView tvReturnVisitMsgValue = (TextView) holder.getView(R.id.tv_return_visit_msg_value);
        long reservationDateTs = 0;
        Created reservation_date = item.getReservation_date();
        String intent_result = item.getIntent_result();
        if (reservation_date != null) {
            reservationDateTs = reservation_date.getSec();
        }
        String reservationDateStr = getReservationTime(reservationDateTs);
        // Visibility follows the formatted text, not the raw date, so a reservation older than
        // seven days hides the line too; the prefixed text is still set on the hidden view.
        tvReturnVisitMsgValue.setVisibility(StringUtils.isNotBlank(reservationDateStr) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_return_visit_msg_value, "回访：" + reservationDateStr);
        holder.setText(R.id.tv_service_intent, intent_result);
    }

    private void bindingLabels(CommonRecycleHolder holder, UserAuto item) {
        bindingLabel(item.getLabel1(), holder, R.id.btv_label_1);
        bindingLabel(item.getLabel2(), holder, R.id.btv_label_2);
        bindingLabel(item.getLabel3(), holder, R.id.btv_label_3);

        // The empty hint shows only when all three labels are null; a label with a blank name
        // still counts as present.
        if (item.getLabel1() == null && item.getLabel2() == null && item.getLabel3() == null) {
            holder.getView(R.id.tv_label_empty).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_label_empty).setVisibility(View.GONE);
        }
    }

    private void bindingLabel(ShopLabel shopLabel, CommonRecycleHolder holder, @IdRes int viewId) {
        if (shopLabel != null) {
            // A present label with a blank name is still made visible, as an empty chip.
            String label1Name = StringUtils.isBlank(shopLabel.getName()) ? "" : shopLabel.getName();
            holder.getView(viewId).setVisibility(View.VISIBLE);
            holder.setText(viewId, label1Name);
        } else {
            holder.getView(viewId).setVisibility(View.GONE);
        }
    }

    /**
     * Only the first entry of the log list is shown.
     */
    private void bindingLog(CommonRecycleHolder holder, UserAuto item) {
        List<ShopMarketingLog> shopMarketingLogs = item.getShop_marketing_logs();
        ShopMarketingLog shopMarketingLog = null;
        if (shopMarketingLogs != null && !shopMarketingLogs.isEmpty()) {
            shopMarketingLog = shopMarketingLogs.get(0);
        }
        long marketingDataTs = 0;
        String marketingLogContent;
        int marketingLogIconResId;
        marketingLogContent = "";

        if (shopMarketingLog != null && shopMarketingLog.getMarketing_date() != null) {
            marketingDataTs = shopMarketingLog.getMarketing_date().getSec();
        }
        // The voice icon shows when the log has a voice URL; otherwise the document icon shows,
        // including when there is no log at all.
        if (shopMarketingLog != null && StringUtils.isNotBlank(shopMarketingLog.getVoice_url())) {
            marketingLogIconResId = R.mipmap.icon_green_voice_flag;
        } else {
            marketingLogIconResId = R.mipmap.icon_green_document;
        }

        if (shopMarketingLog != null && StringUtils.isNotBlank(shopMarketingLog.getContent())) {
            marketingLogContent = shopMarketingLog.getContent();
        }

        // The date prefix is added whenever the date is positive, even if the content is blank.
        // Such a log reads "MM月dd日：" and counts as non-empty below.
        if (marketingDataTs > 0) {
            String marketingLogDate = getMarketingLogTime(marketingDataTs);
            marketingLogContent = marketingLogDate + "：" + marketingLogContent;
        }

        holder.setText(R.id.tv_extra_msg, marketingLogContent);
        holder.setBackgroundResources(R.id.iv_extra_msg_logo, marketingLogIconResId);

        // An empty log hides the bottom region and lets the row wrap its content; any log shows
        // the region and fixes the row at the 162dp height.
        boolean isMarketingLogEmpty = StringUtils.isBlank(marketingLogContent);

        View rlItemParent = holder.getView(R.id.rl_item_parent);
        View rlBottomMsgRegion = holder.getView(R.id.rl_bottom_msg_region);
        rlBottomMsgRegion.setVisibility(isMarketingLogEmpty ? View.GONE : View.VISIBLE);
        // The cast requires the row parent to sit in a RelativeLayout. The params are changed in
        // place, and null params leave the height as it was.
        RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) rlItemParent.getLayoutParams();
        if (itemLayoutParams != null) {
            itemLayoutParams.height = isMarketingLogEmpty ? RelativeLayout.LayoutParams.WRAP_CONTENT : mItemMaxHeight;
        }
    }

    /**
     * Takes seconds. Today gives "今天", past dates within seven days also give "今天", older ones
     * give "", and future ones give "MM-dd". Example: three days ago is a gap of 259,200,000 ms,
     * under the 604,800,000 ms limit, so "今天".
     */
    private String getReservationTime(long reservationTs) {
        if (DateUtil.isToday(reservationTs)) {
            return "今天";
        } else {
            long currentTime = System.currentTimeMillis();
            // Converted to milliseconds to compare with currentTimeMillis, then divided back to
            // seconds before formatting.
            reservationTs = reservationTs * 1000;
            if (reservationTs < currentTime) {
                //已经失效了，展示时间间隔七天内的回访时间是今天
                if ((currentTime - reservationTs) > 7 * 24 * 60 * 60 * 1000) {
                    return "";
                } else {
                    return "今天";
                }
            } else {
                return DateUtil.interceptDateStrPhp(reservationTs / 1000, "MM-dd");
            }
        }
    }

    /**
     * 营销日志的时间规则：
     * 早于当年且为上一年12月、当前为1月的，返回完整日期，eg：2017-12-30
     * 早于当年的其他情况，直接返回年份，eg：2017年
     * 其余返回月，day，eg：05月31日
     *
     * @param marketingDataTs 秒级时间戳
     * @return 展示用的时间文本
     */
    private String getMarketingLogTime(long marketingDataTs) {
        String marketingLogDate = "";
        // One Calendar is created lazily and reused across calls; each call sets it to the log
        // time and then to now, so calls must not overlap.
        if (mCalendarInstance == null) {
            mCalendarInstance = Calendar.getInstance();
        }

        /**营销日志的年月*/
        mCalendarInstance.setTimeInMillis(marketingDataTs * 1000);
        int resultYear = mCalendarInstance.get(Calendar.YEAR);
        int resultMonth = mCalendarInstance.get(Calendar.MONTH);
        /**获取当前的年份*/
        mCalendarInstance.setTimeInMillis(System.currentTimeMillis());
        int currentYear = mCalendarInstance.get(Calendar.YEAR);
        int currentMonth = mCalendarInstance.get(Calendar.MONTH);
        /**判断是否早于当年*/
        boolean isBeforeCurrentYear = currentYear > resultYear;

        /**是否是上一年最后一个月*/
        boolean isLastYearLastMonth = resultYear == currentYear - 1 && resultMonth == Calendar.DECEMBER && currentMonth == Calendar.JANUARY;

        if (isBeforeCurrentYear) {
            if (isLastYearLastMonth) {
                /**展示日期，eg：2017-12-30*/
                marketingLogDate = DateUtil.interceptDateStrPhp(marketingDataTs, "yyyy-MM-dd");
            } else {
                /**返回年，eg：2018年*/
                marketingLogDate = DateUtil.interceptDateStrPhp(marketingDataTs, "yyyy");
                marketingLogDate = marketingLogDate + "年";
            }
        } else {
            /**返回月 日，eg：05月30日*/
            marketingLogDate = DateUtil.interceptDateStrPhp(marketingDataTs, "MM月dd日");

        }
        return marketingLogDate;
    }
}
