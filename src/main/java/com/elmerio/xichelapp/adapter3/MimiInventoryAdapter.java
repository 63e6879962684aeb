/*
 * Builds a two-level inventory screen: an outer list of four or five titled rows, each holding a
 * four-column grid of entries. The constructor fills five item adapters once from parallel title,
 * event and icon arrays in InventoryItemDataUtil. The InventoryData list passed in only supplies
 * row titles and decides the row count. getAdapterItemCount and getAdapterItemViewType map
 * positions to five row types, onCreateViewHolder inflates the same layout for each, and
 * onBindViewHolder picks the grid adapter and title index by holder class. refresh swaps the title
 * list and redraws, while the grid contents stay as built.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InventoryData;
import com.elmerio.xichelapp.entity.InventoryItemData;
import com.elmerio.xichelapp.utils.InventoryItemDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer adapter on the refresh library's BaseRecyclerAdapter, where each position is one section
 * row rather than one inventory item.
 */
public class MimiInventoryAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {


    /**
     * Row types, each tied to one grid adapter in onBindViewHolder: HEADER to adapterOne,
     * HEADER_TWO to adapterTwo, CONTENT to adapterFive, BOTTOM to adapterThree and BOTTOM_TWO to
     * adapterFour.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_HEADER_TWO = 1;
    // 内容
    public static final int ITEM_TYPE_CONTENT = 2;
    // 底部
    public static final int ITEM_TYPE_BOTTOM = 3;
    public static final int ITEM_TYPE_BOTTOM_TWO = 4;

    /**
     * Nothing in this class changes these counts, so the nonzero checks in getAdapterItemViewType
     * always pass.
     */
    private int mHeaderCount = 2;
    private int mBottomCount = 2;

    private Context context;
    private LayoutInflater mLayoutInflater;
    /**
     * Section data; only its size and each entry's title are read, by position.
     */
    private List<InventoryData> list;
    /**
     * Built once in the constructor and reused on every bind, so their items do not change when
     * refresh supplies a new list.
     */
    private MimiInventoryItemAdapter adapterOne, adapterTwo, adapterThree, adapterFour, adapterFive;
    ArrayList<Categorie> categories;

    /**
     * Each loop reads the i-th title, event and icon from three parallel arrays, so the event and
     * icon arrays must be at least as long as the title array or the loop throws
     * ArrayIndexOutOfBoundsException. The categories argument is handed to every item adapter.
     */
    public MimiInventoryAdapter(Context context, List<InventoryData> listInventoryItemData, ArrayList<Categorie> categories) {
        this.context = context;
        this.list = listInventoryItemData;
        this.mLayoutInflater = LayoutInflater.from(context);
        List<InventoryItemData> listMark = new ArrayList<>();

        // Items from the general title arrays, shown only in the CONTENT row through adapterFive.
        for (int i = 0; i < InventoryItemDataUtil.getIntence().getTitles().length; i++) {
            InventoryItemData inventoryItemData = new InventoryItemData();
            inventoryItemData.setName(InventoryItemDataUtil.getIntence().getTitles()[i]);
            inventoryItemData.setEventType(InventoryItemDataUtil.getIntence().getEvents()[i]);
            inventoryItemData.setResId(InventoryItemDataUtil.getIntence().getIconRes()[i]);
            listMark.add(inventoryItemData);
        }

        // Items for the first row, through adapterOne.
        List<InventoryItemData> listOne = new ArrayList<>();

        for (int i = 0; i < InventoryItemDataUtil.getIntence().getMark_titles().length; i++) {
            InventoryItemData inventoryItemData = new InventoryItemData();
            inventoryItemData.setName(InventoryItemDataUtil.getIntence().getMark_titles()[i]);
            inventoryItemData.setEventType(InventoryItemDataUtil.getIntence().getMark_events()[i]);
            inventoryItemData.setResId(InventoryItemDataUtil.getIntence().getMark_iconRes()[i]);
            listOne.add(inventoryItemData);
        }


        // Items for the second row, through adapterTwo.
        List<InventoryItemData> listTwo = new ArrayList<>();

        for (int i = 0; i < InventoryItemDataUtil.getIntence().getMarketing_titles().length; i++) {
            InventoryItemData inventoryItemData = new InventoryItemData();

            inventoryItemData.setName(InventoryItemDataUtil.getIntence().getMarketing_titles()[i]);
            inventoryItemData.setEventType(InventoryItemDataUtil.getIntence().getMarketing_events()[i]);
            inventoryItemData.setResId(InventoryItemDataUtil.getIntence().getMarketing_iconRes()[i]);
            listTwo.add(inventoryItemData);
        }


        // Items for the BOTTOM row, through adapterThree.
        List<InventoryItemData> listThree = new ArrayList<>();

        for (int i = 0; i < InventoryItemDataUtil.getIntence().getStack_titles().length; i++) {
            InventoryItemData inventoryItemData = new InventoryItemData();

            inventoryItemData.setName(InventoryItemDataUtil.getIntence().getStack_titles()[i]);
            inventoryItemData.setEventType(InventoryItemDataUtil.getIntence().getStack_events()[i]);
            inventoryItemData.setResId(InventoryItemDataUtil.getIntence().getStack_iconRes()[i]);
            listThree.add(inventoryItemData);
        }


        // Items for the BOTTOM_TWO row, through adapterFour.
        List<InventoryItemData> listFour = new ArrayList<>();

        for (int i = 0; i < InventoryItemDataUtil.getIntence().getBase_titles().length; i++) {
            InventoryItemData inventoryItemData = new InventoryItemData();

            inventoryItemData.setName(InventoryItemDataUtil.getIntence().getBase_titles()[i]);
            inventoryItemData.setEventType(InventoryItemDataUtil.getIntence().getBase_events()[i]);
            inventoryItemData.setResId(InventoryItemDataUtil.getIntence().getBase_iconRes()[i]);
            listFour.add(inventoryItemData);
        }

        adapterOne = new MimiInventoryItemAdapter(context, listOne, categories);
        adapterTwo = new MimiInventoryItemAdapter(context, listTwo, categories);
        adapterThree = new MimiInventoryItemAdapter(context, listThree, categories);
        adapterFour = new MimiInventoryItemAdapter(context, listFour, categories);
        adapterFive = new MimiInventoryItemAdapter(context, listMark, categories);
    }

    /**
     * 根据不同的位置返回不同的 ITEM_TYPE类型
     *
     * @param position 位置
     */
    @Override
    public int getAdapterItemViewType(int position) {
        // With exactly four sections there is no CONTENT row, so positions 0 to 3 are the two
        // headers followed by the two bottoms.
        if (getContentItemCount() == 4) {
            if (mHeaderCount != 0 && position == 0) {
                return ITEM_TYPE_HEADER;
            } else if (mHeaderCount != 0 && position == 1) {
                return ITEM_TYPE_HEADER_TWO;
            } else if (mBottomCount != 0 && position == 2) {
                return ITEM_TYPE_BOTTOM;
            } else if (mBottomCount != 0 && position == 3) {
                return ITEM_TYPE_BOTTOM_TWO;
            } else {
                return ITEM_TYPE_CONTENT;
            }
        } else {
            // Any other size uses a five-slot map with CONTENT at position 2. With five or more
            // sections all five positions exist. With fewer than four, getAdapterItemCount still
            // gives 4, so positions 0 to 3 become HEADER, HEADER_TWO, CONTENT and BOTTOM, and
            // BOTTOM_TWO is never requested.
            if (mHeaderCount != 0 && position == 0) {
                return ITEM_TYPE_HEADER;
            } else if (mHeaderCount != 0 && position == 1) {
                return ITEM_TYPE_HEADER_TWO;
            } else if (position == 2) {
                return ITEM_TYPE_CONTENT;
            } else if (mBottomCount != 0 && position == 3) {
                return ITEM_TYPE_BOTTOM;
            } else if (mBottomCount != 0 && position == 4) {
                return ITEM_TYPE_BOTTOM_TWO;
            } else {
                return ITEM_TYPE_CONTENT;
            }
        }
    }

    /**
     * Only the title list is replaced; the five grid adapters keep their constructor data.
     * notifyDataSetChanged rebinds every row, which also recomputes the four-or-five row count.
     */
    public void refresh(List<InventoryData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Adapter中的Item 总数, 应该把header和footer也算进总数中.
     * 如果item设置为GONE的话，也应该算进去
     *
     * @return Item的总长度
     */
    @Override
    public int getAdapterItemCount() {
        // Five rows when there are more than four sections, and entries past the fifth are never
        // shown; otherwise four rows. Example: sizes 5 and 7 give 5, while sizes 4 and 0 give 4.
        return getContentItemCount() > 4 ? 5 : 4;
    }

    /**
     * @return 内容的长度
     */
    public int getContentItemCount() {
        // list must be non-null here and in every method that calls this.
        return list.size();
    }

    /**
     * 需要把 Header的View传出去,
     * 为了适配 GridLayoutManager  和 RecyclerView.ViewHolder
     * 根据不同的类型选择合适的Manager
     *
     * @param headerView Header的View
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View headerView) {
        // Wraps a view supplied by the base adapter as a HeadHolder. Its title and grid fields are
        // whatever findViewById finds in that view, and are null if the view lacks those ids.
        return new HeadHolder(headerView);
    }

    /**
     * 创建View
     *
     * @param parent   父类view
     * @param viewType 类型
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every type inflates the same item_inventory layout; the holder class is what later tells
        // onBindViewHolder which grid and title to use. An unmatched viewType returns null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            holder = new HeadHolder(mLayoutInflater.inflate(R.layout.item_inventory, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            holder = new BaseHolder(mLayoutInflater.inflate(R.layout.item_inventory, parent, false));
        } else if (viewType == ITEM_TYPE_HEADER_TWO) {
            holder = new HeadTwoHolder(mLayoutInflater.inflate(R.layout.item_inventory, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            holder = new BottomHolder(mLayoutInflater.inflate(R.layout.item_inventory, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM_TWO) {
            holder = new BottomTwoHolder(mLayoutInflater.inflate(R.layout.item_inventory, parent, false));
        }
        return holder;
    }


    /**
     * Each branch gives the row's inner RecyclerView a new four-column vertical grid and disables
     * nested scrolling so the grid moves with the outer list instead of scrolling by itself. It
     * then attaches the row's item adapter and sets the title from one section entry. Binding
     * notifies that adapter again each time the row comes back into view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderA, int position, boolean isItem) {
        // The CONTENT row is only filled when there are five or more sections, taking the title of
        // entry 2; with fewer than four sections, position 2 is CONTENT but is left unbound.
        if (list.size() > 4 && holderA instanceof BaseHolder) {
            GridLayoutManager grid_manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            ((BaseHolder) holderA).recyclerView.setHasFixedSize(true);
            ((BaseHolder) holderA).recyclerView.setNestedScrollingEnabled(false);
            ((BaseHolder) holderA).recyclerView.setLayoutManager(grid_manager);
            ((BaseHolder) holderA).recyclerView.setAdapter(adapterFive);
            adapterFive.notifyDataSetChanged();
            ((BaseHolder) holderA).title.setText(list.get(2).getTitle());
        }
        // First row: entry 0's title with adapterOne; needs at least one section.
        if (holderA instanceof HeadHolder && list.size() > 0) {
            GridLayoutManager grid_manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            ((HeadHolder) holderA).recyclerView.setHasFixedSize(true);
            ((HeadHolder) holderA).recyclerView.setNestedScrollingEnabled(false);
            ((HeadHolder) holderA).recyclerView.setLayoutManager(grid_manager);
            ((HeadHolder) holderA).recyclerView.setAdapter(adapterOne);
            adapterOne.notifyDataSetChanged();
            ((HeadHolder) holderA).title.setText(list.get(0).getTitle());
        }
        // Second row: entry 1's title with adapterTwo; needs at least two sections.
        if (holderA instanceof HeadTwoHolder && list.size() > 1) {
            GridLayoutManager grid_manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            ((HeadTwoHolder) holderA).recyclerView.setHasFixedSize(true);
            ((HeadTwoHolder) holderA).recyclerView.setNestedScrollingEnabled(false);
            ((HeadTwoHolder) holderA).recyclerView.setLayoutManager(grid_manager);
            ((HeadTwoHolder) holderA).recyclerView.setAdapter(adapterTwo);
            adapterTwo.notifyDataSetChanged();
            ((HeadTwoHolder) holderA).title.setText(list.get(1).getTitle());
        }
        if (holderA instanceof BottomHolder && list.size() > 2) {
            GridLayoutManager grid_manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            ((BottomHolder) holderA).recyclerView.setHasFixedSize(true);
            ((BottomHolder) holderA).recyclerView.setNestedScrollingEnabled(false);
            ((BottomHolder) holderA).recyclerView.setLayoutManager(grid_manager);
            ((BottomHolder) holderA).recyclerView.setAdapter(adapterThree);
            adapterThree.notifyDataSetChanged();
            // With a CONTENT row present, the bottom rows shift down by one entry. Example: with
            // five sections BOTTOM takes its title from entry 3, with four sections from entry 2.
            if (list.size()>4) {
                ((BottomHolder) holderA).title.setText(list.get(3).getTitle());
            } else {
                ((BottomHolder) holderA).title.setText(list.get(2).getTitle());
            }
        }
        if (holderA instanceof BottomTwoHolder && list.size() > 0) {
            GridLayoutManager grid_manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            ((BottomTwoHolder) holderA).recyclerView.setHasFixedSize(true);
            ((BottomTwoHolder) holderA).recyclerView.setNestedScrollingEnabled(false);
            ((BottomTwoHolder) holderA).recyclerView.setLayoutManager(grid_manager);
            ((BottomTwoHolder) holderA).recyclerView.setAdapter(adapterFour);
            adapterFour.notifyDataSetChanged();
            // Same shift as BOTTOM: entry 4 with five or more sections, entry 3 otherwise.
            if (list.size()>4) {
                ((BottomTwoHolder) holderA).title.setText(list.get(4).getTitle());
            } else {
                ((BottomTwoHolder) holderA).title.setText(list.get(3).getTitle());
            }
        }
    }

    /**
     * Holder for the CONTENT row. All five holder classes look up the same two views and differ
     * only in class, which onBindViewHolder tests with instanceof.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public BaseHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);
        }
    }

    /**
     * Holder for position 0 and for views passed to getViewHolder.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public HeadHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);
        }

    }

    /**
     * Holder for position 1.
     */
    class HeadTwoHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public HeadTwoHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);
        }
    }

    /**
     * Holder for the BOTTOM row, at position 2 with exactly four sections and at 3 otherwise.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public BottomHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);
        }

    }

    /**
     * Holder for the last row, at position 3 with exactly four sections and at 4 with five or
     * more.
     */
    class BottomTwoHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerView;

        public BottomTwoHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_list);
        }

    }


}
