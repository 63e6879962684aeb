/*
 * Lays out VIP service packages in a recycler view, three across the screen width, with the name,
 * the channel price in the BEBAS font, the original price and a discount badge. Width and fonts
 * are set once per holder in onHolderCreated. convert fills in each item's text and its selected
 * or unselected card colours.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.CustomBgLinearLayout;

import java.util.List;

public class VipPackageAdapter extends CommonRecyclerAdapter<Product_item> {

    private final int itemWidth;

    public VipPackageAdapter(Context context, List<Product_item> data, RecyclerView recyclerView) {
        super(context, data, recyclerView, R.layout.item_vip_service_package);
        // The screen width less 50dp, split into three; for example, a 1080px screen where 50dp is
        // 150px gives 310px per item.
        itemWidth = (Utils.getScreenWidth(context) - Utils.dip2px(context, 50)) / 3;
    }

    @Override
    protected void onHolderCreated(ViewGroup parent, int viewType, CommonRecycleHolder holder) {
        holder.setTypeface(R.id.tv_actual_price, "BEBAS.TTF");
        holder.setTypeface(R.id.tv_rmb_flag, "BEBAS.TTF");
        View item_vip_service_package = holder.getView(R.id.fl_item_root);
        ViewGroup.LayoutParams layoutParams = item_vip_service_package.getLayoutParams();
        // Set when the holder is created, so every recycled holder keeps the fixed width.
        layoutParams.width = itemWidth;
        item_vip_service_package.setLayoutParams(layoutParams);
    }

    @Override
    public void convert(CommonRecycleHolder holder, Product_item item) {
        holder.setText(R.id.tv_vip_package_name, item.getMetadata_value());
        holder.setText(R.id.tv_actual_price, DataUtil.getIntFloatWithoutPoint(item.getChannel_price()));
        float actual_price = item.getChannel_price();
        float original_price = item.getPrice();
        // The discount is the channel price as a whole percent of the original, truncated: 68
        // against 98 gives 69. A channel price above the original, or at zero or below, gives 0,
        // which also means the division only runs when the original price is positive.
        int discount = actual_price > original_price || actual_price <= 0 ? 0 : (int) ((actual_price / original_price) * 100);
        // 0 and 100 or more mean no discount, so the badge text is cleared and the badge hidden;
        // 69 shows as 69 followed by the discount suffix.
        holder.setText(R.id.btv_package_discount, discount <= 0 || discount >= 100 ? "" : discount + "折");
        holder.setIfVisible(R.id.btv_package_discount, discount >= 100 || discount <= 0 ? false : true);
        holder.setText(R.id.tv_original_price, "原价 ￥" + DataUtil.getIntFloatWithoutPoint(item.getPrice()));

        TextView tv_original_price = (TextView) holder.getView(R.id.tv_original_price);
        CustomBgLinearLayout ll_card = (CustomBgLinearLayout) holder.getView(R.id.cbl_item_bg);
        // The original price is struck through only when it differs from the channel price, and
        // anti-aliasing is kept either way.
        tv_original_price.setPaintFlags(item.getPrice() != item.getChannel_price() ?
                (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG) : Paint.ANTI_ALIAS_FLAG);

        ll_card.setBackgroundColorRes(item.isSelected() ? R.color.col_faf5ea : R.color.white);
        ll_card.setStrokeColorRes(item.isSelected() ? R.color.col_f0e1c4 : R.color.col_efeff0);
    }
}
