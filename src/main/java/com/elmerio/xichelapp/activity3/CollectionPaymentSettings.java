/*
 * Shows and edits a shop's collection and payment settings: bank card and Alipay payee binding,
 * Alipay fast transfer, withdrawal SMS reminders, a license check for mini-program payments,
 * WeChat merchant status and a payment QR code download. initView fills rows and switches from the
 * shared shop object held by Variable and attaches each listener only after restoring state.
 * onStart then calls getData, which reloads bank and Alipay details from the server each time the
 * screen is shown and keeps them in fields. addBankCard and addPayZfb pass those fields to
 * PasswordVerificationActivity with a type code chosen from the binding state. Switch changes go
 * to the server and write the shared shop object only on success.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.BankAccount;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.MimiEditText;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 收付款设置
 */

@ContentView(R.layout.activity_collect_pay_setting)
public class CollectionPaymentSettings extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    @ViewInject(R.id.tv_qr_code_download)
    private TextView tv_qr_code_download;

    @ViewInject(R.id.bank_card)
    private TextView bank_card;
    @ViewInject(R.id.zfb_account)
    private TextView zfb_account;
    /**
     * Fast-transfer switch. getData sets it from the server's is_open_fast_pay, and switchPay
     * leaves it checked only after fastPay(1) succeeds. Its listener falls through to the default
     * case of onCheckedChanged.
     */
    @ViewInject(R.id.prohibit_value)
    private SwitchButton prohibitValue;
    @ViewInject(R.id.rl_fast_pay)
    private RelativeLayout rl_fast_pay;
    @ViewInject(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @ViewInject(R.id.line_1)
    private View line1;
    @ViewInject(R.id.line_2)
    private View line2;
    @ViewInject(R.id.line_3)
    private View line3;

    @ViewInject(R.id.wxpay_account)
    private TextView wxpay_account;
    @ViewInject(R.id.rl_wx_pay)
    private View rl_wx_pay;

    @ViewInject(R.id.et_setting_phone_num)
    private MimiEditText et_setting_phone_num;

    @ViewInject(R.id.rl_withdrawal_phone_num)
    private View rl_withdrawal_phone_num;

    @ViewInject(R.id.sb_receive_withdrawal_reminder)
    private SwitchButton sb_receive_withdrawal_reminder;

    @ViewInject(R.id.rl_license_check)
    private View rl_license_check;

    @ViewInject(R.id.sb_license_required_for_payment)
    private SwitchButton sb_license_required_for_payment;

    /**
     * identity_type from the Alipay payee_info, passed on as typeStr by addPayZfb.
     */
    private String typeStr;
    private String ali_account;
    // Bank Card
    private int bank_card_status = 0;
    /**
     * Full account number. Only the label is cut down to the last four digits.
     */
    private String bank_account;
    private String bank_name;

    /**
     * Starts as "" and is filled only for identity types other than the two named ones, so
     * addPayZfb can send an empty avatar.
     */
    private String ali_avatar = "";

    /**
     * Created lazily by showLoading and reused for every QR download.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("收付款设置");
        prohibitValue.setOnCheckedChangeListener(this);
        tv_qr_code_download.setOnClickListener(this);

        // The fast-pay row and its two divider lines are shown or hidden together, depending on
        // shop support.
        if (Variable.getShop()._getIsSupportAliFastPay()) {
            rl_fast_pay.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else {
            rl_fast_pay.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }

        // The reminder switch and the phone row follow the cached is_withdraw_sms_notice flag,
        // where 1 means on.
        if (Variable.getShop().getIs_withdraw_sms_notice() == 1) {
            // This text is set before the TextWatcher is added at the end of initView, so
            // restoring the saved number does not upload it again.
            et_setting_phone_num.setText(Variable.getShop().getWithdraw_notice_mobile());
            rl_withdrawal_phone_num.setVisibility(View.VISIBLE);
            sb_receive_withdrawal_reminder.setChecked(true);
        } else {
            rl_withdrawal_phone_num.setVisibility(View.GONE);
            sb_receive_withdrawal_reminder.setChecked(false);
        }

        // When the shop cannot edit this setting, the whole row is hidden and the switch never
        // gets a listener.
        if (Variable.getShop()._getIsSupportEditPayCheckLicense()) {
            if (Variable.getShop().getIs_miniprogram_pay_check_auto_license() == 1) {
                sb_license_required_for_payment.setChecked(true);
            } else {
                sb_license_required_for_payment.setChecked(false);
            }
            sb_license_required_for_payment.setEnabled(true);
            // The listener is added after setChecked, so restoring the cached value does not send
            // a request to the server.
            sb_license_required_for_payment.setOnCheckedChangeListener(this);
        } else {
            rl_license_check.setVisibility(View.GONE);
        }


        // As with the license switch, the listener is added only after the saved state is
        // restored.
        sb_receive_withdrawal_reminder.setOnCheckedChangeListener(this);
        if (Variable.getShop().getIs_open_wechat_merchant() == 1) {
            wxpay_account.setText("已开通");
        }else {
            wxpay_account.setText("");
        }
        // The WeChat row is shown only when the shop flag is 1. Its label reads "已开通" only when
        // the merchant is open.
        rl_wx_pay.setVisibility(Variable.getShop().getIs_show_wechat_merchant() == 1 ? View.VISIBLE : View.GONE);



        et_setting_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is checked. An invalid number turns red, and each edit that gives a
                // valid number uploads it right away.
                if (!StringUtils.checkPhoneNum(s.toString())) {
                    et_setting_phone_num.setTextColor(Color.RED);
                } else {
                    et_setting_phone_num.setTextColor(Color.BLACK);
                    uploadPhoneNum();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends the trimmed number with flag 1 and returns at once if the number is not valid. When
     * the reminder switch is turned on with an empty field, nothing is sent.
     */
    private void uploadPhoneNum() {
        String phoneNumStr = et_setting_phone_num.getText().toString().trim();
        if (!StringUtils.checkPhoneNum(phoneNumStr)) {
            return;
        }
        DPUtils.setWithdrawalPhoneNum(this, 1, phoneNumStr, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showShort(CollectionPaymentSettings.this, "设置提现手机成功");
                Variable.getShop().setIs_withdraw_sms_notice(1);
                // The cached number is stored as the field's untrimmed text, while the request
                // used the trimmed copy.
                Variable.getShop().setWithdraw_notice_mobile(et_setting_phone_num.getText().toString());
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure only a toast is shown, and the cached shop values stay unchanged.
                if (sb_receive_withdrawal_reminder != null) {
                    ToastUtil.showShort(CollectionPaymentSettings.this, "设置失败，请重试");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here, and not in onCreate, lets bank or Alipay changes made in
        // PasswordVerificationActivity show up when the user comes back.
        getData();
    }

    private void getData() {

        // The response is expected to hold data.bank_account and data.ali_user. Each part is
        // optional. If the request fails, or the JSON throws, the screen closes.
        HttpUtils.get(this,"/api/shops/get_ali_user",null,new HttpRequestCallBack(){

            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject data = new JSONObject(object.toString());


                    JSONObject data_ = data.optJSONObject("data");
                    JSONObject bank_account_json = data_.optJSONObject("bank_account");
                    JSONObject ali_user = data_.optJSONObject("ali_user");
                    // With no bank_account object, the earlier fields and the label keep their
                    // values.
                    if (bank_account_json != null){

                        Gson gson = new Gson();
                        BankAccount bankAccount = gson.fromJson(bank_account_json.toString(), BankAccount.class);
                        LogUtil.d(bankAccount.toString());

                        if(bankAccount != null){
                            if (bankAccount.getAccount() != null && StringUtils.isNotBlank(bankAccount.getAccount())){
                                bank_account = bankAccount.getAccount();
                            }

                            // bank_name is preferred, and bank is used when bank_name is blank.
                            if(bankAccount.getBank_name() != null && StringUtils.isNotBlank(bankAccount.getBank_name())){
                                bank_name = bankAccount.getBank_name();
                            }else if(bankAccount.getBank() != null && StringUtils.isNotBlank(bankAccount.getBank())){
                                bank_name = bankAccount.getBank();
                            }

                            bank_card_status = bankAccount.getStatus();
                            // Labels by status: 0 and 100 give a blank label, 2 gives pending, 3
                            // gives rejected, 101 gives unbound, and 1 gives the masked card. Any
                            // other value leaves the label as it was.
                            if(bank_card_status == 0 || bank_card_status == 100){
                                bank_card.setText("");
                            }else if(bank_card_status == 2){
                                bank_card.setText("待审核");
                            }else if(bank_card_status == 3){
                                bank_card.setText("未通过");
                            }else if(bank_card_status == 101){
                                bank_card.setText("已解绑");
                            }else if(bank_card_status == 1){

                                // This needs a bank name and an account of more than 4 characters.
                                // For example "6222021234567890" gives "(尾号7890)" after the bank
                                // name. Otherwise the label keeps its old text.
                                if(bank_account != null && bank_name != null && bank_account.length() > 4){
                                    bank_card.setText(handle(bank_name) + "(尾号" + bank_account.substring(bank_account.length()-4,bank_account.length())+")");
                                }

                            }

                        }


                    }

                    if(ali_user != null ){
                        JSONObject payee_info = ali_user.optJSONObject("payee_info");
                        // getInt throws JSONException when the key is missing. The catch block
                        // below then closes the screen.
                        int is_open_fast_pay = ali_user.getInt("is_open_fast_pay");
                        if (payee_info != null){
                            typeStr = payee_info.optString("identity_type");


                            // ALIPAY_USER_ID:用户Id ; ALIPAY_LOGON_ID:邮箱或者手机号
                            if(typeStr.equals("ALIPAY_USER_ID")){
                                JSONObject user_info = payee_info.optJSONObject("user_info");
                                if(user_info != null){
                                    ali_account = user_info.optString("nick_name");
                                    // Nicknames longer than 6 characters are cut down, so
                                    // "abcdefghij" becomes "abcdef...". The shortened form is also
                                    // what ali_account keeps.
                                    if(ali_account.length() > 6){
                                        ali_account = ali_account.substring(0,6) + "...";
                                    }
                                    zfb_account.setText(ali_account);
                                }
                            } else if(typeStr.equals("ALIPAY_LOGON_ID")){
                                // For example "13812345678" is displayed as "138****5678".
                                ali_account = payee_info.optString("identity");
                                // only the displayed text is masked, the full account is kept
                                String maskedAccount = ali_account.substring(0, 3) + "****" + ali_account.substring(ali_account.length() - 4, ali_account.length());
                                zfb_account.setText(maskedAccount);
                            }else{
                                JSONObject user_info = payee_info.optJSONObject("user_info");
                                if(user_info != null){
                                    ali_account = user_info.optString("nick_name");
                                    ali_avatar = user_info.optString("avatar");
                                    if(ali_account.length() > 6){
                                        ali_account = ali_account.substring(0,6) + "...";
                                    }
                                    zfb_account.setText(ali_account);
                                }
                            }

                        }

                        // The switch mirrors the server value, where only 1 counts as open.
                        if(is_open_fast_pay == 1){
                            prohibitValue.setChecked(true);
                        }else{
                            prohibitValue.setChecked(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.d(e.toString());
                    // A malformed response closes the screen instead of leaving the fields half
                    // filled.
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                finish();
            }
        },"请稍后");

    }

    /**
     * Shortens a bank name to 6 characters plus "...". For example "中国工商银行股份" becomes "中国工商银行...".
     * Names of 6 characters or fewer are returned unchanged.
     */
    private String handle(String bank_name){
        if(bank_name.length() > 6){
            bank_name = bank_name.substring(0,6) + "...";
        }
        return bank_name;
    }

    /**
     * A blank label means type 3. Otherwise the status picks the type: 1 gives 4, 2 gives 5, 3
     * gives 6, 100 gives 7, 0 gives 8. Any other status, such as 101, also gives 3. The bank name
     * and account go along in every non-blank case.
     */
    public void addBankCard(View view) {
        if(!StringUtils.isBlank(bank_card.getText().toString())){
            HashMap<String, Object> infos = new HashMap<>();
            infos.put("bank_name",bank_name);
            infos.put("bank_account",bank_account);
            if(bank_card_status == 1){
                infos.put("type", 4);
                openActivity(PasswordVerificationActivity.class, infos);
            }else if(bank_card_status == 2){
                infos.put("type", 5);
                openActivity(PasswordVerificationActivity.class, infos);

            }else if(bank_card_status == 3){
                infos.put("type", 6);
                openActivity(PasswordVerificationActivity.class, infos);

            }else if(bank_card_status == 100){
                infos.put("type", 7);
                openActivity(PasswordVerificationActivity.class, infos);

            }else if(bank_card_status == 0){
                infos.put("type", 8);
                openActivity(PasswordVerificationActivity.class, infos);
            }else{
                infos.put("type", 3);
                openActivity(PasswordVerificationActivity.class, infos);
            }
        }else{

            HashMap<String, Object> infos = new HashMap<>();
            infos.put("type", 3);
            openActivity(PasswordVerificationActivity.class, infos);
        }
    }

    /**
     * With an account shown, type 2 is sent along with the Alipay identity type, avatar and
     * account. With a blank label, type 1 is sent to start binding.
     */
    public void addPayZfb(View v) {
        if(!StringUtils.isBlank(zfb_account.getText().toString())){
            HashMap<String, Object> infos = new HashMap<>();
            infos.put("type",2);
            LogUtil.d(ali_avatar);
            infos.put("typeStr",typeStr);
            infos.put("ali_avatar",ali_avatar);
            infos.put("ali_account",ali_account);
            openActivity(PasswordVerificationActivity.class,infos);
        }else{
            HashMap<String, Object> infos = new HashMap<>();
            infos.put("type",1);
            openActivity(PasswordVerificationActivity.class,infos);
        }
    }

    /**
     * Programmatic setChecked calls can also land here while a listener is attached.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_license_required_for_payment:
                // Sends 1 or 0. The cached shop flag is updated only on success. On failure the
                // switch keeps the new position and only a toast is shown.
                DPUtils.editMiniprogramPaycheckAutoLicense(this, isChecked ? 1 : 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        ToastUtil.showShort(CollectionPaymentSettings.this, "设置成功");
                        Variable.getShop().setIs_miniprogram_pay_check_auto_license(isChecked ? 1 : 0);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ToastUtil.showShort(CollectionPaymentSettings.this, "设置失败，请重试");
                    }
                });
                break;
            case R.id.sb_receive_withdrawal_reminder:
                // Turning the switch on shows the phone row and uploads the current number, but
                // only when it is valid.
                if (isChecked) {
                    uploadPhoneNum();
                    rl_withdrawal_phone_num.setVisibility(View.VISIBLE);
                } else {
                    // The server is told to turn reminders off only if a number has been entered.
                    // The row is hidden in both cases.
                    if (StringUtils.isNotBlank(et_setting_phone_num.getText().toString())) {
                        DPUtils.setWithdrawalPhoneNum(this, 0, "", new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                Variable.getShop().setIs_withdraw_sms_notice(0);
                                ToastUtil.showShort(CollectionPaymentSettings.this, "取消提现提醒");
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                ToastUtil.showShort(CollectionPaymentSettings.this, "设置失败，请重试");
                                // A failed cancel turns the switch back on, so it matches the
                                // server again.
                                sb_receive_withdrawal_reminder.setChecked(true);
                            }
                        });
                    }
                    rl_withdrawal_phone_num.setVisibility(View.GONE);
                }
                break;
            // prohibitValue is handled in switchPay, so its changes do nothing here.
            default:
                break;
        }
    }


    /**
     * The switch is set back to its opposite state at once, and only the server reply to fastPay
     * or a cancelled dialog sets the final state. For example, if it reads checked, it is
     * unchecked, and then either the open dialog or, with no Alipay account shown, the binding
     * dialog appears.
     */
    public void switchPay(View v) {
        if(prohibitValue.isChecked()){
            prohibitValue.setChecked(false);
            if(!StringUtils.isBlank(zfb_account.getText().toString())){
                getDialog("开通快速转账",getResources().getString(R.string.open_aliPay_notify));
            }else{
                bindAliPayAccount(getResources().getString(R.string.bind_aliPay),getResources().getString(R.string.bind_aliPay_notify));
            }
        }else{
            prohibitValue.setChecked(true);
            getDialogHind("是否关闭快速转账",getResources().getString(R.string.close_aliPay_notify));
        }
    }
    /**
     * Confirming sends a request to open fast transfer. Cancelling leaves the switch off.
     */
    private void getDialog(String title,String nodecontent) {
        DialogView.hintDialog(CollectionPaymentSettings.this, title, nodecontent, "开通快速转账","暂不开通",new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                fastPay(1);
            }

            @Override
            public void onCancelClick() {
                prohibitValue.setChecked(false);
            }
        });
    }

    /**
     * Sends is_open_fast_pay as the string "1" or "0". Success moves the switch to the requested
     * state. Failure only shows a toast, so the switch keeps the state switchPay gave it.
     */
    private void fastPay(final int type){
        HashMap params = new HashMap();
        params.put("is_open_fast_pay",type + "");

        HttpUtils.get(this,"/api/orders/edit_open_fast_pay", params, new HttpRequestCallBack(){

            @Override
            public void onSuccess(Object object) {
                if(type == 1){
                    prohibitValue.setChecked(true);
                }else {
                    prohibitValue.setChecked(false);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showShort(CollectionPaymentSettings.this,"访问失败，请重试");
            }
        },"请稍后");


    }


    /**
     * Confirming sends a request to close fast transfer. Cancelling puts the switch back on.
     */
    private void getDialogHind(String title,String nodecontent) {

        DialogView.hintDialog(CollectionPaymentSettings.this, title, nodecontent, "确定", "取消",new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                fastPay(0);
            }

            @Override
            public void onCancelClick() {
                prohibitValue.setChecked(true);
            }
        });
    }



    /**
     * Confirming opens PasswordVerificationActivity with type 1, the same start for binding that
     * addPayZfb uses when no account is shown.
     */
    private void bindAliPayAccount(String title, String content) {

        DialogView.hintDialog(this,title,content, "去绑定", "暂不绑定", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                HashMap<String, Object> infos = new HashMap<>();
                infos.put("type",1);
                openActivity(PasswordVerificationActivity.class,infos);

            }
            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * Does nothing once the WeChat merchant is open. Otherwise it only shows a notice dialog.
     */
    public void wxPay(View view) {
        if (Variable.getShop().getIs_open_wechat_merchant() == 1) {
            return;
        }
        DialogView.hintDialog(this, "温馨提示", "填写/修改信息，请移至「智能门店管理系统-商户版」进行操作", "我知道了", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_qr_code_download) {
            //请求服务器，看看有没有二维码图片
            showLoading();
            // The server returns the image URL. A loading dialog covers the request and the album
            // save, and every path out of it hides that dialog.
            DPUtils.requestPaymentSettingDownloadQRCode(this, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String bannerUrl = object.toString();
                    if (StringUtils.isNotBlank(bannerUrl)) {
                        GlideUtils.getInstance().loadImageIntoGallery(CollectionPaymentSettings.this, bannerUrl, new com.elmerio.xiche.base.callBack.DataCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                // The result of the save is posted with runOnUiThread before it
                                // touches the dialog or shows a toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        ToastUtil.showShort(CollectionPaymentSettings.this, "已保存到手机相册");
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                        ToastUtil.showShort(CollectionPaymentSettings.this, "下载失败，请重试");
                                    }
                                });
                            }
                        });
                    } else {
                        // A blank URL ends the download without loading any image.
                        hideLoading();
                        ToastUtil.showShort(CollectionPaymentSettings.this, "图片链接为空");
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed URL request hides the loading dialog and shows no message.
                    hideLoading();
                }
            });

        }
    }

    /**
     * Builds the dialog on first use and shows that same instance on later calls.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(this, "下载中...");
        }
        loadingDialog.show();
    }

    /**
     * Safe to call before showLoading has run, because the dialog is still null then.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
