/*
 * Requests a late price quote result through DPUtils and forwards the success object and failure
 * code unchanged to the caller's callback.
 */
package com.elmerio.xichelapp.model;

import android.content.Context;

import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.utils.DPUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 *    报价结果
 */
public class MimiQuitePriceLateModel implements IBaseModel {

    @Override
    public void getData(WeakReference<Context> contextWeakReference, HashMap<String, String> strParam, HashMap<String, Object> obParam, final DataCallBack dataCallBack) {
        // Only the auto_license entry of strParam is sent; obParam is ignored, and a missing key
        // passes null on to DPUtils.
        DPUtils.priceQuoteResultLate(contextWeakReference.get(), strParam.get("auto_license"), new com.elmerio.xichelapp.dao.DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                dataCallBack.onSuccess(object);
            }

            @Override
            public void onFailure(int e, String error) {
                dataCallBack.onFailure(e, error);
            }
        });
    }
}
