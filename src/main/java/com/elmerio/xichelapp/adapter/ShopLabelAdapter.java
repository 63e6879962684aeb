/*
 * Fills a grid with shop labels plus one trailing add tile. Each label cell mirrors the label's
 * selected flag across its background, icon, name, reminder text and check mark. It loads the icon
 * from the label's AutoLabel address and tints it once loading ends. The edit button opens a
 * dialog for the label. When the dialog succeeds, the adapter replays a click on that position
 * through the grid's own item click listener, so the grid's click handler also runs after each
 * edit.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.AutoLabel;
import com.elmerio.xichelapp.entity.ShopLabel;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class ShopLabelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ShopLabel> labels;
    /**
     * Held only so the edit flow can reach the grid's OnItemClickListener.
     */
    private GridView gv_auto_labels;

    public ShopLabelAdapter(Context context, ArrayList<ShopLabel> labels, GridView gv_auto_labels) {
        this.context = context;
        this.labels = labels;
        this.gv_auto_labels = gv_auto_labels;
    }

    public void refresh(ArrayList<ShopLabel> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add tile. For example, three labels give four cells, and position
        // 3 is the add tile.
        return labels.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ShopLabelAdapter.ViewHolder viewHolder;
        // Recycles convertView through its tag, so every branch below must reset any state a
        // previous row may have left.
        if (view == null) {
            viewHolder = new ShopLabelAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_label, null);
            viewHolder.layout_label_bac = (LinearLayout) view.findViewById(R.id.layout_label_bac);
            viewHolder.iv_label_selected = (ImageView) view.findViewById(R.id.iv_label_selected);
            viewHolder.iv_label_ico = (ImageView) view.findViewById(R.id.iv_label_ico);
            viewHolder.tv_label_name = (TextView) view.findViewById(R.id.tv_label_name);
            viewHolder.tv_label_hint_type = (TextView) view.findViewById(R.id.tv_label_hint_type);
            viewHolder.atv_edit_label = (AwsomeTextView) view.findViewById(R.id.atv_edit_label);
            viewHolder.layout_label_add = (LinearLayout) view.findViewById(R.id.layout_label_add);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShopLabelAdapter.ViewHolder) view.getTag();
        }
        // Any position at or past the end of labels is the add tile; only its visibility is set
        // here.
        if (position >= labels.size()) {
            viewHolder.layout_label_add.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.layout_label_add, View.VISIBLE);

        } else {
            viewHolder.layout_label_add.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.layout_label_add, View.GONE);
            final ShopLabel shopLabel = labels.get(position);
            // Setting selected on each view lets their state-based drawables and colours switch
            // together.
            viewHolder.layout_label_bac.setSelected(shopLabel.isSelected());
            viewHolder.iv_label_ico.setSelected(shopLabel.isSelected());
            viewHolder.tv_label_name.setSelected(shopLabel.isSelected());
            viewHolder.tv_label_hint_type.setSelected(shopLabel.isSelected());
            viewHolder.atv_edit_label.setSelected(shopLabel.isSelected());

            if (shopLabel.isSelected()) {
                viewHolder.iv_label_selected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_label_selected.setVisibility(View.GONE);
            }
            // Guarantees a non-null AutoLabel so the icon address lookup below cannot fail. This
            // modifies the label in the shared list.
            if (shopLabel.getAuto_label() == null) {
                shopLabel.setAuto_label(new AutoLabel());
            }
            viewHolder.tv_label_name.setText(shopLabel.getName());
            // A valid_status of 1 selects the first reminder text; any other value selects the
            // second.
            if (shopLabel.getValid_status() == 1) {
                viewHolder.tv_label_hint_type.setText("每次提醒");
            } else {
                viewHolder.tv_label_hint_type.setText("提醒一次");
            }

            // The load callback runs later, so it needs a final reference to this holder.
            final ShopLabelAdapter.ViewHolder finalViewHolder = viewHolder;
            MimiApplication.getBitmapUtils().display(viewHolder.iv_label_ico, shopLabel.getAuto_label().getLabel_link_address(), new Callback.CommonCallback() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    // The tint and check mark are applied when loading ends, whether the load
                    // succeeded, failed or was cancelled. Selected labels get white, others
                    // col_9b.
                    if (shopLabel.isSelected()) {
                        finalViewHolder.iv_label_selected.setVisibility(View.VISIBLE);
                        finalViewHolder.iv_label_ico.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
                    } else {
                        finalViewHolder.iv_label_selected.setVisibility(View.GONE);
                        finalViewHolder.iv_label_ico.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.col_9b)));
                    }
                }
            });

            viewHolder.atv_edit_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Dialog dialog = DialogUtil.setShopLabelDialog(context, shopLabel, new DataCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            // The dialog edits shopLabel itself, so this writes the same object
                            // back into its slot.
                            labels.set(position, shopLabel);
                            // Simulates a tap with a null view and id 0, so the grid must already
                            // have an item click listener set.
                            gv_auto_labels.getOnItemClickListener().onItemClick(gv_auto_labels, null, position, 0);
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        LinearLayout layout_label_bac;
        ImageView iv_label_selected;
        LinearLayout layout_label_add;
        ImageView iv_label_ico;
        TextView tv_label_name;
        TextView tv_label_hint_type;
        AwsomeTextView atv_edit_label;
    }
}
