/*
 * Shows three award-rule fragments in a ViewPager with a row of three tab buttons. The tab index
 * and the page index are the same number, so a click moves the pager to that index. When the pager
 * settles with zero offset, the page at that index is told to load through
 * OnFragmentInteractionListener and the buttons are recolored.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.fragment.employee.BusinessAwardFragment;
import com.elmerio.xichelapp.fragment.employee.CategoryAwardFragment;
import com.elmerio.xichelapp.fragment.employee.RechargeAwardFragment;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * 员工奖励规则: three pages, 0 business awards, 1 category awards, 2 recharge awards. A page loads
 * its list when the pager settles on it.
 */
@ContentView(R.layout.activity_employee_award_rule)
public class EmployeeAwardRuleFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewpager;
    private Button[] tabs;
    private MyFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("奖励规则");
        // The array order fixes each button's page: indexes 0, 1 and 2 must match the order in
        // which the fragments are added below.
        tabs = new Button[]{(Button) findViewById(R.id.btn_award_business),
                (Button) findViewById(R.id.btn_award_category), (Button) findViewById(R.id.btn_award_recharge)};
        for (Button tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), null);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // Every fragment added here must implement OnFragmentInteractionListener, because
        // onPageScrolled casts each page to it.
        adapter.addTab(new BusinessAwardFragment());
        adapter.addTab(new CategoryAwardFragment());
        adapter.addTab(new RechargeAwardFragment());
        selectTab(0);
    }

    private void selectTab(int position) {
        // Only the button at position is selected and shown in col_06c15a; every other button gets
        // col_32.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.col_06c15a : R.color.col_32));
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        for (int i = 0; i < tabs.length; i++) {
            // Matches the clicked view by identity against the stored buttons; a view that is not
            // in the array moves nothing.
            if (tabs[i] == view) {
                viewpager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Frames in the middle of a scroll are skipped. For example, an offset of 0.4 between
        // pages 0 and 1 does nothing; only a resting position triggers the load and the recolor.
        if (positionOffset == 0f && positionOffsetPixels == 0) {
            ((OnFragmentInteractionListener) adapter.getItem(position)).onFragmentInteraction(position);
            selectTab(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
