/*
 * Holds one inflated list row: it caches the row's child views by id, forwards each IHolder setter
 * to a HolderImpl that reads views through this cache, and wires the adapter's listeners when the
 * row is first built. getHolder either reuses the holder stored as a tag on a recycled row or
 * inflates a new row, and the tag key is the layout id, so a recycled row of another layout is not
 * reused as this one. Because listeners are bound only in the constructor, positions are looked up
 * from the list at click time rather than stored.
 */
package com.elmerio.xichelapp.adapter.base.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.adapter.base.HolderImpl;
import com.elmerio.xichelapp.adapter.base.IHolder;
import com.elmerio.xichelapp.entity.Created;

public class CommonHolder implements IHolder {

    /**
     * Child views found so far, keyed by id and filled lazily by getView.
     */
    private final SparseArray<View> mViews;
    private final View mConvertView;
    /**
     * Used to register whole-row listeners and to look up positions at click time; while null,
     * bindingEvent attaches nothing.
     */
    private final AbsListView mListView;
    private final CommonAdapter.WhenItemClickListener mClickListener;
    private final CommonAdapter.WhenItemLongClickListener mLongClickListener;
    private final int[] longEventIds;
    private final int[] eventIds;
    private final CommonAdapter.SimpleClickAdapter mSimpleWhenItemClickListener;
    /**
     * HolderImpl built around this holder; every setter below forwards to it, and it calls back
     * into getView here.
     */
    private final IHolder holder;


    public CommonHolder(Context context, int layoutId, ViewGroup parent, LayoutInflater mInflater, AbsListView listView,
                        CommonAdapter.WhenItemClickListener itemClickListener, CommonAdapter.WhenItemLongClickListener itemLongClickListener,
                        CommonAdapter.SimpleClickAdapter mSimpleWhenItemClickListener , int[] eventIds, int[] longEventIds) {
        // Inflated with attachToRoot false, so the list view adds the row itself.
        mConvertView = mInflater.inflate(layoutId, parent, false);
        // Keyed by the layout id, which must be a real resource id as View.setTag(int, Object)
        // requires; getHolder reads it back with the same key.
        mConvertView.setTag(layoutId, this);
        mViews = new SparseArray<>();
        mListView = listView;
        mClickListener = itemClickListener;
        mLongClickListener = itemLongClickListener;
        this.eventIds = eventIds;
        this.longEventIds = longEventIds;
        // Passes this holder, so HolderImpl's view lookups go through the cache above.
        holder = HolderImpl.getHolder(context , this);
        this.mSimpleWhenItemClickListener = mSimpleWhenItemClickListener;
        bindingEvent();
    }

    /**
     * Runs once per new row; listeners set on the list itself are set again by each new holder
     * with an equivalent listener, and the later registration wins, so the simple listener,
     * handled last, replaces the plain item click and long-click listeners on the list.
     */
    private void bindingEvent() {
        if (mClickListener != null && mListView != null){
            //绑定子view的点击事件
            if (eventIds == null || eventIds.length == 0){
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        mClickListener.whenItemClick(parent, view, position, id);
                    }
                });
            }else{
                // Each listed child gets its own listener; ids not found in this layout are
                // skipped.
                for (int id : eventIds) {
                    final View eventView = getView(id);
                    if (eventView != null) {
                        eventView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                // Looked up at click time because this holder is reused for other
                                // positions as the list scrolls; the id passed on is the clicked
                                // view's id, not the item id.
                                int position = mListView.getPositionForView(mConvertView);
                                mClickListener.whenItemClick(mListView, eventView, position, view.getId());
                            }
                        });
                    }
                }
            }
        }
        if (mLongClickListener != null && mListView != null){
            //绑定子view的长按事件
            if (longEventIds == null || longEventIds.length == 0){
                mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        mLongClickListener.whenItemLongClick(parent, view, position, id);
                        // Returning false leaves the long press unconsumed, so a click may still
                        // follow on release.
                        return false;
                    }
                });
            }else{
                for (int id : longEventIds) {
                    final View eventView = getView(id);
                    if (eventView != null) {
                        eventView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                int position = mListView.getPositionForView(mConvertView);
                                mLongClickListener.whenItemLongClick(mListView, eventView, position, view.getId());
                                return false;
                            }
                        });
                    }
                }
            }
        }

        // 更容易控制的点击事件监听
        if (mSimpleWhenItemClickListener != null && mListView != null){
            //绑定子view的长按事件
            if (mSimpleWhenItemClickListener.supportLong ){
                // The simple listener reads longEventIds for both its long-press and its click
                // targets; null or empty means the list's own item listeners are used.
                if (longEventIds == null || longEventIds.length == 0){
                    mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            return mSimpleWhenItemClickListener.whenLongItemClick(parent, view, position, id);
                        }
                    });
                }else{
                    for (int id : longEventIds) {
                        final View view = getView(id);
                        if (view != null) {
                            view.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    int position = mListView.getPositionForView(mConvertView);
                                    // The listener's boolean is returned as is, so it decides
                                    // whether the long press is consumed.
                                    return mSimpleWhenItemClickListener.whenLongItemClick(mListView, view, position, view.getId());
                                }
                            });
                        }
                    }
                }
            }
            //绑定子view的点击事件
            if (mSimpleWhenItemClickListener.supportNormal ){
                // Reads the same longEventIds as the long-press branch, so the same child views
                // get both handlers.
                if (longEventIds == null || longEventIds.length == 0){
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            VdsAgent.onItemClick(this, parent, view, position, id);
                            mSimpleWhenItemClickListener.whenItemClick(parent, view, position, id);
                        }
                    });
                }else{
                    for (int id : longEventIds) {
                        final View view = getView(id);
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    int position = mListView.getPositionForView(mConvertView);
                                    mSimpleWhenItemClickListener.whenItemClick(mListView, view, position, view.getId());
                                }
                            });
                        }
                    }
                }
            }

        }
    }

    /**
     * A null convertView, or one with no holder under this layout id, gets a freshly inflated row;
     * otherwise its stored holder is returned with the listeners it was built with, and the
     * listener arguments passed now go unused.
     */
    static CommonHolder getHolder(Context context, View convertView, ViewGroup parent,
                                  int layoutId, LayoutInflater mInflater, AbsListView listView,
                                  CommonAdapter.WhenItemClickListener itemClickListener, CommonAdapter.WhenItemLongClickListener itemLongClickListener,
                                  CommonAdapter.SimpleClickAdapter clickListener2, int[] eventIds, int[] longEventIds) {
        if (convertView == null) {
            return new CommonHolder(context, layoutId, parent, mInflater, listView, itemClickListener, itemLongClickListener, clickListener2, eventIds, longEventIds);
        } else {
            Object holder = convertView.getTag(layoutId);
            if (holder == null) {
                return new CommonHolder(context, layoutId, parent, mInflater, listView, itemClickListener, itemLongClickListener, clickListener2, eventIds, longEventIds);
            } else {
                return (CommonHolder) holder;
            }
        }
    }

    /**
     * Returned by the adapter as the row view for the list.
     */
    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的id获取对应的控件，如果没有则加入mViews
     * 则从convertView中查找
     *
     * @param viewId id
     * @param <T>    view
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // A view not yet cached is searched for in the row and stored; an id absent from the
        // layout stores null and is searched for again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so the caller's expected type must match the real view or the
        // assignment throws ClassCastException.
        return (T) view;
    }

    /**
     * Each setter forwards to HolderImpl, which fetches views back through getView above, so all
     * of them share this row's cache.
     */
    @Override
    public void setText(int viewId, String text) {
        holder.setText(viewId , text);
    }

    @Override
    public void setText(int viewId, int textId) {
        holder.setText(viewId , textId);
    }

    @Override
    public void setText(int viewId, Spanned text) {
        holder.setText(viewId , text);
    }

    @Override
    public void bindingTime(int viewId, long time, String dateformat, String suffix) {
        holder.bindingTime(viewId , time, dateformat, suffix);
    }

    @Override
    public void bindingTime(int viewId, Created created, String dateformat, String datestr) {
        holder.bindingTime(viewId , created , dateformat , datestr);
    }

    @Override
    public void bindingTimeWithPrefix(int viewId, long time, String dateformat, String prefix) {
        holder.bindingTimeWithPrefix(viewId , time , dateformat , prefix);
    }

    @Override
    public void loadImageUri(int viewId, String imgUrl) {
        holder.loadImageUri(viewId , imgUrl);
    }

    @Override
    public void loadImageUri(int viewId, String imgUri, int width, int height) {
        holder.loadImageUri(viewId , imgUri , width , height);
    }

    @Override
    public void loadImageRes(int viewId, int imgRes, int default_img_res) {
        holder.loadImageRes(viewId , imgRes , default_img_res);
    }

    @Override
    public void setIfText(int viewId, boolean expr, String yes, String no) {
        holder.setIfText(viewId , expr , yes , no);
    }

    @Override
    public void setIfText(int viewId, boolean expr, int yesId, int noId) {
        holder.setIfText(viewId , expr , yesId , noId);
    }

    @Override
    public void setIfTextColorRes(int viewId, boolean expr, int yesId, int noId) {
        holder.setIfTextColorRes(viewId , expr , yesId , noId);
    }

    @Override
    public void setIfTextColor(int viewId, boolean expr, int yesId, int noId) {
        holder.setIfTextColor(viewId , expr , yesId , noId);
    }

    @Override
    public void setIfBackgroundResource(int viewId, boolean expr, int yesId, int noId) {
        holder.setIfBackgroundResource(viewId , expr , yesId , noId);
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        holder.setVisibility(viewId , visibility);
    }

    @Override
    public void setIfVisible(int viewId, boolean expr) {
        holder.setIfVisible(viewId , expr);
    }

    @Override
    public void setIfInvisible(int viewId, boolean expr) {
        holder.setIfInvisible(viewId , expr);
    }

    @Override
    public void setTypeface(int viewId, String path) {
        holder.setTypeface(viewId ,path);
    }

    @Override
    public void setTextColor(int viewId, int textColor) {
        holder.setTextColor(viewId, textColor);
    }

    @Override
    public void setTextColorRes(int viewId, int textColorRes) {
        holder.setTextColorRes(viewId , textColorRes);
    }

    @Override
    public void setImageResource(int viewId, int resId) {
        holder.setImageResource(viewId , resId);
    }

    @Override
    public void setBackgroundResources(int viewId, int backgroundRes) {
        holder.setBackgroundResources(viewId , backgroundRes);
    }

    @Override
    public void setBackgroundDrawable(int viewId, int resId) {
        holder.setBackgroundDrawable(viewId ,resId);
    }

    @Override
    public void setBackgroundColor(int viewId, int backgroundColor) {
        holder.setBackgroundColor(viewId , backgroundColor);
    }

    @Override
    public void setBackgroundDrawable(int viewId, Drawable drawable) {
        holder.setBackgroundDrawable(viewId , drawable);
    }


}
