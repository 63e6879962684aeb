/*
 * Shows a shop's customer analysis screen: it fetches customer data on every resume or
 * pull-to-refresh, then fills summary figures, same-city comparisons, a today/30-day flow panel
 * and two seven-day line charts. initData sends the request, and parseData splits the response
 * into summary, mean values and histogram. It binds the header, then simulates clicks on the
 * default chart cards and the today tab, so the same click handlers render the first state. The
 * histogram and the two flow objects are written only by parsing and read later by those handlers,
 * so clicks show no data until a response has been parsed.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.DataActivity
import com.elmerio.xichelapp.activity3.MarketingRobotActivity
import com.elmerio.xichelapp.application.Constants
import com.elmerio.xichelapp.callback.HttpRequestCallBack
import com.elmerio.xichelapp.databinding.FragmentAnalysisiCustomerBinding
import com.elmerio.xichelapp.utils.DataHandleUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.HttpUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.hellocharts.model.Line
import org.json.JSONArray
import org.json.JSONObject

/**
 * description: 分析-顾客
 */
class AnalysisCustmerFragment : BaseBindingFragment<FragmentAnalysisiCustomerBinding>() {

    /**
     * Today's flow counts from the summary; null until a response is parsed or when the summary
     * lacks them, and then the today tab only toasts.
     */
    private var today_enter_auto_cnt: JSONObject? = null
    /**
     * Thirty-day counterpart of today_enter_auto_cnt, read by the 30-day tab under the same null
     * rule.
     */
    private var thirty_day_enter_auto_cnt: JSONObject? = null
    /**
     * Tells changeTab which side of the switch to highlight; each tab handler sets it just before
     * calling changeTab.
     */
    private var showToday: Boolean = true
    /**
     * Per-day arrays keyed by metric name, which the chart cards pass to bindingData; while null,
     * the safe call yields a null array and the chart keeps its old data.
     */
    private var histogram: JSONObject? = null

    companion object {
        @JvmStatic
        fun newInstance(): AnalysisCustmerFragment {
            return AnalysisCustmerFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only listeners are wired here; the first data load happens in onResume, which runs after
        // the view exists.
        initView()
    }

    private fun initView() {
        //新增客户
        binding.tvNewlyAddedTitle.text= DateUtil.getMonthByTimeStamp(System.currentTimeMillis()).toString() + "月新增客户"
        // The cast to BaseActivity throws if the host activity is not one; position 1 is passed to
        // DataActivity in the params map.
        binding.tvCustomerDataMore.setOnClickListener {
            GrowingUtils.getIntance().track("user_customer_data")
            var params = HashMap<String, Any>()
            params.put("position", 1)
            (activity as BaseActivity).openActivity(DataActivity::class.java, params)
        }
        binding.tvCustomerFlowAnalysisToday.setOnClickListener {
            // With no data the toast is shown and the tab is left as it was.
            if (today_enter_auto_cnt == null) {
                ToastUtil.showShort(activity, "数据为空")
                return@setOnClickListener
            }
            showToday = true
            changeTab(today_enter_auto_cnt)
        }
        // Mirrors the today tab but reads the thirty-day object and clears showToday.
        binding.tvCustomerFlowAnalysis30Day.setOnClickListener {
            if (thirty_day_enter_auto_cnt == null) {
                ToastUtil.showShort(activity, "数据为空")
                return@setOnClickListener
            }
            showToday = false
            changeTab(thirty_day_enter_auto_cnt)
        }
        // Both suggestion rows open the same activity with no params.
        binding.rlSuggestion1.setOnClickListener {
            (activity as BaseActivity).openActivity(MarketingRobotActivity::class.java, null)
        }
        binding.rlSuggestion2.setOnClickListener {
            (activity as BaseActivity).openActivity(MarketingRobotActivity::class.java, null)
        }
        //默认
        binding.rlCustomerEnter.setOnClickListener {
            // The first three cards draw into the enter chart and the last two into the
            // loss/recall chart, each with the histogram array named by its key. bindingData runs
            // before changeTabForLine, so the line that gets recolored is the one just drawn. If
            // the array is missing, the card is still selected and the old line is recolored.
            bindingData(true, histogram?.optJSONArray("enter_autos_cnt"))
            changeTabForLine(0)
            binding.tvCustomerRemark.text = "图表仅展示近七日的进店客户数据"
        }
        binding.rlNewCustomerEnter.setOnClickListener {
            bindingData(true, histogram?.optJSONArray("add_user_cnt"))
            changeTabForLine(1)
            binding.tvCustomerRemark.text = "图表仅展示近七日的新客进店数据"
        }
        binding.rlOldCustomerEnter.setOnClickListener {
            bindingData(true, histogram?.optJSONArray("old_user_cnt"))
            changeTabForLine(2)
            binding.tvCustomerRemark.text = "图表仅展示近七日的老客进店数据"
        }
        binding.rlCustomerLoss.setOnClickListener {
            // Loss and recall write their note into tvCustomerRemark2, so the two chart groups
            // keep separate selections and notes.
            bindingData(false, histogram?.optJSONArray("lost_user_cnt"))
            changeTabForLine(3)
            binding.tvCustomerRemark2.text = "图表仅展示近七日的客户流失数据"
        }
        binding.rlCustomerRecall.setOnClickListener {
            bindingData(false, histogram?.optJSONArray("return_user_cnt"))
            changeTabForLine(4)
            binding.tvCustomerRemark2.text = "图表仅展示近七日的客户回流数据"
        }
        // Pull-to-refresh reruns the same request as onResume; either callback stops the spinner.
        binding.mainRefresh.setOnRefreshListener {
            initData()
        }
    }

    /**
     * Positions 0 to 2 restyle only the three enter cards and 3 to 4 only the loss/recall pair;
     * any other value does nothing. Only the first line of the chart is recolored and its points
     * hidden. New (1) and loss (3) share one color, and old (2) and recall (4) share another.
     */
    private fun changeTabForLine(position: Int) {
        when (position) {
            0 -> {
                binding.rlCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                binding.rlNewCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlOldCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                val lines = binding.newOldCustomerChartDialog.lineChartData.lines
                // Leaves the chart alone when it has no line yet, as when no histogram array has
                // been drawn.
                if (lines != null && lines.size > 0) {
                    val line: Line = lines[0]
                    line.setHasPoints(false)
                    line.setColor(resources.getColor(R.color.col_06c15a))
                }
            }
            1 -> {
                binding.rlCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlNewCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                binding.rlOldCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                val lines = binding.newOldCustomerChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line: Line = lines[0]
                    line.setHasPoints(false)
                    line.setColor(resources.getColor(R.color.col_1677ff))
                }
            }
            2 -> {
                binding.rlCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlNewCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlOldCustomerEnter.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                val lines = binding.newOldCustomerChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line: Line = lines[0]
                    line.setHasPoints(false)
                    line.setColor(resources.getColor(R.color.col_77AFFE))
                }
            }
            3 -> {
                binding.rlCustomerLoss.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                binding.rlCustomerRecall.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                val lines = binding.lossRecallCustomerChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line: Line = lines[0]
                    line.setHasPoints(false)
                    line.setColor(resources.getColor(R.color.col_1677ff))
                }
            }
            4 -> {
                binding.rlCustomerLoss.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlCustomerRecall.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                val lines = binding.lossRecallCustomerChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line: Line = lines[0]
                    line.setHasPoints(false)
                    line.setColor(resources.getColor(R.color.col_77AFFE))
                }
            }
        }
    }

    private fun changeTab(enterAutoCntObject: JSONObject?) {
        // The switch style follows showToday, not the object passed in.
        if (!showToday) {
            binding.tvCustomerFlowAnalysisToday.setBackgroundResource(R.drawable.bac_switch_left_normal)
            binding.tvCustomerFlowAnalysis30Day.setBackgroundResource(R.drawable.bac_switch_right_sel)
            binding.tvCustomerFlowAnalysisToday.setTextColor(resources.getColor(R.color.col_80000000))
            binding.tvCustomerFlowAnalysis30Day.setTextColor(resources.getColor(R.color.col_ff1890ff))
        } else {
            binding.tvCustomerFlowAnalysisToday.setBackgroundResource(R.drawable.bac_switch_left_sel)
            binding.tvCustomerFlowAnalysis30Day.setBackgroundResource(R.drawable.bac_switch_right_normal)
            binding.tvCustomerFlowAnalysisToday.setTextColor(resources.getColor(R.color.col_ff1890ff))
            binding.tvCustomerFlowAnalysis30Day.setTextColor(resources.getColor(R.color.col_80000000))
        }
        // A null object would make these texts read "null", but both tab handlers return before
        // calling with null; optInt gives 0 for a missing key.
        binding.tvCustomerEnterSum.text = enterAutoCntObject?.optInt("enter_autos_cnt").toString() + ""
        binding.tvNewCustomerEnterSum.text = enterAutoCntObject?.optInt("add_user_cnt").toString() + ""
        binding.tvOldCustomerEnterSum.text = enterAutoCntObject?.optInt("old_user_cnt").toString() + ""
        binding.tvCustomerLossSum.text = enterAutoCntObject?.optInt("lost_user_cnt").toString() + ""
        binding.tvCustomerRecallSum.text = enterAutoCntObject?.optInt("return_user_cnt").toString() + ""

        binding.tvCustomerLossSum.text = enterAutoCntObject?.optInt("lost_user_cnt").toString() + ""
        binding.tvCustomerRecallSum.text =
            enterAutoCntObject?.optInt("return_user_cnt").toString() + ""
        val enterTotalCnt: Int? = enterAutoCntObject?.optInt("enter_autos_cnt")
        val addCnt: Int? = enterAutoCntObject?.optInt("add_user_cnt")
        val oldCnt: Int? = enterAutoCntObject?.optInt("old_user_cnt")


        var newRate = 0.0
        var oldRate = 0.0
        // A positive total avoids division by zero. For example, 40 entries with 10 new and 30 old
        // give 25.00% and 75.00%; a total of 0 falls to the else branch and shows 0.00% for both.
        if (enterTotalCnt != null && enterTotalCnt>0) {
            if (addCnt != null) {
                newRate = addCnt.toDouble() / enterTotalCnt
            };
            // Turns the fraction into a percent after the division, so the guard above only needs
            // to check the divisor.
            newRate *= 100
            if (oldCnt != null) {
                oldRate = oldCnt.toDouble() / enterTotalCnt
            }
            oldRate *= 100
            binding.tvNewCustomerProportion.text = "新客" + String.format("%.2f", newRate) + "%"
            binding.tvOldCustomerProportion.text = "老客" + String.format("%.2f", oldRate) + "%"
            // toInt truncates, so 25.9% gives progress 25; the bar shows the new-customer share
            // only.
            binding.proNewOldCustomerLine.progress = newRate?.toInt() ?: 0
        } else {
            binding.proNewOldCustomerLine.setProgress(0)
            binding.tvNewCustomerProportion.text = "新客0.00%"
            binding.tvOldCustomerProportion.text = "老客0.00%"
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so returning from the activities opened by this screen refetches
        // the data.
        initData()
    }

    private fun initData() {
        // The request is identified by the alias and appid; the response is handled on the
        // callback and bound straight into the views.
        val params = HashMap<String, String>();
        params.put("alias", "user_auto_data");
        params.put("appid", Constants.appid);
        //获取客户分析数据
        HttpUtils.get(context,
            "/api/shop_data_records/get_customer_data",
            params,
            object : HttpRequestCallBack {
                override fun onSuccess(responseData: Any) {
                    // Both callbacks stop the refresh spinner first, so a failed request does not
                    // leave it spinning.
                    if (binding.mainRefresh.isRefreshing) {
                        binding.mainRefresh.isRefreshing = false
                    }
                    try {
                        // A parse exception stops binding at the point of the throw; views bound
                        // before it keep their new values and the rest keep their old ones.
                        parseData(responseData)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(errorNo: Int, strMsg: String) {
                    if (binding.mainRefresh.isRefreshing) {
                        binding.mainRefresh.isRefreshing = false
                    }
                }
            });
    }

    /**
     * The text of responseData must be a JSON object, or the JSONObject constructor throws into
     * the catch in onSuccess. Missing sections come back as null from optJSONObject.
     */
    private fun parseData(responseData: Any) {
        //头数据
        val data = JSONObject(responseData.toString())
        val headData = data.optJSONObject("user_data_summary")
        val meanData = data.optJSONObject("mean_value")
        // Stored before the simulated clicks below, because their handlers read it.
        histogram = data.optJSONObject("histogram")
        bindHeadData(headData, meanData)
        // These two clicks reset each chart group to its first card, so every refresh returns to
        // the enter and loss charts whatever was selected before.
        binding.rlCustomerEnter.performClick()
        binding.rlCustomerLoss.performClick()
        // If today's object is missing, this click shows the empty-data toast and leaves the tab
        // as it was.
        binding.tvCustomerFlowAnalysisToday.performClick()
    }

    private fun bindHeadData(headData: JSONObject?, meanData: JSONObject?) {
        // With a null summary, the safe call makes these counts read "null"; a missing key gives 0
        // from optInt.
        binding.tvShopCustomerSum.setText(headData?.optInt("total_auto_cnt").toString())
        binding.tvNewlyAddedNum.setText(headData?.optInt("add_user_cnt").toString())
        binding.tvActiveCustomerNum.setText(headData?.optInt("active_user_cnt").toString())
        // Rates arrive as fractions and are shown as percents, for example 0.1234 becomes 12.34; a
        // present summary missing the key gives NaN from optDouble, which formats as NaN.
        binding.tvActiveCustomerProportion.setText("占比：" + String.format(
            "%.2f", if (headData == null) 0.0 else
                100.0 * headData.optDouble("active_user_rat")
        ) + "%");
        binding.tvLossCustomerNum.setText(headData?.optInt("lost_user_cnt").toString())
        binding.tvLossProportion.setText("占比：" + String.format(
            "%.2f", if (headData == null) 0.0 else
                100.0 * headData.optDouble("lost_user_rat")
        ) + "%")

        // When headData is null the argument is null, and String.format prints "null" for it.
        binding.tvAverageEntryFrequencyActiveCustomerNum.setText(
            String.format(
                "%.2f",
                headData?.optDouble("active_user_enter_avg")
            )
        )

        binding.tvCustomerMobileCoverageNum.setText(
            String.format(
                "%.2f", if (headData == null) 0.0 else (100.0 * headData.optDouble("mobile_user_rat"))
            ) + "%")

        binding.tvPossibleMobileNum.setText("智能匹配手机号：" + headData?.optInt("possible_mobile_user_cnt"))

        // Stored for the today and 30-day tab handlers; must be set before parseData clicks the
        // today tab.
        today_enter_auto_cnt = headData?.optJSONObject("today_enter_auto_cnt")
        thirty_day_enter_auto_cnt = headData?.optJSONObject("thirty_day_enter_auto_cnt")
        // These two sums are written again by changeTab when parseData clicks the today tab.
        // Without today's object they are left as they were, like the other counts.
        if (today_enter_auto_cnt != null) {
            binding.tvCustomerLossSum.text = today_enter_auto_cnt?.optInt("lost_user_cnt").toString();
            binding.tvCustomerRecallSum.text = today_enter_auto_cnt?.optInt("return_user_cnt").toString()
        }
//   同城平均值     *********************************************************************************************
        binding.tvAverageInSameCityNum.setText("同城均值：" + String.format(
            "%.2f",
            if (meanData == null) 0.0 else meanData.optDouble("active_user_rat_mean_value") * 100
        ) + "%");
//  客流失平均值
        binding.tvLossAverageInSameCityNum.setText("同城均值：" + String.format(
            "%.2f",
            if (meanData == null) 0.0 else meanData.optDouble("lost_user_rat_mean_value") * 100
        ) + "%");
        // The super value is the fraction of peers surpassed, shown as a percent, for example 0.8
        // becomes 80.00.
        binding.tvWinSameOccupationNum.setText("超越" + String.format(
            "%.2f", if (meanData == null) 0.0 else meanData.optDouble("active_user_enter_avg_super_value") * 100
        ) + "%的同行");
        // A mean of 1.5 shows 1.51, and any mean of 0.01 or less shows 0.01; a null meanData gives
        // 0.00 and then 0.01. A NaN from a missing key also gives 0.01, because the comparison
        // with NaN is false.
        var num: Double = meanData?.optDouble("active_user_enter_avg_mean_value") ?: 0.00
        num = if (num - 0.01 > 0) num + 0.01 else 0.01
        binding.tvEntryFrequencyActiveAverageInSameCityNum.setText(
            "同城均值：" + String.format(
                "%.2f",
                num
            ) + "次/90天"
        );
        binding.tvWinSameCustomerMobileCoverageNum.setText("超越" + String.format(
            "%.2f",
            if (meanData == null) 0.0 else meanData.optDouble("mobile_user_rat_super_value") * 100
        ) + "%的同行");
        binding.tvCustomerMobileCoverageInSameCityNum.setText(
            "同城均值：" + String.format(
                "%.2f",
                if (meanData == null) 0.0 else meanData.optDouble("mobile_user_rat_mean_value") * 100
            ) + "%"
        );
    }

    /**
     * A null array returns without touching either chart; otherwise isEnterData picks which chart
     * data_default fills.
     */
    private fun bindingData(isEnterData: Boolean, jsonArray: JSONArray?) {
        if (jsonArray == null) {
            return;
        }

        if (isEnterData) {
            DataHandleUtils.getInstance().data_default(
                context,
                0, jsonArray,
                binding.newOldCustomerChartDialog
            )
        } else {
            DataHandleUtils.getInstance().data_default(
                context,
                0, jsonArray,
                binding.lossRecallCustomerChartDialog
            )
        }

    }

}
