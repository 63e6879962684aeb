/*
 * Presents an editable row of sale categories: one tile per category with a delete icon, followed
 * by one extra tile that opens a dialog to add a category. Adding and deleting both change the
 * same list object the caller passed in or last gave to refresh, then call notifyDataSetChanged,
 * so the caller's list holds the edits. getCount always reports one more row than the list holds.
 * getView decides by position whether a row is the add tile or a category tile and hides the other
 * kind's views on the reused row.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.SaleCategory;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;

public class BusinessGallerySaleCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SaleCategory> saleCategories;

    public BusinessGallerySaleCategoryAdapter (Context context, ArrayList<SaleCategory> saleCategories) {

        this.context = context;
        this.saleCategories = saleCategories;
    }

    public void refresh(ArrayList<SaleCategory> saleCategories) {

        this.saleCategories = saleCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null or empty list still yields one row, the add tile. Otherwise the count is size +
        // 1; for example, 3 categories give 4 rows, with the add tile at position 3.
        if (saleCategories == null || saleCategories.isEmpty()){

            return 1;
        }
        return saleCategories.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers that need a category read it from their own
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){

            viewHolder = new ViewHolder();
            // One layout holds both the add image and the category views. Which part shows is
            // decided on each bind below, since a recycled row may have been either kind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_category, null);
            viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            viewHolder.layout_sale_category = (RelativeLayout) convertView.findViewById(R.id.layout_sale_category);
            viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.tv_category_price = (TextView) convertView.findViewById(R.id.tv_category_price);
            viewHolder.icon_delete = (AwsomeTextView) convertView.findViewById(R.id.icon_delete);
            convertView.setTag(viewHolder);
        } else{

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The add image width is set to screen width / 3.5 on every bind, truncated to int. A
        // width of 720 gives 205 (720 / 3.5 = 205.71).
        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) viewHolder.iv_add.getLayoutParams();
        relParams.width = (int)(Utils.getSecreenWidth(context) / 3.5);
        viewHolder.iv_add.setLayoutParams(relParams);
        // The position equal to the list size is the add tile. With a null list this branch is
        // taken for the single row. The add callback, though, appends to saleCategories, so a list
        // has to be set before a category is added.
        if (saleCategories == null || position == saleCategories.size()){

            viewHolder.icon_delete.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.icon_delete, View.INVISIBLE);
            viewHolder.layout_sale_category.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.layout_sale_category, View.GONE);
            viewHolder.iv_add.setVisibility(View.VISIBLE);
            viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);
                    // The dialog hands back the new category as an Object. It is cast to
                    // SaleCategory, appended to the end of the list and followed by a redraw, so
                    // the add tile moves one position later.
                    Dialog dialog = DialogUtil.addSaleCategoryDialog(context, new DialogUtil.ObjectCallBack() {
                        @Override
                        public void onOKClick(Object data) {

                            saleCategories.add((SaleCategory) data);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });
        } else {

            // In the category branch every visibility is set explicitly, restoring the views a
            // recycled add tile had hidden and hiding its add image.
            viewHolder.icon_delete.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.icon_delete, View.VISIBLE);
            viewHolder.layout_sale_category.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.layout_sale_category, View.VISIBLE);
            viewHolder.iv_add.setVisibility(View.INVISIBLE);
            SaleCategory category = saleCategories.get(position);
            viewHolder.tv_category_name.setText(category.getName());
            viewHolder.tv_category_price.setText("¥" + category.getPrice());
            // The listener captures this bind's position and is replaced on every bind. It
            // therefore points at the row's current index as long as the list is redrawn after
            // each change, which both add and delete do.
            viewHolder.icon_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    VdsAgent.onClick(this, v);
                    // Removal happens only after the user confirms. It removes by index from the
                    // shared list and redraws, which shifts every later category down one
                    // position.
                    Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除这个类别吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {

                            saleCategories.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });
        }
        return convertView;
    }

    class ViewHolder{

        ImageView iv_add;
        RelativeLayout layout_sale_category;
        TextView tv_category_name;
        TextView tv_category_price;
        AwsomeTextView icon_delete;

    }
}
