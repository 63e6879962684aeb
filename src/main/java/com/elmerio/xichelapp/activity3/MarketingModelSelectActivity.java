/*
 * Shows poster template categories as tabs over a pager of template lists. onCreate styles the
 * tabs, then asks the server for the tag list. On success the "aaData" array is parsed with Gson
 * into mTabList. Tabs the shop's models do not support are then dropped, the rest are sorted by
 * priority, and one MarketingTemplatesFragment plus one custom tab view is built per entry. A
 * loading dialog covers the request. Failures show a view inflated from a stub, whose click area
 * repeats the request.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.TemplateTab;
import com.elmerio.xichelapp.fragment3.MarketingTemplatesFragment;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_model_select)
public class MarketingModelSelectActivity extends BaseActivity {

    private Context mContext;
    /**
     * Filled in bindFragment in the same order as mTabList, so pager position i and mTabList index
     * i describe the same tab.
     */
    public ArrayList<Fragment> mFragmentList = new ArrayList<>();
    @ViewInject(R.id.tab_template_layout)
    TabLayout tab_template_layout;
    @ViewInject(R.id.vp_template_pager)
    ViewPager vp_template_pager;
    @ViewInject(R.id.vs_error_stub)
    ViewStub vs_error_stub;
    private LayoutInflater mInflater;
    /**
     * col_mimi is the selected-tab text color (R.color.black) and col_black the unselected one
     * (R.color.col_86), as assigned in initView.
     */
    private int col_black, col_mimi;
    private Dialog mLoadingDialog;
    private ArrayList<TemplateTab> mTabList;
    private View mErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        initView();
        getTemplateTab();
    }

    private void initView() {
        initTitle("活动海报");
        mInflater = LayoutInflater.from(mContext);
        // The adapter is attached later, in bindFragment; TabLayout then rebuilds its tabs from
        // the adapter, which is why custom tab views are set only after setAdapter.
        tab_template_layout.setupWithViewPager(vp_template_pager);
        col_mimi = getResources().getColor(R.color.black);
        col_black = getResources().getColor(R.color.col_86);
        // Recolors the tv_tab_name label inside each tab's custom view; tabs without a custom
        // view, such as those before bindFragment runs, are left alone.
        tab_template_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tv_tab_name = view.findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextColor(col_mimi);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tv_tab_name = view.findViewById(R.id.tv_tab_name);
                    tv_tab_name.setTextColor(col_black);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        vp_template_pager.setOffscreenPageLimit(5);
    }

    private void getTemplateTab() {
        showLoading();
        HttpUtils.get(mContext, "/api/promotion_activitie/template_tag_list", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Dismissed first on both the success and failure paths, so the dialog never
                // outlives the request.
                hideLoading();
                try {
                    hideErrorLayout();
                    JSONObject obj = new JSONObject(result.toString());
                    // optJSONArray returns null when "aaData" is missing or not an array; then
                    // nothing is bound and no error view is shown.
                    JSONArray tabArray = obj.optJSONArray("aaData");
                    if (tabArray != null) {
                        Gson gson = new Gson();
                        mTabList = gson.fromJson(tabArray.toString(), new TypeToken<ArrayList<TemplateTab>>() {
                        }.getType());
                        bindingTab();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorLayout();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideLoading();
                showErrorLayout();
            }
        });
    }

    private void bindingTab() {
        if (mTabList == null) {
            return;
        }
        ArrayList<Model> models = Variable.getShop().getModels();
        // Both flags come from the current shop's model list and decide which alias-gated tabs
        // survive the loop below.
        boolean is_support_new_active = Model._isSupport("is_support_active", models);
        boolean is_support_zhongshan_renbao = Model._isSupport("zhongshan_renbao_active", models);
        // Every gated tab is removed. The index steps back after remove() so the element that
        // shifts into its place is not skipped.
        for (int i = 0; i < mTabList.size(); i++) {
            TemplateTab tab = mTabList.get(i);
            String alias = tab.getAlias();
            if (("new_uer_to_award".equals(alias) && !is_support_new_active)
                    || ("zhongshan_renbao_to_award".equals(alias) && !is_support_zhongshan_renbao)) {
                mTabList.remove(tab);
                i--;
            }
        }
        // Sorts by priority in descending order: priorities 1, 3, 2 end up as 3, 2, 1.
        // Collections.sort is stable, so tabs with equal priority keep their server order.
        Collections.sort(mTabList, new Comparator<TemplateTab>() {
            @Override
            public int compare(TemplateTab o1, TemplateTab o2) {
                int priority1 = o1.getPriority();
                int priority2 = o2.getPriority();
                if (priority1 < priority2) {
                    return 1;
                } else if (priority1 > priority2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        bindFragment();
    }

    private void bindFragment() {
        for (TemplateTab tab : mTabList) {
            String tabId = tab.get_id();
            // is_rec equal to 1 marks a recommended tab; the same test drives the flag icon below.
            boolean isNew = tab.getIs_rec() == 1;
            MarketingTemplatesFragment fragment = MarketingTemplatesFragment.newInstance(tabId, isNew);
            mFragmentList.add(fragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_template_pager.setAdapter(adapter);

        // The tab count comes from the adapter, which holds one fragment per mTabList entry, so
        // mTabList.get(i) stays in range.
        int tab_count = tab_template_layout.getTabCount();
        for (int i = 0; i < tab_count; i++) {
            TabLayout.Tab mTab = tab_template_layout.getTabAt(i);
            TemplateTab template = mTabList.get(i);
            if (mTab != null && template != null) {
                // Inflated with a null root, because the view is handed to the tab rather than
                // added to a parent here.
                View tabView = mInflater.inflate(R.layout.promotion_tab_layout, null);
                mTab.setCustomView(tabView);
                TextView tv_tab_name = tabView.findViewById(R.id.tv_tab_name);
                String name = template.getName();
                // An empty or null name leaves the layout's default label text in place.
                if (!TextUtils.isEmpty(name)) {
                    tv_tab_name.setText(name);
                }
                View iv_tab_recommend_flag = tabView.findViewById(R.id.iv_tab_recommend_flag);
                // INVISIBLE rather than GONE keeps the flag's space, so tabs with and without the
                // flag line up alike.
                iv_tab_recommend_flag.setVisibility(template.getIs_rec() == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void showLoading() {
        // Closing any earlier dialog first keeps one dialog at a time. The retry click calls this
        // and then getTemplateTab, which calls it again.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中..");
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    private void showErrorLayout() {
        // A ViewStub can be inflated only once, so the inflated view is cached and its retry
        // listener is attached just once.
        if (mErrorLayout == null) {
            mErrorLayout = vs_error_stub.inflate();
            View tv_error_reload = mErrorLayout.findViewById(R.id.ll_err_click_area);
            tv_error_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    getTemplateTab();
                }
            });
        }
        if (mErrorLayout.getVisibility() != View.VISIBLE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideErrorLayout() {
        // Before the first failure mErrorLayout is still null, and there is nothing to hide.
        if (mErrorLayout != null && mErrorLayout.getVisibility() != View.GONE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing for a pending request when the activity goes away.
        hideLoading();
    }

}
