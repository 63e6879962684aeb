/*
 * Lists the coupon log records of one promotion log, with pull-to-refresh and load-more.
 * newInstance puts the used flag and the log into the arguments, onCreate reads them back, and
 * onViewCreated sets up the list and sends the first request. Every request goes through
 * DPUtils.getCouponTemplateStatus with offset mFrom and a page size of 10. DataCallback then
 * merges the result into mList, and bindingAdapter pushes the list to the adapter and ends the
 * refresh and load-more indicators. The load listener sets isRefresh and mFrom, and the callback
 * reads them.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.CouponDetailLogAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.CouponPromotionLog;
import com.elmerio.xichelapp.entity.CouponTemplateDetailLog;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_coupon_send_status_detail)
public class CouponSendStatusDetailFragment extends BaseFragment {

    private static final String PARAM_USED_COUPON = "used_coupon";
    private static final String PARAM_SHOP_PROMOTION = "shop_promotion";

    @ViewInject(R.id.clv_coupon_log_detail_list)
    CustomRecyclerView mListView;

    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;


    private boolean mIsUsed;
    /**
     * Set in onDestroy so that responses arriving after destruction are dropped instead of
     * touching dead views.
     */
    private boolean mDestroy;

    private List<CouponTemplateDetailLog> mList = new ArrayList<>();
    private Context mContext;
    private CouponPromotionLog mPromotionLog;
    /**
     * Starts false, so the first page from onViewCreated is appended to the still-empty list.
     */
    private boolean isRefresh;
    /**
     * Row offset sent with the request: 0 for the first page and for refresh, and the current item
     * count for load-more.
     */
    private int mFrom;
    private CouponDetailLogAdapter mAdapter;
    private DataCallback mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static CouponSendStatusDetailFragment newInstance(boolean isUsed,
                                                   CouponPromotionLog couponPromotionLog) {
        Bundle args = new Bundle();
        args.putBoolean(PARAM_USED_COUPON,isUsed);
        args.putSerializable(PARAM_SHOP_PROMOTION,couponPromotionLog);
        CouponSendStatusDetailFragment fragment = new CouponSendStatusDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mIsUsed = args.getBoolean(PARAM_USED_COUPON);
            // Stays null if the fragment was built without newInstance, and requestRecord calls
            // get_id() on it.
            mPromotionLog = (CouponPromotionLog)args.getSerializable(PARAM_SHOP_PROMOTION);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setEnableRefresh(true);
        mListView.setEnableLoadMore(true);
        initView();
        requestRecord();
    }

    private void initView() {
        mListView.setEmptyView(include_empty_layout);
        // The empty layout is shared, and its create-activity entry is hidden on this screen.
        View tv = include_empty_layout.findViewById(R.id.tv_create_activity);
        tv.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv, View.GONE);
        mListView.setEnableLoadMore(true);
        mListView.setEnableRefresh(true);
        // Items are separated by a 10dp band in the page background colour.
        int height = Utils.dip2px(mContext, 10);
        int color = getResources().getColor(R.color.col_f6f6f8);
        mListView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayout.HORIZONTAL, height, color));
        //设置监听
        mListView.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mFrom = 0;
                requestRecord();
            }
            @Override
            public void onLoadMore() {
                isRefresh = false;
                // The offset is the number of rows already shown, so after two full pages the
                // adapter holds 20 rows and the next request starts at 20.
                mFrom = mAdapter.getItemCount();
                requestRecord();
            }
        });
    }

    private void bindingAdapter() {
        if (mAdapter == null) {
            // The adapter is built once around mList, and later results go through refreshData.
            mAdapter = new CouponDetailLogAdapter(mList, mContext, R.layout.item_coupon_template_detail_log,mIsUsed);
            mListView.setAdapter(mAdapter);

        } else
            mAdapter.refreshData(mList);
        // Both completion calls run whichever gesture started the request, so whichever indicator
        // is spinning stops.
        mListView.refreshComplete();
        mListView.loadComplete();
    }

    private void requestRecord() {
       if(mCallback == null)
           mCallback = new DataCallback();
       // mIsUsed selects 10 or 1 as the status argument, and 10 is the page size.
       DPUtils.getCouponTemplateStatus(mContext,mPromotionLog.get_id(),mIsUsed ? 10 :1,mFrom,10,mCallback);
    }

    private class DataCallback implements ArrayCallback<CouponTemplateDetailLog>{

        @Override
        public void onSuccess(List<CouponTemplateDetailLog> array, int code, int from, int size) {
            if (mDestroy)
                return;
            // On refresh the list is cleared first, so new rows replace the old ones, while
            // load-more appends to them.
            if (isRefresh) {
                if (mList != null)
                    mList.clear();
            }
            if (mList != null)
                mList.addAll(array);
            bindingAdapter();

        }

        @Override
        public void onFailure(int errorNo, String msg) {
            if (mDestroy)
                return;
            // A failed refresh empties the list so the empty view appears, a failed load-more
            // keeps the rows, and bindingAdapter still runs to stop the indicators.
            if (isRefresh) {
                if (mList != null)
                    mList.clear();
            }
            bindingAdapter();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroy = true;
    }
}
