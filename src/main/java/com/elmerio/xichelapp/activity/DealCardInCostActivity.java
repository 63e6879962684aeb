/*
 * Lets the user enter the amount for a card-swipe trade on a chosen business. The business, mode
 * type, user and card arrive as intent extras. The screen shows the business name with its current
 * price prefilled. On submit the amount is checked against the business's minimum and maximum and
 * written back into the business. With type 1 it then opens trade confirmation with the user and
 * card; with any other type it goes to the RFID reader flow.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

//直接刷卡模式交易金额
public class DealCardInCostActivity extends BaseActivity {

    private TextView tv_title;

    private TextView tv_buss_name;

    private ClearEditText et_cost;

    /**
     * Holds the most recently created instance; it is assigned in initView.
     */
    public static Activity activity = null;

    /***********************
     * 刷卡暂时参数
     ****************************/
    private Business business;

    private int type;

    /*********************************/

    private User user;

    private User_cards userCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_card_in_cost);
        // Every extra is read before initView, which dereferences business to fill the name and
        // the prefilled price.
        business = (Business) getIntent().getSerializableExtra("business");
        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("user");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();

    }

    private void initView() {
        activity = this;
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("刷卡");
        tv_buss_name = findViewById(R.id.tv_buss_name);
        tv_buss_name.setText(business.getName());
        et_cost = findViewById(R.id.et_cost);
        et_cost.setText(business.getPrice() + "");
    }

    public void change(View view) {
        back(view);
    }

    /**
     * Parses the trimmed text as a float; input that is not a number shows an error and stops.
     * Both bounds are inclusive. For example, with min 10 and max 200, entering 250 or 5 is
     * rejected, while 50 or 200 is accepted and stored as the new price.
     */
    public void submit(View view) {
        String cost = et_cost.getText().toString().trim();
        float trade_sum;

        float max = business.getMax_price();
        float min = business.getMin_price();

        try {
            trade_sum = Float.valueOf(cost);
        } catch (NumberFormatException e) {
            ToastUtil.showShort(this, "输入价格有误!");
            return;
        }

        if (trade_sum > max) {
            ToastUtil.showShort(this, "最高允许交易金额为" + max + "元");
            return;
        } else if (trade_sum < min) {
            ToastUtil.showShort(this, "最低允许交易金额为" + min + "元");
            return;
        }
        business.setPrice(trade_sum);

        if (type == 1) {
            controlDeal(user, business);
        } else {
            // Outside type 1, only the business is handed on; the user and card read in onCreate
            // are not forwarded.
            IntentUtil.intentToRFIDReader(this, 1, business, null, null, null, null);
        }

    }

    /**
     * The entry point for the type 1 path; it delegates directly to deal.
     */
    public void controlDeal(User user, Business business) {
        deal(user, business);
    }

    /**
     * Passes the user, the card and the updated business on to the confirmation screen.
     */
    private void deal(User user, Business business) {
        Intent intent = new Intent(this, ConfirmTradeActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("userCard", userCard);
        intent.putExtra("business", business);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
