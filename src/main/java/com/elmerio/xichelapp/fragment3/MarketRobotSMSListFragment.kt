/*
 * Shows one page-by-page list of marketing SMS send records, either waiting (mType 1) or already
 * sent (mType 2), loaded from DPUtils ten at a time into a RobotSMSAdapter. Refresh, load-more and
 * two EventManager events all reset or advance mFrom and then call requestData, which replaces or
 * extends mList and rebinds it. When the adapter reports a record through onSuccess, needRemind is
 * set, and the next onResume shows a confirm dialog. Choosing the first button posts status 1 for
 * that record, lowers the cached daily count and fires both events, so both tabs reload. The
 * PromotionMessageHelper callbacks have empty bodies here.
 */
package com.elmerio.xichelapp.fragment3

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.elmerio.xiche.base.callBack.DataCallBack
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter3.RobotSMSAdapter
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.databinding.FragmentMarketingRobotSmsListBinding
import com.elmerio.xichelapp.entity.ShopMarketingSendRecord
import com.elmerio.xichelapp.entity.SmsTemplateData
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.utils.helpers.PromotionMessageHelper
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.RecyclerViewDivider
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView

/**
 * 软件自动发送提示
 */
class MarketRobotSMSListFragment : BaseBindingFragment<FragmentMarketingRobotSmsListBinding>(),
    PromotionMessageHelper.HelperCallback, DataCallBack {

    /**
     * Built once, on the first successful load, and then refreshed in place by bindingAdapter.
     */
    private var adapter: RobotSMSAdapter? = null
    private var mFrom = 0
    private var mType = 1
    private var mHelper: PromotionMessageHelper? = null
    /**
     * Holds every page loaded since the last offset-0 request, and is the list the adapter is
     * given.
     */
    private val mList = mutableListOf<ShopMarketingSendRecord>()
    /**
     * The record last handed over through onSuccess, used by the reminder dialog and postStatus.
     */
    var mShopMarketingSendRecord: ShopMarketingSendRecord? = null
    /**
     * Set by onSuccess and cleared by onResume, so the dialog shows only once for each handover.
     */
    var needRemind = false

    companion object {
        /**
         * The type string is read back in initView to pick mType.
         */
        fun newInstance(type: String): MarketRobotSMSListFragment {
            val fragment = MarketRobotSMSListFragment()
            val bundle = Bundle()
            bundle.putString(PARAM_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        mHelper = PromotionMessageHelper(activity, this)
        showLoadingDialog("加载中..")
        requestData()
        // Each list reloads only on its own event: the waiting list (1) on
        // "event_notify_send_wait" and the sent list on "event_notify_sent".
        EventManager.observe<String>("event_notify_send_wait", this) {
            if (mType == 1) {
                mFrom = 0
                requestData()
            }
        }
        EventManager.observe<String>("event_notify_sent", this) {
            if (mType != 1) {
                mFrom = 0
                requestData()
            }
        }
    }

    private fun initView() {
        // Only PARAM_TYPE_SEND_WAITTING gives 1; any other value, or missing arguments, gives 2.
        mType = if (arguments?.getString(PARAM_TYPE) == PARAM_TYPE_SEND_WAITTING) 1 else 2
        binding.rvMarketingRobotSms.setEnableRefresh(true)
        binding.rvMarketingRobotSms.setEnableLoadMore(true)
        binding.rvMarketingRobotSms.setEmptyView(binding.includeEmptyLayout.root)
        val width = Utils.dip2px(context, 15f)
        val color = resources.getColor(R.color.col_f6f6f8)
        binding.rvMarketingRobotSms.setLoadListener(object : CustomRecyclerView.OnLoadDataListener {
            override fun onRefresh() {
                mFrom = 0
                requestData()
            }

            override fun onLoadMore() {
                // The next offset is the number of rows already shown; for example, 10 rows give
                // mFrom 10, and the next page is appended.
                mFrom = adapter?.itemCount ?: 0
                requestData()
            }
        })
        binding.rvMarketingRobotSms.addItemDecoration(
            RecyclerViewDivider(context, RecyclerView.HORIZONTAL, width, color)
        )
    }

    private fun requestData() {
        val requestFrom = mFrom
        DPUtils.getMarketingSendRecordList(
            context, requestFrom, 10, mType,
            object : ArrayCallback<ShopMarketingSendRecord> {
                override fun onSuccess(list: MutableList<ShopMarketingSendRecord>?, from: Int, count: Int, total: Int) {
                    // The offset is taken when the request is issued. At 0 the list is replaced;
                    // otherwise the page is appended.
                    if (requestFrom == 0) {
                        mList.clear()
                    }
                    if (list != null) {
                        mList.addAll(list)
                    }
                    if (mType == 1) {
                        // Only the waiting list publishes the server total, sent under
                        // "event_need_send_total".
                        EventManager.post("event_need_send_total", total)
                    }
                    bindingAdapter(mList)
                    dismissLoadingDialog()
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    dismissLoadingDialog()
                }
            }
        )
        stopLoad()
    }

    private fun bindingAdapter(list: List<ShopMarketingSendRecord>?) {
        // If mHelper is null the adapter stays null, so a later call tries to build it again; with
        // no activity nothing is bound.
        if (adapter == null && activity != null) {
            adapter = mHelper?.let {
                RobotSMSAdapter(
                    activity as Context, list,
                    binding.rvMarketingRobotSms, it, this
                )
            }
            binding.rvMarketingRobotSms.adapter = adapter
        } else {
            adapter?.refresh(list)
        }
    }

    private fun stopLoad() {
        binding.rvMarketingRobotSms.refreshComplete()
        binding.rvMarketingRobotSms.loadComplete()
    }

    override fun prepareDeleteTemplate(template: SmsTemplateData?) {

    }

    override fun afterDeleteTemplate(success: Boolean, template: SmsTemplateData?) {

    }

    override fun afterEditTemplate(success: Boolean, template: SmsTemplateData?) {

    }

    override fun afterCreateTemplate(success: Boolean) {

    }

    override fun onEditingModeChanged(isEditing: Boolean) {

    }

    override fun onToastMsg(msg: String?) {

    }

    override fun onReqTemplateFailure(errorCode: Int, errorMessage: String?) {

    }

    override fun onGetTemplatesResult(data: MutableList<SmsTemplateData>?) {

    }

    override fun onSelectTemplate(template: SmsTemplateData?) {

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the dialog opens, so a second resume does not show it again.
        if (needRemind) {
            needRemind = false
            showPerformDialog()
        }
    }

    private fun showPerformDialog() {
        val dialog = DialogView.confirmDialog(
            activity,
            "提醒", "如您碰到特殊情况导致短信未发送成功，请选择“发送失败”，成功请“忽略”", "发送失败", "忽略",
            object : ConfirmCallBack {
                override fun onOKClick() {
                    // The first button, "发送失败", marks the record with status 1.
                    postStatus(1)
                }

                override fun onCancelClick() {
                    // Cancel sends nothing; it only acts when the record has no id, showing a
                    // toast and closing the host activity.
                    if (StringUtils.isBlank(mShopMarketingSendRecord?._id)) {
                        ToastUtil.showShort(activity, "信息有误")
                        activity?.finish()
                    }
                }
            }
        )
        dialog.show()
        VdsAgent.showDialog(dialog)
    }

    /**
     * 同一个界面进行状态切换
     */
    private fun postStatus(status: Int) {
        var smsText: String
        // Uses the activity's own sms_copy, falls back to the basic activity's sms_copy, and sends
        // an empty string if both are null or blank.
        smsText = mShopMarketingSendRecord?.shop_marketing_activity?.sms_copy.orEmpty()
        if (StringUtils.isBlank(smsText)) {
            smsText = mShopMarketingSendRecord?.shop_marketing_activity?.basic_shop_marketing_activity?.sms_copy.orEmpty()
        }
        DPUtils.requestMarketingSMSEdit(
            activity, mShopMarketingSendRecord?._id, status, smsText, null,
            object : com.elmerio.xichelapp.dao.DataCallBack {
                override fun onSuccess(o: Any?) {
                    ToastUtil.showShort(activity, "状态已更新")
                    // Resets paging so the event-driven reloads start again from the first page.
                    mFrom = 0
                    if (status == 1) {
                        var todayNum = 0
                        // A missing cache entry counts as 0, so the result can go below zero; for
                        // example, a cached 25 with 3 user_autos becomes 22.
                        if (MimiApplication.getCache().getAsObject("acache_sms_today_num") != null) {
                            todayNum = MimiApplication.getCache()
                                .getAsObject("acache_sms_today_num") as Int
                        }
                        todayNum -= mShopMarketingSendRecord?.user_autos?.size!!
                        MimiApplication.getCache().put("acache_sms_today_num", todayNum)
                        // Posting both events makes the waiting and sent fragments reload through
                        // their observers in onViewCreated.
                        EventManager.post("event_notify_sent", "")
                        EventManager.post("event_notify_send_wait", "")
                    }
                }

                override fun onFailure(error_code: Int, error_message: String?) {
                    ToastUtil.showShort(activity, "更新失败请重试")
                }
            }
        )
    }

    override fun onFailure(error_code: Int, error_message: String?) {

    }

    override fun onSuccess(any: Any?) {
        needRemind = true
        // The cast throws if the value is null or not a ShopMarketingSendRecord.
        mShopMarketingSendRecord = any as ShopMarketingSendRecord
    }
}
