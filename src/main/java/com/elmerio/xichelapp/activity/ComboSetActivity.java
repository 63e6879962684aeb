/*
 * Builds the form for creating or editing a shop card, which is either a stored-value card
 * (is_rechargeable 1) or a count card (is_rechargeable 0), and sends it to the server. onCreate
 * chooses add mode when the intent has no "shopCard" extra and edit mode when it does, fills the
 * views, and then loads businesses and coupon templates asynchronously. Async results and dialog
 * choices change the shared fields businesses, is_rechargeable, couponTemplates and
 * couponTemplate_quantity, then post to handler: message 0 redraws the item rows and price
 * summary, message 1 redraws the coupon count. operator checks the form and posts it to the add or
 * edit endpoint. ComboSelSetActivity can replace the business list through onActivityResult.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.SpinnerAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CarTypes;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DadaCacheUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboSetActivity extends BaseActivity implements
		View.OnClickListener {
	private Spinner spinner_exp;
	private TextView tv_showadv;
	private LinearLayout layout_advset;
	private LinearLayout layout_comboitem;
	private Button iv_add;
	private TouchImageButton btn_delete;
	private Dialog dialog;
	private TextView tv_title;
	/**
	 * The business list that is drawn and submitted. In edit mode it is the card's own list, after
	 * loadBusinesses it is the filtered list, and after onActivityResult it is the returned list.
	 * An item whose min price is -1 has no price or count set yet.
	 */
	private ArrayList<Business> businesses;
	private SpinnerAdapter spinnerAdapter;
	private ClearEditText et_name;
	private ClearEditText et_cost;
	/**
	 * 0 means add mode and 1 means edit mode, set once in onCreate. It decides whether the delete
	 * button shows and which endpoint operator posts to.
	 */
	private int type;
	/**
	 * In edit mode this is the card from the intent. In add mode initView replaces null with an
	 * empty Shop_card so that loadBusinesses can store its filtered list on it.
	 */
	private Shop_card shopCard;
	private TextView et_type;
	private TextView tv_price_car;
	private TextView tv_price_suv5;
	private TextView tv_price_suv7;
	private TextView tv_price_mpv;
	private TextView tv_coupon_count;
	/**
	 * Total number of coupons chosen across all templates, shown when message 1 is handled.
	 */
	private int couponTemplate_quantity;
	/**
	 * Every template the server returned. Each entry's quantity holds the current selection, and
	 * operator sends only entries whose quantity is above 0.
	 */
	private ArrayList<CouponTemplate> couponTemplates;
	private SwitchButton sb_needpass;
	private SwitchButton sb_needcarnu;
	private SwitchButton sb_other_buss;
	private SwitchButton sb_recharge_online;
	private TextView tv_coupon_change;
	private EditText et_mincost;
	private EditText et_maxcost;
	private EditText et_promotion;
	private TextView tv_morenzengsong;
	private TextView tv_exp_type;
	/**
	 * The unit string sent as expires_unit. The card's unit overwrites it in edit mode, and so
	 * does the unit dialog.
	 */
	private String expires_unit = "year";
	/**
	 * Drives the labels, which businesses are kept, the row layout, the price summary and which
	 * promotion field operator parses. Add mode starts as a stored-value card.
	 */
	private int is_rechargeable = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combo_set);
		// The presence of this extra alone decides the mode.
		shopCard = (Shop_card) getIntent().getSerializableExtra("shopCard");
		if (shopCard == null) {
			type = 0;
		} else {
			type = 1;
			// Only edit mode reads the card type from the card; add mode keeps the default of 1.
			is_rechargeable = shopCard.getIs_rechargeable();
		}
		initView();
		// Runs after initView, so shopCard is already set in both modes when the template callback
		// reads it.
		getCouponTemplate();
	}

	private void initView() {
		// The wait dialog that operator shows while a submit is in progress.
		dialog = DialogUtil.getWaitDialog(this, "提交中");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("套餐设置");
		layout_advset = (LinearLayout) findViewById(R.id.layout_advset);
		layout_comboitem = (LinearLayout) findViewById(R.id.layout_comboitem);
		tv_showadv = (TextView) findViewById(R.id.tv_showadv);

		iv_add = (Button) findViewById(R.id.iv_add);
		btn_delete = (TouchImageButton) findViewById(R.id.btn_delete);
		sb_needpass = (SwitchButton) findViewById(R.id.sb_needpass);
		sb_needcarnu = (SwitchButton) findViewById(R.id.sb_needcarnu);
		sb_other_buss = (SwitchButton) findViewById(R.id.sb_other_buss);
		sb_recharge_online = (SwitchButton) findViewById(R.id.sb_recharge_online);
		spinner_exp = (Spinner) findViewById(R.id.spinner_exp);
		tv_price_car = (TextView) findViewById(R.id.tv_price_car);
		tv_price_suv5 = (TextView) findViewById(R.id.tv_price_suv5);
		tv_price_suv7 = (TextView) findViewById(R.id.tv_price_suv7);
		tv_price_mpv = (TextView) findViewById(R.id.tv_price_mpv);
		tv_coupon_count = (TextView) findViewById(R.id.tv_coupon_count);
		tv_coupon_change = (TextView) findViewById(R.id.tv_coupon_change);
		tv_coupon_change.setOnClickListener(this);
		// Spinner entries are "1" to "100", so position p means p+1 units of expires_unit.
		ArrayList<String> ss = new ArrayList<String>();
		for (int i = 0; i < 100; i++) {
			ss.add(i + 1 + "");
		}
		spinnerAdapter = new SpinnerAdapter(this, ss);
		spinner_exp.setAdapter(spinnerAdapter);

		sb_other_buss.setChecked(false);
		sb_recharge_online.setChecked(true);

		iv_add.setVisibility(View.VISIBLE);
		iv_add.setText("提交");
		et_type = (TextView) findViewById(R.id.et_type);
		et_name = (ClearEditText) findViewById(R.id.et_name);
		et_cost = (ClearEditText) findViewById(R.id.et_cost);
		et_mincost = (EditText) findViewById(R.id.et_mincost);
		et_maxcost = (EditText) findViewById(R.id.et_maxcost);
		tv_morenzengsong = (TextView) findViewById(R.id.tv_morenzengsong);
		et_promotion = (EditText) findViewById(R.id.et_promotion);
		tv_exp_type = (TextView) findViewById(R.id.tv_exp_type);
		et_type.setOnClickListener(this);
		tv_exp_type.setOnClickListener(this);
		if (is_rechargeable == 0) {
			tv_morenzengsong.setText("默认赠送次数");
			et_type.setText("次卡");
		} else {
			tv_morenzengsong.setText("默认赠送金额");
			et_type.setText("储值卡");
		}
		if (type == 0) {
			btn_delete.setVisibility(View.GONE);
		} else {
			btn_delete.setVisibility(View.VISIBLE);
			btn_delete.setText("删除");
		}

		btn_delete.setOnClickListener(this);

		tv_showadv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layout_advset.setVisibility(View.VISIBLE);
				tv_showadv.setVisibility(View.GONE);
			}
		});
		// The default selection, position 4, means 5 units. Edit mode overrides it further down.
		spinner_exp.setSelection(4);

		if (shopCard != null) {
			// 对业务信息进行重新加载
			businesses = shopCard.getBusinesses();
			if (businesses != null && !businesses.isEmpty()) {
				for (int i = 0; i < businesses.size(); i++) {
					Business businessFull = new Business()._getById(businesses.get(i).get_id());
					if (businessFull != null) {
						businessFull.setPrice(businesses.get(i).getPrice());
						businessFull.setQuantity(businesses.get(i)
								.getQuantity());
						shopCard.getBusinesses().set(i, businessFull);
					}
				}
			}
			
			et_name.setText(shopCard.getName());
			et_cost.setText(shopCard.getDefault_recharge() + "");
			et_mincost.setText(shopCard.getMin_recharge_amount() + "");
			et_maxcost.setText(shopCard.getMax_recharge_amount() + "");
			if (is_rechargeable == 0) {
				et_promotion.setText(shopCard.getDefault_promotion_quantity()
						+ "");
			} else {
				et_promotion.setText(shopCard.getDefault_promotion() + "");
			}

			// Values above 100 are clamped so that value-1 stays inside the 100 spinner entries.
			// For example, 120 becomes 100, which selects position 99.
			if (shopCard.getExpires_in_unit().getValue() >= 100) {
				shopCard.getExpires_in_unit().setValue(100);
			}
			spinner_exp.setSelection(shopCard.getExpires_in_unit().getValue()
					- 1);

			// The unit is copied even when it matches none of the four labels below. In that case
			// the label keeps its layout text.
			expires_unit = shopCard.getExpires_in_unit().getUnit();
			if (shopCard.getExpires_in_unit().getUnit().equals("year")) {
				tv_exp_type.setText("年");
			} else if (shopCard.getExpires_in_unit().getUnit().equals("season")) {
				tv_exp_type.setText("季");
			} else if (shopCard.getExpires_in_unit().getUnit().equals("month")) {
				tv_exp_type.setText("月");
			} else if (shopCard.getExpires_in_unit().getUnit().equals("day")) {
				tv_exp_type.setText("天");
			}

			// When the card has no options object, all four switches are turned off.
			sb_needpass.setChecked(shopCard.getOptions() != null
					&& shopCard.getOptions().is_need_password());
			sb_needcarnu.setChecked(shopCard.getOptions() != null
					&& shopCard.getOptions().is_need_license());
			sb_other_buss.setChecked(shopCard.getOptions() != null
					&& shopCard.getOptions().is_permit_other_businesses());
			sb_recharge_online.setChecked(shopCard.getOptions() != null
					&& shopCard.getOptions().is_online_rechargeable());
			
			// 次卡不支持其他业务
			if (is_rechargeable == 0) {
				sb_other_buss.setChecked(false);
				sb_other_buss.setEnabled(false);
			} else {
				sb_other_buss.setEnabled(true);
			}

			// Edit mode draws its rows right away from the card's list. Add mode draws only when
			// the loadBusinesses callback posts message 0.
			handler.sendEmptyMessage(0);
		} else {
			shopCard = new Shop_card();
			loadBusinesses();

		}
	}

	/**
	 * Loads all coupon templates. When the card already lists templates, it copies each stored
	 * quantity onto the template with the same _id and sums them. For example, stored quantities
	 * of 2 and 3 on two matching ids give a count of 5. Templates with no stored match keep the
	 * quantity they arrived with. On failure couponTemplates stays as it was, so the change button
	 * only shows a toast while it is still null.
	 */
	public void getCouponTemplate() {
		CouponTemplate couponTemplate = new CouponTemplate();
		couponTemplate.getCouponTemplates(null, new OnObjectCallBack() {
			@Override
			public void onSuccess(Object o) {
				couponTemplates = (ArrayList<CouponTemplate>) o;
				if (shopCard != null && couponTemplates != null
						&& shopCard.getCoupon_templates() != null) {
					int count = 0;
					ArrayList<CouponTemplate> oldCouponTemplate = shopCard
							.getCoupon_templates();
					for (int i = 0; i < couponTemplates.size(); i++) {
						for (int j = 0; j < oldCouponTemplate.size(); j++) {
							if (couponTemplates.get(i).get_id()
									.equals(oldCouponTemplate.get(j).get_id())) {
								count += oldCouponTemplate.get(j).getQuantity();
								couponTemplates.get(i).setQuantity(
										oldCouponTemplate.get(j).getQuantity());
							}
						}
					}
					couponTemplate_quantity = count;
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailed(String msg) {

			}
		});
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, which here is the
	 * activity's construction thread. Network callbacks and dialog results reach the views through
	 * it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				controlItem();
				break;
			case 1:
				tv_coupon_count.setText("默认赠送优惠券:已选"
						+ couponTemplate_quantity + "张");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Called after the card type changes. loadBusinesses replaces the whole list, so prices or
	 * counts set before the switch are dropped.
	 */
	private void controlBusiness() {
		if (is_rechargeable == 0) {
			sb_other_buss.setChecked(false);
			sb_other_buss.setEnabled(false);
		}else {
			sb_other_buss.setEnabled(true);
		}
		loadBusinesses();
	}

	/**
	 * Fetches the shop's businesses and keeps the items the current card type holds, as the
	 * card's item list.
	 */
	private void loadBusinesses() {
		DPUtil.getBussinessData(this, true,
				new DPUtil.GetDataCallBack() {
					@Override
					public void onSuccess(Object o) {
						ArrayList<Business> businesses = (ArrayList<Business>) o;
						ArrayList<Business> businesses1 = new ArrayList<Business>();
						if (businesses != null) {
							for (int i = 0; i < businesses.size(); i++) {
								// A count card keeps only wash_normal_car items. A stored-value
								// card keeps both wash_normal_car and wash_heavy_car items.
								if (is_rechargeable == 0) {
									// 设置次卡默认支持项洗车的轻质车
									if (businesses
											.get(i)
											.getType()
											.getAlias()
											.equals("wash_normal_car")) {
										CarTypes carTypes = null;
										// If params or car types are missing, carTypes stays null,
										// and a null value counts as eligible below.
										try {
										carTypes = businesses
												.get(i).getParams()
												.getCar_types();
										} catch (Exception e) {

										}
										// An item is dropped only when it has car types and all
										// four flags are 0. For example, car=1 with the others at
										// 0 is kept.
										if (carTypes == null
												|| !(carTypes
														.getCar() == 0
														&& carTypes
																.getSuv5() == 0
														&& carTypes
																.getSuv7() == 0 && carTypes
															.getMpv() == 0)) {

											// -1 marks the price or count as unset. controlItem
											// shows it in red and operator refuses to submit until
											// it is set.
											businesses.get(i)
													.setMin_price(-1);
											businesses1.add(businesses
													.get(i));
										}
									}
								} else {

									if (businesses
											.get(i)
											.getType()
											.getAlias()
											.equals("wash_heavy_car")
											|| businesses
													.get(i)
													.getType()
													.getAlias()
													.equals("wash_normal_car")) {
										CarTypes carTypes = null;
										try {
										carTypes = businesses
												.get(i).getParams()
												.getCar_types();
										} catch (Exception e) {

										}
										if (carTypes == null
												|| !(carTypes
														.getCar() == 0
														&& carTypes
																.getSuv5() == 0
														&& carTypes
																.getSuv7() == 0 && carTypes
															.getMpv() == 0)) {

											businesses.get(i)
													.setMin_price(-1);
											businesses1.add(businesses
													.get(i));
										}
									}
								}
							}
						}
						// The filtered list becomes both the card's list and the activity's shared
						// list, so later edits change the same objects.
						shopCard.setBusinesses(businesses1);
						ComboSetActivity.this.businesses = shopCard
								.getBusinesses();

						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFailed(String msg) {
						// A failed load still redraws, using whatever list is already present.
						handler.sendEmptyMessage(0);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			deleteCard();
			break;
		case R.id.et_type:
			// Position 0 is the stored-value card and position 1 is the count card. The dialog
			// preselects the current type.
			final String[] ss = new String[] { "储值卡", "次卡" };
			DialogUtil.singleSeleteDialog(this, "请选择套餐类型", ss, is_rechargeable == 0 ? 1 : 0,
					new DialogUtil.PositionCallBack() {
						@Override
						public void onChoice(int position) {
							et_type.setText(ss[position] + "");
							// The promotion field is reset to a value that parses under the new
							// type: a float for stored value, an int for count.
							if (position == 0) {
								et_promotion.setText("0.0");
								tv_morenzengsong.setText("默认赠送金额");
								is_rechargeable = 1;
							} else {
								et_promotion.setText("0");
								tv_morenzengsong.setText("默认赠送次数");
								is_rechargeable = 0;
							}
							
							//对次卡赠送业务项进行控制
							controlBusiness();
						}
					}).show();

			break;
		case R.id.tv_coupon_change:
			if (couponTemplates != null && !couponTemplates.isEmpty()) {
				DialogUtil.couponTemplateSelectDialog(this, couponTemplates,
						new OnObjectCallBack() {
							@Override
							public void onSuccess(Object o) {
								// Once the dialog confirms, the count is recomputed from
								// couponTemplates by adding only positive quantities. For example,
								// quantities 1, 0 and 2 give 3.
								int count = 0;
								for (int i = 0; i < couponTemplates.size(); i++) {
									if (couponTemplates.get(i).getQuantity() > 0) {
										count += couponTemplates.get(i)
												.getQuantity();
									}
								}
								couponTemplate_quantity = count;
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onFailed(String msg) {

							}
						}).show();
			} else {
				ToastUtil.showShort(this, "没有可添加优惠券");
			}

			break;
		case R.id.tv_exp_type:
			// The dialog always preselects the first entry. Each position maps to the unit string
			// that operator sends.
			DialogUtil.singleSeleteDialog(this, "请选择日期类型", new String[] { "年",
					"季度", "月", "天" }, 0, new DialogUtil.PositionCallBack() {
				@Override
				public void onChoice(int position) {
					switch (position) {
					case 0:
						tv_exp_type.setText("年");
						expires_unit = "year";
						break;
					case 1:
						tv_exp_type.setText("季");
						expires_unit = "season";
						break;
					case 2:
						tv_exp_type.setText("月");
						expires_unit = "month";
						break;
					case 3:
						tv_exp_type.setText("天");
						expires_unit = "day";
						break;

					default:
						break;
					}
				}
			}).show();
			break;
		}
	}

	/**
	 * @method 加载套餐业务项
	 */
	private void controlItem() {
		// A count card gets one row per business and no add row. Tapping a row opens
		// ComboSelSetActivity with state 1 and the current list.
		if (is_rechargeable == 0) {
			layout_comboitem.removeAllViews();
			int num = 0;
			if (businesses != null) {
				num = businesses.size();
			}
			for (int i = 0; i < num; i++) {
				View view = View.inflate(this, R.layout.item_comboitem, null);
				RelativeLayout layout_item = (RelativeLayout) view
						.findViewById(R.id.layout_item);
				RelativeLayout layout_add = (RelativeLayout) view
						.findViewById(R.id.layout_add);
				AwsomeTextView iv_set = (AwsomeTextView) view
						.findViewById(R.id.iv_set);
				TextView tv_buss_name = (TextView) view
						.findViewById(R.id.tv_buss_name);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				layout_item.setVisibility(View.VISIBLE);
				layout_add.setVisibility(View.GONE);

				// finalI is captured so the dialog callbacks below update this row's entry by its
				// index in the shared list.
				final Business business = businesses.get(i);
				final int finalI = i;

				tv_buss_name.setText(business.getName());

				if (business.getMin_price() == -1) {
					tv_price.setText("未设置次数");
					tv_price.setTextColor(getResources().getColor(R.color.red));
				} else {
					tv_price.setText(business.getQuantity() + "次");
					tv_price.setTextColor(getResources().getColor(
							R.color.col_99));
				}

				layout_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(ComboSetActivity.this,
								ComboSelSetActivity.class);
						intent.putExtra("state", 1);
						intent.putExtra("businesses", businesses);
						startActivityForResult(intent, 0);
						AnimUtil.leftOut(ComboSetActivity.this);

					}
				});

				iv_set.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.inputDialog(ComboSetActivity.this,
								is_rechargeable, "请设置套餐支持该业务次数", business, "确定", "取消",
								new DialogUtil.InputCallBack() {

									@Override
									public void onOKClick(String content) {
										// The entered content is parsed as an int count. Setting
										// min price to 0 clears the unset marker, and message 0
										// redraws every row.
										businesses.get(finalI).setQuantity(
												Integer.valueOf(content));
										businesses.get(finalI).setMin_price(0);
										handler.sendEmptyMessage(0);
									}

									@Override
									public void onCancelClick() {

									}
								}).show();
					}
				});
				
				tv_price.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DialogUtil.inputDialog(ComboSetActivity.this,
								is_rechargeable, "请设置套餐支持该业务次数", business, "确定", "取消",
								new DialogUtil.InputCallBack() {

									@Override
									public void onOKClick(String content) {
										businesses.get(finalI).setQuantity(
												Integer.valueOf(content));
										businesses.get(finalI).setMin_price(0);
										handler.sendEmptyMessage(0);
									}

									@Override
									public void onCancelClick() {

									}
								}).show();
					}
				});

				layout_comboitem.addView(view);
			}
		} else {
			// A stored-value card gets one extra row after the businesses. For example, 2
			// businesses give rows 0 and 1 as items and row 2 as the add row.
			layout_comboitem.removeAllViews();
			int num = 1;
			if (businesses != null) {
				num += businesses.size();
			}
			for (int i = 0; i < num; i++) {
				View view = View.inflate(this, R.layout.item_comboitem, null);
				RelativeLayout layout_item = (RelativeLayout) view
						.findViewById(R.id.layout_item);
				RelativeLayout layout_add = (RelativeLayout) view
						.findViewById(R.id.layout_add);
				AwsomeTextView iv_set = (AwsomeTextView) view
						.findViewById(R.id.iv_set);
				TextView tv_buss_name = (TextView) view
						.findViewById(R.id.tv_buss_name);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				TextView tv_other = (TextView) view.findViewById(R.id.tv_other);
				if (i == num - 1) {
					layout_item.setVisibility(View.GONE);
					layout_add.setVisibility(View.VISIBLE);
					tv_other.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(ComboSetActivity.this,
									ComboSelSetActivity.class);
							// Unlike the count-card row, this sends no "state" extra. Both
							// launches use request code 0.
							intent.putExtra("businesses", businesses);
							startActivityForResult(intent, 0);
							AnimUtil.leftOut(ComboSetActivity.this);
						}
					});
				} else {
					layout_item.setVisibility(View.VISIBLE);
					layout_add.setVisibility(View.GONE);

					final Business business = businesses.get(i);
					final int finalI = i;

					tv_buss_name.setText(business.getName());

					if (business.getMin_price() == -1) {
						tv_price.setText("未设置价格");
						tv_price.setTextColor(getResources().getColor(
								R.color.red));
					} else {
						tv_price.setText(business.getPrice() + "元/次");
						tv_price.setTextColor(getResources().getColor(
								R.color.col_99));
					}

					// Tapping the name asks whether to remove the item. Removal is by index, and
					// the redraw rebuilds every listener with fresh indices.
					tv_buss_name.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							DialogUtil.confirmDialog(ComboSetActivity.this,"确定要删除这项业务吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
								
								@Override
								public void onOKClick() {
									businesses.remove(finalI);
									handler.sendEmptyMessage(0);
								}
								
								@Override
								public void onCancelClick() {
									
								}
							}).show();
						}
					});
					
					iv_set.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DialogUtil.inputDialog(ComboSetActivity.this,
											is_rechargeable, "请设置套餐内业务价格", business, "确定", "取消",
											new DialogUtil.InputCallBack() {
												
												@Override
												public void onOKClick(String content) {
													// Stored-value items take a float price, which
													// controlCarPrice later compares per vehicle type.
													businesses.get(finalI).setPrice(
															Float.valueOf(content));
													businesses.get(finalI).setMin_price(0);
													handler.sendEmptyMessage(0);
												}
												
												@Override
												public void onCancelClick() {
													
												}
											}).show();
								}
							});
					
					tv_price.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DialogUtil.inputDialog(ComboSetActivity.this,
									is_rechargeable, "请设置套餐内业务价格", business, "确定", "取消",
									new DialogUtil.InputCallBack() {
										
										@Override
										public void onOKClick(String content) {
											businesses.get(finalI).setPrice(
													Float.valueOf(content));
											businesses.get(finalI).setMin_price(0);
											handler.sendEmptyMessage(0);
										}
										
										@Override
										public void onCancelClick() {
											
										}
									}).show();
						}
					});
				}

				layout_comboitem.addView(view);

			}
		}

		// The price summary is refreshed after every redraw, so it always matches the current
		// list.
		controlCarPrice();
	}

	/**
	 * The delete button is visible only in edit mode, so shopCard has a server id here. On success
	 * the shop-card cache is refreshed, the local row is deleted and the screen closes. A failure
	 * leaves the screen as it is.
	 */
	private void deleteCard() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("shop_card_id", shopCard.get_id());
		HttpUtil.get(this, Constants.API_DELETE_SHOP_CARD, params, false,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						DadaCacheUtil.updateShopCardCash(ComboSetActivity.this);
						MimiApplication.getDb().deleteById(Shop_card.class,
								shopCard.get_id());
						onBackPressed();
						super.onSuccess(o);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}
				});
	}

	/**
	 * @method 控制各类型车价格
	 */
	private void controlCarPrice() {
		// -1 means no business with a set price supports that vehicle type. For each business that
		// has a price and known car types, the lowest price is kept for every flagged type. For
		// example, two businesses flagged car at 30 and 25 leave car at 25. Items with min price
		// -1 or no car types are skipped.
		float car = -1, suv5 = -1, suv7 = -1, mpv = -1;
		if (businesses != null) {

			for (int i = 0; i < businesses.size(); i++) {
				Business b = businesses.get(i);

				CarTypes carTypes = null;
				try {
				carTypes = b.getParams().getCar_types();
				} catch (Exception e) {

				}
				if (b.getMin_price() != -1 && carTypes != null) {

					float price = b.getPrice();

					if (carTypes.getCar() == 1) {
						if (car == -1) {
							car = price;
						} else {
							if (car > price) {
								car = price;
							}
						}
					}
					if (carTypes.getSuv5() == 1) {
						if (suv5 == -1) {
							suv5 = price;
						} else {
							if (suv5 > price) {
								suv5 = price;
							}
						}
					}
					if (carTypes.getSuv7() == 1) {
						if (suv7 == -1) {
							suv7 = price;
						} else {
							if (suv7 > price) {
								suv7 = price;
							}
						}
					}
					if (carTypes.getMpv() == 1) {
						if (mpv == -1) {
							mpv = price;
						} else {
							if (mpv > price) {
								mpv = price;
							}
						}
					}
				}

			}
		}

		// A count card shows the first business's quantity for every supported type. The try keeps
		// an empty Business when the list is null or empty, and in that case every type is already
		// -1.
		if (is_rechargeable == 0) {
			Business business = new Business();
			try {
			business = businesses.get(0);
			} catch (Exception e) {

			}
			if (car == -1) {
				tv_price_car.setText("不支持");
			} else {
				tv_price_car.setText(business.getQuantity() + "次");
			}
			if (suv5 == -1) {
				tv_price_suv5.setText("不支持");
			} else {
				tv_price_suv5.setText(business.getQuantity() + "次");
			}
			if (suv7 == -1) {
				tv_price_suv7.setText("不支持");
			} else {
				tv_price_suv7.setText(business.getQuantity() + "次");
			}
			if (mpv == -1) {
				tv_price_mpv.setText("不支持");
			} else {
				tv_price_mpv.setText(business.getQuantity() + "次");
			}
		} else {
			if (car == -1) {
				tv_price_car.setText("不支持");
			} else {
				// Float concatenation prints prices such as 25.0元/次.
				tv_price_car.setText(car + "元/次");
			}
			if (suv5 == -1) {
				tv_price_suv5.setText("不支持");
			} else {
				tv_price_suv5.setText(suv5 + "元/次");
			}
			if (suv7 == -1) {
				tv_price_suv7.setText("不支持");
			} else {
				tv_price_suv7.setText(suv7 + "元/次");
			}
			if (mpv == -1) {
				tv_price_mpv.setText("不支持");
			} else {
				tv_price_mpv.setText(mpv + "元/次");
			}
		}

	}

	/**
	 * @method 校验输入并提交套餐
	 * @param view
	 */
	public void operator(View view) {
		// Checks run in order and stop at the first problem with a toast. A blank name stops
		// before anything else is read.
		String name = et_name.getText().toString().trim();
		if (StringUtils.isBlank(name)) {
			ToastUtil.showShort(this, "请输入套餐名称");
		} else {
			String default_recharge = et_cost.getText().toString().trim();
			if (StringUtils.isBlank(default_recharge)) {
				ToastUtil.showShort(this, "请输入默认充值金额");
				return;
			}
			// getSelectedItemPosition returns -1 when nothing is selected, which makes time 0 and
			// sends "100". Otherwise position p sends p+1.
			int time = spinner_exp.getSelectedItemPosition() + 1;
			String expires_value = "";
			if (time == 0) {
				expires_value = "100";
			} else {
				expires_value = time + "";
			}
			// Only the promotion field for the current card type is parsed, and the other is sent
			// as 0. A blank field sends 0 for both.
			int promotion_quantity = 0;
			float promotion_sum = 0;
			String promotion = et_promotion.getText().toString().trim();
			if (StringUtils.isBlank(promotion)) {

			} else {
				if (is_rechargeable == 0) {
					try {
						promotion_quantity = Integer.valueOf(promotion);
					} catch (Exception e) {
						ToastUtil.showShort(this, "输入赠送次数有误");
						return;
					}
				} else {
					try {
						promotion_sum = Float.valueOf(promotion);
					} catch (Exception e) {
						ToastUtil.showShort(this, "输入赠送金额有误");
						return;
					}
				}
			}

			int option_is_need_password = 0;
			if (sb_needpass.isChecked()) {
				option_is_need_password = 1;
			}

			int option_is_need_license = 0;
			if (sb_needcarnu.isChecked()) {
				option_is_need_license = 1;
			}

			int option_is_permit_other_businesses = 0;
			if (sb_other_buss.isChecked()) {
				option_is_permit_other_businesses = 1;
			}

			int option_is_online_rechargeable = 0;
			if (sb_recharge_online.isChecked()) {
				option_is_online_rechargeable = 1;
			}

			// appid goes in the query string, and in edit mode the card id does too. Everything
			// else goes in the POST body.
			HashMap<String, String> paramsGet = new HashMap<String, String>();
			AjaxParams paramsPost = new AjaxParams();
			String url;
			paramsGet.put("appid", Constants.appid);
			if (type == 0) {
				url = Constants.API_ADD_SHOP_CARD;
			} else {
				paramsGet.put("shop_card_id", shopCard.get_id());
				url = Constants.API_EDIT_SHOP_CARD;
			}

			paramsPost.put("is_rechargeable", is_rechargeable + "");
			paramsPost.put("name", name);
			paramsPost.put("expires_value", expires_value);
			paramsPost.put("expires_unit", expires_unit);
			paramsPost.put("default_recharge", default_recharge);
			// The recharge limits are read from their fields. A blank field sends the default
			// limit of 0 or 1000000.
			String min_recharge = et_mincost.getText().toString().trim();
			String max_recharge = et_maxcost.getText().toString().trim();
			paramsPost.put("min_recharge_amount", StringUtils.isBlank(min_recharge) ? "0" : min_recharge);
			paramsPost.put("max_recharge_amount", StringUtils.isBlank(max_recharge) ? "1000000" : max_recharge);
			paramsPost.put("max_promotion_amount", "-1");
			paramsPost.put("option_is_need_password", option_is_need_password
					+ "");
			paramsPost
					.put("option_is_need_license", option_is_need_license + "");
			paramsPost.put("option_is_permit_other_businesses",
					option_is_permit_other_businesses + "");
			paramsPost.put("option_is_online_rechargeable",
					option_is_online_rechargeable + "");
			paramsPost.put("default_promotion", promotion_sum + "");
			paramsPost.put("default_promotion_quantity", promotion_quantity
					+ "");
			// Each business is keyed by its own _id, as in shop_businesses[id][price]. Every item
			// is added before the unset check, which then returns without posting.
			boolean hasNSet = false;
			if (businesses != null) {
				for (int i = 0; i < businesses.size(); i++) {
					Business business = businesses.get(i);
					paramsPost.put("shop_businesses[" + business.get_id()
							+ "][_id]", business.get_id());
					paramsPost.put("shop_businesses[" + business.get_id()
							+ "][price]", business.getPrice() + "");
					paramsPost.put("shop_businesses[" + business.get_id()
							+ "][quantity]", business.getQuantity() + "");
					if (business.getMin_price() == -1) {
						hasNSet = true;
					}
				}
			}
			if (hasNSet) {
				if (is_rechargeable == 0) {
					ToastUtil.showShort(this, "请设置业务次数");
				} else {
					ToastUtil.showShort(this, "请设置业务价格");
				}
				return;
			}
			// Only templates with a positive quantity are sent, each keyed by its _id.
			if (couponTemplates != null) {
				for (int i = 0; i < couponTemplates.size(); i++) {
					CouponTemplate couponTemplate = couponTemplates.get(i);
					if (couponTemplate.getQuantity() > 0) {
						paramsPost.put(
								"coupon_templates[" + couponTemplate.get_id()
										+ "][_id]", couponTemplate.get_id()
										+ "");
						paramsPost.put(
								"coupon_templates[" + couponTemplate.get_id()
										+ "][quantity]",
								couponTemplate.getQuantity() + "");
					}
				}
			}

			// A card with no businesses can be submitted only when other businesses are permitted.
			if (businesses == null || businesses.isEmpty()) {
				if (option_is_permit_other_businesses == 0) {
					ToastUtil.showShort(this, "该洗车卡不支持任何业务！");
					return;
				}

			}

				// The wait dialog stays up until the success or failure callback dismisses it.
				dialog.show();
				HttpUtil.post(this, url, paramsGet, paramsPost, false,
						new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object o) {

								dialog.dismiss();
								ToastUtil.showShort(ComboSetActivity.this, "提交成功!");
								try {
									Gson gson = new Gson();
									// Each card in the response's shop_cards array is parsed with
									// Gson and saved locally. Then the cache is refreshed and the
									// screen closes. A JSON error leaves the screen open, although
									// the success toast has already been shown.
									JSONArray shopcardarry = new JSONObject(o
											.toString())
											.getJSONArray("shop_cards");
									if (shopcardarry != null) {
										for (int i = 0; i < shopcardarry
												.length(); i++) {
											JSONObject object = shopcardarry
													.getJSONObject(i);
											Shop_card shop_card = gson.fromJson(
													object.toString(),
													Shop_card.class);
											shop_card._save(shop_card);
										}
									}
									DadaCacheUtil
											.updateShopCardCash(ComboSetActivity.this);
									onBackPressed();
									new JSONObject(o.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								super.onSuccess(o);
							}

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								dialog.dismiss();
								ToastUtil.showShort(ComboSetActivity.this, "提交失败!");
								super.onFailure(t, errorNo, strMsg);
							}
						});
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from both ways of opening ComboSelSetActivity.
		// The new list is read from the "business" extra and replaces the current one.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			businesses = (ArrayList<Business>) data
					.getSerializableExtra("business");
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Uses the same close path as the system back key.
	 */
	public void back(View view) {
		onBackPressed();
	}

	/**
	 * Every close path goes through here, including after a delete or a submit, so the slide-out
	 * animation always plays.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		AnimUtil.rightOut(this);
	}
	
	/**
	 * MobclickAgent.onResume and onPause are paired in each activity so the analytics library can
	 * track page sessions.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
