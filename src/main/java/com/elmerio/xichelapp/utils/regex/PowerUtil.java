package com.elmerio.xichelapp.utils.regex;

import android.content.Context;

import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

/**
 * The device's operation scope (setting "poweroperation", chosen in PowerOfOperator): whether this
 * device may trade or recharge. A refused check tells the user.
 */
public class PowerUtil {
    private static final String ALL = "全部操作";

    private static boolean has(Context context, String scope) {
        String power = (String) SPUtil.get(context, "poweroperation", ALL);
        if (ALL.equals(power) || scope.equals(power)) {
            return true;
        }
        ToastUtil.showShort(context, "您没有该权限");
        return false;
    }

    public static boolean hasTradePower(Context context) {
        return has(context, "仅限交易");
    }

    public static boolean hasRechargePower(Context context) {
        return has(context, "仅限充值");
    }
}
