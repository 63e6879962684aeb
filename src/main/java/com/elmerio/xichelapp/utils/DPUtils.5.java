package com.elmerio.xichelapp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.FilterLabel;
import com.elmerio.xichelapp.entity.FriendsCircleMaterial;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.ProductShopPackage;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.StatisticData;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network helpers for the marketing, materials, order and balance screens. Each method builds a
 * parameter map, calls HttpUtils and reports the result through the given callback. Most methods
 * skip the callback when it is null, but getAliYunToken, getOrderPayUrl, getOrderDetails and
 * getShopBalanceProfitLog call it unconditionally, so callers of those must pass one.
 */
public class DPUtils {
    private static Gson gson = new Gson();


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
        // A blank category is still sent as a key, but with a null value. What HttpUtils does with
        // a null value decides whether the server sees the parameter.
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
                    // The response is cast directly to JSONObject, unlike the other methods, which
                    // reparse response.toString(). Any exception here, including a failed cast or
                    // a missing "materials" array, becomes code -1.
                    JSONObject jsonObject = (JSONObject) response;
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
    public static void requestMarketingAuto(Context context, HashMap<String, String> queryParameters, HashMap<String,Object> postBodyParameters, String tag, final DataCallBack callBack) {
        // The POST variant sends postBodyParameters as the body and hands the raw response to
        // callBack without parsing.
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
        // The GET variant queries the insurance endpoint and also passes the raw response through
        // unparsed.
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
                            // Drops "insurance_alias" entries unless the shop's view config has
                            // auto_insurance_marketing == 1. After each remove, i is decremented
                            // so the element that shifted into slot i is still checked. Example:
                            // for [insurance, B], removing index 0 moves B to index 0; i goes to
                            // -1 and the loop's i++ brings it back to 0.
                            for (int i = 0; i < tireList.size(); i++) {

                                MarketingBusiness danger = tireList.get(i);
                                if ("insurance_alias".equals(danger.getAlias())) {
                                    // Reads the current shop on every matching entry, so
                                    // Variable.getShop() must be set before this response arrives.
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
                        // A response without a "marketing_businesses" array is reported through
                        // this object's own onFailure, which forwards code 0 to callBack.
                        onFailure(0, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSON parsing errors land here and are reported as code -1.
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
        // type 1 asks for the insurance marketing filters. Every other value asks for the
        // other-business filters.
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
        requestFilterLabels(context, type, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The result is treated as a list of FilterLabel. Only labels with status 1 are
                // passed on, in their original order.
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
        // "type" is sent only for 1, 6 or 7. For any other value the request carries no type
        // filter.
        if (type == 7 || type == 1 || type == 6) {
            queryParameters.put("type", type + "");
        }
        queryParameters.put("user_auto_id", userAutoId);
        queryParameters.put("from", from + "");
        queryParameters.put("count", count + "");
        // Both branches send the same request and parse the response the same way. They differ
        // only in whether the tag is passed to HttpUtils, so a blank tag uses the untagged
        // overload.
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
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("user_auto_id", user_auto_id);
        queryParameters.put("type", "" + type);
        // As with the marketing logs, the branches differ only in whether the non-blank tag is
        // handed to HttpUtils.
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
                // Success is always reported, even if "user_auto" is absent or the JSON fails to
                // parse. In both cases callBack receives null, so callers must handle a null
                // UserAuto.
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
        // This overload targets the shop_marketings endpoint and sends marketingBusinessType as
        // "marketing_business_id" together with type.
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("license", license);
        queryParameters.put("type", type + "");
        queryParameters.put("marketing_business_id", marketingBusinessType);
        HttpUtils.get(context, "/api/shop_marketings/add_auto", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                // Like setMarketingIntent, this reports success with a null UserAuto when the
                // response has no parsable "user_auto" object.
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
        // This overload targets the follow_businesses endpoint. It sends the same argument as
        // "shop_follow_business_id" and sends no type.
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
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("material_id", id);
        queryParameters.put("picture_url", picture_url);
        queryParameters.put("is_group", String.valueOf(is_group));
        // Hands the raw response to callBack without parsing it.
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
                // Reports success with null when "statistic_data" is missing or unparsable. Only a
                // transport failure reaches onFailure.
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
        // Any failure reading the cache is ignored and leaves token null, so the method falls
        // through to the network request instead of failing.
        try {
            token = MimiApplication.getCache().getAsString("key_aliyun_token");
        } catch (Exception e) {

        }
        // A non-blank cached token is returned synchronously, before this method returns, and no
        // request is made. Only a fetched token goes through the asynchronous path.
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
                    long expireTime = jsonObject.getLong("expire_time");//获取到token过期时间(秒)
//                    更新本地记录
                    int cashTime = (int) (expireTime - (System.currentTimeMillis() / 1000)) - 60;
                    MimiApplication.getCache().put("key_aliyun_token", accessToken, cashTime);
                    LogUtil.d("expireTime:" + expireTime + "   cashTime:" + cashTime);
                    callBack.onSuccess(accessToken);
                } catch (Exception e) {
                    // A missing "token" or "expire_time" field, or a cache write error, is
                    // reported as failure code 0 with an empty message. In that case nothing is
                    // cached.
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
                // A missing "insurance_order_gift_packages" array throws a JSONException, which
                // leaves packages null and is reported as failure code 0. An empty array is a
                // success with an empty list.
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
                // Same rule as the gift packages: a missing "products" array fails with code 0,
                // and an empty array succeeds with an empty list.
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
                // A missing "product_shop_packages" array fails with code 0. An empty array is
                // delivered as an empty list.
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
        HashMap<String, String> queryParameters = new HashMap<>();
        queryParameters.put("order_id", order_id);
        queryParameters.put("device_data_id", device_data_id);
        queryParameters.put("device_request_id", device_request_id);
        queryParameters.put("qrcode_id", qrcode_id);
        // simulate is sent under the key "credit".
        queryParameters.put("credit", "" + simulate);

        // Only payment_sevice == 1 adds payment_service=alipay. Every other value omits the
        // parameter entirely.
        if (payment_sevice == 1) {
            queryParameters.put("payment_service", "alipay");
        }
        HttpUtils.get(context, "/api/orders/pay_consum_trade_url", queryParameters, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String url = jsonObject.getString("url");
                    // callBack here is an HttpRequestCallBack, not a DataCallBack. On success it
                    // receives the bare "url" string rather than the whole response.
                    callBack.onSuccess(url);
                } catch (Exception e) {
                    // A missing "url" or unparsable body is routed through this object's
                    // onFailure, which passes code 0 and an empty message to callBack.
                    onFailure(0, "");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }
        });
    }


    /**
     * Looks up an order by id, by barcode, or by both. Blank values are left out of the query, so
     * both may be absent.
     */
    public static void getOrderDetails(Context context, String orderId, String barCode, final DataCallBack callBack, String tag) {
        HashMap<String, String> data = new HashMap<>();
        if (StringUtils.isNotBlank(orderId)) {
            data.put("order_id", orderId);
        }
        if (StringUtils.isNotBlank(barCode)) {
            data.put("barcode", barCode);
        }

        // Both branches parse identically. A blank tag selects the HttpUtils overload without a
        // tag.
        if (StringUtils.isBlank(tag)) {
            HttpUtils.get(context, Constants.API_ORDER_DETAIL, data, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        Gson gson = new Gson();
                        // Any parse failure, including a missing "order" object, is reported as
                        // code 0 with an empty message.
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
        HashMap<String, String> postBody = new HashMap<>();
        postBody.put("trade_type", trade_type);
        postBody.put("trade_sum_max", trade_sum_max);
        postBody.put("trade_sum_min", trade_sum_min);
        // from and to are in milliseconds and are sent as whole seconds. Example: to = 90500 gives
        // to_sec "90". A from of 0 sends from_sec with a null value instead of 0.
        if (from == 0) {
            postBody.put("from_sec", null);
        } else {
            postBody.put("from_sec", from / 1000 + "");
        }
        // A to of 0 means "up to now": the current time in seconds is sent.
        if (to == 0) {
            postBody.put("to_sec", System.currentTimeMillis() / 1000 + "");
        } else {
            postBody.put("to_sec", to / 1000 + "");
        }
        postBody.put("limit", String.valueOf(limit));
        // A form of 0 is sent as a null value rather than "0".
        if (form == 0) {
            postBody.put("form", null);
        } else {
            postBody.put("form", String.valueOf(form));
        }
        // The map is named postBody but is passed as the query map of a GET request.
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
                    // A missing "trade_logs" array is reported as code 0, with the exception text
                    // as the message.
                    callBack.onFailure(0, e.toString());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                callBack.onFailure(errorNo, strMsg);
            }
        });
    }


}
