/*
 * Takes a withdrawal amount from the user, checks it against a minimum of 100 and against the
 * balance passed in by the intent, and sends it as a withdrawal request. On success it raises the
 * frozen balance of the shared shop account by that amount. It then replaces itself with
 * WithdrawDepositListActivity, passing along the balance left over.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

public class WithdrawDepositActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_balance;
    private TouchImageButton btn_award;
    private ClearEditText et_withdeaw_deposit;
    private TextView tv_hite;

    /**
     * The available balance from the intent extra, or 0 when the extra is missing.
     */
    private float balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        balance = getIntent().getFloatExtra("balance", 0);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("申请提现");

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        btn_award = (TouchImageButton) findViewById(R.id.btn_award);
        et_withdeaw_deposit = (ClearEditText) findViewById(R.id.et_withdeaw_deposit);

        tv_hite = (TextView) findViewById(R.id.tv_hite);
        tv_hite.setText("最低提现金额为100.0元，提现到账时间为3~5个工作日");
        // A balance of zero or below is shown as a plain 0, and otherwise the rounded value is
        // shown.
        if(balance<=0){
            tv_balance.setText("0");
        }else{
            tv_balance.setText(""+ DataUtil.getRoundFloat(balance));
        }

        // Below the minimum the button is blocked two ways. Clicks are turned off, and a touch
        // listener that returns true consumes every touch event so presses never reach the button.
        // The gray background marks this state.
        if (balance < 100) {
            btn_award.setClickable(false);
            btn_award.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            btn_award.setBackgroundResource(R.drawable.bac_solid_gray);
        }
    }

    public void submit(View view) {
        String tempNum = et_withdeaw_deposit.getText().toString();
        float withdead_deposit;
        // Empty or non-numeric input fails to parse and falls back to 0, which the minimum check
        // below then rejects.
        try {
            withdead_deposit = Float.valueOf(tempNum);
        } catch (Exception e) {
            e.printStackTrace();
            withdead_deposit = 0;
        }

        if (withdead_deposit < 100) {
            ToastUtil.showShort(this, "最低提现金额为100.0元");
            return;
        }

        // Example: with a balance of 500, an input of 600 is refused here, while 150 passes both
        // checks.
        if (withdead_deposit > balance) {
            ToastUtil.showShort(this, "最高提现金额为" + balance + "元");
            return;
        }
        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        HashMap<String, String> maps = new HashMap<>();
        maps.put("appid", Constants.appid);
        // The amount is sent negated, so an input of 150 goes out as the string -150.0.
        maps.put("trade_sum", -withdead_deposit + "");

        final float finalWithdead_deposit = withdead_deposit;
        HttpUtils.get(this, Constants.API_APPLY_WITHDRAW, maps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                //响应数据
                try {
                    // Any exception from this update, such as a missing shop or account, is
                    // swallowed so the screen still moves on.
                    Variable.getShop().getOnline_account().setFrozen_balance
                            (Variable.getShop().getOnline_account().getFrozen_balance
                            () + finalWithdead_deposit);
                } catch (Exception e) {
                }

                //跳转到当前的账务
                Intent intent = new Intent(WithdrawDepositActivity.this, WithdrawDepositListActivity.class);
                // With the example, 500 - 150 = 350 is handed to the list screen. finish then
                // removes this form from the back stack.
                intent.putExtra("balance", balance - finalWithdead_deposit);
                startActivity(intent);
                WithdrawDepositActivity.this.finish();
            }

            @Override
            public void onFailure(int error_code, String msg) {
                ToastUtil.showShort(WithdrawDepositActivity.this, "提现失败");
                dialog.dismiss();
            }
        });
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
