/*
 * Shows a read-only preview of the official-account message for one shop marketing activity. It
 * has a shortcut to the editor for that copy. newInstance packs five nullable entities into the
 * fragment arguments, and onViewCreated unpacks them into the public fields. It then renders
 * through initDetailView, which writes header text and fills the PromotionPreview view from the
 * shop profile and the message copy. An EventManager subscription refetches the activity detail
 * after a submission and renders again. A click on the preview row forwards the current fields to
 * MarketingRobotInfoEditActivity.
 */
package com.elmerio.xichelapp.fragment3

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.MarketingRobotInfoEditActivity
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.FragmentMarketingRobotOfficalAccountPreBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.ShopMarketingInformation
import com.elmerio.xichelapp.entity.ShopMarketingInformationPreview
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.view.PromotionPreview

class MarketingRobotOfficialAccountPreFragment :
    BaseBindingFragment<FragmentMarketingRobotOfficalAccountPreBinding>(), View.OnClickListener {

    companion object {
        /**
         * Every value may be null and is stored under the shared PARAM_ keys that onViewCreated
         * reads back.
         */
        fun newInstance(
            activityItem: MarketingActivityListItem?,
            data: ShopMarketingActivityEntity?,
            marketingInfoBase: BasicShopMarketingActivityEntity?,
            marketingInfoCurrent: ShopMarketingInformation?,
            marketingPreview: ShopMarketingInformationPreview?
        ): MarketingRobotOfficialAccountPreFragment {
            val fragment = MarketingRobotOfficialAccountPreFragment()
            val args = Bundle()
            args.putSerializable(PARAM_CURR_ACTIVITY_ITEM, activityItem)
            args.putSerializable(PARAM_SHOPMARKETINGACTIVITYENTITY, data)
            args.putSerializable(PARAM_BASICSHOPMARKETINGACTIVITYENTITY, marketingInfoBase)
            args.putSerializable(PARAM_SHOPMARKETINGINFORMATION, marketingInfoCurrent)
            args.putSerializable(PARAM_SHOPMARKETINGINFORMATIONPREVIEW, marketingPreview)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These start null and are set in onViewCreated. marketingInfoCurrent and marketingPreview are
     * also replaced after each successful refetch in initNotify.
     */
    var activityItem: MarketingActivityListItem? = null
    var data: ShopMarketingActivityEntity? = null
    var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    var marketingInfoCurrent: ShopMarketingInformation? = null
    var marketingPreview: ShopMarketingInformationPreview? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click listener is registered before the arguments are read, so a tap always reaches
        // onClick, even while the fields are still null.
        binding.llMarketingInfoPreview.setOnClickListener(this)

        arguments?.let {
            // Only this read uses a safe cast, which gives null on a wrong type. The casts below
            // throw ClassCastException instead.
            activityItem = it.getSerializable(PARAM_CURR_ACTIVITY_ITEM) as? MarketingActivityListItem
            data = it.getSerializable(PARAM_SHOPMARKETINGACTIVITYENTITY) as ShopMarketingActivityEntity?
            marketingInfoBase = it.getSerializable(PARAM_BASICSHOPMARKETINGACTIVITYENTITY) as BasicShopMarketingActivityEntity?
            marketingInfoCurrent = it.getSerializable(PARAM_SHOPMARKETINGINFORMATION) as ShopMarketingInformation?
            marketingPreview = it.getSerializable(PARAM_SHOPMARKETINGINFORMATIONPREVIEW) as ShopMarketingInformationPreview?
        }

        // Rendering happens only when both the base entity and data are non-null. Otherwise the
        // layout keeps its defaults until a refetch calls reBindData.
        marketingInfoBase?.let { data?.let { it1 -> initDetailView(it1, it, marketingInfoCurrent, marketingPreview) } }

        initNotify()
    }

    /**
     * The stored fields supply the base, current and preview info, so initNotify must update
     * marketingInfoCurrent and marketingPreview before calling this.
     */
    fun reBindData(newData: ShopMarketingActivityEntity) {
        initDetailView(newData, marketingInfoBase, marketingInfoCurrent, marketingPreview)
    }

    private fun initNotify() {
        // Reload the activity detail whenever a new copy has been submitted
        EventManager.observe("marketing_robot_submiting", this) { o: Any? ->
            DPUtils.requestMarketingActivityDetail(activity, data?._id, object : DataCallBack {
                override fun onSuccess(o: Any?) {
                    val res = o as ShopMarketingActivityEntity
                    marketingPreview = res.shop_marketing_information_preview
                    marketingInfoCurrent = res.shop_marketing_information
                    reBindData(res)
                }

                // A failed refetch is ignored, so the preview on screen stays as it was.
                override fun onFailure(error_code: Int, error_message: String?) {

                }
            })
        }
    }

    private fun initDetailView(
        data: ShopMarketingActivityEntity,
        marketingInfoBase: BasicShopMarketingActivityEntity?,
        marketingInfoCurrent: ShopMarketingInformation?,
        marketingPreview: ShopMarketingInformationPreview?
    ) {
        // The base alias chooses the header texts. An alias not listed here, or a null one, leaves
        // the layout's own text. For insurance_auto_notice the preview row is hidden, so the
        // editor cannot be opened from it.
        when (marketingInfoBase?.alias) {
            "maintain_auto_notice" -> {
                binding.tvMarketingInfo.text = "参与活动的客户将收到公众号提醒。"
            }
            "inspection_auto_notice" -> {
                binding.tvMarketingInfo.text = "参与活动的客户将收到公众号提醒。"
            }
            "loss_recall" -> {
                binding.tvMarketingInfo.text = "参与活动的客户将收到公众号提醒。"
                binding.tvWxServiceTitle.text = "模板消息文案预览"
            }
            "enter_store_award" -> {
                binding.tvMarketingInfo.text = "参与活动的客户将收到公众号提醒。"
                binding.tvWxServiceTitle.text = "模板消息文案预览"
            }
            "insurance_auto_notice" -> {
                binding.llMarketingInfoPreview.visibility = View.GONE
                binding.tvMarketingInfo.text = "本活动暂不可自定义文案"
                binding.tvMarketingInfo.setTextColor(Color.parseColor("#F56C6C"))
            }
            "low_frequency_promotion" -> {
                binding.tvMarketingInfo.text = "参与活动的客户将收到公众号提醒。"
                binding.tvWxServiceTitle.text = "模板消息文案预览"
            }
            "new_user_gift" -> {
                binding.tvMarketingInfo.text = "参与活动的客户将收到公众号提醒。"
                binding.tvWxServiceTitle.text = "公众号消息预览"
            }
        }
        // When a pending preview exists, the status reads as under review and the edit icon is
        // hidden. Nothing here restores them when it is null.
        if(marketingPreview != null){
            binding.tvEditStatus.text = "新文案审核中"
            binding.ivEditStatus.visibility = View.GONE
        }
        val shopName = Variable.getShop().name
        var phone = Variable.getShop().customer_tel_1
        if (StringUtils.isBlank(phone)) {
            phone = ""
        }
        val realType =
            PromotionPreview.getRealType(data.basic_shop_marketing_activity?.alias)
        binding.ppPreview.setTitle("微信服务号")
        binding.ppPreview.setType(realType)
        // Example: a realType of 1 gives serviceType 1, and any other value, such as 3, gives 2.
        binding.ppPreview.serviceType = if (realType == 1) 1 else 2
        binding.ppPreview.setShopInfo(shopName, phone)
        // Current shop copy takes precedence over the base activity's default copy. Example: a
        // push_copy of "call {phone} in {day} days" with phone "123" becomes "call 123 in 10
        // days", because {day} is fixed at "10".
        if(marketingInfoCurrent != null){
            binding.ppPreview.setRemark(
                marketingInfoCurrent.push_copy?.replace("{phone}", phone!!)?.replace("{day}", "10")
            )
            // Only new_user_gift shows its subscribe copy, with {shopname} and {phone} filled in,
            // plus the raw push_copy. Other aliases get the view's default public message and an
            // empty second argument.
            if(marketingInfoBase?.alias == "new_user_gift"){
                binding.ppPreview.setPublicContent(
                    marketingInfoCurrent.subscribe_copy?.replace(
                        "{shopname}",
                        shopName!!
                    )?.replace("{phone}", phone!!), marketingInfoCurrent.push_copy
                )
            } else {
                binding.ppPreview.setPublicContent(
                    binding.ppPreview.getDefaultPublicMsg(
                        shopName,
                        phone
                    ), ""
                )
            }
        } else {
            binding.ppPreview.setRemark(
                marketingInfoBase?.push_copy?.replace("{phone}", phone!!)?.replace("{day}", "10")
            )
            // A blank base push_copy overrides the remark set just above with the default public
            // message.
            if (StringUtils.isBlank(marketingInfoBase?.push_copy)) {
                binding.ppPreview.setRemark(
                    binding.ppPreview.getDefaultPublicMsg(
                        shopName,
                        phone
                    )
                )
            }
            if(marketingInfoBase?.alias == "new_user_gift"){
                binding.ppPreview.setPublicContent(
                    marketingInfoBase?.subscribe_copy?.replace(
                        "{shopname}",
                        shopName!!
                    )?.replace("{phone}", phone!!), marketingInfoBase?.push_copy
                )
            } else {
                binding.ppPreview.setPublicContent(
                    binding.ppPreview.getDefaultPublicMsg(
                        shopName,
                        phone
                    ), ""
                )
            }
        }
        // This is called after every setter, so the view renders with the values set above.
        binding.ppPreview.bindInfo()
    }

    override fun onClick(v: View?) {
        when(v){
            // The fields are forwarded as they are now, including any that initNotify refreshed.
            // The type string marks the copy as official-account copy.
            binding.llMarketingInfoPreview -> {
                val params = HashMap<String, Any?>()
                params["shop_marketing_activity_id"] = activityItem
                params["shop_marketing_information_preview"] = marketingPreview
                params["shop_marketing_information"] = marketingInfoCurrent
                params["basic_shop_marketing_activity"] = marketingInfoBase
                params["shop_marketing_activity_type"] = "offical_account"
                (activity as BaseActivity).openActivity(MarketingRobotInfoEditActivity::class.java, params)
            }
        }
    }
}
