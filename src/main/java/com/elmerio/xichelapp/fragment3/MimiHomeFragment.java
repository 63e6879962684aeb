/*
 * Drives a home tab that shows today's vehicles in all, untraded or traded tabs, a row of
 * marketing tiles with counts, a membership status banner and a reward tip. Each refresh copies
 * the vehicles held in Variable and fetches or reads cached shop statistics for the tiles. It then
 * posts LOAD_SUCCESS to HomeHandler, whose controlSuccess filters, counts, sorts and binds the
 * list on a later pass of the message queue. Tile views are built in inflateMarketingLayout and
 * must exist before any statistics are bound. Refreshes also come from EventManager events, a
 * broadcast receiver registered for the view's lifetime, tab clicks and onResume.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.MarketingRobotSMSListActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.QuestionnairesWebActivity;
import com.elmerio.xichelapp.activity3.ReturnVisitLogManagerActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.adapterMvp.MimiUserAutoAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.comparator.UserAutoComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.EquityPiccBean;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.entity.ShopFollowBusiness;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.entity.ShopOpportunityStatistic;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.service.MimiService;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.MarketingRouterUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.utils.helpers.UserAutoHintHelper;
import com.elmerio.xichelapp.view.RecyclerViewDivider;
import com.elmerio.xichelapp.view.control.mi.MiRefreshableLayout;
import com.elmerio.xichelapp.view.control.rules.OnRefreshListener;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The host context is cast to MimiSaasActivity and BaseActivity in several places, so the fragment
 * must be attached to an activity usable as both, or those casts throw ClassCastException.
 */
@ContentView(R.layout.fragment_mimi_home)
public class MimiHomeFragment extends BaseLoadFragment implements OnFragmentInteractionListener, OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    @ViewInject(R.id.rl_load)
    View rl_load;
    @ViewInject(R.id.load_loading)
    View load_loading;
    // 今日车辆列表
    @ViewInject(R.id.lv_user_autos)
    private CustomRecyclerView lv_user_autos;
    // 这是查住车辆无结果界面
    @ViewInject(R.id.rl_fail)
    View rl_fail;
    @ViewInject(R.id.ivh_award_tip)
    private ImageView ivh_award_tip;
    @ViewInject(R.id.rl_shop_chance)
    private RelativeLayout rl_shop_chance;
    @ViewInject(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @ViewInject(R.id.ml_refresh_layout)
    MiRefreshableLayout ml_refresh_layout;
    @ViewInject(R.id.tv_businesses_desc)
    TextView tv_businesses_desc;
    @ViewInject(R.id.rl_shop_vip_status_tip)
    View rl_shop_vip_status_tip;
    @ViewInject(R.id.tv_vehicles_today)
    TextView tv_vehicles_today;
    @ViewInject(R.id.tv_vehicles_no_trade)
    TextView tv_vehicles_no_trade;
    @ViewInject(R.id.tv_vehicles_has_trade)
    TextView tv_vehicles_has_trade;
    @ViewInject(R.id.tv_vip_recharge)
    TextView tv_vip_recharge;
    @ViewInject(R.id.tv_vip_relation_tip)
    TextView tv_vip_relation_tip;
    /**
     * Underline views below the three tabs; refreshVehicleTitleUI shows only the one matching
     * showType.
     */
    @ViewInject(R.id.v_vehicle_today)
    View v_vehicle_today;
    @ViewInject(R.id.v_vehicles_has_trade)
    View v_vehicles_has_trade;
    @ViewInject(R.id.v_vehicles_no_trade)
    View v_vehicles_no_trade;
    //营销模块栏目整体布局
    @ViewInject(R.id.ll_marketing_item_layout)
    LinearLayout ll_marketing_item_layout;
    /**
     * Passed to setTextSize for every tile count, so it is in scaled-pixel units.
     */
    private int currentTextSize = 30;
    private MimiUserAutoAdapter mAutosAdapter;
    /**
     * Working list shared with the adapter. refresh replaces its contents and controlSuccess
     * removes filtered-out entries in place, so it is final and never reassigned.
     */
    private final ArrayList<UserAuto> userAutos = new ArrayList<>();
    /**
     * Stays 1 until a questionnaire is opened; once it is 0, setUserVisibleHint stops redrawing
     * the tip and onResume hides it.
     */
    private int showawardtip = 1;//开关标志，标记是否显示跳转后唯一性
    private Activity mContext;
    /**
     * Becomes 0 after the first onViewCreated, so setUserVisibleHint touches ivh_award_tip only
     * once views have been injected.
     */
    private int isfirst = 1;
    public static final int REQ_CONTACTS_PHONE_NUM = 26;//联系人接口
    /**
     * Selected tab: 0 all, 1 untraded (latest trade date 0), 2 traded. controlSuccess reads it to
     * filter and refreshVehicleTitleUI reads it to highlight.
     */
    private int showType = 0;
    /**
     * Tab counts computed by controlSuccess from the full list before filtering, so they do not
     * change when the user switches tabs.
     */
    private int showTotalCnt = 0;
    private int showUnPayCnt = 0;
    private int showPaiedCnt = 0;
    private final static int LOAD_SUCCESS = 1;
    private final static int LOAD_FAIL = 2;
    private HomeHandler handler = new HomeHandler(this);
    private TextView tv_bottom_search_text;
    private LocalReceiver mReceiver;
    public static String AUTO_REVEIVER = "com.elmerio.xichelapp.fragment3.AUTO_REVEIVER";
    /**
     * The payload of this event is cast to boolean and passed to refreshShopStatistic as the
     * force-reload flag; a non-Boolean payload would throw.
     */
    public static final String EVENT_TAG_FORCE_UPDATE_SHOP_CACHE = "tag_force_update_shop_cache";
    //市场营销相关参数
    //保险续保相关
    private View mInsuranceMarketingView;
    /**
     * Null until requestShopFollowBusiness succeeds. The insurance tile's click checks it to
     * choose between fetching first and navigating at once.
     */
    private ShopFollowBusinessStatistic followBusinessInsuranceStatistic;
    private final List<View> marketingViewList = new ArrayList<>();
    //PICC相关参数
    private View mPiccMarketingView;//人保点击的子View
    private List<MarketingFilterFactor> mFactorList;//参数
    /**
     * Null until requestPICCMarketingData succeeds. The rights tile's click checks it the same
     * way.
     */
    private EquityPiccBean bean;

    //短信发送统计
    private View mMarketingRobotSMSView;
    //全部客户View
    private View mALLShopView;
    //回访统计View
    private View mReturnVisitMarketingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity because later code casts it to MimiSaasActivity or BaseActivity to
        // open screens.
        mContext = (Activity) context;
    }

    public static MimiHomeFragment newInstance() {
        return new MimiHomeFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A change to appointment logs reloads the list and uses cached statistics when present.
        EventManager.observe("modify_appoint_log", this, (Observer<Object>) o -> refresh(false));
        EventManager.observe(EVENT_TAG_FORCE_UPDATE_SHOP_CACHE, this, refreshShopStatisticCache -> refreshShopStatistic((boolean) refreshShopStatisticCache));
        // initView must run first so the adapter and refresh layout exist. inflateMarketingLayout
        // then builds the tiles, including mALLShopView, which refresh(true) posts the statistics
        // request on; swapping these calls would hit a null view.
        initView();
        registerReceiver();
        if (isfirst == 1) {
            refreshRedTip();
            isfirst = 0;
        }
        inflateMarketingLayout();
        // true forces the statistics to be fetched instead of read from the cache.
        refresh(true);
        // Re-evaluates the insurance chance banner when basic shop info arrives later, using the
        // same rule as inflateMarketingLayout.
        EventManager.observe("event_get_basic_info_success", this, o -> {
            if (Variable.getShop()._getViewShowConfig().getAuto_insurance_marketing() != 1){
                rl_shop_chance.setVisibility(View.GONE);
            } else {
                rl_shop_chance.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before onViewCreated, so the isfirst check keeps this from touching
        // ivh_award_tip before injection. Once a questionnaire has been opened, the tip is left
        // alone.
        if (getUserVisibleHint() && isfirst == 0 && showawardtip == 1) {
            refreshRedTip();
        }
        // Runs on every hint change; bindingBusinessOpportunity null-checks its TextView for the
        // case where views are not yet injected.
        bindingBusinessOpportunity();
    }

    @Override
    public void onRefresh() {
        // The pull gesture does not reload data. After 200 ms it asks the host activity to add a
        // car and then stops the spinner.
        lv_user_autos.postDelayed(() -> {
            if (mContext != null) {
                ((MimiSaasActivity) mContext).addCar();
            }
            ml_refresh_layout.setRefreshing(false);
        }, 200);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0) and the
        // first list item is completely visible. With an empty list the layout manager returns
        // NO_POSITION (-1), so refresh stays disabled.
        LinearLayoutManager layoutManager = (LinearLayoutManager) lv_user_autos.getLayoutManager();
        if (layoutManager != null) {
            int currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            ml_refresh_layout.setRefreshEnabled(currentPosition == 0 && verticalOffset == 0);
        }
    }

    public void refreshRedTip() {
        // The reward tip shows when the shared red-tip control reports 1; any other value hides
        // it.
        if (Variable.getControlRedtip().getQesawardTip() == 1) {
            ivh_award_tip.setVisibility(View.VISIBLE);
        } else {
            ivh_award_tip.setVisibility(View.GONE);
        }
    }

    private void refreshVipHint() {
        ArrayList<ShopService> servicePackages = ShopVipHelper.getServicePackages();
        String serviceStatus = ShopVipHelper.shopServiceStatusDesc(servicePackages);
        String shopServicesBTDesc = ShopVipHelper.getShopServicesBTDesc(servicePackages);
        tv_vip_relation_tip.setText(serviceStatus);
        tv_vip_recharge.setText(shopServicesBTDesc);
        // A blank status text hides the whole banner, so shops with no status description see
        // nothing here.
        rl_shop_vip_status_tip.setVisibility(StringUtils.isBlank(serviceStatus)?View.GONE:View.VISIBLE);
    }

    private void initView() {
        View vSearchRoot = View.inflate(getActivity(), R.layout.footview_empty, null);
        // The footer's text view is kept in a field so controlSuccess can clear its text once the
        // list has items.
        tv_bottom_search_text = vSearchRoot.findViewById(R.id.tv_bottom_search_text);
        tv_bottom_search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full vehicle list only while the text still shows this prompt; after
                // controlSuccess clears the text, clicks do nothing.
                if ("点击查看今日全部车辆".equals(tv_bottom_search_text.getText().toString())) {
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put(Common.AUTO_TYPE, Common.AUTO_TYPE_MARKET_VISIT);
                    ((BaseActivity) getActivity()).openActivity(MimiAutoListActivity.class, paramsMap);
                }
            }
        });

        ml_refresh_layout.setOnRefreshListener(this);
        app_bar_layout.addOnOffsetChangedListener(this);
        // The list's own refresh and load-more are off; pulling is handled by ml_refresh_layout
        // and gated in onOffsetChanged.
        lv_user_autos.setEnableRefresh(false);
        lv_user_autos.setEnableLoadMore(false);
        lv_user_autos.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        lv_user_autos.addItemDecoration(new RecyclerViewDivider(
                mContext, LinearLayoutManager.VERTICAL, Utils.dip2px(mContext, 15), getResources().getColor(R.color.white)));
        // The adapter is reused across view recreation and wraps the shared userAutos list, so
        // later changes reach it through refreshData.
        if (mAutosAdapter == null) {
            mAutosAdapter = new MimiUserAutoAdapter(mContext, lv_user_autos, userAutos, 1, this);
        }
        mAutosAdapter.setSelectModel(false);
        lv_user_autos.setAdapter(mAutosAdapter);
        mAutosAdapter.notifyDataSetChanged();
    }

    @Override
    public void loading() {
        // refresh calls this only when the list was empty before reloading, so later refreshes
        // keep the current list on screen.
        rl_load.setVisibility(View.VISIBLE);
        load_loading.setVisibility(View.VISIBLE);
        rl_fail.setVisibility(View.GONE);
    }

    private void inflateMarketingLayout() {
        if (Variable.getShop()._getViewShowConfig().getAuto_insurance_marketing() != 1){
            rl_shop_chance.setVisibility(View.GONE);
        } else {
            rl_shop_chance.setVisibility(View.VISIBLE);
        }
        // Rebuilding starts from an empty container and list, so a second call does not duplicate
        // tiles.
        marketingViewList.clear();
        // Rebate marketing modes 3 and 5 add the rights tile. The container is made 65 dp tall
        // with that tile and 72 dp tall without it.
        boolean isShopHasPICC = Variable.getShop()._getRebateMarketing() == 3 || Variable.getShop()._getRebateMarketing() == 5;
        ll_marketing_item_layout.removeAllViews();
        // The cast requires the container's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ll_marketing_item_layout.getLayoutParams();
        params.height = Utils.dip2px(mContext, isShopHasPICC ? 65 : 72);
        ll_marketing_item_layout.setLayoutParams(params);
        int greenColor = getResources().getColor(R.color.col_319345);
        int redColor = getResources().getColor(R.color.col_942103);
        //车险------
        mPiccMarketingView = null;
        // mPiccMarketingView was reset just above so that bindingStatisticData skips the rights
        // tile when this shop has none. Tiles enter the container in call order: insurance, SMS,
        // return visit, optional rights, then all customers. The insurance tile passes color 0 and
        // no click flag, so it keeps the layout's text colors.
        mInsuranceMarketingView = bindingMarketingView("续保期客户",
                "车险营销机会", 0, false, R.mipmap.ic_shallow_blue_marketing);
        controlMarketingItemSize(mInsuranceMarketingView);
        // Hidden until the follow-business request returns a statistic with is_show 1 and status
        // 1.
        mInsuranceMarketingView.setVisibility(View.GONE);
        marketingViewList.add(mInsuranceMarketingView);
        // Preloads the statistic without navigating. If it has not arrived when the tile is
        // tapped, the click requests again with forward set and navigates on success; a failed
        // request does nothing.
        requestShopFollowBusiness(false);
        if (mInsuranceMarketingView != null) {
            mInsuranceMarketingView.setOnClickListener(view -> {
                BaseApplication.XB_TYPE = 2;
                DPUtils.requestAddClickRecord(getActivity().getApplication(), "renewal_module_click", "");
                if (followBusinessInsuranceStatistic == null) {
                    requestShopFollowBusiness(true);
                } else {
                    MarketingRouterUtil.navigateToAutoList(mContext, 201, followBusinessInsuranceStatistic, "insurance_expired_all");
                }
            });
        }
        //待发送短信
        mMarketingRobotSMSView = bindingMarketingView("待发送短信",
                "短信发送记录", redColor, true, R.drawable.bg_marketing_robot_sms);
        controlMarketingItemSize(mMarketingRobotSMSView);
        marketingViewList.add(mMarketingRobotSMSView);
        //回访
        mReturnVisitMarketingView = bindingMarketingView("今日应回访",
                "到期回访客户", redColor, true, R.mipmap.ic_shallow_pink_marketing);
        controlMarketingItemSize(mReturnVisitMarketingView);
        marketingViewList.add(mReturnVisitMarketingView);
        //店铺开通人保权益营销时显示
        if (isShopHasPICC) {
            //权益客户
            mPiccMarketingView = bindingMarketingView("权益客户",
                    "人保权益核销", redColor, true, R.mipmap.ic_shallow_red_marketing);
            controlMarketingItemSize(mPiccMarketingView);
            // Preloads the rights data; the click handler below repeats the request with
            // forwarding when bean is still null.
            requestPICCMarketingData(false);
            mPiccMarketingView.setOnClickListener(view -> {
                if (bean == null) {
                    requestPICCMarketingData(true);
                } else {
                    MarketingRouterUtil.navigateToAutoList(mContext, 100, null, bean, "insurance_rights");
                }
            });
            marketingViewList.add(mPiccMarketingView);
        }
        //全部客户
        mALLShopView = bindingMarketingView("全部客户",
                "本店全部客户", greenColor, true, R.mipmap.icon_all_shop);
        controlMarketingItemSize(mALLShopView);
        marketingViewList.add(mALLShopView);
        mALLShopView.setOnClickListener(view -> {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put(Common.AUTO_TYPE, 1);
            paramsMap.put("use_vip_limit", false);
            ((BaseActivity) mContext).openActivity(MimiAutoListActivity.class, paramsMap);
        });
        mReturnVisitMarketingView.setOnClickListener(view -> ((BaseActivity) mContext).openActivity(ReturnVisitLogManagerActivity.class,null));
        mMarketingRobotSMSView.setOnClickListener(view -> {
            ((BaseActivity) mContext).openActivity(MarketingRobotSMSListActivity.class, null);
        });
    }

    /**
     * Inflates one tile, sets its title, description and background, and styles the count with
     * fake bold and the bundled BEBAS.TTF font. The count text itself is filled later by
     * bindingMarketingData, which also drops the bold flag. Colors apply only when hasClick is
     * true and color is nonzero. The returned view is not yet in the container;
     * controlMarketingItemSize adds it.
     */
    private View bindingMarketingView(String title, String desc, int color, boolean hasClick, int bgColorRes){
        View inflate = View.inflate(mContext, R.layout.include_main_marketing_item_layout, null);
        TextView tv_marketing_title_name = inflate.findViewById(R.id.tv_marketing_name);
        TextView tv_marketing_title_desc = inflate.findViewById(R.id.tv_marketing_desc);
        TextView tv_count_value = inflate.findViewById(R.id.tv_count_value);
        tv_count_value.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//添加一个可以自由调节大小的加粗特效
        tv_count_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "BEBAS.TTF"));
        View rl_background_layout = inflate.findViewById(R.id.rl_background_layout);
        if (hasClick && color != 0) {
            tv_marketing_title_name.setTextColor(color);
            tv_count_value.setTextColor(color);
        }
        tv_marketing_title_name.setText(title);
        tv_marketing_title_desc.setText(desc);
        // 设置背景图
        rl_background_layout.setBackgroundResource(bgColorRes);
        marketingViewList.size();
        return inflate;
    }

    /**
     * 绑定商机文案
     */
    private void bindingBusinessOpportunity() {
        // With no positive shop count, a generic line without a number is shown. Otherwise the
        // count is embedded in red through Html.fromHtml. The null checks matter because
        // setUserVisibleHint can call this before views are injected.
        if (Constants.SHOP_COUNT_TITLE <= 0) {
            if (tv_businesses_desc != null)
                tv_businesses_desc.setText("勤奋创造财富，已有多家商户使用商机创收");
        } else {
            Spanned txtSpa = Html.fromHtml("勤奋创造财富，已有<font color=\"#E35959\">" + Constants.SHOP_COUNT_TITLE + "</font>家商户使用商机创收");
            if (tv_businesses_desc != null)
                tv_businesses_desc.setText(txtSpa);
        }
    }

    private void controlMarketingItemSize(View inflate) {
        // Each tile wraps its content with 6 dp on the left and right. Because
        // controlMarketingItemSize both sets the params and adds the view, the order of calls
        // fixes the tile order.
        LinearLayout.LayoutParams texViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        texViewParams.leftMargin = Utils.dip2px(mContext, 6);
        texViewParams.rightMargin = Utils.dip2px(mContext, 6);
        inflate.setLayoutParams(texViewParams);
        ll_marketing_item_layout.addView(inflate, texViewParams);

    }

    private void requestStatisticData() {
        // On failure the tiles fall back to whatever is in the cache. That may be the empty
        // placeholder refreshShopStatistic just stored, or null when no entry remains.
        DPUtils.requestShopOpportunityStatistic(mContext, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                ShopOpportunityStatistic shopOpportunityStatistic = (ShopOpportunityStatistic) o;
                bindingStatisticData(shopOpportunityStatistic);
            }

            @Override
            public void onFailure(int code, String msg) {
                ShopOpportunityStatistic shopOpportunityStatistic;
                Object shopStaticStatistic = MimiApplication.getCache().getAsObject("shop_statistic_cache");
                if (shopStaticStatistic != null) {
                    shopOpportunityStatistic = (ShopOpportunityStatistic) shopStaticStatistic;
                } else {
                    shopOpportunityStatistic = null;
                }
                bindingStatisticData(shopOpportunityStatistic);
            }
        });
    }

    private void bindingStatisticData(ShopOpportunityStatistic opportunityStatistic) {
        // Callbacks can arrive after the activity is gone, so binding is skipped when it is
        // destroyed or finishing.
        if (getActivity() != null && (!getActivity().isDestroyed() && !getActivity().isFinishing())) {
            bindingBusinessOpportunity();
            // Each count becomes -1 when the statistic or its data is missing, or when the value
            // is not positive.
            int allAutosCount = opportunityStatistic != null && opportunityStatistic.getStatistic_data() != null && opportunityStatistic.getStatistic_data().getAll_auto_cnt() > 0 ? opportunityStatistic.getStatistic_data().getAll_auto_cnt() : -1;
            int wxExpireCount = opportunityStatistic != null && opportunityStatistic.getStatistic_data() != null && opportunityStatistic.getStatistic_data().getInsurance_expired_all() > 0 ? opportunityStatistic.getStatistic_data().getInsurance_expired_all() : -1;
            int piccExpireCount = opportunityStatistic != null && opportunityStatistic.getStatistic_data() != null && opportunityStatistic.getStatistic_data().getRebate_coupon_users_cnt() > 0 ? opportunityStatistic.getStatistic_data().getRebate_coupon_users_cnt() : -1;
            int dueCallCount = opportunityStatistic != null && opportunityStatistic.getStatistic_data() != null && opportunityStatistic.getStatistic_data().getAppoint_auto_cnt() > 0 ? opportunityStatistic.getStatistic_data().getAppoint_auto_cnt() : -1;
            int signPackageCount = opportunityStatistic != null && opportunityStatistic.getStatistic_data() != null && opportunityStatistic.getStatistic_data().getTo_be_send_records_cnt() > 0 ? opportunityStatistic.getStatistic_data().getTo_be_send_records_cnt() : -1;
            //负数转为零
            boolean is_need_retry = opportunityStatistic == null || opportunityStatistic.is_need_retry() != 0;
            // A real answer means the statistic is present and is_need_retry is 0. Then every -1
            // becomes 0 and shows as "0"; otherwise -1 stays and bindingMarketingData leaves the
            // tile blank. For example, all_auto_cnt 0 shows 0 when no retry is needed and an empty
            // count when it is.
            if (!is_need_retry) {
                //不需要重试，数据为真实请求得到的
                allAutosCount = Math.max(allAutosCount, 0);
                wxExpireCount = Math.max(wxExpireCount, 0);
                piccExpireCount = Math.max(piccExpireCount, 0);
                dueCallCount = Math.max(dueCallCount, 0);
                signPackageCount = Math.max(signPackageCount, 0);
            }
            // Null tiles are skipped inside bindingMarketingData, which covers the rights tile for
            // shops without it.
            bindingMarketingData(mALLShopView, allAutosCount, getResources().getColor(R.color.col_319345));
            bindingMarketingData(mInsuranceMarketingView, wxExpireCount, getResources().getColor(R.color.col_0A62A2));
            bindingMarketingData(mPiccMarketingView, piccExpireCount, getResources().getColor(R.color.col_942103));
            bindingMarketingData(mMarketingRobotSMSView, signPackageCount, getResources().getColor(R.color.col_4e58ac));
            bindingMarketingData(mReturnVisitMarketingView, dueCallCount, getResources().getColor(R.color.col_942103));
        }
    }

    private void requestPICCMarketingData(boolean isForward) {
        final HashMap<String, String> map = new HashMap<>();
        // The JSON response is mapped to EquityPiccBean with Gson and kept in bean, and the rights
        // list opens right after when isForward is set. Failures are ignored and leave bean as it
        // was, so a null bean makes the next tap request again.
        DPUtils.getCouponsRebate(0, mContext, "", map, 0, 10, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                bindingBusinessOpportunity();
                JSONObject jsonObject = (JSONObject) o;
                Gson gson = new Gson();
                bean = gson.fromJson(jsonObject.toString(), EquityPiccBean.class);
                if (isForward) {
                    MarketingRouterUtil.navigateToAutoList(mContext, 100, null, bean, "insurance_rights");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 请求店铺跟进业务
     */
    private void requestShopFollowBusiness(boolean forward) {
        // Requests renewal_vehicle follow-up data. A null result keeps the previous statistic, and
        // the tile's visibility is recomputed either way. With forward set, the insurance list
        // opens even if the statistic is still null.
        DPUtils.requestShopFollowBusiness(mContext, "", "renewal_vehicle", new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    ShopFollowBusiness shopFollowBusiness = (ShopFollowBusiness) o;
                    followBusinessInsuranceStatistic = ShopFollowBusinessStatistic.copyToFollowBusinessStatistic(shopFollowBusiness);
                }
                refreshInsuranceStatusChange();
                if (forward) {
                    MarketingRouterUtil.navigateToAutoList(mContext, 201, followBusinessInsuranceStatistic, "insurance_expired_all");
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void refreshInsuranceStatusChange() {
        // The insurance tile is visible only when the statistic exists with is_show 1 and status
        // 1.
        boolean is_close = followBusinessInsuranceStatistic != null && followBusinessInsuranceStatistic.getIs_show() == 1 && followBusinessInsuranceStatistic.getStatus() == 1;
        if (mInsuranceMarketingView != null) {
            mInsuranceMarketingView.setVisibility(is_close ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * updateCount 为-1 即数字为空，不显示
     *
     * @param marketingView @param updateCount
     */
    private void bindingMarketingData(View marketingView, int updateCount, int color) {
        // Null views are ignored so callers can pass tiles that were never built.
        if (marketingView == null) {
            return;
        }
        TextView tv_count_value = marketingView.findViewById(R.id.tv_count_value);
        tv_count_value.setTextColor(color);
        tv_count_value.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);//去掉加粗特效
        tv_count_value.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "BEBAS.TTF"));
        // Counts of 10000 and up are shown as the result of DataUtil.divide(count, 10000, 1)
        // followed by a two-step smaller 万 suffix. Negative counts such as the -1 marker show
        // empty text, and 0 through 9999 show the plain number.
        if (updateCount > 9999) {
            //显示格式处理
            String updateTextValue = DataUtil.divide(updateCount, 10000, 1).toString();
            tv_count_value.setText(updateTextValue);
            tv_count_value.setText(Html.fromHtml(updateTextValue + "<small><small>万</small></small>"));
        } else {
            tv_count_value.setText(updateCount >= 0 ? String.valueOf(updateCount) : "");
        }
        // The size is reapplied on every bind from currentTextSize.
        tv_count_value.setTextSize(currentTextSize);
    }

    /**
     * Last questionnaire URL returned by the server.
     */
    private String url;

    @Event(R.id.rl_faq)
    private void toQuestionnaires(View view) {
        // When the server returns a non-blank URL, showawardtip drops to 0 so the reward tip stays
        // hidden from then on, and the questionnaire opens in a web activity. A blank URL only
        // redraws the tip, and failures are ignored.
        DPUtils.getQuestionNaires(getActivity(), new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                url = (String) o;
                if (StringUtils.isNotBlank(url)) {
                    showawardtip = 0;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("url", url);
                    map.put("title", "调查问卷");
                    ((MimiSaasActivity) getActivity()).openActivity(QuestionnairesWebActivity.class, map);
                } else {
                    refreshRedTip();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Event(R.id.rl_shop_vip_status_tip)
    private void toVipCenter(View v) {
        ArrayList<ShopService> servicePackages = ShopVipHelper.getServicePackages();
        ShopVipHelper.toServiceSubscriptionCenter(mContext, servicePackages);
    }

    @Event({R.id.ll_vehicles_no_trade, R.id.ll_vehicles_has_trade, R.id.ll_today_vehicles})
    private void onUpdateVehiclesType(View view) {
        // Each tab sets showType and reloads. refresh only posts the filtering to the handler, so
        // the refreshVehicleTitleUI call below redraws the tabs at once with the previous counts.
        // controlSuccess redraws them again with new counts when the pager is on page 0.
        if (view.getId() == R.id.ll_vehicles_no_trade) {
            showType = 1;
            refresh(false);
            GrowingUtils.getIntance().track("today_cars_untrade");
        } else if (view.getId() == R.id.ll_vehicles_has_trade) {
            showType = 2;
            refresh(false);
        } else if (view.getId() == R.id.ll_today_vehicles) {
            showType = 0;
            refresh(false);
            GrowingUtils.getIntance().track("today_cars_trade");
        }
        refreshVehicleTitleUI();
    }

    private void refreshVehicleTitleUI() {
        // Resets all three tabs to grey, plain text and a hidden underline, then highlights only
        // the one matching showType. Any other value leaves all of them inactive.
        int inActiveColor = getResources().getColor(R.color.col_86);
        int activeColor = getResources().getColor(R.color.black);
        v_vehicle_today.setVisibility(View.GONE);
        v_vehicles_has_trade.setVisibility(View.GONE);
        v_vehicles_no_trade.setVisibility(View.GONE);
        tv_vehicles_today.setTextColor(inActiveColor);
        tv_vehicles_no_trade.setTextColor(inActiveColor);
        tv_vehicles_has_trade.setTextColor(inActiveColor);
        tv_vehicles_today.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        tv_vehicles_no_trade.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        tv_vehicles_has_trade.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        tv_vehicles_today.setText("今日进场 " + showTotalCnt);
        tv_vehicles_no_trade.setText("未交易 " + showUnPayCnt);
        tv_vehicles_has_trade.setText("已交易 " + showPaiedCnt);

        if (showType == 0) {
            tv_vehicles_today.setTextColor(activeColor);
            v_vehicle_today.setVisibility(View.VISIBLE);
            tv_vehicles_today.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        } else if (showType == 1) {
            tv_vehicles_no_trade.setTextColor(activeColor);
            v_vehicles_no_trade.setVisibility(View.VISIBLE);

            tv_vehicles_no_trade.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (showType == 2) {
            tv_vehicles_has_trade.setTextColor(activeColor);
            v_vehicles_has_trade.setVisibility(View.VISIBLE);
            tv_vehicles_has_trade.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    public void refresh(boolean cacheRefresh) {
        if (userAutos.isEmpty()) {
            loading();
        }
        // Vehicle data comes only from Variable's in-memory list; this method makes no network
        // call for vehicles.
        userAutos.clear();
        userAutos.addAll(Variable.getUserAutos());
        UserAutoHintHelper.parseUserAutos(userAutos, -1);
        refreshShopStatistic(cacheRefresh);
        // controlSuccess runs later from the handler's queue, not inline, after statistics and the
        // VIP hint have been started.
        getHandler().sendEmptyMessage(LOAD_SUCCESS);
        refreshVipHint();
    }

    //有缓存且不强制刷新时直接显示缓存，否则写入占位缓存并重新请求统计数据
    private void refreshShopStatistic(boolean refreshShopStatisticCache) {
        Object shopStaticStatistic = MimiApplication.getCache().getAsObject("shop_statistic_cache");
        if (shopStaticStatistic != null && !refreshShopStatisticCache) {
            ShopOpportunityStatistic shopOpportunityStatistic = (ShopOpportunityStatistic) shopStaticStatistic;
            bindingStatisticData(shopOpportunityStatistic);
        } else {
            // The empty placeholder is cached before the request, so a repeat call before it
            // expires binds the placeholder instead of requesting again. The request is posted on
            // mALLShopView, so it runs on a later UI pass.
            MimiApplication.getCache().put("shop_statistic_cache", new ShopOpportunityStatistic(), 30);
            mALLShopView.post(() -> requestStatisticData());
        }
    }

    private void controlSuccess() {
        // Totals cover the whole list before filtering. The loop removes entries that do not match
        // showType and steps index back, so the entry shifted into that slot is not skipped. With
        // [unpaid A, paid B] and showType 1, A is counted and kept, and B is counted then removed;
        // index returns to 0 and the loop ends at size 1, giving total 2, untraded 1, traded 1.
        showTotalCnt = userAutos.size();
        showUnPayCnt = 0;
        showPaiedCnt = 0;
        for (int index = 0; index < userAutos.size(); index++) {
            UserAuto mUserAuto = userAutos.get(index);
            if (mUserAuto.getLatestTradeDate() == 0) {
                showUnPayCnt++;
                if (showType == 2) {
                    userAutos.remove(index);
                    index--;
                }
            } else {
                showPaiedCnt++;
                if (showType == 1) {
                    userAutos.remove(index);
                    index--;
                }
            }
        }
        //处理数据，查看用户是否点击未完成和全部
        controlTitleShow();
        bindingBusinessOpportunity();
        // An empty result after filtering shows the empty state with an add-car button. Otherwise
        // the list is sorted with UserAutoComparator before the adapter gets it.
        if (userAutos == null || userAutos.isEmpty()) {
            loadFail("暂无数据", "车辆列表为空，您可以手动添加车辆", "立即添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MimiSaasActivity) getActivity()).addCar();
                }
            });
        } else {
            loadSuccess();
            Collections.sort(userAutos, new UserAutoComparator());
        }
        bindingAdapter();
        // Clearing the footer text also turns off its click, which acts only on the prompt text.
        if (userAutos != null && !userAutos.isEmpty()) {
            tv_bottom_search_text.setText("");
        }
    }

    private void bindingAdapter() {
        if (mAutosAdapter != null)
            mAutosAdapter.refreshData(userAutos);
    }

    private void controlTitleShow() {
        // Title and tabs are updated only when the host's pager shows page 0.
        if (getActivity() != null && ((MimiSaasActivity) getActivity()).vp_mimi.getCurrentItem() == 0) {
            ((MimiSaasActivity) getActivity()).initTitle("今日车辆");
            refreshVehicleTitleUI();
        }
    }

    private void controlFail() {
        // The failure view appears only when there is nothing to show. The retry button requests
        // today's vehicles and then rebuilds the list from Variable at once, without waiting for
        // that request.
        if (userAutos == null || userAutos.isEmpty()) {
            loadFail("加载失败", "数据加载出错了，请检查网络重试", "重试",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DPUtils.getTodayUserAutos(getActivity(), 0, Integer.MAX_VALUE, null);
                            refresh(false);
                        }
                    });
        }
    }

    //接口回调，调用相应Fragment事件
    @Override
    public void onFragmentInteraction(int index) {
        // Index 0 redraws the title and tabs; other indexes are ignored.
        if (index == 0)
            controlTitleShow();
    }

    private HomeHandler getHandler() {
        // Creates the handler lazily if the field is null, so refresh can always post.
        if (handler == null) {
            handler = new HomeHandler(this);
        }
        return handler;
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and drops messages once
     * the fragment is gone, detached or being removed. It uses the no-argument Handler
     * constructor, so it runs on the looper of the thread that created the fragment.
     */
    private static class HomeHandler extends Handler {

        private final WeakReference<MimiHomeFragment> reference;

        private HomeHandler(MimiHomeFragment mimiFragment) {
            reference = new WeakReference<>(mimiFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MimiHomeFragment fragment = reference.get();
            if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()) {
                switch (msg.what) {
                    case LOAD_SUCCESS:
                        fragment.controlSuccess();
                        break;
                    case LOAD_FAIL:
                        fragment.controlFail();
                        break;
                }
            }
        }
    }

    private void registerReceiver() {
        // Registered on the host activity for the AUTO_REVEIVER action; the priority only matters
        // for ordered broadcasts. onDestroyView unregisters the same instance, so each created
        // view registers once.
        mReceiver = new LocalReceiver();
        IntentFilter filter = new IntentFilter(AUTO_REVEIVER);
        filter.setPriority(1000);// 设置广播接收优先级
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(mReceiver, filter);
        }
    }

    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads the list and uses cached statistics when present.
            refresh(false);
        }
    }

    @Override
    public void onResume() {
        // When MimiService is not running and an app id is set, the service is started and the
        // list reloaded; otherwise resuming does not reload the list.
        if (!Utils.checkServiceIsActivate(getActivity(), MimiService.class) && StringUtils.isNotBlank(Variable.getAppid())) {
            getActivity().startService(new Intent(getActivity(), MimiService.class));
            refresh(false);
        }
        // Keeps the reward tip hidden once a questionnaire has been opened.
        if (showawardtip == 0) {
            ivh_award_tip.setVisibility(View.GONE);
        }
        refreshVipHint();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with registration in onViewCreated. Removing all handler
        // messages stops a queued LOAD_SUCCESS from binding views that no longer exist.
        if (mReceiver != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(mReceiver);
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only contact-picker results are forwarded to the adapter; other request codes are
        // dropped without calling super.
        if (requestCode == REQ_CONTACTS_PHONE_NUM) {
            mAutosAdapter.onResult(requestCode, resultCode, data);
        }
    }
}
