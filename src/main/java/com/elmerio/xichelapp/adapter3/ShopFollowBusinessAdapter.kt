/*
 * Fills each business-follow setting row with the item's name and a readable intention label. The
 * base adapter calls onBind for each element, and this class only maps fields to views.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemBusinessFollowIntentionSettingBinding
import com.elmerio.xichelapp.entity.ShopFollowBusiness
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem

class ShopFollowBusinessAdapter(
    context: Context,
    list: List<ShopFollowBusinessSettingItem>?,
    rv: RecyclerView
) :
    RecyclerBindingAdapter<ShopFollowBusinessSettingItem, ItemBusinessFollowIntentionSettingBinding>(
        context,
        list,
        rv
    ) {
    override fun onBind(
        holder: BindingRecyclerHolder<ItemBusinessFollowIntentionSettingBinding>,
        binding: ItemBusinessFollowIntentionSettingBinding,
        element: ShopFollowBusinessSettingItem?,
        position: Int
    ) {
        binding.tvBusinessTitle.text =  element?.name ?: "---"
        // intent is converted to an Int and passed to ShopFollowBusiness.getIntentionDesc for the
        // label. When intent is null, the text is set to null.
        binding.tvBusinessIntention.text = element?.intent?.toInt()?.let {
            ShopFollowBusiness.getIntentionDesc(it)
        }
    }
}
