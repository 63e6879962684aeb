/*
 * Fills the award grid of one task package, rendering each award's description as HTML in a single
 * text view. Views are recycled through a ViewHolder kept in the row tag. refresh replaces the
 * award list and redraws.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.PromotionActivityItemAward;

import java.util.ArrayList;

public class ShopTaskPackageContentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PromotionActivityItemAward> awards;

    public ShopTaskPackageContentAdapter(Context context, ArrayList<PromotionActivityItemAward> awards) {
        this.context = context;
        this.awards = awards;
    }

    public void refresh(ArrayList<PromotionActivityItemAward> awards) {
        this.awards = awards;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null; ShopTaskPackageAdapter passes an empty list when a package
        // has no awards.
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_package_award, null);
            holder.textView = convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PromotionActivityItemAward award = awards.get(position);
        // Html.fromHtml turns markup in the description into styled text, so tags show as
        // formatting rather than as literal characters.
        holder.textView.setText(Html.fromHtml(award.getDescribe()));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
