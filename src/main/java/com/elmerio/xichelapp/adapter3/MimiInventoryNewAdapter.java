/*
 * Shows one titled row per InventoryData entry, each holding a four-column grid of menu items. The
 * constructor turns five groups of parallel arrays from the InventoryItemDataUtil singleton
 * (titles, events and icon resources) into InventoryItemData lists and wraps each in a
 * MimiInventoryItemAdapter. Binding then attaches the grid adapter chosen by row position, so the
 * order of the InventoryData entries must follow the fixed section order. refresh replaces only
 * the outer list, and the grid adapters keep the data built at construction.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InventoryData;
import com.elmerio.xichelapp.entity.InventoryItemData;
import com.elmerio.xichelapp.utils.InventoryItemDataUtil;

import java.util.ArrayList;
import java.util.List;

public class MimiInventoryNewAdapter extends RecyclerView.Adapter<MimiInventoryNewAdapter.ViewHolder> {
    private Context context;
    private List<InventoryData> list;
    ArrayList<Categorie> categories;
    /**
     * These are built once in the constructor, and positions 0 to 4 map to adapterOne through
     * adapterFive in that order.
     */
    private MimiInventoryItemAdapter adapterOne,adapterTwo,adapterThree,adapterFour,adapterFive;


    public static interface setOnItemClickListener {
        public void OnItemClickListener(int position);
    }

    private setOnItemClickListener mListener;

    public MimiInventoryNewAdapter(Context context, List<InventoryData> list, ArrayList<Categorie> categories) {
        this.context = context;
        this.list = list;
        this.categories = categories;

        // Each loop walks a titles array and reads events and icons at the same index, so those
        // arrays must be at least as long as the titles or an ArrayIndexOutOfBoundsException is
        // thrown.
        List<InventoryItemData> baseData=new ArrayList<>();
        for (int i = 0; i < InventoryItemDataUtil.getIntence().getTitles().length; i++) {
            InventoryItemData mData=new InventoryItemData();
            mData.setName(InventoryItemDataUtil.getIntence().getTitles()[i]);
            mData.setEventType(InventoryItemDataUtil.getIntence().getEvents()[i]);
            mData.setResId(InventoryItemDataUtil.getIntence().getIconRes()[i]);
            baseData.add(mData);
        }

        /**
         * 添加不同分类
         * */
        List<InventoryItemData> iotData=new ArrayList<>();
        for (int i = 0; i < InventoryItemDataUtil.getIntence().getMark_titles().length; i++) {
            InventoryItemData mData=new InventoryItemData();
            mData.setName(InventoryItemDataUtil.getIntence().getMark_titles()[i]);
            mData.setEventType(InventoryItemDataUtil.getIntence().getMark_events()[i]);
            mData.setResId(InventoryItemDataUtil.getIntence().getMark_iconRes()[i]);
            iotData.add(mData);
        }

        List<InventoryItemData> orderData=new ArrayList<>();
        for (int i = 0; i < InventoryItemDataUtil.getIntence().getMarketing_titles().length; i++) {
            InventoryItemData mData=new InventoryItemData();
            mData.setName(InventoryItemDataUtil.getIntence().getMarketing_titles()[i]);
            mData.setEventType(InventoryItemDataUtil.getIntence().getMarketing_events()[i]);
            mData.setResId(InventoryItemDataUtil.getIntence().getMarketing_iconRes()[i]);
            orderData.add(mData);
        }
        List<InventoryItemData> financeData=new ArrayList<>();
        for (int i = 0; i < InventoryItemDataUtil.getIntence().getStack_titles().length; i++) {
            InventoryItemData mData=new InventoryItemData();
            mData.setName(InventoryItemDataUtil.getIntence().getStack_titles()[i]);
            mData.setEventType(InventoryItemDataUtil.getIntence().getStack_events()[i]);
            mData.setResId(InventoryItemDataUtil.getIntence().getStack_iconRes()[i]);
            financeData.add(mData);
        }
        List<InventoryItemData> informationData=new ArrayList<>();
        for (int i = 0; i < InventoryItemDataUtil.getIntence().getBase_titles().length; i++) {
            InventoryItemData mData=new InventoryItemData();
            mData.setName(InventoryItemDataUtil.getIntence().getBase_titles()[i]);
            mData.setEventType(InventoryItemDataUtil.getIntence().getBase_events()[i]);
            mData.setResId(InventoryItemDataUtil.getIntence().getBase_iconRes()[i]);
            informationData.add(mData);
        }
        //物联网管理
        adapterOne = new MimiInventoryItemAdapter(context, iotData, categories);
        //营销管理
        adapterTwo = new MimiInventoryItemAdapter(context, orderData, categories);
        //堆管理
        adapterThree = new MimiInventoryItemAdapter(context, financeData, categories);
        //基础管理
        adapterFour = new MimiInventoryItemAdapter(context, informationData, categories);
        // The getTitles group is built first but sits in adapterFive, so it is shown last, at
        // position 4.
        adapterFive = new MimiInventoryItemAdapter(context, baseData, categories);
    }

    /**
     * Replaces only the outer rows; the grid contents stay as built in the constructor.
     */
    public void refresh(ArrayList<InventoryData> oiList) {
        this.list = oiList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // There is no header row here, so the adapter position equals the list index.
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (list.size() > 0) {
            // A new four-column vertical grid is made per bind, since one layout manager cannot
            // serve two RecyclerViews. Example: 6 items lay out as two grid rows, 4 then 2.
            GridLayoutManager layoutManager = new GridLayoutManager(this.context, 4, GridLayoutManager.VERTICAL, false);
            holder.recyclerView.setHasFixedSize(true);
            holder.recyclerView.setNestedScrollingEnabled(false);
            holder.recyclerView.setLayoutManager(layoutManager);

            // Positions 0 to 4 attach the mark, marketing, stack, base and getTitles groups, in
            // that order.
            switch (position) {
                case 0:
                    holder.recyclerView.setAdapter(adapterOne);
                    adapterOne.notifyDataSetChanged();
                    break;
                case 1:
                    holder.recyclerView.setAdapter(adapterTwo);
                    adapterTwo.notifyDataSetChanged();
                    break;
                case 2:
                    holder.recyclerView.setAdapter(adapterThree);
                    adapterThree.notifyDataSetChanged();
                    break;
                case 3:
                    holder.recyclerView.setAdapter(adapterFour);
                    adapterFour.notifyDataSetChanged();
                    break;
                case 4:
                    holder.recyclerView.setAdapter(adapterFive);
                    adapterFive.notifyDataSetChanged();
                    break;
            }

        }

        // The title text is set as is, with no visibility change for an empty title.
        holder.title.setText(list.get(position).getTitle());
        // The listener is attached only if it was set before this bind, and taps report the
        // bind-time position, which is also the list index.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Finds the title text and the nested grid inside the item_inventory row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);
        }
    }


}
