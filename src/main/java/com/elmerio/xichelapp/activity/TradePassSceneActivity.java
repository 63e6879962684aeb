/*
 * Shows one switch per trade-password scene plus a large-amount limit, loads their values from a
 * TradePassScene, and writes every change straight back. onCreate finds the views and wires the
 * listeners in initView, then controlView copies the stored flags and limit into them. That order
 * matters because controlView reads fields that initView assigns. Each toggle updates the matching
 * flag on the shared tradePassScene and calls saveSet. The limit is edited through an input dialog
 * that does the same.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

public class TradePassSceneActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tv_title,tv_deal_limit;
    private SwitchButton sb_recharge_need, sb_recharge, sb_trade, sb_large_trade,sb_buss_set,sb_more_set;
    /**
     * Single scene object shared by both listeners and saveSet; it is created in controlView, so
     * no listener path may run before onCreate has finished.
     */
    private TradePassScene tradePassScene ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_pass_scene);
        initView();
        controlView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("请选择交易密码场景");

        tv_deal_limit = (TextView) findViewById(R.id.tv_deal_limit);
        tv_deal_limit.setOnClickListener(this);
        sb_recharge_need = (SwitchButton) findViewById(R.id.sb_recharge_need);
        sb_recharge = (SwitchButton) findViewById(R.id.sb_recharge);
        sb_trade = (SwitchButton) findViewById(R.id.sb_trade);
        sb_large_trade = (SwitchButton) findViewById(R.id.sb_large_trade);
        sb_buss_set = (SwitchButton) findViewById(R.id.sb_buss_set);
        sb_more_set = (SwitchButton) findViewById(R.id.sb_more_set);

        sb_recharge_need.setOnCheckedChangeListener(this);
        sb_recharge.setOnCheckedChangeListener(this);
        sb_trade.setOnCheckedChangeListener(this);
        sb_large_trade.setOnCheckedChangeListener(this);
        sb_buss_set.setOnCheckedChangeListener(this);
        sb_more_set.setOnCheckedChangeListener(this);
    }

    private void controlView() {
        // The scene is built from a fresh TradePassScene through getScene(), and every later edit
        // goes to the returned instance, not the temporary one.
        tradePassScene = new TradePassScene().getScene();
        sb_recharge_need.setChecked(tradePassScene.isInRechargeNeed());
        sb_recharge.setChecked(tradePassScene.isInRecharge());
        sb_trade.setChecked(tradePassScene.isInTrade());
        sb_large_trade.setChecked(tradePassScene.isInLargeTrade());
        // Concatenating with an empty string turns the amount into text before it is shown in the
        // TextView.
        tv_deal_limit.setText(""+tradePassScene.getLargeTrade());
        sb_buss_set.setChecked(tradePassScene.isInBussSet());
        sb_more_set.setChecked(tradePassScene.isInMoreSet());
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_deal_limit:
                // The dialog opens with an empty default and a numeric keyboard; only the OK
                // callback changes state, and cancel leaves the limit untouched.
                Dialog dialog = DialogUtil.inputDialog(this, "请输入大额限制金额", "", 0, 100, InputType.TYPE_CLASS_NUMBER, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        // The label is updated before parsing, so if Integer.valueOf throws on
                        // empty or too-long input, the text has already changed while the stored
                        // limit has not.
                        tv_deal_limit.setText(content);
                        tradePassScene.setLargeTrade(Integer.valueOf(content));
                        saveSet();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                VdsAgent.showDialog(dialog);
                break;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Each switch id maps to exactly one flag setter, so adding a switch needs both a listener
        // in initView and a case here.
        switch (buttonView.getId()) {
            case R.id.sb_recharge_need:
                tradePassScene.setIsInRechargeNeed(isChecked);

                break;
            case R.id.sb_recharge:
                tradePassScene.setIsInRecharge(isChecked);

                break;
            case R.id.sb_trade:
                tradePassScene.setIsInTrade(isChecked);

                break;
            case R.id.sb_large_trade:
                tradePassScene.setIsInLargeTrade(isChecked);

                break;
            case R.id.sb_buss_set:
                tradePassScene.setIsInBussSet(isChecked);

                break;
            case R.id.sb_more_set:
                tradePassScene.setIsInMoreSet(isChecked);

                break;
        }
        // Saving runs after every toggle, so each flip persists the whole scene at once rather
        // than batching changes until the screen closes.
        saveSet();
    }

    // 保存设置
    public void saveSet() {
        // The object passes itself to its own save method, so whatever save writes is the current
        // state of every flag and the limit together.
        tradePassScene.save(tradePassScene);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the default back handling, so it pairs with the
        // slide used when this screen was opened.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
