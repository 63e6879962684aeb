/*
 * Shows each TemplateColor as a colour swatch cell sized from the screen width. The item whose
 * isShow is true gets a green frame and a check icon. refresh replaces the list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.AdvertisementTemplate.TemplateColor;
import com.elmerio.xichelapp.utils.Utils;

import java.util.List;

public class AdvertisementColorAdapter extends BaseAdapter {
    private Activity activity;
    private List<TemplateColor> colorList;

    public AdvertisementColorAdapter(Activity activity, List<TemplateColor> colorList) {
        this.activity = activity;
        this.colorList = colorList;
    }

    /**
     * Selection lives in each item's isShow, so the items must be updated before refresh to move
     * the highlight.
     */
    public void refresh(List<TemplateColor> colorList) {
        this.colorList = colorList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return colorList.get(position);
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
            convertView = View.inflate(activity, R.layout.item_advertisement_color, null);
            viewHolder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            viewHolder.rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
            viewHolder.rl_color = (RelativeLayout) convertView.findViewById(R.id.rl_color);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TemplateColor templateColor = colorList.get(position);
        // Cells are one fifth of the screen wide and one sixth of it tall; a 1080 px screen gives
        // 216 by 180.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                Utils.getScreenWidth(activity)*1/5,Utils.getScreenWidth(activity)*1/6);
        viewHolder.rl_1.setLayoutParams(layoutParams);
        // getColor is passed as a resource id rather than a colour value, so it must name a
        // drawable or colour resource.
        viewHolder.rl_color.setBackgroundResource(templateColor.getColor());
        // Both branches reset the icon and the frame, so a recycled cell does not keep the
        // previous swatch's highlight; resource 0 clears the frame.
        if(templateColor.isShow()){
            viewHolder.iv_1.setVisibility(View.VISIBLE);
            viewHolder.rl_1.setBackgroundResource(R.drawable.bac_green);
        }else{
            viewHolder.iv_1.setVisibility(View.GONE);
            viewHolder.rl_1.setBackgroundResource(0);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_1;
        RelativeLayout rl_color;
        RelativeLayout rl_1;
    }
}
