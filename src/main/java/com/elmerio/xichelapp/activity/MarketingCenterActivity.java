/*
 * Serves as the marketing menu of the shop app, where each public method taking a View is a click
 * target that opens one feature screen with the left-out transition. initView reads the current
 * shop from Variable once to decide whether the advert entry opens the advert screen or the credit
 * settings, storing the answer in supportSaas for shopAdv. onResume reads the shop again on every
 * return, showing or hiding the credit awards section from its is_credits_open flag. The settings
 * button in the title bar is hidden but still wired to the credit settings screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceSetEditActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;

//营销中心
public class MarketingCenterActivity extends BaseActivity {
    /**
     * tv_more is the title-bar settings button.
     */
    private TextView tv_title, tv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_center);
        initView();
    }

    private LinearLayout layout_credit_awards;
    /**
     * Computed once in initView; shopAdv reads it on each click, so the entry's label and its
     * target always agree.
     */
    private boolean supportSaas;

    private void initView() {
        Shop shop = Variable.getShop();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("营销中心");
        tv_more = (TextView) findViewById(R.id.tv_more);
        // Hidden here; its label and listener take effect only if the view is made visible.
        tv_more.setVisibility(View.GONE);
        // Each visibility change is also reported to the imported VdsAgent tracker, matching the
        // click and dialog hooks elsewhere.
        VdsAgent.onSetViewVisibility((View) tv_more, View.GONE);
        tv_more.setText("设置");
        //积分奖励是否启用
        layout_credit_awards = (LinearLayout) findViewById(R.id.layout_credit_awards);

        ImageView iv_ad_manager = (ImageView) findViewById(R.id.iv_ad_manager);
        TextView tv_ad_manager = (TextView) findViewById(R.id.tv_ad_manager);
        // When the shop lacks this support, the ad entry is relabelled as shop settings and
        // shopAdv opens the credit settings instead.
        supportSaas = shop._checkSupportDevice(6);
        if (!supportSaas) {
            iv_ad_manager.setImageResource(R.mipmap.ico_shopsetting);
            tv_ad_manager.setText("    商城设置    ");
        }

        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(MarketingCenterActivity.this, CreditPointSetActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(MarketingCenterActivity.this);
            }
        });


    }

    //促销洗车
    public void promationWashCar(View view) {
        // Every navigation method follows this pattern: start the screen, then apply the left-out
        // transition to this activity.
        Intent intent = new Intent(this, PromationWashCarActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //促销产品
    public void promationBusiness(View view) {
        Intent intent = new Intent(this, PromationBusinessActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //短信营销
    public void promationMessage(View view) {
        Intent intent = new Intent(this, PromationSendMsgActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //保险套餐
    public void insurancePackage(View view) {
    }

    //客户积分
    public void accumulatePoint(View view) {
        Intent intent = new Intent(this, CreditPointActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //商户圈
    public void businessGallery(View view) {
        Intent intent = new Intent(this, BusinessGalleryActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //促销卡管理
    public void shopCardManager(View view) {
        Intent intent = new Intent(this, ShopCardManagerActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //保险折扣设置
    public void insuranceDiscount(View view) {
        Intent intent = new Intent(this, InsuranceSetEditActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //电话营销
    public void phoneMarketing(View view) {
        Intent intent = new Intent(this, PhoneMarketingActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //门店广告
    public void shopAdv(View view) {
        // Without SaaS support the relabelled entry opens the credit (mall) settings.
        if (supportSaas) {
            Intent intent = new Intent(this, ShopAdvertisementActivity.class);
            startActivity(intent);
            AnimUtil.leftOut(this);
        } else {
            // Opens the same screen as the hidden settings button.
            startActivity(new Intent(this, CreditPointSetActivity.class));
            AnimUtil.leftOut(this);
        }
    }

    public void miniGameSet(View view) {
        // Opens the game settings screen.
        Intent intent = new Intent(this, GameSetActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //小游戏奖品
    public void miniGameReward(View view) {
        Intent intent = new Intent(this, MiniGameRewardActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    //返利卡
    public void flkManager(View view) {
        Intent intent = new Intent(this, FlkManagerActivity.class);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then applies the right-out transition, then lets the base class handle
        // back.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        try {
            // Read on every resume rather than in onCreate, so a change made in a screen opened
            // from here shows on return. INVISIBLE keeps the section's space in the layout. Any
            // exception, such as no shop being loaded, is logged and the visibility is left as it
            // was, and super.onResume still runs.
            int is_credits_open = Variable.getShop().getIs_credits_open();
            if (is_credits_open == 1) {
                layout_credit_awards.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) layout_credit_awards, View.VISIBLE);
            } else {
                layout_credit_awards.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility((View) layout_credit_awards, View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
