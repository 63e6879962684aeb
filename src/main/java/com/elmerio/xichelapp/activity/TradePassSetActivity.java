/*
 * Menu for the trade password: it shows an add entry when no password is stored, and change,
 * close, scene and operator entries once one is. onResume re-reads the "deal" preference each time
 * the screen returns, sets haspass, and lets controlView flip the visibilities. Returning from
 * SetPassActivity after adding or closing a password therefore shows the right entries without
 * restarting. Clicks open SetPassActivity with a type extra of 0, 1 or 2, or open the scene or
 * operator settings screen, each with a slide animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class TradePassSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout layout_add_pass , layout_change_pass , layout_close_pass , layout_how_pass,layout_operator_pass;
    /**
     * Recomputed on every onResume from the stored preference, so it reflects the last value saved
     * by any screen opened from here.
     */
    private boolean haspass = false ;
    /**
     * Plain views whose visibility flips together with the menu entries in controlView.
     */
    private View    view ,view1,view2,view3,view4,view5,view6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pass_set);
        initView();
    }

    @Override
    protected void onResume() {
        // A missing value comes back as the "" default and counts as blank, so no stored password
        // and an empty one both give haspass false.
        if (StringUtils.isBlank(SPUtil.get(this, "deal", "").toString())){
            haspass = false;
        } else {
            haspass = true ;
        }
        // controlView runs on each resume, not only once in onCreate, because the password may be
        // added or removed on a child screen.
        controlView();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("交易密码");

        layout_add_pass = (RelativeLayout) findViewById(R.id.layout_add_pass);
        layout_change_pass = (RelativeLayout) findViewById(R.id.layout_change_pass);
        layout_close_pass = (RelativeLayout) findViewById(R.id.layout_close_pass);
        layout_how_pass = (RelativeLayout) findViewById(R.id.layout_how_pass);
        layout_operator_pass = (RelativeLayout) findViewById(R.id.layout_operator_pass);

        view = findViewById(R.id.view);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        view6 = findViewById(R.id.view6);

        layout_add_pass.setOnClickListener(this);
        layout_change_pass.setOnClickListener(this);
        layout_close_pass.setOnClickListener(this);
        layout_how_pass.setOnClickListener(this);
        layout_operator_pass.setOnClickListener(this);
    }

    private void controlView() {
        // The two branches are exact mirrors: with a password, the add entry and view are hidden
        // and the rest shown; without one, only the add entry and view remain.
        if (haspass){
            layout_add_pass.setVisibility(View.GONE);
            layout_change_pass.setVisibility(View.VISIBLE);
            layout_close_pass.setVisibility(View.VISIBLE);
            layout_how_pass.setVisibility(View.VISIBLE);
            layout_operator_pass.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            view4.setVisibility(View.VISIBLE);
            view5.setVisibility(View.VISIBLE);
            view6.setVisibility(View.VISIBLE);
        } else {
            layout_add_pass.setVisibility(View.VISIBLE);
            layout_change_pass.setVisibility(View.GONE);
            layout_close_pass.setVisibility(View.GONE);
            layout_how_pass.setVisibility(View.GONE);
            layout_operator_pass.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            view5.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent ;
        switch (v.getId()){
            // The three SetPassActivity entries differ only in the type extra: 0 for add, 1 for
            // change and 2 for close, which that screen reads to pick its mode.
            case R.id.layout_add_pass :
                intent = new Intent(this, SetPassActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                // The slide animation is applied right after startActivity, so it overrides the
                // default transition for the screen being opened.
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_change_pass :
                intent = new Intent(this, SetPassActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_close_pass :
                intent = new Intent(this, SetPassActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_how_pass :
                intent = new Intent(this, TradePassSceneActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_operator_pass :
                intent = new Intent(this, OperatorPassSetActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

}
