/*
 * Lets the operator choose one of four permission levels for this device and stores the choice
 * under the preference key poweroperation. initView marks the saved level with a check image, and
 * a tap on a row marks it, saves it and closes the screen. The stored values are the four Chinese
 * labels themselves, so any code reading the key must compare against exactly these strings.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.SPUtil;

public class PowerOfOperator extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout layout_all;
    private RelativeLayout layout_recharge;
    private RelativeLayout layout_trade;
    private RelativeLayout layout_look;
    private ImageView iv_all;
    private ImageView iv_recharge;
    private ImageView iv_trade;
    private ImageView iv_look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_of_operator);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("本机操作权限");
        layout_all = (RelativeLayout) findViewById(R.id.layout_all);
        layout_recharge = (RelativeLayout) findViewById(R.id.layout_recharge);
        layout_trade = (RelativeLayout) findViewById(R.id.layout_trade);
        layout_look = (RelativeLayout) findViewById(R.id.layout_look);
        iv_all = (ImageView) findViewById(R.id.iv_all);
        iv_recharge = (ImageView) findViewById(R.id.iv_recharge);
        iv_trade = (ImageView) findViewById(R.id.iv_trade);
        iv_look = (ImageView) findViewById(R.id.iv_look);

        layout_all.setOnClickListener(this);
        layout_recharge.setOnClickListener(this);
        layout_trade.setOnClickListener(this);
        layout_look.setOnClickListener(this);
        // Every check is hidden first so that at most one becomes visible.
        iv_all.setVisibility(View.GONE);
        iv_recharge.setVisibility(View.GONE);
        iv_trade.setVisibility(View.GONE);
        iv_look.setVisibility(View.GONE);
        // With nothing saved the default is 全部操作; a stored value matching none of the four labels
        // leaves all checks hidden.
        String power = (String) SPUtil.get(this, "poweroperation", "全部操作");
        if (power.equals("全部操作")) {
            iv_all.setVisibility(View.VISIBLE);
        } else if (power.equals("仅限充值")) {
            iv_recharge.setVisibility(View.VISIBLE);
        } else if (power.equals("仅限交易")) {
            iv_trade.setVisibility(View.VISIBLE);
        } else if (power.equals("仅限查询")) {
            iv_look.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Clearing all checks before showing the tapped one keeps the selection exclusive.
        iv_all.setVisibility(View.GONE);
        iv_recharge.setVisibility(View.GONE);
        iv_trade.setVisibility(View.GONE);
        iv_look.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.layout_all:
                iv_all.setVisibility(View.VISIBLE);
                SPUtil.put(this, "poweroperation", "全部操作");
                break;
            case R.id.layout_recharge:
                iv_recharge.setVisibility(View.VISIBLE);
                SPUtil.put(this, "poweroperation", "仅限充值");
                break;
            case R.id.layout_trade:
                iv_trade.setVisibility(View.VISIBLE);
                SPUtil.put(this, "poweroperation", "仅限交易");
                break;
            case R.id.layout_look:
                iv_look.setVisibility(View.VISIBLE);
                SPUtil.put(this, "poweroperation", "仅限查询");
                break;
        }
        // Any tap, even on the level already chosen, saves and leaves the screen.
        onBackPressed();
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing animation runs after the default back handling.
        AnimUtil.rightOut(this);
    }

}
