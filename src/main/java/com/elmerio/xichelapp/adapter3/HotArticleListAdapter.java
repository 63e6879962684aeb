/*
 * Binds article rows into a recycler list, showing each row's title, cover image, group name and
 * publish date. The row whose adapter position equals the index given at construction is drawn
 * without its divider.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MimiArticle;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class HotArticleListAdapter extends CommonRecyclerAdapter<MimiArticle> {

    /**
     * Adapter position of the row that loses its divider. When it is 1, that row also shows the
     * header.
     */
    private int index;

    public HotArticleListAdapter(Context context, List<MimiArticle> articles, RecyclerView ry_object, int layoutId, int index) {
        super(context, articles, ry_object, layoutId);
        this.index = index;
    }

    @Override
    public void convert(CommonRecycleHolder holder, MimiArticle item) {
        // This hides the divider and shows the header, and sets them back for other
        // positions. The header appears only when index is 1.
        if (holder.getAdapterPosition() == index) {
            holder.getView(R.id.v_line).setVisibility(View.GONE);
            if (index == 1) {
                holder.getView(R.id.v_header).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getView(R.id.v_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.v_header).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_title, item.getTitle());
        // The same shop picture is the placeholder and the error image for the cover.
        BitmapUtils.display((ImageView) holder.getView(R.id.iv_img), item.getCover_image_url(), R.drawable.pic_shop_bac, R.drawable.pic_shop_bac);
        MimiArticle.Group group = item.getGroup();
        // A missing group gives an empty type label, and a missing or non-positive publish time
        // gives an empty date, so the row still binds.
        String group_name = group != null ? item.getGroup().getName() : "";
        long sec = item.getPublish_time() != null ? item.getPublish_time().getSec() : 0;
        String time = sec > 0 ? DateUtil.interceptDateStrPhp(sec, "yyyy.MM.dd") : "";

        holder.setText(R.id.tv_type, group_name);
        holder.setText(R.id.tv_time, time);
    }
}
