/*
 * Shows a paged list of return-visit logs of one type and lets the user finish them singly or in
 * bulk. requestData loads 20 rows from the offset in mFrom, rebuilds logList, then recomputes the
 * selection state and redraws the UI. A long press (except for type 3) toggles check mode, where
 * rows are ticked one by one or all at once via the checker. finishRecords turns that state into
 * either a select-all flag or a map of log ids, confirms in a dialog, posts "modify_appoint_log"
 * and reloads from offset 0. checkAll, checkAllStatusBtnClicked, checkTypeInvert and checkedCount
 * are shared state that recomputeCheckedCount must refresh after every change.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.ReturnVisitLogManagerActivity
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity
import com.elmerio.xichelapp.adapter3.ReturnVisitLogAdapter
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.FragmentReturnVisitLogBinding
import com.elmerio.xichelapp.entity.ShopPointLog
import com.elmerio.xichelapp.eventbus.ACTION_FINISH
import com.elmerio.xichelapp.eventbus.AppointEvent
import com.elmerio.xichelapp.eventbus.FollowBusinessEvent
import com.elmerio.xichelapp.utils.AnimUtil
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.RecyclerViewDivider
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView

class ReturnVisitLogFragment : BaseBindingFragment<FragmentReturnVisitLogBinding>() {
    private var logList: ArrayList<ShopPointLog> = ArrayList()
    private var adapter: ReturnVisitLogAdapter? = null
    private var mFrom = 0
    private var type = 0
    /**
     * Server-side total from the last successful load, which can exceed the loaded rows; the
     * prompt text and the inverted selection count are derived from it.
     */
    var totalReservationNum = 0
    private var checkedCount = 0
    private var checkAll = false
    var inCheckMode = false
    private var allowAnimator = true
    /**
     * True when select-all was pressed and then some rows were unticked while more rows exist on
     * the server than are loaded; ids then name the unticked rows instead of the ticked ones.
     */
    private var checkTypeInvert = false
    /**
     * Records that the current select-all came from the checker button rather than from ticking
     * every row.
     */
    private var checkAllStatusBtnClicked = false

    companion object {
        @JvmStatic
        fun newInstance(type: Int): ReturnVisitLogFragment {
            return ReturnVisitLogFragment().apply {
                arguments = Bundle().apply {
                    // Same key that onCreate reads; a missing key gives type 1, but with no
                    // arguments at all type stays 0.
                    putInt("log_type", type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("log_type", 1)
        }
        // Either event restarts paging at offset 0 so the list reflects the change.
        EventManager.observe<AppointEvent>("modify_appoint_log", this) {
            mFrom = 0
            requestData()
        }
        EventManager.observe<FollowBusinessEvent>("modify_follow_business_log", this) {
            mFrom = 0
            requestData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        showLoadingDialog("加载中..")
        requestData()
    }

    private fun initView() {
        binding.apply {
            rvReturnVisitLogs.isEnableRefresh = true
            rvReturnVisitLogs.isEnableLoadMore = true
            val dip = Utils.dip2px(context, 15f)
            val color = resources.getColor(R.color.col_f6f6f8)
            binding.btEventVisitOk.setOnClickListener {
                finishRecords()
            }
            binding.ivChecker.setOnClickListener {
                // The button flag follows checkAll, so unselecting all also clears it.
                checkAll = !checkAll
                checkAllStatusBtnClicked = checkAll

                binding.ivChecker.isSelected = checkAll
                checkStatusAllChange(checkAll)
            }

            binding.tvSelectAll.setOnClickListener {
                // The label delegates to the checker so both share one toggle path.
                binding.ivChecker.performClick()
            }

            rvReturnVisitLogs.addItemDecoration(
                RecyclerViewDivider(
                    context,
                    0,
                    dip,
                    color
                )
            )
            rvReturnVisitLogs.setLoadListener(object : CustomRecyclerView.OnLoadDataListener {
                override fun onRefresh() {
                    mFrom = 0
                    requestData()
                }

                override fun onLoadMore() {
                    // The next page starts after the rows the adapter already holds.
                    mFrom = adapter?.itemCount ?: 0
                    requestData()
                }

            })

            // The count label fades in on the first drag and fades out when scrolling settles or
            // stops; allowAnimator blocks a second fade-in until the list goes idle.
            rvReturnVisitLogs.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            //停止滚动
                            allowAnimator = true
                            AnimUtil.alpha(binding.tvBottomDataCount, 1000, 1f, 0f)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            //拖拽滚动
                            if (allowAnimator) {
                                allowAnimator = false
                                AnimUtil.alpha(binding.tvBottomDataCount, 1000, 0f, 1f)
                            }
                        }
                        else -> {
                            //惯性滚动
                            AnimUtil.alpha(binding.tvBottomDataCount, 1000, 1f, 0f)
                        }
                    }
                }
            })
        }
    }

    private fun requestData() {
        // The offset is captured so the result clears the list only for a request that began at 0,
        // even if mFrom changes before the reply.
        val requestFrom = mFrom
        DPUtils.requestAppointLogs(context, requestFrom, 20, type, object : ArrayCallback<ShopPointLog> {
            override fun onSuccess(
                list: List<ShopPointLog>?,
                from: Int,
                count: Int,
                total: Int
            ) {
                totalReservationNum = total
                if (requestFrom == 0) logList.clear()
                if (list != null) logList.addAll(list)
                // The host activity must be a ReturnVisitLogManagerActivity, because the cast
                // fails otherwise.
                activity?.takeIf { !it.isFinishing }?.let{
                    (it as ReturnVisitLogManagerActivity).refreshCount(type)
                }
                binding.tvBottomDataCount.text = "共" + total + "条"
                bindingAdapter(logList)
                dismissLoadingDialog()
                stopLoad()
                // Selection is recomputed after the list changes, because the new rows and total
                // can change the inverted count and the select-all state.
                recomputeCheckedCount()
                refreshCheckedUI()
                // In check mode the bottom bar hides when the list is empty and shows again once
                // rows exist; outside check mode it is left alone.
                if (inCheckMode && logList.isEmpty()) {
                    binding.rlBottomCheckRegion.isVisible = false
                } else {
                    if (inCheckMode) {
                        binding.rlBottomCheckRegion.isVisible = true
                    }
                }
            }

            // A failed load only clears the loading indicators; the list and counts keep their
            // previous values.
            override fun onFailure(errorCode: Int, errorMsg: String?) {
                dismissLoadingDialog()
                stopLoad()
            }
        })
    }

    private fun showPromptDialog(
        checkType: Int,
        checkAllFlag: Int,
        param: HashMap<String, Any>,
        content:String
    ) {
        DialogView.confirmDialog(
            context,
            "提醒",
            content,
            object : ConfirmCallBack {
                override fun onOKClick() {
                    // Only the OK button sends the request; cancel does nothing.
                    finishRecords(checkType, checkAllFlag, param)
                }

                override fun onCancelClick() {

                }
            })
    }

    private fun finishRecords(
        checkType: Int,
        checkAllFlag: Int,
        param: HashMap<String, Any>
    ) {
        DPUtils.finishAppointLogs(
            context, checkAllFlag, checkType, type, param,
            object : DataCallBack {
                override fun onSuccess(o: Any?) {
                    // Other listeners on this key are told about the finish; this fragment then
                    // also reloads from offset 0.
                    EventManager.post("modify_appoint_log", AppointEvent(0L, ACTION_FINISH))
                    mFrom = 0
                    requestData()
                }

                override fun onFailure(error_code: Int, error_message: String?) {

                }

            }, "回访完成中..")
    }

    private fun finishRecords() {
        val param = HashMap<String, Any>()
        // The flag is 1 at once only for a select-all from the button with no inversion; otherwise
        // ids are collected from the loaded rows. For example, with checkTypeInvert true, only
        // rows with checked false are added.
        val checkAllFlag = if (checkAll && checkAllStatusBtnClicked && !checkTypeInvert) 1 else {
            adapter?.list?.takeIf { it.isNotEmpty() }?.let { list ->
                adapter?.list?.forEach { log ->
                    if (checkTypeInvert && !log.checked || !checkTypeInvert && log.checked) {
                        log._id?.apply {
                            // Each id is sent under the key "log_ids[<id>]" with the id as its
                            // value.
                            param["log_ids[$this]"] = this
                        }
                    }
                }
            }
            if (checkAll && !checkTypeInvert) 1 else 0
        }
        if (param.size != 0 || checkAllFlag == 1) {
            val checkType = if (checkTypeInvert) 2 else '\u0001'.toInt()

            var plateNumber = ""
            var visitTimeStr = ""

            if ((adapter?.list?.size ?: 0) > 0) {
                // The plate and time come from the first ticked loaded row; a missing appoint_time
                // gives 0 and leaves the time text empty.
                val visitTime = adapter?.list?.find { it.checked }?.let { it ->
                    plateNumber = it.user_auto?.auto_license?.string ?: ""
                    it.appoint_time?: 0
                }?:0
                if (visitTime > 0) visitTimeStr = DateUtil.interceptDateStrPhp(visitTime, "yyyy-MM-dd HH:mm")
            }

            // Example: 50 on the server, select-all, then one row unticked gives an inverted
            // selection with one id, so the last branch asks to finish 50 - 1 = 49 plans.
            val promptStr = if(param.size == 1 && !checkTypeInvert){
                "是否确认完成车辆$plateNumber" + "，" + visitTimeStr + "的回访计划？"
            }else if(totalReservationNum == 1){//待完成一条时，车辆信息取展示的唯一一条车辆信息
                "是否确认完成车辆$plateNumber" + "，" + visitTimeStr + "的回访计划？"
            }else if(checkAllFlag == 1){//全选时批量完成，数量取totalReservationNum
                "是否确认完成" + totalReservationNum + "条回访计划？"
            }else{
                "是否确认完成" + (if (checkTypeInvert) totalReservationNum - param.size else param.size) + "条回访计划？"
            }
            showPromptDialog(checkType, checkAllFlag, param, promptStr)
        } else ToastUtil.showShort(context, "请先选择客户")
    }

    /**
     * The adapter is built once with logList and its listeners; later loads only refresh it with
     * the same list.
     */
    private fun bindingAdapter(list: List<ShopPointLog>) {
        if (adapter == null) {
            adapter = ReturnVisitLogAdapter(context, list, binding.rvReturnVisitLogs)
            binding.rvReturnVisitLogs.adapter = adapter
            adapter?.logType = type
            binding.rvReturnVisitLogs.emptyView = binding.includeEmpty.root
            // In check mode a tap toggles that row and recomputes the selection; otherwise it
            // opens the vehicle screen with the row's user_auto.
            adapter?.setOnElementClickListener({ id, view, position ->
                val item = adapter?.getItem(position)
                var checked = item?.checked ?: false
                if (inCheckMode) {
                    item?.checked = !checked
                    adapter?.refresh(adapter!!.list)
                    if (checkAll && !checked) {
                        checkAll = false
                    }
                    recomputeCheckedCount()
                    refreshCheckedUI()
                    return@setOnElementClickListener
                }
                val params = HashMap<String, Any?>()
                params["userAuto"] = item?.user_auto
                (activity as BaseActivity).openActivity(
                    MimiUserAutoInterAllActivity::class.java, params
                )
            })
            // Long press enters check mode only for types other than 3, so the type-3 list has no
            // selection.
            if (type != 3) {
                adapter?.setOnElementLongClickListener({ id, view, position ->
                    changeCheckMode()
                    true
                })
            }
        } else adapter?.refresh(list)
    }

    private fun refreshCheckedUI() {
        binding.tvCheckedCount.apply {
            text = "（已选$checkedCount)"
        }
        binding.ivChecker.apply {
            isSelected = checkAll
        }
    }

    /**
     * Counts ticked rows among the loaded ones, then may switch to the inverted count against the
     * server total.
     */
    private fun recomputeCheckedCount() {
        val listSize = adapter?.list?.size ?: 0
        checkedCount = if (adapter?.list?.isNotEmpty() == true) {
            var count = 0
            adapter?.list?.forEach {
                if (it?.checked == true) {
                    count++
                }
            }
            count
        } else 0
        //如果反选过则显示反选后的数据，totalReservationNum保证不变
        checkTypeInvert = checkAllStatusBtnClicked && checkedCount < listSize && checkedCount > 0 && totalReservationNum > listSize
        // Example: total 50, 20 loaded, select-all pressed, one unticked gives 19 ticked, which is
        // below 20 and above 0, so invert applies and the count shown becomes 50 - 19 = 31.
        if (checkTypeInvert) {
            checkedCount = totalReservationNum - checkedCount
        }

        // Select-all holds when the count covers the server total, or the loaded rows after the
        // select-all button; rows ticked one by one send their ids. An empty selection is never
        // select-all.
        checkAll = (checkAllStatusBtnClicked && checkedCount >= listSize || checkedCount >= totalReservationNum) && checkedCount > 0//判断是否全选，逻辑兼反选
    }

    private fun checkStatusAllChange(checkAll: Boolean) {
        adapter?.list?.forEach { it?.checked = checkAll }
        adapter?.refresh(adapter!!.list)//这里是每个item(一行)都变化了，所以用刷新，而不是更新item
        recomputeCheckedCount()
        refreshCheckedUI()
    }

    private fun changeCheckMode() {
        inCheckMode = !inCheckMode
        changeCheckMode(inCheckMode)
    }

    /**
     * Entering or leaving check mode always clears every tick and the select-all state before the
     * adapter and the bottom bar follow the mode.
     */
    fun changeCheckMode(inCheckMode: Boolean) {
        checkAll = false
        checkAllStatusBtnClicked = false
        checkStatusAllChange(false)
        this.inCheckMode = inCheckMode
        adapter?.changeCheckMode(inCheckMode)
        binding.rlBottomCheckRegion.isVisible = inCheckMode
    }

    /**
     * Both pull-to-refresh and load-more indicators are stopped, whichever one started the
     * request.
     */
    private fun stopLoad() {
        binding.rvReturnVisitLogs.refreshComplete()
        binding.rvReturnVisitLogs.loadComplete()
    }
}

/**
 * Same string as the argument key used in newInstance and onCreate.
 */
private const val LOG_TYPE = "log_type"

/**
 * 回访记录日志
 */
//回访到期待完成
const val TYPE_RETURN_VISIT_DUE = 1

//回访暂不回访
const val TYPE_RETURN_VISIT_NOT_DUE = 2

//回访完成
const val TYPE_RETURN_VISIT_FINISHED = 3
