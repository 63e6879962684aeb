/*
 * Lists one employee's reward records for a chosen time range, ten at a time, from
 * /api/shop_products/get_order_rewards. The employee, the start and end seconds and a label come
 * from the launching Intent. The range can then be changed by picking one of six presets from a
 * drop-down list or by a range returned from CalendarRangeSelectorActivity, and every such change
 * goes through baseRequest, which clears the list and asks again from offset 0. Replies reach
 * onSuccess and handleData, which append rows and re-arm the scroll listener, so another page is
 * requested only after a full page has arrived and the user scrolls to the bottom.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MeritsDetailAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.ShopEmployees;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_time_list)
public class MeritsDetailActivity extends BaseLoadActivity implements
		SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {

	//title
	@ViewInject(R.id.tv_title)
	TextView tvTitle;
	@ViewInject(R.id.iv_operator)
	TouchAlphaImageView ivOperator;
	@ViewInject(R.id.tv_operator)
	TouchAlphaTextView tvOperator;
	@ViewInject(R.id.main_refresh)
	SwipeRefreshLayout mainRefresh;
	@ViewInject(R.id.left_icon)
	ImageView leftIcon;
	@ViewInject(R.id.tv_start_time)
	TextView tvStartTime;
	@ViewInject(R.id.ll_start_time)
	LinearLayout llStartTime;

	@ViewInject(R.id.right_icon)
	ImageView rightIcon;
	@ViewInject(R.id.tv_end_time)
	TextView tvEndTime;
	@ViewInject(R.id.ll_end_time)
	LinearLayout llEndTime;
	//recycle
	@ViewInject(R.id.select_list)
	RecyclerView select_list;
	@ViewInject(R.id.list)
	RecyclerView list;
	@ViewInject(R.id.dtv_customize_time)
	TextView dtvCustomizeTime;
	@ViewInject(R.id.atv_customize)
	AwsomeTextView atv_customize;
	@ViewInject(R.id.rl_customize_time)
	LinearLayout rlCustomizeTime;

    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.btn_save)
    TextView btnSave;

	/**
	 * One SelectBean per preset label, built once in initSelectData; each bean's position is the
	 * case number that itemHandle switches on.
	 */
	private List<SelectBean> tradeTimeString = new ArrayList<>();
	//时间筛选项
	private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};

	private SelectAdapter selectAdapter;
    /**
     * Range bounds in Unix seconds, both inclusive; they are multiplied by 1000 wherever they are
     * formatted for display.
     */
    private Long start_time;
	private Long end_time;

	private Intent intent;
	private String custom;
	private MeritsDetailAdapter adapter;
	private Employees employees;
    private String shop_employee_id;
    private List<Employees> dataList = new ArrayList<>();
	//服务器分页id
	private int pagemark = 0;
	/**
	 * Cleared before each request and set again only when a page returns rows, so reaching the
	 * bottom once sends one request.
	 */
	private boolean isScroll;//是否允许滑到底部加载更多
	/**
	 * Count of non-empty pages since the last reset; an empty reply while it is 0 shows the empty
	 * state, otherwise only an end-of-list toast.
	 */
	private int times = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		success();
		initView();
	}
	private void initView() {
        bottom.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(bottom, View.VISIBLE);
        btnCancle.setBackground(getResources().getDrawable(R.color.white));
        btnSave.setBackground(getResources().getDrawable(R.color.white));
        btnCancle.setTextColor(getResources().getColor(R.color.black));
        btnSave.setTextColor(getResources().getColor(R.color.black));
        btnCancle.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        btnSave.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		initTitle("绩效明细");
        isScroll=false;
		//传入参数
		intent = getIntent();
		// Start and end default to the current second when the extras are absent; the Employees
		// extra supplies the id sent with every request and the name and total shown in the bottom
		// bar.
		if ( intent != null) {
		    employees = (Employees) intent.getSerializableExtra("shop_employee");
            shop_employee_id=employees.get_id();
            start_time = intent.getLongExtra("start_time", System.currentTimeMillis()/1000);
            end_time = intent.getLongExtra("end_time", System.currentTimeMillis()/1000);
            custom = intent.getStringExtra("custom");
		}
		// Stored seconds times 1000 give the milliseconds formatted as yyyy-MM-dd.
		tvStartTime.setText(DateUtil.interceptDateStr(start_time*1000,"yyyy-MM-dd"));
		tvEndTime.setText(DateUtil.interceptDateStr(end_time*1000,"yyyy-MM-dd"));
        btnCancle.setText(employees.getName());
        btnSave.setText("合计："+ DataUtil.getIntFloat(employees.getTotal_reward().floatValue())+"元");
		initRecycleViewAndData();
	}

	private void initRecycleViewAndData() {
		//初始化筛选数据
		initSelectData();
		//下拉刷新
		mainRefresh.setOnRefreshListener(this);
        //定义一个线性布局管理器
        LinearLayoutManager mLayoutManager= new LinearLayoutManager(this);
		// Nested scrolling is off so the outer NestedScrollView scrolls the list, and its listener
		// in initScroll detects the bottom.
		list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
		//设置布局管理器
		list.setLayoutManager(mLayoutManager);
		//绑定适配器
		adapter = new MeritsDetailAdapter(MeritsDetailActivity.this, dataList);
		list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
       adapter.setmListener(new MeritsDetailAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
            }
        });

        initScroll();
        // First page for the range taken from the Intent.
        requrest(0, start_time, end_time);
	}

	private void initScroll() {//滑动到底部时加载更多
		if (scroll == null) {
			return;
		}
		scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Needs at least one full page of 10 rows and the flag re-armed by handleData; a
				// first page shorter than 10 never asks for more.
				if (pagemark > 0) {
					if (pagemark >= 10) {
						if (isScroll) {
							//获取控件高度
							int measuredHeight = v.getChildAt(0).getMeasuredHeight();
							//获取布局高度+滚动条位置
							int i = measuredHeight-v.getMeasuredHeight()-scrollY;
							//此时便可以判定view是否滑到了最底部
							boolean scrolledToBottom = i <= 0;
							// Example: child height 2000, viewport 800 and scrollY 1200 give 2000
							// - 800 - 1200 = 0, so the bottom is reached.
							if (scrolledToBottom) {
								// Disarmed before requesting so further scroll events cannot send
								// the same offset again; the offset is the number of rows already
								// shown.
								isScroll = false;
								requrest(dataList.size(), start_time, end_time);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * The two date boxes open the range calendar; the custom box opens or closes the preset list.
	 */
	@Event({R.id.ll_end_time, R.id.ll_start_time, R.id.rl_customize_time,})
	private void customize_time(View view) {
		Intent intentCalender = new Intent(MeritsDetailActivity.this, CalendarRangeSelectorActivity.class);
		switch (view.getId()) {
			case R.id.ll_end_time:
				if (llEndTime.isSelected()) {
					llEndTime.setSelected(false);
					rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
				} else {
					llEndTime.setSelected(true);
					rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
				}
				// Both extras are 0; the chosen range comes back in onActivityResult under
				// CALENDARREQUESTCODE.
				intentCalender.putExtra("startTime", 0);
				intentCalender.putExtra("endTime", 0);
				startActivityForResult(intentCalender, CALENDARREQUESTCODE);
				// Selection and arrow are set back to the down state right after launching,
				// whatever the toggle above did.
				llEndTime.setSelected(false);
				rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
				break;
			case R.id.ll_start_time:
				if ( llStartTime.isSelected()) {
					llStartTime.setSelected(false);
					leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
				} else {
					llStartTime.setSelected(true);
					leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
				}
				intentCalender.putExtra("startTime", 0);
				intentCalender.putExtra("endTime", 0);
				startActivityForResult(intentCalender, CALENDARREQUESTCODE);
				llStartTime.setSelected(false);
				leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
				break;
			case R.id.rl_customize_time://自定义选择时间
				// A selected box means the list is open: 1 hides it, 2 shows and fills it.
				if (rlCustomizeTime.isSelected()) {
					selectTypeHandle(1);
				} else {
					selectTypeHandle(2);
				}
				break;
		}
	}

	/*绩效明细*/
	private void initSelectData() {
		//初始化筛选列表类型数据
		for (int i = 0; i < tradeTime.length; i++) {//设置每个条目的数据
			// Type is fixed at 1 and position equals the label's index, which itemHandle maps to a
			// range.
			SelectBean bean = new SelectBean();
			bean.setType(1);
			bean.setName(tradeTime[i]);
			bean.setPosition(i);
			tradeTimeString.add(bean);
		}
		//初始化自定义时未文字
		dtvCustomizeTime.setText(custom);
	}

	/**
	 * Type 1 hides the preset list and any other value shows it; the caret and selection are then
	 * set to match.
	 */
	private void selectTypeHandle(int type) {
		switch (type) {
			case 1:
				select_list.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(select_list, View.GONE);
				break;
			default:
				select_list.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
				break;
		}
		initSelectTimeVisibleOrGone(type);
	}

	/**
	 * Only type 2 fills the list and marks the box selected with an up caret; every other type
	 * deselects it with a down caret.
	 */
	private void initSelectTimeVisibleOrGone(int type) {
		switch (type) {
			default:
				rlCustomizeTime.setSelected(false);
				atv_customize.setText(getResources().getText(R.string.fa_caret_down));
				break;
			case 2:
				//显示时间筛选列表
				initviewSelectList(tradeTimeString);
				rlCustomizeTime.setSelected(true);
				atv_customize.setText(getResources().getText(R.string.fa_caret_up));
				break;
		}
	}
	private void initviewSelectList(List<SelectBean> datas) {
		// The adapter is built once and later calls only refresh its data, but the click listener
		// is set again on every call.
		if (this.selectAdapter == null) {
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
			//set data and list adapter
			select_list.setHasFixedSize(true);
			select_list.setNestedScrollingEnabled(false);
			select_list.setLayoutManager(mLayoutManager);
			selectAdapter = new SelectAdapter(MeritsDetailActivity.this, datas);
			select_list.setAdapter(selectAdapter);
			selectAdapter.notifyDataSetChanged();
		} else {
			selectAdapter.refresh(datas);
		}
		selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {//接口的方法
			@Override
			public void OnItemClickListener(int position, SelectBean itemEntity) {
				itemHandle(itemEntity);
			}
		});
	}

	private void itemHandle(SelectBean bean) {
		// The list is open when an item is tapped, so this call on the selected box closes it.
		customize_time(rlCustomizeTime);
		dtvCustomizeTime.setText(bean.getName());
		dtvCustomizeTime.setSelected(true);

		// Calendar starts at local midnight today; each case derives its bounds from it in
		// milliseconds, with an exclusive end.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		switch (bean.getPosition()) {
			case 0://今天
				start_time = calendar.getTimeInMillis();
				// Today: midnight to the next midnight.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				end_time = calendar.getTimeInMillis();
				break;
			case 1://昨天
				// Yesterday: the previous midnight to today's midnight.
				end_time = calendar.getTimeInMillis();
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				start_time = calendar.getTimeInMillis();
				break;
			case 2://本周
				end_time = System.currentTimeMillis();
				// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 is the days since
				// Monday: Wednesday 4 gives 2, Monday 2 gives 0, Sunday 1 gives 6; the week starts
				// on Monday and ends now.
				calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
				start_time = calendar.getTimeInMillis();
				break;
			case 3://本月
				end_time = System.currentTimeMillis();
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				start_time = calendar.getTimeInMillis();
				break;
			case 4://上月
				// Last month: the first day of last month up to the first day of this month.
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				end_time = calendar.getTimeInMillis();
				calendar.add(Calendar.MONTH, -1);
				start_time = calendar.getTimeInMillis();
				break;
			case 5://今年
				end_time = System.currentTimeMillis();
				calendar.set(Calendar.MONTH, Calendar.JANUARY);
				calendar.set(Calendar.DATE, 1);
				start_time = calendar.getTimeInMillis();
				break;
		}
		// The exclusive end loses one millisecond before conversion so it lands on the last whole
		// second inside the range, e.g. an end 86,400,000 ms after a zero start gives (86,400,000
		// - 1) / 1000 = 86,399; a zero value stays zero.
		if (end_time != 0) {
			end_time = (end_time - 1) / 1000;
		}
		if (start_time != 0) {
			start_time = start_time / 1000;
		}
		// Resets paging and loads from offset 0 for the new range.
		baseRequest();
	}

	/**
	 * Request code shared by every calendar launch and checked in onActivityResult.
	 */
	private int CALENDARREQUESTCODE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Bounds arrive in milliseconds; if data or its extras are null the dereference throws,
		// the catch ignores it and the range stays as it was.
		if (requestCode == CALENDARREQUESTCODE) {
			try {
				//返回时间默认选择始末 二合一
				long start = data.getExtras().getLong("startTime");
				long end = data.getExtras().getLong("endTime");
				// A non-zero start counts as a real pick, so the preset box is closed and its
				// label reset.
				if (start != 0) {
					rlCustomizeTime.setSelected(false);
					atv_customize.setText(getResources().getText(R.string.fa_caret_down));
					dtvCustomizeTime.setText("自定义");
					dtvCustomizeTime.setSelected(false);
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(start);
				Calendar calendaend = Calendar.getInstance();
				calendaend.setTimeInMillis(end);
				// The end day plus one day, minus one millisecond, is the last instant of that
				// day, so the whole end day is included.
				calendaend.add(Calendar.DAY_OF_MONTH, 1);
				Long aLong = calendar.getTimeInMillis();
				Long aLongend1 = calendaend.getTimeInMillis()-1;
				//转换为时间显示：yyyy-MM-dd
				tvStartTime.setText(DateUtil.interceptDateStr(aLong,"yyyy-MM-dd"));
				tvEndTime.setText(DateUtil.interceptDateStr(aLongend1,"yyyy-MM-dd"));
				start_time = calendar.getTimeInMillis()/1000;
				end_time = (calendaend.getTimeInMillis()-1)/1000;//结束日的最后一秒
				baseRequest();
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}



	private void requrest(int from, Long start_time, Long end_time) {
		// Bounds and offset travel as decimal strings.
		getData("/api/shop_products/get_order_rewards",start_time + "", end_time + "", from + "");
	}


	private void getData(String url, String fromSec, String toSec, String from) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("from", from);//分页
		// Page size 10, matching the threshold the scroll listener checks.
		map.put("count", 10 + "");
		map.put("from_sec", fromSec);//时间
		map.put("from_usec", "0");
		map.put("to_sec", toSec);
		map.put("to_usec", "0");
		map.put("is_delete", "0");
        map.put("shop_employee_id", shop_employee_id);//条目订单数据
		//3分页列表回调
		if (from.equals("0")) {  //表示是第一次去请求数据
			HttpUtils.get(this, url, map, this, "加载中");
		} else {
			HttpUtils.get(this, url, map, this);
		}
	}

	@Override
	public void onSuccess(Object result) {//json:code
		try {
			// The reply must parse as a JSON object before Gson maps it to ShopEmployees; a
			// JSONException is only printed, leaving the list and paging state as they were.
			JSONObject stringBack = new JSONObject(result.toString());
			Gson gson = new Gson();
			ShopEmployees emp = gson.fromJson(stringBack.toString(), ShopEmployees.class);
			handleData(emp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int errType, String msg) {
		// Any failure shows the failure view, whose retry button reruns baseRequest.
		fail(1, "请重新获取列表");
	}

	private void handleData(ShopEmployees emp) {
		// A non-empty page is appended, its new row count becomes the next offset and loading more
		// is re-armed.
		if (emp.getRewards().size() > 0) {
			isScroll=true;
			dataList.addAll(emp.getRewards());
			adapter.notifyDataSetChanged();
			pagemark = dataList.size();
			times++;
			//成功
			success();
		} else {
            // An empty page stops paging; after earlier pages it only marks the end of the list,
            // before any it shows the empty state with no retry.
            pagemark = 0;
            isScroll=false;
            if (times > 0 ){//加载一次成功
				ToastUtil.showShort(getBaseContext(), "滑动到底了～");
                //成功
                success();
			}else{//首次加载为空
				fail(0, "列表无数据");
			}
		}
	}

	@Override
	public void onRefresh() {
		baseRequest();
		// The spinner is stopped right after the request is sent, not when the reply arrives.
		mainRefresh.setRefreshing(false);
	}

	//成功
	private void success() {//-----------根据结果显示
		loadSuccess();
	}

	//不成功
	private void fail(final int type, String string) {
		// Type 1 adds a retry button; any other type shows text only.
		if (type == 1) {
			loadFail(string, "", "重新获取", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    VdsAgent.onClick(this, v);
				    baseRequest();
				}
			});
		} else {
			loadFail(string, "",null, null);
		}
	}
	private void baseRequest() {
        // Every paging field is reset and the list emptied before asking for offset 0, or old rows
        // would stay ahead of the new range and an empty reply would be taken for the end of the
        // list.
        pagemark=0;
        isScroll=false;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        tvStartTime.setText(DateUtil.interceptDateStr(start_time*1000,"yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time*1000,"yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }
}
