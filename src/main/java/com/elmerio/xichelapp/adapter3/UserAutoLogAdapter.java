/*
 * A ListView adapter for a vehicle's shop-entry history. Each row shows the entry time, a
 * manual-entry marker, a photo button and a nested list of trade logs. Month headers and
 * connecting lines are computed by comparing each entry's month with its neighbours, so the list
 * is expected in month-grouped order. Tapping the photo area opens the entry image in
 * ImagePagerActivity.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.TouchAlphaDrawableTextView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;

import java.util.ArrayList;

public class UserAutoLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserAutoLog> userAutoLogs;

    public UserAutoLogAdapter(Context context, ArrayList<UserAutoLog> userAutoLogs) {
        this.context = context;
        this.userAutoLogs = userAutoLogs;

    }

    /**
     * Replaces the list reference and redraws; the new list must be non-null, because getCount
     * reads its size.
     */
    public void refresh(ArrayList<UserAutoLog> userAutoLogs) {
        this.userAutoLogs = userAutoLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userAutoLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return userAutoLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the view lookups only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_auto_enter_log, null);
            holder.rl_enter_date_thumb = (RelativeLayout)convertView.findViewById(R.id.rl_enter_date_thumb);
            holder.tv_enter_date_thumb = (TextView)convertView.findViewById(R.id.tv_enter_date_thumb);
            holder.tv_enter_date = (TextView)convertView.findViewById(R.id.tv_enter_date);
            holder.lv_enter_trade_log = (ListView)convertView.findViewById(R.id.lv_enter_trade_log);
            holder.view_enter_line = convertView.findViewById(R.id.view_enter_line);
            holder.v_show_pic_event = convertView.findViewById(R.id.v_show_pic_event);
            holder.tv_arrow = convertView.findViewById(R.id.tv_arrow);
            holder.tdv_show_pic = (TouchAlphaDrawableTextView) convertView.findViewById(R.id.tdv_show_pic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final UserAutoLog userAutoLog = userAutoLogs.get(position);
        // The month header appears on the first row or when the previous entry's month differs.
        // For example, entries in May then June show a header on the June row. Enter_date seconds
        // are scaled to milliseconds for the comparison.
        if((position==0) || (position!=0 && !DateUtil.isSameMonth(userAutoLogs.get(position-1).getEnter_date().getSec()*1000L, userAutoLog.getEnter_date().getSec()*1000L))){
            holder.rl_enter_date_thumb.setVisibility(View.VISIBLE);
        }else{
            holder.rl_enter_date_thumb.setVisibility(View.GONE);
        }
        // The connecting line is hidden on the last row or when the next entry falls in a
        // different month, so it only links entries within one month.
        if((position==getCount()-1) || (position!=getCount()-1 && !DateUtil.isSameMonth(userAutoLogs.get(position+1).getEnter_date().getSec()*1000L, userAutoLog.getEnter_date().getSec()*1000L) )){
            holder.view_enter_line.setVisibility(View.GONE);
        }else{
            holder.view_enter_line.setVisibility(View.VISIBLE);
        }
        UserAuto user_auto = userAutoLog.getUser_auto();
        // A missing user_auto counts as not manual, and only is_handle 1 switches the label to
        // "手动进店".
        int is_handle = user_auto == null ? 0 : user_auto.getIs_handle();
        String enterStr = "进店";
        if(is_handle==1){
            enterStr = "手动进店";
        }
        // The header shows year and month, while the row shows month, day and time with the entry
        // label appended.
        holder.tv_enter_date_thumb.setText(DateUtil.interceptDateStrPhp(userAutoLog.getEnter_date().getSec(), "yyyy-MM"));
        String timeString = DateUtil.interceptDateStrPhp(userAutoLog.getEnter_date().getSec(),"MM月dd日 HH:mm:ss") + enterStr;
        holder.tv_enter_date.setText(timeString);

        // With a blank image the icon is cleared (0), the text becomes "无照片" and the tap area is
        // disabled; otherwise it shows the picture icon and "查看".
        boolean isBlank = StringUtils.isBlank(userAutoLog.getEnter_image());
        int src = 0;
        if(!isBlank){
            src = R.mipmap.icon_pic;
        }
        holder.tdv_show_pic.setSrc(src);
        holder.tdv_show_pic.setText(isBlank ? "无照片":"查看");
        holder.v_show_pic_event.setEnabled(!isBlank);

        // Substitutes a single empty TradeLog when there are none, so the nested list always
        // renders one row.
        ArrayList<TradeLog> tradeLogs = userAutoLog.getUser_auto() != null ? userAutoLog.getUser_auto().getTrade_logs() : null;
        if(tradeLogs == null || tradeLogs.isEmpty()){
             tradeLogs = new ArrayList<>();
            tradeLogs.add(new TradeLog());
        }
        // A fresh nested adapter is built on every bind, which replaces any adapter left on a
        // recycled row.
        UserAutoTradeLogAdapter userAutoTradeLogAdapter = new UserAutoTradeLogAdapter(context, tradeLogs);
        holder.lv_enter_trade_log.setAdapter(userAutoTradeLogAdapter);
        holder.v_show_pic_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutoPic(userAutoLog.getEnter_image());
            }
        });
        return convertView;
    }

    /**
     * Opens the pager with a one-element URL array at index 0; blank URLs are ignored, which also
     * covers the disabled tap area.
     */
    private void showAutoPic(String autoUrl) {
        if(StringUtils.isNotBlank(autoUrl)){
            String[] strings = new String[1];
            strings[0] = autoUrl;
            Intent intent = new Intent(context,ImagePagerActivity.class);
            intent.putExtra("image_urls",strings);
            intent.putExtra("image_index",0);
            context.startActivity(intent);
        }
    }

    class ViewHolder{
        public RelativeLayout rl_enter_date_thumb;
        public TextView tv_enter_date_thumb;
        public TextView tv_enter_date;
        public ListView lv_enter_trade_log;
        public View view_enter_line;
        public View v_show_pic_event;
        public TouchAlphaDrawableTextView tdv_show_pic;
        public View tv_arrow;
    }
}
