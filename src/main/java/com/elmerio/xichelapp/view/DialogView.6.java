package com.elmerio.xichelapp.view;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.pickerview.util.ScreenUtils;
import com.elmerio.xichelapp.view.pickerview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds wheel-based date picker dialogs. Each wheel item is a number followed by a one-character
 * unit suffix, and the listeners parse items by cutting off that last character. Every factory
 * returns the dialog without showing it.
 */
public class DialogView {

    /**
     * Year/month/day picker. The year wheel covers every calendar year from yearStart to yearEnd,
     * both included. The initial selection comes from yearNow. OK hands the caller the
     * calendarCurrent instance itself, which the wheels have mutated; Cancel reports onFailure(0,
     * "").
     */
    public static Dialog timeSelectorDialog(final Context context, String title, long yearStart, long yearEnd, long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only tapping outside is disabled. The dialog stays cancelable by default, so the back
        // key can still close it without reaching either callback method.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        final WheelView wvDay = (WheelView) mRootView.findViewById(R.id.wv_day);
        // WheelView takes text sizes in dp, so the pixel value of the dimension resource is
        // converted back before it is passed in.
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvDay.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvDay.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        List<String> years = new ArrayList<>();
        // The end year is included, so the loop runs to end year + 1. Example: 2015 to 2018 gives
        // four items, "2015年" to "2018年".
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        List<String> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {

            months.add((i+1)+"月");
        }
        // The expression is evaluated left to right, so the month is incremented as an int before
        // the suffix is appended. Calendar.MONTH 2 becomes 3, and the lookup is "3月".
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        List<String> days = new ArrayList<>();
        // The day count follows the month of yearNow, for example 29 items for February of a leap
        // year.
        int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < actualMaximum; i++) {
            days.add((i+1)+"日");
        }
        wvDay.setItems(days,days.indexOf(calendarCurrent.get(Calendar.DATE)+"日"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Only user scrolls are acted on. Selections set by setItems in code never write
                // back into calendarCurrent.
                if (isUserScroll){
                    // Cutting off the trailing suffix character turns "2018年" into 2018. This only
                    // works while every label has exactly one suffix character.
                    int y = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.YEAR, y);
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    // Labels are 1-based and Calendar.MONTH is 0-based: "3月" is stored as 2.
                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                    // The day wheel is rebuilt from the new month's length, so a switch to April
                    // offers 30 days. The selected day is looked up from calendarCurrent after the
                    // month has been set.
                    int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    List<String> nday = new ArrayList<>();
                    for (int i = 0; i < actualMaximum; i++) {
                        nday.add((i+1)+"日");
                    }
                    wvDay.setItems(nday, nday.indexOf(calendarCurrent.get(Calendar.DATE)+"日"));
                }
            }
        });
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    int d = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.DAY_OF_MONTH, d);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to the GrowingIO agent before the callback runs and the
                // dialog closes.
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = dialogWindow.getAttributes();
        // Integer arithmetic gives 80% of the screen width: 1080 * 800 / 1000 = 864 px.
        l.width = Utils.getScreenWidth(context) * 800 / 1000;
        dialogWindow.setAttributes(l);
        return dialog;
    }

    /**
     * Same layout and wheels as timeSelectorDialog, but the day wheel is hidden. The day in
     * calendarCurrent stays at the day taken from yearNow, because the user cannot scroll the
     * hidden wheel.
     */
    public static Dialog timeSelectorDialogYearAndMonthAndLastDay(final Context context, String title, long yearStart, long yearEnd, long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        final WheelView wvDay = (WheelView) mRootView.findViewById(R.id.wv_day);
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvDay.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvDay.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        List<String> years = new ArrayList<>();
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        List<String> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {

            months.add((i+1)+"月");
        }
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        List<String> days = new ArrayList<>();
        int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < actualMaximum; i++) {
            days.add((i+1)+"日");
        }
        wvDay.setItems(days,days.indexOf(calendarCurrent.get(Calendar.DATE)+"日"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    int y = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.YEAR, y);
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                    int actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // A month change only logs that month's day count. The hidden day wheel is not
                    // rebuilt, and the day in calendarCurrent is left unchanged.
                    LogUtil.d(Integer.parseInt(item.substring(0, item.length() - 1))-1+"当月最后一天"+actualMaximum);
                }
            }
        });
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    int d = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.DAY_OF_MONTH, d);
                }
            }
        });
        // The day wheel is still filled and given a listener above. Only its visibility changes
        // here.
        wvDay.setVisibility(View.GONE);
        // Mirrors the visibility change to the GrowingIO agent, since it was set directly on the
        // view.
        VdsAgent.onSetViewVisibility((View) wvDay, View.GONE);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = dialogWindow.getAttributes();
        l.width = Utils.getScreenWidth(context) * 800 / 1000;
        dialogWindow.setAttributes(l);
        return dialog;
    }

    /**
     * Year/month picker with its own layout, anchored to the bottom at full screen width. Months
     * after the month of yearNow are not offered in the year of yearNow or any later year.
     */
    public static Dialog timeSelectorYearMonthDialog(final Context context, String title, long yearStart, long yearEnd, long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_month_year, null);
        final Dialog dialog = new Dialog(context, R.style.DialogBottom2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        // These are captured once, before any listener changes calendarCurrent. The month limits
        // below therefore always refer to yearNow, not to the current selection.
        final int currentYear = calendarCurrent.get(Calendar.YEAR);
        final int currentMonth = calendarCurrent.get(Calendar.MONTH);
        final List<String> years = new ArrayList<>();
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        final List<String> months = new ArrayList<>();
        // Only months up to the month of yearNow are offered at first. With yearNow in May the
        // items are "1月" to "5月".
        for (int i = 0; i < calendarCurrent.get(Calendar.MONTH) + 1; i++) {
            months.add((i+1)+"月");
        }
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    calendarCurrent.set(Calendar.YEAR, Integer.parseInt(item.substring(0, item.length() - 1)));
                    // Any year before the year of yearNow gets all twelve months.
                    if (calendarCurrent.get(Calendar.YEAR)<currentYear){
                        // The same list instance that was first handed to the month wheel is
                        // cleared and refilled here, rather than a new list being built.
                        months.clear();
                        for (int i = 0; i < 12; i++) {
                            months.add((i+1)+"月");
                        }
                        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
                    } else {
                        months.clear();
                        for (int i = 0; i < currentMonth+1; i++) {
                            months.add((i+1)+"月");
                        }
                        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
                    }
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        // Unlike the other factories, this one checks for a missing window before setting the
        // layout.
        if (dialogWindow != null) {
            WindowManager.LayoutParams l = dialogWindow.getAttributes();
            // Gravity is set through the layout params, together with the full pixel width,
            // instead of through setGravity.
            l.gravity = Gravity.BOTTOM;
            l.width = ScreenUtils.widthPixels(context);
            dialogWindow.setAttributes(l);
        }
        return dialog;
    }

    /**
     * Year/month/day picker that initially offers only dates up to yearNow in that month. The year
     * wheel is not restricted this way, and yearNow is final because the month listener reads it
     * again.
     */
    public static Dialog timeSelectorCurrentDialog (final Context context, String title, long yearStart, long yearEnd, final long yearNow, final DataCallBack callBack){
        View mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        final Dialog dialog = new Dialog(context, R.style.Theme_AppCompat_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mRootView);
        final Button btnOk = (Button) mRootView.findViewById(R.id.btn_ok);
        final Button btnCancle = (Button) mRootView.findViewById(R.id.btn_cancle);
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        final WheelView wvYear = (WheelView) mRootView.findViewById(R.id.wv_year);
        final  WheelView wvMonth = (WheelView) mRootView.findViewById(R.id.wv_month);
        final WheelView wvDay = (WheelView) mRootView.findViewById(R.id.wv_day);
        wvYear.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvYear.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvYear.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvYear.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvMonth.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvMonth.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvMonth.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        wvDay.setTextSize(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));//with dp
        wvDay.setTextSizeFocus(Utils.px2dip(context,context.getResources().getDimension(R.dimen.size_14dp)));
        wvDay.setLineColor(context.getResources().getColor(R.color.col_06c15a));
        tvTitle.setText(title);
        final Calendar start = Calendar.getInstance();
        start.setTimeInMillis(yearStart);//日历，起始时间
        final Calendar end = Calendar.getInstance();
        end.setTimeInMillis(yearEnd);
        final Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(yearNow);
        List<String> years = new ArrayList<>();
        for (int i = start.get(Calendar.YEAR); i < end.get(Calendar.YEAR)+1; i++) {
            years.add(i+"年");
        }
        wvYear.setItems(years,years.indexOf(calendarCurrent.get(Calendar.YEAR)+"年"));
        List<String> months = new ArrayList<>();
        // The month list stops at the month of yearNow. With yearNow in May the items are "1月" to
        // "5月".
        for (int i = 0; i < calendarCurrent.get(Calendar.MONTH) + 1; i++) {

            months.add((i+1)+"月");
        }
        wvMonth.setItems(months,months.indexOf(calendarCurrent.get(Calendar.MONTH)+1+"月"));
        List<String> days = new ArrayList<>();
        // The day list ends at the day of yearNow, not at the month's length. With yearNow on the
        // 17th the items are "1日" to "17日".
        int actualMaximum =  calendarCurrent.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < actualMaximum; i++) {
            days.add((i+1)+"日");
        }
        wvDay.setItems(days,days.indexOf(calendarCurrent.get(Calendar.DAY_OF_MONTH)+"日"));
        wvYear.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){
                    int y = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.YEAR, y);
                }
            }

        });
        wvMonth.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll){

                    calendarCurrent.set(Calendar.MONTH, Integer.parseInt(item.substring(0, item.length()-1))-1);
                    // Only the month number is compared with yearNow's month; the selected year
                    // plays no part in the comparison.
                    int monthNow = Integer.parseInt(item.substring(0, item.length() - 1)) - 1;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(yearNow);
                    int monthNow2  = calendar.get(Calendar.MONTH);

                    // in the starting month only days up to the starting day are offered
                    int actualMaximum = 0;
                    if ( monthNow == monthNow2){
                        actualMaximum = calendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        actualMaximum = calendarCurrent.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    List<String> nday = new ArrayList<>();
                    for (int i = 0; i < actualMaximum; i++) {
                        nday.add((i+1)+"日");
                    }
                    // In yearNow's month, the day selection is set to yearNow's day.
                    if (monthNow == monthNow2){
                        wvDay.setItems(nday,nday.indexOf(calendar.get(Calendar.DAY_OF_MONTH)+"日"));
                        // calendarCurrent is then replaced as a whole, year and day included, with
                        // the device's current time rather than with yearNow.
                        Date date = new Date();
                        calendarCurrent.setTime(date);
                    } else {
                        // For other months, the day already in calendarCurrent is looked up in the
                        // new list.
                        wvDay.setItems(nday,nday.indexOf(calendarCurrent.get(Calendar.DAY_OF_MONTH)+"日"));
                    }

                    nday.clear();
                }
            }
        });
        wvDay.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                if (isUserScroll) {
                    int d = Integer.parseInt(item.substring(0, item.length() - 1));
                    calendarCurrent.set(Calendar.DAY_OF_MONTH, d);
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onFailure(0, "");
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callBack!=null)
                    callBack.onSuccess(calendarCurrent);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams l = dialogWindow.getAttributes();
        // Integer arithmetic gives 80% of the screen width, for example 720 * 800 / 1000 = 576 px.
        l.width = Utils.getScreenWidth(context) * 800 / 1000;
        dialogWindow.setAttributes(l);
        return dialog;
    }

}
