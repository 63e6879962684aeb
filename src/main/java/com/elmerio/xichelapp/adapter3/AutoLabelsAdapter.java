/*
 * Binds shop labels into a RecyclerView through the shared CommonRecyclerAdapter, which calls
 * convert for each visible row. A label with a blank id is drawn as an "add" entry with a plus
 * icon and an outlined background, and any other label shows its name on a solid background. The
 * mode field can cap the visible count at three.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.DrawableTextView;

import java.util.List;

public class AutoLabelsAdapter extends CommonRecyclerAdapter<ShopLabel> {


    /**
     * Starts at 0, so the cap in getItemCount is off until setMode is called with MODE_SIMPLICITY.
     */
    private int mode;
    public static final int MODE_SIMPLICITY = 1;


    public AutoLabelsAdapter(Context context, List<ShopLabel> data, RecyclerView view, int itemRes) {
        super(context, data, view, itemRes);
    }

    /**
     * Only stores the value and does not notify the adapter, so the new count takes effect at the
     * next refresh or layout.
     */
    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.isEmpty()) {
            return super.getItemCount();
        }
        int size = mList.size();
        if (size >= 4 && mode == MODE_SIMPLICITY){
            return 3;
        }else {
            return super.getItemCount();
        }
    }

    @Override
    public void convert(CommonRecycleHolder holder, ShopLabel shopLabel) {

        DrawableTextView textView = (DrawableTextView) holder.getView(R.id.tv_label_name);
        // A blank id marks the entry that adds a label rather than an existing one.
        if (StringUtils.isBlank(shopLabel.get_id())) {
            textView.setText("添加");
            textView.setSrc(R.mipmap.ico_sign_add);
            textView.setBackgroundResource(R.drawable.bac_empty_blackline_1);
        } else {
            textView.setText(shopLabel.getName());
            // Passing 0 clears the icon that a recycled "add" row may still hold.
            textView.setSrc(0);
            textView.setBackgroundResource(R.drawable.bac_solid_eff0f1_corner_1);
        }
    }
}
