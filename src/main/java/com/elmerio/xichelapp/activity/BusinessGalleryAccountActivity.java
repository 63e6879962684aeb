/*
 * Shows account statistics for one gallery over a chosen date range in a list. Tapping a range tab
 * (7, 30 or 90 days, or a custom range picked in CalendarRangeSelectorActivity) sets
 * startTime/endTime, marks that tab's indicator and calls getData. getData shows the loading state
 * and asks DPUtil for the gallery's accounts with the range in seconds. Its callback stores the
 * results in fields and posts SUCCESS or FAIL to a Handler. The Handler then switches between the
 * list, empty and failure views. initView selects the 7-day range, so the first load starts
 * without user input.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BusinessGalleryAccountAdapter;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.BusinessGalleryAccount;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class BusinessGalleryAccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_rang_index;
    private ListView lv_account;
    private LinearLayout layout_empty;
    private RelativeLayout layout_loading, layout_rang_7, layout_rang_30, layout_rang_90, layout_rang_self, layout_fail;
    private ProgressBar progressBar;
    private View view_rang_7, view_rang_30, view_rang_90, view_rang_self;
    private BusinessGalleryAccountAdapter adapter;
    /**
     * Range bounds in epoch milliseconds, shared by onClick, onActivityResult and getData; getData
     * converts them to seconds.
     */
    private long startTime, endTime;
    /**
     * Read from the "gallery" intent extra; if absent it stays null and getData sends an empty id
     * instead.
     */
    private BusinessGallery gallery;
    /**
     * Latest results, written in the DPUtil callback and read later in controlSuccess through the
     * handler.
     */
    private BusinessGalleryAccount account;
    private ArrayList<BusinessGalleryAccount> accounts;

    /**
     * Request code for the custom range picker; onActivityResult matches it before reading the
     * chosen range.
     */
    private final int CALENDARREQUESTCODE = 1;
    /**
     * Message codes posted to the handler; they only need to differ from each other.
     */
    private final int SUCCESS = 2;
    private final int FAIL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_gallery_account);
        gallery = (BusinessGallery) getIntent().getSerializableExtra("gallery");
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("数据分析");
        lv_account = (ListView) findViewById(R.id.lv_account);
        layout_rang_7 = (RelativeLayout) findViewById(R.id.layout_rang_7);
        view_rang_7 = findViewById(R.id.view_rang_7);
        layout_rang_30 = (RelativeLayout) findViewById(R.id.layout_rang_30);
        view_rang_30 = findViewById(R.id.view_rang_30);
        layout_rang_90 = (RelativeLayout) findViewById(R.id.layout_rang_90);
        view_rang_90 = findViewById(R.id.view_rang_90);
        layout_rang_self = (RelativeLayout) findViewById(R.id.layout_rang_self);
        view_rang_self = findViewById(R.id.view_rang_self);
        tv_rang_index = (TextView) findViewById(R.id.tv_rang_index);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        layout_rang_7.setOnClickListener(this);
        layout_rang_30.setOnClickListener(this);
        layout_rang_90.setOnClickListener(this);
        layout_rang_self.setOnClickListener(this);
        layout_fail.setOnClickListener(this);
        // Calling onClick directly selects the 7-day tab and triggers the first load in the same
        // way a tap would.
        onClick(layout_rang_7);
    }

    @Override
    public void onClick(View v) {
        // Each preset starts from now and subtracts whole days, so the start keeps the current
        // time of day: at noon, the 7-day start is noon seven days earlier, not midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        switch (v.getId()) {
            case R.id.layout_rang_7:
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                startTime = calendar.getTimeInMillis();
                // endTime reads the clock again, so it can be a few milliseconds later than the
                // calendar's "now".
                endTime = System.currentTimeMillis();
                view_rang_7.setVisibility(View.VISIBLE);
                view_rang_30.setVisibility(View.GONE);
                view_rang_90.setVisibility(View.GONE);
                view_rang_self.setVisibility(View.GONE);
                getData();
                break;
            case R.id.layout_rang_30:
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                startTime = calendar.getTimeInMillis();
                endTime = System.currentTimeMillis();
                view_rang_7.setVisibility(View.GONE);
                view_rang_30.setVisibility(View.VISIBLE);
                view_rang_90.setVisibility(View.GONE);
                view_rang_self.setVisibility(View.GONE);
                getData();
                break;
            case R.id.layout_rang_90:
                calendar.add(Calendar.DAY_OF_MONTH, -90);
                startTime = calendar.getTimeInMillis();
                endTime = System.currentTimeMillis();
                view_rang_7.setVisibility(View.GONE);
                view_rang_30.setVisibility(View.GONE);
                view_rang_90.setVisibility(View.VISIBLE);
                view_rang_self.setVisibility(View.GONE);
                getData();
                break;
            // No fetch happens here; the current range is passed to the picker, and loading waits
            // for onActivityResult.
            case R.id.layout_rang_self:
                view_rang_7.setVisibility(View.GONE);
                view_rang_30.setVisibility(View.GONE);
                view_rang_90.setVisibility(View.GONE);
                view_rang_self.setVisibility(View.VISIBLE);
                Intent rangeIntent = new Intent(this, CalendarRangeSelectorActivity.class);
                rangeIntent.putExtra("startTime", startTime);
                rangeIntent.putExtra("endTime", endTime);
                startActivityForResult(rangeIntent, CALENDARREQUESTCODE);
                break;
            // Retry reuses whatever range is already stored.
            case R.id.layout_fail:
                getData();
                break;
        }
    }

    private void getData() {
        // The range label is updated before the request, so it shows the requested range even if
        // loading fails.
        tv_rang_index.setText("数据统计时间：" + DateUtil.interceptDateStr(startTime, "yyyy/MM/dd") + "~" + DateUtil.interceptDateStr(endTime, "yyyy/MM/dd"));
        lv_account.setVisibility(View.GONE);
        layout_empty.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
        // Millisecond bounds are divided by 1000, truncating to whole seconds before they are
        // passed on.
        DPUtil.getBusinessGalleryAccounts(this, gallery == null ? "" : gallery.get_id(), startTime / 1000L, endTime / 1000L, 1, new OnMultiObjectCallBack() {
            @Override
            public void onSuccess(Object... values) {
                try {
                    // values[0] is expected to be the single account and values[1] the list; a
                    // wrong type or a missing value throws and is reported as FAIL.
                    account = (BusinessGalleryAccount) values[0];
                    accounts = (ArrayList<BusinessGalleryAccount>) values[1];
                    // UI work is not done here; the message hands it to the handler.
                    handler.sendEmptyMessage(SUCCESS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(FAIL);
                }
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(FAIL);
            }
        });
    }

    /**
     * Created with no Looper argument during field initialisation, so it is bound to the thread
     * that constructs the activity, and its messages run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    controlSuccess();
                    break;
                case FAIL:
                    controlFail();
                    break;
            }
        }
    };

    /**
     * The loading container stays visible with only its spinner hidden while the fail view is
     * shown; tapping the fail view goes through onClick and reloads.
     */
    private void controlFail() {
        lv_account.setVisibility(View.GONE);
        layout_empty.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        layout_fail.setVisibility(View.VISIBLE);
    }

    private void controlSuccess() {
        // A missing account, a missing list and an empty list all show the empty view.
        if (account == null || accounts == null || accounts.isEmpty()) {
            lv_account.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.GONE);
        } else {
            lv_account.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            layout_loading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.GONE);
            // The adapter is created and attached once; later loads pass the new data to refresh
            // instead of replacing it.
            if (adapter == null) {
                adapter = new BusinessGalleryAccountAdapter(this, account, accounts);
                lv_account.setAdapter(adapter);
            } else {
                adapter.refresh(account, accounts);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; if the picker returns no data, the exception is swallowed and
        // no reload happens, though the custom tab indicator was already shown in onClick.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                long sTimeMillis = data.getExtras().getLong("startTime");
                long eTimeMillis = data.getExtras().getLong("endTime");
                Calendar selectedStartCalendar = Calendar.getInstance();
                selectedStartCalendar.setTimeInMillis(sTimeMillis);
                Calendar selectedEndCalendar = Calendar.getInstance();
                selectedEndCalendar.setTimeInMillis(eTimeMillis);
                // Adding a day and then subtracting 1 ms makes the range end at the last
                // millisecond of the chosen end day when the picker returns that day's midnight,
                // e.g. midnight of the 5th becomes 23:59:59.999 on the 5th.
                selectedEndCalendar.add(Calendar.DAY_OF_MONTH, 1);
                startTime = selectedStartCalendar.getTimeInMillis();
                endTime = selectedEndCalendar.getTimeInMillis() - 1;
                getData();
            } catch (Exception e) {

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a View so it can act as a click handler; it behaves exactly like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish is called first, then the slide-out transition is applied, then the default back
        // handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
