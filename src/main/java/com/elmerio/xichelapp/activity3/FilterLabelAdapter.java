/*
 * Binds filter labels into a RecyclerView, each label as one text cell plus an operator icon. A
 * status of -1 marks the add entry, shown as a green "+"; any other status shows the title in
 * grey. The label's source, status and allow flag, together with the adapter's two editing flags,
 * decide which operator icon is drawn and whether it is visible. The mutation helpers edit the
 * backing list and refresh the view, except removeLabel, which leaves notifying to the caller.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.FilterLabel;

import java.util.List;

/**
 * 筛选页面界面标签适配器
 */
public class FilterLabelAdapter extends CommonRecyclerAdapter<FilterLabel> {
    /**
     * 是否编辑模式
     */
    private boolean isEditingMode;
    /**
     * 是否编辑其它标签
     */
    private boolean isEditingOtherLabel;
    /**
     * 是否为系统标签
     */
    private final boolean isSystemLabels;

    public FilterLabelAdapter(Context context, List<FilterLabel> mList, RecyclerView mRecyclerView,
                              boolean isSystemLabels) {
        super(context, mList, mRecyclerView, R.layout.item_filter_lable_layout);
        this.isSystemLabels = isSystemLabels;
    }

    @Override
    public void convert(CommonRecycleHolder holder, FilterLabel filterLabel) {
        int label_status = filterLabel.getStatus();
        // Only the add entry in an adapter that is not for system labels is drawn as selected.
        boolean isLabelSelected = !isSystemLabels && label_status == -1;
        holder.getView(R.id.cbt_text_content).setSelected(isLabelSelected);
        if (label_status == -1) {//添加
            holder.setText(R.id.cbt_text_content, "+");
            holder.setTextColorRes(R.id.cbt_text_content, R.color.col_06c15a);
        } else {
            holder.setTextColorRes(R.id.cbt_text_content, R.color.col_4a);
            // A hidden title leaves the cell in place with empty text.
            String content = filterLabel.isContent_showing() ? filterLabel.getTitle() : "";
            holder.setText(R.id.cbt_text_content, content);
        }
        bindingLabelOperator(holder, filterLabel);
    }

    private void bindingLabelOperator(CommonRecycleHolder holder, FilterLabel filterLabel) {
        int label_box_type = filterLabel.getSource();
        int label_status = filterLabel.getStatus();
        // In editing mode the icon is shown only when this flag equals 1.
        int is_allow_delete = filterLabel.getIs_allow_move();
        // Resets the icon first because recycled holders keep the previous label's background.
        holder.setBackgroundDrawable(R.id.iv_label_operator, null);
        boolean operator_visibility = true;
        // Editing other labels overrides editing mode: only source 2 labels get the green bin
        // icon, and all others hide it.
        if (isEditingOtherLabel) {
            if (label_box_type == 2) {
                holder.setBackgroundResources(R.id.iv_label_operator, R.mipmap.ic_delete_green_bin);
            } else {
                operator_visibility = false;
            }
        } else {
            if (isEditingMode) {
                // An icon is set only for status 1 or 2: red delete for system labels, add icon
                // otherwise.
                operator_visibility = label_status != -1 && is_allow_delete == 1;
                if (label_status == 1 || label_status == 2) {
                    if (isSystemLabels) {
                        holder.setBackgroundResources(R.id.iv_label_operator, R.mipmap.ic_delete_red_circle);
                    } else {
                        holder.setBackgroundResources(R.id.iv_label_operator, R.mipmap.ico_add_new);
                    }
                }
            } else {
                operator_visibility = false;
            }
        }
        // Final guard: the add entry never shows an operator icon, whatever branch ran.
        holder.setIfVisible(R.id.iv_label_operator, label_status!=-1 && operator_visibility);
    }

    /**
     * Removes the item and reinserts it at the target index. For example, moving 0 to 2 turns
     * [A,B,C] into [B,C,A].
     */
    public void onMove(int fromPosition, int toPosition) {
        FilterLabel preData = mList.get(fromPosition);
        mList.remove(fromPosition);
        mList.add(toPosition, preData);
        notifyItemMoved(fromPosition, toPosition);
    }

    public FilterLabel removeLabel(int position) {
        // An out-of-range position returns null; the view is not notified, so the caller must
        // refresh it.
        if (position >= 0 && position < getItemCount()) {
            return mList.remove(position);
        }
        return null;
    }

    public void remove(FilterLabel filterLabel) {
        // Removes the first equal element; an absent label changes nothing, but the view still
        // refreshes.
        mList.remove(filterLabel);
        notifyDataSetChanged();
    }

    public void addToFirst(FilterLabel filterLabel) {
        mList.add(0, filterLabel);
        notifyDataSetChanged();
    }

    public void add(FilterLabel filterLabel) {
        mList.add(filterLabel);
        notifyDataSetChanged();
    }

    /**
     * Inserts just before the last item. For example, [A,B,C] becomes [A,B,X,C], and an empty list
     * simply gets the item appended.
     */
    public void addToBeforeTail(FilterLabel filterLabel) {
        int sum = getItemCount();
        if (sum <= 0)
            add(filterLabel);
        else {
            mList.add(sum - 1, filterLabel);
            notifyDataSetChanged();
        }
    }

    //标签进入删除状态
    public void changeEditState(boolean isEditingMode) {
        // Rebinds every row so the operator icons follow the new mode.
        this.isEditingMode = isEditingMode;
        notifyDataSetChanged();
    }

    public boolean isInEditingMode() {
        return isEditingMode;
    }

    public void setEditingOtherLabel(boolean isEditingOtherLabel) {
        // Rebinds every row; while set, this flag takes precedence over editing mode in
        // bindingLabelOperator.
        this.isEditingOtherLabel = isEditingOtherLabel;
        notifyDataSetChanged();
    }

    public boolean isEditingOtherLabel() {
        return isEditingOtherLabel;
    }
}
