/*
 * Lists bookable service days. Each row shows the month and day followed by either the weekday or
 * a fully-booked tag, and its colour and background depend on the ServiceTime status, the
 * selection and the weekday. The colours and the white background are read once in the constructor
 * and reused for every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

public class ReservationTimeAdapter extends CommonAdapter<ServiceTime> {

    private final Drawable mWhiteDrawable;
    private int mColorFf;
    private int mColorGreen;
    private int mColorBlack;

    public ReservationTimeAdapter(Context mContext, List<ServiceTime> mInfoList, int mLayoutId) {
        super(mContext, mInfoList, mLayoutId);
        mColorFf = mContext.getResources().getColor(R.color.col_ff2600);
        mColorGreen = mContext.getResources().getColor(R.color.col_06A863);
        mColorBlack = mContext.getResources().getColor(R.color.black);
        mWhiteDrawable = mContext.getResources().getDrawable(R.drawable.bac_solid_white);
    }


    @Override
    public void convert(CommonHolder holder, ServiceTime item, int pos) {
        TextView textView = holder.getView(R.id.textView);
        textView.setTextSize(14);
        String format = "MM月dd日";
        String des = DateUtil.interceptDateStrPhp(item.getDate(), format);

        // The date is formatted to a full year-month-day string and parsed back to milliseconds,
        // so the shared Calendar can give its day of week.
        long longOfString = DateUtil.getLongOfString(DateUtil.interceptDateStrPhp(item.getDate(),"yyyy年MM月dd日"), "yyyy年MM月dd日");
        mCalendar.setTimeInMillis(longOfString);
        int weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
        textView.setText(composeTimeByStatus(item.getStatus(), weekDay, des));

        // Calendar.DAY_OF_WEEK returns 1 for Sunday, so Sundays are always red. On other days,
        // status 0 gives red, a selected item green and anything else black.
        if (weekDay == 1) {
            textView.setTextColor(mColorFf);
        } else {
            if (item.getStatus() == 0) {
                textView.setTextColor(mColorFf);
            } else if (item.isSelected()) {
                textView.setTextColor(mColorGreen);
            } else {
                textView.setTextColor(mColorBlack);
            }
        }

        holder.getView(R.id.rl_root).setBackground(item.isSelected() ? mWhiteDrawable : null);

    }

    /**
     * Created once with the adapter; each convert call resets its time before reading it.
     */
    private Calendar mCalendar = Calendar.getInstance();

    private String composeTimeByStatus(int type, int weekDay, String data) {
        // Status 1 appends the translated weekday in brackets and status 0 appends the
        // fully-booked tag. Any other status returns an empty string, which blanks the row's text.
        if (type == 1) {
            return data + "[".concat(DateUtil.translateDayOfWeek(weekDay)).concat("]");
        } else if (type == 0) {
            return data + "[预约已满]";
        }
        return "";
    }
}
