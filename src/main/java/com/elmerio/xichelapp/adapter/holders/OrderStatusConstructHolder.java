/*
 * Binds a plain status row with only a title, a tip and a time, and stores the holder as the
 * view's tag so it can be read back with getTag.
 */
package com.elmerio.xichelapp.adapter.holders;

import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.OrderStatusBean;
import com.elmerio.xichelapp.utils.DateUtil;

public class OrderStatusConstructHolder {

    private TextView tvTime;
    private TextView tvStatus;
    private TextView tvStatusTip;


    public OrderStatusConstructHolder(View itemView) {
        if (itemView != null) {
            tvStatus = (TextView) itemView.findViewById(R.id.tv_progress_status_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_progress_status_time);
            tvStatusTip = (TextView) itemView.findViewById(R.id.tv_progress_status_tip);
            itemView.setTag(this);
        }
    }

    public void bindingdata(OrderStatusBean bean){
        if(bean ==null) return;
        tvStatus.setText(bean.statusDesc);
        tvStatusTip.setText(bean.statusTip);
        // A time of 0 hides the time view, but the text is still set, formatted from seconds
        // scaled to milliseconds.
        tvTime.setVisibility(bean.time ==0?View.GONE:View.VISIBLE);
        tvTime.setText(DateUtil.interceptDateStr(bean.time * 1000L, "yyyy-MM-dd HH:mm:ss"));
    }

}
