/*
 * Binds a list of image address strings into a recycler list, loading each one into the row's
 * ImageView through BitmapUtils.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.List;

public class UserHeadImgsAdapter extends CommonRecyclerAdapter<String> {

    public UserHeadImgsAdapter(List<String> list, Context context, int layoutId) {
        super(list, context, layoutId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, String str) {
        // Any exception from the view lookup or the load is swallowed, so a bad entry just leaves
        // that row's image as it was.
        try {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView);
            BitmapUtils.display(imageView, str, null);
        } catch (Exception ignored) {

        }
    }
}
