/*
 * Shows related products in RecyclerView rows: a thumbnail, a name rendered from HTML, a number,
 * the channel price, and an original price that is struck through and shown only when it differs.
 * A stock label's text and colour come from status and inventory.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * @描述 关联商品适配器
 */
public class MallMetadataProductAdapter extends CommonRecyclerAdapter<Product_item> {

    /**
     * Three random characters from DataUtil, made once per adapter, so every row in one adapter
     * shares the same prefix before its channel price.
     */
    String productNum = DataUtil.getRandomString(3);

    public MallMetadataProductAdapter(List<Product_item> list, Context mContext) {
        super(list, mContext, R.layout.item_mall_metadata_product);
    }

    @Override
    public void convert(CommonRecycleHolder holder, Product_item item) {
        int status = item.getStatus();
        int inventory = item.getInventory();
        holder.loadImageUri(R.id.iv_metadata_thumb, item.getThumb());

        holder.setText(R.id.tv_product_name_item, Html.fromHtml(
                StringUtils.isBlank(item.getProductName()) ? "" : item.getProductName()));

        // The number is the shared prefix followed by the channel price formatted without a
        // decimal point.
        holder.setText(R.id.tv_metadata_num, "编号：" + productNum + DataUtil.getIntFloatWithoutPoint(item.getChannel_price()));
        holder.setText(R.id.tv_metadata_price, "￥" + DataUtil.getIntFloatWithoutPoint(item.getChannel_price()));
        holder.setText(R.id.tv_metadata_original_price, "￥" + DataUtil.getIntFloatWithoutPoint(item.getPrice()));
        // The original price is hidden when it equals the channel price, compared as exact values
        // from the getters.
        holder.setIfVisible(R.id.tv_metadata_original_price, item.getChannel_price() != item.getPrice());
        TextView textView = (TextView) holder.getView(R.id.tv_metadata_original_price);
        // setFlags replaces all paint flags with the strike-through flag, so anti-aliasing has to
        // be turned back on in the next line.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);

        // Any status other than 1 shows 该型号已下架 in col_FF6464 whatever the inventory. With status
        // 1, an inventory of 100 or more shows 库存充足, 0 or less shows 库存不足, and 1 to 99 shows the
        // count, e.g. 42 shows 42件.
        if (status != 1) {
            holder.setText(R.id.tv_metadata_inventory, "该型号已下架");
            holder.setTextColorRes(R.id.tv_metadata_inventory, R.color.col_FF6464);
        } else {
            if (inventory >= 100) {
                holder.setText(R.id.tv_metadata_inventory, "库存充足");
                holder.setTextColorRes(R.id.tv_metadata_inventory, R.color.col_32);
            } else if (inventory <= 0) {
                holder.setText(R.id.tv_metadata_inventory, "库存不足");
                holder.setTextColorRes(R.id.tv_metadata_inventory, R.color.col_FF6464);
            } else {
                holder.setText(R.id.tv_metadata_inventory, inventory + "件");
                holder.setTextColorRes(R.id.tv_metadata_inventory, R.color.col_32);
            }
        }

    }
}
