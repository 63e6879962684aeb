/*
 * Lists promotion task packages; each row shows the package name, its description and a grid of
 * the awards it contains. Rows recycle their views through a ViewHolder kept in the view tag. The
 * award grid gets a new ShopTaskPackageContentAdapter on every bind, because the awards differ per
 * package. refresh swaps the backing list and redraws.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.PromotionActivityItem;
import com.elmerio.xichelapp.entity.PromotionActivityItemAward;

import java.util.ArrayList;

public class ShopTaskPackageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PromotionActivityItem> packages;

    public ShopTaskPackageAdapter(Context context, ArrayList<PromotionActivityItem> packages) {
        this.context = context;
        this.packages = packages;
    }

    public void refresh(ArrayList<PromotionActivityItem> packages) {
        this.packages = packages;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and the three view lookups happen only when no reusable row is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_package, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_des = convertView.findViewById(R.id.tv_des);
            holder.gsv_package_content = convertView.findViewById(R.id.gsv_package_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PromotionActivityItem promotionActivityItem = packages.get(position);
        holder.tv_name.setText(promotionActivityItem.getItem_name());
        holder.tv_des.setText(promotionActivityItem.getDescribe());

        ArrayList<PromotionActivityItemAward> awards = promotionActivityItem.getAward_contents();
        // A null award list becomes an empty one, because the content adapter reads its list's
        // size without a null check.
        if (awards == null) awards = new ArrayList<>();
        // Setting a new grid adapter on each bind stops a recycled row from showing the previous
        // package's awards.
        holder.gsv_package_content.setAdapter(new ShopTaskPackageContentAdapter(context, awards));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_des;
        GridView gsv_package_content;
    }
}
