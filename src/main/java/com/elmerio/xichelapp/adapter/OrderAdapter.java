/*
 * Binds a list of Orders to order rows in an Android list and drives payment and cancellation from
 * each row. getView fills a recycled ViewHolder with price, status and a two-line summary chosen
 * by service category, then wires the row, pay and cancel clicks to the current order. Paying goes
 * through payOrigSum, which either pays from the shop's online account via API_PAY, tops up
 * through WxUtils first, or opens OrderPayActivity. Top-up results come back through the
 * WxPayCallBack methods, which read the order and rechargeSum fields that payOrigSum set before
 * starting the top-up. Cancelling calls API_CANCEL_ORDER and marks the order with status 100
 * locally.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOrderSuccessActivity;
import com.elmerio.xichelapp.activity.OrderDetailsMetalPlateActivity;
import com.elmerio.xichelapp.activity.OrderPayActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.ProductSuccessToUserActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Implements WxPayCallBack so that the WeChat top-up started in payOrigSum reports back to this
 * adapter, which then completes the order payment.
 */
public class OrderAdapter extends BaseAdapter implements WxPayCallBack {

	/**
	 * Backing list for the rows; refresh swaps in the caller's list reference directly.
	 */
	private ArrayList<Orders> orders;
	private Context context;
	/**
	 * Amount still to be topped up when the shop balance is short; written by payOrigSum or the
	 * order pay dialog and read again by wxPay and by the QR fallback in onFailed.
	 */
	private float rechargeSum;
	/**
	 * Built once per adapter from the current time in milliseconds followed by the device id, and
	 * reused unchanged as the request id for every wxPay call from this adapter.
	 */
	private String device_data_id;
	private String device_request_id;
	/**
	 * Order awaiting payment after a top-up; null until payOrigSum sets it, and a later top-up
	 * overwrites it, so only the most recent one is paid in onSuccess.
	 */
	private Orders order;

	public OrderAdapter(Context context, ArrayList<Orders> orders) {
		device_data_id = System.currentTimeMillis()+ Utils.getDeviceId(context);
		device_request_id = device_data_id;
		this.context = context;
		this.orders = orders;
	}
	
	public void refresh(ArrayList<Orders> orders) {
		this.orders = orders;
		// The list is not copied, so later edits to the caller's list show up on the next redraw.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views looked up once and cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
			
			viewHolder.layout_order_bac = (RelativeLayout) convertView.findViewById(R.id.layout_order_bac);
			viewHolder.tv_trade_sum = (TextView) convertView.findViewById(R.id.tv_trade_sum);
			viewHolder.tv_barcord = (TextView) convertView.findViewById(R.id.tv_barcord);
			viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			viewHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			
			viewHolder.tv_order_car_msg = (TextView) convertView.findViewById(R.id.tv_order_car_msg);
			viewHolder.tv_order_product_msg = (TextView) convertView.findViewById(R.id.tv_order_product_msg);
			viewHolder.view_dash_line = convertView.findViewById(R.id.view_dash_line);
			viewHolder.view_dash_line2 = convertView.findViewById(R.id.view_dash_line2);
			
			viewHolder.ltv_hint_text = (LabelTextView) convertView.findViewById(R.id.ltv_hint_text);
			viewHolder.layout_order_operator = (LinearLayout) convertView.findViewById(R.id.layout_order_operator);
			viewHolder.btn_order_pay = (TouchImageButton) convertView.findViewById(R.id.btn_order_pay);
			viewHolder.btn_order_cancle = (TouchImageButton) convertView.findViewById(R.id.btn_order_cancle);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		viewHolder.view_dash_line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		// Captured as final so each listener set below acts on this position's order; listeners
		// are reset on every bind, so a recycled row never keeps the previous order.
		final Orders order = orders.get(position);
		
		//金额
		if(order.getIs_hide_price() == 1){
			viewHolder.tv_trade_sum.setText("待确定");
		}else{
			// Category 11 shows loan_sum only when an auto_loan_log exists and otherwise the
			// placeholder; all other categories show trade_sum, unless is_hide_price is 1, which
			// always shows the placeholder.
			if(order.getService_category() == 11){
				if(order.getAuto_loan_log() != null){
					viewHolder.tv_trade_sum.setText("¥"+DataUtil.getIntFloat(order.getLoan_sum()));
				}else{
					viewHolder.tv_trade_sum.setText("待确定");
				}
			}else{
				viewHolder.tv_trade_sum.setText("¥"+DataUtil.getIntFloat(order.getTrade_sum()));
			}
		}
		
		//显示精准报价提示标签
		if(order.getService_category()==4 && order.getInsurance_precise_price()!=null ){
			// The label is enabled only for category 4 with a precise price whose request type is
			// 1; every other case disables it explicitly so a recycled row does not keep it.
			if(order.getInsurance_precise_price().getPrice_request_type() == 1){
				viewHolder.ltv_hint_text.setLabelEnable(true);
			}else{
				viewHolder.ltv_hint_text.setLabelEnable(false);
			}
		}else{
			viewHolder.ltv_hint_text.setLabelEnable(false);
		}
		
		//订单编号
		viewHolder.tv_barcord.setText(order.getMain_product_category().getName()+"—"+order.getBarcode());
		
		//订单时间
		viewHolder.tv_order_time.setText(DateUtil.interceptDateStrPhp(order.getCreated(),"yyyy.MM.dd HH:mm"));
		
		//订单状态
		if((order.getStatus()==20 || order.getStatus()==29) && order.getIs_photos_uploaded() ==0 && order.getService_category()==4){
			viewHolder.order_status.setText("需上传资料");
		}else{
			// Status text comes from BussDataControl unless the order is category 4, status 20 or
			// 29, with photos not uploaded.
			viewHolder.order_status.setText(BussDataControl.getOrderStatus(order.getStatus()));
		}
		
		//支付状态
		if(order.getPayment_status()==3 || order.getPayment_status()==4){
			// Appends the payment status in parentheses to whatever status text was just set, so
			// status text "A" with payment text "B" becomes "A(B)".
			viewHolder.order_status.setText(viewHolder.order_status.getText()+"("+BussDataControl.getPaymentStatus(order.getPayment_status())+")");
		}
		
		//退款状态
		if(!(order.getRefund_status()==0 || order.getRefund_status()==10
				|| order.getRefund_status()==101 || order.getRefund_status()==100
				|| order.getRefund_status()==102)){
			// Any refund status other than 0, 10, 100, 101 or 102 replaces the whole status text,
			// including a payment suffix added above, so this check must stay last.
			viewHolder.order_status.setText(BussDataControl.getRefundStatus(order.getRefund_status()));
		}
		
		
		//车型、商品等摘要信息
		String orderCarMsg = "";
		String orderProductMsg = "";
		// Any exception while building the summary, such as a missing sub-object or an empty
		// product_items list, is swallowed; a string already assigned before the failure is kept
		// and the rest stay empty.
		try{
			switch (order.getService_category()) {
			case 1:
				// Reads the first product item, so the list must be non-empty for this summary.
				orderCarMsg = "商品："+order.getProduct_items().get(0).getProduct().getName();
				orderProductMsg = "已选："+StringUtils.getProductItemsString(order.getProduct_items());
				break;
			case 2:
				orderCarMsg = "车型："+(StringUtils.isBlank(order.getAuto_model().getBrand_name())?"": order.getAuto_model().getBrand_name())
				+ (StringUtils.isBlank(order.getAuto_model().getSeries_name()) ? "" : order.getAuto_model().getSeries_name())
				+ (StringUtils.isBlank(order.getAuto_model().getModel_name()) ? "" : order.getAuto_model().getModel_name());
				orderProductMsg = "已选部位："+StringUtils.getProductItemsString(order.getProduct_items());
				break;
			case 3:
				orderCarMsg = "商品："+order.getProduct_items().get(0).getProduct().getName();
				orderProductMsg = "已选："+StringUtils.getProductItemsString(order.getProduct_items());
				break;
			case 5:
				orderCarMsg = "车型："+(StringUtils.isBlank(order.getAuto_model().getBrand_name())?"": order.getAuto_model().getBrand_name())
				+ (StringUtils.isBlank(order.getAuto_model().getSeries_name()) ? "" : order.getAuto_model().getSeries_name())
				+ (StringUtils.isBlank(order.getAuto_model().getModel_name()) ? "" : order.getAuto_model().getModel_name());
				orderProductMsg = "理赔方式："+order.getProduct_items().get(0).getMetadata_value();
				break;
			case 4:
				// Joins licence province and number, a slash, then the insured name passed through
				// hideNamePartString.
				orderCarMsg = order.getInsurance_precise_price().getAuto().getAuto_license().getProvince()+order.getInsurance_precise_price().getAuto().getAuto_license().getNumber()+"/"+StringUtils.hideNamePartString(order.getModified_insurance_name());
				// force_tax 0 shows the full count from getInsuranceNum, 2 shows only the two
				// fixed items, and any other value shows the count minus 2, so a count of 5 shows
				// 3.
				if(order.getInsurance_precise_price().getForce_tax()==0){
					orderProductMsg = "已选："+"商业险"+StringUtils.getInsuranceNum(order.getInsurance_precise_price())+"个";
				}else if(order.getInsurance_precise_price().getForce_tax()==2){
					orderProductMsg = "已选："+"交强险、车船税";
				}else{
					orderProductMsg = "已选："+"交强险、车船税及商业险"+(StringUtils.getInsuranceNum(order.getInsurance_precise_price())-2)+"个";
				}
				break;
			case 11:
				orderCarMsg = "车型："
						+(StringUtils.isBlank(order.getAuto_loan_log().getLoan_brand().getBrand_name())?"": order.getAuto_loan_log().getLoan_brand().getBrand_name())
						+ (StringUtils.isBlank(order.getAuto_loan_log().getLoan_series().getSeries_name()) ? "" : order.getAuto_loan_log().getLoan_series().getSeries_name())
						+ (StringUtils.isBlank(order.getAuto_loan_log().getLoan_model().getModel_name()) ? "" : order.getAuto_loan_log().getLoan_model().getModel_name());
				// For category 11 the second line shows consignee and mobile from the collect
				// address.
				orderProductMsg = order.getCollect_address().getConsignee()+"/"+order.getCollect_address().getMobile();
				break;
			// Categories not listed leave both summary lines empty.
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		viewHolder.tv_order_car_msg.setText(orderCarMsg);
		viewHolder.tv_order_product_msg.setText(orderProductMsg);
		
		
		//判断是否需要支付、取消
		boolean isCancle = order.isOrderCanCancle(order); //取消订单
		final ArrayList<String> otherParams = order.isOrderNeedPay(order); //支付订单
		// The pay button appears only when the list from isOrderNeedPay contains "商户代付"; the same
		// list later decides whether the customer option is offered.
		boolean isPay = otherParams.contains("商户代付");
		
		
		//当可以取消、支付时显示操作区域
		if(isCancle || isPay){
			viewHolder.layout_order_operator.setVisibility(View.VISIBLE);
			viewHolder.view_dash_line2.setVisibility(View.VISIBLE);
			if(isCancle){
				viewHolder.btn_order_cancle.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btn_order_cancle.setVisibility(View.GONE);
			}
			if(isPay){
				viewHolder.btn_order_pay.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btn_order_pay.setVisibility(View.GONE);
			}
		}else{
			viewHolder.layout_order_operator.setVisibility(View.GONE);
			viewHolder.view_dash_line2.setVisibility(View.GONE);
		}

		//订单详情
		viewHolder.layout_order_bac.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				// Every branch, the default included, opens OrderDetailsMetalPlateActivity, so the
				// switch only gives each category its own place.
				switch (order.getService_category()) {
				case 1:
					intent = new Intent(context,OrderDetailsMetalPlateActivity.class);
					break;
				case 2:
					intent = new Intent(context,OrderDetailsMetalPlateActivity.class);
					break;
				case 4:
					intent = new Intent(context,OrderDetailsMetalPlateActivity.class);
					break;
				case 5:
					intent = new Intent(context,OrderDetailsMetalPlateActivity.class);
					break;
				case 3:
					intent = new Intent(context,OrderDetailsMetalPlateActivity.class);
					break;
				default:
					intent = new Intent(context,OrderDetailsMetalPlateActivity.class);
					break;
				}
				// Passing the order object as an extra requires Orders to be Serializable or
				// Parcelable.
				intent.putExtra("order", order);
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		});
		//支付订单
		viewHolder.btn_order_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If "客户支付" is also present, a choice dialog is shown: index 0 pays from the shop,
				// any other index shows a QR code for the customer; otherwise the shop pays
				// directly.
				if(otherParams.contains("商户代付")){
					//可由客户支付时先选择支付方式
					if(otherParams.contains("客户支付")){
						Dialog dialog = DialogUtil.singleSeleteDialog(context, "支付", new String[]{"商户代付","客户支付"}, 0, new DialogUtil.PositionCallBack() {
							@Override
							public void onChoice(int position) {
								if(position==0){
									payOrigSum(order);
								}else{
									// The QR URL is built from WX_HOST, the order id and the
									// current shop_id.
									Dialog dialog = DialogUtil.qrcordShow(context, "客户支付", Constants.WX_HOST + "/wx/orders/pay_insurance?order_id="+order.get_id()+"&shop_id="+Constants.shop_id);
									dialog.show();
								}
							}
						});
						dialog.show();
					}else{
						payOrigSum(order);
					}
				}
			}
		});
		//取消订单
		viewHolder.btn_order_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleOrder(order);
			}
		});
		return convertView;
	}
	
	/**
	 * Categories other than 2 and 3, and any order with a coupon, get a confirm dialog built here;
	 * categories 2 and 3 without a coupon use orderPayDialog, which reports whether the balance
	 * suffices and the amount to top up.
	 */
	public void payOrigSum(final Orders order) {
		if((order.getService_category() != 3 && order.getService_category() != 2) || order.getCoupon() != null){
			//检查是否需要充值
			boolean finalIsBalanceFull = true;
			try{
				//取账户余额出错时跳过检查
				if(Constants.shop != null && order.getOrig_trade_sum() > DataUtil.floatMinusFloat(Constants.shop.getOnline_account().getBalance(),Constants.shop.getOnline_account().getFrozen_balance())){
					rechargeSum = DataUtil.getRoundUpFloat(order.getOrig_trade_sum() - (Constants.shop.getOnline_account().getBalance() - Constants.shop.getOnline_account().getFrozen_balance()));
					finalIsBalanceFull = false;
				}
			}catch(Exception e){
				
			}
			// A null shop or any exception while reading the account leaves the balance treated as
			// sufficient; the final copy lets the dialog callback read it.
			final boolean isBalanceFull = finalIsBalanceFull;
			String title;
			if(isBalanceFull){
				title = "确定使用米米余额为客户代付金额¥"+ order.getOrig_trade_sum() +"？";
			}else{
				title = "米米余额不足，您需要额外支付"+ rechargeSum +"元,确定结算该订单吗？";
			}
			//保险业务余额不足时直接进入收银台
			if(isBalanceFull || !(order.getService_category()==4)){
				Dialog dialog = DialogUtil.confirmDialog(context, title,  "确定", "取消", new DialogUtil.ConfirmDialog() {
					@Override
					public void onOKClick() {
						if (isBalanceFull) {
							payforUser(order);
						} else {
							// Stored before wxPay so that onSuccess knows which order to pay once
							// the top-up completes.
							OrderAdapter.this.order = order;
							WxUtils.wxPay(context, device_data_id, device_request_id, rechargeSum, 1, OrderAdapter.this);
						}
					}
					@Override
					public void onCancelClick() {
					}
				});
				dialog.show();
			}else{
				Intent intent = new Intent(context,OrderPayActivity.class);
				intent.putExtra("order", order);
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		}else{
			Dialog dialog = DialogUtil.orderPayDialog(context, order, new DialogUtil.OnOrderPayCallBack() {
				@Override
				public void onSuccess(Orders ordersBack,boolean isBalanceFull, float rechargeAmount,Coupon coupon) {
					// The order returned by the dialog and its top-up amount are stored for the
					// top-up callback.
					OrderAdapter.this.order = ordersBack;
					rechargeSum = rechargeAmount;
					if(isBalanceFull){
						payforUser(order);
					}else{
						WxUtils.wxPay(context, device_data_id, device_request_id, rechargeSum, 1, OrderAdapter.this);
					}
				}
			});
			dialog.show();
		}
		// The refresh flag is set as soon as the flow starts, whether or not the user confirms or
		// payment succeeds.
		OrdersFragmentActivity.needrefresh = true;
	}
	
	//直接以商户余额支付
	private void payforUser(final Orders order) {
		// Pays with paymethod "3" through a GET to API_PAY while a wait dialog is shown; the
		// response is parsed into Orders and category 4 opens InsuranceOrderSuccessActivity, any
		// other opens ProductSuccessToUserActivity with hideQrcode 1.
		final Dialog dialog = DialogUtil.getWaitDialog(context, "支付中");
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("order_id", order.get_id());
		params.put("paymethod", "3");
		HttpUtil.get(context, Constants.API_PAY, params, false, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				
				try {
					Gson gson = new Gson();
					// Parsing into a JSONObject first means a body that is not a JSON object fails
					// here and lands in the catch, which shows the failure toast.
					JSONObject object = new JSONObject(t.toString());
					Orders ordersBack = gson.fromJson(object.toString(),Orders.class);
					
					if (ordersBack.getService_category() == 4) {
						Intent intent = new Intent(context,InsuranceOrderSuccessActivity.class);
						intent.putExtra("order", ordersBack);
						context.startActivity(intent);
						AnimUtil.leftOut(context);
						ToastUtil.showShort(context, "支付成功");
					}else{
						Intent intent = new Intent(context,ProductSuccessToUserActivity.class);
						intent.putExtra("hideQrcode", 1);
						intent.putExtra("order", ordersBack);
						context.startActivity(intent);
						AnimUtil.leftOut(context);
						ToastUtil.showShort(context, "支付成功");
					}
				} catch (Exception e) {
					ToastUtil.showShort(context, "支付失败");
					e.printStackTrace();
				}
				// Dismissed after the try block so the wait dialog closes on both success and
				// parse failure.
				dialog.dismiss();
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network or server failure closes the wait dialog and shows the failure toast; no
				// retry is attempted.
				dialog.dismiss();
				ToastUtil.showShort(context, "支付失败");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	private void cancleOrder(final Orders order) {
		//如果已支付，进入填写理由确认页
		if(order.getPayment_status()==2 && order.getPaymethod()!=10){
			Dialog dialog = DialogUtil.inputConfirmDialog(context, "订单取消", "该订单已经完成支付，取消订单订单金额会原路返回您的账户，请说明您的退款原因！", "", "退款原因", "确定", 0, 100, InputType.TYPE_CLASS_TEXT , new DialogUtil.InputCallBack() {
				@Override
				public void onOKClick(String inputString) {
					cancleOrder(order,inputString);
				}
				@Override
				public void onCancelClick() {
				}
			});
			dialog.show();
		}else{
			Dialog dialog = DialogUtil.confirmDialog(context, "确定要取消订单吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
				@Override
				public void onOKClick() {
					cancleOrder(order,"");
				}
				@Override
				public void onCancelClick() {
				}
			});
			dialog.show();
		}
	}
	
	private void cancleOrder(final Orders order, String refund_reason) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("order_id", order.get_id());
		// paymethod is sent as its decimal text, e.g. 10 becomes "10".
		params.put("paymethod", order.getPaymethod()+"");
		params.put("refund_reason", refund_reason);
		
		final Dialog dialog = DialogUtil.getWaitDialog(context, "订单取消中");
		dialog.show();
		HttpUtil.get(context, Constants.API_CANCEL_ORDER, params, false, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				// The response body is not inspected; the order is marked 100 in place and the
				// list redrawn without reloading from the server.
				order.setStatus(100);
				notifyDataSetChanged();
				dialog.dismiss();
				ToastUtil.showShort(context, "订单取消成功");
				super.onSuccess(t);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(context, "订单取消失败");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Caches the row's view lookups; one instance is stored in each inflated row's tag.
	 */
	class ViewHolder {
		RelativeLayout layout_order_bac; 
		TextView order_status; 
		TextView tv_trade_sum; 
		TextView tv_barcord; 
		TextView tv_order_time; 
		TextView tv_order_car_msg; 
		TextView tv_order_product_msg; 
		View view_dash_line;
		View view_dash_line2;
		
		LabelTextView ltv_hint_text;
		LinearLayout layout_order_operator;
		TouchImageButton btn_order_pay;
		TouchImageButton btn_order_cancle;
	}
	


	@Override
	public void onSuccess(Object result) {
		// Called after a successful top-up; the result is ignored and the order field set in
		// payOrigSum is paid from the now-funded balance.
		payforUser();
	}
	
	@Override
	public void onFailed(int errCode) {
		// Error code 1 shows nothing; any other code offers a QR top-up for the same rechargeSum
		// with this adapter as callback, so its success also ends in onSuccess.
		if(errCode!=1){
			Dialog dialog = DialogUtil.confirmDialog(context, "支付失败,您还可以选择扫码支付,是否进入扫码支付？", "确定", "取消", new DialogUtil.ConfirmDialog() {
				@Override
				public void onOKClick() {
					//微信支付-扫一扫
					WxUtils.rechargeQrcode(context, rechargeSum, 1, OrderAdapter.this);
				}
				@Override
				public void onCancelClick() {
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Same request and result handling as payforUser(Orders), but it pays the order field, so it
	 * must not run before that field is set.
	 */
	private void payforUser() {
		final Dialog dialog = DialogUtil.getWaitDialog(context, "支付中");
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("order_id", order.get_id());
		params.put("paymethod", "3");
		HttpUtil.get(context, Constants.API_PAY, params, false, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				
				try {
					Gson gson = new Gson();
					JSONObject object = new JSONObject(t.toString());
					Orders ordersBack = gson.fromJson(object.toString(),Orders.class);
					
					if (ordersBack.getService_category() == 4) {
						Intent intent = new Intent(context,InsuranceOrderSuccessActivity.class);
						intent.putExtra("order", ordersBack);
						context.startActivity(intent);
						AnimUtil.leftOut(context);
						ToastUtil.showShort(context, "支付成功");
					}else{
						Intent intent = new Intent(context,ProductSuccessToUserActivity.class);
						intent.putExtra("hideQrcode", 1);
						intent.putExtra("order", ordersBack);
						context.startActivity(intent);
						AnimUtil.leftOut(context);
						ToastUtil.showShort(context, "支付成功");
					}
				} catch (Exception e) {
					ToastUtil.showShort(context, "支付失败");
					e.printStackTrace();
				}
				dialog.dismiss();
				super.onSuccess(t);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(context, "支付失败");
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

}
