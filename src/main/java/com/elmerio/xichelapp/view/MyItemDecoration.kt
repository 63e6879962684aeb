/*
 * Decorates a RecyclerView whose adapter is a RobotSMSAdapter with header bands, divider bands and
 * a sticky header; with any other adapter it changes neither offsets nor drawing. getItemOffsets
 * reserves groupHeight above items that the adapter's isFirstGroupView accepts and dividerHeight
 * above the rest. onDraw fills those reserved gaps beneath the items, and onDrawOver paints a
 * header pinned under the top padding that is pushed upward as the next group arrives. Pixel sizes
 * and paints are set once in init and shared by all three callbacks.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.adapter3.RobotSMSAdapter

import kotlin.math.abs

class MyItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Sizes in dp, converted to pixels in init.
     */
    val TITLE_TEXT_SIZE = 14
    val DIVIDER_HEIGHT = 10
    val ITEM_HEIGHT = 60
    val GROUP_HEIGHT = 20
    val GROUP_NAME_MARGIN = 10
    /**
     * headPaint fills the bands drawn in onDraw and headPaint2 the sticky header in onDrawOver;
     * both get the same fill colour.
     */
    private val headPaint: Paint = Paint()
    private val headPaint2: Paint = Paint()
    private val textPaint: Paint = Paint()
    private var groupHeight = 0f
    private var dividerHeight = 0f
    private var groupNameMargin = 0f

    /**
     * Scales by display density and truncates; at density 2.75, 20dp gives 55px and 14dp gives
     * 38px (38.5 truncated).
     */
    private fun dp2px(context: Context, dpValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    init {
        //头部悬浮窗颜色设置
        headPaint.color = Color.parseColor("#f6f6f8")
        headPaint.style = Paint.Style.FILL

        headPaint2.color = Color.parseColor("#f6f6f8")
        headPaint2.style = Paint.Style.FILL

        //文字颜色、大小设置
        textPaint.color = Color.parseColor("#B2B2B2")
        textPaint.isDither = true
        textPaint.isAntiAlias = true
        // textPaint is also used for the lines beside each title, so they share its colour.
        textPaint.textSize = dp2px(context, TITLE_TEXT_SIZE).toFloat()

        //头部悬浮窗高度设置
        groupHeight = dp2px(context, GROUP_HEIGHT).toFloat()
        dividerHeight = dp2px(context, DIVIDER_HEIGHT).toFloat()
        groupNameMargin = dp2px(context, GROUP_NAME_MARGIN).toFloat()

    }

    //在每个item上方绘制分割线
    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // onDraw runs before the item views are drawn, so these bands sit under the items, inside
        // the gaps getItemOffsets reserved.
        super.onDraw(c, parent, state)
        val adapter = parent.adapter
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        if (adapter is RobotSMSAdapter) {
            var i = 0
            val childCount = parent.childCount
            while (i < childCount) {
                // save and restore bracket each child so a clipRect applied for one child does not
                // limit the next.
                c.save()
                val child = parent.getChildAt(i)
                // The same layout position is passed to isFirstGroupView as in getItemOffsets, so
                // each band matches the gap reserved for it.
                val position = parent.getChildLayoutPosition(child)
                // The header is drawn only when its whole band lies below the top padding and the
                // child's top is not more than groupHeight past the bottom padded edge.
                if (adapter.isFirstGroupView(position) && child.top - groupHeight - parent.paddingTop >= 0
                    && child.top <= parent.measuredHeight - parent.paddingBottom + groupHeight
                ) {
                    // A child starting below the bottom padded edge would spill its band into the
                    // bottom padding, so drawing is clipped at that edge.
                    if (child.top > parent.measuredHeight - parent.paddingBottom) {
                        c.clipRect(
                            Rect(
                                left.toInt(),
                                (child.top - groupHeight).toInt(),
                                right.toInt(),
                                parent.measuredHeight - parent.paddingBottom
                            )
                        )
                    }
                    c.drawRect(
                        left,
                        child.top - groupHeight,
                        right,
                        child.top.toFloat(),
                        headPaint
                    )
                    textPaint.style = Paint.Style.FILL
                    textPaint.textAlign = Paint.Align.CENTER

                    // Baseline example: band from 60 to 100px, ascent -28 and descent 8 give 100 -
                    // 20 + 14 - 4 = 90, placing the glyph box (62 to 98) centred on the band's
                    // middle at 80.
                    c.drawText(
                        "以下为历史待发送消息3",
                        (right - left) / 2,
                        child.top - groupHeight / 2 + abs(textPaint.fontMetrics.ascent) / 2 - textPaint.fontMetrics.descent / 2,
                        textPaint
                    )
                    // The two lines stop groupNameMargin short of the title, whose width is
                    // measured and halved around right / 2, so the text sits in the gap between
                    // them.
                    c.drawLine(
                        left + groupNameMargin,
                        child.top + groupHeight / 2,
                        right / 2 - textPaint.measureText("以下为历史待发送消息3") / 2 - groupNameMargin,
                        child.top + groupHeight / 2,
                        textPaint
                    )

                    c.drawLine(
                        right / 2 + textPaint.measureText("以下为历史待发送消息3") / 2 + groupNameMargin,
                        child.top + groupHeight / 2,
                        right - groupNameMargin,
                        child.top + groupHeight / 2,
                        textPaint
                    )
                } else if (child.top - groupHeight - parent.paddingTop >= 0
                    && child.top <= parent.measuredHeight - parent.paddingBottom + dividerHeight
                ) {
                    if (child.top > parent.measuredHeight - parent.paddingBottom) {
                        c.clipRect(
                            Rect(
                                left.toInt(),
                                (child.top - dividerHeight).toInt(),
                                right.toInt(),
                                parent.measuredHeight - parent.paddingBottom
                            )
                        )
                    }
                    // Divider band of dividerHeight directly above a child that does not start a
                    // group.
                    c.drawRect(
                        left,
                        child.top.toFloat() - dividerHeight.toInt(),
                        right,
                        child.top.toFloat(),
                        headPaint
                    )
                }
                c.restore()
                i++
            }
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // onDrawOver runs after the item views, so this header covers whatever item lies under the
        // top padding.
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter
        val left = parent.paddingLeft.toFloat()
        val top = parent.paddingTop.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        if (adapter is RobotSMSAdapter) {
            //获取布局管理器
            val layoutManager = parent.layoutManager as LinearLayoutManager
            //获取第一个可见的item的index
            val position = layoutManager.findFirstVisibleItemPosition()
            // Expects a LinearLayoutManager and at least one laid-out item: on an empty list
            // findFirstVisibleItemPosition returns -1, no holder is found and !! throws.
            val holder: RecyclerView.ViewHolder =
                parent.findViewHolderForLayoutPosition(position)!!
            val childView: View = holder.itemView
            //绘制占位视图宽、高、Y值坐标
            //Y值坐标随着列表滑动变化
            //同时重新绘制groupHeight高度的占位Rect和文字标志
            if (adapter.isFirstGroupView(position + 1)) {
                //与Group固定值和child.getBottom()值对比，取最小值
                //因为child.getBottom()是变量，一直在变化
                //如果 Y < 固定值groupHeight，就会执行推动头部占位Rect向上移动效果
                val layoutTop: Float = Math.min(groupHeight, (childView.bottom - top))
                // Example: groupHeight 40, top padding 0 and the first item's bottom at 25 give
                // layoutTop 25, so the header shrinks to 25px and its baseline moves up 15px.
                c.drawRect(left, top, right, top + layoutTop, headPaint2)
                //重新定义文字Y坐标
                val startY = top + layoutTop - groupHeight / 2 + abs(textPaint.fontMetrics.ascent) / 2 - textPaint.fontMetrics.descent / 2
                // Clipping to the shrunken header hides whatever part of the title falls outside
                // it as it is pushed up.
                c.clipRect(
                    Rect(
                        0,
                        top.toInt(),
                        right.toInt(),
                        (top + layoutTop).toInt()
                    )
                )
                textPaint.style = Paint.Style.FILL
                textPaint.textAlign = Paint.Align.CENTER
                c.drawText("以下为历史待发送消息1", (right - left) / 2, startY, textPaint)
                c.drawLine(
                    left + groupNameMargin,
                    top + groupHeight / 2,
                    right / 2 - textPaint.measureText("以下为历史待发送消息1") / 2 - groupNameMargin,
                    top + groupHeight / 2,
                    textPaint
                )

                c.drawLine(
                    right / 2 + textPaint.measureText("以下为历史待发送消息1") / 2 + groupNameMargin,
                    top + groupHeight / 2,
                    right - groupNameMargin,
                    top + groupHeight / 2,
                    textPaint
                )
            } else {
                //绘制占位view背景色 动画完成
                c.drawRect(left, top, right, top + groupHeight, headPaint2)
                //绘制占位view文字 动画完成
                val startY = top + groupHeight - groupHeight / 2 + abs(textPaint.fontMetrics.ascent) / 2 - textPaint.fontMetrics.descent / 2
                textPaint.style = Paint.Style.FILL
                textPaint.textAlign = Paint.Align.CENTER
                // Without a group start next, the header keeps its full groupHeight, so the
                // baseline is the band-centre formula with the band spanning top to top +
                // groupHeight.
                c.drawText("以下为历史待发送消息2", (right - left) / 2, startY, textPaint)

                c.drawLine(
                    left + groupNameMargin,
                    top + groupHeight / 2,
                    right / 2 - textPaint.measureText("以下为历史待发送消息2") / 2 - groupNameMargin,
                    top + groupHeight / 2,
                    textPaint
                )

                c.drawLine(
                    right / 2 + textPaint.measureText("以下为历史待发送消息2") / 2 + groupNameMargin,
                    top + groupHeight / 2,
                    right - groupNameMargin,
                    top + groupHeight / 2,
                    textPaint
                )
            }
        }
    }

    //指定每个item距离四周的间距
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Other adapters leave outRect untouched, so their items get no extra spacing.
        val adapter = parent.adapter
        if (adapter is RobotSMSAdapter) {
            val position = parent.getChildLayoutPosition(view)
            // outRect[...] = 0 calls Rect.set(0, height, 0, 0): only the top offset is set,
            // groupHeight for an item that starts a group and dividerHeight otherwise.
            if (adapter.isFirstGroupView(position)) {
                //指定宽度绘制分区位置
                outRect[0, groupHeight.toInt(), 0] = 0
            } else {
                //指定宽度绘制item位置
                outRect[0, dividerHeight.toInt(), 0] = 0
            }
        }
    }
}
