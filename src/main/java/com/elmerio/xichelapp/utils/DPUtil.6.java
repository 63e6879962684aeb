package com.elmerio.xichelapp.utils;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.InsuranceGiftPackage;
import com.elmerio.xichelapp.entity.RenbaoQrcodeHistory;
import com.elmerio.xichelapp.entity.ServiceTime;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Static wrappers around HttpUtils requests, and every request carries Constants.appid. The thread
 * that runs the callback differs per method. Some hand the response to a new Thread,
 * getServiceTimes returns through AsyncTask, and the rest call back directly from the HttpUtils
 * callback. Callers that touch views must check which case applies.
 */
@Deprecated
public class DPUtil {


    public static void addUserAuto(Context context, String userId, UserAuto userAuto,
                                   final OnObjectCallBack callBack) {

        // Any missing piece returns before the request is built, and callBack is not called at
        // all. These checks also guard the getters dereferenced below.
        if (StringUtils.isBlank(userId) || userAuto == null || userAuto.getAuto_license() == null
                || userAuto.getAuto_series() == null || userAuto.getAuto_brand() == null || userAuto.getAuto_model() == null) {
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
        // A blank _id selects the add endpoint. Otherwise the same parameters plus user_auto_id go
        // to the edit path.
        if (StringUtils.isBlank(userAuto.get_id())) {
            Url = Constants.API_ADD_USER_AUTO;

        } else {
            params.put("user_auto_id", userAuto.get_id());
            Url = "/api/autos/edit_user_auto";
        }

        HashMap<String, Object> multi_params = new HashMap<>();
        // The remark field is always sent, with an empty value.
        multi_params.put("remark", "");
        HttpUtils.post(context, Url, params, multi_params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // callBack may be null here, in which case both outcomes are dropped.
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

    public static void getUserCardsBalance(Context context, String type, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("type", type);
        HttpUtils.get(context, Constants.API_USER_CARDS_BALANCE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                // Parsing and the callback both run on this new thread, not on the main thread. A
                // parse error reports onFailed with an empty message.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(data.toString());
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

    public static void getServiceTimes(Context context, String province, String license, String category_id, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // Province and number are sent only as a pair, and only when the license number is not
        // blank, so the province is never sent alone.
        if (!StringUtils.isBlank(license)) {
            params.put("auto_license_province", province);
            params.put("auto_license_number", license);
        }
        params.put("category_id", category_id);

        HttpUtils.get(context, Constants.API_GET_SERVICE_TIMES, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object obj) {
                // Parsing runs in doInBackground and the callback runs in onPostExecute, which
                // AsyncTask runs on the main thread. This differs from the Thread-based methods in
                // this class.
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

                        // A null result means the JSON or Gson step threw. An empty service_times
                        // array still reaches onSuccess as an empty list.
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


    public static void getRenbaoQrcodeHistorys(Context context, final int from, final int count, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // from and count go out as decimal strings, so from 20 and count 10 become "20" and "10".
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
                        // An empty qrcode_logs page is reported as onFailed(""), the same as a
                        // parse error. A caller paging with from and count therefore sees the end
                        // of the list as a failure.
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
                        // Only the first package in the array is delivered. An empty array calls
                        // neither callback.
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

    public static void distinguishVehicle(Context context, String licenseNumber, final OnObjectCallBack callBack) {
        // A blank plate number returns without sending a request and without calling callBack.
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

                        // onSuccess receives the user_auto object parsed into UserAuto. A missing
                        // user_auto key or bad JSON gives onFailed("").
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

    public static void departureehicle(Context context, String user_auto_id, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("user_auto_id", user_auto_id);
        HttpUtils.get(context, Constants.API_DEPARTURE_VEHICLE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                // callBack may be null, in which case results are dropped.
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

    public static void setAutoLabels(Context context, List<ShopLabel> data, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HashMap<String, Object> multi_params = new HashMap<>();
        // Each label id becomes part of the form key. For example, id "a1" yields
        // shop_labels[a1][_id], shop_labels[a1][status] and shop_labels[a1][valid_status]. Labels
        // sharing an id share keys, so the later one overwrites the earlier. An empty list sends
        // only appid.
        for (ShopLabel shopLabel : data) {

            multi_params.put("shop_labels[" + shopLabel.get_id() + "][_id]", shopLabel.get_id());
            multi_params.put("shop_labels[" + shopLabel.get_id() + "][status]", shopLabel.getStatus() + "");
            multi_params.put("shop_labels[" + shopLabel.get_id() + "][valid_status]", shopLabel.getValid_status() + "");
        }

        HttpUtils.post(context, Constants.API_SET_SHOP_LABEL, params, multi_params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The raw response is passed on unparsed, on this background thread.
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

    public static void addAutoLabels(Context context, String name, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("name", name);
        // New labels are always created with valid_status "1".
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

    public static void editAutoLabels(Context context, String labelId, String name, int status, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("shop_label_id", labelId);
        params.put("name", name);
        // The int status is sent under valid_status. setAutoLabels, by contrast, sends status and
        // valid_status as separate fields.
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

    public static void departureVehicleList(Context context, String shop_id, int from, int count, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("shop_id", shop_id);
        params.put("from", from + "");
        params.put("count", count + "");

        // The request is POSTed with an empty multipart map, so all values travel in params.
        HashMap<String, Object> multiparams = new HashMap<>();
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
                        }

                        // A null list from Gson is replaced with an empty one, so onSuccess never
                        // receives null.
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


    public static void editBusiness(Context context, List<Business> list, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HashMap<String, Object> multi_params = new HashMap<>();
        // Keys are built from each business id, as in setAutoLabels. For example, id "b7" yields
        // shop_businesses[b7][is_recommend]. Duplicate ids overwrite each other.
        for (Business business : list) {
            multi_params.put("shop_businesses[" + business.get_id() + "][_id]", business.get_id());
            multi_params.put("shop_businesses[" + business.get_id() + "][is_recommend]", business.getIs_recommend() + "");
        }

        HttpUtils.post(context, Constants.API_SET_BUSINESS_IS_RECOMMEND, params, multi_params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                // There is no parsing and no extra thread here. The raw response reaches callBack
                // directly from the HttpUtils callback.
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });


    }

    public static void editShopCard(Context context, List<Shop_card> list, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HashMap<String, Object> multi_params = new HashMap<>();
        // Keys are built from each card id, for example shop_cards[c3][_id]. Cards with the same
        // id overwrite each other.
        for (Shop_card card : list) {

            multi_params.put("shop_cards[" + card.get_id() + "][_id]", card.get_id());
            multi_params.put("shop_cards[" + card.get_id() + "][is_recommend]", card.getIs_recommend() + "");
        }

        HttpUtils.post(context, Constants.API_SET_CARD_IS_RECOMMEND, params, multi_params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(final Object data) {
                // The raw response reaches callBack directly from the HttpUtils callback, with no
                // parsing.
                callBack.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);

            }
        });

    }

    public static void getAdvertisements(Context context, int type, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // Type 1 sends alias "system" and type 2 sends "shop". Any other value sends no alias
        // parameter.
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
                            callBack.onFailed("1");
                            e.printStackTrace();
                        }

                        // A null list from Gson is replaced with an empty one, so onSuccess never
                        // receives null.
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

    public static void getAdvertisementTemplates(Context context, String alias, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("alias", alias);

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
                        }

                        // A null list from Gson is replaced with an empty one, so onSuccess never
                        // receives null.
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
                            // Only the parsed advertisement object is delivered, not the whole
                            // response.
                            Advertisement advertisement = new Gson().fromJson(json.getJSONObject("advertisement").toString(), Advertisement.class);
                            callBack.onSuccess(advertisement);
                        } catch (Exception e) {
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
                        // The constant 1 is delivered instead of the response body, so callers
                        // learn only that the request succeeded.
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

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        // A value of 0 or less is not sent at all. For example, interval 0 with status -1 sends
        // only appid, while interval 30 with status 0 sends both fields as "30" and "0".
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
                        // The constant 1 is delivered instead of the response body.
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
                        // The constant 1 is delivered instead of the response body.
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

    public static void getMimiShopLists(Context context, final OnObjectCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HttpUtils.get(context, Constants.API_GET_GARAGES, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {
                // Parsing and the callback run on this new thread. A successful parse delivers the
                // garages list as ArrayList<Shop>.
                new Thread() {
                    @Override
                    public void run() {

                        try {
                            JSONObject json = new JSONObject(data.toString());
                            String stringData = json.getJSONArray("garages").toString();
                            Gson gson = new Gson();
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

    public static void getAutoLoanBrand(Context context, final OnObjectCallBack callBack) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);

        HttpUtils.get(context, Constants.API_AUTO_LOAN_AUTO_BRAND, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object data) {

                // Parsing runs directly in the HttpUtils callback, without a new thread. A null
                // result from Gson becomes an empty list.
                try {
                    JSONObject json = new JSONObject(data.toString());
                    String stringData = json.getJSONArray("auto_brands").toString();
                    Gson gson = new Gson();
                    ArrayList<AutoBrandX> result = gson.fromJson(stringData, new TypeToken<ArrayList<AutoBrandX>>() {
                    }.getType());
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    callBack.onSuccess(result);

                } catch (Exception e) {

                    // Any parse error is reported with the fixed message "-2" rather than a server
                    // message.
                    callBack.onFailed("-2");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                callBack.onFailed(errorMsg);
            }
        });
    }

}
