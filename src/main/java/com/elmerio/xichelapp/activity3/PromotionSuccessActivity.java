/*
 * Success screen after a marketing send. It shows texts passed by the caller and offers buttons
 * that return to an earlier activity on the stack. onCreate reads the description,
 * sub-description, button text and action code from the Intent. onEvent dispatches clicks, and
 * successEvent maps the action code to the activity that MimiApplication.backToActivity returns
 * to.
 */
package com.elmerio.xichelapp.activity3;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 营销发送成功页
 */
@ContentView(R.layout.activity_promotion_success)
public class PromotionSuccessActivity extends BaseActivity {
    @ViewInject(R.id.tv_success_desc)
    TextView tv_success_desc;
    @ViewInject(R.id.tv_success_sub_desc)
    TextView tv_success_sub_desc;
    @ViewInject(R.id.cbt_success_event)
    TextView cbt_success_event;
    public static final String PARAM_SUCCESS_DESC = "success_desc";
    public static final String PARAM_SUCCESS_SUB_DESC = "success_sub_desc";
    public static final String PARAM_ACTION = "action_code";
    public static final String PARAM_SUCCESS_EVENT_DESC = "success_event_desc";
    /**
     * successEvent maps 10 to MimiAutoListActivity, 11 to PromotionSmsActivity and 12 to
     * PromotionWeChatActivity; PromotionSmsActivity passes 10 or 11.
     */
    public static final int ACTION_BACK_TO_AUTOS = 10;
    public static final int ACTION_BACK_TO_SMS = 11;
    public static final int ACTION_BACK_TO_WX = 12;


    private int actionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above, the layout draws under a transparent status bar with
        // light-status-bar styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        String desc = getIntent().getStringExtra(PARAM_SUCCESS_DESC);
        String subDesc = getIntent().getStringExtra(PARAM_SUCCESS_SUB_DESC);
        String buttonText = getIntent().getStringExtra(PARAM_SUCCESS_EVENT_DESC);
        // A missing action code reads as 0, which matches none of the codes, so the main button
        // does nothing.
        actionCode = getIntent().getIntExtra(PARAM_ACTION, 0);
        // Blank extras leave the layout's default texts in place.
        if (StringUtils.isNotBlank(desc)) {
            tv_success_desc.setText(desc);
        }
        if (StringUtils.isNotBlank(subDesc)) {
            tv_success_sub_desc.setText(subDesc);
        }
        if (StringUtils.isNotBlank(buttonText)) {
            cbt_success_event.setText(buttonText);
        }
    }


    /**
     * One click handler for three views: the main button, back, and close, which returns to
     * MimiSaasActivity; any other id is ignored.
     */
    public void onEvent(View view) {
        if (view.getId() == R.id.cbt_success_event) {
            successEvent();
        } else if (view.getId() == R.id.tat_back_view) {
            back(view);
        } else if (view.getId() == R.id.cbt_close) {
            MimiApplication.backToActivity(this, MimiSaasActivity.class.getName());
        }
    }


    private void successEvent() {
        if (actionCode == ACTION_BACK_TO_AUTOS) { //返回到车辆列表
            MimiApplication.backToActivity(this, MimiAutoListActivity.class.getName());
            return;
        }
        if (actionCode == ACTION_BACK_TO_SMS) { //返回到短信营销页面
            MimiApplication.backToActivity(this, PromotionSmsActivity.class.getName());
            return;
        }
        if (actionCode == ACTION_BACK_TO_WX) {
            MimiApplication.backToActivity(this, PromotionWeChatActivity.class.getName());
        }
    }
}
