/*
 * Drives the customer-data screen: one summary request fills the headline counters and the data
 * for two trend line charts, and seven distribution requests, one per numbered type, fill column
 * charts, a pie chart and arrays kept for detail screens. onViewCreated and onRefresh start all
 * eight requests, while refreshData repeats only the summary request, at most once per three
 * minutes. The two trend charts share one selected count type, chosen through a single-choice
 * dialog and handed with the cached JSON arrays to DataHandleUtils. Taps on the customer blocks
 * open detail activities, passing the arrays filled by distribution types 4 and 5 or today's start
 * and end timestamps.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.DataCustomerSubDetailActivity;
import com.elmerio.xichelapp.activity3.RevenuePayAndProfitActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.DataHandleUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HelloCartsUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.hellocharts.view.ColumnChartView;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound through the xUtils ContentView annotation and the views through the
 * ViewInject fields below; swipe-to-refresh calls back into onRefresh.
 */
@ContentView(R.layout.fragment_customer_data)
public class DataNewOfCustomerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The unit sent with every summary call, and the pattern for today's date string used by both
     * request kinds: a four-digit year, two-digit month and two-digit day run together.
     */
    private static final String UNIT_MONTH = "month";
    private static final String FORMAT_DAY = "yyyyMMdd";

    /**
     * The label shown and the index handed to DataHandleUtils come from the same position, so
     * reordering this array changes which index each label sends.
     */
    private final String[] mCountTypeData = {"最近七天", "最近30天", "最近一年", "本周", "本月", "今年"};
    /**
     * Kept so that a second tap can dismiss the previous dialog before a new one is built.
     */
    private Dialog mCountTypeDialog;
    /**
     * Shared by both trend charts: picking a type for one chart also changes the index the other
     * chart uses the next time parseData rebinds it, and onRefresh resets it to 0.
     */
    private int mSelectedCardIndex = 0;

    //今日进场数组
    private JSONArray mEnterArray;
    //今日洗车办卡数组
    private JSONArray mNewCustomerArray;

    /**
     * Time of the last summary response parsed without an exception; it starts at 0, so the first
     * refreshData call always requests.
     */
    private long mLastUpdateStamp;

    //办卡用户
    private JSONArray dataArray;
    /**
     * Card names and counts from distribution type 5, paired by index and sent to the detail
     * screen for type 42; both stay null until that response has been parsed with a data array.
     */
    private String[] nameArray;
    private double[] numArray;


    @ViewInject(R.id.main_refresh)               SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.scroll)                               NestedScrollView scroll;
    @ViewInject(R.id.v_line1)                                         View vLine1;
    @ViewInject(R.id.v_line2)                                         View vLine2;
    @ViewInject(R.id.cash_chart)                         LineChartView cashChart;        //进场情况趋势
    @ViewInject(R.id.tv_chart_count_type)                  TextView tvChartCountType;
    @ViewInject(R.id.ll_car_inter)                          LinearLayout llCarInter;
    @ViewInject(R.id.cash_chart_two)                     LineChartView cashChartTwo;    //车主办卡趋势
    @ViewInject(R.id.tv_chart_count_type_two)             TextView tvChartCountTypeTwo;
    @ViewInject(R.id.ll_car_card_num)                    LinearLayout llCarCardNum;
    @ViewInject(R.id.cash_chart_three)                ColumnChartView cashChartThree;  //进场情况
    @ViewInject(R.id.cash_chart_four)                 ColumnChartView cashChartFour;   //车辆品牌
    @ViewInject(R.id.cash_chart_five)                 ColumnChartView cashChartFive;   //车辆价格
    @ViewInject(R.id.cash_chart_six)                  ColumnChartView cashChartSix;    //车主年龄
    @ViewInject(R.id.cash_chart_seven)                  PieChartView cashChartSeven;   //车主性别
    @ViewInject(R.id.ll_active_customer)                LinearLayout llActiveCustomer;
    @ViewInject(R.id.ll_lost_customer)                  LinearLayout llLostCustomer;
    @ViewInject(R.id.ll_hold_card_user)                 LinearLayout llHoldCardUser;
    @ViewInject(R.id.tv_part_first)                           TextView tvPartFirst;
    @ViewInject(R.id.tv_part_second)                          TextView tvPartSecond;
    @ViewInject(R.id.tv_data_active_customer)                 TextView tvDataActiveCustomer;
    @ViewInject(R.id.tv_data_customer_with_card)              TextView tvDataCustomerWithCard;
    @ViewInject(R.id.tv_data_lost_customer)                   TextView tvDataLostCustomer;
    @ViewInject(R.id.tv_month_avi_vehicle)                    TextView tvMonthAviVehicle;    //平均每日进场数
    @ViewInject(R.id.tv_today_enter_vehicle)                  TextView tvTodayEnterVehicle;  //今日进场数
    @ViewInject(R.id.tv_yesterday_enter_vehicle)              TextView tvYesterdayEnterVehicle;  //昨日进场数
    @ViewInject(R.id.card_num)                                TextView cardNum;      //今日洗车办卡数
    @ViewInject(R.id.add_num)                                 TextView addNum;       //比昨日新增

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the card-number click always sends today's range.
        getTime();
    }
    /**
     * These initial values are replaced in onCreate by getTime with today's midnight and the last
     * millisecond of today.
     */
    private Long start_time=DateUtil.getStartTimestamp().getTime();
    private Long end_time = System.currentTimeMillis();

    /**
     * Computes today's bounds in the device's default time zone: for a call at 15:30, start_time
     * becomes 00:00:00.000 of that day and end_time 23:59:59.999, found by adding one day to
     * midnight and subtracting one millisecond.
     */
    private void getTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        start_time = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        end_time = calendar.getTimeInMillis();
        if (end_time != 0) {
            end_time = end_time - 1;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainRefresh.setOnRefreshListener(this);

        // Both labels start at index 0, matching the initial value of mSelectedCardIndex.
        tvChartCountType.setText(mCountTypeData[0]);
        tvChartCountTypeTwo.setText(mCountTypeData[0]);

        // Each request binds only its own views in its own callback, so no ordering between the
        // summary and the distribution requests is needed.
        requestData();

        requestDistribute();

    }

    /**
     * Issues distribution types 1 through 7, one request each; the type number selects the query
     * in requestDistributeData and the binder in bindDistribute.
     */
    private void requestDistribute(){
        for (int i = 0; i < 7; i++) {
            requestDistributeData(i + 1);
        }
    }

    /**
     * Parses the summary response: user_data_summary feeds the headline counters, and histogram
     * holds the two arrays cached for redrawing when the count type changes. If histogram is
     * absent, the dereference below throws, the caller's catch logs it and mLastUpdateStamp is not
     * advanced.
     */
    private void parseData(Object object) throws Exception {
        JSONObject obj = new JSONObject(object.toString());

        JSONObject preObj = obj.optJSONObject("user_data_summary");
        JSONObject histogramObj = obj.optJSONObject("histogram");

        mEnterArray = histogramObj.optJSONArray("today_enter_cnt");
        mNewCustomerArray = histogramObj.optJSONArray("today_washing_business_cnt");

        bindHeadData(preObj);
        // Both charts are redrawn with the current shared index, and both labels are set to that
        // same index so text and charts agree.
        bindingData(true, mEnterArray);
        bindingData(false, mNewCustomerArray);
        tvChartCountType.setText(mCountTypeData[mSelectedCardIndex]);
        tvChartCountTypeTwo.setText(mCountTypeData[mSelectedCardIndex]);
    }

    /**
     * isSelect true targets the entry trend chart and false the card-business chart; the dialog
     * always opens with position 0 preselected, whatever is currently selected.
     */
    private void changeCountType(final boolean isSelect) {
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
        mCountTypeDialog = DialogUtil.singleSeleteDialog(getContext(), "选择统计类型", mCountTypeData, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Only the tapped chart is redrawn, from its cached array, and no new request is
                // made; a chart whose array never arrived stays unchanged because bindingData
                // returns on null.
                mSelectedCardIndex = position;
                if (isSelect) {
                    tvChartCountType.setText(mCountTypeData[mSelectedCardIndex]);
                    bindingData(true, mEnterArray);
                } else {
                    tvChartCountTypeTwo.setText(mCountTypeData[mSelectedCardIndex]);
                    bindingData(false, mNewCustomerArray);
                }
            }
        });
        mCountTypeDialog.show();
        // The GrowingIO agent is notified alongside the show call so the dialog is tracked.
        VdsAgent.showDialog(mCountTypeDialog);
    }

    /**
     * Does nothing until parseData has cached the array; otherwise it hands the array and the
     * shared index to DataHandleUtils, with the chart chosen by isEnter.
     */
    private void bindingData(boolean isEnter, JSONArray array) {
        if (array == null) {
            return;
        }
        if (isEnter) {
            DataHandleUtils.getInstance().data_default(getContext(), mSelectedCardIndex, array, cashChart);
        } else {
            DataHandleUtils.getInstance().data_default(getContext(), mSelectedCardIndex, array, cashChartTwo);
        }
    }


    /**
     * Bound through the xUtils Event annotation for the six listed view ids; the casts below
     * require the host activity to be a BaseActivity, or they throw ClassCastException.
     */
    @Event({R.id.ll_car_inter, R.id.view_card_num, R.id.ll_car_card_num, R.id.ll_active_customer, R.id.ll_lost_customer, R.id.ll_hold_card_user})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_car_inter:
                changeCountType(true);
                break;
            case R.id.ll_car_card_num:
                changeCountType(false);
                break;
            case R.id.ll_active_customer:
                GrowingUtils.getIntance().track("user_customer_active_customer");
                // 26 routes to the active-customer detail, sending the cycle data from
                // distribution type 4.
                openActivity(26);
                break;
            case R.id.ll_lost_customer:
                HashMap<String,Object>map = new HashMap<>();
                map.put(Common.AUTO_TYPE,19);
                ((BaseActivity)getActivity()).openActivity(MimiAutoListActivity.class,map);
                break;
            case R.id.ll_hold_card_user:
                GrowingUtils.getIntance().track("user_customer_hold_card");
                // 42 sends the card names and counts from distribution type 5.
                openActivity(42);
                break;
            case R.id.view_card_num:
                HashMap<String,Object>map2 = new HashMap<>();
                // Today's bounds from getTime, sent with a type and the custom label for the
                // target screen.
                map2.put("start_time",start_time);
                map2.put("end_time",end_time);
                map2.put("type","washingCardBusiness");
                map2.put("custom","今日");
                ((BaseActivity)getActivity()).openActivity(RevenuePayAndProfitActivity.class,map2);
                break;
        }
    }

    // 42: 办卡用户, 26: 活跃客户
    private void openActivity(int type) {
        // Extras depend on type: 42 adds the card arrays, 26 the cycle colours, counts, total and
        // average, and any other type sends only data_type. Arrays not yet filled are sent as
        // null.
        Intent intent = new Intent(getContext(), DataCustomerSubDetailActivity.class);
        if (type == 42) {
            intent.putExtra("nameArray", nameArray);
            intent.putExtra("numArray", numArray);
        }else if (type==26){
            intent.putExtra("color",colorArray);
            intent.putExtra("activeNumArray",activeNumArray);
            intent.putExtra("allNum",allNum);
            intent.putExtra("average_number",average_number);
        }
        intent.putExtra("data_type", type);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Restarts every request and returns both charts to the first count type; when the summary
        // arrives, parseData draws with index 0 unless the user has picked another type in
        // between.
        requestData();
        requestDistribute();
        mSelectedCardIndex = 0;
        tvChartCountType.setText(mCountTypeData[0]);
        tvChartCountTypeTwo.setText(mCountTypeData[0]);
        // The spinner is cleared at once rather than when the responses arrive.
        mainRefresh.setRefreshing(false);
    }

    public void refreshData() {
        // Three minutes is 180,000 ms; only the summary is fetched again here, and the
        // distribution charts keep their last data.
        boolean isNeedRefresh =  (System.currentTimeMillis() - mLastUpdateStamp) > 3*60*1000;
        if (isNeedRefresh) {
            requestData();
        }
    }

    /**
     * Asks for the month summary indexed by today's date; failures are ignored, which leaves the
     * previous numbers on screen.
     */
    private void requestData() {
        String now = DateUtil.interceptDateStr(System.currentTimeMillis(), FORMAT_DAY);

        HashMap<String, String> addParams = new HashMap<>();
        addParams.put("unit", UNIT_MONTH);
        addParams.put("index", now);
        addParams.put("appid", Constants.appid);
        HttpUtils.get(getContext(), "/api/shops/user_data_summary", addParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    parseData(o);
                    // Stamped only after a parse that did not throw, so after a failed parse the
                    // next refreshData call retries.
                    mLastUpdateStamp = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Builds the query for one distribution type: type 1 covers the range from
     * DateUtil.getOldDate(90) to today, types 4 and 5 use the single date from getOldDate(1), and
     * types 2, 3, 6 and 7 use today alone. A type outside 1 to 7 sends only appid.
     */
    private void requestDistributeData(final int type) {
        String now = DateUtil.interceptDateStr(System.currentTimeMillis(), FORMAT_DAY);
        String beforeNow = DateUtil.getOldDate(90);
        String beforedayNow = DateUtil.getOldDate(1);
        HashMap<String, String> params = new HashMap<>();
        switch (type) {
            case 1:
                params.put("type", "enterTime");
                params.put("start_date", beforeNow);
                params.put("end_date", now);
                break;
            case 2:
                params.put("type", "autoBrand");
                params.put("start_date", now);
                params.put("end_date", now);
                break;
            case 3:
                params.put("type", "autoPrice");
                params.put("start_date", now);
                params.put("end_date", now);
                break;
            case 4:
                params.put("type", "enterCycle");
                params.put("start_date", beforedayNow);
                params.put("end_date", beforedayNow);
                break;
            case 5:
                params.put("type", "userCards");
                params.put("start_date", beforedayNow);
                params.put("end_date", beforedayNow);
                break;
            case 6:
                params.put("type", "autoHolderAge");
                params.put("start_date", now);
                params.put("end_date", now);
                break;
            case 7:
                params.put("type", "autoHolderSex");
                params.put("start_date", now);
                params.put("end_date", now);
                break;
        }
        // appid is added after the switch, so every type carries it.
        params.put("appid", Constants.appid);
        HttpUtils.get(getContext(), "/api/shops/user_data_auto_distribute_data", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // Parse errors are only logged; the chart keeps whatever it showed before.
                    parseDataDistribute(o, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                try {
                    // On failure the binder gets null, which hides the chart for types 1, 2, 3, 6
                    // and 7, leaves the cycle fields unchanged for type 4, and does nothing for
                    // type 5, which bindDistribute has no case for.
                    bindDistribute(null, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Type 5 becomes arrays rather than a chart; every other type passes its data object, possibly
     * null, to bindDistribute.
     */
    private void parseDataDistribute(Object object, int type) throws Exception {
        JSONObject obj = new JSONObject(object.toString());
        if (type == 5) {
            dataArray = obj.optJSONArray("data");
            if (dataArray != null) {
                nameArray = new String[dataArray.length()];
                numArray = new double[dataArray.length()];
                for (int i = 0; i < dataArray.length(); i++) {
                    // Each element is cast to JSONObject; an element of another kind throws, is
                    // logged by the callback and leaves the arrays partly filled.
                    JSONObject cardObj = (JSONObject) dataArray.opt(i);

                    String name = cardObj.optString("card_name");
                    int num = cardObj.optInt("card_cnt");

                    nameArray[i] = name;
                    // Counts are widened to double for the detail screen; optInt yields 0 for a
                    // missing card_cnt.
                    numArray[i] = (double) num;
                }
            }
        } else {
            JSONObject dataObj = obj.optJSONObject("data");
            bindDistribute(dataObj, type);
        }
    }

    /**
     * Maps the numeric type to its binder; type 5 has no case, since a successful type 5 response
     * is consumed in parseDataDistribute.
     */
    private void bindDistribute(JSONObject obj, int type) {
        switch (type) {
            case 1:
                //进场时段
                enterHandleColumn(obj);
                break;
            case 2:
                //品牌分布
                autoBrandHandleColumn(obj);
                break;
            case 3:
                //价格分布
                autoPriceHandleColumn(obj);
                break;
            case 4:
                //进场周期
                enterCycleHandleColumn(obj);
                break;
            case 6:
                // 会员年龄分布
                ageHandleColumn(obj);
                break;
            case 7:
                // 会员性别分布
                sexHandleColumn(obj);
                break;
        }
    }

    /**
     * 进场时段的分布
     */
    private void enterHandleColumn(JSONObject obj) {
        // A null or empty object hides the chart with INVISIBLE, so it keeps its space in the
        // layout.
        if (obj == null || obj.toString().length() == 0) {
            cashChartThree.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(cashChartThree, View.INVISIBLE);
            return;
        }
        cashChartThree.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(cashChartThree, View.VISIBLE);
        // Nine raw counts, each key paired by position with the label on the next line; they are
        // plotted as counts, not percentages.
        float[] dataValue = {obj.optInt("0_8_hour_sum"), obj.optInt("8_10_hour_sum"), obj.optInt("10_12_hour_sum"), obj.optInt("12_14_hour_sum"), obj.optInt("14_16_hour_sum"), obj.optInt("16_18_hour_sum"), obj.optInt("18_20_hour_sum"), obj.optInt("20_22_hour_sum"), obj.optInt("22_24_hour_sum")};
        String[] nameColumn = {"00-08", "08-10", "10-12", "12-14", "14-16", "16-18", "18-20", "20-22", "22-24"};
        HelloCartsUtil.getDataTemplateColumn(cashChartThree, getContext(), nameColumn, dataValue, true, 0.3f, false);
    }

    /**
     * 车品牌分布
     */
    private void autoBrandHandleColumn(JSONObject obj) {
        if (obj == null || obj.toString().length() == 0) {
            cashChartFour.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(cashChartFour, View.INVISIBLE);
            return;
        }
        cashChartFour.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(cashChartFour, View.VISIBLE);
        // Eleven slots: ten named brands that are sorted by count, plus a last slot for 其他 that is
        // filled after sorting.
        double[] dataCount = new double[11];
        float[] dataValue= new float[11];
        String[] nameColumn = new String[11];
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        // The total includes 其他 and is at least 1, so each bar is a share of all entries and an
        // all-zero response gives 0% bars instead of dividing by zero. Example: 大众 30, 奥迪 10, 其他
        // 10 and the rest 0 give a total of 50, so bars of 60%, 20% and 20%.
        int total = Math.max(1, obj.optInt("大众") + obj.optInt("奥迪") + obj.optInt("奔驰") + obj.optInt("宝马") + obj.optInt("丰田") + obj.optInt("别克") + obj.optInt("日产") + obj.optInt("现代") + obj.optInt("起亚") + obj.optInt("标致") + obj.optInt("其他"));
        nameColumn[0]="大众";dataCount[0] = (double) obj.optInt("大众");
        nameColumn[1]="奥迪";dataCount[1] = (double) obj.optInt("奥迪");
        nameColumn[2]="奔驰";dataCount[2] = (double) obj.optInt("奔驰");
        nameColumn[3]="宝马";dataCount[3] = (double) obj.optInt("宝马");
        nameColumn[4]="丰田";dataCount[4] = (double) obj.optInt("丰田");
        nameColumn[5]="别克";dataCount[5] = (double) obj.optInt("别克");
        nameColumn[6]="日产";dataCount[6] = (double) obj.optInt("日产");
        nameColumn[7]="现代";dataCount[7] = (double) obj.optInt("现代");
        nameColumn[8]="起亚";dataCount[8] = (double) obj.optInt("起亚");
        nameColumn[9]="标致";dataCount[9] = (double) obj.optInt("标致");

        //排序
        dataCount = sortArray(dataCount,nameColumn);
        for(int i=0;i<dataCount.length;i++){
            // dataValue follows the sorted order, so each percentage stays with its name.
            dataValue[i] = ((float) dataCount[i] / total) * 100f;
        }
        // Written after the sort and after the loop, so 其他 is always the last column and its
        // earlier 0% value is replaced.
        nameColumn[10]="其他";dataCount[10] = (double) obj.optInt("其他");dataValue[10] = ((float) dataCount[10] / total) * 100f;

        HelloCartsUtil.getDataTemplateColumn(cashChartFour, getContext(), nameColumn, dataValue, false, 0.3f, true);
    }
    //对 array[] 里的元素进行排序，从大到小
    public double[] sortArray(double[] array,String[] name)
    {
        double temp;//记录临时中间值
        String tempName;
        int size=array.length;//数组大小
        for(int i=0; i<size-1; i++)
        {
            int k=i;
            for(int j=k+1; j<size; j++)
            {
                if(array[j]>array[k])//将小的值向后移
                    k=j;
            }
            temp = array[i];
            array[i] = array[k];
            array[k] = temp;

            tempName = name[i];
            name[i] = name[k];
            name[k] = tempName;
        }
        return array;
    }

    /**
     * 车价格的分布
     */
    private void autoPriceHandleColumn(JSONObject obj) {
        if (obj == null || obj.toString().length() == 0) {
            cashChartFive.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(cashChartFive, View.INVISIBLE);
            return;
        }
        cashChartFive.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(cashChartFive, View.VISIBLE);
        // Ten price bands, shown in their fixed order as percentages of the band total, which is
        // at least 1, as for the brands.
        double[] dataCount = new double[10];
        float[] dataValue= new float[10];
        String[] nameColumn = {"0-10","10-20","20-30","30-40","40-50","50-60","60-70","70-80","80-90","90+"};
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        int total = Math.max(1, obj.optInt("0_10_wan_sum") + obj.optInt("10_20_wan_sum") + obj.optInt("20_30_wan_sum") + obj.optInt("30_40_wan_sum") + obj.optInt("40_50_wan_sum") + obj.optInt("50_60_wan_sum") + obj.optInt("60_70_wan_sum") + obj.optInt("70_80_wan_sum")+ obj.optInt("80_90_wan_sum")+ obj.optInt("90+_wan_sum"));
        dataCount[0] = (double) obj.optInt("0_10_wan_sum");
        dataCount[1] = (double) obj.optInt("10_20_wan_sum");
        dataCount[2] = (double) obj.optInt("20_30_wan_sum");
        dataCount[3] = (double) obj.optInt("30_40_wan_sum");
        dataCount[4] = (double) obj.optInt("40_50_wan_sum");
        dataCount[5] = (double) obj.optInt("50_60_wan_sum");
        dataCount[6] = (double) obj.optInt("60_70_wan_sum");
        dataCount[7] = (double) obj.optInt("70_80_wan_sum");
        dataCount[8] = (double) obj.optInt("80_90_wan_sum");
        dataCount[9] = (double) obj.optInt("90+_wan_sum");
        for(int i=0;i<10;i++){
            // Example: band counts 3 and 1 with the rest 0 give a total of 4, so bars of 75% and
            // 25%.
            dataValue[i] = ((float) dataCount[i] / total) * 100f;
        }
        HelloCartsUtil.getDataTemplateColumn(cashChartFive, getContext(), nameColumn, dataValue, true, 0.3f, true);
    }


    /**
     * 车周期的分布
     */
    private int[] colorArray;
    /**
     * Filled by distribution type 4 and sent to the detail screen for type 26: seven colours and
     * seven counts paired by index with the day ranges, plus the vehicle total and the average
     * cycle. They keep their defaults until that response arrives, and a null or empty object
     * leaves the previous values.
     */
    private int[] activeNumArray;
    private int allNum;
    private double average_number;

    private void enterCycleHandleColumn(JSONObject obj) {
        if (obj == null || obj.toString().length() == 0) {
            return;
        }
        //统计进场的车辆数
        allNum = obj.optInt("autos_total_number");
        //平均进场周期
        average_number = obj.optDouble("average_cycle_number");

        // Index i of both arrays describes the same day range, from 0_5_day up to 30+_day.
        colorArray = new int[7];
        activeNumArray = new int[7];
        colorArray[0] = getContext().getResources().getColor(R.color.col_82c12f);
        activeNumArray[0] = obj.optInt("0_5_day");
        colorArray[1] = getContext().getResources().getColor(R.color.col_bddb63);
        activeNumArray[1] = obj.optInt("5_10_day");
        colorArray[2] = getContext().getResources().getColor(R.color.col_fd7923);
        activeNumArray[2] = obj.optInt("10_15_day");
        colorArray[3] = getContext().getResources().getColor(R.color.col_f9b271);
        activeNumArray[3] = obj.optInt("15_20_day");
        colorArray[4] = getContext().getResources().getColor(R.color.col_FFF42850);
        activeNumArray[4] = obj.optInt("20_25_day");
        colorArray[5] = getContext().getResources().getColor(R.color.col_410ADF);
        activeNumArray[5] = obj.optInt("25_30_day");
        colorArray[6] = getContext().getResources().getColor(R.color.col_FF4A90E2);
        activeNumArray[6] = obj.optInt("30+_day");

    }

    /**
     * 车主年龄的分布
     */
    private void ageHandleColumn(JSONObject obj) {
        if (obj == null || obj.toString().length() == 0) {
            cashChartSix.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(cashChartSix, View.INVISIBLE);
            return;
        }
        cashChartSix.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(cashChartSix, View.VISIBLE);
        // Nine age bands in fixed order, converted to percentages of their total, which is at
        // least 1.
        double[] dataCount = new double[9];
        float[] dataValue= new float[9];
        String[] nameColumn = {"20以下","20-25","25-30","30-35","35-40","40-45","45-50","50-55","55以上"};
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        int total = Math.max(1, obj.optInt("0_20_age_sum") + obj.optInt("20_25_age_sum") + obj.optInt("25_30_age_sum") + obj.optInt("30_35_age_sum") + obj.optInt("35_40_age_sum") + obj.optInt("40_45_age_sum") + obj.optInt("45_50_age_sum") + obj.optInt("50_55_age_sum")+ obj.optInt("55+_age_sum"));
        dataCount[0] = (double) obj.optInt("0_20_age_sum");
        dataCount[1] = (double) obj.optInt("20_25_age_sum");
        dataCount[2] = (double) obj.optInt("25_30_age_sum");
        dataCount[3] = (double) obj.optInt("30_35_age_sum");
        dataCount[4] = (double) obj.optInt("35_40_age_sum");
        dataCount[5] = (double) obj.optInt("40_45_age_sum");
        dataCount[6] = (double) obj.optInt("45_50_age_sum");
        dataCount[7] = (double) obj.optInt("50_55_age_sum");
        dataCount[8] = (double) obj.optInt("55+_age_sum");
        for(int i=0;i<9;i++){
            dataValue[i] = ((float) dataCount[i] / total) * 100f;
        }

        HelloCartsUtil.getDataTemplateColumn(cashChartSix, getContext(), nameColumn, dataValue, true, 0.3f, true);

    }

    /**
     * 车主性别的分布
     */
    private void sexHandleColumn(JSONObject obj) {
        // Only null hides the pie; any other object is drawn, with absent keys read as 0.
        if (obj == null) {
            cashChartSeven.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(cashChartSeven, View.INVISIBLE);
            return;
        }
        cashChartSeven.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(cashChartSeven, View.VISIBLE);
        int[] colorArray = new int[2];
        int[] dataect = new int[2];
        colorArray[0] = getContext().getResources().getColor(R.color.col_82c12f);
        dataect[0] = obj.optInt("men_sum");
        colorArray[1] = getContext().getResources().getColor(R.color.col_bddb63);
        dataect[1] = obj.optInt("women_sum");
        // Slice colours and counts are paired by index, men first and women second.
        HelloCartsUtil.getDataTemplatePieChart(cashChartSeven, colorArray, dataect, false, null, null);

        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);

        // Shares are formatted with at most two decimals: men 2 and women 1 give 66.67% and
        // 33.33%, and both 0 give 0% each because the divisor is at least 1.
        float all = Math.max(1, dataect[0] + dataect[1]);
        String result = numberFormat.format((float) dataect[0] / all * 100) + "";
        String secResult = numberFormat.format((float) dataect[1] / all * 100) + "";
        tvPartFirst.setText("男 " + result + "%");
        tvPartSecond.setText("女 " + secResult + "%");
    }


    /**
     * Writes the headline counters from the summary object; a missing object leaves every counter
     * as it was, and missing keys show as 0.
     */
    private void bindHeadData(JSONObject preObj) {
        if (preObj == null) {
            return;
        }
        int activeNum = preObj.optInt("active_user_cnt");
        int holdCardNum = preObj.optInt("card_user_cnt");
        int lostNum = preObj.optInt("lost_user_cnt");
        int newCustomerNum = preObj.optInt("add_user_cnt");
        int newTodayEnter = preObj.optInt("today_enter_cnt");
        int newYesterdayEnter = preObj.optInt("yesterday_enter_cnt");
        int newEveryDayEnter = preObj.optInt("average_enter_cnt");
        int todoCardBusiness = preObj.optInt("today_washing_business_cnt");
        int yesterdayCardBusiness = preObj.optInt("yesterday_washing_business_cnt");

        //活跃客户数
        tvDataActiveCustomer.setText(String.valueOf(activeNum));
        //会员客户数
        tvDataCustomerWithCard.setText(String.valueOf(holdCardNum));
        //流失车辆数
        tvDataLostCustomer.setText(String.valueOf(lostNum));
        //新增车数
        tvMonthAviVehicle.setText(String.valueOf(newCustomerNum));
        //今日进场数
        tvTodayEnterVehicle.setText(String.valueOf(newTodayEnter));
        //昨日进场数
        tvYesterdayEnterVehicle.setText(String.valueOf(newYesterdayEnter));

        //月度每日新进场
        tvMonthAviVehicle.setText(String.valueOf(newEveryDayEnter));

        //今日洗车业务数
        cardNum.setText(String.valueOf(todoCardBusiness));
        // Today's business count is compared with yesterday's: 5 against 3 shows +2, 3 against 5
        // shows -2, and equal counts show 0 with no sign.
        int difference = todoCardBusiness - yesterdayCardBusiness;
        if (difference > 0) {
            addNum.setText("+" + difference);
        } else {
            addNum.setText(difference + "");
        }
    }

}
