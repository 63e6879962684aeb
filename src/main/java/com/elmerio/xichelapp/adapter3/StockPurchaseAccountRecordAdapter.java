/*
 * Lists ShopSettleLogs settlement records on a BaseRecyclerAdapter, with a header row only when a
 * RecordsBean is present. Item count, view type and content indexing all depend on recordsBean:
 * when it is non-null, mHeaderCount rows come first and content binding subtracts that offset to
 * index into list. The header holder is inflated but given no data in bind. Content rows show the
 * trade sum, the pay date, the number of linked purchases and an optional remark, and row taps
 * report the list index to an optional listener.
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
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.ShopSettleLogs;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class StockPurchaseAccountRecordAdapter extends BaseRecyclerAdapter<RecyclerView
        .ViewHolder> {
    private Context context;
    private List<ShopSettleLogs> list;
    private RecordsBean recordsBean;
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    /**
     * Number of header rows placed before the content when recordsBean is set; used both to grow
     * the count and to shift positions back when binding.
     */
    private int mHeaderCount = 1;
    private LayoutInflater mLayoutInflater;


    public StockPurchaseAccountRecordAdapter(Context context, List<ShopSettleLogs> list, RecordsBean recordsBean) {
        this.context = context;
        this.list = list;
        this.recordsBean = recordsBean;
        mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Swapping recordsBean here can add or drop the header row, which is why the whole data set is
     * invalidated rather than single items.
     */
    public void refresh(List<ShopSettleLogs> list, RecordsBean recordsBean) {

        this.list = list;
        this.recordsBean = recordsBean;
        notifyDataSetChanged();

    }

    @Override
    public int getAdapterItemViewType(int position) {

        // Example: with recordsBean set and 3 logs, the count is 4, position 0 is the header and
        // positions 1 to 3 are content.
        if (recordsBean == null) {
            return ITEM_TYPE_CONTENT;
        } else {
            if (mHeaderCount != 0 && position == 0) {
                return ITEM_TYPE_HEADER;
            } else return ITEM_TYPE_CONTENT;

        }

    }

    @Override
    public int getAdapterItemCount() {

        // The list must not be null here; an empty list with recordsBean set still yields one
        // header row.
        if (recordsBean == null) {
            return list.size();
        } else {
            return list.size() + mHeaderCount;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps any view given by the base adapter in the content holder.
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        // getAdapterItemViewType returns only ITEM_TYPE_HEADER or ITEM_TYPE_CONTENT, so the
        // trailing null return is never reached by views from this adapter.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(
                    mLayoutInflater.inflate(R.layout.item_socket_record, parent, false));
        }
        if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_manage_new, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {

        //若为头部
        if (holder instanceof HeadHolder) {

        }
        //若为内容
        if (holder instanceof ViewHolder) {
            // Example: with a header, adapter position 2 becomes list index 1.
            if (recordsBean != null) {
                //因为第一个position是头部，所以如果存在recordsBean就将position减一
                position = position - mHeaderCount;
            }
            // After the offset, position 0 is the first log, so bac_view appears only above the
            // first record, whether or not a header sits before it.
            if (list.size() > 0) {
                //只有第一项显示bac_view
                if (position == 0) {
                    ((ViewHolder) holder).view.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).view.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).first_name.setText("结账");
                // A null trade sum shows as "¥0.00" instead of being passed to the formatter.
                if (list.get(position).getTrade_sum() != null) {
                    ((ViewHolder) holder).first_value.setText("¥" + DataUtil.getIntFloat(list.get(position).getTrade_sum()));
                } else {
                    ((ViewHolder) holder).first_value.setText("¥0.00");
                }


                // getPay_time must be non-null. A zero second count shows "-". Otherwise the
                // seconds are multiplied by 1000L, giving milliseconds as a long so large values
                // do not overflow int.
                if (list.get(position).getPay_time().getSec() != 0) {
                    String time_end = DateUtil.interceptDateStr(list.get(position).getPay_time().getSec()*1000L,"yyyy-MM-dd");
                    ((ViewHolder) holder).second_value.
                            setText(time_end);
                } else {
                    ((ViewHolder) holder).second_value.setText("-");
                }
                ((ViewHolder) holder).second_name.setText(list.get(position).getShop_supplier_purchases().size()+"个采购单");
                // Both branches set ll_three's visibility, so a recycled row that had a remark
                // does not keep showing it.
                if (StringUtils.isNotBlank(list.get(position).getRemark())) {
                    ((ViewHolder) holder).ll_three.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).three_name.setText("备注："+list.get(position).getRemark());
                }else {
                    ((ViewHolder) holder).ll_three.setVisibility(View.GONE);
                }
            }

            // currentPosition already has the header offset removed, so the listener receives an
            // index into list, not the adapter position.
            if (mListener != null) {

                //为ItemView设置监听器
                final int currentPosition = position;
                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mListener.OnItemClickListener(currentPosition);

                    }
                });
            }
        }
    }

    //点击事件接口
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    //item点击事件
    private StockPurchaseAccountRecordAdapter.setOnItemClickListener mListener;

    //获取点击事件监听器
    public StockPurchaseAccountRecordAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    //设置点击事件监听器，Holder中的View被点击时回调外部传入的实现
    public void setmListener(StockPurchaseAccountRecordAdapter.setOnItemClickListener listener) {
        this.mListener = listener;
    }

    //头部
    class HeadHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up from item_socket_record, but the header branch of onBindViewHolder writes
         * nothing to them, so they show the layout's own content.
         */
        TextView tv_first;

        TextView tv_first_value;

        TextView tv_second;

        TextView tv_second_value;


        public HeadHolder(View itemView) {
            super(itemView);
            tv_first = itemView.findViewById(R.id.first_name);
            tv_first_value = itemView.findViewById(R.id.first_value);
            tv_second = itemView.findViewById(R.id.second_name);
            tv_second_value = itemView.findViewById(R.id.second_value);

        }
    }

    //子项
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every child view of item_base_manage_new, found once at creation for reuse across
         * binds.
         */
        TextView type;

        View view;

        TextView record_name;

        TextView first_name;

        TextView first_value;

        TextView second_name;

        TextView second_value;

        TextView three_name;

        TextView three_value;

        TextView name_right;

        CheckBox check_item;

        LinearLayout ll_three;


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
            ll_three=itemView.findViewById(R.id.ll_three);

        }
    }
}
