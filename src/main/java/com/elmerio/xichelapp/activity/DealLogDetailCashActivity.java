/*
 * Shows the details of one trade log passed in the "tradeLog" extra, and lets the user cancel the
 * trade or edit its remark. On each resume the held record is drawn at once through handler
 * message 0; getDataDetail then fetches a fresh copy by uuid and posts message 0 again to redraw
 * it. controlView maps the record's status, online flag and trade type onto the refund button, the
 * refund stamp and the cash line. Cancelling goes through a confirm dialog and then a request to
 * the refund API, and the screen closes when the local record is updated too.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class DealLogDetailCashActivity extends BaseActivity implements View.OnClickListener {

	private User user;
	private TradeLog tradeLog;

	private TextView tv_title;
	private TextView tv_order, tv_time, tv_type, tv_sort, tv_business_name,
			tv_cost, tv_fav, tv_order_cost, tv_cash;
	private TextView tv_operator;
	private AwsomeTextView tv_remark_edit;
	private TextView tv_log_remark;
	private ImageView iv_rfund;
	private TouchImageButton btn_refund;
	private View include_user;

	/**
	 * Message 0 is the only redraw path, so both the resume and the detail fetch render through
	 * controlView on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				controlView();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_log_detail);
		tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
		// Opening a detail empties the static list of pushed messages held by the push service.
		GeTuiIntentService.pushMessageLogs.clear();// 清空信息
		initView();
	}

	@Override
	protected void onResume() {
		// The record from the intent is shown before the network reply arrives, and again after
		// returning from the remark editor.
		handler.sendEmptyMessage(0);
		getDataDetail();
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
		tv_title.setText("交易记录");

		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_business_name = (TextView) findViewById(R.id.tv_business_name);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_fav = (TextView) findViewById(R.id.tv_fav);
		iv_rfund = (ImageView) findViewById(R.id.iv_rfund);
		tv_order_cost = (TextView) findViewById(R.id.tv_order_cost);
		tv_cash = (TextView) findViewById(R.id.tv_cash);
		tv_operator = (TextView) findViewById(R.id.tv_operator);

		include_user = findViewById(R.id.include_user);

		tv_log_remark = (TextView) findViewById(R.id.tv_log_remark);
		btn_refund = (TouchImageButton) findViewById(R.id.btn_refund);
		tv_remark_edit = (AwsomeTextView) findViewById(R.id.tv_remark_edit);
		tv_remark_edit.setOnClickListener(this);
	}
	
	public void getDataDetail() {
		// The flag is read before the request and written back on success, so any change made to
		// it while the detail request ran is undone.
		final boolean hasLogChange = Constants.isTradeLogChang;
		DPUtil.getLogDetail(this, tradeLog.getUuid(), new DPUtil.GetDataCallBack() {
            
            @Override
            public void onSuccess(Object obj) {
                tradeLog = (TradeLog) obj;
                handler.sendEmptyMessage(0);
                Constants.isTradeLogChang = hasLogChange;
            }
            
            // A failed fetch keeps the record already on screen.
            @Override
            public void onFailed(String message) {
            }
        });
	}

	private void controlView() {
        // With a null record every view keeps its current content.
        if (tradeLog != null) {
            // A lookup or display error is only logged, and user keeps its earlier value, which
            // decides whether the user block is shown.
            try {
                user = new User().getUserById(tradeLog.getPost_user().get_id());
                IncludeViewUtil.userViewShow(DealLogDetailCashActivity.this, user, false, false, false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
			if (user == null){
				include_user.setVisibility(View.GONE);
			}else {
                include_user.setVisibility(View.VISIBLE);
            }
				
	        // Status 1 shows the refund button and any other status shows the refund stamp
	        // instead. Status -1 hides both, and an online trade never shows the button.
	        if (tradeLog.getStatus() == 1) {
	            btn_refund.setVisibility(View.VISIBLE);
	            iv_rfund.setVisibility(View.GONE);
	        } else {
	            btn_refund.setVisibility(View.GONE);
	            iv_rfund.setVisibility(View.VISIBLE);
	        }
	        if (tradeLog.getStatus() == -1) {
	            btn_refund.setVisibility(View.GONE);
	            iv_rfund.setVisibility(View.GONE);
	        }
	        if (tradeLog.getIs_online() == 1)
	            btn_refund.setVisibility(View.GONE);
	        
	        
			tv_order.setText(tradeLog.getOrder().getBarcode());
			tv_time.setText(DateUtil.interceptDateStrPhp(tradeLog.getCreated()
					.getSec(), "yyyy-MM-dd HH:mm:ss"));
			tv_type.setText(BussDataControl.getTradeType(tradeLog
					.getTrade_type()));
			// Without a shop business, the sort and cost lines are skipped and keep their current
			// text.
			try {
				tv_sort.setText(BussDataControl.getSort(tradeLog
						.getShop_business().getType().getBasic_type()));
				tv_cost.setText("¥"
						+ Math.abs(tradeLog.getShop_business().getPrice()));
			} catch (Exception e) {
			}
			tv_business_name.setText(tradeLog.getSummary());
			tv_fav.setText("¥" + tradeLog.getPromotion_sum());
			// Sums are shown without their sign, so a trade sum of -25 reads ¥25.
			tv_order_cost.setText("¥" + Math.abs(tradeLog.getTrade_sum()));

			
			// Only trade types 1, 4 and 11 count as cash; for every other type the cash line reads
			// ¥0.
			if (tradeLog.getTrade_type() == 4||tradeLog.getTrade_type() == 1||tradeLog.getTrade_type() == 11)
				tv_cash.setText("¥" + Math.abs(tradeLog.getTrade_sum()));
			else
				tv_cash.setText("¥0");
			// A blank operator or remark still writes two spaces, which clears text left by an
			// earlier draw.
			if (!StringUtils.isBlank(tradeLog.getOperator()))
				tv_operator.setText(tradeLog.getOperator() + "  ");
			else
				tv_operator.setText("  ");
			if (!StringUtils.isBlank(tradeLog.getRemark()))
				tv_log_remark.setText(tradeLog.getRemark() + "  ");
			else
				tv_log_remark.setText("  ");
		}
	}
	
	/**
	 * Bound from the layout; the cancellation starts only after the user confirms.
	 */
	public void refund(View view) {
        Dialog alert = DialogUtil.confirmDialog(DealLogDetailCashActivity.this, "确定要撤销该交易吗?", "确定", "取消",
                new DialogUtil.ConfirmDialog() {

                    @Override
                    public void onOKClick() {
                        refundTrade();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        VdsAgent.showDialog(alert);
    }
	
	public void refundTrade() {
		// The wait dialog is dismissed on both success and failure.
		final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
		VdsAgent.showDialog(dialog);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("uuid", tradeLog.getUuid());
		HttpUtil.get(this, Constants.API_REFUND_TRADE, params, false,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				// The screen closes only if the local record also accepts the refund; otherwise it
				// stays open.
				if (tradeLog.refund(tradeLog))
					DealLogDetailCashActivity.this.onBackPressed();
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_remark_edit:
			// The edit screen gets the record as currently held; when this screen resumes, the
			// detail is fetched again.
			Intent intent = new Intent(this, TradeLogEditActivity.class);
			intent.putExtra("tradeLog", tradeLog);
			startActivity(intent);
			AnimUtil.leftOut(this);
			break;
		default:
			break;
		}
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}

}
