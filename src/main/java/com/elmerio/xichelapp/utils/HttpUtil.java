/*
 * Sends the app's signed HTTP requests to Constants.DEFAULT_HOST and routes each reply back to a
 * caller's callback. Every public request method except download first calls getAccessToken. That
 * method reports a cached token with the string "success", or hands back the raw body of a token
 * refresh; the caller's anonymous callback then caches any new token and passes it to a URL
 * builder. The builders add the token, version and timestamp to the query, sign the parameters,
 * send the request and turn a reply whose rt is not 1 into onFailure, with some error codes
 * logging the user out. The token lives in the shared ACache under access_token (with a lifetime)
 * and access_token_OLD (without), and one FinalHttp instance keeps the timeout settings of
 * whichever call configured it last.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.elmerio.xichelapp.activity.LoginActivity;
import com.elmerio.xichelapp.activity.MimiActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.OnProgerssCallBack;
import com.elmerio.xichelapp.entity.HttpParams;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.Physical_card;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.SlaveCard;
import com.elmerio.xichelapp.entity.TradeAndRechargeResult;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.service.HttpAsyncService;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtil {
    /**
     * Shared by every FinalHttp call in this class; comboUrl and comboPostUrl set its timeout and
     * retry count just before sending, and those settings stay in force for later calls that set
     * none, such as the token refresh in getAccessToken and download.
     */
    private static FinalHttp http = new FinalHttp();
    /**
     * Requests api with a timeout of 1000000; cando is not read here. Unlike the timeout overload,
     * a failure from the token step reaches the caller with its error number unchanged, without
     * the offline -1 mapping.
     */
    public static void get(final Context context, final String api, final HashMap<String, String> params, boolean cando, final AjaxCallBack<Object> callBack) {
        getAccessToken(context, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                ACache cache = MimiApplication.getCache();
                // On the "success" path access_token is still cached and access_token_OLD holds
                // the same value, since both keys are written together below, so this is the
                // current token.
                String accessTokenOld = cache.getAsString("access_token_OLD");
                JSONObject result;
                // getAccessToken passes the literal "success" when a cached token exists; anything
                // else is the raw body of the refresh response.
                if ("success".equals(o.toString())) {
                    comboUrl(context, accessTokenOld, api, params, 1000000, callBack);
                } else {
                    try {
                        result = new JSONObject(o.toString());
                        if (result.getInt("rt") == 1) {
                            String token = result.getString("access_token");
                            // The token is cached for one day (86400 seconds) less than the
                            // server's lifetime, so it lapses first; e.g. expires_in 604800 gives
                            // 518400 seconds. The _OLD copy has no lifetime and is what
                            // getAccessToken refreshes with once this one lapses.
                            cache.put("access_token", token, result.getInt("expires_in") - 86400);
                            cache.put("access_token_OLD", token);
                            comboUrl(context, token, api, params, 1000000, callBack);

                        } else {
                            // A refresh reply with rt other than 1, or one that is not JSON,
                            // reaches the caller as errorNo 0 with "dataerror".
                            callBack.onFailure(null, 0, "dataerror");
                        }
                    } catch (Exception e) {
                        callBack.onFailure(null, 0, "dataerror");
                        e.printStackTrace();

                    }
                }
                super.onSuccess(o);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure(t, errorNo, strMsg);
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    /**
     * Same flow as the overload above, but with a caller-given timeout for the final request, and
     * a failed token step is reported with errorNo -1 when the device has no connection, so
     * callers can tell offline from server errors.
     */
    public static void get(final Context context, final String api, final HashMap<String, String> params, boolean cando, final int timeout, final AjaxCallBack<Object> callBack) {
        getAccessToken(context, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                ACache cache = MimiApplication.getCache();
                String accessTokenOld = cache.getAsString("access_token_OLD");
                JSONObject result;
                if ("success".equals(o.toString())) {
                    comboUrl(context, accessTokenOld, api, params, timeout, callBack);
                } else {
                    try {
                        result = new JSONObject(o.toString());
                        if (result.getInt("rt") == 1) {
                            String token = result.getString("access_token");
                            cache.put("access_token", token, result.getInt("expires_in") - 86400);
                            cache.put("access_token_OLD", token);
                            comboUrl(context, token, api, params, timeout, callBack);
                        } else {
                            callBack.onFailure(null, 0, "dataerror");
                        }
                    } catch (Exception e) {
                        callBack.onFailure(null, 0, "dataerror");
                        e.printStackTrace();

                    }
                }
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!Utils.isConnected(context)) {
                    errorNo = -1;
                }
                callBack.onFailure(t, errorNo, strMsg);
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    /**
     * Builds the signed GET URL and sends it. params is changed in place and ends up with
     * access_token, timestamp and appsecret added and ver removed. With a null or empty map
     * nothing is added, so the URL ends in a bare "?" with no token or signature.
     */
    private static void comboUrl(final Context context, String accessToken, final String api, HashMap<String, String> params, final int timeout, final AjaxCallBack<Object> callBack) {
        String s = Constants.DEFAULT_HOST + api + "?";
        String urlParams = "";
        if (params != null && !params.isEmpty()) {
            // Clears any appsecret left in the map by an earlier call with the same map, so the
            // secret is not written into the query string.
            params.remove("appsecret");
            params.put("access_token", accessToken);
            params.put("ver", Constants.version);
            params.put("timestamp", DateUtil.phpTime(System.currentTimeMillis()));
            // HashMap order is unspecified, so the query order varies; e.g. {card=5} could give
            // card=5&access_token=T&ver=V&timestamp=S& before the signature is appended.
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                value = DataUtil.urlChange(value);
                urlParams = urlParams + key + "=" + value + "&";
            }
            // getSignature receives the map without ver and with the appsecret, which is signed
            // over but never placed in the query itself.
            params.remove("ver");
            params.put("appsecret", Constants.appsecret);
            urlParams = urlParams + "signature=" + StringUtils.getSignature(params);
        }
        http.configTimeout(timeout);
        // Retry count 0 means a failed or timed-out request is sent once and not repeated.
        http.configRequestExecutionRetryCount(0);
        // Only host and path are logged; the query carrying the token is left out.
        LogUtil.d("url", s);
        // s is host plus api plus "?" without the query; failToSuccess matches the trade and
        // recharge API names against it.
        final String finalApi = s;
        http.get(s + urlParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                String error_message = "dataerror";
                try {
                    LogUtil.d("url", o.toString());
                    JSONObject result = new JSONObject(o.toString());
                    // On rt 1 the raw body goes to the caller, which parses it itself.
                    if (result.getInt("rt") == 1) {
                        callBack.onSuccess(o);
                    } else {
                        int error_code = result.getInt("error_code");
                        String hint = result.getString("hint");
                        ACache cache = MimiApplication.getCache();
                        // Only 10002 and 10003 drop the token and log out; afterwards the code
                        // still reaches the toast and onFailure below.
                        switch (error_code) {
                            case 10002:
                                cache.remove("access_token");
                                logout(context);
                                break;
                            case 10003:
                                cache.remove("access_token");
                                logout(context);
                                break;
                            case 40014:
                                // the hint carries the trade log uuid; rebuild the result from that log
                                String uuid = result.getString("hint");
                                // failToSuccess later calls either onSuccess or onFailure itself,
                                // which is why the block below skips 40014.
                                failToSuccess(context, uuid, finalApi, callBack);
                                break;
                        }
                        if (error_code != 40014) {
                            // 10013 and 10038 reach the caller without a toast; every other code,
                            // 10002 and 10003 included, shows the ErrorCodeUtil message first.
                            if (error_code != 10013 && error_code != 10038) {
                                ToastUtil.showShort(context, ErrorCodeUtil.getError(error_code + "", hint));
                            }
                            callBack.onFailure(null, error_code, hint);
                        }
                    }

                } catch (Exception e) {
                    // The reply was not JSON with the expected fields: the caller gets
                    // error_message from the body when it has one, otherwise "dataerror", always
                    // with errorNo 0.
                    try {
                        JSONObject result = new JSONObject(o.toString());
                        error_message = result.getString("error_message");
                    } catch (Exception e2) {

                    }
                    callBack.onFailure(null, 0, error_message);
                    e.printStackTrace();
                }
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // errorNo -1 marks a failure while the device is offline; otherwise FinalHttp's
                // own error number is passed on.
                if (!Utils.isConnected(context)) {
                    errorNo = -1;
                }

                callBack.onFailure(t, errorNo, strMsg);
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Ends the session. Clearing the whole cache removes both token keys, so the next
     * getAccessToken finds neither and fails with "dataerror"; then activities are closed, local
     * tables emptied, push turned off and the login screen opened.
     */
    private static void logout(Context context) {
        ACache cache = MimiApplication.getCache();
        cache.clear();
        MimiApplication.dealActivityFinish();
        // MimiActivity.activity is a static reference and must be non-null when this runs.
        MimiActivity.activity.finish();
        // One try covers all deletes, so if one fails the rest are skipped, but push shutdown and
        // the login screen still follow.
        try{
            MimiApplication.getDb().deleteAll(User.class);
            MimiApplication.getDb().deleteAll(TradeLog.class);
            MimiApplication.getDb().deleteAll(Shop_card.class);
            MimiApplication.getDb().deleteAll(SlaveCard.class);
            MimiApplication.getDb().deleteAll(Physical_card.class);
            MimiApplication.getDb().deleteAll(User_cards.class);
            MimiApplication.getDb().deleteAll(HttpParams.class);
            MimiApplication.getDb().deleteAll(Operator.class);
            MimiApplication.getDb().deleteAll(TradePassScene.class);
            MimiApplication.getDb().deleteAll(Withdraw_applies.class);
        }catch (Exception e){
        }
        PushManager.getInstance().turnOffPush(context);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Turns a 40014 reply into a success: it loads the trade log named by the hint and builds a
     * TradeAndRechargeResult with rt 1, which the caller receives through onSuccess like any reply
     * body.
     */
    private static void failToSuccess(Context context, String uuid, final String api, final AjaxCallBack<Object> callBack) {
        DPUtil.getLogDetail(context, uuid, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // getLogDetail's result is cast to TradeLog; null means no log came back and is
                // reported as a failure.
                TradeLog tradeLog = (TradeLog) o;
                if (tradeLog == null) {
                    callBack.onFailure(null, 40014, "dataerror");
                } else {
                    TradeAndRechargeResult tradeAndRechargeResult = new TradeAndRechargeResult();
                    tradeAndRechargeResult.setRt(1);
                    // The logged sum may be signed, so its absolute value is used and the
                    // direction of the balance change comes from the API name below.
                    tradeAndRechargeResult.setTrade_sum(Math.abs(tradeLog.getTrade_sum()));
                    tradeAndRechargeResult.setUser(tradeLog.getPost_user());
                    User_cards userCard = tradeLog.getUser_card();
                    if (userCard != null) {
                        // api is the URL prefix, so contains matches the API path: trade APIs
                        // subtract, recharge adds. Example: balance 100 and trade_sum -30 give 70
                        // for a trade and 130 for a recharge; any other API leaves the logged
                        // balance.
                        if (api.contains(Constants.API_TRADE) || api.contains(Constants.API_TRADE_OTHERS)) {
                            userCard.setBalance(userCard.getBalance() - tradeAndRechargeResult.getTrade_sum());
                        } else if (api.contains(Constants.API_RECHARGE)) {
                            userCard.setBalance(userCard.getBalance() + tradeAndRechargeResult.getTrade_sum());
                        }

                    }
                    tradeAndRechargeResult.setUser_card(userCard);
                    tradeAndRechargeResult.setTrade_log_uuid(tradeLog.getUuid());
                    tradeAndRechargeResult.setTrade_log(tradeLog);
                    // Serialized back to a string so it reaches onSuccess in the same form as a
                    // raw server reply.
                    Gson gson = new Gson();
                    callBack.onSuccess(gson.toJson(tradeAndRechargeResult));
                }

            }

            @Override
            public void onFailed(String msg) {
                // Failures keep code 40014 so the caller can see which error led here.
                callBack.onFailure(null, 40014, "dataerror");
            }
        });
    }

    /**
     * Sends a POST with paramsGet signed in the query and paramsPost as the body. When cando is
     * false and the call activates a physical card, the count of stored HttpParams rows gates it:
     * 30 or more blocks the call, 20 to 29 only warns, and both start HttpAsyncService.
     */
    public static void post(final Context context, final String api, final HashMap<String, String> paramsGet, final AjaxParams paramsPost, boolean cando, final AjaxCallBack<Object> callBack) {
        if (!cando) {
            if (api.equals(Constants.API_ACTIVE_PHYSICAL_CARD)) {
                // The blocking branch returns before any token request, so the caller gets one
                // onFailure and nothing is sent.
                if (HttpParams.getCount() >= 30) {
                    ToastUtil.showShort(context, "您产生的离线数据过多,暂时不能进行交易。");
                    callBack.onFailure(null, 0, "dataerror");
                    Intent intservice = new Intent(context, HttpAsyncService.class);
                    context.startService(intservice);
                    return;
                } else if (HttpParams.getCount() >= 20 && HttpParams.getCount() < 30) {
                    ToastUtil.showShort(context, "您产生的离线数据过多,请及时联网同步离线数据。");
                    Intent intservice = new Intent(context, HttpAsyncService.class);
                    context.startService(intservice);
                }
            }
        }

        getAccessToken(context, new AjaxCallBack<Object>() {
            // These fields are read when the callback object is built, before getAccessToken runs;
            // on the "success" path access_token_OLD is unchanged, so it is still the current
            // token.
            ACache cache = MimiApplication.getCache();
            String accessTokenOld = cache.getAsString("access_token_OLD");

            @Override
            public void onSuccess(Object o) {
                if ("success".equals(o.toString())) {
                    comboPostUrl(context, accessTokenOld, api, paramsGet, paramsPost, callBack);
                } else {
                    try {
                        JSONObject result = new JSONObject(o.toString());
                        if (result.getInt("rt") == 1) {
                            String token = result.getString("access_token");
                            String expires_in = result.getString("expires_in");
                            // Unlike get and upLoad, the full expires_in is used as the cache
                            // lifetime, with no one-day margin; a non-numeric value ends in the
                            // catch below.
                            cache.put("access_token", token, Integer.valueOf(expires_in));
                            cache.put("access_token_OLD", token);
                            comboPostUrl(context, token, api, paramsGet, paramsPost, callBack);
                        } else {
                            // Token failures here reach the caller with a null message rather than
                            // "dataerror".
                            callBack.onFailure(null, 0, null);
                        }

                    } catch (Exception e) {
                        callBack.onFailure(null, 0, null);
                        e.printStackTrace();

                    }
                }
                super.onSuccess(o);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!Utils.isConnected(context)) {
                    errorNo = -1;
                }
                callBack.onFailure(t, errorNo, strMsg);
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    /**
     * Signs the query the same way comboUrl does and posts paramsPost as the body, with a fixed
     * timeout of 1000000 and no retries.
     */
    private static void comboPostUrl(final Context context, String accessToken, final String api, HashMap<String, String> params, AjaxParams paramsPost, final AjaxCallBack<Object> callBack) {
        String s = Constants.DEFAULT_HOST + api + "?";
        String urlParams = "";
        if (params != null && !params.isEmpty()) {
            params.remove("appsecret");
            params.put("access_token", accessToken);
            params.put("ver", Constants.version);
            params.put("timestamp", DateUtil.phpTime(System.currentTimeMillis()));
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                value = DataUtil.urlChange(value);
                urlParams = urlParams + key + "=" + value + "&";
            }
            params.remove("ver");
            params.put("appsecret", Constants.appsecret);
            urlParams = urlParams + "signature=" + StringUtils.getSignature(params);
        }
        http.configTimeout(1000000);
        http.configRequestExecutionRetryCount(0);
        LogUtil.d("url", s);
        http.post(s + urlParams, paramsPost, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    LogUtil.d("url", o.toString());
                    JSONObject result = new JSONObject(o.toString());
                    if (result.getInt("rt") == 1) {
                        callBack.onSuccess(o);
                    } else {
                        // There is no 40014 branch here: that code is toasted and reported like
                        // any other, and the caller gets "dataerror" rather than the hint.
                        int error_code = result.getInt("error_code");
                        String hint = result.getString("hint");
                        ACache cache = MimiApplication.getCache();
                        switch (error_code) {
                            // 10002 and 10003 each show two toasts: this one and the ErrorCodeUtil
                            // message below.
                            case 10002:
                                cache.remove("access_token");
                                logout(context);
                                ToastUtil.showShort(context, "access_token不正确");
                                break;
                            case 10003:
                                cache.remove("access_token");
                                logout(context);
                                ToastUtil.showShort(context, "access_token已过期");
                                break;
                        }
                        if (error_code != 10013 && error_code != 10038) {
                            ToastUtil.showShort(context, ErrorCodeUtil.getError(error_code + "", hint));
                        }
                        callBack.onFailure(null, error_code, "dataerror");
                    }

                } catch (Exception e) {
                    try {
                        // The caller's onFailure is wrapped so an exception it throws is swallowed
                        // here.
                        callBack.onFailure(null, 0, "dataerror");
                    } catch (Exception e1) {

                    }
                    e.printStackTrace();
                }
                super.onSuccess(o);
            }

            @Override
            public void onLoading(long count, long current) {
                // Progress counts from FinalHttp are forwarded to the caller unchanged.
                callBack.onLoading(count, current);
                super.onLoading(count, current);
            }


            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (!Utils.isConnected(context)) {
                    errorNo = -1;
                }
                try {
                    callBack.onFailure(t, errorNo, strMsg);
                } catch (Exception e) {

                }
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Delivers "success" when a cached access_token is present, the raw refresh response when only
     * access_token_OLD is left, and onFailure otherwise. Without appid and appsecret the message
     * is Constants.UNACTIVATED, which lets callers tell that case apart from a missing token.
     */
    private static void getAccessToken(final Context context, AjaxCallBack<Object> callBack) {
        if (!StringUtils.isBlank(Constants.appid) && !StringUtils.isBlank(Constants.appsecret)) {
            String timestamp = DateUtil.phpTime(System.currentTimeMillis());
            ACache cache = MimiApplication.getCache();
            String accessToken = cache.getAsString("access_token");
            String accessTokenOld = cache.getAsString("access_token_OLD");
            // DecriptUtil.SHA_1 of the old token, appid and timestamp joined in that order; it is
            // computed even when no refresh is sent.
            String signature = DecriptUtil.SHA_1(accessTokenOld + Constants.appid + timestamp);
            if (StringUtils.isBlank(accessToken)) {
                // the current token expired; refresh it with the last known one
                if (!StringUtils.isBlank(accessTokenOld)) {
                    String url = Constants.DEFAULT_HOST + Constants.API_REFRESH_ACCESS_TOKEN + "?appid=" + Constants.appid +
                            "&access_token=" + accessTokenOld + "&timestamp=" + timestamp + "&signature=" + signature;
                    // Uses the shared client with whatever timeout and retry count the last
                    // request set; the callback gets the body unparsed, and the callers parse rt,
                    // access_token and expires_in from it.
                    http.get(url, callBack);
                } else {
                    callBack.onFailure(null, 0, "dataerror");
                }
            } else {
                // ACache returns nothing for a key whose lifetime has passed, so a present value
                // counts as still valid.
                callBack.onSuccess("success");
            }
        } else {
            callBack.onFailure(null, 0, Constants.UNACTIVATED);
        }
    }

    /**
     * Saves url to download/<fileName>.apk under FileUtil.getMimiDir() and reports progress, the
     * File or a failure message through callBack; it needs no access token.
     */
    public static void download(String url, final String fileName, final OnProgerssCallBack callBack) {
        File destDir = new File(FileUtil.getMimiDir(), "/download");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Any earlier file of the same name is deleted and recreated empty, so each call starts
        // from zero even though resume is requested below.
        File tempFile = new File(FileUtil.getMimiDir() + "/download", fileName + ".apk");
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            tempFile.createNewFile();
        } catch (Exception e) {
            // If the file cannot be created the caller gets onFailed and no request is made.
            callBack.onFailed("下载失败");
            return;
        }
        http.download(url, tempFile.getAbsolutePath(), true, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                callBack.onLoading(count, current);
                super.onLoading(count, current);
            }

            @Override
            public void onSuccess(File file) {
                callBack.onSuccess(file);
                super.onSuccess(file);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailed("下载失败！");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Uploads files as multipart to api after the same token step as get. callBack is a raw
     * AjaxCallBack, so the reply reaches it as a String, and token failures pass through without
     * the offline -1 mapping.
     */
    public static void upLoad(final Context context, final String api, final HashMap<String, String> params, final HashMap<String, File> postParms, final AjaxCallBack callBack) {
        getAccessToken(context, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                ACache cache = MimiApplication.getCache();
                String accessTokenOld = cache.getAsString("access_token_OLD");
                JSONObject result;
                if ("success".equals(o.toString())) {
                    // The argument order here is api then token, unlike comboUrl.
                    comboUploadUrl(context, api, accessTokenOld, params, postParms, callBack);
                } else {
                    try {
                        result = new JSONObject(o.toString());
                        if (result.getInt("rt") == 1) {
                            String token = result.getString("access_token");
                            cache.put("access_token", token, result.getInt("expires_in") - 86400);
                            cache.put("access_token_OLD", token);
                            comboUploadUrl(context, api, token, params, postParms, callBack);

                        } else {
                            callBack.onFailure(null, 0, "dataerror");
                        }
                    } catch (Exception e) {
                        callBack.onFailure(null, 0, "dataerror");
                        e.printStackTrace();

                    }
                }
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure(t, errorNo, strMsg);
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }

    /**
     * Signs the query like comboUrl, then sends through xUtils instead of FinalHttp, so the shared
     * client's settings do not apply; the connect timeout is set to 1200000 instead.
     */
    private static void comboUploadUrl(final Context context, String api, String accessToken, HashMap<String, String> params, HashMap<String, File> postParms, final AjaxCallBack callBack) {
        String s = Constants.DEFAULT_HOST + api + "?";
        String urlParams = "";
        if (params != null && !params.isEmpty()) {
            params.remove("appsecret");
            params.put("access_token", accessToken);
            params.put("ver", Constants.version);
            params.put("timestamp", DateUtil.phpTime(System.currentTimeMillis()));
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = params.get(key);
                value = DataUtil.urlChange(value);
                urlParams = urlParams + key + "=" + value + "&";
            }
            params.remove("ver");
            params.put("appsecret", Constants.appsecret);
            urlParams = urlParams + "signature=" + StringUtils.getSignature(params);
        }
        LogUtil.d("url", s);
        RequestParams requestParams = new RequestParams(s + urlParams);
        if (postParms != null) {
            Iterator<String> iterator = postParms.keySet().iterator();
            // Multipart is switched on only when a file map is given; with null the request
            // carries no body parameters.
            requestParams.setMultipart(true);
            while (iterator.hasNext()) {
                String key = iterator.next();
                File value = postParms.get(key);
                requestParams.addBodyParameter(key, value);
            }
        }
        requestParams.setConnectTimeout(1200000);
        x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Both upload and download progress are forwarded; isDownloading is dropped.
                callBack.onLoading(total, current);
            }

            @Override
            public void onSuccess(String o) {
                // Same rt and error_code handling as comboPostUrl, including two toasts for 10002
                // and 10003 and no 40014 branch.
                try {
                    LogUtil.d("url", o);
                    JSONObject result = new JSONObject(o);
                    if (result.getInt("rt") == 1) {
                        callBack.onSuccess(o);
                    } else {
                        int error_code = result.getInt("error_code");
                        String hint = result.getString("hint");
                        ACache cache = MimiApplication.getCache();
                        switch (error_code) {
                            case 10002:
                                cache.remove("access_token");
                                logout(context);
                                ToastUtil.showShort(context, "access_token不正确");
                                break;
                            case 10003:
                                cache.remove("access_token");
                                logout(context);
                                ToastUtil.showShort(context, "access_token已过期");
                                break;
                        }
                        if (error_code != 10013 && error_code != 10038) {
                            ToastUtil.showShort(context, ErrorCodeUtil.getError(error_code + "", hint));
                        }
                        callBack.onFailure(null, error_code, "dataerror");
                    }

                } catch (Exception e) {
                    try {
                        callBack.onFailure(null, 0, "dataerror");
                    } catch (Exception e1) {

                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any xUtils error becomes onFailure with errorNo -1 when offline, else 0, and an
                // empty message; no reply body is read.
                try {
                    int errorNo = 0;
                    if (!Utils.isConnected(context)) {
                        errorNo = -1;
                    }
                    callBack.onFailure(ex, errorNo, "");
                } catch (Exception e) {
                }

            }

            // Cancellation calls nothing on callBack, so the caller hears neither success nor
            // failure.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
