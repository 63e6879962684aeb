/*
 * Shows two order tabs in a ViewPager, "in progress" and "all". Intent type 1 fills them with
 * ShopOrdersFragment pages 2 and 1; any other type uses MimiOrderFragment pages 1 and 0. The first
 * tab's title can carry an order count, which comes from the orderNum extra, from an OrderEvent
 * when no extra was given, or from today's shop data, fetched when a RefreshEvent names
 * MimiLocalShopFragment. The activity listens on the EventBus from onCreate until onDestroy, and
 * refreshEvent can also reload one page.
 */
package com.elmerio.xichelapp.activityMvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.SearchShopOrdersActivity;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DataRecord;
import com.elmerio.xichelapp.eventbus.OrderEvent;
import com.elmerio.xichelapp.eventbus.RefreshEvent;
import com.elmerio.xichelapp.fragment3.MimiLocalShopFragment;
import com.elmerio.xichelapp.fragment3.MimiOrderFragment;
import com.elmerio.xichelapp.fragment3.ShopOrdersFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_order)
public class MimiOrderActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {
    /**
     * The page fragments in tab order; they are rebuilt on each initView.
     */
    private final List<Fragment> list = new ArrayList<>();
    @ViewInject(R.id.tl_tab_bar)
    XTabLayout tl_tab_bar;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    private FragmentPagerAdapter pagerAdapter;
    private int refresh_type;
    private int type;
    /**
     * titles[0] is rewritten in place, and the pager adapter is notified after each change.
     */
    String[] titles = new String[]{"进行中", "全部"};
    /**
     * The bare first title, kept so that a new count replaces the old one instead of stacking,
     * e.g. "进行中" becomes "进行中(3)" and later "进行中(5)".
     */
    private String titlePrefix;
    /**
     * Stays -1 unless orderNum is passed. Any value of 0 or more fixes the title, and finishEvent
     * then ignores event counts.
     */
    private int num = -1;
    private boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            refresh_type = intent.getIntExtra("refresh_type", -1);
            type = intent.getIntExtra("type", -1);
            num = intent.getIntExtra("orderNum", -1);
            titlePrefix = titles[0];
            // e.g. orderNum 5 gives "进行中(5)"; orderNum 0 still gives "进行中(0)".
            if (num >= 0) {
                titles[0] = titlePrefix + "(" + num + ")";
            }
        }
        initView();
    }


    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        list.clear();
            // Page order sets the tab order, so the first tab is page type 2 or 1 and the second
            // is type 1 or 0.
            if(type==1){
                list.add(ShopOrdersFragment.newInstance(2));
                list.add(ShopOrdersFragment.newInstance(1));
            }else {
                list.add(MimiOrderFragment.newInstance(1));
                list.add(MimiOrderFragment.newInstance(0));
            }

        pagerAdapter = new FragmentPagerAdapter(fragmentManager, list, titles);
        tl_tab_bar.setOnTabSelectedListener(this);
        tl_tab_bar.setxTabDisplayNum(2);
        viewpager.setAdapter(pagerAdapter);
        // Binds the tabs to the pager so the tab count and labels follow the adapter.
        tl_tab_bar.setupWithViewPager(viewpager);
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * The search button opens the order search that matches `type`; the back button closes the
     * activity.
     */
    @Event({R.id.v_order_search, R.id.tat_back})
    private void toSearch(View view) {
        switch (view.getId()) {
            case R.id.v_order_search:
                if(type==1){
                    openActivity(SearchShopOrdersActivity.class, null);

                }else {
                    openActivity(MimiOrderSearchActivity.class, null);

                }
                break;
            case R.id.tat_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Keeps the pager in step with a tapped tab.
        viewpager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }


    /**
     * Requests day-level shop data with both start and end set to today's date in yyyyMMdd form,
     * and writes the first record's opening order count into the first title.
     */
    private void getShopData() {
        long currentTimeMillis = System.currentTimeMillis();
        DPUtils.getShopData(this, "day", DateUtil.interceptDateStr(currentTimeMillis, "yyyyMMdd"),
                DateUtil.interceptDateStr(currentTimeMillis, "yyyyMMdd"), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Answers that arrive after the activity is gone are dropped.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        // Any exception here, such as an empty result list or a wrong data type,
                        // is swallowed and the title stays as it was.
                        try {
                            List<DataRecord> records = (List<DataRecord>) data;
                            DataRecord record = records.get(0);
                            // A missing record or count leaves the title unchanged.
                            if (record == null || record.getHome_business_data().getOpening_order_cnt() == null) {


                                return;
                            }
                            Integer opening_order_cnt = record.getHome_business_data().getOpening_order_cnt();
                            int aInt = opening_order_cnt == null ? 0 : opening_order_cnt;
                            titles[0] = titlePrefix + "(" + aInt + ")";
                            pagerAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {

                    }
                });

    }

    /**
     * 接收订单数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(OrderEvent orderEvent) {
        // Only positive counts are shown; e.g. a count of 0 keeps the current title.
        if (orderEvent == null || orderEvent.getNum() <= 0) {
            return;
        }
        // A count passed in the intent takes precedence over event counts.
        if (num >= 0) {
            return;
        }
        titles[0] = titlePrefix + "(" + orderEvent.getNum() + ")";
        pagerAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent orderEvent) {


        String className = orderEvent.getClassName();

        // Only a refresh raised for MimiLocalShopFragment re-fetches the count.
        if (MimiLocalShopFragment.class.getName().equals(className)) {
            getShopData();
        }
        // Without a parameter, no page is reloaded.
        if (orderEvent.getEventParam() == null) {

            return;
        }
        // 刷新第一个类型与事件参数不同的页面
        for (Fragment fragment : list) {
            // e.g. with pages of type 1 then 0, the parameter "1" skips the first page and reloads
            // the second.
            MimiOrderFragment shopOrdersFragment = (MimiOrderFragment) fragment;
            if (!orderEvent.equalsParam("" + shopOrdersFragment.getType())) {
                shopOrdersFragment.requestShopOrders();
                break;
            }
        }
    }


}
