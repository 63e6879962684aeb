package com.elmerio.xichelapp.activity3

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter3.MarketingFragmentAdapter
import com.elmerio.xichelapp.application.Constants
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
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil

/**
 * Edit screen for one marketing robot activity. It shows the customer filters, the coupon list and
 * SMS/WeChat message previews, and keeps mMarketingRobotUploadEntity in sync with the loaded data.
 */
class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(), View.OnClickListener, ViewPager.OnPageChangeListener {

    private var currentActivity: MarketingActivityListItem? = null

    //服务端返回的营销培植的基本信息
    private var marketingInfoBase: BasicShopMarketingActivityEntity?=null
    //预览短连接
    private var marketingPreview: ShopMarketingInformationPreview? = null
    //门店当前营销活动编辑的信息
    private var marketingInfoCurrent: ShopMarketingInformation? = null


    // 当前门店营销活动详情数据
    internal var mShopMarketingActivity: ShopMarketingActivityEntity? = null

    //机器人当前活动数据模型
    private var mMarketingRobotUploadEntity: MarketingRobotUploadEntity? = null

    // 车龄价格区间排量条件,非车龄、
    private var mUser_features: UserFeatures? = null

    //车龄
    private var mVehicleAgeRange: VehicleAgeRange? = null
    //进店频次
    private var mEntryFrequency:EntryFrequencyForRobot? = null
    //价格
    private var mPurchasePrice: PurchasePrice? = null
    //距上次到店天数
    private var mSinceLastTime: Int = 0

    //打包券包数据
    private var coupons: ArrayList<CouponForUpload>? = null
    // 备选券包设置数据
    private var mListCoupon: ArrayList<CouponTemplate>? = null

    //新客有礼
    private var postUrl: String? = null

    // 营销信息预览
    private var fragmentAdapter: MarketingFragmentAdapter? = null
    /**
     * Assigned only when the adapter is first created in initDetailView. Reading it before that
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var smsFragment: MarketingRobotSMSPreFragment
    internal lateinit var wxFragment: MarketingRobotOfficialAccountPreFragment
    private val fragmentList = ArrayList<Fragment>()
    private var titles = arrayOf("公众号营销信息", "短信营销信息")

    /**
     * Fills all edit fields from the server detail. The alias of the base template decides which
     * filter rows are shown. The open flags and SMS support decide which preview pages appear.
     */
    private fun initDetailView(data: ShopMarketingActivityEntity) {


        marketingPreview = data.shop_marketing_information_preview
        marketingInfoCurrent = data.shop_marketing_information
        marketingInfoBase = data.basic_shop_marketing_activity

        // Created once and then cleared and refilled by each branch, so the adapter can keep the
        // same list instance.
        if (mListCoupon == null) {
            mListCoupon = ArrayList()
        }
        // Source 1 activities whose base template status is not 1 are closed with a toast.
        // finish() does not return, so the rest of the method still runs.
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

        if (data.user_features != null) {
            mUser_features = data.user_features
            // Each field is written to the upload entity only when it exists. A null entity makes
            // these writes no-ops.
            mMarketingRobotUploadEntity?.user_features = mUser_features
            mVehicleAgeRange = mUser_features?.vehicle_age_range
            // This throws if user_features arrives without since_last_enter_num, so the server
            // must always send it together with user_features.
            mSinceLastTime = mUser_features?.since_last_enter_num!!
            // Missing sub-objects are replaced with defaults and written back into mUser_features.
            // Later edits through mVehicleAgeRange, mEntryFrequency or mPurchasePrice then change
            // the same object the upload entity points to.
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
            // Values other than 0, 1 and 2, including null, leave the current text unchanged.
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
            // Each day is appended with a trailing "、", and the last one is cut off below. For
            // remind_days [30, 7] the text is "到期前30天、7天". The list is never empty here, so there
            // is always a separator to cut.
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
            mVehicleAgeRange = VehicleAgeRange()
            mPurchasePrice = PurchasePrice()
            mEntryFrequency = EntryFrequencyForRobot()
            // Built from the fresh default sub-objects just above, so edits made through the m*
            // fields land in the object being uploaded.
            mUser_features = UserFeatures(mEntryFrequency!!, mPurchasePrice!!, mVehicleAgeRange!!, mSinceLastTime, -1, 0, null)
            mMarketingRobotUploadEntity?.user_features = mUser_features
        }
        // Rebuilt on every call from data.coupons, keeping only _id and title. A null list uploads
        // an empty one.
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

        mMarketingRobotUploadEntity?.status = data.status

        mMarketingRobotUploadEntity?.is_open_sms = data.is_open_sms()
        mMarketingRobotUploadEntity?.is_open_wx = data.is_open_wx()

        //是否新活动！！！！！！！！！！！！！！！！！！！！！
        if (currentActivity?.source == 2) {
            mListCoupon?.clear()
            if (data.coupons != null) mListCoupon?.addAll(data.coupons!!)
            bindingAdapter()
        }

        //营销活动类型 maintain_auto_notice-客户关怀；insurance_auto_notice-保险提醒；inspection_auto_notice-年检提醒 low_frequency_promotion-低频进店
        when (marketingInfoBase?.alias) {
            //保险提醒
            "insurance_auto_notice" -> {
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片
                binding.flNoticeTime.visibility = View.VISIBLE// 提醒时间


                // Min and max both 0 mean the condition is unset, so "请选择" is shown. Any other
                // pair is formatted as a range.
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

                // Both zero means no frequency condition. judge_condition must be non-null when
                // either value is set, or this throws.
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
                // Loss recall hides entry frequency and uses days since the last visit instead.
                binding.flEnterTimes.visibility = View.GONE
                binding.rlPromotionalPicture.visibility = View.GONE // 活动图片

                binding.ivIconTip.visibility = View.VISIBLE
                binding.tvNoFollowDetail.visibility = View.VISIBLE
                binding.tvTitleNoFollow.visibility = View.VISIBLE
                // The number of customers excluded from follow-up is shown only when the activity
                // detail is loaded.
                if (mShopMarketingActivity!=null){
                    binding.tvTitleNoFollow.setText("当前已设置${mShopMarketingActivity?.user_auto_count}位客户在此模版中不做跟进。")
                }
                binding.flSinceLastTime.visibility = View.VISIBLE// 距上次到店
                binding.tvSinceLastTimeValue.setOnClickListener { v ->


                    val intent = Intent(this@MarketingRobotDetailEditActivity, SetLeastCarAgeActivity::class.java).apply {
                        this.putExtra(Constants.DETAIL_ID, mUser_features)
                        this.putExtra(Constants.TYPE, "still_value")
                        // Unlike the display above, a null card flag is sent as "所有", the same as
                        // 0.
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
                    // This branch uses request code Constants.SIX, while low_frequency_promotion
                    // uses 4 for the same screen.
                    startActivityForResult(intent, Constants.SIX)

                }

                // A stored value below 90, including 0, is replaced by the template default when
                // the template has one. For example, a stored 60 with a template value of 120
                // shows "120天". Without a template value, the number read from user_features is
                // kept.
                if (mUser_features?.since_last_enter_num != null && mUser_features?.since_last_enter_num!! >= 90) {
                    mSinceLastTime = mUser_features?.since_last_enter_num!!
                } else if (marketingInfoBase?.since_last_enter_num!= null) {
                    mSinceLastTime = marketingInfoBase?.since_last_enter_num!!
                }
                binding.tvSinceLastTimeValue.text = mSinceLastTime.toString() + "天"


                binding.rlMarketingRobotActivityEditTip.setOnClickListener { v ->
                    val intent = Intent(this@MarketingRobotDetailEditActivity, MarketingRobotActivityTipEditActivity::class.java).apply {
                        this.putExtra(Constants.INFO_CONTENT, "")
                        this.putExtra("robot_list_activity_id",currentActivity?.shop_marketing_information?.shopMarketingActivity_id)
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
                // Low-frequency promotion shows days since the last visit and car age, and hides
                // entry frequency.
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

                // Unlike loss_recall, only an unset 0 falls back to the template default, so any
                // stored positive value is kept.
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
                // New-customer gift has no customer filters, so that whole section is hidden.
                binding.llCustomerCharacteristic.visibility = View.GONE // 客户特征

                postUrl = data.poster_url
                mListCoupon?.clear()
                if (data.coupons != null)
                    // Only coupons with status 1 are offered for this activity.
                    mListCoupon?.addAll(data.coupons!!.filter { it.status == 1 })
                bindingAdapter()
                // The download entry is shown green only when the listed activity is enabled.
                // Otherwise it is grey and shows a hint.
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
        // A coupon minimum of 0 means the section describes a gift pack, so the title changes.
        if (marketingInfoBase?.coupon_limit?.min == 0) {// 最少券数为0时标题改为礼包信息
            binding.tvCouponInfoTitle.setText("礼包信息")
        }

        if (fragmentAdapter == null) {
            fragmentList.clear()
            // The pager is built only on the first call. Later calls reuse both fragments and only
            // rebind them. The casts assume makeFragment(true) returns the official-account
            // fragment and makeFragment(false) the SMS one; otherwise they throw
            // ClassCastException.
            this.wxFragment = makeFragment(true) as MarketingRobotOfficialAccountPreFragment
            this.smsFragment = makeFragment(false) as MarketingRobotSMSPreFragment
            // The pager order is fixed here: the SMS preview is page 0 and the official-account
            // preview is page 1. Every later currentItem = 0 or 1 depends on this order.
            fragmentList.add(this.smsFragment)
            fragmentList.add(this.wxFragment)
            fragmentAdapter = MarketingFragmentAdapter(supportFragmentManager, fragmentList, titles)
            binding.vpMarketingMsgPreview.adapter = fragmentAdapter
        }
        wxFragment.reBindData(data)
        smsFragment.reBindData(data)

        //切换短信和微信消息
        changeMarketingWayUI(binding.tvOfficialAccount, data.is_open_wx() == 1)
        changeMarketingWayUI(binding.tvSms, data.is_open_sms() == 1)
        //不支持短信的情况
        val is_support_sms=marketingInfoBase?.is_support_sms()?:0;
        if (is_support_sms!=1){
            binding.tvSms.visibility = View.GONE
            if (data.is_open_wx()!=1) binding.llPreVp.visibility=View.GONE
        }

        // For source 2 the preview is forced to SMS only, whatever the open flags say. The SMS tab
        // is shown but not clickable, paging is locked and page 0 is selected.
        if (currentActivity?.source == 2) {// 最新的活动更多点开后，不可编辑短信
            binding.tvSms.visibility = View.VISIBLE
            binding.tvSms.isClickable = false
            changeMarketingWayUI(binding.tvSms, true)
            binding.tvOfficialAccount.visibility = View.GONE
            binding.llPreVp.visibility = View.VISIBLE
            LogUtil.d("微信关闭")
            binding.vpMarketingMsgPreview.setCanScroll(false)
            binding.llWxRegion.visibility = View.GONE
            binding.vSmsLine.visibility = View.INVISIBLE
            binding.vpMarketingMsgPreview.currentItem = 0
        } else {
            // When neither channel is open, the preview visibility is left as it was, which may be
            // GONE from the unsupported-SMS check above.
            if (data.is_open_wx() == 1 || data.is_open_sms() == 1) {
                // With WeChat off, only SMS is shown on page 0. With both on and SMS supported,
                // both pages can be swiped. In every other case only WeChat is shown on page 1.
                if (data.is_open_wx() != 1) {
                    binding.llPreVp.visibility = View.VISIBLE
                    LogUtil.d("微信关闭")
                    binding.vpMarketingMsgPreview.setCanScroll(false)
                    binding.llWxRegion.visibility = View.GONE
                    binding.vSmsLine.visibility = View.INVISIBLE
                    binding.vpMarketingMsgPreview.currentItem = 0
                } else if (data.is_open_sms() == 1&&is_support_sms==1) {
                    binding.llPreVp.visibility = View.VISIBLE
                    LogUtil.d("全部打开")
                    binding.vpMarketingMsgPreview.setCanScroll(true)
                } else {
                    binding.llPreVp.visibility = View.VISIBLE
                    LogUtil.d("短信关闭")
                    binding.vpMarketingMsgPreview.setCanScroll(false)
                    binding.llSmsRegion.visibility = View.GONE
                    binding.vWxLine.visibility = View.INVISIBLE
                    binding.vpMarketingMsgPreview.currentItem = 1
                }
            }
        }

    }
}
