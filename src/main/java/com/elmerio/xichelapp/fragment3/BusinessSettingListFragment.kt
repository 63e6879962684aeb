/*
 * Shows the shop's follow-up business list and lets the user reorder it by dragging. One
 * ArrayList, mList, is shared with the adapter, so loading, swapping and renumbering act on what
 * is displayed once the adapter is notified. A long press enters sort mode: the operator view
 * becomes visible, the add button is disabled and grey, clicks are ignored and touches start drags
 * through the ItemTouchHelper. Tapping the operator view gives each entry a priority from its
 * position, then either uploads the new order or simply leaves sort mode. Outside sort mode,
 * tapping an item or the add button navigates to the second fragment with a Bundle describing the
 * action.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementClickListener
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementLongClickListener
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementTouchListener
import com.elmerio.xichelapp.adapter3.BusinessFollowSettingAdapter
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.databinding.FragmentBusinessFollowFirstBinding
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.drag.ItemDragHelperCallBack
import com.elmerio.xichelapp.utils.drag.OnItemDragListener

import java.util.ArrayList
import java.util.Collections

/**
 * Bundle keys and event codes for the second fragment; the click handlers below write the same key
 * strings and the codes 0 (add) and 1 (edit) as literals.
 */
const val BUSINESS_FOLLOW_EVENT_TYPE: String = "BUSINESS_FOLLOW_EVENT_TYPE"
const val BUSINESS_FOLLOW_EVENT_ENTITY: String = "BUSINESS_FOLLOW_EVENT_ENTITY"
const val BUSINESS_FOLLOW_ADD_EVENT: Int = 0
const val BUSINESS_FOLLOW_EDIT_EVENT: Int = 1
const val BUSINESS_FOLLOW_LIST: String = "BUSINESS_FOLLOW_LIST"
private const val FAST_CLICK_DELAY_TIME: Int = 500

@Suppress("UNCHECKED_CAST")
class BusinessSettingListFragment : BaseBindingFragment<FragmentBusinessFollowFirstBinding>(),
    OnItemDragListener,
    View.OnClickListener, RecyclerView.OnItemTouchListener {
    /**
     * The adapter is built around the same list instance as mList, so changes to mList appear
     * after a notify call.
     */
    var adapter: BusinessFollowSettingAdapter? = null
    var mList: ArrayList<ShopFollowBusinessSettingItem>? = null
    /**
     * Time in milliseconds of the last accepted add-button tap; starting at 0 lets the first tap
     * through.
     */
    private var lastClickTime: Long? = 0L
    /**
     * Set by the first real swap in onItemMove, cleared after a successful upload, and set again
     * on failure so the next tap on the operator view retries the upload.
     */
    var isSorted = false //本次用户调整了排序


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d("onViewCreated")
        // initView must run first, because the load callback fills mList and registers listeners
        // on the adapter that initView creates.
        initView()
        initData()
        initClick()
    }


    private fun initClick() {
        binding.btnAddBusinessFollow.setOnClickListener(this)
        binding.tatBackView.setOnClickListener {
            activity?.finish()
        }
        binding.tvOperator.setOnClickListener(this)
    }

    /**
     * Built with ItemDragHelperCallBack(this), so drag moves come back to onItemMove.
     */
    var mItemTouchHelper: ItemTouchHelper? = null

    private fun initView() {
        //初始化recyclerview
        mList = ArrayList()
        adapter = mList?.let {
            BusinessFollowSettingAdapter(activity, it, binding.rvBusinessFollowSetting)
        }

        // Vertical scrolling is switched off, so the RecyclerView never scrolls its own content.
        binding.rvBusinessFollowSetting.layoutManager =
            object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        adapter?.list = mList!!
        binding.rvBusinessFollowSetting.adapter = adapter
        // Only the visibility of tvOperator marks sort mode; every handler below checks that, not
        // this text.
        binding.tvOperator.text = "完成"
        //初始化拖拽排序

        mItemTouchHelper = ItemTouchHelper(ItemDragHelperCallBack(this));
        mItemTouchHelper?.attachToRecyclerView(binding.rvBusinessFollowSetting);

    }

    private fun initData() {
        loadShopFollowBusinessList()
    }

    private fun upLoadSorted() {
        // Sends all of mList, whose priorities onClick renumbers just before this call. On success
        // it leaves sort mode and posts TAG_BUSINESS_SETTING_CHANGE; on failure it stays in sort
        // mode with isSorted true.
        showLoadingDialog("正在保存")
        DPUtils.requestEditShopFollowBusinessItem(
            activity,
            mList,
            object : ArrayCallback<String> {
                override fun onSuccess(list: List<String>?, from: Int, count: Int, total: Int) {
                    isSorted = false
                    ToastUtil.showShort(activity, "排序成功")
                    dismissLoadingDialog()
                    binding.tvOperator.visibility = View.GONE

                    binding.btnAddBusinessFollow.isClickable = true
                    binding.btnAddBusinessFollow
                        .setBackgroundResource(R.drawable.btn_normal)
                    // Runs after the button is reset to btn_normal, so a reached cap of custom
                    // items greys it again.
                    checkCustomerCount(false)
                    adapter?.isSorttingCurrent = false
                    adapter?.notifyDataSetChanged()
                    //上传成功后，刷新主列表
                    //上传成功关闭删除编辑按钮

                    EventManager.post("TAG_BUSINESS_SETTING_CHANGE", null)

                }

                override fun onFailure(what: Int, msg: String?) {
                    ToastUtil.showShort(activity, "保存失败，请重试")
                    isSorted = true
                    dismissLoadingDialog()
                }
            })

    }

    /**
     * 加载跟进业务列表
     */
    private fun loadShopFollowBusinessList() {
        DPUtils.requestShopFollowBusinessList(
            activity,
            object : ArrayCallback<ShopFollowBusinessSettingItem> {
                override fun onSuccess(list: MutableList<ShopFollowBusinessSettingItem>?, from: Int, count: Int, total: Int) {
                    if (list != null) {
                        //未开启自动保险营销时，移除续保跟进业务
                        if (Variable.getShop()._getViewShowConfig().auto_insurance_marketing != 1) {
                            for (i in list.indices.reversed()) {
                                if (list[i].alias == "renewal_vehicle") {
                                    list.removeAt(i)
                                }
                            }
                        }
                        // Appends to mList instead of replacing it; the listeners below are
                        // registered even when list is null.
                        mList?.addAll(list)
                    }
                    //初始化事件
                    adapter?.setOnElementClickListener(object : OnElementClickListener {
                        override fun onElementClick(id: Int, v: View, position: Int) {
                            // Taps are ignored while sort mode is on.
                            if (binding.tvOperator.visibility == View.VISIBLE) return
                            val shopFollowBusiness = adapter?.getItem(position)  //获取用户点击的对象
                            //年检跟进以及续保跟进，非VIP无法修改
                            if (("annual_check" == shopFollowBusiness?.alias || "renewal_vehicle" == shopFollowBusiness?.alias) && !vipServiceValid()) {
                                showVipHintDialog(true, false)
                                return
                            }
                            val bundle = Bundle()
                            bundle.putInt("BUSINESS_FOLLOW_EVENT_TYPE", 1)
                            bundle.putSerializable("BUSINESS_FOLLOW_EVENT_ENTITY", mList?.get(position))
                            bundle.putSerializable("BUSINESS_FOLLOW_LIST", mList)
                            findNavController().navigate(
                                R.id.action_Business_follow_setting_FirstFragment_to_SecondFragment, bundle
                            )
                            LogUtil.d("setOnElementClickListener")
                        }
                    })

                    adapter?.setOnElementLongClickListener(object :OnElementLongClickListener{
                        override fun onElementLongClick(id: Int, v: View, position: Int): Boolean {

                            // Only the first long press switches into sort mode; returning true
                            // consumes the event.
                            if (!adapter?.isSorttingCurrent!!) {
                                adapter?.isSorttingCurrent = true
                                adapter?.notifyDataSetChanged()
                                binding.btnAddBusinessFollow.isClickable = false
                                binding.btnAddBusinessFollow
                                    .setBackgroundResource(R.drawable.bac_grayd8d8d8_corners)
                                binding.tvOperator.visibility = View.VISIBLE
                            }
                            LogUtil.d("长按点击事件监听")
                            return true
                        }
                    }
                    )
                    adapter?.setOnElementTouchListener(object :OnElementTouchListener{
                        override fun onElementTouch(id: Int, v: View, position: Int) {
                            if (binding.tvOperator.visibility != View.VISIBLE) return
                            // A position of 0 or less never starts a drag when the first entry is
                            // renewal_vehicle, which keeps that entry pinned at the top.
                            if ((position < 0 || position == 0) && mList?.get(0)?.alias == "renewal_vehicle") return
                            onStarDrag(binding.rvBusinessFollowSetting.findViewHolderForAdapterPosition(position))
                        }
                    }
                    )

                    adapter?.notifyDataSetChanged()
                    checkCustomerCount(false)
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    ToastUtil.showShort(activity, errorMsg)
                }
            })
    }

    /**
     * when drag occur trigger
     * @param starPos
     * @param endPos
     */
    override fun onItemMove(starPos: Int, endPos: Int): Boolean {
        // Moves that touch index 0 are dropped while the first alias is null or renewal_vehicle.
        // They still return true. Example: with renewal_vehicle first, a move from 2 to 0 changes
        // nothing, while a move from 2 to 1 swaps.
        if (starPos == 0 || endPos == 0) {
            val firstAlias = mList?.get(0)?.alias
            if (firstAlias == null || firstAlias == "renewal_vehicle") {
                LogUtil.d("onItemMove")
                return true
            }
        }


        // Swaps the two entries in the shared list and animates the move; isSorted is set only on
        // the first swap.
        Collections.swap(mList, starPos, endPos)
        adapter?.notifyItemMoved(starPos, endPos);
        if (!isSorted) {
            LogUtil.d("${starPos}用户排序了$endPos")
            isSorted = true
        }

        LogUtil.d("onItemMove")
        return true
    }

    /**
     * startDrag needs a non-null holder, and a holder is null for a position with no bound view.
     * Any exception is logged and swallowed.
     */
    override fun onStarDrag(viewHolder: RecyclerView.ViewHolder?) {
        try {
            if (viewHolder != null) {
                mItemTouchHelper?.startDrag(viewHolder)
            }
            LogUtil.d("拖拽拖拽")
        } catch (e: Exception) {
            LogUtil.d("拖拽问题")
        }

    }

    /**
     * 按钮点击事件
     */
    override fun onClick(v: View?) {
        if (v == binding.btnAddBusinessFollow) {
            // Taps within 500 ms of the last accepted one are ignored.
            if (System.currentTimeMillis() - lastClickTime!! < 500) return
            lastClickTime = System.currentTimeMillis()
            // Stops here when the list is empty or already holds three custom items; the toast is
            // shown only in the cap case.
            if (checkCustomerCount(true))
                return
            val bundle = Bundle()
            bundle.putInt("BUSINESS_FOLLOW_EVENT_TYPE", 0)
            bundle.putSerializable("BUSINESS_FOLLOW_LIST", mList)
            findNavController().navigate(
                R.id.action_Business_follow_setting_FirstFragment_to_SecondFragment,
                bundle
            )
        } else if (v == binding.tvOperator) {

            //如果不是拖动改变了顺序，直接关闭编辑状态
            //给定一个固有排序编号
            for (item in mList!!) {
                // Priorities start at 100 in list order, e.g. the third entry gets 102.
                item.priority = 100 + mList!!.indexOf(item)
            }
            // Without a swap there is nothing to upload, so sort mode is only closed locally.
            if (isSorted) {
                upLoadSorted()
            } else {
                binding.tvOperator.visibility = View.GONE
                binding.btnAddBusinessFollow.isClickable = true

                // A list of 7 or more entries keeps the button grey; the cap check below can still
                // grey it for the custom-item limit.
                if (mList?.size!! < 7) {
                    binding.btnAddBusinessFollow.setBackgroundResource(R.drawable.btn_normal)
                } else {
                    binding.btnAddBusinessFollow
                        .setBackgroundResource(R.drawable.bac_grayd8d8d8_corners)
                }
                checkCustomerCount(false)

                adapter?.isSorttingCurrent = false
                adapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * 检查自定义业务个数
     */
    private fun checkCustomerCount(needToast: Boolean): Boolean {
        // An empty or null list returns true, which also stops onClick from opening the add flow.
        if (mList == null || mList!!.size <= 0) {
            return true
        }
        // Counts entries whose source is 2 and stops at the third one, relabelling, disabling and
        // greying the add button. Example: sources [1, 2, 2, 2] return true at index 3.
        var build: Int = 0
        for (shopFollowBusinessSettingItem in mList!!) {
            if (shopFollowBusinessSettingItem.source != null && shopFollowBusinessSettingItem.source == 2) {
                build++
            }
            if (build>=3){


                if (needToast){
                    ToastUtil.showShort(activity, "最多自定义三个业务")
                }
                binding.btnAddBusinessFollow.text =  "创建已达上限"

                binding.btnAddBusinessFollow.isClickable = false
                binding.btnAddBusinessFollow.setBackgroundResource(R.drawable.bac_grayd8d8d8_corners)

                return true

            }
        }

        return false
    }


    /**
     * Layout position of the last ACTION_DOWN target, reset to 0 when the lookup throws.
     */
    var position = 0
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // While sort mode is on, every touch is intercepted so onTouchEvent can start drags.
        if (binding.tvOperator.visibility == View.VISIBLE) {
            LogUtil.d("拦截了点击事件")
            return true
        }
        LogUtil.d("没有拦截了点击事件")
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (e.action == MotionEvent.ACTION_DOWN) {

            // On ACTION_DOWN the child under the finger is found, the same pinned-first rule as in
            // the element touch listener is applied, and a drag starts for that position.
            var child = rv.findChildViewUnder(e.x, e.y)

            try {
                position = rv.getChildLayoutPosition(child!!)
                if (child != null) {
                    if ((position < 0 || position == 0) && mList?.get(0)?.alias == "renewal_vehicle") return
                    onRequestDisallowInterceptTouchEvent(false)
                    onStarDrag(binding.rvBusinessFollowSetting.findViewHolderForAdapterPosition(position))
                }
            } catch (e: Exception) {
                position = 0
            }


        }

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
