/*
 * Lists the products of an order for a return. Each row shows the name, price, quantity and first
 * metadata entry, then either editable return fields or a read-only summary. In editable mode, the
 * return quantity entered through a dialog is stored in the item's stock field. The return price
 * goes into cost and is remembered in pricedItems, and a switch sets need_entry to 1 or 0.
 * Read-only mode shows quantity, cost and need_entry as 是 or 否, while the type field picks whether
 * the fields come from the item or from its nested product item.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MakeOrderRefundAdapter extends CommonAdapter<ShopProduct> {
    private Context context;
    /**
     * The value 1 reads the name and metadata from getProduct_item() and the count from
     * order_quantity; any other value reads them from the item itself and its quantity.
     */
    private int type;//0若该商品为老订单的，1代表加项目
    /**
     * true gives the editable et_num/et_price pair with a switch; false gives the read-only
     * et_num_2/et_price_2 pair and tv_check.
     */
    private boolean showBtn;//处理退货状态是否显示输入框
    /**
     * Items whose price was entered through the dialog; only these show cost in et_price, while
     * the others show their sale price.
     */
    private final Set<ShopProduct> pricedItems = new HashSet<>();

    public MakeOrderRefundAdapter(Context context, List<ShopProduct> list, int layout, boolean showBtn, int type) {
        super(context, list, layout);
        this.context = context;
        this.showBtn = showBtn;
        this.type = type;

    }

    @Override
    public void convert(final CommonHolder holder, final ShopProduct item, int pos) {
        if (type == 1) {
            holder.setText(R.id.tv_name, item.getProduct_item().getName());
            holder.setText(R.id.tv_price, "售价：" + DataUtil.getIntFloat(item.getPrice()));
            holder.setText(R.id.tv_num, "数量：" + item.getOrder_quantity());
            // Only the first metadata entry is shown, as hash:value; with none, 不明 is shown.
            if (item.getProduct_item().getMetadata() != null && item.getProduct_item().getMetadata().size() > 0)
                holder.setText(R.id.tv_hash, item.getProduct_item().getMetadata().get(0).getHash() + ":" + item.getProduct_item().getMetadata().get(0).getValue());
            else holder.setText(R.id.tv_hash, "不明");
        } else {
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_price, "售价：" + DataUtil.getIntFloat(item.getPrice()));
            holder.setText(R.id.tv_num, "数量：" + item.getQuantity());
            if (item.getMetadata() != null && item.getMetadata().size() > 0)
                holder.setText(R.id.tv_hash, item.getMetadata().get(0).getHash() + ":" + item.getMetadata().get(0).getValue());
            else holder.setText(R.id.tv_hash, "不明");
        }

        if (showBtn) {
            final TextView et_num = (TextView) holder.getView(R.id.et_num);
            final TextView et_price = (TextView) holder.getView(R.id.et_price);
            et_num.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_num, View.VISIBLE);
            et_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_price, View.VISIBLE);

            // The return quantity shows what the dialog stored in stock (0 until one is entered),
            // red while it is above the quantity, so a rebound row shows the count that is sent.
            et_num.setText(String.valueOf(Math.max(item.getStock(), 0)));
            // E.g. quantity 5 with an entered return count of 6 shows 6 in red.
            et_num.setTextColor(context.getResources().getColor(item.getStock() > item.getQuantity() ? R.color.red : R.color.col_4a));
            // A row never priced through the dialog shows the sale price, so the field shows cost
            // only after the user has set one.
            et_price.setText(DataUtil.getIntFloat(pricedItems.contains(item) ? item.getCost() : item.getPrice()));


            SwitchButton sb_btn = (SwitchButton) holder.getView(R.id.btn_check);
            sb_btn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(sb_btn, View.VISIBLE);
            // The listener is attached before setChecked so that restoring the state below writes
            // into this item, not into whatever item a recycled row view was bound to before.
            sb_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                     VdsAgent.onCheckedChanged(this,compoundButton,b);

                    if (b) {
                        item.setNeed_entry(1);
                    } else {
                        item.setNeed_entry(0);
                    }
                }
            });
            // Restores the switch from need_entry; the new listener fires and writes the same
            // value back.
            sb_btn.setChecked(item.getNeed_entry() != 0);

            et_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);

                    // The starting text is the stored stock, so a reopened dialog shows the last
                    // entered count.
                    dialog(2, context, "退货数量", String.valueOf(item.getStock()), et_num, item);

                }
            });
            et_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this,view);

                    // The starting text is the formatted sale price, even after a cost has been
                    // entered.
                    dialog(1, context, "商品价格", DataUtil.getIntFloat(item.getPrice()), et_price, item);
                }
            });

        } else {
            final TextView et_num = (TextView) holder.getView(R.id.et_num_2);
            final TextView et_price = (TextView) holder.getView(R.id.et_price_2);
            et_num.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_num, View.VISIBLE);
            et_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_price, View.VISIBLE);

            // Read-only rows show the item's own quantity and cost, not the return count kept in
            // stock.
            et_num.setText(String.valueOf(item.getQuantity()));
            et_price.setText(DataUtil.getIntFloat(item.getCost()));


            TextView tv_check = (TextView) holder.getView(R.id.tv_check);
            tv_check.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_check, View.VISIBLE);
            // Any non-zero need_entry counts as 是.
            tv_check.setText(item.getNeed_entry() != 0 ? "是" : "否");

        }

    }


    public void dialog(int type, final Context mContext, String want, String flag, final TextView textView, final ShopProduct shopProduct) {
        int numTip = -1;
        if (type == 2) {
            // The limit for a return count is the item's quantity; for a price it stays -1.
            numTip = shopProduct.getQuantity();
        }
        final int finalNumTip = numTip;
        HashMap<String, Object> dataMap = new HashMap<>();

        Dialog inputProductDialog = DialogView.inputAddAndLessDialog(mContext, want, flag,
                type, numTip, 1, new DataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        HashMap<String, Object> resultData = (HashMap<String, Object>) result;
                        final String text = (String) resultData.get("text");
                        int inputType = (int) resultData.get("type");
                        if (StringUtils.isBlank(text)) {
                            ToastUtil.showShort(mContext, "输入不能为空");
                            return;
                        } else if (text.length() > 0 && text.startsWith("0") && inputType == 1) {
                            ToastUtil.showShort(mContext, "金额不能以0开头");
                            return;
                        }

                        if (inputType == 1) {
                            textView.setText(DataUtil.getIntFloat(Float.valueOf(text.trim())));
                        } else {
                            textView.setText(text);
                            // A count above the item's quantity turns red, e.g. quantity 5 with 6
                            // entered; it is still stored.
                            if (Integer.valueOf(text) > finalNumTip) {
                                textView.setTextColor(context.getResources().getColor(R.color.red));
                            } else
                                textView.setTextColor(context.getResources().getColor(R.color.col_4a));

                        }


                        if (null != shopProduct) {
                            if (inputType == 1) {
                                // The entered price goes into cost and the item joins pricedItems,
                                // so convert shows cost from then on; a count goes into stock
                                // instead. No notify is sent, since the tapped view was already
                                // updated directly.
                                shopProduct.setCost(Float.valueOf(text));
                                pricedItems.add(shopProduct);
                            } else {
                                shopProduct.setStock(Integer.valueOf(text));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, dataMap);
        inputProductDialog.show();
        VdsAgent.showDialog(inputProductDialog);
    }
}
