/*
 * Fills a ListView of ProductShopAddress entries through CommonAdapter with item_address_list rows
 * showing consignee and mobile, a default tag, and the full address. Two tappable areas report
 * through one OnItemPositionClickListener, with action 0 for view_select and 1 for view_edit, so
 * the caller tells them apart by the second argument. The listener is read at click time, so it
 * may be set after rows are bound, and clicks do nothing while it is null.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.callback.OnItemPositionClickListener;
import com.elmerio.xichelapp.entity.ProductShopAddress;

import java.util.List;

public class AddressAdapter extends CommonAdapter<ProductShopAddress> {
    private OnItemPositionClickListener onItemPositionClickListener;
    public AddressAdapter(Context context, List<ProductShopAddress> mData) {
        super(context, mData, R.layout.item_address_list);
    }
    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AddressAdapter setOnItemPositionClickListener(OnItemPositionClickListener onItemPositionClickListener) {
        this.onItemPositionClickListener = onItemPositionClickListener;
        return this;
    }
    @Override
    public void convert(CommonHolder holder, ProductShopAddress productShopAddress, int position) {
        // Consignee and mobile share one text view, separated by six spaces.
        holder.setText(R.id.tv_address_connect,productShopAddress.getConsignee()+"      "+productShopAddress.getMobile());
        View defaultView = holder.getView(R.id.tv_is_address_default);
        // Only Is_default == 1 shows the default tag; every other value hides it with GONE, which
        // resets reused rows.
        int visibility = productShopAddress.getIs_default()==1?View.VISIBLE:View.GONE;
        defaultView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(defaultView, visibility);
        // Province, city and district are dereferenced without checks, so every address must carry
        // all three. Their names and the street address are joined with no separator.
        holder.setText(R.id.tv_address_detail,productShopAddress.getProvince().getName()+productShopAddress.getCity().getName()+productShopAddress.getDistrict().getName()+productShopAddress.getAddress());
        holder.getView(R.id.view_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(onItemPositionClickListener!=null){
                    // Action code 0 reports the select area.
                    onItemPositionClickListener.onItemClick(position,0);
                }
            }
        });
        holder.getView(R.id.view_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(onItemPositionClickListener!=null){
                    // Action code 1 reports the edit area.
                    onItemPositionClickListener.onItemClick(position,1);
                }
            }
        });
    }
}
