// Stand-in for the GrowingIO Android SDK (analytics): not the maker's code, written from the app's callers.
// Analytics are not collected here: the calls are accepted and nothing is sent.
package com.growingio.android.sdk.collection;

import android.app.Application;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }

    public GrowingIO setAppVariable(String key, String value) {
        return this;
    }

    public GrowingIO setPeopleVariable(String key, String value) {
        return this;
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO setCS2(String key, String value) {
        return this;
    }

    public GrowingIO setCS3(String key, String value) {
        return this;
    }

    public void track(String eventName) {
    }
}
