/*
 * Lists system customer labels in an AbsListView through the shared CommonAdapter. Each row shows
 * the label name and its customer count. The row layout's edit area is removed with GONE. The
 * operator view is hidden with INVISIBLE, which keeps its space in the layout. Each visibility
 * change is also passed to VdsAgent.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.AutoLabel;

import java.util.List;

public class SystemLabelAdapter extends CommonAdapter<AutoLabel> {
    public SystemLabelAdapter(Context context, List<AutoLabel> mDatas, AbsListView absListView, int resourceId) {
        super(context, mDatas, absListView, resourceId);
    }

    @Override
    public void convert(CommonHolder holder, AutoLabel autoLabel, int i) {
        // Concatenating with "" turns the name into a String, and a null name becomes the text
        // "null".
        holder.setText(R.id.tv_label_title, autoLabel.getName() + "");
        // Example: a count of 12 shows "12位客户" (12 customers).
        holder.setText(R.id.tv_label_desc, autoLabel.getCount() + "位客户");
        View editArea = holder.getView(R.id.rl_edit_area);
        editArea.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(editArea, View.GONE);
        View labelOperator = holder.getView(R.id.v_label_operator);
        labelOperator.setVisibility(View.INVISIBLE);
        VdsAgent.onSetViewVisibility(labelOperator, View.INVISIBLE);
    }
}
