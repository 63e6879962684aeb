/*
 * Applies the WelTheme2 style to an Activity only on Sony devices whose device name starts with
 * SOV, ignoring a null activity and printing any exception instead of throwing.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.os.Build;

import com.elmerio.xichelapp.R;

public class ThemeUtil {


    /**
     * 适应索尼手机主题
     */
    public static void adaptTheme(Activity activity){
        if(activity == null){
            return;
        }
        try{
            if ("Sony".equalsIgnoreCase(Build.MANUFACTURER)// 索尼手机
                    && Build.DEVICE.startsWith("SOV")) {
                activity.getTheme().applyStyle(R.style.WelTheme2, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
