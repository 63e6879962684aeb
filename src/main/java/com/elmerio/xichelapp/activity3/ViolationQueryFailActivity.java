/*
 * Shows the violation-query failure screen. The status and tip text come from Intent extras: a
 * blank status falls back to a default message, and a blank tip hides its view. The return button
 * finishes the screen with RESULT_OK.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description ：查询失败页
 */
@ContentView(R.layout.activity_violation_query_fail)
public class ViolationQueryFailActivity extends BaseActivity {
    public static final String        PARAM_QUERY_STATUS           = "param_status";
    public static final String        PARAM_QUERY_TIP              = "param_tip";

    @ViewInject(R.id.tv_query_status)
    TextView                          tv_query_status;
    @ViewInject(R.id.tv_query_tip)
    TextView                          tv_query_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("查询失败");
        Intent intent = getIntent();
        String status = intent.getStringExtra(PARAM_QUERY_STATUS);
        String tips = intent.getStringExtra(PARAM_QUERY_TIP);
        // A blank status falls back to the default text saying the violation API query failed.
        if (StringUtils.isBlank(status)) {
            tv_query_status.setText("违章接口查询失败");
        } else {
            tv_query_status.setText(status);
        }
        if (StringUtils.isNotBlank(tips)) {
            tv_query_tip.setText(tips);
        } else {
            // GONE removes the tip from the layout entirely, and VdsAgent is told of the change.
            tv_query_tip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_query_tip, View.GONE);
        }
    }

    /**
     * Bound by xUtils to the return button; RESULT_OK lets the caller tell this close apart from a
     * back press, which leaves RESULT_CANCELED.
     */
    @Event(value = {R.id.btn_return2hp})
    private void onClickEvent(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
