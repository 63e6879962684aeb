/*
 * Shows selectable labels: selected ones get the filled background and the green text color, and
 * the others get the outlined background and the grey color. Shrink mode caps how many rows are
 * reported.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.LabelSimpleWrapper;

import java.util.List;

public class MarketingLabelAdapter extends CommonRecyclerAdapter<LabelSimpleWrapper> {


    private int mMiColor;
    private int m4aColor;

    //是否收缩显示
    private boolean mIsShrinkMode = true;

    //收缩数据长度
    private int mShrinkModeCount = 6;

    public MarketingLabelAdapter(Context context, List<LabelSimpleWrapper> data, RecyclerView recyclerView, int itemLayout) {
        super(context, data, recyclerView, itemLayout);
        mMiColor = context.getResources().getColor(R.color.col_06c15a);
        m4aColor = context.getResources().getColor(R.color.col_4a);
    }

    /**
     * The cap applies only when shrink mode is on and the list has more than 6 entries. That
     * threshold is the literal 6, not mShrinkModeCount. For example, 10 labels in shrink mode
     * report 6 rows, and 5 labels report 5.
     */
    @Override
    public int getItemCount() {
        //允许显示收缩模式
        if (mIsShrinkMode && mList != null && mList.size() > 6) {
            return mShrinkModeCount;
        }
        return super.getItemCount();
    }

    @Override
    public void convert(CommonRecycleHolder holder, LabelSimpleWrapper item) {
        TextView itemView = (TextView) holder.getView(R.id.item_text);
        itemView.setText(item.getName());
        itemView.setBackgroundResource(item.isSelected() ? R.drawable.bac_solid_baffd9_corner_2 : R.drawable.bac_empty_stroke_f5_corner_2);
        itemView.setTextColor(item.isSelected() ? mMiColor : m4aColor);
    }

    /**
     * Notifies so that getItemCount is asked again and the list grows or shrinks.
     */
    public void setShrinkMode(boolean isShrink) {
        this.mIsShrinkMode = isShrink;
        notifyDataSetChanged();
    }


    public boolean isShrinkMode() {
        return mIsShrinkMode;
    }

    /**
     * Notifies so the new cap takes effect immediately while shrink mode is on.
     */
    public void setShrinkModeCount(int shrinkCount) {
        mShrinkModeCount = shrinkCount;
        notifyDataSetChanged();
    }

}
