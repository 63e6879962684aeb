package com.elmerio.xichelapp.activity3

import android.graphics.drawable.Drawable
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.growingio.android.sdk.autoburry.VdsAgent
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityMarketingRobotDetailEditBinding
import com.elmerio.xichelapp.entity.MarketingActivityListItem
import com.elmerio.xichelapp.entity.MarketingRobotUploadEntity
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.ToastUtil
import java.util.Objects

class MarketingRobotDetailEditActivity : BaseBindingActivity<ActivityMarketingRobotDetailEditBinding>(),
    View.OnClickListener, ViewPager.OnPageChangeListener {



    var arrowDrawable: Drawable? = null
    var arrowDrawableMore: Drawable? = null
    internal var mShopMarketingActivity: ShopMarketingActivityEntity? = null
    internal var doSwitch: Boolean = false

    private var currentActivity: MarketingActivityListItem? = null// 当前界面数据对象
    private var mMarketingRobotUploadEntity: MarketingRobotUploadEntity? = null



    /**
     * When doSwitch is set, flips the switch and copies the new state into the upload entity and
     * the current item. doSwitch is cleared first, so a repeated call only posts the event. Both
     * branches post "marketing_robot_switch" so the previous screen refreshes.
     */
    internal fun refreshCurrUI() {
        if (this.doSwitch) {
            this.doSwitch = false
            if (getBinding().sbDoOpen.isChecked) { // 如果是打开的就关闭
                getBinding().sbDoOpen.setChecked(false)
                this@MarketingRobotDetailEditActivity.getBinding().sbDoOpen.setChecked(false)
                ToastUtil.showShort(mContext, "已关闭")
                // Status 0 means closed and 1 means open. The SMS and official-account flags come
                // from whether each channel view is selected: 1 if selected, else 0.
                mMarketingRobotUploadEntity?.setStatus(0)
                mMarketingRobotUploadEntity?.setIs_open_sms(
                    if (getBinding().tvSms.isSelected()) 1 else 0
                )
                mMarketingRobotUploadEntity?.setIs_open_wx(
                    if (getBinding().tvOfficialAccount.isSelected()) 1 else 0
                )
                currentActivity?.setStatus(0)

                // Grey text and icon mark download as unavailable while closed. Green marks it
                // available once open.
                getBinding().tvMarketingRobotDownload.setTextColor(getResources().getColor(R.color.col_B7))
                getBinding().ivMarketingRobotDownload.setBackground(
                    getResources().getDrawable(R.drawable.ico_down_load_gray)
                )
                getBinding().tvMarketingDownTip.setText("启用后自动生成本店的宣传图片")
            } else { // 如果是关闭的就打开
                getBinding().sbDoOpen.setChecked(true)
                ToastUtil.showShort(mContext, "已打开")
                mMarketingRobotUploadEntity?.setStatus(1)
                mMarketingRobotUploadEntity?.setIs_open_sms(
                    if (getBinding().tvSms.isSelected()) 1 else 0
                )
                mMarketingRobotUploadEntity?.setIs_open_wx(
                    if (getBinding().tvOfficialAccount.isSelected()) 1 else 0
                )
                currentActivity?.setStatus(1)

                getBinding().tvMarketingRobotDownload.setTextColor(getResources().getColor(R.color.col_06c15a))
                getBinding().ivMarketingRobotDownload.setBackground(
                    getResources().getDrawable(R.drawable.ico_down_load_green)
                )
                getBinding().tvMarketingDownTip.setText("宣传图片已生成，可下载转发至朋友圈进行推广")
            }
            LogUtil.d("通知上一个界面刷新view")
            EventManager.post("marketing_robot_switch", null)
        } else {
            // 只是刷新状态
            EventManager.post("marketing_robot_switch", null)
        }
    }

    private fun initData() {
        // The intent is read and the upload entity created only on the first call. Later calls
        // skip straight to reloading the detail.
        if (this.currentActivity == null) {
            this.currentActivity = getIntent().getSerializableExtra("marketingactivitylistitem") as MarketingActivityListItem?
            this.mMarketingRobotUploadEntity = MarketingRobotUploadEntity()
            initTitle(currentActivity?.getName())
            getBinding().tvVipRelationTip.setText(currentActivity?.getRemark())

            // Source 2 items show the interval and energy-type rows, hide enter-times, purchase
            // price, age and the promotional picture, and get an edit action.
            if (this.currentActivity!=null&& this.currentActivity!!.getSource() == 2) {
                getBinding().flMinIntervalDay.setVisibility(View.VISIBLE)
                // Each visibility change is also passed to VdsAgent with the same value.
                VdsAgent.onSetViewVisibility(getBinding().flMinIntervalDay, View.VISIBLE)
                getBinding().flEnergyType.setVisibility(View.VISIBLE)
                VdsAgent.onSetViewVisibility(getBinding().flEnergyType, View.VISIBLE)
                getBinding().flEnterTimes.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(getBinding().flEnterTimes, View.GONE)
                getBinding().flPurchasePrice.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(getBinding().flPurchasePrice, View.GONE)
                getBinding().flAgeValue.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(getBinding().flAgeValue, View.GONE)
                getBinding().rlMore.setVisibility(View.VISIBLE)
                VdsAgent.onSetViewVisibility(getBinding().rlMore, View.VISIBLE)
                getBinding().rlPromotionalPicture.setVisibility(View.GONE)
                VdsAgent.onSetViewVisibility(getBinding().rlPromotionalPicture, View.GONE)


                initOperator("编辑")
                getBinding().flMinIntervalDay.setOnClickListener(this)
            }
            // The switch is on only for status 1. A missing item shows it off.
            getBinding().sbDoOpen.setChecked(this.currentActivity != null && this.currentActivity!!.getStatus() == 1)
        }
        showLoadingDialog("加载中")
        DPUtils.requestMarketingActivityDetail(
            this,
            if (this.currentActivity != null) this.currentActivity!!.get_id() else null,
            object : DataCallBack() {
                override fun onSuccess(result: Any?) {
                    LogUtil.d("成了初始化界面")
                    dismissLoadingDialog()
                    // A null result throws a NullPointerException here with this message, so it
                    // never reaches the view setup below.
                    mShopMarketingActivity = Objects.requireNonNull<Any?>(
                        result,
                        "null cannot be cast to non-null type com.elmerio.xichelapp.entity.ShopMarketingActivityEntity"
                    ) as ShopMarketingActivityEntity?
                    if (mShopMarketingActivity != null) {
                        // Activities limited to shop VIPs show the hint dialog when VIP service is
                        // not valid. The detail view is still built.
                        if (mShopMarketingActivity != null && mShopMarketingActivity!!.is_limit_shop_vip() == 1) {
                            if (!vipServiceValid()) {
                                showVipHintDialog(false, true)
                            }
                        }
                        initDetailView(mShopMarketingActivity!!)
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                    dismissLoadingDialog()
                    // The dialog can appear here only if an earlier request already stored a
                    // detail.
                    if (mShopMarketingActivity != null) {
                        if (mShopMarketingActivity != null && mShopMarketingActivity!!.is_limit_shop_vip() == 1) {
                            if (!vipServiceValid()) {
                                showVipHintDialog(false, true)
                            }
                        }
                    }
                }
            })
        val curUpArrow = resources.getDrawable(R.drawable.ic_up)
        arrowDrawable = curUpArrow
        if (curUpArrow != null) {
            val height = curUpArrow.getIntrinsicHeight()
            if (arrowDrawable != null) {
                val width = arrowDrawable!!.getIntrinsicWidth()
                if (arrowDrawable != null) {
                    // A Drawable has empty bounds until set. This gives the arrow its intrinsic
                    // size.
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


}
