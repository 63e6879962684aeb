/*
 * Shows a paged list of vehicles that can be narrowed by a search keyword, a label and an
 * entry-time range. When opened from SMS or WeChat marketing, it also lets the user tick vehicles
 * and return that choice. Intent extras set the entry mode, the starting selection and an optional
 * time range. initView wires the listeners, loads labels and requests portrait counts, then
 * initData fires a first filter pick that runs getAutos, whose result reaches InnerHandler and is
 * rebound through controlTradeLogs. Selection state lives in operateAutoAssists plus the
 * selectCount and selectedAvailableAutoCount counters, which the tick handlers keep in step and
 * back2PromotionActivity hands back.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.SelectorAdapter;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.UserAutosRecyclerAdapter;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity implements the click, list-item and editor-action callbacks itself, so one onClick
 * switch serves every clickable view, including the footer's custom-range controls.
 */
@ContentView(R.layout.activity_user_auto_search)
public class UserAutoSearchActivity extends BaseLoadActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Read into routerFrom. FROM_MARKETING_PORTRAIT shows the send-SMS/WeChat bar.
     * FROM_MARKETING_SMS and FROM_MARKETING_WX show the select-and-return bar and put the list in
     * select mode. Any other value, including the -1 default, shows neither bar and puts the list
     * in action mode.
     */
    public static final String PARAM_FROM = "from"; // 从哪个多点营销子模块；
    /**
     * Carries the starting selectStatus (SELECTED_NO, SELECTED_ALL or SELECTED_PART). When the
     * extra is absent, the status is SELECTED_NO.
     */
    public static final String PARAM_SELECT_ALL = "select_all";
    public static final String PARAM_PORTRAIT = "param_user_portrait";
    public static final String PARAM_PORTRAIT_AUTO_TOTAL_COUNT = "portrait_auto_total_count";
    /**
     * Count of vehicles the caller can act on. It sets selectCount in initSelectCount and drives
     * the shortcut branch of checkAllEvent.
     */
    public static final String PARAM_AVAILABLE_AUTO_COUNT = "available_count";
    public static final String PARAM_SELECTED_AVAILABLE_AUTO_COUNT = "selected_available_auto_count";
    /**
     * Start and end bounds in epoch milliseconds. Both must be present (not -1); otherwise
     * startTime and endTime stay 0 and no range comes from the intent.
     */
    public static final String PARAM_START_TIME = "start_time";
    public static final String PARAM_END_TIME = "end_time";
    /**
     * Map from auto id to PromotionAutoAssist. onCreate reads it only when PARAM_FROM is
     * FROM_MARKETING_SMS or FROM_MARKETING_WX.
     */
    public static final String PARAM_PORTRAIT_ASSIST_AUTOS = "portrait_assist_autos";

    /**
     * Extras set by back2PromotionActivity with RESULT_OK: the assist map, the selected reachable
     * count and the selectStatus value. A true condition flag is added only when a filter was
     * active.
     */
    public static final String RETURN_AUTO_ASSIST_DATA = "assist_autos";
    public static final String RETURN_SELECTED_AVAILABLE_AUTO_COUNT = "return_selected_portrait_available_auto_count";
    public static final String RETURN_SELECTED_ALL = "selected_all";
    public static final String RETURN_AUTOS_CONTAIN_CONDITIONS = "select_auto_contain_condition";


    @ViewInject(R.id.layout_selector_1)
    private RelativeLayout layout_selector_1;
    @ViewInject(R.id.layout_selector_3)
    private RelativeLayout layout_selector_3;
    @ViewInject(R.id.tv_selector_1)
    private TextView tv_selector_1;
    @ViewInject(R.id.tv_selector_3)
    private TextView tv_selector_3;
    @ViewInject(R.id.atv_selector_1)
    private AwsomeTextView atv_selector_1;
    @ViewInject(R.id.atv_selector_3)
    private AwsomeTextView atv_selector_3;
    @ViewInject(R.id.lv_selector_trade_type)
    private ListView lv_selector_trade_type;
    @ViewInject(R.id.lv_selector_trade_time)
    private ListView lv_selector_trade_time;
    @ViewInject(R.id.et_selector_text)
    private EditText et_selector_text;
    @ViewInject(R.id.clv_recycler_list)
    CustomRecyclerView clv_recycler_list;
    @ViewInject(R.id.view_selector)
    private View view_selector;
    @ViewInject(R.id.iv_selector)
    private ImageView iv_selector;
    @ViewInject(R.id.view_selector3)
    private View view_selector3;
    @ViewInject(R.id.iv_selector3)
    private ImageView iv_selector3;
    @ViewInject(R.id.cl_send_sms_and_wx)
    View cl_send_sms_and_wx;
    @ViewInject(R.id.tv_selected_auto_count)
    TextView tv_selected_auto_count;
    @ViewInject(R.id.tv_available_auto_count)
    TextView tv_available_auto_count;
    @ViewInject(R.id.dtv_sms_msg)
    DrawableTextView dtv_sms_msg;
    @ViewInject(R.id.dtv_wx_msg)
    DrawableTextView dtv_wx_msg;
    @ViewInject(R.id.tv_send_button)
    TextView tv_send_button;
    @ViewInject(R.id.cl_anim_area)
    View cl_anim_area;
    @ViewInject(R.id.v_anim_event)
    View v_anim_event;
    @ViewInject(R.id.iv_bottom_arrow)
    View iv_bottom_arrow;
    @ViewInject(R.id.dtv_check_event)
    DrawableTextView dtv_check_event;
    @ViewInject(R.id.fl_bottom_operation_region)
    View fl_bottom_operation_region;
    @ViewInject(R.id.rl_select_and_send_msg)
    View rl_select_and_send_msg;
    @ViewInject(R.id.layout_data)
    private RelativeLayout layout_data;

    /**
     * Values of selectStatus. SELECTED_ALL makes parseAutoData tick every loaded auto and lights
     * the select-all box. SELECTED_PART is set when an auto is unticked while others remain
     * ticked.
     */
    public static final int SELECTED_NO = 27;
    public static final int SELECTED_ALL = 26;
    public static final int SELECTED_PART = 28;

    /**
     * InnerHandler gets these from getAutos: REQUEST_SUCCESS on success, REQUEST_FAIL when a first page fails
     * and REQUEST_LOAD_MORE_FAIL when a later page fails.
     */
    public static final int REQUEST_SUCCESS = 3;
    public static final int REQUEST_FAIL = 4;
    public static final int REQUEST_LOAD_MORE_FAIL = 5;

    /**
     * Current select-all state, one of SELECTED_NO, SELECTED_ALL or SELECTED_PART.
     */
    private int selectStatus;

    private int initPortraitAutoWeChatCount; // 画像中可发公众号消息的车辆数量
    private int initPortraitAutoMobileCount; // 画像中可发短信的车辆数量

    private int portraitAutoTotalCount; //点击多点营销模块进入时的总车辆计数，注意不是点击按钮发短信时选择的用户数量

    private TextView tv_selector_trade_time, tv_selector_trade_time_zidingyi;
    private EditText et_selector_time_min, et_selector_time_max;
    private TouchImageButton btn_selector_time;
    private AwsomeTextView atv_selector_self_time;

    /**
     * Label filter names. Index 0 means no label, and index i maps to shopLabels.get(i - 1).
     * getLabelData replaces this array once labels arrive.
     */
    private String[] tradeTypeString = { "全部" };
    /**
     * Preset time filters, indexed by selectPositionTradeTime. onItemClick computes each range
     * from its position, so the order here must match the switch there.
     */
    private String[] tradeTimeString = { "全部", "今日", "昨日", "本周", "本月", "上月",
            "今年" };

    /**
     * Index into tradeTypeString, where 0 means no label. selectPositionTradeTime indexes
     * tradeTimeString: 0 means no time bound and -1 means a custom range from the calendar.
     */
    private int selectPositionTradeType;
    private int selectPositionTradeTime;

    private SelectorAdapter selectorAdapterTradeType, selectorAdapterTradeTime;

    /**
     * Custom range picked in the calendar. The footer button and the range text copy it into
     * startTime and endTime.
     */
    private long dialogstartTime, dialogendTime;


    private UserPortraitStatistic portrait;
    /**
     * Only created for SMS/WX entry. With a portrait it holds the autos the user unticked, an
     * exclusion list. Without a portrait it holds the autos the user ticked.
     */
    private HashMap<String, PromotionAutoAssist> operateAutoAssists;
    private int routerFrom; // 1:简版品牌内签名微信营销, 2:简版品牌内签名短信营销
    /**
     * The intent default for this value is 2, which matches neither TYPE_NORMAL nor TYPE_TODAY, so
     * initData takes its last branch.
     */
    private int type; // 0：默认；1：本日进店

    public static final int TYPE_NORMAL = 0; // 默认
    public static final int TYPE_TODAY = 1; // 本日进店

    public static final int FROM_MARKETING_PORTRAIT = 0; //从多点营销模块进入
    public static final int FROM_MARKETING_WX = 1; // 简版品牌内签名微信营销
    public static final int FROM_MARKETING_SMS = 2; // 简版品牌内签名短信营销
    public static final int FROM_USER_AUTO_SEARCH = 3; // 车辆管理应用入口

    /**
     * Loaded pages joined together. A fetch from offset 0 replaces the list, later pages are
     * appended, and the list is null until the first success.
     */
    private ArrayList<UserAuto> userAutos;

    /**
     * Page size for every getAutos call.
     */
    private final int pageNum = 30;

    private ArrayList<AutoLabel> autoLabels;
    private ArrayList<ShopLabel> shopLabels;

    private UserAutosRecyclerAdapter mAdapter;

    private String searchText; // 搜索关键字


    private int selectCount; //选中的车辆数量

    /**
     * Counts only the ticked autos the current channel can reach: a valid mobile in SMS mode, or
     * bound WeChat in WX mode.
     */
    private int selectedAvailableAutoCount; // 选中过后的短信/微信可操作的车牌数量；


    private int availablePortraitAutoCount; // 传入的可操作车辆数量

    /**
     * Active entry-time bounds in epoch milliseconds, where 0 means no bound. getAutos sends them
     * to the server as whole seconds.
     */
    private long startTime;
    private long endTime;

    private final int CALENDAR_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the default of 2, initData falls through to its last branch, the label-list pick.
        type = getIntent().getIntExtra("type", 2);

        routerFrom = getIntent().getIntExtra(PARAM_FROM, -1);
        portrait = (UserPortraitStatistic) getIntent().getSerializableExtra(PARAM_PORTRAIT);
        selectStatus = getIntent().getIntExtra(PARAM_SELECT_ALL, SELECTED_NO);
        portraitAutoTotalCount = getIntent().getIntExtra(PARAM_PORTRAIT_AUTO_TOTAL_COUNT, 0);
        availablePortraitAutoCount = getIntent().getIntExtra(PARAM_AVAILABLE_AUTO_COUNT, 0);
        selectedAvailableAutoCount = getIntent().getIntExtra(PARAM_SELECTED_AVAILABLE_AUTO_COUNT, 0);
        // -1 marks an absent extra; the block below only applies the range when both bounds are
        // present.
        long intentStartTime = getIntent().getLongExtra(PARAM_START_TIME, -1);
        long intentEndTime = getIntent().getLongExtra(PARAM_END_TIME, -1);
        if (routerFrom == FROM_MARKETING_SMS || routerFrom == FROM_MARKETING_WX) {
            operateAutoAssists = (HashMap<String, PromotionAutoAssist>) getIntent().getSerializableExtra(PARAM_PORTRAIT_ASSIST_AUTOS);
            if (operateAutoAssists == null) {
                operateAutoAssists = new HashMap<>();
            }
        }
        long now = System.currentTimeMillis();
        if (intentStartTime != -1 && intentEndTime != -1) {
            // 1970年内或晚于明天的时间视为无效，改用今天的边界
            startTime = (intentStartTime <= 31507199000L || intentStartTime > DateUtil.getOneDayBoundary(now, 1, true)) ? DateUtil.getOneDayBoundary(now, true) : intentStartTime;
            endTime = (intentEndTime <= 31507199000L || intentEndTime >= DateUtil.getOneDayBoundary(now, 1, true))  ? DateUtil.getOneDayBoundary(now, false) : intentEndTime;
        }

        // Runs before initView because initView ends with refreshCheckUI, which prints
        // selectCount.
        initSelectCount();

        initView();
        initData();
    }

    /**
     * Derives the starting tick count. With a portrait the assist map lists exclusions, so the
     * count is the available total minus their number, floored at 0: 120 available with 5 excluded
     * gives 115, and SELECTED_ALL gives 120 whatever the map holds. Without a portrait the map
     * lists inclusions and its size is the count.
     */
    private void initSelectCount() {
        if (portrait != null) {
            int optionSize = operateAutoAssists != null ? operateAutoAssists.size() : 0;
            selectCount = selectStatus == SELECTED_ALL ? availablePortraitAutoCount : Math.max(0, availablePortraitAutoCount - optionSize);
        }else {
            selectCount = operateAutoAssists != null ? operateAutoAssists.size() : 0;
        }
    }

    /**
     * Fires one filter pick as if it were tapped, which runs the first getAutos, and then builds
     * the list adapter. The programmatic onClick opens a dropdown and the onItemClick that follows
     * toggles it shut, so the screen starts with both lists closed.
     */
    private void initData() {

        if (type == FROM_MARKETING_PORTRAIT) {
            // Message 6 makes InnerHandler show the soft keyboard after 800 ms.
            handler.sendEmptyMessageDelayed(6, 800);
            onClick(layout_selector_1);
            onItemClick(lv_selector_trade_type, null, 0, 0);
        } else if (type == 1) {
            // Position 1 of tradeTimeString is today, so a type of 1 opens the screen filtered to
            // today's entries.
            onClick(layout_selector_3);
            onItemClick(lv_selector_trade_time, null, 1, 0);
        } else {
            onClick(layout_selector_1);
            onItemClick(lv_selector_trade_type, null, 0, 0);
        }
        // Creates mAdapter here so later handlers can rely on it. InnerHandler calls this again
        // after each successful load to push the new rows.
        controlTradeLogs();
    }


    /**
     * Heights are measured 800 ms after initView, and only for FROM_MARKETING_PORTRAIT.
     * launchBottomMenuAnim animates between them.
     */
    private int animRegionHeight; //动画总布局有效区域高度；
    private int animMaxHeight; //父容器最大高度；
    private int animMinHeight; //父容器最小高度；

    /**
     * isAnimPrepareShow flips on every bottom-menu toggle; while it is false, the next tap
     * collapses the area. isAnimMoving blocks taps until the parent animation ends.
     */
    private boolean isAnimPrepareShow; //动画准备展示
    private boolean isAnimMoving; //正在执行动画中


    private void initView() {

        if (routerFrom == FROM_MARKETING_PORTRAIT) {
            cl_send_sms_and_wx.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cl_send_sms_and_wx, View.VISIBLE);
            // Delayed so that layout has run and getMeasuredHeight returns real sizes. A tap
            // before this runs animates between zero heights.
            cl_anim_area.postDelayed(() -> {
                animRegionHeight = cl_anim_area.getMeasuredHeight();
                animMinHeight = v_anim_event.getMeasuredHeight();
                animMaxHeight = fl_bottom_operation_region.getMeasuredHeight();

            }, 800);
        }else if (routerFrom == FROM_MARKETING_SMS || routerFrom == FROM_MARKETING_WX) {
            rl_select_and_send_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_select_and_send_msg, View.VISIBLE);
        }

        et_selector_text.setOnEditorActionListener(this);
        layout_selector_1.setOnClickListener(this);
        layout_selector_3.setOnClickListener(this);
        lv_selector_trade_type.setOnItemClickListener(this);
        lv_selector_trade_time.setOnItemClickListener(this);

        // 加载自定义时间底部视图
        View footView = LayoutInflater.from(this).inflate(
                R.layout.footview_selector_trade_time, null);
        // The footer holds the custom-range controls. Its views are looked up here and all share
        // this activity's onClick.
        tv_selector_trade_time_zidingyi = (TextView) footView.findViewById(R.id.tv_selector_trade_time_zidingyi);
        et_selector_time_min = (EditText) footView
                .findViewById(R.id.et_selector_time_min);
        et_selector_time_max = (EditText) footView
                .findViewById(R.id.et_selector_time_max);
        btn_selector_time = (TouchImageButton) footView
                .findViewById(R.id.btn_selector_time);
        tv_selector_trade_time = (TextView) footView
                .findViewById(R.id.tv_selector_trade_time);
        atv_selector_self_time = (AwsomeTextView) footView.findViewById(R.id.atv_selector_self_time);
        tv_selector_trade_time.setOnClickListener(this);
        atv_selector_self_time.setOnClickListener(this);
        et_selector_time_min.setOnClickListener(this);
        et_selector_time_max.setOnClickListener(this);
        btn_selector_time.setOnClickListener(this);

        // 防止触摸穿透
        fl_bottom_operation_region.setOnClickListener(null);
        // As a footer, the custom-range row comes after the tradeTimeString rows, so its position
        // equals tradeTimeString.length, which onItemClick ignores.
        lv_selector_trade_time.addFooterView(footView);

        dtv_sms_msg.setOnClickListener(this);
        dtv_wx_msg.setOnClickListener(this);
        tv_send_button.setOnClickListener(this);
        v_anim_event.setOnClickListener(this);
        dtv_check_event.setOnClickListener(this);

        clv_recycler_list.setEnableLoadMore(true);
        // 关闭下拉刷新
        clv_recycler_list.setEnableRefresh(false);
        // Load-more asks for the next page of pageNum, using the adapter's current item count as
        // the offset.
        clv_recycler_list.setSimpleLoadDataListener(new CustomRecyclerView.SimpleLoadDataListener() {
            @Override
            public void onLoadMore() {
                getAutos(mAdapter.getItemCount(), pageNum);
            }
        });

        // A range taken from the intent shows as a custom range (-1) and also seeds the pending
        // dialog range with the same bounds.
        if (startTime > 0 && endTime > 0) {
            selectPositionTradeTime = -1;
            tv_selector_trade_time.setText(DateUtil.interceptDateStr(startTime, "yyyy年MM月dd--")+ DateUtil.interceptDateStr(endTime, "yyyy年MM月dd"));
            dialogstartTime = startTime;
            dialogendTime = endTime;
        }

        // Labels, portrait counts and both filter adapters are set up before initData triggers the
        // first search.
        getLabelData();

        requestPortraitAutoCountData();

        // Built here with the one-entry placeholder array; getLabelData refreshes it when the
        // labels load.
        controlTradeTypeAdapter();
        controlTradeTimeAdapter();

        refreshCheckUI();
    }

    /**
     * Fetches one page starting at offset from and refreshes the filter header texts. An offset of
     * 0 is a new search: it hides the list, shows loading, and the callback replaces userAutos
     * instead of appending. Results are posted to handler, so the UI work runs in InnerHandler.
     */
    private void getAutos(final int from, final int pageNum) {
        searchText = et_selector_text.getText().toString().trim();
        String labelId = null;
        // Index 0 sends no label. Any other index reads shopLabels at index - 1, so shopLabels
        // must be loaded whenever a non-zero label is chosen.
        if (selectPositionTradeType == 0) {
            tv_selector_1.setText("车辆标签");
            tv_selector_1.setSelected(false);
        } else {
            labelId = shopLabels.get(selectPositionTradeType - 1).get_id();
            tv_selector_1.setText(tradeTypeString[selectPositionTradeType]);
            tv_selector_1.setSelected(true);
        }

        // Both custom-range texts reset to the normal colour and turn green only while the custom
        // range (-1) is active.
        tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_32));
        tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_32));
        if (selectPositionTradeTime == 0) {
            tv_selector_3.setText("进场时间");
            tv_selector_3.setSelected(false);
        } else if (selectPositionTradeTime == -1){
            // The custom-range header shows both days in MM/dd form.
            tv_selector_3.setText(DateUtil.interceptDateStr(startTime , "MM/dd") + "-" + DateUtil.interceptDateStr(endTime, "MM/dd"));
            tv_selector_3.setSelected(true);
            tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_06c15a));
            tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_06c15a));
        } else {
            tv_selector_3.setText(tradeTimeString[selectPositionTradeTime]);
            tv_selector_3.setSelected(true);
        }

        if (from == 0) {
            layout_data.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_data, View.GONE);
            loading();
        }

        String portrait_id = portrait != null ? portrait.get_id() : "";


        HashMap<String, String> params = new HashMap<String, String>();
        // Server paging: from is the offset and count is the page size.
        params.put("from", String.valueOf(from));
        params.put("count", String.valueOf(pageNum));
        if (StringUtils.isNotBlank(searchText)) {
            params.put("index", searchText);
        }
        if (StringUtils.isNotBlank(labelId)) {
            params.put("label_id", labelId);
        }
        // Milliseconds are sent as whole seconds by integer division, so 86400500 becomes 86400.
        if (startTime > 0) {
            params.put("enter_date_from", startTime / 1000 + "");
        }
        if (endTime > 0) {
            params.put("enter_date_to", endTime / 1000 + "");
        }

        if (StringUtils.isNotBlank(portrait_id)) {
            params.put("portrait_id", portrait_id);
        }
        // With a portrait, these flags limit SMS mode to autos with a mobile and WX mode to autos
        // with WeChat.
        if (routerFrom == FROM_MARKETING_SMS && portrait != null) {
            params.put("is_have_mobile", "1");
        }else if (routerFrom == FROM_MARKETING_WX && portrait != null){
            params.put("is_have_wechat", "1");
        }


        DPUtils.getUserAutos(this, params, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ArrayList<UserAuto> auto3s = (ArrayList<UserAuto>) object;
                // Ticks are applied to the new page before it joins userAutos, so freshly loaded
                // rows reflect selectStatus and the assist map.
                ArrayList<UserAuto> autoList = parseAutoData(auto3s);
                // A later page that arrives while no list exists yet becomes the list.
                if (from == 0 || userAutos == null) {
                    userAutos = autoList;
                } else {
                    userAutos.addAll(autoList);
                }
                handler.sendEmptyMessage(REQUEST_SUCCESS);
            }

            @Override
            public void onFailure(int what, String error) {
                // A failed first page shows the empty state. A failed later page only shows a
                // toast and keeps the loaded rows.
                if (from == 0) {
                    handler.sendEmptyMessage(REQUEST_FAIL);
                } else {
                    handler.sendEmptyMessage(REQUEST_LOAD_MORE_FAIL);
                }

            }
        });
    }

    /**
     * Prepares each auto for display and sets its tick. SELECTED_ALL ticks every auto. Otherwise,
     * a null or empty map leaves the tick untouched, and a map lookup decides it by the rule
     * below. A null page comes back as null.
     */
    private ArrayList<UserAuto> parseAutoData(ArrayList<UserAuto> autoList) {
        if (autoList == null) {
            return null;
        }
        for (UserAuto auto : autoList) {
            // Builds the labels the row shows; this runs for every auto, ticked or not.
            auto._composeShowLabels();
            if (selectStatus == SELECTED_ALL) {
                auto.setChecked(true);
                continue;
            }
            if (operateAutoAssists == null || operateAutoAssists.isEmpty()) {
                continue;
            }
            PromotionAutoAssist autoAssist = operateAutoAssists.get(auto.get_id());
            // With a portrait, an auto absent from the exclusion map is checked while any auto is
            // selected. Without one, only autos in the map take their stored flag.
            if (portrait != null) {
                auto.setChecked(selectCount > 0 && autoAssist == null);
            }else if (autoAssist != null){
                auto.setChecked(autoAssist.isSelected());
            }
        }
        return autoList;
    }


    /**
     * Writes the SMS and WeChat reachable counts into the labels of the two send buttons.
     */
    private void bindPortraitAutoCount() {
        String sms = "发送短信（" + initPortraitAutoMobileCount + "位）";
        String wx = "公众号消息（" + initPortraitAutoWeChatCount + "位）";
        dtv_sms_msg.setText(sms);
        dtv_wx_msg.setText(wx);
    }

    /**
     * Requests the portrait's SMS and WeChat reachable counts under the same keyword, label and
     * time filters as getAutos, without paging or channel flags. Does nothing without a portrait.
     */
    private void requestPortraitAutoCountData() {
        if (portrait == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(searchText)) {
            params.put("index", searchText);
        }
        // Checks that shopLabels is loaded and non-empty before indexing it.
        if (selectPositionTradeType != 0 && shopLabels != null && !shopLabels.isEmpty()) {
            String label_id = shopLabels.get(selectPositionTradeType - 1).get_id();
            if (StringUtils.isNotBlank(label_id)) {
                params.put("label_id", label_id);
            }
        }
        // Tested in seconds, so a bound under 1000 ms counts as unset.
        if (startTime / 1000 > 0) {
            params.put("enter_date_from", startTime / 1000 + "");
        }
        if (endTime / 1000 > 0) {
            params.put("enter_date_to", endTime / 1000 + "");
        }
        params.put("portrait_id", portrait.get_id());


        DPUtils.getPortraitSimpleAutoCountData(this, params, new ResultCallback<PromotionAutoCount>() {
            @Override
            public void onResult(PromotionAutoCount result ) {
                // Stores the counts that the send buttons and their click handlers read. It then
                // passes the portrait's auto JSON to PromotionAutoAssist._savePortraitAuto before
                // relabelling the buttons.
                initPortraitAutoMobileCount = result.getMobile_total();
                initPortraitAutoWeChatCount = result.getWeChat_total();

                PromotionAutoAssist._savePortraitAuto(portrait.get_id(), result.getUser_autos_json());

                bindPortraitAutoCount();
            }

            // On failure the buttons keep their previous counts.
            @Override
            public void onFailure(int status, String msg) {

            }
        });
    }


    /**
     * 控制车辆列表适配
     */
    private void controlTradeLogs() {
        // Creates the list adapter once and afterwards only swaps its data. The click listener is
        // tied to the rl_user_auto_bac view of each row.
        if (mAdapter == null) {
            mAdapter = new UserAutosRecyclerAdapter(this, userAutos, clv_recycler_list, false);
            clv_recycler_list.setAdapter(mAdapter);
            mAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int position, int viewTypea) {
                    // In select mode a tap toggles the tick. Otherwise it opens the auto's detail
                    // and records its id, so onResume can refresh that row.
                    if (mAdapter.inSelectMode()) {
                        UserAuto auto = mAdapter.getItem(position);
                        checkStatusEvent(auto, position);
                        refreshCheckUI();
                    } else {
                        mAdapter.toAutoDetail(mAdapter.getItem(position));
                        clickAutoId = mAdapter.getItem(position).get_id();
                    }
                }
            }, R.id.rl_user_auto_bac);
        } else {
            mAdapter.refreshData(userAutos);
        }
        // Modes are reapplied on every call. The tick handlers test select mode before touching
        // operateAutoAssists, and that map is only created in SMS/WX mode, which is also the only
        // case that turns select mode on.
        mAdapter.setSelectMode(routerFrom == FROM_MARKETING_SMS || routerFrom == FROM_MARKETING_WX);
        mAdapter.setActionMode(routerFrom != FROM_MARKETING_SMS && routerFrom != FROM_MARKETING_WX && routerFrom != FROM_MARKETING_PORTRAIT);
        // Passes the current keyword to the adapter on every rebind.
        mAdapter.setSearchText(searchText);
    }

    /**
     * 获取车标签
     *
     */
    private void getLabelData() {
        // Loads auto labels, then shop labels in the nested callback, merges them into shopLabels
        // and rebuilds tradeTypeString. A failure at either step keeps the one-entry array.
        new AutoLabel().getAll(this, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                autoLabels = (ArrayList<AutoLabel>) object;
                new ShopLabel().getAll(UserAutoSearchActivity.this,
                        new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                shopLabels = (ArrayList<ShopLabel>) object;
                                if (!autoLabels.isEmpty()) {
                                    for (int i = 0; i < autoLabels.size(); i++) {
                                        // Auto labels are appended after the shop labels, wrapped
                                        // as ShopLabel, so a selected index resolves against the
                                        // merged list.
                                        shopLabels.add(new ShopLabel(autoLabels
                                                .get(i).get_id(), autoLabels
                                                .get(i).getName()));
                                    }
                                }
                                // Slot 0 is kept for no-label, which shifts each name by one: 2
                                // shop labels and 1 auto label give an array of 4, with the auto
                                // label at index 3.
                                tradeTypeString = new String[shopLabels.size() + 1];
                                tradeTypeString[0] = "全部";
                                for (int i = 0; i < shopLabels.size(); i++) {
                                    tradeTypeString[i + 1] = shopLabels.get(i)
                                            .getName();
                                }
                                // Refreshes the dropdown. selectPositionTradeType is not reset, so
                                // a previous index now points into the new array.
                                controlTradeTypeAdapter();
                            }

                            @Override
                            public void onFailure(int what, String error) {

                            }
                        });
            }

            @Override
            public void onFailure(int what, String error) {

            }
        });
    }

    /**
     * 控制标签类别适配
     */
    public void controlTradeTypeAdapter() {
        // Builds the adapter on the first call; later calls refresh it with the current names and
        // index.
        if (selectorAdapterTradeType == null) {
            selectorAdapterTradeType = new SelectorAdapter(this,
                    tradeTypeString, selectPositionTradeType);
            lv_selector_trade_type.setAdapter(selectorAdapterTradeType);
        } else {
            selectorAdapterTradeType.refresh(tradeTypeString,
                    selectPositionTradeType);
        }
    }

    /**
     * 控制时间类别适配
     *
     */
    public void controlTradeTimeAdapter() {
        if (selectorAdapterTradeTime == null) {
            selectorAdapterTradeTime = new SelectorAdapter(this,
                    tradeTimeString, selectPositionTradeTime);
            lv_selector_trade_time.setAdapter(selectorAdapterTradeTime);
        } else {
            selectorAdapterTradeTime.refresh(tradeTimeString,
                    selectPositionTradeTime);
        }
    }

    /**
     * On the keyboard's search action, starts a new search from offset 0 and refreshes the
     * portrait counts. In SMS/WX mode the selection is cleared first. Returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(et_selector_text);
            if (routerFrom == FROM_MARKETING_SMS || routerFrom == FROM_MARKETING_WX) {
                selectStatus = SELECTED_NO;
                selectedAvailableAutoCount = 0;
                selectCount = 0;
                checkAllEvent(false);
            }
            getAutos(0, pageNum);
            requestPortraitAutoCountData();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.layout_selector_1:// 标签切换
                // Tapping the open label list closes both lists and resets the carets and
                // indicators. Tapping it while closed opens it and closes the time list, so at
                // most one list is open. onItemClick, onBackPressed and initData also call this to
                // toggle.
                if (layout_selector_1.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_3.setSelected(false);

                    lv_selector_trade_type.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_type, View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));

                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);

                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                } else {
                    layout_selector_1.setSelected(true);
                    layout_selector_3.setSelected(false);

                    lv_selector_trade_type.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_type, View.VISIBLE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));

                    iv_selector.setVisibility(View.VISIBLE);
                    view_selector.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_selector, View.GONE);

                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                }
                break;
            case R.id.layout_selector_3:// 时间切换
                // Same toggle for the time list; opening it closes the label list.
                if (layout_selector_3.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_3.setSelected(false);

                    lv_selector_trade_type.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_type, View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));

                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);

                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                } else {
                    layout_selector_1.setSelected(false);
                    layout_selector_3.setSelected(true);

                    lv_selector_trade_type.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_type, View.GONE);
                    lv_selector_trade_time.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.VISIBLE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_up));

                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);

                    iv_selector3.setVisibility(View.VISIBLE);
                    view_selector3.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.GONE);
                }
                break;

            // All three open the range calendar seeded with the active bounds. The result arrives
            // in onActivityResult under CALENDAR_REQUEST_CODE.
            case R.id.atv_selector_self_time:
            case R.id.et_selector_time_min:
            case R.id.et_selector_time_max:
                Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivityForResult(intent, CALENDAR_REQUEST_CODE);
                break;
            case R.id.btn_selector_time:
                // An empty start field means no range has been picked yet, so a toast asks for one
                // and nothing changes.
                String min = et_selector_time_min.getText().toString().trim();
                if (StringUtils.isBlank(min)) {
                    ToastUtil.showShort(UserAutoSearchActivity.this, "请选择时间");
                    return;
                }
                // Applies the pending range and marks the time filter as custom (-1). The toggle
                // then closes the time list, and the list reloads from offset 0.
                startTime = dialogstartTime;
                endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                onClick(layout_selector_3);
                getAutos(0, pageNum);
                break;
            case R.id.tv_selector_trade_time:
                String txt = tv_selector_trade_time.getText().toString().trim();
                // Returns early when the range text contains an x; otherwise applies the pending
                // range the same way as the button.
                if (txt.contains("x")) {
                    return;
                }
                startTime = dialogstartTime;
                endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                onClick(layout_selector_3);
                getAutos(0, pageNum);
                break;

            case R.id.dtv_check_event:
                // NO or PART becomes ALL, and ALL becomes NO. The new status is stored before
                // checkAllEvent so that refreshCheckUI sees it.
                int checkedStatus = (selectStatus == SELECTED_NO || selectStatus == SELECTED_PART) ? SELECTED_ALL : SELECTED_NO;
                selectStatus = checkedStatus;
                checkAllEvent(checkedStatus == SELECTED_ALL);
                break;
            case R.id.dtv_sms_msg:
                // Opens SMS promotion with the portrait totals; the reachable mobile count fills
                // both the available and the selected slot.
                HashMap<String , Object> smsParams = new HashMap<>();
                smsParams.put("portrait_autos_total_count", portraitAutoTotalCount);
                smsParams.put("available_portrait_auto_count", initPortraitAutoMobileCount);
                smsParams.put("selected_portrait_available_auto_count", initPortraitAutoMobileCount);

                launchPromotionActivity(PromotionSmsActivity.class, smsParams);
                break;
            case R.id.dtv_wx_msg:
                HashMap<String , Object> wxParams = new HashMap<>();
                wxParams.put("portrait_autos_total_count", portraitAutoTotalCount);
                wxParams.put("available_portrait_auto_count", initPortraitAutoWeChatCount);
                wxParams.put("selected_portrait_available_auto_count", initPortraitAutoWeChatCount);

                launchPromotionActivity(PromotionWeChatActivity.class, wxParams);
                break;
            // Returns the selection to the caller and finishes.
            case R.id.tv_send_button:
                    back2PromotionActivity();
                break;
            // Toggles the collapsible bottom area.
            case R.id.v_anim_event:
                launchBottomMenuAnim();
                break;
        }
    }

    /**
     * Ticks or unticks every loaded auto, keeps operateAutoAssists in step, recomputes both
     * counters and then redraws. mAdapter must already exist, because both the select-mode test
     * and the final refresh use it.
     */
    private void checkAllEvent(boolean isSelect) {
        if (userAutos != null && mAdapter.inSelectMode()) {

            // When more autos are available than loaded and no label, time or keyword filter is
            // active, the unloaded autos cannot be counted row by row. Both counters therefore
            // jump straight to the available total, or to 0.
            if (availablePortraitAutoCount > userAutos.size() && selectPositionTradeType < 1 && selectPositionTradeTime == 0 && StringUtils.isBlank(searchText)) {
                selectCount = isSelect ? availablePortraitAutoCount : 0;
                selectedAvailableAutoCount = isSelect ? availablePortraitAutoCount : 0;
                for (UserAuto auto : userAutos) {
                    auto.setChecked(isSelect);
                    operateAssistAutosByCheckedStatus(isSelect, auto);
                }

            }else {
                // Otherwise the counters are rebuilt by walking the rows. Selecting starts from 0
                // and adds each row; unselecting starts from the current counts and subtracts. In
                // SMS mode with 3 loaded rows, 2 of them with a valid mobile, select-all ends at
                // selectCount 3 and selectedAvailableAutoCount 2.
                int selectCount = isSelect ? 0 : this.selectCount;
                int availableAutoCount = isSelect ? 0 : this.selectedAvailableAutoCount;
                for (UserAuto auto : userAutos) {
                    auto.setChecked(isSelect);

                    operateAssistAutosByCheckedStatus(isSelect, auto);

                    countSelectedAutoCount(auto, selectCount, availableAutoCount);
                    // countSelectedAutoCount stores its result in the fields, so the next row
                    // continues from there.
                    selectCount = this.selectCount;
                    availableAutoCount = this.selectedAvailableAutoCount;
                }
            }
        }else {
            // With no list, or outside select mode, there is nothing to tick, so the counters go
            // to 0 and the map empties.
            selectCount = 0;
            selectedAvailableAutoCount = 0;
            if (operateAutoAssists != null) {
                operateAutoAssists.clear();
            }
        }

        refreshCheckUI();
        mAdapter.refreshData(userAutos);
    }

    /**
     * Prints the ticked count and the highlighted channel-reachable count.
     */
    private void refreshCheckUI() {
        int smsOrWXAutoCount = selectedAvailableAutoCount;

        String text1 = "已选中" + selectCount + "辆车";
        // The channel word depends on routerFrom; other entry modes print none.
        Spanned text2 = Html.fromHtml("其中<font color=#FE794E>" + smsOrWXAutoCount + "</font>位车主有" + (routerFrom == FROM_MARKETING_SMS ? "电话" : (routerFrom == FROM_MARKETING_WX ? "微信" : "")));

        tv_selected_auto_count.setText(text1);
        tv_available_auto_count.setText(text2);


        // 设置勾选
        boolean checkStatus = selectStatus == SELECTED_ALL && selectCount > 0;
        // The select-all box shows as ticked only when selectStatus is SELECTED_ALL and at least
        // one auto is ticked.
        dtv_check_event.setSrc(checkStatus ? R.mipmap.icon_box_select_normal : R.mipmap.icon_box_unselect_normal);
    }


    /**
     * Adds or removes one auto from the counters according to its current tick. Only SMS and WX
     * modes change anything: in SMS mode the reachable count moves when the mobile passes
     * PatternUtil.verifyMobile, and in WX mode when the auto has WeChat bound. Both results are
     * floored at 0 and written to the fields.
     */
    private void countSelectedAutoCount(UserAuto auto, final int selectCount, final int availableAutoCount) {
        boolean isSelected = auto.isChecked();
        User userInfo = auto.getUserinfo();
        // A null user counts as an empty mobile.
        String mobile = userInfo != null ? userInfo.getMobile() : "";
        boolean hasWx = auto._hasBindWx();
        boolean isAvailableByMobile = PatternUtil.verifyMobile(mobile);
        int smsOrWXAutoCount = availableAutoCount;

        int count = selectCount;
        // SMS example: ticking an auto with a valid mobile from counts 4 and 1 gives 5 and 2.
        // Unticking one without a valid mobile from 4 and 1 gives 3 and 1.
        if (routerFrom == FROM_MARKETING_SMS) {
            if (!isSelected) {
                count--;
                if (isAvailableByMobile) {
                    smsOrWXAutoCount--;
                }
            }else {
                count++;
                if (isAvailableByMobile) {
                    smsOrWXAutoCount++;
                }
            }
        }else if (routerFrom == FROM_MARKETING_WX){
            if (!isSelected) {
                count--;
                if (hasWx) {
                    smsOrWXAutoCount--;
                }
            } else{
                count++;
                if (hasWx) {
                    smsOrWXAutoCount++;
                }
            }
        }

        smsOrWXAutoCount = Math.max(0, smsOrWXAutoCount);
        count = Math.max(0, count);

        this.selectCount = count;
        this.selectedAvailableAutoCount = smsOrWXAutoCount;

        // Skipped under SELECTED_ALL because both checkAllEvent and the row-click listener redraw
        // after this returns.
        if (selectStatus != SELECTED_ALL) {
            refreshCheckUI();
        }
    }


    /**
     * Records a tick change in operateAutoAssists, keyed by auto id. With a portrait the map holds
     * unticked autos, so ticking removes the entry and unticking stores one. Without a portrait
     * the map holds ticked autos and the roles swap. Outside select mode it does nothing, which
     * also keeps it from touching a null map.
     */
    private void operateAssistAutosByCheckedStatus(boolean isSelected, UserAuto auto) {
        if (!mAdapter.inSelectMode()) {
            return;
        }
        String autoId = auto.get_id();
        User userInfo = auto.getUserinfo();
        String mobile = userInfo != null ? userInfo.getMobile() : "";

        if (portrait != null) {
            if (isSelected) {
                operateAutoAssists.remove(autoId);
            } else {
                operateAutoAssists.put(autoId, new PromotionAutoAssist(autoId, mobile, isSelected, auto._hasBindWx()));
            }
        } else {
            if (isSelected) {
                operateAutoAssists.put(autoId, new PromotionAutoAssist(autoId, mobile, isSelected, auto._hasBindWx()));
            } else {
                operateAutoAssists.remove(autoId);
            }
        }
    }


    /**
     * Toggles one row's tick, updates the map and the counters, and settles selectStatus.
     */
    private void checkStatusEvent(UserAuto auto, int position) {
        boolean isSelected = !auto.isChecked();
        mAdapter.checkStatus(isSelected, position);

        operateAssistAutosByCheckedStatus(isSelected, auto);

        // Unticking drops the state to PART, or to NO if nothing was ticked. This test reads
        // selectCount before the row is subtracted.
        if (!isSelected) {
            selectStatus = (selectCount > 0) ? SELECTED_PART : SELECTED_NO;
        }

        countSelectedAutoCount(auto, selectCount, selectedAvailableAutoCount);
        // Promotes the state to ALL once the reachable count reaches availablePortraitAutoCount or
        // the ticked count reaches portraitAutoTotalCount, provided both totals are positive. With
        // totals of 10 and 12, the tick that brings the reachable count to 10 sets ALL.
        if ((selectedAvailableAutoCount >= availablePortraitAutoCount || selectCount >= portraitAutoTotalCount) && availablePortraitAutoCount > 0 && portraitAutoTotalCount > 0) {
            selectStatus = SELECTED_ALL;
        }
    }

    /**
     * Adds the portrait to the extras before handing the map to openActivity.
     */
    private void launchPromotionActivity(Class<? extends Activity> activity, HashMap<String, Object> params) {
        params.put("user_portrait", portrait);
        openActivity(activity, params);
    }

    private void back2PromotionActivity() {
        Intent intent = new Intent();
        intent.putExtra(RETURN_AUTO_ASSIST_DATA, operateAutoAssists);
        intent.putExtra(RETURN_SELECTED_AVAILABLE_AUTO_COUNT, selectedAvailableAutoCount);
        intent.putExtra(RETURN_SELECTED_ALL, selectStatus);
        // The condition flag is set for a label, a preset time range (position above 0) or a
        // keyword. A custom range has position -1 and does not set it.
        boolean isSelectCondition = selectPositionTradeType > 0 || selectPositionTradeTime > 0 || StringUtils.isNotBlank(searchText);
        if (isSelectCondition) {
            intent.putExtra(RETURN_AUTOS_CONTAIN_CONDITIONS, true);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Handles picks in both filter lists. initData calls this with a null view to set the first
     * filter without clearing ticks. The view != null test comes first, so that call never reaches
     * mAdapter, which does not exist yet at that point.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lv_selector_trade_type:
                // Closes the label list through the toggle, refreshes the dropdown and reloads
                // page 0 along with the portrait counts.
                selectPositionTradeType = position;
                onClick(layout_selector_1);
                controlTradeTypeAdapter();
                if (view != null && mAdapter.inSelectMode()) {
                    selectStatus = SELECTED_NO;
                    selectCount = 0;
                    selectedAvailableAutoCount = 0;
                    checkAllEvent(false);
                }
                getAutos(0, pageNum);
                requestPortraitAutoCountData();
                break;

            case R.id.lv_selector_trade_time:

                // The footer row's position equals tradeTimeString.length, so it is ignored here;
                // its own views have separate click handlers.
                if (position < tradeTimeString.length) {// 排除最后一个自定义时间
                    onClick(layout_selector_3);
                    selectPositionTradeTime = position;
                    controlTradeTimeAdapter();
                    // cal starts at local midnight today, and each case derives its range from it.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    switch (position) {
                        case 0:
                            startTime = 0;
                            endTime = 0;
                            break;
                        // Today: from midnight to the next midnight, less 1 ms below, so the end
                        // is 23:59:59.999.
                        case 1:
                            startTime = cal.getTimeInMillis();
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            endTime = cal.getTimeInMillis();
                            break;
                        // Yesterday: from yesterday's midnight to today's midnight, less 1 ms.
                        case 2:
                            endTime = cal.getTimeInMillis();
                            cal.add(Calendar.DAY_OF_MONTH, -1);
                            startTime = cal.getTimeInMillis();
                            break;
                        // The start is Monday of this week. The end is now.
                        case 3:
                            endTime = System.currentTimeMillis();
                            // (DAY_OF_WEEK + 5) % 7 is the number of days since Monday: Sunday (1)
                            // gives 6, Monday (2) gives 0 and Wednesday (4) gives 2.
                            cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                            startTime = cal.getTimeInMillis();
                            break;
                        // This month: from the first day at midnight to now.
                        case 4:
                            endTime = System.currentTimeMillis();
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            startTime = cal.getTimeInMillis();
                            break;
                        // Last month: from the first day of the previous month to the first day of
                        // this month, less 1 ms.
                        case 5:
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            endTime = cal.getTimeInMillis();
                            cal.add(Calendar.MONTH, -1);
                            startTime = cal.getTimeInMillis();
                            break;
                        // This year: from January 1 at midnight to now.
                        case 6:
                            endTime = System.currentTimeMillis();
                            cal.set(Calendar.MONTH, Calendar.JANUARY);
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            startTime = cal.getTimeInMillis();
                            break;
                    }
                    // Turns each exclusive end into an inclusive one; 0, meaning no bound, is left
                    // alone.
                    if (endTime != 0) {
                        endTime = endTime - 1;
                    }
                    // A pick by the user in select mode clears the selection before the reload.
                    if (view != null && mAdapter.inSelectMode()) {
                        selectStatus = SELECTED_NO;
                        selectCount = 0;
                        selectedAvailableAutoCount = 0;
                        checkAllEvent(false);
                    }
                    getAutos(0, pageNum);
                    requestPortraitAutoCountData();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the returned end is a midnight, adding a day and removing 1 ms makes it the last
        // millisecond of that day, so a pick from the 3rd to the 5th covers all of the 5th.
        if (requestCode == CALENDAR_REQUEST_CODE) {
            Calendar cal;
            try {
                // A null data throws here, and the catch leaves all filters as they were.
                long start = data.getExtras().getLong("startTime");
                long end = data.getExtras().getLong("endTime");
                 cal = Calendar.getInstance();
                cal.setTimeInMillis(start);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(end);
                calendar2.add(Calendar.DAY_OF_MONTH, 1);
                dialogstartTime = cal.getTimeInMillis();
                dialogendTime = calendar2.getTimeInMillis() - 1;

                et_selector_time_min.setText(DateUtil.interceptDateStr(
                        dialogstartTime, "MM/dd"));
                et_selector_time_max.setText(DateUtil.interceptDateStr(
                        dialogendTime, "MM/dd"));

                tv_selector_trade_time.setText(DateUtil.interceptDateStr(
                        dialogstartTime, "yyyy年MM月dd--")
                        + DateUtil.interceptDateStr(dialogendTime,
                        "yyyy年MM月dd"));

                // The range is applied at once, as the footer button would do, and the toggle
                // closes the time list.
                startTime = dialogstartTime;
                endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                onClick(layout_selector_3);
                getAutos(0, pageNum);
            } catch (Exception e) {
            }

        }else if (requestCode == 26) {
            // Results under request code 26 are forwarded to the list adapter.
            if (mAdapter != null) {
                mAdapter.onResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter list and leaves the screen only when none is open.
        if (layout_selector_1.isSelected()) {
            onClick(layout_selector_1);
            return;
        }
        if (layout_selector_3.isSelected()) {
            onClick(layout_selector_3);
            return;
        }

        if (et_selector_text != null) {
            Utils.hideSoftInput(et_selector_text);
        }
        super.onBackPressed();
    }




    @Override
    protected void onResume() {
        super.onResume();
        // After returning from an auto's detail, re-fetches that auto and swaps the fresh copy
        // into its row, matched by id. Any exception inside, such as a null userAutos, is caught
        // and the row stays as it was.
        if (StringUtils.isNotBlank(clickAutoId)) {
            DPUtils.getUserAutoDetail2(this, clickAutoId, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        for (int i = 0; i < userAutos.size(); i++) {
                            if (userAutos.get(i).get_id().equals(clickAutoId)) {
                                UserAuto auto = (UserAuto) object;
                                auto._composeShowLabels();
                                userAutos.set(i, auto);
                                mAdapter.refreshData(userAutos);
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(int what, String error) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        clickAutoId = null;
        super.onDestroy();
    }

    /**
     * Toggles the bottom area with two 500 ms height animations, one on cl_anim_area and one on
     * its parent fl_bottom_operation_region, plus a 300 ms arrow rotation. The first tap
     * collapses: the area goes from animRegionHeight to 0 and the parent from animMaxHeight to
     * animMinHeight, with the arrow turned to 180. The next tap reverses both.
     */
    private void launchBottomMenuAnim() {
        // Ignores taps while a toggle runs; the flag is cleared only when the parent animation
        // ends.
        if (isAnimMoving) {
            return;
        }

        int animRegionStartHeight = isAnimPrepareShow ? 0 : animRegionHeight;
        int animRegionEndHeight = isAnimPrepareShow ? animRegionHeight : 0;

        int animParentControlStartHeight = isAnimPrepareShow ? animMinHeight : animMaxHeight;
        int animParentControlEndHeight = isAnimPrepareShow ? animMaxHeight : animMinHeight;

        isAnimPrepareShow = !isAnimPrepareShow;

        int rotateAngle = isAnimPrepareShow ? 180 : 0;
        isAnimMoving = true;

        //物体旋转动画
        AnimUtil.rotate(iv_bottom_arrow, rotateAngle, 300);
      ViewGroup.LayoutParams anim_parent_height = fl_bottom_operation_region.getLayoutParams();
      ViewGroup.LayoutParams anim_region_height = cl_anim_area.getLayoutParams();

        // Each frame writes the animated height into the view's layout params and sets them again,
        // so the new height is laid out.
        ValueAnimator anim2_explorerListView = ValueAnimator.ofFloat(animRegionStartHeight, animRegionEndHeight);
        anim2_explorerListView.setDuration(500);
        ValueAnimator finalAnim2_explorerListView = anim2_explorerListView;
        anim2_explorerListView.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) finalAnim2_explorerListView.getAnimatedValue();
                anim_region_height.height = (int) cVal;
                cl_anim_area.setLayoutParams(anim_region_height);
            }
        });
        anim2_explorerListView.start();

        ValueAnimator anim2_parent = ValueAnimator.ofFloat(animParentControlStartHeight, animParentControlEndHeight);
        anim2_parent.setDuration(500);
        ValueAnimator finalAnim2_parent = anim2_parent;
        anim2_parent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) finalAnim2_parent.getAnimatedValue();
                anim_parent_height.height = (int) cVal;
                fl_bottom_operation_region.setLayoutParams(anim_parent_height);
            }
        });
        anim2_parent.start();


        // Only the parent animator clears isAnimMoving; both animators share the 500 ms duration.
        anim2_parent.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimMoving = false;
            }
        });
    }

    /**
     * Receives getAutos results and the delayed keyboard message on the main thread. It holds the
     * activity through a WeakReference so pending messages do not keep it alive, and it drops any
     * message once the activity is finishing or destroyed.
     */
    private static class InnerHandler extends Handler {

        private final WeakReference<UserAutoSearchActivity> reference;

        public InnerHandler(UserAutoSearchActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserAutoSearchActivity parent = reference.get();
            if (parent == null || parent.isFinishing() || parent.isDestroyed()) {
                return;
            }
            // Every message first ends the load-more spinner, whatever its outcome.
            if (parent.clv_recycler_list != null) {
                parent.clv_recycler_list.loadComplete();
            }
            switch (msg.what) {

                case REQUEST_SUCCESS:
                    parent.layout_data.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(parent.layout_data, View.VISIBLE);
                    // A successful load that leaves the list empty shows the empty state instead
                    // of rows.
                    if (parent.userAutos.isEmpty()) {
                        parent.loadFail("搜索结果为空", "没有查到车辆信息", null, null);
                    } else {
                        parent.loadSuccess();
                        parent.controlTradeLogs();
                    }

                    break;

                case REQUEST_FAIL:
                    parent.layout_data.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(parent.layout_data, View.GONE);
                    parent.loadFail("搜索结果为空", "没有查到车辆信息", null, null);
                    break;

                case REQUEST_LOAD_MORE_FAIL:
                    ToastUtil.showShort(parent, "没有更多了");
                    break;
                // Message 6 comes from initData and shows the soft keyboard; it is skipped below
                // JELLY_BEAN_MR1.
                case 6:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { // lower api
                        return;
                    }
                    if (parent.isDestroyed()) {
                        return;
                    }

                    Utils.showSoftInput(parent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Id of the auto whose detail was last opened from the list. onResume re-fetches it and
     * onDestroy clears it.
     */
    public String clickAutoId;
    /**
     * Created together with the activity; the handler itself keeps only a weak reference back to
     * it.
     */
    private final InnerHandler handler = new InnerHandler(this);
}
