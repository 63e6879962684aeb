/*
 * Drives a shop's home screen: a header with name and balance, a banner carousel, a lottery or
 * insurance panel, three promotion switches, a day or month income summary, a short list of recent
 * trades and a statistics board. getData, run on every resume and on onFragmentInteraction, starts
 * several asynchronous requests whose callbacks post integer codes to the handler field instead of
 * touching views. handleMessage then runs the matching control method on the handler's thread, so
 * code 0 redraws shop, banners and lottery, 1 loads trades, 3 draws them, 5 draws the board, 6
 * wraps the carousel and 7 is a timer tick. Fields such as shop, userStatistic, tradeLogs,
 * promotionActivities, isDayShow and loopTime carry state between these callbacks. onCreateView
 * and onActivityCreated must bind every view before a handler message can draw into it.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.activity.LotteryActivity;
import com.elmerio.xichelapp.activity.MarketingActivity;
import com.elmerio.xichelapp.activity.OnLineAccountShopActivity;
import com.elmerio.xichelapp.activity.PromationBusinessActivity;
import com.elmerio.xichelapp.activity.PromationLaiBanKaActivity;
import com.elmerio.xichelapp.activity.PromationLianHuanXiActivity;
import com.elmerio.xichelapp.activity.PromationLogsActivity;
import com.elmerio.xichelapp.activity.PromationSendMsgActivity;
import com.elmerio.xichelapp.activity.PromationWashCarActivity;
import com.elmerio.xichelapp.activity.SearchTradeLogActivity;
import com.elmerio.xichelapp.activity.TradeListDayActivity;
import com.elmerio.xichelapp.activity.TradeListMonthActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WithdrawDepositListActivity;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.adapter.LoopViewPagerAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.comparator.BannerComparator;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Award;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.PromotionActivities;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserStatistic;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.elmerio.xichelapp.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for every tappable view and the checked-change listener for
 * the three switches, so all taps are routed by view id through onClick and onCheckedChanged.
 */
@Instrumented
@SuppressWarnings("unchecked")
public class HomeFragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Kept across view recreations so the layout is inflated only once per fragment instance and
     * the bound child fields stay valid.
     */
    private View rootView;
    private TextView tv_shop_name;
    private TextView tv_shop_mimibalance;
    private TextView tv_home_withdraw;
    private RelativeLayout load;
    private RelativeLayout layout_viewpage;
    private ViewPager viewpager_image;
    private TextView tv_lottery_des;
    private RelativeLayout layout_lottery;
    private RelativeLayout layout_lottery_has;
    private TextView tv_lottery_limit;
    private RelativeLayout layout_hint_insurance;
    private TextView tv_insurance_des;
    private RelativeLayout layout_kanban;
    private TextView tv_board_update_time;
    private TouchImageButton btn_promation_wash, btn_promation_business, btn_promation_send_msg;
    private RelativeLayout layout_cuxiaoka, layout_laibanka, layout_lianhuanxi;
    private ImageView iv_ico_cuxiao, iv_ico_lai, iv_ico_lian;
    private RelativeLayout layout_cuxiao_open, layout_lai_open, layout_lian_open;
    private SwitchButton sb_cuxiao_close, sb_lai_close, sb_lian_close;
    private LinearLayout layout_trade_log;
    private ListViewInScrollView lv_trade_log;
    private LinearLayout btn_log;
    private RelativeLayout layout_day_in, layout_month_in;
    private ImageView iv_day_in, iv_day_in_bottom, iv_month_in, iv_month_in_bottom;
    private TextView tv_day_in, tv_month_in;
    private RelativeLayout layout_online_in, layout_all_in, layout_trade_cnt_sum;
    private TextView tv_online_in_cnt, tv_all_in_cnt;
    private TextView tv_online_in_sum, tv_all_in_sum;
    private TextView tv_trade_cnt_sum;
    private CirclePageIndicator circlePageIndicator;
    private TextView tv_shop_promotions_status;
    private TextView tv_user_nocard_cnt, tv_user_hascard_cnt, tv_user_change_cnt;

    /**
     * Written by getAward's callback; nothing in this class reads it afterwards.
     */
    private Award award;
    /**
     * Most recent shop returned by DPUtil.getShopData; null until the first success, and many
     * methods skip work while it is null.
     */
    private Shop shop;
    private UserStatistic userStatistic;
    /**
     * Latest trade rows from getTradeLog, kept on failure so the list still shows the previous
     * rows.
     */
    private ArrayList<TradeLog> tradeLogs;
    private DealLogAdapter adapter;
    /**
     * Attendance flags of the three promotions, taken from the shop in controlShop and then
     * updated locally by operatorPromotionsStatus after each switch request.
     */
    private PromotionActivities promotionActivities;

    /**
     * Number of trade rows requested from offset 0, so the home list shows at most the five newest
     * entries.
     */
    private int tradeLogCnt = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the earlier view when the framework asks for a view again, for example after the
        // fragment was detached and re-attached.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // A reused view may still belong to its old container; it is removed first because Android
        // throws when a view that already has a parent is added to another.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These three header views are found through the host activity's hierarchy rather than
        // through rootView, so they may sit in the activity's own layout.
        tv_shop_name = (TextView) getActivity().findViewById(R.id.tv_shop_name);
        tv_shop_mimibalance = (TextView) getActivity().findViewById(R.id.tv_shop_mimibalance);
        tv_home_withdraw = (TextView) getActivity().findViewById(R.id.tv_home_withdraw);
        // Every other view belongs to this fragment's layout; controlView below needs all of these
        // fields set.
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        layout_viewpage = (RelativeLayout) rootView.findViewById(R.id.layout_viewpage);
        viewpager_image =(ViewPager)rootView.findViewById(R.id.viewpager_image);
        circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        layout_lottery = (RelativeLayout) rootView.findViewById(R.id.layout_lottery);
        tv_lottery_des = (TextView) rootView.findViewById(R.id.tv_lottery_des);
        layout_lottery_has = (RelativeLayout) rootView.findViewById(R.id.layout_lottery_has);
        tv_lottery_limit = (TextView) rootView.findViewById(R.id.tv_lottery_limit);
        layout_hint_insurance = (RelativeLayout) rootView.findViewById(R.id.layout_hint_insurance);
        tv_insurance_des = (TextView) rootView.findViewById(R.id.tv_insurance_des);
        layout_kanban = (RelativeLayout) rootView.findViewById(R.id.layout_kanban);
        tv_board_update_time = (TextView) rootView.findViewById(R.id.tv_board_update_time);
        btn_promation_wash = (TouchImageButton) rootView.findViewById(R.id.btn_promation_wash);
        btn_promation_business = (TouchImageButton) rootView.findViewById(R.id.btn_promation_business);
        btn_promation_send_msg = (TouchImageButton) rootView.findViewById(R.id.btn_promation_send_msg);
        layout_cuxiaoka = (RelativeLayout) rootView.findViewById(R.id.layout_cuxiaoka);
        layout_laibanka = (RelativeLayout) rootView.findViewById(R.id.layout_laibanka);
        layout_lianhuanxi = (RelativeLayout) rootView.findViewById(R.id.layout_lianhuanxi);
        iv_ico_cuxiao = (ImageView) rootView.findViewById(R.id.iv_ico_cuxiao);
        layout_cuxiao_open = (RelativeLayout) rootView.findViewById(R.id.layout_cuxiao_open);
        sb_cuxiao_close = (SwitchButton) rootView.findViewById(R.id.sb_cuxiao_close);
        iv_ico_lai = (ImageView) rootView.findViewById(R.id.iv_ico_lai);
        layout_lai_open = (RelativeLayout) rootView.findViewById(R.id.layout_lai_open);
        sb_lai_close = (SwitchButton) rootView.findViewById(R.id.sb_lai_close);
        iv_ico_lian = (ImageView) rootView.findViewById(R.id.iv_ico_lian);
        layout_lian_open = (RelativeLayout) rootView.findViewById(R.id.layout_lian_open);
        sb_lian_close = (SwitchButton) rootView.findViewById(R.id.sb_lian_close);
        layout_trade_log = (LinearLayout) rootView.findViewById(R.id.layout_trade_log);
        lv_trade_log = (ListViewInScrollView) rootView.findViewById(R.id.lv_trade_log);
        btn_log = (LinearLayout) rootView.findViewById(R.id.btn_log);
        layout_day_in = (RelativeLayout) rootView.findViewById(R.id.layout_day_in);
        layout_month_in = (RelativeLayout) rootView.findViewById(R.id.layout_month_in);
        iv_day_in = (ImageView) rootView.findViewById(R.id.iv_day_in);
        tv_day_in = (TextView) rootView.findViewById(R.id.tv_day_in);
        iv_day_in_bottom = (ImageView) rootView.findViewById(R.id.iv_day_in_bottom);
        iv_month_in = (ImageView) rootView.findViewById(R.id.iv_month_in);
        tv_month_in = (TextView) rootView.findViewById(R.id.tv_month_in);
        iv_month_in_bottom = (ImageView) rootView.findViewById(R.id.iv_month_in_bottom);
        layout_online_in = (RelativeLayout) rootView.findViewById(R.id.layout_online_in);
        layout_all_in = (RelativeLayout) rootView.findViewById(R.id.layout_all_in);
        layout_trade_cnt_sum = (RelativeLayout) rootView.findViewById(R.id.layout_trade_cnt_sum);
        tv_online_in_cnt = (TextView) rootView.findViewById(R.id.tv_online_in_cnt);
        tv_online_in_sum = (TextView) rootView.findViewById(R.id.tv_online_in_sum);
        tv_all_in_cnt = (TextView) rootView.findViewById(R.id.tv_all_in_cnt);
        tv_all_in_sum = (TextView) rootView.findViewById(R.id.tv_all_in_sum);
        tv_trade_cnt_sum = (TextView) rootView.findViewById(R.id.tv_trade_cnt_sum);
        tv_shop_promotions_status = (TextView) rootView.findViewById(R.id.tv_shop_promotions_status);
        tv_user_hascard_cnt = (TextView) rootView.findViewById(R.id.tv_user_hascard_cnt);
        tv_user_nocard_cnt = (TextView) rootView.findViewById(R.id.tv_user_nocard_cnt);
        tv_user_change_cnt = (TextView) rootView.findViewById(R.id.tv_user_change_cnt);
        // Listeners are attached only after every field is bound, since onClick and the handler
        // read these fields.
        controlView();
    }

    private void controlView() {
        // Stops the embedded list from taking focus, so a surrounding scroll view does not jump to
        // it when rows are added.
        lv_trade_log.setFocusable(false);

        // The banner area is sized from the screen width. With a 1080 px wide screen, 1080 * 2 / 8
        // = 270 px, a 4:1 strip; the multiplication runs before the integer division so no
        // precision is lost early.
        LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) layout_viewpage.getLayoutParams();
        params0.height = Utils.getSecreenWidth(getActivity()) * 2 / 8;
        params0.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layout_viewpage.setLayoutParams(params0);

        // The pager gets the same computed height as its container so the two stay aligned.
        ViewGroup.LayoutParams params = viewpager_image.getLayoutParams();
        params.height = Utils.getSecreenWidth(getActivity()) * 2 / 8;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        viewpager_image.setLayoutParams(params);



        // Every tappable view shares this fragment as its listener; onClick tells them apart by
        // view id.
        layout_lottery.setOnClickListener(this);
        layout_hint_insurance.setOnClickListener(this);

        tv_home_withdraw.setOnClickListener(this);
        btn_log.setOnClickListener(this);
        btn_promation_wash.setOnClickListener(this);
        btn_promation_business.setOnClickListener(this);
        btn_promation_send_msg.setOnClickListener(this);
        layout_cuxiaoka.setOnClickListener(this);
        layout_laibanka.setOnClickListener(this);
        layout_lianhuanxi.setOnClickListener(this);

        layout_cuxiao_open.setOnClickListener(this);
        layout_lai_open.setOnClickListener(this);
        layout_lian_open.setOnClickListener(this);
        // The switches report through onCheckedChanged; controlShopPromotions removes and restores
        // these listeners while it sets their state from code.
        sb_cuxiao_close.setOnCheckedChangeListener(this);
        sb_lai_close.setOnCheckedChangeListener(this);
        sb_lian_close.setOnCheckedChangeListener(this);
        layout_day_in.setOnClickListener(this);
        layout_month_in.setOnClickListener(this);
        layout_kanban.setOnClickListener(this);

        layout_online_in.setOnClickListener(this);
        layout_all_in.setOnClickListener(this);
        layout_trade_cnt_sum.setOnClickListener(this);
    }

    /**
     * Runs controlLottery at once with the values already held in Constants, then starts the shop,
     * trade-sync and statistics requests in parallel without waiting for any of them. Each result
     * reaches the screen only through a handler message, so the order in which the sections
     * refresh depends on which request answers first.
     */
    public void getData() {
        controlLottery();
        // 获取促销次数限制
        DPUtil.getPromotionsLimit(getActivity());
        // 获取保险报价数
        DPUtil.getInsuranceOfferCount(getContext());
        // 获取店铺信息
        DPUtil.getShopData(getActivity(), true, shop == null, "1", new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                Shop newshop = (Shop) o;
                // Skips a redraw when the new shop prints the same as the current one. The test
                // relies on Shop.toString covering the fields that matter, and an identical reply
                // posts no message 0, so banners and header stay as they are.
                if (shop != null && newshop != null && shop.toString().equals(newshop.toString())) {
                    return;
                }
                shop = (Shop) o;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                // A failure posts message 0 only when nothing has loaded yet. That still hides the
                // loading overlay and shows the default banner, while an existing shop stays on
                // screen untouched.
                if (shop == null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
        //同步流水
        DPUtil.syncDealLog(getActivity(), new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object o, int from, int count, int total) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(1);
            }
        });
        // A non-null server value replaces userStatistic. The value, or an empty UserStatistic
        // when there is none, is then passed to User.getUsersStatistic, whose result becomes the
        // field and triggers message 5. When that inner call fails no message is posted, so the
        // board keeps what it showed before.
        DPUtil.getUserStatistic(getActivity(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    userStatistic = (UserStatistic) o;
                }
                new User().getUsersStatistic(userStatistic == null ? new UserStatistic() : userStatistic, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        userStatistic = (UserStatistic) o;
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // On failure the statistics are still built, starting from an empty UserStatistic
                // rather than the old field value.
                new User().getUsersStatistic(new UserStatistic(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        userStatistic = (UserStatistic) o;
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }
        });
    }

    /**
     * Picks the data source from the "logs" cache entry. A blank entry, or any exception while
     * reading the cache, leads to TradeLog.getTradeLogs; otherwise DPUtil.getDealLog is used. Both
     * ask for rows 0 to tradeLogCnt and post message 3 on success or failure, so controlTradeLog
     * runs either way.
     */
    public void getTradeLog() {
        // This local string shadows the load overlay field within this method.
        String load = null;
        try {
            load = MimiApplication.getCache().getAsString("logs");
        } catch (Exception e) {

        }
        if(StringUtils.isBlank(load)){
            new TradeLog().getTradeLogs(0, tradeLogCnt, new GetArryDataCallBack() {
                @Override
                public void onSuccess(Object o, int from, int count, int total) {
                    tradeLogs = (ArrayList<TradeLog>) o;
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onFailed(String msg) {
                    handler.sendEmptyMessage(3);
                }
            });
        }else {
            DPUtil.getDealLog(getActivity(), 0, tradeLogCnt, new DPUtil.GetArryDataCallBack() {
                @Override
                public void onSuccess(Object o, int from, int count, int total) {
                    tradeLogs = (ArrayList<TradeLog>) o;
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onFailed(String msg) {
                    handler.sendEmptyMessage(3);
                }
            });
        }

    }

    /**
     * Counts timer ticks since the carousel was last built. controlViewPager rebuilds only when
     * the count is 0 or above 50: it sets 1 on a rebuild and each 20 s tick from message 7 adds
     * one, so the count reaches 51 after fifty ticks, about 1000 s later.
     */
    private int loopTime;
    /**
     * Pages of the current carousel; with two or more banners it also holds the two extra
     * wrap-around copies.
     */
    private ArrayList<View> views;
    private LoopViewPagerAdapter viewPagerAdapter;
    /**
     * The timer thread that drives auto-scrolling, or null when none is running.
     */
    private Thread thread;
    /**
     * Builds the carousel from shop banners, or a single default picture, then attaches adapter,
     * indicator and timer. Calls inside the loopTime window return at once, so frequent shop
     * refreshes do not reset the carousel position. Any exception aborts the rest of the method
     * silently.
     */
    private void controlViewPager() {
        try {
            if (loopTime != 0 && loopTime <= 50) {
                return;
            }

        loopTime = 1;

        views = new ArrayList<>();
        // No shop yet, null banners, or no visible banners all give one page showing the bundled
        // default shop picture.
        if (shop == null) {
            View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
            ((ImageView) pageView.findViewById(R.id.imageView)).setImageResource(R.drawable.pic_shop_bac);
            views.add(pageView);
        } else {
            ArrayList<Banners> banners = shop.getBanners();
            if (banners == null) {
                View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                ((ImageView) pageView.findViewById(R.id.imageView)).setImageResource(R.drawable.pic_shop_bac);
                views.add(pageView);
            } else {
                // Removes hidden banners (show == 0) directly from the shop's own list. The i--
                // rechecks the same index after the shift: for [hidden A, B], removing index 0
                // moves B to index 0, and i becomes -1 so the loop's ++ tests index 0 again.
                for (int i = 0; i < banners.size(); i++) {
                    if (banners.get(i).getShow() == 0) {
                        banners.remove(i);
                        i--;
                    }
                }
                if (banners.isEmpty()) {
                    View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                    ((ImageView) pageView.findViewById(R.id.imageView)).setImageResource(R.drawable.pic_shop_bac);
                    views.add(pageView);
                } else if (banners.size() == 1) {
                    View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                    ImageView bannerImage = (ImageView) pageView.findViewById(R.id.imageView);
                    MimiApplication.getBitmapUtils().display(bannerImage, banners.get(0).getImage_url(), R.drawable.pic_banner_default, R.drawable.pic_banner_default);
                    if (!StringUtils.isBlank(banners.get(0).getUrl())) {
                        bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", banners.get(0).getUrl());
                                startActivity(intent);
                            }
                        });
                    }
                    views.add(pageView);
                } else {
                    // With two or more banners the list is sorted with BannerComparator before
                    // pages are built, so the page order follows that comparator.
                    Collections.sort(banners, new BannerComparator());
                    // Builds n + 2 pages: a copy of the last banner first, the n banners, then a
                    // copy of the first. For sorted [A, B, C] the pages are [C, A, B, C, A],
                    // positions 0 to 4, and positions 1 to 3 hold the real banners.
                    for (int i = 0; i < banners.size() + 2; i++) {
                        Banners banner;
                        if (i == 0) {
                            banner = banners.get(banners.size() - 1);
                        } else if (i == banners.size() + 1) {
                            banner = banners.get(0);
                        } else {
                            banner = banners.get(i - 1);
                        }
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_imageview, null);
                        ImageView bannerImage = (ImageView) view.findViewById(R.id.imageView);
                        MimiApplication.getBitmapUtils().display(bannerImage, banner.getImage_url(), R.drawable.pic_banner_default, R.drawable.pic_banner_default);
                        if (!StringUtils.isBlank(banner.getUrl())) {
                            // Each click listener holds its own page's banner, so every page opens
                            // its own url.
                            final Banners pageBanner = banner;
                            bannerImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    intent.putExtra("url", pageBanner.getUrl());
                                    startActivity(intent);
                                }
                            });
                        }
                        views.add(view);
                    }
                }
            }
        }

        // A new adapter replaces the previous one on each rebuild, and message 6 and 7 read page
        // counts from this field.
        viewPagerAdapter = new LoopViewPagerAdapter(views);
        viewpager_image.setAdapter(viewPagerAdapter);

        // Loop handling is set up only when there is more than one page, which means at least two
        // visible banners plus their two copies.
        if (views.size() > 1) {

            circlePageIndicator.setmIsLoopViewPager(true);
            // 设置ViewPager的最开始位置
            viewpager_image.setCurrentItem(1);
            // 在setAdapter之后关联CirclePageIndicator
            circlePageIndicator.setViewPager(viewpager_image);
            circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // The wrap check is posted with a 400 ms delay rather than run at once. For
                    // the five pages above, landing on position 4 or 0 later jumps to the real
                    // page 1 or 3 after the slide has had time to finish.
                    Message message = new Message();
                    message.what = 6;
                    message.obj = position;
                    handler.sendMessageDelayed(message, 400);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // At most one timer thread exists per fragment instance. It posts a tick every 20 s
            // until it is interrupted.
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                            // Each pass sleeps 20 s, then posts code 7 to the handler, which
                            // processes the message on the thread whose looper it was built with.
                            // Only an interrupt ends the loop; any other exception is swallowed
                            // and the loop continues.
                            Thread.sleep(20 * 1000);
                                handler.sendEmptyMessage(7);
                                } catch (InterruptedException ex) {
                                    return;
                                } catch (Exception ex) {
                                }
                            }
                        }
                    });
                    thread.start();
            }

        } else {
            // With a single page the timer is interrupted and cleared, so a later rebuild with
            // several banners starts a fresh thread. The catch also absorbs the case where no
            // timer exists.
            try {
                    thread.interrupt();
                    thread = null;
            } catch (Exception ex) {
            }

        }
    } catch (Exception e) {


    }
}

    /**
     * Hides the loading overlay first, so it disappears even when the shop is still null. With a
     * shop it fills the header, derives withdraw_balance, then redraws the promotions, the income
     * summary and the award request in that order. Any exception, for example a null online
     * account, skips the rest without notice.
     */
    private void controlShop() {
        load.setVisibility(View.GONE);
        try {
            if (shop != null) {
                tv_shop_name.setText(shop.getName());
                tv_shop_mimibalance.setText("¥" + DataUtil.getRoundFloat(shop.getOnline_account().getBalance()));
                // Withdrawable amount is balance minus frozen balance, for example 100.50 - 20.00
                // = 80.50. Message 4 passes it to the withdraw list screen.
                withdraw_balance = shop.getOnline_account().getBalance() - shop.getOnline_account().getFrozen_balance();
                promotionActivities = shop.getPromotion_activities();
                controlShopPromotions(promotionActivities);
                controlShopAccount();
                getAward();
            }
        } catch (Exception e) {


        }
    }

    /**
     * Maps each attendance flag to its row. A value of 1 shows the open layout, hides the switch,
     * selects the icon and checks the switch. Any other value shows an unchecked switch and a
     * deselected icon. A null argument is drawn with a fresh PromotionActivities using that
     * class's defaults.
     */
    private void controlShopPromotions(PromotionActivities promotionActivities) {
        if (promotionActivities == null) {
            promotionActivities = new PromotionActivities();
        }
        // Listeners are detached before setChecked, because a checked change from code would
        // otherwise reach onCheckedChanged and send an attend request to the server.
        sb_cuxiao_close.setOnCheckedChangeListener(null);
        sb_lai_close.setOnCheckedChangeListener(null);
        sb_lian_close.setOnCheckedChangeListener(null);
        if (promotionActivities.getShop_promotion_card() == 1) {
            layout_cuxiao_open.setVisibility(View.VISIBLE);
            sb_cuxiao_close.setVisibility(View.GONE);
            iv_ico_cuxiao.setSelected(true);
            sb_cuxiao_close.setChecked(true);
        } else {
            layout_cuxiao_open.setVisibility(View.GONE);
            sb_cuxiao_close.setVisibility(View.VISIBLE);
            iv_ico_cuxiao.setSelected(false);
            sb_cuxiao_close.setChecked(false);
        }
        if (promotionActivities.getOnline_card_coupon() == 1) {
            layout_lai_open.setVisibility(View.VISIBLE);
            sb_lai_close.setVisibility(View.GONE);
            iv_ico_lai.setSelected(true);
            sb_lai_close.setChecked(true);
        } else {
            layout_lai_open.setVisibility(View.GONE);
            sb_lai_close.setVisibility(View.VISIBLE);
            iv_ico_lai.setSelected(false);
            sb_lai_close.setChecked(false);
        }
        if (promotionActivities.getRepeat_washing() == 1) {
            layout_lian_open.setVisibility(View.VISIBLE);
            sb_lian_close.setVisibility(View.GONE);
            iv_ico_lian.setSelected(true);
            sb_lian_close.setChecked(true);
        } else {
            layout_lian_open.setVisibility(View.GONE);
            sb_lian_close.setVisibility(View.VISIBLE);
            iv_ico_lian.setSelected(false);
            sb_lian_close.setChecked(false);
        }
        // Reattached only after all three switches are set, so only later changes made by the user
        // reach onCheckedChanged.
        sb_cuxiao_close.setOnCheckedChangeListener(this);
        sb_lai_close.setOnCheckedChangeListener(this);
        sb_lian_close.setOnCheckedChangeListener(this);
    }

    /**
     * Set in controlShop from the shop's online account and read by the handler's withdraw dialog.
     */
    private float withdraw_balance;

    /**
     * The result is only stored in award. A failure posts message 5, which redraws the statistics
     * board from the current userStatistic.
     */
    private void getAward() {
        DPUtil.getAwards(getActivity(), new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                award = (Award) o;
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(5);
            }
        });
    }

    /**
     * Selects which period the summary shows: true for today, false for this month. The day and
     * month tabs in onClick set it.
     */
    private boolean isDayShow = true;
    /**
     * Reads the offline and online summaries as JSON, each with a "month" object keyed by the
     * current time formatted as yyyyMM and a "day" object keyed by the time formatted as yyyyMMdd,
     * and maps the entries to Account with Gson. Totals add online and offline figures: 3 online
     * incomes plus 2 offline give a total count of 5. Call only with a non-null shop.
     */
    private void controlShopAccount() {
        Gson gson = new Gson();
        Account dayaccount = new Account();
        Account monthaccount = new Account();
        Account onLinedayaccount = new Account();
        Account onLinemonthaccount = new Account();
        try {
            // Inside each block the month is parsed before the day, so a missing month key throws
            // before the day is read and both stay empty Accounts. A missing day key loses only
            // the day.
            JSONObject offline_summary = new JSONObject(shop.getOffline_summary().toString());

            monthaccount = gson.fromJson(offline_summary.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
            dayaccount = gson.fromJson(offline_summary.getJSONObject("day").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject online_summary = new JSONObject(shop.getOnline_summary().toString());
            onLinemonthaccount = gson.fromJson(online_summary.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
            onLinedayaccount = gson.fromJson(online_summary.getJSONObject("day").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson yields null for a JSON null, so each account falls back to an empty Account and the
        // sums below never dereference null.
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

        // The chosen tab gets the selected icon, the highlight colour and the underline; the other
        // tab is reset. The three rows then show online only, online plus offline income, and
        // online plus offline trades for the same period.
        if(isDayShow){
            iv_day_in.setSelected(true);
            tv_day_in.setTextColor(getResources().getColor(R.color.col_06c15a));
            iv_day_in_bottom.setVisibility(View.VISIBLE);
            iv_month_in.setSelected(false);
            tv_month_in.setTextColor(getResources().getColor(R.color.col_32));
            iv_month_in_bottom.setVisibility(View.GONE);


            tv_online_in_cnt.setText("今日在线收入" + onLinedayaccount.getIncome_cnt() + "笔");
            tv_online_in_sum.setText("" + DataUtil.getRoundFloat(onLinedayaccount.getTotal_income()));
            tv_all_in_cnt.setText("今日总收入" + (onLinedayaccount.getIncome_cnt() + dayaccount.getIncome_cnt()) + "笔");
            tv_all_in_sum.setText("" + DataUtil.getRoundFloat(onLinedayaccount.getTotal_income() + dayaccount.getTotal_income()));
            tv_trade_cnt_sum.setText("今日交易" + (onLinedayaccount.getTrade_cnt() + dayaccount.getTrade_cnt()) + "次，共¥" + DataUtil.getRoundFloat(onLinedayaccount.getTotal_trade() + dayaccount.getTotal_trade()));
        }else {
            iv_day_in.setSelected(false);
            tv_day_in.setTextColor(getResources().getColor(R.color.col_32));
            iv_day_in_bottom.setVisibility(View.GONE);
            iv_month_in.setSelected(true);
            tv_month_in.setTextColor(getResources().getColor(R.color.col_06c15a));
            iv_month_in_bottom.setVisibility(View.VISIBLE);


            tv_online_in_cnt.setText("本月在线收入" + onLinemonthaccount.getIncome_cnt() + "笔");
            tv_online_in_sum.setText("" + DataUtil.getRoundFloat(onLinemonthaccount.getTotal_income()));
            tv_all_in_cnt.setText("本月总收入" + (onLinemonthaccount.getIncome_cnt() + monthaccount.getIncome_cnt()) + "笔");
            tv_all_in_sum.setText("" + DataUtil.getRoundFloat(onLinemonthaccount.getTotal_income() + monthaccount.getTotal_income()));
            tv_trade_cnt_sum.setText("本月交易" + (onLinemonthaccount.getTrade_cnt() + monthaccount.getTrade_cnt()) + "次，共¥" + DataUtil.getRoundFloat(onLinemonthaccount.getTotal_trade() + monthaccount.getTotal_trade()));
        }
    }

    /**
     * An empty or null list hides the whole trade section. The adapter is built once and attached
     * to the list, and later calls hand it the new rows through refresh instead of creating
     * another adapter.
     */
    private void controlTradeLog() {
        if (tradeLogs == null || tradeLogs.isEmpty()) {
            layout_trade_log.setVisibility(View.GONE);
        } else {
            layout_trade_log.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new DealLogAdapter(getActivity(), false, tradeLogs);
                lv_trade_log.setAdapter(adapter);
            } else {
                adapter.refresh(tradeLogs);
            }
        }
    }

    /**
     * Fills the statistics board from userStatistic. A limit of 0 is first replaced by
     * Constants.shopPromotionLimit. The used count is the limit minus that constant and the
     * remaining count is the constant itself: a limit of 10 with a constant of 4 shows 6 used and
     * 4 left. An exception partway leaves the later fields as they were.
     */
    private void controlBoardContent() {
        try {
            if (userStatistic != null) {
                if (userStatistic.getShop_promotion_limit() == 0) {
                    userStatistic.setShop_promotion_limit(Constants.shopPromotionLimit);
                }
                String promotions = "(本月已促销" + "<font color=\"#ff5312\">" + (userStatistic.getShop_promotion_limit() - Constants.shopPromotionLimit) + "</font>次，剩余" + "<font color=\"#ff5312\">" + Constants.shopPromotionLimit + "</font>次)";
                // The text carries font tags so the two numbers render in their own colour, which
                // is why it goes through Html.fromHtml.
                tv_shop_promotions_status.setText(Html.fromHtml(promotions));
                if (userStatistic.getNo_card_user() != null) {
                    tv_user_nocard_cnt.setText("" + userStatistic.getNo_card_user().getTotal());
                }
                if (userStatistic.getHas_card_user() != null) {
                    tv_user_hascard_cnt.setText("" + userStatistic.getHas_card_user().getTotal());
                }
                tv_user_change_cnt.setText("" + userStatistic.getUser_transferred());
                // The update time is formatted from the statistic's getSec value with the pattern
                // embedded in the string.
                tv_board_update_time.setText(DateUtil.interceptDateStrPhp(userStatistic.getStatistic_time().getSec(), "数据截至到MM月dd日 HH:mm"));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows exactly one of two panels. When a Categorie reports an insurance category, the
     * insurance hint with the offer count from Constants is shown. Otherwise the lottery panel is
     * shown, with the remaining count when lotteryLimit is above 0 and the description text when
     * it is 0 or less.
     */
    public void controlLottery() {
        if (new Categorie().hasInsuranceCategory()) {
            layout_lottery.setVisibility(View.GONE);
            layout_hint_insurance.setVisibility(View.VISIBLE);
            tv_insurance_des.setText("本月累计查询车险报价" + Constants.insuranceOfferCount + "次!!");
        } else {
            layout_lottery.setVisibility(View.VISIBLE);
            layout_hint_insurance.setVisibility(View.GONE);
            if (Constants.lotteryLimit > 0) {
                tv_lottery_des.setVisibility(View.GONE);
                layout_lottery_has.setVisibility(View.VISIBLE);
                tv_lottery_limit.setText("" + Constants.lotteryLimit);
            } else {
                tv_lottery_des.setVisibility(View.VISIBLE);
                layout_lottery_has.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the VdsAgent tracking agent before the fragment handles it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // The day and month tabs change isDayShow and redraw only when a shop exists; without
            // a shop the flag still changes and applies at the next controlShop.
            case R.id.layout_day_in:
                isDayShow = true;
                if(shop != null){
                    controlShopAccount();
                }
                break;
            case R.id.layout_month_in:
                isDayShow = false;
                if(shop != null){
                    controlShopAccount();
                }
                break;
            // The three summary rows open the day or month trade list depending on isDayShow, with
            // the extra "type" set to 2 for online income, 3 for all income and 1 for trades.
            case R.id.layout_online_in:
                if(isDayShow){
                    Intent day = new Intent(getActivity(),TradeListDayActivity.class);
                    day.putExtra("type",2);
                    startActivity(day);
                    AnimUtil.leftOut(getActivity());
                }else {
                    Intent month = new Intent(getActivity(),TradeListMonthActivity.class);
                    month.putExtra("type",2);
                    startActivity(month);
                    AnimUtil.leftOut(getActivity());
                }
                break;
            case R.id.layout_all_in:
                if(isDayShow){
                    Intent day = new Intent(getActivity(),TradeListDayActivity.class);
                    day.putExtra("type",3);
                    startActivity(day);
                    AnimUtil.leftOut(getActivity());
                }else {
                    Intent month = new Intent(getActivity(),TradeListMonthActivity.class);
                    month.putExtra("type",3);
                    startActivity(month);
                    AnimUtil.leftOut(getActivity());
                }
                break;
            case R.id.layout_trade_cnt_sum:
                if(isDayShow){
                    Intent day = new Intent(getActivity(),TradeListDayActivity.class);
                    day.putExtra("type",1);
                    startActivity(day);
                    AnimUtil.leftOut(getActivity());
                }else {
                    Intent month = new Intent(getActivity(),TradeListMonthActivity.class);
                    month.putExtra("type",1);
                    startActivity(month);
                    AnimUtil.leftOut(getActivity());
                }
                break;
            // The remaining cases each open one activity and then call AnimUtil.leftOut for the
            // transition. Each row and its matching open layout lead to the same screen:
            // MarketingActivity, PromationLaiBanKaActivity or PromationLianHuanXiActivity.
            case R.id.layout_laibanka:
                Intent intentl = new Intent(getActivity(),PromationLaiBanKaActivity.class);
                startActivity(intentl);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_lianhuanxi:
                Intent intentll = new Intent(getActivity(),PromationLianHuanXiActivity.class);
                startActivity(intentll);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.tv_home_withdraw:
                Intent intentaccount = new Intent(getActivity(),OnLineAccountShopActivity.class);
                startActivity(intentaccount);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.btn_log:
                Intent intent = new Intent(getActivity(), SearchTradeLogActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_lottery:
                Intent intentlottery = new Intent(getActivity(),LotteryActivity.class);
                startActivity(intentlottery);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_hint_insurance:
                Intent intentinsurance = new Intent(getActivity(),InsuranceActivity.class);
                startActivity(intentinsurance);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_kanban:
                Intent kanbanIntent = new Intent(getActivity(),PromationLogsActivity.class);
                startActivity(kanbanIntent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.btn_promation_wash:
                Intent washIntent = new Intent(getActivity(),PromationWashCarActivity.class);
                startActivity(washIntent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.btn_promation_business:
                Intent businessIntent = new Intent(getActivity(),PromationBusinessActivity.class);
                startActivity(businessIntent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.btn_promation_send_msg:
                Intent sendMsgIntent = new Intent(getActivity(),PromationSendMsgActivity.class);
                startActivity(sendMsgIntent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_cuxiaoka:
                Intent intentc = new Intent(getActivity(),MarketingActivity.class);
                startActivity(intentc);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_cuxiao_open:
                Intent cuxiaoOpenIntent = new Intent(getActivity(),MarketingActivity.class);
                startActivity(cuxiaoOpenIntent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_lai_open:
                Intent laiOpenIntent = new Intent(getActivity(),PromationLaiBanKaActivity.class);
                startActivity(laiOpenIntent);
                AnimUtil.leftOut(getActivity());
                break;
            case R.id.layout_lian_open:
                Intent lianOpenIntent = new Intent(getActivity(),PromationLianHuanXiActivity.class);
                startActivity(lianOpenIntent);
                AnimUtil.leftOut(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Any user change on a switch, in either direction, sends an attend request for that
     * promotion: 1, 2 or 3. Changes made in controlShopPromotions never arrive here because the
     * listeners are detached then.
     */
    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, button, isChecked);
        switch (button.getId()) {
            case R.id.sb_cuxiao_close:
                operatorPromotionsStatus(1);
                break;
            case R.id.sb_lai_close:
                operatorPromotionsStatus(2);
                break;
            case R.id.sb_lian_close:
                operatorPromotionsStatus(3);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a wait dialog, then posts appid, the promotion name chosen by type and is_attend=1. A
     * reply with is_attend equal to 1 marks the promotion attended; any other value, or a reply
     * that cannot be parsed, marks it not attended. The switches are then redrawn from the updated
     * model and getData refreshes the rest of the screen.
     */
    private void operatorPromotionsStatus(final int type) {
        final Dialog dialog = DialogUtil.getWaitDialog(getActivity(),"操作中");
        // dialog is declared as a Dialog, so any non-null value takes the VdsAgent.showDialog
        // branch.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        AjaxParams postParams = new AjaxParams();
        params.put("appid", Constants.appid);
        // A type outside 1 to 3 sends no promotion_activity parameter.
        if (type == 1) {
            params.put("promotion_activity", "shop_promotion_card");
        } else if (type == 2) {
            params.put("promotion_activity", "online_card_coupon");
        } else if (type == 3) {
            params.put("promotion_activity", "repeat_washing");
        }
        params.put("is_attend", "1");
        HttpUtil.post(getActivity(), Constants.API_ATTEND_PROMOTION_ACTIVITY, params, postParams, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dialog.dismiss();
                boolean isAttend;
                try {
                    // The response body is parsed from its toString form and must carry an integer
                    // is_attend field; a missing or malformed field counts as not attended.
                    int is_attend = new JSONObject(o.toString()).getInt("is_attend");
                    if (is_attend == 1) {
                        isAttend = true;
                    } else {
                        isAttend = false;
                    }
                } catch (JSONException e) {
                    isAttend = false;
                }
                // The model is created on demand so the flag can be recorded even when the shop
                // had no promotion data.
                if (promotionActivities == null) {
                    promotionActivities = new PromotionActivities();
                }
                if (isAttend) {
                    switch (type) {
                        case 1:
                            promotionActivities.setShop_promotion_card(1);
                            break;
                        case 2:
                            promotionActivities.setOnline_card_coupon(1);
                            break;
                        case 3:
                            promotionActivities.setRepeat_washing(1);
                            break;
                    }
                } else {
                    switch (type) {
                        case 1:
                            promotionActivities.setShop_promotion_card(0);
                            break;
                        case 2:
                            promotionActivities.setOnline_card_coupon(0);
                            break;
                        case 3:
                            promotionActivities.setRepeat_washing(0);
                            break;
                    }
                }
                // Redrawing from the model corrects the switch the user moved. An attended
                // promotion replaces its switch with the open layout.
                controlShopPromotions(promotionActivities);
                getData();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the model is unchanged, so redrawing from it puts the switch back to
                // its earlier state.
                dialog.dismiss();
                controlShopPromotions(promotionActivities);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Reloads every section each time the fragment resumes, which includes returning from any
     * screen opened by onClick.
     */
    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        getData();
        super.onResume();
    }

    /**
     * A request from the host activity refreshes all data and removes the notification with id 1.
     */
    @Override
    public void onFragmentInteraction(int positon) {
        getData();
        NotificationUtil.deleteById(1);
    }

    /**
     * Every asynchronous result reaches the views through this handler, keyed by msg.what. The
     * Handler() constructor binds it to the looper of the thread that creates the fragment, which
     * is normally the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -3:
                    // Code -3 shows a short failure toast.
                    ToastUtil.showShort(getActivity(), "请求失败");
                    break;
                // Code 0 redraws the header and promotions, rebuilds the carousel if its interval
                // allows, and redraws the lottery panel.
                case 0:
                    controlShop();
                    controlViewPager();
                    controlLottery();
                    break;
                case 1:
                    getTradeLog();
                    break;
                case 3:
                    controlTradeLog();
                    break;
                case 4:
                    // Code 4 asks for confirmation and, when the user agrees, opens the withdraw
                    // record list with the current withdraw_balance as the "balance" extra.
                    final Dialog dialog = DialogUtil.confirmDialog(getActivity(), "已有处理中的提现,是否查看提现记录?", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            Intent intent = new Intent(getActivity(),WithdrawDepositListActivity.class);
                            intent.putExtra("balance",withdraw_balance);
                            startActivity(intent);
                            AnimUtil.leftOut(getActivity());
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                    break;
                case 5:
                    controlBoardContent();
                    break;
                case 6:
                    // Wraps the loop silently, without animation. With 5 pages for three banners,
                    // position 0 (the copy of the last banner) jumps to 5 - 2 = 3, the real last,
                    // and position 4 (the copy of the first) jumps to 1, the real first.
                    final int position = (Integer) msg.obj;
                    if (position == 0) {
                        viewpager_image.setCurrentItem(viewPagerAdapter.getCount() - 2, false);
                    } else if (position == (viewPagerAdapter.getCount() - 1)) {
                        viewpager_image.setCurrentItem(1, false);
                    }
                    break;
                case 7:
                    // Each tick counts toward the rebuild window and advances one page with
                    // animation, but only from a real page between 1 and count - 2. Reaching the
                    // trailing copy fires onPageSelected, whose delayed code 6 moves back to page
                    // 1.
                    loopTime++;
                    int pos = viewpager_image.getCurrentItem();
                    if (pos > 0 && pos < (viewPagerAdapter.getCount() - 1)) {
                        viewpager_image.setCurrentItem(viewpager_image.getCurrentItem() + 1);
                    }

            }
            // Messages with unlisted codes reach only the base handler.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden-state change to the VdsAgent tracking agent after the framework
        // handles it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the pause to the VdsAgent tracking agent after the framework handles it.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onDestroy() {
        // Interrupting wakes the timer from its sleep, and its InterruptedException branch
        // returns. Without this it would keep posting ticks to the handler after the fragment is
        // destroyed.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the visibility hint to the VdsAgent tracking agent after the framework records
        // it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
