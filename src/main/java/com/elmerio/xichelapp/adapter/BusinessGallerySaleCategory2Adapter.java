/*
 * Shows SaleCategory entries as fixed-width tiles with a name and a price, giving selected entries
 * a different background. The category list is held by reference and swapped through refresh.
 * getView reads each item's isSelected flag, so a caller that changes selection on an item and
 * then redraws sees the highlight move. getItem returns null and getItemId returns 0 for every
 * position, so callers look items up in their own list by position.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.SaleCategory;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;

public class BusinessGallerySaleCategory2Adapter extends BaseAdapter {

    private Context context;
    private ArrayList<SaleCategory> saleCategories;

    public BusinessGallerySaleCategory2Adapter (Context context, ArrayList<SaleCategory> saleCategories) {

        this.context = context;
        this.saleCategories = saleCategories;
    }

    public void refresh(ArrayList<SaleCategory> saleCategories) {

        this.saleCategories = saleCategories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return saleCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null. Item lookup has to go through the list the caller passed in.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sale_category2, null);
            viewHolder.layout_sale_category = (RelativeLayout) convertView.findViewById(R.id.layout_sale_category);
            viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.tv_category_price = (TextView) convertView.findViewById(R.id.tv_category_price);
            convertView.setTag(viewHolder);
        } else{

            viewHolder = (ViewHolder) convertView.getTag();
        }

        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) viewHolder.layout_sale_category.getLayoutParams();
        // Each tile is set to screen width divided by 3.5, truncated by the int cast. If
        // getSecreenWidth returns 1080, the tile is 308 wide (1080 / 3.5 = 308.57), so about three
        // and a half tiles fit across. This runs on every bind, not only when the row is inflated.
        relParams.width = (int)(Utils.getSecreenWidth(context) / 3.5);
        viewHolder.layout_sale_category.setLayoutParams(relParams);
        SaleCategory category = saleCategories.get(position);
        viewHolder.tv_category_name.setText(category.getName());
        viewHolder.tv_category_price.setText("¥" + category.getPrice());
        // Both branches set a background, so a recycled tile never keeps the highlight of the item
        // it showed before.
        if (category.isSelected()) {

            viewHolder.layout_sale_category.setBackgroundResource(R.drawable.bac_sale_category);
        } else {

            viewHolder.layout_sale_category.setBackgroundResource(R.drawable.bac_empty_d7);
        }
        return convertView;
    }

    class ViewHolder{

        RelativeLayout layout_sale_category;
        TextView tv_category_name;
        TextView tv_category_price;
    }
}
