/*
 * Shows how an order's paid amount splits across refund channels and cancels the order when the
 * user confirms. onCreate takes the order from the intent extra "order", and initView sums its
 * payment log into one total per channel, shows only the rows with a positive total, and records
 * how much of the refund must come from the shop's balance. The button handler checks that amount
 * against the balance captured in initView. It then asks DPUtils.EditOrderStatus to set status
 * 100. On success it opens InventoryPaySuccessActivity with type 9 and the order, and posts a
 * RefreshEvent addressed to MimiLocalShopFragment.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PaymentLog;
import com.elmerio.xichelapp.eventbus.RefreshEvent;
import com.elmerio.xichelapp.fragment3.MimiLocalShopFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
*   取消订单
* */

@ContentView(R.layout.activity_refund_money)
public class RefundMoneyActivity extends BaseActivity {

    @ViewInject(R.id.tv_sum_money)
    TextView tv_sum_money;                    //退款总额

    @ViewInject(R.id.tv_barcode)
    TextView tv_barcode;                      // 订单编号

    @ViewInject(R.id.rl_wx)
    RelativeLayout rl_wx;                    // 微信支付

    @ViewInject(R.id.tv_wx_money)
    TextView tv_wx_money;                    // 微信支付金额

    @ViewInject(R.id.rl_ali)
    RelativeLayout rl_ali;                   // 支付宝支付

    @ViewInject(R.id.tv_ali_money)
    TextView tv_ali_money;                   // 支付宝支付金额

    @ViewInject(R.id.rl_card)
    RelativeLayout rl_card;                   // 会员卡退款

    @ViewInject(R.id.tv_card_money)
    TextView tv_card_money;                  // 会员卡支付金额

    @ViewInject(R.id.rl_cash)
    RelativeLayout rl_cash;                  //  现金退款

    @ViewInject(R.id.tv_cash_money)
    TextView tv_cash_money;                  // 现金支付金额

    @ViewInject(R.id.rl_online)
    RelativeLayout rl_online;                //  在线支付退款

    @ViewInject(R.id.tv_online_money)
    TextView tv_online_money;                //  在线支付金额

    @ViewInject(R.id.btn_refund)
    Button btn_refund;                       //  确认退款

    /**
     * Holds this activity so the anonymous callback in onClick can show toasts with it.
     */
    private Context context;

    private Orders orders;                  // 订单
    /**
     * Taken from the order in initView. When it is null or empty, no channel row is touched and
     * each keeps the visibility set in the layout.
     */
    private List<PaymentLog> paymentLog;

    /**
     * Balance minus frozen balance, read once in initView from Variable.getShop(). It is not read
     * again before the button check, so a balance change after the screen opens is not seen.
     */
    private float mimimoney;                //  米米余额
    /**
     * Only grows, and only inside initView, which runs once per onCreate; it holds the wechat plus
     * alipay share of method-1 entries.
     */
    private float needmimipay = 0;          //  需要米米支付的金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("取消订单");
        // Null when the extra is missing; initView then shows a toast and makes the button
        // unclickable instead of filling the screen.
        orders = (Orders) getIntent().getSerializableExtra("order");
        initView();
    }

    /***
     * 界面初始化
     */
    private void initView() {
        if (orders == null) {
            ToastUtil.showShort(context,"订单信息加载失败");
            btn_refund.setClickable(false);
        } else {
            paymentLog = orders.getPayment_log();
            // Computed before any row is shown, because onClick compares needmimipay against this
            // value.
            mimimoney = Variable.getShop().getOnline_account().getBalance() - Variable.getShop().getOnline_account().getFrozen_balance();
            String sum_money = "￥" + DataUtil.getIntFloat(orders.getPaid_amount());
            String barcode = "订单编号" + (StringUtils.isNotBlank(orders.getBarcode()) ? orders.getBarcode() : "");
            tv_sum_money.setText(sum_money);
            tv_barcode.setText(barcode);
            // The five per-channel totals below are local to this block, so only needmimipay
            // survives for the button check.
            if (paymentLog != null && paymentLog.size() > 0) {
                float wxmoney = 0, alimoney = 0, cardmoney = 0, cashmoney = 0, onlinemoney = 0;
                for (int i = 0; i < paymentLog.size(); i++) {
                    // Math.abs counts each entry by its size even if it is stored as negative.
                    // Example: entries -3 (method 1, wechat) and 10 (method 2 with a card id) give
                    // wxmoney 3, needmimipay 3 and cardmoney 10, and hide the cash, alipay and
                    // online rows.
                    float money = Math.abs(paymentLog.get(i).getSingle_payment_amount());
                    int pay_method = paymentLog.get(i).getPayment_method();
                    // Payment methods other than 1, 2 and 5 match no case and count toward no row
                    // or total.
                    switch (pay_method) {
                        // Method 2 covers two rows: a non-blank user card id sends the amount to
                        // the member-card total, otherwise to cash.
                        case 2://现金
                            //判断是否为会员卡
                            if (StringUtils.isNotBlank(paymentLog.get(i).getUser_card_id())) {
                                //会员卡
                                cardmoney += money;
                            } else {
                                // 现金
                                cashmoney += money;
                            }
                            break;
                        case 5://在线支付
                            onlinemoney += money;
                            break;
                        // Method-1 entries whose operator is neither "wechat" nor "alipay" add to
                        // no row and to no balance requirement.
                        case 1://米米支付
                            /***
                             * alipay wechat
                             * 需要米米支付的是，微信和支付宝，都转为米米进行退款
                             */
                            if (paymentLog.get(i).getPayment_operator().equals("wechat")) {
                                needmimipay += money;
                                wxmoney += money;
                            } else if (paymentLog.get(i).getPayment_operator().equals("alipay")) {
                                needmimipay += money;
                                alimoney += money;
                            }
                            break;
                    }
                }

                //现在开始赋值
                if (wxmoney > 0) {
                    rl_wx.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_wx, View.VISIBLE);
                    tv_wx_money.setText("¥" + DataUtil.getIntFloat(wxmoney));  //微信退款金额
                } else {
                    rl_wx.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_wx, View.GONE);
                }

                if (alimoney > 0) {
                    rl_ali.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_ali, View.VISIBLE);
                    tv_ali_money.setText("¥" + DataUtil.getIntFloat(alimoney));//支付宝退款
                } else {
                    rl_ali.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_ali, View.GONE);
                }

                if (cardmoney > 0) {
                    rl_card.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_card, View.VISIBLE);
                    tv_card_money.setText("¥" + DataUtil.getIntFloat(cardmoney));//会员卡
                } else {
                    rl_card.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_card, View.GONE);
                }

                if (cashmoney > 0) {
                    rl_cash.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_cash, View.VISIBLE);
                    tv_cash_money.setText("¥" + DataUtil.getIntFloat(cashmoney));//现金
                } else {
                    rl_cash.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_cash, View.GONE);
                }

                if (onlinemoney > 0) {
                    rl_online.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_online, View.VISIBLE);
                    tv_online_money.setText("¥" + DataUtil.getIntFloat(onlinemoney));//在线支付
                } else {
                    rl_online.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rl_online, View.GONE);
                }
            }
        }
    }

    @Event(R.id.btn_refund)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refund:
                // The test is strictly greater, so a balance equal to the need passes. Example:
                // needmimipay 3 and mimimoney 3 let the request go ahead.
                if (needmimipay > mimimoney) {
                    ToastUtil.showShort(context, "米米余额不足抵扣，请充值后再进行操作");
                } else {
                    // The loading dialog is dismissed on both callback paths, so it never outlives
                    // the request's answer.
                    final Dialog loadingdialog = DialogView.loadingDialog(this, "操作中");
                    loadingdialog.show();
                    VdsAgent.showDialog(loadingdialog);
                    // 100 is the status value this screen sends to cancel the order.
                    DPUtils.EditOrderStatus(context, orders, 100, new DataCallBack() {
                        @Override
                        public void onSuccess(Object t) {
                            loadingdialog.dismiss();
                            Orders order = (Orders) t;
                            // A null result keeps the order passed in, so the success screen
                            // always receives an order object.
                            if (order != null) {
                                orders = order;
                            }
                            HashMap<String, Object> params=new HashMap<>();
                            params.put("type", 9);
                            params.put("order", orders);
                            openActivityFinish(InventoryPaySuccessActivity.class, params);
                            // Posted after the next screen opens, so the shop fragment reloads its
                            // data without waiting for the user to come back.
                            EventBus.getDefault().post(new RefreshEvent(MimiLocalShopFragment.class.getName()));
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            loadingdialog.dismiss();
                            ToastUtil.showShort(context, "订单取消失败");
                        }
                    });
                }
                break;
        }

    }

}
