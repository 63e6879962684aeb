/*
 * Screen for picking a date range on a calendar, seeded from intent extras for the start, end,
 * bounds and a type code. onCreate reads and defaults the extras, then initCanlendar sets the
 * bounds and preselects the range in RANGE mode. Each tap updates a hint and may finish at once.
 * The done button reads the first and last selected dates, posts them on EventBus when a type is
 * set, and returns them as the activity result.
 */
package com.elmerio.xichelapp.view.dateselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.eventbus.EventTime;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 时间范围选择器
 */
public class CalendarRangeSelectorActivity extends BaseActivity implements View.OnClickListener, CalendarPickerView.OnDateSelectedListener {

    private TextView tv_more;
    private TextView tv_title;
    private TextView tv_hite;
    private CalendarPickerView calendarPickerView;
    private long endTime;
    private long startTime;
    private ArrayList<Date> dates = new ArrayList<>();
    /**
     * Type code from the intent. A value of 0 means no EventBus post, and any other value is
     * posted minus one.
     */
    private int selectType;
    private long mMinDate;
    private long mMaxDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_range_selector);
        long currentTime = System.currentTimeMillis();
        startTime = getIntent().getLongExtra("startTime", currentTime);
        endTime = getIntent().getLongExtra("endTime", currentTime);
        selectType = getIntent().getIntExtra("type", 0);
        mMinDate = getIntent().getLongExtra("min_date", 0);
        mMaxDate = getIntent().getLongExtra("max_date", 0);
        // A zero extra counts as absent, so a startTime or endTime of 0 falls back to the current
        // time.
        if (startTime == 0) {
            startTime = currentTime;
        }
        if (endTime == 0) {
            endTime = currentTime;
        }
        initView();
        initCanlendar();
    }

    /**
     * 初始化View
     */
    private void initView() {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("选择时间");
        tv_more = ((TextView) findViewById(R.id.tv_more));
        tv_more.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_more, View.VISIBLE);
        tv_more.setText("完成");
        tv_more.setOnClickListener(this);

        tv_hite = ((TextView) findViewById(R.id.tv_hite));
    }

    /**
     * 初始化日历
     */
    private void initCanlendar() {
        //设置最小和最大显示日期
        Calendar minStartCal = Calendar.getInstance();
        // Without min_date the lower bound uses the hard-coded year, January and day 1. It keeps
        // the current time of day, since only those three fields are set.
        if (mMinDate > 0) {
            minStartCal.setTimeInMillis(mMinDate);
        } else {
            minStartCal.set(Calendar.YEAR, 2015);
            minStartCal.set(Calendar.MONTH, Calendar.JANUARY);
            minStartCal.set(Calendar.DAY_OF_MONTH, 1);
        }

        Calendar maxEndCal = Calendar.getInstance();
        if (mMaxDate > 0) {
            maxEndCal.setTimeInMillis(mMaxDate);
        } else {
            // Without max_date the upper bound is this moment plus one day.
            maxEndCal.setTimeInMillis(System.currentTimeMillis());
            maxEndCal.add(Calendar.DATE, 1);
        }

        // This local list only seeds the initial selection. The field dates stays empty until the
        // first tap.
        ArrayList<Date> dates = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        dates.add(startCalendar.getTime());
        dates.add(endCalendar.getTime());

        calendarPickerView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarPickerView.setCustomDayView(new DefaultDayViewAdapter());
        calendarPickerView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        calendarPickerView.init(minStartCal.getTime(), maxEndCal.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(dates);
        calendarPickerView.setOnDateSelectedListener(this);
    }


    @Override
    public void onDateSelected(Date date) {

        List<Date> selectedDates = calendarPickerView.getSelectedDates();
        // The test reduces to a size other than 1. Zero or two selected dates prompt for a start,
        // and exactly one prompts for an end and animates the hint.
        if (selectedDates == null || selectedDates.isEmpty() || (selectedDates != null && !selectedDates.isEmpty() && 1 != selectedDates.size())) {
            tv_hite.setText("请选择开始时间");
        } else {
            tv_hite.setText("请选择结束时间");
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
            tv_hite.startAnimation(loadAnimation);
        }
        // 再次点击同一天时直接完成选择
        if (dates.size() == 1 && selectedDates.size() == 1 && dates.get(0).getTime() == selectedDates.get(0).getTime()) {
            // dates still holds the previous tap's selection at this point. Tapping the same
            // single day twice, for example day 5 and then day 5 again, therefore ends the picker
            // through the done handler.
            onClick(tv_more);
        }
        // Kept for the next tap's same-day check. The cast assumes the picker returns an
        // ArrayList.
        dates = (ArrayList<Date>) selectedDates;
    }


    @Override
    public void onDateUnselected(Date date) {
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_more:
                List<Date> selectedDates = calendarPickerView.getSelectedDates();
                if (selectedDates == null || selectedDates.isEmpty()) {
                    ToastUtil.showShort(this, "请选择时间");
                    return;
                }
                // The first and last entries give the range. With one selected date, start and end
                // are equal.
                Date date1 = selectedDates.get(0);
                Date date2 = selectedDates.get(selectedDates.size() - 1);
                startTime = date1.getTime();
                endTime = date2.getTime();
                if(selectType != 0){
                    // For example, type 2 posts an EventTime carrying the range and type 1.
                    EventBus.getDefault().post(new EventTime(startTime,endTime,selectType-1));
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("startTime", startTime);
                bundle.putLong("endTime", endTime);
                intent.putExtras(bundle);
                // The caller gets both times as extras in a RESULT_OK result.
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回按钮的点击事件
     */
    public void back(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK but with no extras, so a caller can tell it apart only by
        // the missing startTime and endTime.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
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
