/*
 * Shows the result screen after a completed trade. onCreate reads the user, the card used, the
 * amount, the business name, the operator and the note from the Intent extras, logs an action for
 * the user, and then calls initView. initView fills in the trade fields and, when a card was
 * passed, the card panel. It then reloads the user by physical id to total the balances and
 * remaining uses across that user's valid cards. The reloaded user is the one the tv_inuser click
 * passes on, and if the reload returns null, tv_inuser gets no listener.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAction;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;

public class DealSuccessActivity extends BaseActivity {

    /**
     * Comes from the "user" extra; initView replaces it with the record reloaded by physical id,
     * and the tv_inuser click reads that reloaded value.
     */
    private User user;
    /**
     * The card used for the trade; when it is null the card panel, the user summary and the link
     * are hidden.
     */
    private User_cards userCard;
    /**
     * Read from "trade_sum" with a default of 0 when the extra is missing; shown as yuan unless
     * the card is count-based.
     */
    private float trade_sum;
    private String businessname;
    private String operator;
    private String comment;

    private TextView iv_title;
    private TextView tv_operator;
    private TextView tv_comment;
    private TextView tv_business_name;
    private TextView tv_trade_cost;
    private RelativeLayout layout_card;
    private TextView tv_card_name;
    private TextView tv_currect_carnum;

    private TextView tv_currect_remark;
    private TextView tv_current_buss;
    private TextView tv_current_balance;
    private TextView tv_currect_exp;

    private TextView tv_user_des;
    private TextView tv_inuser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_success);
        user = (User) getIntent().getSerializableExtra("user");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        trade_sum = getIntent().getFloatExtra("trade_sum",0);
        businessname = getIntent().getStringExtra("businessname");
        operator = getIntent().getStringExtra("operator");
        comment = getIntent().getStringExtra("comment");

        // Any exception from saving the action is swallowed, so a logging failure never stops the
        // screen from being built.
        if (user!=null){
            try{
                UserAction userAction = new UserAction();
                userAction.saveAction(this, user.get_id(), "完成了一笔" + businessname + "交易", System.currentTimeMillis());
            }catch (Exception e){

            }
        }

        initView();
    }

    private void initView() {

        // Fills the shared user header before this screen's own views are looked up.
        IncludeViewUtil.userViewShow(this, user, false, false,true,null);
        iv_title = (TextView) findViewById(R.id.tv_title);

        tv_operator = (TextView) findViewById(R.id.tv_operator);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_business_name = (TextView) findViewById(R.id.tv_business_name);
        tv_trade_cost = (TextView) findViewById(R.id.tv_trade_cost);
        layout_card = (RelativeLayout) findViewById(R.id.layout_card);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_currect_carnum = (TextView) findViewById(R.id.tv_currect_carnum);
        tv_currect_remark = (TextView) findViewById(R.id.tv_currect_remark);
        tv_current_buss = (TextView) findViewById(R.id.tv_current_buss);
        tv_current_balance = (TextView) findViewById(R.id.tv_current_balance);
        tv_currect_exp = (TextView) findViewById(R.id.tv_currect_exp);
        tv_user_des = (TextView) findViewById(R.id.tv_user_des);
        tv_inuser = (TextView) findViewById(R.id.tv_inuser);

        tv_business_name.setText(businessname);
        // For example, 25.5 is shown as "25.5元"; this text is overwritten below for count-based
        // cards.
        tv_trade_cost.setText(trade_sum + "元");
        // A blank operator or note is shown as an empty string rather than the raw value.
        if (StringUtils.isBlank(operator)){
            tv_operator.setText("");
        }else {
            tv_operator.setText(operator);
        }
        if (StringUtils.isBlank(comment)){
            tv_comment.setText("");
        }else {
            tv_comment.setText(comment);
        }
        iv_title.setText("交易成功");
        // Without a card there is no panel to fill, so the card panel, the summary and the link to
        // the user's cards are all hidden.
        if (userCard == null){
            layout_card.setVisibility(View.GONE);
            tv_user_des.setVisibility(View.GONE);
            tv_inuser.setVisibility(View.GONE);
        }else{
            layout_card.setVisibility(View.VISIBLE);
            tv_user_des.setVisibility(View.VISIBLE);
            tv_inuser.setVisibility(View.VISIBLE);

            tv_card_name.setText(userCard.getShop_card().getName());
            // Is_rechargeable 0 marks a count-based card: the trade costs one use, so the amount
            // text is replaced with "1次", and the balance shows the remaining quantity instead of
            // money.
            if (userCard.getShop_card().getIs_rechargeable() == 0) {
                tv_trade_cost.setText("1次");
                tv_current_balance.setText(userCard.getBalance_quantity() + "次");
            } else {
                tv_current_balance.setText("¥" + userCard.getBalance());
            }
            // Blank remark and licence values fall back to "无".
            if (StringUtils.isBlank(userCard.getRemark())){
                tv_currect_remark.setText("无");
            }else {
                tv_currect_remark.setText(userCard.getRemark());
            }
            if (StringUtils.isBlank(userCard.getAutoLicense())){
                tv_currect_carnum.setText("无");
            }else {
                tv_currect_carnum.setText(userCard.getAutoLicense());
            }
        // Builds one entry per business the card covers. Count-based cards list the name with its
        // quantity. Rechargeable cards list how many times the current balance can pay for that
        // business.
        String content = "";
        if (userCard.getShop_card().getBusinesses()!=null){
            for (int i = 0; i < userCard.getShop_card().getBusinesses().size(); i++) {
                Business business = userCard.getShop_card().getBusinesses().get(i);
                if (userCard.getShop_card().getIs_rechargeable() == 0){
                    content += userCard.getShop_card().getBusinesses().get(i).getName()+userCard.getShop_card().getBusinesses().get(i).getQuantity()+"次   ";
                }else{
                    String price = "";
                    if (business.getPrice()== 0){
                        price = "不限";
                    }else{
                        // This is a truncated quotient: a balance of 100 and a price of 30 give 3.
                        // A price of 0 takes the "不限" branch above instead of dividing.
                        price = (int)(userCard.getBalance()/business.getPrice())+"";
                    }
                    // Only the last entry omits the newline, so the text does not end on an empty
                    // line.
                    if (i == userCard.getShop_card().getBusinesses().size()-1){
                        content += "可"+userCard.getShop_card().getBusinesses().get(i).getName()+price+"次   ";
                    }else {
                        content += "可"+userCard.getShop_card().getBusinesses().get(i).getName()+price+"次   \n";
                    }
                }
            }
        }

        tv_current_buss.setText(content);
        // Expires is in seconds, as the comparison with currentTimeMillis below shows. Passing
        // expires-1 formats the last valid second, so a card that ends exactly at midnight shows
        // the previous day.
        tv_currect_exp.setText("有效期至" + DateUtil.interceptDateStrPhp(userCard.getExpires()-1, "yyyy-MM-dd"));
    }
        // This runs whether or not a card was passed. It reloads the user by the attached physical
        // card's id, or by the user's own physical_id when no card is attached.
        if (user != null) {
            if (user.getPhysical_card() == null) {
                user = user.getUserByPhysicalId(user.getPhysical_id());
            } else {
                user = user.getUserByPhysicalId(user.getPhysical_card().getPhysical_id());
            }
            if (user == null) {
                // Returning here also skips attaching the click listener below.
                return;
            }
            if (user!=null && user.getUser_cards()!=null){
                int count = 0;
                int times = 0;
                float balance = 0;
                if (user.getUser_cards()!=null){
                    for (int i = 0; i < user.getUser_cards().size(); i++) {
                        // A card counts only if it is unexpired (seconds scaled to milliseconds)
                        // and has status 1. Count-based cards add their remaining quantity; all
                        // others, including cards with no shop_card, add their money balance.
                        if (user.getUser_cards().get(i).getExpires() * 1000 > System.currentTimeMillis()&&user.getUser_cards().get(i).getStatus()==1) {
                            count++;
                            if (user.getUser_cards().get(i).getShop_card()!=null&&user.getUser_cards().get(i).getShop_card().getIs_rechargeable()==0){
                                times+= user.getUser_cards().get(i).getBalance_quantity();
                            }else{
                                balance+= user.getUser_cards().get(i).getBalance();
                            }
                        }
                    }
                }
                // Four cases choose the text. With neither balance nor uses, the zero balance is
                // shown. With uses only, the uses are shown. With balance only, the balance is
                // shown. With both, the text reads balance元+uses次; for example, 2 cards holding
                // 150 and 5 uses show both.
                if (balance<=0){
                    if (times<=0){
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + count + "</font><font color=\"#323232\">张会员卡  余额共计:</font><font color=\"#ff5312\">" + balance + "</font><font color=\"#323232\">元</font>"));
                    }else{
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + count + "</font><font color=\"#323232\">张会员卡  剩余次数共计:</font><font color=\"#ff5312\">" + times + "</font><font color=\"#323232\">次</font>"));
                    }
                }else {
                    if (times<=0){
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + count + "</font><font color=\"#323232\">张会员卡  余额共计:</font><font color=\"#ff5312\">" + balance + "</font><font color=\"#323232\">元</font>"));
                    }else{
                        tv_user_des.setText(Html.fromHtml("<font color=\"#323232\">该用户在本店共有</font><font color=\"#ff5312\">" + count + "</font><font color=\"#323232\">张会员卡  余额共计:</font><font color=\"#ff5312\">" + balance + "</font><font color=\"#323232\">元+</font><font color=\"#ff5312\">" + times + "</font><font color=\"#323232\">次</font>"));
                    }
                }
            }
        }

        // Opens the card list for the reloaded user, choosing the physical id by the same rule
        // used for the reload.
        tv_inuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user!=null){
                    Intent intent = new Intent(DealSuccessActivity.this,UserShopCardActivity.class);
                    if (user.getPhysical_card()==null){
                        intent.putExtra("physicalId",user.getPhysical_id());
                    }else{
                        intent.putExtra("physicalId",user.getPhysical_card().getPhysical_id());
                    }
                    startActivity(intent);
                    AnimUtil.leftOut(DealSuccessActivity.this);
                }
            }
        });
    }



    public void dealFinish(View view) {
        onBackPressed();
    }

    /**
     * Delegates to BaseActivity's home instead of going back one screen like dealFinish and back.
     */
    public void finish(View view) {
       home(view);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
