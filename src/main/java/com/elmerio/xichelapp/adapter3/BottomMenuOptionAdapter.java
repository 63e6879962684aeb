/*
 * Binds menu items into a RecyclerView using a fixed layout, setting each row's icon from a
 * drawable resource id and its label from the item's name.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MenuEntity;

import java.util.List;

public class BottomMenuOptionAdapter extends CommonRecyclerAdapter<MenuEntity.MenuItem> {

    public BottomMenuOptionAdapter(Context context, List<MenuEntity.MenuItem> data, RecyclerView rv) {
        super(context, data, rv, R.layout.item_common_menu);
    }

    @Override
    public void convert(CommonRecycleHolder holder, MenuEntity.MenuItem item) {
        holder.setImageResource(R.id.iv_menu_icon, item.getMenu_icon_res());
        holder.setText(R.id.tv_item_name, item.getMenu_name());
    }
}
