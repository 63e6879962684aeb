/*
 * Small record of an action text and a timestamp, stored as JSON in the application-wide ACache.
 * saveAction writes it under a caller-chosen key with a lifetime of three days, 259200 seconds.
 * getAction reads it back, so both calls must use the same key. Neither method uses its Context
 * argument; both get the cache from MimiApplication.getCache().
 */
package com.elmerio.xichelapp.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.utils.StringUtils;

public class UserAction {
    public UserAction() {
    }

    public UserAction(String content, long time) {
        this.content = content;
        this.time = time;
    }

    @Override
    public String toString() {
        return "UserAction{" +
                "content='" + content + '\'' +
                ", time=" + time +
                '}';
    }

    private String content;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Failures are printed and otherwise ignored, so the caller cannot tell whether the save
     * succeeded.
     */
    public static void saveAction(Context context, String key, String action, long time) {
        try {
            ACache aCache = MimiApplication.getCache();
            Gson gson = new Gson();
            // 缓存三天（秒）
            aCache.put(key, gson.toJson(new UserAction(action, time)), 3 * 24 * 60 * 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the cached string is null or blank, or when reading or parsing throws; the
     * catch swallows the error without logging it.
     */
    public static UserAction getAction(Context context, String key) {
        try {
            ACache aCache = MimiApplication.getCache();
            Gson gson = new Gson();
            String action = aCache.getAsString(key);
            if (StringUtils.isBlank(action)) return null;
            return gson.fromJson(action, UserAction.class);
        } catch (Exception e) {
        }
        return null;
    }
}
