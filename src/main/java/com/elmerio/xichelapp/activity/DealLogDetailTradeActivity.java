/*
 * Shows one consumption trade log passed in the intent under "tradeLog", with its business type,
 * price, discount, amount paid, card balances and any award, and lets the user revoke it or edit
 * its remark. Drawing follows the same path as the recharge detail: onResume posts message 0 at
 * once, and getDataDetail replaces tradeLog and posts it again. Here the handler wraps controlView
 * in a catch-all, so an exception thrown partway through silently leaves the remaining views as
 * they were. controlView stores the resolved posting user in the user field, and refundTrade reads
 * it after a successful revoke to sync that user.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

public class DealLogDetailTradeActivity extends BaseActivity implements View.OnClickListener {
    private TradeLog tradeLog;
    private TextView tv_order, tv_time, tv_type, tv_sort, tv_names, tv_cost, tv_fav, tv_order_cost, tv_cash, tv_operator, tv_comment, tv_old_balance, tv_new_balance, textView82, textView83;
    private TouchImageButton btn_refund;
    private TextView tv_title;
    private User user;
    private AwsomeTextView tv_remark_edit;
    private ImageView iv_rfund;
    private TextView tv_withdraw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_log_detail_trade);

        // Required, because getDataDetail reads the log's uuid on every resume.
        tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
        GeTuiIntentService.pushMessageLogs.clear();

        initView();
    }

    @Override
    protected void onResume() {
        // Draws immediately from the current tradeLog, before the refreshed copy arrives and is
        // drawn again.
        handler.sendEmptyMessage(0);
        getDataDetail();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("交易记录");
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_names = (TextView) findViewById(R.id.tv_names);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_fav = (TextView) findViewById(R.id.tv_fav);
        tv_order_cost = (TextView) findViewById(R.id.tv_order_cost);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        tv_operator = (TextView) findViewById(R.id.tv_operator);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_old_balance = (TextView) findViewById(R.id.tv_old_balance);
        tv_new_balance = (TextView) findViewById(R.id.tv_new_balance);
        textView82 = (TextView) findViewById(R.id.textView82);
        textView83 = (TextView) findViewById(R.id.textView83);

        btn_refund = (TouchImageButton) findViewById(R.id.btn_refund);
        tv_remark_edit = (AwsomeTextView) findViewById(R.id.tv_remark_edit);
        iv_rfund = (ImageView) findViewById(R.id.iv_rfund);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        tv_remark_edit.setOnClickListener(this);
    }

    public void getDataDetail() {
        // Saving the flag and restoring it on success means a successful detail fetch never leaves
        // Constants.isTradeLogChang with a different value than before the call.
        final boolean hasLogChange = Constants.isTradeLogChang;
        DPUtil.getLogDetail(this, tradeLog.getUuid(), new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                tradeLog = (TradeLog) result;
                handler.sendEmptyMessage(0);
                Constants.isTradeLogChang = hasLogChange;
            }

            @Override
            public void onFailed(String strMsg) {

            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 更新view
                    // Any exception stops drawing at the failing view. Views set before it keep
                    // their new text, and those after it keep their old text.
                    try{
                        controlView();
                    }catch(Exception e){

                    }
                    break;
            }
        }

    };

    private void controlView() {
        if (tradeLog != null) {
            try {
                // A failed lookup is swallowed and user keeps its earlier value, which may be
                // null. The refund sync below depends on this field.
                user = new User().getUserById(tradeLog.getPost_user().get_id());
            } catch (Exception e) {
            }
            IncludeViewUtil.userViewShow(this, user, false, false, false, null);
            IncludeViewUtil.cardView(this, user, tradeLog.getUser_card());
            // Status 1 shows the refund button, status -1 shows neither the button nor the revoked
            // badge, and any other status shows only the badge. Online trades never get the
            // button.
            if (tradeLog.getStatus() == 1) {
                btn_refund.setVisibility(View.VISIBLE);
                iv_rfund.setVisibility(View.GONE);
            } else {
                btn_refund.setVisibility(View.GONE);
                iv_rfund.setVisibility(View.VISIBLE);
            }
            if (tradeLog.getStatus() == -1) {
                btn_refund.setVisibility(View.GONE);
                iv_rfund.setVisibility(View.GONE);
            }
            if (tradeLog.getIs_online() == 1) {
                btn_refund.setVisibility(View.GONE);
            }
            tv_order.setText(tradeLog.getOrder().getBarcode());
            tv_time.setText(DateUtil.interceptDateStrPhp(tradeLog
                    .getCreated().getSec(), "yyyy-MM-dd HH:mm:ss"));
            tv_type.setText(BussDataControl.getTradeType(tradeLog
                    .getTrade_type()));
            try {
                // If shop_business is missing, the call throws here, so tv_sort and tv_cost keep
                // their previous text and the discount falls back to promotion_sum.
                tv_sort.setText(BussDataControl.getSort(tradeLog.getShop_business().getType().getBasic_type()));
                tv_cost.setText("¥" + Math.abs(tradeLog.getShop_business().getPrice()));
                // The discount is the business price less the unsigned trade sum. For example, price 50
                // and trade_sum 45 (or -45) show ¥5.
                tv_fav.setText("¥" + DataUtil.getRoundFloat(tradeLog.getShop_business().getPrice() - Math.abs(tradeLog.getTrade_sum())));
            } catch (Exception e) {
                tv_fav.setText("¥" + tradeLog.getPromotion_sum());
            }
            tv_names.setText(tradeLog.getSummary() + "");


            // Treated as a count card when the card's remaining count dropped by exactly one and
            // is not negative. For example, 5 before and 4 after gives 5 − 4 = 1, so the labels
            // become remaining-times and the order cost reads "1次". Counts of 0 and 0 give a
            // difference of 0, so the money labels and |trade_sum| are used instead.
            if (tradeLog.getUser_card() != null && (tradeLog.getUser_card().getBalance_quantity() - tradeLog.getUser_card().getBalance_quantity_after() == 1 && tradeLog.getUser_card().getBalance_quantity_after() >= 0)) {
                textView82.setText("消费前剩余次数:");
                textView83.setText("消费后剩余次数:");
                tv_order_cost.setText("1次");
            } else {
                textView82.setText("消费前余额:");
                textView83.setText("消费后余额:");
                tv_order_cost.setText("¥" + DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));
            }

            // Cash paid is shown as |trade_sum| only for trade types 4, 1 and 11. Every other type
            // shows ¥0.
            if (tradeLog.getTrade_type() == 4 ||
                    tradeLog.getTrade_type() == 1 ||
                    tradeLog.getTrade_type() == 11) {
                tv_cash.setText("¥" + Math.abs(tradeLog.getTrade_sum()));
            } else {
                tv_cash.setText("¥0");
            }
            // Blank values still overwrite the view with two spaces, so a redraw clears text from
            // an earlier draw.
            if (!StringUtils.isBlank(tradeLog.getOperator())) {
                tv_operator.setText(tradeLog.getOperator() + "  ");
            } else {
                tv_operator.setText("  ");
            }

            if (!StringUtils.isBlank(tradeLog.getRemark())) {
                tv_comment.setText(tradeLog.getRemark() + "  ");
            } else {
                tv_comment.setText("  ");
            }
            User_cards userCard = tradeLog.getUser_card();
            // With no user card the balance views are not touched.
            if (userCard != null) {
                if(tradeLog.getShop_card() != null){
                    if(tradeLog.getShop_card().getIs_rechargeable()==0){ // 0表示计次卡
                        tv_old_balance.setText(userCard.getBalance_quantity() + "次");
                        tv_new_balance.setText(userCard.getBalance_quantity_after() + "次");
                    }else{// 1表示储值卡
                        tv_old_balance.setText("¥" + userCard.getBalance());
                        tv_new_balance.setText("¥" + userCard.getBalance_after());
                    }
                }else{

                    // With no shop card on the log, the card is looked up by id to find its shop
                    // card. That card decides only the unit (count or money), while the numbers
                    // still come from the log's own userCard. If the lookup throws or finds
                    // nothing, money is shown.
                    User_cards userCards = null;
                    try {
                        userCards = userCard.getUserCardById(userCard.get_id());
                    } catch (Exception e) {

                    }
                    if (userCards != null) {
                        if (userCards.getShop_card().getIs_rechargeable() == 0) { // 0表示计次卡
                            tv_old_balance.setText(userCard.getBalance_quantity() + "次");
                            tv_new_balance.setText(userCard.getBalance_quantity_after() + "次");
                        } else {// 1表示储值卡
                            tv_old_balance.setText("¥" + userCard.getBalance());
                            tv_new_balance.setText("¥" + userCard.getBalance_after());
                        }
                    } else {
                        tv_old_balance.setText("¥" + userCard.getBalance());
                        tv_new_balance.setText("¥" + userCard.getBalance_after());
                    }
                }

            }

            // has_awarded 0 hides the award note. Otherwise it reads as pending until
            // award_is_delivered is nonzero, then shows the amount; for example, an award_amount
            // of 5 shows "奖励5元".
            if (tradeLog.getHas_awarded() == 0) {
                tv_withdraw.setVisibility(View.GONE);
            } else {
                tv_withdraw.setVisibility(View.VISIBLE);
                if (tradeLog.getAward_is_delivered() == 0) {
                    tv_withdraw.setText("奖励即将发放");
                } else {
                    tv_withdraw.setText("奖励" + tradeLog.getAward_amount() + "元");
                }
            }

        }
    }

    /**
     * Bound as a click handler. Only OK in the confirm dialog proceeds to refundTrade.
     */
    public void refund(View view) {
        Dialog dialog = DialogUtil.confirmDialog(this, "确定要撤销该交易吗?", "确定", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                refundTrade();
            }

            @Override
            public void onCancelClick() {

            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public void refundTrade() {
        // Stays up until either request callback dismisses it.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        // The request carries only the app id and the log's uuid.
        params.put("uuid", tradeLog.getUuid());

        HttpUtil.get(this, Constants.API_REFUND_TRADE, params, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                dialog.dismiss();
                // Skipped when controlView could not resolve the posting user.
                if (user != null)
                    user.syncUserData(DealLogDetailTradeActivity.this);
                // The activity closes only when tradeLog.refund returns true.
                if (tradeLog.refund(tradeLog))
                    onBackPressed();
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            // The only registered view. The editor receives the current tradeLog, and the refetch
            // on the next onResume shows the saved remark.
            case R.id.tv_remark_edit:
                //去编辑界面
                intent = new Intent(this, TradeLogEditActivity.class);
                intent.putExtra("tradeLog", tradeLog);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
        }

    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The back button, back(View) and a successful revoke all exit through here, so the
        // rightOut animation always plays.
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
}
