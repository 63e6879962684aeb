/*
 * Fetches the insurance summary through DPUtils and fills five text views: the update date and
 * four premium ratios. The ratios cover this month, last month, this quarter and this year. Each
 * ratio is shown as a percentage by getNoMoreThanOneDigits, and a null ratio shows "-". A failed
 * request leaves the views untouched.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View

import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.FragmentDataNewInsuranceBusinessBinding
import com.elmerio.xichelapp.entity.InstranceSummary
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil

import java.math.RoundingMode
import java.text.DecimalFormat

class DataNewInsuranceBusinessFragment: BaseBindingFragment<FragmentDataNewInsuranceBusinessBinding>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    private fun initView(){
        // The callback implements both DataCallBack interfaces, so DPUtils can accept it as either
        // type; onSuccess casts its argument to InstranceSummary.
        val dataCallBack = object : com.elmerio.xiche.base.callBack.DataCallBack, DataCallBack {
            override fun onSuccess(t: Any?) {
                val instranceSummary = t as InstranceSummary
                // The time is cut to yyyy-MM-dd by DateUtil; a null time sets the text to null.
                binding.tvUpdateTime.text = instranceSummary.real_premium_ratio_this_month_time?.let {                //格式化时间日期
                    DateUtil.interceptDateStrPhp(
                        it,
                        "yyyy-MM-dd"
                    )
                }
                val thisMonthPer = StringBuilder()
                val lastMonthPer = StringBuilder()
                val thisQuarterPer = StringBuilder()
                val lastYearPer = StringBuilder()
                val real_premium_ratio_this_month = instranceSummary.real_premium_ratio_this_month
                val real_premium_ratio_last_month = instranceSummary.real_premium_ratio_last_month
                val real_premium_ratio_this_quarter =
                    instranceSummary.real_premium_ratio_this_quarter
                val real_premium_ratio_this_year = instranceSummary.real_premium_ratio_this_year
                // Each ratio goes through toFloat and then the percentage formatter, e.g. 0.1234
                // becomes "12.3%".
                binding.tvPercentThisMonth.text =
                    thisMonthPer.append(real_premium_ratio_this_month?.let {
                        getNoMoreThanOneDigits(
                            it.toFloat()
                        )
                    } ?: "-").toString()
                binding.tvPercentLastMonth.text =
                    lastMonthPer.append(real_premium_ratio_last_month?.let {
                        getNoMoreThanOneDigits(
                            it.toFloat()
                        )
                    } ?: "-").toString()
                binding.tvPercentThisQuarter.text =
                    thisQuarterPer.append(real_premium_ratio_this_quarter?.let {
                        getNoMoreThanOneDigits(
                            it.toFloat()
                        )
                    } ?: "-").toString()
                binding.tvPercentThisYear.text =
                    lastYearPer.append(real_premium_ratio_this_year?.let {
                        getNoMoreThanOneDigits(
                            it.toFloat()
                        )
                    } ?: "-").toString()
            }

            override fun onFailure(error_code: Int, error_message: String?) {
            }

        }
        DPUtils.requestInstranceDataSummary(activity, dataCallBack)
    }


    /**
     * Multiplies by 100 and formats with "0.#" rounding half up, so at most one decimal appears
     * and whole numbers drop it: 0.1234 gives "12.3%" and 0.5 gives "50%". Separators follow the
     * default locale.
     */
    fun getNoMoreThanOneDigits(value: Float): String? {
        val df = DecimalFormat("0.#")
        df.setRoundingMode(RoundingMode.HALF_UP)
        val p = df.format(value * 100)

        // Only an exact "0" becomes "0.0%"; other whole results such as "50" keep no decimal.
        return if(p == "0"){
            "0.0%"
        }else{
            "$p%"
        }
    }


}
