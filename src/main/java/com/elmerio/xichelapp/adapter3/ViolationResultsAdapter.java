/*
 * Displays violation results in a list driven by the refreshview library's BaseRecyclerAdapter,
 * which works through the getAdapter methods and the three-argument create and bind methods.
 * Positions are offset by a header count: when mHeaderCount is nonzero, position 0 is a header row
 * from item_rule_head and the data starts after it. Content rows show the same fields as the plain
 * violation list, and the last one reveals a bottom background view. Taps report the data index to
 * a listener set through setmListener.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class ViolationResultsAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Header rows are added in getAdapterItemCount and subtracted during binding; at 0 there is no
     * header and every row is content.
     */
    private int mHeaderCount = 0;//头部View个数
    private LayoutInflater mLayoutInflater;
    private List<Violation> list;
    private Context context;
    private setOnItemClickListener mListener;

    public ViolationResultsAdapter(Context context, List<Violation> list) {
        this.context = context;
        this.list = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list reference and redraws everything; the old list is no longer read.
     */
    public void refresh(List<Violation> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only position 0 is ever typed as a header; every other position is content.
        if (mHeaderCount != 0 && position == 0) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // For example, 4 violations and 1 header give 5 rows.
        return list.size()+mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps any view the base adapter supplies in the content holder, which looks up the
        // violation text fields in it.
        return new ViewHolder(view);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Header and content types each get their own layout, and any other type yields no holder.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_rule_head, parent, false));
        }else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_violation_results, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Header holders are not bound, so their title keeps the layout's text.
        if (holder instanceof ViewHolder){
            // Turns the adapter position into a list index; for example, with one header, position
            // 3 binds list item 2.
            position=position-mHeaderCount;
            Violation violation = list.get(position);
            String dateStr = DateUtil.interceptDateStrPhp(violation.getTime() != null ? violation.getTime().getSec() : 0L, "yyyy.MM.dd HH:mm");
            String contentStr = violation.getAction() + "";
            String addressStr = violation.getAddress() + "";
            int deductMark = violation.getPoints();
            int fine = violation.getFine();
            final int  position_new=position;
            ViewHolder viewHolder=(ViewHolder) holder;
            viewHolder.violation_time.setText(dateStr);
            viewHolder.violation_content.setText(contentStr);
            viewHolder.violation_address.setText(addressStr);
            viewHolder.deduct_mark.setText("扣分" + deductMark);
            viewHolder.violation_fine.setText("罚款¥" + fine);
            // Only the final data row shows the view_bac view, and the others hide it so that
            // recycled rows don't keep it.
            if (position_new==list.size()-1) {
                viewHolder.view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.view, View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.view, View.GONE);
            }

            // The listener is checked at bind time, so rows bound before setmListener have no
            // click handler until they are rebound. position_new is captured so the callback gets
            // the data index.
            if (null != mListener)
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mListener.OnItemClickListener(position_new);
                    }
                });
        }



    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView violation_time,violation_content,violation_address,violation_fine,deduct_mark;
        View view;

        public ViewHolder(View view) {
            super(view);
            violation_time=view.findViewById(R.id.violation_time);
            violation_content=view.findViewById(R.id.violation_content);
            violation_address=view.findViewById(R.id.violation_address);
            deduct_mark=view.findViewById(R.id.deduct_mark);
            violation_fine=view.findViewById(R.id.violation_fine);
            this.view=view.findViewById(R.id.view_bac);
        }
    }
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView title_name;

        public HeadHolder(View itemView) {
            super(itemView);
            title_name = (TextView) itemView.findViewById(R.id.title_name);
        }
    }

    public ViolationResultsAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(ViolationResultsAdapter.setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the index into the violation list, not counting the header offset.
     */
    public interface setOnItemClickListener {
        public void OnItemClickListener(int position);
    }
}
