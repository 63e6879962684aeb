/*
 * Lists businesses as numbered rows with a sales-intent label. The row in the last position is
 * always drawn as the add row: its add control is shown, and its number, name, intent and delete
 * control are hidden.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.MarketingBusiness;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class MarketingSetBusinessInDialogAdapter extends CommonRecyclerAdapter<MarketingBusiness> {

    public MarketingSetBusinessInDialogAdapter(Context context, List<MarketingBusiness> list, RecyclerView recyclerView, int resourceId) {
        super(context, list, recyclerView, resourceId);
    }

    @Override
    public void convert(CommonRecycleHolder holder, MarketingBusiness item) {
        String name = "";
        String intent = "未设置";
        // Numbering follows layout position, so position 0 shows "1.".
        int position = holder.getLayoutPosition();
        // A null item still binds, with an empty name and "未设置".
        if (item != null) {
            int dataIntent = item.getIntent();
            name = StringUtils.isNotBlank(item.getName()) ? item.getName() : "";

            // Only 1, 2, 4 and 8 have labels; any other value, including 0 or a sum such as 3,
            // keeps "未设置".
            switch (dataIntent) {
                case 1:
                    intent = "无意向";
                    break;
                case 2:
                    intent = "犹豫中";
                    break;
                case 4:
                    intent = "意向明确";
                    break;
                case 8:
                    intent = "已成单";
                    break;
            }
        }

        holder.setText(R.id.tv_item_order, (position + 1) + ".");
        holder.setText(R.id.tv_business_name, StringUtils.isNotBlank(name) ? name : "");
        holder.setText(R.id.tv_service_intent, intent);

        View business_name = holder.getView(R.id.tv_business_name);

        View item_order = holder.getView(R.id.tv_item_order);
        View service_intent = holder.getView(R.id.tv_service_intent);
        View delete_event = holder.getView(R.id.rl_delete_event);
        View addView = holder.getView(R.id.rl_add_controller);
        // Whatever item sits last is shown as the add row, so its own data is never visible. When
        // the list grows, the former last row must be rebound for its add control to hide.
        int addVisibility = position == getItemCount() - 1 ? View.VISIBLE : View.GONE;
        addView.setVisibility(addVisibility);
        VdsAgent.onSetViewVisibility(addView, addVisibility);
        // INVISIBLE keeps the number's space in the add row, unlike the other views, which use
        // GONE.
        int orderVisibility = position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE;
        item_order.setVisibility(orderVisibility);
        VdsAgent.onSetViewVisibility(item_order, orderVisibility);
        int nameVisibility = position == getItemCount() - 1 ? View.GONE : View.VISIBLE;
        business_name.setVisibility(nameVisibility);
        VdsAgent.onSetViewVisibility(business_name, nameVisibility);
        int intentVisibility = position == getItemCount() - 1 ? View.GONE : View.VISIBLE;
        service_intent.setVisibility(intentVisibility);
        VdsAgent.onSetViewVisibility(service_intent, intentVisibility);
        int deleteVisibility = position == getItemCount() - 1 ? View.GONE : View.VISIBLE;
        delete_event.setVisibility(deleteVisibility);
        VdsAgent.onSetViewVisibility(delete_event, deleteVisibility);

    }
}
