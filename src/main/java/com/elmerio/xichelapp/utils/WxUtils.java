/*
 * Wraps the WeChat Open SDK for payment, sharing and opening a mini program. wxPay picks in-app
 * WeChat payment when WeChat is installed, or otherwise opens the TradeWithQrcode screen.
 * rechargeWx shows a wait dialog, registers a result callback with WXPayEntryActivity, asks the
 * server for signed order parameters and sends a PayReq. When the SDK reports success,
 * controlWxPaySuccess polls the server to confirm. Every failure on the in-app path leads to
 * controlFaild, which offers the QR-code fallback. The order id and the order/recharge flag are
 * static fields shared between these steps, so they hold only one payment's state at a time.
 */
package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.TradeWithQrcode;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.OrderParams;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class WxUtils {
    /**
     * Used both to create the shared API object and in the registerApp call made before each
     * payment request.
     */
    public final static String AppID = "YOUR_WX_APP_ID";
    final static String AppSecret = "YOUR_WX_APP_SECRET";
    /**
     * Created once at class load, with the application context. Every method except openWxApp
     * sends its requests through this one instance.
     */
    final static IWXAPI iwxapi = WXAPIFactory.createWXAPI(MimiApplication.getInstance(), AppID); //找到微信
    /**
     * Written by rechargeWx from the server response and read later by controlWxPaySuccess.
     * Because it is static, a second payment started before polling ends replaces it.
     */
    private static String order_id;
    /**
     * Used as the mini program userName in shareWXMiniProgrammer.
     */
    static final String MINI_PROGRAMMER_YANG_CHE_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * 是否已经安装微信
     *
     * @return
     */
    public static boolean isWxInstalled() {
        return iwxapi.isWXAppInstalled();
    }


    /**
     * 得到iwxapi
     *
     * @return
     */

    public static IWXAPI getWxApi() {
        return iwxapi;
    }

    // 当前支付是否为订单支付（否则为余额充值）
    private static boolean isOrderPay = false;

    /**
     * 余额充值
     *
     * @param context
     * @param shopId
     * @param deviceRequestId
     * @param trade_sum
     * @param credit
     * @param callBack
     */
    public static void wxPay(Context context, String shopId, String deviceRequestId, float trade_sum, int credit, WxPayCallBack callBack) {
        isOrderPay = false;
        boolean isInstall = isWxInstalled();
        if (isInstall) {
            rechargeWx(context, shopId, deviceRequestId, trade_sum, null, credit, callBack);
        } else {
            rechargeQrcode(context, trade_sum, credit, callBack);
        }
    }

    /**
     * 订单支付
     *
     * @param context
     * @param shopId
     * @param deviceRequestId
     * @param payOrderId
     * @param credit
     * @param callBack
     */
    public static void wxPay(Context context, String shopId, String deviceRequestId, String payOrderId, int credit, WxPayCallBack callBack) {
        // Reset first so that a flag left over from an earlier order payment cannot leak into this
        // call. A blank payOrderId leaves it false. In that case both downstream methods also
        // treat the call as a recharge with trade_sum 0, sent as "0.0".
        isOrderPay = false;
        if (StringUtils.isNotBlank(payOrderId))
            isOrderPay = true;
        boolean isInstall = isWxInstalled();
        if (isInstall) {
            rechargeWx(context, shopId, deviceRequestId, 0, payOrderId, credit, callBack);
        } else {
            rechargeQrcode(context, 0, payOrderId, credit, callBack);
        }
    }


    /**
     * Shared by recharge and order payment: a non-blank payorder_id selects order payment,
     * otherwise trade_sum is charged. The request to WeChat is sent only after the server has
     * returned signed parameters.
     */
    private static void rechargeWx(final Context context, String shopId, String deviceRequestId, final float trade_sum, final String payorder_id, final int credit, final WxPayCallBack callBack) {

        // The same dialog stays open through the SDK round trip and is reused by
        // controlWxPaySuccess for the polling stage.
        final Dialog dialogWait = DialogUtil.getWaitDialog(context, "操作中");
        dialogWait.show();
        VdsAgent.showDialog(dialogWait);

        // Registered before any request is made, so the SDK result delivered to WXPayEntryActivity
        // finds it. On success the dialog stays open, and polling starts at attempt 0.
        WXPayEntryActivity.setCallBack(new WxPayCallBack() {
            @Override
            public void onSuccess(Object object) {
                controlWxPaySuccess(context, 0, dialogWait, callBack);
            }

            @Override
            public void onFailed(int code) {
                dialogWait.dismiss();
                controlFaild(context, trade_sum, payorder_id, credit, callBack);
            }
        });


        HashMap<String, String> maps = new HashMap<>();
        String URL = null;
        String appId = com.elmerio.xichelapp.application.Constants.appid;
        maps.put("appid", appId);
        // Example: an order id of "A1" goes to pay_consum_trade with order_id=A1. With no order
        // id, a trade_sum of 12.5f goes to the recharge endpoint as trade_sum=12.5.
        if (StringUtils.isNotBlank(payorder_id)) {
            URL = "/api/orders/pay_consum_trade";
            maps.put("order_id", payorder_id);
        } else {
            URL = com.elmerio.xichelapp.application.Constants.API_WX_BALANCE_RECHARGE;
            maps.put("trade_sum", trade_sum + "");
        }

        maps.put("device_data_id", shopId);
        maps.put("device_request_id", deviceRequestId);
        // Sent as a decimal string, for example 3 becomes "3".
        maps.put("credit", credit + "");
        HttpUtils.get(context, URL, maps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Gson gson = new Gson();
                    // Expects a JSON object with an order_id string and an order_params object. A
                    // missing key or a wrong type throws here and is handled by the catch below.
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // Stored before order_params is parsed, so it holds this response's id even if
                    // the later steps fail.
                    order_id = jsonObject.getString("order_id");
                    String order_params = jsonObject.getJSONObject("order_params").toString();
                    OrderParams orderParams = gson.fromJson(order_params, OrderParams.class);
                    // A null parse result leads to the same fallback as an exception or an HTTP
                    // failure.
                    if (orderParams == null) { //确定是否是空的
                        dialogWait.dismiss();
                        controlFaild(context, trade_sum, payorder_id, credit, callBack);
                        return;
                    }
                    // Each field is copied from the server's order_params as given; nothing is
                    // computed on the client.
                    PayReq req = new PayReq();
                    req.appId = orderParams.getAppid();
                    req.partnerId = orderParams.getPartnerid();
                    req.prepayId = orderParams.getPrepayid();
                    req.packageValue = orderParams.getPackages();
                    req.nonceStr = orderParams.getNoncestr();
                    req.timeStamp = orderParams.getTimestamp();
                    req.sign = orderParams.getSign();
                    iwxapi.registerApp(AppID);
                    iwxapi.sendReq(req);
                } catch (Exception e) {
                    dialogWait.dismiss();
                    controlFaild(context, trade_sum, payorder_id, credit, callBack);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

                dialogWait.dismiss();
                controlFaild(context, trade_sum, payorder_id, credit, callBack);

            }
        });
    }


    public static void rechargeQrcode(Context context, float tradeSum, int credit, WxPayCallBack callBack) {
        rechargeQrcode(context, tradeSum, null, credit, callBack);
    }

    /**
     * The callback is stored statically on TradeWithQrcode before the activity starts. An order
     * payment sends type 3 with order_id; a recharge sends type 2 with trade_sum. credit and the
     * tryadeType extra (0) are always sent.
     */
    public static void rechargeQrcode(Context context, float tradeSum, String payOrderId, int credit, WxPayCallBack callBack) {
        TradeWithQrcode.setCallBack(callBack);
        Intent intent = new Intent(context, TradeWithQrcode.class);
        if (StringUtils.isNotBlank(payOrderId)) {
            intent.putExtra("type", 3);
            intent.putExtra("order_id", payOrderId);
        } else {
            intent.putExtra("type", 2);
            intent.putExtra("trade_sum", tradeSum);
        }
        intent.putExtra("credit", credit);
        intent.putExtra("tryadeType", 0);
        context.startActivity(intent);
        // Runs after startActivity so that the transition applies to the screen being opened.
        AnimUtil.leftOut(context);
    }

    /**
     * times counts query attempts starting at 0. On the first attempt the wait dialog changes its
     * text and can no longer be cancelled. A failure retries at once while finalTimes is 3 or
     * less. Attempts therefore run with times 0 to 3, four in all, and the failure after the
     * fourth gives onFailed(-1) and a toast.
     */
    private static void controlWxPaySuccess(final Context context, final int times, final Dialog dialogWait, final WxPayCallBack callBack) {
        if (times == 0) {
            TextView tvLoad = dialogWait.findViewById(R.id.tvLoad);
            tvLoad.setText("支付结果查询中");
            dialogWait.setCancelable(false);
            dialogWait.show();
            VdsAgent.showDialog(dialogWait);
        }
        final int finalTimes = times + 1;
        if (isOrderPay) {
            DPUtils.getOrderDetails(context, order_id, null, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    Orders orders = (Orders) object;
                    // A payment_status of 1 goes down the same retry path as a failed query. Any
                    // other status is passed to the caller as success, with the Orders object.
                    if (orders.getPayment_status() == 1) {
                        onFailure(0, "");
                    } else {
                        if (callBack != null) {
                            callBack.onSuccess(object);
                            dialogWait.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(int errNo, String message) {
                    // Reached on the fourth failed attempt (finalTimes 4). Earlier failures
                    // recurse with no delay between queries.
                    if (finalTimes > 3) {
                        if (callBack != null)
                            callBack.onFailed(-1);
                        dialogWait.dismiss();
                        ToastUtil.showShort(context, "支付失败");
                    } else {
                        controlWxPaySuccess(context, finalTimes, dialogWait, callBack);
                    }
                }
            }, "");
        } else {
            // Recharge path: any object returned for the trade log counts as success, and it is
            // handed to the caller unchanged.
            DPUtil.getTradeLogByOrderId(context, order_id, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    if (callBack != null) {
                        callBack.onSuccess(object);
                        dialogWait.dismiss();
                    }
                }

                @Override
                public void onFailed(String message) {
                    if (finalTimes > 3) {
                        if (callBack != null)
                            callBack.onFailed(-1);
                        dialogWait.dismiss();
                        ToastUtil.showShort(context, "支付失败");
                    } else {
                        controlWxPaySuccess(context, finalTimes, dialogWait, callBack);
                    }
                }
            });
        }

    }

    /**
     * Asks whether to switch to QR-code payment. OK restarts the payment through rechargeQrcode
     * with the same amount, order id and credit. Cancel reports code 0, which sets it apart from
     * the -1 used when polling runs out.
     */
    private static void controlFaild(final Context context, final float trade_sum, final String payOrderId, final int credit, final WxPayCallBack callBack) {

        Dialog dialog = DialogUtil.confirmDialog(context, "支付失败,您还可以选择扫码支付,是否进入扫码支付？", "确定", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                rechargeQrcode(context, trade_sum, payOrderId, credit, callBack);
            }

            @Override
            public void onCancelClick() {
                callBack.onFailed(0);
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    /**
     * 分享图片至微信好友
     *
     * @param bmp 一个图片对象(你可以选择性的更改该方法)
     */
    public static void shareBitmap(Bitmap bmp) {
        try {
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();

            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享图片朋友圈
     * 返回是否成功,true 成功 false 失败
     *
     * @return
     */
    public static boolean shareBitmapPyq(Bitmap bmp) {
        // Returns sendReq's result. It stays false if building or sending the request throws.
        boolean isOk = false;

        try {
            WXImageObject imgObj = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();

            msg.mediaObject = imgObj;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            isOk = iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;

    }


    /**
     * 分享链接
     */
    public static void shareWebUrl(String webpageUrl, Bitmap bitmap, String title, String description, int resuid) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            Bitmap thumb = BitmapFactory.decodeResource(MimiApplication.getInstance().getResources(), resuid);//传入默认图片

            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);

            int quality = 100;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            //压缩到32KB以下
            while (baos.toByteArray().length / 1024 >= 32) {
                baos.reset();
                quality -= 10;
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }


            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享链接到朋友圈
     */
    public static void shareWebUrlPyq(String webpageUrl, Bitmap bitmap, String title, String description, int resuid) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            Bitmap thumb = BitmapFactory.decodeResource(MimiApplication.getInstance().getResources(), resuid);

            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);

            int quality = 100;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            //压缩到32KB以下
            while (baos.toByteArray().length / 1024 >= 32) {
                baos.reset();
                quality -= 10;
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享文件
     */
    public static void shareFile(String fileDir) {
        try {
            // 初始化一个WXFileObject，并设置文件的路径
            WXFileObject file = new WXFileObject();
            file.setFilePath(fileDir);


            // 设置微信消息中text为fileObject
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = file;
            msg.description = fileDir;
            msg.title = "标题";

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "file" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // 调用api接口，发送数据到微信
            iwxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享小程序
     *
     * @param path
     */
    public static void shareWXMiniProgrammer(String path, String WebUrl, String title, String description, Bitmap bitmap) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.path = path;
        miniProgramObj.userName = MINI_PROGRAMMER_YANG_CHE_ID;// 小程序原始id
        miniProgramObj.withShareTicket = true;
        miniProgramObj.webpageUrl = WebUrl;// 兼容低版本的网页链接

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;// 小程序消息title
        msg.description = description;// 小程序消息desc
        msg.thumbData = BitmapUtil.bmpToByteArray(bitmap, true);// 小程序消息封面图片


        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 发送到会话
        iwxapi.sendReq(req);
    }


    /**
     * 打开微信的小程序
     *
     * @param context
     * @param path
     */
    public static void openWxApp(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_LAUNCH_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);
    }
}
