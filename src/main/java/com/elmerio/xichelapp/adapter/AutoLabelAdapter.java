/*
 * Shows a list of vehicle labels, each with an icon loaded from the label's link address through
 * the application's bitmap loader, the label name, and a selection overlay. The icon uses
 * ico_cheyi while loading and on failure, and is tinted grey when loading finishes. refresh
 * replaces the list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.AutoLabel;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class AutoLabelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AutoLabel> labels;

    public AutoLabelAdapter(Context context, ArrayList<AutoLabel> labels) {
        this.context = context;
        this.labels = labels;
    }

    /**
     * 修改
     *
     * @param labels
     */
    public void refresh(ArrayList<AutoLabel> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // labels must not be null, because its size is read directly.
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The holder is created only for a newly inflated row and is kept in the tag, so
            // recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_label, null);

            holder = new ViewHolder();
            holder.iv_label_ico = (ImageView) convertView.findViewById(R.id.iv_label_ico);
            holder.tv_label_name = (TextView) convertView.findViewById(R.id.tv_label_name);
            holder.layout_label_selected = (RelativeLayout) convertView.findViewById(R.id.layout_label_selected);
            holder.layout_label_bac = (RelativeLayout) convertView.findViewById(R.id.layout_label_bac);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AutoLabel autoLabel = labels.get(position);
        // A final copy lets the load callback reach the row's icon view after getView has
        // returned.
        final ViewHolder finalViewHolder = holder;
        // ico_cheyi is passed twice, so the same image shows while loading and when loading fails.
        MimiApplication.getBitmapUtils().display(holder.iv_label_ico, autoLabel.getLabel_link_address(),
                R.mipmap.ico_cheyi, R.mipmap.ico_cheyi, new Callback.CommonCallback() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // onFinished follows success, error or cancellation, so the grey tint is
                        // applied whatever the outcome, including to the placeholder.
                        finalViewHolder.iv_label_ico.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.col_9b)));
                    }
                });
        holder.tv_label_name.setText(autoLabel.getName());
        // Both branches set visibility, so a recycled row never keeps the overlay from a
        // previously selected label.
        if (autoLabel.isSelected()) {
            holder.layout_label_selected.setVisibility(View.VISIBLE);
        } else {
            holder.layout_label_selected.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_label_ico;
        TextView tv_label_name;
        RelativeLayout layout_label_selected;
        RelativeLayout layout_label_bac;
    }

}
