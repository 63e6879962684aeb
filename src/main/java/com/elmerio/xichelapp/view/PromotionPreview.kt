/*
 * Renders a preview of a message in one of three layouts (WeChat service account, WeChat public
 * account, SMS), chosen by assigning serviceType, which inflates the matching binding and puts its
 * root in this frame. Callers then supply data: setType picks a message code from 1 to 7 (see
 * getRealType), and setShopInfo and setRemark store strings. bindInfo then turns these into a
 * title, a description and up to six label/value rows through the private helpers. The helpers
 * read only stored state, so those setters must run before bindInfo. Writes go through nullable
 * bindings with safe calls, so a call aimed at a layout whose binding is null does nothing.
 */
package com.elmerio.xichelapp.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.elmerio.xichelapp.databinding.IncludeSmsPreviewBinding
import com.elmerio.xichelapp.databinding.IncludeWxPublicServicePreviewBinding
import com.elmerio.xichelapp.databinding.IncludeWxServicePreviewBinding

class PromotionPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    private var publicBinding: IncludeWxPublicServicePreviewBinding? = null
    private var serviceBinding: IncludeWxServicePreviewBinding? = null
    private var smsBinding: IncludeSmsPreviewBinding? = null
    /**
     * Binding of the layout now attached. It stays null until serviceType is first assigned,
     * because the property initializer does not run the setter, and setTitle uses that null to
     * return early.
     */
    private var binding: ViewBinding? = null

    /**
     * 消息预览服务号类型
     */
    var serviceType: Int = 0
        set(value) {
            // Each assignment inflates a fresh layout, even for the same value. The TYPE_* values
            // here are the layout codes 1 to 3 from PromotionPreviewKt, not the message codes 1 to
            // 7 held in type.
            field = value
            // 微信服务号
            binding = when (field) {
                TYPE_WX_SERVICE_NUM -> IncludeWxServicePreviewBinding.inflate(LayoutInflater.from(context))

                // 公众号
                TYPE_WX_PUBLIC_SERVICE -> IncludeWxPublicServicePreviewBinding.inflate(LayoutInflater.from(context))

                // 短信
                TYPE_SMS_MARKETING -> IncludeSmsPreviewBinding.inflate(LayoutInflater.from(context))

                // 默认微信服务号
                else -> IncludeWxServicePreviewBinding.inflate(LayoutInflater.from(context))
            }

            // Keeps a typed reference so the setters can reach layout-specific views; only the
            // field for the chosen layout is replaced, and the other two keep whatever they held
            // before.
            when(serviceType) {
                TYPE_WX_SERVICE_NUM -> serviceBinding = (binding as IncludeWxServicePreviewBinding?)

                TYPE_WX_PUBLIC_SERVICE -> publicBinding = (binding as IncludeWxPublicServicePreviewBinding?)

                TYPE_SMS_MARKETING -> smsBinding = (binding as IncludeSmsPreviewBinding?)
            }

            binding?.run {
                // Removing first keeps exactly one preview layout in the frame; the new root is
                // added at full width with wrapped height.
                removeAllViews()
                addView(this.root, LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }
        }

    /**
     * 消息类型
     */
    private var type: Int = 0
    /**
     * Shop name, phone and remark are read only when bindInfo builds its rows, so a later change
     * shows only after another bindInfo call.
     */
    private var shopName: String? = ""
    private var mobile: String? = ""
    private var remark: String? = ""

    /**
     * Routes the title by serviceType; any value other than the public-account and SMS codes falls
     * through to the service-account view.
     */
    fun setTitle(title: String?) {
        if (binding == null) return

        when(serviceType) {
            TYPE_WX_PUBLIC_SERVICE -> publicBinding?.tvPreviewTitle?.text = title
            TYPE_SMS_MARKETING -> smsBinding?.tvPreviewTitle?.text = title
            else -> serviceBinding?.tvPreviewTitle?.text = title
        }
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setShopInfo(shopName: String?, mobile: String?) {
        this.shopName = shopName
        this.mobile = mobile
    }

    /**
     * Rows 1 and 2 always show, while rows 3 to 6 are hidden when their helper returns null.
     * Example: type 5 with an empty mobile and remark "x" gives plate, repair time, mileage and
     * shop rows, hides row 5, and shows the remark in row 6.
     */
    fun bindInfo() {
        val promotion1 = getPromotion1ByType()
        val promotion2 = getPromotion2ByType()
        val promotion3 = getPromotion3ByType()
        val promotion4 = getPromotion4ByType()
        val promotion5 = getPromotion5ByType()
        val promotion6 = getPromotion6ByType()

        // The header text is fixed for every type; apart from setTitle, every write in this method
        // targets only the service-account binding.
        setTitle("微信服务号")
        setServiceTitle(getServiceTitleViaType())

        setPromotion1(promotion1.first, promotion1.second)
        setPromotion2(promotion2.first, promotion2.second)
        setPromotion3(promotion3?.first, promotion3?.second, promotion3 != null)
        setPromotion4(promotion4?.first, promotion4?.second, promotion4 != null)
        setPromotion5(promotion5?.first, promotion5?.second, promotion5 != null)
        setPromotion6(promotion6?.first, promotion6?.second, promotion6 != null)
        setServiceDesc(getServiceDescViaType())

        // 保险相关预览隐藏底部展示区
        if (type == 4) {
            serviceBinding?.rlBottom?.visibility = View.GONE
        }
    }

    /**
     * With showLink, msg is placed inside an HTML string, so any markup in msg is interpreted too,
     * and a fixed underlined blue link is appended; otherwise msg is shown as plain text. Only the
     * SMS binding is touched.
     */
    fun bindSmsMsg(msg: String?, showLink: Boolean) {
        if (showLink) {
            smsBinding?.ctvSmsContent?.text = Html.fromHtml("$msg <font color=\"#1776FF\"><u>http://sms-link.example</u></font>")
        } else {
            smsBinding?.ctvSmsContent?.text = msg
        }
    }

    fun setServiceTitle(title: String?) {
        serviceBinding?.tvServiceTitle?.text = title
    }

    fun setServiceDesc(desc: String?) {
        serviceBinding?.tvPromotionDesc?.text = desc
    }

    fun setRemark(remark: String?) {
        this.remark = remark
    }

    fun setPromotion1(title: String?, value: String?, visible: Boolean = true) {
        bindingPromotion(
            title,
            value,
            visible,
            serviceBinding?.tvPromotionTitle1,
            serviceBinding?.tvPromotionValue1
        )
    }

    fun setPromotion2(title: String?, value: String?, visible: Boolean = true) {
        bindingPromotion(
            title,
            value,
            visible,
            serviceBinding?.tvPromotionTitle2,
            serviceBinding?.tvPromotionValue2
        )
    }

    fun setPromotion3(title: String?, value: String?, visible: Boolean = true) {
        bindingPromotion(
            title,
            value,
            visible,
            serviceBinding?.tvPromotionTitle3,
            serviceBinding?.tvPromotionValue3
        )
    }

    fun setPromotion4(title: String?, value: String?, visible: Boolean = true) {
        bindingPromotion(
            title,
            value,
            visible,
            serviceBinding?.tvPromotionTitle4,
            serviceBinding?.tvPromotionValue4
        )
    }

    fun setPromotion5(title: String?, value: String?, visible: Boolean = true) {
        bindingPromotion(
            title,
            value,
            visible,
            serviceBinding?.tvPromotionTitle5,
            serviceBinding?.tvPromotionValue5
        )
    }

    fun setPromotion6(title: String?, value: String?, visible: Boolean = true) {
        bindingPromotion(
            title,
            value,
            visible,
            serviceBinding?.tvPromotionTitle6,
            serviceBinding?.tvPromotionValue6
        )
    }

    fun setPublicContent(content: String?, cardTitle: String?) {
        publicBinding?.tvPromotionContent?.text = content
        // A null, empty or whitespace-only card title falls back to the fixed gift-pack line.
        publicBinding?.tvCardInfo?.text = if (cardTitle.isNullOrBlank()) {
            "新客大礼包从天而降！限时7日内领取，手慢无！"
        } else {
            cardTitle
        }
    }

    /**
     * Text is set even when the row is hidden, so the views keep the last values; both views share
     * one visibility flag.
     */
    private fun bindingPromotion(title: String?, value: String?, visible: Boolean, tvTitle: TextView?, tvValue: TextView?) {
        tvTitle?.text = title
        tvValue?.text = value

        tvTitle?.visibility = if (visible) View.VISIBLE else View.GONE
        tvValue?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Type 1 and any unknown code get an empty title; types 3 and 7 share the gift-exchange title.
     */
    private fun getServiceTitleViaType(): String {
        return when (type) {
            3, 7 -> "礼品兑换成功通知"
            2 -> "车辆进店通知"
            4 -> "车险到期提醒"
            5 -> "维保到期通知"
            6 -> "车辆年检提醒"
            else -> ""
        }
    }

    /**
     * Types 2, 3, 4 and 7 wrap shopName in brackets, 5 and 6 use fixed text, and other codes give
     * an empty description.
     */
    private fun getServiceDescViaType(): String {
        return when (type) {
            2 -> "【${shopName}】"
            3 -> "【${shopName}】温馨提示，优惠礼包已成功兑换"
            4 -> "【${shopName}】温馨提示，您的车险即将到期"
            5 -> "温馨提示，您的爱车已进入保养期，按时保养确保驾车安全"
            6 -> "温馨提示，您的爱车已进入年检期"
            7 -> "【${shopName}】温馨提示，优惠礼包已成功兑换"
            else -> ""
        }
    }

    /**
     * Types 3 and 7 show a gift name; every other type, unknown ones included, shows a
     * licence-plate row, so row 1 always has text.
     */
    private fun getPromotion1ByType(): Pair<String, String> {
        return if (this.type == 3 || this.type == 7) {
            "礼品名称：" to "特惠大礼包"
        } else {
            "车牌号：" to "粤A11111"
        }
    }

    /**
     * Unknown types get an empty pair rather than null, so row 2 stays visible with blank text.
     */
    private fun getPromotion2ByType(): Pair<String, String> {
        return when (this.type) {
            2 -> {
                "进店时间：" to "2001-01-01"
            }
            3, 7 -> {
                "消耗积分：" to "0"
            }
            4 -> {
                "保险公司：" to "人保"
            }
            5 -> {
                "维修时间：" to "2001-01-01"
            }
            6 -> {
                "年检时间：" to "2001-01"
            }

            else -> "" to ""
        }
    }

    /**
     * For type 2 the remark row appears only when remark has non-whitespace text. Type 6 always
     * returns a remark row, and unknown types hide row 3.
     */
    private fun getPromotion3ByType(): Pair<String, String>? {
        return when(this.type) {
            2 -> {
                if (remark.isNullOrBlank()) null else ("备注：" to "$remark")
            }
            3, 7 -> {
                "剩余积分：" to ""
            }
            4 -> {
                "到期日期：" to "2001-01-01"
            }
            5 -> {
                "进场里程：" to ""
            }
            6 -> {
                "备注：" to "${remark}"
            }

            else -> null
        }
    }

    private fun getPromotion4ByType(): Pair<String, String>? {
        return when(this.type) {
            3, 7 -> {
                "兑换时间：" to "2001-01-01"
            }
            4 -> {
                "备注：" to "${remark}"
            }
            5 -> {
                "服务门店：" to "${shopName}"
            }

            else -> null
        }
    }

    /**
     * These checks use isNullOrEmpty, so a whitespace-only remark or phone still produces a row,
     * unlike the blank check for type 2 in row 3. Example: type 5 with mobile "" returns null, and
     * bindInfo hides row 5.
     */
    private fun getPromotion5ByType(): Pair<String, String>? {
        return when(this.type) {
            3 -> {
                if (remark.isNullOrEmpty()) null else ("备注：" to "$remark")
            }
            5 -> {
                if (mobile.isNullOrEmpty()) null else ("联系电话：" to "$mobile")
            }
            7 -> {
                if (remark.isNullOrEmpty()) null else ("备注：" to "$remark")
            }
            else -> null
        }
    }

    /**
     * Only type 5 fills a sixth row, and only with a non-empty remark.
     */
    private fun getPromotion6ByType(): Pair<String, String>? {
        return when(this.type) {
            5 -> {
                if (remark.isNullOrEmpty()) null else ("备注：" to "$remark")
            }
            else -> null
        }
    }

    companion object {
        /**
         * Maps an alias to the message code used by setType; null or any unrecognized alias maps
         * to 1, the same code as new_user_gift.
         */
        @JvmStatic
        fun getRealType(alias: String?): Int {
            return when (alias) {
                "new_user_gift" -> 1
                "enter_store_award" -> 2
                "loss_recall" -> 3
                "insurance_auto_notice" -> 4
                "maintain_auto_notice" -> 5
                "inspection_auto_notice" -> 6
                "low_frequency_promotion" -> 7
                else -> 1
            }
        }
    }

    /**
     * 获取推荐内容
     */
    fun getDefaultPublicMsg(shopName: String?, mobile: String?): String {
        // Reads the stored type but uses the shopName and mobile parameters, not the stored
        // fields. Example: type 1 with mobile "123" inserts "（电话：123）" after the shop name, and an
        // empty mobile drops that part. Codes other than 1 and 4 return an empty string.
        return when(type) {
            1 -> {
                val callContent = if (mobile.isNullOrEmpty()) "" else "（电话：$mobile）"
                "尊敬的车友，「$shopName」${callContent}为您准备了新客大礼包，快快点击卡片领取哦！"
            }

            4 -> {
                "本店是中国人民保险合作单位。您的车险还有X天即将过期，请及时投保。咨询电话：$mobile"
            }

            else -> ""
        }
    }
}
