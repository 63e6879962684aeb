/*
 * Shows the violations of an order as numbered rows with time, description, address, points, fine,
 * late fee and processing status. Rows are recycled through a ViewHolder stored as the view's tag,
 * the same way as in the other list adapters. refresh swaps the backing list and redraws it.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

public class WeiZhangOrderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Violation> violations;

    public WeiZhangOrderAdapter(Context context, ArrayList<Violation> violations) {
        this.context = context;
        this.violations = violations;
    }

    /**
     * Stores the given list reference as is and redraws. The list must not be null, because
     * getCount reads its size.
     */
    public void refresh (ArrayList<Violation> violations){
        this.violations = violations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return violations.size();
    }

    @Override
    public Object getItem(int position) {
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = null;
        v = convertView;
        // Inflates and caches the views only for a new row. A recycled row gets its holder back
        // from the tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context); //创建View使用LayoutInflater
            v = inflater.inflate(R.layout.item_weizhang_order, null);
            holder.view_dash_line = v.findViewById(R.id.view_dash_line);
            holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            holder.tv_weizhang_title = (TextView) v.findViewById(R.id.tv_weizhang_title);
            holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
            holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
            holder.tv_points = (TextView) v.findViewById(R.id.tv_points);
            holder.tv_fines = (TextView) v.findViewById(R.id.tv_fines);
            holder.tv_zhinajin = (TextView) v.findViewById(R.id.tv_zhinajin);
            holder.tv_weizhang_status = (TextView) v.findViewById(R.id.tv_weizhang_status);
            holder.rl_overdue_fine_controller = v.findViewById(R.id.rl_overdue_fine_controller);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        //绘制虚线
        holder.view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Titles count from 1, so position 2 shows "违章信息3".
        holder.tv_weizhang_title.setText("违章信息" + (position + 1));

        Violation violation = violations.get(position);
        // time stays 0 when the violation or its time is null, and that shows "---". A stored time
        // of exactly 0 seconds also shows "---".
        long time = 0;
        if (violation != null && violation.getTime() != null) {
            time = violation.getTime().getSec();
        }

        if (time != 0) {
            holder.tv_time.setText(DateUtil.interceptDateStrPhp(time, "yyyy.MM.dd HH:mm"));
        } else {
            holder.tv_time.setText("---");
        }
        holder.tv_content.setText(violation.getAction());
        holder.tv_address.setText(violation.getAddress());
        // The empty string turns the int into text. Passing a bare int to setText would be read as
        // a resource id.
        holder.tv_points.setText("" + violation.getPoints());
        // The late fee text is always set; the next line only decides whether its row is visible.
        holder.tv_zhinajin.setText("￥" + violation.getZhinajin());
        holder.tv_fines.setText("￥" + violation.getFine());
        // The late-fee row shows only when zhinajin is above 0. A value of 0 or less hides it with
        // GONE, so it takes up no space.
        holder.rl_overdue_fine_controller.setVisibility(violation.getZhinajin() > 0 ? View.VISIBLE : View.GONE);
        // Status 1 selects the label and shows "处理成功". Status 10 deselects it and shows "处理失败".
        // Any other status clears the text but leaves the selected state as it was, including on a
        // recycled row.
        if (violation.getStatus() == 1) {
            holder.tv_weizhang_status.setSelected(true);
            holder.tv_weizhang_status.setText("处理成功");
        } else if (violation.getStatus() == 10) {
            holder.tv_weizhang_status.setSelected(false);
            holder.tv_weizhang_status.setText("处理失败");
        } else {
            holder.tv_weizhang_status.setText("");
        }

        return v;
    }

    /**
     * Caches the row's child views so rebinding a recycled row skips the lookups.
     */
    class ViewHolder { //自定义容器，相当于一个Bean
        public View view_dash_line;
        public TextView tv_time;
        public TextView tv_weizhang_title;
        public TextView tv_content;
        public TextView tv_address;
        public TextView tv_points;
        public TextView tv_fines;
        public TextView tv_zhinajin;
        public TextView tv_weizhang_status;
        public View rl_overdue_fine_controller;
    }
}
