/*
 * Supplies a list with one row per BusinessGallery, showing a cover image, the business name and a
 * price text. The caller passes the list in the constructor and can swap it through refresh, which
 * triggers a redraw. getView reads the held list on every call, so rows follow the most recently
 * passed list. Rows are reused through a ViewHolder kept in the view's tag, so every branch in
 * getView has to set each view it fills, or a recycled row keeps the previous item's image or
 * text.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.BusinessGallery;

import java.util.ArrayList;

public class BusinessGalleryPriorityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied. getCount calls size() on it directly, so it must be set
     * before the list asks for rows.
     */
    private ArrayList<BusinessGallery> galleries;

    public BusinessGalleryPriorityAdapter (Context context, ArrayList<BusinessGallery> galleries) {

        this.context = context;
        this.galleries = galleries;
    }

    /**
     * Replaces the list reference and asks the attached view to redraw. The old list is no longer
     * read after this.
     */
    public void refresh(ArrayList<BusinessGallery> galleries) {

        this.galleries = galleries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return galleries.size();
    }

    @Override
    public Object getItem(int position) {

        return galleries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so an item's id changes when rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null){

            viewHolder = new ViewHolder();
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_gallery_priority, null);
            viewHolder.iv_gallery_cover = (ImageView) convertView.findViewById(R.id.iv_gallery_cover);
            viewHolder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            viewHolder.tv_business_price = (TextView) convertView.findViewById(R.id.tv_business_price);
            convertView.setTag(viewHolder);
        } else{

            viewHolder = (ViewHolder) convertView.getTag();
        }
        BusinessGallery gallery = galleries.get(position);
        // The cover is loaded only when the business reports a gallery and the gallery has a
        // cover. Both other cases set the same placeholder drawable, which also replaces any image
        // left on a recycled row.
        if (gallery.getShop_business().isHas_gallery()) {

            if (gallery.getImage_cover() != null){

                MimiApplication.getBitmapUtils().display(viewHolder.iv_gallery_cover, gallery.getImage_cover());
            } else {

                viewHolder.iv_gallery_cover.setImageResource(R.drawable.bac_nobusinessgallery);
            }
        } else {

            viewHolder.iv_gallery_cover.setImageResource(R.drawable.bac_nobusinessgallery);
        }

        viewHolder.tv_business_name.setText(gallery.getShop_business().getName());
        // With a sale category list present, the price shows as a min~max range. Without one, it
        // falls back to the business's own single price.
        if (gallery.getSale_categorys() != null) {

            // The first price seen always sets the minimum; later ones replace it if lower. For
            // prices 30, 20, 50 the text is ￥20.0~￥50.0. An empty list leaves both at 0.
            float minPrice = 0.00f;
            float maxPrice = 0.00f;
            for (int i = 0; i < gallery.getSale_categorys().size(); i++) {

                // The i == 0 test seeds minPrice from the first item. Without it, minPrice would
                // stay at its starting 0 for any non-negative prices. maxPrice has no seed because
                // it starts at 0 and only grows.
                if (gallery.getSale_categorys().get(i).getPrice() < minPrice || i == 0) {

                    minPrice = gallery.getSale_categorys().get(i).getPrice();
                }

                if (gallery.getSale_categorys().get(i).getPrice() > maxPrice) {

                    maxPrice = gallery.getSale_categorys().get(i).getPrice();
                }
            }
            viewHolder.tv_business_price.setText("￥" + minPrice + "~￥" + maxPrice);
        } else {

            viewHolder.tv_business_price.setText("¥" + gallery.getShop_business().getPrice());
        }

        return convertView;
    }

    /**
     * Caches the three child views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder{

        ImageView iv_gallery_cover;
        TextView tv_business_name;
        TextView tv_business_price;
    }
}
