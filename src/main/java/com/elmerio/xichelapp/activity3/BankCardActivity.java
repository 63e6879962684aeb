/*
 * Shows the shop's bound bank card from the launching intent and lets the user unbind it. On
 * create it reads the extras, takes the bank's name, logo and card background by matching the bank
 * name against three parallel arrays, and shows the card's last four digits. Tapping edit opens an
 * option dialog, whose success opens a confirmation dialog; confirming there sends the unbind
 * request, and the screen closes once the server accepts it. On every start the identity-notice
 * row is shown or hidden from a shop flag, and the other buttons open the rebind and verification
 * screens.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bank_card)
public class BankCardActivity extends BaseActivity{
    @ViewInject(R.id.bank_name) private TextView bank_name;//银行
    @ViewInject(R.id.number_bank) private TextView number_bank;//银行卡尾号
    @ViewInject(R.id.rl_bank_bac) private RelativeLayout rl_bank_bac;
    @ViewInject(R.id.image_bank) private ImageView image_bank;
    @ViewInject(R.id.edit_bank) private TextView edit_bank;//编辑
    @ViewInject(R.id.ll_notify) private LinearLayout ll_notify;
    @ViewInject(R.id.il_bank_card) private View view;
    private String name_user;
    private String mobile;
    private String id_card;
    private String bankAccount;
    private String bankName;
    /**
     * Options for the unbind chooser; any success from the chooser leads to the confirmation
     * dialog.
     */
    private String[] titles = new String[]{"解绑"};
    /**
     * Matched as substrings of the bank_name extra. Index i here selects images[i] and
     * backrounds[i], so all three arrays must keep the same length (23) and the same order.
     */
    private String[] titlesBank = new String[]{"北京银行","招商银行","中国银行","工商银行","建设银行","交通银行","农业银行", "农村合作银行",
            "农村商业银行", "邮政储蓄银行", "民生银行", "光大银行", "农业发展银行", "国家开发银行", "华夏银行", "中信银行", "恒丰银行","浦发银行",
            "平安银行", "浙商银行", "兴业银行", "深圳发展银行", "广东发展银行"};
    private int[] images = new int[]{R.mipmap.ico_coupon_bj, R.mipmap.ico_coupon_zs, R.mipmap.ico_coupon_zg, R.mipmap.ico_coupon_gs,
            R.mipmap.ico_coupon_js, R.mipmap.ico_coupon_jt, R.mipmap.ico_coupon_ny, R.mipmap.ico_coupon_nc,
            R.mipmap.ico_coupon_nc, R.mipmap.ico_coupon_yz, R.mipmap.ico_coupon_mins, R.mipmap.ico_coupon_guangda,
            R.mipmap.ico_coupon_nyfz, R.mipmap.ico_coupon_gj, R.mipmap.ico_coupon_hx, R.mipmap.ico_coupon_zx,
            R.mipmap.ico_coupon_hf, R.mipmap.ico_coupon_pf, R.mipmap.ico_coupon_pingan, R.mipmap.ico_coupon_zhes,
            R.mipmap.ico_coupon_xy, R.mipmap.ico_coupon_sz, R.mipmap.ico_coupon_gd};
    /**
     * Card background for each bank, at the same index as titlesBank; several banks share a
     * colour.
     */
    private int[] backrounds = new int[]{R.drawable.bac_bank_card,R.drawable.bac_bank_card,R.drawable.bac_bank_card,R.drawable.bac_bank_card,R.drawable.bac_bank_card_blue,
            R.drawable.bac_bank_card_blue,R.drawable.bac_bank_card_green,R.drawable.bac_bank_card_green,R.drawable.bac_bank_card_green,R.drawable.bac_bank_card_green,
            R.drawable.bac_bank_card_blue_green,R.drawable.bac_bank_card_yellow,R.drawable.bac_bank_card_yellow_second,R.drawable.bac_bank_card_yellow_second,R.drawable.bac_bank_card,
            R.drawable.bac_bank_card,R.drawable.bac_bank_card_yellow_second,R.drawable.bac_bank_card_blue,R.drawable.bac_bank_card_orange,R.drawable.bac_bank_card,
            R.drawable.bac_bank_card_blue,R.drawable.bac_bank_card_blue,R.drawable.bac_bank_card};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("银行卡");
        Intent intent = getIntent();
        if(intent!=null){
            id_card = intent.getStringExtra("id_card");
            name_user = intent.getStringExtra("name_user");
            mobile = intent.getStringExtra("mobile");
            bankAccount = intent.getStringExtra("bank_account");
            bankName = intent.getStringExtra("bank_name");
            // bank_account must be present and at least four characters long, since
            // substring(length - 4) throws otherwise; for "6222021234567890" the tail is "7890".
            // bank_name must also be non-null, because initData calls contains on it.
            initData(bankAccount.substring(bankAccount.length() - 4, bankAccount.length()),bankName);
        }else{
            finish();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Checked again on every start, so the row follows the shop flag after the user comes back
        // from another screen.
        if(Variable.getShop()._getIsSupportBankIdentify()){
            ll_notify.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to VdsAgent, so the analytics tracker sees
            // the same state.
            VdsAgent.onSetViewVisibility(ll_notify, View.VISIBLE);
        }else{
            ll_notify.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_notify, View.GONE);
        }
    }

    private void initData(String number,String bankName) {
        // There is no break, so when the name contains several entries the last matching index
        // wins. When nothing matches, the layout's default background, name and logo stay, and
        // only the tail number is set.
        for (int i=0;i<titlesBank.length;i++){
            if(bankName.contains(titlesBank[i])){
                rl_bank_bac.setBackground(getResources().getDrawable(backrounds[i]));
                bank_name.setText(titlesBank[i]);
                image_bank.setImageResource(images[i]);
            }
        }
        number_bank.setText(number);
    }

    @Event(value = {R.id.btnReplay})
    private void btnReplay(View view){
        openActivityFinish(BindBankCardActivity.class, null);
    }

    @Event(value = {R.id.ll_notify})
    private void notify(View view){
        openActivity(IdentifyAndPhoneActivity.class, null);
    }
    @Event(value = {R.id.edit_bank})
    private void editBank(View view) {
        // Two-step unbind: the chooser's success opens the confirmation dialog, and only that
        // dialog's OK button sends the request.
        Dialog dialog = DialogView.unBindBank(this, titles, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                getDialog("解绑", getResources().getString(R.string.unbind_bank));
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void getDialog(String title, String content) {
        DialogView.hintDialog(this, title, content
                , "确定解绑", "取消", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        unBind();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
    private void unBind(){
        HashMap<String ,String > map = new HashMap<>();
        // The status value is sent as given to the shop bank-account status endpoint.
        map.put("status","101");
        HttpUtils.get(this, "/api/shops/edit_bank_account_status", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Closes the card screen once the server accepts the unbind. On failure the user
                // stays here and can confirm again.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showShort(BankCardActivity.this,"解绑失败，请重试");
            }
        },"请稍后");
    }
}
