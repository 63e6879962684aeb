/*
 * Shows a shop's income, expense and profit totals, today or 30-day count figures and a chart, all
 * from one GET request that runs on every resume and on pull-to-refresh. The response is parsed
 * into the histogram and the two count objects, which are kept as fields. parseData then simulates
 * clicks on the trade-volume tile and the today tab, so the default view is drawn through the same
 * listeners a user triggers. Tile clicks pass one histogram array to the chart and restyle the
 * selected tile. Tab clicks set showToday and rewrite the three count labels.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.DataActivity
import com.elmerio.xichelapp.application.Constants
import com.elmerio.xichelapp.callback.HttpRequestCallBack
import com.elmerio.xichelapp.databinding.FragmentAnalysisiFinanceBinding
import com.elmerio.xichelapp.utils.DataHandleUtils
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.HttpUtils
import com.elmerio.xichelapp.utils.ToastUtil

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONObject

class AnalysisFinanceFragment : BaseBindingFragment<FragmentAnalysisiFinanceBinding>() {
    /**
     * Cached from the last response. The tile listeners read histogram and the tab listeners read
     * the two count objects, so clicks before the first successful load find them null.
     */
    private var histogram: JSONObject? = null
    private var thirty_day_enter_auto_cnt: JSONObject? = null
    private var today_enter_auto_cnt: JSONObject? = null

    /**
     * Read by changeTab to choose which half of the switch is styled as selected. Each tab
     * listener sets it before calling changeTab.
     */
    private var showToday = true

    companion object {

        @JvmStatic
        fun newInstance(): AnalysisFinanceFragment {
            return AnalysisFinanceFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClick()
    }

    /**
     * Fetching here rather than in onViewCreated reloads the figures each time the fragment comes
     * back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initClick() {
        binding.run {
            // 收支详情
            tvRevenueExpenditureMore.setOnClickListener {
                GrowingUtils.getIntance().track("user_customer_data")
                // Position 0 is handed to openActivity with DataActivity under the key position.
                val params = HashMap<String?, Any>()
                params["position"] = 0
                (activity as BaseActivity).openActivity(
                    DataActivity::class.java,
                    params
                )
            }
            //交易量分析统计
            rlTradeSum.setOnClickListener { // 交易量折线图
                // When histogram or the key is missing, the array is null and bindingData returns
                // at once, so the chart keeps its previous data. changeTabForLine still restyles
                // the tile and the first line.
                bindingData(histogram?.optJSONArray("trade_log_cnt"))
                changeTabForLine(0)
                tvCustomerRemark.setText("图表仅展示近七日的交易量数据")
            }
            rlCardSum.setOnClickListener {
                bindingData(histogram?.optJSONArray("rechange_card_cnt"))
                changeTabForLine(1)
                tvCustomerRemark.setText("图表仅展示近七日的办卡量数据")
            }
            rlCardAmoutSum.setOnClickListener {
                bindingData(histogram?.optJSONArray("washing_business_cnt"))
                changeTabForLine(2)
                tvCustomerRemark.setText("图表仅展示近七日的刷卡量数据")
            }

            tvTransactionVolumeAnalysisToday.setOnClickListener {
                // The toast is only a notice: the tab still switches and changeTab fills the
                // labels from the null object.
                if (today_enter_auto_cnt == null) {
                    ToastUtil.showShort(activity, "数据为空")
                }
                showToday = true
                changeTab(today_enter_auto_cnt)
            }
            tvTransactionVolumeAnalysis30Day.setOnClickListener {
                if (thirty_day_enter_auto_cnt == null) {
                    ToastUtil.showShort(activity, "数据为空")
                }
                showToday = false
                changeTab(thirty_day_enter_auto_cnt)
            }

            mainRefresh.setOnRefreshListener {
                initData()
            }
        }
    }

    /**
     * When enter_auto_cnt is null, the safe calls give null and toString() writes the text null
     * into all three labels. A missing key instead gives 0 through optInt.
     */
    private fun changeTab(enter_auto_cnt: JSONObject?) {
        // Example: tapping the 30-day tab sets showToday to false, so the right half gets the
        // selected background and blue text while the left half gets the normal ones. The today
        // tab does the reverse.
        if (!showToday) {
            binding.tvTransactionVolumeAnalysisToday.setBackgroundResource(R.drawable.bac_switch_left_normal)
            binding.tvTransactionVolumeAnalysis30Day.setBackgroundResource(R.drawable.bac_switch_right_sel)

            binding.tvTransactionVolumeAnalysisToday.setTextColor(resources.getColor(R.color.col_80000000))
            binding.tvTransactionVolumeAnalysis30Day.setTextColor(resources.getColor(R.color.col_ff1890ff))
        } else {
            binding.tvTransactionVolumeAnalysisToday.setBackgroundResource(R.drawable.bac_switch_left_sel)
            binding.tvTransactionVolumeAnalysis30Day.setBackgroundResource(R.drawable.bac_switch_right_normal)

            binding.tvTransactionVolumeAnalysisToday.setTextColor(resources.getColor(R.color.col_ff1890ff))
            binding.tvTransactionVolumeAnalysis30Day.setTextColor(resources.getColor(R.color.col_80000000))
        }
        //交易量
        binding.tvTransactionVolumeSum.text = enter_auto_cnt?.optInt("trade_log_cnt").toString()
        //办卡量
        binding.tvCardHandlingSum.text =
            enter_auto_cnt?.optInt("rechange_card_cnt").toString()
        //刷卡量
        binding.tvCardAmoutSum.text = enter_auto_cnt?.optInt("washing_business_cnt").toString()
    }

    /**
     * The query uses a fixed alias and the app id. The callback runs parseData, where the
     * JSONObject constructor and the view calls may throw, so errors are caught and only printed.
     */
    private fun initData() {
        val params = HashMap<String, String>()
        params["alias"] = "user_auto_data"
        params["appid"] = Constants.appid
        HttpUtils.get(
            context,
            "/api/shop_data_records/get_customer_data",
            params,
            object : HttpRequestCallBack {
                override fun onSuccess(o: Any) {
                    // The indicator is cleared in both callbacks, so a pull-to-refresh stops
                    // spinning whichever way the request ends.
                    if (binding.mainRefresh.isRefreshing) {
                        binding.mainRefresh.isRefreshing = false
                    }
                    try {
                        parseData(o)
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }
                }

                override fun onFailure(errorNo: Int, strMsg: String) {
                    if (binding.mainRefresh.isRefreshing) {
                        binding.mainRefresh.isRefreshing = false
                    }
                }
            })
    }

    private fun parseData(resultObj: Any) {
        val resultObject = JSONObject(resultObj.toString())
        val home_business_data = resultObject.optJSONObject("home_business_data")
        // histogram is overwritten even when the key is absent, so a response without it clears
        // the cached chart source.
        histogram = resultObject.optJSONObject("histogram")
        // bindHeadData must run before the simulated clicks below, because the today tab listener
        // reads the today_enter_auto_cnt value it sets.
        bindHeadData(home_business_data)
        //默认数据
        binding.rlTradeSum.performClick()
        // performClick runs the listeners synchronously. Each load therefore resets the view to
        // the trade-volume tile and the today tab, whatever the user had selected before.
        binding.tvTransactionVolumeAnalysisToday.performClick()
    }

    private fun bindHeadData(home_business_data: JSONObject?) {
        binding.tvShopIncomeSum.text = home_business_data?.optString("total_income_sum")
        binding.tvExpenditureNum.text = home_business_data?.optString("total_expense_sum")
        binding.tvNetIncomeNum.text = home_business_data?.optString("total_profit_sum")
        // Stored for the tab listeners rather than shown here. The labels are filled when
        // parseData clicks the today tab.
        today_enter_auto_cnt = home_business_data?.optJSONObject("today_trade_log_cnt")
        thirty_day_enter_auto_cnt =
            home_business_data?.optJSONObject("thirty_day_trade_log_cnt")
    }

    /**
     * Passes the array to the shared chart helper with a fixed 0 argument. A null array leaves the
     * chart untouched.
     */
    private fun bindingData(array: JSONArray?) {
        if (array == null) return
        DataHandleUtils.getInstance().data_default(
            context,
            0,
            array,
            binding.tradeCardChartDialog
        )
    }

    /**
     * Marks tile pos as selected, hides the points of the first chart line and recolours it with
     * that tile's colour. A pos outside 0 to 2 changes nothing, and a null or empty line list
     * skips the recolouring. It runs after bindingData, so it styles the lines the chart holds
     * once the new array has been passed in.
     */
    private fun changeTabForLine(pos: Int) {
        when (pos) {
            0 -> {
                binding.rlTradeSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                binding.rlCardSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlCardAmoutSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)

                val lines = binding.tradeCardChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line = lines[0]
                    line.setHasPoints(false)
                    line.color = resources.getColor(R.color.col_06c15a)
                }
            }
            1 -> {
                binding.rlTradeSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlCardSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)
                binding.rlCardAmoutSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)

                val lines = binding.tradeCardChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line = lines[0]
                    line.setHasPoints(false)
                    line.color = resources.getColor(R.color.col_1677ff)
                }
            }
            2 -> {
                binding.rlTradeSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlCardSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8)
                binding.rlCardAmoutSum.setBackgroundResource(R.drawable.bac_solid_f8_corner_8_sel)

                val lines = binding.tradeCardChartDialog.lineChartData.lines
                if (lines != null && lines.size > 0) {
                    val line = lines[0]
                    line.setHasPoints(false)
                    line.color = resources.getColor(R.color.col_77AFFE)
                }
            }
        }
    }

}
