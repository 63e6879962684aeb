/*
 * Binds each Orders entry to one item_order row in a RecyclerView. convert runs five binders in a
 * fixed order: action-button visibility, button labels, status text, footer data (time, code,
 * total) and the two-line car/product summary. The visibility and label binders each ask
 * OrderHelper the same questions about the order, so a button's visibility and its label come from
 * the same answers. The order of calls matters: bindingButtonName runs after controlButtonStatus
 * and can hide the upload button that controlButtonStatus made visible. Rows are recycled, so each
 * branch sets the views it touches instead of relying on defaults.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoInsurance;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.UserInfo;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.helpers.OrderHelper;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over Orders; the base class is handed the row layout and calls convert for each visible
 * position.
 */
public class OrdersRecyclerAdapter extends CommonRecyclerAdapter<Orders> {

	/**
	 * Every row uses the same item_order layout whatever the order's category.
	 */
	public OrdersRecyclerAdapter(Context context, List<Orders> data, RecyclerView recyclerView) {
		super(context, data, recyclerView, R.layout.item_order);
	}

	@Override
	public void convert(CommonRecycleHolder holder, Orders item) {
		// Must run before bindingButtonName, whose default case may hide the upload button shown
		// here.
		controlButtonStatus(holder, item);
		bindingButtonName(holder, item);
		bindingOrderStatus(holder, item);
		bindingCommonData(holder, item);
		bindingOrderProductMsg(holder, item);
	}

	/**
	 * The status text comes entirely from OrderHelper, so new statuses need no change here.
	 */
	private void bindingOrderStatus(CommonRecycleHolder holder, Orders item) {
		String statusStr = OrderHelper.getOrderStatusStr(item);
		holder.setText(R.id.order_status, statusStr);
	}

	/**
	 * Decides which action buttons, labels and divider appear, but not their text, which
	 * bindingButtonName sets.
	 */
	private void controlButtonStatus(CommonRecycleHolder holder, Orders o) {
		// 获取报价请求类型
		int serviceCategory = o.getService_category();
		Insurance insurance = o.getInsurance_precise_price();
		// -1 stays when there is no insurance quote, so the hint label check below cannot match.
		int caseDiscountType = -1;
		if (insurance != null) {
			caseDiscountType = insurance.getPrice_request_type();
		}

		boolean allowCancel = OrderHelper.allowCancelOrder(o);
		int orderNeedUploadViolation = OrderHelper.needUploadViolationDatum(o);
		int orderNeedToPay = OrderHelper.needToPay(o);
		boolean needApplyForReinspection = OrderHelper.needApplyReinspect(o);
		boolean payforAutomateSubscribe = OrderHelper.isPayForAutomaticInsurance(o);
		boolean needFollowGdPicc = OrderHelper.needFollowGdPicc(o);

		// 控制提示标签
		LabelTextView ltvHintText = (LabelTextView) holder.getView(R.id.ltv_hint_text);
		// The hint label is enabled only for service category 4 with price request type 1.
		ltvHintText.setLabelEnable(serviceCategory == 4 && caseDiscountType == 1);

		// 显示通道标签
		final int insuranceChannelType = o.getInsurance_channel();
		// Channels 218, 226, 228 and 229 share one label, and 19 has another. Any other channel
		// hides the view so a recycled row does not keep an old label.
		switch (insuranceChannelType){
			case 218:
			case 226:
			case 228:
			case 229:

				holder.setVisibility(R.id.tv_insurance_channel, View.VISIBLE);
				holder.setText(R.id.tv_insurance_channel, "人保优选");
				break;
			case 19:
				// Visibility is set directly here and then reported to VdsAgent, instead of going
				// through holder.setVisibility.
				View view = holder.getView(R.id.tv_insurance_channel);
				view.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(view, View.VISIBLE);
				holder.setText(R.id.tv_insurance_channel, "平安创展");
				break;
			default:
				holder.setVisibility(R.id.tv_insurance_channel, View.GONE);
				break;
		}

		// 控制下面分隔线显示
		boolean show = (allowCancel || orderNeedUploadViolation != 0 || orderNeedToPay != 0 || needApplyForReinspection || payforAutomateSubscribe || needFollowGdPicc);
		holder.setIfVisible(R.id.view_dash_line2, show);

		// Automatic-insurance orders get the send-pay-SMS button. checkAutomaticBtnStatus sets
		// both its enabled flag and which of the two backgrounds it uses.
		if (payforAutomateSubscribe) {
			final boolean enable = checkAutomaticBtnStatus(o);
			holder.setVisibility(R.id.btn_send_pay_sms, View.VISIBLE);
			holder.setIfBackgroundResource(R.id.btn_send_pay_sms, enable, R.drawable.bac_solid_orange3, R.drawable.bac_solid_cf_corner_3);
			holder.getView(R.id.btn_send_pay_sms).setEnabled(enable);
		} else {
			holder.setVisibility(R.id.btn_send_pay_sms, View.GONE);
		}

		// The pay button covers both paying and reinspection, and is suppressed whenever the SMS
		// button path is active, so the two never show together.
		holder.setIfVisible(R.id.btn_order_pay, (orderNeedToPay != 0 || needApplyForReinspection) && !payforAutomateSubscribe);
		holder.setIfVisible(R.id.btn_subscribe_gd_picc, needFollowGdPicc);
		holder.setIfVisible(R.id.btn_order_cancle, allowCancel);
		holder.setIfVisible(R.id.btn_order_upload_code, orderNeedUploadViolation != 0);
		holder.setIfVisible(R.id.btn_subscribe_gd_picc, needFollowGdPicc);

	}

	/**
	 * Computes whether the send-pay-SMS button is enabled. Status 1 or 7, or a total-price
	 * payment, gives the base value, and the checks below can override it. Payment status 2 always
	 * yields false. Example: status 1, automatic 1, blank QR URL gives true then false. Example:
	 * total-price 1, blank payment code, automatic 1, URL present, payment status 0 gives false
	 * then true.
	 */
	private boolean checkAutomaticBtnStatus(Orders o) {
		int statusCode = o.getStatus();
		// 是否自动投保
		int isAutomaticInsurance = o.getIs_automatic_insurance();
		int isPaymentTotal = o.getIs_payment_total_price();
		String paymentCode = o.getPayment_code_to_insurance_company();
		String qjCodeUrl = o.getQj_code_url();
		int paymentStatusCode = o.getPayment_status();

		boolean enable = statusCode == 1 || statusCode == 7 || isPaymentTotal == 1;
		boolean isPaymentSuccess = false;
		// A total-price payment with no payment code is treated as already paid, and the flag is
		// used in the last branch.
		if (paymentStatusCode == 2 || (isPaymentTotal == 1 && StringUtils.isBlank(paymentCode))) {
			enable = false;
			isPaymentSuccess = true;
		}
		// Payment status 2 is checked first so that no later branch can re-enable the button.
		if (paymentStatusCode == 2) {
			enable = false;
		} else if (isAutomaticInsurance == 1 && StringUtils.isBlank(qjCodeUrl)) {
			enable = false;
		} else if (isAutomaticInsurance == 1 && StringUtils.isNotBlank(qjCodeUrl) && isPaymentSuccess) {
			enable = true;
		}
		return enable;
	}

	/**
	 * 绑定操作按钮上的文本
	 */
	private void bindingButtonName(CommonRecycleHolder holder, Orders o) {
		int orderStatus = o.getStatus();
		int orderProductCategory = o.getService_category();

		final boolean allowCancle = OrderHelper.allowCancelOrder(o);
		final int orderNeedUploadViolationType = OrderHelper.needUploadViolationDatum(o);
		final int orderNeedToPayType = OrderHelper.needToPay(o);
		final boolean needReinspection = OrderHelper.needApplyReinspect(o);

		if (needReinspection) {
			holder.setText(R.id.btn_order_pay, "申请复检");
		} else if (orderNeedToPayType != 0) {
			// 设置“支付差价”
			if (orderStatus == 10) {
				holder.setText(R.id.btn_order_pay, "支付差价");
			} else {
				holder.setText(R.id.btn_order_pay, "支付订单");
			}
		}

		if (allowCancle) {
			// Only category 18 orders in status 20 offer a refund instead of a plain cancel.
			if (orderStatus == 20 && orderProductCategory == 18) {
				holder.setText(R.id.btn_order_cancle, "申请退款");
			} else {
				holder.setText(R.id.btn_order_cancle, "取消订单");
			}
		}

		// Upload types 1 to 3 choose the label. Any other value hides the button, which overrides
		// the visibility set earlier for non-zero values outside that range.
		switch (orderNeedUploadViolationType) {
			case 1:
				holder.setText(R.id.btn_order_upload_code, "上传寄件单号");
				break;
			case 2:
				holder.setText(R.id.btn_order_upload_code, "上传行驶证照片");
				break;
			case 3:
				holder.setText(R.id.btn_order_upload_code, "上传牡丹卡卡号");
				break;
			default:
				View view = holder.getView(R.id.btn_order_upload_code);
				view.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(view, View.GONE);
				break;
		}
	}

	/**
	 * 绑定底部的下单时间、订单编号、合计金额
	 */
	private void bindingCommonData(CommonRecycleHolder holder, Orders o) {
		int isHidePrice = o.getIs_hide_price();
		int serviceCategory = o.getService_category();

		Categorie mainCategorie = o.getMain_product_category();

		// 合计金额显示
		String tradeSumText = "¥" + DataUtil.getIntFloat(o.getTrade_sum());
		if (isHidePrice == 1) {
			tradeSumText = "待确定";
		} else if (serviceCategory == 11) {
			AutoLoanLog autoLoanLog = o.getAuto_loan_log();
			tradeSumText = (autoLoanLog == null) ? "待确定" : "¥" + DataUtil.getIntFloat(o.getLoan_sum());
		} else if (serviceCategory == 13) {
			tradeSumText = "¥0";
		} else if (serviceCategory == 14) {
			tradeSumText = "¥" + DataUtil.getIntFloat(o.getSell_sum());
		}

		// 编号显示
		String odrCode = o.getBarcode();
		// The main category name is prefixed with a hyphen. For example, name "A" and barcode
		// "123" give "A-123", and a blank name leaves the barcode alone.
		if (mainCategorie != null) {
			String orderTitle = mainCategorie.getName();
			if (StringUtils.isNotBlank(orderTitle)) {
				odrCode = orderTitle + "-" + odrCode;
			}
		} else {
			odrCode = o.getBarcode();
		}

		holder.bindingTime(R.id.tv_order_time, o.getCreated(), "yyyy.MM.dd HH:mm", "");
		holder.setText(R.id.tv_barcord, odrCode);
		holder.setText(R.id.tv_trade_sum, tradeSumText);
		holder.setIfVisible(R.id.tv_trade_sum, serviceCategory != 13);
		holder.setVisibility(R.id.tv_trade_heji, holder.getView(R.id.tv_trade_sum).getVisibility());
	}

	/**
	 * 绑定车辆信息、保险公司和保险名、服务项目或商品项目
	 */
	private void bindingOrderProductMsg(final CommonRecycleHolder holder, Orders o) {

		int orderProductCategory = o.getService_category();
		String carMsg = "", productMsg = "";

		switch (orderProductCategory) {
			case 10:
				AutoModelX autoModel = o.getAuto_model();
				carMsg = "车型：" + ((autoModel == null) ? "" : autoModel.getBrand_name());
				productMsg = "定损金额：" + DataUtil.getIntFloat(o.getAssessment_loss_sum());

				break;
			case 11:
			case 14:
				AutoLoanLog autoLoanLog = o.getAuto_loan_log();
				String brandName = "";
				String series = "";
				String model = "";
				if (autoLoanLog != null) {
					AutoBrandX brand = autoLoanLog.getLoan_brand();
					AutoSerieX serie = autoLoanLog.getLoan_series();
					AutoModelX autoLoanModel = autoLoanLog.getLoan_model();
					brandName = (brand == null) ? "" : brand.getBrand_name();
					series = serie == null ? "" : serie.getSeries_name();
					model = autoLoanModel == null ? "" : autoLoanModel.getModel_name();
				}
				// Brand, series and model are joined with no separator, and missing parts are
				// empty strings.
				carMsg = "车型：" + brandName + series + model;

				Delivery orderPickUpAddress = o.getCollect_address();
				String name = "";
				String phoneNum = "";
				if (orderPickUpAddress != null && StringUtils.isNotBlank(orderPickUpAddress.getConsignee())) {
					name = orderPickUpAddress.getConsignee();
				}
				if (orderPickUpAddress != null && StringUtils.isNotBlank(orderPickUpAddress.getMobile())) {
					phoneNum = orderPickUpAddress.getMobile();
				}
				// Category 14 puts a space before the slash; category 11 does not.
				productMsg = name + (orderProductCategory == 14 ? " /" : "/") + phoneNum;
				break;
			case 7:
				// The license is prefixed to the mobiles with a slash only when a collect license
				// exists.
				carMsg = o.getCollect_license() == null ? o.getMobiles() : (o.getCollect_license().getString() + "/" + o.getMobiles());
				Metadata m1 = getOrderProductItemFirstMetadata(o);
				productMsg = "服务类型：" + ((m1 == null) ? "--" : m1.getValue());

				break;
			case 18:
				String brandShort = "";
				AutoModelX autoModel2 = o.getAuto_model();

				AutoLicense autoLicense = o.getAuto_license();
				String autoLicenseName = (autoLicense != null && StringUtils.isNotBlank(autoLicense.getString())) ? autoLicense.getString() : "";
				if (autoModel2 != null) {
					brandShort = autoModel2.getBrand_name() + autoModel2.getSeries_name();
				}

				String peopleModel = "";
				// Result: both present gives "license/brand", only one present gives that one, and
				// neither gives "".
				if (StringUtils.isNotBlank(autoLicenseName) && StringUtils.isNotBlank(brandShort)) {
					peopleModel = autoLicenseName + "/" + brandShort;
				}

				if (StringUtils.isBlank(peopleModel) && StringUtils.isBlank(autoLicenseName)) {
					peopleModel = brandShort;
				} else if (StringUtils.isBlank(peopleModel) && StringUtils.isBlank(brandShort)) {
					peopleModel = autoLicenseName;
				}
				carMsg = peopleModel;

				// Joins the first metadata value of each item with "+". Items without metadata are
				// skipped, so values A, none, B give the prefix followed by "A+B". With no
				// metadata at all, only the prefix remains.
				ArrayList<Product_item> product_items = o.getProduct_items();
				String serviceItem = "";
				if (product_items != null && product_items.size() > 0) {
					int productItemSize = product_items.size();
					StringBuilder serviceItemBuilder = new StringBuilder();
					serviceItemBuilder.append("服务项目：");
					for (int index = 0; index < productItemSize; index++) {
						Product_item productItem = product_items.get(index);
						ArrayList<Metadata> data = productItem.getMetadata();
						if (data != null && data.size() > 0) {
							serviceItemBuilder.append(data.get(0).getValue());
							serviceItemBuilder.append("+");
						}
					}
					serviceItem = serviceItemBuilder.toString();
					// 去掉末尾多余的一个字符
					if (serviceItem.endsWith("+")) {
						serviceItem = serviceItem.substring(0, serviceItem.length() - 1);
					}
				}
				productMsg = serviceItem;


				break;
			case 5:
				autoModel = o.getAuto_model();
				brandName = "";
				series = "";
				model = "";
				if (autoModel != null) {
					brandName = StringUtils.isNotBlank(autoModel.getBrand_name()) ? autoModel.getBrand_name() : "";
					series = StringUtils.isNotBlank(autoModel.getSeries_name()) ? autoModel.getSeries_name() : "";
					model = StringUtils.isNotBlank(autoModel.getModel_name()) ? autoModel.getModel_name() : "";
				}
				carMsg = "车型：" + brandName + series + model;

				Product_item productItem = getOrderFirstProductItem(o);
				String ratioType = "";
				if (productItem != null && StringUtils.isNotBlank(productItem.getMetadata_value())) {
					ratioType = productItem.getMetadata_value();
				}
				// The ratio level is appended after a hyphen only when it is not blank.
				productMsg = StringUtils.isNotBlank(o.getRatio_level()) ? "理赔方式：" + ratioType + "-" + o.getRatio_level() : "理赔方式：" + ratioType;
				break;
			case 4:
				Insurance insuranceCarCard = o.getInsurance_precise_price();
				AutoInsurance insuranceCard = null;
				AutoLicense licenseOfAutoInsurance = null;

				if (insuranceCarCard != null) {
					insuranceCard = insuranceCarCard.getAuto();
				}
				if (insuranceCard != null) {
					licenseOfAutoInsurance = insuranceCard.getAuto_license();
				}
				String autoLicenseStr = "";
				if (licenseOfAutoInsurance != null) {
					autoLicenseStr = licenseOfAutoInsurance.getString();
				}

				// The insured name goes through StringUtils.encryptName, and the license is
				// inserted in front with a slash when present.
				StringBuilder builder = new StringBuilder();
				builder.append(StringUtils.encryptName(o.getModified_insurance_name()));
				if (!StringUtils.isBlank(autoLicenseStr)) {
					builder.insert(0, autoLicenseStr + "/");
				}
				Insurance insurance = o.getInsurance_precise_price();
				carMsg = builder.toString();

				// With no quote, a placeholder is shown and the switch exits early.
				if (insurance == null) {
					productMsg = "已选：--";
					break;
				}

				// The driver-accident suffix is built first and the prefix is added before it, so
				// the suffix always ends the line.
				if (insurance.getJia_yi_xian() != 0) {
					productMsg += "及驾意险";
				}
				// Force tax 0 shows the commercial count and 2 shows only compulsory insurance and
				// vessel tax. Any other value subtracts 2 from getInsuranceNum, so 5 shows 3.
				if (insurance.getForce_tax() == 0) {
					productMsg = "已选：商业险" + StringUtils.getInsuranceNum(o.getInsurance_precise_price()) + "个" + productMsg;
				} else if (insurance.getForce_tax() == 2) {
					productMsg = "已选：交强险、车船税" + productMsg;
				} else {
					int insuranceNum = StringUtils.getInsuranceNum(insurance);
					productMsg = "已选：交强险、车船税、商业险" + (insuranceNum - 2) + "个" + productMsg;
				}
				break;
			case 2:
				autoModel = o.getAuto_model();
				brandName = "";
				series = "";
				model = "";
				if (autoModel != null) {
					brandName = StringUtils.isNotBlank(autoModel.getBrand_name()) ? autoModel.getBrand_name() : "";
					series = StringUtils.isNotBlank(autoModel.getSeries_name()) ? autoModel.getSeries_name() : "";
					model = StringUtils.isNotBlank(autoModel.getModel_name()) ? autoModel.getModel_name() : "";
				}
				carMsg = "车型：" + brandName + series + model;
				productMsg = "已选部位：" + StringUtils.getProductItemsString(o.getProduct_items());
				break;

			case 6:
				AutoLicense collectLicense = o.getCollect_license();
				// The consignee is appended after a slash only when it is non-empty.
				if (collectLicense != null && !TextUtils.isEmpty(collectLicense.getString())) {
					carMsg = collectLicense.getString();
				}
				Delivery collectAddress = o.getCollect_address();
				if (collectAddress != null) {
					String consignee = collectAddress.getConsignee();
					if (!TextUtils.isEmpty(consignee)) {
						carMsg = carMsg + "/" + consignee;
					}
				}
				Metadata m2 = getOrderProductItemFirstMetadata(o);
				productMsg = "服务类型：" + ((m2 == null) ? "--" : m2.getValue());
				break;
			case 13:
				UserInfo userInfo = o.getUser_info();
				// Missing user info or a blank name or mobile shows "--".
				carMsg = "姓名：" + ((userInfo != null && StringUtils.isNotBlank(userInfo.getName())) ? userInfo.getName() : "--");
				if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
					productMsg = "联系方式：" + userInfo.getMobile();
				} else {
					productMsg = "联系方式：--";
				}
				break;
			case 3:
				// carMsg stays empty when the order has no product items; "已选：" is always shown.
				productItem = getOrderFirstProductItem(o);
				if (productItem != null) {
					ProductItemProduct product = productItem.getProduct();
					carMsg = "商品：";
					if (product != null) {
						carMsg += product.getName();
					}
				}
				productMsg = "已选：";
				String metadataStrings = StringUtils.getProductItemsString(o.getProduct_items());
				productMsg += metadataStrings;
				break;
			case 1:
				ProductItemProduct itemProduct = getOrderFirstItemProduct(o);
				carMsg = "商品：";
				// The name is added only when it is not blank, so the line can read just "商品：".
				if (itemProduct != null && StringUtils.isNotBlank(itemProduct.getName())) {
					carMsg += itemProduct.getName();
				}
				productMsg = "已选：";
				String itemsString = StringUtils.getProductItemsString(o.getProduct_items());
				productMsg += itemsString;
				break;
			default:
				break;
		}

		holder.setText(R.id.tv_order_car_msg, carMsg);

		final TextView textView = (TextView) holder.getView(R.id.tv_order_product_msg);
		// Both lines are parsed as HTML, so markup inside entity values is rendered rather than
		// shown literally.
		CharSequence charSequence = Html.fromHtml(productMsg, null, null);
		textView.setText(charSequence);

		holder.setText(R.id.tv_order_car_msg, Html.fromHtml(carMsg));
		holder.setText(R.id.tv_order_product_msg, Html.fromHtml(productMsg));
	}

	/**
	 * Returns null when there is no first item or it has no metadata; callers show "--" in that
	 * case.
	 */
	private Metadata getOrderProductItemFirstMetadata(Orders o) {
		Product_item orderFirstProductItem = getOrderFirstProductItem(o);
		ArrayList<Metadata> metas = orderFirstProductItem != null ? orderFirstProductItem.getMetadata() : null;
		return (metas == null || metas.isEmpty()) ? null : metas.get(0);
	}


	/**
	 * Returns null when there are no items or the first item has no product.
	 */
	private ProductItemProduct getOrderFirstItemProduct(Orders o) {
		Product_item orderFirstProductItem = getOrderFirstProductItem(o);
		return orderFirstProductItem != null ? orderFirstProductItem.getProduct() : null;
	}

	/**
	 * Returns null for a null or empty item list rather than throwing.
	 */
	private Product_item getOrderFirstProductItem(Orders o) {
		ArrayList<Product_item> items = o.getProduct_items();
		return (items == null || items.isEmpty()) ? null : items.get(0);
	}

}
