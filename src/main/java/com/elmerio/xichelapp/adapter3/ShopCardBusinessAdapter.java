/*
 * Lists the businesses of one card and lets the user set each one's value in place. shopCardType
 * decides the mode: 0 means a count card that edits quantities, and any other value means a
 * stored-value card that edits per-use prices and can remove businesses. Edits go straight into
 * the Business objects and the list the caller passed in, then notifyDataSetChanged redraws. So
 * the caller sees the changes through its own references.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;

/**
 * 查看店内卡业务
 */
public class ShopCardBusinessAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Business> businesses;
    /**
     * Read again on each bind and inside each dialog callback, so a refresh with a new type
     * changes how later taps behave.
     */
    private int shopCardType;//0-次，1-储

    public ShopCardBusinessAdapter(Context context, ArrayList<Business> businesses, int shopCardType) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_shop_card, null);
            holder.ll_business_name = (LinearLayout) convertView.findViewById(R.id.ll_business_name);
            holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.tv_business_price = (TextView) convertView.findViewById(R.id.tv_business_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Business business = businesses.get(position);
        holder.tv_business_name.setText(business.getName());
        // The selected state tells a set value apart from the prompt text: it is true for a
        // positive count or price and false for zero or less.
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
        // The flag is set on every bind because rows are reused: count cards offer no delete on
        // the name row, and stored-value cards get a fresh listener tied to this row's business.
        if (shopCardType == 0) {
            holder.ll_business_name.setClickable(false);
        } else {
            holder.ll_business_name.setClickable(true);
            holder.ll_business_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    String msg = "确定要删除" + business.getName() + "吗？";
                    DialogView.confirmDialog(context, "确认", msg, new ConfirmCallBack() {
                        @Override
                        public void onOKClick() {
                            // Removes by the position captured when this row was bound.
                            // notifyDataSetChanged then rebinds every row, so the listeners pick
                            // up the shifted positions.
                            businesses.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });
        }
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
                    // Prices accept decimals, but counts use the plain number class; both are
                    // parsed as a float below.
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                    hintText = "请输入业务价格";
                }
                Dialog dialog = DialogView.inputDialog(context, business.getName(), inputType, hintText, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (shopCardType == 0) {
                            // Quantities are stored with no upper bound, unlike prices.
                            business.setQuantity(Float.parseFloat(data.toString()));
                        } else {
                            // A price over the cap is dropped after a toast, so the business keeps
                            // its old price; the list is redrawn either way.
                            if (limitPrice(business, data)) {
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
    private boolean limitPrice(Business business, Object price) {
        // Only the two car-wash names are capped at 999; every other business is capped at 99999.
        // The checks use a strict greater-than, so 999 is accepted and 1000 on "洗小车" is rejected,
        // while 1000 on any other name passes.
        if (business.getName().equals("洗大车") || business.getName().equals("洗小车")) {
            if (Float.valueOf(price.toString()) > 999) {
                ToastUtil.showShort(context, "洗车业务价格上限999");
                return false;
            }
        } else if (Float.valueOf(price.toString()) > 99999) {
            ToastUtil.showShort(context, "服务价格上限99999");
            return false;
        }
        return true;
    }

    class ViewHolder {
        LinearLayout ll_business_name;
        TextView tv_business_name, tv_business_price;
    }
}
