/*
 * Shows the outcome of a finished balance top-up, read from the launching intent's serialized
 * "tradeLog" extra and its "trade_type" int. It then adds the traded sum to the online account
 * balance held in memory by Variable's shop. Leaving by either button or by back also finishes the
 * recharge screen through its static reference.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

/**
 * 充值成功
 */
public class MimiBalanceRechargeSuccessActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_trade_sum;
	private TextView tv_trade_type;
	private TextView tv_trade_time;

	private TradeLog tradeLog;
	private int trade_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mimi_balance_recharge_success);
		// A missing extra makes onCreate return early, so the layout keeps its default text and
		// the balance is not touched.
		tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
		trade_type = getIntent().getIntExtra("trade_type", 0);
		if (tradeLog == null)
			return;
		initView();
		controlBalance();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("充值成功");
		tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
		tv_trade_type = (TextView) findViewById(R.id.tv_trade_type);
		tv_trade_time = (TextView) findViewById(R.id.tv_trade_time);
		tv_trade_sum.setText("¥" + DataUtil.getIntFloat(tradeLog.getTrade_sum()));
		// The value 0 is also the default when the extra is absent; any other value is shown as
		// Alipay.
		if (trade_type == 0) {
			tv_trade_type.setText("微信支付");
		} else {
			tv_trade_type.setText("支付宝支付");
		}
		tv_trade_time.setText(DateUtil.interceptDateStrPhp(tradeLog.getTime(), "yyyy.MM.dd HH:mm:ss"));
	}

	private void controlBalance() {
		try {
			// The balance is raised locally by the trade sum. Any exception thrown while reading
			// or writing it is swallowed, so the screen still shows.
			Variable.getShop().getOnline_account().setBalance(Variable.getShop().getOnline_account().getBalance() + tradeLog.getTrade_sum());
		} catch (Exception e) {
		}
	}

	public void finish(View v) {
		onBackPressed();
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishing the recharge screen here means closing this one does not fall back to that
		// form.
		if (MimiBalanceRechargeActivity.mimiBalanceRechargeActivity != null) {
			MimiBalanceRechargeActivity.mimiBalanceRechargeActivity.finish();
		}
		super.finish();
		// The exit animation is applied right after finish so it plays on this transition.
		AnimUtil.rightOut(this);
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
