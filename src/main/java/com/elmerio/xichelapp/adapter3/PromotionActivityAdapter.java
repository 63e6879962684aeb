/*
 * Binds each PromotionActivity to a row with its name, its description and an icon loaded from its
 * icon address or taken from a default image.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.PromotionActivity;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class PromotionActivityAdapter extends CommonAdapter<PromotionActivity> {
    public PromotionActivityAdapter(Context context, List<PromotionActivity> mDatas) {
        super(context, mDatas, R.layout.item_promotion_activity);
    }

    @Override
    public void convert(CommonHolder holder, PromotionActivity item, int position) {
        holder.setText(R.id.tv_promotion_name, item.getName());
        holder.setText(R.id.tv_promotion_destrib, item.getDescribe());

        // A non-blank icon is loaded with the default image passed for both fallback arguments; a
        // blank one sets the default directly, so a recycled row never keeps a previous icon.
        if (StringUtils.isNotBlank(item.getIcon())){
            BitmapUtils.display((ImageView) holder.getView(R.id.iv_promotion_icon),item.getIcon(),R.mipmap.pic_excellent_plan,R.mipmap.pic_excellent_plan);
        }else {
            holder.setImageResource(R.id.iv_promotion_icon,R.mipmap.pic_excellent_plan);
        }


    }
}
