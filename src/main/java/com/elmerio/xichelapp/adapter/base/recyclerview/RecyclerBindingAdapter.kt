/*
 * Base adapter over a nullable list that inflates a binding per holder and passes each bound row
 * to the subclass's onBind. Listeners and their ids sit in fields and are copied into each holder
 * in onCreateViewHolder. They must therefore be set before holders are created; earlier holders
 * keep what they had. refresh swaps the list, redraws every row and hides the RecyclerView when it
 * is empty.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.elmerio.xichelapp.utils.ViewBindingUtil

abstract class RecyclerBindingAdapter<E, VB : ViewBinding>(context: Context?, var mList: List<E>?, private val recyclerView: RecyclerView?) : RecyclerView.Adapter<BindingRecyclerHolder<VB>>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var elementClickListener: OnElementClickListener? = null

    private var elementLongClickListener: OnElementLongClickListener? = null

    private var elementTouchListener: OnElementTouchListener? = null

    /**
     * Null until setOnElementClickListener sets it together with the listener.
     */
    private var eventIds: IntArray? = null

    private var longEventIds: IntArray? = null

    override fun onBindViewHolder(holder: BindingRecyclerHolder<VB>, position: Int) {
        onBind(holder, holder.viewBinding, getItem(position), position)
    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }

    abstract fun onBind(holder: BindingRecyclerHolder<VB>, binding: VB, element: E?, position: Int)

    fun getItem(position: Int): E? {
        // Out-of-range positions or a null list give null instead of throwing; for example, with 3
        // items getItem(3) is null.
        return if ((position in 0..<itemCount)) mList?.get(position) else null
    }

    /**
     * Runs once per new holder, after its listeners are attached.
     */
    open fun onHolderCreated(holder: BindingRecyclerHolder<VB>,binding: VB)
    {

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingRecyclerHolder<VB> {
        val binding: ViewBinding = ViewBindingUtil.inflateWithGeneric(this, inflater, parent, false)
        val holder = BindingRecyclerHolder(
            binding as VB,
            recyclerView,
            elementClickListener,
            elementLongClickListener,
            elementTouchListener,
            eventIds,
            longEventIds
        )
        onHolderCreated(holder,binding)
        return holder
    }

    /**
     * Sets the on item click listener.
     *
     * @param listener the listener
     */
    fun setOnElementClickListener(listener: OnElementClickListener, vararg ids: Int) {
        elementClickListener = listener
        // With no ids the whole row is clickable; with ids, only those child views are.
        eventIds = ids
    }

    /**
     * Sets the on item long click listener.
     *
     * @param listener the listener
     */
    fun setOnElementLongClickListener(listener: OnElementLongClickListener, vararg ids: Int) {
        elementLongClickListener = listener
        longEventIds = ids
    }

    /**
     * Sets the on item touch listener.
     */
    fun setOnElementTouchListener(listener: OnElementTouchListener) {
        elementTouchListener = listener
    }

    /**
     * refresh the adapter and recyclerView
     *
     * @param list the data list
     */
    fun refresh(list: List<E>?) {
        this.mList = list
        notifyDataSetChanged()
        // Runs after the list is replaced, because it reads the new count.
        onChange()
    }

    //refresh only one Item
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    private fun onChange() {
        recyclerView?.run {
            val hasItems = itemCount > 0
            // A zero count sets GONE, so an empty list takes no layout space.
            this.visibility = if (hasItems) View.VISIBLE else View.GONE
        }
    }
}
