package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.Intent;

import com.elmerio.xichelapp.activity.TradeWithQrcode;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;

/**
 * Pays the shop's own balance recharge, or an order, with Alipay. The Alipay app SDK is not part of this build,
 * so the payment goes the way of a phone without the app: the QR payment screen (TradeWithQrcode,
 * which makes its own device ids,
 * trade type 1 = Alipay), whose result is handed on to the AliPayCallBack.
 */
public class AliPayUtils {

    public static void aliPay(Context context, String deviceDataId, String deviceRequestId, float tradeSum, int credit,
                              final AliPayCallBack callBack) {
        Intent intent = new Intent(context, TradeWithQrcode.class);
        intent.putExtra("type", 2);
        intent.putExtra("trade_sum", tradeSum);
        pay(context, intent, credit, callBack);
    }

    /** Pays an order (by its id) the same way: the QR payment screen's order type 3. */
    public static void aliPay(Context context, String deviceDataId, String deviceRequestId, String orderId, int credit,
                              final AliPayCallBack callBack) {
        Intent intent = new Intent(context, TradeWithQrcode.class);
        intent.putExtra("type", 3);
        intent.putExtra("order_id", orderId);
        pay(context, intent, credit, callBack);
    }

    private static void pay(Context context, Intent intent, int credit, final AliPayCallBack callBack) {
        TradeWithQrcode.setCallBack(new WxPayCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (callBack != null) {
                    callBack.onAliPaySuccess(obj);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (callBack != null) {
                    callBack.onAliPayFailed("支付失败");
                }
            }
        });
        intent.putExtra("credit", credit);
        intent.putExtra("tryadeType", 1);
        context.startActivity(intent);
        AnimUtil.leftOut(context);
    }
}
