/*
 * Previews marketing message copy received through intent extras and lets the user save or submit
 * it. onCreate copies the extras into fields, then initView picks a mode. When paramType is "sms"
 * the type is forced to 3 and the copy is saved directly with requestMarketingActivityEdit. Every
 * other type goes through submitToExamine, sometimes after a dialog that asks whether to enable
 * the activity on approval. Each success path posts MARKETING_ROBOT_SUBMITING and finishes the
 * activity, while failures leave the page open.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle

import com.google.gson.Gson
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityPromotionPreviewBinding
import com.elmerio.xichelapp.entity.MarketingRobotUploadEntity
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.PromotionPreview

class PromotionPreviewActivity : BaseBindingActivity<ActivityPromotionPreviewBinding>() {


    /**
     * A value of 1 selects the official-account preview and request. initView rewrites it to 3 in
     * SMS mode, and submitToExamine branches on it.
     */
    private var serviceType: Int = 1 //服务号类型
    /**
     * A value of 1 means copy is already under review. In the non-SMS mode that disables the
     * button and turns it grey.
     */
    private var submitStatus: Int = 0 //提交状态
    private var paramType: String? = null //请求类型，短信为 sms
    /**
     * A value of 0 means disabled, which triggers the enable-on-approval dialog. In SMS mode it is
     * sent unchanged as the entity status.
     */
    private var examinedOn:Int = 0 //公众号启用或者禁用
    private var isOpenSMS:Int = 1
    private var isOpenWX:Int = 1
    private var previewContent: String? = "" //预览内容
    private var shopName: String = ""
    private var mobile: String = ""
    private var activityId: String? = ""
    private var subscriptReply: String? = ""
    private var coupon_copy: String? = ""
    private var cardTitle: String? = ""
    private var showLink:Boolean = false
    private var growingIOContent = ""



    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"
        const val PARAM_SERVICE_TYPE = "param_service_type"
        const val PARAM_PREVIEW_CONTENT = "preview_content"
        const val PARAM_ACTIVITY_ID = "activity_id"
        const val PARAM_SUBMIT_STATUS = "submit_status"
        const val PARAM_EXAMINED_ON = "examined_on"
        const val PARAM_SUBSCRIPT_REPLY = "subscript_reply"
        const val PARAM_COUPON_COPY = "coupon_copy"
        const val PARAM_CARD_TITLE = "card_title"
        const val PARAM_SHOW_LINK = "param_show_link"
        const val PARAM_IS_OPEN_SMS = "param_is_open_sms"
        const val PARAM_IS_OPEN_WX = "param_is_open_wx"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitle("预览")

        serviceType = PromotionPreview.getRealType(intent.getStringExtra(PARAM_SERVICE_TYPE))
        submitStatus = intent.getIntExtra(PARAM_SUBMIT_STATUS, submitStatus)
        paramType = intent.getStringExtra(PARAM_TYPE)
        examinedOn = intent.getIntExtra(PARAM_EXAMINED_ON,0)
        previewContent = intent.getStringExtra(PARAM_PREVIEW_CONTENT)
        activityId = intent.getStringExtra(PARAM_ACTIVITY_ID)
        subscriptReply = intent.getStringExtra(PARAM_SUBSCRIPT_REPLY)
        coupon_copy = intent.getStringExtra(PARAM_COUPON_COPY)
        cardTitle = intent.getStringExtra(PARAM_CARD_TITLE)
        showLink = intent.getBooleanExtra(PARAM_SHOW_LINK,false)
        isOpenSMS = intent.getIntExtra(PARAM_IS_OPEN_SMS,1)
        isOpenWX = intent.getIntExtra(PARAM_IS_OPEN_WX,1)

        initView()

    }


    fun initView() {
        shopName = Variable.getShop().name
        mobile = Variable.getShop().customer_tel_1
        // A blank phone number is normalized to an empty string before it reaches the preview.
        if (StringUtils.isBlank(mobile)) mobile = ""
        binding.tvPreviewTitle.text = if (serviceType == 1) "公众号消息预览" else "模板消息文案预览"
        // The preview type is 1 for an official account and 2 for anything else. The SMS branch
        // below overrides it with 3.
        binding.ppPreview.serviceType = if (serviceType == 1) { 1 } else { 2 }
        binding.ppPreview.setShopInfo(shopName, mobile)
        if ("sms" == paramType){
            binding.ppPreview.serviceType = 3
            serviceType = 3
            binding.tvPreviewTitle.text = "短信消息文案预览"
            binding.ppPreview.setType(serviceType)
            binding.ppPreview.bindSmsMsg(previewContent,showLink)
            binding.cbSubmit.text = "确认使用"
            // In SMS mode the button is enabled and green whatever submitStatus says.
            binding.cbSubmit.isEnabled = true
            binding.cbSubmit.setBackgroundColorRes(R.color.col_06c15a)
            binding.cbSubmit.setTextColorRes(R.color.col_06c15a,R.color.col_06c15a)
            binding.cbSubmit.setOnClickListener {
                val entity = MarketingRobotUploadEntity()
                // The current copy, status and the two channel switches are serialized with Gson
                // and sent as the edit body for activityId.
                entity.sms_cpoy = previewContent
                entity.status = examinedOn
                entity.is_open_sms = isOpenSMS
                entity.is_open_wx = isOpenWX
                DPUtils.requestMarketingActivityEdit(mContext,activityId,Gson().toJson(entity),object :DataCallBack{
                    override fun onSuccess(data:Any?) {
                        ToastUtil.showShort(mContext,"修改成功")
                        EventManager.post(MARKETING_ROBOT_SUBMITING,null)
                        // Only success closes the page; a failure just shows a toast, so the user
                        // can tap again.
                        finish()

                    }

                    override fun onFailure(errorCode:Int, error_message:String?) {
                        ToastUtil.showShort(mContext,"修改失败")
                    }
                })
            }
        }else {
            binding.ppPreview.setType(serviceType)
            binding.ppPreview.setTitle("微信服务号")
            binding.ppPreview.setPublicContent(previewContent, cardTitle)
            binding.ppPreview.setRemark(previewContent)
            binding.ppPreview.bindInfo()
            // If submitStatus is 1 the button shows white text on grey, reads "新文案审核中" and is
            // disabled; otherwise it shows green and "提交审核" and is enabled.
            val couponTextColor = if (submitStatus == 1) R.color.white else R.color.col_06c15a
            binding.cbSubmit.text = if (submitStatus == 1) "新文案审核中" else "提交审核"
            binding.cbSubmit.isEnabled = submitStatus != 1
            binding.cbSubmit.setBackgroundColorRes(if (submitStatus == 1) R.color.col_d8d8d8 else R.color.col_06c15a)
            binding.cbSubmit.setTextColorRes(couponTextColor, couponTextColor)


            binding.cbSubmit.setOnClickListener {
                // For a disabled activity, confirming submits with 1 so it is enabled after
                // approval, and cancelling submits with 0. An already enabled activity submits
                // with 1 directly.
                if (examinedOn==0){
//                    当前为未启用状态，是否文案审核通过后直接启用？
                    var dialog = DialogView.confirmDialog(this,"提醒","当前为未启用状态，是否文案审核通过后直接启用？","确定","取消",object : ConfirmCallBack{
                        override fun onOKClick() {
                            submitToExamine(1)
                        }

                        override fun onCancelClick() {
                            submitToExamine(0)
                        }

                    })
                    dialog.show()

                }else{
                    submitToExamine(1)
                }
            }
        }



        binding.cbBack.setOnClickListener { finish() }
    }



    /**
     * The parameter shadows the examinedOn field and is what gets sent. Both branches make the
     * same request and differ only in the fourth argument: cardTitle for type 1, previewContent
     * otherwise. SMS mode never calls this method.
     */
    fun submitToExamine(examinedOn:Int){
        // Each callback dismisses this dialog, so it cannot stay on screen after a response.
        showLoadingDialog("提交审核中..")
        if (serviceType == 1) {
//                        公众号消息修改
            DPUtils.requestMarketingActivityMsgEdit(mContext,activityId,examinedOn,cardTitle,subscriptReply,coupon_copy,object :DataCallBack{
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    GrowingUtils.getIntance().track("All_templates")
                    if (StringUtils.isNotBlank(growingIOContent)) {
                        GrowingUtils.getIntance().track(growingIOContent)
                    }
                    // The submitted state is recorded and the button greyed just before the
                    // activity finishes.
                    submitStatus = 1
                    binding.cbSubmit.setBackgroundColorRes(if (submitStatus == 1)R.color.col_d8d8d8 else R.color.col_06c15a)

                    EventManager.post(MARKETING_ROBOT_SUBMITING,null)
                    finish()
                }

                // A failure only closes the loading dialog, with no message; the button stays
                // usable for another attempt.
                override fun onFailure(errorCode:Int, error_message:String?) {
                    dismissLoadingDialog()
                }

            })

        } else {
//                        模板信息消息修改
            DPUtils.requestMarketingActivityMsgEdit(mContext, activityId, examinedOn, previewContent, subscriptReply, coupon_copy,object: DataCallBack{
                override fun onSuccess(data: Any?) {
                    dismissLoadingDialog()
                    GrowingUtils.getIntance().track("All_templates")
                    if (StringUtils.isNotBlank(growingIOContent)) {
                        GrowingUtils.getIntance().track(growingIOContent)
                    }
                    submitStatus = 1
                    binding.cbSubmit.setBackgroundColorRes(if (submitStatus == 1)R.color.col_d8d8d8 else R.color.col_06c15a)

                    EventManager.post(MARKETING_ROBOT_SUBMITING,null)
                    finish()
                }

                override fun onFailure(errorCode:Int, error_message:String?) {
                    dismissLoadingDialog()
                }

             })
        }

    }
}
