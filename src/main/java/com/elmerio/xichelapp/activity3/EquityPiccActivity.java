/*
 * Shows a paged, filterable list of customer vehicles. The server returns summary counts for the
 * three tabs and a page of vehicles. Each tab click, sort choice, filter-dialog result, search or
 * pull-to-refresh goes through baseRequest, which clears the list and loads from offset 0.
 * Scrolling to the bottom of the NestedScrollView appends the next page at offset dataList.size().
 * Each response is handled by handleEquityPiccBean, which updates the counters, appends rows and
 * chooses between the loaded, end-of-list and failure states. requestSeq discards responses that
 * arrive after a newer reset.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.EquityPiccAdapter;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.EquityPiccBean;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
import com.elmerio.xichelapp.entity.RebateCouponsParamsWrapper;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.PopWindowExtend;
import com.elmerio.xichelapp.utils.PopWindowUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

@ContentView(R.layout.activity_equity_picc)
public class EquityPiccActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {

    @ViewInject(R.id.view)
    View view;

    @ViewInject(R.id.load_loading)
    GifImageView loadLoading;

    @ViewInject(R.id.tat_back_view)
    TouchAlphaAwsomeTextView tatBackView;

    @ViewInject(R.id.ll_all)
    LinearLayout ll_all;
    @ViewInject(R.id.tv_all)
    TextView tv_all;

    @ViewInject(R.id.ll_can)
    LinearLayout ll_can;
    @ViewInject(R.id.tv_can)
    TextView tv_can;

    @ViewInject(R.id.ll_day)
    LinearLayout ll_day;
    @ViewInject(R.id.tv_day)
    TextView tv_day;

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;


    @ViewInject(R.id.dtv_filter_event)
    DrawableTextView dtvFilterEvent;


    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    /**
     * True only after a non-empty page arrives. It is cleared as soon as a load-more fires, so
     * repeated scroll events at the bottom send one request, not several.
     */
    private boolean isScroll;
    // Raised on every reset; a response to a request sent before the latest reset is ignored.
    private int requestSeq;
    @ViewInject(R.id.list)
    RecyclerView list;

    @ViewInject(R.id.rl_load)
    RelativeLayout rlLoad;
    @ViewInject(R.id.tv_load_fail_text1)
    TextView tvLoadFailText1;
    @ViewInject(R.id.tv_load_fail_text2)
    TextView tvLoadFailText2;
    @ViewInject(R.id.tv_load_fail_button)
    TouchAlphaTextView tvLoadFailButton;
    @ViewInject(R.id.rl_fail)
    LinearLayout rlFail;


    @ViewInject(R.id.rl_insurance_tab_area)
    RelativeLayout rlInsuranceTabArea;

    @ViewInject(R.id.dtv_rebate_event)
    DrawableTextView dtv_rebate_event;
    @ViewInject(R.id.tv_rb_1)
    TextView tvRb1;

    @ViewInject(R.id.tv_rb_2)
    TextView tvRb2;

    @ViewInject(R.id.tv_rb_3)
    TextView tvRb3;

    @ViewInject(R.id.et_search)
    EditText et_search;

    /**
     * The adapter is built on the same dataList instance, so clearing or appending to dataList
     * changes what the adapter holds before refresh is called.
     */
    private EquityPiccAdapter adapter;
    private List<UserAuto> dataList = new ArrayList<>();
    /**
     * Counts non-empty pages received since the last reset. handleEquityPiccBean uses it to tell
     * an empty first page (no data) from an empty later page (end of list).
     */
    private int times = 0;
    /**
     * Number of rows held after the last non-empty page, and 0 after a reset or an empty page. The
     * scroll listener only pages once this reaches 10, matching the 10 passed with each request.
     */
    private int pagemark;

    private Dialog mFilterDialog;
    private RebateCouponsParamsWrapper rebateCouponsParamsWrapper;
    private PopWindowUtil mSampleListPopWindow;
    private LayoutInflater mInflater;

    private final String[] REBATE_ORDER_ARRAY = {"上次进场", "进场周期", "进场预测"};
    /**
     * Index into REBATE_ORDER_ARRAY. It is also sent as the "sort" parameter, so the label order
     * must match the server's sort codes.
     */
    private int selectIndex = 0;
    /**
     * 0, 1 or 2 for the ll_all, ll_can and ll_day tabs, sent as "filter_type" and mirrored in the
     * text colours by showSwitch.
     */
    private int filter_type = 0;

    /**
     * While false, the search box text is not sent as the filter, and handleEquityPiccBean empties
     * the box after each response.
     */
    private boolean isSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // success() runs before any data has arrived. initView then sends the first request with
        // the default sort, tab and filter wrapper.
        success();
        isSearch = false;
        mInflater = LayoutInflater.from(this);

        rebateCouponsParamsWrapper = new RebateCouponsParamsWrapper();

        initView();
    }

    private void initView() {
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);
        et_search.setHint("请输入车牌号");
        et_search.setOnEditorActionListener(this);
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Nested scrolling is turned off, so the outer NestedScrollView does the scrolling. That
        // is why paging listens to the scroll view rather than to the RecyclerView.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(manager);
        adapter = new EquityPiccAdapter(this, dataList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setmListener(new EquityPiccAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // If the row has no card voucher or insurance order, an empty order id is passed
                // on rather than null.
                UserAutoSimple user_auto_simple = dataList.get(position).getCard_voucher();

                InsuranceOrderSimple insuranceOrderSimple = user_auto_simple != null ? user_auto_simple.getInsurance_order_simple() : null;
                String order_id = insuranceOrderSimple != null ? insuranceOrderSimple.getOrder_id() : "";


                HashMap<String, Object> map = new HashMap<>();
                map.put("marketing_type", 1);
                map.put("insurance_mode", getOrderInsuranceMode(position));
                map.put("user_auto", dataList.get(position));
                map.put("order_id", order_id);
                openActivity(MarketingAutoDetailActivity.class, map);
            }
        });

        initScorrl();
        requrest(0);

    }


    /**
     * Picks a mode from the row's insurance order. A positive commission deduction gives 6 and
     * takes priority. Otherwise a positive total value gives 5, and anything else gives 0. For
     * example, deduction 0 and total 300 give 5, and deduction 20 with total 300 gives 6. A
     * missing order counts as zero for both values.
     */
    private int getOrderInsuranceMode(int pos) {
        int mode = 0;

        UserAutoSimple user_auto_simple = dataList.get(pos).getCard_voucher();

        InsuranceOrderSimple insuranceOrderSimple = user_auto_simple != null ? user_auto_simple.getInsurance_order_simple() : null;

        float commissionDeductionHD = insuranceOrderSimple != null ? insuranceOrderSimple.getCommission_deduction_hd() : 0;
        float total_value = insuranceOrderSimple != null ? insuranceOrderSimple.getTotal_value() : 0;

        if (commissionDeductionHD > 0) {
            mode = 6;
        } else if (total_value > 0) {
            mode = 5;
        } else {
            mode = 0;
        }

        return mode;
    }

    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The bottom is reached when scrollY covers the content height minus the
                    // viewport height. For example, with content 2400 and viewport 1600, paging
                    // fires at scrollY 800. The next request uses the current row count as its
                    // offset.
                    if (pagemark > 0 && pagemark >= 10) {
                        if (isScroll) {
                            if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                                isScroll = false;
                                requrest(dataList.size());
                            }
                        }
                    }
                }
            });
        }
    }

    @Event(value = {R.id.tat_back_view, R.id.ll_all, R.id.ll_can, R.id.ll_day, R.id.dtv_rebate_event, R.id.dtv_filter_event})
    private void onEvent(View view) {
        // Each tab sets filter_type before showSwitch and baseRequest, because the request reads
        // the field when it is built.
        switch (view.getId()) {
            case R.id.tat_back_view:
                back(null);
                break;

            case R.id.ll_all:
                GrowingUtils.getIntance().track("equity_customer");
                filter_type = 0;
                showSwitch(0);
                baseRequest();
                break;

            case R.id.ll_can:
                GrowingUtils.getIntance().track("equity_customer_can");
                filter_type = 1;
                showSwitch(1);
                baseRequest();
                break;

            case R.id.ll_day:
                GrowingUtils.getIntance().track("equity_customer_today");
                filter_type = 2;
                showSwitch(2);
                baseRequest();
                break;
            case R.id.dtv_rebate_event:
                showOrderPopWindow();
                break;
            case R.id.dtv_filter_event:
                showFilterDialog();
                break;

            default:
                baseRequest();
                break;
        }
    }

    /**
     * Highlights the chosen tab's counter and label and greys the other two. Values other than 0
     * to 2 leave the colours unchanged.
     */
    private void showSwitch(int filterType) {
        switch (filterType) {
            case 0:
                tvRb1.setTextColor(getResources().getColor(R.color.col_06c15a));
                tvRb2.setTextColor(getResources().getColor(R.color.col_4a));
                tvRb3.setTextColor(getResources().getColor(R.color.col_4a));
                tv_all.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_can.setTextColor(getResources().getColor(R.color.col_4a));
                tv_day.setTextColor(getResources().getColor(R.color.col_4a));
                break;
            case 1:
                tvRb1.setTextColor(getResources().getColor(R.color.col_4a));
                tvRb2.setTextColor(getResources().getColor(R.color.col_06c15a));
                tvRb3.setTextColor(getResources().getColor(R.color.col_4a));
                tv_all.setTextColor(getResources().getColor(R.color.col_4a));
                tv_can.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_day.setTextColor(getResources().getColor(R.color.col_4a));
                break;
            case 2:
                tvRb1.setTextColor(getResources().getColor(R.color.col_4a));
                tvRb2.setTextColor(getResources().getColor(R.color.col_4a));
                tvRb3.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_all.setTextColor(getResources().getColor(R.color.col_4a));
                tv_can.setTextColor(getResources().getColor(R.color.col_4a));
                tv_day.setTextColor(getResources().getColor(R.color.col_06c15a));
                break;
        }
    }

    private void showOrderPopWindow() {
        // Works as a toggle: tapping while the list is showing closes it and returns without
        // building a new one.
        if (mSampleListPopWindow != null && mSampleListPopWindow.getPopWindow() != null && mSampleListPopWindow.getPopWindow().isShowing()) {
            mSampleListPopWindow.dismiss();
            mSampleListPopWindow = null;
            return;
        }

        String[] samples = REBATE_ORDER_ARRAY;
        // The list is anchored to the tab area with the current selection marked. Choosing an item
        // stores the index, updates the label and reloads from the start with the new sort.
        mSampleListPopWindow = PopWindowExtend.createSampleList(rlInsuranceTabArea, mInflater, samples, selectIndex,
                new PopWindowExtend.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        selectIndex = position;
                        dtv_rebate_event.setText(REBATE_ORDER_ARRAY[selectIndex]);
                        baseRequest();
                    }
                });

        // The icon switches while the list is open and is restored when it closes, however it was
        // dismissed.
        mSampleListPopWindow.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dtv_rebate_event.setSrc(R.mipmap.icon_order_black);
                dtv_rebate_event.setSrc(R.mipmap.icon_order_black);
            }
        });

        dtv_rebate_event.setSrc(R.mipmap.icon_order_mimi);
        dtv_rebate_event.setSrc(R.mipmap.icon_order_mimi);
    }

    private void showFilterDialog() {
        // Any open dialog is closed and a new one is built from the current wrapper, so it opens
        // with the last applied filter values.
        if (mFilterDialog != null && mFilterDialog.isShowing()) {
            mFilterDialog.dismiss();
            mFilterDialog = null;
        }
        mFilterDialog = DialogView.rebateCouponsFilterDialog(this, rebateCouponsParamsWrapper, new CommonCallback() {
            @Override
            public void onCallback(Object o) {
                // The dialog's result replaces the whole wrapper. requestCouponsRebate then reads
                // its phone and date fields on the next load.
                rebateCouponsParamsWrapper = (RebateCouponsParamsWrapper) o;
                baseRequest();
            }
        });
        mFilterDialog.show();
        VdsAgent.showDialog(mFilterDialog);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. isSearch stays true until
        // pull-to-refresh, so later tab or sort changes keep the typed filter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(et_search);
            GrowingUtils.getIntance().track("equity_search");
            isSearch = true;
            baseRequest();
        }
        // Returns false so the event is not consumed.
        return false;
    }

    private void requrest(int page) {

        requestCouponsRebate(page);

    }

    private void requestCouponsRebate(int page) {
        String filter = "";
        // The box text is used only in search mode and only when it is not blank. Otherwise an
        // empty filter is sent.
        if (isSearch && !StringUtils.isBlank(et_search.getText().toString())) {
            filter = et_search.getText().toString();
        }

        HashMap<String, String> inside_data = new HashMap<>();
        inside_data.put("sort", "" + selectIndex);

        // Maps the two phone flags to "is_mobile": (1,1) gives 0, (1,0) gives 1 and (0,1) gives 2.
        // Both 0, or any other pair, leaves the key out.
        if (rebateCouponsParamsWrapper.getMobile_msg_no() == 1 && rebateCouponsParamsWrapper.getMobile_msg_available() == 1) {
            inside_data.put("is_mobile", "0");
        } else if (rebateCouponsParamsWrapper.getMobile_msg_no() == 1 && rebateCouponsParamsWrapper.getMobile_msg_available() == 0) {
            inside_data.put("is_mobile", "1");
        } else if (rebateCouponsParamsWrapper.getMobile_msg_no() == 0 && rebateCouponsParamsWrapper.getMobile_msg_available() == 1) {
            inside_data.put("is_mobile", "2");
        }

        // A date field of -1 means no date range, and neither time is sent. Other negative values
        // pass this check but are skipped by the >= 0 checks below.
        if (rebateCouponsParamsWrapper.getStart_date() != -1 && rebateCouponsParamsWrapper.getEnd_date() != -1) {
            int start_date = rebateCouponsParamsWrapper.getStart_date();
            int end_date = rebateCouponsParamsWrapper.getEnd_date();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // The calendar starts at today with hour, minute and second zeroed, and day offsets
            // are added to that.
            int hour = 0, minute = 0, second = 0;
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);

            if (start_date >= 0) {
                calendar.add(Calendar.DATE, start_date);
                inside_data.put("start_time", "" + (calendar.getTimeInMillis() / 1000));
            }

            if (end_date >= 0) {
                // The end offset is added on top of the start offset already applied. With start 3
                // and end 7, start_time is 3 days and end_time 10 days after today, both sent as
                // epoch seconds.
                calendar.add(Calendar.DATE, end_date);
                inside_data.put("end_time", "" + (calendar.getTimeInMillis() / 1000));
            }
        }

        inside_data.put("filter_type", "" + filter_type);

        // The sequence number is captured when the request is sent and checked in both callbacks,
        // so a stale response neither appends rows nor shows an error.
        final int seq = requestSeq;
        DPUtils.getCouponsRebate(1, this, filter, inside_data, page, 10, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (seq != requestSeq) return;
                JSONObject object = (JSONObject) data;
                EquityPiccBean equityPiccBean = new Gson().fromJson(object.toString(), EquityPiccBean.class);
                handleEquityPiccBean(equityPiccBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (seq != requestSeq) return;
                // A failed request shows the state with a retry button, which reloads from the
                // first page.
                fail(1, "请重新获取列表");
            }
        });

    }

    private void handleEquityPiccBean(EquityPiccBean bean) {
        if (!isSearch) {
            et_search.setText("");
        }

        // The three counters follow the tab order: all users, verified users and today's users.
        // They fall back to 0 when the summary is absent.
        if (bean != null && bean.getRebate_coupon() != null) {
            tvRb1.setText("" + bean.getRebate_coupon().getAll_users_cnt());
            tvRb2.setText("" + bean.getRebate_coupon().getVerify_users_cnt());
            tvRb3.setText("" + bean.getRebate_coupon().getToday_users_cnt());
        } else {
            tvRb1.setText("0");
            tvRb2.setText("0");
            tvRb3.setText("0");
        }

        // A non-empty page is appended and marks the screen as loaded. An empty page shows a toast
        // if earlier pages were loaded, or the no-data state without a retry button if none were.
        if (bean.getUser_autos().size() > 0) {
            isScroll = true;
            dataList.addAll(bean.getUser_autos());
            pagemark = dataList.size();
            times++;
            success();

        } else {
            isScroll = false;
            pagemark = 0;
            if (times > 0) {
                ToastUtil.showShort(this, "滑动到底了～");
            } else {
                fail(0, "无数据");
            }
        }

        // The adapter is refreshed in both branches, so after a reset with an empty result the old
        // rows disappear.
        adapter.refresh(dataList);
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh clears search mode and resets the sort to its first entry and the tab
        // to all. The filter-dialog wrapper is kept.
        isSearch = false;
        selectIndex = 0;
        filter_type = 0;
        showSwitch(0);
        dtv_rebate_event.setText(REBATE_ORDER_ARRAY[selectIndex]);
        baseRequest();
        // The spinner stops straight after the request is sent, without waiting for the response.
        mainRefresh.setRefreshing(false);
    }

    private void baseRequest() {
        // Raising the sequence number before clearing makes any in-flight response from the old
        // query be ignored. Paging state is reset so the reload counts as a first page.
        requestSeq++;
        dataList.clear();
        isScroll = false;
        times = 0;
        pagemark = 0;
        requrest(0);
    }


    private void success() {
        loadSuccess();
    }

    /**
     * Type 1 shows a retry button that calls baseRequest. Any other type shows only the message.
     */
    private void fail(int type, String msg) {
        if (type == 1) {
            loadFail(msg, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else {
            loadFail(msg, "", null, null);
        }
    }
}
