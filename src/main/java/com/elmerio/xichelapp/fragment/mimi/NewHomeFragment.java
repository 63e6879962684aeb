/*
 * Drives a shop's home dashboard: it loads shop, statistics and promotion data through DPUtil
 * callbacks, then redraws the banner carousel, the income and earnings charts, and the promotion
 * progress views. Each callback stores its result in a field and posts a numbered message to the
 * fragment's Handler, and the handler calls the matching control* method, so callback results are
 * drawn on the handler's thread. Charts are first built with placeholder values by controlView;
 * the data methods later set target values on those same chart objects and animate them. getData
 * runs on every resume and on onFragmentInteraction, and a fetched result whose toString equals
 * the held one is not redrawn. A background thread, started only for a multi-page carousel, ticks
 * every 20 seconds to auto-advance the looped pages and is interrupted in onDestroy.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AccountsDayActivity;
import com.elmerio.xichelapp.activity.AccountsMonthActivity;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.activity.LotteryActivity;
import com.elmerio.xichelapp.activity.OnLineAccountShopActivity;
import com.elmerio.xichelapp.activity.PromationBusinessActivity;
import com.elmerio.xichelapp.activity.PromationLogsActivity;
import com.elmerio.xichelapp.activity.PromationSendMsgActivity;
import com.elmerio.xichelapp.activity.PromationWashCarActivity;
import com.elmerio.xichelapp.activity.PromotionObjectListActivity;
import com.elmerio.xichelapp.activity.SearchTradeLogActivity;
import com.elmerio.xichelapp.activity.TradeListDayActivity;
import com.elmerio.xichelapp.activity.TradeListMonthActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.adapter.LoopViewPagerAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.comparator.BannerComparator;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.entity.CardUser;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.DayProfitStatistics;
import com.elmerio.xichelapp.entity.MonthProfitStatistics;
import com.elmerio.xichelapp.entity.PromotionNew39CardObject;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.UserStatistic;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.TouchLinearLayout;
import com.elmerio.xichelapp.view.hellocharts.listener.ColumnChartOnValueSelectListener;
import com.elmerio.xichelapp.view.hellocharts.listener.PieChartOnValueSelectListener;
import com.elmerio.xichelapp.view.hellocharts.model.Axis;
import com.elmerio.xichelapp.view.hellocharts.model.AxisValue;
import com.elmerio.xichelapp.view.hellocharts.model.Column;
import com.elmerio.xichelapp.view.hellocharts.model.ColumnChartData;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.model.SubcolumnValue;
import com.elmerio.xichelapp.view.hellocharts.util.ChartUtils;
import com.elmerio.xichelapp.view.hellocharts.view.ColumnChartView;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;
import com.elmerio.xichelapp.view.progressbar.HorizontalProgressBarWithNumber;
import com.elmerio.xichelapp.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves as the click listener, the listener for both chart kinds and the
 * fragment-interaction callback, so one onClick switch and two onValueSelected overloads handle
 * every tap on this screen.
 */
@Instrumented
public class NewHomeFragment extends Fragment implements OnFragmentInteractionListener, OnClickListener, ColumnChartOnValueSelectListener, PieChartOnValueSelectListener {


    /**
     * Kept across onCreateView calls, so the same inflated tree and the chart objects bound to it
     * survive when the fragment's view is recreated.
     */
    private View rootView;
    /**
     * Last shop data received; null until the first successful load. It is replaced only when the
     * new result's toString differs, which is what decides whether message 0 redraws the shop
     * views.
     */
    private Shop shop;
    /**
     * Current month's new39card figures; null until the first fetch, which also tells
     * get39CardData whether anything is held yet.
     */
    private PromotionNew39CardObject promotionNew39CardObject;
    /**
     * Filled by controlSummary from the shop's online and offline summaries for today and this
     * month, and read by controlIncomeData and its toggle.
     */
    private Account onLinedayaccount, onLinemonthaccount, dayaccount, monthaccount;
    /**
     * Replaced with an empty UserStatistic when the fetch fails or returns null, so
     * controlPromationData always receives an object after message 1.
     */
    private UserStatistic userStatistic;
    /**
     * This month's profit statistics; null until fetched, and compared by toString before message
     * 2 is sent.
     */
    private MonthProfitStatistics monthProfitStatistics;

    private int incomeDataType = 1; // 数据类型:1:月对比，0:日对比

    private TextView tv_home_withdraw, tv_shop_name, tv_shop_mimibalance, tv_lottery_des, tv_lottery_limit, tv_insurance_des, tv_offline_commission, tv_online_commission, tv_mimi_award, tv_income_change_text, tv_zongshouru, tv_mimi_total_income, tv_trade_des, tv_income_nodata;
    /**
     * Kept as fields because controlEarningsData and controlIncomeData set new targets on these
     * same chart objects instead of rebuilding them.
     */
    private PieChartData pieChartData;
    private ColumnChartData columnChartData, columnChartDataEarnings, columnChartDataInCome;
    private PieChartView pcv_earnings;
    private ColumnChartView ccv_bac_earnings, ccv_bac_income, ccv_income;
    private ViewPager viewpager_image;
    /**
     * Pages of the banner carousel; for more than one banner it holds two extra padding pages at
     * the ends.
     */
    private ArrayList<View> views;
    private CirclePageIndicator circlePageIndicator;
    /**
     * The auto-advance timer; at most one exists, since controlViewPager only creates it while
     * this field is null.
     */
    private Thread thread;
    /**
     * Volatile because the timer thread increments it while the handler's thread reads and resets
     * it in controlViewPager.
     */
    private volatile int loopTime;
    /**
     * Read by messages 6 and 7 for the page count, so it must match the pages currently set on
     * viewpager_image.
     */
    private LoopViewPagerAdapter viewPagerAdapter;
    /**
     * All three bars share one maximum, the total of users with and without a card, so their
     * lengths compare on one scale.
     */
    private HorizontalProgressBarWithNumber progress_user_hascard_cnt, progress_user_nocard_cnt, progress_user_change_cnt;
    private TouchLinearLayout layout_promation_history, layout_39card_users;
    private TouchImageButton btn_promation_wash, btn_promation_business, btn_promation_send_msg;
    private RelativeLayout layout_earnings_data1, layout_earnings_data2, layout_earnings_data3, layout_earnings_1, layout_earnings_2, layout_earnings_3, layout_lottery, layout_lottery_has, layout_hint_insurance, layout_progress_float, layout_viewpage, layout_income_nodata, layout_earnings, layout_income_details;
    private LinearLayout layout_39card_promation, layout_income_change, layout_income_account;
    private ProgressBar progress_39card;
    private TextView tv_shop_promotions_status, tv_board_update_time, tv_39card_progress, tv_39card_month_cnt, tv_39card_month_max, tv_39card_month_des;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate only once; a later call reuses the first tree together with the chart data
        // already bound to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_home, container, false);
        }
        // A view can only have one parent, so the reused tree is detached from its old container
        // before it is returned; adding a view that still has a parent throws.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These three views are looked up in the host activity's layout, not in rootView, so they
        // must exist there when this runs.
        tv_shop_name = (TextView) getActivity().findViewById(R.id.tv_shop_name);
        tv_shop_mimibalance = (TextView) getActivity().findViewById(R.id.tv_shop_mimibalance);
        tv_home_withdraw = (TextView) getActivity().findViewById(R.id.tv_home_withdraw);
        layout_viewpage = (RelativeLayout) rootView.findViewById(R.id.layout_viewpage);
        viewpager_image = (ViewPager) rootView.findViewById(R.id.viewpager_image);
        circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        layout_lottery = (RelativeLayout) rootView.findViewById(R.id.layout_lottery);
        tv_lottery_des = (TextView) rootView.findViewById(R.id.tv_lottery_des);
        layout_lottery_has = (RelativeLayout) rootView.findViewById(R.id.layout_lottery_has);
        tv_lottery_limit = (TextView) rootView.findViewById(R.id.tv_lottery_limit);
        layout_hint_insurance = (RelativeLayout) rootView.findViewById(R.id.layout_hint_insurance);
        tv_insurance_des = (TextView) rootView.findViewById(R.id.tv_insurance_des);
        layout_earnings = (RelativeLayout) rootView.findViewById(R.id.layout_earnings);
        layout_earnings_data1 = (RelativeLayout) rootView.findViewById(R.id.layout_earnings_data1);
        layout_earnings_data2 = (RelativeLayout) rootView.findViewById(R.id.layout_earnings_data2);
        layout_earnings_data3 = (RelativeLayout) rootView.findViewById(R.id.layout_earnings_data3);
        layout_earnings_1 = (RelativeLayout) rootView.findViewById(R.id.layout_earnings_1);
        layout_earnings_2 = (RelativeLayout) rootView.findViewById(R.id.layout_earnings_2);
        layout_earnings_3 = (RelativeLayout) rootView.findViewById(R.id.layout_earnings_3);
        ccv_bac_earnings = (ColumnChartView) rootView.findViewById(R.id.ccv_bac_earnings);
        pcv_earnings = (PieChartView) rootView.findViewById(R.id.pcv_earnings);
        tv_online_commission = (TextView) rootView.findViewById(R.id.tv_online_commission);
        tv_offline_commission = (TextView) rootView.findViewById(R.id.tv_offline_commission);
        tv_mimi_award = (TextView) rootView.findViewById(R.id.tv_mimi_award);
        layout_income_change = (LinearLayout) rootView.findViewById(R.id.layout_income_change);
        tv_income_change_text = (TextView) rootView.findViewById(R.id.tv_income_change_text);
        tv_zongshouru = (TextView) rootView.findViewById(R.id.tv_zongshouru);
        tv_mimi_total_income = (TextView) rootView.findViewById(R.id.tv_mimi_total_income);
        layout_income_details = (RelativeLayout) rootView.findViewById(R.id.layout_income_details);
        tv_trade_des = (TextView) rootView.findViewById(R.id.tv_trade_des);
        layout_income_nodata = (RelativeLayout) rootView.findViewById(R.id.layout_income_nodata);
        layout_income_account = (LinearLayout) rootView.findViewById(R.id.layout_income_account);
        tv_income_nodata = (TextView) rootView.findViewById(R.id.tv_income_nodata);
        ccv_bac_income = (ColumnChartView) rootView.findViewById(R.id.ccv_bac_income);
        ccv_income = (ColumnChartView) rootView.findViewById(R.id.ccv_income);
        layout_promation_history = (TouchLinearLayout) rootView.findViewById(R.id.layout_promation_history);
        tv_shop_promotions_status = (TextView) rootView.findViewById(R.id.tv_shop_promotions_status);
        progress_user_hascard_cnt = (HorizontalProgressBarWithNumber) rootView.findViewById(R.id.progress_user_hascard_cnt);
        progress_user_nocard_cnt = (HorizontalProgressBarWithNumber) rootView.findViewById(R.id.progress_user_nocard_cnt);
        progress_user_change_cnt = (HorizontalProgressBarWithNumber) rootView.findViewById(R.id.progress_user_change_cnt);

        tv_board_update_time = (TextView) rootView.findViewById(R.id.tv_board_update_time);
        btn_promation_wash = (TouchImageButton) rootView.findViewById(R.id.btn_promation_wash);
        btn_promation_business = (TouchImageButton) rootView.findViewById(R.id.btn_promation_business);
        btn_promation_send_msg = (TouchImageButton) rootView.findViewById(R.id.btn_promation_send_msg);


        layout_39card_promation = (LinearLayout) rootView.findViewById(R.id.layout_39card_promation);
        layout_39card_users = (TouchLinearLayout) rootView.findViewById(R.id.layout_39card_users);
        layout_progress_float = (RelativeLayout) rootView.findViewById(R.id.layout_progress_float);
        tv_39card_progress = (TextView) rootView.findViewById(R.id.tv_39card_progress);
        progress_39card = (ProgressBar) rootView.findViewById(R.id.progress_39card);

        tv_39card_month_cnt = (TextView) rootView.findViewById(R.id.tv_39card_month_cnt);
        tv_39card_month_max = (TextView) rootView.findViewById(R.id.tv_39card_month_max);
        tv_39card_month_des = (TextView) rootView.findViewById(R.id.tv_39card_month_des);


        // Runs after every lookup above, because controlView sizes and wires the views just found.
        controlView();
    }

    private void controlView() {
        LinearLayout.LayoutParams pageLayoutParams = (LinearLayout.LayoutParams) layout_viewpage.getLayoutParams();
        // Integer arithmetic on the screen width: a width of 1080 gives 1080 * 2 / 8 = 270 px for
        // the banner area.
        pageLayoutParams.height = Utils.getSecreenWidth(getActivity()) * 2 / 8;
        pageLayoutParams.width = LayoutParams.MATCH_PARENT;
        layout_viewpage.setLayoutParams(pageLayoutParams);

        // The pager is given the same height as its container so the banner images fill the whole
        // strip.
        LayoutParams params = viewpager_image.getLayoutParams();
        params.height = Utils.getSecreenWidth(getActivity()) * 2 / 8;
        params.width = LayoutParams.MATCH_PARENT;
        viewpager_image.setLayoutParams(params);

        LinearLayout.LayoutParams reLayoutParams = (LinearLayout.LayoutParams) layout_earnings.getLayoutParams();
        // The earnings block gets 5/9 of the width, for example 1080 * 5 / 9 = 600 px.
        reLayoutParams.height = Utils.getSecreenWidth(getActivity()) * 5 / 9;
        layout_earnings.setLayoutParams(reLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ccv_income.getLayoutParams();
        // The income chart is half the width high, 540 px on a 1080 px screen.
        layoutParams.height = Utils.getSecreenWidth(getActivity()) / 2;
        ccv_income.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams ccEarningsParams = (RelativeLayout.LayoutParams) ccv_bac_earnings.getLayoutParams();
        // The earnings background chart gets 5/18 of the width, 1080 * 5 / 18 = 300 px, about half
        // the earnings block.
        ccEarningsParams.height = Utils.getSecreenWidth(getActivity()) * 5 / 18;
        ccv_bac_earnings.setLayoutParams(ccEarningsParams);

        layout_lottery.setOnClickListener(this);
        layout_hint_insurance.setOnClickListener(this);
        tv_home_withdraw.setOnClickListener(this);
        // Both chart touch listeners point at this fragment; taps arrive in the matching
        // onValueSelected overload.
        ccv_income.setOnValueTouchListener(this);
        pcv_earnings.setOnValueTouchListener(this);

        // The chart objects are created here, before any data message can arrive, because the data
        // methods only set targets on columns and slices that already exist.
        controlEarnings();
        controlInCome();
        controlPromation();

    }

    public void getData() {

        // Runs at once with the count currently in Constants; message 0 runs it again after the
        // shop loads.
        controlLottery();
        DPUtil.getPromotionsLimit(getActivity());
        DPUtil.getInsuranceOfferCount(getContext());

        // The third argument is true only while no shop is held yet.
        DPUtil.getShopData(getActivity(), true, shop == null, "1", new DPUtil.GetDataCallBack() {

            @Override
            public void onSuccess(Object t) {
            	Shop newshop = (Shop) t;
            	// Redraw only on the first load, when the result is null, or when its toString
            	// differs from the held shop; identical data skips message 0 and keeps the
            	// carousel and charts as they are.
            	if(NewHomeFragment.this.shop == null || newshop == null || !NewHomeFragment.this.shop.toString().equals(newshop.toString())){
            		NewHomeFragment.this.shop = (Shop) t;
                    handler.sendEmptyMessage(0);
            	}

                // Sent on every success, even when nothing changed, and queued after message 0, so
                // controlAfterShopData sees the updated shop and the earnings and 39card data are
                // fetched again on each getData.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailed(String error) {
                // With no shop held, message 0 still runs so the default banner and zeroed income
                // views are drawn; with a shop held, the old views stay.
                if (shop == null) {
                    handler.sendEmptyMessage(0);
                }
                handler.sendEmptyMessage(4);
            }
        });

        //更新最新的交易记录
        DPUtil.syncDealLog(getActivity(), new DPUtil.GetArryDataCallBack() {

            // Both callbacks are empty; nothing on this screen is redrawn from the sync result.
            @Override
            public void onSuccess(Object t, int no, int nums, int pagesize) {
            }

            @Override
            public void onFailed(String error) {
            }
        });

        DPUtil.getUserStatistic(getActivity(), new OnObjectCallBack() {

            @Override
            public void onSuccess(Object t) {
                // A null result is replaced with an empty statistic, so message 1 always draws
                // with zero defaults instead of skipping.
                if (t != null) {
                    userStatistic = (UserStatistic) t;
                } else {
                    userStatistic = new UserStatistic();
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String error) {
                // Failure is treated the same as an empty result; the promotion block is still
                // redrawn.
                userStatistic = new UserStatistic();
                handler.sendEmptyMessage(1);
            }
        });

    }

    private void controlAfterShopData() {

        // Stays false when the shop or its promotion data is missing, which hides the earnings
        // block.
        boolean isPromationActivity = false;

        if (shop != null && shop.getPromotion_activities() != null) {


            try {
                long currentTime = System.currentTimeMillis() / 1000;

                if (currentTime >= shop.getPromotion_activities().getNew39card_period().getFrom().getSec() - 1) {

                    shop.getPromotion_activities().getNew39card_period().getTo().getSec();

                }
            } catch (Exception e) {
            }


            // Only the value 1 turns the promotion on; any other value hides the earnings block.
            if (shop.getPromotion_activities().getNew39card() == 1) {
                isPromationActivity = true;
            }

        }

        if (isPromationActivity) {
            // The block is shown before the data arrives; the fetches below fill it in through
            // messages 3 and 2.
            layout_earnings.setVisibility(View.VISIBLE);
            get39CardData();
            getEarningData();
        } else {

            // When hidden, neither the 39card nor the earnings figures are fetched.
            layout_earnings.setVisibility(View.GONE);
        }


    }

    public void get39CardData() {

        // Requests the current month's "new39card" figures, keyed by the yyyyMM of the current
        // time; the boolean is true only while nothing is held yet.
        DPUtil.getShopPromotionObjectStatistics(getActivity(), DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"), "new39card", promotionNew39CardObject == null, new OnObjectCallBack() {

            @Override
            public void onSuccess(Object t) {
            	PromotionNew39CardObject newpromotionNew39CardObject = (PromotionNew39CardObject) t;
            	// Same toString comparison as for the shop: unchanged data sends no message 3 and
            	// leaves the views as drawn.
            	if(NewHomeFragment.this.promotionNew39CardObject == null || newpromotionNew39CardObject == null || !NewHomeFragment.this.promotionNew39CardObject.toString().equals(newpromotionNew39CardObject.toString())){
            		NewHomeFragment.this.promotionNew39CardObject = (PromotionNew39CardObject) t;
            		handler.sendEmptyMessage(3);
            	}
            }

            // A failed fetch leaves the previous figures and views in place.
            @Override
            public void onFailed(String error) {
            }

        });

    }

    public void getEarningData() {
        // Requests the current month's profit statistics; the boolean is true only while none are
        // held, and message 2 is sent only when the result differs.
        DPUtil.getShopProfitStatistics(getActivity(), DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"), monthProfitStatistics == null, new OnObjectCallBack() {

            @Override
            public void onSuccess(Object t) {

            	MonthProfitStatistics newmonthProfitStatistics = (MonthProfitStatistics) t;
            	if(NewHomeFragment.this.monthProfitStatistics == null || newmonthProfitStatistics == null || !NewHomeFragment.this.monthProfitStatistics.toString().equals(newmonthProfitStatistics.toString())){
            		NewHomeFragment.this.monthProfitStatistics = (MonthProfitStatistics) t;
            		handler.sendEmptyMessage(2);
            	}
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    private void controlShop() {
        // The catch also covers a shop without an online account; in that case the name may
        // already be set while the balance keeps its old text.
        try {
            if (shop != null) {
                tv_shop_name.setText(shop.getName());
                // The online account balance, rounded by DataUtil.getRoundFloat and prefixed with
                // ¥.
                tv_shop_mimibalance.setText("¥" + DataUtil.getRoundFloat(shop.getOnline_account().getBalance()));
            }
        } catch (Exception e) {
        }
    }

    private void controlSummary() {

        Gson gson = new Gson();

        // Fresh zero accounts first, so a failed parse below leaves zeros rather than the previous
        // shop's figures.
        dayaccount = new Account();
        monthaccount = new Account();
        onLinedayaccount = new Account();
        onLinemonthaccount = new Account();

        JSONObject offline_summary = null;
        JSONObject jsonObject = null;

        try {

            // The summary is turned back into JSON through toString; the month map is keyed by
            // yyyyMM and the day map by yyyyMMdd of the current time, and a missing key throws a
            // JSONException that lands in the catch.
            offline_summary = new JSONObject(shop.getOffline_summary().toString());
            monthaccount = gson.fromJson(offline_summary.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
            // If the month parse succeeded and the day key is missing, the month value is kept and
            // the day account stays the fresh zero object.
            dayaccount = gson.fromJson(offline_summary.getJSONObject("day").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try, so a missing online summary cannot prevent the offline figures above
        // from being used.
        try {

            jsonObject = new JSONObject(shop.getOnline_summary().toString());
            onLinemonthaccount = gson.fromJson(jsonObject.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
            onLinedayaccount = gson.fromJson(jsonObject.getJSONObject("day").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // After these checks all four accounts are non-null, which controlIncomeData relies on
        // when it sums their fields.
        if (dayaccount == null) {
            dayaccount = new Account();
        }
        if (onLinedayaccount == null) {
            onLinedayaccount = new Account();
        }
        if (monthaccount == null) {
            monthaccount = new Account();
        }
        if (onLinemonthaccount == null) {
            onLinemonthaccount = new Account();
        }
    }

    private void controlViewPager() {

        try {

            // The carousel is rebuilt only on the first call (loopTime 0) or once loopTime passes
            // 50. The timer thread adds 1 to loopTime every 20 s after it is reset to 1 here. So
            // after a rebuild, new shop data cannot change the banners for 50 ticks, which is 1000
            // s (about 17 minutes). A build with a single page resets loopTime to 0, so the next
            // call rebuilds.
            if (loopTime == 0 || loopTime > 50) {
                loopTime = 1;
                // Each rebuild creates a new page list and, below, a new adapter, so pages from
                // the previous shop data are dropped.
                views = new ArrayList<View>();

                View imageView;
                ImageView itemImageView;
                // With no shop at all, a single default image is shown, and the multi-page branch
                // that starts the timer is not reached.
                if (shop == null) {
                    imageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                    ((ImageView) imageView.findViewById(R.id.imageView)).setImageResource(R.drawable.pic_shop_bac);
                    views.add(imageView);
                } else {

                    ArrayList<Banners> banners = shop.getBanners();

                    // For channel 130 the carousel holds only the fixed insurance banner; the
                    // shop's banners and the report dialog check below are skipped.
                    if (StringUtils.getInsuranceChannel() == 130) {

                        imageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                        itemImageView = ((ImageView) imageView.findViewById(R.id.imageView));
                        itemImageView.setImageResource(R.drawable.banner_chexian);
                        views.add(imageView);
                        itemImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                // The insurance banner opens WebViewActivity on a URL constant,
                                // with no title extra.
                                intent.putExtra("url", Constants.PAGES_INSURANCE_INTRODUCTION_SHIJIAZHUANG);
                                startActivity(intent);
                            }
                        });
                    } else {
                        if (banners != null) {

                            // Removes hidden banners in place; i-- re-checks the index after the
                            // list shifts. With [A hidden, B hidden, C], i=0 removes A, then i=0
                            // again removes B, then C at i=0 is kept.
                            for (int i = 0; i < banners.size(); i++) {
                                if (banners.get(i).getShow() == 0) {
                                    banners.remove(i);
                                    i--;
                                }
                            }

                            // When every banner was hidden, the default image is shown instead.
                            if (banners.isEmpty()) {//无数据放默认banner
                                imageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                                ((ImageView) imageView.findViewById(R.id.imageView)).setImageResource(R.drawable.pic_shop_bac);
                                views.add(imageView);

                            } else if (banners.size() == 1) {
                                // A single banner gets no padding pages, so views has one page and
                                // the loop setup and timer below are skipped.
                                imageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                                itemImageView = ((ImageView) imageView.findViewById(R.id.imageView));
                                itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                MimiApplication.getBitmapUtils().display(itemImageView, banners.get(0).getImage_url(), R.drawable.pic_banner_default, R.drawable.pic_banner_default);

                                // Only a banner with a non-blank URL becomes clickable.
                                if (!StringUtils.isBlank(banners.get(0).getUrl())) {

                                    itemImageView.setOnClickListener(new OnClickListener() {

                                        @Override
                                        @Instrumented
                                        public void onClick(View v) {
                                            VdsAgent.onClick(this, v);

                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("url", banners.get(0).getUrl());
                                            startActivity(intent);

                                        }
                                    });
                                }

                                views.add(imageView);

                            } else {
                                // Sorted with BannerComparator before padding, so the page order
                                // follows that comparator.
                                Collections.sort(banners, new BannerComparator());
                                Banners banner;
                                // Builds n + 2 pages: page 0 copies the last banner, pages 1..n
                                // are the banners in order, and page n+1 copies the first. For [A,
                                // B, C] the pages are C, A, B, C, A.
                                for (int i = 0; i < banners.size() + 2; i++) {
                                    if (i == 0) {
                                        banner = banners.get(banners.size() - 1);
                                    } else if (i == banners.size() + 1) {
                                        banner = banners.get(0);
                                    } else {
                                        banner = banners.get(i - 1);
                                    }

                                    imageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                                    itemImageView = ((ImageView) imageView.findViewById(R.id.imageView));
                                    itemImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    MimiApplication.getBitmapUtils().display(itemImageView, banner.getImage_url(), R.drawable.pic_banner_default, R.drawable.pic_banner_default);

                                    if (!StringUtils.isBlank(banner.getUrl())) {

                                        // A final copy per page, so each click listener opens the
                                        // banner it was built for.
                                        final Banners pageBanner = banner;
                                        itemImageView.setOnClickListener(new OnClickListener() {

                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);

                                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                                // Multi-page banners pass the banner content as the
                                                // title; the single-banner branch passes only the
                                                // URL.
                                                intent.putExtra("title", pageBanner.getContent());
                                                intent.putExtra("url", pageBanner.getUrl());
                                                startActivity(intent);

                                            }
                                        });
                                    }

                                    views.add(imageView);

                                }
                            }

                            // Looks for a banner whose content is the fixed report title and, when
                            // found, may show the report dialog for it.
                            for (int i = 0; i < banners.size(); i++) {
                                if (banners.get(i).getContent().equals("营业报告")) {
                                    // Shown at most once while the static
                                    // Constants.isBannerPortShow stays true, and only if the saved
                                    // ISBANNERPORTSHOW preference, which defaults to true, allows
                                    // it.
                                    if (Constants.isBannerPortShow && (Boolean) SPUtil.get(getActivity(), Constants.ISBANNERPORTSHOW, true)) {
                                        Constants.isBannerPortShow = false;
                                        Dialog dialog = DialogUtil.reportShow(getActivity(), banners.get(i));
                                        if (!(dialog instanceof Dialog)) {
                                            dialog.show();
                                        } else {
                                            VdsAgent.showDialog(dialog);
                                        }
                                    }
                                    // Stops at the first matching banner whether or not its dialog
                                    // was shown.
                                    break;

                                }
                            }

                        } else {
                            // A shop without a banner list also shows the default image.
                            imageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                            ((ImageView) imageView.findViewById(R.id.imageView)).setImageResource(R.drawable.pic_shop_bac);
                            views.add(imageView);
                        }
                    }
                }

                viewPagerAdapter = new LoopViewPagerAdapter(views);
                viewpager_image.setAdapter(viewPagerAdapter);


                // Looping is set up only for more than one page, which happens only when padding
                // pages were added.
                if (views.size() > 1) {
                    // 设置幻灯片默认位置为1
                    circlePageIndicator.setmIsLoopViewPager(true);
                    // Starts on page 1, the first real banner, not on the padding copy of the last
                    // one.
                    viewpager_image.setCurrentItem(1);
                    circlePageIndicator.setViewPager(viewpager_image);


                    // After a page is selected, message 6 is posted 400 ms later, which gives the
                    // scroll to a padding page time to end before the jump without animation.
                    circlePageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {

                            Message message = new Message();
                            message.what = 6;
                            message.obj = position;
                            handler.sendMessageDelayed(message, 400);
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                    });

                    // Started only once; later rebuilds reuse the running thread, which keeps
                    // ticking.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                while (true) {
                                    try {
                                        // One tick every 20 seconds: each tick raises loopTime and
                                        // posts message 7 to advance one page.
                                        Thread.sleep(20000);
                                        loopTime++;
                                        handler.sendEmptyMessage(7);
                                    } catch (InterruptedException e) {
                                        // An interrupt, whether during the sleep or set before it,
                                        // makes sleep throw and ends the loop; any other exception
                                        // is ignored and the loop goes on.
                                        break;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                        thread.start();
                    }
                } else {

                    // With one page there is nothing to auto-advance: loopTime returns to 0, so
                    // the next call rebuilds, and the timer is stopped.
                    loopTime = 0;
                    try {
                        thread.interrupt();
                        thread = null;
                    } catch (Exception e) {
                    }

                }


            }

        } catch (Exception e) {
        }

    }

    public void controlLottery() {

        // Both branches hide the lottery entry; only the insurance hint depends on the category
        // check.
        if (new Categorie().hasInsuranceCategory()) {
            layout_lottery.setVisibility(View.GONE);
            layout_hint_insurance.setVisibility(View.VISIBLE);
            // Uses the value held in Constants.insuranceOfferCount at this moment; the text is
            // rebuilt each time this method runs.
            tv_insurance_des.setText("本月累计查询车险报价" + Constants.insuranceOfferCount + "次!!");
        } else {
            layout_lottery.setVisibility(View.GONE);
            layout_hint_insurance.setVisibility(View.GONE);
        }


    }

    private void controlEarnings() {

        List<SliceValue> pieValues = new ArrayList<SliceValue>();
        // Three equal placeholder slices; their order, online commission, offline commission and
        // award, is the index order controlEarningsData uses when setting targets.
        SliceValue sliceValue = new SliceValue(1, getResources().getColor(R.color.col_fe9e6f));
        pieValues.add(sliceValue);
        SliceValue sliceValue1 = new SliceValue(1, getResources().getColor(R.color.col_3ec1c5));
        pieValues.add(sliceValue1);
        SliceValue sliceValue2 = new SliceValue(1, getResources().getColor(R.color.col_84c65f));
        pieValues.add(sliceValue2);

        //饼图初始化
        pieChartData = new PieChartData(pieValues);
        pieChartData.setHasLabels(false);
        //饼图label内容初始化不显示
        pieChartData.setHasLabelsOnlyForSelected(false);

        // 饼图label是否显示在饼图上
        pieChartData.setHasLabelsOutside(false);

        // 向饼图中间添加文字，不需要可以设为false。
        pieChartData.setHasCenterCircle(true);
        // Center circle takes 80% of the pie's radius, leaving a ring for the slices.
        pieChartData.setCenterCircleScale(0.8f);
        pieChartData.setSlicesSpacing(0);

        pieChartData.setCenterText1("本月米米收益");
        pieChartData.setCenterText1Color(Color.WHITE);
        // The dimension is read in pixels and converted back to sp with the screen's scaled
        // density, as setCenterText1FontSize expects.
        pieChartData.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.textsize_16sp)));

        // Placeholder total; controlEarningsData replaces it with the month's sum.
        pieChartData.setCenterText2("¥0");
        pieChartData.setCenterText2Color(Color.WHITE);
        pieChartData.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.textsize_22sp)));
        // Loads Roboto-Thin.ttf from the app's assets for the large total figure.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
        pieChartData.setCenterText2Typeface(tf);

        pcv_earnings.setPieChartData(pieChartData);


        // Fifteen background columns; controlEarningsData later sets them to daily totals for the
        // 15 days ending today.
        int numColumnsBac = 15;
        // 柱状图列
        List<Column> columnsBac = new ArrayList<Column>();
        Column column;
        // 定义一个值列表，一个列对象对应多个值列表
        List<SubcolumnValue> subcolumnValuesBac;
        SubcolumnValue subcolumnValue;
        for (int i = 0; i < numColumnsBac; ++i) {

            subcolumnValuesBac = new ArrayList<SubcolumnValue>();
            // Random placeholder heights: Math.random() * 50 + 5 truncated to int gives 5 to 54.
            int vaule = (int) (Math.random() * 50 + 5);
            subcolumnValue = new SubcolumnValue(vaule, getResources().getColor(R.color.col_66717f));
            subcolumnValuesBac.add(subcolumnValue);
            column = new Column(subcolumnValuesBac);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columnsBac.add(column);
        }
        columnChartDataEarnings = new ColumnChartData(columnsBac);
        columnChartDataEarnings.setFillRatio(0.55f);
        // The background chart has no axes, only bars.
        columnChartDataEarnings.setAxisXBottom(null);
        columnChartDataEarnings.setAxisYLeft(null);
        ccv_bac_earnings.setZoomEnabled(false);
        ccv_bac_earnings.setColumnChartData(columnChartDataEarnings);


        // The three legend rows open the trade log for their figure; the pie's arc selection
        // routes to the same handlers.
        layout_earnings_1.setOnClickListener(this);
        layout_earnings_2.setOnClickListener(this);
        layout_earnings_3.setOnClickListener(this);

    }

    private void controlEarningsData() {

        if (monthProfitStatistics != null) {
            // The three figures shown in the legend, in the same order as the slices.
            float online_commission = monthProfitStatistics.getPromotion_commission();
            float offline_commission = monthProfitStatistics.getShop_commission();
            float mimi_award = monthProfitStatistics.getAwards();

            tv_online_commission.setText(DataUtil.getIntFloat(online_commission));
            tv_offline_commission.setText(DataUtil.getIntFloat(offline_commission));
            tv_mimi_award.setText(DataUtil.getIntFloat(mimi_award));

            // The center total is built from the real figures before the all-zero substitution
            // below, so an empty month still shows ¥0.
            pieChartData.setCenterText2("¥" + DataUtil.getIntFloat(online_commission + offline_commission + mimi_award));

            // A pie with three zero slices has nothing to draw, so all three become 1 and show as
            // equal thirds; the legend texts already hold the real zeros.
            if (online_commission == 0 && offline_commission == 0 && mimi_award == 0) {
                online_commission = 1;
                offline_commission = 1;
                mimi_award = 1;
            }

            for (SliceValue value : pieChartData.getValues()) {

                // The slice's position selects which figure it gets; index 0 takes the online
                // commission, 1 the offline commission, 2 the award.
                switch (pieChartData.getValues().indexOf(value)) {
                    case 0:
                        value.setTarget(online_commission);
                        break;

                    case 1:
                        value.setTarget(offline_commission);
                        break;
                    case 2:
                        value.setTarget(mimi_award);
                        break;
                    default:
                        break;
                }
            }


            Gson gson = new Gson();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String day;
            DayProfitStatistics dayProfitStatistics;
            JSONObject dayProfitObject;
            // Moves back size - 1 days, 14 for 15 columns, so the first column is 14 days ago and
            // the last is today.
            calendar.add(Calendar.DATE, -columnChartDataEarnings.getColumns().size() + 1);

            for (Column column : columnChartDataEarnings.getColumns()) {

                for (SubcolumnValue value : column.getValues()) {

                    day = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                    dayProfitStatistics = null;

                    try {
                        // Daily_statistics is re-parsed for every column; any missing key or parse
                        // error leaves dayProfitStatistics null.
                        dayProfitObject = new JSONObject(monthProfitStatistics.getDaily_statistics().toString());
                        // Daily entries are keyed by "d" followed by the yyyyMMdd day.
                        dayProfitStatistics = gson.fromJson(dayProfitObject.getJSONObject("d" + day).toString(), DayProfitStatistics.class);
                    } catch (Exception e) {
                    }

                    // A day without an entry counts as zero.
                    if (dayProfitStatistics == null) {
                        dayProfitStatistics = new DayProfitStatistics();
                    }

                    // A column's height is that day's awards plus promotion and shop commissions.
                    float v = dayProfitStatistics.getAwards() + dayProfitStatistics.getPromotion_commission() + dayProfitStatistics.getShop_commission();
                    value.setTarget(v);

                }

                // One day forward per column, so columns run oldest to newest from left to right.
                calendar.add(Calendar.DATE, 1);
            }


            // Animates both charts from their current values toward the targets just set.
            ccv_bac_earnings.startDataAnimation(0);
            pcv_earnings.startDataAnimation();
        }
    }

    private void controlInCome() {
        // 每条柱
        int numColumns = 4;
        // 柱状图列
        List<Column> columns = new ArrayList<Column>();
        Column column;
        int color;
        // 定义一个值列表，一个列对象对应多个值列表
        List<SubcolumnValue> values;
        SubcolumnValue subcolumnValue;
        // Four columns, one per income category; their index order matches the X axis labels and
        // the switches in controlIncomeData and onValueSelected.
        for (int i = 0; i < numColumns; ++i) {

            values = new ArrayList<SubcolumnValue>();
            color = 0;
            // Runs once, so every column has exactly one subcolumn value.
            for (int j = 0; j < 1; ++j) {
                switch (i) {
                    case 0:
                        color = getResources().getColor(R.color.col_f5a623);
                        break;
                    case 1:
                        color = getResources().getColor(R.color.col_f8e71c);
                        break;
                    case 2:
                        color = getResources().getColor(R.color.col_3ec1c5);
                        break;
                    case 3:
                        color = getResources().getColor(R.color.col_84c65f);
                        break;

                    default:
                        break;
                }
                // Columns start at zero with a ¥0 label until controlIncomeData sets real values.
                int vaule = 0;
                subcolumnValue = new SubcolumnValue(vaule, color);
                subcolumnValue.setLabel("¥" + vaule);
                values.add(subcolumnValue);
            }

            column = new Column(values);
            // Labels are always visible, not only for the selected column.
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);

        }

        columnChartData = new ColumnChartData(columns);
        columnChartData.setFillRatio(0.45f);
        // Label backgrounds are turned off so the amounts are drawn directly above the bars.
        columnChartData.setValueLabelBackgroundAuto(false);
        // 取消频闭;
        columnChartData.setValueLabelBackgroundEnabled(false);
        // 字体的背景颜色
        columnChartData.setValueLabelBackgroundColor(Color.TRANSPARENT);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
        columnChartData.setValueLabelTypeface(tf);
        // 字体的的颜色
        columnChartData.setValueLabelsTextColor(getResources().getColor(R.color.col_5d6977));
        columnChartData.setValueLabelTextSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.textsize_16sp)));

        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        // Axis positions 0 to 3 line up with columns 0 to 3: recharge, mobile POS, commission and
        // award.
        AxisValue axisValue = new AxisValue(0).setLabel("充值");
        axisXValues.add(axisValue);
        AxisValue axisValue1 = new AxisValue(1).setLabel("移动POS");
        axisXValues.add(axisValue1);
        AxisValue axisValue2 = new AxisValue(2).setLabel("佣金");
        axisXValues.add(axisValue2);
        AxisValue axisValue3 = new AxisValue(3).setLabel("奖励");
        axisXValues.add(axisValue3);

        Axis axisX = new Axis();
        axisX.setTextSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity, (int) getResources().getDimension(R.dimen.textsize_16sp)));
        axisX.setValues(axisXValues);
        columnChartData.setAxisXBottom(axisX);
        // No Y axis; the amounts are read from the value labels.
        columnChartData.setAxisYLeft(null);
        ccv_income.setZoomEnabled(false);
        columnChartData.setLabelTop(true);
        ccv_income.setColumnChartData(columnChartData);

        // 每条柱
        int numColumnsBac = 15;
        // 柱状图列
        List<Column> columnsBac = new ArrayList<Column>();

        // 定义一个值列表，一个列对象对应多个值列表
        List<SubcolumnValue> subcolumnValuesBac;
        SubcolumnValue subcolumnValueBac;
        for (int i = 0; i < numColumnsBac; ++i) {

            subcolumnValuesBac = new ArrayList<SubcolumnValue>();
            // Same random 5 to 54 placeholders as the earnings background; controlIncomeData
            // replaces them with daily totals.
            int vaule = (int) (Math.random() * 50 + 5);
            subcolumnValueBac = new SubcolumnValue(vaule, getResources().getColor(R.color.col_f6f7f7));
            subcolumnValuesBac.add(subcolumnValueBac);
            column = new Column(subcolumnValuesBac);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columnsBac.add(column);

        }

        columnChartDataInCome = new ColumnChartData(columnsBac);
        columnChartDataInCome.setFillRatio(0.55f);
        columnChartDataInCome.setAxisXBottom(null);
        columnChartDataInCome.setAxisYLeft(null);
        ccv_bac_income.setZoomEnabled(false);
        ccv_bac_income.setColumnChartData(columnChartDataInCome);

        // These three views toggle day and month, open the accounts screen, and open the trade
        // list.
        layout_income_change.setOnClickListener(this);
        layout_income_details.setOnClickListener(this);
        layout_income_account.setOnClickListener(this);

    }

    public void controlIncomeData() {

        boolean hasData = false;

        // incomeDataType 0 draws today's figures; any other value draws the current month's.
        if (incomeDataType == 0) {
            tv_income_change_text.setText("切换月视图");
            tv_zongshouru.setText("本日总收入");
            // Total income is income plus commission plus award, summed over the online and
            // offline accounts.
            tv_mimi_total_income.setText(DataUtil.getRoundFloat(onLinedayaccount.getTotal_income() + dayaccount.getTotal_income() + onLinedayaccount.getTotal_commision() + dayaccount.getTotal_commision() + onLinedayaccount.getTotal_award() + dayaccount.getTotal_award()) + "");
            // Trade count and total trade amount from both accounts, the amount rounded by
            // DataUtil.getRoundFloat.
            tv_trade_des.setText("本日交易" + (onLinedayaccount.getTrade_cnt() + dayaccount.getTrade_cnt()) + "次，共计¥" + DataUtil.getRoundFloat(onLinedayaccount.getTotal_trade() + dayaccount.getTotal_trade()));
            tv_income_nodata.setText("您本日暂时没有营业收入");

            float v;
            for (Column column : columnChartData.getColumns()) {
                for (SubcolumnValue value : column.getValues()) {
                    v = 0;
                    // The column's position selects the figure it shows.
                    switch (columnChartData.getColumns().indexOf(column)) {
                        case 0:
                            // getRechargeIncome takes the offline account first and the online one
                            // second.
                            v = new Account().getRechargeIncome(dayaccount, onLinedayaccount, System.currentTimeMillis());
                            break;

                        case 1:
                            // 用户消费
                            v = new Account().getCashTrade(onLinedayaccount, dayaccount, System.currentTimeMillis());
                            break;

                        case 2:
                            //佣金
                            v = onLinedayaccount.getTotal_commision() + dayaccount.getTotal_commision();

                            break;
                        case 3:
                            v = onLinedayaccount.getTotal_award() + dayaccount.getTotal_award();

                            break;
                        default:
                            break;
                    }

                    // Any non-zero column marks the period as having data.
                    if (v != 0.0f) {
                        hasData = true;
                    }

                    // Sets the animation target and the label text that is drawn above the bar.
                    value.setTarget(v);
                    value.setLabel("¥" + DataUtil.getIntFloat(v));

                }
            }

        } else {
            // The month branch mirrors the day branch with the two month accounts and month texts.
            tv_income_change_text.setText("切换日视图");
            tv_zongshouru.setText("本月总收入");
            tv_mimi_total_income.setText(DataUtil.getRoundFloat(onLinemonthaccount.getTotal_income() + monthaccount.getTotal_income() + onLinemonthaccount.getTotal_commision() + monthaccount.getTotal_commision() + onLinemonthaccount.getTotal_award() + monthaccount.getTotal_award()) + "");
            tv_trade_des.setText("本月交易" + (onLinemonthaccount.getTrade_cnt() + monthaccount.getTrade_cnt()) + "次，共计¥" + DataUtil.getRoundFloat(onLinemonthaccount.getTotal_trade() + monthaccount.getTotal_trade()));
            tv_income_nodata.setText("您本月暂时没有营业收入");

            float v;
            for (Column column : columnChartData.getColumns()) {
                for (SubcolumnValue value : column.getValues()) {
                    v = 0;
                    switch (columnChartData.getColumns().indexOf(column)) {
                        case 0:
                            v = new Account().getRechargeIncome(monthaccount, onLinemonthaccount, System.currentTimeMillis());
                            break;

                        case 1:
                            // 用户消费
                            v = new Account().getCashTrade(onLinemonthaccount, monthaccount, System.currentTimeMillis());
                            break;

                        case 2:
                            //佣金
                            v = onLinemonthaccount.getTotal_commision() + monthaccount.getTotal_commision();
                            break;

                        case 3:
                            //奖励
                            v = onLinemonthaccount.getTotal_award() + monthaccount.getTotal_award();
                            break;
                        default:
                            break;
                    }
                    if (v != 0.0f) {
                        hasData = true;
                    }
                    value.setTarget(v);
                    value.setLabel("¥" + DataUtil.getIntFloat(v));

                }
            }

        }

        // The no-data overlay is shown only when all four columns are exactly zero.
        if (!hasData) {
            layout_income_nodata.setVisibility(View.VISIBLE);
        } else {
            layout_income_nodata.setVisibility(View.GONE);
        }

        JSONObject onLineDayJson = null;
        JSONObject offLineDayJson = null;

        Gson gson = new Gson();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String day;
        Account onLineDayAccount, offLineDayAccount;
        // Moves back 15 days for 15 columns, so the first column is 15 days ago and, after 14
        // steps, the last is yesterday; today is not included.
        calendar.add(Calendar.DATE, -columnChartDataInCome.getColumns().size());
        for (Column column : columnChartDataInCome.getColumns()) {

            for (SubcolumnValue value : column.getValues()) {

                day = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                onLineDayAccount = null;
                offLineDayAccount = null;

                try {
                    // Reads the summaries from Constants.shop, not from this fragment's shop
                    // field, and re-parses both for every column.
                    onLineDayJson = new JSONObject(Constants.shop.getOnline_summary().toString());
                    offLineDayJson = new JSONObject(Constants.shop.getOffline_summary().toString());

                    // Nested tries, so a missing online day still leaves the offline day usable
                    // and the other way round.
                    try {
                        onLineDayAccount = gson.fromJson(onLineDayJson.getJSONObject("day").getJSONObject(day).toString(), Account.class);
                    } catch (Exception e) {
                    }

                    try {
                        offLineDayAccount = gson.fromJson(offLineDayJson.getJSONObject("day").getJSONObject(day).toString(), Account.class);
                    } catch (Exception e) {
                    }

                } catch (Exception e) {
                }

                // A side with no entry for the day counts as zero.
                if (onLineDayAccount == null) {
                    onLineDayAccount = new Account();
                }

                if (offLineDayAccount == null) {
                    offLineDayAccount = new Account();
                }



                // Day total is income, commission and award from both sides, the same formula as
                // the headline total.
                float v = onLineDayAccount.getTotal_income() + offLineDayAccount.getTotal_income() +
                        onLineDayAccount.getTotal_commision() +
                        offLineDayAccount.getTotal_commision() +
                        onLineDayAccount.getTotal_award() + offLineDayAccount.getTotal_award();
                value.setTarget(v);

            }

            // One day forward per column, oldest on the left.
            calendar.add(Calendar.DATE, 1);
        }

        // The background chart animates with no duration argument left to default; the main chart
        // uses its own default.
        ccv_bac_income.startDataAnimation(0);
        ccv_income.startDataAnimation();

    }

    private void controlPromation() {

        layout_promation_history.setOnClickListener(this);
        btn_promation_business.setOnClickListener(this);
        btn_promation_send_msg.setOnClickListener(this);
        btn_promation_wash.setOnClickListener(this);
    }

    private void controlPromationData() {

        try {
            if (userStatistic != null) {

                // A zero limit in the statistic is replaced with the remaining count in Constants,
                // which makes the used count below zero.
                if (userStatistic.getShop_promotion_limit() == 0) {
                    userStatistic.setShop_promotion_limit(Constants.shopPromotionLimit);
                }

                // Used count is the limit minus the remaining count in Constants, both shown in
                // #ff5312 through HTML font tags. With a limit of 10 and 3 remaining it reads 7
                // used and 3 left.
                String promotions = "(本月已促销" + "<font color=" + "\"#ff5312" + "\"" + ">" + (userStatistic.getShop_promotion_limit() - Constants.shopPromotionLimit) + "</font>" + "次，" + "剩余" + "<font color=" + "\"#ff5312" + "\"" + ">" + Constants.shopPromotionLimit + "</font>" + "次)";

                tv_shop_promotions_status.setText(Html.fromHtml(promotions));


                // Missing card-user groups are replaced with empty ones, so the totals below can
                // be read.
                if (userStatistic.getNo_card_user() == null) {
                    userStatistic.setNo_card_user(new CardUser());
                }

                if (userStatistic.getHas_card_user() == null) {
                    userStatistic.setHas_card_user(new CardUser());
                }

                // With 30 users holding a card and 70 without, every bar's maximum is 100.
                int total = userStatistic.getHas_card_user().getTotal() + userStatistic.getNo_card_user().getTotal();

                progress_user_hascard_cnt.setMax(total);
                progress_user_nocard_cnt.setMax(total);
                progress_user_change_cnt.setMax(total);

                progress_user_hascard_cnt.setProgress(userStatistic.getHas_card_user().getTotal());
                progress_user_nocard_cnt.setProgress(userStatistic.getNo_card_user().getTotal());
                // Transferred users are drawn on the same scale as the other two bars.
                progress_user_change_cnt.setProgress(userStatistic.getUser_transferred());

                // Formats the statistic time's seconds as month, day and time; if the time is
                // missing, the catch skips this last step while the earlier updates stay.
                tv_board_update_time.setText(DateUtil.interceptDateStrPhp(userStatistic.getStatistic_time().getSec(), "数据截至到MM月dd日 HH:mm"));

            }

        } catch (Exception e) {
        }


    }

    private void control39CardData() {

        // Hidden first, so it stays hidden when the figures are missing or the profit is not
        // positive.
        layout_39card_promation.setVisibility(View.GONE);
        // Shown only when figures are held and the profit is above zero.
        if (promotionNew39CardObject != null && !(promotionNew39CardObject.getProfit() <= 0)) {
            layout_39card_promation.setVisibility(View.VISIBLE);

            tv_39card_month_max.setText(promotionNew39CardObject.getThreshold() + "");
            tv_39card_month_cnt.setText("本月办卡数(" + promotionNew39CardObject.getCount() + "/" + promotionNew39CardObject.getThreshold() + ")");
            tv_39card_month_des.setText("促销卡办卡用户达到" + promotionNew39CardObject.getThreshold() + "时，即可获得" + "￥" + DataUtil.getIntFloat(promotionNew39CardObject.getProfit()) + "保底佣金");

            // The threshold is the maximum; ProgressBar clamps progress to the maximum, so a count
            // above the threshold draws as full.
            progress_39card.setMax(promotionNew39CardObject.getThreshold());
            progress_39card.setProgress(promotionNew39CardObject.getCount());

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_progress_float.getLayoutParams();
            // Bar length is the screen width minus 32dp of margins, for example 1080 - 96 = 984 px
            // at a density of 3.
            float pro_len = Utils.getSecreenWidth(getActivity()) - getResources().getDimension(R.dimen.size_32dp);
            // The floating label is placed at the progress point along the bar: threshold 20 and
            // count 5 give 984 / 20 * 5 = 246 px.
            float margin = pro_len / progress_39card.getMax() * progress_39card.getProgress();
            params.leftMargin = (int) (margin);
            layout_progress_float.setLayoutParams(params);
            layout_39card_users.setOnClickListener(this);

            // Integer percentage, for example 5 * 100 / 20 = 25%.
            tv_39card_progress.setText((progress_39card.getProgress() * 100 / progress_39card.getMax()) + "%");

            // Because progress is clamped, this is true once the count reaches or passes the
            // threshold, and the bar and label turn green.
            if(progress_39card.getProgress() == progress_39card.getMax()){
                progress_39card.setProgressDrawable(getResources().getDrawable(R.drawable.progress_selector_circle_84c65f));
                layout_progress_float.setBackgroundResource(R.drawable.bg_watergreen);
            }else{
                progress_39card.setProgressDrawable(getResources().getDrawable(R.drawable.progress_selector_circle1));
                layout_progress_float.setBackgroundResource(R.drawable.bg_water);
            }


        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        Intent intent;
        long startTime;
        long endTime;
        int selectPositionTradeType;
        int selectPositionTradeTime;

        // Midnight today; the branches below move it to the first of the month to start their time
        // range.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        current.set(Calendar.HOUR_OF_DAY, 0); // anything 0 - 23
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        switch (v.getId()) {

            case R.id.tv_home_withdraw:
                Intent intentaccount = new Intent(getActivity(), OnLineAccountShopActivity.class);
                startActivity(intentaccount);
                // Each navigation starts the activity and then applies AnimUtil.leftOut to the
                // host activity.
                AnimUtil.leftOut(getActivity());

                break;

            case R.id.layout_lottery:
                Intent intentlottery = new Intent(getActivity(), LotteryActivity.class);
                startActivity(intentlottery);
                AnimUtil.leftOut(getActivity());
                break;

            case R.id.layout_hint_insurance:
                Intent intentinsurance = new Intent(getActivity(), InsuranceActivity.class);
                startActivity(intentinsurance);
                AnimUtil.leftOut(getActivity());
                break;


            case R.id.btn_promation_wash:
                Intent intentwash = new Intent(getActivity(), PromationWashCarActivity.class);
                startActivity(intentwash);
                AnimUtil.leftOut(getActivity());
                break;

            case R.id.btn_promation_business:
                Intent intentbusiness = new Intent(getActivity(), PromationBusinessActivity.class);
                startActivity(intentbusiness);
                AnimUtil.leftOut(getActivity());
                break;

            case R.id.btn_promation_send_msg:
                Intent intentsend = new Intent(getActivity(), PromationSendMsgActivity.class);
                startActivity(intentsend);
                AnimUtil.leftOut(getActivity());
                break;

            case R.id.layout_earnings_1:

                // Trade type 6 for this month: start at midnight on the first day of the month,
                // end 1 ms before now; sourceType 1 tells this row apart from the next one.
                selectPositionTradeType = 6;
                selectPositionTradeTime = 4;
                endTime = System.currentTimeMillis() - 1;
                current.set(Calendar.DAY_OF_MONTH, 1);
                startTime = current.getTimeInMillis();

                intent = new Intent(getActivity(), SearchTradeLogActivity.class);
                intent.putExtra("selectPositionTradeType", selectPositionTradeType);
                intent.putExtra("selectPositionTradeTime", selectPositionTradeTime);
                intent.putExtra("sourceType", 1);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());

                break;
            case R.id.layout_earnings_2:

                // Same type and range as the row above, with sourceType 2.
                selectPositionTradeType = 6;
                selectPositionTradeTime = 4;
                endTime = System.currentTimeMillis() - 1;
                current.set(Calendar.DAY_OF_MONTH, 1);
                startTime = current.getTimeInMillis();

                intent = new Intent(getActivity(), SearchTradeLogActivity.class);
                intent.putExtra("selectPositionTradeType", selectPositionTradeType);
                intent.putExtra("selectPositionTradeTime", selectPositionTradeTime);
                intent.putExtra("sourceType", 2);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());

                break;
            case R.id.layout_earnings_3:
                // Type 5 over the same month range, with no sourceType extra.
                selectPositionTradeType = 5;
                selectPositionTradeTime = 4;
                endTime = System.currentTimeMillis() - 1;
                current.set(Calendar.DAY_OF_MONTH, 1);
                startTime = current.getTimeInMillis();

                intent = new Intent(getActivity(), SearchTradeLogActivity.class);
                intent.putExtra("selectPositionTradeType", selectPositionTradeType);
                intent.putExtra("selectPositionTradeTime", selectPositionTradeTime);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());

                break;

            case R.id.layout_income_change:
                // Switches between day and month and redraws at once from the accounts already
                // held, without fetching.
                if (incomeDataType == 0) {
                    incomeDataType = 1;
                } else {
                    incomeDataType = 0;
                }

                controlIncomeData();

                break;

            case R.id.layout_income_account:

                // Opens the day accounts screen in day view and the month one in month view.
                if (incomeDataType == 0) {

                    Intent day = new Intent(getActivity(), AccountsDayActivity.class);
                    startActivity(day);
                    AnimUtil.leftOut(getActivity());
                } else {
                    Intent month = new Intent(getActivity(), AccountsMonthActivity.class);
                    startActivity(month);
                    AnimUtil.leftOut(getActivity());
                }

                break;


            case R.id.layout_income_details:

                // Opens the day or month trade list, each with type 1.
                if (incomeDataType == 0) {

                    Intent day = new Intent(getActivity(), TradeListDayActivity.class);
                    day.putExtra("type", 1);
                    startActivity(day);
                    AnimUtil.leftOut(getActivity());
                } else {
                    Intent month = new Intent(getActivity(), TradeListMonthActivity.class);
                    month.putExtra("type", 1);
                    startActivity(month);
                    AnimUtil.leftOut(getActivity());
                }

                break;

            case R.id.layout_promation_history:
                Intent intenthis = new Intent(getActivity(), PromationLogsActivity.class);
                startActivity(intenthis);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_39card_users:
                Intent intentPromotion = new Intent(getActivity(), PromotionObjectListActivity.class);
                startActivity(intentPromotion);
                AnimUtil.leftOut(getActivity());
                break;
        }
    }


    @Override
    public void onValueSelected(int arcIndex, SliceValue value) {

        // Arc 0, 1 and 2 map to the three legend rows, so tapping a slice opens the same trade log
        // as tapping its row.
        switch (arcIndex) {
            case 0:
                onClick(layout_earnings_1);
                break;

            case 1:
                onClick(layout_earnings_2);
                break;
            case 2:
                onClick(layout_earnings_3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onValueDeselected() {

    }

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

        Intent intent;
        long startTime;
        long endTime;
        int selectPositionTradeType = 0;
        int selectPositionTradeTime;

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        current.set(Calendar.HOUR_OF_DAY, 0); // anything 0 - 23
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        // Month view queries from midnight on the first of the month to 1 ms before now, with time
        // selector 4.
        if (incomeDataType == 1) {
            selectPositionTradeTime = 4;
            endTime = System.currentTimeMillis() - 1;
            current.set(Calendar.DAY_OF_MONTH, 1);
            startTime = current.getTimeInMillis();
        } else {
            // Day view queries today with time selector 1: from midnight to 1 ms before the next
            // midnight, 86,399,999 ms on a 24-hour day.
            selectPositionTradeTime = 1;
            startTime = current.getTimeInMillis();
            current.add(Calendar.DAY_OF_MONTH, 1);
            endTime = current.getTimeInMillis() - 1;
        }

        // Column to trade type: recharge 1, mobile POS 4, commission 6, award 5; commission and
        // award use the same types as the earnings rows. An index outside 0 to 3 keeps type 0.
        switch (columnIndex) {
            case 0:
                selectPositionTradeType = 1;
                break;
            case 1:
                selectPositionTradeType = 4;
                break;
            case 2:
                selectPositionTradeType = 6;
                break;
            case 3:
                selectPositionTradeType = 5;
                break;

            default:
                break;
        }

        intent = new Intent(getActivity(), SearchTradeLogActivity.class);
        intent.putExtra("selectPositionTradeType", selectPositionTradeType);
        intent.putExtra("selectPositionTradeTime", selectPositionTradeTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
        AnimUtil.leftOut(getActivity());
    }


    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment;
     * every message below touches views there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Shop changed: name and balance, account summaries, carousel, insurance hint and
                // income chart are redrawn in that order, since controlIncomeData reads the
                // accounts that controlSummary fills.
                case 0:
                    controlShop();
                    controlSummary();
                    controlViewPager();
                    controlLottery();
                    controlIncomeData();
                    break;

                case 1:
                    controlPromationData();
                    break;

                case 2:
                    controlEarningsData();
                    break;

                case 3:
                    control39CardData();
                    break;

                // Sent after every shop fetch; decides whether to show the earnings block and
                // fetch its data.
                case 4:
                    controlAfterShopData();
                    break;

                // Loop jump without animation: with pages C, A, B, C, A, landing on page 0 jumps
                // to page 3 (C) and landing on page 4 jumps to page 1 (A).
                case 6:
                    // 循环轮播：滑到首尾的占位页时跳回对应的真实页
                    int position = (Integer) msg.obj;
                    if (position == 0) {
                        viewpager_image.setCurrentItem(viewPagerAdapter.getCount() - 2, false);
                    } else if (position == viewPagerAdapter.getCount() - 1) {
                        viewpager_image.setCurrentItem(1, false);
                    }
                    break;

                case 7:
                    int pos = viewpager_image.getCurrentItem();
                    // Advances one page only while a real page is shown; on a padding page it
                    // waits for message 6 to jump first.
                    if (pos > 0 && pos < viewPagerAdapter.getCount() - 1) {
                        viewpager_image.setCurrentItem(viewpager_image.getCurrentItem() + 1);
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onFragmentInteraction(int position) {

        // Refetches everything and then clears the notification with id 1.
        getData();

        NotificationUtil.deleteById(1);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Every resume refetches; getData runs before super.onResume.
        getData();

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        // Interrupting stops the timer at its next sleep; clearing the field lets a later carousel
        // build start a new one.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }


}
