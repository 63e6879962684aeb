/*
 * Shows a vehicle's coupon history as four swipeable tabs. onCreate reads the UserAuto sent in the
 * intent, then initView links the TabLayout to the ViewPager and fills it with one
 * AutoCouponHistoryFragment per tab. Each fragment is built from the same vehicle id and its own
 * status code. The fragments are added in the same order as mTitleArray, which the adapter
 * receives alongside them.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.fragment3.AutoCouponHistoryFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠券的历史记录 - 包含已使用、已过期、已作废、核销中
 */
@ContentView(R.layout.activity_auto_coupon_history)
public class AutoCouponHistoryActivity extends BaseActivity {

    /**
     * Intent extra key for the UserAuto. The caller must put a Serializable UserAuto under it,
     * because initView calls get_id() on it directly and a missing extra ends in a
     * NullPointerException.
     */
    public static final String PARAM_USER_AUTO = "user_auto";

    private UserAuto mUserAuto;

    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.vp_coupon_pager)
    ViewPager vp_coupon_pager;

    /**
     * Tab titles. The array length also sets the offscreen limit, so ViewPager keeps all four
     * pages once they have been created.
     */
    private String[] mTitleArray = new String[]{"已使用", "已过期", "已作废", "核销中"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("历史记录");
        mUserAuto = (UserAuto) getIntent().getSerializableExtra(PARAM_USER_AUTO);
        initView();
    }

    private void initView() {
        vp_coupon_pager.setOffscreenPageLimit(mTitleArray.length);
        // With autoRefresh true, the TabLayout follows later adapter changes, so its tabs are
        // filled when setAdapter runs below.
        tab_layout.setupWithViewPager(vp_coupon_pager, true);

        List<Fragment> fragmentList = new ArrayList<>();
        // Every fragment gets the same vehicle id; only the status code differs, and the trailing
        // label names the tab it belongs to.
        AutoCouponHistoryFragment fragment1 = AutoCouponHistoryFragment.newInstance(mUserAuto.get_id(), 10); // 已使用
        AutoCouponHistoryFragment fragment2 = AutoCouponHistoryFragment.newInstance(mUserAuto.get_id(), 100); // 已过期
        AutoCouponHistoryFragment fragment3 = AutoCouponHistoryFragment.newInstance(mUserAuto.get_id(), 0); // 已作废
        AutoCouponHistoryFragment fragment4 = AutoCouponHistoryFragment.newInstance(mUserAuto.get_id(), 3); // 核销中

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        fragmentList.add(fragment4);
        MarketingFragmentAdapter fragmentAdapter = new MarketingFragmentAdapter(getSupportFragmentManager(), fragmentList, mTitleArray);
        vp_coupon_pager.setAdapter(fragmentAdapter);
    }

    @Event(R.id.ic_backward)
    private void onEvent(View view){
        finish();
    }

}
