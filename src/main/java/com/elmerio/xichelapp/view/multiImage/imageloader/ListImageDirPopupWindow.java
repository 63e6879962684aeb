/*
 * Shows a list of picture folders in a focusable popup built on the given content view, which must
 * contain a ListView with id id_list_dir. The popup keeps its own copy of the folders, and the
 * adapter reads that same list, so refreshData only has to replace its contents and notify the
 * adapter. A tap on a row looks the folder up by its position in that list and passes it to the
 * listener, if one is set.
 */
package com.elmerio.xichelapp.view.multiImage.imageloader;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ImagePickerFolderAdapter;
import com.elmerio.xichelapp.entity.ImageFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing the picture folders (cover, name, count); a tap on a folder closes the popup and
 * tells the OnImageDirSelected listener.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private final ListView listView;
    /**
     * Filled by copying the caller's list, so later changes to that list do not reach the rows
     * until refreshData is called.
     */
    private final List<ImageFolder> folders = new ArrayList<>();
    private final ImagePickerFolderAdapter adapter;
    private OnImageDirSelected onImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<ImageFolder> datas, View convertView) {
        super(convertView, width, height, true);
        // A transparent background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        if (datas != null) {
            folders.addAll(datas);
        }
        listView = (ListView) convertView.findViewById(R.id.id_list_dir);
        adapter = new ImagePickerFolderAdapter(convertView.getContext(), folders, listView, R.layout.multi_list_dir_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing.
                if (onImageDirSelected != null) {
                    onImageDirSelected.selected(folders.get(position));
                }
            }
        });
    }

    public void refreshData(List<ImageFolder> datas) {
        folders.clear();
        if (datas != null) {
            folders.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnImageDirSelected(OnImageDirSelected onImageDirSelected) {
        this.onImageDirSelected = onImageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFolder folder);
    }
}
