package com.elmerio.xichelapp.utils;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around HttpUtils requests. Each turns the server response into the value its
 * callback expects. Most methods skip the callback when it is null, and request failures pass
 * errorNo and message through unchanged.
 */
public class DPUtils {
    private static Gson gson = new Gson();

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
                        // Passes the whole response object, leaving the list and paging fields to
                        // the caller.
                        callBack.onSuccess(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calls this anonymous callback's own onFailure, so a parse error reaches the
                    // caller like a request failure, with errorNo -1.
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
                    // optInt gives 0 when "update" is absent, so the caller cannot tell a missing
                    // field from an explicit 0.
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
                    // optString returns an empty string for a missing key, so an absent id is
                    // reported as failure code 0 instead of being passed on.
                    String promotion_award_log_id = json.optString("promotion_award_log_id");
                    if (callBack != null) {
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
                    // Same default as above: a missing "verified" arrives as 0.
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
        params.put("is_delete", "0");
        params.put("is_default", "1");
        HttpUtils.get(context, "/api/suppliers/suppliers", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    ShopSuppliers shopSuppliers = new Gson().fromJson(json.toString(), ShopSuppliers.class);

                    // The else pairs with the size check, so with a null callBack neither branch
                    // runs. Only the first default supplier is delivered, and an empty list is
                    // reported as failure code 0.
                    if (callBack != null)
                    if (shopSuppliers.getShop_suppliers().size() > 0)
                        callBack.onSuccess(shopSuppliers.getShop_suppliers().get(0));
                    else
                        callBack.onFailure(0, "");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors here report code 0 with an empty message, not -1 like the
                    // promotion calls.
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

    /**
     * Delivers only the first entry of "stores". A JSON error is logged and no callback is made.
     */
    public static void getStocksInfo(Context context, final DataCallBack callBack) {
        //获取仓库列表
        HttpUtils.get(context, "/api/shop_products/get_shop_stores", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(result.toString());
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


    /**
     * Reads the highest product barcode from the server and returns the next one, split into a
     * letter part under "alph" and a number part under "number". The callback fires only when rt
     * is 1. Otherwise a toast is shown and the caller hears nothing, and a JSON error is only
     * logged.
     */
    public static void getMaxGoodsBarcode(Context context, final DataCallBack callBack) {
        //获取服务编号
        HttpUtils.get(context, "/api/shop_products/get_max_barcode", null, (new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    JSONObject j = new JSONObject(result.toString());
                    if (j.getInt("rt") == 1) {
                        String max_bar_code = j.getString("barcode");
                        // Every character outside the class is dropped, so digits anywhere in the
                        // barcode are joined together. "AB0042" gives "0042" and "A1B2" gives
                        // "12"; leading zeros are lost in parseInt below.
                        String number = max_bar_code.replaceAll("[^(0-9)]", "");
                        // Letters are collected the same way whatever their position, so "AB0042"
                        // gives "AB".
                        String alph = max_bar_code.replaceAll("[^(A-Za-z)]", "");

                        int max_id = Integer.parseInt(number) + 1;
                        String final_max_id = "" + max_id;
                        // Pads the incremented number back to four digits. "0042" becomes 43, then
                        // "0043"; "0009" becomes 10, then "0010".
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
                            // From five digits on, as when "AB9999" rolls over to 10000, "number"
                            // holds the original barcode with its letters and is not incremented.
                            default:
                                // longer numbers keep the whole original barcode
                                final_max_id = max_bar_code;
                                break;
                        }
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
        HashMap<String, String> paramsHead = new HashMap<>();
        paramsHead.put("store_id", store_id);
        // purchase_id is sent only when type is 1; for any other type the argument is ignored.
        if (type == 1)
            paramsHead.put("purchase_id", purchase_id);
        paramsHead.put("type", type + "");

        HttpUtils.post(context, "/api/shop_products/append_shop_products", paramsHead,paramsBody, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (callBack != null) {
                    // Success is reported as the constant 1; the response body is never read.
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
        // A blank alias leaves params null, so no alias filter is sent and the unfiltered template
        // list is requested.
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
                    // An rt other than 1 is passed on as failure code 0, while a JSON error is
                    // only logged and no callback runs.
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
                    ArrayList<Basic_business_types> basic_business_types = new Basic_business_types()
                            .getBasicBussinessTypeByJsonArr(json.getJSONArray("basic_business_types"));
                    // Any exception while building the list is logged and no callback runs.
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
        if(StringUtils.isNotBlank(group_id))
            params.put("group_id", group_id + "");
        if(StringUtils.isNotBlank(group_alias))
            params.put("group_alias", group_alias + "");
        HttpUtils.get(context, "/api/promotion_teach_rooms/articles", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Any failure while reading is swallowed, including a result that is not a
                // JSONObject or has no "articles" array, and the caller then receives an empty
                // list. onFailure is reached only by request failures.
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
                // Same contract as the article list: a parse failure yields an empty group list,
                // not onFailure.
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("article_id", article_id);
        params.put("behavior", behavior + "");
        // Fire and forget: no callback is registered, so the result and any failure are ignored.
        HttpUtils.get(context, "/api/promotion_teach_rooms/article_behavior_recored", params, null);
    }

    public static void EditOrderStatus(final Context context, Orders order, int status, final DataCallBack callBack){
        // 修改工单状态
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",order.get_id());
        params.put("status",String.valueOf(status));
        HttpUtils.get(context, "/api/orders/edit_shop_order_status", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject json = new JSONObject(data.toString());
                    // This local order shadows the parameter, so the callback receives the
                    // server's copy under "order", not the object passed in. Any exception,
                    // including a missing "order" key, is reported as code 0.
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
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("period_type",period_type);
        params.put("start_index",start_index);
        params.put("end_index",end_index);
        HttpUtils.get(context, "/api/shops/shop_data_record_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Same contract: a parse failure yields an empty records list, not onFailure.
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
        HttpUtils.get(context, Constants.API_COUPON_TEMPLATES, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                // Parsing and saving run on a new thread, so both callback methods are invoked
                // from that thread, not from the one that delivered the response. Callers that
                // touch views must switch threads themselves.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JSONObject body = new JSONObject(data.toString());
                            ArrayList<CouponTemplate> couponTemplates = gson.fromJson(body.getJSONArray("coupon_templates").toString(),
                                    new TypeToken<ArrayList<CouponTemplate>>() {
                                    }.getType());
                            // getInt throws when from, count or total is missing, so one absent
                            // paging field turns the whole page into the -1 failure. The coupon
                            // readers below use optInt and fall back to 0 instead.
                            int from = body.getInt("from");
                            int count = body.getInt("count");
                            int total = body.getInt("total");
                            CouponTemplate couponTemplate = new CouponTemplate();
                            // Templates are saved before the caller is told, so anything the
                            // callback reads from local storage already holds this page.
                            couponTemplate.save(couponTemplates);

                            if (callBack != null) {
                                callBack.onSuccess(couponTemplates, from, count, total);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            onFailure(-1, "data parse error");;
                        }
                        // This Thread subclass has no Runnable target, so Thread.run does nothing
                        // here.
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
                // The raw response is handed over unparsed; callers read its fields themselves.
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
                    int count = body.optInt("count");
                    int from = body.optInt("from");
                    int total = body.optInt("total");

                    // A missing "records" array is reported as failure code 0, while absent paging
                    // fields quietly default to 0 through optInt.
                    JSONArray records = body.optJSONArray("records");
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
                    // A missing "coupons" array is reported as failure code 0; paging fields
                    // default to 0.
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
     * 获取店铺优惠券
     * @param context
     * @param status
     * @param callback
     */
    public static void getShopCoupons(Context context, String status, final ArrayCallback<Coupon> callback){
        HashMap<String, String> params = new HashMap<>();
        // A blank status is left out of the query, so coupons of every status are requested.
        if (StringUtils.isNotBlank(status)) {
            params.put("status", status);
        }
        // Only the first 100 coupons are requested; nothing here asks for further pages, and total
        // in the reply shows how many exist.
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


}
