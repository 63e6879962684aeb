/*
 * Sends images to remote OCR recognisers through the API gateway client and hands each reply back
 * on a DataCallBack. A lazily built singleton initialises the gateway once, and identifyBitmap
 * dispatches by type code to one recogniser per document kind. Each recogniser base64-encodes the
 * image, builds a POST with a 10 s timeout whose address comes from host(), and calls
 * asynchronously. In the ID card, driving licence and plate recognisers, replies first pass
 * checkApiRequestFailure and are then parsed. Parse errors are routed into the callback's own
 * onException, so the caller sees one failure path.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.apigateway.ApiInvokeException;
import com.alibaba.apigateway.ApiRequest;
import com.alibaba.apigateway.ApiResponse;
import com.alibaba.apigateway.ApiResponseCallback;
import com.alibaba.apigateway.client.ApiGatewayClient;
import com.alibaba.apigateway.enums.HttpMethod;
import com.alibaba.apigateway.service.RpcService;
import com.google.gson.Gson;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.ImageUtils;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.regex.Matcher;

import org.json.JSONObject;

//WEB自动识别
public class PictureApiHelper {
    /**
     * Shared instance, built by getHelper on its first call and returned unchanged afterwards.
     */
    private  static PictureApiHelper helper;

    /**
     * Type codes accepted by identifyBitmap and stamped on ScanObject through setDataType, so
     * callers can tell which recogniser produced a result; business licence uses the bare code 3,
     * which has no constant.
     */
    public static final int IDENTIFY_TYPE_ID_CARD=0;  //身份证
    public static final int IDENTIFY_TYPE_DRIVING_LICENSE=1;  //行驶证
    public static final int IDENTIFY_TYPE_AUTO_LICENSE=2;  //车牌

    private PictureApiHelper(Context context){
       // Runs only when the singleton is first built, so the gateway client is initialised once
       // per process; passing the application context keeps no Activity alive.
       ApiGatewayClient.init(context.getApplicationContext(),false);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances. The context
     * matters only on the first call; later calls ignore it.
     */
    public static PictureApiHelper  getHelper(Context context){
        if(helper==null){
          synchronized (PictureApiHelper.class){
              if(helper==null)
                helper=new PictureApiHelper(context.getApplicationContext());
          }
        }
        return  helper;
    }

    /** The recogniser's host; the preference "ocrhost" points every recogniser elsewhere (e.g. at this machine). */
    private static String host(String address) {
        // Returns the stored "ocrhost" value when present, otherwise the given default address;
        // the cast expects the stored preference to be a String.
        return (String) SPUtil.get(MimiApplication.getInstance(), "ocrhost", address);
    }

    /**
     * type is used only for the ID card (0 front, 1 back). An identifyType outside 0–3 matches no
     * branch, so no request is sent and no callback fires.
     */
    public void identifyBitmap(String path,int identifyType,Bitmap bitmap,int type, DataCallBack dataCallBack){
           if(identifyType==IDENTIFY_TYPE_ID_CARD){
              personalIDIdentify(path,bitmap,type,dataCallBack);
           }else if(identifyType==IDENTIFY_TYPE_DRIVING_LICENSE){
               vehicleDrivingLicenseIdentify(path,bitmap,dataCallBack);
           }else if(identifyType==IDENTIFY_TYPE_AUTO_LICENSE){
               autoLicenseIdentify(path,bitmap,dataCallBack);
           }else if(identifyType==3){  //营业执照
               vehicleBusinessLicense(path,bitmap,dataCallBack);
            }
    }

    /**
     * 行驶证识别
     * @param bitmap
     */
    public void vehicleDrivingLicenseIdentify(String path, Bitmap bitmap, final DataCallBack callBack){
        RpcService rpcService = ApiGatewayClient.getRpcService();
        ApiRequest request = new ApiRequest();
        // OpenAPI地址
        request.setAddress(host("https://dm-53.data.aliyun.com"));
        request.setPath("/rest/160601/ocr/ocr_vehicle.json");
        // 设置POST请求
        request.setMethod(HttpMethod.POST);
        // A non-blank path wins: the file is read and encoded, and the bitmap is used only when
        // path is blank or null.
        String base64=StringUtils.isNotBlank(path)? ImageUtils.imageByteToBase64(ImageUtils.imageToBytes(path)):ImageUtils.imgToBase64(null,bitmap);
        // The base64 text is concatenated straight into the JSON; this works because base64 output
        // contains no quote or backslash.
        String json ="{\"inputs\":[{\"image\":{\"dataType\":50,\"dataValue\":\""+base64+"\"}}]}";

         request.setByteBody(json.getBytes());

        request.setTrustServerCertificate(false);
        request.setTimeout(10000);  //10s
        rpcService.call(request, new ApiResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A 403 has already been reported by checkApiRequestFailure, so returning here
                // avoids a second callback.
                if(checkApiRequestFailure(response,callBack)){
                   return;
                }
                try {
                    JSONObject object = new JSONObject(new String(response.getBody()));

                    String dataValue = ((JSONObject) object.getJSONArray("outputs").get(0)).getJSONObject("outputValue").getString("dataValue");
                    JSONObject dataObject=new JSONObject(dataValue);
                    // Gson fills ScanObject fields whose names match keys in the result; keys with
                    // no matching field are ignored.
                    ScanObject scanObject=new Gson().fromJson(dataObject.toString(),ScanObject.class);
                    scanObject.setDataType(IDENTIFY_TYPE_DRIVING_LICENSE);
                    if(callBack!=null){
                        callBack.onSuccess(scanObject);
                    }
                } catch (Exception e) {
                    // A missing key, an empty outputs array or malformed JSON all land here and
                    // reuse this callback's onException, so the caller gets the same failure as
                    // for a network error.
                    onException(new ApiInvokeException());
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(ApiInvokeException error) {
                if(callBack!=null){
                    callBack.onFailure(0,"未识别到信息");
                }
            }
        });

    }

    //如果是识别中或者其它错误
    private boolean checkApiRequestFailure(ApiResponse response,DataCallBack callBack){
        // Only status 403 counts as failure here. Other codes return false, and the caller goes on
        // to parse, where a missing field ends in its catch. Example: a 403 carrying the quota
        // message gives onFailure(-100, busy text) and returns true. A 403 with any other message
        // gives onFailure(0, "未识别到信息"). With a null callback it still returns true.
        String  errorMessage=response.getErrorMessage();
        int statusCode=response.getCode();

        // Exact string match on the gateway's error message; isBusy only affects the code and text
        // when the status is 403.
        boolean isBusy="Api Market Subscription quota exhausted".equals(errorMessage);  //识别机器人busy
        if(statusCode==403&&callBack!=null){
            callBack.onFailure(isBusy?-100:0,isBusy?"识别机器人正在充电中，请稍后再试":"未识别到信息");
        }
        return  statusCode==403;

    }

    /**
     * 车牌识别
     * @param bitmap
     */
    public void autoLicenseIdentify(String path,Bitmap bitmap, final DataCallBack callBack){
        RpcService rpcService = ApiGatewayClient.getRpcService();
        ApiRequest request = new ApiRequest();
        // OpenAPI地址
        request.setAddress(host("https://iplatecard.market.alicloudapi.com"));
        request.setPath("/ai_market/ai_ocr_universal/license_plate/v2");
        // 设置POST请求
        request.setMethod(HttpMethod.POST);
        String base64=StringUtils.isNotBlank(path)? ImageUtils.imageByteToBase64(ImageUtils.imageToBytes(path)):ImageUtils.imgToBase64(null,bitmap);
        // This recogniser takes form fields rather than a JSON byte body.
        request.addBody("IMAGE_TYPE","0");
        request.addBody("IMAGE",base64);
        request.setTrustServerCertificate(false);
        request.setTimeout(10000);  //10s
        rpcService.call(request, new ApiResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(checkApiRequestFailure(response,callBack)){
                    //识别失败
                    return;
                }
                try {
                    JSONObject object = new JSONObject(new String(response.getBody()));
                    // Only the first recognition entry is read; an empty array throws, which ends
                    // in onException.
                    JSONObject json=(JSONObject)object.getJSONArray("CAR_NUMBER_RECOGNITION_ENTITY").get(0);
                    String number=json.getString("NUMBER");
                    ScanObject scanObject=new ScanObject();
                    // The result starts unsuccessful. A number failing Matcher.verifyAutoLicense
                    // is still delivered through onSuccess, with success false and no plate or
                    // data type, so callers must check the success flag and not rely on onSuccess
                    // alone.
                    scanObject.setSuccess(false);
                    if(Matcher.verifyAutoLicense(number)){
                        scanObject.setPlate_num(number);
                        scanObject.setDataType(IDENTIFY_TYPE_AUTO_LICENSE);
                        scanObject.setSuccess(true);
                    }
                    if(callBack!=null){
                        callBack.onSuccess(scanObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onException(new ApiInvokeException());
                }
            }
            @Override
            public void onException(ApiInvokeException error) {
                if(callBack!=null){
                    callBack.onFailure(0,"identify failure");
                }
            }
        });

    }

    /**
     * 身份证识别
     * @param bitmap
     */
    public void personalIDIdentify(String path,Bitmap bitmap,int type, final DataCallBack callBack){
        RpcService rpcService = ApiGatewayClient.getRpcService();
        ApiRequest request = new ApiRequest();
        request.setAddress(host("https://dm-51.data.aliyun.com"));
        request.setPath("/rest/160601/ocr/ocr_idcard.json");
        request.setMethod(HttpMethod.POST);
        String base64=StringUtils.isNotBlank(path)? ImageUtils.imageByteToBase64(ImageUtils.imageToBytes(path)):ImageUtils.imgToBase64(null,bitmap);
        String json;
        // The configure entry's side value is chosen by type: 0 sends "face", 1 sends "back".
        switch (type){
            case 0:   //正面
                // The configure dataValue is itself a JSON string, so its inner quotes are escaped
                // twice: \\\" in source becomes \" in the body, which the server's parser turns
                // back into a quote.
                json ="{\"inputs\":[{\"image\":{\"dataType\":50,\"dataValue\":\""+base64+"\"},\"configure\":{\"dataType\":50,\"dataValue\":\"{\\\"side\\\":\\\"face\\\"}\"}}]}";
                request.setByteBody(json.getBytes());
                break;
            case 1:   //背面
                json ="{\"inputs\":[{\"image\":{\"dataType\":50,\"dataValue\":\""+base64+"\"},\"configure\":{\"dataType\":50,\"dataValue\":\"{\\\"side\\\":\\\"back\\\"}\"}}]}";
                request.setByteBody(json.getBytes());
                break;
        }
        request.setTrustServerCertificate(false);
        request.setTimeout(10000);  //10s
        rpcService.call(request, new ApiResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if(checkApiRequestFailure(response,callBack)){
                    //识别失败
                    return;
                }
                try {
                    JSONObject object = new JSONObject(new String(response.getBody()));
                    String dataValue = ((JSONObject) object.getJSONArray("outputs").get(0)).getJSONObject("outputValue").getString("dataValue");
                    JSONObject dataObject=new JSONObject(dataValue);
                    // Logs the whole parsed recognition result before mapping.
                    LogUtil.d(dataObject.toString());
                    ScanObject scanObject=new Gson().fromJson(dataObject.toString(),ScanObject.class);
                    scanObject.setDataType(IDENTIFY_TYPE_ID_CARD);
                    if(callBack!=null){
                        callBack.onSuccess(scanObject);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The argument is ignored by this onException, so passing null still reports
                    // failure.
                    onException(null);
                }
            }
            @Override
            public void onException(ApiInvokeException error) {
                if(callBack!=null){
                    callBack.onFailure(0,"识别失败");
                }
            }
        });
    }

    /**
     * 营业执照
     * @param path
     * @param bitmap
     */
    public void vehicleBusinessLicense(String path,Bitmap bitmap, final DataCallBack callBack) {
        RpcService rpcService = ApiGatewayClient.getRpcService();
        ApiRequest request = new ApiRequest();
        request.setAddress(host("https://blicence.market.alicloudapi.com"));
        request.setPath("/ai_business_license");
        request.setMethod(HttpMethod.POST);
        String base64=StringUtils.isNotBlank(path)? ImageUtils.imageByteToBase64(ImageUtils.imageToBytes(path)):ImageUtils.imgToBase64(null,bitmap);
        request.addBody("AI_BUSINESS_LICENSE_IMAGE_TYPE","0");
        request.addBody("AI_BUSINESS_LICENSE_IMAGE",base64);
        request.setTrustServerCertificate(false);
        request.setTimeout(10000);  //10s
        rpcService.call(request, new ApiResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // This recogniser skips checkApiRequestFailure; the body is logged and parsed
                // directly, so a 403 body lacking the expected keys fails in the catch below.
                LogUtil.d("RRRRR:"+response.getStringBody());
                LogUtil.d("RRRRRerr:"+response.getErrorMessage());
                try {
                    JSONObject object = new JSONObject(new String(response.getBody()));
                    // JSONObject.getString throws when a key is absent, so all six keys must exist
                    // or the reply is treated as a failure; the name is read only for that check
                    // and then discarded.
                    object.getString("ENTERPRISE_NAME_CH");
                    String ENTERPRISE_REGISTER_ID=object.getString("ENTERPRISE_REGISTER_ID");
                    String ENTERPRISE_ID=object.getString("ENTERPRISE_ID");
                    String ENTERPRISE_COUNTRY_ID=object.getString("ENTERPRISE_COUNTRY_ID");
                    String ENTERPRISE_PROVINCE=object.getString("ENTERPRISE_PROVINCE");
                    String ENTERPRISE_CITY=object.getString("ENTERPRISE_CITY");
                    //做个简单的判断
                    if(StringUtils.isNotBlank(ENTERPRISE_REGISTER_ID)||StringUtils.isNotBlank(ENTERPRISE_ID)||StringUtils.isNotBlank(ENTERPRISE_COUNTRY_ID)||StringUtils.isNotBlank(ENTERPRISE_PROVINCE)
                           || StringUtils.isNotBlank(ENTERPRISE_CITY)){
                         // Accepted when at least one of the five fields is non-blank; the raw
                         // JSONObject, not a ScanObject, is handed to the caller.
                         callBack.onSuccess(object);
                    }else{
                        // Every checked field was blank, so failure is reported with code 0 and an
                        // empty message.
                        callBack.onFailure(0,"");
                    }
                } catch (Exception e) {
                    onException(new ApiInvokeException());
                    e.printStackTrace();
                }
            }
            @Override
            public void onException(ApiInvokeException error) {
                error.printStackTrace();
                if(callBack!=null){
                    callBack.onFailure(0,"未识别到信息");
                }
            }
        });
    }

    /**
     * 二维码识别
     * @param base64
     */
    public void vehicleQrcode(String base64, final DataCallBack callBack) {
        // Unlike the other recognisers, the caller supplies already-encoded base64, and IMAGE_TYPE
        // is "1" instead of "0".
        RpcService rpcService = ApiGatewayClient.getRpcService();
        ApiRequest request = new ApiRequest();
        request.setAddress(host("https://iqrcode.market.alicloudapi.com"));
        request.setPath("/ai_market/ai_ocr_universal/qrcode/v1");
        request.setMethod(HttpMethod.POST);
        request.addBody("IMAGE_TYPE","1");
        request.addBody("IMAGE",base64);
        request.setTrustServerCertificate(false);
        request.setTimeout(10000);  //10s
        rpcService.call(request, new ApiResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LogUtil.d("RRRRR:"+response.getStringBody());
                LogUtil.d("RRRRRerr:"+response.getErrorMessage());
                try {
                    // The raw response body is passed on unparsed and without a status check, so
                    // even a 403 body reaches onSuccess.
                    callBack.onSuccess(response.getStringBody());
                } catch (Exception e) {
                    onException(new ApiInvokeException());
                    e.printStackTrace();
                }
            }
            @Override
            public void onException(ApiInvokeException error) {
                error.printStackTrace();
                if(callBack!=null){
                    callBack.onFailure(0,"未识别到信息");
                }
            }
        });
    }
}
