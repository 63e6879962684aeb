/*
 * Lists the business items of an order being made, with each item's name, unit price, quantity,
 * line total and assigned staff. The user can delete an item, pick staff, or edit price or
 * quantity in an input dialog. Every edit changes the Business object itself and then reports
 * "refresh" through the given DataCallBack, so the owner can recompute. refresh switches between
 * an empty-state view and the sum view. The staff picker casts the context to InventestActivity,
 * so the adapter needs that activity as its context.
 */
package com.elmerio.xichelapp.adapter3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter.base.listview.CommonHolder;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;

import java.util.HashMap;
import java.util.List;

public class MakeOrderBussinessAdapter extends CommonAdapter<Business> {

    private DrawableTextView dtv_null;
    private TextView tv_bussiness_sum;
    private Context context;
    /**
     * Holds the list that delete removes from. It starts as the constructor's list and is replaced
     * only by a non-empty refresh.
     */
    private List<Business> list;
    private DataCallBack callBack;


    public MakeOrderBussinessAdapter(Context mContext, List<Business> dataList, int resourceId, DrawableTextView dtv_null, TextView tv_bussiness_sum, DataCallBack callBack) {
        super(mContext, dataList, resourceId);
        this.list = dataList;
        this.context = mContext;
        this.dtv_null = dtv_null;
        this.tv_bussiness_sum = tv_bussiness_sum;
        this.callBack = callBack;
    }


    @Override
    public void refresh(List<Business> dataList) {
        // For a null or empty list, the empty view is shown and the sum hidden, and the stored
        // list is left unchanged. The sum view is re-shown only if it was GONE.
        if (dataList == null || dataList.size() == 0) {
            dtv_null.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(dtv_null, View.VISIBLE);
            tv_bussiness_sum.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_bussiness_sum, View.GONE);
        } else {
            if (tv_bussiness_sum.getVisibility() == View.GONE) {
                tv_bussiness_sum.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tv_bussiness_sum, View.VISIBLE);
            }
            this.list = dataList;
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonHolder holder, Business item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        float quantity = item.getFloatQuantity();
        float price = item.getPrice();
        // A quantity of zero or less is written back to the item as 1, so binding changes the
        // data. Quantity 0 with price 30 then shows a sum of "30.0".
        if (quantity <= 0) {
            item.setQuantity(1);
            quantity = 1;
        }
        holder.setText(R.id.tv_sum, String.valueOf(quantity * price));

        holder.getView(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Uses the position from bind time. refresh calls notifyDataSetChanged, which
                // rebinds the rows with fresh positions. Removing the last item switches to the
                // empty state.
                list.remove(position);
                refresh(list);
                callBack.onSuccess("refresh");
            }
        });
        // One employee shows that name. Several show the first name plus 等, the count and 人, so
        // three employees read "name等3人". None shows the placeholder 业务员.
        if (item.getShop_employees() != null && item.getShop_employees().size() > 0) {
            if (item.getShop_employees().size() == 1) {
                holder.setText(R.id.tv_operator, item.getShop_employees().get(0).getName());
            } else {
                holder.setText(R.id.tv_operator, item.getShop_employees().get(0).getName() + "等" + item.getShop_employees().size() + "人");
            }
        } else {
            holder.setText(R.id.tv_operator, "业务员");
        }
        holder.getView(R.id.tv_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                item.setIsClicked(1);
                HashMap<String, Object> map = new HashMap<>();
                map.put("checkType", 1);
                // The current employees are passed only when there are some. The picker's result
                // returns to InventestActivity under request code 7.
                if (item.getShop_employees() != null && item.getShop_employees().size() > 0) {
                    map.put("list", item.getShop_employees());
                }
                ((InventestActivity) context).openActivityForResult(StaffManageActivity.class, map, 7);
            }
        });

        TextView unit = (TextView) holder.getView(R.id.et_unit);
        TextView money = (TextView) holder.getView(R.id.et_money);

        //修改服务费用和工时
        holder.getView(R.id.et_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Type 1 edits the unit price and type 2 the quantity. The dialog writes the
                // accepted value into the given TextView.
                dialog(1, holder, context, "工时单价", String.valueOf(item.getPrice()), money, item);
            }
        });
        holder.getView(R.id.et_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog(2, holder, context, "工时", String.valueOf(item.getFloatQuantity()), unit, item);
            }
        });


        // Both edit fields are refilled from the item on every bind, overwriting text left by a
        // recycled row.
        holder.setText(R.id.et_unit, String.valueOf(item.getQuantity()));
        holder.setText(R.id.et_money, String.valueOf(item.getPrice()));
    }

    public void dialog(int type, CommonHolder holder, Context con, String title, String shou, TextView textView,
                       Business bus) {
        HashMap<String, Object> map = new HashMap<>();
        // Most of the work happens in the success callback. Failures are ignored, and the map
        // passed to the dialog is empty.
        Dialog swcxDialog = DialogView.inputAddAndLessDialog(con, title, shou, type, -1, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The result map carries "text" and "type"; this local type shadows the method's
                // parameter.
                HashMap<String, Object> map = (HashMap<String, Object>) obj;
                String text = (String) map.get("text");
                int type = (int) map.get("type");
                if (StringUtils.isBlank(text)) {
                    ToastUtil.showShort(con, "输入不能为空");
                    return;
                }
                // Values of zero or less are rejected with a toast that depends on whether a price
                // or a quantity was being edited.
                if (text.length() > 0 && Float.parseFloat(text) <= 0) {
                    if (type == 1) {
                        ToastUtil.showShort(con, "工时费不能为0");
                    } else {
                        ToastUtil.showShort(con, "工时不能为0");
                    }
                    return;
                }
                if (type == 1) {
                    if (bus != null) {
                        // A price over the limit leaves the item and the field unchanged.
                        if (limitPrice(bus, text)) {
                            bus.setPrice(Float.valueOf(text));
                            textView.setText(DataUtil.getIntFloat(Float.valueOf(text.trim())));
                        }
                    } else {
                        textView.setText(DataUtil.getIntFloat(Float.valueOf(text.trim())));
                    }

                } else {
                    if (bus != null) {

                        // The quantity is stored as a float, while the field shows the text
                        // exactly as typed.
                        bus.setQuantity(Float.parseFloat(text));
                    }
                    textView.setText(text);
                }
                if (holder != null) {
                    // The line total is recomputed from the item whether or not the price was
                    // accepted. Quantity 1.5 at price 40 shows 60.
                    float price = bus.getFloatQuantity() * bus.getPrice();
                    holder.setText(R.id.tv_sum, DataUtil.getIntFloatWithoutPoint(price));
                    callBack.onSuccess("refresh");
                }

            }

            @Override
            public void onFailure(int faiCode, String faiMsg) {

            }
        }, map);
        swcxDialog.show();
        VdsAgent.showDialog(swcxDialog);
    }

    /**
     * Returns false and shows a toast when the price is over the cap for the item's kind. A null
     * item or null type is never capped.
     */
    private boolean limitPrice(Business bus, Object price) {//计算价格的上限值
        if (bus != null && bus.getType() != null) {
            if (bus.getType().getBasic_type() == 1) {
                // Only the two car-wash names under basic type 1 are capped at 999; the check is
                // strictly greater, so 999 passes and 1000 fails. Every other item is capped at
                // 99999.
                if (bus.getName().equals("洗大车") || bus.getName().equals("洗小车")) {
                    //洗大小车的单价上限值为999
                    if (Float.valueOf(price.toString()) > 999) {
                        ToastUtil.showShort(context, "洗车业务价格上限999");
                        return false;
                    }
                } else {
                    if (Float.valueOf(price.toString()) > 99999) {
                        ToastUtil.showShort(context, "服务价格上限99999");
                        return false;
                    }
                }

            } else {//其他类型
                if (Float.valueOf(price.toString()) > 99999) {
                    ToastUtil.showShort(context, "服务价格上限99999");
                    return false;
                }
            }
        }
        return true;
    }
}
