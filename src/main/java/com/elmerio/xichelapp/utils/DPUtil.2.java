package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request helpers. Each one builds a query that always carries the appid and reports
 * through a callback. Some callbacks run on a background thread started by the helper.
 */
@Deprecated
public class DPUtil {

    /**
     * The meaning of from, count and total differs per method. Some methods always pass 0 for
     * fields they do not fill.
     */
    public interface GetArryDataCallBack {
        void onSuccess(Object objects, int from, int count, int total);
        void onFailed(String msg);
    }

    public interface GetDataCallBack {
        void onSuccess(Object object);

        void onFailed(String msg);
    }

    public static void getDealLogs(Context context, int from, int count, String from_sec, String from_usec, String to_sec, String to_usec,
                                   final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        // Requests over 500 are cut to the last 500 rows of the range, e.g. count 1200 becomes
        // from 700, count 500. The rows before 700 are fetched by the recursive call further down.
        if (count > 500) {
            from = count - 500;
            count = 500;
        }
        map.put("from", from + "");
        map.put("count", count + "");

        map.put("from_sec", from_sec);
        map.put("from_usec", from_usec);
        map.put("to_sec", to_sec);
        map.put("to_usec", to_usec);
        final int finalFrom = from;

        HttpUtils.get(context, Constants.API_TRADE_LOG, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                // Parsing, saving and the callback run on this new thread, not on the thread that
                // delivered the response. Callers must switch threads themselves before touching
                // views.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(response.toString());
                            ArrayList<TradeLog> datas = gson.fromJson(json.getJSONArray("trade_logs").toString()
                                    , new TypeToken<ArrayList<TradeLog>>() {
                                    }.getType());
                            if (datas != null) {
                                // Walks the list from the end, so the cached
                                // "latest_trade_log_created" ends up holding the created value of
                                // element 0.
                                for (int i = datas.size() - 1; i >= 0; i--) {
                                    // The second save argument is false only for batches of more
                                    // than 20 rows.
                                    if (datas.size() > 20) {
                                        new TradeLog().save(datas.get(i), false);
                                    } else {
                                        new TradeLog().save(datas.get(i), true);
                                    }

                                    // A failed cache write is ignored so that it cannot stop the
                                    // remaining rows from being saved.
                                    try {
                                        MimiApplication.getCache().put("latest_trade_log_created", new Gson().toJson(datas.get(i).getCreated()));
                                    } catch (Exception e) {
                                    }

                                }
                            }
                            final int from = json.getInt("from");
                            final int count = json.getInt("count");
                            final int total = json.getInt("total");
                            if (from == 0) {
                                MimiApplication.getCache().remove("logs");
                                callBack.onSuccess(datas, from, count, total);
                            } else {
                                // Fetches the earlier part of the range with the same time window,
                                // again at most 500 rows at a time: 1200 runs as 700..1199, then
                                // 200..699, then 0..199. Every batch is saved locally, but the
                                // callback gets only the last batch, the one with from 0, together
                                // with that response's from, count and total.
                                getDealLogs(context, 0, finalFrom, from_sec, from_usec, to_sec, to_usec, callBack);
                            }
                        } catch (Exception e) {
                            // "logs" is cleared both on the final batch and on any parse failure.
                            // Errors here reach the callback with an empty message.
                            MimiApplication.getCache().remove("logs");
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });

    }

    public static void getUserCardDealLog(Context context, String user_card_id, int from, int count, final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        map.put("user_card_id", user_card_id);

        HttpUtils.get(context, Constants.API_USER_CARD_TRADE_LOG, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response.toString());
                    ArrayList<TradeLog> datas = gson.fromJson(json.getJSONArray("trade_logs").toString()
                            , new TypeToken<ArrayList<TradeLog>>() {
                            }.getType());
                    final int total = json.getInt("count");
                    // The response's "count" is passed in the count slot, and from and total are
                    // always 0.
                    callBack.onSuccess(datas, 0, total, 0);
                } catch (Exception e) {
                    callBack.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });

    }

    public static void getUserDealLog(Context context, User u, int from, int count, final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        // The user must have a physical card. A null card throws here, before any request is made.
        map.put("physical_id", u.getPhysical_card().getPhysical_id());
        map.put("user_id", u.get_id());
        map.put("username", u.getUsername());
        map.put("mobile", u.getActive_mobile());

        HttpUtils.get(context, Constants.API_USER_TRADE_LOGS, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response.toString());
                    ArrayList<TradeLog> datas = gson.fromJson(json.getJSONArray("trade_logs").toString()
                            , new TypeToken<ArrayList<TradeLog>>() {
                            }.getType());
                    final int total = json.getInt("total");
                    final int count = json.getInt("count");
                    // from is always reported as 0, whatever offset was requested.
                    callBack.onSuccess(datas, 0, count, total);
                } catch (Exception e) {
                    callBack.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });

    }

    public static void getLogDetail(final Context context, String uuid, final GetDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("uuid", uuid);

        HttpUtils.get(context, Constants.API_TRADE_LOG_DETAIL, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    TradeLog data = gson.fromJson(response.toString(), TradeLog.class);

                    //类型201且有关联的现金交易时,改取关联交易的详情
                    if (!StringUtils.isBlank(data.getCash_trade_uuid()) && data.getTrade_type() == 201) {
                        DPUtil.getLogDetail(context, data.getCash_trade_uuid(), callBack);
                    } else {
                        data.save(data, false);
                        callBack.onSuccess(data);
                    }
                } catch (Exception e) {
                    callBack.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });

    }

    public static void getWithdrawApplies(Context context, int from, int count, final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");

        HttpUtils.get(context, Constants.API_WITHDRAW_APPLIES, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(response.toString());
                            ArrayList<Withdraw_applies> datas = new ArrayList<Withdraw_applies>();
                            JSONArray arr = json.getJSONArray("withdraw_applies");
                            // from, count and total are required. If any is missing, the whole
                            // response fails before the list is parsed.
                            final int from = json.getInt("from");
                            final int count = json.getInt("count");
                            final int total = json.getInt("total");
                            if (arr != null) {
                                datas = gson.fromJson(arr.toString()
                                        , new TypeToken<ArrayList<Withdraw_applies>>() {
                                        }.getType());

                                if (datas != null) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        // Copies the seconds of the nested time objects into the
                                        // flat time fields. A null time leaves its flat field
                                        // unset.
                                        if (datas.get(i).getTransfer_time() != null) {
                                            datas.get(i).setTransferTime(datas.get(i).getTransfer_time().getSec());
                                        }
                                        if (datas.get(i).getCreated() != null) {
                                            datas.get(i).setCreatedTime(datas.get(i).getCreated().getSec());
                                        }
                                    }
                                }
                            }

                            callBack.onSuccess(datas, from, count, total);

                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });

    }

    public static void getAwardsithdraws(Context context, final int from, final int count, final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        HttpUtils.get(context, Constants.API_AWARD_WITHDRAWS, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });
    }

    public static void registerPromotionScene(Context context, HashMap<String, String> query, HashMap<String, Object> body, final OnObjectAndStringCallBack callBack) {
        HttpUtils.post(context, Constants.API_REGISTER_PROMOTION_SCENE, query, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                // callBack may be null here, unlike in the other methods of this class.
                if (callBack != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Missing keys arrive as empty strings. A response that is not JSON
                        // reaches neither callback method.
                        String id = jsonObject.optString("scene_id");
                        String url = jsonObject.optString("url");

                        callBack.onSuccess(response, url, id);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailed(strMsg);
                }
            }

        });
    }


    public static void registerPromotionScene(final Context context, User user, final String promotion, String id, final OnObjectAndStringCallBack callBack) {
        final HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, Object> body = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("promotion", promotion);

        // Only bind_shop_user sends the user in the query. insurance_price_notice and recharge
        // send no user fields, and only insurance_price_notice uses id. Any other promotion needs
        // a non-null user with a non-null auto license.
        if ("bind_shop_user".equals(promotion)) {
            map.put("user_id", user.get_id());
        } else if ("recharge".equals(promotion)) {
            // The keys carry the appid prefix and are written only for "limit" scenes in the
            // response handler below.
            String url = (String) SPUtil.get(context, Constants.appid + "promotion_scene_url", "");
            String id2 = (String) SPUtil.get(context, Constants.appid + "promotion_scene_id", "");
            if (!StringUtils.isBlank(url)) {
                // This returns the cached scene with a null user, but the request below is still
                // sent. The callback can therefore be called a second time with the server's
                // answer.
                callBack.onSuccess(null, url, id2);
            }
        } else if ("insurance_price_notice".equals(promotion)) {
            body.put("price_request_id", id);
        } else {
            body.put("mobile", user.getActive_mobile());
            if (!StringUtils.isBlank(user.getName())) {
                body.put("name", user.getName());
            }
            body.put("auto_brand", user.getAuto_brand());
            body.put("auto_model", user.getAuto_model());
            body.put("auto_license_province", user.getAuto_license().getProvince());
            body.put("auto_license_number", user.getAuto_license().getNumber());
            body.put("remark", user.getRemark());
        }

        HttpUtils.post(context, Constants.API_REGISTER_PROMOTION_SCENE, map, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response.toString());
                    User user = null;
                    // The "user" object is optional. If it is missing or cannot be parsed, the
                    // callback gets a null user.
                    try {
                        user = gson.fromJson(json.getJSONObject("user").toString(), User.class);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // scene_id, scene_type and url are all required. If any is missing, the
                    // exception is only printed and neither callback method is called.
                    final String scene_id = json.getString("scene_id");
                    final String scene_type = json.getString("scene_type");
                    final String url = json.getString("url");
                    if ("limit".equals(scene_type)) {
                        SPUtil.put(context, Constants.appid + "promotion_scene_id", scene_id);
                        SPUtil.put(context, Constants.appid + "promotion_scene_url", url);
                    }
                    callBack.onSuccess(user, url, scene_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });
    }


    public static void getWxAccessToken(final Context context, final GetDataCallBack callBack) {
        final ACache cache = MimiApplication.getCache();

        // A cached token is returned synchronously on the caller's thread, with no request.
        if (!StringUtils.isBlank(cache.getAsString("wx_access_token"))) {
            callBack.onSuccess(cache.getAsString("wx_access_token"));
        } else {
            HashMap<String, String> map = new HashMap<>();
            // If an old token is cached, it is sent as the refresh parameter. It is removed only
            // after a new token has arrived, so a failed request keeps it for the next try.
            if (!StringUtils.isBlank(MimiApplication.getCache().getAsString("wx_old_access_token"))) {
                map.put("refresh_wechat_access_token", MimiApplication.getCache().getAsString("wx_old_access_token"));
            }
            map.put("appid", Constants.appid);

            HttpUtils.get(context, Constants.API_WECHAT_ACCESS_TOKEN, map, new HttpRequestCallBack() {
                @Override
                public void onSuccess(final Object response) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        String wx_access_token = json.getString("wechat_access_token");

                        int expires = json.getInt("expires");

                        // The token is cached 100 seconds shorter than the server's lifetime, e.g.
                        // expires 7200 is stored for 7100 seconds. This way the cached copy runs
                        // out before the server's token does.
                        cache.put("wx_access_token", wx_access_token, expires - 100);
                        MimiApplication.getCache().remove("wx_old_access_token");
                        callBack.onSuccess(wx_access_token);
                    } catch (Exception e) {
                        callBack.onFailed("");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    callBack.onFailed(strMsg);
                }
            });
        }
    }

    public static void promotionScene(Context context, final String scene_id, final OnObjectAndStringCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("scene_id", scene_id);
        map.put("scene_type", "scene");
        HttpUtils.get(context, Constants.API_PROMOTION_SCENE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response.toString());
                    final int status = json.getInt("status");
                    String user_id = null;
                    User user = null;
                    // user_id and scaned_user are optional. When they are absent, the callback
                    // receives null for them.
                    try {
                        user_id = json.getString("user_id");
                    } catch (Exception e) {

                    }
                    try {
                        user = gson.fromJson(json.getJSONObject("scaned_user").toString(), User.class);
                    } catch (Exception e) {
                    }

                    // Only status 10 counts as success. Any other status reaches onFailed as its
                    // decimal text, while parse and network failures pass an empty string. An
                    // empty message therefore means no status was read.
                    if (status == 10) {
                        callBack.onSuccess(user, user_id, scene_id);
                    } else {
                        callBack.onFailed(status + "");
                    }
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

                callBack.onFailed("");

            }
        });
    }

    //pay_type 0是微信支付,1是支付宝支付
    public static void getWechatPayUrl(Context context, int pay_type, String business_id, String business_name, String trade_sum, String device_data_id, String device_request_id, String qrcode_id, String operator, String remark, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("business_id", business_id);
        map.put("business_name", business_name);
        map.put("trade_sum", trade_sum);
        map.put("device_data_id", device_data_id);
        map.put("device_request_id", device_request_id);
        map.put("qrcode_id", qrcode_id);
        map.put("remark", remark);
        map.put("operator", operator);

        // Any pay_type other than 0 selects the Alipay endpoint, not just 1.
        String url = pay_type == 0 ? Constants.API_WXPAY_TRADE_URL : Constants.API_ALIPAY_TRADE_URL;

        HttpUtils.get(context, url, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    //pay_type 0是微信支付,1是支付宝支付
    public static void getWechatRechargeUrl(Context context, int pay_type, String physical_id, String card_id, String user_card_id, String shop_card_id, String trade_sum, String promotion_sum, String operator, String expires, String remark, String device_data_id, String auto_license_province, String auto_license_number, String qrcode_id, String device_request_id, int promotion_quantity, String coupon_id, String user_auto_id, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        // Blank optional ids are left out of the query. shop_card_id, trade_sum, promotion_sum,
        // expires and the device and qrcode fields are always put, even when null.
        if (!StringUtils.isBlank(physical_id)) {
            map.put("physical_id", physical_id);
        }
        if (!StringUtils.isBlank(card_id)) {
            map.put("card_id", card_id);
        }
        if (!StringUtils.isBlank(user_card_id)) {
            map.put("user_card_id", user_card_id);
        }

        if (!StringUtils.isBlank(coupon_id)) {
            map.put("coupon_id", coupon_id);
        }

        map.put("shop_card_id", shop_card_id);
        map.put("trade_sum", trade_sum);
        map.put("promotion_sum", promotion_sum);
        map.put("promotion_quantity", promotion_quantity + "");
        if (!StringUtils.isBlank(operator)) {
            map.put("operator", operator);
        }

        map.put("expires", expires);
        if (!StringUtils.isBlank(remark)) {
            map.put("remark", remark);
        }

        if (!StringUtils.isBlank(user_auto_id)) {
            map.put("user_auto_id", user_auto_id);
        }

        map.put("qrcode_id", qrcode_id);
        map.put("device_data_id", device_data_id);
        map.put("device_request_id", device_request_id);

        // The province is sent only together with a non-blank license number, even when the
        // province itself is set.
        if (!StringUtils.isBlank(auto_license_number)) {
            map.put("auto_license_province", auto_license_province);
            map.put("auto_license_number", auto_license_number);
        }

        // Any pay_type other than 0 selects the Alipay endpoint, not just 1.
        String url = pay_type == 0 ? Constants.API_WXPAY_RECHARGE_URL : Constants.API_ALIPAY_RECHARGE_URL;

        HttpUtils.get(context, url, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    public static void getBalanceRechargeUrl(Context context, float tradeSum, String order_id, String device_data_id, String device_request_id, String qrcode_id, int payWay, int userType, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);

        // A non-blank order_id takes precedence, and trade_sum is then not sent. The float is sent
        // as Java prints it, e.g. 100f as "100.0" and 12.5f as "12.5".
        if (StringUtils.isNotBlank(order_id)) {
            map.put("order_id", order_id);
        } else {
            map.put("trade_sum", tradeSum + "");
        }
        map.put("device_data_id", device_data_id);
        map.put("device_request_id", device_request_id);
        map.put("qrcode_id", qrcode_id);
        map.put("credit", userType + "");
        // Only payWay 1 adds a payment service. Every other value sends no payment_service
        // parameter.
        if (payWay == 1) {
            map.put("payment_service", "alipay");
        }

        String url = Constants.API_BALANCE_RECHARGE_URL;

        HttpUtils.get(context, url, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    public static void getFinanceSummary(Context context, String type, String unit, String index, final com.elmerio.xichelapp.dao.GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("type", type);
        map.put("unit", unit);
        map.put("index", index);

        HttpUtils.get(context, Constants.API_FINANCE_SUMMARY, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            ArrayList<Account> accounts = new ArrayList<>();
                            JSONObject json = new JSONObject(response.toString());
                            JSONArray arr = json.getJSONArray("account_summaries");
                            for (int i = 0; i < arr.length(); i++) {
                                Account data = gson.fromJson(arr.getJSONObject(i).toString(), Account.class);
                                // Only "day" and "month" rows get a display time. A row with a
                                // null unit throws, and that fails the whole list with an empty
                                // message.
                                if (data.getUnit().equals("day")) {
                                    data.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(data.getIndex(), "yyyyMMdd"), "yyyy-MM-dd"));
                                } else if (data.getUnit().equals("month")) {
                                    data.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(data.getIndex(), "yyyyMM"), "yyyy-MM"));
                                }
                                accounts.add(data);
                            }
                            // This summary has no paging, so from, count and total are always
                            // reported as 0.
                            callBack.onSuccess(accounts, 0, 0, 0);
                        } catch (Exception e) {
                            callBack.onFailed("");
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    public static void getBusinessGalleries(Context context, final GetArryDataCallBack callBack) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_BUSINESS_GALLERIES, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject json = new JSONObject(response.toString());
                            ArrayList<BusinessGallery> data = gson.fromJson(json.getJSONArray("business_galleries").toString()
                                    , new TypeToken<ArrayList<BusinessGallery>>() {
                                    }.getType());

                            // A JSON null list is reported as a failure rather than as an empty
                            // success. On success, count and total are both the list size.
                            if (data != null) {
                                callBack.onSuccess(data, 0, data.size(), data.size());
                            } else {
                                callBack.onFailed("");
                            }
                        } catch (Exception e) {
                            callBack.onFailed("");
                        }
                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }

        });
    }
}
