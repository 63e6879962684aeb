package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter
import com.elmerio.xichelapp.adapter3.PromotionCouponTemplateAdapter
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotDetailEditBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.CouponForUpload
import com.elmerio.xichelapp.entity.CouponTemplate
import com.elmerio.xichelapp.entity.EntryFrequencyForRobot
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
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.view.DialogView
import java.util.ArrayList
import java.util.HashMap

class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(),
    View.OnClickListener,
    ViewPager.OnPageChangeListener {

    var arrowDrawable: Drawable? = null
    var arrowDrawableMore: Drawable? = null
    private var cardArray: Array<String>? = null
    private var energyArray: Array<String>? = null
    private var currentActivity: MarketingActivityListItem? = null
    private var mListCoupon: ArrayList<CouponTemplate>? = null
    private var mMarketingRobotUploadEntity: MarketingRobotUploadEntity? = null
    private var mSinceLastTime: Int = 0
    private var postUrl: String? = null
    private var rangeDialog: Dialog? = null
    private var theCardCustomerDialog: Dialog? = null
    private var theEnergyTypeDialog: Dialog? = null

    // 车龄范围
    private var autoAgeRangeMin: Int = -1
    private var autoAgeRangeMax: Int = -1
    // 购买价格范围
    private var purchaseRangeMin: Int = -1
    private var purchaseRangeMax: Int = -1
    private var mVehicleAgeRange: VehicleAgeRange? = null
    private var mPurchasePrice: PurchasePrice? = null
    private var mEntryFrequency: EntryFrequencyForRobot? = null
    private var mUser_features: UserFeatures? = null

    // 筛选条件
    private var enterDays: Int = -1
    private var enterTimes: Int = -1
    private var enterCondition: Int = -1
    internal var doSwitch = false
    private var marketingInfoCurrent: ShopMarketingInformation? = null
    private var coupons: ArrayList<CouponForUpload>? = null
    private var mAdapter2: PromotionCouponTemplateAdapter? = null
    private var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    internal var mShopMarketingActivity: ShopMarketingActivityEntity? = null
    private var marketingPreview: ShopMarketingInformationPreview? = null

    // 短信预览和公众号预览
    private var fragmentAdapter: MarketingFragmentAdapter? = null

    internal var smsFragment: MarketingRobotSMSPreFragment? = null
    internal var wxFragment: MarketingRobotOfficialAccountPreFragment? = null
    private val fragmentList = ArrayList<Fragment>()
    private var titles: Array<String>? = arrayOf("公众号营销信息", "短信营销信息")
    var paramForUserDetailList: HashMap<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initClick()
        // Deleting the robot elsewhere closes this screen, while an edit or a VIP payment reloads
        // the data so the switch and limits reflect the new state.
        EventManager.observe<Any>("marketing_robot_delete", this) { finish() }
        EventManager.observe<Any>("marketing_robot_edit", this) {
            initData()
        }

        EventManager.observe<Any>("marketing_robot_vip_pay", this) {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a VIP-limited activity keeps showing the hint until the
        // shop's VIP service is valid again.
        if (mShopMarketingActivity != null && mShopMarketingActivity?.is_limit_shop_vip == 1 && !vipServiceValid()) {

            showVipHintDialog(false, true)
        }
    }

    private fun initClick() {
        binding.tvAutoAgeValue.setOnClickListener(this)
        binding.tvPurchasePriceValue.setOnClickListener(this)
        binding.tvEnterTimesValue.setOnClickListener(this)
        binding.llSetCouponsForEditting.setOnClickListener(this)
        binding.llPromotionalPictureDownload.setOnClickListener(this)
        binding.flMinIntervalDay.setOnClickListener(this)
        binding.flCardCustomer.setOnClickListener(this)
        binding.tvSms.setOnClickListener(this)
        binding.tvOfficialAccount.setOnClickListener(this)
        binding.rlMore.setOnClickListener(this)
        binding.tvNoFollowDetail.setOnClickListener(this)
        binding.flEnergyType.setOnClickListener(this)
        binding.flNoticeTime.setOnClickListener(this)
        binding.llSwitch.setOnClickListener {

            // For a VIP-limited activity without valid VIP service the tap is ignored and the
            // switch state is left unchanged.
            if (mShopMarketingActivity != null && mShopMarketingActivity?.is_limit_shop_vip == 1 && !vipServiceValid()) {
                return@setOnClickListener

            }

            //当前开关状态为开
            if (binding.sbDoOpen.isChecked()) {
                val marketing_alias = marketingInfoBase?.getAlias()
                // Only the new_user_gift activity warns that its promotional images stop working
                // and must be downloaded again.
                remindContent = if (marketing_alias == "new_user_gift") {
                    "关闭开关，将立即失效，宣传图片无法使用，重新开启时需要重新下载，是否确认关闭？"
                } else {
                    "关闭开关，将立即失效，是否确认关闭？"
                }

                DialogView.confirmDialog(this, "提醒", remindContent, "确认关闭", "取消",
                    ConfirmCloseCallBack(this)
                ).show()
            } else {    //当前开关状态为关
                //非保险到期提醒，没有优惠券且礼包要求至少一张优惠券
                if (marketingInfoBase?.getAlias() != "insurance_auto_notice"
                    && (mListCoupon?.size == 0)
                    && ( marketingInfoBase?.getCoupon_limit()?.getMin() != null
                            && (marketingInfoBase?.getCoupon_limit()?.getMin()!! > 0))) {
                    doSwitch = false
                    DialogView.confirmDialog(
                        this,
                        "提醒",
                        "本活动需先设置礼包，添加优惠券后再开启。",
                        "我知道了",
                        null
                    )

                } else {
                    // doSwitch tells submitMarketingInfo to flip the status along with the channel
                    // flags.
                    doSwitch = true
                    //主开关
                    saveMarketingInfo()
                }

            }
        }
        binding.vpMarketingMsgPreview.addOnPageChangeListener(this)


        // 微信
        binding.llWxRegion.setOnClickListener {
            // Page 1 is the official-account preview and page 0 the SMS preview. The underline
            // appears only while the pager allows scrolling.
            binding.vpMarketingMsgPreview.currentItem = 1
            binding.vSmsLine.visibility = View.INVISIBLE
            if (binding.vpMarketingMsgPreview.canScroll) {
                binding.vWxLine.visibility = View.VISIBLE
            }
        }
        binding.llSmsRegion.setOnClickListener {
            binding.vpMarketingMsgPreview.currentItem = 0
            if (binding.vpMarketingMsgPreview.canScroll) {
                binding.vSmsLine.visibility = View.VISIBLE
            }
            binding.vWxLine.visibility = View.INVISIBLE

        }
    }

    private var remindContent: String? = null

    //按当前的公众号和短信开关状态提交
    internal fun saveMarketingInfo() {

        // The upload entity's channel flags take priority. The activity entity is only read when
        // no upload entity exists.
        if (mMarketingRobotUploadEntity != null) {
            submitMarketingInfo(
                mMarketingRobotUploadEntity != null && mMarketingRobotUploadEntity!!.is_open_wx == 1,
                mMarketingRobotUploadEntity != null && mMarketingRobotUploadEntity!!.is_open_sms == 1
            )
        } else {
            submitMarketingInfo(
                mShopMarketingActivity != null && mShopMarketingActivity!!.is_open_wx == 1,
                mShopMarketingActivity != null && mShopMarketingActivity!!.is_open_sms == 1
            )

        }
    }

    /**
     * successRun defaults to null and is handed to the callback unchanged.
     */
    private fun submitMarketingInfo(isOpenWx: Boolean, isOpenSms: Boolean, successRun: (() -> Unit)? = null) {
        //有时候上传需要处理下主开关状态
        if (doSwitch) {
            // The status sent is the opposite of the current switch: an open switch uploads 0 and
            // a closed one uploads 1.
            mMarketingRobotUploadEntity?.status = if (binding.sbDoOpen.isChecked()) 0 else 1
        }

        // Both entities get the same flags so the activity entity stays in step with what is
        // uploaded.
        mMarketingRobotUploadEntity?.is_open_wx = if (isOpenWx) 1 else 0
        mShopMarketingActivity?.is_open_wx = if (isOpenWx) 1 else 0
        mMarketingRobotUploadEntity?.is_open_sms = if (isOpenSms) 1 else 0
        mShopMarketingActivity?.is_open_sms = if (isOpenSms) 1 else 0


        showLoadingDialog("稍等一下")
        DPUtils.requestMarketingActivityEdit(
            mContext,
            currentActivity?.get_id(),
            Gson().toJson(mMarketingRobotUploadEntity),
            SubmitMarketingInfoCallBack(successRun, this)
        )
    }

}
