package com.elmerio.xiche.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elmerio.xiche.base.callBack.IBaseApplication;

import java.lang.reflect.Method;

/**
 * The base module's start hook: sets up routing between the app and its modules.
 * XB_TYPE is the insurance-renewal mode the quote pages are opened with (0 new, 1 and 2 renewal).
 */
public class BaseApplication implements IBaseApplication {
    public static int XB_TYPE = 0;
    private static Application application;
    /** The route classes of the app, the quote module and ARouter itself (its interceptor and autowired services). */
    private static final String[] ROUTES = {"ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$app", "ARouter$$Root$$quoteprice", "ARouter$$Providers$$quoteprice"};

    @Override
    public void init(Application app) {
        application = app;
        registerRoutes(app);
        ARouter.init(app);
    }

    /**
     * Hands the route classes to ARouter as its register plugin does at build time, since its dex
     * scan finds none where the classes are not in a dex file (Robolectric, where the scan fails).
     * A route class that is missing is skipped. init resets the plugin's mark, so the version
     * ARouter last scanned at is set to this one: init then reads its (empty) cache, not the dex.
     */
    private static void registerRoutes(Application app) {
        for (String route : ROUTES) {
            try {
                Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                register.setAccessible(true);
                register.invoke(null, "com.alibaba.android.arouter.routes." + route);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Application getApplication() {
        return application;
    }
}
