package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.BusinessGalleryAccount;
import com.elmerio.xichelapp.entity.BusinessGallerySaleClue;
import com.elmerio.xichelapp.entity.BusinessGalleryTemp;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.entity.CreditAward;
import com.elmerio.xichelapp.entity.CreditAwardLog;
import com.elmerio.xichelapp.entity.CreditRedeemLog;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.Location;
import com.elmerio.xichelapp.entity.ShopPromotionEntity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * 数据操作工具类(子线程，图片上传，获取上传信息，查看位置等)
 */
@Deprecated
public class DPUtil {

    /**
     * 进度更新回调
     */
    public interface GetDataProgressCallBack {
        /**
         * Receives the final result of the operation.
         */
        void onSuccess(Object t);

        /**
         * Receives an error text. The codes used depend on the caller.
         */
        void onFailed(String error);

        /**
         * Reports progress as a pair. max is the current total and progress the count completed so
         * far.
         */
        void onProgress(long max, long progress);
    }

    /**
     * 分页列表数据回调
     */
    public interface GetArryDataCallBack {
        void onFailed(String error);

        /**
         * The list comes with the from, count and total paging values as returned by the server.
         */
        void onSuccess(Object t, int from, int count, int total);
    }


    /**
     * 获取车系列表
     *
     * @param context
     * @param auto_brand_id
     * @param callBack
     */
    public static void getAutoLoanSeries(Context context, String auto_brand_id, final OnObjectCallBack callBack) {
        // appid goes with every request in this class.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("auto_brand_id", auto_brand_id);
        HttpUtils.get(context, Constants.API_AUTO_LOAN_AUTO_SERIES, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());

                    // The array is converted back to text so Gson can read it into a typed list.
                    ArrayList<AutoSerieX> list = new Gson().fromJson(jo.getJSONArray("auto_series").toString(), new TypeToken<ArrayList<AutoSerieX>>() {
                    }.getType());

                    // Gson can yield null, and callers always receive a list, at worst empty.
                    if (list == null)
                        list = new ArrayList<AutoSerieX>();
                    callBack.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    // "-2" covers any parse failure, including a missing auto_series array.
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
        // The series id selects which models come back.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("auto_series_id", auto_series_id);
        HttpUtils.get(context, Constants.API_AUTO_LOAN_AUTO_MODELS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject jo = new JSONObject(t.toString());
                    // A missing auto_models array throws, which leads to "-2".
                    ArrayList<AutoModelX> list = new Gson().fromJson(jo.getJSONArray("auto_models").toString(), new TypeToken<ArrayList<AutoModelX>>() {
                    }.getType());
                    if (list == null)
                        list = new ArrayList<AutoModelX>();
                    callBack.onSuccess(list);
                } catch (Exception e) {
                    // Same "-2" code as the series lookup. The exception is not printed here.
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
        // The context must be an Activity because it is cast without a check. On API 17 and above,
        // a destroyed Activity ends the call silently with no callback, and this is the only thing
        // that stops the polling loop from the outside.
        if (Build.VERSION.SDK_INT >= 17) {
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
                    // Logs the parsed object before the status check, so every poll round is
                    // logged.
                    LogUtil.d("AAAA" + oo);
                    // A missing auto_loan_log object or status 1 means the result is not ready
                    // yet. The method waits and asks again, and it repeats with no retry limit
                    // until another status arrives, parsing throws, the request fails or the
                    // Activity is destroyed.
                    if (oo == null || oo.getStatus() == 1) {
                        new AsyncTask<Object, Object, Object>() {

                            @Override
                            protected Object doInBackground(Object... params) {
                                try {
                                    // The 2 second wait runs in the AsyncTask background thread so
                                    // the main thread is not blocked. An interrupted sleep is only
                                    // printed, and the retry still happens.
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object result) {
                                // onPostExecute runs on the main thread, so each new query starts
                                // from there with the same id and callback.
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

    public static void getCreditAwards(final Context context, final int status, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        // status is sent as its decimal text.
        map.put("status", "" + status);
        HttpUtils.get(context, Constants.API_LIST_CREDIT_AWARDS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {
                // Parsing runs on a new thread, so onSuccess and onFailed are called off the main
                // thread. Callers must switch threads before touching views.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();
                        List<CreditAward> list = null;
                        try {
                            list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("credit_awards").toString(), new TypeToken<ArrayList<CreditAward>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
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

    public static void editCreditAwardStatus(Context context, String credit_award_id, int status, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("credit_award_id", credit_award_id);
        map.put("status", "" + status);
        HttpUtils.get(context, Constants.API_EDIT_CREDITS_AWARD_STATUS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {

                // The response body is ignored. Success is reported as null, and it comes from a
                // new background thread.
                new Thread() {

                    @Override
                    public void run() {
                        super.run();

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

    public static void getCreditAwardStatistics(Context context, String credit_award_id, int from, int count, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("credit_award_id", credit_award_id);
        // from and count are sent as decimal text, for the page start and page size.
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
                            list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("data").toString(), new TypeToken<ArrayList<CreditAwardLog>>() {
                            }.getType());

                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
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

    public static void getCreditAwardLogs(Context context, int from, int count, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Same paging parameters as the statistics call.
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
        HashMap<String, String> map = new HashMap<String, String>();
        // business_gallery_id is left out of the query when blank.
        if (!StringUtils.isBlank(business_gallery_id)) {
            map.put("business_gallery_id", business_gallery_id);
        }
        map.put("status", "" + status);
        map.put("start_date", "" + startTime);
        map.put("end_date", "" + endTime);
        // index is always sent. A null indexKey becomes the text "null" through string
        // concatenation.
        map.put("index", "" + indexKey);
        // business_id is left out when blank.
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
                        // Paging values stay 0 when parsing fails partway.
                        int from = 0, count = 0, total = 0;
                        List<BusinessGallerySaleClue> list = null;
                        try {
                            Gson gson = new Gson();
                            JSONObject jobject = new JSONObject(t.toString());
                            list = gson.fromJson(jobject.getJSONArray("business_sales_clues").toString(), new TypeToken<ArrayList<BusinessGallerySaleClue>>() {
                            }.getType());
                            // getInt throws when a field is missing, which sends the call to the
                            // catch block.
                            from = jobject.getInt("from");
                            count = jobject.getInt("count");
                            total = jobject.getInt("total");
                        } catch (Exception e) {
                            callBack.onFailed("1");
                            e.printStackTrace();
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

        // The method recurses and consumes the caller's list from the front. It ends when the list
        // is empty or null, and then hands back the same images list, which holds only the items
        // that uploaded.
        if (list == null || list.isEmpty()) {
            callBack.onSuccess(images);
            return;
        }

        final Image image = list.get(0);
        // Type 0 goes through uploadImage with the item's url as the source. Every other type
        // value goes through uploadVideo with the whole item.
        if (image.getType() == 0) {
            uploadImage(context, image.getUrl(), category, "", "", 0, new GetDataProgressCallBack() {

                @Override
                public void onSuccess(Object t) {
                    // The returned string replaces the item's url, so items in images carry the
                    // uploaded address, not the local one.
                    image.setUrl((String) t);
                    images.add(image);
                    list.remove(0);
                    // Progress is reported after the item is removed, so max is the count of items
                    // still in play. Starting with 3 queued and none done, the first success
                    // reports (3, 1). If the second item then fails, the third success reports (2,
                    // 2), because failed items shrink max.
                    callBack.onProgress(images.size() + list.size(), images.size());
                    uploadImages(context, category, images, list, callBack);
                }

                @Override
                public void onFailed(String error) {
                    // A failed upload is dropped without being added to images. This method never
                    // calls callBack.onFailed, so failures only show up as a shorter result list.
                    list.remove(0);
                    uploadImages(context, category, images, list, callBack);
                }

                @Override
                public void onProgress(long max, long progress) {

                }
            });


        } else {
            uploadVideo(context, image, category, new GetDataProgressCallBack() {

                @Override
                public void onSuccess(Object t) {
                    // Only url and first_frame_url are copied from the uploaded result. The
                    // original item, with its other fields, is the one added to images.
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
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appid", Constants.appid);
        map.put("start_time", "" + start_time);
        map.put("end_time", "" + end_time);
        map.put("is_show_detail", "" + isShowDetail);
        if (!com.elmerio.xichelapp.utils.StringUtils.isBlank(business_gallery_id)) {
            // The id is only sent when not blank.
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
                            oo = gson.fromJson(jo.getJSONObject("aaData").toString(), BusinessGalleryAccount.class);
                            list = gson.fromJson(jo.getJSONArray("details").toString(), new TypeToken<ArrayList<BusinessGalleryAccount>>() {
                            }.getType());

                        } catch (Exception e) {
                            // Either part failing to parse ends here without onSuccess. Both the
                            // aaData object and the details array must be present.
                            callBack.onFailed("");
                            e.printStackTrace();
                            return;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        // oo is never null here when the details array parsed. It is whatever Gson
                        // produced for aaData.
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

    public static void getCreditRecord(Context context, String price_id, final OnMultiObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", Constants.appid);
        // A null price_id is sent as the text "null", because of the concatenation.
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
                            // All three values come from the crs object. A missing crs object or
                            // field goes to onFailed with an empty message.
                            int status = jo.getJSONObject("crs").getInt("status");
                            int crs_in_force = jo.getJSONObject("crs").getInt("crs_in_force");
                            int crs_in_business = jo.getJSONObject("crs").getInt("crs_in_business");
                            // The three ints are passed in this order: status, crs_in_force,
                            // crs_in_business.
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
        HashMap<String, String> map = new HashMap<>();
        // order_id and type_index are put even when null.
        map.put("order_id", orderId);
        map.put("type_index", typeIndex);
        map.put("appid", Constants.appid);
        HttpUtils.get(context, Constants.API_DRIVER_LOCATIONS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object t) {

                // This request is parsed on a new thread, so both callbacks run off the main
                // thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ArrayList<Location> list = new Gson().fromJson(new JSONObject(t.toString()).getJSONArray("locations").toString(), new TypeToken<List<Location>>() {
                            }.getType());
                            // An empty or null list is reported as "-2", the same code as a parse
                            // error, so callers cannot tell "no points" from bad data.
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
                // The empty-string prefix turns a null message into the text "null".
                callBack.onFailed("" + msg);

            }
        });
    }

    public static void getCarModeLists(Context context, String province, String licence, String name, String vin, String engine_no, final OnObjectCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        // Province, licence number and model name are always put. vin and engine_no are only put
        // when not blank.
        map.put("auto_license_province", province);
        map.put("auto_license_number", licence);
        map.put("mold_name", name);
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
                    // An empty model list fails with "-2", just like a parse error. Unlike the
                    // thread-based methods here, this one calls back on whatever thread HttpUtils
                    // delivers on.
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
                // A null message is forwarded as the text "null".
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
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("from", String.valueOf(from));
        param.put("count", String.valueOf(count));
        param.put("is_time_to_renew", String.valueOf(is_time_renew));
        param.put("status", String.valueOf(pro_status));
        param.put("source", source);
        // index is sent only for a non-empty key.
        if (!TextUtils.isEmpty(key)) {
            param.put("index", "" + key);
        }
        HttpUtils.get(context, Constants.API_SHOP_PROMOTIONS, param, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                // A null response and a parse error both fail with "-1". An empty or missing list
                // fails with "0".
                if (t != null) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(t.toString());
                        // optInt yields 0 for a missing field, so absent paging values reach the
                        // callback as 0 instead of failing.
                        int total = jsonObject.optInt("total");
                        int count = jsonObject.optInt("count");
                        int from = jsonObject.optInt("from");
                        ArrayList<ShopPromotionEntity> list = gson.fromJson(jsonObject.getJSONArray("shop_promotion_objects").toString(), new TypeToken<ArrayList<ShopPromotionEntity>>() {
                        }.getType());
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
                // Only the error code is forwarded, as text. The message is dropped.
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
        // Query parameters carry the id and appid. name, mobile and license go in the post body
        // instead.
        HashMap<String, String> map = new HashMap<>(5);
        HashMap<String, Object> bodyMap = new HashMap<>();

        // Without a promotion_object_id the query has no id at all. An empty string is treated the
        // same as null.
        if (!TextUtils.isEmpty(promotion_object_id)) {
            map.put("promotion_object_id", promotion_object_id);
        }
        map.put("appid", Constants.appid);

        bodyMap.put("name", name);
        bodyMap.put("mobile", mobile);
        // license is left out of the body when empty. name and mobile are always put, even when
        // null.
        if (!TextUtils.isEmpty(license))
            bodyMap.put("license", license);

        HttpUtils.post(context, Constants.API_SHOP_PROMOTION_EDIT, map, bodyMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object t) {
                if (t != null) {
                    // The raw response is passed on unparsed. A null response fails with "0".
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
}
