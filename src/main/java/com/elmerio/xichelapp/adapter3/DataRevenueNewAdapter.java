/*
 * Binds a list screen of revenue figures with one header row followed by one pie-chart row per
 * RevenueDataBean. The header shows income, expense and profit totals from a RevenueDataHeadData,
 * and taps on its three blocks go to a RevenueItemClick callback with an index. Each content row
 * draws up to five pie slices. The first content row shows money amounts and every later row shows
 * order counts. Adapter position 0 is the header, so content row n reads list element n - 1. The
 * two refresh methods swap in new data and redraw every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.RevenueDataBean;
import com.elmerio.xichelapp.entity.RevenueDataHeadData;
import com.elmerio.xichelapp.eventbus.RevenueItemClick;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the refresh-view library's BaseRecyclerAdapter, which calls the getAdapter* and
 * three-argument create/bind hooks below in place of RecyclerView's own methods.
 */
public class DataRevenueNewAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    /**
     * ITEM类型 头部
     */
    public static final int ITEM_TYPE_HEADER = 0;
    /**
     * ITEM类型 内容
     */
    public static final int ITEM_TYPE_CONTENT = 1;

    /**
     * Used both to inflate rows and to resolve color resources into ARGB ints while binding
     * slices.
     */
    private Context context;
    /**
     * Receives header taps. It is called without a null check, so a null callback fails only when
     * a header block is clicked.
     */
    private RevenueItemClick revenueItemClick;
    private LayoutInflater mLayoutInflater;
    /**
     * May be null. The header row is then still created but left unbound.
     */
    private RevenueDataHeadData dataHeadData;
    /**
     * Must be non-null, because getContentItemCount calls size() on it directly.
     */
    private List<RevenueDataBean> list;
    /**
     * Scratch value kept as a field and shared across every slice and every row. Each switch case
     * assigns it before it is read, so no value carries over from one slice to the next.
     */
    private float rate;
    /**
     * Slice colors indexed by slice position 0 to 4, in the same order as the switch cases below:
     * card, single payment, beauty, repair, other.
     */
    private final int[] mPieChartColor = {R.color.col_82c12f, R.color.col_bddb63, R.color.col_fd7923, R.color.col_f9b271, R.color.col_FF4A90E2};
    /**
     * 头部 1个
     */
    private int mHeaderCount = 1;
    private TextView[] mPieChartView = new TextView[4];

    /**
     * Stores the references as given, without copying. Later changes to the caller's list show on
     * the next bind.
     */
    public DataRevenueNewAdapter(Context context, List<RevenueDataBean> list,
                                 RevenueDataHeadData dataHeadData,
                                 RevenueItemClick revenueItemClick) {
        this.context = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataHeadData = dataHeadData;
        this.revenueItemClick = revenueItemClick;
    }

    @Override
    public int getAdapterItemViewType(final int position) {
        // With mHeaderCount at 1 only position 0 is the header. Every other position is content
        // and maps to list index position - 1.
        if (mHeaderCount != 0 && position == 0) {
            //头部
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * Replaces the content list and rebinds every row, the header included.
     */
    public void refresh(List<RevenueDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Replaces the header totals. A full notifyDataSetChanged is used even though only row 0
     * depends on them.
     */
    public void refresh(RevenueDataHeadData dataHeadData) {
        this.dataHeadData = dataHeadData;
        notifyDataSetChanged();
    }

    /**
     * For example, two beans give three adapter rows: the header at 0, then content at 1 and 2.
     */
    @Override
    public int getAdapterItemCount() {
        //头部数量+内容数量
        return getContentItemCount() + mHeaderCount;
    }

    /**
     * Counts only the beans and excludes the header row.
     */
    public int getContentItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps whatever view the base adapter passes in a HeadHolder. onBindViewHolder then
        // treats it as a header and fills it only when dataHeadData is non-null.
        return new HeadHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Picks the layout by the type from getAdapterItemViewType. The header uses the header
        // layout and content uses the pie-chart item layout.
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeadHolder(mLayoutInflater.inflate(R.layout.item_base_piechartview_header,
                    parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new BaseHolder(mLayoutInflater.inflate(R.layout.item_base_piechartview,
                    parent, false));
        }
        // Only reached for a type other than the two constants above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // When dataHeadData is null, a recycled header keeps whatever text and listeners it had
        // before.
        if (holder instanceof HeadHolder && dataHeadData != null) {
            ((HeadHolder) holder).tv_first.setText(DataUtil.getIntFloat(dataHeadData.getTotal_income_sum()));
            ((HeadHolder) holder).tv_first_value.setText("收入");
            ((HeadHolder) holder).tv_second.setText(DataUtil.getIntFloat(dataHeadData.getTotal_expense_sum()));
            ((HeadHolder) holder).tv_second_value.setText("支出");
            ((HeadHolder) holder).tv_three.setText(DataUtil.getIntFloat(dataHeadData.getTotal_profit_sum()));
            ((HeadHolder) holder).tv_three_value.setText("利润");
            ((HeadHolder) holder).ll_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Index 0 is income. ll_two sends 1 (expense) and ll_three sends 2 (profit),
                    // matching the order of the texts set above.
                    revenueItemClick.onclickRevenueAll(((HeadHolder) holder).ll_first, 0);
                }
            });
            ((HeadHolder) holder).ll_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    revenueItemClick.onclickRevenueAll(((HeadHolder) holder).ll_two, 1);
                }
            });
            ((HeadHolder) holder).ll_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    revenueItemClick.onclickRevenueAll(((HeadHolder) holder).ll_three, 2);
                }
            });
        }
        // A content row. Its data is list.get(position - 1), which is safe because position 0 is
        // always the header.
        if (holder instanceof BaseHolder) {
            // Slices are rebuilt on every bind, so a recycled holder never keeps an old chart.
            List<SliceValue> result = new ArrayList<>();
            ((BaseHolder) holder).tv_name.setText(list.get(position - 1).getTitle());

            ((BaseHolder) holder).tv_time.setText(list.get(position - 1).getTime());
            // Number of slices to draw, 4 or 5. It also controls whether the fifth legend line
            // ll_five is visible.
            int count = 0;
            //显示第一组数据
            if ((position - 1) == 0) {
                // Overwritten by both branches below, so the first row ends with 5 only when an
                // "other" amount exists.
                count = 5;
                // The fifth slice is dropped when the other-amount object is absent or its sum is
                // 0. Because this check runs first, case 4 of the amount switch only reads that
                // object when it is non-null.
                if (list.get(position - 1).getContentData().getOther_all_order_sum() == null || list.get(position - 1).getContentData().getOther_all_order_sum().getSum() == 0) {
                    ((BaseHolder) holder).ll_five.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((BaseHolder) holder).ll_five, View.GONE);
                    count = 4;
                } else {
                    ((BaseHolder) holder).ll_five.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((BaseHolder) holder).ll_five, View.VISIBLE);
                    count = 5;
                }
            }
            //显示第二组数据
            else {
                // Later rows apply the same rule to the other-count object, checking its cnt
                // instead of its sum.
                if (list.get(position - 1).getContentData().getOther_all_order_cnt() == null || list.get(position - 1).getContentData().getOther_all_order_cnt().getCnt() == 0) {
                    ((BaseHolder) holder).ll_five.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(((BaseHolder) holder).ll_five, View.GONE);
                    count = 4;
                } else {
                    ((BaseHolder) holder).ll_five.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(((BaseHolder) holder).ll_five, View.VISIBLE);
                    count = 5;
                }
            }
            // Each pass sets rate for slice i and its legend text, then adds one SliceValue, so
            // result ends up with exactly count entries.
            for (int i = 0; i < count; i++) {
                // count never exceeds 5, the length of mPieChartColor, so this guard holds for
                // every i reached.
                if (i < mPieChartColor.length) {
                    // The row index alone picks the mode. Row 0 shows currency sums and each later
                    // row shows order counts.
                    if ((position - 1) == 0) {
                        switch (i) {
                            case 0:
                                // Both branches give the same rate. The amount objects are read
                                // without null checks, so cases 0 to 3 here expect all four to be
                                // present.
                                if (list.get(position - 1).getContentData().getWashing_business_sum().getPercent()==0){
                                    rate = 0;
                                }else {
                                    rate = list.get(position - 1).getContentData().getWashing_business_sum().getPercent();
                                }
                                ((BaseHolder) holder).tv_one.setText("刷卡金额—¥" + DataUtil.getIntFloat(list.get(position - 1).getContentData().getWashing_business_sum().getSum()));
                                break;
                            case 1:
                                if (list.get(position - 1).getContentData().getCash_sum().getPercent() == 0) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getCash_sum().getPercent();
                                }
                                ((BaseHolder) holder).tv_two.setText("单笔收款—¥" + DataUtil.getIntFloat(list.get(position - 1).getContentData().getCash_sum().getSum()));
                                break;
                            case 2:
                                if (list.get(position - 1).getContentData().getWashing_beauty_order_sum().getPercent() == 0) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getWashing_beauty_order_sum().getPercent();
                                }
                                ((BaseHolder) holder).tv_three.setText("美容金额—¥" + DataUtil.getIntFloat(list.get(position - 1).getContentData().getWashing_beauty_order_sum().getSum()));
                                break;
                            case 3:
                                if (list.get(position - 1).getContentData().getRepaire_order_sum().getPercent() == 0) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getRepaire_order_sum().getPercent();
                                }
                                ((BaseHolder) holder).tv_four.setText("维修金额—¥" + DataUtil.getIntFloat(list.get(position - 1).getContentData().getRepaire_order_sum().getSum()));
                                break;
                            case 4:
                                // Only reached when count is 5, which the check above grants only
                                // for a non-null other-amount object.
                                if (list.get(position - 1).getContentData().getOther_all_order_sum().getPercent() == 0) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getOther_all_order_sum().getPercent();
                                }
                                ((BaseHolder) holder).tv_five.setText("其他金额—¥" + DataUtil.getIntFloat(list.get(position - 1).getContentData().getOther_all_order_sum().getSum()));
                                break;
                            default:
                                break;
                        }
                    } else {
                        switch (i) {
                            case 0:
                                // Count objects may be null here. The rate then becomes 0 and the
                                // legend shows 0.
                                if (list.get(position - 1).getContentData().getWashing_business_cnt() == null) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getWashing_business_cnt().getPercent();
                                }
                                ((BaseHolder) holder).tv_one.setText("刷卡数—" + (list.get(position - 1).getContentData().getWashing_business_cnt() == null ? 0 : list.get(position - 1).getContentData().getWashing_business_cnt().getCnt()));
                                break;
                            case 1:
                                if (list.get(position - 1).getContentData().getCash_cnt() == null) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getCash_cnt().getPercent();
                                }
                                ((BaseHolder) holder).tv_two.setText("单笔收款—" + (list.get(position - 1).getContentData().getCash_cnt() == null ? 0 : list.get(position - 1).getContentData().getCash_cnt().getCnt()));
                                break;
                            case 2:
                                if (list.get(position - 1).getContentData().getWashing_beauty_order_cnt() == null) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getWashing_beauty_order_cnt().getPercent();
                                }
                                ((BaseHolder) holder).tv_three.setText("美容开单—" + (list.get(position - 1).getContentData().getWashing_beauty_order_cnt() == null ? 0 : list.get(position - 1).getContentData().getWashing_beauty_order_cnt().getCnt()));
                                break;
                            case 3:
                                if (list.get(position - 1).getContentData().getRepaire_order_cnt() == null) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getRepaire_order_cnt().getPercent();
                                }
                                ((BaseHolder) holder).tv_four.setText("维修开单—" + (list.get(position - 1).getContentData().getRepaire_order_cnt() == null ? 0 : list.get(position - 1).getContentData().getRepaire_order_cnt().getCnt()));
                                break;
                            case 4:
                                if (list.get(position - 1).getContentData().getOther_all_order_cnt() == null) {
                                    rate = 0;
                                } else {
                                    rate = list.get(position - 1).getContentData().getOther_all_order_cnt().getPercent();
                                }
                                ((BaseHolder) holder).tv_five.setText("其他—" + list.get(position - 1).getContentData().getOther_all_order_cnt().getCnt());
                                break;
                            default:
                                break;
                        }
                    }
                    // A zero share becomes a grey slice of weight 1 so the section still shows.
                    // For example, percents 40, 30, 0, 30 give slices 40, 30, 1 (grey) and 30. The
                    // chart sizes them by weight, so the grey slice gets 1/101 of the ring.
                    if (rate != 0) {
                        int color = context.getResources().getColor(mPieChartColor[i]);
                        result.add(new SliceValue(rate, color));
                    } else {
                        int color = context.getResources().getColor(R.color.col_ac);
                        result.add(new SliceValue(1, color));
                    }
                }
            }
            // The center circle turns the pie into a ring. A scale of 0.35 makes the white center
            // 35% of the chart's size.
            PieChartData data = new PieChartData(result);
            //设置中心颜色
            data.setCenterCircleColor(context.getResources().getColor(R.color.white));
            //设置圆环的背景
            data.setHasCenterCircle(true);
            //设置圆环的宽带
            data.setCenterCircleScale(0.35f);
            ((BaseHolder) holder).pieChartView.setPieChartData(data);
        }
    }

    /**
     * Views for the three header blocks. The tv_* fields hold the values and captions, and the
     * ll_* fields are the click targets.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_first;
        LinearLayout ll_two;
        LinearLayout ll_three;
        public TextView tv_first, tv_first_value, tv_second, tv_second_value, tv_three, tv_three_value;

        public HeadHolder(View itemView) {
            super(itemView);
            // Each lookup casts directly, so the header layout must contain every one of these ids
            // with the matching view type.
            tv_first = (TextView) itemView.findViewById(R.id.tv_first);
            tv_first_value = (TextView) itemView.findViewById(R.id.tv_first_value);
            tv_second = (TextView) itemView.findViewById(R.id.tv_second);
            tv_second_value = (TextView) itemView.findViewById(R.id.tv_second_value);
            tv_three = (TextView) itemView.findViewById(R.id.tv_three);
            tv_three_value = (TextView) itemView.findViewById(R.id.tv_three_value);
            ll_first = (LinearLayout) itemView.findViewById(R.id.ll_first);
            ll_two = (LinearLayout) itemView.findViewById(R.id.ll_two);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
        }
    }

    /**
     * Views for one pie-chart row: title, time, the chart itself and five legend texts. ll_five
     * wraps the fifth legend entry, which is shown or hidden with the slice count.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        PieChartView pieChartView;
        public TextView tv_name, tv_time, tv_one, tv_two, tv_three, tv_four, tv_five;
        View one, two, three, four, five;
        LinearLayout ll_five;

        public BaseHolder(View itemView) {
            super(itemView);
            // The tv_part_* ids fill tv_one to tv_five in slice order 0 to 4, matching the switch
            // cases in onBindViewHolder.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_one = (TextView) itemView.findViewById(R.id.tv_part_first);
            tv_two = (TextView) itemView.findViewById(R.id.tv_part_second);
            tv_three = (TextView) itemView.findViewById(R.id.tv_part_third);
            tv_four = (TextView) itemView.findViewById(R.id.tv_part_fourth);
            tv_five = (TextView) itemView.findViewById(R.id.tv_part_five);
            pieChartView = (PieChartView) itemView.findViewById(R.id.pcv_chart);
            // The v_part_* views are looked up here but are not touched during binding.
            one = itemView.findViewById(R.id.v_part_first);
            two = itemView.findViewById(R.id.v_part_second);
            three = itemView.findViewById(R.id.v_part_third);
            four = itemView.findViewById(R.id.v_part_fourth);
            five = itemView.findViewById(R.id.v_part_five);
            ll_five = (LinearLayout) itemView.findViewById(R.id.ll_five);
        }
    }
}
