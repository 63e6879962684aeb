/*
 * Wraps the shop back end's HTTP API in static methods: each builds a parameter map that usually
 * starts with Constants.appid, sends it through HttpUtils get, post or upLoad, parses the JSON
 * reply with org.json and Gson into entity objects, and reports through one of several callback
 * interfaces. Several methods first answer from a local store (ACache, SPUtil preferences, entity
 * tables or MimiApplication's database) and then still query the network, so the same callback can
 * fire twice, first with stored data and then with fresh data. Many replies are parsed inside a
 * new Thread, so those callbacks arrive on a worker thread rather than the one that delivered the
 * response. Shared state flows through static fields: Variable holds the current shop and system
 * settings, Constants receives counters and ratios read from replies, and cache keys such as
 * appid+"shop" tie writers to readers. Uploads compress a local image, post it, and chain
 * recursively through lists one item at a time.
 */
package com.elmerio.xichelapp.utils;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.activity.BussManagerCarWashActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Basic_business_types;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Operator;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.ShopLevel;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import org.json.JSONException;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.entity.Award;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.Product;
import java.io.File;
import java.util.List;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.entity.UserStatistic;
import android.os.AsyncTask;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.entity.InsurancePrice;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.entity.MonthProfitStatistics;
import com.elmerio.xichelapp.entity.PromotionNew39CardObject;
import com.elmerio.xichelapp.entity.PromotionObject;
import com.elmerio.xichelapp.entity.ServiceDemand;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.RenbaoQrcodeHistory;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.BusinessGalleryAccount;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.entity.BusinessGalleryTemp;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.entity.CreditAwardLog;
import com.elmerio.xichelapp.entity.CreditRedeemLog;
import com.elmerio.xichelapp.entity.Location;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.entity.Violation;

/**
 * 数据提供·类
 */
/**
 * @ Description:常用查询工具类
 */
/**
 * 数据操作工具类(子线程，图片上传，获取上传信息，查看位置等)
 */
@Deprecated
public class DPUtil {

    /**
     * Single-result callback used by the shop, business, user and upload helpers; the concrete
     * type passed to onSuccess depends on the method, for example a Shop, an ArrayList of
     * Business, an Integer count or a token String.
     */
    public interface GetDataCallBack {
        void onSuccess(Object o);
        void onFailed(String msg);
    }
    /*
     * The meaning of from, count and total differs per method. Some methods always pass 0 for
     * fields they do not fill.
     * from, count and total describe the page delivered. count is the number of items in it
     * and total is the full result size.
     * Paged result callback. In every method here that uses it, from, count and total are read
     * from the server response rather than echoed from the request arguments, and arry is an
     * ArrayList of the parsed entity type.
     * Receives the server message when the request fails. Receives an empty string when
     * parsing fails or when the success callback itself throws.
     * Paged-list callback. from and count describe the page. Some methods fill them from the
     * response and others echo the request, and total is 0 where the response gives none.
     * 分页列表数据回调
     * The list comes with the from, count and total paging values as returned by the server.
     * Array callback carrying count, total and page along with the data.
     */
    public interface GetArryDataCallBack {
        void onSuccess(Object o, int from, int count, int total);
        void onFailed(String msg);
    }

    /**
     * Loads the shop profile in up to two passes: isFromCache replays the last stored reply on a
     * worker thread, and isRefreshForce then fetches a fresh copy, stores it and applies side
     * effects (payment password, operators, car-type setup screen, insurance discount sync).
     * Passing isFromCache=true and isRefreshForce=true can call onSuccess twice. getSystemSetting
     * runs only when the network pass runs.
     */
    public static void getShopData(final Context context, boolean isRefreshForce, boolean isFromCache,String require_account_data, final GetDataCallBack callBack) {
        final Gson gson = new Gson();
        final ACache cache = MimiApplication.getCache();

        // The cached pass starts its own thread, so it runs in parallel with the network request
        // below; whichever finishes last leaves its Shop in Variable.
        if (isFromCache) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        JSONObject result = cache.getAsJSONObject(Constants.appid + "shop");
                        if (result != null) {
                            Shop shop = new Shop().getShopByJson(result.getJSONObject("shop").toString());
                            try {
                                // Each optional field sits in its own try so that a missing
                                // platform_award_ratio or summary object does not discard the
                                // whole cached shop.
                                Constants.PLATFORM_AWARDS_RATIO = Float.valueOf(result.getString("platform_award_ratio"));
                            } catch (Exception e) {
                            }
                            try {
                                shop.setOffline_summary(result.getJSONObject("shop").getJSONObject("offline_summary"));
                            } catch (Exception e) {
                            }
                            try {
                                shop.setOnline_summary(result.getJSONObject("shop").getJSONObject("online_summary"));
                            } catch (Exception e) {
                            }

                            Variable.setShop(shop);
                            callBack.onSuccess(shop);
                        }
                    } catch (Exception ee) {
                        // Any failure to rebuild the Shop from the stored reply drops the entry,
                        // so a corrupt cache is read at most once and the next refresh rewrites
                        // it.
                        cache.remove(Constants.appid + "shop");
                    }
                    super.run();
                }
            }.start();
        }
        // With isRefreshForce false the method ends here, so a cache-only call neither contacts
        // the server nor refreshes system settings.
        if (!isRefreshForce)
            return;

        // require_account_data and the application's APP_TYPE are passed through as query strings;
        // their values are chosen by the caller and by MimiApplication.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("require_account_data",require_account_data);
        map.put("app_type",""+ MimiApplication.APP_TYPE);
        HttpUtils.get(context, Constants.API_BASIC_INFO, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            // The whole reply is cached before parsing, so even a reply that later
                            // fails to parse is stored; the cached pass then removes it on its
                            // next read.
                            cache.put(Constants.appid + "shop", result);

                            Shop shop = new Shop().getShopByJson(result.getJSONObject("shop").toString());
                            try {
                                // shop_total is read with optInt, so a missing value becomes 0;
                                // platform_award_ratio uses getString and a missing key throws,
                                // which this try catches while leaving both static values as they
                                // were set so far.
                                Constants.SHOP_COUNT_TITLE = result.optInt("shop_total");
                                Constants.PLATFORM_AWARDS_RATIO = Float.valueOf(result.getString("platform_award_ratio"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                shop.setOffline_summary(result.getJSONObject("shop").getJSONObject("offline_summary"));
                            } catch (Exception e) {
                            }
                            try {
                                shop.setOnline_summary(result.getJSONObject("shop").getJSONObject("online_summary"));
                            } catch (Exception e) {
                            }

                            // The shop's payment password is mirrored into preferences under
                            // "deal" when present and the key is removed when blank, so the
                            // preference never outlives a password cleared on the server.
                            if(!StringUtils.isBlank(shop.getPayment_password())){
                                SPUtil.put(context,"deal",shop.getPayment_password());
                            }else {
                                SPUtil.remove(context,"deal");
                            }
                            // Operators are rebuilt from the shop: the Gson form of getOperators()
                            // is first read as a JSON object whose values are operator names; each
                            // name is saved with an empty password unless
                            // operator_payment_passwords holds an entry with the same name.
                            if(shop.getOperators() != null){
                                try{
                                    JSONObject obj = null;
                                    try{
                                        // Serialising through Gson and reparsing lets the same
                                        // code accept whatever map or list type the Shop entity
                                        // deserialised the operators field into.
                                        obj = new JSONObject(gson.toJson(shop.getOperators()).toString());
                                    }catch (Exception e){
                                        // operators sent as an array: only the first name is taken
                                        JSONArray jsonArray = new JSONArray(gson.toJson(shop.getOperators()).toString());
                                        Operator operator = new Operator();
                                        operator.setName(jsonArray.getString(0));
                                        if (shop.getOperator_payment_passwords() != null){
                                            try {
                                                JSONArray array1 = new JSONArray(gson.toJson(shop.getOperator_payment_passwords()));
                                                // Linear search of the password list by exact name;
                                                // with duplicate names the last matching entry wins
                                                // because the loop does not stop at the first hit.
                                                for (int n =0;n<array1.length();n++){
                                                    JSONObject obn = (JSONObject) array1.get(n);
                                                    if (obn.getString("name").equals(operator.getName())){
                                                        operator.setPass(obn.getString("password"));
                                                    }
                                                }
                                            }catch (Exception ee){}

                                        }
                                        operator.saveOperator(operator);
                                    }
                                    // Every key of the operators object is visited; the key itself
                                    // is ignored and only its value is used as the operator name.
                                    for (Iterator iterator = obj.keys(); iterator.hasNext(); ){
                                        String key = (String) iterator.next();
                                        Operator operator = new Operator();
                                        operator.setName(obj.getString(key));
                                        // The password defaults to the empty string before the
                                        // lookup, so operators without a matching entry are still
                                        // saved.
                                        operator.setPass("");
                                        if (shop.getOperator_payment_passwords() != null){
                                            try {
                                                JSONArray array1 = new JSONArray(gson.toJson(shop.getOperator_payment_passwords()));
                                                for (int n =0;n<array1.length();n++){
                                                    JSONObject obn = (JSONObject) array1.get(n);
                                                    if (obn.getString("name").equals(operator.getName())){
                                                        operator.setPass(obn.getString("password"));
                                                    }
                                                }
                                            }catch (Exception e){}

                                        }
                                        operator.saveOperator(operator);
                                    }
                                }catch (Exception e){
                                }

                            }
                            // Variable receives the shop before onSuccess runs, so the callback
                            // and anything it triggers see the fresh shop through
                            // Variable.getShop().
                            Variable.setShop(shop);
                            callBack.onSuccess(shop);
                            // need_car_types_set == 1 opens the car-wash business setup screen
                            // once; the static inBussSet flag is set before starting it so that
                            // overlapping refreshes do not open it a second time.
                            if (shop.getNeed_car_types_set() == 1 && !BussManagerCarWashActivity.inBussSet) {
                                BussManagerCarWashActivity.inBussSet = true;
                                Intent mIntent = new Intent(context, BussManagerCarWashActivity.class);
                                mIntent.putExtra("need_car_types_set", 1);
                                context.startActivity(mIntent);
                                AnimUtil.leftOut(context);
                            }
                            // A discount sync runs when the shop does not ask to ignore forced
                            // refresh, or when any of the three user discounts is below the
                            // matching shop discount.
                            if (shop.getIgnore_force_refresh() == 0 || shop.getInsurance_user_discount_0() < shop.getInsurance_shop_discount_0()
                                    || shop.getInsurance_user_discount_1() < shop.getInsurance_shop_discount_1() || shop.getInsurance_user_discount_2() < shop.getInsurance_shop_discount_2()) {
                                // Each slot sends the larger of the user and shop discount.
                                // Example: user 0.8 and shop 0.85 in slot 0 sends 0.85; user 0.9
                                // and shop 0.85 sends 0.9.
                                updateConfig(context,
                                        shop.getInsurance_user_discount_0() < shop.getInsurance_shop_discount_0() ? shop.getInsurance_shop_discount_0() :shop.getInsurance_user_discount_0(),
                                        shop.getInsurance_user_discount_1() < shop.getInsurance_shop_discount_1() ? shop.getInsurance_shop_discount_1() : shop.getInsurance_user_discount_1(),
                                        shop.getInsurance_user_discount_2() < shop.getInsurance_shop_discount_2() ? shop.getInsurance_shop_discount_2() : shop.getInsurance_user_discount_2());
                            }
                        } catch (Exception e) {
                            callBack.onFailed("dataerror");
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);

            }
        });
        // Runs right after the shop request is queued, without waiting for it, so system settings
        // refresh in parallel with the shop profile.
        getSystemSetting(context);
    }

    /**
     * Pushes the three insurance discounts with ignore_force_refresh set; both callbacks are
     * empty, so the only effect the caller sees is getUserDiscount updating the Variable shop on
     * success.
     */
    private static void updateConfig(Context context, float discount0, float discount1, float discount2) {
        getUserDiscount(context,true, discount0, discount1, discount2, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {

            }
            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Answers from the "shoplevel" preference first when one is stored, then always fetches the
     * level from the server; a successful fetch overwrites the preference and calls onSuccess
     * again.
     */
    public static void getShopLevel(final Context context, final OnObjectCallBack callBack) {
        final Gson gson = new Gson();
        // SPUtil.get returns the given default "" when nothing is stored, which the blank check
        // below treats as no cached level.
        String data = (String) SPUtil.get(context, "shoplevel", "");
        if (!StringUtils.isBlank(data)) {
            ShopLevel shopLevel = gson.fromJson(data, ShopLevel.class);
            callBack.onSuccess(shopLevel);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        // Parse errors and network failures both end silently; onFailed is never called by this
        // method, so a caller waiting only on it gets no signal.
        HttpUtils.get(context, Constants.API_LEVEL, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object response) {
                try {
                    JSONObject result = new JSONObject(response.toString());
                    ShopLevel mShopLevel = gson.fromJson(result.toString(), ShopLevel.class);
                    SPUtil.put(context, "shoplevel", result.toString());
                    callBack.onSuccess(mShopLevel);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int status, String error) {

            }
        });
    }

    /**
     * Returns the shop's businesses. With isFirstCache the locally saved rows answer first, and
     * the network is skipped while the "bussdata" marker is still in the cache; otherwise the list
     * is fetched, filtered to status 1, saved and cached.
     */
    public static void getBussinessData(final Context context, boolean isFirstCache, final GetDataCallBack callBack) {
        final ACache cache = MimiApplication.getCache();
        final Gson gson = new Gson();
        // Without isFirstCache the local rows are never read and the request always runs.
        if (isFirstCache) {
            ArrayList<Business> businesses = new ArrayList<>();
            try{
                businesses = new Business().getBusinesses();
            }catch (Exception e){}

            // An empty or failed local read removes the marker, which forces the network request
            // below even if the marker had not expired.
            if (businesses != null && !businesses.isEmpty()) {
                callBack.onSuccess(businesses);
            } else {
                // The marker is only a flag; its value "bussdata" carries no data, and the
                // businesses themselves live in the Business table.
                cache.remove("bussdata");
            }
            // The early return is what makes the marker act as a freshness window: while it
            // exists, the cached callback is the only answer.
            if (!StringUtils.isBlank(cache.getAsString("bussdata"))) {
                return;
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_BUSINESS, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject b = new JSONObject(response.toString());
                            // Built from the raw JSONArray by Business' own parser rather than by
                            // Gson.
                            ArrayList<Business> businesses = new Business().getBussinessByJsonArr(b.getJSONArray("businesses"));
                            // Only status-1 businesses are delivered, as the saved rows that the
                            // cached path reads.
                            for (int i = 0; i < businesses.size(); i++) {
                                if (businesses.get(i).getStatus() != 1) {
                                    businesses.remove(i);
                                    i--;
                                }
                            }
                            // The filtered list is saved before the marker is set, so a crash
                            // between the two steps leaves saved rows without a marker and the
                            // next call simply refetches.
                            new Business()._save(businesses);
                            // The marker is stored with a lifetime argument of 86400, the number
                            // of seconds in a day.
                            cache.put("bussdata", "bussdata", 86400);
                            callBack.onSuccess(businesses);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * Fetches the basic business types sorted with sort=1; isFirstCache is accepted but not read,
     * so every call goes to the network.
     */
    public static void getBasicBussinessType(final Context context, boolean isFirstCache, final GetDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("sort", "1");
        HttpUtils.get(context, Constants.API_BASIC_BUSINESS_TYPE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    JSONObject b = new JSONObject(response.toString());
                    // A reply without basic_business_types throws here and is reported as
                    // onFailed("").
                    final ArrayList<Basic_business_types> bussinesstypes = new Basic_business_types().getBasicBussinessTypeByJsonArr(b.getJSONArray("basic_business_types"));
                    callBack.onSuccess(bussinesstypes);
                } catch (Exception e) {
                    callBack.onFailed("");
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * Same freshness scheme as getBussinessData: stored cards are handed to onSuccess from the
     * Shop_card table, and the marker "shopcardsdata" suppresses the network request while
     * present.
     */
    public static void getShopCards(final Context context, boolean isFirstCache, final GetDataCallBack callBack) {

        final ACache cache = MimiApplication.getCache();
        if (isFirstCache) {
            Shop_card shop_card = new Shop_card();
            // _getAll(-1) returns every stored card; a local read failure is ignored and does not
            // stop the network path.
            shop_card._getAll(-1, new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    callBack.onSuccess(o);
                }

                @Override
                public void onFailure(int status, String error) {

                }
            });
            // Unlike the business method, an empty local result does not remove the marker, so an
            // empty table can still block the network request until the marker lapses.
            if (!StringUtils.isBlank(cache.getAsString("shopcardsdata"))) {

                return;
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_SHOP_CARDS, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    ArrayList<Shop_card> shop_cards = new ArrayList<>();
                    Gson gson = new Gson();
                    JSONObject b = new JSONObject(response.toString());
                    JSONArray shop_cardsb = b.getJSONArray("shop_cards");
                    // Each card is saved as it is parsed, so a reply that fails part way leaves
                    // the earlier cards stored while onFailed("") is reported.
                    if (shop_cardsb != null) {
                        for (int i = 0; i < shop_cardsb.length(); i++) {
                            Shop_card shop_card = gson.fromJson(shop_cardsb.getJSONObject(i).toString(), Shop_card.class);
                            shop_card._save(shop_card);
                            shop_cards.add(shop_card);
                        }
                        // The marker is set only after all cards are saved, with the same one-day
                        // lifetime argument as the business marker.
                        cache.put("shopcardsdata", "shopcardsdata", 86400);
                    }
                    callBack.onSuccess(shop_cards);
                } catch (Exception e) {
                    callBack.onFailed("");
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int status, String error) {
                // 10013: the server has no shop cards
                if (status == 10013) {
                    callBack.onSuccess(new ArrayList<Shop_card>());
                } else {
                    callBack.onFailed(error);
                }

            }
        });
    }

    /**
     * Requests one page of users and saves each parsed user locally. Parsing and saving run on a
     * worker thread, and the paging values passed to the callback are the server's own from, count
     * and total.
     */
    public static void getUsers(final Context context, final int from, final int count, int sort, final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        map.put("sort", sort + "");
        HttpUtils.get(context, Constants.API_USERS, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject b = new JSONObject(response.toString());
                            final JSONArray ub = b.getJSONArray("users");
                            ArrayList<User> users = new ArrayList<>();
                            if (ub != null) {
                                // A user that fails to parse or save is skipped and logged, so the
                                // returned list can be shorter than the reply's count.
                                for (int i = 0; i < ub.length(); i++) {
                                    try {
                                        User user = gson.fromJson(ub.getJSONObject(i).toString(), User.class);
                                        // Each stored user is stamped with the local time of this
                                        // fetch, so later code can tell when the row was last
                                        // refreshed.
                                        user.setModify(System.currentTimeMillis());
                                        user.saveUser(user);
                                        users.add(user);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // getInt throws when a paging field is missing, which turns an
                            // otherwise good page into onFailed("").
                            int from = b.getInt("from");
                            int count = b.getInt("count");
                            int total = b.getInt("total");
                            callBack.onSuccess(users, from, count, total);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * Returns the total number of users as an Integer; a reply without count is reported as
     * onFailed("").
     */
    public static void getUsersCount(final Context context, final GetDataCallBack callBack) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_USERS_CNT, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    JSONObject b = new JSONObject(response.toString());
                    int count = b.getInt("count");
                    callBack.onSuccess(count);
                } catch (Exception e) {
                    callBack.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * Loads every user by first asking for the count and then requesting at most two pages, all
     * with sort -1; the merged ArrayList reaches onSuccess once.
     */
    public static void getAllUsers(final Context context, final GetDataCallBack callBack) {

        getUsersCount(context, new GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                final int allcount = (int) o;
                // Counts above 500 are split into a first page of 500 and one second page with the
                // rest. Example: 1200 users gives getUsers(0, 500) then getUsers(500, 700).
                if (allcount > 500) {

                    getUsers(context, 0, 500, -1, new GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object o, int from, int count, int total) {
                            final ArrayList<User> firstUsers = (ArrayList<User>) o;
                            // The second request starts only after the first page arrives, so the
                            // order of the merged list is first page then second page.
                            getUsers(context, 500, allcount - 500, -1, new GetArryDataCallBack() {
                                @Override
                                public void onSuccess(Object o, int from, int count, int total) {
                                    firstUsers.addAll((ArrayList<User>) o);
                                    callBack.onSuccess(firstUsers);
                                }

                                @Override
                                public void onFailed(String msg) {
                                    callBack.onFailed(msg);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            callBack.onFailed(msg);
                        }
                    });


                } else {

                    // With 500 or fewer users a single request for exactly allcount users is made;
                    // a count of 0 still sends a request with count 0.
                    getUsers(context, 0, allcount, -1, new GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object o, int from, int count, int total) {
                            callBack.onSuccess(o);
                        }

                        @Override
                        public void onFailed(String msg) {
                            callBack.onFailed(msg);
                        }
                    });


                }
            }

            @Override
            public void onFailed(String msg) {
                callBack.onFailed(msg);
            }
        });


    }

    /**
     * Pages through the trade log, capping a single request at 2000 rows. Example: count 5000 is
     * sent as 2000, and the server's own from, count and total reach the callback.
     */
    public static void getDealLog(final Context context, int from, int count, final GetArryDataCallBack callBack) {
        // The cap applies before the map is built, so the request and any caller-side expectation
        // can differ; callers should rely on the count returned in onSuccess.
        if (count > 2000)
            count = 2000;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        HttpUtils.get(context, Constants.API_TRADE_LOG, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject b = new JSONObject(response.toString());
                            // Gson maps the trade_logs array straight into TradeLog objects; a
                            // missing array throws and becomes onFailed("").
                            ArrayList<TradeLog> tradeLogs = gson.fromJson(b.getJSONArray("trade_logs").toString(), new TypeToken<ArrayList<TradeLog>>() {
                            }.getType());
                            int from = b.getInt("from");
                            int count = b.getInt("count");
                            int total = b.getInt("total");
                            callBack.onSuccess(tradeLogs, from, count, total);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();

                        }
                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * Searches the trade log with optional filters and reports through the dao package's
     * GetArryDataCallBack. Times arrive in milliseconds and are sent in whole seconds with
     * microseconds always 0; an empty result is reported as a failure rather than an empty list.
     */
    public static void searchTradeLogs(final Context context, final int from, final int count, int trade_type, int trade_sum_min, int trade_sum_max, long from_sec, long end_sec, String keywords, int forService, int commission_type, String user_auto_id, String card_id, final com.elmerio.xichelapp.dao.GetArryDataCallBack callBack) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        // from_sec 0 means no lower bound and is sent as 0; any other value is divided by 1000.
        // Example: 90500 ms is sent as 90.
        if (from_sec == 0) {
            map.put("from_sec", 0 + "");
            map.put("from_usec", 0 + "");
        } else {
            map.put("from_sec", (from_sec / 1000) + "");
            map.put("from_usec", 0 + "");
        }
        // end_sec 0 means up to now, so the upper bound is the device clock in seconds at the
        // moment of the call.
        if (end_sec == 0) {
            map.put("to_sec", (System.currentTimeMillis() / 1000) + "");
            map.put("to_usec", 0 + "");
        } else {
            map.put("to_sec", (end_sec / 1000) + "");
            map.put("to_usec", 0 + "");
        }
        // UI filter indexes are translated to server trade_type codes. Index 1 sends the two codes
        // "1|2" together; index 0 and any value outside 1..13 send no trade_type, so no type
        // filter applies.
        switch (trade_type) {

            case 0:
                break;
            case 1:
                map.put("trade_type", "1|2");
                break;
            case 2:
                map.put("trade_type", "3");
                break;
            case 3:
                map.put("trade_type", "10");
                break;
            case 4:
                map.put("trade_type", "11");
                break;
            case 5:
                map.put("trade_type", "201");
                break;
            case 6:
                map.put("trade_type", "200");
                break;
            case 7:
                map.put("trade_type", "5");
                break;
            case 8:
                map.put("trade_type", "20");
                break;

            case 9:
                map.put("trade_type", "100");
                break;
            case 10:
                map.put("trade_type", "101");
                break;
            case 11:
                map.put("trade_type", "102");
                break;
            case 12:
                map.put("trade_type", "12");
                break;
            case 13:
                map.put("trade_type", "13");
                break;
        }
        // -1 is the sentinel for an unset amount bound; 0 and other values are sent as given.
        if (trade_sum_min != -1)
            map.put("trade_sum_min", trade_sum_min + "");
        if (trade_sum_max != -1)
            map.put("trade_sum_max", trade_sum_max + "");
        if (!StringUtils.isBlank(keywords))
            map.put("keywords", keywords);
        // forService 1 sends is_online=1 and 2 sends is_online=0; any other value leaves the
        // parameter out and both kinds are returned.
        if (forService == 1) {
            map.put("is_online", "1");
        } else if (forService == 2) {
            map.put("is_online", "0");
        }
        // The commission filter swaps indexes 1 and 2: index 1 sends commission_type 2 and index 2
        // sends 1, while 0 sends 0 and other values send nothing.
        switch (commission_type) {
            case 0:
                map.put("commission_type", "0");
                break;
            case 1:
                map.put("commission_type", "2");
                break;
            case 2:
                map.put("commission_type", "1");
                break;
        }
        if (StringUtils.isNotBlank(user_auto_id)) {
            map.put("user_auto_id", user_auto_id);
        }
        if (StringUtils.isNotBlank(card_id)) {
            map.put("user_card_id", card_id);
        }
        HttpUtils.get(context, Constants.API_TRADE_LOG, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject b = new JSONObject(response.toString());
                            ArrayList<TradeLog> tradeLogs = gson.fromJson(b.getJSONArray("trade_logs").toString(), new TypeToken<ArrayList<TradeLog>>() {
                            }.getType());
                            // The paging values passed on are the request's from and count, with
                            // count repeated in the total slot; the server's paging fields are not
                            // read here.
                            if (tradeLogs != null && !tradeLogs.isEmpty())
                                callBack.onSuccess(tradeLogs, from, count, count);
                            else
                                callBack.onFailed("");
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();

                        }
                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int status, String error) {
                callBack.onFailed(error);
            }
        });
    }

    /**
     * Walks trade log pages from a high offset back to offset 0, saving every row locally and
     * remembering the newest created time. Only the page whose server from is 0 reaches onSuccess;
     * earlier pages are stored without a callback.
     */
    public static void getDealLogs(Context context, int from, int count, String from_sec, String from_usec, String to_sec, String to_usec,
                                   final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        // A count above 500 becomes a 500-row window ending at count. Example: from 0 and count
        // 1200 requests from 700, count 500.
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
        // Kept so the recursive call can ask for everything below the window just fetched.
        final int finalFrom = from;

        HttpUtils.get(context, Constants.API_TRADE_LOG, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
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
                                // Rows are saved from the last index down to 0, so the last cache
                                // write below holds the created time of row 0.
                                for (int i = datas.size() - 1; i >= 0; i--) {
                                    // The second save argument is false for pages of more than 20
                                    // rows and true for pages of 20 or fewer; the choice is made
                                    // per page, not per row.
                                    if (datas.size() > 20) {
                                        new TradeLog().save(datas.get(i), false);
                                    } else {
                                        new TradeLog().save(datas.get(i), true);
                                    }

                                    try {
                                        // latest_trade_log_created is written once per row, each
                                        // write replacing the previous one; a failed write is
                                        // ignored.
                                        MimiApplication.getCache().put("latest_trade_log_created", new Gson().toJson(datas.get(i).getCreated()));
                                    } catch (Exception e) {
                                    }

                                }
                            }
                            final int from = json.getInt("from");
                            final int count = json.getInt("count");
                            final int total = json.getInt("total");
                            // A server from of 0 means the walk is done: the "logs" cache entry is
                            // cleared and this page is delivered.
                            if (from == 0) {
                                MimiApplication.getCache().remove("logs");
                                callBack.onSuccess(datas, from, count, total);
                            } else {
                                // Otherwise the method recurses with from 0 and count set to the
                                // start of the window. Trace for 1200: window 700..1199, then
                                // count 700 gives window 200..699, then count 200 gives from 0 and
                                // is delivered.
                                getDealLogs(context, 0, finalFrom, from_sec, from_usec, to_sec, to_usec, callBack);
                            }
                        } catch (Exception e) {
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

    /**
     * Reads one user card's trade log; the callback receives 0 as from, the reply's count in the
     * count slot and 0 as total.
     */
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
                    // The value is named total but comes from the reply's count field and is
                    // passed as the second paging argument.
                    final int total = json.getInt("count");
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

    /**
     * Reads a user's trade log by physical card, user id, username and mobile together; the User
     * must have a physical card, since getPhysical_card() is dereferenced before the request is
     * sent.
     */
    public static void getUserDealLog(Context context, User u, int from, int count, final GetArryDataCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        // All four identifiers are sent on every call, so a user with several of them set is
        // matched on the combination the server applies.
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

    /**
     * Loads one trade log by uuid, follows a linked cash trade when present, saves the final log
     * locally and delivers it.
     */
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
                        // Only the log that is finally delivered is saved; a type-201 log that
                        // redirects to its cash trade is not stored.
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

    /**
     * Pages through withdrawal applications on a worker thread and converts the nested time
     * objects into plain second values before delivery.
     */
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
                            final int from = json.getInt("from");
                            final int count = json.getInt("count");
                            final int total = json.getInt("total");
                            if (arr != null) {
                                datas = gson.fromJson(arr.toString()
                                        , new TypeToken<ArrayList<Withdraw_applies>>() {
                                        }.getType());

                                if (datas != null) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        // Transfer and created times are nested objects; their sec
                                        // part is copied into the flat fields so list code can
                                        // format them without walking the nesting. A null nested
                                        // object leaves the flat field unset.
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

    /**
     * Requests the award withdrawal list for the given from and count; a request failure passes
     * the server message to onFailed.
     */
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

    /**
     * Registers a promotion scene with caller-built query and body maps; onSuccess gets the raw
     * response plus the url and scene_id fields, each read with optString so a missing field
     * arrives as an empty string.
     */
    public static void registerPromotionScene(Context context, HashMap<String, String> query, HashMap<String, Object> body, final OnObjectAndStringCallBack callBack) {
        HttpUtils.post(context, Constants.API_REGISTER_PROMOTION_SCENE, query, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                // A null callback is allowed; the request is still sent and its result is dropped.
                if (callBack != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String id = jsonObject.optString("scene_id");
                        String url = jsonObject.optString("url");

                        callBack.onSuccess(response, url, id);

                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged, so neither onSuccess nor
                        // onFailed runs in that case.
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


    /** The older screens' name for registerPromotionScene: the WeChat QR scene of a promotion. */
    public static void getWxQrcode(final Context context, User user, final String promotion, String id, final OnObjectAndStringCallBack callBack) {
        registerPromotionScene(context, user, promotion, id, callBack);
    }

    /**
     * Registers a WeChat QR scene for a promotion. The body depends on the promotion name, and
     * scenes the server marks as "limit" are remembered in preferences so the "recharge" promotion
     * can answer from them at once.
     */
    public static void registerPromotionScene(final Context context, User user, final String promotion, String id, final OnObjectAndStringCallBack callBack) {
        final HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String, Object> body = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("promotion", promotion);

        // bind_shop_user sends only the user id as a query parameter, so user must be non-null for
        // this promotion.
        if ("bind_shop_user".equals(promotion)) {
            map.put("user_id", user.get_id());
        } else if ("recharge".equals(promotion)) {
            String url = (String) SPUtil.get(context, Constants.appid + "promotion_scene_url", "");
            String sceneId = (String) SPUtil.get(context, Constants.appid + "promotion_scene_id", "");
            if (!StringUtils.isBlank(url)) {
                // A stored recharge scene is delivered at once with a null user, yet the request
                // below is still sent, so onSuccess can run twice for recharge.
                callBack.onSuccess(null, url, sceneId);
            }
        } else if ("insurance_price_notice".equals(promotion)) {
            // insurance_price_notice sends only the price request id in the body; user is not
            // read.
            body.put("price_request_id", id);
        } else {
            // Every other promotion sends the user's contact and car details, so user and its
            // auto_license must be non-null; name is the only optional field.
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

        // The query map holds appid and promotion, and the body carries the per-promotion fields
        // built above.
        HttpUtils.post(context, Constants.API_REGISTER_PROMOTION_SCENE, map, body, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response.toString());
                    // The user object in the reply is optional; a missing or malformed user leaves
                    // it null without failing the call.
                    User user = null;
                    try {
                        user = gson.fromJson(json.getJSONObject("user").toString(), User.class);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    final String scene_id = json.getString("scene_id");
                    final String scene_type = json.getString("scene_type");
                    final String url = json.getString("url");
                    // Only scenes of type "limit" are stored; other scene types are delivered but
                    // not remembered.
                    if ("limit".equals(scene_type)) {
                        SPUtil.put(context, Constants.appid + "promotion_scene_id", scene_id);
                        SPUtil.put(context, Constants.appid + "promotion_scene_url", url);
                    }
                    // Any missing scene field throws before this line and is only logged, so
                    // onFailed is not called for a malformed success reply.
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


    /**
     * Returns a WeChat access token, from the cache while it is live and otherwise from the
     * server; a refresh hint taken from wx_old_access_token is sent when present.
     */
    public static void getWxAccessToken(final Context context, final GetDataCallBack callBack) {
        final ACache cache = MimiApplication.getCache();

        // The cached token is read twice; if it expires between the check and the read, onSuccess
        // receives null.
        if (!StringUtils.isBlank(cache.getAsString("wx_access_token"))) {
            callBack.onSuccess(cache.getAsString("wx_access_token"));
        } else {
            HashMap<String, String> map = new HashMap<>();
            // A stored old token is passed back as refresh_wechat_access_token so the server can
            // tell this is a renewal.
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

                        // The token is cached for expires minus 100, so it lapses before the
                        // server's expiry. Example: expires 7200 stores it for 7100.
                        cache.put("wx_access_token", wx_access_token, expires - 100);
                        // The old token is removed only after a successful renewal, so a failed
                        // attempt keeps the hint for the next try.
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

    /**
     * Polls whether a promotion scene has been scanned; status 10 delivers the scanned user, the
     * reply's user_id and the scene id, while any other status is reported as its number in text.
     */
    public static void promotionScene(Context context, final String scene_id, final OnObjectAndStringCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("scene_id", scene_id);
        // scene_type is always "scene" for this lookup.
        map.put("scene_type", "scene");
        HttpUtils.get(context, Constants.API_PROMOTION_SCENE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(response.toString());
                    // status is required; a missing status throws and ends in onFailed("").
                    final int status = json.getInt("status");
                    String user_id = null;
                    User user = null;
                    try {
                        user_id = json.getString("user_id");
                    } catch (Exception e) {

                    }
                    try {
                        user = gson.fromJson(json.getJSONObject("scaned_user").toString(), User.class);
                    } catch (Exception e) {
                    }

                    // Both user_id and scaned_user are optional, so a status-10 reply can deliver
                    // nulls in either slot.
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

                // Network failures report an empty message, the same text as a parse failure, so
                // callers cannot tell the two apart.
                callBack.onFailed("");

            }
        });
    }

    //pay_type 0是微信支付,1是支付宝支付
    public static void getWechatPayUrl(Context context, int pay_type, String business_id, String business_name, String trade_sum, String device_data_id, String device_request_id, String qrcode_id, String operator, String remark, final OnObjectCallBack callBack) {
        // Requests a payment URL for a business sale; every parameter is sent as given, including
        // nulls, and the raw response goes to onSuccess without parsing.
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

        // pay_type 0 selects the WeChat endpoint; every other value, not just 1, selects the
        // Alipay endpoint.
        String url = pay_type == 0 ? Constants.API_WXPAY_TRADE_URL : Constants.API_ALIPAY_TRADE_URL;

        HttpUtils.get(context, url, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object response) {
                // The response is handed on unparsed, so the caller decodes the URL or error from
                // it.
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
        // Requests a payment URL for a card recharge; identifiers, coupon, operator, remark and
        // user car are sent only when non-blank, while amounts, expiry, device and QR fields are
        // always sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        // Any of physical_id, card_id and user_card_id can identify the card; all non-blank ones
        // are sent together.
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

        // These values are sent even when blank, so the endpoint always receives the amount,
        // promotion and card fields.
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

        // The license province is sent only together with a non-blank number; a province alone is
        // dropped.
        if (!StringUtils.isBlank(auto_license_number)) {
            map.put("auto_license_province", auto_license_province);
            map.put("auto_license_number", auto_license_number);
        }

        // Same endpoint choice as getWechatPayUrl: 0 means WeChat and any other value means
        // Alipay.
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

    /**
     * Requests a balance top-up URL: an order id, when given, replaces the amount, and the raw
     * response is passed to onSuccess.
     */
    public static void getBalanceRechargeUrl(Context context, float tradeSum, String order_id, String device_data_id, String device_request_id, String qrcode_id, int payWay, int userType, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);

        // With a non-blank order_id the tradeSum argument is not sent at all.
        if (StringUtils.isNotBlank(order_id)) {
            map.put("order_id", order_id);
        } else {
            map.put("trade_sum", tradeSum + "");
        }
        map.put("device_data_id", device_data_id);
        map.put("device_request_id", device_request_id);
        map.put("qrcode_id", qrcode_id);
        // userType is sent under the name credit as its decimal text.
        map.put("credit", userType + "");
        // Only payWay 1 adds payment_service=alipay; any other value leaves it out and the
        // server's default service applies.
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

    /**
     * Loads account summaries of a type, unit and index and formats each entry's time label from
     * its index before delivering the list with all paging values 0.
     */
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
                                // A day unit reads the index as yyyyMMdd and labels it yyyy-MM-dd;
                                // a month unit reads yyyyMM and labels yyyy-MM; other units leave
                                // the time label unset.
                                if (data.getUnit().equals("day")) {
                                    data.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(data.getIndex(), "yyyyMMdd"), "yyyy-MM-dd"));
                                } else if (data.getUnit().equals("month")) {
                                    data.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(data.getIndex(), "yyyyMM"), "yyyy-MM"));
                                }
                                accounts.add(data);
                            }
                            // The summaries carry no paging, so 0, 0, 0 is passed; the callback is
                            // the dao package's GetArryDataCallBack.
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

    /**
     * Fetches all business galleries in one reply on a worker thread; paging values are
     * synthesised as 0, size, size.
     */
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

                            if (data != null) {
                                // Gson returns null only for a JSON null array; that case is
                                // reported as onFailed("") rather than an empty list.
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
    /*
     * 进度更新回调
     * Receives the final result of the operation.
     * Receives an error text. The codes used depend on the caller.
     * Reports progress as a pair. max is the current total and progress the count completed so
     * far.
     * Progress callback used for the image upload. On success it receives the ArrayList<String> of
     * uploaded URLs.
     */
    public interface GetDataProgressCallBack {
        void onSuccess(Object object);
        void onFailed(String message);
        void onProgress(long max, long progress);
    }

    /**
     * 获取商户列表（含相册）
     * @param context
     * @param callBack
     */
    public static void getBusinessGalleriesByBusiness(final Context context, final DPUtil.GetArryDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        // is_need_gallery=1 asks the business endpoint to include gallery data; the same endpoint
        // without it serves getBussinessData.
        param.put("is_need_gallery", "1");
        HttpUtils.get(context, Constants.API_BUSINESS, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object1 = new JSONObject(object.toString());
                            ArrayList<Business> businesses =  new Business().getBussinessByJsonArr(object1.getJSONArray("businesses"));
                            if (businesses != null) {
                                // This path neither filters by status nor saves the businesses,
                                // unlike getBussinessData.
                                callBack.onSuccess(businesses, 0,businesses.size(),businesses.size());
                            }else{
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
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    /**
     * Uploads one image and returns its URL. A value that is already a URL is returned unchanged,
     * otherwise the file is compressed, posted as image_file with category and optional order and
     * alias, and the reply's url is delivered.
     */
    public static void uploadImage(final Context mContext, String imagePath, final String category, final String order_id, final String image_alias,
                                   final int image_sort, final GetDataProgressCallBack callBack) {
        // The URL short cut lets lists mixing existing URLs and new local paths go through the
        // same call, as uploadMulitImage relies on.
        if(StringUtils.isUrlString(imagePath)){
            callBack.onSuccess(imagePath);
        }else {
            // Compression produces a new file path; the original file is not what gets posted.
            BitmapUtil.compressPicture(mContext, imagePath, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String newFilePath = (String) object;
                    final File file = new File(newFilePath);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("appid", Constants.appid);
                    param.put("category", category);
                    // order_id is optional and sent only when non-blank.
                    if (!StringUtils.isBlank(order_id)) {
                        param.put("order_id", order_id);
                    }
                    // image_sort goes with image_alias: a blank alias drops both, so a sort value
                    // without an alias is never sent.
                    if (!StringUtils.isBlank(image_alias)) {
                        param.put("image_alias", image_alias);
                        param.put("image_sort", image_sort + "");
                    }
                    HashMap<String, File> fileParam = new HashMap<>();
                    try {
                        fileParam.put("image_file", file);
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "文件上传失败");
                        return;
                    }
                    HashMap<String, File> files = new HashMap<>();
                    files.put("image_file", file);
                    // The map passed here is files; fileParam above holds the same entry and is
                    // not sent.
                    HttpUtils.upLoad(mContext, Constants.API_UPLOAD_IMAGE, param, files, new DataProgerssCallBack() {
                        @Override
                        public void onSuccess(final Object object) {

                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                // A reply without url throws and is reported as onFailed(""), so a
                                // completed upload can still fail at this step.
                                String url = jsonObject.getString("url");
                                callBack.onSuccess(url);
                            } catch (Exception e) {
                                callBack.onFailed("");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            callBack.onFailed(errorMessage);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            // Progress is held back by a twentieth of the total and clamped at 0.
                            // Example: total 1000 and current 30 gives 0, current 1000 gives 950,
                            // so the bar stops short of full until onSuccess.
                            long progress = current - count / 20;
                            if (progress < 0) {
                                progress = 0;
                            }
                            callBack.onProgress(count, progress);
                        }

                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    // The compressor's own message is replaced by a fixed text, so callers see one
                    // message for every compression failure.
                    callBack.onFailed("图片压缩失败");
                }
            });
        }
    }

    /**
     * 上传图片，请求参数由调用方传入
     * @param mContext
     * @param param
     * @param callBack
     */
    public static void uploadImage(final Context mContext, String imagePath, final HashMap<String,String> param, final GetDataProgressCallBack callBack) {
        if(StringUtils.isUrlString(imagePath)){
            callBack.onSuccess(imagePath);
        }else {
            BitmapUtil.compressPicture(mContext, imagePath, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String newFilePath = (String) object;
                    final File file = new File(newFilePath);
                    // The caller's map is modified in place: appid is added to it, so the same map
                    // reused later already contains appid.
                    param.put("appid", Constants.appid);
                    HashMap<String, File> fileParam = new HashMap<>();
                    try {
                        fileParam.put("image_file", file);
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "文件上传失败");
                        return;
                    }
                    HashMap<String, File> files = new HashMap<>();
                    files.put("image_file", file);
                    HttpUtils.upLoad(mContext, Constants.API_UPLOAD_IMAGE, param, files, new DataProgerssCallBack() {
                        @Override
                        public void onSuccess(final Object object) {

                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                String url = jsonObject.getString("url");
                                callBack.onSuccess(url);
                            } catch (Exception e) {
                                callBack.onFailed("");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            callBack.onFailed(errorMessage);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            long progress = current - count / 20;
                            if (progress < 0) {
                                progress = 0;
                            }
                            callBack.onProgress(count, progress);
                        }

                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    callBack.onFailed("图片压缩失败");
                }
            });
        }
    }

    /**
     * 智能识别目前只支持本地照片，网络地址直接返回
     */
    public static void uploadImageForAutoRecognition(final Context context, String imagePath, String userAutoId, int type, final boolean isFront,final GetDataProgressCallBack callBack) {
        // Sends a local driving license photo for recognition. The UI type is translated to the
        // server's type and the side flag marks front or back; a successful reply is passed on as
        // its raw JSON text.
        if (StringUtils.isUrlString(imagePath)) {
            LogUtil.d("mimi路径有误");
            callBack.onSuccess(imagePath);
        } else {
            final HashMap<String, String> param = new HashMap<>();
            param.put("user_auto_id", userAutoId);
            // Types 2 and 8 both send type 3, 1 sends 1 and 7 sends 2; any other type sends no
            // type parameter.
            switch (type) {
                case 1:
                    param.put("type", "1");
                    break;
                case 2:
                    param.put("type", "3");
                    break;
                case 7:
                    param.put("type", "2");
                    break;
                case 8:
                    param.put("type", "3");
                    break;
            }
            // side is 1 for the front and 2 for the back.
            param.put("side", isFront ? "1" : "2");
            BitmapUtil.compressPicture(context, imagePath, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String newFilePath = (String) object;
                    final File file = new File(newFilePath);
                    param.put("appid", Constants.appid);
                    HashMap<String, File> files = new HashMap<>();
                    files.put("file", file);
                    // The file goes under the part name file, not image_file as in the plain image
                    // upload.
                    HttpUtils.upLoad(context, "/api/autos/distinguish_driving_license", param, files, new DataProgerssCallBack() {
                        @Override
                        public void onSuccess(final Object object) {

                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                // rt "1" marks success; any other rt, or a missing rt, is reported
                                // with the reply's message.
                                if(jsonObject.getString("rt").equals("1")){
                                    new Gson();
                                    if(jsonObject.getString("distinguishDrivingInfo") == null){
                                        callBack.onFailed(jsonObject.getString("message"));
                                    }else{
                                        callBack.onSuccess(object.toString());
                                    }
                                }else{
                                    callBack.onFailed(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                callBack.onFailed("");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            callBack.onFailed(errorMessage);
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            long progress = current - count / 20;
                            if (progress < 0) {
                                progress = 0;
                            }
                            callBack.onProgress(count, progress);
                        }

                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    callBack.onFailed("图片压缩失败");
                }
            });
        }
    }

    /**
     * Uploads the paths one at a time by recursion, appending each URL to imageUrls and removing
     * the path from the head of imagePaths, so both lists must be mutable and are changed in
     * place; the final imageUrls goes to onSuccess.
     */
    public static void uploadMulitImage(final Context context, final String zone, final ArrayList<String> imageUrls, final List<String> imagePaths, final GetDataProgressCallBack callBack) {
        // The end case: an empty or null path list delivers whatever has been collected, which
        // also makes a call with no paths succeed at once.
        if (imagePaths == null || imagePaths.isEmpty()) {
            callBack.onSuccess(imageUrls);
            return;
        }
        // zone is passed as the upload category; order id and alias are blank, so only appid,
        // category and the file are sent.
        uploadImage(context, imagePaths.get(0), zone, "", "", 0, new GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                imageUrls.add(object.toString());
                // The head is removed only after its upload finishes, so each recursive call
                // always works on index 0.
                imagePaths.remove(0);
                // Reported as total and done. Example: three paths with the first failed: after
                // the next success imageUrls has 1 and paths 1, so onProgress(2, 1) is sent.
                callBack.onProgress(imageUrls.size() + imagePaths.size(), imageUrls.size());
                uploadMulitImage(context, zone, imageUrls, imagePaths, callBack);
            }

            @Override
            public void onFailed(String message) {
                // A failed upload is skipped without adding a URL, so the result can be shorter
                // than the input and onFailed of the caller is never called.
                imagePaths.remove(0);
                uploadMulitImage(context, zone, imageUrls, imagePaths, callBack);
            }

            @Override
            public void onProgress(long progress, long max) {

            }
        });
    }

    /** The older screens' form: a local path (or URL) in, the uploaded video's URL out. */
    public static void uploadVideo(Context context, String path, String category, final GetDataProgressCallBack callBack) {
        Image image = new Image();
        image.setUrl(path);
        uploadVideo(context, image, category, new GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Unwraps the Image returned by the Image form of uploadVideo to its URL, dropping
                // the first frame URL.
                callBack.onSuccess(((Image) object).getUrl());
            }

            @Override
            public void onFailed(String message) {
                callBack.onFailed(message);
            }

            @Override
            public void onProgress(long max, long progress) {
                callBack.onProgress(max, progress);
            }
        });
    }

    /**
     * 上传视频
     * @param context
     * @param image
     * @param callBack
     */
    public static void uploadVideo(final Context context, Image image, String category, final GetDataProgressCallBack callBack) {
        if (StringUtils.isUrlString(image.getUrl())) {
            callBack.onSuccess(image);
        } else {
            final HashMap<String, String> param = new HashMap<>();
            // The Image's url field carries the local file path when it is not yet a URL.
            final File file = new File(image.getUrl());
            param.put("appid", Constants.appid);
            param.put("category", category);
            HashMap<String, File> fileParam = new HashMap<>();
            fileParam.put("video_file", file);
            HttpUtils.upLoad(context, Constants.API_UPLOAD_VIDEO, param, fileParam, new DataProgerssCallBack() {
                @Override
                public void onSuccess(final Object object) {

                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String url = jsonObject.getString("url");
                        // first_frame_url is optional; when missing it stays null in the returned
                        // Image.
                        String first_frame_url = null;
                        try {
                            first_frame_url = jsonObject.getString("first_frame_url");
                        } catch (Exception e) {
                        }
                        Image image = new Image();
                        image.setUrl(url);
                        image.setFirst_frame_url(first_frame_url);
                        callBack.onSuccess(image);
                    } catch (Exception e) {
                        callBack.onFailed("");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    LogUtil.d("fail   " + errorMessage);
                    callBack.onFailed(errorMessage);
                }

                @Override
                public void onLoading(long count, long current) {
                    // Same progress damping as the image upload: a twentieth of the total is
                    // subtracted and negatives become 0.
                    long progress = current - count / 20;
                    if (progress < 0) {
                        progress = 0;
                    }
                    LogUtil.d("doing" + count + "    " + progress);
                    callBack.onProgress(count, progress);
                }

            });
        }
    }

    /**
     * 上传音频
     * @param context
     * @param image
     * @param callBack
     */
    public static void uploadAudio(final Context context, Image image, String category, final GetDataProgressCallBack callBack) {
        // Uploads an audio file kept in an Image's url field; an existing URL is returned as the
        // same Image object, while a new upload returns a new Image holding the server URL.
        if (StringUtils.isUrlString(image.getUrl())) {
            callBack.onSuccess(image);
        } else {
            final HashMap<String, String> param = new HashMap<>();
            final File file = new File(image.getUrl());
            param.put("appid", Constants.appid);
            param.put("category", category);
            HashMap<String, File> fileParam = new HashMap<>();
            // The part name is audio_file and the category is passed through as given.
            fileParam.put("audio_file", file);
            HttpUtils.upLoad(context, Constants.API_UPLOAD_AUDIO, param, fileParam, new DataProgerssCallBack() {
                @Override
                public void onSuccess(final Object object) {

                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String url = jsonObject.getString("url");
                        String first_frame_url = null;
                        try {
                            first_frame_url = jsonObject.getString("first_frame_url");
                        } catch (Exception e) {
                        }
                        Image image = new Image();
                        image.setUrl(url);
                        image.setFirst_frame_url(first_frame_url);
                        callBack.onSuccess(image);
                    } catch (Exception e) {
                        callBack.onFailed("");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    LogUtil.d("fail   " + errorMessage);
                    callBack.onFailed(errorMessage);
                }

                @Override
                public void onLoading(long count, long current) {
                    long progress = current - count / 20;
                    if (progress < 0) {
                        progress = 0;
                    }
                    LogUtil.d("doing" + count + "    " + progress);
                    callBack.onProgress(count, progress);
                }

            });
        }
    }

    /**
     * Returns the award list for interactive features, caching the raw reply under "award" for an
     * hour's worth of seconds.
     */
    public static void getAwards(final Context context, final GetDataCallBack callBack) {
        final Gson gson = new Gson();
        //互动 奖品列表
        final ACache aCache = MimiApplication.getCache();
        Award cachedAward = null;
        try {
            cachedAward = gson.fromJson(aCache.getAsJSONObject("award").toString(), Award.class);
        } catch (Exception e) {
        }
        // A cached award answers at once, with no request. Any exception while reading or parsing
        // the cache leaves cachedAward null and falls through to the network.
        if (cachedAward != null) {
            callBack.onSuccess(cachedAward);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("appid", Constants.appid);
            HttpUtils.get(context, Constants.API_AWARDS, param, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        final JSONObject response = new JSONObject(object.toString());
                        final Award award = gson.fromJson(response.toString(), Award.class);
                        if (award != null) {
                            callBack.onSuccess(award);
                            // onSuccess runs before the cache write, so an exception thrown by the
                            // callback skips the write and is then reported as onFailed("").
                            aCache.put("award", response, 3600);
                        } else {
                            callBack.onFailed("");
                        }
                    } catch (Exception e) {
                        callBack.onFailed("");
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    callBack.onFailed("");
                }

            });
        }
    }

    /**
     * Unregisters this device's push client id with the server, naming the provider "igetui" and
     * taking the id from Variable.
     */
    public static void cancelPushCid(final Context context, final GetDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        // The cid is read when the call is made, so it must already be set in Variable for the
        // server to match it.
        param.put("provider", "igetui");
        param.put("cid", Variable.getCid());

        HttpUtils.get(context, Constants.API_CANCEL_PUSH_CID, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed("");
            }
        });
    }

    /**
     * Logs out on the server; the raw reply goes to onSuccess and any failure is reported with an
     * empty message.
     */
    public static void logOut(final Context context, final GetDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);

        HttpUtils.get(context, Constants.API_LOGOUT, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed("");
            }

        });
    }

    /**
     * Categories answer twice: first from the local Categorie table, then from the network, whose
     * list replaces the stored one and is delivered again from a worker thread.
     */
    public static void getCategories(final Context context, final OnObjectCallBack callBack) {
        // 先返回本地缓存的分类，再从网络刷新
        new Categorie().get(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(String message) {
            }
        });

        // p_id -1 requests categories of every parent, and is_statistic=1 asks for the counts
        // included in this listing.
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("p_id", "-1");
        param.put("is_statistic", "1");

        HttpUtils.get(context, Constants.API_CATEGORIES, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject response = new JSONObject(object.toString());
                            ArrayList<Categorie> categories = new Gson().fromJson(response.getJSONArray("categories").toString(), new TypeToken<ArrayList<Categorie>>() {}.getType());
                            // The whole tree is saved before delivery, so the local read on the
                            // next call returns this list.
                            new Categorie().save(context, categories, true);
                            callBack.onSuccess(categories);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    /**
     * Pages through products by keyword and category; category ids are joined with commas and the
     * server's paging values are delivered.
     */
    public static void getProducts(final Context context, int from, int count, String keyword,ArrayList<String> category_list,final GetArryDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        String category = "";
        param.put("from", from + "");
        param.put("count", count + "");
        if (!StringUtils.isBlank(keyword)) {
            param.put("keywords", keyword + "");
        }
        // Ids are joined by appending a comma after each and cutting the last one. Example:
        // ["a","b"] becomes "a,b," then "a,b"; an empty list sends no category_list.
        if(category_list != null && !category_list.isEmpty()){
            for (int i = 0; i < category_list.size(); i++) {
                    category += category_list.get(i) + ",";
            }
            param.put("category_list", category.substring(0, category.length() - 1));
        }

        HttpUtils.get(context, Constants.API_PRODUCTS, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            final JSONObject response = new JSONObject(object.toString());
                            // Both from and count are shadowed by the reply's values below, so the
                            // delivered page is what the server says it returned.
                            final ArrayList<Product> products = gson.fromJson(response.getJSONArray("products").toString(),new TypeToken<ArrayList<Product>>() {}.getType());
                            int from = response.getInt("from");
                            int count = response.getInt("count");
                            int total = response.getInt("total");
                            callBack.onSuccess(products, from, count, total);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    /**
     * Same query shape as getProducts but sent to the best-seller endpoint, so the list is ranked
     * by the server rather than filtered only.
     */
    public static void getHotProducts(final Context context, int from, int count, String keyword,ArrayList<String> category_list,final GetArryDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        String category = "";
        param.put("from", from + "");
        param.put("count", count + "");
        if (!StringUtils.isBlank(keyword)) {
            param.put("keywords", keyword + "");
        }
        if(category_list != null && !category_list.isEmpty()){
            for (int i = 0; i < category_list.size(); i++) {
                category += category_list.get(i) + ",";
            }
            param.put("category_list", category.substring(0, category.length() - 1));
        }

        // Only the endpoint differs from getProducts; parsing and paging are identical.
        HttpUtils.get(context, Constants.API_BEST_SELLER, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            final JSONObject response = new JSONObject(object.toString());
                            final ArrayList<Product> products = gson.fromJson(response.getJSONArray("products").toString(),new TypeToken<ArrayList<Product>>() {}.getType());
                            int from = response.getInt("from");
                            int count = response.getInt("count");
                            int total = response.getInt("total");
                            callBack.onSuccess(products, from, count, total);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    /**
     * Loads one product by id on a worker thread; the product's sku is replaced with a fixed unit
     * label before delivery.
     */
    public static void getProductDetails(final Context context,String pid, final OnObjectCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("product_id", pid);

        HttpUtils.get(context, Constants.API_PRODUCT_DETAIL, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject response = new JSONObject(object.toString());
                            Product product = new Gson().fromJson(response.getJSONObject("product").toString(), Product.class);
                            // The sku from the server is overwritten for every product, so callers
                            // always see the same unit label.
                            product.setSku("件");
                            callBack.onSuccess(product);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    /**
     * @Description 查询工单详情信息
     * */
    public static void getOrderDetails(final Context context, String order_id, final OnObjectCallBack callBack) {
        // The order id is sent under the name barcode.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("barcode", order_id);
        HttpUtils.get(context,
                Constants.API_ORDER_DETAIL, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        new Thread() {

                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject obj = new JSONObject(
                                            response.toString());
                                    Orders item = gson.fromJson(obj
                                            .getJSONObject("order").toString(), Orders.class);

                                    // Every item gets sale set from its quantity, and items with
                                    // metadata also get flat hash and value strings for display
                                    // and matching.
                                    ArrayList<Product_item> itemsInfo = item.getProduct_items();
                                    for (int i = 0; i < itemsInfo.size(); i++) {
                                        item.getProduct_items().get(i).setSale(itemsInfo.get(i).getQuantity());
                                        if (itemsInfo.get(i).getMetadata() != null) {
                                            ArrayList<Metadata> metadata = itemsInfo.get(i).getMetadata();
                                            String meta_hash = "";
                                            String meta_value = "";
                                            // Metadata entries are joined with "-". Example:
                                            // hashes h1 and h2 build "-h1-h2", and the leading
                                            // dash is cut to "h1-h2".
                                            for (int j = 0; j < metadata.size(); j++) {
                                                meta_hash = meta_hash + "-" + metadata.get(j).getHash();
                                                meta_value = meta_value + "-" + metadata.get(j).getValue();
                                            }
                                            if (!StringUtils.isBlank(meta_hash)) {
                                                // The cut runs only when the string is non-blank; an
                                                // empty metadata list leaves both strings empty.
                                                meta_hash = meta_hash.substring(1, meta_hash.length());
                                            }
                                            if (!StringUtils.isBlank(meta_value)) {
                                                meta_value = meta_value.substring(1, meta_value.length());
                                            }
                                            item.getProduct_items().get(i).setMetadata_hash(meta_hash);
                                            item.getProduct_items().get(i).setMetadata_value(meta_value);
                                        }
                                    }

                                    callBack.onSuccess(item);
                                } catch (Exception e) {
                                    callBack.onFailed("");
                                    e.printStackTrace();
                                }
                                super.run();
                            }

                        }.start();

                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        callBack.onFailed(message);
                    }
                });
    }

    /** All orders of a category, with the default filters that blank ones fall back to. */
    public static void getOrders(Context context, String category_id, int from, int count, GetArryDataCallBack callBack) {
        // Blank filters make the full method fall back to its defaults: status_type 0,
        // payment_status 0, from_sec 0 and to_sec now.
        getOrders(context, category_id, from, count, "", "", "", "", "", callBack);
    }

    /**
     * @Description 查询工单列表信息
     * */
    public static void getOrders(final Context context, final String category_id, final int from, final int count, final String from_sec, final String to_sec, final String statues_type, final String payment_status, final String keywords, final GetArryDataCallBack callBack) {
        // Pages through orders with optional time, status, payment and keyword filters, flattens
        // item metadata like getOrderDetails, and delivers the server's paging values from a
        // worker thread.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        // A blank status defaults to 0, so status_type is always present in the request.
        if (StringUtils.isNotBlank(statues_type)) {
            params.put("status_type", statues_type);
        } else {
            params.put("status_type", String.valueOf(0));
        }
        // Microsecond parts are always 0; only whole seconds bound the time range.
        params.put("from_usec", String.valueOf(0));
        params.put("to_usec", String.valueOf(0));
        if (StringUtils.isNotBlank(from_sec)) {
            params.put("from_sec", from_sec);
        } else {
            params.put("from_sec", String.valueOf(0));
        }
        if (StringUtils.isNotBlank(to_sec)) {
            params.put("to_sec", to_sec);
        } else {
            // A blank upper bound means now, taken from the device clock in seconds.
            params.put("to_sec", String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (!StringUtils.isBlank(category_id)) {
            params.put("category_id", category_id + "");
        }
        if (StringUtils.isNotBlank(keywords)) {
            params.put("keywords", keywords);
        }
        // A blank payment status defaults to 0, so payment_status is always sent as well.
        if (StringUtils.isNotBlank(payment_status)) {
            params.put("payment_status", payment_status);
        } else {
            params.put("payment_status", String.valueOf(0));
        }
        HttpUtils.get(context,
                Constants.API_ORDERS, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        new Thread() {

                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject obj = new JSONObject(
                                            response.toString());
                                    ArrayList<Orders> items = gson.fromJson(
                                            obj.getJSONArray("orders").toString(),
                                            new TypeToken<ArrayList<Orders>>() {
                                            }.getType());
                                    for (int i = 0; i < items.size(); i++) {
                                        ArrayList<Product_item> itemsInfo = items
                                                .get(i).getProduct_items();
                                        // A missing item list is replaced by an empty local list
                                        // so the inner loop runs zero times; the order itself
                                        // keeps its null list.
                                        if (itemsInfo == null) {
                                            itemsInfo = new ArrayList<Product_item>();
                                        }
                                        for (int j = 0; j < itemsInfo.size(); j++) {
                                            if (itemsInfo.get(j).getMetadata() != null) {
                                                ArrayList<Metadata> metadata = itemsInfo
                                                        .get(j).getMetadata();
                                                String meta_hash = "";
                                                String meta_value = "";
                                                for (int k = 0; k < metadata.size(); k++) {
                                                    meta_hash = meta_hash
                                                            + "-"
                                                            + metadata.get(k)
                                                            .getHash();
                                                    meta_value = meta_value
                                                            + "-"
                                                            + metadata.get(k)
                                                            .getValue();
                                                }
                                                if (!StringUtils
                                                        .isBlank(meta_hash)) {
                                                    meta_hash = meta_hash
                                                            .substring(1,
                                                                    meta_hash
                                                                            .length());
                                                }
                                                if (!StringUtils
                                                        .isBlank(meta_value)) {
                                                    meta_value = meta_value
                                                            .substring(1,
                                                                    meta_value
                                                                    .length());
                                                }
                                                // In this listing sale is set only for items that
                                                // have metadata, unlike the detail call, which sets
                                                // it for every item.
                                                items.get(i)
                                                        .getProduct_items()
                                                        .get(j)
                                                        .setSale(itemsInfo
                                                                .get(j)
                                                                .getQuantity());
                                                items.get(i)
                                                        .getProduct_items()
                                                        .get(j)
                                                        .setMetadata_hash(
                                                                meta_hash);
                                                items.get(i)
                                                        .getProduct_items()
                                                        .get(j)
                                                        .setMetadata_value(
                                                                meta_value);
                                            }
                                        }
                                    }
                                    int fromint = obj.getInt("from");
                                    int countint = obj.getInt("count");
                                    int total = obj.getInt("total");
                                    // The paging values come from the reply, not from the request
                                    // arguments.
                                    callBack.onSuccess(items, fromint, countint, total);
                                } catch (Exception e) {
                                    callBack.onFailed("");
                                    e.printStackTrace();
                                }
                                super.run();
                            }

                        }.start();

                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        callBack.onFailed(message);
                    }
                });
    }

    /**
     * @description 获取电子卡券列表
     * */
    public static void getCoupons(Context context, int from, int count, String categorie_id, final GetArryDataCallBack callBack) {
        // Pages through issued coupons of one template, passing the server's paging values; a null
        // list from Gson becomes an empty list.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        // The argument named categorie_id is sent as coupon_template_id.
        params.put("coupon_template_id", categorie_id);
        HttpUtils.get(context, Constants.API_COUPONS,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        new Thread() {

                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject obj = new JSONObject(
                                            response.toString());
                                    ArrayList<Coupon> items = gson.fromJson(
                                            obj.getJSONArray("coupons")
                                                    .toString(),
                                            new TypeToken<ArrayList<Coupon>>() {
                                            }.getType());
                                    int fromint = obj.getInt("from");
                                    int countint = obj.getInt("count");
                                    int total = obj.getInt("total");
                                    // An empty or null coupons array still succeeds with an empty
                                    // list; only a missing array fails.
                                    if (items == null) {
                                        items = new ArrayList<Coupon>();
                                    }
                                    callBack.onSuccess(items, fromint, countint, total);
                                } catch (Exception e) {
                                    callBack.onFailed("");
                                    e.printStackTrace();
                                }
                                super.run();
                            }

                        }.start();

                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        callBack.onFailed(message);
                    }
                });
    }

    /**获取电子卡券规则列表
     * @param context
     * @param alias 搜索：卡券名称
     * @param from
     * @param count
     * @param is_hide 是否隐藏积分抵减卡
     * @param get
     */
    public static void getCouponTemplates(Context context,String alias, int from, int count,int is_hide,final GetArryDataCallBack get) {
        // Pages through coupon templates by optional alias, saves the page locally and delivers it
        // with the server's paging values.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        if (!StringUtils.isBlank(alias)) {
            params.put("alias", alias);
        }
        // is_hide is sent under the key is_hide_crdit_awards as its decimal text.
        params.put("is_hide_crdit_awards", is_hide+"");
        HttpUtils.get(context, Constants.API_COUPON_TEMPLATES,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        new Thread() {

                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject obj = new JSONObject(
                                            response.toString());
                                    ArrayList<CouponTemplate> items = gson.fromJson(
                                            obj.getJSONArray("coupon_templates")
                                                    .toString(),
                                            new TypeToken<ArrayList<CouponTemplate>>() {
                                            }.getType());
                                    int fromint = obj.getInt("from");
                                    int countint = obj.getInt("count");
                                    int total = obj.getInt("total");

                                    // The page is saved before delivery, so each page fetched also
                                    // updates the local template table.
                                    new CouponTemplate().save(items);
                                    get.onSuccess(items, fromint, countint, total);
                                } catch (Exception e) {
                                    get.onFailed("");
                                    e.printStackTrace();
                                }
                                super.run();
                            }

                        }.start();

                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });
    }

    /**获取电子卡券规则列表
     * @param context
     * @param from
     * @param count
     * @param alias 搜索：卡券名称
     */
    public static void getCommonCouponTemplates(Context context, int from, int count, String alias, final GetArryDataCallBack get) {
        // Like getCouponTemplates but on the common-templates endpoint, with alias always sent and
        // nothing saved locally.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        // alias is sent even when blank or null, unlike getCouponTemplates, which leaves it out.
        params.put("alias", alias);
        HttpUtils.get(context, Constants.API_COMMOM_COUPON_TEMPLATES,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        new Thread() {

                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject obj = new JSONObject(
                                            response.toString());
                                    ArrayList<CouponTemplate> items = gson.fromJson(
                                            obj.getJSONArray("coupon_templates")
                                                    .toString(),
                                            new TypeToken<ArrayList<CouponTemplate>>() {
                                            }.getType());

                                    int fromint = obj.getInt("from");
                                    int countint = obj.getInt("count");
                                    int total = obj.getInt("total");

                                    get.onSuccess(items, fromint, countint, total);
                                } catch (Exception e) {
                                    get.onFailed("");
                                    e.printStackTrace();
                                }
                                super.run();
                            }

                        }.start();

                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });
    }

    //查询会员卡统计信息
    public static void getShopCardStatistic(Context context, String card_id, final OnObjectCallBack callBack) {
        // Loads statistics for one shop card as an Account object read from the statistic field.
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("shop_card_id", card_id);// 会员卡id

        HttpUtils.get(context, Constants.API_GET_SHOP_CARD_STATISTIC, map,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(object.toString());
                            //账户信息表
                            Account accountInfo = gson.fromJson(obj.getJSONObject("statistic").toString(), Account.class);
                            callBack.onSuccess(accountInfo);
                        } catch (Exception e) {
                            // Parse failures report "-2", a code distinct from server messages,
                            // which arrive as text through onFailure.
                            callBack.onFailed("-2");
                        }

                    }

                    @Override
                    public void onFailure(int arg0, String message) {
                        callBack.onFailed(message);
                    }
                });
    }

    /**
     * Loads the sales board statistics; the whole reply is mapped into UserStatistic.
     */
    public static void getUserStatistic(Context context, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_SALE_BOARD,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            // The top-level reply is the statistic, unlike most endpoints here,
                            // which wrap their payload in a named field.
                            UserStatistic item = gson.fromJson(response.toString(), UserStatistic.class);

                            callBack.onSuccess(item);
                        } catch (Exception e) {
                            callBack.onFailed("-2");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        callBack.onFailed(message);
                    }
                });
    }

    /**
     * @Description 查询所有汽车品牌
     * */
    public static void getAutoBrand(Context context, final OnObjectCallBack callBack) {
        // Loads all car brands with logos; a null list from Gson becomes an empty list and a parse
        // failure reports "-2".
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // has_logo=1 asks the server to include logos in the brand entries.
        params.put("has_logo", "1");
        HttpUtils.get(context, Constants.API_AUTO_BRAND,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(
                                    response.toString());
                            ArrayList<AutoBrandX> mChanelsInfo2 = gson
                                    .fromJson(
                                            obj.getJSONArray("auto_brands")
                                                    .toString(),
                                            new TypeToken<ArrayList<AutoBrandX>>() {
                                            }.getType());
                            // An empty brands array is delivered as an empty list, not as a
                            // failure.
                            if (mChanelsInfo2 == null) {
                                mChanelsInfo2 = new ArrayList<AutoBrandX>();
                            }
                            callBack.onSuccess(mChanelsInfo2);
                        } catch (Exception e) {
                            callBack.onFailed("-2");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        callBack.onFailed(message);
                    }
                });
    }

    /**
     * 查询汽车系列
     * @param brand_id  车辆品牌id
     * @param get
     */
    public static void getAutoSeries(Context context, final String brand_id, final OnObjectCallBack get) {
        // Loads the series of one brand; cache_expires_in must be present in the reply even though
        // its value is not used.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_brand_id", brand_id);
        HttpUtils.get(context, Constants.API_AUTO_SERIES, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(response.toString());
                            // getInt throws when the field is missing, so a reply without it fails
                            // with "-2" although the series array is fine.
                            int cache_expires_in = obj.getInt("cache_expires_in");
                            ArrayList<AutoSerieX> mChanelsInfo2 = gson.fromJson(obj.getJSONArray("auto_series").toString(), new TypeToken<ArrayList<AutoSerieX>>() {
                            }.getType());
                            if (mChanelsInfo2 == null) {
                                mChanelsInfo2 = new ArrayList<AutoSerieX>();
                            }
                            get.onSuccess(mChanelsInfo2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            get.onFailed("-2");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });

    }

    /**
     * 查询汽车工单型号
     * @param series_id  车辆系列id
     * @param get
     */
    public static void getAutoModels(Context context, final String series_id, final OnObjectCallBack get) {
        // Loads the models of one series; as with series, a reply without cache_expires_in fails
        // with "-2".
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_series_id", series_id);
        HttpUtils.get(context, Constants.API_AUTO_MODELS, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(response.toString());
                            int cache_expires_in = obj.getInt("cache_expires_in");
                            ArrayList<AutoModelX> mChanelsInfo2 = gson.fromJson(obj.getJSONArray("auto_models").toString(), new TypeToken<ArrayList<AutoModelX>>() {
                            }.getType());
                            if (mChanelsInfo2 == null) {
                                mChanelsInfo2 = new ArrayList<AutoModelX>();
                            }
                            get.onSuccess(mChanelsInfo2);
                        } catch (Exception e) {
                            get.onFailed("-2");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });

    }

    /**
     * 查询当前系列汽车额度
     * @param getcode  系列id
     * @param product_item_id  商品id
     * @param get
     */
    public static void getAutoModelsPrice(Context context, final String getcode, final String product_item_id, final OnObjectCallBack get) {
        // Loads models with prices for a series and a product item; the series id is sent as
        // series_id and the list is read from models.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // getcode is the series id and is sent under series_id, a different key from the
        // auto_series_id used by getAutoModels.
        params.put("series_id", getcode);
        params.put("product_item_id", product_item_id);
        HttpUtils.get(context, Constants.API_GET_AUTO_SERIES_PRICE, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(response.toString());
                            ArrayList<AutoModelX> mChanelsInfo2 = gson.fromJson(obj.getJSONArray("models").toString(), new TypeToken<ArrayList<AutoModelX>>() {
                            }.getType());
                            if (mChanelsInfo2 == null) {
                                mChanelsInfo2 = new ArrayList<AutoModelX>();
                            }
                            get.onSuccess(mChanelsInfo2);
                        } catch (Exception e) {
                            get.onFailed("-2");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });

    }

    /**
     * 查询地址，level为-1时不传level
     *
     * @param level
     * @param get
     */
    public static void getAddress(Context context, final int level, final OnObjectCallBack get) {
        // Loads regions, optionally of one level, delivers them and then saves them locally with
        // the server's cache lifetime.
        final Regions regions = new Regions();
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        if (level != -1) {
            params.put("level", level + "");
        }
        HttpUtils.get(context, Constants.API_ADDRESS,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(
                                    response.toString());
                            // cache_expires_in is required here and is passed to the local save as
                            // the lifetime of the stored regions.
                            int cache_expires_in = obj.getInt("cache_expires_in");
                            List<Regions> items = new ArrayList<>();
                            List<Regions> regionslist = gson.fromJson(
                                    obj.getJSONArray("regions").toString(),
                                    new TypeToken<List<Regions>>() {
                                    }.getType());
                            // The delivered list is a copy, so the callback can change it without
                            // affecting the list passed to saveRegionList.
                            items.addAll(regionslist);

                            get.onSuccess(items);
                            // Saving runs after the callback; an exception from either is caught
                            // and reported as "Failed" even though onSuccess may already have run.
                            regions.saveRegionList(regionslist, cache_expires_in);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Every failure, parse or network, reports the same "Failed" text.
                            get.onFailed("Failed");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed("Failed");
                    }
                });
    }

    /**
     * @Description 查询商品类别
     * */
    public static void getBoardCategories(final Context context, int p_id, final OnObjectCallBack get) {
        //实例化分类；
        final Categorie categorie = new Categorie();
        //查询level=1的分类列表；
        categorie.getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                //获取商品分类成功；
                get.onSuccess(object);
            }
            @Override
            public void onFailed(String message) {
            }
        });
        // Same request as getCategories; the reply is saved whole and then filtered to level-1
        // categories for delivery from a worker thread.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("p_id", "-1");
        params.put("is_statistic", "1");
        HttpUtils.get(context, Constants.API_CATEGORIES, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        new Thread() {
                            public void run() {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject obj = new JSONObject(response.toString());
                                    ArrayList<Categorie> items = gson.fromJson(
                                            obj.getJSONArray("categories").toString(),
                                            new TypeToken<ArrayList<Categorie>>() {
                                            }.getType());
                                    // All levels are saved, not only the filtered ones, so the
                                    // local table keeps the full tree.
                                    new Categorie().save(context, items, true);

                                    //提取出来查出来的一级分类
                                    ArrayList<Categorie> temp = new ArrayList<>();
                                    for (int i = 0; i < items.size(); i++) {
                                        // Only level-1 entries are delivered.
                                        if (items.get(i).getLevel() == 1) {
                                            // List style 3 entries are kept only when the shop's
                                            // view config enables auto insurance quotes; the shop
                                            // is read only for those entries, so other styles do
                                            // not need Variable's shop.
                                            if (items.get(i).getList_style() != 3 || Variable.getShop()._getViewShowConfig().getAuto_insurance_quote() == 1) {
                                                temp.add(items.get(i));
                                            }
                                        }
                                    }

                                    // p_id is not read anywhere; the request always uses -1.
                                    get.onSuccess(temp);
                                } catch (Exception e) {
                                    get.onFailed("");
                                    e.printStackTrace();
                                }
                                super.run();
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });
    }


    /**
     * 查询汽车基础型号
     * @param model_id  车型id
     * @param product_id  产品id
     * @param get
     */
    public static void getAutoModelProductItem(Context context, final String model_id,final String product_id, final OnObjectCallBack get) {
        // Loads the product items priced for one model and product; a null list becomes empty and
        // parse failures report an empty message.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("model_id", model_id);
        params.put("product_id", product_id);
        HttpUtils.get(context, Constants.API_GET_AUTO_MODEL_ITEMS_PRICE, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject obj = new JSONObject(response.toString());
                            ArrayList<Product_item> mChanelsInfo2 = gson.fromJson(obj.getJSONArray("product_items").toString(), new TypeToken<ArrayList<Product_item>>() {
                            }.getType());
                            if (mChanelsInfo2 == null) {
                                mChanelsInfo2 = new ArrayList<Product_item>();
                            }
                            get.onSuccess(mChanelsInfo2);
                        } catch (Exception e) {
                            get.onFailed("");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });

    }

    /**获取店铺促销列表
     * @param context
     * @param from
     * @param count
     */
    public static void getPromotions(Context context,int from, int count,final GetArryDataCallBack get) {
        // Pages through shop promotions from the records field with the server's paging values.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from+"");
        params.put("count", count+"");
        HttpUtils.get(context, Constants.API_SHOP_PROMOTION,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject(response.toString());
                            ArrayList<ShopPromotion> couponTemplates = new ArrayList<>();
                            // The list initialised above is replaced by Gson's result, and a null
                            // result is put back to an empty list below.
                            couponTemplates = gson.fromJson(jsonObject.getJSONArray("records").toString(),
                                            new TypeToken<ArrayList<ShopPromotion>>() {}.getType());

                            if (couponTemplates == null) {
                                couponTemplates = new ArrayList<>();
                            }
                            int from = jsonObject.getInt("from");
                            int count = jsonObject.getInt("count");
                            int total = jsonObject.getInt("total");
                            // onSuccess is reached only when all three paging fields exist; a
                            // missing one fails the page.
                            get.onSuccess(couponTemplates, from, count, total);
                        } catch (Exception e) {
                            get.onFailed("");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        get.onFailed(message);
                    }
                });
    }

	/**
	 * Looks up one promotion by id through the listing endpoint, asking for one record from offset
	 * 0.
	 */
	public static void getPromotionDetails(Context context, String shopPromotionId, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		// from 0 and count 1 with shop_promotion_id narrow the listing to a single record.
		params.put("from", "0");
		params.put("count", "1");
		params.put("shop_promotion_id", shopPromotionId);
		HttpUtils.get(context, Constants.API_SHOP_PROMOTION, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							ArrayList<ShopPromotion> shopPromotions = null;
							Gson gson = new Gson();
							shopPromotions = gson.fromJson(jsonObject
											.getJSONArray("records").toString(),
									new TypeToken<ArrayList<ShopPromotion>>() {
									}.getType());
							// No matching record is a success with null, so callers must
							// null-check rather than wait for onFailed.
							if (shopPromotions == null || shopPromotions.isEmpty()) {
								callBack.onSuccess(null);
							} else {
								callBack.onSuccess(shopPromotions.get(0));
							}
						} catch (Exception e) {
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

	/**
	 * Fetches the shop promotion limit into Constants.shopPromotionLimit; a missing field sets it
	 * to 0 through optInt, and failures leave it untouched.
	 */
	public static void getPromotionsLimit(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		HttpUtils.get(context, Constants.API_PROMOTION_LIMI, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							// Any reader of Constants.shopPromotionLimit sees the new value only
							// after this reply arrives.
							Constants.shopPromotionLimit = jsonObject
									.optInt("limit");
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
					}

				});
	}

	/**
	 * Loads the trade log of an order and saves it locally before delivery; this success path has
	 * no try, so a parse error is not turned into onFailed.
	 */
	public static void getTradeLogByOrderId(Context context, String order_id,
			final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("order_id", order_id);
		HttpUtils.get(context, Constants.API_TRADE_LOG_BY_ORDER_ID, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						Gson gson = new Gson();
						// The whole reply is the trade log, not a field of it.
						TradeLog tradeLog = gson.fromJson(object.toString(),
								TradeLog.class);
						tradeLog.save(tradeLog, false);
						callBack.onSuccess(tradeLog);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});

	}

	/**
	 * Pages through lottery tickets of the current shop; an empty or unreadable list reports "-2".
	 */
	public static void getLotteryList(Context context, int from, int count,
			final OnObjectCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", Constants.appid);
		// The shop id comes from Variable, so a shop must have been loaded before this call.
		map.put("shop_id", Variable.getShop().get_id());
		map.put("from", from + "");
		map.put("count", count + "");

		HttpUtils.get(context, Constants.API_LOTTERY_LIST, map,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							JSONObject jsonObject = new JSONObject(object.toString());
							ArrayList<LotteryTicket> tickets = null;
							Gson gson = new Gson();
							tickets = gson.fromJson(jsonObject
											.getJSONArray("tickets").toString(),
									new TypeToken<ArrayList<LotteryTicket>>() {
									}.getType());
							// An empty ticket list is treated as failure "-2", not as an empty
							// success.
							if (tickets == null || tickets.isEmpty()) {
								callBack.onFailed("-2");
							} else {
								callBack.onSuccess(tickets);
							}
						} catch (Exception e) {
							callBack.onFailed("-2");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Checks for an app update using the installed version code and app type; a found update is
	 * saved through UpdateInfo before the callback, which may be null.
	 */
	public static void checkForUpdate(final Context context,
			final com.elmerio.xichelapp.dao.OnObjectCallBack callBack) {
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", Constants.appid);
		// build carries the version code of this install, so the server compares it to its latest
		// build.
		map.put("build", Utils.getVersionCode() + "");
		map.put("type", MimiApplication.APP_TYPE + "");
		HttpUtils.get(context, Constants.API_CHECK_FOR_UPDATE, map,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {

						UpdateInfo updateInfo = null;
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							Gson gson = new Gson();
							updateInfo = gson.fromJson(jsonObject.toString(),
									UpdateInfo.class);
							if (updateInfo == null) {
								// A null result and a parse error both go through this listener's
								// own onFailure, with codes 0 and -1, and reach the caller as an
								// empty message.
								onFailure(0, "");
							} else {
								updateInfo.saveUpdateInfo(context, updateInfo);
								if (callBack != null) {
									callBack.onSuccess(updateInfo);
								}
							}
						} catch (Exception e) {
							// The exception path ignores the message, so the caller cannot tell a
							// parse error from an empty reply.
							onFailure(-1, "");
						}
					}

					@Override
					public void onFailure(int error_code, String msg) {
						if (callBack != null) {
							callBack.onFailed(msg);
						}
					}
				});
	}

	/**
	 * Looks up car details for insurance by license; is_detail 1 also sends owner identity, VIN,
	 * engine number and the new-car flag.
	 */
	public static void getInsuranceAutoInfo(Context context,
			int is_detail, String auto_license_province,
			String auto_license_number, String name, int cert_type,
			String cert_no, String car_vin, String engine_no,
			int is_last_year_new_car, int price_type,
			final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("auto_license_province", auto_license_province);
		params.put("auto_license_number", auto_license_number);
		params.put("is_detail", is_detail + "");
		// Owner and vehicle fields are sent only in detail mode; in summary mode only the license
		// is sent.
		if (is_detail == 1) {
			params.put("name", name);
			params.put("cert_type", cert_type + "");
			params.put("cert_no", cert_no);
			params.put("car_vin", car_vin);
			params.put("engine_no", engine_no);
			params.put("is_last_year_new_car", is_last_year_new_car + "");
		}
		HttpUtils.get(context, Constants.API_INSURANCE_AUTO_INFO, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						Auto auto = null;
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							Gson gson = new Gson();
							auto = gson.fromJson(jsonObject.toString(),
									Auto.class);
							// A reply missing the VIN or engine number is reported as "10013", the
							// same code the server uses for no data elsewhere in this class.
							if (auto == null
									|| StringUtils.isBlank(auto.getCar_vin())
									|| StringUtils.isBlank(auto.getEngine_no())) {
								callBack.onFailed("10013");
							} else {
								// The auto is delivered first and saved afterwards; a save
								// exception is caught and also reported as onFailed("").
								callBack.onSuccess(auto);
								auto.save(auto);
							}
						} catch (Exception e) {
							callBack.onFailed("");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						// Network failures report the status code as text, not the server's
						// message.
						callBack.onFailed(statusCode + "");
					}
				});

	}

	/**
	 * Pages through service demands on a worker thread with the server's paging values.
	 */
	public static void getSettlementOrders(Context context, int from,
			int count, final GetArryDataCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_LIST_DEMAND, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// Runs on its own thread, so both callbacks are invoked from that thread.
						new Thread() {
							public void run() {
								try {
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											object.toString());
									ArrayList<ServiceDemand> serviceDemands = gson
											.fromJson(
													jsonObject.getJSONArray(
															"service_demands")
															.toString(),
													new TypeToken<ArrayList<ServiceDemand>>() {
													}.getType());
									int from = jsonObject.getInt("from");
									int count = jsonObject.getInt("count");
									int total = jsonObject.getInt("total");
									callBack.onSuccess(serviceDemands, from,
											count, total);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Loads one service demand by id from the service_demand field on a worker thread.
	 */
	public static void getSettlementOrderDetails(final Context context,
			String order_id, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		// The order id is sent under the key _id.
		params.put("_id", order_id);
		HttpUtils.get(context, Constants.API_DEMAND_DETAILS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {

						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString())
											.getJSONObject("service_demand");
									Gson gson = new Gson();
									ServiceDemand serviceDemand = gson
											.fromJson(jsonObject.toString(),
													ServiceDemand.class);
									callBack.onSuccess(serviceDemand);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Refreshes Variable's system settings from the whole reply; failures and parse errors are
	 * silent and leave the previous settings in place.
	 */
	public static void getSystemSetting(Context context) {

		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);

		HttpUtils.get(context, Constants.API_SYSTEM_SETTINGS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							Gson gson = new Gson();
							SystemSetting systemSetting = gson.fromJson(
									object.toString(), SystemSetting.class);
							// This is the method's only effect; nothing is returned to the caller,
							// which reads the settings from Variable later.
							Variable.setSystemSetting(systemSetting);
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});
	}

	/**
	 * Pages through insurance price requests, parsing in an AsyncTask so the callback runs in
	 * onPostExecute on the main thread.
	 */
	public static void getInsuranceOfferList(Context context, int from,
			int count, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_PRICE_LIST, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						// AsyncTask runs doInBackground on a background thread and onPostExecute
						// on the main thread.
						new AsyncTask<Object, Object, Object>() {

							@Override
							protected Object doInBackground(Object... params) {
								ArrayList<InsurancePrice> insurancePrices = null;
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString());
									Gson gson = new Gson();
									insurancePrices = gson
											.fromJson(
													jsonObject.getJSONArray(
															"price_list")
															.toString(),
													new TypeToken<ArrayList<InsurancePrice>>() {
													}.getType());

								} catch (Exception e) {
									e.printStackTrace();
								}
								// A parse failure returns null from the background step, so the
								// caller receives onSuccess(null) rather than onFailed.
								return insurancePrices;
							}

							@Override
							protected void onPostExecute(Object result) {
								// onSuccess is the only path from this task; the result can be a
								// list or null.
								callBack.onSuccess(result);
								super.onPostExecute(result);
							}

						}.execute();

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Pages through manual quote history; a server status of 10013 is reported as onSuccess(null)
	 * and parse failures as "parse error".
	 */
	public static void getArtificialOfferList(Context context, int from,
			int count, final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_ARTIFICIAL_OFFER_HISTORY, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							ArrayList<InsurancePrice> list = null;
							Gson gson = new Gson();
							JSONObject jsonObject = new JSONObject(
									object.toString());
							list = gson.fromJson(
									jsonObject.getJSONArray("price_list")
											.toString(),
									new TypeToken<ArrayList<InsurancePrice>>() {
									}.getType());
							callBack.onSuccess(list);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.onFailed("parse error");
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						// 10013 means no records here, and it becomes a success with null instead
						// of a failure.
						if (statusCode == 10013) {
							callBack.onSuccess(null);
						} else {
							callBack.onFailed(error_msg);
						}
					}
				});
	}

	/**
	 * Stores the count of pending insurance price requests in Constants.insuranceOfferCount;
	 * failures leave the old value.
	 */
	public static void getInsuranceOfferCount(Context context) {

		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);

		HttpUtils.get(context, Constants.API_REQUEST_COUNT, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						try {
							Gson gson = new Gson();
							JSONObject jsonObject = new JSONObject(
									object.toString());
							// A missing count throws and keeps the previous value.
							Constants.insuranceOfferCount = jsonObject
									.getInt("count");
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});

	}

	/**
	 * Pages through update logs of this app type; from and count are echoed from the request and
	 * total is always 0.
	 */
	public static void getUpdateLogs(Context context, final int from,
			final int count, final GetArryDataCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("type", MimiApplication.APP_TYPE + "");
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_UPDATELOGS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString());
									ArrayList<UpdateInfo> list = null;
									Gson gson = new Gson();
									list = gson.fromJson(
											jsonObject.getJSONArray("logs")
													.toString(),
											new TypeToken<ArrayList<UpdateInfo>>() {
											}.getType());
									// The server's paging fields are not read, so the callback
									// sees the requested window.
									callBack.onSuccess(list, from, count, 0);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Sends the three insurance user discounts and, on success, writes them into the shop held by
	 * Variable before calling back.
	 */
	public static void getUserDiscount(Context context,
			boolean ignore_force_refresh,
			final float insurance_user_discount_0,
			final float insurance_user_discount_1,
			final float insurance_user_discount_2,
			final OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		// appid comes from Variable.getAppid() here, while the rest of the class uses
		// Constants.appid.
		params.put("appid", Variable.getAppid());
		// ignore_force_refresh is sent only when true; false omits the parameter.
		if (ignore_force_refresh) {
			params.put("ignore_force_refresh", "1");
		}
		params.put("insurance_user_discount_0", insurance_user_discount_0 + "");
		params.put("insurance_user_discount_1", insurance_user_discount_1 + "");
		params.put("insurance_user_discount_2", insurance_user_discount_2 + "");
		HttpUtils.get(context, Constants.API_USER_DISCOUNT, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						// The shop in Variable is updated only after the server accepts the
						// values, so it never shows unsent discounts; it must be non-null when the
						// reply arrives.
						Variable.getShop().setInsurance_user_discount_0(
								insurance_user_discount_0);
						Variable.getShop().setInsurance_user_discount_1(
								insurance_user_discount_1);
						Variable.getShop().setInsurance_user_discount_2(
								insurance_user_discount_2);
						// Setting the same shop again lets Variable run whatever it does on set,
						// such as saving or notifying.
						Variable.setShop(Variable.getShop());
						callBack.onSuccess(object);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Loads a month's profit statistics; with refresh true the last cached reply answers first,
	 * then the server reply is cached and delivered, or an empty object when it cannot be parsed.
	 */
	public static void getShopProfitStatistics(Context context, String month,
			boolean refresh, final OnObjectCallBack callBack) {
		final ACache cache = MimiApplication.getCache();
		// The refresh flag only controls the cached first answer; the network request runs either
		// way, so refresh true can call onSuccess twice.
		if (refresh) {
			MonthProfitStatistics monthProfitStatistics = null;
			Gson gson = new Gson();
			try {
				// The key is the app id plus the endpoint path and does not include the month, so
				// the cached answer may belong to a different month.
				JSONObject jsonObject = cache.getAsJSONObject(Constants.appid
						+ Constants.API_PROFIT_STATIISTICS);
				monthProfitStatistics = gson.fromJson(jsonObject.toString(),
						MonthProfitStatistics.class);
			} catch (Exception e) {
			}
			if (monthProfitStatistics != null) {
				callBack.onSuccess(monthProfitStatistics);
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("month", month);
		HttpUtils.get(context, Constants.API_PROFIT_STATIISTICS, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						MonthProfitStatistics monthProfitStatistics = null;
						JSONObject jsonObject = null;
						try {
							// The reply is parsed twice: as a JSONObject for the cache and by Gson
							// for the entity.
							jsonObject = new JSONObject(object.toString());
							Gson gson = new Gson();
							monthProfitStatistics = gson.fromJson(
									object.toString(),
									MonthProfitStatistics.class);
						} catch (Exception e) {
						}
						// Only a reply Gson could map is cached, so a malformed reply never
						// overwrites the last good copy.
						if (monthProfitStatistics != null) {
							cache.put(Constants.appid
									+ Constants.API_PROFIT_STATIISTICS,
									jsonObject);
						} else {
							// An unreadable reply still reaches onSuccess, as an empty
							// MonthProfitStatistics, not onFailed.
							monthProfitStatistics = new MonthProfitStatistics();
						}
						callBack.onSuccess(monthProfitStatistics);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Same cache-then-network pattern as getShopProfitStatistics for promotion object statistics,
	 * with the activity added to the cache key.
	 */
	public static void getShopPromotionObjectStatistics(Context context,
			String month, String activity, boolean refresh,
			final OnObjectCallBack callBack) {
		final ACache cache = MimiApplication.getCache();
		if (refresh) {
			PromotionNew39CardObject promotionNew39CardObject = null;
			Gson gson = new Gson();
			try {
				// The activity is part of the key, so each activity has its own cached copy while
				// months still share one.
				JSONObject jsonObject = cache.getAsJSONObject(Constants.appid
						+ Constants.API_PROMOTION_OBJECT_STATISTICS + activity);
				promotionNew39CardObject = gson.fromJson(jsonObject.toString(),
						PromotionNew39CardObject.class);
			} catch (Exception e) {
			}
			if (promotionNew39CardObject != null) {
				callBack.onSuccess(promotionNew39CardObject);
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("month", month);
		params.put("activity", activity);
		HttpUtils.get(context, Constants.API_PROMOTION_OBJECT_STATISTICS,
				params, new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {
						PromotionNew39CardObject promotionNew39CardObject = null;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(object.toString());
							Gson gson = new Gson();
							promotionNew39CardObject = gson.fromJson(
									object.toString(),
									PromotionNew39CardObject.class);
						} catch (Exception e) {
						}
						if (promotionNew39CardObject != null) {
							cache.put(Constants.appid
									+ Constants.API_PROMOTION_OBJECT_STATISTICS
									+ activity, jsonObject);
						} else {
							promotionNew39CardObject = new PromotionNew39CardObject();
						}
						callBack.onSuccess(promotionNew39CardObject);
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Pages through promotion objects of a month and activity; from and count are echoed and total
	 * is 0.
	 */
	public static void getShopPromotionObjectList(Context context,
			String month, String activity, final int from, final int count,
			final GetArryDataCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("month", month);
		params.put("activity", activity);
		params.put("from", from + "");
		params.put("count", count + "");
		HttpUtils.get(context, Constants.API_PROMOTION_OBJECT_LIST, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject(
											object.toString());
									ArrayList<PromotionObject> list = null;
									Gson gson = new Gson();
									list = gson
											.fromJson(
													jsonObject
															.getJSONArray(
																	"promotion_objects")
															.toString(),
													new TypeToken<ArrayList<PromotionObject>>() {
													}.getType());
									// The paging values are the request's, not the server's.
									callBack.onSuccess(list, from, count, 0);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							};

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});
	}

	/**
	 * Requests the cash annual report data; both callbacks are empty, so the call has no visible
	 * effect in the app.
	 */
	public static void cashReprot(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		HttpUtils.get(context, Constants.API_CASH_ANNUAL_REPORT_DATA, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object object) {

					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}

				});
	}

	/**
	 * Loads the brand list for authorised-dealer claims on a worker thread from the brands field.
	 */
	public static void getClaims4SAutoBrand(Context context,
			final com.elmerio.xichelapp.dao.OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		HttpUtils.get(context, Constants.API_AUTHORIZED_DEALERS_BRAND_LIST,
				params, new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						new Thread() {
							public void run() {
								try {
									ArrayList<AutoBrandX> list = null;
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											object.toString());
									list = gson
											.fromJson(
													jsonObject.getJSONArray(
															"brands")
															.toString(),
													new TypeToken<ArrayList<AutoBrandX>>() {
													}.getType());
									callBack.onSuccess(list);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});

	}

	/**
	 * Loads the authorised dealers of one brand on a worker thread from the authorized_dealers
	 * field.
	 */
	public static void getClaims4SShopLists(Context context,
			String brand_id, final com.elmerio.xichelapp.dao.OnObjectCallBack callBack) {
		HashMap<String, String> params = new HashMap<>();
		params.put("appid", Constants.appid);
		params.put("brand_id", brand_id);
		HttpUtils.get(context, Constants.API_AUTHORIZED_DEALERS_DETAIL, params,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(final Object object) {
						new Thread() {
							public void run() {
								try {
									ArrayList<Claims4SShop> list = null;
									Gson gson = new Gson();
									JSONObject jsonObject = new JSONObject(
											object.toString());
									list = gson
											.fromJson(
													jsonObject.getJSONArray(
															"authorized_dealers")
															.toString(),
													new TypeToken<ArrayList<Claims4SShop>>() {
													}.getType());
									callBack.onSuccess(list);
								} catch (Exception e) {
									callBack.onFailed("");
									e.printStackTrace();
								}
							}

						}.start();
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						callBack.onFailed(error_msg);
					}
				});

	}


    /**
     * Adds or edits a car of a user. The license, brand, series and model must all be present, and
     * a blank car id means a new car while a set id edits it.
     */
    public static void addUserAuto(Context context, String userId, UserAuto userAuto,
                                   final OnObjectCallBack callBack) {

        // Required data is checked before anything is sent.
        if (StringUtils.isBlank(userId) || userAuto == null || userAuto.getAuto_license() == null
                || userAuto.getAuto_series() == null || userAuto.getAuto_brand() == null || userAuto.getAuto_model() == null) {
            // Missing data returns without calling either callback, so the caller gets no answer
            // at all.
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_id", userId);
        params.put("auto_license_province", userAuto.getAuto_license().getProvince());
        params.put("auto_license_number", userAuto.getAuto_license().getNumber());
        params.put("auto_brand_id", userAuto.getAuto_brand().get_id());
        params.put("auto_series_id", userAuto.getAuto_series().get_id());
        params.put("auto_model_id", userAuto.getAuto_model().get_id());

        String Url = "";
        // The car id decides the endpoint: blank goes to the add endpoint, non-blank adds
        // user_auto_id and goes to the edit path.
        if (StringUtils.isBlank(userAuto.get_id())) {
            Url = Constants.API_ADD_USER_AUTO;

        } else {
            params.put("user_auto_id", userAuto.get_id());
            // The edit path is written inline rather than taken from Constants.
            Url = "/api/autos/edit_user_auto";
        }

        HashMap<String, Object> multi_params = new HashMap<>();
        // The body always carries an empty remark.
        multi_params.put("remark", "");
        HttpUtils.post(context, Url, params, multi_params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                if (callBack != null) {
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }
        });

    }

    /**
     * Adds a car to the user as UserAutoEditActivity does: the license only with a number, and
     * brand, series and model only when given. cando is handed on to HttpUtil.post.
     */
    public static void addUserAuto(Context context, User user, String province, String number, AutoBrandX autoBrand,
                                   AutoSerieX autoSerie, AutoModelX autoModel, boolean cando, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_id", user.get_id());
        if (!StringUtils.isBlank(number)) {
            params.put("auto_license_province", province);
            params.put("auto_license_number", number);
        }
        if (autoBrand != null) params.put("auto_brand_id", autoBrand.get_id());
        if (autoSerie != null) params.put("auto_series_id", autoSerie.get_id());
        if (autoModel != null) params.put("auto_model_id", autoModel.get_id());
        net.tsz.afinal.http.AjaxParams ajaxParams = new net.tsz.afinal.http.AjaxParams();
        ajaxParams.put("remark", "");
        HttpUtil.post(context, Constants.API_ADD_USER_AUTO, params, ajaxParams, cando, new net.tsz.afinal.http.AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (callBack != null) callBack.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (callBack != null) callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * Returns card balances of a type as the raw JSONObject, built on a worker thread.
     */
    public static void getUserCardsBalance(Context context, String type, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("type", type);
        HttpUtils.get(context, Constants.API_USER_CARDS_BALANCE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            // The JSONObject is handed on unmapped, so the caller reads its
                            // fields.
                            callBack.onSuccess(json);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                        super.run();
                    }

                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });
    }

    /**
     * Loads service times for a category, optionally for a license; parsing runs in an AsyncTask
     * and the callback runs on the main thread.
     */
    public static void getServiceTimes(Context context, String province, String license, String category_id, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // The province goes with a non-blank license; a blank license sends neither.
        if (!StringUtils.isBlank(license)) {
            params.put("auto_license_province", province);
            params.put("auto_license_number", license);
        }
        params.put("category_id", category_id);

        HttpUtils.get(context, Constants.API_GET_SERVICE_TIMES, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object obj) {
                // doInBackground parses and onPostExecute, on the main thread, chooses the
                // callback.
                new AsyncTask<Object, Object, Object>() {

                    @Override
                    protected Object doInBackground(Object... arg0) {
                        Object result = null;
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            String data = json.getJSONArray("service_times").toString();

                            Gson gson = new Gson();
                            result = (ArrayList<ServiceTime>) gson.fromJson(data,
                                    new TypeToken<ArrayList<ServiceTime>>() {
                                    }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Object result) {

                        // A null result from either a parse error or a JSON null array is reported
                        // as onFailed("").
                        if (result == null) {
                            callBack.onFailed("");

                        } else {
                            callBack.onSuccess(result);
                        }
                        super.onPostExecute(result);
                    }

                }.execute();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });
    }


    /**
     * Pages through Renbao QR code history on a worker thread; an empty list is a failure, not an
     * empty success.
     */
    public static void getRenbaoQrcodeHistorys(Context context, final int from, final int count, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        HttpUtils.get(context, Constants.API_RENBAO_QRCODE_HISTORY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        ArrayList<RenbaoQrcodeHistory> history = null;
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String historiesArray = json.getJSONArray("qrcode_logs").toString();
                            Gson gson = new Gson();
                            history = gson.fromJson(historiesArray,
                                    new TypeToken<ArrayList<RenbaoQrcodeHistory>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Parse errors leave history null, so they and an empty list both report
                        // onFailed("").
                        if (history == null || history.isEmpty()) {
                            callBack.onFailed("");
                        } else {
                            callBack.onSuccess(history);
                        }

                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Loads the insurance gift packages of an order and delivers only the first one.
     */
    public static void getOrderGiftPackage(Context context, String orderId, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("order_id", orderId);
        HttpUtils.get(context, Constants.API_GET_ORDER_GIFT_PACKAGE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        ArrayList<InsuranceGiftPackage> packages = null;
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String packagesArray = json.getJSONArray("packages").toString();
                            Gson gson = new Gson();
                            packages = gson.fromJson(packagesArray,
                                    new TypeToken<ArrayList<InsuranceGiftPackage>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the list is missing or empty neither callback runs, so the caller
                        // gets no answer.
                        if (packages != null && !packages.isEmpty()) {
                            callBack.onSuccess(packages.get(0));
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Looks up a car by license number; onSuccess gets the UserAuto and an unreadable reply
     * reports onFailed("").
     */
    public static void distinguishVehicle(Context context, String licenseNumber, final OnObjectCallBack callBack) {
        // A blank license returns at once without calling either callback.
        if (StringUtils.isBlank(licenseNumber)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("license", licenseNumber);
        HttpUtils.get(context, Constants.API_DISTINGUISH_VEHICLE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        UserAuto userAuto = null;
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            userAuto = new Gson().fromJson(json.getJSONObject("user_auto").toString(), UserAuto.class);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        if (userAuto != null) {
                            callBack.onSuccess(userAuto);
                        } else {
                            callBack.onFailed("");
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Records a car's departure by user_auto_id; the raw reply goes to onSuccess and a null
     * callback is allowed.
     */
    public static void departureehicle(Context context, String user_auto_id, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_auto_id", user_auto_id);
        HttpUtils.get(context, Constants.API_DEPARTURE_VEHICLE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Posts the status and valid status of each label as form fields keyed by label id, then calls
     * back from a worker thread.
     */
    public static void setAutoLabels(Context context, List<ShopLabel> data, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HashMap<String, Object> multi_params = new HashMap<>();
        for (ShopLabel shopLabel : data) {

            // Fields use a bracketed array form. Example: id x1 gives shop_labels[x1][_id],
            // shop_labels[x1][status] and shop_labels[x1][valid_status]; two labels with the same
            // id overwrite each other's fields.
            multi_params.put("shop_labels[" + shopLabel.get_id() + "][_id]", shopLabel.get_id());
            multi_params.put("shop_labels[" + shopLabel.get_id() + "][status]", shopLabel.getStatus() + "");
            multi_params.put("shop_labels[" + shopLabel.get_id() + "][valid_status]", shopLabel.getValid_status() + "");
        }

        HttpUtils.post(context, Constants.API_SET_SHOP_LABEL, params, multi_params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                // The new thread only moves the callback off the delivering thread; the reply is
                // passed on unparsed.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        callBack.onSuccess(data);
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });
    }

    /**
     * Creates a shop label with the given name, always valid (valid_status 1); the raw reply
     * reaches onSuccess from a worker thread.
     */
    public static void addAutoLabels(Context context, String name, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("name", name);
        // New labels start valid; editAutoLabels can change the status later.
        params.put("valid_status", "1");
        HttpUtils.get(context, Constants.API_ADD_SHOP_LABEL, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        callBack.onSuccess(data);
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {

                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Deletes a shop label by id and calls back with the raw reply from a worker thread.
     */
    public static void delAutoLabels(Context context, String id, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("shop_label_id", id);
        HttpUtils.get(context, Constants.API_DEL_SHOP_LABEL, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        callBack.onSuccess(data);
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Renames a shop label and sets its valid status; the raw reply reaches onSuccess from a
     * worker thread.
     */
    public static void editAutoLabels(Context context, String labelId, String name, int status, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("shop_label_id", labelId);
        params.put("name", name);
        params.put("valid_status", status + "");

        HttpUtils.get(context, Constants.API_EDIT_SHOP_LABEL, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        callBack.onSuccess(data);
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });


    }

    /**
     * Pages through departed cars of a shop by posting with an empty body; the list is parsed on a
     * worker thread and an unreadable reply reports "1".
     */
    public static void departureVehicleList(Context context, String shop_id, int from, int count, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("shop_id", shop_id);
        params.put("from", from + "");
        params.put("count", count + "");

        HashMap<String, Object> multiparams = new HashMap<>();
        // Parameters go in the query and the body map is empty, but the call is still a POST.
        HttpUtils.post(context, Constants.API_DEPARTURE_VEHICLE_LIST, params, multiparams, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {

                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        List<UserAutoLog> list = null;
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String dataArray = json.getJSONArray("departure_lists").toString();
                            list = new Gson().fromJson(dataArray, new TypeToken<ArrayList<UserAutoLog>>() {
                            }.getType());
                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }

                        // A JSON null array is turned into an empty list, so onSuccess always gets
                        // a list.
                        if (list == null) list = new ArrayList<>();
                        callBack.onSuccess(list);
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });

    }


    /**
     * Posts the recommend flag of each business as bracketed form fields keyed by business id; the
     * raw reply goes to onSuccess.
     */
    public static void editBusiness(Context context, List<Business> list, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HashMap<String, Object> multi_params = new HashMap<>();
        for (Business business : list) {
            // Example: id b1 produces shop_businesses[b1][_id] and
            // shop_businesses[b1][is_recommend].
            multi_params.put("shop_businesses[" + business.get_id() + "][_id]", business.get_id());
            multi_params.put("shop_businesses[" + business.get_id() + "][is_recommend]", business.getIs_recommend() + "");
        }

        HttpUtils.post(context, Constants.API_SET_BUSINESS_IS_RECOMMEND, params, multi_params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });


    }

    /**
     * Same pattern as editBusiness for shop cards: one _id and one is_recommend field per card id,
     * posted in one request.
     */
    public static void editShopCard(Context context, List<Shop_card> list, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HashMap<String, Object> multi_params = new HashMap<>();
        for (Shop_card card : list) {

            multi_params.put("shop_cards[" + card.get_id() + "][_id]", card.get_id());
            multi_params.put("shop_cards[" + card.get_id() + "][is_recommend]", card.getIs_recommend() + "");
        }

        HttpUtils.post(context, Constants.API_SET_CARD_IS_RECOMMEND, params, multi_params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });

    }

    /**
     * Loads advertisements, where type 1 requests system ones, 2 shop ones and any other value
     * sends no alias; parsed on a worker thread, with parse failures reported as "1".
     */
    public static void getAdvertisements(Context context, int type, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // Types outside 1 and 2 leave the alias out, so the server applies its default.
        switch (type) {
            case 1:
                params.put("alias", "system");
                break;
            case 2:
                params.put("alias", "shop");
                break;
        }
        HttpUtils.get(context, Constants.API_GET_ADVERTISEMENTS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        List<Advertisement> list = null;
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String dataArray = json.getJSONArray("advertisements").toString();
                            list = new Gson().fromJson(dataArray, new TypeToken<ArrayList<Advertisement>>() {
                            }.getType());
                        } catch (Exception e) {
                            // The early return after onFailed keeps the empty-list fallback below
                            // from also calling onSuccess.
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }

                        if (list == null) list = new ArrayList<>();
                        callBack.onSuccess(list);
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });

    }

    /**
     * Templates of one alias; it fills the shared parameter map and delegates to the private
     * loader.
     */
    public static void getAdvertisementTemplates(Context context, String alias, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("alias", alias);
        getAdvertisementTemplates(context, params, callBack);
    }

    /** Templates of one type (AdvertisementTemplate.type), e.g. 2 for the shop background grid. */
    public static void getAdvertisementTemplates(Context context, int type, final OnObjectCallBack callBack) {
        // The int form filters by type instead of alias; both forms share the loader below.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("type", type + "");
        getAdvertisementTemplates(context, params, callBack);
    }

    /**
     * Shared loader for advertisement templates: parses on a worker thread, reports "1" on a parse
     * failure and an empty list when the array is JSON null.
     */
    private static void getAdvertisementTemplates(Context context, HashMap<String, String> params, final OnObjectCallBack callBack) {

        HttpUtils.get(context, Constants.API_GET_ADVERTISEMENT_TEMPLATES, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        List<AdvertisementTemplate> templates = null;
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String dataArray = json.getJSONArray("advertisement_templates").toString();
                            templates = new Gson().fromJson(dataArray, new TypeToken<ArrayList<AdvertisementTemplate>>() {
                            }.getType());
                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }

                        if (templates == null) templates = new ArrayList<>();
                        callBack.onSuccess(templates);
                    }
                }.start();
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Creates an advertisement from a template and image and returns the created Advertisement
     * read from the reply.
     */
    public static void addAdvertisement(Context context, String templateid, String image_url, int show, int type, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("template_id", templateid);
        params.put("image_url", image_url);
        params.put("show", show + "");
        params.put("type", type + "");

        HttpUtils.get(context, Constants.API_ADD_ADVERTISEMENT, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            // The created advertisement is read back from the reply, so it carries
                            // the server-assigned id.
                            Advertisement advertisement = new Gson().fromJson(json.getJSONObject("advertisement").toString(), Advertisement.class);
                            callBack.onSuccess(advertisement);
                        } catch (Exception e) {
                            callBack.onFailed("");
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });


    }


    /**
     * Edits an advertisement's image, template and show flag; onSuccess gets the constant 1, not
     * the reply.
     */
    public static void editAdvertisement(Context context, String advertisement_id, String template_id, String image_url, int show, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("_id", advertisement_id);
        params.put("image_url", image_url);
        params.put("show", show + "");
        params.put("template_id", template_id);

        HttpUtils.get(context, Constants.API_EDIT_ADVERTISEMENT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The reply is not read, so success only means the request did not fail at
                        // the transport level.
                        callBack.onSuccess(1);
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * @param context
     * @param interval_time         广告时间间隔，值>0 时才传
     * @param insurance_show_status 保险类型，值>-1 时才传
     * @param callBack
     */
    public static void setAdvertisementTime(Context context, int interval_time, int insurance_show_status, final OnObjectCallBack callBack) {

        // Both settings are optional; with interval_time 0 or less and insurance_show_status -1 or
        // less only appid is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        if (interval_time > 0) {
            params.put("advertisement_time_interval", interval_time + "");
        }
        if (insurance_show_status > -1) {
            params.put("default_insurance_type", insurance_show_status + "");
        }

        HttpUtils.get(context, Constants.API_SET_ADVERTISEMENT_TIME, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        callBack.onSuccess(1);
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {

                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Deletes an advertisement by id; onSuccess gets 1 from a worker thread and the reply is not
     * read.
     */
    public static void deleteAdvertisement(Context context, String advertisement_id, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("_id", advertisement_id);

        HttpUtils.get(context, Constants.API_DELETE_ADVERTISEMENT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // As with edit, the constant 1 stands for a successful request.
                        callBack.onSuccess(1);
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });

    }

    /**
     * Loads the garages as a list of Shop objects, parsed on a worker thread.
     */
    public static void getMimiShopLists(Context context, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HttpUtils.get(context, Constants.API_GET_GARAGES, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {

                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String stringData = json.getJSONArray("garages").toString();
                            Gson gson = new Gson();
                            // Each garage is mapped into the Shop entity, so fields the entity
                            // lacks are dropped.
                            ArrayList<Shop> result = gson.fromJson(stringData, new TypeToken<ArrayList<Shop>>() {
                            }.getType());
                            callBack.onSuccess(result);

                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

    /**
     * Loads the car-loan brand list; a null list becomes empty and parse failures report "-2".
     */
    public static void getAutoLoanBrand(Context context, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HttpUtils.get(context, Constants.API_AUTO_LOAN_AUTO_BRAND, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {

                try {
                    JSONObject json = new JSONObject(data.toString());
                    String stringData = json.getJSONArray("auto_brands").toString();
                    Gson gson = new Gson();
                    ArrayList<AutoBrandX> result = gson.fromJson(stringData, new TypeToken<ArrayList<AutoBrandX>>() {
                    }.getType());
                    // JSON null arrays become an empty list, so an empty success and a failure
                    // stay distinct.
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    callBack.onSuccess(result);

                } catch (Exception e) {

                    callBack.onFailed("-2");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }


    /**
     * 获取车系列表
     *
     * @param context
     * @param auto_brand_id
     * @param callBack
     */
    public static void getAutoLoanSeries(Context context, String auto_brand_id, final OnObjectCallBack callBack) {
        // Uses the car-loan series endpoint, separate from getAutoSeries, and unlike that method
        // needs no cache_expires_in field.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("auto_brand_id", auto_brand_id);
        HttpUtils.get(context, Constants.API_AUTO_LOAN_AUTO_SERIES, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());

                    ArrayList<AutoSerieX> list = new Gson().fromJson(jo.getJSONArray("auto_series").toString(), new TypeToken<ArrayList<AutoSerieX>>() {
                    }.getType());

                    if (list == null)
                        list = new ArrayList<AutoSerieX>();
                    callBack.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("-2");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * 获取车型列表
     *
     * @param context
     * @param auto_series_id
     * @param callBack
     */
    public static void getAutoLoanModels(Context context, String auto_series_id, final OnObjectCallBack callBack) {
        // Car-loan models of a series; as with series, no cache_expires_in field is needed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("auto_series_id", auto_series_id);
        HttpUtils.get(context, Constants.API_AUTO_LOAN_AUTO_MODELS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    ArrayList<AutoModelX> list = new Gson().fromJson(jo.getJSONArray("auto_models").toString(), new TypeToken<ArrayList<AutoModelX>>() {
                    }.getType());
                    if (list == null)
                        list = new ArrayList<AutoModelX>();
                    callBack.onSuccess(list);
                } catch (Exception e) {
                    callBack.onFailed("-2");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * 获取贷款测试完成详情，结果未出时每2秒重新查询一次
     *
     * @param context
     * @param auto_loan_log_id
     * @param callBack
     */
    public static void getAutoLoanLog(final Context context, final String auto_loan_log_id, final OnObjectCallBack callBack) {
        // The destroyed check stops polling once the screen is gone; it needs API 17 or later, and
        // below that polling continues regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The context is cast to Activity, so this method must be called with an Activity
            // context on API 17 and later.
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("auto_loan_log_id", auto_loan_log_id);
        HttpUtils.get(context, Constants.API_AUTO_LOAN_GET_PRICE, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    AutoLoanLog oo = new Gson().fromJson(jo.getJSONObject("auto_loan_log").toString(), AutoLoanLog.class);
                    LogUtil.d("AAAA" + oo);
                    // A null log or status 1 means the result is not ready yet, so another check
                    // is scheduled; any other status ends the polling with onSuccess.
                    if (oo == null || oo.getStatus() == 1) {
                        new AsyncTask<Object, Object, Object>() {

                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    // The sleep runs in doInBackground, so the two-second wait
                                    // happens off the main thread and the next request starts from
                                    // onPostExecute.
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                // Each retry re-enters the method and repeats the destroyed check,
                                // so there is no retry limit other than the screen's lifetime or a
                                // non-pending status.
                                getAutoLoanLog(context, auto_loan_log_id, callBack);
                                super.onPostExecute(result);
                            }
                        }.execute();
                    } else
                        callBack.onSuccess(oo);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("-2");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * Loads credit awards of a status on a worker thread; parse failures report "1" and a null
     * array becomes an empty list.
     */
    public static void getCreditAwards(final Context context, final int status, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("status", "" + status);
        HttpUtils.get(context, Constants.API_LIST_CREDIT_AWARDS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        List<CreditAward> list = null;
                        try {
                            list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("credit_awards").toString(), new TypeToken<ArrayList<CreditAward>>() {
                            }.getType());

                        } catch (Exception e) {
                            // The return after onFailed prevents the empty-list fallback from also
                            // calling onSuccess.
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        callBack.onSuccess(list);
                    }

                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * Sets the status of one credit award; onSuccess gets null from a worker thread and the reply
     * is not read.
     */
    public static void editCreditAwardStatus(Context context, String credit_award_id, int status, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("credit_award_id", credit_award_id);
        map.put("status", "" + status);
        HttpUtils.get(context, Constants.API_EDIT_CREDITS_AWARD_STATUS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {

                new Thread() {

                    @Override
                    public void run() {
                        super.run();

                        // null is the only success value, so callers reload the list to see the
                        // change.
                        callBack.onSuccess(null);
                    }

                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * Pages through redemption statistics of one credit award from the data field; parse failures
     * report "1".
     */
    public static void getCreditAwardStatistics(Context context, String credit_award_id, int from, int count, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("credit_award_id", credit_award_id);
        map.put("from", "" + from);
        map.put("count", "" + count);
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_STATISTICS_CREDIT_AWARD, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        List<CreditAwardLog> list = null;
                        try {
                            // The array field is named data, unlike most endpoints here, which
                            // name it after the entity.
                            list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("data").toString(), new TypeToken<ArrayList<CreditAwardLog>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        callBack.onSuccess(list);
                    }

                }.start();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });

    }

    /**
     * Pages through credit redemption records from the data field on a worker thread.
     */
    public static void getCreditAwardLogs(Context context, int from, int count, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from", "" + from);
        map.put("count", "" + count);
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_REDEEM_RECORDS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        List<CreditRedeemLog> list = null;
                        try {
                            list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("data").toString(), new TypeToken<ArrayList<CreditRedeemLog>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        callBack.onSuccess(list);

                    }

                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);

            }
        });
    }

    /**
     * @param context
     * @param business_gallery_id
     * @param status
     * @param startTime
     * @param endTime
     * @param from
     * @param count
     * @param indexKey      关键字
     * @param businessId
     * @param callBack
     */
    public static void getBusinessSaleClues(Context context, String business_gallery_id, int status, long startTime, long endTime, int from, int count, String indexKey, String businessId, final com.elmerio.xichelapp.dao.GetArryDataCallBack callBack) {
        // Pages through sales clues with gallery, status, time range, keyword and business
        // filters; the server's paging values reach the dao package's GetArryDataCallBack.
        HashMap<String, String> map = new HashMap<String, String>();
        if (!StringUtils.isBlank(business_gallery_id)) {
            map.put("business_gallery_id", business_gallery_id);
        }
        // status and both time bounds are always sent, including 0 values; gallery and business
        // ids only when non-blank.
        map.put("status", "" + status);
        map.put("start_date", "" + startTime);
        map.put("end_date", "" + endTime);
        map.put("index", "" + indexKey);
        if (!StringUtils.isBlank(businessId)) {
            map.put("business_id", businessId);
        }
        map.put("from", "" + from);
        map.put("count", "" + count);
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_BUSINESS_SALES_CLUES, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        // The paging values start at 0 and are set only on a full parse; a parse
                        // failure returns before they are used.
                        int from = 0, count = 0, total = 0;
                        List<BusinessGallerySaleClue> list = null;
                        try {
                            Gson gson = new Gson();
                            JSONObject jobject = new JSONObject(t.toString());
                            list = gson.fromJson(jobject.getJSONArray("business_sales_clues").toString(), new TypeToken<ArrayList<BusinessGallerySaleClue>>() {
                            }.getType());
                            from = jobject.getInt("from");
                            count = jobject.getInt("count");
                            total = jobject.getInt("total");
                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        callBack.onSuccess(list, from, count, total);

                    }

                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);

            }
        });
    }

    /**
     * 获取工位信息模板
     *
     * @param context
     * @param callBack
     */
    public static void getBusinessGalleryTemp(Context context, final OnObjectCallBack callBack) {
        // Loads the business gallery templates on a worker thread; parse failures report "1".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_BUSINESS_GALLERIE_TEMPLATES, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        List<BusinessGalleryTemp> list = null;
                        try {
                            list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("business_gallery_templates").toString(), new TypeToken<ArrayList<BusinessGalleryTemp>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        callBack.onSuccess(list);

                    }

                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);

            }
        });
    }

    /**
     * 依次上传列表中的图片或视频，上传失败的项被跳过
     *
     * @param context
     * @param category
     * @param images   已上传完成的项
     * @param list     待上传的项
     * @param callBack
     */
    public static void uploadImages(final Context context, final String category, final ArrayList<Image> images, final List<Image> list, final GetDataProgressCallBack callBack) {

        // The end case of the recursion: an empty or null pending list delivers the uploaded items
        // gathered so far.
        if (list == null || list.isEmpty()) {
            callBack.onSuccess(images);
            return;
        }

        final Image image = list.get(0);
        // Type 0 is uploaded as an image and any other type as a video; the same Image object is
        // updated and moved to images.
        if (image.getType() == 0) {
            uploadImage(context, image.getUrl(), category, "", "", 0, new GetDataProgressCallBack() {

                @Override
                public void onSuccess(Object t) {
                    // The local path in url is replaced by the uploaded URL, so the caller's Image
                    // objects change in place.
                    image.setUrl((String) t);
                    images.add(image);
                    list.remove(0);
                    // Progress is total and done: uploaded plus pending as the total, uploaded as
                    // the count.
                    callBack.onProgress(images.size() + list.size(), images.size());
                    uploadImages(context, category, images, list, callBack);
                }

                @Override
                public void onFailed(String error) {
                    // A failed item is dropped from the pending list and not added to images, so
                    // the caller never sees onFailed from this method.
                    list.remove(0);
                    uploadImages(context, category, images, list, callBack);
                }

                @Override
                public void onProgress(long max, long progress) {

                }
            });


        } else {
            // Videos keep the returned first frame URL too, copied onto the original Image.
            uploadVideo(context, image, category, new GetDataProgressCallBack() {

                @Override
                public void onSuccess(Object t) {
                    Image img = (Image) t;
                    image.setUrl(img.getUrl());
                    image.setFirst_frame_url(img.getFirst_frame_url());
                    images.add(image);
                    list.remove(0);
                    callBack.onProgress(images.size() + list.size(), images.size());
                    uploadImages(context, category, images, list, callBack);
                }

                @Override
                public void onFailed(String error) {
                    list.remove(0);
                    uploadImages(context, category, images, list, callBack);
                }

                @Override
                public void onProgress(long max, long progress) {

                }
            });

        }

    }

    /**
     * 获取工位收支账户信息
     *
     * @param context
     * @param business_gallery_id
     * @param start_time
     * @param end_time
     * @param isShowDetail
     * @param callBack
     */
    public static void getBusinessGalleryAccounts(Context context, String business_gallery_id, long start_time, long end_time, int isShowDetail, final OnMultiObjectCallBack callBack) {
        // Loads a business gallery's account summary and detail lines for a time range; onSuccess
        // gets the summary and the detail list as two arguments.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("start_time", "" + start_time);
        map.put("end_time", "" + end_time);
        map.put("is_show_detail", "" + isShowDetail);
        if (!com.elmerio.xichelapp.utils.StringUtils.isBlank(business_gallery_id)) {
            map.put("business_gallery_id", "" + business_gallery_id);

        }
        HttpUtils.get(context, Constants.API_BUSINESS_GALLERY_ACCOUNTS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        List<BusinessGalleryAccount> list = null;
                        BusinessGalleryAccount oo = null;
                        try {
                            Gson gson = new Gson();
                            JSONObject jo = new JSONObject(t.toString());
                            // The summary comes from aaData and the details from details; both are
                            // required, and a missing one fails the whole call with onFailed("").
                            oo = gson.fromJson(jo.getJSONObject("aaData").toString(), BusinessGalleryAccount.class);
                            list = gson.fromJson(jo.getJSONArray("details").toString(), new TypeToken<ArrayList<BusinessGalleryAccount>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        // The summary can be null if aaData is JSON null, while the list is always
                        // non-null.
                        callBack.onSuccess(oo, list);

                    }

                }.start();

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * Loads the credit record state of a price request: onSuccess gets status, crs_in_force and
     * crs_in_business as three ints from the crs object.
     */
    public static void getCreditRecord(Context context, String price_id, final OnMultiObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        map.put("price_id", "" + price_id);
        HttpUtils.get(context, Constants.API_GET_CREDIT_RECORD, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        try {
                            JSONObject jo = new JSONObject(t.toString());
                            // All three values are required; a missing one throws and is reported
                            // as onFailed("").
                            int status = jo.getJSONObject("crs").getInt("status");
                            int crs_in_force = jo.getJSONObject("crs").getInt("crs_in_force");
                            int crs_in_business = jo.getJSONObject("crs").getInt("crs_in_business");
                            callBack.onSuccess(status, crs_in_force, crs_in_business);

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

    /**
     * 获取订单代驾中经纬度信息
     *
     * @param context
     * @param orderId
     * @param typeIndex
     * @param callBack
     */
    public static void getOrderLocations(Context context, String orderId, String typeIndex, final OnObjectCallBack callBack) {
        // Loads the driver locations of an order and type index; parsing runs on a worker thread
        // and an empty list reports "-2".
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type_index", typeIndex);
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_DRIVER_LOCATIONS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {

                // A plain Runnable on a new Thread, so both callbacks are invoked from that
                // thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ArrayList<Location> list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("locations").toString(), new TypeToken<List<Location>>() {
                            }.getType());
                            // An empty track is reported as "-2", the same code as a parse
                            // failure.
                            if (list == null || list.isEmpty()) {
                                callBack.onFailed("-2");
                            } else {
                                callBack.onSuccess(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onFailed("-2");
                        }

                    }
                }).start();

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callBack.onFailed("" + msg);

            }
        });
    }

    /**
     * Looks up car models by license and model name, with VIN and engine number added when given;
     * empty results and parse errors report "-2".
     */
    public static void getCarModeLists(Context context, String province, String licence, String name, String vin, String engine_no, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("auto_license_province", province);
        map.put("auto_license_number", licence);
        map.put("mold_name", name);
        // VIN and engine number narrow the lookup only when non-blank.
        if (!StringUtils.isBlank(vin)) {
            map.put("car_vin", vin);
        }
        if (!StringUtils.isBlank(engine_no)) {
            map.put("engine_no", engine_no);
        }
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_CAR_MODEL_LIST, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                try {
                    ArrayList<CarModel> list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("mold_list").toString(), new TypeToken<List<CarModel>>() {
                    }.getType());
                    // No match is reported as a failure so the caller can fall back to manual
                    // entry.
                    if (list == null || list.isEmpty()) {
                        callBack.onFailed("-2");
                    } else {
                        callBack.onSuccess(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("-2");
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callBack.onFailed("" + msg);

            }
        });
    }

    /**
     * 获取推荐人列表
     *
     * @param pro_status    状态
     * @param source        来源
     * @param is_time_renew 是否即将到期
     * @param key           关键字
     * @param from          起始项
     * @param count         每页条目数
     * @param callback
     */
    public static void shopPromotionList(Context context, int pro_status, String source, int is_time_renew, String key, int from, int count, final GetArryDataCallBack callback) {
        // Pages through promoters with status, source, renewal and keyword filters; an empty page
        // reports "0", a parse error "-1" and a request failure its code.
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("from", String.valueOf(from));
        param.put("count", String.valueOf(count));
        // is_time_renew is sent as is_time_to_renew, and the status filter as status.
        param.put("is_time_to_renew", String.valueOf(is_time_renew));
        param.put("status", String.valueOf(pro_status));
        param.put("source", source);
        if (!TextUtils.isEmpty(key)) {
            param.put("index", "" + key);
        }
        HttpUtils.get(context, Constants.API_SHOP_PROMOTIONS, param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (t != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(t.toString());
                        // Paging values use optInt, so missing fields become 0 rather than failing
                        // the page.
                        int total = jsonObject.optInt("total");
                        int count = jsonObject.optInt("count");
                        int from = jsonObject.optInt("from");
                        ArrayList<ShopPromotionEntity> list = gson.fromJson(jsonObject.getJSONArray("shop_promotion_objects").toString(), new TypeToken<ArrayList<ShopPromotionEntity>>() {
                        }.getType());
                        // An empty page is reported as failure "0", not as an empty success.
                        if (list != null && list.size() > 0) {
                            callback.onSuccess(list, from, count, total);
                        } else {
                            callback.onFailed("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailed("-1");
                    }
                } else {
                    callback.onFailed("-1");
                }
            }

            @Override
            public void onFailure(int errorCode, String strMsg) {
                // Failures report the numeric code as text and drop the server message.
                callback.onFailed(String.valueOf(errorCode));
            }
        });
    }

    /**
     * 修改或添加推荐人
     *
     * @param context
     * @param promotion_object_id
     * @param name
     * @param mobile
     * @param license
     * @param callBack
     */
    public static void editOrAddPromotionObject(Context context, String promotion_object_id, String name, String mobile, String license, final OnObjectCallBack callBack) {
        // Edits a promoter when an id is given and adds one when it is blank; name and mobile go
        // in the body, license only when non-empty.
        HashMap<String, String> map = new HashMap<>(5);
        HashMap<String, Object> bodyMap = new HashMap<>();

        // The presence of promotion_object_id is what tells the server to edit rather than add.
        if (!TextUtils.isEmpty(promotion_object_id)) {
            map.put("promotion_object_id", promotion_object_id);
        }
        map.put("appid", Constants.appid);

        bodyMap.put("name", name);
        bodyMap.put("mobile", mobile);
        if (!TextUtils.isEmpty(license))
            bodyMap.put("license", license);

        HttpUtils.post(context, Constants.API_SHOP_PROMOTION_EDIT, map, bodyMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                // Any non-null reply counts as success and is handed on raw; a null reply reports
                // "0".
                if (t != null) {
                    callBack.onSuccess(t);
                } else {
                    callBack.onFailed("0");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }
    /**
     * Callback that returns an object with an int; getPhysicalCardInfo passes the user and the
     * card status in these two slots.
     */
    public interface GetCardCallBack{

        /**
         * The int is whatever the producer passes; for getPhysicalCardInfo it is the card status.
         */
        void onSuccess(Object obj,int page);

        void onFailed(String msg);

    }




    /**
     * Checks whether a promoter edit has taken effect; rt 1 passes the raw reply on and any other
     * rt is reported as its number.
     */
    public static void checkPromotionEditSuccess(final Context context, String promotionId, final OnObjectCallBack callBack){
        HashMap<String,String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("promotion_object_id", promotionId);
        HttpUtils.get(context, Constants.API_SHOP_PROMOTION_CHECK, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if(obj == null){
                    callBack.onFailed("0");
                }else{
                    try {
                        JSONObject jObj = new JSONObject(obj.toString());
                        // optInt gives 0 when rt is missing, which is reported as failure "0".
                        int rt = jObj.optInt("rt");
                        if(rt == 1){
                            callBack.onSuccess(obj);
                        }else{
                            callBack.onFailed(String.valueOf(rt));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailed("-1");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Request failures report the numeric code, not the message.
                callBack.onFailed(String.valueOf(errorNo));
            }
        });
    }

    /**
     * Adds a follow-up log to a shop promotion; the id goes in the query and status, type,
     * description and an optional next date go in the body.
     */
    public static void addPromotionLog(final Context context, String promotionId, int type, int promotionType, long nextPromotionDate, String description, final OnObjectCallBack callBack){
        HashMap<String, String> queryParams = new HashMap<>(5);
        HashMap<String, Object> bodyParams = new HashMap<>();
        queryParams.put("shop_promotion_id", promotionId);
        queryParams.put("appid", Constants.appid);
        // The type argument is sent under the name status.
        bodyParams.put("status", String.valueOf(type));
        bodyParams.put("promotion_type", String.valueOf(promotionType));
        // A next date of 0 means none and is left out.
        if(nextPromotionDate != 0){
            bodyParams.put("next_promotion_date", String.valueOf(nextPromotionDate));
        }
        bodyParams.put("description", description);
        HttpUtils.post(context, Constants.API_SHOP_ADD_PROMOTION, queryParams, bodyParams, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                if(obj == null){
                    callBack.onFailed("0");
                }else{
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * 请求报价
     *
     * @param context  context
     * @param auto     auto
     * @param insured  insured
     * @param callBack callBack
     */
    public static void requestPrice(final Context context, final Auto auto, final Insurance insured, String insurer,
                                    long company, boolean isReset, final OnObjectCallBack callBack) {

        // Requests an insurance price for a car and the chosen coverages; rt 1 passes the raw
        // reply on, other rt values are reported as their number, and request failures as their
        // code.
        AutoLicense licenseObj = auto.getAuto_license();
        HashMap<String, String> params = new HashMap<>();
        params.put("alias", insurer);
        params.put("submit_company", String.valueOf(company));
        // Without a license object no license fields are sent; the other car fields are still
        // required.
        if (licenseObj != null) {
            params.put("auto_license_province", licenseObj.getProvince());
            params.put("auto_license_number", licenseObj.getNumber());
        }
        // A car without auto_id is sent in detail mode with its old id, or an empty id when none
        // is stored; a car with auto_id sends only that id in summary mode.
        if(TextUtils.isEmpty(auto.getAuto_id())){
            params.put("is_detail", "1");
            if (!StringUtils.isBlank(auto.getAuto_id_old())) {
                params.put("auto_id", auto.getAuto_id_old());
            } else {
                params.put("auto_id", "");
            }
        }else{
            params.put("is_detail", "0");
            params.put("auto_id", auto.getAuto_id());
        }
        // The certificate number is trimmed on the caller's Auto object itself, so the change
        // stays after the call; cert_no must be non-null.
        auto.setCert_no(auto.getCert_no().trim());
        params.put("name", auto.getName());
        params.put("cert_type", auto.getCert_type() + "");
        params.put("cert_no", auto.getCert_no());
        params.put("car_vin", auto.getCar_vin());
        params.put("engine_no", auto.getEngine_no());
        params.put("register_date", auto.getRegister_date());
        params.put("insurance_model_name", auto.getInsurance_model_name());

        // Each coverage value is sent as its text form from the Insurance object, one parameter
        // per coverage.
        params.put("boli", insured.getBoli()+"");
        params.put("sheshui", insured.getSheshui()+"");
        params.put("huahen", insured.getHuahen()+"");
        params.put("siji", insured.getSiji()+"");
        params.put("chengke", insured.getChengke()+"");
        params.put("chesun", insured.getChesun()+"");
        params.put("daoqiang", insured.getDaoqiang()+"");
        params.put("sanzhe", insured.getSanzhe() + "");
        params.put("ziran", insured.getZiran() + "");
        params.put("bujimianpei", insured.getBujimianpei() + "");
        params.put("hcsanfangteyue", insured.getHcsanfangteyue() + "");
        params.put("hcjingshensunshi", insured.getHcjingshensunshi() + "");
        params.put("hcxiulichang", insured.getHcxiulichang() + "");
        params.put("force_tax", insured.getForce_tax() + "");

        // price_request_type is always 0 for this request.
        params.put("price_request_type", "0");
        params.put("appid", Constants.appid);

        if(insured.getNext_force_start_date() != null) {
            // Start dates are stored in seconds and sent as yyyyMMdd text; a null date leaves its
            // parameter out.
            String nextForceDate = DateUtil.interceptDateStrPhp(insured.getNext_force_start_date().getSec(), "yyyyMMdd");
            params.put("next_force_start_date", nextForceDate);
        }
        if(insured.getNext_business_start_date() != null) {
            String nexBusinessDate = DateUtil.interceptDateStrPhp(insured.getNext_business_start_date().getSec(), "yyyyMMdd");
            params.put("next_business_start_date", nexBusinessDate);
        }
        HttpUtils.get(context, Constants.API_REQUEST_PRICE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    try {
                        JSONObject jObject = new JSONObject(obj.toString());
                        // rt is required; a missing rt throws a JSONException and reports "-1".
                        int rt = jObject.getInt("rt");
                        if (rt == 1) {
                            callBack.onSuccess(obj);
                        } else {
                            callBack.onFailed(rt + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailed("-1");
                    }

                } else {
                    callBack.onFailed("0");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Request failures report the numeric code, unlike getPriceResult, which reports
                // the message.
                callBack.onFailed(String.valueOf(errorNo));
            }
        });
    }

    /**
     * 获取报价结果
     *
     * @param context        context
     * @param priceRequestId priceRequestId
     * @param company        company
     * @param callBack       callBack
     */
    public static void getPriceResult(final Context context, String priceRequestId, long company, final OnObjectCallBack callBack) {
        // Fetches the result of a price request for one company; rt 1 passes the raw reply on, any
        // other rt is reported as its number.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("company", String.valueOf(company));
        params.put("price_request_id", priceRequestId);
        // company is sent as its decimal text.
        HttpUtils.get(context, Constants.API_GET_PRICE_RESULT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null) {
                    callBack.onFailed("0");
                } else {
                    try {
                        JSONObject jObject = new JSONObject(obj.toString());
                        int rt = jObject.getInt("rt");
                        if (rt == 1) {
                            callBack.onSuccess(obj);
                        } else {
                            callBack.onFailed(rt + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailed("-1");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }


    /**
     * 获取违章信息
     *
     * @param context     context
     * @param province    province
     * @param carNo       carNo
     * @param carVin      carVin
     * @param engineNo    engineNo
     * @param resultCback resultCback
     */
    public static void getWeiZhangMsg(Context context, String province, String carNo, String carVin, String engineNo, final OnObjectCallBack resultCback) {
        // Looks up traffic violations by license, adding VIN and engine number when given; only a
        // non-empty violation list counts as success.
        HashMap<String, String> params = new HashMap<>();
        params.put("auto_license_province", province);
        params.put("auto_license_number", carNo);
        if (!StringUtils.isBlank(carVin)) {
            params.put("car_vin", carVin);
        }
        if (!StringUtils.isBlank(engineNo)) {
            params.put("engine_no", engineNo);
        }
        params.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_GET_AUTO_VIOLATION, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    Gson gson = new Gson();
                    JSONObject mObj = new JSONObject(obj.toString());
                    JSONObject autoViolation = mObj.optJSONObject("auto_violation");
                    // A missing auto_violation object is reported through this listener's own
                    // onFailure with code -2.
                    if (autoViolation != null) {
                        AutoViolation autoViolationObj = gson.fromJson(autoViolation.toString(), AutoViolation.class);
                        List<Violation> violation = autoViolationObj.getViolations();
                        // An empty violation list goes through onFailure with 10013, so the caller
                        // receives the text "10013".
                        if (violation != null && !violation.isEmpty()) {
                            if (null != resultCback) {
                                resultCback.onSuccess(autoViolationObj);
                            }
                        }else{
                            // The local onFailure calls only report the code; the message text
                            // passed with it is not forwarded.
                            onFailure(10013,"data no found");
                        }
                    } else {
                        // The caller receives "-2" for a reply without violation data.
                        onFailure(-2, "data is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (null != resultCback) {
                    // The code is sent as text, so callers compare against "10013", "-2" or "-1".
                    resultCback.onFailed(errorNo + "");
                }
            }
        });
    }

    /**
     * 根据服务类型获取产品列表
     *
     * @param context
     * @param serviceCategory 服务类型
     * @param callBack
     */
    public static void getProductsByCategory(final Context context, int serviceCategory, final OnObjectCallBack callBack) {
        // Loads products of a service category and returns the item list of the first product
        // whose service_category is 13.
        HashMap<String, String> queryParams = new HashMap<>(10);
        queryParams.put("service_category", String.valueOf(serviceCategory));
        queryParams.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_OIL_RECHARGE_PRODUCTS, queryParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (callBack != null) {
                    Gson gs = new Gson();
                    List<?> productItems = null;
                    try {
                        JSONObject jObject = new JSONObject(obj.toString());
                        ArrayList<Product> productList = gs.fromJson(jObject.getJSONArray("products").toString(), new TypeToken<ArrayList<Product>>() {
                        }.getType());
                        // An empty product list and a list without a category-13 product both
                        // report "0".
                        if (productList == null || productList.size() <= 0) {
                            callBack.onFailed("0");
                            return;
                        }
                        // The loop stops at the first match, so items of later category-13
                        // products are ignored.
                        for (Product product : productList) {
                            if (product.getService_category() == 13) {
                                productItems = product.getProduct_items();
                                break;
                            }
                        }
                        if (productItems == null || productItems.size() <= 0) {
                            callBack.onFailed("0");
                            return;
                        }
                        callBack.onSuccess(productItems);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onFailed("-1");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailed(String.valueOf(errorNo));
                }
            }
        });
    }

    /**
     * Passes the raw reply of the authorised dealer products for a model straight to onSuccess.
     */
    public static void getAutoModelStyle(Context context, String autoModelId, final OnObjectCallBack callBack) {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appid", Constants.appid);
        queryParams.put("auto_model_id", autoModelId);
        HttpUtils.get(context, Constants.API_AUTHORIZED_DEALER_PRODUCTS, queryParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callBack != null) {
                    callBack.onFailed(strMsg);
                }
            }
        });
    }

    /**
     * Posts to a caller-given URL and maps the reply into a QrcodeResult; every failure reports
     * code 0 with an empty message.
     */
    public static void getQrcode(final Context context,String url, HashMap<String, String> queryParams, HashMap<String, Object> bodyParams, final DataCallBack callBack)
    {
        HttpUtils.post(context, url, queryParams, bodyParams, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    Gson gson = new Gson();
                    QrcodeResult qrcodeResult = gson.fromJson(obj.toString(), QrcodeResult.class);
                    // A null result, which Gson returns for an empty or JSON-null body, calls
                    // neither callback.
                    if(qrcodeResult != null){
                        callBack.onSuccess(qrcodeResult);
                    }
                } catch (Exception e) {
                    // Parse errors and request failures look the same to the caller: code 0 and an
                    // empty message.
                    callBack.onFailure(0,"");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(0,"");
            }
        });

    }

    /**
     * Loads the shop labels, saves them locally and delivers them; a null array becomes an empty
     * list, which is saved as well.
     */
    public static void getShopLabels(final Context context, final DataCallBack callBack)
    {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appid", Constants.appid);
        HttpUtils.get(context, "/api/autos/get_shop_labels", queryParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    Gson gson = new Gson();
                    JSONObject jObj = new JSONObject(obj.toString());
                    ArrayList<ShopLabel> shopLabels = gson.fromJson(jObj.getJSONArray("shop_labels").toString(), new TypeToken<ArrayList<ShopLabel>>() {
                    }.getType());
                    if (shopLabels == null) {
                        shopLabels = new ArrayList<>();
                    }
                    ShopLabel shopLabel = new ShopLabel();
                    // Saving happens before the callback, so the local table reflects the server
                    // even if the callback throws.
                    shopLabel.save(shopLabels);
                    if (callBack != null) {
                        callBack.onSuccess(shopLabels);
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailure(0, "");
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
     * Same flow as getShopLabels for car labels: parse, save the list locally, then deliver it.
     */
    public static void getAutoLabels(final Context context, final DataCallBack callBack)
    {

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_GET_AUTO_LABELS, queryParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    Gson gson = new Gson();
                    JSONObject jObj = new JSONObject(obj.toString());
                    ArrayList<AutoLabel> autoLabels = gson.fromJson(jObj.getJSONArray("auto_labels").toString(), new TypeToken<ArrayList<AutoLabel>>() {
                    }.getType());
                    if (autoLabels == null) {
                        autoLabels = new ArrayList<>();
                    }
                    AutoLabel autoLabel = new AutoLabel();
                    // An empty list is saved too, so the local table mirrors a server with no
                    // labels.
                    autoLabel.save(autoLabels);
                    if (callBack != null) {
                        callBack.onSuccess(autoLabels);
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailure(0, "");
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
     * Uploads the cover image, staff avatars and product thumbnails of an advertisement in one
     * chain, writes the returned URLs back by position, then posts the advertisement to the add or
     * edit endpoint depending on its status.
     */
    public static void addOrEditShopAdvertisement(final Context context, final Advertisement advertisement, final DataCallBack callBack){
        // The upload order fixes the positions: index 0 is the cover, 1..staffCount the avatars,
        // then the product thumbnails. Example: 2 staff and 3 products give cover 0, avatars 1 and
        // 2, thumbnails 3, 4 and 5.
        List<String> urls = new ArrayList<>();
        urls.add(advertisement.getImage_url());
        if(advertisement.getDetails().getStaffs() != null) {
            for (int i = 0; i < advertisement.getDetails().getStaffs().size(); i++) {
                urls.add(advertisement.getDetails().getStaffs().get(i).getAvatar());
            }
        }
        if(advertisement.getDetails().getProducts() != null) {
            for (int i = 0; i < advertisement.getDetails().getProducts().size(); i++) {
                urls.add(advertisement.getDetails().getProducts().get(i).getThumb());
            }
        }
        // Existing URLs pass through uploadImage unchanged, so already uploaded images keep their
        // positions without a new upload.
        uploadMulitImage(context, "saas", new ArrayList<String>(), urls, new GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ArrayList<String> urlArr = (ArrayList<String>) obj;
                  // The cover is read from index 0; an empty result list throws here.
                  advertisement.setImage_url(urlArr.get(0));

                int staffCount = 0;
                if(advertisement.getDetails().getStaffs() != null) {
                    staffCount = advertisement.getDetails().getStaffs().size();
                    // The size check stops writing once the result list runs out, so missing
                    // trailing URLs leave the old values.
                    for (int i = 1; i <= staffCount && i < urlArr.size(); i++) {
                        advertisement.getDetails().getStaffs().get(i - 1).setAvatar(urlArr.get(i));
                    }
                }

                if(advertisement.getDetails().getProducts() != null) {
                    // Product thumbnails start after the cover and the staff entries, at 1 +
                    // staffCount.
                    for (int i = 0; i < advertisement.getDetails().getProducts().size() && 1 + staffCount + i < urlArr.size(); i++) {
                        advertisement.getDetails().getProducts().get(i).setThumb(urlArr.get(1 + staffCount + i));
                    }
                }

                HashMap<String, String> queryParams = new HashMap<>();
                queryParams.put("appid", Constants.appid);
                // The template must be set, since its id and type become query parameters.
                queryParams.put("template_id", advertisement.getAdvertisement_template().get_id());
                queryParams.put("image_url", advertisement.getImage_url());
                queryParams.put("show", "1");
                queryParams.put("type", "" + advertisement.getAdvertisement_template().getType());

                HashMap<String, Object> bodyParams = new HashMap<>();
                // Optional parts are sent only when present: dubbing, texts, businesses, staffs,
                // products and extra content, each as indexed form fields.
                if (advertisement.getDubbing() != null) {
                    bodyParams.put("dubbing_content", advertisement.getDubbing().getContent());
                    bodyParams.put("dubbing_type", "" + advertisement.getDubbing().getType());
                    bodyParams.put("dubbing_timbre", "" + advertisement.getDubbing().getTimbre());
                }
                if (advertisement.getDetails() != null && advertisement.getDetails().getTexts() != null) {
                    for (int i = 0; i < advertisement.getDetails().getTexts().size(); i++) {
                        // Texts are sent as texts[0], texts[1] and so on, in list order.
                        bodyParams.put("texts[" + i + "]", advertisement.getDetails().getTexts().get(i));
                    }
                }

                if (advertisement.getDetails() != null && advertisement.getDetails().getBusinesses() != null) {
                   for(int i=0;i<advertisement.getDetails().getBusinesses().size();i++){
                       // Businesses are sent as businesses[i][name] and businesses[i][price], one
                       // pair per entry.
                       bodyParams.put("businesses["+i+"][" + "name]", advertisement.getDetails().getBusinesses().get(i).getName());
                       bodyParams.put("businesses["+i+"][" + "price]", ""+advertisement.getDetails().getBusinesses().get(i).getPrice());
                   }
                }

                if (advertisement.getDetails() != null && advertisement.getDetails().getStaffs() != null) {
                    for(int i=0;i<advertisement.getDetails().getStaffs().size();i++){
                        bodyParams.put("staffs["+i+"][" + "name]", advertisement.getDetails().getStaffs().get(i).getName());
                        bodyParams.put("staffs["+i+"][" + "remark]", ""+advertisement.getDetails().getStaffs().get(i).getRemark());
                        bodyParams.put("staffs["+i+"][" + "avatar]", ""+advertisement.getDetails().getStaffs().get(i).getAvatar());
                    }
                }

                if (advertisement.getDetails() != null && advertisement.getDetails().getProducts() != null) {
                    for(int i=0;i<advertisement.getDetails().getProducts().size();i++){
                        bodyParams.put("products["+i+"][" + "thumb]", advertisement.getDetails().getProducts().get(i).getThumb());
                        bodyParams.put("products["+i+"][" + "name]", advertisement.getDetails().getProducts().get(i).getName());
                        bodyParams.put("products["+i+"][" + "list_price]", ""+advertisement.getDetails().getProducts().get(i).getList_price());
                        bodyParams.put("products["+i+"][" + "promotion_title]", ""+advertisement.getDetails().getProducts().get(i).getPromotion_title());
                    }
                }


                if (advertisement.getAdvertisement_extra() != null && !StringUtils.isBlank(advertisement.getAdvertisement_extra().getContent())) {
                    bodyParams.put("extra_content", advertisement.getAdvertisement_extra().getContent());
                }
                String url;
                // Status -1 marks an advertisement that is not yet on the server; any other status
                // edits the existing one by its _id.
                if (advertisement.getStatus() == -1) {//新添加
                    url = Constants.API_ADD_ADVERTISEMENT;
                } else {//编辑
                    queryParams.put("_id", advertisement.get_id());
                    url = Constants.API_EDIT_ADVERTISEMENT;
                }

                HttpUtils.post(context, url, queryParams, bodyParams, new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object obj) {
                        callBack.onSuccess(obj);
                        ToastUtil.showShort(context, "提交成功");
                        // On success the app returns to the shop advertisement screen after the
                        // toast.
                        MimiApplication.backToActivity(context, ShopAdvertisementActivity.class.getName());
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        callBack.onFailure(errorNo, strMsg);
                        ToastUtil.showShort(context, "提交失败");
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                callBack.onFailure(0, msg);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {

            }
        });

    }


    /**
     * Pages through a game's score list and passes the raw reply on; a null callback is allowed.
     */
    public static void getGameSoreUserList(Context context,String gameId,int from,int count,final DataCallBack callBack)
    {

        HashMap<String,String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("game_id",gameId);
        params.put("from",String.valueOf(from));
        params.put("count",String.valueOf(count));
        HttpUtils.get(context, Constants.API_GET_SHOP_GAME_SCORE_LIST, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if(callBack != null){
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if(callBack != null){
                    callBack.onFailure(errorNo,strMsg);
                }
            }
        });
    }

    @Deprecated
    public static void syncDealLog(final Context context,final GetArryDataCallBack callBack){

    }

    /**
     * Fetches the shop's latest messages and keeps them in the local store, where the old message
     * screen reads its pages from. onSuccess gets the messages fetched; a failure reports the
     * error code as text (e.g. "10013").
     */
    public static void updataMessage(final Context context, final OnObjectCallBack callBack) {
        // Fetches the first 20 messages only; no appid is added to this request.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "0");
        map.put("count", "20");
        HttpUtils.get(context, com.elmerio.xichelapp.application.Constant.API_MESSAGE_LIST, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject object = new JSONObject(json.toString());
                    ArrayList<com.elmerio.xichelapp.entity.Message> messages = new Gson().fromJson(
                            object.getJSONArray("messages").toString(),
                            new TypeToken<ArrayList<com.elmerio.xichelapp.entity.Message>>() {
                            }.getType());
                    // Each message is inserted and, when the insert throws, updated instead, so
                    // existing messages are refreshed rather than duplicated.
                    for (com.elmerio.xichelapp.entity.Message message : messages) {
                        try {
                            MimiApplication.getDb().save(message);
                        } catch (Exception e) {
                            // This update is outside any inner try; an exception here reaches the
                            // outer catch and reports onFailed("").
                            MimiApplication.getDb().update(message);
                        }
                    }
                    callBack.onSuccess(messages);
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                callBack.onFailed(String.valueOf(code));
            }
        });
    }

    /**
     * The shop's slave (attached) cards, from..from+count: each is stored in the local card table
     * (replacing what was there), where card reading looks slave cards up. onSuccess gets the
     * list, from, count and the number received.
     */
    public static void getSlaveCards(final Context context, final int from, final int count, final GetArryDataCallBack callBack) {
        // No appid is added to this request, unlike most others in this class.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from + "");
        map.put("count", count + "");
        HttpUtils.get(context, Constants.API_SLAVE_CARDS, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    Gson gson = new Gson();
                    JSONArray array = new JSONObject(json.toString()).getJSONArray("slave_cards");
                    ArrayList<com.elmerio.xichelapp.entity.SlaveCard> cards = new ArrayList<>();
                    // Only the first page clears the table, so later pages add to it. Fetching
                    // from 0, then from 20, builds up the full set.
                    if (from == 0) {
                        MimiApplication.getDb().deleteAll(com.elmerio.xichelapp.entity.SlaveCard.class);
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        com.elmerio.xichelapp.entity.SlaveCard card = gson.fromJson(object.toString(), com.elmerio.xichelapp.entity.SlaveCard.class);
                        card.save(card);
                        cards.add(card);
                    }
                    // The last paging slot is the number of cards received, not a server total.
                    callBack.onSuccess(cards, from, count, cards.size());
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /**
     * What the server knows of a physical card: onSuccess gets its user (may be null) and the
     * card's status (0 ok, 1/2 not yet bound, 3 registered online, 4 slave card, 10 paused,
     * 20 discarded, 30 not registered, 100 banned).
     */
    public static void getPhysicalCardInfo(final Context context, String physical_id, final GetCardCallBack callBack) {
        // Only physical_id is sent; the user object is optional and a missing status reads as 0
        // through optInt.
        HashMap<String, String> map = new HashMap<>();
        map.put("physical_id", physical_id);
        HttpUtils.get(context, Constants.API_PHYSICAL_CARD_INFO, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject object = new JSONObject(json.toString());
                    com.elmerio.xichelapp.entity.User user = null;
                    // The user is parsed only when the field is an object, so an absent or null
                    // user gives null without failing.
                    if (object.optJSONObject("user") != null) {
                        user = new Gson().fromJson(object.getJSONObject("user").toString(), com.elmerio.xichelapp.entity.User.class);
                    }
                    // The status goes in the int slot of GetCardCallBack.
                    callBack.onSuccess(user, object.optInt("status"));
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /** A slave card's record, stored in the local card table and handed to onSuccess. */
    public static void getSlaveCardMes(final Context context, String physical_id, final GetDataCallBack callBack) {
        // The card is saved before delivery; a reply without slave_card throws and reports
        // onFailed("").
        HashMap<String, String> map = new HashMap<>();
        map.put("physical_id", physical_id);
        HttpUtils.get(context, Constants.API_SLAVE_CARD_INFO, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    com.elmerio.xichelapp.entity.SlaveCard card = new Gson().fromJson(
                            new JSONObject(json.toString()).getJSONObject("slave_card").toString(),
                            com.elmerio.xichelapp.entity.SlaveCard.class);
                    // Saving here keeps the local card table current for later lookups by physical
                    // id.
                    card.save(card);
                    callBack.onSuccess(card);
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /** The cars of a card user; onSuccess gets an ArrayList of UserAuto. */
    public static void getUserAutos(final Context context, com.elmerio.xichelapp.entity.User user, final OnObjectCallBack callBack) {
        // Loads the cars of a user; a null user sends an empty user_id instead of failing.
        HashMap<String, String> map = new HashMap<>();
        // The empty id lets the request go out with no user, and the server decides what that
        // returns.
        map.put("user_id", user == null ? "" : user.get_id());
        HttpUtils.get(context, com.elmerio.xichelapp.application.Constant.API_GET_USER_AUTOS_LIST, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    ArrayList<com.elmerio.xichelapp.entity.UserAuto> autos = new Gson().fromJson(
                            new JSONObject(json.toString()).getJSONArray("user_autos").toString(),
                            new TypeToken<ArrayList<com.elmerio.xichelapp.entity.UserAuto>>() {
                            }.getType());
                    callBack.onSuccess(autos);
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }

    /** The cars in the shop now (optionally matching index); onSuccess gets a list of UserAuto. */
    public static void getPresentVehicleList(final Context context, String index, final OnObjectCallBack callBack) {
        // index is sent only when non-blank, so a blank filter lists every car currently in the
        // shop.
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isNotBlank(index)) {
            map.put("index", index);
        }
        HttpUtils.get(context, Constants.API_PRESENT_VEHICLE_LIST, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    ArrayList<com.elmerio.xichelapp.entity.UserAuto> autos = new Gson().fromJson(
                            new JSONObject(json.toString()).getJSONArray("vehicle_lists").toString(),
                            new TypeToken<ArrayList<com.elmerio.xichelapp.entity.UserAuto>>() {
                            }.getType());
                    callBack.onSuccess(autos);
                } catch (Exception e) {
                    callBack.onFailed("");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailed(strMsg);
            }
        });
    }
}
