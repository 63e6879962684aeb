/*
 * Wraps Android intent launches for dialing, calling, SMS, picking files, the card reader screen
 * and deep links, and routes generic screen opens through shared checks. openActivity and
 * openActivityFinish both go through openChecked. openChecked runs the interceptor check, then the
 * optional permission callback, and copies the parameter map into extras with appendIntentParam.
 * It starts the target only from the callback given to DialogView.inputPwd. openActivityForResult
 * runs the same two checks and parameter copy but starts the target directly, with no dialog step.
 */
package com.elmerio.xichelapp.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.elmerio.xichelapp.activity3.ShopOperationsActivity
import com.elmerio.xichelapp.utils.interceptor.InterceptorManager
import com.elmerio.xichelapp.view.DialogView
import java.io.Serializable

/**
 * 描述：Intent跳转
 *
 */
object IntentUtil {
    /**
     * 调用系统拨号盘
     *
     * @param mobileNum
     */
    @JvmStatic
    fun launchDial(context: Context?, mobileNum: String?) {
        // Returns silently on a null context or a null or empty number, so callers get no
        // feedback.
        if (context == null || mobileNum.isNullOrEmpty()) return
        // Strips tab, newline and carriage return anywhere in the number before it goes into the
        // tel: URI, e.g. "12\t3\n4" becomes "1234"; spaces are kept.
        var cleanedMobileNum = mobileNum.replace("\t", "").replace("\n", "").replace("\r", "")
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$cleanedMobileNum")
        context.startActivity(intent)
    }

    /**
     * 调用系统短信
     * @param context
     * @param phoneNum
     * @param message
     */
    @JvmStatic
    fun launchSms(context: Context?, phoneNum: String?, message: String?) {
        // All three must be present: an empty message also aborts, so this never opens a blank SMS
        // draft.
        if (context == null || phoneNum.isNullOrEmpty() || message.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNum"))
        // The text travels in the "sms_body" extra, which the SMS app reads to prefill the draft.
        intent.putExtra("sms_body", message)
        context.startActivity(intent)
    }

    /**
     * Opens the card reader screen (RFIDReadActivity) for a job type (e.g. 1 trade, 2 bind a card,
     * 4 read a slave card of master_physical_id, 5 recharge with rechargeParams). Nulls are not
     * passed on.
     */
    @JvmStatic
    fun intentToRFIDReader(
        context: Context,
        type: Int,
        business: com.elmerio.xichelapp.entity.Business?,
        virtualuser: com.elmerio.xichelapp.entity.User?,
        userMsg: com.elmerio.xichelapp.entity.User?,
        masterPhysicalId: String?,
        rechargeParams: HashMap<*, *>?
    ) {
        val intent = Intent(context, com.elmerio.xichelapp.activity.RFIDReadActivity::class.java)
        intent.putExtra("type", type)
        business?.let { intent.putExtra("business", it) }
        virtualuser?.let { intent.putExtra("virtualuser", it) }
        userMsg?.let { intent.putExtra("userMsg", it) }
        masterPhysicalId?.let { intent.putExtra("master_physical_id", it) }
        rechargeParams?.let { intent.putExtra("rechargeParams", it) }
        context.startActivity(intent)
        AnimUtil.leftOut(context)
    }

    /**
     * Opens a picker for openable content of the given MIME type; the picked item comes back to
     * the activity's onActivityResult under reqCode.
     */
    @JvmStatic
    fun launchFileManager(activity: Activity, type: String?, reqCode: Int) {
        val finalType =
            if (type.isNullOrEmpty()) "*/*" else type
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = finalType //这里设置文件类型，例如图片'image/*'，视频'video/*'
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(intent, reqCode)
    }

    /**
     * 调用拨打电话的Intent
     *
     * @param activity
     * @param mobileNum
     */
    @JvmStatic
    fun callPhone(activity: Context?, mobileNum: String?) {
        // Unlike launchDial, the number is used as is with no whitespace stripping, and
        // ACTION_CALL places the call directly instead of opening the dialer.
        if (null == activity || mobileNum.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$mobileNum")
        intent.data = data
        activity.startActivity(intent)
    }

    /**
     * Handles an incoming deep link intent: only the /shopDaily path is acted on, opening
     * ShopOperationsActivity with the dailyDate query value.
     */
    @JvmStatic
    fun parseBrowseURI(activity: Activity?, intent: Intent?) {
        if (activity == null || intent == null) return
        val uri = intent.data
        if (uri == null) return

        // Proceeds for the custom scheme, for any http link, or for https only with the one
        // accepted host; every other scheme returns.
        if ((uri.scheme != "mimiyangche")
            && (uri.scheme != "http")
                && (uri.scheme != "https" || uri.host != "mi.home"))
        return

        if (uri.path == "/shopDaily") {
            // 门店每日经营
            val dailyDate = uri.getQueryParameter("dailyDate")
            val mintent=Intent(activity,ShopOperationsActivity::class.java)
            // dailyDate is null when the query lacks it; it is passed on as daily_date either way.
            mintent.putExtra("daily_date",dailyDate)
            activity.startActivity(mintent)
            return
        }
    }

    /**
     * 打开activity统一经过拦截器校验
     * @param context Context
     * @param cls Class<*>
     * @param param HashMap<String, Any?>?
     */
    @JvmStatic
    fun openActivity(
        context: Context?,
        cls: Class<*>,
        param: HashMap<String, Any?>?,
        permissionCheck: ((cls: Class<*>) -> Boolean)? = null
    ) {
        // The empty lambda means nothing runs after the start, unlike openActivityFinish.
        openChecked(context, cls, param, permissionCheck) {}
    }

    private fun openChecked(
        context: Context?,
        cls: Class<*>,
        param: HashMap<String, Any?>?,
        permissionCheck: ((cls: Class<*>) -> Boolean)?,
        started: () -> Unit
    ) {
        // The interceptor check runs first, then the optional permission callback; either
        // returning false ends the call before an intent is built.
        if (!InterceptorManager.getManager().check(cls as Class<out Activity>)) return
        if (permissionCheck != null && !permissionCheck(cls)) return
        val intent = Intent(context, cls)
        appendIntentParam(param, intent)
        // The target's simple class name and the "action" entry of param (or the literal "action"
        // when that entry is absent) are handed to the dialog; startActivity and the started hook
        // run only inside its callback.
        DialogView.inputPwd(
            context,
            cls.simpleName,
            param?.get("action")?.toString() ?: "action"
        ) {
            // With a null context nothing starts, but started() still runs.
            context?.startActivity(intent)
            started()
        }
    }



    /**
     * 打开activity统一经过拦截器校验
     * @param context Activity?
     * @param cls Class<*>
     * @param param HashMap<String, Any?>?
     * @param requestCode Int
     */
    @JvmStatic
    fun openActivityForResult(
        context: Activity?,
        cls: Class<*>,
        param: HashMap<String, Any?>?,
        requestCode: Int,
        permissionCheck: (cls: Class<*>) -> Boolean
    ) {
        // Here permissionCheck is mandatory; with a null context both checks still run and the
        // start is silently skipped.
        if (!InterceptorManager.getManager().check(cls as Class<out Activity>)) return
        if (!permissionCheck(cls)) return
        val intent = Intent(context, cls)
        appendIntentParam(param, intent)
        context?.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun openActivityFinish(
        context: Activity?,
        cls: Class<*>,
        param: HashMap<String, Any?>?,
        permissionCheck: ((cls: Class<*>) -> Boolean)? = null
    ) {
        // finish() runs only after the target has been started from the DialogView.inputPwd
        // callback, so the current screen stays when the interceptor rejects the target.
        openChecked(context, cls, param, permissionCheck) { context?.finish() }
    }

    /**
     * 加载参数
     * @param param HashMap<String, Any?>?
     * @param intent Intent
     */
    private fun appendIntentParam(param: HashMap<String, Any?>?, intent: Intent) {
        // A null map adds no extras.
        param?.run {
            for(key in this.keys) {
                val value = this[key]
                // Branch order decides the extra type: a value that is both Serializable and
                // Parcelable goes in as Serializable. Types without their own branch, such as
                // Long, land in the Serializable branch when they implement it. Null values and
                // values matching no branch are dropped.
                when(value) {
                    is String -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Float -> intent.putExtra(key, value)
                    is Double -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                    is Parcelable -> intent.putExtra(key, value)
                    is List<*> -> intent.putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
                }
            }
        }
    }
}
