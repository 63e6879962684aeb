/*
 * Shows ShopLabel chips in a RecyclerView. Two flags decide the styling: a fixed deletable flag,
 * and an editing flag toggled through changeState. In deletable mode the adapter reports one extra
 * position past the data, rendered as an add cell and backed by a blank ShopLabel from getItem.
 * Editing reveals a per-chip marker whose icon depends on the deletable flag.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.ShopLabel;

import java.util.ArrayList;
import java.util.List;

public class UserAutoCustomLabelAdapter extends CommonRecyclerAdapter<ShopLabel> {

    /**
     * The same list object handed to the base adapter, so its size always tracks the data being
     * shown.
     */
    private final ArrayList<ShopLabel> shopLabels;
    private final boolean isDeleteabel;
    private boolean isEditting;

    public UserAutoCustomLabelAdapter(Context context, List<ShopLabel> datas, RecyclerView recyclerView, boolean isDeleteabel) {
        super(context, datas, recyclerView, R.layout.item_user_auto_label);
        // The caller must pass an ArrayList; any other List type fails this cast.
        shopLabels = (ArrayList<ShopLabel>) datas;
        this.isDeleteabel = isDeleteabel;
    }

    @Override
    public void convert(CommonRecycleHolder holder, ShopLabel shopLabel) {
      // The position equal to the label count exists only when deletable, so that cell shows the
      // add view and hides the name and marker.
      if(holder.getAdapterPosition() == shopLabels.size() && isDeleteabel){
          holder.setVisibility(R.id.tv_label_name,View.GONE);
          holder.setVisibility(R.id.view_delete,View.GONE);
          holder.setVisibility(R.id.tv_label_add,View.VISIBLE);
      }else{
          holder.setVisibility(R.id.tv_label_name,View.VISIBLE);
          holder.setVisibility(R.id.tv_label_add,View.GONE);
          holder.setText(R.id.tv_label_name,shopLabel.getName());
          // Non-deletable labels use the outlined style and, while editing, an add icon on the
          // marker. Deletable labels use the filled style and a red circle marker.
          if(!isDeleteabel){
              holder.setTextColorRes(R.id.tv_label_name,R.color.col_4a);
              holder.setBackgroundResources(R.id.tv_label_name,R.drawable.bac_empty_blackline_1);
              if(isEditting){
                  holder.setVisibility(R.id.view_delete,View.VISIBLE);
                  holder.setBackgroundResources(R.id.view_delete,R.drawable.icon_add);
              }else{
                  holder.setVisibility(R.id.view_delete,View.GONE);
              }
          }else{
              holder.setTextColorRes(R.id.tv_label_name,R.color.col_06c15a);
              holder.setBackgroundResources(R.id.tv_label_name,R.drawable.bac_daf6e6_1);
              if(isEditting){
                  holder.setVisibility(R.id.view_delete,View.VISIBLE);
                  holder.setBackgroundResources(R.id.view_delete,R.drawable.shape_red_circle_with_line);
              }else{
                  holder.setVisibility(R.id.view_delete,View.GONE);
              }
          }
      }
    }

    /**
     * Rebinds every row, because each chip reads isEditting during convert.
     */
    public void changeState(boolean isEditting){
        this.isEditting = isEditting;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 4 labels report 5 items when deletable, the last being the add cell.
        if(isDeleteabel) return shopLabels.size() + 1;
        return shopLabels.size();
    }

    @Override
    public ShopLabel getItem(int position) {
        // Returns a blank label for the add cell, because that position has no backing element.
        if(isDeleteabel && position == shopLabels.size()){
            return new ShopLabel();
        }
        return super.getItem(position);
    }
}
