/*
 * Binds the business follow settings rows, showing each item's name and either its open or closed
 * state or, while sorting is on, a sort handle in place of that state.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemBusinessFollowIntentionSettingBinding
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem

class BusinessFollowSettingAdapter(var context: Context?, var list: MutableList<ShopFollowBusinessSettingItem>, var rv: RecyclerView) :
    RecyclerBindingAdapter<ShopFollowBusinessSettingItem, ItemBusinessFollowIntentionSettingBinding>(context, list, rv) {
    /**
     * Read only inside onBind, so a change shows only on rows bound after it; the caller has to
     * trigger a rebind to switch the rows already on screen.
     */
    var isSorttingCurrent = false

    override fun onBind(
        holder: BindingRecyclerHolder<ItemBusinessFollowIntentionSettingBinding>,
        binding: ItemBusinessFollowIntentionSettingBinding,
        element: ShopFollowBusinessSettingItem?,
        position: Int
    ) {
        binding.tvBusinessTitle.text = element?.name
        // Only is_show equal to 1 counts as open; 0, any other value or a null element shows the
        // closed text in red.
        if (element?.is_show == 1) {
            binding.tvBusinessIntention.text = "已打开"
            binding.tvBusinessIntention.setTextColor(Color.parseColor("#868686"))
        } else {
            binding.tvBusinessIntention.text = context?.getString(R.string.str_closed_already)
            binding.tvBusinessIntention.setTextColor(Color.parseColor("#F56C6C"))
        }
        if (isSorttingCurrent){
            binding.ivSortIcon.visibility = View.VISIBLE
            binding.tvBusinessIntention.visibility = View.GONE
            // The renewal_vehicle item gets a different handle icon from every other item.
            if (element?.alias == "renewal_vehicle"){
                binding.ivSortIcon.setBackgroundResource(R.drawable.unsort_icon)
            }else{
                binding.ivSortIcon.setBackgroundResource(R.drawable.sort_icon)
            }
        }else{
            binding.ivSortIcon.visibility = View.GONE
            binding.tvBusinessIntention.visibility = View.VISIBLE
        }
    }

}
