/*
 * Feeds a list of exactly five rows, each showing one metric (views, sales count, turnover,
 * conversion rate, sales leads) for a summary account, plus a line chart drawn from a list of
 * per-period accounts. getView picks the metric from the row position, fills the header texts from
 * the summary, and builds three series (total, saas, wx) from the list. A per-position flag keeps
 * each chart panel open or closed across row recycling. refresh swaps both data sources and
 * redraws, and both must be non-null before any row is bound.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.BusinessGalleryAccount;
import com.elmerio.xichelapp.view.hellocharts.model.Axis;
import com.elmerio.xichelapp.view.hellocharts.model.Line;
import com.elmerio.xichelapp.view.hellocharts.model.LineChartData;
import com.elmerio.xichelapp.view.hellocharts.model.PointValue;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds rows by position only: the row count is fixed, and the two data sources are shared by
 * every row.
 */
public class BusinessGalleryAccountAdapter extends BaseAdapter {

    /**
     * Per-period records; each one becomes one point on each of the three chart lines, in list
     * order.
     */
    private ArrayList<BusinessGalleryAccount> accounts;
    private Context context;
    /**
     * Summary record whose figures fill the title, the total and the split texts of every row.
     */
    private BusinessGalleryAccount account;
    /**
     * Chart visibility the user chose, keyed by row position; a position with no entry falls back
     * to charExpandedByDefault.
     */
    private SparseBooleanArray charExpanded = new SparseBooleanArray();
    /**
     * The chart panel's visibility as set in the row layout, captured when a row is first
     * inflated.
     */
    private boolean charExpandedByDefault;

    public BusinessGalleryAccountAdapter(Context context,BusinessGalleryAccount account,ArrayList<BusinessGalleryAccount> accounts){
        this.account = account;
        this.accounts = accounts;
        this.context = context;
    }

    /**
     * Replaces both sources and makes the list rebind its rows; charExpanded is kept, so panels
     * the user opened stay open.
     */
    public void refresh(BusinessGalleryAccount account,ArrayList<BusinessGalleryAccount> accounts){
        this.account = account;
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Five rows, one for each switch case 0 to 4 in getView. A larger count would give
        // positions with no case, which leave the texts as they were and plot empty series.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // No item object backs a row; getView works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's child views. It is stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder{
        TextView tv_title;
        TextView tv_total_cnt;
        TextView tv_wx_saas;
        RelativeLayout layout_open_char;
        RelativeLayout layout_char;
        LineChartView lcv_datas;
        TextView tv_index_total;
        TextView tv_index_saas;
        TextView tv_index_wx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // No recycled row is available, so a new one is inflated and its holder is attached as the
        // tag.
        if(convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_business_gallery_account,null);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_total_cnt = view.findViewById(R.id.tv_total_cnt);
            holder.tv_wx_saas = view.findViewById(R.id.tv_wx_saas);
            holder.layout_open_char = view.findViewById(R.id.layout_open_char);
            holder.layout_char = view.findViewById(R.id.layout_char);
            holder.lcv_datas = view.findViewById(R.id.lcv_datas);
            holder.tv_index_total = view.findViewById(R.id.tv_index_total);
            holder.tv_index_saas = view.findViewById(R.id.tv_index_saas);
            holder.tv_index_wx = view.findViewById(R.id.tv_index_wx);
            view.setTag(holder);
            // Read before any saved state is applied, so it reflects the layout's initial
            // visibility of the chart panel.
            charExpandedByDefault = holder.layout_char.getVisibility() == View.VISIBLE;
        }else{
            // A recycled row may still show another position's data; everything below overwrites
            // it.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        //绘制折线图
        LineChartData data = new LineChartData();
        List<Line> lines = new ArrayList<>();

        //总量
        Line total_line = new Line();
        total_line.setHasPoints(false);
        total_line.setColor(context.getResources().getColor(R.color.col_06c15a));

        //一体机
        Line saas_line = new Line();
        saas_line.setHasPoints(false);
        saas_line.setColor(context.getResources().getColor(R.color.blue));
        //微信
        Line wx_line = new Line();
        wx_line.setHasPoints(false);
        wx_line.setColor(context.getResources().getColor(R.color.col_EE6019));
        List<PointValue> totalValues = new ArrayList<>();
        List<PointValue> saasValues = new ArrayList<>();
        List<PointValue> wxValues = new ArrayList<>();


        // The X axis is unnamed, with grid lines, and shared by all five metrics; only the Y axis
        // name changes per case.
        Axis axisX = new Axis();
        axisX.setName("");
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis();

        // Each case sets the legend labels, the title, the total (saas plus wx), the split text
        // "saas | wx", the Y axis name, and one point per record whose x is date_index passed
        // through Integer.valueOf.
        switch (position){
            case 0:
                holder.tv_index_total.setText("浏览总人数");
                holder.tv_index_saas.setText("一体机浏览人数");
                holder.tv_index_wx.setText("微信浏览人数");

                holder.tv_title.setText("浏览数（人）");
                // The numeric addition runs before the string concatenation because it is
                // evaluated left to right: saas 30 and wx 12 show "42", not "3012".
                holder.tv_total_cnt.setText(account.getSaas_view_cnt() + account.getWx_view_cnt() + "");
                holder.tv_wx_saas.setText(account.getSaas_view_cnt() + "人 | " + account.getWx_view_cnt() + "人");

                axisY.setName("人数");
                axisY.setHasLines(true);
                data.setAxisYLeft(axisY);

                for (int i = 0; i < accounts.size(); i++) {
                    BusinessGalleryAccount acount = accounts.get(i);
                    // Total, saas and wx points for a record share the same x, so the three lines
                    // stay aligned by period.
                    totalValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_view_cnt() + acount.getWx_view_cnt())));
                    saasValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_view_cnt())));
                    wxValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getWx_view_cnt())));
                }

                break;
            case 1:
                holder.tv_index_total.setText("总销量");
                holder.tv_index_saas.setText("一体机销量");
                holder.tv_index_wx.setText("微信销量");

                holder.tv_title.setText("销量（件）");
                holder.tv_total_cnt.setText(account.getSaas_sale_cnt() + account.getWx_sale_cnt() + "");
                holder.tv_wx_saas.setText(account.getSaas_sale_cnt() + "件 | " + account.getWx_sale_cnt() + "件");

                axisY.setName("件数");
                axisY.setHasLines(true);
                data.setAxisYLeft(axisY);

                for (int i = 0; i < accounts.size(); i++) {
                    BusinessGalleryAccount acount = accounts.get(i);
                    totalValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_sale_cnt() + acount.getWx_sale_cnt())));
                    saasValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_sale_cnt())));
                    wxValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getWx_sale_cnt())));
                }
                break;
            case 2:
                holder.tv_index_total.setText("总成交额");
                holder.tv_index_saas.setText("一体成交额");
                holder.tv_index_wx.setText("微信成交额");

                holder.tv_title.setText("成交额（元）");
                // Turnover follows the same pattern as views and sales, with the unit 元 in the
                // split text.
                holder.tv_total_cnt.setText(account.getSaas_sale_price() + account.getWx_sale_price() + "");
                holder.tv_wx_saas.setText(account.getSaas_sale_price() + "元 | " + account.getWx_sale_price() + "元");


                axisY.setName("金额");
                axisY.setHasLines(true);
                data.setAxisYLeft(axisY);

                for (int i = 0; i < accounts.size(); i++) {
                    BusinessGalleryAccount acount = accounts.get(i);
                    totalValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_sale_price() + acount.getWx_sale_price())));
                    saasValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_sale_price())));
                    wxValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getWx_sale_price())));
                }
                break;
            case 3:
                holder.tv_index_total.setText("总转化率");
                holder.tv_index_saas.setText("一体转化率");
                holder.tv_index_wx.setText("微信转化率");

                holder.tv_title.setText("转化率（%）");

                // Rate is sales divided by views times 100, computed in float. The zero check
                // keeps an Infinity or NaN out of the text: 1 sale over 4 views gives 25.0, and 0
                // views gives 0.
                float total_sale_rate = 0;
                if (account.getSaas_view_cnt() + account.getWx_view_cnt() != 0)
                    total_sale_rate = (float) (account.getSaas_sale_cnt() + account.getWx_sale_cnt()) / (float) (account.getSaas_view_cnt() + account.getWx_view_cnt()) * 100;
                else
                    total_sale_rate = 0;

                float saas_sale_rate = 0;
                // Same guard for the saas figures alone.
                if (account.getSaas_view_cnt() != 0)
                    saas_sale_rate = (float) account.getSaas_sale_cnt() / (float) account.getSaas_view_cnt() * 100;
                else
                    saas_sale_rate = 0;

                float wx_sale_rate = 0;
                // Same guard for the wx figures alone.
                if (account.getWx_view_cnt() != 0)
                    wx_sale_rate = (float) account.getWx_sale_cnt() / (float) account.getWx_view_cnt() * 100;
                else
                    wx_sale_rate = 0;

                // The float is printed unrounded through string concatenation, such as "25.0%".
                holder.tv_total_cnt.setText(total_sale_rate + "%");
                holder.tv_wx_saas.setText(saas_sale_rate + "% | " + wx_sale_rate + "%");

                // Per-record rates are reassigned on every loop pass; every branch sets all three,
                // so no value carries over from the previous record.
                float _total_sale_rate = 0;
                float _saas_sale_rate = 0;
                float _wx_sale_rate = 0;

                axisY.setName("转化率（%）");
                axisY.setHasLines(true);
                data.setAxisYLeft(axisY);

                for (int i = 0; i < accounts.size(); i++) {
                    BusinessGalleryAccount acount = accounts.get(i);
                    // Same formula and zero guard as the summary rate, applied to each record.
                    if (acount.getSaas_view_cnt() + acount.getWx_view_cnt() != 0)
                        _total_sale_rate = (float) (acount.getSaas_sale_cnt() + acount.getWx_sale_cnt()) / (float) (acount.getSaas_view_cnt() + acount.getWx_view_cnt()) * 100;
                    else
                        _total_sale_rate = 0;

                    if (acount.getSaas_view_cnt() != 0)
                        _saas_sale_rate = (float) acount.getSaas_sale_cnt() / (float) acount.getSaas_view_cnt() * 100;
                    else
                        _saas_sale_rate = 0;

                    if (acount.getWx_view_cnt() != 0)
                        _wx_sale_rate = (float) acount.getWx_sale_cnt() / (float) acount.getWx_view_cnt() * 100;
                    else
                        _wx_sale_rate = 0;

                    // The conversion rate points hold percentages, matching the "%" in the Y axis
                    // name.
                    totalValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), _total_sale_rate));
                    saasValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), _saas_sale_rate));
                    wxValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), _wx_sale_rate));
                }
                break;
            case 4:
                holder.tv_index_total.setText("总销售线索");
                holder.tv_index_saas.setText("一体销售线索");
                holder.tv_index_wx.setText("微信销售线索");

                holder.tv_title.setText("销售线索（条）");
                // Sales leads use the same sum and split pattern as the counts above, with the
                // unit 条.
                holder.tv_total_cnt.setText(account.getSaas_sale_clues_cnt() + account.getWx_sale_clues_cnt() + "");
                holder.tv_wx_saas.setText(account.getSaas_sale_clues_cnt() + "条 | " + account.getWx_sale_clues_cnt() + "条");

                axisY.setName("销售线索（条）");
                axisY.setHasLines(true);
                data.setAxisYLeft(axisY);

                for (int i = 0; i < accounts.size(); i++) {
                    BusinessGalleryAccount acount = accounts.get(i);
                    totalValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_sale_clues_cnt() + acount.getWx_sale_clues_cnt())));
                    saasValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getSaas_sale_clues_cnt())));
                    wxValues.add(new PointValue(Integer.valueOf(acount.getDate_index()), (acount.getWx_sale_clues_cnt())));
                }
                break;
        }

        // The lines are added in a fixed order (total, saas, wx), each keeping the colour set when
        // it was created.
        total_line.setValues(totalValues);
        saas_line.setValues(saasValues);
        wx_line.setValues(wxValues);
        lines.add(total_line);
        lines.add(saas_line);
        lines.add(wx_line);
        data.setLines(lines);
        // Replaces the chart's data completely, so no series from a previous binding of this
        // recycled row remains.
        holder.lcv_datas.setLineChartData(data);
        // Restores this position's panel state. Without it, a recycled row would keep the
        // visibility last set for a different position.
        holder.layout_char.setVisibility(charExpanded.get(position, charExpandedByDefault) ? View.VISIBLE : View.GONE);

        // Effectively final copy of the holder, so the click listener can capture it.
        ViewHolder finalViewHolder = holder;
        // The listener is set again on every bind so that it captures the current position, not
        // the one the recycled row had before.
        holder.layout_open_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VdsAgent is told of the click, and of each visibility change below, alongside
                // the normal handling.
                VdsAgent.onClick(this, view);
                // Toggles based on the panel's current visibility and records the new state in
                // charExpanded, so it survives scrolling and refresh.
                if(finalViewHolder.layout_char.getVisibility() == View.VISIBLE) {
                    RelativeLayout layout_char = finalViewHolder.layout_char;
                    layout_char.setVisibility(View.GONE);
                    charExpanded.put(position, false);
                    VdsAgent.onSetViewVisibility((View) layout_char, View.GONE);
                } else {
                    RelativeLayout layout_char = finalViewHolder.layout_char;
                    layout_char.setVisibility(View.VISIBLE);
                    charExpanded.put(position, true);
                    VdsAgent.onSetViewVisibility((View) layout_char, View.VISIBLE);
                }
            }
        });
        return view;
    }
}
