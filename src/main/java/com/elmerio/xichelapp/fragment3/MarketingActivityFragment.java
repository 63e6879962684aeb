/*
 * Lists marketing campaigns that are either online or offline, chosen once by the is_online
 * argument, with pull-to-refresh, paged load-more, an empty view and an error layout inflated on
 * demand. requestData asks for pages of 10 starting at mStartIndex. The single ResultCallback
 * parses the JSON reply, decides from total whether more pages exist, fills mList, and then binds
 * or refreshes the adapter. mIsLoadMore, mStartIndex and mNoMore carry the paging state between
 * requests, and both refresh and the error layout's retry reset all three together. The host
 * activity must be handed in with bindingActivity for the create button to work.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketingCampaignActivity;
import com.elmerio.xichelapp.adapter3.MarketingActivityAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.MarketingCampaign;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_marketing_activity_fragemnt)
public class MarketingActivityFragment extends BaseFragment implements CustomRecyclerView.OnLoadDataListener {

    private static final String PARAM_IS_ONLINE = "is_online";
    private boolean mIsOnline;
    /**
     * Set once the view is destroyed, so late network replies return before touching views.
     */
    private boolean mDestroy;
    private View mErrorLayout;
    private Dialog mLoadingDialog;
    private Context mContext;
    private MarketingCampaignActivity mActivity;
    private List<MarketingCampaign> mList = new ArrayList<>();
    private ResultCallback mCallback;
    private MarketingActivityAdapter mAdapter;
    /**
     * Paging state: whether the pending request appends, the offset it starts at, and whether the
     * last reply showed nothing left to load.
     */
    public boolean mIsLoadMore;
    public int mStartIndex;
    public boolean mNoMore;

    @ViewInject(R.id.crv_activity_list) CustomRecyclerView crv_activity_list;
    @ViewInject(R.id.vs_error_stub) ViewStub vs_error_stub;
    @ViewInject(R.id.tv_create_activity) TextView tv_create_activity;
    @ViewInject(R.id.include_empty_layout) View include_empty_layout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public static MarketingActivityFragment newInstance(boolean isOnline) {
        MarketingActivityFragment holder = new MarketingActivityFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_IS_ONLINE, isOnline);
        holder.setArguments(args);
        return holder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the fragment must be created through newInstance or
        // otherwise be given these arguments.
        mIsOnline = getArguments().getBoolean(PARAM_IS_ONLINE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        int color = getResources().getColor(R.color.col_f5);
        float space = getResources().getDimension(R.dimen.size_10dp);
        RecyclerViewDivider divider = new RecyclerViewDivider(mContext,
                0, (int) space, color);
        crv_activity_list.addItemDecoration(divider);

        crv_activity_list.setEnableRefresh(true);
        crv_activity_list.setEnableLoadMore(true);
        crv_activity_list.setLoadListener(this);
        crv_activity_list.setEmptyView(include_empty_layout);
        tv_create_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Forwards the tap to the host activity's operator view, and does nothing unless
                // bindingActivity supplied a host that is still running.
                if (mActivity != null && !mActivity.isFinishing()){
                    if (mActivity.tv_operator != null){
                        mActivity.tv_operator.performClick();
                    }
                }
            }
        });

        // The first page is requested as soon as the view exists, behind a blocking loading
        // dialog.
        showLoading();
        requestData();
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Once a reply has shown that everything is loaded, further load-more calls only stop the
        // footer indicator and send no request.
        if (mIsLoadMore && mNoMore) {
            crv_activity_list.loadComplete();
            return;
        }
        // Status 1 asks for online campaigns and 0 for the others; 10 is the page size.
        int status = mIsOnline ? 1 : 0;
        DPUtils.getMarketingCampaigns(mContext, mStartIndex, 10, status, getCallback());
    }

    /**
     * 绑定Adapter
     */
    private void bindingAdapter() {
        // The adapter is created on the first bind over mList itself, so later binds only notify
        // it, because mList is changed in place.
        if (mAdapter == null){
            mAdapter = new MarketingActivityAdapter(mContext, mList, crv_activity_list,
                    R.layout.item_marketing_activity_layout);
            mAdapter.setOnLIne(mIsOnline);
            crv_activity_list.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        crv_activity_list.refreshComplete();
        crv_activity_list.loadComplete();
    }

    /**
     * 绑定Activity
     */
    public void bindingActivity(MarketingCampaignActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void onRefresh() {
        // Clears all paging state and the no-more footer before asking for the first page again.
        mIsLoadMore = false;
        mStartIndex = 0;
        mNoMore = false;
        crv_activity_list.setNoMore(false);
        requestData();
    }

    @Override
    public void onLoadMore() {
        mIsLoadMore = true;
        // The next page starts at the number of items the adapter reports, e.g. 10 after the first
        // page.
        mStartIndex = mAdapter.getItemCount();
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.mDestroy = true;
        hideLoading();
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // Dismisses any dialog still showing, so two never stack.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 显示失败布局
     */
    private void showErrorLayout() {
        if (mErrorLayout == null) {
            // A ViewStub can inflate only once, so the inflated layout and its retry listener are
            // kept in mErrorLayout and reused afterwards.
            mErrorLayout = vs_error_stub.inflate();
            mErrorLayout.findViewById(R.id.ll_err_click_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Retry resets paging exactly as onRefresh does, and also shows the loading
                    // dialog because the list is hidden at this point.
                    mIsLoadMore = false;
                    mStartIndex = 0;
                    mNoMore = false;
                    crv_activity_list.setNoMore(false);
                    showLoading();
                    requestData();
                }
            });
        }
        if (mErrorLayout.getVisibility() != View.VISIBLE) {
            mErrorLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        }
        if (crv_activity_list != null) {
            crv_activity_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(crv_activity_list, View.GONE);
        }
    }

    /**
     * 隐藏失败布局
     */
    private void hideErrorLayout() {
        if (mErrorLayout != null && mErrorLayout.getVisibility() != View.GONE) {
            mErrorLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
        }

        if (crv_activity_list != null) {
            crv_activity_list.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(crv_activity_list, View.VISIBLE);
        }
    }

    private ResultCallback getCallback(){
        // One callback instance serves every request, and it reads the paging fields when the
        // reply arrives, not when the request was sent.
        if (mCallback == null){
            mCallback = new ResultCallback();
        }
        return mCallback;
    }

    private class ResultCallback implements DataCallBack{

        @Override
        public void onSuccess(Object obj) {
            // The dialog is closed before the destroyed check, so it is dismissed even when the
            // view is already gone.
            hideLoading();
            if (mDestroy) {
                return;
            }
            try {
                hideErrorLayout();
                Gson gson = new Gson();
                JSONObject object = new JSONObject(obj.toString());
                int total = object.optInt("total");
                int len = mIsLoadMore ? mList.size() : 0;// 当前活动的数量
                // Compares the items kept before this page is added (none on a refresh) with the
                // server's total. For example, 20 held of total 20 gives true.
                mNoMore = len >= total;// 是否全部都获取完毕
                // On a refresh len is 0, so mNoMore is true only when total is 0 or absent; the
                // list is still replaced, and the next load-more then returns early in
                // requestData. A load-more that finds nothing left marks the footer and leaves
                // mList unchanged.
                if (mNoMore && mIsLoadMore) {
                    crv_activity_list.setNoMore(true);
                } else {
                    JSONArray items = object.optJSONArray("promotions");
                    // A reply without a promotions array leaves mList as it was.
                    if (items != null) {
                        ArrayList<MarketingCampaign> list = gson.fromJson(items.toString(),
                                new TypeToken<ArrayList<MarketingCampaign>>() {
                                }.getType());
                        if (mIsLoadMore) {
                            mList.addAll(list);
                        } else {
                            mList.clear();
                            mList.addAll(list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON shows the error layout, and bindingAdapter below
                // still runs to stop both indicators.
                showErrorLayout();
            }
            bindingAdapter();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            hideLoading();
            crv_activity_list.loadComplete();
            // A failed load-more only stops the footer, while a failed first page or refresh hides
            // the list behind the error layout.
            if (!mIsLoadMore) {
                showErrorLayout();
            }
        }
    }
}
