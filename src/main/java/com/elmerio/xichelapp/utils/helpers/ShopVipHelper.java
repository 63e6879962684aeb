/*
 * Derives shop service state from the package list kept in MimiApplication's cache and turns it
 * into status codes, notice text and button labels. It also opens the subscription center and
 * builds a VIP hint dialog. savePackagesAndRefreshStatus stores the list and recomputes the static
 * sVIPServiceStatus, which is also cached as a string. shopVipEffecting() recomputes the status
 * from the cached list when that string is blank. getRecommendShopService1 picks the package that
 * the description, button and navigation methods all describe; all times are whole seconds
 * compared with expires_time's sec.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.activity3.ShopVipSubscriptionCenterActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.comparator.ShopServiceComparator;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopVipHelper {

    public static final int REQ_NAVIGATION_ACTIVITY = 200;
    public static final int REQ_NAVIGATION_FRAGMENT = 201;
    /**
     * 1209600 seconds is 14 days; the status 2 checks use one fourteenth of it, which is 86400
     * seconds.
     */
    static final long sWillExpiredLength = 1209600L;
    /**
     * 2592000 seconds is 30 days; a status 201 package further than this from its expiry gets no
     * description.
     */
    static final long sExpiredLimit = 2592000L;
    /**
     * Stays -1 until parseShopVipStatus runs and is shared by every caller in the process.
     */
    private static int sVIPServiceStatus = -1;

    /**
     * Sorts packages in place with ShopServiceComparator, then returns the first package that
     * needs attention. Statuses 201 and 1 always qualify. Status 200 qualifies when expired or
     * within 1209600 s of expiry, and status 2 when expired or within 259200 s. For example, a
     * status 200 package expiring in 864000 s qualifies, while one 1728000 s away does not; null
     * means none qualified.
     */
    private static ShopService getRecommendShopService1(List<ShopService> packages){
        ShopService first = null;
        if(packages != null && !packages.isEmpty()){
            Collections.sort(packages, new ShopServiceComparator());

            for (ShopService p : packages) {
                int status_packages1 = p.getStatus();
                Created created1 = p.getExpires_time();
                long currentSec = System.currentTimeMillis() / 1000L;
                // A missing expiry counts as 0, which is always before now, so it is treated as
                // expired.
                long expiredSec = created1 != null ? created1.getSec() : 0;
                long footsec = Math.abs(expiredSec - currentSec);
                boolean willExpired = expiredSec < currentSec;
                if (status_packages1 == 200) {
                    if (willExpired || footsec <= sWillExpiredLength)
                        return p;
                }
                else if(status_packages1 == 201){
                    return p;
                }
                else if(status_packages1 == 2){
                    if (willExpired || footsec <= 259200L)
                        return p;
                }
                else if(status_packages1 == 1){
                    return p;
                }
            }
        }
        return first;
    }

    /**
     * Returns whatever is cached under the key, or null when that object is not an ArrayList; the
     * element types are not checked.
     */
    public static ArrayList<ShopService> getServicePackages(){
        Object ms = MimiApplication.getCache().getAsObject("shop_services_package_data");
        try {
            return (ArrayList) ms;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void savePackagesAndRefreshStatus(ArrayList<ShopService> list){
        MimiApplication.getCache().put("shop_services_package_data", list);

        // 同时刷新VIP状态
        parseShopVipStatus(list);
    }

    /**
     * Only the first package with type 1 counts: past its expiry it gives 201, otherwise its own
     * status. Without such a package the previous static value is kept and written to the cache
     * again.
     */
    private static void parseShopVipStatus(ArrayList<ShopService> packages){
        if(packages != null){
            for (ShopService p : packages) {
                if(p.getType() == 1){
                    Created created = p.getExpires_time();
                    long expiredSec = created != null ? created.getSec() : 0;
                    long currentSec = System.currentTimeMillis() / 1000L;
                    boolean willExpired = expiredSec < currentSec;
                    if(willExpired){
                        sVIPServiceStatus = 201;
                    }else {
                        sVIPServiceStatus = p.getStatus();
                    }
                    break;
                }
            }
        }
        MimiApplication.getCache().put("shop_services_vip_status", sVIPServiceStatus + "", 60);
    }

    public static int getShopVipStatus(boolean force){
        if(force){
            parseShopVipStatus(getServicePackages());
        }
        return sVIPServiceStatus;
    }

    /**
     * A null service gives -1. Status 200 or 2 becomes 201 once the expiry is in the past, while
     * other statuses pass through unchanged. For example, status 2 with an expiry one hour ago
     * returns 201, but with a missing expiry (0) it stays 2.
     */
    public static int getShopServiceStatus(ShopService s){
        if(s == null){
            return -1;
        }
        Created created = s.getExpires_time();
        long expiredSec = created != null ? created.getSec() : 0;
        int status = s.getStatus();
        long currentSec = System.currentTimeMillis() / 1000L;
        // 过期时间过小时视为无效，不按已过期处理
        if((status == 200 || status == 2) &&
                expiredSec > 31507199L && expiredSec < currentSec){
            status = 201;
        }
        return status;
    }

    public static boolean shopVipEffecting(){
        boolean force = StringUtils.isBlank(MimiApplication.getCache().getAsString("shop_services_vip_status"));
        return shopVipEffecting(force);
    }

    /**
     * Only statuses 200 and 2 count as active.
     */
    public static boolean shopVipEffecting(boolean force){
        int status = getShopVipStatus(force);
        return status == 200 || status == 2;
    }

    /**
     * Uses the status adjusted by getShopServiceStatus. Text is produced for 200 within 14 days of
     * expiry, 201 within 30 days on either side, 2 within one day before expiry, and 1 in every
     * case; anything else yields an empty string.
     */
    public static String shopServiceStatusDesc(List<ShopService> packages){
        ShopService pac = getRecommendShopService1(packages);
        if(pac == null){
            return "";
        }

        int status_packages = getShopServiceStatus(pac);
        String serviceName = pac.getName();
        Created created = pac.getExpires_time();
        long expiredSec = created != null ? created.getSec() : 0;
        long currentSec = System.currentTimeMillis() / 1000;
        boolean willExpired = expiredSec < currentSec;
        long footsec = Math.abs(expiredSec - currentSec);

        String d = "";
        if(status_packages == 200){
            if(footsec <= sWillExpiredLength){
                d = "「" + serviceName + "」服务即将到期";
            }
        } else if(status_packages == 201){
            if(footsec >= sExpiredLimit){
                d = "";
            }else {
                d = "「" + serviceName + "」服务已过期";
            }
        }
        else if(status_packages == 2){
            if(!willExpired && footsec <= (sWillExpiredLength / 14)){
                d = "「" + serviceName + "」体验即将到期";
            }
        }
        else if(status_packages == 1){
            d = "「" + serviceName + "」服务尚未激活";
        }
        return d;
    }

    public static String getServiceStatusDesc(int statusForLabel){
        if(statusForLabel == 200){
            return "服务中";
        }
        if(statusForLabel == 2){
            return "体验中";
        }
        if(statusForLabel == 201){
            return "已过期";
        }
        if(statusForLabel == 1){
            return "未激活";
        }
        return "";
    }

    /**
     * Uses the raw status and a signed footsec, so for status 200 any past expiry makes footsec
     * negative and gets the renew label.
     */
    public static String getShopServicesBTDesc(List<ShopService> packages){
        String s = "";
        ShopService pac = getRecommendShopService1(packages);
        if(pac == null){
            return s;
        }
        int status_packages = pac.getStatus();
        Created created = pac.getExpires_time();
        long expiredSec = created != null ? created.getSec() : 0;
        long currentSec = System.currentTimeMillis() / 1000;
        long footsec = expiredSec - currentSec;
        boolean willExpired = expiredSec < currentSec;
        if(status_packages == 200){
            if(willExpired || footsec <= sWillExpiredLength){
                s = "立即续费";
            }
        }
        else if(status_packages == 201){
            s = "立即续费";
        }
        else if(status_packages == 2){
            if(!willExpired && footsec <= (sWillExpiredLength / 14)){
                s = "立即购买";
            }
        }
        else if(status_packages == 1){
            s = "立即激活";
        }
        return s;
    }

    /**
     * Finds the index of the first package whose name equals the recommended package's, with a
     * null name read as the text "null", and uses -1 when nothing is found. The requestCode of 0
     * makes the overload below use a plain startActivity.
     */
    public static void toServiceSubscriptionCenter(Context context, List<ShopService> packages){
        int currentIndex = -1;
        ShopService pac = getRecommendShopService1(packages);
        if(pac != null){
            for (int i = 0; i < packages.size(); i++) {
                ShopService c = packages.get(i);
                String name = c.getName() + "";
                if(name.equals(pac.getName())){
                    currentIndex = i;
                    break;
                }
            }
        }
        toServiceSubscriptionCenter(context, currentIndex, 0);
    }

    /**
     * Uses startActivityForResult only for an Activity context with a positive requestCode;
     * otherwise it starts the activity without expecting a result.
     */
    public static void toServiceSubscriptionCenter(Context context, int currentIndex, int requestCode){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ShopVipSubscriptionCenterActivity.class);
        intent.putExtra("open_service_index", currentIndex);
        if(context instanceof Activity && requestCode > 0){
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            context.startActivity(intent);
        }
    }

    /**
     * Fragment variant, so a positive requestCode returns the result to the fragment; the context
     * still builds the Intent and starts it when no fragment is given.
     */
    public static void toServiceSubscriptionCenter(Fragment fragment, Context context, int currentIndex, int requestCode){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, ShopVipSubscriptionCenterActivity.class);
        intent.putExtra("open_service_index", currentIndex);
        if(fragment != null && requestCode > 0){
            fragment.startActivityForResult(intent, requestCode);
        }else {
            context.startActivity(intent);
        }
    }

    /**
     * The single cancelable flag controls both back-button and touch-outside dismissal.
     */
    public static Dialog showShopVipHintDialog(Context context, boolean cancelable, ConfirmCallBack backCall){
        Dialog alert = DialogView.confirmDialog(context, "提醒",
                "该功能将在「商户端VIP」服务付费开通后可用，是否立即开通？", "我要开通", "再想想", backCall);
        alert.setCanceledOnTouchOutside(cancelable);
        alert.setCancelable(cancelable);
        return alert;
    }

}
