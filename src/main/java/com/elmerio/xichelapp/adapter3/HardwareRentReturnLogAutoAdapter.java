/*
 * Binds one log row per list entry into a recycler item. It reads the entry's vehicle, contact,
 * delivery time, award sum and two integer codes, turns each into display text with fallbacks, and
 * writes them to fixed view ids. The delivery status code sets the status label and decides which
 * widgets show. Code 10 shows the release time and way and hides both buttons, and any other code
 * does the reverse. Code 5 keeps the buttons visible but disabled and greyed. Both colours are
 * resolved once in the constructor and reused by every bind.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.HardwarePromotionLog;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * describe:(租借归还记录适配器)
 */

public class HardwareRentReturnLogAutoAdapter extends CommonRecyclerAdapter<HardwarePromotionLog> {

    /**
     * Text colour for the two buttons when they are disabled, which happens only for delivery
     * status 5.
     */
    private final int disableColor;
    /**
     * Text colour for the buttons in every other status.
     */
    private final int enableColor;

    /**
     * The item layout is fixed here, so callers pass only the context, the data and the list view.
     */
    public HardwareRentReturnLogAutoAdapter(Context context, List<HardwarePromotionLog> mDatas, RecyclerView ry_list) {
        super(context, mDatas, ry_list, R.layout.item_hardware_rent_return_logs_auto);
        disableColor = context.getResources().getColor(R.color.col_b5);
        enableColor = context.getResources().getColor(R.color.col_4a);
    }

    @Override
    public void convert(CommonRecycleHolder holder, HardwarePromotionLog item) {
        // Each nested lookup falls back to null or an empty string. A log without a vehicle,
        // licence or brand still binds, with empty licence text and an empty logo url.
        Auto auto = item.getAuto();
        AutoLicense autoLicense = auto != null ? auto.getAuto_license() : null;
        String autoLicenseStr = autoLicense != null ? autoLicense.getString() : "";
        AutoMsg autoMsg = auto != null ? auto.getAuto_brand() : null;
        String url = autoMsg != null ? autoMsg.getBrand_logo() : "";

        String shop_user_name = item.getShop_user_name();
        String shop_user_mobile = item.getShop_user_mobile();

        Created deliveryTime = item.getDeliveryTime();
        // A missing time or a non-positive second count leaves "---". Only a positive count is
        // formatted.
        long sec = deliveryTime != null ? deliveryTime.getSec() : 0;
        String deliveryTimeStr = "---";
        if (sec > 0) {
            deliveryTimeStr = DateUtil.interceptDateStrPhp(sec, "yyyy.MM.dd HH:mm:ss");
        }

        // Builds the contact text: name "A" and mobile "1" give "A/1", a blank name with mobile
        // "1" gives "/1", a name alone gives "A", and both blank give "---".
        String infoStr = "";
        if (StringUtils.isBlank(shop_user_name)) {
            infoStr = "";
        } else {
            infoStr = shop_user_name;
        }
        if (StringUtils.isNotBlank(shop_user_mobile)) {
            infoStr = infoStr.concat("/").concat(shop_user_mobile);
        }
        if (StringUtils.isBlank(infoStr)) {
            infoStr = "---";
        }

        // Any code other than 1, 5, 10 and 101 leaves the status text empty.
        int deliveryStatus = item.getDelivery_status();
        String deliveryStatusStr = "";
        if (deliveryStatus == 1) {
            deliveryStatusStr = "待发放";
        } else if (deliveryStatus == 5) {
            deliveryStatusStr = "审核中";
        } else if (deliveryStatus == 10) {
            deliveryStatusStr = "已发放";
        } else if (deliveryStatus == 101) {
            deliveryStatusStr = "已删除";
        } else {
            deliveryStatusStr = "";
        }

        String balance = "￥" + DataUtil.getIntFloatWithoutPoint(item.getAward_sum());

        // Any code other than 1, 2 and 3 leaves the release way empty. That text is visible only
        // for status 10.
        int apply_type = item.getApply_type();
        String applyTypeStr = "";
        if (apply_type == 1) {
            applyTypeStr = "系统发放";
        } else if (apply_type == 2) {
            applyTypeStr = "审核发放";
        } else if (apply_type == 3) {
            applyTypeStr = "免审发放";
        } else {
            applyTypeStr = "";
        }

        Button bt_upload_picture = (Button) holder.getView(R.id.bt_upload_picture);
        Button bt_release_free = (Button) holder.getView(R.id.bt_release_free);
        // Visibility is set in both branches because recycler holders are reused. A row bound
        // after a status-10 row must get its buttons back.
        if (deliveryStatus == 10) {
            holder.getView(R.id.tv_release_time_value).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_release_way_value).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_release_way_title).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_release_time_title).setVisibility(View.VISIBLE);
            bt_upload_picture.setVisibility(View.GONE);
            bt_release_free.setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_release_time_value).setVisibility(View.GONE);
            holder.getView(R.id.tv_release_way_value).setVisibility(View.GONE);
            holder.getView(R.id.tv_release_way_title).setVisibility(View.GONE);
            holder.getView(R.id.tv_release_time_title).setVisibility(View.GONE);
            bt_upload_picture.setVisibility(View.VISIBLE);
            bt_release_free.setVisibility(View.VISIBLE);
        }

        // This check is separate from the visibility switch, so it only recolours and disables
        // buttons that are already visible. Every non-10 status other than 5 re-enables them.
        bt_upload_picture.setTextColor(deliveryStatus == 5 ? disableColor : enableColor);
        bt_release_free.setTextColor(deliveryStatus == 5 ? disableColor : enableColor);
        bt_upload_picture.setEnabled(deliveryStatus != 5);
        bt_release_free.setEnabled(deliveryStatus != 5);

        holder.setText(R.id.tv_release_time_value, deliveryTimeStr);
        holder.setText(R.id.tv_release_way_value, applyTypeStr);
        holder.setText(R.id.tv_info_value, infoStr);
        holder.setText(R.id.tv_balance_value, balance);
        holder.setText(R.id.tv_auto_license, autoLicenseStr);

        holder.setText(R.id.tv_return_status, deliveryStatusStr);

        // The grey launcher icon is passed as both the placeholder and the error image.
        BitmapUtils.display((ImageView) holder.getView(R.id.iv_brand_logo), url, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
    }

}
