/*
 * Binds image picker grid cells from ImageItem entries. A capture entry shows the camera icon with
 * no checkbox. Other entries load their path and show their checked state through the checkbox
 * image and a dark overlay. The maximum count given at construction only decides whether the
 * checkbox appears.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ImageItem;

import java.util.List;

/**
 * describe:(选择图片适配器)
 */

public class ImagePickerAdapter extends CommonAdapter<ImageItem> {

    private int maxPic;

    public ImagePickerAdapter(Context context, List<ImageItem> mDatas, AbsListView mListView, int layoutId, int maxPic) {
        super(context, mDatas, mListView, layoutId);
        this.maxPic = maxPic;
    }

    @Override
    public void convert(CommonHolder holder, ImageItem item, int position) {
        // The cell is first reset to the default image and an unchecked box, because list views
        // reuse cells and a cell may last have shown a different entry.
        holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        holder.setBackgroundResources(R.id.id_item_select, R.drawable.checkbox_false);
        ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);

        if (item.isCaptureItem) {
            holder.getView(R.id.id_item_select).setVisibility(View.GONE);
            holder.setImageResource(R.id.id_item_image, R.drawable.ic_take_photo);
            // The filter is cleared so that a capture cell drawn into a reused, previously
            // selected cell is not darkened.
            imageView.setColorFilter(null);
        } else {
            holder.loadImageUri(R.id.id_item_image, item.path, R.drawable.pictures_no, R.drawable.pictures_no);
            ImageView idItemSelect = (ImageView) holder.getView(R.id.id_item_select);
            // With a limit of 1 the checkbox is hidden, but a selected entry still shows the
            // overlay.
            if (maxPic == 1) {
                idItemSelect.setVisibility(View.GONE);
            } else {
                idItemSelect.setVisibility(View.VISIBLE);
            }
            holder.setIfBackgroundResource(R.id.id_item_select, item.selected, R.drawable.checkbox_truemin, R.drawable.checkbox_false);

            if (item.selected) {
                imageView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                imageView.setColorFilter(null);
            }
        }
    }
}
