/*
 * Turns histogram data into the x labels and y values of a line chart and hands them to
 * HelloCartsUtil for drawing. The data comes either as a JSONArray or as DataRevenueHisBean. Each
 * data_default picks a unit from the chart type, finds the first histogram entry with that unit,
 * and sizes the two arrays. Types 3 to 5 fill them slot by slot through handleData; lower types
 * fill them in reverse source order through handleDefault. The JSON and bean paths mirror each
 * other step for step; they differ only in how fields are read and in the last flag passed to the
 * chart.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;

import com.elmerio.xichelapp.entity.DataRevenueHis;
import com.elmerio.xichelapp.entity.DataRevenueHisBean;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataHandleUtils {

    /**
     * Volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile DataHandleUtils dataHandleUtils = null;

    private DataHandleUtils() {
    }

    /**
     * Takes the lock only while no instance exists yet; later calls return the cached one without
     * locking.
     */
    public static DataHandleUtils getInstance() {
        if (dataHandleUtils == null) {
            synchronized (DataHandleUtils.class) {
                if (dataHandleUtils == null) {
                    dataHandleUtils = new DataHandleUtils();
                }
            }
        }
        return dataHandleUtils;
    }

    /**
     * The input formats parse each entry's "date" string into a timestamp; the translate formats
     * turn a timestamp into an axis label.
     */
    private static final String FORMAT_MONTH = "yyyyMM";
    private static final String FORMAT_MONTH_TRANSLATE = "M月";
    private static final String FORMAT_DAY = "yyyyMMdd";
    private static final String FORMAT_DAY_TRANSLATE = "MM/dd";

    /**
     * These values are matched against each histogram entry's "unit" field.
     */
    private static final String UNIT_MONTH = "month";
    private static final String UNIT_DAY = "day";


    public void data_default(Context mContext, int mType, JSONArray mDatasource, LineChartView mChartView) {

        // Types 2 and 5 chart months; every other type charts days.
        String mUnit = (mType == 2 || mType == 5) ? UNIT_MONTH : UNIT_DAY;
        //type为0或者3的时候，历史数据只取一周
        boolean isSevenData = (mType == 0 || mType == 3) ? true : false;

        JSONArray mJSONArray = null;
        // The first entry whose unit matches wins; if none matches, nothing is drawn.
        for (int i = 0; i < mDatasource.length(); i++) {
            JSONObject mJSONObject = (JSONObject) mDatasource.opt(i);
            if (mUnit.equals(mJSONObject.optString("unit"))) {
                mJSONArray = mJSONObject.optJSONArray("data");
                break;
            }
        }

        if (mJSONArray != null) {
            int mDataSize = mJSONArray.length();
            // Types 0 and 3 keep at most seven points, so 30 daily entries become a 7-point chart.
            if (isSevenData && mDataSize > 7) {
                mDataSize = 7;
            }

            String[] mX_Arrays = new String[mDataSize];
            double[] mY_Arrays = new double[mDataSize];

            // Types above 2 place values on fixed calendar slots; types 0 to 2 take the source
            // order as is, reversed.
            if (mType > 2) {
                handleData(mType, mJSONArray, mY_Arrays, mX_Arrays, mDataSize, mUnit);
            } else {
                handleDefault(mType, isSevenData, mJSONArray, mY_Arrays, mX_Arrays, mDataSize, mUnit);
            }

            // The JSON path passes false as the last chart flag; the bean path passes true.
            HelloCartsUtil.getDataTemplateChart(mChartView, mContext, mX_Arrays, mY_Arrays, false);
        }

    }

    /**
     * Same flow as the JSONArray overload, reading the histogram and its entries through bean
     * getters.
     */
    public void data_default(Context mContext, int mType, DataRevenueHisBean mDatasource, LineChartView mChartView) {

        String mUnit = (mType == 2 || mType == 5) ? UNIT_MONTH : UNIT_DAY;
        //type为0或者3的时候，历史数据只取一周
        boolean isSevenData = (mType == 0 || mType == 3) ? true : false;

        List<DataRevenueHis.DataTime> mbeanList = null;
        List<DataRevenueHis> mHistogram = mDatasource.getHistogram();
        for (int i = 0; i < mHistogram.size(); i++) {
            if (mUnit.equals(mHistogram.get(i).getUnit())) {
                mbeanList = mHistogram.get(i).getData();
                break;
            }
        }

        if (mbeanList != null) {
            int mDataSize = mbeanList.size();
            if (isSevenData && mDataSize > 7) {
                mDataSize = 7;
            }

            String[] mX_Arrays = new String[mDataSize];
            double[] mY_Arrays = new double[mDataSize];

            if (mType > 2) {
                handleData(mType, mbeanList, mY_Arrays, mX_Arrays, mDataSize, mUnit);
            } else {
                handleDefault(mType, isSevenData, mbeanList, mY_Arrays, mX_Arrays, mDataSize, mUnit);
            }

            HelloCartsUtil.getDataTemplateChart(mChartView, mContext, mX_Arrays, mY_Arrays, true);
        }

    }


    /**
     * Despite their names, aDatax receives the counts and aDatay the labels; data_default passes
     * its y array and x array in that order.
     */
    private void handleDefault(int mType, boolean isSevenData, JSONArray mData, double[] aDatax, String[] aDatay, int mDataSize, String mUnit) {

        String mInputFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;
        String mOutFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;
        for (int i = 0; i < mData.length(); i++) {
            if (i < mDataSize) {
                JSONObject mJSONObject = mData.optJSONObject(i);
                String itemX = DateUtil.interceptDateStr(DateUtil.getLongOfString(mJSONObject.optString("date"), mInputFormat), mOutFormat);

                // For type 1 with more than 20 entries, only every third label is kept: with 30
                // entries, i = 0, 3, 6 … give 10 labels, and the rest are blank.
                if (mType == 1 && i % 3 != 0 && mData.length() > 20) {
                    itemX = "";
                }
                // Writes from the right end: with 7 slots, i = 0 goes to index 6 and i = 6 to
                // index 0.
                aDatax[(aDatax.length - 1) - i] = mJSONObject.optInt("cnt");
                aDatay[(aDatay.length - 1) - i] = itemX;
                // Stops once the seventh entry (i = 6) has been written, matching the seven-point
                // cap.
                if (isSevenData && i > 5) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * For each slot j, computes a target date from a DateUtil base timestamp and offset j, labels
     * the slot with it, then looks up that date's count.
     */
    private void handleData(int mType, JSONArray mData, double[] aDatax, String[] aDatay, int mDataSize, String mUnit) {

        String mInputFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;
        String mOutFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;

        // Only types 3, 4 and 5 set this, so any other type keeps it at 0 for every slot.
        long currentData = 0;
        for (int j = 0; j < mDataSize; j++) {
            switch (mType) {
                case 3:
                    // Truncates to whole seconds (type 5 to 100000 ms) on both sides, so the
                    // target can equal a parsed entry date exactly.
                    currentData = DateUtil.getOldDate((DateUtil.getTimesWeek().getTime() / 1000) * 1000, j).getTime() / 1000 * 1000;
                    break;
                case 4:
                    currentData = DateUtil.getOldDate((DateUtil.getTimesMonth().getTime() / 1000) * 1000, j).getTime() / 1000 * 1000;
                    break;
                case 5:
                    currentData = DateUtil.getOldMonthDate((DateUtil.getTimesYear().getTime() / 100000) * 100000, j).getTime() / 100000 * 100000;
                    break;
                default:
                    break;
            }
            // A slot stays at 0 when no entry's date matches its target.
            aDatax[j] = 0;
            aDatay[j] = DateUtil.interceptDateStr(currentData, mOutFormat);

            // Scans only the first mDataSize entries, from the last down to index 0; when several
            // match, the lowest index is written last and wins.
            for (int i = mDataSize - 1; i < mDataSize && i >= 0; i--) {
                JSONObject mJSONObject = mData.optJSONObject(i);
                long itemData = DateUtil.getLongOfString(mJSONObject.optString("date"), mInputFormat);
                // Comparing the decimal strings gives the same result as comparing the two long
                // values.
                if ((itemData + "").equals(currentData + "")) {
                    aDatax[j] = mJSONObject.optInt("cnt");
                }
            }

            // For type 4 with more than 18 entries, labels are kept only on slots 0, 3, 6 … and
            // blanked elsewhere.
            if (mType == 4 && j % 3 != 0 && mData.length() > 18) {
                aDatay[j] = "";
            }
        }

    }

    /**
     * Bean-list version of handleDefault, reading getDate and getCnt instead of JSON fields.
     */
    private void handleDefault(int mType, boolean isSevenData, List<DataRevenueHis.DataTime> mData, double[] aDatax, String[] aDatay, int mDataSize, String mUnit) {

        String mInputFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;
        String mOutFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;
        for (int i = 0; i < mData.size(); i++) {
            if (i < mDataSize) {
                DataRevenueHis.DataTime mJSONObject = mData.get(i);
                String itemX = DateUtil.interceptDateStr(DateUtil.getLongOfString(mJSONObject.getDate(), mInputFormat), mOutFormat);

                if (mType == 1 && i % 3 != 0 && mData.size() > 20) {
                    itemX = "";
                }
                aDatax[(aDatax.length - 1) - i] = mJSONObject.getCnt();
                aDatay[(aDatay.length - 1) - i] = itemX;
                if (isSevenData && i > 5) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Bean-list version of handleData, with the same slot targets and matching rule.
     */
    private void handleData(int mType, List<DataRevenueHis.DataTime> mData, double[] aDatax, String[] aDatay, int mDataSize, String mUnit) {

        String mInputFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;
        String mOutFormat = mUnit.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;

        long currentData = 0;
        for (int j = 0; j < mDataSize; j++) {
            switch (mType) {
                case 3:
                    currentData = DateUtil.getOldDate((DateUtil.getTimesWeek().getTime() / 1000) * 1000, j).getTime() / 1000 * 1000;
                    break;
                case 4:
                    currentData = DateUtil.getOldDate((DateUtil.getTimesMonth().getTime() / 1000) * 1000, j).getTime() / 1000 * 1000;
                    break;
                case 5:
                    currentData = DateUtil.getOldMonthDate((DateUtil.getTimesYear().getTime() / 100000) * 100000, j).getTime() / 100000 * 100000;
                    break;
                default:
                    break;
            }
            aDatax[j] = 0;
            aDatay[j] = DateUtil.interceptDateStr(currentData, mOutFormat);

            for (int i = mDataSize - 1; i < mDataSize && i >= 0; i--) {
                DataRevenueHis.DataTime mJSONObject = mData.get(i);
                long itemData = DateUtil.getLongOfString(mJSONObject.getDate(), mInputFormat);
                if ((itemData + "").equals(currentData + "")) {
                    aDatax[j] = mJSONObject.getCnt();
                }
            }

            if (mType == 4 && j % 3 != 0 && mData.size() > 18) {
                aDatay[j] = "";
            }
        }

    }
}
