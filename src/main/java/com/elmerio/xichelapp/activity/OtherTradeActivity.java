/*
 * Screen for a trade that is not tied to a fixed product: the user types or picks a business name,
 * enters an amount and chooses cash or WeChat QR payment. onCreate reads the caller's type and
 * user extras and finds the business whose type alias is others_with_card, whose prices then bound
 * the amount in submit. The quick-pick buttons only copy their label into the name field, and the
 * payment buttons only set tradeType and swap highlights. submit validates the input, writes name
 * and price onto the business object and hands it to a confirmation screen, the card reader flow
 * or the QR payment screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OtherTradeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ClearEditText et_type;
    private ClearEditText et_cost;

    private LinearLayout layout_buss;
    private TouchImageButton btn_buss0;
    private TouchImageButton btn_buss1;
    private TouchImageButton btn_buss2;
    private TouchImageButton btn_buss3;
    /**
     * Business whose min and max prices limit the amount in submit; it is the others_with_card
     * entry from onCreate unless showBusiness replaces it with the first list entry.
     */
    private Business business;
    /**
     * Holds the others_with_card entry; submit switches to it when the typed name differs from
     * business's name.
     */
    private Business otherBusiness;
    private TouchImageButton btn_pay_cash;
    private TouchImageButton btn_pay_wxchat;
    /**
     * Last amount parsed in submit, compared directly against the business's min and max prices.
     */
    private float inttrade = 0;
    /**
     * Caller-supplied mode, 0 when the extra is absent; 1 sends submit to ConfirmTradeActivity,
     * any other value to a payment path chosen by tradeType.
     */
    private int type;
    // 交易类型（0=现金交易 1=微信扫码）
    private int tradeType = 0;
    private User user;
    private ArrayList<Business> businesses;

    /**
     * Only message code 0 is handled, and it lays out the quick-pick buttons; other codes go
     * straight to the default handling.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    showBusiness();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_without_card);
        type = getIntent().getIntExtra("type", 0);
        user = (User) getIntent().getSerializableExtra("user");
        initView();
        controlBuss();
        // Scans every business; if several have the alias others_with_card, the last one wins.
        // Both fields are set to the same object, so a change made through one is seen through the
        // other.
        ArrayList<Business> businesses = new Business().getBusinesses();
        if (businesses!=null){
            for (int i=0;i<businesses.size();i++){
                if ("others_with_card".equals(businesses.get(i).getType().getAlias())){
                    business = businesses.get(i);
                    otherBusiness = businesses.get(i);
                }
            }
        }
        // Without that entry submit has no price limits, so the screen is closed at once.
        if (business == null) {
            onBackPressed();
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("其他交易");
        et_type = (ClearEditText) findViewById(R.id.et_type);
        et_cost = (ClearEditText) findViewById(R.id.et_cost);

        layout_buss = (LinearLayout) findViewById(R.id.layout_buss);
        btn_buss0 = (TouchImageButton) findViewById(R.id.btn_buss0);
        btn_buss1 = (TouchImageButton) findViewById(R.id.btn_buss1);
        btn_buss2 = (TouchImageButton) findViewById(R.id.btn_buss2);
        btn_buss3 = (TouchImageButton) findViewById(R.id.btn_buss3);
        btn_pay_cash = (TouchImageButton) findViewById(R.id.btn_pay_cash);
        btn_pay_wxchat = (TouchImageButton) findViewById(R.id.btn_pay_wxchat);

        btn_buss0.setOnClickListener(this);
        btn_buss1.setOnClickListener(this);
        btn_buss2.setOnClickListener(this);
        btn_buss3.setOnClickListener(this);

        btn_pay_cash.setOnClickListener(this);
        btn_pay_wxchat.setOnClickListener(this);
        // The name field is also filled by the quick-pick buttons, and its clear icon is turned
        // off.
        et_type.hasClearDrawable(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // All four quick-pick buttons share one action.
            case R.id.btn_buss0:
                controlBussView(v);
                break;
            case R.id.btn_buss1:
                controlBussView(v);
                break;
            case R.id.btn_buss2:
                controlBussView(v);
                break;
            case R.id.btn_buss3:
                controlBussView(v);
                break;
            case R.id.btn_pay_cash:
                // Cash and WeChat are exclusive: each branch sets tradeType and gives the chosen
                // button the blue background with white text, the other the empty background with
                // black text.
                tradeType = 0;
                btn_pay_cash.setBackgroundResource(R.drawable.bac_bluecenter);
                btn_pay_wxchat.setBackgroundResource(R.drawable.bac_emptcenter);
                btn_pay_cash.setTextColor(Color.WHITE);
                btn_pay_wxchat.setTextColor(Color.BLACK);
                break;
            case R.id.btn_pay_wxchat:
                tradeType = 1;
                btn_pay_cash.setBackgroundResource(R.drawable.bac_emptcenter);
                btn_pay_wxchat.setBackgroundResource(R.drawable.bac_bluecenter);
                btn_pay_cash.setTextColor(Color.BLACK);
                btn_pay_wxchat.setTextColor(Color.WHITE);
                break;
        }
    }


    /**
     * Copies the tapped button's trimmed label into the name field; submit later compares that
     * text with business's name.
     */
    private void controlBussView(View v) {
        String type = ((TouchImageButton) v).getText().toString().trim();
        et_type.setText(type);
    }

    private void controlBuss() {
    }

    private void showBusiness() {
        if (businesses != null && !businesses.isEmpty()) {
            layout_buss.setVisibility(View.VISIBLE);
            // With more than four entries the first three names are shown and the fourth button
            // reads 更多; with one to four, each button takes the name at its own index.
            if (businesses.size() > 4) {
                btn_buss0.setText(businesses.get(0).getName());
                btn_buss1.setText(businesses.get(1).getName());
                btn_buss2.setText(businesses.get(2).getName());
                btn_buss3.setText("更多");
            } else {
                // A missing index throws, which hides that button while keeping its space; with
                // two entries, btn_buss2 and btn_buss3 become invisible.
                try {
                    btn_buss0.setText(businesses.get(0).getName());
                } catch (Exception e) {
                    btn_buss0.setVisibility(View.INVISIBLE);
                }
                try {
                    btn_buss1.setText(businesses.get(1).getName());
                } catch (Exception e) {
                    btn_buss1.setVisibility(View.INVISIBLE);
                }
                try {
                    btn_buss2.setText(businesses.get(2).getName());
                } catch (Exception e) {
                    btn_buss2.setVisibility(View.INVISIBLE);
                }
                try {
                    btn_buss3.setText(businesses.get(3).getName());
                } catch (Exception e) {
                    btn_buss3.setVisibility(View.INVISIBLE);
                }
            }
            // The first entry becomes the active business, so its limits govern submit.
            business = businesses.get(0);
        } else {
            // An empty or null list removes the whole button row from the layout.
            layout_buss.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: name present, amount present, amount parses, amount not above max,
     * amount not below min; the first failure shows a toast and stops.
     */
    public void submit(View v) {
        float max = business.getMax_price();
        float min = business.getMin_price();
        String business_name = et_type.getText().toString().trim();
        String trade_sum = et_cost.getText().toString().trim();
        if (StringUtils.isBlank(business_name)) {
            ToastUtil.showShort(this, "请输入业务名称!");
            return;
        } else if (StringUtils.isBlank(trade_sum)) {
            ToastUtil.showShort(this, "请输入交易金额!");
            return;
        }
        try {
            inttrade = Float.valueOf(trade_sum);
        } catch (NumberFormatException e) {
            ToastUtil.showShort(this, "最高允许交易金额为" + max + "元");
            return;
        }
        // Both limits are inclusive: with min 10 and max 500, 10 and 500 pass, 500.5 stops here
        // and 9.9 stops at the next check.
        if (inttrade > max) {
            ToastUtil.showShort(this, "最高允许交易金额为" + max + "元");
            return;
        }
        if (inttrade < min) {
            ToastUtil.showShort(this, "最低允许交易金额为" + min + "元");
            return;
        }
        // A name equal to the current business keeps it; any other name is written onto
        // otherBusiness, which is the same instance unless showBusiness replaced business, so that
        // object's stored name is overwritten.
        if (business_name.equals(business.getName())) {
            business.setPrice(inttrade);
        } else {
            business=otherBusiness;
            business.setName(business_name);
            business.setPrice(inttrade);
        }
        // Mode 1 leaves payment to the confirmation screen, so tradeType is not consulted.
        if (type == 1) {
            Intent intent = new Intent(this, ConfirmTradeActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("business", business);
            startActivity(intent);
            AnimUtil.leftOut(this);
        } else {
            // 现金交易
            if (tradeType == 0) {
                // Passes mode 1 and the business to the card reader helper, with the remaining
                // arguments null.
                IntentUtil.intentToRFIDReader(OtherTradeActivity.this,
                        1, business, null, null,
                        null, null);
                // 微信交易
            } else {
                Intent intent = new Intent(OtherTradeActivity.this,
                        TradeWithQrcode.class);
                intent.putExtra("type", 0);
                intent.putExtra("business", business);
                startActivity(intent);
                AnimUtil.leftOut(OtherTradeActivity.this);

            }
        }

    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The closing animation runs after the default back handling.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session statistics pair this onResume call with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
