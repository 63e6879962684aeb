package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.EntryFrequency;
import com.elmerio.xichelapp.entity.MarketingActivityListItem;
import com.elmerio.xichelapp.entity.PurchasePrice;
import com.elmerio.xichelapp.entity.ShopFollowBusiness;
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.entity.ShopMarketingSendRecord;
import com.elmerio.xichelapp.entity.ShopPointLog;
import com.elmerio.xichelapp.entity.VehicleAgeRange;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the shop API endpoints. Each method forwards HttpUtils failures unchanged to
 * the caller's callback, and every callback may be null.
 */
public class DPUtils {

    private static Gson gson = new Gson();

    /**
     * offset is sent as "from" and maxCount as "count". type is passed through as text.
     */
    public static void getMarketingSendRecordList(final Context context, int offset, int maxCount, int type, final ArrayCallback<ShopMarketingSendRecord> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", offset + "");
        params.put("count", maxCount + "");
        params.put("type", type + "");

        String url = "/api/shop_marketing_activities/send_record_list";

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(t.toString());
                    JSONArray marketingSendRecordsArray = object.optJSONArray("shop_marketing_send_records");
                    // optInt yields 0 for a missing key, so a reply without paging fields reports
                    // from, count and total as 0.
                    int total = object.optInt("total");
                    object.optInt("total_sms_sent");
                    int count = object.optInt("count");
                    int from = object.optInt("from");

                    List<ShopMarketingSendRecord> records = null;

                    if (marketingSendRecordsArray != null) {
                        records = gson.fromJson(marketingSendRecordsArray.toString(), new TypeToken<ArrayList<ShopMarketingSendRecord>>() {
                        }.getType());
                    }

                    if (callback != null) {
                        // The paging values are the ones the server echoes back, not the offset
                        // and maxCount that were sent. records stays null when
                        // "shop_marketing_send_records" is absent.
                        callback.onSuccess(records, from, count, total);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This calls the anonymous class's own onFailure, so a body that is not a JSON
                    // object reaches the caller as code -1 through the same path as a network
                    // failure.
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public static void createAppointLogs(final Context context, String userAutoId, long appointTime, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null userAutoId into the text "null".
        params.put("user_auto_id", "" + userAutoId);
        params.put("appoint_time", "" + appointTime);

        String url = "/api/shop_appoint_logs/create_appoint";

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    public static void editAppointLogs(final Context context, String logID, long appointTime, final DataCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null logID into the text "null".
        params.put("log_id", "" + logID);
        params.put("appoint_time", "" + appointTime);

        String url = "/api/shop_appoint_logs/edit_appoint";

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Merged form of createAppointLogs and editAppointLogs, with an optional progress message.
     */
    public static void editAppointLog(final Context context, boolean isCreate, String auto_user_id, String logID, long appointTime, final DataCallBack callback, String progressMsg) {
        HashMap<String, String> params = new HashMap<>();
        String url = "";
        params.put("appoint_time", "" + appointTime);

        // isCreate picks both the endpoint and the identifying key. A create sends only
        // user_auto_id and ignores logID, and an edit sends only log_id and ignores auto_user_id.
        if (isCreate) {
            url = "/api/shop_appoint_logs/create_appoint";
            params.put("user_auto_id", "" + auto_user_id);
        } else {
            url = "/api/shop_appoint_logs/edit_appoint";
            params.put("log_id", "" + logID);
        }

        // A blank progressMsg selects the HttpUtils.get overload without a message. Only a
        // non-blank one is handed on.
        if (StringUtils.isBlank(progressMsg)) {
            HttpUtils.get(context, url, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callback != null) {
                        callback.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
        } else {
            HttpUtils.get(context, url, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callback != null) {
                        callback.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            }, progressMsg);
        }
    }


    /**
     * 预约日志完成
     */
    public static void finishAppointLogs(final Context context, int isCheckAll, int check_type, int type, HashMap<String, Object> marketingParams, final DataCallBack callback, String progressMsg) {
        HashMap<String, String> params = new HashMap<>();
        // The three int flags are sent as decimal text. marketingParams is passed as the Object
        // map of the post.
        params.put("is_check_all", "" + isCheckAll);
        params.put("check_type", "" + check_type);
        params.put("type", "" + type);

        String url = "/api/shop_appoint_logs/appoint_success";

        // A blank progressMsg uses the post overload without a message. The two branches differ in
        // nothing else.
        if (StringUtils.isBlank(progressMsg)) {
            HttpUtils.post(context, url, params, marketingParams, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callback != null) {
                        callback.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            });
        } else {
            HttpUtils.post(context, url, params, marketingParams, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callback != null) {
                        callback.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null) {
                        callback.onFailure(code, msg);
                    }
                }
            }, progressMsg);
        }
    }

    /**
     * 取消预约日志
     */
    public static void cancelAppointLog(final Context context, String logID, final DataCallBack callBack, String progressMsg) {
        HashMap<String, String> params = new HashMap<>();
        // logID is put without concatenation, so a null logID stays null in the map, unlike in
        // editAppointLogs.
        params.put("log_id", logID);

        String url = "/api/shop_appoint_logs/appoint_cancel";

        // A blank progressMsg uses the get overload without a message. The two branches differ in
        // nothing else.
        if (StringUtils.isBlank(progressMsg)) {
            HttpUtils.get(context, url, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callBack != null) {
                        callBack.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callBack != null) {
                        callBack.onFailure(code, msg);
                    }
                }
            });
        } else {
            HttpUtils.get(context, url, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callBack != null) {
                        callBack.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callBack != null) {
                        callBack.onFailure(code, msg);
                    }
                }
            }, progressMsg);
        }
    }


    /**
     * 获取车辆的到店预约信息
     */
    public static void getAutoVisitAppoint(final Context context, String auto_user_id, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", auto_user_id);
        String url = "/api/shop_appoint_logs/user_auto_visit_appoint";
        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    // The response is parsed only when a callback exists. With no callback, even a
                    // malformed body is ignored.
                    try {
                        JSONObject object = new JSONObject(t.toString());
                        JSONObject detail = object.optJSONObject("detail");
                        ShopPointLog pointLog = null;
                        if (detail != null) {
                            pointLog = new Gson().fromJson(detail.toString(), ShopPointLog.class);
                        }
                        // A reply without "detail" is still a success, delivered as a null
                        // ShopPointLog.
                        callBack.onSuccess(pointLog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This goes through this callback's own onFailure, so a parse error
                        // reaches callBack as code -1.
                        onFailure(-1, "data parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 保存客户信息
     */
    public static void saveClientInfo(final Context context, HashMap<String, String> map, final DataCallBack callBack) {
        // The caller's own map is changed: appid is added to it, and any appid the caller already
        // put there is overwritten.
        map.put("appid", Constants.appid);
        HttpUtils.get(context, "/api/autos/save_client_info", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject object = new JSONObject(t.toString());
                    String success = object.optString("rt");
                    // Only rt equal to "1" counts as success. Any other value, including a missing
                    // rt (optString gives ""), goes to onFailure with code 1 and an empty message.
                    if (success.equals("1")) {
                        if (callBack != null) {
                            callBack.onSuccess(success);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(1, "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        }, "处理中..");

    }

    /**
     * 提现提醒设置
     */
    public static void setWithdrawalPhoneNum(Context context, int status, String phoneNum, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("is_notice", status + "");
        // String concatenation turns a null phoneNum into the text "null" rather than leaving it
        // out.
        params.put("mobile", "" + phoneNum);

        String url = "/api/shops/set_withdraw_notice_mobile";

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject object = new JSONObject(t.toString());
                    String success = object.optString("rt");
                    // Only rt equal to "1" counts as success. Any other value goes to onFailure
                    // with code 1 and an empty message.
                    if (success.equals("1")) {
                        if (callBack != null) {
                            callBack.onSuccess(success);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(1, "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        }, "");
    }

    /**
     * 获取店铺业务跟进
     */
    public static void getShopFollowBusinesses(Context context, final ArrayCallback<ShopFollowBusiness> callBack) {
        String url = "/api/follow_businesses/shop_follow_business_list";
        HttpUtils.get(context, url, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                ArrayList<ShopFollowBusiness> list = parseJsonArray(t, "shop_follow_businesses");
                // The list may be null, and then the count is 0. ArrayCallback.onSuccess takes
                // (list, from, count, total), as in getMarketingSendRecordList, so here the size
                // goes into the count slot and total stays 0.
                int total = list != null ? list.size() : 0;
                if (callBack != null) {
                    callBack.onSuccess(list, 0, total, 0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 请求业务跟进统计信息
     */
    public static void requestShopFollowBusinessStatistic(Context context, final ArrayCallback<ShopFollowBusinessStatistic> callBack) {
        String url = "/api/follow_businesses/shop_follow_business_statistic";
        HttpUtils.get(context, url, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    LogUtil.d("业务跟进请求成功" + t);
                    JSONObject jsonObject = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    JSONArray marketingSendRecordsArray = jsonObject.optJSONArray("shop_follow_businesses");
                    if (marketingSendRecordsArray != null) {
                        // The raw array is cached under "business_follow_list" before parsing and
                        // before the null check on callBack, so the cache is refreshed even when
                        // nobody listens.
                        MimiApplication.getCache().put("business_follow_list", marketingSendRecordsArray);

                    } else {
                        return;
                    }
                    List<ShopFollowBusinessStatistic> results = gson.fromJson(marketingSendRecordsArray.toString(), new TypeToken<ArrayList<ShopFollowBusinessStatistic>>() {
                    }.getType());

                    if (callBack != null) {
                        // The from, count and total slots are all 0 because this endpoint's
                        // response is not read for paging values.
                        callBack.onSuccess(results, 0, 0, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This goes through this callback's own onFailure, so a parse error reaches
                    // callBack as code -1.
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    LogUtil.d("业务跟进请求shibai" + msg);
                    callBack.onFailure(code, msg);
                }
            }
        });
    }


    /**
     * 请求业务跟进列表设置项
     */
    public static void requestShopFollowBusinessList(Context context, final ArrayCallback<ShopFollowBusinessSettingItem> callBack) {
        String url = "/api/follow_businesses/shop_follow_business_list";
        HttpUtils.get(context, url, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    JSONArray marketingSendRecordsArray = jsonObject.optJSONArray("shop_follow_businesses");

                    // The array is taken from the same "shop_follow_businesses" key as
                    // getShopFollowBusinesses, because both read the same endpoint, but here it is
                    // parsed into setting items.
                    List<ShopFollowBusinessSettingItem> results = gson.fromJson(marketingSendRecordsArray.toString(), new TypeToken<ArrayList<ShopFollowBusinessSettingItem>>() {
                    }.getType());

                    if (callBack != null) {
                        callBack.onSuccess(results, 0, 0, 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 请求新增业务跟进项
     */
    public static void requestAddShopFollowBusinessItem(Context context, String name, String start_day, String end_day,
                                                        VehicleAgeRange vehicleAgeRange, PurchasePrice purchasePrice,
                                                        EntryFrequency entryFrequency, final ArrayCallback<String> callBack) {

        String url = "/api/follow_businesses/create_shop_follow_business";
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, Object> mapParams = new HashMap<>();

        params.put("name", name);
        params.put("remind_start_day", start_day);
        params.put("remind_end_day", end_day);

        // The String fields go into the first map and the range values into the Object map.
        // vehicleAgeRange, purchasePrice and entryFrequency are dereferenced directly, so none may
        // be null.
        mapParams.put("vehicle_age_range_min_years", vehicleAgeRange.getMin_years());
        mapParams.put("vehicle_age_range_max_years", vehicleAgeRange.getMax_years());

        mapParams.put("purchase_price_min_prices", purchasePrice.getMin_prices());
        mapParams.put("purchase_price_max_prices", purchasePrice.getMax_prices());

        mapParams.put("entry_frequency_enter_days", entryFrequency.getEnter_days());
        mapParams.put("entry_frequency_enter_times", entryFrequency.getEnter_times());
        mapParams.put("entry_frequency_judge_condition", entryFrequency.getJudge_condition());

        HttpUtils.post(context, url, params, mapParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    // The response body is discarded. Success is signalled with a null list and
                    // zero paging values.
                    callBack.onSuccess(null, 0, 0, 0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });


    }

    /**
     * 请求编辑业务跟进项
     */
    public static void requestEditShopFollowBusinessItem(Context context, List<ShopFollowBusinessSettingItem> items, final ArrayCallback<String> callBack) {

        String url = "/api/follow_businesses/edit_shop_follow_business";
        HashMap<String, Object> params = new HashMap<>();

        for (ShopFollowBusinessSettingItem item : items) {
            // Each item's fields are keyed by its own _id, e.g. _id "a1" gives
            // "shop_follow_businesses[a1][name]". Two items sharing an _id write the same keys, so
            // the later item silently replaces the earlier one in the HashMap.
            params.put("shop_follow_businesses[" + item.get_id() + "][_id]", item.get_id());
            params.put("shop_follow_businesses[" + item.get_id() + "][name]", item.getName());
            params.put("shop_follow_businesses[" + item.get_id() + "][remind_start_day]", item.getRemind_start_day());
            params.put("shop_follow_businesses[" + item.get_id() + "][remind_end_day]", item.getRemind_end_day());
            params.put("shop_follow_businesses[" + item.get_id() + "][priority]", item.getPriority());
            params.put("shop_follow_businesses[" + item.get_id() + "][is_show]", item.is_show());

            // The three nested objects are dereferenced without a check, so every item must carry
            // a vehicle age range, a purchase price and an entry frequency.
            VehicleAgeRange vehicleAgeRange = item.getVehicle_age_range();
            PurchasePrice purchasePrice = item.getPurchase_price();
            EntryFrequency entryFrequency = item.getEntry_frequency();

            params.put("shop_follow_businesses[" + item.get_id() + "][vehicle_age_range_min_years]", vehicleAgeRange.getMin_years());
            params.put("shop_follow_businesses[" + item.get_id() + "][vehicle_age_range_max_years]", vehicleAgeRange.getMax_years());

            params.put("shop_follow_businesses[" + item.get_id() + "][purchase_price_min_prices]", purchasePrice.getMin_prices());
            params.put("shop_follow_businesses[" + item.get_id() + "][purchase_price_max_prices]", purchasePrice.getMax_prices());

            params.put("shop_follow_businesses[" + item.get_id() + "][entry_frequency_enter_days]", entryFrequency.getEnter_days());
            params.put("shop_follow_businesses[" + item.get_id() + "][entry_frequency_enter_times]", entryFrequency.getEnter_times());
            params.put("shop_follow_businesses[" + item.get_id() + "][entry_frequency_judge_condition]", entryFrequency.getJudge_condition());
        }

        // Everything travels in the Object map and the String map is null. An empty items list
        // still posts, with an empty map.
        HttpUtils.post(context, url, null, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    // The response body is discarded. Success is signalled with a null list and
                    // zero paging values.
                    callBack.onSuccess(null, 0, 0, 0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });


    }

    /**
     * 请求删除业务跟进项
     */
    public static void requestDeleteShopFollowBusinessItem(Context context, String shop_follow_business_id, final ArrayCallback<String> callBack) {

        String url = "/api/follow_businesses/delete_shop_follow_business";
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_follow_business_id", shop_follow_business_id);

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    // The response body is discarded. Success is signalled with a null list and
                    // zero paging values.
                    callBack.onSuccess(null, 0, 0, 0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });


    }

    /**
     * 设置车辆的业务跟进意向
     */
    public static void requestGetCarFollowIntentEdit(Context context, HashMap<String, String> params, final ArrayCallback<String> callBack) {

        // The caller's params map is sent unchanged. Nothing is added here.
        String url = "/api/follow_businesses/set_user_auto_intent";

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    // The response body is discarded. Success is signalled with a null list and
                    // zero paging values.
                    callBack.onSuccess(null, 0, 0, 0);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });


    }

    /**
     * 设置过期日期
     */
    public static void setExpireDate(final Context context, String userAutoId, HashMap<String, Object> map, final DataCallBack callBack) {
        String url = "/api/shop_marketings/set_expire_date";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", userAutoId);

        // userAutoId goes in the String map. The caller's Object map carries the values to set and
        // is passed through as is.
        HttpUtils.post(context, url, params, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 修改车辆的跟进业务意向
     */
    public static void modifyFollowBusinessesIntent(final Context context, String userAutoId, String content, String voiceUrl, HashMap<String, Object> map, final DataCallBack callBack, String progressMsg) {
        // userAutoId, content and voiceUrl go in the String map. The intent values come from the
        // caller's Object map.
        String url = "/api/follow_businesses/batch_set_user_auto_intent";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", userAutoId);
        params.put("content", content);
        params.put("voice_url", voiceUrl);

        // The test is the reverse of the other methods (isNotBlank), but the effect is the same:
        // only a non-blank progressMsg is passed to HttpUtils.post.
        if (StringUtils.isNotBlank(progressMsg)) {
            HttpUtils.post(context, url, params, map, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callBack != null) {
                        callBack.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callBack != null) {
                        callBack.onFailure(code, msg);
                    }
                }
            }, progressMsg);
        } else {
            HttpUtils.post(context, url, params, map, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object t) {
                    if (callBack != null) {
                        callBack.onSuccess(t);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callBack != null) {
                        callBack.onFailure(code, msg);
                    }
                }
            });
        }
    }

    /**
     * 请求营销活动列表数据
     */
    public static void requestMarketingActivityList(Context context, String type, final ArrayCallback<MarketingActivityListItem> callBack) {
        String url = "/api/shop_marketing_activities/shop_marketing_list";
        HashMap<String, String> params = new HashMap<>();
        params.put("classification", type);
        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject object = new JSONObject(t.toString());
                    JSONArray sales = object.optJSONArray("data");
                    // The list comes from the "data" key of the response. The paging slots are
                    // left at 0.
                    List<MarketingActivityListItem> salesList = new Gson().fromJson(sales.toString(), new TypeToken<ArrayList<MarketingActivityListItem>>() {
                    }.getType());
                    if (callBack != null) {
                        callBack.onSuccess(salesList, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 请求营销海报图片地址
     */
    public static void requestMarketingActivityPicURL(Context context, final DataCallBack callBack) {
        String url = "/api/shop_marketing_activities/gen_new_user_gift_poster";
        HttpUtils.get(context, url, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {

                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // optString gives "" when poster_url is missing, so callBack can receive an
                    // empty string as a success.
                    String poster_url = jsonObject.optString("poster_url");
                    if (callBack != null) {
                        callBack.onSuccess(poster_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }
}
