/*
 * Collects the filters for a trade-log search and hands them to the result screen. The filters are
 * a date range held as epoch milliseconds in begin_expires and end_expires, two button groups that
 * each pick one code (type from btn_1 to btn_4, bussType from btn_5 to btn_8), and the trimmed
 * text of et_user_msg. initView binds the views, marks the default buttons as selected and fills
 * in a range covering the last month. The click handlers, the date dialogs and the range presets
 * all write the same fields, and operator reads them when the query runs. operator first asks
 * TradeLog for a match count, and only a positive count opens SearchTradeLogsResultActivity with
 * every criterion and the count as extras.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;

import java.util.Calendar;
import java.util.Date;

/**
 * 筛选交易记录
 */
public class SearchTradeLogsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Header button whose label is changed so it reads as the query action on this screen.
	 */
	private Button iv_add;
	private TextView tv_begin_time;
	private TextView tv_end_time;
	private ClearEditText et_user_msg;
	private TextView tv_title;
	private Button btn_1,btn_2,btn_3,btn_4,btn_5,btn_6,btn_7,btn_8;

	/**
	 * Range bounds in epoch milliseconds, written by the presets and the two date dialogs and read
	 * by operator; nothing here checks that begin comes before end.
	 */
	private long begin_expires;
	private long end_expires;
	/**
	 * Filter codes set by the two button groups; the defaults of 0 match btn_1 and btn_5, which
	 * initView marks as selected.
	 */
	private int type=0;
	private int bussType=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_trade_logs);
		initView();
		
		
	}

	private void initView() {
		iv_add = (Button) findViewById(R.id.iv_add); 
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setText("查询");
		tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		et_user_msg = (ClearEditText) findViewById(R.id.et_user_msg);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("筛选交易记录");
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2= (Button) findViewById(R.id.btn_2);
		btn_3= (Button) findViewById(R.id.btn_3);
		btn_4= (Button) findViewById(R.id.btn_4);
		btn_5= (Button) findViewById(R.id.btn_5);
		btn_6= (Button) findViewById(R.id.btn_6);
		btn_7= (Button) findViewById(R.id.btn_7);
		btn_8= (Button) findViewById(R.id.btn_8);
		tv_begin_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_7.setOnClickListener(this);
		btn_8.setOnClickListener(this);
		
		// This preselection must stay in step with the field defaults type=0 and bussType=0, or
		// the screen would show one filter while another is sent.
		btn_1.setSelected(true);
		btn_5.setSelected(true);
		btn_1.setTextColor(getResources().getColor(R.color.white));
		btn_2.setTextColor(getResources().getColor(R.color.col_06c15a));
		btn_3.setTextColor(getResources().getColor(R.color.col_06c15a));
		btn_4.setTextColor(getResources().getColor(R.color.col_06c15a));
		btn_5.setTextColor(getResources().getColor(R.color.white));
		btn_6.setTextColor(getResources().getColor(R.color.col_06c15a));
		btn_7.setTextColor(getResources().getColor(R.color.col_06c15a));
		btn_8.setTextColor(getResources().getColor(R.color.col_06c15a));
		
		// Must run after the text views are found because it writes to them; the View argument is
		// null since thisMonth never reads it.
		thisMonth(null);
	}

	@Override
	public void onClick(View v) {
		// The calendar is set to now only to give the date dialogs today's year, month and day as
		// their starting selection.
		Calendar cal = Calendar.getInstance();
		Date date=new Date();
		cal.setTime(date);
		
		switch (v.getId()) {
		case R.id.tv_begin_time:
			
			// Calendar.MONTH is zero-based like DatePicker's month, so it can be passed through
			// without adjustment.
			Dialog dialog = DialogUtil.getTimeSelDialog(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),0,System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
				@Override
				public void onOKClick(Object object) {
					DatePicker dp=(DatePicker) object;
					String year=dp.getYear()+"";
					String month="";
					// DatePicker months are zero-based, so 1 is added, and values below 10 are
					// zero-padded so the text fits the yyyy年MM月dd日 pattern; for example month
					// index 2 becomes 3, then "03".
					if ((dp.getMonth() + 1)<10) {
						month= "0"+(dp.getMonth() + 1);
					}else{
						month=(dp.getMonth() + 1)+"";
					}
					String day="";
					if (dp.getDayOfMonth()<10) {
						day= "0"+dp.getDayOfMonth();
					}else{
						day=dp.getDayOfMonth()+"";
					}
					tv_begin_time.setText(year+"年"+month+"月"+day+"日");
					// The value is parsed back from the same formatted text, so begin_expires
					// holds whatever time DateUtil gives for that day, not the picker's raw
					// fields.
					begin_expires = DateUtil.stringTolongTim(year+"年"+month+"月"+day+"日","yyyy年MM月dd日");
				}
				
				@Override
				public void onCancelClick() {
					
				}
			});
			dialog.show();
			
			break;
		case R.id.tv_end_time:
			
			// Same flow as the begin dialog, except that the result goes to the end label and
			// end_expires.
			Dialog end_Dialog = DialogUtil.getTimeSelDialog(this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),0,System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
				@Override
				public void onOKClick(Object object) {
					DatePicker dp=(DatePicker) object;
					String year=dp.getYear()+"";
					String month="";
					if ((dp.getMonth() + 1)<10) {
						month= "0"+(dp.getMonth() + 1);
					}else{
						month=(dp.getMonth() + 1)+"";
					}
					String day="";
					if (dp.getDayOfMonth()<10) {
						day= "0"+dp.getDayOfMonth();
					}else{
						day=dp.getDayOfMonth()+"";
					}
					tv_end_time.setText(year+"年"+month+"月"+day+"日");
					// Parsed with the same pattern as the begin date, so both bounds come from the
					// same day-level text.
					end_expires = DateUtil.stringTolongTim(year+"年"+month+"月"+day+"日","yyyy年MM月dd日");
				}
				
				@Override
				public void onCancelClick() {
					
				}
			});
			end_Dialog.show();
			
			break;
		// btn_1 to btn_4 act as a single-choice group for type: each case selects its own button,
		// deselects the other three, and gives the selected one white text while the rest get
		// col_06c15a. A new button in this group means changing every case.
		case R.id.btn_1:
			type=0;
			btn_1.setSelected(true);
			btn_2.setSelected(false);
			btn_3.setSelected(false);
			btn_4.setSelected(false);
			btn_1.setTextColor(getResources().getColor(R.color.white));
			btn_2.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_3.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_4.setTextColor(getResources().getColor(R.color.col_06c15a));
			break;
		case R.id.btn_2:
			type=10;
			btn_1.setSelected(false);
			btn_2.setSelected(true);
			btn_3.setSelected(false);
			btn_4.setSelected(false);
			btn_1.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_2.setTextColor(getResources().getColor(R.color.white));
			btn_3.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_4.setTextColor(getResources().getColor(R.color.col_06c15a));
			break;
		case R.id.btn_3:
			type=4;
			btn_1.setSelected(false);
			btn_2.setSelected(false);
			btn_3.setSelected(true);
			btn_4.setSelected(false);
			btn_1.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_2.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_3.setTextColor(getResources().getColor(R.color.white));
			btn_4.setTextColor(getResources().getColor(R.color.col_06c15a));
			break;
		case R.id.btn_4:
			type=1;
			btn_1.setSelected(false);
			btn_2.setSelected(false);
			btn_3.setSelected(false);
			btn_4.setSelected(true);
			btn_1.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_2.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_3.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_4.setTextColor(getResources().getColor(R.color.white));
			break;
		// btn_5 to btn_8 form a second, independent single-choice group that sets bussType the
		// same way, without touching type or the first group.
		case R.id.btn_5:
			bussType=0;
			btn_5.setSelected(true);
			btn_6.setSelected(false);
			btn_7.setSelected(false);
			btn_8.setSelected(false);
			btn_5.setTextColor(getResources().getColor(R.color.white));
			btn_6.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_7.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_8.setTextColor(getResources().getColor(R.color.col_06c15a));
			break;
		case R.id.btn_6:
			bussType=1;
			btn_5.setSelected(false);
			btn_6.setSelected(true);
			btn_7.setSelected(false);
			btn_8.setSelected(false);
			btn_5.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_6.setTextColor(getResources().getColor(R.color.white));
			btn_7.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_8.setTextColor(getResources().getColor(R.color.col_06c15a));
			break;
		case R.id.btn_7:
			bussType=2;
			btn_5.setSelected(false);
			btn_6.setSelected(false);
			btn_7.setSelected(true);
			btn_8.setSelected(false);
			btn_5.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_6.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_7.setTextColor(getResources().getColor(R.color.white));
			btn_8.setTextColor(getResources().getColor(R.color.col_06c15a));
			break;
		case R.id.btn_8:
			bussType=100;
			btn_5.setSelected(false);
			btn_6.setSelected(false);
			btn_7.setSelected(false);
			btn_8.setSelected(true);
			btn_5.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_6.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_7.setTextColor(getResources().getColor(R.color.col_06c15a));
			btn_8.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}


	/**
	 * 近一年
	 * @param v
	 */
	public void year(View v){
		// End is now; begin is the same moment one calendar year earlier. Both labels are
		// refreshed with the same pattern the dialogs use.
		Calendar cal = Calendar.getInstance();
		Date date=new Date();
		cal.setTime(date);
		end_expires= System.currentTimeMillis();
		tv_end_time.setText(DateUtil.interceptDateStr(end_expires,"yyyy年MM月dd日"));
		cal.add(Calendar.YEAR,-1);
		begin_expires =cal.getTimeInMillis();
		tv_begin_time.setText(DateUtil.interceptDateStr(begin_expires,"yyyy年MM月dd日"));
	}
	/**
	 * 一个月
	 * @param v
	 */
	public void oneMonth(View v){
		// Keeps begin and moves end to one calendar month after it. Calendar.add clamps the day,
		// so day 31 plus one month lands on the last day of a 30-day month.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(begin_expires));
		cal.add(Calendar.MONTH, 1);
		end_expires =cal.getTimeInMillis();
		tv_end_time.setText(DateUtil.interceptDateStr(end_expires,"yyyy年MM月dd日"));
	}
	/**
	 * 最近1个月
	 * @param v
	 */
	public void thisMonth(View v){
		// End is now and begin is one calendar month earlier; initView calls this to set the
		// starting range.
		Calendar cal = Calendar.getInstance();
		Date date=new Date();
		cal.setTime(date);
		end_expires= System.currentTimeMillis();
		tv_end_time.setText(DateUtil.interceptDateStr(end_expires,"yyyy年MM月dd日"));
		cal.add(Calendar.MONTH,-1);
		begin_expires =cal.getTimeInMillis();
		tv_begin_time.setText(DateUtil.interceptDateStr(begin_expires,"yyyy年MM月dd日"));
	}
	//开始查询
	public void operator(View v){
		// The wait dialog stays up during the asynchronous count, and both callbacks dismiss it.
		final Dialog dialog=DialogUtil.getWaitDialog(this, "查询中");
		dialog.show();
		
		final String string = et_user_msg.getText().toString().trim();
		
		System.out.println("SearchTradeLogsActivity.operator    "+type);
		
		// Sends the field values as they are at tap time; the success callback reads the fields
		// again when it builds the intent.
		new TradeLog().searchTradeLogCount(type, bussType,begin_expires, end_expires, string+"", new GetArryDataCallBack() {
			@Override
			public void onSuccess(Object obj, int skip, int limit, int total) {
				dialog.dismiss();
				// obj holds the match count as an Integer; the callback's own total argument is
				// not used.
				int total2= (Integer) obj;
				// The count goes along as "total", and the result screen uses it to stop paging.
				if (total2>0) {
					Intent intent = new Intent(SearchTradeLogsActivity.this,SearchTradeLogsResultActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("bussType", bussType);
					intent.putExtra("begin_expires", begin_expires);
					intent.putExtra("end_expires", end_expires);
					intent.putExtra("string", string+"");
					intent.putExtra("total", total2);
					startActivity(intent);
					AnimUtil.leftOut(SearchTradeLogsActivity.this);
				}else{
					ToastUtil.showShort(SearchTradeLogsActivity.this, "没有查询结果!");
				}
			}
			
			@Override
			public void onFailed(String s) {
				dialog.dismiss();
				// A failed request shows the same toast as an empty result.
				ToastUtil.showShort(SearchTradeLogsActivity.this, "没有查询结果!");
			}
		});
		
	}
	/**
	 * The keyboard for et_user_msg is hidden before the screen closes.
	 */
	public void back(View v) {
		Utils.hideSoftInput(et_user_msg);
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// Finishes directly and does not call super.
		finish();
	}

}
