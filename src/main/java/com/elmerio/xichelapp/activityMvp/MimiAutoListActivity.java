/*
 * Shows a paged, selectable list of customer vehicles; its title, filters, tabs, menu and bottom
 * send bar all depend on the AUTO_TYPE intent extra. onCreate reads the extras. Types 3 to 6 then
 * go through initSMSANDWX and all other types through allAutoAndMarketing, and both paths end in
 * initPresenter, which loads the current tab, filter chips and per-type flags into
 * MimiUserAutoListPresenter and requests a page. The presenter answers through autoList and
 * autoMobileWxCount, while the adapters report header filters, row checks and selection mode as
 * EventBus events handled on the main thread. Selection lives in shared fields (counters, the
 * mobile and WeChat lists, allSelectType, operateAutoAssists) that the SMS, WeChat, coupon and
 * removal actions read, and types 3, 4 and 5 hand it back to the caller through setResult.
 */
package com.elmerio.xichelapp.activityMvp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.refresh.LayoutManager.MIMILinearLayoutManager;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xiche.base.view.CenterLayoutManager;
import com.elmerio.xiche.base.view.CustomerConstraintLayout;
import com.elmerio.xiche.base.view.MimiConstraintLayout;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.CouponDistributeSuccessActivity;
import com.elmerio.xichelapp.activity3.InsuranceMarketingFilterManageActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatActivity;
import com.elmerio.xichelapp.adapter3.MimiAutoListTabAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiFilterAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiSelectTabAdapter;
import com.elmerio.xichelapp.adapterMvp.MimiUserAutoListAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.baseView.IMimiUserAuto;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.EquityPiccBean;
import com.elmerio.xichelapp.entity.FilterLabel;
import com.elmerio.xichelapp.entity.InsuranceMarketingStatisticFilter;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.MenuEntity;
import com.elmerio.xichelapp.entity.MimiAutoFilterParams;
import com.elmerio.xichelapp.entity.MimiFilterItem;
import com.elmerio.xichelapp.entity.MimiScreenBean;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.eventbus.AutoScreenFilter;
import com.elmerio.xichelapp.eventbus.MimiAutoListLableRefresh;
import com.elmerio.xichelapp.eventbus.MimiAutoListTotal;
import com.elmerio.xichelapp.eventbus.MimiAutoSelectEvent;
import com.elmerio.xichelapp.eventbus.MimiIsOpenSelectEvent;
import com.elmerio.xichelapp.eventbus.MimiPopWindowEvent;
import com.elmerio.xichelapp.eventbus.MimiTabEvent;
import com.elmerio.xichelapp.presenter.MimiUserAutoListPresenter;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.UserAutoHintHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 车辆列表界面
 */
@ContentView(R.layout.mimi_auto_list)
public class MimiAutoListActivity extends BaseActivity implements IMimiUserAuto {
    /**
     * Lets one drag start a single fade-in of the total-count label. The first DRAGGING state
     * clears it, and the next IDLE state sets it again when it starts the fade-out.
     */
    private boolean isAnimator = true;
    /**
     * Coupon template from the coupon_template extra, passed to the presenter when type 203
     * distributes coupons to the checked rows.
     */
    private CouponTemplate couponTemplate;
    private Context mContext;

    @ViewInject(R.id.screen_recycle)
    private View mScreenRecycle;//初始化筛选框外层

    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;

    @ViewInject(R.id.load_loading)
    private GifImageView load_loading;

    @ViewInject(R.id.iv_last_right)
    private TouchAlphaImageView iv_last_right;

    @ViewInject(R.id.iv_right)
    private TouchAlphaImageView iv_right;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.user_auto_list)
    private CustomRecyclerView recyclerView;

    @ViewInject(R.id.rl_root)
    private RelativeLayout rl_root;

    @ViewInject(R.id.rv_insurance_filter_conditions)
    private RecyclerView filterRecycle;//初始化筛选标签外层
    @ViewInject(R.id.tab_recycle)
    private View mTabRecycle;
    @ViewInject(R.id.group_list)
    private RecyclerView groupList;
    @ViewInject(R.id.search_input)
    private EditText search_input;
    @ViewInject(R.id.empty_view)
    private View empty_view;
    @ViewInject(R.id.screen_list)
    private RecyclerView screen_list;
    @ViewInject(R.id.screen_list_view)
    private View screen_list_view;

    @ViewInject(R.id.tv_available_auto_count)
    private TextView tv_available_auto_count;
    @ViewInject(R.id.tv_selected_auto_count)
    private TextView tv_selected_auto_count;
    @ViewInject(R.id.tv_available_auto_count_for_sms_robot)
    private TextView tv_available_auto_count_for_sms_robot;
    @ViewInject(R.id.tv_selected_auto_count_for_sms_robot)
    private TextView tv_selected_auto_count_for_sms_robot;
    @ViewInject(R.id.dtv_sms_msg)
    private DrawableTextView dtv_sms_msg;
    @ViewInject(R.id.dtv_wx_msg)
    private DrawableTextView dtv_wx_msg;
    @ViewInject(R.id.local_shop)
    private View local_shop;

    @ViewInject(R.id.tv_hx)
    private TextView tv_hx;
    @ViewInject(R.id.tv_whx)
    private TextView tv_whx;
    //返利
    @ViewInject(R.id.rebate_screen)
    private View rebate_screen;

    @ViewInject(R.id.tv_rb_1)
    private TextView tv_rb_1;
    @ViewInject(R.id.tv_rb_2)
    private TextView tv_rb_2;
    @ViewInject(R.id.tv_rb_3)
    private TextView tv_rb_3;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.tv_can)
    TextView tv_can;
    @ViewInject(R.id.tv_day)
    TextView tv_day;
    /**
     * Rows currently shown. The adapter is built over this same list object, so the list is
     * changed in place and followed by adapter.refreshData. Types 3 and 4 pre-fill it from the
     * caller's autoList extra.
     */
    private final ArrayList<UserAuto> list = new ArrayList<>();
    private MimiUserAutoListAdapter adapter;
    @ViewInject(R.id.sms_wx_select)
    private MimiConstraintLayout sms_wx_select;

    @ViewInject(R.id.send_all)
    private DrawableTextView send_all;
    /**
     * Screen mode from the Common.AUTO_TYPE extra, -1 when absent, and forced to 5 when a send
     * record id is passed. Almost every branch in the class reads it: the title, presenter flags,
     * tabs, menu items, bottom bar and the wording of the count labels.
     */
    private int AUTO_TYPE = -1;

    /**
     * Offset of the page being loaded. onLoadMore sets it to the row count before requesting,
     * initPresenter(0) resets it, and the posted block in autoList reads it to choose between
     * replacing and appending rows.
     */
    private int from = 0;

    /**
     * Header filter names. initAutoScreen makes one MimiScreenBean per entry with the array index
     * as its id, so this order is the order of the five grid cells.
     */
    private final String[] titles = {"车龄", "购置价", "进店", "更多", "排序"};
    /**
     * Parallel to MENU_ICON_ARR by index. initMenuData drops entries per type and
     * dispatchMenuEvent maps the tapped position back to this order, so adding or reordering items
     * must be matched in both methods.
     */
    private final String[] MENU_NAME_ARR = {"添加车辆", "群发消息", "导出数据"};
    private final int[] MENU_ICON_ARR = {R.mipmap.ico_addcar_yellow, R.mipmap.icon_sms_purple, R.mipmap.icon_export_data};
    private final MenuEntity mMenu = new MenuEntity("更多操作");
    /**
     * Tabs built by handleTab. Index 0 is always the synthetic 全部 label with alias all, followed
     * by cached custom tabs and server labels depending on the type. The tab adapter holds this
     * same list object.
     */
    private ArrayList<FilterLabel> mFactorList = new ArrayList<>();

    private ArrayList<MimiScreenBean> screenList = new ArrayList<>();
    /**
     * Only reset to 0, when the list returns to its top.
     */
    private int addScroll = 0;

    private MimiSelectTabAdapter mimiSelectTabAdapter;

    /**
     * Header toggle counter for the scroll listener. The initial setup paths raise it from 0 to 1.
     * Scrolling away from the top sets it to 1, and reaching the top while it is 1 restores the
     * title and search icon and bumps it to 2, so the restore runs once per return to the top.
     */
    private int defTimes = 0;
    /**
     * Index of the checked tab in mFactorList, -1 until handleTab runs. requestTabData scrolls the
     * tab strip to it when it is not 0.
     */
    private int mTabPosition = -1;
    /**
     * Id of the checked tab, empty for 全部. initPresenter passes it as the current factor and, when
     * there are no filter chips, as the filter factor; an empty value also makes initPresenter
     * send type 0.
     */
    private String mTabId;
    private boolean isHaveTab = false;
    /**
     * Static, so each new instance replaces it in onCreate. It is only used to post runnables, and
     * onDestroy removes whatever is still queued.
     */
    private static MimiUserAutoListHandler handler;
    private UserPortraitStatistic portrait;
    private MimiAutoListTabAdapter mTabAdapter;
    private CenterLayoutManager centerLayoutManager;

    /**
     * Rebate filter set by the three switches: 1, 2 or 3. initPresenter reads it only for type 100
     * when there are no filter chips.
     */
    private int filter_type = 1; // 1 为全部  2为可用
    private int mMarketingType;

    private List<MarketingBusiness> mAllMarketingBusinessList = new ArrayList<>();

    /**
     * Mobile numbers of checked rows. checkIsHaveMobileWx adds and removes them one row at a time,
     * select-all refills the list from the presenter's PromotionAutoCount, and types 3 and 5 seed
     * it from the selectList extra. The SMS actions send it as mobile_num_array.
     */
    private ArrayList<String> selectHasMobileList = new ArrayList<>();
    /**
     * Holds auto ids rather than numbers. The type 5 observer adds or removes the id of a row
     * whose never-send box changes, and autoList marks every row whose id appears here.
     */
    private ArrayList<String> selectNoFollowMobileList = new ArrayList<>();

    private PromotionAutoCount promotionAutoCount;
    /**
     * Ids of checked rows that have a bound WeChat account, maintained by checkIsHaveMobileWx.
     * Type 4 uses it to re-check rows on each page and to return the selection to the caller.
     */
    private final ArrayList<String> selectHasWxList = new ArrayList<>();
    /**
     * Scratch list, refilled each time the type 6 remove button is tapped.
     */
    private final ArrayList<String> userAutoIDsList = new ArrayList<>();

    private LabelSimpleWrapper paramAutoLabel;
    /**
     * Mirrors whether the selection bar is open and is set only in mimiAllPageShow. autoList uses
     * it to decide whether loaded rows need their selection state restored.
     */
    private boolean isOpenSelect = false;
    /**
     * Select-all mode. mimiInitAllSelect with -1, 0 or 1 sets it to 2 (everything selected), and
     * with 2 sets it to -1 (nothing selected). Unchecking a row while it is 2 drops it to 1,
     * meaning all rows except the unchecked ones: new pages then arrive checked and
     * operateAutoAssists records the exceptions.
     */
    private int allSelectType = -1;

    /**
     * Current filter values. Created empty in onCreate, replaced by the caller's copy for types 3
     * and 4, and replaced again by each AutoScreenFilter event. The header adapter and the filter
     * chip adapter both receive it.
     */
    private MimiAutoFilterParams mimiAutoFilterParams = null;
    /**
     * Filter chips, derived from the params by bindMimiParams or passed in by the caller. While
     * the list is non-empty, initPresenter shows the chip row instead of the tab strip and sends
     * an empty filter factor id.
     */
    private ArrayList<MimiFilterItem> filterItems = new ArrayList<>();

    /**
     * Sort chip names, indexed by the second argument of addSort. bindMimiParams maps sort codes 1
     * to 4, 11 to 14, 21 and 22 onto indexes 0 to 9 in this order.
     */
    private final String[] sortSelectString = new String[]{"最后进店时间", "预约回访时间", "车险到期时间",
            "车险投保时间", "车龄从低到高", "车龄从高到低", "购置价从低到高", "购置价从高到低", "进店频次（90天进店次数）", "进店总次数"};

    private MimiFilterAdapter mimiFilterAdapter;
    private String mKeyWord;

    /**
     * Number of checked rows. selectAuto changes it by one per row; when it reaches allNum the
     * screen switches to select-all, and when it reaches 0 the selection is reset.
     */
    private int mimiAutoNum = 0;
    /**
     * Selected owners with a mobile number, and on the next line those with a bound WeChat
     * account. Each row check adjusts them, select-all copies the presenter's totals into them,
     * and they feed the button texts and count labels.
     */
    private int mimiSelectMobileNum = 0;
    private int mimiSelectWxNum = 0;
    /**
     * Total row count from the MimiAutoListTotal event; select-all copies it into mimiAutoNum.
     */
    private int allNum = 0;
    /**
     * While true, the selection bar uses the right-hand send area and the count labels show mobile
     * owners. changeSelectMode sets it, and mimiAllPageShow clears it as soon as that area is
     * hidden.
     */
    private boolean rightAllMobile = false;

    private Dialog mAutoKeyboardDialog;
    private Dialog applyExportDialog;
    private MimiUserAutoListPresenter mPresenter;
    /**
     * Intent extra keys shared with the screens that start this one or read its result.
     */
    public static final String SHOP_MARKETING_SEND_RECORD_ID = "shop_marketing_send_record_id";
    public static final String SHOP_MARKETING_SEND_RECORD_TYPE = "shop_marketing_send_record_type";
    public static final String SHOP_MARKETING_CUSTOMER_LIST_NO_FOLLOW = "shop_marketing_customer_list_no_follow";

    public static final String SHOP_MARKETING_ACTIVITY_ID_FOR_LIST = "shop_marketing_activity_id";

    public static final String SHOP_MARKETING_ACTIVITY_ALAIS_FOR_LIST = "shop_marketing_activity_alais_for_list";

    public static final int MARKETING_TYPE_INSURANCE = 1;

    public static final int MARKETING_TYPE_BUSINESS = 4;
    private String mShopMarketingSendRecordID = "";
    private String mShopMarketingSendRecordItemNoFollowContent = "";
    /**
     * Read from the use_vip_limit extra, true by default; when false, checkVipStatus never shows
     * the VIP hint.
     */
    private boolean allowVipLimit = true;
    /**
     * Cleared together with supportTopSearch for types 5, 6, 19 and 204. When both flags are
     * false, the scroll listener leaves the header alone.
     */
    private boolean supportRightMenu = true;
    private boolean supportTopSearch = true;

    /**
     * Activity id and alias for type 6. The id goes to the presenter and to the removal request;
     * the alias only selects the hint text.
     */
    private String mShopMarketingRobotActivityID = "";
    private String mShopMarketingRobotActivityAlais = "";
    private Dialog mMenuDialog;
    private Dialog mModeDialog;
    private ShopLabelCallback mShopLabelCallback;
    private SystemLabelCallback mSystemLabelCallback;
    /**
     * Filled by the two label callbacks and merged by combineFilterData into the header's label
     * filter.
     */
    private List<AutoLabel> mSystemLabels;
    private List<ShopLabel> mShopLabels;
    private String insurance_businessId;

    /**
     * PromotionAutoAssist entries keyed by auto id, never null after onCreate. In select-all mode
     * 1 it records the WeChat rows the user unchecked; in other modes it records the WeChat rows
     * the user checked. It is passed to the WeChat promotion screen and returned to the caller for
     * type 4.
     */
    private HashMap<String, PromotionAutoAssist> operateAutoAssists;
    /**
     * Used for types 200 and 201 to choose the initial tab by alias and to hide tabs in
     * controlTabsUI. It is also the presenter's factor alias until a tab is tapped.
     */
    private String businessSubAlias;//三级业务的标识

    @ViewInject(R.id.cl_right)
    private CustomerConstraintLayout cl_right;
    @ViewInject(R.id.ll_sms_wx_select_count_for_sms_robot)
    LinearLayout ll_sms_wx_select_count_for_sms_robot;

    @ViewInject(R.id.ll_sms_wx_select_count_region)
    LinearLayout ll_sms_wx_select_count_region;

    @ViewInject(R.id.tv_send_button)
    private TextView tv_send_button;

    @ViewInject(R.id.tv_no_follow_tip)
    private TextView tv_no_follow_tip;

    @ViewInject(R.id.tv_right_edit)
    private TextView tv_right_edit;

    @ViewInject(R.id.tv_single_count_desc)
    TextView tv_single_count_desc;

    private ShopFollowBusinessStatistic shopFollowBusiness;

    @ViewInject(R.id.sms_wx_select_bottom)
    private MimiConstraintLayout sms_wx_select_bottom;

    @ViewInject(R.id.tv_bottom)
    private AppCompatTextView tv_bottom;
    @ViewInject(R.id.tv_bottom_white)
    private AppCompatTextView tv_bottom_white;

    @ViewInject(R.id.send_right)
    private MimiConstraintLayout send_right;

    @ViewInject(R.id.inter_top)
    private View mInterTop;
    /**
     * True while the search bar replaces the title. The scroll listener and the toggle used by
     * types 203, 5 and 4 keep it in step with rl_search.
     */
    private boolean showSearchTitle;


    /**
     * Registers with EventBus before setup so the adapters built during setup can post to this
     * screen. The extras are all read before either setup path runs, because both branch on
     * AUTO_TYPE and use portrait, shopFollowBusiness and the selection extras straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = this;
        AUTO_TYPE = getIntent().getIntExtra(Common.AUTO_TYPE, -1);
        mShopMarketingSendRecordID = getIntent().getStringExtra(SHOP_MARKETING_SEND_RECORD_ID);
        allowVipLimit = getIntent().getBooleanExtra("use_vip_limit", allowVipLimit);
        portrait = (UserPortraitStatistic) this.getIntent().getSerializableExtra("portrait");
        shopFollowBusiness = (ShopFollowBusinessStatistic) this.getIntent().getSerializableExtra("follow_business");
        businessSubAlias = getIntent().getStringExtra("follow_business_sub_alias");
        couponTemplate = (CouponTemplate) getIntent().getSerializableExtra("coupon_template");
        paramAutoLabel = (LabelSimpleWrapper) this.getIntent().getSerializableExtra("autos_label");

        // The map comes from a Serializable extra. A fresh map replaces null so that
        // checkIsHaveMobileWx and mimiInitAllSelect can use it without null checks.
        operateAutoAssists = (HashMap<String, PromotionAutoAssist>) getIntent().getSerializableExtra("portrait_assist_autos");
        if (operateAutoAssists == null) {
            operateAutoAssists = new HashMap<>();
        }

        // Created here on the main thread, so runnables posted to it run on the main looper and
        // can touch views.
        handler = new MimiUserAutoListHandler(MimiAutoListActivity.this);
        mimiAutoFilterParams = new MimiAutoFilterParams();

        // 判断是否是规定发送
        if (StringUtils.isNotBlank(mShopMarketingSendRecordID)) {
            // A send record id overrides whatever type was passed, so the record's chosen
            // customers are always shown through the type 5 branch of initSMSANDWX.
            AUTO_TYPE = 5;
        }
        // The business alias goes into the params before setup so the header adapters created
        // later see it; without a business it is empty.
        String businessShopAlais = shopFollowBusiness != null ? shopFollowBusiness.getAlias() : "";
        mimiAutoFilterParams.setShopFollowBusinessAlias(businessShopAlais);

        // Order matters: the menu is built from the final AUTO_TYPE, interHomeAndMarket runs the
        // setup and the first load, and the VIP check runs last, over the finished screen.
        initMenuData();
        interHomeAndMarket();
        checkVipStatus();
    }

    /**
     * Shows the VIP hint only when the limit applies, the VIP service is not valid, and the screen
     * is the annual_check business or type 201, 100, 202 or 99. Pull-to-refresh runs it again.
     */
    private void checkVipStatus() {
        String followBusinessAlias = shopFollowBusiness != null ? shopFollowBusiness.getAlias() : "";
        if(allowVipLimit&&!vipServiceValid()){
            if("annual_check".equals(followBusinessAlias)||AUTO_TYPE==201||AUTO_TYPE==100||AUTO_TYPE==202||AUTO_TYPE==99){
                showVipHintDialog(false, true);
            }
        }
    }

    /**
     * Types 3, 4, 5 and 6 are set up by initSMSANDWX. They skip tabs, take their state from the
     * caller, and keep row selection available from the start.
     */
    private boolean smsAndWx(){
        int ht=AUTO_TYPE;
        if(ht==3||ht==4||ht==5||ht==6){
            return true;
        }
        return false;
    }

    private void interHomeAndMarket() {
        // Changes to a follow business or an appointment made elsewhere reload the first page.
        EventManager.observe("modify_follow_business_log", this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                initPresenter(0);
            }
        });
        EventManager.observe("modify_appoint_log", this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                initPresenter(0);
            }
        });

        // When the custom tab set changes, the tabs are rebuilt from the cache without a request.
        // A copy of mFactorList is passed because handleTab clears mFactorList before it reads its
        // labels argument.
        EventManager.observe("auto_list_custom_filter_changed", this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                List<FilterLabel> cacheLabels = getCacheLabels();
                handleTab(new ArrayList<>(mFactorList), cacheLabels);
                dealFollowTabData(mFactorList);
                bindTabAdapter(mFactorList);
            }
        });

        if (smsAndWx()) {
            initSMSANDWX();
        } else {
            allAutoAndMarketing();
        }
    }

    private void allAutoAndMarketing() {
        // Raises defTimes from 0 to 1, which turns on the return-to-top handling in the scroll
        // listener.
        defTimes++;
        boolean isIntTab = true;
        // The header grid, search box, row adapter and chip adapter must exist before the switch
        // below changes their text and visibility, and before initPresenter uses the chip adapter.
        initAutoScreen();
        initSearchAuto();
        initView();
        initFilter();
        String title = "";
        switch (AUTO_TYPE) {
            case 1:
            case 2:
                isIntTab = false;
                // Types 1 and 2 have no tabs. Type 2 takes its title from the portrait extra and
                // records a portrait-browse tracking event.
                mimiAutoFilterParams.setMode(0);
                title = AUTO_TYPE == 1 ? "全部客户" : portrait.getTitle();
                initTitle(title);
                if (AUTO_TYPE == 2) {
                    GrowingUtils.getIntance().track("Browse_the_portrait");
                }
                break;
            case 16:
                mMarketingType = MARKETING_TYPE_BUSINESS;
                mimiAutoFilterParams.setMode(2);
                initTitle("本店业务营销");
                break;
            case 200:
                // Example: a business named X with source 1 gives the title X业务客户, any other
                // source gives X客户, and a blank name gives 营销客户.
                title = shopFollowBusiness != null ? shopFollowBusiness.getName() : "";
                String userType = (1 == (shopFollowBusiness != null ? shopFollowBusiness.getSource() : 0) ? "业务客户" : "客户");
                initTitle(StringUtils.isNotBlank(title) ? title + userType : "营销客户");
                mimiAutoFilterParams.setMode(1);
                mimiAutoFilterParams.setShopFollowBusinessName(title);
                break;
            case 201:
                initTitle("车险业务客户");
                mimiAutoFilterParams.setShopFollowBusinessName("车险");
                mimiAutoFilterParams.setMode(1);
                break;
            case 202:
                initTitle("策略命中客户");
                mimiAutoFilterParams.setShopFollowBusinessName("车险");
                mimiAutoFilterParams.setMode(1);
                break;
            case 99:
                //本店营销投保客户
                mimiAutoFilterParams.setMode(3);
                mimiAutoFilterParams.setShopFollowBusinessName("车险");
                initTitle("本店投保客户");
                // Both counts come from the shop_local_bean extra and show 0 when it is missing.
                InsuranceMarketingStatisticFilter filter = (InsuranceMarketingStatisticFilter) getIntent().getSerializableExtra("shop_local_bean");
                tv_hx.setText(filter != null ? filter.getUsed_gift_coupon_cnt() + "" : "0");
                tv_whx.setText(filter != null ? filter.getNot_used_gift_coupon_cnt() + "" : "0");
                break;
            case 100:
                //人保权益客户
                mimiAutoFilterParams.setMode(4);
                mimiAutoFilterParams.setShopFollowBusinessName("车险");
                initTitle("人保权益客户");
                EquityPiccBean bean = (EquityPiccBean) getIntent().getSerializableExtra("equity_bean");
                // The rebate switch row is shown for type 100. Its three counts are filled only
                // when the equity_bean extra exists, and they show 0 when that bean has no rebate
                // coupon.
                rebate_screen.setVisibility(View.VISIBLE);
                if (bean != null) {
                    if (bean.getRebate_coupon() != null) {
                        tv_rb_1.setText(bean.getRebate_coupon().getAll_users_cnt() + "");
                        tv_rb_2.setText(bean.getRebate_coupon().getVerify_users_cnt() + "");
                        tv_rb_3.setText(bean.getRebate_coupon().getToday_users_cnt() + "");
                    } else {
                        tv_rb_1.setText("0");
                        tv_rb_2.setText("0");
                        tv_rb_3.setText("0");
                    }
                }
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
                //车险营销数据需要展示Tab及数据查询
                mMarketingType = MARKETING_TYPE_INSURANCE;
                mimiAutoFilterParams.setMode(1);
                initTitle("车险营销");
                mimiAutoFilterParams.setShopFollowBusinessName("车险");
                break;
            case 19:
                // Types 19 and 204 show a fixed list: no tabs, header filters, search or menu, and
                // the scroll listener stops swapping the header.
                isIntTab = false;
                initTitle("流失召回客户");
                supportRightMenu = false;
                supportTopSearch = false;
                mScreenRecycle.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                iv_last_right.setVisibility(View.GONE);
                mTabRecycle.setVisibility(View.GONE);
                break;
            case 204:
                isIntTab = false;
                initTitle("车辆");
                supportRightMenu = false;
                supportTopSearch = false;
                mScreenRecycle.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                iv_last_right.setVisibility(View.GONE);
                mTabRecycle.setVisibility(View.GONE);

                // A label passed as autos_label becomes a label chip (type 6), so the first load
                // is already filtered by it and shows the chip row.
                if (paramAutoLabel != null) {
                    filterItems.add(addItem(paramAutoLabel.getName(), 6, paramAutoLabel.get_id(), 0));
                }
                break;
            case 203:
                isIntTab = false;
                initTitle("选择客户");
                mimiAutoFilterParams.setMode(0);
                // Type 203 picks customers for coupon distribution. The send button reads 派发, the
                // menu icon is hidden, and autoList opens selection after every load.
                tv_send_button.setText("派发");
                tv_send_button.setTextSize(16);
                iv_last_right.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // For tab types, the first load runs right away with no tab chosen. intAutoTab then
        // fetches the tabs and loads again when they arrive. Types that cleared isIntTab load only
        // once.
        if (isIntTab) {
            controlTabsUI();
            intAutoTab();
        }
       initPresenter(0);
    }

    private void initSMSANDWX() {
        // All four types start in mode 0; types 3 and 4 then replace the whole params object with
        // the caller's copy.
        mimiAutoFilterParams.setMode(0);
        iv_last_right.setVisibility(View.GONE);
        switch (AUTO_TYPE) {
            case 5:
                initTitle("已选择客户");
                supportRightMenu = false;
                supportTopSearch = false;
                mScreenRecycle.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                iv_last_right.setVisibility(View.GONE);
                mTabRecycle.setVisibility(View.GONE);
                allSelectType = getIntent().getIntExtra("select_all", 1);
                mShopMarketingSendRecordItemNoFollowContent = getIntent().getStringExtra(SHOP_MARKETING_SEND_RECORD_TYPE);
                // Tracks never-send boxes toggled on rows, by auto id. Unticking removes the id
                // only when it is present.
                EventManager.observe(SHOP_MARKETING_CUSTOMER_LIST_NO_FOLLOW, this, new Observer<UserAuto>() {
                    @Override
                    public void onChanged(UserAuto userAuto) {
                        if (userAuto.isNeverSendChecked()) {
                            if (selectNoFollowMobileList == null) {
                                selectNoFollowMobileList = new ArrayList<>();
                            }
                            selectNoFollowMobileList.add(userAuto.get_id());
                        } else {
                            if (selectNoFollowMobileList.contains(userAuto.get_id())) {
                                selectNoFollowMobileList.remove(userAuto.get_id());
                            }
                        }
                    }
                });
                // Caller's selection: the mobile numbers of selected rows and the ids of
                // never-send rows. autoList restores both onto the loaded rows.
                ArrayList<String> selectList = (ArrayList<String>) getIntent().getSerializableExtra("selectList");
                if (selectList != null) {
                    selectHasMobileList.clear();
                    selectHasMobileList.addAll(selectList);
                }

                ArrayList<String> selectNoFollowList = (ArrayList<String>) getIntent().getSerializableExtra("selectNoFollowMobileList");
                if (selectNoFollowList != null) {
                    selectNoFollowMobileList.clear();
                    selectNoFollowMobileList.addAll(selectNoFollowList);
                }

                // initView must run before the sms_status check, because it creates the adapter
                // and turns selection on. A status other than 1 then removes the row boxes and
                // hides sms_wx_select, while mimiAllPageShow still shows the right-hand send area.
                initView();
                int sms_status = getIntent().getIntExtra("sms_status", 1);
                if (sms_status != 1) {
                    adapter.setSelect(false);
                    mimiAllPageShow(true);
                    sms_wx_select.setVisibility(View.GONE);
                }
                // The record's list is loaded once: refresh and paging are off, and the select-all
                // box is hidden.
                recyclerView.setEnableLoadMore(false);
                recyclerView.setEnableRefresh(false);
                send_all.setVisibility(View.GONE);
                // 此刻让最下面的选择区域显示出来
                ll_sms_wx_select_count_region.setVisibility(View.GONE);
                ll_sms_wx_select_count_for_sms_robot.setVisibility(View.VISIBLE);
                break;
            case 4:
                initTitle("微信营销");
                // 需要传递父Activity的筛选参数过来，包括已经选中的车辆需要传递过来
                allSelectType = getIntent().getIntExtra("select_all", -1);
                mimiSelectWxNum = getIntent().getIntExtra("selectAvailableNum", 0);
                ArrayList<String> wxSelectList = (ArrayList<String>) getIntent().getSerializableExtra("selectList");
                if (wxSelectList != null) {
                    selectHasWxList.clear();
                    selectHasWxList.addAll(wxSelectList);
                    mimiAutoNum = selectHasWxList.size();
                }
                ArrayList<UserAuto> autoList = (ArrayList<UserAuto>) getIntent().getSerializableExtra("autoList");
                if (autoList != null) {
                    list.addAll(autoList);
                }
                ArrayList<MimiFilterItem> parentFilterItems = (ArrayList<MimiFilterItem>) getIntent().getSerializableExtra("filterItems");
                if (parentFilterItems != null) {
                    filterItems.addAll(parentFilterItems);
                }
                // The params object is replaced before initAutoScreen and initFilter so the header
                // and chip adapters start from the caller's filters.
                mimiAutoFilterParams = (MimiAutoFilterParams) getIntent().getSerializableExtra("mimiAutoFilterParams");
                // Same defTimes bump as in allAutoAndMarketing, turning on the return-to-top
                // header handling.
                defTimes++;
                initAutoScreen();
                initSearchAuto();
                initView();
                initFilter();
                break;
            case 3:
                initTitle("短信营销");
                // 需要传递父Activity的筛选参数过来，包括已经选中的车辆需要传递过来
                allSelectType = getIntent().getIntExtra("select_all", -1);
                mimiSelectMobileNum = getIntent().getIntExtra("selectAvailableNum", 0);
                ArrayList<String> smsSelectList = (ArrayList<String>) getIntent().getSerializableExtra("selectList");
                if (smsSelectList != null) {
                    selectHasMobileList.clear();
                    selectHasMobileList.addAll(smsSelectList);
                    mimiAutoNum = selectHasMobileList.size();
                }
                ArrayList<UserAuto> autosList = (ArrayList<UserAuto>) getIntent().getSerializableExtra("autoList");
                if (autosList != null) {
                    list.addAll(autosList);
                }
                ArrayList<MimiFilterItem> smsFilterItems = (ArrayList<MimiFilterItem>) getIntent().getSerializableExtra("filterItems");
                if (smsFilterItems != null) {
                    filterItems.addAll(smsFilterItems);
                }
                mimiAutoFilterParams = (MimiAutoFilterParams) getIntent().getSerializableExtra("mimiAutoFilterParams");
                defTimes++;
                initAutoScreen();
                initSearchAuto();
                initView();
                initFilter();
                break;
            case 6:
                initTitle("不做跟进客户");
                tv_send_button.setText("移除");
                tv_no_follow_tip.setVisibility(View.VISIBLE);
                // Type 6 edits an activity's no-follow list. The edit button opens selection, and
                // the send button, relabelled 移除, sends the removal.
                mShopMarketingRobotActivityID = getIntent().getStringExtra("shop_marketing_activity_id");
                mShopMarketingRobotActivityAlais = getIntent().getStringExtra(SHOP_MARKETING_ACTIVITY_ALAIS_FOR_LIST);
                // The hint names the activity only for the two known aliases; any other alias
                // keeps the layout's text.
                if (StringUtils.isNotBlank(mShopMarketingRobotActivityAlais)) {
                    if ("loss_recall".equals(mShopMarketingRobotActivityAlais)) {
                        tv_no_follow_tip.setText("可勾选车辆从“流失客户召回”不做跟进客户中剔除");
                    } else if ("low_frequency_promotion".equals(mShopMarketingRobotActivityAlais)) {
                        tv_no_follow_tip.setText("可勾选车辆从“低频客户促销”不做跟进客户中剔除");
                    }
                }
                tv_right_edit.setVisibility(View.VISIBLE);
                tv_right_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no rows there is nothing to select, so the tap does nothing and the
                        // edit button stays.
                        if (list.size() == 0) {
                            return;
                        }
                        mimiAllPageShow(true);
                        adapter.setSelect(true);
                        tv_right_edit.setVisibility(View.GONE);
                    }
                });
                supportRightMenu = false;
                supportTopSearch = false;
                mScreenRecycle.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);
                iv_last_right.setVisibility(View.GONE);
                mTabRecycle.setVisibility(View.GONE);
                //初始化的填充放在这里
                initView();
                tv_available_auto_count.setVisibility(View.GONE);
                break;
        }
    }



    private void controlTabsUI() {
        // Any of the three sub aliases hides the tab strip, and so does type 204. The
        // filter-manage button appears only for type 201 without such an alias; for example, type
        // 201 with strategy_hit hides both.
        boolean isBusinessInsurance="strategy_hit".equals(businessSubAlias)||"insurance_rights".equals(businessSubAlias)||
                "insurance_order".equals(businessSubAlias);
        boolean isShowTopTab=AUTO_TYPE==201&&!isBusinessInsurance;
        boolean isHideTab= isBusinessInsurance||AUTO_TYPE==204;
        mTabRecycle.setVisibility(isHideTab ? View.GONE : View.VISIBLE);
        groupList.setVisibility(isHideTab ? View.GONE : View.VISIBLE);
        //筛选按钮
        cl_right.setVisibility(isShowTopTab? View.VISIBLE : View.GONE);
    }

    //设置了筛选项就不显示tab
    private void tabFilterOrTab(boolean setTab){
        // With chips (setTab true), the chip row shows and both the tab strip and the filter
        // button hide. Without chips, the tab strip shows unless one of the three sub aliases
        // applies, and the button shows only for type 201. mTabRecycle itself stays visible except
        // for type 204.
        boolean isBusinessInsurance="strategy_hit".equals(businessSubAlias)||"insurance_rights".equals(businessSubAlias)||"insurance_order".equals(businessSubAlias);
        boolean isShowTopTab=AUTO_TYPE==201&&!isBusinessInsurance;
        boolean isBusinessShow=!isBusinessInsurance;
        filterRecycle.setVisibility(setTab ? View.VISIBLE : View.GONE);
        mTabRecycle.setVisibility(AUTO_TYPE == 204  ? View.GONE : View.VISIBLE);
        groupList.setVisibility((setTab || !isBusinessShow) ? View.GONE : View.VISIBLE);
        //筛选按钮
        cl_right.setVisibility((setTab|| !isShowTopTab) ? View.GONE : View.VISIBLE);
    }

    /**
     * 处理筛选数据
     */
    private void initFilter() {
        // The adapter is created once over filterItems and the params; later calls only push the
        // current chip list. Types 3 to 6 also refresh it at once so the caller's chips appear,
        // and items are spaced 4 dp apart.
        if (mimiFilterAdapter == null) {
            mimiFilterAdapter = new MimiFilterAdapter(MimiAutoListActivity.this, filterItems, mimiAutoFilterParams);
            filterRecycle.setAdapter(mimiFilterAdapter);
            if(smsAndWx()){
                mimiFilterAdapter.refresh(filterItems,mimiAutoFilterParams);
            }
            int decorationHeight = Utils.dip2px(MimiAutoListActivity.this, 4);
            filterRecycle.addItemDecoration(new RecyclerViewDivider(MimiAutoListActivity.this, LinearLayoutManager.VERTICAL, decorationHeight, 0, decorationHeight, 0, getResources().getColor(R.color.white)));
        } else {
            mimiFilterAdapter.refreshData(filterItems);
        }
    }

    private void initView() {
        String shopFollowBusinessName = this.shopFollowBusiness != null
                ? this.shopFollowBusiness.getName() : "";
        // Built once; a later call only pushes the current rows to the adapter.
        if (adapter == null) {
            int decorationHeight = Utils.dip2px(MimiAutoListActivity.this, 15);
            recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, decorationHeight, getResources().getColor(R.color.white)));
            adapter = new MimiUserAutoListAdapter(MimiAutoListActivity.this, recyclerView, list,
                    AUTO_TYPE, mShopMarketingSendRecordItemNoFollowContent);
            //显示客户详情需要根据不同的客户页面构造对客户应的业务类型
            adapter.setFollowBusinessName(UserAutoHintHelper.getFollowBusinessNameByType(AUTO_TYPE, shopFollowBusinessName));
            // The row hints depend on the screen type and sub alias, the same mapping autoList
            // passes to parseUserAutos.
            adapter.setFollowBusinessType(UserAutoHintHelper.getFollowBusinessTypeByAutoType(AUTO_TYPE, businessSubAlias));
            recyclerView.setAdapter(adapter);
            recyclerView.setEnableLoadMore(true);
            recyclerView.setEnableRefresh(true);
            recyclerView.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh also re-requests the shop's subscriptions and re-runs the
                    // VIP check before reloading page one.
                    from = 0;
                    DPUtils.requestShopSubscriptionServices(mContext,null);
                    checkVipStatus();
                    initPresenter(0);
                }

                @Override
                public void onLoadMore() {
                    // Paging continues from the row count: with 20 rows shown, the next request
                    // asks from offset 20. The field is set first so that autoList appends.
                    from = list.size();
                    initPresenter(list.size());
                }
            });
            //上下滚动监听
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Dragging fades the total-count label in and stopping fades it out. tv_bottom
                    // is used while the selection bar is visible, and tv_bottom_white otherwise.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_DRAGGING:  //正在滚动
                            if (isAnimator) {
                                isAnimator = false;
                                if(sms_wx_select.getVisibility()!=View.VISIBLE){
                                    viewShowAnimator(tv_bottom_white);
                                }else{
                                    viewShowAnimator(tv_bottom);
                                }
                            }
                            break;
                        case RecyclerView.SCROLL_STATE_IDLE: //滚动停止
                            isAnimator = true;
                            if(sms_wx_select.getVisibility()!=View.VISIBLE) {
                                viewStopAnimator(tv_bottom_white);
                            }else{
                                viewStopAnimator(tv_bottom);
                            }
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Fixed-list types never swap the title and the search bar.
                    if(!supportRightMenu&&!supportTopSearch){
                        return;
                    }
                    // canScrollVertically(-1) is false only when the list is at its very top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (defTimes == 1) {
                            defTimes++;
                            addScroll = 0;

                            showSearchTitle = false;

                            iv_right.setVisibility(View.VISIBLE);
                            tv_title.setVisibility(View.VISIBLE);
                            rl_search.setVisibility(View.GONE);
                        }
                    } else {
                        defTimes = 1;
                        int scollYDistance = dy;
                        // Hysteresis: a scroll of 30 px or more toward the end shows the search
                        // bar, a scroll of more than 10 px back hides it, and anything in between,
                        // such as dy 15, keeps the current state.
                        if (scollYDistance >= 30 && rl_search.getVisibility() != View.VISIBLE) {
                            rl_search.setVisibility(View.VISIBLE);
                            iv_right.setVisibility(View.GONE);
                            tv_title.setVisibility(View.GONE);

                            showSearchTitle = true;

                        } else if (scollYDistance < -10 && rl_search.getVisibility() != View.GONE) {
                            rl_search.setVisibility(View.GONE);
                            iv_right.setVisibility(View.VISIBLE);
                            tv_title.setVisibility(View.VISIBLE);

                            showSearchTitle = false;

                        }
                    }
                }
            });
        } else {
            adapter.refreshData(list);
        }
        // Types 3 to 6 request a page only when no rows were handed over, then apply selection and
        // the counts from the restored state.
        if (smsAndWx()) {
            if (list.size() == 0) {
                initPresenter(0);
            }
            // Type 6 starts with no boxes and a hidden selection bar until the edit button is
            // tapped.
            if(AUTO_TYPE == 6){
                adapter.setSelect(false);
            }else{
                adapter.setSelect(true);
            }
            // A caller in full select-all mode (2) is restored by running select-all again, which
            // marks every loaded row.
            if (allSelectType == 2) {
                mimiInitAllSelect(0);
            }
            if(AUTO_TYPE!=6) {
                mimiAllPageShow(true);
            }else{
                mimiAllPageShow(false);
            }
            // The count label shows WeChat owners for type 4 and mobile owners for the other
            // types.
            if (AUTO_TYPE == 4) {
                mimiWxOrMobileNumber(mimiSelectWxNum, mimiAutoNum);
            } else {
                mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
            }
        }
    }

    private View initAutoScreen() {
        // Appends five beans. This runs once per screen, so the grid has exactly five cells.
        for (int i = 0; i < 5; i++) {
            MimiScreenBean bean = new MimiScreenBean();
            bean.setId(i);
            bean.setChecked(false);
            bean.setAuto_type(AUTO_TYPE);
            bean.setName(titles[i]);
            bean.setImg_str(getResources().getString(R.string.fa_caret_down));
            screenList.add(bean);
        }
        // One row with a column per filter; horizontal scrolling is turned off.
        GridLayoutManager screenLayoutManager = new GridLayoutManager(mContext, screenList.size()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mimiSelectTabAdapter = new MimiSelectTabAdapter(MimiAutoListActivity.this, screenList, screen_list_view, mimiAutoFilterParams);
        screen_list.setLayoutManager(screenLayoutManager);
        screen_list.setAdapter(mimiSelectTabAdapter);
        // Types 3 to 6 show the caller's params in the header at once.
        if (smsAndWx()) {
            mimiSelectTabAdapter.refresh(mimiAutoFilterParams);
        }
        mimiSelectTabAdapter.notifyDataSetChanged();
        // Starts the label request chain, which later fills the header's label filter.
        requestMimiLabels();
        return screen_list;
    }

    /**
     * 搜索车辆
     */
    private void initSearchAuto() {
        // On the keyboard's search action, a non-blank query is trimmed, stored in mKeyWord and
        // set on the presenter; the box is then cleared and page one reloads. The presenter is
        // created here if no load has run yet. Returning false leaves the default editor handling
        // in place.
        search_input.requestFocus();
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        Utils.hideSoftInput(search_input);
                        Editable editable = search_input.getText();
                        if (editable != null && StringUtils.isNotBlank(editable.toString())) {
                            String auto_number = editable.toString().trim();
                            mKeyWord = auto_number;
                            if (mPresenter == null) {
                                mPresenter = new MimiUserAutoListPresenter(MimiAutoListActivity.this, MimiAutoListActivity.this);
                                mPresenter.setFactorAlias(businessSubAlias);
                            }
                            mPresenter.keyword(auto_number);
                            search_input.setText("");
                            initPresenter(0);
                        } else {
                            ToastUtil.showShort(getBaseContext(), "请输入搜索关键词");
                        }
                        break;
                    default:break;
                }

                return false;
            }
        });
    }


    @Event(value = {R.id.iv_right, R.id.iv_last_right, R.id.send_all
            , R.id.dtv_sms_msg, R.id.dtv_wx_msg
            , R.id.ll_all, R.id.ll_can, R.id.ll_day, R.id.tv_send_button, R.id.cl_right
    })
    private void clickHandle(View view) {
        // Handles every click bound in the annotation above. Each action that opens another screen
        // builds its extras in this map.
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        switch (view.getId()) {
            case R.id.iv_right:
                // Types 203, 5 and 4 search in place by toggling the bar. Other types open the
                // separate search screen with the type and the portrait.
                switch (AUTO_TYPE) {
                    case 203:
                    case 5:
                    case 4:
                        showSearchTitle = !showSearchTitle;
                        rl_search.setVisibility(showSearchTitle ? View.VISIBLE : View.GONE);
                        return;
                    default:
                        HashMap<String, Object> searchMap = new HashMap<>();
                        searchMap.put("auto_type", AUTO_TYPE);
                        searchMap.put("portrait", portrait);
                        openActivity(MimiAutoListSearchActivity.class, searchMap);
                        break;
                }
                break;
            case R.id.iv_last_right:
                showMenuDialog();
                break;
            // The three rebate switches set filter_type, recolour the row and reload;
            // initPresenter passes filter_type to the presenter only for type 100.
            case R.id.ll_all:
                GrowingUtils.getIntance().track("equity_customer");
                filter_type = 1;
                showSwitch(1);
                initPresenter(0);
                break;
            case R.id.ll_can:
                GrowingUtils.getIntance().track("equity_customer_can");
                filter_type = 2;
                showSwitch(2);
                initPresenter(0);
                break;
            case R.id.ll_day:
                GrowingUtils.getIntance().track("equity_customer_today");
                filter_type = 3;
                showSwitch(3);
                initPresenter(0);
                break;
            case R.id.send_all:
                // Posted so it runs after the click. The current mode decides the action: 2 clears
                // the selection, and any other value selects all.
                handler.post(() -> mimiInitAllSelect(allSelectType));
                break;
            case R.id.dtv_sms_msg:
                // SMS needs at least one selected mobile number. The list size is sent as both the
                // available and the selected count.
                if (selectHasMobileList.size() <= 0) {
                    ToastUtil.showShort(this, "请选择客户");
                    return;
                }
                map.put("portrait_autos_total_count", mimiAutoNum);
                map.put("available_portrait_auto_count", selectHasMobileList.size());
                map.put("selected_portrait_available_auto_count", selectHasMobileList.size());
                map.put("mobile_num_array", selectHasMobileList);
                if (AUTO_TYPE == 2) {
                    map.put("user_portrait", portrait);
                    map.put("from", 1);
                    openActivity(PromotionSmsActivity.class, map);
                } else {
                    map.put("from", 1);
                    openActivity(PromotionSmsActivity.class, map);
                }
                break;
            case R.id.dtv_wx_msg:
                // The WeChat action also sends the select-all mode and operateAutoAssists, whose
                // meaning depends on that mode (see checkIsHaveMobileWx).
                if (mimiSelectWxNum <= 0) {
                    ToastUtil.showShort(this, "请选择客户");
                    return;
                }
                map.put("portrait_autos_total_count", mimiAutoNum);
                map.put("available_portrait_auto_count", mimiSelectWxNum);
                map.put("selected_portrait_available_auto_count", mimiSelectWxNum);
                map.put("input_selected_autos", selectHasWxList);
                map.put("select_all", allSelectType);
                map.put("portrait_assist_autos", operateAutoAssists);
                map.put("from", 1);
                if (AUTO_TYPE == 2) {
                    map.put("user_portrait", portrait);
                }
                openActivity(PromotionWeChatActivity.class, map);
                break;
            case R.id.tv_send_button:
                // The send button's action depends on the type: coupon distribution for 203; for
                // 3, 4 and 5, returning the selection to the caller; for 6, the no-follow removal;
                // for every other type, the SMS screen.
                if (AUTO_TYPE == 203) {
                    //选择分发券方式
                    choiceDistributeCouponWay();
                } else if (smsAndWx()) {
                    if (AUTO_TYPE == 4) {
                        back2WxActivity();
                    } else if (AUTO_TYPE == 3) {
                        back2PromotionActivity();
                    } else if (AUTO_TYPE == 5) {
                        back2MarketingRobotSMSDetailActivity();
                    } else if (AUTO_TYPE == 6) {
                        send4MarketingRobotEditDetail();
                    }
                } else {
                    if (selectHasMobileList.size() <= 0) {
                        ToastUtil.showShort(this, "请选择客户");
                        return;
                    }
                    map.put("portrait_autos_total_count", mimiAutoNum);
                    map.put("available_portrait_auto_count", selectHasMobileList.size());
                    map.put("selected_portrait_available_auto_count", selectHasMobileList.size());
                    map.put("mobile_num_array", selectHasMobileList);
                    map.put("from", 1);
                    openActivity(PromotionSmsActivity.class, map);
                }
                break;
            case R.id.cl_right:
                openActivity(InsuranceMarketingFilterManageActivity.class,null);
                break;
        }
    }

    private void send4MarketingRobotEditDetail() {
        userAutoIDsList.clear();
        // Example: in mode 2 with rows A, B and C and B unchecked, the ids are [B] and the request
        // carries the all flag 1. In other modes the ids are the checked rows and must not be
        // empty.
        if (allSelectType == 2) {
            for (UserAuto temp : list) {
                if (!temp.isChecked()) {
                    userAutoIDsList.add(temp.get_id());
                }
            }
        } else {
            for (UserAuto temp : list) {
                if (temp.isChecked()) {
                    userAutoIDsList.add(temp.get_id());
                }
            }
        }
        if (allSelectType != 2 && userAutoIDsList.size() == 0) {
            ToastUtil.showShort(this, "请选择客户");
            return;
        }
        // On success, other screens are told through marketing_robot_edit and this screen closes;
        // on failure it stays open so the user can retry.
        DPUtils.requestMarketingActivityNoFollowUserListEdit(mContext, mShopMarketingRobotActivityID, allSelectType == 2 ? 1 : 0, 2, userAutoIDsList, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showShort(mContext, "解除结束跟进");
                EventManager.post("marketing_robot_edit", "");
                finish();
            }

            @Override
            public void onFailure(int what, String msg) {
                ToastUtil.showShort(mContext, "解除结束跟进失败，请重试");
            }
        });
    }

    private void choiceDistributeCouponWay() {
        // The old dialog is dismissed and dropped, so only one confirmation is ever open.
        if (mModeDialog != null) {
            mModeDialog.dismiss();
            mModeDialog = null;
        }
        mModeDialog = DialogView.confirmWithCheckBox(mContext,
                "派发优惠券", "微信消息通知客户", "派发", "取消", true, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The dialog's data is the checkbox state, which decides whether customers
                        // get a WeChat notice.
                        distributeCoupon((boolean) data);
                    }

                    @Override
                    public void onFailure(int what, String msg) {
                        //取消
                    }
                });
        mModeDialog.show();
    }

    private void distributeCoupon(boolean notifyWx) {
        List<String> ids = new ArrayList<>();
        // The checked rows are always collected, as the quiet path refuses an empty list. With
        // allSelectType 2 the request carries the all flag and sends no ids.
        for (UserAuto temp : list) {
            if (temp.isChecked()) {
                ids.add(temp.get_id());
            }
        }
        // This callback type comes from the base module rather than the app's dao package. Success
        // moves on to the success page; failure only shows a toast.
        mPresenter.distributeCoupon(couponTemplate, ids, allSelectType == 2, notifyWx, new com.elmerio.xiche.base.callBack.DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                couponDistributeSuccess();
            }

            @Override
            public void onFailure(int what, String msg) {
                ToastUtil.showShort(mContext, "派发失败");
            }
        });
    }

    private void couponDistributeSuccess() {
        HashMap<String, Object> map = new HashMap<>();
        // Opens the success screen with COUPON_IS_CREATE set to false, through openActivityFinish.
        map.put(CouponDistributeSuccessActivity.COUPON_IS_CREATE, false);
        openActivityFinish(CouponDistributeSuccessActivity.class, map);
    }

    private void showSwitch(int index) {
        // Index 1 to 3 highlights the matching rebate count and its label in col_06c15a and greys
        // the other two. Any other index changes nothing.
        switch (index) {
            case 1:
                tv_rb_1.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_rb_2.setTextColor(getResources().getColor(R.color.col_4a));
                tv_rb_3.setTextColor(getResources().getColor(R.color.col_4a));
                tv_all.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_can.setTextColor(getResources().getColor(R.color.col_4a));
                tv_day.setTextColor(getResources().getColor(R.color.col_4a));
                break;
            case 2:
                tv_rb_1.setTextColor(getResources().getColor(R.color.col_4a));
                tv_rb_2.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_rb_3.setTextColor(getResources().getColor(R.color.col_4a));
                tv_all.setTextColor(getResources().getColor(R.color.col_4a));
                tv_can.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_day.setTextColor(getResources().getColor(R.color.col_4a));
                break;
            case 3:
                tv_rb_1.setTextColor(getResources().getColor(R.color.col_4a));
                tv_rb_2.setTextColor(getResources().getColor(R.color.col_4a));
                tv_rb_3.setTextColor(getResources().getColor(R.color.col_06c15a));
                tv_all.setTextColor(getResources().getColor(R.color.col_4a));
                tv_can.setTextColor(getResources().getColor(R.color.col_4a));
                tv_day.setTextColor(getResources().getColor(R.color.col_06c15a));
                break;
        }
    }

    private void back2WxActivity() {
        // Returns the state under the same keys that initSMSANDWX reads for type 4, so reopening
        // the screen restores it. selectAvailableNum and allAvailableNum both carry the WeChat
        // count.
        Intent intent = new Intent();
        intent.putExtra("portrait", portrait);
        intent.putExtra("select_all", allSelectType);
        intent.putExtra("selectAvailableNum", mimiSelectWxNum);
        intent.putExtra("allAvailableNum", mimiSelectWxNum);
        intent.putExtra("allAutoNum", mimiAutoNum);
        intent.putExtra("filterItems", filterItems);
        intent.putExtra("selectList", selectHasWxList);

        //加上人群画像的特殊数据结构
        intent.putExtra("portrait_assist_autos", operateAutoAssists);
        intent.putExtra("mimiAutoFilterParams", mimiAutoFilterParams);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void back2PromotionActivity() {
        // Same round trip for type 3, carrying the mobile count and mobile numbers and leaving out
        // the assist map.
        Intent intent = new Intent();
        intent.putExtra("portrait", portrait);
        intent.putExtra("select_all", allSelectType);
        intent.putExtra("selectAvailableNum", mimiSelectMobileNum);
        intent.putExtra("allAvailableNum", mimiSelectMobileNum);
        intent.putExtra("allAutoNum", mimiAutoNum);
        intent.putExtra("filterItems", filterItems);
        intent.putExtra("selectList", selectHasMobileList);
        intent.putExtra("mimiAutoFilterParams", mimiAutoFilterParams);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void back2MarketingRobotSMSDetailActivity() {
        // Returns only the select-all mode and the two selection lists that type 5 reads back in
        // initSMSANDWX.
        Intent intent = new Intent();
        intent.putExtra("select_all", allSelectType);
        intent.putExtra("selectList", selectHasMobileList);
        intent.putExtra("selectNoFollowMobileList", selectNoFollowMobileList);
        setResult(RESULT_OK, intent);
        finish();
    }

    // -1、0、1 为全选，2 为取消全选
    private void mimiInitAllSelect(int type) {
        switch (type) {
            case -1:
            case 0:
            case 1:
                // Select-all marks every loaded row. The mobile list and the counts come from the
                // last PromotionAutoCount, so they also cover rows not loaded yet. Without such a
                // count, the mobile list stays empty and the counters keep their values.
                allSelectType = 2;
                selectHasMobileList.clear();
                send_all.setSrc(R.mipmap.icon_box_select_normal);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserAuto auto = list.get(i);
                        auto.setChecked(true);
                    }
                    adapter.refreshData(list);
                    recyclerView.loadComplete();
                }
                if (promotionAutoCount != null && promotionAutoCount.getUser_autos().size() > 0) {
                    for (int i = 0; i < promotionAutoCount.getUser_autos().size(); i++) {
                        selectHasMobileList.add(promotionAutoCount.getUser_autos().get(i).getMobile());
                    }
                    mimiSelectMobileNum = promotionAutoCount.getMobile_total();
                    mimiSelectWxNum = promotionAutoCount.getWeChat_total();
                    mimiAutoNum = allNum;
                }
                // Updates the button texts, then the count label for the first matching case. Type
                // 5 uses the mobile list size for both numbers.
                mimiAllPageWxMoNumber(mimiSelectMobileNum, mimiSelectWxNum);
                if (AUTO_TYPE == 4) {
                    mimiWxOrMobileNumber(mimiSelectWxNum, mimiAutoNum);
                } else if (AUTO_TYPE == 3) {
                    mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
                } else if (rightAllMobile) {
                    mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
                } else if (AUTO_TYPE == 5) {
                    mimiSelectMobileNum = selectHasMobileList.size();
                    mimiAutoNum = selectHasMobileList.size();
                    mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
                } else if (AUTO_TYPE == 6) {
                    mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
                }
                break;

            case 2:
                // Clearing resets every counter, both selection lists and the assist map, unchecks
                // the loaded rows, and zeros every label.
                allSelectType = -1;
                mimiAutoNum = 0;
                mimiSelectWxNum = 0;
                mimiSelectMobileNum = 0;
                selectHasWxList.clear();
                selectHasMobileList.clear();
                if (operateAutoAssists != null) {
                    operateAutoAssists.clear();
                }
                send_all.setSrc(R.mipmap.icon_box_unselect_normal);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserAuto auto = list.get(i);
                        auto.setChecked(false);
                    }
                    adapter.refreshData(list);
                    stopLoadAndRefresh();
                }

                mimiAllPageWxMoNumber(0, 0);
                mimiWxOrMobileNumber(0, 0);
                break;
        }
    }

    // 底部显示选中发送数量
    private void mimiAllPageShow(boolean isShow) {
        isOpenSelect = isShow;
        int open = isShow ? View.VISIBLE : View.GONE;
        sms_wx_select.setVisibility(open);
        // Plain list types use the bottom bar. Types 3 to 6, and screens that went through
        // changeSelectMode, use the right-hand send area instead.
        if (!rightAllMobile && !smsAndWx()) {
            LogUtil.d("11212");
            send_right.setVisibility(View.GONE);
            sms_wx_select_bottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            LogUtil.d("133333");
            sms_wx_select_bottom.setVisibility(View.GONE);
            send_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        // 右侧发送区域隐藏后重置该标记
        if (send_right.getVisibility() == View.GONE) {
            rightAllMobile = false;
        }
    }

    private void mimiAllPageWxMoNumber(int mobile, int wx) {
        // Example: 12 mobiles and 5 WeChat accounts give 发送短信（12位） and 公众号消息（5位）.
        dtv_sms_msg.setText("发送短信（" + mobile + "位）");
        dtv_wx_msg.setText("公众号消息（" + wx + "位）");
    }

    private void mimiWxOrMobileNumber(int num, int allNum) {
        // The word is 微信 for type 4 and 电话 otherwise. StringUtils.changeTextColor gets the colour
        // #FE794E, the number, and the texts 其中 and 位车主 plus that word. Example: allNum 10 gives
        // 已选中10辆车.
        String mimiState;
        if (AUTO_TYPE == 4) {
            mimiState = "微信";
        } else {
            mimiState = "电话";
        }
        Spanned wx_number = StringUtils.changeTextColor("#FE794E", num + "", "其中", "位车主" + mimiState);
        String selected_auto_count = "已选中" + allNum + "辆车";
        // Types 6, 5 and 203 also fill their own labels; the base labels at the end are updated
        // for every type.
        if (AUTO_TYPE == 6) {
            selected_auto_count = "已选择" + allNum + "辆车";
            tv_selected_auto_count.setVisibility(View.GONE);
            ll_sms_wx_select_count_region.setVisibility(View.VISIBLE);
            // 加上描述信息
            tv_single_count_desc.setVisibility(View.VISIBLE);
            tv_single_count_desc.setText(selected_auto_count);
        }
        if (AUTO_TYPE == 5) {
            tv_available_auto_count_for_sms_robot.setText(wx_number);
            tv_selected_auto_count_for_sms_robot.setText(selected_auto_count);
        }
        if(AUTO_TYPE == 203){
            ll_sms_wx_select_count_region.setVisibility(View.GONE);
            tv_single_count_desc.setVisibility(View.VISIBLE);
            tv_single_count_desc.setText(selected_auto_count);
        }
        tv_available_auto_count.setText(wx_number);
        tv_selected_auto_count.setText(selected_auto_count);
    }

    /**
     * Only stores the presenter's totals; the next select-all reads them.
     */
    @Override
    public void autoMobileWxCount(PromotionAutoCount count) {
        this.promotionAutoCount = count;
    }

    /**
     * Hides the loading gif and shows the list. The empty view keeps the state initPresenter gave
     * it.
     */
    private void showLoadView() {
        if (load_loading.getVisibility() == View.VISIBLE) {
            load_loading.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility() == View.GONE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used for an empty first page: the loader and the list hide, and the empty view shows.
     */
    private void showLoadEmptyView() {
        if (load_loading.getVisibility() == View.VISIBLE) {
            load_loading.setVisibility(View.GONE);
        }
        if (empty_view.getVisibility() == View.GONE) {
            empty_view.setVisibility(View.VISIBLE);
        }
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void viewShowAnimator(View v) {
        // Fades in over 500 ms; the matching fade-out below takes 1000 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        // 设置动画运行的时长
        set.setDuration(500);
        // 开始播放动画
        set.start();
    }

    private void viewStopAnimator(View v) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(oa);
        // 设置动画运行的时长
        set.setDuration(1000);
        // 开始播放动画
        set.start();
    }

    /**
     * 第一个可见 item 的高度减去其顶部偏移
     */
    public int getScollYDistance(MIMILinearLayoutManager layoutManager) {
        // Example: a first visible item 120 px high whose top is at -40 gives 160. The result is
        // -1 only when the returned position array is empty.
        int[] positions = layoutManager.findFirstVisibleItemPositions(new int[]{0});
        if (positions.length > 0) {
            View firstVisiableChildView = layoutManager.findViewByPosition(positions[0]);
            int itemHeight = firstVisiableChildView.getHeight();
            return itemHeight - firstVisiableChildView.getTop();
        }
        return -1;
    }

    private void initMenuData() {
        // Example: type 1 allows no export, so its menu is 添加车辆 and 群发消息. Type 12 gets 群发消息 and
        // 导出数据, the second only when the shop permits it.
        List<MenuEntity.MenuItem> menuArr = new ArrayList<>();
        // 初始化菜单项
        for (int i = 0; i < MENU_NAME_ARR.length; i++) {
            String name = MENU_NAME_ARR[i];
            int icon = MENU_ICON_ARR[i];
            // Export is allowed for types above 10 and below 100, except 16 and types 3 to 6.
            boolean allowExport = AUTO_TYPE > 10 && AUTO_TYPE != 16
                    && !smsAndWx()
                    && AUTO_TYPE < 100;
            if (!allowExport && MENU_NAME_ARR[i].equals("导出数据")) {
                continue;
            }
            if (AUTO_TYPE != 1 && MENU_NAME_ARR[i].equals("添加车辆")) {
                continue;
            }
            // Index 2 is the export entry; a negative export_vehicles value on the shop hides it
            // even where export is allowed.
            if (i == 2 && Variable.getShop().getExport_vehicles() < 0) {
                continue;
            }
            MenuEntity.MenuItem item = new MenuEntity.MenuItem();
            item.setMenu_name(name);
            item.setMenu_icon_res(icon);
            menuArr.add(item);
        }
        mMenu.setMenuArr(menuArr);
    }

    private void showMenuDialog() {
        // The previous menu is dismissed before a new one is built. Taps arrive as positions in
        // the filtered list.
        if (mMenuDialog != null) {
            mMenuDialog.dismiss();
        }
        mMenuDialog = DialogView.multiMenuDialog(MimiAutoListActivity.this, mMenu, which -> dispatchMenuEvent(which));
        mMenuDialog.show();
    }

    /**
     * 派发事件
     */
    private void dispatchMenuEvent(int which) {
        // 非全部客户列表时菜单中没有添加车辆项
        if (AUTO_TYPE != 1) {
            which = which + 1;
        }
        // Example: on type 12 the first entry, 群发消息, arrives as 0 and becomes 1, which toggles
        // selection; its second entry becomes 2 and opens the export dialog.
        switch (which) {
            case 0:
                showLicenseKeyBoard();
                break;
            case 1:
                // Toggles selection mode. The event carries position -1, so openSelect clears the
                // selection and shows or hides the bar without checking a row.
                boolean isSelect = !adapter.isSelect();
                adapter.setSelect(isSelect);
                EventBus.getDefault().post(new MimiIsOpenSelectEvent(isSelect, -1));
                break;
            default:
                showApplyExportDialog();
                break;
        }
    }

    private void changeSelectMode() {
        // Used after each type 203 load. rightAllMobile is set before mimiAllPageShow so the
        // right-hand send area is used, and the selection is then cleared.
        adapter.setSelect(true);
        stopLoadAndRefresh();
        rightAllMobile = true;
        mimiAllPageShow(true);
        mimiInitAllSelect(2);
    }

    /**
     * 显示录入车牌输入框
     */
    private void showLicenseKeyBoard() {
        // Any earlier keyboard dialog is dismissed first. The EditText and TextView are fresh
        // widgets created for the dialog, and a confirmed plate goes to addAuto.
        if (mAutoKeyboardDialog != null) {
            mAutoKeyboardDialog.dismiss();
            mAutoKeyboardDialog = null;
        }
        mAutoKeyboardDialog = DialogUtil.autoLicensekeyBoardDialog(
                MimiAutoListActivity.this,
                StringUtils.getAutoLicenseProvince(),
                new EditText(MimiAutoListActivity.this),
                new TextView(MimiAutoListActivity.this),
                false,
                new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        String auto_number = o.toString();
                        addAuto(auto_number);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                }
        );
        mAutoKeyboardDialog.show();
    }

    private void addAuto(String licence) {
        // Adds the plate under the current business id, or an empty id without a business. On
        // success it opens the search screen with the new vehicle's plate; a vehicle without a
        // plate searches with an empty key.
        DPUtils.addMarketingAuto(this, licence, shopFollowBusiness != null ? shopFollowBusiness.get_id() : "", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserAuto temp = (UserAuto) data;
                String keyWord = "";
                if (temp.getAuto_license() != null) {
                    keyWord = temp.getAuto_license().getString();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("auto_type", AUTO_TYPE);
                map.put("searchKey", keyWord);
                openActivity(MimiAutoListSearchActivity.class, map);
            }

            @Override
            public void onFailure(int what, String msg) {
                ToastUtil.showShort(MimiAutoListActivity.this, "添加失败，请重试");
            }
        });
    }

    /**
     * 显示申请导出的输入框
     */
    private void showApplyExportDialog() {
        // The shop user's email pre-fills the dialog only when it passes verifyEmail.
        User user = Variable.getShop().getUser();
        String userMail = "";
        if (user != null) {
            userMail = user.getEmail();
        }
        String showMail = PatternUtil.verifyEmail(userMail) ? userMail : "";
        if (applyExportDialog != null) {
            applyExportDialog.dismiss();
            applyExportDialog = null;
        }
        applyExportDialog = DialogView.inputDialog(
                MimiAutoListActivity.this,
                "邮箱地址",
                "请输入邮箱地址",
                "导出结果会发送到指定邮箱",
                showMail,
                new CommonCallback() {
                    @Override
                    public void onCallback(Object obj) {
                        String email = obj.toString();
                        if (!PatternUtil.verifyEmail(email)) {
                            ToastUtil.showShort(getBaseContext(), "请输入正确的email邮箱地址");
                            return;
                        }
                        // Export reuses the list request: the presenter gets the email and the
                        // import flag, and initPresenter skips the loading gif while an email is
                        // set.
                        mPresenter.email(email);
                        mPresenter.setImportData(true);
                        initPresenter(0);
                    }
                }
        );
        applyExportDialog.show();
    }

    private void requestShopLabels() {
        DPUtil.getShopLabels(this, mShopLabelCallback);
    }

    /**
     * 从后台获取商家打的标签，包含系统和自定义的
     */
    private void requestMimiLabels() {
        // The callbacks are created once and reused. System labels are fetched first; their
        // callback then fetches shop labels whether it succeeded or not, and only a successful
        // shop request merges both into the params.
        if (mSystemLabelCallback == null) {
            mSystemLabelCallback = new SystemLabelCallback();
        }
        if (mShopLabelCallback == null) {
            mShopLabelCallback = new ShopLabelCallback();
        }
        DPUtil.getAutoLabels(this, mSystemLabelCallback);
    }

    private void combineFilterData() {
        // System labels come first with is_system 1 and shop labels follow with 0; a null list
        // adds nothing.
        List<LabelSimpleWrapper> labels = new ArrayList<>();
        if (mSystemLabels != null) {
            for (AutoLabel temp : mSystemLabels) {
                LabelSimpleWrapper mWrapper = new LabelSimpleWrapper();
                mWrapper.set_id(temp.get_id());
                mWrapper.setIs_system(1);
                mWrapper.setName(temp.getName());
                labels.add(mWrapper);
            }
        }
        if (mShopLabels != null) {
            for (ShopLabel temp : mShopLabels) {
                LabelSimpleWrapper mWrapper = new LabelSimpleWrapper();
                mWrapper.set_id(temp.get_id());
                mWrapper.setIs_system(0);
                mWrapper.setName(temp.getName());
                labels.add(mWrapper);
            }
        }
        // The labels and marketing businesses replace those in the current params, and the header
        // adapter is refreshed with them.
        mimiAutoFilterParams.setMarketing_businesses(mAllMarketingBusinessList);
        mimiAutoFilterParams.setLabels(labels);

        mimiSelectTabAdapter.refresh(mimiAutoFilterParams);
    }

    /**
     * Stores the system labels and then always moves on to the shop labels. After a failure,
     * mSystemLabels keeps its previous value, which starts as null.
     */
    private class SystemLabelCallback implements DataCallBack {
        @Override
        public void onSuccess(Object data) {
            mSystemLabels = (List<AutoLabel>) data;
            requestShopLabels();
        }

        @Override
        public void onFailure(int what, String msg) {
            requestShopLabels();
        }
    }

    /**
     * Stores the shop labels and merges both lists. After a failure, the header labels stay as
     * they were.
     */
    private class ShopLabelCallback implements DataCallBack {
        @Override
        public void onSuccess(Object data) {
            mShopLabels = (List<ShopLabel>) data;
            combineFilterData();
        }

        @Override
        public void onFailure(int what, String msg) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 returns a date range. The end is moved to the next day and 1 ms is
        // subtracted, so a range ending at midnight of a day covers that whole day; calendarMax
        // holds the start and calendarMin the end. Any exception, such as missing extras, is
        // caught and leaves the range unset.
        if (requestCode == 100) {
            try {
                //区间筛选
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                Calendar calendarMax = Calendar.getInstance();
                calendarMax.setTimeInMillis(startTime);
                Calendar calendarMin = Calendar.getInstance();
                calendarMin.setTimeInMillis(endTime);
                calendarMin.add(Calendar.DATE, 1);
                long startDate = calendarMax.getTimeInMillis();
                long endDate = calendarMin.getTimeInMillis() - 1;
                mimiSelectTabAdapter.result(startDate, endDate);
            } catch (Exception e) {
            }
        } else if (requestCode == 26) {
            // Request 26 belongs to the row adapter, and returning from request 200 re-checks the
            // VIP service to hide or show the hint.
            adapter.onResult(requestCode, resultCode, data);
        } else if(requestCode==200){
            if(vipServiceValid()){
                dismissVipHint();
            }else{
                showVipHintDialog(false, true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only the default back handling: no setResult is made here, so the selection goes back to
        // the caller only through the send button.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Drops every sticky event on the default bus while this screen is registered, then
        // unregisters. It also clears pending posts on the shared handler so queued runnables do
        // not touch this screen's views.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeAllStickyEvents();
        }
        EventBus.getDefault().unregister(this);
        mPresenter = null;
        handler.removeCallbacksAndMessages(null);
    }

    public List<FilterLabel> getCacheLabels(String key) {
        // Parses the cached JSON array stored under the key with Gson. A missing entry gives null,
        // which the callers check.
        String value = MimiApplication.getCache().getAsString(key);
        return new Gson().fromJson(value, new TypeToken<ArrayList<FilterLabel>>() {
        }.getType());
    }

    private void requestTabData() {
        // On success, the tabs are rebuilt from the server labels and the cached custom tabs,
        // bound, and page one reloads with the chosen tab.
        DPUtils.mimiMarketingTab(MimiAutoListActivity.this, "", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<FilterLabel> labels = (ArrayList<FilterLabel>) data;
                List<FilterLabel> mTempList = getCacheLabels();
                handleTab(labels, mTempList);
                if (mTabPosition != 0) {
                    // Posted twice so the scroll to the chosen tab waits until the adapter bound
                    // below has laid out the strip.
                    handler.post(() -> groupList.post(() -> {
                        if (centerLayoutManager != null) {
                            centerLayoutManager.smoothScrollToPosition(groupList, null, mTabPosition);
                        }
                    }));
                }
                dealFollowTabData(mFactorList);
                bindTabAdapter(mFactorList);
                initPresenter(0);
            }
            @Override
            public void onFailure(int what, String msg) {
                // On failure the current tabs are rebound and no reload happens.
                bindTabAdapter(mFactorList);
            }
        });
    }

    //tab列表数据从缓存读取
    private List<FilterLabel> getCacheLabels() {
        // Merges the cached tab order with the cached filter list. Example: sorted [A, B] and
        // filters [B status 1, C status 1, D status 0] give [A, B, C]. Without a sorted list, the
        // filter list is returned as it is, and a null result becomes an empty list.
        List<FilterLabel> sortedLabels = getCacheLabels("marketing_sorted_filters");
        if (sortedLabels != null && !sortedLabels.isEmpty()) {
            List<FilterLabel> filterLabels = getCacheLabels("marketing_filters");
            if (filterLabels != null) {
                HashMap<String, FilterLabel> map = new HashMap<>();
                for (int i = 0; i < sortedLabels.size(); i++) {
                    FilterLabel temp = sortedLabels.get(i);
                    String alias = temp.getId();
                    temp.setFactorAliasAsParam(true);
                    map.put(alias, temp);
                }
                for (int i = 0; i < filterLabels.size(); i++) {
                    FilterLabel temp = filterLabels.get(i);
                    String alias = temp.getId();
                    int status = temp.getStatus();
                    temp.setFactorAliasAsParam(true);
                    switch (status) {
                        case 1:
                            if (!map.containsKey(alias)) {
                                sortedLabels.add(temp);
                                break;
                            }
                    }
                }
            }
        }else{
            sortedLabels = getCacheLabels("marketing_filters");
        }
        return sortedLabels == null ? new ArrayList<>() : sortedLabels;
    }

    //处理tab数据
    private void handleTab(ArrayList<FilterLabel> labels, List<FilterLabel> tempList) {
        // mFactorList is rebuilt in place, so the tab adapter that holds it sees the new tabs
        // after its next refresh.
        mFactorList.clear();
        //添加默认状态 标签索引0
        FilterLabel allLabel = new FilterLabel();
        allLabel.setTitle("全部");
        allLabel.setAlias("all");
        mFactorList.add(allLabel);

        // Type 201 shows the cached custom tabs plus three server labels. Type 200 picks server
        // labels by the business alias. Every other type keeps only 全部.
        if (201 == AUTO_TYPE) {
            mFactorList.addAll(tempList);
        }
        if (labels != null) {
            for (FilterLabel temp : labels) {
                String alias = temp.getAlias();
                if (201 == AUTO_TYPE) {
                    if ("follow_customer".equals(alias)
                            || "key_customer".equals(alias)
                            || "be_pending".equals(alias)) {
                        mFactorList.add(temp);
                    }
                } else if (200 == AUTO_TYPE) {
                    if (shopFollowBusiness != null) {
                        if ("annual_check".equals(shopFollowBusiness.getAlias())) {
                            if ("annual_check".equals(alias)
                                    || "annual_receive".equals(alias)
                                    || "follow_customer".equals(alias)) {
                                mFactorList.add(temp);
                            }
                        } else {
                            if ("potential_customer".equals(alias)
                                    || "success_customer".equals(alias)
                                    || "no_follow".equals(alias)
                                    || "follow_customer".equals(alias)) {
                                mFactorList.add(temp);
                            }
                        }
                    }
                }
            }
        }

        // At this point mFactorList always contains 全部, so every check is cleared and the
        // selection resets to index 0 with an empty id before the per-type choice below.
        if (mFactorList != null && !mFactorList.isEmpty()) {
            for (FilterLabel temp : mFactorList) {
                temp.setChecked(false);
            }
            mTabId = "";
            mTabPosition = 0;
        }
        if (StringUtils.isBlank(mTabId)) {
            switch (AUTO_TYPE) {
                case 201:
                case 200:
                    // Types 200 and 201 check the first tab whose alias equals businessSubAlias.
                    if (StringUtils.isNotBlank(businessSubAlias) && mFactorList != null) {
                        for (int i = 0; i < mFactorList.size(); i++) {
                            FilterLabel temp = mFactorList.get(i);
                            String id = temp.getId();
                            String alias = temp.getAlias();
                            if (businessSubAlias.equals(alias)) {
                                mTabPosition = i;
                                mTabId = id;
                                temp.setChecked(true);
                                break;
                            }
                        }
                    }
                    break;
                case 16:
                case 11:
                    mFactorList.get(0).setChecked(true);
                    mTabId = "";
                    mTabPosition = 0;
                    break;
                case 12:
                    // Types 12, 13, 14, 15, 17 and 18 each check the tab with their listed alias.
                    // These loops do not break, so when an alias appears twice the later tab wins.
                    for (int i = 0; i < mFactorList.size(); i++) {
                        if (mFactorList.get(i).getAlias().equals("insurance_expired_all")) {
                            mFactorList.get(i).setChecked(true);
                            mTabId = mFactorList.get(i).getId();
                            mTabPosition = i;
                        }
                    }
                    break;
                case 13:
                    for (int i = 0; i < mFactorList.size(); i++) {
                        if (mFactorList.get(i).getAlias().equals("insurance_marketing_all_visit")) {
                            mFactorList.get(i).setChecked(true);
                            mTabId = mFactorList.get(i).getId();
                            mTabPosition = i;
                        }
                    }
                    break;
                case 14:
                    for (int i = 0; i < mFactorList.size(); i++) {
                        if (mFactorList.get(i).getAlias().equals("insurance_marketing_today_visit")) {
                            mFactorList.get(i).setChecked(true);
                            mTabId = mFactorList.get(i).getId();
                            mTabPosition = i;
                        }
                    }
                    break;
                case 15:
                    for (int i = 0; i < mFactorList.size(); i++) {
                        if (mFactorList.get(i).getAlias().equals("insurance_expired_in_15_day")) {
                            mFactorList.get(i).setChecked(true);
                            mTabId = mFactorList.get(i).getId();
                            mTabPosition = i;
                        }
                    }
                    break;
                case 17:
                    for (int i = 0; i < mFactorList.size(); i++) {
                        if (mFactorList.get(i).getAlias().equals("insurance_expired_first_day")) {
                            mFactorList.get(i).setChecked(true);
                            mTabId = mFactorList.get(i).getId();
                            mTabPosition = i;
                        }
                    }
                    break;
                case 18:
                    for (int i = 0; i < mFactorList.size(); i++) {
                        if (mFactorList.get(i).getAlias().equals("about_to_insurance_expired")) {
                            mFactorList.get(i).setChecked(true);
                            mTabId = mFactorList.get(i).getId();
                            mTabPosition = i;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (StringUtils.isBlank(mTabId) && mTabPosition == -1) {
                mFactorList.get(0).setChecked(true);
                mTabId = "";
                mTabPosition = 0;
            }
        } else {
            // Keeps an earlier tab id if it is still in the rebuilt list, and otherwise falls back
            // to 全部.
            if (!StringUtils.isBlank(mTabId)) {
                isHaveTab = false;
                for (int i = 0; i < mFactorList.size(); i++) {
                    String temp = mFactorList.get(i).getId();
                    if (mTabId.equals(temp)) {
                        mFactorList.get(i).setChecked(true);
                        mTabId = mFactorList.get(i).getId();
                        mTabPosition = i;
                        isHaveTab = true;
                        break;
                    }
                }
                if (!isHaveTab) {
                    mFactorList.get(0).setChecked(true);
                    mTabId = "";
                    mTabPosition = 0;
                }
            } else {
                mFactorList.get(0).setChecked(true);
                mTabId = "";
                mTabPosition = 0;
            }
        }
    }

    /**
     * 在子页面请求完数据以后发送消息过来改下头部Tab的显示
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void initTab(MimiTabEvent tabEvent) {
        // Sticky event from the list's child pages. A tabStart event reloads the tabs for types 11
        // to 98.
        if (tabEvent.getName().equals("tabStart")) {
            if (AUTO_TYPE > 10 && AUTO_TYPE < 99) {
                intAutoTab();
            }
        }
    }


    /**
     * 点击头部Tab的更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDataLabel(MimiAutoListLableRefresh lableRefresh) {
        // Only a negative position triggers a reload here.
        if (lableRefresh.getPosition() < 0) {
            initPresenter(0);
        }
    }

    /**
     * 点击item的选中后状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAuto(MimiAutoSelectEvent event) {
        // 需要刷新选择的界面
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example: with allNum 3 and two rows checked, checking the third raises the count
                // to 3 and switches to select-all. The mobile and WeChat bookkeeping is done
                // first, so select-all then overwrites it with the server totals.
                if (event.getUserAuto().isChecked()) {
                    mimiAutoNum++;
                    checkIsHaveMobileWx(event.getUserAuto(), event.getUserAuto().isChecked());
                    if (mimiAutoNum == allNum) {
                        mimiInitAllSelect(0);
                    }
                    // For type 5, checking a row again takes its id off the never-send list.
                    if (AUTO_TYPE == 5
                            && selectNoFollowMobileList
                            .contains(event.getUserAuto().get_id())) {
                        selectNoFollowMobileList
                                .remove(event.getUserAuto().get_id());
                    }
                } else {
                    mimiAutoNum--;
                    // Unchecking a row in full select-all mode changes it to all-except-exceptions
                    // (1) and resets the select-all icon.
                    if (allSelectType == 2) {
                        allSelectType = 1;
                        send_all.setSrc(R.mipmap.icon_box_unselect_normal);
                    }
                    checkIsHaveMobileWx(event.getUserAuto(), event.getUserAuto().isChecked());
                    if (mimiAutoNum == 0) {
                        mimiInitAllSelect(2);
                    }
                }
            }
        });
    }

    /**
     * 长按之后的状态改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSelect(MimiIsOpenSelectEvent event) {
        // 需要刷新全选与反反选判断条件
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Type 5 ignores selection toggles.
                if (AUTO_TYPE == 5) {
                    return;
                }
                // Any toggle first clears the selection and then shows or hides the bar. A
                // non-negative position also checks that row and posts MimiAutoSelectEvent, so the
                // counting goes through selectAuto.
                mimiInitAllSelect(2);
                mimiAllPageShow(event.isSelect());
                stopLoadAndRefresh();
                if (event.isSelect()) {
                    if (event.getPosition() < 0) {
                        return;
                    }
                    list.get(event.getPosition()).setChecked(event.isSelect());
                    EventBus.getDefault().post(new MimiAutoSelectEvent(list.get(event.getPosition())));
                }
            }
        });
    }

    /**
     * 清除筛选栏的选中状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popDismiss(MimiPopWindowEvent event) {
        handler.post(() -> {
            // Resets the checked state of the five header cells once a filter popup closes.
            for (int i = 0; i < screenList.size(); i++) {
                screenList.get(i).setChecked(false);
            }
            mimiSelectTabAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 后台返回的总数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allTotal(MimiAutoListTotal mimiAutoListTotal) {
        // allNum is stored even when it is 0, but the 共N条 labels change only for positive totals.
        allNum = mimiAutoListTotal.getNum();
        if (mimiAutoListTotal.getNum() > 0) {
            tv_bottom.post(() -> {
                tv_bottom.setText("共" + mimiAutoListTotal.getNum() + "条");
                tv_bottom_white.setText("共" + mimiAutoListTotal.getNum() + "条");
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoMore(AutoScreenFilter event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The event's params replace the current ones; the header redraws, the chips are
                // rebuilt and page one reloads.
                mimiAutoFilterParams = event.getMimiAutoFilterParams();
                mimiSelectTabAdapter.refresh(mimiAutoFilterParams);
                bindMimiParams(event.getMimiAutoFilterParams());
            }
        });
    }

    private void bindMimiParams(MimiAutoFilterParams mimiAutoFilterParams) {
        // The chips are always rebuilt from scratch. With null params the list stays empty and the
        // reload runs unfiltered.
        filterItems.clear();
        if (mimiAutoFilterParams != null) {

            int min_year = mimiAutoFilterParams.getMinYear();
            int max_year = mimiAutoFilterParams.getMaxYear();
            int min_price = mimiAutoFilterParams.getMinPrice();
            int max_price = mimiAutoFilterParams.getMaxPrice();

            long mim_inter_shop_date = mimiAutoFilterParams.getMimInterShopDate();
            long max_inter_shop_date = mimiAutoFilterParams.getMaxInterShopDate();
            String sortType = mimiAutoFilterParams.getSortType();

            // Each sort code adds one type 12 chip; an unknown code adds none.
            if (StringUtils.isNotBlank(sortType)) {
                switch (sortType) {
                    case "1":
                        // 最后进店时间
                        addSort(sortType, 0);
                        break;
                    case "2":
                        // 预约回访时间
                        addSort(sortType, 1);
                        break;
                    case "3":
                        // 车险到期时间
                        addSort(sortType, 2);
                        break;
                    case "4":
                        // 车险投保时间
                        addSort(sortType, 3);
                        break;
                    case "11":
                        // 车龄从低到高
                        addSort(sortType, 4);
                        break;
                    case "12":
                        // 车龄从高到低
                        addSort(sortType, 5);
                        break;
                    case "13":
                        // 购置价从低到高
                        addSort(sortType, 6);
                        break;
                    case "14":
                        // 购置价从高到低
                        addSort(sortType, 7);
                        break;
                    case "21":
                        // 进店频次
                        addSort(sortType, 8);
                        break;
                    case "22":
                        // 进店总次数
                        addSort(sortType, 9);
                        break;
                    default:
                        break;
                }
            }

            // Both dates must be positive; the chip shows both in the yyyy年MM月dd format.
            if (max_inter_shop_date > 0 && mim_inter_shop_date > 0) {
                LogUtil.d(mim_inter_shop_date + "-------" + max_inter_shop_date);
                MimiFilterItem item = new MimiFilterItem();
                item.setType(13);
                item.setAlias("inter_shop");
                item.setName("进店日期" + DateUtil.interceptDateStr(mim_inter_shop_date, "yyyy年MM月dd") + "-" + DateUtil.interceptDateStr(max_inter_shop_date, "yyyy年MM月dd"));
                item.setMinTime(mim_inter_shop_date);
                item.setMaxTime(max_inter_shop_date);
                filterItems.add(item);
            }

            // A year range needs a maximum above 0 and a minimum of at least 0, so 0 to 5 gives
            // the chip 车龄0-5年; the price chip works the same way in 万.
            if (min_year >= 0 && max_year > 0) {
                MimiFilterItem item = new MimiFilterItem();
                item.setType(10);
                item.setAlias("auto_year");
                item.setName("车龄" + min_year + "-" + max_year + "年");
                item.setMin(min_year);
                item.setMax(max_year);
                filterItems.add(item);
            }


            if (min_price >= 0 && max_price > 0) {
                MimiFilterItem item = new MimiFilterItem();
                item.setType(11);
                item.setAlias("auto_price");
                item.setName("购置价" + min_price + "-" + max_price + "万");
                item.setMin(min_price);
                item.setMax(max_price);
                filterItems.add(item);
            }

            long start_date = mimiAutoFilterParams.getStart_date();
            long end_date = mimiAutoFilterParams.getEnd_date();
            // The general date chip shows both dates as yyyy-MM-dd joined by ~.
            if (start_date > 0 && end_date > 0) {
                MimiFilterItem item = new MimiFilterItem();
                item.setType(1);
                item.setAlias("time");
                String startTime = DateUtil.interceptDateStr(start_date, "yyyy-MM-dd");
                String endTime = DateUtil.interceptDateStr(end_date, "yyyy-MM-dd");
                item.setName(startTime + " ~ " + endTime);
                item.setStart_date(start_date);
                item.setEnd_date(end_date);
                filterItems.add(item);
            }

            int intent_important_follow = mimiAutoFilterParams.getIntent_important_follow();
            int intent_undetermined = mimiAutoFilterParams.getIntent_undetermined();
            int intent_ordered = mimiAutoFilterParams.getIntent_ordered();
            int intent_no_follow_up = mimiAutoFilterParams.getIntent_no_follow_up();

            int intent_potential_customers = mimiAutoFilterParams.getIntent_potential_customers();
            int intent_done = mimiAutoFilterParams.getIntent_done();
            int intent_particular = mimiAutoFilterParams.getIntent_particular();
            int intent_in_stopped = mimiAutoFilterParams.getIntent_in_stopped();//结束跟进

            int shop_no = mimiAutoFilterParams.getShop_no();
            int shop_dawn = mimiAutoFilterParams.getShop_dawn();
            int shop_am = mimiAutoFilterParams.getShop_am();
            int shop_pm = mimiAutoFilterParams.getShop_pm();
            int shop_night = mimiAutoFilterParams.getShop_night();

            int reservation_no = mimiAutoFilterParams.getReservation_no();
            int reservation_meet_date = mimiAutoFilterParams.getReservation_meet_date();
            int reservation_unmeet_date = mimiAutoFilterParams.getReservation_unmeet_date();

            int mobile_msg_available = mimiAutoFilterParams.getMobile_msg_available();
            int mobile_msg_no = mimiAutoFilterParams.getMobile_msg_no();

            int import_data_no = mimiAutoFilterParams.getImport_data_no();
            int import_data_yes = mimiAutoFilterParams.getImport_data_yes();

            int wx_msg_no = mimiAutoFilterParams.getWx_msg_no();
            int wx_msg_available = mimiAutoFilterParams.getWx_msg_available();

            int card_no = mimiAutoFilterParams.getCard_no();
            int card_has= mimiAutoFilterParams.getCard_has();

            // Intent chips are built only for types 200 and 201. Each flag counts only at its own
            // value (1, 2, 3 or 4), which is also stored as the chip's addNum.
            switch (AUTO_TYPE){
                case 200:
                    String name = shopFollowBusiness != null ? shopFollowBusiness.getName() : "";
                    if (shopFollowBusiness != null && "annual_check".equals(shopFollowBusiness.getAlias())) {
                        if (intent_undetermined == 1) {
                            filterItems.add(addItem("意向待定", 2, "intent_undetermined", 1));
                        }
                        if (intent_important_follow == 2) {
                            filterItems.add(addItem("重点跟进", 2, "intent_important_follow", 2));
                        }
                        if (intent_in_stopped == 4) {
                            filterItems.add(addItem("结束跟进", 2, "intent_stop_follow", 4));
                        }
                    } else {
                        if (intent_ordered == 3) {
                            filterItems.add(addItem("已成单", 2, "intent_ordered", 3));
                        }
                        if (intent_potential_customers == 1) {
                            filterItems.add(addItem("潜力客户", 2, "intent_potential_customers", 1));
                        }
                        if (intent_no_follow_up == 4) {
                            filterItems.add(addItem("不做跟进", 2, "intent_no_follow_up", 4));
                        }
                    }
                    break;
                case 201:
                    if (intent_undetermined == 1) {
                        filterItems.add(addItem("意向待定", 2, "intent_undetermined", 1));
                    }
                    if (intent_important_follow == 2) {
                        filterItems.add(addItem("重点跟进", 2, "intent_important_follow", 2));
                    }
                    if (intent_in_stopped == 4) {
                        filterItems.add(addItem("结束跟进", 2, "intent_stop_follow", 4));
                    }
                    break;
            }



            // The time-of-day, appointment, mobile, WeChat, card and import chips follow, and each
            // flag must equal its specific code; for example, reservation_unmeet_date must be 2
            // and mobile_msg_no must be 1.
            if (shop_no == 1) {
                filterItems.add(addItem("不定", 16, "shop_no", 0));
            }
            if (shop_dawn == 1) {
                filterItems.add(addItem("凌晨", 16, "shop_dawn", 1));
            }
            if (shop_am == 1) {
                filterItems.add(addItem("上午", 16, "shop_am", 2));
            }
            if (shop_pm == 1) {
                filterItems.add(addItem("下午", 16, "shop_pm", 3));
            }
            if (shop_night == 1) {
                filterItems.add(addItem("晚上", 16, "shop_night", 4));
            }

            if (reservation_meet_date == 1) {
                filterItems.add(addItem("已到日期", 3, "meet_date_appoint", 1));
            }
            if (reservation_unmeet_date == 2) {
                filterItems.add(addItem("未到日期 ", 3, "un_meet_date_appoint", 2));
            }
            if (reservation_no == 4) {
                filterItems.add(addItem("无预约回访 ", 3, "no_visit", 4));
            }

            if (mobile_msg_available == 2) {
                filterItems.add(addItem("有电话 ", 4, "have_mobile", 2));
            }
            if (mobile_msg_no == 1) {
                filterItems.add(addItem("无电话 ", 4, "no_mobile", 1));
            }

            if (wx_msg_available == 2) {
                filterItems.add(addItem("有微信 ", 14, "have_wx", 2));
            }
            if (wx_msg_no == 1) {
                filterItems.add(addItem("无微信 ", 14, "no_wx", 1));
            }
            if (card_has == 2) {
                filterItems.add(addItem("持卡客户 ", 15, "have_card", 2));
            }
            if (card_no == 1) {
                filterItems.add(addItem("无卡客户 ", 15, "no_card", 1));
            }

            if (import_data_no == 1) {
                filterItems.add(addItem("非导出客户", 5, "no_import_data", 1));
            }
            if (import_data_yes == 2) {
                filterItems.add(addItem("导出客户", 5, "import_data", 2));
            }

            List<MarketingBusiness> marketing_businesses = mimiAutoFilterParams.getMarketing_businesses();

            List<LabelSimpleWrapper> labels = mimiAutoFilterParams.getLabels();

            // Selected labels become type 6 chips and selected businesses type 7 chips; each
            // records its index in the source list as addNum.
            if (labels != null && labels.size() > 0) {
                for (int i = 0; i < labels.size(); i++) {
                    LabelSimpleWrapper wrapper = labels.get(i);
                    if (wrapper.isSelected()) {
                        filterItems.add(addItem(wrapper.getName(), 6, wrapper.get_id(), i));
                    }
                }
            }

            if (marketing_businesses != null && marketing_businesses.size() > 0) {
                for (int i = 0; i < marketing_businesses.size(); i++) {
                    MarketingBusiness business = marketing_businesses.get(i);
                    if (business.isSelect()) {
                        filterItems.add(addItem(business.getName(), 7, business.get_id(), i));
                    }
                }
            }

            // Type 100 resets the rebate filter and its switch highlight to 1 whenever the filters
            // change.
            if (AUTO_TYPE == 100) {
                mPresenter.setFliterRebateType(1);
                showSwitch(1);
            }
        }
        initPresenter(0);
    }

    /**
     * addNum holds either the flag value or the position in a source list, depending on the chip
     * type.
     */
    private MimiFilterItem addItem(String name, int type, String alias, int addNum) {
        MimiFilterItem item = new MimiFilterItem();
        item.setName(name);
        item.setType(type);
        item.setAlias(alias);
        item.setAddNum(addNum);
        return item;
    }


    private void addSort(String type, int sort) {
        // Sort chips are type 12, with the sort code as alias and the display name taken from
        // sortSelectString.
        MimiFilterItem item = new MimiFilterItem();
        item.setType(12);
        item.setAlias(type);
        item.setName(sortSelectString[sort]);
        filterItems.add(item);
    }

    private void initPresenter(int from) {
        // Single funnel for every list request. The presenter is created lazily, and its settings
        // persist between calls, so each call overwrites the values it depends on before
        // mimiUserAutoList runs.
        if (mPresenter == null) {
            mPresenter = new MimiUserAutoListPresenter(this, this);
            mPresenter.setFactorAlias(businessSubAlias);
        }
        String shopFollowBusinessId = shopFollowBusiness != null ? shopFollowBusiness.get_id() : "";
        mPresenter.setShopFollowBusinessId(shopFollowBusinessId);

        // Each type sets at most one presenter flag here. AUTO_TYPE is only assigned in onCreate,
        // so every load sets the same flag.
        if (AUTO_TYPE == 99) {
            mPresenter.setIs_insurance_order(1);
        } else if (AUTO_TYPE == 100) {
            mPresenter.setIs_picc_promotion(1);
        } else if(AUTO_TYPE == 202){
            //策略中心更新数据列表
            mPresenter.setIs_strategy_hit(1);
        } else if (AUTO_TYPE == 5) {
            mPresenter.setmShopMarketingSendRecordID(mShopMarketingSendRecordID);
        } else if (AUTO_TYPE == 6) {
            mPresenter.setShop_marketing_activity_id(mShopMarketingRobotActivityID);
        } else if (AUTO_TYPE == 19) {
            mPresenter.setIs_loss_recall(1);
        }
        // A new first page empties the shown rows at once and, except for types 3 to 5, leaves
        // selection mode.
        if (from == 0 && list.size() > 0) {
            list.clear();
            if (!smsAndWx()||AUTO_TYPE==6) {
                adapter.setSelect(false);
            }
            adapter.refreshData(list);
            stopLoadAndRefresh();
        }
        // Only a first-page call resets the field from; onLoadMore sets it before calling. The
        // loading gif is skipped while an export email is set.
        if (from == 0) {
            this.from = 0;
            if (empty_view.getVisibility() == View.VISIBLE) {
                empty_view.setVisibility(View.GONE);
            }
            if (StringUtils.isBlank(mPresenter.getEmailName())) {
                load_loading.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);
        }

        // Types below 10 use type "0". Types above 10 use "1", except the marketing business type,
        // which uses "2", and 100, which uses "0". Exactly 10 leaves the previous value.
        if (AUTO_TYPE < 10) {
            mPresenter.type("0");
        } else if (AUTO_TYPE > 10) {
            if (AUTO_TYPE == Common.AUTO_TYPE_MARKET_BD_BUSINESS) {
                mPresenter.type("2");
            } else if (AUTO_TYPE == 100) {
                mPresenter.type("0");
            } else {
                mPresenter.type("1");
            }
        }

        mPresenter.setCurrFactorId(mTabId);

        // Filter chips take precedence over tabs: while chips exist the filter factor id is sent
        // empty; otherwise the tab id is sent, and an empty tab id forces type 0.
        if (filterItems.size() > 0) {
            mimiFilterAdapter.refreshData(filterItems);
            tabFilterOrTab(true);
            mPresenter.filterFactorId("");
            // Type 100 with chips always uses rebate type 1. Without chips it uses filter_type, or
            // 1 if that is not positive.
            if (AUTO_TYPE == 100) {
                mPresenter.setFliterRebateType(1);
                handler.post(() -> showSwitch(1));
            }
        } else {
            tabFilterOrTab(false);
            if (StringUtils.isBlank(mTabId)) {
                mPresenter.type("0");
            }
            mPresenter.filterFactorId(mTabId);
            if (AUTO_TYPE == 100) {
                if (filter_type > 0) {
                    mPresenter.setFliterRebateType(filter_type);
                } else {
                    mPresenter.setFliterRebateType(1);
                }
            }
        }

        // The chips and the portrait id, empty without a portrait, go with the request for the
        // given offset.
        mPresenter.mimiFilterItem(filterItems);
        String portraitId = "";
        if (portrait != null) {
            portraitId = portrait.get_id();
        }
        mPresenter.portrait_id(portraitId);
        mPresenter.mimiUserAutoList(from);
    }

    /**
     * 头部Tab
     */
    private void intAutoTab() {
        // The centring layout manager is attached once; every call fetches the tabs again.
        if (centerLayoutManager == null) {
            centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            groupList.setLayoutManager(centerLayoutManager);
        }
        requestTabData();
    }

    /**
     * Returns a filtered copy and leaves the argument unchanged. Type 200 keeps only five aliases,
     * including all, and type 201 drops the first follow_customer tab.
     */
    private ArrayList<FilterLabel> dealFollowTabData(ArrayList<FilterLabel> orign) {
        ArrayList<FilterLabel> go = new ArrayList<>();
        if (orign != null) {
            go.addAll(orign);
        }
        if (200 == AUTO_TYPE) {
            go.clear();
            if (orign != null) {
                for (int i = 0; i < orign.size(); i++) {
                    FilterLabel filter = orign.get(i);
                    String alias = filter.getAlias();
                    if ("follow_customer".equals(alias)
                            || "key_customer".equals(alias)
                            || "be_pending".equals(alias)
                            || "end_follow".equals(alias)
                            || "all".equals(alias)
                    ) {
                        go.add(filter);
                    }
                }
            }
        }

        if (201 == AUTO_TYPE) {
            for (FilterLabel item : go) {
                if ("follow_customer".equals(item.getAlias())) {
                    // The break right after remove ends the loop before the iterator touches the
                    // changed list.
                    go.remove(item);
                    break;
                }
            }
        }
        return go;
    }

    private void bindTabAdapter(List<FilterLabel> to) {
        // The adapter is created once over the list passed first, so the click handler keeps
        // working on that list object.
        if (mTabAdapter == null) {
            mTabAdapter = new MimiAutoListTabAdapter(mContext, to, groupList);
            mTabAdapter.setOnElementClickListener((viewId, view, position) -> {
                // A tap drops the sub alias from setup, so from then on the tapped tab alone
                // decides the factor.
                mPresenter.setFactorAlias("");
                for (int i = 0; i < to.size(); i++) {
                    String alias = to.get(i).getAlias();
                    if (i != position) {
                        to.get(i).setChecked(false);
                    } else {
                        //重新赋值
                        if (i == 0) {
                            // Tab 0 and alias all both map to empty values, meaning no factor
                            // filter.
                            mTabId = "";
                        } else {
                            mTabId = to.get(i).getId();
                        }
                        if ("all".equals(alias)) {
                            alias = "";
                        }
                        to.get(i).setChecked(true);

                        mPresenter.filterFactorId(mTabId);
                        mPresenter.setFactorAlias(alias);

                        // The reload runs inside the loop, once, for the tapped index.
                        initPresenter(0);
                    }
                }
                // The strip then redraws and centres the tapped tab.
                mTabAdapter.refresh(to);
                centerLayoutManager.smoothScrollToPosition(groupList, null, position);
            });

            groupList.setAdapter(mTabAdapter);
        } else {
            mTabAdapter.refresh(to);
        }
    }

    /**
     * Presenter callback for a loaded page. Rows are first tagged with business hints and, for
     * types 3 and 4, re-checked from the carried selection by mobile number or auto id. The list
     * and views are then changed in a block posted to the handler.
     */
    @Override
    public void autoList(ArrayList<UserAuto> autoList) {
        //设置业务标签
        UserAutoHintHelper.parseUserAutos(autoList, UserAutoHintHelper.getFollowBusinessTypeByAutoType(
                AUTO_TYPE, businessSubAlias));
        if (autoList != null && autoList.size() > 0) {
            // 在结束调用之前如果存在车辆选中的状态，需要给他改成选中状态
            if (AUTO_TYPE == 3 && selectHasMobileList.size() > 0) {
                for (int i = 0; i < autoList.size(); i++) {
                    User temp = autoList.get(i).getUserinfo();
                    if (temp == null) {
                        continue;
                    }
                    String mobile = temp.getMobile();
                    if (StringUtils.isBlank(mobile)) {
                        continue;
                    }
                    if (selectHasMobileList.contains(temp.getMobile())) {
                        autoList.get(i).setChecked(true);
                    }
                }
            }
            if (AUTO_TYPE == 4 && selectHasWxList.size() > 0) {
                for (int i = 0; i < autoList.size(); i++) {
                    String id = autoList.get(i).get_id();
                    if (StringUtils.isNotBlank(id)) {
                        if (selectHasWxList.contains(id)) {
                            autoList.get(i).setChecked(true);
                        }
                    }
                }
            }
            handler.post(() -> {
                // The field from, not a parameter, decides between replace and append, so it must
                // equal the offset of the request that produced this page.
                if (from == 0) {
                    list.clear();
                    list.addAll(autoList);
                    if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                    // On a new first page, open selection is reset, except for type 5 and for
                    // types 3 and 4 while they carry a selection. The bar is hidden for plain
                    // types and type 6.
                    if (isOpenSelect) {
                        if (AUTO_TYPE != 5) {
                            if (AUTO_TYPE == 4) {
                                if (selectHasWxList.size() == 0) {
                                    mimiInitAllSelect(2);
                                }
                            } else if (AUTO_TYPE == 3) {
                                if (selectHasMobileList.size() == 0) {
                                    mimiInitAllSelect(2);
                                }
                            } else {
                                mimiInitAllSelect(2);
                            }
                        }
                        if (!smsAndWx()) {
                            mimiAllPageShow(false);
                        }else if(AUTO_TYPE == 6){
                            mimiAllPageShow(false);
                        }

                        // Type 5 rebuilds its counts from the carried mobile list, re-checks rows
                        // by mobile number and restores never-send marks by auto id. The
                        // select-all icon is set when there are at least as many numbers as rows,
                        // for example 3 numbers for 3 rows.
                        if (AUTO_TYPE == 5) {
                            if (selectHasMobileList != null && selectHasMobileList.size() > 0) {
                                mimiSelectMobileNum = selectHasMobileList.size();
                                mimiAutoNum = selectHasMobileList.size();
                                if (selectHasMobileList.size() >= list.size()) {
                                    send_all.setSrc(R.mipmap.icon_box_select_normal);
                                }
                                mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < selectHasMobileList.size(); j++) {
                                        if (list.get(i).getUserinfo() != null && selectHasMobileList.get(j).equals(list.get(i).getUserinfo().getMobile())) {
                                            list.get(i).setChecked(true);
                                        }
                                    }
                                }
                            }
                            if (selectNoFollowMobileList != null && selectNoFollowMobileList.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    for (int j = 0; j < selectNoFollowMobileList.size(); j++) {
                                        if (list.get(i).get_id().equals(selectNoFollowMobileList.get(j))) {
                                            list.get(i).setNeverSendChecked(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 加载更多时，需要判断上次选择的状态
                    if (isOpenSelect) {
                        // In mode 1, new pages arrive checked, matching all-except-exceptions.
                        if (allSelectType == 1) {
                            for (int i = 0; i < autoList.size(); i++) {
                                autoList.get(i).setChecked(true);
                            }
                        }
                    }
                    list.addAll(autoList);
                    if (isOpenSelect) {
                        loadMoreDataSelectType();
                    }
                }
                adapter.refreshData(list);
                stopLoadAndRefresh();
                showLoadView();
            });
        } else {
            handler.post(() -> {
                // An empty first page shows the empty view; an empty later page keeps the rows
                // already shown.
                if (from == 0) {
                    showLoadEmptyView();
                    list.clear();
                    adapter.refreshData(list);
                } else {
                    if (load_loading.getVisibility() == View.VISIBLE) {
                        load_loading.setVisibility(View.GONE);
                    }
                    if (list.size() > 0) {
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (empty_view.getVisibility() == View.GONE) {
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                }
                stopLoadAndRefresh();
            });
        }
        // Type 203 switches to selection after every load, which also clears the selection.
        if (AUTO_TYPE == 203) {
            handler.post(() -> changeSelectMode());
        }

    }

    /**
     * Applies the select-all mode after paging: 2 checks every row, 0 unchecks every row, -1 and 1
     * keep each row's state. Every case refreshes the adapter and stops the spinners.
     */
    private void loadMoreDataSelectType() {
        switch (allSelectType) {
            case -1:
            case 1:
                for (int i = 0; i < list.size(); i++) {
                    UserAuto selectItem = list.get(i);
                    selectItem.setChecked(selectItem.isChecked());
                }
                adapter.refreshData(list);
                stopLoadAndRefresh();
                break;
            case 2:
                for (int i = 0; i < list.size(); i++) {
                    UserAuto selectItem = list.get(i);
                    selectItem.setChecked(true);
                }
                adapter.refreshData(list);
                stopLoadAndRefresh();
                break;
            case 0:
                for (int i = 0; i < list.size(); i++) {
                    UserAuto selectItem = list.get(i);
                    selectItem.setChecked(false);
                }
                adapter.refreshData(list);
                stopLoadAndRefresh();
                break;
            default:
                adapter.refreshData(list);
                stopLoadAndRefresh();
                break;
        }
    }

    private void stopLoadAndRefresh() {
        // Ends both the refresh and the load-more indicators.
        recyclerView.refreshComplete();
        recyclerView.loadComplete();
    }

    private void checkIsHaveMobileWx(UserAuto userAuto, boolean isChecked) {
        // Keeps the per-row bookkeeping behind the counts.
        User user = userAuto.getUserinfo();
        boolean isHaveMobile = false;
        if (user != null && StringUtils.isNotBlank(user.getMobile())) {
            isHaveMobile = true;
        }
        // 有电话就加上数量
        if (isHaveMobile) {
            // Example: checking a row with a mobile number and WeChat raises both counts by 1 and
            // adds the number and the auto id. Unchecking lowers the mobile count only when the
            // number was in the list.
            if (isChecked) {
                mimiSelectMobileNum++;
                // 如果有电话，就加入电话list
                if (StringUtils.isNotBlank(user.getMobile())) {
                    selectHasMobileList.add(user.getMobile());
                }
            } else {
                if (selectHasMobileList.contains(user.getMobile())) {
                    mimiSelectMobileNum--;
                    selectHasMobileList.remove(user.getMobile());
                }
            }
        }
        // 如果有绑定微信，车辆的id就加入list，mimiSelectWxNum数量就进行更新
        if (userAuto._hasBindWx()) {
            // In mode 1, the assist map holds unchecked WeChat rows, so checking removes the entry
            // and unchecking adds it. In other modes it holds the checked rows instead.
            if (isChecked) {
                mimiSelectWxNum++;
                selectHasWxList.add(userAuto.get_id());
                if (allSelectType == 1) {
                    if (operateAutoAssists.containsKey(userAuto.get_id())) {
                        operateAutoAssists.remove(userAuto.get_id());
                    }
                } else {
                    operateAutoAssists.put(userAuto.get_id(), new PromotionAutoAssist(userAuto.get_id(), "", true, true));
                }
            } else {
                mimiSelectWxNum--;
                if (selectHasWxList.contains(userAuto.get_id())) {
                    selectHasWxList.remove(userAuto.get_id());
                }
                if (allSelectType == 1) {
                    operateAutoAssists.put(userAuto.get_id(), new PromotionAutoAssist(userAuto.get_id(), "", true, true));
                } else if (operateAutoAssists.containsKey(userAuto.get_id())) {
                    operateAutoAssists.remove(userAuto.get_id());
                }
            }
        }
        mimiAllPageWxMoNumber(mimiSelectMobileNum, mimiSelectWxNum);

        // The count label is then updated with the same case order as in mimiInitAllSelect.
        if (AUTO_TYPE == 4) {
            mimiWxOrMobileNumber(mimiSelectWxNum, mimiAutoNum);
        } else if (AUTO_TYPE == 3) {
            mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
        } else if (rightAllMobile) {
            mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
        } else if (AUTO_TYPE == 5) {
            mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
        } else if (AUTO_TYPE == 6) {
            mimiWxOrMobileNumber(mimiSelectMobileNum, mimiAutoNum);
        }

    }

    /**
     * Holds the activity only through a WeakReference. The class adds no message handling and is
     * used through post.
     */
    private static class MimiUserAutoListHandler extends Handler {
        private WeakReference<MimiAutoListActivity> contextWeakReference;

        public MimiUserAutoListHandler(MimiAutoListActivity mContext) {
            contextWeakReference = new WeakReference<>(mContext);
        }
    }

}
