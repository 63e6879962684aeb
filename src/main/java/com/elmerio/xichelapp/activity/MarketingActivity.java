/*
 * Shows the shop's promotion card screen: a switch to join or leave the promotion activity, the
 * card's details and sales statistics, and actions to add, edit, take down or put back the card.
 * initView binds the views and sets the switch from the shop held in Variable. onResume then calls
 * getShopCard each time the screen returns; it reads the promotion card through Shop_card, fills
 * the card views and starts an async statistics fetch whose result reaches the views through the
 * handler. The switch and the take-down/put-up action each send a GET request behind a wait
 * dialog, then reset the switch or reload the card.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_title;
    private SwitchButton sb_attend;
    private TextView tv_add_promotion;
    private RelativeLayout layout_promation_main;
    private RelativeLayout layout_promotion_none;
    private RelativeLayout layout_promotion_details;
    private RelativeLayout layout_card;
    private TextView tv_activity_time;
    private TextView tv_name;
    private TextView tv_expires;
    private TextView tv_function;
    private TextView tv_price;
    private LinearLayout layout_edit;
    private LinearLayout layout_comment;
    private ImageView iv_comment;
    private TextView btn_comment;
    private LinearLayout layout_user;
    private TextView btn_user;
    private ImageView iv_sign_remove;
    private TextView tv_card_sale_cnt;
    private TextView tv_recharge_sum;
    private TextView tv_trade_cnt;
    private TextView tv_remain_cnt;
    private TextView tv_award_cnt;
    private TextView tv_award_sum;
    /**
     * Current promotion card, reassigned on every getShopCard call; null when there is none, which
     * shows the empty layout instead.
     */
    private Shop_card shopCard;
    /**
     * Statistics for shopCard, set by the getMarketingData callback and read only by
     * controlShopCardDataShow.
     */
    private Account statistic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("促销卡");
        sb_attend = (SwitchButton) findViewById(R.id.sb_attend);
        tv_add_promotion = (TextView) findViewById(R.id.tv_add_promotion);
        tv_add_promotion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        layout_promation_main = (RelativeLayout) findViewById(R.id.layout_promation_main);
        layout_promotion_none = (RelativeLayout) findViewById(R.id.layout_promotion_none);
        layout_promotion_details = (RelativeLayout) findViewById(R.id.layout_promotion_details);
        layout_card = (RelativeLayout) findViewById(R.id.layout_card);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_expires = (TextView) findViewById(R.id.tv_expires);
        tv_function = (TextView) findViewById(R.id.tv_function);
        tv_price = (TextView) findViewById(R.id.tv_price);
        layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        iv_comment = (ImageView) findViewById(R.id.iv_comment);
        btn_comment = (TextView) findViewById(R.id.btn_comment);
        layout_user = (LinearLayout) findViewById(R.id.layout_user);
        btn_user = (TextView) findViewById(R.id.btn_user);
        iv_sign_remove = (ImageView) findViewById(R.id.iv_sign_remove);
        tv_card_sale_cnt = (TextView) findViewById(R.id.tv_card_sale_cnt);
        tv_recharge_sum = (TextView) findViewById(R.id.tv_recharge_sum);
        tv_trade_cnt = (TextView) findViewById(R.id.tv_trade_cnt);
        tv_remain_cnt = (TextView) findViewById(R.id.tv_remain_cnt);
        tv_award_cnt = (TextView) findViewById(R.id.tv_award_cnt);
        tv_award_sum = (TextView) findViewById(R.id.tv_award_sum);
        tv_add_promotion.setOnClickListener(this);
        layout_edit.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_user.setOnClickListener(this);
        sb_attend.setOnCheckedChangeListener(null);
        if(Variable.getShop()!=null && Variable.getShop().getPromotion_activities()!=null) {
            try{
                // Server times are compared in seconds, so milliseconds are divided down. Both
                // ends are shifted back one second: with from=1000 and to=2000, the activity
                // counts as open for current times 999 through 1999.
                long currentTime=System.currentTimeMillis()/1000;
                if(currentTime>=Variable.getShop().getPromotion_activities().getShop_promotion_card_period().getFrom().getSec()-1 && currentTime<=Variable.getShop().getPromotion_activities().getShop_promotion_card_period().getTo().getSec()-1){
                    tv_activity_time.setText("活动时间：" +
                            DateUtil.interceptDateStrPhp(Variable.getShop().getPromotion_activities().getShop_promotion_card_period().getFrom().getSec()-1, "yyyy.MM.dd")+"~"+
                            DateUtil.interceptDateStrPhp(Variable.getShop().getPromotion_activities().getShop_promotion_card_period().getTo().getSec()-1, "yyyy.MM.dd"));
                }else{
                    tv_activity_time.setText("活动未开放");
                }
            }catch(Exception e){
                tv_activity_time.setText("活动未开放");
            }

            // A flag of 1 means attending and 0 means not. Any other value leaves the switch off
            // and disabled, so the user cannot toggle it.
            if(Variable.getShop().getPromotion_activities().getShop_promotion_card()==1) {
                sb_attend.setChecked(true);
            }else if(Variable.getShop().getPromotion_activities().getShop_promotion_card()==0){
                sb_attend.setChecked(false);
            }else{
                sb_attend.setEnabled(false);
                sb_attend.setChecked(false);
            }
        }else{
            sb_attend.setChecked(false);
            tv_activity_time.setText("活动未开放");
        }
        sb_attend.setOnCheckedChangeListener(this);
    }

    /**
     * Despite the name, this redraws the whole card area. It runs from onResume and again after a
     * take-down or put-up succeeds, so the views follow the card's latest status.
     */
    private void getShopCard(){
        shopCard=new Shop_card().getPromotionShopCard();
        if(shopCard==null) {
            layout_promotion_details.setVisibility(View.GONE);
            // Each visibility change is also reported to VdsAgent, next to the real setVisibility
            // call.
            VdsAgent.onSetViewVisibility(layout_promotion_details, View.GONE);
            layout_promotion_none.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_promotion_none, View.VISIBLE);
        }else{
            // Starts the async statistics request before the card fields are filled; the numbers
            // arrive later through the handler.
            getMarketingData();
            layout_promotion_details.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_promotion_details, View.VISIBLE);
            layout_promotion_none.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_promotion_none, View.GONE);
            tv_name.setText(shopCard.getName());
            tv_price.setText(shopCard.getDefault_recharge()+"元");
            // A non-blank unit wins: its value is shown with the unit text. Otherwise expires_in
            // is parsed as whole seconds.
            if(!StringUtils.isBlank(shopCard.getExpires_in_unit().getUnit())) {
                tv_expires.setText("有效期:" + shopCard.getExpires_in_unit().getValue() + DateUtil.parseDateString(shopCard.getExpires_in_unit().getUnit()));
            }else{
                try{
                    int expires_in_sec=Integer.valueOf(shopCard.getExpires_in());
                    tv_expires.setText("有效期:" + DateUtil.secondToString(expires_in_sec));
                }catch (NumberFormatException e){
                    tv_expires.setText("长期有效");
                    e.printStackTrace();
                }


            }
            String function="";
            if(shopCard.getBusinesses()!=null) {
                // Builds one line per business, with a newline after each line except the last. A
                // non-rechargeable card shows uses: quantity 5 plus default promotion quantity 2
                // gives "name  7次". A rechargeable card shows the price per use.
                for (int i = 0; i < shopCard.getBusinesses().size(); i++) {
                    if(i==shopCard.getBusinesses().size()-1) {
                        if (shopCard.getIs_rechargeable() == 0) {
                            function += shopCard.getBusinesses().get(i).getName() + "  " + (shopCard.getBusinesses().get(i).getQuantity() + shopCard.getDefault_promotion_quantity()) + "次";
                        } else {
                            function += shopCard.getBusinesses().get(i).getName() + "  " + shopCard.getBusinesses().get(i).getPrice() + "元/次";
                        }
                    }else{
                        if (shopCard.getIs_rechargeable() == 0) {
                            function += shopCard.getBusinesses().get(i).getName() + "  " + (shopCard.getBusinesses().get(i).getQuantity() + shopCard.getDefault_promotion_quantity()) + "次\n";
                        } else {
                            function += shopCard.getBusinesses().get(i).getName() + "  " + shopCard.getBusinesses().get(i).getPrice() + "元/次\n";
                        }
                    }
                }
            }
            tv_function.setText(function);
            // The customer count on the user button is looked up by the card id.
            btn_user.setText("客户("+shopCard.getUserCountByShopId(shopCard.get_id())+")");
            // Status 1 is the live card: normal background, a take-down icon and label, and the
            // removed mark hidden. Any other status draws the card gray with a put-up action.
            if(shopCard.getStatus()==1){
                layout_card.setBackgroundResource(R.drawable.pic_card_bac);
                iv_comment.setImageResource(R.drawable.ico_remove);
                btn_comment.setText("下架");
                iv_sign_remove.setVisibility(View.GONE);
            }else{
                layout_card.setBackgroundResource(R.drawable.pic_card_bac_gray);
                iv_comment.setImageResource(R.drawable.ico_puton);
                btn_comment.setText("上架");
                iv_sign_remove.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getMarketingData(){
        DPUtil.getShopCardStatistic(this, shopCard.get_id(), new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // If the result is not an Account, the cast fails silently and statistic keeps
                    // its earlier value.
                    statistic = (Account) object;
                }catch(Exception e){}

                if(statistic!=null){
                    // The views are not touched here; message 1 passes the update to the handler,
                    // which runs controlShopCardDataShow.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
    }
    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on that thread's looper.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                controlShopCardDataShow();
            }
        }
    };
    private void controlShopCardDataShow() {
        tv_card_sale_cnt.setText(""+statistic.getRecharge_cnt());
        tv_recharge_sum.setText(""+statistic.getTotal_recharge());
        tv_trade_cnt.setText(""+statistic.getTrade_cnt());
        // Remaining uses are taken as three per card sold minus the trades made: 4 cards sold and
        // 5 trades show 7.
        tv_remain_cnt.setText(""+(statistic.getRecharge_cnt()*3-statistic.getTrade_cnt()));
        tv_award_cnt.setText(""+statistic.getAward_cnt());
        tv_award_sum.setText(""+statistic.getTotal_award());
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to VdsAgent before it is dispatched by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.tv_add_promotion:
                // Opens the edit screen with no card extra, which is the add path.
                startActivity(new Intent(this,MarketingCardEditActivity.class));
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_edit:
                Intent intent=new Intent(this,MarketingCardEditActivity.class);
                // The edit screen receives the current card under "shopCard"; the card views
                // refresh in onResume when the user returns.
                intent.putExtra("shopCard",shopCard);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_comment:
                // Only taking down a live card asks for confirmation first; putting a card back up
                // sends the request at once.
                if(shopCard.getStatus()==1){
                    Dialog dialog=DialogUtil.confirmDialog(this, "您确定要下架您的促销卡吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            stopShopCard();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }else{
                    stopShopCard();
                }
                break;
            // The customer row is clickable but does nothing.
            case R.id.layout_user:

                break;
        }
    }

    /**
     * Toggles the card between live and taken down, despite the name: it sends up_down 0 when
     * status is 1 and 1 otherwise.
     */
    private void stopShopCard() {
        final Dialog dialog= DialogUtil.getWaitDialog(this,"操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("appid", Constants.appid);
        params.put("shop_card_id",shopCard.get_id());
        if(shopCard.getStatus()==1){
            params.put("up_down", "0");
        }else{
            params.put("up_down","1");
        }
        HttpUtils.get(this, Constants.API_UP_DOWN_SHOP_CARD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The cache refresh and local status change happen only after the server accepts.
                // A live card is stored with status 100 and any other card with 1. getShopCard
                // then redraws the buttons and background from that new status.
                dialog.dismiss();
                DadaCacheUtil.updateShopCardCash(MarketingActivity.this);
                if(shopCard.getStatus()==1) {
                    new Shop_card().updateStatus(shopCard, 100);
                }else{
                    new Shop_card().updateStatus(shopCard, 1);
                }
                getShopCard();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the card's state is left as it was; the user only gets a toast.
                ToastUtil.showShort(MarketingActivity.this, "操作失败");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        String value=(isChecked?"1":"0");
        final Dialog dialog= DialogUtil.getWaitDialog(this,"操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String,String> params=new HashMap<String, String>();
        params.put("appid", Constants.appid);
        params.put("promotion_activity","shop_promotion_card");
        params.put("is_attend",value);
        HttpUtils.get(this, Constants.API_ATTEND_PROMOTION_ACTIVITY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Starts from the value the user chose and replaces it with the server's is_attend
                // when the response parses as JSON holding that key. If parsing fails, the chosen
                // value stands.
                boolean is_attend=isChecked;
                dialog.dismiss();
                try{
                    JSONObject jsonObject=new JSONObject(object.toString());
                    is_attend=(jsonObject.getInt("is_attend")==1?true:false);
                }catch(JSONException e){

                }
                // The listener is detached around setChecked so that applying the server's answer
                // does not fire a second request.
                sb_attend.setOnCheckedChangeListener(null);
                sb_attend.setChecked(is_attend);
                sb_attend.setOnCheckedChangeListener(MarketingActivity.this);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
                sb_attend.setOnCheckedChangeListener(null);
                // A failed request flips the switch back to its state before the toggle, again
                // with the listener detached.
                sb_attend.setChecked(!isChecked);
                sb_attend.setOnCheckedChangeListener(MarketingActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the card and its statistics reload each time the screen
        // is shown, including after returning from the edit screen.
        getShopCard();
        super.onResume();
    }

    /**
     * Takes a View so it can serve as a click handler bound from the layout; it behaves exactly
     * like the back key.
     */
    public void back(View v){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // Finishes the activity and plays the right-out transition before handing over to the
        // default back handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
