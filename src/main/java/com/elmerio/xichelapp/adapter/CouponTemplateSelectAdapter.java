/*
 * Adapts a list of coupon templates into rows that each show the template's summary and a quantity
 * picker. The picker writes the chosen count straight back into the template object in the list,
 * so the objects passed in hold the selected quantities as the user edits them. getView reuses
 * rows through a ViewHolder kept in the row's tag, and refresh swaps in a new list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.view.QuantityView;

import java.util.ArrayList;

public class CouponTemplateSelectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CouponTemplate> couponTemplates;

    public CouponTemplateSelectAdapter(Context context, ArrayList<CouponTemplate> couponTemplates) {
        this.context = context;
        this.couponTemplates = couponTemplates;
    }

    /**
     * Replaces the backing list by reference, so later quantity edits land in the new list's
     * objects.
     */
    public void refresh(ArrayList<CouponTemplate> couponTemplates) {
        this.couponTemplates = couponTemplates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return couponTemplates.size();
    }

    @Override
    public Object getItem(int position) {
        return couponTemplates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id identifies a slot, not a template.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_template_select, null);
            holder.include_template = convertView.findViewById(R.id.include_template);
            holder.qv_count = convertView.findViewById(R.id.qv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponTemplate couponTemplate = couponTemplates.get(position);
        IncludeViewUtil.couponTemplateView(holder.include_template, couponTemplate, true, false);
        // The old listener is detached before the quantity is set, so a recycled row setting the
        // new template's count cannot report into the listener bound to the template it showed
        // before.
        holder.qv_count.setOnQuantityChangeListener(null);
        holder.qv_count.setQuantity(couponTemplate.getQuantity());
        holder.qv_count.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int quantity, boolean fromUser) {
                // Looks the template up by the captured position in whatever list the field holds
                // at the moment of the change, so a list swapped in by refresh is the one that
                // receives the value.
                couponTemplates.get(position).setQuantity(quantity);
            }

            @Override
            public void onLimitReached() {

            }
        });

        return convertView;
    }

    class ViewHolder {
        View include_template;
        QuantityView qv_count;
    }
}
