/*
 * Lists a user's vehicles as quick-quote shortcuts; each row shows the licence string, an
 * insurance expiry hint and a status flag. The list can be capped to its first maxCount entries.
 * For each vehicle, the insurance, last business start date and registration expiry are taken from
 * the related auto and passed to InsuranceUtil to get a status. Only statuses in the renewal
 * window produce a countdown hint. The flag marks vehicles that are in the shop today or have a
 * recent price quote.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.VehicleResult;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.view.CustomBgTextView;

import java.util.List;

public class ShortcutOfferDataAdapter extends CommonRecyclerAdapter<UserAuto> {

    /**
     * -1 means there is no cap.
     */
    private int maxCount = -1;

    public ShortcutOfferDataAdapter(Context mContext, List<UserAuto> mList, RecyclerView mRecycleView, int maxCount) {
        super(mContext, mList, mRecycleView, R.layout.item_offer_shortcut);
        this.maxCount = maxCount;
    }

    public int getItemCount() {
        int size = getData() == null || getData().isEmpty() ? 0 : getData().size();
        // Example: seven vehicles with maxCount 3 show three rows, and with -1 all seven show.
        // Null or empty data gives 0.
        return maxCount != -1 ? Math.min(size, maxCount) : size;
    }

    @Override
    public void convert(CommonRecycleHolder holder, UserAuto item) {
        AutoLicense autoLicense = item.getAuto_license();
        // Each missing link in the chain falls back to an empty string or null, so InsuranceUtil
        // still receives all three arguments.
        String licenseString = autoLicense != null ? autoLicense.getString() : "";

        Auto relatedAuto = item.getRelated_auto();
        Insurance insurance = relatedAuto != null ? relatedAuto.getInsurance() : null;
        VehicleResult vehicleResult = relatedAuto != null ? relatedAuto.getVehicle_result() : null;
        String lastBusinessStartDate = vehicleResult != null ? vehicleResult.getLast_business_start_date() : "";
        String registerExpireDate = relatedAuto != null ? relatedAuto.getRegister_expire_date() : "";

        int insuranceStatus = InsuranceUtil.getInsuranceStatus(insurance, lastBusinessStartDate, registerExpireDate);

        boolean shouldShowExpiredHint = InsuranceUtil.inRenewByStatus(insuranceStatus);

        Spanned expiredTip = null;
        if (shouldShowExpiredHint) {
            long expiredTime = InsuranceUtil.getExpiredTime(insurance, lastBusinessStartDate, registerExpireDate, insuranceStatus);

            int daysFromNow = DateUtil.getDaysFromNow(expiredTime);
            // Negative day counts are clamped to 0. An expiry 4 days ago gives 0 and the expired
            // text, while 12 days ahead shows 12 in red.
            daysFromNow = daysFromNow < 0 ? 0 : daysFromNow;

            expiredTip = Html.fromHtml(daysFromNow > 0 ? "车险到期还有<font color='#FF0000'>" + daysFromNow + "</font>天" : "车险已到期");
        }

        holder.setText(R.id.tv_license, licenseString);

        TextView tvExpireTip = ((TextView) holder.getView(R.id.tv_expire_tip));
        tvExpireTip.setText(expiredTip);

        // Rows outside the renewal window have a null tip, so the view is hidden.
        tvExpireTip.setVisibility(expiredTip == null ? View.GONE : View.VISIBLE);

        int hasInGarage = item.getHas_enter();
        int hasPostInsurance = item.getHas_post_insurance();

        String statusDesc = "";
        int backgroundColorRes = R.color.transparent;
        int textColorRes = R.color.transparent;
        // Being in the shop today takes priority over a recent quote. With neither, the flag gets
        // empty text and transparent colours, which also clears values left over from a recycled
        // row.
        if (hasInGarage == 1) {
            statusDesc = "今日在店";
            backgroundColorRes = R.color.col_ffe7e7;
            textColorRes = R.color.col_ff0000;
        } else if (hasPostInsurance == 1) {
            statusDesc = "最近算价";
            backgroundColorRes = R.color.col_e7f1ff;
            textColorRes = R.color.col_1677ff;
        }
        CustomBgTextView cbtStatusTip = (CustomBgTextView) holder.getView(R.id.cbt_license_flag);
        cbtStatusTip.setBackgroundColorRes(backgroundColorRes);
        cbtStatusTip.setNormalTextColorRes(textColorRes);
        cbtStatusTip.setSelected(false);
        cbtStatusTip.setText(statusDesc);
    }
}
