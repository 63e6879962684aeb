package com.elmerio.xichelapp.utils.interceptor;

import android.app.Activity;

/**
 * 拦截器接口，实现此接口以添加自定义拦截器
 */
public interface IInterceptor {

    /**
     * 对 activity 的请求进行拦截判断
     *
     * @param clz activity 类型
     * @return 此请求是否通过
     */
    boolean intercept(Class<? extends Activity> clz);

}
