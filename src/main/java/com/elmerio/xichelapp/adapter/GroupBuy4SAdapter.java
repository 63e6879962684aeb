/*
 * Binds each GroupPurchase to a selectable service row showing the product name, thumbnail, sale
 * and original prices. It also shows up to two labels with descriptions, taken from the first two
 * entries of the product's label list. Selection lives on the item itself: tapping the check area
 * flips it, redraws the whole list, then reports the row position to an optional OnSelectCallback.
 * The host therefore reads selection back from its items. The tinted background and radio icon
 * follow isSelected on every bind.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.GroupPurchase;
import com.elmerio.xichelapp.entity.Lable;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.view.BacTextView;

import java.util.List;

public class GroupBuy4SAdapter extends CommonAdapter<GroupPurchase> {

    /**
     * Optional listener; while null, taps only toggle selection.
     */
    private OnSelectCallback mOnSelectCallback;

    public GroupBuy4SAdapter(Context context, List<GroupPurchase> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonHolder holder, final GroupPurchase item, final int position) {

        Product product = item.getProduct();


        holder.setText(R.id.tv_service_item_title,(product == null ? "" : product.getName()));


        BacTextView btvlabelTwo = (BacTextView)holder.getView(R.id.btv_label_two);
        BacTextView btvlabelOne = (BacTextView) holder.getView(R.id.btv_label_one);
        BacTextView batRootBac = (BacTextView) holder.getView(R.id.bat_root_bac);

        batRootBac.setBackgroundAlpha(20);
        // setting the label
        if(product != null && product.getLabels() != null && product.getLabels().size() > 0){
            int size = product.getLabels().size();

            Lable firstLabel = product.getLabels().get(0);

            String labelString = firstLabel == null ? "" : firstLabel.getTitle() , descString = firstLabel == null ? "" : firstLabel.getDescription();

            btvlabelOne.setText(labelString);
            // The second slot is filled only when a second, non-null label exists; with one label
            // it is blanked.
            btvlabelTwo.setText(size > 1 && product.getLabels().get(1) != null ? "" + product.getLabels().get(1).getTitle() : "");

            // setting the description

            holder.setText(R.id.tv_desc_one,descString);
            holder.setText(R.id.tv_desc_two,size > 1 && product.getLabels().get(1) != null ? "" + product.getLabels().get(1).getDescription() : "");

        } else {
            btvlabelOne.setText("");
            btvlabelTwo.setText("");
            holder.setText(R.id.tv_desc_one,"");
            holder.setText(R.id.tv_desc_two,"");
        }
        // customize the left bottom label
        btvlabelTwo.setBackgroundAlpha(25);
        btvlabelTwo.setHasCorner(true);

        // customize the top left lable
        btvlabelOne.setBackgroundAlpha(25);
        btvlabelOne.setHasCorner(true);

        holder.getView(R.id.v_check_icon).setBackgroundResource(item.isSelected() ?   R.mipmap.ico_radioc : R.mipmap.ico_radiod);
        // The tinted root background marks the selected row and is removed from layout otherwise.
        int rootVisibility = item.isSelected() ? View.VISIBLE : View.GONE;
        batRootBac.setVisibility(rootVisibility);
        VdsAgent.onSetViewVisibility(batRootBac, rootVisibility);
        ImageView icon = (ImageView) holder.getView(R.id.iv_group_purchase_service_icon);
        holder.setText(R.id.tv_service_option_price,"¥" + item.getSale_price());
        holder.setText(R.id.ltv_original_price,"¥" + item.getOrig_price());

        MimiApplication.getBitmapUtils().display(icon,product != null ? product.getThumb() : "");

        holder.getView(R.id.ll_check_effect_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The flip is stored on the item before notifyDataSetChanged, so the rebind reads
                // the new state. The callback gets the position captured at bind time.
                item.setSelected(!item.isSelected());
                notifyDataSetChanged();
                if(mOnSelectCallback != null)
                    mOnSelectCallback.onSelect(position);
            }
        });
    }

    public void setOnSelectCallback(OnSelectCallback mOnSelectCallback) {
        this.mOnSelectCallback = mOnSelectCallback;
    }

    /**
     * Implemented by the host to react after a row's selection has toggled; it receives the
     * adapter position.
     */
    public interface OnSelectCallback{
        void onSelect(int position);
    }

}
