/*
 * Shows marketing business names as selectable tags, drawing selected ones with a filled
 * background and the col_06c15a color. In shrink mode, which is the default, a list longer than
 * six items reports only mShrinkModeCount rows, so the rest stay unbound until
 * setShrinkMode(false) is called. Each setter refreshes the whole list.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingBusiness;

import java.util.List;

public class MarketingBusinessAdapter extends CommonRecyclerAdapter<MarketingBusiness> {

    private boolean mIsShrinkMode = true; //是否是收缩模式
    /**
     * Set to 6 by the constructor; setShrinkModeCount can change it.
     */
    private int mShrinkModeCount; //收缩模式时显示的数量

    //选中与未选中的文字颜色
    private int mMiColor;
    private int m4aColor;


    public MarketingBusinessAdapter(Context mContext, List<MarketingBusiness> mList, RecyclerView mRcView, int layoutId) {
        super(mContext, mList, mRcView, layoutId);
        mShrinkModeCount = 6;
        // Both colors are resolved once here, so convert does no resource lookups.
        mMiColor = mContext.getResources().getColor(R.color.col_06c15a);
        m4aColor = mContext.getResources().getColor(R.color.col_4a);
    }

    @Override
    public int getItemCount() {
        // With shrink mode on, 10 items and the default count, 6 rows are reported. With 6 or
        // fewer items, or with shrink mode off, the full count from the base adapter is used.
        return mIsShrinkMode && mList != null && mList.size() > 6 ? mShrinkModeCount : super.getItemCount();
    }

    @Override
    public void convert(CommonRecycleHolder holder, MarketingBusiness business) {

        TextView mItemTv = (TextView) holder.getView(R.id.item_text);
        mItemTv.setText(business.getName());

        boolean isSelected = business.isSelect();

        mItemTv.setBackgroundResource(isSelected ? R.drawable.bac_solid_baffd9_corner_2 : R.drawable.bac_empty_stroke_f5_corner_2);
        mItemTv.setTextColor(isSelected ? mMiColor : m4aColor);

    }


    //收缩模式
    public void setShrinkMode(boolean isShrink) {
        // notifyDataSetChanged makes getItemCount be read again, so the list grows or shrinks
        // immediately.
        this.mIsShrinkMode = isShrink;
        notifyDataSetChanged();
    }

    public boolean isShrinkMode() {
        return mIsShrinkMode;
    }

    /////////////接口//////////
    public void setShrinkModeCount(int mShrinkModeCount) {
        this.mShrinkModeCount = mShrinkModeCount;
        notifyDataSetChanged();
    }
}
