/*
 * Builds a purchase-record detail list on top of the refresh library's BaseRecyclerAdapter. It has
 * an optional header row for the purchase order, one row per ShopProduct, and an optional bottom
 * row of order details. The header exists only when shopPurchase is non-null, and the bottom row
 * only when bootomBean is non-null. getAdapterItemCount and getAdapterItemViewType both work out
 * the row layout from those two checks; onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. refresh replaces all three inputs together and redraws, and
 * product-row taps reach an optional setOnItemClickListener as indexes into list.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class StockRecordPurchaseDetailAdapter extends
        BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getAdapterItemViewType and matched in onCreateViewHolder; any
     * other value makes onCreateViewHolder return null.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    /**
     * Product rows; must be non-null, since the item count and binding call size() on it without a
     * check.
     */
    private List<ShopProduct> list;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Order shown in the header; when non-null it also supplies the order amount printed on every
     * product row, and it shifts adapter positions by mHeaderCount.
     */
    private ShopPurchase shopPurchase;
    /**
     * Order whose status, operator, dates and remark fill the bottom row; it is checked for null
     * separately from shopPurchase.
     */
    private ShopPurchase bootomBean;
    /**
     * Subtracted from a content row's adapter position when the header is shown, turning the
     * position into an index into list.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 1;//底部View个数

    /**
     * The inflater is created once from the given context and reused for all three row layouts.
     */
    public StockRecordPurchaseDetailAdapter(Context context, List<ShopProduct> list, ShopPurchase shopPurchase,
                                            ShopPurchase bootomBean) {
        this.context = context;
        this.list = list;
        this.shopPurchase = shopPurchase;
        this.bootomBean = bootomBean;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list and both orders in one step, then notifyDataSetChanged makes the row count
     * and types be recomputed from the new values.
     */
    public void refresh(List<ShopProduct> list, ShopPurchase shopPurchase,
                        ShopPurchase bootomBean) {
        this.list = list;
        this.shopPurchase = shopPurchase;
        this.bootomBean = bootomBean;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        if (shopPurchase == null && bootomBean == null) {
            return ITEM_TYPE_CONTENT;
        }
        //如果没有头部，则为中间第一个
        if (position == 0) {
            if (shopPurchase != null) {
                return ITEM_TYPE_HEADER;
            } else {
                return ITEM_TYPE_CONTENT;
            }
            //倒数第一个显示底部
        } else if (position == getItemCount() - 1) {
            if (bootomBean != null) {
                return ITEM_TYPE_BOTTOM;
            }
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public int getAdapterItemCount() {
        if (shopPurchase == null && bootomBean == null) {
            return list.size();
        } else if (shopPurchase == null && bootomBean != null) {
            return list.size() + 1;
        } else if (shopPurchase != null && bootomBean == null) {
            return list.size() + 1;
        } else {
            return list.size() + 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_stock_record_head, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_stock_record, parent, false));

        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomHolder(mLayoutInflater.inflate(R.layout.item_stock_record_bottom, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if (holder instanceof HeadHolder) {
            if (shopPurchase != null) {
                HeadHolder headHolder = (HeadHolder) holder;
                headHolder.imageView.setImageResource(R.mipmap.ico_purchase_detail);
                // The supplier name is read from the nested supplier object, which must be
                // present.
                headHolder.name.setText(shopPurchase.getShop_supplier().getSupplier_name());
                // A canceled order shows the gray 已撤销 badge whatever its payment state. Otherwise
                // the badge is made visible and shows green 已结 when has_paid is 1 and red 未结 for
                // any other value.
                if (shopPurchase.getIs_canceled() == 1) {
                    headHolder.status.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
                    headHolder.status.setTextColor(context.getResources().getColor(R.color.col_B3000000));
                    headHolder.status.setText("已撤销");
                } else {
                    headHolder.status.setVisibility(View.VISIBLE);
                    // Each setVisibility in this adapter is followed by a VdsAgent call passing
                    // the same view and value to the GrowingIO SDK.
                    VdsAgent.onSetViewVisibility(headHolder.status, View.VISIBLE);
                    if (shopPurchase.getHas_paid() == 1) {
                        headHolder.status.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                        headHolder.status.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                        headHolder.status.setText("已结");
                    } else {
                        headHolder.status.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_red_new));
                        headHolder.status.setTextColor(context.getResources().getColor(R.color.red_eb));
                        headHolder.status.setText("未结");
                    }
                }
            }
        }
        if (holder instanceof ViewHolder) {
            // The header takes adapter position 0, so with shopPurchase present, adapter position
            // 3 maps to list index 2; without it, positions already equal indexes.
            if (shopPurchase != null) {
                position = position - mHeaderCount;
            }
            // With an empty list the row's views are left unbound, but the click listener below is
            // still attached.
            if (list.size() > 0) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.record_name.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.record_name, View.GONE);
                // bac_view shows only on the first product row; it is hidden explicitly on the
                // others because holders are recycled.
                if (position == 0) {
                    viewHolder.view.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(viewHolder.view, View.VISIBLE);
                } else {
                    viewHolder.view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(viewHolder.view, View.GONE);
                }
                // A blank product name falls back to "-".
                if (!StringUtils.isBlank(list.get(position).getProduct_item().getName())) {
                    viewHolder.first_name.setText(list.get(position).getProduct_item().getName());
                } else {
                    viewHolder.first_name.setText("-");
                }
                //采购
                if (shopPurchase != null) {
                    // Purchase rows hide ll_five and show the quantity as "x" plus the count; zero
                    // or negative quantities show "x 0". The unit cost is formatted through
                    // DataUtil.getIntFloat.
                    viewHolder.ll_five.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(viewHolder.ll_five, View.GONE);
                    if (list.get(position).getQuantity() > 0) {
                        viewHolder.three_value.setText("x" + list.get(position).getQuantity());
                    } else {
                        viewHolder.three_value.setText("x 0");
                    }
                    viewHolder.second_value.setText("成本单价：" + DataUtil.getIntFloat(list.get(position).getCost()));
                }
                if (shopPurchase != null) {
                    // first_value repeats the whole order amount on every product row, not a
                    // figure for that product.
                    viewHolder.first_value.setText("¥" + DataUtil.getIntFloat(shopPurchase.getAmount().floatValue()));
                }
                // Null or empty metadata gives 规格：-; otherwise the first entry's value is used.
                if (list.get(position).getProduct_item().getMetadata() != null && list.get(position).getProduct_item().getMetadata().size() > 0) {
                    //只显示一条
                    viewHolder.second_name.setText("规格：" + list.get(position).getProduct_item().getMetadata().get(0).getValue());
                } else {
                    viewHolder.second_name.setText("规格：-");
                }
                viewHolder.ll_three.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.ll_three, View.VISIBLE);
                // A blank barcode shows "-" after the label.
                if (!StringUtils.isBlank(list.get(position).getProduct_item().getBarcode())) {
                    viewHolder.three_name.setText("商品编号：" + list.get(position).getProduct_item().getBarcode());
                } else {
                    viewHolder.three_name.setText("商品编号：-");
                }
                // The summary strip ll_bottom appears only on the last product row. Its 采购商品总数
                // label is set only when bootomBean exists; otherwise the layout's own text stays.
                if (position == list.size() - 1) {
                    viewHolder.ll_bottom.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(viewHolder.ll_bottom, View.VISIBLE);
                    if (bootomBean != null) {
                        viewHolder.four_name.setText("采购商品总数");
                    }
                } else {
                    viewHolder.ll_bottom.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(viewHolder.ll_bottom, View.GONE);
                }
                // The total quantity is summed over the whole list on every content bind, so it
                // follows refresh. For example, quantities 2, 0 and 5 give 7. It is written even
                // when ll_bottom is hidden.
                int four = 0;
                for (int i = 0; i < list.size(); i++) {
                    four = four + list.get(i).getQuantity();
                }
                viewHolder.four_value.setText(four + "");
            }
            //点击事件
            if (mListener != null) {
                // Captures the list index after the header shift, so the listener receives an
                // index into list, not an adapter position.
                int finalPosition = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        mListener.OnItemClickListener(finalPosition);
                    }
                });
            }
        }
        if (holder instanceof BottomHolder) {
            // All bottom-row text comes from bootomBean, and the account row is made visible on
            // every bind.
            if (bootomBean != null) {
                BottomHolder bottomHolder = (BottomHolder) holder;
                bottomHolder.account.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(bottomHolder.account, View.VISIBLE);
                bottomHolder.stock_title.setText("采购信息");
                bottomHolder.stock_member.setText("采购人员：");
                // A canceled order labels the date as the cancellation date, otherwise as the
                // purchase date; both read the same log_time value below.
                if (bootomBean.getIs_canceled() == 1) {
                    bottomHolder.stock_time.setText("撤销日期：");
                } else {
                    bottomHolder.stock_time.setText("采购日期：");
                }

                // The stock-entry row is shown only when the order has product items; entry_store
                // 1 shows green 已入库, and any other value red 未入库.
                if (bootomBean.getProduct_items() != null && bootomBean.getProduct_items().size() > 0) {
                    bottomHolder.purchase.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(bottomHolder.purchase, View.VISIBLE);
                    if (bootomBean.getEntry_store() == 1) {
                        bottomHolder.purchase_value.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                        bottomHolder.purchase_value.setText("已入库");
                    } else {
                        bottomHolder.purchase_value.setTextColor(context.getResources().getColor(R.color.red_eb));
                        bottomHolder.purchase_value.setText("未入库");
                    }
                } else {
                    bottomHolder.purchase.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(bottomHolder.purchase, View.GONE);
                }
                // has_paid 1 gives green 已结账, and any other value red 未结账.
                if (bootomBean.getHas_paid() == 1) {
                    bottomHolder.account_value.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    bottomHolder.account_value.setText("已结账");
                } else {
                    bottomHolder.account_value.setTextColor(context.getResources().getColor(R.color.red_eb));
                    bottomHolder.account_value.setText("未结账");
                }

                // A missing operator shows "-".
                if (bootomBean.getOperater() != null) {
                    bottomHolder.stock_member_value.setText(bootomBean.getOperater().getName());
                } else {
                    bottomHolder.stock_member_value.setText("-");
                }
                // log_time and created hold seconds and are multiplied by 1000 to get milliseconds
                // before formatting; 1500 seconds becomes 1500000 ms. A value of 0 shows "-".
                // getLog_time() and getCreated() must both be non-null.
                if (bootomBean.getLog_time().getSec() != 0) {
                    // The purchase date keeps only the day (yyyy-MM-dd), while the creation time
                    // below goes through DateUtil.timeToString.
                    String log_time = DateUtil.interceptDateStr(bootomBean.getLog_time().getSec() * 1000, "yyyy-MM-dd");
                    bottomHolder.stock_time_value.setText(log_time);
                } else {
                    bottomHolder.stock_time_value.setText("-");
                }
                bottomHolder.stock_create.setText("建单时间：");
                if (bootomBean.getCreated().getSec() != 0) {
                    String created = DateUtil.timeToString(bootomBean.getCreated().getSec() * 1000);
                    bottomHolder.stock_create_value.setText(created);
                } else {
                    bottomHolder.stock_create_value.setText("-");
                }
                bottomHolder.stock_remark.setText("备注：");
                // A blank remark shows "-".
                if (!StringUtils.isBlank(bootomBean.getRemark())) {
                    bottomHolder.stock_remark_value.setText(bootomBean.getRemark());
                } else {
                    bottomHolder.stock_remark_value.setText("-");
                }
            }
        }
    }


    /**
     * Looks up the content-row views once, when the holder is created, so each bind only sets
     * values and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_right;
        CheckBox check_item;
        TextView first_name;
        TextView first_value;
        LinearLayout ll_three;
        LinearLayout ll_bottom;
        TextView three_name;
        TextView three_value;
        TextView record_name;
        TextView type;
        View view;
        //以下为采购明细
        TextView second_value;
        TextView second_name;
        TextView four_name;
        TextView four_value;
        TextView five_name;
        TextView five_value;
        LinearLayout ll_five;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.bac_view);
            type = (TextView) itemView.findViewById(R.id.type);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            record_name = (TextView) itemView.findViewById(R.id.record_name);

            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            three_name = (TextView) itemView.findViewById(R.id.three_name);
            three_value = (TextView) itemView.findViewById(R.id.three_value);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
            four_name = (TextView) itemView.findViewById(R.id.four_name);
            four_value = (TextView) itemView.findViewById(R.id.four_value);
            five_name = (TextView) itemView.findViewById(R.id.five_name);
            five_value = (TextView) itemView.findViewById(R.id.five_value);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            ll_five = (LinearLayout) itemView.findViewById(R.id.ll_five);
        }
    }

    /**
     * Header row views: the status badge, the supplier name and the icon.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView name;
        ImageView imageView;

        public HeadHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.status);
            name = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Bottom row views. purchase and account are whole rows whose visibility is switched during
     * binding, and stock_create is looked up by the id stock_create_time.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        TextView stock_title;
        TextView stock_member;
        TextView stock_member_value;
        TextView stock_time;
        TextView stock_time_value;
        TextView stock_create_value;
        TextView stock_remark_value;
        TextView stock_create;
        TextView stock_remark;
        TextView purchase_name;
        TextView purchase_value;
        LinearLayout purchase;
        TextView account_name;
        TextView account_value;
        LinearLayout account;

        public BottomHolder(View itemView) {
            super(itemView);
            stock_title = (TextView) itemView.findViewById(R.id.stock_title);
            stock_member = (TextView) itemView.findViewById(R.id.stock_member);
            stock_member_value = (TextView) itemView.findViewById(R.id.stock_member_value);
            stock_time = (TextView) itemView.findViewById(R.id.stock_time);
            stock_time_value = (TextView) itemView.findViewById(R.id.stock_time_value);
            stock_create = (TextView) itemView.findViewById(R.id.stock_create_time);
            stock_create_value = (TextView) itemView.findViewById(R.id.stock_create_value);
            stock_remark = (TextView) itemView.findViewById(R.id.stock_remark);
            stock_remark_value = (TextView) itemView.findViewById(R.id.stock_remark_value);

            purchase_name = (TextView) itemView.findViewById(R.id.purchase_name);
            purchase_value = (TextView) itemView.findViewById(R.id.purchase_value);
            purchase = (LinearLayout) itemView.findViewById(R.id.purchase);

            account_name = (TextView) itemView.findViewById(R.id.account_name);
            account_value = (TextView) itemView.findViewById(R.id.account_value);
            account = (LinearLayout) itemView.findViewById(R.id.account);
        }
    }


    //点击事件
    public interface setOnItemClickListener {
        /**
         * Receives the list index of the tapped product row.
         */
        void OnItemClickListener(int position);
    }

    /**
     * Optional; while null, binding attaches no click listener.
     */
    private StockRecordPurchaseDetailAdapter.setOnItemClickListener mListener;

    public StockRecordPurchaseDetailAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Rows bound before this is set get no listener until they are bound again.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
