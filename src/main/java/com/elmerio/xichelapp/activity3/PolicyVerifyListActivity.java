/*
 * Lists vehicle policies 20 at a time, with a text search, a date-range filter, pull-to-refresh
 * and load-more. Every request goes through requestPolicies, which reads the shared searchKey,
 * startDate and endDate fields and tags the call with requestSeq. On a current reply it fills
 * policies and calls bindingAdapter, which updates the list and ends the loading state. The date
 * filter is a dialog that starts a calendar screen; the result comes back in onActivityResult and
 * reopens the dialog with the chosen range, and its confirm button stores the dates and refreshes.
 * Tapping a row loads the vehicle details and opens UserAutoDetailsActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.AutoPolicyAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoPolicy;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_policy_verify_list)
public class PolicyVerifyListActivity extends BaseActivity {
    @ViewInject(R.id.cbe_search_editor)
    EditText cbe_search_editor;

    @ViewInject(R.id.fl_search_key_area)
    View fl_search_key_area;

    @ViewInject(R.id.tv_search_key)
    TextView tv_search_key;

    @ViewInject(R.id.include_empty_view)
    View include_empty_view;

    @ViewInject(R.id.clv_policy_list)
    CustomRecyclerView clv_policy_list;

    private AutoPolicyAdapter adapter;
    /**
     * Single list behind the adapter: refresh replies clear it and load-more replies append to it.
     */
    private final List<AutoPolicy> policies = new ArrayList<>();
    private Context context;
    /**
     * Set when any request starts and cleared only in bindingAdapter. Pull-to-refresh and
     * load-more are ignored while it is set, but search and filter changes still start a new
     * request.
     */
    private boolean isRequesting;

    /**
     * Incremented for every list request; a reply whose number is no longer current is ignored.
     */
    private int requestSeq;

    private Dialog policyFilterDialog, loadingDialog;

    /**
     * Filters sent with every request. The dates use yyyyMMdd and are empty when unset; searchKey
     * changes only on a search action.
     */
    private String startDate, endDate, searchKey;

    /**
     * Request code handed to the date filter dialog; onActivityResult matches the calendar result
     * against it.
     */
    public static final int CALENDAR_SELECT = 26;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }


    private void initView() {
        cbe_search_editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search, done and go keys all run the search and consume the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });

        clv_policy_list.setEmptyView(include_empty_view);
        int dividerHeight = Utils.dip2px(context, 10f);
        int dividerColor = getResources().getColor(R.color.col_f9);
        clv_policy_list.addItemDecoration(new RecyclerViewDivider(context, 0, dividerHeight, dividerColor));
        clv_policy_list.setEnableLoadMore(true);
        clv_policy_list.setEnableRefresh(true);
        clv_policy_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                if (isRequesting) {
                    return;
                }
                requestPolicies(0, true);
            }

            @Override
            public void onLoadMore() {
                if (isRequesting) {
                    return;
                }
                // The next page starts at the number of items already shown, for example 40 after
                // two pages.
                int curSize = adapter.getItemCount();
                requestPolicies(curSize, false);
            }
        });

        requestPolicies(0, true);
    }

    private void bindingAdapter(final List<AutoPolicy> policies) {
        // The click listener captures the list passed on the first call. Every call passes the
        // policies field, so the listener always reads the current items.
        if (adapter == null) {
            adapter = new AutoPolicyAdapter(context, policies, clv_policy_list);
            clv_policy_list.setAdapter(adapter);
            adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int code) {
                    requestAutoInfo(policies.get(position).getUser_auto_id());
                }
            });
        } else {
            adapter.refreshData(policies);
        }

        // Reached on both success and failure, so this is where the request guard, both list
        // indicators and the dialog are reset.
        isRequesting = false;
        stopLoad();
        hideLoading(false);
    }


    private void requestAutoInfo(String autoId) {
        // Rows without a vehicle id do nothing when tapped.
        if (StringUtils.isBlank(autoId)) {
            return;
        }
        showLoading();
        DPUtils.getUserAutoDetail2(context, autoId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading(false);
                if (data != null) {
                    UserAuto userAuto = (UserAuto) data;
                    goToAutoDetail(userAuto);
                } else {
                    ToastUtil.showShort(context, "未获取到车辆信息");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                hideLoading(false);
                ToastUtil.showShort(context, "获取车辆信息失败");
            }
        });
    }

    private void goToAutoDetail(UserAuto userAuto) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userAuto", userAuto);
        openActivity(UserAutoDetailsActivity.class, params);
    }

    private void onFilterDialogShow(String startDateStr, String endDateStr, long startTime, long endTime) {
        // Built once and reused; later calls only update its label and rebind its buttons.
        if (policyFilterDialog == null) {
            policyFilterDialog = DialogView.dateFilterDialog(context, CALENDAR_SELECT);
        }
        if (!policyFilterDialog.isShowing()) {
            policyFilterDialog.show();
            VdsAgent.showDialog(policyFilterDialog);
        }
        if (policyFilterDialog.isShowing()) {
            // Label text: start only gives "A", both give "A  ~  B", end only gives "  ~  B". If
            // the result is empty, the label is left unchanged.
            String tmp = "";
            if (StringUtils.isNotBlank(startDateStr)) {
                tmp += startDateStr;
            }
            if (StringUtils.isNotBlank(endDateStr)) {
                tmp += "  ~  " + endDateStr;
            }
            final CustomBgTextView cbt_date_value = (CustomBgTextView) policyFilterDialog.findViewById(R.id.cbt_date_value);
            if (StringUtils.isNotBlank(tmp)) {
                cbt_date_value.setText(tmp);
            }
            // 早于 1970 年底的时间视为未选择
            String timeStart = "";
            String timeEnd = "";
            // A time of zero, passed by the reset button, the filter icon and missing result
            // extras, falls under the threshold and leaves the request date empty.
            if (startTime > 31507199000L) {
                timeStart = DateUtil.interceptDateStr(startTime, "yyyyMMdd");
            }
            if (endTime > 31507199000L) {
                timeEnd = DateUtil.interceptDateStr(endTime, "yyyyMMdd");
            }
            final String start = timeStart;
            final String end = timeEnd;
            // Reset reruns this method with no dates, which rebinds confirm with empty values, so
            // confirming afterwards leaves the filter unchanged.
            policyFilterDialog.findViewById(R.id.cbt_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    cbt_date_value.setText("");
                    onFilterDialogShow("", "", 0, 0);
                }
            });
            policyFilterDialog.findViewById(R.id.cbt_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Confirm applies a filter only when at least one date was picked; otherwise
                    // it just closes and keeps any filter already active.
                    if (startTime > 31507199000L || endTime > 31507199000L) {
                        bindingFilterDate(startDateStr, endDateStr);
                        startDate = start;
                        endDate = end;
                        requestPolicies(0, true);
                    }
                    cbt_date_value.setText("");
                    policyFilterDialog.dismiss();
                }
            });
        }
    }

    private void bindingFilterDate(String startDateStr, String endDateStr) {
        // The banner is hidden only when both dates are blank. With A and B it reads "A ~ B" and
        // with only A it reads "A ~ ". The else branch runs only when both are blank, so it sets
        // empty text.
        boolean noFilter = StringUtils.isBlank(startDateStr) && StringUtils.isBlank(endDateStr);
        int visibility = noFilter ? View.GONE : View.VISIBLE;
        fl_search_key_area.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(fl_search_key_area, visibility);
        if (!noFilter)
            startDateStr = startDateStr + " ~ " + endDateStr;
        else if (StringUtils.isBlank(startDateStr))
            startDateStr = endDateStr;
        tv_search_key.setText(startDateStr);
    }

    private void onSearch() {
        // The key is kept for later refreshes and page loads until the next search; clearing the
        // date filter does not clear it.
        searchKey = cbe_search_editor.getText().toString().trim();
        requestPolicies(0, true);
    }

    public void onEvents(View view) {
        switch (view.getId()) {
            case R.id.tat_back_view:
                back(view);
                break;
            case R.id.iv_filter:
                onFilterDialogShow("", "", 0, 0);
                break;
            case R.id.iv_close_filter:
                // Clearing the filter resets both stored dates and the banner, then reloads from
                // the first page with the current search key.
                startDate = "";
                endDate = "";
                bindingFilterDate("", "");
                requestPolicies(0, true);
                break;
        }
    }

    private void requestPolicies(int curCount, boolean isRefresh) {
        isRequesting = true;
        // Each call takes a new number and replies carrying an older number are dropped, so a slow
        // reply from an earlier filter or search cannot overwrite a newer list.
        final int seq = ++requestSeq;
        if (isRefresh) {
            // Only refreshes show the blocking dialog; load-more shows none.
            showLoading();
        }
        DPUtils.requestAutoPolicies(context, curCount, 20, searchKey, startDate, endDate, new ArrayCallback<AutoPolicy>() {
            @Override
            public void onSuccess(List<AutoPolicy> data, int startIndex, int counts, int total) {
                if (seq != requestSeq) {
                    return;
                }
                // The reply's start index, not isRefresh, decides the outcome: index 0 replaces
                // the list, and any other index appends.
                if (startIndex == 0) {
                    policies.clear();
                }
                if (data != null) {
                    policies.addAll(data);
                }
                bindingAdapter(policies);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (seq != requestSeq) {
                    return;
                }
                // A failure keeps the current items but still calls bindingAdapter, so the guard,
                // the indicators and the dialog are reset.
                bindingAdapter(policies);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALENDAR_SELECT) {
            if (data == null) {
                return;
            }
            long selStartTime, selEndTime;
            selStartTime = data.getLongExtra("startTime", 0);
            selEndTime = data.getLongExtra("endTime", 0);
            // Display strings use yyyy-MM-dd, while onFilterDialogShow builds the request dates
            // from the same times in yyyyMMdd.
            String startDateStr = selStartTime > 31507199000L ? DateUtil.interceptDateStr(selStartTime, "yyyy-MM-dd") : "";
            String endDateStr = selEndTime > 31507199000L ? DateUtil.interceptDateStr(selEndTime, "yyyy-MM-dd") : "";
            onFilterDialogShow(startDateStr, endDateStr, selStartTime, selEndTime);
        }
    }


    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(context, "加载中...");
        }
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
    }

    private void hideLoading(boolean isDestroy) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Only onDestroy passes true, which drops the dialog reference; other calls just
            // dismiss it so showLoading can reuse it.
            if (isDestroy) {
                loadingDialog = null;
            }
        }
    }

    private void stopLoad() {
        // Both indicators are ended because the caller does not track whether a refresh or a
        // load-more started the request.
        clv_policy_list.loadComplete();
        clv_policy_list.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading(true);
    }
}
