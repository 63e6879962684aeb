/*
 * Shows a two-wheel delivery-time picker. The left wheel lists seven days starting today, and the
 * right wheel lists the half-day slots 上午 and 下午. init builds both lists and the default selection
 * during construction. makeCenterView creates the wheels and keeps the selection fields in step
 * through their listeners. onSubmit passes the chosen day's timestamp and slot label to the
 * listener. For today, the 上午 slot is dropped once the current hour is 12 or later, while every
 * other day offers both slots.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Date & Time picker.
 */
public class DateTimePicker extends WheelPicker {

    /**
     * Millisecond timestamps that match the date list index for index. Each one keeps the current
     * time of day, moved forward by whole days.
     */
    private ArrayList<Long> dates;
    /**
     * Timestamp taken from dates for the chosen day, and the value handed to the listener.
     */
    private long selectedDate;

    /**
     * Day list
     */
    private ArrayList<String> date;

    /**
     * Half-day list
     */
    private ArrayList<String> time;
    /**
     * Holds the chosen entry from the date list and is used to preselect the day wheel.
     */
    private String selectedHour = "";
    /**
     * Holds the chosen slot label from the time list, and this string is what the listener
     * receives.
     */
    private String selectedMinute = "";

    /**
     * The listener to receive the result.
     */
    private OnTimePickListener onTimePickListener;

    /**
     * Instantiates a new DateTime picker.
     *
     * @param activity             the activity
     */
    public DateTimePicker(Activity activity) {
        super(activity);
        init();
    }

    private void init(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        date = new ArrayList<>();
        dates = new ArrayList<>();
        // Builds seven days, with suffixes added for i equal to 0, 1 and 2. Calendar.add rolls
        // over month ends, so 01月31日 is followed by 02月01日.
        for(int i=0;i<7;i++){
            String timeStr = new SimpleDateFormat("MM月dd日").format(calendar.getTimeInMillis());
            if(i==0){
                date.add(timeStr+"(今天)");
            }else if(i==1){
                date.add(timeStr+"(明天)");
            }else if(i==2){
                date.add(timeStr+"(后天)");
            }else{
                date.add(timeStr);
            }
            dates.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH,1);
        }

        time = new ArrayList<>();
        try {
            // The hour is read in 0–23 form. At 12 or later only 下午 is left for today, and any
            // parse exception falls back to offering both slots.
            int nowHour = Integer.valueOf(DateUtil.interceptDateStr(System.currentTimeMillis(), "HH"));
            if(nowHour>=12){//显示下午
                time.add("下午");
            }else{
                time.add("上午");
                time.add("下午");
            }
        } catch (Exception e) {
            time.add("上午");
            time.add("下午");
        }

        // The defaults are index 0 of each list: today, and the earliest slot still available.
        selectedDate = dates.get(0);
        selectedHour = date.get(0);
        selectedMinute = time.get(0);

        setCancelTextColor(Color.parseColor("#FF858585"));
        setSubmitTextColor(Color.parseColor("#FF06c15a"));
        setTitleTextColor(Color.parseColor("#999999"));
        setCancelTextSize(16);
        setSubmitTextSize(16);
        setTitleTextSize(14);
        setTitleText("送货时间");
    }

    /**
     * Sets on time pick listener.
     *
     * @param onTimePickListener the on date time pick listener
     */
    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }


    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView wheelDay = new WheelView(activity);
        // Each wheel gets half of the width that Utils.getSecreenWidth returns, so the two wheels
        // share one row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.getSecreenWidth(activity)/2,ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelDay.setLayoutParams(layoutParams);
        wheelDay.setTextSize(14);
        wheelDay.setTextSizeFocus(16);
        wheelDay.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelDay.setLineVisible(lineVisible);
        wheelDay.setLineColor(Color.parseColor("#FFD5D5D5"));
        layout.addView(wheelDay);

        final WheelView wheelTime = new WheelView(activity);
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(Utils.getSecreenWidth(activity)/2,ViewGroup.LayoutParams.WRAP_CONTENT);
        wheelTime.setLayoutParams(timeLayoutParams);
        wheelTime.setTextSize(14);
        wheelTime.setTextSizeFocus(16);
        wheelTime.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        wheelTime.setLineVisible(lineVisible);
        wheelTime.setLineColor(Color.parseColor("#FFD5D5D5"));
        // Only the time wheel receives offset; the day wheel keeps its own default.
        wheelTime.setOffset(offset);
        layout.addView(wheelTime);

        // Each wheel starts on the stored label for its list.
        wheelDay.setItems(date, selectedHour);
        wheelTime.setItems(time, selectedMinute);

        wheelDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                // The slot list is rebuilt for the newly chosen day, and the selection is reset
                // because the old slot may not exist in the new list.
                time = new ArrayList<String>();
                selectedMinute = "上午";
                // Index 0 is today, the only day whose slots depend on the clock. For example, at
                // 15:00 the list holds only 下午, which is also preselected.
                if(index==0){
                    try {
                        int nowHour = Integer.valueOf(DateUtil.interceptDateStr(System.currentTimeMillis(), "HH"));
                        if(nowHour>=12){//显示下午
                            time.add("下午");
                            selectedMinute = "下午";
                        }else{
                            time.add("上午");
                            time.add("下午");
                        }
                    } catch (Exception e) {
                        time.add("上午");
                        time.add("下午");
                    }

                }else{
                    time.add("上午");
                    time.add("下午");
                }

                // The same index is valid for both dates and date because both were filled in the
                // same loop.
                selectedDate = dates.get(index);
                selectedHour = item;
                // Reloading the time wheel shows the rebuilt list with the reset slot selected.
                wheelTime.setItems(time, selectedMinute);
            }
        });

        wheelTime.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                // Only the slot label is kept; the index is not used.
                selectedMinute = item;
            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        // With no listener set, submitting reports nothing.
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(selectedDate, selectedMinute);
        }
    }

    /**
     * On date time picked listener.
     *
     */
    public interface OnTimePickListener {
        /**
         * date is the chosen day's millisecond timestamp, and time is the slot label, 上午 or 下午.
         */
        void onTimePicked(long date, String time);
    }
}
