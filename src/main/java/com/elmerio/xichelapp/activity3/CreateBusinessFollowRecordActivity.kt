/*
 * Screen for writing a new service follow-up record or editing an existing one, made of text and
 * an optional voice recording. In create mode it lists the customer's active follow-up businesses
 * so an intention can be picked for each. In edit mode it shows an existing log and offers delete.
 * A recording is uploaded as soon as it finishes. Save either uploads a still-local recording and
 * then saves, or saves directly, with create and modify using different requests. The save icon is
 * enabled only while the text or voice differs from the opening state, and back asks before
 * dropping unsaved work.
 */
package com.elmerio.xichelapp.activity3

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.adapter.base.recyclerview.OnElementClickListener
import com.elmerio.xichelapp.adapter3.ShopFollowBusinessAdapter
import com.elmerio.xichelapp.callback.ConfirmCallBack
import com.elmerio.xichelapp.callback.HttpRequestCallBack
import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityCreateBusinessFollowRecordBinding
import com.elmerio.xichelapp.entity.Image
import com.elmerio.xichelapp.entity.ShopFollowBusinessSettingItem
import com.elmerio.xichelapp.entity.ShopMarketingLog
import com.elmerio.xichelapp.entity.UserAuto
import com.elmerio.xichelapp.eventbus.FollowBusinessEvent
import com.elmerio.xichelapp.utils.AndroidBug5497Workaround
import com.elmerio.xichelapp.utils.DPUtil
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DialogUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.GrowingUtils
import com.elmerio.xichelapp.utils.HttpUtils
import com.elmerio.xichelapp.utils.KeyboardHeightProvider
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.utils.extention.ConfirmCallbackAdapter
import com.elmerio.xichelapp.utils.extention.DataProgressCallbackAdapter
import com.elmerio.xichelapp.utils.extention.TextWatcherAdapter
import com.elmerio.xichelapp.view.DialogView
import com.elmerio.xichelapp.view.RecordingView
import com.elmerio.xichelapp.view.RecyclerViewDivider
import java.io.File


/**
 * Intent extra keys. onCreate reads the same keys as string literals, so a key changed here must
 * also be changed there.
 */
const val PARAM_MARKETING_LOG = "marketing_log";
const val PARAM_RECORD_PATH = "record_path";
const val PARAM_RECORD_CONTENT = "record_content";
const val PARAM_IS_EDIT = "is_edit_record";
const val PARAM_USER_AUTO = "userAuto";


/**
 * Event key posted after a save or delete so other screens can refresh; the posts below use the
 * literal value.
 */
const val TAG_MODIFY_BUSINESS_LOG = "modify_follow_business_log";


/**
 * 写服务跟进记录
 */
class CreateBusinessFollowRecordActivity : BaseBindingActivity<ActivityCreateBusinessFollowRecordBinding>(),
        RecordingView.RecordingCallback, KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Created on the first bindingAdapter call. Its items carry the intent chosen in the intention
     * dialog, and createRecord reads them back.
     */
    private var mAdapter: ShopFollowBusinessAdapter? = null

    private var userAuto: UserAuto? = null

    private var isEdit = false // 是编辑(修改)吗？false为新建

    /**
     * Current record text. It is kept in step by the text watcher and re-read, trimmed, in
     * saveRecord.
     */
    private var recordContent: String? = null

    /**
     * Voice URL or local path attached now. It is compared with originalRecordVoiceUrl to decide
     * whether saving is allowed, and cleared when the player's remove callback fires.
     */
    private var recordVoiceUrl: String? = null

    /**
     * Existing log in edit mode. Its _id identifies the record to the modify and delete requests
     * and to the posted events.
     */
    private var followBusinessLog: ShopMarketingLog? = null

    /**
     * Local recording that is not known to be uploaded. A non-null value while imageRadio is null
     * makes operator upload it before saving.
     */
    private var imageLocal: Image? = null

    /**
     * Uploaded recording returned by the upload call. Its url is what modifyRecord sends as
     * voice_url.
     */
    private var imageRadio: Image? = null //录音

    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * Shared by the delete confirmation and the unsaved-changes prompt. Opening a new one
     * dismisses the old one.
     */
    private var deleteDialog: Dialog? = null

    private var intentionSettingDialog: Dialog? = null

    private var recordChanged = false

    private var recordSaved = false  //记录已经保存了 在添加的过程中 防止返回时提示

    /**
     * Labels for the intention picker. showIntentionSettingDialog maps the picked index to the
     * stored intent value.
     */
    private val intentionArray = arrayOf("重点跟进", "意向待定", "结束跟进-成单", "结束跟进-放弃")

    /**
     * Trimmed text as first shown. The text watcher compares against it to enable or disable save.
     */
    private var originalContent: String = ""

    /**
     * Voice URL as first shown. Any later difference from recordVoiceUrl enables save.
     */
    private var originalRecordVoiceUrl: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        AndroidBug5497Workaround.assistActivity(this)
        // Created for every record, but started only in edit mode, where onKeyboardHeightChanged
        // uses it to show the word count.
        keyboardHeightProvider = KeyboardHeightProvider(this)
        userAuto = intent.getSerializableExtra("userAuto") as UserAuto?
        isEdit = intent.getBooleanExtra("is_edit_record", false)
        recordContent = intent.getStringExtra("record_content")
        recordVoiceUrl = intent.getStringExtra("record_path")
        // Captured before initView, so a path passed in by the caller counts as unchanged and does
        // not enable save by itself.
        originalRecordVoiceUrl = recordVoiceUrl
        followBusinessLog = intent.getSerializableExtra("marketing_log") as ShopMarketingLog?
        initTitle(if (isEdit) "记录详情" else "创建记录")
        // initView reads every extra loaded above, so it must run after them.
        initView()
    }

    private fun initView() {
        // Create mode: the intention list comes from the customer's businesses, and any text or
        // recording handed in by the caller is prefilled.
        if (!isEdit) {
            initOperator("保存")
            bindingAdapter(userAuto?.shop_follow_businesses)
            binding.etRecordContent.setText(recordContent)
            // A recording passed in is treated as local only. imageRadio stays null, so saving
            // will upload it first.
            if (recordVoiceUrl != null) {
                binding.vpvRecoding.visibility = View.VISIBLE
                imageLocal = Image()
                imageLocal?.url = recordVoiceUrl
                binding.vpvRecoding.setUrl(recordVoiceUrl)
            }
        } else {
            // Starting is deferred with post so the view is attached before the provider begins
            // measuring.
            binding.rvRecording.post {
                keyboardHeightProvider?.start()
            }
            binding.vGrayLine.visibility = View.GONE
            binding.llMenu.visibility = View.VISIBLE
            binding.ivDelete.setOnClickListener {
                showConfirmDialog("温馨提示", "记录删除后不可恢复，确定要删除吗?", object : ConfirmCallbackAdapter() {
                    override fun onOKClick() {
                        deleteRecord()
                    }
                })
            }
            // In edit mode the menu's save icon runs the same path as the operator callback.
            binding.ivSave.setOnClickListener { operator(it) }
            binding.rvIntentList.visibility = View.GONE
            binding.tvIntentTitle.visibility = View.GONE
            binding.etRecordContent.setText(followBusinessLog?.content)
            recordContent = followBusinessLog?.content
            // An existing voice becomes both imageRadio and the baseline URL, so it counts as
            // already uploaded and unchanged.
            if (!followBusinessLog?.voice_url.isNullOrEmpty()) {
                imageRadio = Image()
                recordVoiceUrl = followBusinessLog?.voice_url
                originalRecordVoiceUrl = recordVoiceUrl
                imageRadio?.url = followBusinessLog?.voice_url
                binding.vpvRecoding.visibility = View.VISIBLE
                binding.vpvRecoding.setUrl(imageRadio?.url)
            }
        }
        // Baseline for change detection. It is taken after prefilling, so prefilled text counts as
        // unchanged.
        originalContent = binding.etRecordContent.text.toString().trim()
        // With no log (create mode) newMsg is null and the URLs match, so the icon starts
        // disabled. In edit mode the log content is compared with the trimmed field.
        controlSaveMenuEnable(followBusinessLog?.content, originalContent)
        if (originalContent.isNotEmpty()) {
            binding.tvActualWordCount.text = "${originalContent.length}"
        }
        // The edit hint shows while the field is empty or blank; the != false test also covers a
        // null text.
        binding.ivEditFocusFlag.visibility = if (binding.etRecordContent.text?.isBlank() != false) View.VISIBLE else View.GONE
        binding.etRecordContent.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                binding.tvActualWordCount.text = "${s?.length ?: 0}"
                // Blank input is stored as an empty string, so the empty checks in createRecord
                // and onBackPressed treat whitespace as no content.
                recordContent = if (s.isNullOrBlank()) "" else s.toString()
                // The untrimmed text is compared with the trimmed baseline. For example, a
                // baseline "abc" and a typed "abc " enables save.
                controlSaveMenuEnable(s?.toString(), originalContent)
            }
        })
        // The record button only shows the recording view while pressed. Returning true consumes
        // every touch, so no click listener fires on it.
        binding.btRecord.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> binding.rvRecording.visibility = View.VISIBLE
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> binding.rvRecording.visibility = View.GONE
            }
            true
        }
        // The recording view reports each finished file through onFinishBack.
        binding.rvRecording.setCallback(this)
        // Removing the recording clears every voice reference, so a save sends no voice. In edit
        // mode save is then enabled as long as text remains.
        binding.vpvRecoding.setCallBack {
            imageLocal = null
            imageRadio = null
            recordVoiceUrl = null
            binding.vpvRecoding.visibility = View.GONE
            if (isEdit) {
                if (!recordContent.isNullOrEmpty()) {
                    changeSaveMenuStatus(true)
                }
            }
        }
        binding.etRecordContent.setOnFocusChangeListener { _, hasFocus -> binding.ivEditFocusFlag.visibility = if (hasFocus) View.GONE else View.VISIBLE }
    }

    /**
     * Save is enabled when the given text is non-null and differs from the baseline, or when the
     * voice URL has moved from its starting value. Example: baseline "hi", new "hi" and an
     * unchanged voice give disabled; new "hi!" gives enabled.
     */
    private fun controlSaveMenuEnable(newMsg: String?, originalMsg: String?) {
        val contentEnable = newMsg != null && newMsg != originalMsg
        val recordFileEnable = originalRecordVoiceUrl != recordVoiceUrl
        changeSaveMenuStatus(contentEnable || recordFileEnable)
    }

    /**
     * The enabled flag and the icon change together. onBackPressed reads the flag in edit mode as
     * the unsaved-changes signal.
     */
    private fun changeSaveMenuStatus(enableSave: Boolean) {
        binding.ivSave.isEnabled = enableSave
        binding.ivSave.setImageResource(if (enableSave) R.mipmap.icon_save_available else R.mipmap.icon_gray_save)
    }

    /**
     * Called from the save control. A visible player with a local file but no uploaded recording
     * means the upload has not completed, so it is uploaded again with saveLog true, which saves
     * after success. Otherwise saving runs at once.
     */
    fun operator(v: View) {
        if (binding.vpvRecoding.visibility == View.VISIBLE && imageRadio == null && imageLocal != null) {
            uploadAudio(imageLocal, true)
        } else {
            saveRecord()
        }
    }

    /**
     * Event code 1 marks an edited log and 2 a new one; deleteRecord posts 0.
     */
    private fun notifySaveSuccess() {
        EventManager.post("modify_follow_business_log", FollowBusinessEvent(if (isEdit) 1 else 2, followBusinessLog?._id))
    }

    /**
     * Edits the existing log by its id. voice_url is the uploaded recording's url, or an empty
     * string when there is none, so a removed recording is sent as empty. On success it tracks the
     * action, shows a toast, sets recordSaved so back does not prompt, notifies listeners and
     * closes.
     */
    private fun modifyRecord() {
        val params = HashMap<String, String?>()
        params["marketing_log_id"] = followBusinessLog?._id
        val extParams = HashMap<String, Any?>()
        extParams["content"] = recordContent
        extParams["voice_url"] = if (StringUtils.isBlank(imageRadio?.url)) "" else imageRadio?.url
        HttpUtils.post(mContext, "/api/shop_marketings/edit_marketing_log", params, extParams, object : HttpRequestCallBack {
            override fun onSuccess(data: Any) {
                if (isEdit) {
                    GrowingUtils.getIntance().track("Modify_the_record")
                } else {
                    GrowingUtils.getIntance().track("Add_records")
                }
                ToastUtil.showShort(mContext, "保存成功")
                recordSaved = true
                notifySaveSuccess()
                finish()
            }

            override fun onFailure(error_code: Int, error_message: String) {

            }
        }, "记录存储中..")
    }

    /**
     * Collects every business whose intent is 1 to 4 into bracketed form keys. For example, id "a"
     * with intent 2 gives shop_follow_businesses[a][_id]=a and
     * shop_follow_businesses[a][intent]=2. Items with a null or other intent are left out.
     */
    private fun createRecord() {
        val params = HashMap<String, Any?>()
        val itemList = mAdapter?.mList
        if (itemList != null) {
            for (item in itemList) {
                if (item.intent != null && item.intent in 1..4) {
                    params["shop_follow_businesses[${item._id}][_id]"] = item._id
                    params["shop_follow_businesses[${item._id}][intent]"] = item.intent
                }
            }
        }
        // In create mode at least one intention or some text is required; a recording alone does
        // not pass this check.
        if (params.isEmpty() && recordContent.isNullOrEmpty() && !isEdit) {
            ToastUtil.showShort(mContext, "请选择意向或输入记录内容")
            return
        }
        // Sends the customer id, text, current voice URL and the intent map in one call. Success
        // closes the screen after notifying listeners.
        DPUtils.modifyFollowBusinessesIntent(mContext, userAuto?._id, recordContent, recordVoiceUrl, params, object : DataCallBack {
            override fun onSuccess(data: Any?) {
                GrowingUtils.getIntance().track("Add_records")
                ToastUtil.showShort(mContext, "保存成功")
                recordSaved = true
                notifySaveSuccess()
                finish()
            }

            override fun onFailure(error_code: Int, error_message: String?) {
                ToastUtil.showShort(mContext, "保存失败")
            }
        }, "保存中...")
    }

    /**
     * The text is re-read and trimmed from the field, so the saved value never has leading or
     * trailing spaces. Edit mode refuses blank text, and edit mode without a log falls through to
     * createRecord.
     */
    private fun saveRecord() {
        recordContent = binding.etRecordContent.text.toString().trim()
        if (isEdit && recordContent.isNullOrBlank()) {
            ToastUtil.showShort(mContext, "请输入跟进内容")
            return
        }
        if (isEdit && followBusinessLog != null) {
            modifyRecord()
        } else {
            createRecord()
        }
    }

    /**
     * Deletes by log id with a GET request, then posts event code 0 with that id and closes.
     */
    fun deleteRecord() {
        val params = HashMap<String, String?>()
        params["marketing_log_id"] = followBusinessLog?._id

        HttpUtils.get(mContext, "/api/shop_marketings/delete_marketing_log", params, object : HttpRequestCallBack {
            override fun onSuccess(`data`: Any) {
                GrowingUtils.getIntance().track("Delete_records")
                ToastUtil.showShort(mContext, "删除成功")
                EventManager.post("modify_follow_business_log", FollowBusinessEvent(0, followBusinessLog?._id))
                finish()
            }

            override fun onFailure(error_code: Int, error_message: String) {

            }
        }, "记录删除中..")
    }

    /**
     * Any earlier confirm dialog is dismissed and dropped first, so at most one is held at a time.
     */
    private fun showConfirmDialog(title: String, content: String, callback: ConfirmCallBack) {
        if (deleteDialog != null) {
            deleteDialog?.dismiss()
            deleteDialog = null
        }
        deleteDialog = DialogView.confirmDialog(mContext, title, content, "确定", "取消", callback)
        deleteDialog?.show()
    }

    /**
     * Only items with status 1 are shown. The adapter and its divider are created once; later
     * calls refresh the data, so the divider is not added twice.
     */
    private fun bindingAdapter(list: List<ShopFollowBusinessSettingItem>?) {
        val dataList = ArrayList<ShopFollowBusinessSettingItem>()
        list?.forEach {
            if (it.status == 1) {
                dataList.add(it)
            }
        }
        if (mAdapter == null) {
            val color = resources.getColor(R.color.col_f6f6f8)
            binding.rvIntentList.addItemDecoration(RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 3, color))
            mAdapter = ShopFollowBusinessAdapter(mContext, dataList, binding.rvIntentList)
            binding.rvIntentList.adapter = mAdapter
            mAdapter?.setOnElementClickListener(object : OnElementClickListener {
                override fun onElementClick(id: Int, v: View, position: Int) {
                    showIntentionSettingDialog(position)
                }

            }, R.id.tv_business_intention)
        } else {
            mAdapter?.refresh(dataList)
        }
    }

    /**
     * Maps the picked row to the stored intent: row 0 to 2, row 1 to 1, and rows 2 and 3 to 3 and
     * 4. The dialog always opens with row 0 preselected. The value is written into the adapter
     * item, which createRecord reads later.
     */
    private fun showIntentionSettingDialog(adapterPosition: Int) {
        if (intentionSettingDialog != null) {
            intentionSettingDialog?.dismiss()
            intentionSettingDialog = null
        }
        intentionSettingDialog = DialogUtil.singleSeleteDialog(mContext, "跟进意向", intentionArray, 0) { which ->
            val value = when (which) {
                0 -> 2
                1 -> 1
                else -> 1 + which
            }
            val item = mAdapter?.getItem(adapterPosition)
            item?.intent = value
            mAdapter?.notifyItemChanged(adapterPosition)
        }
        intentionSettingDialog?.show()
    }

    /**
     * Recognised text is appended to the field and the cursor moved to the end. The new file
     * becomes the local recording and is uploaded at once with saveLog false, so no record is
     * saved yet. Until that upload succeeds imageRadio is null, and a save in that window uploads
     * the file again.
     */
    override fun onFinishBack(file: File?, text: String?) {
        if (!text.isNullOrEmpty()) {
            val content = binding.etRecordContent.text.toString().trim()
            binding.etRecordContent.setText("$content$text")
            binding.etRecordContent.setSelection(binding.etRecordContent.text.length)
        }
        binding.vpvRecoding.visibility = View.VISIBLE
        binding.vpvRecoding.setUrl(file?.absolutePath)
        //录音文件与最初记录不同则保存按钮可用
        if (isEdit && file?.absolutePath != originalRecordVoiceUrl) {
            changeSaveMenuStatus(true)
        }
        imageRadio = null
        imageLocal = Image()
        imageLocal?.type = 1
        imageLocal?.url = file?.absolutePath
        uploadAudio(imageLocal, false)
    }

    /**
     * Edit mode uses the save icon's enabled state as the unsaved signal. Create mode prompts
     * while a recording or text exists and no save has succeeded.
     */
    override fun onBackPressed() {
        if (isEdit && binding.ivSave.isEnabled) {
            reminderSaveRecord()
        } else if (!isEdit && ((imageLocal != null || !recordContent.isNullOrEmpty()) && !recordSaved)) {
            //有录音或者有输入文本未保存
            reminderSaveRecord()
        } else {
            super.onBackPressed()
        }
    }

    private fun reminderSaveRecord() {
        showConfirmDialog("提示", "记录还未保存，确定退出？", object : ConfirmCallbackAdapter() {
            override fun onOKClick() {
                finish()
            }
        })
    }

    /**
     * The uploaded Image replaces imageRadio, and its url becomes recordVoiceUrl. With saveLog
     * true the record is saved right after the upload succeeds.
     */
    private fun uploadAudio(image: Image?, saveLog: Boolean) {
        DPUtil.uploadAudio(mContext, image, "audio", object : DataProgressCallbackAdapter() {
            override fun onSuccess(data: Any?) {
                imageRadio = data as Image
                recordVoiceUrl = imageRadio?.url
                if (saveLog) {
                    saveRecord()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The observer is attached only while resumed, so height changes are not delivered to a
        // paused screen.
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
    }

    override fun onPause() {
        super.onPause()
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // close releases the provider, and nulling it turns the later safe calls into no-ops.
        keyboardHeightProvider?.close()
        keyboardHeightProvider = null
    }

    /**
     * Shows the word count only in edit mode while the reported height exceeds 100. A reported 0
     * hides it.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (isEdit) {
            binding.llContentCount.visibility = if (height > 100) View.VISIBLE else View.GONE
        }
    }
}
