/*
 * Builds the marketing menu screen, shows or hides each entry from the shop data cached in
 * Variable, and opens the matching screen when an entry is tapped. Visibility is decided once, in
 * initView called from onCreate; onResume does not re-read the shop, so a flag changed elsewhere
 * only takes effect when this activity is created again. Every visibility change is set on the
 * view and then reported to the GrowingIO VdsAgent with the same value, so the two calls must stay
 * paired. Each tap handler starts its target activity with the left-out transition, and back
 * closes with the right-out transition.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.StringUtils;

public class MarketingListActivity extends BaseActivity{

	/**
	 * View references filled by initView; findViewById gives null for an id the layout lacks, and
	 * the setVisibility calls below would then throw.
	 */
	private TextView tv_title;
	private RelativeLayout layout_discount_set;
	private LinearLayout layout_normal_vip;
	private LinearLayout layout_normal_vip_pos;
	private LinearLayout layout_lianhuanxi;
	private LinearLayout layout_new39card;
	private LinearLayout layout_laibanka;
	private RelativeLayout layout_insurance_package;
	private LinearLayout layout_insurance_discount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_list);
		
		initView();
	}
	
	/**
	 * Binds the views, then runs one independent check per entry. Each promotion check treats a
	 * missing shop or missing promotion_activities as off, so with no cached shop every promotion
	 * entry is hidden, while the discount settings row is shown and the insurance discount row
	 * depends only on the insurance channel.
	 */
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title); 
		tv_title.setText("营销管理");
		
		layout_insurance_package = (RelativeLayout) findViewById(R.id.layout_insurance_package);
		layout_normal_vip = (LinearLayout) findViewById(R.id.layout_normal_vip); 
		layout_normal_vip_pos = (LinearLayout) findViewById(R.id.layout_normal_vip_pos); 
		layout_discount_set = (RelativeLayout) findViewById(R.id.layout_discount_set);
		layout_new39card = (LinearLayout) findViewById(R.id.layout_new39card);
		layout_laibanka = (LinearLayout) findViewById(R.id.layout_laibanka);
		layout_lianhuanxi = (LinearLayout) findViewById(R.id.layout_lianhuanxi);
		layout_insurance_discount = (LinearLayout) findViewById(R.id.layout_insurance_discount);
		
		// 升级39元套餐
	 	boolean setTingVip_default = false;
        if ( Variable.getShop() != null &&  Variable.getShop().getPromotion_activities() != null) {
            try{
                long now = System.currentTimeMillis()/1000;
                if (now >= Variable.getShop().getPromotion_activities().getNew39card_period().getFrom().getSec()-1){
                    long end = Variable.getShop().getPromotion_activities().getNew39card_period().getTo().getSec()-1;
                    if(now < end){
                        setTingVip_default = true;
                        // 实施中
                    }else if(end == now){
                        setTingVip_default = true;
                        // 刚结束
                    }else{
                        setTingVip_default = false;
                        // 已结束
                    }
                }else{
                    setTingVip_default = false;
                    // 未开始
                }
            }catch(Exception e){
                setTingVip_default = false;
            }
           	
            // The new39card flag sets the final value: 1 shows the free package entry and any
            // other value hides it.
            if (Variable.getShop().getPromotion_activities().getNew39card() == 1) {
                setTingVip_default = true;
            } else {
                setTingVip_default = false;
            }
        } 

        // 赠送套餐
        if(setTingVip_default){
            layout_new39card.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_new39card, View.VISIBLE);
        } else{
            layout_new39card.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_new39card, View.GONE);
        }
        
     	// 来办卡
        boolean layout_laibanka_default = false;
     	// Shown only when online_card_coupon is exactly 1; 0, any other number or a missing shop
     	// hides the entry.
     	if (Variable.getShop() != null
                && Variable.getShop().getPromotion_activities() != null
                && Variable.getShop().getPromotion_activities().getOnline_card_coupon() == 1) {
     		layout_laibanka_default = true;
         } else {
        	layout_laibanka_default = false;
         }
     	
     	if(layout_laibanka_default){
            layout_laibanka.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_laibanka, View.VISIBLE);
        } else{
            layout_laibanka.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_laibanka, View.GONE);
        }
     	
     	// 链环洗通知卡
     	boolean layout_lianhuanxi_default = false;
     	// Same rule with the repeat_washing flag: only 1 shows the notification card entry.
     	if (Variable.getShop() != null
                && Variable.getShop().getPromotion_activities() != null
                && Variable.getShop().getPromotion_activities().getRepeat_washing() == 1) {
     		layout_lianhuanxi_default = true;
         } else {
        	 layout_lianhuanxi_default = false;
         }
     	
     	if(layout_lianhuanxi_default){
            layout_lianhuanxi.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_lianhuanxi, View.VISIBLE);
        } else{
            layout_lianhuanxi.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_lianhuanxi, View.GONE);
        }

	 // 保险套餐
        boolean layouyt_insurance_yes = false;
        // Only an insurance_gifts value of 1 shows the insurance package row; anything else hides
        // it.
        if (Variable.getShop() != null
                && Variable.getShop().getPromotion_activities() != null
                && Variable.getShop().getPromotion_activities().getInsurance_gifts() == 1) {
            layouyt_insurance_yes = true;
        } else {
            layouyt_insurance_yes = false;
        }

        if (layouyt_insurance_yes) {
            layout_insurance_package.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_insurance_package, View.VISIBLE);
        } else {
            layout_insurance_package.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_insurance_package, View.GONE);
        }

     	// 储值
        boolean layouyt_promotion_normal_vip_default = false;
        // Only a normal_vip value of 1 shows the stored-value entry.
        if (Variable.getShop() != null
                && Variable.getShop().getPromotion_activities() != null
                && Variable.getShop().getPromotion_activities().getNormal_vip() == 1) {
        	layouyt_promotion_normal_vip_default = true;
        } else {
        	layouyt_promotion_normal_vip_default = false;
        }
        
        if (layouyt_promotion_normal_vip_default) {
            layout_normal_vip.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_normal_vip, View.VISIBLE);
        } else {
            layout_normal_vip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_normal_vip, View.GONE);
        }
        
		// pos端充值
	   boolean layouyt_normal_vip_pos_back = false;
	     // Only a normal_vip_pos value of 1 shows the POS top-up entry; this check is independent
	     // of normal_vip, so either entry can appear without the other.
	     if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null && Variable.getShop().getPromotion_activities().getNormal_vip_pos() == 1 ) {
	    	 layouyt_normal_vip_pos_back = true;
	      } else {
	    	  layouyt_normal_vip_pos_back = false;
	      }
	      
	      if (layouyt_normal_vip_pos_back) {
	    	  layout_normal_vip_pos.setVisibility(View.VISIBLE);
	    	  VdsAgent.onSetViewVisibility(layout_normal_vip_pos, View.VISIBLE);
	      } else {
	    	  layout_normal_vip_pos.setVisibility(View.GONE);
	    	  VdsAgent.onSetViewVisibility(layout_normal_vip_pos, View.GONE);
	      }

		
		//隐藏车险的折扣
		if(StringUtils.getInsuranceChannel() == 130){
			// Reached only when the insurance channel is 130; every other channel shows the
			// insurance discount row.
			layout_insurance_discount.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(layout_insurance_discount, View.GONE);
		}else{
			layout_insurance_discount.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(layout_insurance_discount, View.VISIBLE);
		}
		
		//电销测试店隐藏折扣设置
		if(Variable.getShop() != null && Variable.getShop().getName().contains("电销测试店")){
			// Reached when a shop is cached and its name contains the test-shop text; with no
			// cached shop the discount settings row stays visible.
			layout_discount_set.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(layout_discount_set, View.GONE);
		}else{
			layout_discount_set.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(layout_discount_set, View.VISIBLE);
		}
	}
	
	/**
	 * 优惠卡管理
	 * @param view
	 */
    public void promotionShopCard(View view) {
        // Starts the target with no extras, then applies the left-out transition; this screen is
        // not finished, so back from the target returns here. The other entry handlers follow the
        // same pattern.
        Intent in = new Intent(this, MarketingActivity.class);
        startActivity(in);
        AnimUtil.leftOut(this);
    }
    
    /**
     * 赠送套餐
     * @param view
     */
    public void promation39Card(View view) {
        Intent in = new Intent(this, Promation39CardActivity.class);
        startActivity(in);
        AnimUtil.leftOut(this);
    }
    
    /**
     * 车险
     * @param view
     */
    public void chexian(View view) {
    }
    
    /**
     * 车险在线投保
     * @param view
     */
    public void onlineChexian(View view) {
        Intent in = new Intent(this, MarketingOnLineInsuranceActivity.class);
        startActivity(in);
        AnimUtil.leftOut(this);
    }
	
	/**
	 * 折扣设置
	 * @param view
	 */
	public void onDiscount(View view){
		Intent in = new Intent(this, DiscountActivity.class);
		startActivity(in);
		AnimUtil.leftOut(this);
	}
	
	/**
	 * 来办卡送优惠券
	 * @param view
	 */
	public void laibanka(View view){
		Intent in = new Intent(this, PromationLaiBanKaActivity.class);
		startActivity(in);
		AnimUtil.leftOut(this);
	}
	
	/**
	 * 链环洗通知卡
	 * @param view
	 */
	public void lianhuanxi(View view){
		Intent in = new Intent(this, PromationLianHuanXiActivity.class);
		startActivity(in);
		AnimUtil.leftOut(this);
	}
	
    /**
     * 普通vip
     *
     * @param view
     */
    public void promationNormalVip(View view) {
        Intent in = new Intent(this, PromationNormalVipActivity.class);
        startActivity(in);
        AnimUtil.leftOut(this);
    }
    
    /**
     * 普通vip在pos端充值
     *
     * @param view
     */
    public void promationNormalVipPos(View view) {
        Intent in = new Intent(this, PromationNormalVipPosActivity.class);
        startActivity(in);
        AnimUtil.leftOut(this);
    }
    
    /**
     * The title-bar back button goes through onBackPressed, so both ways out share the same close
     * steps and animation.
     */
    public void back(View view) {
        onBackPressed();
    }
    
    @Override
	public void onBackPressed() {
		// Finishes and plays the right-out transition before the framework's own back handling
		// runs.
		this.finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
