/*
 * Detail and editing screen for one marketing robot activity. It takes a list item from the
 * intent, loads the full activity from the server, and fills the on/off switch, the customer
 * filters, the coupon list and the SMS and official-account previews according to the template
 * alias. Each edit changes mMarketingRobotUploadEntity, which shares its filter objects with the
 * screen's fields, and then calls saveMarketingInfo. That serialises the whole entity to JSON and
 * submits it, and SubmitMarketingCallback then runs refreshCurrUI and rebinds both previews.
 * Events posted by other screens make this one reload or close.
 */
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
import com.growingio.android.sdk.autoburry.VdsAgent
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.ToastUtil
import java.util.Objects
import android.content.Intent
import com.elmerio.xichelapp.application.Constants
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xiche.base.utils.Common
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity
import com.elmerio.xichelapp.entity.DialogResult
import com.elmerio.xichelapp.utils.GlideUtils
import android.widget.EditText
import com.elmerio.xichelapp.adapter3.CustomUserPortraitAdapter
import com.elmerio.xichelapp.utils.DialogUtil
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.view.CustomBgTextView
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmerio.xichelapp.utils.Utils
import com.elmerio.xichelapp.view.RecyclerViewDivider

/**
 * Intent extra and event keys. The observers below use the literal values of these keys.
 */
const val MARKETINGACTIVITYLISTITEM = "marketingactivitylistitem"
const val MARKETING_ROBOT_SWITCH = "marketing_robot_switch"
const val MARKETING_ROBOT_VIP_PAY = "marketing_robot_vip_pay"
/**
 * Request code for the coupon picker; onActivityResult matches the picker's result on it.
 */
private const val REQ_CARD_COUPON_CODE = 16

class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(),
    View.OnClickListener,
    ViewPager.OnPageChangeListener {

    /**
     * Up and down arrows whose bounds are set in initData. The rlMore toggle swaps them, and
     * setCompoundDrawables draws a drawable only with bounds set.
     */
    var arrowDrawable: Drawable? = null
    var arrowDrawableMore: Drawable? = null
    /**
     * Labels for the card-holder and energy-type pickers, created on first click. The picked index
     * is stored directly as has_user_card or energy_type.
     */
    private var cardArray: Array<String>? = null
    private var energyArray: Array<String>? = null
    /**
     * List item from the intent. It is read only on the first initData call, so reloads keep the
     * same item.
     */
    private var currentActivity: MarketingActivityListItem? = null
    /**
     * Coupon templates shown in the list. After the picker returns, a template with quantity n
     * appears n times, each with quantity 1.
     */
    private var mListCoupon: ArrayList<CouponTemplate>? = null
    /**
     * Request body sent as JSON on every save. It is created once in initData and filled by
     * initDetailView.
     */
    private var mMarketingRobotUploadEntity: MarketingRobotUploadEntity? = null
    /**
     * Days since the last visit, shown for the loss_recall and low_frequency_promotion aliases. It
     * comes from the user features, or from the template default.
     */
    private var mSinceLastTime: Int = 0
    private var postUrl: String? = null
    /**
     * Open dialogs are kept so that opening a new one can dismiss the old one first.
     * theEnergyTypeDialog also holds the reminder-days dialog.
     */
    private var rangeDialog: Dialog? = null
    private var theCardCustomerDialog: Dialog? = null
    private var theEnergyTypeDialog: Dialog? = null

    /**
     * A negative value means no range chosen; the range dialog shows an empty field for it.
     */
    // 车龄范围
    private var autoAgeRangeMin: Int = -1
    private var autoAgeRangeMax: Int = -1
    // 购买价格范围
    private var purchaseRangeMin: Int = -1
    /**
     * Purchase price range in yuan as entered through the range dialog; -1 means unset.
     */
    private var purchaseRangeMax: Int = -1
    /**
     * Filter parts of mUser_features. initDetailView makes sure each one is non-null and attached
     * to it, so setting a field here changes the uploaded features too.
     */
    private var mVehicleAgeRange: VehicleAgeRange? = null
    private var mPurchasePrice: PurchasePrice? = null
    private var mEntryFrequency: EntryFrequencyForRobot? = null
    private var mUser_features: UserFeatures? = null

    // 筛选条件
    private var enterDays: Int = -1
    /**
     * enterDays and enterTimes hold the entry-frequency range from the range dialog, with -1
     * meaning unset. enterCondition 1 reads as "more than", 2 as "less than", and 0 or below as
     * not chosen.
     */
    private var enterTimes: Int = -1
    private var enterCondition: Int = -1
    /**
     * True while a switch toggle is pending. submitMarketingInfo sends the inverted status, and
     * refreshCurrUI flips the switch view and clears the flag after success.
     */
    internal var doSwitch = false
    private var marketingInfoCurrent: ShopMarketingInformation? = null
    private var coupons: ArrayList<CouponForUpload>? = null
    private var mCouponAdapter: PromotionCouponTemplateAdapter? = null
    /**
     * Base template of the activity. Its alias chooses which filter rows show, and coupon_limit
     * gives the allowed coupon count.
     */
    private var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    /**
     * Full activity from the detail request. SubmitMarketingCallback reads it to rebind the
     * previews.
     */
    internal var mShopMarketingActivity: ShopMarketingActivityEntity? = null
    private var marketingPreview: ShopMarketingInformationPreview? = null

    // 短信预览和公众号预览
    private var fragmentAdapter: MarketingFragmentAdapter? = null
    /**
     * Created on the first successful load and kept across reloads, which only rebind them.
     */
    internal lateinit var smsFragment: MarketingRobotSMSPreFragment
    internal lateinit var wxFragment: MarketingRobotOfficialAccountPreFragment
    /**
     * Page 0 is the SMS preview and page 1 the official-account preview; changeMarketingPreviewUI
     * casts by these positions.
     */
    private val fragmentList = ArrayList<Fragment>()
    private var titles: Array<String>? = arrayOf("公众号营销信息", "短信营销信息")
    /**
     * Reused across clicks on tvNoFollowDetail and passed to the customer list screen.
     */
    var paramForUserDetailList: HashMap<String, Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData sets up the state and the first load before initClick wires the listeners that
        // read it.
        initData()
        initClick()
        // A delete elsewhere closes this screen. An edit or a VIP payment elsewhere reloads the
        // detail with the same list item.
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
        // Checked on every resume, so a VIP-only activity prompts again when the user comes back
        // with an expired VIP.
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
        // Tapping the switch never flips it directly. It asks for confirmation or submits, and
        // refreshCurrUI flips the view once the save succeeds.
        binding.llSwitch.setOnClickListener {

            // VIP-limited activities ignore the switch while the VIP service is not valid.
            if (mShopMarketingActivity != null && mShopMarketingActivity?.is_limit_shop_vip == 1 && !vipServiceValid()) {
                return@setOnClickListener

            }

            //当前开关状态为开
            if (binding.sbDoOpen.isChecked()) {
                // The new_user_gift alias gets a longer warning saying its poster stops working
                // when closed.
                val marketing_alias = marketingInfoBase?.alias
                remindContent = if (marketing_alias == "new_user_gift") {
                    "关闭开关，将立即失效，宣传图片无法使用，重新开启时需要重新下载，是否确认关闭？"
                } else {
                    "关闭开关，将立即失效，是否确认关闭？"
                }

                // ConfirmDialogCallback sets doSwitch and saves on OK, or clears doSwitch on
                // cancel.
                DialogView.confirmDialog(this, "提醒", remindContent, "确认关闭", "取消",
                    ConfirmDialogCallback(this)
                ).show()
            } else {    //当前开关状态为关
                //非保险到期提醒，没有优惠券且礼包要求至少一张优惠券
                if (marketingInfoBase?.alias != "insurance_auto_notice"
                    && (mListCoupon?.size == 0)
                    && ( marketingInfoBase?.coupon_limit?.min != null
                            && (marketingInfoBase?.coupon_limit?.min!! > 0))) {
                    // Opening needs the template's minimum coupon count when that minimum is
                    // positive. With an empty coupon list a notice is shown and nothing is
                    // submitted: min 1 and 0 coupons blocks, and min 0 allows. The insurance
                    // reminder alias skips this check.
                    doSwitch = false
                    DialogView.confirmDialog(
                        this,
                        "提醒",
                        "本活动需先设置礼包，添加优惠券后再开启。",
                        "我知道了",
                        null
                    )

                } else {
                    // doSwitch makes the next submit send the inverted status.
                    doSwitch = true
                    //主开关
                    saveMarketingInfo()
                }

            }
        }
        binding.vpMarketingMsgPreview.addOnPageChangeListener(this)

        // 微信
        binding.llWxRegion.setOnClickListener {
            // Tapping a tab region moves the preview pager. The underline appears only while
            // swiping between both previews is allowed.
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

    /**
     * Text for the close confirmation, chosen by alias when the switch is on.
     */
    private var remindContent: String? = null

    //按当前的公众号和短信开关状态提交
    internal fun saveMarketingInfo() {

        // Submits with the channel flags already on the upload entity. Before initData has created
        // the entity, the flags of the loaded activity are used instead.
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
     * With doSwitch set, the sent status is the opposite of the switch's current state, so checked
     * gives 0. The channel flags are written into both the upload entity and the loaded activity,
     * so the previews rebound on success see them. successRun runs on success before
     * refreshCurrUI.
     */
    private fun submitMarketingInfo(isOpenWx: Boolean, isOpenSms: Boolean, successRun: (() -> Unit)? = null) {
        //有时候上传需要处理下主开关状态
        if (doSwitch) {
            mMarketingRobotUploadEntity?.status = if (binding.sbDoOpen.isChecked()) 0 else 1
        }

        mMarketingRobotUploadEntity?.is_open_wx = if (isOpenWx) 1 else 0
        mShopMarketingActivity?.is_open_wx = if (isOpenWx) 1 else 0
        mMarketingRobotUploadEntity?.is_open_sms = if (isOpenSms) 1 else 0
        mShopMarketingActivity?.is_open_sms = if (isOpenSms) 1 else 0

        // The loading dialog is dismissed by SubmitMarketingCallback in both outcomes.
        showLoadingDialog("稍等一下")
        DPUtils.requestMarketingActivityEdit(
            mContext,
            currentActivity?._id,
            Gson().toJson(mMarketingRobotUploadEntity),
            SubmitMarketingCallback(successRun, this)
        )
    }


    /**
     * Runs after every successful submit. When a toggle was pending, it flips the switch, status,
     * channel flags from the selected tabs and poster download styling, then posts
     * marketing_robot_switch. Otherwise it only posts the event so earlier screens refresh.
     */
    internal fun refreshCurrUI() {
        if (this.doSwitch) {
            this.doSwitch = false
            if (binding.sbDoOpen.isChecked) { // 如果是打开的就关闭
                binding.sbDoOpen.setChecked(false)
                this@MarketingRobotDetailEditActivity.binding.sbDoOpen.setChecked(false)
                ToastUtil.showShort(mContext, "已关闭")
                // The channel flags are taken from the selected state of the two tabs rather than
                // from the values just submitted.
                mMarketingRobotUploadEntity?.setStatus(0)
                mMarketingRobotUploadEntity?.setIs_open_sms(
                    if (binding.tvSms.isSelected()) 1 else 0
                )
                mMarketingRobotUploadEntity?.setIs_open_wx(
                    if (binding.tvOfficialAccount.isSelected()) 1 else 0
                )
                // The list item's status is kept in step, because the new_user_gift styling in
                // initDetailView reads it on reload.
                currentActivity?.status = 0

                // Closed: the poster download is styled as unavailable, and the tip says the
                // poster is generated after enabling.
                binding.tvMarketingRobotDownload.setTextColor(getResources().getColor(R.color.col_B7))
                binding.ivMarketingRobotDownload.setBackground(
                    getResources().getDrawable(R.drawable.ico_down_load_gray)
                )
                binding.tvMarketingDownTip.setText("启用后自动生成本店的宣传图片")
            } else { // 如果是关闭的就打开
                binding.sbDoOpen.setChecked(true)
                ToastUtil.showShort(mContext, "已打开")
                mMarketingRobotUploadEntity?.setStatus(1)
                mMarketingRobotUploadEntity?.setIs_open_sms(
                    if (binding.tvSms.isSelected()) 1 else 0
                )
                mMarketingRobotUploadEntity?.setIs_open_wx(
                    if (binding.tvOfficialAccount.isSelected()) 1 else 0
                )
                currentActivity?.status = 1

                // Opened: the poster download is styled as available.
                binding.tvMarketingRobotDownload.setTextColor(getResources().getColor(R.color.col_06c15a))
                binding.ivMarketingRobotDownload.setBackground(
                    getResources().getDrawable(R.drawable.ico_down_load_green)
                )
                binding.tvMarketingDownTip.setText("宣传图片已生成，可下载转发至朋友圈进行推广")
            }
            LogUtil.d("通知上一个界面刷新view")
            EventManager.post("marketing_robot_switch", null)
        } else {
            // 只是刷新状态
            EventManager.post("marketing_robot_switch", null)
        }
    }

    /**
     * On the first call only, it reads the list item, creates the upload entity, sets the title
     * and remark, and adapts the rows for source 2 items. Every call then reloads the detail, and
     * the arrow drawables get their bounds each time.
     */
    private fun initData() {
        if (this.currentActivity == null) {
            this.currentActivity = getIntent().getSerializableExtra("marketingactivitylistitem") as MarketingActivityListItem?
            this.mMarketingRobotUploadEntity = MarketingRobotUploadEntity()
            initTitle(currentActivity?.name)
            binding.tvVipRelationTip.setText(currentActivity?.remark)

            if (this.currentActivity!=null&& this.currentActivity!!.source == 2) {
                binding.flMinIntervalDay.setVisibility(View.VISIBLE)
                // Each visibility change is also reported through VdsAgent.onSetViewVisibility.
                VdsAgent.onSetViewVisibility(binding.flMinIntervalDay, View.VISIBLE)
                binding.flEnergyType.setVisibility(View.VISIBLE)
                VdsAgent.onSetViewVisibility(binding.flEnergyType, View.VISIBLE)
                binding.flEnterTimes.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(binding.flEnterTimes, View.GONE)
                binding.flPurchasePrice.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(binding.flPurchasePrice, View.GONE)
                binding.flAgeValue.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(binding.flAgeValue, View.GONE)
                binding.rlMore.setVisibility(View.VISIBLE)
                VdsAgent.onSetViewVisibility(binding.rlMore, View.VISIBLE)
                binding.rlPromotionalPicture.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(binding.rlPromotionalPicture, View.GONE)

                // Source 2 items show the interval and energy rows instead of entry, price and
                // age, and offer an edit action that runs operator.
                initOperator("编辑")
                binding.flMinIntervalDay.setOnClickListener(this)
            }
            // Initial switch state from the list item; initDetailView overwrites it with the
            // loaded status.
            binding.sbDoOpen.setChecked(this.currentActivity != null && this.currentActivity!!.status == 1)
        }
        // Dismissed in both callbacks of the detail request.
        showLoadingDialog("加载中")
        DPUtils.requestMarketingActivityDetail(
            this,
            if (this.currentActivity != null) this.currentActivity!!._id else null,
            object : DataCallBack {
                override fun onSuccess(result: Any?) {
                    LogUtil.d("成了初始化界面")
                    dismissLoadingDialog()
                    // A null result throws here instead of reaching initDetailView.
                    mShopMarketingActivity = Objects.requireNonNull<Any?>(
                        result,
                        "null cannot be cast to non-null type com.elmerio.xichelapp.entity.ShopMarketingActivityEntity"
                    ) as ShopMarketingActivityEntity?
                    if (mShopMarketingActivity != null) {
                        if (mShopMarketingActivity != null && mShopMarketingActivity!!.is_limit_shop_vip == 1) {
                            if (!vipServiceValid()) {
                                showVipHintDialog(false, true)
                            }
                        }
                        initDetailView(mShopMarketingActivity!!)
                    }
                }

                // On failure only an activity loaded earlier, if any, is checked for VIP.
                override fun onFailure(code: Int, msg: String?) {
                    dismissLoadingDialog()
                    if (mShopMarketingActivity != null) {
                        if (mShopMarketingActivity != null && mShopMarketingActivity!!.is_limit_shop_vip == 1) {
                            if (!vipServiceValid()) {
                                showVipHintDialog(false, true)
                            }
                        }
                    }
                }
            })
        // Bounds equal to the intrinsic size are needed for setCompoundDrawables in the rlMore
        // toggle.
        val curUpArrow = resources.getDrawable(R.drawable.ic_up)
        arrowDrawable = curUpArrow
        if (curUpArrow != null) {
            val height = curUpArrow.getIntrinsicHeight()
            if (arrowDrawable != null) {
                val width = arrowDrawable!!.getIntrinsicWidth()
                if (arrowDrawable != null) {
                    arrowDrawable!!.setBounds(0, 0, width, height)
                }
            }
        }
        val curDownArrow = resources.getDrawable(R.drawable.ic_down)
        arrowDrawableMore = curDownArrow
        if (curDownArrow != null) {
            val height = curDownArrow.getIntrinsicHeight()
            if (arrowDrawableMore != null) {
                val width = arrowDrawableMore!!.getIntrinsicWidth()
                if (arrowDrawableMore != null) {
                    arrowDrawableMore!!.setBounds(0, 0, width, height)
                }
            }
        }
    }


    /**
     * Copies the loaded activity into the screen fields and the upload entity, then sets the rows
     * by alias, the coupons, the previews and the channel tabs. It runs on every reload; only the
     * preview fragments are created just once.
     */
    private fun initDetailView(data: ShopMarketingActivityEntity) {

        marketingPreview = data.shop_marketing_information_preview
        marketingInfoCurrent = data.shop_marketing_information
        marketingInfoBase = data.basic_shop_marketing_activity

        if (mListCoupon == null) {
            mListCoupon = ArrayList()
        }
        // A disabled base template closes source 1 items with a toast; the rest of this method
        // still runs before the activity finishes.
        if (marketingInfoBase?.status != 1 && currentActivity?.source == 1) {
            ToastUtil.showShort(mContext, "该功能已禁用")
            finish()
        } else {
            //券包提示语
            binding.tvVipRelationTip.text = data?.remark

            if (StringUtils.isNotBlank(mShopMarketingActivity?.min_interval.toString())) {
                binding.tvMinInterval.text = "${mShopMarketingActivity?.min_interval}天"
            }
        }

        // 是否开启活动
        binding.sbDoOpen.isChecked = data.status == 1

        // When features exist they are attached to the upload entity, and each missing part is
        // created and attached. Later edits to mVehicleAgeRange, mEntryFrequency and
        // mPurchasePrice therefore reach the upload.
        if (data.user_features != null) {
            mUser_features = data.user_features
            mMarketingRobotUploadEntity?.user_features = mUser_features
            mVehicleAgeRange = mUser_features?.vehicle_age_range
            // The loss_recall and low_frequency_promotion branches may replace this value with the
            // template default.
            mSinceLastTime = mUser_features?.since_last_enter_num!!
            if (mVehicleAgeRange == null) {
                mVehicleAgeRange = VehicleAgeRange()
                mUser_features?.vehicle_age_range = mVehicleAgeRange!!
            }
            mEntryFrequency = mUser_features?.entry_frequency
            if (mEntryFrequency == null) {
                mEntryFrequency = EntryFrequencyForRobot()
                mUser_features?.entry_frequency = mEntryFrequency!!
            }
            mPurchasePrice = mUser_features?.purchase_price
            if (mPurchasePrice == null) {
                mPurchasePrice = PurchasePrice()
                mUser_features?.purchase_price = mPurchasePrice!!
            }
            // has_user_card and energy_type values 0, 1 and 2 match the picker labels; other
            // values leave the label as it is.
            when (mUser_features?.has_user_card) {
                0 -> {
                    binding.tvCardCustomerValue.setText("全部")
                }
                1 -> {
                    binding.tvCardCustomerValue.setText("持卡客户")
                }
                2 -> {
                    binding.tvCardCustomerValue.setText("非持卡客户")
                }
            }
            when (mUser_features?.energy_type) {
                0 -> {
                    binding.tvEnergyTypeValue.setText("全部")
                }
                1 -> {
                    binding.tvEnergyTypeValue.setText("燃油车")
                }
                2 -> {
                    binding.tvEnergyTypeValue.setText("新能源")
                }
            }
            // For days [30, 7] the loop builds "到期前30天、7天、", and the last separator is then
            // dropped to give "到期前30天、7天".
            if (mUser_features?.remind_days != null&&mUser_features?.remind_days?.size!!>0) {
                var days="到期前"
                mUser_features?.let {
                    it.remind_days?.let { item->
                        for(day in item) days+=(day.toString()+"天、")
                    }
                }
                days= days.substring(0,days.length-1)
                binding.tvNoticeTimeValue.setText(days)
            }
        } else {
            // Without features, an empty filter set is built and attached, so later edits and
            // saves have objects to fill.
            mVehicleAgeRange = VehicleAgeRange()
            mPurchasePrice = PurchasePrice()
            mEntryFrequency = EntryFrequencyForRobot()
            mUser_features = UserFeatures(mEntryFrequency!!, mPurchasePrice!!, mVehicleAgeRange!!, mSinceLastTime, -1, 0, null)
            mMarketingRobotUploadEntity?.user_features = mUser_features
        }
        // Upload coupons are rebuilt from the loaded coupons, one entry per template with its id
        // and title.
        coupons = ArrayList()
        if (data.coupons != null) {
            for (template in data.coupons!!) {
                val couponForUpload = CouponForUpload()
                couponForUpload._id = template._id
                couponForUpload.title= template.title
                coupons?.let { it.add(couponForUpload) }
            }
        }
        mMarketingRobotUploadEntity?.coupons = coupons

        // Status and channel flags are copied from the server so the next save sends current
        // values.
        mMarketingRobotUploadEntity?.status = data.status

        mMarketingRobotUploadEntity?.is_open_sms = data.is_open_sms
        mMarketingRobotUploadEntity?.is_open_wx = data.is_open_wx

        //是否新活动！！！！！！！！！！！！！！！！！！！！！
        if (currentActivity?.source == 2) {
            // Source 2 items list all loaded coupons.
            mListCoupon?.clear()
            if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
            bindingAdapter()
        }

        //营销活动类型 maintain_auto_notice-客户关怀；insurance_auto_notice-保险提醒；inspection_auto_notice-年检提醒 low_frequency_promotion-低频进店
        when (marketingInfoBase?.alias) {
            //保险提醒
            "insurance_auto_notice" -> {
                // Insurance reminder: no poster row, and the reminder time is shown. For each
                // filter a 0 to 0 range shows the placeholder, and any other pair is formatted by
                // the get* helpers below, so age (3, 0) gives "3年及以上".
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片
                binding.flNoticeTime.visibility = View.VISIBLE// 提醒时间

                if (mVehicleAgeRange != null && mVehicleAgeRange?.min_years == 0 && mVehicleAgeRange?.max_years == 0) {
                    binding.tvAutoAgeValue.text = "请选择"
                } else {
                    if (mVehicleAgeRange != null) {
                        binding.tvAutoAgeValue.text = getAutoAgeRange(mVehicleAgeRange?.min_years!!, mVehicleAgeRange?.max_years!!)
                    }
                }
                if (mPurchasePrice != null && mPurchasePrice?.min_prices == 0 && mPurchasePrice?.max_prices == 0) {
                    binding.tvPurchasePriceValue.text = "请选择"
                } else if (mPurchasePrice != null) {
                    binding.tvPurchasePriceValue.text = if (mPurchasePrice != null) getPurchaseRange(mPurchasePrice?.min_prices!!,mPurchasePrice?.max_prices!!) else null
                }

                if (mEntryFrequency != null && mEntryFrequency?.enter_days == 0 && mEntryFrequency?.enter_times == 0) {
                    binding.tvEnterTimesValue.text = "请选择"
                } else if (mEntryFrequency != null) {
                    binding.tvEnterTimesValue.text = if (mEntryFrequency != null) getEnterRate(mEntryFrequency?.enter_days!!,mEntryFrequency?.enter_times!!,mEntryFrequency?.judge_condition!!) else null
                }

                mListCoupon?.clear()
                if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
                bindingAdapter()

            }
            //年检提醒
            "inspection_auto_notice" -> {
                // Inspection reminder: same rows and filter display as the insurance reminder.
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片
                binding.flNoticeTime.visibility = View.VISIBLE// 提醒时间

                if (mVehicleAgeRange != null && mVehicleAgeRange?.min_years == 0 && mVehicleAgeRange?.max_years == 0) {
                    binding.tvAutoAgeValue.text = "请选择"
                } else {
                    if (mVehicleAgeRange != null)
                        binding.tvAutoAgeValue.text = getAutoAgeRange(mVehicleAgeRange?.min_years!!, mVehicleAgeRange?.max_years!!)
                }
                if (mPurchasePrice != null && mPurchasePrice?.min_prices == 0 && mPurchasePrice?.max_prices == 0) {
                    binding.tvPurchasePriceValue.text = "请选择"
                } else if (mPurchasePrice != null) {
                    binding.tvPurchasePriceValue.text = if (mPurchasePrice != null) getPurchaseRange(mPurchasePrice?.min_prices!!,mPurchasePrice?.max_prices!!) else null
                }

                if (mEntryFrequency != null && mEntryFrequency?.enter_days == 0 && mEntryFrequency?.enter_times == 0) {
                    binding.tvEnterTimesValue.text = "请选择"
                } else if (mEntryFrequency != null) {
                    binding.tvEnterTimesValue.text = if (mEntryFrequency != null) getEnterRate(mEntryFrequency?.enter_days!!,mEntryFrequency?.enter_times!!,mEntryFrequency?.judge_condition!!) else null
                }
                mListCoupon?.clear()
                if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
                bindingAdapter()
            }
            // 客户关怀
            "maintain_auto_notice" -> {
                // Customer care: same rows and filter display as the two reminders.
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片
                binding.flNoticeTime.visibility = View.VISIBLE// 提醒时间
                if (mVehicleAgeRange != null && mVehicleAgeRange?.min_years == 0 && mVehicleAgeRange?.max_years == 0) {
                    binding.tvAutoAgeValue.text = "请选择"
                } else if (mVehicleAgeRange != null) {
                    binding.tvAutoAgeValue.text = getAutoAgeRange(mVehicleAgeRange?.min_years!!, mVehicleAgeRange?.max_years!!)
                }
                if (mPurchasePrice != null && mPurchasePrice?.min_prices == 0 && mPurchasePrice?.max_prices == 0) {
                    binding.tvPurchasePriceValue.text = "请选择"
                } else if (mPurchasePrice != null) {
                    binding.tvPurchasePriceValue.text = if (mPurchasePrice != null) getPurchaseRange(mPurchasePrice?.min_prices!!,mPurchasePrice?.max_prices!!) else null
                }

                if (mEntryFrequency != null && mEntryFrequency?.enter_days == 0 && mEntryFrequency?.enter_times == 0) {
                    binding.tvEnterTimesValue.text = "请选择"
                } else if (mEntryFrequency != null) {
                    binding.tvEnterTimesValue.text = if (mEntryFrequency != null) getEnterRate(mEntryFrequency?.enter_days!!,mEntryFrequency?.enter_times!!,mEntryFrequency?.judge_condition!!) else null
                }
                mListCoupon?.clear()
                if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
                bindingAdapter()
            }
            // 流失召回
            "loss_recall" -> {
                // Loss recall hides entry frequency and shows the no-follow count, the
                // since-last-visit row and a tip editor.
                binding.flEnterTimes.visibility = View.GONE
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片

                binding.ivIconTip.visibility = View.VISIBLE
                binding.tvNoFollowDetail.visibility = View.VISIBLE
                binding.tvTitleNoFollow.visibility = View.VISIBLE
                if (mShopMarketingActivity!=null){
                    binding.tvTitleNoFollow.setText("当前已设置${mShopMarketingActivity?.user_auto_count}位客户在此模版中不做跟进。")
                }
                binding.flSinceLastTime.visibility = View.VISIBLE// 距上次到店
                // Opens the since-last-visit editor with the current features and labels for the
                // card and energy filters, where null counts as all. The request code is
                // Constants.SIX.
                binding.tvSinceLastTimeValue.setOnClickListener { v ->

                    val intent = Intent(this@MarketingRobotDetailEditActivity, SetLeastCarAgeActivity::class.java).apply {
                        this.putExtra(Constants.DETAIL_ID, mUser_features)
                        this.putExtra(Constants.TYPE, "still_value")
                        when ( mUser_features?.has_user_card) {
                            0, null -> {
                                putExtra(Constants.CAR_PRICE, "所有")
                            }
                            1 -> {
                                putExtra(Constants.CAR_PRICE, "持卡客户")
                            }
                            2 -> {
                                putExtra(Constants.CAR_PRICE, "非持卡会员")
                            }
                        }
                        when (mUser_features?.energy_type) {
                            0, null -> {
                                putExtra(Constants.CAR_PRICE_TYPE, "全部")
                            }
                            1 -> {
                                putExtra(Constants.CAR_PRICE_TYPE, "燃油车")
                            }
                            2 -> {
                                putExtra(Constants.CAR_PRICE_TYPE, "新能源")
                            }
                        }
                    }
                    startActivityForResult(intent, Constants.SIX)

                }

                // A stored value of 90 or more is kept; otherwise the template default applies.
                // For example, stored 30 with a default of 180 shows 180天.
                if (mUser_features?.since_last_enter_num != null && mUser_features?.since_last_enter_num!! >= 90) {
                    mSinceLastTime = mUser_features?.since_last_enter_num!!
                } else if (marketingInfoBase?.since_last_enter_num!= null) {
                    mSinceLastTime = marketingInfoBase?.since_last_enter_num!!
                }
                binding.tvSinceLastTimeValue.text = mSinceLastTime.toString() + "天"

                // The tip editor gets the list item's activity ids and empty starting content.
                binding.rlMarketingRobotActivityEditTip.setOnClickListener { v ->
                    val intent = Intent(this@MarketingRobotDetailEditActivity, MarketingRobotActivityTipEditActivity::class.java).apply {
                        this.putExtra(Constants.INFO_CONTENT, "")
                        this.putExtra("robot_list_activity_id",currentActivity?.shop_marketing_information?.shop_marketing_activity_id)
                        this.putExtra("basic_activity_id",currentActivity?.basic_shop_marketing_activity?._id)
                    }
                    startActivity(intent)
                }
                if (mVehicleAgeRange != null && mVehicleAgeRange?.min_years == 0 && mVehicleAgeRange?.max_years == 0) {
                    binding.tvAutoAgeValue.text = "请选择"
                } else if (mVehicleAgeRange != null) {
                    binding.tvAutoAgeValue.text = getAutoAgeRange(mVehicleAgeRange?.min_years!!, mVehicleAgeRange?.max_years!!)
                }
                if (mPurchasePrice != null && mPurchasePrice?.min_prices == 0 && mPurchasePrice?.max_prices == 0) {
                    binding.tvPurchasePriceValue.text = "请选择"
                } else if (mPurchasePrice != null) {
                    binding.tvPurchasePriceValue.text = if (mPurchasePrice != null) getPurchaseRange(mPurchasePrice?.min_prices!!,mPurchasePrice?.max_prices!!) else null
                }

                mListCoupon?.clear()
                if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
                bindingAdapter()
            }
            // 低频客户促销
            "low_frequency_promotion" -> {
                // Low-frequency promotion shows since-last-visit, vehicle age and the no-follow
                // count, and hides entry frequency and the poster.
                binding.flSinceLastTime.visibility = View.VISIBLE// 距上次到店
                binding.flEnterTimes.visibility = View.GONE // 进店频次
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片
                binding.lineLast.visibility = View.VISIBLE // 横线
                binding.flAgeValue.visibility = View.VISIBLE // 车龄
                binding.tvNoFollowDetail.visibility = View.VISIBLE
                binding.tvTitleNoFollow.visibility = View.VISIBLE
                if (mShopMarketingActivity!=null){
                    binding.tvTitleNoFollow.setText("当前已设置${mShopMarketingActivity?.user_auto_count}位客户在此模版中不做跟进。")
                }
                binding.tvSinceLastTimeValue.setOnClickListener { v ->

                    val intent = Intent(this@MarketingRobotDetailEditActivity, SetLeastCarAgeActivity::class.java).apply {
                        this.putExtra(Constants.DETAIL_ID, mUser_features)
                        this.putExtra(Constants.TYPE, "still_value")
                        when ( mUser_features?.has_user_card) {
                            0, null -> {
                                putExtra(Constants.CAR_PRICE, "所有")
                            }
                            1 -> {
                                putExtra(Constants.CAR_PRICE, "持卡客户")
                            }
                            2 -> {
                                putExtra(Constants.CAR_PRICE, "非持卡会员")
                            }
                        }
                        when (mUser_features?.energy_type) {
                            0, null -> {
                                putExtra(Constants.CAR_PRICE_TYPE, "全部")
                            }
                            1 -> {
                                putExtra(Constants.CAR_PRICE_TYPE, "燃油车")
                            }
                            2 -> {
                                putExtra(Constants.CAR_PRICE_TYPE, "新能源")
                            }
                        }
                    }
                    // This alias opens the same editor with request code 4.
                    startActivityForResult(intent, 4)

                }
                if (mVehicleAgeRange != null && mVehicleAgeRange?.min_years == 0 && mVehicleAgeRange?.max_years == 0) {
                    binding.tvAutoAgeValue.text = "请选择"
                } else if (mVehicleAgeRange != null) {
                    binding.tvAutoAgeValue.text = getAutoAgeRange(mVehicleAgeRange?.min_years!!, mVehicleAgeRange?.max_years!!)
                }

                if (mPurchasePrice != null && mPurchasePrice?.min_prices == 0 && mPurchasePrice?.max_prices == 0) {
                    binding.tvPurchasePriceValue.text = "请选择"
                } else if (mPurchasePrice != null) {
                    binding.tvPurchasePriceValue.text = if (mPurchasePrice != null) getPurchaseRange(mPurchasePrice?.min_prices!!,mPurchasePrice?.max_prices!!) else null
                }

                // Here a stored value is kept unless it is 0, in which case the template default
                // is used.
                if (mSinceLastTime == 0 && marketingInfoBase?.since_last_enter_num != null) {
                    mSinceLastTime = marketingInfoBase?.since_last_enter_num!!
                }
                binding.tvSinceLastTimeValue.setText(mSinceLastTime.toString() + "天")

                mListCoupon?.clear()
                if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
                bindingAdapter()
            }
            //赠送礼券
            "enter_store_award" -> {
                // Gift on visit shows the card-holder filter up front; the rlMore toggle leaves
                // that row alone for this alias.
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片
                binding.flCardCustomer.visibility = View.VISIBLE// 持卡客户

                if (mVehicleAgeRange != null && mVehicleAgeRange?.min_years == 0 && mVehicleAgeRange?.max_years == 0) {
                    binding.tvAutoAgeValue.text = "请选择"
                } else if (mVehicleAgeRange != null) {
                    binding.tvAutoAgeValue.text = getAutoAgeRange(mVehicleAgeRange?.min_years!!, mVehicleAgeRange?.max_years!!)
                }
                if (mPurchasePrice != null && mPurchasePrice?.min_prices == 0 && mPurchasePrice?.max_prices == 0) {
                    binding.tvPurchasePriceValue.text = "请选择"
                } else if (mPurchasePrice != null) {
                    binding.tvPurchasePriceValue.text = if (mPurchasePrice != null) getPurchaseRange(mPurchasePrice?.min_prices!!,mPurchasePrice?.max_prices!!) else null
                }

                if (mEntryFrequency != null && mEntryFrequency?.enter_days == 0 && mEntryFrequency?.enter_times == 0) {
                    binding.tvEnterTimesValue.text = "请选择"
                } else if (mEntryFrequency != null) {
                    binding.tvEnterTimesValue.text = if (mEntryFrequency != null) getEnterRate(mEntryFrequency?.enter_days!!,mEntryFrequency?.enter_times!!,mEntryFrequency?.judge_condition!!) else null
                }
                mListCoupon?.clear()
                if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
                bindingAdapter()
            }
            //新客有礼
            "new_user_gift" -> {
                // New-user gift has no customer filters. Only coupons with status 1 are listed,
                // the poster URL is kept, and the download styling follows the list item's status.
                binding.llCustomerCharacteristic.visibility = View.GONE // 客户特征

                postUrl = data.poster_url
                mListCoupon?.clear()
                if (data.coupons != null)
                    mListCoupon?.addAll(data.coupons!!.filter { it.status == 1 })
                bindingAdapter()
                if (currentActivity?.status == 1) {
                    binding.tvMarketingRobotDownload.setTextColor(resources.getColor(R.color.col_06c15a))
                    binding.ivMarketingRobotDownload.background = resources.getDrawable(R.drawable.ico_down_load_green)
                } else {
                    binding.tvMarketingRobotDownload.setTextColor(resources.getColor(R.color.col_B7))
                    binding.ivMarketingRobotDownload.background = resources.getDrawable(R.drawable.ico_down_load_gray)
                    binding.tvMarketingDownTip.setText("启用后自动生成本店的宣传图片")
                }
                binding.rlMore.visibility = View.GONE
            }
        }
        if (marketingInfoBase?.coupon_limit?.min == 0) {// 最少券数为0时标题改为礼包信息
            binding.tvCouponInfoTitle.setText("礼包信息")
        }

        // Fragments are created once with the data known at first load. Every load then rebinds
        // both with reBindData.
        if (fragmentAdapter == null) {
            fragmentList.clear()
            this.wxFragment = makeFragment(true) as MarketingRobotOfficialAccountPreFragment
            this.smsFragment = makeFragment(false) as MarketingRobotSMSPreFragment
            fragmentList.add(this.smsFragment)
            fragmentList.add(this.wxFragment)
            fragmentAdapter = MarketingFragmentAdapter(supportFragmentManager, fragmentList, titles)
            binding.vpMarketingMsgPreview.adapter = fragmentAdapter
        }
        wxFragment.reBindData(data)
        smsFragment.reBindData(data)

        //切换短信和微信消息
        changeMarketingWayUI(binding.tvOfficialAccount, data.is_open_wx == 1)
        changeMarketingWayUI(binding.tvSms, data.is_open_sms == 1)
        //不支持短信的情况
        val is_support_sms=marketingInfoBase?.is_support_sms?:0;
        // Templates without SMS support hide the SMS tab, and the whole preview too when the
        // official account is off.
        if (is_support_sms!=1){
            binding.tvSms.visibility = View.GONE
            if (data.is_open_wx!=1) binding.llPreVp.visibility=View.GONE
        }

        if (currentActivity?.source == 2) {// 最新的活动更多点开后，不可编辑短信
            // Source 2 items force a non-clickable, SMS-only preview with the official-account tab
            // hidden and swiping off.
            binding.tvSms.visibility = View.VISIBLE
            binding.tvSms.isClickable = false
            changeMarketingWayUI(binding.tvSms, true)
            binding.tvOfficialAccount.visibility = View.GONE
            binding.llPreVp.visibility = View.VISIBLE
            LogUtil.d("微信关闭")
            binding.vpMarketingMsgPreview.canScroll = false
            binding.llWxRegion.visibility = View.GONE
            binding.vSmsLine.visibility = View.INVISIBLE
            binding.vpMarketingMsgPreview.currentItem = 0
        } else {
            // Otherwise the open channels decide the preview: SMS only shows page 0, both open
            // with SMS support allow swiping, and anything else shows page 1 only. With neither
            // channel open the preview visibility is left unchanged.
            if (data.is_open_wx == 1 || data.is_open_sms == 1) {
                if (data.is_open_wx != 1) {
                    binding.llPreVp.visibility = View.VISIBLE
                    LogUtil.d("微信关闭")
                    binding.vpMarketingMsgPreview.canScroll = false
                    binding.llWxRegion.visibility = View.GONE
                    binding.vSmsLine.visibility = View.INVISIBLE
                    binding.vpMarketingMsgPreview.currentItem = 0
                } else if (data.is_open_sms == 1&&is_support_sms==1) {
                    binding.llPreVp.visibility = View.VISIBLE
                    LogUtil.d("全部打开")
                    binding.vpMarketingMsgPreview.canScroll = true
                } else {
                    binding.llPreVp.visibility = View.VISIBLE
                    LogUtil.d("短信关闭")
                    binding.vpMarketingMsgPreview.canScroll = false
                    binding.llSmsRegion.visibility = View.GONE
                    binding.vWxLine.visibility = View.INVISIBLE
                    binding.vpMarketingMsgPreview.currentItem = 1
                }
            }
        }

    }

    /**
     * One click handler for every view registered in initClick and initData, matched by identity.
     */
    override fun onClick(v: View) {
        if (v === binding.llSetCouponsForEditting) {
            // Picker parameters: mode 3, title, button text and the template's minimum and maximum
            // coupon counts.
            val params = HashMap<String, Any?>()
            params["effect_function"] = 3
            params["title"] = "设置优惠券"
            params["event_name"] = "保存"
            params["coupon_limit_max"] = marketingInfoBase?.coupon_limit?.max
            params["coupon_limit_min"] = marketingInfoBase?.coupon_limit?.min
            params["selected_coupons"] = mListCoupon
            // The chosen coupons come back under REQ_CARD_COUPON_CODE, and the current selection is
            // passed in to pre-select.
            openActivityForResult(
                CouponTemplateChoiceActivity::class.java,
                params,
                REQ_CARD_COUPON_CODE
            )
        } else if (v === binding.llPromotionalPictureDownload) {
            // Download works only while the switch is on; with the switch off the tap does
            // nothing.
            if (!binding.sbDoOpen!!.isChecked) {
            } else {
                showLoadingDialog("图片下载中")
                // The poster URL is fetched fresh. A blank URL ends with a toast; otherwise the
                // image is saved to the gallery, and SaveAlbumDataCallback closes the loading
                // dialog.
                DPUtils.requestMarketingActivityPicURL(this, object : DataCallBack {
                    override fun onSuccess(o: Any?) {
                        postUrl = o.toString()
                        if (StringUtils.isNotBlank(postUrl)) {
                            GlideUtils.getInstance().loadImageIntoGallery(mContext, postUrl, SaveAlbumDataCallback(this@MarketingRobotDetailEditActivity))
                        } else {
                            dismissLoadingDialog()
                            ToastUtil.showShort(mContext, "图片链接为空")
                        }
                    }

                    override fun onFailure(error_code: Int, error_message: String?) {
                        dismissLoadingDialog()
                        ToastUtil.showShort(mContext, "下载失败，请重试")
                    }
                })
            }
        } else if (v === binding.tvAutoAgeValue) {
            statistic("portrait_template_setting_create_auto_age")
            showRangeDialog(1, "车龄范围（年）", "～")
        } else if (v === binding.tvPurchasePriceValue) {
            showRangeDialog(2, "购置价范围（万元）", "～")
        } else if (v === binding.tvEnterTimesValue) {
            statistic("portrait_template_setting_create_enter_rate")
            // The middle label reads "less than" for condition 2 and "more than" for anything
            // else.
            showRangeDialog(3, "进店频率", if (enterCondition === 2) "小于" else "大于")
        } else if (v === binding.tvSms || v === binding.tvOfficialAccount) {
            // At least one channel must stay selected, so turning off the only selected channel is
            // refused. The new flags are submitted first, and the tab and preview change only
            // after the save succeeds.
            val isSmsChecked = binding.tvSms!!.isSelected
            val isOfficialAccountChecked = binding.tvOfficialAccount!!.isSelected
            if (v === binding.tvSms) {
                if (isSmsChecked && !isOfficialAccountChecked) {
                    ToastUtil.showShort(mContext, "请至少选择一种")
                    return
                }
                // Example: with SMS and the official account both on, tapping SMS submits (true,
                // false) and then shows only the official-account page.
                val open = !isSmsChecked
                submitMarketingInfo(isOfficialAccountChecked, open) {
                    changeMarketingWayUI(binding.tvSms!!, open)
                    changeMarketingPreviewUI(isOfficialAccountChecked, open, false)
                }
            } else if (v === binding.tvOfficialAccount) {
                marketingInfoBase?.is_support_sms
                if (!isSmsChecked && isOfficialAccountChecked) {
                    ToastUtil.showShort(mContext, "请至少选择一种")
                    return
                }
                val open = !isOfficialAccountChecked
                submitMarketingInfo(open, isSmsChecked) {
                    changeMarketingWayUI(binding.tvOfficialAccount!!, open)
                    changeMarketingPreviewUI(open, isSmsChecked, true)
                }
            }
        } else if (v === binding.rlMore) {
            // Toggles the customer filter panel by the label text. The card-holder row follows it
            // except for enter_store_award, which shows that row on its own.
            if (binding.tvOpenClose.text == "更多") {
                binding.tvOpenClose.setCompoundDrawables(null, null, arrowDrawable, null)
                binding.tvOpenClose.text = "收起"
                binding.llCustomerCharacteristic!!.visibility = View.VISIBLE
                if (!marketingInfoBase?.alias.equals("enter_store_award", false)) {
                    binding.flCardCustomer.visibility = View.VISIBLE
                }
            } else {
                binding.tvOpenClose.setCompoundDrawables(null, null, arrowDrawableMore, null)
                binding.tvOpenClose.text = "更多"
                binding.llCustomerCharacteristic!!.visibility = View.GONE
                if (!marketingInfoBase?.alias.equals("enter_store_award", false)) {
                    binding.flCardCustomer.visibility = View.GONE
                }

            }
        } else if (v === binding.flMinIntervalDay) {
            // Input is clamped to 10..1000 days with a toast, so 5 becomes 10; it is saved and
            // then shown.
            val dlg = DialogView.portraitInputNumDialog(mContext, "最小间隔时间", "请输入最小间隔天数(10-1000)") { result: Any? ->
                var inputNum = (result as DialogResult).integerKey1
                if (inputNum < 10) {
                    ToastUtil.showShort(mContext, "最少10天")
                    inputNum = 10
                } else if (inputNum > 1000) {
                    ToastUtil.showShort(mContext, "最多1000天")
                    inputNum = 1000
                }
                mMarketingRobotUploadEntity?.min_interval = inputNum
                saveMarketingInfo()
                binding.tvMinInterval.text = inputNum.toString() + "天"
            }
            dlg.show()
        } else if (v === binding.tvNoFollowDetail) {
            // Opens the customer list in mode 6 for this activity and passes the template alias as
            // a string.
            if (paramForUserDetailList == null) {
                paramForUserDetailList = HashMap()
            }

            val activityAlias = marketingInfoBase?.alias
            paramForUserDetailList!![Common.AUTO_TYPE] = 6
            paramForUserDetailList!!["shop_marketing_activity_id"] = currentActivity?._id!!
            paramForUserDetailList!!["shop_marketing_activity_alais_for_list"] = activityAlias + ""
            openActivity(MimiAutoListActivity::class.java, paramForUserDetailList)
        } else if (v === binding.flCardCustomer) {
            // The label array is created on first use; the picker index maps onto it.
            if (cardArray == null) {
                cardArray = arrayOf("全部", "持卡客户", "非持卡客户")
            }
            showCardCustomerSettingDialog()

        } else if (v === binding.flEnergyType) {
            if (energyArray == null) {
                energyArray = arrayOf("全部", "燃油车", "新能源")
            }
            showEnergyTypeSettingDialog()
        } else if (v === binding.flNoticeTime) {
            showRemindTimeSettingDialog()

        }
    }


    /**
     * Sends a tracking event under the given key.
     */
    fun statistic(key: String) {
        GrowingUtils.getIntance().track(key)
    }

    /**
     * The picked index is stored as has_user_card (0 all, 1 card holders, 2 others) and saved at
     * once. The picker always opens on row 0.
     */
    private fun showCardCustomerSettingDialog() {
        if (theCardCustomerDialog != null) {
            theCardCustomerDialog!!.dismiss()
            theCardCustomerDialog = null
        }
        theCardCustomerDialog = DialogUtil.singleSeleteDialog(mContext, "", cardArray, 0) { i ->
            binding.tvCardCustomerValue.text = cardArray?.get(i)
            mUser_features?.has_user_card = i
            saveMarketingInfo()
        }
        if (theCardCustomerDialog != null) {
            theCardCustomerDialog!!.show()
        }
    }

    /**
     * The picked index is stored as energy_type (0 all, 1 fuel, 2 new energy) and saved at once.
     * The picker always opens on row 0.
     */
    private fun showEnergyTypeSettingDialog() {
        if (theEnergyTypeDialog != null) {
            theEnergyTypeDialog!!.dismiss()
            theEnergyTypeDialog = null
        }
        theEnergyTypeDialog = DialogUtil.singleSeleteDialog(mContext, "", energyArray, 0) { i ->
            binding.tvEnergyTypeValue.text = energyArray?.get(i)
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
        // Selected tabs get a tinted background, unselected ones white, and setBackgroundColor2
        // receives 50 or 255 to match. The selected flag is what onClick and refreshCurrUI read.
        // Deselecting also stops pager swiping.
        val color = resources.getColor(if (selected) R.color.col_baffd9 else R.color.white)
        val colorRatio255: Int = if (selected) 50 else 255
        tv.setBackgroundColor(color)
        tv.setBackgroundColor2(colorRatio255, color)
        tv.isSelected = selected
        if (!selected) {
            binding.vpMarketingMsgPreview.canScroll = false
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
        val marketingSMSPreFragment = fragmentList[0] as MarketingRobotSMSPreFragment
        // Both selected: swiping is allowed and the clicked channel's page and underline are
        // shown. One selected: swiping is off, its page is shown and both underlines are hidden.
        if (selectedWx && selectedSMS) {
            binding.vpMarketingMsgPreview.canScroll = true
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
            binding.vpMarketingMsgPreview.canScroll = false
            binding.vpMarketingMsgPreview.currentItem = 1
            binding.vSmsLine.visibility = View.INVISIBLE
            binding.vWxLine.visibility = View.INVISIBLE
            binding.llSmsRegion.visibility = View.GONE
        } else if (selectedSMS) {
            binding.vpMarketingMsgPreview.canScroll = false
            binding.vpMarketingMsgPreview.currentItem = 0
            binding.vSmsLine.visibility = View.INVISIBLE
            binding.vWxLine.visibility = View.INVISIBLE
            binding.llWxRegion.visibility = View.GONE
        }
        // These two lines set both tab regions from the flags after the branches, so a region
        // hidden above ends as the flags say.
        binding.llWxRegion.visibility = if (selectedWx) View.VISIBLE else View.GONE
        binding.llSmsRegion.visibility = if (selectedSMS) View.VISIBLE else View.GONE
    }

    /**
     * Both previews get the same five data objects as they are at the moment of this call.
     */
    private fun makeFragment(isWX: Boolean): Fragment {
        val fragment: Fragment
        if (isWX) {
            fragment = MarketingRobotOfficialAccountPreFragment.newInstance(currentActivity, mShopMarketingActivity, marketingInfoBase, marketingInfoCurrent, marketingPreview)
        } else {
            fragment = MarketingRobotSMSPreFragment.newInstance(currentActivity, mShopMarketingActivity, marketingInfoBase, marketingInfoCurrent, marketingPreview)
        }
        return fragment
    }

    /**
     * Clamps the value to 10..1000 like the interval dialog in onClick, shows it, then submits
     * with the official account off and SMS on.
     */
    private fun onMinIntervalResult(data: Any) {
        val result = data as DialogResult
        var minInterval = result.integerKey1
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

    /**
     * 显示范围设置弹窗
     *
     * @param operationCode 1 车龄，2 购车价格，3 进店频率
     */
    private fun showRangeDialog(operationCode: Int, title: String, middleDesc: String) {
        // Any open range dialog is replaced. The fields are prefilled from values last entered
        // here, not from the loaded features, and a negative value leaves a field empty.
        if (null != rangeDialog) {
            rangeDialog!!.dismiss()
            rangeDialog = null
        }
        rangeDialog = DialogView.portraitRangeDialog(this, operationCode, title, middleDesc) { data -> rangeDialogResult(operationCode, data) }
        val min = rangeDialog?.findViewById(R.id.et_editor_1) as EditText?
        val max = rangeDialog?.findViewById(R.id.et_editor_2) as EditText?
        var minV = -1
        var maxV = -1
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
                // Prices are kept in yuan and shown in units of 10000 by integer division, so
                // 150000 shows 15 and 155000 also shows 15.
                minV = if (purchaseRangeMin < 0) -1 else (if (purchaseRangeMin > 0) (purchaseRangeMin / 10000) else purchaseRangeMin)
                maxV = if (purchaseRangeMax < 0) -1 else (if (purchaseRangeMax > 0) (purchaseRangeMax / 10000) else purchaseRangeMax)
            }
        }
        min?.setText(if (minV >= 0) minV.toString() else null)
        max?.setText(if (maxV >= 0) maxV.toString() else null)
        if (rangeDialog != null) rangeDialog!!.show()
    }

    /**
     * Cancel resets the chosen range to -1, and for entry frequency the condition to 0. The bind
     * method then formats, stores and saves the range.
     */
    private fun rangeDialogResult(operationCode: Int, data: Any) {
        val result = data as DialogResult
        val min = result.integerKey1
        var max = result.integerKey2
        val third = result.integerKey3
        when (operationCode) {
            3 -> {
                enterDays = if (result.isCancel) -1 else min
                enterTimes = if (result.isCancel) -1 else max
                enterCondition = if (result.isCancel) 0 else third
                bindingEnterRate()
            }
            1 -> {
                autoAgeRangeMin = if (result.isCancel) -1 else min
                autoAgeRangeMax = if (result.isCancel) -1 else max
                bindingAutoAge()
            }
            2 -> {
                // Prices are multiplied by 10000 before storing, so 5 and 20 become 50000 and
                // 200000; 0 stays 0.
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
        // A non-blank formatted range is stored; otherwise the range is reset to 0..0, which the
        // display code treats as unset. The range is reattached to the features and everything is
        // saved.
        val autoAgeRange = CustomUserPortraitAdapter.getAutoAgeRange(autoAgeRangeMin, autoAgeRangeMax)
        if (StringUtils.isNotBlank(autoAgeRange)) {
            binding.tvAutoAgeValue.text = autoAgeRange
            mVehicleAgeRange?.min_years = autoAgeRangeMin
            mVehicleAgeRange?.max_years = autoAgeRangeMax
        } else {
            binding.tvAutoAgeValue.text = "请选择"
            mVehicleAgeRange?.min_years = 0
            mVehicleAgeRange?.max_years = 0
        }
        if (null != mUser_features) {
            mUser_features!!.vehicle_age_range = mVehicleAgeRange!!
        }
        saveMarketingInfo()
    }

    /**
     * 绑定购车价格
     */
    private fun bindingPurchasePrice() {
        // Same rules as the age range: the price range is stored in yuan when it formats to
        // something, else reset to 0..0, and then saved.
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
            mUser_features!!.purchase_price = mPurchasePrice!!
        }
        saveMarketingInfo()
    }

    private fun bindingEnterRate() {
        // judge_condition is set in both branches, so a cleared range still stores the current
        // enterCondition, for example 0 after a cancel.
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
        mUser_features?.entry_frequency = mEntryFrequency!!
        saveMarketingInfo()
    }

    /**
     * An empty list shows the placeholder and the template's coupon advice. The adapter is created
     * once around mListCoupon, and later calls refresh it with that list.
     */
    private fun bindingAdapter() { //隐藏占位图按钮，显示列表，加载适配器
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
            if (mCouponAdapter == null) {
                mCouponAdapter = PromotionCouponTemplateAdapter(
                    mListCoupon!!,
                    mContext,
                    R.layout.include_coupon_item_layout
                )
                binding.rvCoupons.adapter = mCouponAdapter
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
                mCouponAdapter!!.refreshData(mListCoupon)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A coupon result without the coupon extra returns here, after super is called.
        if (requestCode == REQ_CARD_COUPON_CODE && data?.getSerializableExtra("return_data_coupons") == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Code 200 rechecks the VIP service after returning.
        when (requestCode) {
            200 -> {   // vip过期的提醒
                if (!vipServiceValid()) {
                    showVipHintDialog(false, true)
                }
            }
            REQ_CARD_COUPON_CODE -> {
                // Both coupon lists are rebuilt from the picker's answer. Each template with
                // quantity n adds n upload entries and n list entries, so A×2 and B×1 give three
                // upload coupons and the list [A, A, B]. Templates with quantity below 1 are
                // skipped.
                val returnedCoupons = data!!.getSerializableExtra(
                    "return_data_coupons"
                ) as java.util.ArrayList<CouponTemplate>
                if (mListCoupon == null) {
                    mListCoupon = java.util.ArrayList()
                }
                mListCoupon?.clear()
                coupons?.clear()
                if (returnedCoupons.size > 0) {
                    for (returnedCoupon in returnedCoupons) {
                        val count = returnedCoupon.quantity
                        if (1 <= count) {
                            for (index in 1..count) {
                                val couponForUpload: CouponForUpload = CouponForUpload()
                                couponForUpload._id = returnedCoupon._id
                                couponForUpload.title = returnedCoupon.title
                                coupons?.add(couponForUpload)
                                // The template's quantity is set to 1 so each repeated list entry
                                // counts as one coupon. This also changes the objects in
                                // returnedCoupons.
                                returnedCoupon.quantity = 1
                                mListCoupon?.add(returnedCoupon)
                            }
                        }
                    }
                }
                bindingAdapter()
                mMarketingRobotUploadEntity?.coupons = coupons
                // The loaded activity gets the returned templates, so the previews rebound after
                // the save show them.
                mShopMarketingActivity?.coupons = returnedCoupons
                saveMarketingInfo() //优惠券
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 获取年龄区间（String）
     */
    fun getAutoAgeRange(min: Int, max: Int): String {
        // Examples: (0, 0) and (-1, -1) give the placeholder, (3, 0) gives "3年及以上", (0, 5) and
        // (-1, 5) give "5年及以内", and (3, 5) gives "3 至 5年".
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
        // Yuan are shown in units of 10000 by integer division: (150000, 0) gives "15万及以上", (0,
        // 300000) gives "30万及以下", and (100000, 300000) gives "10 ~ 30万".
        if ((min <= 0) && (max <= 0)) {
            return "请选择"
        } else if (min >= 0 && max <= 0) {
            return "${if (min > 0) min / 10000 else min}万及以上"
        } else if (max > 0 && min <= 0) {
            return "${max / 10000}万及以下"
        } else {
            return "${min / 10000} ~ ${max / 10000}万"
        }
    }

    /**
     * Condition 1 reads "more than" and any other positive value "less than"; a condition of 0 or
     * below, or days of 0 or below, give the placeholder. Negative times count as 0, so (30, -1,
     * 2) gives "30天内小于0次进店".
     */
    fun getEnterRate(days: Int, times: Int, condition: Int): String {
        if (condition <= 0) { // 0是没选的默认值
            return "请选择"
        }
        val rangeCondition: String = if (condition == 1) "大于" else "小于"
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

    /**
     * Underlines follow the pager. Page 0 hides the official-account line and shows the SMS line
     * only while swiping is allowed; page 1 does the reverse.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (position) {
            0 -> {
                binding.vWxLine.visibility = View.INVISIBLE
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

    /**
     * Opens the custom template settings with mode 1 and the loaded activity. initData offers this
     * action for source 2 items.
     */
    @Suppress("UNUSED_PARAMETER")
    fun operator(v: View) {
        val param = hashMapOf<String, Any?>()
        param["PARAM_TYPE"] = 1
        param["PARAM_ACTIVITY"] = mShopMarketingActivity
        openActivity(ActivityCustomTemplateSetting::class.java, param)
    }

    /**
     * Shares theEnergyTypeDialog with the energy picker, so opening one dismisses the other.
     */
    private fun showRemindTimeSettingDialog() {
        theEnergyTypeDialog?.run {
            dismiss()
            theEnergyTypeDialog = null
        }

        // A null remind_days gives no presets. At most the first three days are passed in as presets.
        val remind1 = mUser_features?.remind_days?.getOrNull(0)?.toString()
        val remind2 = mUser_features?.remind_days?.getOrNull(1)?.toString()
        val remind3 = mUser_features?.remind_days?.getOrNull(2)?.toString()
        // The chosen days replace remind_days, are shown as "到期前15天、3天" for [15, 3], and are
        // saved.
        theEnergyTypeDialog = DialogView.robotNoticeTimeDialog(this, "${currentActivity?.name?.substring(0,2)}到期前",remind1, remind2, remind3) { t: Any ->
            val days: MutableList<Int> = t as MutableList<Int>
            mUser_features?.remind_days = days
            var hint: String = "到期前"
            days.forEach {
                hint += it.toString() + "天、"
            }
            var substring = hint.substring(0, hint.length - 1)
            binding.tvNoticeTimeValue.text = substring
            saveMarketingInfo()
        }
        theEnergyTypeDialog?.show()
    }

}
