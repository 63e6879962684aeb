/*
 * Fills one row of an order list from an Orders object by looking up views in a CommonHolder and
 * setting their text, visibility and enabled state. convert runs five binders in a fixed order.
 * The first sets which action buttons and separators appear, using flags from OrderHelper. The
 * second labels those buttons, and the last three write the status text, the time, number and
 * amount, and a two-part summary that depends on the service category. Every visibility change is
 * also passed to VdsAgent right after the view's own setVisibility call.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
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
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.helpers.OrderHelper;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own, so each row's state comes only from the Orders passed to convert
 * plus the OrderHelper, StringUtils and DataUtil helpers it calls.
 */
public class OrderAdapter extends CommonAdapter<Orders> {

    /**
     * Passes everything straight to CommonAdapter; layoutId is the row layout whose views the
     * binding methods below look up by id.
     */
    public OrderAdapter(Context context, List<Orders> mDatas, AbsListView abslistview, int layoutId) {
        super(context, mDatas, abslistview, layoutId);
    }

    /**
     * The binders run in this order for a reason: controlButtonStatus sets button visibility
     * first, so that bindingButtonName can then hide the upload button again when there is no
     * known upload type.
     */
    @Override
    public void convert(CommonHolder holder, Orders orders, int position) {
        // Sets the visibility of every action button and separator from the OrderHelper flags,
        // before any button text is set.
        controlButtonStatus(holder, orders);

        bindingButtonName(holder, orders);

        bindingOrderStatus(holder, orders);

        bindingCommonData(holder, orders);//统一绑定

        bindingOrderProductMsg(holder, orders);
    }

    /**
     * 绑定订单状态
     */
    private void bindingOrderStatus(CommonHolder holder, Orders order) {

        // The status wording comes entirely from OrderHelper.getOrderStatusStr; this adapter adds
        // no logic of its own for it.
        String str = OrderHelper.getOrderStatusStr(order);
        holder.setText(R.id.order_status, str);
    }

    /**
     * 管理所有与订单状态相关的按钮，根据订单状态改变
     * 1.支付按钮
     * 2.取消账单
     * 3.上传资料
     * 4.提醒顾问跟进
     */
    private void controlButtonStatus(CommonHolder holder, Orders orders) {

        // Computes each OrderHelper flag once and drives every button below from these locals;
        // bindingButtonName computes four of the same flags again on its own.
        int service_category = orders.getService_category();

        Insurance insurance_precise_price = orders.getInsurance_precise_price();
        // -1 stands for "no precise-price insurance record", so the hint label below stays
        // disabled when getInsurance_precise_price returns null.
        int price_request_type = insurance_precise_price != null ? insurance_precise_price.getPrice_request_type() : -1;

        boolean needCancelOrder = OrderHelper.allowCancelOrder(orders);
        int needUploadViolationDatum = OrderHelper.needUploadViolationDatum(orders);
        int needPay = OrderHelper.needToPay(orders);
        boolean needApplyReinspect = OrderHelper.needApplyReinspect(orders);
        boolean needAutoPay = OrderHelper.isPayForAutomaticInsurance(orders);
        boolean needFollow = OrderHelper.needFollowGdPicc(orders);

        final LabelTextView ltvHintText = (LabelTextView) holder.getView(R.id.ltv_hint_text);
        // The hint label is switched on only for service category 4 with price request type 1;
        // every other combination, including a missing insurance record, turns it off.
        if (service_category == 4 && price_request_type == 1) {
            ltvHintText.setLabelEnable(true);
        } else {
            ltvHintText.setLabelEnable(false);
        }
        //渠道标识
        int insurance_channel = orders.getInsurance_channel();
        // Channel 19 gets one label, and channels 218, 226, 228 and 229 all get the same second
        // label. Any other channel hides the view, so a label set during an earlier bind of the
        // same view does not stay on screen.
        if (insurance_channel == 19) {
            View view = holder.getView(R.id.tv_insurance_channel);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            holder.setText(R.id.tv_insurance_channel, "平安创展");
        } else if (insurance_channel == 218 || insurance_channel == 226) {
            View view = holder.getView(R.id.tv_insurance_channel);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            holder.setText(R.id.tv_insurance_channel, "人保优选");

        } else if (insurance_channel == 228) {
            View view = holder.getView(R.id.tv_insurance_channel);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            holder.setText(R.id.tv_insurance_channel, "人保优选");
        } else if (insurance_channel == 229) {
            View view = holder.getView(R.id.tv_insurance_channel);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
            holder.setText(R.id.tv_insurance_channel, "人保优选");
        } else {
            View view = holder.getView(R.id.tv_insurance_channel);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }

        // The second dashed separator is hidden only when all six flags say no button is needed,
        // so it appears whenever at least one action button below is visible.
        if (!needCancelOrder && needUploadViolationDatum==0 && needPay==0 && !needApplyReinspect && !needAutoPay && !needFollow) {
            View view = holder.getView(R.id.view_dash_line2);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        } else {
            View view = holder.getView(R.id.view_dash_line2);
            view.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        }

        // The send-pay-SMS button is shown only for automatic-insurance payment, but it may still
        // be disabled; checkAutomaticBtnStatus decides whether it can be clicked.
        if (needAutoPay) {
            boolean isAutoBtnClickable = checkAutomaticBtnStatus(orders);
            View sendPaySmsView = holder.getView(R.id.btn_send_pay_sms);
            sendPaySmsView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(sendPaySmsView, View.VISIBLE);
            // The background drawable and the enabled state both come from the same boolean, so a
            // disabled button always gets the second drawable.
            holder.getView(R.id.btn_send_pay_sms).setBackgroundResource(isAutoBtnClickable ? R.drawable.bac_solid_orange3 : R.drawable.bac_solid_cf_corner_3);
            holder.getView(R.id.btn_send_pay_sms).setEnabled(isAutoBtnClickable);
        } else {
            View view = holder.getView(R.id.btn_send_pay_sms);
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
        View payView = holder.getView(R.id.btn_order_pay);
        int payVisibility;
        // The ordinary pay button is suppressed whenever the auto-pay button is shown, so at most
        // one of the two payment buttons is visible. A pending re-inspection alone is enough to
        // show it.
        if ((needPay != 0 || needApplyReinspect) && !needAutoPay) {
            payVisibility = View.VISIBLE;
        } else {
            payVisibility = View.GONE;
        }
        payView.setVisibility(payVisibility);
        VdsAgent.onSetViewVisibility(payView, payVisibility);
        //这里控制取消账单
        View cancelView = holder.getView(R.id.btn_order_cancle);
        int cancelVisibility;
        // Visibility comes only from OrderHelper.allowCancelOrder; the label (cancel or refund) is
        // chosen later in bindingButtonName.
        if (needCancelOrder) {
            cancelVisibility = View.VISIBLE;
        } else {
            cancelVisibility = View.GONE;
        }
        cancelView.setVisibility(cancelVisibility);
        VdsAgent.onSetViewVisibility(cancelView, cancelVisibility);

        //是否显示上传按钮
        View uploadCodeView = holder.getView(R.id.btn_order_upload_code);
        int uploadCodeVisibility;
        // Any non-zero upload type shows the button. bindingButtonName then hides it again for
        // types other than 1, 2 and 3.
        if (needUploadViolationDatum != 0) {
            uploadCodeVisibility = View.VISIBLE;
        } else {
            uploadCodeVisibility = View.GONE;
        }
        uploadCodeView.setVisibility(uploadCodeVisibility);
        VdsAgent.onSetViewVisibility(uploadCodeView, uploadCodeVisibility);


        //提醒顾问跟进按钮
        View followView = holder.getView(R.id.btn_subscribe_gd_picc);
        int followVisibility;
        // Shown only when OrderHelper.needFollowGdPicc is true; this is the button that reminds an
        // advisor to follow up.
        if (needFollow) {
            followVisibility = View.VISIBLE;
        } else {
            followVisibility = View.GONE;
        }
        followView.setVisibility(followVisibility);
        VdsAgent.onSetViewVisibility(followView, followVisibility);
    }

    /**
     * 判断自动续保按钮的状态
     */
    private boolean checkAutomaticBtnStatus(Orders orders) {
        // Decides whether the SMS pay button is clickable. Example: status 1,
        // is_payment_total_price 0, payment_status 0 and is_automatic_insurance 0 give
        // canSendPaySms true, skip both later checks and return true.
        int status = orders.getStatus();
        int is_automatic_insurance = orders.getIs_automatic_insurance();
        int is_payment_total_price = orders.getIs_payment_total_price();

        String payment_code_to_insurance_company = orders.getPayment_code_to_insurance_company();
        String qj_code_url = orders.getQj_code_url();
        int payment_status = orders.getPayment_status();

        // Stays false throughout, so returning it is the same as returning false from the early
        // exit below.
        boolean result = false;
        // Becomes true when status is 1 or 7, or when the total price is marked as paid.
        boolean canSendPaySms = false; //可以发支付信息
        boolean hasValidAutoQrcode = false;
        //先检查是否是生效可以支付的
        if (status == 1 || status == 7 ||
                is_payment_total_price == 1) {
            canSendPaySms = true;
        } else {
            canSendPaySms = false;
        }
        // A payment_status of 2, or a paid total with no payment code, marks the auto QR code as
        // valid and overrides the SMS permission to false.
        if (payment_status == 2
                || (is_payment_total_price == 1 && StringUtils.isBlank(payment_code_to_insurance_company))) {
            hasValidAutoQrcode = true;
            canSendPaySms = false;
        }
        // A payment_status of 2, or automatic insurance with a blank QR code URL, always disables
        // the button, whatever was set above.
        if (payment_status == 2 || (is_automatic_insurance == 1 && StringUtils.isBlank(qj_code_url))) {
            return result;
        }
        // Automatic insurance with a QR URL and a valid code is clickable. Example:
        // is_automatic_insurance 1, a non-blank URL, is_payment_total_price 1 and a blank payment
        // code give true here even though canSendPaySms was cleared.
        if (is_automatic_insurance == 1 &&
                StringUtils.isNotBlank(qj_code_url) && hasValidAutoQrcode == true) {
            //自动续保二维码存在
            return true;
        }
        // Otherwise the result is the SMS permission, e.g. a paid total with a non-blank payment
        // code and no automatic insurance returns true.
        return canSendPaySms;
    }

    private void bindingButtonName(CommonHolder holder, Orders order) {
        // Sets only the button texts; visibility has already been set by controlButtonStatus,
        // except for the upload button's default case below.
        int status = order.getStatus();
        int service_category = order.getService_category();
        boolean needCancelOrder = OrderHelper.allowCancelOrder(order);
        int needUploadViolationDatum = OrderHelper.needUploadViolationDatum(order);
        int needPay = OrderHelper.needToPay(order);
        boolean needApplyReinspect = OrderHelper.needApplyReinspect(order);

        //根据支付状态设置支付按钮名称
        if (needApplyReinspect) {
            // Re-inspection takes precedence over payment, so an order that needs both shows
            // "apply for re-inspection" on the pay button.
            holder.setText(R.id.btn_order_pay, "申请复检");
        } else if (needPay != 0) {
            // Status 10 relabels the pay button as "pay the difference"; any other status needing
            // payment gets "pay order". If neither flag is set, the old text stays, but the button
            // is hidden anyway.
            if (status == 10) {
                holder.setText(R.id.btn_order_pay, "支付差价");
            } else {
                holder.setText(R.id.btn_order_pay, "支付订单");
            }
        }

        //取消订单按钮名称
        if (needCancelOrder) {
            // Only category 18 orders in status 20 turn the cancel button into "apply for refund".
            if (status == 20 && service_category == 18) {
                holder.setText(R.id.btn_order_cancle, "申请退款");
            } else {
                holder.setText(R.id.btn_order_cancle, "取消订单");
            }
        }

        //根据需要上传的资料类型显示不同的文字
        switch (needUploadViolationDatum) {
            // Types 1 to 3 choose between a mailing tracking number, a driving licence photo and a
            // card number.
            case 1:
                holder.setText(R.id.btn_order_upload_code, "上传寄件单号");
                break;
            case 2:
                holder.setText(R.id.btn_order_upload_code, "上传行驶证照片");
                break;
            case 3:
                holder.setText(R.id.btn_order_upload_code, "上传牡丹卡卡号");
                break;
            // Any other type, including 0, hides the button here as well, so values outside 1 to 3
            // never show a button without a label.
            default:
                View view = holder.getView(R.id.btn_order_upload_code);
                view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(view, View.GONE);
                break;
        }
    }

    /**
     * 绑定订单时间、编号和金额
     */
    private void bindingCommonData(CommonHolder holder, Orders order) {
        // Writes the creation time, the order number and the amount, then makes the "total"
        // caption follow the amount's visibility.
        int is_hide_price = order.getIs_hide_price();
        int service_category = order.getService_category();
        String trade_sum_text = "";

        Categorie main_product_category = order.getMain_product_category();
        // The default amount is the trade sum formatted by DataUtil.getIntFloat with a yuan sign;
        // the branches below may replace it.
        trade_sum_text = "¥" + DataUtil.getIntFloat(order.getTrade_sum());


        // A hide-price flag of 1 wins over every category and shows "to be determined" instead of
        // an amount.
        if (is_hide_price == 1) {
            trade_sum_text = "待确定";
        } else {
            switch (service_category) {
                case 11:
                    Object auto_loan_log = order.getAuto_loan_log();//贷款车辆（抵押车辆）
                    // Category 11 shows the loan sum only when a loan log exists; otherwise it
                    // shows "to be determined".
                    trade_sum_text = auto_loan_log == null ? "待确定" : "¥" + DataUtil.getIntFloat(order.getLoan_sum());
                    break;
                case 13:
                    // Category 13 gets "¥0", but its amount view is hidden further down, so this
                    // text is not shown.
                    trade_sum_text = "¥0";
                    break;
                case 14:
                    // Category 14 shows the sell sum in place of the trade sum.
                    trade_sum_text = "¥" + DataUtil.getIntFloat(order.getSell_sum());
                    break;
                default:
                    break;
            }
        }

        String barcode = order.getBarcode();
        // A non-blank category name is prefixed to the barcode; for example, name "A" and barcode
        // "123" give "A-123". With no category, the plain barcode is shown.
        if (main_product_category != null) {
            String name = main_product_category.getName();
            if (StringUtils.isNotBlank(name)) {
                barcode = name +"-"+ barcode;
            }
        } else {
            barcode = order.getBarcode();
        }

        // The creation time is formatted with the pattern yyyy.MM.dd HH:mm by
        // DateUtil.interceptDateStrPhp.
        String time_str = DateUtil.interceptDateStrPhp(order.getCreated(), "yyyy.MM.dd HH:mm");
        holder.setText(R.id.tv_order_time, time_str);
        holder.setText(R.id.tv_barcord, barcode);
        holder.setText(R.id.tv_trade_sum, trade_sum_text);

        {
            View view = holder.getView(R.id.tv_trade_sum);
            int visibility;
            // Only category 13 hides the amount. Every other category sets it visible again, so no
            // hidden state from an earlier bind survives.
            if (service_category == 13) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }
            view.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(view, visibility);
        }
        {
            View view = holder.getView(R.id.tv_trade_heji);
            // Copies the amount view's visibility just set above; running this block earlier would
            // copy a stale value.
            int visibility = holder.getView(R.id.tv_trade_sum).getVisibility();
            view.setVisibility(visibility);
            VdsAgent.onSetViewVisibility(view, visibility);
        }
    }

    /**
     * 根据所属的服务分类，显示不同的信息
     * 绑定商品信息
     */
    private void bindingOrderProductMsg(CommonHolder holder, Orders order) {
        // Builds a left line (vehicle or person) and a right line (what was chosen) for each
        // service category. Unknown categories leave both lines empty.
        int service_category = order.getService_category();
        String left_text = "";
        String right_text = "";
        Metadata metadata = null;
        switch (service_category) {
            case 10:
                AutoModelX auto_model = order.getAuto_model();
                // Category 10 shows only the brand name as the vehicle, and the assessed loss
                // amount on the right.
                left_text += "车型：" + (auto_model==null?"":auto_model.getBrand_name());

                right_text = "定损金额：" + DataUtil.getIntFloat(order.getAssessment_loss_sum());
                break;
            case 1:
                ProductItemProduct productItemProduct = getOrderFirstItemProduct(order);

                // Category 1 shows the first item's product name, and on the right the string
                // StringUtils builds from all product items.
                left_text = "商品：";
                if (productItemProduct != null) {
                    left_text += StringUtils.isNotBlank(productItemProduct.getName()) ? productItemProduct.getName() : "";
                }
                right_text = "已选：";
                ArrayList<Product_item> product_items = order.getProduct_items();
                right_text = right_text + StringUtils.getProductItemsString(product_items);
                break;
            case 2:
                AutoModelX part_auto_model = order.getAuto_model();
                String part_brand_name = "";
                String part_series_name = "";
                String part_model_name = "";
                if (part_auto_model != null) {
                    part_brand_name = StringUtils.isNotBlank(part_auto_model.getBrand_name()) ? part_auto_model.getBrand_name() : "";
                    part_series_name = StringUtils.isNotBlank(part_auto_model.getSeries_name()) ? part_auto_model.getSeries_name() : "";
                    part_model_name = StringUtils.isNotBlank(part_auto_model.getModel_name()) ? part_auto_model.getModel_name() : "";
                }
                // Brand, series and model are joined with no separator; blank parts become empty
                // strings.
                left_text = "车型：" + part_brand_name + part_series_name + part_model_name;
                right_text = "已选部位：" + StringUtils.getProductItemsString(order.getProduct_items());
                break;
            case 3:
                Product_item firstProductItem = getOrderFirstProductItem(order);
                if (firstProductItem != null) {
                    ProductItemProduct product = firstProductItem.getProduct();
                    // Category 3 leaves the left line empty when the order has no product items.
                    left_text = "商品：" + (product != null ? product.getName() : "");
                }
                right_text = "已选：" + StringUtils.getProductItemsString(order.getProduct_items());
                break;
            case 11:
                AutoLoanLog auto_loan_log = order.getAuto_loan_log();
                String brand_name = "";
                String series_name = "";
                String model_name = "";
                if (auto_loan_log != null) {
                    AutoBrandX loan_brand = auto_loan_log.getLoan_brand();
                    AutoSerieX loan_series = auto_loan_log.getLoan_series();
                    AutoModelX loan_model = auto_loan_log.getLoan_model();
                    // Categories 11 and 14 take the vehicle from the loan log, using an empty
                    // string for each missing brand, series or model object.
                    brand_name =  loan_brand != null ? loan_brand.getBrand_name() : "";
                    series_name = loan_series != null ? loan_series.getSeries_name() : "";
                    model_name = loan_model != null ? loan_model.getModel_name() : "";
                }
                left_text = "车型：" + brand_name+series_name+model_name;

                Delivery collect_address = order.getCollect_address();
                String consignee = "";
                String mobile = "";
                if (collect_address != null) {
                    consignee = StringUtils.isNotBlank(collect_address.getConsignee()) ? collect_address.getConsignee() : "";
                    mobile = StringUtils.isNotBlank(collect_address.getMobile()) ? collect_address.getMobile() : "";
                }
                // The right line is consignee and mobile joined by a slash; category 14 below uses
                // " /" with a space before the slash.
                right_text = consignee + "/" + mobile;

                break;
            case 13:
                UserInfo user_info = order.getUser_info();
                // Category 13 uses "--" for a missing name or mobile number.
                left_text = "姓名：" + (user_info != null && StringUtils.isNotBlank(user_info.getName()) ? user_info.getName() : "--");
                if (user_info != null && !TextUtils.isEmpty(user_info.getMobile())) {
                    right_text = "联系方式：" + user_info.getMobile();
                } else {
                    right_text = "联系方式：--";
                }
                break;
            case 14:
                AutoLoanLog auto_loan_log2 = order.getAuto_loan_log();
                String brand_name2 = "";
                String series_name2 = "";
                String model_name2 = "";
                if(auto_loan_log2!=null){
                    AutoBrandX loan_brand2 = auto_loan_log2.getLoan_brand();
                    AutoSerieX loan_series2 = auto_loan_log2.getLoan_series();
                    AutoModelX loan_model2 = auto_loan_log2.getLoan_model();
                    brand_name2 =  loan_brand2 != null ? loan_brand2.getBrand_name() : "";
                    series_name2 = loan_series2 != null ? loan_series2.getSeries_name() : "";
                    model_name2 = loan_model2 != null ? loan_model2.getModel_name() : "";
                }
                left_text = "车型：" + brand_name2+series_name2+model_name2;

                Delivery collect_address2 = order.getCollect_address();
                String consignee2 = "";
                String mobile2 = "";
                if (collect_address2 != null) {
                    consignee2 = StringUtils.isNotBlank(collect_address2.getConsignee()) ? collect_address2.getConsignee() : "";
                    mobile2 = StringUtils.isNotBlank(collect_address2.getMobile()) ? collect_address2.getMobile() : "";
                }
                right_text = consignee2 + " /" + mobile2;
                break;
            case 18:
                AutoModelX service_auto_model = order.getAuto_model();
                AutoLicense service_license = order.getAuto_license();
                // The licence string is used only if present; the model string joins brand and
                // series, and is empty when there is no model.
                String license_str = service_license != null && StringUtils.isNotBlank(service_license.getString()) ? service_license.getString() : "";
                String model_str = service_auto_model != null ? service_auto_model.getBrand_name() + service_auto_model.getSeries_name() : "";
                //车牌和车型都有时用"/"连接，否则显示有的那一项
                if (StringUtils.isNotBlank(license_str) && StringUtils.isNotBlank(model_str)) {
                    // For example, licence "X" and model "Y" give "X/Y". A missing licence falls
                    // back to the model string alone, which may also be empty.
                    left_text = license_str + "/" + model_str;
                } else if (StringUtils.isBlank(license_str)) {
                    left_text = model_str;
                } else {
                    left_text = license_str;
                }
                ArrayList<Product_item> service_items = order.getProduct_items();
                // The right line stays empty when there are no service items. Items without
                // metadata add nothing.
                if (service_items != null && service_items.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("服务项目：");
                    for (Product_item service_item : service_items) {
                        ArrayList<Metadata> item_metadata = service_item.getMetadata();
                        if (item_metadata != null && item_metadata.size() > 0) {
                            builder.append(item_metadata.get(0).getValue());
                            builder.append("+");
                        }
                    }
                    // Each value was followed by "+", so the last one is dropped; for example,
                    // values A and B give "A+B". If no item had metadata, the text stays as just
                    // the prefix.
                    String items_str = builder.toString();
                    //去掉末尾的分隔符
                    right_text = items_str.endsWith("+") ? items_str.substring(0, items_str.length() - 1) : items_str;
                }
                break;
            case 4:
                Insurance insurance_precise_price = order.getInsurance_precise_price();
                AutoInsurance auto = insurance_precise_price != null ? insurance_precise_price.getAuto() : null;
                AutoLicense auto_license = auto != null ? auto.getAuto_license() : null;
                if (auto_license != null) {
                    // Category 4 starts from the licence string of the insured vehicle, reached
                    // through three objects that may each be null.
                    left_text = auto_license.getString();
                }

                String encryptName = order.getModified_insurance_name();
                // The insured name goes through StringUtils.encryptName before it is shown, and it
                // is joined to the licence with a slash when the licence is not blank.
                encryptName = StringUtils.encryptName(encryptName);
                if (!StringUtils.isBlank(left_text)) {
                    left_text = left_text + "/" + encryptName;
                } else {
                    left_text = encryptName;
                }

                Insurance insurance_precise_price1 = order.getInsurance_precise_price();
                // A force-tax value of 0 means commercial insurance only, 2 means compulsory
                // insurance and vehicle tax only, and anything else means both. In that last case
                // two is subtracted from the count, so a count of 5 shows 3.
                if (insurance_precise_price1 == null) {
                    right_text = "已选：--";
                } else if (insurance_precise_price1.getForce_tax() == 0) {
                    //只有商业险
                    right_text = "已选：商业险" + StringUtils.getInsuranceNum(order.getInsurance_precise_price()) + "个";
                } else if (insurance_precise_price1.getForce_tax() == 2) {
                    //只有交强险
                    right_text = "已选：交强险、车船税";
                } else {
                    //有商业险
                    right_text = "已选：交强险、车船税及商业险" + (StringUtils.getInsuranceNum(insurance_precise_price1) - 2) + "个";
                }
                break;
            case 5:
                // Category 5 shows the vehicle the same way as category 2, and on the right the
                // claim method from the first item's metadata value.
                AutoModelX auto_model1 = order.getAuto_model();
                String brand_name1 = "";
                String series_name1 = "";
                String model_name1 = "";
                if (auto_model1 != null) {
                    brand_name1 = StringUtils.isNotBlank(auto_model1.getBrand_name()) ? auto_model1.getBrand_name() : "";
                    series_name1 = StringUtils.isNotBlank(auto_model1.getSeries_name()) ? auto_model1.getSeries_name() : "";
                    model_name1 = StringUtils.isNotBlank(auto_model1.getModel_name()) ? auto_model1.getModel_name() : "";
                }
                left_text = "车型：" + brand_name1+ series_name1+ model_name1;
                Product_item product_item1 = getOrderFirstProductItem(order);
                right_text = "理赔方式：";
                if (product_item1 != null) {
                    if (StringUtils.isNotBlank(product_item1.getMetadata_value())) {
                        right_text = right_text + product_item1.getMetadata_value();
                    }
                }
                // A non-blank ratio level is appended after a dash, e.g. "method-level".
                if (StringUtils.isNotBlank(order.getRatio_level())) {
                    right_text += "-" + order.getRatio_level();
                }
                break;
            case 6:
                AutoLicense collect_license = order.getCollect_license();
                // Category 6 starts with the collect licence, and a slash plus the consignee is
                // appended only when the consignee is present.
                if (collect_license != null && !TextUtils.isEmpty(collect_license.getString())) {
                    left_text = collect_license.getString();
                }
                String consignee1 = "--";
                Delivery collect_address1 = order.getCollect_address();
                if (collect_address1 != null) {
                    if (!TextUtils.isEmpty(collect_address1.getConsignee())) {
                        consignee1 = collect_address1.getConsignee();
                        left_text = left_text + "/" + consignee1;
                    }
                }
                String series = "--";
                // The service type is the first metadata value of the first product item, or "--"
                // when any link in that chain is missing.
                metadata = getOrderProductItemFirstMetadata(order);
                if (metadata != null) {
                    series = metadata.getValue();
                }
                right_text = "服务类型：" + series;
                break;
            case 7:
                // Category 7 shows the mobile numbers, prefixed with the collect licence and a
                // slash when a licence exists.
                if (order.getCollect_license() == null) {
                    left_text = order.getMobiles();
                } else {
                    left_text = order.getCollect_license().getString() + "/" + order.getMobiles();
                }
                String series2 = "--";
                metadata = getOrderProductItemFirstMetadata(order);
                if (metadata != null) {
                    series2 = metadata.getValue();
                }
                right_text = "服务类型：" + series2;
                break;
            default:
                break;
        }
        // Both lines are passed through Html.fromHtml, so any markup in the text is rendered
        // instead of shown literally. The final two calls set the text that ends up on screen.
        holder.setText(R.id.tv_order_car_msg, left_text);
        TextView tv_order_product_msg = (TextView) holder.getView(R.id.tv_order_product_msg);
        tv_order_product_msg.setText(Html.fromHtml(right_text, null, null));
        holder.setText(R.id.tv_order_car_msg, Html.fromHtml(left_text));
        holder.setText(R.id.tv_order_product_msg, Html.fromHtml(right_text));
    }

    /**
     * Returns the first metadata of the first product item, or null if the list or the metadata is
     * null or empty.
     */
    private Metadata getOrderProductItemFirstMetadata(Orders order) {
        Product_item productItem = getOrderFirstProductItem(order);
        ArrayList<Metadata> productItemMetadatas = null;
        if (productItem != null) {
            productItemMetadatas = productItem.getMetadata();
        }
        return productItemMetadatas == null || productItemMetadatas.isEmpty() ? null : productItemMetadatas.get(0);
    }

    /**
     * Returns the product of the first product item, or null when there is no such item.
     */
    private ProductItemProduct getOrderFirstItemProduct(Orders order) {
        Product_item productItem = getOrderFirstProductItem(order);
        return productItem != null ? productItem.getProduct() : null;
    }

    /**
     * Returns null for a null or empty list, which is why every caller checks the result before
     * using it.
     */
    private Product_item getOrderFirstProductItem(Orders order) {
        ArrayList<Product_item> product_items = order.getProduct_items();
        return product_items == null || product_items.isEmpty() ? null : product_items.get(0);
    }
}
