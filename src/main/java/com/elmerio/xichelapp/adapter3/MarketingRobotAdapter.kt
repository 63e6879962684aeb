/*
 * Binds marketing robot activity rows: name, remark, and a status label whose text, colour and
 * trailing arrow depend on status and on the item's SMS and official-account flags. Status 0
 * builds the label from the support flags, and status 1 builds it from the open flags, narrowed by
 * the support flags. Any other status shows a fixed coming-soon label with no arrow.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemMarketingRobotBinding
import com.elmerio.xichelapp.entity.MarketingActivityListItem

class MarketingRobotAdapter(var context: Context?, var listMarketingActivity: MutableList<MarketingActivityListItem>, var rv: RecyclerView) :
    RecyclerBindingAdapter<MarketingActivityListItem, ItemMarketingRobotBinding>(context, listMarketingActivity, rv) {
    override fun onBind(
        holder: BindingRecyclerHolder<ItemMarketingRobotBinding>,
        binding: ItemMarketingRobotBinding,
        element: MarketingActivityListItem?,
        position: Int
    ) {
        binding.tvItemMarketingRobotTitle.text = element?.name
        binding.tvItemMarketingRobotRemark.text = element?.remark
        when(element?.status){
            0->{
                var tvSmsStatus = ""
                // Only exact 1/0 pairs pick a channel suffix; e.g. is_support_sms 1 with
                // is_support_wx null matches no pair and gets the plain not-enabled text.
                if (element?.is_support_sms == 1 && element?.is_support_wx==1){
                    tvSmsStatus = "未开启(短信+公众号)"
                }else if (element?.is_support_sms == 1 && element?.is_support_wx==0){
                    tvSmsStatus = "未开启(仅短信)"
                }else if (element?.is_support_sms == 0 && element?.is_support_wx==1){
                    tvSmsStatus = "未开启(仅公众号)"
                }else{
                    tvSmsStatus = "未开启"
                }
                binding.tvItemMarketingRobotArrow.text = tvSmsStatus
                binding.tvItemMarketingRobotArrow.setTextColor(Color.parseColor("#ffacacac"))
                // A null context yields a null end drawable, so the row shows no arrow.
                binding.tvItemMarketingRobotArrow.setCompoundDrawablesWithIntrinsicBounds(null,null,context?.resources?.getDrawable(R.mipmap.icon_arrow_to_right_gray),null)
            }
            1->{
                var tvSmsStatus = ""
                // When both channels are open, the support flags narrow the label: open 1/1 with
                // is_support_sms 0 and is_support_wx 1 gives the official-account-only text, and
                // is_support_wx 0 gives SMS only whatever is_support_sms holds.
                if (element?.is_open_sms == 1 && element?.is_open_wx==1){
                    if (element?.is_support_wx != 0){
                        if (element?.is_support_sms != 0){
                            tvSmsStatus = "已开启(短信+公众号)"
                        }else{
                            tvSmsStatus = "已开启(公众号)"
                        }
                    }else{
                        tvSmsStatus = "已开启(短信)"
                    }
                }else if (element?.is_open_sms == 1 && element?.is_open_wx==0){
                    tvSmsStatus = "已开启(短信)"
                }else if (element?.is_open_sms == 0 && element?.is_open_wx==1){
                    tvSmsStatus = "已开启(公众号)"
                }else{
                    tvSmsStatus = "已开启"
                }
                binding.tvItemMarketingRobotArrow.text = tvSmsStatus
                binding.tvItemMarketingRobotArrow.setTextColor(Color.parseColor("#ff06c15a"))
                binding.tvItemMarketingRobotArrow.setCompoundDrawablesWithIntrinsicBounds(null,null,context?.resources?.getDrawable(R.mipmap.icon_arrow_to_right_gray),null)

            }
            else->{
                // Reached for any status other than 0 or 1, including a null element; the end
                // drawable is cleared explicitly so a recycled row loses the arrow set by the
                // other branches.
                binding.tvItemMarketingRobotArrow.text = "即将上线"
                binding.tvItemMarketingRobotArrow.setTextColor(Color.parseColor("#ffacacac"))
                binding.tvItemMarketingRobotArrow.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null)
            }
        }
    }
}
