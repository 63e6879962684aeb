/*
 * Shows a tally log as a summary header with income and spending totals, followed by one row per
 * TallyLog entry. It is built on the refresh library's BaseRecyclerAdapter, so it implements the
 * getAdapter* and three-argument hooks instead of the plain RecyclerView ones. Adapter position 0
 * is the header, and position p is list entry p - mHeaderCount. refresh replaces both the entries
 * and the totals bean and then redraws every row. Each content row shows the category name, a
 * signed and coloured amount, a remark and a date, and either a tag for editable categories or,
 * for procurement_cost entries that have a settlement log, a supplier summary.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ShopSettleLogs;
import com.elmerio.xichelapp.entity.TallyLog;
import com.elmerio.xichelapp.entity.TallyLogBean;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class AccountRecordAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TallyLog> list;
    /**
     * Supplies the header totals. It may be null, in which case both totals show "0".
     */
    private TallyLogBean tallyLogBean;
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    private int mHeaderCount = 1;// 头部View个数
    private LayoutInflater mLayoutInflater;

    public AccountRecordAdapter(Context context, List<TallyLog> list, TallyLogBean tallyLogBean) {
        this.context = context;
        this.list = list;
        this.tallyLogBean = tallyLogBean;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void refresh(List<TallyLog> list, TallyLogBean tallyLogBean) {
        this.list = list;
        this.tallyLogBean = tallyLogBean;

        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // With mHeaderCount at 1, only position 0 is the header. A count of 0 would make every
        // position a content row.
        if (mHeaderCount != 0 && position == ITEM_TYPE_HEADER) {
            return ITEM_TYPE_HEADER;
        } else return ITEM_TYPE_CONTENT;
    }

    @Override
    public int getAdapterItemCount() {
        // One header plus one row per entry, so an empty list gives just the header.
        return list.size() + mHeaderCount;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // The header and content rows use separate layouts, and their holders look up different
        // fields.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_account_record, parent, false));

        } else if (viewType == ITEM_TYPE_CONTENT) {

            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_manage_new, parent, false));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        if (viewHolder instanceof HeadHolder) {
            // When a totals bean exists, each total is written only if it is non-null, so a null
            // total leaves the text from an earlier bind. With no bean at all, both totals show
            // "0".
            if (tallyLogBean != null) {
                HeadHolder holder = (HeadHolder) viewHolder;
                holder.tv_first_value.setText("收入合计");
                holder.tv_second_value.setText("支出合计");
                if (tallyLogBean.getTotal_income() != null) {
                    holder.tv_first.setText(DataUtil.getIntFloat(tallyLogBean.getTotal_income().floatValue()));
                }
                if (tallyLogBean.getTotal_spending() != null) {
                    holder.tv_second.setText(DataUtil.getIntFloat(tallyLogBean.getTotal_spending().floatValue()));
                }
            } else {
                HeadHolder holder = (HeadHolder) viewHolder;
                holder.tv_first_value.setText("收入合计");
                holder.tv_second_value.setText("支出合计");

                holder.tv_first.setText("0");
                holder.tv_second.setText("0");
            }

        }

        if (viewHolder instanceof ViewHolder) {

            // Entries are read only when the list is non-empty. Because the header takes position
            // 0, a content position p reads entry p - 1.
            if (list.size() > 0) {
                ViewHolder holder = (ViewHolder) viewHolder;

                holder.first_name.setText(list.get(position - mHeaderCount).getTally_category().getName());
                // Type 1 uses colour col_FFFE5E57 with a plus prefix. Any other type uses
                // col_FF06C15A with a minus prefix. An amount of exactly 0 gets no sign either
                // way, so it shows only "¥ " followed by the DataUtil.getIntFloat text.
                if (list.get(position - mHeaderCount).getType() == 1) {
                    holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));
                    if (list.get(position - mHeaderCount).getAmount().floatValue() == 0) {
                        holder.first_value.setText("¥ " + DataUtil.getIntFloat(list.get(position - mHeaderCount).getAmount().floatValue()));

                    } else
                        holder.first_value.setText("+ ¥ " + DataUtil.getIntFloat(list.get(position - mHeaderCount).getAmount().floatValue()));
                } else {
                    holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    if (list.get(position - mHeaderCount).getAmount().floatValue() == 0) {
                        holder.first_value.setText("¥ " + DataUtil.getIntFloat(list.get(position - mHeaderCount).getAmount().floatValue()));

                    } else
                        holder.first_value.setText("- ¥ " + DataUtil.getIntFloat(list.get(position - mHeaderCount).getAmount().floatValue()));
                }
                // An empty remark shows a fixed placeholder after the remark label.
                if (list.get(position - mHeaderCount).getRemark().equals("")) {
                    holder.second_name.setText("备注: 无");
                } else holder.second_name.setText("备注: " + list.get(position - mHeaderCount).getRemark());
                // is_edit of 1 shows the name_right tag with a green background, green text and a
                // fixed caption, hides the supplier summary, and formats the date with
                // timeToString2.
                if (list.get(position - mHeaderCount).getTally_category().getIs_edit() == 1) {
                    holder.name_right_text.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.name_right_text, View.GONE);
                    holder.name_right.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(holder.name_right, View.VISIBLE);
                    holder.name_right.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    holder.name_right.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    holder.name_right.setText("手动记账");
                    // A time of 0 counts as unset. second_value is then cleared, so a recycled
                    // holder shows no date.
                    if (list.get(position - mHeaderCount).getTime() != 0) {
                        holder.second_value.setText(DateUtil.timeToString2(list.get(position - mHeaderCount).getTime() * 1000L));
                    } else holder.second_value.setText("");
                } else {
                    holder.name_right.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(holder.name_right, View.GONE);

                    // For the procurement_cost alias with a settlement log, name_right_text shows
                    // the supplier name and the count of supplier purchases, e.g. three purchases
                    // put 3 after the name.
                    if ("procurement_cost".equals(list.get(position - mHeaderCount).getTally_category().getAlias())&&list.get(position - mHeaderCount).getShop_settle_log()!=null) {
                        // Any exception while reading the supplier or its purchases, such as a
                        // missing supplier, hides the summary again instead of aborting the bind.
                        try{
                            holder.name_right_text.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(holder.name_right_text, View.VISIBLE);

                            ShopSettleLogs settleLog = list.get(position - mHeaderCount).getShop_settle_log();
                            ((ViewHolder) viewHolder).name_right_text.setText("（"+settleLog.getShop_supplier().getSupplier_name()+"，"+settleLog.getShop_supplier_purchases().size()+"个采购单）");
                            // A non-blank settlement remark overwrites the entry remark written
                            // above, so this step must come after it.
                            if (StringUtils.isNotBlank(settleLog.getRemark())){
                                ((ViewHolder) viewHolder).second_name.setText("备注: "+settleLog.getRemark());
                            }
                        }catch (Exception e){
                            holder.name_right_text.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(holder.name_right_text, View.GONE);

                        }
                    }else {
                        // Every other non-editable entry hides the summary, so a recycled row
                        // never shows an old one.
                        holder.name_right_text.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(holder.name_right_text, View.GONE);

                    }
                    // Non-editable entries show the date only, as yyyy-MM-dd. time is in seconds,
                    // so 86,400 becomes 86,400,000 ms, and 0 clears the field.
                    if (list.get(position - mHeaderCount).getTime() != 0) {
                        holder.second_value.setText(DateUtil.interceptDateStr(list.get(position - mHeaderCount).getTime() * 1000L, "yyyy-MM-dd"));
                    } else holder.second_value.setText("");
                }


            }
            // A click handler is attached only to content rows, and only if a listener was set
            // before this bind.
            if (mListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Subtracting 1 removes the single header, matching position -
                        // mHeaderCount while mHeaderCount is 1. For example, a tap on adapter
                        // position 4 reports list index 3.
                        mListener.OnItemClickListener(position - 1);
                    }
                });
            }
        }
    }

    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check_item;
        TextView first_name;
        TextView first_value;
        TextView second_name;
        TextView second_value;
        TextView name_right;
        TextView name_right_text;

        public ViewHolder(View itemView) {
            super(itemView);
            first_name = itemView.findViewById(R.id.first_name);
            first_value = itemView.findViewById(R.id.first_value);
            second_name = itemView.findViewById(R.id.second_name);
            second_value = itemView.findViewById(R.id.second_value);
            name_right = itemView.findViewById(R.id.name_right);
            check_item = itemView.findViewById(R.id.check_item);
            name_right_text = itemView.findViewById(R.id.name_right_text);
        }
    }

    /**
     * The header layout reuses the ids first_name and second_name for the totals, and first_value
     * and second_value for their captions.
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
}
