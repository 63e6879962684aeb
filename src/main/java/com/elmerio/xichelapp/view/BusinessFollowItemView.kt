/*
 * Compound row view that inflates a fixed layout into itself and exposes its icon and three text
 * views. It fills them first from styled XML attributes and later from the setters.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.elmerio.xichelapp.R

class BusinessFollowItemView : LinearLayout {
    lateinit var ivIcon: ImageView
    lateinit var title: TextView
    lateinit var followNum: TextView
    lateinit var focusNum: TextView

    /**
     * Both shorter constructors delegate down to the three-argument one, so init runs once on
     * every creation path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Passing this as root attaches the inflated layout to this view, so the lookups below
        // search it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_business_follow_up_layout, this)
        ivIcon = view.findViewById<ImageView>(R.id.iv_item_title_icon)!!
        title = view.findViewById<TextView>(R.id.tv_item_type_title)!!
        followNum = view.findViewById<TextView>(R.id.tv_follow_up_num)!!
        focusNum = view.findViewById<TextView>(R.id.tv_focus_follow_up_num)!!

        // Attributes are read by position in the BusinessFollowItemView styleable: 0 sets the
        // title, 1 focusNum, 2 followNum and 3 the icon, and a missing one yields null. The array
        // is recycled once read.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BusinessFollowItemView)
        title.text = obtainStyledAttributes.getString(0)
        ivIcon.background = obtainStyledAttributes.getDrawable(3)
        followNum.text = obtainStyledAttributes.getString(2)
        focusNum.text = obtainStyledAttributes.getString(1)
        obtainStyledAttributes.recycle()
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    fun setFollowNum(followNum: String) {
        this.followNum.text = followNum
    }

    fun setFocusNum(focusNum: String) {
        this.focusNum.text = focusNum
    }

    /**
     * Applied as the background, the same way init sets it.
     */
    fun setIcon(icon: Drawable) {
        this.ivIcon.background = icon
    }

    fun setOnOperationClickListener(onOperationClickListener: OnOperationClickListener) {
        this.rootView.setOnClickListener {
            onOperationClickListener.onClick()
        }
    }

}
