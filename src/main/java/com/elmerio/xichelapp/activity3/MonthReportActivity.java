/*
 * Shows one month's shop report as a web page in an X5 web view, starting with the previous month.
 * onCreate and the year-month picker both format the chosen time twice: once for the title and
 * once as a compact year-month key. They pass the key to control, which builds the report URL from
 * the current shop's id and loads it. A fresh chrome client for each load drives the progress bar
 * and calls loadSuccess at 100, closing the loading() state that control opened.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 月报
 */
@ContentView(R.layout.activity_month_report)
public class MonthReportActivity extends BaseLoadActivity {
    private Context mContext;
    @ViewInject(R.id.webview)
    private X5WebView webview;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.report_icon)
    private ImageView report_icon;
    /**
     * Epoch millis of the month shown first; set only in onCreate, and passed to the picker as its
     * preselected value.
     */
    private long currentTime;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 默认加载上一月的数据
        currentTime = DateUtil.getLastMonthTime();
        // The same instant is formatted two ways: the title text, and the yyyyMM key that becomes
        // the URL's last segment (March 2024 gives 202403).
        String str = DateUtil.interceptDateStr(currentTime, "yy年M月");
        String strD = DateUtil.interceptDateStr(currentTime, "yyyyMM");
        tv_title.setText(str);
        control(strD);
    }

    @Event(value = R.id.titlebar_right_iv)
    private void month(View view){
        // The arrow points up while the picker is open; both dialog callbacks and back() turn it
        // down again.
        report_icon.setImageDrawable(getResources().getDrawable(R.drawable.ico_report_up));
        showCalendarDialog();
    }

    /**
     * 展示日历对话框
     */
    private void showCalendarDialog() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        //得到2015年1月的时间戳，作为最小的可选时间
        Calendar calendar2 = Calendar.getInstance();//获取当前日期
        // Example: in 2024 this adds -9 years, and the two lines below force January 1, while the
        // time of day stays at the current clock time.
        calendar2.add(Calendar.YEAR, -(year - 2015));//设置为2015年
        calendar2.set(Calendar.MONTH, Calendar.JANUARY);//设置为1月
        calendar2.set(Calendar.DATE, 1);//设置为1号,当前日期既为2015-1-1
        long min_time = calendar2.getTimeInMillis();

        // The selectable range runs from that 2015 bound to now, with currentTime preselected; the
        // success callback receives a Calendar for the picked month.
        Dialog dialog = DialogView.timeSelectorYearMonthDialog(mContext, "选择时间", min_time, System.currentTimeMillis(), currentTime, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Calendar calendar = (Calendar) data;
                String str_show = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yy年M月");
                String strD = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMM");
                tv_title.setText(str_show);
                report_icon.setImageDrawable(getResources().getDrawable(R.drawable.ico_report_down));
                control(strD);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                report_icon.setImageDrawable(getResources().getDrawable(R.drawable.ico_report_down));
            }
        });
        dialog.show();
        // Each VdsAgent call repeats the platform call just before it, reporting the same event to
        // the GrowingIO SDK.
        VdsAgent.showDialog(dialog);
    }

    private void control(String strD) {
        // loading() opens the base class's loading state; the progress callback ends it with
        // loadSuccess() once the page reaches 100.
        loading();
        // Example URL shape: WX_HOST/wx/shop_pages/month_report/<shop id>/202403.
        url = Constants.WX_HOST +"/wx/shop_pages/month_report/"+ Variable.getShop().get_id()+"/" +strD;
        // setWebChromeClient replaces the previous client, so only the latest load drives the
        // progress bar.
        WebViewClient client = new WebViewClient();
        webview.setWebChromeClient(client);
        VdsAgent.setWebChromeClient((WebView) webview, client);
        webview.loadUrl(url);
        VdsAgent.loadUrl((View) webview, url);
    }

    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            pb_progress.setProgress(newProgress);
            if (newProgress == 100) {
                // The bar hides half a second later, without holding up the main thread.
                pb_progress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSuccess();
                        pb_progress.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(pb_progress, View.GONE);
                    }
                }, 500);
            } else {
                // Any value below 100 shows the bar again, so a later reload makes it visible even
                // after an earlier load hid it.
                pb_progress.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(pb_progress, View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }
    }

    /**
     * 返回键直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page instead of stepping back through the web view's history; the
        // event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View view) {
        onBackPressed();
        report_icon.setImageDrawable(getResources().getDrawable(R.drawable.ico_report_down));
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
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

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Tear-down clears history and cache, destroys the web view and detaches it from its
        // parent; the null check covers a field that injection never set.
        if (webview != null) {
            webview.clearHistory();
            webview.clearCache(true);
            webview.destroy();
            webview.removeAllViews();
            ViewParent parent = webview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webview);
            }
        }
    }

}
