/*
 * Collects payment for an order passed in the intent, letting the operator combine a member card
 * balance with WeChat, Alipay or cash, or charge the amount to a debtor unit. initView reads the
 * extras, then loads usable cards (initUserAuto, getUser_auto, initCardView) and, when the
 * template allows it, the debtor unit for the license (getAccountCompany, initDebtorUnits). All of
 * these end in controlPayUI, which owns the shared split: ordermoney is the amount to collect,
 * cardpaymoney the card part, paymoney the rest, and payway the chosen method. btn_bottom then
 * dispatches on payway: a QR scan feeds controlPayOnLine through onActivityResult, cash or full
 * card payment goes to controlPayCash, and account payment goes to requestAccounting after a
 * confirm dialog. On success each request parses the returned order and hands it to
 * toSuccessActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserCardsPayAdapter;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.DebtorUnitBean;
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.eventbus.RefreshEvent;
import com.elmerio.xichelapp.fragment3.MimiLocalShopFragment;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.EditViewForPurchase;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inventory_pay)
public class InventoryPayActivity extends BaseActivity {

    /**
     * Holds the activity itself so dialogs, toasts and HTTP callbacks created inside anonymous
     * classes can use it.
     */
    private Context context;

    @ViewInject(R.id.tv_has_card)
    private TextView tv_has_card;
    @ViewInject(R.id.tv_card_car_number)
    private TextView tv_card_car_number;
    @ViewInject(R.id.rl_replace_card)
    private RelativeLayout rl_replace_card;
    @ViewInject(R.id.dtv_to_card)
    private DrawableTextView dtv_to_card;
    @ViewInject(R.id.iv_card_pay)
    private ImageView iv_card_pay;
    @ViewInject(R.id.tv_card_pay_money)
    private TextView tv_card_pay_money;
    @ViewInject(R.id.tv_control)
    private TextView tv_control;

    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.iv_account)
    private ImageView iv_account;
    @ViewInject(R.id.tv_account_money)
    private TextView tv_account_money;
    @ViewInject(R.id.dtv_to_account)
    private DrawableTextView dtv_to_account;

    @ViewInject(R.id.rl_wx_pay)
    private RelativeLayout rl_wx_pay;
    @ViewInject(R.id.iv_wx_pay)
    private ImageView iv_wx_pay;
    @ViewInject(R.id.tv_wx_pay_money)
    private TextView tv_wx_pay_money;
    @ViewInject(R.id.rl_ali_pay)
    private RelativeLayout rl_ali_pay;
    @ViewInject(R.id.iv_ali_pay)
    private ImageView iv_ali_pay;
    @ViewInject(R.id.tv_ali_pay_money)
    private TextView tv_ali_pay_money;
    @ViewInject(R.id.rl_cash_pay)
    private RelativeLayout rl_cash_pay;
    @ViewInject(R.id.iv_cash_pay)
    private ImageView iv_cash_pay;
    @ViewInject(R.id.tv_cash_pay_money)
    private TextView tv_cash_pay_money;

    @ViewInject(R.id.ll_advance_pay)
    private LinearLayout ll_advance_pay;
    @ViewInject(R.id.ll_direct_pay)
    private LinearLayout ll_direct_pay;
    @ViewInject(R.id.tvd_pay_money)
    private TextView tvd_pay_money;

    @ViewInject(R.id.btn_bottom)
    private Button btn_bottom;

    private Dialog numberDialog;
    //卡支付
    private float cardmoney = 0;
    /**
     * Part of ordermoney taken from the selected card, set only by controlPayUI; while a card is
     * selected it equals the smaller of cardmoney and ordermoney.
     */
    private float cardpaymoney = 0;
    /**
     * Whether the card balance takes part in the payment; a click on rl_card_pay flips it, and
     * choosing account payment clears it.
     */
    private boolean isSelectCard = false;
    /**
     * Built once per screen from the current time plus the device id, and sent unchanged with
     * every cash, card and scan payment request made from this screen.
     */
    private String device_data_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, whose callbacks and dialogs use context.
        context = this;
        initView();
    }

    /**
     * Order from the intent extra "order"; its _id identifies the order in every payment request.
     */
    private Orders order;
    /**
     * Non-card part of the amount, recomputed by controlPayUI; starts as the order's pay_sum.
     */
    private float paymoney;
    //用来监听价格是否变化
    private float ordermoney;
    /**
     * 2 shows the editable advance-pay section and 3 the fixed direct-pay amount; any other value
     * shows neither section.
     */
    private int type;
    /**
     * Template rules read from the order: whether user cards, debtor payment and amount editing
     * are allowed.
     */
    private Templates templates;
    /**
     * Reads the extras, sets the starting amounts and decides which payment rows are visible; the
     * card and debtor lookups it starts finish later in their own callbacks.
     */
    private void initView() {
        // The id is fixed here, so every request from this screen instance sends the same value.
        device_data_id = System.currentTimeMillis() + Utils.getDeviceId(this);
        btn_bottom.setText("立即收款");

        type = getIntent().getIntExtra("type", 0);
        // getExtras() is expected to be non-null; the order and user_auto extras travel as
        // Serializable objects.
        order = (Orders) getIntent().getExtras().getSerializable("order");
        need_get_userauto = getIntent().getIntExtra("need_get_userauto", 0);
        user_auto = (UserAuto) getIntent().getExtras().getSerializable("user_auto");
        if (order != null) {
            templates = order.getShop_product_template();
            paymoney = order.getPay_sum();
            promotionsum = order.getPromotion_sum();
            ordermoney = order.getPay_sum();
            // A non-blank collected license lets debtor unit selection go straight to
            // AccountingUnitActivity; without one, a vehicle must be picked first.
            if (order.getCollect_license() != null && StringUtils.isNotBlank(order.getCollect_license().getString())){
                license = order.getCollect_license().getString();
                hasLicense = true;
            }else{
                license = null;
                hasLicense = false;
            }
        }

        // Both types show the card row only when the template allows user cards; only type 2 makes
        // the amount editable.
        switch (type) {
            case 2:
                initTitle("收款");
                // Fills the amount labels and hooks edits of tva_pay_money to ordermoney before
                // any card lookup can redraw the split.
                initAdvancePay();

                // initUserAuto fills the card grid; when the row is hidden user_cards stays null.
                if (templates.getCan_use_user_card() == 1) {
                    rl_card_pay.setVisibility(View.VISIBLE);
                    initUserAuto();
                } else {
                    rl_card_pay.setVisibility(View.GONE);
                }
                ll_advance_pay.setVisibility(View.VISIBLE);
                break;
            case 3:
                initTitle("收款");
                if (templates.getCan_use_user_card() == 1) {
                    rl_card_pay.setVisibility(View.VISIBLE);
                    initUserAuto();
                } else {
                    rl_card_pay.setVisibility(View.GONE);
                }
                ll_direct_pay.setVisibility(View.VISIBLE);
                tvd_pay_money.setText("￥" + DataUtil.getIntFloat(paymoney));
                break;
        }

        // The account row and its lookup depend only on can_debtor_pay; getAccountCompany then
        // picks the default payment method through initDebtorUnits.
        if(order.getShop_product_template() != null && templates.getCan_debtor_pay()==1) {
            rl_account.setVisibility(View.VISIBLE);
            getAccountCompany(license);
        }else{
            rl_account.setVisibility(View.GONE);
        }
    }

    /**
     * 1 means the passed user_auto is reloaded from the server by its license before its cards are
     * shown.
     */
    private int need_get_userauto;
    private UserAuto user_auto;

    /**
     * Shows the cards of the passed vehicle, reloading it first when need_get_userauto is 1 and it
     * has a license.
     */
    private void initUserAuto() {
        if (need_get_userauto == 1) {
            // Without a license there is nothing to look up, so the passed object is used as it
            // is.
            if (user_auto.getAuto_license() != null)
                getUser_auto(user_auto.getAuto_license().getProvince(), user_auto.getAuto_license().getNumber(), false);
            else
                initCardView(user_auto, false);
        } else {
            initCardView(user_auto, false);
        }
    }

    /**
     * Loads the vehicle for a license and redraws the cards. shownumber is true only for a manual
     * license entry, where it makes initCardView show the plate row or a no-card hint.
     */
    private void getUser_auto(String province, String number, final boolean shownumber) {
        DPUtils.getUserAutoByLicense(context, province, number, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // A null result keeps the previous user_auto instead of clearing the card row.
                UserAuto temp = (UserAuto) o;
                if (temp != null)
                    user_auto = temp;
                initCardView(user_auto, shownumber);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the cards of the current user_auto are shown, and the plate row and
                // hint are suppressed.
                initCardView(user_auto, false);
            }
        });
    }

    //挂账单位
    @ViewInject(R.id.rl_company)
    private RelativeLayout rl_company;
    @ViewInject(R.id.rl_account)
    private RelativeLayout rl_account;
    private String license;
    /**
     * Chosen debtor unit, or null when none; account payment reads its id, limits and name, so
     * ONACCOUNT is only reached while it is set.
     */
    private DebtorUnits debtorUnits;
    /**
     * Set once in initView from the order's collected license; later license changes from the
     * vehicle dialog do not update it.
     */
    private boolean hasLicense;

    /**
     * Looks up undeleted debtor units for the license and keeps the first one. Every path,
     * including a blank license, a failed request or bad JSON, ends in initDebtorUnits, so a
     * default payment method is always drawn.
     */
    private void getAccountCompany(String license) {
        if(StringUtils.isNotBlank(license)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_delete", "0");
            params.put("auto_license", license);
            HttpUtils.get(this, "/api/debtor_units/debtor_units", params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    try {
                        // Parsing with JSONObject first sends malformed text into the
                        // JSONException branch below instead of to Gson.
                        JSONObject json = new JSONObject(o.toString());

                        DebtorUnitBean debtorUnitBean = new Gson().fromJson(json.toString(), DebtorUnitBean.class);
                        // An empty unit list is treated the same as no response, leaving
                        // debtorUnits null.
                        if (debtorUnitBean != null && debtorUnitBean.getDebtor_units().size() > 0) {
                            debtorUnits = debtorUnitBean.getDebtor_units().get(0);
                        } else {
                            debtorUnits = null;
                        }
                        initDebtorUnits();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        debtorUnits = null;
                        initDebtorUnits();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    debtorUnits = null;
                    initDebtorUnits();
                }
            });
        }else{
            debtorUnits = null;
            initDebtorUnits();
        }
    }

    /**
     * Chooses the default method after the debtor lookup. With no unit it shows the 选择挂账单位 prompt
     * and either selects card payment or redraws the current method; with a unit it shows its name
     * and selects account payment.
     */
    private void initDebtorUnits(){
        if (debtorUnits == null){
            dtv_to_account.setVisibility(View.VISIBLE);
            dtv_to_account.setText("选择挂账单位");
            rl_company.setVisibility(View.GONE);
            // Card payment is chosen by simulating the row click, which selects the remembered
            // card or the first one.
            if(user_cards!=null && user_cards.size()>0){
                onClick(rl_card_pay);
            }else{
                controlPayUI(payway);
            }
        }else{
            dtv_to_account.setVisibility(View.GONE);
            rl_company.setVisibility(View.VISIBLE);
            // A blank unit name is shown as an empty label.
            tv_company.setText(StringUtils.isNotBlank(debtorUnits.getUnit_name()) ? debtorUnits.getUnit_name() : "");

            onClick(rl_account);
        }
    }

    //已付金额
    @ViewInject(R.id.tva_paid_money)
    private TextView tva_paid_money;
    //应收金额
    @ViewInject(R.id.tva_all_money)
    private TextView tva_all_money;
    @ViewInject(R.id.tva_other_money)
    private TextView tva_other_money;

    /**
     * Fills the advance-pay labels: 其它 shows pay_sum, 应收 shows trade_sum minus promotion_sum, and
     * 已付 shows paid_amount. For example, trade_sum 100 and promotion_sum 10 show 90 as 应收. The
     * editable amount starts at paymoney.
     */
    private void initAdvancePay() {
        tva_other_money.setText("￥" + DataUtil.getIntFloat(order.getPay_sum()));
        tva_all_money.setText("￥" + DataUtil.getIntFloat(order.getTrade_sum() - order.getPromotion_sum()));
        tva_paid_money.setText("￥" + DataUtil.getIntFloat(order.getPaid_amount()));
        tva_pay_money.setText(DataUtil.getIntFloat(paymoney));
        // The amount can only be edited when the template's can_edit_promotion_sum is 1.
        if (templates.getCan_edit_promotion_sum() != 1) {
            tva_pay_money.setFocusable(false);
        }
        // Moves the cursor behind the prefilled amount so typing appends.
        tva_pay_money.setSelection(tva_pay_money.getText().length());
        tva_pay_money.setUseSystemInput(true);
        // Each non-blank edit that parses becomes ordermoney and re-splits the payment; blank text
        // leaves ordermoney at its last value.
        tva_pay_money.setTextListener(new EditViewForPurchase.OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable e) {
                if (!StringUtils.isBlank(e.toString())) {
                    try {
                        // Text such as "." fails here and is ignored, so the split keeps the last
                        // valid amount.
                        ordermoney = Float.valueOf(e.toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    controlPayUI(payway);
                }
            }
        });
    }

    @ViewInject(R.id.tva_pay_money)
    private EditViewForPurchase tva_pay_money;
    @ViewInject(R.id.rl_card_pay)
    private RelativeLayout rl_card_pay;
    @ViewInject(R.id.gv_user_cards)
    private GridViewInScrollView gv_user_cards;
    /**
     * Created on the first controlCardSize call and reused by later calls that do not come from a
     * manual license lookup.
     */
    private UserCardsPayAdapter userCardsPayAdapter;

    /**
     * True while the grid is collapsed to two cards; tv_control flips it together with its label.
     */
    private boolean isMore = true;

    /**
     * Id of the last chosen card, kept while card payment is toggled off so that selecting it
     * again restores the same card.
     */
    private String card_id;
    /**
     * Usable cards of user_auto; null until initCardView runs with a non-null vehicle.
     */
    private List<User_cards> user_cards;

    /**
     * Keeps only cards that are rechargeable, valid, have a positive balance and permit other
     * businesses, then shows them or the no-card state. A null vehicle hides the whole card row
     * and turns card payment off.
     */
    private void initCardView(UserAuto user_auto, boolean shownumber) {
        if (user_auto != null) {
            user_cards = new ArrayList<>();
            if (user_auto.getUser_card() != null && user_auto.getUser_card().size() > 0) {
                for (int i = 0; i < user_auto.getUser_card().size(); i++) {
                    // A card must pass every check; for example, a valid rechargeable card with
                    // balance 0 is left out.
                    if (user_auto.getUser_card().get(i).getShop_card().getIs_rechargeable() == 1 &&
                            user_auto.getUser_card().get(i).isValid() && user_auto.getUser_card().get(i).getBalance() > 0) {
                        if (user_auto.getUser_card().get(i).getShop_card().getOptions().is_permit_other_businesses()) {
                            user_cards.add(user_auto.getUser_card().get(i));
                        }
                    }
                }
            }
            // This branch does not redraw the payment rows itself; the split changes only when
            // card payment is selected.
            if (user_cards.size() > 0) {
                tv_has_card.setText("会员卡支付");
                dtv_to_card.setVisibility(View.GONE);
                iv_card_pay.setVisibility(View.VISIBLE);
                // The plate row appears only for a manual license lookup that found cards.
                if (shownumber && user_auto.getAuto_license() != null) {
                    rl_replace_card.setVisibility(View.VISIBLE);
                    tv_card_car_number.setText(user_auto.getAuto_license().getString());
                } else {
                    rl_replace_card.setVisibility(View.GONE);
                }
                // Starts collapsed: with more than two cards only two show, and tv_control offers
                // to expand.
                controlCardSize(2, shownumber);
            } else {
                // After a manual lookup that finds no usable card, a hint names the entered plate.
                if (shownumber) {
                    String v = user_auto.getAuto_license().getString();
                    DialogView.hintDialog(context, v, "无可用会员卡！", null);
                }
                tv_has_card.setText("无会员卡");
                dtv_to_card.setVisibility(View.VISIBLE);
                iv_card_pay.setVisibility(View.GONE);
                tv_card_pay_money.setVisibility(View.GONE);
                rl_replace_card.setVisibility(View.GONE);

                gv_user_cards.setVisibility(View.GONE);
                tv_control.setVisibility(View.GONE);
                // With no cards the card part must be dropped, so the split is redrawn without it.
                isSelectCard = false;
                controlPayUI(payway);
            }
        } else {
            // No vehicle means no card row, so card payment is turned off and the split
            // recalculated.
            isSelectCard = false;
            rl_card_pay.setVisibility(View.GONE);
            controlPayUI(payway);
        }
    }

    /**
     * setCount(0) is used wherever every card should show and setCount(2) where only two should.
     * For example, five cards with count 2 show two and a visible toggle; two cards always show
     * both and hide the toggle.
     */
    private void controlCardSize(int count, boolean shownumber) {//count=2:只显示两张，其他:全部显示
        if (user_cards.size() > 0) {
            // A manual lookup always builds a new adapter and click listener, because user_cards
            // then holds a different vehicle's cards.
            if (userCardsPayAdapter != null && !shownumber) {
                gv_user_cards.setVisibility(View.VISIBLE);
                // The first check is always true inside this branch; only fewer than three cards
                // hides the toggle.
                if (user_cards.size() > 0 && user_cards.size() < 3) {
                    tv_control.setVisibility(View.GONE);
                    userCardsPayAdapter.setCount(0);
                } else {
                    tv_control.setVisibility(View.VISIBLE);
                    if (count == 2) {
                        userCardsPayAdapter.setCount(2);
                    } else {
                        userCardsPayAdapter.setCount(0);
                    }
                }
                userCardsPayAdapter.refresh(user_cards);
            } else {
                // First build: the grid starts collapsed when there are more than two cards.
                gv_user_cards.setVisibility(View.VISIBLE);
                if (user_cards.size() > 2) {
                    tv_control.setVisibility(View.VISIBLE);
                } else {
                    tv_control.setVisibility(View.GONE);
                }
                // The adapter is given the same user_cards list that the click listener indexes
                // into.
                userCardsPayAdapter = new UserCardsPayAdapter(context, user_cards, R.layout.item_lv_usercards);
                if (user_cards.size() > 2) {
                    userCardsPayAdapter.setCount(2);
                }
                gv_user_cards.setAdapter(userCardsPayAdapter);
                // Tapping a card always leaves card payment selected, because isSelectCard is
                // cleared just before the simulated row click turns it on.
                gv_user_cards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        userCardsPayAdapter.selectCard(position);//选中时的背景
                        card_id = user_cards.get(position).get_id();
                        cardmoney = user_cards.get(position).getBalance();
                        isSelectCard = false;//下面会反过来选中
                        onClick(rl_card_pay);//选中或取消卡支付，同时应收金额变化
                    }
                });
            }
        } else {
            gv_user_cards.setVisibility(View.GONE);
            tv_control.setVisibility(View.GONE);

        }
    }

    /**
     * Also called directly by other methods to simulate clicks, such as selecting card or account
     * payment.
     */
    @Event(value = {R.id.tv_control, R.id.rl_replace_card, R.id.rl_card_pay,
            R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.btn_bottom, R.id.rl_cash_pay, R.id.rl_company, R.id.rl_account})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_control:
                // Toggles between all cards and two cards, keeping the tv_control label in step
                // with isMore.
                if (isMore) {
                    tv_control.setText("收起");
                    controlCardSize(10, false);//全部展示
                    isMore = false;
                } else {
                    tv_control.setText("展开");
                    controlCardSize(2, false);
                    isMore = true;
                }
                break;
            case R.id.btn_bottom:
                // When vipServiceValid() is false only the scan methods are stopped; cash, card
                // and account payments go on.
                if (!vipServiceValid()) {
                    if (payway == ALIPAY || payway == WXPAY) {
                        showVipHintDialog(true, false);
                        return;
                    }
                }
                //1：微信支付，2：支付宝支付，3：现金支付，4：卡支付,5:挂账支付
                try {
                    // This rejects amounts above the order's pay_sum. A blank amount is ignored
                    // here and caught later by the blank check in the submit methods; other
                    // unparsable text in type 2's amount, such as ".", is refused here.
                    if (Float.valueOf(tva_pay_money.getText().toString()) > order.getPay_sum()) {
                        ToastUtil.showShort(context, "收款金额不能大于应收金额！");
                        return;
                    }
                } catch (Exception e) {
                    if (type == 2 && StringUtils.isNotBlank(tva_pay_money.getText().toString())) {
                        ToastUtil.showShort(context, "输入金额有误!");
                        return;
                    }
                }
                // CARDPAY is the payway only when the card covers the whole amount, and that case
                // shares the cash endpoint.
                switch (payway) {
                    case WXPAY:
                        // The scanner's result comes back in onActivityResult under
                        // REQUEST_QRCODE_WX and is sent by controlPayOnLine.
                        openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_WX);
                        break;
                    case ALIPAY:
                        openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_ALIPAY);
                        break;
                    case CASHPAY:
                    // With CARDPAY, paymoney is 0 and the card pays cardpaymoney.
                    case CARDPAY:
                        controlPayCash();
                        break;
                    case ONACCOUNT:
                        // The limit test is total_amount + ordermoney − remind_amount > 0. For
                        // example, 800 + 300 − 1000 = 100 gives the over-limit warning. Both
                        // dialogs call requestAccounting on confirm.
                        if((debtorUnits.getTotal_amount() + ordermoney) - debtorUnits.getRemind_amount() > 0 ) {
                            // The over-limit case still lets the operator confirm the charge; only
                            // the wording differs.
                            Dialog dialog = DialogView.confirmDialog(context, "提示",  "该单位挂帐金额已超限，确认挂账到" + debtorUnits.getUnit_name(), "确认", "取消", new ConfirmCallBack() {
                                @Override
                                public void onOKClick() {
                                    //确认挂账
                                    requestAccounting();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                            dialog.show();
                        }else{
                            Dialog dialog = DialogView.confirmDialog(context, "提示",  "确认挂账到" + debtorUnits.getUnit_name(), "确认", "取消", new ConfirmCallBack() {
                                @Override
                                public void onOKClick() {
                                    //确认挂账
                                    requestAccounting();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                            dialog.show();
                        }

                        break;
                }
                break;
            case R.id.rl_replace_card:
                EditNumberToFindCard();
                break;
            // With a unit, account payment replaces card payment, so the card flag and the grid
            // highlight are cleared first. Without one, the unit chooser opens, after a vehicle is
            // picked when there is no license.
            case R.id.rl_account:
                if (debtorUnits != null) {
                    isSelectCard = false;
                    // selectCard(-1) clears the highlight; the adapter exists only once cards have
                    // been shown.
                    if(userCardsPayAdapter!=null)
                        userCardsPayAdapter.selectCard(-1);
                    controlPayUI(ONACCOUNT);
                }else {
                    if(hasLicense){
                        toAccountingUnitActivity();
                    }else{
                        // The picked vehicle's license replaces license, which requestAccounting
                        // sends later; hasLicense keeps its value.
                        Dialog dialog = DialogView.selectAutoDialog(this, false, false, new DataCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    UserAuto ua = (UserAuto) o;
                                    if (ua != null && ua.getAuto_license() != null) {
                                        license = ua.getAuto_license().getString();
                                        toAccountingUnitActivity();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
                        dialog.show();
                    }
                }
                break;
            // Opens the unit chooser again so the chosen debtor unit can be changed.
            case R.id.rl_company:
                if(hasLicense){
                    toAccountingUnitActivity();
                }else{
                    Dialog dialog = DialogView.selectAutoDialog(this, false, false, new DataCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            try {
                                UserAuto ua = (UserAuto) o;
                                if (ua != null && ua.getAuto_license() != null) {
                                    license = ua.getAuto_license().getString();
                                    toAccountingUnitActivity();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
                    dialog.show();
                }
                break;
            // Toggles card payment. Turning it on selects the remembered card, or the first card
            // when none is remembered or the remembered id is not found. With no usable card it
            // opens plate entry instead.
            case R.id.rl_card_pay:
                if (user_cards.size() > 0) {
                    if (!isSelectCard) {
                        isSelectCard = true;
                        int pos = 0;
                        // pos stays 0 when card_id matches no card in the current list.
                        if (StringUtils.isNotBlank(card_id)) {
                            for (int i = 0; i < user_cards.size(); i++) {
                                if (card_id.equals(user_cards.get(i).get_id())) {
                                    pos = i;
                                    break;
                                }
                            }
                            userCardsPayAdapter.selectCard(pos);
                            card_id = user_cards.get(pos).get_id();
                            cardmoney = user_cards.get(pos).getBalance();
                        } else {
                            userCardsPayAdapter.selectCard(0);
                            card_id = user_cards.get(0).get_id();
                            cardmoney = user_cards.get(0).getBalance();
                        }
                        // Card and account payment do not combine, so account is replaced by
                        // WeChat for the rest.
                        if (payway == ONACCOUNT) {
                            payway = WXPAY;
                        }
                        controlPayUI(payway);
                    } else {
                        isSelectCard = false;
                        controlPayUI(payway);
                    }
                } else {
                    // Lets the operator look up another vehicle's cards by license.
                    EditNumberToFindCard();
                }
                break;
            // If the card already covers the whole amount, choosing WeChat turns the card off and
            // WeChat pays everything. For example, with ordermoney 50 and card 50, paymoney
            // becomes 50. Otherwise WeChat just pays the rest beside the card.
            case R.id.rl_wx_pay:
                if (user_cards != null && user_cards.size() > 0) {
                    if (isSelectCard && cardpaymoney >= ordermoney) {
                        payway = WXPAY;
                        onClick(rl_card_pay);
                    } else {
                        controlPayUI(WXPAY);
                    }
                } else {
                    controlPayUI(WXPAY);
                }
                break;
            // Same rule as WeChat: a card covering everything is turned off first.
            case R.id.rl_ali_pay:
                if (user_cards != null && user_cards.size() > 0) {
                    if (isSelectCard && cardpaymoney >= ordermoney) {
                        payway = ALIPAY;
                        onClick(rl_card_pay);
                    } else {
                        controlPayUI(ALIPAY);
                    }
                } else {
                    controlPayUI(ALIPAY);
                }
                break;
            // Same rule as WeChat, for cash.
            case R.id.rl_cash_pay:
                if (user_cards != null && user_cards.size() > 0) {
                    if (isSelectCard && cardpaymoney >= ordermoney) {
                        payway = CASHPAY;
                        onClick(rl_card_pay);
                    } else {
                        controlPayUI(CASHPAY);
                    }
                } else {
                    controlPayUI(CASHPAY);
                }
                break;
        }
    }

    /**
     * Opens the unit chooser; its choice comes back in onActivityResult under REQUEST_DEBTORUNITS.
     */
    private void toAccountingUnitActivity() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("isCheckSupplier", true);
        openActivityForResult(AccountingUnitActivity.class, map, REQUEST_DEBTORUNITS);
    }

    /**
     * Shows the license keyboard dialog; the entered license is split into its first character as
     * the province and the rest as the number, then loaded with shownumber true.
     */
    private void EditNumberToFindCard() {
        numberDialog = DialogUtil.autoLicensekeyBoardDialog(context, StringUtils.getAutoLicenseProvince(), new EditText(this), new TextView(this), false, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                String licence = o.toString();
                // substring assumes at least one character.
                String province = licence.substring(0, 1);
                String number = licence.substring(1);

                getUser_auto(province, number, true);
            }

            @Override
            public void onFailed(String msg) {
                // A failed entry hides the card row and turns card payment off.
                initCardView(null, false);
            }
        });
        numberDialog.show();
    }

    private float promotionsum;
    /**
     * Current method, one of the constants below; it starts at WeChat. controlPayUI is the only
     * place that sets it, apart from the rl_*_pay clicks that set it just before toggling the card
     * off.
     */
    private int payway = 1;
    private final int WXPAY = 1;
    private final int ALIPAY = 2;
    private final int CASHPAY = 3;
    private final int CARDPAY = 4;
    private final int ONACCOUNT = 5;

    //支付方式
    private void controlPayUI(int payway) {
        // CARDPAY is never kept as the requested method; it is mapped back to WeChat and chosen
        // again below only when the card covers everything. For example, ordermoney 120 and
        // cardmoney 50 give card 50 and paymoney 70, while ordermoney 40 gives card 40, paymoney 0
        // and CARDPAY.
        if (payway == CARDPAY) payway = WXPAY;
        this.payway = payway;
        // The card is left out of the split while account payment is chosen, so the account takes
        // the whole ordermoney.
        if (isSelectCard && payway != ONACCOUNT) {//选中了卡
            if (ordermoney > cardmoney) {
                paymoney = ordermoney - cardmoney;
                cardpaymoney = cardmoney;
                tv_card_pay_money.setText("支付" + DataUtil.getIntFloat(cardpaymoney) + "元");
            } else {
                paymoney = 0;
                cardpaymoney = ordermoney;

                // Both are set: the field for the submit step and the local value for the switch
                // below.
                this.payway = CARDPAY;
                payway = CARDPAY;
            }
            iv_card_pay.setBackgroundResource(R.mipmap.ico_radioc);

            tv_card_pay_money.setVisibility(View.VISIBLE);
        } else {
            paymoney = ordermoney;
            iv_card_pay.setBackgroundResource(R.mipmap.ico_radiod);
            tv_card_pay_money.setVisibility(View.GONE);
        }

        // Every method row is reset to unselected, so exactly the rows chosen below end up marked.
        tv_wx_pay_money.setVisibility(View.GONE);
        iv_wx_pay.setBackgroundResource(R.mipmap.ico_radiod);

        tv_ali_pay_money.setVisibility(View.GONE);
        iv_ali_pay.setBackgroundResource(R.mipmap.ico_radiod);

        tv_cash_pay_money.setVisibility(View.GONE);
        iv_cash_pay.setBackgroundResource(R.mipmap.ico_radiod);

        tv_account_money.setVisibility(View.GONE);
        iv_account.setBackgroundResource(R.mipmap.ico_radiod);

        // For ONACCOUNT this equals ordermoney; otherwise it is the part left after the card.
        String payMoneyText = "支付" + DataUtil.getIntFloat(paymoney) + "元";

        switch (payway) {
            case WXPAY:
                iv_wx_pay.setBackgroundResource(R.mipmap.ico_radioc);
                tv_wx_pay_money.setVisibility(View.VISIBLE);
                tv_wx_pay_money.setText(payMoneyText);

                break;
            case ALIPAY:
                iv_ali_pay.setBackgroundResource(R.mipmap.ico_radioc);
                tv_ali_pay_money.setVisibility(View.VISIBLE);
                tv_ali_pay_money.setText(payMoneyText);

                break;
            case CASHPAY:
                iv_cash_pay.setBackgroundResource(R.mipmap.ico_radioc);
                tv_cash_pay_money.setVisibility(View.VISIBLE);
                tv_cash_pay_money.setText(payMoneyText);

                break;
            // When the card pays everything no other method row is marked; only the card label is
            // refreshed.
            case CARDPAY:

                this.tv_card_pay_money.setText("支付" + DataUtil.getIntFloat(cardpaymoney) + "元");
                break;
            // Only the account row's amount is shown, labelled 挂账 instead of 支付.
            case ONACCOUNT:

                iv_account.setBackgroundResource(R.mipmap.ico_radioc);
                iv_account.setVisibility(View.VISIBLE);
                tv_account_money.setVisibility(View.VISIBLE);
                tv_account_money.setText("挂账" + DataUtil.getIntFloat(paymoney) + "元");

                break;
        }
    }

    //商品现金支付
    private void controlPayCash() {
        // Submits a cash or full-card payment to /api/trades/jxc_trade_others. On success it opens
        // the result screen and posts a RefreshEvent addressed to MimiLocalShopFragment; on
        // failure it shows a toast.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_data_id", device_data_id);
        params.put("order_id", order.get_id());
        // Card fields are sent only with a selected card; otherwise user_card_pay_sum is "0.0".
        if (isSelectCard && StringUtils.isNotBlank(card_id)) {
            params.put("user_card_id", card_id);
            params.put("user_card_pay_sum", String.valueOf(cardpaymoney));
        } else {
            params.put("user_card_pay_sum", String.valueOf(0.00));
        }
        // pay_sum is the non-card part, for example 0 when the card covers everything.
        params.put("pay_sum", String.valueOf(paymoney));
        // Type 2 sends the edited amount as trade_sum. Type 3 sends ordermoney, the card and non-card parts together.
        if (type == 2) {
            if (!StringUtils.isNotBlank(tva_pay_money.getText().toString())) {
                ToastUtil.showShort(context, "收款金额不能为空！");
                return;
            }
            params.put("trade_sum", String.valueOf(Float.valueOf(tva_pay_money.getText().toString())));
        } else {
            params.put("trade_sum", String.valueOf(ordermoney));
        }
        // The empty amount check above returns before any request is made.
        HttpUtils.get(context, "/api/trades/jxc_trade_others", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                Orders temp;
                Gson g = new Gson();
                try {
                    JSONObject jsonobj = new JSONObject(o.toString());
                    temp = g.fromJson(jsonobj.getJSONObject("order").toString(), Orders.class);
                    toSuccessActivity(temp);
                    // The refresh event is posted only after a parsed order was returned; a parse
                    // failure does neither.
                    EventBus.getDefault().post(new RefreshEvent(MimiLocalShopFragment.class.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(context, "支付失败");
            }
        }, "支付中");
    }

    /**
     * Request codes told apart in onActivityResult.
     */
    private final int REQUEST_QRCODE_WX = 1;
    private final int REQUEST_QRCODE_ALIPAY = 2;
    private final int REQUEST_DEBTORUNITS = 3;

    /**
     * Any missing data, such as a null intent from a cancelled scan, throws inside the try and is
     * swallowed, so nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫码：微信
        //扫码：支付宝
        //选择挂账单位：返回挂账单位列表
        switch (requestCode) {
            case REQUEST_QRCODE_WX:
                try {
                    Bundle b = data.getExtras();
                    String code = b.getString("result");
                    // 1 selects the WeChat endpoint in controlPayOnLine and 2 the Alipay endpoint.
                    controlPayOnLine(code, 1);
                } catch (Exception e) {
                }
                break;
            case REQUEST_QRCODE_ALIPAY:
                try {
                    Bundle b = data.getExtras();
                    String code = b.getString("result");
                    controlPayOnLine(code, 2);
                } catch (Exception e) {
                }
                break;
            case REQUEST_DEBTORUNITS:
                try {
                    Bundle b = data.getExtras();
                    // A null result keeps the previous unit, but the default method is still
                    // redrawn.
                    DebtorUnits temp = (DebtorUnits) b.getSerializable("result");
                    if(temp != null){
                        debtorUnits = temp;
                    }
                    // With a unit now set, this selects account payment.
                    initDebtorUnits();
                } catch (Exception e) {
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the scanned auth code together with the same split as controlPayCash to the WeChat or
     * Alipay micropay endpoint. The loading dialog is dismissed on the empty amount return, on
     * success and on failure.
     */
    private void controlPayOnLine(String code, int req) {
        final Dialog load = DialogView.loadingDialog(context, "请稍后");
        load.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("auth_code", code);
        params.put("order_id", order.get_id());
        if (isSelectCard && StringUtils.isNotBlank(card_id)) {
            params.put("user_card_id", card_id);
            params.put("user_card_pay_sum", String.valueOf(cardpaymoney));
        } else {
            params.put("user_card_pay_sum", String.valueOf(0.00));
        }
        params.put("pay_sum", String.valueOf(paymoney));

        // The same screen id is sent under both keys.
        params.put("device_request_id", device_data_id);
        params.put("device_data_id", device_data_id);

        // Type 2 sends the edited amount as trade_sum, and type 3 sends ordermoney.
        if (type == 2) {
            if (!StringUtils.isNotBlank(tva_pay_money.getText().toString())) {
                load.dismiss();
                ToastUtil.showShort(context, "收款金额不能为空！");
                return;
            }
            params.put("trade_sum", String.valueOf(Float.valueOf(tva_pay_money.getText().toString())));
        } else {
            params.put("trade_sum", String.valueOf(ordermoney));
        }

        // onActivityResult only passes 1 or 2, so one of the two endpoints is always chosen.
        String url = "";

        if (req == 1) {
            url = "/api/trades/jxc_wxpay_trade_micropay";
        } else if (req == 2) {
            url = "/api/trades/jxc_alipay_trade_micropay";
        }
        // HttpUtils.get is called here without the loading text argument that the other requests
        // pass; the dialog above serves instead.
        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                load.dismiss();
                Orders temp;
                Gson g = new Gson();
                try {
                    JSONObject jsonobj = new JSONObject(o.toString());
                    temp = g.fromJson(jsonobj.getJSONObject("order").toString(), Orders.class);

                    toSuccessActivity(temp);
                    EventBus.getDefault().post(new RefreshEvent(MimiLocalShopFragment.class.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                load.dismiss();
                ToastUtil.showShort(context, "支付失败");
            }
        });
    }

    /**
     * Charges the order to the chosen debtor unit with the license currently held; it is reached
     * only while debtorUnits is set.
     */
    private void requestAccounting() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order.get_id());
        // Under ONACCOUNT controlPayUI sets paymoney to ordermoney, so the whole amount is
        // charged.
        map.put("amount", String.valueOf(paymoney));
        map.put("debtor_unit_id", debtorUnits.get_id());
        map.put("license", license);

        HttpUtils.get(this, "/api/trades/order_debtor_pay", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                Orders temp;
                Gson g = new Gson();
                try {
                    JSONObject jsonobj = new JSONObject(o.toString());
                    temp = g.fromJson(jsonobj.getJSONObject("order").toString(), Orders.class);

                    toSuccessActivity(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }, "挂账提交中");
    }

    /**
     * Opens InventoryPaySuccessActivity with the returned order through openActivityFinish: type 2
     * with the debtor unit for account payment, and type 4 for every other method.
     */
    private void toSuccessActivity(Orders temp) {
        // payway still holds the method chosen when the request was sent, since only user actions
        // change it.
        if (payway == ONACCOUNT) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 2);
            map.put("debtorUnits", debtorUnits);
            map.put("order", temp);
            openActivityFinish(InventoryPaySuccessActivity.class, map);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 4);
            map.put("order", temp);
            openActivityFinish(InventoryPaySuccessActivity.class, map);
        }
    }
}
