/*
 * Builds a vertical list of rows, and each row holds its own three-column grid of inventory
 * entries. handleData picks a source by type (1 to 4) from the InventoryItemDataUtil singleton and
 * cuts it into groups of three. It wraps each group in a MimiInventoryItemAdapter stored in
 * adapterList, one per row. onBindViewHolder attaches the adapter at the row's position to that
 * row's inner RecyclerView and hides the divider on the last row. The number of rows, and of
 * groups built, equals list.size(); rows past the end of the source get empty grids, and refresh
 * rebuilds the adapters before notifying.
 */
package com.elmerio.xichelapp.adapter3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InventoryItemData;
import com.elmerio.xichelapp.utils.InventoryItemDataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MimiLocalShopItemNumAdapter extends RecyclerView.Adapter<MimiLocalShopItemNumAdapter.ViewHolder> {

    /**
     * Only the size of this list is read: it sets both the row count and how many three-item
     * groups handleData builds.
     */
    private List<Integer> list;
    private ArrayList<Categorie> categories;
    private Context context;
    private setOnItemClickListener mListener;
    /**
     * Holds one inner adapter per row, index-aligned with list, so position n in onBindViewHolder
     * maps straight to the group built for row n.
     */
    private List<MimiInventoryItemAdapter> adapterList;
    private List<InventoryItemData> numList;
    private MimiInventoryItemAdapter adapter;
    /**
     * Chooses the source in handleData. 1 uses the mark list, and 2 to 4 use parallel title, event
     * and icon arrays; any other value leaves every group empty.
     */
    private int type;

    /**
     * The inner adapters are built here at once, so categories must already be set, because type 4
     * may iterate it while building.
     */
    public MimiLocalShopItemNumAdapter(Context context, List<Integer> list, int type, ArrayList<Categorie> categories) {
        this.context = context;
        this.list = list;
        this.categories = categories;
        this.type = type;
        adapterList = new ArrayList<>();
        numList = new ArrayList<>();
        handleData(type);
    }

    /**
     * Rebuilds every inner adapter before notifyDataSetChanged, so rebound rows find adapters that
     * match the new size. An empty list leaves the old adapters untouched, but getItemCount then
     * returns zero and none are bound.
     */
    public void refresh(List<Integer> list) {
        this.list = list;
        handleData(type);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_local_list, viewGroup,
                false);
        return new ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // Binding is skipped when there are no rows or no adapters. Otherwise
        // adapterList.get(position) relies on handleData having made one adapter for each list
        // entry.
        if (list.size() > 0 && adapterList.size() > 0) {
            // Three columns match the three entries handleData puts in each group.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            viewHolder.recyclerView.setHasFixedSize(true);
            // Nested scrolling is turned off so the inner grid moves with the outer list instead
            // of scrolling on its own.
            viewHolder.recyclerView.setNestedScrollingEnabled(false);
            viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
            viewHolder.recyclerView.setAdapter(adapterList.get(position));
            adapterList.get(position).notifyDataSetChanged();
            // The divider is hidden only under the last row. It is set back to visible on every
            // other row because holders are recycled and may arrive hidden.
            if (position == list.size() - 1) {
                viewHolder.line.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.line, View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.line, View.VISIBLE);
            }
        }

        // The listener is attached only if one was set before this bind, and it reports the
        // position this row was bound at.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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

    class ViewHolder extends RecyclerView.ViewHolder {
        View line;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            recyclerView = (RecyclerView) view.findViewById(R.id.item_list);
        }
    }

    /**
     * Runs only for a non-empty list. It clears adapterList and, for each row, fills a fresh group
     * list and wraps it in a new adapter.
     */
    private void handleData(int type) {
        if (list.size() > 0) {
            adapterList.clear();
            int index = 0;
            for (int i = 0; i < list.size(); i++) {

                List<InventoryItemData> numList = new ArrayList<>();

                // index grows by three for each row, so row i reads source positions 3i to 3i+2.
                // For example, row 2 reads 6, 7 and 8; positions past the end of the source are
                // skipped, so the last row may hold one or two entries.
                index = i == 0 ? 0 : index + 3;

                for (int j = 0; j < 3; j++) {

                    switch (type) {
                        case 1:
                            // Type 1 reads the mark list. An entry with a non-blank thumb URL
                            // keeps that URL, otherwise it uses its icon resource id; templates
                            // are copied in both cases.
                            if (j + index < InventoryItemDataUtil.getIntence().getMark().size()) {
                                InventoryItemData data = new InventoryItemData();
                                data.setName(InventoryItemDataUtil.getIntence().getMark().get(j + index).getName());
                                data.setEventType(InventoryItemDataUtil.getIntence().getMark().get(j + index).getPosition());
                                if (InventoryItemDataUtil.getIntence().getMark().get(j + index).getThumb_url() != null &&
                                        !StringUtils.isBlank(InventoryItemDataUtil.getIntence().getMark().get(j + index).getThumb_url())) {
                                    data.setThumb_url(InventoryItemDataUtil.getIntence().getMark().get(j + index).getThumb_url());
                                } else {
                                    data.setResId(InventoryItemDataUtil.getIntence().getMark().get(j + index).getIcon_id());
                                }
                                data.setTemplates(InventoryItemDataUtil.getIntence().getMark().get(j + index).getTemplates());
                                numList.add(data);
                            }

                            break;
                        case 2:
                            // Types 2 to 4 index three parallel arrays at the same position. Only
                            // the titles length is checked, so the events and icon arrays must be
                            // at least as long.
                            if (j + index < InventoryItemDataUtil.getIntence().getStack_titles().length) {
                                InventoryItemData data = new InventoryItemData();
                                data.setName(InventoryItemDataUtil.getIntence().getStack_titles()[j + index]);
                                data.setEventType(InventoryItemDataUtil.getIntence().getStack_events()[j + index]);
                                data.setResId(InventoryItemDataUtil.getIntence().getStack_iconRes()[j + index]);
                                numList.add(data);
                            }
                            break;
                        case 3:
                            if (j + index < InventoryItemDataUtil.getIntence().getBase_titles().length) {
                                InventoryItemData data = new InventoryItemData();
                                data.setName(InventoryItemDataUtil.getIntence().getBase_titles()[j + index]);
                                data.setEventType(InventoryItemDataUtil.getIntence().getBase_events()[j + index]);
                                data.setResId(InventoryItemDataUtil.getIntence().getBase_iconRes()[j + index]);
                                numList.add(data);
                            }
                            break;

                        case 4:
                            if (j + index < InventoryItemDataUtil.getIntence().getPurchase_titles().length) {
                                InventoryItemData data = new InventoryItemData();
                                data.setName(InventoryItemDataUtil.getIntence().getPurchase_titles()[j + index]);
                                data.setEventType(InventoryItemDataUtil.getIntence().getPurchase_events()[j + index]);
                                data.setResId(InventoryItemDataUtil.getIntence().getPurchase_iconRes()[j + index]);
                                // For type 4, the entry whose title equals this fixed string is
                                // added once for each category with the same name, so it is left
                                // out when none match. Every other title is added directly.
                                if ("米米商城".equals(InventoryItemDataUtil.getIntence().getPurchase_titles()[j + index])) {
                                    for (Categorie categorie : categories) {
                                        if (categorie.getName().equals("米米商城")) {
                                            numList.add(data);
                                        }
                                    }
                                } else {
                                    numList.add(data);
                                }
                            }
                            break;
                    }
                }

                // Each row's adapter gets its own group and the shared categories list.
                adapter = new MimiInventoryItemAdapter(context, numList, categories);
                adapterList.add(adapter);
            }
        }
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Only rows bound after this call get the click listener, since it is attached in
     * onBindViewHolder.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback that receives the position of the clicked row.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }
}
