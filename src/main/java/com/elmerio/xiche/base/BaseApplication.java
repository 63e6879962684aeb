package com.elmerio.xiche.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elmerio.xiche.base.callBack.IBaseApplication;

/**
 * The base module's start hook: sets up routing between the app and its modules.
 * XB_TYPE is the insurance-renewal mode the quote pages are opened with (0 new, 1 and 2 renewal).
 */
public class BaseApplication implements IBaseApplication {
    public static int XB_TYPE = 0;
    private static Application application;

    @Override
    public void init(Application app) {
        application = app;
        ARouter.init(app);
    }

    public static Application getApplication() {
        return application;
    }
}
