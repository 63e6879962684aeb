/*
 * Binds one folder row per ImageFolder, showing its name, its cover image and its image count
 * followed by a count suffix.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ImageFolder;
import com.elmerio.xichelapp.view.multiImage.utils.ImageLoader;

import java.util.List;

/**
 * describe:(文件夹选择适配器)
 */

public class ImagePickerFolderAdapter extends CommonAdapter<ImageFolder> {

    public ImagePickerFolderAdapter(Context context, List<ImageFolder> mDatas, AbsListView mListView, int layoutId) {
        super(context, mDatas, mListView, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, ImageFolder item, int position) {
        // A folder with a null image list counts as 0.
        int size = item.images == null ? 0 : item.images.size();
        holder.setText(R.id.id_dir_item_name, item.name);
        ImageView imageView = (ImageView) holder.getView(R.id.id_dir_item_image);

        // A folder without a cover passes an empty url to the loader. getInstance is called on
        // every bind with the same arguments.
        String url = item.cover != null ? item.cover.path : "";
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, imageView);
        holder.setText(R.id.id_dir_item_count, size + "张");
    }
}
