/*
 * Lists Product_item entries in a RecyclerView built on the refresh-view BaseRecyclerAdapter,
 * turning each adapter position into a list index by subtracting a header count. Each content row
 * shows the item's name, or its metadata value when the name is blank, then its package
 * descriptions joined by newlines, and one icon for the first item and another for every later
 * item. A click sends the list index and the row's center layout to the listener given to
 * setmListener, which must be set before rows bind for clicks to be wired. With a header count of
 * zero, every position is a content row.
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

public class PackageDialogAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Product_item> list;
    private LayoutInflater mLayoutInflater;

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Number of header rows placed before the list; at zero no position is a header and each
     * adapter position equals its list index.
     */
    private int mHeaderCount = 0;

    public PackageDialogAdapter(Context context,
                                List<Product_item> list) {
        super();
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list reference and redraws every row, so the row count and contents come
     * from this list from now on.
     */
    public void refresh(List<Product_item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only position 0 can be a header, and only while a header count is set.
        if (mHeaderCount != 0 && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public int getAdapterItemCount() {
        // With 3 items and no header this gives 3 rows; a header count of 1 would make it 4.
        return list.size() + mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps any view the base adapter passes in with the content-row holder.
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Header rows use the rule-head layout and content rows use the dialog rule layout; any
        // other view type returns null.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_rule_head, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_dialog_rule, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if (holder instanceof ViewHolder) {
            // Maps the adapter position to a list index; with no header, position 2 binds
            // list.get(2).
            final int currentPosition = position - mHeaderCount;
            if (list.size() > 0) {
                String name = list.get(currentPosition).getName();
                // A blank name falls back to the metadata value, so rows without a name still show
                // a label.
                if (StringUtils.isBlank(name)) {
                    name = list.get(currentPosition).getMetadata_value();
                }
                ((ViewHolder) holder).violation_name.setText(name);
            }

            ArrayList<ProductPackage> product_packages = list.get(currentPosition).getProduct_packages();

            // Adds newlines only between descriptions: "A", "B", "C" give "A\nB\nC", and a null
            // package list leaves the text empty.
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

            // Both branches set both the icon and the marker, so a recycled holder never keeps the
            // state of its previous row.
            if (currentPosition > 0) {
                ((ViewHolder) holder).img.setImageResource(R.mipmap.ico_rule_crown);
                ((ViewHolder) holder).right_identify.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).img.setImageResource(R.mipmap.ico_rule);
                ((ViewHolder) holder).right_identify.setVisibility(View.GONE);
            }
            // The callback is attached only while a listener is set, and it captures the list
            // index at bind time.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Reports the list index rather than the adapter position, together with
                        // the row's center layout.
                        int position = currentPosition;
                        mListener.OnItemClickListener(position, ((ViewHolder) holder).ll_center);
                    }
                });
            }
        }
    }

    /**
     * Holder for content rows; it looks up its views once so binding does not search the layout
     * again.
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
     * Holder for header rows, keeping the title view of the header layout.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView title_name;

        public HeadHolder(View itemView) {
            super(itemView);
            title_name = itemView.findViewById(R.id.title_name);
        }
    }


    private setOnItemClickListener mListener;

    public PackageDialogAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(PackageDialogAdapter.setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback that receives the list index of the clicked row and the row's center view.
     */
    public interface setOnItemClickListener {
        public void OnItemClickListener(int position, View view);
    }
}
