/*
 * Shows a two-page pager for managing combos, with page 0 holding NowComboFragment and page 1
 * holding OldComboFragment. Two header buttons move the pager, and the pager's scroll callback is
 * what restyles those buttons and notifies the page that came to rest. That keeps the buttons in
 * step whether the page changed by tap or by swipe. The add button leads to ComboSetActivity, and
 * every forward or back navigation is paired with a slide animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.fragment.combo.NowComboFragment;
import com.elmerio.xichelapp.fragment.combo.OldComboFragment;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.umeng.analytics.MobclickAgent;

public class ComboManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private ViewPager viewpager;
    private TextView tv_title;
    private Button btn_now,btn_old,iv_add;
    private FragmentManager fm;
    private MyFragmentAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_manager);
        initView();
    }

    private void initView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("套餐管理");
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("添加");
        btn_now = (Button)findViewById(R.id.btn_now);
        btn_old = (Button)findViewById(R.id.btn_old);

        btn_now.setOnClickListener(this);
        btn_old.setOnClickListener(this);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        fm = getSupportFragmentManager();
        // Tabs are added after the adapter is attached to the pager.
        adapter = new MyFragmentAdapter(fm, null);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // The order of these two calls fixes the page indices that onClick and onPageScrolled use:
        // 0 for NowComboFragment and 1 for OldComboFragment.
        adapter.addTab(new NowComboFragment());
        adapter.addTab(new OldComboFragment());
        // The buttons are styled here for page 0, because onPageScrolled only restyles them once
        // the pager has settled on a page.
        btn_now.setSelected(true);
        btn_old.setSelected(false);

        btn_now.setTextColor(getResources().getColor(R.color.col_06c15a));
        btn_old.setTextColor(getResources().getColor(R.color.col_32));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_now:
                // Only the pager is moved here; the button styles change later, when
                // onPageScrolled reports the settled page.
                viewpager.setCurrentItem(0);
                break;

            case R.id.btn_old:
                viewpager.setCurrentItem(1);
                break;

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            // Both offsets are zero only when the pager rests exactly on a page, so frames in the
            // middle of a swipe are ignored.
            if (positionOffset== 0f && positionOffsetPixels == 0) {
                // Each page fragment must implement OnFragmentInteractionListener. If the cast or
                // any later step throws, the catch below drops the error and the buttons keep
                // their previous styles.
                OnFragmentInteractionListener page = (OnFragmentInteractionListener)adapter.getItem(position);
                page.onFragmentInteraction(position);
                // Any position other than 0 is treated as the second tab.
                if (position == 0) {
                    btn_now.setSelected(true);
                    btn_old.setSelected(false);
                    btn_now.setTextColor(getResources().getColor(R.color.col_06c15a));
                    btn_old.setTextColor(getResources().getColor(R.color.col_32));
                } else {
                    btn_now.setSelected(false);
                    btn_old.setSelected(true);
                    btn_now.setTextColor(getResources().getColor(R.color.col_32));
                    btn_old.setTextColor(getResources().getColor(R.color.col_06c15a));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The View parameter matches the signature of a layout click handler and is never read.
     */
    public void operator(View v) {
        Intent intent = new Intent(this, ComboSetActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);

    }

    public void back(View v)
    {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The slide animation is applied after super.onBackPressed() has started closing the
        // activity.
        super.onBackPressed();
        AnimUtil.rightOut(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // This call pairs with the analytics call in onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
