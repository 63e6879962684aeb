/*
 * Shows picture groups labelled by their position, each with a thumbnail and a background that
 * marks the selected group. The adapter keeps the same list reference it hands to the base
 * constructor. selectGroup flips the select flags on those shared items and then redraws every
 * row, and convert reads each flag back to pick the background. After selectGroup, at most one
 * group is selected, or none when -1 is passed.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.PictureSelect;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.List;

public class MaterialGroupAdapter extends CommonRecyclerAdapter<PictureSelect> {

    /**
     * Same reference passed to the superclass constructor; selectGroup changes the items in place
     * rather than swapping the list.
     */
    List<PictureSelect> mPictureGroupList;

    public MaterialGroupAdapter(Context context, List<PictureSelect> list, RecyclerView recyclerView, int itemLayoutResId) {
        super(context, list, recyclerView, itemLayoutResId);
        this.mPictureGroupList = list;
    }

    @Override
    public void convert(CommonRecycleHolder holder, PictureSelect groupInfo) {

        // The label is 1-based: adapter position 0 reads 套图1 and position 2 reads 套图3.
        holder.setText(R.id.tv_group, "套图" + (holder.getAdapterPosition() + 1));

        BitmapUtils.display((ImageView) holder.getView(R.id.im_group), groupInfo.getUrl(), R.drawable.bg_default_ad, R.drawable.bg_default_ad);

        RelativeLayout rl_bac = (RelativeLayout) holder.getView(R.id.rl_bac);
        // Only the value 1 counts as selected; any other value gets plain white.
        if (groupInfo.getSelect() == 1) {
            rl_bac.setBackgroundResource(R.drawable.bac_solid_green4dp);
        } else {
            rl_bac.setBackgroundResource(R.color.white);
        }
    }

    /**
     * 刷新组信息
     *
     * @param position
     */
    public void selectGroup(int position) {
        // Clear every flag first so the previously selected group loses its highlight.
        for (int i = 0; i < mPictureGroupList.size(); i++) {
            mPictureGroupList.get(i).setSelect(0);
        }

        // -1 means deselect all; any other value must be a valid index or get throws.
        if (position != -1) {
            mPictureGroupList.get(position).setSelect(1);
        }

        // A full refresh, because both the old and the new selected rows change.
        notifyDataSetChanged();
    }

}
