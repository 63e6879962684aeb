/*
 * Loads one user vehicle's detail by user_auto_id through DPUtils and hands the result to the
 * caller as a UserAuto, forwarding failures unchanged.
 */
package com.elmerio.xichelapp.model;

import android.content.Context;

import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MimiUserAutoDetailModel implements IBaseModel {

    @Override
    public void getData(WeakReference<Context> contextWeakReference, HashMap<String, String> strParam, HashMap<String, Object> obParam, final DataCallBack dataCallBack) {
        DPUtils.getUserAutoDetailNew(contextWeakReference.get(), strParam.get("user_auto_id"), new com.elmerio.xichelapp.dao
                .DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The cast requires DPUtils to deliver a UserAuto or null; any other type throws
                // ClassCastException here. Both branches then pass the same value, so a null
                // result reaches onSuccess as null.
                UserAuto userAuto = (UserAuto) object;
                if (userAuto != null) {
                    dataCallBack.onSuccess(userAuto);
                } else {
                    dataCallBack.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int e, String error) {
                dataCallBack.onFailure(e, error);
            }
        });
    }
}
