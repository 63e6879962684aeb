/*
 * Lets the shop change the push copy of one marketing activity. The detail request started in
 * onCreate fills activityEntity, which save needs. The edit call resends the review switch,
 * subscribe copy and coupon copy taken from it, together with the new tip. A successful save posts
 * MARKETING_ROBOT_EDIT through EventManager and closes the screen.
 */
package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.application.Constants
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DialogUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil

/**
 * 营销机器人活动提示编辑: edits the push copy of a robot activity's marketing information and
 * saves it with the activity's other copy texts unchanged. Extras: Constants.INFO_CONTENT (the
 * text to start from; blank loads the saved one) and "robot_list_activity_id" (the shop
 * marketing activity).
 */
class MarketingRobotActivityTipEditActivity : BaseActivity() {

    private var activityId: String? = null
    /**
     * Null until the detail answer arrives; save refuses to run before then.
     */
    private var activityEntity: ShopMarketingActivityEntity? = null
    private lateinit var etTip: EditText
    private var waitDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_robot_tip_edit)
        initTitle("活动提示")
        etTip = findViewById<EditText>(R.id.et_robot_tip)!!
        activityId = intent.getStringExtra("robot_list_activity_id")
        val content = intent.getStringExtra(Constants.INFO_CONTENT)
        // A passed-in text wins over the saved one, which is only used to fill a blank field.
        if (StringUtils.isNotBlank(content)) etTip.setText(content)
        findViewById<TextView>(R.id.tv_robot_tip_save)?.setOnClickListener { save() }
        DPUtils.requestMarketingActivityDetail(this, activityId, object : DataCallBack {
            override fun onSuccess(obj: Any?) {
                activityEntity = obj as ShopMarketingActivityEntity?
                if (StringUtils.isBlank(etTip.text.toString())) {
                    etTip.setText(activityEntity?.shop_marketing_information?.push_copy ?: "")
                }
            }

            override fun onFailure(status: Int, obj: String?) {
                // A failed load leaves activityEntity null, so every later save stops at the
                // "活动信息未加载" message.
                ToastUtil.showShort(this@MarketingRobotActivityTipEditActivity, if (StringUtils.isNotBlank(obj)) obj else "加载失败")
            }
        })
    }

    private fun save() {
        // The tip is trimmed, so a field of spaces counts as empty.
        val tip = etTip.text.toString().trim()
        if (StringUtils.isBlank(tip)) {
            ToastUtil.showShort(this, "请输入活动提示")
            return
        }
        val information = activityEntity?.shop_marketing_information
        if (information == null) {
            ToastUtil.showShort(this, "活动信息未加载，请稍后再试")
            return
        }
        // The wait dialog is dismissed on both outcomes. On failure the screen stays open with the
        // text for another try.
        waitDialog = DialogUtil.getWaitDialog(this, "保存中")
        waitDialog?.show()
        // Only the push copy changes; the other fields are sent back as they were loaded.
        DPUtils.requestMarketingActivityMsgEdit(this, activityId, information.is_reviewed_open, tip,
            information.subscribe_copy, information.coupon_copy, object : DataCallBack {
                override fun onSuccess(obj: Any?) {
                    waitDialog?.dismiss()
                    ToastUtil.showShort(this@MarketingRobotActivityTipEditActivity, "保存成功")
                    EventManager.post(MARKETING_ROBOT_EDIT, "")
                    finish()
                }

                override fun onFailure(status: Int, obj: String?) {
                    waitDialog?.dismiss()
                    ToastUtil.showShort(this@MarketingRobotActivityTipEditActivity, if (StringUtils.isNotBlank(obj)) obj else "保存失败")
                }
            })
    }
}
