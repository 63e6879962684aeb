/*
 * Binds filter tab labels, marking the checked tab with black title text and a visible underline
 * and every other tab with grey text and a hidden underline.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.MimiAutoTabItemBinding
import com.elmerio.xichelapp.entity.FilterLabel

class MimiAutoListTabAdapter constructor(
    context: Context?,
    mList: List<FilterLabel>?,
    recyclerView: RecyclerView?
) :
    RecyclerBindingAdapter<FilterLabel, MimiAutoTabItemBinding>(context, mList, recyclerView) {
    /**
     * Colours are resolved once at construction; with a null context they fall back to 0, which as
     * a colour int is fully transparent.
     */
    private var grayColor = context?.resources?.getColor(R.color.col_FF868686) ?: 0
    private var blackColor = context?.resources?.getColor(R.color.black) ?: 0
    override fun onBind(
        holder: BindingRecyclerHolder<MimiAutoTabItemBinding>,
        binding: MimiAutoTabItemBinding,
        element: FilterLabel?,
        position: Int
    ) {
        binding.groupTitle.text = element?.title?:""
        // A null isChecked counts as unchecked; INVISIBLE keeps the line's layout space, so the
        // tab does not shift when the selection changes.
        binding.groupLine.visibility = if(element?.isChecked==true) View.VISIBLE else View.INVISIBLE
        binding.groupTitle.setTextColor(if(element?.isChecked==true) blackColor else grayColor)
    }

}
