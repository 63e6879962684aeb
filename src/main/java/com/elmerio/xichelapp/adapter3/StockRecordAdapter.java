/*
 * Feeds a refreshable RecyclerView with per-item stock movement rows, preceded by a summary header
 * that is always present. Adapter position 0 is the header, and every later position maps to list
 * index position minus mHeaderCount, so getAdapterItemCount, getAdapterItemViewType and
 * onBindViewHolder must keep the same offset. The header shows total inbound and outbound counts
 * from the RecordsBean and falls back to zeros when none is held. Each content row shows a name,
 * the first metadata value, and its inbound and outbound counts. refresh replaces the list and the
 * RecordsBean and redraws all rows.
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
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class StockRecordAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<Records> list;
    private Context context;
    private int mHeaderCount = 1;
    private RecordsBean recordsBean;
    private setOnItemClickListener mListener;
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    public StockRecordAdapter(Context context, List<Records> list,RecordsBean recordsBean) {
        this.context = context;
        this.list = list;
        this.recordsBean=recordsBean;
        mLayoutInflater = LayoutInflater.from(this.context);
    }

    public void refresh(List<Records> list,RecordsBean recordsBean) {
        this.list = list;
        this.recordsBean=recordsBean;
        notifyDataSetChanged();
    }



    @Override
    public int getAdapterItemViewType(int position) {
        // The header here does not depend on recordsBean, so position 0 is the header whenever
        // mHeaderCount is non-zero.
        if (mHeaderCount != 0 && position == 0) {
            //第一项
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // An empty list still yields one row, the header; 5 records give 6 rows.
        return list.size() + mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean reload) {
        if (viewType == ITEM_TYPE_HEADER) {
            // Content rows use item_base_manage_four; any type other than the two constants yields
            // null.
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_socket_record, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_manage_four, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        if (holder instanceof HeadHolder) {
            // Labels go into the *_value views and the totals into the *_name views. A null total
            // leaves that view's text unwritten rather than printing 0.
            if(recordsBean!= null){
                ((HeadHolder) holder).tv_first_value.setText("总入库数量");
                ((HeadHolder) holder).tv_second_value.setText("总出库数量");
                if(recordsBean.getTotal_ent_num()!= null){
                    ((HeadHolder) holder).tv_first.setText(""+recordsBean.getTotal_ent_num());
                }
                if(recordsBean.getTotal_out_num()!= null){
                    ((HeadHolder) holder).tv_second.setText(""+recordsBean.getTotal_out_num());
                }
            }else{
                ((HeadHolder) holder).tv_first_value.setText("总入库数量");
                ((HeadHolder) holder).tv_second_value.setText("总出库数量");
                ((HeadHolder) holder).tv_first.setText("0");
                ((HeadHolder) holder).tv_second.setText("0");
            }
        }


        if (holder instanceof ViewHolder) {
            if (list.size() > 0) {
                // Every read offsets position by mHeaderCount; adapter position 1 reads list index
                // 0.
                if(!StringUtils.isBlank(list.get(position - mHeaderCount).getName())){
                    ((ViewHolder) holder).name.setText(list.get(position - mHeaderCount).getName());
                }else{
                    ((ViewHolder) holder).name.setText("无");
                }
                // Shows only the first metadata entry; a null or empty metadata list, or a blank
                // first value, falls back to the none text.
                if(list.get(position - mHeaderCount).getMetadata() != null&& list.get(position - mHeaderCount).getMetadata().size() > 0
                        &&!StringUtils.isBlank(list.get(position - mHeaderCount).getMetadata().get(0).getValue())){
                    ((ViewHolder) holder).value.setText("规格: "+list.get(position - mHeaderCount).getMetadata().get(0).getValue());
                }else{
                    ((ViewHolder) holder).value.setText("规格: 无");
                }
                // Each count is turned into text by concatenating it with an empty string before
                // the blank check.
                if(!StringUtils.isBlank(""+list.get(position - mHeaderCount).getEnt_num())){
                    ((ViewHolder) holder).second_name.setText(""+list.get(position - mHeaderCount).getEnt_num());
                }else{
                    ((ViewHolder) holder).second_name.setText("0");
                }
                if(!StringUtils.isBlank(""+list.get(position - mHeaderCount).getOut_num())){
                    ((ViewHolder) holder).second_value.setText(""+list.get(position - mHeaderCount).getOut_num());
                }else{
                    ((ViewHolder) holder).second_value.setText("0");
                }
            }
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // position is a final parameter, so the listener captures it directly and
                        // reports it minus the header; adapter row 3 reports list index 2.
                        mListener.OnItemClickListener(position - mHeaderCount);
                    }
                });
            }
        }
    }

    /**
     * Holder for the header row; the *_name ids hold the totals and the *_value ids hold the
     * labels.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView tv_first;
        TextView tv_second;
        TextView tv_first_value;
        TextView tv_second_value;

        public HeadHolder(View itemView) {
            super(itemView);
            tv_first = itemView.findViewById(R.id.first_name);
            tv_first_value = itemView.findViewById(R.id.first_value);
            tv_second = itemView.findViewById(R.id.second_name);
            tv_second_value = itemView.findViewById(R.id.second_value);
        }
    }

    /**
     * Holds the four views that onBindViewHolder writes for content rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView value;
        TextView first_name;
        TextView first_value;
        TextView second_name;
        TextView second_value;
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            value = itemView.findViewById(R.id.value);
            second_name = itemView.findViewById(R.id.second_name);
            second_value = itemView.findViewById(R.id.second_value);
        }
    }


    /**
     * Callback that receives the list index of the clicked record.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Only rows bound after this call get the click listener.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
