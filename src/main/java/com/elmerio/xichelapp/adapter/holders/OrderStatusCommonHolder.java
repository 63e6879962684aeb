/*
 * Binds one order-status row that has no map: a status title, a formatted time and a tip, plus an
 * optional driver name and phone line. The constructor caches the child views and stores the
 * holder as the view's tag. bindingData takes the return driver from bean.delivery when
 * bean.isDelivery is set, and otherwise the pickup driver from bean.collectDriver. The phone line
 * gets a dial listener and an icon only when there is data for it, and changeItemHeight shrinks
 * the row by one text line when neither a phone number nor a name is available.
 */
package com.elmerio.xichelapp.adapter.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.OrderStatusBean;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;

public class OrderStatusCommonHolder {

    private TextView tvDriverPhone;
    private TextView tvStatus;
    private TextView tvStatusTip;
    private TextView tvTime;
    private TextView tvDriverName;
    private View itemView;

    /**
     * Converted from dp to pixels once in the constructor and read only by changeItemHeight.
     */
    private float mItemHeight;//正常高度dimen110dp,异常为90dp
    private float mTxtHeight;//间隔txt的高度
    private Drawable mPhoneDrawable;//手机号drawable
    private View mStatusPoint;

    /**
     * The views are looked up only when itemView is non-null, and bindingData assumes they were
     * found. The stored itemView is the rl_order_status_common_root child, whose layout params
     * changeItemHeight resizes.
     */
    public OrderStatusCommonHolder(View itemView, Context context) {
        mItemHeight = Utils.dip2px(context, 110);
        mTxtHeight = Utils.dip2px(context, 20);
        if (itemView != null) {
            tvStatus = (TextView) itemView.findViewById(R.id.tv_progress_status_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_progress_status_time);
            tvStatusTip = (TextView) itemView.findViewById(R.id.tv_progress_status_tip);
            tvDriverName = (TextView) itemView.findViewById(R.id.tv_driver_info_name);
            tvDriverPhone = (TextView) itemView.findViewById(R.id.tv_driver_info_phone);
            this.itemView = itemView.findViewById(R.id.rl_order_status_common_root);
            mPhoneDrawable = context.getResources().getDrawable(R.drawable.ico_saphone);

            mStatusPoint = itemView.findViewById(R.id.v_order_status_circle);
            // Storing the holder as the tag lets it be read back from the same view with getTag.
            itemView.setTag(this);
        }
    }

    public void bindingData(OrderStatusBean bean) {
        if (bean == null) return;

        tvStatus.setText(bean.statusDesc);
        // The time is treated as seconds: multiplying by 1000L gives milliseconds in long
        // arithmetic before formatting.
        tvTime.setText(DateUtil.interceptDateStr(bean.time * 1000L, "yyyy-MM-dd HH:mm:ss"));
        tvStatusTip.setText(bean.statusTip);

        // Clears the listener from an earlier bind so a row without a driver does not keep dialing
        // the previous number; each driver branch installs a fresh one.
        tvDriverPhone.setOnClickListener(null);
        if (bean.isDelivery) {
            if (bean.delivery != null
                    && bean.delivery.getDriver() != null) {
                controlVisible(true);
                User user = bean.delivery.getDriver().getUser();
                String mobile = bean.delivery.getDriver().getMobile();
                String name = "";
                if (user != null && user.getName() != null) {
                    name += user.getName();
                }

                // A name longer than three characters is cut to its first two, so a four-character
                // name keeps two characters while a three-character name is shown whole.
                name = name.length() > 3 ? name.substring(0, 2) : name;

                tvDriverName.setText("还车司机：" + name);
                launchDial(tvDriverPhone, mobile);
                tvDriverPhone.setText(TextUtils.isEmpty(mobile) ? "" : "电话：" + StringUtils.changeTxtColor("#06A863", mobile));
                setCompoundDrawable(TextUtils.isEmpty(mobile)?null:mPhoneDrawable, tvDriverPhone);
                changeItemHeight(mobile, user);
            } else {
                // With no driver data both driver lines are hidden, and the empty mobile with a
                // null user forces the shorter height.
                controlVisible(false);
                changeItemHeight("", null);
            }
        } else {
            if (bean.collectDriver != null) {
                controlVisible(true);
                String mobile = bean.collectDriver.getMobile();
                User user = bean.collectDriver.getUser();
                String name = "";
                if (user != null && user.getName() != null) {
                    name += user.getName();
                }
                name = name.length() > 3 ? name.substring(0, 2) : name;

                tvDriverName.setText("接车司机：" + name);
                tvDriverPhone.setText(TextUtils.isEmpty(mobile) ? "" : "电话：" + StringUtils.changeTxtColor("#06A863", mobile));
                setCompoundDrawable(TextUtils.isEmpty(mobile)?null:mPhoneDrawable, tvDriverPhone);
                launchDial(tvDriverPhone, mobile);
                changeItemHeight(mobile, user);
            } else {
                controlVisible(false);
                changeItemHeight("", null);
            }
        }
    }

    private void controlVisible(boolean visible){
        tvDriverName.setVisibility(visible?View.VISIBLE:View.GONE);
        tvDriverPhone.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * The number is captured at bind time, and a click opens the dialer through IntentUtil using
     * the clicked view's own context.
     */
    private void launchDial(View v, final String phoneNum){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.launchDial(v.getContext(), phoneNum);
            }
        });
    }

    /**
     * 修改图片位置
     *
     * @param textView
     * @param drawable
     */
    private void setCompoundDrawable(Drawable drawable, TextView textView) {
        // setCompoundDrawables draws a drawable only within its bounds, so the intrinsic size is
        // set first; passing null removes the right-side icon when the number is empty.
        if(drawable!=null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 手机号为空且司机名也为空时缩小条目高度，否则保持原高度
     * @param mobile
     * @param user
     */
    private void changeItemHeight(String mobile, User user){
        // The row keeps full height unless the mobile is empty and the name is missing, either
        // because user is null or because its name is null or empty; an empty mobile with a
        // non-empty name still gives full height.
        boolean isNormal = true;
        if((TextUtils.isEmpty(mobile) && user==null)
                ||(TextUtils.isEmpty(mobile) && user !=null && TextUtils.isEmpty(user.getName()))){
            isNormal = false;
        }

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The reduced height is mItemHeight minus one text line, cast to whole pixels.
        layoutParams.height = (int) (isNormal?mItemHeight:(mItemHeight-mTxtHeight));
        itemView.setLayoutParams(layoutParams);
    }

}
