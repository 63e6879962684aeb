package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter3.CustomUserPortraitAdapter
import com.elmerio.xichelapp.adapter3.PromotionCouponTemplateAdapter
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotDetailEditBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.CouponForUpload
import com.elmerio.xichelapp.entity.CouponTemplate
import com.elmerio.xichelapp.entity.EntryFrequencyForRobot
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.MarketingRobotUploadEntity
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.UserFeatures
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.RecyclerViewDivider

class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(),
    View.OnClickListener, ViewPager.OnPageChangeListener {
    private var currentActivity: MarketingActivityListItem? = null
    private var mShopMarketingActivity: ShopMarketingActivityEntity? = null
    private var mMarketingRobotUploadEntity: MarketingRobotUploadEntity? = null
    private var mUser_features: UserFeatures? = null
    private var mEntryFrequency: EntryFrequencyForRobot? = null

    private var enterDays = -1
    private var enterTimes = -1
    private var enterCondition = -1

    private var theEnergyTypeDialog: Dialog? = null

    private var marketingInfoBase: BasicShopMarketingActivityEntity? = null



    private var coupons: java.util.ArrayList<CouponForUpload>? = null
    private var mListCoupon: java.util.ArrayList<CouponTemplate>? = null
    private var mAdapter2: PromotionCouponTemplateAdapter? = null

    private fun bindingEnterRate() {
        val mEnterRate: String = CustomUserPortraitAdapter.getEnterRate(enterDays, enterTimes, enterCondition)

        if (StringUtils.isNotBlank(mEnterRate)) {
            binding.tvEnterTimesValue.text = mEnterRate
            mEntryFrequency?.enter_days = enterDays
            mEntryFrequency?.enter_times = enterTimes
            mEntryFrequency?.unit = "day"
            mEntryFrequency?.judge_condition = enterCondition
        } else {
            binding.tvEnterTimesValue.text = "请选择"
            mEntryFrequency?.enter_days = 0
            mEntryFrequency?.enter_times = 0
            mEntryFrequency?.unit = "day"
            mEntryFrequency?.judge_condition = enterCondition
        }
        // Throws if mEntryFrequency is null, even though the writes above were null-safe.
        mUser_features?.entry_frequency = mEntryFrequency!!
        saveMarketingInfo()
    }

    private fun bindingAdapter() { //隐藏占位图按钮，显示列表，加载适配器
        // A null or empty list shows the placeholder and the advice copy instead of the list.
        if (mListCoupon == null || mListCoupon!!.size == 0) {
            binding.tvWithoutCoupon.visibility = View.VISIBLE
            binding.tvCouponTip.visibility = View.VISIBLE
            binding.tvCouponTip.text = marketingInfoBase?.coupon_advice_copy ?: ""
            binding.rvCoupons.visibility = View.GONE
        } else {
            binding.tvWithoutCoupon.visibility = View.GONE
            binding.tvCouponTip.visibility = View.GONE
            binding.rvCoupons.visibility = View.VISIBLE
            if (mListCoupon == null) {
                mListCoupon = ArrayList()
            }
            // The adapter and divider are created only once. Later calls refresh the existing
            // adapter, so dividers do not stack up.
            if (mAdapter2 == null) {
                mAdapter2 = PromotionCouponTemplateAdapter(
                    mListCoupon!!,
                    mContext,
                    R.layout.include_coupon_item_layout
                )
                binding.rvCoupons.adapter = mAdapter2
                val margin: Int = Utils.dip2px(mContext, 10f)
                binding.rvCoupons.addItemDecoration(
                    RecyclerViewDivider(
                        mContext,
                        LinearLayoutManager.HORIZONTAL,
                        margin,
                        Color.WHITE
                    )
                )
            } else {
                mAdapter2!!.refreshData(mListCoupon)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result without the coupon extra returns here, before the request code is checked and
        // before super is called.
        if (data?.getSerializableExtra("return_data_coupons") == null) {
            return
        }
        when (requestCode) {
            200 -> {   // vip过期的提醒
                if (!vipServiceValid()) {
                    showVipHintDialog(false, true)
                }
            }
            16 -> {
                val listCoupon1 = data.getSerializableExtra(
                    "return_data_coupons"
                ) as java.util.ArrayList<CouponTemplate>
                if (mListCoupon == null) {
                    mListCoupon = java.util.ArrayList()
                }
                mListCoupon?.clear()
                coupons?.clear()
                if (listCoupon1.size > 0) {
                    // Each template expands by its quantity: a quantity of 3 adds three
                    // CouponForUpload entries and three references to the same template object.
                    // Templates with a quantity below 1 add nothing.
                    for (listCoupon1_ in listCoupon1) {
                        val count = listCoupon1_.quantity
                        if (1 <= count) {
                            for (index in 1..count) {
                                val couponForUpload: CouponForUpload = CouponForUpload()
                                couponForUpload._id = listCoupon1_._id
                                couponForUpload.title = listCoupon1_.title
                                coupons?.add(couponForUpload)
                                // The template's quantity is set to 1 so each repeated list entry
                                // counts as one coupon. This also changes the objects in
                                // listCoupon1.
                                listCoupon1_.quantity = 1
                                mListCoupon?.add(listCoupon1_)
                            }
                        }
                    }
                }
                bindingAdapter()
                // If coupons is null, nothing was added above and null is stored.
                mMarketingRobotUploadEntity?.coupons = coupons
                // This list holds the same objects, so their quantities are already 1 here.
                mShopMarketingActivity?.coupons = listCoupon1
                saveMarketingInfo() //优惠券
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 获取年龄区间（String）
     */
    fun getAutoAgeRange(min: Int, max: Int): String {
        if ((min <= 0) && (max <= 0)) {
            return "请选择"
        } else if (min >= 0 && max <= 0) {
            return "${min}年及以上"
        } else if (min <= 0) {
            return "${max}年及以内"
        } else {
            return "$min 至 ${max}年"
        }
    }

    /**
     * 获取消费金额区间（String）
     */
    fun getPurchaseRange(min: Int, max: Int): String {
        if ((min <= 0) && (max <= 0)) {
            return "请选择"
        } else if (min >= 0 && max <= 0) {
            // Amounts are shown in units of 10000 using integer division. For example, (50000, 0)
            // gives "5万及以上" and (15000, 0) gives "1万及以上".
            return "${if (min > 0) min / 10000 else min}万及以上"
        } else if (max > 0 && min <= 0) {
            return "${max / 10000}万及以下"
        } else {
            return "${min / 10000} ~ ${max / 10000}万"
        }
    }

    fun getEnterRate(days: Int, times: Int, condition: Int): String {
        if (condition <= 0) { // 0是没选的默认值
            return "请选择"
        }
        // Only 1 means "大于". Any other positive condition reads as "小于".
        val rangeCondition: String = if (condition == 1) "大于" else "小于"
        // Negative times are shown as 0. For example, (7, 3, 1) gives "7天内大于3次进店".
        val enterTimes: Int = Math.max(times, 0)
        if (days <= 0) {
            return "请选择"
        }
        return if (enterTimes == 0 && condition == 1) {
            "${days}天内大于${enterTimes}次进店"
        } else {
            "${days}天内${rangeCondition}${enterTimes}次进店"
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (position) {
            0 -> {
                binding.vWxLine.visibility = View.INVISIBLE
                // The indicator line for the other tab is shown only while the pager can scroll.
                if (binding.vpMarketingMsgPreview.canScroll) {
                    binding.vSmsLine.visibility = View.VISIBLE
                }
            }
            1 -> {
                binding.vSmsLine.visibility = View.INVISIBLE
                if (binding.vpMarketingMsgPreview.canScroll) {
                    binding.vWxLine.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {

    }
    override fun onPageScrollStateChanged(state: Int) {

    }


    @Suppress("UNUSED_PARAMETER")
    fun operator(v: View) {
        val param = hashMapOf<String, Any?>()
        param["PARAM_TYPE"] = 1
        param["PARAM_ACTIVITY"] = mShopMarketingActivity
        openActivity(ActivityCustomTemplateSetting::class.java, param)
    }


    private fun showRemindTimeSettingDialog() {
        // Any dialog already open is dismissed first, so only one stays on screen.
        theEnergyTypeDialog?.run {
            dismiss()
            theEnergyTypeDialog = null
        }

        // Throws if remind_days is null. At most the first three days are passed in as presets.
        val remind1 = if (mUser_features?.remind_days!!.size > 0) mUser_features?.remind_days!![0].toString() else null
        val remind2 = if (mUser_features?.remind_days!!.size > 1) mUser_features?.remind_days!![1].toString() else null
        val remind3 = if (mUser_features?.remind_days!!.size > 2) mUser_features?.remind_days!![2].toString() else null
        // The title takes the first two characters of the activity name.
        theEnergyTypeDialog = DialogView.robotNoticeTimeDialog(this, "${currentActivity?.name?.substring(0,2)}到期前",remind1, remind2, remind3) { t: Any ->
            val days: MutableList<Int> = t as MutableList<Int>
            mUser_features?.remind_days = days
            var hint: String = "到期前"
            days.forEach {
                hint += it.toString() + "天、"
            }
            // This drops the trailing "、". For example, [3, 7] gives "到期前3天、7天".
            var substring = hint.substring(0, hint.length - 1)
            binding.tvNoticeTimeValue.text = substring
            saveMarketingInfo()
        }
        theEnergyTypeDialog?.show()
    }


}
