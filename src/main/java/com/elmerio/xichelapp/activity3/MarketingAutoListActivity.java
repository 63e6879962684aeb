/*
 * Shows a paged list of customer vehicles for telemarketing in insurance mode or business mode,
 * chosen by an Intent extra, and lets the user narrow it with tabs, with a filter dialog whose
 * choices become removable chips, and with a sort popup. Startup loads the marketing businesses.
 * In insurance mode it then loads filter labels, caches them as JSON and rebuilds the tabs from
 * that cache. Selecting a tab, picking a sort, editing chips, pulling to refresh and paging all
 * end in requestMarketingData, which reads the shared fields mFrom, mTabIndex, the sort indices
 * and isExportEmail, so callers set those first. Responses fill mAutoList behind one adapter, and
 * a multi-select mode collects owners' phone numbers for group SMS.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoAdapter;
import com.elmerio.xichelapp.adapter3.MarketingListFilterAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.FilterLabel;
import com.elmerio.xichelapp.entity.InsuranceOrderSimple;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MarketingFactorFilterWrapper;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.entity.MarketingFilterParamWrapper;
import com.elmerio.xichelapp.entity.MarketingReservationParam;
import com.elmerio.xichelapp.entity.MenuEntity;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.ShopMarketing;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoSimple;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.PopWindowExtend;
import com.elmerio.xichelapp.utils.PopWindowUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_auto_list)
public class MarketingAutoListActivity extends BaseActivity
{
    
    /**
     * Value of PARAM_MARKETING_LIST_TYPE that selects insurance mode, and the default when the
     * extra is missing. Some branches test equality with this constant and others test equality
     * with MARKETING_TYPE_BUSINESS, so an unknown type counts as business in the first kind of
     * test and as insurance in the second.
     */
    public static final int MARKETING_TYPE_INSURANCE = 1;
    
    public static final int MARKETING_TYPE_BUSINESS = 4;
    
    /**
     * Intent extra holding the alias of the tab to open first. addTabs2 matches it against each
     * cached label's alias or filter-factor alias, and growingIOHandle compares it to choose an
     * analytics event prefix.
     */
    public static final String PARAM_INDEX_ALIAS = "index_alias";
    
    public static final String PARAM_MARKETING_LIST_TYPE = "marketing_list_type";
    
    /**
     * Intent extra holding the position of the tab to select first. Only addTabs reads it, so it
     * applies to tabs built from quick filters and not to tabs built from cached labels.
     */
    public static final String PARAM_TAB_INDEX = "tab_index";
    
    /**
     * Intent extra carrying a serialised ArrayList of MarketingFilterFactor. addTabs turns every
     * entry into a tab. addTabs2 appends only entries with three specific aliases as extra tabs.
     */
    public static final String PARAM_QUICK_FILTER = "quick_filter";
    
    private Context mContext;
    
    /** 电销列表类型，保险 / 商机 */
    private int mMarketingType;
    
    /** 初始tab布局位置，用来定位tab panel，从而筛选 */
    private int mInitTabIndex;
    
    /** 初始选中tab的别名 */
    private String indexAlias;
    
    /**
     * 快速筛选条件
     */
    private ArrayList<MarketingFilterFactor> mQuickFilterList;
    
    /**
     * Inflater passed to the sort popup. Tab views use a separately obtained inflater.
     */
    private LayoutInflater mInflater;
    
    /**
     * Anchor view for the sort popup in showOrderPopWindow.
     */
    @ViewInject(R.id.rl_insurance_tab_area)
    View rl_insurance_tab_area;
    
    /**
     * Tab strip whose selection drives the default query. The last tab is always the all-customers
     * tab added by addTabs or addTabs2.
     */
    @ViewInject(R.id.tl_factor_tabs)
    XTabLayout tl_factor_tabs;
    
    @ViewInject(R.id.v_add_auto)
    View v_add_auto;
    
    @ViewInject(R.id.crv_marketing_auto_list)
    CustomRecyclerView crv_marketing_auto_list;
    
    /**
     * Row of removable filter chips. refreshFilterUI shows it in place of the tab strip whenever
     * at least one chip exists.
     */
    @ViewInject(R.id.rv_insurance_filter_conditions)
    RecyclerView rv_insurance_filter_conditions;
    
    /**
     * Created once by bindingAutoAdapter on mAutoList. Later calls only refresh it. It stays null
     * until the first response, success or failure, reaches bindingAutoAdapter.
     */
    private MarketingAutoAdapter mAdapter;
    
    /** 筛选条件管理入口 */
    @ViewInject(R.id.card_filter_menu)
    View card_filter_menu;
    
    /** 是否使用vip限制，这个值是通过intent传递进来 */
    private boolean useVipLimit;
    
    /**
     * Shown by the list when it has no rows. initView sets its text to a "no matching vehicles"
     * message and hides its retry parts.
     */
    @ViewInject(R.id.v_empty_view)
    View v_empty_view;
    
    @ViewInject(R.id.tv_load_fail_text1)
    View tv_load_fail_text1;
    
    @ViewInject(R.id.tv_load_fail_button)
    View tv_load_fail_button;
    
    @ViewInject(R.id.tv_load_fail_text2)
    TextView tv_load_fail_text2;
    
    /** 
     * ============================================ 
     *          操作菜单
     * ============================================ 
     * */
    @ViewInject(R.id.rl_top_operator_area)
    View rl_top_operator_area;
    
    /**
     * Toggles multi-select mode. Its background shows whether the mode is on.
     */
    @ViewInject(R.id.v_selector)
    View v_selector;
    
    @ViewInject(R.id.dtv_insurance_order_event)
    DrawableTextView dtv_insurance_order_event;
    
    @ViewInject(R.id.dtv_business_order_event)
    DrawableTextView dtv_business_order_event;
    
    @ViewInject(R.id.dtv_filter_event_3)
    DrawableTextView dtv_filter_event;
    
    /**
     * Select-all toggle in the bottom bar. refreshSelectedMsg swaps its icon to match the checked
     * count.
     */
    @ViewInject(R.id.dtv_check_event)
    DrawableTextView dtv_check_event;
    
    @ViewInject(R.id.v_top_line)
    View v_top_line;
    
    /** 当前车辆数 */
    @ViewInject(R.id.tv_available_auto_count)
    TextView tv_available_auto_count;
    
    /** 已选中的车辆数 */
    @ViewInject(R.id.tv_selected_auto_count)
    TextView tv_selected_auto_count;
    
    /**
     * Bottom bar with the selection counts and the group-message button. It is visible only while
     * isInSelectMode is true.
     */
    @ViewInject(R.id.rl_bottom_operate_area)
    View rl_bottom_operate_area;
    
    /** 保险订单类型排序数组 */
    private final String[] INSURANCE_ORDER_ARRAY = new String[] { "预约时间", "联系时间", "到期时间", "进场时间" };
    
    /** 商机排序数组 */
    private final String[] BUSINESS_ORDER_ARRAY = new String[] { "预约时间", "进场时间", "联系时间" };
    
    /**
     * Non-null while the sort popup exists. showOrderPopWindow and onBackPressed treat a non-null
     * window as open and dismiss it.
     */
    private PopWindowUtil mSampleListPopWindow;
    
    /** 上一次选中的排序 */
    private int mLastInsuranceOrderIndex;
    
    /** 商机上一次选中的排序 */
    private int mLastBusinessOrderIndex;
    
    /** 筛选对话框 */
    private Dialog mFilterDialog;
    
    /**
     * Holds every choice from the filter dialog (date window, reservation, intent, phone, import,
     * businesses, labels) plus the mode. The dialog edits it in place, and bindingFilterFactor
     * turns it into chips. requestMarketingData reads it only while chips exist. Removing the last
     * chip swaps it for a fresh wrapper that keeps only the mode.
     */
    private MarketingFilterParamWrapper mFilterParamWrapper;
    
    /**
     * 过滤筛选后的数据
     */
    private List<MarketingFactorFilterWrapper> mFactorFilterList = new ArrayList<>();
    
    /**
     * Chip adapter over mFactorFilterList. It is created lazily on the first bindingFilterFactor,
     * so the chip divider and close listener are attached exactly once.
     */
    private MarketingListFilterAdapter mFilterAdapter;
    
    /** 聚合标签数据 */
    private List<AutoLabel> mSystemLabels;
    
    /**
     * Shop-defined labels from the second step of the label chain. combineFilterData merges them
     * after the system labels.
     */
    private List<ShopLabel> mShopLabels;
    
    /**
     * Both label callbacks are created once in requestMimiLabels and reused each time the chain
     * reruns. The system callback starts the shop request, and the shop callback merges the
     * results.
     */
    private ShopLabelCallback mShopLabelCallback;
    
    private SystemLabelCallback mSystemLabelCallback;
    
    /**
     * This list instance is never replaced, only cleared and refilled, so the reference handed to
     * mFilterParamWrapper and the lookups in addAuto and requestFilterLabels always see the latest
     * businesses.
     */
    private ArrayList<MarketingBusiness> mAllMarketingBusinessList = new ArrayList<>();
    
    /**
     * 简单保险电销缓存标签创建
     */
    private List<FilterLabel> mCacheLabels;
    
    /**
     * 标识是否是处于多选模式
     */
    private boolean isInSelectMode;
    
    /**
     * 是否全选
     */
    private boolean mSelectAll;
    
    /**
     * Plate-number keyboard dialog. showLicenseKeyBoard dismisses any earlier one before building
     * a new one.
     */
    private Dialog mAutoKeyboardDialog;
    
    /**
     * Vehicle returned when a plate is added. onActivityResult reads its licence text to open a
     * search for it after the record editor returns.
     */
    private UserAuto mAddUserAuto;
    
    /**
     * Id of the business whose alias is "insurance_alias". While it is blank, requestFilterLabels
     * falls back to quick-filter tabs, and the filter-management card does nothing.
     */
    private String insurance_businessId;
    
    /** 请求列表的起始位置 */
    private int mFrom;
    
    /**
     * Backing list shared with mAdapter. It is cleared when a response arrives for mFrom 0 and
     * appended to for later pages.
     */
    private List<UserAuto> mAutoList = new ArrayList<>();
    
    /** 选中车辆的车主手机号 */
    private ArrayList<String> mCheckedList = new ArrayList<>();
    
    /**
     * Intent extra "home_type". Only the value 1 matters, and only when growingIOHandle chooses an
     * event prefix.
     */
    private int home_type;
    
    /**
     * Index of the tab addTabs2 selects after building tabs. It is 0 unless a cached label matches
     * indexAlias.
     */
    public int mInitTab2Index;
    
    /** 当前点击了ITEM的索引位置  */
    private int mAutoOperateIndex;
    
    /** 请求开关标示 */
    private boolean mIsLoading;
    
    /**
     * Request code for the record editor opened after adding a vehicle. onActivityResult reacts to
     * it only when the result code is 0.
     */
    public static final int REQ_ADD_RECORD_NEW_AUTO = 100;
    
    /**
     * Request code for the vehicle detail page. A RESULT_OK return patches the clicked row in
     * place instead of reloading.
     */
    public static final int REQ_AUTO_DETAIL_PAGE = 101;
    
    /** 标识从详情页，商机列表管理页面是否需要返回刷新，默认不 */
    public static boolean mNeedRefreshList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Intent extras are read before initView, because initView branches on mMarketingType and
        // tab selection later reads indexAlias, home_type and mQuickFilterList.
        super.onCreate(savedInstanceState);
        mContext = this;
        mInflater = LayoutInflater.from(this);
        
        Intent intent = getIntent();
        home_type = intent.getIntExtra("home_type", 0);
        LogUtil.d(home_type + "");
        mMarketingType = intent.getIntExtra(PARAM_MARKETING_LIST_TYPE, MARKETING_TYPE_INSURANCE);
        mInitTabIndex = intent.getIntExtra(PARAM_TAB_INDEX, 0);
        indexAlias = intent.getStringExtra(PARAM_INDEX_ALIAS);
        mQuickFilterList = (ArrayList<MarketingFilterFactor>) intent.getSerializableExtra(PARAM_QUICK_FILTER);
        useVipLimit = intent.getBooleanExtra("useVipLimit", false);
        // The wrapper gets the mode here, and updateFilterParam copies that mode into any
        // replacement wrapper.
        mFilterParamWrapper = new MarketingFilterParamWrapper();
        mFilterParamWrapper.setMode(mMarketingType);
        // mCacheLabels must exist before any tab can be selected, because insuranceGrowingIO and
        // requestMarketingData read its size.
        mCacheLabels = new ArrayList<>();
        // initView runs before either request, so the tab listener and list listeners are
        // installed before the asynchronous callbacks add tabs and select one.
        initView();
        // Starts the system-then-shop label chain that fills the filter dialog's label list. It
        // runs independently of the business request on the next line.
        requestMimiLabels();
        // Loads businesses. In insurance mode the same chain continues into requestFilterLabels
        // and builds the tabs.
        requestMarketingBusinesses();
        //当是保险进入，需要将导入车辆的数目归零
        if (MARKETING_TYPE_INSURANCE == mMarketingType)
        {
            // Broadcast with action "insurance_import_count" and "import_number" set to 0. It is
            // sent only when the screen opens in insurance mode.
            Intent importCountIntent = new Intent("insurance_import_count");
            importCountIntent.putExtra("import_number", 0);
            sendBroadcast(importCountIntent);
        }
        // Built after mMarketingType is known, because business mode drops the export item.
        initMenuData();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        
        // A true "marketing_filters_changed" flag in the app cache makes the tabs rebuild from the
        // cached label lists when the screen comes back. A missing entry is read as null and
        // skipped.
        Boolean aBoolean =
                (Boolean)MimiApplication.getCache().getAsObject("marketing_filters_changed");
        if (aBoolean != null && aBoolean)
        {
            //如果发生了排序，那么将遍历重新添加tabs
            addTabs2();
            // The flag is reset after rebuilding, so a later restart does not rebuild again unless
            // the flag is set to true once more.
            MimiApplication.getCache().put("marketing_filters_changed", false);
        }
        
    }
    
    private void checkVipStatus()
    {
        // Runs on every successful list response. Only when the Intent asked for the VIP limit and
        // vipServiceValid reports false does it show the VIP hint dialog.
        if (useVipLimit)
        { //在这就直接不让进，不用返回值
            boolean vipServiceValid = vipServiceValid();
            if (!vipServiceValid)
            {
                //弹框，返回
                showVipHintDialog(false, true);
            }
        }
    }
    
    private void initView()
    {
        
        // The shared empty view hides its failure text and retry button, so an empty result shows
        // only the no-matching-vehicles message.
        tv_load_fail_button.setVisibility(View.GONE);
        tv_load_fail_text1.setVisibility(View.GONE);
        tv_load_fail_text2.setText("没有符合条件的车辆");
        crv_marketing_auto_list.setEmptyView(v_empty_view);
        crv_marketing_auto_list.setEnableLoadMore(false);
        crv_marketing_auto_list.setEnableRefresh(false);
        // A 10dp spacing, converted to pixels, and the col_f9 colour configure the divider
        // decoration between vehicle rows.
        int px2dp = Utils.dip2px(mContext, 10);
        int color = getResources().getColor(R.color.col_f9);
        //填充距离
        crv_marketing_auto_list.addItemDecoration(new RecyclerViewDivider(mContext, 0, px2dp, color));
        
        final int unselectedColor = getResources().getColor(R.color.col_86);
        final int selectedColor = getResources().getColor(R.color.col_303133);
        
        // Insurance mode shows the filter-management card and waits for requestFilterLabels to add
        // tabs. Business mode builds quick-filter tabs immediately from the Intent list.
        if (mMarketingType == MARKETING_TYPE_INSURANCE)
        {
            //保险是加载完筛选标签后再添加tab的
            card_filter_menu.setVisibility(View.VISIBLE);
        }
        else
        {
            addTabs();
        }
        
        // Tab selection is the main entry point for the default query. It clears any checks,
        // records the tab index, restarts paging at 0, highlights the title, logs an analytics
        // event and then asks for data.
        tl_factor_tabs.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(XTabLayout.Tab tab)
            {
                // Checks are cleared before the list is replaced, so the selection counts never
                // describe rows from another tab.
                if (isInSelectMode)
                {
                    operateAllData(false);
                }
                // 当前选中的TAB索引
                mTabIndex = tab.getPosition();
                mFrom = 0;
                View customView = tab.getCustomView();
                if (customView != null)
                {
                    TextView tv_tab_title = customView.findViewById(R.id.tv_tab_title);
                    tv_tab_title.setTextColor(selectedColor);
                }
                growingIOHandle();
                // The request is posted 200 ms later on the tab strip's queue instead of being
                // issued inline. mTabIndex and mFrom are already set when it runs.
                tl_factor_tabs.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        requestMarketingData();
                    }
                }, 200);
            }
            
            @Override
            public void onTabUnselected(XTabLayout.Tab tab)
            {
                // Restores the grey title colour. Together with the selected colour above, exactly
                // the selected tab is dark.
                View customView = tab.getCustomView();
                if (customView != null)
                {
                    TextView tv_tab_title = customView.findViewById(R.id.tv_tab_title);
                    tv_tab_title.setTextColor(unselectedColor);
                }
            }
            
            @Override
            public void onTabReselected(XTabLayout.Tab tab)
            {
            }
        });
        
        dtv_check_event.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the select-all state and applies it to every loaded row. mSelectAll is not
                // reset when rows change, so the next tap simply inverts its last value.
                mSelectAll = !mSelectAll;
                operateAllData(mSelectAll);
            }
        });
        
        // Refresh and load-more are switched on here after the earlier lines switched them off.
        // From this point, the listener below drives paging.
        crv_marketing_auto_list.setEnableRefresh(true);
        crv_marketing_auto_list.setEnableLoadMore(true);
        crv_marketing_auto_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener()
        {
            @Override
            public void onRefresh()
            {
                // A refresh reloads page 0 and refreshes the shop's subscription configuration,
                // which is requested with a null callback. Checks are dropped first because the
                // rows will be replaced.
                if (isInSelectMode)
                {
                    operateAllData(false);
                }
                mFrom = 0;
                //刷新商户服务配置
                DPUtils.requestShopSubscriptionServices(mContext, null);
                requestMarketingData();
            }
            
            @Override
            public void onLoadMore()
            {
                // mIsLoading blocks overlapping page requests. The next page starts at the current
                // row count, so with 40 rows loaded the request sends from=40 and count=20.
                if (!mIsLoading)
                {
                    mFrom = mAdapter.getItemCount();
                    requestMarketingData();
                }
            }
        });
    }
    
    /**
     * 处理全部请求数据，增加来自于首页的数据统计
     */
    private void growingIOHandle()
    {
        // Picks an analytics event from the current tab and sort. In business mode, tabs 0, 1 and
        // 2 each have their own event family, the sort index gives the suffix (1 gives "_jc", 2
        // gives "_lx", 0 or anything else gives "_yy"), and other tab indexes log nothing. In
        // insurance mode the work passes to insuranceGrowingIO with a prefix.
        if (mMarketingType == MARKETING_TYPE_BUSINESS)
        {
            if (mTabIndex == 0)
            {
                LogUtil.d(mTabIndex + "  " + mLastBusinessOrderIndex);
                
                switch (mLastBusinessOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track("today_return_visit_jc");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track("today_return_visit_lx");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track("today_return_visit_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track("today_return_visit_yy");
                        break;
                }
                
            }
            else if (mTabIndex == 1)
            {
                LogUtil.d(mTabIndex + "  " + mLastBusinessOrderIndex);
                
                switch (mLastBusinessOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track("all_visit_jc");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track("all_visit_lx");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track("all_visit_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track("all_visit_yy");
                        break;
                }
            }
            else if (mTabIndex == 2)
            {
                LogUtil.d(mTabIndex + "  " + mLastBusinessOrderIndex);
                
                switch (mLastBusinessOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track("all_customer_jc");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track("all_customer_lx");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track("all_customer_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track("all_customer_yy");
                        break;
                }
            }
        }
        else
        {
            // The prefix "xb_" or "dhf_" is used only when home_type is 1 and indexAlias is one of
            // the two listed aliases. Every other case uses an empty prefix.
            if (home_type == 1 && indexAlias.equals("insurance_expired_all"))
            {
                insuranceGrowingIO("xb_");
            }
            else if (home_type == 1 && indexAlias.equals("insurance_marketing_all_visit"))
            {
                insuranceGrowingIO("dhf_");
            }
            else
            {
                insuranceGrowingIO("");
            }
        }
    }
    
    private void insuranceGrowingIO(String prefix)
    {
        // The event family comes from the title of the cached label at mTabIndex, and the suffix
        // comes from the insurance sort index (1 gives "lx", 2 gives "dq", 3 gives "jc", 0 or
        // anything else gives "yy"). For example, prefix "xb_" with title "15天内到期" and sort 2 logs
        // "xb_15_expire_dq". An index past the cached labels, such as the all-customers tab, or an
        // unlisted title logs nothing.
        if (mTabIndex >= 0 && mTabIndex < mCacheLabels.size())
        {
            String title = mCacheLabels.get(mTabIndex).getTitle();
            LogUtil.d(prefix + " " + mTabIndex + "  " + title + mLastInsuranceOrderIndex);
            
            if (title.equals("在续保期"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "inner_xb_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "inner_xb_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "inner_xb_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "inner_xb_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "inner_xb_yy");
                        break;
                }
                
            }
            else if (title.equals("15天内到期"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "15_expire_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "15_expire_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "15_expire_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "15_expire_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "15_expire_yy");
                        break;
                }
            }
            else if (title.equals("即将进入续保期"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "abort_enter_xb_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "abort_enter_xb_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "abort_enter_xb_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "abort_enter_xb_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "abort_enter_xb_yy");
                        break;
                }
                
            }
            else if (title.equals("即将保险到期"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "expire_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "expire_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "expire_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "expire_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "expire_yy");
                        break;
                }
            }
            else if (title.equals("今日回访"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "today_return_visit_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "today_return_visit_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "today_return_visit_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "today_return_visit_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "today_return_visit_yy");
                        break;
                }
                
            }
            else if (title.equals("全部回访"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "all_visit_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "all_visit_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "all_visit_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "all_visit_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "all_visit_yy");
                        break;
                }
                
            }
            else if (title.equals("全部客户"))
            {
                switch (mLastInsuranceOrderIndex)
                {
                    case 1:
                        GrowingUtils.getIntance().track(prefix + "all_customer_lx");
                        break;
                    case 2:
                        GrowingUtils.getIntance().track(prefix + "all_customer_dq");
                        break;
                    case 3:
                        GrowingUtils.getIntance().track(prefix + "all_customer_jc");
                        break;
                    case 0:
                        GrowingUtils.getIntance().track(prefix + "all_customer_yy");
                        break;
                    default:
                        GrowingUtils.getIntance().track(prefix + "all_customer_yy");
                        break;
                }
                
            }
        }
    }
    
    private void requestMarketingBusinesses()
    { //确定对应事业部类型
        // The businesses endpoint receives type 1 for insurance and 6 for anything else. The
        // loading dialog opens only in insurance mode, because that mode keeps it up through the
        // filter-label request that follows.
        int type = mMarketingType == MARKETING_TYPE_INSURANCE ? 1 : 6;
        //为了让选项显示出来，先展现loading框
        if (type == 1)
        {
            showLoading("加载中..");
        }
        DPUtils.getMarketingBusinesses(mContext, type, new DataCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                ArrayList<MarketingBusiness> allBusinessList = (ArrayList<MarketingBusiness>)data;
                
                // A null result keeps the previous list. A non-null result refills the shared list
                // in place and hands it to the filter wrapper, so the dialog offers the current
                // businesses.
                if (allBusinessList != null)
                {
                    mAllMarketingBusinessList.clear();
                    mAllMarketingBusinessList.addAll(allBusinessList);
                    mFilterParamWrapper.setMarketing_businesses(mAllMarketingBusinessList);
                }
                // In insurance mode the chain continues and the loading dialog stays up. In
                // business mode it closes here, and tabs were already built in initView.
                if (mMarketingType == MARKETING_TYPE_INSURANCE)
                {
                    requestFilterLabels();
                }
                else
                {
                    hideLoading(false);
                }
            }
            
            @Override
            public void onFailure(int errorEvent, String message)
            {
                // On failure the dialog is dismissed and dropped, so the next showLoading builds a
                // new one.
                hideLoading(true);
            }
        });
    }
    
    private void requestFilterLabels()
    {
        // Takes the id of the first business whose alias is "insurance_alias". Filter labels are
        // requested per business id, so none can be loaded without it.
        for (MarketingBusiness marketingBusiness : mAllMarketingBusinessList)
        {
            String alias = marketingBusiness.getAlias();
            if ("insurance_alias".equals(alias))
            {
                insurance_businessId = marketingBusiness.get_id();
                break;
            }
        }
        // Without an insurance business, the tabs fall back to the Intent's quick filters and the
        // loading dialog closes.
        if (StringUtils.isBlank(insurance_businessId))
        {
            addTabs();
            hideLoading(false);
            return;
        }
        // The dialog is normally already showing from requestMarketingBusinesses, so it is opened
        // again only if something closed it.
        if (!isShowingLoading())
        {
            showLoading("加载中..");
        }
        DPUtils.requestFilterLabels(mContext, insurance_businessId, new DataCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                // On success the labels are cached before tabs are rebuilt, because addTabs2 reads
                // them from the cache and not from the response. A failed request falls back to
                // quick-filter tabs.
                saveToLocalFilters(data);
                addTabs2();
                hideLoading(false);
            }
            
            @Override
            public void onFailure(int errorEvent, String message)
            {
                addTabs();
                hideLoading(false);
            }
        });
    }
    
    private void saveToLocalFilters(Object data)
    {
        // Stores the labels as Gson JSON under "marketing_filters", the key addTabs2 reads. Null
        // data leaves whatever was cached earlier in place.
        if (data == null)
        {
            return;
        }
        ArrayList<FilterLabel> labels = (ArrayList<FilterLabel>)data;
        Gson gson = new Gson();
        String text = gson.toJson(labels);
        MimiApplication.getCache().put("marketing_filters", text);
        
    }
    
    public List<FilterLabel> getCacheLabels(String key)
    {
        List<FilterLabel> labelList = null;
        
        // Reads a JSON list of FilterLabel from the app cache and deserialises it with Gson.
        // Callers treat a null result as "nothing cached".
        String filterLabels = MimiApplication.getCache().getAsString(key);
        Gson gson = new Gson();
        labelList = gson.fromJson(filterLabels, new TypeToken<ArrayList<FilterLabel>>()
        {
        }.getType());
        return labelList;
    }
    
    /**
     * 向服务器请求数据
     */
    private void requestMarketingData()
    {
        /** 根据排序选项确定 */
        int sort = 1;
        // Maps the chosen sort to the API's sort code. Insurance indices 0, 1, 2, 3 send 1, 2, 4,
        // 3. Business indices 0, 1, 2 send 1, 3, 2. For example, the insurance third option, index
        // 2, sends sort=4.
        if (mMarketingType == MARKETING_TYPE_INSURANCE)
        {
            sort = mLastInsuranceOrderIndex + 1;
            if (mLastInsuranceOrderIndex == 2)
            {
                //保险到期对应接口中的4
                sort = 4;
            }
            else if (mLastInsuranceOrderIndex == 3)
            {
                sort = 3;
            }
        }
        else
        {
            if (mLastBusinessOrderIndex == 0)
            {
                sort = 1;
            }
            else
            {
                //1进场，2联系
                if (mLastBusinessOrderIndex == 1)
                {
                    sort = 3;
                }
                else
                {
                    sort = 2;
                }
            }
            
        }
        // Scalar fields go into params. Indexed array fields such as labels[2] go into
        // arrayParams. Both maps are passed to requestMarketingAuto. The type field is "2" for
        // business and "1" otherwise. Each page asks for 20 rows starting at mFrom.
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> arrayParams = new HashMap<>();
        //1=保险，2=商机
        String type = mMarketingType == MARKETING_TYPE_BUSINESS ? "2" : "1";
        params.put("type", type);
        params.put("from", mFrom + "");
        params.put("count", "20");
        params.put("sort", sort + "");
        // While an export is pending, the same query goes out with the target email added, and
        // parseAutosData treats the response as an export receipt instead of rows.
        if (isExportEmail)
        {
            //导出邮箱
            params.put("export_email", mReceiveExportDataEmail);
        }
        // 进入快速筛选模式，优先级排在TAB查询之前
        if (mFactorFilterList != null && !mFactorFilterList.isEmpty() && mFilterParamWrapper != null)
        {
            int start = mFilterParamWrapper.getStart_date();
            int end = mFilterParamWrapper.getEnd_date();
            // Both date bounds are counted in whole days from today's local midnight, truncated to
            // the second, and sent as Unix seconds.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            
            // A negative bound, such as the -1 set when a date chip is removed, sends nothing. In
            // insurance mode the window runs forward: start 10 sends start_time at midnight plus
            // 10 days.
            if (start >= 0)
            {
                if (mMarketingType == MARKETING_TYPE_INSURANCE)
                {
                    calendar.add(Calendar.DAY_OF_MONTH, start);
                    params.put("start_time", calendar.getTimeInMillis() / 1000 + "");
                }
                else
                { //商机反推来的 减少
                    // In business mode the days count backward, and the fields swap: start sets
                    // end_time and end sets start_time. The 60L keeps the product in long, because
                    // 30 days is 2,592,000,000 ms, which is above the int maximum.
                    long start_date = calendar.getTimeInMillis() - start * 60L * 60 * 24 * 1000;
                    params.put("end_time", start_date / 1000 + "");
                }
            }
            if (end >= 0)
            {
                if (mMarketingType == MARKETING_TYPE_INSURANCE)
                {
                    // The start offset is undone first, so end also counts from today. With start
                    // 10 and end 30, end_time becomes midnight plus 30 days, not plus 40.
                    if (start > 0)
                    {
                        calendar.add(Calendar.DAY_OF_MONTH, -start);
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, end);
                    params.put("end_time", calendar.getTimeInMillis() / 1000 + "");
                }
                else
                {
                    //商机反推来的 减少
                    long end_date = calendar.getTimeInMillis() - end * 60L * 60 * 24 * 1000;
                    params.put("start_time", end_date / 1000 + "");
                }
                
            }
            
            //意向编辑 0=未设置,1=无意向,2=犹豫中，4=意向明确,8=已成单,16未设置code,
            int intent_no_code = mFilterParamWrapper.getIntent_no_code();
            int intent_no = mFilterParamWrapper.getIntent_no();
            int intent_done = mFilterParamWrapper.getIntent_done();
            int intent_particular = mFilterParamWrapper.getIntent_particular();
            int intent_in_hesitate = mFilterParamWrapper.getIntent_in_hesitate();
            intent_in_hesitate = intent_in_hesitate == 1 ? 2 : intent_in_hesitate;
            intent_particular = intent_particular == 1 ? 4 : intent_particular;
            intent_done = intent_done == 1 ? 8 : intent_done;
            int intent = intent_no + intent_in_hesitate + intent_particular + intent_done;
            if (intent_in_hesitate == 2 &&
                    intent_particular == 4 &&
                    intent_done == 8 &&
                    (intent_no_code == 1 ? 16 : intent_no_code) == 16 &&
                    intent_no == 1)
            {
                intent = 0;
            }
            // Reservation choices combine into one appoint code. Today alone sends 1, none-needed
            // alone 3, all alone 2, all with today 2, none-needed with today 4, all with
            // none-needed 5, all three 0, and nothing selected 0.
            int reservation_no = mFilterParamWrapper.getReservation_no();
            int reservation_today = mFilterParamWrapper.getReservation_today();
            int reservation_all = mFilterParamWrapper.getReservation_all();
            
            int reservation = reservation_today == 1 ? 1 : 0;
            if (reservation_no == 1)
            {
                reservation_no = 3;
                reservation = 3;
            }
            if (reservation_all == 1)
            {
                reservation_all = 2;
                reservation = 2;
            }
            
            if (reservation_all == 2 &&
                    reservation_today == 1 &&
                    reservation_no != 3)
            { //全部回访和今日回访选中的时候是2
                reservation = 2;
            }
            else if (reservation_no == 3 &&
                    reservation_today == 1 &&
                    reservation_all != 2)
            {
                //不需回访和今日回访选中的时候是4
                reservation = 4;
            }
            else if (reservation_no == 3 &&
                    reservation_today == 1 &&
                    reservation_all == 2)
            {
                //全选的时候是0
                reservation = 0;
            }
            else if (reservation_all == 2 &&
                    reservation_no == 3)
            {
                //不需要回访和全部回访选中的时候是5
                reservation = 5;
            }
            // The phone choices give one is_mobile code. Both selected or neither selected send 0,
            // only "no phone" sends 1, and only "has phone" sends 2.
            int mobile_msg_available = mFilterParamWrapper.getMobile_msg_available();
            int mobile_msg_no = mFilterParamWrapper.getMobile_msg_no();
            mobile_msg_available = mobile_msg_available == 1 ? 2 : mobile_msg_available;
            mobile_msg_no = mobile_msg_no == 1 ?
                    (mobile_msg_available == 2 ?
                            0 :
                            1) :
                    (mobile_msg_available == 2 ?
                            2 :
                            0);
            
            //是否导入客户
            int is_import = -1;
            // The import choices give one is_import code. Both send 0, imported only sends 2,
            // non-imported only sends 1, and with neither the field is left out.
            int import_data_no = mFilterParamWrapper.getImport_data_no();
            int import_data_yes = mFilterParamWrapper.getImport_data_yes();
            if (import_data_yes == 1 && import_data_no == 1)
            {
                // 导入和非导入都选，则不区分
                is_import = 0;
            }
            else if (import_data_yes == 1)
            {
                is_import = 2;
            }
            else if (import_data_no == 1)
            {
                is_import = 1;
            }
            
            List<MarketingBusiness> marketing_businesses = mFilterParamWrapper.getMarketing_businesses();
            List<LabelSimpleWrapper> labels = mFilterParamWrapper.getLabels();
            
            params.put("intent", intent + "");
            params.put("appoint", reservation + "");
            params.put("is_mobile", mobile_msg_no + "");
            
            if (is_import != -1)
            {
                params.put("is_import", is_import + "");
            }
            
            // Each selected business is keyed by its position in the full list, so keys can skip
            // numbers. For example, selecting the first and third businesses sends
            // marketing_businesses[0] and marketing_businesses[2].
            if (marketing_businesses != null && !marketing_businesses.isEmpty())
            {
                int businessSize = marketing_businesses.size();
                for (int i = 0; i < businessSize; i++)
                {
                    MarketingBusiness business = marketing_businesses.get(i);
                    boolean select = business.isSelect();
                    if (select)
                    {
                        String _id = business.get_id();
                        String param = "marketing_businesses[" + i + "]";
                        arrayParams.put(param, _id);
                    }
                }
            }
            
            if (labels != null && !labels.isEmpty())
            {
                // Selected labels are keyed the same way, by position in the combined list of
                // system labels followed by shop labels.
                int markSize = labels.size();
                for (int i = 0; i < markSize; i++)
                {
                    LabelSimpleWrapper labelSimpleWrapper = labels.get(i);
                    String _id = labelSimpleWrapper.get_id();
                    boolean select = labelSimpleWrapper.isSelected();
                    if (select)
                    {
                        String param = "labels[" + i + "]";
                        arrayParams.put(param, _id);
                    }
                }
            }
            
        }
        else
        { //tab参数初始化
            // Without chips, the selected tab decides the query. In insurance mode with cached
            // labels, tab i maps to mCacheLabels[i], and the last tab, all customers, is excluded
            // by the comparison with tabCount - 1.
            int tabCount = tl_factor_tabs.getTabCount();
            
            if (mCacheLabels != null && !mCacheLabels.isEmpty() && mMarketingType == MARKETING_TYPE_INSURANCE &&
                    mTabIndex != tabCount - 1)
            { //最后一个是全部客户
                FilterLabel filterLabel = mCacheLabels.get(mTabIndex);
                int source = filterLabel.getSource();
                // Source 3 marks the quick-filter tabs that addTabs2 appends, which send their
                // factor id. Other labels send a day window computed like the chip window: start
                // days from midnight, and end days also from midnight.
                if (source == 3)
                {
                    String filter_factor_id = filterLabel.getFilter_factor_id();
                    params.put("filter_factor_id", filter_factor_id);
                }
                else
                {
                    int start = filterLabel.getStart();
                    int end = filterLabel.getEnd();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    
                    if (start >= 0 && mMarketingType == MARKETING_TYPE_INSURANCE)
                    {
                        calendar.add(Calendar.DAY_OF_MONTH, start);
                        params.put("start_time", calendar.getTimeInMillis() / 1000 + "");
                    }
                    if (end >= 0 && mMarketingType == MARKETING_TYPE_INSURANCE)
                    {
                        if (start > 0)
                        {
                            calendar.add(Calendar.DAY_OF_MONTH, -start);
                        }
                        calendar.add(Calendar.DAY_OF_MONTH, end);
                        params.put("end_time", calendar.getTimeInMillis() / 1000 + "");
                    }
                }
            }
            else
            {
                // For the all-customers tab, business mode sends appoint=0 and insurance mode adds
                // no filter fields.
                if (mTabIndex == tabCount - 1)
                {
                    if (mMarketingType != MARKETING_TYPE_INSURANCE)
                    {//全部客户 保险单独处理不用传任何字段
                        params.put("appoint", 0 + "");
                    }
                }
                else
                {
                    // Quick-filter tabs come from addTabs in list order, so the tab index picks
                    // the factor directly. An index outside the list sends no factor.
                    if (mQuickFilterList != null && !mQuickFilterList.isEmpty() && mTabIndex < mQuickFilterList.size())
                    {
                        MarketingFilterFactor filterFactor = mQuickFilterList.get(mTabIndex);
                        String factorId = filterFactor.get_id();
                        params.put("filter_factor_id", factorId);
                    }
                }
                
            }
            
        }
        
        // Only a first-page request shows the blocking dialog, with a different title for exports.
        // Page loads rely on the list's own load-more indicator.
        if (mFrom <= 0)
        {
            showLoading(isExportEmail ? "申请中.." : "努力加载中..");
        }
        
        // Set before the call so onLoadMore cannot start another page. Both callbacks clear it,
        // including after a parse error caught in onSuccess.
        mIsLoading = true;
        DPUtils.requestMarketingAuto(mContext, params, arrayParams, "", new DataCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                // Refresh and load-more indicators end on every response, so the list never stays
                // in a loading state.
                stopLoading();
                hideLoading(false);
                try
                {
                    parseAutosData(data);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                mIsLoading = false;
            }
            
            @Override
            public void onFailure(int errorEvent, String message)
            {
                stopLoading();
                hideLoading(false);
                // A failed first page empties the list, so rows from an earlier tab or filter are
                // not left on screen. A failed later page keeps the loaded rows. A failed export
                // leaves the list untouched.
                if (!isExportEmail)
                {
                    if (mFrom == 0)
                    {
                        mAutoList.clear();
                    }
                    bindingAutoAdapter();
                }
                // The export flag lasts for one request, whether it succeeds or fails, so the next
                // query is a normal list query.
                isExportEmail = false;
                mIsLoading = false;
            }
        });
    }
    
    /** 当前请求是否为导出数据到邮箱 */
    private boolean isExportEmail;
    
    /**
     * Address taken from the export dialog. It is sent as export_email only while isExportEmail is
     * true.
     */
    private String mReceiveExportDataEmail;
    
    private void parseAutosData(Object data) throws JSONException
    {
        // The VIP check runs on every successful response before any parsing.
        checkVipStatus();
        
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(data.toString());
        // An export response supplies current_count and max_count for the toast, and optInt reads
        // a missing value as 0. A list response supplies the user_autos array.
        int current_count = jsonObject.optInt("current_count");
        int max_count = jsonObject.optInt("max_count");
        JSONArray autoArray = jsonObject.optJSONArray("user_autos");
        if (isExportEmail)
        {
            applyExportOrderSuccess();
            ToastUtil.showLong(mContext, "当前已申请导出" + current_count + "数据，单日最多有" + max_count + "次机会");
        }
        else
        {
            List<UserAuto> marketingAutos = null;
            // Parsed vehicles get their display labels, intent text and reservation date filled in
            // before they reach the adapter. A missing array adds nothing, so a first page empties
            // the list and a later page leaves it unchanged.
            if (autoArray != null)
            {
                marketingAutos =
                        gson.fromJson(autoArray.toString(), new TypeToken<ArrayList<UserAuto>>()
                        {
                        }.getType());
                filterAndComposeLabel(marketingAutos);
                filterReservationAndIntentData(marketingAutos);
            }
            
            if (mFrom == 0)
            {
                mAutoList.clear();
            }
            if (marketingAutos != null)
            {
                mAutoList.addAll(marketingAutos);
            }
            bindingAutoAdapter();
        }
        isExportEmail = false;
    }
    
    private void filterAndComposeLabel(List<UserAuto> marketingAutos)
    {
        // Each vehicle builds its own display labels through _composeShowLabels before it is
        // shown.
        for (UserAuto auto : marketingAutos)
        {
            auto._composeShowLabels();
        }
    }
    
    private void filterReservationAndIntentData(List<UserAuto> marketingAutos)
    {
        // Derives each vehicle's intent text and reservation date from its shop_marketings
        // records. Vehicles without records keep the values they already have.
        for (UserAuto marketingAuto : marketingAutos)
        {
            ArrayList<ShopMarketing> shopMarketings = marketingAuto.getShop_marketings();
            if (shopMarketings == null)
            {
                continue;
            }
            
            String intent_to_display = "";
            Created date = null;
            for (ShopMarketing marketing : shopMarketings)
            {
                MarketingBusiness marketings = marketing.getMarketing_businesses();
                // A record without a business object gets an empty alias and the name "--". An
                // empty alias never matches in insurance mode, but in business mode such a record
                // can still supply the intent text.
                String alias = marketings != null ? marketings.getAlias() : "";
                String name = marketings != null ? marketings.getName() : "--";
                
                int intent = marketing.getIntent();
                if (mMarketingType == MARKETING_TYPE_INSURANCE)
                {
                    // Insurance mode uses the first record with the insurance alias for both the
                    // date and the text, even when its intent code gives empty text, and stops
                    // there.
                    if ("insurance_alias".equals(alias))
                    {
                        date = marketing.getAppoint_time();
                        intent_to_display = getIntentText(intent, name);
                        break;
                    }
                }
                else
                {
                    // Business mode skips insurance and "other_alias" records. The first remaining
                    // record that yields non-empty intent text wins. Its appointment date is taken
                    // only if is_appoint is 1 and a time is present.
                    if ("insurance_alias".equals(alias) || "other_alias".equals(alias))
                    {
                        continue;
                    }
                    
                    if (StringUtils.isBlank(intent_to_display))
                    { //只存第一个
                        intent_to_display = getIntentText(intent, name);
                        if (marketing.getIs_appoint() == 1 && marketing.getAppoint_time() != null)
                        { //预约时间放在商机信息上，取商机信息对应的预约时间字段
                            date = marketing.getAppoint_time();
                        }
                    }
                }
            }
            // Both values are always written, so a vehicle with no matching record ends up with
            // empty text and a null date.
            marketingAuto.setIntent_result(intent_to_display);
            marketingAuto.setReservation_date(date);
        }
    }
    
    @SuppressWarnings("unchecked")
    private void applyExportOrderSuccess()
    {
        // Opens the shared success page with fixed title and body strings confirming that the
        // export was submitted.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "提交成功");
        params.put("success_result", "您的申请已经提交");
        params.put("success_desc", "导出文件会发送到指定邮箱，请耐心等待");
        openActivity(CommonSimpleSuccessActivity.class, params);
    }
    
    private void stopLoading()
    {
        // Ends both the pull-to-refresh and the load-more states, because a response can answer
        // either gesture.
        crv_marketing_auto_list.refreshComplete();
        crv_marketing_auto_list.loadComplete();
    }
    
    private class ShopLabelCallback implements DataCallBack
    {
        
        @Override
        public void onSuccess(Object data)
        {
            // Second and last step of the label chain. A failure here only closes the loading
            // dialog and leaves the filter wrapper's labels as they were.
            mShopLabels = (List<ShopLabel>)data;
            combineFilterData();
        }
        
        @Override
        public void onFailure(int errorEvent, String message)
        {
            hideLoading(false);
        }
    }
    
    private class SystemLabelCallback implements DataCallBack
    {
        
        @Override
        public void onSuccess(Object data)
        {
            // Success or failure of the system labels both lead to the shop request. After a
            // failure, mSystemLabels keeps its previous value, which is null the first time.
            mSystemLabels = (List<AutoLabel>)data;
            requestShopLabels();
        }
        
        @Override
        public void onFailure(int errorEvent, String message)
        {
            requestShopLabels();
        }
    }
    
    private void requestShopLabels()
    {
        DPUtil.getShopLabels(mContext, mShopLabelCallback);
    }
    
    private void requestMimiLabels()
    {
        // The callbacks are created once and reused when onActivityResult reruns the chain after a
        // vehicle is added.
        if (mSystemLabelCallback == null)
        {
            mSystemLabelCallback = new SystemLabelCallback();
        }
        if (mShopLabelCallback == null)
        {
            mShopLabelCallback = new ShopLabelCallback();
        }
        DPUtil.getAutoLabels(mContext, mSystemLabelCallback);
    }
    
    /**
     * 将请求回来的数据整合到 mShopLabels 和 mSystemLabels
     */
    private void combineFilterData()
    {
        // Builds new wrapper objects every time. System labels come first with is_system 1 and
        // shop labels follow with 0, and this order fixes the array indices that
        // requestMarketingData sends. The old label list, with any selections in it, is replaced.
        List<LabelSimpleWrapper> combineLabels = new ArrayList<>();
        if (mSystemLabels != null)
        {
            for (AutoLabel mark : mSystemLabels)
            {
                LabelSimpleWrapper labelSimpleWrapper = new LabelSimpleWrapper();
                labelSimpleWrapper.set_id(mark.get_id());
                labelSimpleWrapper.setIs_system(1);
                labelSimpleWrapper.setName(mark.getName());
                combineLabels.add(labelSimpleWrapper);
            }
        }
        
        if (mShopLabels != null)
        {
            for (ShopLabel mark : mShopLabels)
            {
                LabelSimpleWrapper labelSimpleWrapper = new LabelSimpleWrapper();
                labelSimpleWrapper.set_id(mark.get_id());
                labelSimpleWrapper.setIs_system(0);
                labelSimpleWrapper.setName(mark.getName());
                combineLabels.add(labelSimpleWrapper);
            }
        }
        // Businesses are set again, so the wrapper holds the shared business list whether this
        // chain or the business request finishes first.
        mFilterParamWrapper.setMarketing_businesses(mAllMarketingBusinessList);
        mFilterParamWrapper.setLabels(combineLabels);
        
    }
    
    /** 当前处于选中tab */
    private int mTabIndex;
    
    /*************************************** 内容适配器功能处理 ***********************************************/
    /**
     * 绑定车辆列表适配器
     */
    private void bindingAutoAdapter()
    {
        if (mAdapter == null)
        {
            // The adapter wraps mAutoList itself. Later calls to bindingAutoAdapter only refresh
            // it, so the click listeners below are attached once.
            mAdapter =
                    new MarketingAutoAdapter(mContext, mAutoList, crv_marketing_auto_list, R.layout.item_marketing_layout);
            mAdapter.setIsInsuranceMode(mMarketingType == MARKETING_TYPE_INSURANCE);
            crv_marketing_auto_list.setAdapter(mAdapter);
            
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener()
            {
                @SuppressWarnings("unchecked")
                @Override
                public void whenItemClick(int position, int resId)
                {
                    // In select mode a tap toggles the row's check. Otherwise it opens the detail
                    // page for a result, passing the mode, the vehicle and its insurance order id,
                    // which is empty when the voucher or order is absent.
                    if (isInSelectMode)
                    {
                        selectSpecificData(position);
                        /** 更新当前选中的条目 */
                        mAdapter.refreshData(mAutoList);
                    }
                    else
                    {
                        UserAutoSimple card_voucher = mAutoList.get(position).getCard_voucher();
                        InsuranceOrderSimple simple =
                                card_voucher != null ? card_voucher.getInsurance_order_simple() : null;
                        String order_id = simple != null ? simple.getOrder_id() : "";
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("marketing_type", mMarketingType);
                        params.put("user_auto", mAutoList.get(position));
                        params.put("order_id", order_id);
                        openActivityForResult(MarketingAutoDetailActivity.class, params, REQ_AUTO_DETAIL_PAGE);
                        // The tapped position is stored so that backRefreshReservationDate can
                        // patch the same row when the detail page returns.
                        mAutoOperateIndex = position;
                    }
                }
            }, R.id.rl_item_parent, R.id.fl_select_view, R.id.rl_marketing_item_root);
            
            mAdapter.setWhenItemLongClickListener(new CommonRecyclerAdapter.WhenItemLongClickListener()
            {
                @Override
                public void whenItemLongClick(int position, int resId)
                {
                    // A long press on a row toggles select mode, the same as the selector button.
                    changeSelectMode();
                    mAdapter.refreshData(mAutoList);
                }
            }, R.id.rl_item_parent);
        }
        else
        {
            mAdapter.refreshData(mAutoList);
        }
    }
    
    /**
     * 选中指定车辆
     *
     * @param position
     */
    private void selectSpecificData(int position)
    {
        if (mAutoList == null)
        {
            return;
        }
        // Flips one row's check, then recounts everything, so the bottom-bar counts and the
        // group-SMS phone list stay in step.
        UserAuto userAuto = mAutoList.get(position);
        boolean selected = userAuto.isChecked();
        userAuto.setChecked(!selected);
        refreshSelectedMsg();
    }
    
    /**
     * 全选或取消全选车辆
     *
     */
    private void operateAllData(boolean selectAllData)
    {
        // Sets every loaded row to the same state, then redraws and recounts. Rows loaded later
        // arrive with whatever check state their parsed objects carry.
        for (UserAuto auto : mAutoList)
        {
            auto.setChecked(selectAllData);
        }
        mAdapter.refreshData(mAutoList);
        refreshSelectedMsg();
    }
    
    /**
     * 刷新选中的消息
     */
    private void refreshSelectedMsg()
    {
        // Rebuilds the phone list from scratch. Only checked rows whose owner has a mobile number
        // that passes verifyMobile are added. For example, 5 checked rows with 3 valid numbers
        // show "已选中5辆车" and a highlighted 3.
        mCheckedList.clear();
        int all = mAutoList.size();
        int checkedCount = 0;
        int mobileCount = 0;
        for (UserAuto auto : mAutoList)
        {
            boolean checked = auto.isChecked();
            if (checked)
            {
                checkedCount++;
                User userinfo = auto.getUserinfo();
                if (userinfo != null)
                {
                    String mobile = userinfo.getMobile();
                    if (PatternUtil.verifyMobile(mobile))
                    {
                        mobileCount++;
                        mCheckedList.add(mobile);
                    }
                }
            }
        }
        // The select-all icon shows as selected when every row is checked. An empty list counts as
        // all checked because 0 >= 0.
        if (checkedCount >= all)
        {
            dtv_check_event.setSrc(R.mipmap.icon_box_select_normal);
        }
        else
        {
            dtv_check_event.setSrc(R.mipmap.icon_box_unselect_normal);
        }
        // The phone-owner count is shown in the colour #FE794E between the two fixed text
        // fragments.
        Spanned avai = StringUtils.changeTextColor("#FE794E", mobileCount + "", "其中", "位车主有电话");
        String select = "已选中" + checkedCount + "辆车";
        tv_available_auto_count.setText(avai);
        tv_selected_auto_count.setText(select);
    }
    
    /*************************************** 内容操作功能处理 ***********************************************/
    
    /**
     * 显示排序,保险和商机共用
     */
    private void showOrderPopWindow()
    {
        // Works as a toggle. When a popup already exists, the tap dismisses and forgets it instead
        // of opening another one.
        if (mSampleListPopWindow != null && mSampleListPopWindow.getPopWindow() != null)
        { //取消操作
            mSampleListPopWindow.dismiss();
            mSampleListPopWindow = null;
            return;
        }
        boolean isBusiness = mMarketingType == MARKETING_TYPE_BUSINESS;
        // Both modes share this popup. The option list and the checked row come from the current
        // mode's array and saved index.
        String[] orderArray = isBusiness ? BUSINESS_ORDER_ARRAY : INSURANCE_ORDER_ARRAY;
        int checkedIndex = isBusiness ? mLastBusinessOrderIndex : mLastInsuranceOrderIndex;
        
        mSampleListPopWindow =
                PopWindowExtend.createSampleList(rl_insurance_tab_area, mInflater, orderArray, checkedIndex,
                        new PopWindowExtend.OnItemClickListener()
                        {
                            
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long id)
                            {
                                
                                VdsAgent.onItemClick(this, parent, view, selectedIndex, id);
                                // Choosing a sort clears checks, stores the index, logs the event
                                // with the new sort, restarts at page 0 and reloads. The chosen
                                // text is shown on dtv_insurance_order_event.
                                if (isInSelectMode)
                                {
                                    operateAllData(false);
                                }
                                String from = "";
                                if (mMarketingType == MARKETING_TYPE_BUSINESS)
                                {
                                    mLastBusinessOrderIndex = selectedIndex;
                                    // 保存当前选中的排序索引，然后刷新列表
                                    from = BUSINESS_ORDER_ARRAY[selectedIndex];
                                    growingIOHandle();
                                }
                                else
                                {
                                    mLastInsuranceOrderIndex = selectedIndex;
                                    from = INSURANCE_ORDER_ARRAY[selectedIndex];
                                    growingIOHandle();
                                }
                                mFrom = 0;
                                dtv_insurance_order_event.setText(from);
                                requestMarketingData();
                                
                            }
                        });
        // The sort icons are highlighted while the popup is open and are restored when it closes
        // by any path.
        mSampleListPopWindow.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            
            @Override
            public void onDismiss()
            {
                dtv_business_order_event.setSrc(R.mipmap.icon_order_black);
                dtv_insurance_order_event.setSrc(R.mipmap.icon_order_black);
                
            }
        });
        dtv_business_order_event.setSrc(R.mipmap.icon_order_mimi);
        dtv_insurance_order_event.setSrc(R.mipmap.icon_order_mimi);
        
    }
    
    /**
     * 显示筛选对话框
     */
    private void showFilterDialog()
    {
        // Any open filter dialog is replaced. The new one edits mFilterParamWrapper directly, so
        // its choices are already in the wrapper when the callback fires.
        if (mFilterDialog != null && mFilterDialog.isShowing())
        {
            mFilterDialog.dismiss();
            mFilterDialog = null;
        }
        mFilterDialog = DialogView.marketingFilterDialog(mContext, mFilterParamWrapper, new CommonCallback()
        {
            
            @Override
            public void onCallback(Object object)
            {
                // On confirm, checks are cleared and the chips are rebuilt, and that rebuild
                // triggers the new query.
                if (isInSelectMode)
                {
                    operateAllData(false);
                }
                // 需要重新向服务器发送请求
                bindingFilterFactor();
            }
        });
        mFilterDialog.show();
    }
    
    /**
     * 弹完筛选框后刷新数据
     */
    private void bindingFilterFactor()
    {
        // Rebuilds all chips from the wrapper in a fixed order: date window, reservation choices,
        // businesses (business mode only), intent choices, phone choices, labels, then import
        // choices. Each chip's type tells updateFilterParam which field to clear: 1 intent, 2
        // reservation, 3 phone, 4 or 5 date, 6 label, 7 business, 8 import.
        mFactorFilterList.clear();
        // A date chip gets type 5 (business) or 4 (insurance). When both bounds are set it shows
        // the range. When just one bound is positive, the chip shows that single number of days.
        if (mFilterParamWrapper.getStart_date() > 0 && mFilterParamWrapper.getEnd_date() > 0)
        {
            /** 开始结束同时到期处理 */
            MarketingFactorFilterWrapper wrapper = new MarketingFactorFilterWrapper();
            // With start 10 and end 30 the chip reads "10 - 30天" and carries both bounds.
            wrapper.setName(mFilterParamWrapper.getStart_date() + " - " + mFilterParamWrapper.getEnd_date() + "天");
            wrapper.setStart_date(mFilterParamWrapper.getStart_date());
            wrapper.setEnd_date(mFilterParamWrapper.getEnd_date());
            wrapper.setType(mMarketingType == MARKETING_TYPE_BUSINESS ? 5 : 4);
            mFactorFilterList.add(wrapper);
        }
        else if (mFilterParamWrapper.getEnd_date() > 0 && mFilterParamWrapper.getStart_date() <= 0)
        {
            /** 开始不限，结束有限 */
            MarketingFactorFilterWrapper wrapper = new MarketingFactorFilterWrapper();
            wrapper.setEnd_date(mFilterParamWrapper.getEnd_date());
            wrapper.setName(mFilterParamWrapper.getEnd_date() + "天");
            wrapper.setType(mMarketingType == MARKETING_TYPE_BUSINESS ? 5 : 4);
            mFactorFilterList.add(wrapper);
        }
        else if (mFilterParamWrapper.getStart_date() > 0 && mFilterParamWrapper.getEnd_date() <= 0)
        {
            /** 开始有限，结束不限 */
            MarketingFactorFilterWrapper wrapper = new MarketingFactorFilterWrapper();
            wrapper.setStart_date(mFilterParamWrapper.getStart_date());
            wrapper.setName(mFilterParamWrapper.getStart_date() + "天");
            wrapper.setType(mMarketingType == MARKETING_TYPE_BUSINESS ? 5 : 4);
            mFactorFilterList.add(wrapper);
        }
        
        if (mFilterParamWrapper.getReservation_today() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("今日回访", 2,
                            MarketingFactorFilterWrapper.RESERVATION_TODAY);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getReservation_all() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("全部回访", 2,
                            MarketingFactorFilterWrapper.RESERVATION_ALL);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getReservation_no() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("不需回访", 2,
                            MarketingFactorFilterWrapper.RESERVATION_NO);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        /**
         * 商机电销处理
         */
        if (mMarketingType == MARKETING_TYPE_BUSINESS)
        {
            List<MarketingBusiness> businessList = mFilterParamWrapper.getMarketing_businesses();
            if (businessList != null)
            {
                for (MarketingBusiness business : businessList)
                {
                    boolean select = business.isSelect();
                    if (!select)
                    {
                        continue;
                    }
                    // Business and label chips carry the item id and no alias, because
                    // updateFilterParam matches them by id.
                    MarketingFactorFilterWrapper factor = new MarketingFactorFilterWrapper();
                    factor.setType(7);
                    factor.setName(business.getName());
                    factor.setId(business.get_id());
                    mFactorFilterList.add(factor);
                }
            }
        }
        
        if (mFilterParamWrapper.getIntent_no_code() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("未设置", 1,
                            MarketingFactorFilterWrapper.INTENT_NO_SET);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getIntent_no() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("无意向", 1,
                            MarketingFactorFilterWrapper.INTENT_NO);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getIntent_in_hesitate() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("犹豫中", 1,
                            MarketingFactorFilterWrapper.INTENT_HESITATE);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getIntent_particular() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("意向明确", 1,
                            MarketingFactorFilterWrapper.INTENT_PARTICULAR);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getIntent_done() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("已成单", 1,
                            MarketingFactorFilterWrapper.INTENT_DONE);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getMobile_msg_available() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("有电话", 3,
                            MarketingFactorFilterWrapper.MOBILE_OK);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterParamWrapper.getMobile_msg_no() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("无电话", 3,
                            MarketingFactorFilterWrapper.MOBILE_NO);
            mFactorFilterList.add(factorFilterWrapper);
        }
        List<LabelSimpleWrapper> labels = mFilterParamWrapper.getLabels();
        if (labels != null)
        {
            for (LabelSimpleWrapper label : labels)
            {
                boolean select = label.isSelected();
                if (!select)
                {
                    continue;
                }
                MarketingFactorFilterWrapper factor = new MarketingFactorFilterWrapper();
                factor.setId(label.get_id());
                factor.setType(6);
                factor.setName(label.getName());
                mFactorFilterList.add(factor);
            }
        }
        
        if (mFilterParamWrapper.getImport_data_no() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("非导入客户", 8,
                            MarketingFactorFilterWrapper.IMPORT_DATA_NO);
            mFactorFilterList.add(factorFilterWrapper);
        }
        if (mFilterParamWrapper.getImport_data_yes() == 1)
        {
            MarketingFactorFilterWrapper factorFilterWrapper =
                    makeFilterItem("导入客户", 8,
                            MarketingFactorFilterWrapper.IMPORT_DATA_YES);
            mFactorFilterList.add(factorFilterWrapper);
        }
        
        if (mFilterAdapter == null)
        {
            mFilterAdapter =
                    new MarketingListFilterAdapter(mContext, mFactorFilterList, rv_insurance_filter_conditions,
                            R.layout.item_marketing_filter);
            rv_insurance_filter_conditions.setAdapter(mFilterAdapter);
            // The 4dp gap in white is added only when the adapter is created, so chip spacing does
            // not stack on later rebuilds.
            int px2dp = Utils.dip2px(mContext, 4);
            int color = getResources().getColor(R.color.white);
            rv_insurance_filter_conditions.addItemDecoration(new RecyclerViewDivider(mContext,
                    1, px2dp, 0, px2dp, 0, color));
            mFilterAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener()
            {
                @Override
                public void whenItemClick(int position, int resId)
                {
                    // 筛选条件变化，from需要重置为0
                    mFrom = 0;
                    // Closing a chip removes it, restarts paging, and then reverses the matching
                    // wrapper field so the next query no longer includes it.
                    MarketingFactorFilterWrapper removeWrapper = mFactorFilterList.remove(position);
                    // 更新列表
                    mFilterAdapter.refreshData(mFactorFilterList);
                    // 根据当前删除索引更新配置
                    updateFilterParam(removeWrapper);
                }
            }, R.id.v_close_event);
        }
        else
        {
            mFilterAdapter.refreshData(mFactorFilterList);
        }
        // Any chip change starts again from the first page.
        mFrom = 0;
        refreshFilterUI();
        // 如果是筛选条件，那么重新发起请求
        if (mFactorFilterList != null && !mFactorFilterList.isEmpty())
        {
            requestMarketingData();
        }
        else
        {
            //如果是无筛选条件，那么跳到最后一个
            int tabCount = tl_factor_tabs.getTabCount();
            // With no chips left, the last tab ("all customers") is selected. That selection
            // issues the request; if it is already selected, the request is issued here.
            if (tabCount > 0)
            {
                XTabLayout.Tab tab = tl_factor_tabs.getTabAt(tabCount - 1);
                if (tab != null)
                {
                    if (mTabIndex == tabCount - 1)
                    {
                        requestMarketingData();
                    }
                    else
                    {
                        tab.select();
                    }
                }
            }
        }
    }
    
    /**
     * 刷新ui
     */
    private void refreshFilterUI()
    {
        // With chips the tab strip becomes INVISIBLE, so it keeps its space under the chip row.
        // With no chips the chip row is GONE and the tabs show again.
        if (mFactorFilterList != null && !mFactorFilterList.isEmpty())
        {
            rv_insurance_filter_conditions.setVisibility(View.VISIBLE);
            tl_factor_tabs.setVisibility(View.INVISIBLE);
        }
        else
        {
            rv_insurance_filter_conditions.setVisibility(View.GONE);
            tl_factor_tabs.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 重新设置筛选条件<br/>
     *
     * @param wrapper 当前删除的某个Item
     */
    private void updateFilterParam(MarketingFactorFilterWrapper wrapper)
    {
        //全删了，重新初始化
        if (mFactorFilterList == null || mFactorFilterList.isEmpty())
        {
            // When the last chip is removed, the wrapper is replaced with a fresh one that keeps
            // only the mode, so the tab query applies again.
            int marketing_type = mFilterParamWrapper.getMode();
            mFilterParamWrapper = new MarketingFilterParamWrapper();
            mFilterParamWrapper.setMode(marketing_type);
            refreshFilterUI();
            requestMarketingData();
        }
        else
        {
            // Otherwise the removed chip's type selects the group and its alias or id selects the
            // field, and only that field is reset.
            String alias = wrapper.getAlias();
            int type = wrapper.getType();
            String id = wrapper.getId();
            if (2 == type)
            {
                if (MarketingFactorFilterWrapper.RESERVATION_TODAY.equals(alias))
                {
                    mFilterParamWrapper.setReservation_today(0);
                }
                else if (MarketingFactorFilterWrapper.RESERVATION_ALL.equals(alias))
                {
                    mFilterParamWrapper.setReservation_all(0);
                }
                else if (MarketingFactorFilterWrapper.RESERVATION_NO.equals(alias))
                {
                    mFilterParamWrapper.setReservation_no(0);
                }
            }
            else if (1 == type)
            {
                if (MarketingFactorFilterWrapper.INTENT_NO.equals(alias))
                {
                    mFilterParamWrapper.setIntent_no(0);
                }
                else if (MarketingFactorFilterWrapper.INTENT_DONE.equals(alias))
                {
                    mFilterParamWrapper.setIntent_done(0);
                }
                else if (MarketingFactorFilterWrapper.INTENT_HESITATE.equals(alias))
                {
                    mFilterParamWrapper.setIntent_in_hesitate(0);
                }
                else if (MarketingFactorFilterWrapper.INTENT_PARTICULAR.equals(alias))
                {
                    mFilterParamWrapper.setIntent_particular(0);
                }
                else if (MarketingFactorFilterWrapper.INTENT_NO_SET.equals(alias))
                {
                    mFilterParamWrapper.setIntent_no_code(0);
                }
            }
            else if (3 == type)
            {
                if (MarketingFactorFilterWrapper.MOBILE_NO.equals(alias))
                {
                    mFilterParamWrapper.setMobile_msg_no(0);
                }
                else if (MarketingFactorFilterWrapper.MOBILE_OK.equals(alias))
                {
                    mFilterParamWrapper.setMobile_msg_available(0);
                }
            }
            else if (4 == type || 5 == type)
            {
                // Both bounds become -1, because a date chip stands for the whole window and
                // requestMarketingData skips negative bounds.
                mFilterParamWrapper.setStart_date(-1);
                mFilterParamWrapper.setEnd_date(-1);
            }
            else if (7 == type)
            {
                List<MarketingBusiness> businessList = mFilterParamWrapper.getMarketing_businesses();
                if (businessList != null)
                {
                    // Clears the first business whose id equals the chip's id. A blank chip id
                    // matches nothing.
                    for (MarketingBusiness business : businessList)
                    {
                        if (business == null)
                        {
                            continue;
                        }
                        String business_id = business.get_id();
                        if (StringUtils.isNotBlank(id) && id.equals(business_id))
                        { //关闭掉就成了
                            business.setSelect(false);
                            break;
                        }
                    }
                }
            }
            else if (8 == type)
            {
                if (MarketingFactorFilterWrapper.IMPORT_DATA_NO.equals(alias))
                {
                    mFilterParamWrapper.setImport_data_no(0);
                }
                else if (MarketingFactorFilterWrapper.IMPORT_DATA_YES.equals(alias))
                {
                    mFilterParamWrapper.setImport_data_yes(0);
                }
            }
            else if (6 == type)
            {
                List<LabelSimpleWrapper> businessList = mFilterParamWrapper.getLabels();
                if (businessList != null)
                {
                    // Labels are cleared by id in the same way, in the wrapper's combined label
                    // list.
                    for (LabelSimpleWrapper business : businessList)
                    {
                        if (business == null)
                        {
                            continue;
                        }
                        String business_id = business.get_id();
                        if (StringUtils.isNotBlank(id) && id.equals(business_id))
                        { //关闭掉就成了
                            business.setSelected(false);
                            break;
                        }
                    }
                }
            }
        }
        refreshFilterUI();
        requestMarketingData();
    }
    
    private MarketingFactorFilterWrapper makeFilterItem(String name, int type, String alias)
    {
        // Builds a chip whose alias names the wrapper flag that updateFilterParam resets when the
        // chip is closed.
        MarketingFactorFilterWrapper factorFilterWrapper = new MarketingFactorFilterWrapper();
        factorFilterWrapper.setName(name);
        factorFilterWrapper.setType(type);
        factorFilterWrapper.setAlias(alias);
        return factorFilterWrapper;
    }
    
    /**
     * 切换到多选模式
     */
    private void changeSelectMode()
    {
        // Does nothing until the adapter exists. Otherwise it flips the mode, tells the adapter,
        // shows or hides the bottom bar and swaps the selector icon.
        if (mAdapter == null)
        {
            return;
        }
        
        isInSelectMode = !isInSelectMode;
        mAdapter.setIsInSelectMode(isInSelectMode);
        rl_bottom_operate_area.setVisibility(isInSelectMode ? View.VISIBLE : View.GONE);
        v_selector.setBackgroundResource(isInSelectMode ?
                R.mipmap.icon_group_operate_checked :
                R.mipmap.icon_group_operate_normal);
        // Leaving select mode unchecks every row, so the counts and phone list do not carry over
        // to the next time select mode is entered.
        if (!isInSelectMode)
        {
            operateAllData(false);
        }
        
    }
    
    /**
     * xUtils routes clicks on each listed id to this method, with no per-view listeners.
     */
    @Event(value = { R.id.tat_back_view, R.id.v_add_auto, R.id.v_selector, R.id.dtv_insurance_order_event,
            R.id.dtv_filter_event_3, R.id.cet_search_input, R.id.dtv_business_order_event,
            R.id.card_filter_menu, R.id.rl_send_group_msg, R.id.iv_menu })
    private void onEvent(View view)
    {
        switch (view.getId())
        {
            case R.id.tat_back_view:
                back(null);
                break;
            // 切换多选模式
            case R.id.v_selector:
                changeSelectMode();
                break;
            // 选择排序
            case R.id.dtv_insurance_order_event:
            case R.id.dtv_business_order_event:
                showOrderPopWindow();
                break;
            // 点击筛选
            case R.id.dtv_filter_event_3:
                showFilterDialog();
                break;
            //搜索页面跳转
            case R.id.cet_search_input:
                HashMap<String, Object> params = new HashMap<>();
                params.put("marketing_type", mMarketingType);
                openActivity(MarketingAutoSearchActivity.class, params);
                break;
            //筛选条件管理
            case R.id.card_filter_menu:
                // Filter management is keyed by the insurance business id, so the card does
                // nothing until that id is known.
                if (StringUtils.isBlank(insurance_businessId))
                {
                    return;
                }
                HashMap<String, Object> editParams = new HashMap<>();
                editParams.put("marketing_business_ID", insurance_businessId);
                openActivity(InsuranceMarketingFilterManageActivity.class, editParams);
                break;
            case R.id.rl_send_group_msg:
                // 判断选中的车主电话是否为空
                if (mCheckedList != null && !mCheckedList.isEmpty())
                {
                    HashMap<String, Object> msgParams = new HashMap<>();
                    msgParams.put("mobile_num_array", mCheckedList);
                    msgParams.put("from", PromotionSmsActivity.FROM_MARKETING_AUTO_LIST);
                    openActivity(PromotionSmsActivity.class, msgParams);
                }
                else
                {
                    ToastUtil.showShort(mContext, "请选择客户");
                }
                break;
            
            case R.id.v_add_auto:
                showLicenseKeyBoard();
                break;
            case R.id.iv_menu:
                // The menu case has no break and continues into default, which only breaks.
                showMenuDialog();
            default:
                break;
        }
    }
    
    /**
     * 车牌号键盘
     */
    private void showLicenseKeyBoard()
    {
        // Any earlier keyboard dialog is dismissed first. The dialog opens prefilled with
        // StringUtils.getAutoLicenseProvince and gets new EditText and TextView instances created
        // just for this call.
        if (mAutoKeyboardDialog != null)
        {
            mAutoKeyboardDialog.dismiss();
            mAutoKeyboardDialog = null;
        }
        String defautText = StringUtils.getAutoLicenseProvince();
        mAutoKeyboardDialog =
                DialogUtil.autoLicensekeyBoardDialog(mContext, defautText, new EditText(mContext), new TextView(mContext),
                        false, new OnObjectCallBack()
                        {
                            @Override
                            public void onSuccess(Object object)
                            {
                                // The dialog's result object is converted to a string and used as
                                // the plate number. A failure result is ignored.
                                String autoLisence = object.toString();
                                addAuto(autoLisence);
                            }
                            
                            @Override
                            public void onFailed(String msg)
                            {
                                
                            }
                        });
        mAutoKeyboardDialog.show();
    }
    
    private void addAuto(String autoLisence)
    {
        // The new vehicle goes under the insurance business in insurance mode and the
        // "other_alias" business otherwise. It is an empty id if none is found. The add call sends
        // type 1 or 2 to match.
        String business_id = "";
        String alias;
        for (MarketingBusiness business : mAllMarketingBusinessList)
        {
            alias = business.getAlias();
            if (mMarketingType == MARKETING_TYPE_INSURANCE)
            {
                if ("insurance_alias".equals(alias))
                {
                    business_id = business.get_id();
                    break;
                }
            }
            else
            {
                if ("other_alias".equals(alias))
                {
                    business_id = business.get_id();
                    break;
                }
            }
        }
        int type = mMarketingType == MARKETING_TYPE_INSURANCE ? 1 : 2;
        DPUtils.addMarketingAuto(mContext, autoLisence, business_id, type, new DataCallBack()
        {
            @Override
            public void onSuccess(Object data)
            {
                // On success the record editor opens for a result with from=2, and page 0 reloads
                // at once so the new vehicle can appear in the list.
                mAddUserAuto = (UserAuto)data;
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("user_auto", mAddUserAuto);
                params.put("marketing_type", mMarketingType);
                params.put("from", 2);
                openActivityForResult(MarketingRecordEditActivity.class, params, REQ_ADD_RECORD_NEW_AUTO);
                mFrom = 0;
                requestMarketingData();
            }
            
            @Override
            public void onFailure(int errorEvent, String message)
            {
                ToastUtil.showShort(mContext, "添加失败，请重试");
            }
        });
    }
    
    /**
     * 右上角菜单数据
     */
    private String[] MENU_NAME_ARR = new String[] { "添加车辆", "群发短信", "导出数据" };
    
    /**
     * Icons aligned by index with MENU_NAME_ARR: add vehicle, group SMS and export data.
     */
    private int[] MENU_ICON_ARR = new int[] { R.mipmap.ico_addcar_yellow, R.mipmap.icon_sms_purple,
            R.mipmap.icon_export_data };
    
    /**
     * Menu model titled "更多操作". initMenuData fills it once and every showMenuDialog reuses it.
     */
    private MenuEntity mMenu = new MenuEntity("更多操作");
    
    private void initMenuData()
    {
        List<MenuEntity.MenuItem> menus = new ArrayList<>();
        // Business mode drops the export item, and so does a shop whose export_vehicles value is
        // negative. Because export is last, removing it never shifts the positions of the other
        // two items.
        for (int i = 0; i < MENU_NAME_ARR.length; i++)
        {
            String item_name = MENU_NAME_ARR[i];
            int item_icon_res = MENU_ICON_ARR[i];
            // 商机电销不显示导出数据
            boolean isTypeBusiness = mMarketingType == MARKETING_TYPE_BUSINESS;
            if (isTypeBusiness)
            {
                if ("导出数据".equals(item_name))
                {
                    continue;
                }
            }
            
            if (i == 2 && Variable.getShop().getExport_vehicles()<0){
                continue;
            }
            
            
            MenuEntity.MenuItem menu = new MenuEntity.MenuItem();
            menu.setMenu_name(item_name);
            menu.setMenu_icon_res(item_icon_res);
            menus.add(menu);
        }
        mMenu.setMenuArr(menus);
    }
    
    /**
     * 右上角菜单对话框
     */
    private Dialog mMenuDialog;
    
    private void showMenuDialog()
    {
        // A previous menu dialog is dismissed before a new one is built from mMenu.
        if (mMenuDialog != null)
        {
            mMenuDialog.dismiss();
        }
        mMenuDialog = DialogView.multiMenuDialog(mContext, mMenu, new DialogUtil.PositionCallBack()
        {
            @Override
            public void onChoice(int position)
            {
                dispatchMenuEvent(position);
            }
        });
        mMenuDialog.show();
    }
    
    /**
     * 顺序是:添加车辆，群发短信，导出数据
     *
     * @param position
     */
    private void dispatchMenuEvent(int position)
    {
        // Positions follow the menu order: 0 adds a vehicle, 1 toggles select mode for group SMS,
        // and any later position starts an export.
        if (position == 0)
        { //添加车辆
            showLicenseKeyBoard();
        }
        else if (position == 1)
        {
            changeSelectMode();
        }
        else
        {
            showApplyExportDialog();
        }
    }
    
    private Dialog applyExportDialog;
    
    private void showApplyExportDialog()
    {
        // The field starts with the shop user's email when it passes verifyEmail, and otherwise
        // starts empty.
        User user = Variable.getShop().getUser();
        String receiveEmail = user != null ? user.getEmail() : "";
        
        receiveEmail = PatternUtil.verifyEmail(receiveEmail) ? receiveEmail : "";
        // 申请导出数据
        if (applyExportDialog != null)
        {
            applyExportDialog.dismiss();
            applyExportDialog = null;
        }
        
        applyExportDialog = DialogView.inputDialog(mContext, "邮箱地址", "请输入邮箱地址", "导出结果会发送到指定邮箱", receiveEmail, new CommonCallback()
        {
            
            @Override
            public void onCallback(Object object)
            {
                String email = object.toString();
                
                // An invalid address shows a toast and leaves the dialog without a request. A
                // valid one sets the export flag and address before the shared query runs.
                if (!PatternUtil.verifyEmail(email))
                {
                    ToastUtil.showShort(mContext, "请输入正确的email邮箱地址");
                    return;
                }
                
                MarketingAutoListActivity.this.isExportEmail = true;
                MarketingAutoListActivity.this.mReceiveExportDataEmail = email;
                requestMarketingData();
            }
        });
        applyExportDialog.show();
    }
    
    /*************************************** 内容滑动功能处理 ***********************************************/
    
    /**
     * 增加tab布局
     */
    private void addTabs()
    {
        //显示快速筛选条件, 列表最后一项显示全部客户
        if (mQuickFilterList == null || mQuickFilterList.isEmpty())
        {
            // Without quick filters no tabs are built at all, not even all customers.
            return;
        }
        LayoutInflater from = LayoutInflater.from(mContext);
        int allMSize = mQuickFilterList.size();
        // Tabs are rebuilt in list order, so tab i matches mQuickFilterList[i], and all customers
        // is always last.
        tl_factor_tabs.removeAllTabs();
        XTabLayout.Tab tab;
        for (int i = 0; i < allMSize; i++)
        {
            MarketingFilterFactor factor = mQuickFilterList.get(i);
            String title = factor.getTitle();
            tab = getTab(from, title);
            tl_factor_tabs.addTab(tab, false);
        }
        tab = getTab(from, "全部客户");
        tl_factor_tabs.addTab(tab);// 需要放在最后一个
        int tabCount = tl_factor_tabs.getTabCount();
        // The Intent's initial index is selected 100 ms later if it is in range. The selection
        // fires onTabSelected and so the first data request.
        if (mInitTabIndex < tabCount)
        {
            final XTabLayout.Tab selectTab = tl_factor_tabs.getTabAt(mInitTabIndex);
            if (selectTab != null)
            {
                tl_factor_tabs.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        selectTab.select();
                    }
                }, 100);
            }
        }
    }
    
    /**
     * 根据缓存的筛选标签增加tab布局
     */
    private void addTabs2()
    {
        // A user-ordered list under "marketing_sorted_filters" wins. If it is empty or missing,
        // the raw "marketing_filters" list is used instead.
        List<FilterLabel> sortedLabels = getCacheLabels("marketing_sorted_filters");
        if (sortedLabels == null || sortedLabels.isEmpty())
        {
            sortedLabels = getCacheLabels("marketing_filters");
        }
        else
        {
            List<FilterLabel> filterLabels = getCacheLabels("marketing_filters");
            // With an ordered list but no raw list, the method returns before touching the tabs or
            // mCacheLabels.
            if (filterLabels == null)
            {
                return;
            }
            HashMap<String, FilterLabel> map = new HashMap<>();
            // Raw labels not in the ordered list are appended after it, matched by id, and only
            // when their status is 1.
            for (FilterLabel label : sortedLabels)
            {
                String id = label.getId();
                map.put(id, label);
            }
            for (FilterLabel label : filterLabels)
            {
                String id = label.getId();
                int status = label.getStatus();
                if (!map.containsKey(id) && status == 1) //默认显示才存入
                {
                    sortedLabels.add(label);
                }
            }
            
        }
        
        LayoutInflater from = LayoutInflater.from(mContext);
        if (mCacheLabels != null)
        {
            mCacheLabels.clear();
        }
        if (sortedLabels != null && !sortedLabels.isEmpty())
        {
            for (FilterLabel sortedLabel : sortedLabels)
            {
                // Only labels with status 1 become tabs. mCacheLabels and the tabs grow in step,
                // so tab i always maps to mCacheLabels[i].
                if (sortedLabel.getStatus() == 1)
                {
                    mCacheLabels.add(sortedLabel);
                }
            }
            tl_factor_tabs.removeAllTabs();
            XTabLayout.Tab tab;
            for (int i = 0; i < mCacheLabels.size(); i++)
            {
                FilterLabel filterLabel = mCacheLabels.get(i);
                String title = filterLabel.getTitle();
                tab = getTab(from, title);
                tl_factor_tabs.addTab(tab, false);
            }
        }
        
        if (mQuickFilterList != null && !mQuickFilterList.isEmpty())
        {
            for (MarketingFilterFactor factor : mQuickFilterList)
            {
                String alias = factor.getAlias();
                // Of the quick filters, only the three listed aliases become extra tabs. Each is
                // stored as a source-3 label, so requestMarketingData sends its factor id instead
                // of a date window.
                if ("insurance_marketing_all_visit".equals(alias) || "insurance_intent".equals(alias) ||
                        "insurance_marketing_today_visit".equals(alias))
                {
                    FilterLabel filterLabel = new FilterLabel();
                    filterLabel.setTitle(factor.getTitle());
                    filterLabel.setFilter_factor_alias(alias);
                    filterLabel.setFilter_factor_id(factor.get_id());
                    filterLabel.setSource(3);
                    mCacheLabels.add(filterLabel);
                    XTabLayout.Tab tab;
                    tab = getTab(from, filterLabel.getTitle());
                    tl_factor_tabs.addTab(tab, false);
                }
                
            }
        }
        
        XTabLayout.Tab tab;
        tab = getTab(from, "全部客户");
        // All customers is added last, at index mCacheLabels.size(), which requestMarketingData
        // recognises as tabCount - 1.
        tl_factor_tabs.addTab(tab);// 需要放在最后一个
        
        mInitTab2Index = 0;
        // The last cached label whose alias or filter-factor alias equals indexAlias becomes the
        // initial tab. With no match, the first tab is selected.
        for (int i = 0; i < mCacheLabels.size(); i++)
        {
            FilterLabel filterLabel = mCacheLabels.get(i);
            String alias = filterLabel.getAlias() + "";
            if (StringUtils.isNotBlank(indexAlias) &&
                    (indexAlias.equals(alias) || indexAlias.equals(filterLabel.getFilter_factor_alias())))
            {
                mInitTab2Index = i;
            }
        }
        
        if (mInitTab2Index >= 0 && mInitTab2Index < tl_factor_tabs.getTabCount())
        {
            final XTabLayout.Tab tabSelected = tl_factor_tabs.getTabAt(mInitTab2Index);
            // 选中索引页面
            if (tabSelected != null)
            {
                // The initial tab is selected 300 ms later, and that selection issues the first
                // data request for insurance mode.
                tl_factor_tabs.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tabSelected.select();
                    }
                }, 300);
            }
        }
        
    }
    
    private XTabLayout.Tab getTab(LayoutInflater from, String title)
    {
        // Every tab uses a custom view with tv_tab_title, the view the tab listener recolours on
        // selection.
        View tabView = from.inflate(R.layout.item_marketing_tab_layout, null);
        TextView tv_tab_title = tabView.findViewById(R.id.tv_tab_title);
        tv_tab_title.setText(title);
        XTabLayout.Tab newTab = tl_factor_tabs.newTab();
        newTab.setCustomView(tabView);
        return newTab;
    }
    
    @Override
    public void onBackPressed()
    {
        // Back closes the sort popup first, then the filter dialog, then leaves select mode, and
        // only after all three leaves the screen.
        if (mSampleListPopWindow != null && mSampleListPopWindow.getPopWindow() != null)
        { //取消筛选操作
            mSampleListPopWindow.dismiss();
        }
        else if (mFilterDialog != null && mFilterDialog.isShowing())
        {
            mFilterDialog.dismiss();
        }
        else
        {
            if (isInSelectMode)
            {
                changeSelectMode();
            }
            else
            {
                super.onBackPressed();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A record-editor return with result code 0 reloads page 0 together with the labels and
        // businesses, which in insurance mode also rebuilds the tabs. It then opens search for the
        // new plate when one is known.
        if (requestCode == REQ_ADD_RECORD_NEW_AUTO && resultCode == 0)
        {
            // 添加车辆后刷新数据, 此时需要请求labels
            mFrom = 0;
            requestMimiLabels();
            requestMarketingData();
            requestMarketingBusinesses();
            String autoCode =
                    mAddUserAuto != null && mAddUserAuto.getAuto_license() != null ?
                            mAddUserAuto.getAuto_license().getString() :
                            "";
            if (StringUtils.isNotBlank(autoCode))
            {
                HashMap<String, Object> params = new HashMap<>();
                params.put("marketing_type", mMarketingType);
                params.put("param_key", autoCode);
                openActivity(MarketingAutoSearchActivity.class, params);
            }
        }
        else if (requestCode == REQ_AUTO_DETAIL_PAGE && resultCode == RESULT_OK)
        {
            // onActivityResult runs before onResume clears mNeedRefreshList, so the flag set by
            // the detail page is still visible here.
            if (mNeedRefreshList && data != null)
            {
                MarketingReservationParam param =
                        (MarketingReservationParam)data.getSerializableExtra("refresh_reservation");
                backRefreshReservationDate(param);
            }
        }
    }
    
    private Dialog loadingDialog;
    
    private void showLoading(String title)
    {
        // A single dialog is reused, and later calls only change its tv_title text. It is rebuilt
        // only after hideLoading(true) has dropped it.
        if (loadingDialog == null)
        {
            loadingDialog = DialogView.loadingDialog(mContext, title);
        }
        else
        {
            TextView tv_title = loadingDialog.findViewById(R.id.tv_title);
            tv_title.setText(title);
        }
        loadingDialog.show();
    }
    
    private boolean isShowingLoading()
    {
        return loadingDialog != null && loadingDialog.isShowing();
    }
    
    private void hideLoading(boolean clearSoul)
    {
        // Always dismisses. Dropping the instance as well happens only for failures and onDestroy.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            if (clearSoul)
            {
                loadingDialog = null;
            }
        }
    }
    
    /**
     * 跳到车辆详情页面回来数据处理<br/>
     * 1.如果有预约状态，那么需要将某一条预约时间和状态变为可见<br/>
     * 2.车主信息如果修改，那么需要更改当前对应Item的名字和手机<br/><br/>
     */
    private void backRefreshReservationDate(MarketingReservationParam param)
    {
        // Without a result object, the list simply reloads.
        if (param == null)
        {
            requestMarketingData();
            return;
        }
        int is_appoint;
        long appoint_time_sec;
        if (mMarketingType == MARKETING_TYPE_INSURANCE)
        {
            is_appoint = param.getInsurance_reservation();
            appoint_time_sec = param.getInsurance_time();
        }
        else
        {
            is_appoint = param.getBusiness_reservation();
            appoint_time_sec = param.getBusiness_time();
        }
        
        // Patches the row at the index stored when it was tapped, so no request is needed.
        UserAuto auto = mAutoList.get(mAutoOperateIndex);
        ArrayList<ShopMarketing> shopMarketings = auto.getShop_marketings();
        if (shopMarketings != null && !shopMarketings.isEmpty())
        {
            for (ShopMarketing shopMarketing : shopMarketings)
            {
                MarketingBusiness business = shopMarketing.getMarketing_businesses();
                String alias = business != null ? business.getAlias() : "";
                
                //只有大于0才做改变
                if (is_appoint == 1 && appoint_time_sec > 0)
                {
                    // Insurance mode updates the first insurance-alias record. Business mode
                    // updates the first record that is neither insurance nor "other_alias". Other
                    // records are left unchanged.
                    if ("insurance_alias".equals(alias) && mMarketingType == MARKETING_TYPE_INSURANCE)
                    {
                        shopMarketing.setIs_appoint(is_appoint);
                        Created created = new Created();
                        created.setSec(appoint_time_sec / 1000);
                        shopMarketing.setAppoint_time(created);
                        break;
                    }
                    else
                    {
                        if (mMarketingType == MARKETING_TYPE_BUSINESS)
                        {
                            if ("insurance_alias".equals(alias) || "other_alias".equals(alias))
                            {
                                continue;
                            }
                            shopMarketing.setIs_appoint(is_appoint);
                            Created created = new Created();
                            created.setSec(appoint_time_sec / 1000);
                            shopMarketing.setAppoint_time(created);
                            break;
                        }
                    }
                }
            }
        }
        auto.setShop_marketings(shopMarketings);
        
        // A missing owner is created so that the encryption flag, which is always copied, has
        // somewhere to go. Name, mobile and remark are copied only when the result says they were
        // modified.
        User userinfo = auto.getUserinfo();
        if (userinfo == null)
        {
            userinfo = new User();
        }
        
        userinfo.setIs_encryption(param.getIs_encryption());
        if (param.isUserModified())
        { //如果当前发生了更改
            userinfo.setName(param.getUser_name());
            userinfo.setMobile(param.getUser_mobile());
            userinfo.setRemark(param.getRemark());
        }
        auto.setUserinfo(userinfo);
        //刷新对应条目  这边就不请求API了
        mAdapter.refreshData(mAutoList);
    }
    
    private String getIntentText(int intent, String name)
    {
        String intent_result = "";
        // Codes 1, 2, 4 and 8 are the same bit values the intent filter sends. Any other code
        // gives empty text, which in business mode lets the next record supply the text.
        switch (intent)
        {
            case 1:
                intent_result = name + " - 无意向";
                break;
            case 2:
                intent_result = name + " - 犹豫中";
                break;
            case 4:
                intent_result = name + " - 意向明确";
                break;
            case 8:
                intent_result = name + " - 已成单";
                break;
        }
        return intent_result;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Passes a pending refresh on to AutoInsuranceMarketingEnterActivity, then clears the
        // flag, so each detail-page change is handled once.
        if (mNeedRefreshList)
        {
            AutoInsuranceMarketingEnterActivity.mRefreshData = true;
        }
        mNeedRefreshList = false;
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses and drops the loading dialog when the screen is destroyed.
        hideLoading(true);
    }
}
