/*
 * Builds the marketing home screen: a scrollable page of cards for insurance renewal counts,
 * per-business follow-up statistics, customer portrait counts, recommended promotion templates,
 * shared material and recommended articles, each filled by its own asynchronous request. initView
 * sets up the fading action bar and loads portraits first. onFragmentInteraction and onRefresh
 * fire every loader together, and onResume reloads only the follow-up statistics when the static
 * flag asks for it. Callbacks write into shared fields (the full follow-up list, the filtered
 * adapter list, the adapters), and the click handlers later read them to route into detail lists.
 * Item taps and header clicks open other screens through the host activity.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.BusinessFollowSettingActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialActivity;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialDetailActivity;
import com.elmerio.xichelapp.activity3.HotArticleActivity;
import com.elmerio.xichelapp.activity3.MarketingModelSelectActivity;
import com.elmerio.xichelapp.activity3.MarketingRobotActivity;
import com.elmerio.xichelapp.activity3.MarketingTemplateSelectedActivity;
import com.elmerio.xichelapp.activity3.MessageModuleActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatActivity;
import com.elmerio.xichelapp.activity3.UserPortraitListActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.ActiveListAdapter;
import com.elmerio.xichelapp.adapter3.BusinessFollowMarketAdapter;
import com.elmerio.xichelapp.adapter3.FriendsCircleMaterialAdapter;
import com.elmerio.xichelapp.adapter3.HotArticleListAdapter;
import com.elmerio.xichelapp.adapter3.PortraitAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.FriendsCircleMaterial;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.entity.PortraitEvent;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.entity.ShopOpportunityStatistic;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.MarketingRouterUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mimi_marketing)
public class MimiMarketingFragment extends BaseFragment implements OnFragmentInteractionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code passed with the portrait-list screen launch, from both the empty-view create
     * button and the portrait settings icon.
     */
    public static final int REQ_GOTO_PORTRAIT = 0x65;
    /**
     * Static, so any code can set it without a reference to this fragment; onResume consumes it
     * once by reloading the follow-up statistics and clearing it.
     */
    public static boolean mRefreshStatistics = false;
    /**
     * Set at the start of onDestroy; the material and article callbacks check it and drop late
     * results instead of touching views of a destroyed fragment.
     */
    private boolean mIsDestroy;
    @ViewInject(R.id.rl_3)
    RelativeLayout rl_3;
    @ViewInject(R.id.rl_4)
    RelativeLayout rl_4;
    @ViewInject(R.id.rl_5)
    RelativeLayout rl_5;
    @ViewInject(R.id.crl_friend_list)
    RecyclerView crl_friend_list;
    @ViewInject(R.id.rlv_active_list)
    RecyclerView rlv_active_list;
    @ViewInject(R.id.rlv_article_list)
    RecyclerView rlv_article_list;
    @ViewInject(R.id.status)
    TextView tv_status;
    @ViewInject(R.id.action_title)
    TextView action_title;
    @ViewInject(R.id.ll_bac)
    LinearLayout ll_bac;
    @ViewInject(R.id.v_top_bac)
    View v_top_bac;
    @ViewInject(R.id.nsv_view)
    NestedScrollView nsv_view;
    @ViewInject(R.id.ll_card)
    LinearLayout ll_card;
    @ViewInject(R.id.rl_action_bar)
    RelativeLayout rl_action_bar;

    /**
     * Not injected from this fragment's layout: initView looks it up in the host activity's view
     * tree, so it exists only after the activity has inflated its own layout.
     */
    ImageView iv_message;
    @ViewInject(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;

    // insurance
    @ViewInject(R.id.cbll_insurance)
    View cbll_insurance;
    @ViewInject(R.id.rv_business_list)
    private RecyclerView rv_business_list;
    /**
     * Created on the first successful follow-up response and reused afterwards; later responses
     * only refill the list it wraps and notify it.
     */
    BusinessFollowMarketAdapter mBusinessFollowMarketAdapter;
    /**
     * Backing list shared with the follow-up adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list object.
     */
    List<ShopFollowBusinessStatistic> listShopFollowBusinessStatistic;

    @ViewInject(R.id.tv_insurance_due_soon)
    TextView tv_insurance_due_soon;
    @ViewInject(R.id.tv_insurance_will_in_renewal_period)
    TextView tv_insurance_will_in_renewal_period;
    @ViewInject(R.id.tv_insurance_in_renewal_period)
    TextView tv_insurance_in_renewal_period;
    @ViewInject(R.id.tv_insurance_first_day_of_renewal_period)
    TextView tv_insurance_first_day_of_renewal_period;
    @ViewInject(R.id.tv_insurance_focus_follow_up)
    TextView tv_insurance_focus_follow_up;
    @ViewInject(R.id.tv_insurance_our_insurance)
    TextView tv_insurance_our_insurance;
    @ViewInject(R.id.tv_insurance_strategy_hit)
    TextView tv_insurance_strategy_hit;
    @ViewInject(R.id.ll_strategy_hit)
    View ll_strategy_hit;

    @ViewInject(R.id.ll_insurance_equity_client)
    View ll_insurance_equity_client;
    @ViewInject(R.id.tv_insurance_equity_client)
    TextView tv_insurance_equity_client;

    @ViewInject(R.id.cl_business_flow_up_layout)
    View cl_business_flow_up_layout;
    // key customer
    @ViewInject(R.id.cl_portrait_layout)
    View cl_portrait_layout;
    @ViewInject(R.id.include_portrait_loading_view)
    View include_portrait_loading_view;
    @ViewInject(R.id.include_portrait_count_empty_view)
    View include_portrait_count_empty_view;
    @ViewInject(R.id.rv_portrait_items)
    RecyclerView rv_portrait_items;
    @ViewInject(R.id.customBgTextView)
    TextView customBgTextView;

    /**
     * Built once in bindingPortraitAdapter; later calls only refresh its data.
     */
    private PortraitAdapter mPortraitAdapter;
    /**
     * Captured in onAttach and used for every request, adapter and intent; it stays the attached
     * context for the fragment's lifetime.
     */
    private Context mContext;

    /**
     * Unfiltered copy of the last follow-up response, including the renewal_vehicle entry and
     * hidden businesses; the insurance shortcut clicks pass this whole list to the router.
     */
    List<ShopFollowBusinessStatistic> allShopFollowBusiness = new ArrayList<>();//所有跟进流量上限数据
    /**
     * Reset before each response scan; stays false when no item has the renewal_vehicle alias,
     * which hides the insurance card.
     */
    boolean findInsurance = false;//是否找到"renewal_vehicle"
    /**
     * Indices into the current response to drop before display, collected in ascending order
     * during the scan and cleared at the start of each response.
     */
    List<Integer> listPosition = new ArrayList<>();//要移除的数组

    public static MimiMarketingFragment newInstance() {
        return new MimiMarketingFragment();
    }

    /**
     * Receives events posted on the default EventBus; only action 0 does anything, reloading the
     * portrait counts, and every other action is ignored.
     */
    @Subscribe
    public void portraitEvent(PortraitEvent event) {
        switch (event.getAction()) {
            case 0:
                requestPortraitStatics();
                break;
        }
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so portrait events are received
     * for the whole attached lifetime, not just while visible.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * The status spacer is sized to the system status bar height so the content starts below it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int statusBarHeight = Utils.getStatusBarHeight();
        tv_status.setHeight(statusBarHeight);

        initView();
    }

    // 车险和车险续保
    private void loadInsuranceInfo() {
        // 车险营销功能开通 续保公司权益
        if (Variable.getShop()._getRebateMarketing() == 3 || Variable.getShop()._getRebateMarketing() == 5) {
            // The equity-client row is shown only when the shop's rebate-marketing value is 3 or
            // 5; any other value hides it, including on later reloads.
            ll_insurance_equity_client.setVisibility(View.VISIBLE);
        } else {
            ll_insurance_equity_client.setVisibility(View.GONE);
        }

        // The strategy-hit row needs both conditions: a repair shop and a strategy label config
        // other than 0; every other shop hides it.
        if (Variable.getShop()._isRepairShop()) { // 维修店
            // 策略命中标签
            if (Variable.getShop()._getViewShowConfig().getInsurance_company_strategy_label() == 0) { // 隐藏
                ll_strategy_hit.setVisibility(View.GONE);
            } else {
                ll_strategy_hit.setVisibility(View.VISIBLE);
            }
        } else {
            ll_strategy_hit.setVisibility(View.GONE);
        }

        // shop_follow_business_statistic
        DPUtils.requestShopFollowBusinessStatistic(mContext, new ArrayCallback<ShopFollowBusinessStatistic>() {
            @Override
            public void onSuccess(List<ShopFollowBusinessStatistic> objects, int currentPage, int pageSize, int total) {
                // Null or empty responses hide both the insurance card and the follow-up section
                // and skip the scan entirely. Otherwise both are shown first, and the insurance
                // card may be hidden again below depending on whether a renewal entry exists and
                // on the shop config.
                if (objects == null || objects.size() == 0) {
                    cbll_insurance.setVisibility(View.GONE);
                    cl_business_flow_up_layout.setVisibility(View.GONE);
                    return;
                }

                cbll_insurance.setVisibility(View.VISIBLE);
                cl_business_flow_up_layout.setVisibility(View.VISIBLE);

                listPosition.clear();
                findInsurance = false;
                // One pass does two jobs: it fills the insurance counters from the renewal_vehicle
                // entry and records which indices to drop from the displayed list. The renewal
                // entry is dropped because its counts appear in the insurance card, and items with
                // is_show 0 are dropped because they are hidden.
                for (ShopFollowBusinessStatistic item : objects) {
                    if ("renewal_vehicle".equals(item.getAlias())) {
                        findInsurance = true; //找到"renewal_vehicle"，赋值
                        tv_insurance_due_soon.setText("" + item.getStatistic().getAbout_to_insurance_expired());//即将过期
                        tv_insurance_first_day_of_renewal_period.setText("" + item.getStatistic().getInsurance_expired_first_day());//续保首日
                        tv_insurance_in_renewal_period.setText("" + item.getStatistic().getInsurance_expired_all());//续保中
                        tv_insurance_will_in_renewal_period.setText("" + item.getStatistic().getAbout_to_insurance_renewal());//即将续保
                        tv_insurance_focus_follow_up.setText("" + item.getStatistic().getKey_customer());//重点跟进
                        tv_insurance_our_insurance.setText("" + item.getStatistic().getInsurance_order());//本店投保
                        tv_insurance_strategy_hit.setText("" + item.getStatistic().getStrategy_hit());//策略命中
                        tv_insurance_equity_client.setText("" + item.getStatistic().getInsurance_rights());//权益客户

                        // indexOf finds the position of the first equal element, which is this
                        // item's position while the list holds distinct entries.
                        int position = objects.indexOf(item);//获取"renewal_vehicle"索引
                        listPosition.add(position);//添加到要移除列表
                    } else if (item.getIs_show() == 0) {
                        // 不显示的业务也从列表中移除
                        listPosition.add(objects.indexOf(item));
                    }
                }
                // Even with a renewal entry present, the card shows only when the auto-insurance
                // marketing config equals 1; any other value hides it.
                if (!findInsurance) {
                    cbll_insurance.setVisibility(View.GONE);
                } else {
                    if (Variable.getShop()._getViewShowConfig().getAuto_insurance_marketing() != 1) {//系统营销配置，1=显示
                        cbll_insurance.setVisibility(View.GONE);
                    } else {
                        cbll_insurance.setVisibility(View.VISIBLE);
                    }
                }

                // The full copy is taken before the removals below, so the insurance click routes
                // still receive the renewal entry and the hidden businesses.
                if (objects != null) {
                    allShopFollowBusiness.clear();
                    allShopFollowBusiness.addAll(objects);
                }

                //移除"renewal_vehicle"及不显示的数据，从后往前移除以免索引错位
                for (int index = listPosition.size() - 1; index >= 0; index--) {
                    // The cast picks List.remove(int index) rather than remove(Object). Going from
                    // the last recorded index down keeps the earlier indices valid. Example: with
                    // [renewal, hidden, A], listPosition is [0, 1]; removing 1 and then 0 leaves
                    // [A].
                    objects.remove((int) listPosition.get(index));
                }

                // Lazily created the first time so the same list instance can be handed to the
                // adapter once and refilled afterwards.
                if (listShopFollowBusinessStatistic == null) {
                    listShopFollowBusinessStatistic = new ArrayList<>();
                }
                listShopFollowBusinessStatistic.clear();
                listShopFollowBusinessStatistic.addAll(objects);
                // The adapter, its click listener and the clickable view ids are wired only on the
                // first response; later responses take the notify branch.
                if (mBusinessFollowMarketAdapter == null) {
                    mBusinessFollowMarketAdapter = new BusinessFollowMarketAdapter(mContext, listShopFollowBusinessStatistic, rv_business_list);
                    rv_business_list.setAdapter(mBusinessFollowMarketAdapter);
                    // One listener serves four view ids in pairs: the focus count and number area
                    // 2 go to one list type, and the follow-up count and number area 1 go to
                    // another. The item is read from the adapter at click time, so it reflects the
                    // latest refill.
                    mBusinessFollowMarketAdapter.setOnElementClickListener((v, view, position) -> {
                        ShopFollowBusinessStatistic item = mBusinessFollowMarketAdapter.getItem(position);
                        switch (v) {
                            case R.id.tv_focus_follow_up_num:
                            case R.id.ll_number_area2:
                                // Annual-check rows use their own type names; every other alias
                                // falls back to the generic customer types. For example, alias
                                // annual_check gives annual_check here and annual_receive below,
                                // while any other alias gives success_customer and
                                // potential_customer.
                                String type = item.getAlias().equals("annual_check") ? "annual_check" : "success_customer";
                                MarketingRouterUtil.navigateToAutoList(mContext, 200, item, type);
                                break;
                            case R.id.tv_follow_up_num:
                            case R.id.ll_number_area1:
                                String type1 = item.getAlias().equals("annual_check") ? "annual_receive" : "potential_customer";
                                MarketingRouterUtil.navigateToAutoList(mContext, 200, item, type1);
                                break;
                        }
                    }, R.id.tv_focus_follow_up_num, R.id.ll_number_area2, R.id.tv_follow_up_num, R.id.ll_number_area1);
                } else {
                    // The list was refilled in place above, so a full notify is enough for the
                    // existing adapter to redraw.
                    mBusinessFollowMarketAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed request hides both sections; the previously filled counters and list
                // stay as they were but are not visible.
                cbll_insurance.setVisibility(View.GONE);
                cl_business_flow_up_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts from the top-of-page look: transparent bar, white title and white message icon. It
     * then attaches the scroll listener that fades in the light bar, registers pull-to-refresh,
     * loads portrait counts and listens for business-setting changes to reload the follow-up
     * statistics. The other cards load only when onFragmentInteraction or onRefresh runs.
     */
    private void initView() {
        rv_business_list.setVerticalScrollBarEnabled(false);
        include_portrait_loading_view.setVisibility(View.VISIBLE);

        ll_bac.setBackgroundColor(Color.argb(0, 255, 255, 255));
        action_title.setTextColor(getResources().getColor(R.color.white));
        iv_message = (ImageView) getActivity().findViewById(R.id.iv_message);
        if (getUserVisibleHint()) {
            iv_message.setImageResource(R.mipmap.ico_message_white);
            iv_message.setAlpha((float) 1);
        }
        // Runs on every scroll change of the page but does nothing while the fragment is not the
        // visible tab, so the shared message icon in the activity is not recoloured by a hidden
        // page.
        nsv_view.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (!getUserVisibleHint()) {
                return;
            }
            float scrollY = nsv_view.getScrollY();
            float ll_cardHeight = ll_card.getHeight();

            // At the very top the header graphic shows fully, and the title and icon are white on
            // a transparent bar.
            if (scrollY <= 0) {
                rl_action_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                v_top_bac.setAlpha((float) 1);
                action_title.setTextColor(Color.argb(255, 255, 255, 255));
                iv_message.setImageResource(R.mipmap.ico_message_white);
                iv_message.setAlpha((float) 1);

            } else if (scrollY > 0 && scrollY <= ll_cardHeight / 2) {
                // Between the top and half the card height, the header graphic is hidden and the
                // title and icon fade in from transparent. Example: with a card 400 px high and
                // scrollY 100, scale is 0.25, alpha is 63.75, the title alpha becomes 63 and the
                // icon alpha 0.25; at 200 px the alpha reaches 127.5.
                float scale = scrollY / ll_cardHeight;
                float alpha = 255 * scale;
                rl_action_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                v_top_bac.setAlpha((float) 0);
                action_title.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                iv_message.setImageResource(R.mipmap.ico_message_black);
                iv_message.setAlpha(alpha / 255);

            } else {
                // Past half the card height the bar switches to solid white with a fully opaque
                // black title and icon, so there is a jump from about half opacity to full opacity
                // at that point.
                rl_action_bar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                v_top_bac.setAlpha((float) 0);
                action_title.setTextColor(Color.argb(255, 0, 0, 0));
                iv_message.setImageResource(R.mipmap.ico_message_black);
                iv_message.setAlpha((float) 1);

            }
        });

        refresh_layout.setOnRefreshListener(this);

        requestPortraitStatics();
        EventManager.observe("TAG_BUSINESS_SETTING_CHANGE", this, e -> {
            loadInsuranceInfo();
        });
    }

    /**
     * Shows the total customer count from the cached shop statistic first, then fetches portrait
     * counts. A missing cache, missing statistic data or a count of 0 or less leaves allAutoCount
     * at -1, which Math.max turns into 0. On success the loading view is hidden and the adapter is
     * bound; on failure the whole portrait section is hidden.
     */
    private void requestPortraitStatics() {
        Object o = MimiApplication.getCache().getAsObject("shop_statistic_cache");
        ShopOpportunityStatistic statistic = o != null ? (ShopOpportunityStatistic) o : null;
        int allAutoCount = -1;
        if (statistic != null && statistic.getStatistic_data() != null) {
            if (statistic.getStatistic_data().getAll_auto_cnt() > 0) {
                allAutoCount = statistic.getStatistic_data().getAll_auto_cnt();
            }
        }
        customBgTextView.setText("(本店全部客户数量为" + Math.max(allAutoCount, 0) + ")");
        DPUtils.getMarketingPortraitCount(mContext, new ArrayCallback<UserPortraitStatistic>() {

            @Override
            public void onSuccess(List<UserPortraitStatistic> objects, int currentPage, int pageSize, int total) {
                bindingPortraitAdapter(objects);
                include_portrait_loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                cl_portrait_layout.setVisibility(View.GONE);
                include_portrait_loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adapter, divider, click listener and empty-view button are set up only on the first call, so
     * repeated reloads do not stack item decorations or listeners. Every call refreshes the data
     * and makes the section visible, including after an earlier failure hid it.
     */
    private void bindingPortraitAdapter(List<UserPortraitStatistic> data) {
        if (mPortraitAdapter == null) {
            mPortraitAdapter = new PortraitAdapter(mContext, data, rv_portrait_items);
            mPortraitAdapter.setEmptyView(include_portrait_count_empty_view);

            rv_portrait_items.setAdapter(mPortraitAdapter);

            int dp10 = Utils.dip2px(mContext, 10);
            int colorBg = getResources().getColor(R.color.white);
            rv_portrait_items.addItemDecoration(new RecyclerViewDivider(mContext, 0, dp10, colorBg));
            // The item is read from the adapter at click time, so it reflects the most recent
            // refreshData.
            mPortraitAdapter.setWhenItemClickListener((position, id) -> {
                MarketingRouterUtil.navigateToAutoList(mContext, mPortraitAdapter.getItem(position));
            });

            include_portrait_count_empty_view.findViewById(R.id.cbt_create).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openActivityForResult(UserPortraitListActivity.class, null, REQ_GOTO_PORTRAIT);
                }
            });
        }
        mPortraitAdapter.refreshData(data);

        cl_portrait_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests up to three material items starting at offset 0. Results after destroy or without
     * the list view are ignored; empty or failed results hide the list.
     */
    private void requestFriendData() {
        DPUtils.getFriendsCicleMaterial(mContext, 0, 3, null, new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                if (mIsDestroy || crl_friend_list == null) {
                    return;
                }
                List<FriendsCircleMaterial> dataList = (ArrayList<FriendsCircleMaterial>) object;
                if (dataList != null && dataList.size() > 0) {
                    initFriendsView(dataList);
                } else {
                    crl_friend_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (mIsDestroy || crl_friend_list == null) {
                    return;
                }
                crl_friend_list.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new adapter for every successful load instead of refreshing an old one, so each
     * reload replaces the previous adapter. The click handler casts the attached context to the
     * host activity type, so it needs the fragment to be attached to that activity.
     */
    private void initFriendsView(final List<FriendsCircleMaterial> dataList) {
        if (crl_friend_list.getVisibility() == View.GONE) {
            crl_friend_list.setVisibility(View.VISIBLE);
        }

        crl_friend_list.setHasFixedSize(true);
        FriendsCircleMaterialAdapter adapter = new FriendsCircleMaterialAdapter(mContext, dataList, crl_friend_list, R.layout.item_friendcircle_list, 0);
        crl_friend_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setWhenItemClickListener((position, id) -> {
            //查看详情
            FriendsCircleMaterial entity = dataList.get(position);
            HashMap<String, Object> bundle = new HashMap<String, Object>();
            bundle.put("data", entity);

            ((MimiSaasActivity) mContext).openActivity(FriendsCircleMaterialDetailActivity.class, bundle);
        });
    }

    /**
     * Fetches up to ten recommended promotion templates from offset 0 and reads the aaData array
     * with Gson. A missing or empty array hides the list. A JSON parse error is only printed and
     * leaves the list's visibility as it was. The success path does not check mIsDestroy, unlike
     * the material and article loaders.
     */
    private void requestActiveData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag_alias", "Recommend");
        params.put("from", "0");
        params.put("count", "10");
        HttpUtils.get(mContext, "/api/promotion_activitie/template_list", params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jObject.optJSONArray("aaData");
                    ArrayList<MarketingTemplate> mlist = null;
                    if (jsonArray != null) {
                        Gson gson = new Gson();
                        mlist = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MarketingTemplate>>() {
                        }.getType());
                    }

                    if (mlist != null && mlist.size() > 0) {
                        initActiveView(mlist);
                    } else {
                        rlv_active_list.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (rlv_active_list != null) {
                    rlv_active_list.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets a horizontal layout and a fresh adapter on each load. A tap passes the tapped template
     * object under the key template to the template screen.
     */
    private void initActiveView(ArrayList<MarketingTemplate> list) {
        if (rlv_active_list.getVisibility() == View.GONE) {
            rlv_active_list.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_active_list.setLayoutManager(layoutManager);
        // 初始化列表
        ActiveListAdapter adapter = new ActiveListAdapter(mContext, list, rlv_active_list, R.layout.item_active_lv);
        rlv_active_list.setAdapter(adapter);

        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {

            @Override
            public void whenItemClick(int position, int id) {
                HashMap<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("template", list.get(position));
                openActivity(MarketingTemplateSelectedActivity.class, paramMap);
            }
        });
    }

    /**
     * A cached boolean switch controls the article card. When the key is absent it is stored as
     * true and the load continues without changing the card's visibility. When it is present,
     * false hides the card and stops before any request, and true shows it before loading up to
     * five recommended articles from offset 0.
     */
    private void requestArticleData() {
        if (MimiApplication.getCache().getAsObject("ad_article_switch") == null) {
            MimiApplication.getCache().put("ad_article_switch", true);
        } else {
            boolean enable = (boolean) MimiApplication.getCache().getAsObject("ad_article_switch");
            if (!enable) {
                rl_5.setVisibility(View.GONE);
                return;
            } else {
                rl_5.setVisibility(View.VISIBLE);
            }
        }

        DPUtils.getMimiArticles(mContext, 0, null, "article_recommend", 0, 5, new DataCallBack() {

            @Override
            public void onSuccess(Object object) {
                if (mIsDestroy || rlv_article_list == null) {
                    return;
                }
                List<MimiArticle> dataList = (List<MimiArticle>) object;
                // Unlike the other loaders, an empty but non-null list is still bound, showing an
                // empty list rather than hiding it.
                if (dataList != null) {
                    initArticleView(dataList);
                } else {
                    rlv_article_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (mIsDestroy || rlv_article_list == null) {
                    return;
                }
                rlv_article_list.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Taps on articles without a non-blank URL do nothing; the others open the web view with a
     * fixed title, the URL and the article object.
     */
    private void initArticleView(final List<MimiArticle> dataList) {
        if (rlv_article_list.getVisibility() == View.GONE) {
            rlv_article_list.setVisibility(View.VISIBLE);
        }

        HotArticleListAdapter adapter = new HotArticleListAdapter(mContext, dataList, rlv_article_list, R.layout.item_hotarticle_list, 0);
        rlv_article_list.setAdapter(adapter);

        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {

            @Override
            public void whenItemClick(int position, int id) {
                MimiArticle entity = dataList.get(position);
                if (StringUtils.isNotBlank(entity.getArticle_url())) {
                    HashMap<String, Object> bundle = new HashMap<String, Object>();
                    bundle.put("title", "文章详情");
                    bundle.put("url", entity.getArticle_url());
                    bundle.put("mimiArticle", entity);
                    openActivity(WebViewActivity.class, bundle);
                }
            }
        });
    }

    /**
     * One handler bound through annotation to the numeric view ids listed here; it dispatches on
     * the clicked view's id. The insurance rows pass the full follow-up list, the renewal_vehicle
     * alias and a statistic key, so each row opens the list matching the counter it shows. The
     * portrait settings icon first requires a valid VIP service and otherwise shows the hint
     * dialog.
     */
    @Event({2131297197, 2131297199, 2131297200, 2131297201, 2131299769, 2131299770, 2131299771, 2131299772, 2131299773,
            2131298169, 2131300048, 2131298210, 2131298022, 2131299141, 2131299025, 2131298911, 2131299142, 2131298891,
            2131299055, 2131299074, 2131298925})
    private void intoOtherActivity(View v) {
        switch (v.getId()) {
            case R.id.dtv_into_1:
                openActivity(MarketingRobotActivity.class, null);
                break;
            case R.id.dtv_into_3: // 短信
                startActivity(new Intent(mContext, PromotionSmsActivity.class));
                break;
            case R.id.dtv_into_4:
                startActivity(new Intent(mContext, PromotionWeChatActivity.class));
                break;
            case R.id.dtv_into_5:
                startActivity(new Intent(mContext, CouponTemplateListActivity.class));
                break;
            case R.id.rl_3:
                startActivity(new Intent(mContext, FriendsCircleMaterialActivity.class));
                break;
            case R.id.rl_4:
                startActivity(new Intent(mContext, MarketingModelSelectActivity.class));
                break;
            case R.id.rl_5:
                startActivity(new Intent(mContext, HotArticleActivity.class));
                break;
            case R.id.iv_business_flow_up_setting:
                openActivity(BusinessFollowSettingActivity.class, null);
                break;
            case R.id.iv_message:
                openActivity(MessageModuleActivity.class, null);
                break;
            case R.id.iv_portrait_setting:
                if (!vipServiceValid()) {
                    showVipHintDialog(true, false);
                    return;
                }
                openActivityForResult(UserPortraitListActivity.class, null, REQ_GOTO_PORTRAIT);
                break;
            case R.id.ll_focus_follow_up:
                MarketingRouterUtil.navigateToAutoList(mContext, 201, allShopFollowBusiness, "renewal_vehicle", "key_customer");
                break;
            case R.id.ll_shop_insurance_customer:
                MarketingRouterUtil.navigateToAutoList(mContext, 99, allShopFollowBusiness, "renewal_vehicle", "insurance_order");
                break;
            case R.id.ll_in_renewal_time:
                MarketingRouterUtil.navigateToAutoList(mContext, 201, allShopFollowBusiness, "renewal_vehicle", "insurance_expired_all");
                break;
            case R.id.ll_will_into_renewable:
                MarketingRouterUtil.navigateToAutoList(mContext, 201, allShopFollowBusiness, "renewal_vehicle", "about_to_insurance_renewal");
                break;
            case R.id.ll_will_into_expired:
                MarketingRouterUtil.navigateToAutoList(mContext, 201, allShopFollowBusiness, "renewal_vehicle", "about_to_insurance_expired");
                break;
            case R.id.ll_renewal_first_date:
                MarketingRouterUtil.navigateToAutoList(mContext, 201, allShopFollowBusiness, "renewal_vehicle", "insurance_expired_first_day");
                break;
            case R.id.ll_strategy_hit:
                MarketingRouterUtil.navigateToAutoList(mContext, 202, allShopFollowBusiness, "renewal_vehicle", "strategy_hit");
                break;
            case R.id.ll_insurance_equity_client:
                MarketingRouterUtil.navigateToAutoList(mContext, 100, allShopFollowBusiness, "renewal_vehicle", "insurance_rights");
                break;
            default:
                break;
        }
    }

    /**
     * Delegates to the host activity's launcher. It does nothing when the fragment is detached and
     * getActivity returns null; the cast requires the host to be a BaseActivity.
     */
    private void openActivity(Class c, HashMap<String, Object> bundle) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.openActivity(c, bundle);
        }
    }

    /**
     * Result-returning variant of openActivity with the same detached-fragment guard, used for the
     * portrait list with REQ_GOTO_PORTRAIT.
     */
    private void openActivityForResult(Class<? extends Activity> clazz, HashMap<String, Object> bundle, int requestCode) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.openActivityForResult(clazz, bundle, requestCode);
        }
    }

    /**
     * Runs every loader at once with no ordering between them; each callback updates only its own
     * section. It also refreshes the promotions limit.
     */
    @Override
    public void onFragmentInteraction(int tag) {
        loadInsuranceInfo();
        requestFriendData();
        requestArticleData();
        requestActiveData();
        requestPortraitStatics();
        DPUtil.getPromotionsLimit(mContext);
    }

    /**
     * Same loaders as onFragmentInteraction plus a subscription-services refresh. The spinner is
     * stopped right away, before any asynchronous result arrives, so it does not wait for the
     * data.
     */
    @Override
    public void onRefresh() {
        loadInsuranceInfo();
        requestFriendData();
        requestArticleData();
        requestActiveData();
        requestPortraitStatics();
        DPUtil.getPromotionsLimit(mContext);
        DPUtils.requestShopSubscriptionServices(mContext, null);
        refresh_layout.setRefreshing(false);
    }

    /**
     * Reloads only the follow-up statistics, and only when the static flag is set and no
     * pull-to-refresh is in progress; in that second case the flag stays set for a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshStatistics && !refresh_layout.isRefreshing()) {
            loadInsuranceInfo();
            mRefreshStatistics = false;
        }
    }

    /**
     * The destroyed flag is set before anything else so late material and article callbacks see
     * it; EventBus unregistering matches the register in onAttach.
     */
    @Override
    public void onDestroy() {
        mIsDestroy = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
