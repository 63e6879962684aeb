/*
 * Shows a list of ShopProduct rows, where the constructor's type number decides which text views
 * are visible and which product fields fill them. The optional ShopPurchase switches types 1 and 4
 * from the product's own fields to its nested product item, cost and quantity, and it also blocks
 * deletion. Taps on the price, on the quantity and a confirmed delete all go to the StockItemClick
 * callback, tagged 1, 2 and 100. Whole-row taps go to an optional listener set through
 * setmListener. refresh swaps both the list and the purchase and then rebinds every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.eventbus.StockItemClick;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.List;

public class StockInAndPutAdapter extends RecyclerView.Adapter<StockInAndPutAdapter.ViewHolder> {
    private Context context;
    private List<ShopProduct> list;
    /**
     * Only 1, 2, 3 and 4 are handled in onBindViewHolder. Any other value matches no case, so a
     * row keeps whatever visibility and text it had from inflation or from an earlier bind.
     */
    private int type;
    private StockItemClick stockItemClick;
    /**
     * When non-null, types 1 and 4 read getProduct_item, getCost and getQuantity, and the delete
     * button shows a toast instead of the confirm dialog.
     */
    private ShopPurchase shopPurchase;

    public StockInAndPutAdapter(Context context, List<ShopProduct> list, int type, ShopPurchase shopPurchase, StockItemClick stockItemClick) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.stockItemClick = stockItemClick;
        this.shopPurchase = shopPurchase;
    }

    /**
     * Both fields are replaced together because the bind logic for types 1 and 4 reads the list
     * differently depending on shopPurchase. The list must not be null, since getItemCount calls
     * size() on it.
     */
    public void refresh(List<ShopProduct> list, ShopPurchase shopPurchase) {
        this.list = list;
        this.shopPurchase = shopPurchase;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_in_put_stack, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Every case sets all four toggled views explicitly, because recycled holders keep the
        // visibility left by their previous bind.
        switch (type) {

            case 2:
                holder.default_num.setVisibility(View.GONE);
                holder.stock_num.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
                holder.img_delete.setVisibility(View.VISIBLE);

                // Each case reads getMetadata().get(0), so every product needs at least one
                // metadata entry; only the first entry's value is shown as the spec.
                if (list.size() > 0) {
                    holder.stock_num.setText(list.get(position).getStock() + "");
                    holder.shop_name.setText(list.get(position).getName());
                    holder.shop_size.setText("规格: " + list.get(position).getMetadata().get(0).getValue());
                    holder.shop_num.setText(list.get(position).getAddNum() + "");
                }
                break;
            case 3:
                holder.default_num.setVisibility(View.VISIBLE);
                holder.stock_num.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
                holder.img_delete.setVisibility(View.VISIBLE);

                if (list.size() > 0) {

                    // Type 3 shows the lock stock in default_num and puts getStock in both
                    // stock_num and shop_num. Type 2 instead shows getAddNum as the quantity.
                    holder.default_num.setText(list.get(position).getLock_stock() + "");
                    holder.stock_num.setText(list.get(position).getStock() + "");
                    holder.shop_name.setText(list.get(position).getName());
                    holder.shop_size.setText("规格: " + list.get(position).getMetadata().get(0).getValue());
                    holder.shop_num.setText(list.get(position).getStock() + "");
                }
                break;
            // Case 4 and case 1 run identical statements, so a change to one leaves the other
            // behaving differently unless it is copied.
            case 4:


                holder.default_num.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
                holder.img_delete.setVisibility(View.VISIBLE);
                holder.stock_num.setVisibility(View.GONE);

                if (list.size() > 0) {
                    // With a purchase, each list entry is treated as a purchase line: the name and
                    // spec come from its product item, and the price and quantity come from
                    // getCost and getQuantity. Without one, the product's own name, getLast_cost
                    // and getAddNum are used.
                    if (shopPurchase != null) {
                        holder.shop_name.setText(list.get(position).getProduct_item().getName());
                        holder.shop_size.setText("规格: " + list.get(position).getProduct_item().getMetadata().get(0).getValue());
                        holder.price.setText(DataUtil.getIntFloat(list.get(position).getCost()));
                        holder.shop_num.setText(list.get(position).getQuantity() + "");
                    } else {
                        holder.shop_name.setText(list.get(position).getName());
                        holder.shop_size.setText("规格: " + list.get(position).getMetadata().get(0).getValue());
                        holder.price.setText(DataUtil.getIntFloat(list.get(position).getLast_cost()));
                        holder.shop_num.setText(list.get(position).getAddNum() + "");
                    }
                }
                break;

            case 1:

                holder.default_num.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
                holder.img_delete.setVisibility(View.VISIBLE);
                holder.stock_num.setVisibility(View.GONE);

                if (list.size() > 0) {
                    if (shopPurchase != null) {
                        holder.shop_name.setText(list.get(position).getProduct_item().getName());
                        holder.shop_size.setText("规格: " + list.get(position).getProduct_item().getMetadata().get(0).getValue());
                        holder.price.setText(DataUtil.getIntFloat(list.get(position).getCost()));
                        holder.shop_num.setText(list.get(position).getQuantity() + "");
                    } else {
                        holder.shop_name.setText(list.get(position).getName());
                        holder.shop_size.setText("规格: " + list.get(position).getMetadata().get(0).getValue());
                        holder.price.setText(DataUtil.getIntFloat(list.get(position).getLast_cost()));
                        holder.shop_num.setText(list.get(position).getAddNum() + "");
                    }
                }
                break;
        }

        // Listeners are reattached on every bind and capture the bind-time position. The callback
        // receives the tapped TextView, the position and a code: 1 for price, 2 for quantity.
        holder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockItemClick.onclickStock(holder.price, position, 1);
            }
        });

        holder.shop_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stockItemClick.onclickStock(holder.shop_num, position, 2);
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Deletion is allowed only while no ShopPurchase is set. The adapter never removes
                // the item itself; the list change must come back through refresh.
                if (shopPurchase==null){
                    getDialog(context, "商品", "确定要删除该商品吗?",position);
                }else {
                    ToastUtil.showShort(context,"采购入库不可删除商品");
                }
            }
        });


        // The check runs at bind time, so a listener set after rows are bound reaches those rows
        // only once they rebind.
        if (mListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    /**
     * 删除栈单商品
     */

    private void getDialog(Context context, String title, String msg, int position) {
        // OK sends code 100 with a null view and the captured position. Cancel does nothing,
        // leaving the list untouched.
        DialogView.confirmDialog(context, title, msg,
                new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {

              stockItemClick.onclickStock(null, position,100);

                    }

                    @Override
                    public void onCancelClick() {


                    }
                });
    }

    /**
     * Optional; null means rows get no whole-item click handler from this adapter.
     */
    private setOnItemClickListener mListener;

    public StockInAndPutAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(StockInAndPutAdapter.setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    //点击事件接口
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    /**
     * Looks up each child view once at creation so binds reuse the references instead of searching
     * the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_price;
        TextView default_num;
        TextView stock_num;
        TextView shop_name;
        TextView shop_size;
        TextView price;
        TextView shop_num;
        ImageView img_delete;

        public ViewHolder(View view) {
            super(view);
            default_num = view.findViewById(R.id.default_num);
            stock_num = view.findViewById(R.id.stock_num);
            shop_name = view.findViewById(R.id.shop_name);
            shop_size = view.findViewById(R.id.shop_size);
            price = view.findViewById(R.id.price);
            shop_num = view.findViewById(R.id.shop_num);
            img_delete = view.findViewById(R.id.img_delete);
            ll_price=view.findViewById(R.id.ll_price);

        }
    }


}
