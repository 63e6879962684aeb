/*
 * Shows a paged list of follow-up logs for the vehicle passed in the intent, and plays each log's
 * voice recording inside its row. Every load runs requestAutoFollowBusinessLogs, and the DPUtils
 * callback adds the page to mLogList. filterLogs then runs on IO to set month labels and voice
 * lengths, and bindAdapter updates the list on the main thread. Refresh, the follow-business event
 * and the first load request from offset 0; load-more requests from the adapter count. Playback
 * shares operatePosition and started between the click handler and the VoicePlayer callbacks.
 */
package com.elmerio.xichelapp.activity3

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementClickListener
import com.elmerio.xichelapp.adapter3.ShopFollowBusinessLogAdapter
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityBusinessFollowLogBinding
import com.elmerio.xichelapp.entity.ShopMarketingLog
import com.elmerio.xichelapp.entity.UserAuto
import com.elmerio.xichelapp.eventbus.FollowBusinessEvent
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.PlayerListener
import com.elmerio.xichelapp.utils.State
import com.elmerio.xichelapp.utils.VoicePlayer
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BusinessFollowLogsActivity : BaseBindingActivity<ActivityBusinessFollowLogBinding>(),
    PlayerListener {
    private var adapter: ShopFollowBusinessLogAdapter? = null
    /**
     * Offset of the first record to request; 0 also makes the next successful response replace
     * mLogList instead of adding to it.
     */
    private var mFrom = 0
    /**
     * Set only when the user taps play, so the Prepared callback starts playback only for a tap;
     * cleared on pause, completion, stop and destroy.
     */
    private var started = false
    private var userAuto: UserAuto? = null
    /**
     * All pages loaded so far, in response order; only a response to an offset-0 request clears
     * it.
     */
    var mLogList = ArrayList<ShopMarketingLog>()
    /**
     * Adapter index of the row whose voice was last played or paused; it stays -1 until the first
     * tap.
     */
    private var operatePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("跟进记录")
        initOperator("新建")
        GrowingUtils.getIntance().track("Check_the_record")
        userAuto = intent.getSerializableExtra("userAuto") as UserAuto?
        VoicePlayer.getPlayer().setPlayerListener(this)
        // Actions 0, 1 and 2 all reload from the first page; a null event or any other action
        // returns without reloading.
        EventManager.observe<FollowBusinessEvent>(
            "modify_follow_business_log",
            this
        ) { event: FollowBusinessEvent? ->
            if (event != null && event.action == 0) {
            } else if (event != null && event.action == 2) {
            } else if (event != null && event.action == 1) {
            } else {
                return@observe
            }
            mFrom = 0 // 设置成0，然后刷新列表
            requestAutoFollowBusinessLogs()
        }
        initView()
    }

    private fun initView() {
        binding.rvRecordLogs.setEnableRefresh(true)
        binding.rvRecordLogs.setEnableLoadMore(true)
        binding.includeEmpty.tibEmptyEvent.visibility = View.GONE
        binding.includeEmpty.tvEmpty.text = "米米箴言"
        binding.includeEmpty.tvEmptyDesc.text = "做好客户跟进，不要咸鱼般的人生"
        binding.rvRecordLogs.setSimpleLoadDataListener(object :
            CustomRecyclerView.SimpleLoadDataListener {
            override fun onRefresh() {
                mFrom = 0
                requestAutoFollowBusinessLogs()
            }

            override fun onLoadMore() {
                // The offset is the number of rows already shown, e.g. 15 after one full page, so
                // the next request starts at 15. filterLogs drops no entries, so this count
                // matches mLogList.
                mFrom = adapter?.getItemCount() ?: 0
                requestAutoFollowBusinessLogs()
            }
        })
        // The dialog is closed either after the list is bound or in onFailure.
        showLoadingDialog("加载中...")
        requestAutoFollowBusinessLogs()
    }

    private fun requestAutoFollowBusinessLogs() {
        // Requests up to 15 logs starting at mFrom for this vehicle's id.
        DPUtils.getMarketingLogs(
            mContext,
            0,
            userAuto?._id,
            mFrom,
            15,
            object : DataCallBack {
                override fun onSuccess(data: Any?) {
                    // A null page adds nothing, but an offset-0 response has still cleared the
                    // list, so the empty view appears.
                    val list = data as ArrayList<ShopMarketingLog>?
                    if (mFrom == 0) {
                        mLogList.clear()
                    }
                    if (list != null) {
                        mLogList.addAll(list)
                    }
                    lifecycleScope.launch(Dispatchers.Main) {
                        // 在 IO 线程解析语音时长，再回到主线程刷新列表
                        val snapshot = ArrayList(mLogList)
                        val filterData = async(Dispatchers.IO) { filterLogs(snapshot) }.await()
                        bindAdapter(filterData)
                        dismissLoadingDialog()
                    }
                }

                // On failure the list and adapter are left as they were; only the dialog and the
                // refresh and load indicators are stopped.
                override fun onFailure(error_code: Int, error_message: String?) {
                    dismissLoadingDialog()
                    binding.rvRecordLogs.loadComplete()
                    binding.rvRecordLogs.refreshComplete()
                }
            },
            ""
        )
    }

    /**
     * Walks the whole list on every load, so each month label is worked out again across all
     * pages. Only the first log of each month, in list order, gets marketingSimpleDate; e.g.
     * March, March, April gives labels to the first and third logs.
     */
    suspend fun filterLogs(list: ArrayList<ShopMarketingLog>?): ArrayList<ShopMarketingLog>? {
        if (list == null) return list
        val dateMap: MutableMap<String, String> = HashMap()
        for (log in list) {
            // Logs without a date, or with a non-positive value, get no formatted month.
            val millis = if (log.marketing_date == null) 0L else log.marketing_date.sec
            var logDateStr = ""
            if (millis > 0) {
                logDateStr = DateUtil.interceptDateStrPhp(millis, "yyyy年MM月")
            }
            if (dateMap[logDateStr].isNullOrEmpty()) {
                dateMap[logDateStr] = logDateStr
                log.marketingSimpleDate = logDateStr
            }
            val voiceUrl = log.voice_url
            if (!voiceUrl.isNullOrEmpty()) {
                // Durations are read one log at a time, each through its own player, so loading
                // time grows with the number of voice logs.
                val duration = getDuration(voiceUrl)
                log.setLength(duration)
                //将毫秒转换成秒
                val seconds = (duration / 1000).toLong()
                log.setLengthStr(DateUtil.formatSecond(seconds))
            }
        }
        return list
    }

    private suspend fun getDuration(uri: String): Int {
        return withContext(Dispatchers.IO) {
            // MediaPlayer.create returns null when the source cannot be prepared, which gives a
            // duration of 0. The player is released right after its duration is read.
            val player = MediaPlayer.create(mContext, Uri.parse(uri))
            val duration = player?.duration ?: 0
            player?.release()
            duration
        }
    }

    /**
     * Only the first call creates the adapter, the empty view and the click listener; later calls
     * just swap in the new data and end the refresh and load states.
     */
    fun bindAdapter(list: List<ShopMarketingLog?>?) {
        if (adapter == null) {
            adapter = ShopFollowBusinessLogAdapter(mContext, list, binding.rvRecordLogs)
            binding.rvRecordLogs.setAdapter(adapter)
            binding.rvRecordLogs.setEmptyView(binding.includeEmpty.root)
            adapter!!.setOnElementClickListener(
                OnElementClickListener { viewId, v, position ->
                    if (viewId == R.id.iv_player_btn) {
                        // The play button toggles the voice; a tap anywhere else on the row opens
                        // the log for editing.
                        playRecordVoice(position)
                    } else {
                        toCreatePage(true, adapter!!.getItem(position))
                    }
                },
                R.id.iv_player_btn,
                R.id.cl_root
            )
        }
        adapter?.refresh(list as List<ShopMarketingLog>?)
        binding.rvRecordLogs.loadComplete()
        binding.rvRecordLogs.refreshComplete()
    }

    /**
     * Tapping the row that is playing pauses it. Otherwise, whatever is playing is paused and its
     * progress reset, and then the new URL is loaded; playback itself begins in
     * onPlayerStateChanged on Prepared.
     */
    private fun playRecordVoice(position: Int) {
        val log = adapter?.getItem(position)
        if (log != null && log.playing == true) {
            operatePosition = position
            log.playing = false
            VoicePlayer.getPlayer().pause()
        } else {
            if (VoicePlayer.getPlayer().isPlaying) {
                VoicePlayer.getPlayer().pause()
                // This still refers to the previous row, because operatePosition is only
                // overwritten below.
                adapter?.getItem(operatePosition)?.playing = false
                adapter?.getItem(operatePosition)?.progress = 0
                adapter?.notifyDataSetChanged()
            }
            if (log != null) {
                val voiceUrl = log.voice_url
                if (voiceUrl != null && voiceUrl.length > 0) {
                    started = true
                    log.playing = true
                    operatePosition = position
                    VoicePlayer.getPlayer().setDataSource(voiceUrl)
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Opens the create page in new-record mode with no log.
     */
    fun operator(v: View) {
        toCreatePage(false, null)
    }

    /**
     * Passes the edit flag, the current vehicle and the log, which is null for a new record, to
     * CreateBusinessFollowRecordActivity.
     */
    private fun toCreatePage(isEdit: Boolean, log: ShopMarketingLog?) {
        val bundle = HashMap<String, Any?>()
        bundle["is_edit_record"] = isEdit
        bundle["userAuto"] = userAuto
        bundle["marketing_log"] = log
        openActivity(CreateBusinessFollowRecordActivity::class.java, bundle)
    }

    override fun onPlayerStateChanged(state: State) {
        when (state) {
            // Without started, a source that finishes preparing would stay idle instead of
            // playing.
            State.Prepared -> if (started) {
                VoicePlayer.getPlayer().start()
            }

            // The row is marked as not playing, but its progress and time text are kept.
            State.Paused, State.Completed, State.Stopped -> {
                started = false
                onPaused()
            }

            else -> {}
        }
    }

    override fun onCompleted(mp: MediaPlayer?) {
    }

    override fun onSeekComplete(mp: MediaPlayer?) {
    }

    private fun onPaused() {
        adapter?.getItem(operatePosition)?.playing = false
        adapter?.notifyDataSetChanged()
    }

    /**
     * Progress is written to the operated row only while the player reports that it is playing.
     */
    override fun onProgressChanged(progress: Int, currSecond: Long, duration: Int) {
        val isPlaying = VoicePlayer.getPlayer().isPlaying
        if (isPlaying) {
            adapter?.getItem(operatePosition)?.progress = progress
            adapter?.getItem(operatePosition)?.progressTime =
                DateUtil.formatSecond(currSecond)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        started = false
        // Cancels any duration parsing still pending and releases the shared voice player.
        lifecycleScope.cancel()
        VoicePlayer.getPlayer().release()
    }
}
