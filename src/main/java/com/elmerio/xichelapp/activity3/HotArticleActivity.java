/*
 * Requests the article groups for the "article_recommend" key and builds one tab per group, plus a
 * leading catch-all tab. Each tab is backed by a HotArticleFragment, and titles and pages are
 * built in the same order. A failed request gives an empty group list, so only the leading tab
 * appears. When a scroll comes to rest on a page, the fragment at that position is notified
 * through OnFragmentInteractionListener.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.fragment3.HotArticleFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.view.viewpagerindicator.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hot_article)
public class HotArticleActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.viewpager_tabs)
    PagerSlidingTabStrip viewpager_tabs;
    @ViewInject(R.id.vp_pager)
    ViewPager viewpager;
    private MyFragmentAdapter adapter;
    private String[] title;
    private Context mContext;
    private ArrayList<MimiArticle.Group> groups;
    public static boolean needrefresh=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("文章推荐");
        requestTabData();
    }

    private void requestTabData() {
        DPUtils.getMimiArticlesGroup(mContext, "article_recommend", new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                groups = (ArrayList<MimiArticle.Group>) o;
                bindingTab();
            }

            @Override
            public void onFailure(int errno, String strMsg) {
                // An empty list still lets bindingTab build the single leading tab, so titles
                // become just "全部".
                groups=new ArrayList<>();
                bindingTab();
            }
        });
    }

    private void bindingTab() {
        if (groups==null){
            return;
        }
        // Titles has one slot more than groups: slot 0 is the catch-all tab and group i lands at
        // i+1. For example, 3 groups give 4 titles.
        title = new String[groups.size() + 1];
        title[0] = "全部";
        for (int i = 0; i < groups.size(); i++) {
            title[i + 1] = groups.get(i).getName();
        }
        // Fragments are added only on the first call. Later calls only run notifyDataSetChanged on
        // the existing adapter and add no pages.
        if (adapter == null) {
            adapter = new MyFragmentAdapter(getSupportFragmentManager(), title);
            // A null id gives the unfiltered page. Each following page gets its group id, in the
            // same order as the titles.
            adapter.addTab(HotArticleFragment.newInstance(null));
            for (int i = 0; i < groups.size(); i++) {
                adapter.addTab(HotArticleFragment.newInstance(groups.get(i).get_id()));
            }
            // An offscreen limit equal to the tab count keeps every page's fragment attached.
            viewpager.setOffscreenPageLimit(title.length);
            viewpager.setAdapter(adapter);
            viewpager_tabs.setViewPager(viewpager);
            viewpager.addOnPageChangeListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both offsets are zero only when the pager rests exactly on a page. Any exception from
        // the cast or the listener is caught and ignored, so a fragment that does not implement
        // the interface is simply not notified.
        if (positionOffset == 0 && positionOffsetPixels == 0)
            try {
                ((OnFragmentInteractionListener) adapter.getItem(position)).onFragmentInteraction(position);
            } catch (Exception e) {

            }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
