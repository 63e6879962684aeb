/*
 * Fetches a page of orders through DPUtil.getOrders, mapping string parameters to the arguments it
 * expects, and relays the result to the caller's callback. On success it also posts an OrderEvent
 * carrying the total count on the default EventBus, except when the status filter is "0". The
 * object map is not used.
 */
package com.elmerio.xichelapp.model;

import android.content.Context;

import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.eventbus.OrderEvent;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取列表
 */
public class OrderModel implements IBaseModel {

    @Override
    public void getData(WeakReference<Context> contextWeakReference, HashMap<String, String> params, HashMap<String,
            Object> object, final DataCallBack dataCallBack) {
        // With no reference the call returns silently and the callback is never invoked.
        if (contextWeakReference == null) {
            return;
        }
        String from = params.get("from");
        String count = params.get("count");
        String keyWord = params.get("keyWord");
        String category_id = params.get("category_id");
        final String status = params.get("status");
        String start = params.get("start");
        String end = params.get("end");
        String payment_status = params.get("payment_status");
        // from and count must be numeric strings, since Integer.valueOf throws on null or
        // non-numbers; blank optional filters become "", so a null keyWord is sent as an empty
        // string.
        DPUtil.getOrders(contextWeakReference.get(), StringUtils.isNotBlank(category_id) ? category_id : "",
                Integer.valueOf(from), Integer.valueOf(count), StringUtils.isNotBlank(start) ? start : "", StringUtils
                        .isNotBlank(end) ? end : "", StringUtils.isNotBlank(status) ? status : "", StringUtils
                        .isNotBlank(payment_status) ? payment_status : "", StringUtils.isNotBlank(keyWord) ? keyWord :
                        "", new DPUtil.GetArryDataCallBack() {

            @Override
            public void onSuccess(Object object, int pageNo, int pageCount, int total) {
                // A null status is not "0", so the event is still posted.
                if (!"0".equals(status)) {
                    EventBus.getDefault().post(new OrderEvent(total));
                }
                dataCallBack.onSuccess(object);
            }

            @Override
            public void onFailed(String error) {
                dataCallBack.onFailure(1, error);
            }
        });
    }
}
