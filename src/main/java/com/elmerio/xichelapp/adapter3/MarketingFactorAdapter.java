/*
 * Binds filter factors as a title with its value, and picks each row's background from a
 * seven-image array by adapter position. Positions past the array reuse images with a shifted
 * index.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;

import java.util.List;

public class MarketingFactorAdapter extends CommonRecyclerAdapter<MarketingFilterFactor> {

    private int[] BACKGROUND_ARRAY = {
            R.mipmap.icon_blue_insurance_marketing_filter_bg,
            R.mipmap.icon_green_insurance_marketing_filter_bg,
            R.mipmap.icon_red_insurance_marketing_filter_bg,
            R.mipmap.icon_purple_insurance_marketing_filter_bg,
            R.mipmap.icon_turquoise_insurance_marketing_filter_bg,
            R.mipmap.icon_yellow_insurance_marketing_filter_bg,
            R.mipmap.icon_insurance_import_filter_bag,
    };

    public MarketingFactorAdapter(Context context, List<MarketingFilterFactor> list, RecyclerView recyclerView, int resourceId) {
        super(context, list, recyclerView, resourceId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, MarketingFilterFactor item) {
        holder.setText(R.id.tv_item_name, item.getTitle());
        holder.setText(R.id.tv_item_value, String.valueOf(item.getValue()));

        View cl_root_view = holder.getView(R.id.cl_root_view);

        // Positions 0 to 6 use their own index. Beyond that, the position is reduced mod 7, then
        // even positions step up one and odd ones step down one, wrapping. For example, 7 gives
        // 0−1, which wraps to 6; 8 gives 1+1=2; 13 gives 6−1=5; 14 gives 0+1=1.
        int currentPosition = holder.getAdapterPosition();
        if (currentPosition >= BACKGROUND_ARRAY.length) {
            boolean isOuShu = currentPosition % 2 == 0;
            currentPosition %= BACKGROUND_ARRAY.length;
            currentPosition = isOuShu ? currentPosition + 1 : currentPosition - 1;
            // keep the shifted index inside the array
            currentPosition = (currentPosition + BACKGROUND_ARRAY.length) % BACKGROUND_ARRAY.length;
        }

        cl_root_view.setBackgroundResource(BACKGROUND_ARRAY[currentPosition]);

    }


}
