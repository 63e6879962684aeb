/*
 * Shows one stock record as a single RecyclerView list: an optional header row built from
 * recordsBean, one row per ShopProduct in list, and an optional bottom row built from bootomBean.
 * getAdapterItemCount adds one row for each non-null bean, and getAdapterItemViewType picks
 * header, content or bottom by position. onCreateViewHolder and onBindViewHolder then inflate and
 * fill the matching holder. The record's type code chooses icons, labels and which fields appear:
 * 1, 101 and 5 share the inbound wording, 3 is a stocktake, 4 a return, and most other codes fall
 * into the outbound wording. refresh swaps all three data references and redraws, and an optional
 * listener receives the list index of a tapped product row.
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
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * Overrides the BaseRecyclerAdapter hooks (getAdapterItemCount, getAdapterItemViewType and the
 * three-argument create and bind) rather than the plain RecyclerView ones.
 */
public class StockRecordDetailAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing product rows; must not be null, since getAdapterItemCount and every content bind
     * call size() on it.
     */
    private List<ShopProduct> list;
    /**
     * Source for the header row; when null there is no header and content positions need no shift.
     */
    private Records recordsBean;
    /**
     * Source for the bottom info row and for the type that picks the content rows' labels; when
     * null the last position is an ordinary product row.
     */
    private Records bootomBean;
    /**
     * Read at bind time, so it only reaches rows bound after it is set.
     */
    private setOnItemClickListener mListener;


    /**
     * View-type codes returned by getAdapterItemViewType and matched in onCreateViewHolder: header
     * 0, content 1, bottom 2.
     */
    public static final int ITEM_TYPE_HEADER = 0x00;
    public static final int ITEM_TYPE_CONTENT = 0X01;
    public static final int ITEM_TYPE_BOTTOM = 0x02;

    /**
     * Subtracted from the adapter position in content binding when a header exists, turning it
     * into an index into list.
     */
    private int mHeaderCount = 1;
    private int mBottomCount = 1;

    /**
     * Callback for taps on product rows; p is the index into list, not the adapter position.
     */
    public interface setOnItemClickListener {
        public void OnItemClickListener(int p);
    }

    private LayoutInflater mLayoutInflater;

    /**
     * Stores the given references as they are and creates the inflater once for all holders.
     */
    public StockRecordDetailAdapter(Context context, List<ShopProduct> list, Records recordsBean, Records bootomBean) {
        this.context = context;
        this.list = list;
        this.recordsBean = recordsBean;
        this.bootomBean = bootomBean;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Replaces all three references together and redraws every row, so the row count and view
     * types are recomputed from the new list size and nulls.
     */
    public void refresh(List<ShopProduct> list, Records recordsBean, Records bootomBean) {
        this.list = list;
        this.recordsBean = recordsBean;
        this.bootomBean = bootomBean;
        notifyDataSetChanged();
    }

    /**
     * With both beans null every row is content; otherwise position 0 is the header only if
     * recordsBean exists, and the last position is the bottom only if bootomBean exists. Example:
     * 3 products and both beans give 5 rows, so 0 is the header, 1 to 3 are products and 4 is the
     * bottom.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        if (recordsBean == null && bootomBean == null) {
            return ITEM_TYPE_CONTENT;
        } else {
            if (position == 0) {
                if (recordsBean != null) {
                    return ITEM_TYPE_HEADER;
                } else {
                    return ITEM_TYPE_CONTENT;
                }

            } else if (position == getItemCount() - 1) {
                if (bootomBean != null) {
                    return ITEM_TYPE_BOTTOM;
                } else {
                    return ITEM_TYPE_CONTENT;
                }

            } else {
                return ITEM_TYPE_CONTENT;
            }
        }
    }

    /**
     * One extra row for each non-null bean: 3 products with only recordsBean gives 4, with both
     * beans 5, and an empty list with both beans 2.
     */
    @Override
    public int getAdapterItemCount() {
        if (recordsBean == null && bootomBean == null) {
            return list.size();
        } else if (recordsBean == null && bootomBean != null) {
            return list.size() + 1;
        } else if (recordsBean != null && bootomBean == null) {
            return list.size() + 1;
        } else {
            return list.size() + 2;
        }
    }

    /**
     * Wraps any view the base adapter passes in with the product-row holder, which looks up the
     * product-row view ids in it.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }


    /**
     * Inflates the layout for the kind chosen by getAdapterItemViewType; a type outside the three
     * codes gets null.
     */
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

    /**
     * Dispatches on the holder's class rather than on position, so each of the three blocks below
     * fills only its own row kind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if (holder instanceof HeadHolder) {
            if (recordsBean != null) {
                int type = recordsBean.getType();
                // Codes 1, 101 and 5 share the inbound icon, 3 gets the stocktake icon and every
                // other code the outbound icon; the status text set here for 3 is overwritten by
                // the status block below.
                if (type == 1 || type == 101 || type == 5) {
                    ((HeadHolder) holder).imageView.setImageResource(R.mipmap.ico_stock);
                } else if (type == 3) {
                    ((HeadHolder) holder).imageView.setImageResource(R.mipmap.ico_stock_record_check);
                    ((HeadHolder) holder).status.setText("已盘点");
                } else {
                    ((HeadHolder) holder).imageView.setImageResource(R.mipmap.ico_stock_out);
                }
                // Each listed code has its own title; any unlisted code shows the fallback title.
                if (type == 1) {
                    ((HeadHolder) holder).name.setText("采购入库");
                } else if (type == 2) {
                    ((HeadHolder) holder).name.setText("销售出库");
                } else if (type == 3) {
                    ((HeadHolder) holder).name.setText("库存盘点");
                } else if (type == 4) {
                    ((HeadHolder) holder).name.setText("退货");
                } else if (type == 101) {
                    ((HeadHolder) holder).name.setText("其他入库");
                } else if (type == 201) {
                    ((HeadHolder) holder).name.setText("领料出库");
                } else if (type == 202) {
                    ((HeadHolder) holder).name.setText("采购退货出库");
                } else if (type == 203) {
                    ((HeadHolder) holder).name.setText("报损出库");
                } else if (type == 204) {
                    ((HeadHolder) holder).name.setText("其他出库");
                } else if (type == 5) {
                    ((HeadHolder) holder).name.setText("自动入库");
                } else {
                    ((HeadHolder) holder).name.setText("无");
                }
                // A canceled record (is_canceled 1) gets gray styling and the canceled label
                // whatever its type; otherwise it gets green styling and a completed label chosen
                // by type.
                if (recordsBean.getIs_canceled() == 1) {
                    ((HeadHolder) holder).status.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_gray_black));
                    ((HeadHolder) holder).status.setTextColor(context.getResources().getColor(R.color.col_B3000000));
                    ((HeadHolder) holder).status.setText("已撤销");
                } else {

                    ((HeadHolder) holder).status.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                    ((HeadHolder) holder).status.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    // Same grouping as the icon, with 4 added: 1, 101 and 5 inbound, 3 counted, 4
                    // returned, everything else outbound.
                    if (type == 1 || type == 101 || type == 5) {
                        ((HeadHolder) holder).status.setText("已入库");
                    } else if (type == 3) {
                        ((HeadHolder) holder).status.setText("已盘点");
                    } else if (type == 4) {
                        ((HeadHolder) holder).status.setText("已退货");
                    } else {
                        ((HeadHolder) holder).status.setText("已出库");
                    }
                }
            }

        }

        if (holder instanceof ViewHolder) {
            // With a header, adapter position 1 is list item 0, so one is subtracted; without a
            // header positions already match list indexes.
            if (recordsBean != null) {
                position = position - mHeaderCount;
            }
            // With an empty list no field is written, but the click listener below is still
            // attached.
            if (list.size() > 0) {
                ((ViewHolder) holder).record_name.setVisibility(View.VISIBLE);
                // Each setVisibility is mirrored to VdsAgent.onSetViewVisibility so its view
                // tracking sees the same change.
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).record_name, View.VISIBLE);
                // The bac_view strip shows only above the first product; other rows set it to GONE
                // explicitly so a recycled holder does not keep it.
                if (position == 0) {
                    ((ViewHolder) holder).view.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).view, View.VISIBLE);
                } else {
                    ((ViewHolder) holder).view.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).view, View.GONE);
                }
                // A blank product name shows "-".
                if (!StringUtils.isBlank(list.get(position).getProduct_item().getName())) {
                    ((ViewHolder) holder).first_name.setText(list.get(position).getProduct_item().getName());
                } else {
                    ((ViewHolder) holder).first_name.setText("-");
                }
                if (recordsBean != null) {
                    // Field labels and the second and third values are chosen by bootomBean's
                    // type, grouped as in the header.
                    int type = bootomBean.getType();
                    if (type == 1 || type == 101 || type == 5) {
                        ((ViewHolder) holder).ll_five.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_five, View.GONE);
                        ((ViewHolder) holder).record_name.setText("入库数量：");
                        // The after-stock value shows final_quantity only for a positive quantity;
                        // zero or negative quantities show 0.
                        if (list.get(position).getQuantity() > 0) {
                            ((ViewHolder) holder).second_value.setText("入库后库存：" + list.get(position).getFinal_quantity());
                        } else {
                            ((ViewHolder) holder).second_value.setText("入库后库存：" + "0");
                        }
                        ((ViewHolder) holder).three_value.setText("成本单价：" + DataUtil.getIntFloat(list.get(position).getProduct_item().getCost()));
                    } else if (type == 3) {
                        ((ViewHolder) holder).record_name.setText("盘点数量：");
                        // For a stocktake the counted quantity itself is the stock afterwards.
                        if (list.get(position).getQuantity() > 0) {
                            ((ViewHolder) holder).second_value.setText("盘点后库存：" + list.get(position).getQuantity());
                        } else {
                            ((ViewHolder) holder).second_value.setText("盘点后库存：" + "0");
                        }
                        // The difference between counted and original stock picks surplus, loss or
                        // normal. Example: quantity 12 and original 10 give +2, a surplus of 2 ×
                        // cost in green; quantity 7 and original 10 give -3, a loss of 3 × cost in
                        // red; equal counts hide the fifth row. The amount uses the record item's
                        // own cost, not the product's.
                        int value = list.get(position).getQuantity() - list.get(position).getOriginal_quantity();
                        if (value > 0) {
                            ((ViewHolder) holder).ll_five.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_five, View.VISIBLE);
                            ((ViewHolder) holder).three_value.setText("盘盈：¥" + DataUtil.getIntFloat(value * list.get(position).getCost()));
                            ((ViewHolder) holder).five_name.setText("库存变动：");
                            ((ViewHolder) holder).five_value.setText("+" + value);
                            ((ViewHolder) holder).five_value.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));

                        } else if (value < 0) {
                            // Made positive so the cost amount is positive and the text carries a
                            // single explicit "-" prefix.
                            value = Math.abs(value);
                            ((ViewHolder) holder).ll_five.setVisibility(View.VISIBLE);
                            VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_five, View.VISIBLE);
                            ((ViewHolder) holder).three_value.setText("盘亏：¥" + DataUtil.getIntFloat(value * list.get(position).getCost()));
                            ((ViewHolder) holder).five_name.setText("库存变动：");
                            ((ViewHolder) holder).five_value.setText("-" + value);
                            ((ViewHolder) holder).five_value.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));

                        } else {
                            ((ViewHolder) holder).ll_five.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_five, View.GONE);
                            ((ViewHolder) holder).three_value.setText("正常");
                        }
                    } else if (type == 4) {
                        ((ViewHolder) holder).ll_five.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_five, View.GONE);
                        ((ViewHolder) holder).record_name.setText("退货数量：");
                        if (list.get(position).getQuantity() > 0) {
                            ((ViewHolder) holder).second_value.setText("退货后库存：" + list.get(position).getFinal_quantity());
                        } else {
                            ((ViewHolder) holder).second_value.setText("退货后库存：" + "0");
                        }
                        ((ViewHolder) holder).three_value.setText("成本单价：" + DataUtil.getIntFloat(list.get(position).getProduct_item().getCost()));
                    } else {
                        ((ViewHolder) holder).ll_five.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_five, View.GONE);
                        ((ViewHolder) holder).record_name.setText("出库数量：");
                        if (list.get(position).getQuantity() > 0) {
                            ((ViewHolder) holder).second_value.setText("出库后库存：" + list.get(position).getFinal_quantity());
                        } else {
                            ((ViewHolder) holder).second_value.setText("出库后库存：" + "0");
                        }
                        ((ViewHolder) holder).three_value.setText("成本单价：" + DataUtil.getIntFloat(list.get(position).getProduct_item().getCost()));
                    }
                }

                ((ViewHolder) holder).first_value.setText(list.get(position).getQuantity() + "");
                // The spec shows only the first metadata entry's value; null or empty metadata
                // shows "-".
                if (list.get(position).getProduct_item().getMetadata() != null && list.get(position).getProduct_item().getMetadata().size() > 0) {
                    ((ViewHolder) holder).second_name.setText("规格：" + list.get(position).getProduct_item().getMetadata().get(0).getValue());
                } else {
                    ((ViewHolder) holder).second_name.setText("规格：-");
                }
                ((ViewHolder) holder).ll_three.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_three, View.VISIBLE);
                // The product number is the barcode, or "-" when it is blank.
                if (!StringUtils.isBlank(list.get(position).getProduct_item().getBarcode())) {
                    ((ViewHolder) holder).three_name.setText("商品编号：" + list.get(position).getProduct_item().getBarcode());
                } else {
                    ((ViewHolder) holder).three_name.setText("商品编号：-");
                }
                // Only the last product row shows the totals footer, and record_name is relabeled
                // there from bootomBean's type; other rows hide the footer so recycled holders do
                // not keep it.
                if (position == list.size() - 1) {
                    ((ViewHolder) holder).ll_bottom.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_bottom, View.VISIBLE);
                    if (bootomBean != null) {
                        int type = bootomBean.getType();
                        if (type == 1 || type == 101 || type == 5) {
                            ((ViewHolder) holder).four_name.setText("入库商品总数");
                            ((ViewHolder) holder).record_name.setText("入库数量：");
                        } else if (type == 3) {
                            ((ViewHolder) holder).four_name.setText("盘点商品总数");
                            ((ViewHolder) holder).record_name.setText("盘点数量：");
                        } else if (type == 4) {
                            ((ViewHolder) holder).four_name.setText("退货商品总数");
                            ((ViewHolder) holder).record_name.setText("退货数量：");
                        } else {
                            ((ViewHolder) holder).four_name.setText("出库商品总数");
                            ((ViewHolder) holder).record_name.setText("出库数量：");
                        }
                    }

                } else {
                    ((ViewHolder) holder).ll_bottom.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((ViewHolder) holder).ll_bottom, View.GONE);
                }
                // Total quantity over all products, recomputed on every content bind although only
                // the last row shows it; quantities 3, 5 and 2 give 10.
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    count = count + list.get(i).getQuantity();
                }
                ((ViewHolder) holder).four_value.setText("" + count);
            }
            if (mListener != null) {
                // Captures the list index after the header shift, so the callback gets the
                // product's index rather than the adapter position.
                final int p = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the click to VdsAgent before handing the index to the listener.
                        VdsAgent.onClick(this, view);
                        mListener.OnItemClickListener(p);
                    }
                });
            }
        }
        if (holder instanceof BottomHolder) {
            if (bootomBean != null) {
                int type = bootomBean.getType();
                // Title, operator label and date label follow the same type grouping; for a
                // canceled record the date label becomes the cancel-date label.
                if (type == 1 || type == 101 || type == 5) {
                    ((BottomHolder) holder).stock_title.setText("入库信息");
                    ((BottomHolder) holder).stock_member.setText("入库人员：");
                    if (bootomBean.getIs_canceled() == 1) {
                        ((BottomHolder) holder).stock_time.setText("撤销日期：");
                    } else {
                        ((BottomHolder) holder).stock_time.setText("入库日期：");
                    }
                } else if (type == 3) {
                    ((BottomHolder) holder).stock_title.setText("盘点信息");
                    ((BottomHolder) holder).stock_member.setText("盘点人员：");
                    if (bootomBean.getIs_canceled() == 1) {
                        ((BottomHolder) holder).stock_time.setText("撤销日期：");
                    } else {
                        ((BottomHolder) holder).stock_time.setText("盘点日期：");
                    }
                } else if (type == 4) {
                    ((BottomHolder) holder).stock_title.setText("退货信息");
                    ((BottomHolder) holder).stock_member.setText("退款人员：");
                    if (bootomBean.getIs_canceled() == 1) {
                        ((BottomHolder) holder).stock_time.setText("撤销日期：");
                    } else {
                        ((BottomHolder) holder).stock_time.setText("退货日期：");
                    }
                } else {
                    ((BottomHolder) holder).stock_title.setText("出库信息");
                    ((BottomHolder) holder).stock_member.setText("出库人员：");
                    if (bootomBean.getIs_canceled() == 1) {
                        ((BottomHolder) holder).stock_time.setText("撤销日期：");
                    } else {
                        ((BottomHolder) holder).stock_time.setText("出库日期：");
                    }
                }
                // Operator name, or "-" when there is no operator.
                if (bootomBean.getOperater() != null) {
                    ((BottomHolder) holder).stock_member_value.setText(bootomBean.getOperater().getName());
                } else {
                    ((BottomHolder) holder).stock_member_value.setText("-");
                }
                // A missing date or a seconds value of 0 is treated as no date and shown as "-".
                if (bootomBean.getLog_date() != null && bootomBean.getLog_date().getSec() != 0) {
                    // Seconds are multiplied by 1000L in long arithmetic to get milliseconds, so
                    // 90 seconds become 90000 ms, then formatted as yyyy-MM-dd.
                    String data = DateUtil.interceptDateStr(bootomBean.getLog_date().getSec() * 1000L, "yyyy-MM-dd");
                    ((BottomHolder) holder).stock_time_value.setText(data);
                } else {
                    ((BottomHolder) holder).stock_time_value.setText("-");
                }

                ((BottomHolder) holder).stock_create.setText("建单时间：");
                // The creation time uses the same seconds-to-milliseconds step but
                // DateUtil.timeToString's format, and 0 seconds shows "-"; created must be
                // non-null here, since getSec is called on it directly.
                if (bootomBean.getCreated().getSec() != 0) {
                    String d = DateUtil.timeToString(bootomBean.getCreated().getSec() * 1000l);
                    ((BottomHolder) holder).stock_create_value.setText(d);
                } else {
                    ((BottomHolder) holder).stock_create_value.setText("-");
                }
                ((BottomHolder) holder).stock_remark.setText("备注：");
                // A blank remark shows "-".
                if (!StringUtils.isBlank(bootomBean.getRemark())) {
                    ((BottomHolder) holder).stock_remark_value.setText(bootomBean.getRemark());
                } else {
                    ((BottomHolder) holder).stock_remark_value.setText("-");
                }
            }
        }
    }


    /**
     * Holder for product rows, bound to the item_stock_record ids; getViewHolder also uses it for
     * views handed over by the base adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView type;
        TextView name_right;
        TextView first_name;
        TextView first_value;
        TextView record_name;
        TextView second_name;
        TextView second_value;
        TextView three_name;
        TextView three_value;
        CheckBox check_item;
        TextView four_name;
        TextView four_value;
        TextView five_name;
        TextView five_value;
        LinearLayout ll_three, ll_bottom, ll_five;

        public ViewHolder(View itemView) {
            super(itemView);
            // Kept as a plain View because only its visibility is changed.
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
     * Holder for the header layout: status badge, title and type icon.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView status, name;
        ImageView imageView;

        public HeadHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.status);
            name = (TextView) itemView.findViewById(R.id.name);
            // The icon is found under the id img.
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Holder for the bottom info layout: label and value pairs for operator, date, creation time
     * and remark, plus the section title.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        TextView stock_title, stock_member, stock_member_value, stock_time, stock_time_value, stock_create, stock_create_value,
                stock_remark, stock_remark_value;

        public BottomHolder(View itemView) {
            super(itemView);
            stock_title = (TextView) itemView.findViewById(R.id.stock_title);
            stock_member = (TextView) itemView.findViewById(R.id.stock_member);
            stock_member_value = (TextView) itemView.findViewById(R.id.stock_member_value);
            stock_time = (TextView) itemView.findViewById(R.id.stock_time);
            stock_time_value = (TextView) itemView.findViewById(R.id.stock_time_value);
            // stock_create is found under the stock_create_time id.
            stock_create = (TextView) itemView.findViewById(R.id.stock_create_time);
            stock_create_value = (TextView) itemView.findViewById(R.id.stock_create_value);
            stock_remark = (TextView) itemView.findViewById(R.id.stock_remark);
            stock_remark_value = (TextView) itemView.findViewById(R.id.stock_remark_value);
        }
    }

    /**
     * Returns the current listener, or null if none was set.
     */
    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Set this before rows are bound; rows already on screen keep their previous click state until
     * they are bound again.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
