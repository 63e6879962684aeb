/*
 * Hosts the category-management screen as two swipeable pages, one AccountingEditFragment for each
 * category kind, with a tab bar kept in step with the pager. onCreate reads the manageType extra
 * and then builds the pages, the adapter and the tab wiring in initView.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.entity.TallyCategory;
import com.elmerio.xichelapp.fragment3.AccountingEditFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_accounting)
public class AccountingEditManageActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {
    @ViewInject(R.id.tl_tab_bar)
    XTabLayout mTabLayout;
    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;
    /**
     * Page fragments in tab order: index 0 is built with 1 and index 1 with 2, and each is paired
     * with titles by position.
     */
    private List<Fragment> list = new ArrayList<>();
    private String[] titles = {"收入分类", "支出分类"};
    private FragmentPagerAdapter pagerAdapter;
    private List<TallyCategory> categoryList;  //分类
    private Intent intent;
    private int manageType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Expects the launching intent to carry a manageType extra holding an int.
        manageType = (int) intent.getExtras().get("manageType");
        initView();
    }

    private void initView() {
        initTitle("分类管理");

        FragmentManager fragmentManager = getSupportFragmentManager();

        list.clear();
        list.add(AccountingEditFragment.newInstance(1));
        list.add(AccountingEditFragment.newInstance(2));

        pagerAdapter = new FragmentPagerAdapter(fragmentManager, list, titles);
        mTabLayout.setOnTabSelectedListener(this);
        mTabLayout.setxTabDisplayNum(2);   //一屏显示2个item
        vp_pager.setAdapter(pagerAdapter);
        // setupWithViewPager links the tabs to the pages, so the adapter has to be set on the
        // pager before this call.
        mTabLayout.setupWithViewPager(vp_pager);

        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Selecting a tab moves the pager to the page at the same index.
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

}
