/*
 * Shows an array of picture urls in item_picc_pic cells, one url per cell, and a null array gives
 * none. Each call looks up the cell's ImageView again and asks the application's shared bitmap
 * loader to display that url.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;

/**
 * The pictures of an order form field (the car-trouble photos), one image a grid cell, loaded from
 * their urls.
 */
public class PiccAdapter extends BaseAdapter {
    private Context context;
    private String[] urls;

    public PiccAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null array counts as empty.
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing cell is inflated; a recycled one is reused and given the new url, with no
        // holder cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picc_pic, parent, false);
        }
        ImageView iv_picc_pic = (ImageView) convertView.findViewById(R.id.iv_picc_pic);
        // The loader fetched through MimiApplication is shared by the whole app, and each bind
        // hands it this position's url.
        MimiApplication.getBitmapUtils().display(iv_picc_pic, urls[position]);
        return convertView;
    }
}
