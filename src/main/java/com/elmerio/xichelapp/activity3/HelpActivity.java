/*
 * Builds a two-page help screen: a video fragment and a catalog fragment go into a ViewPager
 * through a pager adapter with matching tab titles, and the tab strip is then bound to that pager.
 * A page-change listener ties the catalog flag image to the selected page, so the flag is shown
 * only while the second page is selected. All setup runs once from onCreate.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.fragment3.UseHelpCatalogFragment;
import com.elmerio.xichelapp.fragment3.UseHelpVideo2Fragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseLoadActivity {

    @ViewInject(R.id.tab_layout)
    XTabLayout tab_layout;//导航栏
    @ViewInject(R.id.vp_container)
    ViewPager vp_container;//滑动容器

    @ViewInject(R.id.iv_catalog_flag)
    ImageView iv_catalog_flag;

    private FragmentPagerAdapter mFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView uses the injected views, so it runs after super.onCreate.
        initView();

    }

    private void initView() {
        initTitle("使用帮助");

        UseHelpVideo2Fragment useHelpVideoFragment = UseHelpVideo2Fragment.newInstance();
        UseHelpCatalogFragment useHelpCatalogFragment = UseHelpCatalogFragment.newInstance();

        // List order fixes the page index: the video page is 0 and the catalog page is 1. The
        // titles array must keep the same length and order.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(useHelpVideoFragment);
        fragments.add(useHelpCatalogFragment);


        String[] titles = new String[]{"使用视频", "说明文档"};

        mFragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        //给ViewPager设置适配器
        vp_container.setAdapter(mFragmentAdapter);

        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the catalog page, so the flag is visible only there. ViewPager
                // does not call onPageSelected for the first page when the adapter is set, so
                // until the first page change the flag keeps its layout visibility.
                iv_catalog_flag.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //将TabLayout和ViewPager绑定在一起
        tab_layout.setxTabDisplayNum(2);
        tab_layout.setupWithViewPager(vp_container);
    }


}
