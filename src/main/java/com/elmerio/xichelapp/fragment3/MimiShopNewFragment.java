/*
 * Shop home screen of the merchant app. It shows today's business figures, a looping article
 * banner, a list of promotion tasks, a grid of settings shortcuts and a row of subscribed
 * services, and it sends taps to other screens through the host activity's openActivity. initData
 * starts the shop-data and article requests and builds the award-task and settings views. onResume
 * and onFragmentInteraction also reload the subscriptions. The article result goes to ShopHandler,
 * which builds the banner and later keeps its loop seamless by jumping between duplicate edge
 * pages, so views, mimiArticles and viewPagerAdapter are shared between the builder and the
 * handler.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.AwardTaskActivity;
import com.elmerio.xichelapp.activity3.CustomerLabelsActivity;
import com.elmerio.xichelapp.activity3.DataActivity;
import com.elmerio.xichelapp.activity3.DeviceActivity;
import com.elmerio.xichelapp.activity3.HardwareRentLogActivity;
import com.elmerio.xichelapp.activity3.MessageModuleActivity;
import com.elmerio.xichelapp.activity3.MimiArtifclesActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.MonthReportActivity;
import com.elmerio.xichelapp.activity3.OnlineAccountActivity;
import com.elmerio.xichelapp.activity3.PorControlActivity;
import com.elmerio.xichelapp.activity3.ProductCardBagActivity;
import com.elmerio.xichelapp.activity3.ServiceManageActivity;
import com.elmerio.xichelapp.activity3.SettingActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.activity3.ShopCardUnPayActivity;
import com.elmerio.xichelapp.activity3.ShopMessageActivity;
import com.elmerio.xichelapp.activity3.ShopTaskUserCardActivity;
import com.elmerio.xichelapp.activity3.StoreSecurityActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activity3.WxManagerActivity;
import com.elmerio.xichelapp.adapter.LoopViewPagerAdapter;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.PromotionActivityAdapter;
import com.elmerio.xichelapp.adapter3.ShopSetOperatorAdapter;
import com.elmerio.xichelapp.adapter3.ShopSubscriptionsAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.comparator.ShopServiceComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DataRecord;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.entity.ShopSetOperator;
import com.elmerio.xichelapp.entity.Staff;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DeviceUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.QiFishApiUtil;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.RecyclerViewDivider;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound by xUtils annotations. The class is also an OnFragmentInteractionListener,
 * so the host can ask it for a full reload.
 */
@ContentView(R.layout.fragment_mimi_shop_new)
public class MimiShopNewFragment extends BaseFragment implements OnFragmentInteractionListener {

    /**
     * Host activity, set in onAttach. Every navigation goes through its openActivity, so it must
     * be set before any click or callback runs.
     */
    private MimiSaasActivity mContext;
    @ViewInject(R.id.vp_mimi_artifcle)
    private ViewPager vp_mimi_artifcle;
    @ViewInject(R.id.tv_trade_cnt)
    private TextView tv_trade_cnt;
    @ViewInject(R.id.tv_recharge_cnt)
    private TextView tv_recharge_cnt;
    @ViewInject(R.id.tv_total_income)
    private TextView tv_total_income;
    @ViewInject(R.id.tv_enter_auto_cnt)
    private TextView tv_enter_auto_cnt;
    @ViewInject(R.id.gv_set)
    private GridView gv_set;
    private ShopSetOperatorAdapter operatorAdapter;
    private LoopViewPagerAdapter viewPagerAdapter;
    /**
     * Public static flag read in onResume. When it is true, the award-task list is rebuilt once
     * and the flag is reset to false; being static, it is shared by every instance of this
     * fragment.
     */
    public static boolean S_REFRESH_PROMOTION_DATA;
    /**
     * Created at field initialisation. It holds the fragment only weakly, and getHandler recreates
     * it if it is ever null.
     */
    private ShopHandler mHandler = new ShopHandler(MimiShopNewFragment.this);
    /**
     * Banner pages handed to LoopViewPagerAdapter, rebuilt from scratch on each controlMimiArticle
     * call.
     */
    private ArrayList<View> views;
    /**
     * 米米文章列表
     */
    private ArrayList<MimiArticle> mimiArticles;
    /**
     * Message code posted after the articles load; codes 6 and 7 appear as bare numbers in
     * handleMessage.
     */
    private static final int MIMI_ARTICLE_SUCCESS = 1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means a host that is not MimiSaasActivity fails with ClassCastException at
        // attach time, not later at a click.
        mContext = (MimiSaasActivity) context;
    }

    /**
     * Static nested class holding a WeakReference, so queued or delayed messages (the banner posts
     * one 400 ms after each page change) do not keep the fragment strongly reachable.
     */
    private static class ShopHandler extends Handler {
        private WeakReference<MimiShopNewFragment> reference;

        private ShopHandler(MimiShopNewFragment shopFragment) {
            this.reference = new WeakReference<>(shopFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MimiShopNewFragment shopFragment = reference.get();
            // Drops the message when the fragment has been collected or detached, so no banner
            // view is touched after the fragment leaves its activity.
            if (reference.get() == null || reference.get().isDetached())
                return;
            switch (msg.what) {
                case MIMI_ARTICLE_SUCCESS:
                    shopFragment.controlMimiArticle();
                    break;
                case 6:
                    // msg.obj carries the boxed page index set in onPageSelected.
                    shopFragment.assignArticlePage((Integer) msg.obj);
                    break;
                case 7:
                    shopFragment.changeArticlePage();
                    break;
            }
        }
    }

    /**
     * Makes the banner look endless. For n articles the adapter holds n + 2 pages: a copy of the
     * last, the n real ones, and a copy of the first. With n = 3 the count is 5; landing on page 0
     * jumps to page 3 (the real last), and landing on page 4 jumps to page 1 (the real first).
     * smoothScroll is false so the switch to the identical page is not seen.
     */
    private void assignArticlePage(int position) {
        if (position == 0) {
            vp_mimi_artifcle.setCurrentItem(viewPagerAdapter.getCount() - 2, false);
        } else if (position == (viewPagerAdapter.getCount() - 1)) {
            vp_mimi_artifcle.setCurrentItem(1, false);
        }
    }

    /**
     * Advances one page with animation only from a real page (index strictly between 0 and count -
     * 1), so it never steps from a duplicate edge page.
     */
    private void changeArticlePage() {
        int currentItem = vp_mimi_artifcle.getCurrentItem();
        if (currentItem > 0 && currentItem < (viewPagerAdapter.getCount() - 1)) {
            vp_mimi_artifcle.setCurrentItem(vp_mimi_artifcle.getCurrentItem() + 1);
        }
    }

    /**
     * Lazily recreates the handler when it is null, so callbacks never post to a null reference.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new ShopHandler(this);
        }
        return mHandler;
    }

    public static MimiShopNewFragment newInstance() {
        return new MimiShopNewFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv_set.setFocusable(false);
        initData();
    }

    @Override
    public void onFragmentInteraction(int action) {
        requestSubscriptionData();
        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (S_REFRESH_PROMOTION_DATA) {
            controlAwardTask();
            S_REFRESH_PROMOTION_DATA = false;
        }
        // Subscriptions are requested on every resume, not only when the view is created.
        requestSubscriptionData();
    }

    /**
     * The two network requests are started first and their results arrive later through callbacks.
     * The award-task list and settings grid are built at once from the shop data held in Variable.
     */
    private void initData() {
        getShopData();
        getMimiArticleBanner();
        controlAwardTask();
        controlSetView();
        // The label and the screen chosen in mimi_month_report read the same is_open_month_report
        // flag, so the label matches the screen a tap opens.
        if (detail_report != null) {
            if (Variable.getShop().getIs_open_month_report() == 1) {
                detail_report.setText("数据月报");
            } else {
                detail_report.setText("详细报表");
            }
        }
    }

    /**
     * Container shown or hidden by controlAwardTask depending on whether any promotion remains
     * after filtering.
     */
    @ViewInject(R.id.ll_award_task)
    LinearLayout ll_award_task;
    @ViewInject(R.id.lv_promotion_activities)
    ListView lv_promotion_activities;

    /**
     * Filters in place: entries are removed from the list that Variable.getPromotionActivities
     * returns whenever _isNormal is false or is_show_bs is 0. A null or emptied list hides the
     * whole block; otherwise a new adapter is set on each call.
     */
    private void controlAwardTask() {
        ArrayList<PromotionActivity> promotionActivities = Variable.getPromotionActivities();
        if (promotionActivities != null) {
            for (Iterator<PromotionActivity> iterator = promotionActivities.iterator(); iterator.hasNext(); ) {
                PromotionActivity next = iterator.next();
                int is_show_bs = next.getIs_show_bs();
                // Iterator.remove is used rather than List.remove, which avoids a
                // ConcurrentModificationException during the loop.
                if (!next._isNormal() || is_show_bs == 0) {
                    iterator.remove();
                }
            }
        }
        if (promotionActivities == null || promotionActivities.isEmpty()) {
            ll_award_task.setVisibility(View.GONE);
        } else {
            ll_award_task.setVisibility(View.VISIBLE);
            PromotionActivityAdapter promotionActivityAdapter = new PromotionActivityAdapter(mContext, promotionActivities);
            lv_promotion_activities.setAdapter(promotionActivityAdapter);
            lv_promotion_activities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read back from the adapter by the clicked position, so the
                    // listener sees the filtered list.
                    PromotionActivity item = promotionActivityAdapter.getItem(position);
                    dispatchPromotionActivity(item);
                }
            });
        }
    }

    /**
     * Routes by alias. "shop_user_card_promotion" opens the task card screen.
     * "avoid_verification_yxpicc_order" opens the policy page with the activity attached when
     * policy_url is set, and the rent log screen otherwise. Any other alias opens its policy page,
     * which does nothing when the URL is blank.
     */
    private void dispatchPromotionActivity(PromotionActivity activity) {
        String alias = activity.getAlias();
        String policy_url = activity.getPolicy_url();
        if ("shop_user_card_promotion".equals(alias)) {
            mContext.openActivity(ShopTaskUserCardActivity.class, null);
        } else if ("avoid_verification_yxpicc_order".equals(alias)) {
            if (StringUtils.isNotBlank(policy_url)) {
                launchWebPage(activity, true);
            } else {
                HashMap<String, Object> hashMap3 = new HashMap<>();
                hashMap3.put("promotion_entity", activity);
                mContext.openActivity(HardwareRentLogActivity.class, hashMap3);
            }
        } else {
            launchWebPage(activity, false);
        }
    }

    /**
     * Builds the extras map for WebViewActivity; a blank policy_url returns without opening
     * anything. When intercept is true, the PromotionActivity itself is also passed under
     * "promotion_activity".
     */
    private void launchWebPage(PromotionActivity activity, boolean intercept) {
        String policy_url = activity.getPolicy_url();
        if (StringUtils.isBlank(policy_url))
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", policy_url);
        map.put("title", activity.getName());
        if (intercept) {
            map.put("promotion_activity", activity);
        }
        mContext.openActivity(WebViewActivity.class, map);
    }

    /**
     * Current settings entries, rebuilt in full on each controlSetView call.
     */
    private ArrayList<ShopSetOperator> setOperators;

    /**
     * Each ShopSetOperator carries a label, an icon and an action code that toShopSettingsPage
     * switches on, so a new entry needs a matching case there. Three entries are conditional: code
     * 15 appears only when is_show_wx_manager_button is 1, code 6 only when the senseless payment
     * card exists and its status is not 100, and code 8 only when the DeviceUtil check returns
     * false.
     */
    private void controlSetView() {
        setOperators = new ArrayList<>();
        setOperators.add(new ShopSetOperator("商户信息", R.mipmap.ico_set_shop, 1));
        setOperators.add(new ShopSetOperator("米米余额", R.mipmap.ico_set_mimi_balance, 2));
        if (Variable.getShop().getIs_show_wx_manager_button() == 1) {
            setOperators.add(new ShopSetOperator("微信管理", R.mipmap.ico_set_wxmanager, 15));
        }
        setOperators.add(new ShopSetOperator("卡包", R.mipmap.ico_set_card, 12));
        setOperators.add(new ShopSetOperator("业务设置", R.mipmap.ico_set_business, 4));
        setOperators.add(new ShopSetOperator("会员卡管理", R.mipmap.ico_set_shop_card, 5));
        if (Variable.getShop().getShop_senseless_payment_card() != null && Variable.getShop().getShop_senseless_payment_card().getStatus() != 100) {
            setOperators.add(new ShopSetOperator("免预付会员卡", R.mipmap.ico_shop_card_unpay, 6));
        }
        setOperators.add(new ShopSetOperator("客户标签", R.mipmap.icon_shop_lable, 11));
        setOperators.add(new ShopSetOperator("硬件设备", R.mipmap.ico_set_devices, 7));
        //如果不是商米钱箱版本，显示“权限管理”模块
        if (!DeviceUtil.isSunMi())
            setOperators.add(new ShopSetOperator("权限管理", R.mipmap.ico_set_power, 8));
        setOperators.add(new ShopSetOperator("门店安防", R.mipmap.icon_camera_setting, 14));
        setOperators.add(new ShopSetOperator("联系我们", R.mipmap.ic_contact_custom_service, 13));
        setOperators.add(new ShopSetOperator("系统设置", R.mipmap.ico_set_set, 9));

        // The adapter is created once and refreshed afterwards, so repeated initData calls reuse
        // the same grid adapter.
        if (operatorAdapter == null) {
            operatorAdapter = new ShopSetOperatorAdapter(mContext, setOperators);
            gv_set.setAdapter(operatorAdapter);
        } else {
            operatorAdapter.refresh(setOperators);
        }
        gv_set.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Debounce: a tap counts only if at least 500 ms have passed since the last
                // accepted one. Taps at 1000 ms and 1300 ms open one page and drop the second.
                // lastClickTime is static, so this window is shared across instances.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    ShopSetOperator item = (ShopSetOperator) operatorAdapter.getItem(position);
                    toShopSettingsPage(item.getAction());
                }
            }
        });
    }


    /**
     * Today's record from getShopData, read by controlDataRecord.
     */
    private DataRecord dataRecord;

    /**
     * Asks for "day" data with today's date, formatted yyyyMMdd, as both bounds, so the range
     * covers the current day only. getBasicInfo is called first with a null callback, so its
     * result is not handled here.
     */
    private void getShopData() {
        DPUtils.getBasicInfo(mContext, "1", null);
        DPUtils.getShopData(mContext, "day",
                DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")
                , DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            List<DataRecord> dataRecords = (List<DataRecord>) data;
                            // Only the first record is used. An empty list throws inside the try
                            // and is swallowed, leaving the figures as they were; request failures
                            // are ignored the same way.
                            dataRecord = dataRecords.get(0);
                            if (dataRecord != null) {
                                controlDataRecord();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
    }

    /**
     * Every counter starts at 0, so a missing record or sub-object shows zeros instead of failing.
     */
    private void controlDataRecord() {
        int total_trade_cnt = 0;
        float total_income_sum = 0;
        int enter_auto_cnt = 0;
        int recharge_card_pay_cnt = 0;
        int washing_business_cnt = 0;
        int washing_beauty_order_cnt = 0;
        int repaire_order_cnt = 0;
        int other_all_order_cnt = 0;
        int cash_cnt = 0;
        if (dataRecord != null) {
            DataRecord.BusinessData business_data = dataRecord.getBusiness_data();
            DataRecord.UserData user_data = dataRecord.getUser_data();
            DataRecord.HomeBusinessData HomeBusinessData = dataRecord.getHome_business_data();
            if (HomeBusinessData != null) {
                washing_business_cnt = HomeBusinessData.getWashing_business_cnt();
                washing_beauty_order_cnt = HomeBusinessData.getWashing_beauty_order_cnt();
                repaire_order_cnt = HomeBusinessData.getRepaire_order_cnt();
                other_all_order_cnt = HomeBusinessData.getOther_all_order_cnt();
                cash_cnt = HomeBusinessData.getCash_cnt();
            }
            if (business_data != null) {
                total_income_sum = business_data.getTotal_income_sum();
                recharge_card_pay_cnt = business_data.getRecharge_card_pay_cnt();
            }
            if (user_data != null) {
                enter_auto_cnt = user_data.getEnter_autos_cnt();
            }
        }
        // Trades are the sum of the five home-business counts. For example, 3 washing, 2 beauty, 1
        // repair, 0 other and 4 cash give "10次".
        total_trade_cnt = washing_business_cnt + washing_beauty_order_cnt + repaire_order_cnt + other_all_order_cnt + cash_cnt;
        tv_total_income.setText("¥ " + DataUtil.getIntFloat(total_income_sum));
        tv_enter_auto_cnt.setText(("" + enter_auto_cnt + "台"));
        tv_recharge_cnt.setText(("" + recharge_card_pay_cnt + "张"));
        tv_trade_cnt.setText(("" + total_trade_cnt + "次"));
    }


    /**
     * 获取米米文章
     */
    private void getMimiArticleBanner() {
        // On success the list is stored in mimiArticles and MIMI_ARTICLE_SUCCESS is posted, so the
        // banner is built in ShopHandler.handleMessage rather than inside the callback. Failures
        // leave the banner untouched.
        DPUtils.getMimiArticles(mContext, 1,
                null, null, 0, Integer.MAX_VALUE, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        mimiArticles = (ArrayList<MimiArticle>) data;
                        getHandler().sendEmptyMessage(MIMI_ARTICLE_SUCCESS);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
    }


    /**
     * 处理米米文章
     */
    private void controlMimiArticle() {
        // Three layouts: no articles gives one default image; one article gives a single page that
        // is clickable only if it has an article URL; two or more give n + 2 pages wrapped for
        // looping.
        views = new ArrayList<>();
        if (mimiArticles == null || mimiArticles.isEmpty()) {
            View view_default = View.inflate(mContext, R.layout.item_imageview, null);
            ImageView imageView = view_default.findViewById(R.id.imageView);
            imageView.setImageResource(R.drawable.pic_shop_bac);
            views.add(view_default);
        } else {
            if (mimiArticles.size() == 1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
                ImageView imageView = view.findViewById(R.id.imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapUtils.display(imageView, mimiArticles.get(0).getBanner_image_url(), R.drawable.pic_banner_default, R.drawable.pic_banner_default);
                if (!StringUtils.isBlank(mimiArticles.get(0).getArticle_url())) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("title", "文章详情");
                            intent.putExtra("url", mimiArticles.get(0).getArticle_url());
                            intent.putExtra("mimiArticle", (Serializable) mimiArticles.get(0));
                            startActivity(intent);
                        }
                    });
                }
                views.add(view);
            } else {
                // Index mapping for n articles: i = 0 takes the last article, i = n + 1 takes the
                // first, and every other i takes article i - 1. For n = 3 this yields articles 2,
                // 0, 1, 2, 0.
                for (int i = 0; i < mimiArticles.size() + 2; i++) {
                    MimiArticle mimiArticle = null;
                    if (i == 0) {
                        mimiArticle = mimiArticles.get(mimiArticles.size() - 1);
                    } else if (i == mimiArticles.size() + 1) {
                        mimiArticle = mimiArticles.get(0);
                    } else {
                        mimiArticle = mimiArticles.get(i - 1);
                    }
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_imageview, null);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    BitmapUtils.display(imageView, mimiArticle.getBanner_image_url(), R.drawable.pic_banner_default, R.drawable.pic_banner_default);
                    if (!StringUtils.isBlank(mimiArticle.getArticle_url())) {
                        // An effectively final copy is needed for the anonymous listener, because
                        // mimiArticle is reassigned on each pass.
                        MimiArticle finalMimiArticle = mimiArticle;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("title", "文章详情");
                                intent.putExtra("url", finalMimiArticle.getArticle_url());
                                intent.putExtra("mimiArticle", finalMimiArticle);
                                startActivity(intent);
                            }
                        });
                    }
                    views.add(view);
                }
            }
        }
        viewPagerAdapter = new LoopViewPagerAdapter(views);
        vp_mimi_artifcle.setAdapter(viewPagerAdapter);
        // Starting at page 1 shows the first real article instead of the leading copy. The loop
        // listener is attached only when there is more than one page.
        if (views.size() > 1) {
            vp_mimi_artifcle.setCurrentItem(1);
            vp_mimi_artifcle.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The jump is delayed 400 ms, so the pager settles on the duplicate edge page
                    // before assignArticlePage swaps it for the real one.
                    Message message = new Message();
                    message.what = 6;
                    message.obj = position;
                    getHandler().sendMessageDelayed(message, 400);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
    private static long lastClickTime;  // 上次点击的时间
    /**
     * Kept as fields so the dial callback in case 13 reads the values chosen for that tap. Once a
     * staff name replaces the default name, it stays in the field for later taps.
     */
    private String service_phone_num;
    private String name_customer_service = "米米客服";
    /**
     * Heartbeat age limit in seconds used by handleDevice; a device last heard from more than 600
     * seconds ago is marked offline.
     */
    private int isLineTime = 600;

    /**
     * Maps action codes to screens. Most codes open an activity with no extras, while codes 4, 13
     * and 14 do extra work first.
     */
    private void toShopSettingsPage(int action) {
        switch (action) {
            case 1:
                mContext.openActivity(ShopMessageActivity.class, null);
                break;
            case 2:
                mContext.openActivity(OnlineAccountActivity.class, null);
                break;
            case 3:
                mContext.openActivity(MessageModuleActivity.class, null);
                break;
            case 4:
                ServiceListUtils serviceListUtils = ServiceListUtils.getIntance();
                // Sets the shared ServiceListUtils check type to 0 before the service screen
                // opens.
                serviceListUtils.setCheckType(0);
                mContext.openActivity(ServiceManageActivity.class, null);
                break;
            case 5:
                mContext.openActivity(ShopCardManagerActivity.class, null);
                break;
            case 6:
                mContext.openActivity(ShopCardUnPayActivity.class, null);
                break;
            case 7:
                mContext.openActivity(DeviceActivity.class, null);
                break;
            case 8:
                mContext.openActivity(PorControlActivity.class, null);
                break;
            case 9:
                mContext.openActivity(SettingActivity.class, null);
                break;
            case 10:
                HashMap<String, Object> hashMap = new HashMap<>();
                mContext.openActivity(AwardTaskActivity.class, hashMap);
                break;
            case 11:
                mContext.openActivity(CustomerLabelsActivity.class, null);
                break;
            case 12:
                mContext.openActivity(ProductCardBagActivity.class, null);
                break;
            case 13:
                // When the staff username is non-blank, it is used as the phone number and the
                // staff name as the contact name. Otherwise the default number and the current
                // name_customer_service remain.
                Staff staff = Variable.getShop().getStaff();
                service_phone_num = "13000000000";
                if (staff != null && StringUtils.isNotBlank(staff.getUsername())) {
                    service_phone_num = staff.getUsername();
                    name_customer_service = staff.getName();
                }
                DialogView.hintDialog(mContext, "咨询提示", "您可以联系您的专属米米业务人员，" +
                                "" + name_customer_service + " " + service_phone_num, "拨打电话", "关闭",
                        new ConfirmCallBack() {
                            @Override
                            public void onOKClick() {
                                IntentUtil.launchDial(mContext, service_phone_num);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;
            case 14:
                getDeviceCamera();
                break;
            case 15:
                mContext.openActivity(WxManagerActivity.class, null);
                break;
        }
    }

    /**
     * The time is taken in seconds at the tap and passed on, so handleDevice and the next screen
     * both measure heartbeat age against the same moment.
     */
    private void getDeviceCamera() {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        DPUtils.getDeviceCamera(getContext(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                //根据转过来的数据添加数据
                JSONObject jsonObject = (JSONObject) data;
                JSONArray devices = jsonObject.optJSONArray("devices");
                try {
                    // getInt throws JSONException when control_type is missing or not a number;
                    // the catch then only logs, and no screen opens. A missing devices array is
                    // parsed as "[]", which gives an empty list.
                    Integer control_type = jsonObject.getInt("control_type");
                    ArrayList<Devices> devicesList = new Gson().fromJson(devices != null ? devices.toString() : "[]", new TypeToken<ArrayList<Devices>>() {
                    }.getType());
                    handleDevice(control_type, time, devicesList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 标记设备在线状态并打开门店安防页
     */
    private void handleDevice(Integer control_type, long time, ArrayList<Devices> devicesList) {
        // An empty device list shows a toast instead of opening the security screen.
        if (devicesList.size() > 0) {
            //有设备,根据心跳时间标记是否在线
            for (int i = 0; i < devicesList.size(); i++) {
                // Devices with no heartbeat time keep whatever online flag they already had.
                if (null != devicesList.get(i).getDevice_last_heart_beat_time()) {

                    LogUtil.d((time - devicesList.get(i).getDevice_last_heart_beat_time().getSec()) + "秒");

                    // With time = 1000 and a heartbeat at 300, the age is 700, which is over 600,
                    // so the device is offline. A heartbeat at 500 gives an age of 500, so the
                    // device is online.
                    if (time - devicesList.get(i).getDevice_last_heart_beat_time().getSec() > isLineTime) {
                        devicesList.get(i).setLine(false);
                    } else {
                        devicesList.get(i).setLine(true);
                    }
                }
            }
            //直接跳转
            HashMap<String, Object> map = new HashMap<>();
            map.put("devicesList", devicesList);
            map.put("time", time);
            // A null control_type is passed on as 0.
            map.put("control_type", control_type != null ? control_type : 0);
            mContext.openActivity(StoreSecurityActivity.class, map);

        } else {
            //提示
            ToastUtil.showShort(getActivity(), "该商户无车牌号智能识别摄像头");
        }
    }


    /**
     * 联系客服
     */
    private void launchCustomService() {
        QiFishApiUtil.launchChatRoom(mContext, "", "联系客服");
    }

    /**
     * Label switched between two texts in initData; its click handler is mimi_month_report.
     */
    @ViewInject(R.id.detail_report)
    DrawableTextView detail_report;

    /**
     * Sorts the services with ShopServiceComparator, then appends a name-only "更多服务" entry so it
     * sits last, after the sort. Failures leave the row as it was.
     */
    private void requestSubscriptionData() {
        DPUtils.requestShopSubscriptionServices(mContext, new ArrayCallback<ShopService>() {
            @Override
            public void onSuccess(List<ShopService> data, int offset, int limit, int total_count) {
                Collections.sort(data, new ShopServiceComparator());
                ShopService service = new ShopService();
                service.setName("更多服务");
                data.add(service);
                bindingSubscriptionsAdapter(data);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }


    @ViewInject(R.id.rv_shop_subscriptions)
    RecyclerView rv_shop_subscriptions;
    /**
     * Created on the first subscription result and reused afterwards.
     */
    private ShopSubscriptionsAdapter mSubscriptionsAdapter;

    /**
     * The adapter, divider and click listener are set up on the first result only. Later results
     * just refresh the data, so the divider is never added twice.
     */
    private void bindingSubscriptionsAdapter(List<ShopService> data) {
        if (mSubscriptionsAdapter == null) {
            mSubscriptionsAdapter = new ShopSubscriptionsAdapter(mContext, data, rv_shop_subscriptions);
            rv_shop_subscriptions.setAdapter(mSubscriptionsAdapter);
            int margin_size = Utils.dip2px(mContext, 5);
            int bg_color = getResources().getColor(R.color.white);
            rv_shop_subscriptions.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, margin_size, 0, margin_size, 0, bg_color));
            mSubscriptionsAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(int parentPosition, int listPosition) {
                    ShopService item = mSubscriptionsAdapter.getItem(parentPosition);
                    // Entries with status 0 ignore taps. Other taps pass the adapter position to
                    // the subscription center.
                    if (item.getStatus() == 0) return;
                    ShopVipHelper.toServiceSubscriptionCenter(mContext, parentPosition, 0);
                }
            });
        } else {
            mSubscriptionsAdapter.refreshData(data);
        }
    }

    @Event(R.id.more_subscriptions)
    private void moreSubscriptions(View view) {
        // Falls back to ShopVipHelper.getServicePackages when no subscription data has loaded yet
        // or the loaded list is empty.
        List<ShopService> mData = mSubscriptionsAdapter != null ? mSubscriptionsAdapter.getData() : null;
        List<ShopService> servicePackages = ShopVipHelper.getServicePackages();
        if (mData == null || mData.isEmpty()) {
            mData = servicePackages;
        }
        ShopVipHelper.toServiceSubscriptionCenter(mContext, mData);
    }

    @Event(R.id.detail_report)
    private void mimi_month_report(View view) {
        // Reads the same flag as the label set in initData.
        if (Variable.getShop().getIs_open_month_report() == 1) {
            mContext.openActivity(MonthReportActivity.class, null);
        } else {
            GrowingUtils.getIntance().track("user_shop_income");
            mContext.openActivity(DataActivity.class, null);
        }
    }

    /**
     * Three widgets share this handler, which opens DataActivity with no position extra.
     */
    @Event({R.id.shop_data, R.id.data, R.id.online_data})
    private void mimiData(View view) {
        GrowingUtils.getIntance().track("user_shop_income");
        mContext.openActivity(DataActivity.class, null);
    }

    @Event(R.id.mimi_artifcle)
    private void mimiArtifcle(View view) {
        mContext.openActivity(MimiArtifclesActivity.class, null);

    }


    /**
     * Passes "position" 1 to DataActivity. shopAccountProduct passes 2, and mimiData passes none.
     */
    @Event(R.id.shop_account_user)
    private void shopAccountUser(View view) {
        GrowingUtils.getIntance().track("user_customer_data");
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", 1);
        mContext.openActivity(DataActivity.class, map);
    }

    @Event(R.id.shop_account_product)
    private void shopAccountProduct(View view) {
        GrowingUtils.getIntance().track("user_value_service");
        HashMap<String, Object> map = new HashMap<>();
        map.put("position", 2);
        mContext.openActivity(DataActivity.class, map);
    }

    @Event(R.id.shop_account_trade_log)
    private void shopAccountTradeLog(View view) {
        mContext.openActivity(TradeLogsActivity.class, null);
    }
}
