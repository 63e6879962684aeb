/*
 * Shows SMS templates as selectable tags, with the selection read from each item's select field.
 * In edit mode, a cross appears on templates whose source is 2. Colours are resolved once in the
 * constructor. getSelectItem returns the chosen template, and getCustomCount counts source-2
 * templates except the one titled 自定义.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.SmsTemplateData;
import com.elmerio.xichelapp.view.CustomBgTextView;

import java.util.List;

public class SmsTemplateAdapter extends CommonRecyclerAdapter<SmsTemplateData> {
    private int colorMi;
    private int color48;
    private boolean isEditing;

    public SmsTemplateAdapter(Context mContext, List<SmsTemplateData> mList, RecyclerView mRecycleView, int layoutId) {
        super(mContext, mList, mRecycleView, layoutId);
        this.mList = mList;
        // The colours are resolved once here, so each bind reuses the values instead of looking
        // them up again.
        colorMi = mContext.getResources().getColor(R.color.col_06c15a);
        color48 = mContext.getResources().getColor(R.color.col_48);
    }


    /**
     * Redraws every row, so the crosses appear or disappear together.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;

        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonRecycleHolder holder, SmsTemplateData item) {
        holder.setText(R.id.tv_type, item.getTitle());

        // INVISIBLE rather than GONE keeps the cross's space, so rows do not shift when edit mode
        // toggles.
        holder.setVisibility(R.id.iv_cross, item.getSource() == 2 && isEditing ? View.VISIBLE : View.INVISIBLE);

        changeSelectUI(item.getSelect() == 1, holder);
    }

    private void changeSelectUI(boolean isSelected, CommonRecycleHolder holder) {
        CustomBgTextView tv = (CustomBgTextView) holder.getView(R.id.tv_type);
        tv.setBackgroundColor(isSelected ? 25 : 255, isSelected ? R.color.col_06c15a : R.color.white);
        tv.setTextColor(color48, colorMi);

        holder.setVisibility(R.id.iv_select_flag, isSelected ? View.VISIBLE : View.GONE);
        tv.setSelected(isSelected);
    }

    /**
     * Returns the first template whose select field is 1, or null when there is none.
     */
    public SmsTemplateData getSelectItem() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSelect() == 1) {
                return mList.get(i);
            }
        }
        return null;
    }

    public int getCustomCount() {
        int customCount = 0;
        List<SmsTemplateData> data = getData();
        if (data != null) {
            for (SmsTemplateData item : data) {
                int source = item.getSource();
                String title = item.getTitle();
                // Example: three source-2 templates, one of them titled 自定义, give a count of 2.
                if (source == 2 && !("自定义".equals(title))) {
                    customCount++;
                }
            }
        }
        return customCount;
    }
}
