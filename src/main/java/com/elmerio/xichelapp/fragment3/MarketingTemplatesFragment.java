/*
 * Lists marketing templates for one tag id in pages of 20, sorted by priority from highest to
 * lowest, with pull-to-refresh and load-more. getTemplates sends the tag id and the offset mFrom
 * to the template_list endpoint. The shared DataCallback replaces or extends mList, and
 * bindingAdapter then sorts it and creates or refreshes the adapter. LoadMoreListener sets
 * mIsLoadMore and mFrom before each request. checkAvailable stops both requests and replies once
 * the fragment is detached, being removed or destroyed. The is_recommend argument is only passed
 * on to the adapter.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MarketingTemplateAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 营销活动模板列表
 */
@ContentView(R.layout.fragment_marketing_templates)
public class MarketingTemplatesFragment extends BaseFragment{

    private static final String PARAM_TAB_ID = "tab_id";
    private static final String PARAM_RECOMMEND = "is_recommend";

    @ViewInject(R.id.crv_template_list) CustomRecyclerView crv_template_list;
    @ViewInject(R.id.include_empty_layout) View include_empty_layout;
    private ArrayList<MarketingTemplate> mList = new ArrayList<>();
    private Context mContext;

    public MarketingTemplateAdapter mAdapter;
    private String mTabId;
    private boolean mIsLoadMore;
    private boolean mDestroy;
    private DataCallback mCallback;
    private Dialog mLoadingDialog;
    private int mFrom;
    private boolean mIsRecommend;

    public static MarketingTemplatesFragment newInstance(String tabId, boolean isRecommend){
        MarketingTemplatesFragment fragment = new MarketingTemplatesFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TAB_ID, tabId);
        args.putBoolean(PARAM_RECOMMEND, isRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    public MarketingTemplatesFragment(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are read here without a null check, so the fragment must come from
        // newInstance.
        this.mTabId = bundle.getString(PARAM_TAB_ID);
        this.mIsRecommend = bundle.getBoolean(PARAM_RECOMMEND);

        initView();
        getTemplates();
    }

    private void initView() {
        LoadMoreListener listener = new LoadMoreListener();
        crv_template_list.setEnableLoadMore(true);
        crv_template_list.setEnableRefresh(true);
        crv_template_list.setLoadListener(listener);
        crv_template_list.setEmptyView(include_empty_layout);
    }


    private void getTemplates(){
        // No request is sent once the fragment is detached, being removed or destroyed.
        if (!checkAvailable()){
            return;
        }
        if (mCallback == null){
            mCallback = new DataCallback();
        }
        // The blocking dialog is shown for every request, including refresh and load-more.
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("tag_id", mTabId);
        params.put("from", mFrom + "");
        params.put("count", "20");
        HttpUtils.get(mContext, "/api/promotion_activitie/template_list", params, mCallback);
    }

    private void bindingAdapter(){
        // The sort runs over the whole accumulated list, so a later page's higher-priority items
        // move above earlier ones; e.g. priorities 1, 5, 3 become 5, 3, 1, and equal priorities
        // keep their order because Collections.sort is stable.
        if (mList != null && !mList.isEmpty()){
            // 按优先级从高到低排序
            Collections.sort(mList, new Comparator<MarketingTemplate>() {

                @Override
                public int compare(MarketingTemplate o1, MarketingTemplate o2) {
                    int prio1 = o1.getPriority();
                    int prio2 = o2.getPriority();
                    if (prio1 < prio2){
                        return 1;
                    }else if (prio1 > prio2){
                        return -1;
                    }
                    return 0;
                }
            });
        }
        // The adapter holds mList itself, so later binds only notify it, and the divider is added
        // once with the adapter so decorations do not pile up on each reload.
        if (mAdapter == null){
            mAdapter = new MarketingTemplateAdapter(mList, mContext, R.layout.item_marketing_template_layout);
            mAdapter.setIsRecommend(mIsRecommend);
            crv_template_list.setAdapter(mAdapter);

            int space = (int) getResources().getDimension(R.dimen.size_5dp);
            int color = getResources().getColor(R.color.col_f5);
            RecyclerViewDivider divider = new RecyclerViewDivider(mContext,
                    2, space, space, space, space, color);
            crv_template_list.addItemDecoration(divider);
        }else {
            mAdapter.notifyDataSetChanged();
        }
        crv_template_list.loadComplete();
        crv_template_list.refreshComplete();
    }

    private class LoadMoreListener implements CustomRecyclerView.OnLoadDataListener{

        @Override
        public void onRefresh() {
            mIsLoadMore = false;
            mFrom = 0;
            getTemplates();
        }

        @Override
        public void onLoadMore() {
            mIsLoadMore = true;
            // The next offset is the adapter's item count, e.g. 20 after the first page.
            mFrom = mAdapter.getItemCount();
            getTemplates();
        }
    }

    private class DataCallback implements HttpRequestCallBack{

        @Override
        public void onSuccess(Object obj) {
            // Closed before the availability check, so the dialog never outlives the fragment.
            hideLoading();
            if (!checkAvailable()){
                return;
            }
            try {
                JSONObject object = new JSONObject(obj.toString());
                JSONArray items = object.optJSONArray("aaData");
                // A reply without an aaData array leaves mList unchanged but still rebinds the
                // adapter.
                if (items != null){
                    Gson gson = new Gson();
                    ArrayList<MarketingTemplate> list = gson.fromJson(items.toString(),
                            new TypeToken<ArrayList<MarketingTemplate>>(){}.getType());
                    // Load-more appends the page, while a refresh replaces the contents in place
                    // so the adapter keeps the same list object.
                    if (mIsLoadMore){
                        mList.addAll(list);
                    }else {
                        mList.clear();
                        mList.addAll(list);
                    }
                }
                bindingAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
                // When the reply is not valid JSON, the indicators are stopped and the list is
                // left untouched.
                crv_template_list.loadComplete();
                crv_template_list.refreshComplete();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            hideLoading();
            if (!checkAvailable()){
                return;
            }
            crv_template_list.loadComplete();
            crv_template_list.refreshComplete();

        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中...");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading(){
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
            // Nulled after dismissing, so a second call does nothing and the dialog is not kept.
            mLoadingDialog = null;
        }
    }

    private boolean checkAvailable(){
        // All three conditions must hold; mDestroy covers the time after onDestroy, when a reply
        // may still arrive.
        return !isDetached() && !isRemoving() && !mDestroy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the fragment destroyed and drops the callback; a reply still in flight reaches the
        // old callback, whose checkAvailable then returns early.
        this.mDestroy = true;
        this.mCallback = null;
        hideLoading();
    }
}
