/*
 * Draws a button whose background is one GradientDrawable built from XML attributes held in
 * fields. The constructor reads colours, alpha, stroke, shape and corner sizes and converts the
 * dip values. It then installs the drawable as the background and assigns isSelected, whose
 * overridden setter applies every property through setDrawableParam. The drawable setters update a
 * field, then re-run setDrawableParam and invalidate; the two-colour text setters only store
 * values for the next selection change. Selection swaps both text and stroke colour, and a press
 * tints the drawable until the touch ends or is cancelled.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.IntRange
import androidx.appcompat.widget.AppCompatButton

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.utils.Utils

/**
 * 可自定义背景的基础button
 */
class CustomBgButton : AppCompatButton {
    /**
     * Background fill as a resolved colour int, not a resource id.
     */
    private var backgroundColorValue = 0
    /**
     * Stroke colour currently drawn; setSelected overwrites it with strokeSelectedColor or
     * normalStrokeColor.
     */
    private var strokeColor = 0
    /**
     * Unselected stroke colour, copied from strokeColor once in the constructor and not changed by
     * any setter here.
     */
    private var normalStrokeColor = 0
    /**
     * Alpha for the whole drawable, 0 to 255; the XML default of 255 leaves it opaque.
     */
    private var backgroundAlpha = 0
    /**
     * Per-corner radii in pixels after dip conversion, used only when hasCorner is true and corner
     * is 0.
     */
    private var leftTopCorner = 0
    private var leftBottomCorner = 0
    private lateinit var mDrawable: GradientDrawable
    /**
     * GradientDrawable shape constant; the XML default 0 is RECTANGLE and 1 is OVAL.
     */
    private var shape = 0
    /**
     * Eight floats in GradientDrawable.cornerRadii order: an x/y radius pair each for top-left,
     * top-right, bottom-right and bottom-left.
     */
    private val radiusArr = FloatArray(8)

    // 圆角开关
    private var hasCorner = false
    /**
     * Stroke width in pixels, truncated to Int when passed to setStroke.
     */
    private var strokeWidthValue = 0f
    /**
     * Uniform corner radius in pixels; any value above 0 overrides the per-corner radii.
     */
    private var corner = 0f
    private var rightTopCorner = 0
    private var rightBottomCorner = 0

    // 选中状态
    private var selectedStatus = false

    // 被选中时候的边颜色
    private var strokeSelectedColor = 0

    // 被选中时候的字颜色
    private var selectedTextColor = 0
    // 未被选中时候的字颜色
    private var normalTextColor = 0

    constructor(ctx: Context) : this(ctx, null)

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs) {
        // The typed array is recycled only after every attribute has been read, before the
        // drawable is built.
        val mTypedArr = ctx.obtainStyledAttributes(attrs, R.styleable.CustomBgButton)

        hasCorner = mTypedArr.getBoolean(R.styleable.CustomBgButton_hasCorners, false)

        shape = mTypedArr.getInteger(R.styleable.CustomBgButton_shapeType, 0)

        val backgroundColorRes = mTypedArr.getResourceId(R.styleable.CustomBgButton_normalBgColor, R.color.white)
        val strokeColorRes = mTypedArr.getResourceId(R.styleable.CustomBgButton_strokeColor, R.color.transparent)
        backgroundColorValue = resources.getColor(backgroundColorRes)
        strokeColor = resources.getColor(strokeColorRes)
        backgroundAlpha = mTypedArr.getInteger(R.styleable.CustomBgButton_normalBgColorAlpha, 255)
        val leftTop = mTypedArr.getInteger(R.styleable.CustomBgButton_leftTopBgCorner, 0)
        val rightTop = mTypedArr.getInteger(R.styleable.CustomBgButton_rightTopBgCorner, 0)
        val leftBottom = mTypedArr.getInteger(R.styleable.CustomBgButton_leftBottomBgCorner, 0)
        val rightBottom = mTypedArr.getInteger(R.styleable.CustomBgButton_rightBottomBgCorner, 0)
        // initCornerRadii must follow these four assignments because it copies them into
        // radiusArr; later changes to the corner fields would need another call.
        leftTopCorner = Utils.dip2px(ctx,leftTop.toFloat())
        leftBottomCorner = Utils.dip2px(ctx,leftBottom.toFloat())
        rightTopCorner = Utils.dip2px(ctx,rightTop.toFloat())
        rightBottomCorner = Utils.dip2px(ctx,rightBottom.toFloat())
        initCornerRadii()

        val strokeWidthDip = mTypedArr.getInteger(R.styleable.CustomBgButton_strokeWidth, 0).toFloat()
        val cornerDip = mTypedArr.getInteger(R.styleable.CustomBgButton_corners, 0)

        val strokeSelectedColorRes = mTypedArr.getResourceId(R.styleable.CustomBgButton_strokeSelectedColor, R.color.transparent)
        strokeSelectedColor = resources.getColor(strokeSelectedColorRes)

        val selectedTextColorRes = mTypedArr.getResourceId(R.styleable.CustomBgButton_selectedTextColor, R.color.black)
        val normalTextColorRes = mTypedArr.getResourceId(R.styleable.CustomBgButton_normalTextColor, R.color.black)
        selectedTextColor = resources.getColor(selectedTextColorRes)
        normalTextColor = resources.getColor(normalTextColorRes)

        selectedStatus = mTypedArr.getBoolean(R.styleable.CustomBgButton_selectedStatus, false)

        strokeWidthValue = Utils.dip2px(ctx,strokeWidthDip).toFloat()
        corner = Utils.dip2px(ctx, cornerDip.toFloat()).toFloat()

        mTypedArr.recycle()

        // Saved before any selection change so setSelected(false) can restore the original stroke
        // colour.
        normalStrokeColor = strokeColor
        // The drawable must exist before isSelected is assigned below, because setSelected calls
        // setDrawableParam, which reads the lateinit mDrawable.
        mDrawable = GradientDrawable()
        background = mDrawable

        // Nothing else in the constructor calls setDrawableParam, so this assignment applies the
        // text colour, stroke and all drawable properties for the initial state.
        isSelected = selectedStatus
    }

    private fun initCornerRadii() {
        radiusArr[0] = leftTopCorner.toFloat()
        radiusArr[1] = leftTopCorner.toFloat()
        radiusArr[2] = rightTopCorner.toFloat()
        radiusArr[3] = rightTopCorner.toFloat()
        radiusArr[4] = rightBottomCorner.toFloat()
        radiusArr[5] = rightBottomCorner.toFloat()
        radiusArr[6] = leftBottomCorner.toFloat()
        radiusArr[7] = leftBottomCorner.toFloat()
    }

    fun setStrokeWidth(dipVal: Int) {
        strokeWidthValue = Utils.dip2px(context, dipVal.toFloat()).toFloat()
        setDrawableParam()
        invalidate()
    }

    fun setStrokeColorRes(colorRes: Int) {
        strokeColor = resources.getColor(colorRes)
        setStrokeColor(strokeColor)
    }

    /**
     * normalStrokeColor is left as is, so the next setSelected call replaces this colour with
     * normalStrokeColor or strokeSelectedColor.
     */
    fun setStrokeColor(colorValue: Int) {
        strokeColor = colorValue
        setDrawableParam()
        invalidate()
    }

    /**
     * colorValue is treated as a colour resource id and resolved before forwarding.
     */
    fun setBackgroundColorRes(colorValue: Int) {
        backgroundColorValue = resources.getColor(colorValue)
        setBackgroundColor(backgroundColorValue)
    }

    /**
     * Overrides View.setBackgroundColor so the colour goes into the GradientDrawable and keeps its
     * stroke, shape and corners instead of replacing the background.
     */
    override fun setBackgroundColor(colorValue: Int) {
        backgroundColorValue = colorValue
        setDrawableParam()
        invalidate()
    }

    /**
     * 设置背景色透明度
     * @param alpha Int
     * @param colorValue Int
     */
    fun setBackgroundColor(
        @IntRange(from = 0, to = 0xFF) alpha: Int,
        colorValue: Int
    ) {
        // Alpha is stored first so the setDrawableParam run reached through setBackgroundColorRes
        // applies it; colorValue is passed on as a resource id.
        backgroundAlpha = alpha
        setBackgroundColorRes(colorValue)
    }

    /**
     * 设置未选中时候的文字颜色
     * @param unSelectColorRes Int
     */
    fun setNormalTextColorRes(unSelectColorRes: Int) {
        normalTextColor = resources.getColor(unSelectColorRes)
        setNormalTextColor(normalTextColor)
    }

    /**
     * 设置未选中时候的文字颜色
     * @param unSelectColorRes Int
     */
    fun setNormalTextColor(unSelectColorRes: Int) {
        // Applies the colour immediately even while selected; a later setSelected(true) switches
        // back to selectedTextColor.
        normalTextColor = unSelectColorRes
        setTextColor(unSelectColorRes)
        invalidate()
    }

    /**
     * 设置选中和非选中的文字颜色,内部会自动转resColor
     * @param unSelectColorRes Int
     * @param seletedTextColorRes Int
     */
    fun setTextColorRes(unSelectColorRes: Int, seletedTextColorRes: Int) {
        // Only stores the resolved colours; they are shown on the next setSelected call.
        normalTextColor = resources.getColor(unSelectColorRes)
        selectedTextColor = resources.getColor(seletedTextColorRes)
    }

    /**
     * 设置选中和非选中的文字颜色
     * @param unSelectColor Int
     * @param selectedTextColor Int
     */
    fun setTextColor(unSelectColor: Int, selectedTextColor: Int) {
        // Stores without repainting; the next setSelected applies one of them.
        this.normalTextColor = unSelectColor
        this.selectedTextColor = selectedTextColor
    }

    /**
     * 形状
     * @param shapeType Int Rect-》矩形RECTANGLE,圆形OVAL
     */
    fun setShape(shapeType: Int) {
        // Takes a GradientDrawable shape constant such as RECTANGLE or OVAL.
        shape = shapeType
        setDrawableParam()
        invalidate()
    }

    /**
     * 设置是否需要圆角
     * @param hasCorner Boolean
     */
    fun setHashCorner(hasCorner: Boolean) {
        // When false, setDrawableParam forces a zero radius regardless of corner and radiusArr.
        this.hasCorner = hasCorner
        setDrawableParam()
        invalidate()
    }

    /**
     * 控制标准状态 是否处于选中
     * @param selected Boolean
     */
    override fun setSelected(selected: Boolean) {
        // super.setSelected is not called, so selection lives only in selectedStatus, which
        // isSelected returns.
        selectedStatus = selected
        if (selected) {
            setTextColor(selectedTextColor)
            strokeColor = strokeSelectedColor
        } else {
            setTextColor(normalTextColor)
            strokeColor = normalStrokeColor
        }
        setDrawableParam()
        invalidate()

    }

    override fun isSelected(): Boolean {
        return selectedStatus
    }

    /**
     * 设置drawable的各种属性
     */
    private fun setDrawableParam() {
        // Reapplies every property on each call, so setters may change fields in any order.
        mDrawable.setColor(backgroundColorValue)
        mDrawable.alpha = backgroundAlpha
        mDrawable.setStroke(strokeWidthValue.toInt(), strokeColor)
        mDrawable.shape = shape
        if (hasCorner) {
            // Example: corners=8 gives one 8dp radius on all corners; corners=0 with
            // leftTopBgCorner=4 rounds only the top-left corner.
            if (corner > 0) mDrawable.cornerRadius = corner else mDrawable.cornerRadii = radiusArr
        } else mDrawable.cornerRadius = 0f
    }

    /**
     * button 按下事件处理
     * @param event MotionEvent
     * @return Boolean
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event matches no branch and goes straight to super; on ACTION_DOWN, SRC_ATOP
        // paints the dark layer only over the drawable's existing pixels, so rounded or oval
        // shapes keep their outline.
        when (event?.action) {
            // down 将半透明的暗色盖在背景上
            MotionEvent.ACTION_DOWN -> mDrawable.colorFilter = PorterDuffColorFilter(
                0x11000000, PorterDuff.Mode.SRC_ATOP
            )
            // ACTION_MOVE keeps the tint, so it stays while the finger moves and clears only on up
            // or cancel.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> mDrawable.colorFilter = null
        }
        // Returns super's result, so click handling and pressed state still run alongside the
        // tint.
        return super.onTouchEvent(event)
    }
}
