/*
 * Lists Business items with a name, a type badge, a description and a price. The badge text,
 * colour and background come from the type's basic_type. The three known codes each get their own
 * style. Any other code, or any exception while styling, gets the 其他 style. The price text is
 * blanked when show_in_dashboard is 1, and the default type hides both the description and the
 * price.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;

import java.util.ArrayList;

public class BusinessAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Business> businesses;

    public BusinessAdapter(Context context, ArrayList<Business> businesses) {
        this.context = context;
        this.businesses = businesses;
    }

    public void refresh(ArrayList<Business> businesses) {
        this.businesses = businesses;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public Object getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Business business = businesses.get(position);
        viewHolder.tv_name.setText(business.getName() + "\t");
        viewHolder.tv_des.setText(business.getType().getDescription());
        // Only show_in_dashboard == 1 blanks the price. Any other value shows "¥ " followed by
        // whatever getPrice returns.
        if (business.getShow_in_dashboard() == 1) {
            viewHolder.tv_cost.setText("");
        } else {
            viewHolder.tv_cost.setText("¥ " + business.getPrice());
        }
        try {
            // Each case sets the text colour and the background and resets visibility, because a
            // recycled row may still carry the look of a different type. Codes 1, 2 and 3 show the
            // description and the price. Any other code, such as 0 or 4, removes the description
            // from the layout and makes the price invisible while keeping its space.
            switch (business.getType().getBasic_type()) {
                case 1:
                    viewHolder.tv_type.setText("洗车");
                    viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.col_06c15a));
                    viewHolder.tv_type.setBackgroundResource(R.drawable.bac_empty_green);
                    viewHolder.tv_des.setVisibility(View.VISIBLE);
                    viewHolder.tv_cost.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    viewHolder.tv_type.setText("美容");
                    viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.col_a052d3));
                    viewHolder.tv_type.setBackgroundResource(R.drawable.bac_empty_1);
                    viewHolder.tv_des.setVisibility(View.VISIBLE);
                    viewHolder.tv_cost.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.tv_type.setText("保养");
                    viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.col_ff5312));
                    viewHolder.tv_type.setBackgroundResource(R.drawable.bac_empty_2);
                    viewHolder.tv_des.setVisibility(View.VISIBLE);
                    viewHolder.tv_cost.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewHolder.tv_type.setText("其他");
                    viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.col_00a7e4));
                    viewHolder.tv_type.setBackgroundResource(R.drawable.bac_empty4);
                    viewHolder.tv_des.setVisibility(View.GONE);
                    viewHolder.tv_cost.setVisibility(View.INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            viewHolder.tv_type.setText("其他");
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.col_00a7e4));
            viewHolder.tv_type.setBackgroundResource(R.drawable.bac_empty4);
        }

        return convertView;
    }

    /**
     * Holds the four views looked up once per inflated row; getView stores it in the row's tag and
     * reads it back for recycled rows.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_des;
        TextView tv_cost;
    }
}
