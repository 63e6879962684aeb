/*
 * Builds a RecyclerView row holder that inflates one item layout, looks up its child views with a
 * per-id cache, and wires click and long-click handlers that report a list position and the
 * touched view's id. CommonRecyclerAdapter creates each holder through get() and then calls the
 * package-private listener setters. Each setter stores its listener, target ids and the
 * RecyclerView, sets a flag, and re-runs bindingEvent, so handlers stay attached once installed.
 * The many IHolder setters do nothing here but forward to a delegate obtained from HolderImpl for
 * this holder. Touch handlers read the RecyclerView field when they fire, not when they are
 * attached.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.adapter.base.HolderImpl;
import com.elmerio.xichelapp.adapter.base.IHolder;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

public class CommonRecycleHolder extends RecyclerView.ViewHolder implements IHolder {

    /**
     * Context passed in by the adapter; besides being stored it is only used to obtain the IHolder
     * delegate.
     */
    final Context mContext;
    private final View mItemView;
    /**
     * Cache of views already found by id, filled lazily by getView.
     */
    private final SparseArray<View> mViews;

    private CommonRecyclerAdapter.WhenItemClickListener mClickListener;
    private CommonRecyclerAdapter.WhenItemLongClickListener mLongClickListener;
    /**
     * Ids of child views that get the click handler; null or empty means the whole item view gets
     * it.
     */
    private int[] mEventViewIds;
    /**
     * Set to true by setItemClickListener and never cleared, so every later bindingEvent call
     * re-attaches click handlers as well.
     */
    private boolean mNeedEvent;
    private boolean mNeedLongEvent;
    private RecyclerView mRecyclerView;
    /**
     * Delegate that receives every IHolder setter call below, unchanged.
     */
    private final IHolder holder;
    private int[] mLongEventViewIds;

    private CommonRecyclerAdapter.WhenItemLongClickListener2 mLongClickListener2;

    /**
     * Private so that holders are only made through get(), which inflates the layout first.
     */
    private CommonRecycleHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mItemView = itemView;
        this.mViews = new SparseArray<>();
        holder = HolderImpl.getHolder(context, this);
    }

    /**
     * Runs after each listener setter. Handlers attach either to each listed child view or, when
     * no ids were given, to the item view itself. Ids that are not found in the layout are skipped
     * rather than failing.
     */
    private void bindingEvent() {
        if (mNeedEvent) {
            if (mEventViewIds != null && mEventViewIds.length != 0) {
                for (int viewId : mEventViewIds) {
                    View view = getView(viewId);
                    if (view != null) {
                        dealClickEvent(view);
                    }
                }
            } else {
                dealClickEvent(mItemView);
            }
        }
        if (mNeedLongEvent) {
            if (mLongEventViewIds != null && mLongEventViewIds.length != 0) {
                for (int id : mLongEventViewIds) {
                    View eventView = getView(id);
                    if (eventView != null)
                        dealLongClickEvent(eventView);
                }
            } else {
                dealLongClickEvent(mItemView);
            }
            if (mLongClickListener2 != null) {
                if (mLongEventViewIds != null && mLongEventViewIds.length != 0) {
                    for (int id : mLongEventViewIds) {
                        View eventView = getView(id);
                        if (eventView != null)
                            dealLongClickEvent(eventView);
                    }
                } else {
                    dealLongClickEvent(mItemView);
                }
            }
        }
    }

    /**
     * The click handler works out the position only when it fires. It reports the adapter position
     * of the whole row, whichever child view was tapped. It passes the tapped view's id along so
     * one listener can tell the child views apart.
     */
    private void dealClickEvent(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if (mClickListener != null) {
                    int position = 0;
                    if (mRecyclerView != null) {
                        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view
                        // it does not hold. The clamp below turns that into 0.
                        position = mRecyclerView.getChildAdapterPosition(mItemView);
                    }
                    if (mRecyclerView != null && mRecyclerView instanceof CustomRecyclerView) {
                        CustomRecyclerView recyclerView = (CustomRecyclerView) mRecyclerView;
                        // CustomRecyclerView puts header rows, plus one more row, before the data.
                        // For example, with 2 headers, adapter position 5 becomes 5 - (2 + 1) = 2,
                        // the index in the data list.
                        position -= recyclerView.getHeaderSize() + 1;//减去头部数量及额外一项
                    }
                    // Clicks on header rows, or with no position at all, would give a negative
                    // index, so they are reported as position 0.
                    if (position < 0) {
                        position = 0;
                    }
                    mClickListener.whenItemClick(position, v.getId());
                }
            }
        });
    }

    /**
     * Same position arithmetic as dealClickEvent, but based on the layout position rather than the
     * adapter position. Both listener kinds are called when both are set.
     */
    private void dealLongClickEvent(View eventView) {
        eventView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mLongClickListener || null != mLongClickListener2) {
                    int position = 0;
                    if (mRecyclerView != null) {
                        position = mRecyclerView.getChildLayoutPosition(mItemView);
                    }
                    if (mRecyclerView != null && mRecyclerView instanceof CustomRecyclerView) {
                        CustomRecyclerView recyclerView = (CustomRecyclerView) mRecyclerView;
                        position -= recyclerView.getHeaderSize() + 1;//减去头部数量及额外一项
                    }
                    if (position < 0) {
                        position = 0;
                    }
                    if (mLongClickListener != null) mLongClickListener.whenItemLongClick(position, eventView.getId());
                    // When the second listener kind is set, its result decides whether the long
                    // click is consumed. Otherwise the handler returns true and the event is
                    // consumed.
                    if (null != mLongClickListener2)
                        return mLongClickListener2.whenItemLongClick(CommonRecycleHolder.this, position, eventView.getId());
                }
                return true;
            }
        });
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView itself adds the row while the parent's
     * layout params still apply.
     */
    static CommonRecycleHolder get(Context context, LayoutInflater inflater,
                                   ViewGroup parent, int layoutId) {
        View itemView = inflater.inflate(layoutId, parent, false);
        return new CommonRecycleHolder(context, itemView);
    }


    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A view is looked up with findViewById once and served from the cache after that. A null
        // result is stored too, but it is looked up again on the next call because get returns
        // null.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // only where the result is used.
        return (T) view;
    }

    @Override
    public void setText(int viewId, Spanned spanned) {
        holder.setText(viewId, spanned);
    }

    @Override
    public void setText(int viewId, String text) {
        holder.setText(viewId, text);
    }

    @Override
    public void setText(int viewId, int stringResId) {
        holder.setText(viewId, stringResId);
    }

    @Override
    public void setImageResource(int viewId, int resId) {
        holder.setImageResource(viewId, resId);
    }

    @Override
    public void setBackgroundResources(int viewId, int drawableResId) {
        holder.setBackgroundResources(viewId, drawableResId);
    }

    @Override
    public void setBackgroundDrawable(int viewId, int drawableResId) {
        holder.setBackgroundDrawable(viewId, drawableResId);
    }

    @Override
    public void bindingTime(int viewId, long createTime, String format, String prefix) {
        holder.bindingTime(viewId, createTime, format, prefix);
    }

    @Override
    public void bindingTime(int viewId, Created createTime, String format, String prefix) {
        holder.bindingTime(viewId, createTime, format, prefix);
    }

    @Override
    public void bindingTimeWithPrefix(int viewId, long updateTime, String format, String emptyStr) {
        holder.bindingTimeWithPrefix(viewId, updateTime, format, emptyStr);
    }

    @Override
    public void loadImageUri(int viewId, String uri) {
        holder.loadImageUri(viewId, uri);
    }

    @Override
    public void loadImageUri(int viewId, String uri, int width, int height) {
        holder.loadImageUri(viewId, uri, width, height);
    }

    @Override
    public void loadImageRes(int viewId, int resId, int errorResId) {
        holder.loadImageRes(viewId, resId, errorResId);
    }

    @Override
    public void setBackgroundColor(int viewId, int color) {
        holder.setBackgroundColor(viewId, color);
    }

    @Override
    public void setBackgroundDrawable(int viewId, Drawable drawable) {
        holder.setBackgroundDrawable(viewId, drawable);
    }

    @Override
    public void setTextColorRes(int viewId, int colorResId) {
        holder.setTextColorRes(viewId, colorResId);
    }

    @Override
    public void setTextColor(int viewId, int color) {
        holder.setTextColor(viewId, color);
    }

    @Override
    public void setIfText(int viewId, boolean condition, String ifText, String elseText) {
        holder.setIfText(viewId, condition, ifText, elseText);
    }

    @Override
    public void setIfText(int viewId, boolean condition, int ifTextId, int elseTextId) {
        holder.setIfText(viewId, condition, ifTextId, elseTextId);
    }

    @Override
    public void setIfTextColorRes(int viewId, boolean condition, int ifColorId, int elseColorId) {
        holder.setIfTextColorRes(viewId, condition, ifColorId, elseColorId);
    }

    @Override
    public void setIfTextColor(int viewId, boolean condition, int ifColor, int elseColor) {
        holder.setIfTextColor(viewId, condition, ifColor, elseColor);
    }

    @Override
    public void setIfBackgroundResource(int viewId, boolean condition, int ifResId, int elseResId) {
        holder.setIfBackgroundResource(viewId, condition, ifResId, elseResId);
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        holder.setVisibility(viewId, visibility);
    }

    @Override
    public void setIfVisible(int viewId, boolean ifGone) {
        holder.setIfVisible(viewId, ifGone);
    }

    @Override
    public void setIfInvisible(int viewId, boolean ifInvisible) {
        holder.setIfInvisible(viewId, ifInvisible);
    }

    @Override
    public void setTypeface(int viewId, String fontPath) {
        holder.setTypeface(viewId, fontPath);
    }

    /**
     * An empty eventId varargs gives an empty array, which binds the whole item view.
     */
    void setItemClickListener(CommonRecyclerAdapter.WhenItemClickListener listener, RecyclerView mRecyclerView, int... eventId) {
        this.mClickListener = listener;
        this.mEventViewIds = eventId;
        this.mNeedEvent = true;
        this.mRecyclerView = mRecyclerView;
        bindingEvent();
    }

    void setItemLongClickListener(CommonRecyclerAdapter.WhenItemLongClickListener longListener, RecyclerView mRecyclerView, int... eventId) {
        this.mLongClickListener = longListener;
        // Shares the id array with the second long-click setter below. Whichever setter runs last
        // decides which views get long-click handlers.
        this.mLongEventViewIds = eventId;
        this.mNeedLongEvent = true;
        this.mRecyclerView = mRecyclerView;
        bindingEvent();
    }

    void setItemLongClickListener(CommonRecyclerAdapter.WhenItemLongClickListener2 longListener2, RecyclerView mRecyclerView, int... eventId) {
        this.mLongClickListener2 = longListener2;
        this.mLongEventViewIds = eventId;
        this.mNeedLongEvent = true;
        this.mRecyclerView = mRecyclerView;
        bindingEvent();
    }

}
