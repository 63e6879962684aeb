/*
 * Lists the businesses inside a gift setup through the shared CommonAdapter base, which supplies
 * the holder, the list and the refresh. Each row shows the name and per-use price, with a minus
 * button that is visible only for deletable businesses. Tapping the price opens an input dialog
 * that writes the new price into the Business object. Tapping minus asks for confirmation and then
 * removes that business from the list.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;

import java.util.List;

public class ShopCardBusinessInGiftAdapter extends CommonAdapter<Business> {
    public ShopCardBusinessInGiftAdapter(Context mContext, List<Business> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }


    @Override
    public void convert(CommonHolder holder, final Business item, final int position) {
        DrawableTextView businessPrice = (DrawableTextView) holder.getView(R.id.tv_business_price);
        // The text colour is set on every bind, since rows come from a shared holder and may have
        // been styled for another item.
        holder.setTextColorRes(R.id.tv_business_price,
                R.color.col_4a);
        View businessMinusView = holder.getView(R.id.atv_business_minus);
        String businessName = "";
        businessName = businessName + item.getName();
        // The float price is joined to the text as is, without the DataUtil.getIntFloat formatting
        // used by the other card adapters.
        businessPrice.setText(item.getPrice() + "元/次");
        holder.setText(R.id.tv_business_name, businessName);
        // INVISIBLE rather than GONE keeps the button's space, so names line up whether or not a
        // row can be deleted.
        int visibility = item.isDeletable() ? View.VISIBLE : View.INVISIBLE;
        businessMinusView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(businessMinusView, visibility);
        businessPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                editBusinessPrice(item);
            }
        });

        businessMinusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                deleteSpecificBusiness(item);
            }
        });

    }

    private void editBusinessPrice(Business businessName) {
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The entered value is stored with no range check, and the redraw shows it in the
                // row.
                businessName.setPrice(Float.valueOf(data.toString()));
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errNo, String err) {
            }

        };
        // The dialog uses the plain number input class, so a decimal point cannot be typed even
        // though the value is stored as a float.
        Dialog dialog = DialogView.inputDialog(mContext,
                businessName.getName(), InputType.TYPE_CLASS_NUMBER, "请输入业务价格",
                dataCallBack);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void deleteSpecificBusiness(Business item) {
        String title = "提示";
        String content = "确定删除 \"" + item.getName() + "\"业务吗？";
        DialogView.confirmDialog(mContext, title, content, new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                // Removes by object rather than by position, so it still works after earlier
                // deletions have shifted indexes; the shortened list is then passed to refresh.
                mList.remove(item);
                refresh(mList);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }
}
