/*
 * Confirms one charge of a business item for a member: it picks which of the member's cards pays,
 * who performed the work and how payment is made. onCreate reads the user, an optional preselected
 * card and the business from the intent, then builds the views, the operator grid and the card
 * panel in that order, because the last two read views and the price set up first. The card panel
 * writes its verdict into the trade balance label as text, and deal() reads that label back to
 * block a trade. After the confirmation dialog is accepted, a cash trade goes to one of two server
 * endpoints and a QR payment opens another screen. A server success opens the result screen and
 * closes this one.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.RadioButtonAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.comparator.UserCardsComparator;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.HttpAsyncService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 确认交易
 */
public class ConfirmTradeActivity extends BaseActivity implements View.OnClickListener{

	private User user;
	private Business business;
	private User_cards userCard;
	/**
	 * Matches the pay grid position and the order of payType; 0 trades against the card here,
	 * while 1 and 2 hand off to the QR screen with a different tryadeType extra.
	 */
	private int tradeType=0;//0 正常交易，1微信支付，2支付宝支付
	private RadioButtonAdapter adapterPay;
	private String[] payType = {"现金支付","微信支付","支付宝"};
	private GridViewInScrollView gv_pay_type;
	private TextView tv_business_name;
	private TextView tv_cost;
	private TextView tv_card_name;
	private TextView tv_current_balance;
	private TextView tv_trade_balance;
	private TextView textView41;
	private TextView tv_title;
	private Button iv_add;
	private Dialog dialog;
	private TextView tv_currect_carnum;
	private TextView tv_currect_remark;
	private TextView tv_current_buss;
	private TextView tv_currect_exp;
	private String device_request_id;
	private String device_data_id;
	private TextView tv_icon_add;
	private Button btn_change_card;
	private MyAdapter adapter;
	/**
	 * Name of the chosen operator sent with the trade; it stays empty when no operators are
	 * stored, and is then left out of the request.
	 */
	private String operator = "";
	private ArrayList<Operator> operators;
	private RelativeLayout layout_cards;
	private AwsomeTextView atv_right;
	private ClearEditText et_comm;
	private RelativeLayout layout_price;
	private ClearEditText et_price;
	/**
	 * Starts at the business price and is overwritten with a card's own price when the shown card
	 * lists this business; this value, not the cost label, is what the trade sends.
	 */
	private float trade_sum;//交易实际收费
	private GridViewInScrollView gv_operator;
	/**
	 * Used only when more than four operators exist: the first three plus a synthetic "more"
	 * entry.
	 */
	private ArrayList<Operator> showOperators;
	/**
	 * Position that MyAdapter highlights in whichever list it currently shows; it is reset to 0
	 * when the operator list is reloaded.
	 */
	private int selOperator = 0;
	private RelativeLayout layout_operator;
	/**
	 * The user's cards left after expired and inactive ones are removed; the same list is handed
	 * to the card picker dialog.
	 */
	private ArrayList<User_cards> userCardses;
	private RelativeLayout layout_pay_type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_trade);

		// Replaces the passed user with the result of a lookup by its physical card id, so the
		// passed user must carry a physical card.
		user = (User)getIntent().getSerializableExtra("user");
		if(user!=null){
			user = user.getUserByPhysicalId(user.getPhysical_card().getPhysical_id());
		}
		// May be null, in which case controlUserCards chooses a card itself.
		userCard = (User_cards)getIntent().getSerializableExtra("userCard");
		business = (Business) getIntent().getSerializableExtra("business");
		// Order matters: initView binds the views and sets trade_sum from the business before the
		// operator and card setup read them.
		initView();
		controlOperator();
		controlUserCards();

	}

	protected void onResume() {
		// Both branches call super and resume the analytics session; with a user, the user is
		// looked up again and the shared user header is redrawn first.
		if(user==null){
			super.onResume();
			MobclickAgent.onResume(this);
		}else{
			user = user.getUserByPhysicalId(user.getPhysical_card().getPhysical_id());
			IncludeViewUtil.userViewShow(ConfirmTradeActivity.this,user,false,false,false,null);
			super.onResume();
			MobclickAgent.onResume(this);
		}

	}

	private void initView() {
		// Both ids are built once per screen from appid plus a millisecond timestamp, so every
		// trade attempt made from this screen sends the same pair.
		device_data_id = Constants.appid + System.currentTimeMillis();
		device_request_id = "" + device_data_id;
		// Wait dialog shown during a cash trade and dismissed on each network outcome and on the
		// short-id branches.
		dialog = DialogUtil.getWaitDialog(this,"交易中");
		layout_operator = (RelativeLayout) findViewById(R.id.layout_operator);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_icon_add = (TextView) findViewById(R.id.tv_icon_add);
		tv_icon_add.setOnClickListener(this);
		btn_change_card = (Button) findViewById(R.id.btn_change_card);
		btn_change_card.setOnClickListener(this);
		atv_right = (AwsomeTextView) findViewById(R.id.atv_right);
		layout_cards = (RelativeLayout) findViewById(R.id.layout_cards);
		tv_business_name =(TextView)findViewById(R.id.tv_business_name);
		layout_pay_type = (RelativeLayout)findViewById(R.id.layout_pay_type);
		gv_pay_type = (GridViewInScrollView)findViewById(R.id.gv_pay_type);
		tv_cost = (TextView)findViewById(R.id.tv_cost);
		tv_card_name = (TextView)findViewById(R.id.tv_card_name);
		tv_current_balance = (TextView)findViewById(R.id.tv_current_balance);
		tv_trade_balance = (TextView)findViewById(R.id.tv_trade_balance);
		et_comm = (ClearEditText)findViewById(R.id.et_comm);
		textView41 = (TextView)findViewById(R.id.textView41);
		gv_operator = (GridViewInScrollView)findViewById(R.id.gv_operator);
		tv_currect_carnum = (TextView)findViewById(R.id.tv_currect_carnum);
		tv_currect_remark =(TextView)findViewById(R.id.tv_currect_remark);
		tv_current_buss = (TextView)findViewById(R.id.tv_current_buss);
		tv_currect_exp = (TextView)findViewById(R.id.tv_currect_exp);
		layout_price = (RelativeLayout)findViewById(R.id.layout_price);
		et_price = (ClearEditText)findViewById(R.id.et_price);

		tv_title.setText("确认交易");
		iv_add = (Button)findViewById(R.id.iv_add);
		iv_add.setVisibility(View.VISIBLE);
		iv_add.setText("确认");
		// business must be non-null, since every label below reads it.
		tv_business_name.setText(business.getName());
		tv_cost.setText("¥"+business.getPrice());
		// The text is set before the TextWatcher is attached, so this initial value does not
		// trigger controlUserCards.
		et_price.setText(""+business.getPrice());
		trade_sum = business.getPrice();
		adapterPay = new RadioButtonAdapter(this,payType,0);
		gv_pay_type.setAdapter(adapterPay);
		gv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				tradeType = position;
				adapterPay.refresh(payType,position);
			}
		});
		et_price.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			// Each keystroke re-parses the whole text, and anything that is not a number,
			// including empty text, becomes 0. The value is written into the business object
			// itself, so later price checks and the trade use it, and the card panel is
			// recomputed.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				float price = 0;
				try {
					price = Float.valueOf(s.toString());
				}catch (Exception e){

				}
				business.setPrice(price);
				tv_cost.setText("¥"+business.getPrice());
				trade_sum = business.getPrice();
				controlUserCards();
			}
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void controlOperator() {
		// Operators are read ordered by lastTime; reversing puts the most recently used first, and
		// that one becomes the default operator.
		operators = (ArrayList<Operator>) MimiApplication.getDb().findAll(Operator.class,"lastTime");
		if(operators!=null && !operators.isEmpty()){
			Collections.reverse(operators);
			operator = operators.get(0).getName();
			layout_operator.setVisibility(View.VISIBLE);
			// With more than four operators only three tiles plus "more" are shown; for example,
			// six operators show the three most recent and "more". Four or fewer are shown in
			// full.
			if(operators.size()>4){
				showOperators = new ArrayList<>();
				for (int i = 0;i<3;i++){
					showOperators.add(operators.get(i));
				}
				Operator operator = new Operator();
				operator.setName("更多");
				// This lastTime marks the tile as the "more" entry, and the click handler checks
				// for it.
				operator.setLastTime(123L);
				showOperators.add(operator);
				controlOperatorAdapter(showOperators);
			}else{
				controlOperatorAdapter(operators);
			}
		}else{
			layout_operator.setVisibility(View.GONE);
		}
		gv_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				Operator operator = (Operator) adapter.getItem(position);
				// The first three positions of the short list match the full list, so
				// operators.get(position) updates the same operator that was tapped.
				if(operators.size()>4){
					// Tapping "more" swaps in the full list without changing the selection.
					if (operator.getLastTime() == 123) {
						controlOperatorAdapter(operators);
					} else {
						operators.get(position).setLastTime(System.currentTimeMillis());
						MimiApplication.getDb().update(operators.get(position));
						// While the short list is showing, the tap selects and timestamps the
						// operator but keeps the current tiles. While the full list is showing,
						// controlOperator reloads the list with the timestamped operator at the
						// front, makes it the selected operator and collapses the grid back to the
						// short form.
						if (adapter.getCount() < operators.size()) {
							ConfirmTradeActivity.this.operator = showOperators.get(position).getName();
							selOperator = position;
							adapter.refresh(showOperators);
						} else {
							selOperator = 0;
							controlOperator();
						}
					}
				}else{
					// With four or fewer operators the selection is stored but lastTime is not
					// updated, so the order stays as loaded.
					ConfirmTradeActivity.this.operator = operators.get(position).getName();
					selOperator = position;
					adapter.refresh(operators);
				}
			}
		});
	}

	/**
	 * Grid adapter for operator tiles; refresh replaces its list wholesale rather than editing it.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<Operator> operators;
		public MyAdapter(ArrayList<Operator> operators) {
			this.operators = operators;
		}
		public void refresh(ArrayList<Operator> operators) {
			this.operators = operators;
			this.notifyDataSetChanged();
		}
		public int getCount() {
			return operators.size();
		}

		public Object getItem(int position) {
			return operators.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for each position instead of reusing convertView.
			View view = View.inflate(ConfirmTradeActivity.this, R.layout.item_stringcheck, null);
			TextView tv_operator = (TextView) view.findViewById(R.id.tv_operator);
			ImageView iv_operator = (ImageView) view.findViewById(R.id.iv_operator);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tv_operator.getLayoutParams();
			// Tile width is the screen width divided by 4.5 and height is a third of that; for
			// example, a 1080 pixel screen gives 240 by 80.
			layoutParams.width = (int)(Utils.getSecreenWidth(ConfirmTradeActivity.this)/4.5);
			layoutParams.height = (layoutParams.width)/3;
			tv_operator.setLayoutParams(layoutParams);
			Operator operator = operators.get(position);
			// The highlight compares against the activity's selOperator, so callers set it before
			// refreshing.
			if(selOperator == position){
				iv_operator.setBackgroundResource(R.drawable.btn_select);
				tv_operator.setTextColor(Color.WHITE);
			}else {
				iv_operator.setBackgroundResource(R.drawable.bac_empty_green);
				tv_operator.setTextColor(ConfirmTradeActivity.this.getResources().getColor(R.color.col_06c15a));
			}
			tv_operator.setText(operator.getName());
			return view;
		}
	}

	/**
	 * Creates the adapter on the first call and only swaps its list afterwards, so the grid keeps
	 * one adapter.
	 */
	public void controlOperatorAdapter(ArrayList<Operator> operators) {
		if(adapter==null){
			adapter = new MyAdapter(operators);
			gv_operator.setAdapter(adapter);
		}else{
			adapter.refresh(operators);
		}
	}

	/**
	 * Delegates straight to deal(), which does all the checks.
	 */
	public void operator(View view){
		deal();
	}

	/**
	 * Runs from onCreate and on every price edit. It filters the user's cards, chooses one when
	 * none is set, then fills the card panel and sets the trade balance label that deal() checks.
	 */
	private void controlUserCards() {
		if(user == null){
			layout_cards.setVisibility(View.GONE);
		}else{
			userCardses = user.getUser_cards();
			if(userCardses==null || userCardses.isEmpty()){
				layout_cards.setVisibility(View.GONE);
			}else{
				// Removes expired or inactive cards in place; expires is in seconds, hence the
				// multiply by 1000, and i-- keeps the next card from being skipped after a
				// removal.
				for (int i=0;i<userCardses.size();i++){
					if(userCardses.get(i).getExpires()*1000<System.currentTimeMillis() || userCardses.get(i).getStatus()!=1){
						userCardses.remove(i);
						i--;
					}
				}
				// When cards existed but all were filtered out, the screen toasts and closes.
				if(userCardses.isEmpty()){
					ToastUtil.showShort(ConfirmTradeActivity.this,"该用户的卡片已失效或过期!");
					this.onBackPressed();
				}else {
					// Selection only runs while no card is chosen, so later price edits keep the
					// current card.
					if(userCard==null){
						// Each eligible card overwrites userCard, so the last eligible card in
						// comparator order wins.
						Collections.sort(userCardses, new UserCardsComparator());
						for (int i = 0;i<userCardses.size();i++){
							User_cards cards = userCardses.get(i);;
							if(cards.getExpires()*1000>=System.currentTimeMillis() && cards.getStatus()==1){ //检验未过期
								ArrayList<Business> businesses = cards.getShop_card().getBusinesses();

								if(businesses == null || businesses.isEmpty()){ //没有绑定业务的直接赋值
									// A card with no bound businesses qualifies when its balance
									// covers the business price, for example a balance of 50
									// against a price of 30.
									if(cards.getBalance()>=business.getPrice()){
										userCard = cards;
									}
								}else{
									boolean has = false;
									//有businesses的先检车是否含有此业务
									for(int j=0;j<businesses.size();j++){
										// A card that lists this business qualifies when its own
										// price for it fits the balance, even if the general price
										// does not.
										if(businesses.get(j).get_id().equals(business.get_id()) && businesses.get(j).getPrice()<=cards.getBalance()){
											has = true;
											userCard = cards;
										}
									}
									//有businesses的含有此业务的直接赋值

									//有businesses的不含有此业务的，根据is_permit_other_businesses赋值，允许使用余额付款的也直接赋值
									if(!has && cards.getShop_card().getOptions().is_permit_other_businesses() && cards.getBalance()>=business.getPrice()){
										// A card that does not list the business qualifies only
										// when it permits other businesses and its balance covers
										// the general price.
										userCard = cards;
									}
								}
							}

						}
					}
					// Fallback when no card qualified: the last card in the filtered list, whose
					// labels below then decide whether deal() is blocked.
					if(userCard==null)
						userCard = userCardses.get(userCardses.size()-1);


					layout_cards.setVisibility(View.VISIBLE);
					// With a single card, the change button and its arrow are hidden.
					if(userCardses.size()==1){
						btn_change_card.setVisibility(View.GONE);
						atv_right.setVisibility(View.GONE);
					}else{
						btn_change_card.setVisibility(View.VISIBLE);
						atv_right.setVisibility(View.VISIBLE);
					}
					tv_card_name.setText(userCard.getShop_card().getName());
					// A rechargeable flag of 0 is shown as a count card: the cost is one use and
					// the balance is the number of uses left.
					if(userCard.getShop_card().getIs_rechargeable()==0){
						textView41.setText("剩余次:");
						tv_cost.setText("1次");
						tv_current_balance.setText(""+userCard.getBalance_quantity()+"次");
						ArrayList<Business> businesses = userCard.getShop_card().getBusinesses();
						// A count card with no bound businesses cannot pay for any business.
						if(businesses==null || businesses.isEmpty()){
							tv_trade_balance.setText("不支持该业务");
						}else{
							// The zero-quantity message is set first and replaced if the business
							// is not on the card, so "not supported" takes priority.
							if(userCard.getBalance_quantity()<=0){
								tv_trade_balance.setText("余额不足");
							}else{
								tv_trade_balance.setText("");
							}
							boolean hasbusiness = false;
							for (int i = 0;i<businesses.size();i++){
								if(businesses.get(i).get_id().equals(business.get_id())){
									hasbusiness = true;
									// trade_sum takes the card's price for this business; if the
									// id appears more than once, the last match wins.
									trade_sum = businesses.get(i).getPrice();
								}
							}
							if(!hasbusiness){
								tv_trade_balance.setText("不支持该业务");
							}
						}
						if(StringUtils.isBlank(userCard.getRemark())){
							tv_currect_remark.setText("无");
						}else{
							tv_currect_remark.setText(userCard.getRemark());
						}
						if(StringUtils.isBlank(userCard.getAutoLicense())){
							tv_currect_carnum.setText("无");
						}else{
							tv_currect_carnum.setText(userCard.getAutoLicense());
						}
						// Lists each bound business with its quantity, joined without a separator.
						String des = "";
						if(userCard.getShop_card().getBusinesses() != null){
							for (int j=0;j<userCard.getShop_card().getBusinesses().size();j++){
								des = des+userCard.getShop_card().getBusinesses().get(j).getName()+"   "+
										userCard.getShop_card().getBusinesses().get(j).getQuantity()+"次";
							}
						}
						tv_current_buss.setText(des);
						// The expiry date is formatted from one second before the stored expiry,
						// which is in seconds.
						tv_currect_exp.setText("有效期至"+ DateUtil.interceptDateStrPhp(userCard.getExpires()-1,"yyyy-MM-dd"));

					}else {
						// Stored-value card: the balance is shown in yuan and checked against
						// prices.
						textView41.setText("卡余额:");
						tv_current_balance.setText(""+userCard.getBalance()+"元");
						ArrayList<Business> businesses = userCard.getShop_card().getBusinesses();
						if(businesses==null || businesses.isEmpty()){//卡内不存在业务
							// Without bound businesses, the business price is checked against the
							// balance directly.
							if(userCard.getBalance()-business.getPrice()<0){
								tv_trade_balance.setText("余额不足");
							}else{
								tv_trade_balance.setText("");
							}
						}else{
							// The general price check runs first; a match below overrides it with
							// the card's own price.
							if(userCard.getBalance()-business.getPrice()<0){
									tv_trade_balance.setText("余额不足");
							}else{
									tv_trade_balance.setText("");
							}
							boolean hasbusiness = false;
							for (int i = 0;i<businesses.size();i++){
								if(businesses.get(i).get_id().equals(business.get_id())){
									hasbusiness = true;
									// The cost label shows the card's price and the balance check
									// is redone with it; for example, a balance of 25 with a
									// general price of 30 but a card price of 20 clears the
									// message.
									tv_cost.setText("¥"+businesses.get(i).getPrice());
									if(userCard.getBalance()-businesses.get(i).getPrice()<0){
										tv_trade_balance.setText("余额不足");
									}else{
										tv_trade_balance.setText("");
									}
									trade_sum = businesses.get(i).getPrice();
								}
							}
							if(!hasbusiness){
								// An unlisted business is blocked unless the card permits other
								// businesses. In that case the manual price field appears and the
								// cost label mirrors it, showing ¥0 when the field is empty or not
								// a number.
								if(!userCard.getShop_card().getOptions().is_permit_other_businesses()){
									tv_trade_balance.setText("不支持该业务");
								}else{
									if(!hasbusiness){
										layout_price.setVisibility(View.VISIBLE);
										float cost = 0;
										try{
											cost = Float.valueOf(et_price.getText().toString());
										}catch (Exception e){
										}
										if(cost==0){
											tv_cost.setText("¥"+0);
										}else{
											tv_cost.setText("¥"+et_price.getText().toString());
										}

									}
								}
							}
						}
						if(StringUtils.isBlank(userCard.getRemark())){
							tv_currect_remark.setText("无");
						}else{
							tv_currect_remark.setText(userCard.getRemark());
						}
						if(StringUtils.isBlank(userCard.getAutoLicense())){
							tv_currect_carnum.setText("无");
						}else{
							tv_currect_carnum.setText(userCard.getAutoLicense());
						}
						String des = "";
						if(userCard.getShop_card().getBusinesses() != null){
							for (int j=0;j<userCard.getShop_card().getBusinesses().size();j++){
								Business business = userCard.getShop_card().getBusinesses().get(j);
								String tim;
								if(business.getPrice()==0){
									tim = "不限";
								}else{
									// Number of uses the balance covers, truncated, so 100 at 30
									// each gives 3; a zero price shows unlimited instead of
									// dividing.
									int time = (int)(userCard.getBalance()/business.getPrice());
									tim = time+"";
								}
								// Entries are separated by newlines, with none after the last.
								if(j== userCard.getShop_card().getBusinesses().size()-1){
									des = des+userCard.getShop_card().getBusinesses().get(j).getName()+tim+"次   "+
											userCard.getShop_card().getBusinesses().get(j).getPrice()+"元/次";
								}else{
									des = des+userCard.getShop_card().getBusinesses().get(j).getName()+tim+"次   "+
											userCard.getShop_card().getBusinesses().get(j).getPrice()+"元/次"+"\n";
								}
							}
						}
						tv_current_buss.setText(des);
						tv_currect_exp.setText("有效期至"+ DateUtil.interceptDateStrPhp(userCard.getExpires()-1,"yyyy-MM-dd"));

					}
				}
			}
		}
	}

	/**
	 * Handles the change-card button and the add icon.
	 */
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()){
			case R.id.btn_change_card:
				// The picker gets the filtered card list. Choosing a card resets trade_sum to the
				// business price and redraws, for the chosen card, the same panel that
				// controlUserCards draws.
				Dialog dialog = DialogUtil.cardSelectDialog(ConfirmTradeActivity.this, userCardses, new DialogUtil.ObjectCallBack() {
					public void onOKClick(Object obj) {
						ConfirmTradeActivity.this.trade_sum = business.getPrice();
						userCard = (User_cards)obj;
						layout_cards.setVisibility(View.VISIBLE);
						if(userCardses.size()==1){
							btn_change_card.setVisibility(View.GONE);
							atv_right.setVisibility(View.GONE);
						}else{
							btn_change_card.setVisibility(View.VISIBLE);
							atv_right.setVisibility(View.VISIBLE);
						}
						tv_card_name.setText(userCard.getShop_card().getName());

						if(userCard.getShop_card().getIs_rechargeable()==0){
							textView41.setText("剩余次:");
							tv_cost.setText("1次");
							tv_current_balance.setText(""+userCard.getBalance_quantity()+"次");
							ArrayList<Business> businesses = userCard.getShop_card().getBusinesses();
							if(businesses==null || businesses.isEmpty()){
								tv_trade_balance.setText("不支持该业务");
							}else{
								if(userCard.getBalance_quantity()<=0){
									tv_trade_balance.setText("余额不足");
								}else{
									tv_trade_balance.setText("");
								}
								boolean hasbusiness = false;
								for (int i = 0;i<businesses.size();i++){
									if(businesses.get(i).get_id().equals(business.get_id())){
										hasbusiness = true;
										trade_sum = businesses.get(i).getPrice();
									}
								}
								if(!hasbusiness){
									tv_trade_balance.setText("不支持该业务");
								}
							}
							if(StringUtils.isBlank(userCard.getRemark())){
								tv_currect_remark.setText("无");
							}else{
								tv_currect_remark.setText(userCard.getRemark());
							}
							if(StringUtils.isBlank(userCard.getAutoLicense())){
								tv_currect_carnum.setText("无");
							}else{
								tv_currect_carnum.setText(userCard.getAutoLicense());
							}
							String des = "";
							if(userCard.getShop_card().getBusinesses() != null){
								for (int j=0;j<userCard.getShop_card().getBusinesses().size();j++){
									des = des+userCard.getShop_card().getBusinesses().get(j).getName()+"   "+
											userCard.getShop_card().getBusinesses().get(j).getQuantity()+"次";
								}
							}
							tv_current_buss.setText(des);
							tv_currect_exp.setText("有效期至"+ DateUtil.interceptDateStrPhp(userCard.getExpires()-1,"yyyy-MM-dd"));

						}else {
							textView41.setText("卡余额:");
							tv_current_balance.setText(""+userCard.getBalance()+"元");
							ArrayList<Business> businesses = userCard.getShop_card().getBusinesses();
							if(businesses==null || businesses.isEmpty()){//卡内不存在业务
								if(userCard.getBalance()-business.getPrice()<0){
									tv_trade_balance.setText("余额不足");
								}else{
									tv_trade_balance.setText("");
								}
							}else{
								if(userCard.getBalance()-business.getPrice()<0){
									tv_trade_balance.setText("余额不足");
								}else{
									tv_trade_balance.setText("");
								}
								boolean hasbusiness = false;
								for (int i = 0;i<businesses.size();i++){
									if(businesses.get(i).get_id().equals(business.get_id())){
										hasbusiness = true;
										tv_cost.setText("¥"+businesses.get(i).getPrice());
										if(userCard.getBalance()-businesses.get(i).getPrice()<0){
											tv_trade_balance.setText("余额不足");
										}else{
											tv_trade_balance.setText("");
										}
										trade_sum = businesses.get(i).getPrice();
									}
								}

								// Unlike controlUserCards, this hides the manual price field
								// first, so switching to a card that lists the business removes
								// it.
								layout_price.setVisibility(View.GONE);
								if(!hasbusiness){
									if(!userCard.getShop_card().getOptions().is_permit_other_businesses()){
										tv_trade_balance.setText("不支持该业务");
									}else{
										if(!hasbusiness){
											layout_price.setVisibility(View.VISIBLE);
											float cost = 0;
											try{
												cost = Float.valueOf(et_price.getText().toString());
											}catch (Exception e){
											}
											if(cost==0){
												tv_cost.setText("¥"+0);
											}else{
												tv_cost.setText("¥"+et_price.getText().toString());
											}

										}
									}
								}
							}
							if(StringUtils.isBlank(userCard.getRemark())){
								tv_currect_remark.setText("无");
							}else{
								tv_currect_remark.setText(userCard.getRemark());
							}
							if(StringUtils.isBlank(userCard.getAutoLicense())){
								tv_currect_carnum.setText("无");
							}else{
								tv_currect_carnum.setText(userCard.getAutoLicense());
							}
							String des = "";
							if(userCard.getShop_card().getBusinesses() != null){
								for (int j=0;j<userCard.getShop_card().getBusinesses().size();j++){
									Business business = userCard.getShop_card().getBusinesses().get(j);
									String tim;
									if(business.getPrice()==0){
										tim = "不限";
									}else{
										int time = (int)(userCard.getBalance()/business.getPrice());
										tim = time+"";
									}
									if(j== userCard.getShop_card().getBusinesses().size()-1){
										des = des+userCard.getShop_card().getBusinesses().get(j).getName()+tim+"次   "+
												userCard.getShop_card().getBusinesses().get(j).getPrice()+"元/次";
									}else{
										des = des+userCard.getShop_card().getBusinesses().get(j).getName()+tim+"次   "+
												userCard.getShop_card().getBusinesses().get(j).getPrice()+"元/次"+"\n";
									}

								}
							}
							tv_current_buss.setText(des);
							tv_currect_exp.setText("有效期至"+ DateUtil.interceptDateStrPhp(userCard.getExpires()-1,"yyyy-MM-dd"));
						}
					}

					public void onCancelClick() {
					}
				});
				if(!(dialog instanceof Dialog)){
					dialog.show();
				}else{
					VdsAgent.showDialog(dialog);
				}
				break;
			case R.id.tv_icon_add:
				// The add icon only shows a toast.
				ToastUtil.showShort(ConfirmTradeActivity.this,"功能开发中");
				break;
		}
	}

	/**
	 * These checks compare the label text set by the card panel, so block messages must match
	 * these strings exactly. Expiry and status are then re-checked against the current time, and a
	 * visible but empty price field is rejected.
	 */
	private void deal() {
		if("余额不足".equals(tv_trade_balance.getText().toString())){
			ToastUtil.showShort(this,"余额不足!");
			return;
		}
		if("不支持该业务".equals(tv_trade_balance.getText().toString())){
			ToastUtil.showShort(this,"不支持该业务!");
			return;
		}
		if(userCard!=null && (userCard.getExpires()*1000)<System.currentTimeMillis()){
			ToastUtil.showShort(this,"卡片已过期!");
			return;
		}
		if(userCard!=null && userCard.getStatus()!=1){
			ToastUtil.showShort(this,"卡片已失效!");
			return;
		}
		if(layout_price.getVisibility()==View.VISIBLE && StringUtils.isBlank(et_price.getText().toString())){
			ToastUtil.showShort(this,"请输入业务价格!");
			return;
		}
		final String comment = et_comm.getText().toString().trim();
		// trade_sum and the operator are passed to the confirmation dialog, and the trade runs
		// only from its OK callback.
		DialogUtil.passVerify(ConfirmTradeActivity.this, 1, false, operator, trade_sum, new DialogUtil.ConfirmDialog() {
			public void onOKClick() {

				if(tradeType==0){

					if(!(dialog instanceof Dialog)){
						dialog.show();
					}else{
						VdsAgent.showDialog(dialog);
					}
					// Business types with these aliases use the others endpoint, which also sends
					// the business name and can run without a user.
					if(("others_with_card").equals(business.getType().getAlias())||("others_without_card").equals(business.getType().getAlias())){
						final HashMap<String, String> getParams = new HashMap<>();
						getParams.put("appid", Constants.appid);
						if(user!=null){
							getParams.put("physical_id", user.getPhysical_card().getPhysical_id());
							getParams.put("card_id",user.getPhysical_card().getCard_id());
						}
						getParams.put("business_id", business.get_id());
						getParams.put("business_name", business.getName());
						// Sent as the float's text, so 30.0f becomes "30.0".
						getParams.put("trade_sum",""+trade_sum);//传float
						getParams.put("device_data_id",device_data_id);
						getParams.put("device_request_id", device_request_id);
						if(!StringUtils.isBlank(comment))
							getParams.put("remark",""+comment);
						if(!StringUtils.isBlank(operator))
							getParams.put("operator",operator);
						if(userCard!=null) {
							getParams.put("user_card_id",""+userCard.get_id());
							// A card id shorter than 15 characters skips the server, and this path
							// ends in the same failure message as a failed request.
							if(userCard.get_id().length()<15){
								dealSuccessOffline(Constants.API_TRADE, true, getParams, comment);
								dialog.dismiss();
								return;
							}
						}
						HttpUtil.get(ConfirmTradeActivity.this, Constants.API_TRADE_OTHERS, getParams, false, new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object t) {
								dealSuccess(t, comment);
								dialog.dismiss();
								super.onSuccess(t);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								// Both "dataerror" and any other failure message end in the
								// failure toast; other messages pass through dealSuccessOffline
								// first.
								if(!"dataerror".equals(strMsg))
									dealSuccessOffline(Constants.API_TRADE_OTHERS, false, getParams, comment);
								else
									failControl("交易失败!");
								dialog.dismiss();
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}else{
						// This branch dereferences user, so a user is required; without a physical
						// card it falls back to the user's own physical id and an empty card id.
						final HashMap<String, String> getParams = new HashMap<>();
						getParams.put("appid", Constants.appid);
						if(user.getPhysical_card()==null){
							getParams.put("physical_id", user.getPhysical_id());
							getParams.put("card_id","");
						}else{
							getParams.put("physical_id", user.getPhysical_card().getPhysical_id());
							getParams.put("card_id",user.getPhysical_card().getCard_id());
						}
						getParams.put("business_id", business.get_id());
						getParams.put("trade_sum",""+trade_sum);
						getParams.put("device_data_id",device_data_id);
						getParams.put("device_request_id", device_request_id);
						if(!StringUtils.isBlank(comment))
							getParams.put("remark",""+comment);
						if(!StringUtils.isBlank(operator))
							getParams.put("operator",operator);
						if(userCard!=null) {
							getParams.put("user_card_id",""+userCard.get_id());
							// Here the short-id case toasts a network error and starts
							// HttpAsyncService instead of calling the server.
							if(userCard.get_id().length()<15){
								ToastUtil.showShort(ConfirmTradeActivity.this,"网络异常，请重试");
								Intent intservice = new Intent(ConfirmTradeActivity.this, HttpAsyncService.class);
								startService(intservice);
								dialog.dismiss();
								return;
							}
						}
						HttpUtil.get(ConfirmTradeActivity.this, Constants.API_TRADE, getParams, false, new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object t) {
								dealSuccess(t, comment);
								dialog.dismiss();
								super.onSuccess(t);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								if(!"dataerror".equals(strMsg))
									dealSuccessOffline(Constants.API_TRADE, false, getParams, comment);
								else
									failControl("交易失败!");
								dialog.dismiss();
								super.onFailure(t, errorNo, strMsg);
							}
						});
					}

				}else if(tradeType==1){
					// QR payment passes the business, operator and remark, with tryadeType 0 here
					// and 1 in the next branch; the wait dialog is not shown and this screen stays
					// open.
					Intent intent = new Intent(ConfirmTradeActivity.this, TradeWithQrcode.class);
					intent.putExtra("type", 0);
					intent.putExtra("tryadeType",0);
					intent.putExtra("business",business);
					intent.putExtra("operator",operator);
					intent.putExtra("remark",comment);
					ConfirmTradeActivity.this.startActivity(intent);
					AnimUtil.leftOut(ConfirmTradeActivity.this);
				}else if(tradeType==2){
					Intent intent = new Intent(ConfirmTradeActivity.this, TradeWithQrcode.class);
					intent.putExtra("type", 0);
					intent.putExtra("tryadeType",1);
					intent.putExtra("business",business);
					intent.putExtra("operator",operator);
					intent.putExtra("remark",comment);
					ConfirmTradeActivity.this.startActivity(intent);
					AnimUtil.leftOut(ConfirmTradeActivity.this);
				}
			}

			public void onCancelClick() {

			}
		});

	}

	/**
	 * Parses the server reply: trade_sum, an optional user_card, and a required trade_log that is
	 * saved locally. A returned card has its balance written through updateBalance. Any exception
	 * along the way, such as a missing trade_log, shows a data error toast and leaves this screen
	 * open; otherwise the result screen opens and this one finishes.
	 */
	private void dealSuccess(Object o, String comment){
		try {
			Gson gson = new Gson();
			JSONObject result = new JSONObject(o.toString());
			// This local trade_sum, taken from the reply, is what the result screen receives, not
			// the field.
			float trade_sum = Float.valueOf(result.getString("trade_sum"));//交易成功
			User_cards userCard = null;
			try{
				userCard = gson.fromJson(result.getJSONObject("user_card").toString(), User_cards.class);
			}catch (Exception e){

			}
			TradeLog tradeLog = gson.fromJson(result.getJSONObject("trade_log").toString(), TradeLog.class);
			tradeLog.save(tradeLog,true);
			if(userCard!=null) {
				userCard = userCard.updateBalance(ConfirmTradeActivity.this,user.getPhysical_id(),userCard.get_id(), userCard.getBalance());
			}
			Intent intent = new Intent(this,DealSuccessActivity.class);
			intent.putExtra("user",user);
			intent.putExtra("userCard",userCard);
			intent.putExtra("trade_sum",trade_sum);
			intent.putExtra("businessname",business.getName());
			intent.putExtra("operator", ""+operator);
			intent.putExtra("comment",""+comment);
			startActivity(intent);
			AnimUtil.leftOut(this);
			finish();
		}catch (Exception e){
			ToastUtil.showShort(ConfirmTradeActivity.this,"数据请求错误!");
		}

	}

	/**
	 * Every call ends in failControl with the failure message.
	 */
	private void dealSuccessOffline(String url, boolean haslocal, HashMap<String, String> getParams, String comment){
		failControl("交易失败!");
	}

	/**
	 * Dismisses the wait dialog and toasts the given text.
	 */
	private void failControl(String content) {
		dialog.dismiss();
		ToastUtil.showShort(this, "" + content);
	}

	public void back(View view) {
		this.onBackPressed();
	}

	/**
	 * Plays the exit animation after the default back handling.
	 */
	public void onBackPressed(){
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}
	/**
	 * Pauses the analytics session resumed in onResume.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
