package com.elmerio.xichelapp.utils;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.entity.WithdrawMsg;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that call the shop API through HttpUtils, parse replies with Gson, cache results
 * in Variable and report through DataCallBack.
 */
public class DPUtils {
    /**
     * Shared instance used by getCategories; the other methods create their own Gson.
     */
    private static Gson gson = new Gson();

    /**
     * 获取系统设置
     **/
    public static void getSystemSetting(final Context context, final DataCallBack callBack) {

        HttpUtils.get(context, "/api/basic/system_settings", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // A parse failure still stores null and reports onSuccess(null), not onFailure.
                SystemSetting systemSetting = null;
                Gson gson = new Gson();

                try {
                    systemSetting = gson.fromJson(response.toString(), SystemSetting.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Variable.setSystemSetting(systemSetting);

                if (callBack != null) {
                    callBack.onSuccess(systemSetting);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    /**
     * @param isNeed 作为 require_account_data 参数提交
     */
    public static void getBasicInfo(final Context context, String isNeed, final DataCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("require_account_data", isNeed);
        // The app type is sent as a string along with the account data flag.
        params.put("app_type", MimiApplication.APP_TYPE + "");
        HttpUtils.get(context, "/api/shops/basic_info", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                Shop shop = null;

                Gson gson = new Gson();

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    shop = gson.fromJson(jsonObject.getJSONObject("shop").toString(), Shop.class);
                    try {
                        Constants.SHOP_COUNT_TITLE = jsonObject.optInt("shop_total");
                        // If platform_award_ratio is missing or not a number, only this assignment
                        // fails. SHOP_COUNT_TITLE has already been set, and optInt gives 0 when
                        // shop_total is absent.
                        Constants.PLATFORM_AWARDS_RATIO = Float.valueOf(jsonObject.getString("platform_award_ratio"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each optional sub-object has its own try, so a missing one leaves only that
                    // field unset. It does not skip the others or the discount check below.
                    try {
                        shop.setOffline_summary(jsonObject.getJSONObject("shop").getJSONObject("offline_summary"));
                    } catch (Exception e) {
                    }
                    try {
                        shop.setOnline_summary(jsonObject.getJSONObject("shop").getJSONObject("online_summary"));
                    } catch (Exception e) {
                    }
                    //提现配置
                    try {
                        shop.setWithdraw(gson.fromJson(jsonObject.getJSONObject("shop").getJSONObject("withdraw").toString(), WithdrawMsg.class));
                    } catch (Exception e) {
                    }
                    // The discount config is pushed when force refresh is not ignored or when any
                    // tier's user discount is below the shop discount. Each tier sends the larger
                    // of the two values. Example: user 0.8 and shop 0.9 send 0.9.
                    if (shop.getIgnore_force_refresh() == 0  || shop.getInsurance_user_discount_0()<shop.getInsurance_shop_discount_0()||shop.getInsurance_user_discount_1()<shop.getInsurance_shop_discount_1()||shop.getInsurance_user_discount_2()<shop.getInsurance_shop_discount_2()) {
                        updateConfig(context, shop.getInsurance_user_discount_0()<shop.getInsurance_shop_discount_0() ?shop.getInsurance_shop_discount_0() : shop.getInsurance_user_discount_0()
                                , shop.getInsurance_user_discount_1()<shop.getInsurance_shop_discount_1() ?shop.getInsurance_shop_discount_1() : shop.getInsurance_user_discount_1()
                                , shop.getInsurance_user_discount_2()<shop.getInsurance_shop_discount_2() ?shop.getInsurance_shop_discount_2() : shop.getInsurance_user_discount_2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs even when parsing failed, so the stored shop becomes null in that
                // case, and the caller gets onFailure(0, "").
                Variable.setShop(shop);
                // Runs after the shop is stored, so it sees the value just set.
                QiFishApiUtil.initUserInfo();

                if (callBack != null) {
                    if (shop == null) {
                        callBack.onFailure(0, "");
                    } else {
                        callBack.onSuccess(shop);
                    }
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    /**
     * 活动
     */
    public static void getPromotionActivities(final Context context,
                                              final DataCallBack callBack) {

        HttpUtils.get(context, "/api/shops/get_promotion_activities", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // On a parse failure, null is stored in Variable and passed to onSuccess.
                ArrayList<PromotionActivity> promotionActivities = null;

                Gson gson = new Gson();

                try {

                    promotionActivities = (ArrayList<PromotionActivity>) gson.fromJson(
                            ((JSONObject) response).getJSONArray("promotion_activities").toString(),
                            new TypeToken<ArrayList<PromotionActivity>>() {
                            }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Variable.setPromotionActivities(promotionActivities);

                if (callBack != null) {
                    callBack.onSuccess(promotionActivities);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    //获取优惠配置
    private static void updateConfig(Context context, final float user_discount_0, final float user_discount_1, final float user_discount_2) {
        // Both results are ignored; the shop info reply does not wait for this request.
        DPUtil.getUserDiscount(context, true, user_discount_0, user_discount_1, user_discount_2, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    public static void distinguishVehicle(final Context context, String license,
                                          String imgCode, final DataCallBack callBack) {

        // A blank license fails at once with code 0 and an empty message.
        if (StringUtils.isBlank(license)) {

            if (callBack != null) {
                callBack.onFailure(0, "");
            }
            return;
        }

        try {
            // A license already in the cached list is answered from the cache with a toast, and no
            // request is sent. Any exception while scanning the cache falls through to the network
            // lookup.
            for (int i = 0; i < Variable.getUserAutos().size(); i++) {
                if (license.equals(((UserAuto) Variable.getUserAutos().get(i)).getAuto_license().getString())) {
                    callBack.onSuccess(Variable.getUserAutos().get(i));
                    ToastUtil.showShort(context, "车辆已在场");
                    return;
                }
            }
        } catch (Exception e) {

        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("license", license);

        HttpUtils.get(context, "/api/autos/distinguish_vehicle", params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {

                UserAuto userAuto = null;

                try {

                    userAuto = new Gson().fromJson(
                            ((JSONObject) response).getJSONObject("user_auto")
                                    .toString(), UserAuto.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userAuto != null) {
                    // A recognised vehicle is added to the cache before the callback, so a later
                    // call with the same license hits the loop above.
                    Variable.addUserAuto(context, userAuto);
                }

                if (callBack != null) {
                    if (userAuto != null) {
                        callBack.onSuccess(userAuto);
                    } else {
                        callBack.onFailure(0, "");
                    }
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        }, imgCode);
    }

    /**
     * 离场车辆
     */
    public static void departureehicle(final Context context, String userauo_id, final DataCallBack callBack) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", userauo_id);

        HttpUtils.get(context, Constants.API_DEPARTURE_VEHICLE, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {

                if (callBack != null) {
                    // The raw response is passed on unparsed.
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    /**
     * 获取在场车辆
     */
    public static void getUserAutoDetail(final Context context, final String user_auto_id, final DataCallBack callBack) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", user_auto_id);

        HttpUtils.get(context, Constants.API_PRESENT_VEHICLE_LIST, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object response) {

                // Parsing runs on the shared thread pool; onPostExecute, and so the callback, runs
                // on the main thread.
                new AsyncTask<String, String, Object>() {
                    protected Object doInBackground(String... params) {

                        ArrayList<UserAuto> userAutos = null;

                        try {

                            Gson gson = new Gson();

                            userAutos = (ArrayList<UserAuto>) gson.fromJson(
                                    ((JSONObject) response)
                                            .getJSONArray("vehicle_lists")
                                            .toString(),
                                    new TypeToken<ArrayList<UserAuto>>() {
                                    }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        UserAuto userAuto = null;

                        if (userAutos == null) {
                            userAutos = new ArrayList<>();
                        }

                        // Only the first entry is used, and only when a non-blank id was given.
                        // Otherwise the caller gets onFailure(0, "").
                        if (StringUtils.isNotBlank(user_auto_id) && !userAutos.isEmpty()) {

                            userAuto = userAutos.get(0);

                            Variable.addUserAuto(context, userAutos.get(0));
                        }

                        return userAuto;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        if (callBack != null) {
                            if (result != null) {
                                callBack.onSuccess(result);
                            } else {
                                callBack.onFailure(0, "");
                            }
                        }
                        super.onPostExecute(result);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    public static void getUserAutoDetailNew(final Context context, String user_auto_id, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", user_auto_id);
        HttpUtils.get(context, "/api/user_autos/detail", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                // Unlike the other detail lookups, this one leaves the cached vehicles untouched.
                // A parse failure is still reported as success with null.
                UserAuto userAuto = null;

                try {
                    userAuto = new Gson().fromJson(
                            ((JSONObject) response).getJSONObject("user_auto")
                                    .toString(), UserAuto.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }


    /**
     * 获取车辆信息
     */
    public static void getUserAutoDetail2(final Context context, String user_auto_id, final DataCallBack callBack) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", user_auto_id);

        HttpUtils.get(context, Constants.API_GET_USERAUTO, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {

                UserAuto userAuto = null;

                try {

                    userAuto = new Gson().fromJson(
                            ((JSONObject) response).getJSONObject("user_auto")
                                    .toString(), UserAuto.class);

                    // Inside the try, so the cache is updated only when parsing succeeds. If
                    // parsing fails, the callback still gets onSuccess with null.
                    Variable.updateUserAuto(context, userAuto);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    public static void getUserAutoByLicense(final Context context, String province, String licenseNumber, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("auto_license_province", province);
        params.put("auto_license_number", licenseNumber);
        HttpUtils.get(context, Constants.API_GET_USERAUTO_BY_LICENSE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                UserAuto userAuto = null;

                try {
                    userAuto = new Gson().fromJson(
                            ((JSONObject) response).getJSONObject("user_auto")
                                    .toString(), UserAuto.class);

                    // As above, a parse failure skips the cache update and reports
                    // onSuccess(null).
                    Variable.updateUserAuto(context, userAuto);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    public static void getTradeLogByBarcode(final Context context, String barcode, final DataCallBack callBack){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("barcode", barcode);
        HttpUtils.get(context, Constants.API_GET_ORDER_BYBARCODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                TradeLog tradeLog = null;

                try {
                    // The whole response body is read as one TradeLog. Null is passed to onSuccess
                    // if it cannot be parsed.
                    tradeLog = new Gson().fromJson(response.toString(), TradeLog.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callBack != null) {
                    callBack.onSuccess(tradeLog);
                }
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    /**
     * 获取在场车辆2
     */
    public static void getTodayUserAutos(final Context context, int from, int count, final DataCallBack callBack) {

        HashMap<String, String> params = new HashMap<String, String>();

        // from and count are sent as decimal strings.
        params.put("from", from + "");
        params.put("count", count + "");

        String modify = MimiApplication.getCache().getAsString("enter_vehicles_modify_time");
        // An empty or "0" modify time means no earlier sync is known, so the server is asked for
        // everything.
        if(!TextUtils.isEmpty(modify) && !"0".equals(modify)){
            // The full-reload request passes Integer.MAX_VALUE and must not be filtered by the
            // last modify time, or it could return only the changed entries.
            if(count != Integer.MAX_VALUE){
                params.put("modify", modify);
            }
        }

        HttpUtils.get(context, "/api/shops/get_today_user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // Parsing and all callbacks run on this worker thread, not the main thread.
                new Thread() {
                    @Override
                    public void run() {

                        List<UserAuto> userAutos = null;
                        int total = 0;
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObj = (JSONObject) response;
                            try {
                                int is_update = jsonObj.optInt("is_update");
                                int modify_time = jsonObj.optInt("modify");
                                int czh_c = jsonObj.optInt("is_rebate_coupons");
                                LogUtil.d("tester"+czh_c);
                                MimiApplication.getCache().put("key_czh_coupon", String.valueOf(czh_c));

                                // The new modify time is cached before the early return, so the
                                // next request sends it even when nothing changed.
                                MimiApplication.getCache().put("enter_vehicles_modify_time", String.valueOf(modify_time));
                                // 数据无更新时直接结束，不回调
                                if (is_update == 0 && modify_time != 0) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            JSONArray jsonArray = jsonObj.getJSONArray("user_autos");
                            userAutos = (ArrayList<UserAuto>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
                            }.getType());

                            try {
                                total = jsonObj.getInt("total");
                                Variable.setUserAutoCnt(total);
                            } catch (Exception e) {
                                // If total is absent, the cached count falls back to the number of
                                // entries in this page. The local total keeps its value of 0.
                                Variable.setUserAutoCnt(jsonArray.length());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onFailure(0, "");
                            }
                            return;
                        }


                        if (userAutos == null) {
                            userAutos = new ArrayList<>();
                        }
                        // A response that fits in one page replaces the cached list outright. A
                        // larger total is merged into the cache instead. If total is missing from
                        // the response it stays 0 here, so the list also replaces the cache.
                        if (total <= count) {
                            Variable.setUserAutos(context, (ArrayList<UserAuto>) userAutos);
                            if (callBack != null) {
                                callBack.onSuccess(userAutos);
                            }
                        } else {
                            Variable.updateUserAutos(context, (ArrayList<UserAuto>) userAutos);
                            if (Variable.getUserAutos().size() != total) {
                                // The repeat call passes count Integer.MAX_VALUE, so no modify
                                // value is sent and the server returns the full list. Because any
                                // int total is <= Integer.MAX_VALUE, that second pass always takes
                                // the replace branch, so this path recurses at most once. Example:
                                // count 20, total 35, the cache holds 30 after merging, so the
                                // full list is fetched.
                                getTodayUserAutos(context, 0, Integer.MAX_VALUE, callBack);
                            } else {
                                if (callBack != null) {
                                    callBack.onSuccess(userAutos);
                                }
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    /**
     * 获取出场车辆
     */
    public static void getUserAutoLogs(final Context context,
                                       HashMap<String, String> params,
                                       HashMap<String, Object> hashMapFile, final DataCallBack callBack) {

        // callBack must not be null here; it is called without a check.
        HttpUtils.post(context, "/api/autos/departure_vehicle_list", params, hashMapFile, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                List<UserAutoLog> userAutoLogs = null;
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("departure_lists");
                    userAutoLogs = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAutoLog>>() {
                    }.getType());


                } catch (Exception e) {
                    callBack.onFailure(0, "");
                    e.printStackTrace();
                }
                if (userAutoLogs == null) {
                    userAutoLogs = new ArrayList<>();
                }

                callBack.onSuccess(userAutoLogs);
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                callBack.onFailure(errorNumber, strErrorMessage);
            }
        });
    }

    /**
     * 获取全部在场车辆
     */
    public static void getUserAutos(final Context context, String index, String label_id, long enter_date_from, long enter_date_to, int offset, int length, String portrait_id, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", offset + "");
        params.put("count", length + "");
        if (StringUtils.isNotBlank(index)) {
            params.put("index", index);
        }
        if (StringUtils.isNotBlank(label_id)) {
            params.put("label_id", label_id);
        }
        // Dates of 0 or less are left out, as are blank index, label and portrait ids. This means
        // 0 means "no bound".
        if (enter_date_from > 0) {
            params.put("enter_date_from", enter_date_from + "");
        }
        if (enter_date_to > 0) {
            params.put("enter_date_to", enter_date_to + "");
        }
        if (StringUtils.isNotBlank(portrait_id)) {
            params.put("portrait_id", portrait_id);
        }

        HttpUtils.get(context, "/api/shops/user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // Callbacks run on this worker thread, and callBack must be non-null.
                new Thread() {
                    @Override
                    public void run() {

                        ArrayList<UserAuto> userAutos = null;
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = ((JSONObject) response).getJSONArray("user_autos");
                            userAutos = (ArrayList<UserAuto>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailure(0, "");
                            e.printStackTrace();
                        }

                        if (userAutos == null) {
                            userAutos = new ArrayList<>();
                        }

                        callBack.onSuccess(userAutos);
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                callBack.onFailure(errorNumber, strErrorMessage);
            }
        });
    }

    public static void getUserAutos(final Context context, HashMap<String, String> params, final DataCallBack callBack) {

        HttpUtils.get(context, "/api/shops/user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // Same as the other overload: callbacks run on the worker thread, and callBack
                // must be non-null.
                new Thread() {
                    @Override
                    public void run() {

                        ArrayList<UserAuto> userAutos = null;
                        try {
                            Gson gson = new Gson();
                            JSONArray jsonArray = ((JSONObject) response).getJSONArray("user_autos");
                            userAutos = (ArrayList<UserAuto>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailure(0, "");
                            e.printStackTrace();
                        }

                        if (userAutos == null) {
                            userAutos = new ArrayList<>();
                        }

                        callBack.onSuccess(userAutos);
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                callBack.onFailure(errorNumber, strErrorMessage);
            }
        });
    }

    /**
     * 获取项目
     */
    public static void getCategories(final Context context, final DataCallBack callBack) {

        HashMap<String, String> params = new HashMap<String, String>();
        // Passed as given to the categories request.
        params.put("p_id", "-1");

        HttpUtils.get(context, Constants.API_CATEGORIES, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                new Thread() {
                    @Override
                    public void run() {

                        ArrayList<Categorie> Categories;
                        try {
                            JSONArray jsonArray = ((JSONObject) response).getJSONArray("categories");
                            Categories = (ArrayList<Categorie>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Categorie>>() {
                            }.getType());
                            // The list is saved before the caller is told of success. A failure in
                            // saving is reported as onFailure(0, ""), just like a parse failure.
                            new Categorie().save(context, Categories, true);
                            if (callBack != null) {
                                callBack.onSuccess(Categories);
                            }
                        } catch (Exception e) {
                            if (callBack != null) {
                                callBack.onFailure(0, "");
                            }
                        }
                        // Runs after the callback has returned; everything above, including the
                        // callback, runs on this worker thread.
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

    public static void getShopCards(final Context context, final DataCallBack callBack) {

        HttpUtils.get(context, "/api/shops/shop_cards", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                new Thread() {

                    @Override
                    public void run() {
                        ArrayList<Shop_card> Shop_cards = null;
                        try {
                            Shop_cards = new ArrayList<Shop_card>();
                            Gson gson = new Gson();
                            JSONArray jsonArray = ((JSONObject) response).getJSONArray("shop_cards");

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Cards are parsed one at a time. A bad element aborts the
                                    // whole list, and nothing is saved.
                                    Shop_cards.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Shop_card.class));
                                }
                                new Shop_card()._save(Shop_cards);
                            }

                            if (callBack != null) {
                                callBack.onSuccess(Shop_cards);
                            }
                        } catch (Exception e) {
                            if (callBack != null) {
                                // Unlike the other methods here, this failure passes a null
                                // message.
                                callBack.onFailure(0, null);
                            }
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(int errorNumber, String strErrorMessage) {
                if (callBack != null) {
                    callBack.onFailure(errorNumber, strErrorMessage);
                }
            }
        });
    }

}
