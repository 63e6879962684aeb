/*
 * Shows the shop's balance screen. It combines the available and pending-deduction amounts from
 * the locally held shop, the balance and award figures from the server, and the latest balance log
 * entries. initData starts three independent async loads. The server figures and the log list
 * reach the UI through the Handler, which runs initView or initList. withdraw_balance, computed in
 * controlShopData, is the amount later handed to the withdraw screen. The withdraw button's label,
 * set in onStart, also decides what tapping it does.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.BalanceLogAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.OnlineAccount;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_online_account)
public class OnlineAccountActivity extends BaseActivity {
    /**
     * Handler message codes: BALANCESUCCESS runs initView, and LISTSUCCESS runs initList.
     */
    private final static int BALANCESUCCESS = 1;
    private final static int LISTSUCCESS = 2;
    private Context context;
    @ViewInject(R.id.tv_useable_balance)
    private TextView tv_useable_balance;
    @ViewInject(R.id.tv_nudeducted_balance)
    private TextView tv_nudeducted_balance;
    @ViewInject(R.id.tv_nudeducted_price)
    private TextView tv_nudeducted_price;
    @ViewInject(R.id.tv_mimi_balance)
    private TextView tv_mimi_balance;
    @ViewInject(R.id.tv_yesterday_profit)
    private TextView tv_yesterday_profit;
    @ViewInject(R.id.tv_profit_sum)
    private TextView tv_profit_sum;
    @ViewInject(R.id.lv_log_last)
    private ListViewInScrollView listView;
    private ArrayList<TradeLog> tradeLogs;
    private OnlineAccount onlineAccount;
    @ViewInject(R.id.ll_profit_sum)
    private LinearLayout rl_profit_sum;
    @ViewInject(R.id.tv_operator)
    private TouchAlphaTextView tv_operator;
    @ViewInject(R.id.apply_type)
    private TextView apply_type;
    @ViewInject(R.id.tv_look_all)
    private TextView tv_look_all;
    private float balance;//米米余额
    /**
     * Set in controlShopData as balance minus frozen balance; this is the value passed to
     * WithdrawActivity.
     */
    private float withdraw_balance;//可提现金额
    @ViewInject(R.id.apply_withdraw)
    private TouchImageButton applyWithDraw;
    private Shop shop;

    /**
     * Created while the activity is constructed, so it is bound to the main looper; callbacks post
     * here so initView and initList touch views on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BALANCESUCCESS:
                    initView();
                    break;
                case LISTSUCCESS:
                    initList();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("米米余额");
        // The title bar's right-hand text becomes a shortcut to the balance log.
        tv_operator.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_operator, View.VISIBLE);
        tv_operator.setText("余额明细");
        initData();
    }

    private void initData() {
        // 从本地拿基本信息
        DPUtils.getBasicInfo(context, "1", new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                controlShopData();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
        // Expects JSON with a data object that Gson maps onto OnlineAccount; a parse error or a
        // failed request sends no message, so the server figures stay unset.
        HttpUtils.get(context, "/api/profits/shop_balance_profit", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    onlineAccount = gson.fromJson(jsonObject.getJSONObject("data").toString(), OnlineAccount.class);
                    if (onlineAccount != null) {
                        // Sent only for a non-null account, so initView, reached only through this
                        // message, always has onlineAccount set.
                        handler.sendEmptyMessage(BALANCESUCCESS);
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        // Fetches recent balance log entries; a null or empty result sends nothing, and the list
        // gets no adapter.
        DPUtils.getShopBalanceProfitLog(context, null, null, null, 0, 0, 4, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                tradeLogs = (ArrayList<TradeLog>) object;
                if (tradeLogs != null && tradeLogs.size() > 0)
                    handler.sendEmptyMessage(LISTSUCCESS);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Runs after the basic info loads and again on every onResume, so returning from another
     * screen refreshes the amounts from Variable.getShop(). Without an online account,
     * withdraw_balance keeps its previous value, which is 0 on the first run.
     */
    private void controlShopData() {
        shop = Variable.getShop();
        if (shop != null) {
            if (shop.getOnline_account() != null) {
                balance = shop.getOnline_account().getBalance();
                float frozen_balance = shop.getOnline_account().getFrozen_balance();
                // Example: a balance of 100 and a frozen balance of 30 give 70 available.
                withdraw_balance = balance - frozen_balance;
            }
            tv_useable_balance.setText("可用余额 ¥" + DataUtil.getIntFloat(withdraw_balance));
            tv_nudeducted_balance.setText("待扣金额 ¥" + DataUtil.getIntFloat(shop.getNudeducted()));
            tv_nudeducted_price.setText("¥" + DataUtil.getIntFloat(shop.getNudeducted()));
        }
    }

    private void initView() {

        // All three figures go through DataUtil.getDoublePrice with 2 as the second argument; only
        // the two award lines get a ¥ prefix.
        String balanceStr = DataUtil.getDoublePrice(onlineAccount.getBalance(), 2);
        tv_mimi_balance.setText(balanceStr);
        String profitStr = DataUtil.getDoublePrice(onlineAccount.getYesterday_award(), 2);

        tv_yesterday_profit.setText("¥" + profitStr);

        String profitSum = DataUtil.getDoublePrice(onlineAccount.getSum_award(), 2);
        tv_profit_sum.setText("¥" + profitSum);
    }

    private void initList() {

        BalanceLogAdapter logAdapter = new BalanceLogAdapter(context, tradeLogs);
        listView.setAdapter(logAdapter);
        // Tapping any row opens the full balance log; the row's position is not used.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                openActivity(BalanceLogActivity.class, null);
                AnimUtil.leftOut(context);
            }
        });
    }

    /**
     * One handler serves four views, and the shared leftOut animation runs after whichever screen
     * opens; tv_operator and tv_look_all both lead to BalanceLogActivity.
     */
    @Event(value = {R.id.ll_profit_sum, R.id.tv_operator, R.id.apply_type, R.id.tv_look_all})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.ll_profit_sum:
                openActivity(AccumulatedIncomeActivity.class, null);
                break;
            case R.id.tv_operator:
                openActivity(BalanceLogActivity.class, null);
                break;
            case R.id.apply_type:
                openActivity(ApplyExplainActivity.class, null);
                break;
            case R.id.tv_look_all:
                openActivity(BalanceLogActivity.class, null);
                break;
        }
        AnimUtil.leftOut(context);
    }

    @Event(value = {R.id.tv_nudeducted_balance, R.id.tv_nudeducted_price})
    private void nudeductedPrice(View view) {
        openActivity(PlatformChargeSurplusActivity.class, null);
        AnimUtil.leftOut(this);
    }

    @Override
    protected void onResume() {
        controlShopData();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These labels drive withdraw(), which compares the button text, so "提现记录" here and there
        // must stay identical.
        if (Variable.getShop()._isSupportAliZFB()) {
            applyWithDraw.setText("提现记录");
            apply_type.setText("自动提现");
        } else {
            apply_type.setText("手动提现");
            applyWithDraw.setText("申请提现");
        }
    }

    // 点击提现
    public void withdraw(View view) {
        // 请求网络判断是否绑定了银行卡
        String type = applyWithDraw.getText().toString().trim();
        // If _isSupportAliZFB set this label, the tap opens the withdraw log; otherwise it goes
        // through the bank-card check.
        if (type.equals("提现记录")){
            openActivity(WithdrawLogListActivity.class,null);
        }else {
// 请求网络 //  1 银行卡  2 支付宝
            getBankData(this, 1);

        }
    }

    // 参数 1 判断是否绑定了银行卡；其他 判断是否绑定了支付宝
    private void getBankData(Context context, final int type) {
        // The context parameter is used only for the transition animation; the request itself is
        // tied to this activity. The response's data object is read for bank_account or ali_user.
        HttpUtils.get(this, "/api/shops/get_ali_user", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(object.toString());
                    JSONObject jsonObjectMsg = jsonObject.optJSONObject("data");
                    if (type == 1) {
                        JSONObject bankObj = jsonObjectMsg.optJSONObject("bank_account");
                        // A missing bank_account, or a blank account string, counts as unbound and
                        // passes 100 as the status.
                        if (bankObj == null || StringUtils.isBlank(bankObj.getString("account"))) {
                            // 没有
                            getDialog("提示", "您未绑定银行卡，无法提现", false, 100);
                            return;
                        } else {
                            //有绑定银行卡
                            int bankState = bankObj.getInt("status");
                            // 状态 1 可提现 2 审核中 3 审核未通过，其他按未绑定处理
                            if (bankState == 1) {
                                // Only status 1 proceeds: the available amount from
                                // controlShopData goes to WithdrawActivity under the key balance.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("balance", withdraw_balance);
                                openActivity(WithdrawActivity.class, map);
                                AnimUtil.leftOut(context);
                            } else if (bankState == 2) {
                                getDialog("提示", "您的银行卡正在审核，请等待～", true, bankState);
                                return;
                            } else if (bankState == 3) {
                                getDialog("提示", "您的银行卡审核未通过", true, bankState);
                                return;
                            } else {
                                getDialog("提示", "您未绑定银行卡，无法提现", false, bankState);
                                return;
                            }
                        }
                    } else {
                        // For any type other than 1, only the presence of ali_user is checked;
                        // when it exists, nothing further happens.
                        JSONObject jsonObjectZFB = jsonObjectMsg.optJSONObject("ali_user");
                        if (jsonObjectZFB == null) {
                            // 没有
                            showAliDialog("温馨提示", getResources().getString(R.string.str_notify_ali_zfb));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response closes this screen, as a failed request does below.
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                finish();
            }
        });
    }

    private void showAliDialog(String title, String message) {
        // Confirming opens PasswordVerificationActivity with type 2; ignoring does nothing.
        DialogView.hintDialog(this, title, message, "去绑定", "忽略", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 2);
                openActivity(PasswordVerificationActivity.class, map);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    public void recharge(View view) {
        openActivity(BalanceRechargeActivity.class, null);
        AnimUtil.leftOut(this);
    }

    private void getDialog(String title, String message, boolean isBankOpen, final int status) {
        // isBankOpen picks the confirm label, and status picks the PasswordVerificationActivity
        // type: 2 gives 5, 3 gives 6, and anything else gives 3. Example: the 100 passed for a
        // missing account gives type 3.
        DialogView.hintDialog(this, title, message, isBankOpen ? "去查看" : "去绑定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                if (status == 2) {
                    //审批中
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 5);
                    openActivity(PasswordVerificationActivity.class, map);
                } else if (status == 3) {
                    // 没有审批通过
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 6);
                    openActivity(PasswordVerificationActivity.class, map);
                } else {
                    // 没有审批
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("type", 3);
                    openActivity(PasswordVerificationActivity.class, map);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }
}
