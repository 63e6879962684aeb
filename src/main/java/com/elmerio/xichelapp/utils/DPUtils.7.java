package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoPolicy;
import com.elmerio.xichelapp.entity.DriveAccidentOption;
import com.elmerio.xichelapp.entity.FilterLabel;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.entity.UserPortrait;
import com.elmerio.xichelapp.entity.UserPortraitStatistic;
import com.elmerio.xichelapp.entity.WxAccount;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers around HttpUtils endpoints. Each one parses the JSON response and passes the
 * result to the caller's callback. Callbacks may be null and are checked before every use. JSON
 * parse errors are sent through the same onFailure path with code -1, so callers see a single
 * error channel.
 */
public class DPUtils {

    // 获取营销业务的过滤器列表
    public static void requestFilterLabels(final Context context, String marketingBusinessId, final DataCallBack callBack){
        // The list handed to onSuccess is built in a fixed order: shop_marketing_filters first,
        // then the annual check filters, then other_shop_marketing_filters. Any key may be absent,
        // and if all three are missing the list is empty rather than null.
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

                    if (filtersJsonArray != null) {
                        Type listOfFilterLabel = new TypeToken<ArrayList<FilterLabel>>(){}.getType();
                        // A missing array is skipped rather than treated as an error, so a
                        // response holding only the other keys still succeeds.
                        ArrayList<FilterLabel> filtersList = new Gson().fromJson(filtersJsonArray.toString(), listOfFilterLabel);
                        if (filtersList != null) {
                            shopMarketingFilterList.addAll(filtersList);
                        }
                        // Only the shop_marketing_filters part is cached, as a JSON string under
                        // "marketing_filters". The annual check and other filters reach the
                        // callback but never the cache.
                        String filtersJSON = new Gson().toJson(filtersList);
                        MimiApplication.getCache().put("marketing_filters", filtersJSON);
                    }

                    if(annualCheckFiltersJsonArray != null){//处理年检提醒的过滤条件
                        LogUtil.d("年检相关" + annualCheckFiltersJsonArray.length());
                        // These entries are built by hand from alias and title only, with
                        // factorAliasAsParam true and status 1. Every other FilterLabel field
                        // keeps its default.
                        for (int i = 0; i < annualCheckFiltersJsonArray.length(); i ++) {
                            // getJSONObject throws JSONException when an element is not an object.
                            // That aborts the whole parse and reports -1, so the filters already
                            // collected are not delivered.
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
                        // Same hand-built mapping as the annual check filters above. Keep the two
                        // loops in step if the fields change.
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
                    // onFailure here is the anonymous callback's own method, so a parse error
                    // reaches callBack.onFailure with code -1.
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
        // params are passed through unchanged. The created filter is read from
        // "shop_marketing_filter", and when that key is absent neither onSuccess nor onFailure is
        // called.
        HttpUtils.get(context, "/api/shop_marketings/create_shop_marketing_filter", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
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
                    // The options live under "set". If it is absent, nothing is cached and no
                    // callback runs.
                    JSONArray optionsArray = response.optJSONArray("set");
                    if (optionsArray != null) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<DriveAccidentOption>>(){}.getType();
                        List<DriveAccidentOption> options = gson.fromJson(optionsArray.toString(), listType);
                        //缓存options
                        MimiApplication.getCache().put("drive_accident_insurance_options", optionsArray);
                        if (callback != null) {
                            // The call passes 0, size-1 and size. For 3 options that is 0, 2, 3,
                            // and for an empty array it is 0, -1, 0.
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

        // The setting is sent as "1" when isAdd is true and "0" otherwise.
        HashMap<String, String> params = new HashMap<>();
        params.put("option", optionName);
        params.put("value", isAdd?"1":"0");

        // The two branches are identical except that the non-blank cancelFlag is handed to
        // HttpUtils.get as an extra argument.
        if(StringUtils.isBlank(cancelFlag)) {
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
                    // The whole response object is passed on, and callers pick out the device list
                    // themselves.
                    JSONObject object = new JSONObject(o.toString());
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
        // from and count are paging inputs. Blank license and date filters are left out instead of
        // being sent as empty values.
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
                    // This from is the server's value and hides the method parameter. "count" in
                    // the response is used as the total.
                    int from = response.optInt("from");
                    int total = response.optInt("count");
                    if (orderArray != null) {
                        Type listType = new TypeToken<ArrayList<AutoPolicy>>(){}.getType();
                        List<AutoPolicy> policies = new Gson().fromJson(orderArray.toString(), listType);
                        if(callback!=null){
                            // The arguments are passed as (list, from, total, 0). That is a
                            // different layout from getDriveAccidentOptions, so each caller reads
                            // ArrayCallback's numbers for its own request.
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
                    // A reachable server always ends in onSuccess, carrying its error_code. optInt
                    // gives 0 when the key is absent, and the caller decides from that code
                    // whether the coupon can be used.
                    int error_code = response.optInt("error_code");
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
                    // JSONException catch does not handle. A missing "data" or "official_account"
                    // throws JSONException and reports -1.
                    WxAccount wxAccount = gson.fromJson(((JSONObject)o).getJSONObject("data").getJSONObject("official_account").toString(), WxAccount.class);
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
                    // Here "mini_program" is required, and a missing key ends in the -1 failure.
                    WxAccount wxAccount = gson.fromJson(((JSONObject)o).getJSONObject("data").getJSONObject("mini_program").toString(), WxAccount.class);
                    if (wxAccount == null) {
                        onFailure(0, "");
                    }
                    // The official account is optional. Any exception while reading it is printed
                    // and swallowed, so the mini program account is still returned, just without
                    // wxMp set.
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
                    // The result stays null when "user_auto_portraits" is absent, which callers
                    // can tell apart from an empty list.
                    List<UserPortrait> userPortraitList = null;
                    JSONObject resultObject = new JSONObject(result.toString());

                    JSONArray portraitListObject = resultObject.optJSONArray("user_auto_portraits");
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
        if (portraitList != null && !portraitList.isEmpty()) {
            // The index comes from the position in portraitList, so portraits with a blank id
            // leave gaps. With ids only at 0 and 2, the keys are user_auto_portraits[0] and
            // user_auto_portraits[2]. A null or empty list still POSTs, with an empty body.
            for (int i = 0; i < portraitList.size(); i ++) {
                UserPortrait portrait = portraitList.get(i);
                if (!StringUtils.isBlank(portrait.get_id())) {
                    params.put("user_auto_portraits[" + i +"][_id]", portrait.get_id());
                    params.put("user_auto_portraits[" +i +"][priority]", portrait.getPriority());
                }
            }
        }

        HttpUtils.post(context, "/api/user_auto_portraits/set_user_auto_portrait_priority", null, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (callBack != null) {
                    // The response is discarded, and success is reported as the constant 1.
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
        // portraitId is a mode flag, not an id: 1 creates and any other value edits. The actual
        // portrait id is the id argument.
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
        // Unlike shopSetting, this test is for a non-blank flag. The tagged call is still the one
        // made when cancelFlag has a value, and only that argument differs between the two
        // branches.
        if (StringUtils.isNotBlank(cancelFlag)) {
            HttpUtils.get(context, "/api/user_auto_portraits/delete_user_auto_portrait", params, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (callBack != null) {
                        // The response is discarded, and success is reported as the constant 1.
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
                    if (portraitListObject != null) {
                        Type listType = new TypeToken<ArrayList<UserPortraitStatistic>>(){}.getType();

                        List<UserPortraitStatistic>  userPortraitList = new Gson().fromJson(portraitListObject.toString(), listType);
                        if (callback != null) {
                            // There are no paging values for this count list, so all three numbers
                            // are 0.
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
        // Blank cancelTag means an untagged call. Otherwise the tag is the last argument to
        // HttpUtils.post, and the request is the same in both branches.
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

        // template_id goes into the URL parameters, while title and content go in the POST body.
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

        // Only the first page is requested, starting at 0 with 20 templates.
        params.put("from", String.valueOf(0));
        params.put("count", String.valueOf(20));
        HttpUtils.get(context, "/api/promotion_message_templates/promotion_message_template_list", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                // This stays null when the response has no "data" array.
                List<SmsTemplateData> smsTemplateList = null;
                try {
                    JSONObject object = new JSONObject(o.toString());
                    JSONArray array = object.optJSONArray("data");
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

        // This is the same endpoint as getPortraitSimpleAutoCountData, but sent as a POST with
        // user_autos in the body. The raw result is passed on unparsed.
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
        HttpUtils.get(context, "/api/shops/count_user_autos", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                String itemJson = o.toString();
                PromotionAutoCount autoCountData = null;
                try {
                    JSONObject object = new JSONObject(itemJson);
                    // optInt gives 0 for a missing total.
                    int mobileTotal = object.optInt("mobile_total");
                    int wechatTotal = object.optInt("wechat_total");
                    // user_autos
                    JSONArray user_autos_json = object.optJSONArray("user_autos");
                    // When "user_autos" is absent, autoJson stays "". Gson returns null for an
                    // empty string, so that case yields a null user_autos list and an empty
                    // user_autos_json.
                    String autoJson = "";
                    if (user_autos_json != null) {
                        autoJson = user_autos_json.toString();
                    }

                    autoCountData = new PromotionAutoCount();
                    autoCountData.setMobile_total(mobileTotal);
                    autoCountData.setWeChat_total(wechatTotal);

                    Type listType = new TypeToken<ArrayList<PromotionAutoAssist>>(){}.getType();
                    autoCountData.setUser_autos(new Gson().fromJson(autoJson, listType));
                    // Both the parsed list and the raw JSON string are kept on the result.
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

}
