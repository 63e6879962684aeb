/*
 * Base ListView adapter that keeps a list of items and one row layout, gets a CommonHolder for
 * each row (reusing recycled rows) and hands it to the subclass's convert to fill. Click and
 * long-click listeners set here are stored and passed to every holder the adapter creates; the
 * holder attaches them when it is built, so they take effect only for rows built after the setter
 * call and only when the adapter was given the list view.
 */
package com.elmerio.xichelapp.adapter.base.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/*listview通用适配器*/

public abstract class CommonAdapter<E> extends BaseAdapter {

	public List<E> mList;
	public Context mContext;
	private int mLayoutId;
	public LayoutInflater mInflater;

	WhenItemClickListener mClickListener;
	SimpleClickAdapter mClickListener2;
	WhenItemLongClickListener mLongClickListener;
	/**
	 * Child view ids that get click listeners; null or empty means the whole row is clicked
	 * through the list's item listener instead.
	 */
	int[] eventIds;
	/**
	 * Written by both setWhenItemLongClickListener and setSimpleItemClickListener, so whichever is
	 * called last decides these ids.
	 */
	int[] longEventIds;
	/**
	 * Set only by the four-argument constructor; while null, holders attach no listeners at all.
	 */
	AbsListView mListView;


	public CommonAdapter(Context context, List<E> list, int layoutId) {
		mList = list;
		mContext = context;
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(context);
	}

	public CommonAdapter(Context context, List<E> list, AbsListView listView, int layoutId) {
		mList = list;
		mContext = context;
		mLayoutId = layoutId;
		mListView = listView;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and the old data stays; otherwise this exact list object is kept, so
	 * later changes to it show after the next notifyDataSetChanged.
	 */
	public void refresh(List<E> list) {
		if (list == null) {
			return;
		}
		mList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * 刷新单个item
	 * @param position
	 * @param listView
     */
	public void refreshItem(int position, ListView listView){
		// Only rows on screen have a child view; e.g. first visible 10 and position 12 re-binds
		// child index 2 by handing it to getView as the view to reuse, while rows off screen are
		// skipped and bind when they scroll in.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (position >= first && position <= last) {
			View view = listView.getChildAt(position - first);
			getView(position, view, listView);
		}
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the list shows no rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public E getItem(int position) {
		// Out-of-range positions give null, so convert can receive a null item.
		if (position < mList.size() && position >= 0) {
			return mList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonHolder holder = CommonHolder.getHolder(mContext, convertView, parent, mLayoutId, mInflater, mListView, mClickListener, mLongClickListener, mClickListener2, eventIds, longEventIds);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(CommonHolder helper, E item, int position);

	/**
	 * 单个item控件点击事件
	 * @param eventIds	控件id
     */
	public void setWhenItemClickListener(WhenItemClickListener listener , int... eventIds){
		this.mClickListener = listener;
		this.eventIds = eventIds;
	}
	public void setWhenItemLongClickListener(WhenItemLongClickListener listener , int... eventIds){
		this.mLongClickListener = listener;
		this.longEventIds = eventIds;
	}

	/**
	 * 创建更容易点击事件的适配器
	 * @param listener
	 * @param eventIds	长按item ,感知不到子view的长按事件 . eventIds > 0 时,不影响上面方法绑定的子view的点击事件
     */
	public void setSimpleItemClickListener(SimpleClickAdapter listener , int... eventIds){
		this.mClickListener2 = listener;
		this.longEventIds = eventIds;
	}

	/**
	 * item中控件点击事件监听
	 */
	public interface WhenItemClickListener{
		void whenItemClick(ViewGroup parent, View view, int position, long id);
	}

	/**
	 * item 控件长按事件监听
	 */
	public interface WhenItemLongClickListener{
		void whenItemLongClick(ViewGroup parent, View view, int position, long id);
	}

	/**
	 * 更容易点击的点击事件监听 . 为统一参数 , 传入的 parent , view底层统一得到 listView , ItemView
	 */
	public interface WhenItemClickListener2{
		void whenItemClick(AdapterView<?> parent, View view, int position, long id);
		boolean whenLongItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public static class SimpleClickAdapter{
		boolean supportLong = true;
		boolean supportNormal = true;
		WhenItemClickListener2 listener2;
		public SimpleClickAdapter(WhenItemClickListener2 l){
			this.listener2 = l;
		}
		public SimpleClickAdapter(boolean longItem , boolean normal , WhenItemClickListener2 listener2){
			supportLong = longItem;
			supportNormal = normal;
			this.listener2 = listener2;
		}

		public void whenItemClick(AdapterView<?> parent, View view, int position, long id){
			if (listener2 != null) listener2.whenItemClick(parent,view,position,id);
		}
		public boolean whenLongItemClick(AdapterView<?> parent, View view, int position, long id){
			if (listener2 != null)  return listener2.whenLongItemClick(parent,view,position,id);
			return false;
		}
	}

}
