/*
 * Shows a paged list of distribution records for one coupon template, with header totals of sent,
 * used and expired-unused coupons. onCreate builds the views, checks the template extra, starts
 * the first request and attaches the adapter. Each request goes through
 * DPUtils.getCouponPromotionLog with the offset in mFrom and one shared ResultCallback. On success
 * the records replace or extend mList and bindingAdapter redraws; on failure the list is swapped
 * for a retry error layout. Pull-to-refresh, load-more and the error retry all work by setting
 * mFrom before requesting again.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.CouponPromotionLogAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.CouponPromotionLog;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupon_distribute_log)
public class CouponDistributeLogActivity extends BaseActivity {

    @ViewInject(R.id.crv_log_list)
    CustomRecyclerView crv_log_list;
    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;

    @ViewInject(R.id.vs_error_stub)
    ViewStub vs_error_stub;
    private View mErrorLayout;

    @ViewInject(R.id.tv_sent_count_value)
    TextView tv_sent_count_value;
    @ViewInject(R.id.tv_used_count_value)
    TextView tv_used_count_value;
    @ViewInject(R.id.tv_available_unused_value)
    TextView tv_available_unused_value;

    private CouponPromotionLogAdapter mAdapter;

    private ResultCallback mCallback;
    private Context mContext;

    private Dialog mLoadingDialog;
    private CouponTemplate mCouponTemplate;
    /**
     * Offset of the next page: 0 for a first load, refresh or retry, otherwise the adapter's item
     * count. ResultCallback reads it to decide whether to clear mList.
     */
    private int mFrom;

    /**
     * The adapter is built with this same list instance and later refreshed from it, so changes
     * here are what it shows.
     */
    private List<CouponPromotionLog> mList = new ArrayList<>();

    public static final String SELECTED_COUPON_TEMPLATE = "coupon_template";

    /**
     * Set in onDestroy so that responses arriving after the screen is gone return without touching
     * views.
     */
    private boolean mDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
        bindingAdapter();
    }

    private void initData() {
        // Without a template there is no id to query, so the screen closes with a toast before any
        // request is made.
        mCouponTemplate = (CouponTemplate) getIntent().getSerializableExtra(SELECTED_COUPON_TEMPLATE);
        if (mCouponTemplate == null) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        showLoading();
        requestData();
    }

    private void initView() {
        initTitle("派发记录");
        TextView headerView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.header_promotion_log, null);
        headerView.setText("记录列表");
        // The header row is a fixed 43dp tall, converted to pixels for the current screen by
        // Utils.dip2px.
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 43)));
        crv_log_list.setEnableRefresh(true);
        crv_log_list.setEnableLoadMore(true);
        crv_log_list.addHeadView(headerView);
        crv_log_list.setEmptyView(include_empty_layout);
        int color = getResources().getColor(R.color.col_f8f8f8);
        crv_log_list.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2, color));
        crv_log_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mFrom = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The next page starts at the adapter's current item count, so each load-more asks
                // for the records after those already displayed.
                mFrom = mAdapter.getItemCount();
                requestData();
            }
        });

        // The shared empty layout carries a create button that this screen hides.
        View view = include_empty_layout.findViewById(R.id.tv_create_activity);
        view.setVisibility(View.GONE);
    }

    private void requestData() {
        if (mCallback == null) {
            mCallback = new ResultCallback();
        }
        // Pages are fixed at 10 records. The single ResultCallback is reused for every request and
        // reads mFrom when the response arrives, not when it was sent.
        DPUtils.getCouponPromotionLog(mContext, mFrom, 10, mCouponTemplate.get_id(), mCallback);
    }

    private void bindingAdapter() {
        // The adapter is created and attached on the first call; later calls only hand it the
        // updated mList.
        if (mAdapter == null) {
            mAdapter = new CouponPromotionLogAdapter(mContext, mList, crv_log_list, R.layout.item_coupon_distribute_log);
            crv_log_list.setAdapter(mAdapter);
            // position indexes mList directly; detailPosition is not used here.
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int detailPosition) {
                    // only records in these statuses open the detail page
                    int status = mList.get(position).getStatus();
                    if (status != 4 && status != 300 && status != 100) {
                        return;
                    }

                    Map<String, Object> params = new HashMap<>();
                    params.put(CouponSendDetailActivity.PARAM_SHOP_PROMOTION, mList.get(position));
                    params.put(CouponSendDetailActivity.PARAM_COUPON_TEMPLATE, mCouponTemplate);
                    openActivity(CouponSendDetailActivity.class, params);
                }
            });
        } else {
            mAdapter.refreshData(mList);
        }
        // Both the refresh and the load-more indicators are ended on every pass, whichever one
        // started the request.
        crv_log_list.refreshComplete();
        crv_log_list.loadComplete();
    }

    private void showLoading() {
        // Dismisses any earlier dialog first, so a repeated call doesn't stack loading dialogs.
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
        // The ViewStub is inflated only on the first error and its view kept in mErrorLayout. Its
        // retry area resets the offset to 0 and shows loading before requesting again.
        if (mErrorLayout == null) {
            mErrorLayout = vs_error_stub.inflate();
            mErrorLayout.findViewById(R.id.ll_err_click_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFrom = 0;
                    showLoading();
                    requestData();
                }
            });
        }

        if (crv_log_list != null) {
            crv_log_list.setVisibility(View.GONE);
            include_empty_layout.setVisibility(View.GONE);
        }
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorLayout() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        if (crv_log_list != null) {
            crv_log_list.setVisibility(View.VISIBLE);
        }
    }

    private void bindingHeader(JSONObject statistics) {
        if (statistics != null) {
            // optInt gives 0 for a missing or non-numeric key, so absent totals show as 0.
            int total = statistics.optInt("total_coupon_cnt");
            int used = statistics.optInt("used_coupon_cnt");
            int expiresUnused = statistics.optInt("expires_unused_cnt");
            tv_sent_count_value.setText(String.valueOf(total));
            tv_available_unused_value.setText(String.valueOf(expiresUnused));
            tv_used_count_value.setText(String.valueOf(used));
        }
    }

    private class ResultCallback implements DataCallBack {

        @Override
        public void onSuccess(Object result) {
            if (mDestroy) {
                return;
            }
            try {
                // Only this constructor can throw JSONException here; the opt lookups return null
                // instead of throwing.
                JSONObject object = new JSONObject(result.toString());
                JSONArray recordsArray = object.optJSONArray("records");
                JSONObject statistics = object.optJSONObject("statistics");
                bindingHeader(statistics);
                // A missing "records" array counts as an empty page; otherwise Gson maps each
                // element into a CouponPromotionLog.
                List<CouponPromotionLog> list = recordsArray == null ? new ArrayList<CouponPromotionLog>()
                        : new Gson().<List<CouponPromotionLog>>fromJson(recordsArray.toString(), new TypeToken<ArrayList<CouponPromotionLog>>() {}.getType());
                // Offset 0 means a first load, refresh or retry, so the old rows are dropped; any
                // other offset appends the page.
                if (mFrom == 0) {
                    mList.clear();
                }
                mList.addAll(list);
            } catch (JSONException e) {
                // On a parse error the list stays as it was, loading is hidden and the error
                // layout is shown.
                e.printStackTrace();
                hideLoading();
                showErrorLayout();
                crv_log_list.refreshComplete();
                crv_log_list.loadComplete();
                return;
            }
            hideLoading();
            // Makes the list visible again after an earlier failure, before the adapter is
            // refreshed.
            hideErrorLayout();
            bindingAdapter();
        }

        @Override
        public void onFailure(int errorCode, String errorCon) {
            if (mDestroy) {
                return;
            }
            // A failed request hides the list and empty view and shows the retry layout.
            showErrorLayout();
            crv_log_list.refreshComplete();
            crv_log_list.loadComplete();
            // The loading dialog is dismissed 200 ms later, through a post on the list view.
            crv_log_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the Activity is torn down, and mDestroy is set afterwards
        // so that later callbacks are ignored.
        hideLoading();
        super.onDestroy();
        mDestroy = true;
    }
}
