/*
 * Shows a shop's account figures (balance, withdrawable amount and this month's award) and a set
 * of entries that each open another screen. onFragmentInteraction drives the refresh: refreshView
 * sets the red-tip markers, and initData masks the figures, fetches the Shop and caches balance,
 * frozen balance and monthly award in fields. initView then renders those fields according to the
 * isopen flag. hintMes toggles that flag and re-renders from the cached fields without fetching
 * again. Navigation casts the context captured in onViewCreated to MimiSaasActivity, so the
 * fragment must be hosted by that activity and have its view created before any click.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BalanceRechargeActivity;
import com.elmerio.xichelapp.activity3.BusinessManagerActivity;
import com.elmerio.xichelapp.activity3.DeviceActivity;
import com.elmerio.xichelapp.activity3.MessageModuleActivity;
import com.elmerio.xichelapp.activity3.MimiArtifclesActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OnlineAccountActivity;
import com.elmerio.xichelapp.activity3.PorControlActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.activity3.ShopMessageActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activity3.WithdrawActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DeviceUtil;
import com.elmerio.xichelapp.view.DrawableTextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mimi_shop)
public class MimiShopFragment extends BaseFragment implements OnFragmentInteractionListener {
    @ViewInject(R.id.rl_por)
    private RelativeLayout rl_por;
    @ViewInject(R.id.dtv_shop_recharge)
    private DrawableTextView dtv_shop_recharge;
    @ViewInject(R.id.dtv_shop_withdraw)
    private DrawableTextView dtv_shop_withdraw;
    @ViewInject(R.id.tv_num_price)
    private TextView tv_num_price;
    @ViewInject(R.id.tv_withdraw_price)
    private TextView tv_withdraw_price;
    @ViewInject(R.id.tv_award_price)
    private TextView tv_award_price;
    @ViewInject(R.id.tv_text_price)
    private TextView tv_text_price;
    @ViewInject(R.id.ll_num)
    private LinearLayout ll_num;
    @ViewInject(R.id.ll_text)
    private LinearLayout ll_text;
    @ViewInject(R.id.tv_msg_hint)
    private TextView tv_msg_hint;
    @ViewInject(R.id.im_hint_mes)
    private ImageView im_hint_mes;
    @ViewInject(R.id.tv_red_settip)
    private TextView tv_red_settip;
    @ViewInject(R.id.iv_award_settip)
    private View iv_award_settip;
    /**
     * Cached figures read by initView and passed as extras when navigating; they stay 0 until a
     * fetch succeeds, so a click before that sends zeros.
     */
    private float monthaward = 0.00f;
    private float balance = 0.00f;
    private float frozenbalance = 0.00f;
    /**
     * Whether real figures are shown (true) or masked with "****" (false); starts masked.
     */
    private boolean isopen = false;
    private int unread = 0;
    private Shop shop;
    private Context context;

    public static MimiShopFragment newInstance() {
        return new MimiShopFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured here rather than in onAttach; initData and intoActivity both depend on it being
        // set first.
        context = getActivity();
    }

    /**
     * Each tip flag from Variable.getControlRedtip() shows its marker only when it equals 1; any
     * other value hides it, and every change is mirrored to VdsAgent.
     */
    public void refreshView() {
        if (Variable.getControlRedtip().getSettingTip() == 1) {
            tv_red_settip.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_red_settip, View.VISIBLE);
        } else {
            tv_red_settip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_red_settip, View.GONE);
        }

        if (Variable.getControlRedtip().getQesawardTip() == 1) {
            iv_award_settip.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(iv_award_settip, View.VISIBLE);
        } else {
            iv_award_settip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(iv_award_settip, View.GONE);
        }
    }

    /**
     * Masks the three amounts before the request so old numbers are not shown while loading; on
     * failure nothing else changes, so the masks stay and the cached fields keep their earlier
     * values.
     */
    private void initData() {
        tv_num_price.setText("****");
        tv_withdraw_price.setText("****");
        tv_award_price.setText("****");
        DPUtils.getBasicInfo(context, "1", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                shop = (Shop) data;
                if (shop != null) {
                    //账户余额
                    if (shop.getOnline_account() != null){
                        // When online_account is null the previous balance and frozen balance are
                        // kept (0 on first load).
                        balance = shop.getOnline_account().getBalance();
                        frozenbalance = shop.getOnline_account().getFrozen_balance();
                    }

                    //本月入账信息
                    try {
                        if (shop.getOnline_summary() != null) {
                            // The summary is read as {"month": {"<yyyyMM>": {...}}}: the inner key
                            // is the current year and month as six digits, and that object is
                            // mapped to Account to take total_award.
                            JSONObject json = new JSONObject(shop.getOnline_summary().toString());
                            JSONObject jmonth = json.getJSONObject("month");
                            JSONObject xmonth = jmonth.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(),"yyyyMM"));
                            Account account = new Gson().fromJson(xmonth.toString(), Account.class); //解析成对象
                            monthaward = account.getTotal_award();
                        }
                    } catch (JSONException e) { e.printStackTrace(); }

                    // Rendering happens only when a non-null Shop came back.
                    initView();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }


    /**
     * Withdrawable is balance minus frozenbalance, e.g. balance 120.5 and frozen 20.5 give 100.0
     * before DataUtil.getIntFloat formats it; the eye icon follows isopen.
     */
    private void initView() {
        if (isopen) {
            tv_num_price.setText(DataUtil.getIntFloat(balance));
            tv_withdraw_price.setText(DataUtil.getIntFloat(balance - frozenbalance));
            tv_award_price.setText(DataUtil.getIntFloat(monthaward));
            im_hint_mes.setBackgroundResource(R.mipmap.ico_eye_white_open);
        } else {
            tv_num_price.setText("****");
            tv_withdraw_price.setText("****");
            tv_award_price.setText("****");
            im_hint_mes.setBackgroundResource(R.mipmap.ico_eye_white_close);
        }
        // The rl_por entry is hidden whenever DeviceUtil.isSunMi() returns true and shown
        // otherwise.
        if (DeviceUtil.isSunMi()){
            rl_por.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_por, View.GONE);
        }else {
            rl_por.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rl_por, View.VISIBLE);
        }
    }

    /**
     * Every listed id is routed through this one handler; the case picks the target activity, and
     * four ids lead to the same online-account screen.
     */
    @Event({R.id.rl_online_account, R.id.dtv_shop_recharge, R.id.dtv_shop_withdraw, R.id.rl_card_manage,
            R.id.rl_shop_buss, R.id.rl_trade_log, R.id.ll_num, R.id.tv_num_price, R.id.rl_device,
            R.id.rl_mine_msg, R.id.rl_mimi_artifcle, R.id.rl_por, R.id.ll_text,R.id.rl_account_mes})
    private void intoActivity(View view) {
        switch (view.getId()) {
            case R.id.rl_online_account:         //线上营收账户
            case R.id.ll_text:
            case R.id.ll_num:
            case R.id.tv_num_price:
                // Hands the cached figures over as they are now, so a fetch still in progress is
                // not reflected.
                HashMap<String, Object> hashMap0 = new HashMap<>();
                hashMap0.put("balance", balance);
                hashMap0.put("frozenbalance", frozenbalance);
                hashMap0.put("monthaward", monthaward);
                ((MimiSaasActivity) context).openActivity(OnlineAccountActivity.class, hashMap0);
                break;
            case R.id.dtv_shop_recharge:            //余额充值
                ((MimiSaasActivity) context).openActivity(BalanceRechargeActivity.class, null);
                break;
            case R.id.dtv_shop_withdraw:            //提现
                HashMap<String, Object> hashMap00 = new HashMap<>();
                // Withdraw receives the available amount (balance minus frozen), not the total
                // balance.
                hashMap00.put("balance", balance - frozenbalance);
                ((MimiSaasActivity) context).openActivity(WithdrawActivity.class, hashMap00);
                break;
            case R.id.rl_card_manage:               //充值卡管理
                ((MimiSaasActivity) context).openActivity(ShopCardManagerActivity.class, null);
                break;
            case R.id.rl_shop_buss:                 //商铺经营管理
                ((MimiSaasActivity) context).openActivity(BusinessManagerActivity.class, null);
                break;
            case R.id.rl_trade_log:                 //营收流水记录
                ((MimiSaasActivity) context).openActivity(TradeLogsActivity.class, null);
                break;
            case R.id.rl_device:                    //设备管理
                ((MimiSaasActivity) context).openActivity(DeviceActivity.class, null);
                break;
            case R.id.rl_mimi_artifcle:             //咪米素材
                ((MimiSaasActivity) context).openActivity(MimiArtifclesActivity.class, null);
                break;
            case R.id.rl_por:                       //高拍仪
                ((MimiSaasActivity) context).openActivity(PorControlActivity.class, null);
                break;
            case R.id.rl_mine_msg:                  //消息中心
                ((MimiSaasActivity) context).openActivity(MessageModuleActivity.class, null);
                break;
            case R.id.rl_account_mes:               //用户信息
                ((MimiSaasActivity) context).openActivity(ShopMessageActivity.class, null);
                break;
        }
        // The leaving transition runs after every handled click, once the target activity has been
        // requested.
        AnimUtil.leftOut(getActivity());
    }

    @Event(R.id.im_hint_mes)
    private void hintMes(View view) {
        // Flips between showing and masking the figures; initView redraws from the cached fields
        // with no network call.
        if (isopen) {
            isopen = false;
        } else {
            isopen = true;
        }
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(int index) {
        // Tips are refreshed first, then the account data is reloaded; the index argument is
        // ignored.
        refreshView();
        initData();
    }
}
