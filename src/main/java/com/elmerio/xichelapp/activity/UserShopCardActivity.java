/*
 * Shows one customer's profile, looked up by the physicalId intent extra: the privileges, the
 * valid and expired cards with a combined balance, and up to five recent trade logs. onResume and
 * onRefresh post message 1 to the handler, which runs controlData. controlData loads the user and
 * fills the header, privileges and cards at once. It then starts an asynchronous trade-log fetch
 * whose callback posts message 0 so that controlLogs binds the list through the handler. While the
 * screen is resumed it is registered as the push receiver, and some push events call onRefresh to
 * reload it. A static field holds the current instance until it is destroyed.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.adapter.UserCardsAdapter;
import com.elmerio.xichelapp.adapter.UserPrivilegeAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserPrivilege;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.regex.PowerUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One object listens for item clicks, button clicks and the expired-card switch, receives refund
 * refreshes from UserCardsAdapter, and receives push messages.
 */
public class UserShopCardActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener
,CompoundButton.OnCheckedChangeListener, UserCardsAdapter.RefundRefresh, PushMessageCallBack {

    private TouchImageButton btn_trade;               //交易
    private TouchImageButton btn_new_combo;           //新增套餐
    private TouchImageButton  btn_slave_card;          //副卡
    private TouchImageButton btn_create_card;         //新建卡片
    private TextView tv_card_state;                   //卡片状态
    private TextView tv_balance_all;                  //卡的总金额
    private ListViewInScrollView gl_user_privileges;            //用户特权
    private ListViewInScrollView gl_lose_combo;                 //过期套餐
    private ListViewInScrollView gl_old_combo;                  //剩余套餐
    private LinearLayout layout_trade_log;
    private ListViewInScrollView lv_trade_log;                  //交易记录
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only if it still points at
     * that instance, so destroying an older instance leaves a newer one in place.
     */
    public static Activity userShopCardActivity;
    private User user;
    private DealLogAdapter dealAdapter;
    private LinearLayout btn_log;
    private ArrayList<UserPrivilege> userPrivileges;
    private UserPrivilegeAdapter userPrivilegeAdapter;
    /**
     * userCardses holds every card of the user, userCards the valid ones and userCardsLose the
     * expired or inactive ones; controlShopCards rebuilds the last two on each load.
     */
    private ArrayList<User_cards> userCardses,userCards,userCardsLose;
    /**
     * adapter binds userCards to gl_old_combo and adapterLose binds userCardsLose to
     * gl_lose_combo; each is created once and refreshed after that.
     */
    private UserCardsAdapter adapter,adapterLose;
    private ScrollView scrollView;
    /**
     * When blank, onResume and onRefresh skip loading entirely.
     */
    private String physicalId;
    private String user_auto_id;
    private RelativeLayout layout_lose_card;
    private SwitchButton sb_lose_card;
    private int type = 0;
    private Button iv_add;              //交易记录
    private TextView tv_title;
    /**
     * Built with the no-argument constructor, so it runs messages on the thread that created the
     * activity; what 0 binds the trade logs and what 1 reloads the whole screen.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 处理UI
            switch (msg.what) {
                case 0:
                    controlLogs();
                    break;
                case 1:
                    controlData();
                    break;
            }

            super.handleMessage(msg);
        };
    };
    /**
     * Written by the DPUtil success callback and read by controlLogs once message 0 arrives.
     */
    private ArrayList<TradeLog> tradeLogs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shop_card);
        userShopCardActivity = this;
        // The three extras are read once here; type defaults to 0 when absent.
        physicalId = getIntent().getStringExtra("physicalId");
        type = getIntent().getIntExtra("type",0);
        user_auto_id = getIntent().getStringExtra("user_auto_id");
        initView();
    }

    @Override
    protected void onResume() {
        // Every resume returns the page to the top, even when no reload follows.
        scrollView.smoothScrollTo(0,0);
        // Paired with onPause, which clears the receiver, so pushes reach this screen only while
        // it is resumed.
        GeTuiIntentService.setPushMessageReceiver(this);
        if(StringUtils.isBlank(physicalId)){
            super.onResume();
            return;
        }
        // Queues the reload on the handler 10 ms later instead of running it inside onResume.
        handler.sendEmptyMessageDelayed(1,10);
        super.onResume();
    }

    private void controlData() {
        try {
            // Any exception from the lookup is treated the same as finding no user.
            user = new User().getUserByPhysicalId(physicalId);
        }catch (Exception e){
            user = null;
        }
        // With no user the method returns before touching any view, so the screen keeps whatever
        // it showed before.
        if(user == null){ //VIP卡没有拉取到用户信息本地

            return;
        }else {
            if(user == null){
                return;
            }
        }
        // Header, privileges and cards are filled synchronously; the trade logs arrive later
        // through message 0.
        IncludeViewUtil.userViewShow(this, user,true,true,true,user_auto_id);
        controlUserPrivileges();
        controlShopCards();
        controlTradeLogs();
    }

    private void initView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("客户信息");
        layout_trade_log = (LinearLayout) findViewById(R.id.layout_trade_log);
        btn_trade = (TouchImageButton)findViewById(R.id.btn_trade);
        btn_new_combo = (TouchImageButton)findViewById(R.id.btn_new_combo);
        btn_slave_card = (TouchImageButton)findViewById(R.id.btn_slave_card);
        btn_create_card = (TouchImageButton)findViewById(R.id.btn_create_card);
        tv_card_state = (TextView)findViewById(R.id.tv_card_state);
        tv_balance_all = (TextView) findViewById(R.id.tv_balance_all);
        gl_user_privileges = (ListViewInScrollView) findViewById(R.id.gl_user_privileges);
        gl_old_combo = (ListViewInScrollView) findViewById(R.id.gl_old_combo);
        lv_trade_log = (ListViewInScrollView) findViewById(R.id.lv_trade_log);
        btn_log = (LinearLayout) findViewById(R.id.btn_log);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
        //过期套餐
        layout_lose_card = (RelativeLayout)findViewById(R.id.layout_lose_card);
        sb_lose_card = (SwitchButton) findViewById(R.id.sb_lose_card);
        // A checked switch means the expired list is hidden, so it starts checked to match the
        // GONE set on gl_lose_combo below.
        sb_lose_card.setChecked(true);
        gl_lose_combo = (ListViewInScrollView)findViewById(R.id.gl_lose_combo);
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        iv_add.setText("交易记录");

        gl_lose_combo.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(gl_lose_combo, View.GONE);

        gl_user_privileges.setOnItemClickListener(this);
        gl_old_combo.setOnItemClickListener(this);
        gl_lose_combo.setOnItemClickListener(this);

        btn_trade .setOnClickListener(this);
        btn_new_combo.setOnClickListener(this);
        btn_slave_card.setOnClickListener(this);
        btn_create_card.setOnClickListener(this);
        btn_log.setOnClickListener(this);

        sb_lose_card.setOnCheckedChangeListener(this);
        // iv_add and btn_log both lead to allLogs.
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // The switch works inverted: checked hides the expired cards and unchecked shows them.
        if(isChecked) {
            gl_lose_combo.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gl_lose_combo, View.GONE);
        } else {
            gl_lose_combo.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gl_lose_combo, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.btn_trade:
                trade();
                break;
            case R.id.btn_new_combo:
                addCombo();
                break;
            case R.id.btn_slave_card:
                slaceCard();
                break;
            case R.id.btn_create_card:
                createCard();
                break;
            case R.id.btn_log:
                allLogs();
                break;
            case R.id.iv_add:
                allLogs();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        int i = parent.getId();

    }

    /**
     * 用户特权布局
     */
    private void controlUserPrivileges() {
        // A null or empty list hides the section and leaves any existing adapter untouched; the
        // first non-empty load creates the adapter and later loads refresh it.
        userPrivileges = user.getUser_privileges();
        if(userPrivileges == null || userPrivileges.isEmpty()){
            gl_user_privileges.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gl_user_privileges, View.GONE);
            return;
        }else {
            gl_user_privileges.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gl_user_privileges, View.VISIBLE);
        }
        //没有进行实例化adapter
        if(userPrivilegeAdapter == null){
            userPrivilegeAdapter = new UserPrivilegeAdapter(this,userPrivileges);
            gl_user_privileges.setAdapter(userPrivilegeAdapter);
        }else {
            //实例化了就进行刷新
            userPrivilegeAdapter.refresh(userPrivileges);
        }
    }

    private void controlShopCards() {
        userCardses = user.getUser_cards();
        if(userCardses == null){
            userCardses = new ArrayList<>();
        }
        userCards = new ArrayList<>();
        userCardsLose = new ArrayList<>();
        int current = 0; //所有有效的卡
        float moneyBalance = 0f;
        int timeBalance = 0;
        // If the user has no cards, the labels, adapters and expired-card layout are reset to
        // show zero cards, and userCards stays empty.
        if(userCardses != null){
            for(int i = 0; i < userCardses.size(); i++){
                // expires is multiplied by 1000L, which makes the product a long in milliseconds
                // before it is compared with the clock; a card counts as valid only if it expires
                // in the future and its status is 1.
                if(userCardses.get(i).getExpires() * 1000L > System.currentTimeMillis() && userCardses.get(i).getStatus()== 1){
                    // A card whose shop card has is_rechargeable 0 adds its remaining uses; any
                    // other card, including one with a null shop card, adds its money balance.
                    if(userCardses.get(i).getShop_card() != null && userCardses.get(i).getShop_card().getIs_rechargeable() == 0) {
                        timeBalance += userCardses.get(i).getBalance_quantity();
                    }else {
                        moneyBalance += userCardses.get(i).getBalance();
                    }
                    current ++;
                    userCards.add(userCardses.get(i));
                }else {
                        userCardsLose.add(userCardses.get(i));
                }
            }
            // Expired cards are the total minus the valid ones, so five cards with three valid
            // give "3张可用卡2张过期卡".
            tv_card_state.setText(current + "张可用卡" + (userCardses.size() - current) + "张过期卡");
            // With only money the label shows "¥" and the rounded sum, and with only uses it shows
            // "N次". With both, e.g. 12.5 and 3, it joins the rounded money and "+3次". When both
            // are zero it still shows "¥" with the rounded zero.
            if(moneyBalance <= 0) {
                if(timeBalance <= 0) {
                    tv_balance_all.setText("¥" + DataUtil.getRoundFloat(moneyBalance));
                }else {
                    tv_balance_all.setText(timeBalance + "次");
                }
            }else {
                if(timeBalance <= 0) {
                    tv_balance_all.setText("¥" + DataUtil.getRoundFloat(moneyBalance));
                }else {
                    tv_balance_all.setText("¥" + DataUtil.getRoundFloat(moneyBalance) + "+" + timeBalance + "次");
                }
            }
            //设置有效套餐
            //没有进行实例化adapter
            if(adapter == null){
                adapter = new UserCardsAdapter(this,userCards,user,this);
                gl_old_combo.setAdapter(adapter);
            }else {
                //实例化了就进行刷新
                adapter.refresh(userCards,user);
            }

            //设置无效卡
            if( userCardsLose != null && !userCardsLose.isEmpty()){
                layout_lose_card.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_lose_card, View.VISIBLE);
                if(adapterLose == null){
                    adapterLose = new UserCardsAdapter(this,userCardsLose,user,this);
                    gl_lose_combo.setAdapter(adapterLose);
                }else {
                    adapterLose.refresh(userCardsLose,user);
                }
            }else {
                layout_lose_card.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_lose_card, View.GONE);
            }
        }
    }
    private void controlTradeLogs() {
        // Asks for the first page, starting at offset 0 with five entries.
        DPUtil.getUserDealLog(this, user, 0, 5, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object o, int start, int count, int total) {
                // A null result stores an empty list and leaves btn_log's visibility as it was.
                if(o == null){
                    tradeLogs = new ArrayList<>();
                } else {
                    // The "more" button is shown only when the server total exceeds the five
                    // entries fetched, e.g. total 8.
                    if (total > 5) {
                        btn_log.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(btn_log, View.VISIBLE);
                    } else {
                        btn_log.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(btn_log, View.GONE);
                    }
                    tradeLogs = (ArrayList<TradeLog>) o;
                }
                // The list is bound through the handler instead of inside the callback.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void controlLogs() {
        // This method only ever makes layout_trade_log visible; a null or empty list leaves the
        // section and adapter as they were.
        if(tradeLogs == null || tradeLogs.isEmpty()){
        }else {
            layout_trade_log.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_trade_log, View.VISIBLE);
            //没有进行实例化adapter
            if(dealAdapter == null){
                dealAdapter = new DealLogAdapter(this,false,tradeLogs);
                lv_trade_log.setAdapter(dealAdapter);
            }else {
                //实例化了就进行刷新
                dealAdapter.refresh(tradeLogs);
            }
        }
    }

    /**-------------------------------以下是点击事件-----------------------------------**/

    private void allLogs() {
    }

    private void createCard() {
    }


    /**
     * 交易
     */
    public void trade() {
        // userCards is null before the first load and empty when no valid card exists; in both
        // cases a toast asks the user to recharge first.
        if(userCards == null || userCards.isEmpty()){
            //没有卡提示充值
            ToastUtil.showShort(this,"请先充值");
        }else {
            PowerUtil.hasTradePower(UserShopCardActivity.this);
        }
    }

    /**
     * 充值
     */
    public void addCombo() {
        // Unlike trade, recharging does not require an existing valid card.
        PowerUtil.hasRechargePower(UserShopCardActivity.this);
    }





    /**
     * 副卡按钮
     */
    private void slaceCard() {
    }

    /**
     * 返回
     * @param v
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // back(View) also routes here; the exit animation is applied right after finish.
        finish();
        AnimUtil.rightOut(this);
    }


    /**
     * 套餐包退款操作完毕后刷新
     */
    @Override
    public void onRefresh() {
        // A refund reloads the data and scrolls back to the top without rerunning lifecycle callbacks.
        scrollView.smoothScrollTo(0,0);
        // Uses the same blank check as onResume, so a screen with no physicalId never reloads.
        if(!StringUtils.isBlank(physicalId)){
            handler.sendEmptyMessageDelayed(1,10);
        }
    }

    @Override
    protected void onPause() {
        // Clearing the receiver stops pushes from reaching a paused screen.
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(userShopCardActivity == this){
            userShopCardActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPush(Object message) {
        try {
            // Each push is parsed from its toString as JSON, and field "e" selects the event. A
            // missing key or malformed message lands in the outer catch and is only printed.
            String event = new JSONObject(message.toString()).getString("e");
            if(event.equals("userinfo_update")) {
                String eid = new JSONObject(message.toString()).getString("eid");
                // Pushes that arrive before the user has loaded, or that concern another user, are
                // ignored.
                if(user != null && user.get_id().equals(eid)){
                    onRefresh();
                }
            }else if(event.equals("user_deleted")){
                String eid = new JSONObject(message.toString()).getString("eid");
                if(user != null && user.get_id().equals(eid)){
                    // Stays empty when params or merge_to is missing, so the push is treated as a
                    // plain deletion.
                    String merge_to = "";
                    try {
                        merge_to = new JSONObject(message.toString()).getJSONObject("params").getString("merge_to");
                    }catch (Exception e){

                    }
                    // A blank merge target means the user was deleted outright: show a toast and
                    // leave the screen.
                    if(StringUtils.isBlank(merge_to)){
                        ToastUtil.showShort(this,"该用户已被删除!");
                       onBackPressed();
                    }else {
                        // For a merge the target user is fetched by id and stored, then onRefresh
                        // reloads; controlData then looks the user up again by physicalId.
                        User newuser = new User();
                        newuser.set_id(merge_to);
                        newuser.updateUserData(this, new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                user = (User) object;
                                UserShopCardActivity.this.onRefresh();
                            }

                            @Override
                            public void onFailed(String msg) {
                                // If the merged user cannot be fetched, the screen acts as if the
                                // user was deleted.
                                ToastUtil.showShort(UserShopCardActivity.this,"该用户已被删除!");
                                onBackPressed();
                            }
                        });
                    }
                }
            }else if(event.equals("new_trade_log")) {
                // A new trade log reloads the screen whatever its eid.
                onRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
