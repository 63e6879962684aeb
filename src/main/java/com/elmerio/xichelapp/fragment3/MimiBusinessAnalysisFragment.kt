package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter
import com.elmerio.xichelapp.databinding.FragmentAnalysisiBusinessBinding

/**
 * description: 经营分析 (the workbench's third tab): the customer and the finance analysis pages
 * under one tab bar.
 */
class MimiBusinessAnalysisFragment : BaseBindingFragment<FragmentAnalysisiBusinessBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): MimiBusinessAnalysisFragment {
            return MimiBusinessAnalysisFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fragments = arrayListOf<Fragment>(
            AnalysisCustmerFragment.newInstance(),
            AnalysisFinanceFragment.newInstance()
        )
        val titles = arrayOf("顾客分析", "财务分析")
        // The pages live in this fragment, so their manager is the child one.
        binding.vpAnalysisiBusiness.adapter = FragmentPagerAdapter(childFragmentManager, fragments, titles)
        binding.tabAnalysisiBusiness.setupWithViewPager(binding.vpAnalysisiBusiness)
        binding.vpAnalysisiBusiness.currentItem = 0
    }
}
