/*
 * Drops the business data and shop card entries from the shared application cache by key, so later
 * lookups of those keys find nothing.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;

import com.elmerio.xichelapp.application.MimiApplication;

public class DadaCacheUtil {

    public static void updateBusinessCache(Context context) {
        MimiApplication.getCache().remove("bussdata");
    }

    public static void updateShopCardCash(Context context) {
        MimiApplication.getCache().remove("shopcardsdata");
    }
}
