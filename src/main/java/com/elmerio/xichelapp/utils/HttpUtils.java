/*
 * Sends signed HTTP requests to the app's server and turns its JSON replies into callback calls.
 * Each public get, post or upLoad first asks getAccessToken for a token, which is either the
 * cached one or a fresh one fetched with the previous token. A combo builder then adds appid,
 * version, token and timestamp to the query, signs the query with the appsecret and sends it with
 * xUtils. GET and POST replies pass through controlResult, which reads the rt flag, clears the
 * session for some error codes and swaps a trade-log lookup in for 40014. Overloads that take text
 * show a loading dialog around the call, and the download methods save files one at a time,
 * tracking progress through each file's status.
 */
package com.elmerio.xichelapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.activity.LeadShowActivity;
import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.activity3.RetrieveActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.entity.TradeAndRechargeResult;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.service.MimiService;
import com.elmerio.xichelapp.view.DialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Has no fields of its own. The appid, appsecret and both tokens it uses are read from and written
 * to Variable, so every request shares that one session.
 */
public final class HttpUtils {
    /**
     * The token is never returned. It reaches the caller through onSuccess as a String, either at
     * once on the calling thread when a token is cached, or later from the xUtils callback after a
     * refresh.
     */
    private static void getAccessToken(final Context context, final HttpRequestCallBack httpRequestCallBack) {
        final String appid = Variable.getAppid();
        final String appsecret = Variable.getAppsecret();
        // Without stored credentials no token can be had: the callback gets 10012 and the request
        // is not sent.
        if (StringUtils.isBlank(appid) || StringUtils.isBlank(appsecret)) {
            if (httpRequestCallBack != null)
                httpRequestCallBack.onFailure(10012, ErrorCodeUtil.getError("10012", ""));
            return;
        }
        // Seconds, not milliseconds. For example, 1234567890123 ms becomes "1234567890". The same
        // string is used in the URL and in the signature, so the server can check one against the
        // other.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String accesstoken = Variable.getAccessToken();
        String oldtoken = Variable.getAccessTokenOld();
        // The three parts are joined with no separator before hashing. The signature is worked out
        // on every call, even when the cached token is returned and the signature goes unused.
        String check = oldtoken + Variable.getAppid() + timestamp;
        final String sig = DecriptUtil.SHA_1(check);
        // A new token is fetched only when the current one is blank, and that needs the previous
        // token. With neither, the user is sent to login and the callback gets 10012, as when the
        // refresh fails.
        if (StringUtils.isBlank(accesstoken)) {
            if (StringUtils.isBlank(oldtoken)) {
                HttpUtils.controlLoginFail(context);
                if (httpRequestCallBack != null)
                    httpRequestCallBack.onFailure(10012, ErrorCodeUtil.getError("10012", ""));
            } else {
                // The URL is joined as plain text, so the token, timestamp and signature are sent
                // without URL encoding.
                String url = Constants.DEFAULT_HOST + Constants.API_REFRESH_ACCESS_TOKEN
                        + "?appid=" + Variable.getAppid() + "&access_token=" + oldtoken
                        + "&timestamp=" + timestamp + "&signature=" + sig;
                RequestParams params = new RequestParams(url);
                x.http().get(params, new Callback.CommonCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject json = new JSONObject(result.toString());
                            // If rt, access_token or expires_in is missing, getInt or getString
                            // throws. That lands in the catch below and is handled like a rejected
                            // refresh.
                            if (json.getInt("rt") == 1) {
                                String access = json.getString("access_token");
                                int timeLimit = json.getInt("expires_in");
                                // The new token is stored both as the current token, with its
                                // lifetime, and as the old token. A later refresh once this one
                                // lapses then signs with it.
                                Variable.setAccessToken(access, timeLimit);
                                Variable.setAccessTokenOld(access);
                                if (httpRequestCallBack != null)
                                    httpRequestCallBack.onSuccess(access);
                            } else {
                                HttpUtils.controlLoginFail(context);
                                if (httpRequestCallBack != null)
                                    httpRequestCallBack.onFailure(10012, ErrorCodeUtil.getError("10012", ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            HttpUtils.controlLoginFail(context);
                            if (httpRequestCallBack != null)
                                httpRequestCallBack.onFailure(10012, ErrorCodeUtil.getError("10012", ""));
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network error also sends the user to login. The caller gets -1 with a
                        // network message here, not the 10012 used for the other failures.
                        HttpUtils.controlLoginFail(context);
                        if (httpRequestCallBack != null)
                            httpRequestCallBack.onFailure(-1, "请检查网络");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        // A cancelled refresh calls neither onSuccess nor onFailure, so whoever
                        // waits on the callback hears nothing.
                        HttpUtils.controlLoginFail(context);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        } else {
            // The cached token is handed over synchronously, so the request that follows starts
            // before get or post returns.
            if (httpRequestCallBack != null)
                httpRequestCallBack.onSuccess(accesstoken);
        }
    }


    /**
     * The caller's params map is passed on by reference, and comboGetUrl adds to it and removes
     * from it in place.
     */
    public static void get(final Context context, final String api,
                           final HashMap<String, String> params, final HttpRequestCallBack httpRequestCallBack) {
        getAccessToken(context,new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String access=(String)obj;
                comboGetUrl(context, api, params, httpRequestCallBack, access);
            }

            @Override
            public void onFailure(int rec, String msg) {
                if (httpRequestCallBack != null)
                    httpRequestCallBack.onFailure(rec, msg);
            }
        });
    }

    /**
     * With blank text this is the plain get. Otherwise the dialog is dismissed only after the
     * caller's handler has run, in both onSuccess and onFailure.
     */
    public static void get(final Context context, final String api,
                           final HashMap<String, String> params, final HttpRequestCallBack httpRequestCallBack,
                           String text) {
        if (StringUtils.isNotBlank(text)) {
            Dialog dialog = DialogView.loadingDialog(context, text);
            dialog.show();
            VdsAgent.showDialog(dialog);
            get(context, api, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    httpRequestCallBack.onSuccess(obj);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int rec, String msg) {
                    httpRequestCallBack.onFailure(rec, msg);
                    dialog.dismiss();
                }
            });
        } else {
            get(context, api, params, httpRequestCallBack);
        }
    }



    /**
     * The whole query is built by hand: the caller's pairs, then the fixed keys, then the
     * signature as the last pair.
     */
    private static void comboGetUrl(final Context context, final String api,
                                    HashMap<String, String> params, final HttpRequestCallBack httpRequestCallBack,String access) {
        String base = Constants.DEFAULT_HOST + api + "?";
        String url = "";

        // A null map is replaced so the fixed keys always have somewhere to go. In that case the
        // caller's reference stays null.
        if (params == null)
            params = new HashMap<String, String>();
        // These five keys overwrite any caller value of the same name. The caller's own values
        // under these names never reach the server.
        params.put("appid", Variable.getAppid());
        params.put("ver", Utils.getVersionCode() + "");
        params.put("access_token", access);
        params.put("timestamp", System.currentTimeMillis() / 1000 + "");
        params.put("is_need_decode","1");
        // HashMap order is unspecified, so the order of pairs in the URL can vary between calls.
        // Only the signature depends on the exact set of pairs, and it is worked out from the map,
        // not from the URL.
        for (String key : params.keySet()) {
            String tmp = params.get(key);
            // A null value becomes "" both in the URL and in the map, so the signature sees an
            // empty string. Replacing the value of a key that already exists is not a structural
            // change, so the keySet loop goes on without error.
            if (tmp == null) {
                tmp = "";
                params.put(key, "");
            }
            // Only values pass through DataUtil.urlChange, and keys go in as they are. Each pair
            // ends with "&", which leaves the URL ready for the signature to be added last, as in
            // "id=5&appid=…&signature=…".
            tmp = DataUtil.urlChange(tmp);
            url += key + "=" + tmp + "&";
        }

        // The URL was built above with ver and is_need_decode, but the signature covers every
        // parameter except those two, plus appsecret. appsecret is added only after the URL is
        // built, so it is signed but never sent. The caller's map is changed in place, and
        // appsecret is removed from it again once signed.
        params.remove("ver");
        params.remove("is_need_decode");
        params.put("appsecret", Variable.getAppsecret());
        String sig = StringUtils.getSignature(params);
        params.remove("appsecret");
        url += "signature=" + sig;
        final String finalUrl = base + url;
        final RequestParams requestParams = new RequestParams(finalUrl);
        LogUtil.d(finalUrl);
        // GETs get one retry and a 60 s read timeout, while the POST builders below get no retry
        // and five minutes.
        requestParams.setMaxRetryCount(1);
        requestParams.setReadTimeout(60000);
        // onCancelled and onFinished do nothing, so a cancelled GET never reaches the caller and
        // never closes a loading dialog.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                controlResult(context, result, finalUrl, httpRequestCallBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (httpRequestCallBack != null) {
                    httpRequestCallBack.onFailure(-1, "请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Both maps are passed through as they are, and comboPostUrl fills and trims getParams in
     * place.
     */
    public static void post(final Context context, final String api, final HashMap<String, String> getParams,
                            final HashMap<String, Object> postParams, final HttpRequestCallBack httpRequestCallBack) {
        getAccessToken(context, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String access = (String) obj;
                comboPostUrl(context, api, getParams, postParams, httpRequestCallBack, access);
            }

            @Override
            public void onFailure(int rec, String msg) {
                if (httpRequestCallBack != null)
                    httpRequestCallBack.onFailure(rec, msg);
            }
        });
    }

    /**
     * Any other maps, as many screens build them (values sent as text, files as files); a null
     * callBack ignores the result.
     */
    public static void post(final Context context, final String api, final Map<String, ?> getParams,
                            final Map<String, ?> postParams, final HttpRequestCallBack httpRequestCallBack) {
        // toQuery builds a new map and the body is copied into a new HashMap. comboPostUrl then
        // changes these copies rather than the caller's maps, though the copy is shallow, so File
        // objects are shared.
        HashMap<String, String> query = toQuery(getParams);
        HashMap<String, Object> body = postParams == null ? null : new HashMap<String, Object>(postParams);
        HttpRequestCallBack callBack = httpRequestCallBack;
        // A null callback is replaced by one that ignores both outcomes, so the steps below always
        // get a handler that is not null.
        if (callBack == null) {
            callBack = new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object obj) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            };
        }
        // Both arguments are already a HashMap, so Java picks the more specific HashMap overload
        // above rather than calling this method again. The String-body overload does not apply
        // because body is a map.
        post(context, api, query, body, callBack);
    }

    /**
     * Converts both maps in the same way as the method above and then goes to the dialog overload.
     * Unlike that method, it passes a null callback on as null.
     */
    public static void post(Context context, String api, Map<String, ?> getParams, Map<String, ?> postParams,
                            HttpRequestCallBack httpRequestCallBack, String text) {
        post(context, api, toQuery(getParams), postParams == null ? null : new HashMap<String, Object>(postParams),
                httpRequestCallBack, text);
    }

    /** GET with any map: the values go as text. */
    public static void get(Context context, String api, Map<String, ?> params, HttpRequestCallBack httpRequestCallBack) {
        get(context, api, toQuery(params), httpRequestCallBack);
    }

    /**
     * Converts values with toQuery and then uses the GET overload that can show a loading dialog.
     */
    public static void get(Context context, String api, Map<String, ?> params, HttpRequestCallBack httpRequestCallBack,
                           String text) {
        get(context, api, toQuery(params), httpRequestCallBack, text);
    }

    /**
     * A null map stays null, and a null value stays null, so comboGetUrl later sends it as "".
     * Other values go through String.valueOf, so {page: 2, flag: true} becomes
     * {"page":"2","flag":"true"}.
     */
    private static HashMap<String, String> toQuery(Map<String, ?> params) {
        if (params == null)
            return null;
        HashMap<String, String> query = new HashMap<String, String>();
        for (Map.Entry<String, ?> entry : params.entrySet())
            query.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        return query;
    }

    /**
     * The body is a ready-made JSON string. Only the query is signed, and getParams is changed in
     * place as in the other builders.
     */
    public static void post(final Context context, final String api, final HashMap<String, String> getParams,
                            final String postJson, final HttpRequestCallBack httpRequestCallBack) {
        getAccessToken(context, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String access = (String) obj;
                comboPostUrl(context, api, getParams, postJson, httpRequestCallBack, access);
            }

            @Override
            public void onFailure(int rec, String msg) {
                if (httpRequestCallBack != null)
                    httpRequestCallBack.onFailure(rec, msg);
            }
        });
    }

    /**
     * Same dialog handling as the GET overload, and it wraps the HashMap-body post.
     */
    public static void post(final Context context, final String api, final HashMap<String, String> getParams,
                            final HashMap<String, Object> postParams, final HttpRequestCallBack httpRequestCallBack, String text) {
        if (StringUtils.isNotBlank(text)) {
            Dialog dialog = DialogView.loadingDialog(context, text);
            dialog.show();
            VdsAgent.showDialog(dialog);
            post(context, api, getParams, postParams, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    httpRequestCallBack.onSuccess(obj);
                    dialog.dismiss();
                }

                @Override
                public void onFailure(int rec, String msg) {
                    httpRequestCallBack.onFailure(rec, msg);
                    dialog.dismiss();
                }
            });
        } else {
            post(context, api, getParams, postParams, httpRequestCallBack);
        }
    }


    /**
     * Signs the query in the same way as comboGetUrl. The body map is then sent as form fields,
     * with files sent as multipart parts.
     */
    private static void comboPostUrl(final Context context, final String api,
                                     HashMap<String, String> getParams, HashMap<String, Object> postParams, final HttpRequestCallBack httpRequestCallBack
            , String access) {
        String base = Constants.DEFAULT_HOST + api + "?";
        String url = "";
        if (getParams == null)
            getParams = new HashMap<String, String>();
        // A null body becomes an empty map, so the loop below sends no fields and the POST goes
        // out with an empty body.
        if (postParams == null)
            postParams = new HashMap<String, Object>();
        getParams.put("appid", Variable.getAppid());
        getParams.put("ver", Utils.getVersionCode() + "");
        getParams.put("access_token", access);
        getParams.put("is_need_decode","1");
        getParams.put("timestamp", System.currentTimeMillis() / 1000 + "");

        for (String key : getParams.keySet()) {
            String tmp = getParams.get(key);
            if (tmp == null) {
                tmp = "";
                getParams.put(key, "");
            }
            tmp = DataUtil.urlChange(tmp);
            url += key + "=" + tmp + "&";
        }

        // The key set removed and added here matches comboGetUrl. ver and is_need_decode stay in
        // the URL but are left out of the signature, and appsecret is signed but not sent.
        getParams.remove("ver");
        getParams.remove("is_need_decode");
        getParams.put("appsecret", Variable.getAppsecret());
        String sig = StringUtils.getSignature(getParams);
        getParams.remove("appsecret");
        url += "signature=" + sig;
        final String finalUrl = base + url;
        final RequestParams requestParams = new RequestParams(finalUrl);
        // The body keys are not signed, so the signature covers only the query string.
        Set<String> set = postParams.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each value is cast to File. A ClassCastException sends a non-File value as its
            // string form instead. A null value is replaced by "", so it is sent as an empty string.
            // Multipart is switched on as soon as one File is added.
            Object object = postParams.get(key);
            if (object == null)
                object = "";
            // Files go as multipart parts, anything else as a plain string value
            try {
                File file = (File) object;
                requestParams.setMultipart(true);
                requestParams.addBodyParameter(key, file);
            } catch (Exception e) {
                requestParams.addBodyParameter(key, object + "");
            }
        }
        //5分钟读取超时
        requestParams.setReadTimeout(300000);
        //不尝试重试，直接返回失败
        requestParams.setMaxRetryCount(0);
        // Replies go to controlResult as they do for GET. A cancelled POST reaches no callback.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                controlResult(context, result, finalUrl, httpRequestCallBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (httpRequestCallBack != null) {
                    httpRequestCallBack.onFailure(-1, "请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * JSON-body variant. The query is built and signed exactly as in the multipart builder, and
     * postJson is sent as it is.
     */
    private static void comboPostUrl(final Context context, final String api,
                                     HashMap<String, String> getParams, String postJson, final HttpRequestCallBack httpRequestCallBack, String access) {
        String base = Constants.DEFAULT_HOST + api + "?";
        String url = "";
        if (getParams == null)
            getParams = new HashMap<String, String>();
        getParams.put("appid", Variable.getAppid());
        getParams.put("ver", Utils.getVersionCode() + "");
        getParams.put("access_token", access);
        getParams.put("is_need_decode","1");
        getParams.put("timestamp", System.currentTimeMillis() / 1000 + "");
        for (String key : getParams.keySet()) {
            String tmp = getParams.get(key);
            if (tmp == null) {
                tmp = "";
                getParams.put(key, "");
            }
            tmp = DataUtil.urlChange(tmp);
            url += key + "=" + tmp + "&";
        }

        getParams.remove("ver");
        getParams.remove("is_need_decode");
        getParams.put("appsecret", Variable.getAppsecret());
        String sig = StringUtils.getSignature(getParams);
        getParams.remove("appsecret");
        url += "signature=" + sig;
        final String finalUrl = base + url;
        final RequestParams requestParams = new RequestParams(finalUrl);
        // Marks the body as JSON content for xUtils, so postJson becomes the raw request body
        // instead of form fields.
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(postJson);
        //5分钟读取超时
        requestParams.setReadTimeout(300000);
        //不尝试重试，直接返回失败
        requestParams.setMaxRetryCount(0);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                controlResult(context, result, finalUrl, httpRequestCallBack);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (httpRequestCallBack != null) {
                    httpRequestCallBack.onFailure(-1, "请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * A reply needs an int rt. A failure reply also needs error_code, error_message and hint. If
     * any of them is missing, getInt or getString throws and the reply is reported as -3 instead
     * of its own code.
     */
    private static void controlResult(Context context, String data, String url, HttpRequestCallBack httpRequestCallBack) {
        try {
            JSONObject json = new JSONObject(data);
            // Any rt other than 1 counts as a failure, including a missing-but-zero-like value the
            // server might send. Only the exact int 1 succeeds.
            if (json.getInt("rt") != 1) {
                int error = json.getInt("error_code");
                String message = json.getString("error_message");
                String hint = json.getString("hint");
                switch (error) {
                    // These codes mean the session is gone. The token is cleared so the next call
                    // refreshes it, and the caller then gets onFailure with the code.
                    case 10002:
                    case 10003:
                    case 10006:
                        // 身份失效，重新登录
                        Variable.setAccessToken(null, 0);
                        controlLoginFail(context);
                        break;
                    // These codes show no toast, and the caller still gets onFailure with the
                    // server's error_message.
                    case 10005:
                    case 10013:
                    case 10038:
                        break;
                    case 40014:
                        // For 40014 the lookup below is started and the method returns, so the
                        // caller gets only the lookup's result. The hint is passed as the id of the
                        // post to look up.
                        failToSuccess(context, json.getString("hint"), httpRequestCallBack);
                        return;
                    // For these codes the caller gets the hint text as its message instead of
                    // error_message.
                    case 60025:
                    case 10064:
                    case 10065:
                    case 10066:
                        message = hint;
                        break;
                    default:
                        // The toast text comes from ErrorCodeUtil for the code, with the hint as
                        // its second argument. The caller is still told through onFailure with the
                        // server's message.
                        ToastUtil.showShort(context, ErrorCodeUtil.getError(error + "", hint));
                        break;
                }
                // Every failure except 40014 is logged with the full request URL, the code, the
                // message and the hint before the caller is told.
                AliyunLogUtil.apiError("Request uri:" + url + "\n error_code:" + error + "   error_message:" + message + "\nhint:" + hint);
                if (httpRequestCallBack != null) {
                    httpRequestCallBack.onFailure(error, message);
                }
            } else {
                // On success the handler receives the parsed JSONObject. The 40014 path below
                // hands over a JSON String instead, so handlers of APIs that can return 40014 get
                // either type.
                if (httpRequestCallBack != null)
                    httpRequestCallBack.onSuccess(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context, ErrorCodeUtil.getError("-3", e.toString()));
            AliyunLogUtil.apiError("Request uri:" + url + "\n" + e.toString() + "   " + data);
            if (httpRequestCallBack != null) {
                httpRequestCallBack.onFailure(-3, "数据解析错误");
            }

        }
    }

    /**
     * Rebuilds a success reply from the trade log of postID. The log is looked up through DPUtil,
     * and its fields are copied into a TradeAndRechargeResult marked rt 1.
     */
    private static void failToSuccess(Context context, String postID, final HttpRequestCallBack callBack) {
        DPUtil.getLogDetail(context, postID, new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                TradeLog tradeLog = (TradeLog) object;
                // A lookup that succeeds but yields no log is reported as 40014 with the text
                // "dataerror", the same as a failed lookup.
                if (tradeLog == null) {
                    callBack.onFailure(40014, "dataerror");
                } else {
                    TradeAndRechargeResult data = new TradeAndRechargeResult();
                    data.setRt(1);
                    // The sum is made positive, so a log with trade_sum -50 is reported as 50.
                    data.setTrade_sum(Math.abs(tradeLog.getTrade_sum()));
                    data.setUser(tradeLog.getPost_user());
                    data.setUser_card(tradeLog.getUser_card());
                    data.setTrade_log_uuid(tradeLog.getUuid());
                    data.setTrade_log(tradeLog);
                    // Gson turns the result object into a JSON String, and that String is what the
                    // caller's onSuccess receives.
                    Gson gson = new Gson();
                    String json = gson.toJson(data);
                    if (callBack != null)
                        callBack.onSuccess(json);
                }
            }

            @Override
            public void onFailed(String tip) {
                if (callBack != null)
                    callBack.onFailure(40014, "dataerror");

            }
        });
    }

    /**
     * Creates an empty file at the target path first. If the file cannot be created, for example
     * because creation throws, onFailure(0, "") is called and nothing is fetched.
     */
    public static void download(final Context context, final MimiFile file, final DataProgerssCallBack callBack) {
        try {
            File localFile = new File(file.getPath());
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
        } catch (Exception e) {
            callBack.onFailure(0, "");
            return;
        }
        RequestParams params = new RequestParams(file.getUrl());
        // xUtils writes the response body to this path and passes the saved File to onSuccess.
        params.setSaveFilePath(file.getPath());
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Byte progress is forwarded as received, in the form (total, current), with the
                // isDownloading flag dropped.
                callBack.onLoading(total, current);
            }

            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(result);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + result.getAbsolutePath())));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error and a cancellation both give the caller code 0 and the same failure
                // text.
                callBack.onFailure(0, "下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onFailure(0, "下载失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Downloads the list one file at a time. Status 0 means pending, and a finished file is set to
     * 1 and a failed one to 2. Each call rescans from the start for the first pending file, starts
     * it, and calls itself again from that file's callback.
     */
    public static void download(final Context context, final ArrayList<MimiFile> files, final DataProgerssCallBack callBack) {
        // A null or empty list fails at once with code 0. A list whose files all start with a
        // status other than 0 goes straight to onSuccess.
        if (files == null || files.isEmpty()) {
            callBack.onFailure(0, "");
            return;
        }
        // 依次下载第一个未下载的文件
        MimiFile temp = null;
        int position = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getStatus() == 0) {
                position = i;
                temp = files.get(i);
                break;
            }
        }
        // The index is copied to a final local so the anonymous callback can set that file's
        // status when its download ends.
        final int finalPosition = position;
        if (temp == null) {
            callBack.onSuccess(files);
            return;
        }
        download(context, temp, new DataProgerssCallBack() {
            // Progress within a single file is dropped, and the batch reports only whole files.
            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccess(Object object) {
                // Reports (list size, index of the file just finished), so with three files the
                // first success gives onLoading(3, 0). Failed files are not reported here.
                callBack.onLoading(files.size(), finalPosition);
                // The status must be set before the recursive call. Otherwise the rescan would
                // find the same file still at 0 and download it again.
                files.get(finalPosition).setStatus(1);
                download(context, files, callBack);
            }

            @Override
            public void onFailure(int rec, String msg) {
                // A failed file is marked 2 and the next pending file is started, so the batch
                // still ends in onSuccess with the failed files marked.
                files.get(finalPosition).setStatus(2);
                download(context, files, callBack);

            }
        });
    }

    /**
     * Multipart upload with progress. Token errors reach the DataProgerssCallBack through
     * onFailure, as for the other requests.
     */
    public static void upLoad(final Context context, final String api, final HashMap<String, String> params,
                              final HashMap<String, File> fileParams, final DataProgerssCallBack callBack) {
        getAccessToken(context, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String access = (String) obj;
                comboUploadUrl(context, api, access, params, fileParams, callBack);
            }

            @Override
            public void onFailure(int rec, String msg) {
                if (callBack != null)
                    callBack.onFailure(rec, msg);
            }
        });
    }

    /**
     * Signs differently from the GET and POST builders. It uses Constants.version,
     * DateUtil.phpTime and Constants.appsecret, adds no appid, and touches the query only when
     * params is non-empty. With null or empty params the URL is just host, api and "?", with no
     * token or signature.
     */
    private static void comboUploadUrl(final Context context, final String api, String access,
                                       HashMap<String, String> params,
                                       HashMap<String, File> fileParams, final DataProgerssCallBack httpRequestCallBack) {
        String url = Constants.DEFAULT_HOST + api + "?";
        String finalUrl = "";
        if (params != null && !params.isEmpty()) {
            // Removes any appsecret left in the map, for example by an earlier call with the same
            // map, so it is not written into the URL. The appsecret added further down is not
            // removed after signing.
            params.remove("appsecret");
            params.put("access_token", access);
            params.put("ver", Constants.version);
            params.put("timestamp", DateUtil.phpTime(System.currentTimeMillis()));
            for (String key : params.keySet()) {
                finalUrl += key + "=" + DataUtil.urlChange(params.get(key)) + "&";
            }
            // ver is in the URL but not in the signature. access_token and timestamp are both sent
            // and signed.
            params.remove("ver");
            params.put("appsecret", Constants.appsecret);
            finalUrl += "signature=" + StringUtils.getSignature(params);
        }
        LogUtil.d("url", url + finalUrl);
        RequestParams requestParams = new RequestParams(url + finalUrl);
        if (fileParams != null) {
            Iterator<String> iterator = fileParams.keySet().iterator();
            // Multipart is switched on whenever fileParams is not null, even when it holds no
            // entries.
            requestParams.setMultipart(true);
            while (iterator.hasNext()) {
                String key = iterator.next();
                requestParams.addBodyParameter(key, fileParams.get(key));
            }
        }
        // Sets a 1,200,000 ms connect timeout, which is twenty minutes. The read timeout and retry
        // count keep their xUtils defaults.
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
                // Upload progress goes to the caller as (total, current).
                httpRequestCallBack.onLoading(total, current);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.d("url:" + result);
                    JSONObject json = new JSONObject(result);
                    // Handles the reply like controlResult, but without the 40014 lookup or the
                    // failure log. It adds its own case for 10349.
                    if (json.getInt("rt") != 1) {
                        int error = json.getInt("error_code");
                        String message = json.getString("error_message");
                        String hint = json.getString("hint");
                        switch (error) {
                            case 10002:
                            case 10003:
                            case 10006:
                                // 身份失效，重新登录
                                Variable.setAccessToken(null, 0);
                                controlLoginFail(context);
                                break;
                            case 10005:
                            case 10013:
                            case 10038:
                                break;
                            case 10349:
                                // The code and the hint are joined with no separator, so code
                                // 10349 with hint "x" gives the message "10349x".
                                message = error + hint;
                                break;
                            case 60025:
                            case 10064:
                            case 10065:
                            case 10066:
                                message = hint;
                                break;
                            default:
                                ToastUtil.showShort(context, ErrorCodeUtil.getError(error + "", hint));
                                break;
                        }
                        if (httpRequestCallBack != null) {
                            httpRequestCallBack.onFailure(error, message);
                        }
                    } else {
                        if (httpRequestCallBack != null)
                            httpRequestCallBack.onSuccess(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, ErrorCodeUtil.getError("-3", e.toString()));
                    AliyunLogUtil.apiError(e.toString() + "   " + result);
                    if (httpRequestCallBack != null) {
                        httpRequestCallBack.onFailure(-3, "数据解析错误");
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (httpRequestCallBack != null) {
                    httpRequestCallBack.onFailure(-1, "请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Does nothing when the top activity name is blank, or when it is already the login, retrieve
     * or lead screen. This keeps repeated failures from stacking login screens.
     */
    public static void controlLoginFail(Context context) {
        String activityName = Utils.getTopActivity(context);
        if (StringUtils.isNotBlank(activityName)) {
            if (!activityName.equals(LoginActivity.class.getName())
                    && !activityName.equals(RetrieveActivity.class.getName()) && !activityName.equals(LeadShowActivity.class.getName())) {
                Intent intent = new Intent(context, LoginActivity.class);
                // With appid and appsecret cleared, later getAccessToken calls stop at the 10012
                // check and send no request while these stay blank.
                Variable.setAppid(null);
                Variable.setAppsecret(null);
                context.stopService(new Intent(context, MimiService.class));
                Variable.setAccessToken(null, 0);
                // NEW_TASK lets startActivity work from a Context that is not an Activity, such as
                // the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
