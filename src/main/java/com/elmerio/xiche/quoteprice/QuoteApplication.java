/*
 * Application entry that stores a static instance and initializes ARouter as the process starts.
 * Because DEBUG is fixed to true, ARouter logging and debug mode are always switched on before
 * init.
 */
package com.elmerio.xiche.quoteprice;

import androidx.multidex.MultiDexApplication;

import com.alibaba.android.arouter.launcher.ARouter;

public class QuoteApplication extends MultiDexApplication {
    public static final boolean DEBUG=true;
    private static QuoteApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        setInstance(this);
    }

    public static void setInstance(QuoteApplication application){
        instance=application;
        if (DEBUG){
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(instance); // 尽可能早，推荐在Application中初始化
    }
}
