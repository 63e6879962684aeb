/*
 * Shows the details of one trade record and offers the actions tied to it: opening the linked
 * card, order, withdrawal list or original trade, cancelling the trade, reassigning staff and
 * printing. onCreate takes the trade log and an optional display type from the intent, then
 * initData fetches the full record and hands it to initView. initView fills the amount, plate and
 * cancel controls and inflates one view stub chosen by the type. Its helpers checkOrder and
 * checkUserCard record the barcode or card that the link row will open, and a handler message sent
 * after a successful fetch starts the vehicle lookup used by the vehicle row. The rl_click handler
 * picks its destination from the same type, falling back to the fetched trade type when the intent
 * gave 0.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.print.PrintUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trade_log_detail)
public class TradeLogDetailActivity extends BaseActivity {
    /**
     * One stub per layout of trade details; initView inflates only the stub matching the display
     * type, so the others never join the view tree.
     */
    @ViewInject(R.id.vs_recharge)
    private ViewStub vs_recharge;
    @ViewInject(R.id.vs_mimiwithdraw)
    private ViewStub vs_mimiwithdraw;
    @ViewInject(R.id.vs_mimirecharge)
    private ViewStub vs_mimirecharge;
    @ViewInject(R.id.vs_cash)
    private ViewStub vs_cash;
    @ViewInject(R.id.vs_trade_card)
    private ViewStub vs_trade_card;
    @ViewInject(R.id.vs_trade_makeorder)
    private ViewStub vs_trade_makeorder;
    @ViewInject(R.id.vs_trade_other)
    private ViewStub vs_trade_other;
    @ViewInject(R.id.vs_commision)
    private ViewStub vs_commision;
    @ViewInject(R.id.vs_refund)
    private ViewStub vs_refund;
    @ViewInject(R.id.vs_canceltrade)
    private ViewStub vs_canceltrade;
    @ViewInject(R.id.vs_settlement)
    private ViewStub vs_settlement;
    @ViewInject(R.id.vs_award)
    private ViewStub vs_award;
    @ViewInject(R.id.vs_corp_transfer_order)
    private ViewStub vs_corp_transfer_order;
    @ViewInject(R.id.vs_platform_charge)
    private ViewStub vs_platform_charge;
    /**
     * Link row whose label and target depend on the trade: checkOrder, checkUserCard and the
     * withdrawal case set its text, and rl_click decides where a tap goes.
     */
    @ViewInject(R.id.rl_click)
    private RelativeLayout rl_click;
    @ViewInject(R.id.tv_plate_num)
    private TextView tv_plate_num;//车牌号
    @ViewInject(R.id.tv_refund)
    private TextView tv_refund;//已撤销
    @ViewInject(R.id.tv_click)
    private TextView tv_click;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;

    @ViewInject(R.id.ll_into_userauto)
    private RelativeLayout ll_into_userauto;
    @ViewInject(R.id.btn_refund)
    private TouchImageButton btn_refund;//撤销
    /**
     * Starts as the intent's copy and is replaced by the fully loaded record when the detail
     * request succeeds; every later step reads this field.
     */
    private TradeLog tradeLog;
    private TradeLog barcodeTradeLog;
    private UserAuto userAuto;
    /**
     * Display type from the intent; 0 means no override, so the fetched trade type decides both
     * the layout and the link target.
     */
    private int type;
    /**
     * Set by initView, so a failed fetch falls back to the intent data only if nothing has been
     * drawn yet.
     */
    private boolean isinflate = false;//是否加载了视图
    private User_cards userCard;
    /**
     * Order barcode captured by checkOrder; the link handler uses it to look up the related order
     * or original trade, and while it is blank the settlement and commission cases open nothing.
     */
    private String barcode = "";
    /**
     * Trade type reported by the server, or the intent type when the fetch fails; rl_click uses it
     * when type is 0, and the staff edit redraws with it.
     */
    private int realtype;//真实类型

    /**
     * Message code the handler checks before starting the vehicle lookup.
     */
    private final int SUCCESS=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeLog = (TradeLog) getIntent().getSerializableExtra("tradeLog");
        type = getIntent().getIntExtra("type", 0);
        initTitle("交易详情");
        // The print action is offered only with a printer attached and only for trade types 1, 4,
        // 10 and 11, judged from the record passed in the intent before it is refreshed.
        if (MimiApplication.hasPrinter) {
            if (tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 10 || tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11) {
                initOperator("打印");
            }
        }
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DPUtils.getBasicInfo(this, "1", null);
    }

    /**
     * 获取交易详情
     */
    private void initData() {
        // Starts empty so that barcodeTradeLog is never null before a barcode lookup replaces it.
        barcodeTradeLog = new TradeLog();
        // The flag is read before the request and written back after a successful redraw, so
        // anything that changes Constants.isTradeLogChang during the fetch or view setup does not
        // persist.
        boolean isTradeLogChang = Constants.isTradeLogChang;
        DPUtil.getLogDetail(this, tradeLog.getUuid(), new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                tradeLog = (TradeLog) o;
                realtype = tradeLog.getTrade_type();
                // An intent type other than 0 overrides the server's type for choosing the layout;
                // e.g. type 0 with a fetched trade type 20 inflates the settlement view, while
                // type 101 inflates the cancelled-trade view whatever the server says.
                if (type == 0) {
                    initView(tradeLog.getTrade_type());
                } else {
                    initView(type);
                }

                // Posting a message defers the vehicle lookup until the handler runs, after the
                // view has been filled from the new record.
                handler.sendEmptyMessage(SUCCESS);
                Constants.isTradeLogChang = isTradeLogChang;
            }

            @Override
            public void onFailed(String msg) {
                // On failure the record from the intent is drawn with the intent type, but only if
                // no view is inflated yet; with type 0 no switch case matches, so only the amount,
                // plate and cancel controls are set.
                if (!isinflate) {
                    realtype = type;
                    initView(type);
                }

            }

        });

    }

    /**
     * 视图
     *
     * @param type
     */
    private void initView(int type) {
        // Without a record there is nothing to draw, and isinflate stays false.
        if (tradeLog == null) {
            return;
        }
        isinflate = true;

        // The absolute value is shown, so a negative trade_sum such as -35 and a positive 35
        // display the same amount.
        tv_money.setText("¥"+ DataUtil.getRoundFloat(Math.abs(tradeLog.getTrade_sum())));

        // Falls back to the no-vehicle text when there is no linked vehicle or its licence string
        // is blank.
        if (tradeLog.getUser_auto() != null) {
            if (StringUtils.isNotBlank(tradeLog.getUser_auto().getAuto_license().getString())) {
                tv_plate_num.setText(tradeLog.getUser_auto().getAuto_license().getString());
            } else {
                tv_plate_num.setText("无车辆");
            }
        } else {
            tv_plate_num.setText("无车辆");
        }

        // Cancel controls apply only to trade types 1, 4, 10 and 11: a trade flagged as ssp hides
        // both; status 1 shows the cancel button unless the trade is more than 30 days old, when
        // both are hidden; any other status shows the cancelled label, except -1, which hides
        // both.
        if (tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11 || tradeLog.getTrade_type() == 10) {
            if (tradeLog.getTrade_type() == 100 || tradeLog.getTrade_type() == 101 || tradeLog.getTrade_type() == 110) {
                tv_refund.setVisibility(View.GONE);
                btn_refund.setVisibility(View.GONE);
            } else {
                if (tradeLog.getIs_ssp_trade() == 1) {
                    tv_refund.setVisibility(View.GONE);
                    btn_refund.setVisibility(View.GONE);
                } else {
                    if (tradeLog.getStatus() == 1) {
                        if (DateUtil.getDaysFromNow(tradeLog.getCreated().getSec() / 1000) > 30) {//创建时间 时间戳/1000
                            tv_refund.setVisibility(View.GONE);
                            btn_refund.setVisibility(View.GONE);

                        } else {
                            tv_refund.setVisibility(View.GONE);
                            btn_refund.setVisibility(View.VISIBLE);
                        }

                    } else {
                        btn_refund.setVisibility(View.GONE);
                        tv_refund.setVisibility(View.VISIBLE);
                    }
                    if (tradeLog.getStatus() == -1) {
                        btn_refund.setVisibility(View.GONE);
                        tv_refund.setVisibility(View.GONE);
                    }

                }
            }
        } else {
            tv_refund.setVisibility(View.GONE);
            btn_refund.setVisibility(View.GONE);
        }

        // Each case inflates its stub and lets IncludeViewUtil fill it from tradeLog; the empty
        // catch matters because a ViewStub can be inflated only once, so a second call from
        // onActivityResult throws and the already inflated view is simply refilled.
        switch (type) {
            case 1:
            case 2:
                try {
                    vs_recharge.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogRecharge(this, tradeLog);
                // Card recharges look up the linked card so the link row can open it.
                checkUserCard();
                break;

            case 3:
                // Withdrawals always show the link row, which opens the full withdrawal history.
                tv_click.setText("查看全部提现记录");
                rl_click.setVisibility(View.VISIBLE);
                try {
                    vs_mimiwithdraw.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogMimiWithdraw(this, tradeLog);
                break;

            case 4:
            case 11:
                try {
                    vs_cash.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogCashIncome(this, tradeLog);
                break;
            case 5:
                try {
                    vs_mimirecharge.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogMimiRecharge(this, tradeLog);
                break;
            case 10:
                try {
                    vs_trade_card.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogCard(this, tradeLog);
                // Card trades look up the linked card as well, and rl_click opens it for type 10.
                checkUserCard();
                break;
            case 12:
                // Order-related types call checkOrder before inflating so the link row reflects
                // the order barcode.
                checkOrder();
                try {
                    vs_trade_makeorder.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogMakeOrder(this, tradeLog);
                break;

            case 200:
            case 300:
                checkOrder();
                try {
                    vs_commision.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogRefundCommision(this, tradeLog);
                break;

            case 20:
                checkOrder();
                try {
                    vs_settlement.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogSettlement(this, tradeLog);
                break;

            case 100:
            case 110:
                checkOrder();
                try {
                    vs_refund.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogRefund(this, tradeLog);
                break;

            case 101:
                checkOrder();
                try {
                    vs_canceltrade.inflate();
                } catch (Exception e) {

                }

                IncludeViewUtil.getTradeLogCanceltrade(this, tradeLog);
                break;
            case 102:
                try {
                    vs_platform_charge.inflate();//服务费
                } catch (Exception e) {

                }
                IncludeViewUtil.getPlatformCharge(this, tradeLog);

                break;
            case 7:
                checkOrder();
                try {
                    vs_trade_other.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogOtherOrder(this, tradeLog);
                break;
            case 201:
                try {
                    vs_award.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogAward(this, tradeLog);
                break;
            case 202:
                try {
                    vs_corp_transfer_order.inflate();
                } catch (Exception e) {

                }
                IncludeViewUtil.getTradeLogCorpTransferOrder(this, tradeLog);
                break;

        }
    }

    /**
     * Shows the link row only when the trade has an order with a non-blank barcode and remembers
     * that barcode; without an order the row is left as it was. The label check reads the intent
     * type field, not initView's parameter, so a cancelled trade opened with type 0 gets the order
     * label.
     */
    private void checkOrder() {
        if (tradeLog.getOrder() != null) {
            if (StringUtils.isNotBlank(tradeLog.getOrder().getBarcode())) {
                this.barcode = tradeLog.getOrder().getBarcode();
                rl_click.setVisibility(View.VISIBLE);
                if (type == 101) {//类型为取消交易的
                    tv_click.setText("查看原交易记录");
                } else {
                    tv_click.setText("查看订单");
                }
            } else {
                rl_click.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asynchronously loads the card linked to the trade; the link row is shown for trade types 1,
     * 2 and 10 when the card arrives, and hidden when it is null or the request fails. userCard
     * stays null until then, so an early tap on the row does nothing for those types.
     */
    private void checkUserCard() {
        if (tradeLog.getUser_card() == null) {
            return;
        }

        DPUtils.getUserCardDetail(this, tradeLog.getUser_card().get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                userCard = (User_cards) object;
                if (userCard != null) {
                    if (tradeLog.getTrade_type() == 1 || tradeLog.getTrade_type() == 2 || tradeLog.getTrade_type() == 10) {
                        rl_click.setVisibility(View.VISIBLE);
                        tv_click.setText("查看会员卡");
                    }

                } else {
                    rl_click.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                rl_click.setVisibility(View.GONE);
            }
        });


    }

    /**
     * 获取交易关联车辆的详情
     */
    private void checkUserAuto() {
        // Precondition: tradeLog has a user_auto, which the handler checks before calling. A
        // failed request leaves userAuto null, so the vehicle row stays inert.
        DPUtils.getUserAutoDetail2(this, tradeLog.getUser_auto().get_id(), new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                userAuto = (UserAuto) object;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 跳转车辆详情
     *
     * @param view
     */
    @Event(R.id.ll_into_userauto)
    private void intoUserAuto(View view) {
        // Does nothing until checkUserAuto has stored a vehicle.
        if (userAuto != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("userAuto", userAuto);
            openActivity(UserAutoDetailsActivity.class, params);
        }
    }

    /**
     * 跳转到相应的关联界面
     *
     * @param view
     */
    @Event(R.id.rl_click)
    private void rl_click(View view) {
        // The loading dialog is created for every tap but shown only by the cases that make a
        // network request, and each of their callbacks dismisses it.
        final Dialog dialog = DialogView.loadingDialog(this, "获取中");
        final HashMap<String, Object> params = new HashMap<>();
        // Example: opened with type 0 for a trade whose fetched type is 100, the refund lookup
        // case runs; opened with type 101, that value wins over the fetched one.
        switch (type == 0 ? realtype : type) {
            case 1:
            case 2:
                if (userCard != null) {
                    params.put("userCard", userCard);
                    openActivity(SingleUserCardDetailActivity.class, params);
                }
                break;
            case 3:
                openActivity(WithdrawLogListActivity.class, null);
                break;
            case 100:
                dialog.show();
                // The refund's barcode finds the original trade; if its type is 1, 2, 4, 10 or 11
                // another detail screen opens with that trade and its type, otherwise, or when
                // nothing is found, the order screen opens by barcode.
                DPUtils.getTradeLogByBarcode(this, barcode, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        barcodeTradeLog = (TradeLog) object;
                        if (barcodeTradeLog != null) {
                            if (barcodeTradeLog.getTrade_type() == 1 || barcodeTradeLog.getTrade_type() == 2 || barcodeTradeLog.getTrade_type() == 4 || barcodeTradeLog.getTrade_type() == 11 || barcodeTradeLog.getTrade_type() == 10) {
                                params.put("tradeLog", barcodeTradeLog);
                                params.put("type", barcodeTradeLog.getTrade_type());
                                openActivity(TradeLogDetailActivity.class, params);
                            } else {
                                params.put("barcode", barcode);
                                openActivity(OrderDetailNewActivity.class, params);
                            }

                        } else {
                            params.put("barcode", barcode);
                            openActivity(OrderDetailNewActivity.class, params);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dialog.dismiss();
                    }
                });
                break;
            case 101:
                dialog.show();
                // A cancelled trade links back to the original trade found by barcode, opened in a
                // new detail screen with its own type; a null result shows an error toast instead.
                DPUtils.getTradeLogByBarcode(this, barcode, new DataCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        barcodeTradeLog = (TradeLog) object;
                        if (barcodeTradeLog != null) {
                            params.put("tradeLog", barcodeTradeLog);
                            params.put("type", barcodeTradeLog.getTrade_type());
                            openActivity(TradeLogDetailActivity.class, params);
                        } else {
                            ToastUtil.showShort(TradeLogDetailActivity.this, "原交易记录数据出错！");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        dialog.dismiss();
                    }
                });
                break;
            case 7:
            case 12:
            case 13:
            case 110:
                dialog.show();
                // These types open the order itself; the inner params map shadows the outer one,
                // so each success builds fresh arguments, and a null order shows a toast.
                DPUtil.getOrderDetails(this, barcode, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        Orders orders = (Orders) object;
                        if (orders != null) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("orders", orders);
                            openActivity(OrdersDetailActivity.class, params);
                        } else {
                            ToastUtil.showShort(TradeLogDetailActivity.this, "订单加载出错，无法查看");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        dialog.dismiss();
                    }
                });
                break;
            case 20:
            case 200:
            case 300:
                // Settlement and commission types need no request and open the order screen only
                // if checkOrder found a barcode.
                if (StringUtils.isNotBlank(barcode)) {
                    params.put("barcode", barcode);
                    openActivity(OrderDetailNewActivity.class, params);
                }
                break;
            case 10:
                if (userCard != null) {
                    params.put("userCard", userCard);
                    openActivity(SingleUserCardDetailActivity.class, params);
                }
                break;
        }
    }

    /**
     * 撤销交易
     *
     * @param view
     */
    public void refund(final View view) {
        boolean isrefund = true;
        // Online trades need enough spendable online balance: e.g. trade_sum 100 minus
        // promotion_sum 20 needs 80, and balance 100 minus frozen 30 gives 70, so the refund is
        // refused with a toast. Any exception while reading the shop's account also refuses it.
        if (tradeLog.getIs_online() == 1) {//为线上支付消费
            //需要判定是否满足所需
            try {
                //交易金额-优惠抵消金额 > 在线账户实际可用余额
                if (tradeLog.getTrade_sum() - tradeLog.getPromotion_sum() > Variable.getShop().
                        getOnline_account().getBalance() - Variable.getShop().getOnline_account().getFrozen_balance()) {
                    isrefund = false;
                    ToastUtil.showShort(TradeLogDetailActivity.this, "米米余额不足，请充值后撤销！");
                }
            } catch (Exception e) {
                isrefund = false;
                e.printStackTrace();
            }
        }
        // The request is sent only after the user confirms; cancelling the dialog does nothing.
        if (isrefund) {
            Dialog dialog = DialogUtil.confirmDialog(this, "确定要撤销该交易吗?", "确定", "取消", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                    refundTrade();
                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        }


    }

    /**
     * 进行撤销交易的操作
     */
    public void refundTrade() {
        // Sends appid and the trade uuid to the refund endpoint; on success the button is swapped
        // for the cancelled label without reloading the record, and on failure only the wait
        // dialog closes.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("uuid", tradeLog.getUuid());
        HttpUtils.get(this, Constants.API_REFUND_TRADE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                dialog.dismiss();
                tv_refund.setVisibility(View.VISIBLE);
                btn_refund.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String desc) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 跳转至员工选择页面
     */
    public void employeesEdit() {
        // Sets the selection mode both on the shared ServiceListUtils instance and in the
        // arguments, passes the current staff list, and uses request code 17, which
        // onActivityResult matches.
        ServiceListUtils.getIntance().setCheckType(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("checkType", 1);
        params.put("list", tradeLog.getShop_employees());
        openActivityForResult(StaffManageActivity.class, params, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen closed without a result returns null data and changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 17) {
            try {
                final ArrayList<Employees> employees = (ArrayList<Employees>) data.getSerializableExtra("list");
                HashMap<String, String> params = new HashMap<>();
                params.put("uuid", tradeLog.getUuid());

                HashMap<String, Object> params2 = new HashMap<>();
                if (employees != null) {
                    // Employees are posted as indexed keys, e.g. two employees give
                    // shop_employees[0]._id and shop_employees[1]._id; a null list sends none.
                    for (int i = 0; i < employees.size(); i++) {
                        params2.put("shop_employees[" + i + "]._id", employees.get(i).get_id());
                    }
                }

                HttpUtils.post(this, Constants.API_EDIT, params, params2, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // After the server accepts the change the local record is updated and the
                        // view redrawn with realtype, which re-inflation tolerates through
                        // initView's catch blocks.
                        tradeLog.setShop_employees(employees);
                        initView(realtype);
                    }

                    @Override
                    public void onFailure(int code, String desc) {

                    }
                }, "保存中");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prints the current record, which after a successful fetch is the server's copy, not the
     * intent's.
     */
    public void operator(View view){
        PrintUtils.printTradeLog(this,tradeLog);
    }

    /**
     * Created on the main thread, so handleMessage runs there; it starts the vehicle lookup only
     * when the trade has a non-blank vehicle id and is not type 12.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==SUCCESS){
                if (tradeLog.getUser_auto() != null && tradeLog.getTrade_type() != 12 && StringUtils.isNotBlank(tradeLog.getUser_auto().get_id())) {
                    checkUserAuto();
                }
            }
        }
    };
}
