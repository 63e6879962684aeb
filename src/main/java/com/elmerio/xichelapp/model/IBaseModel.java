package com.elmerio.xichelapp.model;

import android.content.Context;

import com.elmerio.xiche.base.callBack.DataCallBack;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 业务逻辑处理
 */
public interface IBaseModel {

    /**
     * @param dataCallBack 自己写的DataCallBack
     */
    void getData(final WeakReference<Context> contextWeakReference, HashMap<String, String> params, HashMap<String, Object> obParams, final DataCallBack dataCallBack);
}
