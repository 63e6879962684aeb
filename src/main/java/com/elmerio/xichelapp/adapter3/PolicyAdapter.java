/*
 * Feeds a ListView with one text row per Categorie, showing the category name followed by a fixed
 * suffix and reusing row views through a holder stored in each view's tag.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;

import java.util.ArrayList;

public class PolicyAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Categorie> categories;

    public PolicyAdapter(Context context, ArrayList<Categorie> categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * Replaces the category list reference and redraws the list, so getCount follows the new list.
     */
    public void refresh(ArrayList<Categorie> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout once and stores its TextView in the tag; a recycled row
        // reads it back, so every tag must hold a ViewHolder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_policy, null);
            viewHolder.textView = view.findViewById(R.id.textView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Categorie categorie = categories.get(i);
        // The same suffix is appended to every category name.
        viewHolder.textView.setText(categorie.getName() + "合作政策");
        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
