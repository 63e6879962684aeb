package com.elmerio.xiche.base;

import android.app.Activity;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a screen by its route path, handing each parameter on as an intent extra of its own type.
 */
public class OpenPageUtil {
    private static OpenPageUtil instance;

    public static synchronized OpenPageUtil getInstance() {
        if (instance == null) {
            instance = new OpenPageUtil();
        }
        return instance;
    }

    public void OpenActivity(Map<String, ?> params, String path) {
        build(params, path).navigation();
    }

    public void openActivityForResult(Activity activity, Map<String, ?> params, String path, int requestCode) {
        build(params, path).navigation(activity, requestCode);
    }

    private Postcard build(Map<String, ?> params, String path) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    postcard.withString(key, (String) value);
                } else if (value instanceof Integer) {
                    postcard.withInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    postcard.withBoolean(key, (Boolean) value);
                } else if (value instanceof Long) {
                    postcard.withLong(key, (Long) value);
                } else if (value instanceof Float) {
                    postcard.withFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    postcard.withDouble(key, (Double) value);
                } else if (value instanceof Parcelable) {
                    postcard.withParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    postcard.withSerializable(key, (Serializable) value);
                } else if (value != null) {
                    postcard.withString(key, value.toString());
                }
            }
        }
        return postcard;
    }
}
