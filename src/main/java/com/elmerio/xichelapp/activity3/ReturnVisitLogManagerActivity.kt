/*
 * Shows return-visit records in three tabs, each a ReturnVisitLogFragment created with types 1 to
 * 3. The intent extra log_type chooses the starting tab, and selecting any page clears check mode
 * on every fragment if one has it on. refreshCount, called with a type, adds that fragment's
 * totalReservationNum to its tab title.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.elmerio.xichelapp.adapter3.FragmentPagerAdapter
import com.elmerio.xichelapp.databinding.ActivityReturnVisitBinding
import com.elmerio.xichelapp.fragment3.ReturnVisitLogFragment
import com.elmerio.xichelapp.utils.GrowingUtils

class ReturnVisitLogManagerActivity: BaseBindingActivity<ActivityReturnVisitBinding>() {

    /** 回访类型 */
    private var logType: Int = 1
    private var fragments: ArrayList<Fragment> = ArrayList()
    private lateinit var adapter: FragmentPagerAdapter
    private var titles = arrayOf("已到日期", "未到日期", "已完成") //top标题
    /**
     * These stay unchanged, so refreshCount rebuilds a title from the base text instead of adding
     * counts again and again.
     */
    private var originalTitles = arrayOf("已到日期", "未到日期", "已完成") //top标题


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("回访客户")
        GrowingUtils.getIntance().track("View_the_return_visit")
        logType =  intent.getIntExtra("log_type",logType)
        initView()
    }

    private fun initView(){
        fragments.add(ReturnVisitLogFragment.newInstance(1))
        fragments.add(ReturnVisitLogFragment.newInstance(2))
        fragments.add(ReturnVisitLogFragment.newInstance(3))
        adapter = FragmentPagerAdapter(supportFragmentManager, fragments, titles)
        binding.vpPager.adapter = adapter
        binding.tabLayout.setupWithViewPager(binding.vpPager)
        // log_type values 1, 2 and 3 map to tab indexes 0, 1 and 2; any other value opens the
        // first tab.
        binding.vpPager.setCurrentItem(when(logType){
            1-> 0; 2-> 1;3-> 2 ; else -> 0
        })
        // With three pages, a limit of 3 keeps every fragment retained, so the check-mode reset
        // reaches all of them.
        binding.vpPager.offscreenPageLimit = 3
        //切换页面时，若当前页处于编辑模式，则所有页面退出编辑模式
        binding.vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageSelected(p0: Int) {
                 // If any page is in check mode, every page is reset.
                 if (fragments.any { (it as ReturnVisitLogFragment).inCheckMode }) {
                     var size = fragments.count()
                     if (size>0) for(i in 0 until size) (fragments[i] as ReturnVisitLogFragment).changeCheckMode(false)
                 }
            }
        })
    }

    //刷新页面数量
    fun refreshCount(type: Int) {
        // The completed tab, type 3, never shows a count.
        if (type == 3) return
        // Type 2 maps to index 1 and gives a title such as "未到日期 4".
        val tabIndex = type - 1
        titles[tabIndex] = originalTitles[tabIndex] + " " +  (fragments[tabIndex] as ReturnVisitLogFragment).totalReservationNum
        adapter.notifyDataSetChanged()
    }

}
