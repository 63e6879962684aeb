/*
 * Lays children out in rows, wrapping to a new row whenever the next child would not fit in the
 * width from the measure spec. onMeasure measures each child including its margins, groups the
 * children into rows, and stores each row's views and tallest height in allViewList and
 * lineHeightList. onLayout reads those two lists back, placing children left to right and rows top
 * to bottom. It therefore depends on the lists from the most recent onMeasure. The measured size
 * is the widest row and the sum of row heights, unless a dimension's mode is EXACTLY.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description 流式布局
 */
@Deprecated
public class MimilableView extends ViewGroup {
    //定义list集合放每行的高度
    private List<Integer> lineHeightList=new ArrayList<>();
    //定义一个集合存储所有子View
    private List<List<View>> allViewList=new ArrayList<>();
    public MimilableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimilableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which the casts in onMeasure and
        // onLayout rely on.
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Clearing is needed because onMeasure can run several times per layout pass, and without
        // it rows from earlier passes would pile up and be laid out twice.
        lineHeightList.clear();
        allViewList.clear();

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width=0;
        int height=0;
        //获取子VIew个数
        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight=0;
        List<View> views=new ArrayList<>();
        if (modeWidth==MeasureSpec.EXACTLY&&modeHeight==MeasureSpec.EXACTLY){
            width=sizeWidth;
            height=sizeHeight;
        }
        {
                //遍历子View
            for (int i=0;i<childCount;i++){
                View view = getChildAt(i);
                //获取子VIew宽高
                measureChild(view,widthMeasureSpec,heightMeasureSpec);
                MarginLayoutParams params=(MarginLayoutParams) view.getLayoutParams();
                // Widths and heights include margins, so both the wrap decision and row heights
                // account for spacing around each child.
                int viewWidth = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                int viewHeight = view.getMeasuredHeight() + params.bottomMargin + params.topMargin;
                //算出当前行宽
                int currentLineWidth=viewWidth+lineWidth;
                //对比宽度
                if (currentLineWidth>sizeWidth){
                    //记录最宽的一行
                    width=Math.max(width,lineWidth);
                    // Wrapping closes the previous row: its height is added to the total, it is
                    // recorded, and the current child starts a new row. For example, with a width
                    // of 300, a row at 250 and a child of 80, the sum 330 exceeds 300, so the new
                    // row starts at 80.
                    height+=lineHeight;
                    lineHeightList.add(lineHeight);
                    allViewList.add(views);
                    //换行，新建一行
                    views=new ArrayList<>();
                    views.add(view);
                    lineHeight=viewHeight;
                    lineWidth=viewWidth;
                }else{
                    // A row's height is its tallest child, margins included.
                    lineHeight=Math.max(lineHeight,viewHeight);
                    views.add(view);
                    lineWidth=currentLineWidth;
                }
                // The last child closes the final row, since no later child can trigger a wrap.
                // With no children the loop never runs, no rows are recorded, and the measured
                // size is 0 in any non-EXACTLY dimension.
                if (i==(childCount-1)){
                    width=Math.max(width,lineWidth);
                    height+=lineHeight;
                    lineHeightList.add(lineHeight);
                    allViewList.add(views);
                }
            }
        }
        // In EXACTLY mode the spec size wins regardless of the content size computed above.
        setMeasuredDimension(modeWidth==MeasureSpec.EXACTLY?sizeWidth:width,modeHeight==MeasureSpec.EXACTLY?sizeHeight:height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are relative to this view's own origin, and padding is not applied.
        int lineCount=allViewList.size();
        int currentLineHeight=0;
        for (int i=0;i<lineCount;i++){
            //取出对应行VIew
            List<View> views = allViewList.get(i);
            int currentLineWidth=0;
            for (int j=0;j<views.size();j++){
                View view = views.get(j);
                MarginLayoutParams params=(MarginLayoutParams)view.getLayoutParams();
                // The child's left edge is the width used so far in the row plus its own left
                // margin. For children 50 px wide with 5 px margins on each side, the first lands
                // at 5 and the second at 65.
                int layoutLeft=currentLineWidth+params.leftMargin;
                int layoutTop = currentLineHeight + params.topMargin;
                int layoutRight = layoutLeft + view.getMeasuredWidth();
                int layoutBottom = layoutTop + view.getMeasuredHeight();
                view.layout(layoutLeft,layoutTop,layoutRight,layoutBottom);
                currentLineWidth+=view.getMeasuredWidth()+params.leftMargin+params.rightMargin;
            }
            // The next row starts below this row's tallest child, margins included.
            currentLineHeight+=lineHeightList.get(i);
        }
    }
}
