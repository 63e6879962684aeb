/*
 * Hosts two CreditPointFragment pages in a ViewPager with two tab buttons. A tap on a button only
 * moves the pager. Once the pager settles, it tells that fragment to load through
 * OnFragmentInteractionListener and recolors the buttons, so the buttons follow the pager rather
 * than the click.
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
import com.elmerio.xichelapp.fragment.CreditPointFragment;
import com.elmerio.xichelapp.utils.AnimUtil;

import org.xutils.view.annotation.ContentView;

/**
 * 积分商城: two CreditPointFragment pages, 0 the awards on sale (status 1) and 1 those taken off
 * (status 2). The page index is handed to the page as its category.
 */
@ContentView(R.layout.activity_credit_point)
public class CreditPointActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewpager;
    private Button btn_now, btn_old;
    private MyFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("积分商城");
        btn_now = (Button) findViewById(R.id.btn_now);
        btn_old = (Button) findViewById(R.id.btn_old);
        btn_now.setOnClickListener(this);
        btn_old.setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), null);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // Tabs must be added in this order, because each page's adapter position is also the
        // category it is told to load: 0, then 1.
        adapter.addTab(new CreditPointFragment(0));
        adapter.addTab(new CreditPointFragment(1));
        // Marks the first tab as selected right away; loading is left to onPageScrolled.
        selectTab(0);
    }

    /**
     * The selected button gets col_06c15a text and the other gets col_32. Position 0 means
     * btn_now, and any other value means btn_old.
     */
    private void selectTab(int position) {
        btn_now.setSelected(position == 0);
        btn_old.setSelected(position != 0);
        btn_now.setTextColor(getResources().getColor(position == 0 ? R.color.col_06c15a : R.color.col_32));
        btn_old.setTextColor(getResources().getColor(position == 0 ? R.color.col_32 : R.color.col_06c15a));
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Any view other than btn_now goes to page 1, since only the two buttons register this
        // listener.
        viewpager.setCurrentItem(view.getId() == R.id.btn_now ? 0 : 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only when the pager rests on a page: the page then loads its category.
        if (positionOffset == 0f && positionOffsetPixels == 0) {
            ((OnFragmentInteractionListener) adapter.getItem(position)).onFragmentInteraction(position);
            // The tab highlight is updated here rather than in onClick, so both swipes and taps
            // recolor the buttons.
            selectTab(position);
        }
    }

    /**
     * Left empty, because selection and loading happen in onPageScrolled once the offset reaches
     * zero.
     */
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
