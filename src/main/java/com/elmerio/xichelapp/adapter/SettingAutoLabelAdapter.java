/*
 * Adapts a list of ShopLabel entries to grid cells, each showing its nested AutoLabel's name and
 * an image loaded by URL through the application's image loader. refresh swaps the list and
 * redraws, getItem returns the ShopLabel, and the id is the position.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.ShopLabel;

import java.util.List;

public class SettingAutoLabelAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference; a null list would make getCount throw.
     */
    private List<ShopLabel> shopLabelList;

    public void refresh(List<ShopLabel> shopLabelList) {
        this.shopLabelList = shopLabelList;
        notifyDataSetChanged();
    }

    public SettingAutoLabelAdapter(Activity activity, List<ShopLabel> shopLabelList) {
        this.activity = activity;
        this.shopLabelList = shopLabelList;
    }

    @Override
    public int getCount() {
        return shopLabelList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopLabelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_gv_auto_label, null);
            viewHolder.tv_auto_label = (TextView) convertView.findViewById(R.id.tv_auto_label);
            viewHolder.iv_auto_label = (ImageView) convertView.findViewById(R.id.iv_auto_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopLabel shopLabel = shopLabelList.get(position);
        // getAuto_label must return non-null here, or the name lookup below throws.
        AutoLabel auto_label = shopLabel.getAuto_label();
        viewHolder.tv_auto_label.setText(auto_label.getName());
        // The image is requested from the application-wide loader on every bind, so a recycled
        // cell is pointed at the new label's link address.
        MimiApplication.getImageLoader().displayImage(auto_label.getLabel_link_address(), viewHolder.iv_auto_label);
        return convertView;
    }

    class ViewHolder {
        TextView tv_auto_label;
        ImageView iv_auto_label;
    }
}
