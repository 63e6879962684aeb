/*
 * Shows marketing business names as tags with no row limit, styling each one from its select flag.
 * Selected names get a filled background and the col_06c15a color; others get an outlined
 * background and col_4a.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingBusiness;

import java.util.List;

public class MarketingBusinessSetAdapter extends CommonRecyclerAdapter<MarketingBusiness> {

    private int mMiColor;
    private int m4aColor;


    public MarketingBusinessSetAdapter(Context mContext, List<MarketingBusiness> mList, RecyclerView mRcView, int layoutId) {
        super(mContext, mList, mRcView, layoutId);

        // The colors are looked up once per adapter rather than on every bind.
        mMiColor = mContext.getResources().getColor(R.color.col_06c15a);
        m4aColor = mContext.getResources().getColor(R.color.col_4a);
    }

    @Override
    public void convert(CommonRecycleHolder holder, MarketingBusiness business) {

        TextView mItemTv = (TextView) holder.getView(R.id.item_text);
        mItemTv.setText(business.getName());

        boolean isSelected = business.isSelect();

        // Background and text color are both set on each bind, so a reused view does not keep the
        // previous item's selection look.
        mItemTv.setBackgroundResource(isSelected ? R.drawable.bac_solid_baffd9_corner_2 : R.drawable.bac_empty_stroke_f5_corner_2);
        mItemTv.setTextColor(isSelected ? mMiColor : m4aColor);

    }
}
