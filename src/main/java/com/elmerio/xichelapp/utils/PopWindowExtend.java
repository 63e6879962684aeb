/*
 * Builds and immediately shows a full-width single-choice list popup under an anchor view, using
 * PopWindowUtil for the window and CommonAdapter for the rows. Tapping a row reports it to the
 * caller and closes the popup; tapping the layout's background view closes it without a choice.
 */
package com.elmerio.xichelapp.utils;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;

import java.util.Arrays;

public class PopWindowExtend {
    /**
     * 多行文本的PopupWindow列表
     *
     * @param anchor             弹窗要依附的view
     * @param inflater
     * @param values             多选项的值
     * @param selectPos          默认选中项
     * @param onItemClickListener
     * @return
     */
    public static PopWindowUtil createSampleList(View anchor, LayoutInflater inflater, String[] values, int selectPos
            , final OnItemClickListener onItemClickListener) {
        View convertView = inflater.inflate(R.layout.sample_list_layout, null);
        ListView listView = (ListView) convertView.findViewById(R.id.lv_sample_list);
        listView.setAdapter(new CommonAdapter<String>(inflater.getContext(), Arrays.asList(values), R
                .layout.item_select_option_of_marketing) {
            @Override
            public void convert(CommonHolder holder, String s, int position) {
                // Only the row at selectPos gets the highlight colour; a value outside the list,
                // such as -1, highlights nothing.
                holder.setTextColorRes(R.id.tv_item_text, position == selectPos ? R.color.col_06c15a : R.color
                        .black);
                holder.setText(R.id.tv_item_text, s);
            }
        });

        // No gravity, offsets or coordinates are set, so PopWindowUtil shows this as a plain
        // drop-down under the anchor.
        final PopWindowUtil popWindow = new PopWindowUtil.Builder()
                .setBackgroundDrawable(new BitmapDrawable())
                .setAnchor(anchor)
                .setOutsideTouchable(true)
                .setConvertView(convertView)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        popWindow.show();
        convertView.findViewById(R.id.v_pop_list_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // dismiss also clears the builder inside PopWindowUtil, so the returned object
                // cannot be shown again with show().
                popWindow.dismiss();
            }
        });
        if (onItemClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // The caller's listener runs first and the popup closes after it returns; with
                    // a null listener rows do nothing and only the background closes the popup.
                    onItemClickListener.onItemClick(parent, view, position, id);
                    popWindow.dismiss();
                }
            });
        }
        return popWindow;
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

}
