/*
 * Builds a two-column picker: the left wheel lists bookable dates and the right wheel lists time
 * sections for the chosen date. init filters serviceTimes in place, keeping only entries with
 * status 1 that still have a status-1 section after the others are removed. It then labels each
 * kept date with its month, day and weekday and preselects the first date and its first section. A
 * user scroll on the date wheel rebuilds the section list and resets it to that date's first
 * section, and onSubmit reports the selected ServiceTime and ServiceTimeSection. The list passed
 * in and its section lists are edited by these removals.
 */
package com.elmerio.xichelapp.view.pickerview.picker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 两列联动时间选择器
 */
public class ServiceTimePicker extends WheelPicker {
    private OnTimePickListener onTimePickListener;
    /**
     * The caller's list, filtered by init; after filtering, index i here matches label i in datas.
     */
    private ArrayList<ServiceTime> serviceTimes;
    private ArrayList<String> datas;
    /**
     * Section names for the currently selected date, parallel to serviceTimeSections.
     */
    private ArrayList<String> sections;
    private List<ServiceTimeSection> serviceTimeSections;
    /**
     * The objects reported on submit; the two string fields hold the labels used to position the
     * wheels.
     */
    private ServiceTime selectedServiceTime;
    private ServiceTimeSection selectedServiceTimeSection;
    private String selectedData;
    private String selectedSection;

    public ServiceTimePicker(Activity activity,String title,ArrayList<ServiceTime> serviceTimes) {
        super(activity);
        this.serviceTimes = serviceTimes;
        setCancelTextColor(Color.parseColor("#FF858585"));
        setSubmitTextColor(Color.parseColor("#FF06c15a"));
        setTitleTextColor(Color.parseColor("#999999"));
        setCancelTextSize(16);
        setSubmitTextSize(16);
        setTitleTextSize(14);
        setTitleText(title);
        init();
    }

    private void init() {
        // Removing while walking forward shifts later entries left, so the index is stepped back
        // after each removal. With statuses [1, 0, 1], entry 1 is removed, i returns to 1, and the
        // third entry, now at index 1, is checked next.
        for (int i = 0; i < serviceTimes.size(); i++) {
            ServiceTime serviceTime = serviceTimes.get(i);
            if (serviceTime.getStatus()==1&&serviceTime.getSections()!=null&&!serviceTime.getSections().isEmpty()) {
                for (int n = 0; n < serviceTime.getSections().size(); n++) {
                    ServiceTimeSection section = serviceTime.getSections().get(n);
                    // Sections are filtered the same way, with n stepped back after each removal.
                    if(section.getStatus()!=1){
                        serviceTime.getSections().remove(n);
                        n--;
                    }
                }
                if(!serviceTime.getSections().isEmpty()){
                    serviceTimes.get(i).setSections(serviceTime.getSections());
                    continue;
                }else {
                    serviceTimes.remove(i);
                }
            } else {
                serviceTimes.remove(i);
            }
            // the entry at i was removed, so look at index i again
            i--;
        }

        datas = new ArrayList<>();
        sections = new ArrayList<>();

        // SimpleDateFormat and Calendar.getInstance both use the device's default locale and time
        // zone, so labels follow the device zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
        Calendar calendar = Calendar.getInstance();


        for (int i = 0; i < serviceTimes.size(); i++) {
            // getDate is treated as seconds since the epoch; the L suffix keeps the multiplication
            // in long arithmetic.
            calendar.setTimeInMillis(serviceTimes.get(i).getDate() * 1000L);
            String time = sdf1.format(calendar.getTimeInMillis());
            // DAY_OF_WEEK is always one of the seven constants, so every kept entry adds exactly
            // one label and datas stays aligned with serviceTimes.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    datas.add(time + "(星期日)");
                    break;
                case Calendar.MONDAY:
                    datas.add(time + "(星期一)");
                    break;
                case Calendar.TUESDAY:
                    datas.add(time + "(星期二)");
                    break;
                case Calendar.WEDNESDAY:
                    datas.add(time + "(星期三)");
                    break;
                case Calendar.THURSDAY:
                    datas.add(time + "(星期四)");
                    break;
                case Calendar.FRIDAY:
                    datas.add(time + "(星期五)");
                    break;
                case Calendar.SATURDAY:
                    datas.add(time + "(星期六)");
                    break;
                default:
                    break;
            }
        }
        // The first section list comes from the first kept date; this needs at least one date to
        // survive filtering, and every kept date has at least one section.
        serviceTimeSections = serviceTimes.get(0).getSections();
        for (int i = 0; i < serviceTimeSections.size(); i++) {
            sections.add(serviceTimeSections.get(i).getSection_name());
        }

        selectedData = datas.get(0);
        selectedSection = sections.get(0);
        selectedServiceTime = serviceTimes.get(0);
        selectedServiceTimeSection = serviceTimeSections.get(0);

    }

    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        this.onTimePickListener = onTimePickListener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // The wheel held in year shows the date labels and the one in month shows the time
        // sections; each takes half the screen width, and only the section wheel gets the offset.
        final WheelView year = new WheelView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(Utils.getSecreenWidth(activity) / 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        year.setLayoutParams(layoutParams);
        year.setTextSize(14);
        year.setTextSizeFocus(16);
        year.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        year.setLineVisible(lineVisible);
        year.setLineColor(Color.parseColor("#FFD5D5D5"));
        layout.addView(year);
        final WheelView month = new WheelView(activity);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout
                .LayoutParams(Utils.getSecreenWidth(activity) / 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        month.setLayoutParams(layoutParams1);
        month.setTextSize(14);
        month.setTextSizeFocus(16);
        month.setTextColor(Color.parseColor("#FFD7D7D7"), Color.parseColor("#FF06c15a"));
        month.setLineVisible(lineVisible);
        month.setLineColor(Color.parseColor("#FFD5D5D5"));
        month.setOffset(offset);
        layout.addView(month);


        // Each wheel is positioned at the item equal to the preselected label.
        year.setItems(datas, selectedData);
        month.setItems(sections, selectedSection);
        year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    // A scroll on the date wheel switches to that date's sections and resets to
                    // its first one; get(0) relies on init having dropped every date without
                    // sections.
                    selectedServiceTime = serviceTimes.get(selectedIndex);
                    selectedData = datas.get(selectedIndex);
                    serviceTimeSections = selectedServiceTime.getSections();

                    // A new list is built and handed to the section wheel instead of clearing the
                    // old one.
                    sections = new ArrayList<>();
                    for (int i = 0; i < serviceTimeSections.size(); i++) {
                        sections.add(serviceTimeSections.get(i).getSection_name());
                    }
                    selectedServiceTimeSection = serviceTimeSections.get(0);
                    selectedSection = selectedServiceTimeSection.getSection_name();
                    month.setItems(sections, selectedSection);
                }
            }
        });

        month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    // The wheel index maps into the current date's sections because the names were
                    // built from them in order.
                    selectedServiceTimeSection = serviceTimeSections.get(selectedIndex);
                    selectedSection = selectedServiceTimeSection.getSection_name();
                }
            }
        });
        return layout;
    }

    @Override
    public void onSubmit() {
        // Nothing is reported while no listener is set.
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(selectedServiceTime, selectedServiceTimeSection);
        }
    }
    public interface OnTimePickListener {
        void onTimePicked(ServiceTime serviceTime, ServiceTimeSection section);
    }
}
