/*
 * Shows marketing templates as cards with a name, a subtitle, a usage count and a preview image.
 * Card and image heights are forced to fixed sizes. A recommend flag shown on every card is
 * toggled for the whole adapter. Tapping a card opens the template selection activity with the
 * item passed as an extra. Any exception during binding is printed and swallowed, which can leave
 * that card partly bound.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketingTemplateSelectedActivity;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.Utils;

import java.util.List;

public class MarketingTemplateAdapter extends CommonRecyclerAdapter<MarketingTemplate> {


    private boolean mIsRecommend;
    private float mItemHeight;
    private float mImageHeight;

    public MarketingTemplateAdapter(List<MarketingTemplate> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
        // The dp sizes are converted to pixels once here; the int casts at use time drop any
        // fraction.
        mImageHeight = Utils.dip2px(context, 262.5f);
        mItemHeight = Utils.dip2px(context, 307.5f);
    }

    /**
     * Does not notify, so the flag changes only on cards bound afterwards.
     */
    public void setIsRecommend(boolean isRecommend) {
        mIsRecommend = isRecommend;
    }

    @Override
    public void convert(CommonRecycleHolder holder, final MarketingTemplate item) {
        try {
            String usageCount = item.getUse_cnt() + "次使用";
            holder.setText(R.id.tv_template_name, item.getName());
            holder.setText(R.id.tv_template_type, item.getSubhead_name());
            holder.setText(R.id.tv_template_usage_count, usageCount);

            ImageView iv_template_pic = (ImageView) holder.getView(R.id.iv_template_pic);
            //修改图片高度
            ViewGroup.LayoutParams layoutParams1 = iv_template_pic.getLayoutParams();
            // If the view has no layout params yet, its height is left as the layout defines it.
            if (layoutParams1 != null) {
                layoutParams1.height = (int) mImageHeight;
                iv_template_pic.setLayoutParams(layoutParams1);
            }


            View cl_root = holder.getView(R.id.cl_root);
            //修改根部高度
            ViewGroup.LayoutParams layoutParams2 = cl_root.getLayoutParams();
            if (layoutParams2 != null) {
                layoutParams2.height = (int) mItemHeight;
                cl_root.setLayoutParams(layoutParams2);
            }


            View iv_template_flag = holder.getView(R.id.iv_template_flag);
            int flagVisibility = mIsRecommend ? View.VISIBLE : View.GONE;
            iv_template_flag.setVisibility(flagVisibility);
            VdsAgent.onSetViewVisibility(iv_template_flag, flagVisibility);
            // The same color resource is passed for both fallback arguments of the image load.
            BitmapUtils.display(iv_template_pic, item.getPreview_img_url(), R.color.col_ffcd, R.color.col_ffcd);
            holder.getView(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    toTarget(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Launches from mContext with the template under the key "template".
     */
    private void toTarget(MarketingTemplate item) {
        Intent intent = new Intent(mContext, MarketingTemplateSelectedActivity.class);
        intent.putExtra("template", item);
        mContext.startActivity(intent);
    }

}
