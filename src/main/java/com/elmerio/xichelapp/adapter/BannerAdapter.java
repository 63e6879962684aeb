/*
 * Feeds banner images into a RecyclerView. Each image is loaded with Glide, center-cropped and
 * optionally rounded by the transform that setCorner creates. onBindViewHolder maps any position
 * onto the list with a modulo, so positions past the end repeat the banners in order.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Banners;
import com.elmerio.xichelapp.utils.glide.GlideRoundTransform;

import java.util.List;

public class BannerAdapter extends CommonRecyclerAdapter<Banners> {

    private GlideRoundTransform roundTransform;

    public BannerAdapter(List<Banners> mList, Context context, int mLayoutId) {
        super(mList, context, mLayoutId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, Banners pic) {
        ImageView iv_item_pic = (ImageView) holder.getView(R.id.iv_item_pic);

        // 采用 Glide 加载图片
        //圆角显示
        DrawableRequestBuilder<String> load = Glide
                .with(mContext)
                .load(pic.getImage_url())
                .centerCrop();
        // Rounding applies only to rows bound after setCorner has been called.
        if (roundTransform != null) {
            load.bitmapTransform(roundTransform).into(iv_item_pic);
        } else {
            load.into(iv_item_pic);
        }
    }

    /**
     * 指定轮播图片圆角
     *
     * @param corner
     */
    public void setCorner(int corner) {
        roundTransform = new GlideRoundTransform(mContext, corner);
    }

    @Override
    public void onBindViewHolder(CommonRecycleHolder holder, int position) {
        // For example, with 3 banners, position 7 maps to item 1. The list must be non-empty,
        // because % by zero throws ArithmeticException.
        int realPosition = position % mList.size();
        convert(holder, mList.get(realPosition));
    }


}
