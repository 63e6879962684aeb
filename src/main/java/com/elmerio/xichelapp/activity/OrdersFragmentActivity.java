/*
 * Shows orders in swipeable tabs: an "all" tab, one tab per board category sorted by
 * CategoryComparator, and a final tab holding SettmentOrdersFragment. Categories and marketing
 * statistics load through callbacks. The category callback posts GET_CATEGORIES_SUCCESS to
 * EventHandler, which builds the tabs. The static needrefresh flag, set by a search or by other
 * code, makes onResume post REFRESH_ADAPTER_DATA after 300 ms so the current tab and the "all" tab
 * reload. An insurance banner appears only on list-style-3 tabs, and only when the statistics
 * report insured or renewal-due cars.
 */
package com.elmerio.xichelapp.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketingAutoListForOrderActivity;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.comparator.CategoryComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InsuranceMarketingStatisticFilter;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.fragment.OrdersFragment;
import com.elmerio.xichelapp.fragment.SettmentOrdersFragment;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;
import com.elmerio.xichelapp.view.viewpagerindicator.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_orders_fragment)
public class OrdersFragmentActivity extends com.elmerio.xichelapp.activity3.BaseActivity implements ViewPager.OnPageChangeListener, TextView.OnEditorActionListener {

    @ViewInject(R.id.fl_insurance_promotion)
    private View fl_insurance_promotion;
    /**
     * Message codes dispatched by EventHandler.
     */
    public final static int GET_CATEGORIES_SUCCESS = 1;
    public final static int REFRESH_ADAPTER_DATA = 2;
    private PagerSlidingTabStrip viewpager_tabs;
    private ViewPager viewpager;
    public MyFragmentAdapter adapter;
    /**
     * Tab titles; index i matches the fragment added i-th in controlView.
     */
    private String[] title;
    /**
     * Initial query from the "searchText" extra, copied into the search box.
     */
    private String searchText;//搜索文字
    @ViewInject(R.id.et_selector_text)
    private EditText et_selector_text;
    private EventHandler eventHandler = new EventHandler(this);
    /**
     * Public and static, so other code can ask the next onResume to reload; it is shared by all
     * instances and reset in initView.
     */
    public static boolean needrefresh = false;
    private ArrayList<Categorie> categories;
    /**
     * Set from the statistics response and read by onPageSelected, so the banner stays hidden
     * until that response arrives.
     */
    private boolean mAllowShowInsuranceStatisticView = false;
    @ViewInject(R.id.rl_insurance_tab_bac)
    View rl_insurance_tab_bac;

    @ViewInject(R.id.tv_marketing_event)
    TextView tv_marketing_event;
    @ViewInject(R.id.tv_insurance_statistic_view)
    TextView tv_insurance_statistic_view;
    private List<MarketingFilterFactor> mFactorList;
    private InsuranceMarketingStatisticFilter mFilterBean;

    /**
     * Recreates the handler if the field is null, so callbacks can always post through it.
     */
    public Handler getHandler() {
        if (eventHandler == null) {
            eventHandler = new EventHandler(this);
        }
        return eventHandler;
    }

    /**
     * Holds the activity weakly so queued or delayed messages do not keep a closed screen alive; a
     * message that arrives after the activity is collected or finishing is dropped.
     */
    public static class EventHandler extends Handler {

        WeakReference<OrdersFragmentActivity> reference;

        public EventHandler(OrdersFragmentActivity fragmentActivity) {
            reference = new WeakReference<>(fragmentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }

            if (reference.get().isFinishing()) {
                return;
            }
            if (msg.what == GET_CATEGORIES_SUCCESS) {
                reference.get().controlView();
            } else if (msg.what == REFRESH_ADAPTER_DATA) {
                reference.get().refreshSpecialData();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = getIntent().getStringExtra("searchText");
        initView();
        // This only starts the requests; controlView below returns at once while categories is
        // null and runs again when GET_CATEGORIES_SUCCESS is handled.
        getData();
        requestStatisticData();
        controlView();
    }

    private void initView() {
        initTitle("订单");
        if (StringUtils.isNotBlank(searchText)) {
            et_selector_text.setText(searchText);
        }

        needrefresh = false;
        viewpager_tabs = findViewById(R.id.viewpager_tabs);
        viewpager = findViewById(R.id.viewpager);
        et_selector_text.setOnEditorActionListener(this);
        // Banner tab background: a rounded rectangle with 6 dp corners converted to pixels.
        final int cor = Utils.dip2px(this, 6);
        int color = getResources().getColor(R.color.col_ffe8e8);
        GradientDrawable d = MimiDrawableBuilder.ofRectangle().setCorner(cor).setBackgroundColor(color).build();
        rl_insurance_tab_bac.setBackground(d);
    }

    public void getData() {
        DPUtil.getBoardCategories(this, 1, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                categories = (ArrayList<Categorie>) object;
                // EventHandler is created with the activity, so tab building runs on that thread's
                // looper rather than inside this callback.
                getHandler().sendEmptyMessage(GET_CATEGORIES_SUCCESS);
            }

            // On failure categories stays null, so no tabs are built.
            @Override
            public void onFailed(String message) {

            }
        });
    }

    private void requestStatisticData() {
        DPUtils.getMarketingListFactors(this, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // The response holds a "marketing_filter_statistic" array, decoded into
                    // MarketingFilterFactor items, and an "insurance_marketing_filter_statistic"
                    // object, decoded into the filter bean; only JSONException is caught.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("marketing_filter_statistic");
                    JSONObject jsonInsuranceFactor = jsonObject.optJSONObject("insurance_marketing_filter_statistic");
                    Gson gson = new Gson();
                    //列表筛选项
                    mFactorList = gson.fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<MarketingFilterFactor>>() {
                            }.getType());

                    mFilterBean = gson.fromJson(jsonInsuranceFactor.toString(), InsuranceMarketingStatisticFilter.class);
                    bindingInsuranceStatisticsData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        }, "");
    }

    /**
     * The insured count comes from the bean, and the renewal-due count from the factor whose alias
     * is "insurance_expired_all" (the last match wins, 0 if there is none). If either is positive
     * the banner is allowed: 12 and 0 allow it, 0 and 0 hide it.
     */
    private void bindingInsuranceStatisticsData() {
        int totalInsurance = mFilterBean.getInsurance_order_auto_cnt();;
        int totalInsuranceExpired = 0;
        for (MarketingFilterFactor filterFactor : mFactorList) {
            if ("insurance_expired_all".equals(filterFactor.getAlias())) {
                totalInsuranceExpired = filterFactor.getValue();
            }
        }
        if (totalInsurance > 0 || totalInsuranceExpired > 0) {
            mAllowShowInsuranceStatisticView = true;
        } else {
            mAllowShowInsuranceStatisticView = false;
        }
        if (mAllowShowInsuranceStatisticView) {
            String insuranceStatisticInfoText = "本店投保车辆" + totalInsurance + "，续保期车辆" + totalInsuranceExpired;

            tv_insurance_statistic_view.setText(insuranceStatisticInfoText);
            tv_marketing_event.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    openActivity(MarketingAutoListForOrderActivity.class, null);
                }
            });
            // Tapping anywhere on the banner runs the marketing label's click, which opens
            // MarketingAutoListForOrderActivity.
            fl_insurance_promotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    tv_marketing_event.performClick();
                }
            });
        } else {
            // When the banner is not allowed it is hidden at once; when it is allowed, visibility
            // is left to onPageSelected.
            fl_insurance_promotion.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fl_insurance_promotion, View.GONE);
        }
    }

    /**
     * Sorts categories in place, then lays out the titles as "all", the category names, then the
     * last tab; with 3 categories, title has 5 entries at 0, 1–3 and 4. Fragments are added in the
     * same order. The adapter and pager are set up only on the first call with categories; later
     * calls only notify the adapter.
     */
    private void controlView() {
        if (categories == null) {
            return;
        }
        Collections.sort(categories, CategoryComparator.getInstance(1));
        title = new String[categories.size() + 2];


        title[0] = "全部";
        for (int i = 0; i < categories.size(); i++) {
            title[i + 1] = categories.get(i).getName();
        }

        title[title.length - 1] = "服务需求";

        if (adapter == null) {
            adapter = new MyFragmentAdapter(getSupportFragmentManager(), title);
            adapter.setAutoDestroyItem(false);
            // The "all" tab gets an empty category id; each other tab gets its category id and
            // list style, which onPageSelected checks.
            OrdersFragment allOrdersFragment = new OrdersFragment("");
            adapter.addTab(allOrdersFragment);

            for (int i = 0; i < categories.size(); i++) {
                OrdersFragment fragment = new OrdersFragment(categories.get(i).get_id());
                fragment.setListStyle(categories.get(i).getList_style());
                adapter.addTab(fragment);
            }

            SettmentOrdersFragment settmentOrdersFragment = new SettmentOrdersFragment();
            adapter.addTab(settmentOrdersFragment);
            viewpager.setAdapter(adapter);

            viewpager_tabs.setViewPager(viewpager);
            // Page events drive both the banner visibility and the fragment notifications below.
            viewpager.addOnPageChangeListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshSpecialData() {
        // Tells the visible tab's fragment to reload with -1, and the "all" tab too unless it is
        // the visible one; clearing the flag stops the next resume from repeating this.
        if (needrefresh) {
            ((OnFragmentInteractionListener) adapter.getItem(viewpager.getCurrentItem())).onFragmentInteraction(-1);
            if (viewpager.getCurrentItem() != 0) {
                ((OnFragmentInteractionListener) adapter.getItem(0)).onFragmentInteraction(-1);
            }
            needrefresh = false;
        }
        // Clears notification 11 on every call, whether or not a refresh ran.
        NotificationUtil.deleteById(11);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs 300 ms later through the handler, which drops it if the activity is
        // finishing by then.
        if (needrefresh) {
            getHandler().sendEmptyMessageDelayed(REFRESH_ADAPTER_DATA, 300);
        }
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        // Both offsets at zero mean page i rests fully in view, and its fragment is told its
        // position; any exception, such as a failed cast, is ignored.
        if (positionOffset == 0 && positionOffsetPixels == 0) {

            try {
                ((OnFragmentInteractionListener) adapter.getItem(i)).onFragmentInteraction(i);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onPageSelected(int position) {
        // The banner shows only for OrdersFragment tabs with list style 3 when the statistics
        // allowed it; every other tab hides it.
        final Fragment fragment = adapter.getItem(position);
        if (!(fragment instanceof OrdersFragment)) {
            fl_insurance_promotion.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fl_insurance_promotion, View.GONE);
            return;
        }
        if (((OrdersFragment) fragment).getListStyle() == 3 && mAllowShowInsuranceStatisticView) {
            fl_insurance_promotion.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(fl_insurance_promotion, View.VISIBLE);
        } else {
            fl_insurance_promotion.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(fl_insurance_promotion, View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // On the keyboard's search action the keyboard is hidden, a refresh is flagged, and
        // onResume is called directly to schedule it. Returning false lets the default action
        // handling run as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(et_selector_text);
            needrefresh = true;
            onResume();
        }
        return false;
    }
}
