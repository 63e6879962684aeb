package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.ShopPromotion;
import com.elmerio.xichelapp.entity.UserStatistic;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * @ Description:常用查询工具类
 */
@Deprecated
public class DPUtil {
    /**
     * Paged result callback. In every method here that uses it, from, count and total are read
     * from the server response rather than echoed from the request arguments, and arry is an
     * ArrayList of the parsed entity type.
     */
    public interface GetArryDataCallBack {
        public abstract void onSuccess(Object arry, int from, int count, int total);

        /**
         * Receives the server message when the request fails. Receives an empty string when
         * parsing fails or when the success callback itself throws.
         */
        public abstract void onFailed(String message);
    }

    /**
     * @Description 查询工单详情信息
     * */
    public static void getOrderDetails(final Context context, String order_id, final OnObjectCallBack callBack) {
        // Looks up one order by its barcode. Parsing and both callbacks run on a newly started
        // thread, so the callback must not touch Android views directly.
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
                                    // Throws if the response has no "order" object, and the catch
                                    // below turns that into onFailed("").
                                    Orders item = gson.fromJson(obj
                                            .getJSONObject("order").toString(), Orders.class);

                                    // If an order has no product_items array, itemsInfo is null
                                    // and size() throws, so the whole call is reported through
                                    // onFailed("").
                                    ArrayList<Product_item> itemsInfo = item.getProduct_items();
                                    for (int i = 0; i < itemsInfo.size(); i++) {
                                        // Sale is preset to the ordered quantity for every item,
                                        // whether or not it has metadata.
                                        item.getProduct_items().get(i).setSale(itemsInfo.get(i).getQuantity());
                                        if (itemsInfo.get(i).getMetadata() != null) {
                                            ArrayList<Metadata> metadata = itemsInfo.get(i).getMetadata();
                                            // Joins all metadata hashes and all values with "-".
                                            // For example, hashes "a", "b" and "c" build "-a-b-c",
                                            // and cutting the leading dash gives "a-b-c". An empty
                                            // metadata list leaves both strings "", and "" is
                                            // stored.
                                            String meta_hash = "";
                                            String meta_value = "";
                                            for (int j = 0; j < metadata.size(); j++) {
                                                meta_hash = meta_hash + "-" + metadata.get(j).getHash();
                                                meta_value = meta_value + "-" + metadata.get(j).getValue();
                                            }
                                            // Once any entry has been appended, the string starts
                                            // with "-" and is never blank, so this check only
                                            // skips the empty-list case.
                                            if (!StringUtils.isBlank(meta_hash)) {
                                                meta_hash = meta_hash.substring(1, meta_hash.length());
                                            }
                                            if (!StringUtils.isBlank(meta_value)) {
                                                meta_value = meta_value.substring(1, meta_value.length());
                                            }
                                            item.getProduct_items().get(i).setMetadata_hash(meta_hash);
                                            item.getProduct_items().get(i).setMetadata_value(meta_value);
                                        }
                                    }

                                    // An exception thrown inside callBack.onSuccess is caught
                                    // below as well, so a caller can receive onSuccess followed by
                                    // onFailed("").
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

    /**
     * @Description 查询工单列表信息
     * */
    public static void getOrders(final Context context, final String category_id, final int from, final int count, final String from_sec, final String to_sec, final String statues_type, final String payment_status, final String keywords, final GetArryDataCallBack callBack) {
        // Blank filters fall back to fixed defaults instead of being left out: status_type and
        // payment_status become "0", and from_sec becomes "0". from_usec and to_usec are always
        // "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        if (StringUtils.isNotBlank(statues_type)) {
            params.put("status_type", statues_type);
        } else {
            params.put("status_type", String.valueOf(0));
        }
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
            // With no upper bound, the range ends at the current time in whole seconds. For
            // example, 1,234,567,890 ms gives "1234567".
            params.put("to_sec", String.valueOf(System.currentTimeMillis() / 1000));
        }
        // category_id and keywords are sent only when they are not blank.
        if (!StringUtils.isBlank(category_id)) {
            params.put("category_id", category_id + "");
        }
        if (StringUtils.isNotBlank(keywords)) {
            params.put("keywords", keywords);
        }
        if (StringUtils.isNotBlank(payment_status)) {
            params.put("payment_status", payment_status);
        } else {
            params.put("payment_status", String.valueOf(0));
        }
        HttpUtils.get(context,
                Constants.API_ORDERS, params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // Parsing and callbacks run on a new thread, as in getOrderDetails.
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
                                        // An order without product_items is treated as having
                                        // none, so it is still delivered instead of failing the
                                        // whole list.
                                        if (itemsInfo == null) {
                                            itemsInfo = new ArrayList<Product_item>();
                                        }
                                        for (int j = 0; j < itemsInfo.size(); j++) {
                                            // When present, itemsInfo is the same list object that
                                            // getProduct_items() returns, so the setters below
                                            // change the orders passed to the callback.
                                            if (itemsInfo.get(j).getMetadata() != null) {
                                                ArrayList<Metadata> metadata = itemsInfo
                                                        .get(j).getMetadata();
                                                String meta_hash = "";
                                                String meta_value = "";
                                                for (int k = 0; k < metadata.size(); k++) {
                                                    // Uses the same "-" join as getOrderDetails: "-a-b"
                                                    // is trimmed to "a-b", and an empty metadata list
                                                    // gives "".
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
                                                // Here sale is copied from quantity only for items
                                                // that carry metadata. Items without metadata keep
                                                // whatever value parsing gave them.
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
                                    // If any paging field is missing, getInt throws, and the
                                    // orders already parsed are dropped in favour of onFailed("").
                                    int fromint = obj.getInt("from");
                                    int countint = obj.getInt("count");
                                    int total = obj.getInt("total");
                                    // An exception thrown by callBack.onSuccess also lands in the
                                    // catch, so onFailed("") can follow onSuccess.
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
        // coupon_template_id is put as given, with no blank check, unlike the optional filters in
        // getOrders.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        params.put("coupon_template_id", categorie_id);
        HttpUtils.get(context, Constants.API_COUPONS,
                params, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // Parsing and callbacks run on a newly started thread.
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
                                    // A null list is replaced by an empty one, so the callback
                                    // always receives a list.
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
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        // alias is sent only when it is not blank. is_hide is always sent as its decimal text, so
        // 1 becomes "1".
        if (!StringUtils.isBlank(alias)) {
            params.put("alias", alias);
        }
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

                                    // The templates are stored locally before the callback runs.
                                    // If storing throws, the caller gets only onFailed("") and
                                    // never sees the list.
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
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("from", from + "");
        params.put("count", count + "");
        // alias is always put, even when blank, unlike in getCouponTemplates. Nothing is stored
        // locally here.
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
        // This method and the ones below parse on the thread that delivers the HTTP response and
        // do not start a thread of their own.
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
                            // "-2" marks a response that could not be parsed. It is distinct from
                            // the server message passed through by onFailure.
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
     * Fetches the sales board. The whole response body, not a nested key, is mapped onto
     * UserStatistic, and a parse error is reported as "-2".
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
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // has_logo is always sent as "1".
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
                            // getInt throws when cache_expires_in is absent, so a response without
                            // that field fails with "-2" even if auto_series is present.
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
                            // A response without cache_expires_in fails with "-2", as in
                            // getAutoSeries.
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
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // getcode is sent under the key series_id. The result is read from the "models" array, not
        // from "auto_models".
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
        // A level of -1 sends no level parameter at all. Any other value, including 0, is sent as
        // text.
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
                            int cache_expires_in = obj.getInt("cache_expires_in");
                            // items is a separate list, so changes the caller makes to it do not
                            // alter regionslist, which is saved below. The Regions elements
                            // themselves are shared.
                            List<Regions> items = new ArrayList<>();
                            List<Regions> regionslist = gson.fromJson(
                                    obj.getJSONArray("regions").toString(),
                                    new TypeToken<List<Regions>>() {
                                    }.getType());
                            items.addAll(regionslist);

                            // The callback runs before the cache is saved. If saveRegionList
                            // throws, the caller receives onFailed("Failed") after onSuccess.
                            get.onSuccess(items);
                            regions.saveRegionList(regionslist, cache_expires_in);
                        } catch (Exception e) {
                            e.printStackTrace();
                            get.onFailed("Failed");
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        // The server message is discarded, so both failure paths report "Failed".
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
        // get.onSuccess can fire twice: once with the result of getLevel1Category and again with
        // the filtered server list below. A failed local lookup is ignored, so only the server
        // request reports onFailed.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // p_id is always sent as "-1", and is_statistic is always sent as "1".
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
                                    // Categories of every level are saved before filtering. The
                                    // list passed to the caller holds only level-1 entries.
                                    new Categorie().save(context, items, true);

                                    //提取出来查出来的一级分类
                                    ArrayList<Categorie> temp = new ArrayList<>();
                                    for (int i = 0; i < items.size(); i++) {
                                        if (items.get(i).getLevel() == 1) {
                                            // A category with list_style 3 is kept only when
                                            // auto_insurance_quote is 1. The shop config is read
                                            // only for such entries, so if Variable.getShop()
                                            // returns null, the call fails only when a list_style
                                            // 3 entry is present.
                                            if (items.get(i).getList_style() != 3 || Variable.getShop()._getViewShowConfig().getAuto_insurance_quote() == 1) {
                                                temp.add(items.get(i));
                                            }
                                        }
                                    }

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
        // model_id and product_id are sent as given, and the result is read from the
        // "product_items" array.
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
        // Promotions are read from the "records" array.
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
                            couponTemplates = gson.fromJson(jsonObject.getJSONArray("records").toString(),
                                            new TypeToken<ArrayList<ShopPromotion>>() {}.getType());

                            if (couponTemplates == null) {
                                couponTemplates = new ArrayList<>();
                            }
                            // These locals shadow the from and count arguments, so the callback
                            // receives the server's paging values, not the requested ones.
                            int from = jsonObject.getInt("from");
                            int count = jsonObject.getInt("count");
                            int total = jsonObject.getInt("total");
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


}
