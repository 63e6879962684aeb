/*
 * Shows subscription history as tabs. It fetches the shop's services, then builds an "all" tab
 * plus one tab per service that has a non-blank id. Each tag gets a ShopSubscriptionLogFragment in
 * a ViewPager that is linked to the tab layout. The error layout's reload button repeats the
 * request.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.fragment3.ShopSubscriptionLogFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_subscription_log)
public class ShopSubscriptionLogActivity extends BaseActivity {
    @ViewInject(R.id.tab_layout)
    XTabLayout tab_layout;
    @ViewInject(R.id.vp_log_pager)
    ViewPager vp_log_pager;
    @ViewInject(R.id.include_error_layout)
    View include_error_layout;

    LayoutInflater inflater;

    /**
     * The services, starting with an "all" placeholder that has no id, each get a log page;
     * mTitles holds the matching page titles.
     */
    private final List<ShopService> mTags = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    private Context mContext;
    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        inflater = LayoutInflater.from(this);
        initTitle("开通记录");
        requestTags();
    }

    private void requestTags() {

        // On success the tabs are built and the error layout is hidden. On failure only the "all"
        // page is built.
        DPUtils.requestShopSubscriptionServices(mContext, new ArrayCallback<ShopService>() {
            @Override
            public void onSuccess(List<ShopService> shopServices, int pageNo, int pageSize, int totalCount) {
                initTab(shopServices);
                loadTabError(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                initTab(null);
            }
        });
    }

    /**
     * true shows the error layout and false hides it, and the change is also reported to VdsAgent.
     * The reload listener is set again on each call.
     */
    private void loadTabError(boolean tag) {
        int visibility = tag ? View.VISIBLE : View.GONE;
        include_error_layout.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(include_error_layout, visibility);
        include_error_layout.findViewById(R.id.rl_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                requestTags();
            }
        });
    }

    /**
     * The "all" placeholder is always placed first. Services with a blank id get no tab, page or
     * title.
     */
    private void initTab(List<ShopService> tags) {
        mTags.clear();
        ShopService tag = new ShopService();
        tag.setName("全部");
        mTitles.add("全部");
        mTags.add(0, tag);

        if (tags != null) {
            for (ShopService t : tags) {
                if (StringUtils.isBlank(t.get_id())) continue;
                mTags.add(t);
                String tabTitle = t.getName();
                mTitles.add(tabTitle);
                XTabLayout.Tab tab = getTab(inflater, tabTitle);
                tab_layout.addTab(tab);
            }
        }
        bindingPager(mTags);

    }

    /**
     * Inflates the custom tab layout without a parent and sets its title text.
     */
    private XTabLayout.Tab getTab(LayoutInflater inflater, String title) {
        View tabView = inflater.inflate(R.layout.item_marketing_tab_layout, null);
        TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
        tv_tab_title.setText(title);
        XTabLayout.Tab tab = tab_layout.newTab();
        tab.setCustomView(tabView);
        return tab;
    }

    /**
     * Creates one fragment per tag in list order and copies the titles into the array the adapter
     * takes. For two services this gives three pages. An offscreen limit of 4 keeps up to four
     * pages on each side of the current one alive.
     */
    private void bindingPager(List<ShopService> tags) {
        List<Fragment> fragments = new ArrayList<>();
        for (ShopService tag : tags) {
            ShopSubscriptionLogFragment fragment = ShopSubscriptionLogFragment.newInstance(tag);
            fragments.add(fragment);
        }
        String[] titles = new String[mTitles.size()];
        for (int i = 0; i < mTitles.size(); i++) {
            titles[i] = mTitles.get(i);
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp_log_pager.setAdapter(mAdapter);
        vp_log_pager.setOffscreenPageLimit(4);
        tab_layout.setupWithViewPager(vp_log_pager);

    }
}
