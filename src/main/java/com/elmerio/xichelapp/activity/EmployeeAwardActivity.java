package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * 员工奖励 (the day's awards of an employee), opened from EmployeeDetailsActivity with no extras:
 * the caller passes no employee, so the screen shows its empty state.
 */
@ContentView(R.layout.activity_employee_award)
public class EmployeeAwardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("员工奖励");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
