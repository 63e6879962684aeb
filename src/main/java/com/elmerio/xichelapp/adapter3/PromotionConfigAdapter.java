/*
 * Binds each PromotionConfig to a caller-chosen layout, showing its name as the title and its
 * resource id as the background image.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.PromotionConfig;

import java.util.List;

public class PromotionConfigAdapter extends CommonAdapter<PromotionConfig> {

    public PromotionConfigAdapter(Context context, List<PromotionConfig> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, PromotionConfig item, int position) {
        holder.setText(R.id.tv_marketing_title, item.getName());
        // getResId must return a valid drawable resource id, since it goes straight to
        // setImageResource.
        holder.setImageResource(R.id.v_marketing_bg, item.getResId());
    }
}
