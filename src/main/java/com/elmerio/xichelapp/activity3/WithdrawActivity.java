/*
 * Runs the withdrawal screen: it shows the withdrawable balance, loads the bound bank account from
 * the server and shows it masked, and sends a withdrawal request. The balance comes first from the
 * intent extra in onCreate. onResume then recomputes it from the cached shop's online account.
 * getData runs on every onStart and enables or disables the submit button. It bases this on the
 * shop's bank-identify flag and on the ID and mobile text the response just filled in. The field
 * balance is shared by the display, the "withdraw all" shortcut, the maximum-amount check and the
 * balance passed to the log list.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.BankAccount;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description: 提现
 */
@ContentView(R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity {

    @ViewInject(R.id.tv_operator)
    private TouchAlphaTextView tv_operator;

    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;

    @ViewInject(R.id.rl_bankcard)
    private RelativeLayout rl_bankcard;

    @ViewInject(R.id.tv_bankcard_num)
    private TextView tv_bankcard_num;

    @ViewInject(R.id.tv_bank_name)
    private TextView tv_bank_name;

    @ViewInject(R.id.tv_cardholder)
    private TextView tvCardholder;

    @ViewInject(R.id.tv_bank_subbranch)
    private TextView tv_bank_subbranch;

    @ViewInject(R.id.rl_mobile)
    private RelativeLayout rl_mobile;

    @ViewInject(R.id.tv_mobile_num)
    private TextView tv_mobile_num;

    @ViewInject(R.id.rl_identify)
    private RelativeLayout rl_identify;

    @ViewInject(R.id.tv_identify_num)
    private TextView tv_identify_num;

    @ViewInject(R.id.et_withdeaw_deposit)
    private EditText et_withdeaw_deposit;

    @ViewInject(R.id.tv_withdraw_all)
    private TextView tv_withdraw_all;

    @ViewInject(R.id.btn_award)
    private TouchImageButton btn_award;

    @ViewInject(R.id.ll_notify)
    private LinearLayout ll_notify;


    private BankAccount bankAccount;
    /**
     * Withdrawable amount in yuan. It starts as the intent extra, is replaced in onResume by the
     * account balance minus the frozen balance, and is the upper bound checked in submitWithdraw.
     */
    private float balance;
    private Context context;

    /**
     * Card status from the server. It stays 0 until getData loads a status, so addBankCard maps an
     * unloaded state to type 8.
     */
    private int bank_card_status = 0;

    /**
     * Set only from a non-blank account, so it stays null when the server sends none.
     */
    private String bank_account;
    /**
     * Prefers the account's bank_name and falls back to its bank field; it stays null if both are
     * blank.
     */
    private String bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Falls back to 0 when the caller passes no "balance" extra, which initView then shows as
        // 0.
        balance = getIntent().getFloatExtra("balance", 0F);
        bankAccount = new BankAccount();
        initView();
    }

    private void getData() {
        // A failed request or malformed JSON closes the screen, since it is useless without
        // account data.
        HttpUtils.get(WithdrawActivity.this, "/api/shops/get_ali_user", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    // A missing "data" object yields null here, so nothing below runs and the
                    // views keep their layout text.
                    JSONObject bankAccountObj = dataObj == null ? null : dataObj.optJSONObject("bank_account");
                    if(null!=bankAccountObj){
                        bankAccount = new Gson().fromJson(bankAccountObj.toString(), BankAccount.class);
                        LogUtil.d(bankAccount.toString());
                       // When Gson returns an object, the rows are filled; otherwise the bank card
                       // row is hidden.
                       if (null != bankAccount ) {
                           tv_bank_name.setText(bankAccount.getBank());
                           // The branch name is wrapped in parentheses, e.g. "(Main St)".
                           tv_bank_subbranch.setText("(" + bankAccount.getBank_branch() + ")");

                           if (null != bankAccount.getAccount() && StringUtils.isNotBlank(bankAccount.getAccount())) {
                               bank_account = bankAccount.getAccount();
                           }

                           if (null != bankAccount.getBank_name() && StringUtils.isNotBlank(bankAccount.getBank_name())) {
                               bank_name = bankAccount.getBank_name();
                           } else {
                               if (null != bankAccount.getBank() && StringUtils.isNotBlank(bankAccount.getBank())) {
                                   bank_name = bankAccount.getBank();
                               }
                           }

                           bank_card_status = bankAccount.getStatus();
                           // The cardholder name is masked by encryptName before display; the
                           // unmasked name stays in bankAccount for IdentifyCardActivity.
                           String realName = StringUtils.encryptName(bankAccount.getName());
                           tvCardholder.setText(realName);

                           // The account number shown is masked, but the raw value is kept in
                           // bank_account for addBankCard.
                           String bankcard_num = StringUtils.hidePartHandleString(bank_account);
                           tv_bankcard_num.setText(bankcard_num);

                           String mobile = bankAccount.getMobile();
                           // A blank mobile leaves the view text unchanged, so the checks at 160
                           // and in allWithDraw see the layout's text.
                           if (StringUtils.isNotBlank(mobile)) {
                               String s = StringUtils.hidePartHandleString(mobile);
                               tv_mobile_num.setText(s);
                           }

                           String id_card = bankAccount.getId_card();
                           if (StringUtils.isNotBlank(id_card)) {
                               String s = StringUtils.hidePartHandleString(id_card);
                               tv_identify_num.setText(s);
                           }
                        }else {
                       rl_bankcard.setVisibility(View.GONE);
                       // Each visibility change is also reported to VdsAgent, matching the pattern
                       // used for every view in this class.
                       VdsAgent.onSetViewVisibility((View) rl_bankcard, View.GONE);
                        }

                        // With identify support on, withdrawal needs both an ID and a mobile.
                        // Either shown as "无" or blank disables the button, greys it and reveals
                        // ll_notify, which leads to IdentifyAndPhoneActivity. This whole block is
                        // skipped when the response has no bank_account.
                        if (Variable.getShop()._getIsSupportBankIdentify()) {
                            // 支持使用 身份证号码和手机号码 进行绑定以及提现
                            if (!(tv_identify_num.getText().toString().trim().equals("无")) && !StringUtils.isBlank(tv_identify_num.getText().toString().trim())
                                    && !(tv_mobile_num.getText().toString().trim().equals("无")) && !StringUtils.isBlank(tv_mobile_num.getText().toString().trim())) {
                                btn_award.setBackground(getResources().getDrawable(R.drawable.bac_solid_green4dp));
                                btn_award.setEnabled(true);
                            } else {
                                btn_award.setBackground(getResources().getDrawable(R.drawable.bac_solid_gray4ac));
                                btn_award.setEnabled(false);
                                ll_notify.setVisibility(View.VISIBLE);
                                VdsAgent.onSetViewVisibility((View) ll_notify, View.VISIBLE);
                            }
                        } else {
                            // 不支持使用 身份证号码和手机号码 进行绑定以及提现
                            btn_award.setBackground(getResources().getDrawable(R.drawable.bac_solid_green4dp));
                            btn_award.setEnabled(true);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.d(e.toString());
                    // A parse error closes the screen just like a network failure.
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                finish();
            }
        }, "请稍后");
    }

    private void initView() {
        initTitle("申请提现");

        // tv_operator becomes the "提现记录" link, handled in allWithDraw.
        tv_operator.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) tv_operator, View.VISIBLE);
        // Hidden at first; getData shows it only when ID or mobile is missing.
        ll_notify.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility((View) ll_notify, View.GONE);

        tv_operator.setText("提现记录");

        // The ID and mobile rows appear only for shops that support bank identify, matching the
        // button rule in getData.
        if (Variable.getShop()._getIsSupportBankIdentify()) {
            rl_identify.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) rl_identify, View.VISIBLE);
            rl_mobile.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) rl_mobile, View.VISIBLE);
        } else {
            rl_identify.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) rl_identify, View.GONE);
            rl_mobile.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) rl_mobile, View.GONE);
        }


        // Any non-positive balance is shown as 0. Otherwise the amount is formatted by
        // DataUtil.getIntFloat.
        if (balance <= 0) {
            tv_balance.setText(Html
                    .fromHtml("可提现金额<font color=\"#06c15a\">0</font>元，本次提现服务费<font color=\"#06c15a\">0</font>元"));
        } else {
            tv_balance.setText(Html.fromHtml("可提现金额<font color=\"#06c15a\">" + DataUtil.getIntFloat(balance)
                    + "</font>元，本次提现服务费<font color=\"#06c15a\">0</font>元"));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from a binding or verification screen reloads the
        // account and button state.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onStart, so the recomputed balance replaces the intent value each time
        // the screen returns.
        controlBalanceData();
    }

    private void controlBalanceData(){
        Shop shop = Variable.getShop();
        // Without an online account, the intent balance and its display are left as they were.
        if(shop.getOnline_account()==null) return;
        // Frozen funds are subtracted and the result is floored at zero. For example, balance 100
        // and frozen 30 gives 70, while balance 50 and frozen 60 gives 0.
        balance = Math.max(0, shop.getOnline_account().getBalance()-shop.getOnline_account().getFrozen_balance());
        tv_balance.setText(Html.fromHtml("可提现金额<font color=\"#06c15a\">" + DataUtil.getIntFloat(balance)
                + "</font>元，本次提现服务费<font color=\"#06c15a\">0</font>元"));
    }


    /**
     * 提交提现
     *
     * @param view
     */
    public void submitWithdraw(View view) {
        String withdead_deposit = et_withdeaw_deposit.getText().toString();
        float withTextFloat = 0;

        try {
            // Text that cannot be parsed, including an empty field, leaves the amount at 0, so the
            // minimum check below rejects it.
            withTextFloat = Float.valueOf(withdead_deposit);
        } catch (Exception e) {
            e.printStackTrace();
        }
//        最低10块
        if (withTextFloat < 10) {
            ToastUtil.showShort(WithdrawActivity.this, "最低提现金额为" + "10.0" + "元");
            return;
        }
        // Compared against the current balance field, which onResume may have recomputed from the
        // shop account.
        if (withTextFloat > balance) {
            ToastUtil.showShort(WithdrawActivity.this, "最高提现金额为" + balance + "元");
            return;
        }

        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        final HashMap<String, String> maps = new HashMap<>();
        maps.put("appid", Constants.appid);
        // The amount is sent as a negative number, e.g. 25.5 becomes "-25.5".
        maps.put("trade_sum", "" + (-withTextFloat));

        final float finalWithdead_deposit = withTextFloat;
        HttpUtils.get(WithdrawActivity.this, Constants.API_APPLY_WITHDRAW, maps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                try{
                    // Adds the withdrawn amount to the cached frozen balance, so a later
                    // controlBalanceData shows the reduced amount at once. A null shop or account
                    // is silently ignored.
                    Variable.getShop().getOnline_account().setFrozen_balance(Variable.getShop().getOnline_account().getFrozen_balance()+finalWithdead_deposit);
                }catch (Exception ignored){

                }
                // Asks DPUtils to refresh the shop's basic info after the withdrawal.
                DPUtils.getBasicInfo(context, "1", null);
                HashMap<String, Object> dataMap = new HashMap<>();
                // Passes the expected remaining balance as a string, e.g. 100 - 25.5 gives "74.5".
                dataMap.put("balance", balance - finalWithdead_deposit + "");
                openActivity(WithdrawLogListActivity.class, dataMap);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                // On failure the dialog is closed and the user stays on the screen with the amount
                // still entered.
                ToastUtil.showShort(context, "提现失败");
                dialog.dismiss();
            }
        });

    }

    /**
     * 提现记录
     * 身份证/手机号绑定
     * 全部提现
     *
     * @param v
     */

    @Event({R.id.tv_withdraw_all, R.id.tv_operator, R.id.rl_mobile, R.id.rl_identify, R.id.ll_notify})
    private void allWithDraw(View v) {
        // Handles the record link, the ID and mobile rows, the withdraw-all shortcut and the
        // notify bar. Only the ID and mobile rows pass extras.
        HashMap<String, Object> dataMap =null;
        switch (v.getId()) {
            case R.id.tv_operator:
                openActivity(WithdrawLogListActivity.class, null);
                break;

            case R.id.rl_identify:
                // If an ID is already shown, the raw ID and name from bankAccount go to
                // IdentifyCardActivity. Otherwise the user is sent to bind both ID and mobile.
                if (!(tv_identify_num.getText().toString().trim().equals("无")) && !StringUtils.isBlank(tv_identify_num.getText().toString().trim())) {
                    dataMap=new HashMap<String, Object>();
                    dataMap.put("id_card", bankAccount.getId_card());
                    dataMap.put("name",bankAccount.getName());
                    openActivity(IdentifyCardActivity.class, dataMap);
                } else {
                    openActivity(IdentifyAndPhoneActivity.class, null);
                }
                break;
            case R.id.rl_mobile:
                // The same rule as the ID row: a shown mobile opens PhoneActivity with the raw
                // number, and a missing one opens IdentifyAndPhoneActivity.
                if (!(tv_mobile_num.getText().toString().trim().equals("无")) && !StringUtils.isBlank(tv_mobile_num.getText().toString().trim())) {
                    dataMap=new HashMap<String, Object>();
                    dataMap.put("phone", bankAccount.getMobile());
                    openActivity(PhoneActivity.class, dataMap);
                } else {
                    openActivity(IdentifyAndPhoneActivity.class, null);
                }
                break;
            case R.id.tv_withdraw_all:
                // Fills the field with the full withdrawable balance, which then still has to pass
                // the 10-yuan minimum in submitWithdraw.
                et_withdeaw_deposit.setText(DataUtil.getIntFloat(balance));
                break;
            case R.id.ll_notify:
                openActivity(IdentifyAndPhoneActivity.class, null);
                break;
            default:
                break;
        }

    }

    //绑定银行卡
    public void addBankCard() {

        // With no card shown (blank or "无"), type 3 is sent without bank details. Otherwise the
        // type follows bank_card_status: 1→4, 2→5, 3→6, 100→7, 0→8, and any other value →3. The
        // bank name and account are included in each case.
        if (StringUtils.isBlank(tv_bankcard_num.getText().toString()) || tv_bankcard_num.getText().toString().equals("无")) {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("type", 3);
            openActivity(PasswordVerificationActivity.class, dataMap);
        } else {
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("bank_name", bank_name);
            dataMap.put("bank_account", bank_account);
            if (bank_card_status == 1) {
                dataMap.put("type", 4);
                openActivity(PasswordVerificationActivity.class, dataMap);
            } else if (bank_card_status == 2) {
                dataMap.put("type", 5);
                openActivity(PasswordVerificationActivity.class, dataMap);
            } else if (bank_card_status == 3) {
                dataMap.put("type", 6);
                openActivity(PasswordVerificationActivity.class, dataMap);
            } else if (bank_card_status == 100) {
                dataMap.put("type", 7);
                openActivity(PasswordVerificationActivity.class, dataMap);
            } else if (bank_card_status == 0) {
                dataMap.put("type", 8);
                openActivity(PasswordVerificationActivity.class, dataMap);
            } else {
                dataMap.put("type", 3);
                openActivity(PasswordVerificationActivity.class, dataMap);
            }

        }

    }
}
