/*
 * Lets one list show rows built from several layouts: the subclass maps each position to a type
 * and each type to a layout id, and getView asks CommonHolder for a row of that layout. Since
 * holders are tagged by layout id, a recycled row of another type gets a new holder instead of
 * being reused.
 */
package com.elmerio.xichelapp.adapter.base.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

/*
每个子项支持多种布局类型item适配器*/

public abstract class MultiLayoutAdapter<E> extends CommonAdapter {


	private int mViewTypeCount;

	/**
	 * @param datas
	 * @param listView
	 * @param viewTypeCount 类别的总数
	 * @param context
     */
	public MultiLayoutAdapter(List<E> datas,int viewTypeCount, AbsListView listView, Context context) {
		// The single layout id of the base class goes unused here, since getView picks a layout
		// per type.
		super(context, datas,listView, -1);
		this.mViewTypeCount = viewTypeCount;
	}

	@Override
	public int getViewTypeCount() {
		// Clamped to at least 1, e.g. 0 gives 1; getItemType must return values from 0 up to this
		// count minus one, as ListView requires.
		return mViewTypeCount<=0?1:mViewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemType(position);
	}


	@Override
	public View getView(int position , View convertView, ViewGroup parent) {

		// The type picks the layout, and the listener fields come from the base class so each row
		// gets the same event wiring.
		int type = getItemViewType(position);
		CommonHolder holder = CommonHolder.getHolder(this.mContext, convertView,
				parent, getItemLayoutIdByType(type), this.mInflater,
				this.mListView,super.mClickListener,super.mLongClickListener,super.mClickListener2,
				super.eventIds,super.longEventIds);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	
	/**
	 * @param type
	 * @return 子项item布局的文件id
	 */
	public abstract int getItemLayoutIdByType(int type);
	/**
	 * @param position
	 * @return 子项item的类型
	 */
	public abstract int getItemType(int position);
}
