/*
 * Binds broadcast settings into a RecyclerView, one switch per setting. Some rows also show a
 * group title, and a bottom view appears only on the last row. Tapping a switch does not change
 * the stored setting itself: it reports the row's current adapter position and the inverse of the
 * stored check state to the registered OnItemClickIsCheckListener, which must update the data and
 * refresh for the switch to stay in sync.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.BroadCastBean;
import com.elmerio.xiche.base.utils.OnItemClickIsCheckListener;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.List;

public class BroadCastAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private RecyclerView rv;
    private List<BroadCastBean> list;
    private OnItemClickIsCheckListener mListener;


    public void setOnItemClickCheckListener(OnItemClickIsCheckListener listener) {
        this.mListener = listener;
    }

    public BroadCastAdapter(Context context, RecyclerView recyclerView, List<BroadCastBean> list) {
        this.list = list;
        this.context = context;
        this.rv = recyclerView;
    }

    /**
     * Swaps in the caller's list and redraws every row.
     */
    public void refreshData(List<BroadCastBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_broadcast_setting, parent, false);
        return new BroadCastAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            // Skips binding when the list is empty.
            if(list.size() > 0) {
                // The group title block is shown only on rows whose setting is flagged to show
                // one.
                if (list.get(position).isShow()) {
                    ((ViewHolder) viewHolder).ll_title.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) viewHolder).ll_title, View.VISIBLE);
                    ((ViewHolder) viewHolder).showTitle.setText(list.get(position).getShowTitle());
                } else {
                    ((ViewHolder) viewHolder).ll_title.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) viewHolder).ll_title, View.GONE);
                }
                ((ViewHolder) viewHolder).btn_switch.setChecked(list.get(position).isCheck());

                ((ViewHolder) viewHolder).title.setText(list.get(position).getTitle());
                ((ViewHolder) viewHolder).btn_switch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Passes the opposite of the stored state, for example true when the
                        // setting is currently off.
                        itemOnClick((ViewHolder) viewHolder, !list.get(position).isCheck());
                    }
                });
                // With 4 settings, only position 3 shows the bottom view.
                int bottomVisibility = position == list.size()-1 ? View.VISIBLE : View.GONE;
                ((ViewHolder) viewHolder).view.setVisibility(bottomVisibility);
                VdsAgent.onSetViewVisibility(((ViewHolder) viewHolder).view, bottomVisibility);
            }

        }
    }

    /**
     * Reports the position the RecyclerView currently gives this holder's view rather than the
     * position captured at bind time. No listener means the tap is ignored.
     */
    public void itemOnClick(ViewHolder holder, boolean isCheck) {
        int rv_position = rv.getChildAdapterPosition(holder.itemView);
        if (null != mListener) {
            mListener.onItemClick(rv_position, isCheck);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views of one settings row, including the optional title block, the switch and the
     * bottom view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;

        private LinearLayout ll_title;
        private AppCompatTextView title;
        private AppCompatTextView line;
        private AppCompatTextView showTitle;
        private AppCompatTextView green_line;
        private SwitchButton btn_switch;


        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
            showTitle = itemView.findViewById(R.id.showTitle);
            green_line = itemView.findViewById(R.id.green_line);
            btn_switch = itemView.findViewById(R.id.btn_switch);
            view = itemView.findViewById(R.id.bottom);
            ll_title = itemView.findViewById(R.id.ll_title);
        }
    }

}
