/*
 * Shows the result of a recharge from the TradeLog and trade_type passed in by the recharge
 * screen, and adds the traded sum to the cached shop balance. Leaving this screen also finishes
 * the recharge screen through its static reference, so the user returns past both screens.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 在线充值成功
 */
@ContentView(R.layout.activity_balance_recharge_success)
public class BalanceRechargeSuccessActivity extends BaseActivity {

    @ViewInject(R.id.tv_trade_sum)
    private TextView tv_trade_sum;

    @ViewInject(R.id.tv_trade_type)
    private TextView tv_trade_type;

    @ViewInject(R.id.tv_trade_time)
    private TextView tv_trade_time;

    private TradeLog tradeLog;
    private int trade_type;//0微信,1支付宝

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeLog= (TradeLog) getIntent().getSerializableExtra("tradeLog");
        trade_type=getIntent().getIntExtra("trade_type",0);
        // Without a TradeLog, the views are left unfilled and the local balance is not changed.
        if (tradeLog==null){
            return;
        }
        initView();
        controlBalance();
    }

    private void initView() {
        initTitle("充值成功");
        tv_trade_sum.setText("¥"+DataUtil.getIntFloat(tradeLog.getTrade_sum()));
        // Any trade_type other than 0 is shown as Alipay.
        if (trade_type==0){
            tv_trade_type.setText("微信支付");
        }else {
            tv_trade_type.setText("支付宝支付");
        }
        // If the creation time is missing or cannot be formatted, the exception is swallowed and
        // the time is left blank.
        try {
            tv_trade_time.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(),"yyyy.MM.dd HH:mm:ss"));
        }catch (Exception e){

        }
        DPUtils.getBasicInfo(this,"1",null);
    }

    /**
     * 更改本地余额
     */
    private void controlBalance(){
        // Any exception, such as a missing shop or online account, is swallowed, so the cached
        // balance simply stays unchanged.
        try {
            Variable.getShop().getOnline_account().setBalance(Variable.getShop().getOnline_account().getBalance() + tradeLog.getTrade_sum());
        }catch (Exception e){

        }
    }

    /**
     * Click handler that takes the same exit path as the back key.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The recharge screen is closed as well, so going back does not reveal the screen that was
        // already paid from.
        if (BalanceRechargeActivity.BalanceRechargeActivity_2!=null){
            BalanceRechargeActivity.BalanceRechargeActivity_2.finish();
        }
        finish();
        AnimUtil.rightOut(BalanceRechargeSuccessActivity.this);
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
