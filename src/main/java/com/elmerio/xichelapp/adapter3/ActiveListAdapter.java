/*
 * Binds MarketingTemplate items through CommonRecyclerAdapter, whose constructor also takes the
 * RecyclerView and a span count. Each cell loads the template's preview image URL into iv_img,
 * passing col_ffcd for both of the remaining resource arguments, and shows the usage count.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.List;

public class ActiveListAdapter extends CommonRecyclerAdapter<MarketingTemplate> {
    public ActiveListAdapter(Context context, List<MarketingTemplate> datas, RecyclerView recyclerView, int spanCount) {
        super(context, datas, recyclerView, spanCount);
    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, MarketingTemplate t) {
        BitmapUtils.display((ImageView) viewHolder.getView(R.id.iv_img),t.getPreview_img_url(), R.color.col_ffcd,R.color.col_ffcd);
        // The count is followed by "人使用", so a use count of 12 shows "12人使用".
        viewHolder.setText(R.id.tv_num,t.getUse_cnt()+"人使用");
    }
}
