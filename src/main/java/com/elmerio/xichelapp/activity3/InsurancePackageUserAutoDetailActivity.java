/*
 * Shows a purchased insurance gift package in two tabs: usage records and redemption notes. The
 * package read from the intent goes only to the records fragment; the notes fragment takes no
 * arguments. A tab selection listener moves the pager, and setupWithViewPager binds the tab layout
 * to the pager's adapter, so the order of titles and fragments must match.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.fragment3.insurancepackage.InsurancePackageUserAutoDesFragment;
import com.elmerio.xichelapp.fragment3.insurancepackage.InsurancePackageUserAutoLogsFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *  车险礼包概览
 */
@ContentView(R.layout.activity_insurance_package_user_auto_detail)
public class InsurancePackageUserAutoDetailActivity extends BaseActivity {
    @ViewInject(R.id.vp_package_content)
    private ViewPager vp_package_content;
    @ViewInject(R.id.tab_layout)
    private XTabLayout tab_layout;
    private InsuranceGiftPackage insurancePackage;
    /**
     * Index 0 is the usage records title and index 1 the redemption notes title; this order must
     * match the order of the fragments added below.
     */
    private String[] mTitleArray = new String[]{"使用记录", "核销说明"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        insurancePackage = (InsuranceGiftPackage) getIntent().getSerializableExtra("insurancePackage");
        initView();
        controlView();
    }

    private void initView() {
        initTitle("车险礼包");
    }

    private void controlView() {
        // Two tabs are displayed at once, matching the two titles and fragments.
        tab_layout.setxTabDisplayNum(2);
        tab_layout.addTab(tab_layout.newTab().setText(mTitleArray[0]));
        tab_layout.addTab(tab_layout.newTab().setText(mTitleArray[1]));
        tab_layout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Moves the pager to the selected tab's position, which works because tab indices
                // and fragment indices line up.
                vp_package_content.setCurrentItem(tab_layout.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragmentLog = InsurancePackageUserAutoLogsFragment.newInstance(insurancePackage);
        Fragment fragmentDes = InsurancePackageUserAutoDesFragment.newInstance();
        fragments.add(fragmentLog);
        fragments.add(fragmentDes);
        // The adapter gets the same title array, so the tab labels and the pages stay paired by
        // index.
        MarketingFragmentAdapter mAdapter = new MarketingFragmentAdapter(getSupportFragmentManager(), fragments, mTitleArray);
        vp_package_content.setAdapter(mAdapter);
        tab_layout.setupWithViewPager(vp_package_content);

    }
}
