/*
 * Renders a shopping list of Product_item rows grouped by category. The first row of each run of
 * items sharing a category id also shows a category head with quota text, the litres selected in
 * that category and a free-delivery note. The adapter holds the caller's list and changes it in
 * place: the checkbox, head and quantity handlers toggle selection, delete items through
 * Product_item.deleteById, or rewrite sale and cost, then pass the whole list to
 * OnProductItemChangeListener.onChange. The state field puts every row in selection mode (0) or
 * deletion mode (any other value), and refresh swaps in a new list, mode and listener and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ProductsDetailActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.ProductItemProduct;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.QuantityView;

import java.util.ArrayList;

/**
 * 选择了的商品 Adapter
 */

public class ProductItemAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, building dialogs and starting the detail screen.
     */
    private Context context;
    /**
     * The caller's list, not a copy; the click and quantity handlers remove items from it and
     * change their fields directly.
     */
    private ArrayList<Product_item> product_items;
    private int state = 0;// 0:选择 其他:删除
    private OnProductItemChangeListener onProductItemChangeListener;

    /**
     * The listener must not be null, because onWarn("") is called on it right away; refresh does
     * the same.
     */
    public ProductItemAdapter(Context context, ArrayList<Product_item> product_items, int state, OnProductItemChangeListener onProductItemChangeListener) {
        this.context = context;
        this.product_items = product_items;
        this.state = state;
        this.onProductItemChangeListener = onProductItemChangeListener;
        onProductItemChangeListener.onWarn("");
    }

    /**
     * Replaces list, mode and listener together, so callbacks from rows drawn after this point go
     * to the new listener.
     */
    public void refresh(ArrayList<Product_item> product_items, int state, OnProductItemChangeListener onProductItemChangeListener) {
        this.product_items = product_items;
        this.state = state;
        this.onProductItemChangeListener = onProductItemChangeListener;
        onProductItemChangeListener.onWarn("");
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
        // Row ids are positions, so the id of an item changes when an item before it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_item, null);
            viewHolder.rl_category_limit = (RelativeLayout) convertView.findViewById(R.id.rl_category_limit);
            viewHolder.layout_head = (RelativeLayout) convertView.findViewById(R.id.layout_head);
            viewHolder.layout_checkbox = (RelativeLayout) convertView.findViewById(R.id.layout_checkbox);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
            viewHolder.tv_metadata = (TextView) convertView.findViewById(R.id.tv_metadata);
            viewHolder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
            viewHolder.qv_count = (QuantityView) convertView.findViewById(R.id.qv_count);
            viewHolder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.iv_checkbox_all = (ImageView) convertView.findViewById(R.id.iv_checkbox_all);
            viewHolder.iv_delete_all = (ImageView) convertView.findViewById(R.id.iv_delete_all);
            viewHolder.tv_min_max_sale = (TextView) convertView.findViewById(R.id.tv_min_max_sale);
            viewHolder.view_center1 = convertView.findViewById(R.id.view_center1);
            viewHolder.view_center4 = convertView.findViewById(R.id.view_center4);

            viewHolder.tv_limit_des = (TextView) convertView.findViewById(R.id.tv_limit_des);
            viewHolder.tv_limit_currect_des = (TextView) convertView.findViewById(R.id.tv_limit_currect_des);
            viewHolder.rl_category_title = (RelativeLayout) convertView.findViewById(R.id.rl_category_title);
            viewHolder.view_center0 = convertView.findViewById(R.id.view_center0);
            viewHolder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            viewHolder.tv_transport_des = (TextView) convertView.findViewById(R.id.tv_transport_des);
            viewHolder.view_center3 = convertView.findViewById(R.id.view_center3);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Product_item productItem = product_items.get(position);
        // Every item's sku is set to the fixed unit "件" each time its row is drawn, before any
        // other field is read.
        productItem.setSku("件");

        Product_item product_itemBefore = null;

        // At position 0 the lookup of the previous row throws, leaving product_itemBefore null, so
        // the first row always starts a category group.
        try {

            product_itemBefore = product_items.get(position - 1);
        } catch (Exception e) {
        }

        ProductItemProduct productBefore = null;
        if (null != product_itemBefore) {
            productBefore = product_itemBefore.getProduct();
        }
        Categorie categorieBefore = null;
        if (null != productBefore) {
            categorieBefore = productBefore.getCategory();
        }

        String categorieIdBefore = "";

        if (null != categorieBefore) {
            categorieIdBefore = categorieBefore.get_id();
        }

        final ProductItemProduct product = productItem.getProduct();
        Categorie categorie = null;
        if (null != product) {
            categorie = product.getCategory();
        }
        String categorieId = "";
        if (null != categorie) {
            categorieId = categorie.get_id();
        }


        boolean showCategory = false;//是否显示category的条目
        // A head is drawn when this is the first row or its category id differs from the previous
        // row's. Items of one category get a single head only if they sit next to each other in
        // the list, and items without a category have id "" and form their own group.
        if (null == product_itemBefore || !categorieId.equals(categorieIdBefore)) {
            showCategory = true;//id 不同 添加该item
        }

        if (showCategory) {//分组头

            float[] limits = new float[0];
            // If categorie is null or _getLimitParams throws, limits stays empty and every limit
            // below reads as 0, so no quota text is shown.
            try {

                limits = categorie._getLimitParams();
            } catch (Exception e) {

            }

            // Index 0 holds the remaining monthly quota, 1 the per-order maximum and 2 the
            // per-order minimum; missing entries default to 0.
            float limitMouth = limits.length > 0 ? limits[0] : 0f;
            float limitOnlyMax = limits.length > 1 ? limits[1] : 0f;
            float limitOnlyMin = limits.length > 2 ? limits[2] : 0f;
            boolean showLimit = false;
            float currentSelectedAmount = 0f;

            // Example, with numbers as formatted by DataUtil.getIntFloatWithoutPoint: limits {50,
            // 20, 5} builds "本月剩余额度50L,单次限量5-20L", and limits {0, 0, 10} builds
            // "本月剩余额度0L,单次限量10L起", because only a negative monthly value leaves out the first
            // part.
            if (limitMouth > 0 || limitOnlyMax > 0 || limitOnlyMin > 0) {

                String limitDes = "";
                if (limitMouth < 0) {

                    limitDes = limitDes + "";
                } else {

                    limitDes = limitDes + "本月剩余额度" + DataUtil.getIntFloatWithoutPoint(limitMouth) + "L";
                }

                // The comma is added only when the monthly part was written, that is when
                // limitMouth is not negative.
                if (StringUtils.isNotBlank(limitDes)) {

                    limitDes = limitDes + ",";
                }
                // A positive maximum gives a range from the minimum to the maximum; otherwise a
                // positive minimum alone is shown as a starting amount.
                if (limitOnlyMax > 0) {

                    limitDes = limitDes + "单次限量" + DataUtil.getIntFloatWithoutPoint(limitOnlyMin) + "-" + DataUtil.getIntFloatWithoutPoint(limitOnlyMax) + "L";
                } else {

                    if (limitOnlyMin > 0) {

                        limitDes = limitDes + "单次限量" + DataUtil.getIntFloatWithoutPoint(limitOnlyMin) + "L起";
                    }
                }

                viewHolder.tv_limit_des.setText(limitDes);

                // The total scans the whole list, not only the rows on screen, adding
                // calculate_cnt × sale for each selected item in this category; two selected items
                // with calculate_cnt 4 and sales 2 and 3 give 20. An item whose check throws is
                // skipped.
                for (int i = 0; i < product_items.size(); i++) {

                    try {

                        Product_item product_item1 = product_items.get(i);
                        ProductItemProduct pp = product_item1.getProduct();
                        Categorie categorie1 = null;
                        if (null != pp) {
                            categorie1 = pp.getCategory();
                        }
                        String categorieId1 = "";
                        if (null != categorie1) {

                            categorieId1 = categorie1.get_id();
                        }

                        if (product_items.get(i).isSelected() && categorieId1.equals(categorieId)) {//计算所选额度

                            currentSelectedAmount += product_items.get(i).getCalculate_cnt() * product_items.get(i).getSale();
                        }

                    } catch (Exception e) {

                    }
                }

                // The total goes through Html.fromHtml so the number appears in red.
                viewHolder.tv_limit_currect_des.setText(Html.fromHtml("已选<font color=\"#F02B2B\">" + DataUtil.getIntFloatWithoutPoint(currentSelectedAmount) + "</font>升"));

                showLimit = true;
            }

            // Views of a recycled row keep their old visibility, so every branch sets each head
            // view explicitly.
            if (showLimit) {

                viewHolder.rl_category_limit.setVisibility(View.VISIBLE);
                viewHolder.view_center1.setVisibility(View.VISIBLE);
            } else {

                viewHolder.rl_category_limit.setVisibility(View.GONE);
                viewHolder.view_center1.setVisibility(View.GONE);
            }

            viewHolder.rl_category_title.setVisibility(View.VISIBLE);
            viewHolder.view_center0.setVisibility(View.VISIBLE);
            viewHolder.view_center3.setVisibility(View.VISIBLE);

            String categoryName = "";
            if (null != categorie) {

                categoryName = categorie.getName();
            }
            viewHolder.tv_category_name.setText(categoryName);

            // Index 4 must be positive to enable the free-delivery note, and index 5 is its
            // threshold, truncated to int. currentSelectedAmount is summed only when a quota value
            // was positive, so otherwise it is 0 here.
            float freeTransportAmount = limits.length > 4 ? limits[4] : 0f;
            int freeTransportSelectedAmount = limits.length > 5 ? (int) limits[5] : 0;

            // Example: threshold 100 with 60 selected gives "满100L免运费"; 100 or more selected, or a
            // non-positive index 4, gives "已免运费".
            if (freeTransportAmount > 0 && freeTransportSelectedAmount > currentSelectedAmount) {

                viewHolder.tv_transport_des.setText("满" + freeTransportSelectedAmount + "L免运费");
            } else {

                viewHolder.tv_transport_des.setText("已免运费");
            }


        } else {

            // Rows that are not heads hide every head view that a recycled row may still show.
            viewHolder.rl_category_limit.setVisibility(View.GONE);
            viewHolder.view_center1.setVisibility(View.GONE);

            viewHolder.rl_category_title.setVisibility(View.GONE);
            viewHolder.view_center0.setVisibility(View.GONE);
            viewHolder.view_center3.setVisibility(View.GONE);
        }
        final ViewHolder finalViewHolder = viewHolder;

        String name = "";
        if (null != product) {

            name = product.getName();
        }
        MimiApplication.getBitmapUtils().display(viewHolder.iv_pic, productItem.getThumb());
        // The name is interpreted as HTML and shown in both the name and the title view.
        viewHolder.tv_product_name.setText(Html.fromHtml(name));
        viewHolder.tv_product_title.setText(Html.fromHtml(name));
        viewHolder.tv_metadata.setText(productItem.getMetadata_value());
        // An is_hide_price of 1 shows "待确定" in place of a price.
        if (productItem.getIs_hide_price() == 1) {

            viewHolder.tv_cost.setText("待确定");
        } else {

            viewHolder.tv_cost.setText("¥" + productItem.getPrice());
        }
        // The old listener is detached first, so if setMaxQuantity or setQuantity report a change
        // it cannot reach the listener left from this view's previous position; the new one is
        // attached only after the values are set, at the end of this method.
        viewHolder.qv_count.setOnQuantityChangeListener(null);
        viewHolder.qv_count.setMaxQuantity(productItem.getInventory());
        viewHolder.qv_count.setQuantity(productItem.getSale());
        if (state == 0) {
            viewHolder.iv_checkbox.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setVisibility(View.GONE);
            viewHolder.iv_checkbox_all.setVisibility(View.VISIBLE);
            viewHolder.iv_delete_all.setVisibility(View.GONE);
        } else {
            viewHolder.iv_checkbox.setVisibility(View.GONE);
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            viewHolder.iv_checkbox_all.setVisibility(View.GONE);
            viewHolder.iv_delete_all.setVisibility(View.VISIBLE);
        }

        // Selection is redrawn from the item on every bind, since a recycled view keeps its
        // previous selected state.
        viewHolder.iv_checkbox.setSelected(productItem.isSelected());

        // None of the handlers call notifyDataSetChanged; onChange receives the changed list and
        // is where the screen has to be redrawn.
        viewHolder.layout_checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//选择或删除

                if (state == 0) {
                    // The new value is the negation of the flag on the item captured when the row
                    // was bound.
                    product_items.get(position).setSelected(!productItem.isSelected());

                    ProductItemAdapter.this.onProductItemChangeListener.onChange(product_items);
                } else {

                    Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除该商品吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {

                        @Override
                        public void onOKClick() {
                            Product_item product_item_new = new Product_item();

                            // The item is deleted by id through a fresh Product_item, then removed
                            // from the list at the bound position.
                            product_item_new.deleteById(product_items.get(position).get_id());
                            product_items.remove(position);
                            ProductItemAdapter.this.onProductItemChangeListener.onChange(product_items);

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                }
            }
        });

        viewHolder.layout_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//选择或删除

                if (state == 0) {

                    // Items count as the same product when their getProductJson strings are equal,
                    // and this first pass checks whether all of them are selected. Example: three
                    // matches with two selected leave allSelected false, so the next pass selects
                    // all three.
                    boolean allSelected = true;
                    for (int j = 0; j < product_items.size(); j++) {
                        if (product_items.get(j).getProductJson().equals(productItem.getProductJson()) && !product_items.get(j).isSelected()) {
                            allSelected = false;
                        }
                    }

                    for (int j = 0; j < product_items.size(); j++) {

                        if (product_items.get(j).getProductJson().equals(productItem.getProductJson())) {

                            // All matches are deselected if all were selected, otherwise selected,
                            // so they end up alike even if only some were selected.
                            product_items.get(j).setSelected(!allSelected);
                        }
                    }
                    ProductItemAdapter.this.onProductItemChangeListener.onChange(product_items);
                } else {

                    Dialog dialog = DialogUtil.confirmDialog(context, "确定要删除该商品吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {

                        @Override
                        public void onOKClick() {

                            // Every item whose product JSON matches is deleted and removed; j
                            // steps back after each removal because the next item shifts into
                            // index j. Example: [A, A, B] removes index 0 twice and leaves [B].
                            for (int j = 0; j < product_items.size(); j++) {

                                if (product_items.get(j).getProductJson().equals(productItem.getProductJson())) {
                                    Product_item product_item_new = new Product_item();

                                    product_item_new.deleteById(product_items.get(j).get_id());

                                    product_items.remove(j);
                                    j--;
                                }
                            }
                            ProductItemAdapter.this.onProductItemChangeListener.onChange(product_items);

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();

                }
            }
        });

        // Opens the product detail screen with the product id, or does nothing when the item has
        // no product; the metadata text below gets the same action.
        viewHolder.iv_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null == product) {
                    return;
                }
                Intent intent = new Intent(context, ProductsDetailActivity.class);
                intent.putExtra("product_id", productItem.getProduct().get_id());
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });

        viewHolder.tv_metadata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null == product) {
                    return;
                }
                Intent intent = new Intent(context, ProductsDetailActivity.class);
                intent.putExtra("product_id", productItem.getProduct().get_id());
                context.startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });

        // The listener keeps this row's position, so quantity changes are written to the item at
        // that index.
        viewHolder.qv_count.setOnQuantityChangeListener(new MyOnQuantityChangeListener(position));

        return convertView;
    }

    /**
     * Caches the row's views and lives in the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {

        ImageView iv_pic;
        ImageView iv_checkbox, iv_delete, iv_checkbox_all, iv_delete_all;
        TextView tv_product_name, tv_product_title, tv_metadata, tv_cost, tv_min_max_sale;
        TextView tv_limit_des,tv_limit_currect_des,tv_category_name,tv_transport_des;
        QuantityView qv_count;
        RelativeLayout layout_head, layout_checkbox,rl_category_title,rl_category_limit;
        View view_center1, view_center4,view_center0,view_center3;

    }

    /**
     * Writes a new quantity into the item at its bound position, recomputes cost as quantity times
     * price (3 at 12.5 gives 37.5) and hands the whole list to onChange. The programmatically flag
     * is not read, so changes made in code are reported the same way as user changes.
     */
    private class MyOnQuantityChangeListener implements QuantityView.OnQuantityChangeListener {

        private int position;

        public MyOnQuantityChangeListener(int position) {

            this.position = position;
        }

        @Override
        public void onQuantityChanged(int newQuantity, boolean programmatically) {

            product_items.get(position).setSale(newQuantity);
            product_items.get(position).setCost(newQuantity * product_items.get(position).getPrice());
            ProductItemAdapter.this.onProductItemChangeListener.onChange(product_items);
        }

        @Override
        public void onLimitReached() {

        }
    }

    /**
     * Callback to the owning screen: onChange receives the whole list after any selection,
     * deletion or quantity change, and onWarn gets an empty string on construction and on each
     * refresh.
     */
    public interface OnProductItemChangeListener {

        public void onChange(ArrayList<Product_item> product_items);

        public void onWarn(String deliver_cost);
    }

}
