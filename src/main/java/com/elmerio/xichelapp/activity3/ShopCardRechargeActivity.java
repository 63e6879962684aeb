/*
 * Sells a shop card to a vehicle, replaces an old card with a new one, or renews a card, depending
 * on the rechargeType extra, then submits the trade as cash or by scanning a WeChat or Alipay
 * payment code. onCreate reads the card, user, vehicle and old card from the Intent, and initView
 * lays out rows for the mode and the card kind, then loads the given and deduction coupons. Edits
 * to amounts, expiry, coupons, plates and staff are written into the shared shopCard, userAuto,
 * userAutos and employees fields, and updatePayCash recomputes the payable amount after each
 * change. Submitting goes through pay or new_pay either to controlPayCash or to the scanner, whose
 * result onActivityResult passes to controlPayOnLine; both post the trade and open
 * TradeSuccessActivity on success.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.RechargeUserAutoAdapter;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.ExpiresInUnit;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.labelview.LabelTextView;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 旧卡换新卡/充值/续费界面
 */

@ContentView(R.layout.activity_shop_card_recharge)
public class ShopCardRechargeActivity extends BaseActivity {

	private static final int REQ_CARD_COUPON_CODE = 16;//编辑赠送优惠券请求值

	private Context mContext;
	/**
	 * Card being sold, edited in place by the amount, expiry and settings dialogs, and replaced
	 * whole when the coupon template screen returns, so every later read sees the latest object.
	 */
	private Shop_card shopCard;
	/**
	 * Staff picked on the staff screen (request code 17). It is sent as shop_employees entries and
	 * shown comma-joined in tv_operators, and stays null until a choice returns.
	 */
	private ArrayList<Employees> employees;
	private User user;
	/**
	 * Old card, needed only for renewal (rechargeType 99); in that mode both submit paths return
	 * without posting when it is null.
	 */
	private User_cards userCard;
	/**
	 * Vehicle the card is bound to. It may arrive null, in which case a selection dialog opens and
	 * submission waits until one is chosen; after a successful trade the new user card is appended
	 * to it.
	 */
	private UserAuto userAuto;
	/**
	 * Plates managed in the edit dialog, created lazily by editUserAuto and sent as
	 * auto_license[i] entries.
	 */
	private ArrayList<UserAuto> userAutos;
	private RechargeUserAutoAdapter userAutoAdapter;
	private int rechargeType;//充值类型(0:新办理，1：旧卡更新，99：旧卡续费)
	private int payType = 1;//支付类型(1:微信支付，2:支付宝支付，3：线下支付)
	private final int REQUEST_QRCODE_WX = 1;//扫描微信二维码
	private final int REQUEST_QRCODE_ALIPAY = 2;//扫描支付宝二维码
	/**
	 * Built once per screen from the app id and the creation time, and sent as both device_data_id
	 * and device_request_id on every submit from this screen, cash or scanned.
	 */
	private String device_data_id;
	/**
	 * Kept together with the adapter so initUserAutos can change the span count instead of
	 * rebuilding the grid.
	 */
	private GridLayoutManager manager;
	/**
	 * Price and count of the card's first service, read in onCreate and left at 0 when the card
	 * has no services; controlPayCash uses them to turn a remaining-times figure into money.
	 */
	private float cikaPrice = 0;
	private int cikaTimes = 0;
	/**
	 * Refilled in place on each fetch for the current vehicle and amount; empty or null means
	 * there is nothing to choose.
	 */
	private ArrayList<Coupon> mPrivilegeList;//减免优惠券列表
	/**
	 * Kept so that reopening the chooser can dismiss the previous one.
	 */
	private Dialog mPrivilegeDialog;
	/**
	 * Null means no coupon, which leaves the full recharge as the payable amount and omits
	 * coupon_id from both requests.
	 */
	private Coupon mPrivilegeCoupon;//优惠券
	/**
	 * Single loading dialog, replaced by showLoading and dismissed by hideLoading.
	 */
	private Dialog mLoadingDialog;

	@ViewInject(R.id.rl_old_card)           private RelativeLayout rl_old_card;
	@ViewInject(R.id.tv_old_card_title)     private TextView tv_old_card_title;
	@ViewInject(R.id.et_old_card_price)     private EditText et_old_card_price;
	@ViewInject(R.id.tv_shop_card_price)    private TextView tv_shop_card_price;
	@ViewInject(R.id.tv_shop_card_expire)   private TextView tv_shop_card_expire;
	@ViewInject(R.id.tv_shop_card_quantity) private TextView tv_shop_card_quantity;
	@ViewInject(R.id.ll_pay_method)         private LinearLayout ll_pay_method;
	@ViewInject(R.id.layout_user_auto_share) private RelativeLayout layout_user_auto_share;
	@ViewInject(R.id.tv_auto_license)       private TextView tv_auto_license;
	@ViewInject(R.id.tv_edit_user_auto)     private TextView tv_edit_user_auto;
	@ViewInject(R.id.et_user_phone)         private EditText et_user_phone;
	@ViewInject(R.id.tv_operators)          private TextView tv_operators;
	@ViewInject(R.id.et_remark)             private EditText et_remark;
	@ViewInject(R.id.btn_pay)               private Button   btn_pay;
	@ViewInject(R.id.btn_new_pay)           private TextView btn_new_pay;
	@ViewInject(R.id.ll_btn)                private LinearLayout ll_btn;
	@ViewInject(R.id.rv_user_autos)         private RecyclerView rv_user_autos;
	@ViewInject(R.id.right_icon)            private TextView right_icon;
	@ViewInject(R.id.rl_pay_wx)             private RelativeLayout rl_pay_wx;
	@ViewInject(R.id.rl_pay_alipay)         private RelativeLayout rl_pay_alipay;
	@ViewInject(R.id.rl_pay_cash)           private RelativeLayout rl_pay_cash;
	@ViewInject(R.id.ltv_pay_wx)            private LabelTextView ltv_pay_wx;
	@ViewInject(R.id.ltv_pay_alipay)        private LabelTextView ltv_pay_alipay;
	@ViewInject(R.id.ltv_pay_cash)          private LabelTextView ltv_pay_cash;
	@ViewInject(R.id.tv_shop_card_price_mark) private TextView tv_shop_card_price_mark;
	@ViewInject(R.id.tv_shop_card_price_title) private TextView tv_shop_card_price_title;
	@ViewInject(R.id.tv_shop_card_promotion_mark) private TextView tv_shop_card_promotion_mark;
	@ViewInject(R.id.tv_shop_card_promotion_title) private TextView tv_shop_card_promotion_title;
	@ViewInject(R.id.tv_shop_card_promotion) private TextView tv_shop_card_promotion;
	@ViewInject(R.id.rl_recharge_price) private RelativeLayout rl_recharge_price;
	@ViewInject(R.id.rl_shop_card_default_promotion) private RelativeLayout rl_shop_card_default_promotion;
	@ViewInject(R.id.rl_recharge_quantity) private RelativeLayout rl_recharge_quantity;
	@ViewInject(R.id.tv_pay_sum) private TextView tv_pay_sum;
	@ViewInject(R.id.rl_pay_price) private RelativeLayout rl_pay_price;
	@ViewInject(R.id.tv_pay_cash)      private TextView     tv_pay_cash;
	@ViewInject(R.id.rl_privilege_area) RelativeLayout rl_privilege_area;//优惠券区域
	@ViewInject(R.id.tv_privilege_value) TextView tv_privilege_value;//优惠券内容
	@ViewInject(R.id.rl_give_coupon_as_present) RelativeLayout rl_give_coupon_as_present;//赠送优惠券区域
	@ViewInject(R.id.tv_give_coupon_as_present_price) TextView tv_give_coupon_as_present_price;//赠送优惠券价格

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before any view setup because initView and initShopCard read shopCard
		// directly.
		super.onCreate(savedInstanceState);
		mContext = this;
		userCard = (User_cards) getIntent().getSerializableExtra("userCard");			// 旧卡
		user = (User) getIntent().getSerializableExtra("user");		// 当前用户
		userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");				// 当前车牌
		shopCard = (Shop_card) getIntent().getSerializableExtra("shopCard");			// 当前卡
		rechargeType = getIntent().getIntExtra("rechargeType",0);						// 操作类型(充值/续费/更新)
		device_data_id = Variable.getAppid() + System.currentTimeMillis();
		/**初始化次卡首个服务的单价和次数*/
		try {
			// If the card has no services the lookup throws and the exception is swallowed,
			// leaving both values at 0.
			cikaPrice = shopCard.getBusinesses().get(0).getPrice();
			cikaTimes = shopCard.getBusinesses().get(0).getQuantity();
		} catch (Exception e) {}
		// Selects WeChat as the default payment before layout; initShopCard may then switch to
		// cash for a replacement.
		payWx(null); // 控制微信支付按钮
		initView();
	}

	/**设置金额 默认*/
	@Event(R.id.ll_price_area)
	private void _setPrice(View v) {
		// Asks for the default recharge amount. show_price stores it and starts a coupon refetch,
		// and updatePayCash redraws at once with the current coupon before the fetch returns and
		// rebinds the first eligible coupon.
		Dialog dialog = DialogView.inputNumberDialog(this, "输入" + tv_shop_card_price_title.getText().toString(), InputType.TYPE_NUMBER_FLAG_DECIMAL, "请输入金额", new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				// 验证输入
				show_price(object.toString(), 0);
				updatePayCash();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {}
		});
		dialog.show();
	}

	/**设置金额 优惠*/
	@Event(R.id.ll_price_area_promotion)
	private void _setPrice_promotion(View v) {
		// Asks for the bonus, which is a count for count-based cards and an amount otherwise;
		// show_price type 1 stores it and redraws the card rows through initShopCard.
		Dialog dialog = DialogView.inputNumberDialog(this, "输入" + tv_shop_card_promotion_title.getText().toString(), InputType.TYPE_NUMBER_FLAG_DECIMAL, "请输入金额", new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				// 验证输入
				show_price(object.toString(), 1);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {}
		});
		dialog.show();
	}

	/**
	 0:新办理
	 1：旧卡更新
	 99：旧卡续费
	 */
	private void initView() {
		// The mode picks the buttons and the title. Replacement (1) shows only btn_pay, renewal
		// (99) shows ll_btn and hides the right icon, and any other value, new cards (0) included,
		// shows ll_btn with the card name as the title.
		switch (rechargeType) {
			case 1:
				right_icon.setVisibility(View.VISIBLE);
				ll_btn.setVisibility(View.GONE);
				btn_pay.setVisibility(View.VISIBLE);
				initTitle("旧卡替换");
				initOperator(0);
				break;
			case 99:
				right_icon.setVisibility(View.GONE);
				ll_btn.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.GONE);
				initTitle("确认交易");
				initOperator(0);
				break;
			default:
				right_icon.setVisibility(View.VISIBLE);
				ll_btn.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.GONE);
				initTitle(shopCard.getName());
				break;
		}

		// Vehicle fields are filled before the coupon lookup below, which needs userAuto.
		initAutoView();

		/** 设置车牌 */
		if (userAuto == null) {
			// With no vehicle passed in, the selection dialog opens at once, and its callback
			// fills userAuto and fetches coupons. In renewal mode autoLicense does nothing.
			autoLicense(null);
		}

		/**分享开关*/
		if (shopCard.getOptions() != null && !shopCard.getOptions().is_need_license()) {
			layout_user_auto_share.setVisibility(View.GONE);
		} else {
			layout_user_auto_share.setVisibility(View.GONE);
		}

		initShopCard();
		initUserAutos();

		// Coupon rows are set up in every mode but replacement; the deduction lookup runs here
		// only when a vehicle is already known, and otherwise after one is chosen.
		if (rechargeType != 1) {
			//赠送优惠券
			initGivenCoupon();
			//减免优惠券
			if (shopCard != null && userAuto != null) {
				initPrivilegeCoupon(false);
			}
		}
	}

	private void initAutoView() {
		// The phone is copied from the vehicle owner only when the field is blank, so a number
		// already typed is kept when the vehicle changes.
		if (userAuto == null) {
			tv_auto_license.setText("");
			et_user_phone.setText("");
		} else {
			tv_auto_license.setText(userAuto._getShowName());
			if(StringUtils.isBlank(et_user_phone.getText().toString().trim()) && userAuto.getUserinfo() != null && StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())) {
				et_user_phone.setText(userAuto.getUserinfo().getMobile());
			}
		}
	}

	/**
	 * 显示卡种信息
	 */
	private void initShopCard() {
		// is_rechargeable 0 marks a count-based card (times) and any other value an amount-based
		// card. In replacement mode both kinds force cash, zero the default recharge and bonus,
		// and show only the old-card input; otherwise the price, bonus and payment rows are shown
		// and updatePayCash refreshes the payable amount.
		tv_shop_card_expire.setText(shopCard.getExpires_in_unit().getValue() + shopCard.getExpires_in_unit().getUnitString());
		if (shopCard.getIs_rechargeable() == 0) {
			tv_shop_card_promotion_mark.setVisibility(View.VISIBLE);
			if (rechargeType == 1) {
				payCash(null);
				// Zeroed so that the submitted sums come only from the old card's remaining value,
				// which controlPayCash copies into the bonus fields.
				shopCard.setDefault_recharge(0);
				shopCard.setDefault_promotion(0);
				shopCard.setDefault_promotion_quantity(0);
				rl_old_card.setVisibility(View.VISIBLE);
				rl_recharge_price.setVisibility(View.GONE);
				rl_shop_card_default_promotion.setVisibility(View.GONE);
				rl_recharge_quantity.setVisibility(View.GONE);
				rl_pay_price.setVisibility(View.GONE);
				ll_pay_method.setVisibility(View.GONE);
				tv_old_card_title.setText("旧卡次数");
				et_old_card_price.setHint("请输入旧卡剩余次数");
			} else {
				rl_old_card.setVisibility(View.GONE);
				rl_recharge_price.setVisibility(View.VISIBLE);
				rl_shop_card_default_promotion.setVisibility(View.VISIBLE);
				rl_pay_price.setVisibility(View.GONE);
				ll_pay_method.setVisibility(View.VISIBLE);
				rl_recharge_quantity.setVisibility(View.VISIBLE);
				if(shopCard.getDefault_promotion_quantity() <= 0) {
					rl_shop_card_default_promotion.setVisibility(View.VISIBLE);
				} else {
					rl_shop_card_default_promotion.setVisibility(View.VISIBLE);
				}

				tv_shop_card_price_title.setText("充值金额");
				tv_shop_card_promotion_title.setText("赠送次数");
				tv_shop_card_price.setText("￥"+ DataUtil.getIntFloat(shopCard.getDefault_recharge()));

				try {
					// Count of the first service; the text is left unchanged when the card has
					// none.
					tv_shop_card_quantity.setText(shopCard.getBusinesses().get(0).getQuantity()+"次");
				} catch (Exception e) {
				}
				tv_shop_card_promotion.setText(shopCard.getDefault_promotion_quantity()+"次");
				updatePayCash();
			}
		} else {
			tv_shop_card_promotion_mark.setVisibility(View.VISIBLE);
			rl_recharge_quantity.setVisibility(View.GONE);
			if (rechargeType == 1) {
				payCash(null);
				shopCard.setDefault_recharge(0);
				shopCard.setDefault_promotion(0);
				shopCard.setDefault_promotion_quantity(0);
				rl_old_card.setVisibility(View.VISIBLE);
				rl_recharge_price.setVisibility(View.GONE);
				rl_shop_card_default_promotion.setVisibility(View.GONE);
				rl_pay_price.setVisibility(View.GONE);
				ll_pay_method.setVisibility(View.GONE);
				// Amount-based replacement asks for the old card's remaining money instead of
				// remaining times.
				tv_old_card_title.setText("旧卡金额");
				et_old_card_price.setHint("请输入旧卡剩余金额");
			} else {
				rl_old_card.setVisibility(View.GONE);
				rl_recharge_price.setVisibility(View.VISIBLE);
				rl_shop_card_default_promotion.setVisibility(View.VISIBLE);
				rl_pay_price.setVisibility(View.GONE);
				ll_pay_method.setVisibility(View.VISIBLE);
				if(shopCard.getDefault_promotion() <= 0) {
					rl_shop_card_default_promotion.setVisibility(View.VISIBLE);
				} else {
					rl_shop_card_default_promotion.setVisibility(View.VISIBLE);
				}
				if(rechargeType == 99) {
					tv_shop_card_price_title.setText("续费金额");
				} else {
					tv_shop_card_price_title.setText("充值金额");
				}
				tv_shop_card_promotion_title.setText("赠送金额");
				tv_shop_card_price.setText("￥"+ DataUtil.getIntFloat(shopCard.getDefault_recharge()));
				tv_shop_card_promotion.setText("￥"+ DataUtil.getIntFloat(shopCard.getDefault_promotion()));
				updatePayCash();
			}
		}
		// Total shown is the default recharge alone, without the bonus.
		tv_pay_sum.setText("￥"+ DataUtil.getIntFloat(shopCard.getDefault_recharge()));
	}

	/**
	 * 会员名下所有车牌
	 */
	private void initUserAutos() {
		// The span count is the plate count capped at 3: one plate gives one column, two give two,
		// five give three. Adapter and manager are built on the first call and reused after that,
		// with only the data and span refreshed.
		if (userAutos != null && !userAutos.isEmpty()) {
			tv_edit_user_auto.setVisibility(View.GONE);
			rv_user_autos.setVisibility(View.VISIBLE);
			int spanCount = 3;
			if (userAutos.size() <= 2) {
				spanCount = userAutos.size();
			}
			if (userAutoAdapter == null || manager == null) {
				manager = new GridLayoutManager(this, spanCount);
				rv_user_autos.setLayoutManager(manager);
				userAutoAdapter = new RechargeUserAutoAdapter(this, userAutos);
				rv_user_autos.setAdapter(userAutoAdapter);
				userAutoAdapter.setmListener(new RechargeUserAutoAdapter.setOnItemClickListener() {
					@Override
					public void OnItemClickListener(int position) {
						// A tap on any plate opens the same edit dialog, whatever its position.
						editUserAuto(null);
					}
				});
			} else {
				manager.setSpanCount(spanCount);
				userAutoAdapter.refresh(userAutos);
			}
		} else {
			// Without plates, the edit entry is shown in place of the grid.
			tv_edit_user_auto.setVisibility(View.VISIBLE);
			rv_user_autos.setVisibility(View.GONE);
		}
	}

	/**
	 * 支付方式
	 */
	private void controlPayType() {
		// When payType is 1, 2 or 3, exactly one of the three rows is selected and has its label
		// enabled.
		rl_pay_wx.setSelected(payType == 1);
		rl_pay_alipay.setSelected(payType == 2);
		rl_pay_cash.setSelected(payType == 3);
		ltv_pay_wx.setLabelEnable(payType == 1);
		ltv_pay_alipay.setLabelEnable(payType == 2);
		ltv_pay_cash.setLabelEnable(payType == 3);
	}

	/**
	 * 车牌管理
	 * @param view
	 */
	 public void editUserAuto(View view) {
		// The list is created before the dialog so the dialog gets a list object; on success the
		// grid is redrawn from userAutos.
		if (userAutos == null) {
			userAutos = new ArrayList<>();
		}
		Dialog dialog = DialogView.rechargeUserAutoDialog(this, userAuto, userAutos, new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				initUserAutos();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

			}
		});
		dialog.show();
	}

	/**
	 * 选择车牌
	 * @param view
	 */
	@Event(R.id.rl_auto_license)
    private void autoLicense(View view) {
		// No dialog opens in mode 99, so a renewal keeps the vehicle it came with. A null view
		// (the automatic call from initView) passes true as the dialog flag and a tap passes
		// false. Choosing a vehicle refetches deduction coupons because the lookup is keyed by
		// vehicle id.
		if(rechargeType != 99) {
			Dialog dialog = DialogView.selectAutoDialog(this, view == null, new DataCallBack() {
				@Override
				public void onSuccess(Object object) {
					userAuto = (UserAuto) object;
					initAutoView();
					//车牌选择后，查询优惠券
					initPrivilegeCoupon(false);
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {}
			});
			dialog.show();
		}
	}

	/**
	 * 初始化赠送优惠券
	 */
	private void initGivenCoupon() {
		// The card is handed to the coupon template screen. The edited card comes back under
		// return_data_card in onActivityResult, which replaces shopCard and recounts.
		rl_give_coupon_as_present.setVisibility(View.VISIBLE);
		updateGivenCouponCount();
		tv_give_coupon_as_present_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("shop_card", shopCard);
				map.put("title", "赠送优惠券");
				map.put("event_name","保存");
				map.put("effect_function", 2);
				openActivityForResult(CouponTemplateChoiceActivity.class, map, REQ_CARD_COUPON_CODE);
			}
		});
	}

	/**
	 * Sums quantities over the card's coupon templates, with a null list counting as 0. Templates
	 * with quantities 2 and 3 show 5 sheets plus a view hint, while a total of 0 or less shows the
	 * count alone.
	 */
	private void updateGivenCouponCount() {
		String sCouponCount = "";
		int totalCount = 0;
		ArrayList<CouponTemplate> list = shopCard.getCoupon_templates();
		if(list != null) {
			for(CouponTemplate template : list) {
				totalCount += template.getQuantity();
			}
		}
		if(totalCount <= 0) {
			sCouponCount = totalCount+"张";
		} else {
			sCouponCount = totalCount+"张，查看";
		}
		tv_give_coupon_as_present_price.setText(sCouponCount);
	}

	/** 初始化减免优惠券 */
	private void initPrivilegeCoupon(final boolean showDialog) {
		// Shows the coupon row even when no vehicle is known yet, then returns before any request.
		// The lookup sends the vehicle id and the current default recharge, so it is repeated
		// whenever either changes. On success the list is refilled in place, the first coupon is
		// preselected and the chooser opens if asked; on failure only the loading dialog closes,
		// keeping the previous list and choice.
		if (rl_privilege_area.getVisibility() != View.VISIBLE) {
			rl_privilege_area.setVisibility(View.VISIBLE);
		}
		if (userAuto == null) {
			return;
		}
		float rechargeAmount = 0;
		if(shopCard != null) {
			rechargeAmount = shopCard.getDefault_recharge();
		}
		DPUtils.getGivenCoupon(mContext, userAuto.get_id(), rechargeAmount, new ArrayCallback<Coupon>() {
			@Override
			public void onSuccess(List<Coupon> arrayList, int pageNo, int pageSize, int totalCount) {
				if (mPrivilegeList != null) {
					mPrivilegeList.clear();
					mPrivilegeList.addAll(arrayList);
				} else {
					mPrivilegeList = new ArrayList<>(arrayList);
				}
				hideLoading();
				bindingPrivilegeCoupon();
				if (showDialog) {
					showCouponSelectDialog();
				}
			}

			@Override
			public void onFailure(int errno, String errmsg) {
				hideLoading();
			}
		});
	}

	/**
	 * Each fetch resets the choice. An empty result clears the coupon and shows the none-available
	 * text, otherwise the first coupon is marked selected and bound; updatePayCash runs in both
	 * cases so the payable figure matches.
	 */
	private void bindingPrivilegeCoupon() {
		if (mPrivilegeList == null || mPrivilegeList.isEmpty()) {
			tv_privilege_value.setText("暂无优惠券可用");
			mPrivilegeCoupon = null;
			int TextColor = getResources().getColor(R.color.col_ac);
			tv_privilege_value.setTextColor(TextColor);
			updatePayCash();
		} else {
			mPrivilegeCoupon = mPrivilegeList.get(0);
			mPrivilegeList.get(0).setSelect(true);
			bindingPrivilegeInfo();
			updatePayCash();
		}
	}

	/**
	 * 设置服务期限
	 */
	@Event(R.id.rl_expire)
	 private void expireData(View view) {
		// The chosen expiry replaces the card's unit object, and its getExpire value, divided by
		// 1000, is what both submit paths send.
		Dialog dialog = DialogView.expireDialog(this, shopCard.getExpires_in_unit(), new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				shopCard.setExpires_in_unit((ExpiresInUnit) object);
				tv_shop_card_expire.setText(shopCard.getExpires_in_unit().getValue() + shopCard.getExpires_in_unit().getUnitString());
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

			}
		});
		dialog.show();
	}

	/**
	 * Opens staff selection with the current choice; request code 17 is matched in
	 * onActivityResult.
	 */
	@Event(R.id.rl_operator)
	 private void operatorSel(View v) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("checkType", 1);
		map.put("list",employees);
		openActivityForResult(StaffManageActivity.class,map,17);
	}

	/**
	 * 更新实付款
	 */
	private void updatePayCash() {
		// Starts from the default recharge. Promotion type 1 subtracts the coupon value, capped by
		// the template max when that is above 0, and drops to 0 when the cut reaches the recharge.
		// Type 2 multiplies by the coupon's discount percentage and then caps the cut at the
		// template max. Any other type, a missing template or no coupon shows the plain recharge.
		float rechargeMoney = shopCard.getDefault_recharge();
		float paySum = rechargeMoney;
		boolean hideCash = false;
		if(mPrivilegeCoupon != null) {
			CouponTemplate couponTemplate = mPrivilegeCoupon.getCoupon_template();
			if(couponTemplate != null) {
				int couponType = couponTemplate.getPromotion_type();
				switch (couponType) {
					case 1:
						String price1 = "";
						//说明：满减优惠，应减多少，paySum=实收-优惠，满减金额不能超过充值金额
						float couponPrice = mPrivilegeCoupon.getValue();
						float couponMaxValue = mPrivilegeCoupon.getCoupon_template().getMax_value();
						if(couponMaxValue > 0) {
							couponPrice = Math.min(couponMaxValue, couponPrice);
						}
						// Example: recharge 200, value 50 and max 30 give a cut of 30 and a
						// payment of 170; value 250 with no max reaches the else branch, which
						// pays 0 and shows a cut of 200.
						paySum = rechargeMoney - couponPrice;
						if(couponPrice < rechargeMoney) {
							price1 = (couponPrice > 0 ? "（- ¥"+DataUtil.getIntFloat(couponPrice)+")" : "");
						} else {
							price1 = (rechargeMoney > 0 ? "（- ¥"+DataUtil.getIntFloat(rechargeMoney)+")" : "");
							paySum = 0;
						}
						String showPrice = "¥"+ DataUtil.getIntFloat(paySum)+ price1;
						tv_pay_cash.setText(showPrice);
						break;
					case 2:
						String price2 = "";
						//说明：折扣优惠，discount为百分比（如90表示9折）
						float discount = mPrivilegeCoupon.getDiscount();
						float reduceValue = 0;
						if(discount > 0 && discount < 100) {
							// Example: discount 90 on 200 pays 180, a cut of 20; with max 10 the
							// cut drops to 10 and 190 is paid. A discount of 0, or of 100 and
							// above, leaves the full amount.
							paySum = (discount / 100) * rechargeMoney;//实收
							reduceValue = rechargeMoney - paySum;//减免
						}
						// 减免金额不能超过最高减免
						float couponPrice2 = mPrivilegeCoupon.getCoupon_template().getMax_value();
						if(couponPrice2 > 0) {
							reduceValue = Math.min(couponPrice2, reduceValue);
							paySum = rechargeMoney - reduceValue;
						}
						price2 = (discount > 0 && discount < 100 ? "（优惠"+DataUtil.transformDiscount(discount)+"折)" : "");
						showPrice = "¥"+ DataUtil.getIntFloat(paySum)+ price2;
						tv_pay_cash.setText(showPrice);
						break;
					default:
						hideCash = true;
						break;
				}
			} else {
				hideCash = true;
			}
		} else {
			hideCash = true;
		}
		if(hideCash) {
			String showPrice = "¥"+ DataUtil.getIntFloat(shopCard.getDefault_recharge());
			tv_pay_cash.setText(showPrice);
		}
	}

	/**
	 * 更新显示减免优惠券
	 */
	private void bindingPrivilegeInfo() {
		// Shows the coupon's effect, not the payable sum. Type 1 caps the value first at the
		// recharge and then at the template max, so value 50, recharge 40 and max 30 show a cut of
		// 30. Type 2 shows the template's discount, plus the maximum cut when one is set. Unknown
		// types return early, leaving the previous text and colour.
		String showDiscount = "";
		if(mPrivilegeCoupon == null) {
			showDiscount = "不使用优惠券";
			int TextColor = getResources().getColor(R.color.col_ac);
			tv_privilege_value.setTextColor(TextColor);
		} else {
			int couponType = -1;
			if(mPrivilegeCoupon.getCoupon_template() != null) {
				couponType = mPrivilegeCoupon.getCoupon_template().getPromotion_type();
			}
			switch (couponType) {
				case 1:
					//说明：满减金额优惠
					float couponPrice = mPrivilegeCoupon.getValue();
					if(couponPrice > shopCard.getDefault_recharge()) {
						couponPrice = shopCard.getDefault_recharge();
					}
					float couponMaxValue = mPrivilegeCoupon.getCoupon_template().getMax_value();
					if(couponMaxValue > 0) {
						couponPrice = Math.min(couponMaxValue, couponPrice);
					}
					showDiscount = "- ¥" + DataUtil.getIntFloat(couponPrice);
					break;
				case 2:
					//说明：折扣优惠
					showDiscount = (DataUtil.transformDiscount(mPrivilegeCoupon.getCoupon_template().getDiscount())+"折");
					float couponMaxValue2 = mPrivilegeCoupon.getCoupon_template().getMax_value();
					if(couponMaxValue2 > 0) {
						showDiscount += ("（最高减¥" + DataUtil.getIntFloat(couponMaxValue2)+"）");
					}
					break;
				default:
					return;
			}
			int TextColor2 = getResources().getColor(R.color.col_ff2600);
			tv_privilege_value.setTextColor(TextColor2);
		}
		tv_privilege_value.setText(showDiscount);
	}

	private void showCouponSelectDialog() {
		// Dismisses a chooser that is already showing so only one is open; a pick is bound and the
		// payable amount recomputed.
		if(mPrivilegeDialog != null && mPrivilegeDialog.isShowing()) {
			mPrivilegeDialog.dismiss();
		}
		mPrivilegeDialog = DialogView.couponSelectDialog(mContext, mPrivilegeList, "请选择优惠券", new CommonCallback() {
			@Override
			public void onCallback(Object object) {
				mPrivilegeCoupon = (Coupon) object;
				bindingPrivilegeInfo();
				updatePayCash();
			}
		});
		mPrivilegeDialog.show();
	}

	@Event(R.id.rl_privilege_area)
	private void privilegeEvent(View v) {
		// An empty or unloaded list triggers a fetch that opens the chooser when it returns;
		// otherwise the cached list is shown directly.
		if (mPrivilegeList == null || mPrivilegeList.isEmpty()) {
			showLoading("加载中..");
			initPrivilegeCoupon(true);
		} else {
			showCouponSelectDialog();
		}
	}

	/**
	 * 选择微信支付方式
	 */
	@Event(R.id.rl_pay_wx)
	private void payWx(View v) {
		payType = 1;
		controlPayType();
	}

	/**
	 * 选择支付宝支付方式
	 */
	@Event(R.id.rl_pay_alipay)
	private void payAlipay(View v) {
		payType = 2;
		controlPayType();
	}

	/**
	 * 选择现金支付方式
	 */
	@Event(R.id.rl_pay_cash)
	private void payCash(View v) {
		payType = 3;
		// In replacement mode, where initShopCard calls this to force cash, the pay button is
		// relabelled as confirm-replace.
		if(rechargeType == 1) {
			btn_pay.setText("确认替换");
		}
		controlPayType();
	}

	/**
	 * 支付
	 * @param view
	 */
	@Event(R.id.btn_pay)
    private void pay(View view) {
		// Checks run in this order. Scanning payments are refused with the hint dialog when
		// vipServiceValid() returns false, while cash goes on; then a non-blank phone must pass
		// checkPhoneNum; then a vehicle must exist. With no vehicle the selection dialog only
		// fills userAuto, so the user presses again to pay. WeChat and Alipay open the scanner
		// with their own request codes, and cash posts at once.
		if (!vipServiceValid()){
			if (payType == 1 || payType == 2){
				showVipHintDialog(true,false);
				return;
			}
		}
		if (StringUtils.isNotBlank(et_user_phone.getText().toString().trim()) && !StringUtils.checkPhoneNum(et_user_phone.getText().toString().trim())) {
			ToastUtil.showShort(mContext, "手机号格式不正确");
		} else if (userAuto == null) {
			Dialog dialog = DialogView.selectAutoDialog(this, false, new DataCallBack() {
				@Override
				public void onSuccess(Object object) {
					userAuto = (UserAuto) object;
					initAutoView();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {

				}
			});
			dialog.show();
		} else {
        	switch (payType) {
            	// 微信支付
                case 1:
                    openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_WX);
                break;
            	// 支付宝支付
                case 2:
                    openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_ALIPAY);
                break;
            	// 现金支付
                case 3:
                    controlPayCash();
                break;
            }
		}
	}

	/**
	 * 续费支付
	 * @param view
	 */
	@Event(R.id.btn_new_pay)
    private void new_pay(View view) {
		// Same steps as pay, except that the phone is checked before the service check and each
		// failing check returns explicitly.
		String phone = et_user_phone.getText().toString().trim();
		if (StringUtils.isNotBlank(phone) && !StringUtils.checkPhoneNum(phone)) {
			ToastUtil.showShort(mContext, "手机号格式不正确");
			return;
		}
		if (!vipServiceValid()){
			if (payType == 1 || payType == 2){
				showVipHintDialog(true,false);
				return;
			}
		}
		if (userAuto == null) {
			Dialog dialog = DialogView.selectAutoDialog(this, false, new DataCallBack() {
				@Override
				public void onSuccess(Object object) {
					userAuto = (UserAuto) object;
					initAutoView();
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {}
			});
			dialog.show();
			return;
		}
		switch (payType) {
			// 微信支付
			case 1:
				openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_WX);
				break;
			// 支付宝支付
			case 2:
				openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_ALIPAY);
				break;
			// 现金支付
			case 3:
				controlPayCash();
				break;
		}
	}

	/**
	 * 通知优惠券刷新
	 */
	private void sendBroadcastOfCoupon() {
		// Sends an implicit broadcast with the refresh_coupon_count action, so any receiver
		// registered for it can reload coupon counts after a trade.
		Intent intent = new Intent();
		intent.setAction("refresh_coupon_count");
		sendBroadcast(intent);
	}

	/**
	 * 现金支付
	 */
	private void controlPayCash() {
		// In replacement mode the old card's remaining value must parse as a nonzero integer, so
		// blank or decimal text stops here with a toast. The value becomes the bonus count or the
		// bonus amount, depending on the card kind.
		String mobile = et_user_phone.getText().toString().trim();
		String remark = et_remark.getText().toString();
		if (rechargeType == 1) {
			int oldCard_promotion = 0;
			try {
				oldCard_promotion = Integer.valueOf(et_old_card_price.getText().toString());
			} catch (Exception e) {}

			if (oldCard_promotion == 0) {
				ToastUtil.showShort(this, "请输入旧卡剩余");
				return;
			}
			if(shopCard.getIs_rechargeable() == 0) {
				shopCard.setDefault_promotion_quantity(oldCard_promotion);
			} else {
				shopCard.setDefault_promotion(oldCard_promotion);
			}
		}
		HashMap<String, String> params = new HashMap<>();
		// User and physical card ids are added only when a user came in the Intent.
		if (user != null) {
			params.put("user_id", user.get_id());
			params.put("physical_id", user.getPhysical_card().getPhysical_id());
			params.put("card_id", user.getPhysical_card().getCard_id());
		}
		if (rechargeType == 99) {
			if (userCard == null) {
				return;
			}
			params.put("user_card_id", userCard.get_id()+"");
		}
		params.put("shop_card_id", shopCard.get_id());
		params.put("user_auto_id", userAuto.get_id());
		params.put("recharge_type", rechargeType+"");
		// New cards and amount-based cards send recharge plus bonus as trade_sum. The other cases,
		// count-based replacement or renewal, price the bonus count at the first service's price:
		// recharge 0 with 5 remaining times at a cikaPrice of 30 gives a trade_sum and
		// promotion_sum of 150.
		if(rechargeType == 0 || shopCard.getIs_rechargeable() == 1) {
			params.put("trade_sum", shopCard.getDefault_recharge() + shopCard.getDefault_promotion() + "");
			if(shopCard.getIs_rechargeable() == 1) {
				params.put("promotion_sum", shopCard.getDefault_promotion() + "");
			} else {
				params.put("promotion_quantity", shopCard.getDefault_promotion_quantity() + "");
			}
		} else {
			params.put("trade_sum", (shopCard.getDefault_recharge() + shopCard.getDefault_promotion_quantity()*cikaPrice) + "");
			params.put("promotion_sum", (shopCard.getDefault_promotion_quantity()*cikaPrice) + "");
			params.put("promotion_quantity", (shopCard.getDefault_promotion_quantity()-cikaTimes) + "");
		}
		params.put("expires", shopCard.getExpires_in_unit().getExpire() / 1000 + "");
		params.put("device_data_id",device_data_id);
		params.put("device_request_id",device_data_id); //此参数用于规定重复提交时间内，进行拦截
		if (userAuto.getAuto_license() != null) {
			params.put("auto_license_province", userAuto.getAuto_license().getProvince());
			params.put("auto_license_number", userAuto.getAuto_license().getNumber());
		}
		if (StringUtils.isNotBlank(remark)) {
			params.put("remark", remark);
		} else {
			params.put("remark", "");
		}
		params.put("operator", "");
		if (StringUtils.isNotBlank(mobile)) {
			params.put("mobile", mobile);
		}
		if(mPrivilegeCoupon != null) {
			params.put("coupon_id", mPrivilegeCoupon.get_id());
		}
		// 车牌
		HashMap listParams = new HashMap<>();
		// listParams holds array-style keys such as auto_license[0] and shop_employees[0]._id,
		// mixing string and integer values.
		if (userAutos != null && !userAutos.isEmpty()) {
			for(int i=0;i<userAutos.size();i++){
				listParams.put("auto_license["+i+"]", userAutos.get(i).getAuto_license().getString());
			}
		}
		if(employees != null) {
			for(int i=0;i<employees.size();i++){
				listParams.put("shop_employees["+i+"]._id", employees.get(i).get_id());
			}
		}
		// Given coupon templates are sent only with new cards (mode 0), as an _id and quantity
		// pair for each index.
		if(rechargeType == 0) {// 新卡
			ArrayList<CouponTemplate> couponList = shopCard.getCoupon_templates();
			if(couponList != null && !couponList.isEmpty()) {
				for(int i=0, size =couponList.size(); i<size; i++){
					CouponTemplate template = couponList.get(i);
					listParams.put("coupon_templates["+i+"][_id]", template.get_id());
					listParams.put("coupon_templates["+i+"][quantity]", template.getQuantity());
				}
			}
		}
		// On success the coupon broadcast goes out first, then the JSON is parsed off the main
		// thread and the result screen is opened from the UI thread.
		HttpUtils.post(this, "/api/trades/recharge", params, listParams, new HttpRequestCallBack() {

			@Override
			public void onSuccess(final Object o) {
				//优惠券刷新
				sendBroadcastOfCoupon();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Gson gson = new Gson();
							JSONObject jdata = new JSONObject(o.toString());
							JSONObject tradeLogJson = jdata.optJSONObject("trade_log");
							// A missing trade_log yields an empty string, which Gson turns into
							// null; the UI step then reports a failed trade.
							final TradeLog tradeLog = gson.fromJson(tradeLogJson != null ? tradeLogJson.toString() : "", TradeLog.class);
							UserAuto tu = null;
							// Vehicle and card parsing failures are only logged and do not block
							// the success screen; a parsed card is appended to userAuto's card
							// list, which is created if absent.
							try {
								JSONObject autoJson = jdata.optJSONObject("user_auto");
								tu = gson.fromJson(autoJson != null ? autoJson.toString() : "", UserAuto.class);
								JSONObject cardJson = jdata.optJSONObject("user_card");
								User_cards tcard = gson.fromJson(cardJson != null ? cardJson.toString() : "", User_cards.class);
								if (userAuto.getUser_card() == null) {
									userAuto.setUser_card(new ArrayList<User_cards>());
								}
								userAuto.getUser_card().add(tcard);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (tu != null) {
								userAuto.setUsers(tu.getUsers());
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (tradeLog != null) {
										GrowingUtils.getIntance().track("apply_card_cash");
										HashMap<String,Object> map = new HashMap<>();
										map.put("tradeLog",tradeLog);
										map.put("userAuto",userAuto);
										map.put("payType",payType);
										openActivityFinish(TradeSuccessActivity.class,map);
									}  else {
										ToastUtil.showShort(ShopCardRechargeActivity.this, "交易失败");
									}
								}
							});
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.showShort(ShopCardRechargeActivity.this, "交易异常");
								}
							});
						}
					}
				}).start();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

			}
		}, "充值中");
	}

	/**
	 * 充值设置
	 */
	public void operator(View v) {
		// Edits the card settings in a dialog that works on shopCard; confirming redraws the rows
		// from the edited object.
		Dialog dialog = DialogView.rechargeSetDialog(this, shopCard, new ConfirmCallBack() {
			@Override
			public void onOKClick() {
				initShopCard();
			}

			@Override
			public void onCancelClick() {

			}
		});
		dialog.show();
	}

	/**
	 * Closes any earlier loading dialog first so that dialogs do not stack.
	 */
	private void showLoading(String msg) {
		hideLoading();
		mLoadingDialog = DialogView.loadingDialog(mContext,msg);
		mLoadingDialog.show();
	}

	private void hideLoading() {
		// The reference is kept after dismiss, and the next showLoading replaces it.
		if(mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 扫码结果、赠送优惠券及操作人选择的返回
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null Intent, as from a cancelled screen, returns before super is called.
		if(intent == null){
			return;
		}
		String result = "";
		Bundle bundle = intent.getExtras();
		if(bundle != null)
		{
			result = bundle.getString("result");
		}
		switch(requestCode){
			case REQUEST_QRCODE_WX:
			case REQUEST_QRCODE_ALIPAY:
				// Scans with no result text are ignored; the current payType picks the WeChat or
				// Alipay endpoint.
				if(TextUtils.isEmpty(result))
					return;
				// 微信或支付宝线下扫码交易
				controlPayOnLine(result, payType);
				break;
			case REQ_CARD_COUPON_CODE:
				//赠送优惠券
				shopCard = (Shop_card) intent.getSerializableExtra("return_data_card");
				updateGivenCouponCount();
				break;
			case 17:
				// Names are joined with commas and the trailing comma is removed, so A and B give
				// A,B; an empty or null list clears the text.
				employees = (ArrayList)intent.getSerializableExtra("list");
				String names = "";
				if(employees != null) {
					for (int i=0;i<employees.size();i++) {
						names = names + employees.get(i).getName()+",";
					}
				}
				if(StringUtils.isNotBlank(names)) {
					names = names.substring(0,names.length()-1);
				}
				tv_operators.setText(names);
				break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 微信或支付宝线下扫码交易
	 */
	private void controlPayOnLine(String auth_code, final int payType) {
		// The scanned code is sent as both auth_code and qrcode_id. A renewal without an old card
		// returns before the loading dialog is shown. Sum fields are added only for new cards and
		// amount-based cards; the remaining fields match controlPayCash, except that user ids are
		// not sent here.
		String mobile = et_user_phone.getText().toString().trim();
		String remark = et_remark.getText().toString();
		HashMap<String, String> params = new HashMap<>();
		params.put("auth_code", auth_code);
		params.put("qrcode_id", auth_code);

		params.put("user_auto_id", userAuto.get_id());
		params.put("shop_card_id", shopCard.get_id());
		params.put("recharge_type", rechargeType+"");
		if (rechargeType == 99) {
			if (userCard == null) {
				return;
			}
			params.put("user_card_id", userCard.get_id()+"");
		}
		showLoading("加载中..");

		if(rechargeType == 0 || shopCard.getIs_rechargeable() == 1) {
			params.put("trade_sum", shopCard.getDefault_recharge() + shopCard.getDefault_promotion() + "");
			if(shopCard.getIs_rechargeable() == 1) {
				params.put("promotion_sum", shopCard.getDefault_promotion() + "");
			} else {
				params.put("promotion_quantity", shopCard.getDefault_promotion_quantity() + "");
			}
		}
		if (userAuto.getAuto_license() != null) {
			params.put("auto_license_province", userAuto.getAuto_license().getProvince());
			params.put("auto_license_number", userAuto.getAuto_license().getNumber());
		}
		params.put("expires", shopCard.getExpires_in_unit().getExpire() / 1000 + "");
		params.put("operator", "");
		if (StringUtils.isNotBlank(remark)) {
			params.put("remark", remark);
		} else {
			params.put("remark", "");
		}
		params.put("device_data_id",device_data_id);
		params.put("device_request_id",device_data_id); //此参数用于规定重复提交时间内，进行拦截
		if (StringUtils.isNotBlank(mobile)) {
			params.put("mobile", mobile);
		}
		if(mPrivilegeCoupon != null) {
			params.put("coupon_id", mPrivilegeCoupon.get_id());
		}
		// 车牌
		HashMap listParams = new HashMap<>();
		if (userAutos != null && !userAutos.isEmpty()) {
			for(int i=0;i<userAutos.size();i++){
				listParams.put("auto_license["+i+"]", userAutos.get(i).getAuto_license().getString());
			}
		}
		if(employees != null) {
			for(int i=0;i<employees.size();i++){
				listParams.put("shop_employees["+i+"]._id", employees.get(i).get_id());
			}
		}
		if(rechargeType == 0) {// 新卡
			ArrayList<CouponTemplate> couponList = shopCard.getCoupon_templates();
			if(couponList != null && !couponList.isEmpty()) {
				for(int i=0, size =couponList.size(); i<size; i++){
					CouponTemplate template = couponList.get(i);
					listParams.put("coupon_templates["+i+"][_id]", template.get_id());
					listParams.put("coupon_templates["+i+"][quantity]", template.getQuantity());
				}
			}
		}
		// payType 1 posts to the WeChat endpoint and any other value to the Alipay endpoint.
		String url = payType == 1 ? "/api/trades/wxpay_recharge_micropay" : "/api/trades/alipay_recharge_micropay";
		HttpUtils.post(this, url, params, listParams, new HttpRequestCallBack() {

			@Override
			public void onSuccess(final Object o) {
				//优惠券刷新
				sendBroadcastOfCoupon();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Gson gson = new Gson();
							JSONObject jdata = new JSONObject(o.toString());
							// getJSONObject throws when trade_log is absent, which sends control
							// to the outer catch; that catch closes the loading dialog and reports
							// failure.
							final TradeLog tradeLog = gson.fromJson(jdata.getJSONObject("trade_log").toString(), TradeLog.class);
							UserAuto tu = null;
							try {
								tu = gson.fromJson(jdata.getJSONObject("user_auto").toString(), UserAuto.class);
								User_cards tcard = gson.fromJson(jdata.getJSONObject("user_card").toString(), User_cards.class);
								if (userAuto.getUser_card() == null) {
									userAuto.setUser_card(new ArrayList<User_cards>());
								}
								userAuto.getUser_card().add(tcard);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (tu != null) {
								userAuto.setUsers(tu.getUsers());
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									if (tradeLog != null) {
										if (payType == 1) {
											GrowingUtils.getIntance().track("apply_card_wx");
										}else {
											GrowingUtils.getIntance().track("apply_card_ali");
										}
										HashMap<String,Object> map = new HashMap<>();
										map.put("tradeLog",tradeLog);
										map.put("userAuto",userAuto);
										map.put("payType",payType);
										openActivityFinish(TradeSuccessActivity.class,map);
									} else {
										ToastUtil.showShort(ShopCardRechargeActivity.this, "交易失败");
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideLoading();
									ToastUtil.showShort(ShopCardRechargeActivity.this, "交易失败");
								}
							});
						}
					}
				}).start();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {

			}
		});
	}

	/**
	 * 设置金额
	 * @param price
	 */
	private void show_price(String price, int type) {
		// Type 0 sets the default recharge, rejects values above 99999 with a toast, and refetches
		// deduction coupons because the lookup sends this amount. Type 1 sets the bonus, as an
		// integer count for count-based cards or as an amount capped at 99999, and then
		// initShopCard redraws the rows and the payable sum.
		switch (type) {
			case 0:
				if(Float.valueOf(price.toString())>99999){
					ToastUtil.showShort(this,"默认金额上限99999");
					return;
				}
				shopCard.setDefault_recharge(Float.parseFloat(price));
				initPrivilegeCoupon(false);
				tv_shop_card_price.setText("￥" + DataUtil.getIntFloat(shopCard.getDefault_recharge()));
				break;
			case 1:
				if(shopCard.getIs_rechargeable() == 0) {
					shopCard.setDefault_promotion_quantity(Integer.valueOf(price));
				} else {
					if(Float.valueOf(price.toString())>99999){
						ToastUtil.showShort(this,"优惠金额上限99999");
						return;
					}
					shopCard.setDefault_promotion(Float.parseFloat(price));
				}
				initShopCard();
				break;
		}
	}
}
