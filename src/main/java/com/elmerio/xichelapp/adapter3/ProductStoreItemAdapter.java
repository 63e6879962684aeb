/*
 * Feeds a ListView with Product_item rows that show a thumbnail, the product name parsed as HTML,
 * a spec line, a price or placeholder, and a quantity. The spec line uses the item's metadata
 * value and, when that is blank, joins the values of its Metadata list with hyphens. Row views are
 * created once and reused through a holder kept in each view's tag, and every bind resets each
 * text field so recycled rows show only the current item.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Metadata;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class ProductStoreItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Product_item> product_items;

    public ProductStoreItemAdapter(Context context, ArrayList<Product_item> product_items) {
        this.context = context;
        this.product_items = product_items;
    }

    /**
     * Swaps in a new item list and redraws, so positions index into the new list.
     */
    public void refresh(ArrayList<Product_item> product_items) {
        this.product_items = product_items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return product_items.size();
    }

    @Override
    public Object getItem(int position) {
        return product_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflates without a parent and caches each child view in a new holder stored in the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_store_item, null);
            viewHolder.layout_product_detail = convertView.findViewById(R.id.layout_product_detail);
            viewHolder.iv_order_head = convertView.findViewById(R.id.iv_order_head);
            viewHolder.tv_order_title = convertView.findViewById(R.id.tv_order_title);
            viewHolder.tv_order_matadata = convertView.findViewById(R.id.tv_order_matadata);
            viewHolder.tv_order_price = convertView.findViewById(R.id.tv_order_price);
            viewHolder.tv_order_num = convertView.findViewById(R.id.tv_order_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product_item product_item = product_items.get(position);
        // Sets the same unit on the item itself on every bind, so the list entry is changed and
        // not only its row.
        product_item.setSku("件");
        // Loads the thumbnail through the app-wide bitmap utility.
        MimiApplication.getBitmapUtils().display(viewHolder.iv_order_head, product_item.getThumb());
        // The product name is parsed as HTML, so markup and entities in it render as styled text.
        viewHolder.tv_order_title.setText(Html.fromHtml(product_item.getProduct().getName()));
        //规格
        String metadata_value = product_item.getMetadata_value();
        // Builds the spec only when the metadata value is blank and a metadata list exists; values
        // "Red" and "XL" give "Red-XL", and an empty list gives an empty line.
        if (StringUtils.isBlank(metadata_value) && product_item.getMetadata() != null) {
            ArrayList<Metadata> metadatas = product_item.getMetadata();
            metadata_value = "";
            for (int i = 0; i < metadatas.size(); i++) {
                metadata_value += metadatas.get(i).getValue();
                if (i < metadatas.size() - 1) {
                    metadata_value += "-";
                }
            }
        }

        viewHolder.tv_order_matadata.setText(metadata_value);
        // A hide-price flag of 1 shows a placeholder; any other value shows the price formatted by
        // DataUtil after a currency sign.
        if (product_item.getIs_hide_price() == 1){
            viewHolder.tv_order_price.setText("待确定");
        }else{
            viewHolder.tv_order_price.setText("¥" + DataUtil.getIntFloat(product_item.getPrice()));
        }
        // A sale of zero or less shows no quantity text.
        if (product_item.getSale() > 0) {
            viewHolder.tv_order_num.setText("x" + product_item.getSale());
        } else {
            // Clearing the text matters because a recycled row would otherwise keep the quantity
            // of an earlier item.
            viewHolder.tv_order_num.setText("");
        }
        // The listener only reports the click to VdsAgent and starts no other action.
        viewHolder.layout_product_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RelativeLayout layout_product_detail;
        ImageView iv_order_head;
        TextView tv_order_title;
        TextView tv_order_matadata;
        TextView tv_order_price;
        TextView tv_order_num;
    }
}
