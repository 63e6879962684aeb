/*
 * Derives what the order screens may do and show from the integer codes on an Orders object:
 * service category, status, payment status, refund status and provider. Static methods decide
 * whether an order can be paid, cancelled, re-inspected or needs uploads, which status text and
 * operation labels appear, and which price and commission rows are listed. needToPay,
 * allowCancelOrder and initDetailMoreOperator also write is_user_followed back onto the passed
 * order, so that flag reflects whichever of them ran last. getOrderStatusStr starts from
 * BussDataControl's generic text, lets private per-category helpers override it, then applies
 * payment and refund suffixes. Price rows go through the two generateOrderPrice overloads.
 */
package com.elmerio.xichelapp.utils.helpers;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.OrderPriceView;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Region;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.entity.WorkOrder;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单相关的工具类
 */
public class OrderHelper {

    /**
     * 当前余额是否够支付此订单
     *
     * @param needToPaySum
     * @return
     */
    public static boolean balanceIsEnough(float needToPaySum) {
        //商户可用余额（商户线上钱包余额-冻结余额-未扣款金额）
        Account account = Variable.getShop().getOnline_account();
        // A shop without an online account counts as zero balance and zero frozen amount, so the
        // available amount becomes zero minus the undeducted amount.
        float onlineBalance = account != null ? account.getBalance() : 0f;
        float frozenBalance = account != null ? account.getFrozen_balance() : 0f;

        // Available amount is online balance minus frozen balance minus the shop's undeducted
        // amount, and the comparison is inclusive. Example: balance 500, frozen 100, undeducted 50
        // gives 350, so a sum of 350 passes and 350.01 fails.
        return needToPaySum <= DataUtil.floatMinusFloat(onlineBalance,
                frozenBalance + Variable.getShop().getNudeducted());
    }

    /**
     * 根据订单状态和服务类型判定出该订单是否可以再支付
     *
     * @return 0：不需要支付 1：可以支付 3：客户和商户都可以支付
     */
    public static int needToPay(Orders order) {
        // Each branch is keyed on the service category. Categories not listed, and the branches
        // for 5, 2, 3 and 18 whose condition fails, fall through to the final return of 0.
        int serverCategory = order.getService_category();
        int status = order.getStatus();
        int payStatus = order.getPayment_status();
        int refundStatus = order.getRefund_status();
        // 商户可否代付需要用到 MainProductCategory
        int shopPayOrder = order.getMain_product_category() != null ?
                order.getMain_product_category().getIs_shop_pay_order() : 0;

        // Category 5 needs all five conditions at once: a confirmed amount, status 24 or 25,
        // delivery type 1, payment status other than 2, and the main category's shop-pay flag set
        // to 1.
        if (serverCategory == 5) {
            // 已确认金额、状态为 24 或 25、未支付且商户可代付
            if (order.getIs_confirmed_amount() == 1 && (status == 24 || status == 25)
                    && order.getDelivery_type() == 1 && payStatus != 2 && shopPayOrder == 1) {
                return 1;
            }
        } else if (serverCategory == 1) {
            //payment_status 为2 则已经被支付完成，可付状态置为 0
            int hasPayRight = (order.getStatus() >= 100 ||
                    order.getStatus() == 10 ||
                    order.getPayment_status() == 2) ? 0 : 1;

            // Category 1 gives 1 unless the status is 7 or 10, is at or above 100, or the payment
            // status is 2. Example: status 3 with payment status 1 gives 1, while status 7 gives 0
            // even when unpaid.
            return (status == 7) ? 0 : hasPayRight;

        } else if (serverCategory == 2) {
            // 状态为 24 或 25，当前未支付且金额大于 0，当前商品也是可以商户代付的商品
            if ((status == 24 || status == 25) && order.getPay_sum() > 0
                    && payStatus != 2 && order.getMain_product_category() != null &&
                    order.getMain_product_category().getIs_shop_pay_order() == 1) {
                return 1;
            }
        } else if (serverCategory == 3) {
            // Category 3 has two alternatives: status 1 with any delivery type but 1, or status 5
            // with delivery type 1. Both also need payment status other than 2 and the shop-pay
            // flag. Example: status 5 with delivery type 2 matches neither and returns 0.
            if ((status == 1 && order.getDelivery_type() != 1 && payStatus != 2 && shopPayOrder == 1)
                    || (status == 5 && order.getDelivery_type() == 1 && payStatus != 2 && shopPayOrder == 1)) {
                return 1;
            }
        } else if (serverCategory == 4) {
            // 保险业务：未完成、未支付、商户可代付且不在退款流程中时可以支付
            int payRight = 0;
            if (status != 100 && payStatus != 2
                    && shopPayOrder == 1 && refundStatus != 1
                    && refundStatus != 2 && refundStatus != 3) {
                // The passed order gets is_user_followed set to 1 as a side effect. That write
                // stays even when the next check resets the returned value to 0.
                order.setIs_user_followed(1);
                payRight = 3;
            }
            //自动核保或全款投保的订单不在此支付
            if ((order.getIs_automatic_insurance() == 1) || order
                    .getIs_payment_total_price() == 1) {
                // The automatic-insurance and full-price flags checked here are the same ones
                // isPayForAutomaticInsurance requires, so any order flagged this way returns 0
                // from this method.
                payRight = 0;
            }
            return payRight;
        } else if (serverCategory == 6) {
            // 未完成、待支付且状态为 1 时，用户和商户都可以支付
            return (status != 100) && (payStatus == 1)
                    && (status == 1)
                    ? 3 : 0;
        } else if (serverCategory == 18) {
            // Category 18 returns 3 only for status 1 while the payment status is not 2. Any other
            // combination reaches the final 0.
            if (payStatus != 2 && status == 1) {
                return 3;
            }
        } else if (serverCategory == 7) {
            //已支付或已完成
            if (payStatus == 2 || status == 100) {
                return 0;
            }
            //来自微信渠道的订单不在此支付
            if (!StringUtils.isBlank(order.getSource()) && order.getSource().contains("wechat")){
                // Paid or status-100 orders are rejected first. Among the rest, a non-blank source
                // containing "wechat" returns 0 and everything else returns 3.
                return 0;
            }
            return 3;
        }
        // Default for unlisted categories and for branches whose conditions did not match.
        return 0;
    }

    /**
     * 判断是否是验车失败且可以重新申请验车的订单
     *
     * @return
     */
    public static boolean needApplyReinspect(Orders orders) {
        // Only category 6 can qualify; every other category returns false without reading further
        // fields.
        int serverCategory = orders.getService_category();

        if (serverCategory == 6) {
            int refundStatus = orders.getRefund_status();
            boolean hasValidateFailure = orders.getIs_annual_check_success() == 100; //这个字段记录是否验车失败
            // Refund codes 1, 2, 3, 10, 100, 101 and 102 all count as being in a refund flow here.
            // Code 0, or any other value, does not.
            boolean hasRefunding = refundStatus == 1 || refundStatus == 2 || refundStatus == 3 || refundStatus == 10
                    || refundStatus == 100 || refundStatus == 101 || refundStatus == 102;

            ArrayList<Product_item> products = orders.getProduct_items();
            boolean isComeOnOrder = false;
            // Only the first product item's provider is checked. A null or empty list leaves the
            // flag false, so the method returns false.
            if (products != null
                    && !products.isEmpty()
                    && products.get(0).getProvider() == 2) {
                isComeOnOrder = true;
            }

            // All five conditions must hold together. Example: status 101, annual-check field 100,
            // can_recheck 1, first provider 2 and refund code 0 gives true; the same order with
            // refund code 10 gives false.
            return !hasRefunding
                    && isComeOnOrder
                    && hasValidateFailure
                    && orders.getCan_recheck() == 1
                    && orders.getStatus() == 101;
        }

        return false;
    }

    /**
     * True for category 4 orders flagged as automatic insurance or full-price payment while in
     * status 1, 7, 20 or 29. getInsuranceStatus uses it to decide whether underwriting text may
     * replace its other labels.
     */
    public static boolean isPayForAutomaticInsurance(Orders orders) {
        int serverCategory = orders.getService_category();

        return serverCategory == 4
                && (orders.getIs_automatic_insurance() == 1 || orders.getIs_payment_total_price() == 1)
                && (orders.getStatus() == 1
                || orders.getStatus() == 7
                || orders.getStatus() == 20
                || orders.getStatus() == 29);
    }


    /**
     * 上传资料相关的逻辑判定
     * 1. 业务是违章处理
     * 2. 按服务商判断需要上传的资料
     *
     * @param order message中的当前订单
     * @return 0:不需要上传资料 1：神行 2：班马 3：米觅
     */
    public static int needUploadViolationDatum(Orders order) {
        int serviceType = order.getService_category();
        int providerType = order.getService_provider();
        int status = order.getStatus();

        if (serviceType == 7) {
            // The three provider checks are tried in order, and each needs its own extra
            // condition. The first needs a collection address with a blank express code and
            // payment status 2; a null address gives 0 rather than an exception.
            if (providerType == Orders.SERVICE_PROVIDER_SHENXING
                    && order.getCollect_address() != null
                    && StringUtils.isBlank(order.getCollect_address().getExpress_code())
                    && order.getPayment_status() == 2) {
                return 1;
            }
            // The second provider case depends only on the upload-photos flag, not on payment or
            // status.
            if (providerType == Orders.SERVICE_PROVIDER_BANMA
                    && order.getIs_need_upload_photos() == 1) {
                return 2;
            }
            // The third provider case depends only on status 20. Any other provider, or a failed
            // condition, ends at 0.
            if (providerType == Orders.SERVICE_PROVIDER_MIMI
                    && status == 20) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * True only for category 4 orders whose picture status is 1, 2 or 3 and that are flagged as
     * needing the upload. Picture status 0, or any other value, gives false.
     */
    public static boolean needFollowGdPicc(Orders order) {
        int person = order.getPicc_public_number_picture_status();
        int isNeedUploadPiccPnu = order.getIs_need_upload_picc_pnu();
        return order.getService_category() == 4 &&
                (person == 1 || person == 2 || person == 3) && isNeedUploadPiccPnu == 1;
    }

    /**
     * 是否可以取消订单
     *
     * @return
     */
    public static boolean allowCancelOrder(Orders order) {
        int serverCategory = order.getService_category();
        int status = order.getStatus();
        int refundStatus = order.getRefund_status();
        int paymentStatus = order.getPayment_status();
        // Every case of the switch, including default, assigns this variable. The result therefore
        // comes from the switch and the source check that follows it.
        boolean isCancelOrder = true;

        switch (serverCategory) {
            case 1:
                // Category 1 may cancel in status 1, 2, 3 or 20, subject to the alias and
                // pending-request checks below.
                isCancelOrder = (status == 1
                        || status == 2
                        || status == 3
                        || status == 20
                );

                // 米觅租车的订单不能取消
                String productAlias = "";
                try {
                    // The call chain reads the first item's product alias. Any failure on the way,
                    // such as a null or empty item list or a null product, is caught and printed,
                    // and the alias stays empty so the rental checks below do not match.
                    productAlias = order.getProduct_items().get(0).getProduct().getAlias();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("mimi_rent".equals(productAlias)
                        || "mimi_deposit".equals(productAlias)) {
                    // Early returns skip the source check at the end. That check can only turn the
                    // result to false, so the outcome is the same.
                    return false;
                }

                //提交取消申请后，按钮则不可点击
                if (status == 20
                        && order.getIs_allow_cancel() == 0) {
                    return false;
                }

                break;
            case 2:
            case 3:
            case 5:
                // Categories 2, 3 and 5 share the same rule: status 1, 2 or 20 may cancel.
                isCancelOrder = (status == 1
                        || status == 2
                        || status == 20
                );
                break;
            case 4:
                // Refund codes 1 to 3 block cancelling. Example: status 2 with refund 0 passes,
                // while status 2 with refund 2 fails.
                isCancelOrder = (status == 1
                        || status == 2
                        || status == 20)
                        && refundStatus != 1 && refundStatus != 2 && refundStatus != 3;

                // Only orders that are both full-price and paid to the insurer consult
                // calculateInsuranceOrderStatus.
                boolean isPayToInsurance = order.getIs_payment_total_price()==1 && order.getIs_pay_to_insurance_company()==1;
                if (isCancelOrder && isPayToInsurance) {
                    int insuranceOrderStatus = calculateInsuranceOrderStatus(order);
                    // A result of -1 blocks cancelling; it comes back for any status other than 1
                    // or 7, or when already paid. A result of 1 also blocks it, while 0 and 2
                    // allow it. Example: status 2, which passed the check above, yields -1, so
                    // cancelling is denied.
                    isCancelOrder = insuranceOrderStatus != -1 && insuranceOrderStatus != 1;
                }
                // 商户可代付的未支付保险订单，标记为客户已关注
                if (status != 100 && paymentStatus != 2) {
                    Categorie paymentCategory = order.getMain_product_category();
                    if (paymentCategory != null && paymentCategory.getIs_shop_pay_order() == 1
                            && refundStatus != 1 && refundStatus != 2 && refundStatus != 3) {
                        // This write marks the order as followed on the passed object. It has no
                        // effect on the value returned.
                        order.setIs_user_followed(1);
                    }
                }
                break;
            case 6:
                isCancelOrder = (status == 1
                        || status == 2
                        || status == 20
                        || status == 21
                        || status == 29
                );
                // The same seven refund codes that needApplyReinspect treats as a refund flow
                // override the status check here.
                if ( refundStatus == 1
                        || refundStatus == 2
                        || refundStatus == 3
                        || refundStatus == 10
                        || refundStatus == 100
                        || refundStatus == 101
                        || refundStatus == 102) {
                    isCancelOrder = false;
                }

                break;
            case 7:
                // Violation orders may cancel only in status 1.
                isCancelOrder = status == 1;
                break;
            case 18:
                isCancelOrder = (status == 1
                        || status == 20);
                // Status 1 or 20 may cancel, but status 20 is blocked once the order has a user
                // attached.
                if (status == 20 && order.getUser() != null) {
                    isCancelOrder = false;
                }

                if (refundStatus != 0
                        && refundStatus != 100
                        && refundStatus != 101
                        && refundStatus != 102) {
                    // Any refund code other than 0, 100, 101 or 102 blocks cancelling. Example:
                    // status 20 with no user and refund 0 gives true; with refund 1 it gives
                    // false.
                    isCancelOrder = false;
                }
                break;
            default:
                //其他服务类型不可取消
                isCancelOrder = false;
        }

        //api订单可以取消，其他三方订单不能取消
        if (StringUtils.isNotBlank(order.getSource()) && !order.getSource().contains("api")) {
            // Any non-blank source lacking the substring "api" forces false for every category. A
            // blank source leaves the switch result unchanged.
            isCancelOrder = false;
        }
        return isCancelOrder;
    }

    /**
     * The text is built in four steps: generic text, per-category override, payment suffix, then
     * refund replacement. A later step can discard what an earlier one produced.
     */
    public static String getOrderStatusStr(Orders order) {
        int orderStatus = order.getStatus();
        int refundStatus = order.getRefund_status();
        int paymentStatus = order.getPayment_status();
        int serviceType = order.getService_category();
        String statusStr;

        String subStatusStr = "";
        // Only status 23 looks for a sub-status. A work order of type 1 with a current process
        // supplies that process name; otherwise an empty string goes to BussDataControl.
        if (orderStatus == 23) {
            // 只有生产订单才关注
            WorkOrder workOrder = order.getWork_order();
            if (workOrder != null && workOrder.getWork_order_type() == 1 && workOrder.getCurrent_manu_process() != null) {
                subStatusStr = workOrder.getCurrent_manu_process().getName();
            }
        }
        // 先取通用的状态文字
        statusStr = BussDataControl.getOrderStatus(serviceType, orderStatus, subStatusStr);

        // 部分服务类型有定制的状态文字
        switch (serviceType) {
            case 4:
                // getInsuranceStatus runs twice, once to test and once to assign. It only reads
                // the order, so both calls give the same text. A blank result keeps the generic
                // text.
                if (!StringUtils.isBlank(getInsuranceStatus(order))) {
                    statusStr = getInsuranceStatus(order);
                }
                break;
            case 7:
                // The violation helper returns an empty string unless an upload is pending, so
                // most violation orders keep the generic text.
                if (!StringUtils.isBlank(getViolationStatus(order))) {
                    statusStr = getViolationStatus(order);
                }
                break;
            case 6:
                // The generic text is passed in so the helper's refund branch can append a refund
                // label to it rather than to an empty string.
                if (!StringUtils.isBlank(getValidateAutoStatus(order, statusStr))) {
                    statusStr = getValidateAutoStatus(order, statusStr);
                }
                break;
            default:
                // do nothing
                break;
        }

        // 部分支付状态需拼接到状态文字后
        if (orderStatus != 100 &&
                (paymentStatus == 3 || paymentStatus == 4
                        || paymentStatus == 20)) {
            // Payment statuses 3, 4 and 20 append a parenthesized payment label unless the status
            // is 100. Example: "text" becomes "text(label)".
            statusStr += "(" + BussDataControl.getPaymentStatus(paymentStatus) + ")";
        }
        // 退款状态，一键验车有独立的退款状态，忽略
        if (refundStatus != 0 &&
                refundStatus != 10 &&
                refundStatus != 101 &&
                refundStatus != 100 &&
                refundStatus != 102 &&
                serviceType != 6) {
            // Refund codes other than 0, 10, 100, 101 and 102 replace the whole text, including
            // any payment suffix. Category 6 is excluded because its helper already handled
            // refunds. Category 18 in status 20 gets a fixed "refund being requested" text instead
            // of the lookup.
            if (serviceType == 18 && orderStatus == 20) {
                statusStr = "申请退款中";
            } else {
                statusStr = BussDataControl.getRefundStatus(order.getRefund_status());
            }
        }

        return statusStr;
    }

    /**
     * Returns the "upload materials" text for the same two provider conditions that make
     * needUploadViolationDatum return 2 or 3. Otherwise it returns an empty string, so the caller
     * keeps the generic text.
     */
    private static String getViolationStatus(Orders orders) {
        int orderStatus = orders.getStatus();
        int providerType = orders.getService_provider();
        String statusStr = "";
        if (providerType == Orders.SERVICE_PROVIDER_BANMA && orders.getIs_need_upload_photos() == 1) {
            statusStr = "待上传资料";
        }
        if (providerType == Orders.SERVICE_PROVIDER_MIMI && orderStatus == 20) {
            statusStr = "待上传资料";
        }

        return statusStr;
    }

    /**
     * Each later if overwrites statusStr, so when several match, the last matching one wins. An
     * empty result means the caller keeps the generic text.
     */
    private static String getValidateAutoStatus(Orders orders, String orderStatusStr) {
        int orderStatus = orders.getStatus();
        int refundStatus = orders.getRefund_status();
        ArrayList<Product_item> products = orders.getProduct_items();
        int providerType = 0;
        // The provider comes from the first product item. Without items it stays 0, which matches
        // none of the provider branches, so only the status 101, 23, 27 and refund rules can set
        // text.
        if (products != null && !products.isEmpty()) {
            providerType = products.get(0).getProvider();
        }

        // Provider 4 in status 20 asks for uploads, except while refund code 2 or 3 is active.
        String statusStr = providerType == 4 && orderStatus == 20
                && (refundStatus != 2 && refundStatus != 3) ? "需上传资料" : "";

        if (orders.getIs_annual_check_success() == 100 || orderStatus == 101) {
            // Providers 1 and 4 are labelled as failing to obtain the sticker; every other
            // provider as failing inspection. Example: status 101 with provider 2 gives the
            // inspection-failed text.
            statusStr = (providerType == 1 || providerType == 4) ? "领标失败" : "验车失败";
        }

        if (orderStatus == 21) {
            if (providerType == 1 || providerType == 4) {
                statusStr = "待取证件";
            }
        }

        if (orderStatus == 24) {
            if (providerType == 1 || providerType == 4) {
                statusStr = "待还证件";
            } else if (providerType == 2 || providerType == 3) {
                // In status 24, providers 2 and 3 show "car being returned"; providers 1 and 4
                // show "documents being returned". Provider 0 keeps whatever earlier step set.
                statusStr = "还车中";
            }
        }

        if (orderStatus == 25) {
            if (providerType == 1 || providerType == 4) {
                statusStr = "已还证件";
            } else if (providerType == 2 || providerType == 3) {
                statusStr = "已还车";
            }
        }

        if (orderStatus == 22) {
            if (providerType == 1 || providerType == 4) {
                statusStr = "已取证件";
            }
        }

        if (orderStatus == 23) {
            // Statuses 23 and 27 split only between providers 1 or 4 and every other provider, so
            // provider 0 also gets the inspection wording.
            statusStr = (providerType == 1 || providerType == 4) ? "车标领取中" : "验车中";
        }

        if (orderStatus == 27) {
            statusStr = (providerType == 1 || providerType == 4) ? "车标已领取" : "验车完成";
        }

        // The refund branch runs last and replaces everything above with the generic text plus a
        // refund label, unless the status is 10.
        if ((refundStatus == 1 || refundStatus == 2 || refundStatus == 3 || refundStatus == 10
                || refundStatus == 100 || refundStatus == 101 || refundStatus == 102)
                && orderStatus != 10) {
            String refundStr = BussDataControl.getRefundStatus(orders.getRefund_status());
            // Refund code 10 uses the fixed "refunded" wording instead of the BussDataControl
            // lookup. Example: generic "X" with refund 10 becomes "X(已退款)".
            statusStr = orderStatusStr + "(" + (refundStatus == 10 ? "已退款" : refundStr) + ")";
        }
        return statusStr;
    }

    /**
     * Later checks override earlier ones. Example: status 1 paid to the insurer first gets the
     * submitted-and-paid text, but if the order is also automatic and unpaid, the underwriting
     * text from calculateInsuranceOrderStatus replaces it.
     */
    private static String getInsuranceStatus(Orders orders) {
        int orderStatus = orders.getStatus();
        int isPhotoUploaded = orders.getIs_photos_uploaded();
        int refundStatus = orders.getRefund_status();
        String statusStr = "";
        if ((orderStatus == 20 || orderStatus == 29)
                && isPhotoUploaded == 0
                && refundStatus != 1
                && refundStatus != 2
                && refundStatus != 3) {
            // Status 20 or 29 without uploaded photos asks for materials unless refund code 1, 2
            // or 3 is active.
            statusStr = "需上传资料";
        }

        if (orderStatus == 1 && orders.getIs_pay_to_insurance_company() == 1) {
            statusStr = "已提交（已支付）";
        }
        if (isPayForAutomaticInsurance(orders)) {
            // For status 20 or 29, which isPayForAutomaticInsurance also accepts, the calculation
            // returns -1. None of the branches below match, so the earlier text stays.
            int insuranceOrderStatus = calculateInsuranceOrderStatus(orders);
            if (insuranceOrderStatus == 1) {
                statusStr = "核保成功";
            } else if (insuranceOrderStatus == 0) {
                statusStr = "人工核保中";
            } else if (insuranceOrderStatus == 2) {
                statusStr = "核保中";
            }

        }
        return statusStr;
    }


    /**
     * Returns -1 for any status other than 1 or 7, or when payment status is 2. Otherwise the
     * insurer's suggestion 0 or 1 is kept as is, and any other value becomes 2. That includes -1
     * when precise-price data is missing.
     */
    private static int calculateInsuranceOrderStatus(Orders orders) {
        int orderStatus = orders.getStatus();
        int paymentStatus = orders.getPayment_status();
        Insurance insurance = orders.getInsurance_precise_price();
        int submitSuggestion = -1;
        if (insurance != null) {
            submitSuggestion = insurance.getSubmit_suggestion();
        }
        int mOrderStatus = -1;

        if ((orderStatus == 1 || orderStatus == 7)
                && paymentStatus != 2) {
            //核保建议为 0 或 1 时直接使用，其他情况视为核保中（2）
            mOrderStatus = (submitSuggestion == 0
                    || submitSuggestion == 1) ?
                    submitSuggestion : 2;

            //全款投保且已生成保险公司支付码
            String outTradeNo = orders.getPayment_code_to_insurance_company();
            // Full-price orders with a non-blank insurer payment code are forced to 1. Example:
            // suggestion 2 with a code gives 1; suggestion 2 without a code stays 2.
            if (submitSuggestion != 1
                    && orders.getIs_payment_total_price() == 1
                    && StringUtils.isNotBlank(outTradeNo)) {
                mOrderStatus = 1;
            }
        }
        return mOrderStatus;
    }


    /**
     * 获取订单详情里的更多操作栏列表信息
     *
     * @return
     */
    public static List<String> initDetailMoreOperator(Orders order) {
        int serviceCatetory = order.getService_category();
        int status = order.getStatus();
        int paymentStatus = order.getPayment_status();
        int deliveryType = order.getDelivery_type();
        Categorie paymentCategory = order.getMain_product_category();

        // Before the switch, the order's follow flag is reset to 0. Case 4 may set it to 1 again,
        // and the other cases read it when deciding whether to add the scan-to-follow label.
        List<String> optList = new ArrayList<>();
        // 先默认置为未关注，特定情况再处理
        order.setIs_user_followed(0);

        switch (serviceCatetory) {
            case 1:
                if (status == 1
                        || status == 2
                        || status == 3
                        || status == 20) {
                    optList.add("取消订单");
                }

                //提交取消订单申请后，订单不可点击
                if (status == 20
                        && order.getIs_allow_cancel() == 0) {
                    // The list is cleared before the pay label is added below, so an order with a
                    // pending cancel request can still offer payment.
                    optList.clear();
                }

                // 米觅租车的订单不能取消
                String productAlias = "";
                try {
                    // Same alias lookup as in allowCancelOrder. A failure leaves the alias empty
                    // and keeps the cancel label.
                    productAlias = order.getProduct_items().get(0).getProduct().getAlias();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if ("mimi_rent".equals(productAlias)
                        || "mimi_deposit".equals(productAlias)) {
                    optList.remove("取消订单");
                }

                // The pay label needs any status below 100 other than 10 while unpaid. Example:
                // status 7 unpaid still gets it here.
                if (status < 100
                        && status != 10
                        && order.getPayment_status() != 2) {
                    optList.add("支付订单");
                }
                break;
            case 5:
                if (status == 1
                        || status == 2
                        || status == 20) {
                    optList.add("取消订单");
                }
                // Same conditions as category 5 in needToPay, with an added null guard on the main
                // category.
                if (order.getIs_confirmed_amount() == 1 && (status == 24 || status == 25)
                        && deliveryType == 1 && paymentStatus != 2
                        && paymentCategory != null && paymentCategory.getIs_shop_pay_order() == 1) {
                    optList.add("商户代付");
                }
                if (order.getIs_user_followed() != 1) {
                    optList.add("客户扫码关注订单");
                }
                break;

            case 18:
                // 直接给客户扫码关注
                optList.add("客户扫码关注订单");
                break;
            case 4:
                if (status == 1
                        || status == 2
                        || status == 20
                ) {
                    optList.add("取消订单");
                    //全款支付给保险公司的订单不能取消
                    if (order.getIs_payment_total_price()==1&&order.getIs_pay_to_insurance_company()==1) {
                        optList.remove("取消订单");
                    }
                }

                // 未完成、未支付，商户可代付且非自动核保时显示支付操作
                if (!(status == 100 ||
                        paymentStatus == 2)) {
                    // Customer-pay and shop-pay labels are always added as a pair, and only when
                    // the order is unfinished, unpaid, shop-payable and not automatic.
                    if (paymentCategory != null && paymentCategory.getIs_shop_pay_order() == 1
                            && order.getIs_automatic_insurance() != 1) {
                        optList.add("客户支付");
                        optList.add("商户代付");
                    }
                }
                // 有支付操作时视为已关注，否则提示客户扫码关注
                if( optList.contains("客户支付")){
                    // The presence of the customer-pay label marks the order followed. Otherwise
                    // the scan-to-follow label is added, except in status 100, 10 or 28.
                    order.setIs_user_followed(1);
                }else if (order.getIs_user_followed() != 1
                        && status != 100
                        && status != 10
                        && status!=28) {
                    optList.add("客户扫码关注订单");
                }

                // 保险订单，商户可以自行获取收银台链接或二维码
                if ((order.getIs_automatic_insurance() == 1)
                        || order.getIs_payment_total_price() == 1) {
                    // The QR and share labels need status 1 or 7, an unpaid order, the automatic
                    // flag and a non-blank code URL. The mark-paid label instead needs the
                    // full-price flag and an insurer payment code.
                    if (status == 1
                            || status == 7) {
                        if (paymentStatus != 2) {

                            if (order.getIs_automatic_insurance() == 1 && StringUtils.isNotBlank(order.getQj_code_url())) {
                                optList.add("出示支付二维码");
                                optList.add("微信分享支付二维码图片");
                                optList.add("微信分享支付链接");
                            }

                            if (order.getIs_payment_total_price() == 1 &&
                                    StringUtils.isNotBlank(order.getPayment_code_to_insurance_company())) {
                                // 全款投保且已生成支付码，可标记已支付
                                optList.add("标记已支付");
                            }
                        }
                    }
                }
                break;
            case 2:
                if (status == 1
                        || status == 2
                        || status == 20) {
                    optList.add("取消订单");
                }
                if ((status == 24 || status == 25)
                        && order.getPay_sum() > 0 && paymentStatus != 2
                        && paymentCategory != null && paymentCategory.getIs_shop_pay_order() == 1) {
                    optList.add("商户代付");
                }
                if (order.getIs_user_followed() != 1) {
                    optList.add("客户扫码关注订单");
                }
                break;
            case 3:
                if (status == 1
                        || status == 2
                        || status == 20) {
                    optList.add("取消订单");
                }
                if (status == 1 && deliveryType != 1
                        && paymentStatus != 2
                        && paymentCategory != null && paymentCategory.getIs_shop_pay_order() == 1) {
                    optList.add("商户代付");
                } else if (status == 5 && deliveryType == 1
                        && paymentStatus != 2
                        && paymentCategory != null && paymentCategory.getIs_shop_pay_order() == 1) {
                    optList.add("商户代付");
                }
                if (order.getIs_user_followed() != 1) {
                    optList.add("客户扫码关注订单");
                }
                break;
            case 6:
                // 待支付时显示商户代付和客户支付
                if (paymentStatus == 1 &&
                        status == 1) {
                    optList.add("商户代付");
                    optList.add("客户支付");
                }
                if (order.getIs_user_followed() != 1) {
                    optList.add("客户扫码关注订单");
                }
                break;
            case 7:
                if (status == 1) {
                    optList.add("取消订单");
                }
                if (paymentStatus != 2) {
                    optList.add("客户支付");
                    optList.add("商户代付");
                }
                if (order.getService_provider() == Orders.SERVICE_PROVIDER_SHENXING && order.getCollect_address() != null &&
                        StringUtils.isBlank(order.getCollect_address().getExpress_code()) && paymentStatus == 2) {
                    optList.add("上传寄件单号");
                }
                if (order.getIs_user_followed() != 1) {
                    optList.add("客户扫码关注订单");
                }
                break;
            case 11:
                if (status == 1) {
                    optList.add("取消订单");
                }
                if (order.getIs_user_followed() != 1) {
                    optList.add("客户扫码关注订单");
                }
                break;
            default:
                break;
        }

        // 全款投保的保险订单由保险公司收款，隐藏线下收款操作
        if (serviceCatetory == 4 && order.getIs_payment_total_price() == 1) {
            // For full-price category 4 orders, the customer-pay and shop-pay labels are always
            // removed. The total-premium label is added only when an insurer code exists and the
            // payment status is exactly 1. Example: code present with payment status 2 removes
            // both labels and adds nothing.
            if (StringUtils.isNotBlank(order.getPayment_code_to_insurance_company())
                    && paymentStatus == 1) {
                // 已生成码了, 且未支付, 隐藏【客户支付】、【商户代付】，显示支付车险总保费。
                optList.remove("客户支付");
                optList.remove("商户代付");
                optList.add("支付车险总保费");
            } else {
                // 未生成支付码的, 商户不能收款
                optList.remove("客户支付");
                optList.remove("商户代付");
            }
        }

        //非api来源的三方订单不能取消
        if (StringUtils.isNotBlank(order.getSource()) && !order.getSource().contains("api")) {
            // List.remove(Object) drops the first match and does nothing when the label is absent.
            // Every branch adds the cancel label at most once.
            optList.remove("取消订单");
        }
        if (StringUtils.isNotBlank(order.getSource()) && !order.getSource().contains("api")) {
            optList.remove("取消订单");
        }
        return optList;
    }

    /**
     * Rows appear in the order they are added. Float amounts go through the ¥ overload and text
     * through the plain one, and categories 11, 13 and 14 return an empty list.
     */
    public static ArrayList<OrderPriceView> getOrderPriceView(Orders order) {
        ArrayList<OrderPriceView> details = new ArrayList<>();

        int serverCategroy = order.getService_category();
        switch (serverCategroy) {
            case 6:
                String serviceProvider = "";
                boolean isNeedInspectionFee = true;

                ArrayList<Product_item> products = order.getProduct_items();
                if (products != null && !products.isEmpty()) {
                    Product_item product_item = products.get(0);
                    // Provider 4 drops the inspection-fee row, leaving only the service type and
                    // agency fee.
                    if (product_item.getProvider() == 4) {
                        isNeedInspectionFee = false;
                    }

                    ArrayList<Metadata> data = product_item.getMetadata();
                    if (data != null && !data.isEmpty()) {
                        // The first metadata value of the first product item is shown as the
                        // service type. If no metadata is present, that row is omitted.
                        serviceProvider = data.get(0).getValue();
                        generateOrderPrice(details, "服务类型", serviceProvider, R.color.col_32);
                    }
                }

                // The inspection fee is read from extra_product_sum and the agency fee from
                // product_sum.
                float inspectionFee = order.getExtra_product_sum();
                float agreedFee = order.getProduct_sum();

                if (isNeedInspectionFee) {
                    generateOrderPrice(details, "验车费", inspectionFee, R.color.col_32);
                }
                generateOrderPrice(details, "代办费", agreedFee, R.color.col_32);

                break;

            case 7:
                // Every lookup that can throw happens before the first row is added. A null
                // violation list therefore leaves this case with no rows; missing metadata only
                // omits the service-type row.
                try {
                    ArrayList<Violation> violations = order.getViolation();
                    float fineValue = 0;
                    float zhinajinValue = 0;
                    int sub_score = 0;
                    // Example: two violations with points 3 and 6, fines 200 and 100, and late
                    // fees 0 and 20 give 9 points, a fine row of 320 and the late-fee label.
                    for (int i = 0; i < violations.size(); i++) {
                        sub_score += violations.get(i).getPoints();
                        fineValue += violations.get(i).getFine();
                        zhinajinValue += violations.get(i).getZhinajin();
                    }
                    float fine_str = fineValue + zhinajinValue;

                    String zhinajinTip = "罚款";
                    if (zhinajinValue > 0) {
                        zhinajinTip = "罚款（含滞纳金）";
                    }
                    float discount = order.getCoupon_sum();

                    ArrayList<Product_item> violationItems = order.getProduct_items();
                    if (violationItems != null && !violationItems.isEmpty()
                            && violationItems.get(0).getMetadata() != null
                            && !violationItems.get(0).getMetadata().isEmpty()) {
                        // serviceProvider is the variable declared in case 6; switch cases share
                        // one scope, and it is assigned here before its only use in this case.
                        serviceProvider = violationItems.get(0).getMetadata().get(0).getValue();
                        generateOrderPrice(details, "服务类型", serviceProvider, R.color.col_32);
                    }
                    // The violation count and points become strings, so they use the plain
                    // overload and show no ¥ prefix.
                    generateOrderPrice(details, "处理违章数", violations.size() + "", R.color.col_32);
                    generateOrderPrice(details, zhinajinTip, fine_str, R.color.col_32);
                    generateOrderPrice(details, "扣分", sub_score + "", R.color.col_32);
                    // The service fee comes from extra_product_sum. A discount row is added only
                    // for a positive coupon sum.
                    generateOrderPrice(details, "服务费", order.getExtra_product_sum(), R.color.col_32);

                    if (discount > 0) {
                        generateOrderPrice(details, "优惠信息", discount, R.color.col_32);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                Insurance insurance = order.getInsurance_precise_price();
                // A missing precise price falls back to a new Insurance, as in getOrderCommissions.
                if (insurance == null) {
                    // A fresh Insurance stands in when precise-price data is missing.
                    insurance = new Insurance();
                }
                // force_tax 0 shows only the commercial row, 2 shows only the compulsory and tax
                // rows, and any other value shows both.
                if (insurance.getForce_tax() != 0) {
                    generateOrderPrice(details, "交强险金额", insurance.getForce_insurance_price(), R.color.col_32);
                    generateOrderPrice(details, "车船税金额", insurance.getTax_price(), R.color.col_32);
                }
                if (insurance.getForce_tax() != 2) {
                    float discount = insurance.getUser_discount();
                    // The commercial amount is the base price times user_discount over 100. The
                    // label shows a discount only when it lies strictly between 0 and 100.
                    // Example: price 3000 with discount 85 gives 2550 and a label built from
                    // DataUtil.transformDiscount(85).
                    generateOrderPrice(details, "商业险金额" +
                                    (discount < 100 && discount > 0 ?
                                            "（" + DataUtil.transformDiscount(discount) + "折）" : ""),
                            insurance.getBusiness_insurance_price()
                                    * insurance.getUser_discount() / 100, R.color.col_32);
                }
                if (insurance.getJia_yi_xian() > 0) {
                    generateOrderPrice(details, "驾意险金额", insurance.getJia_yi_xian_price(), R.color.col_32);
                }
                if (insurance.getPrice_request_type() == 1) {
                    // Price request type 1 adds the deposit sum from the order's insurance
                    // deposit.
                    generateOrderPrice(details, "理赔保证金", order.getInsurance_deposit().getDeposit_sum(), R.color.col_32);
                }
                if (order.getGift_package() != null) {
                    generateOrderPrice(details, order.getGift_package().getName(), order.getGift_package().getPrice(),
                            R.color.col_32);
                }
                // Payment status 10 adds the paid amount in the highlight colour col_FF6464.
                if (order.getPayment_status() == 10) {
                    generateOrderPrice(details, "已支付金额", order.getPaid_amount(), R.color.col_FF6464);
                }
                break;

            case 2:
                generateOrderPrice(details, "钣喷金额", order.getTrade_sum(), R.color.col_32);
                generateOrderPrice(details, "商户结算金额", order.getOrig_trade_sum(), R.color.col_FF6464);
                generateOrderPrice(details, "接送车费用", order.getExtra_product_sum(), R.color.col_FF6464);
                // Without a privilege, the payment method shows the fixed self-pay text.
                String use_privilege = order.getUser_privilege() != null ? order.getUser_privilege().getTitle() : "自费";
                generateOrderPrice(details, "付款方式", use_privilege, R.color.col_32);
                break;

            case 5:
            case 10:
                // A loss sum of exactly 0 shows dashes for both loss and commission instead of ¥0.
                if (order.getAssessment_loss_sum() == 0) {
                    generateOrderPrice(details, "定损金额", "——", R.color.col_32);
                    generateOrderPrice(details, "预计佣金", "——", R.color.col_32);
                } else {
                    generateOrderPrice(details, "定损金额", order.getAssessment_loss_sum(), R.color.col_32);
                    generateOrderPrice(details, "预计佣金", order.getCommision_sum(), R.color.col_FF6464);
                }

                String claimType = "";
                try {
                    // If the first item is missing, the exception is printed and the claim-type
                    // row is still added with an empty value.
                    claimType = order.getProduct_items().get(0).getMetadata_value();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                generateOrderPrice(details, "理赔方式", claimType, R.color.col_32);

                if (StringUtils.isNotBlank(order.getRatio_level())) {
                    generateOrderPrice(details, "订单分级", order.getRatio_level(), R.color.col_32);
                } else {
                    generateOrderPrice(details, "订单分级", "——", R.color.col_32);
                }

                if (order.getAuthorized_dealer() != null) {
                    generateOrderPrice(details, "指定4S店", order.getAuthorized_dealer().getName(), R.color.col_32);
                    if (order.getAuthorized_dealer().getRegion() != null) {
                        Region region = order.getAuthorized_dealer().getRegion();
                        // City, district and address are concatenated without separators. Example:
                        // "A", "B" and "C" display as "ABC".
                        generateOrderPrice(details, "4S店地址",
                                region.getCity_name() + region.getDistrict_name() + region.getAddress(),
                                R.color.col_32);
                    }
                }
                break;

            case 18:
                ArrayList<Product_item> product_items = order.getProduct_items();
                float discountSum = 0f;
                if (product_items != null && product_items.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < product_items.size(); i++) {
                        Product_item item = product_items.get(i);
                        ArrayList<Metadata> itemMetadata = item.getMetadata();
                        // The discount adds price minus channel_price over every item, including
                        // items without metadata. Example: items 100/80 and 50/50 give 20.
                        discountSum += item.getPrice() - item.getChannel_price();
                        if (itemMetadata != null && itemMetadata.size() > 0) {
                            builder.append(itemMetadata.get(0).getValue());
                            builder.append("+");
                        }
                    }
                    if (builder.length() > 0) {
                        // 去掉末尾多余的 "+"
                        String items = builder.toString();
                        // The trailing "+" is trimmed. Example: values A and B build "A+B+", which
                        // becomes "A+B".
                        generateOrderPrice(details, "服务项目", items.substring(0, items.length() - 1), R.color.col_32);
                    }
                }
                generateOrderPrice(details, "金额", order.getOrig_trade_sum(), R.color.col_32);
                if (discountSum > 0) {
                    generateOrderPrice(details, "优惠信息", discountSum, R.color.col_32);
                }
                break;

            case 11:
            case 13:
            case 14:
                // 不展示价格明细
                break;

            // Placing default before case 1 does not affect matching. Any unlisted category, such
            // as 3, gets only the settlement row.
            default:
                generateOrderPrice(details, "商户结算金额", order.getOrig_trade_sum(), R.color.col_32);
                break;

            case 1:
                // The product sum is shown first. The oil-pool deduction row appears only for a
                // non-zero store sum, with the litre count in the label when store_cnt is
                // positive.
                generateOrderPrice(details, "商品金额", order.getProduct_sum(), R.color.col_32);

                if (order.getStore_sum() != 0) {
                    int store_cnt = order.getStore_cnt();
                    String oil_extra_fee_str = "机油池抵扣";
                    if (store_cnt > 0) {
                        oil_extra_fee_str = oil_extra_fee_str + "(" + store_cnt + "L)";
                    }
                    generateOrderPrice(details, oil_extra_fee_str, order.getStore_sum(), R.color.col_32);
                }
                generateOrderPrice(details, "支付金额", order.getPay_sum(), R.color.col_32);

                if (order.getPromotion_sum() != 0) {
                    // Promotion, coupon and shipping values are turned into strings, so they take
                    // the plain overload and show the raw float without the ¥ prefix or
                    // DataUtil.getIntFloat.
                    generateOrderPrice(details, "营销优惠", order.getPromotion_sum() + "", R.color.col_32);
                }
                // The coupon row needs both a non-zero coupon sum and a non-null coupon, whose
                // title goes into the label.
                if (order.getCoupon_sum() != 0 && order.getCoupon() != null) {
                    generateOrderPrice(details, "优惠券-" + order.getCoupon().getTitle(), order.getCoupon_sum() + "", R.color.col_32);
                }
                if (order.getTransport_sum() != 0) {
                    generateOrderPrice(details, "运费", order.getTransport_sum() + "", R.color.col_32);
                }
                break;
        }

        return details;
    }

    /**
     * 获取车险的佣金明细
     *
     * @param order
     * @return
     */
    public static List<OrderPriceView> getOrderCommissions(Orders order) {
        ArrayList<OrderPriceView> totalDetails = new ArrayList<>();
        int serverCategory = order.getService_category();

        // Only category 4 has commissions; every other category gets an empty list.
        if (serverCategory != 4) {
            return totalDetails;
        }

        float allTotal = 0;
        Insurance insurance = order.getInsurance_precise_price();
        if (insurance == null) {
            insurance = new Insurance();
        }

        float oriShopForceDiscount = insurance.getShop_force_discount();        //商户节点折扣
        float userForceDiscount = insurance.getUser_force_discount();
        float oriShopBisDiscount = insurance.getShop_discount();                //商户节点折扣
        float userBisDiscount = insurance.getUser_discount();

        // Each commission is the percentage-point gap between the user and shop discounts, and
        // only a positive gap produces a row.
        float forceGap = userForceDiscount - oriShopForceDiscount;
        float bisGap = userBisDiscount - oriShopBisDiscount;

        int calculateIndex = insurance.getForce_tax();
        // 交强险佣金
        if (calculateIndex != 0 && forceGap > 0) {
            // Example: compulsory price 950 with user discount 100 and shop discount 96 gives a
            // gap of 4, so the amount is 38 and the label shows "4.0%". force_tax 0 skips this
            // row.
            float extraCommission = insurance.getForce_insurance_price() * forceGap / 100;
            generateOrderPrice(totalDetails, "交强险佣金（" + forceGap + "%）", extraCommission, R.color.col_5B5F5D);
            allTotal += extraCommission;
        }
        // 商业险佣金
        if (calculateIndex != 2 && bisGap > 0) {
            // The commercial commission applies the gap to the undiscounted business price.
            // Example: 3000 with gap 5 gives 150. force_tax 2 skips this row.
            float extraCommission = insurance.getBusiness_insurance_price() * bisGap / 100;
            generateOrderPrice(totalDetails, "商业险佣金（" + bisGap + "%）", extraCommission, R.color.col_5B5F5D);
            allTotal += extraCommission;
        }

        // 驾意险佣金
        int jiaYixian = insurance.getJia_yi_xian();
        if (jiaYixian > 0) {
            float shopYixianCommision = insurance.getShop_jia_yi_xian_commision();
            if (shopYixianCommision > 0) {
                int shopYixianDiscount = insurance.getShop_jia_yi_xian_discount();
                int userYixianDiscount = insurance.getUser_jia_yi_xian_discount();
                // The gap is clamped at 0, and the label shows a percentage only when it is
                // positive. The amount is the shop commission as stored, not computed from the
                // gap.
                int gapDiscount = userYixianDiscount > shopYixianDiscount ? userYixianDiscount - shopYixianDiscount : 0;
                generateOrderPrice(totalDetails, gapDiscount > 0 ? "驾意险佣金（" + gapDiscount + "%）" : "驾意险佣金",
                        shopYixianCommision, R.color.col_5B5F5D);
                allTotal += shopYixianCommision;
            }
        }

        if (allTotal > 0) {
            String allTotalStr = "¥" + DataUtil.getIntFloat(allTotal);
            OrderPriceView allTotalDetail = new OrderPriceView("合计", allTotalStr, R.color.col_ff7300);
            // The total is inserted at index 0 so it appears above the individual rows. No total
            // row is added when the sum is not positive. Example: 38 + 150 gives "¥" plus
            // DataUtil.getIntFloat(188).
            totalDetails.add(0, allTotalDetail);
        }

        return totalDetails;
    }

    /**
     * 添加orderPriceView对象到List里面，直接传入int 资源
     */
    private static void generateOrderPrice(List<OrderPriceView> inputList, String key, float valueOri, int level) {
        // DataUtil.getIntFloat formats the amount after the ¥ prefix. level is passed straight
        // through as the colour resource id for the row.
        String value = "¥" + DataUtil.getIntFloat(valueOri);
        inputList.add(new OrderPriceView(key, value, level));
    }

    /**
     * 添加orderPriceView对象到List里面，直接传入int 资源
     */
    private static void generateOrderPrice(List<OrderPriceView> inputList, String key, String value, int level) {
        // Text values are stored as given, with no ¥ prefix or number formatting.
        inputList.add(new OrderPriceView(key, value, level));
    }
}
