/*
 * Binds each marketing send record to a list row and handles the row's send and detail taps. Each
 * row shows a channel label, status, time, message counts, trigger text and a customer-profile
 * summary. A send tap gathers the record's non-blank mobiles and passes them to sendSms. sendSms
 * picks the message text, keeps a per-day recipient count in the application cache, fills the shop
 * placeholders, and either sends at once or asks through a confirm dialog first. Both send paths
 * call the robot callback, mark the record as status 2 through postStatus, then hand the
 * recipients to the PromotionMessageHelper.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.xiche.base.callBack.DataCallBack
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.MarketingRobotSMSDetailActivity
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.databinding.ItemMarketingRobotSmsListBinding
import com.elmerio.xichelapp.entity.EntryFrequencyForRobot
import com.elmerio.xichelapp.entity.PurchasePrice
import com.elmerio.xichelapp.entity.ShopMarketingSendRecord
import com.elmerio.xichelapp.entity.VehicleAgeRange
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.helpers.PromotionMessageHelper
import com.elmerio.xichelapp.view.DialogView
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * The constructor arguments go to the base adapter and are also copied into the properties below
 * in init. The send and status code reads mHelper and dataCallBack from those properties, and
 * isFirstGroupView reads list from them.
 */
class RobotSMSAdapter(context: Context?, list: List<ShopMarketingSendRecord>?, rv: RecyclerView, mHelper: PromotionMessageHelper, dataCallBack: DataCallBack) : RecyclerBindingAdapter<ShopMarketingSendRecord, ItemMarketingRobotSmsListBinding>(context, list, rv) {
    /**
     * Used for toasts, resources and opening the detail screen. The detail tap casts it to
     * BaseActivity, so the adapter needs a BaseActivity context.
     */
    var context: Context? = null
    /**
     * isFirstGroupView reads neighbours from this reference, so it must hold the same order the
     * rows are bound in.
     */
    var list: List<ShopMarketingSendRecord>? = null
    var rv: RecyclerView
    var mHelper: PromotionMessageHelper
    var dataCallBack: DataCallBack
     override fun onBind(holder: BindingRecyclerHolder<ItemMarketingRobotSmsListBinding>, binding: ItemMarketingRobotSmsListBinding, element: ShopMarketingSendRecord?, position: Int) {
        // A null element counts as not send_type 1, so it takes the 短信 label and the non-1
        // branches below.
        val isSms = null != element && element.send_type == 1
        var activityType = if (isSms) "公众号" else "短信"
        var status = ""
        // Only statuses 1, 2 and 3 get a label; any other value, or a null element, leaves the
        // status text empty.
        when (element?.status) {
            1 -> {
                status = "待发送"
            }
            2 -> {
                status = "已完成"
            }
            3 -> {
                status = "已失效"
            }
        }
        //标题
        binding?.tvMarketingRecordTitle?.text = activityType + "-" + element?.shop_marketing_activity?.name
        //时间
        var setTime = "-"
        // The alias picks both the time field shown here and the trigger and profile section
        // further down.
        val alias = element?.shop_marketing_activity?.basic_shop_marketing_activity?.alias
        // Which time is shown depends on the record. For send_type 1 with the two gift or award
        // aliases, it is created, labelled 生成时间. Other send_type 1 records show send_date,
        // labelled 发送时间. Every other record shows created.
        if (isSms.and(alias == "new_user_gift" || alias == "enter_store_award")) {
            // A missing element or timestamp becomes 0, which falls under the threshold below and
            // prints "-".
            val time = if (element == null) 0L else if (element.created == null) 0L else element.created.sec
            // Only seconds above 31507199 are formatted as yyyy-MM-dd HH:mm; anything at or below
            // it shows "-" after the label.
            binding?.tvRecordTime?.text = "生成时间：${if (time > 31507199) DateUtil.interceptDateStrPhp(time, "yyyy-MM-dd HH:mm") else setTime}"
        } else {
            if (isSms) {
                val time = if (element == null) 0L else if (element.send_date == null) 0L else element.send_date.sec
                binding?.tvRecordTime?.text = "发送时间：${if (time > 31507199) DateUtil.interceptDateStrPhp(time, "yyyy-MM-dd HH:mm") else setTime}"
            } else {
                val time = if (element == null) 0L else if (element.created == null) 0L else element.created.sec
                binding?.tvRecordTime?.text = "生成时间：${if (time > 31507199) DateUtil.interceptDateStrPhp(time, "yyyy-MM-dd HH:mm") else setTime}"
            }
        }
        //状态
        binding?.tvRecordStatus?.text = status
        //status=1待发送  2已完成  3已失效
        if (element?.status != 1) {
            // Every status except 1, including a null element, gets the disabled icon, grey label,
            // no group header and no send action.
            binding?.ivSendIm?.background = context?.resources?.getDrawable(R.drawable.icon_sms_send_disable)
            binding?.tvSendIm?.setTextColor(Color.parseColor("#acacac"))
            binding?.llTitleHistory?.visibility = View.GONE
            // Clearing the listener stops a recycled row from keeping the send action of a pending
            // record bound earlier.
            binding?.llSmsSend?.setOnClickListener(null)
        } else {
            // A recycled row may carry the disabled look of a record bound before, so the send
            // icon takes the layout's colour again and the label the default text colour, which
            // the title keeps.
            binding?.ivSendIm?.background = context?.resources?.getDrawable(R.color.col_06c15a)
            binding?.tvSendIm?.setTextColor(binding.tvMarketingRecordTitle.textColors)
            // Only pending rows can show the group header; isFirstGroupView adds its own checks on
            // position and creation day.
            if (isFirstGroupView(position)) {
                binding?.llTitleHistory?.visibility = View.VISIBLE
            } else {
                binding?.llTitleHistory?.visibility = View.GONE
            }
            binding?.llSmsSend?.setOnClickListener {
                // The status is checked again when clicked, so the send runs only if the captured
                // record is still at status 1.
                if (element?.status == 1) {
                    val mDestUserList = ArrayList<String>()
                    // A null user_autos list stops here with a toast. A list with no non-blank
                    // mobile still reaches sendSms, which shows 请选择客户 for the empty list.
                    if (null == element?.user_autos) {
                        ToastUtil.showShort(context, "没有找到用户联系方式")
                        return@setOnClickListener
                    } else {
                        for (user in element!!.user_autos) {
                            if (StringUtils.isNotBlank(user.mobile)) {
                                mDestUserList.add(user.mobile)
                            }
                        }
                    }
                    sendSms(element, mDestUserList, mHelper)
                }
            }
        }

        // The detail screen receives the whole record under the key SHOP_MARKETING_SEND_RECORD.
        binding?.llSmsDetail?.setOnClickListener {
            val map = HashMap<String, Any?>()
            map["SHOP_MARKETING_SEND_RECORD"] = element
            (context as BaseActivity).openActivity(MarketingRobotSMSDetailActivity::class.java, map)
        }
        // send_type 1 rows hide the bottom bar and show total, success and failed counts. Other
        // rows show the bottom bar and the total, adding the batch number only when it is above
        // zero.
        if(isSms){
            binding?.llMarketingSmsBottom?.visibility = View.GONE
            binding?.tvRecordMsgNum?.text = "消息数量："+ element?.all_cnt + "条（成功"+ element?.success_cnt + "，失败" + element?.failed_cnt + "）"
        }else{
            binding?.llMarketingSmsBottom?.visibility = View.VISIBLE
            // A null batch_num is treated as 0, so the batch text is left out.
            if (element?.batch_num?:0 > 0) {
                binding?.tvRecordMsgNum?.text = "消息数量："+ element?.all_cnt + "条（第" + element?.batch_num + "批）"
            } else {
                binding?.tvRecordMsgNum?.text = "消息数量："+ element?.all_cnt + "条"
            }
        }

        // Each feature is null when any link in the chain from element to user_features is null; a
        // null feature adds nothing to the profile.
        val vehicleAgeRange: VehicleAgeRange? = element?.shop_marketing_activity?.user_features?.vehicle_age_range
        val purchasePrice: PurchasePrice? = element?.shop_marketing_activity?.user_features?.purchase_price
        val entryFrequency: EntryFrequencyForRobot? = element?.shop_marketing_activity?.user_features?.entry_frequency

        var regionContent = ""
        // Each alias sets its trigger text and builds regionContent from the features it uses.
        // Insurance and loss_recall leave out entry frequency, and new_user_gift or an unknown
        // alias add nothing. Parts are joined with "、": an age range of 2 to 5 and a price range
        // of 0 to 300000 give "2-5年、30万及以下".
        when (alias) {
            "enter_store_award"//进店有礼
            -> {
                //		触发条件
                binding?.tvRecordTriggerConditionContent?.text = "今日客户进店"
                //			客户画像
                if (null != vehicleAgeRange) if (vehicleAgeRange.min_years != 0 || vehicleAgeRange.max_years != 0) {
                    // A part is added only when at least one of its bounds is non-zero, so a range
                    // of 0 and 0 never adds 请选择.
                    regionContent += getAutoAgeRange(vehicleAgeRange.min_years, vehicleAgeRange.max_years)
                }
                // The separator is added only when earlier text exists, so the first part never
                // starts with "、".
                if (null != purchasePrice) if (purchasePrice.min_prices != 0 || purchasePrice.max_prices != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices) else regionContent + "、" + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices)
                }
                // The frequency part needs either enter_days or enter_times to be non-zero;
                // getEnterRate then decides between a sentence and 请选择.
                if (null != entryFrequency) if (entryFrequency.enter_days != 0 || entryFrequency.enter_times != 0) {
                    // A missing enter_days or judge_condition is read as 0, which shows "请选择".
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getEnterRate(entryFrequency.enter_days!!, entryFrequency.enter_times, entryFrequency.judge_condition!!) else regionContent + "、" + getEnterRate(entryFrequency.enter_days!!, entryFrequency.enter_times, entryFrequency.judge_condition!!)
                }
                //客户画像
                binding?.tvRecordCusCharticContent?.text = regionContent
            }
            "insurance_auto_notice"//续保业务通知提醒
            -> {
                //		触发条件
                binding?.tvRecordTriggerConditionContent?.text = "进入续保期首日、距离车险到期10天、距离车险到期3天"
                if (null != vehicleAgeRange) if (vehicleAgeRange.min_years != 0 || vehicleAgeRange.max_years != 0) {
                    regionContent += getAutoAgeRange(vehicleAgeRange.min_years, vehicleAgeRange.max_years)
                }
                if (null != purchasePrice) if (purchasePrice.min_prices != 0 || purchasePrice.max_prices != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices) else regionContent + "、" + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices)
                }
                binding?.tvRecordCusCharticContent?.text = regionContent
            }
            "maintain_auto_notice"//保养业务通知提醒
            -> {
                //		触发条件
                binding?.tvRecordTriggerConditionContent?.text = "保养业务提醒首日"
                if (null != vehicleAgeRange) {
                    if (vehicleAgeRange.min_years != 0 || vehicleAgeRange.max_years != 0) {
                        regionContent += getAutoAgeRange(vehicleAgeRange.min_years, vehicleAgeRange.max_years)
                    }
                }
                if (null != purchasePrice) if (purchasePrice.min_prices != 0 || purchasePrice.max_prices != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices) else regionContent + "、" + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices)
                }
                if (null != entryFrequency) if (entryFrequency.enter_days != 0 || entryFrequency.enter_times != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getEnterRate(entryFrequency.enter_days!!, entryFrequency.enter_times, entryFrequency.judge_condition!!) else regionContent + "、" + getEnterRate(entryFrequency.enter_days!!, entryFrequency.enter_times, entryFrequency.judge_condition!!)
                }
                binding?.tvRecordCusCharticContent?.text = regionContent
            }
            "inspection_auto_notice"//年检业务通知提醒
            -> {
                //		触发条件
                binding?.tvRecordTriggerConditionContent?.text = "年检业务提醒首日"
                if (null != vehicleAgeRange) {
                    if (vehicleAgeRange.min_years != 0 || vehicleAgeRange.max_years != 0) {
                        regionContent += getAutoAgeRange(vehicleAgeRange.min_years, vehicleAgeRange.max_years)
                    }
                }
                if (null != purchasePrice) if (purchasePrice.min_prices != 0 || purchasePrice.max_prices != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices) else regionContent + "、" + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices)
                }
                if (null != entryFrequency) if (entryFrequency.enter_days != 0 || entryFrequency.enter_times != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getEnterRate(entryFrequency.enter_days!!, entryFrequency.enter_times, entryFrequency.judge_condition!!) else regionContent + "、" + getEnterRate(entryFrequency.enter_days!!, entryFrequency.enter_times, entryFrequency.judge_condition!!)
                }
                binding?.tvRecordCusCharticContent?.text = regionContent
            }
            "new_user_gift"//新用户有礼
            -> {
                //               触发条件
                binding?.tvRecordTriggerConditionContent?.text = "客户主动扫描宣传二维码"
            }
            "loss_recall"//流失挽单
            -> {
                //				触发条件：今日从活跃变为流失
                binding?.tvRecordTriggerConditionContent?.text = "今日从活跃变为流失"
                //				客户画像
                if (null != vehicleAgeRange) {
                    if (vehicleAgeRange.min_years != 0 || vehicleAgeRange.max_years != 0) {
                        regionContent += getAutoAgeRange(vehicleAgeRange.min_years, vehicleAgeRange.max_years)
                    }
                }
                if (null != purchasePrice) if (purchasePrice.min_prices != 0 || purchasePrice.max_prices != 0) {
                    regionContent = if (StringUtils.isBlank(regionContent)) regionContent + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices) else regionContent + "、" + getPurchaseRange(purchasePrice.min_prices, purchasePrice.max_prices)
                }
                binding?.tvRecordCusCharticContent?.text = regionContent
            }
            else -> {}
        }
        // An empty profile hides both the title and the content. This covers new_user_gift and
        // unknown aliases, whose content text is not set above.
        if (StringUtils.isBlank(regionContent)) {
            binding?.tvRecordCusCharticContent?.visibility = View.GONE
            binding?.tvRecordCusCharticTitle?.visibility = View.GONE
        } else {
            binding?.tvRecordCusCharticContent?.visibility = View.VISIBLE
            binding?.tvRecordCusCharticTitle?.visibility = View.VISIBLE
        }

    }
    /**
     * 机器人短信转换成用户车龄显示范围
     */
    fun getAutoAgeRange(minValue: Int, maxValue: Int): String {
        // Worked cases: (0,0) gives 请选择, (3,0) gives 3年及以上, (0,5) gives 5年及以内, and (2,5) gives
        // 2-5年. A negative bound acts like zero, so (-1,5) also gives 5年及以内.
        return if (minValue <= 0 && maxValue <= 0) {
            "请选择"
        } else if (minValue >= 0 && maxValue <= 0) {
            minValue.toString() + "年及以上"
        } else if (minValue <= 0) {
            maxValue.toString() + "年及以内"
        } else {
            minValue.toString() + "-" + maxValue + "年"
        }
    }

    /**
     * 机器人短信转换成用户购车价格显示范围
     */
    fun getPurchaseRange(minValue: Int, maxValue: Int): String {
        // The bounds are divided by 10000 with integer division, so any remainder is dropped.
        // Worked cases: (100000,0) gives 10万及以上, (0,300000) gives 30万及以下, and (50000,150000) gives
        // 5-15万. A value such as 15000 shows as 1.
        return if (minValue <= 0 && maxValue <= 0) {
            "请选择"
        } else if (minValue >= 0 && maxValue <= 0) {
            (if (minValue > 0) minValue / 10000 else minValue).toString() + "万及以上"
        } else if (maxValue > 0 && minValue <= 0) {
            (maxValue / 10000).toString() + "万及以下"
        } else {
            (minValue / 10000).toString() + "-" + maxValue / 10000 + "万"
        }
    }

    /**
     * 机器人短信转换成用户到店频率显示范围
     */
    fun getEnterRate(ent_days: Int, ent_timesStr: Int, judge_condition: Int): String {
        // judge_condition 1 reads as 大于; any other positive value reads as 小于. Zero or a negative
        // value returns 请选择 before the other arguments are checked.
        if (judge_condition <= 0) {
            return "请选择"
        }
        val conditionStr = if (judge_condition == 1) "大于" else "小于"
        // A negative count is clamped to 0. A days value of zero or less returns 请选择.
        val ent_times = if (ent_timesStr < 0) 0 else ent_timesStr
        // Worked cases: (30,5,2) gives 30天内小于5次进店, and (30,-3,1) clamps the count and gives
        // 30天内大于0次进店.
        return if (ent_days <= 0) {
            "请选择"
        } else if (ent_times == 0 && judge_condition == 1) {
            "${ent_days}天内大于${ent_times}次进店"
        } else "${ent_days}天内${conditionStr}${ent_times}次进店"

    }
    private fun sendSms(element: ShopMarketingSendRecord?, mDestUserList: ArrayList<String>?, mHelper: PromotionMessageHelper) {
        // The activity's own text comes first, with the basic activity's text as a fallback. If
        // both are blank, a toast asks for the text to be edited in the detail screen and nothing
        // is sent.
        var mSmsContent: String = element?.shop_marketing_activity?.sms_copy ?: ""
        if (StringUtils.isBlank(mSmsContent)) {
            mSmsContent = element?.shop_marketing_activity?.basic_shop_marketing_activity?.sms_copy ?: ""
        }
        if (StringUtils.isBlank(mSmsContent)) {
            ToastUtil.showShort(context, "请先在详情中编辑短信内容")
            return
        }
        if (mDestUserList != null && !mDestUserList.isEmpty()) {
            var sendNum = 0
            // Two cache keys work together: acache_sms_today holds the date string of the last
            // send day, and acache_sms_today_num holds that day's recipient total as an Int.
            val mCache = MimiApplication.getCache()
            val curDate = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy年MM月dd日")
            // The total carries on only when the stored date equals today's formatted date;
            // otherwise it restarts at this send's recipient count.
            if (mCache.getAsString("acache_sms_today") != null && mCache.getAsString("acache_sms_today").equals(curDate)) {
                //当天已提醒过客户，读取当天已记录的提醒人数
                if (mCache.getAsObject("acache_sms_today_num") != null) {
                    // sendNum keeps the total from before this send. The prompt check below reads
                    // that earlier value: a total of 48 plus 10 recipients stores 58 with no
                    // prompt, and the next send reads 58 and asks.
                    sendNum = mCache.getAsObject("acache_sms_today_num") as Int
                }
                // The total is raised before any prompt, so recipients of a send cancelled in the
                // dialog still count toward today.
                mCache.put("acache_sms_today_num", (sendNum + mDestUserList.size) as Serializable)
            } else {
                //当天第一次提醒，更新缓存日期，记录本次提醒人数
                mCache.put("acache_sms_today", curDate)
                mCache.put("acache_sms_today_num", mDestUserList.size as Serializable)
            }
            // A blank shop phone becomes an empty string, so the {phone} placeholder is removed,
            // not left in the text.
            val shop_name = Variable.getShop().name
            var phone = Variable.getShop().customer_tel_1
            if (StringUtils.isBlank(phone)) {
                phone = ""
            }
            // Every occurrence of each placeholder is replaced, matching case exactly.
            mSmsContent = mSmsContent.replace("{shopname}", shop_name, false)
            mSmsContent = mSmsContent.replace("{phone}", phone.toString(), false)
            // The confirm dialog appears only when today's cached count is already 50 or more. Each
            // send adds its recipient count to today's cached total. The first send of a day always
            // has sendNum 0, so it never prompts.
            if (sendNum >= 50) {
                showConfirmDialog("提示", "过多的营销信息有可能会让客户觉得被打扰，是否继续发送？", mSmsContent, mHelper, mDestUserList,element)
            } else {
                // The order is: notify the robot callback, mark the record as status 2 with the
                // final text, then send. The status update runs even if the send later fails, and
                // a failed update shows a toast.
                dataCallBack.onSuccess(element)//发送机器人
                // postStatus and the helper both get the text with the placeholders filled in.
                // postStatus is skipped when the record has no _id.
                element?._id?.let { postStatus(2, mSmsContent, it) } //修改状态
                mHelper.sendSms(mDestUserList, mSmsContent)
            }
        } else ToastUtil.showShort(context, "请选择客户")
    }
    private fun postStatus(status: Int, mSmsContent: String?, _id: String) {
        // The last argument is passed as null. Only the status and the message text are sent for
        // this record.
        DPUtils.requestMarketingSMSEdit(context, _id, status, mSmsContent, null, object : com.elmerio.xichelapp.dao.DataCallBack {
            override fun onSuccess(data: Any?) {
                // After a successful update, two events are posted with an empty payload.
                EventManager.post("event_notify_send_wait", "")
                EventManager.post("event_notify_sent", "")
            }

            override fun onFailure(error_code: Int, error_message: String?) {
                // A failed update only shows a toast. The send that follows is not undone.
                ToastUtil.showShort(context, "更新失败请重试")
            }
        })
    }
    /**
     * 显示短信提示dialog
     */
    private fun showConfirmDialog(title: String, msg: String, mSmsContent: String?, mHelper: PromotionMessageHelper, mDestUserList: ArrayList<String>,element: ShopMarketingSendRecord?) {
        // Confirming runs the same three steps as the direct path, in the same order. Cancelling
        // does nothing, but the cached total was already raised.
        DialogView.confirmDialog(context, title, msg, "去发送", "取消", object : ConfirmCallBack {
            override fun onOKClick() {
                dataCallBack.onSuccess(element)//发送机器人
                element?._id?.let { postStatus(2, mSmsContent, it) } //修改状态
                mHelper.sendSms(mDestUserList, mSmsContent)
            }

            override fun onCancelClick() {}
        }).show()
    }
    /**
     * This returns true only for a row whose activity status is 1 and that marks the change from
     * records created today to older ones. Worked case: if position 3 was created yesterday and
     * position 2 today, position 3 shows the header.
     */
    fun isFirstGroupView(childLayoutPos: Int): Boolean {
        //根据childLayoutPos 获取当前view 对应的对象，只有待发送的活动才显示分组标题
        if (list == null) return false
        // The item is read before the size check below, so the position must be a valid index into
        // list.
        val item = list!![childLayoutPos]
        // This tests the activity's status, not the record's status that onBind checks.
        if (item?.shop_marketing_activity?.status != 1) return false
        //上一条是今天生成、当前条不是今天生成时显示分组标题，第一条不显示
        return if (childLayoutPos == 0) {
            // The first row never shows a header.
            false
        } else {
            if (list!!.size > childLayoutPos) {
                // A header is shown only at the boundary where the previous item was created today
                // and this one was not. This assumes the list is ordered with today's records
                // first. A current item without created.sec is read as 0, so it is not today.
                if (list!![childLayoutPos - 1]?.created?.sec != null && DateUtil.isToday(list!![childLayoutPos - 1]?.created?.sec!!) && !DateUtil.isToday(list!![childLayoutPos]?.created?.sec ?: 0L) && list!![childLayoutPos]?.shop_marketing_activity?.status == 1) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * The same values go to the base adapter; these copies are what the methods here read.
     */
    init {
        this.context = context
        this.list = list
        this.rv = rv
        this.mHelper = mHelper
        this.dataCallBack = dataCallBack
    }
}
