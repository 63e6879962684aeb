/*
 * Shows a shop's vehicle entry logs as a paged, refreshable list, filtered by a date range, an
 * optional keyword and, when the launching intent carries a UserAuto, that vehicle's id. The date
 * range comes either from a preset picked in a popup, where calculateDate fills mStartDate and
 * mEndDate from TIME_INDEX, or from the calendar screen through onActivityResult. bindingDate
 * shows the range on screen. Every refresh, search, retry or page request goes through
 * requestLogs, which reads these shared fields and numbers each request so that only the newest
 * reply updates mData. bindingAdapter then passes mData to the adapter and stops the list's
 * refresh and load-more spinners.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.AutoEnterLogAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PopWindowExtend;
import com.elmerio.xichelapp.utils.PopWindowUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_auto_enter_log)
public class UserAutoLogActivity extends BaseLoadActivity {
    private static final int DATE_TODAY = 0;
    private static final int DATE_YESTERDAY = 1;
    private static final int DATE_THIS_WEEK = 2;
    private static final int DATE_THIS_MONTH = 3;
    private static final int DATE_LAST_MONTH = 4;
    private static final int DATE_THIS_YEAR = 5;
    @ViewInject(R.id.rv_auto_enter_list)
    CustomRecyclerView rv_auto_enter_list;
    @ViewInject(R.id.v_empty_layout)
    View v_empty_layout;
    @ViewInject(R.id.include_time_selector)
    View include_time_selector;
    @ViewInject(R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(R.id.cet_search_input)
    private ClearEditText cet_search_input;
    private Calendar mCalendar;
    private long mStartDate;
    private long mEndDate;
    /**
     * True only after a range comes back from the calendar screen; requestLogs then sends the
     * bounds unchanged instead of adding one second, and picking a preset sets it back to false.
     */
    private boolean isOnActivityResult;
    private Context mContext;
    private UserAuto mUserAuto;
    private String[] TIME_SELECT_ARRAY = new String[]{"今日", "昨日", "本周", "本月", "上月", "今年"};
    /**
     * Offset of the first row to fetch; 0 means a fresh query whose reply replaces mData, while
     * load-more sets it to the current row count so the reply is appended.
     */
    private int mFromIndex;
    /**
     * Incremented by each requestLogs call; callbacks compare it with the value they captured so
     * that replies to superseded requests are ignored.
     */
    private int mRequestSeq;
    private AutoEnterLogAdapter mAdapter;
    private final int LOAD_COUNT = 20;
    private PopWindowUtil mTimePopWindow;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtv_customize_time;
    /**
     * Index into TIME_SELECT_ARRAY for the chosen preset, or -1 when the range was picked on the
     * calendar screen.
     */
    private int TIME_INDEX = DATE_TODAY;
    /**
     * Shared list the adapter is built on; requestLogs and the preset popup clear and refill it in
     * place rather than replacing it.
     */
    private List<UserAutoLog> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // May be null; requestLogs then leaves out the vehicle filter and lists every log of the
        // shop.
        mUserAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        initView();
        // initView must run first, because it computes the default range for preset 0 and creates
        // mAdapter, which requestLogs and its callbacks rely on.
        requestLogs();
    }

    private void initView() {
        initTitle("进店记录");
        calculateDate();
        bindingDate();
        cet_search_input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cet_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and Go all trigger a search; returning false in every case leaves
                // the key's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO){
                    Editable editable = cet_search_input.getText();
                    String search = editable != null?editable.toString().trim():"";
                    // A blank box starts no query, so clearing the text and pressing search keeps
                    // the current results until another refresh.
                    if (StringUtils.isBlank(search)){
                        return false;
                    }
                    mFromIndex = 0;
                    requestLogs();
                }
                return false;
            }
        });
        rv_auto_enter_list.setEmptyView(v_empty_layout);
        rv_auto_enter_list.setEnableLoadMore(true);
        rv_auto_enter_list.setEnableRefresh(true);
        rv_auto_enter_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mFromIndex = 0;
                requestLogs();
            }

            @Override
            public void onLoadMore() {
                // Offset paging: with 20 rows shown, the next request asks for from=20 and
                // count=20.
                mFromIndex = mAdapter.getItemCount();
                requestLogs();
            }
        });

        bindingAdapter();
    }

    private void calculateDate() {
        if (mCalendar == null) mCalendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        // Default end bound for every preset except yesterday and last month, which override it
        // below.
        mEndDate = DateUtil.getOneDayBoundary(currentTime,false);
        switch (TIME_INDEX) {
            case DATE_TODAY:
                mStartDate = DateUtil.getOneDayBoundary(currentTime,true);
                break;
            case DATE_YESTERDAY://昨天
                mStartDate = DateUtil.getOneDayBoundary(currentTime, -1 ,true);
                mEndDate = DateUtil.getOneDayBoundary(currentTime, -1,false);
                break;
            case DATE_THIS_WEEK://这周
                mStartDate = DateUtil.getWeekBoundary(currentTime, true);
                break;
            case DATE_THIS_MONTH://这月
                mStartDate = DateUtil.getMonthBoundary(currentTime,true);
                break;
            case DATE_LAST_MONTH://上月
                mStartDate = DateUtil.getMonthBoundary(currentTime, -1,true);
                mEndDate = DateUtil.getMonthBoundary(currentTime, -1,false);
                break;
            case DATE_THIS_YEAR://今年
                mStartDate = DateUtil.getYearBoundary(currentTime,true);
                break;
        }
        LogUtil.d("打印时间 start:" + mStartDate + " end:" + mEndDate);
    }

    private void bindingDate() {
        // One second is taken off the end bound before formatting, so the shown end date is that
        // of the instant one second earlier, and a bound at exactly midnight displays the
        // preceding day.
        long showEndTime = mEndDate - 1000L;
        String startTime = DateUtil.interceptDateStr(mStartDate, "yyyy-MM-dd");
        String endTime = DateUtil.interceptDateStr(showEndTime, "yyyy-MM-dd");
        tv_end_time.setText(endTime);
        tv_start_time.setText(startTime);
        // -1 marks a calendar-picked range, which has no entry in TIME_SELECT_ARRAY and would
        // otherwise index out of bounds.
        if (TIME_INDEX == -1){
            dtv_customize_time.setText("自定义");
        }else{
            dtv_customize_time.setText(TIME_SELECT_ARRAY[TIME_INDEX]);
        }
    }

    private void bindingAdapter() {
        if (mAdapter == null) {
            // The adapter is built on mData itself, so later calls only need refreshData after
            // mData changes.
            mAdapter = new AutoEnterLogAdapter(mContext, mData, rv_auto_enter_list, R.layout.item_auto_enter_log);
            rv_auto_enter_list.setAdapter(mAdapter);

            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewID) {
                    // A tap on the picture area opens the viewer only if the row has an image; a
                    // picture tap without one, like a tap anywhere else on the row, opens the
                    // vehicle detail page.
                    if (viewID == R.id.v_show_pic_event && StringUtils.isNotBlank(mData.get(position).getEnter_image())){
                        showAutoPic(position);
                    }else{
                        openUserAutoDetailPage(position);
                    }
                }
            }, R.id.v_show_pic_event,R.id.cl_root);
        } else {
            mAdapter.refreshData(mData);
        }
        // Both spinners are stopped on every bind, whichever of refresh or load-more started the
        // request.
        rv_auto_enter_list.refreshComplete();
        rv_auto_enter_list.loadComplete();
    }

    private void openUserAutoDetailPage(int position) {
        UserAutoLog userAutoLog = mData.get(position);
        UserAuto userAuto = userAutoLog.getUser_auto();
        // Rows without a linked vehicle ignore the tap.
        if (userAuto == null){
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userAuto", userAuto);
        openActivity(MimiUserAutoInterAllActivity.class, paramsMap);
    }

    private void showAutoPic(int postion) {
        String enter_image = mData.get(postion).getEnter_image();
        if (StringUtils.isNotBlank(enter_image)){
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("image_urls",new String[]{enter_image});
            paramsMap.put("image_index",0);
            openActivity(ImagePagerActivity.class, paramsMap);
        }
    }

    private void toCalendarPage() {
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(System.currentTimeMillis());

        // The latest selectable date is two days ahead with hour, minute and second cleared: run
        // at 15:30 on the 10th, it is 00:00:00 on the 12th, with milliseconds left as they were.
        currentTime.add(Calendar.DATE, 2);
        currentTime.set(Calendar.HOUR_OF_DAY, 0);
        currentTime.set(Calendar.MINUTE, 0);
        currentTime.set(Calendar.SECOND, 0);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("startTime", mStartDate);
        paramsMap.put("endTime", mEndDate);
        paramsMap.put("max_date",currentTime.getTimeInMillis());
        // Request code 101 is the one onActivityResult matches to read the picked range back.
        openActivityForResult(CalendarRangeSelectorActivity.class, paramsMap, 101);
    }

    @Event({R.id.ll_start_time, R.id.ll_end_time, R.id.rl_customize_time, R.id.v_empty_layout})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_customize_time:
                showTimePopWindow();
                break;
            case R.id.ll_start_time:
            case R.id.ll_end_time:
                toCalendarPage();
                break;
            case R.id.v_empty_layout:
                mFromIndex = 0;
                // Tapping the empty view reloads from the first row.
                requestLogs();
                break;
        }
    }

    private void showTimePopWindow() {
        // Any previous popup is dismissed and dropped, so only one popup is shown at a time.
        if (mTimePopWindow != null) {
            mTimePopWindow.dismiss();
            mTimePopWindow = null;
        }
        // A calendar-picked range (-1) highlights the first preset in the list.
        int index = TIME_INDEX == -1?0:TIME_INDEX;
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        mTimePopWindow = PopWindowExtend.createSampleList(include_time_selector, inflater, TIME_SELECT_ARRAY, index,
                new PopWindowExtend.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        TIME_INDEX = position;
                        mFromIndex = 0;
                        dtv_customize_time.setText(TIME_SELECT_ARRAY[position]);
                        // Presets use the one-second offset in requestLogs again.
                        isOnActivityResult = false;
                        // Rows from the old range are removed at once, before the reply for the
                        // new range arrives.
                        if (mData != null){
                            mData.clear();
                            bindingAdapter();
                        }
                        calculateDate();
                        bindingDate();
                        requestLogs();
                    }
                });
        mTimePopWindow.show(); // 显示窗口
    }

    /**
     * Moves a time to the start of its day, or of the next day when isAddOneDay is set, by
     * clearing hour, minute and second; milliseconds are kept.
     */
    private long covertTime(long time, boolean isAddOneDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (isAddOneDay) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 101:
                if (data == null || data.getExtras() == null) return;
                // The picked range matches no preset, so bindingDate shows the custom label.
                TIME_INDEX = -1;
                mStartDate = data.getExtras().getLong("startTime");
                mEndDate = data.getExtras().getLong("endTime");
                isOnActivityResult = true;

                mStartDate = covertTime(mStartDate, false);
                // The end bound becomes 1 ms before the start of the day after the picked end day,
                // so the whole end day is included: picking the 5th to the 7th gives a start at
                // 00:00:00 on the 5th and an end 1 ms before 00:00:00 on the 8th, both plus the
                // milliseconds carried over from the picked values.
                mEndDate = covertTime(mEndDate, true) - 1;
                mFromIndex = 0;
                bindingDate();
                requestLogs();
                break;
        }
    }

    private void requestLogs(){
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> searchMap = new HashMap<>();

        params.put("shop_id", Variable.getShop().get_id());
        params.put("from", mFromIndex + "");
        params.put("count", LOAD_COUNT + "");//每页加载的数量

        // Preset bounds are shifted by one second before sending and calendar bounds are not; both
        // are then truncated to whole seconds, so a preset start of 1,700,000,000,000 ms goes out
        // as start_time 1700000001.
        long start_time = isOnActivityResult ? mStartDate : mStartDate + 1000L;
        long end_time = isOnActivityResult ? mEndDate : mEndDate + 1000L;

        params.put("start_time", String.valueOf(start_time / 1000));//开始时间(秒)
        params.put("end_time", String.valueOf(end_time / 1000));//结束时间(秒)

        Editable editable = cet_search_input.getText();
        String search = editable != null?editable.toString().trim():"";
        if (StringUtils.isNotBlank(search)){
            // The keyword is sent upper-cased, and only when the box holds non-whitespace text.
            params.put("keyword", search.toUpperCase());
        }

        if (mUserAuto != null){
            searchMap.put("user_auto_id", mUserAuto.get_id());
        }
        // The full-page loading state is shown only for a fresh query; load-more requests keep the
        // current rows on screen.
        if (mFromIndex == 0) loading();
        // fromIndex is captured because the field can change before the reply arrives, for example
        // when a newer refresh resets it.
        final int requestSeq = ++mRequestSeq;
        final int fromIndex = mFromIndex;
        DPUtils.getUserAutoLogs(this, params, searchMap, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A reply to a request that a newer one has replaced is dropped.
                if (requestSeq != mRequestSeq) return;
                ArrayList<UserAutoLog> newData = (ArrayList<UserAutoLog>) result;
                loadSuccess();
                // A reply to a fresh query replaces the rows; a load-more reply is appended.
                if (fromIndex == 0){
                    mData.clear();
                }
                mData.addAll(newData);
                bindingAdapter();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (requestSeq != mRequestSeq) return;
                // The error page with its retry action appears only while mFromIndex is 0, that
                // is, for a failed fresh query; a failed load-more only stops the spinners.
                if (mFromIndex == 0){
                    loadFail("加载失败", "", "点击重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            mFromIndex = 0;
                            requestLogs();
                        }
                    });
                }
                rv_auto_enter_list.refreshComplete();
                rv_auto_enter_list.loadComplete();
            }
        });
    }

}
