/*
 * Binds campaign log rows into a recycler list in one of two layouts, chosen once at construction:
 * a prize record or an enrollment record. Both layouts show a status label and an action view that
 * uses one shared outlined drawable, and that action view is hidden when the status is 3 or
 * higher. Tapping the action opens a confirmation dialog. For prize rows, confirming starts the
 * scan activity for a result; for enrollment rows, it asks DPUtils to set the status to 3. When
 * the call returns 1, the item is marked, the list is redrawn and the registered update listener
 * is told.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.MarketingCampaignLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.List;

/*
 *活动日志列表适配器.
 */
public class MarketingCampaignLogAdapter extends CommonRecyclerAdapter<MarketingCampaignLog> {


    //修改状态存在的按钮
    private GradientDrawable mStatusDrawable;
    /**
     * Set only in the constructor, so every row in one adapter instance uses the same layout
     * branch.
     */
    private boolean mIsGame;

    public MarketingCampaignLogAdapter(List<MarketingCampaignLog> datas, Context context, int layoutId, boolean isGame) {
        super(datas, context, layoutId);
        this.mIsGame = isGame;
        int color = mContext.getResources().getColor(R.color.col_06c15a);
        // One drawable instance is built here and set as the background of every row's action
        // view.
        mStatusDrawable = MimiDrawableBuilder.ofRectangle()
                .setStrokeColor(color)
                .setStrokeWidth(2)
                .setCorner(25)
                .build();
    }


    /**
     * Picks the binding per row from mIsGame; the layout id passed in must contain the views that
     * branch looks up.
     */
    @Override
    public void convert(CommonRecycleHolder holder, MarketingCampaignLog item) {
        if (mIsGame) {
            bindingAwardLog(holder, item);
        } else {
            bindingCampaignLog(holder, item);
        }

    }

    /**
     * Missing user data degrades to placeholders: a null user or blank name shows "-", and a null
     * user leaves the avatar path empty.
     */
    private void bindingAwardLog(CommonRecycleHolder holder, MarketingCampaignLog item) {
        User user = item.getUser();
        String nickName = "-";
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            nickName = user.getName();
        }
        String avatarPath = "";
        if (user != null) {
            avatarPath = avatarPath + user.getAvatar();
        }
        // The same mipmap resource is passed for both fallback arguments of the image load.
        BitmapUtils.display((ImageView) holder.getView(R.id.iv_user_pic), avatarPath, R.mipmap.logo_mimiyangche, R.mipmap.logo_mimiyangche);

        // A blank plate shows " -" (with a leading space) after the label prefix.
        String autoLicense = TextUtils.isEmpty(item.getAuto_license()) ? " -" : item.getAuto_license();
        autoLicense = "车牌号：" + autoLicense;

        int status = item.getStatus();
        String statusDesc = getStatusDesc(status);
        MarketingCampaignLog.AwardLog award_log = item.getAward_log();
        String level = "-";
        if (award_log != null && !TextUtils.isEmpty(award_log.getTitle())) {
            level = award_log.getTitle();
        }
        level = "奖品：" + level;

        holder.setText(R.id.tv_user_nickname, nickName);
        holder.setText(R.id.tv_record_auto, autoLicense);
        holder.setText(R.id.tv_campaign_status, statusDesc);
        holder.setText(R.id.tv_reward_level, level);
        View rewardControllerView = holder.getView(R.id.tv_reward_controller);
        rewardControllerView.setBackground(mStatusDrawable);
        // Statuses 1 and 2 show the action and 3 or above hide it; for example, status 2 gives
        // VISIBLE and status 4 gives GONE.
        int visibility = status >= 3 ? View.GONE : View.VISIBLE;
        rewardControllerView.setVisibility(visibility);
        // Every visibility change in these adapters is followed by the same VdsAgent call carrying
        // the value just set.
        VdsAgent.onSetViewVisibility(rewardControllerView, visibility);
        // The listener is replaced on every bind, so a recycled holder always acts on the item
        // bound last.
        rewardControllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmDialog("确定要核销该奖品", item, true);
            }
        });

        // A missing time object or a time of 0 or less shows "-"; otherwise the value is formatted
        // with dashes in the date.
        Created reviced_time = item.getReviced_time();
        long sec = 0;
        if (reviced_time != null) {
            sec = reviced_time.getSec();
        }
        String time = "-";
        if (sec > 0) {
            time = DateUtil.interceptDateStrPhp(sec, "yyyy-MM-dd HH:mm:ss");
        }
        time = "中奖时间：" + time;
        holder.setText(R.id.tv_reward_time, time);

    }

    private void bindingCampaignLog(CommonRecycleHolder holder, MarketingCampaignLog item) {
        String autoLicense = item.getAuto_license();
        if (TextUtils.isEmpty(autoLicense))
            autoLicense = "-";

        Created created = item.getCreated();
        Created enter_time = item.getEnter_time();

        // Both times go through getTimeResult, so a missing or non-positive time shows "-".
        String enrollTime = "报名时间：" + getTimeResult(created);
        String arriveTime = "到场时间：" + getTimeResult(enter_time);

        holder.setText(R.id.tv_record_auto, autoLicense);
        holder.setText(R.id.tv_campaign_enroll_time, enrollTime);
        holder.setText(R.id.tv_arrive_time, arriveTime);

        TextView tv_log_status_event = (TextView) holder.getView(R.id.tv_log_status_event);
        tv_log_status_event.setBackground(mStatusDrawable);

        int status = item.getStatus();
        holder.setText(R.id.tv_campaign_status, getStatusDesc(status));

        //更改为已消费
        String revicesDesc = "更改为已消费";
        tv_log_status_event.setText(revicesDesc);
        // Uses the same rule as prize rows: the "change to consumed" action disappears once the
        // status is 3 or higher.
        int visibility = status >= 3 ? View.GONE : View.VISIBLE;
        tv_log_status_event.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(tv_log_status_event, visibility);
        tv_log_status_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmDialog("确定将该报名状态改为已消费状态", item, false);
            }
        });
    }

    /**
     * Returns "-" for null or non-positive seconds. Otherwise it formats with dots in the date,
     * unlike the dashed format used for prize time.
     */
    private String getTimeResult(Created created) {
        long secReport = 0;
        if (created != null)
            secReport = created.getSec();
        String reportTimeResult = "-";
        if (secReport > 0) {
            reportTimeResult = DateUtil.interceptDateStrPhp(secReport, "yyyy.MM.dd HH:mm:ss");
        }
        return reportTimeResult;
    }


    //待核销活动奖品选择
    private void toScanPage() {
        // The scan result is not handled here: the cast requires mContext to be an Activity, and
        // the result arrives in that activity's onActivityResult with request code 31.
        Intent intent = new Intent(mContext, MipcaActivityCapture.class);
        intent.putExtra("controlType", 0);
        ((Activity) mContext).startActivityForResult(intent, 31);
    }

    /**
     * isAward decides what confirming does: the scan page for prizes, or a status change to 3 for
     * enrollments. Cancel does nothing.
     */
    private void confirmDialog(String msg, MarketingCampaignLog item, boolean isAward) {
        Dialog dialog = DialogView.confirmDialog(mContext, "提示", msg, "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if (isAward) {
                    toScanPage();
                } else {
                    updateLogStatus(item, 3);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);

    }


    /**
     * 修改报名状态
     *
     * @param item        绑定数据
     * @param targetState 目标状态
     */
    private void updateLogStatus(final MarketingCampaignLog item, final int targetState) {
        // Sends the change through DPUtils; nothing happens locally until the callback runs.
        DPUtils.modifyMarketingLogStatus(mContext, item.get_id(), targetState, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback data must be an Integer, and only 1 counts as success.
                int result = (Integer) data;
                if (result == 1) {
                    // Success always writes 3, whatever targetState was requested.
                    item.setStatus(3);
                }
                // Redraws every row even when the result is not 1. After success, the rebind hides
                // this row's action because the status is now 3.
                notifyDataSetChanged();
                // The listener is told only on success, and only if one has been set.
                if (result == 1 && mUpdateListener != null) {
                    mUpdateListener.onStatusChange();
                }
            }

            // Failures are ignored, so the item and the list stay as they were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    public void setOnUpdateListener(OnUpdateListener listener) {
        mUpdateListener = listener;
    }

    /**
     * Null until setOnUpdateListener is called; updateLogStatus checks for null before using it.
     */
    public OnUpdateListener mUpdateListener;

    public interface OnUpdateListener {
        void onStatusChange();
    }


    /**
     * Maps statuses 1 to 4 to labels; any other value gives an empty string, so the status text is
     * blank.
     */
    private String getStatusDesc(int status) {
        String statusDesc = "";
        switch (status) {
            case 1:
                statusDesc = "状态：未到店";
                break;
            case 2:
                statusDesc = "状态：已到店";
                break;
            case 3:
                statusDesc = "状态：已消费";
                break;
            case 4:
                statusDesc = "状态：已核销";
                break;
        }
        return statusDesc;
    }

}
