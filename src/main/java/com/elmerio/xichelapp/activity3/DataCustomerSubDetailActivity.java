/*
 * Shows one of three customer-statistics detail screens (card-holding, lost or active customers),
 * chosen by an int extra in the launching intent. onCreate calls initHeader, which reads that
 * type, shows the matching chart sections and copies any chart data passed in the intent. It then
 * calls requestData, which fetches the type's figures from the server; parseData sends the reply
 * to one parser per type, and each parser fills the views that initHeader made visible. mDataType
 * is set once in initHeader and decides the branch taken in every later switch. The two card
 * histograms share one selected period index, and the lost-customer parser stores month ranges
 * that the detail button forwards to the next screen.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.DataCustomCardAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.DataHandleUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HelloCartsUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.view.ColumnChartView;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 子页面：
 * 持卡客户：展示直方图
 * 流失客户：饼图
 * 活跃客户：柱状图 饼图
 */
@ContentView(R.layout.activity_data_sub_detail)
public class DataCustomerSubDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key of the int extra read in initHeader; when the extra is absent the default -1 makes the
     * screen close at once.
     */
    public static final String DATA_TYPE = "data_type";
    private static final String FORMAT_DAY = "yyyyMMdd";
    private static final String UNIT_MONTH = "month";
    /**
     * These three values are the only types any switch here handles; any other value leaves every
     * optional section hidden and the title empty.
     */
    public static final int TYPE_ACTIVE_CUSTOMER = 26;      // 活跃客户
    public static final int TYPE_HOLD_CARD_CUSTOMER = 42;   // 持卡客户
    public static final int TYPE_LOST_CUSTOMER = 58;        // 流失客户
    private Context mContext;
    private Dialog mLoadingDialog;
    private Dialog mCountTypeDialog;

    @ViewInject(R.id.v_data_type_icon)
    View v_data_type_icon;              // 数据logo

    @ViewInject(R.id.tv_operator)
    View tv_operator;                   // 右上角操作按钮

    @ViewInject(R.id.tv_watch_detail_event)
    View tv_watch_detail_event;         // 查看详情按钮

    @ViewInject(R.id.tv_data_type)
    TextView tv_data_type;              // 子数据标题

    @ViewInject(R.id.tv_data_desc)
    TextView tv_data_desc;              // 子数据描述

    @ViewInject(R.id.tv_data_value)
    TextView tv_data_value;            // 主数据

    @ViewInject(R.id.cash_column_chart)
    View cash_column_chart;

    @ViewInject(R.id.cash_pie)
    View cash_pie;

    @ViewInject(R.id.list)
    RecyclerView recyclerView;

    @ViewInject(R.id.cash_chart)
    LineChartView cash_chart;

    @ViewInject(R.id.cash_chart_two)
    LineChartView cash_chart_two;

    @ViewInject(R.id.tvFirstCountType)
    TextView tvFirstCountType;

    @ViewInject(R.id.tvSecondCountType)
    TextView tvSecondCountType;

    @ViewInject(R.id.cash_pie_chart)
    PieChartView cash_pie_chart;

    @ViewInject(R.id.tv_part_first)
    TextView tv_part_first;

    @ViewInject(R.id.tv_part_second)
    TextView tv_part_second;

    @ViewInject(R.id.tv_part_third)
    TextView tv_part_third;

    @ViewInject(R.id.tv_part_fourth)
    TextView tv_part_fourth;

    @ViewInject(R.id.include_chart_first)
    View include_chart_first;

    @ViewInject(R.id.include_chart_second)
    View include_chart_second;

    @ViewInject(R.id.include_pie_chart)
    View include_pie_chart;

    // 类型 {@link TYPE_ACTIVE_CUSTOMER, TYPE_HOLD_CARD_CUSTOMER, TYPE_LOST_CUSTOMER}
    private int mDataType;

    // 持卡客户
    private String[] nameArray;
    private double[] numArray;
    private DataCustomCardAdapter adapter;

    // 活跃客户
    private int[] colorArray;
    private int[] activeNumArray;
    private int allNum;
    private double average_number;
    @ViewInject(R.id.cash_column)
    ColumnChartView cash_column;
    @ViewInject(R.id.tv_first)
    TextView tvFirst; // 0-5天百分比
    @ViewInject(R.id.tv_second)
    TextView tvSecond; // 5-10天百分比
    @ViewInject(R.id.tv_three)
    TextView tvThree; // 10-15天百分比
    @ViewInject(R.id.tv_four)
    TextView tvFour; // 15-20天百分比
    @ViewInject(R.id.tv_five)
    TextView tvFive; // 20-25天百分比
    @ViewInject(R.id.tv_six)
    TextView tvSix; // 25-30天百分比
    @ViewInject(R.id.tv_seven)
    TextView tvSeven; // 30+天百分比

    // 流失客户 饼图数据
    @ViewInject(R.id.pcv_chart)
    PieChartView pcv_chart;

    /**
     * Index into mCountTypeData. Both card histograms share it and pass it to
     * DataHandleUtils.data_default, so a choice made for one chart is also used when the other
     * chart is next drawn.
     */
    private int mSelectedCountTypeIndex = 0;// 默认第0个为选中数据

    /**
     * Labels shown in the period selector; the position picked in this array is what gets stored
     * in mSelectedCountTypeIndex.
     */
    private final String[] mCountTypeData = new String[] {"最近七天", "最近30天", "最近一年", "本周", "本月", "今年"};
    /**
     * Four slice colours. This length caps how many lost-customer items become slices and legend
     * lines, matching the four TextViews in mPieChartView.
     */
    private final int[] mPieChartColor = new int[] {
            R.color.col_82c12f,
            R.color.col_bddb63,
            R.color.col_fd7923,
            R.color.col_f9b271
    };
    private TextView[] mPieChartView = new TextView[4];
    /**
     * Filled only by parseLostUserData, so it stays null for the other two types and is passed as
     * null when the detail button is tapped.
     */
    private List<Integer> lostUserTimeArray;
    /**
     * Kept from the last card reply so that choosing a new period can redraw a chart without
     * another request.
     */
    private JSONArray mFirstHistogramData;
    private JSONArray mSecondHistogramData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initHeader();
    }

    /**
     * 初始化header
     *
     * 根据不同的类型进行标题展示。
     */
    private void initHeader() {
        String title = "";
        Intent intent = getIntent();
        // -1 is the default returned when the extra is missing, which marks the launch as invalid.
        mDataType = intent.getIntExtra(DATA_TYPE, -1);
        if (mDataType == -1) {
            // finish only schedules the close, so the toast can still be shown; return skips all
            // view setup and the request.
            finish();
            showToast("参数异常！");
            return;
        }
        switch (mDataType) {
            case TYPE_HOLD_CARD_CUSTOMER:// 持卡客户
                v_data_type_icon.setBackgroundResource(R.mipmap.icon_customer_with_card);
                title = "持卡客户";
                tv_data_desc.setText(R.string.str_customer_hold_card_desc);
                // 持卡用户表 直方图展示
                include_chart_first.setVisibility(View.VISIBLE);
                // Each visibility change is also reported to the VdsAgent instrumentation, and the
                // same pairing recurs below.
                VdsAgent.onSetViewVisibility(include_chart_first, View.VISIBLE);
                include_chart_second.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(include_chart_second, View.VISIBLE);
                // Card-holder list data comes only from the launching intent, not from the server;
                // initView needs both arrays.
                nameArray = intent.getStringArrayExtra("nameArray");
                numArray = intent.getDoubleArrayExtra("numArray");
                // Both period labels start at index 0, matching the default of
                // mSelectedCountTypeIndex, so the labels agree with the first draw.
                tvFirstCountType.setText(mCountTypeData[0]);
                tvSecondCountType.setText(mCountTypeData[0]);
                initView();
                break;
            case TYPE_LOST_CUSTOMER:// 流失客户
                tv_data_desc.setText(R.string.str_lost_customer_desc);
                v_data_type_icon.setBackgroundResource(R.mipmap.icon_lost_customer);
                title = "流失客户";
                include_pie_chart.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(include_pie_chart, View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
                break;
            case TYPE_ACTIVE_CUSTOMER:// 活跃客户
                v_data_type_icon.setBackgroundResource(R.mipmap.icon_active_customer);
                title = "活跃客户";
                tv_data_desc.setText(R.string.str_active_customer_desc);
                cash_column_chart.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cash_column_chart, View.VISIBLE);
                cash_pie.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cash_pie, View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(recyclerView, View.GONE);

                // The active-customer pie is drawn from these intent extras rather than the server
                // reply; parseActiveUserData hides the pie when either array is null or empty.
                colorArray = intent.getIntArrayExtra("color");
                activeNumArray = intent.getIntArrayExtra("activeNumArray");
                allNum = intent.getIntExtra("allNum", 0);
                average_number = intent.getDoubleExtra("average_number", 0.0);
                break;
        }
        initTitle(title);
        initOperator("说明");
        tv_operator.setOnClickListener(this);
        tv_watch_detail_event.setOnClickListener(this);

        // The four legend TextViews are mapped by slice index for the pie types; parseLostUserData
        // writes into mPieChartView[i], so this mapping must exist before a reply arrives.
        if (mDataType != TYPE_HOLD_CARD_CUSTOMER) {
            mPieChartView[0] = tv_part_first;
            mPieChartView[1] = tv_part_second;
            mPieChartView[2] = tv_part_third;
            mPieChartView[3] = tv_part_fourth;
        }
        // The request comes last because every parser writes into views and fields configured
        // above.
        requestData();
    }

    /**
     * 初始化持卡客户列表
     */
    private void initView() {
        // If either array was not passed, the list is left in its layout's default state and no
        // adapter is set.
        if (nameArray == null || numArray == null) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getBaseContext());
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls together with the page that contains
        // it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayout);
        adapter = new DataCustomCardAdapter(this, nameArray, numArray);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showExplainDialog() {
        String title = "说明";
        String content = "";
        String btnOK = "确定";
        String btnCancel = "";

        String remark = "";
        Dialog dialog;
        switch (mDataType) {
            case TYPE_HOLD_CARD_CUSTOMER:// 持卡客户
                content = getResources().getString(R.string.explain_data_hold_card);
                dialog = DialogView.confirmDialog(mContext, title, content, btnOK, btnCancel, null);
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case TYPE_LOST_CUSTOMER:// 流失客户
                content = getResources().getString(R.string.explain_data_lost_customer);
                dialog = DialogView.confirmDialog(mContext, title, content, btnOK, btnCancel, null);
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case TYPE_ACTIVE_CUSTOMER:// 活跃客户
                content = getResources().getString(R.string.explain_data_active_customer);
                remark = getResources().getString(R.string.customer_enter_rate_meaning);
                // The active-customer case uses the confirmDialog overload that takes an extra
                // remark string.
                dialog = DialogView.confirmDialog(mContext, title, content, remark, btnOK, btnCancel, null);
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
        }
    }

    /**
     * 更改统计类型
     * @param isSelect true：第一个图表；false：第二个图表
     */
    private void changeCountType(final boolean isSelect) {
        // Dismissing the old selector first keeps at most one selector dialog on screen.
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
        Dialog dialog = DialogUtil.singleSeleteDialog(this, "选择统计类型",
                mCountTypeData,
                0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The stored index is what bindingHistogram passes on, so it must be set
                        // before the redraw below.
                        mSelectedCountTypeIndex = position;
                        if (isSelect) {
                            tvFirstCountType.setText(mCountTypeData[mSelectedCountTypeIndex]);
                            // The first chart maps to isAll false, which bindingHistogram draws
                            // into cash_chart; the second maps to true and cash_chart_two.
                            bindingHistogram(mFirstHistogramData, false);
                        } else {
                            tvSecondCountType.setText(mCountTypeData[mSelectedCountTypeIndex]);
                            bindingHistogram(mSecondHistogramData, true);
                        }
                    }
                });
        mCountTypeDialog = dialog;
        mCountTypeDialog.show();
        VdsAgent.showDialog(mCountTypeDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still showing when the activity is destroyed, for example if
        // the request has not returned yet.
        hideLoading();
    }

    @Event({R.id.ll_chart, R.id.ll_chart_two})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_chart:
                changeCountType(true);
                break;
            case R.id.ll_chart_two:
                changeCountType(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_operator:
                showExplainDialog();
                break;
            case R.id.tv_watch_detail_event:// 查看详情按钮
                // Extras for PromotionSuitableAutosActivity; getSubTitle and getType both switch
                // on the same mDataType.
                HashMap<String, Object> params = new HashMap<>();
                params.put("action_type", 58);
                params.put("title", getSubTitle());
                params.put("data_customer_type", getType());
                // 流失客户
                params.put("lost_user_time_filters", lostUserTimeArray);
                openActivity(PromotionSuitableAutosActivity.class, params);
                break;
        }
    }

    /**
     * 获取子界面名字
     */
    private String getSubTitle() {
        switch (mDataType) {
            case DataCustomerSubDetailActivity.TYPE_ACTIVE_CUSTOMER:// 活跃客户
                return "活跃用户";
            case DataCustomerSubDetailActivity.TYPE_HOLD_CARD_CUSTOMER:// 持卡客户
                return "持卡用户";
            case DataCustomerSubDetailActivity.TYPE_LOST_CUSTOMER:// 流失客户
                return "流失用户";
            default:
                return "";
        }
    }

    /**
     * 获取子界面类型
     */
    private String getType() {
        switch (mDataType) {
            case DataCustomerSubDetailActivity.TYPE_ACTIVE_CUSTOMER:// 活跃客户
                return "active_user";
            case DataCustomerSubDetailActivity.TYPE_HOLD_CARD_CUSTOMER:// 持卡客户
                return "card_user";
            case DataCustomerSubDetailActivity.TYPE_LOST_CUSTOMER:// 流失客户
                return "lost_user";
            default:
                return "";
        }
    }

    /*********************************** 网络请求及填充功能 ***********************************/
    /**
     * 请求数据
     */
    private void requestData() {
        showLoading();
        // The index parameter is today's date at day precision in yyyyMMdd form, sent with the
        // month unit.
        String index = DateUtil.interceptDateStr(System.currentTimeMillis(), FORMAT_DAY);

        HashMap<String, String> map = new HashMap<>();
        map.put("unit", UNIT_MONTH);// 按月度展示
        map.put("index", index);
        map.put("appid", Constants.appid);

        map.put("type", getType());
        // Only the active and card types send display_type; the lost-customer request leaves it
        // out.
        if (mDataType == TYPE_ACTIVE_CUSTOMER) {// 活跃用户
            map.put("display_type", "distribute");// 固定值 分布
        } else if (mDataType == TYPE_HOLD_CARD_CUSTOMER) {// 持卡用户
            map.put("display_type", "distribute");// 固定值 分布
        }
        HttpUtils.get(mContext, "/api/shops/user_data_detail",
                map, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // A JSON error is only logged; the loading dialog is already gone
                            // because parseData hides it first.
                            parseData(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // On failure the dialog is closed and the views keep whatever they showed
                        // before.
                        hideLoading();
                    }
                });
    }

    /**
     * 解析数据
     * parseData
     *
     * @throws JSONException
     */
    private void parseData(Object result) throws JSONException {
        // The dialog is hidden before parsing so it closes even if a parser throws.
        hideLoading();
        switch (mDataType) {
            case TYPE_ACTIVE_CUSTOMER:// 活跃客户
                parseActiveUserData(result);
                break;
            case TYPE_HOLD_CARD_CUSTOMER:// 持卡客户
                parseCardData(result);
                break;
            case TYPE_LOST_CUSTOMER:// 流失客户
                parseLostUserData(result);
                break;
        }
    }

    /**
     * 解析流失客户数据
     * @throws JSONException
     */
    private void parseLostUserData(Object result) throws JSONException {
        // The list is reused and cleared on each reply, so a repeated load replaces the ranges
        // instead of adding to them.
        if (lostUserTimeArray == null) {
            lostUserTimeArray = new ArrayList<>();
        }
        lostUserTimeArray.clear();

        // 流失客户
        JSONObject dataObject = new JSONObject(result.toString());
        JSONObject lost_user_data = dataObject.optJSONObject("lost_user_data");
        // The heading is set before the null check, so it shows even when the reply has no
        // lost-customer object.
        tv_data_type.setText("流失客户分布");
        if (lost_user_data == null) {
            return;
        }
        int lost_user_cnt = lost_user_data.optInt("lost_user_cnt");
        tv_data_value.setText(String.valueOf(lost_user_cnt));

        JSONArray lost_user_percent = lost_user_data.optJSONArray("lost_user_percent");
        if (lost_user_percent == null) {
            return;
        }
        List<SliceValue> values = new ArrayList<>();

        JSONObject itemObject;
        String not_enter_range;                                 // 未到店范围
        int user_number;                                        // 用户数
        String percent;                                         // 百分比
        float value;                                            // 百分比
        String percentTest;
        int sameCount = 0;
        // Every item is read, but only the first four become slices and legend lines.
        for (int i = 0; i < lost_user_percent.length(); i++) {
            itemObject = lost_user_percent.optJSONObject(i);
            not_enter_range = itemObject.optString("not_enter_range");
            user_number = itemObject.optInt("user_number");
            percent = itemObject.optString("percent");
            // A blank percent counts as "0", and that same string is shown in the legend.
            percentTest = StringUtils.isBlank(percent) ? "0" : percent;
            // Converts a percent string to a fraction: "25" gives 0.25f.
            value = Float.parseFloat(percentTest) / 100;

            // 统计百分比为0的项，全部为0时不绘制饼图
            if (value <= 0) {
                sameCount++;
            }

            if (i < mPieChartColor.length) {
                int color = getResources().getColor(mPieChartColor[i]);
                values.add(new SliceValue(value, color));

                // A blank range becomes 0 before parsing.
                not_enter_range = StringUtils.isBlank(not_enter_range) ? "0" : not_enter_range;
                int not_enter_range_int = Integer.parseInt(not_enter_range);
                lostUserTimeArray.add(not_enter_range_int);

                // For user_number 10, range 3 and percent "25" this gives "10人 3个月未到  25%"; a
                // range above 6, such as 12, gives "12个月及以上".
                String text = user_number + "人 "
                        + (not_enter_range_int > 6 ? not_enter_range_int + "个月及以上  " : not_enter_range_int + "个月未到  ")
                        + percentTest + "%";
                mPieChartView[i].setText(text);
            }
        }
        // With no slices, or with at least four items at zero or below, the pie is not drawn, but
        // the legend text set above stays.
        if (values.size() <= 0 || sameCount >= 4) {
            return;
        }
        PieChartData pieChartData = new PieChartData(values);
        pieChartData.setCenterCircleColor(getResources().getColor(R.color.white));// 饼图中心环形颜色。
        pieChartData.setHasCenterCircle(true);
        // The white centre circle covers 35% of the pie, which turns it into a ring.
        pieChartData.setCenterCircleScale(0.35f);
        pcv_chart.setPieChartData(pieChartData);
    }

    /**
     * 解析持卡用户数据
     * @param result
     * @throws JSONException
     */
    private void parseCardData(Object result) throws JSONException {
        // 持卡客户
        JSONObject dataObject = new JSONObject(result.toString());
        JSONObject card_user_data = dataObject.optJSONObject("card_user_data");
        // Without the card object the count and both charts keep their previous state.
        if (card_user_data == null) {
            return;
        }
        int card_user_cnt = card_user_data.optInt("card_user_cnt");
        tv_data_value.setText(String.valueOf(card_user_cnt));
        JSONObject histogram = card_user_data.optJSONObject("histogram");
        if (histogram == null) {
            return;
        }
        // The first chart plots card_user_cnt and the second plots card_cnt; both arrays are kept
        // for redraws from the selector.
        mFirstHistogramData = histogram.optJSONArray("card_user_cnt");
        mSecondHistogramData = histogram.optJSONArray("card_cnt");
        // Both charts are drawn with the current period index, which is 0 on the first load.
        bindingHistogram(mFirstHistogramData, false);
        bindingHistogram(mSecondHistogramData, true);
    }

    /**
     * 解析活跃用户数据
     * @param result
     * @throws JSONException
     */
    private void parseActiveUserData(Object result) throws JSONException {
        // 活跃客户
        JSONObject dataObject = new JSONObject(result.toString());
        JSONObject active_user_data = dataObject.optJSONObject("active_user_data");
        if (active_user_data == null) {
            return;
        }
        // Either part may be missing; each one is checked on its own below.
        JSONArray active_user_percent = active_user_data.optJSONArray("active_user_percent");
        JSONObject histogram = active_user_data.optJSONObject("histogram");
        // 活跃客户数
        int active_user_cnt = active_user_data.optInt("active_user_cnt");
        tv_data_type.setText("活跃客户分布");
        tv_data_value.setText(String.valueOf(active_user_cnt));

        if (active_user_percent != null) {
            // Each item gives an x label of its visit count plus "次" and a bar height equal to its
            // user count.
            String[] data = new String[active_user_percent.length()];
            float[] lineData = new float[active_user_percent.length()];
            for (int i = 0; i < active_user_percent.length(); i++) {
                JSONObject itemObject = active_user_percent.optJSONObject(i);
                String enter_number = itemObject.optString("enter_number");
                int user_number = itemObject.optInt("user_number");
                data[i] = enter_number + "次";
                lineData[i] = user_number;
            }

            // The column chart is drawn only when the percent array is present.
            HelloCartsUtil.getDataTemplateColumn(cash_column, this, data, lineData, false, 0.3f, false);
        }
        // The pie and its percent labels depend only on intent extras; if either array is missing
        // or empty the pie section is hidden.
        if (colorArray == null || activeNumArray == null ||
                colorArray.length <= 0 || activeNumArray.length <= 0) {
            cash_pie.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cash_pie, View.GONE);
            return;
        }
        // The total and the average are passed to the chart helper as strings.
        HelloCartsUtil.getDataTemplatePieChart(cash_pie_chart, colorArray, activeNumArray, true, allNum + "", average_number + "");

        // Runs only after the checks above, so activeNumArray is non-null here.
        handlePercent();
    }

    /**
     * 处理百分比
     */
    private void handlePercent() {
        // Uses the default-locale number format with at most two fraction digits.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        for (int i = 0; i < activeNumArray.length; i++) {
            // Each share is its count divided by allNum times 100; for example 3 of 8 gives 37.5.
            // If allNum is 0, the float division gives Infinity or NaN instead of throwing.
            String percentiel = format.format((float) activeNumArray[i] / (float) allNum * 100);
            // Only the first seven entries have a label; any further entries are computed and
            // ignored.
            switch (i) {
                case 0:
                    tvFirst.setText("0-5天 " + percentiel + "%");
                    break;
                case 1:
                    tvSecond.setText("5-10天 " + percentiel + "%");
                    break;
                case 2:
                    tvThree.setText("10-15天 " + percentiel + "%");
                    break;
                case 3:
                    tvFour.setText("15-20天 " + percentiel + "%");
                    break;
                case 4:
                    tvFive.setText("20-25天 " + percentiel + "%");
                    break;
                case 5:
                    tvSix.setText("25-30天 " + percentiel + "%");
                    break;
                case 6:
                    tvSeven.setText("30+天 " + percentiel + "%");
                    break;
            }
        }
    }

    /**
     * 显示折线图
     *
     * @param xInitialValueBeans 数据对象值
     */
    private void bindingHistogram(JSONArray xInitialValueBeans, boolean isAll) {
        // A null array returns without touching the chart, which keeps its current visibility.
        if (xInitialValueBeans == null) {
            return;
        }
        // isAll false targets the first line chart and true targets the second; both are made
        // visible before data_default draws into them.
        if (!isAll) {
            cash_chart.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cash_chart, View.VISIBLE);
            DataHandleUtils.getInstance().data_default(this, mSelectedCountTypeIndex, xInitialValueBeans, cash_chart);
        } else{
            cash_chart_two.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cash_chart_two, View.VISIBLE);
            DataHandleUtils.getInstance().data_default(this, mSelectedCountTypeIndex, xInitialValueBeans, cash_chart_two);
        }
    }

    private void showLoading() {
        // Any dialog still open is closed first, so at most one loading dialog exists.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, "加载中...");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void showToast(String text) {
        // Blank text is ignored, so no empty toast is shown.
        if ( StringUtils.isBlank(text) ) {
            return;
        }
        ToastUtil.showShort( mContext, text);
    }
}
