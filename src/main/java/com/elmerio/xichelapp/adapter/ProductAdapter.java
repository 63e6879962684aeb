/*
 * Lists mall products in item_product rows, caching the picture and four text views in a
 * ViewHolder kept in the row's tag. Each bind loads the thumbnail through BitmapUtils, parses the
 * name as HTML, and prefixes both prices with ¥. refresh replaces the list and redraws, and a null
 * list gives no rows.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

/**
 * Mall products, one a row: picture, name, promotion title, lowest price and the list price.
 */
public class ProductAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Product> products;
    /**
     * The kind of list the caller shows (1 is the workbench product tab); rows look the same.
     */
    private int type;

    /**
     * Without a type, 0 is used.
     */
    public ProductAdapter(Context context, ArrayList<Product> products) {
        this(context, 0, products);
    }

    public ProductAdapter(Context context, int type, ArrayList<Product> products) {
        this.context = context;
        this.type = type;
        this.products = products;
    }

    public void refresh(ArrayList<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row; a recycled row brings its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
            holder = new ViewHolder();
            holder.iv_product_thumb = (ImageView) convertView.findViewById(R.id.iv_product_thumb);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_product_promotion = (TextView) convertView.findViewById(R.id.tv_product_promotion);
            holder.tv_price_min = (TextView) convertView.findViewById(R.id.tv_price_min);
            holder.tv_price_list = (TextView) convertView.findViewById(R.id.tv_price_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Product product = products.get(position);
        // pic_supplies is passed for both drawable arguments of display.
        BitmapUtils.display(holder.iv_product_thumb, product.getThumb(), R.drawable.pic_supplies, R.drawable.pic_supplies);
        // The name is read as HTML so markup in it renders; a blank name becomes an empty string
        // before parsing.
        holder.tv_product_name.setText(Html.fromHtml(StringUtils.isBlank(product.getName()) ? "" : product.getName()));
        // The promotion title is set as given on every bind, so a reused row drops the title of
        // the product it showed before.
        holder.tv_product_promotion.setText(product.getPromotion_title());
        // Prices are prefixed with ¥ exactly as the product holds them, without the DataUtil
        // rounding the account lists use.
        holder.tv_price_min.setText("¥" + product.getMin_price());
        holder.tv_price_list.setText("¥" + product.getList_price());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_product_thumb;
        TextView tv_product_name, tv_product_promotion, tv_price_min, tv_price_list;
    }
}
