/*
 * Shows a paged, pull-to-refresh list of vehicles (UserAuto) in one of two modes chosen by the
 * launching intent: a data-customer mode keyed by a string type, and a promotion mode narrowed by
 * customer type, trade time and label ids. onCreate copies the intent extras into fields, initView
 * wires refresh, load-more, event observers and optional month tabs, and requestData fetches ten
 * rows starting at mStartIndex. Each response passes through filterData, which merges system
 * labels into the shop labels and fills mAutoList, and then bindingData creates or refreshes the
 * adapter. An mStartIndex of zero marks a fresh load that replaces the list; any other value
 * appends a page.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserAutosAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiUserAutoListAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * desc:营销中适合的车辆列表
 */
@ContentView(R.layout.activity_data_customer_list)
public class PromotionSuitableAutosActivity extends BaseLoadActivity {
    /**
     * Key for the int extra that picks the mode; a value matching neither ACTION constant still
     * reaches the non-data request branch, but with only appid and paging parameters, and onResume
     * does not reload it.
     */
    public static final String PARAM_ACTION_TYPE = "action_type";
    public static final int ACTION_SHOW_DATA_AUTOS = 0X3A;  //数据客户
    /**
     * When the data-type extra equals this value and month filters are passed, initView shows one
     * tab per month filter.
     */
    public static final String TYPE_LOST_USER = "lost_user";
    private static final String TYPE_CARD_USER = "card_user";
    private static final String TYPE_ACTIVE_USER = "active_user";
    public static final String PARAM_FILTER_MOBILE = "filter_mobile";  //过滤手机号
    public static final String PARAM_FILTER_WE_CHAT = "filter_we_chat";  //过滤微信号
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_USER_DATA_TYPE = "data_customer_type";

    public static final String PARAM_PROMOTION_CUSTOMER_TYPE = "customer_type";  //适合的客户
    public static final String PARAM_PROMOTION_TRADE_TYPE = "trade_type";  //适合的交易时间
    public static final String PARAM_PROMOTION_MI_LABEL_ID = "system_label_id";  //系统标签id
    public static final String PARAM_PROMOTION_SHOP_LABEL_ID = "shop_label_id";  //商铺标签id
    public static final String PARAM_LOST_USER_TIMES = "lost_user_time_filters";  //流失用户未到时间
    public static final int ACTION_PROMOTION_AUTOS = 0X2A;  //营销

    @ViewInject(R.id.plv_customer_list)
    PullToRefreshListView mListView;
    @ViewInject(R.id.include_empty_view)
    View mEmptyView;
    @ViewInject(R.id.rv_auto_list)
    CustomRecyclerView rv_auto_list;
    @ViewInject(R.id.tl_condition_tabs)
    XTabLayout tl_condition_tabs;

    /**
     * Row offset sent with each request; refresh, tab changes, observed events and onResume reset
     * it to 0, and that value makes a response replace the list instead of appending to it.
     */
    private int mStartIndex;
    private Context mContext;
    private MimiUserAutoListAdapter mAdapter;

    private String mUserDataKey;
    private ArrayList<UserAuto> mAutoList = new ArrayList<>();
    private int mActionType;  //当前的动作：是营销还是数据客户
    private UserAutosAdapter mAutosAdapter;
    private boolean mFilterMobileNum;
    private boolean mFilterWeChat;
    private int mCustomerType;  //适合的车主
    private int mTradeType;  //适合的交易时间
    private String mMiLabelId;  //mi系统标签
    private String mShopLabelId;  //商铺标签
    /**
     * Holds the ids of autos already added in promotion mode; filterData checks it before each add
     * so an auto appears once, even across pages, and it is cleared together with mAutoList on
     * first-page loads.
     */
    private final List<String> mAutoIdList = new ArrayList<>();  //爱车列表ID不能重复添加
    private ArrayList<Integer> lostUserTimeFilters;  //流失用户|未到时间筛选列表
    /**
     * Month value sent with the data-customer request; it stays 0 unless lost-user tabs exist,
     * where it starts at the first filter and then follows the selected tab.
     */
    private int monthNum;  //月数
    /**
     * Set in promotion mode to mStartIndex plus the raw page size, before filtering; for example,
     * from 10 with 10 rows returned and 4 kept, it becomes 20, so the next page starts at 20
     * rather than 14.
     */
    private int mServerCount;  //已从服务器获取的行数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        String title = intent.getStringExtra(PARAM_TITLE);
        // The default 0 matches neither action constant.
        mActionType = intent.getIntExtra(PARAM_ACTION_TYPE, 0);
        mFilterMobileNum = intent.getBooleanExtra(PARAM_FILTER_MOBILE, false);
        mFilterWeChat = intent.getBooleanExtra(PARAM_FILTER_WE_CHAT, false);
        // Appending an empty string turns a missing title into the text "null" instead of passing
        // null.
        initTitle(title + "");

        if (mActionType == ACTION_SHOW_DATA_AUTOS) {
            mUserDataKey = intent.getStringExtra(PARAM_USER_DATA_TYPE);//额外参数
            lostUserTimeFilters = intent.getIntegerArrayListExtra(PARAM_LOST_USER_TIMES);  //未到时间筛选
            // Data mode cannot request without a type key, so the screen closes and the return
            // skips view setup and the request.
            if (TextUtils.isEmpty(mUserDataKey)) {
                ToastUtil.showShort(mContext, "参数异常！");
                finish();
                return;
            }
        } else if (mActionType == ACTION_PROMOTION_AUTOS) {
            // -1 means not given; requestData then leaves the matching parameter out.
            mCustomerType = intent.getIntExtra(PARAM_PROMOTION_CUSTOMER_TYPE, -1);
            mTradeType = intent.getIntExtra(PARAM_PROMOTION_TRADE_TYPE, -1);
            mMiLabelId = intent.getStringExtra(PARAM_PROMOTION_MI_LABEL_ID);
            mShopLabelId = intent.getStringExtra(PARAM_PROMOTION_SHOP_LABEL_ID);
        }
        // initView must run before requestData: the callbacks bind into rv_auto_list, and in
        // lost-user mode monthNum is only set inside initView.
        initView();
        loading();
        requestData();
    }

    private void initView() {
        /*entity     流水任务对象
         */
        EventManager.observe("modify_follow_business_log", this, event -> {
            // When either observed event fires, the list reloads from the first page.
            mStartIndex = 0;
            requestData();
        });
        /*entity     预约保养对象
         */
        EventManager.observe("modify_appoint_log", this, event -> {
            mStartIndex = 0;
            requestData();
        });

        // Refresh restarts at page zero, while load-more continues from the offset computed below.
        rv_auto_list.setEnableRefresh(true);
        rv_auto_list.setEnableLoadMore(true);
        rv_auto_list.setEmptyView(mEmptyView);
        rv_auto_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                mStartIndex = 0;
                requestData();
            }

            @Override
            public void onLoadMore() {
                // The next page starts at the number of rows already received. In data mode that is
                // the rows shown; other modes filter rows out, so they use the server row count.
                mStartIndex = mActionType == ACTION_SHOW_DATA_AUTOS ? mAdapter.getItemCount() : mServerCount;
                requestData();
            }
        });

        /*初始化流失用户的tab*/
        if (TYPE_LOST_USER.equals(mUserDataKey) && lostUserTimeFilters != null && !lostUserTimeFilters.isEmpty()) {
            // monthNum takes the first filter value so that the first request matches the first
            // tab.
            tl_condition_tabs.setVisibility(View.VISIBLE);
            monthNum = lostUserTimeFilters.get(0);
            addTabs();
        }
    }

    /**
     * 添加Tab到XTabLayout
     */
    private void addTabs() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Adds one tab per filter value in list order, so a tab's position indexes
        // lostUserTimeFilters directly in the listener; values of 9 or more share one
        // nine-months-and-above title, so 3 gets its own month label and 12 gets the shared one.
        for (Integer time : lostUserTimeFilters) {
            String title = time + "个月未到";
            if (time >= 9) {
                title = "9个月及以上";
            }
            XTabLayout.Tab tab = getTab(layoutInflater, title);
            tl_condition_tabs.addTab(tab);
        }
        tl_condition_tabs.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                //选中了tab的逻辑
                monthNum = lostUserTimeFilters.get(tab.getPosition());
                // A new month filter starts over at the first page, so rows from the previous
                // filter are replaced.
                mStartIndex = 0;
                requestData();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                //未选中的逻辑
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                //再次选中的逻辑
            }
        });
    }

    private XTabLayout.Tab getTab(LayoutInflater layoutInflater, String s) {
        View view = layoutInflater.inflate(R.layout.item_marketing_tab_layout, null);
        TextView tv_tab_title = view.findViewById(R.id.tv_tab_title);
        tv_tab_title.setText(s);
        XTabLayout.Tab tab = tl_condition_tabs.newTab();
        tab.setCustomView(view);
        return tab;
    }

    private void bindingData() {
        // The first bind creates the adapter over mAutoList and attaches it; later binds pass the
        // same list to refreshData.
        if (mAdapter == null) {
            mAdapter = new MimiUserAutoListAdapter(mContext, rv_auto_list, mAutoList, 1);
            rv_auto_list.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(mAutoList);
        }
        // Every bind ends both the refresh and the load-more indicators.
        stopLoad();
    }

    /*请求数据*/
    private void requestData() {
        if (mActionType == ACTION_SHOW_DATA_AUTOS) {
            // Data mode asks for pages of 10 with the current monthNum, and the callback casts the
            // response to an ArrayList of UserAuto.
            DPUtils.getDataAutoList(mContext, mUserDataKey, mStartIndex, 10, monthNum, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    ArrayList<UserAuto> list = (ArrayList<UserAuto>) data;
                    // Type 0 merges labels, then replaces mAutoList when mStartIndex is 0 and
                    // appends otherwise.
                    filterData(list, 0);
                    bindingData();
                    loadSuccess();
                }

                @Override
                public void onFailure(int code, String error) {
                    loadSuccess();
                    stopLoad();
                    // A failed first page still binds, so the adapter exists and shows whatever
                    // mAutoList holds; a failed later page keeps the list and only shows a toast.
                    if (mStartIndex == 0) {
                        bindingData();
                    } else {
                        ToastUtil.showShort(mContext, "加载失败！");
                    }
                }
            });
        } else {
            // Always sends appid; the four filters are added only in promotion mode and only when
            // set, followed by from/count paging.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("appid", Constants.appid);
            if (mActionType == ACTION_PROMOTION_AUTOS) {  //营销
                if (mCustomerType != -1) {
                    hashMap.put("suitable_case", String.valueOf(mCustomerType));
                }
                if (mTradeType != -1) {
                    hashMap.put("suitable_trade_time", String.valueOf(mTradeType));
                }
                if (!TextUtils.isEmpty(mMiLabelId)) {
                    hashMap.put("auto_label_id", mMiLabelId);
                }
                if (!TextUtils.isEmpty(mShopLabelId)) {
                    hashMap.put("shop_label_id", mShopLabelId);
                }
            }
            hashMap.put("from", String.valueOf(mStartIndex));
            hashMap.put("count", "10");
            DPUtils.getPromotionAutoSelected(mContext, hashMap, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    ArrayList<UserAuto> list = (ArrayList<UserAuto>) data;
                    // Clearing the id set together with the list on a first-page load lets the
                    // duplicate check in filterData start fresh; otherwise every previously seen
                    // auto would be dropped on refresh.
                    if (mStartIndex == 0) {
                        mAutoList.clear();
                        mAutoIdList.clear();
                    }
                    mServerCount = mStartIndex + (list == null ? 0 : list.size());
                    filterData(list, 1);
                    // The list is changed in the callback itself, while bindingData and
                    // loadSuccess are posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindingData();
                            loadSuccess();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadSuccess();
                            stopLoad();
                            if (mStartIndex == 0) {
                                bindingData();
                            } else {
                                ToastUtil.showShort(mContext, "加载失败！");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Both indicators are stopped whichever gesture started the load.
     */
    private void stopLoad() {
        rv_auto_list.loadComplete();
        rv_auto_list.refreshComplete();
    }

    /**
     * @param list
     * @param type type:0:数据客户；1:营销，按微信/手机号条件过滤并去重
     */
    private void filterData(ArrayList<UserAuto> list, int type) {
        // A null list leaves mAutoList untouched: in data mode a null first page keeps the
        // previous rows, while in promotion mode the caller has already cleared them.
        if (list == null) return;
        if (type == 0) {
            //数据客户中的过滤处理流程：
            /*第一步：数据处理*/
            for (UserAuto auto : list) {
                // System labels with a non-empty name are appended to the auto's shop labels as
                // ShopLabel(id, name); for example, labels [A] and system labels [X, unnamed]
                // become [A, X].
                ArrayList<AutoLabel> autoLabels = auto.getSystem_labels();//mi系统标签
                ArrayList<ShopLabel> autoUserLabels = auto.getLabels();//关联车主的标签
                if (autoLabels != null && !autoLabels.isEmpty()) {  //mi系统标签存在则需要添加到商铺标签中
                    if (autoUserLabels == null) {
                        autoUserLabels = new ArrayList<>();
                    }
                    for (AutoLabel autoLabel : autoLabels) {
                        if (!TextUtils.isEmpty(autoLabel.getName())) {
                            autoUserLabels.add(new ShopLabel(autoLabel.get_id(), autoLabel.getName()));
                        }
                    }
                }
                // The stored list is new only when shop labels were missing and system labels
                // existed; if both are absent it stays null.
                auto.setLabels(autoUserLabels);
            }
            /*第二步：数据刷新*/
            if (mStartIndex == 0) {
                mAutoList.clear();
                mAutoList.addAll(list);
            } else {
                mAutoList.addAll(list);
            }
        } else {
            // In promotion mode each auto gets the same label merge and is then kept according to
            // the two filter flags, with mAutoIdList preventing repeats.
            for (UserAuto auto : list) {
                User carUser = auto.getUserinfo();
                ArrayList<User> autoUsers = auto.getUsers();
                ArrayList<AutoLabel> autoLabels = auto.getSystem_labels();//mi系统标签
                ArrayList<ShopLabel> autoUserLabels = auto.getLabels();//关联车主的标签
                if (autoLabels != null && !autoLabels.isEmpty()) {  //mi系统标签存在则需要添加到商铺标签中
                    if (autoUserLabels == null) {
                        autoUserLabels = new ArrayList<>();
                    }
                    for (AutoLabel autoLabel : autoLabels) {
                        if (!TextUtils.isEmpty(autoLabel.getName())) {
                            autoUserLabels.add(new ShopLabel(autoLabel.get_id(), autoLabel.getName()));
                        }
                    }
                }
                auto.setLabels(autoUserLabels);
                // WeChat-only filtering is checked first. An auto is kept if any of its users is a
                // WeChat user.
                if (mFilterWeChat && !mFilterMobileNum) {
                    if (autoUsers != null && !autoUsers.isEmpty()) {  //过滤微信
                        for (User user : autoUsers) {
                            // Checking the id inside the loop means an auto with several WeChat
                            // users is added only once.
                            if (user._isWxUser() && !mAutoIdList.contains(auto.get_id())) {
                                mAutoIdList.add(auto.get_id());
                                mAutoList.add(auto);
                            }
                        }
                    }
                } else if (mFilterMobileNum && !mFilterWeChat) {
                    // Mobile-only mode keeps autos whose userinfo has a non-empty mobile number;
                    // the other users are not consulted.
                    if (carUser != null && !TextUtils.isEmpty(carUser.getMobile())
                            && !mAutoIdList.contains(auto.get_id())) {
                        mAutoIdList.add(auto.get_id());
                        mAutoList.add(auto);
                    }
                } else if (mFilterWeChat && mFilterMobileNum) {
                    // With both flags set, an auto is kept if its userinfo has a mobile number or
                    // any of its users is a WeChat user; the id check stops a second add when both
                    // match.
                    if (carUser != null && !TextUtils.isEmpty(carUser.getMobile())
                            && !mAutoIdList.contains(auto.get_id())) {
                        mAutoIdList.add(auto.get_id());
                        mAutoList.add(auto);
                    }
                    if (autoUsers != null && !autoUsers.isEmpty()) {  //过滤微信
                        for (User user : autoUsers) {
                            if (user._isWxUser() && !mAutoIdList.contains(auto.get_id())) {
                                mAutoIdList.add(auto.get_id());
                                mAutoList.add(auto);
                            }
                        }
                    }
                } else {
                    // With neither flag set, every auto is kept once, with the id as the only
                    // check.
                    if (!mAutoIdList.contains(auto.get_id())) {
                        mAutoIdList.add(auto.get_id());
                        mAutoList.add(auto);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads the first page in either mode; onResume also follows onCreate, so
        // the first display issues this request as well.
        if (mActionType == ACTION_SHOW_DATA_AUTOS || mActionType == ACTION_PROMOTION_AUTOS) {
            mStartIndex = 0;
            requestData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
