/*
 * Shows an order's status history as a list whose rows use one of three layouts, picked by each
 * bean's type: common, map or construction. The adapter only inflates or reuses a row and hands
 * the bean to a holder class, which does the binding. Map rows share one RoutePlanSearch and
 * receive the order set through setOrder, so setOrder must run before a map row is first built.
 * The most recently bound map holder is kept in a field so the hosting screen can forward
 * onResume, onPause and onDestroy to it.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.holders.OrderStatusCommonHolder;
import com.elmerio.xichelapp.adapter.holders.OrderStatusConstructHolder;
import com.elmerio.xichelapp.adapter.holders.OrderStatusMapHolder;
import com.elmerio.xichelapp.entity.OrderStatusBean;
import com.elmerio.xichelapp.entity.Orders;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter {
    /**
     * These type values must match what OrderStatusBean.getType returns, and must stay within 0 to
     * VIEW_TYPE_COUNT - 1, as the list view requires of getItemViewType.
     */
    private static final int ITEM_TYPE_MAP = 1;
    private static final int ITEM_TYPE_COMMON = 0;
    private static final int ITEM_TYPE_CONSTRUCT = 2;
    private static final int VIEW_TYPE_COUNT = 3;
    private final RoutePlanSearch mRoutePlanSearch;
    private List<OrderStatusBean> mData;
    private Activity mContext;
    private LayoutInflater mInflater;
    private Orders mOrder;
    private OrderStatusMapHolder mMapHolder;


    /**
     * The context must be an Activity or the cast throws. One route search is created per adapter
     * and released in onDestroy.
     */
    public OrderStatusAdapter(List<OrderStatusBean> data, Context context) {
        this.mData = data;
        mContext = (Activity) context;
        mInflater = LayoutInflater.from(context);
        mRoutePlanSearch = RoutePlanSearch.newInstance();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public OrderStatusBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    public void setOrder(Orders order) {
        mOrder = order;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderStatusBean bean = getItem(position);
        View view = convertView;
        // A type outside the three cases matches nothing, and the method returns convertView
        // unchanged, which is null when no row was recycled.
        int type = bean.getType();
        switch (type) {
            case ITEM_TYPE_CONSTRUCT: {
                OrderStatusConstructHolder holder;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.item_order_status_construction_layout, parent, false);
                    holder = new OrderStatusConstructHolder(view);
                } else {
                    view = convertView;
                    // A recycled view's tag is cast to the holder type, so the tag must be that
                    // holder; the view type count keeps recycled rows of different types apart.
                    holder = (OrderStatusConstructHolder) view.getTag();
                }
                holder.bindingdata(bean);
            }
            break;
            case ITEM_TYPE_COMMON: {
                OrderStatusCommonHolder holder;
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.itme_order_status_common_layout, parent, false);
                    holder = new OrderStatusCommonHolder(view, mContext);
                } else {
                    view = convertView;
                    holder = (OrderStatusCommonHolder) view.getTag();
                }
                holder.bindingData(bean);
            }
            break;
            case ITEM_TYPE_MAP: {
                // mMapHolder is overwritten on every map bind, so the lifecycle calls below reach
                // only the latest bound map row.
                if (convertView == null) {
                    view = mInflater.inflate(R.layout.item_order_status_map_layout, parent, false);
                    // The order is passed only when the holder is built; a reused holder is not
                    // given the current mOrder here.
                    mMapHolder = new OrderStatusMapHolder(mRoutePlanSearch, view, mContext, mOrder);
                } else {
                    view = convertView;
                    mMapHolder = (OrderStatusMapHolder) view.getTag();
                }
                mMapHolder.bindingData(bean);
            }
            break;

        }
        return view;
    }

    public void onResume() {
        if (mMapHolder != null) {
            // Resume forwards the flag pair (false, true) to the map holder.
            mMapHolder.dealMapLifeCycle(false, true);
        }
    }

    public void onPause() {
        if (mMapHolder != null) {
            // Pause forwards the flag pair (false, false).
            mMapHolder.dealMapLifeCycle(false, false);
        }
    }

    /**
     * Destroy forwards (true, false) to the map holder, then destroys the shared route search, so
     * map rows must not be bound after this call.
     */
    public void onDestroy() {
        if (mMapHolder != null) {
            mMapHolder.dealMapLifeCycle(true, false);
        }
        if (mRoutePlanSearch != null){
            mRoutePlanSearch.destroy();
        }
    }
}
