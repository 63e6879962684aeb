/*
 * Shows a customer's member cards, with valid cards in the list and invalid ones summarised by
 * counts in a footer or in tv_toinvalid. Tapping a card leads to swipe, trade-log, renewal, edit
 * or void actions. onCreate takes the card list from the passed User for TYPE_USER, or from the
 * UserAuto otherwise. initView then fills the header, splits the list by isValid, feeds the
 * adapter and refreshes the counts. Edits and the invalid-card screen come back through
 * onActivityResult, which swaps the changed card in by id and reruns initView; voiding updates the
 * lists in place. userAuto is stored through Variable.updateUserAuto after changes and handed back
 * to the caller on back, and a push carrying a bound card's id closes the WeChat bind dialog.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.UserCardAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Layout, views and click handlers are declared with xUtils annotations. initView reads the
 * injected views, so it only runs after super.onCreate.
 */
@ContentView(R.layout.activity_user_card_list)
public class UserCardListActivity extends BaseLoadActivity implements PushMessageCallBack {

    @ViewInject(R.id.lv_user_card)
    private ListView lv_user_card;
    private UserCardAdapter adapter;
    @ViewInject(R.id.tv_toinvalid)
    private TextView tv_toinvalid;
    @ViewInject(R.id.tv_user_autos)
    private TextView tv_user_autos;
    @ViewInject(R.id.ll_user_msg)
    private LinearLayout ll_user_msg;
    @ViewInject(R.id.tv_card_id)
    private TextView tv_card_id;
    @ViewInject(R.id.tv_card_bind_time)
    private TextView tv_card_bind_time;
    /**
     * Full card list, valid and invalid together. onActivityResult replaces entries here by id,
     * and operatorSuspend writes the whole list back into userAuto.
     */
    private ArrayList<User_cards> userCards;
    /**
     * Rebuilt from userCards on each initView call. This list feeds the adapter, so voiding a card
     * must also remove it here.
     */
    private ArrayList<User_cards> valid_userCards;
    /**
     * Rebuilt from userCards on each initView call and only used for the expired and voided
     * counts.
     */
    private ArrayList<User_cards> invalid_userCards;
    /**
     * Footer under the list, created once in initView and re-added or removed by
     * refreshInvalidViews.
     */
    private TextView textView;
    /**
     * Set to true in onCreate and to false just before onActivityResult reruns initView.
     */
    private boolean isCreate;
    private UserAuto userAuto;
    private User user;
    /**
     * TYPE_USER takes the cards from the User and shows the RFID and plate header. On item click,
     * TYPE_NORMAL opens the action menu, while any other type, TYPE_TRADE included, goes straight
     * to operatorTrade.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TRADE = 1;
    public static final int TYPE_USER = 2;
    private int type;
    /**
     * Request code for both the edit screen and the invalid-card screen; onActivityResult handles
     * both returns the same way.
     */
    private final int REQUEST_EDIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "type" extra the screen behaves as TYPE_NORMAL, so it then needs a "userAuto"
        // extra.
        type = getIntent().getIntExtra("type", TYPE_NORMAL);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        user = (User) getIntent().getSerializableExtra("user");
        // Only the object matching the type is read here; the other extra may be absent.
        if (type == TYPE_USER) {
            userCards = user.getUser_cards();
        } else {
            userCards = userAuto.getUser_card();
        }
        isCreate = true;
        // A missing list becomes empty so the split loop and the adapter in initView still work;
        // the screen then shows zero counts.
        if (userCards == null) {
            userCards = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        if (type == TYPE_USER) {
            initOperator("办会员卡");
            initTitle("RFID刷卡");
            ll_user_msg.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_user_msg, View.VISIBLE);

            try {
                // Any failure in this getter chain, such as a user with no physical card, falls to
                // the catch and shows "--".
                tv_card_id.setText("RFID卡号：" + user.getPhysical_card().getCard_id());
            } catch (Exception e) {
                tv_card_id.setText("RFID卡号：--");
            }

            try {
                ArrayList<UserAuto> user_autos = user.getUser_autos();
                // Plates are joined with a trailing comma that is cut off below; plates A1 and B2
                // give "A1,B2," and then "A1,B2". No plates leave an empty string, which shows
                // "--".
                String license = "";
                for (int i = 0; i < user_autos.size(); i++) {
                    license += user_autos.get(i).getAuto_license().getString() + ",";
                }
                if (StringUtils.isBlank(license)) {
                    tv_user_autos.setText("--");
                } else {
                    tv_user_autos.setText("" + license.substring(0, license.length() - 1));
                }
            } catch (Exception e) {
                tv_user_autos.setText("--");
            }
        } else {
            ll_user_msg.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_user_msg, View.GONE);
            initTitle("客户会员卡");
        }
        loadSuccess();
        // Fresh lists on every call, so a rerun after an edit re-splits the updated userCards and
        // does not add cards twice.
        valid_userCards = new ArrayList<>();
        invalid_userCards = new ArrayList<>();

        // A card goes to the valid or invalid list by isValid alone; its status only matters later
        // for the counts.
        for (int i = 0; i < userCards.size(); i++) {
            if (userCards.get(i).isValid()) {
                valid_userCards.add(userCards.get(i));
            } else {
                invalid_userCards.add(userCards.get(i));
            }
        }

        // The adapter is created once and refreshed afterwards. Its last argument is false only
        // for TYPE_USER.
        if (adapter == null) {
            adapter = new UserCardAdapter(UserCardListActivity.this, valid_userCards, type == TYPE_USER ? false : true);
            lv_user_card.setAdapter(adapter);
        } else {
            adapter.refresh(valid_userCards);
        }
        // The footer view is built once and reused on every rebuild. Its text, like tv_toinvalid,
        // gets new counts on each initView call.
        if (textView == null) {
            textView = new TextView(UserCardListActivity.this);
            textView.setPadding(30, 30, 30, 30);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.col_ac));
        }
        // Must run after textView exists, because it sets the footer's text and adds or removes it
        // from the list.
        refreshInvalidViews();


        //点击跳转
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("mUserAuto", userAuto);
                hashMap.put(InvalidUserCardListActivity.PARAM_USER, user);
                hashMap.put("cards_from_user", type == TYPE_USER);
                openActivityForResult(InvalidUserCardListActivity.class, hashMap, REQUEST_EDIT);
            }
        });
    }

    /**
     * Opens ShopCardListActivity with only the user; userAuto is not passed.
     */
    public void operator(View view) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("user", user);
        openActivity(ShopCardListActivity.class, hashMap);
    }

    /**
     * Same target as the footer click. This view is visible when there are no valid cards and the
     * footer is not attached.
     */
    @Event(R.id.tv_toinvalid)
    private void toInvalidList(View view) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("mUserAuto", userAuto);
        hashMap.put(InvalidUserCardListActivity.PARAM_USER, user);
        hashMap.put("cards_from_user", type == TYPE_USER);
        openActivityForResult(InvalidUserCardListActivity.class, hashMap, REQUEST_EDIT);
    }

    /**
     * 点击会员卡
     */
    @Event(value = R.id.lv_user_card, type = AdapterView.OnItemClickListener.class)
    private void shopCardItem(AdapterView<?> parent, View view,
                              final int position, long id) {
        // Positions map onto the adapter's valid list, not userCards.
        User_cards user_cards = (User_cards) adapter.getItem(position);
        // Only TYPE_NORMAL opens the menu; for TYPE_USER and TYPE_TRADE a tap goes straight to
        // operatorTrade, which ignores cards whose status is not 1.
        if (type == TYPE_NORMAL) {
            operators(user_cards);
        } else {
            operatorTrade(user_cards);
        }
    }

    /**
     * 点击item 弹出相关操作
     */
    public void operators(final User_cards userCard) {
        // The menu depends on four things: whether the card is valid, whether the type is
        // TYPE_USER (no swipe item then), the shop card's rechargeable flag, and is_free_advance.
        // Each switch maps positions to the full list order. When is_free_advance is 1 only the
        // leading items are added, so only the first case or the first two can be reached.
        if (userCard.isValid()) {
            if (type == TYPE_USER) {
                ArrayList<String> arrayList = new ArrayList<>();
                // For a rechargeable flag of 0, the renewal position only shows a toast instead of
                // opening renewal.
                if (userCard.getShop_card().getIs_rechargeable() == 0) {
                    arrayList.add("本卡交易记录");
                    if (userCard.getIs_free_advance() != 1) {
                        arrayList.add("续费");
                        arrayList.add("编辑");
                        arrayList.add("作废");
                    }
                    Dialog dialog = DialogUtil.bottomListSelectDialog(UserCardListActivity.this, arrayList,
                            new DialogUtil.PositionCallBack() {
                                @Override
                                public void onChoice(int position) {
                                    switch (position) {
                                        case 0:
                                            //交易记录
                                            operatorTradeLog(userCard);
                                            break;
                                        case 1:
                                            //特权提示
                                            ToastUtil.showShort(UserCardListActivity.this, "次卡不支持续费");
                                            break;
                                        case 2:
                                            //编辑
                                            operatorEdit(userCard);
                                            break;
                                        case 3:
                                            //作废
                                            operatorSuspend(userCard);
                                            break;
                                    }
                                }
                            });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                } else {
                    arrayList.add("本卡交易记录");
                    if (userCard.getIs_free_advance() != 1) {

                        arrayList.add("续费");
                        arrayList.add("编辑");
                        arrayList.add("作废");
                    }
                    Dialog dialog = DialogUtil.bottomListSelectDialog(UserCardListActivity.this, arrayList,
                            new DialogUtil.PositionCallBack() {
                                @Override
                                public void onChoice(int position) {
                                    switch (position) {
                                        case 0:
                                            //交易记录
                                            operatorTradeLog(userCard);
                                            break;
                                        case 1:
                                            //老卡续费
                                            operatorOldCardRenew(userCard);
                                            break;
                                        case 2:
                                            //编辑
                                            operatorEdit(userCard);
                                            break;
                                        case 3:
                                            //作废
                                            operatorSuspend(userCard);
                                            break;
                                    }
                                }
                            });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                // Non-user screens put swipe first, so every later action moves down one place.
                // With flag 0 and no free advance the items are swipe, log, renew, edit, void at
                // positions 0 to 4, and position 2 gives the toast.
                if (userCard.getShop_card().getIs_rechargeable() == 0) {
                    arrayList.add("刷卡");
                    arrayList.add("本卡交易记录");
                    if (userCard.getIs_free_advance() != 1) {

                        arrayList.add("续费");
                        arrayList.add("编辑");
                        arrayList.add("作废");
                    }
                    Dialog dialog = DialogUtil.bottomListSelectDialog(UserCardListActivity.this, arrayList,
                            new DialogUtil.PositionCallBack() {
                                @Override
                                public void onChoice(int position) {
                                    switch (position) {
                                        case 0:
                                            //刷卡
                                            operatorTrade(userCard);
                                            break;
                                        case 1:
                                            //交易记录
                                            operatorTradeLog(userCard);
                                            break;
                                        case 2:
                                            //特权提示
                                            ToastUtil.showShort(UserCardListActivity.this, "次卡不支持续费");
                                            break;
                                        case 3:
                                            //编辑
                                            operatorEdit(userCard);
                                            break;
                                        case 4:
                                            //作废
                                            operatorSuspend(userCard);
                                            break;
                                    }
                                }
                            });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                } else {
                    arrayList.add("刷卡");
                    arrayList.add("本卡交易记录");
                    if (userCard.getIs_free_advance() != 1) {
                        arrayList.add("续费");
                        arrayList.add("编辑");
                        arrayList.add("作废");
                    }
                    Dialog dialog = DialogUtil.bottomListSelectDialog(UserCardListActivity.this, arrayList,
                            new DialogUtil.PositionCallBack() {
                                @Override
                                public void onChoice(int position) {
                                    switch (position) {
                                        case 0:
                                            //刷卡
                                            operatorTrade(userCard);
                                            break;
                                        case 1:
                                            //交易记录
                                            operatorTradeLog(userCard);
                                            break;
                                        case 2:
                                            //老卡续费
                                            operatorOldCardRenew(userCard);
                                            break;
                                        case 3:
                                            //编辑
                                            operatorEdit(userCard);
                                            break;
                                        case 4:
                                            //作废
                                            operatorSuspend(userCard);
                                            break;
                                    }
                                }
                            });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            }
        } else {
            // Invalid cards offer only the trade log and edit, whatever the type.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("本卡交易记录");
            arrayList.add("编辑");
            Dialog dialog = DialogUtil.bottomListSelectDialog(UserCardListActivity.this, arrayList,
                    new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            switch (position) {
                                case 0:
                                    //交易记录
                                    operatorTradeLog(userCard);
                                    break;
                                case 1:
                                    //编辑
                                    operatorEdit(userCard);
                                    break;
                            }
                        }
                    });
            dialog.show();
            VdsAgent.showDialog(dialog);
        }

    }

    /**
     * 交易
     */
    private void operatorTrade(User_cards user_cards) {
        // Only cards with status 1 go on; any other status returns silently, with no message.
        if (user_cards.getStatus() != 1) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // A flag of 0 opens UserCardTradeActivity for the first business of the shop card, and
        // needs a positive remaining balance_quantity. Any other flag opens
        // UserCardTradeBusinessActivity with no balance check.
        if (user_cards.getShop_card().getIs_rechargeable() == 0) {
            Business business = user_cards.getShop_card().getBusinesses().get(0);
            if (user_cards.getBalance_quantity() <= 0) {
                //会员卡剩余次数不足
                ToastUtil.showShort(UserCardListActivity.this, "会员卡剩余次数不足");
                return;
            }
            hashMap.put("userAuto", userAuto);
            hashMap.put("business", business);
            hashMap.put("userCard", user_cards);
            openActivity(UserCardTradeActivity.class, hashMap);
        } else {
            hashMap.put("userAuto", userAuto);
            hashMap.put("userCard", user_cards);
            openActivity(UserCardTradeBusinessActivity.class, hashMap);
        }
    }

    /**
     * 老卡续费
     */
    private void operatorOldCardRenew(final User_cards userCard) {
        // Status 1 is required here too. The recharge screen only opens after the password dialog
        // reports success, with rechargeType set to 99.
        if (userCard.getStatus() != 1) {
            return;
        }
        DialogView.inputPwd(UserCardListActivity.this, "ShopCardListActivity", "action",
                new DataReceiverCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("userAuto", userAuto);
                        hashMap.put("user", user);
                        hashMap.put("shopCard", userCard.getShop_card());
                        hashMap.put("userCard", userCard);
                        hashMap.put("rechargeType", 99);
                        openActivity(ShopCardRechargeActivity.class, hashMap);
                    }
                });
    }

    /**
     * 查看交易记录
     */
    private void operatorTradeLog(User_cards userCard) {
        // Only the card is passed; the log screen gets no userAuto or user.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userCard", userCard);
        openActivity(TradeLogsActivity.class, hashMap);
    }

    /**
     * Kept so onPush can close this dialog once the bind push arrives.
     */
    private Dialog wxBindDialog;

    /**
     * 绑定微信
     */
    private void operatorBindWx(final User_cards currectUserCard) {
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("promotion", "bind_user_card");

        HashMap<String, Object> postParams = new HashMap<>();
        // Reads userAuto's id, so this path needs a userAuto even on a TYPE_USER screen.
        postParams.put("user_auto_id", userAuto.get_id());
        postParams.put("user_card_id", currectUserCard.get_id());

        wxBindDialog = DialogUtil.qrcodeTradeDialog(UserCardListActivity.this, "绑定微信",
                "用户使用微信扫一扫，绑定车辆", R.mipmap.logo_wx_qrcode,
                Constants.API_REGISTER_PROMOTION_SCENE, extraParams, postParams, null);
        wxBindDialog.show();
        VdsAgent.showDialog(wxBindDialog);
        // Remembers the card being bound so onPush can match the pushed id against it.
        this.currectUserCard = currectUserCard;
    }

    /**
     * 编辑会员卡
     */
    private void operatorEdit(User_cards userCard) {
        // Started for a result so onActivityResult can swap the edited card into userCards and
        // rebuild the screen.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userAuto", userAuto);
        hashMap.put("userCard", userCard);
        openActivityForResult(UserCardEditActivity.class, hashMap, REQUEST_EDIT);
    }

    /**
     * 作废会员卡
     */
    private void operatorSuspend(final User_cards userCard) {
        // Voiding needs a confirm and a server call. On success the card is marked status 100
        // locally. The whole userCards list is written back to userAuto and stored, and the card
        // moves from the valid to the invalid list. The counts, footer and tv_toinvalid are then
        // refreshed.
        // A failed call changes nothing.
        DialogView.confirmDialog(UserCardListActivity.this, "确定", "确定要作废该会员卡吗？",
                new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        HashMap<String, String> extraParams = new HashMap<>();
                        extraParams.put("user_card_id", userCard.get_id());
                        // The card id is the only parameter sent. Nothing changes locally until
                        // onSuccess.
                        HttpUtils.get(UserCardListActivity.this, "/api/trades/suspend_user_card", extraParams,
                                new HttpRequestCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        userCard.setStatus(100);
                                        // userCard belongs to userCards, so the status change
                                        // above is already in the list written back here.
                                        userAuto.setUser_card(userCards);
                                        Variable.updateUserAuto(UserCardListActivity.this, userAuto);
                                        // The card leaves the adapter's list and joins the invalid
                                        // list, so the counts change without re-splitting
                                        // userCards.
                                        valid_userCards.remove(userCard);
                                        adapter.refresh(valid_userCards);
                                        invalid_userCards.add(userCard);
                                        refreshInvalidViews();
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {

                                    }
                                }, "操作中");
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The invalid cards' counts in the footer and tv_toinvalid, and which of the two shows: on each
     * initView call and after a card is voided.
     */
    private void refreshInvalidViews() {
        // Cards with status 100 count as voided and any other status counts as expired; statuses
        // 100, 2 and 100 give 1 expired and 2 voided.
        int expiredCount = 0;
        int abandonedCount = 0;
        for (int i = 0; i < invalid_userCards.size(); i++) {
            // status 100: card has been voided
            if (invalid_userCards.get(i).getStatus() == 100) {
                abandonedCount++;
            } else {
                expiredCount++;
            }
        }
        // The same text goes to both views, so the footer and tv_toinvalid always show matching
        // counts.
        String text = "过期会员卡（" + expiredCount + "） 作废会员卡（" + abandonedCount + "）\n\n点击查看";
        tv_toinvalid.setText(text);
        textView.setText(text);

        // The footer is removed before the conditional add, so repeated calls never stack a
        // second footer.
        lv_user_card.removeFooterView(textView);

        // With valid cards the counts sit in the footer under the list; with none the footer stays
        // off and tv_toinvalid shows them.
        if (valid_userCards.size() > 0) {
            //有数据
            lv_user_card.addFooterView(textView);
            tv_toinvalid.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_toinvalid, View.GONE);
        } else {
            //无数据
            tv_toinvalid.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_toinvalid, View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("UUUUUUUUUUU" + requestCode);
        // resultCode is not checked, so any return to this request code is processed, including a
        // cancel.
        if (requestCode == REQUEST_EDIT) {

            try {
                // A null data intent throws here, and the catch below skips the whole update,
                // leaving the screen as it was.
                User_cards userCard = (User_cards) data.getSerializableExtra("userCard");
                LogUtil.d("UUUUUUUUUUUuserCard" + userCard);
                if (userAuto != null) {
                    // userAuto is only updated and stored when the screen was opened with one; for
                    // TYPE_USER without it, only the local list changes.
                    userAuto._updataUserCard(userCard);
                    Variable.updateUserAuto(UserCardListActivity.this, userAuto);
                }
                if (userCards == null) {
                    userCards = new ArrayList<>();
                }

                // The first card with a matching id is replaced. With no match the list stays as
                // it is, but the screen is still rebuilt.
                for (int i = 0; i < userCards.size(); i++) {
                    if (userCards.get(i).get_id().equals(userCard.get_id())) {
                        userCards.set(i, userCard);
                        break;
                    }
                }
                isCreate = false;
                // initView re-splits userCards and refreshes the adapter, the counts and the
                // footer, instead of building new views.
                initView();
            } catch (Exception e) {
            }
        }
        // Runs for every request code, whether or not the block above failed.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // userAuto is returned with RESULT_OK on every back press, changed or not, and it is null
        // when the screen was opened without one.
        Intent intent = new Intent();
        intent.putExtra("userAuto", userAuto);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // The activity registers for push messages only while it is in the foreground; onPause
        // clears the registration so no message reaches a paused screen.
        GeTuiIntentService.setPushMessageReceiver(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
    }

    private User_cards currectUserCard;

    @Override
    public void onPush(Object message) {
        // The message's string form is compared with the id of the card last passed to
        // operatorBindWx; other pushes are ignored.
        if (currectUserCard != null && currectUserCard.get_id().equals(message.toString())) {

            // A missing User is created so the bind flag below has an object to set.
            if (currectUserCard.getUser() == null) {
                currectUserCard.setUser(new User());
            }

            // has_bind_wechat is set to 1 only when _isWxUser reports false.
            if (!currectUserCard.getUser()._isWxUser()) {
                //绑定了微信
                currectUserCard.getUser().setHas_bind_wechat(1);
            }
            // The dialog is dismissed and the toast shown only while the dialog is still open, so
            // a later push with the same id does nothing visible.
            if (wxBindDialog != null && wxBindDialog.isShowing()) {
                wxBindDialog.dismiss();
                ToastUtil.showShort(UserCardListActivity.this, "会员卡绑定微信成功");
            }
        }
    }
}
