/*
 * Binds marketing follow-up log entries to timeline rows, each with an optional voice player.
 * onHolderCreated runs once per view holder and locks the seek bar against touch. onBind then
 * fills the row from the element's content, date and playback fields, namely playing, progress,
 * progressTime and lengthStr. Because the seek bar only shows those element values, playback state
 * must be written into the element and the row rebound for the display to change.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemBusinessFollowLogBinding
import com.elmerio.xichelapp.entity.ShopMarketingLog
import com.elmerio.xichelapp.utils.DateUtil

class ShopFollowBusinessLogAdapter(
    context: Context?,
    mList: List<ShopMarketingLog?>?,
    recyclerView: RecyclerView?
) :
    RecyclerBindingAdapter<ShopMarketingLog?, ItemBusinessFollowLogBinding>(
        context,
        mList,
        recyclerView
    ) {
    override fun onHolderCreated(
        holder: BindingRecyclerHolder<ItemBusinessFollowLogBinding>,
        binding: ItemBusinessFollowLogBinding
    ) {
        //拖动进度条禁止拖动
        binding.seekBarProgress.setOnTouchListener { v, event -> true }
    }

    override fun onBind(
        holder: BindingRecyclerHolder<ItemBusinessFollowLogBinding>,
        binding: ItemBusinessFollowLogBinding,
        element: ShopMarketingLog?,
        position: Int
    ) {
        //记录时间
        val recordTimeVoiceSec = element?.marketing_date?.sec ?: 0
        // A date at or below 0 seconds, or a missing one, shows "-".
        val recordDate =
            if (recordTimeVoiceSec > 0) DateUtil.interceptDateStrPhp(
                recordTimeVoiceSec,
                "yyyy-MM-dd HH:mm:ss"
            ) else "-"

        //日志内容
        binding.tvLogContent.text = element?.content
        binding.tvTimeFlag.text = element?.marketingSimpleDate
        binding.tvTimeFlag.visibility = if (element?.marketingSimpleDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        // INVISIBLE keeps the point's space in the layout, while the time flag above is fully
        // GONE.
        binding.cbfPoint.visibility = if (element?.marketingSimpleDate.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        binding.rlVoicePlayer.visibility =
            if (element?.voice_url.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvRecordTime.text = recordDate
        // The icon reflects the element's playing flag, so a row is redrawn only after that flag
        // changes and the row is rebound.
        binding.ivPlayerBtn.setBackgroundResource(if (element?.playing == true) R.mipmap.ico_radio_pause else R.mipmap.ico_radio_play)
        //播放进度 03:31
        binding.tvVoiceProgress.text = element?.progressTime ?: "00:00"
        //播放时长 59”
        binding.tvVoiceLength.text = element?.lengthStr
        //进度条
        binding.seekBarProgress.setProgress(element?.progress ?: 0)
    }
}
