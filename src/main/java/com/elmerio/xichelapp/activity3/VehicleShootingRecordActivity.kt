/*
 * Shows a paged list of vehicle shooting records, with pull-to-refresh, load-more, a licence
 * search box and a date-range filter. Every fetch goes through requestData, which reads the shared
 * offset mFrom. Each path that starts a fresh list therefore sets mFrom to 0 before calling it,
 * while load-more sets it to the adapter's item count. Results accumulate in mList, which
 * bindingAdapter hands to one lazily created VehicleRecordAdapter. The date filter is built with
 * CALENDAR_SELECT, and onActivityResult, on a result with that request code, reopens the filter
 * dialog with the chosen range so its confirm button can fetch.
 */
package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementClickListener
import com.elmerio.xichelapp.adapter3.VehicleRecordAdapter
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.databinding.ActivityVehicleShottingRecordBinding
import com.elmerio.xichelapp.entity.TakeAutoListEntity
import com.elmerio.xichelapp.utils.AnimUtil
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.view.CustomBgTextView
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.RecyclerViewDivider
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView

class VehicleShootingRecordActivity : BaseBindingActivity<ActivityVehicleShottingRecordBinding>() , View.OnClickListener{

    /**
     * Backing rows for the adapter: cleared when a first-page response arrives and appended to
     * otherwise, so it holds every page loaded since the last reset.
     */
    private val mList = ArrayList<TakeAutoListEntity>()
    private var adapter:VehicleRecordAdapter? = null
    /**
     * Date filter bounds in milliseconds; 0 means no bound, and refresh and load-more reuse
     * whatever is stored here.
     */
    private var currentStartTime:Long = 0
    private var currentEndTime:Long = 0
    private var loadingDialog: Dialog? = null
    private var policyFilterDialog: Dialog? = null
    /**
     * Offset for the next request; requestData copies it at call time.
     */
    private var mFrom = 0
    /**
     * Page size, also the threshold that decides whether another page exists.
     */
    private var currentCount = 15
    val CALENDAR_SELECT = 0x1a
    private var canLoadMore = true
    /**
     * Lets the count label fade in only once per drag gesture; reset when scrolling goes idle.
     */
    private var allowAnimator = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("拍摄记录")
        initCurrentView()
        // First load with no date or licence filter; mFrom is still 0 here.
        requestData(0,0,null)
    }

    private fun initCurrentView(){
        binding.ivFilter.setOnClickListener(this)
        binding.vTimeCloseEvent.setOnClickListener(this)
        binding.vLicenseCloseEvent.setOnClickListener(this)
        binding.rvVehicleRecord.setEnableRefresh(true)
        binding.rvVehicleRecord.setEnableLoadMore(true)
        binding.rvVehicleRecord.setEmptyView(binding.includeEmptyLayout.root)
        val decoration = RecyclerViewDivider(mContext, 0, Utils.dip2px(mContext, 15f), resources.getColor(R.color.col_f6f6f8))
        binding.rvVehicleRecord.addItemDecoration(decoration)
        binding.rvVehicleRecord.setLoadListener(object  : CustomRecyclerView.OnLoadDataListener{
            override fun onRefresh() {
                // Refresh keeps the stored date range but passes no licence, so the search text is
                // not applied.
                mFrom = 0
                requestData(currentStartTime,currentEndTime,null)
            }

            override fun onLoadMore() {
                if(!canLoadMore){
                    binding.rvVehicleRecord.loadComplete()
                    ToastUtil.showShort(mContext,"已经到底了")
                    return
                }
                // The next offset is the number of rows already shown, e.g. two full pages of 15
                // give 30.
                mFrom = adapter?.itemCount?:0
                requestData(currentStartTime,currentEndTime,null)
            }
        })
        binding.cetSearchKey.setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO){
                // Inputs under two characters are rejected, yet returning true still marks the
                // action as handled.
                if(binding.cetSearchKey.text.toString().length < 2){
                    ToastUtil.showShort(mContext,"输入搜索信息过短")
                    return@setOnEditorActionListener true
                }
                binding.rlFilterLicense.visibility = View.VISIBLE
                mFrom = 0
                binding.tvFilterTextLicense.text = binding.cetSearchKey.text.toString()
                // The search request passes 0 for both times, so it ignores the date filter even
                // though currentStartTime and currentEndTime keep their values.
                requestData(0,0,binding.cetSearchKey.text.toString())
                return@setOnEditorActionListener true
            }
            // Other editor actions are left for default handling.
            false
        }
        binding.rvVehicleRecord.addOnScrollListener(object  : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if(allowAnimator){
                            allowAnimator = false
                            AnimUtil.alpha(binding.tvBottomDataCount,1000,0f,1f)
                        }
                    }
                    // The label fades out both while settling and when idle.
                    RecyclerView.SCROLL_STATE_SETTLING -> AnimUtil.alpha(binding.tvBottomDataCount,1000,1f,0f)
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //还原初始值
                        allowAnimator = true
                        AnimUtil.alpha(binding.tvBottomDataCount,1000,1f,0f)
                    }
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when(v){
            binding.ivFilter -> {
                // Passing zero times also resets currentStartTime and currentEndTime to 0 inside
                // onFilterDialogShow.
                onFilterDialogShow("","",0,0)
            }
            binding.vTimeCloseEvent ->{
                currentStartTime = 0
                currentEndTime = 0
                mFrom = 0
                binding.rlFilterTime.visibility = View.GONE
                binding.tvFilterTextTime.text = ""
                // Reloads with no dates but keeps the licence shown in the licence chip.
                requestData(0,0,binding.tvFilterTextLicense.text.toString())
            }
            binding.vLicenseCloseEvent ->{
                mFrom = 0
                binding.cetSearchKey.setText("")
                binding.rlFilterLicense.visibility = View.GONE
                binding.tvFilterTextLicense.text = ""
                // Keeps the date filter and drops the licence.
                requestData(currentStartTime,currentEndTime,null)
            }
        }
    }

    private fun onFilterDialogShow(start:String,end:String,startTimeLong:Long,endTimeLong:Long) {
        // The dialog is created once and reused on later calls.
        if (policyFilterDialog == null) {
            policyFilterDialog = DialogView.dateFilterDialog(mContext, CALENDAR_SELECT)
        }
        if (policyFilterDialog?.isShowing == false) policyFilterDialog?.show()
        // Configuration runs only after show() has made the dialog visible.
        if (policyFilterDialog?.isShowing == true) {
            // Builds the label: start A and end B give "A  ~  B", and an empty start with end B
            // gives "  ~  B".
            var timeValue = if(StringUtils.isNotBlank(start)) start else ""
            if(StringUtils.isNotBlank(end)) timeValue += "  ~  $end"
            val view = policyFilterDialog?.findViewById<CustomBgTextView>(R.id.cbt_date_value)
            if(StringUtils.isNotBlank(timeValue)) {
                view?.text = timeValue
                mFrom = 0
                binding.rlFilterTime.visibility = View.VISIBLE
                binding.tvFilterTextTime.text = "拍摄于$timeValue"
            }
            // Stores the range before confirm, so refresh and load-more use it even if confirm is
            // never pressed.
            currentStartTime = startTimeLong
            currentEndTime = endTimeLong
            policyFilterDialog?.findViewById<TextView>(R.id.tv_title)?.text = "拍摄记录"
            policyFilterDialog?.findViewById<TextView>(R.id.tv_policy_date_title)?.text = "识别时间"
            // Reset only clears the label; the stored times stay as they were.
            policyFilterDialog?.findViewById<View>(R.id.cbt_reset)?.setOnClickListener { view?.text = "" }
            policyFilterDialog?.findViewById<View>(R.id.cbt_confirm)?.setOnClickListener { v: View? ->
                if (startTimeLong > 31507199000L || endTimeLong > 31507199000L) {
                    mFrom = 0
                    requestData(startTimeLong,endTimeLong,null)
                }
                view?.text = ""
                policyFilterDialog?.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { //Calendar
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; missing extras read as 0.
        if (requestCode == CALENDAR_SELECT && data != null) {
            val startTime = data.getLongExtra("startTime", 0)
            val endTime = data.getLongExtra("endTime", 0)
            var start = ""
            var end = ""
            // Times at or below the threshold leave the date string empty, so no label is built
            // for them.
            if (startTime > 31507199000L) start = DateUtil.interceptDateStr(startTime, "yyyy-MM-dd")
            if (endTime > 31507199000L) end = DateUtil.interceptDateStr(endTime, "yyyy-MM-dd")
            onFilterDialogShow(start, end, startTime, endTime)
        }
    }

    private fun requestData(currentStartTime: Long,currentEndTime: Long,license: String?){
        showLoading()
        // Copies the offset so the response is handled against the offset it was requested with,
        // even if mFrom changes before the reply.
        val requestFrom = mFrom
        // Times go from milliseconds to seconds, and 86400 is added to the end, e.g. an end of 0
        // sends 86400; a null licence is sent as an empty string.
        DPUtils.requestTakeAutoList(mContext,requestFrom,currentCount,currentStartTime/1000,currentEndTime/1000+86400,license?:"",object : ArrayCallback<TakeAutoListEntity>{
            override fun onSuccess(list: List<TakeAutoListEntity>?, from: Int, count: Int, total: Int) {
                // The total comes from the response, not from mList's size.
                binding.tvBottomDataCount.text = "共${total}条"
                hideLoading(false)
                // Paging rule: requestFrom 0 replaces the list, and a later page shorter than
                // currentCount ends paging. For example, if 15 are requested and 9 come back,
                // canLoadMore becomes false.
                if(requestFrom == 0) {
                    mList.clear()
                    canLoadMore = !((list?.size ?: 0) < currentCount)
                }else if(requestFrom > 0 && (list?.size ?: 0) < currentCount){
                    canLoadMore = false
                    ToastUtil.showShort(mContext,"已经到底了")
                }else{
                    canLoadMore = true
                }
                // A null list still rebinds, leaving an empty list after a first-page reset.
                if(list != null) {
                    mList.addAll(list)
                }
                bindingAdapter(mList)
                dismissLoadingDialog()
                stopLoad()
            }

            // On failure, mList and canLoadMore keep their values; only the loading indicators
            // end.
            override fun onFailure(errorCode: Int, errorMsg: String?) {
                hideLoading(false)
                dismissLoadingDialog()
                stopLoad()
            }

        })
    }

    /**
     * The first call creates the adapter with the list it is given (mList here); later calls only
     * refresh it.
     */
    private fun bindingAdapter(list:List<TakeAutoListEntity>){
        if (adapter == null) {
            adapter = VehicleRecordAdapter(mContext,list,binding.rvVehicleRecord)
            binding.rvVehicleRecord.adapter = adapter
            adapter?.setOnElementClickListener(object  : OnElementClickListener{
                override fun onElementClick(id: Int, v: View, position: Int) {
                    val params = HashMap<String,String?>()
                    // position indexes the list given at creation, which is mList itself, so rows
                    // added by later pages resolve too.
                    params["param_takeauto_id"] = list[position]?._id
                    openActivity(VehicleShootingDetailActivity::class.java,params)
                }

            })
            return
        }
        adapter!!.refresh(list)
    }

    private fun stopLoad() {
        // Both are ended because one callback path serves refresh and load-more.
        binding.rvVehicleRecord.refreshComplete()
        binding.rvVehicleRecord.loadComplete()
    }


    /**
     * 加载提示
     */
    private fun showLoading() {
        // Created on first use, then reused.
        if (loadingDialog == null) loadingDialog = DialogView.loadingDialog(mContext, "加载中...")
        loadingDialog!!.show()
    }

    /**
     * 加载完毕后
     *
     * @param destroy 是否同时释放对话框
     */
    private fun hideLoading(destroy: Boolean) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            // Every call in this class passes false, so the dialog instance is kept for reuse.
            if (destroy) loadingDialog = null
        }
    }
}
