/*
 * Lists Devices entries in a selection dialog, one item_device row each. Each row shows a 1-based
 * label, the device's unique id, a selected or unselected icon and a normal or offline status
 * line. The adapter registers itself as the click listener on every row at creation. On a click it
 * resolves the adapter position through the RecyclerView passed in and hands it to the
 * OnItemClickListener. Selection lives in each Devices object's check flag, which this code only
 * reads, so callers change the flags and then call refresh to redraw.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.entity.Devices;

import java.util.List;

public class DialogRecycleviewDeviceAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<Devices> list;
    private RecyclerView rv;
    private OnItemClickListener mListener;

    /**
     * rv must be the RecyclerView this adapter is attached to, because onClick looks up positions
     * through it.
     */
    public DialogRecycleviewDeviceAdapter(Context context, RecyclerView rv, List<Devices> list) {
        this.context = context;
        this.list = list;
        this.rv = rv;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DialogRecycleviewDeviceAdapter.ViewHolder holder = new DialogRecycleviewDeviceAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holde, int position) {
        if (holde instanceof ViewHolder) {
            DialogRecycleviewDeviceAdapter.ViewHolder holder = (DialogRecycleviewDeviceAdapter.ViewHolder) holde;
            if (list.size() > 0) {
                // The label comes from the position alone, so the first row reads "设备1" and the
                // third "设备3", whatever the device data.
                holder.device_num.setText("设备" + (position + 1));
                holder.tv_device_xl.setText(list.get(position).getUnique_id());
                // Both icon branches are set, so a recycled row cannot keep the icon of the device
                // it showed before.
                if (list.get(position).isCheck()){
                        holder.status_select.setImageResource(R.mipmap.icon_selected_device);
                }else {
                        holder.status_select.setImageResource(R.mipmap.icon_unselect_device);
                }
                // isLine chooses between the normal status text and the offline status text.
                holder.tv_status.setText(list.get(position).isLine() ? "当前状态：正常" : "当前状态：离线");
            }
        }
        }

        @Override
        public int getItemCount () {
            return list.size();
        }

        @Override
        public void onClick (View v){
            VdsAgent.onClick(this, v);
            // A view that is no longer bound yields -1, and that value is passed to the listener
            // as is.
            int itemPosition = rv.getChildAdapterPosition(v);
            if (mListener != null) {
                mListener.onItemClick(itemPosition);
            }
        }

        public void setOnItemClickListener (OnItemClickListener listener){
            mListener = listener;
        }

        /**
         * Replaces the list reference rather than copying its contents, so later edits to the old
         * list no longer show.
         */
        public void refresh ( final List < Devices > list){
            this.list = list;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView device_num, tv_device_xl, tv_status;
            ImageView status_select;

            public ViewHolder(View view) {
                super(view);
                device_num = (TextView) view.findViewById(R.id.device_num);
                tv_device_xl = (TextView) view.findViewById(R.id.tv_device_xl);
                tv_status = (TextView) view.findViewById(R.id.tv_status);
                status_select = (ImageView) view.findViewById(R.id.status_select);
            }
        }
    }
