/*
 * Binds each follow-up business setting of a user's car into a RecyclerView row: an icon picked by
 * alias, the name, an optional VIP mark, a colored intent status, and the next business date with
 * its reminder window. onBind runs once per bound position and resets recycled view state before
 * setting it. The edit icon and the status text both open DialogView.businessIntentDialog with the
 * adapter's UserAuto and the row's element.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemUserCarDetailBusinessBinding
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem
import com.elmerio.xichelapp.entity.UserAuto
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper
import com.elmerio.xichelapp.view.DialogView

class UserCarDetailBusinessFollowAdapter(context : Context?, list : List<ShopFollowBusinessSettingItem>?, rv : RecyclerView?) : RecyclerBindingAdapter<ShopFollowBusinessSettingItem, ItemUserCarDetailBusinessBinding>(context, list, rv) {

    /**
     * Stays null unless the secondary constructor is used, and is passed to the intent dialog as
     * it is.
     */
    var mUserAuto: UserAuto? = null
    /**
     * These three fields copy the constructor arguments in init; onBind reads context for colors
     * and for the dialog.
     */
    var context : Context? = null
    var list : List<ShopFollowBusinessSettingItem>? = null
    var rv : RecyclerView? = null

    init {
        this.context = context
        this.list = list
        this.rv = rv
    }

    /**
     * Delegates to the primary constructor, then stores the car so that clicks can hand it to the
     * dialog.
     */
    constructor(context: Context?, userAuto: UserAuto?, list : List<ShopFollowBusinessSettingItem>?, rv : RecyclerView?) : this(context, list, rv) {
        this.mUserAuto = userAuto
    }

    override fun onBind(
        holder: BindingRecyclerHolder<ItemUserCarDetailBusinessBinding>,
        binding: ItemUserCarDetailBusinessBinding,
        element: ShopFollowBusinessSettingItem?,
        position: Int
    ) {
        // A null or unlisted alias, including renewal_vehicle, falls through to the wax icon.
        when (element?.alias) {
            "tyre_business" -> {
                binding.dtvInsuranceTitle.setSrc(R.drawable.icon_tire_change)
            }
            "annual_check" -> {
                binding.dtvInsuranceTitle.setSrc(R.drawable.icon_yearly_inspection)
            }
            "maintain_business" -> {
                binding.dtvInsuranceTitle.setSrc(R.drawable.icon_maintain)
            }
            else -> {
                binding.dtvInsuranceTitle.setSrc(R.drawable.icon_wax)
            }
        }

        binding.dtvInsuranceTitle.setText(element?.name)

        // Hidden first because a recycled row may still show the mark from a previous item; the
        // VdsAgent call reports the same change to the analytics SDK.
        binding.glVipMarkLayer.visibility = View.GONE
        VdsAgent.onSetViewVisibility(binding.glVipMarkLayer, View.GONE)

        if ("renewal_vehicle" == element?.alias || "annual_check" == element?.alias) {
            // Only renewal_vehicle and annual_check rows show the mark, and only while the shop
            // VIP is not in effect.
            val vipMarkVisibility = if (ShopVipHelper.shopVipEffecting()) View.GONE else View.VISIBLE
            binding.glVipMarkLayer.visibility = vipMarkVisibility
            VdsAgent.onSetViewVisibility(binding.glVipMarkLayer, vipMarkVisibility)
        }

        // Resets the status color to the default before the intent branches, because only some of
        // them set the highlight color.
        this.context?.resources?.run {
            binding.tvUserCarDetailItemStatus.setTextColor(getColor(R.color.col_ac))
        }
        if (element?.intent == null) {
            binding.tvUserCarDetailItemStatus.text = ""
        } else {
            when (element?.intent) {
                1 -> {
                    binding.tvUserCarDetailItemStatus.text = if ("annual_check" == element?.alias) "" else "潜力客户"
                }
                2 -> {
                    binding.tvUserCarDetailItemStatus.text =
                        "重点跟进"
                    this.context?.resources?.run {
                        binding.tvUserCarDetailItemStatus.setTextColor(getColor(R.color.col_ff9700))
                    }
                }
                // Intent 3 is highlighted only for aliases other than annual_check, and
                // annual_check gets its own wording for intents 1, 3 and 4.
                3 -> {
                    binding.tvUserCarDetailItemStatus.text =
                        if ("annual_check" == element?.alias) "结束跟进(成单)" else "已成单"
                    if ("annual_check" != element?.alias) {
                        this.context?.resources?.run {
                            binding.tvUserCarDetailItemStatus.setTextColor(getColor(R.color.col_ff9700))
                        }
                    }
                }
                4 -> {
                    binding.tvUserCarDetailItemStatus.text =
                        if ("annual_check" == element?.alias) "结束跟进(放弃)" else "不做跟进"
                }
            }
        }

        // Each bind installs new listeners that capture this element, replacing the ones left from
        // the row's previous item.
        binding.ivUserCarDetailInsuranceEdit.setOnClickListener { view ->
            VdsAgent.lambdaOnClick(view)
            val businessIntentDialog = DialogView.businessIntentDialog(this.context, mUserAuto, element)
            businessIntentDialog.show()
            VdsAgent.showDialog(businessIntentDialog)
        }

        binding.tvUserCarDetailItemStatus.setOnClickListener { view ->
            VdsAgent.lambdaOnClick(view)
            val businessIntentDialog = DialogView.businessIntentDialog(this.context, mUserAuto, element)
            businessIntentDialog.show()
            VdsAgent.showDialog(businessIntentDialog)
        }

        // A missing or blank next time shows the prompt text and no reminder range.
        if (element?.next_business_time == null) {
            binding.tvForceExpiredValue.text = "请补充下次业务时间"
            binding.tvBusinessExpiredValue.text = "暂无"
        } else {
            if (StringUtils.isBlank(element?.next_business_time.toString())) {
                binding.tvForceExpiredValue.text = "请补充下次业务时间"
                binding.tvBusinessExpiredValue.text = "暂无"
            } else {
                // Annual checks show only the year and month; other aliases show a full date.
                if (element?.alias.equals("annual_check")) {
                    binding.tvForceExpiredValue.text = element?.next_business_time?.let { DateUtil.interceptDateStrPhp(it.sec,"yyyy-MM") }
                } else {
                    binding.tvForceExpiredValue.text = element?.next_business_time?.let { DateUtil.interceptDateStrPhp(it.sec,"yyyy-MM-dd") }
                }
                // The window bounds in seconds are remind_start_day days before and remind_end_day
                // days after the next time. For example, sec 1,000,000 with remind_start_day 2
                // gives 1,000,000 − 172,800 = 827,200.
                val strDayBefore = element?.remind_start_day?.let { DateUtil.interceptDateStrPhp((element?.next_business_time?.sec?:0L) - (it * 24 * 60 * 60),"yy年MM月dd日") }
                var strDayAfter: String? = null
                element?.remind_end_day?.let {
                    strDayAfter = DateUtil.interceptDateStrPhp((element?.next_business_time?.sec?:0L) + (it * 24 * 60 * 60),"yy年MM月dd日")
                }
                // Inside the reminder window around the next business time
                if ((element?.next_business_time?.sec?:0L)*1000 - (element?.remind_start_day?.times(24) ?:0) * 60L * 60 * 1000 < System.currentTimeMillis()) {
                    // This is the same window in milliseconds, with a null day count treated as 0.
                    // The row is marked in follow-up only when now lies strictly between the
                    // bounds. For example, a start of 827,200,000 ms and an end with
                    // remind_end_day 1 of 1,086,400,000 ms.
                    if ((element?.next_business_time?.sec?:0L)*1000 + (element?.remind_end_day?.times(24) ?:0) * 60L * 60 * 1000 > System.currentTimeMillis()) {
                        binding.tvBusinessExpiredValue.text = "$strDayBefore 至 $strDayAfter（在跟进期）"
                        // Returns early so that the plain range below does not overwrite the
                        // in-window text.
                        return
                    }
                }
                // Reached when now is before or after the window.
                binding.tvBusinessExpiredValue.text = "$strDayBefore 至 $strDayAfter"
            }
        }

    }
}
