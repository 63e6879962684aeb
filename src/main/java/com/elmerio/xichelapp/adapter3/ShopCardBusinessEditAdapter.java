/*
 * Backs the add/edit card form, where each business is a checkbox row with a value cell shown only
 * while the business is selected. shopCardType 0 means a count card, which edits quantities and
 * allows one selected business; any other type edits prices, with each business toggled on its
 * own. Businesses that are not deletable get a disabled checkbox. Selections, counts and prices
 * are written into the shared Business objects, and notifyDataSetChanged redraws so that rows
 * react to changes made in other rows.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;

/**
 * 新增/编辑店内卡
 */
public class ShopCardBusinessEditAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Business> businesses;
    private int shopCardType;

    public ShopCardBusinessEditAdapter(Context context, ArrayList<Business> businesses, int shopCardType) {
        this.context = context;
        this.businesses = businesses;
        this.shopCardType = shopCardType;
    }

    public void refresh(ArrayList<Business> businesses, int shopCardType) {
        this.businesses = businesses;
        this.shopCardType = shopCardType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public Object getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_edit_shop_card, null);
            holder.cb_business_name = (CheckBox) convertView.findViewById(R.id.cb_business_name);
            holder.tv_business_price = (TextView) convertView.findViewById(R.id.tv_business_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Business business = businesses.get(position);
        holder.cb_business_name.setText(business.getName());
        // A disabled checkbox keeps non-deletable businesses fixed in whatever selected state they
        // arrive with.
        holder.cb_business_name.setEnabled(business.isDeletable());
        if (business.isSelected()) {
            // Only selected businesses show the value cell, which shows the count or price or a
            // prompt when the value is zero or less.
            holder.tv_business_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tv_business_price, View.VISIBLE);
            if (shopCardType == 0) {//次
                if (business.getQuantity() > 0) {
                    holder.tv_business_price.setText(business.getQuantity() + "次");
                    holder.tv_business_price.setSelected(true);
                } else {
                    holder.tv_business_price.setText("请设置次数");
                    holder.tv_business_price.setSelected(false);
                }
            } else {//储
                if (business.getPrice() > 0) {
                    holder.tv_business_price.setText(DataUtil.getIntFloat(business.getPrice()) + "元/次");
                    holder.tv_business_price.setSelected(true);
                } else {
                    holder.tv_business_price.setText("请设置价格");
                    holder.tv_business_price.setSelected(false);
                }
            }
        } else {
            // Hiding the cell leaves the stored count or price as it is, so checking the business
            // again shows the old value.
            holder.tv_business_price.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tv_business_price, View.GONE);
        }
        // The listener is cleared first so that setting the checked state on a reused row does not
        // fire the previous row's listener and change another business's selection.
        holder.cb_business_name.setOnCheckedChangeListener(null);
        holder.cb_business_name.setChecked(business.isSelected());
        holder.cb_business_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Count cards allow exactly one selected business. Any change on a row makes it
                // the only selected one, even when unchecking, so the current choice cannot be
                // cleared; while a non-deletable business is selected, it stays the one. Other
                // card types toggle each business on its own.
                if (shopCardType == 0) {
                    // For example, if A is selected and not deletable and the user taps B, locked
                    // becomes true and nothing changes. The redraw then shows B unchecked again.
                    boolean locked = false;
                    for (Business b : businesses) locked |= b.isSelected() && !b.isDeletable();
                    for (int i = 0; !locked && i < businesses.size(); i++) {
                        businesses.get(i).setSelected(position == i);
                    }
                } else {
                    // Here the checkbox state is copied as is, so several businesses can be
                    // selected at once.
                    business.setSelected(isChecked);
                }
                // A full redraw is needed because a count-card tap can clear other rows and turns
                // this row's value cell on or off.
                notifyDataSetChanged();
            }
        });
        holder.tv_business_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int inputType;
                String hintText;
                if (shopCardType == 0) {//次
                    inputType = InputType.TYPE_CLASS_NUMBER;
                    hintText = "请输入业务次数";
                } else {
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                    hintText = "请输入业务价格";
                }
                Dialog dialog = DialogView.inputDialog(context, business.getName(), inputType, hintText, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (shopCardType == 0) {
                            business.setQuantity(Float.parseFloat(data.toString()));
                        } else {
                            // The cap depends on the business's basic type as well as its name;
                            // see limitPrice.
                            if (limitPrice(business, business.getType().getBasic_type(), data)) {
                                business.setPrice(Float.parseFloat(data.toString()));
                            }
                        }
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errNo, String err) {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);

            }
        });
        return convertView;
    }

    /**
     * 限制服务价格
     */
    private boolean limitPrice(Business business, int businessType, Object price) {
        // The car-wash names get the 999 cap only when the basic type is 1. For example, "洗小车"
        // with basic type 2 and price 1500 is accepted, since only the 99999 cap applies then.
        // Values equal to a cap pass.
        if (businessType == 1) {
            if (business.getName().equals("洗大车") || business.getName().equals("洗小车")) {
                if (Float.valueOf(price.toString()) > 999) {
                    ToastUtil.showShort(context, "洗车业务价格上限999");
                    return false;
                }
            } else if (Float.valueOf(price.toString()) > 99999) {
                ToastUtil.showShort(context, "服务价格上限99999");
                return false;
            }
        } else {
            if (Float.valueOf(price.toString()) > 99999) {
                ToastUtil.showShort(context, "服务价格上限99999");
                return false;
            }
        }
        return true;
    }

    class ViewHolder {
        CheckBox cb_business_name;
        TextView tv_business_price;
    }
}
