/*
 * Shows and controls the shop's online card coupon promotion. onCreate builds the views and fills
 * the switch and usage statistics from the shared shop model in Variable, then starts a fetch of
 * the coupon template. The fetch callback posts message 1 or 0 to the handler, and the handler
 * draws the rule text and coupon view or shows a failure toast. The switch can only turn the
 * promotion off. Turning it on is reverted with a toast. Turning it off posts to the
 * attend-promotion API and sets both the switch and the shared shop flag from the server's
 * is_attend reply.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Statistic;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own switch listener, so every programmatic setChecked below first detaches
 * it; only real user toggles should reach onCheckedChanged.
 */
public class PromationLaiBanKaActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private TextView tv_title;
    private SwitchButton sb_attend;
    private TextView tv_activity_rules;
    /**
     * Stays null until getCouponData gets a non-empty list; onCheckedChanged rejects toggles while
     * it is null, and controlCouponShow reads it.
     */
    private CouponTemplate couponTemplate;
    private View include_coupon;
    private TextView tv_already_present;
    private TextView tv_unuserd;
    private TextView tv_already_used;
    private TextView tv_consume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_lai_ban_ka);
        initView();
        // Runs after initView, because the fetched template is drawn into views that initView
        // looks up.
        getCouponData();
    }

    private void initView(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("来办卡");
        sb_attend = (SwitchButton)findViewById(R.id.sb_attend);
        tv_activity_rules = (TextView)findViewById(R.id.tv_activity_rules);
        include_coupon = findViewById(R.id.include_coupon);
        tv_already_present = (TextView)findViewById(R.id.tv_already_present);
        tv_unuserd = (TextView)findViewById(R.id.tv_unuserd);
        tv_already_used = (TextView)findViewById(R.id.tv_already_used);
        tv_consume = (TextView)findViewById(R.id.tv_consume);

        controlView();
    }

    private void controlView(){
        // Detached while the switch is set from the model so that setChecked does not fire
        // onCheckedChanged and start a server call; it is attached again at the end.
        sb_attend.setOnCheckedChangeListener(null);
        if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null) {
            // Attendance flag: 1 shows the switch on, 0 shows it off, and any other value, for
            // example 2, leaves it off and disabled.
            if(Variable.getShop().getPromotion_activities().getOnline_card_coupon() == 1){
                sb_attend.setChecked(true);
            }else if(Variable.getShop().getPromotion_activities().getOnline_card_coupon() == 0){
                sb_attend.setChecked(false);
            }else{
                sb_attend.setEnabled(false);
                sb_attend.setChecked(false);
            }

            if(Variable.getShop().getPromotion_activities().getOnline_card_coupon_statistic() != null){
                Statistic statistic = Variable.getShop().getPromotion_activities().getOnline_card_coupon_statistic();

                tv_already_present.setText(statistic.getGet_card_count() + "");
                // The unused count is derived as issued minus consumed; for example, 12 issued and
                // 5 consumed shows 7.
                int unused = statistic.getGet_card_count() - statistic.getConsume_card_count();
                tv_unuserd.setText(unused + "");
                tv_already_used.setText(statistic.getConsume_card_count() + "");
                // Income is rounded by DataUtil.getRoundFloat and shown after a yuan sign.
                tv_consume.setText("¥" + DataUtil.getRoundFloat(statistic.getIncome()));
            }
        }else{
            sb_attend.setChecked(false);
        }
        sb_attend.setOnCheckedChangeListener(PromationLaiBanKaActivity.this);
    }

    /**
     * Message 0 shows the load-failure toast and message 1 draws the fetched template; other codes
     * are ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    ToastUtil.showShort(PromationLaiBanKaActivity.this, "获取优惠信息失败！");
                    break;

                case 1:
                    controlCouponShow();
                    break;
                default:
                    break;
            }
        }
    };

    public void getCouponData(){
        // Requests templates of type online_card_coupon. A null or empty result is treated like a
        // failure, and only the first element is kept.
        DPUtil.getCommonCouponTemplates(this, 0, 1, "online_card_coupon", new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int total_item, int curr_page, int total_page) {
                ArrayList<CouponTemplate> couponTemplates = (ArrayList<CouponTemplate>) data;
                if(couponTemplates == null || couponTemplates.isEmpty()){
                    handler.sendEmptyMessage(0);
                }else {
                    // The field is set before message 1 is sent, so controlCouponShow finds it set
                    // when the handler runs.
                    couponTemplate = couponTemplates.get(0);
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(String error) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void controlCouponShow(){
        // The rule text embeds the template's least_price as an integer through
        // DataUtil.getIntFloat; the coupon value range is fixed text here and is not read from the
        // template.
        tv_activity_rules.setText("无卡客户首次使用单笔收款交易后，可获得一张价值10-50元的在线办卡优惠券，客户获得此券后，若在本店办卡（办卡金额超过"+ DataUtil.getIntFloat(couponTemplate.getLeast_price())+"元），即可用该优惠券冲抵购卡金额。促进本店无卡客户转化为持卡客户。");
        IncludeViewUtil.couponTemplateView(include_coupon, couponTemplate, false, false);
        // Looked up on each call and given the fixed range after IncludeViewUtil has bound the
        // template into include_coupon.
        TextView tv_template_summary = (TextView)findViewById(R.id.tv_template_summary);
        tv_template_summary.setText("¥10-50");
    }

    /**
     * Takes a View so it can act as a click handler; it opens DialogUtil's coupon edit dialog with
     * no template passed and reports the dialog to VdsAgent.
     */
    public void couponEdit(View view) {
        Dialog dialog = DialogUtil.couponEditDialog(this, null, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
        VdsAgent.onCheckedChanged(this, compoundButton, b);
        // With no template loaded, any toggle is reverted silently, with the listener detached so
        // the revert does not call this method again.
        if(couponTemplate == null){
            sb_attend.setOnCheckedChangeListener(null);
            sb_attend.setChecked(!b);
            sb_attend.setOnCheckedChangeListener(PromationLaiBanKaActivity.this);
            return;
        }
        // Turning the promotion on is never sent to the server; the switch goes back to off and a
        // toast is shown.
        if(b){
            ToastUtil.showShort(this, "打开活动请联系米米洗车业务人员");
            sb_attend.setOnCheckedChangeListener(null);
            sb_attend.setChecked(!b);
            sb_attend.setOnCheckedChangeListener(PromationLaiBanKaActivity.this);
        }else{
            final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
            HashMap<String, Object> headers = new HashMap<>();
            dialog.show();
            VdsAgent.showDialog(dialog);
            HashMap<String, String> params = new HashMap<>();
            params.put("appid", Constants.appid);
            params.put("promotion_activity", "online_card_coupon");
            // Only 0 is ever sent, because the on case returns in the branch above.
            params.put("is_attend", "0");
            HttpUtils.post(this, Constants.API_ATTEND_PROMOTION_ACTIVITY, params, headers, new HttpRequestCallBack(){

                @Override
                public void onSuccess(Object data) {
                    dialog.dismiss();
                    // Starts from the requested state b (off). If the reply has a readable
                    // is_attend, the server value wins and is also written into the shared shop
                    // model, so controlView shows it on the next visit.
                    boolean flag = b;
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int is_attend = jsonObject.getInt("is_attend");
                        flag = is_attend == 1 ? true:false;
                        if (Variable.getShop() != null && (Variable.getShop().getPromotion_activities() != null)){
                            Variable.getShop().getPromotion_activities().setOnline_card_coupon(is_attend);
                        }
                    } catch (JSONException e) {

                    }
                    sb_attend.setOnCheckedChangeListener(null);
                    sb_attend.setChecked(flag);
                    sb_attend.setOnCheckedChangeListener(PromationLaiBanKaActivity.this);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    dialog.dismiss();
                    sb_attend.setOnCheckedChangeListener(null);
                    // On failure the switch returns to its earlier state, which is on.
                    sb_attend.setChecked(!b);
                    sb_attend.setOnCheckedChangeListener(PromationLaiBanKaActivity.this);
                }

            });
        }
    }

    /**
     * Takes a View so it can act as a click handler; it routes to onBackPressed so the same
     * right-out animation plays.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(PromationLaiBanKaActivity.this);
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
