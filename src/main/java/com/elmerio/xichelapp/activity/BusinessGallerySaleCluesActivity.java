/*
 * Shows a pageable, pull-to-refresh list of sale clues for the gallery passed in the launching
 * intent, filtered by a business dropdown, a status dropdown and a search box. onCreate starts a
 * background fetch of businesses that rebuilds the business labels, then binds the views. onResume
 * and each filter, search, retry or add action call getData, which turns the selections into
 * request parameters and asks DPUtil for one page. Results and failures come back as messages to
 * the handler, which switches between the loading, empty, failed and list panels. The selection
 * indexes, the business list and the clue list are state shared by these paths.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BusinessGalleryClueAdapter;
import com.elmerio.xichelapp.adapter.SelectorAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Acts as the click listener for the two dropdown headers, search, add and retry, and as the item
 * listener for both dropdown lists.
 */
public class BusinessGallerySaleCluesActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tv_title;
    private TextView tv_more;
    private PullToRefreshListView lv_sale_clue;
    private ListView listView;
    private BusinessGalleryClueAdapter adapter;
    /**
     * Holds all loaded clues. A first-page load replaces it, later pages are appended to it, and a
     * failed first-page load sets it to null, which fail() uses to decide whether to show the
     * failure panel.
     */
    private ArrayList<BusinessGallerySaleClue> clues;
    private BusinessGallery gallery;
    private LinearLayout layout_empty;
    private RelativeLayout layout_loading;
    private ProgressBar progressBar;
    private RelativeLayout layout_fail;
    private SelectorAdapter businessAdapter;
    private SelectorAdapter statusAdapter;
    private ListView lv_selector_business;
    private ListView lv_selector_status;
    private RelativeLayout layout_selector_1;
    private RelativeLayout layout_selector_2;
    private TextView tv_selector_1;
    private TextView tv_selector_2;
    private AwsomeTextView atv_selector_1;
    private AwsomeTextView atv_selector_2;
    private ImageView iv_selector;
    private ImageView iv_selector2;
    private EditText et_selector_text;
    private TextView tv_search;
    private String searchText;
    /**
     * getData maps the selected index to the status code sent to the server; index 0 applies no
     * status filter.
     */
    private String[] statusString = new String[]{"全部客户", "待首拨", "待回访（未接听）", "待回访（需跟踪）", "待回访（有意向）", "成功", "失败"};
    /**
     * Index 0 applies no business filter, and index i above 0 refers to businesses.get(i - 1), so
     * this array is rebuilt whenever the business list changes.
     */
    private String[] businessString = new String[]{"全部业务"};
    private int statusSelPosition = 0;
    private int businessSelPosition = 0;
    /**
     * Page size of each request; pull-up uses the adapter's row count as the skip offset.
     */
    private int pageNum = 15;
    /**
     * Message codes that the handler switches on.
     */
    private final int SUCCESS = 1;
    private final int FAIL = 2;
    private final int BUSINESSSUCCESS = 3;
    /**
     * Filled by the background thread in controlBusinessData and null until then; getData copes
     * with the null.
     */
    private ArrayList<Business> businesses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_gallery_sale_clues);
        // May be null: requests then send a null gallery id and the add dialog gets an empty one.
        gallery = (BusinessGallery) getIntent().getSerializableExtra("gallery");
        // Started before initView, but its result reaches the views only through the
        // BUSINESSSUCCESS message.
        controlBusinessData();
        initView();
    }

    /**
     * 配置业务数据
     */
    private void controlBusinessData() {
        // Runs the business lookup off the main thread and hands the result back through the
        // handler.
        new Thread() {
            @Override
            public void run() {
                businesses = new Business().getBusinesses();
                if (businesses != null) {
                    for (int i = 0; i < businesses.size(); i++) {
                        // An entry whose type or alias lookup throws is kept in the list.
                        try {
                            // 首先去除有卡无卡
                            if (businesses.get(i).getType().getAlias().equals("others_with_card") || businesses.get(i).getType().getAlias().equals("others_without_card")) {
                                // After a remove the later items shift down one place, so i--
                                // keeps the next one from being skipped; removing index 2 of five
                                // moves the old index 3 into 2, which the next pass then checks.
                                businesses.remove(i);
                                i--;
                            }
                        } catch (Exception e) {
                        }
                    }

                    // 初始化
                    businessString = new String[1 + businesses.size()];
                    businessString[0] = "全部业务";
                    for (int i = 0; i < businesses.size(); i++) {
                        // Shifted by one because slot 0 is the no-filter entry.
                        businessString[i + 1] = businesses.get(i).getName();
                    }
                } else {
                    // 初始化
                    businessString = new String[1];
                    businessString[0] = "全部业务";
                }

                // The new labels reach the dropdown only when the handler gets this message.
                handler.sendEmptyMessage(BUSINESSSUCCESS);
                super.run();
            }
        }.start();
    }

    private void initView() {
        // 绑定文本控件
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("销售线索");

        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText("添加");

        // 绑定ListView
        lv_sale_clue = (PullToRefreshListView) findViewById(R.id.lv_sale_clue);
        listView = lv_sale_clue.getRefreshableView();
        // BOTH enables pull-down, which reloads from 0, and pull-up, which fetches the next page.
        lv_sale_clue.setMode(PullToRefreshBase.Mode.BOTH);

        // 绑定无数据页面
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        // 绑定加载页面
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // 绑定加载失败页面
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);

        // 绑定选择器
        lv_selector_business = (ListView) findViewById(R.id.lv_selector_business);
        lv_selector_status = (ListView) findViewById(R.id.lv_selector_status);
        layout_selector_1 = (RelativeLayout) findViewById(R.id.layout_selector_1);
        tv_selector_1 = (TextView) findViewById(R.id.tv_selector_1);
        atv_selector_1 = (AwsomeTextView) findViewById(R.id.atv_selector_1);
        iv_selector = (ImageView) findViewById(R.id.iv_selector);
        layout_selector_2 = (RelativeLayout) findViewById(R.id.layout_selector_2);
        tv_selector_2 = (TextView) findViewById(R.id.tv_selector_2);
        atv_selector_2 = (AwsomeTextView) findViewById(R.id.atv_selector_2);
        iv_selector2 = (ImageView) findViewById(R.id.iv_selector2);

        et_selector_text = (EditText) findViewById(R.id.et_selector_text);
        tv_search = (TextView) findViewById(R.id.tv_search);

        // 绑定监听器
        layout_selector_1.setOnClickListener(this);
        layout_selector_2.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        tv_more.setOnClickListener(this);
        lv_selector_business.setOnItemClickListener(this);
        lv_selector_status.setOnItemClickListener(this);
        lv_sale_clue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // isRefresh true keeps the full-screen loading panel from covering the pull
                // indicator.
                getData(0, pageNum, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With nothing loaded yet, a pull-up acts as a first-page load.
                if (adapter == null || clues == null) {
                    getData(0, pageNum, false);
                } else {
                    // The row count becomes the skip offset; after two pages of 15 the next
                    // request skips 30.
                    getData(adapter.getCount(), pageNum, false);
                }
            }
        });
        layout_fail.setOnClickListener(this);
        // The business adapter starts with the single default label and is refreshed when the
        // background fetch posts its message.
        controlbusinessAdapter();
        controlStatusAdapter();
    }

    @SuppressWarnings("unchecked")
    public void getData(final int from, int takeNum, boolean isRefresh) {
        // Reads the search text and echoes both choices in the headers, marking a header selected
        // when its choice is not position 0.
        searchText = et_selector_text.getText().toString().trim();
        tv_selector_1.setText(businessString[businessSelPosition]);
        tv_selector_1.setSelected(businessSelPosition != 0);
        tv_selector_2.setText(statusString[statusSelPosition]);
        tv_selector_2.setSelected(statusSelPosition != 0);

        // 处理状态
        int status = 0;
        // List position to status code: 0 sends 0, 1 to 4 pass through unchanged, 5 sends 10 and 6
        // sends 100.
        switch (statusSelPosition) {
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            case 3:
                status = 3;
                break;
            case 4:
                status = 4;
                break;
            case 5:
                status = 10;
                break;
            case 6:
                status = 100;
                break;
            default:
                break;
        }

        // 处理businessId
        String searchBusinessId = "";
        try {
            // Position 0 gives index -1, and a null business list throws too; both are caught and
            // leave the id empty, so no business filter is sent.
            searchBusinessId = businesses.get(businessSelPosition - 1).get_id();
        } catch (Exception e) {
        }

        // 加载
        if (from == 0 && !isRefresh) {
            // Only a fresh load that is not a pull covers the screen with the loading panel.
            loding();
        }

        DPUtil.getBusinessSaleClues(this, gallery == null ? null : gallery.get_id(), status, 0, System.currentTimeMillis() / 1000 * 2, from, takeNum, searchText,
                searchBusinessId, new GetArryDataCallBack() {
                    @Override
                    public void onSuccess(Object arryData, int total, int take, int skip) {
                        // from is captured so the callback knows whether this response starts a
                        // new list or extends the current one.
                        if (from == 0) {
                            // 刷新
                            clues = (ArrayList<BusinessGallerySaleClue>) arryData;
                        } else {
                            // 加载
                            clues.addAll((Collection<BusinessGallerySaleClue>) arryData);
                        }
                        // Views are not touched here; the handler runs success() and fail() on the
                        // thread that owns it.
                        handler.sendEmptyMessage(SUCCESS);
                    }

                    @Override
                    public void onFailed(String failedMsg) {
                        if (from == 0) {
                            // A failed first-page load clears the list so fail() shows the failure
                            // panel; a failed later page keeps the rows already shown.
                            clues = null;
                        }
                        handler.sendEmptyMessage(FAIL);
                    }
                });
    }

    /**
     * Shows only the loading panel and its spinner.
     */
    public void loding() {
        layout_empty.setVisibility(View.GONE);
        layout_loading.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        layout_fail.setVisibility(View.GONE);
    }

    /**
     * Shows only the empty panel.
     */
    public void empty() {
        layout_empty.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        layout_fail.setVisibility(View.GONE);
    }

    public void fail() {
        // Only a missing list brings up the failure panel; the pull indicator is stopped either
        // way.
        if (clues == null) {
            layout_empty.setVisibility(View.GONE);
            layout_loading.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
        }
        // Without this the pull-to-refresh header or footer would keep spinning.
        lv_sale_clue.onRefreshComplete();
    }

    public void success() {
        // Stops the pull indicator before the panels are switched.
        lv_sale_clue.onRefreshComplete();
        if (clues != null && !clues.isEmpty()) {
            layout_empty.setVisibility(View.GONE);
            layout_loading.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.GONE);
            // The adapter is created once with the first list; later results go to it through
            // refresh.
            if (adapter == null) {
                adapter = new BusinessGalleryClueAdapter(BusinessGallerySaleCluesActivity.this, clues);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(clues);
            }
        } else {
            // A null or empty result shows the empty panel.
            empty();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_selector_1:
                // Each header toggles: tapping an open one closes both dropdowns, and tapping a
                // closed one opens it and closes the other. With business open, tapping status
                // hides the business list, shows the status list and turns only its caret up.
                if (layout_selector_1.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    lv_selector_business.setVisibility(View.GONE);
                    lv_selector_status.setVisibility(View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    iv_selector2.setVisibility(View.GONE);
                } else {
                    layout_selector_1.setSelected(true);
                    layout_selector_2.setSelected(false);
                    lv_selector_business.setVisibility(View.VISIBLE);
                    lv_selector_status.setVisibility(View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.VISIBLE);
                    iv_selector2.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_selector_2:
                if (layout_selector_2.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    lv_selector_business.setVisibility(View.GONE);
                    lv_selector_status.setVisibility(View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    iv_selector2.setVisibility(View.GONE);
                } else {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(true);
                    lv_selector_business.setVisibility(View.GONE);
                    lv_selector_status.setVisibility(View.VISIBLE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_up));
                    iv_selector.setVisibility(View.GONE);
                    iv_selector2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_more:
                // A successful add reloads the first page as a refresh, so the loading panel is
                // not shown.
                DialogUtil.addOrEditSaleClueDialog(BusinessGallerySaleCluesActivity.this, "添加", gallery == null ? "" : gallery.get_id(), null, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        getData(0, pageNum, true);
                    }

                    @Override
                    public void onFailed(String failedMsg) {

                    }
                }).show();
                break;
            case R.id.layout_fail:
            // The retry panel and the search button both start a fresh first-page load with the
            // current filters and text.
            case R.id.tv_search:
                getData(0, pageNum, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_selector_business:
                businessSelPosition = position;
                // The header is still selected while its dropdown is open, so this call closes the
                // dropdown.
                onClick(layout_selector_1);
                // Refreshes the adapter so it marks the new position.
                controlbusinessAdapter();
                // Filters changed, so the list restarts from the first page.
                getData(0, pageNum, false);
                break;
            case R.id.lv_selector_status:
                statusSelPosition = position;
                // Same close, refresh and reload order as the business case.
                onClick(layout_selector_2);
                controlStatusAdapter();
                getData(0, pageNum, false);
                break;
            default:
                break;
        }
    }

    public void controlbusinessAdapter() {
        if (businessAdapter == null) {
            // The selected position is given to the adapter with the labels so the current choice
            // can be marked.
            businessAdapter = new SelectorAdapter(BusinessGallerySaleCluesActivity.this, businessString, businessSelPosition);
            lv_selector_business.setAdapter(businessAdapter);
        } else {
            // Also picks up a rebuilt businessString after the background fetch.
            businessAdapter.refresh(businessString, businessSelPosition);
        }
    }

    public void controlStatusAdapter() {
        if (statusAdapter == null) {
            statusAdapter = new SelectorAdapter(BusinessGallerySaleCluesActivity.this, statusString, statusSelPosition);
            lv_selector_status.setAdapter(statusAdapter);
        } else {
            statusAdapter.refresh(statusString, statusSelPosition);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    success();
                    break;
                case FAIL:
                    fail();
                    break;
                case BUSINESSSUCCESS:
                    // Applies the business labels rebuilt by the background thread.
                    controlbusinessAdapter();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gives a view's back action the same behaviour as the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish() runs, the exit animation from AnimUtil is applied, and the default back
        // handling follows.
        finish();
        AnimUtil.rightOut(BusinessGallerySaleCluesActivity.this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Reloads the first page each time the screen returns to the foreground, including right
        // after onCreate, which supplies the first load.
        getData(0, pageNum, false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
