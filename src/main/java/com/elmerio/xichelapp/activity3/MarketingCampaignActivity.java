/*
 * Shows marketing campaigns in a two-tab pager whose tabs are MarketingActivityFragment instances.
 * The fragment created with true is shown first and the one created with false second, and each is
 * bound back to this activity. refreshSubPage resets and reloads both fragments together. It runs
 * when RefreshReceiver delivers this class's refresh action, or when a screen returns with
 * REQ_REFRESH_RETURN_DATA set to true. The operator button opens MarketingModelSelectActivity, and
 * the receiver is unregistered in onDestroy.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter;
import com.elmerio.xichelapp.fragment3.MarketingActivityFragment;
import com.elmerio.xichelapp.receiver.RefreshReceiver;
import com.elmerio.xichelapp.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_campaign)
public class MarketingCampaignActivity extends BaseActivity {
    /**
     * Request code whose result can reload the tabs; onActivityResult checks this code but not the
     * result code.
     */
    public static final int REQ_NEED_REFRESH_DATA = 26;
    /**
     * Boolean result extra; true asks for both tabs to be reloaded.
     */
    public static final String REQ_REFRESH_RETURN_DATA = "return_data";

    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.vp_pager)
    ViewPager viewPager;
    public View tv_operator;

    private MarketingActivityFragment fragmentOffline;
    private MarketingActivityFragment fragmentOnline;
    private Context mContext;
    private RefreshReceiver mRegister;
    /**
     * Tab titles matched by position to the fragments list: the first for fragmentOnline, the
     * second for fragmentOffline.
     */
    private String mTitles[] = new String[]{"进行中", "已结束"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();

        // Linking the tabs to the pager before setAdapter lets the TabLayout build its tabs from
        // the adapter's titles once the adapter is set.
        tab_layout.setupWithViewPager(viewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragmentOnline = MarketingActivityFragment.newInstance(true);
        fragmentOffline = MarketingActivityFragment.newInstance(false);
        fragmentOffline.bindingActivity(this);
        fragmentOnline.bindingActivity(this);
        fragments.add(fragmentOnline);
        fragments.add(fragmentOffline);
        MarketingFragmentAdapter adapter = new MarketingFragmentAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter because the tab views it resizes exist only once tabs have been
        // created from the adapter.
        fixIndicatorWidth();
        // Registers under this class's name; the listener reacts only to the action
        // "refresh_marketing_activity_" followed by that same name.
        mRegister = RefreshReceiver.register(mContext, MarketingCampaignActivity.class.getName());
        mRegister.setListener(new RefreshReceiver.OnReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != intent) {
                    // Appending an empty string turns a null action into the text "null", so the
                    // equals check cannot throw.
                    String action = intent.getAction() + "";
                    if (action.equals("refresh_marketing_activity_" + MarketingCampaignActivity.class.getName())) {
                        refreshSubPage();
                    }
                }
            }
        });

    }

    private void initView() {
        initTitle("营销活动");
        initOperator("创建活动");

        tv_operator = findViewById(R.id.tv_operator);
        tv_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, MarketingModelSelectActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if that activity is already in the task, the
                // activities above it are closed rather than another copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 动态设置tab长度
     */
    private void fixIndicatorWidth() {
        // Reads TabLayout's private mTabStrip field by reflection, falling back to the layout's
        // first child. If neither yields the strip, the method returns without changing any tab.
        Class<?> tabLayout = tab_layout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout llTab = null;
        try {
            if (tabStrip != null) {
                llTab = (LinearLayout) tabStrip.get(tab_layout);
            }
            if (llTab == null && tab_layout.getChildCount() > 0 && tab_layout.getChildAt(0) instanceof LinearLayout) {
                llTab = (LinearLayout) tab_layout.getChildAt(0);
            }
            if (llTab == null) {
                return;
            }
            // Gives each tab an equal share of the width (width 0, weight 1) with padding removed,
            // so the spacing comes from the margins set below.
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.width = 0;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.weight = 1;
                params.bottomMargin = 0;
                // Start and end margins need API 17; below that, tabs keep only the equal-weight
                // sizing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(Utils.dip2px(mContext, 30));
                    params.setMarginEnd(Utils.dip2px(mContext, 30));
                }
                child.invalidate();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears load-more and end-of-list flags and sets the start index to 0 on both fragments
     * before requesting, so each fragment reloads from its first page.
     */
    private void refreshSubPage() {
        fragmentOffline.mIsLoadMore = false;
        fragmentOffline.mNoMore = false;
        fragmentOnline.mIsLoadMore = false;
        fragmentOnline.mNoMore = false;
        fragmentOnline.mStartIndex = 0;
        fragmentOffline.mStartIndex = 0;
        fragmentOffline.requestData();
        fragmentOnline.requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, or an extra that is false or absent, leaves the tabs untouched.
        if (requestCode == REQ_NEED_REFRESH_DATA) {
            if (data != null) {
                boolean refresh = data.getBooleanExtra(REQ_REFRESH_RETURN_DATA, false);
                if (refresh) {
                    refreshSubPage();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate so refreshSubPage is no longer triggered after
        // the activity is destroyed.
        if (mRegister != null) {
            mRegister.unRegister(mContext);
        }
    }
}
