/*
 * Shows whether the shop takes part in the "new39card" promotion and, when it does, the
 * promotion's shop card and its sales statistics. initView reads the participation flag from the
 * shared Variable shop and sets the switch before its listener is attached. onResume and each
 * successful toggle call getShopCard, which fills the card details and starts an asynchronous
 * statistics fetch. The fetch stores its result in the statistic field and hands display to the
 * main thread through handler message 1. Toggling the switch sends the attend flag to the server
 * and then sets the switch from the reply; tapping the empty-state layout reloads shop cards and
 * retries.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Promation39CardActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tv_title;
    private SwitchButton sb_attend;
    private RelativeLayout layout_promation_main, layout_promotion_none, layout_promotion_details;
    private TextView tv_activity_time;
    private TextView tv_name;
    private TextView tv_expires;
    private TextView tv_function;
    private TextView tv_price;

    private TextView tv_card_sale_cnt, tv_recharge_sum, tv_trade_cnt, tv_remain_cnt, tv_award_cnt, tv_award_sum;
    private Shop_card shopCard;
    private Account statistic;
    /**
     * Bridges the statistics callback to the thread that built the activity; message 1 is sent
     * only after statistic has been set to a non-null value, which controlShopCardDataShow relies
     * on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                controlShopCardDataShow();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation39_card);

        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("星途养车银卡");
        sb_attend = (SwitchButton) findViewById(R.id.sb_attend);
        layout_promation_main = (RelativeLayout) findViewById(R.id.layout_promation_main);
        layout_promotion_none = (RelativeLayout) findViewById(R.id.layout_promotion_none);
        layout_promotion_details = (RelativeLayout) findViewById(R.id.layout_promotion_details);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_expires = (TextView) findViewById(R.id.tv_expires);
        tv_function = (TextView) findViewById(R.id.tv_function);
        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_card_sale_cnt = (TextView) findViewById(R.id.tv_card_sale_cnt);
        tv_recharge_sum = (TextView) findViewById(R.id.tv_recharge_sum);
        tv_trade_cnt = (TextView) findViewById(R.id.tv_trade_cnt);
        tv_remain_cnt = (TextView) findViewById(R.id.tv_remain_cnt);
        tv_award_cnt = (TextView) findViewById(R.id.tv_award_cnt);
        tv_award_sum = (TextView) findViewById(R.id.tv_award_sum);
        // The listener is detached so the setChecked calls below only restore saved state and do
        // not fire onCheckedChanged, which would send an attend request during setup.
        sb_attend.setOnCheckedChangeListener(null);
        if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null) {
            try {
                // Seconds, to match getSec. The window runs from from-1 to to-1 inclusive, so with
                // from=1000 and to=2000 a time of 999 counts as participating and 2000 does not.
                long currentTime = System.currentTimeMillis() / 1000;
                if (currentTime >= Variable.getShop().getPromotion_activities().getNew39card_period().getFrom().getSec() - 1
                        && currentTime <= Variable.getShop().getPromotion_activities().getNew39card_period().getTo().getSec() - 1) {
                    tv_activity_time.setText("合作状态：参与该活动");
                } else {
                    tv_activity_time.setText("合作状态：未参与");
                }
            } catch (Exception e) {
                tv_activity_time.setText("合作状态：未参与");
            }
            // A flag of 1 turns the switch on and 0 turns it off; any other value also shows it
            // off but disables it, so the user cannot change it.
            if (Variable.getShop().getPromotion_activities().getNew39card() == 1) {
                sb_attend.setChecked(true);
            } else if (Variable.getShop().getPromotion_activities().getNew39card() == 0) {
                sb_attend.setChecked(false);
            } else {
                sb_attend.setEnabled(false);
                sb_attend.setChecked(false);
            }

        } else {
            sb_attend.setChecked(false);
            tv_activity_time.setText("合作状态：未参与");
        }
        // Attached only now, so later changes come from the user or from the request callbacks.
        sb_attend.setOnCheckedChangeListener(this);
        layout_promotion_none.setOnClickListener(this);

    }

    /**
     * When the switch is off the whole card section is hidden. When it is on, a null promotion
     * card shows the empty layout, which the user can tap to reload; otherwise the statistics
     * fetch starts before the card text is filled, since its result arrives later through the
     * handler.
     */
    private void getShopCard() {
        if (sb_attend.isChecked()) {
            layout_promation_main.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_promation_main, View.VISIBLE);
            shopCard = new Shop_card().getPromotionNew39ShopCard();
            if (shopCard == null) {
                ToastUtil.showShort(this, "会员卡信息获取失败");
                layout_promotion_details.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_promotion_details, View.GONE);
                layout_promotion_none.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_promotion_none, View.VISIBLE);
                return;
            }
            getMarketingData();
            layout_promotion_details.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_promotion_details, View.VISIBLE);
            layout_promotion_none.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_promotion_none, View.GONE);

            tv_name.setText(shopCard.getName());
            tv_price.setText(shopCard.getDefault_recharge() + "元");
            // A non-blank unit shows the value followed by the unit text from DateUtil; otherwise
            // expires_in is parsed as an int for DateUtil.secondToString, and non-numeric text
            // shows "长期有效" instead.
            if (!StringUtils.isBlank(shopCard.getExpires_in_unit().getUnit())) {
                tv_expires.setText("有效期:" + shopCard.getExpires_in_unit().getValue() + DateUtil.parseDateString(shopCard.getExpires_in_unit().getUnit()));
            } else {
                try {
                    int expiresIn = Integer.valueOf(shopCard.getExpires_in());
                    tv_expires.setText("有效期:" + DateUtil.secondToString(expiresIn));
                } catch (NumberFormatException e) {
                    tv_expires.setText("长期有效");
                    e.printStackTrace();
                }
            }

            // One line per business; the last line has no trailing line break
            String function = "";
            if (shopCard.getBusinesses() != null) {
                for (int i = 0; i < shopCard.getBusinesses().size(); i++) {
                    if (i == shopCard.getBusinesses().size() - 1) {
                        // A non-rechargeable card shows use counts with the default promotion
                        // quantity added, so a business quantity of 2 plus a promotion quantity of
                        // 1 shows "3次"; a rechargeable card shows the price per use.
                        if (shopCard.getIs_rechargeable() == 0)
                            function = function + shopCard.getBusinesses().get(i).getName() + "  " + (shopCard.getBusinesses().get(i).getQuantity() + shopCard.getDefault_promotion_quantity()) + "次";
                        else
                            function = function + shopCard.getBusinesses().get(i).getName() + "  " + shopCard.getBusinesses().get(i).getPrice() + "元/次";
                    } else {
                        if (shopCard.getIs_rechargeable() == 0)
                            function = function + shopCard.getBusinesses().get(i).getName() + "  " + (shopCard.getBusinesses().get(i).getQuantity() + shopCard.getDefault_promotion_quantity()) + "次\n";
                        else
                            function = function + shopCard.getBusinesses().get(i).getName() + "  " + shopCard.getBusinesses().get(i).getPrice() + "元/次\n";
                    }
                }
            }
            tv_function.setText(function);
        } else {
            layout_promation_main.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_promation_main, View.GONE);
        }
    }


    /**
     * Failures are ignored, so the statistics views keep whatever they last showed. A failed cast
     * leaves statistic at its earlier value.
     */
    private void getMarketingData() {

        DPUtil.getShopCardStatistic(this, shopCard.get_id(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    statistic = (Account) object;
                } catch (Exception e) {
                }
                if (statistic != null)
                    handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * Runs only from the handler, on the thread that owns the views.
     */
    private void controlShopCardDataShow() {
        tv_card_sale_cnt.setText("" + statistic.getRecharge_cnt());
        tv_recharge_sum.setText("" + statistic.getTotal_recharge());
        tv_trade_cnt.setText("" + statistic.getTrade_cnt());
        // Remaining count is three times the cards sold minus trades; for example 10 cards and 25
        // trades give 5.
        tv_remain_cnt.setText("" + (statistic.getRecharge_cnt() * 3 - statistic.getTrade_cnt()));
        tv_award_cnt.setText("" + statistic.getAward_cnt());
        tv_award_sum.setText("" + statistic.getTotal_award());
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Reloads the shop cards and, on success, rebuilds the card section. The wait dialog
            // is dismissed on both success and failure.
            case R.id.layout_promotion_none:
                final Dialog dialog = DialogUtil.getWaitDialog(this, "获取中");
                dialog.show();
                VdsAgent.showDialog(dialog);
                DPUtil.getShopCards(this, false, new DPUtil.GetDataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        getShopCard();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailed(String msg) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, final boolean isChecked) {
        VdsAgent.onCheckedChanged(this, view, isChecked);
        String is_attend = isChecked ? "1" : "0";
        final Dialog dialog = DialogUtil.getWaitDialog(Promation39CardActivity.this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        params.put("promotion_activity", "new39card");
        params.put("is_attend", is_attend);
        HttpUtils.get(Promation39CardActivity.this, Constants.API_ATTEND_PROMOTION_ACTIVITY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                // Defaults to the requested state when the reply is not JSON or lacks is_attend.
                boolean is_attend = isChecked;
                try {
                    JSONObject result = new JSONObject(object.toString());
                    is_attend = result.getInt("is_attend") == 1 ? true : false;
                } catch (JSONException e) {
                }
                // The listener is detached around setChecked so adjusting the switch to the
                // server's answer does not trigger another request.
                sb_attend.setOnCheckedChangeListener(null);
                sb_attend.setChecked(is_attend);
                sb_attend.setOnCheckedChangeListener(Promation39CardActivity.this);
                getShopCard();
            }

            @Override
            public void onFailure(int errorNo, String object) {
                dialog.dismiss();
                sb_attend.setOnCheckedChangeListener(null);
                // On failure the switch goes back to the state it had before the tap, again
                // without firing the listener.
                sb_attend.setChecked(!isChecked);
                sb_attend.setOnCheckedChangeListener(Promation39CardActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        // Rebuilt on each resume so the card section matches the current switch state, including
        // on first display after onCreate.
        getShopCard();
        super.onResume();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes and plays the slide-out animation before the default back handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
