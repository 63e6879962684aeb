/*
 * Binds each taken-vehicle record into a RecyclerView row showing its license text, a formatted
 * shooting time, and a phone icon when a usable mobile number exists.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.databinding.ItemVehicleRecordBinding
import com.elmerio.xichelapp.entity.TakeAutoListEntity
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.StringUtils

class VehicleRecordAdapter(context : Context?, list : List<TakeAutoListEntity>?, rv : RecyclerView) : RecyclerBindingAdapter<TakeAutoListEntity, ItemVehicleRecordBinding>(context, list, rv) {

    var context : Context? = null
    var list : List<TakeAutoListEntity>? = null
    /**
     * Non-null, unlike the other fields, and assigned from the constructor in init.
     */
    var rv : RecyclerView

    init {
        this.context = context
        this.list = list
        this.rv = rv
    }

    override fun onBind(
        holder: BindingRecyclerHolder<ItemVehicleRecordBinding>,
        binding: ItemVehicleRecordBinding,
        element: TakeAutoListEntity?,
        position: Int
    ) {
        binding.tvAutoLicense.text = element?.auto_license?.string
        // The time label is set only when created.sec exists; a value not above 31507199 shows "-"
        // instead of a date.
        element?.created?.sec?.let {
            binding.tvShootingTime.text = "拍摄于${ ( if (it > 31507199L) DateUtil.interceptDateStrPhp(it, "yyyy年MM月dd日 HH:mm:ss") else "-")}"
        }
        // The icon is hidden for a blank mobile and for the "-" placeholder, and both branches set
        // it so that recycled rows don't keep a stale state.
        if (StringUtils.isNotBlank(element?.mobile) && !element?.mobile.equals("-")) {
            binding.ivPhoneLogo.visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(binding.ivPhoneLogo, View.VISIBLE)
        } else {
            binding.ivPhoneLogo.visibility = View.GONE
            VdsAgent.onSetViewVisibility(binding.ivPhoneLogo, View.GONE)
        }

    }



}
