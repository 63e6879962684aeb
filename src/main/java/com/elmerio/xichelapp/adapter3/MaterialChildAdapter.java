/*
 * Shows pictures with check boxes and keeps each item's select flag (1 for selected, 0 for not) in
 * step with its box. Tapping the surrounding area toggles the box, and the box's listener then
 * writes the flag.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.PictureSelect;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.List;

public class MaterialChildAdapter extends CommonRecyclerAdapter<PictureSelect> {

    public MaterialChildAdapter(Context context, List<PictureSelect> list,
                                RecyclerView recyclerView, int resourceId) {
        super(context, list, recyclerView, resourceId);
    }


    @Override
    public void convert(CommonRecycleHolder holder, final PictureSelect item) {

        BitmapUtils.display((ImageView) holder.getView(R.id.im_child), item.getUrl(), R.drawable.bg_default_pic, R.drawable.bg_default_pic);
        final RelativeLayout rl_check = (RelativeLayout) holder.getView(R.id.rl_check);
        final CheckBox check = (CheckBox) holder.getView(R.id.check_child);
        // The old listener is cleared first. A recycled holder still has the previous item's
        // listener, and setChecked would otherwise write this row's state into that other item.
        check.setOnCheckedChangeListener(null);
        if (item.getSelect() == 1) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }
        // Only user or programmatic toggles after binding reach this listener, and they write 1 or
        // 0 back to the item.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    item.setSelect(1);
                } else {
                    item.setSelect(0);
                }
            }
        });
        // Toggles through the check box rather than the item, so the listener updates the flag.
        // Any value other than 1 counts as unselected, so tapping it checks the box.
        rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (item.getSelect() == 1) {
                    check.setChecked(false);
                } else {
                    check.setChecked(true);
                }
            }
        });


    }


}
