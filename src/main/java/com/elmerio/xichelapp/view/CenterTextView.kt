/*
 * TextView that sets equal padding on both sides of each axis that has a compound drawable, before
 * each draw, so that the drawable and the text sit in the middle of a fixed-size view.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

class CenterTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        // compoundDrawables is ordered left, top, right, bottom, and padding is adjusted before
        // super.onDraw.
        val leftDrawable = compoundDrawables[0]
        if (leftDrawable != null) {
            horizontalDrawable(leftDrawable)
        }
        val topDrawable = compoundDrawables[1]
        if (topDrawable != null) {
            verticalDrawable(topDrawable)
        }
        val rightDrawable = compoundDrawables[2]
        if (rightDrawable != null) {
            horizontalDrawable(rightDrawable)
        }
        val bottomDrawable = compoundDrawables[3]
        if (bottomDrawable != null) {
            verticalDrawable(bottomDrawable)
        }
        super.onDraw(canvas)
    }

    /**
     * 设置左或者右的图片
     */
    private fun horizontalDrawable(drawable: Drawable) {
        //获取图片宽度
        var defaultHeightPadding: Float = (compoundDrawablePadding + drawable.minimumWidth).toFloat()
        //获取文本字符串的长度
        val textLength: Float = paint.measureText(text.toString())

        //这里只是做了默认情况的适应，不同gravity是未做处理，所以默认的情况下是居中
        //获取为Gravity.Center情况时，在TextView显示内容的距离
        defaultHeightPadding += textLength

        // A wrap_content width leaves padding alone. Otherwise each side gets half the free width:
        // width 300, drawable 24, drawable padding 8 and text 100 give (300 - 132) / 2 = 84.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return
        } else {
            // Comparing with paddingRight skips setPadding when the value is already applied, so
            // repeated draws do not set it again.
            if (paddingRight != (this.width.toFloat() - defaultHeightPadding).toInt() / 2) {
                setPadding(((this.width.toFloat() - defaultHeightPadding).toInt()) / 2, paddingTop, ((this.width.toFloat() - defaultHeightPadding).toInt()) / 2, paddingBottom)
            }
        }
    }

    /**
     * 设置上或者下的图片
     */
    private fun verticalDrawable(drawable: Drawable) {
        //获取文本的行高
        val lineHeight: Float = paint.fontMetrics.bottom - paint.fontMetrics.top
        // Content height is drawable height plus drawable padding plus line count times line
        // height: height 200, drawable 40, padding 10 and two lines of 30 give (200 - 110) / 2 =
        // 45 above and below.
        var defaultHeightPadding: Float = (compoundDrawablePadding + drawable.minimumHeight).toFloat()
        defaultHeightPadding += lineCount.toFloat() * lineHeight
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return
        } else {
            if (paddingBottom != (this.height.toFloat() - defaultHeightPadding).toInt() / 2) {
                setPadding(paddingLeft, ((this.height.toFloat() - defaultHeightPadding).toInt()) / 2, paddingRight, ((this.height.toFloat() - defaultHeightPadding).toInt()) / 2)
            }
        }
    }

}
