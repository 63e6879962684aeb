/*
 * Shows the result screen for an order passed in the intent under "order". It picks the title,
 * hint texts, shipping-method label, contact block and whether a follow-up QR code appears, based
 * on the order's service category, collect and delivery types, status and payment status. For
 * unpaid home-delivery orders a link lets the shop pay for the customer. onClick opens a payment
 * or confirm dialog. It then calls payforUser at once when the shop balance covers the amount, or
 * starts a WeChat payment whose onSuccess callback calls payforUser. payforUser asks the server to
 * pay the order and, on success, reopens this same screen with the returned order. The order,
 * rechargeSum and the two device ids are the state shared across these steps.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 服务提交成功界面
 *
 */
public class ProductSuccessToUserActivity extends BaseActivity implements View.OnClickListener, WxPayCallBack {
	private TextView tv_shipping_method, tv_shipping_user_name, tv_shipping_user_phone, tv_shipping_user_address,
			tv_hite1, tv_hite2, tv_title, tv_order_barcord, tv_trade_sum, tv_shop_pay_for_user;
	private ImageView iv_qrcord;
	private TouchImageButton btn_home;
	private RelativeLayout layout_order_user;
	private Orders order;
	/**
	 * Both get the same value in initView and are passed to WxUtils.wxPay as the payment's
	 * identifiers.
	 */
	private String device_data_id, device_request_id;
	/**
	 * Amount to pay by WeChat when the shop balance falls short. It is set from the order-pay
	 * dialog's price or from the balance calculation in onClick, and read when the confirm
	 * dialog's OK starts the payment.
	 */
	private float rechargeSum;

	/** 为 1 时不显示二维码 */
	private int hideQrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_success_to_user);
		// The extra must be present, because initView and controlView dereference order without a
		// null check. A missing hideQrcode extra defaults to 0, which lets the QR code be drawn.
		order = (Orders) getIntent().getSerializableExtra("order");
		hideQrcode = getIntent().getIntExtra("hideQrcode", 0);
		// initView must run first, since controlView writes to the views it looks up.
		initView();
		controlView();
	}

	private void initView() {
		// The appid followed by the current time in milliseconds, so each screen instance gets its
		// own id.
		device_request_id = device_data_id = Constants.appid + System.currentTimeMillis();
		tv_title = findViewById(R.id.tv_title);
		tv_trade_sum = findViewById(R.id.tv_trade_sum);
		tv_hite1 = findViewById(R.id.tv_hite1);
		tv_hite2 = findViewById(R.id.tv_hite2);
		tv_order_barcord = findViewById(R.id.tv_order_barcord);
		tv_shipping_method = findViewById(R.id.tv_shipping_method);
		tv_shipping_user_name = findViewById(R.id.tv_shipping_user_name);
		tv_shipping_user_phone = findViewById(R.id.tv_shipping_user_phone);
		tv_shipping_user_address = findViewById(R.id.tv_shipping_user_address);
		btn_home = findViewById(R.id.btn_home);
		layout_order_user = findViewById(R.id.layout_order_user);
		// A payment_status of 2 is treated as paid and titles the screen "payment succeeded"; any
		// other value shows "submitted successfully".
		if (order.getPayment_status() == 2) {
			tv_title.setText("支付成功");
		} else {
			tv_title.setText("提交成功");
		}
		iv_qrcord = findViewById(R.id.iv_qrcord);
		tv_shop_pay_for_user = findViewById(R.id.tv_shop_pay_for_user);
		// Underlined and anti-aliased so the pay-for-customer text reads as a link.
		tv_shop_pay_for_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_shop_pay_for_user.getPaint().setAntiAlias(true);// 抗锯齿
		tv_shop_pay_for_user.setOnClickListener(this);
	}

	/**
	 * Branches on service category: 2 shows the QR code and a pick-up/return label; 3 chooses a
	 * delivery label and may show the QR code and pay link; 1 hides the contact block. Other
	 * category values leave the layout defaults, but the hideQrcode override and contact filling
	 * still run afterwards.
	 */
	private void controlView() {
		tv_order_barcord.setText(order.getBarcode());
		// The sum is prefixed with the yuan sign after formatting through DataUtil.getIntFloat.
		tv_trade_sum.setText("¥" + DataUtil.getIntFloat(order.getTrade_sum()));
		if (order.getService_category() == 2) {
			controlQrcord();
			tv_hite1.setText("请客户扫描二维码");
			tv_hite2.setText("在微信中绑定订单,实时查询订单状态");
			// A collect_type or delivery_type of 10 marks the customer handling that leg. Both 10
			// gives "customer drops off and picks up"; only collect 10 gives "return only"; only
			// delivery 10 gives "pickup only"; neither gives door pickup and return.
			if (order.getCollect_type() == 10) {
				if (order.getDelivery_type() == 10) {
					tv_shipping_method.setText("接还车方式：客户自取自送");
				} else {
					tv_shipping_method.setText("接还车方式：仅还车");
				}
			} else {
				if (order.getDelivery_type() == 10) {
					tv_shipping_method.setText("接还车方式：仅接车");
				} else {
					tv_shipping_method.setText("接还车方式：上门接还车");
				}
			}
			// Each visibility change is followed by a VdsAgent.onSetViewVisibility call with the
			// same view and value; keep these pairs together when editing.
			this.btn_home.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(this.btn_home,View.VISIBLE);
			this.tv_shop_pay_for_user.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(this.tv_shop_pay_for_user,View.GONE);
		} else if (order.getService_category() == 3) {
			// Delivery type 1 means delivered to the store, 2 means express to the door, and any
			// other value means delivered to the door.
			if (order.getDelivery_type() == 1) {
				tv_shipping_method.setText("配送方式：配送到店");
			} else if (order.getDelivery_type() == 2) {
				tv_shipping_method.setText("配送方式：快递上门");
			} else {
				tv_shipping_method.setText("配送方式：送货上门");
			}
			if (order.getDelivery_type() == 1) {// 配送到店，不需要二维码支付
				this.btn_home.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(this.btn_home,View.VISIBLE);
				this.tv_shop_pay_for_user.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(this.tv_shop_pay_for_user,View.GONE);
				this.layout_order_user.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(this.layout_order_user,View.GONE);
				if (order.getPayment_status() == 2) {
					tv_hite1.setText("订单支付成功");
					tv_hite2.setText("");
				} else {
					tv_hite1.setText("订单提交成功");
					tv_hite2.setText("请耐心等待您的包裹");
				}
			} else {// 快递上门或送货上门
				this.layout_order_user.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(this.layout_order_user,View.VISIBLE);
				// Status 0 or 1 means the customer still has to pay. This is the only branch that
				// hides the home button and shows the pay-for-customer link.
				if (order.getStatus() == 1 || order.getStatus() == 0) {// 需要二维码支付
					tv_hite1.setText("请客户扫描二维码在微信中完成支付");
					tv_hite2.setText("24小时未完成支付，订单自动取消");
					this.btn_home.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(this.btn_home,View.GONE);
					this.tv_shop_pay_for_user.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(this.tv_shop_pay_for_user,View.VISIBLE);
					controlQrcord();
				} else {
					if (order.getPayment_status() == 2) {
						tv_hite1.setText("订单支付成功");
						tv_hite2.setText("");
					} else {
						tv_hite1.setText("订单提交成功");
						tv_hite2.setText("请耐心等待您的包裹");
					}
					this.btn_home.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(this.btn_home,View.VISIBLE);
					this.tv_shop_pay_for_user.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(this.tv_shop_pay_for_user,View.GONE);
				}
			}
		} else if (order.getService_category() == 1) {
			this.btn_home.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(this.btn_home,View.VISIBLE);
			this.tv_shop_pay_for_user.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(this.tv_shop_pay_for_user,View.GONE);
			this.layout_order_user.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(this.layout_order_user,View.GONE);
			if (order.getPayment_status() == 2) {
				tv_hite1.setText("订单支付成功");
				tv_hite2.setText("");
			} else {
				tv_hite1.setText("订单提交成功");
				tv_hite2.setText("请耐心等待您的包裹");
			}
		}
		// Runs after the category branches and overwrites their hints, so with hideQrcode 1 the
		// second hint is blank in every category.
		if (hideQrcode == 1) {
			if (order.getPayment_status() == 2) {
				tv_hite1.setText("订单支付成功");
				tv_hite2.setText("");
			} else {
				tv_hite1.setText("订单提交成功");
				tv_hite2.setText("");
			}
		}
		// Contact source, in priority order: the collect address when pickup is at the door (type
		// not 10), then the delivery address when delivery type is not 10, then any delivery with
		// a non-blank consignee. The address line joins province, city, district and detail only
		// when the detail is non-blank; otherwise it shows "--".
		if (order.getCollect_address() != null && order.getCollect_type() != 10) {// 上门接车
			tv_shipping_user_name.setText("联系人：" + order.getCollect_address().getConsignee());
			tv_shipping_user_phone.setText("联系电话：" + order.getCollect_address().getMobile());
			if (order.getCollect_address().getRegion() != null
					&& !StringUtils.isBlank(order.getCollect_address().getRegion().getAddress())) {
				tv_shipping_user_address.setText(order.getCollect_address().getRegion().getProvince()
						+ order.getCollect_address().getRegion().getCity()
						+ order.getCollect_address().getRegion().getDistrict()
						+ order.getCollect_address().getRegion().getAddress());
			} else {
				tv_shipping_user_address.setText("--");
			}
		} else if (order.getDelivery() != null && order.getDelivery_type() != 10) {
			// 上门配送
			tv_shipping_user_name.setText("联系人：" + order.getDelivery().getConsignee());
			tv_shipping_user_phone.setText("联系电话：" + order.getDelivery().getMobile());
			if (order.getDelivery().getRegion() != null
					&& !StringUtils.isBlank(order.getDelivery().getRegion().getAddress())) {
				tv_shipping_user_address.setText(order.getDelivery().getRegion().getProvince()
						+ order.getDelivery().getRegion().getCity() + order.getDelivery().getRegion().getDistrict()
						+ order.getDelivery().getRegion().getAddress());
			} else {
				tv_shipping_user_address.setText("--");
			}
		} else if (order.getDelivery() != null && !StringUtils.isBlank(order.getDelivery().getConsignee())) {
			tv_shipping_user_name.setText("联系人：" + order.getDelivery().getConsignee());
			tv_shipping_user_phone.setText("联系电话：" + order.getDelivery().getMobile());
			if (order.getDelivery().getRegion() != null
					&& !StringUtils.isBlank(order.getDelivery().getRegion().getAddress())) {
				tv_shipping_user_address.setText(order.getDelivery().getRegion().getProvince()
						+ order.getDelivery().getRegion().getCity() + order.getDelivery().getRegion().getDistrict()
						+ order.getDelivery().getRegion().getAddress());
			} else {
				tv_shipping_user_address.setText("--");
			}
		}
	}

	/**
	 * Draws nothing unless hideQrcode is 0. The code encodes WX_HOST + "/wx/orders/follow/" +
	 * barcode as a square a third of the screen width wide, e.g. 360 px on a 1080 px screen. A
	 * failure is printed and leaves the image unset.
	 */
	private void controlQrcord() {
		if (hideQrcode == 0) {
			try {
				iv_qrcord.setBackgroundResource(R.color.white);
				iv_qrcord.setImageBitmap(BitmapUtil.create2DCode(Constants.WX_HOST + "/wx/orders/follow/"
						+ order.getBarcode(), null, Utils.getSecreenWidth(this) / 3, Utils.getSecreenWidth(this) / 3));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the pay-for-customer link is handled; other clicks do nothing beyond the VdsAgent call.
	 */
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.tv_shop_pay_for_user) {
			if(order.getService_category() == 3) {
				// For category 3 the dialog chooses the price and coupon. Its callback replaces
				// the order field with the result and stores the price before paying.
				Dialog dialog = DialogUtil.orderPayDialog(this, order, new DialogUtil.OnOrderPayCallBack() {
					@Override
					public void onSuccess(Orders result, boolean isBalanceFull, float price, Coupon coupon) {
						order = result;
						rechargeSum = price;
						if (isBalanceFull) {
							payforUser();
						} else {
							WxUtils.wxPay(ProductSuccessToUserActivity.this, device_data_id, device_request_id,
									price, 1, ProductSuccessToUserActivity.this);
						}
					}

				});
				dialog.show();
				VdsAgent.showDialog(dialog);
			} else {
				// Available balance is balance minus frozen balance minus nudeducted. Example:
				// order 100, balance 80, frozen 10, nudeducted 5 gives 65 available, so
				// rechargeSum is 35 rounded up and isBalanceFull becomes false. A null shop skips
				// the check and keeps the full-balance path.
				boolean isBalanceFull = true;
				try {
					// 余额不足时计算需要额外支付的金额
					if (Variable.getShop() != null && order.getOrig_trade_sum() > Variable.getShop().getOnline_account().getBalance()
							- Variable.getShop().getOnline_account().getFrozen_balance() - Variable.getShop().getNudeducted()) {
						rechargeSum = DataUtil.getRoundUpFloat(order.getOrig_trade_sum() - (Variable.getShop().getOnline_account().getBalance()
								- Variable.getShop().getOnline_account().getFrozen_balance() - Variable.getShop().getNudeducted()));
						isBalanceFull = false;
					}
				} catch (Exception e) {
				}
				String hint = isBalanceFull ? "确定代替用户支付该订单吗？" : "米米余额不足，您需要额外支付" + rechargeSum + "元,确定代替用户支付该订单吗？";
				// Copied into a final local because the anonymous dialog callback can only capture
				// effectively final variables.
				boolean finalIsBalanceFull = isBalanceFull;
				Dialog dialog = DialogUtil.confirmDialog(this, hint, "确定", "取消", new DialogUtil.ConfirmDialog() {
					@Override
					public void onOKClick() {
						if (finalIsBalanceFull) {
							payforUser();
						} else {
							WxUtils.wxPay(ProductSuccessToUserActivity.this, device_data_id, device_request_id,
									rechargeSum, 1, ProductSuccessToUserActivity.this);
						}
					}

					@Override
					public void onCancelClick() {

					}
				});
				dialog.show();
				VdsAgent.showDialog(dialog);
			}
		}
	}

	@Override
	public void onFailed(int reason) {
	}

	/**
	 * Called when the WeChat payment started from onClick succeeds; it proceeds to settle the
	 * order with the server.
	 */
	@Override
	public void onSuccess(Object result) {
		payforUser();
	}

	/**
	 * Shows a wait dialog and sends a GET to API_PAY with appid, order_id and paymethod "3". Both
	 * callbacks dismiss the dialog.
	 */
	private void payforUser(){
		final Dialog dialog = DialogUtil.getWaitDialog(this, "支付中");
		dialog.show();
		VdsAgent.showDialog(dialog);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appid", Constants.appid);
		map.put("order_id", order.get_id());
		map.put("paymethod", "3");
		HttpUtils.get(this, Constants.API_PAY, map, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object result) {
				try {
					JSONObject object = new JSONObject(result.toString());
					Gson gson = new Gson();
					// This local shadows the field, so the field keeps the old order. The updated
					// one reaches the new screen, which rebuilds its display from it; for example,
					// payment_status 2 turns the title into "payment succeeded".
					Orders order = gson.fromJson(object.toString(), Orders.class);
					// Opens a fresh instance of this same screen, then finishes the current one,
					// so only the updated result stays on the stack.
					Intent intent = new Intent(ProductSuccessToUserActivity.this, ProductSuccessToUserActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);
					AnimUtil.leftOut(ProductSuccessToUserActivity.this);
					ToastUtil.showShort(ProductSuccessToUserActivity.this, "支付成功");
					ProductSuccessToUserActivity.this.finish();
				} catch (Exception e) {
					// A response that cannot be parsed into an Orders object is reported as a
					// failed payment, even though the request itself succeeded.
					ToastUtil.showShort(ProductSuccessToUserActivity.this, "支付失败");
					e.printStackTrace();
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(ProductSuccessToUserActivity.this, "支付失败");
			}
		});
	}

	/**
	 * Layout click handler that delegates to home with the clicked view.
	 */
	public void back(View view) {
		home(view);
	}

	@Override
	public void onBackPressed() {
		// Finishes the part, vehicle and model selection screens through their static references
		// when they are set, so going back does not reopen them.
		if(AutoPartsActivity.autoPartActivity != null) {
			AutoPartsActivity.autoPartActivity.finish();
		}
		if(SelectAutoActivity.selectAutoActivity != null) {
			SelectAutoActivity.selectAutoActivity.finish();
		}
		if(AutoModelsActivity.autoModelActivity != null) {
			AutoModelsActivity.autoModelActivity.finish();
		}
		finish();
		// Played after finish so this screen leaves with the right-out transition.
		AnimUtil.rightOut(ProductSuccessToUserActivity.this);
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
