/*
 * Static helpers fill the sections of an order-detail screen from one Orders object, using views
 * found by id in the activity's layout. Each method finds its block, uses the service category and
 * status, provider and refund codes to decide whether the block is shown, then writes text,
 * images, adapters and click listeners into it. The class has no fields. Everything comes from the
 * Activity and Orders passed in, so the methods can run in any order, but the layout must hold
 * every id a method looks up. Some methods hide their block with GONE when the order does not
 * apply. Others return early without touching visibility, so the layout default decides. Click
 * handlers open other screens (construction status, full-screen image pager), show dialogs, or
 * report a choice through a CommonCallback, and two of them cast the activity to
 * OrderDetailsMetalPlateActivity.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ConstructionOrderStatusActivity;
import com.elmerio.xichelapp.activity.OrderDetailsMetalPlateActivity;
import com.elmerio.xichelapp.adapter.OrderPriceAdapter;
import com.elmerio.xichelapp.adapter.ProductItemsAdapter;
import com.elmerio.xichelapp.adapter.ServiceOptionAdapter;
import com.elmerio.xichelapp.adapter.WeiZhangOrderAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.entity.AnnualInspectDate;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.entity.ConsumeCode;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Delivery;
import com.elmerio.xichelapp.entity.Driver;
import com.elmerio.xichelapp.entity.Gift;
import com.elmerio.xichelapp.entity.IcbcCard;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceDeposit;
import com.elmerio.xichelapp.entity.Logistic;
import com.elmerio.xichelapp.entity.ManuProcess;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.OrderPriceView;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PolicyPdf;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.RegionShow;
import com.elmerio.xichelapp.entity.ServiceOptionPrice;
import com.elmerio.xichelapp.entity.ServiceTimeSection;
import com.elmerio.xichelapp.entity.StatusLog;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserInfo;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.entity.WorkOrder;
import com.elmerio.xichelapp.view.ConstructionProgressbar;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.elmerio.xichelapp.view.LineTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务订单详情页面的相应shows
 */

public class IncludeOrderDetailsViewUtils {

    /**
     * 订单详情
     */
    public static void orderDetailsShow(final Activity activity, final Orders orders) {

        // Fills the top summary block in four steps: the total in tvTradeSum, the barcode and
        // creation time, a status label built in several passes where later passes overwrite
        // earlier ones, and a per-category list of price rows passed to OrderPriceAdapter.
        // Category 13 instead hides this block and fills the separate credit-card block. Every
        // view here is looked up on the activity itself, so the layout needs these ids even for
        // categories that never use them; a missing id gives null and a NullPointerException on
        // first use.
        View rlRoot = activity.findViewById(R.id.ll_order_detail_root);
        TextView tvBarcord = (TextView) activity.findViewById(R.id.tv_barcord);
        TextView tvOrderTime = (TextView) activity.findViewById(R.id.tv_order_time);
        GridViewInScrollView gsvPrices = (GridViewInScrollView) activity.findViewById(R.id.gsv_order_details_prices);//订单价格列表
        TextView tvTradeSum = (TextView) activity.findViewById(R.id.tv_trade_sum);//总价
        TextView orderstauts = (TextView) activity.findViewById(R.id.order_status);//订单状态
        View viewDashLine = activity.findViewById(R.id.view_dash_line);
        View viewDashLine2 = activity.findViewById(R.id.view_dash_line2);
        // Made visible only in category 13; every other category leaves it at its layout
        // visibility.
        View orderCreditDetail = activity.findViewById(R.id.ll_credit_order_detail);//征信卡订单详情页面

        // Puts both divider views on software layers. Dashed drawables that rely on a path dash
        // effect are drawn solid or not at all under hardware acceleration, so these calls keep
        // the dashes visible.
        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 是否隐藏最终价格
        int is_hide_price = orders.getIs_hide_price();

        // A hide flag of 1 overrides every category: the total reads 待确定 (to be determined)
        // whatever amounts the order carries.
        if (is_hide_price == 1) {
            tvTradeSum.setText("待确定");
        } else {
            int service_category = orders.getService_category();
            if (service_category == 11) {
                String price = "待确定";
                // Only the presence of the log is checked here; the amount itself is read from the
                // order's own loan_sum.
                AutoLoanLog autoLoanLog = orders.getAuto_loan_log();
                if (autoLoanLog != null) {
                    price = "\u00A5" + DataUtil.getIntFloat(orders.getLoan_sum());
                }
                tvTradeSum.setText(price);
            } else if (service_category == 14) {
                String price = "\u00A5" + DataUtil.getIntFloat(orders.getSell_sum());
                tvTradeSum.setText(price);
            } else if (service_category == 13) {
                String price = "\u00A50";
                tvTradeSum.setText(price);
            } else {
                String price = "\u00A5" + DataUtil.getIntFloat(orders.getTrade_sum());
                tvTradeSum.setText(price);
            }
        }


        // The barcode is written as-is; a null from getBarcode reaches setText unchanged.
        tvBarcord.setText(orders.getBarcode());
        // getCreated is passed to interceptDateStrPhp, the same helper used elsewhere in this
        // class with getSec() values, and is shown as year.month.day hour:minute.
        tvOrderTime.setText(DateUtil.interceptDateStrPhp(orders.getCreated(), "yyyy.MM.dd HH:mm"));


        //订单施工状态
        String oStatus = "";
        //施工订单工位状态
        String processName = "";
        // The upload prompt needs every condition to hold: status 20 or 29, photos not yet
        // uploaded, category 4, and a refund status other than 1, 2 or 3. When it fires, oStatus
        // stays empty, and the arrow and click handler in the other branch are never set up.
        if ((orders.getStatus() == 20
                || orders.getStatus() == 29)
                && orders.getIs_photos_uploaded() == 0
                && orders.getService_category() == 4
                && orders.getRefund_status() != 1 && orders.getRefund_status() != 2 && orders.getRefund_status() != 3) {
            orderstauts.setText("需上传资料");
        } else {
            WorkOrder workOrder = orders.getWork_order();
            // A process name is passed to the status mapper only for work orders of type 1 that
            // have a current process; otherwise the empty string is passed, so the mapper gets no
            // process name.
            if (workOrder != null && workOrder.getCurrent_manu_process() != null && workOrder.getWork_order_type() == 1) {
                processName = workOrder.getCurrent_manu_process().getName();
            }
            // BussDataControl.getOrderStatus turns category, status and process name into the
            // label text; every later pass in this method starts from, appends to, or replaces
            // this value.
            oStatus = BussDataControl.getOrderStatus(orders.getService_category(), orders.getStatus(), processName);
            // Category 7 has two provider-specific overrides to 待上传资料 (awaiting documents). For
            // one provider constant the need-upload flag must be 1. For the other the status must
            // be 20. Any other provider keeps the mapped label.
            if (orders.getService_category() == 7) {
                int serviceProvider = orders.getService_provider();
                if (serviceProvider == Orders.SERVICE_PROVIDER_BANMA && orders.getIs_need_upload_photos() == 1) {
                    oStatus = "待上传资料";
                } else if (serviceProvider == Orders.SERVICE_PROVIDER_MIMI && orders.getStatus() == 20)
                    oStatus = "待上传资料";

            }
            orderstauts.setText(oStatus);
            // Only categories 2 and 5 get the arrow and the tap-through to the construction status
            // screen, and not when the status is 100.
            if (orders.getStatus() != 100 && (orders.getService_category() == 2
                    || orders.getService_category() == 5)) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.arrow_state);
                // setCompoundDrawables draws a drawable using its own bounds, and a freshly loaded
                // drawable has empty bounds, so without this line the arrow would take no space
                // and not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                orderstauts.setCompoundDrawables(null, null, drawable, null);
                orderstauts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent progress = new Intent(activity, ConstructionOrderStatusActivity.class);
                        // The whole Orders object goes into the Intent under the key order_data,
                        // so it must stay Serializable or Parcelable for this putExtra call to
                        // compile.
                        progress.putExtra("order_data", orders);
                        activity.startActivity(progress);
                    }
                });

            }
        }



        // Adds the mapped payment status in parentheses for payment statuses 3 and 4 unless the
        // status is 100, for example 待施工 becomes 待施工(x), where x is what getPaymentStatus returns.
        // Later passes for category 6, refunds and underwriting rewrite the whole text and drop
        // this suffix.
        if (orders.getStatus() != 100 && (orders.getPayment_status() == 3 || orders.getPayment_status() == 4))
            orderstauts.setText(orderstauts.getText() + "(" + BussDataControl.getPaymentStatus(orders.getPayment_status()) + ")");

        // 年检订单状态展示
        if (orders.getService_category() == 6) {//年检
            // The provider comes from the first product item only and stays 0 when the order has
            // no items; providers 1 and 4 get wording about documents and stickers, the rest get
            // wording about the vehicle.
            int providrt = 0;


            ArrayList<Product_item> product_items = orders.getProduct_items();

            if (product_items != null && !product_items.isEmpty()) {
                providrt = product_items.get(0).getProvider();
            }
            // Each check below overwrites oStatus, so the last matching one wins. For example
            // status 24 gives 待还证件 for provider 4 and 还车中 for provider 2. The upload-prompt branch
            // above needs category 4, so here oStatus always starts from the mapped label.
            if (providrt == 4 && orders.getStatus() == 20 && orders.getRefund_status() != 2 && orders.getRefund_status() != 3)
                oStatus = "需上传资料";
            // A failure shows when the status is 101 or the annual check flag is 100. The status
            // checks run after this one, so a failed order whose status is 21 to 27 gets that
            // status's label instead.
            if (orders.getStatus() == 101 || orders.getIs_annual_check_success() == 100) {
                if (providrt == 1 || providrt == 4)
                    oStatus = "领标失败";
                else
                    oStatus = "验车失败";
            }
            // Status 21, like status 22 further down, changes the label only for providers 1 and
            // 4; other providers keep the label from the earlier steps.
            if (orders.getStatus() == 21 && (providrt == 1 || providrt == 4))
                oStatus = "待取证件";
            if (orders.getStatus() == 24)
                if (providrt == 1 || providrt == 4)
                    oStatus = "待还证件";
                else
                    oStatus = "还车中";
            if (orders.getStatus() == 25)
                if (providrt == 1 || providrt == 4)
                    oStatus = "已还证件";
                else
                    oStatus = "已还车";
            if (orders.getStatus() == 22) {
                if (providrt == 1 || providrt == 4)
                    oStatus = "已取证件";
            }
            if (orders.getStatus() == 23)
                if (providrt == 1 || providrt == 4)
                    oStatus = "车标领取中";
                else
                    oStatus = "验车中";
            if (orders.getStatus() == 27)
                if (providrt == 1 || providrt == 4)
                    oStatus = "车标已领取";
                else
                    oStatus = "验车完成";

            // Writes the category-6 label, discarding any payment suffix added above.
            orderstauts.setText(oStatus);

            // For the listed refund codes the refund state goes in parentheses after the label,
            // except when the status is 10. Code 10 reads 已退款 (refunded) instead of its mapped
            // text. For example 验车中 with refund 2 becomes 验车中(r), where r is getRefundStatus(2).
            int refundStatus = orders.getRefund_status();
            if (refundStatus == 1 || refundStatus == 2 || refundStatus == 3
                    || refundStatus == 10 || refundStatus == 100
                    || refundStatus == 101 || refundStatus == 102) {
                if (orders.getStatus() != 10) {
                    String refundStr = BussDataControl.getRefundStatus(orders.getRefund_status());
                    if (refundStatus == 10)
                        refundStr = "已退款";
                    orderstauts.setText(oStatus + "(" + refundStr + ")");
                }
            }
        }

        // Outside category 6, any refund code other than 0, 10, 100, 101 and 102 replaces the
        // whole label with the mapped refund text, dropping status and payment suffix. Category 6
        // is left out because its refund state was already added as a suffix.
        if (orders.getRefund_status() != 0 && orders.getRefund_status() != 10 && orders.getRefund_status() != 101
                && orders.getRefund_status() != 100 && orders.getRefund_status() != 102 && orders.getService_category() != 6)
            orderstauts.setText(BussDataControl.getRefundStatus(orders.getRefund_status()));

        //投保中订单状态展示优化
        if (orders.getService_category() == 4 && orders.getStatus() == 1 && orders.getIs_pay_to_insurance_company() == 1)
            orderstauts.setText("已提交（已支付）");

        //优化订单展示状态
        //车险是自动投保或者总价格确定
        if (orders.getIs_automatic_insurance() == 1 || orders.getIs_payment_total_price() == 1) {
            // Runs last, after the category-4 override that shows 已提交（已支付） when status is 1 and
            // the insurer has been paid, so for automatic insurance or a fixed total price these
            // labels win over everything above. countFinished stays -1 when there is no precise
            // price, which counts as neither manual review nor success.
            int countFinished = -1;
            Insurance preciseprice = orders.getInsurance_precise_price();
            if (preciseprice != null)
                countFinished = preciseprice.getSubmit_suggestion();
            // Only for status 1 or 7 with payment status other than 2. A submit suggestion of 0
            // reads 人工核保中 (manual underwriting), 1 reads 核保成功 (approved), and anything else,
            // including the -1 default, reads 核保中 (underwriting).
            if ((orders.getStatus() == 1 || orders.getStatus() == 7) && orders.getPayment_status() != 2) {
                if (countFinished == 0)
                    orderstauts.setText("人工核保中");
                else if (countFinished == 1)
                    orderstauts.setText("核保成功");
                else
                    orderstauts.setText("核保中");
            }
            // A non-blank insurer payment code together with the fixed-total flag also shows 核保成功,
            // whatever the status, when the suggestion has not already produced it.
            String orderCode = orders.getPayment_code_to_insurance_company();
            if (countFinished != 1 && orders.getIs_payment_total_price() == 1 && StringUtils.isNotBlank(orderCode))
                orderstauts.setText("核保成功");
        }


        //订单价格列表
        ArrayList<OrderPriceView> orderPriceViews = new ArrayList<>();
        // Java picks explicit case labels before default wherever default sits, so default here
        // covers only categories with no case of their own. Categories 1 and 3 share its single
        // settlement row, and 11 and 14 reach their own empty case and add nothing.
        switch (orders.getService_category()) {
            //判断订单类型
            case 1:
            case 3:
            default:
                orderPriceViews.add(new OrderPriceView("商户结算金额", "\u00A5" + DataUtil.getIntFloat(orders.getOrig_trade_sum()), R.color.col_32));
                break;
            case 4:
                // Category-4 orders must carry a precise-price object; this case reads it without
                // a null check, and so do the commission row and the deposit row below.
                Insurance insurance = orders.getInsurance_precise_price();
                // force_tax picks the rows. Non-zero adds compulsory insurance and vessel tax, and
                // anything but 2 adds the commercial row. So 0 shows only commercial, 1 shows all
                // three, and 2 only the compulsory pair. The commercial amount is price times
                // user_discount over 100, for example 5000 × 85 / 100 = 4250.
                if (insurance.getForce_tax() != 0) {
                    orderPriceViews.add(new OrderPriceView("交强险金额", "\u00A5" + DataUtil.getIntFloat(insurance.getForce_insurance_price()), R.color.col_32));
                    orderPriceViews.add(new OrderPriceView("车船税金额", "\u00A5" + DataUtil.getIntFloat(insurance.getTax_price()), R.color.col_32));
                }
                if (insurance.getForce_tax() != 2)
                    orderPriceViews.add(new OrderPriceView("商业险金额(" + DataUtil.transformDiscount(insurance.getUser_discount()) + "折)", "\u00A5" + DataUtil.getIntFloat(insurance.getBusiness_insurance_price() * insurance.getUser_discount() / 100.0f), R.color.col_32));
                // The deposit row appears only for price_request_type 1, and assumes the order
                // then has an insurance deposit to read the sum from.
                if (insurance.getPrice_request_type() == 1)
                    orderPriceViews.add(new OrderPriceView("理赔保证金", "\u00A5" + DataUtil.getIntFloat(orders.getInsurance_deposit().getDeposit_sum()), R.color.col_32));
                if (orders.getGift_package() != null)
                    orderPriceViews.add(new OrderPriceView(orders.getGift_package().getName(), "\u00A5" + DataUtil.getIntFloat(orders.getGift_package().getPrice()), R.color.col_32));

                // The commission flag is compared as a float against 1.0f; only an exact 1 adds
                // the row, which is drawn in the highlight colour col_FF6464.
                if (orders.getInsurance_precise_price().getIs_commision_confirmed() == 1.0f)
                    orderPriceViews.add(new OrderPriceView("预计佣金", "\u00A5" + DataUtil.getIntFloat(insurance.getShop_commision()), R.color.col_FF6464));
                // Payment status 10 adds the amount paid so far as its own row.
                if (orders.getPayment_status() == 10)
                    orderPriceViews.add(new OrderPriceView("已支付金额", "\u00A5" + DataUtil.getIntFloat(orders.getPaid_amount()), R.color.col_FF6464));
                break;
            case 2:
                // Category 2 always shows four rows: trade sum, settlement sum and pickup fee,
                // then the payment method.
                orderPriceViews.add(new OrderPriceView("钣喷金额", "\u00A5" + DataUtil.getIntFloat(orders.getTrade_sum()), R.color.col_32));
                orderPriceViews.add(new OrderPriceView("商户结算金额", "\u00A5" + DataUtil.getIntFloat(orders.getOrig_trade_sum()), R.color.col_FF6464));
                orderPriceViews.add(new OrderPriceView("接送车费用", "\u00A5" + DataUtil.getIntFloat(orders.getExtra_product_sum()), R.color.col_FF6464));
                // The payment method defaults to 自费 (self-paid) and is replaced by the user
                // privilege's title when the order has one.
                String payMethod = "自费";
                if (orders.getUser_privilege() != null)
                    payMethod = orders.getUser_privilege().getTitle();
                orderPriceViews.add(new OrderPriceView("付款方式", payMethod, R.color.col_32));
                break;
            //年检价格展示
            case 6:
                // For category 6 the first product item gives the service type row from its first
                // metadata value, and provider 4 turns isDate off so the inspection fee row is
                // skipped. For example provider 4 yields 服务类型 and 代办费 only. With no items isDate
                // stays true and both fee rows show.
                ArrayList<Product_item> productItems = orders.getProduct_items();
                float fuwufei = 0.0f;
                float daiBanFei = 0.0f;
                boolean isDate = true;
                if (productItems != null && !productItems.isEmpty()) {
                    Product_item product_item = productItems.get(0);
                    isDate = product_item.getProvider() != 4;
                    ArrayList<Metadata> metadata = product_item.getMetadata();
                    if (metadata != null && !metadata.isEmpty()) {
                        Metadata data = metadata.get(0);
                        orderPriceViews.add(new OrderPriceView("服务类型", data.getValue(), R.color.col_32));
                    }
                }
                // The inspection fee comes from extra_product_sum and the agency fee from
                // product_sum; both rows put a space after the ¥ sign, unlike the other rows.
                fuwufei = orders.getExtra_product_sum();
                daiBanFei = orders.getProduct_sum();
                if (isDate) {
                    orderPriceViews.add(new OrderPriceView("验车费", "\u00A5 " + DataUtil.getIntFloat(fuwufei), R.color.col_32));
                }
                orderPriceViews.add(new OrderPriceView("代办费", "\u00A5 " + DataUtil.getIntFloat(daiBanFei), R.color.col_32));
                break;
            case 5:
            case 10:
                // An assessed loss of exactly 0 means not yet assessed, so loss and commission
                // both show the dash placeholder instead of ¥0.
                if (orders.getAssessment_loss_sum() == 0.0f) {
                    orderPriceViews.add(new OrderPriceView("定损金额", "——", R.color.col_32));
                    orderPriceViews.add(new OrderPriceView("预计佣金", "——", R.color.col_32));
                } else {
                    orderPriceViews.add(new OrderPriceView("定损金额", "\u00A5" + DataUtil.getIntFloat(orders.getAssessment_loss_sum()), R.color.col_32));
                    orderPriceViews.add(new OrderPriceView("预计佣金", "\u00A5" + DataUtil.getIntFloat(orders.getCommision_sum()), R.color.col_FF6464));
                }
                // Reads the claim method from the first product item, so categories 5 and 10 need
                // at least one product item; an empty or null list throws here.
                orderPriceViews.add(new OrderPriceView("理赔方式", orders.getProduct_items().get(0).getMetadata_value(), R.color.col_32));

                // The grading row falls back to the dash placeholder when the ratio level is
                // blank.
                if (StringUtils.isNotBlank(orders.getRatio_level()))
                    orderPriceViews.add(new OrderPriceView("订单分级", orders.getRatio_level(), R.color.col_32));
                else
                    orderPriceViews.add(new OrderPriceView("订单分级", "——", R.color.col_32));
                // With an authorized dealer its name is added, and with a region also an address
                // built by joining city name, district name and street address with no separator.
                if (orders.getAuthorized_dealer() != null) {
                    orderPriceViews.add(new OrderPriceView("指定4S店", orders.getAuthorized_dealer().getName(), R.color.col_32));
                    if (orders.getAuthorized_dealer().getRegion() != null) {
                        Region region = orders.getAuthorized_dealer().getRegion();
                        orderPriceViews.add(new OrderPriceView("4S店地址", region.getCity_name() + region.getDistrict_name() + region.getAddress(), R.color.col_32));
                    }
                }
                break;
            //违章处理费用展示
            case 7:
                // The try block covers the whole violation case. If anything fails before the
                // first add, for example a missing violation list or item metadata, the case adds
                // no rows and the grid still gets an adapter.
                try {
                    ArrayList<Violation> violation = orders.getViolation();
                    float fees = 0;
                    int degree = 0;
                    float zhinajinSum = 0.0f;

                    // Sums points, fines and late fees across all violations. For example fines
                    // 200 and 100, points 3 and 6, late fees 0 and 20 give fee 320, degree 9, and
                    // the label 罚款（含滞纳金） because the late-fee sum is above 0.
                    for (int i = 0; i < violation.size(); i++) {
                        //计算扣分
                        degree += violation.get(i).getPoints();

                        //对罚款金额进行叠加
                        fees += violation.get(i).getFine();
                        //对滞纳金进行叠加
                        zhinajinSum += violation.get(i).getZhinajin();
                    }
                    //算出总罚款及滞纳金金额
                    float fee = fees + zhinajinSum;

                    // The fine label mentions late fees only when the late-fee total is positive;
                    // the amount shown always includes them.
                    String ticketkey = "罚款";
                    if (zhinajinSum > 0.0f)
                        ticketkey = "罚款（含滞纳金）";
                    //获取使用优惠券金额
                    float couponSum = orders.getCoupon_sum();
                    //获取违章处理服务类型
                    String serviceCategory = orders.getProduct_items().get(0).getMetadata().get(0).getValue();
                    orderPriceViews.add(new OrderPriceView("服务类型", serviceCategory, R.color.col_32));
                    orderPriceViews.add(new OrderPriceView("处理违章数", violation.size() + "", R.color.col_32));
                    orderPriceViews.add(new OrderPriceView(ticketkey, "\u00A5" + DataUtil.getIntFloat(fee), R.color.col_32));
                    orderPriceViews.add(new OrderPriceView("扣分", degree + "", R.color.col_32));
                    orderPriceViews.add(new OrderPriceView("服务费", "\u00A5" + DataUtil.getIntFloat(orders.getExtra_product_sum()), R.color.col_32));
                    if (couponSum > 0.0f)
                        orderPriceViews.add(new OrderPriceView("优惠信息", "\u00A5" + DataUtil.getIntFloat(couponSum), R.color.col_32));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //信用卡申请订单单独展示
            case 13: {
                // Category 13 swaps the standard summary for the credit-card block and fills it
                // from the same order, so the total, barcode and status written above stay in a
                // hidden view.
                rlRoot.setVisibility(View.GONE);
                orderCreditDetail.setVisibility(View.VISIBLE);
                TextView tvCreditBarcode = (TextView) activity.findViewById(R.id.tv_order_bacr_code);
                TextView tvCreditOrderTime = (TextView) activity.findViewById(R.id.tv_credit_card_order_time);
                TextView tvOrderCategory = (TextView) activity.findViewById(R.id.tv_order_category);
                TextView tvUserName = (TextView) activity.findViewById(R.id.tv_user_name);
                TextView tvUserMobile = (TextView) activity.findViewById(R.id.tv_user_mobile);
                TextView tvCreditStatus = (TextView) activity.findViewById(R.id.tv_status);
                TextView tvCommission = (TextView) activity.findViewById(R.id.tv_order_shop_commission_value);
                tvCreditBarcode.setText(orders.getBarcode());
                tvCreditOrderTime.setText(DateUtil.interceptDateStrPhp(orders.getCreated(), "yyyy.MM.dd HH:mm"));
                tvOrderCategory.setText("信用卡申请");
                UserInfo userInfo = orders.getUser_info();
                // Name and mobile fall back to --- when the user info or the field is missing or
                // empty.
                tvUserName.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : "---");
                tvUserMobile.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getMobile()) ? userInfo.getMobile() : "---");
                tvCreditStatus.setText(BussDataControl.getOrderStatus(orders.getService_category(), orders.getStatus(), ""));
                // The commission is formatted with String.valueOf rather than
                // DataUtil.getIntFloat, so it follows Java's default number formatting instead of
                // the helper used for every other amount.
                tvCommission.setText("\u00A5" + String.valueOf(orders.getOrig_trade_sum()));
                break;
            }
            //服务项目订单
            case 18: {
                // Category 18 joins the first metadata value of each item with + and sums price
                // minus channel price as the discount. For example items A (100, 80) and B (50,
                // 50) give 服务项目 A+B and a discount of 20.
                ArrayList<Product_item> optionItems = orders.getProduct_items();
                float discount = 0.0f;
                if (optionItems != null && optionItems.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < optionItems.size(); i++) {
                        Product_item item = optionItems.get(i);
                        ArrayList<Metadata> metadata = item.getMetadata();
                        // The discount counts every item, including items with no metadata whose
                        // names are left out of the joined text.
                        discount += item.getPrice() - item.getChannel_price();
                        if (metadata != null && metadata.size() > 0) {
                            builder.append(metadata.get(0).getValue());
                            builder.append("+");
                        }
                    }
                    // Each appended name ends with +, so the last character is cut. For example
                    // A+B+ becomes A+B. Items with no names add no row.
                    if (builder.length() > 0) {
                        String names = builder.toString();
                        orderPriceViews.add(new OrderPriceView("服务项目", names.substring(0, names.length() - 1), R.color.col_32));
                    }
                }
                orderPriceViews.add(new OrderPriceView("金额", "\u00A5" + DataUtil.getIntFloat(orders.getOrig_trade_sum()), R.color.col_32));
                // The discount row appears only when the summed difference is positive; a zero or
                // negative total is not shown.
                if (discount > 0.0f)
                    orderPriceViews.add(new OrderPriceView("优惠信息", "\u00A5" + DataUtil.getIntFloat(discount), R.color.col_32));
                break;
            }
            //车贷、卖车
            case 11:
            // Loan and sale orders (11, 14) add no price rows; their amount is already the total
            // above.
            case 14:
                break;
        }
        // The adapter is set even when the list is empty, for example for 11, 14 or a failed
        // violation case, so the grid always shows the current order's rows.
        OrderPriceAdapter adapter = new OrderPriceAdapter(activity, orderPriceViews);
        gsvPrices.setAdapter(adapter);
    }

    /**
     * 商品列表
     */
    public static void orderProductItemsShow(final Activity activity, final Orders orders) {

        // Shows the product list under a title for categories that have one. Categories 4, 5, 10,
        // 11, 14, 6 and 7 leave productItems null and hide the block, so the empty title set for 6
        // and 7 is never shown. Any other category, including the default, reads the order's
        // items.
        View llProductItems = activity.findViewById(R.id.include_product_items);
        TextView tvProductTitle = (TextView) llProductItems.findViewById(R.id.tv_product_items_title);
        ListViewInScrollView lvProductItems = (ListViewInScrollView) llProductItems.findViewById(R.id.lv_product_items);

        ArrayList<Product_item> productItems = null;
        String title = "商品列表";

        switch (orders.getService_category()) {
            case 1:
            case 3:
                productItems = orders.getProduct_items();
                break;
            case 2:
                productItems = orders.getProduct_items();
                title = "维修部位信息";
                break;
            case 4:
            case 5:
            case 10:
            case 11:
            case 14:
                break;
            case 6:
            case 7:
                title = "";
                break;
            default:
                productItems = orders.getProduct_items();
                break;
        }

        // Hiding happens only for null. An empty item list still shows the block with its title
        // and an empty list.
        if (productItems == null) {
            llProductItems.setVisibility(View.GONE);
            return;
        }

        llProductItems.setVisibility(View.VISIBLE);
        tvProductTitle.setText(title);
        ProductItemsAdapter adapter = new ProductItemsAdapter(activity, productItems);
        lvProductItems.setAdapter(adapter);

    }

    /**
     * 服务说明
     */
    public static void orderExplainShow(final Activity activity, final Orders orders) {

        // Shows the explanation text only for categories 5 and 10, with the dash placeholder when
        // it is blank; every other category hides the block.
        View llOrderExplain = activity.findViewById(R.id.include_order_explain);
        TextView tvOrderExplain = (TextView) llOrderExplain.findViewById(R.id.tv_order_explain);

        if (orders.getService_category() != 5 && orders.getService_category() != 10) {
            llOrderExplain.setVisibility(View.GONE);
            return;
        }

        llOrderExplain.setVisibility(View.VISIBLE);

        if (StringUtils.isBlank(orders.getExplain()))
            tvOrderExplain.setText("——");
        else
            tvOrderExplain.setText(orders.getExplain());

    }

    /**
     * 订单保证金详情，当车险服务，并且是实际报价有效
     */
    public static void orderDepositShow(final Activity activity, final Orders orders) {
        // Shows the claim deposit block only when the order has a deposit and a precise price
        // whose request type is 1, matching the deposit row added to the price grid in
        // orderDetailsShow.
        View includeDeposit = activity.findViewById(R.id.include_order_deposit);
        TextView tvDepositType = (TextView) includeDeposit.findViewById(R.id.tv_deposits_type);
        TextView tvDepositAccountTitle = (TextView) includeDeposit.findViewById(R.id.tv_deposits_account_title);
        TextView tvDepositAccount = (TextView) includeDeposit.findViewById(R.id.tv_deposits_account);
        TextView tvDepositNameTitle = (TextView) includeDeposit.findViewById(R.id.tv_deposits_name_title);
        TextView tvDepositName = (TextView) includeDeposit.findViewById(R.id.tv_deposits_name);
        RelativeLayout rlDepositBank = (RelativeLayout) includeDeposit.findViewById(R.id.layout_deposits_bank);
        TextView tvDepositBank = (TextView) includeDeposit.findViewById(R.id.tv_deposits_bank);
        TextView tvDepositStatus = (TextView) includeDeposit.findViewById(R.id.tv_deposits_status);


        // 保险有非实际价格不展示
        if (orders.getInsurance_deposit() == null || orders.getInsurance_precise_price() == null || orders.getInsurance_precise_price().getPrice_request_type() != 1) {
            includeDeposit.setVisibility(View.GONE);
            return;
        }

        includeDeposit.setVisibility(View.VISIBLE);
        InsuranceDeposit insuranceDeposit = orders.getInsurance_deposit();

        // Everything that reads the deposit account sits in the try block. If the account is null,
        // the texts set before the failure stay, the later ones keep their layout values, and the
        // exception is only printed.
        try {
            tvDepositType.setText(BussDataControl.getDepositType(insuranceDeposit.getDeposit_type()));

            tvDepositStatus.setText(BussDataControl.getDepositStatus(insuranceDeposit.getStatus()));


            // Deposit type 1 uses account and holder labels and shows the bank row. Every other
            // type uses the alternate account-name labels and hides the bank row, since that
            // account has no bank.
            if (insuranceDeposit.getDeposit_type() == 1) {
                tvDepositAccountTitle.setText("账号");
                tvDepositAccount.setText(insuranceDeposit.getDeposit_account().getAccount_no());

                tvDepositNameTitle.setText("户名");
                tvDepositName.setText(insuranceDeposit.getDeposit_account().getName());

                rlDepositBank.setVisibility(View.VISIBLE);
                tvDepositBank.setText(insuranceDeposit.getDeposit_account().getBank_name());
            } else {
                tvDepositAccountTitle.setText("支付宝账号");
                tvDepositAccount.setText(insuranceDeposit.getDeposit_account().getAccount_no());

                tvDepositNameTitle.setText("姓名");
                tvDepositName.setText(insuranceDeposit.getDeposit_account().getName());

                rlDepositBank.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 保险电子保单
     */
    public static void insuranceEPdf(final Activity activity, final Orders orders) {

        // Shows a tappable electronic policy entry for category-4 orders whose policy_pdf has at
        // least one non-empty link. Tapping it opens the bottom download dialog with mode 2 and no
        // callback.
        View llPdfArea = activity.findViewById(R.id.include_electronic_policy_pdf);

        if (orders.getService_category() != 4) {
            llPdfArea.setVisibility(View.GONE);
            return;
        }

        //有电子保单，
        if (orders.getPolicy_pdf() == null) {
            llPdfArea.setVisibility(View.GONE);
            return;
        }

        PolicyPdf policyPdf = orders.getPolicy_pdf();
        // All twelve link fields must be empty for the entry to hide; one non-empty field of any
        // insurer is enough to show it.
        if (TextUtils.isEmpty(policyPdf.getPicc_force_logo())
                && TextUtils.isEmpty(policyPdf.getPicc_business())
                && TextUtils.isEmpty(policyPdf.getPicc_for_invoice())
                && TextUtils.isEmpty(policyPdf.getPicc_bus_invoice())
                && TextUtils.isEmpty(policyPdf.getPa_force())
                && TextUtils.isEmpty(policyPdf.getPa_business())
                && TextUtils.isEmpty(policyPdf.getPa_logo())
                && TextUtils.isEmpty(policyPdf.getPa_for_invoice())
                && TextUtils.isEmpty(policyPdf.getPa_bus_invoice())
                && TextUtils.isEmpty(policyPdf.getCpic_summary())
                && TextUtils.isEmpty(policyPdf.getCpic_for_invoice())
                && TextUtils.isEmpty(policyPdf.getCpic_bus_invoice())) {

            llPdfArea.setVisibility(View.GONE);
            return;
        }

        llPdfArea.setVisibility(View.VISIBLE);
        llPdfArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = DialogUtil.bottomInsurancePolicytDownloadDialog(activity, orders, 2, null);
                dialog.show();
            }
        });
    }

    /**
     * 保险电子保单图片
     */
    public static void insuranceEImageView(final Activity activity, final Orders orders) {
        // Shows images of the policy, invoice and mark for category 4, placing whichever URLs
        // exist into fixed slots. Every image opens a full-screen pager over all the available
        // URLs, starting at the tapped image's position.
        View llPolicyLayout = activity.findViewById(R.id.include_insurance_e_img);

        if (orders.getService_category() != 4) {
            llPolicyLayout.setVisibility(View.GONE);
            return;
        }

        // The block hides only when all seven URL fields are blank; one present field shows it,
        // and the sub-sections below hide themselves individually.
        if (StringUtils.isBlank(orders.getForce_insurance_policy_1())
                && StringUtils.isBlank(orders.getForce_insurance_policy_2())
                && StringUtils.isBlank(orders.getForce_insurance_mark_1())
                && StringUtils.isBlank(orders.getForce_insurance_mark_2())
                && StringUtils.isBlank(orders.getE_force_invoice())
                && StringUtils.isBlank(orders.getE_business_invoice())
                && StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
            llPolicyLayout.setVisibility(View.GONE);
            return;
        }

        llPolicyLayout.setVisibility(View.VISIBLE);

        //保单
        LinearLayout llPolicy = (LinearLayout) llPolicyLayout.findViewById(R.id.layout_e_policy);
        // Slots 11 and 12 sit in part 1 and slot 21 in part 2. Part 2 is hidden in every case
        // except when all three policy images exist.
        LinearLayout llPolicy1 = (LinearLayout) llPolicyLayout.findViewById(R.id.layout_e_policy_part1);
        LinearLayout llPolicy2 = (LinearLayout) llPolicyLayout.findViewById(R.id.layout_e_policy_part2);
        RelativeLayout rly11 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_policy_1);
        ImageView ivPolicyImg11 = (ImageView) llPolicyLayout.findViewById(R.id.iv_force_insurance_policy_1);
        TextView tvPolicy11 = (TextView) llPolicyLayout.findViewById(R.id.tv_force_insurance_policy_1);
        RelativeLayout rly12 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_policy_2);
        ImageView ivPolicyImg12 = (ImageView) llPolicyLayout.findViewById(R.id.iv_business_insurance_policy_1);
        TextView tvPolicy12 = (TextView) llPolicyLayout.findViewById(R.id.tv_business_insurance_policy_1);
        RelativeLayout rly21 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_policy_3);
        ImageView ivPolicyImg21 = (ImageView) llPolicyLayout.findViewById(R.id.iv_force_insurance_policy_2);
        TextView tvPolicy21 = (TextView) llPolicyLayout.findViewById(R.id.tv_force_insurance_policy_2);
        //发票
        LinearLayout llInvoice = (LinearLayout) llPolicyLayout.findViewById(R.id.layout_e_invoice);
        TextView tvInPart1 = (TextView) llPolicyLayout.findViewById(R.id.tv_e_force_invoice);
        RelativeLayout rly31 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_invoice_1);
        ImageView ivInvoiceImg1 = (ImageView) llPolicyLayout.findViewById(R.id.iv_e_force_invoice);
        RelativeLayout rly32 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_invoice_2);
        ImageView ivInvoiceImg2 = (ImageView) llPolicyLayout.findViewById(R.id.iv_e_business_invoice);
        //标志
        LinearLayout llMark = (LinearLayout) llPolicyLayout.findViewById(R.id.layout_e_mark);
        TextView tvMark1 = (TextView) llPolicyLayout.findViewById(R.id.tv_force_insurance_mark_1);
        RelativeLayout rly41 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_mark_1);
        ImageView ivMarkImg1 = (ImageView) llPolicyLayout.findViewById(R.id.iv_force_insurance_mark_1);
        RelativeLayout rly42 = (RelativeLayout) llPolicyLayout.findViewById(R.id.layout_e_mark_2);
        ImageView ivMarkImg2 = (ImageView) llPolicyLayout.findViewById(R.id.iv_force_insurance_mark_2);

        // The image loader and display options come from the application object, so every image
        // here uses the shared banner options.
        ImageLoader imageLoader = MimiApplication.getImageLoader();
        DisplayImageOptions optionsImg = MimiApplication.getimgOptionsBanner();


        //显示电子保单是否需要显示
        String e_policy1 = orders.getForce_insurance_policy_1();
        // Placement table. With the first compulsory copy present it takes slot 11, and slot 12
        // gets the business policy or, failing that, the second copy. Without it, slot 11 takes
        // the second copy or the business policy, and slot 12 takes the business policy only when
        // both exist. Slot 21 is used only when all three exist.
        String e_policy2 = orders.getForce_insurance_policy_2();
        String e_business_invoice = orders.getE_business_invoice();
        // Slot 12 becomes INVISIBLE rather than GONE when it has no image, so it keeps its space
        // and slot 11 stays in place.
        if (StringUtils.isBlank(e_policy1)) {
            //如果正本保单为空
            if (StringUtils.isBlank(e_policy2)) {
                //判断商业险，商业险正本为空，则整体隐藏，否则隐藏part2
                if (StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
                    // No policy image at all hides the entire policy sub-section, leaving invoices
                    // and marks.
                    llPolicy.setVisibility(View.GONE);
                } else {
                    llPolicy2.setVisibility(View.GONE);
                    rly12.setVisibility(View.INVISIBLE);
                    tvPolicy11.setText("商业险保单(正本)");
                    imageLoader.displayImage(orders.getBusiness_insurance_policy_1(), ivPolicyImg11, optionsImg);
                }
            } else {
                if (StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
                    llPolicy2.setVisibility(View.GONE);
                    rly12.setVisibility(View.INVISIBLE);
                    tvPolicy11.setText("交强险保单(副本)");
                    imageLoader.displayImage(e_policy2, ivPolicyImg11, optionsImg);
                } else {
                    // Second copy and business policy without the first copy fill slots 11 and 12
                    // with new titles, and part 2 stays hidden.
                    llPolicy2.setVisibility(View.GONE);
                    tvPolicy11.setText("交强险保单(副本)");
                    tvPolicy12.setText("商业险保单(正本)");
                    imageLoader.displayImage(e_policy2, ivPolicyImg11, optionsImg);
                    imageLoader.displayImage(orders.getBusiness_insurance_policy_1(), ivPolicyImg12, optionsImg);
                }
            }

        } else {
            //正本不为空的情况下
            tvPolicy11.setText("交强险保单(正本)");
            //显示正本
            imageLoader.displayImage(e_policy1, ivPolicyImg11, optionsImg);
                //判断副本是否为空，与商业险正本是否为空
                if (StringUtils.isBlank(e_policy2)) {
                    if (StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
                        llPolicy2.setVisibility(View.GONE);
                        rly12.setVisibility(View.INVISIBLE);
                    } else {
                        llPolicy2.setVisibility(View.GONE);
                        tvPolicy12.setText("商业险保单(正本)");
                        imageLoader.displayImage(orders.getBusiness_insurance_policy_1(), ivPolicyImg12, optionsImg);
                    }
                } else {
                    if (StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
                        llPolicy2.setVisibility(View.GONE);
                        tvPolicy12.setText("交强险保单(副本)");
                        imageLoader.displayImage(e_policy2, ivPolicyImg12, optionsImg);
                    } else {
                        // With all three images, slots 12 and 21 keep the titles from the layout;
                        // only their images are set here.
                        imageLoader.displayImage(orders.getBusiness_insurance_policy_1(), ivPolicyImg12, optionsImg);
                        imageLoader.displayImage(e_policy2, ivPolicyImg21, optionsImg);
                    }
                }
        }

        //金额发票
        if (StringUtils.isBlank(orders.getE_force_invoice())) {
            // Invoices use two slots. A lone business invoice goes into slot 1 with its own title,
            // a lone compulsory invoice keeps the layout title, and slot 2 is made INVISIBLE
            // whenever only one exists.
            if (StringUtils.isBlank(e_business_invoice)) {
                llInvoice.setVisibility(View.GONE);
            } else {
                tvInPart1.setText("商业险发票");
                rly32.setVisibility(View.INVISIBLE);
                imageLoader.displayImage(orders.getE_business_invoice(), ivInvoiceImg1, optionsImg);
            }

        } else {
            if (StringUtils.isBlank(e_business_invoice)) {
                rly32.setVisibility(View.INVISIBLE);
                imageLoader.displayImage(orders.getE_force_invoice(), ivInvoiceImg1, optionsImg);
            } else {
                imageLoader.displayImage(orders.getE_force_invoice(), ivInvoiceImg1, optionsImg);
                imageLoader.displayImage(e_business_invoice, ivInvoiceImg2, optionsImg);
            }
        }

        // 标志
        if (StringUtils.isBlank(orders.getForce_insurance_mark_1())) {
            // Marks follow the same two-slot pattern. A lone second mark moves into slot 1 with a
            // fresh title, and an empty second slot is INVISIBLE. No marks hides the mark
            // sub-section.
            if (StringUtils.isBlank(orders.getForce_insurance_mark_2())) {
                llMark.setVisibility(View.GONE);
            } else {
                tvMark1.setText("交强险标志");
                rly42.setVisibility(View.INVISIBLE);
                imageLoader.displayImage(orders.getForce_insurance_mark_2(), ivMarkImg1, optionsImg);
            }
        } else {
            if (StringUtils.isBlank(orders.getForce_insurance_mark_2())) {
                rly42.setVisibility(View.INVISIBLE);
                imageLoader.displayImage(orders.getForce_insurance_mark_1(), ivMarkImg1, optionsImg);
            } else {
                imageLoader.displayImage(orders.getForce_insurance_mark_1(), ivMarkImg1, optionsImg);
                imageLoader.displayImage(orders.getForce_insurance_mark_2(), ivMarkImg2, optionsImg);
            }
        }

        // Builds the pager list in a fixed order: compulsory original, compulsory copy, business
        // policy, then compulsory invoice, business invoice, then the two marks. The titles stay
        // index-aligned with the URLs because each is added together with its image.
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<String> objImgs1 = new ArrayList<String>();

        // 保单图片数量与发票图片数量，用于计算点击时的图片下标
        int jiaoQ1 = 0;
        // jiaoQ1 counts policy images and invoiceInt counts invoices; the click handlers use them
        // as offsets into the list above.
        int invoiceInt = 0;
        if (!StringUtils.isBlank(orders.getForce_insurance_policy_1())) {
            objImgs1.add(orders.getForce_insurance_policy_1());
            titles.add("交强险保单(正本)");
            jiaoQ1++;
        }
        if (!StringUtils.isBlank(orders.getForce_insurance_policy_2())) {
            objImgs1.add(orders.getForce_insurance_policy_2());
            titles.add("交强险保单(副本)");
            jiaoQ1++;
        }
        if (!StringUtils.isBlank(orders.getBusiness_insurance_policy_1())) {
            objImgs1.add(orders.getBusiness_insurance_policy_1());
            titles.add("商业险保单(正本)");
            jiaoQ1++;
        }
        if (!StringUtils.isBlank(orders.getE_force_invoice())) {
            objImgs1.add(orders.getE_force_invoice());
            titles.add("交强险及车船税发票");
            invoiceInt++;
        }
        if (!StringUtils.isBlank(orders.getE_business_invoice())) {
            objImgs1.add(orders.getE_business_invoice());
            titles.add("商业险发票");
            invoiceInt++;
        }
        if (!StringUtils.isBlank(orders.getForce_insurance_mark_1())) {
            objImgs1.add(orders.getForce_insurance_mark_1());
            titles.add("交强险标志");
        }
        if (!StringUtils.isBlank(orders.getForce_insurance_mark_2())) {
            objImgs1.add(orders.getForce_insurance_mark_2());
            titles.add("交强险标志");
        }

        // The list is copied into a String[] because the pager receives the URLs as an array
        // extra.
        final String[] urlsString1 = new String[objImgs1.size()];
        for (int i = 0; i < objImgs1.size(); i++) {
            urlsString1[i] = objImgs1.get(i);
        }

        final int finalInvoiceInt = invoiceInt;
        final int finalJiaoQ1 = jiaoQ1;

        // Slot 11 always shows the first policy image in the list, whatever it is, so it starts at
        // index 0.
        ivPolicyImg11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", 0);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });
        // Slot 21 is filled only when all three policies exist, and then the compulsory copy is at
        // index 1.
        ivPolicyImg21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", 1);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });
        // Slot 12 always shows the last policy present, so its index is the policy count minus
        // one. For example the first copy plus the business policy give jiaoQ1 2, and index 1 is
        // the business policy.
        ivPolicyImg12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", finalJiaoQ1 - 1);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });
        // Invoice slot 1 shows the first invoice present, which follows directly after the
        // policies at index jiaoQ1.
        ivInvoiceImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", finalJiaoQ1);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });
        // Invoice slot 2 is visible only when both invoices exist, so the business invoice is at
        // jiaoQ1 + 1.
        ivInvoiceImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", finalJiaoQ1 + 1);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });
        // Marks start after all policies and invoices. For example 3 policies and 2 invoices put
        // mark slot 1 at index 5.
        ivMarkImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", finalJiaoQ1 + finalInvoiceInt);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });
        // Mark slot 2 is visible only when both marks exist, one past the first mark's index.
        ivMarkImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent(activity, ImagePagerActivity.class);
                back.putExtra("image_index", finalJiaoQ1 + finalInvoiceInt + 1);
                back.putExtra("image_urls", urlsString1);
                back.putExtra("need_download", true);
                back.putExtra("titles", titles);
                back.putExtra("order", orders);
                activity.startActivity(back);
            }
        });

    }

    /**
     * 其他非车险订单，车辆信息展示。
     * 订单联系人地址
     */
    public static void orderAutoView(final Activity activity, final Orders orders) {
        // Shows vehicle, pickup and return details for categories 2, 5 and 10 and hides the block
        // for every other category.
        View llAutoView = activity.findViewById(R.id.include_order_auto_msg);

        if (orders.getService_category() == 2
                || orders.getService_category() == 5
                || orders.getService_category() == 10) {
            llAutoView.setVisibility(View.VISIBLE);
        } else {
            llAutoView.setVisibility(View.GONE);
            return;
        }

        View viewDashLine = llAutoView.findViewById(R.id.view_dash_line);
        View viewDashLine2 = llAutoView.findViewById(R.id.view_dash_line2);
        View viewDashLine3 = llAutoView.findViewById(R.id.view_dash_line3);

        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TextView tvAutoNumber = (TextView) llAutoView.findViewById(R.id.tv_auto_license);
        TextView tvAutoModel = (TextView) llAutoView.findViewById(R.id.tv_auto_model);
        TextView tvIsGuarantee = (TextView) llAutoView.findViewById(R.id.tv_is_guarantees);

        LinearLayout layoutCollect = (LinearLayout) llAutoView.findViewById(R.id.layout_collect_msg);
        LinearLayout layoutDelivery = (LinearLayout) llAutoView.findViewById(R.id.layout_delivery_msg);

        //提车地址
        TextView tvCollectName = (TextView) llAutoView.findViewById(R.id.tv_collect_connect_name);
        TextView tvCollectMobile = (TextView) llAutoView.findViewById(R.id.tv_collect_connect_moblie);
        TextView tvCollectAddress = (TextView) llAutoView.findViewById(R.id.tv_collect_address);
        //还车地址
        TextView tvCollDelType = (TextView) llAutoView.findViewById(R.id.tv_delivery_coll_type);
        TextView tvDeliveryName = (TextView) llAutoView.findViewById(R.id.tv_delivery_connect_name);
        TextView tvDeliveryMobile = (TextView) llAutoView.findViewById(R.id.tv_delivery_connect_moblie);
        TextView tvDeliveryTime = (TextView) llAutoView.findViewById(R.id.tv_delivery_time);
        TextView tvDeliveryAddress = (TextView) llAutoView.findViewById(R.id.tv_delivery_address);
        //司机信息
        TextView tvJiecheDriver = (TextView) llAutoView.findViewById(R.id.tv_jieche_driver);
        TextView tvHuancheDriver = (TextView) llAutoView.findViewById(R.id.tv_huanche_driver);

        TextView tvRemark = (TextView) llAutoView.findViewById(R.id.tv_remark);

        // The plate is province plus number from the collect license, or the dash placeholder when
        // the order has none.
        if (orders.getCollect_license() != null)
            tvAutoNumber.setText(orders.getCollect_license().getProvince() + orders.getCollect_license().getNumber());
        else
            tvAutoNumber.setText("——");

        // Null brand, series and model names are set to empty strings on the object returned by
        // getAuto_model. Java string concatenation would otherwise print null into the model text.
        if (orders.getAuto_model() != null) {
            if (orders.getAuto_model().getBrand_name() == null)
                orders.getAuto_model().setBrand_name("");

            if (orders.getAuto_model().getSeries_name() == null)
                orders.getAuto_model().setSeries_name("");

            if (orders.getAuto_model().getModel_name() == null)
                orders.getAuto_model().setModel_name("");
        }
        if (orders.getAuto_model() != null) {
            tvAutoModel.setText(orders.getAuto_model().getBrand_name() + orders.getAuto_model().getSeries_name());
            // Brand and series both empty leave a blank text, which is then replaced by the dash
            // placeholder.
            if (StringUtils.isBlank(tvAutoModel.getText().toString()))
                tvAutoModel.setText("——");
        } else
            tvAutoModel.setText("——");
        // Only a flag of 1 reads 不质保 (no warranty); any other value shows 质保 (warranty).
        if (orders.getIs_not_guarantees() == 1)
            tvIsGuarantee.setText("不质保");
        else
            tvIsGuarantee.setText("质保");

        // Any exception inside is swallowed silently. The views it did not reach keep their layout
        // text, and the time and driver sections below still run.
        try {
            // Collect and delivery type 10 pick which address panel shows. Both 10 shows only the
            // collect panel with 客户自取自送. Collect 10 alone shows only delivery with 仅还车. Delivery
            // 10 alone shows only collect with 仅接车. Neither shows both with 上门接还车.
            if (orders.getCollect_type() == 10) {
                if (orders.getDelivery_type() == 10) {
                    layoutCollect.setVisibility(View.VISIBLE);
                    layoutDelivery.setVisibility(View.GONE);
                    tvCollDelType.setText("客户自取自送");
                } else {
                    layoutCollect.setVisibility(View.GONE);
                    layoutDelivery.setVisibility(View.VISIBLE);
                    tvCollDelType.setText("仅还车");
                }
            } else {
                if (orders.getDelivery_type() == 10) {
                    layoutCollect.setVisibility(View.VISIBLE);
                    layoutDelivery.setVisibility(View.GONE);
                    tvCollDelType.setText("仅接车");

                } else {
                    layoutCollect.setVisibility(View.VISIBLE);
                    layoutDelivery.setVisibility(View.VISIBLE);
                    tvCollDelType.setText("上门接还车");
                }
            }

            if (orders.getDelivery() != null) {
                tvDeliveryName.setText(orders.getDelivery().getConsignee());
                tvDeliveryMobile.setText(orders.getDelivery().getMobile());
                // A full address needs a region and a non-blank street address; otherwise the
                // address reads -- even if province and city exist.
                if (orders.getDelivery().getRegion() != null && !StringUtils.isBlank(orders.getDelivery().getRegion().getAddress())) {
                    tvDeliveryAddress.setText(orders.getDelivery().getRegion().getProvince() + orders.getDelivery().getRegion().getCity() +
                            orders.getDelivery().getRegion().getDistrict() + orders.getDelivery().getRegion().getAddress());
                } else
                    tvDeliveryAddress.setText("--");
            }
            if (orders.getCollect_address() != null) {
                tvCollectName.setText(orders.getCollect_address().getConsignee());
                tvCollectMobile.setText(orders.getCollect_address().getMobile());
                if (orders.getCollect_address().getRegion() != null && !StringUtils.isBlank(orders.getCollect_address().getRegion().getAddress())) {
                    tvCollectAddress.setText(orders.getCollect_address().getRegion().getProvince() + orders.getCollect_address().getRegion().getCity() +
                            orders.getCollect_address().getRegion().getDistrict() + orders.getCollect_address().getRegion().getAddress());
                } else
                    tvCollectAddress.setText("--");
            }
        } catch (Exception e) {

        }

        try {
            // With a named time section the name goes into the date pattern after the month and
            // day. Otherwise collect_noon 1 gives 上午 (morning) and any other value 下午 (afternoon).
            // A null collect time throws, the catch swallows it, and the view keeps its layout
            // text.
            if (orders.getService_time_section() != null && !StringUtils.isBlank(orders.getService_time_section().getSection_name()))
                tvDeliveryTime.setText(DateUtil.interceptDateStrPhp(orders.getCollect_time().getSec(), "MM月dd日 " + orders.getService_time_section().getSection_name()));
            else
                if (orders.getCollect_noon() == 1)
                    tvDeliveryTime.setText(DateUtil.interceptDateStrPhp(orders.getCollect_time().getSec(), "MM月dd日 上午"));
                else
                    tvDeliveryTime.setText(DateUtil.interceptDateStrPhp(orders.getCollect_time().getSec(), "MM月dd日 下午"));
        } catch (Exception e) {

        }

        // The return driver's line is the user name with the driver's mobile in parentheses; it
        // needs a delivery, a driver and a user, or it shows the dash placeholder.
        if (orders.getDelivery() != null && orders.getDelivery().getDriver() != null &&
                orders.getDelivery().getDriver().getUser() != null) {
            tvHuancheDriver.setText(orders.getDelivery().getDriver().getUser().getName() + "(" + orders.getDelivery().getDriver().getMobile() + ")");
        } else {
            tvHuancheDriver.setText("——");
        }

        if (orders.getDelivery() != null && orders.getDelivery().getDriver() != null &&
                orders.getDelivery().getDriver().getUser() != null) {
            tvHuancheDriver.setText(orders.getDelivery().getDriver().getUser().getName() + "(" + orders.getDelivery().getDriver().getMobile() + ")");
        } else {
            tvHuancheDriver.setText("——");
        }

        // The pickup driver comes from the order's own driver rather than the delivery, with the
        // same name(mobile) format and dash fallback.
        if (orders.getDriver() != null && orders.getDriver().getUser() != null) {
            tvJiecheDriver.setText(orders.getDriver().getUser().getName() + "(" + orders.getDriver().getMobile() + ")");
        } else {
            tvJiecheDriver.setText("——");
        }

        // The remark falls back to the dash placeholder when blank.
        if (StringUtils.isBlank(orders.getRemark()))
            tvRemark.setText("——");
        else
            tvRemark.setText(orders.getRemark());
    }


    /**
     * 车险  主要保费信息
     */
    public static void insuranceMsgView(final Activity activity, final Orders orders) {
        // Shows premium details for category-4 orders that have a precise price: insurer name, one
        // row per coverage with a level and a price, the subtotals, the total and the platform
        // price. Every view is looked up on the activity, so the ids must be unique across the
        // whole screen.
        View llInsurancePrice = activity.findViewById(R.id.include_insurance_price);
        Insurance insrance = orders.getInsurance_precise_price();

        if (orders.getService_category() != 4 || insrance == null) {
            llInsurancePrice.setVisibility(View.GONE);
            return;
        }

        llInsurancePrice.setVisibility(View.VISIBLE);

        TextView tvInsuranceCompany = (TextView) activity.findViewById(R.id.tv_insurance_company);
        TextView tvJiaoqiangSum = (TextView) activity.findViewById(R.id.tv_price_jiaoqiang);
        TextView tvChechuanSum = (TextView) activity.findViewById(R.id.tv_price_chechuan);
        TextView tvSanzheSum = (TextView) activity.findViewById(R.id.tv_price_sanzhe);
        TextView tvChesunSum = (TextView) activity.findViewById(R.id.tv_price_chesun);
        TextView tvBoliSum = (TextView) activity.findViewById(R.id.tv_price_boli);
        TextView tvSijiSum = (TextView) activity.findViewById(R.id.tv_price_siji);
        TextView tvChengkeSum = (TextView) activity.findViewById(R.id.tv_price_chengke);
        TextView tvDaoqiangSum = (TextView) activity.findViewById(R.id.tv_price_daoqiang);
        TextView tvSheshuiSum = (TextView) activity.findViewById(R.id.tv_price_sheshui);
        TextView tvZiranSum = (TextView) activity.findViewById(R.id.tv_price_ziran);
        TextView tvHuahenSum = (TextView) activity.findViewById(R.id.tv_price_huahen);
        TextView tvHcSanfangteyueSum = (TextView) activity.findViewById(R.id.tv_price_hcsanfangteyue);
        TextView tvHcJingshensunshiSum = (TextView) activity.findViewById(R.id.tv_price_hcjingshensunshi);
        TextView tvChedengSum = (TextView) activity.findViewById(R.id.tv_price_chedeng);
        TextView tvHcXiulichangSum = (TextView) activity.findViewById(R.id.tv_price_hcxiulichang);
        TextView tvBujimianpeiSum = (TextView) activity.findViewById(R.id.tv_price_bujimianpei);

        TextView tvSanzhe = (TextView) activity.findViewById(R.id.tv_sanzhe);
        TextView tvChesun = (TextView) activity.findViewById(R.id.tv_chesun);
        TextView tvBoli = (TextView) activity.findViewById(R.id.tv_boli);
        TextView tvSiji = (TextView) activity.findViewById(R.id.tv_siji);
        TextView tvChengke = (TextView) activity.findViewById(R.id.tv_chengke);
        TextView tvDaoqiang = (TextView) activity.findViewById(R.id.tv_daoqiang);
        TextView tvSheshui = (TextView) activity.findViewById(R.id.tv_sheshui);
        TextView tvZiran = (TextView) activity.findViewById(R.id.tv_ziran);
        TextView tvHuahen = (TextView) activity.findViewById(R.id.tv_huahen);
        TextView tvChedeng = (TextView) activity.findViewById(R.id.tv_chedeng);
        TextView tvHcSanfangteyue = (TextView) activity.findViewById(R.id.tv_hcsanfangteyue);
        TextView tvHcJingshensunshi = (TextView) activity.findViewById(R.id.tv_hcjingshensunshi);
        TextView tvHcXiulichang = (TextView) activity.findViewById(R.id.tv_hcxiulichang);
        TextView tvBujimianpei = (TextView) activity.findViewById(R.id.tv_bujimianpei);

        RelativeLayout layoutSanfze = (RelativeLayout) activity.findViewById(R.id.layout_sanzhe);
        RelativeLayout layoutChesun = (RelativeLayout) activity.findViewById(R.id.layout_chesun);
        RelativeLayout layoutBoli = (RelativeLayout) activity.findViewById(R.id.layout_boli);
        RelativeLayout layoutSiji = (RelativeLayout) activity.findViewById(R.id.layout_siji);
        RelativeLayout layoutChengke = (RelativeLayout) activity.findViewById(R.id.layout_chengke);
        RelativeLayout layoutDaoqiang = (RelativeLayout) activity.findViewById(R.id.layout_daoqiang);
        RelativeLayout layoutSheshui = (RelativeLayout) activity.findViewById(R.id.layout_sheshui);
        RelativeLayout layoutZiran = (RelativeLayout) activity.findViewById(R.id.layout_ziran);
        RelativeLayout layoutHuahen = (RelativeLayout) activity.findViewById(R.id.layout_huahen);
        RelativeLayout layoutHcSanfangteyue = (RelativeLayout) activity.findViewById(R.id.layout_hcsanfangteyue);
        RelativeLayout layoutHcJingshensunshi = (RelativeLayout) activity.findViewById(R.id.layout_hcjingshensunshi);
        RelativeLayout layoutHcXiulichang = (RelativeLayout) activity.findViewById(R.id.layout_hcxiulichang);
        RelativeLayout layoutBujimianpei = (RelativeLayout) activity.findViewById(R.id.layout_bujimianpei);

        RelativeLayout rlJiaoqiang = (RelativeLayout) activity.findViewById(R.id.layout_price_jiaoqiang);
        RelativeLayout rlChechuanshui = (RelativeLayout) activity.findViewById(R.id.layout_price_chechuanshui);

        LinearLayout llCommercialInsurance = (LinearLayout) activity.findViewById(R.id.layout_insurance_business);
        RelativeLayout layoutForceTax = (RelativeLayout) activity.findViewById(R.id.layout_force_tax_sum);
        RelativeLayout layoutBusiness = (RelativeLayout) activity.findViewById(R.id.layout_business_sum);

        TextView tvInsuranceNum = (TextView) activity.findViewById(R.id.tv_insurance_title);
        TextView tvForceTaxSum = (TextView) activity.findViewById(R.id.tv_force_tax_sum);
        TextView tvBusinessSum = (TextView) activity.findViewById(R.id.tv_business_sum);
        TextView tvTotalSum = (TextView) activity.findViewById(R.id.tv_insurance_total_sum);
        TextView tvMimiSum = (TextView) activity.findViewById(R.id.tv_mimi_discount_sum);
        RelativeLayout layoutInsuranceDiscount = (RelativeLayout) activity.findViewById(R.id.layout_insurance_discount);

        // The heading counts coverages through StringUtils.getInsuranceNum on the same
        // precise-price object.
        tvInsuranceNum.setText("险种信息(" + StringUtils.getInsuranceNum(insrance) + "个险种)");

        //保险公司名称
        switch (orders.getInsurance_precise_price().getCompany()) {
            // Only company codes 0, 1 and 2 map to an insurer name; any other code leaves the
            // layout's text in place.
            case 0:
                tvInsuranceCompany.setText("中国平安");
                break;
            case 1://太平洋保险
                tvInsuranceCompany.setText("太平洋保险");
                break;
            case 2:
                tvInsuranceCompany.setText("中国人民保险");
                break;
        }

        //设置交强险数据
        if (insrance.getForce_tax() == 0) {
            // force_tax picks the layout. 0 hides the compulsory and tax rows and their subtotal,
            // 1 keeps everything, and both strike through the total. 2 hides the commercial
            // section, its subtotal and the discount row, and colours the total instead.
            rlJiaoqiang.setVisibility(View.GONE);
            rlChechuanshui.setVisibility(View.GONE);
            layoutForceTax.setVisibility(View.GONE);
            // Paint.setFlags replaces every existing flag, including anti-aliasing, so
            // anti-aliasing is switched back on right after the strike-through is set.
            tvTotalSum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvTotalSum.getPaint().setAntiAlias(true);
        } else if (insrance.getForce_tax() == 1) {
            tvTotalSum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvTotalSum.getPaint().setAntiAlias(true);
        } else if (insrance.getForce_tax() == 2) {
            llCommercialInsurance.setVisibility(View.GONE);
            layoutBusiness.setVisibility(View.GONE);
            layoutInsuranceDiscount.setVisibility(View.GONE);
            tvTotalSum.setTextColor(activity.getResources().getColor(R.color.col_EE6019));
        }

        // The compulsory and tax amounts are always written, even when their rows were just
        // hidden.
        tvJiaoqiangSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getForce_insurance_price()));
        tvChechuanSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getTax_price()));
        // Each coverage row shows only when both its level and its price are non-zero; the level
        // goes in parentheses through DataUtil.intToString, the price through getIntFloat.
        if (insrance.getSanzhe() != 0 && insrance.getSanzhe_price() != 0) {
            layoutSanfze.setVisibility(View.VISIBLE);
            tvSanzhe.setText("(" + DataUtil.intToString(insrance.getSanzhe()) + ")");
            tvSanzheSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getSanzhe_price()));
        } else {
            layoutSanfze.setVisibility(View.GONE);
        }
        if (insrance.getChesun() != 0 && insrance.getChesun_price() != 0) {
            layoutChesun.setVisibility(View.VISIBLE);
            tvChesun.setText("(" + DataUtil.intToString(insrance.getChesun()) + ")");
            tvChesunSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getChesun_price()));
        } else {
            layoutChesun.setVisibility(View.GONE);
        }
        if (insrance.getBoli() != 0 && insrance.getBoli_price() != 0) {
            layoutBoli.setVisibility(View.VISIBLE);
            tvBoliSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getBoli_price()));
            // Glass cover 1 reads 国产 (domestic) and any other non-zero value 进口 (imported),
            // instead of a number.
            if (insrance.getBoli() == 1)
                tvBoli.setText("(国产)");
            else
                tvBoli.setText("(进口)");
        } else {
            layoutBoli.setVisibility(View.GONE);
        }
        if (insrance.getSiji() != 0 && insrance.getSiji_price() != 0) {
            layoutSiji.setVisibility(View.VISIBLE);
            tvSiji.setText("(" + DataUtil.intToString(insrance.getSiji()) + ")");
            tvSijiSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getSiji_price()));
        } else {
            layoutSiji.setVisibility(View.GONE);
        }
        if (insrance.getChengke() != 0 && insrance.getChengke_price() != 0) {
            layoutChengke.setVisibility(View.VISIBLE);
            tvChengke.setText("(" + DataUtil.intToString(insrance.getChengke()) + ")");
            tvChengkeSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getChengke_price()));
        } else {
            layoutChengke.setVisibility(View.GONE);
        }
        if (insrance.getDaoqiang() != 0 && insrance.getDaoqiang_price() != 0) {
            layoutDaoqiang.setVisibility(View.VISIBLE);
            tvDaoqiang.setText("(" + DataUtil.intToString(insrance.getDaoqiang()) + ")");
            tvDaoqiangSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getDaoqiang_price()));
        } else {
            layoutDaoqiang.setVisibility(View.GONE);
        }
        // Water damage has no level label; only its price is written.
        if (insrance.getSheshui() != 0 && insrance.getSheshui_price() != 0) {
            layoutSheshui.setVisibility(View.VISIBLE);
            tvSheshuiSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getSheshui_price()));
        } else {
            layoutSheshui.setVisibility(View.GONE);
        }
        if (insrance.getZiran() != 0 && insrance.getZiran_price() != 0) {
            layoutZiran.setVisibility(View.VISIBLE);
            tvZiran.setText("(" + DataUtil.intToString(insrance.getZiran()) + ")");
            tvZiranSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getZiran_price()));
        } else {
            layoutZiran.setVisibility(View.GONE);
        }
        if (insrance.getHuahen() != 0 && insrance.getHuahen_price() != 0) {
            layoutHuahen.setVisibility(View.VISIBLE);
            tvHuahen.setText("(" + DataUtil.intToString(insrance.getHuahen()) + ")");
            tvHuahenSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getHuahen_price()));
        } else {
            layoutHuahen.setVisibility(View.GONE);
        }
        if (insrance.getHcsanfangteyue() != 0 && insrance.getHcsanfangteyue_price() != 0) {
            layoutHcSanfangteyue.setVisibility(View.VISIBLE);
            // A level of 1 clears the label, and other levels show their number in parentheses.
            if (insrance.getHcsanfangteyue() == 1)
                tvHcSanfangteyue.setText("");
            else
                tvHcSanfangteyue.setText("(" + DataUtil.intToString(insrance.getHcsanfangteyue()) + ")");

            tvHcSanfangteyueSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getHcsanfangteyue_price()));
        } else {
            layoutHcSanfangteyue.setVisibility(View.GONE);
        }
        if (insrance.getHcjingshensunshi() != 0 && insrance.getHcjingshensunshi_price() != 0) {
            layoutHcJingshensunshi.setVisibility(View.VISIBLE);
            tvHcJingshensunshi.setText("(" + DataUtil.intToString(insrance.getHcjingshensunshi()) + ")");
            tvHcJingshensunshiSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getHcjingshensunshi_price()));
        } else {
            layoutHcJingshensunshi.setVisibility(View.GONE);
        }
        // Repair-shop cover uses the same domestic/imported mapping as glass: 1 is 国产, anything
        // else 进口.
        if (insrance.getHcxiulichang() != 0 && insrance.getHcxiulichang_price() != 0) {
            layoutHcXiulichang.setVisibility(View.VISIBLE);
            tvHcXiulichangSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getHcxiulichang_price()));
            if (insrance.getHcxiulichang() == 1)
                tvHcXiulichang.setText("(国产)");
            else
                tvHcXiulichang.setText("(进口)");
        } else {
            layoutHcXiulichang.setVisibility(View.GONE);
        }
        // The deductible-waiver row shows only a price, again only when both its flag and price
        // are non-zero.
        if (insrance.getBujimianpei() != 0 && insrance.getBujimianpei_price() != 0) {
            layoutBujimianpei.setVisibility(View.VISIBLE);
            tvBujimianpeiSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getBujimianpei_price()));
        } else {
            layoutBujimianpei.setVisibility(View.GONE);
        }

        // The compulsory subtotal adds the compulsory premium and the vessel tax, for example 950
        // + 300 shows ¥1250.
        tvForceTaxSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getForce_insurance_price() + insrance.getTax_price()));
        tvBusinessSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getBusiness_insurance_price()));
        // The total comes from _getTotalPrice on the same object, and the platform price line from
        // its trade_sum, so the two can differ.
        tvTotalSum.setText("\u00A5" + DataUtil.getIntFloat(insrance._getTotalPrice()));
        tvMimiSum.setText("\u00A5" + DataUtil.getIntFloat(insrance.getTrade_sum()));
    }

    /**
     * 车险  主要车辆信息
     */
    public static void insuranceAutoMsgView(final Activity activity, final Orders orders) {
        // Shows the insured vehicle, applicant, paper-policy delivery, gift package, invoice title
        // and credit record for category-4 orders with a precise price.
        View llInsuranceAuto = activity.findViewById(R.id.include_insurance_auto_msg);
        Insurance insrance = orders.getInsurance_precise_price();

        if (orders.getService_category() != 4 || insrance == null) {
            llInsuranceAuto.setVisibility(View.GONE);
            return;
        }
        llInsuranceAuto.setVisibility(View.VISIBLE);

        View viewDashLine = llInsuranceAuto.findViewById(R.id.view_dash_line);
        View viewDashLine2 = llInsuranceAuto.findViewById(R.id.view_dash_line2);
        View viewDashLine3 = llInsuranceAuto.findViewById(R.id.view_dash_line3);
        View dashLine4 = llInsuranceAuto.findViewById(R.id.view_dash_line4);
        View dashLine5 = llInsuranceAuto.findViewById(R.id.view_dash_line5);

        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dashLine4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dashLine5.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        //车辆信息
        TextView autoNumberTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_auto_license);
        TextView autoModelTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_auto_model);
        TextView insureVinTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_auto_vin);
        TextView enginNumberTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_auto_engin);
        TextView userNameTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_user_name);
        TextView certTypeTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_user_cert_type);
        TextView certNumberTv = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_user_cert_num);

        //收件邮寄信息
        LinearLayout llReceiveMsg = (LinearLayout) llInsuranceAuto.findViewById(R.id.layout_delivery_msg);

        TextView tvIsNeedPageOrder = (TextView) llInsuranceAuto.findViewById(R.id.tv_is_need_page_order);
        TextView tvTransportSum = (TextView) llInsuranceAuto.findViewById(R.id.tv_transport_sum);
        TextView tvReceiverName = (TextView) llInsuranceAuto.findViewById(R.id.tv_receiver_name);
        TextView tvReceiverMobile = (TextView) llInsuranceAuto.findViewById(R.id.tv_receiver_mobile);
        TextView tvReceiverAddress = (TextView) llInsuranceAuto.findViewById(R.id.tv_receiver_address);
        //车险礼包
        TextView tvPackageTitle = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_package_title);
        TextView tvPackage = (TextView) llInsuranceAuto.findViewById(R.id.tv_insurance_package);
        LinearLayout llInsurancePackwage = (LinearLayout) llInsuranceAuto.findViewById(R.id.layout_insurance_auto_package);

        //征信记录
        LinearLayout llCreditRecord = (LinearLayout) llInsuranceAuto.findViewById(R.id.layout_credit_record);
        TextView tvCreditForce = (TextView) llInsuranceAuto.findViewById(R.id.tv_force_record);
        TextView tvCreditBusiness = (TextView) llInsuranceAuto.findViewById(R.id.tv_business_record);

        TextView tvInvoice = (TextView) llInsuranceAuto.findViewById(R.id.tv_order_invoice);

        //车辆信息
        if (insrance.getAuto() != null && insrance.getAuto().getAuto_license() != null)
            autoNumberTv.setText(insrance.getAuto().getAuto_license().getProvince() + insrance.getAuto().getAuto_license().getNumber());
        else
            autoNumberTv.setText("——");

        // Model name, VIN and engine number come from the auto object on the precise price, not
        // from the order's own model. VIN and engine number are passed through
        // StringUtils.hidePartString before display.
        if (insrance.getAuto() != null) {
            autoModelTv.setText(insrance.getAuto().getInsurance_model_name());
            insureVinTv.setText(StringUtils.hidePartString(insrance.getAuto().getCar_vin()));
            enginNumberTv.setText(StringUtils.hidePartString(insrance.getAuto().getEngine_no()));
        } else {
            autoModelTv.setText("——");
            insureVinTv.setText("——");
            enginNumberTv.setText("——");
        }

        //投保人信息
        userNameTv.setText(StringUtils.encryptName(orders.getModified_insurance_name()));
        // Applicant name, certificate type and number use the modified_insurance fields. The name
        // goes through encryptName and the number through hidePartString.
        certTypeTv.setText(BussDataControl.getCertType(orders.getModified_insurance_cert_type()));
        certNumberTv.setText(StringUtils.hidePartString(orders.getModified_insurance_cert_no()));

        // The paper-order flag and transport fee are set before the delivery is read, so they
        // survive when a missing delivery or region throws. The catch then sets the receiver
        // fields to the dash placeholder.
        try {
            // Delivery type 2 alone means a paper policy is mailed: the receiver panel shows and
            // the flag reads 需要 (needed); any other type hides it and reads 不需要.
            if (orders.getDelivery_type() == 2) {
                llReceiveMsg.setVisibility(View.VISIBLE);
                tvIsNeedPageOrder.setText("需要");
            } else {
                llReceiveMsg.setVisibility(View.GONE);
                tvIsNeedPageOrder.setText("不需要");
            }
            tvTransportSum.setText("\u00A5" + DataUtil.getIntFloat(orders.getTransport_sum()));
            tvReceiverName.setText(orders.getDelivery().getConsignee());
            tvReceiverMobile.setText(orders.getDelivery().getMobile());
            tvReceiverAddress.setText(orders.getDelivery().getRegion().getProvince() +
                    orders.getDelivery().getRegion().getCity() +
                    orders.getDelivery().getRegion().getDistrict() +
                    orders.getDelivery().getRegion().getAddress());
        } catch (Exception e) {
            tvReceiverName.setText("——");
            tvReceiverMobile.setText("——");
            tvReceiverAddress.setText("——");
        }


        //车险礼包信息
        if (orders.getGift_package() != null) {
            // Lists the package gifts as HTML: one numbered line per gift, separated by <br>,
            // passed through Html.fromHtml.
            llInsurancePackwage.setVisibility(View.VISIBLE);
            tvPackageTitle.setText(orders.getGift_package().getName());
            ArrayList<Gift> gifts = orders.getGift_package().getGifts();
            String pgitfs = "";
            if (gifts != null) {
                // Removes the first gift titled 免费店内洗车0次 (a zero-count free wash) from the list
                // returned by getGifts, then stops, so at most one such entry is dropped. A null
                // gift title throws here.
                for (int i = 0; i < gifts.size(); i++) {
                    if (gifts.get(i).getTitle().equals("免费店内洗车0次")) {
                        gifts.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < gifts.size(); i++) {

                    Gift gift = gifts.get(i);

                    String title = gift.getTitle();

                    // 显示返现金额
                    String key_gift_enum = gift.getAlias() + "";
                    // Three gift aliases get an amount in orange full-width parentheses, rounded
                    // half-up to 2 places; other aliases show only their title. Appending an empty
                    // string turns a null alias into the text null, which matches none of them.
                    if (key_gift_enum.equals("insurance_discount")) {
                        Insurance insurancePrice = orders.getInsurance_precise_price();
                        float b_discount = insurancePrice.getUser_discount();
                        float f_discount = insurancePrice.getUser_force_discount();
                        // Rebate is the part not charged on each premium. For example business
                        // discount 85, compulsory discount 90, business 5000 and compulsory 950
                        // give 0.15 × 5000 + 0.1 × 950 = 845.
                        float sum = (100 - b_discount) / 100 * insurancePrice.getBusiness_insurance_price() + (100 - f_discount) / 100 * insurancePrice.getForce_insurance_price();
                        title += "<font color='#FC712E'>\uFF08\u00A5" + DataUtil.roundHalfUp(sum, 2) + "\uFF09</font>";
                    } else if(key_gift_enum.equals("free_shop_card")) {

                        // String.valueOf then Float.valueOf turns the shop-card sum into a float
                        // whatever numeric type the getter returns.
                        float gif_sum = Float.valueOf(String.valueOf(orders.getFree_shop_card_sum()));
                        title += "<font color='#FC712E'>\uFF08\u00A5" + DataUtil.roundHalfUp(gif_sum, 2) + "\uFF09</font>";
                    } else if(key_gift_enum.equals("user_rebate")) {

                        float rebate_sum = orders.getUser_rebate_sum();
                        title += "<font color='#FC712E'>\uFF08\u00A5" + DataUtil.roundHalfUp(rebate_sum, 2) + "\uFF09</font>";
                    }

                    // The prefix comes from StringUtils.numberToString(i + 1). A quantity of -1 or
                    // 1 adds no suffix, and any other adds x and the number, for example x3.
                    String onePgift = StringUtils.numberToString(i + 1) + title;
                    if (gift.getQuantity() == -1 || gift.getQuantity() == 1)
                        onePgift += "";
                    else
                        onePgift += "x" + gift.getQuantity();

                    pgitfs += onePgift;
                    // The line break is skipped after the last gift, so the text never ends with
                    // an empty line.
                    if (i != gifts.size() - 1)
                        pgitfs += "<br>";
                }
            }
            // An empty or null gift list leaves pgitfs empty, so the package shows its title with
            // blank text.
            tvPackage.setText(Html.fromHtml(pgitfs));
        } else {
            llInsurancePackwage.setVisibility(View.GONE);
            tvPackageTitle.setText("车险礼包");
            tvPackage.setText("——");
        }
        //发票信息
        if (!StringUtils.isBlank(orders.getInvoice()))
            tvInvoice.setText(orders.getInvoice());
        else
            tvInvoice.setText("个人");

        //征信记录
        //征信状态为1的时候才显示
        if (orders.getCredit_record() != null && orders.getCredit_record().getStatus() == 1) {
            // The credit record block shows only for status 1, with force and business inquiry
            // counts followed by 次 (times).
            llCreditRecord.setVisibility(View.VISIBLE);
            tvCreditForce.setText(orders.getCredit_record().getCrs_in_force() + "次");
            tvCreditBusiness.setText(orders.getCredit_record().getCrs_in_business() + "次");
        } else {
            llCreditRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 车贷车辆信息
     */
    public static void autoLoanView(final Activity activity, final Orders orders) {
        // Shows vehicle and contact details for loan (11) and car-sale (14) orders, reading
        // everything from the auto loan log and hiding the block for other categories.
        View llAutoMsg = activity.findViewById(R.id.include_auto_loan_msg);
        if (orders.getService_category() != 11 && orders.getService_category() != 14) {
            llAutoMsg.setVisibility(View.GONE);
            return;
        }

        llAutoMsg.setVisibility(View.VISIBLE);

        View viewDashLine = llAutoMsg.findViewById(R.id.view_dash_line);
        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TextView tvAutoNumber = (TextView) llAutoMsg.findViewById(R.id.tv_auto_license);
        TextView tvAutoBrandSerise = (TextView) llAutoMsg.findViewById(R.id.tv_auto_brnad_serise);
        TextView tvAutoModel = (TextView) llAutoMsg.findViewById(R.id.tv_auto_model);
        TextView tvRegistData = (TextView) llAutoMsg.findViewById(R.id.tv_regist_data);
        TextView tvMileAge = (TextView) llAutoMsg.findViewById(R.id.tv_mileage);
        //地址区域
        TextView tvLoanName = (TextView) llAutoMsg.findViewById(R.id.tv_loan_name);
        TextView tvLoanMobile = (TextView) llAutoMsg.findViewById(R.id.tv_loan_mobile);
        TextView tvLoadSumPer = (TextView) llAutoMsg.findViewById(R.id.tv_loan_sum_per);

        TextView tvMsg = (TextView) llAutoMsg.findViewById(R.id.tv_auto_loan_msg);

        // The only wording difference between the two categories is the label of the estimated
        // amount.
        if (orders.getService_category() == 11)
            tvMsg.setText("预估贷款额度");
        else
            tvMsg.setText("预估卖车金额");

        // With no loan log, every field is set to the dash placeholder.
        if (orders.getAuto_loan_log() != null) {
            AutoLoanLog autoLoanLog = orders.getAuto_loan_log();

            if (autoLoanLog.getAuto() != null && autoLoanLog.getAuto().getAuto_license() != null)
                tvAutoNumber.setText(autoLoanLog.getAuto().getAuto_license().getProvince() + autoLoanLog.getAuto().getAuto_license().getNumber());
            else
                tvAutoNumber.setText("——");
            // Brand and series show only when both objects exist; their names are joined with no
            // separator.
            if (autoLoanLog.getLoan_brand() != null && autoLoanLog.getLoan_series() != null)
                tvAutoBrandSerise.setText(autoLoanLog.getLoan_brand().getBrand_name() + autoLoanLog.getLoan_series().getSeries_name());
            else
                tvAutoBrandSerise.setText("——");
            if (autoLoanLog.getLoan_model() != null)
                tvAutoModel.setText(autoLoanLog.getLoan_model().getModel_name());
            else
                tvAutoModel.setText("——");
            //初次注册日期
            if (StringUtils.isBlank(autoLoanLog.getReg_date()))
                tvRegistData.setText("——");
            else
                tvRegistData.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(autoLoanLog.getReg_date(),
                        "yyyyMMdd"), "yyyy年MM月"));

            // Mileage is divided by 10000 before display, so 56000 shows as 5.6.
            tvMileAge.setText(DataUtil.getIntFloat(autoLoanLog.getMileage() / 10000.0f));

            //联系人信息
            if (orders.getCollect_address() != null) {
                //借款人姓名
                if (!StringUtils.isBlank(orders.getCollect_address().getConsignee()))
                    tvLoanName.setText(orders.getCollect_address().getConsignee());
                else
                    tvLoanName.setText("——");
                //借款人电话
                if (!StringUtils.isBlank(orders.getCollect_address().getMobile()))
                    tvLoanMobile.setText(orders.getCollect_address().getMobile());
                else
                    tvLoanMobile.setText("——");
            } else {
                tvLoanName.setText("——");
                tvLoanMobile.setText("——");
            }

            // The loan sum is shown raw with the unit 万元 (ten thousand yuan) appended, without
            // getIntFloat formatting.
            tvLoadSumPer.setText(autoLoanLog.getLoan_sum() + "万元");
        } else {
            tvAutoNumber.setText("——");
            tvAutoBrandSerise.setText("——");
            tvAutoModel.setText("——");
            tvRegistData.setText("——");
            tvMileAge.setText("——");

            tvLoanName.setText("——");
            tvLoanMobile.setText("——");
            tvLoadSumPer.setText("——");
        }
    }

    /**
     * 展示二手车平台信息
     */
    public static void secondHandAuto(final Activity activity, final Orders orders) {
        // Writes the platform names for car-sale orders (14). It returns without touching
        // visibility when the order is null, another category, or has no platforms, so the block
        // keeps its layout visibility.
        if (orders == null) return;
        if (orders.getService_category() != 14) return;
        List<VehicleServicePlatform> platforms = orders.getService_platforms();
        if (platforms == null || platforms.isEmpty()) return;
        StringBuilder builder = new StringBuilder();
        // Joins alias names with 、 and leaves a trailing separator. For example A and B give A、B、.
        for (VehicleServicePlatform platform : platforms) {
            builder.append(platform.getAlias_name() + "");
            builder.append("、");
        }
        // Deletes the trailing separator; the length check keeps a lone separator from an empty
        // alias out of a deleteCharAt on a one-character builder.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }

        View platformView = activity.findViewById(R.id.include_service_platform);
        platformView.setVisibility(View.VISIBLE);
        TextView platformTv = platformView.findViewById(R.id.tv_service_platforms);
        platformTv.setText(builder);
    }


    /**
     * 订单状态可视化
     */
    public static void orderStatusView(final Activity activity, final Orders orders) {
        // Draws a construction progress bar for categories 2 and 5 when the order has a work order
        // and one of the listed statuses. Tapping it opens the construction status screen.
        int serviceCategory = orders.getService_category();
        WorkOrder workOrder = orders.getWork_order();
        int status = orders.getStatus();
        // isShow needs a work order, category 2 or 5, and one of the statuses 7, 23, 24, 25, 27,
        // 30, 32 or 200.
        boolean isShow = workOrder != null && (serviceCategory == 2 || serviceCategory == 5)
                        && (status == 7 || status == 23
                        || status == 24 || status == 25
                        || status == 27 || status == 30
                        || status == 32 || status == 200);
        // isCompleted and isThroughCall overlap on 2 and 200, and both only feed the end marker.
        // Status 2 cannot reach here because isShow excludes it.
        boolean isCompleted = status == 2 || status == 7 || status == 24
                    || status == 25 || status == 27 || status == 32
                    || status == 200;
        boolean isThroughCall = status == 2 || status == 200;

        View clProgress = activity.findViewById(R.id.rl_construction_layout);
        if (!isShow) {
            clProgress.setVisibility(View.GONE);
            return;
        }
        // The current process decides which station the bar stops at. With none, the status logs
        // decide.
        ManuProcess currentWorkOrder = workOrder.getCurrent_manu_process();
        ArrayList<ManuProcess> manuProcesses = workOrder.getManu_processes();
        ConstructionProgressbar constructionProgressbar = activity.findViewById(R.id.cp_construction_progressbar);
        // An empty or null process list hides the block even when isShow is true.
        if (manuProcesses != null && manuProcesses.size() > 0) {
            clProgress.setVisibility(View.VISIBLE);
            String[] data = new String[manuProcesses.size()];
            int count = 0;//默认停在第一站
            //预计完成时间
            Created predictTime = orders.getPredict_completion_time();
            // The end time defaults to the predicted completion time in seconds, or 0 when the
            // order has none.
            long predictMilliseconds = predictTime != null ? predictTime.getSec(): 0;
            String endTitle = "预计完成时间";
            List<StatusLog> statusLogs = orders.getStatus_logs();
            long startMilliseconds = 0;
            // Walks every status log. The last log with status 30 gives the start time, and the
            // last with status 27 replaces the end time with the actual completion time and
            // retitles it 施工完成时间.
            if (statusLogs != null) {
                for (int i = 0, size = statusLogs.size(); i < size; i++) {
                    if (statusLogs.get(i).getStatus() == 30) {
                        startMilliseconds = statusLogs.get(i).getLog_time().getSec();
                    }
                    if (statusLogs.get(i).getStatus() == 27) {
                        predictMilliseconds = statusLogs.get(i).getLog_time().getSec();
                        endTitle = "施工完成时间";
                    }
                }
            }
            for (int i = 0, size = manuProcesses.size(); i < size; i++) {
                String name = manuProcesses.get(i).getName();
                String processSpace = manuProcesses.get(i).getAlias();
                // Each station's name has 作业 (operation) removed for display, for example 喷漆作业
                // becomes 喷漆.
                if (name.contains("作业")) {
                    name = name.replace("作业", "");
                }
                data[i] = name;
                // With no current process, status 23 or missing logs leave the bar at the first
                // station. Any log with status 27 puts count one past the last station, for
                // example 4 for three stations. This check repeats for every station with the same
                // result.
                if (currentWorkOrder == null) {
                    if (orders.getStatus() == 23 || statusLogs == null) {
                        count = 0;
                    } else {
                        for (int j = 0; j < statusLogs.size(); j++) {
                            if (statusLogs.get(j).getStatus() == 27) {
                                count = size + 1;
                            }
                        }
                    }
                } else {
                    // Station numbers count from 1: the station whose alias matches the current
                    // process sets count to its index plus one. For example current alias B in A,
                    // B, C gives 2.
                    if (currentWorkOrder.getAlias().equals(processSpace))
                        count = i + 1;
                }
            }
            // initData must run before the header, the start/end times and the progress, which
            // refer to the stations it sets up.
            constructionProgressbar.initData(data);
            constructionProgressbar.headerAndFooter("车辆进厂", "施工完成");
            // Times are shown only when both a start and an end time exist; otherwise the bar has
            // no dates.
            if (startMilliseconds != 0 && predictMilliseconds != 0)
                constructionProgressbar.startAndEnd(startMilliseconds, predictMilliseconds, "车辆进厂时间", endTitle);
            constructionProgressbar.setProgress(count);
            // The end tag shows for the completed statuses and for 2 or 200.
            constructionProgressbar.setEndTag(isCompleted || isThroughCall);
            clProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent progress = new Intent(activity, ConstructionOrderStatusActivity.class);
                    progress.putExtra("order_data", orders);
                    progress.putExtra("barcode",orders.getBarcode());
                    activity.startActivity(progress);
                }
            });
        } else
            clProgress.setVisibility(View.GONE);
    }

    /**
     * 交通违法信息加载
     */
    public static void orderAutoWeiZhangView(final Activity activity, final Orders orders) {
        // Shows the plate, mobiles, optional collect and delivery addresses with courier numbers,
        // the violation list and the remark for category-7 orders.
        View llWeizhang = activity.findViewById(R.id.include_order_weizhang_msg);
        if (orders.getService_category() != 7) {
            llWeizhang.setVisibility(View.GONE);
            return;
        }

        llWeizhang.setVisibility(View.VISIBLE);

        View viewDashLine = llWeizhang.findViewById(R.id.view_dash_line);
        View viewDashLine2 = llWeizhang.findViewById(R.id.view_dash_line2);
        View viewDashLine3 = llWeizhang.findViewById(R.id.view_dash_line3);
        View viewDashLine4 = llWeizhang.findViewById(R.id.view_dash_line4);

        viewDashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        viewDashLine4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TextView tvAutoNumber = (TextView) llWeizhang.findViewById(R.id.tv_auto_license);
        TextView tvMobiles = (TextView) llWeizhang.findViewById(R.id.tv_mobiles);
        //还车地址
        LinearLayout layoutCollect = (LinearLayout) llWeizhang.findViewById(R.id.layout_collect_msg);
        LinearLayout layoutDelivery = (LinearLayout) llWeizhang.findViewById(R.id.layout_delivery_msg);

        TextView tvCollectName = (TextView) llWeizhang.findViewById(R.id.tv_collect_connect_name);
        TextView tvCollectMobile = (TextView) llWeizhang.findViewById(R.id.tv_collect_connect_moblie);
        TextView tvCollectAddress = (TextView) llWeizhang.findViewById(R.id.tv_collect_address);
        RelativeLayout relativeLayoutCollectCode = llWeizhang.findViewById(R.id.layout_collect_code);
        TextView tvCollectCode = llWeizhang.findViewById(R.id.tv_collect_code);

        TextView tvDeliveryName = (TextView) llWeizhang.findViewById(R.id.tv_delivery_connect_name);
        TextView tvDeliveryMobile = (TextView) llWeizhang.findViewById(R.id.tv_delivery_connect_moblie);
        TextView tvDeliveryAddress = (TextView) llWeizhang.findViewById(R.id.tv_delivery_address);
        RelativeLayout relativeLayoutDeliveryCode = llWeizhang.findViewById(R.id.layout_delivery_code);
        TextView tvDeliveryCode = llWeizhang.findViewById(R.id.tv_delivery_code);

        TextView tvRemark = (TextView) llWeizhang.findViewById(R.id.tv_remark);
        ListViewInScrollView lsvWeizhang = (ListViewInScrollView) llWeizhang.findViewById(R.id.lsv_auto_weizhang);

        if (orders.getCollect_license() != null)
            tvAutoNumber.setText(orders.getCollect_license().getProvince() + orders.getCollect_license().getNumber());
        else
            tvAutoNumber.setText("——");

        if (StringUtils.isBlank(orders.getMobiles()))
            tvMobiles.setText("——");
        else
            tvMobiles.setText(orders.getMobiles());
        try {
            // Both address panels are hidden first and shown only when their data exists. The
            // provider check at the end of this method then overrides this visibility either way.
            layoutDelivery.setVisibility(View.GONE);
            if (orders.getDelivery() != null) {
                layoutDelivery.setVisibility(View.VISIBLE);
                tvDeliveryName.setText(orders.getDelivery().getConsignee());
                tvDeliveryMobile.setText(orders.getDelivery().getMobile());
                if (orders.getDelivery().getRegion() != null && !StringUtils.isBlank(orders.getDelivery().getRegion().getAddress())) {
                    tvDeliveryAddress.setText(orders.getDelivery().getRegion().getProvince() + orders.getDelivery().getRegion().getCity() +
                            orders.getDelivery().getRegion().getDistrict() + orders.getDelivery().getRegion().getAddress());
                } else
                    tvDeliveryAddress.setText("--");
                // The courier row shows only when the express code is non-blank.
                if (StringUtils.isBlank(orders.getDelivery().getExpress_code())) {
                    relativeLayoutDeliveryCode.setVisibility(View.GONE);
                } else {
                    relativeLayoutDeliveryCode.setVisibility(View.VISIBLE);
                    tvDeliveryCode.setText(orders.getDelivery().getExpress_code());
                }
            }

            layoutCollect.setVisibility(View.GONE);

            //提车地址
            if (orders.getCollect_address() != null) {
                layoutCollect.setVisibility(View.VISIBLE);
                tvCollectName.setText(orders.getCollect_address().getConsignee());
                tvCollectMobile.setText(orders.getCollect_address().getMobile());
                if (orders.getCollect_address().getRegion() != null && !StringUtils.isBlank(orders.getCollect_address().getRegion().getAddress())) {
                    tvCollectAddress.setText(orders.getCollect_address().getRegion().getProvince() + orders.getCollect_address().getRegion().getCity() +
                            orders.getCollect_address().getRegion().getDistrict() + orders.getCollect_address().getRegion().getAddress());
                } else
                    tvCollectAddress.setText("--");
                if (StringUtils.isBlank(orders.getCollect_address().getExpress_code())) {
                    relativeLayoutCollectCode.setVisibility(View.GONE);
                } else {
                    relativeLayoutCollectCode.setVisibility(View.VISIBLE);
                    tvCollectCode.setText(orders.getCollect_address().getExpress_code());
                }
            }
        } catch (Exception e) {

        }

        // A null violation list hides the list. An empty list still shows it with no rows.
        if (orders.getViolation() != null) {
            lsvWeizhang.setVisibility(View.VISIBLE);
            lsvWeizhang.setAdapter(new WeiZhangOrderAdapter(activity, orders.getViolation()));
        } else
            lsvWeizhang.setVisibility(View.GONE);

        if (StringUtils.isBlank(orders.getRemark()))
            tvRemark.setText("——");
        else
            tvRemark.setText(orders.getRemark());

        // 收还车信息仅深行供应商展示
        if (orders.getService_provider() == Orders.SERVICE_PROVIDER_SHENXING) {
            // This check runs last, so it decides both panels' visibility and the divider between
            // them, whatever the address data above did. A panel forced visible without data keeps
            // its layout text.
            layoutCollect.setVisibility(View.VISIBLE);
            layoutDelivery.setVisibility(View.VISIBLE);
            viewDashLine2.setVisibility(View.VISIBLE);
        } else {
            layoutCollect.setVisibility(View.GONE);
            layoutDelivery.setVisibility(View.GONE);
            viewDashLine2.setVisibility(View.GONE);
        }
    }


    /**
     * Description: 服务项目
     *
     * @param activity 当前页面
     * @param orders   订单实体
     */
    public static void orderServiceOptions(final Activity activity, final Orders orders) {
        // Lists each service option with its original and sale price and a final total row, only
        // for category 18. Other categories return without touching the block.
        int serviceCategory = orders.getService_category();
        if (serviceCategory != 18)
            return;

        final View includeView = activity.findViewById(R.id.include_service_option_view);

        // The block is made visible before the items are checked, so an order without items shows
        // it with no adapter set.
        includeView.setVisibility(View.VISIBLE);

        ListViewInScrollView lvServiceOptions = includeView.findViewById(R.id.lv_service_options);
        ArrayList<Product_item> productItems = orders.getProduct_items();
        List<ServiceOptionPrice> contents = new ArrayList<>();
        if (productItems != null && productItems.size() > 0) {
            int size = productItems.size();
            float totalPrice = 0;
            // Each row gets its name from the first metadata value with the original price
            // appended. An item with no metadata leaves the row without a name but keeps its
            // prices.
            for (int i = 0; i < size; i++) {
                ServiceOptionPrice serviceOptionPrice = new ServiceOptionPrice();
                Product_item item = productItems.get(i);
                float price = item.getPrice();
                float channelPrice = item.getChannel_price();
                ArrayList<Metadata> items = item.getMetadata();
                if (items != null && items.size() > 0) {
                    String name = items.get(0).getValue();
                    // The name reads like 洗车(原价100元), using getIntFloat for the original price.
                    name = name + "(原价" + DataUtil.getIntFloat(price) + "元)";
                    serviceOptionPrice.setName(name);
                }
                serviceOptionPrice.setOriginalPrice(price);
                serviceOptionPrice.setSalePrice(channelPrice);
                contents.add(serviceOptionPrice);
                totalPrice += channelPrice;
            }

            // The total row sums channel prices only. For example sale prices 80 and 50 give a
            // total of 130, and the row is flagged with setTotal(true) so the adapter can tell it
            // apart.
            ServiceOptionPrice serviceOptionPrice = new ServiceOptionPrice();
            serviceOptionPrice.setTotal(true);
            serviceOptionPrice.setName("价格总计");
            serviceOptionPrice.setSalePrice(totalPrice);
            contents.add(serviceOptionPrice);
            ServiceOptionAdapter serviceOptionAdapter = new ServiceOptionAdapter(activity, contents, R.layout.item_service_option_explain);
            lvServiceOptions.setAdapter(serviceOptionAdapter);
        }
    }

    public static void orderServiceProduct(final Activity context, final Orders orders) {
        // Fills the vehicle, contact and shop section for category-18 orders. The order must carry
        // an auto model and an authorized dealer, both read here without null checks.
        int serviceCategory = orders.getService_category();
        if (serviceCategory != 18)
            return;
        final View includeView = context.findViewById(R.id.include_service_product_view);
        includeView.setVisibility(View.VISIBLE);

        TextView carNumTv = includeView.findViewById(R.id.tv_service_car_num_value);
        TextView carModeTv = includeView.findViewById(R.id.tv_service_car_mode_value);
        TextView carModelStyleTv = includeView.findViewById(R.id.tv_service_car_model_style_value);
        TextView mobileTv = includeView.findViewById(R.id.tv_service_mobile_value);
        TextView shopNameTv = includeView.findViewById(R.id.tv_shop_name_value);
        TextView shopAddressTv = includeView.findViewById(R.id.tv_shop_address_value);
        LineTextView shopContactTv = includeView.findViewById(R.id.tv_shop_contact_value);

        AutoLicense autoLicense = orders.getAuto_license();

        AutoModelX autoModel = orders.getAuto_model();
        Claims4SShop sShop = orders.getAuthorized_dealer();

        // Empty-string concatenation turns a null brief into the text null; the model line joins
        // brand, series and model name with no separators.
        String autoModelStyle = autoModel.getBrief();
        String carModelStyle = "" + autoModelStyle;
        String carMode = autoModel.getBrand_name() + autoModel.getSeries_name() + autoModel.getModel_name();
        String shopName = sShop.getName() + "";
        // Empty or null shop addresses and contact mobiles become empty strings.
        String shopAddress = TextUtils.isEmpty(sShop.getAddress()) ? "" : sShop.getAddress();
        String principal = sShop.getPrincipal();
        String shopMobile = sShop.getMobile();
        String mobile = TextUtils.isEmpty(orders.getContact_mobile()) ? ""
                : orders.getContact_mobile();

        // The shop contact is the shop mobile followed by the principal in parentheses, for
        // example 138xxxx(name), or the mobile alone when there is no principal.
        String shopContact = shopMobile + (TextUtils.isEmpty(principal) ? "" : ("(" + principal + ")"));

        // The plate text comes from AutoLicense.getString and is blank when the license or its
        // string is missing.
        carNumTv.setText(autoLicense == null || TextUtils.isEmpty(autoLicense.getString()) ? ""
                : autoLicense.getString());
        carModeTv.setText(carMode);
        carModelStyleTv.setText(carModelStyle);
        mobileTv.setText(mobile);
        shopNameTv.setText(shopName);
        shopAddressTv.setText(shopAddress);
        shopContactTv.setText(shopContact);
        // Tapping the contact dials the shop mobile through IntentUtil.launchDial. The number is
        // captured when the view is filled.
        shopContactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.launchDial(context, shopMobile);
            }
        });

    }


    public static void orderShowGroupBuyCode(final Activity context, final Orders orders) {
        // Shows the group-buy code with its expiry and a QR dialog only for category 18 paid with
        // method 3, and only outside the excluded statuses and refund states. It also controls the
        // apply-return button.
        int serviceCategory = orders.getService_category();
        int paymentMethod = orders.getPaymethod();
        int status = orders.getStatus();
        int refundStatus = orders.getRefund_status();
        if (serviceCategory != 18) {
            return;
        }
        if (paymentMethod != 3) {
            return;
        }
        // Statuses 1, 100, 10, 7 and 200 return early, leaving the block and the return button at
        // their layout visibility.
        if (status == 1 ||
                status == 100 ||
                status == 10 ||
                status == 7
                || status == 200
        ) {
            return;
        }
        // Refund statuses 1, 2, 3 and 10 also return early, so no code is shown while a refund is
        // in progress or done.
        if (refundStatus == 1 ||
                refundStatus == 2 ||
                refundStatus == 3 ||
                refundStatus == 10
        ) {
            return;
        }
        ConsumeCode consumeCode = orders.getConsume_code();
        TouchImageButton applyReturnBtn = context.findViewById(R.id.tib_apply_return);
        final View includeView = context.findViewById(R.id.include_group_buy_code_view);
        TextView groupBuyCodeTv = includeView.findViewById(R.id.tv_group_buy_code_value);
        View qrCodeView = includeView.findViewById(R.id.tv_qr_code_event);
        int visibility;
        // The apply-return button shows only for status 20 on an order with no user attached; any
        // other case hides it.
        if (orders.getStatus() == 20 && orders.getUser() == null) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        applyReturnBtn.setVisibility(visibility);
        includeView.setVisibility(View.VISIBLE);

        String groupBuyCode = "";
        // groupCode stays empty when there is no consume code, so the QR content then ends with an
        // empty verify_code value.
        String groupCode = consumeCode != null ? consumeCode.getCode() : "";
        if (consumeCode != null) {
            TextView limitDateTv = includeView.findViewById(R.id.tv_limit_date_value);
            Created created = consumeCode.getExpires();
            long secondTime = created == null ? 0 : created.getSec();
            String limitDate = "";
            groupBuyCode = consumeCode.getCode() + "";
            groupBuyCodeTv.setText(groupBuyCode);
            // An expiry of 0 or a missing expiry leaves the date empty; otherwise it is shown as
            // year.month.day.
            limitDateTv.setText(secondTime != 0 ? DateUtil.interceptDateStrPhp(secondTime, "yyyy.MM.dd") : limitDate);
        }

        // Forwards the refund request to the activity. The activity must be
        // OrderDetailsMetalPlateActivity, or the cast throws when the button is tapped.
        applyReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetailsMetalPlateActivity) context).controMoreOperator("申请退款");
            }
        });

        final String comCode = groupCode;
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR content is the partner host and path with the order id and the code as
                // query parameters, built at tap time from the captured code.
                final String qrCodeContent =
                        Constants.WX_PARTNER_APP_HOST
                                + Constants.WX_PARTNER_APP_4S_CODE
                                + "?order_id=" + orders.get_id()
                                + "&verify_code=" + comCode;
                Dialog dialog = DialogUtil.qrcordShow(context, "向4S店工作人员出示", "团购码：" + comCode, qrCodeContent, false);
                dialog.show();
            }
        });
    }

    /**
     * 违章处理展示违章信息
     */
    public static void violationInfo(Activity activity, Orders orders){
        // Shows the violation-service block with the saved bank card number for category-7 orders
        // from one provider constant whose status is 20 or higher. Tapping the card opens the
        // activity's upload dialog.
        if (orders == null) {
            return;
        }
        int serviceCategory = orders.getService_category();
        int serviceProvider = orders.getService_provider();
        boolean isShow = (serviceCategory == 7
                && serviceProvider == Orders.SERVICE_PROVIDER_MIMI && orders.getStatus() >= 20) ? true: false;

        // A finishing or null activity also returns early, so no views are looked up on a screen
        // being torn down.
        if (!isShow || activity == null || activity.isFinishing()) return;

        View vipLayout = activity.findViewById(R.id.include_violation_info);
        vipLayout.setVisibility(View.VISIBLE);

        View vipUserLayout = vipLayout.findViewById(R.id.rl_vip_violation_order_info);
        vipUserLayout.setVisibility(View.VISIBLE);
        TextView cardNumberTv = vipUserLayout.findViewById(R.id.tv_bank_card_number);
        View cardNumberEventDispatchTv = vipUserLayout.findViewById(R.id.v_bank_card_edit_event);

        IcbcCard icbcCard = orders.getIcbc_card();

        // An empty or missing card number leaves the layout's text, for example an input hint, in
        // place.
        String cardNumber = icbcCard != null && !TextUtils.isEmpty(icbcCard.getCard_num()) ? icbcCard.getCard_num() : "";
        if (!TextUtils.isEmpty(cardNumber)) cardNumberTv.setText(cardNumber);

        // 银行卡点击事件
        cardNumberEventDispatchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay view forwards its taps to the card number view, so both open the
                // same dialog.
                cardNumberTv.performClick();
            }
        });

        // The dialog comes from OrderDetailsMetalPlateActivity; any other activity type throws
        // ClassCastException on tap.
        cardNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderDetailsMetalPlateActivity) activity).showUploadIcbcDialog();
            }
        });
    }

    /**
     * 年检信息
     */
    public static void annualInspectInfo(Activity activity, Orders orders) {
        // Fills the annual inspection section for category-6 orders: type, plate, registration and
        // compulsory-insurance dates, result, contact, appointment and handler. Provider 4
        // relabels much of the section for mailed documents and adds courier details.
        int serviceCategory = orders.getService_category();
        if (serviceCategory != 6) {
            return;
        }
        View includeView = activity.findViewById(R.id.include_inspect_info);
        includeView.setVisibility(View.VISIBLE);

        TextView inspectTypeTv = includeView.findViewById(R.id.tv_inspect_type_value);
        TextView policeGroupTv = includeView.findViewById(R.id.tv_police_group_value);
        TextView inspectResultTv = includeView.findViewById(R.id.tv_inspect_result_value);
        TextView licenseCardValue = includeView.findViewById(R.id.tv_auto_card_num_value);
        TextView registerDate = includeView.findViewById(R.id.tv_register_date_value);
        TextView forceInsuranceDateTv = includeView.findViewById(R.id.tv_force_insurance_expire_date_value);

        TextView contactNameTv = includeView.findViewById(R.id.tv_contact_name_value);
        TextView contactMobileTv = includeView.findViewById(R.id.tv_contact_mobile_value);
        TextView reservationTimeTv = includeView.findViewById(R.id.tv_reservation_time_value);
        TextView addressTv = includeView.findViewById(R.id.tv_reservation_address_value);

        TextView receiverTv = includeView.findViewById(R.id.tv_receiver_sa_value);
        TextView senderTv = includeView.findViewById(R.id.tv_sender_sa_value);

        TextView failedReasonTypeTv = includeView.findViewById(R.id.tv_inspect_result_reason);
        TextView failedReasonValueTv = includeView.findViewById(R.id.tv_inspect_result_reason_value);

        TextView fleetTv = includeView.findViewById(R.id.tv_police_group);
        TextView appointmentTimeTv = includeView.findViewById(R.id.tv_reservation_time);
        TextView appointmentAddressTv = includeView.findViewById(R.id.tv_reservation_address);

        TextView deliverSaTv = includeView.findViewById(R.id.tv_service_sa);
        TextView receiverSaTv = includeView.findViewById(R.id.tv_receiver_sa);
        TextView senderSaTv = includeView.findViewById(R.id.tv_sender_sa);
        TextView contactTv = includeView.findViewById(R.id.tv_contact_name);
        TextView mobileTv = includeView.findViewById(R.id.tv_contact_mobile);

        // The dash defaults are what show when the order lacks the matching data; the plate
        // defaults to an empty string instead.
        ArrayList<Product_item> productItems = orders.getProduct_items();
        String inspectType = "-";
        String addressDetail = "-";
        String cardNumber = "";
        long registerDateValue = 0L;
        long forceInsuranceDateVale = 0L;
        String receiver = "-";
        String contactName = "-";
        String contactMobile = "-";
        String deliverAddress = "-";
        String inspectResult = "-";
        int provide = 0;

        // The inspection type comes from the first item's first metadata value and falls back to a
        // dash for missing or empty values.
        if (productItems != null && !productItems.isEmpty()) {
            Product_item product = productItems.get(0);
            ArrayList<Metadata> metadata = product.getMetadata();
            String inspectTypeValue = metadata == null || metadata.isEmpty() ? "-": metadata.get(0).getValue();
            inspectType = TextUtils.isEmpty(inspectTypeValue) ? "-" : inspectTypeValue;
        }

        AutoLicense collectLicense = orders.getCollect_license();
        if (collectLicense != null && !TextUtils.isEmpty(collectLicense.getString())) {
            cardNumber = collectLicense.getString();
        }

        AnnualInspectDate annualData = orders.getAnnual_data();
        if (annualData != null) {
            registerDateValue = annualData.getRegister_date();
            forceInsuranceDateVale = annualData.getNext_force_start_date();
        }

        // A collect address must have a region; the region is read without a null check. A null
        // mobile or consignee shows as the text null because of the empty-string concatenation.
        Delivery collectAddress = orders.getCollect_address();
        if (collectAddress != null) {
            contactMobile = collectAddress.getMobile() + "";
            contactName = collectAddress.getConsignee() + "";
            RegionShow regionShow = collectAddress.getRegion();
            String province = regionShow.getProvince();
            String city = regionShow.getCity();
            String district = regionShow.getDistrict();
            String bussCity = regionShow.getAddress();
            addressDetail = province + city + district + bussCity;
            // When province and city are equal the province is dropped, so a city-level region is
            // not written twice.
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && province.equals(city)) {
                addressDetail = city + district + bussCity;
            }
        }

        // The receiver is the collect driver's user name with a trailing -.
        Driver driver = orders.getCollect_driver();
        if (driver != null) {
            User user = driver.getUser();
            if (user != null) {
                receiver = user.getName() + "-";
            }
        }

        // With a collect time and a time section, deliverAddress holds the date plus the section
        // name and is written to the reservation time view. Without a section it stays a dash even
        // when the date exists.
        Created deliverTime = orders.getCollect_time();
        if (deliverTime != null) {
            long timeValue = deliverTime.getSec();
            ServiceTimeSection section = orders.getService_time_section();
            String deliverDate = DateUtil.interceptDateStrPhp(timeValue, "MM月dd日");
            if (section != null) {
                deliverAddress = deliverDate + section.getSection_name();
            }
        }

        // Check flag 100 shows the failure row with the explanation text or a dash; 1 reads 成功
        // (success), and any other value a dash.
        if (orders.getIs_annual_check_success() == 100) {
            String failedTypeName = "失败";
            String failedTypeValue = orders.getExplain();
            failedReasonTypeTv.setVisibility(View.VISIBLE);
            failedReasonValueTv.setVisibility(View.VISIBLE);
            failedReasonValueTv.setText(TextUtils.isEmpty(failedTypeValue) ? "-": failedTypeValue);
            inspectResult = failedTypeName;
        } else {
            if (orders.getIs_annual_check_success() == 1) {
                inspectResult = "成功";
            } else {
                inspectResult = "-";
            }
        }


        ArrayList<Product_item> modelProduct = orders.getProduct_items();
        if (modelProduct != null && !modelProduct.isEmpty()) {
            provide = modelProduct.get(0).getProvider();
        }
        policeGroupTv.setText(TextUtils.isEmpty(orders.getAgency_address()) ? "-" : orders.getAgency_address());
        String registerTime = "-";
        // Registration dates longer than 10 digits go through interceptDateStr, exactly 10 digits
        // through interceptDateStrPhp, the helper used with getSec() values. For example
        // 1500000000 takes the second path, and 0 has one digit and shows a dash.
        if ((registerDateValue + "").length() > 10) {
            registerTime = DateUtil.interceptDateStr(registerDateValue, "yyyy年MM月dd日");
        } else if ((registerDateValue + "").length() == 10) {
            registerTime =  DateUtil.interceptDateStrPhp(registerDateValue, "yyyy年MM月dd日");
        }
        // The compulsory-insurance date is formatted first and replaced by a dash when it is 0 or
        // negative.
        String forceTime = DateUtil.interceptDateStrPhp(forceInsuranceDateVale, "yyyy年MM月dd日");
        forceTime = forceInsuranceDateVale <= 0 ? "-" : forceTime;

        inspectTypeTv.setText(inspectType);
        licenseCardValue.setText(cardNumber);
        registerDate.setText(registerTime);
        forceInsuranceDateTv.setText(forceTime);
        inspectResultTv.setText(inspectResult);

        contactNameTv.setText(contactName);
        contactMobileTv.setText(contactMobile);
        addressTv.setText(addressDetail);
        receiverTv.setText(receiver);
        reservationTimeTv.setText(deliverAddress);

        // The sender defaults to a dash; provider 4 overwrites it with the courier platform.
        senderTv.setText("-");
        // 服务商为4时展示收件及物流信息
        if (provide == 4) {
            // Provider 4 swaps the appointment layout for delivery details. City and address
            // default to a dash and province and district to empty strings when the delivery or
            // region is missing.
            String city = "-";
            String province = "";
            String district = "";
            String address = "-";
            Delivery delivery = orders.getDelivery();
            if (delivery != null && delivery.getRegion() != null) {
                RegionShow regionShow = delivery.getRegion();
                province = StringUtils.isBlank(regionShow.getProvince()) ? "" : regionShow.getProvince();
                city = StringUtils.isBlank(regionShow.getCity()) ? "" : regionShow.getCity();
                district = StringUtils.isBlank(regionShow.getDistrict()) ? "" : regionShow.getDistrict();
                // Province and city merge unless the city already contains the province. For
                // example 广东省 and 深圳市 give 广东省深圳市 plus the district, while 北京市 twice gives 北京市
                // once. An empty province counts as contained, so the city is used alone.
                if (!province.equals(city) && !city.contains(province)) {
                    province += city;
                } else {
                    province = city;
                }
                city = province + district;
                address = regionShow.getAddress();
            }

            String platform = "";
            String courierNumber = "";
            Logistic logistic = orders.getLogistic();
            // The fleet row and its value are hidden, and the labels are rewritten for receiving
            // area, detailed address, logistics, courier company and tracking number. The address
            // label is set twice, and the second value wins.
            fleetTv.setVisibility(View.GONE);
            policeGroupTv.setVisibility(View.GONE);
            appointmentTimeTv.setText("收件区域");
            reservationTimeTv.setText(city);
            appointmentAddressTv.setText("详细地址");
            addressTv.setText(address);
            deliverSaTv.setText("物流信息");
            senderSaTv.setText("快递公司");
            receiverSaTv.setText("快递单号");
            appointmentAddressTv.setText("收货人详细地址");
            contactTv.setText("收件人姓名");
            mobileTv.setText("收件人电话");
            senderTv.setTextColor(Color.RED);

            // With no logistic record, platform and tracking number stay empty, so the sender and
            // receiver views are blank rather than dashes.
            if (logistic != null) {
                platform = StringUtils.isBlank(logistic.getPlatform()) ? "" : logistic.getPlatform();
                courierNumber = StringUtils.isBlank(logistic.getOrder_number()) ? "" : logistic.getOrder_number();
            }
            senderTv.setText(platform);
            receiverTv.setText(courierNumber);
            // 物流单号为纯数字时可点击复制
            if (StringUtils.isNotBlank(courierNumber) && TextUtils.isDigitsOnly(courierNumber)) {
                // Only an all-digit tracking number gets a tap-to-copy listener; otherwise no
                // listener is set here.
                String finalCourierNumber = courierNumber;
                receiverTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.copySimpleText(activity, finalCourierNumber);
                        ToastUtil.showShort(activity, "运单号已复制到粘贴板");
                    }
                });
            }
        }
    }


    /**
     * 年检驾驶本图片
     */
    public static void annualDrivingLicensePic(Activity activity, Orders orders, CommonCallback drivingClickListener) {
        // For category-6 orders from provider 4, shows the driving-licence front and back and the
        // insurance-proof slot. Taps open the picture dialog and report which slot was chosen
        // through the callback. Other categories and providers hide the block.
        View view = activity.findViewById(R.id.include_driving_pic_area);
        int serviceCategory = orders.getService_category();
        if (serviceCategory != 6) {
            view.setVisibility(View.GONE);
            return;
        }
        ArrayList<Product_item> productItems = orders.getProduct_items();
        int provider = 0;
        if (productItems != null && !productItems.isEmpty()) {
            provider = productItems.get(0).getProvider();
        }

        if (provider != 4) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);

        ImageView frontIv = view.findViewById(R.id.iv_driving_license_front);
        ImageView backIv = view.findViewById(R.id.iv_driving_license_back);

        TextView frontTv = view.findViewById(R.id.tv_driving_book_front_hint);
        TextView backTv = view.findViewById(R.id.tv_driving_book_back_hint);
        ImageView insurancePdfIv = view.findViewById(R.id.iv_insurance_license);

        View guaranteeDescLl = view.findViewById(R.id.ll_guarantee_area);
        TextView pdfTitleTv = view.findViewById(R.id.tv_insurance_order_title);

        // Callback codes identify the slot: 1 front, 2 back, 3 insurance photo, 4 insurance PDF.
        // The caller uses them to route the picked file.
        frontIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture dialog opens before the callback runs, and the callback is optional.
                DialogUtil.getPicDialog(activity, null, 1);
                if (drivingClickListener != null) {
                    drivingClickListener.onCallback(1);
                }
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getPicDialog(activity, null, 1);
                if (drivingClickListener != null) {
                    drivingClickListener.onCallback(2);
                }
            }
        });

        insurancePdfIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> entities = new ArrayList<>();
                entities.add("上传PDF文件");
                entities.add("上传照片");

                // The insurance slot offers two choices: index 0 opens the file manager with
                // request code 27 for a PDF, and any other index opens the picture dialog.
                Dialog dialog = DialogUtil.bottomListSelectDialog(activity, entities, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int index) {
                        if (index == 0) {
                            // 上传保险保单
                            IntentUtil.launchFileManager(activity, "", 27);

                            if (drivingClickListener != null) {
                                drivingClickListener.onCallback(4);
                            }
                        } else {
                            DialogUtil.getPicDialog(activity, null, 1);
                            if (drivingClickListener != null) {
                                drivingClickListener.onCallback(3);
                            }
                        }
                    }
                });
                dialog.show();
            }
        });

        // Tapping the description area replays a tap on the insurance image, so both open the same
        // chooser.
        guaranteeDescLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insurancePdfIv.performClick();
            }
        });

        ArrayList<UploadPhoto> uploadPhotos = orders.getUpload_photos();
        UploadPhoto drivingBookFrontPhoto = null;
        UploadPhoto drivingBookBackPhoto = null;
        UploadPhoto drivingInsurancePhoto = null;

        // Photos are matched by alias. driving_book with sort 1 is the front and any other sort
        // the back, and insurance_photo is the proof. A later duplicate alias overwrites an
        // earlier one.
        if (uploadPhotos != null && !uploadPhotos.isEmpty()) {
            for (UploadPhoto photo : uploadPhotos) {
                String alias = photo.getAlias();
                int sort = photo.getSort();
                if ("driving_book".equals(alias)) {
                    if (sort == 1) {
                        drivingBookFrontPhoto = photo;
                    } else {
                        drivingBookBackPhoto = photo;
                    }
                } else if ("insurance_photo".equals(alias)) {
                    drivingInsurancePhoto = photo;
                }
            }
        }

        // Uploaded licence images replace the placeholders through BitmapUtils.display, with the
        // same mipmap used as placeholder and error image. A blank hint falls back to 行驶证主页 or
        // 行驶证副页.
        if (drivingBookFrontPhoto != null) {
            String path = drivingBookFrontPhoto.getUpload_file();
            String hint = StringUtils.isNotBlank(drivingBookFrontPhoto.getHint()) ?
                    drivingBookFrontPhoto.getHint() : "行驶证主页";
            BitmapUtils.display(frontIv, path, R.mipmap.pic_driving_license_font,
                    R.mipmap.pic_driving_license_font);
            frontTv.setText(hint);
        }
        if (drivingBookBackPhoto != null) {
            String path = drivingBookBackPhoto.getUpload_file();
            String hint = StringUtils.isNotBlank(drivingBookBackPhoto.getHint()) ?
                    drivingBookBackPhoto.getHint() : "行驶证副页";
            BitmapUtils.display(backIv, path, R.mipmap.pic_driving_license_back,
                    R.mipmap.pic_driving_license_back);
            backTv.setText(hint);
        }
        if (drivingInsurancePhoto != null) {
            String path = drivingInsurancePhoto.getUpload_file();
            if (StringUtils.isNotBlank(path)) {
                BitmapUtils.display(insurancePdfIv, path, R.drawable.pic_banner_default,
                        R.drawable.pic_banner_default);
                // With an insurance image uploaded, the description becomes INVISIBLE so the image
                // keeps its layout position.
                guaranteeDescLl.setVisibility(View.INVISIBLE);
            }
        }

        AnnualInspectDate inspectDate = orders.getAnnual_data();
        String picUrl = "";
        if (inspectDate != null) {
            picUrl = inspectDate.getGuarantee_pdf_url();
        }

        // A non-blank guarantee PDF URL only changes the title to say the file is uploaded; no
        // image is shown for it.
        if (StringUtils.isNotBlank(picUrl)) {
            pdfTitleTv.setText("交强险保单（文件已上传）");
        }
    }

    /**
    * 全订单-关注人保公众帐号照片指引
    * @param context 上下文
    * @param orders 订单对象
    * @param clickListener 上传图片
    */
    public static void gdPiccSubscribePic(Activity context, Orders orders, CommonCallback clickListener) {
        // Shows the public-account subscription photo for category-4 orders that need it. Status 1
        // or 2 allows re-upload with a description, and 2 marks it as rejected. Otherwise the
        // method returns without touching the view's visibility.
        View view = context.findViewById(R.id.include_gd_picc_public_subscribe);
        int isNeedUploadPiccPnu = orders.getIs_need_upload_picc_pnu();
        int serviceCategory = orders.getService_category();
        int picStatus = orders.getPicc_public_number_picture_status();

        // Status 0 means nothing to show, and any failed condition returns before the view is made
        // visible.
        if (serviceCategory != 4 || isNeedUploadPiccPnu != 1 || picStatus == 0) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        ImageView titleIv = view.findViewById(R.id.iv_picc_public_subscribe_image);
        TextView titleTv = view.findViewById(R.id.tv_pic_title);
        titleTv.setText("关注人保公众号照片");
        TextView descTv = view.findViewById(R.id.tv_picc_pic_desc);

        // The stored photo is shown with the banner placeholder, which also shows when the path is
        // blank.
        String path = orders.getPicc_public_number_picture();
        BitmapUtils.display(titleIv, path, R.drawable.pic_banner_default,
                R.drawable.pic_banner_default);
        // Status 1 keeps the layout's description text, and 2 replaces it with a rejection message
        // asking for a new upload.
        if (picStatus == 1 || picStatus == 2) {
            descTv.setVisibility(View.VISIBLE);
            if (picStatus == 2) {
                descTv.setText("上传错误或审核未通过，请重新上传");
            }
            // Tapping the photo opens the picture dialog and notifies the callback with an empty
            // string.
            titleIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.getPicDialog(context, null, 1);
                    if (clickListener != null) {
                        clickListener.onCallback("");
                    }
                }
            });
        } else {
            // For any other status the description is hidden and no click listener is set here, so
            // the photo is view-only.
            descTv.setVisibility(View.GONE);
        }
    }
}
