/*
 * Shows one row per Product_item as a choice of service. Each row shows a name, a fee line, the
 * conditions, papers, mobiles and an optional note. The item's selected flag sets both the row
 * background's selected state and whether the corner label is shown, so selection is read from the
 * data on every bind. Views are cached in a ViewHolder on the row's tag and reused when rows are
 * recycled.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;

public class WeiZhangServiceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Product_item> productItems;

    public WeiZhangServiceAdapter(Context context, ArrayList<Product_item> productItems) {
        this.context = context;
        this.productItems = productItems;
    }

    /**
     * Replaces the list reference and redraws. Selection changes made on the Product_item objects
     * also need this call before they show.
     */
    public void refresh(ArrayList<Product_item> productItems) {
        this.productItems = productItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productItems.size();
    }

    @Override
    public Object getItem(int position) {
        return productItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = null;
        v = convertView;
        // Only a new row is inflated and has its views looked up. A recycled row reuses the holder
        // from its tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context); //创建View使用LayoutInflater
            v = inflater.inflate(R.layout.item_weizhang_service, null);
            holder.layout_bac = (LinearLayout) v.findViewById(R.id.layout_bac);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
            holder.tv_content_tiaojian = (TextView) v.findViewById(R.id.tv_content_tiaojian);
            holder.tv_content_cailiao = (TextView) v.findViewById(R.id.tv_content_cailiao);
            holder.tv_content_mobiles = (TextView) v.findViewById(R.id.tv_content_mobiles);
            holder.tv_content_nots = (TextView) v.findViewById(R.id.tv_content_nots);
            holder.layout_content_nots = (LinearLayout) v.findViewById(R.id.layout_content_nots);
            holder.ltv_hint_text = (LabelTextView) v.findViewById(R.id.ltv_hint_text);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        Product_item product_item = productItems.get(position);
        // Both the background and the LabelTextView follow the same flag, so a selected item shows
        // as highlighted and labelled.
        holder.layout_bac.setSelected(product_item.isSelected());
        holder.ltv_hint_text.setLabelEnable(product_item.isSelected());
        // The name is the value of the first metadata entry. Any exception while reading it, such
        // as from a null or empty metadata list, shows "--" instead.
        try {
            holder.tv_name.setText(product_item.getMetadata().get(0).getValue());
        } catch (Exception e) {
            holder.tv_name.setText("--");
            e.printStackTrace();
        }

        // With a point_price of 0, only the service fee is shown. Otherwise the agency fee is
        // added with "×N". Both amounts are formatted by DataUtil.getIntFloat.
        if (product_item.getPoint_price() == 0) {
            holder.tv_price.setText("服务费:￥" + DataUtil.getIntFloat(product_item.getPrice()));
        } else {
            holder.tv_price.setText("服务费:￥" + DataUtil.getIntFloat(product_item.getPrice()) + "  代理费:" + DataUtil.getIntFloat(product_item.getPoint_price()) + "×N");
        }
        holder.tv_content_tiaojian.setText(product_item.getConditions());
        holder.tv_content_cailiao.setText(product_item.getPapers());
        holder.tv_content_mobiles.setText(product_item.getMobiles());
        // A blank note hides the whole note section. The note's text is left as it was, so a
        // recycled row may still hold old text, but it is not visible.
        if (StringUtils.isBlank(product_item.getNote())) {
            holder.layout_content_nots.setVisibility(View.GONE);
        } else {
            // The note is parsed as HTML, so its markup is rendered as styled text rather than
            // shown raw.
            holder.tv_content_nots.setText(Html.fromHtml(product_item.getNote()));
            holder.layout_content_nots.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Caches the row's views, including the label view whose visibility follows the item's
     * selection.
     */
    class ViewHolder { //自定义容器，相当于一个Bean
        public LinearLayout layout_bac;
        public TextView tv_name;
        public TextView tv_price;
        public TextView tv_content_tiaojian;
        public TextView tv_content_cailiao;
        public TextView tv_content_mobiles;
        public TextView tv_content_nots;
        public LinearLayout layout_content_nots;
        public LabelTextView ltv_hint_text;
    }
}
