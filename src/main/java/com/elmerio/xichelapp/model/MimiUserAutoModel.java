/*
 * Fetches the vehicle list through DPUtils.mimiAutoList with both parameter maps and relays the
 * raw result and any failure unchanged to the caller's callback.
 */
package com.elmerio.xichelapp.model;

import android.content.Context;

import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.utils.DPUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MimiUserAutoModel implements IBaseModel {

    @Override
    public void getData(WeakReference<Context> contextWeakReference, HashMap<String, String> strParam, HashMap<String, Object> obParam, final DataCallBack dataCallBack) {
        DPUtils.mimiAutoList(contextWeakReference.get(), strParam, obParam, new com.elmerio.xichelapp.dao.DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // No conversion happens here, so the caller receives whatever object type DPUtils
                // produces.
                dataCallBack.onSuccess(object);
            }

            @Override
            public void onFailure(int e, String error) {
                dataCallBack.onFailure(e, error);
            }
        });
    }
}
