/*
 * Shows a gallery's sales clues in two ViewPager pages, each a BusinessGalleryClueFragment built
 * with index 0 or 1. Tapping either header layout switches pages, and once a scroll settles the
 * underline bar under the matching header is shown. Choosing a time range in the radio group works
 * out a from/to window in milliseconds and hands one IndexSaleClue to both fragments. The gallery
 * from the launching intent is kept in a static field.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionObjectListener;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.IndexSaleClue;
import com.elmerio.xichelapp.fragment.BusinessGalleryClueFragment;
import com.elmerio.xichelapp.utils.AnimUtil;

import java.util.Calendar;

/**
 * 销售线索
 * */
public class BusinessSalesCluesActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    private TextView tv_title;
    private ViewPager viewpager;
    private RelativeLayout layout_cure_undo, layout_cure_done;
    private TextView tv_cure_undo, tv_cure_done;
    private View view_cure_undo, view_cure_done;
    private FragmentManager fm;
    private MyFragmentAdapter adapter;
    /**
     * Static, so each onCreate overwrites it with the latest intent's gallery and it outlives this
     * instance.
     */
    public static BusinessGallery gallery;

    // 时间范围
    private RadioGroup rg_cule_time_range;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_sales_clues);
        gallery = (BusinessGallery) getIntent().getSerializableExtra("gallery");
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("销售线索");

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        layout_cure_undo = (RelativeLayout) findViewById(R.id.layout_cure_undo);
        tv_cure_undo = (TextView) findViewById(R.id.tv_cure_undo);
        view_cure_undo = findViewById(R.id.view_cure_undo);
        layout_cure_done = (RelativeLayout) findViewById(R.id.layout_cure_done);
        tv_cure_done = (TextView) findViewById(R.id.tv_cure_done);
        view_cure_done = findViewById(R.id.view_cure_done);

        rg_cule_time_range = (RadioGroup) findViewById(R.id.rg_cule_time_range);

        layout_cure_undo.setOnClickListener(this);
        layout_cure_done.setOnClickListener(this);
        // The default range is checked before the listener is attached, so the initial selection
        // does not call controlFragmentData; fragments only hear about a range once the user
        // changes it.
        rg_cule_time_range.check(R.id.rb_cule_time_all);
        rg_cule_time_range.setOnCheckedChangeListener(this);

        fm = getSupportFragmentManager();
        adapter = new MyFragmentAdapter(fm, null);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive, so adapter.getItem(0) and
        // getItem(1) can both be sent data whichever page is showing.
        viewpager.setOffscreenPageLimit(2);
        // Adding order fixes page indexes: page 0 belongs to the undo header and page 1 to the
        // done header, matching onClick and onPageScrolled.
        adapter.addTab(new BusinessGalleryClueFragment(0));
        adapter.addTab(new BusinessGalleryClueFragment(1));
    }

    /**
     * Builds the window from the checked range button, ending at the current time. For example,
     * with rb_cule_time_30 at noon today, from is noon 30 calendar days back. The all-time button
     * matches no case, so from stays 0 and the window starts at the epoch.
     */
    private void controlFragmentData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        long to = System.currentTimeMillis();
        long from = 0;
        switch (rg_cule_time_range.getCheckedRadioButtonId()) {
            case R.id.rb_cule_time_30:
                calendar.add(Calendar.DAY_OF_MONTH, -30);
                from = calendar.getTimeInMillis();
                break;
            case R.id.rb_cule_time_90:
                calendar.add(Calendar.DAY_OF_MONTH, -90);
                from = calendar.getTimeInMillis();
                break;
            case R.id.rb_cule_time_7:
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                from = calendar.getTimeInMillis();
                break;
        }
        IndexSaleClue indexSaleClue = new IndexSaleClue(from, to);
        ((OnFragmentInteractionObjectListener)adapter.getItem(0)).onFragmentInteraction(indexSaleClue);
        ((OnFragmentInteractionObjectListener)adapter.getItem(1)).onFragmentInteraction(indexSaleClue);
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // 页面停稳后切换指示条
        if (positionOffset == 0.0F && positionOffsetPixels == 0) {
            try {
                // Page 0 shows the undo bar; any other settled index shows the done bar.
                if (i == 0) {
                    view_cure_undo.setVisibility(View.VISIBLE);
                    view_cure_done.setVisibility(View.GONE);
                } else {
                    view_cure_undo.setVisibility(View.GONE);
                    view_cure_done.setVisibility(View.VISIBLE);
                }
            } catch (Exception ee) {
            }
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_cure_undo:
                viewpager.setCurrentItem(0);
                break;
            case R.id.layout_cure_done:
                viewpager.setCurrentItem(1);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void back(View View) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the exit animation is applied and before the base back handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every range change, whichever button, recomputes the window and pushes it to both pages.
        controlFragmentData();
    }
}
