/*
 * Editor for the text of a marketing message, either the SMS copy or the official-account copy.
 * initData picks the starting text: for SMS the passed content or the template's SMS copy,
 * otherwise the copy under review, the shop's current information or the base template, in that
 * order, with {shopname} and {phone} filled from the current shop. For new_user_gift a second
 * field for a card title appears. The operator restores the template text, and the preview button
 * forwards the texts and flags to PromotionPreviewActivity. A submitting event posted elsewhere
 * closes this screen.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotInfoEditBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.ShopMarketingInformation
import com.elmerio.xichelapp.entity.ShopMarketingInformationPreview
import com.elmerio.xichelapp.utils.AndroidBug5497Workaround
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.DialogView

/**
 * Intent extra keys; initData reads their literal values.
 */
const val SHOP_MARKETING_INFORMATION = "shop_marketing_information"
const val BASIC_SHOP_MARKETING_ACTIVITY = "basic_shop_marketing_activity"
const val SHOP_MARKETING_ACTIVITY_TYPE = "shop_marketing_activity_type"
const val SHOP_MARKETING_INFORMATION_PREVIEW = "shop_marketing_information_preview"
const val SHOP_MARKETING_ACTIVITY_ID = "shop_marketing_activity_id"
const val SHOP_MARKETING_ACTIVITY_SMS_CONTENT = "shop_marketing_activity_sms_content"
const val SHOP_MARKETING_ACTIVITY_SMS_SHOW_LINK = "shop_marketing_activity_sms_show_link"
const val SHOP_MARKETING_ACTIVITY_SMS_IS_OPEN_WX = "shop_marketing_activity_sms_is_open_wx"
const val SHOP_MARKETING_ACTIVITY_SMS_IS_OPEN_SMS = "shop_marketing_activity_sms_is_open_sms"

class MarketingRobotInfoEditActivity : BaseBindingActivity<ActivityMarketingRobotInfoEditBinding>() {
    /**
     * Activity list item taken from the intent; its id and status go to the preview screen.
     */
    private var currentActivity: MarketingActivityListItem? = null
    private var marketingInfoCurrent: ShopMarketingInformation? = null
    /**
     * Copy currently under review. When it is present both fields are read-only and restoring is
     * refused for the official account.
     */
    private var marketingPreview: ShopMarketingInformationPreview? = null
    var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    /**
     * True when editing SMS copy. It is set from the type extra and decides the preview type and
     * what restore uses.
     */
    var isSMS = false
    /**
     * Passed through to the preview screen unchanged.
     */
    private var showLink = false
    /**
     * SMS channel flags passed through to the preview. They are read only for SMS and default to 1
     * when absent.
     */
    private var isOpenSMS = 0
    private var isOpenWX = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initInfoView only sets up the title and listeners, so it can run before initData fills
        // the fields.
        initInfoView()
        initData()
    }

    private fun initData() {
        // A blank contact phone becomes an empty string, so {phone} is removed instead of showing
        // a null.
        val name = Variable.getShop().name
        val contact = Variable.getShop().customer_tel_1
        val phone = if (StringUtils.isBlank(contact)) "" else contact
        currentActivity =
            intent.getSerializableExtra("shop_marketing_activity_id") as MarketingActivityListItem?
        marketingPreview =
            intent.getSerializableExtra("shop_marketing_information_preview") as ShopMarketingInformationPreview?
        marketingInfoCurrent =
            intent.getSerializableExtra("shop_marketing_information") as ShopMarketingInformation?
        marketingInfoBase =
            intent.getSerializableExtra("basic_shop_marketing_activity") as BasicShopMarketingActivityEntity?
        showLink = intent.getBooleanExtra("shop_marketing_activity_sms_show_link", false)
        // A missing type extra throws at the !!. For "sms" the passed content, or the template's
        // sms_copy when blank, is shown without placeholder replacement, the field is capped at 90
        // characters, and the method stops here.
        if (intent.getStringExtra("shop_marketing_activity_type")!! == "sms") {
            val content = intent.getStringExtra("shop_marketing_activity_sms_content")
            if (StringUtils.isNotBlank(content)) {
                binding.edtMarketingMsdText.setText(content)
            } else {
                binding.edtMarketingMsdText.setText(marketingInfoBase?.sms_copy)
            }
            isOpenWX = intent.getIntExtra("shop_marketing_activity_sms_is_open_wx", 1)
            isOpenSMS =
                intent.getIntExtra("shop_marketing_activity_sms_is_open_sms", 1)
            isSMS = true
            binding.tvMarketingMsdTitle.text = "短信消息文案"
            binding.tvScriptDemo.visibility = View.GONE
            binding.edtMarketingMsdText.setMaxLength(90)
            return
        }
        // Templates carry {shopname} and {phone} placeholders filled from the current shop
        if (marketingPreview != null) {
            // A copy under review locks both fields.
            binding.edtMarketingMsdText.isEnabled = false
            binding.edtMarketingCardText.isEnabled = false
            binding.edtMarketingMsdText.isFocusable = false
            binding.edtMarketingCardText.isFocusable = false
            binding.edtMarketingMsdText.setText(
                marketingPreview?.push_copy?.replace("{shopname}", name!!)
                    ?.replace("{phone}", phone.toString())
            )
            // new_user_gift shows the subscribe copy as the guide text, and the raw push copy,
            // with no replacement, as the card title.
            if ("new_user_gift" == marketingInfoBase?.alias) {
                binding.tvScriptDemo.visibility = View.GONE
                binding.tvMarketingCardTitle.visibility = View.VISIBLE
                binding.edtMarketingCardText.visibility = View.VISIBLE
                binding.tvMarketingMsdTitle.text = "活动引导语"
                binding.edtMarketingMsdText.setText(
                    marketingPreview?.subscribe_copy?.replace("{shopname}", name)
                        ?.replace("{phone}", phone.toString())
                )
                binding.edtMarketingCardText.setText(
                    marketingPreview?.push_copy
                )
            }
        } else if (marketingInfoCurrent != null) {
            // Current information is used when nothing is under review, with the same
            // new_user_gift split.
            binding.edtMarketingMsdText.setText(
                marketingInfoCurrent?.push_copy?.replace("{shopname}", name!!)
                    ?.replace("{phone}", phone.toString())
            )

            if ("new_user_gift" == marketingInfoBase?.alias) {
                binding.tvScriptDemo.visibility = View.GONE
                binding.tvMarketingCardTitle.visibility = View.VISIBLE
                binding.edtMarketingCardText.visibility = View.VISIBLE
                binding.tvMarketingMsdTitle.text = "活动引导语"
                binding.edtMarketingMsdText.setText(
                    marketingInfoCurrent?.subscribe_copy?.replace("{shopname}", name)
                        ?.replace("{phone}", phone.toString())
                )
                binding.edtMarketingCardText.setText(
                    marketingInfoCurrent?.push_copy
                )
            }
        } else if (marketingInfoBase != null) {
            // The base template is the last fallback, again with the same split.
            binding.edtMarketingMsdText.setText(
                marketingInfoBase?.push_copy?.replace("{shopname}", name!!)
                    ?.replace("{phone}", phone.toString())
            )

            if ("new_user_gift" == marketingInfoBase?.alias) {
                binding.tvScriptDemo.visibility = View.GONE
                binding.tvMarketingCardTitle.visibility = View.VISIBLE
                binding.edtMarketingCardText.visibility = View.VISIBLE
                binding.tvMarketingMsdTitle.text = "活动引导语"
                binding.edtMarketingMsdText.setText(
                    marketingInfoBase?.subscribe_copy?.replace("{shopname}", name)
                        ?.replace("{phone}", phone.toString())
                )
                binding.edtMarketingCardText.setText(
                    marketingInfoBase?.push_copy
                )
            }
        }
    }

    /**
     * Sets the title and the restore operator, wires the preview button, and closes the screen on
     * the submitting event.
     */
    private fun initInfoView() {

        AndroidBug5497Workaround.assistActivity(this)
        initTitle("编辑营销信息")
        initOperator("恢复默认")
        // The operator view comes from the base layout's id; the safe call skips wiring when it is
        // absent.
        findViewById<TextView>(R.id.tv_operator)?.setOnClickListener {

            if (!isSMS && marketingPreview != null) {
                ToastUtil.showShort(mContext, "正在审核中，不可修改")
                return@setOnClickListener
            }
            val dialog = DialogView.confirmDialog(
                this, "提醒",
                "是否恢复成系统初始文案？", "确定", "取消",
                object : ConfirmCallBack {
                    override fun onOKClick() {
                        // SMS restore fills the placeholders in sms_copy, unlike the initial SMS
                        // fill, which shows it raw.
                        if (isSMS) {
                            val name = Variable.getShop().name
                            val contact = Variable.getShop().customer_tel_1
                            val phone = if (StringUtils.isBlank(contact)) "" else contact
                            binding.edtMarketingMsdText.setText(
                                marketingInfoBase?.sms_copy?.replace(
                                    "{shopname}",
                                    name!!
                                )?.replace("{phone}", phone.toString())
                            )
                        } else {
                            // new_user_gift restores both fields from the template: the subscribe
                            // copy with placeholders filled, and the raw push copy.
                            if ("new_user_gift" == marketingInfoBase?.alias) {
                                val name = Variable.getShop().name
                                val contact = Variable.getShop().customer_tel_1
                                val phone = if (StringUtils.isBlank(contact)) "" else contact
                                binding.edtMarketingMsdText.setText(
                                    marketingInfoBase?.subscribe_copy?.replace("{shopname}", name!!)
                                        ?.replace("{phone}", phone.toString())
                                )
                                binding.edtMarketingCardText.setText(
                                    marketingInfoBase?.push_copy
                                )
                            } else {
                                // Like the initial fill, this restores push_copy with {shopname}
                                // and {phone} replaced.
                                val name = Variable.getShop().name
                                val contact = Variable.getShop().customer_tel_1
                                val phone = if (StringUtils.isBlank(contact)) "" else contact
                                binding.edtMarketingMsdText.setText(
                                    marketingInfoBase?.push_copy?.replace("{shopname}", name!!)
                                        ?.replace("{phone}", phone.toString())
                                )
                            }
                        }
                    }

                    override fun onCancelClick() {}
                }
            )
            dialog.show()
        }
        binding.btnMarketingRobotMsgPreview.setOnClickListener {

            // The main text is required, and its hint names the guide text for new_user_gift or
            // the template message otherwise.
            if (StringUtils.isBlank(binding.edtMarketingMsdText.text?.toString())) {
                if ("new_user_gift" == marketingInfoBase?.alias) {
                    ToastUtil.showShort(mContext, "请先填写活动引导语")
                } else {
                    ToastUtil.showShort(mContext, "请先填写模板消息文案")
                }
                return@setOnClickListener
            }
            // The card title is required only while its field is visible.
            if (binding.edtMarketingCardText.visibility == View.VISIBLE
                && StringUtils.isBlank(binding.edtMarketingCardText.text?.toString())
            ) {
                ToastUtil.showShort(mContext, "请先填写活动卡片标题")
                return@setOnClickListener
            }
            val map = HashMap<String, Any?>()
            map["param_service_type"] = marketingInfoBase?.alias
            map["examined_on"] = currentActivity?.status
            // submit_status records where the text came from: 1 for review, 2 for current
            // information, 0 for the base template. With none of them the key is left out.
            if (marketingPreview != null) {

                map["submit_status"] = 1
                binding.edtMarketingMsdText.isEnabled = false
            } else if (marketingInfoCurrent != null) {

                map["submit_status"] = 2
            } else if (marketingInfoBase != null) {

                map["submit_status"] = 0
            }
            map["preview_content"] = binding.edtMarketingMsdText.text
            map["activity_id"] = currentActivity?._id
            // With a card title the main field is sent as the subscribe reply; otherwise the
            // template's subscribe copy is sent as it is.
            if (binding.edtMarketingCardText.visibility == View.VISIBLE) {
                map["subscript_reply"] = binding.edtMarketingMsdText.text
                map["card_title"] = binding.edtMarketingCardText.text
            } else {
                map["subscript_reply"] = marketingInfoBase?.subscribe_copy
            }

            map["coupon_copy"] = marketingInfoBase?.coupon_copy

            // Type string the preview screen receives for this channel.
            map["PARAM_TYPE"] = if (isSMS) "sms" else "offical_account"

            map["param_show_link"] = showLink

            map["param_is_open_sms"] = isOpenSMS

            map["param_is_open_wx"] = isOpenWX

            openActivity(PromotionPreviewActivity::class.java, map)
        }
        // Closes this editor when a marketing_robot_submiting event is posted.
        EventManager.observe<Any>(
            "marketing_robot_submiting", this
        ) { finish() }
    }
}
