/*
 * Binds one coupon promotion log record to a RecyclerView row. convert pulls display text from the
 * log's coupon template through IncludeViewUtil.bindCouponTemplate, builds the count, vehicle and
 * time strings, then writes them into the holder. The numeric status drives three separate lookups
 * kept in this class: the label, the label color, and whether the detail arrow and distribute time
 * appear. A new status value must therefore be added to checkDetailShow, getColorByStatus and
 * getStateStr for it to be handled the same way in all three.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.BranchCompany;
import com.elmerio.xichelapp.entity.CouponHelperBean;
import com.elmerio.xichelapp.entity.CouponPromotionLog;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class CouponPromotionLogAdapter extends CommonRecyclerAdapter<CouponPromotionLog> {

    public CouponPromotionLogAdapter(Context context, List<CouponPromotionLog> list, RecyclerView rv, int layoutId) {
        super(context, list, rv, layoutId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, CouponPromotionLog couponPromotionLog) {
        // The helper bean may be null. Each of the three texts below falls back to an empty string
        // in that case or when its own field is empty, so at worst the title becomes " - ".
        CouponHelperBean couponHelperBean = IncludeViewUtil.bindCouponTemplate(couponPromotionLog.getCoupon_template());
        String templateName = (couponHelperBean == null || TextUtils.isEmpty(couponHelperBean.getName())) ? "" : couponHelperBean.getName();
        String couponTemplateTitle = (couponHelperBean == null || TextUtils.isEmpty(couponHelperBean.getSummary())) ? "" : couponHelperBean.getSummary();
        String subTitle = (couponHelperBean == null || TextUtils.isEmpty(couponHelperBean.getSummaryAppend())) ? "" : couponHelperBean.getSummaryAppend();
        String title = templateName + " - " + couponTemplateTitle;
        int consumed = couponPromotionLog.getConsume_coupon_cnt();
        // The consumed part is appended only when the count is positive. Issued 10 with 3 consumed
        // gives 派发张数：10张（已核销3）, while 0 consumed gives 派发张数：10张.
        String sendStatus = "派发张数：" + couponPromotionLog.getIssue_coupon_cnt() + "张"
                + (consumed > 0 ? "（已核销" + consumed + "）" : "");

        Created distribute_time = couponPromotionLog.getDistribute_time();
        // Zero marks a missing distribute time; later it blanks the time text and hides the time
        // view.
        long distributeTime = 0;
        if (distribute_time != null) {
            distributeTime = distribute_time.getSec();
        }

        String distribute_auto_license = couponPromotionLog.getDistribute_auto_license();
        int distribute_auto_license_count = couponPromotionLog.getDistribute_auto_license_count();
        // The vehicle text takes the first matching case. A plate with a positive count gives the
        // plate plus 等N辆 when N exceeds 1: plate A with count 3 gives A等3辆, and count 1 gives just
        // A. A plate alone gives the plate, a count alone gives N辆车, and neither gives --.
        // extraAutoLicence only decides whether the suffix appears, and the suffix shows the full
        // count.
        int extraAutoLicence = distribute_auto_license_count > 1 ? distribute_auto_license_count - 1 : 0;
        String extraAutoLicenceStr = extraAutoLicence > 0 ? "等" + distribute_auto_license_count + "辆" : "";
        String receiveAutoLienceText = "派发车辆：" + (distribute_auto_license_count > 0 && StringUtils.isNotBlank(distribute_auto_license)
                ? distribute_auto_license + extraAutoLicenceStr : StringUtils.isNotBlank(distribute_auto_license) ? distribute_auto_license :
                (distribute_auto_license_count > 0 ? distribute_auto_license_count + "辆车" : "--"));

        // The seconds value from getSec is formatted by DateUtil with this pattern; with no time
        // the text is only the prefix.
        String distributeTimeStr = "派发时间：" + (distributeTime > 0 ? DateUtil.interceptDateStrPhp(distributeTime, "yyyy-MM-dd HH:mm:ss") : "");
        CouponTemplate couponTemplate = couponPromotionLog.getCoupon_template();
        // A row counts as a company coupon only when its template has a branch company with a
        // non-blank id; this toggles the company flag.
        BranchCompany company = couponTemplate != null ? couponTemplate.getBranch_company() : null;
        boolean isCompanyCoupon = company != null && StringUtils.isNotBlank(company.get_id());
        holder.setIfVisible(R.id.cbt_company_flag, isCompanyCoupon);
        holder.setText(R.id.tv_receive_auto, receiveAutoLienceText);
        holder.setText(R.id.tv_distribute_time, distributeTimeStr);
        holder.setText(R.id.tv_title_append, subTitle);
        holder.setText(R.id.tv_coupon_send_status, getStateStr(couponPromotionLog.getStatus()));
        holder.setTextColorRes(R.id.tv_coupon_send_status, getColorByStatus(couponPromotionLog.getStatus()));
        holder.setText(R.id.tv_log_sent_count, sendStatus);
        holder.setText(R.id.tv_log_title, title);
        // The time view needs both a present time and a detail status, while the arrow depends on
        // the status alone.
        holder.setIfVisible(R.id.tv_distribute_time, distributeTime > 0 && checkDetailShow(couponPromotionLog.getStatus()));
        holder.setIfVisible(R.id.iv_arrow_allow_detail, checkDetailShow(couponPromotionLog.getStatus()));
    }

    /**
     * Statuses 4, 300 and 100 are the only ones that show the detail arrow and the distribute
     * time.
     */
    private boolean checkDetailShow(int status) {
        return status == 4 ||
                status == 300 ||
                status == 100;
    }

    /**
     * Maps statuses to color resources in groups; 100 and any unlisted value get the default
     * color.
     */
    private int getColorByStatus(int status) {
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 10:
                return R.color.col_faad13;
            case 200:
            case 210:
                return R.color.col_ff2600;
            case 4:
            case 20:
            case 300:
                return R.color.col_06c15a;
            default:
                return R.color.col_bb;
        }
    }

    /**
     * Maps a status to its label. 4 and 300 share one label, as do 200 and 210, and any unlisted
     * value shows -.
     */
    private String getStateStr(int status) {
        switch (status) {
            case 1:
                return "已提交";
            case 2:
            case 10:
                return "待审核";
            case 200:
                return "审核失败";
            case 3:
                return "派发中";
            case 100:
                return "已过期";
            case 4:
                return "已派发";
            case 20:
                return "审核通过";
            case 210:
                return "审核失败";
            case 300:
                return "已派发";
            default:
                return "-";
        }
    }
}
