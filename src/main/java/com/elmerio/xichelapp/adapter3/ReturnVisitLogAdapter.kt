/*
 * Binds each ShopPointLog to a return-visit row, showing the visit time, user, plate, last
 * follow-up note and a set of tag icons. The base adapter calls onBind for each row, and every
 * value is read from the element's nested user_auto data or from the application cache. Two fields
 * steer the layout: checkMode shows or hides the selection box, and logType picks which timestamp
 * is used and whether the date label appears. Call changeCheckMode rather than setting checkMode
 * directly, so that every row is redrawn.
 */
package com.elmerio.xichelapp.adapter3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.BindingRecyclerHolder
import com.elmerio.xichelapp.adapter.base.recyclerview.RecyclerBindingAdapter
import com.elmerio.xichelapp.application.MimiApplication
import com.elmerio.xichelapp.databinding.ItemReturnVisitLogBinding
import com.elmerio.xichelapp.entity.ShopPointLog
import com.elmerio.xichelapp.utils.BitmapUtils
import com.elmerio.xichelapp.utils.DateUtil

class ReturnVisitLogAdapter(var context: Context?, var list: List<ShopPointLog>?, var rv: RecyclerView) : RecyclerBindingAdapter<ShopPointLog, ItemReturnVisitLogBinding>(context, list, rv) {

    /**
     * When true, every row shows the checker box, and its icon follows each element's checked
     * flag.
     */
    var checkMode = false
    var logType = 0
    override fun onBind(holder: BindingRecyclerHolder<ItemReturnVisitLogBinding>, binding: ItemReturnVisitLogBinding, element: ShopPointLog?, position: Int) {
        binding.ivChecker.visibility = if (checkMode) View.VISIBLE else View.GONE
        binding.ivChecker.setBackgroundResource(if (element?.checked == true) R.mipmap.ic_rectangle_green_chker else R.mipmap.ic_unselected_rectangle_gray_line)

        val is_have_user_card = element?.user_auto?.card_voucher?.is_have_user_card ?: 0

        // logType 1 or 2 reads appoint_time; any other value reads finish_time. The time is in
        // seconds and becomes 0 when missing.
        val isDeal = logType == 1 || logType == 2

        //判断是预约，还是未完成
        val time = if (isDeal) element?.appoint_time ?: 0L else element?.finish_time ?: 0L
        //汽车品牌图标
        val brandLogoUrl = element?.user_auto?.auto_brand?.brand_logo
        brandLogoUrl.let {
            BitmapUtils.display(binding.ivAutoBrandLogo, it, R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray)
        }
        //洗车返利是否开启
        val asString: String? = MimiApplication.getCache().getAsString("key_czh_coupon")
        // The rebate tag needs both a rebate_coupons_count above 0 and the cached "key_czh_coupon"
        // flag to parse to exactly 1. A blank or missing cache entry turns the tag off.
        val isCzhCoupon = (element?.user_auto?.rebate_coupons_count ?: 0) > 0 && (!asString.isNullOrBlank() && asString.toInt() == 1)
        //薪车卡签约
        val isSignCard = (element?.user_auto?.card_voucher?.is_have_coupon ?: 0) == 1
        //是否填写手机号
        val isWritePhone = element?.user_auto?.userinfo?.mobile.isNullOrEmpty().not()
        // The time is multiplied by 1000 because calculateDiffTime takes milliseconds. If the
        // result is " （今天）", the suffix is dropped.
        val rsvDiffTime = " （" + DateUtil.calculateDiffTime(time * 1000) + "）"
        val r = if (rsvDiffTime.equals(" （今天）")) "" else rsvDiffTime
        //预约回访时间
        val rsvTime = "预约回访：" + if (time > 31507199) DateUtil.interceptDateStrPhp(time.toLong(), "yyyy-MM-dd HH:mm") + r else "-"
        binding.tvReservationTime.text = rsvTime
        //用户名字
        binding.tvUserName.text = element?.user_auto?.userinfo?.wxNickname ?: ""
        //最后跟进记录
        binding.tvLastMarketingLog.text = "跟进记录：" + if (element?.shop_marketing_log_content.isNullOrEmpty()) "-" else element?.shop_marketing_log_content
        //牌照
        binding.tvAutoLicense.text = element?.user_auto?.auto_license?.string ?: "-"
        //判断是否过期
        binding.tvDateDesc.text = if (DateUtil.isToday(time.toLong())) "今天" else if (time < todayBegin / 1000) "过期" else ""
        //“过期”信息可见性
        binding.tvDateDesc.visibility = if (time > 0 && logType == 1) View.VISIBLE else View.GONE

        //薪车卡标签
        binding.tvSignUserCard.visibility = if (is_have_user_card > 0) View.VISIBLE else View.GONE

        //洗车券返利标签
        binding.tvRebate.visibility = if (isCzhCoupon) View.VISIBLE else View.GONE

        //签约标签
        binding.ivSignCoupon.visibility = if (isSignCard) View.VISIBLE else View.GONE
        //老客
        binding.ivRegularCustomer.visibility = View.GONE
        //新客
        binding.ivNewCustomer.visibility = View.GONE
        //手机
        binding.ivSignPhone.visibility = if (isWritePhone) View.VISIBLE else View.GONE
    }

    /**
     * 修改选择模式
     * @param checked Boolean
     */
    fun changeCheckMode(checked: Boolean) {
        checkMode = checked
        // Rebinds all rows so every checker box picks up the new mode.
        notifyDataSetChanged()
    }

    /**
     * Computed once when the adapter is created, not on each bind, so "过期" is measured against the
     * start of that day.
     */
    private val todayBegin = DateUtil.getSpecificTime(System.currentTimeMillis(), 0, 0, 0, 0)
}
