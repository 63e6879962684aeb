/*
 * Caches the inflated views of one list cell. get reuses the holder stored in the tag of a
 * recycled cell, or inflates the layout and stores a new holder there; getView keeps each child
 * found by id in a sparse array. The setters return the holder so calls can be chained.
 */
package com.elmerio.xichelapp.view.multiImage.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of one cell of a CommonAdapter: inflates the cell once and keeps its views by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view whose tag is not a ViewHolder is not reused; a fresh cell is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The same holder now serves another row, so its position is updated.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * Shows the picture file at path, loaded off the main thread.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        // All cells share one loader; its 3 threads and LIFO order apply only if this is the first
        // getInstance call.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, (ImageView) getView(viewId));
        return this;
    }
}
