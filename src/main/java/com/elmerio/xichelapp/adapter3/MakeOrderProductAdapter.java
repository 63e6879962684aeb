/*
 * Edits the product lines of an order being made, in a ListView. Each row shows the name, the
 * assigned staff, price, quantity and line total, and lets the user delete the line, pick staff,
 * or change price and quantity through a number-entry dialog. Edits are written straight into the
 * ShopProduct objects, and each delete or accepted edit calls the DataCallBack with "refresh" so
 * the host can recompute its sums. Staff picking goes to StaffManageActivity with request code 6
 * through the hosting InventestActivity.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;

import java.util.HashMap;
import java.util.List;

public class MakeOrderProductAdapter extends CommonAdapter<ShopProduct> {
    private Context context;
    private List<ShopProduct> list;
    /**
     * The empty-state view and the sum label belong to the host layout; this adapter only toggles
     * their visibility in refresh.
     */
    private DrawableTextView dtv_null;
    private TextView tv_product_sum;
    /**
     * Holds the most recently built input dialog; each dialog call replaces it.
     */
    private Dialog inputProductDialog;
    /**
     * Receives "refresh" after every delete and every accepted edit.
     */
    private DataCallBack callBack;

    public MakeOrderProductAdapter(Context context, List<ShopProduct> list, int layout, DrawableTextView dtv_null, TextView tv_product_sum, DataCallBack callBack) {
        super(context, list, layout);
        this.list = list;
        this.context = context;
        this.dtv_null = dtv_null;
        this.tv_product_sum = tv_product_sum;
        this.callBack = callBack;

    }

    @Override
    public void refresh(List<ShopProduct> dates) {
        // A null or empty list shows the empty view and hides the sum while leaving the stored
        // list as it is; notifyDataSetChanged still runs below in both cases.
        if (dates == null || dates.size() == 0) {
            dtv_null.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(dtv_null, View.VISIBLE);
            tv_product_sum.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_product_sum, View.GONE);
        } else {
            this.list = dates;

            // Visibility is only changed when the sum is hidden, so repeated refreshes with data
            // leave it alone.
            if (tv_product_sum.getVisibility() == View.GONE) {
                tv_product_sum.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_product_sum, View.VISIBLE);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void convert(final CommonHolder holder, final ShopProduct item, final int position) {


        holder.setText(R.id.tv_name, item.getName());
        int num = item.getQuantity();

        float price = item.getPrice();
        // A quantity of 0 or less is written back to the item as 1. et_unit is set from the item
        // further down, so it shows 1, and the sum uses 1.
        if (num <= 0) {
            item.setQuantity(1);
            num = 1;
        }

        // One employee shows that name; several show the first name, then 等 and the head count,
        // e.g. three staff give "Name等3人"; none shows the placeholder 业务员.
        if (item.getShop_employees() != null && item.getShop_employees().size() > 0) {
            if (item.getShop_employees().size() == 1) {
                holder.setText(R.id.tv_operator, item.getShop_employees().get(0).getName());
            } else
                holder.setText(R.id.tv_operator, item.getShop_employees().get(0).getName() + "等" + item.getShop_employees().size() + "人");

        } else
            holder.setText(R.id.tv_operator, "业务员");

        holder.getView(R.id.tv_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this,view);

                // Flags the item with isClicked = 1, then opens StaffManageActivity for a result
                // with request code 6, checkType 1 and the current staff list when there is one;
                // the cast needs the context to be an InventestActivity.
                item.setIsClicked(1);
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("checkType", 1);
                if (item.getShop_employees() != null)
                    dataMap.put("list", item.getShop_employees());
                ((InventestActivity) context).openActivityForResult(StaffManageActivity.class, dataMap, 6);
            }
        });


        // The line total uses the quantity after the fix-up above, e.g. quantity 3 at price 2.5
        // shows "7.5".
        holder.setText(R.id.tv_sum, String.valueOf(num * price));


        holder.getView(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this,view);

                // Removes by the position captured when this row was bound; refresh then redraws
                // the list, and the callback lets the host update its sums.
                list.remove(position);
                refresh(list);
                callBack.onSuccess("refresh");


            }
        });

        // The row views are captured so that the dialog callback writes the new value into the
        // same view that opened it.
        final TextView et_price = (TextView) holder.getView(R.id.et_money);
        final TextView et_num = (TextView) holder.getView(R.id.et_unit);


        holder.getView(R.id.et_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this,view);

                dialog(1, holder, context, "商品价格", String.valueOf(item.getPrice()), et_price, item);
            }
        });
        holder.getView(R.id.et_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this,view);

                dialog(2, holder, context, "商品数量", String.valueOf(item.getQuantity()), et_num, item);
            }
        });

        // Quantity and price text are set from the item after the listeners, so they show the
        // quantity of 1 written above for non-positive values.
        holder.setText(R.id.et_unit, String.valueOf(item.getQuantity()));
        holder.setText(R.id.et_money, String.valueOf(item.getPrice()));
    }


    /**
     * type 1 edits the price and type 2 the quantity; want is the dialog title and flag the
     * starting text. The callback checks the text, updates the tapped view, writes the value into
     * shopProduct, recomputes the row total through holder and notifies the host.
     */
    public void dialog(final int type, final CommonHolder holder, final Context mContext, String want, String flag, final TextView textView, final ShopProduct shopProduct) {
        int numTip = -1;
        if (type == 2) {
            // For a quantity, the limit is stock minus locked stock, e.g. stock 10 with 3 locked
            // gives 7; for a price it stays -1.
            numTip = shopProduct.getStock() - shopProduct.getLock_stock();
        }
        final int finalNumTip = numTip;
        HashMap<String, Object> dataMap = new HashMap<>();

        inputProductDialog = DialogView.inputAddAndLessDialog(mContext, want, flag,
                type, numTip, 0, new DataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        HashMap<String, Object> resultData = (HashMap<String, Object>) result;
                        final String text = (String) resultData.get("text");
                        int inputType = (int) resultData.get("type");

                        // Blank text is refused, and so is any text starting with 0 for either
                        // kind, so "0", "05" and "0.5" are all rejected with a toast and nothing
                        // changes.
                        if (StringUtils.isBlank(text)) {
                            ToastUtil.showShort(mContext, "输入不能为空");
                            return;
                        } else if (text.length() > 0 && text.startsWith("0")) {
                            if (inputType == 1) {
                                ToastUtil.showShort(mContext, "金额不能以0开头");
                            } else {
                                ToastUtil.showShort(mContext, "数量不能以0开头");
                            }
                            return;
                        }

                        if (inputType == 1) {
                            // The price is shown formatted through DataUtil.getIntFloat.
                            textView.setText(DataUtil.getIntFloat(Float.valueOf(text.trim())));
                        } else {
                            textView.setText(text);
                            // A quantity above the free stock turns red, otherwise col_4a; with
                            // the limit 7 from above, 8 shows red and 7 does not. Either way the
                            // value is accepted and stored.
                            if (Integer.valueOf(text) > finalNumTip) {
                                textView.setTextColor(context.getResources().getColor(R.color.red));
                            } else textView.setTextColor(context.getResources().getColor(R.color.col_4a));

                        }


                        if (null != shopProduct) {
                            if (inputType == 1) {
                                shopProduct.setPrice(Float.valueOf(text));
                            } else {
                                shopProduct.setQuantity(Integer.valueOf(text));
                            }
                        }
                        // The total is recomputed from the fields just written, so it matches the
                        // new price or quantity.
                        if (null != holder) {
                            float total = shopProduct.getQuantity() * shopProduct.getPrice();
                            holder.setText(R.id.tv_sum, String.valueOf(total));
                            callBack.onSuccess("refresh");

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, dataMap);
        ((EditText) inputProductDialog.findViewById(R.id.et_input_2)).setInputType(InputType.TYPE_CLASS_NUMBER);
        // This runs only after et_input_2 has been switched to a numeric input class on the line
        // above.
        inputProductDialog.show();
        VdsAgent.showDialog(inputProductDialog);
    }
}
