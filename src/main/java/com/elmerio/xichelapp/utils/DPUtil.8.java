package com.elmerio.xichelapp.utils;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.QrcodeResult;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.entity.Violation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecated holder of static request helpers. Each one adds Constants.appid to the query, sends
 * through HttpUtils and turns the reply into a callback. Failure strings are usually codes: "0"
 * for a null body, the server's rt value when rt is not 1, and "-1" when the JSON cannot be
 * parsed.
 */
@Deprecated
public class DPUtil {

    /**
     * Progress callback used for the image upload. On success it receives the ArrayList<String> of
     * uploaded URLs.
     */
    public interface GetDataProgressCallBack  {
        void onSuccess(Object obj);

        void onFailed(String msg);

        void onProgress(long currentBytes, long totalBytes);
    }

    public interface GetDataCallBack {

        void onSuccess(Object obj);

        void onFailed(String msg);

    }
    public interface GetCardCallBack{

        void onSuccess(Object obj,int page);

        void onFailed(String msg);

    }
    /**
     * Array callback carrying count, total and page along with the data.
     */
    public interface GetArryDataCallBack {

        void onSuccess(Object obj, int count, int total, int page);

        void onFailed(String msg);

    }




    /**
     * Succeeds only when rt is 1. optInt turns a missing rt into 0, so a reply without rt fails as
     * "0", the same string as a null body.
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
                        int rt = jObj.optInt("rt");
                        if(rt == 1){
                            callBack.onSuccess(obj);
                        }else{
                            callBack.onFailed(String.valueOf(rt));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport failures report the numeric errorNo, not the message.
                callBack.onFailed(String.valueOf(errorNo));
            }
        });
    }

    /**
     * The promotion id and appid go in the query string, and the rest goes in the body as strings.
     */
    public static void addPromotionLog(final Context context, String promotionId, int type, int promotionType, long nextPromotionDate, String description, final OnObjectCallBack callBack){
        HashMap<String, String> queryParams = new HashMap<>(5);
        HashMap<String, Object> bodyParams = new HashMap<>();
        queryParams.put("shop_promotion_id", promotionId);
        queryParams.put("appid", Constants.appid);
        bodyParams.put("status", String.valueOf(type));
        bodyParams.put("promotion_type", String.valueOf(promotionType));
        // A nextPromotionDate of 0 means "no next date", so the field is left out completely.
        if(nextPromotionDate != 0){
            bodyParams.put("next_promotion_date", String.valueOf(nextPromotionDate));
        }
        bodyParams.put("description", description);
        HttpUtils.post(context, Constants.API_SHOP_ADD_PROMOTION, queryParams, bodyParams, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                // Any non-null body counts as success, and rt is not checked here.
                if(obj == null){
                    callBack.onFailed("0");
                }else{
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Unlike the other promotion call, this one reports the server message rather than
                // the error number.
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

        // Without a license, province and number are simply left out of the request.
        AutoLicense licenseObj = auto.getAuto_license();
        HashMap<String, String> params = new HashMap<>();
        params.put("alias", insurer);
        params.put("submit_company", String.valueOf(company));
        if (licenseObj != null) {
            params.put("auto_license_province", licenseObj.getProvince());
            params.put("auto_license_number", licenseObj.getNumber());
        }
        // The auto_id key is always sent. When the auto has no current id, is_detail is "1" and
        // the request falls back to auto_id_old, or to an empty string if that is blank.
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
        // This trims cert_no on the caller's own Auto object, so the change stays after the call.
        // cert_no must be non-null, or this line throws before any request is made.
        auto.setCert_no(auto.getCert_no().trim());
        params.put("name", auto.getName());
        params.put("cert_type", auto.getCert_type() + "");
        params.put("cert_no", auto.getCert_no());
        params.put("car_vin", auto.getCar_vin());
        params.put("engine_no", auto.getEngine_no());
        params.put("register_date", auto.getRegister_date());
        params.put("insurance_model_name", auto.getInsurance_model_name());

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

        // The price request type is always "0" from this helper.
        params.put("price_request_type", "0");
        params.put("appid", Constants.appid);

        // Both start dates are optional. When present, their getSec() value is formatted as
        // yyyyMMdd, and when null the field is omitted.
        if(insured.getNext_force_start_date() != null) {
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
                        // getInt throws when rt is missing, and that path reports "-1" rather than
                        // "0".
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
        // The failure codes follow the class rule: "0" for a null body, rt for rt other than 1,
        // and "-1" for a parse error.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("company", String.valueOf(company));
        params.put("price_request_id", priceRequestId);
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
                // Transport failures report the message, not the error number.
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
        HashMap<String, String> params = new HashMap<>();
        params.put("auto_license_province", province);
        params.put("auto_license_number", carNo);
        // A blank VIN or engine number is left out rather than sent empty.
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
                // A null body throws at toString, which is caught and reported as -1.
                try {
                    Gson gson = new Gson();
                    JSONObject mObj = new JSONObject(obj.toString());
                    JSONObject autoViolation = mObj.optJSONObject("auto_violation");
                    if (autoViolation != null) {
                        AutoViolation autoViolationObj = gson.fromJson(autoViolation.toString(), AutoViolation.class);
                        List<Violation> violation = autoViolationObj.getViolations();
                        // Success requires at least one violation. An empty or missing list is
                        // reported as "10013", and a missing auto_violation object is reported as
                        // "-2".
                        if (violation != null && !violation.isEmpty()) {
                            if (null != resultCback) {
                                resultCback.onSuccess(autoViolationObj);
                            }
                        }else{
                            // Failures here call this callback's own onFailure, so every error
                            // reaches resultCback only as its code string.
                            onFailure(10013,"data no found");
                        }
                    } else {
                        onFailure(-2, "data is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // resultCback may be null. Failures are then dropped.
                if (null != resultCback) {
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
        // Whatever category is requested, the result is the product_items of the first product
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
                        // An empty product list, or no matching items, is reported as "0".
                        if (productList == null || productList.size() <= 0) {
                            callBack.onFailed("0");
                            return;
                        }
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
     * The raw response is passed through without being parsed.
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
     * The caller supplies the endpoint and both parameter maps. The reply is parsed as a
     * QrcodeResult.
     */
    public static void getQrcode(final Context context,String url, HashMap<String, String> queryParams, HashMap<String, Object> bodyParams, final DataCallBack callBack)
    {
        HttpUtils.post(context, url, queryParams, bodyParams, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    Gson gson = new Gson();
                    QrcodeResult qrcodeResult = gson.fromJson(obj.toString(), QrcodeResult.class);
                    if(qrcodeResult != null){
                        callBack.onSuccess(qrcodeResult);
                    }
                } catch (Exception e) {
                    // Every failure, whether from parsing or transport, is reported as (0, "") and
                    // the real error is discarded.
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
     * The endpoint path is written inline here instead of being taken from Constants.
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
                    // A missing shop_labels array throws, and that is reported as (0, "").
                    ArrayList<ShopLabel> shopLabels = gson.fromJson(jObj.getJSONArray("shop_labels").toString(), new TypeToken<ArrayList<ShopLabel>>() {
                    }.getType());
                    // A null list is replaced by an empty one. The list is then stored through
                    // save before the callback gets it, so an empty result is saved as well.
                    if (shopLabels == null) {
                        shopLabels = new ArrayList<>();
                    }
                    ShopLabel shopLabel = new ShopLabel();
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
     * This follows the same flow as getShopLabels, with auto_labels and AutoLabel.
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
                    // A missing auto_labels array is reported as (0, ""). A null list becomes
                    // empty and is saved before the callback.
                    ArrayList<AutoLabel> autoLabels = gson.fromJson(jObj.getJSONArray("auto_labels").toString(), new TypeToken<ArrayList<AutoLabel>>() {
                    }.getType());
                    if (autoLabels == null) {
                        autoLabels = new ArrayList<>();
                    }
                    AutoLabel autoLabel = new AutoLabel();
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
     * Works in two stages: first all images are uploaded, then the advertisement is submitted with
     * the returned URLs. getDetails() must be non-null here, because it is dereferenced before any
     * null check.
     */
    public static void addOrEditShopAdvertisement(final Context context, final Advertisement advertisement, final DataCallBack callBack){
        // The upload order is fixed: the main image_url is at index 0, then every staff avatar,
        // then every product thumb. The uploaded list is read back by position, so this order must
        // not change.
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
        uploadMulitImage(context, "saas", new ArrayList<String>(), urls, new GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The upload callback delivers an ArrayList<String> of uploaded URLs. Index 0
                // replaces the main image.
                ArrayList<String> urlArr = (ArrayList<String>) obj;
                  advertisement.setImage_url(urlArr.get(0));

                if(advertisement.getDetails().getStaffs() != null) {
                    for (int i = 1; i < urlArr.size(); i++) {
                        advertisement.getDetails().getStaffs().get(i - 1).setAvatar(urlArr.get(i));
                    }
                }

                if(advertisement.getDetails().getProducts() != null) {
                    for (int i = 1; i < urlArr.size(); i++) {
                        advertisement.getDetails().getProducts().get(i - 1).setThumb(urlArr.get(i));
                    }
                }

                HashMap<String, String> queryParams = new HashMap<>();
                queryParams.put("appid", Constants.appid);
                queryParams.put("template_id", advertisement.getAdvertisement_template().get_id());
                queryParams.put("image_url", advertisement.getImage_url());
                queryParams.put("show", "1");
                queryParams.put("type", "" + advertisement.getAdvertisement_template().getType());

                HashMap<String, Object> bodyParams = new HashMap<>();
                if (advertisement.getDubbing() != null) {
                    bodyParams.put("dubbing_content", advertisement.getDubbing().getContent());
                    bodyParams.put("dubbing_type", "" + advertisement.getDubbing().getType());
                    bodyParams.put("dubbing_timbre", "" + advertisement.getDubbing().getTimbre());
                }
                if (advertisement.getDetails() != null && advertisement.getDetails().getTexts() != null) {
                    for (int i = 0; i < advertisement.getDetails().getTexts().size(); i++) {
                        // List fields are sent as bracketed form keys, for example texts[0],
                        // businesses[1][name] or staffs[2][avatar], so the server receives them as
                        // indexed arrays.
                        bodyParams.put("texts[" + i + "]", advertisement.getDetails().getTexts().get(i));
                    }
                }

                if (advertisement.getDetails() != null && advertisement.getDetails().getBusinesses() != null) {
                   for(int i=0;i<advertisement.getDetails().getBusinesses().size();i++){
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


                // extra_content is sent only when the extra content is non-blank.
                if (advertisement.getAdvertisement_extra() != null && !StringUtils.isBlank(advertisement.getAdvertisement_extra().getContent())) {
                    bodyParams.put("extra_content", advertisement.getAdvertisement_extra().getContent());
                }
                String url;
                // A status of -1 marks a new advertisement, which goes to the add endpoint. Any
                // other status is treated as an edit and also sends the existing _id in the query.
                if (advertisement.getStatus() == -1) {//新添加
                    url = Constants.API_ADD_ADVERTISEMENT;
                } else {//编辑
                    queryParams.put("_id", advertisement.get_id());
                    url = Constants.API_EDIT_ADVERTISEMENT;
                }

                HttpUtils.post(context, url, queryParams, bodyParams, new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object obj) {
                        // The caller's callback runs first. Then the success toast is shown and
                        // the app navigates back to ShopAdvertisementActivity.
                        callBack.onSuccess(obj);
                        ToastUtil.showShort(context, "提交成功");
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
                // If the upload fails, nothing is submitted, and the failure is passed on as code
                // 0 with the upload message.
                callBack.onFailure(0, msg);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {

            }
        });

    }


    /**
     * from and count are sent as strings for paging, and the raw response is passed through.
     * callBack may be null.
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
}
