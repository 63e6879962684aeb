/*
 * Shows one update-log entry from the Serializable "updateInfo" extra: the app name joined with
 * its version and build, the release time, and the change notes.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import org.xutils.view.annotation.ContentView;

/**
 * One entry of the update log, passed under "updateInfo": its version, date and change notes.
 */
@ContentView(R.layout.activity_update_version_log_details)
public class UpdateVersionLogDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("更新日志");
        // Without the extra, the screen keeps only its title and the layout's own texts.
        UpdateInfo updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        if (updateInfo == null) {
            return;
        }
        TextView tv_update_version = (TextView) findViewById(R.id.tv_update_version);
        TextView tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        TextView tv_update_logs = (TextView) findViewById(R.id.tv_update_logs);
        // Example: version "3.2" and build "5" read as the app name followed by "3.2.5".
        tv_update_version.setText(getString(R.string.app_name) + updateInfo.getVersion() + "." + updateInfo.getBuild());
        Created created = updateInfo.getCreated();
        // The created time is in seconds. A missing Created or a zero value leaves the time blank.
        // Otherwise it is scaled to milliseconds, so 1500000000 becomes 1500000000000 before
        // DateUtil formats it.
        long sec = created == null ? 0 : created.getSec();
        tv_update_time.setText(sec > 0 ? DateUtil.timeToString(sec * 1000) : "");
        tv_update_logs.setText(updateInfo.getLogs());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
