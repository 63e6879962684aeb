/*
 * Drives a sectioned inventory screen in which row 0 is a header and each later row pairs a title
 * from the InventoryData list with a nested vertical list. The header shows the running order
 * count and today's trade count, and its two tap areas open other activities. The nested lists
 * come from four MimiLocalShopItemNumAdapter instances that initAdapter creates once and later
 * only refreshes, each fed a list of row indices sized for groups of three entries. The
 * constructor and the three-argument refresh both run initAdapter, so the nested adapters exist
 * before any bind reads them. Because of the single header row, content position p maps to list
 * index p-1.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderActivity;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InventoryData;
import com.elmerio.xichelapp.entity.TemplatesIcon;
import com.elmerio.xichelapp.utils.InventoryItemDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Built on the andview BaseRecyclerAdapter, so counting, typing and binding go through its
 * getAdapterItemCount, getAdapterItemViewType and three-argument create/bind hooks rather than the
 * plain RecyclerView ones.
 */
public class MimiInventoryLocalAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Only position 0 gets this type; see getAdapterItemViewType.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<InventoryData> list;
    private ArrayList<Categorie> categories;
    /**
     * One nested adapter per section, kept across refreshes: initAdapter creates each on its first
     * run and afterwards only pushes new index lists into it.
     */
    private MimiLocalShopItemNumAdapter adapterOne,adapterTwo,adapterThree,adapterPurchase;
    private List<TemplatesIcon> templatesIcons;
    /**
     * These index lists are owned here and cleared and refilled in place by initAdapter, and the
     * same List instances are the ones handed to the nested adapters.
     */
    private List<Integer> purchaseNumList = new ArrayList<>();
    private List<Integer> oneNumList = new ArrayList<>();
    private List<Integer> twoNumList = new ArrayList<>();
    private List<Integer> threeNumList = new ArrayList<>();
    /**
     * Used in the item count, while binding subtracts a literal 1 for the header, so the two must
     * change together.
     */
    private int mHeaderCount = 1;//头部View个数

    /**
     * Both values are shown in the header. orderNum is also passed to the order screen, and a
     * value above zero shows the notify badge.
     */
    private int orderNum,tradeNum;

    /**
     * Callback for content-row taps. It receives the adapter position including the header row, so
     * the matching list index is position-1.
     */
    public static interface setOnItemClickListener {
        public void OnItemClickListener(int position);
    }

    private setOnItemClickListener mListener;

    /**
     * templatesIcons must be non-null because initAdapter calls size() on it. context must be a
     * BaseActivity for the header taps, which cast it.
     */
    public MimiInventoryLocalAdapter(Context context, List<InventoryData> list,  List<TemplatesIcon> templatesIcons,int orderNum, int tradeNum, ArrayList<Categorie> categories) {
        this.context = context;
        this.list = list;
        this.categories = categories;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.templatesIcons = templatesIcons;
        this.orderNum = orderNum;
        this.tradeNum = tradeNum;
        initAdapter(templatesIcons);
    }

    /**
     * Swaps only the content list and rebinds; the nested adapters, index lists and header counts
     * keep their current values.
     */
    public void refresh(ArrayList<InventoryData> oiList) {
        this.list = oiList;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the index lists from the new icon count and pushes them into the existing nested
     * adapters. It then rebinds every row so the header also shows the new counts.
     */
    public void refresh(List<TemplatesIcon> templatesIcons, int orderNum, int tradeNum) {
        this.templatesIcons = templatesIcons;
        this.orderNum = orderNum;
        this.tradeNum = tradeNum;
        initAdapter(templatesIcons);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // Example: three InventoryData entries give four rows, with the header at 0 and content at
        // 1 to 3.
        return list.size()+mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Returns null for any type other than the two constants.
        if (viewType == ITEM_TYPE_HEADER) {
            return  new HeadHolder(mLayoutInflater.inflate(R.layout.item_local_shop_head,parent,false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_inventory, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {
        if (holder instanceof ViewHolder) {//内容holder赋值
            if(list.size() > 0) {
                // A fresh layout manager is made on every bind, because one layout manager
                // instance cannot be attached to two RecyclerViews and recycled holders come back
                // through here.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
                ((ViewHolder)holder).recyclerView.setHasFixedSize(true);
                ((ViewHolder)holder).recyclerView.setNestedScrollingEnabled(false);
                ((ViewHolder)holder).recyclerView.setLayoutManager(layoutManager);

                // The content index selects the section adapter: 0 is adapterOne, 1 is
                // adapterPurchase, 2 is adapterTwo and 3 is adapterThree. notifyDataSetChanged
                // then makes the nested list redraw from its current index list.
                switch (position-1) {
                    case 0:
                        ((ViewHolder)holder).recyclerView.setAdapter(adapterOne);
                        adapterOne.notifyDataSetChanged();
                        break;
                    case 1:
                        ((ViewHolder)holder).recyclerView.setAdapter(adapterPurchase);
                        adapterPurchase.notifyDataSetChanged();
                        break;
                    case 2:
                        ((ViewHolder)holder).recyclerView.setAdapter(adapterTwo);
                        adapterTwo.notifyDataSetChanged();
                        break;
                    case 3:
                        ((ViewHolder)holder).recyclerView.setAdapter(adapterThree);
                        adapterThree.notifyDataSetChanged();
                        break;
                }


            }

            // A title equal to "" hides the title view, and any other title is shown with its
            // text. This runs outside the size check, but a content row only exists when the list
            // is non-empty.
            int titleVisibility = list.get(position-1).getTitle().equals("")?View.GONE:View.VISIBLE;
            ((ViewHolder)holder).title.setVisibility(titleVisibility);
            // Passes the same visibility value to the VdsAgent analytics hook so it matches the
            // setVisibility call above.
            VdsAgent.onSetViewVisibility(((ViewHolder)holder).title, titleVisibility);
            ((ViewHolder)holder).title.setText(list.get(position-1).getTitle());

            // The listener is attached only if it was set before this bind, so setting it later
            // reaches rows only once they are rebound. The captured position is the bind-time
            // adapter position, header included.
            if (mListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mListener.OnItemClickListener(position);
                    }
                });
            }
        } else if (holder instanceof HeadHolder) {//头布局holder赋值
            // The notify badge appears only for a positive running order count; zero or a negative
            // count hides it.
            if (orderNum > 0) {
                ((HeadHolder)holder).fl_notify.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((HeadHolder)holder).fl_notify, View.VISIBLE);
            } else {
                ((HeadHolder)holder).fl_notify.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(((HeadHolder)holder).fl_notify, View.GONE);
            }
            ((HeadHolder)holder).order_run.setText("进行中: "+orderNum);
            ((HeadHolder)holder).trade_day.setText("今日交易: "+tradeNum);

            ((HeadHolder)holder).ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //订单管理
                    HashMap<String, Object> map = new HashMap<>();
                    // orderNum is read from the field when the tap happens, not at bind time, so
                    // it carries the latest value from refresh.
                    map.put("orderNum", orderNum);
                    map.put("type", 1);
                    ((BaseActivity) context).openActivity(MimiOrderActivity.class, map);
                }
            });

            //交易日志
            ((HeadHolder)holder).ll_trade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the trade log screen with no extras, and like the order tap it needs
                    // context to be a BaseActivity.
                    VdsAgent.onClick(this, v);
                    ((BaseActivity) context).openActivity(TradeLogsActivity.class, null);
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
     * Looks up title and item_list in the given row view; a view lacking those ids leaves the
     * matching field null.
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

    /**
     * Holds the header's badge, its two count texts and its two tappable areas from
     * item_local_shop_head.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView fl_notify,order_run,trade_day;
        RelativeLayout ll_order,ll_trade;


        public HeadHolder(View itemView) {
            super(itemView);
            order_run = (TextView) itemView.findViewById(R.id.order_run);
            fl_notify = (TextView) itemView.findViewById(R.id.fl_notify);
            trade_day = (TextView) itemView.findViewById(R.id.trade_day);
            ll_trade = (RelativeLayout) itemView.findViewById(R.id.ll_trade);
            ll_order = (RelativeLayout) itemView.findViewById(R.id.ll_order);
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Only the first row is a header, and every other position is content regardless of list
        // size.
        if (position == 0) return ITEM_TYPE_HEADER;
        return ITEM_TYPE_CONTENT;
    }




    /**
     * Builds one index per group of three entries for each section, giving ceil(n/3) indices from
     * 0 upward. Example: 7 template icons give 7 % 3 = 1, then 7/3+1 = 3, so oneNumList becomes
     * [0,1,2]. 6 icons give 6 % 3 = 0, so the list is [0,1], and 0 icons leave it empty.
     */
    private void initAdapter(List<TemplatesIcon> templatesIcons) {
        int pos = 0;
        // The lists are cleared first, so repeated calls replace their contents rather than append
        // to them.
        oneNumList.clear();
        twoNumList.clear();
        threeNumList.clear();
        purchaseNumList.clear();

        // The icon count sizes the first section, while the purchase, stack and base sections are
        // sized from title arrays of the InventoryItemDataUtil singleton.
        switch (templatesIcons.size() % 3) {
            case 0:
                pos = 0;
                for (int i = 0 ; i < templatesIcons.size()/3 ; i++) {
                    oneNumList.add(pos++ );
                }
                break;
            case 1:
                pos = 0;
                for (int i = 0 ; i < templatesIcons.size()/3+1 ; i++) {
                    oneNumList.add(pos++ );
                }
                break;
            case 2:
                pos = 0;
                for (int i = 0 ; i < templatesIcons.size()/3+1 ; i++) {
                    oneNumList.add(pos++ );
                }
                break;
        }
        //采购管理
        switch (InventoryItemDataUtil.getIntence().getPurchase_titles().length % 3) {
            case 0:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getPurchase_titles().length/3 ; i++) {
                    purchaseNumList.add(pos++ );
                }
                break;
            case 1:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getPurchase_titles().length/3+1 ; i++) {
                    purchaseNumList.add(pos++ );
                }
                break;
            case 2:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getPurchase_titles().length/3+1 ; i++) {
                    purchaseNumList.add(pos++ );
                }
                break;
        }

        //堆管理
        switch (InventoryItemDataUtil.getIntence().getStack_titles().length % 3) {
            case 0:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getStack_titles().length/3 ; i++) {
                    twoNumList.add(pos++ );
                }
                break;
            case 1:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getStack_titles().length/3+1 ; i++) {
                    twoNumList.add(pos++ );
                }
                break;
            case 2:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getStack_titles().length/3+1 ; i++) {
                    twoNumList.add(pos++ );
                }
                break;
        }
        //基础管理
        switch (InventoryItemDataUtil.getIntence().getBase_titles().length % 3) {
            case 0:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getBase_titles().length/3 ; i++) {
                    threeNumList.add(pos++ );
                }
                break;
            case 1:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getBase_titles().length/3+1 ; i++) {
                    threeNumList.add(pos++ );
                }
                break;
            case 2:
                pos = 0;
                for (int i = 0 ; i < InventoryItemDataUtil.getIntence().getBase_titles().length/3+1 ; i++) {
                    threeNumList.add(pos++ );
                }
                break;
        }
        //本店管理
        if (adapterOne != null) {
            adapterOne.refresh(oneNumList);
            adapterOne.notifyDataSetChanged();
        } else {
            adapterOne = new MimiLocalShopItemNumAdapter(context, oneNumList,1, categories);
        }

        //采购管理
        if (adapterPurchase != null) {
            adapterPurchase.refresh(purchaseNumList);
            adapterPurchase.notifyDataSetChanged();
        } else {
            adapterPurchase = new MimiLocalShopItemNumAdapter(context, purchaseNumList,4, categories);
        }

        //堆管理
        if (adapterTwo != null) {
            adapterTwo.refresh(twoNumList);
            adapterTwo.notifyDataSetChanged();
        } else {
            adapterTwo = new MimiLocalShopItemNumAdapter(context, twoNumList,2, categories);
        }

        //基础管理
        if (adapterThree != null) {
            adapterThree.refresh(threeNumList);
            adapterThree.notifyDataSetChanged();
        } else {
            adapterThree = new MimiLocalShopItemNumAdapter(context, threeNumList,3, categories);
        }
    }
}
