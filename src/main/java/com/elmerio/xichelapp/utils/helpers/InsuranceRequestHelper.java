/*
 * Builds and sends two GET requests for insurance pricing. requestPriceId flattens vehicle, owner
 * and coverage fields into a string map and sends it to the price-request endpoint. It hands the
 * returned request_id to the DataCallBack. requestInsurancePrice sends a request id, a company and
 * an optional price id to the result endpoint and maps the JSON reply to an Insurance with Gson.
 * Both methods report to a DataCallBack that may be null: -1 means unparseable JSON, -2 means
 * empty data, and any other code comes from HttpUtils. The class keeps no state, so the shared
 * instance and separately constructed ones behave alike.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceRequestHelper {
    public InsuranceRequestHelper() {
    }

    /**
     * The JVM creates the nested holder class the first time getInstance runs, which gives lazy,
     * thread-safe creation of the single shared instance.
     */
    private static class Holder {
        private static InsuranceRequestHelper instance = new InsuranceRequestHelper();
    }

    public static InsuranceRequestHelper getInstance() {
        return Holder.instance;
    }

    /**
     * insurance is dereferenced and must be non-null. auto may be null, and then the owner and
     * vehicle fields go out as empty strings and cert_type as "0". A priceRequestType of 5 sends
     * "1"; any other value sends "0".
     */
    public void requestPriceId(Context context, final Insurance insurance, Auto auto, String kId, int priceRequestType, final DataCallBack callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("alias", kId);
        map.put("submit_company", insurance.getCompany() + "");

        String autoId = auto != null ? auto.getAuto_id() : "";
        String autoIdOld = auto != null ? auto.getAuto_id_old() : "";

        // The province and number keys are left out entirely when there is no licence object, not
        // sent as empty strings.
        if (auto != null && auto.getAuto_license() != null) {
            map.put("auto_license_province", auto.getAuto_license().getProvince());
            map.put("auto_license_number", auto.getAuto_license().getNumber());
        }
        // Examples: autoId "A1" sends is_detail 0 with auto_id A1. A blank autoId with autoIdOld
        // "B2" sends is_detail 1 with auto_id B2. Both blank send is_detail 1 with an empty
        // auto_id.
        if (!StringUtils.isBlank(autoId)) {
            map.put("is_detail", "0");
            map.put("auto_id", autoId); //如果库中存在此车辆,则直接传递auto_id过来  is_detail=0
        } else {
            map.put("is_detail", "1");
            if (StringUtils.isBlank(autoIdOld)) {
                map.put("auto_id", "");
            } else {
                map.put("auto_id", autoIdOld);  //如果库中不存在此车辆,则需要提交详细信息 is_detail=1
            }
        }
        // These defaults are what the request carries when auto is null.
        String name = "";
        String cert_no = "";
        String car_vin = "";
        String engine_no = "";
        String register_date = "";
        String insurance_model_name = "";
        String transfer_date = "";
        int cert_type = 0;
        int seatCount = 0;
        String vehicle_no = "";

        if (auto != null) {
            name = auto.getName();
            cert_type = auto.getCert_type();
            cert_no = auto.getCert_no();
            car_vin = auto.getCar_vin();
            engine_no = auto.getEngine_no();
            register_date = auto.getRegister_date();
            insurance_model_name = auto.getInsurance_model_name();
            transfer_date = auto.getTransfer_date();
            seatCount = auto.getSeat_count();
            if (auto.getCar_model() != null) {
                vehicle_no = auto.getCar_model().getVehicle_no();
            }
        }
        map.put("name", name);
        map.put("cert_type", cert_type + "");
        map.put("cert_no", cert_no);
        map.put("car_vin", car_vin);
        map.put("engine_no", engine_no);
        map.put("register_date", register_date);
        map.put("insurance_model_name", insurance_model_name);

        // Each coverage value is turned into its string form by concatenating with an empty
        // string.
        map.put("boli", insurance.getBoli() + "");
        map.put("sheshui", insurance.getSheshui() + "");
        map.put("huahen", insurance.getHuahen() + "");
        map.put("siji", insurance.getSiji() + "");
        map.put("chengke", insurance.getChengke() + "");
        map.put("chesun", insurance.getChesun() + "");
        map.put("daoqiang", insurance.getDaoqiang() + "");
        map.put("sanzhe", insurance.getSanzhe() + "");
        map.put("ziran", insurance.getZiran() + "");
        map.put("bujimianpei", insurance.getBujimianpei() + "");
        map.put("hcsanfangteyue", insurance.getHcsanfangteyue() + "");
        map.put("hcjingshensunshi", insurance.getHcjingshensunshi() + "");
        map.put("hcxiulichang", insurance.getHcxiulichang() + "");

        map.put("force_tax", insurance.getForce_tax() + "");

        // 过户日期非必填
        if (StringUtils.isNotBlank(transfer_date)) {
            map.put("transfer_date", transfer_date);
        }

        // The vehicle model code is sent under the key auto_mold_code, and only when it is not
        // blank. The same goes for a seat count of 1 or more.
        if (StringUtils.isNotBlank(vehicle_no)) {
            map.put("auto_mold_code", vehicle_no);    //车型code
        }

        if (seatCount > 0) {
            map.put("seat_count", seatCount + "");
        }

        if (priceRequestType == 5) {
            map.put("price_request_type", "1"); //1分时付费 0按次付费
        } else {
            map.put("price_request_type", "0"); //1分时付费 0按次付费
        }

        Created nextForceStartDate = insurance.getNext_force_start_date();
        Created nextBusinessStartDate = insurance.getNext_business_start_date();
        // A missing date becomes 0 and its key is then left out. Present dates are formatted from
        // their getSec value as yyyyMMdd.
        long nextForceStartSec = nextForceStartDate != null ? nextForceStartDate.getSec() : 0;
        long nextBusinessStartSec = nextBusinessStartDate != null ? nextBusinessStartDate.getSec() : 0;
        // 下次商业险起保日期(时间戳)
        if (nextBusinessStartSec > 0) {
            map.put("next_business_start_date", DateUtil.interceptDateStrPhp(nextBusinessStartSec, "yyyyMMdd"));
        }
        // 下次强险起保日期(时间戳)
        if (nextForceStartSec > 0) {
            map.put("next_force_start_date", DateUtil.interceptDateStrPhp(nextForceStartSec, "yyyyMMdd"));
        }
        HttpUtils.get(context, Constants.API_REQUEST_PRICE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Malformed text goes to onFailure(-1). Valid JSON with a blank or missing
                    // request_id goes to onFailure(-2). Both calls reach the outer callback
                    // through this same anonymous object's onFailure.
                    JSONObject object = new JSONObject(result.toString());
                    String request_id = object.optString("request_id");
                    if (StringUtils.isNotBlank(request_id)) {
                        if (callback != null) {
                            callback.onSuccess(request_id);
                        }
                    } else {
                        this.onFailure(-2, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * requestId is sent as price_request_id. priceId is added only when it is not blank, so a
     * blank value leaves out the key.
     */
    public void requestInsurancePrice(Context context, final int companyId, String requestId, String priceId, final DataCallBack callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("company", companyId + "");
        map.put("price_request_id", requestId);
        if (StringUtils.isNotBlank(priceId)) {
            map.put("price_id", priceId);
        }
        HttpUtils.get(context, Constants.API_GET_PRICE_RESULT, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result) {
                try {
                    // The text is first parsed as JSON so that malformed replies fail with -1. It
                    // is then serialized again and mapped to Insurance, and a null mapping is
                    // reported as -2.
                    JSONObject object = new JSONObject(result.toString());
                    Insurance insurance = new Gson().fromJson(object.toString(), Insurance.class);
                    if (insurance != null) {
                        if (callBack != null) {
                            callBack.onSuccess(insurance);
                        }
                    } else {
                        this.onFailure(-2, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.onFailure(-1, "data parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

}
