package com.elmerio.xichelapp.activity3

import android.graphics.drawable.Drawable
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.elmerio.xiche.base.utils.Common
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotDetailEditBinding
import com.elmerio.xichelapp.entity.BasicShopMarketingActivityEntity
import com.elmerio.xichelapp.entity.CouponTemplate
import com.elmerio.xichelapp.entity.DialogResult
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.UserFeatures
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.GlideUtils
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.DialogView
import java.util.ArrayList
import java.util.HashMap

class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(),
    View.OnClickListener, ViewPager.OnPageChangeListener {

    private var marketingInfoBase: BasicShopMarketingActivityEntity? = null
    private var currentActivity: MarketingActivityListItem? = null
    private var postUrl: String? = null
    private var mUser_features: UserFeatures? = null
    private var paramForUserDetailList: HashMap<String, Any>? = null
    private var cardArray: Array<String>? = null
    private var energyArray: Array<String>? = null
    private var arrowDrawable: Drawable? = null
    private var arrowDrawableMore: Drawable? = null
    private var mListCoupon: ArrayList<CouponTemplate>? = null
    private var enterCondition = -1

    override fun onClick(v: View) {
        if (v === binding.llSetCouponsForEditting) {
            val params = HashMap<String, Any?>()
            params["effect_function"] = 3
            params["title"] = "设置优惠券"
            params["event_name"] = "保存"
            params["coupon_limit_max"] = marketingInfoBase?.coupon_limit?.max
            params["coupon_limit_min"] = marketingInfoBase?.coupon_limit?.min
            params["selected_coupons"] = mListCoupon
            // The chosen coupons come back under request code 16, and the current selection is
            // passed in to pre-select.
            openActivityForResult(
                CouponTemplateChoiceActivity::class.java,
                params,
                16
            )
        } else if (v === binding.llPromotionalPictureDownload) {
            // The poster is fetched only while the switch is on. Otherwise the tap does nothing.
            if (!binding.sbDoOpen!!.isChecked) {
            } else {
                showLoadingDialog("图片下载中")
                DPUtils.requestMarketingActivityPicURL(this, object : DataCallBack {
                    override fun onSuccess(o: Any?) {
                        postUrl = o.toString()
                        if (StringUtils.isNotBlank(postUrl)) {
                            // The loading dialog stays up here. On this path it is dismissed only
                            // by the download callback.
                            GlideUtils.getInstance().loadImageIntoGallery(mContext, postUrl, PicDownloadCallBack(this@MarketingRobotDetailEditActivity))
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
            // An enterCondition of 2 shows "小于", and any other value, including the initial -1,
            // shows "大于".
            showRangeDialog(3, "进店频率", if (enterCondition === 2) "小于" else "大于")
        } else if (v === binding.tvSms || v === binding.tvOfficialAccount) {
            // The channel that was tapped flips. The other channel's current state is passed
            // through unchanged.
            val isSmsChecked = binding.tvSms!!.isSelected
            val isOfficialAccountChecked = binding.tvOfficialAccount!!.isSelected
            if (v === binding.tvSms) {
                // At least one channel must stay selected, so turning off SMS while it is the only
                // one selected is refused.
                if (isSmsChecked && !isOfficialAccountChecked) {
                    ToastUtil.showShort(mContext, "请至少选择一种")
                    return
                }
                val open = !isSmsChecked
                // The first argument is the official-account flag and the second is SMS. The chip
                // and preview change only inside the callback, after the submit.
                submitMarketingInfo(isOfficialAccountChecked, open) {
                    changeMarketingWayUI(binding.tvSms!!, open)
                    changeMarketingPreviewUI(isOfficialAccountChecked, open, false)
                }
            } else if (v === binding.tvOfficialAccount) {
                marketingInfoBase?.is_support_sms()
                // This is the same rule as for SMS: the official account cannot be turned off
                // while it is the only selected channel.
                if (!isSmsChecked && isOfficialAccountChecked) {
                    ToastUtil.showShort(mContext, "请至少选择一种")
                    return
                }
                val open = !isOfficialAccountChecked
                // The arguments keep the same order as above: official account first, then SMS.
                submitMarketingInfo(open, isSmsChecked) {
                    changeMarketingWayUI(binding.tvOfficialAccount!!, open)
                    changeMarketingPreviewUI(open, isSmsChecked, true)
                }
            }
        } else if (v === binding.rlMore) {
            // The expand state is read from the label text, so both branches must keep the label
            // and the arrow in step.
            if (binding.tvOpenClose.text == "更多") {
                binding.tvOpenClose.setCompoundDrawables(null, null, arrowDrawable, null)
                binding.tvOpenClose.text = "收起"
                binding.llCustomerCharacteristic!!.visibility = View.VISIBLE
                // An alias of "enter_store_award" never toggles the card-customer filter. A null
                // alias does not match, so the filter is toggled for it.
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
            // Out-of-range input is clamped rather than rejected. For example, 5 becomes 10 and
            // 2000 becomes 1000, each with a toast.
            val dlg = DialogView.portraitInputNumDialog(mContext, "最小间隔时间", "请输入最小间隔天数(10-1000)") { result: Any? ->
                var inputNum = (result as DialogResult).integerKey1
                if (inputNum < 10) {
                    ToastUtil.showShort(mContext, "最少10天")
                    inputNum = 10
                } else if (inputNum > 1000) {
                    ToastUtil.showShort(mContext, "最多1000天")
                    inputNum = 1000
                }
                // The clamped value is saved first, and only then is the label updated.
                minInterval = inputNum
                saveMarketingInfo()
                binding.tvMinIntervalValue.text = inputNum.toString() + "天"
            }
            dlg.show()
        } else if (v === binding.tvNoFollowDetail) {
            // The map is created once and reused, so keys set on earlier taps stay in it.
            if (paramForUserDetailList == null) {
                paramForUserDetailList = HashMap()
            }

            val idAlias1 = marketingInfoBase?.alias
            paramForUserDetailList!![Common.AUTO_TYPE] = 6
            // This throws if there is no current activity or it has no id.
            paramForUserDetailList!!["shop_marketing_activity_id"] = currentActivity?._id!!
            paramForUserDetailList!!["shop_marketing_activity_alais_for_list"] = idAlias1 + ""
            openActivity(MimiAutoListActivity::class.java, paramForUserDetailList)
        } else if (v === binding.flCardCustomer) {
            // The option arrays are built on first use and then kept.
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

}
