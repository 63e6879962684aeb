/*
 * Screen for creating, changing or deleting a vehicle's follow-up visit plan. onCreate reads the
 * vehicle, a log id and a previous time from the intent, then asks the server for the vehicle's
 * existing plan. That answer decides create or modify mode, the title, the delete action and the
 * starting time. The chosen time lives in mReminderTime in milliseconds and is fed by the wheel,
 * by two shortcut buttons (tomorrow or in seven days, at 9:00) and by the loaded plan; it goes to
 * the server in seconds. After a successful save or delete a TAG_APPOINT_LOG_CHANGE event is
 * posted, and a save may also write a phone calendar event.
 */
package com.elmerio.xichelapp.activity3

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityReservationEditBinding
import com.elmerio.xichelapp.entity.ShopPointLog
import com.elmerio.xichelapp.entity.UserAuto
import com.elmerio.xichelapp.eventbus.AppointEvent
import com.elmerio.xichelapp.utils.AndroidCalendarUtil
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.extention.ConfirmCallbackAdapter
import com.elmerio.xichelapp.view.CustomBgRelativeLayout
import com.elmerio.xichelapp.view.CustomBgTextView
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.OnWheelOnSelectedListener

// 回访计划标签
const val TAG_APPOINT_LOG_CHANGE="modify_appoint_log"

//授予日历权限
private const val REQ_CALENDAR_PERMISSION = 100
//快捷最近回访选中-明天回访
private const val SHORTCUT_OPTION_TOMORROW = 1
//快捷最近回访选中-下周回访
private const val SHORTCUT_OPTION_NEXT_WEEK = 2

//新建编辑修改回访计划
class RevisitEditActivity : BaseBindingActivity<ActivityReservationEditBinding>() {

    //是否为创建下次回访计划
    private var isCreate: Boolean = true
    /**
     * The plan returned by the server, or null when the vehicle has none or no vehicle id was
     * passed.
     */
    private var shopPointLog: ShopPointLog? = null
    /**
     * Starts from the intent extra and is replaced by the loaded plan's _id when one exists; both
     * editAppointLog and deleteAppointLog send it.
     */
    private var logId: String? = null
    private var userAuto: UserAuto? = null
    /**
     * Set true only once calendar permission is held and the sync checkbox is on; sysCalendar
     * reads it after a successful save.
     */
    private var checkedSysFlag = false
    /**
     * -1 means no shortcut, otherwise SHORTCUT_OPTION_TOMORROW or SHORTCUT_OPTION_NEXT_WEEK;
     * changeShortcutUI draws whichever is set.
     */
    private var selectedShortcutOption: Int = -1
    /**
     * Millisecond times at 9:00 one and seven days after the screen opened, set in initView; the
     * wheel listener compares against them so that a wheel move landing on a shortcut time keeps
     * that shortcut selected.
     */
    private var tomorrow: Long = 0
    private var nextWeek:Long = 0
    //提醒时间
    private var mReminderTime: Long = System.currentTimeMillis()
    /**
     * Compared with mReminderTime in saveReservation; when they are equal and positive, saving
     * just closes the screen.
     */
    private var lastAppointTime: Long = 0
    /**
     * Only one confirm dialog is held at a time; showConfirmDialog dismisses the old one before
     * building a new one.
     */
    private var confirmDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra only seeds the mode; checkAppointActionAndRefreshDate switches to modify mode
        // whenever the server returns a plan.
        isCreate = intent.getBooleanExtra(PARAM_CREATE_REVISIT, isCreate)
        initTitle(if (isCreate) "新建回访计划" else "修改回访计划")
        logId = intent.getStringExtra(PARAM_APPOINT_LOG_ID)
        //车辆信息
        userAuto = intent.getSerializableExtra(PARAM_USER_AUTO) as UserAuto?
        //上次预约时间
        lastAppointTime = intent.getLongExtra(PARAM_LAST_APPOINT_TIME, 0)
        val userAutoId = userAuto?.get_id() ?: ""
        // With a vehicle id this is asynchronous, so initView below runs before the plan arrives;
        // with an empty id the create-mode setup happens right here.
        requestAutoAppointLog(userAutoId)

        initView()
    }

    private fun checkAppointActionAndRefreshDate(appointLog: ShopPointLog?) {

        // Overwrites the title chosen in onCreate, so the loaded plan, not the extra, decides what
        // the screen shows.
        initTitle(if (appointLog == null) "新建回访计划" else "修改回访计划")
        if (appointLog != null) {
            initOperator("删除")
            isCreate = false
        }

        // Keeps the intent id when no plan came back.
        logId = appointLog?._id ?: logId
        shopPointLog = appointLog
        // A missing plan gives 0, which bindingAppointTime ignores, so the label and mReminderTime
        // keep their current values.
        val appointTime = appointLog?.appoint_time ?: 0L
        bindingAppointTime(appointTime)

    }

    /**
     * Expects seconds. For example 1,700,000,000 becomes 1,700,000,000,000 ms for the weekday
     * lookup and for mReminderTime, while the date, HH:mm and days-from-now parts are formatted
     * from the seconds value.
     */
    private fun bindingAppointTime(appointTime: Long) {

        //忽略无效的时间戳
        if (appointTime <= 31507199) {
            return
        }

        val dateTime = appointTime * 1000
        val week = DateUtil.getTimeWeek(dateTime,false)
        val timeStr = DateUtil.interceptDateStrPhp(appointTime, "HH:mm")
        val daysDesc = "（" + DateUtil.getDaysFromNowDesc(DateUtil.getDayNumFromNow(appointTime).toInt()) + "）"
        val appointTimeText = DateUtil.interceptDateStrPhp(appointTime, "yyyy年MM月dd日") + " " + DateUtil.translateDayOfWeek(week) + " " + timeStr + " " + daysDesc
        binding.tvLastAppointTime.visibility = if (appointTime > 0) View.VISIBLE else View.GONE
        binding.tvLastAppointTime.text = appointTimeText
        // The wheel listener also goes through here, so every wheel change updates both the label
        // and the time that will be saved.
        mReminderTime = dateTime
    }

    private fun initView() {

        // Both shortcut rows start drawn unselected.
        changeShortcutUI(-1)
        binding.calendarWheel.setOnSelectChangeListener(object : OnWheelOnSelectedListener {
            override fun onSelected(year: Int, month: Int, date: Int, hour: Int, minute: Int, second: Int, timestamp: Long, isUserScroll: Boolean) {
                mReminderTime = timestamp
                //用户主动滑动，就取消上面的明日回访，下周回访等选项
                if (selectedShortcutOption in SHORTCUT_OPTION_TOMORROW..SHORTCUT_OPTION_NEXT_WEEK && timestamp != nextWeek && timestamp != tomorrow && isUserScroll) {
                    selectedShortcutOption = -1
                    changeShortcutUI(selectedShortcutOption)
                }
                // The wheel reports milliseconds while bindingAppointTime wants seconds, hence the
                // division.
                bindingAppointTime(timestamp / 1000)
            }
        })

        binding.cbCalendarSysChecker.setOnCheckedChangeListener { _, sysCalendar ->
            if (!hasPermission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR) && sysCalendar) {
                requestPermission(REQ_CALENDAR_PERMISSION, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            } else {
                checkedSysFlag = sysCalendar
            }
        }

        val currentDateTime = System.currentTimeMillis()
        // Day offsets 1 and 7 at 9:00:00; the labels below hardcode " 9:00" to match.
        tomorrow = DateUtil.getSpecificTime(currentDateTime, 1, 9, 0, 0)
        nextWeek = DateUtil.getSpecificTime(currentDateTime, 7, 9, 0, 0)
        val tomorrowWeek = DateUtil.getTimeWeek(tomorrow,false)
        val tomorrowDate = DateUtil.interceptDateStr(tomorrow, "yyyy年MM月dd日") + " " + DateUtil.translateDayOfWeek(tomorrowWeek) + " 9:00"
        val nextWeekWeek = DateUtil.getTimeWeek(nextWeek,false)
        val nextWeekDate = DateUtil.interceptDateStr(nextWeek, "yyyy年MM月dd日") + " " + DateUtil.translateDayOfWeek(nextWeekWeek) + " 9:00"
        binding.tvTomorrow.text = "明日回访 $tomorrowDate"
        binding.tvNextWeek.text = "下周回访 $nextWeekDate"
    }

    //操作管理
    fun operator(view: View) {
        // Deletion runs only after the user confirms in the dialog.
        showConfirmDialog("提示","确认删除该回访计划吗","取消",object : ConfirmCallbackAdapter(){
            override fun onOKClick() {
                deleteAppointLog()
            }
        })
    }

    //明天回访
    fun shortcutTomorrow(view: View) {

        // Tapping the selected shortcut again deselects it and leaves mReminderTime and the wheel
        // unchanged; otherwise the time is recomputed from the current clock and pushed to the
        // wheel.
        selectedShortcutOption = if (selectedShortcutOption == SHORTCUT_OPTION_TOMORROW) -1 else SHORTCUT_OPTION_TOMORROW
        changeShortcutUI(selectedShortcutOption)
        if (selectedShortcutOption != -1) {
            mReminderTime = DateUtil.getSpecificTime(System.currentTimeMillis(), 1, 9, 0, 0)
            binding.calendarWheel.setSelectedTime(mReminderTime)
        }

    }

    //下周回访
    fun shortcutNextWeek(view: View) {
        // Same toggle as shortcutTomorrow, with a seven-day offset.
        selectedShortcutOption = if (selectedShortcutOption == SHORTCUT_OPTION_NEXT_WEEK) -1 else SHORTCUT_OPTION_NEXT_WEEK
        changeShortcutUI(selectedShortcutOption)
        if (selectedShortcutOption != -1) {
            mReminderTime = DateUtil.getSpecificTime(System.currentTimeMillis(), 7, 9, 0, 0)
            binding.calendarWheel.setSelectedTime(mReminderTime)
        }
    }

    //保存回访计划
    fun saveReservation(view: View) {

        // An unchanged time with a known previous appointment closes the screen without contacting
        // the server.
        if (mReminderTime == lastAppointTime && lastAppointTime > 0) {
            finish()
        } else {
            // The calendar event is written only after the server save succeeds.
            editAppointLog()
        }

    }

    /**
     * Returns true only when the sync flag is set and the event was passed to AndroidCalendarUtil;
     * the caller then shows the success dialog instead of finishing at once. An unknown plate
     * stays empty in both the title and the content.
     */
    private fun sysCalendar(): Boolean{
        //同步到系统日历
        if (checkedSysFlag) {
            val plateNum = userAuto?.auto_license?.string ?: ""
            val title = "${plateNum}车辆回访"
            val content = "已在安途商户端设置【${DateUtil.interceptDateStrPhp(mReminderTime / 1000, "HH:mm")}】" +
                    "对车辆【$plateNum】进行回访，请合理安排时间。"
            AndroidCalendarUtil.addCalendarEvent(mContext, title, content, mReminderTime, 0)
            return true
        }

        return false
    }

    private fun requestAutoAppointLog(userAutoId: String) {

        // Without a vehicle id there is nothing to look up, so the screen goes straight into
        // create mode.
        if (TextUtils.isEmpty(userAutoId)) {
            checkAppointActionAndRefreshDate(null)
            return
        }

        DPUtils.getAutoVisitAppoint(mContext, userAutoId, object : DataCallBack {
            override fun onSuccess(data: Any?) {
                // A null result is treated like having no plan: create mode and no delete action.
                val appointLog = data as ShopPointLog?
                checkAppointActionAndRefreshDate(appointLog)
                // Same cutoff as bindingAppointTime, scaled to milliseconds; the wheel is moved
                // only when a valid time was loaded.
                if (mReminderTime > 31507199000) {
                    binding.calendarWheel.setSelectedTime(mReminderTime)
                }
            }

            override fun onFailure(which: Int, result: String?) {

            }
        })
    }

    private fun editAppointLog() {
        // Current or past times are rejected before any request is sent.
        if (mReminderTime <= System.currentTimeMillis()) {
            ToastUtil.showShort(mContext, "请选择大于当前的时间")
            return
        }
        val doingText = if (isCreate) "创建中.." else "修改中.."
        // The server receives seconds; doingText is passed along as the progress text.
        DPUtils.editAppointLog(mContext, isCreate, userAuto?.get_id(), logId, mReminderTime / 1000, object : DataCallBack {

            override fun onSuccess(data: Any?) {
                if (isCreate) GrowingUtils.getIntance().track("Add_a_review") else GrowingUtils.getIntance().track("Change_back")
                ToastUtil.showShort(mContext, if (isCreate) "创建成功" else "编辑成功")
                // The event type is 2 for a new plan and 1 for a change, and it carries the time
                // in seconds.
                EventManager.post(TAG_APPOINT_LOG_CHANGE, AppointEvent(mReminderTime / 1000, if (isCreate) 2 else 1))
                if (sysCalendar()){
                    showConfirmDialog("提示","同步成功","",object : ConfirmCallbackAdapter(){
                        override fun onOKClick() {
                            finish()
                        }
                    })
                }else{
                    finish()
                }
            }

            override fun onFailure(which: Int, result: String?) {
                ToastUtil.showShort(mContext, if (isCreate) "创建失败" else "编辑失败")
            }

        }, doingText)
    }

    private fun deleteAppointLog() {
        DPUtils.cancelAppointLog(mContext, logId, object : DataCallBack {
            override fun onSuccess(data: Any?) {
                GrowingUtils.getIntance().track("Delete_the_return_visit")
                ToastUtil.showShort(mContext, "删除成功")
                // Type 0 with time 0 marks a deletion; when logId is null the posted payload is
                // null.
                EventManager.post(TAG_APPOINT_LOG_CHANGE, logId?.let { AppointEvent(0, 0, it) })
                // Returns to MimiUserAutoInterAllActivity through MimiApplication.backToActivity
                // rather than only finishing this screen.
                MimiApplication.backToActivity(mContext, MimiUserAutoInterAllActivity::class.java.name)

            }

            override fun onFailure(which: Int, result: String?) {
                ToastUtil.showShort(mContext, "删除失败")
            }
        }, "删除中..")
    }

    /**
     * Any value other than the two shortcut constants, such as -1, draws both rows unselected.
     */
    private fun changeShortcutUI(checkOption: Int) {

        val checkTomorrow = checkOption == SHORTCUT_OPTION_TOMORROW
        val checkNextWeek = checkOption == SHORTCUT_OPTION_NEXT_WEEK
        with(binding) {
            checkShortcut(tvTomorrow, ivTomorrowChecker, flSettingTomorrow, checkTomorrow)
            checkShortcut(tvNextWeek, ivNextWeekChecker, flSettingNextWeek, checkNextWeek)
        }
    }

    private fun checkShortcut(tv: CustomBgTextView, iv: ImageView, fl: CustomBgRelativeLayout, checked: Boolean) {
        tv.setStrokeWidth(1)
        // Selected rows use col_06c15a for stroke, text and background and show the check icon;
        // unselected rows use col_F3F4F5, col_ac and white and hide it.
        fl.setStrokeColorRes(if(checked) R.color.col_06c15a else R.color.col_F3F4F5)
        tv.setNormalTextColorRes(if (checked) R.color.col_06c15a else R.color.col_ac)
        tv.setBackgroundColor(if (checked) 25 else 255, if (!checked) R.color.white else R.color.col_06c15a)
        iv.visibility = if (checked) View.VISIBLE else View.GONE
    }

    //提示框
    private fun showConfirmDialog(
        title: String,
        content: String,
        cancel: String,
        callback: ConfirmCallBack? = null
    ) {

        // Dismissing first keeps dialogs from stacking and keeps the old reference from being
        // dropped while still showing.
        if (confirmDialog != null) {
            confirmDialog?.dismiss()
            confirmDialog = null
        }

        // The OK label is always "确认"; callback may be null, as in the permission-denied notice.
        confirmDialog = DialogView.confirmDialog(mContext, title, content, "确认", cancel, callback)
        confirmDialog?.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, even though read and write calendar permissions are
        // requested together.
        if (requestCode == REQ_CALENDAR_PERMISSION && grantResults.isNotEmpty()) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Unchecking fires the checkbox listener with false, which clears checkedSysFlag.
                binding.cbCalendarSysChecker.isChecked = false

                //手机日历
                showConfirmDialog("提示", "授予安途商户端 读写日历权限才可以同步到手机日历提醒", "取消")
            } else {
                checkedSysFlag = true
            }
        }
    }

    companion object {
        /**
         * Intent extra keys read in onCreate; PARAM_USER_AUTO must hold a Serializable UserAuto.
         */
        const val PARAM_USER_AUTO = "userAuto"
        const val PARAM_LAST_APPOINT_TIME = "last_appoint_time"
        const val PARAM_APPOINT_LOG_ID = "shop_appoint_log_id"
        const val PARAM_CREATE_REVISIT = "is_create_revisit"
    }

}
