/*
 * Requests promotion vehicle counts through DPUtils and converts the reply into a
 * PromotionAutoCount for the caller's callback. The reply's string form is read with org.json for
 * the mobile and WeChat totals and the user_autos array. Gson then maps that array's JSON text to
 * a PromotionAutoAssist list, and the result keeps both the list and its raw JSON text.
 */
package com.elmerio.xichelapp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.entity.PromotionAutoAssist;
import com.elmerio.xichelapp.entity.PromotionAutoCount;
import com.elmerio.xichelapp.utils.DPUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MimiCountAutoModel implements IBaseModel {

    @Override
    public void getData(WeakReference<Context> contextWeakReference, HashMap<String, String> strParam, HashMap<String, Object> obParam, final DataCallBack dataCallBack) {
        DPUtils.getMimiCountAuto(contextWeakReference.get(), strParam, obParam, new com.elmerio.xichelapp.dao.DataCallBack() {
            @Override
            public void onSuccess(Object object) {

                String json = object.toString();
                try {

                    JSONObject jsonObject = new JSONObject(json);

                    // optInt yields 0 when a key is missing, so absent totals read as zero rather
                    // than failing.
                    int mobile_total = jsonObject.optInt("mobile_total");
                    int wechat_total = jsonObject.optInt("wechat_total");
                    JSONArray jsonArr = jsonObject.optJSONArray("user_autos");

                    String listStr = "";

                    // A missing user_autos array leaves listStr empty; Gson then returns null for
                    // the list and the stored raw JSON stays an empty string.
                    if (jsonArr != null) {
                        listStr = jsonArr.toString();
                    }

                    PromotionAutoCount autoCount = new PromotionAutoCount();
                    autoCount.setMobile_total(mobile_total);
                    autoCount.setWeChat_total(wechat_total);

                    Gson gson = new Gson();

                    List<PromotionAutoAssist> autoList = gson.fromJson(listStr, new TypeToken<ArrayList<PromotionAutoAssist>>() {
                    }.getType());

                    autoCount.setUser_autos(autoList);
                    autoCount.setUser_autos_json(listStr);

                    if (dataCallBack != null) {
                        dataCallBack.onSuccess(autoCount);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // Routes the parse error through this callback's own onFailure, so the caller
                    // sees code -1 by the same path as request failures.
                    onFailure(-1, "data parse error");
                }

            }

            @Override
            public void onFailure(int e, String error) {
                dataCallBack.onFailure(e, error);
            }
        });
    }
}
