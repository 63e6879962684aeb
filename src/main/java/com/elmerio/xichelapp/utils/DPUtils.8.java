package com.elmerio.xichelapp.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DeviceOverview;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.entity.ShopDailyResult;
import com.elmerio.xichelapp.entity.ShopPointLog;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserHelp;
import com.elmerio.xichelapp.eventbus.MimiAutoListTotal;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPUtils {
    /**
     * Shared Gson instance used by most requests here. A few methods still create their own.
     */
    private static Gson gson = new Gson();

    public static void requestBusinessDaily(Context context, int dailyDate, final ResultCallback<ShopDailyResult> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // The date is sent as its decimal string form.
        params.put("daily_date", dailyDate + "");
        HttpUtils.get(context, "/api/user_auto_portraits/get_business_daily", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // The JSONObject round trip makes sure data is valid JSON before Gson maps it,
                    // so a malformed body fails as JSONException.
                    ShopDailyResult result = gson.fromJson(jsonObject.toString(), ShopDailyResult.class);
                    if (callBack != null) {
                        callBack.onResult(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is routed through this callback's own onFailure, so the caller
                    // sees code -1 the same way as a network failure.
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
                    // A missing device_cnt array, or a null from Gson, becomes an empty list, so
                    // callers never get null here.
                    List<DeviceOverview> subscriptionServices = list != null ? gson.fromJson(list.toString(), new TypeToken<ArrayList<DeviceOverview>>() {}.getType()) : null;
                    if (subscriptionServices == null) {
                        subscriptionServices = new ArrayList<>();
                    }
                    if (callback != null) {
                        // This endpoint has no paging, so from, count and total are always 0.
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
        params.put("alias", alias);
        HttpUtils.get(context, "/api/products/service_products", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray list = jsonObject.optJSONArray("products");
                    // A missing products array becomes an empty list. The fallback in
                    // requestServiceRelateDeviceProduct iterates it directly.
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
        if ("voice_vip".equals(deviceTypeService)) {
            // The type filter is only sent for voice_vip. For any other value the params stay
            // empty and get_devices is called without a filter.
            params.put("type", "13"); // 语音设备
        }
        requestShopPayingDevices(context, params, new ArrayCallback<Devices>() {
            @Override
            public void onSuccess(List<Devices> data, int from, int count, int total) {
                // A voice_vip request with no paying devices falls back to listing category-2
                // "voice" service products. Other device types with an empty list go on to the
                // grouping below and return an empty product list.
                if ((data == null || data.isEmpty()) && "voice_vip".equals(deviceTypeService)) {
                    getServiceProducts(context, 2, "voice", new ArrayCallback<Product>() {//语音机特殊处理
                        @Override
                        public void onSuccess(List<Product> data, int from, int count, int total) {
                            for (Product product : data) {
                                product.setComposeDeviceType(2);
                                // Every product gets the size of the whole list, not a count per
                                // type. With two voice products, each is marked 2 and its first
                                // item gets quantity and sale 2.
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
                            if (callback != null) {
                                // A failed fallback request is reported as onSuccess(null), not
                                // onFailure. Callers must treat a null list as "nothing to show".
                                callback.onSuccess(null, 0, 0, 0);
                            }
                        }
                    });
                    // This return keeps the device grouping below from also calling the callback a
                    // second time with an empty list.
                    return;
                }
                // When data is null and the fallback did not apply, the callback is never invoked.
                if (data != null) {
                    List<Product> products = new ArrayList<>();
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

                    // Each device-type group becomes one product. For example, three devices of
                    // type 13 yield a single product with count 3, quantity 3 and sale 3. HashMap
                    // iteration gives no fixed order across types.
                    Iterator iterator = hashMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, List<Product>> next = (Map.Entry<Integer, List<Product>>) iterator.next();
                        List<Product> products1 = next.getValue();
                        // The size is read before remove(0), so the count includes the product
                        // taken out as the group's representative.
                        int size = products1.size();
                        if (products1.isEmpty()) {
                            continue;
                        }
                        // The first product of the group stands for the whole group. The other
                        // products of that type are dropped from the result.
                        Product remove = products1.remove(0);
                        remove.setIs_waiting_pay_device(true);
                        remove.setCurrProductCount(size);
                        remove.setComposeDeviceType(1);
                        ArrayList<Product_item> product_items = remove.getProduct_items();
                        // Only the first product item is kept, and it carries the merged quantity
                        // and sale. The item list is cleared and refilled in place, so the product
                        // object itself is changed.
                        if (product_items != null && !product_items.isEmpty()) {
                            Product_item product_item = product_items.get(0);
                            product_item.setQuantity(size);
                            product_item.setSale(size);
                            product_items.clear();
                            product_items.add(product_item); //合并项
                        }
                        products.add(remove);
                    }

                    if (callback != null) {
                        callback.onSuccess(products, 0, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (callback != null) {
                    // A failed device request is also turned into onSuccess(null), matching the
                    // fallback branch above.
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
                    // optString yields an empty string when barcode is missing. A parse error
                    // still reaches onSuccess, with orderId left null.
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
        params.put("type", status + "");
        HttpUtils.get(context, "/api/shop_appoint_logs/log_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    // optInt returns 0 for a missing field, so paging values default to 0.
                    int total = jsonObject.optInt("total");
                    int count = jsonObject.optInt("count");
                    int from = jsonObject.optInt("from");
                    // Unlike the other list calls, a missing "list" array is passed on as null.
                    // from, count and total come from the response, not from the request
                    // arguments.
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
                    // Packages are saved and status refreshed before the callback, so helper state
                    // is updated even when callback is null.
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
                    JSONArray list = jsonObject.optJSONArray("shopServices");
                    // This endpoint returns the key in camelCase ("shopServices"), unlike
                    // get_shop_services.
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
                    // getInt throws when either count is missing. The catch below then only logs,
                    // so the caller gets no callback.
                    int max_count = jsonObject.getInt("max_count");
                    int current_count = jsonObject.getInt("current_count");
                    // Over the limit is signalled by onSuccess(null) rather than by onFailure. A
                    // count equal to max_count still passes the JSON through.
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
                    // The response is cast straight to JSONObject instead of being reparsed from
                    // toString(). Any other type throws ClassCastException, which the catch turns
                    // into onFailure(0, "").
                    JSONObject jsonObject = (JSONObject) data;
                    Gson gson = new Gson();
                    int total = jsonObject.getInt("total");
                    long timestamp = jsonObject.getLong("timestamp");
                    // Responses whose timestamp is not newer than the last accepted one are
                    // dropped without any callback, so an older list arriving late cannot
                    // overwrite a newer one.
                    if (timestamp <= MimiApplication.mimiListTimeStamp) {
                        return;
                    }
                    // The timestamp is recorded before the total is posted and the list parsed, so
                    // a later parse failure still blocks older responses.
                    MimiApplication.mimiListTimeStamp = timestamp;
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
                    // Only status 1 produces a result. Any other status returns without calling
                    // the callback.
                    if (code == 1) {
                        Insurance compulsoryRecords = gson.fromJson(
                                jsonObject.toString(), Insurance.class);
                        // getBoolean throws if estimated_quotation is absent, and that comes back
                        // as onFailure(-1, ""). The flag is copied onto the parsed object so its
                        // value comes straight from the JSON.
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
                    // A missing or non-boolean hasRenewal, or any other exception, is reported
                    // with error code 10013.
                    boolean hasRenewal = mJSONObject.getBoolean("hasRenewal");
                    if (hasRenewal) {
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
                    // When use_helps is absent, Gson parses the empty string as null, so onResult
                    // receives null, not an empty list.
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

    /**
     * Runs requestVoice on the shared thread pool so the caller returns without waiting for the
     * request to be issued.
     */
    public static void httpRequestVoice(final Context context, final int deviceType, final String alias, final int value, final DataCallBack callBack) {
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
        params.put("device_type", deviceType + "");
        params.put("voice_switch_alias", alias);
        params.put("voice_switch_value", value + "");
        HttpUtils.get(context, "/api/shops/edit_voice_switch", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    // The raw response is passed on unparsed. Interpreting it is up to the caller.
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
        // The click record is sent from the thread pool so recording a click does not delay the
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
        map.put("aliase", type);
        // A blank license is sent as an empty string, so the parameter is always present.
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
                            // The raw price result is handed on as is, and a null callback makes
                            // both outcomes no-ops.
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

}
