/*
 * Shows one customer's revisit appointment: the formatted appointment time, the newest marketing
 * log with optional voice playback, and actions to dial the customer, edit the plan or mark the
 * revisit finished. appointTime comes from the intent and is replaced whenever a
 * "modify_appoint_log" event with action 1 or 2 arrives. Playback runs through playControl,
 * VoicePlayer and then onPlayerStateChanged. The playStarted flag decides whether a Prepared state
 * actually starts audio. Finishing the revisit posts an action-3 event on the same channel and
 * closes the screen.
 */
package com.elmerio.xichelapp.activity3

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityRevisitPlanBinding
import com.elmerio.xichelapp.entity.ShopMarketingLog
import com.elmerio.xichelapp.entity.UserAuto
import com.elmerio.xichelapp.eventbus.AppointEvent
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.IntentUtil
import com.elmerio.xichelapp.utils.PlayerListener
import com.elmerio.xichelapp.utils.State
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.VoicePlayer

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RevisitPlanActivity : BaseBindingActivity<ActivityRevisitPlanBinding>(), PlayerListener {

    /**
     * Read from the intent in onCreate; it supplies both the marketing logs shown and the mobile
     * number dialed.
     */
    private var userAuto: UserAuto? = null
    private var appointLogId: String? = null
    /**
     * Held in seconds: it is multiplied by 1000 for getTimeWeek. If the extra is absent it
     * defaults to the current time in seconds.
     */
    private var appointTime: Long = 0
    /**
     * Set by playControl and cleared on pause, completion, stop and destroy, so a Prepared
     * callback only starts audio the user asked for.
     */
    private var playStarted = false
    /**
     * The log whose playing flag is toggled by playControl and reset by player state changes.
     */
    private var currMarketingLog: ShopMarketingLog? = null

    companion object {
        const val PARAM_USER_AUTO = "userAuto"

        const val PARAM_APPOINT_LOG_ID = "appoint_log_id"

        const val PARAM_APPOINT_TIME = "appoint_time"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitle("回访计划")
        initOperator("修改")

        userAuto = intent.getSerializableExtra(PARAM_USER_AUTO) as UserAuto
        appointLogId = intent.getStringExtra(PARAM_APPOINT_LOG_ID)
        appointTime = intent.getLongExtra(
            PARAM_APPOINT_TIME,
            (System.currentTimeMillis() / 1000)
        )

        // Only actions 1 and 2 carry a new time; other actions, such as the 3 posted by
        // visitFinish, leave appointTime unchanged.
        EventManager.observe<AppointEvent>("modify_appoint_log", this) {
            run {
                if (it?.action == 1 || it?.action == 2) {
                    appointTime = it!!.appointTime
                    bindingAppointTime()
                }
            }
        }

        // The progress bar only displays playback progress; touches are swallowed
        binding.seekBarProgress.setOnTouchListener { _, _ -> true }
        bindingAppointTime()

        bindingFollowBusinessLog()
    }

    private fun bindingAppointTime() {
        val week = DateUtil.getTimeWeek(appointTime * 1000, false)
        val hourMinute = DateUtil.interceptDateStrPhp(appointTime, "HH:mm")
        val daysFromNow =
            DateUtil.getDaysFromNowDesc(DateUtil.getDayNumFromNow(appointTime).toInt())
        val workDay =
            "（$daysFromNow）"
        // Joins four space-separated parts: the date as yyyy年MM月dd日, the weekday, HH:mm, and the
        // relative-day description in full-width parentheses.
        val revisitTime = DateUtil.interceptDateStrPhp(appointTime, "yyyy年MM月dd日") + " " +
                DateUtil.translateDayOfWeek(week) + " " +
                hourMinute + " " + workDay
        binding.tvRevisitTimeValue.text = revisitTime
    }

    private fun bindingFollowBusinessLog() {
        // The empty view and the log content use the same test with opposite results, so a null
        // userAuto or a null or empty log list shows only the empty view.
        binding.includeLogEmpty.root.visibility =
            if (userAuto?.shop_marketing_logs?.isNotEmpty() == true) View.GONE else View.VISIBLE
        binding.crlLogContent.visibility =
            if (userAuto?.shop_marketing_logs?.isNotEmpty() == true) View.VISIBLE else View.GONE
        binding.includeLogEmpty.tibEmptyEvent.visibility = View.GONE
        binding.includeLogEmpty.tvEmpty.text = "米米箴言"
        binding.includeLogEmpty.tvEmptyDesc.text = "做好客户跟进，不要咸鱼般的人生"
        if (userAuto?.shop_marketing_logs?.isNotEmpty() == true) {
            // Only the first log in the list is displayed.
            val log = userAuto?.shop_marketing_logs?.get(0)
            val marketingDate = log?.marketing_date?.sec ?: 0L
            // The voice row and its click handler are set up only for a non-blank voice_url.
            if (!log?.voice_url.isNullOrBlank()) {
                binding.rlVoicePlayer.visibility = View.VISIBLE
                VoicePlayer.player.setPlayerListener(this)
                binding.ivPlayerBtn.setOnClickListener {
                    playControl(log)
                }
                // The duration is probed off the main thread and then written back into the log.
                // It is in milliseconds, so 65000 shows as formatSecond(65).
                lifecycleScope.launch(Dispatchers.Main) {
                    val duration = withContext(Dispatchers.IO) {
                        getDuration(log!!.voice_url!!)
                    }
                    log!!.length = duration
                    binding.tvVoiceLength.text = DateUtil.formatSecond((log.length / 1000).toLong())
                }
            }
            // marketingDate is in seconds; a missing date (0) or any value up to 31507199 shows
            // "-".
            binding.tvRecordTime.text = if (marketingDate > 31507199L) DateUtil.interceptDateStrPhp(
                marketingDate,
                "yyyy-MM-dd HH:mm"
            ) else "-"
            binding.tvLogContent.text = log?.content
        }
    }

    /**
     * Toggles playback: a playing log is paused; otherwise the URL goes to setDataSource and
     * playback starts later, when onPlayerStateChanged receives Prepared.
     */
    private fun playControl(log: ShopMarketingLog?) {
        currMarketingLog = log
        if (log?.playing == true) {
            currMarketingLog?.playing = false
            VoicePlayer.player.pause()
        } else {
            currMarketingLog?.playing = true
            VoicePlayer.player.setDataSource(log!!.voice_url)
            playStarted = true
        }
    }

    /**
     * If MediaPlayer.create returns null, the duration is 0. A created player is released right
     * after its duration is read.
     */
    suspend fun getDuration(uri: String): Int = withContext(Dispatchers.IO) {
        val mPlayer = MediaPlayer.create(mContext, Uri.parse(uri))
        val duration = mPlayer?.duration ?: 0
        mPlayer?.release()
        duration
    }

    private fun getMobileNumAndCall() {
        // A missing number becomes an empty string, so it takes the toast-and-return path.
        val mobile = userAuto?.userinfo?.mobile ?: ""
        if (mobile.isNullOrBlank()) {
            ToastUtil.showShort(mContext, "未发现该客户的有效电话号码")
            return
        }
        IntentUtil.launchDial(mContext, mobile)
    }

    private fun visitFinish() {
        //完成回访
        val finishAppointParams = HashMap<String, Any?>().apply {
            // The log id is used both inside the key, as log_ids[id], and as the value.
            put("log_ids[$appointLogId]", appointLogId)
        }
        DPUtils.finishAppointLogs(
            mContext, 0,
            1, 1, finishAppointParams, object : DataCallBack {
                override fun onSuccess(data: Any?) {
                    GrowingUtils.getIntance().track("Complete_return")
                    ToastUtil.showShort(mContext, "完成回访成功")
                    // The event has time 0 and action 3; if appointLogId is null, a null event is
                    // posted instead.
                    EventManager.post("modify_appoint_log", appointLogId?.let { AppointEvent(0L, 3, it) })
                    finish()
                }

                override fun onFailure(error_code: Int, error_message: String?) {
                    ToastUtil.showShort(mContext, "完成回访失败，请稍后重试")
                }
            }, "回访完成中..")

    }

    /**
     * Opens the editor in create mode when no appointment log id exists, otherwise in modify mode
     * for that id.
     */
    fun operator(view: View) {
        openActivity(
            RevisitEditActivity::class.java, hashMapOf(
                "is_create_revisit" to if (appointLogId.isNullOrEmpty()) true else false,
                "userAuto" to userAuto,
                "last_appoint_time" to appointTime,
                "shop_appoint_log_id" to appointLogId
            )
        )
    }

    /**
     * Takes a View only to serve as a click handler; the view is ignored.
     */
    fun launchDial(v: View) {
        getMobileNumAndCall()
    }

    fun finishRevisit(v: View) {
        visitFinish()
    }


    override fun onPlayerStateChanged(state: State) {
        when (state) {
            State.Prepared -> {
                // A Prepared state without a user request leaves playback idle.
                if (playStarted) VoicePlayer.player.start()
            }
            State.Paused, State.Completed, State.Stopped -> {
                playStarted = false
                currMarketingLog?.playing = false
            }
            else -> {}
        }
    }

    /**
     * Only progress and elapsed seconds are shown; duration is unused here.
     */
    override fun onProgressChanged(progress: Int, second: Long, duration: Int) {
        binding.seekBarProgress.progress = progress
        binding.tvVoiceProgress.text = DateUtil.formatSecond(second)
    }

    override fun onDestroy() {
        super.onDestroy()
        playStarted = false
        // Releases the shared VoicePlayer.player when this screen is destroyed.
        VoicePlayer.player.release()
    }

    /**
     * Completion is already handled through State.Completed in onPlayerStateChanged.
     */
    override fun onCompleted(mediaPlayer: MediaPlayer?) {

    }

    override fun onSeekComplete(mediaPlayer: MediaPlayer?) {

    }

}
