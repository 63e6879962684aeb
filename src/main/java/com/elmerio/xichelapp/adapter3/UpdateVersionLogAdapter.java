/*
 * Fills item_update_log list rows with an UpdateInfo's release time and a title built from the app
 * name, version and build number.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.AbsListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class UpdateVersionLogAdapter extends CommonAdapter<UpdateInfo> {
    private final String appName;

    public UpdateVersionLogAdapter(Context context, List<UpdateInfo> datas,AbsListView absListView) {
        super(context, datas, absListView, R.layout.item_update_log);
        appName = context.getResources().getString(R.string.app_name);
    }

    @Override
    public void convert(CommonHolder holder, UpdateInfo updateInfo, int position) {
        Created created = updateInfo.getCreated();
        int build = updateInfo.getBuild();
        // A missing created value counts as 0 seconds, which leaves the time empty instead of
        // formatting the epoch. Positive seconds are scaled to milliseconds.
        long sec = created == null ? 0 : created.getSec();
        holder.setText(R.id.tv_update_time,sec>0?DateUtil.timeToString(sec*1000) :"");
        // For example, version "2.3" with build 15 gives the app name followed by "2.3.15更新".
        holder.setText(R.id.tv_update_version_string,appName+updateInfo.getVersion()+"."+
                build+"更新");

    }
}
