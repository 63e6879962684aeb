/*
 * Displays the merchant's account details and bank card details, and opens separate screens to
 * edit each one. Every onResume calls getData, whose callback stores the result in shop and posts
 * message 0 on success or -1 on failure. The handler then fills the views through controlShop or
 * shows a failure toast. Button clicks do nothing until shop has loaded. The bank edit button is
 * disabled when the bank account status is 1.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 商户信息：显示账号信息和银行卡信息，可进入修改界面
 */
public class ShopMesActivity extends BaseActivity implements View.OnClickListener {
    //标题
    private TextView tv_title;
    //用户帐户
    private TextView tv_user_account;
    //用户名
    private TextView tv_user_name;
    //用户邮箱
    private TextView tv_user_email;
    //用户手机
    private TextView tv_user_phone;

    //银行账户 号码
    private TextView tv_bank_num;
    //银行账户 姓名
    private TextView tv_bank_username;
    //开户行 名称
    private TextView tv_bank_name;
    //银行账户 是否认证
    private TextView tv_bank_status;

    /**
     * Both buttons send clicks to this activity's onClick, which tells them apart by view id.
     */
    private TouchImageButton btn_modify_basic;
    private TouchImageButton btn_modify_bank;
    //商户信息
    private Shop shop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_mes);
        initView();
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        // 账户、用户名、邮箱、手机
        tv_user_account = (TextView) findViewById(R.id.tv_user_account);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_email = (TextView) findViewById(R.id.tv_user_email);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);

        // 银行卡号、账户姓名、银行名称、是否验证
        tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
        tv_bank_username = (TextView) findViewById(R.id.tv_bank_username);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_status = (TextView) findViewById(R.id.tv_bank_status);

        btn_modify_basic = (TouchImageButton) findViewById(R.id.btn_modify_basic);
        btn_modify_bank = (TouchImageButton) findViewById(R.id.btn_modify_bank);

        tv_title.setText("商户信息");
        btn_modify_basic.setOnClickListener(this);
        btn_modify_bank.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // 数据未加载完成时不响应
        if (shop == null) {
            return;
        }
        // By this point shop has loaded, so the extras below read fresh data from the last fetch.
        switch (v.getId()) {
            case R.id.btn_modify_basic:
                Intent intentsbasic = new Intent(this, ShopBasicMesEditActivity.class);
                // The user extra is added only when present, so the basic edit screen may receive
                // no user at all.
                if (shop.getUser() != null)
                    intentsbasic.putExtra("user", shop.getUser());
                // The phone number is always added, even when it is blank or null.
                intentsbasic.putExtra("customer_tel_1", shop.getCustomer_tel_1());
                startActivity(intentsbasic);
                // Called after startActivity to play the transition into the new screen.
                AnimUtil.leftOut(this);
                break;
            case R.id.btn_modify_bank:
                Intent intentbank = new Intent(this, ShopBankEditActivity.class);
                // Likewise, bankAccount is absent from the intent when the shop has no bank
                // account.
                if (shop.getBank_account() != null)
                    intentbank.putExtra("bankAccount", shop.getBank_account());
                startActivity(intentbank);
                AnimUtil.leftOut(this);
                break;
        }
    }

    /**
     * UI updates go through this handler, created on the main thread, so controlShop and the toast
     * run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    controlShop();
                    break;
                case -1:
                    ToastUtil.showShort(ShopMesActivity.this, "数据获取失败!");
                    break;
            }
        }
    };

    public void getData() {
        // The third argument is true only before the first successful load, because shop is still
        // null then.
        DPUtil.getShopData(this, true, shop == null, "1", new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // shop is replaced on each success, so returning from an edit screen shows the
                // updated data.
                shop = (Shop) o;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(-1);
            }
        });

    }

    /**
     * 显示商户信息
     */
    private void controlShop() {
        // The account name comes from the application cache key "username", not from shop; a blank
        // value leaves the view unchanged.
        String name = MimiApplication.getCache().getAsString("username");
        if (!StringUtils.isBlank(name)) {
            tv_user_account.setText(name);
        }
        if (shop != null) {
            if (shop.getUser() != null) {

                tv_user_name.setText(shop.getUser().getName());
                // A blank email is shown as "未设置" rather than an empty field; the phone below
                // follows the same rule.
                if (StringUtils.isBlank(shop.getUser().getEmail())) {
                    tv_user_email.setText("未设置");
                } else {
                    tv_user_email.setText(shop.getUser().getEmail());
                }

            }
            if (StringUtils.isBlank(shop.getCustomer_tel_1())) {
                tv_user_phone.setText("未设置");
            } else {
                tv_user_phone.setText(shop.getCustomer_tel_1());
            }

            if (shop.getBank_account() != null) {
                // Each bank field is overwritten only when non-blank, so a blank value keeps
                // whatever the view showed before; the card number is spaced by
                // StringUtils.separateBySpace.
                if (!StringUtils.isBlank(shop.getBank_account().getAccount()))
                    tv_bank_num.setText(StringUtils.separateBySpace(shop.getBank_account().getAccount()));
                if (!StringUtils.isBlank(shop.getBank_account().getName()))
                    tv_bank_username.setText(shop.getBank_account().getName());
                if (!StringUtils.isBlank(shop.getBank_account().getBank()))
                    tv_bank_name.setText(shop.getBank_account().getBank());
                // Status 1 means verified: the button is made unclickable and gray, so onClick
                // never runs for it; any other status makes it clickable and green.
                if (shop.getBank_account().getStatus() == 1) {
                    btn_modify_bank.setClickable(false);
                    btn_modify_bank.setBackgroundResource(R.drawable.bac_solid_gray);
                    tv_bank_status.setText("已验证");
                } else {
                    btn_modify_bank.setClickable(true);
                    btn_modify_bank.setBackgroundResource(R.drawable.bac_solid_green);
                    tv_bank_status.setText("未验证");
                }


            }

        }
    }

    //按返回上一级
    public void back(View view) {
        // Used as the back handler for the title bar.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling; both end this screen.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not only in onCreate, refreshes the display after an edit
        // screen closes.
        getData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }
}
