/*
 * Reads and writes typed values in the private "share_data" preferences file. put picks the editor
 * method from the value's runtime type and falls back to its toString. get picks the getter from
 * the default's type, so a key must be read with a default of the type it was written with.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one preferences file. get returns a value of the default value's type.
 */
public class SPUtil {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Types other than Integer, Boolean, Float and Long, such as Double, are stored as
            // their text. A null value is stored as a null string, which SharedPreferences treats
            // as removing the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background, but a later get already sees the new value in
        // memory.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // Example: after put(ctx, "n", 5), get(ctx, "n", 0) returns 5. get(ctx, "n", "0") would
        // call getString on an int entry, and SharedPreferences throws ClassCastException for
        // that.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // With a null default an absent key returns null.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
