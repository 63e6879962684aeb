/*
 * Shows the details of one shop promotion: its type, coupon or message content, price, validity,
 * creation time, usage statistics and a four-step progress indicator. The promotion comes either
 * as a serialized extra in the launching intent or, when that extra is absent, from
 * DPUtil.getPromotionDetails using an id. Both paths end in the handler. Message 1 runs
 * controlData, which fills the views from the shared shopPromotion field. Message 0 swaps the
 * spinner for a tappable failure panel that retries the fetch. controlData finishes by calling
 * controlStatus, which maps the numeric status to icon states and connector colors.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;

public class PromationDetailsActivity extends BaseActivity {
	
	/**
	 * Id sent to DPUtil.getPromotionDetails; only the fetch path, including retries, uses it.
	 */
	private String shop_promotion_id;
	private int status;
	
	/**
	 * load covers the content until controlData hides it; layout_fail appears on failure and also
	 * acts as the retry button.
	 */
	private RelativeLayout load,layout_fail;
	private ProgressBar progressBar;

	private TextView tv_title;
	private TextView tv_template_type,tv_template_right_top,tv_template_right_bottom,tv_template_summary,tv_template_center;
	private RelativeLayout layout_promotion_send_message;
	private TextView tv_message_content,tv_suitable_case;
	private RelativeLayout layout_promation_coupon;
	private TextView tv_price,tv_expires,tv_time,tv_already_present,tv_unuserd,tv_already_used,tv_consume,tv_already_send,tv_received;
	private TextView tv_promotion_type;
	private View include_template;
	private LinearLayout layout_1,layout_2,layout_3;
	private View view_line_1,view_line_2,view_line_3;
	/**
	 * Four step icons whose enabled and selected flags are set only by controlStatus.
	 */
	private ImageView iv_state1,iv_state2,iv_state3,iv_state4;
	/**
	 * Connector views that controlStatus recolors in pairs: view_11/12, view_21/22 and view_31/32.
	 */
	private View view_11,view_12,view_21,view_22,view_31,view_32;
	
	
	/**
	 * Data the screen renders. It is set from the intent or by the fetch callback, then read by
	 * controlData when the handler processes message 1.
	 */
	private ShopPromotion shopPromotion;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_details);
        
        // When the intent carries a serialized promotion the network call is skipped; otherwise
        // this id drives a fetch.
        shop_promotion_id = getIntent().getStringExtra("shop_promotion_id");
        shopPromotion = (ShopPromotion) getIntent().getSerializableExtra("shopPromotion");
        if(shopPromotion==null){
        	getData();
        }else {
        	// The message is queued rather than handled at once, so controlData runs after
        	// initView below has bound every view. Calling controlData directly here would
        	// dereference null view fields.
        	handler.sendEmptyMessage(1);
        }
        initView();
    }
    
    /**
     * Binds every field to its view and installs the retry listener. It must run before any
     * handler message is processed, because controlData and controlStatus use these fields without
     * null checks.
     */
    private void initView() {
    	tv_title = (TextView) findViewById(R.id.tv_title);
    	tv_title.setText("营销活动详情");
    	load = (RelativeLayout) findViewById(R.id.load);
    	progressBar = (ProgressBar) findViewById(R.id.progressBar);
    	layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
    	tv_template_type = (TextView) findViewById(R.id.tv_template_type);
    	tv_template_right_top = (TextView) findViewById(R.id.tv_template_right_top);
    	tv_template_right_bottom = (TextView) findViewById(R.id.tv_template_right_bottom);
    	tv_template_summary = (TextView) findViewById(R.id.tv_template_summary);
    	tv_template_center = (TextView) findViewById(R.id.tv_template_center);
    	tv_promotion_type = (TextView) findViewById(R.id.tv_promotion_type);
    	include_template = findViewById(R.id.include_template);
    	layout_promotion_send_message = (RelativeLayout) findViewById(R.id.layout_promotion_send_message);
    	tv_message_content = (TextView) findViewById(R.id.tv_message_content);
    	tv_suitable_case = (TextView) findViewById(R.id.tv_suitable_case);
    	layout_promation_coupon = (RelativeLayout) findViewById(R.id.layout_promation_coupon);
    	tv_price = (TextView) findViewById(R.id.tv_price);
    	tv_expires = (TextView) findViewById(R.id.tv_expires);
    	tv_time = (TextView) findViewById(R.id.tv_time);
    	tv_already_present = (TextView) findViewById(R.id.tv_already_present);
    	tv_unuserd = (TextView) findViewById(R.id.tv_unuserd);
    	tv_already_used = (TextView) findViewById(R.id.tv_already_used);
    	tv_consume = (TextView) findViewById(R.id.tv_consume);
    	tv_already_send = (TextView) findViewById(R.id.tv_already_send);
    	tv_received = (TextView) findViewById(R.id.tv_received);
    	layout_1 = (LinearLayout) findViewById(R.id.layout_1);
    	layout_2 = (LinearLayout) findViewById(R.id.layout_2);
    	layout_3 = (LinearLayout) findViewById(R.id.layout_3);
    	view_line_1 = findViewById(R.id.view_line_1);
    	view_line_2 = findViewById(R.id.view_line_2);
    	view_line_3 = findViewById(R.id.view_line_3);
    	iv_state1 = (ImageView) findViewById(R.id.iv_state1);
    	iv_state2 = (ImageView) findViewById(R.id.iv_state2);
    	iv_state3 = (ImageView) findViewById(R.id.iv_state3);
    	iv_state4 = (ImageView) findViewById(R.id.iv_state4);
    	view_11 = findViewById(R.id.view_11);
    	view_12 = findViewById(R.id.view_12);
    	view_21 = findViewById(R.id.view_21);
    	view_22 = findViewById(R.id.view_22);
    	view_31 = findViewById(R.id.view_31);
    	view_32 = findViewById(R.id.view_32);
    	
    	controlView();
    }
    
    /**
     * Makes the failure panel a retry button: it hides itself, shows the spinner again and
     * reissues getData, whose result comes back through the handler just like the first attempt.
     */
    private void controlView(){
    	layout_fail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The VdsAgent calls report the click and each visibility change to the GrowingIO
				// SDK; they accompany the real setVisibility calls rather than replacing them.
				VdsAgent.onClick(this, v);
				layout_fail.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
				getData();
			}
		});
    }
    
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that constructs the activity, and fetch callbacks post here instead of touching views. A
	 * what of 0 means failure, 1 means shopPromotion is ready, and any other value is ignored.
	 */
	private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
				case 0:
					// On failure the load overlay stays up, but the spinner is replaced by the
					// retry panel.
					progressBar.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(progressBar, View.GONE);
					layout_fail.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
					break;
				case 1:
					controlData();
					break;
			}
    	}
    };
    
    /**
     * 查询营销活动详情
     */
    public void getData(){
    	// Both outcomes only post a message. A null result counts as a failure, so this path never
    	// hands controlData a null shopPromotion.
    	DPUtil.getPromotionDetails(this, shop_promotion_id, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object object) {
				if(object==null){
					handler.sendEmptyMessage(0);
				}else {
					// Stored before message 1 is posted, so the handler reads the new object.
					shopPromotion = (ShopPromotion) object;
					handler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onFailed(String error) {
				handler.sendEmptyMessage(0);
			}
		});
    }
    
    /**
     * Fills all views from shopPromotion and expects it to be non-null and the views to be bound.
     * The promotion type chooses which sections show: types 1 and 2 show the coupon template with
     * rows 1 and 2, and type 3 shows the message section with row 3. Any other type sets no
     * visibility and no type label, but the shared fields after the branches are still filled.
     */
    private void controlData(){
    	load.setVisibility(View.GONE);
    	VdsAgent.onSetViewVisibility(load, View.GONE);
    	// Caps the summary at half the screen width, for example 540 px on a 1080 px wide screen,
    	// so a long summary wraps within that width.
    	tv_template_summary.setMaxWidth(Utils.getSecreenWidth(MimiApplication.getInstance())/2);
    	if(shopPromotion.getPromotion_type()==1){
    		tv_promotion_type.setText("洗车促销");
    		layout_promotion_send_message.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_promotion_send_message, View.GONE);
    		include_template.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(include_template, View.VISIBLE);
    		layout_promation_coupon.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_promation_coupon, View.VISIBLE);
    		layout_1.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_1, View.VISIBLE);
    		view_line_1.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(view_line_1, View.VISIBLE);
    		layout_2.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_2, View.VISIBLE);
    		view_line_2.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(view_line_2, View.VISIBLE);
    		layout_3.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_3, View.GONE);
    		view_line_3.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(view_line_3, View.GONE);
    		// Template texts are written only when a coupon template exists; without one the
    		// template views keep their layout defaults.
    		if(shopPromotion.getCoupon_template()!=null){
    			tv_template_type.setText("洗车券");
    			// A price of zero uses the free wording; any other price is formatted by
    			// DataUtil.getIntFloat and placed before the one-wash text. The center text is
    			// cleared in both cases.
    			if(shopPromotion.getPrice()==0) {
					tv_template_summary.setText("免费洗车1次");
					tv_template_center.setText("");
				}else {
					tv_template_summary.setText(DataUtil.getIntFloat(shopPromotion.getPrice())+"元洗车1次");
					tv_template_center.setText("");
				}
				// Any exception, such as a NullPointerException when getExpires_in_unit() returns
				// null, is swallowed, and the validity text stays unchanged.
				try {
					tv_template_right_bottom.setText("有效期："+shopPromotion.getExpires_in_unit().getValue()+StringUtils.yearMonthSeason(shopPromotion.getExpires_in_unit().getUnit()));
				} catch (Exception e) {
				}
			}
    	} else if (shopPromotion.getPromotion_type()==2) {
    		tv_promotion_type.setText("业务促销");
    		layout_promotion_send_message.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_promotion_send_message, View.GONE);
    		include_template.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(include_template, View.VISIBLE);
    		layout_promation_coupon.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_promation_coupon, View.VISIBLE);
    		layout_1.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_1, View.VISIBLE);
    		view_line_1.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(view_line_1, View.VISIBLE);
    		layout_2.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_2, View.VISIBLE);
    		view_line_2.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(view_line_2, View.VISIBLE);
    		layout_3.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_3, View.GONE);
    		view_line_3.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(view_line_3, View.GONE);
    		if(shopPromotion.getCoupon_template()!=null){
    			tv_template_type.setText("服务券");
    			// The summary includes the business name, so it is left unset when shop_business
    			// is null; the validity line below is still attempted.
    			if (shopPromotion.getShop_business()!=null) {
    				if(shopPromotion.getPrice()==0) {
						tv_template_summary.setText("免费"+shopPromotion.getShop_business().getName()+"1次");
						tv_template_center.setText("");
					}else {
						tv_template_summary.setText(DataUtil.getIntFloat(shopPromotion.getPrice())+"元"+shopPromotion.getShop_business().getName()+"1次");
						tv_template_center.setText("");
					}
				}
    			try {
					// Same swallowed-exception handling as in the car-wash branch.
					tv_template_right_bottom.setText("有效期："+shopPromotion.getExpires_in_unit().getValue()+StringUtils.yearMonthSeason(shopPromotion.getExpires_in_unit().getUnit()));
				} catch (Exception e) {
				}
			}
    	} else if (shopPromotion.getPromotion_type()==3) {
    		tv_promotion_type.setText("群发消息");
    		layout_promotion_send_message.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_promotion_send_message, View.VISIBLE);
    		include_template.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(include_template, View.GONE);
    		layout_promation_coupon.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_promation_coupon, View.GONE);
    		layout_1.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_1, View.GONE);
    		view_line_1.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(view_line_1, View.GONE);
    		layout_2.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(layout_2, View.GONE);
    		view_line_2.setVisibility(View.GONE);
    		VdsAgent.onSetViewVisibility(view_line_2, View.GONE);
    		layout_3.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(layout_3, View.VISIBLE);
    		view_line_3.setVisibility(View.VISIBLE);
    		VdsAgent.onSetViewVisibility(view_line_3, View.VISIBLE);
    		// When message_suffix_link is 1, a colored purchase link naming the shop is appended
    		// as an HTML font span and the whole string is rendered with Html.fromHtml, so the
    		// message text is parsed as HTML too. Any other value shows the message as plain text.
    		if(shopPromotion.getMessage_suffix_link()==1){
    			String message = shopPromotion.getMessage()+"<font color=\"#1577E8\">点击购买"+shopPromotion.getShop().getName()+"会员卡</font>";
    			tv_message_content.setText(Html.fromHtml(message));
    		}else {
    			tv_message_content.setText(shopPromotion.getMessage());
			}
    	}
    	// suitable_case is reduced by one before the lookup, so a stored 1 is passed as 0.
    	tv_suitable_case.setText(BussDataControl.getShopPromotionsSuitableCase(shopPromotion.getSuitable_case()-1));
    	
    	// Applies to every type: zero shows the free label, and any other price shows the amount
    	// with a pay prefix.
    	if(shopPromotion.getPrice()==0)tv_price.setText("免费");
    	else tv_price.setText("需支付"+DataUtil.getIntFloat(shopPromotion.getPrice())+"元");

    	// Shows the same validity value as the template, without the label; on failure the text is
    	// left as it is.
    	try {
    		tv_expires.setText(shopPromotion.getExpires_in_unit().getValue()+StringUtils.yearMonthSeason(shopPromotion.getExpires_in_unit().getUnit()));
		} catch (Exception e) {
		}
    	// Creation time is skipped when created is null; otherwise its sec value is formatted by
    	// DateUtil with a full date-and-time pattern.
    	if(shopPromotion.getCreated()!=null) tv_time.setText(DateUtil.interceptDateStrPhp(shopPromotion.getCreated().getSec(), "yyyy年MM月dd日 HH:mm:ss"));
    	
    	// Statistics are optional; when they are absent, all six counters keep their layout text.
    	if(shopPromotion.getStatistics()!=null) {
    		tv_already_present.setText(""+shopPromotion.getStatistics().getGet_card_count());
        	// The unused count is computed as received minus consumed; for example, 10 received
        	// and 3 consumed shows 7.
        	tv_unuserd.setText(""+(shopPromotion.getStatistics().getGet_card_count()-shopPromotion.getStatistics().getConsume_card_count()));
        	tv_already_used.setText(""+shopPromotion.getStatistics().getConsume_card_count());
        	// Income is formatted by DataUtil.getRoundFloat and prefixed with a yuan sign.
        	tv_consume.setText("¥"+DataUtil.getRoundFloat(shopPromotion.getStatistics().getIncome()));
        	tv_already_send.setText(""+shopPromotion.getStatistics().getMessage_sent());
        	tv_received.setText(""+shopPromotion.getStatistics().getMessage_success());
    	}
    	// Runs last, so the step indicator reflects the same object that was just rendered.
    	controlStatus(shopPromotion.getStatus());
    }
    
    /**
     * For codes 1, 2, 3 and 4, the first 1, 2, 3 or 4 icons are enabled and the first 1, 1, 2 or 4
     * are selected. In the same order, 0, 1, 2 or 3 connector pairs are set to col_06c15a and the
     * remaining pairs to col_ab. Every other code is handled by the cases below.
     */
    public void controlStatus(int status){
		switch (status) {
			case 1:
				iv_state1.setEnabled(true);
				iv_state2.setEnabled(false);
				iv_state3.setEnabled(false);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(true);
				iv_state2.setSelected(false);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			case 2:
				iv_state1.setEnabled(true);
				iv_state2.setEnabled(true);
				iv_state3.setEnabled(false);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(true);
				iv_state2.setSelected(false);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			// Code 10 renders exactly like code 2.
			case 10:
				iv_state1.setEnabled(true);
				iv_state2.setEnabled(true);
				iv_state3.setEnabled(false);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(true);
				iv_state2.setSelected(false);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			case 3:
				iv_state1.setEnabled(true);
				iv_state2.setEnabled(true);
				iv_state3.setEnabled(true);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(true);
				iv_state2.setSelected(true);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			// Code 20 renders exactly like code 3.
			case 20:
				iv_state1.setEnabled(true);
				iv_state2.setEnabled(true);
				iv_state3.setEnabled(true);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(true);
				iv_state2.setSelected(true);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			case 4:
				iv_state1.setEnabled(true);
				iv_state2.setEnabled(true);
				iv_state3.setEnabled(true);
				iv_state4.setEnabled(true);
				iv_state1.setSelected(true);
				iv_state2.setSelected(true);
				iv_state3.setSelected(true);
				iv_state4.setSelected(true);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_06c15a));
				break;
			// Codes 100, 200 and 210 all disable and deselect every icon and set every connector
			// to col_ab.
			case 100:
				iv_state1.setEnabled(false);
				iv_state2.setEnabled(false);
				iv_state3.setEnabled(false);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(false);
				iv_state2.setSelected(false);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			case 200:
				iv_state1.setEnabled(false);
				iv_state2.setEnabled(false);
				iv_state3.setEnabled(false);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(false);
				iv_state2.setSelected(false);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			case 210:
				iv_state1.setEnabled(false);
				iv_state2.setEnabled(false);
				iv_state3.setEnabled(false);
				iv_state4.setEnabled(false);
				iv_state1.setSelected(false);
				iv_state2.setSelected(false);
				iv_state3.setSelected(false);
				iv_state4.setSelected(false);
				view_11.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_12.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_21.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_22.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_31.setBackgroundColor(getResources().getColor(R.color.col_ab));
				view_32.setBackgroundColor(getResources().getColor(R.color.col_ab));
				break;
			// Any unlisted code leaves the icons and connectors in whatever state they already
			// had.
			default:
				break;
		}
    }
    
    /**
     * Takes a View so it matches a click-handler signature, and exits through the same path as the
     * system back key.
     */
    public void back(View view){
    	onBackPressed();
    }
    
	@Override
	public void onBackPressed() {
		// finish() runs before AnimUtil.rightOut is given this activity, and both come before the
		// superclass back handling.
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}
	
	/**
	 * These lifecycle overrides add nothing beyond BaseActivity's behavior.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
