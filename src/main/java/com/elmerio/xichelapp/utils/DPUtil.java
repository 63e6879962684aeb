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

@Deprecated
public class DPUtil {

    /**
     * Result callback for a single value. Implementations may be called from a worker thread.
     */
    public interface GetDataCallBack {
        void onSuccess(Object o);
        void onFailed(String msg);
    }
    /**
     * Paged result callback. from, count and total describe the page the server returned.
     */
    public interface GetArryDataCallBack {
        void onSuccess(Object o, int from, int count, int total);
        void onFailed(String msg);
    }

    /**
     * require_account_data is passed to the server as given. The shop is stored with
     * Variable.setShop before each onSuccess.
     */
    public static void getShopData(final Context context, boolean isRefreshForce, boolean isFromCache,String require_account_data, final GetDataCallBack callBack) {
        final Gson gson = new Gson();
        final ACache cache = MimiApplication.getCache();

        if (isFromCache) {
            // This worker thread delivers the cached shop before any network result. If both flags
            // are set, onSuccess can fire twice, each time off the main thread. A cache miss
            // delivers nothing.
            new Thread() {
                @Override
                public void run() {
                    try {
                        JSONObject result = cache.getAsJSONObject(Constants.appid + "shop");
                        if (result != null) {
                            Shop shop = new Shop().getShopByJson(result.getJSONObject("shop").toString());
                            try {
                                // A missing or bad ratio keeps the previous value.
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
                        // An entry that cannot be parsed is dropped, so the next cached read
                        // misses instead of failing again.
                        cache.remove(Constants.appid + "shop");
                    }
                    super.run();
                }
            }.start();
        }
        // Without a forced refresh there is no request, and getSystemSetting is not called either.
        if (!isRefreshForce)
            return;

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
                            // The raw response is cached before the shop is parsed. A response
                            // that fails to parse is still stored, and the cached read later
                            // removes it.
                            cache.put(Constants.appid + "shop", result);

                            Shop shop = new Shop().getShopByJson(result.getJSONObject("shop").toString());
                            try {
                                // optInt gives 0 when "shop_total" is absent. The count is set
                                // before the ratio is parsed, so a bad ratio does not undo it.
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

                            // A blank payment password clears the stored "deal" value, so a stale
                            // one is not kept.
                            if(!StringUtils.isBlank(shop.getPayment_password())){
                                SPUtil.put(context,"deal",shop.getPayment_password());
                            }else {
                                SPUtil.remove(context,"deal");
                            }
                            if(shop.getOperators() != null){
                                // Any failure while saving operators is swallowed, so it never
                                // prevents onSuccess below.
                                try{
                                    JSONObject obj = null;
                                    try{
                                        obj = new JSONObject(gson.toJson(shop.getOperators()).toString());
                                    }catch (Exception e){
                                        // operators sent as an array: only the first name is taken
                                        JSONArray jsonArray = new JSONArray(gson.toJson(shop.getOperators()).toString());
                                        // In this branch the password is not reset to "" before
                                        // the lookup.
                                        Operator operator = new Operator();
                                        operator.setName(jsonArray.getString(0));
                                        if (shop.getOperator_payment_passwords() != null){
                                            try {
                                                JSONArray array1 = new JSONArray(gson.toJson(shop.getOperator_payment_passwords()));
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
                                    // Each value of the operators object is an operator name. Its
                                    // password is looked up by name in operator_payment_passwords.
                                    // If there is no match it stays "", and if the name appears
                                    // more than once the last match wins.
                                    for (Iterator iterator = obj.keys(); iterator.hasNext(); ){
                                        String key = (String) iterator.next();
                                        Operator operator = new Operator();
                                        operator.setName(obj.getString(key));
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
                            Variable.setShop(shop);
                            callBack.onSuccess(shop);
                            // The inBussSet flag stops this setup screen from opening twice while
                            // it is already open. The activity is started from a worker thread
                            // with the caller's context.
                            if (shop.getNeed_car_types_set() == 1 && !BussManagerCarWashActivity.inBussSet) {
                                BussManagerCarWashActivity.inBussSet = true;
                                Intent mIntent = new Intent(context, BussManagerCarWashActivity.class);
                                mIntent.putExtra("need_car_types_set", 1);
                                context.startActivity(mIntent);
                                AnimUtil.leftOut(context);
                            }
                            // The config is pushed when the shop does not ignore forced refresh,
                            // or when any user discount tier is below its shop tier.
                            if (shop.getIgnore_force_refresh() == 0 || shop.getInsurance_user_discount_0() < shop.getInsurance_shop_discount_0()
                                    || shop.getInsurance_user_discount_1() < shop.getInsurance_shop_discount_1() || shop.getInsurance_user_discount_2() < shop.getInsurance_shop_discount_2()) {
                                // Each tier sends the larger of the user and shop discount. For
                                // example, user 0.8 and shop 0.9 sends 0.9. The result of this
                                // call is ignored.
                                updateConfig(context,
                                        shop.getInsurance_user_discount_0() < shop.getInsurance_shop_discount_0() ? shop.getInsurance_shop_discount_0() :shop.getInsurance_user_discount_0(),
                                        shop.getInsurance_user_discount_1() < shop.getInsurance_shop_discount_1() ? shop.getInsurance_shop_discount_1() : shop.getInsurance_user_discount_1(),
                                        shop.getInsurance_user_discount_2() < shop.getInsurance_shop_discount_2() ? shop.getInsurance_shop_discount_2() : shop.getInsurance_user_discount_2());
                            }
                        } catch (Exception e) {
                            // Any parse failure reports "dataerror". Shop state set earlier in
                            // this block is not rolled back.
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
        // This runs as soon as the request is issued, not after the response arrives.
        getSystemSetting(context);
    }

    /**
     * Pushes the given discount tiers. Both callbacks are empty, so success and failure are not
     * observed.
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
     * If a level is saved, it is delivered at once, and the network result is delivered again
     * later. Network and parse failures are silent, so the callback may never fire.
     */
    public static void getShopLevel(final Context context, final OnObjectCallBack callBack) {
        final Gson gson = new Gson();
        String data = (String) SPUtil.get(context, "shoplevel", "");
        if (!StringUtils.isBlank(data)) {
            ShopLevel shopLevel = gson.fromJson(data, ShopLevel.class);
            callBack.onSuccess(shopLevel);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_LEVEL, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object response) {
                try {
                    JSONObject result = new JSONObject(response.toString());
                    ShopLevel mShopLevel = gson.fromJson(result.toString(), ShopLevel.class);
                    // The raw JSON is saved, so the next call can show it before the request
                    // returns.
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
     * The local business table is served first. The "bussdata" marker then decides whether the
     * network is skipped. If the table is non-empty but the marker has expired, the callback fires
     * twice.
     */
    public static void getBussinessData(final Context context, boolean isFirstCache, final GetDataCallBack callBack) {
        final ACache cache = MimiApplication.getCache();
        final Gson gson = new Gson();
        if (isFirstCache) {
            ArrayList<Business> businesses = new ArrayList<>();
            try{
                businesses = new Business().getBusinesses();
            }catch (Exception e){}

            if (businesses != null && !businesses.isEmpty()) {
                callBack.onSuccess(businesses);
            } else {
                // An empty local table removes the marker, which forces a network fetch.
                cache.remove("bussdata");
            }
            // The network is skipped only while the marker is present.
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
                            ArrayList<Business> businesses = new Business().getBussinessByJsonArr(b.getJSONArray("businesses"));
                            // Saved before the marker is set, so the marker never exists without
                            // the saved rows.
                            new Business()._save(businesses);
                            // The marker value is never read; only its presence within its
                            // lifetime of 86400 matters.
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
     * Unlike the other fetches, parsing here runs on the thread that delivers the HTTP callback.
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
     * Locally stored cards are delivered first. While the "shopcardsdata" marker exists, no
     * request is made.
     */
    public static void getShopCards(final Context context, boolean isFirstCache, final GetDataCallBack callBack) {

        final ACache cache = MimiApplication.getCache();
        if (isFirstCache) {
            Shop_card shop_card = new Shop_card();
            // An argument of -1 is passed to _getAll. Failures while reading local cards are
            // ignored.
            shop_card._getAll(-1, new DataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    callBack.onSuccess(o);
                }

                @Override
                public void onFailure(int status, String error) {

                }
            });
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
                    if (shop_cardsb != null) {
                        for (int i = 0; i < shop_cardsb.length(); i++) {
                            // Each card is saved as it is parsed. If a later card fails to parse,
                            // the earlier ones stay saved and onFailed is called.
                            Shop_card shop_card = gson.fromJson(shop_cardsb.getJSONObject(i).toString(), Shop_card.class);
                            shop_card._save(shop_card);
                            shop_cards.add(shop_card);
                        }
                        // The marker is set only after every card has been saved.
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
                    // Reported as an empty list instead of a failure.
                    callBack.onSuccess(new ArrayList<Shop_card>());
                } else {
                    callBack.onFailed(error);
                }

            }
        });
    }

    /**
     * The from, count and total passed to the callback come from the response, not from the
     * arguments.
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
                                for (int i = 0; i < ub.length(); i++) {
                                    // A user that fails to parse or save is skipped, and the rest
                                    // of the page is kept.
                                    try {
                                        User user = gson.fromJson(ub.getJSONObject(i).toString(), User.class);
                                        // The modify time is the local time of the fetch, in
                                        // milliseconds.
                                        user.setModify(System.currentTimeMillis());
                                        user.saveUser(user);
                                        users.add(user);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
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
     * Delivers the server's user count as an Integer.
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
     * Delivers users from up to two getUsers requests sized by the server count. Any failure along
     * the chain is passed on through onFailed.
     */
    public static void getAllUsers(final Context context, final GetDataCallBack callBack) {

        getUsersCount(context, new GetDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The count arrives boxed as an Integer from getUsersCount.
                final int allcount = (int) o;
                // Up to 500 users are fetched in one request. Larger totals make a second request
                // for the remainder. For example, 1200 users fetch from 0 with count 500, then
                // from 500 with count 700.
                if (allcount > 500) {

                    getUsers(context, 0, 500, -1, new GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object o, int from, int count, int total) {
                            getUsers(context, 500, allcount - 500, -1, new GetArryDataCallBack() {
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

                        @Override
                        public void onFailed(String msg) {
                            callBack.onFailed(msg);
                        }
                    });


                } else {

                    // With a count of 0 this still makes a request, asking for count 0.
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

    public static void getDealLog(final Context context, int from, int count, final GetArryDataCallBack callBack) {
        // Requests are capped at 2000 rows. For example, asking for 5000 sends 2000.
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
                            // The list is built straight from "trade_logs". A missing array ends
                            // in onFailed with an empty message.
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
     * from_sec and end_sec hold milliseconds and are sent as whole seconds with usec 0. For
     * example, 90500 gives 90.
     */
    public static void searchTradeLogs(final Context context, final int from, final int count, int trade_type, int trade_sum_min, int trade_sum_max, long from_sec, long end_sec, String keywords, int forService, int commission_type, String user_auto_id, String card_id, final com.elmerio.xichelapp.dao.GetArryDataCallBack callBack) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("from", from + "");
        map.put("count", count + "");
        // A start of 0 is sent as 0, which leaves the range open at the start.
        if (from_sec == 0) {
            map.put("from_sec", 0 + "");
            map.put("from_usec", 0 + "");
        } else {
            map.put("from_sec", (from_sec / 1000) + "");
            map.put("from_usec", 0 + "");
        }
        if (end_sec == 0) {
            // An end of 0 means now.
            map.put("to_sec", (System.currentTimeMillis() / 1000) + "");
            map.put("to_usec", 0 + "");
        } else {
            map.put("to_sec", (end_sec / 1000) + "");
            map.put("to_usec", 0 + "");
        }
        switch (trade_type) {

            // Type 0, and any value not listed, sends no trade_type filter. Case 1 sends two types
            // joined by "|".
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
        // -1 means no bound on that side.
        if (trade_sum_min != -1)
            map.put("trade_sum_min", trade_sum_min + "");
        if (trade_sum_max != -1)
            map.put("trade_sum_max", trade_sum_max + "");
        if (!StringUtils.isBlank(keywords))
            map.put("keywords", keywords);
        // forService 1 sends is_online 1 and 2 sends 0. Any other value adds no filter.
        if (forService == 1) {
            map.put("is_online", "1");
        } else if (forService == 2) {
            map.put("is_online", "0");
        }
        // The mapping is not one to one: 1 sends "2" and 2 sends "1". Other values add no filter.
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
                            // An empty result is reported through onFailed with an empty message,
                            // the same way as a parse error. On success the requested count is
                            // passed as both count and total.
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
}
