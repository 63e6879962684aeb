/*
 * Hosts three StockRecordFragment pages (all, outbound and inbound records) in a ViewPager with an
 * XTabLayout strip, and opens on the page given by the stockType extra. Selecting a tab moves the
 * pager, and setupWithViewPager links the strip to the pager. The operator area opens
 * AccountRecordActivity for a result.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.fragment3.StockRecordFragment;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description :出入库
 */
@ContentView(R.layout.activity_stock_record_new)
public class StockRecordNewActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.tl_tab_bar)
    XTabLayout mTabLayout;
    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Fragments in page order; position i pairs with titles[i].
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * This order must match the newInstance arguments 0, 1 and 2 used in initView.
     */
    private String[] titles = {"全部", "出库记录", "入库记录"};
    private Intent intent;

    /**
     * Used directly as the starting page index; a missing extra gives 0, the "全部" page.
     */
    private int stockType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        intent = getIntent();
        if (intent != null) {
            stockType = intent.getIntExtra("stockType", 0);
        }
        initTitle("出入库记录");
        FragmentManager fm = this.getSupportFragmentManager();
        // Removes fragments from an earlier build before new ones are created, so repeated
        // initView calls leave no stale fragments. On the first call the list is empty and this is
        // skipped.
        if (list != null && list.size() > 0) {
            FragmentTransaction mBeginTransaction = fm.beginTransaction();
            for (Fragment f : list) {
                mBeginTransaction.remove(f);
            }
            mBeginTransaction.commit();
            // Applies the removals at once, before the new adapter attaches fresh fragments.
            fm.executePendingTransactions();
        }
        list.clear();
        // The argument is the page index.
        list.add(StockRecordFragment.newInstance(0));
        list.add(StockRecordFragment.newInstance(1));
        list.add(StockRecordFragment.newInstance(2));
        pagerAdapter = new FragmentPagerAdapter(this.getSupportFragmentManager(), list, titles);
        mTabLayout.setOnTabSelectedListener(this);
        mTabLayout.setxTabDisplayNum(3);
        vp_pager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(vp_pager);
        pagerAdapter.notifyDataSetChanged();
        // Runs after the adapter is set, so the pager has pages to move to.
        vp_pager.setCurrentItem(stockType);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Keeps the pager on the tapped tab's position.
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Event(R.id.ll_operator)
    private void add(View view) {
        // Starts the record screen with request code 1 and no extras.
        openActivityForResult(AccountRecordActivity.class, null, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
