/*
 * Shows the result of a card recharge: the details of the card that was just recharged, and a
 * summary of all the user's active cards at this shop. initView fills the card details once from
 * the userCard extra. onResume looks up the user again on each resume, refreshes the user header
 * and rebuilds the summary line. The buttons lead to trading, to the user's card list, or out of
 * the flow through MimiApplication.dealActivityFinish, and each step is paired with a slide
 * animation. Back does the same thing as finishing the flow rather than returning to the previous
 * screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.regex.PowerUtil;
import com.umeng.analytics.MobclickAgent;

public class ComboSuccessActivity extends BaseActivity {
    private User_cards userCard;
    private TextView tv_title;
    private TextView tv_card_name;
    private TextView tv_card_des;
    private TextView tv_card_balance;
    private TextView tv_card_expires;
    private TextView tv_card_carnumber;
    private TextView tv_user_des;
    private TextView tv_inuser;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_success);
        // Either extra may be missing. A missing userCard makes initView's try block throw, and
        // the card fields then stay unfilled.
        user = (User) getIntent().getSerializableExtra("user");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();
    }

    @Override
    protected void onResume() {
        // A missing user is replaced with an empty User so the lookups below can still run.
        if (user == null) {
            user = new User();
        }
        // The user is looked up by the physical card's id first, then by the physical_id field,
        // then by _id. The result may be null, which the check below handles.
        if (user.getPhysical_card() == null) {
            if (StringUtils.isBlank(user.getPhysical_id())) {
                user=user.getUserById(user.get_id());
            } else {
                user=user.getUserByPhysicalId(user.getPhysical_id());
            }
        } else {
            user=user.getUserByPhysicalId(user.getPhysical_card().getPhysical_id());
        }
        IncludeViewUtil.userViewShow(this, user, false, false, true, null);

        if (user != null) {
            int shopCardCount = 0;
            int timeCount = 0;//计次卡剩余次数
            float balanceCount = 0;//储值卡余额
            if (user.getUser_cards() != null) {
                for (int i = 0; i < user.getUser_cards().size(); i++) {
                    // A card counts as active when its status is 1 and it has not yet expired.
                    // Expires is in seconds, so for example a value of 100 becomes 100000 ms
                    // before it is compared with the current time.
                    if (user.getUser_cards().get(i).getExpires() * 1000L > System.currentTimeMillis() &&
                            user.getUser_cards().get(i).getStatus() == 1) {
                        shopCardCount++;
                        // Count cards add their remaining uses. Every other active card, including
                        // one with no shop card, adds its balance.
                        if (user.getUser_cards().get(i).getShop_card() != null
                                && user.getUser_cards().get(i).getShop_card().getIs_rechargeable() == 0) {//计次卡
                            timeCount += user.getUser_cards().get(i).getBalance_quantity();
                        } else {
                            //储值卡
                            balanceCount += user.getUser_cards().get(i).getBalance();
                        }
                    }
                }
                // Four cases are shown. With no balance and no uses, the line gives the card count
                // and a balance of 0.0. With uses only, it gives the remaining count. With a
                // balance only, it gives the balance. With both, it gives both; for example, 2
                // cards, a balance of 50.5 and 3 uses give the amount 50.5 followed by +3 uses.
                if (balanceCount <= 0) {//没有储值卡显示次数
                    if (timeCount<=0){//都没有显示余额
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + shopCardCount + "</font><font color=\"#323232\">张洗车卡" + "  " + "余额共计:</font><font color=\"#ff5312\">" + balanceCount + "</font><font color=\"#323232\">元</font>"));

                    }else{
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + shopCardCount + "</font><font color=\"#323232\">张洗车卡" + "  " + "剩余次数共计:</font><font color=\"#ff5312\">" + timeCount + "</font><font color=\"#323232\">次</font>"));
                    }

                } else {//有储值卡
                    if (timeCount <= 0) {
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + shopCardCount + "</font><font color=\"#323232\">张洗车卡" + "  " + "余额共计:</font><font color=\"#ff5312\">" + balanceCount + "</font><font color=\"#323232\">元</font>"));
                    } else {
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + shopCardCount + "</font><font color=\"#323232\">张洗车卡" + "  " + "余额共计:</font><font color=\"#ff5312\">" + balanceCount + "</font><font color=\"#323232\">元+</font><font color=\"#ff5312\">" + timeCount + "</font><font color=\"#323232\">次</font>"));
                    }
                }
            }
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("充值成功");
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_card_des = (TextView) findViewById(R.id.tv_card_des);
        tv_card_balance = (TextView) findViewById(R.id.tv_card_balance);
        tv_card_expires = (TextView) findViewById(R.id.tv_card_expires);
        tv_card_carnumber = (TextView) findViewById(R.id.tv_card_carnumber);
        tv_user_des = (TextView) findViewById(R.id.tv_user_des);
        tv_inuser = (TextView) findViewById(R.id.tv_inuser);
        // Each read goes through userCard.getShop_card(). A null at any point throws, and the
        // catch below skips all the fields after that point.
        try {
            tv_card_name.setText(userCard.getShop_card().getName());
            String businesses = "";
            if (userCard.getShop_card().getBusinesses() != null) {
                for (int i = 0; i < userCard.getShop_card().getBusinesses().size(); i++) {
                    String surplus;
                    Business business = userCard.getShop_card().getBusinesses().get(i);
                    // For count cards, the business names are joined with no separator.
                    if (userCard.getShop_card().getIs_rechargeable() == 0) {
                        surplus = userCard.getShop_card().getBusinesses().get(i).getQuantity() + "";
                        businesses += userCard.getShop_card().getBusinesses().get(i).getName();
                    } else {
                        // A price of 0 is shown as unlimited rather than used as a divisor.
                        if (business.getPrice() == 0) {
                            surplus = "不限";
                        } else {
                            // The cast rounds down; for example, a balance of 100 with a price of
                            // 30 gives 3 remaining uses.
                            int sur = (int) (userCard.getBalance() / business.getPrice());
                            surplus = sur + "";
                        }
                        // Every line except the last ends in a newline, so the text has no
                        // trailing blank line.
                        if (i == userCard.getShop_card().getBusinesses().size() - 1) {
                            businesses += userCard.getShop_card().getBusinesses().get(i).getName() + surplus + "次" + "\t" + userCard.getShop_card().getBusinesses().get(i).getPrice() + "元/次";
                        } else {
                            businesses += userCard.getShop_card().getBusinesses().get(i).getName() + surplus + "次" + "\t" + userCard.getShop_card().getBusinesses().get(i).getPrice() + "元/次\n";
                        }
                    }
                }
            }
            tv_card_des.setText(businesses);
            if (userCard.getShop_card().getIs_rechargeable() == 0) {//计次
                tv_card_balance.setText("剩余次:" + userCard.getBalance_quantity() + "次");
            } else {
                tv_card_balance.setText("卡余额:" + userCard.getBalance());
            }
            // Expires is taken one second early, so an expiry that falls exactly on a day boundary
            // shows the day before.
            tv_card_expires.setText("有效期至" + DateUtil.interceptDateStrPhp(userCard.getExpires() - 1L, "yyyy-MM-dd"));
            if (StringUtils.isBlank(userCard.getAutoLicense())) {
                tv_card_carnumber.setText("无");
            } else {
                tv_card_carnumber.setText(userCard.getAutoLicense());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_inuser.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The tap is ignored unless the user found in onResume has a physical card, whose
                // id is what the card list screen receives.
                if (user == null || user.getPhysical_card() == null) {
                    return;
                }
                Intent intent = new Intent(ComboSuccessActivity.this, UserShopCardActivity.class);
                intent.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                startActivity(intent);
                AnimUtil.leftOut(ComboSuccessActivity.this);

            }
        });
    }

    public void deal(View v) {
        //交易
        if (PowerUtil.hasTradePower(this)) {
            Intent intent = new Intent(this, DealUserActivity.class);
            intent.putExtra("user", user);
            startActivity(intent);
            AnimUtil.leftOut(this);
        }
    }

    public void inuser(View v) {
        // The static homePage is set to 2 before the flow is closed, so any code that reads it
        // afterwards sees that value.
        MimiApplication.homePage = 2;
        MimiApplication.dealActivityFinish(this);
        AnimUtil.leftOut(this);

    }

    public void finish(View v) {
        MimiApplication.dealActivityFinish(this);
        AnimUtil.leftOut(this);

    }

    public void back(View v) {
        this.onBackPressed();
    }

    /**
     * super.onBackPressed() is not called. Instead the deal flow is closed, this activity is
     * finished, and the back-slide animation is applied.
     */
    @Override
    public void onBackPressed() {
        MimiApplication.dealActivityFinish(this);
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This call pairs with the analytics call at the end of onResume.
        MobclickAgent.onPause(this);
    }
}
