/*
 * Binds each UserAuto row of a customer-vehicle list: an optional selection checkbox, owner and
 * plate details, the latest marketing log, store-visit timing, and insurance-order figures.
 * convert runs four private binders in a fixed order against the same reused holder. Most views
 * get either a value or a blank on every call, so a recycled row does not show another vehicle's
 * data. The only state shared between rows is the select-mode flag, which setIsInSelectMode
 * changes before rebinding every row. getMarketingLogTime also reuses one lazily created Calendar
 * across calls.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 功能描述:营销客户车辆适配器
 */

public class MarketingAutoForOrderAdapter extends CommonRecyclerAdapter<UserAuto> {

    /**
     * Read by convert for every row. When true, each row shows its selection frame.
     */
    private boolean mIsInSelectMode;


    /**
     * Stores the flag, then calls notifyDataSetChanged so every visible row is rebound and shows
     * or hides its selection frame at once. Without the refresh, only rows bound later would pick
     * up the change.
     */
    public void setIsInSelectMode(boolean isInSelectMode) {
        this.mIsInSelectMode = isInSelectMode;
        notifyDataSetChanged();
    }


    public MarketingAutoForOrderAdapter(Context mContext, List<UserAuto> mList, RecyclerView mRcView, int layoutId) {
        super(mContext, mList, mRcView, layoutId);

    }

    /**
     * The selection frame is shown only in select mode, but the checkbox icon is set from
     * isChecked on every bind, so a recycled row never keeps the previous item's tick. The four
     * binders then fill the rest of the row.
     */
    @Override
    public void convert(CommonRecycleHolder holder, UserAuto userAuto) {
        //1.区域赋值
        View mFlSelectView = holder.getView(R.id.fl_select_view); //选择模式Region
        View mSelectView = holder.getView(R.id.v_select_view);  //选项View

        //2.更新视图
        int selectVisibility = mIsInSelectMode ? View.VISIBLE : View.GONE;
        mFlSelectView.setVisibility(selectVisibility);
        // Mirrors the visibility change to VdsAgent, as every setVisibility call in this class
        // does.
        VdsAgent.onSetViewVisibility(mFlSelectView, selectVisibility);
        mSelectView.setBackgroundResource(userAuto.isChecked() ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal);

        bindingAutoMsg(holder, userAuto);

        bindingExtraMsg(holder, userAuto);

        bindingEnterMsg(holder, userAuto);

        bindingInsuranceMsg(holder, userAuto);

    }


    /**
     * 绑定进店数据
     *
     * @param holder    通用适配器
     * @param data      数据实体
     */
    private void bindingEnterMsg(CommonRecycleHolder holder, UserAuto data) {
        //1.数据获取
        long lastEnterTimestamp;
        long nextEnterTimestamp;
        int enterSpace;

        // Missing dates become 0, and 0 later selects the placeholder text, so a null Created
        // never reaches DateUtil.
        Created createdLastEnterTime = data.getLast_leave_date();
        lastEnterTimestamp = createdLastEnterTime == null ? 0 : createdLastEnterTime.getSec();

        enterSpace = data.getEnter_cycle();

        Created createdNextEnterTime = data.getNext_enter_date();
        nextEnterTimestamp = createdNextEnterTime == null ? 0 : createdNextEnterTime.getSec();


        //2.赋值
        String mLastEnterStr = lastEnterTimestamp > 0 ? "上次到店：" + DateUtil.interceptDateStrPhp(lastEnterTimestamp, "MM.dd") : "上次到店：-";
        // A cycle of 0 or less leaves the period text empty rather than showing 0天.
        String mEnterSpaceStr = enterSpace > 0 ? "进店周期：" + enterSpace + "天" : "";

        // The forecast is the number of whole days until the next visit, truncated by integer
        // division. A visit 36 hours away gives 129600 / 86400 = 1 and shows 进店预测：1天后. A visit 20
        // hours away, or one already past, gives 0 or less, and the text is cleared.
        if (nextEnterTimestamp > 0) {
            //则需要计算一下时间差
            long sec = System.currentTimeMillis() / 1000;
            long interval = nextEnterTimestamp - sec;
            long day = interval / (60 * 60 * 24);
            if (day <= 0) {
                holder.setText(R.id.tv_enter_forecast, "");
            } else {
                String mEnterPredictDayStr = "进店预测：" + day + "天后";
                holder.setText(R.id.tv_enter_forecast, mEnterPredictDayStr);
            }
        } else {
            holder.setText(R.id.tv_enter_forecast, "");
        }

        holder.setText(R.id.tv_last_enter_time, mLastEnterStr);
        holder.setText(R.id.tv_enter_period, mEnterSpaceStr);

    }


    /**
     * 绑定保险单数据
     *
     * @param holder    通用适配器
     * @param data      数据实体
     */
    private void bindingInsuranceMsg(CommonRecycleHolder holder, UserAuto data) {
        //1.解析数据数据
        long validInsureTime;
        int total_number;
        int write_off_number;
        float write_off_amount;

        int mGiftPackageBalance;
        float mGiftReceiverBalance;
        float totalValue;
        float totalPrice;

        // Every figure comes from the card voucher's insurance order. If either the voucher or its
        // order is absent, all values fall back to 0, which picks the placeholders and the
        // hidden-area branch below.
        UserAutoSimple userAutoSimple = data.getCard_voucher();
        InsuranceOrderSimple insuranceOrderSimple = userAutoSimple == null ? null : userAutoSimple.getInsurance_order_simple();
        if (insuranceOrderSimple != null) {
            //接收信息
            Created validInsureTimeCreated = insuranceOrderSimple.getIssued_time();
            validInsureTime = validInsureTimeCreated == null ? 0 : validInsureTimeCreated.getSec();
            total_number = insuranceOrderSimple.getTotal_number();
            write_off_number = insuranceOrderSimple.getWrite_off_number();
            write_off_amount = insuranceOrderSimple.getWrite_off_amount();

            mGiftReceiverBalance = insuranceOrderSimple.getCommission_deduction_hd();

            mGiftPackageBalance = insuranceOrderSimple.getIs_commission_send();
            totalValue = insuranceOrderSimple.getTotal_value();

            totalPrice = insuranceOrderSimple.getTrade_sum();
        } else {
            //赋值默认数据
            validInsureTime = 0;
            total_number = 0;
            write_off_number = 0;
            write_off_amount = 0;
            mGiftPackageBalance = 0;
            mGiftReceiverBalance = 0;
            totalValue = 0;
            totalPrice = 0;
        }


        //赋值
        String mValidInsureTimeStr = validInsureTime > 0 ? DateUtil.interceptDateStrPhp(validInsureTime, "yyyy.MM.dd") : "-";
        // The issue date and the trade sum each show - when they are 0 or less.
        String mMiBalanceStr = totalPrice > 0 ? "￥" + DataUtil.getIntFloat(totalPrice) : "-";
        holder.setText(R.id.tv_insure_time, mValidInsureTimeStr);
        holder.setText(R.id.tv_insure_balance, mMiBalanceStr);


        // A positive commission deduction takes priority. The two shared rows are retitled to show
        // the commission amount and a 已发放/未发放 status, where is_commission_send == 1 means 已发放. The
        // verification areas are hidden, and the method returns before any gift-package figures
        // are considered.
        if(mGiftReceiverBalance > 0){
            holder.setText(R.id.tv_gift_verify_title, mContext.getString(R.string.str_mimi_commission_or_reward_facility) + "：");
            holder.setText(R.id.tv_wait_verify_balance_title, "发放状态："); //改个标题
            holder.setText(R.id.tv_gift_verify, "￥" + DataUtil.getIntFloat(mGiftReceiverBalance));
            String giftPackageBalance = mGiftPackageBalance == 1? "已发放" : "未发放";
            holder.setText(R.id.tv_wait_verify_balance, giftPackageBalance);
            // The status turns red here. The gift-package branch sets this view back to col_4a,
            // because the holder may be reused for another row.
            holder.setTextColorRes(R.id.tv_wait_verify_balance, R.color.col_ff0000);
            holder.setTextColorRes(R.id.tv_gift_verify, R.color.col_4a);

            ////礼包核销区域是否显示
            View verifyBalanceArea = holder.getView(R.id.ll_verify_balance_area);
            verifyBalanceArea.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(verifyBalanceArea, View.GONE);
            View giftPackageVerify = holder.getView(R.id.ll_gift_package_verify);
            giftPackageVerify.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(giftPackageVerify, View.GONE);
            View waitVerifyBalanceView = holder.getView(R.id.ll_wait_verify_balance);
            waitVerifyBalanceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(waitVerifyBalanceView, View.GONE);
            return;
        }

        // For a gift package, the titles and status color written by the commission branch are
        // restored, since a recycled row may still carry them. Worked numbers: totalValue 100 and
        // write_off_amount 30 show ￥30 as written off and 70 as waiting. If 120 had been written
        // off, 100 - 120 is negative and the waiting amount shows ￥0.
        if (totalValue > 0) {
            holder.setTextColorRes(R.id.tv_wait_verify_balance, R.color.col_4a);
            // Written-off items over total items, e.g. 2 used of 5 shows 2 / 5.
            String giftPackageBalance = write_off_number + " / " + total_number;  //包内核销
            float waitVerifyBalanceH = totalValue - write_off_amount;
            String waitVerifyBalance = "￥" + (waitVerifyBalanceH < 0 ? "0" : DataUtil.getIntFloat(waitVerifyBalanceH)); //待核销金额
            String GiftReceiverBalance = "￥" + DataUtil.getIntFloat(write_off_amount); //已核销金额
            holder.setText(R.id.tv_has_verify_balance, GiftReceiverBalance);
            holder.setText(R.id.tv_gift_verify, giftPackageBalance);
            holder.setText(R.id.tv_wait_verify_balance, waitVerifyBalance);
            holder.setText(R.id.tv_gift_verify_title, "礼包核销：");
            holder.setText(R.id.tv_wait_verify_balance_title, "待核销金额：");  //改回标题

            ////礼包核销区域是否显示
            View giftPackageVerify = holder.getView(R.id.ll_gift_package_verify);
            giftPackageVerify.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(giftPackageVerify, View.VISIBLE);
            View verifyBalanceArea = holder.getView(R.id.ll_verify_balance_area);
            verifyBalanceArea.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(verifyBalanceArea, View.VISIBLE);
            View waitVerifyBalanceView = holder.getView(R.id.ll_wait_verify_balance);
            waitVerifyBalanceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(waitVerifyBalanceView, View.VISIBLE);

        } else {

            ////礼包核销区域是否显示
            View giftPackageVerify = holder.getView(R.id.ll_gift_package_verify);
            giftPackageVerify.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(giftPackageVerify, View.GONE);
            View verifyBalanceArea = holder.getView(R.id.ll_verify_balance_area);
            verifyBalanceArea.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(verifyBalanceArea, View.GONE);
            View waitVerifyBalanceView = holder.getView(R.id.ll_wait_verify_balance);
            waitVerifyBalanceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(waitVerifyBalanceView, View.GONE);
        }


    }


    /**
     * 绑定营销日志相关信息
     *
     * @param holder    通用适配器
     * @param data      数据实体
     */
    private void bindingExtraMsg(CommonRecycleHolder holder, UserAuto data) {
        //1.解析数据
        long createdDatetime;
        int iconRes;
        String msgStr;

        // Only the first log in the list is shown. A null or empty list means no log, which gives
        // the document icon and empty text.
        List<ShopMarketingLog> lists = data.getShop_marketing_logs();
        ShopMarketingLog tempLogs = lists == null || lists.isEmpty() ? null : lists.get(0);

        //取第一条营销记录的时间
        createdDatetime = tempLogs == null || tempLogs.getMarketing_date() == null ? 0 : tempLogs.getMarketing_date().getSec();
        // The voice icon is chosen whenever that log has a non-blank voice URL; otherwise the
        // document icon is used.
        iconRes = tempLogs == null ? R.mipmap.icon_green_document : StringUtils.isNotBlank(tempLogs.getVoice_url()) ? R.mipmap.icon_green_voice_flag : R.mipmap.icon_green_document;
        msgStr = tempLogs == null ? "" : StringUtils.isNotBlank(tempLogs.getContent()) ? tempLogs.getContent() : "";

        // The time prefix is added even when the content is empty. So any log with a date yields
        // text of the form time + '：' and keeps the bottom region visible.
        msgStr = createdDatetime > 0 ? getMarketingLogTime(createdDatetime) + "：" + msgStr : msgStr;


        //2.赋值
        holder.setText(R.id.tv_extra_msg, msgStr);
        holder.setBackgroundResources(R.id.iv_extra_msg_logo, iconRes);


        //3.区域是否显示
        boolean flag = StringUtils.isBlank(msgStr);
        View bottomMsgRegion = holder.getView(R.id.rl_bottom_msg_region);
        int bottomMsgVisibility = flag ? View.GONE : View.VISIBLE;
        bottomMsgRegion.setVisibility(bottomMsgVisibility);
        VdsAgent.onSetViewVisibility(bottomMsgRegion, bottomMsgVisibility);
    }


    /**
     * 绑定车辆信息的相关内容
     *
     * @param holder  通用适配器
     * @param data    数据实体
     */
    private void bindingAutoMsg(CommonRecycleHolder holder, UserAuto data) {


        //1.数据解析
        String mAutoLicenseStr;
        String mAutoLogoUrl;
        String mAutoMsg;
        String mPhoneNumStr;

        // Each string below falls back to empty, so missing or blank fields display nothing.
        final ImageView iv_ico = (ImageView) holder.getView(R.id.iv_auto_brand);
        AutoLicense autoLicense = data.getAuto_license();
        mAutoLicenseStr = autoLicense == null ? "" : StringUtils.isBlank(autoLicense.getString()) ? "" : autoLicense.getString();
        mAutoLogoUrl = data.getAuto_brand() == null || StringUtils.isBlank(data.getAuto_brand().getBrand_logo()) ? "" : data.getAuto_brand().getBrand_logo();
        User user = data.getUserinfo();
        mAutoMsg = user == null ? "" : StringUtils.isBlank(user.getName()) ? "" : user.getName();
        mPhoneNumStr = user == null ? "" : StringUtils.isBlank(user.getMobile()) ? "" : user.getMobile();


        //2.拼接车主名字和手机号
        if (StringUtils.isNotBlank(mPhoneNumStr)) {
            mAutoMsg = StringUtils.isNotBlank(mAutoMsg) ? mAutoMsg + " / " + mPhoneNumStr : mPhoneNumStr;
        }

        //3.赋值
        holder.setText(R.id.tv_user_sample_msg, mAutoMsg);
        holder.setText(R.id.tv_auto_license, mAutoLicenseStr);
        // An empty logo URL still goes through BitmapUtils.display, with the gray launcher icon
        // passed for both drawable arguments.
        BitmapUtils.display(iv_ico, mAutoLogoUrl, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);

    }


    //日期时间相关
    private Calendar mCalendarInstance;

    /**
     * The Calendar is created on first use and then reused, so each call overwrites its time. The
     * log's year and month are read first; only then is it reset to the current time for
     * comparison. Seconds are multiplied by 1000 because Calendar works in milliseconds.
     */
    private String getMarketingLogTime(long createTimeSec) {
        if (mCalendarInstance == null) {
            mCalendarInstance = Calendar.getInstance();
        }

        mCalendarInstance.setTimeInMillis(createTimeSec * 1000);
        int YEAR = mCalendarInstance.get(Calendar.YEAR);
        int MONTH = mCalendarInstance.get(Calendar.MONTH);

        mCalendarInstance.setTimeInMillis(System.currentTimeMillis());
        int CURRENT_YEAR = mCalendarInstance.get(Calendar.YEAR);
        int CURRENT_MONTH = mCalendarInstance.get(Calendar.MONTH);

        // A log from this year shows "MM月dd日". A log from an earlier year shows only "yyyy年". The
        // exception is a December log from the previous year viewed in January, which shows the
        // full "yyyy-MM-dd".
        if (CURRENT_YEAR > YEAR) {
            if (YEAR == CURRENT_YEAR - 1 && MONTH == Calendar.DECEMBER && CURRENT_MONTH == Calendar.JANUARY) {
                return DateUtil.interceptDateStrPhp(createTimeSec, "yyyy-MM-dd");
            } else {
                return DateUtil.interceptDateStrPhp(createTimeSec, "yyyy") + "年";
            }
        } else {
            // Reached for a log from the current year, and also for a log dated in a later year
            // than now.
            return DateUtil.interceptDateStrPhp(createTimeSec, "MM月dd日");
        }
    }
}
