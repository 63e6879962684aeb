package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public class DialogUtil {
	/**
	 * Receives the updated order, whether the available balance covers it, the shortfall to pay,
	 * and the applied coupon, which is null if none.
	 */
	public interface OnOrderPayCallBack{
		void onSuccess(Orders order,boolean isBalanceFull,float rechargeSum,Coupon coupon);
	}

	/**
	 * Builds the payment dialog for an order. It resets the order's pay sum, lets one exchange
	 * code be redeemed against it, and reports the result through callBack only when OK succeeds.
	 * The caller's order object is changed in place.
	 */
	public static Dialog orderPayDialog(final Context context,final Orders order,final OnOrderPayCallBack callBack){
		//是否能够余额支付完成
		final boolean[] isBalanceFull=new boolean[]{true};
		final float[] rechargeSum=new float[]{0};

		final Coupon[] coupons=new Coupon[]{null};
		// Any earlier discount on this order is discarded before the dialog computes a new one.
		order.setPay_sum(order.getOrig_trade_sum()); //支付金额初始为原交易金额

		View v= LayoutInflater.from(context).inflate(R.layout.dialog_order_pay, null);
		final Dialog dialog=new Dialog(context,R.style.DialogWait);
		// The feature must be requested before setContentView; 1 is Window.FEATURE_NO_TITLE.
		dialog.requestWindowFeature(1);
		dialog.setContentView(v);

		TextView tv_order_barcode=(TextView) dialog.findViewById(R.id.tv_order_barcord);
		TextView tv_coupon=(TextView) dialog.findViewById(R.id.textView183);
		TextView tv_origTradeSum=(TextView) dialog.findViewById(R.id.tv_order_orig_sum);
		RelativeLayout layout_coupon=(RelativeLayout) dialog.findViewById(R.id.layout_coupon);
		final TextView tv_coupon_code=(TextView) dialog.findViewById(R.id.tv_coupon_code);
		final TextView tv_coupon_value=(TextView) dialog.findViewById(R.id.tv_coupon_value);
		final AwsomeTextView atv_order_coupon=(AwsomeTextView) dialog.findViewById(R.id.atv_order_coupon);
		final LinearLayout layout_exchange_coupon=(LinearLayout) dialog.findViewById(R.id.layout_exchange_coupon);
		final EditText et_exchange_coupon=(EditText) dialog.findViewById(R.id.et_exchange_coupon);
		TouchImageButton btn_exchange=(TouchImageButton) dialog.findViewById(R.id.btn_exchange_coupon);
		final TextView tv_trade_sum=(TextView) dialog.findViewById(R.id.tv_trade_sum);
		final TextView tv_hite=(TextView) dialog.findViewById(R.id.tv_hite);
		// This is the same array as coupons, so a coupon stored through couponHolder is also
		// visible through coupons.
		final Coupon[] couponHolder=coupons;
		TouchImageButton btn_cancel=(TouchImageButton) dialog.findViewById(R.id.btnCancle);
		TouchImageButton btn_ok=(TouchImageButton) dialog.findViewById(R.id.btnOk);
		View view_line=dialog.findViewById(R.id.view_line);
		if(order.getService_category()==2){
			layout_coupon.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility((View) layout_coupon, View.GONE);
			view_line.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(view_line, View.GONE);
		}
		tv_order_barcode.setText(order.getBarcode());
		tv_origTradeSum.setText("¥"+DataUtil.getIntFloat(order.getPay_sum()));
		if(order.getService_category()==2){
			tv_coupon.setText("客户优惠券：");
			et_exchange_coupon.setHint("请输入消费码");
		}else{
			tv_coupon.setText("优惠券：");
			et_exchange_coupon.setHint("请输入兑换码");
		}
		tv_trade_sum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The usable balance is balance minus frozen balance minus nudeducted. For
				// example, a pay sum of 100 against 80 - 10 - 5 = 65 gives a rounded-up shortfall
				// of 35. If the shop data throws, the order is treated as fully covered.
				isBalanceFull[0]=true;
				try {
					if(Variable.getShop()!=null&&order.getPay_sum()>(Variable.getShop().getOnline_account().getBalance()
							-Variable.getShop().getOnline_account().getFrozen_balance()-Variable.getShop().getNudeducted())){
						rechargeSum[0]= DataUtil.getRoundUpFloat(order.getPay_sum()-(Variable.getShop().getOnline_account().getBalance()
								-Variable.getShop().getOnline_account().getFrozen_balance()-Variable.getShop().getNudeducted()));
						isBalanceFull[0]=false;
					}
				}catch (Exception e){
				}
				if(isBalanceFull[0]){
					tv_hite.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility((View) tv_hite, View.GONE);
				}else{
					tv_hite.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility((View) tv_hite, View.VISIBLE);
					tv_hite.setText("米米余额不足,您需要额外支付¥"+rechargeSum[0]);
				}
			}
		});
		// This must run after the watcher is attached, so the first text triggers the balance
		// check.
		tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));

		layout_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The row opens the exchange input only once; the coupon value shows 0 until an
				// exchange succeeds.
				view.setClickable(false);
				atv_order_coupon.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility((View) atv_order_coupon, View.GONE);
				layout_exchange_coupon.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility((View) layout_exchange_coupon, View.VISIBLE);
				tv_coupon_value.setText("-¥"+0);
			}
		});

		//兑换优惠券
		btn_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				final String exchangeCode=et_exchange_coupon.getText().toString().trim();
				if(StringUtils.isBlank(exchangeCode)){
					ToastUtil.showShort(context,"兑换码不能为空");
					return;
				}
				// This wait dialog shadows the outer dialog, so dismiss() in the callbacks below
				// closes only the wait dialog.
				final Dialog dialog=getWaitDialog(context,"兑换中");
				dialog.show();
				VdsAgent.showDialog((Dialog) dialog);
				HashMap<String,String> map=new HashMap<String, String>();
				map.put("appid", Constants.appid) ;
				map.put("exchange_code", exchangeCode) ;
				// Each exchange_type matches the promotion_type accepted later for that category:
				// 1 uses 5, 2 uses 10 and 3 uses 8. Other categories send no type.
				switch (order.getService_category()){
					case 1:map.put("exchange_type", "5");
						break;
					case 2:map.put("exchange_type", "10");
						break;
					case 3:map.put("exchange_type", "8");
						break;
				}

				HttpUtils.get(context, Constants.API_EXCHANGE_COUPON, map, new HttpRequestCallBack() {
					@Override
					public void onSuccess(Object result) {
						dialog.dismiss();
						try {
							JSONObject json=new JSONObject(result.toString());
							Coupon coupon=new Gson().fromJson(json.getJSONObject("coupon").toString(), Coupon.class);
							if(coupon==null){
								ToastUtil.showShort(context,"兑换失败");
								return;
							}
							if(coupon.getStatus()==1||coupon.getStatus()==2){
								// A missing expiry counts as expired. The expiry is in epoch
								// seconds, so the current time is divided down from milliseconds.
								if(coupon.getExpires()==null||coupon.getExpires().getSec()<(System.currentTimeMillis()/1000)){
									ToastUtil.showShort(context,"优惠券已过期");
									return;
								}
								// A limit of -1 is exempt from the used-up check; any other limit
								// of 0 or below is rejected.
								if(coupon.getLimit()<=0&&coupon.getLimit()!=-1){
									ToastUtil.showShort(context,"优惠券已使用");
									return;
								}
								// Suitable_case 1 allows any shop; otherwise the coupon's shop id
								// must equal the current shop's id.
								if(!(coupon.getSuitable_case()==1||(coupon.getSuitable_shop()!=null&& coupon.getSuitable_shop().get_id().equals(Variable.getShop().get_id())))){
									ToastUtil.showShort(context,"优惠券不支持在该店使用");
									return;
								}
								if(coupon.getIs_online_only()==1){
									ToastUtil.showShort(context,"优惠券只能线上使用");
									return;
								}
								if(order.getService_category()==3){
									if(coupon.getPromotion_type()!=8){
										ToastUtil.showShort(context,"该业务不支持此类型优惠券");
										return;
									}
								}else if(order.getService_category()==1){
									if(coupon.getPromotion_type()!=5){
										ToastUtil.showShort(context,"该业务不支持此类型优惠券");
										return;
									}
								}else if(order.getService_category()==2){
									if(coupon.getPromotion_type()!=10){
										ToastUtil.showShort(context,"该业务不支持此类型优惠券");
										return;
									}
								}

								//客户优惠券，否则的话处理不同
								if(order.getService_category()==2){
									ArrayList<Product_item> product_items=order.getProduct_items();
									if(product_items.size()==1){
										if(product_items.get(0).getMetadata_value().contains("全车")){
											coupon.setValue(order.getPay_sum()/13);
										}else{
											coupon.setValue(order.getPay_sum());
										}
									}else{
										coupon.setValue(order.getPay_sum()/product_items.size());
									}
								}else{
									if(coupon.getLeast_price()>order.getPay_sum()){
										ToastUtil.showShort(context,"该优惠券最低消费为"+coupon.getLeast_price()+"元");
										return;
									}
								}
								//显示优惠券信息
								tv_coupon_code.setText(exchangeCode);
								tv_coupon_value.setText("-¥"+DataUtil.getIntFloat(coupon.getValue()));
								// Setting tv_trade_sum below runs the watcher again, which
								// recomputes the shortfall for the reduced sum.
								order.setPay_sum(order.getPay_sum()-coupon.getValue());
								tv_trade_sum.setText(DataUtil.getIntFloat(order.getPay_sum()));
								couponHolder[0]=coupon;
								// Hiding the input, with the coupon row already unclickable, keeps
								// a second coupon from being subtracted.
								layout_exchange_coupon.setVisibility(View.GONE);
								VdsAgent.onSetViewVisibility((View) layout_exchange_coupon, View.GONE);
							}else{
								ToastUtil.showShort(context,"优惠券无效或已使用");
							}
						} catch (Exception e) {
							ToastUtil.showShort(context,"兑换失败");
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int errorNo, String strMsg) {
						dialog.dismiss();
					}
				});
			}
		});

		//应用优惠券
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// The server checks the coupon and returns the order amounts, which replace the
				// local ones. The balance flag and shortfall passed on are the last ones the
				// watcher computed.
				if(couponHolder[0]!=null){  //有优惠券
					final Dialog WaitDialog=DialogUtil.getWaitDialog(context,"优惠券验证中");
					WaitDialog.show();
					VdsAgent.showDialog((Dialog) WaitDialog);
					HashMap<String,String> map=new HashMap<String, String>();
					map.put("appid", Constants.appid) ;
					map.put("coupon_id",couponHolder[0].get_id());
					map.put("order_id",order.get_id());
					HttpUtils.get(context, Constants.API_USE_DECORATE_COUPON, map, new HttpRequestCallBack() {
						@Override
						public void onSuccess(Object result) {
							try {
								JSONObject json=new JSONObject(result.toString());
								//更新订单金额
								Orders orders=new Gson().fromJson(json.getJSONObject("order").toString(),Orders.class);
								order.setPay_sum(orders.getPay_sum());
								order.setTrade_sum(orders.getTrade_sum());
								order.setOrig_trade_sum(orders.getOrig_trade_sum());
								order.setPosted_promotion_sum(orders.getPosted_promotion_sum());
								//提交已选优惠券
								order.setCoupon(couponHolder[0]);
								callBack.onSuccess(order,isBalanceFull[0],rechargeSum[0],couponHolder[0]);
								// If the response fails to parse, the payment dialog stays open
								// and callBack is not called. A network failure closes both
								// dialogs without calling callBack.
								dialog.dismiss();

							} catch (Exception e) {
								ToastUtil.showShort(context,"验证失败");
								e.printStackTrace();
							}
							WaitDialog.dismiss();
						}
						@Override
						public void onFailure(int errorNo, String strMsg) {
							WaitDialog.dismiss();
							dialog.dismiss();
						}
					});
				}else{
					callBack.onSuccess(order,isBalanceFull[0],rechargeSum[0],couponHolder[0]);
					dialog.dismiss();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 90% of the screen width.
		lp.width = (int)(Utils.getSecreenWidth(context)*0.9); // 设置宽度
		window.setAttributes(lp);
		return dialog;
	}

}
