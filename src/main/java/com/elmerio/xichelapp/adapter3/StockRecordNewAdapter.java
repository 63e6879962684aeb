/*
 * Shows stock movement records in a refreshable recycler list, with an optional summary row at the
 * top holding the total inbound and outbound quantities. Whether that header exists depends only
 * on whether a RecordsBean is held: with one, adapter position 0 is the header and every data row
 * is shifted down by mHeaderCount; without one, positions map straight onto the list. The
 * item-type and item-count methods and the binding code all apply this same shift, so they must
 * stay in step. refresh swaps both the list and the summary at once and redraws everything, and an
 * optional listener gets the data index of a tapped row.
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
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class StockRecordNewAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Records bound to content rows; a content row at data index n shows list.get(n).
     */
    private List<Records> list;
    private Context context;
    /**
     * Summary source for the header row; null means no header row is laid out at all.
     */
    private RecordsBean recordsBean;
    private LayoutInflater mLayoutInflater;

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    private int mHeaderCount = 1;//头部View个数


    /**
     * Builds the inflater once from the given context and reuses it for every row that is created.
     */
    public StockRecordNewAdapter(Context context, List<Records> list, RecordsBean recordsBean) {

        this.context = context;
        this.list = list;
        this.recordsBean = recordsBean;
        mLayoutInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the data and the summary together and redraws all rows, so passing a null summary
     * where there was one before removes the header on the next layout.
     */
    public void refresh(List<Records> list, RecordsBean recordsBean) {
        this.list = list;
        this.recordsBean = recordsBean;
        notifyDataSetChanged();
    }
    /**
     * Only position 0 is a header, and only while a summary is held; with mHeaderCount at 1,
     * position 0 is the header and position 1 is the first record.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if (this.recordsBean == null) {
            return ITEM_TYPE_CONTENT;
        }
        if (mHeaderCount != 0 && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Adds one slot for the header when a summary is held, e.g. 5 records give 6 rows, or 5 rows
     * with no summary.
     */
    @Override
    public int getAdapterItemCount() {
        if (this.recordsBean == null) {

            return list.size();
        }
        return list.size() + mHeaderCount;
    }

    /**
     * Wraps a given view as a content row, without inflating any layout.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * The header and content rows use different layouts; any view type other than the two
     * constants gets no holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_socket_record, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_manage_new, parent, false));
        }
        return null;
    }
    /**
     * The header row and content rows are told apart by holder class rather than by position, so
     * each branch works off what was inflated for that row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        if (viewHolder instanceof HeadHolder) {
            if (recordsBean == null) {
                HeadHolder mHeadHolder = (HeadHolder) viewHolder;


                // The caption text goes into the views found under the *_value ids, and the
                // numbers go into those found under the *_name ids.
                mHeadHolder.tv_first_value.setText("总入库数量");
                mHeadHolder.tv_second_value.setText("总出库数量");
                mHeadHolder.tv_first.setText("" + 0);
                mHeadHolder.tv_second.setText("" + 0);



            } else {
                HeadHolder mHeadHolder = (HeadHolder) viewHolder;
                mHeadHolder.tv_first_value.setText("总入库数量");
                mHeadHolder.tv_second_value.setText("总出库数量");
                // A null total leaves the view's existing text in place instead of clearing it.
                if (recordsBean.getTotal_ent_num() != null) {
                    mHeadHolder.tv_first.setText("" + recordsBean.getTotal_ent_num());

                }
                if (recordsBean.getTotal_out_num() != null) {
                    mHeadHolder.tv_second.setText("" + recordsBean.getTotal_out_num());
                }
            }
        }
        if (viewHolder instanceof ViewHolder) {

            // index into the data list, skipping the header row when it is shown
            int count = 0;
            if (recordsBean != null) {
                // With the header shown, adapter position 3 becomes data index 2.
                count = position - mHeaderCount;
            } else {
                count = position;
            }

            // Content rows are only filled while the list has entries; otherwise the row keeps
            // whatever it showed before.
            if (list.size() > 0) {

                ((ViewHolder) viewHolder).record_name.setVisibility(View.VISIBLE);
                // The bac_view strip is shown on the first record only and hidden on every later
                // one, because recycled rows keep their visibility.
                if (count == 0) {
                    ((ViewHolder) viewHolder).view.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) viewHolder).view.setVisibility(View.GONE);
                }
                // The type code chooses both the row title and the caption in front of the
                // document number: 1 purchase inbound, 2 sales outbound, 3 stock take, 4 return, 5
                // automatic inbound, 101 other inbound, 201 to 204 various outbound kinds, and
                // anything else shows "none".
                int type = list.get(count).getType();

                if (type == 1) {
                    ((ViewHolder) viewHolder).first_name.setText("采购入库");
                    ((ViewHolder) viewHolder).record_name.setText("入库单号：");
                } else if (type == 2) {
                    ((ViewHolder) viewHolder).first_name.setText("销售出库");
                    ((ViewHolder) viewHolder).record_name.setText("出库单号：");
                } else if (type == 3) {
                    ((ViewHolder) viewHolder).first_name.setText("库存盘点");
                    ((ViewHolder) viewHolder).record_name.setText("盘点单号：");
                } else if (type == 4) {
                    ((ViewHolder) viewHolder).first_name.setText("退货");
                    ((ViewHolder) viewHolder).record_name.setText("退货单号：");
                } else if (type == 101) {
                    ((ViewHolder) viewHolder).first_name.setText("其他入库");
                    ((ViewHolder) viewHolder).record_name.setText("入库单号：");
                } else if (type == 201) {
                    ((ViewHolder) viewHolder).first_name.setText("领料出库");
                    ((ViewHolder) viewHolder).record_name.setText("出库单号：");
                } else if (type == 202) {
                    ((ViewHolder) viewHolder).first_name.setText("采购退货出库");
                    ((ViewHolder) viewHolder).record_name.setText("出库单号：");
                } else if (type == 203) {
                    ((ViewHolder) viewHolder).first_name.setText("报损出库");
                    ((ViewHolder) viewHolder).record_name.setText("出库单号：");
                } else if (type == 204) {
                    ((ViewHolder) viewHolder).first_name.setText("其他出库");
                    ((ViewHolder) viewHolder).record_name.setText("出库单号：");
                } else if (type == 5) {
                    ((ViewHolder) viewHolder).first_name.setText("自动入库");
                    ((ViewHolder) viewHolder).record_name.setText("入库单号：");

                } else {
                    ((ViewHolder) viewHolder).first_name.setText("无");
                    ((ViewHolder) viewHolder).record_name.setText("单号：");
                }

                ((ViewHolder) viewHolder).type.setVisibility(View.VISIBLE);
                // A canceled record always gets the gray "canceled" badge, whatever its type;
                // otherwise the badge is green.
                if (list.get(count).getIs_canceled() == 1) {
                    ((ViewHolder) viewHolder).type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
                    ((ViewHolder) viewHolder).type.setTextColor(context.getResources().getColor(R.color.col_B3000000));
                    ((ViewHolder) viewHolder).type.setText("已撤销");
                } else {
                    ((ViewHolder) viewHolder).type.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    ((ViewHolder) viewHolder).type.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    // Codes 1, 101 and 5 read as stocked in, 3 as counted and 4 as returned; every
                    // other code, including unknown ones, reads as shipped out.
                    if (type == 1 || type == 101) {
                        ((ViewHolder) viewHolder).type.setText("已入库");
                    } else if (type == 3) {
                        ((ViewHolder) viewHolder).type.setText("已盘点");
                    } else if (type == 4) {
                        ((ViewHolder) viewHolder).type.setText("已退货");
                    } else if (type == 5) {
                        ((ViewHolder) viewHolder).type.setText("已入库");
                    } else {
                        ((ViewHolder) viewHolder).type.setText("已出库");
                    }
                }

                // Joins each product as name*quantity, separated by "、" with none after the last.
                // For example, items A with 2 and B with 1 give "商品：A*2、B*1".
                if (list.get(count).getProduct_items() != null && list.get(count).getProduct_items().size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < list.get(count).getProduct_items().size(); i++) {
                        if (i == list.get(count).getProduct_items().size() - 1) {

                            buffer.append(list.get(count).getProduct_items().get(i).getProduct_item().getName() + "*" + list.get(count).getProduct_items().get(i).getQuantity());
                        } else {
                            buffer.append(list.get(count).getProduct_items().get(i).getProduct_item().getName() + "*" + list.get(count).getProduct_items().get(i).getQuantity() + "、");
                        }
                    }
                    ((ViewHolder) viewHolder).three_name.setText("商品：" + buffer.toString());
                } else {
                    ((ViewHolder) viewHolder).three_name.setText("商品：无");

                }


                // The date is stored in seconds and is multiplied by 1000 for the millisecond
                // formatter. A missing date or a zero seconds value shows "-".
                if (list.get(count).getLog_date() != null && list.get(count).getLog_date().getSec() != 0) {
                    String time = DateUtil.interceptDateStr(list.get(count).getLog_date().getSec() * 1000, "yyyy-MM-dd");
                    ((ViewHolder) viewHolder).second_name.setText(time);

                } else {
                    ((ViewHolder) viewHolder).second_name.setText("-");

                }

                // A missing operator shows "-" after the label instead of a name.
                if (list.get(count).getOperater() != null) {
                    ((ViewHolder) viewHolder).second_value.setText("操作人：" + list.get(count).getOperater().getName());

                } else {
                    ((ViewHolder) viewHolder).second_value.setText("操作人：-" );

                }
                ((ViewHolder) viewHolder).ll_three.setVisibility(View.VISIBLE);


                // Blank barcodes fall back to "-".
                if (!StringUtils.isBlank(list.get(count).getBarcode())) {
                    ((ViewHolder) viewHolder).first_value.setText(list.get(count).getBarcode());
                } else {
                    ((ViewHolder) viewHolder).first_value.setText("-");
                }


            }

            // Copied into a final local so the click handler reports the data index, which does
            // not count the header, rather than the adapter position.
            final int currentPosition = count;
            // The listener is read at bind time, so a listener set later only reaches rows bound
            // after that; rows bound with none keep any handler they had before.
            if (mListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.OnItemClickListener(currentPosition);
                    }
                });

            }
        }

    }


    /**
     * Holds the views of one record row; some looked-up views, such as name_right, three_value and
     * check_item, are never written by the binding code.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView name_right;
        TextView record_name;
        TextView first_name;
        TextView first_value;
        TextView second_name;
        TextView second_value;
        TextView three_name;
        TextView three_value;
        CheckBox check_item;
        LinearLayout ll_three;

        View view;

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
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);

        }
    }

    /**
     * Holds the four text views of the summary row, using the same view ids as the record layout.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView tv_first;
        TextView tv_first_value;
        TextView tv_second;
        TextView tv_second_value;

        public HeadHolder(View itemView) {
            super(itemView);
            tv_first = (TextView) itemView.findViewById(R.id.first_name);
            tv_first_value = (TextView) itemView.findViewById(R.id.first_value);
            tv_second = (TextView) itemView.findViewById(R.id.second_name);
            tv_second_value = (TextView) itemView.findViewById(R.id.second_value);
        }
    }


    /**
     * Optional receiver of row taps; stays null until setmListener is called.
     */
    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the data index of the tapped record, which can be passed straight to list.get.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }



}
