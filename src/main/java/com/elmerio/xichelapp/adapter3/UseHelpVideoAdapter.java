/*
 * Shows UserHelp entries as RecyclerView cards with a cover image, loaded through the holder with
 * loading and failure placeholders, and a title.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.UserHelp;

import java.util.List;

public class UseHelpVideoAdapter extends CommonRecyclerAdapter<UserHelp> {
    public UseHelpVideoAdapter(Context context, List<UserHelp> datas, RecyclerView recyclerView) {
        super(context, datas, recyclerView, R.layout.item_use_help_video);
    }

    @Override
    public void convert(CommonRecycleHolder holder, UserHelp userHelp) {
        holder.loadImageUri(R.id.iv_cover,userHelp.getImage_url(),
                R.drawable.ysf_image_placeholder_loading,
                R.drawable.ysf_image_placeholder_fail);
        holder.setText(R.id.tv_title,userHelp.getTitle());
    }
}
