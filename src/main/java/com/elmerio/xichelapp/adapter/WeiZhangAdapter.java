/*
 * Shows a list of Violation entries as rows, one row per entry. Each row's views are looked up
 * once, stored in a ViewHolder kept as the row's tag, and reused when the list recycles the row.
 * refresh swaps in a new list and triggers a redraw. getView then fills each row's time,
 * description, area, points, fine and handling label from the violation at that position.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;

import java.util.ArrayList;

public class WeiZhangAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Violation> violations;

    public WeiZhangAdapter(Context context, ArrayList<Violation> violations) {
        this.context = context;
        this.violations = violations;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list only
     * appear after the next notifyDataSetChanged.
     */
    public void refresh (ArrayList<Violation> violations){
        this.violations = violations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null here and in getItem and getView, because every method reads it
        // directly.
        return violations.size();
    }

    @Override
    public Object getItem(int position) {
        return violations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to a violation when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = null;
        v = convertView;
        // A null convertView means a fresh row: it is inflated and its views are cached in the
        // holder. Otherwise the holder is read back from the tag set below.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context); //创建View使用LayoutInflater
            v = inflater.inflate(R.layout.item_weizhang, null);
            holder.view_dash_line = v.findViewById(R.id.view_dash_line);
            holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            holder.iv_selected = (ImageView) v.findViewById(R.id.iv_selected);
            holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
            holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
            holder.tv_points = (TextView) v.findViewById(R.id.tv_points);
            holder.tv_fines = (TextView) v.findViewById(R.id.tv_fines);
            holder.tv_selected = (TextView) v.findViewById(R.id.tv_selected);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        //绘制虚线
        holder.view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Violation violation = violations.get(position);
        LogUtil.d("VVVVVV:" + violation);
        // The time's seconds value is formatted by DateUtil with the given pattern. A violation
        // without a time shows "--" instead.
        if (violation.getTime()!=null){
            holder.tv_time.setText(DateUtil.interceptDateStrPhp(violation.getTime().getSec(), "yyyy.MM.dd HH:mm"));
        }else{
            holder.tv_time.setText("--");
        }

        // The violation's selected flag drives the image's selected drawable state, so the
        // checkmark follows the data, not earlier taps on a recycled row.
        holder.iv_selected.setSelected(violation.isSelected());
        //内容
        holder.tv_content.setText(violation.getAction());
        //地址
        holder.tv_address.setText(violation.getArea());
        //扣分
        holder.tv_points.setText("扣分" + violation.getPoints());
        //罚款
        if (violation.getZhinajin()!=0){
            holder.tv_fines.setText("罚款￥" + violation.getFine() + "（含滞纳金￥" + violation.getZhinajin() + ")");
        }else{
            holder.tv_fines.setText("罚款￥" + violation.getFine());
        }
        //是否可服务
        if (violation.getCan_handle() == 1) {
            holder.tv_selected.setSelected(true);
            holder.tv_selected.setText("可服务");
        } else {
            holder.tv_selected.setSelected(false);
            holder.tv_selected.setText("不可服务");
        }
        return v;
    }

    /**
     * Holds the row's child views so rebinding a recycled row skips the findViewById calls.
     */
    class ViewHolder { //自定义容器，相当于一个Bean
        public View view_dash_line;
        public TextView tv_time;
        public ImageView iv_selected;
        public TextView tv_content;
        public TextView tv_address;
        public TextView tv_points;
        public TextView tv_fines;
        public TextView tv_selected;
    }
}
