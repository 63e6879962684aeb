/*
 * Shows a list of AutoLicense entries with an icon on each row, in one of two display modes chosen
 * by type. There are two separate callbacks. The UnitItemClick given to the constructor receives
 * taps on the icon, together with the icon view itself. The optional setOnItemClickListener, set
 * through setmListener, receives taps on the whole row. Both callbacks receive the position
 * captured when the row was bound.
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
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.eventbus.UnitItemClick;

import java.util.List;

/**
 * 车牌列表
 */
public class EditUnitAdapter extends RecyclerView.Adapter<EditUnitAdapter.ViewHolder> {
    private Context context;
    private List<AutoLicense> list;
    private int type;
    private UnitItemClick itemClick;

    /**
     * A type of 2 hides every row's icon; any other value shows it. itemClick is called without a
     * null check, so it must be non-null whenever icons are shown.
     */
    public EditUnitAdapter(Context context, List<AutoLicense> list,UnitItemClick itemClick,int type) {
        this.context = context;
        this.list = list;
        this.itemClick = itemClick;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EditUnitAdapter.ViewHolder holder = new EditUnitAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_unit, parent, false));
        return  holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EditUnitAdapter.ViewHolder holde, int position) {
        if (list.size()>0){
            if (list.get(position)!=null){
                holde.first_name.setText(list.get(position).getString());
            }
            // Visibility is set on both branches, so a recycled row always matches the current
            // type.
            if (type==2){
                holde.imageView.setVisibility(View.GONE);
            }else {
                holde.imageView.setVisibility(View.VISIBLE);
            }
            // A new listener is made on every bind and passes the position as of that bind. After
            // insertions or removals, call refresh so the captured indexes match the list again.
            holde.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    itemClick.onclickUnit( holde.imageView,position);
                }
            });
        }
        // The row listener is attached only if mListener is already set when the row binds.
        // Setting it later reaches a row only once that row is bound again, for example after
        // refresh.
        if (mListener != null) {
            holde.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void refresh(List<AutoLicense> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView first_name;
        ImageView imageView;
        public ViewHolder(View view) {
            super(view);
            first_name = (TextView) view.findViewById(R.id.first_name);
            imageView = (ImageView) view.findViewById(R.id.first_value);
        }
    }
    public EditUnitAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(EditUnitAdapter.setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Null until setmListener is called. Binding checks it before use.
     */
    private EditUnitAdapter.setOnItemClickListener mListener;

    //写一个回调接口
    public interface setOnItemClickListener {
        void OnItemClickListener(int postion);
    }

}
