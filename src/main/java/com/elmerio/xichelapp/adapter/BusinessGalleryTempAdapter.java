/*
 * Lists BusinessGalleryTemp entries with a cover image, a name and a label view that is enabled
 * for selected entries. An entry with a blank id gets the self-edit look: no cover, and an edit
 * icon shown instead. Data comes from the list passed in the constructor or to refresh. Selection
 * is read from each item on every bind, so the caller marks items selected and then redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.BusinessGalleryTemp;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;

public class BusinessGalleryTempAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BusinessGalleryTemp> galleryTemps;

    public BusinessGalleryTempAdapter (Context context, ArrayList<BusinessGalleryTemp> galleryTemps) {

        this.context = context;
        this.galleryTemps = galleryTemps;
    }

    public void refresh(ArrayList<BusinessGalleryTemp> galleryTemps) {

        this.galleryTemps = galleryTemps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return galleryTemps.size();
    }

    @Override
    public Object getItem(int position) {

        return galleryTemps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_gallery_temp, null);
            viewHolder.ltv_hint_text = (LabelTextView) convertView.findViewById(R.id.ltv_hint_text);
            viewHolder.tv_temp_name = (TextView) convertView.findViewById(R.id.tv_temp_name);
            viewHolder.iv_gallery_cover = (ImageView) convertView.findViewById(R.id.iv_gallery_cover);
            viewHolder.iv_self_edit = (ImageView) convertView.findViewById(R.id.iv_self_edit);
            convertView.setTag(viewHolder);
        } else{

            viewHolder = (ViewHolder) convertView.getTag();
        }
        BusinessGalleryTemp temp = galleryTemps.get(position);
        // A blank id clears the cover with a null bitmap, so a recycled row does not keep an old
        // image, and shows the edit icon. Any entry with a non-blank id must carry a non-null
        // image cover, since its URL is read without a check.
        if (StringUtils.isBlank(temp.get_id())){

            viewHolder.iv_gallery_cover.setImageBitmap(null);
            viewHolder.iv_self_edit.setVisibility(View.VISIBLE);
        } else {

            MimiApplication.getBitmapUtils().display(viewHolder.iv_gallery_cover, temp.getImage_cover().getUrl());
            viewHolder.iv_self_edit.setVisibility(View.GONE);
        }

        // Selection drives both the label and the name view's selected state. Both are set on
        // every bind, so a recycled row never keeps the previous item's selection.
        viewHolder.ltv_hint_text.setLabelEnable(temp.isSelected());
        viewHolder.tv_temp_name.setSelected(temp.isSelected());
        viewHolder.tv_temp_name.setText(temp.getName());

        return convertView;
    }

    class ViewHolder{

        LabelTextView ltv_hint_text;
        TextView tv_temp_name;
        ImageView iv_gallery_cover;
        ImageView iv_self_edit;
    }
}
