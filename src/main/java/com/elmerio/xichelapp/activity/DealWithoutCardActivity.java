/*
 * Without-card trade entry: the user types or picks a business name and an amount, picks cash or
 * QR-code payment, and submit checks the amount against the business's minimum and maximum before
 * opening ConfirmTradeActivity or TradeWithQrcode. The business passed in the intent is the one
 * traded. When it is not itself the "others_without_card" entry, its name is shown and its child
 * with that alias is used instead. A shortcut list of businesses is loaded asynchronously through
 * DPUtil, stripped of both "others" aliases, and drawn into four buttons via handler message 0.
 * Picking a shortcut only copies its name and price into the text fields.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 无卡交易
 * 二级菜单的操作
 */
public class DealWithoutCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ClearEditText et_type;
    private ClearEditText et_cost;
    private Business business;
    private TouchImageButton btn_buss0, btn_buss1, btn_buss2, btn_buss3;
    /**
     * 判断充值方式
     */
    private int tradeType = 0;
    /**
     * The last shortcut picked; only its name and price are read, to fill the text fields.
     */
    private Business clicBuss;
    /**
     * 业务
     */
    private ArrayList<Business> businesses;
    private LinearLayout layout_buss;
    /**
     * The amount parsed by the latest submit.
     */
    private float inttrade = 0;
    /**
     * Toggle pair for the payment method: tradeType 0 means cash and 1 means QR code, and the
     * selected button gets the blue background with white text.
     */
    private TouchImageButton btn_pay_cash, btn_pay_wxchat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_without_card);
        business = (Business) getIntent().getSerializableExtra("business");

        // initView already fills the name and price from the intent's business; the branch below
        // then overwrites or clears only the name field.
        initView();

        // The fetch is asynchronous, so the shortcut buttons are filled later, when handler
        // message 0 arrives.
        controlBuss();

        // With no type, or when the business is itself the without-card "others" entry, the name
        // is cleared for the user to type while the price from initView stays.
        if (business.getType() == null || "others_without_card".equals(business.getType().getAlias())) {
            et_type.setText("");
        } else {//设置业务名
            et_type.setText(business.getName());
            //改用其子业务中的无卡其他业务
            ArrayList<Business> businesses = business.getBusinesses();
            if (businesses != null) {
                // The loop does not stop at a match, so if several children carry the without-card
                // alias the last one becomes business.
                for (int i = 0; i < businesses.size(); i++) {
                    if ("others_without_card".equals(businesses.get(i).getType().getAlias()))
                        business = businesses.get(i);
                }
            }
        }
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("无卡交易");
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

        if (business != null) {
            et_type.setText(business.getName());
            et_cost.setText(business.getPrice() + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buss0://业务
                // Buttons 0 to 2 map to list positions 0 to 2; showBusiness hides any button whose
                // position does not exist.
                clicBuss = businesses.get(0);
                businessClick();
                break;
            case R.id.btn_buss1:
                clicBuss = businesses.get(1);
                businessClick();
                break;
            case R.id.btn_buss2:
                clicBuss = businesses.get(2);
                businessClick();
                break;
            case R.id.btn_buss3:
                // With more than four entries showBusiness labels this button 更多, and it opens a
                // single-choice dialog of every name with position 0 preselected; otherwise it
                // stands for list position 3.
                if (btn_buss3.getText().toString().equals("更多")) {
                    String[] ss = new String[businesses.size()];
                    for (int i = 0; i < businesses.size(); i++) {
                        ss[i] = businesses.get(i).getName();
                    }
                    DialogUtil.singleSeleteDialog(DealWithoutCardActivity.this, "请选择业务类型", ss, 0, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            clicBuss = businesses.get(position);
                            businessClick();
                        }
                    }).show();
                } else {
                    clicBuss = businesses.get(3);
                    businessClick();
                }
                break;
            case R.id.btn_pay_cash://现金
                // Only tradeType decides which screen submit opens; the colours just mirror it.
                tradeType = 0;
                btn_pay_cash.setBackgroundResource(R.drawable.bac_bluecenter);
                btn_pay_wxchat.setBackgroundResource(R.drawable.bac_emptcenter);
                btn_pay_cash.setTextColor(0xffffffff);
                btn_pay_wxchat.setTextColor(0xff000000);
                break;
            case R.id.btn_pay_wxchat://二维码
                tradeType = 1;
                btn_pay_cash.setBackgroundResource(R.drawable.bac_emptcenter);
                btn_pay_wxchat.setBackgroundResource(R.drawable.bac_bluecenter);
                btn_pay_cash.setTextColor(0xff000000);
                btn_pay_wxchat.setTextColor(0xffffffff);
                break;
        }
    }

    /**
     * 业务点击事件
     */
    private void businessClick() {
        // Only the text fields change; business keeps its own type and limits, and submit later
        // copies the edited name and price onto it.
        if (clicBuss != null) {
            et_type.setText(clicBuss.getName());
            et_cost.setText(clicBuss.getPrice() + "");
        }
    }

    private void controlBuss() {
        DPUtil.getBussinessData(this, true, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    businesses = (ArrayList<Business>) o;
                    // After a removal, i-- makes the element that slid into index i get checked
                    // too; for aliases [with, without, x], the first two are dropped and x stays.
                    for (int i = 0; i < businesses.size(); i++) {
                        if (businesses.get(i).getType().getAlias().equals("others_with_card")
                                || businesses.get(i).getType().getAlias().equals("others_without_card")) {
                            businesses.remove(i);
                            i--;
                        }
                    }
                }
                // Drawing goes through handler message 0, so showBusiness runs on the thread the
                // handler was created on, the one that built the activity.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                // On failure, message 0 is still sent, so showBusiness works with whatever list is
                // set; with none loaded it hides the shortcut row.
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void showBusiness() {
        if (businesses != null && !businesses.isEmpty()) {
            layout_buss.setVisibility(View.VISIBLE);
            // For example, with six entries the buttons show entries 0, 1 and 2 plus 更多, and that
            // dialog lists all six.
            if (businesses.size() > 4) {
                btn_buss0.setText(businesses.get(0).getName());
                btn_buss1.setText(businesses.get(1).getName());
                btn_buss2.setText(businesses.get(2).getName());
                btn_buss3.setText("更多");
            } else {
                // With one to four entries, get on a missing index throws and that button is made
                // INVISIBLE, which keeps its space; for example, two entries hide buttons 2 and 3.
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
        } else {
            layout_buss.setVisibility(View.GONE);
        }
    }

    public void submit(View v) {
        // The limits come from business as settled in onCreate, so they may belong to the
        // without-card child rather than the business passed in.
        float max = business.getMax_price();
        float min = business.getMin_price();
        String business_name = et_type.getText().toString().trim();
        String trade_sum = et_cost.getText().toString().trim();
        if (StringUtils.isBlank(business_name)) {
            ToastUtil.showShort(DealWithoutCardActivity.this, "请输入业务名称!");
        } else if (StringUtils.isBlank(trade_sum)) {
            ToastUtil.showShort(DealWithoutCardActivity.this, "请输入交易金额!");
        } else {
            try {
                inttrade = Float.valueOf(trade_sum);
            } catch (NumberFormatException e) {
                // A parse failure reuses the maximum-amount message.
                ToastUtil.showShort(DealWithoutCardActivity.this, "最高允许交易金额为" + max + "元");
                return;
            }
            // Both limits are inclusive: an amount equal to max or to min is accepted.
            if (inttrade > max) {
                ToastUtil.showShort(DealWithoutCardActivity.this, "最高允许交易金额为" + max + "元");
            } else if (inttrade < min) {
                ToastUtil.showShort(DealWithoutCardActivity.this, "最低允许交易金额为" + min + "元");
            } else {
                business.setName(business_name);
                business.setPrice(inttrade);
                // Cash sends only the business to ConfirmTradeActivity; QR code sends "type" 0 and
                // the business to TradeWithQrcode.
                if (tradeType == 0) {//现金
                    Intent intent = new Intent(DealWithoutCardActivity.this, ConfirmTradeActivity.class);
                    intent.putExtra("business", business);
                    startActivity(intent);
                    AnimUtil.leftOut(DealWithoutCardActivity.this);
                } else {
                    Intent intent = new Intent(DealWithoutCardActivity.this, TradeWithQrcode.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("business", business);
                    startActivity(intent);
                    AnimUtil.leftOut(DealWithoutCardActivity.this);
                }
            }
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(DealWithoutCardActivity.this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 0 is the only message handled, and it is posted only by controlBuss.
                    showBusiness();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause calls paired on every resume and
        // pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
