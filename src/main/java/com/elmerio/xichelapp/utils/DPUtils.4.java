package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.activity3.EnterShopPictureActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.ConfirmNewCallBack;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.NuDeductedLog;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPUtils {

    private static Gson gson = new Gson();

    /**
     * 获取当前会员充值面额可用的优惠券
     * @param context
     * @param user_auto_id
     * @param recharge_value
     * @param callBack
     */
    public static void getGivenCoupon(Context context, String user_auto_id, float recharge_value, final ArrayCallback<Coupon> callBack) {
        // recharge_value is sent as String.valueOf(float), so 100 becomes "100.0".
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", user_auto_id);
        params.put("recharge_value", String.valueOf(recharge_value));
        HttpUtils.get(context, "/api/coupons/choice_coupon_by_recharge_car", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    JSONArray array = object.optJSONArray("coupons");
                    // optInt yields 0 for absent paging fields.
                    int total = object.optInt("total");
                    int from = object.optInt("from");
                    int count = object.optInt("count");

                    if (array != null) {
                        ArrayList<Coupon> coupons = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Coupon>>() {
                        }.getType());

                        if (callBack !=null) {
                            callBack.onSuccess(coupons, from, count, total);
                        }
                    } else {
                        // A missing coupons array is reported as code 0. A parse error is reported
                        // as -1.
                        onFailure(0, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int statusCode, String result) {
                if (callBack != null) {
                    callBack.onFailure(statusCode, result);
                }

            }
        });

    }

    /**
     * 设置优惠券无效化接口
     * @param context
     * @param coupon_id
     * @param callBack
     */
    public static void invalidateCoupon(Context context, String coupon_id, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coupon_id", coupon_id);
        HttpUtils.get(context, "/api/coupons/invalid_coupon", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    object = object.optJSONObject("coupon");
                    Coupon coupon = new Gson().fromJson(object.toString(), Coupon.class);

                    if (callBack != null) {
                        callBack.onSuccess(coupon);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String result) {
                if (callBack != null) {
                    callBack.onFailure(statusCode, result);
                }

            }
        });

    }

    /**
     * 优惠券核销
     * @param context
     * @param coupon_id
     * @param consume_code
     * @param callBack
     * @param pictureUrl
     */
    public static void verifyCoupon(final Context context, final String coupon_id, final String consume_code, final Coupon coupon, final UserAuto userAuto, final String pictureUrl, final DataCallBack callBack) {
        // The prompt shows the settlement amount only when the coupon has a non-zero settle price.
        // Cancel does nothing, so callBack is never called in that case.
        DialogView.confirmDialog(context, "确认", (coupon != null && coupon.getSettle_accounts_price() != 0) ? ("本次服务将结算" + DataUtil.getIntFloatWithoutPoint(coupon.getSettle_accounts_price()) + "元到米米余额。") : "确定要核销该优惠券吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                // Argument order differs from this method's own: scanObject is null and userAuto
                // moves to the end.
                verifyCouponHttp(context, coupon_id, consume_code, coupon, null, pictureUrl, callBack, userAuto);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * When scanObject is set, its plate and url are sent. Its url replaces any pictureUrl under
     * the same key auto_license_url, so the order of these puts matters. A plate mismatch against
     * a plate-bound coupon shows a dialog and returns without any request or callback.
     */
    public static void verifyCouponHttp(final Context context, final String coupon_id, final String consume_code, final Coupon coupon, ScanObject scanObject, final String pictureUrl, final DataCallBack callBack, UserAuto userAuto) {
        HashMap<String, String> params = new HashMap<>();

        params.put("coupon_id", coupon_id);
        params.put("consume_code", consume_code);

        if (StringUtils.isNotBlank(pictureUrl)) {
            params.put("auto_license_url", pictureUrl);
        }

        // Only the scan retry path reaches this check. The first call from verifyCoupon passes a
        // null scanObject.
        if (scanObject != null) {
            // 如果有车牌且不一致，并且优惠券有车牌
            if (coupon != null && coupon.getAuto_license() != null && StringUtils.isNotBlank(coupon.getAuto_license().getString()) && !coupon.getAuto_license().getString().equals(scanObject.getPlate_num())) {
                DialogView.hintDialog(context, "使用失败", "该优惠券指定" + coupon.getAuto_license().getString() + "车辆可用，请拍摄该车辆照片", null);
                return;
            }

            params.put("auto_license_string", scanObject.getPlate_num());
            params.put("auto_license_url", scanObject.getUrl());
        }

        HttpUtils.get(context, Constants.API_USER_COUPON, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        JSONObject object = jsonObject.optJSONObject("coupon");
                        int error_code = jsonObject.optInt("error_code");

                        // A 10204 inside a successful body goes through this callback's own
                        // onFailure, so it lands in the generic branch there.
                        if (error_code == 10204) {
                            // 超过限制
                            onFailure(error_code, "超过限制");
                            return;
                        }

                        String result_receive = (object != null) ? object.toString() : "";

                        Coupon coupon_cal = gson.fromJson(result_receive, Coupon.class);
                        // Only status 10 counts as success. Any other status is reported as
                        // failure 100, the same code the 10066 branch uses, so callers see one
                        // "under review" result.
                        if (coupon_cal.getStatus() == 10) {
                            callBack.onSuccess(coupon_cal);
                        } else {
                            callBack.onFailure(100, "核销审核中");
                            DialogView.hintDialog(context, "核销审核中", "优惠券核销审核中，审核通过后系统会自动完成结算", null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors also go through onFailure and end in the generic branch
                        // with -1.
                        onFailure(-1, "data parse error");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, final String result) {
                // Offers a camera scan or the stored entering-shop photo. Both paths register a
                // receiver whose result calls verifyCouponHttp again with a ScanObject, so the
                // plate check above applies to the retry.
                if (statusCode == 10064) {// 需要拍摄或上传车辆照片后再核销
                    // One holder is shared by both buttons and the dismiss listener, so whichever
                    // receiver was registered last is the one unregistered.
                    final AutoLicenseCameraScanReceiver scanReceiver = new AutoLicenseCameraScanReceiver();

                    Dialog dialog = DialogView.confirmCouponDialog(context, "使用失败", result, "拍照照片", "上传进店照片","取消", new ConfirmNewCallBack() {
                        @Override
                        public void onOKClick() {
                            Intent intent = new Intent(context, CameraScanActivity.class);
                            intent.putExtra("SCANTYPE", 2);
                            intent.putExtra("need_save_pic", true);
                            intent.putExtra("pic_name", "/auto_license.jpg");
                            intent.putExtra("need_pic_sel", false);
                            context.startActivity(intent);
                            scanReceiver.receiver= AutoLicenseCameraScanReceiver.registerReceiver(context, new DataReceiverCallBack() {
                                @Override
                                public void onSuccess(Object result) {
                                    ScanObject scanObject1 = (ScanObject) result;
                                    verifyCouponHttp(context, coupon_id, consume_code, coupon, scanObject1, pictureUrl, callBack, userAuto);
                                }
                            });
                        }

                        @Override
                        public void onSecondOKClick() {
                            getDepartureVehicleImage(context, userAuto, new DataCallBack() {
                                @Override
                                public void onSuccess(final Object result) {
                                    String departure_vehicle_image_url = (String) result;
                                    // A blank url only shows a toast. No activity is started and
                                    // no receiver is registered, so the dismiss listener finds
                                    // nothing to unregister.
                                    if(!StringUtils.isBlank(departure_vehicle_image_url)) {
                                        Intent intent = new Intent(context, EnterShopPictureActivity.class);
                                        intent.putExtra("autolicense", userAuto.getAuto_license().getString());
                                        intent.putExtra("departure_vehicle_image_url", departure_vehicle_image_url);
                                        context.startActivity(intent);
                                        scanReceiver.receiver = AutoLicenseCameraScanReceiver.registerReceiver(context, new DataReceiverCallBack() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                ScanObject scanObject1 = (ScanObject) result;
                                                verifyCouponHttp(context, coupon_id, consume_code, coupon, scanObject1, pictureUrl, callBack, userAuto);
                                            }
                                        });
                                    } else {
                                        ToastUtil.showShort(context, "该车辆无进场照片，请拍摄");
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String result) {
                                    ToastUtil.showShort(context, result);
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog((Dialog) dialog);
                    // Unregisters the scan receiver when the dialog goes away. The exception is
                    // swallowed because unregisterReceiver throws for a receiver that is no longer
                    // registered.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (scanReceiver.receiver != null && context != null) {
                                try {
                                    context.unregisterReceiver(scanReceiver.receiver);
                                    scanReceiver.release();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else if (statusCode == 10065) {
                    DialogView.hintDialog(context, "使用失败", result, null);
                } else if (statusCode == 10066) {
                    callBack.onFailure(100, "核销审核中");
                    DialogView.hintDialog(context, "核销审核中", result, null);
                } else if (callBack != null) {
                    callBack.onFailure(statusCode, result);
                }
            }

        }, "核销中");
    }

    public static void getDepartureVehicleImage(Context context, UserAuto userAuto, final DataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // A null userAuto sends empty province and number instead of skipping the request.
        if (userAuto != null) {
            map.put("auto_license_province", userAuto.getAuto_license().getProvince());
            map.put("auto_license_number", userAuto.getAuto_license().getNumber());
        } else {
            map.put("auto_license_province", "");
            map.put("auto_license_number", "");
        }

        HttpUtils.get(context, "/api/autos/get_departure_vehicle_image", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // optString gives "" when the field is absent, so callers receive an empty
                    // string rather than null.
                    String url = jsonObject.optString("departure_vehicle_image_url");

                    if (callBack != null) {
                        callBack.onSuccess(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, String s) {
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        });
    }

    /**
     * Both a missing shop_cards array and a parse error arrive as onSuccess(null). Only HTTP
     * failures reach onFailure.
     */
    public static void checkCouponDeleteAvailable(Context context, String coupon_template_id, final DataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_template_id", coupon_template_id);
        HttpUtils.get(context, "/api/coupons/check_coupon_template_by_shop_card", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        JSONArray array = jsonObject.optJSONArray("shop_cards");
                        ArrayList<Shop_card> shop_cards = null;
                        if (array != null) {
                            shop_cards = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Shop_card>>() {
                            }.getType());
                        }
                        callBack.onSuccess(shop_cards);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        });
    }

    // 查询未扣款的记录
    public static void getNudetuctedLogs(final Context context, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Only the first 100 entries are requested. Later ones are not fetched here.
        params.put("from", "0");
        params.put("count", "100");
        HttpUtils.get(context, "/api/shops/get_nudeducted_logs", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                List<NuDeductedLog> tradeLogs = new ArrayList<>();
                // Any error, including a result that is not a JSONObject, is dropped and the
                // callback gets an empty list.
                try {
                    tradeLogs = gson.fromJson(((JSONObject) result).getJSONArray("nudeducted_logs").toString(), new TypeToken<List<NuDeductedLog>>() {
                    }.getType());
                } catch (Exception e) {
                }
                if (callBack != null) {
                    callBack.onSuccess(tradeLogs);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        });
    }

    //交易记录的查询接口
    public static void searchTradeLogs(final Context context, final int from, final int count, final HashSet<Integer> tradeType, final int tradeSumRStart, final int tradeSumREnd, final long startTime, long endTime, final String keywordOrMobile, final int onlineType, final int receivePayType, String user_auto_id, String user_card_id, final GetArryDataCallBack callBack) {
        // Times are milliseconds and are sent as whole seconds by integer division, with usec
        // always "0". For example, 1500000000999 becomes from_sec 1500000000. startTime 0 means
        // from 0; endTime 0 means now.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        if (startTime == 0) {
            map.put("from_sec", "0");
            map.put("from_usec", "0");
        } else {
            map.put("from_sec", startTime / 1000 + "");
            map.put("from_usec", "0");
        }
        if (endTime == 0) {
            map.put("to_sec", System.currentTimeMillis() / 1000 + "");
            map.put("to_usec", "0");
        } else {
            map.put("to_sec", endTime / 1000 + "");
            map.put("to_usec", "0");
        }
        // The types are joined with "|" and the trailing bar is cut. For example, {1, 3} becomes
        // "1|3", though HashSet order is not fixed. A null or empty set omits the parameter.
        if (tradeType != null && !tradeType.isEmpty()) {
            Iterator<Integer> iterator = tradeType.iterator();
            String type = "";
            while (iterator.hasNext()) {
                type = type + iterator.next() + "|";
            }
            map.put("trade_type", type.substring(0, type.length() - 1));
            LogUtil.d("tradeType:" + map.get("trade_type"));
        }
        // -1 means no bound on that side.
        if (tradeSumRStart != -1) {
            map.put("trade_sum_min", tradeSumRStart + "");
        }
        if (tradeSumREnd != -1) {
            map.put("trade_sum_max", tradeSumREnd + "");
        }
        if (!StringUtils.isBlank(keywordOrMobile)) {
            map.put("keywords", keywordOrMobile);
        }
        // 1 sends is_online 1 and 2 sends 0. Any other value leaves the filter out.
        if (onlineType == 1) {
            map.put("is_online", "1");
        } else if (onlineType == 2) {
            map.put("is_online", "0");
        }
        // Maps 0 to "0", 1 to "2" and 2 to "1". Other values send no commission_type.
        switch (receivePayType) {
            case 0:
                map.put("commission_type", "0");
                break;
            case 1:
                map.put("commission_type", "2");
                break;
            case 2:
                map.put("commission_type", "1");
        }
        if (StringUtils.isNotBlank(user_auto_id)) {
            map.put("user_auto_id", user_auto_id);
        }
        if (StringUtils.isNotBlank(user_card_id)) {
            map.put("user_card_id", user_card_id);
        }

        HttpUtils.get(context, Constants.API_TRADE_LOG, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object result) {
                //在子线程中解析数据
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<TradeLog> tradeLogs = new Gson().fromJson(new JSONObject(result.toString()).getJSONArray("trade_logs").toString(), new TypeToken<ArrayList<TradeLog>>() {
                            }.getType());
                            if (tradeLogs != null && !tradeLogs.isEmpty()) {
                                // count is passed again where a total would go. An empty page is
                                // reported as onFailed(""), the same as a parse error.
                                callBack.onSuccess(tradeLogs, from, count, count);
                            } else {
                                callBack.onFailed("");
                            }
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int i, String s) {
                callBack.onFailed(s);
            }
        });
    }

    /**
     * 按uuid或qrcode_id获取交易记录详情，uuid优先
     *
     * @param context
     * @param uuid
     * @param qrcode_id
     * @param callBack
     */
    public static void getTradeLogDetail(Context context, String uuid, String qrcode_id, final DataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        String url = "";
        // uuid wins because it is checked second and overwrites url. Both ids may still be sent.
        // With both blank, url stays "" and the map is empty.
        if (StringUtils.isNotBlank(qrcode_id)) {
            url = Constants.API_TRADE_LOG_BY_QRCODE_ID;
            map.put("qrcode_id", qrcode_id);
        }
        if (StringUtils.isNotBlank(uuid)) {
            url = Constants.API_TRADE_LOG_DETAIL;
            map.put("uuid", uuid);
        }
        HttpUtils.get(context, url, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The whole response body maps onto TradeLog, not a nested field.
                    TradeLog tradeLog = new Gson().fromJson(new JSONObject(result.toString()).toString(), TradeLog.class);
                    if (tradeLog != null) {
                        callBack.onSuccess(tradeLog);
                    } else {
                        callBack.onFailure(0, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(0, "");
                }

            }

            @Override
            public void onFailure(int i, String s) {
                callBack.onFailure(i, s);
            }
        });
    }

    /**
     * Polls the trade log detail until it arrives. The cache entry under qrcode_id is the
     * keep-going flag: removing it ends the loop on the next round with onFailure(0, ""). The
     * context must be an Activity, because it is cast without a check.
     */
    public static void refreshTradeLog(final Context context, final String uuid, final String qrcode_id, final DataCallBack callBack) {
        // A blank or absent cache value ends polling. Success removes the entry itself, so each
        // qrcode_id polls until it gets one detail.
        if (StringUtils.isBlank(MimiApplication.getCache().getAsString(qrcode_id))) {
            callBack.onFailure(0, "");
            return;
        }
        // isDestroyed only exists from API 17, so older devices skip this check and keep polling
        // while the cache flag is set. A destroyed activity clears the flag so no further rounds
        // start.
        if (Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed()) {
            MimiApplication.getCache().remove(qrcode_id);
            callBack.onFailure(0, "");
            return;
        }
        getTradeLogDetail(context, uuid, qrcode_id, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Removing the flag before calling back means a stale refresh started elsewhere
                // with the same qrcode_id stops at the check above.
                MimiApplication.getCache().remove("" + qrcode_id);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(int i, String s) {
                // Each failed round sleeps 2 seconds on a fresh thread and then recurses. All
                // later rounds and their callbacks therefore start from that background thread,
                // not the caller's thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            refreshTradeLog(context, uuid, qrcode_id, callBack);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }
        });
    }



    //得到订单列表
    public static void getOrders(Context context, HashMap map, final DataCallBack callBack) {

        HttpUtils.get(context, "/api/orders/get_shop_orders", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                try {
                    // Expects HttpUtils to deliver a JSONObject. Anything else is caught and
                    // reported as -1.
                    ArrayList<Orders> orders = gson.fromJson(((JSONObject) result).getJSONArray("orders").toString(), new TypeToken<ArrayList<Orders>>() {
                    }.getType());
                    if (callBack != null) {
                        callBack.onSuccess(orders);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(-1, "数据发生异常");
                    }
                }

            }

            @Override
            public void onFailure(int i, String s) {
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        });

    }

    //得到总订单数
    public static void getOrdersNum(Context context, HashMap map, final DataCallBack callBack) {

        // Same endpoint as getOrders, with the filters in map. Only total is read.
        HttpUtils.get(context, "/api/orders/get_shop_orders", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    int i = new JSONObject(result.toString()).getInt("total");
                    if (callBack != null) {
                        callBack.onSuccess(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(-1, "数据发生异常");
                    }
                }

            }

            @Override
            public void onFailure(int i, String s) {
                if (callBack != null) {
                    callBack.onFailure(i, s);
                }
            }
        });
    }

    //请求退货退款
    public static void refundMoneyOrGoods( Context context, HashMap params, HashMap fileMap,String loadingStr, final DataCallBack callBack) {
        HttpUtils.post(context, "/api/shop_products/append_shop_products", params, fileMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (callBack!=null){
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callBack!=null){
                    callBack.onFailure(i,s);
                }
            }
        },loadingStr);
    }
}
