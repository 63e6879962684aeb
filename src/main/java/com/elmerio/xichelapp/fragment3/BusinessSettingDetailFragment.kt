/*
 * Adds, edits or deletes one shop follow-up business item, then posts TAG_BUSINESS_SETTING_CHANGE
 * and pops back. onViewCreated runs initData, initClick, initView and listenEvent in that order.
 * initView reads the mode and item from the arguments, fills the form, and makes sure the three
 * filter objects are non-null for items that can have filters. Range dialogs write raw values into
 * the autoAgeRange/purchaseRange/enter fields, and the bindingX methods copy those values into the
 * filter objects. onClick validates the form, then saveData2Server confirms, checks the name for
 * duplicates against oldList and sends the add or edit request through DPUtils.
 */
package com.elmerio.xichelapp.fragment3

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.callback.ArrayCallback
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.databinding.FragmentBusinessFollowSecondBinding
import com.elmerio.xichelapp.entity.DialogResult
import com.elmerio.xichelapp.entity.EntryFrequency
import com.elmerio.xichelapp.entity.PurchasePrice
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem
import com.elmerio.xichelapp.entity.VehicleAgeRange
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.LogUtil
import com.elmerio.xichelapp.utils.PatternUtil
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.DialogView

/**
 * 业务编辑
 */
class BusinessSettingDetailFragment : BaseBindingFragment<FragmentBusinessFollowSecondBinding>(), View.OnClickListener {
    /**
     * Every check in this class tests only for 1, so any other value follows the add path.
     */
    private var mType = 0  //0为添加 1为编辑
    /**
     * Names already in use, passed in as a Serializable argument. nameRepeatJudge compares the
     * typed name against them. It stays null when the argument is absent.
     */
    private var oldList: ArrayList<ShopFollowBusinessSettingItem>? = null
    private var rangeDialog: Dialog? = null
    /**
     * Request payload for edits. editSaveEvent clears it and adds only the edited item before each
     * send.
     */
    private var mShopFollowBusinesselistNew: ArrayList<ShopFollowBusinessSettingItem>? = null
    private var mShopFollowBusinessSettingItem: ShopFollowBusinessSettingItem? = null//编辑的门店自定义业务
    /**
     * onClick ignores a confirm tap that comes within 500 ms of the previous accepted one. The
     * start value of 0 lets the first tap through.
     */
    private var lastClickTime: Long? = 0  //上次点击按钮的时间
    /**
     * initView calls setText on the day fields before listenEvent attaches the TextWatchers, so
     * the loaded values skip the clamping logic.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initClick()
        initView()
        listenEvent()
    }

    private fun initClick() {
        binding.tvAutoAgeValue.setOnClickListener(this)
        binding.tvPurchasePriceValue.setOnClickListener(this)
        binding.tvEnterTimesValue.setOnClickListener(this)
    }

    private fun initData() {
        mShopFollowBusinesselistNew = ArrayList()
    }

    private var canClickbutton = true //默认可以点击按钮
    private fun initView() {

        // ADJUST_PAN pans the window instead of resizing it, so the focused field stays above the
        // soft keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        arguments?.let {
            mType = it.getInt("BUSINESS_FOLLOW_EVENT_TYPE")
            // oldList is assigned only when the argument exists. Otherwise it keeps its null start
            // value.
            if (it.getSerializable("BUSINESS_FOLLOW_LIST") != null) {
                oldList = it.getSerializable("BUSINESS_FOLLOW_LIST") as ArrayList<ShopFollowBusinessSettingItem>
            }
            // Clears the "0" hint while the field has focus and restores it on blur. An empty
            // field therefore reads as 0, and onClick really does write "0" into it when it is
            // blank.
            binding.edtAdvanceDaySetting.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.edtAdvanceDaySetting.hint = ""
                } else {
                    binding.edtAdvanceDaySetting.hint = "0"
                }
            }
            binding.edtDeadlineSetting.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    binding.edtDeadlineSetting.hint = ""
                } else {
                    binding.edtDeadlineSetting.hint = "0"
                }
            }
            // Edit mode takes the item from BUSINESS_FOLLOW_EVENT_ENTITY and fills every field
            // from it. Add mode (the else branch) starts with empty fields.
            if (mType == 1) {
                mShopFollowBusinessSettingItem = it.getSerializable("BUSINESS_FOLLOW_EVENT_ENTITY") as ShopFollowBusinessSettingItem
                // For these two aliases the customer-characteristic section is hidden. Their
                // filters are never loaded here, and editSaveEvent never writes them back.
                if (mShopFollowBusinessSettingItem?.alias == "renewal_vehicle" || mShopFollowBusinessSettingItem?.alias == "annual_check") {
                    binding.tvPotentialCustomers.visibility = View.GONE
                    binding.llCustomerCharacteristic.visibility = View.GONE
                }
                binding.btnBusinessSettingSure.text = "保存"
                binding.tvNotifySettingTip.text = getString(R.string.str_business_notify_tip)
                binding.edtBusinessName.setText(mShopFollowBusinessSettingItem?.name)
                binding.swBusinessService.setChecked(mShopFollowBusinessSettingItem?.is_show == 1)
                binding.edtAdvanceDaySetting.setText("" + mShopFollowBusinessSettingItem?.remind_start_day)
                binding.edtDeadlineSetting.setText("" + mShopFollowBusinessSettingItem?.remind_end_day)
                // System items (source 1) lock the name. renewal_vehicle also locks the switch and
                // hides the day settings. Other system items lock only the two day fields. Custom
                // items get the delete action instead.
                if (mShopFollowBusinessSettingItem?.source == 1) {  //1为系统，0为自定义
                    binding.tvBusinessSettingCustomTip.visibility = View.GONE
                    binding.edtBusinessName.isEnabled = false
                    activity?.let { context ->
                        context.resources?.let { res ->
                            binding.edtBusinessName.setTextColor(res.getColor(R.color.col_ac))
                        }
                    }
                    // editSaveEvent goes straight back for this alias without sending anything,
                    // which is why the button is labelled 确定 rather than 保存.
                    if (mShopFollowBusinessSettingItem?.alias == "renewal_vehicle") {
                        binding.clNotifyDaySetting.visibility = View.GONE
                        binding.swBusinessService.isEnabled = false
                        binding.tvBusinessSettingDemo.visibility = View.GONE
                        binding.btnBusinessSettingSure.text = "确定"
                        binding.tvNotifySettingTip.text = getString(R.string.str_remind_by_renewal_period)
                        binding.swBusinessService.setBackDrawableRes(R.drawable.switch_track_on)
                    } else {
                        binding.edtAdvanceDaySetting.isEnabled = false
                        binding.edtDeadlineSetting.isEnabled = false
                        activity?.let { context ->
                            context.resources?.let { res ->
                                val color = res.getColor(R.color.col_ac)
                                binding.edtAdvanceDaySetting.setTextColor(color)
                            }
                        }
                        activity?.let { context ->
                            context.resources?.let { res ->
                                val color = res.getColor(R.color.col_ac)
                                binding.edtDeadlineSetting.setTextColor(color)
                            }
                        }
                    }
                } else {
                    // Only custom items get a listener on tvOperator, so only they can reach the
                    // delete branch of onClick.
                    binding.tvOperator.text = "删除"
                    binding.tvOperator.visibility = View.VISIBLE
                    binding.tvBusinessSettingCustomTip.visibility = View.VISIBLE
                    binding.tvOperator.setOnClickListener(this)
                    binding.edtAdvanceDaySetting.isEnabled = true
                    binding.edtDeadlineSetting.isEnabled = true
                }
                // Loads the stored filters so that the save path can send them back unchanged
                // unless a range dialog replaces their values.
                if (mShopFollowBusinessSettingItem?.alias != "renewal_vehicle" && mShopFollowBusinessSettingItem?.alias != "annual_check") {
                    mVehicleAgeRange = mShopFollowBusinessSettingItem?.vehicle_age_range
                    mEntryFrequency = mShopFollowBusinessSettingItem?.entry_frequency
                    mPurchasePrice = mShopFollowBusinessSettingItem?.purchase_price

                    // The label is built only when both bounds are non-null. Otherwise minYears
                    // stays null, isNotBlank fails and the view keeps its layout text. Example:
                    // min 2 and max 5 give "2 至 5年".
                    val minYears = mVehicleAgeRange?.min_years?.let {
                        mVehicleAgeRange?.max_years?.let { it1 ->
                            getAutoAgeRange(
                                it,
                                it1
                            )
                        }
                    }
                    if (StringUtils.isNotBlank(minYears)) {
                        binding.tvAutoAgeValue.text = minYears
                    }

                    // Stored prices are divided by 10000 for display. Example: min 50000 and max
                    // 200000 give "5 ~ 20万".
                    val purchaseRange = mPurchasePrice?.min_prices?.let {
                        mPurchasePrice?.max_prices?.let { it1 ->
                            getPurchaseRange(
                                it,
                                it1
                            )
                        }
                    }
                    if (StringUtils.isNotBlank(purchaseRange)) {
                        binding.tvPurchasePriceValue.text = purchaseRange
                    }

                    // A label is built only when all three values are non-null. Example: days 30,
                    // times 2 and condition 1 give "30天内大于2次进店".
                    val enterRate = mEntryFrequency?.enter_days?.let {
                        mEntryFrequency?.enter_times?.let { it1 ->
                            mEntryFrequency?.judge_condition?.let { it2 ->
                                getEnterRate(
                                    it,
                                    it1, it2
                                )
                            }
                        }
                    }
                    if (StringUtils.isNotBlank(enterRate)) {
                        binding.tvEnterTimesValue.text = enterRate
                    }
                }

            } else {
                // In add mode the show switch and its labels are hidden. createSaveEvent sends no
                // show flag.
                binding.textView16.visibility = View.GONE
                binding.textView17.visibility = View.GONE
                binding.swBusinessService.visibility = View.GONE
                binding.tvBusinessSettingCustomTip.visibility = View.VISIBLE
                binding.btnBusinessSettingSure.text = "保存"
                binding.edtAdvanceDaySetting.isEnabled = true
                binding.edtDeadlineSetting.isEnabled = true
            }

            // Add mode reaches this block because the item is null and so the alias is null. Edit
            // items other than these two aliases reach it too. Any filter not loaded gets an
            // "unset" placeholder, so the bindingX methods have an object to write into and the
            // requests receive non-null filters.
            if (mShopFollowBusinessSettingItem?.alias != "renewal_vehicle") {
                if (mShopFollowBusinessSettingItem?.alias != "annual_check") {
                    if (mVehicleAgeRange == null) {
                        // Bounds of -1 mean unset: getAutoAgeRange(-1, -1) returns 请选择.
                        mVehicleAgeRange = VehicleAgeRange().also {
                            it.min_years = -1
                            it.max_years = -1
                        }
                    }

                    if (mEntryFrequency == null) {
                        // judge_condition 0 is the unset state, and getEnterRate returns 请选择 for
                        // it.
                        mEntryFrequency = EntryFrequency().also {
                            it.enter_days = 0
                            it.enter_times = 0
                            it.judge_condition = 0
                        }
                    }
                    if (mPurchasePrice == null) {
                        // Prices of -1 mean unset, in the same way as the age bounds.
                        mPurchasePrice = PurchasePrice().also {
                            it.min_prices = -1
                            it.max_prices = -1
                        }
                    }
                }
            }


            //设置过滤的文本格式
            val chineseFilter = InputFilter { source, start, end, dest, dstart, dend ->
                if (start < end) {
                    //只允许输入中文
                    var strValue = ""
                    if (PatternUtil.isChinese(source[start].toString())) {
                        strValue = source.toString()
                    }
                    strValue
                } else {
                    ""
                }
            }
            // Filters run in array order, so the 8-character cap applies to whatever chineseFilter
            // let through.
            val lengthFilter = InputFilter.LengthFilter(8)
            binding.edtBusinessName.filters = arrayOf(chineseFilter, lengthFilter)
        }
    }

    //监听点击与提醒天数输入
    private fun listenEvent() {
        // These click listeners are attached after initView. tvOperator gets its listener only in
        // initView, for custom items.
        binding.tatBackView.setOnClickListener(this)
        binding.btnBusinessSettingSure.setOnClickListener(this)
        binding.tvBusinessSettingDemo.setOnClickListener(this)
        binding.edtAdvanceDaySetting.addTextChangedListener(object : TextWatcher {
            // Limits the over-limit toast to one per crossing. It is cleared after the toast shows
            // and set again once the value drops below 200.
            var canToast = true
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isNotBlank(s.toString())) {
                    // Clamps the value to 200. setText runs onTextChanged again with "200", which
                    // is not over 200, has no leading zero and is not under 200, so the recursion
                    // stops and canToast stays false. The caret is then moved to the end.
                    if (s.toString().toInt() > 200) {
                        binding.edtAdvanceDaySetting.setText("200")
                        binding.edtAdvanceDaySetting.setSelection(binding.edtAdvanceDaySetting.text.toString().length)
                        if (canToast) {
                            ToastUtil.showShort(activity, "提醒时间小于200")
                            canToast = false
                        }
                    }
                    // Collapses a value with a leading zero, such as "05", to "0". The nested call
                    // sees "0" with length 1 and stops.
                    if (s.toString().startsWith("0") && s.toString().length > 1) {
                        binding.edtAdvanceDaySetting.setText("0")
                        binding.edtAdvanceDaySetting.setSelection(1)
                    }
                    // Re-arms the toast once the value is back under the limit.
                    if (s.toString().toInt() < 200) {
                        if (!canToast) {
                            canToast = true
                        }

                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Applies the same clamping, leading-zero and toast rules as the advance-day watcher, with
        // its own canToast flag.
        binding.edtDeadlineSetting.addTextChangedListener(object : TextWatcher {
            var canToast = true
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtils.isNotBlank(s.toString())) {
                    if (s.toString().toInt() > 200) {
                        binding.edtDeadlineSetting.setText("200")
                        binding.edtDeadlineSetting.setSelection(binding.edtDeadlineSetting.text.toString().length)
                        if (canToast) {
                            ToastUtil.showShort(activity, "提醒时间小于200")
                            canToast = false
                        }
                    }
                    if (s.toString().startsWith("0") && s.toString().length > 1) {
                        binding.edtDeadlineSetting.setText("0")
                        binding.edtDeadlineSetting.setSelection(1)
                    }
                    if (s.toString().toInt() < 200) {
                        if (!canToast) {
                            canToast = true
                        }

                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    //保存
    private fun saveData2Server() {
        // Edit mode asks for confirmation only when a shown item is being switched off. Add mode
        // always confirms, after the duplicate check.
        if (mType == 1) { //编辑弹框
            LogUtil.d("编辑弹框")
            val beforeSetIsShow = mShopFollowBusinessSettingItem?.is_show == 1
            if (beforeSetIsShow && !binding.swBusinessService.isChecked) {
                //原来展示状态，现在想关闭
                val dialog = DialogView.confirmDialog(activity, getString(R.string.str_remind), getString(R.string.str_business_close_tip), getString(R.string.str_go_on), getString(R.string.str_cancel), object : ConfirmCallBack {
                    override fun onOKClick() {//继续
                        editSaveEvent();
                    }

                    override fun onCancelClick() {//取消
                    }
                })
                dialog.show()
            } else {
                LogUtil.d("没有关闭开关")
                editSaveEvent()
            }
        } else {  //添加弹框
            LogUtil.d("创建弹框")
            // Stops before the dialog when the name is taken. nameRepeatJudge has already shown
            // the toast.
            if (nameRepeatJudge()) {
                return
            }
            val dialog = DialogView.confirmDialog(activity, getString(R.string.str_important_remind), getString(R.string.str_business_update_tip), getString(R.string.str_go_on), getString(R.string.str_cancel), object : ConfirmCallBack {
                override fun onOKClick() {//继续
                    createSaveEvent()
                }

                override fun onCancelClick() {//取消
                }
            })
            dialog.show()

        }
    }

    //自定义弹框编辑保存
    private fun editSaveEvent() {
        // renewal_vehicle items send nothing and only return to the list.
        if (mShopFollowBusinessSettingItem?.alias != "renewal_vehicle") {
            // Returns without saving when the typed name belongs to another item. nameRepeatJudge
            // shows the toast. On the switch-off path this check runs only after the user
            // confirms.
            if (nameRepeatJudge()) {//重名了
                if (binding.edtBusinessName.text.toString() != mShopFollowBusinessSettingItem?.name) {
                    return
                }
            }
            mShopFollowBusinesselistNew?.clear()
            mShopFollowBusinessSettingItem?.name = binding.edtBusinessName.text.toString()
            // onClick writes "0" into blank day fields before this runs, and the watchers keep the
            // values at 200 or less. Disabled system fields keep their loaded values.
            mShopFollowBusinessSettingItem?.remind_start_day = Integer.parseInt(binding.edtAdvanceDaySetting.text.toString())
            mShopFollowBusinessSettingItem?.remind_end_day = Integer.parseInt(binding.edtDeadlineSetting.text.toString())
            if (binding.swBusinessService.isChecked) {
                mShopFollowBusinessSettingItem?.is_show = 1
            } else {
                LogUtil.d("不展示")
                mShopFollowBusinessSettingItem?.is_show = 0
            }
            // Filters are written back only for the aliases that show the characteristic section,
            // which is the same condition initView uses to load them.
            if (mShopFollowBusinessSettingItem?.alias != "renewal_vehicle" && mShopFollowBusinessSettingItem?.alias != "annual_check") {
                mShopFollowBusinessSettingItem?.vehicle_age_range = mVehicleAgeRange
                mShopFollowBusinessSettingItem?.purchase_price = mPurchasePrice
                mShopFollowBusinessSettingItem?.entry_frequency = mEntryFrequency
            }
            // The edit request always carries exactly one item.
            mShopFollowBusinessSettingItem?.let { mShopFollowBusinesselistNew?.add(it) }
            showLoadingDialog("正在保存")
            // Both callbacks dismiss the loading dialog. Only success leaves the page, so after a
            // failure the form stays filled for a retry.
            DPUtils.requestEditShopFollowBusinessItem(activity, mShopFollowBusinesselistNew, object : ArrayCallback<String?> {
                override fun onSuccess(list: List<String?>?, from: Int, count: Int, total: Int) {
                    // The listeners on this tag can refresh their data. It is the same string as
                    // the constant at the end of the file.
                    EventManager.post("TAG_BUSINESS_SETTING_CHANGE", null)
                    ToastUtil.showShort(activity, "保存成功")
                    dismissLoadingDialog()
                    back2settingList()
                }

                override fun onFailure(errorCode: Int, errorMsg: String?) {
                    ToastUtil.showShort(activity, "保存失败，请重试")
                    dismissLoadingDialog()
                }
            })
        } else {//门店续保期自定义业务不能修改任何设置
            back2settingList()
        }
    }

    //自定义弹框新增保存
    private fun createSaveEvent() {
        // Day values are sent as the raw field text, which onClick has set to "0" when blank. The
        // filter objects are the initView placeholders unless a range dialog changed them.
        binding.run {
            showLoadingDialog("正在保存")
            DPUtils.requestAddShopFollowBusinessItem(activity, edtBusinessName.text.toString(), edtAdvanceDaySetting.text.toString(),
                edtDeadlineSetting.text.toString(), mVehicleAgeRange, mPurchasePrice, mEntryFrequency, object : ArrayCallback<String?> {
                    override fun onSuccess(list: List<String?>?, from: Int, count: Int, total: Int) {
                        EventManager.post("TAG_BUSINESS_SETTING_CHANGE", null)
                        ToastUtil.showShort(activity, "保存成功")
                        dismissLoadingDialog()
                        back2settingList()
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        ToastUtil.showShort(activity, "保存失败，请重试")
                        dismissLoadingDialog()
                    }
                })
        }

    }

    //重复判断
    private fun nameRepeatJudge(): Boolean {
        // In edit mode a match counts only if the typed name differs from the edited item's stored
        // name. Keeping the current name is never reported. In add mode any exact, case-sensitive
        // match counts.
        if (mType == 1) {
            oldList?.let { list ->
                mShopFollowBusinessSettingItem?.let { item ->
                    for (itemCompare in list) {
                        if (binding.edtBusinessName.text.toString() == itemCompare.name) {
                            // This compares the typed text with the edited item's own name, not
                            // with itemCompare. That is how the item's unchanged name is let
                            // through.
                            if (binding.edtBusinessName.text.toString() == mShopFollowBusinessSettingItem?.name) {//等于自己线上属性,不算

                            } else {//等于他人既存属性，算
                                ToastUtil.showShort(activity, itemCompare.name + "已存在！")
                                return true
                            }
                        }
                    }
                }
            }
        } else {
            // In add mode every listed name counts, and the first match ends the loop.
            for (itemCompare in oldList!!) {
                if (binding.edtBusinessName.text.toString() == itemCompare.name) {
                    ToastUtil.showShort(activity, itemCompare.name + "已存在！")
                    return true
                }
            }
        }

        LogUtil.d(mShopFollowBusinessSettingItem?.name + "没有重名" + binding.edtBusinessName.text)
        return false
    }


    //返回设置列表
    fun back2settingList() {
        // Pops the back stack to return to the previous destination, which all successful saves
        // and deletes use.
        Navigation.findNavController(binding.root).popBackStack()//返回
    }

    /**
     * Dispatches taps by identity against the binding views. Any view not listed here is ignored.
     */
    override fun onClick(v: View?) {
        if (v == binding.tatBackView) {
            back2settingList()
        } else if (v == binding.btnBusinessSettingSure) {
            // An empty name is rejected before any other check runs.
            if (StringUtils.isBlank(binding.edtBusinessName.text.toString())) {
                ToastUtil.showShort(activity, "业务名不能为空")
                return
            }
            // Blank day fields are filled with "0" before the debounce check, so they are filled
            // even when the tap is then ignored.
            if (StringUtils.isBlank(binding.edtAdvanceDaySetting.text.toString())) {
                binding.edtAdvanceDaySetting.setText("0")
            }
            if (StringUtils.isBlank(binding.edtDeadlineSetting.text.toString())) {
                binding.edtDeadlineSetting.setText("0")
            }
            // Taps less than 500 ms after the last accepted one are dropped, so the same save is
            // not started twice.
            if (System.currentTimeMillis() - lastClickTime!! < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis()
            saveData2Server()
        } else if (v == binding.tvOperator) {  //删除
            // Deletion happens only after confirmation and is keyed by the item's _id. Success
            // goes back, failure stays on the page.
            val dialog = DialogView.confirmDialog(activity, "提醒",
                    getString(R.string.str_business_del_tip), getString(R.string.str_go_on),
                    getString(R.string.str_cancel), object : ConfirmCallBack {
                override fun onOKClick() {
                    showLoadingDialog("正在删除")
                    DPUtils.requestDeleteShopFollowBusinessItem(activity, mShopFollowBusinessSettingItem?._id, object : ArrayCallback<String?> {
                        override fun onSuccess(list: List<String?>?, from: Int, count: Int, total: Int) {
                            EventManager.post("TAG_BUSINESS_SETTING_CHANGE", null)
                            ToastUtil.showShort(activity, "删除成功")
                            dismissLoadingDialog()
                            back2settingList()
                        }

                        override fun onFailure(errorCode: Int, errorMsg: String?) {
                            dismissLoadingDialog()
                            ToastUtil.showShort(activity, "删除失败")
                        }
                    })
                }

                override fun onCancelClick() {
                }
            })
            dialog.show()
        } else if (v == binding.tvBusinessSettingDemo) {
            findNavController().navigate(R.id.action_BusinessSettingSecondFragment_to_businessSettingWebviewInstanceFragment)
        } else if (v == binding.tvAutoAgeValue) {
            showRangeDialog(1, "车龄范围（年）", "～")
        } else if (v == binding.tvPurchasePriceValue) {
            showRangeDialog(2, "购置价范围（万元）", "～")
        } else if (v == binding.tvEnterTimesValue) {
            // The middle word follows the last confirmed condition. A value of 2 shows 小于, and any
            // other value, including unset, shows 大于.
            val middleStr = if (enterCondition == 2) "小于" else "大于"
            showRangeDialog(3, "进店频率", middleStr)
        }
    }

    /**
     * Raw values from the range dialogs, where -1 means unset. The purchase values hold the dialog
     * number times 10000. showRangeDialog pre-fills its editors from these fields.
     */
    private var autoAgeRangeMin = -1
    private var autoAgeRangeMax = -1
    private var purchaseRangeMin = -1
    private var purchaseRangeMax = -1
    private var enterDays = -1
    private var enterTimes = -1

    /**
     * getEnterRate treats any value of 0 or less as unset, 1 as 大于, and anything else as 小于. A
     * cancelled dialog sets 0.
     */
    private var enterCondition = -1//0没选

    /**
     * The filter objects sent by both save requests. They stay null only for renewal_vehicle and
     * annual_check items.
     */
    private var mVehicleAgeRange: VehicleAgeRange? = null
    private var mPurchasePrice: PurchasePrice? = null
    private var mEntryFrequency: EntryFrequency? = null

    /* 获取车龄范围*/
    fun getAutoAgeRange(minAge: Int, maxAge: Int): String {
        return if (minAge <= 0 && maxAge <= 0) {
            "请选择"
        } else if (minAge >= 0 && maxAge <= 0) {
            if (minAge > 0)
                "${minAge / 1}年及以上"
            else
                "${minAge / 1}年及以上"
        } else if (minAge <= 0) {
            "${maxAge / 1}年及以内"
        } else {
            val leftStr = "${minAge / 1}"
            val rightStr = "${maxAge / 1}年"
            "$leftStr 至 $rightStr"
        }
    }


    //获取购置价范围
    fun getPurchaseRange(minPrice: Int, maxPrice: Int): String {
        // Divides by 10000 with integer truncation, so 155000 shows as 15. Examples: (100000, -1)
        // gives "10万及以上", (-1, 300000) gives "30万及以下", and (0, 0) gives 请选择.
        return if (minPrice <= 0 && maxPrice <= 0) {
            "请选择"
        } else if (minPrice >= 0 && maxPrice <= 0) {
            if (minPrice > 0)
                "${minPrice / 10000}万及以上"
            else
                "${minPrice / 10000}万及以上"
        } else if (maxPrice > 0 && minPrice <= 0) {
            "${maxPrice / 10000}万及以下"
        } else {
            val leftStr = "${minPrice / 10000}"
            val rightStr = "${maxPrice / 10000}万"
            "$leftStr ~ $rightStr"
        }
    }

    // 获取进店频率
    fun getEnterRate(enterDays: Int, enterTimes: Int, enterCondition: Int): String {
        // Returns 请选择 when the condition or the number of days is 0 or less. Negative times are
        // shown as 0. Example: (7, -1, 2) gives "7天内小于0次进店".
        if (enterCondition <= 0) {
            return "请选择"
        }
        val conditionStr = if (enterCondition == 1) "大于" else "小于"
        val safeEnterTimes = Math.max(enterTimes, 0)
        if (enterDays <= 0) {
            return "请选择"
        }
        return if (safeEnterTimes == 0 && enterCondition == 1) {
            "${enterDays}天内大于${safeEnterTimes}次进店"
        } else {
            "${enterDays}天内${conditionStr}${safeEnterTimes}次进店"
        }
    }

    /**
     * Dismisses any open range dialog first, so only one is showing. operationCode 1, 2 or 3
     * decides which fields the callback writes and which saved values pre-fill the two editors.
     */
    private fun showRangeDialog(operationCode: Int, title: String, desc: String) {
        if (rangeDialog != null) {
            rangeDialog?.dismiss()
            rangeDialog = null
        }
        rangeDialog = DialogView.portraitRangeDialog(
            activity,
            operationCode,
            title,
            desc
        ) { obj: Any? ->
            run {
                // A cancelled dialog resets the chosen filter to unset instead of keeping the old
                // values.
                val dialogResult = obj as DialogResult
                val num1 = dialogResult.integerKey1
                val num2 = dialogResult.integerKey2
                val num3 = dialogResult.integerKey3
                when (operationCode) {
                    1 -> { //车龄
                        autoAgeRangeMin = if (dialogResult.isCancel) -1 else num1
                        autoAgeRangeMax = if (dialogResult.isCancel) -1 else num2
                        bindingAutoAge()
                    }
                    2 -> { //购置价
                        // Converts 万 to the stored scale, so 5 becomes 50000. Zero and negative
                        // values pass through unchanged, so -1 stays unset.
                        val minPrice = if (num1 > 0) num1 * 10000 else num1
                        val maxPrice = if (num2 > 0) num2 * 10000 else num2
                        purchaseRangeMin = if (dialogResult.isCancel) -1 else minPrice
                        purchaseRangeMax = if (dialogResult.isCancel) -1 else maxPrice
                        bindingPurchasePrice()
                    }
                    3 -> { //进店频率
                        enterDays = if (dialogResult.isCancel) -1 else num1
                        enterTimes = if (dialogResult.isCancel) -1 else num2
                        // Cancel sets the condition to 0, unlike the -1 used for the other fields.
                        // getEnterRate treats both as unset.
                        enterCondition = if (dialogResult.isCancel) 0 else num3
                        bindingEnterRate()
                    }
                }
            }
        }
        val editor1 = rangeDialog?.findViewById<EditText>(R.id.et_editor_1)
        val editor2 = rangeDialog?.findViewById<EditText>(R.id.et_editor_2)
        var minValue = -1
        var maxValue = -1
        when (operationCode) {
            1 -> { //车龄
                minValue = if (autoAgeRangeMin >= 0) autoAgeRangeMin else -1
                maxValue = if (autoAgeRangeMax >= 0) autoAgeRangeMax else -1
            }
            2 -> { //购置价
               // Reverses the price scaling for the editor, so 50000 becomes 5. Zero stays 0, and
               // negative values become -1, which leaves the editor empty.
               minValue = if (purchaseRangeMin >= 0) if ((purchaseRangeMin > 0)) purchaseRangeMin / 10000 else purchaseRangeMin else -1
               maxValue = if (purchaseRangeMax >= 0) if ( (purchaseRangeMax > 0)) purchaseRangeMax / 10000 else purchaseRangeMax else -1
            }
            3 -> { //进店频率
                minValue = if (enterDays >= 0) enterDays else -1
                maxValue = if (enterTimes >= 0) enterTimes else -1
            }
        }
        // Passing null clears the editor, so unset values show as empty fields.
        editor1?.setText(if (minValue >= 0) minValue.toString() else null)
        editor2?.setText(if (maxValue >= 0) maxValue.toString() else null)

        rangeDialog?.show()
    }

    /**
     * Shows the label and copies the raw bounds into mVehicleAgeRange for the save requests. When
     * that object is null, only the label changes.
     */
    private fun bindingAutoAge() {
        val labelText = getAutoAgeRange(autoAgeRangeMin, autoAgeRangeMax)
        if (StringUtils.isNotBlank(labelText)) {
            binding.tvAutoAgeValue.text = labelText
            mVehicleAgeRange?.min_years = autoAgeRangeMin
            mVehicleAgeRange?.max_years = autoAgeRangeMax
        } else {
            binding.tvAutoAgeValue.text = "请选择"
            mVehicleAgeRange?.min_years = -1
            mVehicleAgeRange?.max_years = -1
        }
    }


    /**
     * Copies prices in the stored scale (times 10000) into mPurchasePrice, alongside the truncated
     * label.
     */
    private fun bindingPurchasePrice() {
        val labelText = getPurchaseRange(purchaseRangeMin, purchaseRangeMax)
        if (StringUtils.isNotBlank(labelText)) {
            binding.tvPurchasePriceValue.text = labelText
            mPurchasePrice?.min_prices = purchaseRangeMin
            mPurchasePrice?.max_prices = purchaseRangeMax
        } else {
            binding.tvPurchasePriceValue.text = "请选择"
            mPurchasePrice?.min_prices = -1
            mPurchasePrice?.max_prices = -1
        }
    }

    /**
     * Copies the values even when cancelled, for example days -1, times -1 and condition 0. The
     * label then shows 请选择.
     */
    private fun bindingEnterRate() {
        val labelText = getEnterRate(this.enterDays, this.enterTimes, this.enterCondition)
        if (StringUtils.isNotBlank(labelText)) {
            binding.tvEnterTimesValue.text = labelText
            mEntryFrequency?.enter_days = this.enterDays
            mEntryFrequency?.enter_times = this.enterTimes
            mEntryFrequency?.judge_condition = this.enterCondition
        } else {
            binding.tvEnterTimesValue.text = "请选择"
            mEntryFrequency?.enter_days = 0
            mEntryFrequency?.enter_times = 0
            mEntryFrequency?.judge_condition = 0
        }
    }
}

private const val FAST_CLICK_DELAY_TIME: Int = 500
/**
 * The same string that the save and delete callbacks pass to EventManager.post.
 */
const val TAG_BUSINESS_SETTING_CHANGE:String = "TAG_BUSINESS_SETTING_CHANGE"
