/*
 * Sets a ListView's height to the sum of its measured rows plus dividers, so that it shows every
 * row when placed inside a ScrollView. Each row is built through the adapter, measured without
 * constraints, and the total is written into the view's layout params.
 */
package com.elmerio.xichelapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewInScrollUtil {


    /**
     * 解决ScrollView嵌套ListView显示不全问题
     */
    public static void dealListViewInScrollView(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Rows that the adapter returns as null add no height but still count toward the dividers.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            if (listItem!=null){
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

        }

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        int allHeight = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // The view must already have layout params. For example, three rows of 40px with a 2px
        // divider give 120 + 2 × 2 = 124px.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = allHeight;
        listView.setLayoutParams(params);
    }

}
