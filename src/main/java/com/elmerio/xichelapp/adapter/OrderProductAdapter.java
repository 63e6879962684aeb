/*
 * Turns a list of ordered products into rows built from the item_order_product layout, one per
 * item, for an Android list view. Each row shows the item's thumbnail, its product name with HTML
 * markup applied, a spec line, either a price or a fixed placeholder, and a quantity. Rows are
 * recycled: the looked-up child views are kept in a ViewHolder stored as the row's tag. refresh
 * swaps the whole backing list and asks the list view to redraw.
 */
package com.elmerio.xichelapp.adapter;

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

public class OrderProductAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Product_item> product_items;

    public OrderProductAdapter(Context context, ArrayList<Product_item> product_items) {
        this.context = context;
        this.product_items = product_items;
    }

    /**
     * Keeps the passed list object itself, so later changes to it show up on the next redraw;
     * notifyDataSetChanged makes the list view call getCount and getView again.
     */
    public void refresh(ArrayList<Product_item> product_items) {
        this.product_items = product_items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null here or in getItem, since neither checks it.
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
    public View getView(int position, View convetView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row gets its holder back
        // from the tag set below.
        if (convetView == null) {
            holder = new ViewHolder();
            convetView = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
            holder.layout_product_detail = (RelativeLayout) convetView.findViewById(R.id.layout_product_detail);
            holder.iv_order_head = (ImageView) convetView.findViewById(R.id.iv_order_head);
            holder.tv_order_title = (TextView) convetView.findViewById(R.id.tv_order_title);
            holder.tv_order_matadata = (TextView) convetView.findViewById(R.id.tv_order_matadata);
            holder.tv_order_price = (TextView) convetView.findViewById(R.id.tv_order_price);
            holder.tv_order_num = (TextView) convetView.findViewById(R.id.tv_order_num);
            convetView.setTag(holder);
        } else {
            holder = (ViewHolder) convetView.getTag();
        }
        Product_item product_item = product_items.get(position);
        // The item's sku is overwritten with a fixed value on every bind, which changes the object
        // held in the shared list, not just the row.
        product_item.setSku("件");
        String thumb = product_item.getThumb();
        MimiApplication.getBitmapUtils().display(holder.iv_order_head, thumb);
        holder.tv_order_title.setText(Html.fromHtml(product_item.getProduct().getName()));
        String metadata_value = product_item.getMetadata_value();
        // The spec line is built from the metadata list only when no ready-made value is
        // blank-free; values are joined with "-" and no trailing dash, e.g. values "Red" and "L"
        // give "Red-L", and an empty list gives "".
        if (StringUtils.isBlank(metadata_value) && product_item.getMetadata() != null) {
            ArrayList<Metadata> metadata = product_item.getMetadata();
            metadata_value = "";
            for (int i = 0; i < metadata.size(); i++) {
                metadata_value += metadata.get(i).getValue();
                if (i < metadata.size() - 1) {
                    metadata_value += "-";
                }
            }
        }
        holder.tv_order_matadata.setText(metadata_value);

        // An is_hide_price of exactly 1 shows the placeholder text instead of a price; any other
        // value formats channel_price through DataUtil.getIntFloat after a "¥" sign.
        if (product_item.getIs_hide_price() == 1){
            holder.tv_order_price.setText("待确定");
        }else {
            holder.tv_order_price.setText("¥"+ DataUtil.getIntFloat(product_item.getChannel_price()));
        }

        // The count is only written when sale is above 0. Otherwise the count text is cleared.
        if (product_item.getSale() > 0){
            holder.tv_order_num.setText("x"+product_item.getSale());
        } else {
            holder.tv_order_num.setText("");
        }

        // A new listener is set on each bind so a recycled row never keeps an old one; the click
        // is only passed to VdsAgent.onClick.
        holder.layout_product_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        return convetView;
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
