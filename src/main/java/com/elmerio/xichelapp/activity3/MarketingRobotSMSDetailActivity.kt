/*
 * Detail of one SMS send record, from which the shop sends the messages through the phone's SMS
 * app. It shows the activity's trigger and filter summary, prefills the SMS text, and collects the
 * customers' mobiles, which a customer picker can change while also marking customers as
 * no-follow. Sending opens the SMS app and, for a first send, posts status 2. On return the user
 * may report a failure, which posts status 1. A daily count of sent messages is kept in the app
 * cache and adjusted after each status change. A record whose status is not 1 opens read-only as a
 * resend.
 */
package com.elmerio.xichelapp.activity3

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.cache.ACache
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotSmsDetailBinding
import com.elmerio.xichelapp.entity.EntryFrequencyForRobot
import com.elmerio.xichelapp.entity.PurchasePrice
import com.elmerio.xichelapp.entity.ShopMarketingSendRecord
import com.elmerio.xichelapp.entity.VehicleAgeRange
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil.interceptDateStr
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.IntentUtil.launchSms
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.PatternUtil.verifyMobile
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.DialogView.confirmDialog

/**
 * Intent extra key for the send record.
 */
const val SHOPMARKETINGSEND_RECORD = "SHOP_MARKETING_SEND_RECORD"

/*
* 机器人-短信营销详情
 */
class MarketingRobotSMSDetailActivity : BaseBindingActivity<ActivityMarketingRobotSmsDetailBinding>() {
    /**
     * Record taken from the intent; onCreate closes the screen when it or its id is missing.
     */
    var mShopMarketingSendRecord: ShopMarketingSendRecord? = null
    /**
     * Filter summary built in initview, for example "车龄 3年及以上、车价 15万及以上"; it is hidden when empty.
     */
    var contentUserFeature = ""
    /**
     * True when the record status is not 1. Resends never post a status change.
     */
    private var isReSend = false
    /**
     * Set by the finish button, so that a successful status 2 update closes the screen.
     */
    var isFinishBtnClick = false
    /**
     * Target mobiles: at first every non-blank mobile in the record, later the picker's selection.
     */
    var mDestUserList = ArrayList<String?>()
    /**
     * Customer ids the picker marked as no-follow. They are submitted before each status change.
     */
    var mNoFollowUserIDList = ArrayList<String>()
    /**
     * Ids of customers with a mobile that is not among the targets. postStatus recomputes the list
     * and changeSMSStatus sends it.
     */
    var mNoSendUserIDList = ArrayList<String>()
    var acache: ACache? = null
    /**
     * SMS text before placeholder filling: the activity's own copy, else the template copy.
     */
    var oldSMSContent: String? = ""
    /**
     * Select-all state from the picker, passed back to it on the next open; -1 before any pick.
     */
    private var selectStatus = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("发送记录详情")
        acache = MimiApplication.getCache()
        mShopMarketingSendRecord = intent.getSerializableExtra("SHOP_MARKETING_SEND_RECORD") as ShopMarketingSendRecord?
        if (mShopMarketingSendRecord == null || mShopMarketingSendRecord!!._id == null) {
            // A record without an id has nothing to show, so the screen closes before any view is
            // set up.
            ToastUtil.showShort(this, "没有详情数据")
            finish()
            return
        }
        initview()
        initClick()
    }

    private fun initClick() {
        // The finish button asks whether sending is done.
        binding!!.tvSmsDown.setOnClickListener {
            isFinishBtnClick = true
            showPerformDialogFinish()
        }
        // Sending needs text and at least one target mobile.
        binding!!.btnBusinessSettingSure.setOnClickListener {
            if (StringUtils.isBlank(binding!!.edtSmsNotifyContent.text.toString())) {
                ToastUtil.showShort(mContext, "请先编辑短信内容")
                return@setOnClickListener
            }
            if (mDestUserList.size == 0) {
                ToastUtil.showShort(mContext, "未找到客户联系方式")
                return@setOnClickListener
            }
            val aCache = MimiApplication.getCache()
            var todayNum = 0
            // The daily counter lives in the cache under a date string. When the stored day is not
            // today, the day is reset and the count starts at 0.
            // todayNum stays 0 for this click, so the warning is not shown.
            if (aCache.getAsString("acache_sms_today") != null && aCache.getAsString("acache_sms_today") == interceptDateStr(System.currentTimeMillis(), "yyyy年MM月dd日")) {
                if (aCache.getAsObject("acache_sms_today_num") != null) {
                    todayNum = aCache.getAsObject("acache_sms_today_num") as Int
                }
            } else {
                aCache.put("acache_sms_today", interceptDateStr(System.currentTimeMillis(), "yyyy年MM月dd日"))
                aCache.put("acache_sms_today_num", 0)
            }
            // From 50 messages today a warning must be confirmed first; below that the SMS app
            // opens directly. With a stored count of 60 the user is asked, and with 10 the app
            // opens.
            if (todayNum >= 50) {
                showConfirmDialog("提示", "过多的营销信息有可能会让客户觉得被打扰，是否继续发送？", binding!!.edtSmsNotifyContent.text.toString(), mDestUserList, false)
            } else {
                sendSms(mDestUserList, binding!!.edtSmsNotifyContent.text.toString())
            }
        }
        // Opens the customer picker with the current targets, no-follow list and select-all state.
        // The exit text differs for the insurance and inspection aliases. The answer comes back in
        // onActivityResult.
        binding!!.rlCustomerSelect.setOnClickListener {
            val params = HashMap<String, Any?>()
            params["shop_marketing_send_record_id"] = "" + mShopMarketingSendRecord?._id!!
            if ("" + mShopMarketingSendRecord?.shop_marketing_activity?.basic_shop_marketing_activity?.alias == "insurance_auto_notice"
                    || "" + mShopMarketingSendRecord?.shop_marketing_activity?.basic_shop_marketing_activity?.alias == "inspection_auto_notice") {
                params["shop_marketing_send_record_type"] = "以后不再发送消息，并调整为“结束跟进（放弃）”"
            } else {
                params["shop_marketing_send_record_type"] = "以后不再发送消息，并调整为“不做跟进”"
            }
            params["select_all"] = selectStatus
            params["selectList"] = mDestUserList
            params["selectNoFollowMobileList"] = mNoFollowUserIDList
            params["sms_status"] = mShopMarketingSendRecord?.status!!
            openActivityForResult(MimiAutoListActivity::class.java, params, 0)
        }
    }

    /**
     * OK posts status 2 unless this is a resend. The dialog cannot be dismissed by back or by
     * touching outside.
     */
    private fun showPerformDialogFinish() {
        val confirmDialog = confirmDialog(this, "提醒",
                "是否已完成营销短信的发送？", "完成发送", "未完成", object : ConfirmCallBack {

            override fun onOKClick() {
                if (!isReSend) {
                    postStatus(2)
                }
            }

            override fun onCancelClick() {}
        })
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setCancelable(false)
        confirmDialog.show()
    }

    /**
     * The finish button shows for a record with a unique id and status 1. The text gets the shop
     * name and phone filled in. The alias picks the trigger text, the title and which filters join
     * the summary.
     */
    private fun initview() {
        if (StringUtils.isNotBlank(mShopMarketingSendRecord?.unique_id)) {
            if (mShopMarketingSendRecord?.status == 1) {
                binding!!.tvSmsDown.visibility = View.VISIBLE
            }
        }
        var mUserFeature: VehicleAgeRange? = null
        if (null != mShopMarketingSendRecord?.shop_marketing_activity?.user_features?.vehicle_age_range) {
            mUserFeature = mShopMarketingSendRecord?.shop_marketing_activity?.user_features?.vehicle_age_range
        }
        var mCarPrice: PurchasePrice? = null
        if (null != mShopMarketingSendRecord?.shop_marketing_activity?.user_features?.purchase_price) {
            mCarPrice = mShopMarketingSendRecord?.shop_marketing_activity?.user_features?.purchase_price
        }
        var mEnterESF: EntryFrequencyForRobot? = null
        if (null != mShopMarketingSendRecord?.shop_marketing_activity?.user_features?.entry_frequency) {
            mEnterESF = mShopMarketingSendRecord?.shop_marketing_activity?.user_features?.entry_frequency
        }
        if (StringUtils.isNotBlank(mShopMarketingSendRecord?.shop_marketing_activity?.sms_copy)) {
            oldSMSContent = mShopMarketingSendRecord?.shop_marketing_activity?.sms_copy
        } else {
            oldSMSContent = mShopMarketingSendRecord?.shop_marketing_activity?.basic_shop_marketing_activity?.sms_copy
        }
        val shop_name = Variable.getShop().name
        var phone = Variable.getShop().customer_tel_1
        // A blank phone becomes empty, so {phone} is removed from the text.
        if (StringUtils.isBlank(phone)) {
            phone = ""
        }
        binding!!.edtSmsNotifyContent.setText(oldSMSContent?.replace("{shopname}", shop_name)?.replace("{phone}", phone))
        //1读取标题，
        when ("" + mShopMarketingSendRecord?.shop_marketing_activity?.basic_shop_marketing_activity?.alias) {
            "insurance_auto_notice" -> {
                // Insurance joins age and price but not entry frequency. Each part is added only
                // when its range is not 0..0, and parts are separated by "、".
                binding!!.tvSmsCustomers2.text = "进入续保期首日、距离车险到期10天、距离车险到期3天"
                binding!!.tvSmsNotifyTitle.text = "车险自动通知消息内容"
                if (mUserFeature != null) {
                    if (mUserFeature.min_years.toFloat() != 0f || mUserFeature.max_years.toFloat() != 0f) {
                        contentUserFeature += getAutoAgeRange(mUserFeature.min_years, mUserFeature.max_years)
                    }
                }
                if (mCarPrice != null) {
                    if (mCarPrice.min_prices != 0 || mCarPrice.max_prices != 0) {
                        val mCarPriceStr = getPurchaseRange(mCarPrice.min_prices, mCarPrice.max_prices)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mCarPriceStr
                        } else {
                            contentUserFeature += "、" + mCarPriceStr
                        }
                    }
                }
                binding!!.tvSmsCustomers1.text = contentUserFeature
            }
            "maintain_auto_notice" -> {
                // Maintenance adds entry frequency as a third part.
                binding!!.tvSmsCustomers2.text = "保养业务提醒首日"
                binding!!.tvSmsNotifyTitle.text = "保养自动通知消息内容"
                if (mUserFeature != null) {
                    if (mUserFeature.min_years.toFloat() != 0f || mUserFeature.max_years.toFloat() != 0f) {
                        contentUserFeature += getAutoAgeRange(mUserFeature.min_years, mUserFeature.max_years)
                    }
                }
                if (mCarPrice != null) {
                    if (mCarPrice.min_prices != 0 || mCarPrice.max_prices != 0) {
                        val mCarPriceStr = getPurchaseRange(mCarPrice.min_prices, mCarPrice.max_prices)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mCarPriceStr
                        } else {
                            contentUserFeature += "、" + mCarPriceStr
                        }
                    }
                }
                if (mEnterESF != null) {
                    if (mEnterESF.enter_days != 0 || mEnterESF.enter_times != 0) {
                        val mEnterRate = getEnterRate(mEnterESF.enter_days, mEnterESF.enter_times, mEnterESF.judge_condition)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mEnterRate
                        } else {
                            contentUserFeature += "、" + mEnterRate
                        }
                    }
                }
                binding!!.tvSmsCustomers1.text = contentUserFeature
            }
            "inspection_auto_notice" -> {
                // Inspection joins the same three parts as maintenance.
                binding!!.tvSmsCustomers2.text = "年检业务提醒首日"
                binding!!.tvSmsNotifyTitle.text = "年检自动通知消息内容"
                if (mUserFeature != null) {
                    if (mUserFeature.min_years.toFloat() != 0f || mUserFeature.max_years.toFloat() != 0f) {
                        contentUserFeature += getAutoAgeRange(mUserFeature.min_years, mUserFeature.max_years)
                    }
                }
                if (mCarPrice != null) {
                    if (mCarPrice.min_prices != 0 || mCarPrice.max_prices != 0) {
                        val mCarPriceStr = getPurchaseRange(mCarPrice.min_prices, mCarPrice.max_prices)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mCarPriceStr
                        } else {
                            contentUserFeature += "、" + mCarPriceStr
                        }
                    }
                }
                if (mEnterESF != null) {
                    if (mEnterESF.enter_days != 0 || mEnterESF.enter_times != 0) {
                        val mEnterRate = getEnterRate(mEnterESF.enter_days, mEnterESF.enter_times, mEnterESF.judge_condition)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mEnterRate
                        } else {
                            contentUserFeature += "、" + mEnterRate
                        }
                    }
                }
                binding!!.tvSmsCustomers1.text = contentUserFeature
            }
            "loss_recall" -> {
                // Loss recall joins age and price only.
                binding!!.tvSmsCustomers2.text = "今日从活跃变为流失"
                binding!!.tvSmsNotifyTitle.text = "流失召回自动通知消息内容"
                if (mUserFeature != null) {
                    if (mUserFeature.min_years.toFloat() != 0f || mUserFeature.max_years.toFloat() != 0f) {
                        contentUserFeature += getAutoAgeRange(mUserFeature.min_years, mUserFeature.max_years)
                    }
                }
                if (mCarPrice != null) {
                    if (mCarPrice.min_prices != 0 || mCarPrice.max_prices != 0) {
                        val mCarPriceStr = getPurchaseRange(mCarPrice.min_prices, mCarPrice.max_prices)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mCarPriceStr
                        } else {
                            contentUserFeature += "、" + mCarPriceStr
                        }
                    }
                }
                binding!!.tvSmsCustomers1.text = contentUserFeature
            }
            "enter_store_award" -> {
                // Gift on visit joins all three parts.
                binding!!.tvSmsCustomers2.text = "今日客户进店"
                binding!!.tvSmsNotifyTitle.text = "进店自动通知消息内容"
                if (mUserFeature != null) {
                    if (mUserFeature.min_years.toFloat() != 0f || mUserFeature.max_years.toFloat() != 0f) {
                        contentUserFeature += getAutoAgeRange(mUserFeature.min_years, mUserFeature.max_years)
                    }
                }
                if (mCarPrice != null) {
                    if (mCarPrice.min_prices != 0 || mCarPrice.max_prices != 0) {
                        val mCarPriceStr = getPurchaseRange(mCarPrice.min_prices, mCarPrice.max_prices)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mCarPriceStr
                        } else {
                            contentUserFeature += "、" + mCarPriceStr
                        }
                    }
                }
                if (mEnterESF != null) {
                    if (mEnterESF.enter_days != 0 || mEnterESF.enter_times != 0) {
                        val mEnterRate = getEnterRate(mEnterESF.enter_days, mEnterESF.enter_times, mEnterESF.judge_condition)
                        if (StringUtils.isBlank(contentUserFeature)) {
                            contentUserFeature += mEnterRate
                        } else {
                            contentUserFeature += "、" + mEnterRate
                        }
                    }
                }
                binding!!.tvSmsCustomers1.text = contentUserFeature
            }
            "new_user_gift" -> {
                // New-user gift sets only the trigger text, so the summary stays empty and is
                // hidden.
                binding!!.tvSmsCustomers2.text = "客户主动扫描宣传二维码"
            }
        }

        // Only non-blank mobiles become targets; the count shown below is the size of user_autos.
        if (mShopMarketingSendRecord?.user_autos != null) {
            for (add in mShopMarketingSendRecord?.user_autos!!) {
                if (StringUtils.isNotBlank(add.mobile)) {
                    mDestUserList.add(add.mobile)
                }
            }
        }
        if ((mShopMarketingSendRecord?.user_autos?.size ?: 0) > 0) {
            binding!!.tvSelectedCustomer.text = "已选择" + mShopMarketingSendRecord?.user_autos?.size + "位有电话的客户"
        } else {
            binding!!.tvSelectedCustomer.text = "没有客户留有手机号"
        }
        // Records not at status 1 are read-only, and the button becomes a resend.
        if (mShopMarketingSendRecord?.status != 1) {
            binding!!.edtSmsNotifyContent.setFocusableInTouchMode(false)
            binding!!.edtSmsNotifyContent.setFocusable(false)
            binding!!.btnBusinessSettingSure.text = "重新发送"
            isReSend = true
        }
        if (StringUtils.isBlank(contentUserFeature)) {
            binding!!.tvSmsCustomers1.visibility = View.GONE
        }
    }

    /**
     * Needs a non-empty list and non-blank text. Mobiles are deduplicated and checked, and nothing
     * happens when none are valid. needRemind makes onResume ask about failure once the SMS app
     * returns. A first send posts status 2 before the SMS app opens.
     */
    fun sendSms(mobileList: List<String?>?, content: String?) {
        if (mobileList != null && mobileList.size != 0 && !StringUtils.isBlank(content)) {
            if (!isReSend) {
                // The finish button appears as soon as a first send starts.
                binding!!.tvSmsDown.visibility = View.VISIBLE
            }
            val mobileSet = distinctMobileSet(mobileList)
            if (mobileSet.size == 0) {
                ToastUtil.showShort(mContext, "没有手机号")
                return
            }
            needRemind = true
            if (!isReSend) {
                postStatus(2)
            }
            val mobileString = StringBuilder()
            if (mobileSet.size > 1) {
                for (mobile in mobileSet) {
                    mobileString.append(mobile).append(",")
                }
                // Several mobiles are joined with commas and the trailing comma removed, so [a, b]
                // gives "a,b".
                mobileString.deleteCharAt(mobileString.lastIndexOf(","))
            } else {
                mobileString.append(mobileSet[0])
            }
            launchSms(mContext,
                    mobileString.toString(), content)
        }
    }

    /**
     * 过滤重复数据和不正确的手机号
     *
     * @param mobiles
     * @return
     */
    fun distinctMobileSet(mobiles: List<String?>): List<String?> {
        // A map keyed by the mobile drops duplicates and numbers that fail the check. HashMap
        // order means the result order need not match the input.
        val result = HashMap<String?, String?>()
        for (mobile in mobiles) {
            if (verifyMobile(mobile)) {
                result[mobile] = mobile
            }
        }
        return ArrayList(result.values)
    }

    /**
     * Set when the SMS app is opened; onResume reads and clears it.
     */
    var needRemind = false
    override fun onResume() {
        super.onResume()
        // Asked once per send, because the flag is cleared before the dialog is shown.
        if (needRemind && !isReSend) {
            needRemind = false
            showPerformDialog(0)
        }
    }

    /**
     * 调起短信后返回时询问是否发送成功
     *
     * @param showType 为 0 且选择“发送失败”时，将状态提交为 1
     */
    private fun showPerformDialog(showType: Int) {
        // The negative "ignore" button closes the screen, after a toast when the record id is
        // blank. The positive button only acts for a first send.
        val confirmDialog = confirmDialog(this, "提醒",
                "如您碰到特殊情况导致短信未发送成功，请选择“发送失败”，成功请“忽略”", "发送失败", "忽略", object : ConfirmCallBack {

            override fun onCancelClick() {
                if (StringUtils.isBlank(mShopMarketingSendRecord?._id)) {
                    ToastUtil.showShort(this@MarketingRobotSMSDetailActivity, "信息有误")
                    finish()
                    return
                }
                finish()
            }

            override fun onOKClick() {
                ToastUtil.showShort(this@MarketingRobotSMSDetailActivity, "发送取消")
                if (showType == 0 && !isReSend) {
                    postStatus(1)
                }
            }
        })
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setCancelable(false)
        confirmDialog.show()
    }

    /**
     * With onlyPrompt true, OK just closes the dialog.
     */
    private fun showConfirmDialog(title: String?, msg: String?, mSmsContent: String?, mDestUserList: ArrayList<String?>?, onlyPrompt: Boolean) {
        val confirmDialog = confirmDialog(mContext, title, msg, "去发送", "取消", object : ConfirmCallBack {

            override fun onOKClick() {
                if (!onlyPrompt) { //调启短信
                    sendSms(mDestUserList, mSmsContent)
                }
            }

            override fun onCancelClick() {}
        })
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setCancelable(false)
        confirmDialog.show()
    }

    /**
     * 更新短信状态，有不再跟进的客户时先提交这些客户
     *
     * @param status 要提交的短信状态
     */
    private fun postStatus(status: Int) {
        // mNoSendUserIDList collects customers with a mobile that are not among the targets, such
        // as those deselected in the picker. When customers were marked no-follow, that list is
        // sent first with arguments 0 and 1, and the status change follows only on success.
        mNoSendUserIDList.clear()
        if (mShopMarketingSendRecord?.user_autos != null) {
            for (add in mShopMarketingSendRecord?.user_autos!!) {
                if (StringUtils.isNotBlank(add.mobile) && !mDestUserList.contains(add.mobile)) {
                    mNoSendUserIDList.add(add._id)
                }
            }
        }

        if (mNoFollowUserIDList.size > 0) {
            DPUtils.requestMarketingActivityNoFollowUserListEdit(this@MarketingRobotSMSDetailActivity,
                    mShopMarketingSendRecord?.shop_marketing_activity?._id,
                    0,
                    1,
                    mNoFollowUserIDList, object : DataCallBack {
                override fun onSuccess(data: Any?) {
                    changeSMSStatus(status)
                }

                override fun onFailure(error_code: Int, error_message: String?) {
                    ToastUtil.showShort(this@MarketingRobotSMSDetailActivity, "结束营销失败")
                }
            })
        } else {
            changeSMSStatus(status)
        }
    }

    /**
     * Sends the status with the current text and the not-sent ids. Status 2 adds the record's
     * customer count to today's counter, starting a new day when the stored date is not today,
     * notifies listeners, and closes only after the finish button. Other statuses subtract that
     * count, notify listeners and close. A counter of 40 with 12 customers becomes 52 after status
     * 2 and 40 again after status 1.
     */
    private fun changeSMSStatus(status: Int) {
        DPUtils.requestMarketingSMSEdit(this@MarketingRobotSMSDetailActivity,
                mShopMarketingSendRecord?._id,
                status,
                "" + binding!!.edtSmsNotifyContent.text.toString(),
                mNoSendUserIDList, object : DataCallBack {
            override fun onSuccess(data: Any?) {
                if (status == 2) {
                    ToastUtil.showShort(this@MarketingRobotSMSDetailActivity, "状态已更新")
                    val aCache = MimiApplication.getCache()
                    if (aCache.getAsString("acache_sms_today") != null && aCache.getAsString("acache_sms_today") == interceptDateStr(System.currentTimeMillis(), "yyyy年MM月dd日")) {
                        var todayNum = 0
                        if (aCache.getAsObject("acache_sms_today_num") != null) {
                            todayNum = aCache.getAsObject("acache_sms_today_num") as Int
                        }
                        aCache.put("acache_sms_today_num", todayNum + (mShopMarketingSendRecord?.user_autos?.size ?: 0))
                    } else {
                        aCache.put("acache_sms_today", interceptDateStr(System.currentTimeMillis(), "yyyy年MM月dd日"))
                        aCache.put("acache_sms_today_num", mShopMarketingSendRecord?.user_autos?.size)
                    }
                    EventManager.post("event_notify_sent", "")
                    EventManager.post("event_notify_send_wait", "")
                    if (isFinishBtnClick) {
                        finish()
                    }
                } else {
                    EventManager.post("event_notify_sent", "")
                    EventManager.post("event_notify_send_wait", "")
                    var todayNum = 0
                    val aCache = acache
                    if (aCache != null && aCache.getAsObject("acache_sms_today_num") != null) {
                        todayNum = aCache.getAsObject("acache_sms_today_num") as Int
                    }
                    LogUtil.d("当前已经发送短信数量$todayNum")
                    if (aCache != null) {
                        aCache.put("acache_sms_today_num",
                                todayNum - mShopMarketingSendRecord?.user_autos?.size!!)
                    }
                    finish()
                }
            }

            override fun onFailure(error_code: Int, error_message: String?) {
                ToastUtil.showShort(this@MarketingRobotSMSDetailActivity, "更新失败请重试")
            }
        })
    }

    /**
     * 短信主体内容   自动营销活动里面的已选条件描述 1车龄 2车价 3到店频率
     *
     * @param min 原值
     * @param max 原值
     * @return 未选择时显示 【请选择】
     */
    fun getAutoAgeRange(min: Int, max: Int): String {
        // Same rules as the editor's age formatter, with a prefix: (3, 5) gives "车龄 3 - 5年".
        return if (min <= 0 && max <= 0) {
            "请选择"
        } else if (min >= 0 && max <= 0) {
            "车龄 " + min + "年及以上"
        } else if (min <= 0) {
            "车龄 " + max + "年及以内"
        } else {
            "车龄 " + min + " - " + max + "年"
        }
    }

    /**
     * 短信主体内容   自动营销活动里面的已选条件描述 1车龄 2车价 3到店频率
     *
     * @param min 原值，显示时换算为万
     * @param max 原值，显示时换算为万
     * @return 未选择时显示 【请选择】
     */
    fun getPurchaseRange(min: Int, max: Int): String {
        // Same rules as the editor's price formatter, with a prefix: (150000, 0) gives "车价
        // 15万及以上".
        return if (min <= 0 && max <= 0) {
            "请选择"
        } else if (min >= 0 && max <= 0) {
            "车价 " + (if (min > 0) min / 10000 else min) + "万及以上"
        } else if (max > 0 && min <= 0) {
            "车价 " + max / 10000 + "万及以下"
        } else {
            "车价 " + min / 10000 + " - " + max / 10000 + "万"
        }
    }

    /**
     * 短信主体内容   自动营销活动里面的已选条件描述 1车龄 2车价 3到店频率
     *
     *
     * @param days  从几天起
     * @param times 到店频率 几次
     * @param condition 1：大于；其他正数：小于
     * @return 未选择时显示 【请选择】
     */
    fun getEnterRate(days: Int, times: Int, condition: Int): String {
        // Example: (30, 2, 1) gives "30天内大于2次进店"; negative times show as 0 and a non-positive day
        // count gives the placeholder.
        if (condition <= 0) {
            return "请选择"
        }
        var status = "小于"
        if (condition == 1) {
            status = "大于"
        }
        val finalTimes = Math.max(times, 0)
        return if (days <= 0) {
            "请选择"
        } else if (finalTimes == 0 && condition == 1) {
            days.toString() + "天内" + status + finalTimes + "次进店"
        } else {
            days.toString() + "天内" + status + finalTimes + "次进店"
        }
    }

    /**
     * Any result that carries data is taken as the picker's answer and replaces the select-all
     * state, the target mobiles and the no-follow ids.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            selectStatus = data.getIntExtra("select_all", -1)
            mDestUserList.clear()
            mDestUserList = data.getSerializableExtra("selectList") as ArrayList<String?>
            mNoFollowUserIDList = data.getSerializableExtra("selectNoFollowMobileList") as ArrayList<String>
            binding!!.tvSelectedCustomer.text = "已选择" + mDestUserList.size + "位有电话的客户"
            LogUtil.d("RESULT_OK_mDestUserList" + mDestUserList.size)
            LogUtil.d("RESULT_OK_mNoFollowUserIDList" + mNoFollowUserIDList.size)
        }
    }
}
