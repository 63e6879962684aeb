/*
 * Shows a revenue breakdown as a RecyclerView list: an optional header row with a ring-shaped pie
 * chart of the five income shares and their total, followed by one row per income or expense
 * category. The header exists only while the summary object is non-null, and getAdapterItemCount,
 * getAdapterItemViewType and the index shift in onBindViewHolder all apply that one rule. Content
 * rows read category data from the list, choose their label and icon by row index, and branch on
 * the type flag between income rows and expense rows. A row click stores a category key in a
 * shared map and passes the map to the RevenueNewItemClick callback. The two refresh overloads
 * swap in new data and rebind every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.RevenuePayAndProfitActivity;
import com.elmerio.xichelapp.entity.BusiniseeDataSummary;
import com.elmerio.xichelapp.entity.RevenueDataContentData;
import com.elmerio.xichelapp.eventbus.RevenueNewItemClick;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.util.ChartUtils;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the refresh library's BaseRecyclerAdapter, so the item count, view type, holder creation
 * and binding come through its getAdapter* and isItem-taking methods instead of the plain
 * RecyclerView ones.
 */
public class DataRevenueIncomeAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Element i must hold the summary for category i, because row i reads only that category's
     * getter from list.get(i).
     */
    private List<RevenueDataContentData> list;

    public static final int ITEM_TYPE_HEADER = 0;   //header布局
    public static final int ITEM_TYPE_CONTENT = 1;  //item布局
    private LayoutInflater mLayoutInflater;
    /**
     * Scratch value shared by the header loop; each switch case sets it before it is read, so
     * nothing carries over from one slice to the next.
     */
    private float rate;
    /**
     * Colour resources for the five header slices, indexed by the same i as the loop cases 0 to 4,
     * so the order here must follow the order of those cases.
     */
    private final int[] mPieChartColor = {R.color.col_FF7ED321,
            R.color.col_FFF6A93B,
            R.color.col_FFF42850,
            R.color.col_410ADF,
            R.color.col_FF4A90E2,};
    /**
     * Set once and never changed in this class; it is added to the count only while dataHeadData
     * is non-null.
     */
    private int mHeaderCount = 1;//头部View个数
    /**
     * Null means no header row: the count shrinks by one and content rows start at position 0.
     */
    private BusiniseeDataSummary dataHeadData;
    private int type; //判断是收入还是支出  0 是收入  其他是支出
    /**
     * One map instance for the whole adapter; each click overwrites its "type" entry, and the same
     * object is then handed to the callback.
     */
    private HashMap<String,Object> hashMap=new HashMap<>();
    private RevenueNewItemClick revenueItemClick; //点击某一个类型 的点击事件
    private TextView[] mPieChartView=new TextView[4];

    /**
     * Keeps the list and summary references as given and builds the inflater from the context; the
     * list must be non-null because getContentItemCount calls size() on it.
     */
    public DataRevenueIncomeAdapter( Context context,  List<RevenueDataContentData> list, BusiniseeDataSummary dataHeadData, int type, RevenueNewItemClick revenueItemClick) {
        this.context = context;
        this.list = list;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.dataHeadData = dataHeadData;
        this.type = type;
        this.revenueItemClick = revenueItemClick;
    }

    /**
     * 有头部数据时第一项为头部，其余为内容
     */
    @Override
    public int getAdapterItemViewType(int position) {
        // With no summary there is no header, so position 0 is already a content row.
        if (dataHeadData == null){
            return ITEM_TYPE_CONTENT;
        }
        // Compares the position with the header type constant, whose value 0 is also the header's
        // position.
        if (mHeaderCount != 0 && position == ITEM_TYPE_HEADER) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_CONTENT;
    }
    /**
     * Swaps in a new list and rebinds all rows; rows whose type or index changes are re-created
     * through onCreateViewHolder.
     */
    public void refresh(List<RevenueDataContentData> list){
        this.list = list;
        DataRevenueIncomeAdapter.this.notifyDataSetChanged();
    }
    /**
     * Passing null here removes the header row on the next layout, and passing a non-null summary
     * adds it back.
     */
    public void refresh(BusiniseeDataSummary dataHeadData){
        this.dataHeadData = dataHeadData;
        DataRevenueIncomeAdapter.this.notifyDataSetChanged();
    }
    @Override
    public int getAdapterItemCount() {
        // Uses the same null test as getAdapterItemViewType, so the count and the view types stay
        // in step; for example, 8 categories plus a summary give 9 items.
        if (dataHeadData != null){
            return getContentItemCount() + mHeaderCount;
        }
        return getContentItemCount();
    }

    /**
     * Counts only the category rows and never includes the header.
     */
    public int getContentItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new HeadHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        switch (viewType) {
            case ITEM_TYPE_HEADER://布局文件加载顶部View
                return new HeadHolder(mLayoutInflater.inflate(R.layout.item_income_head, parent, false));
            case ITEM_TYPE_CONTENT:
                return new BaseHolder(mLayoutInflater.inflate(R.layout.item_income_content, parent, false));
        }
        // Reached only for a view type other than the two constants, and getAdapterItemViewType
        // returns only those two.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The holder class, not the position, decides which branch runs, since each view type has
        // its own holder class.
        if (holder instanceof HeadHolder){
            ((HeadHolder) holder).tv_name.setText("收入合计");
            // Stays empty when dataHeadData is null, so the chart is then given data with no
            // slices.
            List<SliceValue> values = new ArrayList<SliceValue>();

            if (dataHeadData != null){
                // Builds exactly five slices, one per income field in a fixed order, and i also
                // picks the slice colour.
                for (int i = 0 ; i < 5 ; i++){
                    switch (i) {
                        case 0:
                            if (dataHeadData.getRecharge_card_pay_sum() != null) {

                                rate = dataHeadData.getRecharge_card_pay_sum().getPercent();
                            } else rate = 0;
                            break;
                        case 1:
                            if (dataHeadData.getCash_sum() != null) {

                                rate = dataHeadData.getCash_sum().getPercent();
                            } else rate = 0;
                            break;
                        case 2:
                            if (dataHeadData.getOpen_order_sum() != null) {

                                rate = dataHeadData.getOpen_order_sum().getPercent();
                            } else rate = 0;
                            break;
                        case 3:
                            if (dataHeadData.getService_sum() != null) {

                                rate = dataHeadData.getService_sum().getPercent();
                            } else rate = 0;
                            break;
                        case 4:
                            if (dataHeadData.getAward_sum() != null) {

                                rate = dataHeadData.getAward_sum().getPercent();
                            } else rate = 0;
                            break;
                    }
                    // Gives a zero share a grey slice of weight 1 instead of leaving it out. For
                    // example, percents 40, 0, 60, 0, 0 become weights 40, 1, 60, 1, 1, so every
                    // category still shows a sliver of the ring.
                    if (rate==0){
                        //占比为0时用灰色占位
                        int color = context.getResources().getColor(R.color.col_ac);
                        // The placeholder weight is fixed at 1 whatever the other shares are, so
                        // the real slices' relative sizes shift slightly when any placeholder is
                        // present.
                        SliceValue sliceValue = new SliceValue((float) 1, color);
                        values.add(sliceValue);
                    }else {
                        // The slice colour comes from the resource at the same index as the field
                        // read in the switch above.
                        int color = context.getResources().getColor(mPieChartColor[i]);
                        SliceValue sliceValue = new SliceValue(rate, color);
                        values.add(sliceValue);
                    }
                }
            }

            // Wraps the slice list in chart data; the settings below make a ring with no labels
            // and no gaps, its hole taking 0.8 of the radius.
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setCenterCircleColor(context.getResources().getColor(R.color.white));
            //不显示数值
            pieChartData.setHasLabels(false);
            pieChartData.setHasLabelsOnlyForSelected(false);
            pieChartData.setHasLabelsOutside(false);
            //设置开启中间空心
            pieChartData.setHasCenterCircle(true);
            //设置中间空心占pie图的大小
            pieChartData.setCenterCircleScale(0.8f);
            //设置扇区间隔
            pieChartData.setSlicesSpacing(0);
            //饼图中间level1 的数据

            if (dataHeadData != null && dataHeadData.getAll_total_income_sum() != null){
                // Tests the sum's string form, built by concatenating it with "", and only then
                // sets the first centre line to "¥" plus the formatted sum; otherwise that line is
                // never set here.
                if (!StringUtils.isBlank(""+dataHeadData.getAll_total_income_sum().getSum())){
                    pieChartData.setCenterText1("¥"+ DataUtil.getIntFloat(dataHeadData.getAll_total_income_sum().getSum()));
                }
            }

            pieChartData.setCenterText1Color(Color.BLACK);
            // getDimension returns pixels; the value is cast to int and converted with the
            // screen's scaledDensity through ChartUtils.px2sp before it becomes the font size.
            pieChartData.setCenterText1FontSize(ChartUtils.px2sp(context.getResources()
                    .getDisplayMetrics().scaledDensity,
                    (int) context.getResources().getDimension(R.dimen.textsize_16sp)));
            //饼图中间level2 的数据
            pieChartData.setCenterText2("合计");
            pieChartData.setCenterText2Color(Color.GRAY);
            // The second centre line is sized the same way as the first but uses the smaller
            // dimension resource.
            pieChartData.setCenterText2FontSize(ChartUtils.px2sp(context.getResources()
                    .getDisplayMetrics().scaledDensity,
                    (int) context.getResources().getDimension(R.dimen.textsize_13sp)));
            ((HeadHolder) holder).pieChartView.setPieChartData(pieChartData);


        }
        else if (holder instanceof BaseHolder){
            // Turns an adapter position into a list index by dropping the header slot. For
            // example, with a summary present, position 3 becomes index 2, which binds the
            // open-order row in the income branch.
            position = dataHeadData==null ? position : position -1;
            //外面type区分支出还是收入 0是收入 其他是支出
            if (type==0){
                // Income branch: indexes 0 to 7 each have a label, icon and getter. A row beyond 7
                // keeps whatever text the recycled holder last showed.
                switch (position){
                    case 0:
                        ((BaseHolder) holder).tv_name.setText("办卡收入  ("+list.get(position).getRecharge_card_pay_sum().getCnt()+"张)");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_recharge_card);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getRecharge_card_pay_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getRecharge_card_pay_sum().getSum()));
                        break;
                    case 1:
                        ((BaseHolder) holder).tv_name.setText("单笔收款");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_cash);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getCash_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getCash_sum().getSum()));

                        break;
                    case 2:
                        ((BaseHolder) holder).tv_name.setText("开单收款");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_order_open);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getOpen_order_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getOpen_order_sum().getSum()));

                        break;
                    case 3:
                        ((BaseHolder) holder).tv_name.setText("米米业务佣金");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_service_price);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getService_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getService_sum().getSum()));

                        break;
                    case 4:
                        ((BaseHolder) holder).tv_name.setText("米米政策奖励");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_award);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getAward_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getAward_sum().getSum()));

                        break;
                    case 5:
                        ((BaseHolder) holder).tv_name.setText("挂帐结账收入");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_account_income);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getDebtor_repayment_income_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getDebtor_repayment_income_sum().getSum()));

                        break;
                    case 6:
                        ((BaseHolder) holder).tv_name.setText("记账收入");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_keep_income);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getTally_income_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getTally_income_sum().getSum()));

                        break;
                    case 7:
                        ((BaseHolder) holder).tv_name.setText("米米业务退款");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_refund_recome);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getMimi_refund_income_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getMimi_refund_income_sum().getSum()));

                        break;
                }
                ((BaseHolder) holder).tv_price.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));

                // Copies the index into a final local so the listener can capture it. The listener
                // is replaced on every bind, so a recycled row reports its new index.
                final int pos = position;
                ((BaseHolder) holder).ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click to the GrowingIO SDK before the category is handled.
                        VdsAgent.onClick(this, v);
                        // Each income index sends its own analytics event and also stores a
                        // matching key under "type".
                        switch (pos){
                            case 0:
                                GrowingUtils.getIntance().track("user_income_rechargeCard");
                                hashMap.put("type","rechargeCard");
                                break;
                            case 1:
                                GrowingUtils.getIntance().track("user_income_single_cash");
                                hashMap.put("type","cash");
                                break;
                            case 2:
                                GrowingUtils.getIntance().track("user_income_open_order");
                                hashMap.put("type","openOrder");
                                break;
                            case 3:
                                GrowingUtils.getIntance().track("user_income_commission");
                                hashMap.put("type","commission");
                                break;
                            case 4:
                                GrowingUtils.getIntance().track("user_income_award");
                                hashMap.put("type","award");
                                break;
                            case 5:
                                GrowingUtils.getIntance().track("user_income_debtor_repayment");
                                hashMap.put("type","debtorRepaymentIncome");
                                break;
                            case 6:
                                GrowingUtils.getIntance().track("user_income_tally");
                                hashMap.put("type","tallyIncome");
                                break;
                            case 7:
                                GrowingUtils.getIntance().track("user_income_mimi_refund");
                                hashMap.put("type","mimiRefundIncome");
                                break;
                        }
                        // Passes the clicked row view and the shared map. An index with no case
                        // leaves the "type" value from the last click in place.
                        revenueItemClick.onclickRevenueAll(((BaseHolder) holder).ll_content,hashMap);
                    }
                });
            }else {
                // Expense branch for any non-zero type: indexes 0 to 4 map to five expense
                // categories, and this branch uses a different price colour from the income rows.
                switch (position){
                    case 0: //商户消费
                        ((BaseHolder) holder).tv_name.setText("商户消费");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_bus_comsume_expen);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getShop_consume_expense_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getShop_consume_expense_sum().getSum()));
                        break;
                    case 1: //平台扣款
                        ((BaseHolder) holder).tv_name.setText("平台扣款");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_plat_expen);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getPlatform_charge_expense_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getPlatform_charge_expense_sum().getSum()));

                        break;
                    case 2: //采购支出
                        ((BaseHolder) holder).tv_name.setText("采购支出");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_stock_expen);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getPurchase_expense_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getPurchase_expense_sum().getSum()));

                        break;
                    case 3: //记账支出
                        ((BaseHolder) holder).tv_name.setText("记账支出");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_account_expen);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getTally_expense_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getTally_expense_sum().getSum()));

                        break;
                    case 4: //商户退款
                        ((BaseHolder) holder).tv_name.setText("商户退款");
                        ((BaseHolder) holder).icon.setImageResource(R.mipmap.ico_refound_expen);
                        ((BaseHolder) holder).tv_percent.setText(DataUtil.getIntFloat(list.get(position).getShop_refund_expense_sum().getPercent())+"%");
                        ((BaseHolder) holder).tv_price.setText("¥"+DataUtil.getIntFloat(list.get(position).getShop_refund_expense_sum().getSum()));

                        break;

                }
                ((BaseHolder) holder).tv_price.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                // Same capture as in the income branch, here holding the expense-row index.
                final int pos = position;
                ((BaseHolder) holder).ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Unlike the income branch, expense clicks only set the "type" key and
                        // send no analytics event.
                        switch (pos){
                            case 0:
                                hashMap.put("type","shopConsumeExpense");
                                break;
                            case 1:
                                hashMap.put("type","platformChargeExpense");
                                break;
                            case 2:
                                hashMap.put("type","purchaseExpense");
                                break;
                            case 3:
                                hashMap.put("type","tallyExpense");
                                break;
                            case 4:
                                hashMap.put("type","shopRefundExpense");
                                break;
                        }
                        // Same callback as income rows; the receiver tells the two apart only by
                        // the key stored in the map.
                        revenueItemClick.onclickRevenueAll(((BaseHolder) holder).ll_content,hashMap);
                    }
                });
            }

        }
    }

    /**
     * Header holder: pcv_chart receives the pie data and tv_name gets a fixed title on each bind.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        PieChartView pieChartView;
        public HeadHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            pieChartView = (PieChartView) itemView.findViewById(R.id.pcv_chart);
        }
    }

    /**
     * Content holder for one category row; ll_content is the tap target, and the other four views
     * show the name, amount, share and icon.
     */
    class BaseHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_content;
        TextView tv_name;
        TextView tv_price;
        TextView tv_percent;
        ImageView icon;
        public BaseHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_price = (TextView) itemView.findViewById(R.id.price);
            tv_percent = (TextView) itemView.findViewById(R.id.percent);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }


    /**
     * Casts the adapter's context to BaseActivity, so the context given to the constructor must be
     * one, and passes the map through as the arguments for the next screen.
     */
    private void openActivity(HashMap<String,Object> hashMap) {
        ((BaseActivity)context).openActivity(RevenuePayAndProfitActivity.class,hashMap);
    }
}
