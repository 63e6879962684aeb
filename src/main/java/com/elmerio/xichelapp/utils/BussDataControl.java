/*
 * Turns numeric or string codes for orders, insurance quotes, promotions, deposits, refunds,
 * marketing and account records into Chinese display labels through static methods. Most methods
 * switch on a code and return a fixed label, with an empty string or a set default for codes they
 * do not list. A few methods index into the public arrays declared at the top. The two order
 * methods work as a pair: getOrderStatus gives a short label from status and service type, and
 * getStatusDescByStatus gives a longer customer hint from the same status plus delivery and shop
 * details. getCreditAwardStatus checks the current time against an award's window before it reads
 * the award's status.
 */
package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.entity.OrderStatusBean;

public class BussDataControl {

    /**
     * Indexed directly by getShopPromotionsSuitableCase, so the valid keys are 0 to 2; any other
     * key throws ArrayIndexOutOfBoundsException, because that method has no catch.
     */
    public static String[] shopPromotionsSuitableCase = new String[]{"本店全体客户", "本店无卡客户", "本店持卡客户"};
    /**
     * Indexed directly by getShopPromotionsSuitableTradeTime with no bounds check; the valid keys
     * are 0 to 3.
     */
    public static String[] shopPromotionsSuitableTradeTime = new String[]{"无限制", "1个月无交易的客户", "2个月无交易的客户", "3个月无交易的客户"};
    /**
     * getCertType reads certTypeget, not this two-entry array.
     */
    public static String[] certType = new String[]{"身份证", "组织机构代码证"};
    /**
     * getCertType reads this array at key - 1, so code 1 is the first entry and the valid codes
     * run from 1 to 6.
     */
    public static String[] certTypeget = new String[]{"身份证", "组织机构代码证", "护照", "军官证", "港澳回乡证或台胞证", "其他"};
    /**
     * Indexed by getSubmitStatus with the key as given, so the valid keys run from 0 to 7; an
     * out-of-range key gets the index 0 label.
     */
    public static String[] submitStatus = new String[]{"核保失败", "核保成功", "未到期未核保", "人工核保中", "非意向未核保", "报价失败未核保", "报价成功核保中", "报价成功未核保"};

    /** The label of an order status with no service type and no work detail. */
    public static String getOrderStatus(int status) {
        // Service type 0 matches none of the special types 11, 13, 14 or 18. So status 20 gives
        // the generic pending label, 32 and 200 give completed, and 100 gives cancelled.
        return getOrderStatus(0, status, "");
    }

    /**
     * serviceType changes the result only for statuses 20, 32, 100 and 200, and workDetailStr is
     * read only for status 23. Any status not listed, such as 8, returns an empty string.
     */
    public static String getOrderStatus(int serviceType, int status, String workDetailStr) {
        switch (status) {
            case 0:
                return "未支付";
            case 1:
                return "已提交";
            case 2:
                return "已支付";
            case 3:
                return "待出库";
            case 4:
                return "已出库";
            case 5:
                return "配送中";
            case 6:
                return "完成配送";
            case 7:
                return "待结算";
            case 10:
                return "已退款";
            case 20:
                // Service type 18 gets a "to be served" label in place of the generic pending one.
                if (serviceType == 18) {
                    return "待服务";
                }
                return "待处理";
            case 21:
                return "待取车";
            case 22:
                return "已取车";
            case 23:
                String prefix = "施工中";
                // A blank detail gives the bare prefix. Otherwise the detail goes in parentheses;
                // for example, detail "A" gives the prefix followed by "(A)".
                if (StringUtils.isBlank(workDetailStr)) {
                    return prefix;
                }
                return prefix + "(" + workDetailStr + ")";
            case 24:
                return "还车中";
            case 25:
                return "已还车";
            case 26:
                return "定损";
            case 27:
                return "施工完成";
            case 28:
                return "已出单";
            case 29:
                return "处理中";
            case 30:
                return "车辆进厂";
            case 31:
                return "已退保";
            case 32:
                // For service types other than 11, 13 and 14, status 32 returns completed here. So
                // the branch below is reached either for status 200 or for status 32 with one of
                // those three types.
                if (serviceType != 11 && serviceType != 14 && serviceType != 13) {
                    return "已完成";
                }
                // service types 11, 13 and 14 fall through to the approval result
            case 200:
                // Trace: status 32 with type 13 falls through, fails this test and returns the
                // approval label. Status 200 with type 18 returns the consumed label. Status 200
                // with type 5 returns completed.
                if (serviceType != 11 && serviceType != 14 && serviceType != 13) {
                    if (serviceType != 18) {
                        return "已完成";
                    }
                    return "已消费";
                }
                return "审核通过";
            case 33:
                return "等待进厂";
            case 34:
                return "已定损";
            case 35:
                return "已撤销";
            case 36:
                return "充值中";
            case 100:
                // Types 11, 13 and 14 are handled as review flows here too, so status 100 means
                // review failed for them and cancelled for every other type.
                if (serviceType != 11 && serviceType != 14 && serviceType != 13) {
                    return "已取消";
                }
                return "审核失败";
            case 101:
                return "失败";
            case 102:
                return "已作废";
            default:
                return "";
        }
    }

    /**
     * orderStatusBean must not be null, because its status is read at once. callPhone is put
     * verbatim after the order-number label for statuses 1 and 20. Statuses not listed leave
     * tipStr as an empty string.
     */
    public static String getStatusDescByStatus(OrderStatusBean orderStatusBean, String callPhone) {
        String tipStr = "";
        switch (orderStatusBean.status) {
            case 1:
            case 20:
                tipStr = "订单号：" + callPhone + ",请耐心等待处理";
                break;
            case 2:
            case 7:
                tipStr = "您的订单已经完成";
                break;
            case 27:
                // isOffDelivery is tested before shop. A delivery order therefore gets the "wait
                // for return" hint even when a shop is set. The shop name is used only for
                // non-delivery orders, and a null shop gets the generic completion text.
                if (orderStatusBean.isOffDelivery) {
                    tipStr = "您的爱车已施工完成，请等待还车";
                    break;
                } else if (orderStatusBean.shop != null) {
                    tipStr = "您的爱车已经施工完成，请到" + orderStatusBean.shop.getName() + "取回爱车";
                    break;
                } else {
                    tipStr = "您的爱车已经施工完成";
                    break;
                }
            case 30:
                tipStr = "您的爱车已经进厂，等待施工";
                break;
            case 32:
            case 200:
                tipStr = "您的订单已经完成";
                break;
            case 21:
                // The same precedence as status 27 applies. Delivery means waiting for pickup, a
                // known shop is named as the drop-off place, and with no shop the text falls back
                // to a fixed centre name.
                if (orderStatusBean.isOffDelivery) {
                    tipStr = "订单已确认，请等待上门取车";
                    break;
                } else if (orderStatusBean.shop != null) {
                    tipStr = "订单已确认，请将车辆送至" + orderStatusBean.shop.getName();
                    break;
                } else {
                    tipStr = "订单已确认，请将爱车送至您联系的米米钣喷中心";
                    break;
                }
            case 22:
                tipStr = "接车司机已经接到您的爱车，正在前往钣喷中心";
                break;
            case 24:
                // Status 24 checks only the delivery flag; the shop is never read for this status.
                if (orderStatusBean.isOffDelivery) {
                    tipStr = "还车司机正在还车，请保持电话畅通";
                    break;
                } else {
                    tipStr = "正在还车中";
                    break;
                }
            case 25:
                // Only 25 asks the customer to pay; statuses 2, 7, 32 and 200 all report the order
                // as finished.
                tipStr = "您的爱车已归还，请及时完成付款";
                break;
        }
        return tipStr;
    }

    public static String getShopPromotionsSuitableCase(int key) {
        // Unlike getCertType, this has no fallback, so a bad key throws.
        return shopPromotionsSuitableCase[key];
    }

    public static String getShopPromotionsSuitableTradeTime(int key) {
        return shopPromotionsSuitableTradeTime[key];
    }

    public static String getCertType(int key) {
        try {
            // The offset and catch work together here. Key 0 gives index -1, which throws and
            // returns the first ID label; key 7 gives index 6, which also falls back; key 3 gives
            // the third entry.
            return certTypeget[key - 1];
        } catch (Exception e) {
            return "身份证";
        }
    }

    public static String getSubmitStatus(int key) {
        try {
            // Any exception, such as key 8 or -1, returns the same label as key 0, so a failure
            // looks like a plain code-0 result.
            return submitStatus[key];
        } catch (Exception e) {
            return "核保失败";
        }
    }

    public static String getVip(String vip) {
        // A switch on a String throws NullPointerException when vip is null. Unknown strings drop
        // out of the switch and return an empty string. normal_vip maps to "no limit" and not to a
        // tier name.
        switch (vip) {
            case "normal_vip":
                return "不限";
            case "gold_vip":
                return "黄金会员";
            case "platinum_vip":
                return "铂金会员";
            case "diamond_vip":
                return "钻石会员";
            case "silver_vip":
                return "白银会员";
            case "supreme_vip":
                return "至尊会员";
        }
        return "";
    }

    public static String getLimitType(String limitType) {
        // Null limitType throws just as in getVip; unknown values return an empty string.
        switch (limitType) {
            case "daily":
                return "每日";
            case "weekly":
                return "每周";
            case "monthly":
                return "每月";
            case "totally":
                return "全部";
        }
        return "";
    }

    public static String getCreditAwardStatus(CreditAward creditAward) {
        // Now is taken as whole seconds since the epoch and compared with getSec() on both ends.
        // Both comparisons are strict, so a time equal to begin or end counts as inside the
        // window. Example: now 1000, begin 900, end 2000 and status 1 gives the online label. With
        // now 2001, the same award is expired whatever its status.
        if (((System.currentTimeMillis() / 1000) < creditAward.getBegin_time().getSec())) {
            return "未开始";
        } else if ((System.currentTimeMillis() / 1000) > creditAward.getEnd_time().getSec()) {
            return "已过期";
        }
        // The status is consulted only inside the window, so an offline award that has also
        // expired shows as expired.
        switch (creditAward.getStatus()) {
            case 1:
                return "已上线";
            case 100:
                return "已下架";
            default:
                return "不可兑换";
        }
    }

    public static String getAdvertisementStatus(int status) {
        // The codes run -1 to 2, with -1 for not set and 0 for rejected; anything else gives an
        // empty string.
        switch (status) {
            case 1:
                return "审核中";
            case 2:
                return "审核通过";
            case 0:
                return "未通过";
            case -1:
                return "未设置";
            default:
                return "";
        }
    }

    public static String getAuthenticationStatus(int status) {
        // The default covers 0 and any unknown code, so unlisted values read as awaiting
        // verification.
        switch (status) {
            case 1:
                return "审核中";
            case 10:
                return "已认证";
            case 100:
                return "认证失败";
            default:
                return "待认证";
        }
    }

    public static String getCompanyByCode(long insuranceId) {
        // Only ids 0, 1 and 2 are known; every other id, negative ones included, gives the
        // unknown-insurer label.
        if (insuranceId == 0) {
            return "中国平安保险";
        } else if (insuranceId == 1) {
            return "中国太平洋保险";
        } else if (insuranceId == 2) {
            return "中国人民保险";
        } else {
            return "未知保险公司";
        }
    }

    public static String getDepositStatus(int type) {
        // The default, which also applies to 0, reports abnormal customer info and not an unknown
        // code.
        switch (type) {
            case 1:
                return "正常";
            case 2:
                return "已申请退款";
            case 3:
                return "退款审核通过";
            case 4:
                return "退款中";
            case 10:
                return "退款成功";
            case 20:
                return "退款审核拒绝";
            default:
                return "客户信息异常";
        }
    }

    public static String getDepositType(int type) {
        switch (type) {
            case 1:
                return "银行卡";
            case 2:
                return "支付宝";
            default:
                return "未知方式";
        }
    }

    public static String getDubbingStatus(int status) {
        // Codes 0 and 1 share the pending label; unlisted codes give an empty string.
        switch (status) {
            case 0:
            case 1:
                return "待配音";
            case 2:
                return "配音中";
            case 10:
                return "配音完成";
            case 100:
                return "废弃";
        }
        return "";
    }

    public static String getMarketingWay(int type) {
        // The codes match getPromotionType, but these labels name only the channel and the default
        // is "other".
        switch (type) {
            case 1:
                return "微信";
            case 2:
                return "电话";
            case 3:
                return "短信";
            default:
                return "其他";
        }
    }

    public static String getPaymentStatus(int status) {
        switch (status) {
            case 2:
                return "已支付";
            case 3:
                return "待核价";
            case 4:
                return "配送付款中";
            default:
                // Status 20 is matched here and not as a case: it gives awaiting payment, and
                // every other unlisted status, 0 included, gives unpaid.
                return status == 20 ? "待付款" : "未支付";
        }
    }

    public static String getPriceSuggestion(int status) {
        // Unlisted codes return the same label as code 0, so an unknown code cannot be told apart
        // from a failed quote.
        switch (status) {
            case 0:
                return "报价失败";
            case 1:
                return "报价成功";
            case 2:
                return "未到期未核保";
            case 3:
                return "人工核保";
            case 4:
                return "非意向未核保";
            case 5:
                return "系统核保失败";
            case 10:
                return "有问题但可提交订单";
            case 20:
                return "建议修改车辆信息";
            case 30:
                return "建议修改投保险种";
            case 40:
                return "人工核保且差价可接受，建议下单";
        }
        return "报价失败";
    }

    public static String getPromotionType(int type) {
        // The same 1 to 3 codes as getMarketingWay, with longer labels and "unknown" as the
        // default.
        switch (type) {
            case 1:
                return "微信营销";
            case 2:
                return "电话营销";
            case 3:
                return "短信息营销";
            default:
                return "未知";
        }
    }

    public static String getQrcodeLogStatus(int status) {
        switch (status) {
            case 1:
                return "已记账";
            case 10:
                return "已结算";
            default:
                return "无效";
        }
    }

    public static String getRefundStatus(int status) {
        // The default covers 0, 1 and other unlisted codes, all shown as "refund requested".
        switch (status) {
            case 2:
                return "退款处理中";
            case 3:
                return "正在退款";
            case 10:
                return "已完成";
            case 100:
                return "已拒绝";
            case 101:
                return "已撤销";
            case 102:
                return "退款失败";
            default:
                return "已申请退款";
        }
    }

    public static String getSaleClueStatus(int type) {
        // Every unlisted code, 1 included, reads as awaiting the first call.
        // transformMarketingStatus instead maps 1 explicitly and returns an empty string for
        // unknown codes.
        switch (type) {
            case 2:
                return "待回访（未接听）";
            case 3:
                return "待回访（需跟踪）";
            case 4:
                return "待回访（有意向）";
            case 10:
                return "成功";
            case 100:
                return "失败";
            default:
                return "待首拨";
        }
    }

    public static String getServiceDemandStatus(int type) {
        switch (type) {
            case 2:
                return "处理中";
            case 10:
                return "已受理";
            case 100:
                return "已取消";
            default:
                return "待处理";
        }
    }

    public static String getShopCardType(int type) {
        // Any type other than 1, 0 and negatives included, is treated as a count card.
        if (type == 1) {
            return "储值卡";
        }
        return "次卡";
    }

    public static String getSort(int type) {
        // Both 10 and 100 map to "other"; unlisted codes give an empty string.
        switch (type) {
            case 1:
                return "洗车";
            case 2:
                return "美容";
            case 3:
                return "保养";
            case 10:
            case 100:
                return "其他";
            default:
                return "";
        }
    }

    public static String getSubmitSuggestion(int type) {
        // Codes 0 to 40 mirror getPriceSuggestion, except that 0 here means underwriting failed.
        // Codes 50, 60 and 70 deliberately give an empty label, and unknown codes give the failure
        // label.
        switch (type) {
            case 0:
                return "核保失败";
            case 1:
                return "核保成功";
            case 2:
                return "未到期未核保";
            case 3:
                return "人工核保";
            case 4:
                return "非意向未核保";
            case 5:
                return "系统核保失败";
            case 10:
                return "有问题但可提交订单";
            case 20:
                return "建议修改车辆信息";
            case 30:
                return "建议修改投保险种";
            case 40:
                return "人工核保且差价可接受，建议下单";
            case 50:
            case 60:
            case 70:
                return "";
            default:
                return "核保失败";
        }
    }

    public static String getTradeType(int type) {
        // Codes 4 and 11 return the same single-payment label, so the label cannot be mapped back
        // to one code.
        switch (type) {
            case 1:
                return "办卡";
            case 2:
                return "由管理员充值";
            case 3:
                return "提现";
            case 4:
                return "单笔收款";
            case 5:
                return "余额充值";
            case 6:
                return "挂帐结账";
            case 7:
                return "开单收款";
            case 10:
                return "刷卡交易";
            case 11:
                return "单笔收款";
            case 12:
                return "挂帐交易";
            case 13:
                return "进销存交易";
            case 20:
                return "商户消费";
            case 100:
                return "米米业务退款";
            case 101:
                return "撤销交易";
            case 102:
                return "平台扣款";
            case 110:
                return "商户退款";
            case 200:
                return "米米佣金";
            case 201:
                return "米米奖励";
            case 202:
                return "余额转存";
            case 300:
                return "待发佣金";
            default:
                return "";
        }
    }

    public static String getWxAccountStatus(int code) {
        // Codes 1 to 3 are known; others give "unknown".
        switch (code) {
            case 1:
                return "使用正常";
            case 2:
                return "未投入使用";
            case 3:
                return "使用异常";
            default:
                return "未知";
        }
    }

    public static String getWxAppAccountStatus(int status) {
        // The codes step by 5 from 1 to 20; any code in between, such as 2, gives "unknown".
        switch (status) {
            case 1:
                return "未提交";
            case 5:
                return "审核中";
            case 10:
                return "审核失败";
            case 15:
                return "审核成功";
            case 20:
                return "已完成";
            default:
                return "未知";
        }
    }

    public static String transformMarketingStatus(int marketingStatus) {
        // The labels match getSaleClueStatus but use a space in place of brackets, and unknown
        // codes give an empty string.
        switch (marketingStatus) {
            case 1:
                return "待首拨";
            case 2:
                return "待回访 未接听";
            case 3:
                return "待回访 需跟踪";
            case 4:
                return "待回访 有意向";
            case 10:
                return "成功";
            case 100:
                return "失败";
            default:
                return "";
        }
    }
}
