/*
 * Binds one coupon log entry to each RecyclerView row. A row shows the time the coupon was
 * received, or redeemed when the adapter is built with isUsed true, along with the WeChat nickname
 * and avatar of the coupon's user and the licence plate of the linked vehicle. Each nested value
 * is read behind a null check, so a missing part yields a placeholder ("-" or empty) and is never
 * dereferenced.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.TextUtils;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.CouponTemplateDetailLog;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.WechatLogin;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.view.RoundImageView;

import java.util.List;

public class CouponDetailLogAdapter extends CommonRecyclerAdapter<CouponTemplateDetailLog> {

    private boolean mIsUsed;

    public CouponDetailLogAdapter(List<CouponTemplateDetailLog> mDatas, Context context, int layoutId, boolean isUsed) {
        super(mDatas, context, layoutId);
        mIsUsed = isUsed;
    }

    @Override
    public void convert(CommonRecycleHolder holder, CouponTemplateDetailLog log) {

        final CouponTemplateDetailLog.SentCoupon coupon = log.getCoupon();
        // A missing coupon or creation time leaves sec at 0, which the date text below turns into
        // "-".
        Created created = coupon != null ? coupon.getCreated() : null;
        long sec = created != null ? created.getSec() : 0;

        String frontDesc = mIsUsed ? "核销时间：" : "领取时间：";
        // The label is chosen once by the constructor flag. For example, with isUsed false and sec
        // 0 the text is "领取时间：-"; a positive sec is formatted as date and time.
        String dateStr = sec > 0 ? DateUtil.interceptDateStrPhp(sec, "yyyy-MM-dd HH:mm:ss") : "-";
        frontDesc = frontDesc + dateStr;

        User user = coupon != null ? coupon.getUser() : null;
        String nickname = "";
        String avatarURL = "";
        // Nickname and avatar each fall back to an empty string when the user, the bound WeChat
        // login or the field itself is missing or empty.
        if (user != null) {
            WechatLogin bindWeChat = user.getBindWeChat();
            if (bindWeChat != null && !TextUtils.isEmpty(bindWeChat.getNickname()))
                nickname = bindWeChat.getNickname();
            if (bindWeChat != null && !TextUtils.isEmpty(bindWeChat.getHeadimgurl()))
                avatarURL = bindWeChat.getHeadimgurl();
        }

        UserAuto user_auto = log.getUser_auto();
        AutoLicense auto_license = user_auto != null ? user_auto.getAuto_license() : null;
        // An absent vehicle, an absent licence, or empty plate text all show "-".
        String licStr = (auto_license != null && !TextUtils.isEmpty(auto_license.getString())) ? auto_license.getString() : "-";

        RoundImageView ivUserAvatar = (RoundImageView) holder.getView(R.id.iv_user_avatar);
        holder.setText(R.id.tv_coupon_time, frontDesc);
        holder.setText(R.id.tv_auto_license, licStr);
        holder.setText(R.id.tv_user_nickname, nickname);

        // The avatar URL may be empty here when no WeChat avatar was found; col_ffcd is passed for
        // both colour arguments.
        BitmapUtils.display(ivUserAvatar, avatarURL, R.color.col_ffcd, R.color.col_ffcd);

    }

}
