/*
 * Marketing robot home screen that builds one tab per non-empty category of activities. It asks
 * the server for category 1, then 2, then 11, each request starting the next one, and a category
 * gets a tab only when its list has at least one item. The last request builds the pager adapter
 * from whatever tabs were collected, so tabs always appear in that fixed order and some may be
 * missing. The operator action opens the send records list, and a result with request code 200
 * rechecks the VIP service.
 */
package com.elmerio.xichelapp.activity3

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.databinding.ActivityMaketingRobotBinding
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.fragment3.MarketingRobotListFragment
import com.elmerio.xichelapp.utils.DPUtils

/**
 * 营销机器人
 */
class MarketingRobotActivity: BaseBindingActivity<ActivityMaketingRobotBinding>() {

    /** fragment项 */
    private val fragments = ArrayList<Fragment>()

    /** 标题项 */
    private val titles = ArrayList<String>()

    /** 适配器 */
    private lateinit var adapter: FragmentPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle(getString(R.string.str_marketing_robot))
        initOperator("发送记录")
        // Starts the request chain. The tabs are bound only once the third request returns.
        getOverAllList()
    }

    /**
     * 参数类别
     * 全局类营销（1） -> 业务类营销（2）  ->  公众号拉新（11）
     */
    fun getOverAllList() {
        // A tab is added only when the category has items, and its fragment is created with the
        // same category code.
        DPUtils.requestMarketingActivityList(this@MarketingRobotActivity, "1", object : ArrayCallback<MarketingActivityListItem?> {
            override fun onSuccess(data: MutableList<MarketingActivityListItem?>?, from: Int, count: Int, total_count: Int) {
                if (data?.size!! > 0) {
                    fragments.add(MarketingRobotListFragment.newInstance(1))
                    titles.add("全局类营销")
                }
                // Success also moves on to the business category.
                getBusinessList()
            }

            // On failure no tab is added, but the chain still goes on.
            override fun onFailure(error_code: Int, error_message: String?) {
                Toast.makeText(this@MarketingRobotActivity, error_message ?: "", Toast.LENGTH_SHORT).show()
                getBusinessList()
            }

        })
    }


    /**
     * Second link of the chain: category 2, then getOAList in either outcome.
     */
    fun getBusinessList() {
        DPUtils.requestMarketingActivityList(this@MarketingRobotActivity, "2", object : ArrayCallback<MarketingActivityListItem?> {
            override fun onSuccess(data: MutableList<MarketingActivityListItem?>?, from: Int, count: Int, total_count: Int) {
                if (data?.size!! > 0) {
                    fragments.add(MarketingRobotListFragment.newInstance(2))
                    titles.add("业务类营销")
                }
                getOAList()
            }

            override fun onFailure(error_code: Int, error_message: String?) {
                Toast.makeText(this@MarketingRobotActivity, error_message ?: "", Toast.LENGTH_SHORT).show()
                getOAList()
            }

        })
    }

    /**
     * Last link: category 11. The pager is built in both outcomes, and with no category having
     * items the adapter gets no pages.
     */
    fun getOAList() {
        DPUtils.requestMarketingActivityList(this@MarketingRobotActivity, "11", object : ArrayCallback<MarketingActivityListItem?> {
            override fun onSuccess(data: MutableList<MarketingActivityListItem?>?, from: Int, count: Int, total_count: Int) {
                if (data?.size!! > 0) {
                    fragments.add(MarketingRobotListFragment.newInstance(11))
                    titles.add("公众号拉新")
                }
                // fragments and titles are appended together, so index i of each refers to the
                // same category.
                adapter = FragmentPagerAdapter(supportFragmentManager, fragments, titles.toTypedArray())
                binding.vpMarketRobot.adapter = adapter
                // setupWithViewPager fills the tabs from the adapter's page titles.
                binding.tabMarketRobot.setupWithViewPager(binding.vpMarketRobot)
                binding.vpMarketRobot.currentItem = 0
                // A limit of 1 keeps one page on each side of the current page alive.
                binding.vpMarketRobot.offscreenPageLimit = 1
            }

            override fun onFailure(error_code: Int, error_message: String?) {
                Toast.makeText(this@MarketingRobotActivity, error_message ?: "", Toast.LENGTH_SHORT).show()
                adapter = FragmentPagerAdapter(supportFragmentManager, fragments, titles.toTypedArray())
                binding.vpMarketRobot.adapter = adapter
                binding.tabMarketRobot.setupWithViewPager(binding.vpMarketRobot)
                binding.vpMarketRobot.currentItem = 0
                binding.vpMarketRobot.offscreenPageLimit = 1
            }

        })
    }

    /**
     * 查看发送记录
     */
    fun operator(view: View) = openActivity(MarketingRobotSMSListActivity::class.java, null)

    /**
     * Request code 200 rechecks the VIP service after returning and shows the hint dialog when it
     * is no longer valid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            if (!vipServiceValid()) showVipHintDialog(false, true)
        }
    }

}
