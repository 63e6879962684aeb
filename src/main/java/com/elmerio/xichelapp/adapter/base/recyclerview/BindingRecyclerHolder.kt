/*
 * Attaches the adapter's click, long-click and touch callbacks to one item's binding when the
 * holder is created, not on each bind. Each callback reports the view's id, the view and an
 * element position. That position is computed when the event fires, so it follows any moves since
 * the row was bound. With a CustomRecyclerView, header rows are left out of the position.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.elmerio.xichelapp.view.refresh.CustomRecyclerView

class BindingRecyclerHolder<VB : ViewBinding>(binding: VB, private val rv: RecyclerView?, clickListener: OnElementClickListener?, longClickListener: OnElementLongClickListener?, touchListener: OnElementTouchListener?, eventIDs: IntArray?, longEventIDs: IntArray?) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Kept so the adapter's onBind reaches the same binding whose views received the listeners.
     */
    var viewBinding = binding

    init {
        clickListener?.run {
            setOnElementClickListener(binding, this, eventIDs)
        }
        longClickListener?.run {
            setOnElementLongClickListener(binding, this, longEventIDs)
        }
        touchListener?.run {
            setOnTouchListenr(binding,this)
        }

    }
    private fun setOnTouchListenr(binding: VB,touchListener: OnElementTouchListener)
    {
        binding.root.setOnTouchListener{ v, event ->

            if(event.action== MotionEvent.ACTION_DOWN)
            {
                touchListener.onElementTouch(
                    binding.root.id,
                    binding.root,
                    getClickEventPosition(rv, binding.root)
                )
            }
            // Returning false leaves the touch unconsumed, so the press still reaches the click
            // and long-click handlers.
            false
        }
    }

    // With no ids the whole item root is clickable, otherwise only the given child views.
    private fun setOnElementClickListener(binding: ViewBinding, listener: OnElementClickListener, ids: IntArray?) {
        // The adapter stores these ids together with the listener, so they are set whenever a
        // listener arrives; a vararg call with no ids gives an empty array.
        if (ids!!.isEmpty()) {
            binding.root.setOnClickListener {
                listener.onElementClick(
                    binding.root.id,
                    binding.root,
                    getClickEventPosition(rv, binding.root)
                )
            }
        } else {
            for (id in ids) {
                // An id that is not in this layout is skipped without error.
                val view = binding.root.findViewById<View>(id) ?: continue
                view.setOnClickListener({
                    // The position is looked up from the item root, not the child view, because
                    // getChildAdapterPosition needs a direct child of the RecyclerView.
                    listener.onElementClick(
                        id,
                        view,
                        getClickEventPosition(rv, binding.root)
                    )
                })
            }
        }
    }

    private fun setOnElementLongClickListener(binding: ViewBinding, listener: OnElementLongClickListener, ids: IntArray?) {
        if (ids!!.isEmpty()) {
            // The listener's Boolean is returned here, so it decides whether the long press is
            // consumed.
            binding.root.setOnLongClickListener { listener.onElementLongClick(binding.root.id, binding.root, getClickEventPosition(rv, binding.root)) }
        } else {
            for (id in ids) {
                val view = binding.root.findViewById<View>(id) ?: continue
                view.setOnLongClickListener{ listener.onElementLongClick(id, view, getClickEventPosition(rv,binding.root)) }
            }
        }
    }

    private fun getClickEventPosition(rv: RecyclerView?, root: View): Int {
        val position: Int
        if (rv is CustomRecyclerView) {
            // header rows are not counted in the element position
            val headerSize = rv.headerSize
            // The pull header row is subtracted too: with 2 headers, adapter position 5 gives 2;
            // with none, 5 gives 4.
            position = rv.getChildAdapterPosition(root) - (headerSize + 1)
        } else {
            // Without a RecyclerView, every event reports position 0.
            position = if (rv == null) 0 else rv.getChildAdapterPosition(root)
        }
        return position
    }
}
