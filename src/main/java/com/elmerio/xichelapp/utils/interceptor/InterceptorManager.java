/*
 * Runs an ordered chain of activity-start checks. init fills a static set with the configured
 * interceptors, and check asks each one in insertion order, refusing the activity as soon as one
 * says no. With an empty set, every activity passes.
 */
package com.elmerio.xichelapp.utils.interceptor;

import android.app.Activity;
import android.app.Application;

import com.elmerio.xichelapp.utils.interceptor.interceptors.MiServicesPermissionInterceptor;

import java.util.LinkedHashSet;

/**
 * 拦截器管理器
 */
public class InterceptorManager {

    private InterceptorManager() {
    }

    public static InterceptorManager getManager() {
        return ManagerHolder.manager;
    }

    private static class ManagerHolder {
        private static final InterceptorManager manager = new InterceptorManager();
    }

    /**
     * Static and shared by the singleton; LinkedHashSet keeps the order the checks run in.
     */
    private static final LinkedHashSet<IInterceptor> interceptorList = new LinkedHashSet<>();

    /**
     * 增加拦截器到集合
     */
    public void init(Application application) {
        // Cleared first so a repeated init replaces the chain instead of growing it.
        interceptorList.clear();

        interceptorList.add(MiServicesPermissionInterceptor.init(application));
    }


    /**
     * 根据集合中所有 {@link IInterceptor} 的实现类依次判断，有一个实现类未通过则会最终返回 false
     *
     * @param clz activity 类型
     */
    public boolean check(Class<? extends Activity> clz) {
        if (interceptorList.isEmpty())
            return true;
        for (IInterceptor interceptor : interceptorList) {
            if (!interceptor.intercept(clz))
                return false;
        }
        return true;
    }


}
