/*
 * Shows a list of marketing robot entries fetched from the server in one of several modes, where
 * the mode is an integer passed through the fragment arguments. newInstance stores the mode,
 * onCreate reads it back, and onViewCreated sets up event observers, the add button and the
 * divider, then calls initData. The first successful load becomes the list the adapter wraps, and
 * later loads refill that same list. Tapping an item opens an edit screen for it, and the add
 * button opens a template setting screen.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.ActivityCustomTemplateSetting
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.MarketingRobotDetailEditActivity
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementClickListener
import com.elmerio.xichelapp.adapter3.MarketingRobotAdapter
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.databinding.FragmentMarketingRobotListBinding
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.view.RecyclerViewDivider

class MarketingRobotListFragment : BaseBindingFragment<FragmentMarketingRobotListBinding>(), View.OnClickListener {
    private var adapter: MarketingRobotAdapter? = null
    var mlist: MutableList<MarketingActivityListItem>? = null
    /**
     * Mode used for the request and for the UI choices below. It stays 1 (the overall mode) when
     * no argument is given.
     */
    private var type = 1
    /**
     * Shared across item clicks, so each tap overwrites the item stored under the same key before
     * opening the editor.
     */
    val param = HashMap<String, Any?>()

    companion object {
        @JvmStatic
        fun newInstance(type: Int) =
            MarketingRobotListFragment().apply {
                arguments = Bundle().apply {
                    putInt(ROBOT_LIST_TYPE, type)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without the key also falls back to mode 1.
            type = it.getInt(ROBOT_LIST_TYPE, 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every mode reloads on the switch event. Only business mode also reloads on create,
        // delete and edit events.
        EventManager.observe("marketing_robot_switch", this) { _: Any? ->
            initData()
        }
        if (type == TYPE_MARKETING_ROBOT_BUSINESS) {
            EventManager.observe("marketing_robot_create", this) { _: Any? ->
                initData()
            }
            EventManager.observe("marketing_robot_delete", this) { _: Any? ->
                initData()
            }
            EventManager.observe("marketing_robot_edit", this) { _: Any? ->
                initData()
            }
        }

        // Only business mode can add templates. In every other mode the button is removed from
        // layout.
        if (type == TYPE_MARKETING_ROBOT_BUSINESS) {
            binding.btnAddTemplate.visibility = View.VISIBLE
            binding.btnAddTemplate.setOnClickListener(this)
        } else {
            binding.btnAddTemplate.visibility = View.GONE
        }

        binding.rvMarketingRobot.addItemDecoration(
            RecyclerViewDivider(activity, LinearLayoutManager.VERTICAL, Utils.dip2px(activity, 14f), resources.getColor(R.color.fff9f9f9))
        )

        // A recreated view needs its own adapter, built around freshly loaded data.
        adapter = null
        mlist = null
        initData()
    }

    private fun initData() {
        // The loading dialog is shown only in overall mode, but both callbacks dismiss it whatever
        // the mode.
        if (type == TYPE_MARKETING_ROBOT_OVERALL) {
            showLoadingDialog("加载中..")
        }
        DPUtils.requestMarketingActivityList(
            activity, "$type", object : ArrayCallback<MarketingActivityListItem> {
                override fun onSuccess(mlist2: MutableList<MarketingActivityListItem>?, from: Int, pageIndex : Int, total: Int) {
                    dismissLoadingDialog()
                    // Only the first successful result for each view is kept as mlist. The adapter is built
                    // around that list, so later loads must refill it in place rather than replace
                    // the reference. If the first result is null, mlist and adapter stay null and
                    // the next success tries again.
                    if (mlist == null) mlist = mlist2

                    if (adapter == null) {
                        adapter = mlist?.let {
                            MarketingRobotAdapter(activity, it, binding.rvMarketingRobot)
                        }
                        adapter?.setOnElementClickListener(object : OnElementClickListener {
                            override fun onElementClick(id: Int, v: View, position: Int) {
                                mlist?.let {
                                    // The adapter shows this same list object, so a tapped
                                    // position indexes the entry that was drawn.
                                    param["marketingactivitylistitem"] = it[position]
                                }
                                (activity as BaseActivity).openActivity(MarketingRobotDetailEditActivity::class.java, param)
                            }
                        })
                        binding.rvMarketingRobot.adapter = adapter
                    } else {
                        // Clearing and refilling keeps the adapter's reference valid. A null
                        // result leaves the list empty.
                        mlist?.clear()
                        if (mlist2 != null) mlist?.addAll(mlist2)
                        adapter?.notifyDataSetChanged()
                    }
                }
                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    // On failure the list shown before the request is kept as it was.
                    dismissLoadingDialog()
                }
            })
    }

    override fun onClick(v: View?) {
        if (v == binding.btnAddTemplate) {
            // Without valid VIP service a hint dialog is shown instead of opening the template
            // screen.
            if(!vipServiceValid()) {
                showVipHintDialog(false, true)
                return
            }

            val params = HashMap<String, Any?>()
            params["PARAM_TYPE"] = 0
            (activity as BaseActivity).openActivity(ActivityCustomTemplateSetting::class.java, params)
        }
    }
}

/**
 * Mode values passed to newInstance. A mode other than 1 or 2, such as 11, gets the switch
 * observer but neither the loading dialog nor the add button.
 */
const val TYPE_MARKETING_ROBOT_OVERALL = 1
const val TYPE_MARKETING_ROBOT_BUSINESS = 2
const val TYPE_MARKETING_ROBOT_OA = 11

/**
 * Bundle key shared by newInstance and onCreate.
 */
private const val ROBOT_LIST_TYPE = "robot_list_type"
