package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.HardwarePromotionLog;
import com.elmerio.xichelapp.entity.InsuranceBusiness;
import com.elmerio.xichelapp.entity.InsuranceBussCouponTemplate;
import com.elmerio.xichelapp.entity.InsurancePolicy;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.entity.MessageSimple;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ProductShopAddress;
import com.elmerio.xichelapp.entity.ProductStore;
import com.elmerio.xichelapp.entity.ProductStoreLog;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers around HttpUtils.get. Each one builds the query parameters, turns the JSON
 * response into entities with org.json and Gson, and reports to the given callback. Parse failures
 * generally use code -1, missing data code 0 or -2, and network failures keep the code from
 * HttpUtils.
 */
public class DPUtils {

    /**
     * 获取保险奖励与礼品汇总
     */
    public static void requestInsuranceRewardAndGiftSummary(Context context, final DataCallBack callBack) {
        // The raw response is forwarded unparsed, and a null callBack makes success and failure
        // both no-ops.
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

    /**
     * Fetches a marketing insurance order by order_id and forwards the raw response.
     */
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
        // The try block covers only building and sending the request. Exceptions thrown later
        // inside the callbacks are not caught by it.
        try {
            HashMap paraMap = new HashMap<>();
            paraMap.put("display_category", type + "");
            String apiReadAllMessage = "/api/messages/read_all";
            HttpUtils.get(context, apiReadAllMessage, paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    // The local read state is changed only after the server confirms, and only
                    // then is the broadcast sent.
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
        try {
            HashMap<String, String> paraMap = new HashMap<>();
            paraMap.put("message_id", messageId);
            String apiReadMessage = "/api/messages/read";
            HttpUtils.get(context,apiReadMessage, paraMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object json) {
                    // The broadcast carries a Message with only its id and is_read set to 1, not
                    // the full message.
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
                    // The skip is recorded locally only once the server accepts it. On failure
                    // nothing changes locally.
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
                    // As with skip, the local tip state changes only on server success.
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
        // An isRead of -1 leaves is_read out of the request, so read and unread messages both come
        // back.
        if (isRead != -1)
            paraMap.put("is_read", isRead + "");
        // The window starts at second 0 and microsecond 0, so no lower time limit is applied.
        paraMap.put("from_sec", 0 + "");
        paraMap.put("from_usec", 0 + "");
        // to_sec is the current Unix time in seconds doubled, so the upper bound lies far beyond
        // now. For example, a clock of 1,000,000,000 seconds sends 2000000000.
        paraMap.put("to_sec", System.currentTimeMillis() / 1000 * 2 + "");
        // This is the string "0" with the same doubled seconds appended, not a sum. For example,
        // 1,000,000,000 seconds gives "02000000000".
        paraMap.put("to_usec", 0 + "" + System.currentTimeMillis() / 1000 * 2);
        paraMap.put("display_category", displayCategory + "");
        String message_record = "/api/messages/"+"list";
        HttpUtils.get(context,message_record, paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    Gson gson = new Gson();
                    JSONObject therapyObj = new JSONObject(json.toString());
                    ArrayList<Message> messages = gson.fromJson(therapyObj.getJSONArray("messages").toString(), new TypeToken<ArrayList<Message>>() {
                    }.getType());
                    // callback is never null-checked in this method, so it must not be null.
                    callback.onSuccess(messages);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing "messages" array or a Gson mapping error both end here as code -2
                    // with an empty description.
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
                    // getJSONObject throws when "message" is absent, which is reported as -2 by
                    // the catch below.
                    Message message = gson.fromJson(jsonObject.getJSONObject("message").toString(), Message.class);
                    if (message != null) {
                        callBack.onSuccess(message);
                    } else {
                        // A JSON null mapped by Gson also counts as a failure, code -2.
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
                    // The whole response object, not a nested field, is mapped onto MessageSimple.
                    MessageSimple message = gson.fromJson(jsonObject.toString(), MessageSimple.class);
                    // The shared message summary in Variable is replaced before the callback runs,
                    // so code reached from the callback already sees the new state.
                    Variable.setMessageSimple(message);
                    callBack.onSuccess(message);
                } catch (Exception e) {
                    // Any exception, including a JSON or mapping error, becomes code 0 with an
                    // empty message, and no stack trace is printed.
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
                    // OnObjectCallBack.onFailed takes only the description, so the numeric failure
                    // code is dropped here.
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
                    JSONObject orderJson = new JSONObject(json.toString()).optJSONObject("order");
                    if(orderJson!=null) {
                        Orders order = new Gson().fromJson(orderJson.toString(), Orders.class);
                        if(callBack!=null) {
                            callBack.onSuccess(order);
                        }
                    }else{
                        // onFailure here is this anonymous callback's own method, so local parse
                        // failures reuse the same null check and forwarding as network failures.
                        // Code -2 means "order" was absent, and -1 means the body was not valid
                        // JSON.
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
                    String qrcodeUrl  = qrcodeJson.optString("qj_code_url");
                    // A missing or blank qj_code_url is treated like absent data, code -2. Only a
                    // non-blank URL reaches onSuccess.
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

    public static void updateInsurancePriceDiscount(Context context,HashMap<String,String> paraMap,final DataCallBack callBack){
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
                    // A missing or empty "insurance_strategies" array is a failure with code 0.
                    if(busJson!=null&&busJson.length()>0){
                        insuranceList = new Gson().fromJson(busJson.toString(), new TypeToken<ArrayList<InsurancePolicy>>(){}.getType());
                        if(callback!=null){
                            // No paging data comes back, so 0 and 0 are passed where
                            // requestPromotionLogs passes from and count, with the list size as
                            // the last argument.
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
                    // optInt yields 0 for a missing or non-numeric field, so total, from and count
                    // fall back to 0.
                    int total = promotionJson.optInt("total");
                    int from = promotionJson.optInt("from");
                    int count = promotionJson.optInt("count");
                    // An empty page is reported as onFailure with code 0, not as an empty list. A
                    // pager that reads past the last record sees a failure.
                    if(promotionArray!=null&&promotionArray.length()>0){
                        promotionLogs = new Gson().fromJson(promotionArray.toString(), new TypeToken<ArrayList<HardwarePromotionLog>>(){}.getType());
                        if(callback!=null){
                            // The paging values are the ones echoed in the response, not the ones
                            // the caller sent in paraMap.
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

    /**
     * The autoId argument is sent as the auto_license parameter.
     */
    public static void applyEnterRewardFree(Context context,String orderId,String autoId,final DataCallBack callBack){
        String apiApplyRewardFree = "/api/products/apply_order_reward_by_coupon";
        HashMap<String, String> paraMap = new HashMap<>();
        paraMap.put("order_id",orderId);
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
                        // The Gson mapping runs only when callBack is non-null, so with a null
                        // callBack a valid response is silently dropped.
                        if(callBack!=null){
                            promotionActivity = new Gson().fromJson(promotionJson.toString(),PromotionActivity.class);
                            callBack.onSuccess(promotionActivity);
                        }
                    }else{
                        // A missing "promotion_activity" object fails with code 0, and unparseable
                        // JSON fails with code -1.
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
        // A value of 1 asks for the default address only.
        paraMap.put("is_only_default", onlyDefault + "");
        HttpUtils.get(context, "/api/products/get_product_shop_addresses", paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject jsonObject = new JSONObject(json.toString());
                    JSONArray interestJson = jsonObject.optJSONArray("product_shop_addresses");
                    ArrayList<ProductShopAddress> productShopAddresses = null;
                    // A missing or empty address array is a failure with code 0.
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
        HashMap paraMap = new HashMap<>();
        paraMap.put("from", from + "");
        paraMap.put("count", count + "");
        String apiGetConsumeRecords = "/api/shop_consume_statistics/get_consume_records";
        HttpUtils.get(context,apiGetConsumeRecords, paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject businessJson = new JSONObject(json.toString());
                    JSONArray busJson = businessJson.optJSONArray("data");
                    ArrayList<InsuranceBusiness> insuranceBusinessList = null;
                    // The records come from the "data" array and are mapped as InsuranceBusiness.
                    // A missing or empty array is a failure with code 0.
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
        // An empty map is passed rather than null, unlike the null used by
        // requestInsuranceRewardAndGiftSummary.
        HttpUtils.get(context,"/api/coupons/get_rebate_coupon_template", new HashMap<String, String>(), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                try {
                    JSONObject relateCouponTemplateJson = new JSONObject(json.toString());
                    // The key must match the response field exactly as spelled here.
                    JSONArray couponsJson = relateCouponTemplateJson.optJSONArray("rebate_coupon_tempaltes");
                    ArrayList<InsuranceBussCouponTemplate> rebates = null;
                    if(couponsJson!=null&&couponsJson.length()>0){
                        rebates = new Gson().fromJson(couponsJson.toString(), new TypeToken<ArrayList<InsuranceBussCouponTemplate>>(){}.getType());
                        if(callback!=null){
                            callback.onSuccess(rebates);
                        }
                    }else{
                        // A missing or empty template array is a failure with code 0.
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
        // When paraMap is given, the caller's own map gets from, count and, if set, auto_license
        // written into it. Those keys overwrite any values the caller put there.
        if (paraMap == null) {
            paraMap = new HashMap<>();
        }
        paraMap.put("from", from + "");
        paraMap.put("count", count + "");
        if (StringUtils.isNotBlank(license))
            paraMap.put("auto_license", license);
        // The loading text is passed only for the first page (from == 0) with a nonzero
        // loadingFlag. Both branches otherwise hit the same endpoint with the same handling, so a
        // change to one must be made in the other.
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
                        // callBack is null-checked before onSuccess but not here or in onFailure,
                        // so a non-null callBack is required.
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
                    // Only a missing "product_stores" key counts as failure. An empty array is
                    // delivered as an empty list, unlike the methods that reject length 0.
                    if(productStoreArray!=null){
                        productStores = new Gson().fromJson(productStoreArray.toString(), new TypeToken<ArrayList<ProductStore>>() {
                        }.getType());
                        if (callback != null) {
                            // The list is not paged here, so from is 0 and both count and total
                            // are the list size.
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
        // A blank productStoreId is left out of the request instead of being sent empty.
        if (StringUtils.isNotBlank(productStoreId))
            paraMap.put("product_store_id", productStoreId);
        HttpUtils.get(context,"/api/product_stores/get_product_store_logs", paraMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object json) {
                ArrayList<ProductStoreLog> productStoreLogs = null;
                try {
                    JSONObject pstoreLogJson = new JSONObject(json.toString());
                    JSONArray productStoreLogArray = pstoreLogJson.optJSONArray("product_store_logs");
                    // As in getProductStores, a missing key fails with code 0, while an empty
                    // array succeeds with an empty list.
                    if(productStoreLogArray!=null){
                        productStoreLogs = new Gson().fromJson(productStoreLogArray.toString(), new TypeToken<ArrayList<ProductStoreLog>>(){}.getType());
                        if(callback!=null){
                            // from is 0, and count and total both equal the number of logs
                            // returned, even though from and count were sent as paging parameters.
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
                    // When "photoLists" is absent, neither onSuccess nor onFailure is called, so
                    // the caller gets no answer at all. An empty array is still delivered as an
                    // empty list.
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

}
