/*
 * List adapter for customer labels. The final position holds an edit entry instead of a label.
 * edit() switches an edit mode and redraws all rows. In edit mode the entry is hidden and each
 * label shows its operator view.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ShopLabel;

import java.util.List;

/**
 * 文件描述：标签Adapter(带切换编辑操作)
 */
public class ShopLabelAdapter extends CommonAdapter<ShopLabel> {

    /**
     * Read by convert, so it only takes effect through edit(), which triggers a full rebind.
     */
    private boolean mEdit;//是否编辑模式

    public boolean isEditModel() {
        return mEdit;
    }

    /**
     * 设置编辑状态
     */
    public void edit(boolean isEdit) {
        mEdit = isEdit;
        notifyDataSetChanged();
    }

    public ShopLabelAdapter(Context context, List<ShopLabel> data, AbsListView listView, int layoutId) {
        super(context, data, listView, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, ShopLabel item, int position) {
        // With four items, position 3 is the last one and becomes the edit entry.
        boolean isLast = position == getCount() - 1;//是否最后一条，最后一条显示编辑入口
        holder.getView(R.id.ll_common_area).setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.getView(R.id.rl_edit_area).setVisibility((isLast && !mEdit) ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the operator's space, so the label layout does not
        // shift when edit mode toggles.
        holder.getView(R.id.v_label_operator).setVisibility((mEdit && !isLast) ? View.VISIBLE : View.INVISIBLE);//标签item编辑操作显隐

        // Visibility is set before this check, so a null item, such as a placeholder edit-entry
        // row, still gets its layout.
        if (item == null) return;
        holder.setText(R.id.tv_label_title, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // A count of 3 reads "3位客户", meaning three customers.
        holder.setText(R.id.tv_label_desc, item.getCount() + "位客户");

    }
}
