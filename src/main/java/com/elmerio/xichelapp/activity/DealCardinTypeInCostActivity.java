/*
 * Handles a card trade for a business the user names. Both the business name and the amount are
 * typed in. On submit, blank fields are rejected, the amount is parsed and checked against the
 * business's minimum and maximum, and the name and price are written into the business. With type
 * 1 it opens trade confirmation with the user and card; with any other type it starts the RFID
 * reader flow. The most recent instance is kept in the static activity field.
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
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

//其他持卡交易，直接刷卡
public class DealCardinTypeInCostActivity extends BaseActivity {

    private TextView tv_title;

    private ClearEditText et_type;

    private ClearEditText et_cost;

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
        setContentView(R.layout.activity_deal_cardin_type_in_cost);
        // All extras are read before initView, and submit later reads the price bounds from
        // business.
        business = (Business) getIntent().getSerializableExtra("business");
        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("user");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();
    }

    private void initView() {
        activity = this;
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("其他持卡交易");
        et_type = findViewById(R.id.et_type);
        et_cost = findViewById(R.id.et_cost);
    }

    /**
     * The bounds are read first, and blank-field checks run before parsing, so an empty entry gets
     * its own prompt. The range check is inclusive. For example, with min 1 and max 500, an entry
     * of 0.5 is rejected, while 500 is accepted.
     */
    public void submit(View view) {
        float max = business.getMax_price();
        float min = business.getMin_price();
        String businessname = et_type.getText().toString().trim();
        String trade_sum = et_cost.getText().toString().trim();
        if (StringUtils.isBlank(businessname)) {
            ToastUtil.showShort(this, "请输入业务名称!");
            return;
        }
        if (StringUtils.isBlank(trade_sum)) {
            ToastUtil.showShort(this, "请输入交易金额!");
            return;
        }

        float inttrade;

        try {
            inttrade = Float.valueOf(trade_sum);
        } catch (NumberFormatException e) {
            ToastUtil.showShort(this, "最高允许交易金额为" + max + "元");
            return;
        }

        if (inttrade > max) {
            ToastUtil.showShort(this, "最高允许交易金额为" + max + "元");
            return;
        } else if (inttrade < min) {
            ToastUtil.showShort(this, "最低允许交易金额为" + min + "元");
            return;
        }

        // Only input that passed every check reaches this point. The typed name replaces the
        // business name, and the amount becomes its price.
        business.setName(businessname);
        // Parses the text again. It cannot fail here, because the same string already parsed
        // above.
        business.setPrice(Float.valueOf(trade_sum));
        if (type == 1) {
            controlDeal(user, business);
        } else {
            // The reader flow receives only the business; the user and card extras are not passed
            // along.
            IntentUtil.intentToRFIDReader(this, 1, business, null, null, null, null);
        }
    }

    /**
     * The entry point for the type 1 path; it delegates to deal, which opens the confirmation
     * screen.
     */
    public void controlDeal(User user, Business business) {
        deal(user, business);
    }

    /**
     * Sends the user, the card and the updated business to the confirmation screen and plays the
     * forward transition.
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
