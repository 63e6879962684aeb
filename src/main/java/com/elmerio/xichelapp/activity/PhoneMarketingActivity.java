/*
 * Shows a paged list of shop promotion records for phone marketing, with text search, a
 * customer-source filter, a status filter and a renewal checkbox. Every fetch goes through
 * requestData, which reads mStatus, mSource, doRenew, mIndex and mFrom at call time, so callers
 * set those fields first. On the UI thread it then replaces or extends mList and hands it to the
 * adapter. Filter, search, checkbox and returned-result paths use loadInBackground(true), which
 * lets the pull-to-refresh view start the fetch. Pulls, first load and adapter callbacks call
 * requestData directly. Click handlers other than the empty view are bound once, after the first
 * response of either kind.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.PhoneMarketingAdapter;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.PopWindowExtend;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneMarketingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PhoneMarketingAdapter.AddMarketingRecordListener {

    /**
     * Request code for the add-customer screen opened from the action bar icon.
     */
    private final static int ADD_INFO_REQUEST_CODE = 100;

    private TextView mTvSearchStart;

    private ClearEditText mEtSearch;

    private CheckBox mCBFilterCustomer;

    private TextView mTvAllCustomer;

    private TextView mTvWaitRecall;

    private TextView mTvFilterCount;

    private PullToRefreshListView mListView;

    private PhoneMarketingAdapter mAdapter;

    private Context mContext;

    private View mErrLayout;

    private View mEmptyLayout;

    private RelativeLayout mLoadingArea;

    private RelativeLayout mRlEmpty;

    private ViewStub mErrStub;

    /**
     * Set once bindingEvent has run, so its listeners are attached a single time.
     */
    private boolean hasBinding;

    private List<ShopPromotionEntity> mList;

    private String[] mCustomerList = {"全部客户", "本店出单客户", "钣金客户", "办卡客户", "理赔客户"};

    private String[] mStatusList = {"所有状态", "待首拨", "待回访(未接听)", "待回访(需跟踪)", "待回访(有意向)", "成功", "失败"};

    /**
     * Parallel to mStatusList by index: position 4 gives status 4, position 5 ("成功") gives 10.
     */
    private int[] mStatusArray = {0, 1, 2, 3, 4, 10, 100};

    /**
     * Parallel to mCustomerList by index; position 0 sends an empty source.
     */
    private String[] mSourceArray = {"", "insurance", "sheet_metal", "user_auto", "claim"};

    private View mFilterArea;

    /**
     * Selected index in mStatusList, passed to the popup as its current choice.
     */
    private int mTagPos = 0;

    /**
     * Selected index in mCustomerList, passed to the popup as its current choice.
     */
    private int mCustomerPos = 0;

    /**
     * Page size; also the step mFrom moves by on pull-up and steps back by on a failed later page.
     */
    private static final int LOAD_COUNT = 10;

    /**
     * Offset of the page being requested; 0 means the response replaces mList instead of extending
     * it.
     */
    private int mFrom = 0;

    /**
     * While true, mIndex is kept after a response, so later pages keep the search text; otherwise
     * it is cleared once a response arrives.
     */
    private boolean mOnSearchData;

    private String mSource = "";

    private int mStatus = 0;

    /**
     * Sent as the renew flag: 1 when the checkbox is checked, 2 when not.
     */
    private int doRenew = 1;

    /**
     * Lets loading() show the full-screen loading overlay once; paths that want the overlay again
     * set it back to true.
     */
    private boolean doInit = true;

    /**
     * Search text sent with each request; empty when no search applies.
     */
    private String mIndex = "";

    public static final int TO_DETAIL_MARKETING_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_marketing);
        mContext = this;
        mList = new ArrayList<>();
        initView();
        loadInBackground(false);
    }

    private void initView() {
        mEtSearch = (ClearEditText) findViewById(R.id.et_search_phone_marketing);
        mTvSearchStart = (TextView) findViewById(R.id.tv_search_start);
        mTvAllCustomer = (TextView) findViewById(R.id.tv_all_customer);
        mTvWaitRecall = (TextView) findViewById(R.id.tv_filter_by_status);
        mTvFilterCount = (TextView) findViewById(R.id.tv_filter_result_count);
        mCBFilterCustomer = (CheckBox) findViewById(R.id.cb_filter_continue_customer);
        mListView = (PullToRefreshListView) findViewById(R.id.lv_phone_marketing_data);
        mEmptyLayout = findViewById(R.id.rl_loading_phone_marketing);
        mLoadingArea = (RelativeLayout) findViewById(R.id.layout_loading_loading);
        mFilterArea = findViewById(R.id.ll_filter_area);
        mRlEmpty = (RelativeLayout) findViewById(R.id.layout_loading_empty);
        mErrStub = (ViewStub) findViewById(R.id.vs_load_err_stub);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_phone_marketing);
        mCBFilterCustomer.setOnCheckedChangeListener(this);
        // Reads the checkbox's initial state, because onCheckedChanged only fires on later
        // changes.
        doRenew = mCBFilterCustomer.isChecked() ? 1 : 2;
        mRlEmpty.setOnClickListener(this);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mEtSearch is checked for null because onDestroy clears it. A non-empty search
                // box keeps mIndex, so a pull-down refreshes the search results from the first
                // page.
                if (mEtSearch != null && TextUtils.isEmpty(mEtSearch.getText().toString().trim())) {
                    mIndex = "";
                }
                mFrom = 0;
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; with 10 rows loaded mFrom goes from 0 to 10. onFailed
                // steps it back if that page fails.
                mFrom += LOAD_COUNT;
                loadInBackground(false);
            }
        });
    }

    private void bindingEvent() {
        if (hasBinding) {
            return;
        }
        ImageView iv = (ImageView) findViewById(R.id.imags);
        iv.setImageResource(R.drawable.ico_cdadd);
        findViewById(R.id.layout_actionbar_insuranc_logs).setVisibility(View.VISIBLE);
        mTvSearchStart.setOnClickListener(this);
        mTvWaitRecall.setOnClickListener(this);
        mTvAllCustomer.setOnClickListener(this);
        iv.setOnClickListener(this);
        // Runs once, after the first response, so search, filters and the add icon only react once
        // data or an error has been shown.
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int listSize = mList.size();
                // Position 0 of the refreshable ListView is the pull-to-refresh header, so row
                // position 1 maps to mList index 0. The index is then clamped to the last item.
                int cPos = position - 1;
                cPos = cPos >= listSize ? listSize - 1 : cPos;
                Intent detail = new Intent(mContext, DetailOfPhoneMarketingActivity.class);
                detail.putExtra("promotion_data", (Serializable) mList.get(cPos));
                startActivityForResult(detail, TO_DETAIL_MARKETING_CODE);
            }
        });
    }

    /**
     * fromFilter true hands the work to requestDataAuto instead of fetching directly.
     */
    private void loadInBackground(boolean fromFilter) {
        if (!fromFilter) {
            requestData();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    requestDataAuto();
                }
            }).start();
        }
    }

    /**
     * Only posts to the UI thread. setRefreshing puts the pull-to-refresh view into its refreshing
     * state, which goes through its refresh listener to onPullDownToRefresh. That resets mFrom to
     * 0 and calls requestData. loading() then shows the overlay if doInit allows.
     */
    private void requestDataAuto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
                loading();
            }
        });
    }

    private void requestData() {
        // Captures the offset this request was made for, so the response can be matched against
        // the current mFrom.
        final int from = mFrom;
        DPUtil.shopPromotionList(mContext, mStatus, mSource, doRenew, mIndex, mFrom, LOAD_COUNT, new DPUtil
                .GetArryDataCallBack() {
            @Override
            public void onSuccess(Object obj, int skip, int number, int totalCount) {
                // Clearing mIndex here, off a search, means the next fetch is unfiltered unless a
                // search sets it again.
                if (!mOnSearchData) {
                    mIndex = "";
                }
                final List<ShopPromotionEntity> l = (List<ShopPromotionEntity>) obj;
                // The list is updated and views are touched only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page whose offset changed while in flight is dropped, and the current
                        // offset is requested instead.
                        if (from != mFrom) {
                            requestData();
                            return;
                        }
                        // A first page replaces mList with the returned list; later pages are
                        // appended to it.
                        if (mFrom == 0) {
                            mList = l;
                        } else {
                            mList.addAll(l);
                        }
                        hideErrLayout();
                        bindingData();
                        loadComplete();
                        // Binding happens on failure too, so the screen stays usable after an
                        // error.
                        if (!hasBinding) {
                            bindingEvent();
                            hasBinding = true;
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errInfo) {
                if (!mOnSearchData) {
                    mIndex = "";
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadComplete();
                        // Only a failed first page, or one with nothing loaded, replaces the list
                        // with the full-screen view. A failed later page keeps the rows, steps the
                        // offset back so the same page is asked for again, and shows a toast.
                        if (mFrom == 0 || mList == null || mList.size() <= 0) {
                            boolean isEmpty = false;
                            // An errInfo of "0" shows the empty view; any other failure shows the
                            // error view inflated from the stub.
                            if ("0".equals(errInfo)) {
                                isEmpty = true;
                            }
                            showErrLayout(isEmpty);
                            mTvFilterCount.setText("筛选结果(0)");
                            if (mList != null) {
                                mList.clear();
                            }
                        } else {
                            // Example: at offset 20 a failed page sets mFrom back to 10, so the
                            // next pull-up asks for 20 again.
                            mFrom -= LOAD_COUNT;
                            ToastUtil.showShort(mContext, "没有更多了");
                        }
                        if (!hasBinding) {
                            bindingEvent();
                            hasBinding = true;
                        }
                    }
                });
            }
        });
    }

    private void bindingData() {
        // The count shown is the number of rows loaded so far, not the server's total.
        String msh = String.format(getString(R.string.str_filter_result), String.valueOf(mList.size()));
        mTvFilterCount.setText(msh);
        // The adapter is created on the first successful response and afterwards only refreshed
        // with the current mList.
        if (mAdapter == null) {
            mAdapter = new PhoneMarketingAdapter(this, mList, R.layout.item_phone_marketing_layout, this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(mList);
        }
    }

    private void loadComplete() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * customer true shows the customer-source list, false the status list. A pick stores the
     * index, maps it through the parallel array and relabels the matching tab. It then leaves
     * search mode and reloads through the refresh view.
     */
    private void initFilter(boolean customer) {
        String[] textList = mStatusList;
        int filterPos = mTagPos;
        if (customer) {
            textList = mCustomerList;
            filterPos = mCustomerPos;
        }
        PopWindowExtend.createSampleList(mFilterArea, LayoutInflater.from(mContext), textList, filterPos, new PopWindowExtend.OnItemClickListener
                () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (customer) {
                    mCustomerPos = position;
                    mSource = mSourceArray[position];
                    mTvAllCustomer.setText(mCustomerList[position]);
                } else {
                    mTagPos = position;
                    mStatus = mStatusArray[position];
                    mTvWaitRecall.setText(mStatusList[position]);
                }
                mOnSearchData = false;
                loadInBackground(true);
            }
        });
    }

    private void loading() {
        if (doInit) {
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            if (mLoadingArea != null) {
                mLoadingArea.setVisibility(View.VISIBLE);
            }

            if (mRlEmpty != null) {
                mRlEmpty.setVisibility(View.GONE);
            }
            if (mErrLayout != null) {
                mErrLayout.setVisibility(View.GONE);
            }

            doInit = false;
        }
    }

    private void showErrLayout(boolean isEmpty) {
        // Visibility is compared before setting, so views already in the wanted state are left
        // untouched.
        if (mEmptyLayout.getVisibility() != View.VISIBLE) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingArea.getVisibility() != View.GONE) {
            mLoadingArea.setVisibility(View.GONE);
        }
        // Only the visible view gets this activity as click listener and the hidden one gets none,
        // so a tap retries only from what the user sees.
        if (isEmpty) {
            mRlEmpty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mRlEmpty.setOnClickListener(this);
            if (mErrLayout != null) {
                mErrLayout.setVisibility(View.GONE);
                mErrLayout.setOnClickListener(null);
            }
        } else {
            if (mErrLayout == null) {
                // The stub is inflated once, on the first non-empty failure; later failures reuse
                // the same view.
                mErrLayout = mErrStub.inflate();
            }
            mErrLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mRlEmpty.setVisibility(View.GONE);
            mErrLayout.setOnClickListener(this);
            mRlEmpty.setOnClickListener(null);
        }
    }

    private void hideErrLayout() {
        mRlEmpty.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mLoadingArea.setVisibility(View.GONE);
        if (mEmptyLayout.getVisibility() != View.GONE) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        if (mErrLayout != null) {
            mErrLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEtSearch = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imags:
                Intent intent = new Intent(mContext, EditCustomerInfoActivity.class);
                intent.putExtra("is_fix", false);
                startActivityForResult(intent, ADD_INFO_REQUEST_CODE);
                break;
            case R.id.tv_search_start:
                String searchText = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    ToastUtil.showLong(mContext, "请输入要搜索的信息");
                    return;
                }
                // Search always starts from the first page, with mOnSearchData set so mIndex
                // survives the response.
                mFrom = 0;
                mIndex = mEtSearch.getText().toString().trim();
                mOnSearchData = true;
                loadInBackground(true);
                break;
            case R.id.tv_all_customer:
                // The offset is reset before the popup opens, so the filtered request starts from
                // the first page.
                mFrom = 0;
                initFilter(true);
                break;
            case R.id.tv_filter_by_status:
                mFrom = 0;
                initFilter(false);
                break;
            case R.id.layout_loading_empty:
                // Retry from the empty view: doInit is set so loading() shows the overlay again
                // before a first-page fetch without search text.
                doInit = true;
                mFrom = 0;
                mOnSearchData = false;
                loading();
                loadInBackground(false);
                break;
            case R.id.layout_loading_fail:
                doInit = true;
                mFrom = 0;
                mOnSearchData = false;
                loading();
                loadInBackground(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing the renewal checkbox refetches through the refresh view with the new flag and
        // leaves search mode.
        doRenew = isChecked ? 1 : 2;
        doInit = true;
        mOnSearchData = false;
        loadInBackground(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when Utils.isConnected reports a connection, going through the refresh view
        // without search text.
        if ((resultCode == ADD_INFO_REQUEST_CODE || resultCode == TO_DETAIL_MARKETING_CODE) && Utils.isConnected(mContext)) {
            mOnSearchData = false;
            loadInBackground(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mOnSearchData = false;
        loadInBackground(true);
    }

    @Override
    public void onAddMarketingTag() {
        mOnSearchData = false;
        loadInBackground(false);
    }
}
