/*
 * Binds vehicle entry records into a RecyclerView, one row per visit. Each row compares its entry
 * time with the record fetched two layout positions back, which decides whether a year-month
 * header shows and whether a separator line is drawn. The row also shows the entry time and
 * whether the entry was manual, a photo button that is enabled only when an image URL exists, and
 * a nested ListView of the visit's trade logs.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.TouchAlphaDrawableTextView;

import java.util.ArrayList;
import java.util.List;

public class AutoLogOldAdapter extends CommonRecyclerAdapter<UserAutoLog> {

    public AutoLogOldAdapter(Context context, List<UserAutoLog> data, RecyclerView view, int itemRes) {
        super(context, data, view, itemRes);
    }

    @Override
    public void convert(CommonRecycleHolder holder, UserAutoLog item) {
        // Uses the layout position rather than the data index, so the neighbour lookup and the
        // first-row and last-row checks all count in layout positions.
        int layoutPosition = holder.getLayoutPosition();
        // The record compared against is two layout positions back. When it is null, lastDate
        // stays 0.
        UserAutoLog autoLog = getItem(layoutPosition - 2);
        long lastDate = 0;
        Created lastEnterDate = autoLog != null ? autoLog.getEnter_date() : null;
        if (lastEnterDate != null) {
            lastDate = lastEnterDate.getSec();
        }
        long truthDate = 0;
        Created itemEnterDate = item.getEnter_date();
        if (itemEnterDate != null) {
            truthDate = itemEnterDate.getSec();
        }

        // Entry times are in seconds and are scaled to milliseconds for DateUtil. The month header
        // shows on layout position 1 or whenever the month differs from the compared record.
        if (layoutPosition == 1 || !DateUtil.isSameMonth(lastDate * 1000, truthDate * 1000)) {
            View thumbView = holder.getView(R.id.rl_enter_date_thumb);
            thumbView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(thumbView, View.VISIBLE);
        } else {
            View thumbView = holder.getView(R.id.rl_enter_date_thumb);
            thumbView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(thumbView, View.GONE);
        }
        //设置分隔线
        if (layoutPosition == getItemCount() - 1 || DateUtil.isSameDay(lastDate * 1000, truthDate * 1000)) {
            View lineView = holder.getView(R.id.view_enter_line);
            lineView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lineView, View.GONE);
        } else {
            View lineView = holder.getView(R.id.view_enter_line);
            lineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lineView, View.VISIBLE);
        }
        UserAuto userAuto = item.getUser_auto();
        // A missing user_auto is read as 0, which keeps the default "进店" label.
        int isHandleVehicle = userAuto == null ? 0 : userAuto.getIs_handle();
        String enterType = "进店";
        if (isHandleVehicle == 1) {
            //表示是非自动进店
            enterType = "手动进店";
        }
        String thumbDate = "";
        // A zero or missing entry time leaves both date strings empty instead of formatting the
        // epoch.
        if (truthDate > 0) {
            thumbDate = DateUtil.interceptDateStrPhp(truthDate, "yyyy-MM");
        }
        String enterDate = "";
        if (truthDate > 0) {
            enterDate = DateUtil.interceptDateStrPhp(truthDate, "MM月dd日 HH:mm:ss");
        }
        String truthType = enterDate + enterType;
        holder.setText(R.id.tv_enter_date_thumb, thumbDate);
        holder.setText(R.id.tv_enter_date, truthType);

        ListView lv_trade_log = (ListView) holder.getView(R.id.lv_enter_trade_log);
        String enterPicUrl = item.getEnter_image();
        boolean enterPicUrlBlank = StringUtils.isBlank(enterPicUrl);
        // A resource id of 0 removes the picture icon when there is no image.
        int enterPicSrc = enterPicUrlBlank ? 0 : R.mipmap.icon_pic;
        TouchAlphaDrawableTextView showPicTdv = (TouchAlphaDrawableTextView) holder.getView(R.id.tdv_show_pic);
        showPicTdv.setSrc(enterPicSrc);
        showPicTdv.setText(enterPicUrlBlank ? "无照片" : "查看");
        // Disabling the event view keeps a row with no photo from reacting to taps.
        holder.getView(R.id.v_show_pic_event).setEnabled(!enterPicUrlBlank);
        ArrayList<TradeLog> tradeLogs = item.getUser_auto() == null ? null : item.getUser_auto().getTrade_logs();
        // An empty or missing log list is replaced by one blank TradeLog, so the nested list
        // always has one row.
        if (tradeLogs == null || tradeLogs.isEmpty()) {
            tradeLogs = new ArrayList<TradeLog>();
            tradeLogs.add(new TradeLog());
        }
        // A fresh adapter is built on every bind, so the nested list never keeps logs from a
        // recycled row.
        UserAutoTradeLogAdapter adapter = new UserAutoTradeLogAdapter(mContext, tradeLogs);
        lv_trade_log.setAdapter(adapter);
    }

}
