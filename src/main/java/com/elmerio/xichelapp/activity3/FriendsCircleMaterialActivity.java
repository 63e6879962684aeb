/*
 * Shows friends-circle materials in a tabbed pager, with one tab per category from the server plus
 * a leading "全部" tab. onCreate sets the title and requests the category list. On success the JSON
 * "data" array is parsed with Gson into tablist, and then bindingTab builds the fragments, adapter
 * and tab links. An empty result, a JSON parse error or a failed request shows the empty layout
 * instead. tablist is only assigned in the success callback, so bindingTab must run after it.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.TemplateTab;
import com.elmerio.xichelapp.fragment3.MaterialListFragment;
import com.elmerio.xichelapp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_friends_circle_material)
public class FriendsCircleMaterialActivity extends BaseActivity implements XTabLayout.OnTabSelectedListener {

    /**
     * Set to the activity itself in onCreate, before requestTabData passes it to HttpUtils.
     */
    private Context mContext;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * Null until a successful request fills it; bindingTab reads its size and entries.
     */
    private List<TemplateTab> tablist;

    @ViewInject(R.id.tab_layout)
    XTabLayout tab_layout;

    @ViewInject(R.id.vp_pager)
    ViewPager vp_pager;

    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        initView();
        requestTabData();
    }

    private void initView() {
        initTitle("朋友圈素材");
    }

    private void requestTabData() {
        HashMap<String, String> map = new HashMap<>();
        // Paging parameters (offset 0, count 30) are sent as strings because the map is String to
        // String.
        map.put("from", String.valueOf(0));
        map.put("count", String.valueOf(30));
        HttpUtils.get(mContext, "/api/friends_circle_materials/material_category_lists", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    JSONArray data = object.optJSONArray("data");
                    // A missing or empty "data" array shows the empty layout instead of binding a
                    // pager with only the "全部" tab.
                    if (data != null && data.length() > 0) {
                        // The anonymous TypeToken keeps the generic ArrayList<TemplateTab> type,
                        // so Gson builds TemplateTab elements.
                        tablist = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<TemplateTab>>() {
                        }.getType());
                        bindingTab();
                        controlEmptyLayout(false);
                    } else {
                        controlEmptyLayout(true);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // Malformed JSON is treated the same as empty data.
                    controlEmptyLayout(true);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                controlEmptyLayout(true);
            }
        }, "加载中");

    }

    private void bindingTab() {
        FragmentManager fragmentManager = this.getSupportFragmentManager(); // 获取FragmentManager，用于管理添加到Activity上的fragment
        if (this.tablist.size() > 0){
            fragmentManager.beginTransaction().commit();  // 刷新fragmentManager
            fragmentManager.executePendingTransactions(); //  刷新PagerAdapter中的FragmentManager（存在的Fragment）
        }
        // Both arrays are one longer than tablist because index 0 is the synthetic "全部" tab. For
        // example, 3 categories give 4 titles and 4 fragments, and tab i > 0 uses tablist.get(i -
        // 1).
        String[] titles = new String [tablist.size()+1];
        List <Fragment> fragments = new ArrayList<Fragment>();  //  创建一个fragment的集合，准备装在所有的fragment
        for (int i = 0; i < tablist.size()+1; i++) {
            if(i == 0){
                titles[i] = "全部";
                // A null category id stands for the unfiltered list.
                fragments.add(MaterialListFragment.newInstance(null));  //  把所有子fragment放到数组中，参数category_id
            }else{
                titles[i] = tablist.get(i - 1).getName();
                fragments.add(MaterialListFragment.newInstance(tablist.get(i - 1).get_id()));  //  把所有子fragment放到数组中，参数category_id
            }
        }
        pagerAdapter = new FragmentPagerAdapter(fragmentManager,fragments, titles);//  创建adapter,将数组对象装进去
        // Tab clicks reach onTabSelected, which moves the pager.
        tab_layout.setOnTabSelectedListener(this);
        vp_pager.setAdapter(pagerAdapter);
        tab_layout.setupWithViewPager(vp_pager);     //  把tabLayout与ViewPager关联起来
        pagerAdapter.notifyDataSetChanged();     //  重新更新集合数据
        // Opens on the "全部" tab.
        vp_pager.setCurrentItem(0);
    }

    /**
     * 空data页 控制
     * @param isShow
     */
    private void controlEmptyLayout(boolean isShow){
        // GONE hides the empty layout so it takes no space in the layout.
        int visibility = isShow?View.VISIBLE:View.GONE;
        include_empty_layout.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(include_empty_layout, visibility);
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Tab positions equal pager indices because titles and fragments are built in the same
        // order.
        vp_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

}
