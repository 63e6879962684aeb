/*
 * Creates or edits a custom marketing template from a name, a remark, a business type picked from
 * a server list, and one or both customer-type checkboxes. onCreate reads the mode and any
 * existing template from the intent, wires the clicks, then loads the business types into mList
 * and a parallel name array that the picker shows. Save checks the form, encodes the checkboxes,
 * then creates with a parameter map or edits with a JSON entity. Edit-mode save and delete ask for
 * confirmation first. Each successful request finishes the screen, posting an event after a
 * create, a delete, or an edit that changed the remark.
 */
package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityCustomerTemplateSettingBinding
import com.elmerio.xichelapp.entity.MarketingRobotUploadEntity
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem
import com.elmerio.xichelapp.entity.ShopMarketingActivityEntity
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DialogUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.DialogView
import java.util.ArrayList

class ActivityCustomTemplateSetting : BaseBindingActivity<ActivityCustomerTemplateSettingBinding>(),View.OnClickListener {
    /**
     * Template being edited, read from the PARAM_ACTIVITY extra; it stays null when creating, and
     * its _id is what edit and delete send.
     */
    private var currentActivity: ShopMarketingActivityEntity? =null
    private var intentionSettingDialog: Dialog? = null
    /**
     * Selected business type id; it is seeded from the edited template, replaced by the picker,
     * and required by saveSetting.
     */
    private var currentBusinessID: String? = null
    /**
     * Holds PARAM_TYPE_CREATE or PARAM_TYPE_EDIT; a missing extra gives 0, which is create mode.
     */
    var currentType = 0
    /**
     * Names shown by the picker, built once the business list loads; null until then.
     */
    private var intentionArray: Array<String>? = null
    var mList: ArrayList<ShopFollowBusinessSettingItem>? =
        ArrayList()
    /**
     * Filled in the same order as mList, so a picker position indexes both lists.
     */
    var mListBusinessName: ArrayList<String>? =
        ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle("自定义模版设置")

        initCurrentView()

        initClick()

        initData()
    }

    private fun initData(){
        loadShopFollowBusinessList()
    }


    private fun showIntentionSettingDialog() {
        //业务类型选择弹框
            if (intentionSettingDialog != null) {
            intentionSettingDialog!!.dismiss()
            intentionSettingDialog = null
        }
        // The dialog opens with index 0 preselected, and the chosen position is looked up in mList
        // to get both the shown name and the id.
        intentionSettingDialog = DialogUtil.singleSeleteDialog(mContext, "", intentionArray, 0) { position ->
            binding.tvSelectType.text = mList?.get(position)?.name.toString()
            currentBusinessID = mList?.get(position)?._id
        }
        intentionSettingDialog?.show()
    }

    private fun loadShopFollowBusinessList() {
        showLoadingDialog("加载中")
        DPUtils.requestShopFollowBusinessList(this, object : ArrayCallback<ShopFollowBusinessSettingItem> {
            override fun onSuccess(arrList: MutableList<ShopFollowBusinessSettingItem>?, from: Int, count: Int, total: Int) {

                if (arrList != null) {
                    // These two business types are dropped before they reach mList, so they can
                    // never be picked here.
                    arrList.removeIf {
                        it.alias == "renewal_vehicle" || it.alias == "annual_check"
                    }

                    mList?.addAll(arrList)
                }
                for (item in mList!!) {
                    mListBusinessName?.add(item?.name ?: "--")
                    // In edit mode the id seeded from the template is matched against the loaded
                    // list to show its name; if no item matches, the field text is left unchanged
                    // while the id stays set.
                    if (currentType == PARAM_TYPE_EDIT) {
                        if (item?._id != null) {
                            if (item?._id.equals(currentBusinessID)) {
                                binding.tvSelectType.text = item?.name
                                currentBusinessID = item?._id
                            }
                        }
                    }
                }
                intentionArray = mListBusinessName?.toTypedArray()
                dismissLoadingDialog()
            }

            // On failure intentionArray stays null and only the loading dialog is closed.
            override fun onFailure(error_code: Int, error_message: String?) {
                dismissLoadingDialog()
            }
        })
    }

    private fun initClick() {
        binding.btnSave.setOnClickListener(this)
        binding.btnDelete.setOnClickListener(this)
        binding.tvSelectType.setOnClickListener(this)
    }

    private fun initCurrentView() {
         currentType = intent.getIntExtra(PARAM_TYPE, 0)

        if (intent.getSerializableExtra(PARAM_ACTIVITY)!=null){
            currentActivity = intent.getSerializableExtra(PARAM_ACTIVITY) as ShopMarketingActivityEntity
        }
        // Create mode hides delete; edit mode fills the form from the template, including the id
        // that the business list callback later matches.
        if (currentType==PARAM_TYPE_CREATE){

            binding.btnDelete.visibility = View.GONE
        }else{
            currentBusinessID = currentActivity?.shop_follow_business_id
            LogUtil.d("IDIDID${currentActivity?.shop_follow_business_id}")

            binding.btnDelete.visibility = View.VISIBLE
            binding.edtModelName.setText(currentActivity?.name.toString())
            binding.edtModelTip.setText(currentActivity?.remark.toString())

            // Intent codes map to checkboxes: two entries check both, a single 1 checks the
            // pre-customer box, any other single value checks the dealt box, and none or null
            // leaves both unchecked.
            if (currentActivity?.shop_follow_business_intent?.size==2){
                binding.cbPreCustomer.isChecked = true
                binding.cbDealed.isChecked = true

            }else{
                if (currentActivity?.shop_follow_business_intent?.size==1){
                    if (currentActivity?.shop_follow_business_intent?.get(0)==1){
                        binding.cbPreCustomer.isChecked = true
                    }else{
                        binding.cbDealed.isChecked = true
                    }

                }else{
                    binding.cbPreCustomer.isChecked = false
                    binding.cbDealed.isChecked = false
                }

            }


        }
    }

    override fun onClick(v: View?) {
        if (v == binding.btnSave){
            // Creating saves at once; editing first asks for confirmation, and cancelling does
            // nothing.
            if (currentType==PARAM_TYPE_CREATE){
                saveSetting()
            }else{
                DialogView.confirmDialog(mContext, "提醒", "修改模版调整后，不会影响已生成的营销记录。是否确认修改该模版？",
                    "确认修改", "取消", object : ConfirmCallBack {
                        override fun onOKClick() {

                            saveSetting()
                        }

                        override fun onCancelClick() {}
                    }).show()
            }
        }else if (v == binding.btnDelete){

            DialogView.confirmDialog(mContext, "提醒", "删除后，营销机器人中将不存在该模版，设置的模版条件也将删除。但不会影响已生成的营销记录。是否确认删除该模版？",
                "确认删除", "取消", object : ConfirmCallBack {
                    override fun onOKClick() {

                        deleteCurrentBusiness()
                    }

                    override fun onCancelClick() {}
                }).show()
        }else if (v == binding.tvSelectType){
            showIntentionSettingDialog()
        }
    }

    private fun deleteCurrentBusiness() {
        // On success this posts MARKETING_ROBOT_DELETE and closes; on failure the screen stays
        // open for a retry.
        DPUtils.requestMarketingActivityDelete(this, currentActivity?._id, object : DataCallBack {
            override fun onSuccess(o: Any?) {
                EventManager.post(MARKETING_ROBOT_DELETE, null)
                ToastUtil.showShort(mContext, "删除成功")
                finish()

            }
            override fun onFailure(error_code: Int, error_message: String) {
                ToastUtil.showShort(mContext, "删除失败，请重试")
            }
        })
    }

    private fun saveSetting() {
        val currentModelName = binding.edtModelName.text.toString()
        val currentModelTip = binding.edtModelTip.text.toString()

        // Checks run in order and stop at the first empty field, showing its message, so nothing
        // is sent until name, remark, business type and at least one customer type are set.
        if (StringUtils.isBlank(currentModelName)){
            ToastUtil.showShort(this,"模版名称不能为空")
            return
        }
        if (StringUtils.isBlank(currentModelTip)){
            ToastUtil.showShort(this,"模版备注不能为空")
            return
        }
        if (StringUtils.isBlank(currentBusinessID)){
            ToastUtil.showShort(this,"业务类型不能为空")
            return
        }
        if (!binding.cbPreCustomer.isChecked&&!binding.cbDealed.isChecked){
            ToastUtil.showShort(this,"客户类型不能为空")
            return
        }
        // Checkbox codes are joined with a dash: pre-customer alone gives "1", dealt alone gives
        // "3", and both give "1" and then "1-3".
        var currentSelectIntention: String? = if(binding.cbPreCustomer.isChecked){
            "1"
        }else{
            ""
        }
        currentSelectIntention = if(binding.cbDealed.isChecked ){
            if (StringUtils.isNotBlank(currentSelectIntention)) "$currentSelectIntention-3" else "3"
        }else{
            currentSelectIntention
        }

        // Create sends a flat parameter map; edit sends the same values as a JSON entity for the
        // existing template _id.
        if (currentType==PARAM_TYPE_CREATE){
            val paramMap = hashMapOf<String, Any?>()
            paramMap["name"] = currentModelName
            paramMap["remark"] = currentModelTip
            paramMap["classification"] = 2
            paramMap["shop_follow_business_id"] = currentBusinessID
            paramMap["shop_follow_business_intent"] = currentSelectIntention

            DPUtils.requestMarketingActivityCreate(this, paramMap, object : DataCallBack {
                override fun onSuccess(o: Any?) {
                    EventManager.post(MARKETING_ROBOT_CREATE, null)
                    ToastUtil.showShort(mContext, "创建成功")
                    finish()

                }

                override fun onFailure(error_code: Int, error_message: String) {
                    ToastUtil.showShort(mContext, "创建失败")
                }
            })
        }else{
            val requestEntity =  MarketingRobotUploadEntity()
            // Edit sends these two flags with these fixed values, whatever the template held
            // before.
            requestEntity.is_open_sms = 0
            requestEntity.is_open_wx = 1
            requestEntity.name = currentModelName
            requestEntity.remark = currentModelTip
            requestEntity.shop_follow_business_id = currentBusinessID
            requestEntity.shop_follow_business_intent = currentSelectIntention

            DPUtils.requestMarketingActivityEdit(mContext, currentActivity?._id, Gson().toJson(requestEntity),  object : DataCallBack {
                override fun onSuccess(o: Any?) {
                    ToastUtil.showShort(mContext, "修改成功")
                    // MARKETING_ROBOT_EDIT is posted only when the remark differs from the
                    // original; changing only the name, business type or customer type posts no
                    // event.
                    if (currentModelTip!=currentActivity?.remark){
                        EventManager.post(MARKETING_ROBOT_EDIT, null)
                    }

                    finish()

                }

                override fun onFailure(error_code: Int, error_message: String) {
                    ToastUtil.showShort(mContext, "修改失败")
                }
            })
        }
    }
}
