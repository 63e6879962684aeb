/*
 * Fills each item_product_strore row with one ProductStore: its template's name, validity period
 * and product count, its remaining count in litres, and when its earliest usable batch expires.
 * convert filters the count logs down to batches that still have usable quantity and a future
 * expiry, sorts them by expiry and reads the first one. It also shows the quantity selected for
 * deduction and enables the row background according to isCanUse. Tapping the description area
 * opens the applicable product list.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.ProductStoreProductItemActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.entity.ProductStore;
import com.elmerio.xichelapp.entity.ProductStoreCount;
import com.elmerio.xichelapp.entity.ProductStoreTemplate;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ShopProductStoreAdapter extends CommonAdapter<ProductStore> {
    /**
     * Kept for calling openActivity, so it must be a BaseActivity.
     */
    private Context context;

    public ShopProductStoreAdapter(Context context, List<ProductStore> datas) {
        super(context, datas, R.layout.item_product_strore);
        this.context=context;
    }
    @Override
    public void convert(CommonHolder viewHolder, final ProductStore productStore, int position) {
        viewHolder.getView(R.id.view_dash_line).setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        TextView tv_coupon_title=(TextView) viewHolder.getView(R.id.tv_coupon_title);
        TextView tv_coupon_sign=(TextView) viewHolder.getView(R.id.tv_coupon_sign);
        TextView tv_coupon_name=(TextView) viewHolder.getView(R.id.tv_coupon_name);
        TextView tv_coupon_limit=(TextView) viewHolder.getView(R.id.tv_coupon_limit);
        TextView tv_coupon_limit_frist_order=(TextView) viewHolder.getView(R.id.tv_coupon_limit_frist_order);
        TextView tv_coupon_limit_category=(TextView) viewHolder.getView(R.id.tv_coupon_limit_category);
        TextView tv_coupon_expire=(TextView) viewHolder.getView(R.id.tv_coupon_expire);
        TextView tv_coupon_des=(TextView) viewHolder.getView(R.id.tv_coupon_des);
        TextView tv_product_items=(TextView) viewHolder.getView(R.id.tv_product_items);
        TextView tv_select_cnt=(TextView) viewHolder.getView(R.id.tv_select_cnt);
        RelativeLayout rl_store_bac=(RelativeLayout) viewHolder.getView(R.id.rl_store_bac);
        ProductStoreTemplate productStoreTemplate=productStore.getProduct_store_template();
        if(productStoreTemplate!=null){
            tv_coupon_title.setText(productStoreTemplate.getName());
            // The validity line is written only when an expiry unit exists, e.g. value 30 gives
            // 有效期：自发放日起30 followed by the unit string.
            if(productStoreTemplate.getExpires_in_unit()!=null){
                tv_coupon_expire.setText("有效期："+"自发放日起"+productStoreTemplate.getExpires_in_unit().getValue()+productStoreTemplate.getExpires_in_unit().getUnitString());
           }
            // The product count is 0 when the template has no product list.
            tv_product_items.setText("适用于"+(productStoreTemplate.getProduct_items()!=null?productStoreTemplate.getProduct_items().size():0)+"种商品，点击查看");
        }
        tv_coupon_name.setText(productStore.getCount()+"L");
        ArrayList<ProductStoreCount> productStoreCounts=productStore.getCount_logs();
        // A null log list counts as empty, which hides the expiry line below; the filtering then
        // removes entries in place from the list getCount_logs returned.
        if(productStoreCounts==null){
            productStoreCounts=new ArrayList<>();
        }
        // drop entries that are used up, have no expiry time or are already expired
        for(int i=0;i<productStoreCounts.size();i++){
            // Expiry seconds are compared with the current time in seconds. After a remove, i
            // steps back so the entry that shifted into slot i is checked too, e.g. [used-up,
            // valid] removes index 0 and then examines the valid entry now at index 0.
            if(productStoreCounts.get(i).getUsable_cnt()==0||productStoreCounts.get(i).getExpire_time()==null||productStoreCounts.get(i).getExpire_time().getSec()<(System.currentTimeMillis()/1000)){
                productStoreCounts.remove(i);
                i--;
            }
        }
        // Sorts ascending by expiry seconds, so index 0 is the batch that expires first; any
        // exception makes the pair compare as equal.
        Collections.sort(productStoreCounts, new Comparator<ProductStoreCount>() {
            @Override
            public int compare(ProductStoreCount o1, ProductStoreCount o2) {
                try {
                    if(o1.getExpire_time().getSec()>o2.getExpire_time().getSec()){
                        return 1;
                    }else if(o1.getExpire_time().getSec()<o2.getExpire_time().getSec()){
                        return -1;
                    }else{
                        return 0;
                    }
                } catch (Exception exception) {
                    return 0;
                }
            }
        });
        if(productStoreCounts.size()==0){
            tv_coupon_limit.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_coupon_limit, View.GONE);
        }else if (productStoreCounts.size()==1){
            tv_coupon_limit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_coupon_limit, View.VISIBLE);
            // With a single batch, only its days until expiry are shown.
            tv_coupon_limit.setText(DateUtil.getDaysFromNow(productStoreCounts.get(0).getExpire_time().getSec())+"天后到期");
        }else {
            tv_coupon_limit.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_coupon_limit, View.VISIBLE);
            // With several batches, the earliest one's usable count and days are shown, e.g. 5 and
            // 20 usable expiring in 3 and 10 days show 其中5升3天后到期.
            tv_coupon_limit.setText("其中"+productStoreCounts.get(0).getUsable_cnt()+"升"+DateUtil.getDaysFromNow(productStoreCounts.get(0).getExpire_time().getSec())+"天后到期");
        }

        // A select count of zero or less hides the deduction label.
        if (productStore.getSelectCnt() > 0) {
            tv_select_cnt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_select_cnt, View.VISIBLE);
            tv_select_cnt.setText("抵扣"+productStore.getSelectCnt()+"L");
        } else {
            tv_select_cnt.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_select_cnt, View.GONE);
        }
        if(productStore.isCanUse()){
                rl_store_bac.setEnabled(true);
        }else {
            rl_store_bac.setEnabled(false);
        }
        // A tap opens the product list only when the template has a non-empty product list;
        // otherwise it does nothing.
        viewHolder.getView(R.id.rl_coupon_des_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (productStore.getProduct_store_template() != null &&productStore.getProduct_store_template().getProduct_items()!=null&& !productStore.getProduct_store_template().getProduct_items().isEmpty()) {
                    HashMap<String, Object> bundle = new HashMap<>();
                    bundle.put("productItems", productStore.getProduct_store_template().getProduct_items());
                    ((BaseActivity)context).openActivity(ProductStoreProductItemActivity.class, bundle);
                }
            }
        });

    }

}
