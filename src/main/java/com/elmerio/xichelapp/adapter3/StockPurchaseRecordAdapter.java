/*
 * Feeds a refreshable RecyclerView with purchase orders, one row per ShopPurchase. A header row
 * goes in front only while a RecordsBean is held. getAdapterItemCount and getAdapterItemViewType
 * together decide whether position 0 is the header, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder shifts the position back by the header count before reading the list.
 * Each content row shows the supplier, a status tag, a stock tag, the amount, the date, a product
 * summary, the order barcode and an optional read-only check mark. refresh swaps both the list and
 * the RecordsBean, so the header can appear or disappear between refreshes.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class StockPurchaseRecordAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private List<ShopPurchase> list;
    private Context context;
    /**
     * Number of header rows placed before the list while recordsBean is non-null; the view type
     * test and the position shift both read it, and only position 0 is ever typed as header, so it
     * should stay 0 or 1.
     */
    private int mHeaderCount = 1;
    private RecordsBean recordsBean;
    /**
     * Any value above 0 shows each row's check box; 0 or below hides it.
     */
    private int checkType;
    /**
     * When 4, the view field is hidden on every row; any other value shows it only on the first
     * content row.
     */
    private int type;
    private setOnItemClickListener mListener;
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;

    public StockPurchaseRecordAdapter(Context context, List<ShopPurchase> list, RecordsBean recordsBean,
                                      int type, int checkType) {
        this.context = context;
        this.list = list;
        this.recordsBean = recordsBean;
        this.checkType = checkType;
        this.type = type;
        mLayoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces both references and redraws all rows; passing a null RecordsBean removes the header
     * row, so every content row moves up by one position.
     */
    public void refresh(List<ShopPurchase> list, RecordsBean recordsBean) {
        this.list = list;
        this.recordsBean = recordsBean;
        notifyDataSetChanged();
    }

    /**
     * Indexes the list directly with no header offset, so callers must pass a list index, not an
     * adapter position.
     */
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public int getAdapterItemViewType(int position) {
        // Without a RecordsBean there is no header, so every position, 0 included, is content.
        if (recordsBean == null) {
            return ITEM_TYPE_CONTENT;
        } else {
            if (mHeaderCount != 0 && position == 0) {
                //第一项
                return ITEM_TYPE_HEADER;
            } else {
                return ITEM_TYPE_CONTENT;
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Count and view type must agree: with a RecordsBean, 3 purchases give 4 rows, position 0
        // is the header and positions 1 to 3 map to list indices 0 to 2.
        if (recordsBean == null) {
            return list.size();//内容数
        }
        return list.size() + mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Always wraps the view in a content ViewHolder.
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean reload) {
        // Only the two types from getAdapterItemViewType arrive here; any other type yields null.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_socket_record, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_manage_new, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if (holder instanceof ViewHolder) {
            // Turns the adapter position into a list index, matching getAdapterItemCount; for
            // example position 1 becomes index 0 when the header exists.
            if (recordsBean != null) {
                position = position - mHeaderCount;
            }
            if (list.size() > 0) {
                if (type == 4) {
                    ((ViewHolder) holder).view.setVisibility(View.GONE);
                    // Each visibility change is repeated to VdsAgent with the same value so the
                    // GrowingIO SDK records it; keep each pair in step when editing.
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).view, View.GONE);
                } else {
                    if (position == 0) {
                        ((ViewHolder) holder).view.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).view, View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).view.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).view, View.GONE);
                    }
                }
                ((ViewHolder) holder).check_item.setVisibility(checkType > 0 ? View.VISIBLE : View.GONE);
                // The check box is display-only: it is neither clickable nor enabled, so it only
                // mirrors isCheck from the data, and changing the selection means updating the
                // ShopPurchase and rebinding.
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).check_item, checkType > 0 ? View.VISIBLE : View.GONE);
                ((ViewHolder) holder).check_item.setClickable(false);
                ((ViewHolder) holder).check_item.setEnabled(false);
                ((ViewHolder) holder).check_item.setChecked(list.get(position).isCheck());
                if (list.get(position).getShop_supplier() != null) {
                    String s = list.get(position).getShop_supplier().getSupplier_name();
                    // Supplier names longer than 10 characters are cut to their first 10
                    // characters plus "...", so a 12-character name shows as 13 characters.
                    if (s.length() > 10) {
                        s = s.substring(0, 10) + "...";
                    }
                    ((ViewHolder) holder).first_name.setText(s);
                } else {
                    ((ViewHolder) holder).first_name.setText("无");
                }
                ((ViewHolder) holder).type.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).type, View.VISIBLE);
                // Cancellation outranks payment: a canceled order gets the gray tag whatever
                // has_paid holds; otherwise has_paid 1 gives the green tag and any other value the
                // red one.
                if (list.get(position).getIs_canceled() == 1) {
                    ((ViewHolder) holder).type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
                    ((ViewHolder) holder).type.setTextColor(context.getResources().getColor(R.color.col_B3000000));
                    ((ViewHolder) holder).type.setText("已撤销");
                } else {
                    if (list.get(position).getHas_paid() == 1) {
                        ((ViewHolder) holder).type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                        ((ViewHolder) holder).type.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                        ((ViewHolder) holder).type.setText("已结");
                    } else {
                        ((ViewHolder) holder).type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_red_new));
                        ((ViewHolder) holder).type.setTextColor(context.getResources().getColor(R.color.red_eb));
                        ((ViewHolder) holder).type.setText("未结");
                    }
                }

                // The yellow stock tag shows only when entry_store is not 1 and the order has at
                // least one product item; in every other case it is hidden.
                if (list.get(position).getEntry_store() == 1) {
                    ((ViewHolder) holder).name_right.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).name_right, View.GONE);
                } else {
                    if (list.get(position).getProduct_items() != null && list.get(position).getProduct_items().size() > 0) {
                        ((ViewHolder) holder).name_right.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).name_right, View.VISIBLE);
                        ((ViewHolder) holder).name_right.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_yellow_new));
                        ((ViewHolder) holder).name_right.setTextColor(context.getResources().getColor(R.color.col_EC8C00));
                        ((ViewHolder) holder).name_right.setText("未入库");
                    } else {
                        ((ViewHolder) holder).name_right.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).name_right, View.GONE);
                    }
                }

                // A null amount prints a fixed zero amount instead of going through DataUtil.
                if (list.get(position).getAmount() != null) {
                    ((ViewHolder) holder).first_value.setText("¥" + DataUtil.getIntFloat(list.get(position).getAmount().floatValue()));
                } else {
                    ((ViewHolder) holder).first_value.setText("¥0.00");
                }
                // log_time holds seconds, which are scaled to milliseconds before formatting; the
                // 1000L literal makes the multiplication long arithmetic. A value of 0 shows a
                // dash instead of a date.
                if (list.get(position).getLog_time().getSec() != 0) {
                    String times = DateUtil.interceptDateStr(list.get(position).getLog_time().getSec() * 1000L, "yyyy-MM-dd");
                    ((ViewHolder) holder).second_name.setText(times);
                } else {
                    ((ViewHolder) holder).second_name.setText("-");
                }
                // Joins each item as name*quantity, with the "、" separator between items and none
                // after the last; items A with quantity 2 and B with quantity 1 give "A*2、B*1".
                if (list.get(position).getProduct_items() != null && list.get(position).getProduct_items().size() > 0) {
                    StringBuffer sbf = new StringBuffer();
                    for (int i = 0; i < list.get(position).getProduct_items().size(); i++) {
                        if (i == (list.get(position).getProduct_items().size() - 1)) {
                            sbf.append(list.get(position).getProduct_items().get(i).getProduct_item().getName() + "*" + list.get(position).getProduct_items().get(i).getQuantity());
                        } else {
                            sbf.append(list.get(position).getProduct_items().get(i).getProduct_item().getName() + "*" + list.get(position).getProduct_items().get(i).getQuantity() + "、");
                        }
                    }
                    ((ViewHolder) holder).three_name.setText("商品：" + sbf.toString());
                } else {
                    ((ViewHolder) holder).three_name.setText("商品：无");
                }

                ((ViewHolder) holder).ll_three.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_three, View.VISIBLE);
                // A blank barcode shows a dash after the order number label.
                if (!StringUtils.isBlank(list.get(position).getBarcode())){
                    ((ViewHolder) holder).second_value.setText("采购单号：" +list.get(position).getBarcode());
                }else {
                    ((ViewHolder) holder).second_value.setText("采购单号：-");
                }
            }
            // The click listener is attached only when one is set at bind time; rows already bound
            // get it only after they are rebound.
            if (mListener != null) {
                // position was reassigned above, so a final copy is needed for the anonymous
                // listener to capture; it holds the list index, not the adapter position.
                final int currentPosition = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        mListener.OnItemClickListener(currentPosition);
                    }
                });
            }
        }
    }

    /**
     * Holder for the item_socket_record header layout, the same layout StockRecordAdapter uses for
     * its header.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView tv_first;
        TextView tv_second;
        TextView tv_first_value;
        TextView tv_second_value;

        public HeadHolder(View itemView) {
            super(itemView);
            tv_first = itemView.findViewById(R.id.first_name);
            tv_first_value = itemView.findViewById(R.id.first_value);
            tv_second = itemView.findViewById(R.id.second_name);
            tv_second_value = itemView.findViewById(R.id.second_value);
        }
    }

    /**
     * Holder for item_base_manage_new; each view is looked up once here so that binding does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView name_right;
        TextView first_name;
        TextView first_value;
        TextView record_name;
        TextView second_name;
        TextView second_value;
        TextView three_name;
        TextView three_value;
        LinearLayout ll_three;
        View view;
        CheckBox check_item;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.bac_view);
            type = itemView.findViewById(R.id.type);
            name_right = itemView.findViewById(R.id.name_right);
            first_name = itemView.findViewById(R.id.first_name);
            first_value = itemView.findViewById(R.id.first_value);
            record_name = itemView.findViewById(R.id.record_name);
            second_name = itemView.findViewById(R.id.second_name);
            second_value = itemView.findViewById(R.id.second_value);
            three_name = itemView.findViewById(R.id.three_name);
            three_value = itemView.findViewById(R.id.three_value);
            check_item = itemView.findViewById(R.id.check_item);
            ll_three = itemView.findViewById(R.id.ll_three);
        }
    }


    /**
     * Callback that receives the list index of the clicked row, with the header already
     * subtracted.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Takes effect only for rows bound after the call, since listeners are attached in
     * onBindViewHolder.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
