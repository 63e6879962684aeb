/*
 * Shows a shop's account tab: shop name and address, online balance, today's and this month's
 * trade totals, level badge, message and lottery badges, and a grid of entries that each open
 * another activity. onResume calls controlData, which fetches the shop through DPUtil. Its
 * callback stores the shop and posts messages to handler, which fills the views (message 0,
 * through controlShopAccount) and fades the loading overlay into the main content (message 1).
 * onFragmentInteraction resets the cached password check and reloads shop, level (message 2) and
 * the message badge (message 3). Entry clicks pass through onClick, which may ask for the trade
 * password before inActivity picks the target activity.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BussManagerActivity;
import com.elmerio.xichelapp.activity.BussManagerCarWashActivity;
import com.elmerio.xichelapp.activity.ComboManagerActivity;
import com.elmerio.xichelapp.activity.CouponTemplatesActivity;
import com.elmerio.xichelapp.activity.EmployeeActivity;
import com.elmerio.xichelapp.activity.FinanceActivity;
import com.elmerio.xichelapp.activity.LotteryActivity;
import com.elmerio.xichelapp.activity.MarketingListActivity;
import com.elmerio.xichelapp.activity.MessageActivity;
import com.elmerio.xichelapp.activity.MoreSetActivity;
import com.elmerio.xichelapp.activity.OnLineAccountShopActivity;
import com.elmerio.xichelapp.activity.OperatorSetActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.PowerOfOperator;
import com.elmerio.xichelapp.activity.ProductsActivity;
import com.elmerio.xichelapp.activity.SearchUserActivity;
import com.elmerio.xichelapp.activity.SetActivity;
import com.elmerio.xichelapp.activity.SetPassActivity;
import com.elmerio.xichelapp.activity.ShopDisplayActivity;
import com.elmerio.xichelapp.activity.ShopMesActivity;
import com.elmerio.xichelapp.activity.TradePassSetActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.MultiClickListener;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.ShopLevel;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;

import org.json.JSONObject;

@Instrumented
public class Tab4Fragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener {

    /**
     * Kept across onCreateView calls so the inflated tree and its bound views are reused rather
     * than rebuilt.
     */
    private View rootView;
    private RelativeLayout layout_account_mes, layout_login_pass, layout_more_set, layout_finance, layout_operator,
            layout_trade_pass, layout_set_users, layout_online_account, layout_combo, layout_buss,
            layout_order, layout_products, layout_shop_show, layout_employee, layout_new_message,
            layout_coupon_templates, layout_operator_power, layout_lottery, rl_devicesetting, layout_carwash_buss, layout_marketing;
    private TextView shop_name, shop_position;
    /**
     * hasbusspass turns true after the trade password dialog succeeds, so later entry clicks skip
     * the dialog until onFragmentInteraction clears it.
     */
    private boolean hasbusspass, hassetpass;
    private TextView tv_user_count, tv_operator_power, tv_more_set_hint;
    private TextView tv_balance, tv_dayin, tv_daycount, tv_datrecharge,
            tv_monthin, tv_monthcount, tv_monthrecharge, tv_level, tv_more_set_mess_hite, tv_more_set_mess_lottery;
    /**
     * Latest shop from controlData; null until the first successful fetch, and that null state is
     * passed to getShopData as its third argument.
     */
    private Shop shop;
    /**
     * Filled by getShopLevel and read only when message 2 is handled.
     */
    private ShopLevel shopLevel;
    private LinearLayout layout_current_finance, layout_shop_ranks;
    /**
     * load covers the screen until the first fetch finishes, then it fades out while main fades
     * in.
     */
    private RelativeLayout main, load;
    private ImageView iv_level;
    /**
     * Unread message count pushed in through controlMessage; message 3 draws the badge from it.
     */
    private int count;
    private TextView tv_exit, tv_url, tv_test;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only once; later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab4, container, false);
        }
        // A view cannot have two parents, so the cached tree is detached from its old container
        // before being returned; otherwise adding it to the new container would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after onCreateView has created rootView; handler messages touch
        // these fields, so they must be bound before any data callback arrives.
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        main = (RelativeLayout) rootView.findViewById(R.id.main);
        shop_name = (TextView) rootView.findViewById(R.id.shop_name);
        shop_position = (TextView) rootView.findViewById(R.id.shop_position);
        layout_current_finance = (LinearLayout) rootView.findViewById(R.id.layout_current_finance);
        layout_account_mes = (RelativeLayout) rootView.findViewById(R.id.layout_account_mes);
        layout_set_users = (RelativeLayout) rootView.findViewById(R.id.layout_set_users);
        layout_online_account = (RelativeLayout) rootView.findViewById(R.id.layout_online_account);
        layout_shop_show = (RelativeLayout) rootView.findViewById(R.id.layout_shop_show);
        layout_finance = (RelativeLayout) rootView.findViewById(R.id.layout_finance);
        layout_lottery = (RelativeLayout) rootView.findViewById(R.id.layout_lottery);
        layout_combo = (RelativeLayout) rootView.findViewById(R.id.layout_combo);
        layout_carwash_buss = (RelativeLayout) rootView.findViewById(R.id.layout_carwash_buss);
        layout_buss = (RelativeLayout) rootView.findViewById(R.id.layout_buss);
        layout_employee = (RelativeLayout) rootView.findViewById(R.id.layout_employee);
        layout_products = (RelativeLayout) rootView.findViewById(R.id.layout_products);
        layout_order = (RelativeLayout) rootView.findViewById(R.id.layout_order);
        layout_new_message = (RelativeLayout) rootView.findViewById(R.id.layout_new_message);
        layout_coupon_templates = (RelativeLayout) rootView.findViewById(R.id.layout_coupon_templates);
        layout_operator = (RelativeLayout) rootView.findViewById(R.id.layout_operator);
        layout_trade_pass = (RelativeLayout) rootView.findViewById(R.id.layout_trade_pass);
        layout_login_pass = (RelativeLayout) rootView.findViewById(R.id.layout_login_pass);
        layout_operator_power = (RelativeLayout) rootView.findViewById(R.id.layout_operator_power);
        layout_shop_ranks = (LinearLayout) rootView.findViewById(R.id.layout_shop_ranks);
        layout_more_set = (RelativeLayout) rootView.findViewById(R.id.layout_more_set);
        rl_devicesetting = (RelativeLayout) rootView.findViewById(R.id.rl_devicesetting);
        layout_marketing = (RelativeLayout) rootView.findViewById(R.id.layout_marketing);
        tv_user_count = (TextView) rootView.findViewById(R.id.tv_user_count);
        tv_operator_power = (TextView) rootView.findViewById(R.id.tv_operator_power);
        tv_more_set_hint = (TextView) rootView.findViewById(R.id.tv_more_set_hint);
        tv_balance = (TextView) rootView.findViewById(R.id.tv_balance);
        tv_dayin = (TextView) rootView.findViewById(R.id.tv_dayin);
        tv_daycount = (TextView) rootView.findViewById(R.id.tv_daycount);
        tv_datrecharge = (TextView) rootView.findViewById(R.id.tv_datrecharge);
        tv_monthin = (TextView) rootView.findViewById(R.id.tv_monthin);
        tv_monthcount = (TextView) rootView.findViewById(R.id.tv_monthcount);
        tv_monthrecharge = (TextView) rootView.findViewById(R.id.tv_monthrecharge);
        iv_level = (ImageView) rootView.findViewById(R.id.iv_level);
        tv_level = (TextView) rootView.findViewById(R.id.tv_level);
        tv_more_set_mess_hite = (TextView) rootView.findViewById(R.id.tv_more_set_mess_hite);
        tv_more_set_mess_lottery = (TextView) rootView.findViewById(R.id.tv_more_set_mess_lottery);
        // All entries share this fragment's onClick, so each one goes through the same trade
        // password gate.
        layout_account_mes.setOnClickListener(this);
        layout_set_users.setOnClickListener(this);
        layout_current_finance.setOnClickListener(this);
        layout_online_account.setOnClickListener(this);
        layout_shop_show.setOnClickListener(this);
        layout_finance.setOnClickListener(this);
        layout_lottery.setOnClickListener(this);
        layout_combo.setOnClickListener(this);
        layout_carwash_buss.setOnClickListener(this);
        layout_buss.setOnClickListener(this);
        layout_employee.setOnClickListener(this);
        layout_products.setOnClickListener(this);
        layout_order.setOnClickListener(this);
        layout_new_message.setOnClickListener(this);
        layout_coupon_templates.setOnClickListener(this);
        layout_operator.setOnClickListener(this);
        layout_trade_pass.setOnClickListener(this);
        layout_login_pass.setOnClickListener(this);
        layout_operator_power.setOnClickListener(this);
        layout_more_set.setOnClickListener(this);
        rl_devicesetting.setOnClickListener(this);
        layout_marketing.setOnClickListener(this);
        layout_shop_ranks.setOnClickListener(this);
        tv_exit = (TextView) rootView.findViewById(R.id.tv_exit);
        tv_url = (TextView) rootView.findViewById(R.id.tv_url);
        tv_test = (TextView) rootView.findViewById(R.id.tv_test);
        // The wrapped action clears the cache, drops the database, finishes the host activity and
        // then ends the process, so the next launch starts with no stored data.
        tv_exit.setOnClickListener(new MultiClickListener(getActivity(), tv_exit, 10, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ACache aCache = MimiApplication.getCache();
                aCache.clear();
                MimiApplication.getDb().dropDb();
                getActivity().finish();
                MimiApplication.dealActivityFinish(getActivity());
                System.exit(0);
            }
        }));
        // Shows the configured host, and wraps the same wipe-and-exit action as tv_exit.
        tv_url.setText(Constants.DEFAULT_HOST);
        tv_url.setOnClickListener(new MultiClickListener(getActivity(), tv_url, 10, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ACache aCache = MimiApplication.getCache();
                aCache.clear();
                MimiApplication.getDb().dropDb();
                getActivity().finish();
                MimiApplication.dealActivityFinish(getActivity());
                System.exit(0);
            }
        }));
        // Clicks here are only reported to VdsAgent; the long-click listener returns false, so the
        // long press is not consumed.
        tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        tv_test.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // Checked once, when the activity is created; the new-version hint is not rechecked on
        // resume.
        if (Utils.checkHasNewVersion(getActivity())) {
            tv_more_set_hint.setVisibility(View.VISIBLE);
        } else {
            tv_more_set_hint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads the shop data and refreshes the user count and the stored operator
        // power text, which falls back to a fixed default when nothing is stored under
        // "poweroperation".
        VdsAgent.onFragmentResume(this);
        controlData();
        String useroper = (String) SPUtil.get(getActivity(), "poweroperation", "全部操作");
        tv_user_count.setText(new User().getUserCount() + "");
        tv_operator_power.setText(useroper);
        super.onResume();
    }

    private void controlData() {
        // A non-null result stores the shop and posts message 0 before message 1; a null result or
        // a failure posts only message 1, so the loading overlay is dismissed either way. Both
        // messages go to the same queue, so 0 is handled before 1.
        DPUtil.getShopData(getActivity(), true, shop == null, "1",
                new DPUtil.GetDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        if (object != null) {
                            shop = (Shop) object;
                            handler.sendEmptyMessage(0);
                        }
                        handler.sendEmptyMessageDelayed(1, 0);
                    }

                    @Override
                    public void onFailed(String msg) {
                        handler.sendEmptyMessageDelayed(1, 0);
                    }
                });
        //控制抽奖提示
        if (Constants.lotteryLimit > 0) {
            // Badge taken from the static lotteryLimit, e.g. 3 shows "3"; zero or a negative value
            // hides it.
            tv_more_set_mess_lottery.setVisibility(View.VISIBLE);
            tv_more_set_mess_lottery.setText(Constants.lotteryLimit + "");
        } else {
            tv_more_set_mess_lottery.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // v is final because the dialog callback below opens the activity for it.
        VdsAgent.onClick(this, v);
        // A blank "deal" value means no trade password is stored, so entries open directly; they
        // also open directly when the current TradePassScene is in the more-set scene.
        String ds = (String) SPUtil.get(getActivity(), "deal", "");
        TradePassScene tradePassScene = new TradePassScene().getScene();
        //交易密码不存在或处于更多设置场景时，直接进入
        if (StringUtils.isBlank(ds) || tradePassScene.isInMoreSet()) {
            inActivity(v);
        } else {
            // After one successful verification, later clicks skip the dialog until hasbusspass is
            // reset.
            if (hasbusspass)
                inActivity(v);
            else {
                // On confirm the flag is set before navigating; cancel does nothing, so the click
                // is dropped.
                DialogUtil.passVerify(getActivity(), 2, false, null, 0f, new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        hasbusspass = true;
                        inActivity(v);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        }
    }

    private void inActivity(View v) {
        // Maps the clicked view's id to a target activity. Both finance entries open
        // FinanceActivity, the login password entry passes type 5, and the rank entry opens
        // WebViewActivity with a fixed page under the "url" extra.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_operator:
                intent = new Intent(getActivity(), OperatorSetActivity.class);
                break;
            case R.id.layout_buss:
                intent = new Intent(getActivity(), BussManagerActivity.class);
                break;
            case R.id.layout_trade_pass:
                intent = new Intent(getActivity(), TradePassSetActivity.class);
                break;
            case R.id.layout_login_pass:
                intent = new Intent(getActivity(), SetPassActivity.class);
                intent.putExtra("type", 5);
                break;
            case R.id.layout_operator_power:
                intent = new Intent(getActivity(), PowerOfOperator.class);
                break;
            case R.id.layout_current_finance:
                intent = new Intent(getActivity(), FinanceActivity.class);
                break;
            case R.id.layout_lottery:
                intent = new Intent(getActivity(), LotteryActivity.class);
                break;
            case R.id.layout_shop_ranks:
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", "http://" + "dev.shop-app.example/pages/shop_level");
                break;
            case R.id.layout_account_mes:
                intent = new Intent(getActivity(), ShopMesActivity.class);
                break;
            case R.id.layout_set_users:
                intent = new Intent(getActivity(), SearchUserActivity.class);
                break;
            case R.id.layout_online_account:
                intent = new Intent(getActivity(), OnLineAccountShopActivity.class);
                break;
            case R.id.layout_finance:
                intent = new Intent(getActivity(), FinanceActivity.class);
                break;
            case R.id.layout_shop_show:
                intent = new Intent(getActivity(), ShopDisplayActivity.class);
                break;
            case R.id.layout_combo:
                intent = new Intent(getActivity(), ComboManagerActivity.class);
                break;
            case R.id.layout_carwash_buss:
                intent = new Intent(getActivity(), BussManagerCarWashActivity.class);
                break;
            case R.id.layout_employee:
                intent = new Intent(getActivity(), EmployeeActivity.class);
                break;
            case R.id.layout_marketing:
                intent = new Intent(getActivity(), MarketingListActivity.class);
                break;
            case R.id.layout_new_message:
                intent = new Intent(getActivity(), MessageActivity.class);
                break;
            case R.id.layout_coupon_templates:
                intent = new Intent(getActivity(), CouponTemplatesActivity.class);
                break;
            case R.id.layout_products:
                intent = new Intent(getActivity(), ProductsActivity.class);
                break;
            case R.id.layout_order:
                intent = new Intent(getActivity(), OrdersFragmentActivity.class);
                break;
            case R.id.rl_devicesetting:
                intent = new Intent(getActivity(), SetActivity.class);
                break;
            case R.id.layout_more_set:
                intent = new Intent(getActivity(), MoreSetActivity.class);
                break;
        }
        // intent stays null for any id missing from the switch, and then nothing is started.
        if (intent != null) {
            startActivity(intent);
            // The transition animation runs after startActivity, on the host activity.
            AnimUtil.leftOut(getActivity());
        }
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // The position argument is ignored. Clearing the flags makes the next protected click ask
        // for the password again, and then shop, level and message badge are all refreshed.
        hasbusspass = false;
        hassetpass = false;
        controlData();
        getShopLevel();
        handler.sendEmptyMessage(3);
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so data callbacks post here and the view updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The device settings entry is shown only when is_support_saas equals 1.
                    if (shop != null && shop.getIs_support_saas() == 1) {
                        rl_devicesetting.setVisibility(View.VISIBLE);
                    } else {
                        rl_devicesetting.setVisibility(View.GONE);
                    }
                    // shop is non-null here because message 0 is only sent right after a non-null
                    // shop is stored.
                    shop_name.setText(shop.getName());
                    shop_position.setText(shop.getRegion().getBrief() + shop.getRegion().getAddress());
                    tv_user_count.setText(new User().getUserCount() + "");
                    // With no online account the balance view keeps its previous text.
                    Account onlineAccount = shop.getOnline_account();
                    if (onlineAccount != null)
                        tv_balance.setText("¥" + DataUtil.getRoundFloat(shop.getOnline_account().getBalance()));
                    // The trade summary views are rebuilt every time new shop data is shown.
                    controlShopAccount();
                    break;
                case 1:
                    // The fade runs only while load is still visible, so later refreshes do not
                    // replay the animation.
                    if (load != null && load.getVisibility() == View.VISIBLE) {
                        AnimUtil.showViewAlpha(getActivity(), main);
                        AnimUtil.hideViewAlpha(getActivity(), load);
                    }
                    break;
                case 2:
                    // Without a level result the level text and badge keep their old content.
                    if (shopLevel != null) {
                        tv_level.setText(shopLevel.getLevel_str());
                        MimiApplication.getBitmapUtils().display(iv_level, shopLevel.getLevel_badge(), 0, 0);
                    }
                    break;
                case 3:
                    try {
                        // The badge hides at zero or below, shows 1 to 9 as the number, and shows
                        // an ellipsis from 10 up; e.g. 7 shows "7" and 12 shows "···".
                        if (count <= 0) {
                            tv_more_set_mess_hite.setVisibility(View.GONE);
                        } else {
                            if (count < 10) {
                                tv_more_set_mess_hite.setVisibility(View.VISIBLE);
                                tv_more_set_mess_hite.setText(count + "");
                            } else {
                                tv_more_set_mess_hite.setVisibility(View.VISIBLE);
                                tv_more_set_mess_hite.setText("···");
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
            // Calls the base handleMessage after the switch.
            super.handleMessage(msg);
        }
    };

    private void controlShopAccount() {
        // All six values are reset to zero first, so a parse failure below shows zeros instead of
        // the previous shop's figures.
        tv_dayin.setText("¥0");
        tv_daycount.setText("0");
        tv_datrecharge.setText("¥0");
        tv_monthin.setText("¥0");
        tv_monthcount.setText("0");
        tv_monthrecharge.setText("¥0");
        Gson gson = new Gson();
        // Offline and online summaries are parsed in separate try blocks, so a failure in one
        // keeps that side's empty Account while the other side's data is still used.
        try {
            Account offline_day_account = new Account();
            Account offline_month_account = new Account();
            Account online_day_account = new Account();
            Account online_month_account = new Account();
            try {
                // The month object is keyed by the current time formatted yyyyMM and the day
                // object by yyyyMMdd; a missing key throws and leaves the empty Account.
                JSONObject offlineSummary = new JSONObject(shop.getOffline_summary().toString());
                JSONObject offlineMonth = offlineSummary.getJSONObject("month");
                offline_month_account = gson.fromJson(offlineMonth.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
                JSONObject offlineDay = offlineSummary.getJSONObject("day");
                offline_day_account = gson.fromJson(offlineDay.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject onlineSummary = new JSONObject(shop.getOnline_summary().toString());
                JSONObject onlineMonth = onlineSummary.getJSONObject("month");
                online_month_account = gson.fromJson(onlineMonth.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
                JSONObject onlineDay = onlineSummary.getJSONObject("day");
                online_day_account = gson.fromJson(onlineDay.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null results are replaced by empty Accounts so the getters below always have an
            // object to read.
            if (offline_month_account == null) offline_month_account = new Account();
            if (online_month_account == null) online_month_account = new Account();

            // The trade count text is the combined offline plus online count with the online count
            // in brackets; the two counts are added before any string joins, e.g. offline 3 and
            // online 2 give "5(2)".
            if (offline_day_account == null) offline_day_account = new Account();
            if (online_day_account == null) online_day_account = new Account();

            //交易额
            tv_dayin.setText("¥" + DataUtil.getRoundFloat(offline_day_account.getTotal_income() + online_day_account.getTotal_income()));
            //交易笔数
            tv_daycount.setText(offline_day_account.getTrade_cnt() + online_day_account.getTrade_cnt() + "(" + online_day_account.getTrade_cnt() + ")");
            //充值
            if (-offline_day_account.getTotal_trade() + -online_day_account.getTotal_trade() == 0f) {
                // Recharge is the negated total_trade of both sides added together; when it sums
                // to exactly zero a fixed "¥0.0" is shown instead of the rounded value.
                tv_datrecharge.setText("¥0.0");
            } else {
                // E.g. total_trade values of -50 and -30 give 80, which is rounded by DataUtil and
                // shown after "¥".
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat(-offline_day_account.getTotal_trade() + -online_day_account.getTotal_trade()));
            }

            //交易额
            tv_monthin.setText("¥" + DataUtil.getRoundFloat(offline_month_account.getTotal_income() + online_month_account.getTotal_income()));
            //交易笔数
            tv_monthcount.setText(offline_month_account.getTrade_cnt() + online_month_account.getTrade_cnt() + "(" + online_month_account.getTrade_cnt() + ")");
            //充值
            if (-offline_month_account.getTotal_trade() + -online_month_account.getTotal_trade() == 0f) {
                // The month recharge uses the same negation and zero rule as the day figure.
                tv_monthrecharge.setText("¥0.0");
            } else {
                // E.g. month total_trade values of -200 and -100 give 300, which is shown after
                // "¥".
                tv_monthrecharge.setText("¥" + DataUtil.getRoundFloat(-offline_month_account.getTotal_trade() + -online_month_account.getTotal_trade()));
            }
        } catch (Exception e) {
            // Any other error leaves the zeros set at the top.
            e.printStackTrace();
        }

    }

    /**
     * A failed request leaves shopLevel and the shown level as they were; the cast sits inside the
     * try, so an unexpected result type is printed instead of thrown.
     */
    public void getShopLevel() {
        DPUtil.getShopLevel(getActivity(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    shopLevel = (ShopLevel) object;
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Can be called from outside the fragment; it stores the count and lets handler draw the
     * badge.
     */
    public void controlMessage(int count) {
        this.count = count;
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards the hidden state to VdsAgent after the framework has handled it.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // Reports the pause to VdsAgent after the framework's own handling.
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to VdsAgent after the base class records it.
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
