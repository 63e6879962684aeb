/*
 * Lists one user auto id's coupons for one status, loading them only once the fragment has been
 * both resumed and shown. setUserVisibleHint and onResume share two first-time flags to decide
 * when to call requestData; pull-to-refresh and the error retry also call it. Each result is
 * passed through parseCoupon, which adds a frequency description to every coupon, then stored in
 * mList and bound to an adapter that is created once. A failed request swaps the list for an error
 * layout inflated from a ViewStub, and a loading dialog covers each request.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.AutoCouponHistoryAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponLimitFrequency;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_auto_coupon_history)
public class AutoCouponHistoryFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String PARAM_USER_AUTO_ID = "user_auto_id";
    private static final String PARAM_STATUS = "status";
    @ViewInject(R.id.clv_list)
    CustomRecyclerView clv_list;
    @ViewInject(R.id.vs_error_stub)
    ViewStub vs_stub;
    @ViewInject(R.id.include_empty_layout)
    View empty_view;
    private AutoCouponHistoryAdapter mAdapter;
    private String mUserAutoId;
    private int mStatus;
    private Context mContext;
    /**
     * mIsFirstResumed records that onResume has run at least once; mIsFirstVisible records that
     * the fragment has been shown to the user at least once.
     */
    private boolean mIsFirstResumed;
    private boolean mIsFirstVisible;
    private View mErrorLayout;
    private List<Coupon> mList = new ArrayList<>();
    private Dialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static AutoCouponHistoryFragment newInstance(String userAutoId, int status) {
        AutoCouponHistoryFragment autoCouponHistoryFragment = new AutoCouponHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_USER_AUTO_ID, userAutoId);
        bundle.putInt(PARAM_STATUS, status);
        autoCouponHistoryFragment.setArguments(bundle);
        return autoCouponHistoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserAutoId = bundle.getString(PARAM_USER_AUTO_ID);
            mStatus = bundle.getInt(PARAM_STATUS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // 10 dp converted to pixels for the gap between coupon rows.
        int divider = Utils.dip2px(mContext, 10);
        int dividerColor = getResources().getColor(R.color.col_f6f6f8);

        clv_list.setEmptyView(empty_view);
        clv_list.setEnableRefresh(true);
        // Paging is off: each request replaces the whole list, so onLoadMore does nothing.
        clv_list.setEnableLoadMore(false);
        clv_list.addItemDecoration(new RecyclerViewDivider(mContext, 0, divider, dividerColor));
        clv_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Loads only on the first visible call and only if the fragment has already resumed. If
     * visibility arrives before onResume, for example hint(true) and then onResume, this call
     * skips the load and onResume performs it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This local flag is true only on the call that first sets mIsFirstVisible, so later
        // visibility changes do not reload.
        boolean mFirstVisible = false;
        if (!mIsFirstVisible && isVisibleToUser) {
            mIsFirstVisible = true;
            mFirstVisible = true;
        }
        if (isVisibleToUser && mIsFirstResumed && mFirstVisible) {
            showLoading();
            requestData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsFirstResumed) {
            mIsFirstResumed = true;
        }
        // Once the fragment has been shown, every resume reloads the list, not just the first one.
        if (mIsFirstVisible) {
            showLoading();
            requestData();
        }
    }

    private void requestData() {
        DPUtils.getAutoCoupons(mContext, mUserAutoId, mStatus, new ArrayCallback<Coupon>() {
            @Override
            public void onSuccess(List<Coupon> list, int currPageIndex, int pageSize, int totalCount) {
                hideLoading();
                hideErrorLayout();
                parseCoupon(list);
                // mList is replaced by the returned list object, which bindingAdapter then passes
                // to the adapter.
                mList = list;
                bindingAdapter();
            }

            @Override
            public void onFailure(int errorType, String msg) {
                showErrorLayout();
                hideLoading();
                clv_list.refreshComplete();
            }
        });
    }

    /**
     * Fills each coupon's compose_frequency in place from its limit_frequency entries; a null or
     * empty list is skipped.
     */
    private void parseCoupon(List<Coupon> list) {
        if (list != null && !list.isEmpty()) {
            for (Coupon item : list) {
                List<CouponLimitFrequency> limitFrequency = item.getLimit_frequency();
                String description = CouponLimitFrequency._getComposeDescription(limitFrequency);
                item.setCompose_frequency(description);
            }
        }
    }

    /**
     * The adapter is built on the first result and refreshed with later ones; both paths stop the
     * refresh and load-more indicators.
     */
    private void bindingAdapter() {
        if (mAdapter == null) {
            mAdapter = new AutoCouponHistoryAdapter(mList, mContext, R.layout.include_coupon_item_layout, mStatus);
            clv_list.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(mList);
        }
        clv_list.refreshComplete();
        clv_list.loadComplete();
    }

    /**
     * A ViewStub can be inflated only once, so the inflated layout and its retry listener are kept
     * in mErrorLayout and reused. A retry clears the no-more flag, shows the loading dialog and
     * requests again.
     */
    private void showErrorLayout() {
        if (mErrorLayout == null) {
            mErrorLayout = vs_stub.inflate();
            mErrorLayout.findViewById(R.id.ll_err_click_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    clv_list.setNoMore(false);
                    showLoading();
                    requestData();
                }
            });
        }
        mErrorLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mErrorLayout, View.VISIBLE);
        // The list and the empty view are hidden so that only the error layout shows.
        clv_list.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(clv_list, View.GONE);
        empty_view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(empty_view, View.GONE);
    }

    /**
     * Shows the list again; the empty view is left to the list's own empty handling.
     */
    private void hideErrorLayout() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mErrorLayout, View.GONE);
        }
        if (clv_list != null) {
            clv_list.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(clv_list, View.VISIBLE);
        }
    }

    /**
     * Any earlier dialog is dismissed first, so overlapping requests do not stack loading dialogs.
     */
    private void showLoading() {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
