/*
 * Shows one customer vehicle passed in as the serialized "userAuto" extra and turns it into a hub
 * of shop actions: plate, owner, visit history, labels, coupons, insurance, cards, marketing notes
 * and a grid of business categories. Network calls through DPUtils, DPUtil and Categorie report
 * back on callbacks. Results either update views directly or post a message to the handler, which
 * re-renders on the main thread. Two broadcast receivers and the mDestroy flag let other screens
 * trigger refreshes, and stop late callbacks from touching views after the screen is destroyed.
 * Category clicks, button handlers and the insurance quote flow all read the shared userAuto
 * field, which is replaced whenever a fresh copy arrives.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xiche.base.ARouterPath;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.OpenPageUtil;
import com.elmerio.xiche.base.callBack.InsuranceCallback;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CreditCardsActivity;
import com.elmerio.xichelapp.activity.FlkManagerActivity;
import com.elmerio.xichelapp.activity.GameSetActivity;
import com.elmerio.xichelapp.activity.GroupBuy4SMainActivity;
import com.elmerio.xichelapp.activity.MortgageActivity;
import com.elmerio.xichelapp.activity.ProductsConsumableActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.adapter3.CategoryAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.OnLongClickListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.IncludeUserAutoDetails;
import com.elmerio.xichelapp.view.RecordingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//车辆详情
@ContentView(R.layout.activity_user_auto_details)
public class UserAutoDetailsActivity extends BaseActivity implements InsuranceCallback {
    /**
     * The vehicle being shown. It starts as the intent extra and is replaced by detail fetches and
     * by results from the edit, label, card and marketing screens, so every handler reads
     * whichever copy arrived last.
     */
    private UserAuto userAuto;

    /**
     * Handler message codes (1–3) and activity request codes (3–6) travel on separate channels, so
     * REFRESH_COUPON and REQUEST_EDIT can both be 3 without meeting in the same switch.
     */
    private final int CATEGORY_SUCCESS = 1;
    private final int USERAUTO_SUCCESS = 2;
    public final int REFRESH_COUPON = 3;
    private final int REQUEST_EDIT = 3;
    private final int REQUEST_LABEL = 4;
    /**
     * REQUEST_USER_CARD is public static, so code outside this class can start the card screen
     * with a request code that onActivityResult here recognizes.
     */
    public static final int REQUEST_USER_CARD = 5;
    public final int REQUEST_MARKET = 6;

    private Context mContext;
    /**
     * Set in onDestroy; the async callbacks check it first so they do not update a destroyed
     * screen.
     */
    private boolean mDestroy;
    private CommonEventReceiver mCouponReceiver;
    private CommonEventReceiver mUserAutoReceiver;
    /**
     * The vehicle's coupons, filled by getAutoCoupons. It is created up front and is never set to
     * null here, so readers can take its size without a null check.
     */
    private ArrayList<Coupon> mAutoCouponList = new ArrayList<>();

    @ViewInject(R.id.iv_auto_brand_logo)
    private ImageView iv_auto_brand_logo;
    @ViewInject(R.id.tv_auto_license)
    private TextView tv_auto_license;
    @ViewInject(R.id.tv_coupon_count)
    TextView tv_coupon_count;
    @ViewInject(R.id.tv_user_msg)
    private DrawableTextView tv_user_msg;
    @ViewInject(R.id.rl_remark)
    private RelativeLayout rl_remark;
    @ViewInject(R.id.tv_user_remark)
    private TextView tv_user_remark;
    @ViewInject(R.id.tv_last_time)
    private TextView tv_last_time;
    @ViewInject(R.id.tv_label_1)
    private TextView tv_label_1;
    @ViewInject(R.id.tv_label_2)
    private TextView tv_label_2;
    @ViewInject(R.id.tv_label_3)
    private TextView tv_label_3;
    @ViewInject(R.id.tv_label_add)
    private TextView tv_label_add;
    @ViewInject(R.id.gv_category)
    private GridView gv_category;
    @ViewInject(R.id.rv_recording)
    private RecordingView rv_recording;

    /**
     * Level-1 business categories shown in gv_category; shopCardItem indexes it by grid position,
     * so it must stay in the same order as the adapter's list.
     */
    private ArrayList<Categorie> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // userAuto is read from the intent before initView and getData, because both dereference
        // it straight away.
        super.onCreate(savedInstanceState);
        mContext = this;
        Intent intent = getIntent();
        userAuto = (UserAuto) intent.getSerializableExtra("userAuto");

        // Both receivers must exist before initView, which attaches their callbacks; without them
        // initView would dereference null.
        mCouponReceiver = CommonEventReceiver.register(mContext, "refresh_coupon_count", "");
        mUserAutoReceiver = CommonEventReceiver.register(mContext, "refresh_userauto_detail", "");
        initView();
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so the pending order count is refreshed after
        // returning from any other screen.
        if (userAuto != null) {
            //获取车辆相关的订单信息
            requestShopOrders();
        }
    }


    //获取车辆相关的订单信息
    private void requestShopOrders() {
        HashMap<String, String> map = new HashMap<>();
        // The order search uses the plate text as its keyword, so a vehicle without a plate sends
        // no request and orderNum keeps its last value.
        if (StringUtils.isNotBlank(userAuto.getAuto_license().getString())) {
            map.put("keyword", userAuto.getAuto_license().getString());
            // Asks for up to 30 orders from offset 0 with status type 1, covering the time range
            // from 0 up to now in whole seconds.
            map.put("from", String.valueOf(0));
            map.put("count", String.valueOf(30));
            map.put("status_type", String.valueOf(1));
            map.put("from_usec", String.valueOf(0));
            map.put("to_usec", String.valueOf(0));
            map.put("from_sec", String.valueOf(0));
            map.put("to_sec", String.valueOf(System.currentTimeMillis() / 1000));
            DPUtils.getOrdersNum(mContext, map, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The count is kept in orderNum so controlCategory can pass it to a new
                    // adapter, and so the order-list dialog can show it later.
                    orderNum = (int) data;
                    LogUtil.d(orderNum + "-------");
                    // 分类尚未加载时，订单数会在创建适配器时传入
                    if (adapter != null) {
                        adapter.refresh(orderNum);
                    }
                }

                @Override
                public void onFailure(int errcde, String msg) {
                    if (errcde == -1) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }
            });
        }
    }

    /**
     * Option labels for the order-type dialog opened from the "业务订单" grid entry (list style 105).
     */
    private String[] titles = {"本店业务订单", "增值业务订单", "取消"};
    private int orderNum = 0;

    private void initView() {
        initTitle("车辆详情");
        // Run before any detail fetch, so the rebate row reflects the vehicle as it came in with
        // the intent.
        initCzhAutoCoupon();
        gv_category.setFocusable(false);

        // Another screen can broadcast "refresh_coupon_count" to reload the coupon total shown
        // here.
        mCouponReceiver.setCallback(new CommonEventReceiver.EventCallback() {
            @Override
            public void onEventReceived(Context context, Intent intent, String action) {
                if (mDestroy) {
                    return;
                }
                if ("refresh_coupon_count".equals(action)) {
                    getAutoCoupons();
                }
            }
        });
        // A "refresh_userauto_detail" broadcast re-fetches the vehicle. The result comes back
        // through the handler with the usual 2 s delay.
        mUserAutoReceiver.setCallback(new CommonEventReceiver.EventCallback() {
            @Override
            public void onEventReceived(Context context, Intent intent, String action) {
                if (mDestroy) {
                    return;
                }
                if ("refresh_userauto_detail".equals(action)) {
                    requestAutoDetail();
                }
            }
        });

        // After a voice note finishes, the recording's text and absolute path go to the marketing
        // editor with from = 5. Its result is handled under REQUEST_MARKET.
        rv_recording.setCallback(new RecordingView.RecordingCallback() {
            @Override
            public void onFinishBack(File file, String recordText) {
                LogUtil.d("luyin:" + recordText + "   file:" + file.getAbsolutePath());
                HashMap<String, Object> map = new HashMap<>();
                map.put("user_auto", userAuto);
                map.put("recordText", recordText);
                map.put("from", 5);
                map.put("recordPath", file.getAbsolutePath());
                openActivityForResult(MarketingRecordEditActivity.class, map, REQUEST_MARKET);
            }
        });

    }

    /**
     * Rebate row. It is shown or hidden by initCzhAutoCoupon, and its clicks go to onRebateEvent,
     * which follows the same three branches.
     */
    @ViewInject(R.id.include_rebate)
    View include_rebate;
    @ViewInject(R.id.tv_rebate_count)
    TextView tv_rebate_count;

    //初始化车主惠车辆的优惠券信息
    private void initCzhAutoCoupon() {
        // The cached "key_czh_coupon" flag is stored as text. Only a non-blank value that parses
        // to 1 picks the coupon-count label; a non-numeric value would make parseInt throw.
        if (!StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon"))
                && Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) == 1) {
            include_rebate.setVisibility(View.VISIBLE);
            tv_rebate_count.setText(userAuto.getRebate_coupons_count() + "张车主惠优惠券");
        } else if (StringUtils.isNotBlank(userAuto._getInsuranceBussHint())) {
            include_rebate.setVisibility(View.VISIBLE);
            if (userAuto.getRebate_auto() != null && userAuto.getRebate_auto().getRebate_coupon_templates() != null && userAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                tv_rebate_count.setText(userAuto.getRebate_auto().getRebate_coupon_templates().size() + "种");
            } else {
                tv_rebate_count.setText("去核销");
                tv_rebate_count.setText(userAuto.getRebate_coupons_count() + "张车主惠优惠券");
            }
        } else {
            // Neither case applies, so the row is hidden.
            if (include_rebate != null) {
                include_rebate.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Starts the four independent loads in parallel. Categories and vehicle detail come back
     * through the handler, coupons through a worker thread, and the promotion sections render at
     * once from the current userAuto.
     */
    public void getData() {
        getCategory();
        getUserAuto();
        getAutoCoupons();
        controlUserAutoPromotion();
    }


    private void getUserAuto() {
        // If any of the four status fields is 1, a fresh detail is fetched. Because that fetch
        // ends in USERAUTO_SUCCESS, which calls this method again, the screen re-polls every 2 s
        // for as long as any status stays 1.
        if (userAuto.getAuto_status() == 1 || userAuto.getAnnual_status() == 1 || userAuto.getViolation_status() == 1 || userAuto.getAuto_loan_status() == 1) {
            //获取车辆详情
            requestAutoDetail();
        }
        // Always renders the copy already held, so the header is filled without waiting for the
        // fetch.
        controlUserAuto();
    }

    private void getAutoCoupons() {
        // Requests page 1 of the vehicle's coupons; only that first page is copied into
        // mAutoCouponList.
        DPUtils.getAutoCoupons(mContext, userAuto.get_id(), 1, new ArrayCallback<Coupon>() {
            @Override
            public void onSuccess(final List<Coupon> list, int page, int count, int total) {
                if (mDestroy) {
                    return;
                }
                // The list is copied on a worker thread. The label is then set back on the UI
                // thread, because views may only be touched there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list keeps the previous contents, so the label shows the old
                        // total and not zero.
                        if (list != null) {
                            mAutoCouponList.clear();
                            mAutoCouponList.addAll(list);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example: 4 coupons give "4张，查看". The "0张" branch only applies if
                                // the list is null, which nothing here makes it.
                                final String text = mAutoCouponList == null ? "0张" : mAutoCouponList.size() + "张，查看";
                                tv_coupon_count.setText(text);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(int errcde, String msg) {
            }
        });
    }

    //获取车辆详情
    private void requestAutoDetail() {
        if (userAuto == null) {
            return;
        }
        DPUtils.getUserAutoDetail(this, userAuto.get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (mDestroy) {
                    return;
                }
                // The fetched copy replaces userAuto at once, but rendering is deferred to
                // USERAUTO_SUCCESS 2 s later. In between, click handlers already see the new data.
                userAuto = (UserAuto) data;
                handler.sendEmptyMessageDelayed(USERAUTO_SUCCESS, 2000);
            }

            @Override
            public void onFailure(int errcde, String msg) {
            }
        });
    }

    /**
     * Rebuilds the header from userAuto: logo, plate, contact line, remark, visit time and up to
     * three labels. It also sets the global BaseApplication.XB_TYPE that the quote URLs send.
     */
    private void controlUserAuto() {
        //车辆logo图片
        if (userAuto.getAuto_brand() != null && StringUtils.isNotBlank(userAuto.getAuto_brand().getBrand_logo())) {
            BitmapUtils.display(iv_auto_brand_logo, userAuto.getAuto_brand().getBrand_logo(), null);
        } else {
            iv_auto_brand_logo.setImageResource(R.mipmap.ic_launcher_gray);
        }
        //车牌号碼
        if (userAuto.getAuto_license() == null || StringUtils.isBlank(userAuto.getAuto_license().getString())) {
            tv_auto_license.setText("未设置车牌号");
        } else {
            tv_auto_license.setText(userAuto.getAuto_license().getString());
        }
        //顾客信息 有微信绑定的话 使用微信绑定信息
        if (userAuto._hasBindWx()) {
            tv_user_msg.setSrc(R.mipmap.ico_user_wx);
        } else {
            if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
                tv_user_msg.setSrc(R.mipmap.ico_user_phone);
            } else {
                tv_user_msg.setSrc(0);
            }
        }
        if (userAuto.getUserinfo() == null) {
            tv_user_msg.setText("未设置用户信息");
            rl_remark.setVisibility(View.GONE);
        } else {
            String userName = userAuto.getUserinfo().getName();
            String userMobile = userAuto.getUserinfo().getMobile();
            userName = StringUtils.isBlank(userName) ? "" : userName;
            // Blank mobiles become "", and otherwise the masked form from _getMobilByEncryption is
            // shown instead of the raw number.
            userMobile = StringUtils.isBlank(userMobile) ? "" : userAuto.getUserinfo()._getMobilByEncryption();
            //车辆注册信息
            if (StringUtils.isBlank(userName)) {
                if (StringUtils.isBlank(userMobile)) {
                    tv_user_msg.setText("未设置用户信息");
                } else {
                    tv_user_msg.setText(userMobile);
                }
            } else {
                if (StringUtils.isBlank(userMobile)) {
                    tv_user_msg.setText(userName);
                } else {
                    tv_user_msg.setText(userName + "/" + userMobile);
                }
            }
            if (StringUtils.isNotBlank(userAuto.getUserinfo().getRemark())) {
                rl_remark.setVisibility(View.VISIBLE);
                tv_user_remark.setText(userAuto.getUserinfo().getRemark());
            } else {
                rl_remark.setVisibility(View.GONE);
            }
        }
        //车辆进店信息
        long enter_sec = userAuto.getEnter_date() != null ? userAuto.getEnter_date().getSec() : 0;
        boolean isToday = DateUtil.isToday(enter_sec);
        boolean inByXb = InsuranceUtil.inRenewByStatusAndCollectTimes(userAuto);
        // XB_TYPE becomes 1 only for a vehicle that entered today, is in renewal by status and
        // collect times, and has a plate; a click record is then logged under that plate. The else
        // sets 0, but the plated-less case inside the if leaves XB_TYPE as it was.
        if (isToday && inByXb) {
            if (userAuto.getAuto_license() != null && StringUtils.isNotBlank(userAuto.getAuto_license().getString())) {
                BaseApplication.XB_TYPE = 1;
                DPUtils.requestAddClickRecord(getApplication(), "today_renewal_auto_detail_click", userAuto.getAuto_license().getString());
            }
        } else {
            BaseApplication.XB_TYPE = 0;
        }
        // When there is a previous leave date, the text joins today's entry time with the age of
        // that visit, for example "09:30进店，上次进店5天前". Either part is left out when its timestamp is
        // not above 31507199.
        if (userAuto.getLast_leave_date() != null) {
            long l_enter_sec = userAuto.getLast_leave_date().getSec();
            String str = "";
            if (enter_sec > 31507199L) {
                str = DateUtil.interceptDateStrPhp(enter_sec, "HH:mm进店，上次进店");
            }
            if (l_enter_sec > 31507199L) {
                // getDaysFromNow may return a negative count for past dates, so the absolute value
                // keeps the text as "N天前".
                String time = Math.abs(DateUtil.getDaysFromNow(l_enter_sec)) + "天前";
                if (StringUtils.isBlank(str)) {
                    str = time;
                } else {
                    str += time;
                }
            }
            tv_last_time.setText(str);
        } else {
            // With no previous visit it is a first visit. Only the time is shown for this year,
            // and the full date is added for earlier years.
            if (enter_sec > 0) {
                if (DateUtil.isCurrentYear(enter_sec)) {
                    tv_last_time.setText(DateUtil.interceptDateStrPhp(enter_sec, "HH:mm进店，首次进店"));
                } else {
                    tv_last_time.setText(DateUtil.interceptDateStrPhp(enter_sec, "yyyy-MM-dd,HH:mm进店，首次进店"));
                }
            } else {
                tv_last_time.setText("");
            }
        }
        // _composeShowLabels fills label1–label3 from the vehicle's labels. Each empty slot is
        // hidden, and the add button stays visible until three labels are shown.
        userAuto._composeShowLabels();
        ShopLabel label1 = userAuto.getLabel1();
        ShopLabel label2 = userAuto.getLabel2();
        ShopLabel label3 = userAuto.getLabel3();
        tv_label_1.setText(label1 != null ? label1.getName() : "");
        tv_label_2.setText(label2 != null ? label2.getName() : "");
        tv_label_3.setText(label3 != null ? label3.getName() : "");
        tv_label_1.setVisibility(label1 != null ? View.VISIBLE : View.GONE);
        tv_label_2.setVisibility(label2 != null ? View.VISIBLE : View.GONE);
        tv_label_3.setVisibility(label3 != null ? View.VISIBLE : View.GONE);
        tv_label_add.setVisibility(userAuto.getShowLabelCount() < 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * These sections read userAuto as it is at call time. Later detail fetches refresh the header
     * but not them, except for the card and marketing sections, which onActivityResult redraws.
     */
    private void controlUserAutoPromotion() {
        //保险信息
        IncludeUserAutoDetails.insurance(this, userAuto, this);
        //违章信息
        IncludeUserAutoDetails.weiZhang(this, userAuto);
        //会员信息
        IncludeUserAutoDetails.userCards(this, userAuto);
        controlUserAutoPromotionMarket();
    }

    private void controlUserAutoPromotionMarket() {
        //营销信息
        IncludeUserAutoDetails.market(this, userAuto, new OnLongClickListener() {
            @Override
            public void start() {
                rv_recording.setVisibility(View.VISIBLE);
            }

            @Override
            public void end() {
                rv_recording.setVisibility(View.GONE);
            }

            @Override
            public void onClick() {
                if (rv_recording.getVisibility() == View.VISIBLE) {
                    rv_recording.setVisibility(View.GONE);
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("user_auto", userAuto);
                    openActivityForResult(MarketingRecordEditActivity.class, map, REQUEST_MARKET);
                }
            }
        });
    }


    private void getCategory() {
        // The loaded list is filtered and extended here on the callback, then drawn through
        // CATEGORY_SUCCESS so the adapter is changed on the main thread.
        new Categorie().getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data1) {
                categories = (ArrayList<Categorie>) data1;
                // When rebate verification is not enabled for this vehicle, every entry with list
                // style 19 or named "权益核销" is removed. The i-- after remove keeps the next entry,
                // now at the same index, from being skipped.
                if (!userAuto._getRebateCouponBusiness()) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getList_style() == 19 || categories.get(i).getName().equals("权益核销")) {
                            categories.remove(i);
                            i--;
                        }
                    }
                }
                // Two local entries are always appended at the end: orders (style 105) and visit
                // records (style 107). shopCardItem handles both locally.
                categories.add(new Categorie("业务订单", "drawable://" + R.mipmap.ic_user_auto_order, 105));
                categories.add(new Categorie("进店记录", "drawable://" + R.mipmap.ic_user_auto_enter_record, 107));
                handler.sendEmptyMessage(CATEGORY_SUCCESS);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }


    private CategoryAdapter adapter;

    /**
     * Uses the thumbnail as the display image where one exists, so the grid loads the smaller
     * file.
     */
    private void controlCategory() {
        for (int i = 0; i < categories.size(); i++) {
            if (StringUtils.isNotBlank(categories.get(i).getImage_url_thumb())) {
                categories.get(i).setImage_url(categories.get(i).getImage_url_thumb());
            }
        }
        // The first load creates the adapter with the orderNum known so far. Later loads only swap
        // the list, and later counts arrive via adapter.refresh(orderNum).
        if (adapter == null) {
            adapter = new CategoryAdapter(this, categories, R.layout.item_category_user_auto, orderNum);
            gv_category.setAdapter(adapter);
        } else {
            adapter.refresh(categories);
        }
    }


    /**
     * Opens label editing. The updated vehicle comes back under REQUEST_LABEL and the header is
     * redrawn.
     */
    @Event(R.id.tv_label_add)
    private void autoLabel(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        openActivityForResult(UserAutoLabelsActivity.class, map, REQUEST_LABEL);
    }


    @Event({R.id.tv_user_remark, R.id.tv_user_msg})
    private void userMsg(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        // Tells the edit screen whether the loaded coupons include an insurance package coupon.
        // The answer depends on getAutoCoupons having finished, since before that the list is
        // empty.
        map.put("hasInsurancePackageCoupon", new Coupon()._hasInsurancePackageCoupon(mAutoCouponList));
        openActivityForResult(UserAutoEditActivity.class, map, REQUEST_EDIT);
    }


    @Event(R.id.iv_phone)
    private void connect(View view) {
        // Dials straight away if a mobile is stored. Otherwise it opens the quick edit dialog, and
        // after a successful save redraws the header and dials the number just entered.
        if (userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
            Utils.callPhone(this, userAuto.getUserinfo().getMobile());
        } else {
            DialogView.userAutoEdit(this, userAuto, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    controlUserAuto();
                    Utils.callPhone(UserAutoDetailsActivity.this, userAuto.getUserinfo().getMobile());
                }

                @Override
                public void onFailure(int errcde, String msg) {
                }
            }).show();
        }
    }

    @Event(R.id.include_coupon)
    private void onCouponEvent(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_auto", userAuto);
        // The list and empty checks are covered by the size check, since an empty list also
        // passes. Only lists of at most 100 coupons go along with the intent; a larger one leaves
        // the next screen without "auto_coupons".
        if (mAutoCouponList == null || mAutoCouponList.isEmpty() || mAutoCouponList.size() <= 100) {
            map.put("auto_coupons", mAutoCouponList);
        }
        openActivity(AutoReceivedCouponActivity.class, map);
    }

    //老卡换新卡
    public void oldReplace(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        map.put("rechargeType", 1);
        map.put("action", "replace");
        openActivity(ShopCardListActivity.class, map);
    }

    //会员充值
    public void recharge(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        openActivity(ShopCardListActivity.class, map);
    }

    //会员卡消费
    public void trade(View view) {
        // No valid card gives a toast. One card goes directly to a trade screen, and several go to
        // the card list (type 1) so the user can pick one.
        if (userAuto._getValidUserCard() == null || userAuto._getValidUserCard().isEmpty()) {
            ToastUtil.showShort(this, "客户还没有办理会员卡");
        } else {
            if (userAuto._getValidUserCard().size() == 1) {
                HashMap<String, Object> map = new HashMap<>();
                User_cards user_cards = userAuto._getValidUserCard().get(0);
                // A card with is_rechargeable 0 is count-based: it needs a positive remaining
                // quantity and is spent on its first listed business. A rechargeable card opens
                // the business-trade screen.
                if (user_cards.getShop_card().getIs_rechargeable() == 0) {
                    Business business = user_cards.getShop_card().getBusinesses().get(0);
                    if (user_cards.getBalance_quantity() <= 0) {
                        ToastUtil.showShort(this, "会员卡剩余次数不足");
                        return;
                    }
                    map.put("userAuto", userAuto);
                    map.put("business", business);
                    map.put("userCard", user_cards);
                    openActivity(UserCardTradeActivity.class, map);
                } else {
                    map.put("userAuto", userAuto);
                    map.put("userCard", user_cards);
                    openActivity(UserCardTradeBusinessActivity.class, map);
                }
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userAuto", userAuto);
                map.put("type", 1);
                openActivity(UserCardListActivity.class, map);
            }
        }
    }

    //下单
    public void makeOrder(View view) {
        // The loading dialog covers the template fetch and is dismissed on both success and
        // failure.
        final android.app.Dialog dialog = DialogView.loadingDialog(this, "获取中");
        dialog.show();
        DPUtils.getTemplates(this, null, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                final List<Templates> list = (List<Templates>) data;
                for (int p = 0; p < list.size(); p++) {
                    // Keeps only templates shown on the board and drops the one named "单笔收款". The
                    // p-- after remove re-checks the entry that moved into slot p.
                    if (list.get(p).getShow_in_board() != 1 || "单笔收款".equals(list.get(p).getName())) {
                        list.remove(p);
                        p--;
                    }
                }
                ArrayList<String> names = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    names.add(list.get(i).getName());
                }
                dialog.dismiss();
                DialogUtil.bottomListSelectDialog(UserAutoDetailsActivity.this, names, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        HashMap<String, Object> map = new HashMap<>();
                        // The chosen position indexes the filtered list, which is in the same
                        // order as names, so the picked name maps to its template.
                        map.put("templates", list.get(position));
                        map.put("userauto", userAuto);
                        openActivity(InventestActivity.class, map);
                    }
                }).show();
            }

            @Override
            public void onFailure(int errcde, String msg) {
                dialog.dismiss();
                ToastUtil.showShort(UserAutoDetailsActivity.this, "开单信息获取失败，可点击重试！");
            }
        });
    }

    //挂账
    public void cashTrade(View view) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userAuto", userAuto);
        openActivity(CashTradeActivity.class, map);
    }

    @Event(value = R.id.gv_category, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categories directly, which holds while the adapter shows that same
        // list in order.
        Categorie categorie = categories.get(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("categorie", categorie);
        map.put("userAuto", userAuto);
        // Only categories with is_shop_post_order == 1 are handled natively. All others open their
        // policy URL in a web view.
        if (categorie.getIs_shop_post_order() == 1) {
            switch (categorie.getList_style()) {
                case 3: //保险业务
                    getInsuranceInfo();
                    break;
                case 4: //美美结算
                    openActivity(MimiSettlementActivity.class, map);
                    break;
                case 6:
                    // The annual inspection screen gets the vehicle under "user_auto" as well as
                    // the "userAuto" key already in the map.
                    map.put("user_auto", userAuto);
                    openActivity(AnnualInspectionEnterActivity.class, map);
                    break;
                case 7:
                    openActivity(WeiZhangActivity.class, map);
                    break;
                case 11: //普通贷款申请
                    // Both loan kinds open MortgageActivity and differ only in the business_mode
                    // value passed: 65546 for ordinary loans, 65547 for the premium loan.
                    map.put("business_mode", 65546);
                    openActivity(MortgageActivity.class, map);
                    break;
                case 13:
                    openActivity(CreditCardsActivity.class, map);
                    break;
                case 14: //精品贷
                    map.put("business_mode", 65547);
                    openActivity(MortgageActivity.class, map);
                    break;
                case 19:
                    toInsuranceBussiness(map);
                    break;
                case 18:
                    openActivity(GroupBuy4SMainActivity.class, map);
                    break;
                // Style 101 is accepted but does nothing.
                case 101:
                    break;
                case 102:
                    openActivity(InsuranceSetEditActivity.class, map);
                    break;
                case 103:
                    openActivity(FlkManagerActivity.class, map);
                    break;
                case 104://游戏设置
                    openActivity(GameSetActivity.class, map);
                    break;
                case 105://订单列表
                    // A vehicle without a plate makes this throw; the exception is swallowed and
                    // the dialog opens with no search text.
                    try {
                        map.put("searchText", userAuto.getAuto_license().getString());
                    } catch (Exception e) {
                    }
                    String message = "";
                    // Example: orderNum 2 gives "您有2笔进行中的订单未处理". With no pending orders the
                    // message stays empty.
                    if (orderNum > 0) {
                        message = "您有" + orderNum + "笔进行中的订单未处理";
                    }
                    Dialog dialog = DialogView.orderSelect(UserAutoDetailsActivity.this, titles, map, message);
                    dialog.show();
                    break;
                case 106://流水
                    openActivity(TradeLogsActivity.class, map);
                    break;
                case 107://进店记录
                    openActivity(UserAutoLogOldActivity.class, map);
                    break;
                default:
                    // Unknown styles fall back by name: "权益核销" goes to verification, and
                    // everything else opens the consumable products screen.
                    if (categorie.getName().equals("权益核销")) {
                        toInsuranceBussiness(map);
                    } else {
                        openActivity(ProductsConsumableActivity.class, map);
                    }
                    break;
            }
        } else {
            map.put("url", categorie.getPolicy_url());
            map.put("title", categorie.getName());
            openActivity(WebViewActivity.class, map);
        }

    }

    @Override
    public void callBack(int type, String request) {
        if (type == 1) {
            getInsuranceInfo();
        } else if (type == 2) {
            HashMap<String, String> map = new HashMap<>();
            // The URL carries the app credentials, XB_TYPE as set by controlUserAuto, the shop's
            // province and city, the plate and the request id.
            map.put("url", Common.WEB_HTTP + Common.WEB_PRICE + "appid=" + Variable.getAppid() + "&token=" + Variable.getAccessToken() + "&appsecret="
                    + Variable.getAppsecret() + "&xb_type=" + BaseApplication.XB_TYPE
                    + "&inter_type=1&province_id=" + Variable.getShop().getRegion().getProvince()
                    + "&city_id=" + Variable.getShop().getRegion().getCity()
                    +"&auto_license=" + userAuto.getAuto_license().getString() +"&price_request_id=" + request
                    + "&version=" + Utils.getVersion());
            OpenPageUtil.getInstance().OpenActivity(map, ARouterPath.QUOTEPRICE);
        }
    }

    /**
     * 获取车辆续保信息
     */
    private void getInsuranceInfo() {
        //获取续保信息中
        final Dialog dialog = DialogView.loadingDialog(this, "请稍后");
        // The dialog stays up until insuranceTimeHandle has chosen a path, and is closed there on
        // every outcome, success or failure.
        dialog.show();
        // Queries by the plate's province and number parts; the other arguments are fixed defaults
        // for this lookup.
        DPUtil.getInsuranceAutoInfo(this, 0, userAuto.getAuto_license().getProvince(),
                userAuto.getAuto_license().getNumber(), null, 1, null, null
                , null, 0, 0, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Auto auto = (Auto) data;
                        // No vehicle, no insurance record or a failed request all take the same
                        // null-insurance path below.
                        if (auto == null || auto.getInsurance() == null) {
                            insuranceTimeHandle(null, dialog);
                        } else {
                            insuranceTimeHandle(auto.getInsurance(), dialog);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        insuranceTimeHandle(null, dialog);
                    }
                });
    }

    //续保时间判断
    private void insuranceTimeHandle(Insurance insurance, android.app.Dialog dialog) {
        // Picks a path from the code InsuranceUtil derives for this vehicle and record. Outside
        // the renewal window a warning dialog is shown, inside it a full-info check runs, and any
        // other code goes straight to custom quoting (type 1).
        int code = InsuranceUtil.insuranceCode(userAuto, insurance);
        if (insurance == null) {
            if (InsuranceUtil.outRenewBussAndForceByStatus(code)) {
                busAndForceDialog(userAuto.getAuto_license().getString(), InsuranceUtil.outRenewBusOutDialog(null, userAuto));
            } else {
                quotePrice(1, userAuto.getAuto_license().getString());
            }
        } else {
            if (InsuranceUtil.inRenewBussAndForceByStatus(code)) {
                getInsuranceAutoInfo();
            } else if (InsuranceUtil.outRenewBussAndForceByStatus(code)) {
                busAndForceDialog(userAuto.getAuto_license().getString(), InsuranceUtil.outRenewBusOutDialog(insurance, userAuto));
            } else {
                quotePrice(1, userAuto.getAuto_license().getString());
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    private void getInsuranceAutoInfo() {
        // getQuotation answers whether complete renewal data exists. If it does, the user may
        // choose one-click quoting; otherwise, or on failure, custom quoting opens.
        DPUtils.getQuotation(this, userAuto.getAuto_license().getString(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if ((boolean) data) {
                    controlAutoInfoDialog(userAuto.getAuto_license().getString());
                } else {
                    quotePrice(1, userAuto.getAuto_license().getString());
                }
            }

            @Override
            public void onFailure(int errcde, String msg) {
                quotePrice(1, userAuto.getAuto_license().getString());
            }
        });
    }

    /**
     * A blank warning skips the dialog and quotes at once. Button index 0 continues to a custom
     * quote, and index 2 ("关闭") only closes.
     */
    private void busAndForceDialog(final String auto_license, String message) {
        if (StringUtils.isBlank(message)) {
            quotePrice(1, auto_license);
            return;
        }
        Dialog dialog = DialogUtil.threeButtonConfirmDialog(this, "报价提示", message, "继续报价", null, "关闭", new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                int i = (int) data;
                switch (i) {
                    case 0:
                        quotePrice(1, auto_license);
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
        dialog.show();
    }

    private void controlAutoInfoDialog(final String auto_license) {
        // Index 0 quotes from the renewal data (type 0), index 2 opens a custom quote (type 1),
        // and index 1 has no button label here and does nothing.
        Dialog dialog = DialogUtil.threeButtonConfirmDialog(this, "报价提示",
                "查询到该车辆有完整的续保信息，可按照续保信息一键报价", "续保一键报价", null, "自定义报价", new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        int i = (int) data;
                        switch (i) {
                            case 0:
                                quotePrice(0, auto_license);
                                break;
                            case 1:
                                break;
                            case 2:
                                quotePrice(1, auto_license);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
        dialog.show();
    }

    /**
     * Type 0 opens the WEB_PRICE page and type 1 the WEB_AUTO page, with the same credentials,
     * XB_TYPE, vehicle id, plate and region parameters. Callers here pass only 0 or 1.
     */
    private void quotePrice(int type, String auto_license) {
        HashMap<String, String> map = new HashMap<>();
        if (type == 0) {
            map.put("url", Common.WEB_HTTP + Common.WEB_PRICE + "appid=" + Variable.getAppid() + "&token=" + Variable.getAccessToken() + "&appsecret="
                    + Variable.getAppsecret() + "&xb_type=" + BaseApplication.XB_TYPE
                    + "&inter_type=1&auto_id=" + userAuto.get_id() + "&auto_license=" + auto_license
                    + "&province_id=" + Variable.getShop().getRegion().getProvince()
                    + "&city_id=" + Variable.getShop().getRegion().getCity()
                    + "&version=" + Utils.getVersion());
        } else if (type == 1) {
            map.put("url", Common.WEB_HTTP + Common.WEB_AUTO + "appid=" + Variable.getAppid() + "&token=" + Variable.getAccessToken() + "&appsecret="
                    + Variable.getAppsecret() + "&xb_type=" + BaseApplication.XB_TYPE
                    + "&inter_type=1&auto_id=" + userAuto.get_id() + "&auto_license=" + auto_license
                    + "&province_id=" + Variable.getShop().getRegion().getProvince()
                    + "&city_id=" + Variable.getShop().getRegion().getCity()
                    + "&version=" + Utils.getVersion());
        }
        OpenPageUtil.getInstance().OpenActivity(map, ARouterPath.QUOTEPRICE);
    }


    //车主惠 前往核销
    private void toInsuranceBussiness(HashMap<String, Object> map) {
        // Verification needs the vehicle's rebate-coupon business flag; without it a toast is
        // shown and no screen opens.
        if (!userAuto._getRebateCouponBusiness()) {
            ToastUtil.showShort(this, "未开通核销功能");
            return;
        }
        map.put("userAuto", userAuto);
        openActivity(InsuranceBussinessActivity.class, map);
    }


    @Event(R.id.include_rebate)
    private void onRebateEvent(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // Branches the same way as initCzhAutoCoupon, so a click leads where the row's text
        // points: the shop-wide flag gives coupon list type 1, rebate templates give type 0, and
        // otherwise verification.
        if (!StringUtils.isBlank(MimiApplication.getCache().getAsString("key_czh_coupon"))
                && Integer.parseInt(MimiApplication.getCache().getAsString("key_czh_coupon")) == 1) {
            map.put("userAuto", userAuto);
            map.put("type", 1);
            openActivity(RebateCouponActivity.class, map);
        } else {
            if (userAuto.getRebate_auto() != null && userAuto.getRebate_auto().getRebate_coupon_templates() != null && userAuto.getRebate_auto().getRebate_coupon_templates().size() > 0) {
                map.put("userAuto", userAuto);
                map.put("type", 0);
                openActivity(RebateCouponActivity.class, map);
            } else {
                toInsuranceBussiness(map);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // The result code is not checked, and data is null when a screen closes without a result.
        // The resulting exception is swallowed by the catch, so the screen keeps its current
        // vehicle.
        try {
            if (requestCode == REQUEST_EDIT) {
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
                controlUserAuto();
            } else if (requestCode == REQUEST_LABEL) {
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
                controlUserAuto();
            } else if (requestCode == REQUEST_USER_CARD) {
                userAuto = (UserAuto) data.getSerializableExtra("userAuto");
                IncludeUserAutoDetails.userCards(this, userAuto);
            } else if (requestCode == REQUEST_MARKET) {
                //获取车辆信息
                DPUtils.getUserAutoDetail2(this, userAuto.get_id(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        userAuto = (UserAuto) data;
                        controlUserAutoPromotionMarket();
                    }

                    @Override
                    public void onFailure(int errcde, String msg) {
                    }
                });
            }
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set after super.onDestroy, before unregistering; any callback arriving
        // afterwards sees it and returns.
        mDestroy = true;
        if (mCouponReceiver != null) {
            mCouponReceiver.unregister(mContext);
        }
        if (mUserAutoReceiver != null) {
            mUserAutoReceiver.unregister(mContext);
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so it handles messages
     * there. That lets network callbacks post to it safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CATEGORY_SUCCESS:
                    controlCategory();
                    break;
                case USERAUTO_SUCCESS:
                    // Re-runs getUserAuto, which renders the new copy and, if a status is still 1,
                    // schedules another fetch.
                    getUserAuto();
                    break;
                // REFRESH_COUPON only redraws the header, despite its name; coupons themselves are
                // reloaded through the broadcast receiver.
                case REFRESH_COUPON:
                    controlUserAuto();
                    break;
                default:
                    break;
            }
        }
    };


}
