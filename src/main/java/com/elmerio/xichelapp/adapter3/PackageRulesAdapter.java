/*
 * Shows Product_item entries as selectable rule rows in a RecyclerView on the refresh-view
 * BaseRecyclerAdapter, with one header row placed before the list. Each content row shows the
 * item's name or its metadata value, its package descriptions one per line, an icon that sets the
 * first item apart from later ones, and a background that depends on the item's selected flag.
 * Clicks report the list index and the center layout to the listener from setmListener, which must
 * be set before binding. Selection is read from the items on each bind, so refresh or another
 * notify call is what makes changed flags visible.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ProductPackage;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageRulesAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Product_item> list;
    private LayoutInflater mLayoutInflater;

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * One header row, so adapter position 0 is the header and position 1 binds list index 0.
     */
    private int mHeaderCount = 1;

    public PackageRulesAdapter(Context context,
                               List<Product_item> list) {
        super();
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list reference and redraws all rows, including the header.
     */
    public void refresh(List<Product_item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Position 0 is the header while the header count is nonzero; every other position is
        // content.
        if (mHeaderCount != 0 && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public int getAdapterItemCount() {
        // The header adds one row: 3 items give 4 rows, and an empty list still gives 1 row for
        // the header alone.
        return list.size() + mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a view passed in by the base adapter with the content-row holder.
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Header rows inflate the rule-head layout and content rows the rule-center layout; other
        // view types return null.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_rule_head, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_rule_center, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if (holder instanceof ViewHolder) {
            // Removes the header offset: adapter position 1 becomes list index 0, position 3
            // becomes index 2.
            final int currentPosition = position - mHeaderCount;
            if (list.size() > 0) {
                String name = list.get(currentPosition).getName();
                // Falls back to the metadata value when the name is blank.
                if (StringUtils.isBlank(name)) {
                    name = list.get(currentPosition).getMetadata_value();
                }
                ((ViewHolder) holder).violation_name.setText(name);
            }

            ArrayList<ProductPackage> product_packages = list.get(currentPosition).getProduct_packages();

            // Descriptions are separated by newlines with none after the last; a null package list
            // gives an empty string.
            String description = "";
            if (product_packages != null) {
                for (int i = 0; i < product_packages.size(); i++) {
                    description += product_packages.get(i).getDescription();
                    if (i != product_packages.size() - 1) {
                        description += "\n";
                    }
                }
            }

            ((ViewHolder) holder).violation_content.setText(description);

            // Index 0, the first row under the header, gets the plain icon with the marker hidden;
            // later indexes get the crown icon and a visible marker.
            if (currentPosition > 0) {
                ((ViewHolder) holder).img.setImageResource(R.mipmap.ico_rule_crown);
                ((ViewHolder) holder).right_identify.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).img.setImageResource(R.mipmap.ico_rule);
                ((ViewHolder) holder).right_identify.setVisibility(View.GONE);
            }

            // The selected flag chooses the highlighted or the white background; setting one in
            // both branches keeps recycled rows from keeping an old highlight.
            if (list.get(currentPosition).isSelected()) {
                ((ViewHolder) holder).ll_center.setBackground(context.getResources().getDrawable(R.drawable.bg_rule_select));
            } else {
                ((ViewHolder) holder).ll_center.setBackground(context.getResources().getDrawable(R.drawable.bg_rules_white));
            }

            // The click callback is wired only when a listener is already set at bind time.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Sends the list index captured at bind time, not the adapter position, so
                        // the header never shifts it.
                        int position = currentPosition;
                        mListener.OnItemClickListener(position, ((ViewHolder) holder).ll_center);
                    }
                });
            }
        }
    }

    /**
     * Holder for content rows, caching the views looked up from the rule-center layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        RelativeLayout ll_center;
        ImageView right_identify;
        public TextView violation_content;
        TextView violation_name;

        public ViewHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            right_identify = itemView.findViewById(R.id.right_identify);
            violation_name = itemView.findViewById(R.id.violation_name);
            violation_content = itemView.findViewById(R.id.violation_content);
            ll_center = itemView.findViewById(R.id.ll_center);
        }
    }

    /**
     * Holder for the header row, caching its title view.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView title_name;

        public HeadHolder(View itemView) {
            super(itemView);
            title_name = itemView.findViewById(R.id.title_name);
        }
    }


    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback receiving the clicked list index and the row's center layout, where the selection
     * background is drawn.
     */
    public interface setOnItemClickListener {
        public void OnItemClickListener(int position, View view);
    }
}
