/*
 * Shows the name of each PromotionConfig as a row title; CommonAdapter handles inflation and
 * recycling with the layout id given to the constructor.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.PromotionConfig;

import java.util.List;

public class SaasConfigAdapter extends CommonAdapter<PromotionConfig> {

    public SaasConfigAdapter(Context mContext, List<PromotionConfig> mInfoList, int mLayoutId) {
        super(mContext, mInfoList, mLayoutId);
    }

    @Override
    public void convert(CommonHolder holder, PromotionConfig bean, int pos) {
        holder.setText(R.id.tv_title, bean.getName());
    }
}
