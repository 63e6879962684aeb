package com.elmerio.xichelapp.utils.interceptor.interceptors;

import android.app.Activity;
import android.app.Application;

import com.elmerio.xichelapp.activity.LeadShowActivity;
import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.activity3.MimiProtocolActivity;
import com.elmerio.xichelapp.activity3.PlatformPolicyAgreementActivity;
import com.elmerio.xichelapp.activity3.RetrieveActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.interceptor.IInterceptor;

/**
 * The app's services are for a signed-in shop: without its appid, any screen but login, password
 * retrieval, the lead show and the agreement screens is refused and the user is sent to login (as a
 * failed token is).
 */
public class MiServicesPermissionInterceptor implements IInterceptor {
    private final Application application;

    private MiServicesPermissionInterceptor(Application application) {
        this.application = application;
    }

    public static MiServicesPermissionInterceptor init(Application application) {
        return new MiServicesPermissionInterceptor(application);
    }

    @Override
    public boolean intercept(Class<? extends Activity> clz) {
        // the agreement screens open before sign-in too (the login screen links them; BaseActivity lets them open)
        if (clz == LoginActivity.class || clz == RetrieveActivity.class || clz == LeadShowActivity.class
                || clz == PlatformPolicyAgreementActivity.class || clz == MimiProtocolActivity.class) {
            return true;
        }
        if (StringUtils.isBlank(Variable.getAppid())) {
            HttpUtils.controlLoginFail(application);
            return false;
        }
        return true;
    }
}
