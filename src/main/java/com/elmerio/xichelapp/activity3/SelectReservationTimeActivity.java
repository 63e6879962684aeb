/*
 * Two linked lists: the days returned by DPUtil.getServiceTimes fill the first, and tapping a day
 * copies that day's own sections into the second. Selection is tracked both in mSelectedTime /
 * mSelectedSection and in each item's selected flag, which the adapters read when redrawn. confirm
 * returns a result only when both are set.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ReservationTimeAdapter;
import com.elmerio.xichelapp.adapter3.ReservationTimeSubAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 选择预约时间: lists the bookable days for the plate and category, then the time sections of the
 * chosen day. The result carries "return_date" (ServiceTime) and "return_time" (ServiceTimeSection).
 */
@ContentView(R.layout.activity_select_reservation_time)
public class SelectReservationTimeActivity extends BaseActivity {

    @ViewInject(R.id.lv_reservation_date)
    private ListView lv_reservation_date;
    @ViewInject(R.id.lv_reservation_section)
    private ListView lv_reservation_section;

    /**
     * Filled in place, so the adapters built over these same lists see every change after
     * notifyDataSetChanged.
     */
    private ArrayList<ServiceTime> mTimes = new ArrayList<>();
    private ArrayList<ServiceTimeSection> mSections = new ArrayList<>();
    private ReservationTimeAdapter mTimeAdapter;
    private ReservationTimeSubAdapter mSectionAdapter;
    private ServiceTime mSelectedTime;
    /**
     * Stays null until a bookable section of the chosen day is tapped, and is reset whenever a day
     * is chosen.
     */
    private ServiceTimeSection mSelectedSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择预约时间");
        mTimeAdapter = new ReservationTimeAdapter(this, mTimes, R.layout.item_reservation_date);
        mSectionAdapter = new ReservationTimeSubAdapter(this, mSections, R.layout.item_reservation_section);
        lv_reservation_date.setAdapter(mTimeAdapter);
        lv_reservation_section.setAdapter(mSectionAdapter);
        lv_reservation_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectTime(mTimes.get(position));
            }
        });
        lv_reservation_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSection(mSections.get(position));
            }
        });

        Categorie category = (Categorie) getIntent().getSerializableExtra("category");
        String province = getIntent().getStringExtra("auto_license_province");
        String number = getIntent().getStringExtra("auto_license_number");
        // A missing category is sent as an empty id; the plate province and number go as passed.
        DPUtil.getServiceTimes(this, province, number, category != null ? category.get_id() : "", new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<ServiceTime> times = (ArrayList<ServiceTime>) object;
                // The answer replaces the days. A null answer leaves the list empty and shows the
                // "暂无可预约时间" message.
                mTimes.clear();
                if (times != null) mTimes.addAll(times);
                mTimeAdapter.notifyDataSetChanged();
                if (mTimes.isEmpty()) ToastUtil.showShort(SelectReservationTimeActivity.this, "暂无可预约时间");
            }

            @Override
            public void onFailed(String error) {
                // On failure the list stays empty, so nothing can be confirmed.
                ToastUtil.showShort(SelectReservationTimeActivity.this, "获取预约时间失败");
            }
        });
    }

    /**
     * A full day (status 0) cannot be chosen. Choosing another day clears the chosen section.
     */
    private void selectTime(ServiceTime time) {
        if (time.getStatus() == 0) {
            ToastUtil.showShort(this, "该日预约已满");
            return;
        }
        // Items are compared by identity, so only the tapped day is flagged even if two days hold
        // equal values.
        for (ServiceTime t : mTimes) t.setSelected(t == time);
        mSelectedTime = time;
        // Tapping the same day again also clears the chosen section, since sections belong to one
        // day.
        mSelectedSection = null;
        mSections.clear();
        if (time.getSections() != null) {
            // The section objects are the day's own, so their flags are reset here. Otherwise a
            // section picked earlier on this day would still show as chosen.
            for (ServiceTimeSection s : time.getSections()) s.setSelected(false);
            mSections.addAll(time.getSections());
        }
        mTimeAdapter.notifyDataSetChanged();
        mSectionAdapter.notifyDataSetChanged();
    }

    private void selectSection(ServiceTimeSection section) {
        if (section.getStatus() == 0) {
            ToastUtil.showShort(this, "该时段预约已满");
            return;
        }
        // Same identity rule as for days: only the tapped section stays flagged.
        for (ServiceTimeSection s : mSections) s.setSelected(s == section);
        mSelectedSection = section;
        mSectionAdapter.notifyDataSetChanged();
    }

    @Event(R.id.tv_reservation_confirm)
    private void confirm(View view) {
        // Example: a day chosen but no section keeps the screen open with "请选择预约时间".
        if (mSelectedTime == null || mSelectedSection == null) {
            ToastUtil.showShort(this, "请选择预约时间");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("return_date", mSelectedTime);
        intent.putExtra("return_time", mSelectedSection);
        setResult(RESULT_OK, intent);
        finish();
    }
}
