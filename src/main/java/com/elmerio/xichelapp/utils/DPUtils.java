/*
 * Wraps the shop app's server API as static calls. Each method builds a String query map, and
 * sometimes a body map or string, then calls HttpUtils.get, post or upLoad with an API path. Its
 * HttpRequestCallBack parses the JSON reply with org.json and Gson into entity objects and
 * forwards the result to the caller's DataCallBack, ArrayCallback, ResultCallback,
 * GetArryDataCallBack or OnObjectCallBack. Many methods also write shared state: Variable (system
 * setting, shop, vehicle list, red-tip flags, messages), the MimiApplication cache, static
 * Constants fields and local saves. Some parse on a new Thread or AsyncTask, so callbacks can
 * arrive off the main thread. Some chain requests: getTodayUserAutos reloads itself,
 * refreshTradeLog polls every two seconds, verifyCouponHttp re-enters after a camera scan, and
 * shopSetting refreshes the shop through getBasicInfo.
 */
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
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.FormData;
import com.elmerio.xichelapp.entity.ShopMissionAward;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.entity.VehicleServicePlatform;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import org.json.JSONException;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.CouponTemplateDetailLog;
import com.elmerio.xichelapp.entity.DataRecord;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopEmployees;
import com.elmerio.xichelapp.entity.ShopSuppliers;
import com.elmerio.xichelapp.entity.Store;
import com.elmerio.xichelapp.entity.Templates;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.activity3.EnterShopPictureActivity;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.ConfirmNewCallBack;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.NuDeductedLog;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import java.util.HashSet;
import java.util.Iterator;
import com.elmerio.xichelapp.entity.FilterLabel;
import com.elmerio.xichelapp.entity.FriendsCircleMaterial;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.StatisticData;
import com.elmerio.xichelapp.entity.HardwarePromotionLog;
import com.elmerio.xichelapp.entity.InsuranceBusiness;
import com.elmerio.xichelapp.entity.InsuranceBussCouponTemplate;
import com.elmerio.xichelapp.entity.InsurancePolicy;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.entity.MessageSimple;
import com.elmerio.xichelapp.entity.ProductShopAddress;
import com.elmerio.xichelapp.entity.ProductStore;
import com.elmerio.xichelapp.entity.ProductStoreLog;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.entity.AutoPolicy;
import com.elmerio.xichelapp.entity.DriveAccidentOption;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.entity.UserPortrait;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.entity.WxAccount;
import java.lang.reflect.Type;
import com.elmerio.xichelapp.entity.DeviceOverview;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ShopDailyResult;
import com.elmerio.xichelapp.entity.ShopPointLog;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.entity.UserHelp;
import com.elmerio.xichelapp.eventbus.MimiAutoListTotal;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import com.elmerio.xichelapp.entity.EntryFrequency;
import com.elmerio.xichelapp.entity.MarketingActivityListItem;
import com.elmerio.xichelapp.entity.PurchasePrice;
import com.elmerio.xichelapp.entity.ShopFollowBusiness;
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem;
import com.elmerio.xichelapp.entity.ShopFollowBusinessStatistic;
import com.elmerio.xichelapp.entity.ShopMarketingSendRecord;
import com.elmerio.xichelapp.entity.VehicleAgeRange;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.entity.CorporateImageUploadEntity;
import com.elmerio.xichelapp.entity.InstranceSummary;
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity;
import com.elmerio.xichelapp.entity.ShopOpportunityStatistic;
import com.elmerio.xichelapp.entity.TakeAutoDetailEntity;
import com.elmerio.xichelapp.entity.TakeAutoListEntity;
import java.io.File;

public class DPUtils {
    
/**
 * One Gson instance shared by getCategories (on its background thread), verifyCouponHttp,
 * requestBusinessDaily and the device, product, service and appointment parsers further down. Most
 * other methods create a fresh Gson for each reply instead. Gson keeps no state between fromJson
 * calls, so calls from different threads do not interfere with each other.
 */
private static Gson gson = new Gson();

    /**
     * 获取系统设置
     **/
    public static void getSystemSetting(final Context context, final DataCallBack callBack) {

        // Fetches the system settings with no query parameters. The whole reply body, not a nested
        // key, is mapped onto SystemSetting.
        HttpUtils.get(context, "/api/basic/system_settings", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // systemSetting stays null when the body cannot be mapped. The exception is only
                // printed, so the null still goes on to the shared store and to onSuccess, never
                // to onFailure; callers must check the value they receive for null.
                SystemSetting systemSetting = null;
                Gson gson = new Gson();

                try {
                    systemSetting = gson.fromJson(response.toString(), SystemSetting.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stored in Variable before the caller hears back, so code that reads
                // Variable.getSystemSetting inside onSuccess already sees this value. A null here
                // replaces whatever setting was stored before.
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

        // isNeed is passed through unchanged as require_account_data. The app type constant is
        // turned into a string with + "" because the query map holds only strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("require_account_data", isNeed);
        params.put("app_type", MimiApplication.APP_TYPE + "");
        // The basic_info reply carries the shop object plus some shop-wide figures. Everything in
        // onSuccess runs only when the request itself succeeded; a server or network failure goes
        // straight to the caller's onFailure and leaves Variable untouched.
        HttpUtils.get(context, "/api/shops/basic_info", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                Shop shop = null;

                Gson gson = new Gson();

                try {
                    // The shop comes from the nested "shop" object. If that key is absent,
                    // getJSONObject throws, shop stays null, the outer catch prints the error, and
                    // the null shop later becomes onFailure(0, "").
                    JSONObject jsonObject = new JSONObject(response.toString());
                    shop = gson.fromJson(jsonObject.getJSONObject("shop").toString(), Shop.class);
                    try {
                        // Static Constants are overwritten from the reply. optInt gives 0 when
                        // shop_total is missing, while a missing or non-numeric
                        // platform_award_ratio throws. That error is caught here, so the shop
                        // still loads, but SHOP_COUNT_TITLE has already been replaced by then and
                        // PLATFORM_AWARDS_RATIO keeps its previous value.
                        Constants.SHOP_COUNT_TITLE = jsonObject.optInt("shop_total");
                        Constants.PLATFORM_AWARDS_RATIO = Float.valueOf(jsonObject.getString("platform_award_ratio"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The offline summary, online summary and withdraw settings each sit in their
                    // own try block. A reply that lacks one of them keeps the others, and the
                    // missing field stays as the Shop mapping left it. The two summary blocks
                    // swallow errors without printing them.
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
                        // Withdraw settings are mapped on their own into WithdrawMsg and set on
                        // the shop, instead of through the Shop mapping above.
                        shop.setWithdraw(gson.fromJson(jsonObject.getJSONObject("shop").getJSONObject("withdraw").toString(), WithdrawMsg.class));
                    } catch (Exception e) {
                    }
                    // A discount update is sent when ignore_force_refresh is 0, or when any of the
                    // three tiers has a user discount below its shop discount. Example:
                    // ignore_force_refresh 1 with user 0.9 and shop 0.85 on every tier sends
                    // nothing, but user 0.8 against shop 0.85 on tier 1 triggers the call.
                    if (shop.getIgnore_force_refresh() == 0  || shop.getInsurance_user_discount_0()<shop.getInsurance_shop_discount_0()||shop.getInsurance_user_discount_1()<shop.getInsurance_shop_discount_1()||shop.getInsurance_user_discount_2()<shop.getInsurance_shop_discount_2()) {
                        // Each tier sends the larger of its user and shop discount: user 0.8 with
                        // shop 0.85 sends 0.85, and user 0.9 with shop 0.85 sends 0.9.
                        // updateConfig ignores its own outcome, so this call neither delays nor
                        // changes the callback below.
                        updateConfig(context, shop.getInsurance_user_discount_0()<shop.getInsurance_shop_discount_0() ?shop.getInsurance_shop_discount_0() : shop.getInsurance_user_discount_0()
                                , shop.getInsurance_user_discount_1()<shop.getInsurance_shop_discount_1() ?shop.getInsurance_shop_discount_1() : shop.getInsurance_user_discount_1()
                                , shop.getInsurance_user_discount_2()<shop.getInsurance_shop_discount_2() ?shop.getInsurance_shop_discount_2() : shop.getInsurance_user_discount_2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The shop is stored even when it is null. QiFishApiUtil.initUserInfo runs only
                // after that store, so it sees the shop from this reply rather than an earlier
                // one.
                Variable.setShop(shop);
                QiFishApiUtil.initUserInfo();

                if (callBack != null) {
                    // A null shop, whatever the cause, is reported as failure code 0 with an empty
                    // message. Only a parsed shop reaches onSuccess, so callers of this method
                    // never get a null shop.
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

        // Fetches the promotion activity list. The reply is cast straight to JSONObject, so a
        // reply of any other type ends in the generic catch and leaves the list null.
        HttpUtils.get(context, "/api/shops/get_promotion_activities", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                ArrayList<PromotionActivity> promotionActivities = null;

                Gson gson = new Gson();

                try {

                    // The promotion_activities array is mapped through a TypeToken, so Gson builds
                    // PromotionActivity elements and not plain maps.
                    promotionActivities = (ArrayList<PromotionActivity>) gson.fromJson(
                            ((JSONObject) response).getJSONArray("promotion_activities").toString(),
                            new TypeToken<ArrayList<PromotionActivity>>() {
                            }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The list is stored in Variable and passed to onSuccess even when parsing failed
                // and it is null. Callers cannot tell a failed parse from an empty reply except by
                // checking for null.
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
        // Passes the three chosen tier values, with true as the second argument, to
        // DPUtil.getUserDiscount. Both callbacks are empty, so neither success nor failure changes
        // anything here; getBasicInfo depends on this call returning without side effects on its
        // own callback.
        DPUtil.getUserDiscount(context, true, user_discount_0, user_discount_1, user_discount_2, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * Turns a licence into a UserAuto. A blank licence fails at once, and a licence already among
     * the cached vehicles is answered locally. Only otherwise is the server asked, with imgCode
     * passed on to HttpUtils.
     */
    public static void distinguishVehicle(final Context context, String license,
                                          String imgCode, final DataCallBack callBack) {

        // A blank licence never reaches the network; the caller gets failure code 0 with an empty
        // message and the method returns.
        if (StringUtils.isBlank(license)) {

            if (callBack != null) {
                callBack.onFailure(0, "");
            }
            return;
        }

        // Scans the cached list in Variable, comparing the full licence string. The first match is
        // passed to onSuccess, a toast says the vehicle is already present, and the method returns
        // without a request. Any exception during the scan, such as a null cached list or an entry
        // without a licence, is swallowed and the method falls through to the server lookup.
        try {
            for (int i = 0; i < Variable.getUserAutos().size(); i++) {
                if (license.equals(Variable.getUserAutos().get(i).getAuto_license().getString())) {
                    callBack.onSuccess(Variable.getUserAutos().get(i));
                    ToastUtil.showShort(context, "车辆已在场");
                    return;
                }
            }
        } catch (Exception e) {

        }

        // The server lookup sends only the licence string. imgCode goes as the trailing argument
        // of HttpUtils.get, the same slot other methods here fill with a tag or progress text.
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

                // A recognised vehicle is added to the shared list before the callback runs. The
                // next call with the same licence is then answered by the cache scan above.
                if (userAuto != null) {
                    Variable.addUserAuto(context, userAuto);
                }

                if (callBack != null) {
                    // A reply without a user_auto object becomes failure code 0, not success with
                    // null, so onSuccess here always carries a vehicle.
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

        // Reports the vehicle as departed. The raw reply is handed back unparsed and nothing local
        // is updated here, so the cached vehicle list in Variable still contains this vehicle
        // after success.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", userauo_id);

        HttpUtils.get(context, Constants.API_DEPARTURE_VEHICLE, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {

                if (callBack != null) {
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

        // Although one id is sent, the endpoint replies with a vehicle_lists array; only its first
        // element is used below.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", user_auto_id);

        HttpUtils.get(context, Constants.API_PRESENT_VEHICLE_LIST, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object response) {

                // Parsing runs in an AsyncTask on the shared thread-pool executor. onPostExecute
                // runs on the main thread, so the caller's callback is delivered there even though
                // parsing happened in the background.
                new AsyncTask<String, String, Object>() {
                    protected Object doInBackground(String... params) {

                        ArrayList<UserAuto> userAutos = null;

                        try {

                            Gson gson = new Gson();

                            // The reply is cast to JSONObject and vehicle_lists is mapped through
                            // a TypeToken. A missing array or a reply of the wrong type leaves
                            // userAutos null, which is replaced by an empty list just below.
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

                        // The first vehicle is taken and added to Variable only when an id was
                        // given and the list is non-empty. A blank id therefore always ends in
                        // failure, even if the server returned vehicles. The Variable update runs
                        // on the background thread, not the main thread.
                        if (StringUtils.isNotBlank(user_auto_id) && !userAutos.isEmpty()) {

                            userAuto = userAutos.get(0);

                            Variable.addUserAuto(context, userAutos.get(0));
                        }

                        return userAuto;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        if (callBack != null) {
                            // A null result, from an empty list or a blank id, becomes failure
                            // code 0 with an empty message.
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

    /**
     * Reads one vehicle from /api/user_autos/detail. Unlike getUserAutoDetail2 it leaves the
     * shared Variable list alone, and it always calls onSuccess, passing null when the reply has
     * no user_auto object or cannot be parsed.
     */
    public static void getUserAutoDetailNew(final Context context, String user_auto_id, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_auto_id", user_auto_id);
        HttpUtils.get(context, "/api/user_autos/detail", params, new HttpRequestCallBack() {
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

        // Fetches one vehicle and refreshes its entry in Variable, so screens reading the shared
        // list see the server's current copy.
        HttpUtils.get(context, Constants.API_GET_USERAUTO, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object response) {

                UserAuto userAuto = null;

                try {

                    userAuto = new Gson().fromJson(
                            ((JSONObject) response).getJSONObject("user_auto")
                                    .toString(), UserAuto.class);

                    // The Variable update sits inside the try, after the mapping, so it is skipped
                    // when the reply cannot be parsed. onSuccess still fires afterwards, then with
                    // null.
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

    /**
     * Looks a vehicle up by province prefix and licence number, sent as two separate parameters. A
     * parsed vehicle refreshes its entry in Variable; the vehicle, or null on a parse error, then
     * goes to onSuccess.
     */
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

    /**
     * Looks a trade log up by barcode. The whole reply is mapped onto TradeLog, and a parse
     * failure still reaches onSuccess, with null.
     */
    public static void getTradeLogByBarcode(final Context context, String barcode, final DataCallBack callBack){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("barcode", barcode);
        HttpUtils.get(context, Constants.API_GET_ORDER_BYBARCODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                TradeLog tradeLog = null;

                try {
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

        // from and count page the list. count == Integer.MAX_VALUE is the full-reload mode that
        // the method uses when it calls itself below.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("from", from + "");
        params.put("count", count + "");

        // The last modify marker returned by the server is read from the cache. It is sent only
        // when it is non-empty, not "0" and this is not a full reload. A full reload therefore
        // always asks for the whole list rather than for changes since the marker.
        String modify = MimiApplication.getCache().getAsString("enter_vehicles_modify_time");
        if(!TextUtils.isEmpty(modify) && !"0".equals(modify)){
            if(count != Integer.MAX_VALUE){
                params.put("modify", modify);
            }
        }

        HttpUtils.get(context, "/api/shops/get_today_user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // Parsing runs on a plain new Thread, so every callback below, success or failure,
                // is delivered on that background thread and not on the main thread.
                new Thread() {
                    @Override
                    public void run() {

                        List<UserAuto> userAutos = null;
                        int total = 0;
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObj = (JSONObject) response;
                            try {
                                // optInt returns 0 for missing keys. A reply without is_update or
                                // modify therefore counts as changed, and stores "0" as the
                                // marker, which drops the modify parameter on the next call.
                                int is_update = jsonObj.optInt("is_update");
                                int modify_time = jsonObj.optInt("modify");
                                int czh_c = jsonObj.optInt("is_rebate_coupons");
                                LogUtil.d("tester"+czh_c);
                                // The rebate coupon flag is cached under key_czh_coupon as a
                                // string on every reply, before the no-change check, so it stays
                                // current even when the vehicle list itself has not changed.
                                MimiApplication.getCache().put("key_czh_coupon", String.valueOf(czh_c));

                                // The new marker is saved before deciding whether to stop.
                                // Example: a reply with modify 12345 makes the next paged call
                                // send modify=12345, and if is_update is 0 this call ends without
                                // any callback.
                                MimiApplication.getCache().put("enter_vehicles_modify_time", String.valueOf(modify_time));
                                // 数据无更新时直接结束，不回调
                                if (is_update == 0 && modify_time != 0) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A missing user_autos array throws here and takes the outer catch,
                            // which reports failure code 0 and returns; the marker saved above
                            // stays in the cache.
                            JSONArray jsonArray = jsonObj.getJSONArray("user_autos");
                            userAutos = (ArrayList<UserAuto>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAuto>>() {
                            }.getType());

                            // The vehicle count in Variable comes from total when present.
                            // Otherwise the length of this page is used and the local total stays
                            // 0, which sends the method into the replace-all branch below.
                            try {
                                total = jsonObj.getInt("total");
                                Variable.setUserAutoCnt(total);
                            } catch (Exception e) {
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
                        // When total fits in the requested count the page is the whole list, so
                        // the shared list is replaced outright. Otherwise the page is merged into
                        // the existing list and the result is checked.
                        if (total <= count) {
                            Variable.setUserAutos(context, (ArrayList<UserAuto>) userAutos);
                            if (callBack != null) {
                                callBack.onSuccess(userAutos);
                            }
                        } else {
                            // After merging, a size that differs from total means the cache is
                            // incomplete, so the whole list is requested again from 0 with count
                            // Integer.MAX_VALUE. That call sends no modify marker, and its total
                            // is always <= count, so it replaces the list and the recursion stops
                            // there. Example: count 20, total 35 and a merged size of 20 trigger
                            // exactly one full reload.
                            Variable.updateUserAutos(context, (ArrayList<UserAuto>) userAutos);
                            if (Variable.getUserAutos().size() != total) {
                                getTodayUserAutos(context, 0, Integer.MAX_VALUE, callBack);
                            } else {
                                // The merged cache already holds total entries, so only this page
                                // is handed back, not the full merged list; callers wanting all
                                // vehicles read them from Variable.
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

        // Posts the departed-vehicle query with caller-built params and extra body fields in
        // hashMapFile. callBack is used without a null check, so a caller has to supply one.
        HttpUtils.post(context, "/api/autos/departure_vehicle_list", params, hashMapFile, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                List<UserAutoLog> userAutoLogs = null;
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The reply is re-parsed from its string form, and the departure_lists array
                    // is mapped to UserAutoLog elements.
                    JSONArray jsonArray = jsonObject.getJSONArray("departure_lists");
                    userAutoLogs = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<UserAutoLog>>() {
                    }.getType());


                } catch (Exception e) {
                    callBack.onFailure(0, "");
                    e.printStackTrace();
                }
                // A null Gson result is replaced by an empty list, so an empty departure_lists
                // array reaches onSuccess as an empty list rather than null.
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
        // Only filters that carry a value are sent: blank index, label_id or portrait_id, and
        // non-positive dates, are left out. A 0 for either date therefore means no bound on that
        // side.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", offset + "");
        params.put("count", length + "");
        if (StringUtils.isNotBlank(index)) {
            params.put("index", index);
        }
        if (StringUtils.isNotBlank(label_id)) {
            params.put("label_id", label_id);
        }
        if (enter_date_from > 0) {
            params.put("enter_date_from", enter_date_from + "");
        }
        if (enter_date_to > 0) {
            params.put("enter_date_to", enter_date_to + "");
        }
        if (StringUtils.isNotBlank(portrait_id)) {
            params.put("portrait_id", portrait_id);
        }

        // Same endpoint and parsing as the HashMap overload below; here the filter map is built
        // from the arguments.
        HttpUtils.get(context, "/api/shops/user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // Parsing runs on a new Thread, so callbacks arrive off the main thread. callBack
                // is used without a null check in both the success and failure paths.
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

                        // A missing or unparseable array still ends in onSuccess with an empty
                        // list.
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
     * Same request and parsing as the overload above, for callers that build the query map
     * themselves; the map is passed to HttpUtils as given.
     */
    public static void getUserAutos(final Context context, HashMap<String, String> params, final DataCallBack callBack) {

        HttpUtils.get(context, "/api/shops/user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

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

        // p_id is fixed at "-1" for this request; no other parameter is sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("p_id", "-1");

        HttpUtils.get(context, Constants.API_CATEGORIES, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {

                // Parsing and saving run on a new Thread using the shared gson field, and the
                // callback is invoked on that same thread.
                new Thread() {
                    @Override
                    public void run() {

                        ArrayList<Categorie> Categories;
                        try {
                            JSONArray jsonArray = ((JSONObject) response).getJSONArray("categories");
                            Categories = (ArrayList<Categorie>) gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Categorie>>() {
                            }.getType());
                            // The parsed categories are saved locally through Categorie.save, with
                            // true as the last argument, before the callback. Readers of the local
                            // store therefore already see them when onSuccess runs.
                            new Categorie().save(context, Categories, true);
                            if (callBack != null) {
                                callBack.onSuccess(Categories);
                            }
                        } catch (Exception e) {
                            // Any failure, including a missing categories array or a save error,
                            // becomes failure code 0 with an empty message; the exception is not
                            // printed.
                            if (callBack != null) {
                                callBack.onFailure(0, "");
                            }
                        }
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
                        // Each card is mapped one at a time from its own JSONObject instead of
                        // through a TypeToken. All of them are saved through Shop_card._save
                        // before the callback, on the background thread.
                        ArrayList<Shop_card> Shop_cards = null;
                        try {
                            Shop_cards = new ArrayList<Shop_card>();
                            Gson gson = new Gson();
                            JSONArray jsonArray = ((JSONObject) response).getJSONArray("shop_cards");

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Shop_cards.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Shop_card.class));
                                }
                                new Shop_card()._save(Shop_cards);
                            }

                            if (callBack != null) {
                                callBack.onSuccess(Shop_cards);
                            }
                        } catch (Exception e) {
                            // Failures report code 0 with a null message, unlike most methods in
                            // this class which pass an empty string.
                            if (callBack != null) {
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

	/**
	 * 获取洗车点
	 */
	public static void getBusinesses(Context mContext,HashMap<String, String> params ,
									 final DataCallBack callBack){
		// Loads the shop's businesses with caller-supplied params, keeps only status 1 entries,
		// stores those locally and hands them back.
		HttpUtils.get(mContext,"/api/shops/businesses", params,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);
					ArrayList<Business> businesses = new Gson().fromJson(jsonObject.getJSONArray("businesses").toString(),
							new TypeToken<ArrayList<Business>>() {}.getType());
					if (businesses == null) {
						businesses = new ArrayList<Business>();
					}

					// Removes entries in place while walking forward; i-- re-checks the index that
					// the next element moved into after the removal. Example: statuses [1, 0, 0,
					// 1] leave [1, 1], because the second 0 is checked at the same index after the
					// first is removed.
					for (int i = 0; i < businesses.size(); i++) {
						if (businesses.get(i).getStatus()!=1){
							businesses.remove(i);
							i--;
						}
					}

					// The filtered list is copied before _save, and the Business instance exists
					// only to call _save. The list passed to onSuccess is therefore a different
					// object from the one saved.
					ArrayList<Business> businessArrayList = new ArrayList<Business>();
					businessArrayList.addAll(businesses);
					Business business = new Business();
					//保存洗车点信息
					business._save(businessArrayList);
					if (callBack!=null){
						callBack.onSuccess(businesses);
					}
				} catch (Exception e) {
					// Any exception, including a missing businesses array or a save failure,
					// becomes failure code 0 with an empty message.
					if (callBack!=null){
						callBack.onFailure(0,"");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack!=null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		});
	}



	/**
	 * 分页获取洗车点
	 */
	public static void getBusinessesPaging(Context mContext,HashMap<String, String> params ,
										   final DataCallBack callBack){
		// Same request and status filter as getBusinesses, but nothing is saved locally, so
		// loading one page leaves the stored business list unchanged.
		HttpUtils.get(mContext,"/api/shops/businesses", params,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);
					ArrayList<Business> businesses = new Gson().fromJson(jsonObject.getJSONArray("businesses").toString(),
							new TypeToken<ArrayList<Business>>() {}.getType());
					if (businesses == null) {
						businesses = new ArrayList<Business>();
					}

					// Same in-place filter as getBusinesses: only status 1 entries remain, and i--
					// keeps the walk aligned after each removal.
					for (int i = 0; i < businesses.size(); i++) {
						if (businesses.get(i).getStatus()!=1){
							businesses.remove(i);
							i--;
						}
					}
					if (callBack!=null){
						callBack.onSuccess(businesses);
					}
				} catch (Exception e) {
					if (callBack!=null){
						callBack.onFailure(0,"");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack!=null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		});
	}

	/** 退出登录 */
	public static void logOut(Context mContext,final DataCallBack callBack){

		// Sends the app id and passes the raw reply or error straight through. No local state is
		// cleared here; the caller handles that.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		HttpUtils.get(mContext, Constants.API_LOGOUT, params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				if(callBack != null)
					callBack.onSuccess(data);
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(callBack != null)
					callBack.onFailure(statusCode,error_msg);
			}
		});
	}

	/**
	 * 取消推送cid
	 * @param mContext
	 * @param dataCallBack
	 */
	public static void cancelPushCid(Context mContext,final DataCallBack dataCallBack) {
		// Deregisters the push client id currently held in Variable, with a fixed provider name.
		// The reply is forwarded unparsed.
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("provider","igetui");
		params.put("cid", Variable.getCid());
		HttpUtils.get(mContext, "/api/basic/cancel_push_cid", params, new HttpRequestCallBack() {
			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (dataCallBack!=null){
					dataCallBack.onFailure(statusCode,error_msg);
				}
			}

			@Override
			public void onSuccess(Object data) {
				if (dataCallBack!=null){
					dataCallBack.onSuccess(data);
				}
			}

		});
	}

	/** 获取更新日志 */
	@SuppressWarnings("unchecked")
	public static void getUpdateLogs(final Context context, final int from, final int count,
			final DPUtil.GetArryDataCallBack callBack) {

		// Paged request for update history, scoped to this app's id and type.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("type", MimiApplication.APP_TYPE + "");
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, "/api/basic/update_log", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);

					// The logs array is mapped through a TypeToken. The callback receives the
					// request's own from and count with total 0, not values read from the reply.
					ArrayList<UpdateInfo> updateInfos = new Gson().fromJson(
							jsonObject.getJSONArray("logs").toString(), new TypeToken<ArrayList<UpdateInfo>>() {
							}.getType());
					callBack.onSuccess(updateInfos, from, count, 0);
				} catch (Exception e) {
					// Parse errors report an empty message through onFailed. callBack is used
					// without a null check anywhere in this method.
					callBack.onFailed("");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				callBack.onFailed(error_msg);
			}
		});
	}

	/** 获取安装包下载地址 */
	@SuppressWarnings("unchecked")
	public static void checkForUpdate(final Context context, final DataCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();

		// The installed version code and app type are sent so the server can compare them with the
		// newest build.
		params.put("build", Utils.getVersionCode() + "");
		params.put("type", MimiApplication.APP_TYPE + "");
		HttpUtils.get(context, "/api/basic/check_for_update", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {
					String resultData = data.toString();
					JSONObject jsonObject = new JSONObject(resultData);

					// The whole reply is mapped onto UpdateInfo. A parsed result is saved through
					// saveUpdateInfo before onSuccess; a null mapping reports failure code 0.
					// callBack is used without a null check.
					UpdateInfo updateInfo = new Gson().fromJson(jsonObject.toString(), UpdateInfo.class);
					if (updateInfo == null) {
						callBack.onFailure(0, "");
					} else {
						updateInfo.saveUpdateInfo(context, updateInfo);
						callBack.onSuccess(updateInfo);
					}
				} catch (Exception e) {
					callBack.onFailure(0, "");
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				callBack.onFailure(statusCode, error_msg);
			}
		});
	}

	/**
	 * Lists user vehicles for one report type with paging. month_number is sent only for the
	 * "lost_user" type and ignored for every other type.
	 */
	public static void getDataAutoList(Context mContext,String find_type,int from,int count,
									   int month_number,final DataCallBack callBack){
		HashMap<String,String> map=new HashMap<>();
		map.put("type", find_type);
		map.put("from", String.valueOf(from));
		map.put("count", String.valueOf(count));
		if ("lost_user".equals(find_type)){
			map.put("month_number", month_number+"");
		}
		HttpUtils.get(mContext,"/api/shops/user_data_list",map,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				// Nothing is parsed when no callback is given. A null Gson result is reported as
				// failure 0 "empty", and a JSONException as -1 with an error text.
				if(callBack != null) {
					Gson gson = new Gson();
					try {
						JSONObject jo = new JSONObject(data.toString());
						ArrayList<UserAuto> uas = gson.fromJson(jo.getJSONArray("user_autos").toString(),
								new TypeToken<ArrayList<UserAuto>>(){}.getType());
						if(uas != null) {
							callBack.onSuccess(uas);
						} else {
							callBack.onFailure(0,"empty");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.onFailure(-1,"解析错误");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(callBack != null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		});
	}

	/**
	 * Fetches vehicles for promotion selection with a caller-built query.
	 */
	public static void getPromotionAutoSelected(Context mContext,HashMap<String,String> map,final DataCallBack callBack){
		HttpUtils.get(mContext, "/api/autos/get_user_auto", map, new HttpRequestCallBack() {

			@Override
			public void onSuccess(final Object data) {
				// Parsing runs on a new thread lowered to background priority, so both callbacks
				// are invoked on that thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
							JSONObject jo = new JSONObject(data.toString());
							// optJSONArray returns null when user_autos is absent;
							// array.toString() then throws and the catch reports failure -1 with
							// an error text.
							JSONArray array = jo.optJSONArray("user_autos");
							Gson gson = new Gson();
							ArrayList<UserAuto> uas = gson.fromJson(array.toString(),
									new TypeToken<ArrayList<UserAuto>>() {}.getType());
							if (callBack != null) {
								callBack.onSuccess(uas);
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (callBack != null) {
								callBack.onFailure(-1, "数据解析错误！");
							}
						}
					}
				}).start();
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack != null) {
					callBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}


	/** 获取提现记录 **/
	public static void getWithdrawApplies(final Context context, final int from, final int count,
			final DataCallBack callBack) {


		// Paged withdraw history, scoped to the app id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");

		HttpUtils.get(context, "/api/shops/withdraw_applies", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				try {

					// 解析返回的数据
					Gson gson = new Gson();
					// datas starts as an empty list and is replaced by the mapped array; the
					// callback gets whatever Gson returned.
					ArrayList<Withdraw_applies> datas = new ArrayList<Withdraw_applies>();
					JSONObject jsonObject = new JSONObject(data.toString());
					JSONArray array = jsonObject.getJSONArray("withdraw_applies");
					if (array != null) {
						datas = gson.fromJson(array.toString(), new TypeToken<ArrayList<Withdraw_applies>>() {
						}.getType());
						if (datas != null) {
							// Copies the seconds part of the nested transfer_time and created
							// objects into flat time fields. An entry without one of those objects
							// keeps that field's default value.
							for (int i = 0; i < datas.size(); i++) {
								
								if (datas.get(i).getTransfer_time() != null)
									datas.get(i).setTransferTime(datas.get(i).getTransfer_time().getSec());

								if (datas.get(i).getCreated() != null)
									datas.get(i).setCreatedTime(datas.get(i).getCreated().getSec());

							}
						}
					} 
					// callBack is used without a null check here and in the failure paths.
					callBack.onSuccess(datas);
				} catch (Exception e) {
					callBack.onFailure(0, "");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				callBack.onFailure(statusCode, error_msg);
			}
		});

	}

	/**
	 *编辑用户车辆信息
	 * @param tag 发起页面的标识
	 * @param userAuto 编辑的车辆信息
	 * @param isEncryption 是否加密
	 * @param callBack 结果回调
	 */
	public static void editUserAuto(final Context context,String tag,final UserAuto userAuto,
									boolean isEncryption,final DataCallBack callBack){
		// The request is built from the edited UserAuto: the id and energy type always, and the
		// licence, brand, series and model ids only when those objects exist.
		final HashMap<String,String> map=new HashMap<>();
		map.put("user_auto_id",userAuto.get_id());
		map.put("energy_type",userAuto.getEnergy_type()+"");
		if (userAuto.getAuto_license()!=null){
			map.put("auto_license_province",userAuto.getAuto_license().getProvince());
			map.put("auto_license_number",userAuto.getAuto_license().getNumber());
		}
		if (userAuto.getAuto_brand()!=null){
			map.put("auto_brand_id",userAuto.getAuto_brand().get_id());
		}
		if (userAuto.getAuto_series()!=null){
			map.put("auto_series_id",userAuto.getAuto_series().get_id());
		}
		if (userAuto.getAuto_model()!=null){
			map.put("auto_model_id",userAuto.getAuto_model().get_id());
		}

		// Owner fields are sent only when userinfo exists and each value is non-blank. cert_no is
		// read from the vehicle, not from userinfo, but still only inside this block, and
		// is_encryption is also sent only when userinfo exists.
		if(userAuto.getUserinfo()!=null){
			if (StringUtils.isNotBlank(userAuto.getUserinfo().getName())){
				map.put("name",userAuto.getUserinfo().getName());
			}
			if (StringUtils.isNotBlank(userAuto.getUserinfo().getMobile())){
				map.put("mobile",userAuto.getUserinfo().getMobile());
			}
			if (StringUtils.isNotBlank(userAuto.getCert_no())){
				map.put("cert_no",userAuto.getCert_no());
				LogUtil.d("身份证");
			}

			if (StringUtils.isNotBlank(userAuto.getUserinfo().getRemark())){
				map.put("remark",userAuto.getUserinfo().getRemark());
			}
			map.put("is_encryption",isEncryption?"1":"0");
		}

		// The body map always carries an empty remark entry, while a non-blank remark goes in the
		// query map above.
		HashMap<String, Object> remarkKey = new HashMap<>();
		remarkKey.put("remark", "");
		HttpUtils.post(context,"/api/autos/edit_user_auto",map,remarkKey,new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object data) {
				// The reply is not parsed. The object that was sent is written into Variable and
				// returned to the caller, so local state reflects the edit as submitted rather
				// than as the server stored it.
				Variable.updateUserAuto(context, userAuto);
				if (callBack!=null){
					callBack.onSuccess(userAuto);
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (callBack!=null){
					callBack.onFailure(statusCode,error_msg);
				}
			}
		},tag);

	}

	/**
	 * Loads one member card's detail and maps its user_card object to User_cards.
	 */
	public static void getUserCardDetail(Context context,String user_card_id,final DataCallBack cb) {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_card_id", user_card_id);
		HttpUtils.get(context, "/api/shops/user_card_details", params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(final Object data) {
				// Parsing runs in an AsyncTask on the thread-pool executor. The result is
				// delivered in onPostExecute on the main thread, and a null result becomes failure
				// code 0.
				new AsyncTask<String, String, Object>() {

					@Override
					protected Object doInBackground(String... params) {
						Object result = null;
						try {
							JSONObject jo = (JSONObject) data;
							User_cards user_card = new Gson().fromJson(jo.getJSONObject("user_card").toString(),
									User_cards.class);
							result = user_card;
						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(Object result) {
						if (result != null) {
							cb.onSuccess(result);
						} else {
							cb.onFailure(0, "");
						}
						super.onPostExecute(result);
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				//获取失败的情况处理
				if (cb != null) {
					cb.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 获取平台列表
	 * @param context
	 * @param cb
	 */
	public static void getVehicleServicePlatform(Context context,int cityId,final DataCallBack cb){
		// Lists service platforms available in a city; the city id is sent as a decimal string.
		HashMap<String,String> params = new HashMap<>();
		params.put("city",cityId+"");
		HttpUtils.get(context, "/api/auto_loan_logs/get_support_service_platforms", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					List<VehicleServicePlatform> list = gson.fromJson(jsonObject.getJSONArray("support_service_platforms").toString(),
							new TypeToken<ArrayList<VehicleServicePlatform>>(){}.getType());
					// A null mapping is reported as failure 0 "empty data", and a JSONException as
					// -1.
					if (cb != null) {
						if (list != null) {
							cb.onSuccess(list);
						} else {
							cb.onFailure(0, "empty data");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (cb != null) {
						cb.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (cb != null) {
					cb.onFailure(statusCode, error_msg);
				}
			}
		});
	}


	/**
	 * 店铺获取任务奖励列表
	 * @param context
	 * @param dataCallBack
	 */
	public static void getShopawardList(Context context, final DataCallBack dataCallBack) {
		// Lists mission award records from the aaData array; only JSONException is caught, and it
		// is reported as -1.
		HttpUtils.get(context, "/api/promotion_activitie/shop_user_card_award_list", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try{
					JSONObject jsonObject = (JSONObject) data;
					Gson gson = new Gson();
					List<ShopMissionAward> aawardList = gson.fromJson(jsonObject.getJSONArray("aaData").toString(),
							new TypeToken<ArrayList<ShopMissionAward>>() {}.getType());
					if(dataCallBack != null){
						dataCallBack.onSuccess(aawardList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(dataCallBack != null){
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 获取店铺任务中奖收益
	 * @param context
	 * @param dataCallBack
	 */
	public static void getShopawardinfo(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/promotion_activitie/shop_user_card_award_info", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try{
					JSONObject jsonObject = (JSONObject) data;
					Gson gson = new Gson();
					ShopMissionAward aawardInfo;

					// The mission-award red tip becomes 1 when the reply carries an aaData object
					// and 0 otherwise, so every successful reply refreshes the flag.
					JSONObject jo = jsonObject.optJSONObject("aaData");
					if (jo != null) {
						Variable.getControlRedtip().setMisawardTip(1);
					} else {
						Variable.getControlRedtip().setMisawardTip(0);

					}

					// The red-tip object read from Variable is written back through
					// setControlRedtip after the flag change.
					Variable.setControlRedtip(Variable.getControlRedtip());

					// onSuccess receives null when there is no award, so callers treat null as the
					// no-award case rather than as an error.
					if (jo != null) {
						aawardInfo = gson.fromJson(jo.toString(), ShopMissionAward.class);
					} else {
						aawardInfo = null;
					}

					if(dataCallBack != null){
						dataCallBack.onSuccess(aawardInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(dataCallBack != null){
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 获取店铺问卷调查权限
	 * @param context
	 * @param dataCallBack
	 */
	public static void getQuestionNaires(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/shops/get_questionnaires", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try{
					JSONObject jsonObject = (JSONObject) data;
					Gson gson = new Gson();
					String forUrl;

					// Only the first form in the array is used; any further forms are ignored.
					List<FormData> forData= gson.fromJson(jsonObject.getJSONArray("formData").toString(),
							new TypeToken<ArrayList<FormData>>() {}.getType());

					if (forData != null &&forData.size()>0) {
						forUrl = forData.get(0).getUrl();
						// Form type 2 lights the questionnaire-award tip and clears the settings
						// tip; any other type does the reverse. The shop tip is lit whenever at
						// least one form exists.
						if (forData.get(0).getType() == 2) {
							Variable.getControlRedtip().setQesawardTip(1);
							Variable.getControlRedtip().setSettingTip(0);
						} else {
							Variable.getControlRedtip().setQesawardTip(0);
							Variable.getControlRedtip().setSettingTip(1);
						}

						Variable.getControlRedtip().setShopTip(1);

					} else {
						// With no forms all three tips are cleared, and the callback gets an empty
						// URL string rather than null.
						Variable.getControlRedtip().setQesawardTip(0);
						Variable.getControlRedtip().setShopTip(0);
						Variable.getControlRedtip().setSettingTip(0);
						forUrl = "";

					}

					// The changed tip object is written back to Variable before the callback
					// fires, so listeners reading tips in onSuccess see the new state.
					Variable.setControlRedtip(Variable.getControlRedtip());

					if(dataCallBack != null){
						dataCallBack.onSuccess(forUrl);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if(dataCallBack != null){
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}
	/**
	 * 保险信息
	 * @param context
	 */
	public static void getInsuranceGiftPackage(Context context, final DataCallBack dataCallBack) {
		HttpUtils.get(context, "/api/shops/get_insurance_gift_package", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					// Returns the raw shop_cards JSONObject without mapping it. A reply without
					// that object becomes failure 0 "data is empty".
					JSONObject jo = jsonObject.optJSONObject("shop_cards");
					if (dataCallBack != null) {
						if (jo != null) {
							dataCallBack.onSuccess(jo);
						} else {
							dataCallBack.onFailure(0, "data is empty");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dataCallBack != null) {
						dataCallBack.onFailure(-1, "data parse error");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (dataCallBack != null) {
					dataCallBack.onFailure(statusCode, error_msg);
				}
			}
		});
	}

	/**
	 * 更新设备的MAC信息
	 */
	public static void updateDeviceMac(Context context) {
		String appId = Variable.getAppid();
		String appSecret = Variable.getAppsecret();
		// Without a stored app id and secret the method returns silently and sends nothing.
		if (StringUtils.isBlank(appId) || StringUtils.isBlank(appSecret)) return;

		// 生成参数
		HashMap<String,String> params = new HashMap<>();
		// The query map stays empty; the device id and MAC address travel in the body map. Both
		// result callbacks are empty, so the outcome is not observed.
		HashMap<String, Object> remarkKey = new HashMap<>();
		remarkKey.put("unique_id", Utils.getDeviceId(context));
		remarkKey.put("mac", DeviceUtil.getMac(context));
		HttpUtils.post(context, "/api/basic/update_device_mac", params, remarkKey, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {

			}

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}
		});

	}
	/**上传页面访问日志*/
	public static void addPageView(Context context, String userAutoId, String conttoller, String action) {
		// Each field is added only when non-blank, and null is passed as the callback, so this
		// method never learns the outcome.
		HashMap<String,String> params = new HashMap<>();
		if (StringUtils.isNotBlank(userAutoId)) {
			params.put("user_auto_id",userAutoId);
		}
		if (StringUtils.isNotBlank(conttoller)) {
			params.put("controller",conttoller);
		}
		if (StringUtils.isNotBlank(action)) {
			params.put("action",action);
		}
		HttpUtils.get(context, "/api/decisions/upload_decision_log", params, null);
	}

	/**
	 * 获取用户详情
	 */
	public static void getUserInfo(Context context, String pycardId, String userId,
								   String tag, final DataCallBack cb) {
		// Either identifier may be blank; only the non-blank ones are sent. The tag goes as
		// HttpUtils.get's trailing argument.
		HashMap<String, String> params = new HashMap<>();
		if (!StringUtils.isBlank(pycardId)) {
			params.put("physical_card_id", pycardId);
		}
		if (!StringUtils.isBlank(userId)) {
			params.put("user_id", userId);
		}
		HttpUtils.get(context, Constants.API_USERINFO, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jo = new JSONObject(data.toString());
					// A missing user object lands in the generic catch and becomes failure code 0.
					User user = new Gson().fromJson(jo.getJSONObject("user").toString(), User.class);
					if (cb != null) {
						cb.onSuccess(user);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (cb != null) {
						cb.onFailure(0,"");
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				if (cb != null) {
					cb.onFailure(statusCode, error_msg);
				}
			}
		}, tag);
	}

    /**
     * Returns the raw reply, as a JSONObject, for a paged campaign list filtered by status.
     */
    public static void getMarketingCampaigns(Context context, int from, int count, int status, final DataCallBack callBack){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", status + "");
        params.put("from", from + "");
        params.put("count", count + "");
        HttpUtils.get(context, "/api/promotion_activitie/shop_promotion_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    if (callBack != null) {
                        callBack.onSuccess(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is routed to this listener's own onFailure, so the caller sees
                    // code -1 through the same null-checked path as a server error.
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorInfo);
                }
            }
        });
    }

    public static void modifyMarketingLogStatus(Context context, String log_id, final int status, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("log_id", log_id);
        params.put("status", String.valueOf(status));
        HttpUtils.get(context, "/api/promotion_activitie/edit_shop_promotion_user_log", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // update is 0 when the reply lacks the key, so a 0 passed to onSuccess may
                    // come from either the server or a missing field.
                    int update = json.optInt("update");
                    if (callBack != null) {
                        callBack.onSuccess(update);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorInfo);
                }
            }
        });
    }

    public static void getVerificationId(Context context, String redeem_code, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("redeem_code", redeem_code);
        HttpUtils.get(context, "/api/promotion_activitie/get_promotion_award_log_by_code", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    String promotion_award_log_id = json.optString("promotion_award_log_id");
                    if (callBack != null) {
                        // An empty or missing promotion_award_log_id is reported as failure 0
                        // "failure"; only a non-empty id reaches onSuccess.
                        if (TextUtils.isEmpty(promotion_award_log_id)) {
                            callBack.onFailure(0, "failure");
                        } else {
                            callBack.onSuccess(promotion_award_log_id);;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorInfo);
                }
            }
        });
    }

    public static void verifyReawardCode(Context context, String promotion_award_log_id, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("promotion_award_log_id", promotion_award_log_id);
        HttpUtils.get(context, "/api/promotion_activitie/verifical_prommotion_award_code", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // verified is passed to onSuccess as an int, 0 when the key is absent.
                    int isVeried = json.optInt("verified");
                    if (callBack != null) {
                        callBack.onSuccess(isVeried);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorInfo);
                }
            }
        });
    }

    public static void getSuplier_default(Context context, final DataCallBack callBack) {
        //获取默认供应商
        HashMap<String, String> params = new HashMap<>();
        // Asks only for suppliers that are not deleted and are marked default.
        params.put("is_delete", "0");
        params.put("is_default", "1");
        HttpUtils.get(context, "/api/suppliers/suppliers", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // The whole reply is mapped onto ShopSuppliers, whose list is read below.
                    ShopSuppliers shopSuppliers = new Gson().fromJson(json.toString(), ShopSuppliers.class);

                    // Without braces, the else belongs to the inner if, so nothing happens at all
                    // when callBack is null. Otherwise the first supplier is returned, or failure
                    // 0 when the list is empty.
                    if (callBack != null)
                    if (shopSuppliers.getShop_suppliers().size() > 0)
                        callBack.onSuccess(shopSuppliers.getShop_suppliers().get(0));
                    else
                        callBack.onFailure(0, "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null)
                        callBack.onFailure(0, "");
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null)
                    callBack.onFailure(errorNo, errorInfo);
            }
        });
    }

    public static void getStocksInfo(Context context, final DataCallBack callBack) {
        //获取仓库列表
        HttpUtils.get(context, "/api/shop_products/get_shop_stores", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    // Only the first store in the list is passed on; callers needing every store
                    // do not use this method.
                    List<Store> stores = new Gson().fromJson(json.getJSONArray("stores").toString(),
                                                         new TypeToken<ArrayList<Store>>() {
                                                         }.getType());
                    if (callBack != null) {
                        callBack.onSuccess(stores.get(0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null)
                    callBack.onFailure(errorNo, errorInfo);
            }
        });
    }


    public static void getMaxGoodsBarcode(Context context, final DataCallBack callBack) {
        //获取服务编号
        HttpUtils.get(context, "/api/shop_products/get_max_barcode", null, (new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    JSONObject j = new JSONObject(result.toString());
                    // Only rt == 1 is handled; any other value shows a toast and invokes no
                    // callback.
                    if (j.getInt("rt") == 1) {
                        String max_bar_code = j.getString("barcode");
                        // Every character outside the class is dropped, so digits anywhere in the
                        // barcode are joined together. "AB0042" gives "0042" and "A1B2" gives
                        // "12"; leading zeros are lost in parseInt below. The leading "0" makes a
                        // barcode without digits count as 0.
                        String number = "0" + max_bar_code.replaceAll("[^0-9]", "");
                        // alph keeps only letters, so "AB0042" gives "AB" while number becomes 42
                        // + 1 = 43, padded below to "0043".
                        String alph = max_bar_code.replaceAll("[^A-Za-z]", "");

                        int max_id = Integer.parseInt(number) + 1;
                        String final_max_id = "" + max_id;
                        // Pads the incremented number to four digits: 7 becomes "0007", 43 becomes
                        // "0043", 999 becomes "0999", and 1234 stays as it is.
                        switch (final_max_id.length()) {
                            case 1:
                                final_max_id = "000" + final_max_id;
                                break;
                            case 2:
                                final_max_id = "00" + final_max_id;
                                break;
                            case 3:
                                final_max_id = "0" + final_max_id;
                                break;
                            case 4:
                                break;
                            default:
                                // longer numbers keep the whole original barcode
                                final_max_id = max_bar_code;
                                break;
                        }
                        // The callback gets a map with the letters under "alph" and the padded
                        // number under "number".
                        map.put("alph", alph);
                        map.put("number", final_max_id);

                        if (callBack != null)
                            callBack.onSuccess(map);

                    }else
                        ToastUtil.showShort(context,"获取服务编号失败");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null)
                    callBack.onFailure(errorNo, errorInfo);
            }
        }));
    }

    /*
        添加商品信息,

         store_id,	    (string, optional) : 仓库ID ,
         purchase_id	(string, optional) : 采购单id ,
         type	        (string, optional) : 添加类型1:手动添加2：采购单添加 ,
     */
    public static void appendShopProducts(Context context,String store_id,String purchase_id, int type,HashMap<String, Object> paramsBody,final DataCallBack callBack) {
        // store_id and type go in the query map; purchase_id is added only when type is 1, and the
        // product data travels in paramsBody.
        HashMap<String, String> paramsHead = new HashMap<>();
        paramsHead.put("store_id", store_id);
        if (type == 1)
            paramsHead.put("purchase_id", purchase_id);
        paramsHead.put("type", type + "");

        HttpUtils.post(context, "/api/shop_products/append_shop_products", paramsHead,paramsBody, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    // The reply is not parsed; onSuccess always receives the integer 1.
                    callBack.onSuccess(1);
                }

            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, errorInfo);
                }
            }
        });
    }

    public static void getStaffList(Context context, final DataCallBack callBack) {
        // 获取员工列表
        HashMap<String,String> params = new HashMap<>();
        params.put("is_delete","0"); //   是否删除   0 不删除
        // Requests the employee list with a loading text passed as the trailing argument. The
        // whole reply is mapped onto ShopEmployees, whose list is handed back; parse errors only
        // print and call nothing.
        HttpUtils.get(context, "/api/employees/employees",params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONObject json = new JSONObject(result.toString());
                            ShopEmployees shopEmployees = new Gson().fromJson(json.toString(), ShopEmployees.class);

                            if (callBack != null) {
                                callBack.onSuccess(shopEmployees.getShop_employees());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorInfo) {
                        if (callBack != null)
                            callBack.onFailure(errorNo, errorInfo);
                    }
                },"加载中");
    }

    /**
     * 获取商品模板
     * @param context
     * @param alias
     * @param callBack
     */
    public static void getTemplates(Context context,String alias,final DataCallBack callBack) {
        // params stays null when no alias is given, so the request carries no query map at all.
        HashMap<String,String> params = null;
        if (StringUtils.isNotBlank(alias)){
            params = new HashMap<>();
            params.put("alias",alias);
        }

        HttpUtils.get(context, "/api/shop_products/get_shop_templates", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject j = new JSONObject(result.toString());
                    // The rt check reads the re-parsed copy j, while the templates are read from
                    // result cast to JSONObject. rt other than 1 gives failure 0; callBack is used
                    // without a null check.
                    if (j.getInt("rt") == 1) {
                        List<Templates> templatesList = new Gson().fromJson(((JSONObject) result).getJSONArray("templates").toString(),
                                new TypeToken<List<Templates>>() {
                                }.getType());
                        callBack.onSuccess(templatesList);
                    } else {
                        callBack.onFailure(0, "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null)
                    callBack.onFailure(errorNo, errorInfo);
            }
        });
    }

    public static void getBasicBussinessType(Context context,final DataCallBack callBack){
        // 获取主营业务类型列表
        HashMap<String,String> params = new HashMap<>();
        params.put("sort","1"); // 升序排序
        params.put("is_main","1");
        HttpUtils.get(context, Constants.API_BASIC_BUSINESS_TYPE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // The basic_business_types array is converted by Basic_business_types' own
                    // helper, not by Gson. Errors are only printed, and then no callback runs.
                    ArrayList<Basic_business_types> basic_business_types = new Basic_business_types()
                            .getBasicBussinessTypeByJsonArr(json.getJSONArray("basic_business_types"));
                    callBack.onSuccess(basic_business_types);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callBack != null)
                    callBack.onFailure(errorNo, message);
            }
        });
    }

    public static void getMimiArticles(Context context, int is_banner, String group_id, String group_alias, int from, int count, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_banner", is_banner + "");
        params.put("from", from + "");
        params.put("count", count + "");
        // group_id and group_alias are added only when non-blank.
        if(StringUtils.isNotBlank(group_id))
            params.put("group_id", group_id + "");
        if(StringUtils.isNotBlank(group_alias))
            params.put("group_alias", group_alias + "");
        HttpUtils.get(context, "/api/promotion_teach_rooms/articles", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Starts as an empty list and any parse error is swallowed, so onSuccess always
                // receives a list, empty when the reply cannot be read.
                List<MimiArticle> mimiArticles=new ArrayList<>();
                try {
                    mimiArticles=new Gson().fromJson(((JSONObject) result).getJSONArray("articles").toString(),
                            new TypeToken<List<MimiArticle>>() {
                            }.getType());
                }catch (Exception e){}
                if (callBack != null)
                    callBack.onSuccess(mimiArticles);
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null)
                    callBack.onFailure(errorNo, errorInfo);
            }
        });
    }

    public static void getMimiArticlesGroup(Context context, String group_alias, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(StringUtils.isNotBlank(group_alias))
            params.put("group_alias", group_alias + "");
        HttpUtils.get(context, "/api/promotion_teach_rooms/groups", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Same fallback as getMimiArticles: an unreadable groups array yields an empty
                // list through onSuccess.
                List<MimiArticle.Group> mimiArticles=new ArrayList<>();
                try {
                    mimiArticles=new Gson().fromJson(((JSONObject) result).getJSONArray("groups").toString(),
                            new TypeToken<List<MimiArticle.Group>>() {
                            }.getType());
                }catch (Exception e){}
                if (callBack != null)
                    callBack.onSuccess(mimiArticles);
            }

            @Override
            public void onFailure(int errorNo, String errorInfo) {
                if (callBack != null)
                    callBack.onFailure(errorNo, errorInfo);
            }
        });
    }

    /**
     * 文章行为统计
     * @param context
     * @param article_id
     * @param behavior
     */
    public static void mimiArticleBehaviorRecored(Context context, String article_id, int behavior) {
        // Records one behavior code for an article. The call passes no callback, so its outcome is
        // not observed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("article_id", article_id);
        params.put("behavior", behavior + "");
        HttpUtils.get(context, "/api/promotion_teach_rooms/article_behavior_recored", params, null);
    }

    public static void EditOrderStatus(final Context context, Orders order, int status, final DataCallBack callBack){
        // 修改工单状态
        HashMap<String,String> params = new HashMap<>();
        // The id comes from the passed order, but the callback receives a fresh Orders parsed from
        // the reply, not the object passed in.
        params.put("order_id",order.get_id());
        params.put("status",String.valueOf(status));
        HttpUtils.get(context, "/api/orders/edit_shop_order_status", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    Orders order = new Gson().fromJson(json.getJSONObject("order").toString(), Orders.class);

                    if (callBack != null) {
                        callBack.onSuccess(order);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(0, "");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, message);
                }
            }
        });
    }

    /**
     * 获取当前店铺对应的时间段内的记录
     * @param context
     * @param period_type
     * @param start_index
     * @param end_index
     * @param callBack
     */
    public static void getShopData(Context context, String period_type,String start_index,String end_index,final DataCallBack callBack){
        // The three range values are sent exactly as given, with no checks.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("period_type",period_type);
        params.put("start_index",start_index);
        params.put("end_index",end_index);
        HttpUtils.get(context, "/api/shops/shop_data_record_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // records defaults to an empty list, so parse errors still end in onSuccess with
                // an empty list.
                List<DataRecord> records=new ArrayList<>();
                try {
                    records=new Gson().fromJson(((JSONObject) data).getJSONArray("records").toString(),
                            new TypeToken<List<DataRecord>>() {
                            }.getType());
                }catch (Exception e){}
                if (callBack != null){
                    callBack.onSuccess(records);
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callBack != null)
                    callBack.onFailure(errorNo, message);
            }
        });
    }

    /**
     * 获取优惠卷模板
     * @param context
     * @param params
     * @param callBack
     */
    public static void getCouponTemplates(Context context, HashMap<String,String> params, final ArrayCallback<CouponTemplate> callBack){
        // Query params are passed as given; the reply is parsed on a new Thread.
        HttpUtils.get(context, Constants.API_COUPON_TEMPLATES, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject body = new JSONObject(data.toString());
                            ArrayList<CouponTemplate> couponTemplates = gson.fromJson(body.getJSONArray("coupon_templates").toString(),
                                    new TypeToken<ArrayList<CouponTemplate>>() {
                                    }.getType());
                            // from, count and total are read with getInt, so a reply missing any
                            // one of them fails as a whole.
                            int from = body.getInt("from");
                            int count = body.getInt("count");
                            int total = body.getInt("total");
                            // The templates are saved locally through CouponTemplate.save before
                            // the callback, on the background thread.
                            CouponTemplate couponTemplate = new CouponTemplate();
                            couponTemplate.save(couponTemplates);

                            if (callBack != null) {
                                callBack.onSuccess(couponTemplates, from, count, total);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Thread has no onFailure, so this call resolves to the enclosing
                            // HttpRequestCallBack's onFailure and reports -1 to the caller from
                            // the background thread.
                            onFailure(-1, "data parse error");;
                        }
                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callBack != null){
                    callBack.onFailure(errorNo, message);;
                }
            }
        });
    }

    /**
     * 获取优惠卷发布记录
     * @param context
     * @param from
     * @param count
     * @param coupon_template_id
     * @param callback
     */
    public static void getCouponPromotionLog(Context context, int from, int count,String coupon_template_id, final DataCallBack callback){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("coupon_template_id", coupon_template_id);
        params.put("from", from + "");
        params.put("count", count + "");
        HttpUtils.get(context, "/api/promotions/coupon_template_shop_promotions", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Forwards the raw reply unparsed.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callback != null) {
                    callback.onFailure(errorNo, message);;
                }
            }
        });
    }

    /**
     * 获取优惠卷使用统计
     * @param context
     * @param shop_promotion_id
     * @param status
     * @param from
     * @param count
     * @param callback
     */
    public static void getCouponTemplateStatus(Context context, String shop_promotion_id, int status, int from, int count, final ArrayCallback<CouponTemplateDetailLog> callback){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shop_promotion_id", shop_promotion_id);
        params.put("status",status+"");
        params.put("from", from + "");
        params.put("count", count + "");
        HttpUtils.get(context, "/api/promotions/coupons_by_shop_promotion", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                try {
                        JSONObject body = new JSONObject(data.toString());
                    // Paging numbers come from the reply via optInt, 0 when absent.
                    int count = body.optInt("count");
                    int from = body.optInt("from");
                    int total = body.optInt("total");

                    JSONArray records = body.optJSONArray("records");
                    // A reply without records is reported through this listener's onFailure as 0
                    // "data is null", not as an empty success.
                    if (records != null) {
                        ArrayList<CouponTemplateDetailLog> couponTemplateDetailLogs = new Gson().fromJson(records.toString(),
                                new TypeToken<ArrayList<CouponTemplateDetailLog>>() {
                                }.getType());
                        if (callback != null) {
                            callback.onSuccess(couponTemplateDetailLogs, from, count, total);
                        }
                    }else {
                        onFailure(0, "data is null");
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    onFailure(-1, "data parse error");;
                }

            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callback != null){
                    callback.onFailure(errorNo, message);
                }
            }
        });
    }

    /**
     * 获取会员的优惠券
     * @param context
     * @param status
     */
    public static void getAutoCoupons(Context context, String user_auto_id, int status, final ArrayCallback<Coupon> callback){
        // Coupons of one vehicle, filtered by a status sent as a decimal string.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", user_auto_id);
        params.put("status", String.valueOf(status));

        HttpUtils.get(context, "/api/coupons/user_auto_coupons", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int total = jsonObject.optInt("total");
                    int count = jsonObject.optInt("count");
                    int from = jsonObject.optInt("from");
                    JSONArray jsonArray = jsonObject.optJSONArray("coupons");

                    // A missing coupons array reports failure 0 "data is null"; otherwise the list
                    // and the reply's paging numbers go to onSuccess.
                    if (jsonArray != null){
                        ArrayList<Coupon> couponArrayList = new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<ArrayList<Coupon>>(){}.getType());

                        if (callback != null){
                            callback.onSuccess(couponArrayList,from, count,total);
                        }
                    }else {
                        onFailure(0, "data is null");
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    onFailure(-1, "data parse error");;
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callback != null){
                    callback.onFailure(errorNo, message);;
                }
            }
        });
    }

    /**
     * 获取店铺优惠券
     * @param context
     * @param status
     * @param callback
     */
    public static void getShopCoupons(Context context, String status, final ArrayCallback<Coupon> callback){
        // status is optional; paging is fixed to the first 100 coupons.
        HashMap<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(status)) {
            params.put("status", status);
        }
        params.put("from", "0");
        params.put("count", "100");

        HttpUtils.get(context, "/api/coupons/coupons_new", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int total = jsonObject.optInt("total");
                    int count = jsonObject.optInt("count");
                    int from = jsonObject.optInt("from");
                    JSONArray jsonArray = jsonObject.optJSONArray("coupons");

                    if (jsonArray != null){
                        ArrayList<Coupon> couponArrayList = new Gson().fromJson(jsonArray.toString(),
                                new TypeToken<ArrayList<Coupon>>(){}.getType());

                        if (callback != null){
                            callback.onSuccess(couponArrayList,from, count,total);
                        }
                    }else {
                        onFailure(0, "data is null");
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    onFailure(-1, "data parse error");;
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (callback != null){
                    callback.onFailure(errorNo, message);;
                }
            }
        });
    }

    /**
     * 获取当前会员充值面额可用的优惠券
     * @param context
     * @param user_auto_id
     * @param recharge_value
     * @param callBack
     */
    public static void getGivenCoupon(Context context, String user_auto_id, float recharge_value, final ArrayCallback<Coupon> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_auto_id", user_auto_id);
        // recharge_value goes through String.valueOf(float), so 100f is sent as "100.0".
        params.put("recharge_value", String.valueOf(recharge_value));
        HttpUtils.get(context, "/api/coupons/choice_coupon_by_recharge_car", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    JSONArray array = object.optJSONArray("coupons");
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
                    // The nested coupon object is mapped. A JSONException is reported as success
                    // with null, not as failure.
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
        // Asks for confirmation before verifying. When the coupon has a non-zero settle price the
        // message shows that amount, formatted by DataUtil; otherwise a generic question is shown.
        // Only OK proceeds, and it passes no scan object; cancel does nothing.
        DialogView.confirmDialog(context, "确认", (coupon != null && coupon.getSettle_accounts_price() != 0) ? ("本次服务将结算" + DataUtil.getIntFloatWithoutPoint(coupon.getSettle_accounts_price()) + "元到米米余额。") : "确定要核销该优惠券吗？", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                verifyCouponHttp(context, coupon_id, consume_code, coupon, null, pictureUrl, callBack, userAuto);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Sends the coupon verification and handles its special error codes. It may call itself again
     * with a scan result from the camera or the entry-photo screen, passing the same coupon, code,
     * picture URL, callback and vehicle each time.
     */
    public static void verifyCouponHttp(final Context context, final String coupon_id, final String consume_code, final Coupon coupon, ScanObject scanObject, final String pictureUrl, final DataCallBack callBack, UserAuto userAuto) {
        HashMap<String, String> params = new HashMap<>();

        params.put("coupon_id", coupon_id);
        params.put("consume_code", consume_code);

        // A picture URL given by the caller is sent as auto_license_url, unless a scan object
        // below replaces it.
        if (StringUtils.isNotBlank(pictureUrl)) {
            params.put("auto_license_url", pictureUrl);
        }

        // With a scan result, the coupon's licence, when it has one, must equal the scanned plate.
        // A mismatch shows a hint naming the required licence and returns without a request or a
        // callback.
        if (scanObject != null) {
            // 如果有车牌且不一致，并且优惠券有车牌
            if (coupon != null && coupon.getAuto_license() != null && StringUtils.isNotBlank(coupon.getAuto_license().getString()) && !coupon.getAuto_license().getString().equals(scanObject.getPlate_num())) {
                DialogView.hintDialog(context, "使用失败", "该优惠券指定" + coupon.getAuto_license().getString() + "车辆可用，请拍摄该车辆照片", null);
                return;
            }

            // The scanned plate and its URL are sent; put replaces any auto_license_url set from
            // pictureUrl.
            params.put("auto_license_string", scanObject.getPlate_num());
            params.put("auto_license_url", scanObject.getUrl());
        }

        HttpUtils.get(context, Constants.API_USER_COUPON, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The reply is handled only when a callback exists.
                if (callBack != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        JSONObject object = jsonObject.optJSONObject("coupon");
                        int error_code = jsonObject.optInt("error_code");

                        // An error code in a successful reply is routed through this listener's
                        // onFailure. 10204 is not one of the codes handled there specially, so it
                        // reaches callBack.onFailure with its text.
                        if (error_code == 10204) {
                            // 超过限制
                            onFailure(error_code, "超过限制");
                            return;
                        }

                        String result_receive = (object != null) ? object.toString() : "";

                        Coupon coupon_cal = gson.fromJson(result_receive, Coupon.class);
                        // Only coupon status 10 counts as done. Any other status is reported as
                        // failure code 100, and a hint dialog says verification is under review.
                        if (coupon_cal.getStatus() == 10) {
                            callBack.onSuccess(coupon_cal);
                        } else {
                            callBack.onFailure(100, "核销审核中");
                            DialogView.hintDialog(context, "核销审核中", "优惠券核销审核中，审核通过后系统会自动完成结算", null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(-1, "data parse error");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, final String result) {
                if (statusCode == 10064) {// 需要拍摄或上传车辆照片后再核销
                    // A receiver holder is created per failure dialog, so the dismiss listener
                    // below can unregister whichever receiver was registered last.
                    final AutoLicenseCameraScanReceiver scanReceiver = new AutoLicenseCameraScanReceiver();

                    Dialog dialog = DialogView.confirmCouponDialog(context, "使用失败", result, "拍照照片", "上传进店照片","取消", new ConfirmNewCallBack() {
                        @Override
                        public void onOKClick() {
                            // Opens the camera scanner with SCANTYPE 2 and a saved picture named
                            // /auto_license.jpg. The receiver registered right after gets the
                            // ScanObject and calls verifyCouponHttp again, which then applies the
                            // licence check above.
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
                            // Fetches the vehicle's entry photo first. A non-blank URL opens
                            // EnterShopPictureActivity with the licence and photo URL and
                            // registers a receiver that re-enters verifyCouponHttp with the
                            // returned scan; a blank URL only shows a toast.
                            getDepartureVehicleImage(context, userAuto, new DataCallBack() {
                                @Override
                                public void onSuccess(final Object result) {
                                    String departure_vehicle_image_url = (String) result;
                                    if(!StringUtils.isBlank(departure_vehicle_image_url)) {
                                        Intent intent = new Intent(context, EnterShopPictureActivity.class);
                                        // userAuto must be non-null here, since its licence string
                                        // is read directly.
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
                    VdsAgent.showDialog(dialog);
                    // On dismissal the last registered receiver is unregistered and released;
                    // errors from unregistering are only printed.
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
                    // Code 10065 only shows the server message in a hint dialog; the caller's
                    // callback is not called.
                    DialogView.hintDialog(context, "使用失败", result, null);
                } else if (statusCode == 10066) {
                    // Code 10066 is reported as failure 100, the same code used for the
                    // under-review status above, followed by a hint with the server message.
                    callBack.onFailure(100, "核销审核中");
                    DialogView.hintDialog(context, "核销审核中", result, null);
                } else if (callBack != null) {
                    // Every other failure code is passed to the caller unchanged.
                    callBack.onFailure(statusCode, result);
                }
            }

        }, "核销中");
    }

    public static void getDepartureVehicleImage(Context context, UserAuto userAuto, final DataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Without a vehicle, empty province and number strings are sent.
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
                    // optString gives "" when the key is missing, so callers receive an empty
                    // string rather than null for a vehicle without a photo; the entry-photo
                    // branch of verifyCouponHttp treats that as no photo.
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

    public static void checkCouponDeleteAvailable(Context context, String coupon_template_id, final DataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("coupon_template_id", coupon_template_id);
        HttpUtils.get(context, "/api/coupons/check_coupon_template_by_shop_card", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Returns the cards that use this coupon template, null when the reply has no
                // shop_cards array, and null on a parse error too, always through onSuccess.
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
        // Fixed to the first 100 undeducted logs.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "0");
        params.put("count", "100");
        HttpUtils.get(context, "/api/shops/get_nudeducted_logs", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                // Starts as an empty list and parse errors are swallowed, so onSuccess always gets
                // a list.
                List<NuDeductedLog> tradeLogs = new ArrayList<>();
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
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        // Times arrive in milliseconds and are sent as whole seconds, with microseconds fixed at
        // 0: 90500 ms becomes from_sec 90. A start of 0 sends from_sec 0.
        if (startTime == 0) {
            map.put("from_sec", "0");
            map.put("from_usec", "0");
        } else {
            map.put("from_sec", startTime / 1000 + "");
            map.put("from_usec", "0");
        }
        // An end of 0 means up to now, taken from the current clock at the moment the request is
        // built.
        if (endTime == 0) {
            map.put("to_sec", System.currentTimeMillis() / 1000 + "");
            map.put("to_usec", "0");
        } else {
            map.put("to_sec", endTime / 1000 + "");
            map.put("to_usec", "0");
        }
        // Trade types are joined with "|" and the trailing separator is cut: {1, 3} becomes "1|3"
        // or "3|1", since HashSet order is not defined.
        if (tradeType != null && !tradeType.isEmpty()) {
            Iterator<Integer> iterator = tradeType.iterator();
            String type = "";
            while (iterator.hasNext()) {
                type = type + iterator.next() + "|";
            }
            map.put("trade_type", type.substring(0, type.length() - 1));
            LogUtil.d("tradeType:" + map.get("trade_type"));
        }
        // -1 leaves that side of the amount range open.
        if (tradeSumRStart != -1) {
            map.put("trade_sum_min", tradeSumRStart + "");
        }
        if (tradeSumREnd != -1) {
            map.put("trade_sum_max", tradeSumREnd + "");
        }
        if (!StringUtils.isBlank(keywordOrMobile)) {
            map.put("keywords", keywordOrMobile);
        }
        // onlineType 1 sends is_online 1, 2 sends 0, and any other value sends nothing.
        if (onlineType == 1) {
            map.put("is_online", "1");
        } else if (onlineType == 2) {
            map.put("is_online", "0");
        }
        // receivePayType is remapped: 0 sends commission_type 0, 1 sends 2, and 2 sends 1; any
        // other value sends nothing.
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
                            // Parsed on a new Thread, so callbacks arrive there. An empty or
                            // missing list goes to onFailed(""), not to onSuccess.
                            ArrayList<TradeLog> tradeLogs = new Gson().fromJson(new JSONObject(result.toString()).getJSONArray("trade_logs").toString(), new TypeToken<ArrayList<TradeLog>>() {
                            }.getType());
                            if (tradeLogs != null && !tradeLogs.isEmpty()) {
                                // total is filled with count, so callers cannot learn the real
                                // total from this callback.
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
        // uuid is checked second, so when both are given its endpoint is used, while both ids are
        // still sent.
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
                    // The reply is round-tripped through JSONObject before mapping onto TradeLog;
                    // a null mapping reports failure 0.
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
     * Polls getTradeLogDetail until it succeeds, as long as the cache still holds a non-blank
     * entry keyed by qrcode_id and the Activity is alive. Removing that cache entry is how callers
     * stop the polling.
     */
    public static void refreshTradeLog(final Context context, final String uuid, final String qrcode_id, final DataCallBack callBack) {
        if (StringUtils.isBlank(MimiApplication.getCache().getAsString(qrcode_id))) {
            callBack.onFailure(0, "");
            return;
        }
        // The context must be an Activity. isDestroyed exists only from API 17, so older devices
        // skip this check; a destroyed Activity clears the cache entry and ends with failure 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            MimiApplication.getCache().remove(qrcode_id);
            callBack.onFailure(0, "");
            return;
        }
        getTradeLogDetail(context, uuid, qrcode_id, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Success removes the cache entry, so later polls for the same qrcode_id stop at
                // the first check.
                MimiApplication.getCache().remove("" + qrcode_id);
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(int i, String s) {
                // Each failure starts a new thread that waits 2000 ms and polls again, so later
                // callbacks arrive on that thread. Example: three failures then a success take
                // about six seconds and four requests.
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

        // The caller's raw map is passed through unchanged; the orders array is returned.
        HttpUtils.get(context, "/api/orders/get_shop_orders", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                try {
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

        // Same endpoint and map as getOrders, but only the total field is returned, as an int.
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
        // Posts params and fileMap to the append_shop_products endpoint with loadingStr as the
        // trailing argument; the raw reply is forwarded.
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


    /**
     * 获取朋友圈推广模板
     * @param context
     * @param from
     * @param count
     * @param category_id
     * @param callBack
     */
    public static void getFriendsCicleMaterial(Context context, int from, int count, String category_id, final DataCallBack callBack){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from", String.valueOf(from));
        hashMap.put("count", String.valueOf(count));
        // A blank category still puts the key into the map, with a null value.
        if(StringUtils.isNotBlank(category_id)){
            hashMap.put("category_id", category_id);
        }else{
            hashMap.put("category_id", null);
        }
        HttpUtils.get(context, "/api/friends_circle_materials/material_lists", hashMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    // materials is mapped to FriendsCircleMaterial; any error, a missing array
                    // included, reports -1.
                    List<FriendsCircleMaterial> userAutoList = gson.fromJson(jsonObject.getJSONArray("materials").toString(), new TypeToken<ArrayList<FriendsCircleMaterial>>() {
                    }.getType());
                    if (callBack != null) {
                        callBack.onSuccess(userAutoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(-1, "数据发生异常");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取天推车服宝典
     *
     * @param context
     * @param callBack
     */
    public static void requestMarketingAuto(Context context, HashMap<String, String> queryParameters, HashMap<String, ?> postBodyParameters, String tag, final DataCallBack callBack) {
        // Posts the query and body maps, forwarding the raw reply; tag goes as the trailing
        // argument.
        HttpUtils.post(context, "/api/shop_marketings/userauto_marketing", queryParameters, postBodyParameters,new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        },tag);
    }

    /**
     * 获取天推车服宝典(保险相关)
     * @param context
     * @param queryParameters
     * @param callBack
     */
    public static void requestMarketingAuto(Context context, HashMap<String, String> queryParameters, String tag,final DataCallBack callBack) {
        // GET overload for the insurance variant; the raw reply is forwarded.
        HttpUtils.get(context, "/api/shop_marketings/userauto_marketing_insurance", queryParameters,new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        },tag);
    }

    /**
     * 获取营销业务的列表
     *
     * @param context
     * @param callBack
     */
    public static void getMarketingBusinesses(Context context, int type, final DataCallBack callBack) {
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("type", type + "");
        HttpUtils.get(context, "/api/shop_marketings/marketing_businesses", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    JSONArray tireBrands = jsonObj.optJSONArray("marketing_businesses");
                    if (tireBrands != null) {
                        Gson gson = new Gson();
                        List<MarketingBusiness> tireList = gson.fromJson(tireBrands.toString(), new TypeToken<ArrayList<MarketingBusiness>>() {
                        }.getType());
                        if (tireList != null) {
                            for (int i = 0; i < tireList.size(); i++) {

                                MarketingBusiness danger = tireList.get(i);
                                // The insurance entry is dropped unless the shop's view config
                                // sets auto_insurance_marketing to 1, and i-- keeps the walk
                                // aligned after the removal. This reads Variable.getShop, so a
                                // shop must already be loaded when the list contains that alias.
                                if ("insurance_alias".equals(danger.getAlias())) {
                                    if (Variable.getShop()._getViewShowConfig().getAuto_insurance_marketing() != 1) {
                                        tireList.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess(tireList);
                        }
                    } else {
                        // A missing array reports failure 0 "data is null" through this listener.
                        onFailure(0, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取营销列表的筛选因子
     * @param context
     * @param callBack
     */
    public static void getMarketingListFactors(Context context, int type, final DataCallBack callBack,String tag) {
        HashMap<String, String> queryParameters = new HashMap<>();
        // type 1 selects the insurance marketing factors; every other value selects the
        // other-business set.
        if(type==1){
            queryParameters.put("marketing_sale", "insurance_marketing_sale");
        }else{
            queryParameters.put("marketing_sale", "other_business_marketing_sale");
        }

        HttpUtils.get(context, "/api/shop_marketings/get_marketing_filter_statistic", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }else{
                    onFailure(0,"data is null");
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        },tag);
    }



    /**
     * 网络获取 天推 tab 数据
     *
     * @param context
     * @param callBack
     */
    public static void mimiMarketingTab(Context context, String type, final DataCallBack callBack) {
        // Loads the filter labels for the given business id and keeps only status 1 labels. Labels
        // built from the annual-check and other arrays are always status 1, so all of them pass.
        requestFilterLabels(context, type, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                List<FilterLabel> allList = (ArrayList<FilterLabel>) object;
                List<FilterLabel> used = new ArrayList<>();
                for (FilterLabel label : allList) {
                    if (label.getStatus() == 1) {
                        used.add(label);
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(used);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }





    /**
     * 获取天推跟进日志
     *
     * @param context
     * @param userAutoId
     * @param callBack
     */
    public static void getMarketingLogs(Context context, int type,String userAutoId, int from, int count,
                                        final DataCallBack callBack,String tag) {
        HashMap<String, String> queryParameters = new HashMap<>();
        // type is sent only for 7, 1 or 6; other values leave it out.
        if (type == 7 || type == 1 || type == 6) {
            queryParameters.put("type", type + "");
        }
        queryParameters.put("user_auto_id", userAutoId);
        queryParameters.put("from", from + "");
        queryParameters.put("count", count + "");
        // The two branches send the same request; a non-blank tag uses the HttpUtils overload with
        // the trailing tag argument.
        if(StringUtils.isNotBlank(tag)){
            HttpUtils.get(context, "/api/shop_marketings/get_marketing_logs", queryParameters, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.toString());
                        JSONArray tireBrands = jsonObj.optJSONArray("shop_marketing_logs");
                        if (tireBrands != null) {
                            Gson gson = new Gson();
                            List<ShopMarketingLog> tireList = gson.fromJson(tireBrands.toString(), new TypeToken<ArrayList<ShopMarketingLog>>() {
                            }.getType());
                            if (callBack != null) {
                                callBack.onSuccess(tireList);
                            }
                        } else {
                            // A missing shop_marketing_logs array reports failure 0 "data is
                            // null".
                            onFailure(0, "data is null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(-1, "data parse error");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg);
                    }
                }
            },tag);
        }else{
            HttpUtils.get(context, "/api/shop_marketings/get_marketing_logs", queryParameters, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response.toString());
                        JSONArray tireBrands = jsonObj.optJSONArray("shop_marketing_logs");
                        if (tireBrands != null) {
                            Gson gson = new Gson();
                            List<ShopMarketingLog> tireList = gson.fromJson(tireBrands.toString(), new TypeToken<ArrayList<ShopMarketingLog>>() {
                            }.getType());
                            if (callBack != null) {
                                callBack.onSuccess(tireList);
                            }
                        } else {
                            onFailure(0, "data is null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(-1, "data parse error");
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg);
                    }
                }
            });
        }

    }

    /**
     * 预约
     *
     * @param context
     * @param user_auto_id
     * @param callBack
     */
    public static void makeReservation(Context context, String user_auto_id, int type, HashMap<String,Object> postBodyParameters, final DataCallBack callBack,String tag
    ) {
        // user_auto_id and type go in the query; the appointment details go in the body.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("user_auto_id", user_auto_id);
        queryParameters.put("type", "" + type);
        // Both branches post the same data; only a non-blank tag is passed on to HttpUtils.
        if(StringUtils.isNotBlank(tag)){
            HttpUtils.post(context, "/api/shop_marketings/set_appoint", queryParameters, postBodyParameters,new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg);
                    }
                }
            },tag);
        }else{
            HttpUtils.post(context, "/api/shop_marketings/set_appoint", queryParameters, postBodyParameters,new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errorNo, strMsg);
                    }
                }
            });
        }


    }

    /**
     * 提交意向
     *
     * @param context
     * @param user_auto_id
     * @param callBack
     */
    public static void setMarketingIntent(Context context, String user_auto_id, int type, HashMap<String,Object> postBodyParameters, final DataCallBack callBack) {
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("user_auto_id", user_auto_id);
        queryParameters.put("type", "" + type);
        HttpUtils.post(context, "/api/shop_marketings/set_intent", queryParameters, postBodyParameters,new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                // user_auto is optional in the reply; if it is absent or cannot be parsed,
                // onSuccess gets null.
                UserAuto userAuto = null;
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    JSONObject object = jsonObj.optJSONObject("user_auto");
                    if (object != null) {
                        Gson gson = new Gson();
                        userAuto = gson.fromJson(object.toString(), UserAuto.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 加入营销
     *
     * @param context
     * @param license
     * @param callBack
     */
    public static void addMarketingAuto(Context context, String license, String marketingBusinessType,
                                        int type, DataCallBack callBack) {
        // Adds a vehicle by licence to a marketing business; the business id is passed in the
        // argument named marketingBusinessType.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("license", license);
        queryParameters.put("type", type + "");
        queryParameters.put("marketing_business_id", marketingBusinessType);
        HttpUtils.get(context, "/api/shop_marketings/add_auto", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                UserAuto userAuto = null;
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    JSONObject object = jsonObj.optJSONObject("user_auto");
                    if (object != null) {
                        Gson gson = new Gson();
                        userAuto = gson.fromJson(object.toString(), UserAuto.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 加入跟进营销
     *
     * @param context
     * @param license
     * @param marketingBusinessType
     * @param callBack
     */
    public static void addMarketingAuto(Context context, String license, String marketingBusinessType, DataCallBack callBack) {
        // Overload for follow businesses: a different endpoint, and the id goes as
        // shop_follow_business_id. Reply handling is the same as above.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("license", license);
        queryParameters.put("shop_follow_business_id", marketingBusinessType);
        HttpUtils.get(context, "/api/follow_businesses/add_auto", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                UserAuto userAuto = null;
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    JSONObject object = jsonObj.optJSONObject("user_auto");
                    if (object != null) {
                        Gson gson = new Gson();
                        userAuto = gson.fromJson(object.toString(), UserAuto.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onSuccess(userAuto);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 分享朋友圈
     *
     * @param context
     * @param id
     * @param picture_url
     * @param is_group
     * @param callBack
     */
    public static void saveMaterialPicture(Context context, String id, String picture_url, int is_group, final DataCallBack callBack) {
        // is_group is sent as a decimal string; the raw reply is forwarded.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("material_id", id);
        queryParameters.put("picture_url", picture_url);
        queryParameters.put("is_group", String.valueOf(is_group));
        HttpUtils.get(context, "/api/friends_circle_materials/material_statistic", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取 筛选因子和数量
     */
    public static void requestStatistic(Context context, final DataCallBack dataCallBack) {
        HttpUtils.get(context, "/api/shop_marketings/get_marketing_filter_statistic_preview", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                // statistic_data is optional; onSuccess gets null when it is missing or the reply
                // cannot be parsed.
                StatisticData statisticData = null;
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    JSONObject object = jsonObj.optJSONObject("statistic_data");
                    if (object != null) {
                        Gson gson = new Gson();
                        statisticData = gson.fromJson(object.toString(), StatisticData.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(statisticData);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (dataCallBack != null) {
                    dataCallBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }


    /**
     * 获取TOKEN
     *
     * @param context
     * @param callBack
     */
    public static void getAliYunToken(Context context, final DataCallBack callBack) {


//        本地缓存信息
        String token = null;
        // A cached token skips the request and is returned before the method exits. callBack is
        // used without a null check here and below.
        try {
            token = MimiApplication.getCache().getAsString("key_aliyun_token");
        } catch (Exception e) {

        }
        if (StringUtils.isNotBlank(token)) {
            callBack.onSuccess(token);
            return;
        }

//      网络获取新Token
        HttpUtils.get(context, "/api/shops/ali_intelligent_speech_get_token", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String accessToken = jsonObject.getString("token");//获取到的token
                    // expire_time is treated as an absolute time in seconds. The cache lifetime is
                    // that value minus the current time in seconds, minus a 60-second margin: a
                    // token expiring 3600 seconds from now is cached for 3540.
                    long expireTime = jsonObject.getLong("expire_time");//获取到token过期时间(秒)
//                    更新本地记录
                    int cashTime = (int) (expireTime - (System.currentTimeMillis() / 1000)) - 60;
                    // Cached under the same key read above, so calls within the lifetime skip the
                    // network.
                    MimiApplication.getCache().put("key_aliyun_token", accessToken, cashTime);
                    LogUtil.d("expireTime:" + expireTime + "   cashTime:" + cashTime);
                    callBack.onSuccess(accessToken);
                } catch (Exception e) {
                    callBack.onFailure(0, "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * 获取用户保险订单礼品包
     *
     * @param context
     * @param user_auto_id
     */
    public static void getUserAutoGiftPackages(Context context, String user_auto_id, String alias, final DataCallBack callBack) {
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("user_auto_id", user_auto_id);
        queryParameters.put("alias", alias);
        HttpUtils.get(context, "/api/packages/get_gift_packages", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                List<InsuranceGiftPackage> packages = null;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    packages = new Gson().fromJson(jsonObject.getJSONArray("insurance_order_gift_packages").toString(), new TypeToken<ArrayList<InsuranceGiftPackage>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null list, from a missing array or a parse error, becomes failure 0; otherwise
                // the packages go to onSuccess.
                if (packages == null) {
                    if (callBack != null) {
                        callBack.onFailure(0, "");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(packages);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取店铺服务包的商品
     *
     * @param context
     * @param service_category
     * @param callBack
     */
    public static void getShopPackageProducts(Context context, int service_category, final DataCallBack callBack) {
        HashMap<String, String> queryParameters = new HashMap<>();
        // service_category is sent as a decimal string; a null product list becomes failure 0.
        queryParameters.put("service_category", "" + service_category);
        HttpUtils.get(context, "/api/products/product_package_products", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                List<Product> products = null;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    products = new Gson().fromJson(jsonObject.getJSONArray("products").toString(), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (products == null) {
                    if (callBack != null) {
                        callBack.onFailure(0, "");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(products);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取 适用车型，时间，价格，底盘结构的数据表
     *
     * @param context
     * @param queryParameters
     * @param callBack
     */
    public static void getProductShopPackages(Context context, HashMap<String, String> queryParameters, final DataCallBack callBack) {
        // Caller params pass through; a null list becomes failure 0.
        HttpUtils.get(context, "/api/products/get_product_shop_packages", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                List<ProductShopPackage> productShopPackages = null;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    productShopPackages = new Gson().fromJson(jsonObject.getJSONArray("product_shop_packages").toString(), new TypeToken<ArrayList<ProductShopPackage>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (productShopPackages == null) {
                    if (callBack != null) {
                        callBack.onFailure(0, "");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(productShopPackages);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取 收款连接
     */
    public static void getOrderPayUrl(Context context, String order_id,
                                      String device_data_id, String device_request_id, String qrcode_id, int payment_sevice, int simulate, final HttpRequestCallBack callBack) {
        // All ids are sent as given, and credit carries the simulate flag as a decimal string.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("order_id", order_id);
        queryParameters.put("device_data_id", device_data_id);
        queryParameters.put("device_request_id", device_request_id);
        queryParameters.put("qrcode_id", qrcode_id);
        queryParameters.put("credit", "" + simulate);

        // Only payment_sevice 1 adds a payment_service value; other values send none.
        if (payment_sevice == 1) {
            queryParameters.put("payment_service", "alipay");
        }
        HttpUtils.get(context, "/api/orders/pay_consum_trade_url", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String url = jsonObject.getString("url");
                    // The pay URL string is returned; a missing url key goes to onFailure(0, "")
                    // through this listener. callBack is used without a null check.
                    callBack.onSuccess(url);
                } catch (Exception e) {
                    onFailure(0, "");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }
        });
    }


    public static void getOrderDetails(Context context, String orderId, String barCode, final DataCallBack callBack, String tag) {
        HashMap<String, String> data = new HashMap<>();
        // Either identifier may be given; blank ones are left out.
        if (StringUtils.isNotBlank(orderId)) {
            data.put("order_id", orderId);
        }
        if (StringUtils.isNotBlank(barCode)) {
            data.put("barcode", barCode);
        }

        // Both branches parse the same way; a blank tag uses the HttpUtils overload without one.
        // callBack is used without a null check.
        if (StringUtils.isBlank(tag)) {
            HttpUtils.get(context, Constants.API_ORDER_DETAIL, data, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        Gson gson = new Gson();
                        Orders orders = gson.fromJson(new JSONObject(response.toString()).getJSONObject("order").toString(), Orders.class);
                        callBack.onSuccess(orders);
                    } catch (Exception e) {
                        callBack.onFailure(0, "");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    callBack.onFailure(errorNo, strMsg);
                }
            });
        } else {
            HttpUtils.get(context, Constants.API_ORDER_DETAIL, data, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        Gson gson = new Gson();
                        Orders orders = gson.fromJson(new JSONObject(response.toString()).getJSONObject("order").toString(), Orders.class);
                        callBack.onSuccess(orders);
                    } catch (Exception e) {
                        callBack.onFailure(0, "");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }, tag);
        }

    }

    public static void getShopBalanceProfitLog(Context context, String trade_type,
                                               String trade_sum_max, String trade_sum_min, long from, long to, int limit, int form, final DataCallBack callBack) {
        // Despite its name, postBody is sent as GET query parameters.
        HashMap<String, String> postBody = new HashMap<>();
        postBody.put("trade_type", trade_type);
        postBody.put("trade_sum_max", trade_sum_max);
        postBody.put("trade_sum_min", trade_sum_min);
        // A zero from sends a null from_sec, a zero to means now, and times are converted from
        // milliseconds to seconds.
        if (from == 0) {
            postBody.put("from_sec", null);
        } else {
            postBody.put("from_sec", from / 1000 + "");
        }
        if (to == 0) {
            postBody.put("to_sec", System.currentTimeMillis() / 1000 + "");
        } else {
            postBody.put("to_sec", to / 1000 + "");
        }
        postBody.put("limit", String.valueOf(limit));
        // form 0 sends a null value; any other value is sent as a string.
        if (form == 0) {
            postBody.put("form", null);
        } else {
            postBody.put("form", String.valueOf(form));
        }
        HttpUtils.get(context, "/api/profits/shop_balance_log", postBody, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    List<TradeLog> tradeLogs = gson.fromJson(jsonObject.getJSONArray("trade_logs").toString(), new TypeToken<ArrayList<TradeLog>>() {
                    }.getType());
                    callBack.onSuccess(tradeLogs);
                } catch (JSONException e) {
                    // Parse errors pass the exception text as the failure message.
                    callBack.onFailure(0, e.toString());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * 获取保险奖励与礼品汇总
     */
    public static void requestInsuranceRewardAndGiftSummary(Context context, final DataCallBack callBack) {
        String apiGetInsuranceRewardAndGiftSummary = "/api/shop_marketings/get_insurance_award_and_gift_summary";
        HttpUtils.get(context,apiGetInsuranceRewardAndGiftSummary, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                if (callBack != null) {
                    callBack.onSuccess(json);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (callBack != null) {
                    callBack.onFailure(code, desc);
                }
            }
        });
    }

    public static void getMarketingInsuranceOrderDetail(Context context,String orderId, final DataCallBack callBack) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("order_id", orderId);
        String apiGetInsuranceDetail = "/api/shop_marketings/userauto_marketing_insurance_detail";
        HttpUtils.get(context, apiGetInsuranceDetail, paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                if (callBack != null) {
                    callBack.onSuccess(json);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (callBack != null) {
                    callBack.onFailure(code, desc);
                }
            }
        });
    }

    /**
     * 标记全部消息已读
     */
    public static void readAllMessage(final Context context, final int type) {
        try {
            // Raw HashMap; display_category chooses which messages are marked read.
            HashMap paraMap = new HashMap<>();
            paraMap.put("display_category", type + "");
            String apiReadAllMessage = "/api/messages/read_all";
            HttpUtils.get(context, apiReadAllMessage, paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    // On success the local simple-message state is updated first, then a broadcast
                    // with code 4 and no message tells listeners. Failures are ignored.
                    Variable.readAllMessageSimple(type);
                    CommonEventReceiver.sendMessageBroadcast(context, 4,null);
                }

                @Override
                public void onFailure(int code, String desc) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 标记消息已读
     */
    public static void readMessageById(final Context context, final String messageId) {
        // The whole request is wrapped in try, so an error while building it is only printed.
        try {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("message_id", messageId);
            String apiReadMessage = "/api/messages/read";
            HttpUtils.get(context,apiReadMessage, paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    // A minimal Message with only the id and is_read 1 is built for the local
                    // update and for the broadcast with code 3; nothing is parsed from the reply.
                    Message message = new Message();
                    message.set_id(messageId);
                    message.setIs_read(1);
                    Variable.readMessageSimple(message.get_id());
                    CommonEventReceiver.sendMessageBroadcast(context, 3, message);
                }

                @Override
                public void onFailure(int code, String desc) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录跳过消息
     */
    public static void skipMessageDialogById(final Context context, final String messageId) {
        try {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("message_id", messageId);

            String apiSkipDialog = "/api/messages/skip_dialog";
            HttpUtils.get(context,apiSkipDialog, paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    // Only success updates Variable; failures are silent.
                    Variable.skipMessageDialog(messageId);
                }

                @Override
                public void onFailure(int code, String desc) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录关闭信息tip
     */
    public static void closeMessagePageTipById(final Context context, final String messageId) {
        try {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("message_id", messageId);
            String apiClosePageTip = "/api/messages/close_page_tip";
            HttpUtils.get(context,apiClosePageTip, paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    // Local tip state changes only after the server confirms.
                    Variable.closeMessagePageTip(messageId);
                }

                @Override
                public void onFailure(int code, String desc) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息记录数据
     *
     * @param from:     数据列表长度
     * @param count:    查询记录
     * @param isRead:   是否已读 （0未读，1已读，-1都查询）
     * @param callback: 请求回调
     */
    public static void getMessages(Context context ,int from, int count, int isRead, int displayCategory, final DataCallBack callback) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("from", from + "");
        paraMap.put("count", count + "");
        // -1 leaves is_read out entirely.
        if (isRead != -1)
            paraMap.put("is_read", isRead + "");
        // The time window starts at 0. to_sec is twice the current time in seconds, well past now,
        // and to_usec is "0" followed by that same number: at 1000 seconds, to_sec is "2000" and
        // to_usec is "02000".
        paraMap.put("from_sec", 0 + "");
        paraMap.put("from_usec", 0 + "");
        paraMap.put("to_sec", System.currentTimeMillis() / 1000 * 2 + "");
        paraMap.put("to_usec", 0 + "" + System.currentTimeMillis() / 1000 * 2);
        paraMap.put("display_category", displayCategory + "");
        String message_record = "/api/messages/"+"list";
        HttpUtils.get(context,message_record, paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    Gson gson = new Gson();
                    JSONObject therapyObj = new JSONObject(json.toString());
                    // callback is used without a null check; any parse error reports -2.
                    ArrayList<Message> messages = gson.fromJson(therapyObj.getJSONArray("messages").toString(), new TypeToken<ArrayList<Message>>() {
                    }.getType());
                    callback.onSuccess(messages);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(-2, "");
                }

            }

            @Override
            public void onFailure(int code, String desc) {
                callback.onFailure(code, desc);
            }
        });
    }

    public static void getMessageById(Context context,String mssageId, final DataCallBack callBack) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("message_id", mssageId);
        String apiGetMessageById = "/api/messages/detail";
        HttpUtils.get(context,apiGetMessageById, paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(json.toString());
                    Message message = gson.fromJson(jsonObject.getJSONObject("message").toString(), Message.class);
                    // A null mapping also reports -2.
                    if (message != null) {
                        callBack.onSuccess(message);
                    } else {
                        callBack.onFailure(-2, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(-2, "");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }

    public static void getMessageCurrent(Context context, final DataCallBack callBack) {
        String apiGetMessageCurrent = "/api/messages/get_current_messages";
        HttpUtils.get(context,apiGetMessageCurrent, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(json.toString());
                    // The whole reply is mapped onto MessageSimple, which is stored in Variable
                    // before the callback.
                    MessageSimple message = gson.fromJson(jsonObject.toString(), MessageSimple.class);
                    Variable.setMessageSimple(message);
                    callBack.onSuccess(message);
                } catch (Exception e) {
                    callBack.onFailure(0, "");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailure(code, desc);
            }
        });
    }


    public static void getPriceResult(Context context, HashMap<String,String> paraMap, final OnObjectCallBack callBack){
        // Forwards the raw reply through OnObjectCallBack; failures pass only the message to
        // onFailed, and the code is dropped.
        HttpUtils.get(context, Constants.API_GET_PRICE_RESULT,paraMap,new HttpRequestCallBack(){

            @Override
            public void onSuccess(Object json) {
                if(callBack!=null){
                    callBack.onSuccess(json);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callBack!=null){
                    callBack.onFailed(desc);
                }
            }
        });
    }


    public static void getLastedOrderByLicense(Context context,String autoLicense,final DataCallBack callBack){
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("auto_license",autoLicense);
        String apiGetOrderByLicense = "/api/orders/get_order_by_license";
        HttpUtils.get(context,apiGetOrderByLicense,paraMap,new HttpRequestCallBack(){
            @Override
            public void onSuccess(Object json) {
                try{
                    // A missing order object is reported as -2 "data is null", which is separate
                    // from -1 for a parse error.
                    JSONObject orderJson = new JSONObject(json.toString()).optJSONObject("order");
                    if(orderJson!=null) {
                        Orders order = new Gson().fromJson(orderJson.toString(), Orders.class);
                        if(callBack!=null) {
                            callBack.onSuccess(order);
                        }
                    }else{
                        onFailure(-2,"data is null");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    onFailure(-1,"data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callBack!=null) {
                    callBack.onFailure(code, desc);
                }
            }
        });
    }

    public static void requestPanoramaQrCode(Context context,final String orderId, final DataCallBack callBack){
        HashMap<String,String> paraMap = new HashMap<>();
        String apiGetPanoramaQrcode = "/api/orders/get_qjcode";
        paraMap.put("order_id",orderId);
        HttpUtils.get(context,apiGetPanoramaQrcode,paraMap,new HttpRequestCallBack(){

            @Override
            public void onSuccess(Object json) {
                try{
                    JSONObject qrcodeJson = new JSONObject(json.toString());
                    // A blank qj_code_url is reported as -2.
                    String qrcodeUrl  = qrcodeJson.optString("qj_code_url");
                    if(StringUtils.isNotBlank(qrcodeUrl)) {
                        if(callBack!=null){
                            callBack.onSuccess(qrcodeUrl);
                        }
                    }else{
                        onFailure(-2,"data is null");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    onFailure(-1,"data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callBack!=null) {
                    callBack.onFailure(code, desc);
                }
            }
        });
    }

    public static void updateInsurancePriceDiscount(Context context,Map<String,String> paraMap,final DataCallBack callBack){
        String apiUpdatePriceDiscount = "/api/insurances/update_price_user_discount";
        HttpUtils.get(context,apiUpdatePriceDiscount,paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                if (callBack != null) {
                    callBack.onSuccess(json);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (callBack != null) {
                    callBack.onFailure(code, desc);
                }
            }
        });
    }

    public static void getInsuranceShopDiscount(Context context,final ArrayCallback<InsurancePolicy> callback) {
        String apiGetInsuranceShopDiscount = "/api/shops/shop_discount";
        HttpUtils.get(context,apiGetInsuranceShopDiscount, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    ArrayList<InsurancePolicy> insuranceList = null;
                    JSONObject businessJson = new JSONObject(json.toString());
                    JSONArray busJson = businessJson.optJSONArray("insurance_strategies");
                    // An empty or missing array reports failure 0 "data is empty". Success passes
                    // from and count as 0 and the list size as total.
                    if(busJson!=null&&busJson.length()>0){
                        insuranceList = new Gson().fromJson(busJson.toString(), new TypeToken<ArrayList<InsurancePolicy>>(){}.getType());
                        if(callback!=null){
                            callback.onSuccess(insuranceList, 0,0, insuranceList.size());
                        }
                    }else{
                        onFailure(0, "data is empty");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callback!=null) {
                    callback.onFailure(code, desc);
                }
            }
        });
    }

    /**
     * 获取优惠列表记录
     */
    public static void requestPromotionLogs(Context context,HashMap<String,String> paraMap, final ArrayCallback<HardwarePromotionLog> callback) {
        String apiGetPromotionLogs = "/api/coupons/get_promotion_logs";
        HttpUtils.get(context,apiGetPromotionLogs, paraMap,new HttpRequestCallBack(){
            @Override
            public void onSuccess(Object json) {
                try {
                    ArrayList<HardwarePromotionLog> promotionLogs = null;
                    JSONObject promotionJson = new JSONObject(json.toString());
                    JSONArray promotionArray = promotionJson.optJSONArray("promotion_logs");
                    int total = promotionJson.optInt("total");
                    int from = promotionJson.optInt("from");
                    int count = promotionJson.optInt("count");
                    // Paging numbers come from the reply; an empty array is reported as failure,
                    // not as an empty success.
                    if(promotionArray!=null&&promotionArray.length()>0){
                        promotionLogs = new Gson().fromJson(promotionArray.toString(), new TypeToken<ArrayList<HardwarePromotionLog>>(){}.getType());
                        if(callback!=null){
                            callback.onSuccess(promotionLogs, from, count,total);
                        }
                    }else{
                        onFailure(0, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callback!=null) {
                    callback.onFailure(code, desc);
                }
            }
        });
    }

    public static void applyEnterRewardFree(Context context,String orderId,String autoId,final DataCallBack callBack){
        String apiApplyRewardFree = "/api/products/apply_order_reward_by_coupon";
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("order_id",orderId);
        // The argument named autoId is sent as auto_license.
        paraMap.put("auto_license",autoId);
        HttpUtils.get(context,apiApplyRewardFree,paraMap,new HttpRequestCallBack(){

            @Override
            public void onSuccess(Object json) {
                if(callBack!=null){
                    callBack.onSuccess(json);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callBack!=null){
                    callBack.onFailure(code,desc);
                }
            }
        });
    }
    public static void getPromotionActivityDetail(Context context,String promotionActivityId,final DataCallBack callBack){
        String apiGetPromotionActivity = "/api/shops/get_promotion_activity_detail";
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("promotion_activity_id",promotionActivityId);
        HttpUtils.get(context,apiGetPromotionActivity,paraMap,new HttpRequestCallBack(){

            @Override
            public void onSuccess(Object json) {
                try{
                    JSONObject promotionJson = new JSONObject(json.toString()).optJSONObject("promotion_activity");
                    PromotionActivity promotionActivity = null;
                    if(promotionJson!=null){
                        // The activity is parsed only when a callback exists; a missing object
                        // reports failure 0.
                        if(callBack!=null){
                            promotionActivity = new Gson().fromJson(promotionJson.toString(),PromotionActivity.class);
                            callBack.onSuccess(promotionActivity);
                        }
                    }else{
                        onFailure(0,"data is null");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    onFailure(-1,"data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callBack!=null){
                    callBack.onFailure(code,desc);
                }
            }
        });
    }

    /**
     * 请求获得产品地址
     * @param context
     * @param onlyDefault 1 只默认地址
     */
    public static void getProductAddress(Context context,int onlyDefault, final DataCallBack callback) {
        HashMap<String,String> paraMap = new HashMap<>();
        // 1 limits the reply to the default address.
        paraMap.put("is_only_default", onlyDefault + "");
        HttpUtils.get(context, "/api/products/get_product_shop_addresses", paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    JSONArray interestJson = jsonObject.optJSONArray("product_shop_addresses");
                    ArrayList<ProductShopAddress> productShopAddresses = null;
                    // An empty or missing address array is reported as failure, not as an empty
                    // list.
                    if(interestJson!=null&&interestJson.length()>0){
                        productShopAddresses = new Gson().fromJson(interestJson.toString(),new TypeToken<ArrayList<ProductShopAddress>>(){}.getType());
                        if(callback!=null){
                            callback.onSuccess(productShopAddresses);
                        }
                    }else{
                        onFailure(0,"data is null");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1,"data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(callback!=null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * 获取服务消费记录
     *
     * @param from
     * @param count
     * @param callback
     */
    public static void getConsumeRecords(Context context,int from, int count, final DataCallBack callback) {
        // Raw HashMap for paging.
        HashMap paraMap = new HashMap<>();
        paraMap.put("from", from + "");
        paraMap.put("count", count + "");
        String apiGetConsumeRecords = "/api/shop_consume_statistics/get_consume_records";
        HttpUtils.get(context,apiGetConsumeRecords, paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject businessJson = new JSONObject(json.toString());
                    // The data array is mapped onto InsuranceBusiness; an empty or missing array
                    // reports failure 0.
                    JSONArray busJson = businessJson.optJSONArray("data");
                    ArrayList<InsuranceBusiness> insuranceBusinessList = null;
                    if(busJson!=null&&busJson.length()>0){
                        insuranceBusinessList = new Gson().fromJson(busJson.toString(), new TypeToken<ArrayList<InsuranceBusiness>>(){}.getType());
                        if(callback!=null){
                            callback.onSuccess(insuranceBusinessList);
                        }
                    }else{
                        onFailure(0, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callback!=null){
                    callback.onFailure(code,desc);
                }
            }
        });
    }

    /**
     * 获取返利优惠券模板列表
     *
     * @param callback
     */
    public static void getRebateCouponTemplate(Context context,final DataCallBack callback) {
        // An empty map, not null, is passed as the query.
        HttpUtils.get(context,"/api/coupons/get_rebate_coupon_template", new HashMap<String, String>(), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject relateCouponTemplateJson = new JSONObject(json.toString());
                    // The key must match rebate_coupon_tempaltes exactly as written; otherwise the
                    // array counts as missing and failure 0 is reported.
                    JSONArray couponsJson = relateCouponTemplateJson.optJSONArray("rebate_coupon_tempaltes");
                    ArrayList<InsuranceBussCouponTemplate> rebates = null;
                    if(couponsJson!=null&&couponsJson.length()>0){
                        rebates = new Gson().fromJson(couponsJson.toString(), new TypeToken<ArrayList<InsuranceBussCouponTemplate>>(){}.getType());
                        if(callback!=null){
                            callback.onSuccess(rebates);
                        }
                    }else{
                        onFailure(0, "data is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callback!=null){
                    callback.onFailure(code,desc);
                }
            }
        });
    }

    /**
     * 返利优惠券
     *
     * @param loadingFlag 非0且from为0时显示加载提示
     * @param from        下标
     * @param count       数量
     * @param callBack
     */
    public static void getCouponsRebate(int loadingFlag, Context context,String license, HashMap<String, String> paraMap, int from, int count, final DataCallBack callBack) {
        // The caller's map is reused and changed in place: from, count and, when non-blank,
        // auto_license are written into it.
        if (paraMap == null) {
            paraMap = new HashMap<>();
        }
        paraMap.put("from", from + "");
        paraMap.put("count", count + "");
        if (StringUtils.isNotBlank(license))
            paraMap.put("auto_license", license);
        // The loading text is shown only for the first page with a non-zero loadingFlag. Apart
        // from that both branches do the same work, returning the raw reply as a JSONObject.
        if (from == 0 && loadingFlag != 0) {
            String loadString = "加载中";
            HttpUtils.get(context,"/api/coupons/rebate_coupon_autos", paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    try {
                        JSONObject relateCouponLabelJson = new JSONObject(json.toString());
                        if(callBack!=null) {
                            callBack.onSuccess(relateCouponLabelJson);
                        }
                    } catch (Exception e) {
                        callBack.onFailure(0, "");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    callBack.onFailure(code, desc);
                }
            }, loadString);
        } else {
            HttpUtils.get(context,"/api/coupons/rebate_coupon_autos", paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    try {
                        JSONObject relateCouponLabelJson = new JSONObject(json.toString());
                        if(callBack!=null) {
                            callBack.onSuccess(relateCouponLabelJson);
                        }
                    } catch (Exception e) {
                        callBack.onFailure(0, "");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String desc) {
                    callBack.onFailure(code, desc);
                }
            });
        }
    }

    /**
     * 获得数据服务商列表
     * @param callback
     */
    public static void getProductStores(Context context,final ArrayCallback<ProductStore> callback) {
        HashMap<String, String> paraMap = new HashMap<>();
        HttpUtils.get(context,"/api/product_stores/get_product_stores", paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject couponLabelJson = new JSONObject(json.toString());
                    JSONArray productStoreArray = couponLabelJson.optJSONArray("product_stores");
                    ArrayList<ProductStore> productStores = null;
                    if(productStoreArray!=null){
                        productStores = new Gson().fromJson(productStoreArray.toString(), new TypeToken<ArrayList<ProductStore>>() {
                        }.getType());
                        if (callback != null) {
                            // All stores arrive at once, so from is 0 and count and total are both
                            // the list size.
                            callback.onSuccess(productStores, 0,productStores.size(),productStores.size());
                        }
                    }else{
                        onFailure(0,"data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1,"data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callback!=null){
                    callback.onFailure(code,desc);
                }
            }
        });
    }

    /**
     * 获得服务商操作记录的后台消息
     *
     * @param productStoreId
     * @param callback
     */
    public static void getProductStoreLogs(Context context, String productStoreId, int from, int count, final ArrayCallback<ProductStoreLog> callback) {
        HashMap paraMap = new HashMap<>();
        paraMap.put("from",from+"");
        paraMap.put("count",count+"");
        // product_store_id is sent only when non-blank.
        if (StringUtils.isNotBlank(productStoreId))
            paraMap.put("product_store_id", productStoreId);
        HttpUtils.get(context,"/api/product_stores/get_product_store_logs", paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                ArrayList<ProductStoreLog> productStoreLogs = null;
                try {
                    JSONObject pstoreLogJson = new JSONObject(json.toString());
                    JSONArray productStoreLogArray = pstoreLogJson.optJSONArray("product_store_logs");
                    if(productStoreLogArray!=null){
                        productStoreLogs = new Gson().fromJson(productStoreLogArray.toString(), new TypeToken<ArrayList<ProductStoreLog>>(){}.getType());
                        if(callback!=null){
                            // As in getProductStores, count and total are both the list size.
                            callback.onSuccess(productStoreLogs,0,productStoreLogs.size(),productStoreLogs.size());
                        }
                    }else{
                        onFailure(0,"data is null");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1,"data parse error");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if(callback!=null){
                    callback.onFailure(code,desc);
                }
            }
        });
    }

    /**
     * 获取照片列表
     */
    public static void getPictureList(Context context, String orderId, final DataCallBack callBack) {
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("order_id", orderId);
        String apiGetPhotoList = "/api/products/photo_lists";
        HttpUtils.get(context,apiGetPhotoList,paraMap,new HttpRequestCallBack(){
            @Override
            public void onSuccess(Object json) {
                try{
                    JSONObject pictureJson = new JSONObject(json.toString());
                    JSONArray photoListArr = pictureJson.optJSONArray("photoLists");
                    List<UploadPhoto> photoLists;
                    // When photoLists is absent, neither callback is called.
                    if(photoListArr!=null) {
                        photoLists = new Gson().fromJson(photoListArr.toString(),new TypeToken<ArrayList<UploadPhoto>>(){}.getType());
                        if(callBack!=null) {
                            callBack.onSuccess(photoLists);
                        }
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    onFailure(-1, "数据解析错误");
                }

            }

            @Override
            public void onFailure(int code, String desc) {
                if(callBack!=null){
                    callBack.onFailure(code,desc);
                }
            }
        });
    }

    // 获取营销业务的过滤器列表
    public static void requestFilterLabels(final Context context, String marketingBusinessId, final DataCallBack callBack){
        HashMap<String, String> params = new HashMap<>();
        params.put("marketing_business_id", marketingBusinessId);
        HttpUtils.get(context, "/api/shop_marketings/get_shop_marketing_filters", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONArray filtersJsonArray = jsonObject.optJSONArray("shop_marketing_filters");
                    JSONArray otherFiltersJsonArray = jsonObject.optJSONArray("other_shop_marketing_filters");
                    JSONArray annualCheckFiltersJsonArray = jsonObject.optJSONArray("annual_check_marketing_filters");//年检提醒过滤条件列表
                    List<FilterLabel> shopMarketingFilterList = new ArrayList<>();

                    // The main filter list is mapped with Gson, added first, and also cached as
                    // JSON under marketing_filters.
                    if (filtersJsonArray != null) {
                        Type listOfFilterLabel = new TypeToken<ArrayList<FilterLabel>>(){}.getType();
                        ArrayList<FilterLabel> filtersList = new Gson().fromJson(filtersJsonArray.toString(), listOfFilterLabel);
                        if (filtersList != null) {
                            shopMarketingFilterList.addAll(filtersList);
                        }
                        String filtersJSON = new Gson().toJson(filtersList);
                        MimiApplication.getCache().put("marketing_filters", filtersJSON);
                    }

                    // Annual-check entries are built by hand from alias and title only, marked to
                    // use the alias as the factor parameter and set to status 1, then appended
                    // after the main filters.
                    if(annualCheckFiltersJsonArray != null){//处理年检提醒的过滤条件
                        LogUtil.d("年检相关" + annualCheckFiltersJsonArray.length());
                        for (int i = 0; i < annualCheckFiltersJsonArray.length(); i ++) {
                            JSONObject filterJson = annualCheckFiltersJsonArray.getJSONObject(i);
                            if(filterJson!=null){
                                FilterLabel filter = new FilterLabel();
                                String title = filterJson.optString("title");
                                filter.setAlias(filterJson.optString("alias"));
                                filter.setTitle(title);
                                filter.setFactorAliasAsParam(true);
                                filter.setStatus(1);
                                shopMarketingFilterList.add(filter);
                            }
                        }
                    }

                    //增加额外过滤条件
                    if (otherFiltersJsonArray != null) {
                        // Other filters are built the same way and appended last, so the final
                        // order is main, then annual-check, then other.
                        for (int i = 0; i < otherFiltersJsonArray.length(); i ++) {
                            JSONObject filterJson = otherFiltersJsonArray.getJSONObject(i);
                            if(filterJson!=null){
                                FilterLabel filter = new FilterLabel();
                                String title = filterJson.optString("title");
                                filter.setAlias(filterJson.optString("alias"));
                                filter.setTitle(title);
                                filter.setFactorAliasAsParam(true);
                                filter.setStatus(1);
                                shopMarketingFilterList.add(filter);
                            }
                        }
                    }
                    if (callBack != null) {
                        callBack.onSuccess(shopMarketingFilterList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, msg);
                }
            }
        });

    }

    // 创建营销业务过滤时段条件
    public static void createFilterTimeLabel(final Context context, HashMap<String, String> params, final DataCallBack callBack){
        HttpUtils.get(context, "/api/shop_marketings/create_shop_marketing_filter", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // A missing shop_marketing_filter object leaves both callbacks uncalled.
                    JSONObject filterJson = jsonObject.optJSONObject("shop_marketing_filter");
                    if (filterJson != null) {
                        FilterLabel filterLabel = new Gson().fromJson(filterJson.toString(), FilterLabel.class);
                        if (callBack != null) {
                            callBack.onSuccess(filterLabel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, msg);
                }
            }
        });
    }

    /**
     * 请求车主驾意险保费套餐
     */
    public static void getDriveAccidentOptions(Context context, final ArrayCallback<DriveAccidentOption> callback) {
        HttpUtils.get(context, "/api/insurances/get_jiayixian_set", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject response  = new JSONObject(o.toString());
                    JSONArray optionsArray = response.optJSONArray("set");
                    if (optionsArray != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<DriveAccidentOption>>(){}.getType();
                        List<DriveAccidentOption> options = gson.fromJson(optionsArray.toString(), listType);
                        //缓存options
                        MimiApplication.getCache().put("drive_accident_insurance_options", optionsArray);
                        if (callback != null) {
                            // count is passed as size - 1, so three options give (0, 2, 3). A
                            // missing set array calls nothing.
                            callback.onSuccess(options, 0, options.size() - 1, options.size());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    // 设置店铺设置项目
    public static void shopSetting(final Context context, String optionName, boolean isAdd, final DataCallBack callBack, String cancelFlag) {

        HashMap<String, String> params = new HashMap<>();
        params.put("option", optionName);
        // The boolean is sent as "1" or "0".
        params.put("value", isAdd?"1":"0");

        // A blank cancelFlag uses the HttpUtils overload without it; both branches otherwise
        // behave the same.
        if(StringUtils.isBlank(cancelFlag)) {
            HttpUtils.get(context, "/api/shops/set_shop_setting", params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // 重新获取店铺信息
                    DPUtils.getBasicInfo(context, "1", null);
                    // The shop refresh runs asynchronously with no callback, so when the caller's
                    // onSuccess runs, Variable may still hold the shop from before the setting
                    // changed.
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (callBack != null) {
                        callBack.onFailure(errorCode, msg);
                    }
                }
            });
        }else{
            HttpUtils.get(context, "/api/shops/set_shop_setting", params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // 重新获取店铺信息
                    DPUtils.getBasicInfo(context, "1", null);
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    if (callBack != null) {
                        callBack.onFailure(errorCode, msg);
                    }
                }
            },cancelFlag);
        }

    }


    /**
     * 获取摄像头
     */
    public static void getDeviceCamera(final Context context,final DataCallBack callback) {
        HashMap<String, String> requestParams = new HashMap<>();
        HttpUtils.get(context, "/api/insurance_companies/get_device_list", requestParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // The reply is returned as a JSONObject without mapping.
                    if(callback!=null){
                        callback.onSuccess(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    public static void requestAutoPolicies(Context context, int from, int count, String carNumber, String checkoutStartDate, String checkoutEndDate, final ArrayCallback<AutoPolicy> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("count", String.valueOf(count));
        if (StringUtils.isNotBlank(carNumber)) {
            params.put("auto_license", carNumber);
        }

        if (StringUtils.isNotBlank(checkoutStartDate)) {
            params.put("start_date", checkoutStartDate);
        }

        if (StringUtils.isNotBlank(checkoutEndDate)) {
            params.put("end_date", checkoutEndDate);
        }

        HttpUtils.get(context, "/api/return_rate_analyses/insurance_auto_details", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject response=new JSONObject(o.toString());
                    JSONArray orderArray = response.optJSONArray("insurance_auto_details");
                    // The reply's count is passed as the count argument and total is always 0. A
                    // missing array calls nothing.
                    int from = response.optInt("from");
                    int total = response.optInt("count");
                    if (orderArray != null) {
                        Type listType = new TypeToken<ArrayList<AutoPolicy>>(){}.getType();
                        List<AutoPolicy> policies = new Gson().fromJson(orderArray.toString(), listType);
                        if(callback!=null){
                            callback.onSuccess(policies, from, total, 0);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    /**
     * 检查优惠券是否可以用
     */
    public static void checkCouponStatus(Context context,String couponId,final DataCallBack callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("coupon_id", couponId);
        HttpUtils.get(context, "/api/trades/check_use_insurance_coupon", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject response = new JSONObject(result.toString());
                    int error_code = response.optInt("error_code");
                    // error_code is passed to onSuccess as an int, 0 when absent; the caller
                    // interprets it.
                    if (callback != null) {
                        callback.onSuccess(error_code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
            }
        });
    }

    public static void getWxMpBindInfo(final Context context,final DataCallBack callback){
        HashMap<String,String> params = new HashMap<>();
        HttpUtils.get(context, "/api/wechat/get_bind_info", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    Gson gson = new Gson();
                    // The result is cast straight to JSONObject instead of being re-parsed from
                    // toString(). Any other result type throws ClassCastException, which the
                    // JSONException catch does not handle. A missing "data" throws JSONException
                    // and reports -1; a null "official_account" (not bound) gives a null account.
                    WxAccount wxAccount = gson.fromJson(String.valueOf(((JSONObject)o).getJSONObject("data").optJSONObject("official_account")), WxAccount.class);
                    if (wxAccount == null) {
                        onFailure(0, "");
                    }

                    if (callback != null) {
                        callback.onSuccess(wxAccount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
            }
        });

    }

    public static void getWxAppBindInfo(final Context context,final DataCallBack callback){
        HashMap<String,String> params = new HashMap<>();
        HttpUtils.get(context, "/api/wechat/get_bind_info", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    Gson gson = new Gson();
                    // A null "mini_program" (not bound) ends in the 0 failure.
                    WxAccount wxAccount = gson.fromJson(String.valueOf(((JSONObject)o).getJSONObject("data").optJSONObject("mini_program")), WxAccount.class);
                    if (wxAccount == null) {
                        onFailure(0, "");
                        return;
                    }
                    // The official account is optional: when it is absent or unreadable, the error
                    // is printed and the mini program account is returned without it.
                    try {
                        WxAccount wxMpAccount = gson.fromJson(((JSONObject)o).getJSONObject("data").getJSONObject("official_account").toString(), WxAccount.class);
                        wxAccount.setWxMp(wxMpAccount);//绑定的微信公众号
                    }catch (Exception e){e.printStackTrace();}

                    if (callback != null) {
                        callback.onSuccess(wxAccount);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
            }
        });

    }

    public static void getUserPortrait(final Context context, final ResultCallback<List<UserPortrait>> callback) {
        HttpUtils.get(context, "/api/user_auto_portraits/get_user_auto_portraits", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    List<UserPortrait> userPortraitList = null;
                    JSONObject resultObject = new JSONObject(result.toString());

                    JSONArray portraitListObject = resultObject.optJSONArray("user_auto_portraits");
                    // A missing array gives onResult(null), not an empty list.
                    if (portraitListObject != null) {
                        Type listType = new TypeToken<ArrayList<UserPortrait>>(){}.getType();

                        userPortraitList = new Gson().fromJson(portraitListObject.toString(), listType);
                    }

                    if (callback != null) {
                        callback.onResult(userPortraitList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
            }
        });

    }

    public static void setPortraitPriority(final Context context, List<UserPortrait> portraitList, final DataCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // Each portrait with a non-blank id adds an _id and priority pair keyed by its list
        // position. Skipped entries leave gaps: ids [a, blank, c] produce keys [0] and [2].
        if (portraitList != null && !portraitList.isEmpty()) {
            for (int i = 0; i < portraitList.size(); i ++) {
                UserPortrait portrait = portraitList.get(i);
                if (!StringUtils.isBlank(portrait.get_id())) {
                    params.put("user_auto_portraits[" + i +"][_id]", portrait.get_id());
                    params.put("user_auto_portraits[" +i +"][priority]", portrait.getPriority());
                }
            }
        }

        // No query map; everything travels in the body. onSuccess always receives 1.
        HttpUtils.post(context, "/api/user_auto_portraits/set_user_auto_portrait_priority", null, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (callBack != null) {
                    callBack.onSuccess(1);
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

    public static void editUserPortrait(Context context, int portraitId, String id, HashMap<String, Object> params, final DataCallBack callBack) {
        String url;
        // portraitId 1 selects create and anything else selects edit, but portrait_id is added
        // only for 2, so other values edit without an id.
        if (portraitId == 1) {
            url = "/api/user_auto_portraits/create_user_auto_portrait";
        } else {
            url = "/api/user_auto_portraits/edit_user_auto_portrait";
        }
        HashMap<String, String> urlParams = new HashMap<>();
        // 编辑
        if (portraitId == 2) {
            urlParams.put("portrait_id", id);
        }
        HttpUtils.post(context, url, urlParams, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (callBack != null) {
                    callBack.onSuccess(o);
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

    public static void deleteUserPortrait(Context context, String id, String cancelFlag, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("portrait_id", id);
        // Both branches delete the same way; a non-blank cancelFlag is passed on to HttpUtils.
        if (StringUtils.isNotBlank(cancelFlag)) {
            HttpUtils.get(context, "/api/user_auto_portraits/delete_user_auto_portrait", params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (callBack != null) {
                        callBack.onSuccess(1);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (callBack != null) {
                        callBack.onFailure(i, s);
                    }
                }
            }, cancelFlag);
        } else {
            HttpUtils.get(context, "/api/user_auto_portraits/delete_user_auto_portrait", params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (callBack != null) {
                        callBack.onSuccess(1);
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

    }

    public static void getMarketingPortraitCount(final Context context, final ArrayCallback<UserPortraitStatistic> callback) {
        HttpUtils.get(context, "/api/user_auto_portraits/count_user_auto_portraits", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject resultObject = new JSONObject(o.toString());

                    JSONArray portraitListObject = resultObject.optJSONArray("user_auto_portraits");
                    // A missing array calls nothing; the paging numbers are all 0.
                    if (portraitListObject != null) {
                        Type listType = new TypeToken<ArrayList<UserPortraitStatistic>>(){}.getType();

                        List<UserPortraitStatistic>  userPortraitList = new Gson().fromJson(portraitListObject.toString(), listType);
                        if (callback != null) {
                            callback.onSuccess(userPortraitList, 0, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    public static void createPromotionMessageTemplate(Context context, String title, String content, String cancelTag, final DataCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        // A blank cancelTag uses the overload without it; there is no query map either way.
        if(StringUtils.isBlank(cancelTag)) {
            HttpUtils.post(context, "/api/promotion_message_templates/create_promotion_message_template", null, params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (callBack != null) {
                        callBack.onSuccess(o);
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    if (callBack != null) {
                        callBack.onFailure(i, s);
                    }
                }
            });
        }else{
                 HttpUtils.post(context, "/api/promotion_message_templates/create_promotion_message_template", null, params, new HttpRequestCallBack() {
                     @Override
                     public void onSuccess(Object o) {
                         if (callBack != null) {
                             callBack.onSuccess(o);
                         }
                     }

                     @Override
                     public void onFailure(int i, String s) {
                         if (callBack != null) {
                             callBack.onFailure(i, s);
                         }
                     }
                 },cancelTag);
        }

    }

    public static void editPromotionMessageTemplate(Context context, String title, String content, String templateId, final DataCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);

        HashMap<String, String> urlParams = new HashMap<>();

        // template_id goes in the query; title and content go in the body.
        urlParams.put("template_id", templateId);

        HttpUtils.post(context, "/api/promotion_message_templates/edit_promotion_message_template", urlParams, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (callBack != null) {
                    callBack.onSuccess(o);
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

    public static void deletePromotionMessageTemplate(Context context, String templateId, final DataCallBack callBack) {
        HashMap<String, String> urlParams = new HashMap<>();

        urlParams.put("template_id", templateId);
        HttpUtils.get(context, "/api/promotion_message_templates/delete_promotion_message_template", urlParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, msg);
                }
            }
        });
    }

    public static void requestMessageTemplates(Context context, final ResultCallback<List<SmsTemplateData>> callBack) {
        HashMap<String, String> params = new HashMap<>();

        // Only the first 20 templates are requested.
        params.put("from", String.valueOf(0));
        params.put("count", String.valueOf(20));
        HttpUtils.get(context, "/api/promotion_message_templates/promotion_message_template_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                List<SmsTemplateData> smsTemplateList = null;
                try {
                    JSONObject object = new JSONObject(o.toString());
                    JSONArray array = object.optJSONArray("data");
                    // A missing data array gives onResult(null); parse errors are only printed and
                    // no callback runs.
                    if (array != null) {

                        Type listType = new TypeToken<ArrayList<SmsTemplateData>>(){}.getType();
                        smsTemplateList = new Gson().fromJson(array.toString(), listType);
                    }

                    if (callBack != null) {
                        callBack.onResult(smsTemplateList);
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

    public static void getMimiCountAuto(Context context, HashMap<String, String> params, HashMap<String, Object> user_autos, final DataCallBack dataCallBack) {

        // POST variant of count_user_autos carrying user_autos in the body; the raw reply is
        // forwarded.
        HttpUtils.post(context, "/api/shops/count_user_autos", params, user_autos, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (dataCallBack != null) {
                    dataCallBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (dataCallBack != null) {
                    dataCallBack.onFailure(errorCode, msg);
                }
            }
        });
    }

    public static void getPortraitSimpleAutoCountData(Context context, HashMap<String, String> params, final ResultCallback<PromotionAutoCount> callback) {
        // GET variant of the same endpoint, parsed into PromotionAutoCount.
        HttpUtils.get(context, "/api/shops/count_user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                String itemJson = o.toString();
                PromotionAutoCount autoCountData = null;
                try {
                    JSONObject object = new JSONObject(itemJson);
                    int mobileTotal = object.optInt("mobile_total");
                    int wechatTotal = object.optInt("wechat_total");
                    // user_autos
                    JSONArray user_autos_json = object.optJSONArray("user_autos");
                    // With no user_autos array autoJson stays "", for which Gson's fromJson
                    // returns null, so user_autos is null while the stored JSON string is empty.
                    String autoJson = "";
                    if (user_autos_json != null) {
                        autoJson = user_autos_json.toString();
                    }

                    autoCountData = new PromotionAutoCount();
                    autoCountData.setMobile_total(mobileTotal);
                    autoCountData.setWeChat_total(wechatTotal);

                    Type listType = new TypeToken<ArrayList<PromotionAutoAssist>>(){}.getType();
                    autoCountData.setUser_autos(new Gson().fromJson(autoJson, listType));
                    autoCountData.setUser_autos_json(autoJson);

                    if (callback != null) {
                        callback.onResult(autoCountData);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (callback != null) {
                    callback.onFailure(errorCode, msg);
                }
            }
        });
    }

    public static void requestBusinessDaily(Context context, int dailyDate, final ResultCallback<ShopDailyResult> callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("daily_date", dailyDate + "");
        HttpUtils.get(context, "/api/user_auto_portraits/get_business_daily", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // Uses the shared gson on the whole reply.
                    ShopDailyResult result = gson.fromJson(jsonObject.toString(), ShopDailyResult.class);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    public static void getShopDevices(Context context, final ArrayCallback<DeviceOverview> callback) {
        HttpUtils.get(context, "/api/devices/shop_devices", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray list = jsonObject.optJSONArray("device_cnt");
                    // A missing device_cnt array gives an empty list, not null.
                    List<DeviceOverview> subscriptionServices = list != null ? gson.fromJson(list.toString(), new TypeToken<ArrayList<DeviceOverview>>() {}.getType()) : null;
                    if (subscriptionServices == null) {
                        subscriptionServices = new ArrayList<>();
                    }
                    if (callback != null) {
                        callback.onSuccess(subscriptionServices, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    public static void getServiceProducts(Context context, int categoryType, String alias, final ArrayCallback<Product> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_type", categoryType + "");
        // alias is sent as given, null included.
        params.put("alias", alias);
        HttpUtils.get(context, "/api/products/service_products", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray list = jsonObject.optJSONArray("products");
                    List<Product> subscriptionServices = list != null ? gson.fromJson(list.toString(), new TypeToken<ArrayList<Product>>() {}.getType()) : null;
                    if (subscriptionServices == null) {
                        subscriptionServices = new ArrayList<>();
                    }
                    if (callback != null) {
                        callback.onSuccess(subscriptionServices, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 商户已启用服务是否关联着设备
     *
     * @param context
     * @param params
     */
    public static void requestShopPayingDevices(Context context, HashMap<String, String> params, final ArrayCallback<Devices> callback) {
        HttpUtils.get(context, "/api/devices/get_devices", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("devices");
                    List<Devices> services = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Devices>>() {}.getType());
                    if (callback != null) {
                        callback.onSuccess(services, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 服务类设备合同相关设备产品
     *
     * @param context
     * @param deviceTypeService
     */
    public static void requestServiceRelateDeviceProduct(final Context context, final String deviceTypeService, final ArrayCallback<Product> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Only voice_vip adds a device type filter, with the value 13; other services query all
        // paying devices.
        if ("voice_vip".equals(deviceTypeService)) {
            params.put("type", "13"); // 语音设备
        }
        requestShopPayingDevices(context, params, new ArrayCallback<Devices>() {
            @Override
            public void onSuccess(List<Devices> data, int from, int count, int total) {
                // With no paying devices for voice_vip, the voice service products are fetched
                // instead, and each is marked compose type 2 with the product count.
                if ((data == null || data.isEmpty()) && "voice_vip".equals(deviceTypeService)) {
                    getServiceProducts(context, 2, "voice", new ArrayCallback<Product>() {//语音机特殊处理
                        @Override
                        public void onSuccess(List<Product> data, int from, int count, int total) {
                            // Every product's item list is cut to its first item, whose quantity
                            // and sale become the list size: three products each end with one item
                            // of quantity 3.
                            for (Product product : data) {
                                product.setComposeDeviceType(2);
                                product.setCurrProductCount(data.size());
                                ArrayList<Product_item> product_items = product.getProduct_items();
                                if (product_items != null && !product_items.isEmpty()) {
                                    Product_item product_item = product_items.get(0);
                                    product_item.setQuantity(data.size());
                                    product_item.setSale(data.size());
                                    product_items.clear();
                                    product_items.add(product_item);
                                }
                            }
                            if (callback != null) {
                                callback.onSuccess(data, 0, 0, 0);
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            // Errors here are reported as success with null, so the caller never
                            // gets onFailure from this method.
                            if (callback != null) {
                                callback.onSuccess(null, 0, 0, 0);
                            }
                        }
                    });
                    return;
                }
                if (data != null) {
                    List<Product> products = new ArrayList<>();
                    // Devices are grouped by type, using each device's product; devices without a
                    // product are skipped.
                    HashMap<Integer, List<Product>> hashMap = new HashMap<>();
                    for (Devices device : data) {
                        int type = device.getType();
                        Product product = device.getProduct();
                        if (product == null) {
                            continue;
                        }
                        List<Product> deviceProducts = hashMap.get(type);
                        if (deviceProducts == null) {
                            deviceProducts = new ArrayList<>();
                            hashMap.put(type, deviceProducts);
                        }
                        deviceProducts.add(product);
                    }

                    // For each type one product stands for the group: the first is removed,
                    // flagged as waiting for payment, given the group size and compose type 1, and
                    // its items cut to one whose quantity and sale equal that size. Four type-13
                    // devices give one product with quantity 4. The output order follows HashMap
                    // iteration.
                    Iterator iterator = hashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, List<Product>> next = (Map.Entry<Integer, List<Product>>) iterator.next();
                        List<Product> products1 = next.getValue();
                        int size = products1.size();
                        if (products1.isEmpty()) {
                            continue;
                        }
                        Product remove = products1.remove(0);
                        remove.setIs_waiting_pay_device(true);
                        remove.setCurrProductCount(size);
                        remove.setComposeDeviceType(1);
                        ArrayList<Product_item> product_items = remove.getProduct_items();
                        if (product_items != null && !product_items.isEmpty()) {
                            Product_item product_item = product_items.get(0);
                            product_item.setQuantity(size);
                            product_item.setSale(size);
                            product_items.clear();
                            product_items.add(product_item); //合并项
                        }
                        products.add(remove);
                    }

                    // A null device list for any other service ends with no callback.
                    if (callback != null) {
                        callback.onSuccess(products, 0, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Request failures also become success with null.
                if (callback != null) {
                    callback.onSuccess(null, 0, 0, 0);
                }
            }
        });
    }

    /**
     * 订单是有关联设备
     *
     * @param context
     * @param orderId
     * @param callback
     */
    public static void requestOrderDevices(Context context, String orderId, final ArrayCallback<Devices> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        HttpUtils.get(context, "/api/devices/get_related_order_devices", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("devices");
                    List<Devices> devices = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<Devices>>() {
                    }.getType());
                    if (callback != null) {
                        callback.onSuccess(devices, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 服务类设备合同相关订单
     *
     * @param context
     * @param productId
     */
    public static void requestServiceRelatedOrder(Context context, String productId, DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        HttpUtils.get(context, "/api/products/get_not_payment_order", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                String orderId = null;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // The barcode field is handed back as the order id; parse errors pass null to
                    // onSuccess. A processing text is passed as the trailing argument.
                    orderId = jsonObject.optString("barcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callBack != null) {
                    callBack.onSuccess(orderId);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        }, "处理中..");
    }

    public static void requestAppointLogs(Context context, int from, int count, int status, final ArrayCallback<ShopPointLog> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from + "");
        params.put("count", count + "");
        // The status argument is sent as type.
        params.put("type", status + "");
        HttpUtils.get(context, "/api/shop_appoint_logs/log_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    int total = jsonObject.optInt("total");
                    int count = jsonObject.optInt("count");
                    int from = jsonObject.optInt("from");
                    // shopPointLogs is null when the list is missing; the paging numbers come from
                    // the reply.
                    List<ShopPointLog> shopPointLogs = jsonArray != null ? gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<ShopPointLog>>() {
                    }.getType()) : null;
                    if (callback != null) {
                        callback.onSuccess(shopPointLogs, from, count, total);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    public static void requestShopSubscriptionServices(Context context, final ArrayCallback<ShopService> callback) {
        HttpUtils.get(context, "/api/products/get_shop_services", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray list = jsonObject.optJSONArray("shop_services");
                    ArrayList<ShopService> subscriptionServices = list != null ? gson.fromJson(list.toString(), new TypeToken<ArrayList<ShopService>>() {
                    }.getType()) : null;
                    if (subscriptionServices == null) {
                        subscriptionServices = new ArrayList<>();
                    }
                    // Services are saved through ShopVipHelper, which also refreshes status,
                    // before the callback.
                    ShopVipHelper.savePackagesAndRefreshStatus(subscriptionServices);
                    if (callback != null) {
                        callback.onSuccess(subscriptionServices, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 获取商户订阅会员套餐服务
     *
     * @param context
     * @param callback
     */
    public static void requestSubscriptionData(Context context, final ArrayCallback<ShopService> callback) {
        HttpUtils.get(context, "/api/products/get_service_product_list", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // This endpoint uses the key shopServices, not shop_services as in
                    // requestShopSubscriptionServices; a missing array gives an empty list.
                    JSONArray list = jsonObject.optJSONArray("shopServices");
                    List<ShopService> subscriptionServices = list != null ? gson.fromJson(list.toString(), new TypeToken<ArrayList<ShopService>>() {
                    }.getType()) : null;
                    if (subscriptionServices == null) {
                        subscriptionServices = new ArrayList<>();
                    }
                    if (callback != null) {
                        callback.onSuccess(subscriptionServices, 0, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }


    public static void mimiDataImport(final Context context, final HashMap<String, String> headers, final HashMap<String, Object> params, final DataCallBack callBack) {

        HttpUtils.post(context, "/api/user_autos/export", headers, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int max_count = jsonObject.getInt("max_count");
                    int current_count = jsonObject.getInt("current_count");
                    // When current_count exceeds max_count, onSuccess receives null instead of the
                    // reply: 501 against 500 gives null, while 500 against 500 returns the
                    // JSONObject. Missing counts only print the error.
                    if (current_count > max_count) {
                        if (callBack != null) {
                            callBack.onSuccess(null);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onSuccess(jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });

    }

    public static void mimiAutoList(final Context context, final HashMap<String, String> headers, final HashMap<String, Object> params, final DataCallBack callBack) {

        HttpUtils.post(context, "/api/user_autos/list", headers, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<UserAuto> autoList;
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    Gson gson = new Gson();
                    // total and timestamp are required; if either is missing the catch reports
                    // failure 0.
                    int total = jsonObject.getInt("total");
                    long timestamp = jsonObject.getLong("timestamp");
                    // A reply is accepted only when its timestamp is newer than the last accepted
                    // one in MimiApplication; older ones end with no callback. If replies stamped
                    // 7 and 5 arrive in that order, the one stamped 5 is dropped.
                    if (timestamp <= MimiApplication.mimiListTimeStamp) {
                        return;
                    }
                    MimiApplication.mimiListTimeStamp = timestamp;
                    // The total is posted on EventBus before the list is parsed, so listeners get
                    // it even if parsing then fails.
                    EventBus.getDefault().post(new MimiAutoListTotal(total));
                    String auto_list = jsonObject.getJSONArray("user_autos").toString();
                    autoList = gson.fromJson(auto_list, new TypeToken<ArrayList<UserAuto>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(0, "");
                    }
                    return;
                }
                if (autoList == null) {
                    autoList = new ArrayList<>();
                }
                if (callBack != null) {
                    callBack.onSuccess(autoList);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });

    }


    /**
     * 获取交强险最新报价
     *
     * @param context
     * @param autoCode
     * @param dataCallBack
     */
    public static void priceQuoteResultLate(Context context,
                                            String autoCode, final DataCallBack dataCallBack) {
        HashMap<String, String> params = new HashMap<>();
        // The app id, a fixed company "2", an empty price_request_id and the licence are sent.
        params.put("appid", Constants.appid);
        params.put("company", "2");
        params.put("price_request_id", "");
        params.put("auto_license", autoCode);
        HttpUtils.get(context, Constants.API_GET_PRICE_RESULT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data.toString());
                    int code = jsonObject.getInt("status");
                    // Only status 1 yields a result; any other status calls nothing.
                    if (code == 1) {
                        Insurance compulsoryRecords = gson.fromJson(
                                jsonObject.toString(), Insurance.class);
                        // estimated_quotation is read with getBoolean, so a missing key fails with
                        // -1; the flag is copied onto the mapped Insurance.
                        boolean estimated_quotation = jsonObject.getBoolean("estimated_quotation");
                        if (estimated_quotation) {
                            compulsoryRecords.setEstimated_quotation(true);
                        } else {
                            compulsoryRecords.setEstimated_quotation(false);
                        }
                        if (dataCallBack != null) {

                            dataCallBack.onSuccess(compulsoryRecords);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dataCallBack.onFailure(-1, "");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dataCallBack.onFailure(errorNo, strMsg);
            }
        });
    }

    /**
     * 将当前的车牌号传到后台
     *
     * @param context
     * @param autoCode
     */
    public static void getQuotation(Context context, final String autoCode, final DataCallBack dataCallBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "shop_app");
        params.put("auto_license", autoCode);

        HttpUtils.get(context, Constants.API_QUOTATION, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject mJSONObject = new JSONObject(data.toString());
                    boolean hasRenewal = mJSONObject.getBoolean("hasRenewal");
                    if (hasRenewal) {
                        // hasRenewal is passed on as a Boolean; any error, a missing key included,
                        // reports 10013.
                        dataCallBack.onSuccess(true);
                    } else {
                        dataCallBack.onSuccess(false);
                    }
                } catch (Exception e) {
                    dataCallBack.onFailure(10013, "");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dataCallBack.onFailure(errorNo, strMsg);
            }
        });


    }

    /**
     * 获取使用帮助列表
     *
     * @param context
     * @param showPlace 展示的位置
     * @param type 类型
     * @param callback
     */
    public static void getUseHelpCatalog(Context context, int showPlace, int type, final ResultCallback<List<UserHelp>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("show_place", showPlace + "");
        params.put("type", type + "");

        HttpUtils.get(context, "/api/basic/get_use_helps", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                List<UserHelp> userHelps;
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONArray use_helps = jsonObject.optJSONArray("use_helps");
                    // A missing array becomes "", which Gson maps to null, so onResult may receive
                    // null.
                    String useHelpArray = use_helps != null ? use_helps.toString() : "";
                    userHelps = gson.fromJson(useHelpArray, new TypeToken<ArrayList<UserHelp>>() {
                    }.getType());
                    if (callback != null) {
                        callback.onResult(userHelps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    callback.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    public static void httpRequestVoice(final Context context, final int deviceType, final String alias, final int value, final DataCallBack callBack) {
        // Only puts requestVoice on ThreadPoolManager; the request and its callbacks then follow
        // requestVoice.
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                requestVoice(context, deviceType, alias, value, callBack);
            }
        });
    }

    /**
     * 修改双屏语音属性
     *
     * @param context
     * @param deviceType
     * @param alias
     * @param value
     * @param callBack
     */
    public static void requestVoice(Context context, int deviceType, String alias, int value, final DataCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Device type and value are sent as decimal strings.
        params.put("device_type", deviceType + "");
        params.put("voice_switch_alias", alias);
        params.put("voice_switch_value", value + "");
        HttpUtils.get(context, "/api/shops/edit_voice_switch", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * 点击添加点击记录
     */
    public static void requestAddClickRecord(final Context context, final String type, final String auto_license) {
        // Runs the click record on ThreadPoolManager and returns at once; no callback reaches the
        // caller.
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {

            @Override
            public void run() {
                httpAddRecord(context, type, auto_license);
            }
        });

    }

    /**
     * 添加点击记录
     */
    private static void httpAddRecord(Context context, final String type, String auto_license) {
        HashMap<String, String> map = new HashMap<>();
        // The key is aliase as written; a blank licence is sent as an empty string.
        map.put("aliase", type);
        map.put("auto_license", StringUtils.isBlank(auto_license) ? "" : auto_license);
        HttpUtils.get(context,
                "/api/module_click_statistic_records/add_click_record",
                map, new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object result) {
                        LogUtil.d("点击添加记录成功----------" + type);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
    }

    public static void getPriceRequestResult(Context mContext,
                                             String price_request_id, String price_id,
                                             final DataCallBack mDataCallBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("price_request_id", price_request_id);
        params.put("price_id", price_id);

        HttpUtils.get(mContext, "/api/insurances/price_result", params,
                new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        if (mDataCallBack != null) {
                            mDataCallBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        if (mDataCallBack != null) {
                            mDataCallBack.onFailure(errorNo, strMsg);
                        }
                    }
                });
    }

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
                    int total = object.optInt("total");
                    object.optInt("total_sms_sent");
                    int count = object.optInt("count");
                    int from = object.optInt("from");

                    List<ShopMarketingSendRecord> records = null;

                    // records stays null when the array is missing; the paging numbers come from
                    // the reply.
                    if (marketingSendRecordsArray != null) {
                        records = gson.fromJson(marketingSendRecordsArray.toString(), new TypeToken<ArrayList<ShopMarketingSendRecord>>() {
                        }.getType());
                    }

                    if (callback != null) {
                        callback.onSuccess(records, from, count, total);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
        // Both values are prefixed with "", so a null id is sent as the text "null".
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
     * isCreate picks the endpoint and which id is sent: create sends user_auto_id, edit sends
     * log_id. appoint_time is sent either way.
     */
    public static void editAppointLog(final Context context, boolean isCreate, String auto_user_id, String logID, long appointTime, final DataCallBack callback, String progressMsg) {
        HashMap<String, String> params = new HashMap<>();
        String url = "";
        params.put("appoint_time", "" + appointTime);

        if (isCreate) {
            url = "/api/shop_appoint_logs/create_appoint";
            params.put("user_auto_id", "" + auto_user_id);
        } else {
            url = "/api/shop_appoint_logs/edit_appoint";
            params.put("log_id", "" + logID);
        }

        // A blank progressMsg uses the overload without it.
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
        // All three flags are sent as strings in the query; marketingParams go in the body.
        params.put("is_check_all", "" + isCheckAll);
        params.put("check_type", "" + check_type);
        params.put("type", "" + type);

        String url = "/api/shop_appoint_logs/appoint_success";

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
        params.put("log_id", logID);

        String url = "/api/shop_appoint_logs/appoint_cancel";

        // Same branching on progressMsg as the other appointment methods.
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
                    try {
                        JSONObject object = new JSONObject(t.toString());
                        JSONObject detail = object.optJSONObject("detail");
                        ShopPointLog pointLog = null;
                        // onSuccess gets null when the vehicle has no detail object.
                        if (detail != null) {
                            pointLog = new Gson().fromJson(detail.toString(), ShopPointLog.class);
                        }
                        callBack.onSuccess(pointLog);
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        // The caller's map is changed in place: appid is added to it.
        map.put("appid", Constants.appid);
        HttpUtils.get(context, "/api/autos/save_client_info", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject object = new JSONObject(t.toString());
                    String success = object.optString("rt");
                    // rt "1" passes "1" to onSuccess; any other value gives failure 1. Parse
                    // errors call nothing.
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
        // "" + phoneNum turns a null number into the text "null".
        params.put("mobile", "" + phoneNum);

        String url = "/api/shops/set_withdraw_notice_mobile";

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject object = new JSONObject(t.toString());
                    String success = object.optString("rt");
                    // Same rt handling as saveClientInfo.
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
                // parseJsonArray gives an empty list on any problem; the list size is passed as
                // count and total is 0.
                ArrayList<ShopFollowBusiness> list = parseJsonArray(t, "shop_follow_businesses");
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
                        // The raw array is cached under business_follow_list. A missing array
                        // returns with no callback.
                        MimiApplication.getCache().put("business_follow_list", marketingSendRecordsArray);

                    } else {
                        return;
                    }
                    List<ShopFollowBusinessStatistic> results = gson.fromJson(marketingSendRecordsArray.toString(), new TypeToken<ArrayList<ShopFollowBusinessStatistic>>() {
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

                    // Same endpoint as getShopFollowBusinesses, but mapped to setting items.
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

        // The name and remind days go in the query; the three rule objects go in the body, so none
        // of them may be null.
        params.put("name", name);
        params.put("remind_start_day", start_day);
        params.put("remind_end_day", end_day);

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
                    // onSuccess gets null data with zeros; the reply is not read.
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
            // Keys are indexed by item id, not by position: id x1 gives
            // shop_follow_businesses[x1][name]. Items sharing an id overwrite each other, and each
            // item's three rule objects must be non-null.
            params.put("shop_follow_businesses[" + item.get_id() + "][_id]", item.get_id());
            params.put("shop_follow_businesses[" + item.get_id() + "][name]", item.getName());
            params.put("shop_follow_businesses[" + item.get_id() + "][remind_start_day]", item.getRemind_start_day());
            params.put("shop_follow_businesses[" + item.get_id() + "][remind_end_day]", item.getRemind_end_day());
            params.put("shop_follow_businesses[" + item.get_id() + "][priority]", item.getPriority());
            params.put("shop_follow_businesses[" + item.get_id() + "][is_show]", item.is_show());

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

        HttpUtils.post(context, url, null, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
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
        // Deletes one follow business by id; success carries no data.
        params.put("shop_follow_business_id", shop_follow_business_id);

        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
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

        String url = "/api/follow_businesses/set_user_auto_intent";

        // Caller params pass through unchanged.
        HttpUtils.get(context, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (callBack != null) {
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

        // user_auto_id goes in the query; the expiry data goes in the caller's body map.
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
        String url = "/api/follow_businesses/batch_set_user_auto_intent";
        HashMap<String, String> params = new HashMap<>();
        // content and voice_url are sent as given, null included.
        params.put("user_auto_id", userAutoId);
        params.put("content", content);
        params.put("voice_url", voiceUrl);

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
                    // data is read with optJSONArray and mapped to list items.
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
                    // An absent poster_url gives an empty string.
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

 
	/**
	 * 获取营销活动详情
	 * @param context
	 * @param shop_marketing_activity_id
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityDetail(Context context, String shop_marketing_activity_id, final DataCallBack callBack){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("_id", shop_marketing_activity_id);
		HttpUtils.get(context, "/api/shop_marketing_activities/shop_marketing_detail", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					ShopMarketingActivityEntity marketingActivityEntity = null;
					try {
						JSONObject jo = new JSONObject(obj.toString());
						JSONObject jo_activity_detail = jo.optJSONObject("shop_marketing_activity");
						// user_auto_count sits beside the activity, not inside it, so it is copied
						// onto the entity after mapping; a missing activity gives onSuccess(null).
						int user_auto_count = jo.optInt("user_auto_count");
						if (jo_activity_detail != null){
							marketingActivityEntity = new Gson().fromJson(jo_activity_detail.toString(), ShopMarketingActivityEntity.class);
						}
						if (marketingActivityEntity != null) {
							marketingActivityEntity.setUser_auto_count(user_auto_count);
						}
						callBack.onSuccess(marketingActivityEntity);
					} catch (JSONException e) {
						e.printStackTrace();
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
	 * 编辑营销活动
	 * @param context
	 * @param activity_id
	 * @param body
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityEdit(Context context, String activity_id, String body, final DataCallBack callBack){
		HashMap<String,String> params = new HashMap<>();
		params.put("_id", activity_id);
		// The body is passed as a ready-made string, using HttpUtils.post's String-body form.
		HttpUtils.post(context, "/api/shop_marketing_activities/edit_shop_marketing_activity", params, body, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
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
	 * 创建营销活动
	 * @param context
	 * @param params
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityCreate(Context context, HashMap<String, Object> params, final DataCallBack callBack){
        HttpUtils.post(context, "/api/shop_marketing_activities/create_shop_marketing_activity", null, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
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
	 * 删除营销活动
	 * @param context
	 * @param activity_id
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityDelete(Context context, String activity_id, final DataCallBack callBack){
		HashMap<String,String> params = new HashMap<>();
		params.put("_id", activity_id);
		// The id goes in the query with an empty string body.
		HttpUtils.post(context, "/api/shop_marketing_activities/delete_shop_marketing_activity", params, "", new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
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
	 * 编辑营销活动的推送、订阅及优惠券文案
	 * @param context
	 * @param activity_id
	 * @param is_login_subscribe_coupons_examined  审核开关状态
	 * @param push_input
	 * @param msg_input
	 * @param coupon_input
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityMsgEdit(Context context, String
                                                               activity_id, int is_login_subscribe_coupons_examined, String push_input, String msg_input, String coupon_input, final DataCallBack callBack){
		HashMap<String,String> params = new HashMap();
		params.put("shop_marketing_activity_id", activity_id);
		// The switch state goes as a decimal string in the query; the three texts go in the body.
		params.put("is_examined_open", is_login_subscribe_coupons_examined+"");
		LogUtil.d("提交的开关状态"+is_login_subscribe_coupons_examined);
		HashMap<String, Object> params1 = new HashMap<String, Object>();
		params1.put("push_copy",  push_input);
		params1.put("subscribe_copy",  msg_input);
		params1.put("coupon_copy",  coupon_input);

		HttpUtils.post(context, "/api/shop_marketing_activities/edit_shop_marketing_information", params, params1, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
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
	 * 结束未跟进车主列表
	 * @param context
	 * @param activity_id
	 * @param all
	 * @param type
	 * @param auto_owner_ids
	 * @param callBack
	 *
	 */
	public static void requestMarketingActivityNoFollowUserListEdit(Context context, String activity_id, int all, int type, List<String> auto_owner_ids, final DataCallBack callBack){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("is_select_all", all);
		params.put("shop_marketing_activity_id", activity_id);
		params.put("intent", type);
		if (auto_owner_ids != null && !auto_owner_ids.isEmpty()){
			// Selected vehicles are sent as indexed user_auto_ids[i] keys; with none given, only
			// the flags are sent.
			for (int i = 0;i<auto_owner_ids.size();i++){
				params.put("user_auto_ids["+i+"]", auto_owner_ids.get(i));
			}
		}
		HttpUtils.post(context, "/api/shop_marketing_activities/set_end_shop_marketing_activity", null, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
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
	 * 获取机会统计
	 * @param context
	 * @param callBack
	 *
	 */
	public static void requestShopOpportunityStatistic(Context context, final DataCallBack callBack){
		HttpUtils.get(context, "/api/basic/first_statistic", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				// The whole reply is mapped onto ShopOpportunityStatistic; the callback runs
				// before the value is cached.
				ShopOpportunityStatistic statistic = parseJsonObj(obj, ShopOpportunityStatistic.class);
				if (callBack != null) {
					callBack.onSuccess(statistic);
				}
				// 无数据或需要重试时缓存时间较短
				boolean needRetry = statistic == null || statistic.is_need_retry()==1;
				// Example: is_need_retry 1 or a null statistic is cached for 30, otherwise for
				// 180, in the cache's time unit.
				MimiApplication.getCache().put("shop_statistic_cache", statistic, needRetry?30:180);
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
	 * 获取重点追踪车主详情
	 * @param context
	 * @param shopFollowBusinessId
	 * @param shopFollowBusinessAlias
	 * @param callBack
	 *
	 */
	public static void requestShopFollowBusiness(Context context, String shopFollowBusinessId, String shopFollowBusinessAlias, final DataCallBack callBack){
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is optional; the alias is always sent, even when null.
		if (StringUtils.isNotBlank(shopFollowBusinessId)) {
			params.put("shop_follow_business_id", shopFollowBusinessId);
		}
		params.put("shop_follow_business_alias", shopFollowBusinessAlias);
		HttpUtils.get(context, "/api/follow_businesses/shop_follow_business_detail", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				ShopFollowBusiness shopFollowBusiness = null;
				try {
					// A missing shop_follow_business object gives null to onSuccess.
					shopFollowBusiness = parseJsonObj(obj, ShopFollowBusiness.class, "shop_follow_business");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (callBack != null) {
					callBack.onSuccess(shopFollowBusiness);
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
	 * 修改营销短信模板
	 * @param context
	 * @param record_id
	 * @param status
	 * @param content
	 * @param user_auto_ids
	 * @param callBack
	 *
	 */
	public static void requestMarketingSMSEdit(Context context, String record_id, int status, String content, List<String> user_auto_ids, final DataCallBack callBack){
		HashMap<String,String> getParams = new HashMap<String,String>();
		getParams.put("record_id",record_id);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("status", status);
		params.put("sms_copy", content);
		if (user_auto_ids != null && !user_auto_ids.isEmpty()){
			for (int i = 0;i<user_auto_ids.size();i++){
				String id = user_auto_ids.get(i);
				// Vehicles are indexed by position as user_auto_ids[i]; record_id goes in the
				// query.
				params.put("user_auto_ids["+i+"]", id);
			}
		}
		HttpUtils.post(context, "/api/shop_marketing_activities/edit_send_record", getParams , params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(null);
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
	 * 获取投保速享资料信息
	 * @param context
	 * @param callBack
	 *
	 */
	public static void requestInstranceDataSummary(Context context, final DataCallBack callBack){
		HttpUtils.get(context, "/api/shops/insurance_data_summary", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				InstranceSummary instranceSummary = null;
				try {
					// The summary comes from the "shop" object; if it is missing, onSuccess gets
					// null.
					instranceSummary = parseJsonObj(obj, InstranceSummary.class, "shop");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (callBack != null) {
					callBack.onSuccess(instranceSummary);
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
	 * 上传付款凭证
	 * @param context
	 * @param payment_voucher_img_url
	 * @param shop_name
	 * @param callBack
	 *
	 */
	public static void uploadCorporateImage(Context context, final String payment_voucher_img_url, final String shop_name, final DataCallBack callBack){
		// Only a URL string is accepted; anything else fails with code 0 and sends nothing.
		if(StringUtils.isUrlString(payment_voucher_img_url)){
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("appid",Constants.appid);

		ArrayList<String> urlList = new ArrayList<String>();
			urlList.add(payment_voucher_img_url);
			// The shop name and a one-element URL list are serialised by Gson into the post body.
			CorporateImageUploadEntity entity = new CorporateImageUploadEntity(shop_name, urlList);
			String body = new Gson().toJson(entity);

			HttpUtils.post(context, "/api/products/post_order_payment_vouchers", params, body,
					new HttpRequestCallBack() {
						
						@Override
						public void onSuccess(Object obj) {
							if (callBack != null) {
								callBack.onSuccess(obj);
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
			if (callBack != null){
				callBack.onFailure(0, "");
			}
		}
	}

	/**
	 * 车险云电子围栏-获取图片信息
	 * @param context
	 * @param path
	 * @param type
	 * @param getDataProgressCallBack
	 * 
	 */
	public static void uploadImageForEleFence(final Context context, String path, final int type, final DPUtil.GetDataProgressCallBack getDataProgressCallBack){
		LogUtil.d("mimi路径"+path);
		// A path that is already a URL is returned as is, with no upload and no progress reports.
		if (StringUtils.isUrlString(path)){
			getDataProgressCallBack.onSuccess(path);
		} else {
			final HashMap<String,String> param = new HashMap<>();
			// Types 9, 10 and 11 map to auto_license, mobile and vin_code; other types send no
			// type.
			switch (type){
				case 9:
					param.put("type", "auto_license");
					break;
				case 10:
					param.put("type", "mobile");
					break;
				case 11:
					param.put("type", "vin_code");
					break;
				default:
					break;
			}

			// The picture is compressed first; the callback gives the compressed file name, which
			// is uploaded as "file" together with the app id.
			BitmapUtil.compressPicture(context, path, new DataCallBack() {
				@Override
				public void onSuccess(Object obj) {
					String filename = (String) obj;
					final File mFile = new File(filename);
					param.put("appid",Constants.appid);
					HashMap<String,File> params = new HashMap<>();
					params.put("file", mFile);

					HttpUtils.upLoad(context, "/api/take_autos/get_image_content", param, params, new DataProgerssCallBack() {
						@Override
						public void onSuccess(Object obj) {
							try {
								JSONObject jo = new JSONObject(obj.toString());
								// Success needs rt "1" and non-blank content, and then passes the
								// whole reply string, not just the content. rt "1" with blank
								// content reports failure with that blank content.
								if(jo.getString("rt").equals("1")){
									Gson gson = new Gson();
									if(StringUtils.isBlank(jo.getString("content"))){
										getDataProgressCallBack.onFailed(jo.getString("content"));
									}else {
										LogUtil.d("成功获取证件信息"+jo.getString("content"));
										getDataProgressCallBack.onSuccess(obj.toString());
									}

								}else{
									getDataProgressCallBack.onFailed(jo.getString("message"));
								}
							} catch (Exception e) {
								getDataProgressCallBack.onFailed("");
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int error_type, String msg) {
							getDataProgressCallBack.onFailed(msg);
						}

						@Override
						public void onLoading(long count, long progress) {
							// Reported progress lags by one twentieth of the total and never drops
							// below 0: with total 2000, progress 500 reports 400 and progress 50
							// reports 0.
							long offset = progress - (count/20);
							if (offset < 0){
								offset = 0;
							}
							getDataProgressCallBack.onProgress(count, offset);
						}
					});

				}

				@Override
				public void onFailure(int errorType, String msg) {
					getDataProgressCallBack.onFailed("图片压缩失败");
				}
			});

		}
	}

	
	/**
	 * 添加拍摄记录
	 * @param context
	 * 
	 * @param callBack
	 * 
	 */
	public static void addShootingRecord(Context context,String car_number,String mobile,String frame_number,String car_img_url,long car_img_date,String mobile_img_url,long mobile_img_date,String frame_img_url,long frame_img_date,String address,double gpsx, double gpsy,final DataCallBack callBack){
		// Requires a URL for the licence image; otherwise it fails with 0 and sends nothing.
		if(StringUtils.isUrlString(car_img_url)){
			HashMap<String,String> params = new HashMap<String,String>();
			
			HashMap<String,Object> params1 = new HashMap<String,Object>();
			params.put("appid",Constants.appid);
			params1.put("auto_license", car_number);
			// Optional texts are added only when non-blank, and times only when positive.
			if(StringUtils.isNotBlank(mobile)){
				params1.put("mobile", mobile);
			}
			if(StringUtils.isNotBlank(frame_number)){
				params1.put("vin_code", frame_number);
			}
			if(StringUtils.isNotBlank(mobile_img_url)){
				params1.put("mobile_img_url", mobile_img_url);
			}
			if(mobile_img_date>0){
				params1.put("mobile_take_date", mobile_img_date);
			}
			if(StringUtils.isNotBlank(frame_img_url)){
				params1.put("vin_code_img_url", frame_img_url);
			}
			if(frame_img_date>0){
				params1.put("vin_code_take_date", frame_img_date);
			}
			
			params1.put("auto_license_img_url", car_img_url);
			if(car_img_date>0){
				params1.put("auto_license_take_date", car_img_date);
			}
			params1.put("take_address", address);
			// gpsx is sent as latitude and gpsy as longitude.
			params1.put("baidu_latitude", gpsx);
			params1.put("baidu_longitude", gpsy);
			HttpUtils.post(context, "/api/take_autos/add_take_auto", params, params1,
					new HttpRequestCallBack() {
						
						@Override
						public void onSuccess(Object obj) {
							if (callBack != null) {
								callBack.onSuccess(obj);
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
			if (callBack != null){
				callBack.onFailure(0, "");
			}
		}
		
	}
	
	/**
	 * 补充拍摄记录
	 * @param context
	 * 
	 * @param callBack
	 * 
	 */
	public static void editShootingRecord(Context context,String take_auto_id,String mobile,String frame_number,String mobile_img_url,long mobile_img_date,String frame_img_url,long frame_img_date,final DataCallBack callBack){
		HashMap<String,String> params = new HashMap<String,String>();
		HashMap<String,Object> params1 = new HashMap<String,Object>();
		params.put("appid",Constants.appid);
		// Only the record id is required; each optional field follows the same non-blank or
		// positive rule as addShootingRecord.
		params.put("take_auto_id", take_auto_id);
		if(StringUtils.isNotBlank(mobile)){
			params1.put("mobile", mobile);
		}
		if(StringUtils.isNotBlank(frame_number)){
			params1.put("vin_code", frame_number);
		}
		if(StringUtils.isNotBlank(mobile_img_url)){
			params1.put("mobile_img_url", mobile_img_url);
		}
		if(mobile_img_date>0){
			params1.put("mobile_take_date", mobile_img_date);
		}
		if(StringUtils.isNotBlank(frame_img_url)){
			params1.put("vin_code_img_url", frame_img_url);
		}
		if(frame_img_date>0){
			params1.put("vin_code_take_date", frame_img_date);
		}
		HttpUtils.post(context, "/api/take_autos/edit_take_auto", params, params1,
				new HttpRequestCallBack() {
					
					@Override
					public void onSuccess(Object obj) {
						if (callBack != null) {
							callBack.onSuccess(obj);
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
	 * 获取拍摄记录列表
	 * @param context
	 * @param from
	 * @param count
	 * @param start_time
	 * @param end_time
	 * @param car_number
	 * @param callBack
	 * 
	 */
	
	public static void requestTakeAutoList(Context context, final int from, final int count, long start_time, long end_time, String car_number, final ArrayCallback<TakeAutoListEntity> callBack){
		HashMap<String, String> params = new HashMap<>();
		params.put("appid",Constants.appid);
		params.put("from", from + "");
		params.put("count",  count + "");
		if (start_time > 0){
			params.put("start_time", start_time+"");
		}
		if (end_time > 0){
			params.put("end_time", end_time+"");
		}
		// car_number + "" is always sent, so null becomes the text "null".
		params.put("auto_license", car_number+"");
		HttpUtils.get(context, "/api/take_autos/take_auto_list", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jo = new JSONObject(obj.toString());
					JSONArray array = jo.optJSONArray("data");

					// The callback gets the request's own from and count with the reply's total.
					ArrayList<TakeAutoListEntity> list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<TakeAutoListEntity>>(){}.getType());
					if (callBack != null) {
						callBack.onSuccess(list, from, count, jo.optInt("total"));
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
	 * 获取拍照详情
	 * @param context
	 * @param take_auto_id
	 * @param callBack
	 * 
	 */
	
	public static void requestTakeAutoDetail(Context context, String take_auto_id, final DataCallBack callBack){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid",Constants.appid);
		params.put("take_auto_id",take_auto_id);
		HttpUtils.get(context, "/api/take_autos/take_auto_detail", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {

					TakeAutoDetailEntity entity = null;
				try {
					// The detail comes from the "data" object; if it is missing, onSuccess gets
					// null.
					entity = parseJsonObj(obj, TakeAutoDetailEntity.class, "data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
					if (callBack != null) {
						callBack.onSuccess(entity);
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
	 * 设置小程序支付时是否校验车牌
	 * @param context
	 * @param check
	 * @param callBack
	 * 
	 */

	public static void editMiniprogramPaycheckAutoLicense(Context context, int check, final DataCallBack callBack){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, String> params1 = new HashMap<String, String>();
		// is_check goes in the query and the body map is empty.
		params1.put("is_check", check+"");
		HttpUtils.post(context, "/api/shops/set_miniprogram_pay_check_auto_license", params1, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				if (callBack != null) {
					callBack.onSuccess(obj);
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
	 * 下载收款码
	 * @param context
	 * @param callBack
	 * 
	 */
	public static void requestPaymentSettingDownloadQRCode(Context context, final DataCallBack callBack){
		HttpUtils.get(context, "/api/shops/download_pay_qrcode", null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object obj) {
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					// An absent qrcode_url gives an empty string.
					String qrcode_url = jsonObject.optString("qrcode_url");
					if (callBack != null) { callBack.onSuccess(qrcode_url); }
				} catch (JSONException e) { e.printStackTrace(); onFailure(-1, "data parse error"); }
			}
			@Override
			public void onFailure(int code, String msg) {
				if (callBack != null) { callBack.onFailure(code, msg); }
			}
		});
	}
	/**
	 * Returns null when key is absent or is not an object, and throws JSONException when obj is
	 * not valid JSON; the callers here catch it and pass null on.
	 */
	private static <E> E parseJsonObj(Object obj, Class<E> clazz, String key) throws JSONException{
		JSONObject jo = new JSONObject(obj.toString());
		JSONObject jo_data = jo.optJSONObject(key);
		if (jo_data == null){
			return null;
		} else {
			return new Gson().fromJson(jo_data.toString(), clazz);
		}
	}

	/**
	 * Maps the whole reply; unlike the keyed form it does not throw JSONException.
	 */
	private static <E> E parseJsonObj(Object obj, Class<E> clazz){
		return new Gson().fromJson(obj.toString(), clazz);
	}

	/**
	 * Elements are always built as ShopFollowBusiness because the TypeToken is fixed, whatever E
	 * is; the only caller here asks for that type. Missing keys and parse errors both give an
	 * empty list.
	 */
	private static <E> ArrayList<E> parseJsonArray(Object obj, String key){
		try {
			JSONObject jo = new JSONObject(obj.toString());
			JSONArray jo_data = jo.optJSONArray(key);
			if (jo_data != null){
				return new Gson().fromJson(jo_data.toString(), new TypeToken<ArrayList<ShopFollowBusiness>>(){}.getType());
			}
		} catch (JSONException e) { e.printStackTrace(); }
		return new ArrayList<>();
	}
}
