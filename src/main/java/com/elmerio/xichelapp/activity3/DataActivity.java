/*
 * Hosts the shop data screens as tabs over a ViewPager: revenue, customer data and value-added
 * services, plus an insurance-business tab for repair shops only. Intent extras choose the
 * starting page, an initial revenue time, and whether the revenue page opens on expenditure. Tabs
 * and pager are linked both ways, and selecting the customer or value-service page asks that
 * fragment to refresh its data.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.GroupBuyPageAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.fragment3.DataNewInsuranceBusinessFragment;
import com.elmerio.xichelapp.fragment3.DataNewOfCustomerFragment;
import com.elmerio.xichelapp.fragment3.DataNewValueServiceFragment;
import com.elmerio.xichelapp.fragment3.DataRevenueAgainFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_data)
public class DataActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {
    @ViewInject(R.id.tl_tab_bar)
    XTabLayout mTabLayout;

    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;

    /**
     * Holds the fragments in tab order; the titles array is built from the same flag, so both have
     * the same length.
     */
    private final List<Fragment> list = new ArrayList<>();
    private String[] titles;
    private Intent intent;
    private int position;
    /**
     * Read from Variable.getShop() in onCreate; decides whether the fourth tab exists.
     */
    private boolean showInstrace = false;

    private long initRevenueTime;

    /**
     * Long extra; only a value above zero is forwarded to the revenue fragment.
     */
    public static final String PARAM_INIT_REVENUE_TIME = "init_revenue_time";

    public static final String PARAM_ACTION = "action_code";

    /**
     * Value of PARAM_ACTION that makes the revenue fragment start in expenditure mode.
     */
    public static final int ACTION_CHOICE_REVENUE_EXPENDITURE = 2;

    private int actionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRevenueTime = getIntent().getLongExtra(PARAM_INIT_REVENUE_TIME, 0);

        actionCode = getIntent().getIntExtra(PARAM_ACTION, 0);

        // Must be set before initView, which reads this flag and the titles.
        showInstrace = Variable.getShop()._isRepairShop();
        if (showInstrace) {
            titles = new String[]{"本店营收", "客户数据", "增值业务", "保司业务"};
        } else {
            titles = new String[]{"本店营收", "客户数据", "增值业务"};
        }
        initView();
    }

    private void initView() {
        list.clear();
        intent = getIntent();
        if (intent != null) {
            // Index of the page shown first; it defaults to 0.
            position = intent.getIntExtra("position", 0);
        }

        DataRevenueAgainFragment dataRevenueAgainFragment = new DataRevenueAgainFragment();
        if (initRevenueTime > 0) {
            dataRevenueAgainFragment.setRevenueTime(initRevenueTime);
        }
        DataNewOfCustomerFragment dataNewOfCustomerFragment = new DataNewOfCustomerFragment();
        DataNewValueServiceFragment dataNewValueServiceFragment = new DataNewValueServiceFragment();
        list.add(dataRevenueAgainFragment);
        list.add(dataNewOfCustomerFragment);
        list.add(dataNewValueServiceFragment);

        if (showInstrace) {
            DataNewInsuranceBusinessFragment dataNewInsuranceBusinessFragment = new DataNewInsuranceBusinessFragment();
            list.add(dataNewInsuranceBusinessFragment);
        }

        GroupBuyPageAdapter adapter = new GroupBuyPageAdapter(getSupportFragmentManager(), list, titles);

        if (actionCode == ACTION_CHOICE_REVENUE_EXPENDITURE) {
            dataRevenueAgainFragment.setChoiceExpenditure(true);
        }

        mTabLayout.setOnTabSelectedListener(this);

        // Shows three tabs at a time, whether there are three tabs or four.
        mTabLayout.setxTabDisplayNum(3);
        vp_pager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(vp_pager);
        adapter.notifyDataSetChanged();

        // The page-change listener is added after this call, so this first selection triggers no
        // refresh.
        vp_pager.setCurrentItem(position);
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes list in tab order; the revenue and insurance pages get no
                // refresh here.
                Fragment fragment = list.get(position);
                if (fragment != null) {
                    if (fragment instanceof DataNewOfCustomerFragment) {
                        ((DataNewOfCustomerFragment) fragment).refreshData();
                    } else if (fragment instanceof DataRevenueAgainFragment) {

                    } else if (fragment instanceof DataNewValueServiceFragment) {
                        ((DataNewValueServiceFragment) fragment).refreshData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Event(value = R.id.tv_back_left)
    private void backLeft(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Keeps the pager in step with the tab that was tapped.
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }
}
