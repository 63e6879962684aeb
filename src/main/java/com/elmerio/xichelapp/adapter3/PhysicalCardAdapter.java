/*
 * Binds each User to a physical-card row with a fixed card icon, a cardholder label and a
 * binding-time label.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class PhysicalCardAdapter extends CommonAdapter<User> {
    public PhysicalCardAdapter(Context context, List<User> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, User item, int position) {
        ((ImageView) holder.getView(R.id.iv_head)).setImageResource(R.mipmap.ico_physical_card);

        // Users who are not WeChat users show a dash in place of a nickname.
        if (!item._isWxUser()) {
            holder.setText(R.id.tv_name, "持卡人：--");
        } else {
            holder.setText(R.id.tv_name, "持卡人：" + item.getWxNickname());
        }

        // Needs a non-null physical card; its activation time in seconds is formatted as a
        // year-month-day date, and a missing time shows a dash.
        if (item.getPhysical_card().getActive_time()!=null) {
            holder.setText(R.id.tv_data, "绑定时间：" + DateUtil.interceptDateStrPhp(item.getPhysical_card().getActive_time().getSec(), "yyyy年MM月dd日"));
        }else {
            holder.setText(R.id.tv_data, "绑定时间：--");
        }
    }
}
