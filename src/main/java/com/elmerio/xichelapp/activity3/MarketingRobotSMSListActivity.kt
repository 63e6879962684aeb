/*
 * Shows robot SMS send records in two tabs, pending and finished, each a
 * MarketRobotSMSListFragment hosted in a ViewPager through MarketingFragmentAdapter. When an
 * "event_need_send_total" event arrives, the first title in the array given to the adapter is
 * changed in place and notifyDataSetChanged is called so the tab label refreshes.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotSmslistBinding
import com.elmerio.xichelapp.fragment3.MarketRobotSMSListFragment
import com.elmerio.xichelapp.utils.EventManager

class MarketingRobotSMSListActivity:BaseBindingActivity<ActivityMarketingRobotSmslistBinding>() {

    var fragments = ArrayList<Fragment>()
    var fragmentAdapter: MarketingFragmentAdapter? = null
    private val mTitleArray = arrayOf("待发送","已完成")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("机器人发送记录")
        initTabView()

        // The payload becomes part of the first tab title; for example, a payload of 5 gives
        // "待发送(5)". The second title never changes.
        EventManager.observe<Any>("event_need_send_total",this){
            mTitleArray[0] = "待发送(${it})"
            fragmentAdapter?.notifyDataSetChanged()
        }
    }

    private fun initTabView() {
        binding.tabsMarketRobotSms.setupWithViewPager(binding.vpMarketRobotSms,true)
        val WAITING_FRAGMENT = MarketRobotSMSListFragment.newInstance("PARAM_TYPE_SEND_WAITTING")
        val FINISHED_FRAGMENT = MarketRobotSMSListFragment.newInstance("PARAM_TYPE_SEND_FINISHED")
        // Only non-null instances are added, so the page list follows whatever newInstance
        // returns.
        WAITING_FRAGMENT?.let { fragments.add(it) }
        FINISHED_FRAGMENT?.let { fragments.add(it) }

        fragmentAdapter = MarketingFragmentAdapter(supportFragmentManager, fragments, mTitleArray)
        binding.vpMarketRobotSms.adapter = fragmentAdapter
    }

}
