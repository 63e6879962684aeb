/*
 * Shows a preview of a marketing activity's SMS text, with the {shopname} and {phone} placeholders
 * filled from the current shop, and opens an editor for it. newInstance packs the entities into
 * the arguments, and onViewCreated unpacks them into the fields. It then picks the SMS template
 * and draws the preview through bindData. After that, each "marketing_robot_submiting" event
 * reloads the activity detail and redraws the preview through reBindData. onClick sends the same
 * entities and the filled text to MarketingRobotInfoEditActivity.
 */
package com.elmerio.xichelapp.fragment3

import android.os.Bundle
import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.elmerio.xichelapp.activity3.BaseActivity
import com.elmerio.xichelapp.activity3.MarketingRobotInfoEditActivity
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.FragmentMarketingRobotSmsPreBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.ShopMarketingInformation
import com.elmerio.xichelapp.entity.ShopMarketingInformationPreview
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils

class MarketingRobotSMSPreFragment: BaseBindingFragment<FragmentMarketingRobotSmsPreBinding>(),View.OnClickListener {
    companion object{
        /**
         * Any argument may be null. The bundle keys must match the ones read back in
         * onViewCreated, or that field stays null.
         */
        fun newInstance(activityItem:MarketingActivityListItem?,data: ShopMarketingActivityEntity?, marketingInfoBase: BasicShopMarketingActivityEntity?, marketingInfoCurrent: ShopMarketingInformation?,marketingPreview:ShopMarketingInformationPreview?) =MarketingRobotSMSPreFragment().apply {
            arguments = Bundle().apply {
                putSerializable("curr_activity_item", activityItem)
                putSerializable("shopmarketingactivityentity", data)
                putSerializable("basicshopmarketingactivityentity", marketingInfoBase)
                putSerializable("shopmarketinginformation", marketingInfoCurrent)
                putSerializable("shopmarketinginformationpreview", marketingPreview)
            }
        }
    }
    var data: ShopMarketingActivityEntity? = null
    var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    var marketingInfoCurrent: ShopMarketingInformation? = null
    var marketingPreview: ShopMarketingInformationPreview? = null
    var activityItem: MarketingActivityListItem? = null

    /**
     * Holds the SMS template and may still contain placeholders. bindData fills them each time it
     * draws, so an unfilled template here still previews correctly.
     */
    var sms_copy: String? = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvEdit.setOnClickListener(this)
        arguments?.let {
            activityItem = it.getSerializable("curr_activity_item") as? MarketingActivityListItem
            data = it.getSerializable("shopmarketingactivityentity") as ShopMarketingActivityEntity?
            marketingInfoBase = it.getSerializable("basicshopmarketingactivityentity") as BasicShopMarketingActivityEntity?
            marketingInfoCurrent = it.getSerializable("shopmarketinginformation") as ShopMarketingInformation?
            marketingPreview = it.getSerializable("shopmarketinginformationpreview") as ShopMarketingInformationPreview?
            sms_copy = data?.sms_copy
            // The activity's own copy wins. A blank one falls back to the base entity's template,
            // and if that is null the preview shows empty text.
            if (StringUtils.isBlank(sms_copy)) {
                sms_copy = marketingInfoBase?.sms_copy
            }
        }
        // The coupon link is shown only when the activity has at least one coupon. A missing
        // data or coupon list counts as no coupons.
        bindData((data?.coupons?.size ?: 0) > 0)
        initNotify()
    }

    /**
     * showLink is passed through to the preview view as is; both callers set it from whether any
     * coupons exist.
     */
    private fun bindData(showLink: Boolean) {
        binding.pvSmsPreview.serviceType = 3
        val name = Variable.getShop().name
        var customer_tel_1 = Variable.getShop().customer_tel_1
        // A blank phone becomes empty, so {phone} is removed from the text instead of being filled
        // with a blank value.
        if (StringUtils.isBlank(customer_tel_1)) {
            customer_tel_1 = ""
        }
        if (StringUtils.isBlank(sms_copy)) {
            binding.pvSmsPreview.bindSmsMsg("", showLink)
        } else {
            // Example: with the template "Visit {shopname}, call {phone}", name "ShopA" and phone
            // "123", the preview reads "Visit ShopA, call 123".
            binding.pvSmsPreview.bindSmsMsg(sms_copy?.replace("{shopname}", name)?.replace("{phone}", customer_tel_1), showLink)
        }
    }

    private fun initNotify() {
        // The handler ignores the event message and reloads by the id of whatever data is current,
        // so a null data sends a null id.
        EventManager.observe("marketing_robot_submiting", this) { message: Any? ->
            // reload the activity detail and rebind the SMS preview
            DPUtils.requestMarketingActivityDetail(activity, data?._id, object:DataCallBack{
                override fun onSuccess(value: Any?) {
                    // A value that is not a ShopMarketingActivityEntity throws a
                    // ClassCastException here.
                    val newData = value as ShopMarketingActivityEntity
                    reBindData(newData)
                }
                // On failure the old preview and fields stay as they were.
                override fun onFailure(error_code: Int, error_message: String?) {
                }
            })
        }
    }

    /**
     * Unlike onViewCreated, the fallback template comes from the new entity's nested
     * basic_shop_marketing_activity and not from the marketingInfoBase field. Its placeholders are
     * filled here, so the second replace in bindData finds none.
     */
    fun reBindData(newData: ShopMarketingActivityEntity?) {
        this.data = newData
        this.sms_copy = newData?.sms_copy
        if (StringUtils.isBlank(sms_copy)) {
            val name = Variable.getShop().name
            var customer_tel_1 = Variable.getShop().customer_tel_1
            if (StringUtils.isBlank(customer_tel_1)) {
                customer_tel_1 = ""
            }
            this.sms_copy = data?.basic_shop_marketing_activity?.sms_copy?.replace("{shopname}", name)?.replace("{phone}", customer_tel_1)
        }
        // The link rule is taken from the new coupons, so a reload can show or hide the link.
        bindData((newData?.coupons?.size ?: 0) > 0)
    }

    override fun onClick(v: View?) {
        // Passes the click to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v)
        when(v){
            binding.tvEdit ->{
                val name = Variable.getShop().name
                var customer_tel_1 = Variable.getShop().customer_tel_1
                if (StringUtils.isBlank(customer_tel_1)) {
                    customer_tel_1 = ""
                }
                (activity as BaseActivity).openActivity(MarketingRobotInfoEditActivity::class.java,hashMapOf<String,Any?>(
                    Pair("shop_marketing_activity_id", activityItem),
                    Pair("shop_marketing_information_preview", marketingPreview),
                    Pair("shop_marketing_information", marketingInfoCurrent),
                    Pair("basic_shop_marketing_activity", marketingInfoBase),
                    Pair("shop_marketing_activity_type","sms"),
                    Pair("shop_marketing_activity_sms_content", sms_copy?.replace("{shopname}", name)?.replace("{phone}", customer_tel_1)),
                    Pair("shop_marketing_activity_sms_show_link", (data?.coupons?.size ?: 0) > 0),
                    Pair("shop_marketing_activity_sms_is_open_wx", data?.is_open_wx),
                    Pair("shop_marketing_activity_sms_is_open_sms", data?.is_open_sms)
                ))
            }
        }
    }

}
