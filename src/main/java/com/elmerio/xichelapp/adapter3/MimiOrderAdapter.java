/*
 * Fills each order row of a RecyclerView list and runs the row's actions: paying, cancelling or
 * refunding, uploading a shipment number, offering payment options for automatic-insurance orders,
 * and opening a follow page. onBindViewHolder calls four binding helpers. They derive button
 * visibility and labels, the status text, the price and barcode line and a per-category summary
 * from an Orders object, mostly through OrderHelper predicates. It then points every button at
 * onItemViewClick with the bound position. onItemViewClick reads the order from mDatas, which is
 * the same list the superclass binds from, and hands it to flows that show dialogs, call HTTP
 * endpoints or start activities. Payment runs checkOrderPay, then payEvent, then payByClient or
 * payByOtherWay, then payForUser, then showPayOnline or showPayTransform, and ends on a success
 * screen. A successful cancel edits the order in place and refreshes the outer adapter and the
 * owning fragment.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.GroupBuy4SPaySuccessActivity;
import com.elmerio.xichelapp.activity.InsuranceOrderSuccessActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity.ProductOrderSuccessActivity;
import com.elmerio.xichelapp.activity.ProductSuccessToUserActivity;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity.WeiZhangPaySuccessActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionFillOrderActivity;
import com.elmerio.xichelapp.activity3.AnnualOrderPaySuccessActivity;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AnnualInspectDate;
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
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.UserInfo;
import com.elmerio.xichelapp.eventbus.RefreshEvent;
import com.elmerio.xichelapp.fragment3.MimiOrderFragment;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.utils.helpers.OrderHelper;
import com.elmerio.xichelapp.utils.helpers.OrderInsuranceHelper;
import com.elmerio.xichelapp.utils.helpers.OrderOperateHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Each row uses the item_order layout, and the superclass passes the Orders at each position to
 * onBindViewHolder.
 */
public class MimiOrderAdapter extends MimiAdapter<Orders> {
    /**
     * This is the same list instance given to the superclass, so a position captured at bind time
     * picks the order that was bound there, as long as the list does not change before the click.
     */
    private ArrayList<Orders> mDatas;
    /**
     * The owning fragment can be null. cancelOrder reloads it only when it is non-null and not
     * hidden.
     */
    private final MimiOrderFragment orderFragment;
    /**
     * The last customer-pay chooser is kept so that payByClient can dismiss it before it builds a
     * new one.
     */
    private Dialog mCustomerPayDialog;
    /**
     * This is null until setOuterAdapter is called. It is the only adapter that cancelOrder
     * notifies after a successful cancel.
     */
    private RecyclerView.Adapter<? extends RecyclerView.ViewHolder> mParentAdapter;
    /**
     * These are the payment-way options for payForUser. Its handler compares the chosen label with
     * the first entry's text, so that text must stay as it is here.
     */
    private ArrayList<String> lists;

    public MimiOrderAdapter(Context context, ArrayList<Orders> datas,
                            MimiOrderFragment orders) {
        super(context, datas, R.layout.item_order);
        this.mDatas = datas;
        this.orderFragment = orders;
        // The list is built once per adapter and reused by every payForUser chooser.
        lists = new ArrayList<>();
        lists.add("线上付款");
        lists.add("对公转账");
    }

    /**
     * controlButtonStatus runs before bindingButtonName. When the upload value is nonzero but
     * outside 1 to 3, controlButtonStatus shows the upload button and bindingButtonName then hides
     * it, and the later call wins.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final Orders orders, final int position) {
        controlButtonStatus(holder, orders);
        bindingButtonName(holder, orders);
        bindingOrderStatus(holder, orders);
        bindingCommonData(holder, orders);
        bindingOrderProductMsg(holder, orders);

        // Rows are recycled, so every bind replaces the listeners. Each listener keeps this bind's
        // position and looks the order up again only when it is clicked.
        holder.getView(R.id.layout_order_bac).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every listener calls VdsAgent.onClick before the adapter's own handling.
                        VdsAgent.onClick(this, v);
                        onItemViewClick(R.id.layout_order_bac, position);
                    }
                });

        holder.getView(R.id.btn_order_pay).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onItemViewClick(R.id.btn_order_pay, position);
                    }
                });

        holder.getView(R.id.btn_order_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onItemViewClick(R.id.btn_order_cancle, position);
                    }
                });

        holder.getView(R.id.btn_send_pay_sms).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onItemViewClick(R.id.btn_send_pay_sms, position);
                    }
                });

        holder.getView(R.id.btn_order_upload_code).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        onItemViewClick(R.id.btn_order_upload_code, position);
                    }
                });
        holder.getView(R.id.btn_subscribe_gd_picc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onItemViewClick(R.id.btn_subscribe_gd_picc, position);
            }
        });
    }

    private void bindingOrderStatus(ViewHolder holder, Orders orders) {
        // The status label text comes entirely from OrderHelper.getOrderStatusStr.
        holder.setText(R.id.order_status, OrderHelper.getOrderStatusStr(orders));
    }

    /**
     * This sets only visibility, enabled state and background. The labels come from
     * bindingButtonName, and the predicates are computed again there.
     */
    private void controlButtonStatus(ViewHolder holder, Orders orders) {
        int serviceCategory = orders.getService_category();
        Insurance insurance = orders.getInsurance_precise_price();
        // The value stays -1 when the order has no precise-price insurance, so the hint label is
        // enabled only for category 4 orders whose request type is 1.
        int quoteType = -1;
        if (insurance != null) {
            quoteType = insurance.getPrice_request_type();
        }

        // 控制按钮显示状态
        boolean allowCancel = OrderHelper.allowCancelOrder(orders);
        int needToUpload = OrderHelper.needUploadViolationDatum(orders);
        int needToPay = OrderHelper.needToPay(orders);
        boolean needApplyReinspect = OrderHelper.needApplyReinspect(orders);
        boolean payForAutomaticInsurance = OrderHelper.isPayForAutomaticInsurance(orders);
        boolean needFollowGdPicc = OrderHelper.needFollowGdPicc(orders);

        if (serviceCategory == 4 && quoteType == 1) {
            ((LabelTextView) holder.getView(R.id.ltv_hint_text)).setLabelEnable(true);
        } else {
            ((LabelTextView) holder.getView(R.id.ltv_hint_text)).setLabelEnable(false);
        }
        // Channel 19 shows one label and sets the view directly, with a matching
        // VdsAgent.onSetViewVisibility call. Channels 218, 226, 228 and 229 share a second label.
        // Any other channel hides the view, so a recycled row never keeps a stale label.
        switch (orders.getInsurance_channel()) {
            case 19:
                View channelView = holder.getView(R.id.tv_insurance_channel);
                channelView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(channelView, View.VISIBLE);
                holder.setText(R.id.tv_insurance_channel, "平安创展");
                break;
            case 218:
            case 226:
            case 228:
            case 229:
                holder.setVisibility(R.id.tv_insurance_channel, View.VISIBLE);
                holder.setText(R.id.tv_insurance_channel, "人保优选");
                break;
            default:
                holder.setVisibility(R.id.tv_insurance_channel, View.GONE);
                break;
        }
        // 控制短信发送按钮状态
        if (payForAutomaticInsurance) {
            boolean checkAutomatic = checkAutomaticBtnStatus(orders);
            holder.setVisibility(R.id.btn_send_pay_sms, (checkAutomatic ? View.VISIBLE : View.GONE));
            holder.setIfBackgroundResource(R.id.btn_send_pay_sms, checkAutomatic, R.drawable.bac_line_gray_ccd4d6, R.drawable.bac_line_gray_ccd4d6);
            holder.getView(R.id.btn_send_pay_sms).setEnabled(checkAutomatic);
        } else {
            holder.setVisibility(R.id.btn_send_pay_sms, View.GONE);
        }

        // The pay button and the pending amount appear when payment is due or a reinspection can
        // be requested, but never on the automatic-insurance path, which pays through the SMS
        // button. For example, needToPay 0 with needApplyReinspect true and the automatic path off
        // shows them.
        boolean showPayBtn = ((needToPay != 0 || needApplyReinspect) && !payForAutomaticInsurance) ? true : false;
        holder.setIfVisible(R.id.pay_sum, showPayBtn);
        holder.setIfVisible(R.id.btn_order_pay, showPayBtn);
        // The follow button is set twice from the same value, so both calls give it the same
        // state.
        holder.setIfVisible(R.id.btn_subscribe_gd_picc, needFollowGdPicc);
        holder.setIfVisible(R.id.btn_order_cancle, allowCancel);
        holder.setIfVisible(R.id.btn_order_upload_code, (needToUpload != 0));
        holder.setIfVisible(R.id.btn_subscribe_gd_picc, needFollowGdPicc);
    }

    // 短信一键支付按钮状态判断
    private boolean checkAutomaticBtnStatus(Orders orders) {
        int status = orders.getStatus();
        int isAutomatic = orders.getIs_automatic_insurance();
        int isPayTotal = orders.getIs_payment_total_price();
        String qCode = orders.getPayment_code_to_insurance_company();
        String quanJingCode = orders.getQj_code_url();
        int payStatus = orders.getPayment_status();

        // This is the starting result: order status 1 or 7, or the total-price flag set.
        boolean result = (status == 1 || status == 7
                || isPayTotal == 1);

        boolean payed = false;
        // A total-price order without a payment code counts as payed here. That clears the result,
        // which the final check can set again.
        if (payStatus == 2 || (isPayTotal == 1 && StringUtils.isBlank(qCode))) {
            payed = true;
            result = false;
        }

        // The early returns run before the final check, so the final check can only act when
        // payment status is not 2 and an automatic order has its panorama code.
        if (payStatus != 2) {
            if (isAutomatic == 1 && StringUtils.isBlank(quanJingCode)) {
                result = false;
                return result;
            }
        } else {
            result = false;
            return result;
        }

        // On an automatic order that has a panorama code, the payed case turns the button back on.
        if (isAutomatic == 1 && StringUtils.isNotBlank(quanJingCode) && payed) {
            result = true;
        }

        return result;
    }

    /**
     * Labels are written only for buttons that may be shown. A hidden button keeps whatever text
     * the recycled view already held.
     */
    private void bindingButtonName(ViewHolder holder, Orders orders) {
        int status = orders.getStatus();
        int serviceCategory = orders.getService_category();
        boolean allowCancel = OrderHelper.allowCancelOrder(orders);
        int needToUpload = OrderHelper.needUploadViolationDatum(orders);
        int needToPay = OrderHelper.needToPay(orders);
        boolean needApplyReinspect = OrderHelper.needApplyReinspect(orders);

        // 申请复检优先级高于支付订单
        if (needApplyReinspect) {
            holder.setText(R.id.btn_order_pay, "申请复检");
        } else if (needToPay != 0) {
            // Status 10 selects the price-difference label, and every other status selects the
            // plain pay label. Both go through the same payEvent flow when clicked.
            if (status == 10) {
                holder.setText(R.id.btn_order_pay, "支付差价");
            } else {
                holder.setText(R.id.btn_order_pay, "支付订单");
            }
        }

        if (allowCancel) {
            // Category 18 with status 20 gets the refund label. cancel() checks the same pair to
            // choose between its refund dialog and its reason dialog, so the two checks must stay
            // in step.
            if (status == 20
                    && serviceCategory == 18) {
                holder.setText(R.id.btn_order_cancle, "申请退款");
            } else {
                holder.setText(R.id.btn_order_cancle, "取消订单");
            }
        }

        // Upload values 3, 2 and 1 each get their own label. These labels decide only the wording,
        // because expressCodeEvent looks at the service provider, not at this value.
        switch (needToUpload) {
            case 3:
                holder.setText(R.id.btn_order_upload_code, "上传牡丹卡卡号");
                break;

            case 2:
                holder.setText(R.id.btn_order_upload_code, "上传行驶证照片");
                break;

            case 1:
                holder.setText(R.id.btn_order_upload_code, "上传寄件单号");
                break;

            default:
                // 给予隐藏设置为gone
                View btn = holder.getView(R.id.btn_order_upload_code);
                btn.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(btn, View.GONE);
                break;
        }
    }

    /**
     * 绑定订单公共字段数据，包括订单时间，条形码，预付款，交易金额。
     */
    private void bindingCommonData(ViewHolder holder, Orders orders) {
        int isPriceHide = orders.getIs_hide_price();
        int serviceCategory = orders.getService_category();
        Categorie product = orders.getMain_product_category();
        String text = "";
        String main_product_cate_Name = "";

        String tradeText = "";

        // 交易金额处理
        if (isPriceHide == 1) {
            tradeText = "待确定";
        } else {
            // (char) 165 is the ¥ sign. Category 11 shows the loan sum only when a loan log
            // exists, category 14 shows the sell sum, category 13 shows ¥0, and every other
            // category shows the trade sum formatted by DataUtil.getIntFloat.
            switch (serviceCategory) {
                case 11:
                    tradeText = (orders.getAuto_loan_log() != null ? (((char) 165) + ""
                            + DataUtil.getIntFloat(orders.getLoan_sum())) : "待确定");
                    break;
                case 4:
                    tradeText = (((char) 165) + "" + DataUtil.getIntFloat(orders.getTrade_sum()));
                    break;
                case 13:
                    tradeText = ((char) 165) + "0";
                    break;
                case 14:
                    tradeText = (((char) 165) + "" + DataUtil.getIntFloat(orders.getSell_sum()));
                    break;
                default:
                    tradeText = (((char) 165) + "" + DataUtil.getIntFloat(orders.getTrade_sum()));
                    break;
            }
        }

        // The main category name is added in front of the barcode only when it is not blank. For
        // example, name "A" and barcode "123" give "A-123", and a blank name leaves just "123".
        text = orders.getBarcode();
        if (product != null) {
            main_product_cate_Name = product.getName();
            if (StringUtils.isNotBlank(main_product_cate_Name)) {
                text = main_product_cate_Name + "-" + orders.getBarcode();
            }
        } else {
            text = orders.getBarcode();
        }

        holder.setText(R.id.tv_order_time,
                DateUtil.interceptDateStrPhp(orders.getCreated(), "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_barcord, text);
        // The pending amount is trade sum minus promotion sum minus amount already paid. For
        // example, 100 - 10 - 30 shows 60 formatted by DataUtil.getIntFloat. The line is always
        // filled, but controlConfirm visibility comes from controlButtonStatus.
        holder.setText(
                R.id.pay_sum,
                "有"
                        + DataUtil
                        .getIntFloat(orders.getTrade_sum() - orders.getPromotion_sum()
                                - orders.getPaid_amount()) + "元待支付");
        holder.setText(R.id.tv_trade_sum, tradeText);
        // Category 13 hides the trade amount, which matches the fixed ¥0 set above.
        holder.setIfVisible(R.id.tv_trade_sum, (serviceCategory != 13));
    }

    /**
     * 绑定订单中的商品信息，商品信息根据不同的订单显示不同的信息。
     */
    private void bindingOrderProductMsg(ViewHolder holder, Orders orders) {
        int serviceCategory = orders.getService_category();
        String textLow = "";
        String productName = "";
        String description = "";
        String textHight = "";
        String plateNum = "";

        switch (serviceCategory) {
            // The first item's product name comes first. With two or more items, the first two or
            // three names are joined with "、", so items A, B and C give "商品：A、B、C". That text
            // moves to textLow, and productName is then replaced by the selected-items summary.
            case 1:
                ProductItemProduct product = getOrderFirstItemProduct(orders);
                if (product != null && StringUtils.isNotBlank(product.getName())) {
                    productName = product.getName();
                }
                ArrayList<Product_item> itemList = orders.getProduct_items();
                if (itemList != null && itemList.size() > 1) {
                    productName = itemList.get(0).getProduct().getName();
                    description = itemList.get(1).getProduct().getName();
                    productName += "、" + description;
                }
                if (itemList != null && itemList.size() > 2) {
                    description = itemList.get(2).getProduct().getName();
                    productName += "、" + description;
                }
                productName = "商品：" + productName;
                textLow = productName;
                productName = "已选：" + StringUtils.getProductItemsString(orders.getProduct_items());
                break;

            // If the first item has no product, the goods line shows only its prefix. If there are
            // no items at all, textLow stays empty.
            case 3:
                Product_item coarseProduct = getOrderFirstProductItem(orders);
                if (coarseProduct != null) {
                    product = coarseProduct.getProduct();
                    textLow = ("商品：" + (product != null ? product.getName() : ""));
                }
                productName = ("已选：" + StringUtils.getProductItemsString(orders.getProduct_items()));
                LogUtil.d(textLow.toString());
                break;

            // The car line is the plate followed by the owner name as returned by
            // StringUtils.encryptName. For example, plate "P1" with name "M" gives "P1/M", and a
            // blank plate gives just "M".
            case 4:
                Insurance insurance = orders.getInsurance_precise_price();
                AutoInsurance autoInsurance = (insurance != null ? insurance.getAuto() : null);
                AutoLicense license = (autoInsurance != null ? autoInsurance.getAuto_license() : null);
                String autoLicense = (license != null ? license.getString() : "");
                String ownerName = StringUtils.encryptName(orders.getModified_insurance_name());
                String left = "", right = "";
                plateNum = autoLicense;
                left = ownerName;
                if (!StringUtils.isBlank(plateNum)) {
                    left = plateNum + "/" + left;
                }
                textLow = left;

                Insurance preciseInsurance = orders.getInsurance_precise_price();
                // Without precise-price insurance there is nothing to count, so the line shows
                // "--" and the case stops here.
                if (preciseInsurance == null) {
                    productName = "已选：--";
                    break;
                }

                // Any nonzero value adds the driver-accident suffix to whichever branch below
                // runs.
                if (preciseInsurance.getJia_yi_xian() != 0) {
                    right = "及驾意险";
                }

                // A force_tax of 0 lists only the commercial count. A value of 2 lists only the
                // two compulsory items. Any other value lists both compulsory items and the count
                // from StringUtils.getInsuranceNum minus 2, so a count of 5 shows 3.
                int forceTax = preciseInsurance.getForce_tax();
                if (forceTax == 0) {
                    right = "已选：商业险" + StringUtils.getInsuranceNum(orders.getInsurance_precise_price()) + "个"
                            + right;
                } else if (forceTax == 2) {
                    right = "已选：交强险、车船税" + right;
                } else {
                    right = "已选：交强险、车船税、商业险"
                            + (StringUtils.getInsuranceNum(orders.getInsurance_precise_price()) - 2) + "个"
                            + right;
                }
                productName = right;
                break;

            // Brand, series and model are joined with no separator, and blank or missing parts
            // become empty strings. These locals are declared in this case and reused by later
            // cases, as Java switch scope allows.
            case 2:
                AutoModelX autoModel = orders.getAuto_model();
                String brand = (autoModel != null && StringUtils.isNotBlank(autoModel.getBrand_name()) ? autoModel
                        .getBrand_name() : ""), serial = (autoModel != null && StringUtils.isNotBlank(autoModel
                        .getSeries_name()) ? autoModel.getSeries_name() : ""), model = (autoModel != null && StringUtils
                        .isNotBlank(autoModel.getModel_name()) ? autoModel.getModel_name() : "");
                textLow = ("车型：" + brand + serial + model);
                productName = ("已选部位：" + StringUtils.getProductItemsString(orders.getProduct_items()));
                break;

            // The claim line is the first item's metadata value, followed by "-" and the ratio
            // level when the ratio level is not blank.
            case 5:
                autoModel = orders.getAuto_model();
                brand = (autoModel != null && StringUtils.isNotBlank(autoModel.getBrand_name()) ? autoModel
                        .getBrand_name() : "");
                serial = (autoModel != null && StringUtils.isNotBlank(autoModel.getSeries_name()) ? autoModel
                        .getSeries_name() : "");
                model = (autoModel != null && StringUtils.isNotBlank(autoModel.getModel_name()) ? autoModel
                        .getModel_name() : "");
                textLow = ("车型：" + brand + serial + model);
                Product_item claimItem = getOrderFirstProductItem(orders);
                String claimType = (claimItem != null && StringUtils.isNotBlank(claimItem.getMetadata_value())
                        ? claimItem.getMetadata_value() : "");
                productName = StringUtils.isNotBlank(orders.getRatio_level())
                        ? "理赔方式：" + claimType + "-" + orders.getRatio_level()
                        : "理赔方式：" + claimType;
                break;

            // The assessed loss amount is shown in the product line, and the car line holds only
            // the brand name.
            case 10:
                textHight = "定损金额：" + DataUtil.getIntFloat(orders.getAssessment_loss_sum());
                AutoModelX damageModel = orders.getAuto_model();
                String brandName = (damageModel != null ? damageModel.getBrand_name() : "");
                textLow = ("车型：" + brandName);
                productName = textHight;
                break;

            // The car text comes from the loan log's own brand, series and model, each empty when
            // missing. The product line is consignee and mobile joined by " /". Category 11 below
            // builds the same text but uses "/" with no space.
            case 14:
                AutoLoanLog loanLog = orders.getAuto_loan_log();

                brand = "";
                serial = "";
                model = "";

                if (loanLog != null) {
                    AutoBrandX x_brand = loanLog.getLoan_brand();
                    AutoSerieX x_serial = loanLog.getLoan_series();
                    AutoModelX x_model = loanLog.getLoan_model();
                    brand = (x_brand != null ? x_brand.getBrand_name() : "");
                    serial = (x_serial != null ? x_serial.getSeries_name() : "");
                    model = (x_model != null ? x_model.getModel_name() : "");
                }
                textLow = ("车型：" + brand + serial + model);
                Delivery delivery = orders.getCollect_address();
                brand = (delivery != null && StringUtils.isNotBlank(delivery.getConsignee()) ? delivery
                        .getConsignee() : "");
                serial = (delivery != null && StringUtils.isNotBlank(delivery.getMobile()) ? delivery.getMobile()
                        : "");
                productName = (brand + " /" + serial);
                break;

            case 11:
                loanLog = orders.getAuto_loan_log();

                brand = "";
                serial = "";
                model = "";

                if (loanLog != null) {
                    AutoBrandX x_brand = loanLog.getLoan_brand();
                    AutoSerieX x_serial = loanLog.getLoan_series();
                    AutoModelX x_model = loanLog.getLoan_model();
                    brand = (x_brand != null ? x_brand.getBrand_name() : "");
                    serial = (x_serial != null ? x_serial.getSeries_name() : "");
                    model = (x_model != null ? x_model.getModel_name() : "");
                }
                textLow = ("车型：" + brand + serial + model);
                delivery = orders.getCollect_address();
                brand = (delivery != null && StringUtils.isNotBlank(delivery.getConsignee()) ? delivery
                        .getConsignee() : "");
                serial = (delivery != null && StringUtils.isNotBlank(delivery.getMobile()) ? delivery.getMobile()
                        : "");
                productName = (brand + "/" + serial);
                break;

            // The plate comes first and the consignee follows after "/" when present. The service
            // type is the first item's first metadata value, or "--" when there is none.
            case 6:
                license = orders.getCollect_license();
                plateNum = (license != null && !TextUtils.isEmpty(license.getString()) ? license.getString() : "");
                Delivery delivery1 = orders.getCollect_address();
                String name = "";
                if (delivery1 != null) {
                    name = delivery1.getConsignee();
                    if (!TextUtils.isEmpty(name))
                        plateNum += ("/" + name);
                }
                textLow = plateNum;

                Metadata metadata = getOrderProductItemFirstMetadata(orders);
                productName = ("服务类型：" + (metadata != null ? metadata.getValue() : "--"));
                break;

            // Without a collect license the line shows only the mobiles. With one, it shows the
            // license text, "/" and the mobiles.
            case 7:
                textLow = (orders.getCollect_license() == null ? orders.getMobiles()
                        : (orders.getCollect_license().getString() + "/" + orders.getMobiles()));
                metadata = getOrderProductItemFirstMetadata(orders);
                productName = ("服务类型：" + (metadata != null ? metadata.getValue() : "--"));
                break;

            // A missing user or a blank name or mobile shows "--" in its place.
            case 13:
                UserInfo userInfo = orders.getUser_info();
                textLow = "姓名：" + (userInfo != null && StringUtils.isNotBlank(userInfo.getName())
                        ? userInfo.getName() : "--");
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())) {
                    productName = "联系方式：" + userInfo.getMobile();
                } else {
                    productName = "联系方式：--";
                }
                break;

            case 18:
                StringBuffer occupations = new StringBuffer();
                autoModel = orders.getAuto_model();
                AutoLicense expressLicense = orders.getAuto_license();
                if (expressLicense != null && StringUtils.isNotBlank(expressLicense.getString())) {
                    plateNum = expressLicense.getString();
                }
                String autoName = "";
                if (autoModel != null) {
                    autoName = autoModel.getBrand_name() + autoModel.getSeries_name();
                }

                // The result is "plate/auto" only when both are present. A plate alone shows the
                // plate, a model name alone shows the model name, and neither shows an empty line.
                String plateAndAuto = (StringUtils.isNotBlank(plateNum) && StringUtils.isNotBlank(autoName)
                        ? (plateNum + "/" + autoName) : "");
                textLow = StringUtils.isBlank(plateAndAuto) && StringUtils.isBlank(plateNum) ? autoName
                        : (!StringUtils.isBlank(plateAndAuto) || !StringUtils.isBlank(autoName)
                        ? plateAndAuto : plateNum);

                ArrayList<Product_item> products = orders.getProduct_items();

                // Each item contributes the value of its first metadata, followed by "+". Items
                // without metadata are skipped, and the trailing "+" is cut off. Two items with
                // A and B give "A+B" after the prefix.
                if (products != null && products.size() > 0) {
                    int items = products.size();
                    occupations = new StringBuffer("服务项目：");
                    for (int productIndex = 0; productIndex < items; productIndex++) {
                        Product_item item = products.get(productIndex);
                        ArrayList<Metadata> meta = item.getMetadata();
                        if (meta != null && meta.size() > 0) {
                            occupations.append(meta.get(0).getValue());
                            occupations.append("+");
                        }
                    }
                    // Only the single trailing "+" is removed. When no item has metadata the text
                    // is just the prefix, and when the item list is empty or null the product line
                    // is empty.
                    String tmp = occupations.toString();
                    occupations = new StringBuffer();
                    occupations.append(tmp.endsWith("+") ? tmp.substring(0, tmp.length() - 1) : tmp);
                }
                productName = occupations.toString();
                break;

            default:
                productName = "";
                break;
        }

        holder.setText(R.id.tv_order_car_msg, textLow);
        ((TextView) holder.getView(R.id.tv_order_product_msg)).setText(Html
                .fromHtml(productName, null, null));
        // The HTML-parsed texts are set last and are what the views show. Both lines go through
        // Html.fromHtml, so markup inside names or values is rendered, not shown literally.
        holder.setText(R.id.tv_order_car_msg, Html.fromHtml(textLow));
        holder.setText(R.id.tv_order_product_msg, Html.fromHtml(productName));
    }

    /**
     * This returns null when the order has no items or its first item has no metadata. Callers
     * show "--" in that case.
     */
    private Metadata getOrderProductItemFirstMetadata(Orders orders) {
        Metadata metadata = null;
        Product_item pItem = getOrderFirstProductItem(orders);
        ArrayList<Metadata> metadatas = (pItem != null ? pItem.getMetadata() : null);
        if (metadatas != null && !metadatas.isEmpty()) {
            metadata = metadatas.get(0);
        }
        return metadata;
    }

    /**
     * This returns null when there is no first item or the first item has no product.
     */
    private ProductItemProduct getOrderFirstItemProduct(Orders orders) {
        Product_item productItem = getOrderFirstProductItem(orders);
        return (productItem != null ? productItem.getProduct() : null);
    }

    /**
     * A null or empty item list gives null, never an exception, so every caller has to check for
     * null.
     */
    private Product_item getOrderFirstProductItem(Orders orders) {
        Product_item productItem = null;
        ArrayList<Product_item> listItem = orders.getProduct_items();
        if (listItem != null && !listItem.isEmpty()) {
            productItem = listItem.get(0);
        }
        return productItem;
    }

    // 根据需要跳转Activity
    private final int DESTNATION_GD_PICC = 26;

    /**
     * The order is read from mDatas at click time, using the position captured at the last bind of
     * this row.
     */
    private void onItemViewClick(int viewId, int pos) {
        Orders orders = mDatas.get(pos);
        switch (viewId) {
            case R.id.layout_order_bac:
                openNewOrderDetailActivity(pos);
                break;
            case R.id.btn_order_pay:
                checkOrderPay(orders);
                break;
            case R.id.btn_order_cancle:
                cancel(pos);
                break;
            case R.id.btn_send_pay_sms:
                payForAutomaticInsurance(orders);
                break;
            case R.id.btn_order_upload_code:
                expressCodeEvent(orders, pos);
                break;
            case R.id.btn_subscribe_gd_picc:
                openWebPage(pos, DESTNATION_GD_PICC);
                break;
        }
    }

    /**
     * Orders from the SERVICE_PROVIDER_SHENXING provider get the shipment-number dialog in place.
     * All other providers open the detail screen with the order and its barcode.
     */
    private void expressCodeEvent(Orders orders, int pos) {
        int provider = orders.getService_provider();
        if (provider == Orders.SERVICE_PROVIDER_SHENXING) {
            uploadExpressCode(orders, pos);
        } else {
            Intent openNewDetail = new Intent(mContext, OrderDetailNewActivity.class);
            openNewDetail.putExtra(OrderDetailNewActivity.PARAM_ORDER, orders);
            openNewDetail.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, orders.getBarcode());
            mContext.startActivity(openNewDetail);
            AnimUtil.leftOut(mContext);
        }
    }

    /**
     * The dialog receives its title, hint, input hint and button text along with the numeric
     * limits. Cancelling it does nothing.
     */
    private void uploadExpressCode(final Orders order, final int pos) {
        final Dialog dialog = DialogUtil.inputConfirmDialog(mContext, "寄件单号", "请使用顺丰快递到付方式",
                "", "请输入寄件单号", "确定", 0,
                20, 1, new DialogUtil.InputCallBack() {

                    @Override
                    public void onOKClick(final String content) {
                        // The request sends the app id, the order id and the entered number, and a
                        // wait dialog stays up until either callback runs.
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("appid", Constants.appid);
                        maps.put("order_id", order.get_id());
                        maps.put("express_number", "" + content);
                        final Dialog exdialog = DialogUtil.getWaitDialog(mContext, "提交中");
                        exdialog.show();
                        VdsAgent.showDialog(exdialog);
                        HttpUtils.get(mContext, Constants.API_SET_ORDER_EXPRESS_NUMBER, maps,
                                new HttpRequestCallBack() {

                                    @Override
                                    public void onSuccess(Object t) {
                                        // Any exception from this local update is ignored, for
                                        // example when the order has no collect address. The row
                                        // still rebinds and the wait dialog still closes.
                                        try {
                                            order.getCollect_address().setExpress_code(content);
                                        } catch (Exception e) {
                                        }
                                        // Only this row is rebound, and it reads the updated order
                                        // from mDatas.
                                        notifyItemChanged(pos);
                                        exdialog.dismiss();
                                        ToastUtil.showShort(mContext, "上传成功");
                                    }

                                    @Override
                                    public void onFailure(int errorNo, String strMsg) {
                                        exdialog.dismiss();
                                        ToastUtil.showShort(mContext, "上传失败");
                                    }
                                });
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    // 显示客户支付二维码
    private void showQrCodePayDialog(String path) {
        Dialog qrdialog = DialogUtil.qrcordShow(mContext, "客户支付", "微信扫码支付", path,
                true);
        qrdialog.show();
        VdsAgent.showDialog(qrdialog);
    }

    /**
     * This shows a toast when WeChat is not installed and returns false, so both share methods
     * stop early.
     */
    private boolean checkWxInstall() {
        boolean install = true;
        if (!WxUtils.isWxInstalled()) {
            ToastUtil.showShort(mContext, "该设备尚未安装微信");
            install = false;
        } else {
            install = true;
        }
        return install;
    }

    /**
     * The context is cast to BaseActivity, so this path works only when the adapter was built with
     * a BaseActivity.
     */
    private void shareWxInsurancePayPicture(Orders orders) {
        if (!checkWxInstall()) {
            return;
        }

        String path = orders.getQj_code_url();
        OrderInsuranceHelper.generatePicture((BaseActivity) mContext, orders, path);
    }

    /**
     * The link is built from WX_HOST and the order id and passed to OrderOperateHelper for
     * sharing.
     */
    private void shareWxInsurancePayUrl(Orders orders) {
        if (!checkWxInstall()) {
            return;
        }

        String url = Constants.WX_HOST + "/wx/shop_pages/share_pay_link/"
                + orders.get_id();
        OrderOperateHelper.shareInsuranceOrderPay(orders, url);
    }

    // 标记支付
    private void markPayedForAutomaticOrder(Orders orders) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orders.get_id());
        params.put("is_pay_to_insurance_company", "1");
        HttpUtils.get(mContext, Constants.API_SIGN_INSURANCE_ORDER_PAY, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object t) {
                        ToastUtil.showShort(mContext, "标记成功");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                }, "操作中");
    }

    // 选择自动保险订单的支付方式
    private void payForAutomaticInsurance(final Orders order) {
        ArrayList<String> options = new ArrayList<>();
        final String quanJingCode = order.getQj_code_url();// 全景码
        final String qrCode = order.getPayment_code_to_insurance_company();
        if (order.getIs_automatic_insurance() == 1 && StringUtils.isBlank(quanJingCode)) {
            ToastUtil.showShort(mContext, "全景码获取失败");
            return;
        } else if (order.getIs_automatic_insurance() == 1 && StringUtils.isNotBlank(quanJingCode)) {
            options.add("出示二维码支付");
            options.add("微信分享支付二维码图片");
            options.add("微信分享支付链接");
        }

        if (order.getIs_payment_total_price() == 1 && StringUtils.isNotBlank(qrCode)) {
            options.add("标记已支付");
        }

        // When neither condition adds an option, no empty chooser is opened and a toast is shown
        // instead.
        if (options.isEmpty()) {
            ToastUtil.showShort(mContext, "无分享链接");
            return;
        }

        final Dialog dialog = DialogUtil.bottomListSelectDialog(mContext, options, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // The choice is matched by label text, so these strings must match the ones added
                // above exactly.
                String option = options.get(position);
                if ("出示二维码支付".equals(option)) {
                    showQrCodePayDialog(order.getQj_code_url());
                } else if ("微信分享支付二维码图片".equals(option)) {
                    shareWxInsurancePayPicture(order);
                } else if ("微信分享支付链接".equals(option)) {
                    shareWxInsurancePayUrl(order);
                } else if ("标记已支付".equals(option)) {
                    markPayedForAutomaticOrder(order);
                }
            }
        });

        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The detail screen gets only the order, without the barcode extra that expressCodeEvent adds.
     */
    private void openNewOrderDetailActivity(int pos) {
        Orders orders = mDatas.get(pos);
        Intent openNewDetail = new Intent(mContext, OrderDetailNewActivity.class);
        openNewDetail.putExtra(OrderDetailNewActivity.PARAM_ORDER, orders);
        mContext.startActivity(openNewDetail);
    }

    /**
     * A sub-order that is not itself a parent and has a parent id is paid through its parent. Its
     * details are fetched first, and the user confirms before paying. Every other order goes
     * straight to payEvent.
     */
    private void checkOrderPay(Orders orders) {
        int isSubOrder = orders.getIs_sub_order();
        int isParentOrder = orders.getIs_parent_order();
        String parent_id = orders.getParent_order_id();

        if ((isSubOrder == 1 && isParentOrder == 0) && StringUtils.isNotBlank(parent_id)) {
            requestOrderDetail(parent_id, "");
        } else {
            payEvent(orders);
        }
    }

    /**
     * The message shows the parent's barcode and its full trade sum. Only OK continues to payEvent
     * with the parent order, and cancelling does nothing.
     */
    private void showParentOrderHintDialog(final Orders parentOrder) {
        String content = "检测该订单属于总订单" + parentOrder.getBarcode() + "，" +
                "需支付总订单" + parentOrder.getTrade_sum() + "元。";

        DialogView.confirmDialog(mContext, "提醒", content, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                payEvent(parentOrder);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * The lookup is by order id with an empty barcode. The result is cast to Orders before the
     * confirm dialog is shown.
     */
    private void requestOrderDetail(String orderId, String barCode) {
        DPUtils.getOrderDetails(mContext, orderId, barCode, new DataCallBack() {
            @Override
            public void onSuccess(Object t) {
                showParentOrderHintDialog((Orders) t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showLong(mContext, "处理失败，请联系禾木人员");
            }
        }, "处理中..");
    }

    /**
     * The checks run in this order: category 6 with an annual-check value of 100 opens the
     * reinspection form, then category 4 total-price orders use the insurance-company dialog, and
     * only after that is OrderHelper.needToPay consulted.
     */
    private void payEvent(Orders orders) {
        int serviceCategory = orders.getService_category();
        if (serviceCategory == 6
                && orders.getIs_annual_check_success() == 100) {
            applyReinspect(orders);
        } else if (serviceCategory == 4
                && orders.getIs_payment_total_price() == 1) {
            String code = orders.getPayment_code_to_insurance_company();
            // Without the insurance company's payment code no dialog can be built, so only a
            // please-wait toast is shown.
            if (StringUtils.isNotBlank(code)) {
                Dialog insuranceDialog = DialogUtil.insuranceCompanyPayDialog(mContext,
                        orders);
                insuranceDialog.show();
                VdsAgent.showDialog(insuranceDialog);
            } else {
                ToastUtil.showShort(mContext, "核价中，请稍后");
            }

        } else {
            // Values 2 and 3 let the user choose between merchant and customer payment, 0 does
            // nothing, and any other value pays directly.
            switch (OrderHelper.needToPay(orders)) {
                case 2:
                case 3:
                    payByClient(orders);
                    break;

                case 0:
                    break;

                default:
                    payByOtherWay(orders);
                    break;
            }
        }
    }

    /**
     * The static OrdersFragmentActivity.needrefresh flag is set as soon as the payment dialog
     * opens, before any payment result arrives.
     */
    private void payByOtherWay(Orders orders) {
        payForUser(orders);
        OrdersFragmentActivity.needrefresh = true;
    }

    /**
     * An order with payment status 1 or paymethod 10 only needs a confirm dialog and sends an
     * empty refund reason. Every other order goes through an input dialog, and what is typed there
     * is sent as the refund reason.
     */
    private void cancel(final int pos) {
        final Orders order = mDatas.get(pos);
        String title = "";
        String alert = "";
        if (order.getPayment_status() == 1
                || order.getPaymethod() == 10) {
            Dialog dialog = DialogUtil.confirmDialog(mContext, "确定要取消订单吗？", "确定",
                    "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            cancelOrder(order, "", pos);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
            dialog.show();
            VdsAgent.showDialog(dialog);
        } else {
            if (order.getService_category() == 18
                    && order.getStatus() == 20) {
                alert = "申请退款";
            } else {
                alert = "订单取消";
            }
            // Refund mode asks for a phone number with an 11-character limit and input type 3.
            // Cancel mode asks for a reason of up to 100 characters with input type 1.
            title = alert.equals("申请退款") ? "请输入手机号" : "退款原因";
            String content = alert.equals("申请退款") ? "该订单已经完成支付，取消订单"
                    + "订单金额会原路返回您的账户，请输入联系方式！" : "该订单已经完成支付，取消订单" + "订单金额会原路返回您"
                    + "的账户，请说明您的退款原因！";

            int max = alert.equals("申请退款") ? 11 : 0;
            int maxInput = alert.equals("申请退款") ? 11 : 100;
            int inputType = alert.equals("申请退款") ? 3 : 1;
            Dialog textAreaDialog = DialogUtil.inputConfirmDialog(mContext, alert, content, "", title,
                    "确定", max, maxInput, inputType, new DialogUtil.InputCallBack() {
                        @Override
                        public void onOKClick(String content1) {
                            cancelOrder(order, content1, pos);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
            textAreaDialog.show();
            VdsAgent.showDialog(textAreaDialog);
        }
    }

    /**
     * The request sends the app id, the order id, the paymethod and the refund reason, and shows a
     * loading text while it waits.
     */
    private void cancelOrder(final Orders dataOrder, final String content,
                             final int pos) {
        final String orderId = dataOrder.get_id();
        final HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("appid", Constants.appid);
        maps.put("order_id", orderId);
        maps.put("paymethod", dataOrder.getPaymethod() + "");
        maps.put("refund_reason", content);
        HttpUtils.get(mContext, Constants.API_CANCEL_ORDER, maps,
                new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object t) {
                        Orders order = dataOrder;
                        // The local order changes before anything is refreshed. Payment status 1
                        // or 3 sets status to 100, and any other value sets refund_status to 1.
                        int paystatus = order.getPayment_status();
                        if (paystatus == 1
                                || paystatus == 3) {
                            order.setStatus(100);
                        } else {
                            order.setRefund_status(1);
                        }
                        // Only the outer adapter is notified here. This adapter's own rows change
                        // only when the fragment reloads its orders.
                        if (mParentAdapter != null) {
                            mParentAdapter.notifyDataSetChanged();
                        }
                        // Only a non-null, visible fragment reloads its shop orders. It also posts
                        // a RefreshEvent carrying its type as a string, for EventBus subscribers.
                        if (orderFragment != null && !orderFragment.isHidden()) {
                            orderFragment.requestShopOrders();
                            EventBus.getDefault().post(
                                    new RefreshEvent("", orderFragment.getType() + ""));
                        }
                        ToastUtil.showShort(mContext, "订单取消成功");
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        ToastUtil.showShort(mContext, "订单取消失败");
                    }
                }, "订单取消中..");
    }

    /**
     * The order id is always passed as an extra. The URL, the picture extra and the title are set
     * only for DESTNATION_GD_PICC.
     */
    private void openWebPage(int pos, int destinationCate) {
        Orders order = mDatas.get(pos);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("order_id", order.get_id());

        String url = "", title = "";
        if (destinationCate == DESTNATION_GD_PICC) {
            url = Constants.WX_HOST + "/wx/orders/follow_rb/" + order.get_id();
            intent.putExtra("picc_picture_url", order.getPicc_public_number_picture());
            title = "扫码关注";
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);

        mContext.startActivity(intent);
        AnimUtil.leftOut(mContext);
    }

    /**
     * Each group of extras is added only when its source object is present. The apply_inspect flag
     * and the full order are always passed.
     */
    private void applyReinspect(Orders order) {
        Intent applyInspection = new Intent(mContext, AnnualInspectionFillOrderActivity.class);
        ServiceTimeSection sectionInfo = order.getService_time_section();
        if (sectionInfo != null) {
            Categorie cate = sectionInfo.getCategory();
            applyInspection.putExtra("category", cate);
        }
        ArrayList<Product_item> itemList = order.getProduct_items();
        if (itemList != null && !itemList.isEmpty()) {
            applyInspection.putExtra("product_item", itemList.get(0));
        }

        AutoLicense license = order.getCollect_license();
        if (license != null) {
            applyInspection.putExtra("auto_license_province", license.getProvince());
            applyInspection.putExtra("auto_license_num", license.getNumber());
        }

        AnnualInspectDate annualInspectDate = order.getAnnual_data();
        if (annualInspectDate != null) {
            long regDate = annualInspectDate.getRegister_date();
            long expireDate = annualInspectDate.getNext_force_start_date();
            applyInspection.putExtra("register_date", regDate);
            applyInspection.putExtra("force_insurance_expire_date", expireDate);
        }
        applyInspection.putExtra("apply_inspect", true);
        applyInspection.putExtra("order", order);
        mContext.startActivity(applyInspection);
    }

    /**
     * 选择商户代付或客户扫码支付。
     */
    private void payByClient(final Orders order) {
        if (mCustomerPayDialog != null) {
            mCustomerPayDialog.dismiss();
            mCustomerPayDialog = null;
        }
        mCustomerPayDialog = DialogUtil.singleSeleteDialog(mContext, "支付",
                new String[]{"商户代付", "客户支付"}, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Position 0 is merchant payment, which runs the normal payForUser flow.
                        // Position 1 shows a QR code with a payment URL that depends on the
                        // category.
                        if (position == 0) {
                            payByOtherWay(order);
                        } else {
                            String qrcodeDest = "";
                            // Category 6 and 18 URLs add auto_pay=1. Category 7 and all other
                            // categories add the current shop id from Variable.getShop, which must
                            // be set. For example, category 18 gives
                            // pay_group_buying_order?order_id=<id>&auto_pay=1.
                            if (order.getService_category() == 6) {
                                qrcodeDest = Constants.WX_HOST + "/wx/wechat/pay_annual_check?" + "order_id="
                                        + order.get_id() + "&auto_pay=1";
                            } else if (order.getService_category() == 7) {
                                qrcodeDest = Constants.WX_HOST + "/wx/wechat/pay_saas_auto_violation?order_id="
                                        + order.get_id() + "&shop_id=" + Variable.getShop().get_id();
                            } else if (order.getService_category() == 18) {
                                qrcodeDest = Constants.WX_HOST + "/wx/wechat/pay_group_buying_order?order_id="
                                        + order.get_id() + "&auto_pay=1";
                            } else {
                                qrcodeDest = Constants.WX_HOST + "/wx/orders/pay_insurance?order_id="
                                        + order.get_id() + "&shop_id="
                                        + Variable.getShop().get_id();
                            }

                            Dialog qrdialog = DialogUtil.qrcordShow(mContext, "客户支付", qrcodeDest);
                            qrdialog.show();
                            VdsAgent.showDialog(qrdialog);
                        }
                    }
                });
        mCustomerPayDialog.show();
        VdsAgent.showDialog(mCustomerPayDialog);
    }

    /**
     * A payment-way chooser is needed when the order's protocol flag is set or any item's product
     * alias is shop_vip or voice_vip. Items with no product are skipped, and the search stops at
     * the first match.
     */
    private void payForUser(final Orders order) {
        boolean needPayConfirmation = order.isIs_show_protocol();
        ArrayList<Product_item> items = order.getProduct_items();
        if (items != null && !needPayConfirmation) {
            for (Product_item item : items) {
                ProductItemProduct product = item.getProduct();
                if (product == null) {
                    continue;
                }

                String serviceAlias = product.getAlias();
                if ("shop_vip".equals(serviceAlias) || "voice_vip".equals(serviceAlias)) {
                    needPayConfirmation = true;
                    break;
                }
            }
        }

        // The chooser offers online payment or corporate transfer, and without the chooser the
        // online dialog opens directly.
        if (needPayConfirmation) {
            final Dialog pay_dialog = DialogUtil.bottomListSelectDialog(mContext,
                    lists, new DialogUtil.PositionCallBack() {
                        @Override
                        public void onChoice(int position) {
                            if (lists.get(position).equals("线上付款")) {
                                showPayOnline(order);
                            } else {
                                showPayTransform(order, false);
                            }
                        }
                    });
            pay_dialog.show();
            VdsAgent.showDialog(pay_dialog);
        } else {
            showPayOnline(order);
        }
    }

    /**
     * On success the result is cast to Orders and goes to the success screen. Any exception there
     * is printed, not shown to the user, and a failure does nothing.
     */
    private void showPayOnline(final Orders order) {
        Dialog dialog = DialogView.payDialog(mContext, order,
                new DataCallBack() {

                    @Override
                    public void onSuccess(Object t) {
                        try {
                            payForUserResult((Orders) t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The only caller passes false for needShowEwm. On success the order is passed under the
     * "order" key to ProductOrderSuccessActivity through BaseActivity.openActivityFinish, so the
     * context must be a BaseActivity.
     */
    private void showPayTransform(final Orders order, boolean needShowEwm) {
        Dialog dialog = DialogView.payCorporateTransferDialog(mContext, order, needShowEwm, new DataCallBack() {

            @Override
            public void onSuccess(Object t) {
                // 跳转订单支付成功页
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("order", order);
                ((BaseActivity) mContext).openActivityFinish(ProductOrderSuccessActivity.class, maps);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The success screen depends on the category: 18, 4, 6 and 7 each have their own screen, and
     * category 7 also passes the service provider. Every other category uses
     * ProductSuccessToUserActivity with hideQrcode set to 1.
     */
    private void payForUserResult(Orders order) {
        int serviceCategory = order.getService_category();
        Intent intent = new Intent();
        Class<?> className = ProductSuccessToUserActivity.class;
        switch (serviceCategory) {
            case 18:
                className = GroupBuy4SPaySuccessActivity.class;
                break;
            case 4:
                className = InsuranceOrderSuccessActivity.class;
                break;

            case 6:
                className = AnnualOrderPaySuccessActivity.class;
                break;

            case 7:
                className = WeiZhangPaySuccessActivity.class;
                intent.putExtra("violation_type", order.getService_provider());
                break;

            default:
                intent.putExtra("hideQrcode", 1);
                break;
        }
        intent.setClass(mContext, className);
        // The order returned by the payment dialog is passed on here, not the row's original
        // object.
        intent.putExtra("order", order);
        mContext.startActivity(intent);
        AnimUtil.leftOut(mContext);
        ToastUtil.showShort(mContext, "支付成功");
    }

    /**
     * This stores the adapter that cancelOrder notifies after a successful cancel. Passing null
     * turns that notification off.
     */
    public void setOuterAdapter(RecyclerView.Adapter adapter) {
        this.mParentAdapter = adapter;
    }
}
