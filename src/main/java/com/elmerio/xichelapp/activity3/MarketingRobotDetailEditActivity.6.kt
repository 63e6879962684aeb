package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter3.CustomUserPortraitAdapter
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotDetailEditBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.DialogResult
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.MarketingRobotUploadEntity
import com.elmerio.xichelapp.entity.PurchasePrice
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.ShopMarketingInformation
import com.elmerio.xichelapp.entity.ShopMarketingInformationPreview
import com.elmerio.xichelapp.entity.UserFeatures
import com.elmerio.xichelapp.entity.VehicleAgeRange
import com.elmerio.xichelapp.fragment3.MarketingRobotOfficialAccountPreFragment
import com.elmerio.xichelapp.fragment3.MarketingRobotSMSPreFragment
import com.elmerio.xichelapp.utils.DialogUtil
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.CustomBgTextView
import com.elmerio.xichelapp.view.DialogView

class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(), View.OnClickListener, ViewPager.OnPageChangeListener {
    private var mShopMarketingActivity: ShopMarketingActivityEntity? = null
    private var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    private var marketingInfoCurrent: ShopMarketingInformation? = null
    private var marketingPreview: ShopMarketingInformationPreview? = null
    private var mMarketingRobotUploadEntity: MarketingRobotUploadEntity? = null
    private var mUser_features: UserFeatures? = null
    private var mVehicleAgeRange: VehicleAgeRange? = null
    private var mPurchasePrice: PurchasePrice? = null
    private var cardArray: Array<String>? = null
    private var energyArray: Array<String>? = null
    private var currentActivity: MarketingActivityListItem? = null
    private var theCardCustomerDialog: Dialog? = null
    private var theEnergyTypeDialog: Dialog? = null

    /**
     * A negative value means no range chosen; the range dialog shows an empty field for it.
     */
    private var autoAgeRangeMin = -1
    private var autoAgeRangeMax = -1
    private var purchaseRangeMin = -1
    private var purchaseRangeMax = -1
    private var enterDays = -1
    private var enterTimes = -1
    private var enterCondition = -1

    fun statistic(key: String) {
        GrowingUtils.getIntance().track(key)
    }

    private fun showCardCustomerSettingDialog() {
        // Dismiss any earlier dialog first so only one copy is on screen.
        if (theCardCustomerDialog != null) {
            theCardCustomerDialog!!.dismiss()
            theCardCustomerDialog = null
        }
        theCardCustomerDialog = DialogUtil.singleSeleteDialog(mContext, "", cardArray, 0) { i ->
            binding.tvCardCustomerValue.text = cardArray?.get(i)
            // The chosen list index itself is stored as has_user_card, so the order of cardArray
            // defines the stored values.
            mUser_features?.has_user_card = i
            saveMarketingInfo()
        }
        if (theCardCustomerDialog != null) {
            theCardCustomerDialog!!.show()
        }
    }

    private fun showEnergyTypeSettingDialog() {
        if (theEnergyTypeDialog != null) {
            theEnergyTypeDialog!!.dismiss()
            theEnergyTypeDialog = null
        }
        theEnergyTypeDialog = DialogUtil.singleSeleteDialog(mContext, "", energyArray, 0) { i ->
            binding.tvEnergyTypeValue.text = energyArray?.get(i)
            // The chosen list index is stored as energy_type, so the order of energyArray defines
            // the stored values.
            mUser_features?.energy_type = i
            saveMarketingInfo()
        }
        if (theEnergyTypeDialog != null) {
            theEnergyTypeDialog!!.show()
        }
    }

    /**
     * 修改营销方式UI
     */
    private fun changeMarketingWayUI(tv: CustomBgTextView, selected: Boolean) {
        val color = resources.getColor(if (selected) R.color.col_baffd9 else R.color.white)
        val colorRatio255: Int = if (selected) 50 else 255
        tv.setBackgroundColor(color)
        tv.setBackgroundColor2(colorRatio255, color)
        tv.isSelected = selected
        if (!selected) {
            // Deselecting any channel turns off paging; only changeMarketingPreviewUI with both
            // channels selected turns it back on.
            binding.vpMarketingMsgPreview.setCanScroll(false)
        }
    }

    /**
     * 修改营销预览
     *
     * @param selectedWx  是否可微信
     * @param selectedSMS 是否可短信
     * @param isWX        点击的是否是微信
     */
    private fun changeMarketingPreviewUI(selectedWx: Boolean, selectedSMS: Boolean, isWX: Boolean) {
        //改变预览
        val marketingAccountPreFragment = fragmentList[1] as MarketingRobotOfficialAccountPreFragment
        // Index 0 holds the SMS preview and index 1 the official account preview; the currentItem
        // values below rely on this order.
        val marketingSMSPreFragment = fragmentList[0] as MarketingRobotSMSPreFragment
        if (selectedWx && selectedSMS) {
            binding.vpMarketingMsgPreview.setCanScroll(true)
            if (isWX) {
                binding.vpMarketingMsgPreview.currentItem = 1
                binding.vSmsLine.visibility = View.INVISIBLE
                binding.vWxLine.visibility = View.VISIBLE
            } else {
                binding.vpMarketingMsgPreview.currentItem = 0
                binding.vSmsLine.visibility = View.VISIBLE
                binding.vWxLine.visibility = View.INVISIBLE
            }
        } else if (selectedWx) {
            binding.vpMarketingMsgPreview.setCanScroll(false)
            binding.vpMarketingMsgPreview.currentItem = 1
            binding.vSmsLine.visibility = View.INVISIBLE
            binding.vWxLine.visibility = View.INVISIBLE
            binding.llSmsRegion.visibility = View.GONE
        } else if (selectedSMS) {
            binding.vpMarketingMsgPreview.setCanScroll(false)
            binding.vpMarketingMsgPreview.currentItem = 0
            binding.vSmsLine.visibility = View.INVISIBLE
            binding.vWxLine.visibility = View.INVISIBLE
            binding.llWxRegion.visibility = View.GONE
        }
        // These two lines run last and decide both regions' visibility, overriding the GONE set in
        // the branches above; with neither channel selected both regions are hidden and paging is
        // left as it was.
        binding.llWxRegion.visibility = if (selectedWx) View.VISIBLE else View.GONE
        binding.llSmsRegion.visibility = if (selectedSMS) View.VISIBLE else View.GONE
    }

    private val fragmentList = ArrayList<Fragment>()

    private fun makeFragment(isWX: Boolean): Fragment {
        val fragment: Fragment
        if (isWX) {
            fragment = MarketingRobotOfficialAccountPreFragment.newInstance(currentActivity, mShopMarketingActivity, marketingInfoBase, marketingInfoCurrent, marketingPreview)
        } else {
            fragment = MarketingRobotSMSPreFragment.newInstance(currentActivity, mShopMarketingActivity, marketingInfoBase, marketingInfoCurrent, marketingPreview)
        }
        return fragment
    }

    private fun onMinIntervalResult(data: Any) {
        val result = data as DialogResult
        var minInterval = result.integerKey1
        // Clamp to 10..1000 days with a toast, e.g. 5 becomes 10 and 1500 becomes 1000, before
        // storing and submitting.
        if (minInterval < 10) {
            minInterval = 10
            ToastUtil.showShort(mContext, "最小间隔为10天")
        }
        if (minInterval > 1000) {
            minInterval = 1000
            ToastUtil.showShort(mContext, "最小间隔应小于1000天")
        }
        mMarketingRobotUploadEntity?.min_interval = minInterval
        binding.tvMinInterval.text = "${minInterval}天"
        submitMarketingInfo(false, true)
    }

    private var rangeDialog: Dialog? = null
    /**
     * 显示范围设置弹窗
     *
     * @param operationCode 1 车龄，2 购车价格，3 进店频率
     */
    private fun showRangeDialog(operationCode: Int, title: String, middleDesc: String) {
        // Dismiss any earlier range dialog first so only one copy is on screen.
        if (null != rangeDialog) {
            rangeDialog!!.dismiss()
            rangeDialog = null
        }
        rangeDialog = DialogView.portraitRangeDialog(this, operationCode, title, middleDesc) { data -> rangeDialogResult(operationCode, data) }
        // The nullable cast yields null when the dialog is null, so the setText calls below are
        // skipped.
        val min = rangeDialog?.findViewById(R.id.et_editor_1) as EditText?
        val max = rangeDialog?.findViewById(R.id.et_editor_2) as EditText?
        var minV = -1
        var maxV = -1
        // Operation codes are 1 vehicle age, 2 purchase price, 3 visit frequency; any other code
        // leaves both fields empty.
        when (operationCode) {
            3 -> {
                minV = if (enterDays < 0) -1 else enterDays
                maxV = if (enterTimes < 0) -1 else enterTimes
            }
            1 -> {
                minV = if (autoAgeRangeMin < 0) -1 else autoAgeRangeMin
                maxV = if (autoAgeRangeMax < 0) -1 else autoAgeRangeMax
            }
            2 -> {
                // The dialog edits prices in units of 10,000 yuan while the fields hold yuan, so
                // divide here; integer division truncates, e.g. 155000 shows as 15. Zero passes
                // through unchanged and a negative value means unset.
                minV = if (purchaseRangeMin < 0) -1 else (if (purchaseRangeMin > 0) (purchaseRangeMin / 10000) else purchaseRangeMin)
                maxV = if (purchaseRangeMax < 0) -1 else (if (purchaseRangeMax > 0) (purchaseRangeMax / 10000) else purchaseRangeMax)
            }
        }
        // Passing null leaves the field empty, so an unset bound shows no number.
        min?.setText(if (minV >= 0) minV.toString() else null)
        max?.setText(if (maxV >= 0) maxV.toString() else null)
        if (rangeDialog != null) rangeDialog!!.show()
    }

    private fun rangeDialogResult(operationCode: Int, data: Any) {
        val result = data as DialogResult
        val min = result.integerKey1
        var max = result.integerKey2
        val third = result.integerKey3
        when (operationCode) {
            3 -> {
                // Cancelling clears the range to -1, the unset marker that showRangeDialog renders
                // as an empty field.
                enterDays = if (result.isCancel) -1 else min
                enterTimes = if (result.isCancel) -1 else max
                // A cancel resets days and times to -1 but the condition to 0, not -1.
                enterCondition = if (result.isCancel) 0 else third
                bindingEnterRate()
            }
            1 -> {
                autoAgeRangeMin = if (result.isCancel) -1 else min
                autoAgeRangeMax = if (result.isCancel) -1 else max
                bindingAutoAge()
            }
            2 -> {
                // Convert the dialog's 10,000-yuan units back to yuan, e.g. 15 becomes 150000;
                // zero and negative inputs are kept as entered.
                val pMin = if (min > 0) min * 10000 else min//万元单位换成元
                max = if (max > 0) max * 10000 else max//万元单位换成元
                purchaseRangeMin = if (result.isCancel) -1 else pMin //最小值
                purchaseRangeMax = if (result.isCancel) -1 else max //最大值
                bindingPurchasePrice()
            }
        }
    }

    /**
     * 绑定车龄
     */
    private fun bindingAutoAge() {
        val autoAgeRange = CustomUserPortraitAdapter.getAutoAgeRange(autoAgeRangeMin, autoAgeRangeMax)
        if (StringUtils.isNotBlank(autoAgeRange)) {
            binding.tvAutoAgeValue.text = autoAgeRange
            mVehicleAgeRange?.min_years = autoAgeRangeMin
            mVehicleAgeRange?.max_years = autoAgeRangeMax
        } else {
            binding.tvAutoAgeValue.text = "请选择"
            // A blank range is written to the entity as 0/0, while the local fields keep their -1
            // marker.
            mVehicleAgeRange?.min_years = 0
            mVehicleAgeRange?.max_years = 0
        }
        if (null != mUser_features) {
            // Requires mVehicleAgeRange to be non-null whenever mUser_features is, or this throws.
            mUser_features!!.vehicle_age_range = mVehicleAgeRange!!
        }
        saveMarketingInfo()
    }

    /**
     * 绑定购车价格
     */
    private fun bindingPurchasePrice() {
        val purchaseRange = CustomUserPortraitAdapter.getPurchaseRange(purchaseRangeMin, purchaseRangeMax)
        if (StringUtils.isNotBlank(purchaseRange)) {
            binding.tvPurchasePriceValue.text = purchaseRange
            mPurchasePrice?.min_prices = purchaseRangeMin
            mPurchasePrice?.max_prices = purchaseRangeMax
        } else {
            binding.tvPurchasePriceValue.text = "请选择"
            mPurchasePrice?.min_prices = 0
            mPurchasePrice?.max_prices = 0
        }
        if (null != mUser_features) {
            // Requires mPurchasePrice to be non-null whenever mUser_features is, or this throws.
            mUser_features!!.purchase_price = mPurchasePrice!!
        }
        saveMarketingInfo()
    }
}
