/*
 * Renders ShopLabel rows with an icon, a check box and a delete link. Check changes are written
 * straight into the shared ShopLabel objects, so the caller's list already holds them. A delete
 * goes through a confirm dialog and then DPUtil.delAutoLabels, and only a successful call triggers
 * the registered OnRefreshDataListener. Every bind resets the icon, the check state and both
 * listeners, because rows are reused through the ViewHolder in the view's tag.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.inter.OnRefreshDataListener;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;

import java.util.List;

/**
 * The shop's vehicle labels in AutoLabelActivity. The box turns a label on (valid_status 1) or off
 * (0) in the list only; the activity sends the list with DPUtil.setAutoLabels when it is left.
 * A custom label (status 0) can be deleted; after that the listener reloads the list.
 */
public class ShopAutoLabelAdapter extends BaseAdapter {

    private Context context;
    private List<ShopLabel> labels;
    /**
     * This is optional. When it is null, a successful delete happens without the list being
     * reloaded.
     */
    private OnRefreshDataListener listener;

    public ShopAutoLabelAdapter(Context context, List<ShopLabel> labels) {
        this.context = context;
        this.labels = labels;
    }

    /**
     * Swaps in the list by reference. getCount calls labels.size() directly, so neither the list
     * given here nor the one given to the constructor may be null.
     */
    public void refresh(List<ShopLabel> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_auto_label, null);
            holder = new ViewHolder();
            holder.iv_label_ico = (ImageView) convertView.findViewById(R.id.iv_label_ico);
            holder.cb_label = (CheckBox) convertView.findViewById(R.id.cb_label);
            holder.tv_label_delete = (TextView) convertView.findViewById(R.id.tv_label_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopLabel shopLabel = labels.get(position);
        // Labels without an auto_label have no icon link. Clearing the image keeps a reused row
        // from showing another label's icon.
        if (shopLabel.getAuto_label() != null) {
            // The icon is loaded from the label's link address by the app-wide bitmap loader.
            MimiApplication.getBitmapUtils().display(holder.iv_label_ico, shopLabel.getAuto_label().getLabel_link_address());
        } else {
            holder.iv_label_ico.setImageDrawable(null);
        }
        holder.cb_label.setText(shopLabel.getName());
        // The old listener is detached first, so binding a recycled row changes no other label.
        holder.cb_label.setOnCheckedChangeListener(null);
        holder.cb_label.setChecked(shopLabel.getValid_status() == 1);
        // The listener captures this row's ShopLabel, so a tap changes only that object's
        // valid_status: checked gives 1 and unchecked gives 0.
        holder.cb_label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shopLabel.setValid_status(isChecked ? 1 : 0);
            }
        });
        // Only labels with status 0 can be deleted, so the link is hidden for all others.
        // Visibility is set on every bind because rows are reused.
        holder.tv_label_delete.setVisibility(shopLabel.getStatus() == 0 ? View.VISIBLE : View.GONE);
        holder.tv_label_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt asks whether to delete the label. Nothing is sent unless the user
                // confirms.
                Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除该标签吗?", "确定", "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        // The delete is keyed by the label's _id. A failure is ignored, and the
                        // list stays as it was.
                        DPUtil.delAutoLabels(context, shopLabel.get_id(), new OnObjectCallBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                if (listener != null) {
                                    listener.refreshData();
                                }
                            }

                            @Override
                            public void onFailed(String err) {

                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_label_ico;
        CheckBox cb_label;
        TextView tv_label_delete;
    }
}
