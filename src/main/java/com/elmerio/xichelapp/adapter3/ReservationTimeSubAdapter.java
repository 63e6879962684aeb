/*
 * Shows each ServiceTimeSection's name in a simple list, green when the section is selected and
 * black otherwise; both colours are read once in the constructor.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ServiceTimeSection;

import java.util.List;

public class ReservationTimeSubAdapter extends CommonAdapter<ServiceTimeSection> {
    private int mColorGreen;
    private int mColorBlack;

    public ReservationTimeSubAdapter(Context mContext, List<ServiceTimeSection> mInfoList, int mLayoutId) {
        super(mContext, mInfoList, mLayoutId);
        mColorGreen = mContext.getResources().getColor(R.color.col_06A863);
        mColorBlack = mContext.getResources().getColor(R.color.black);
    }

    @Override
    public void convert(CommonHolder holder, ServiceTimeSection item, int pos) {
        TextView tv_item_text = holder.getView(R.id.tv_item_text);
        // Concatenating with an empty string turns whatever the getter returns into a String; a
        // null name shows as the text null.
        tv_item_text.setText("" +item.getSection_name());
        tv_item_text.setTextColor(item.isSelected() ? mColorGreen : mColorBlack);
    }
}
