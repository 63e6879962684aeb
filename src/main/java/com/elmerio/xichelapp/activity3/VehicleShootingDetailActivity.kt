/*
 * Shows one vehicle-shooting record in one of two modes, chosen by whether an id came in the
 * intent. With no id, it shows a license photo passed in by the caller, lets the user add a phone
 * number and a frame number, and submits a new record. With an id, it loads the stored record from
 * the server, fills in its fields and a dated list of photo entries, and saves edits only for
 * fields the record lacked. The activity fields hold the current values and are shared by loading,
 * the two scan-event observers and both save paths. onCreate must read the intent before building
 * views, because the mode depends on _id.
 */
package com.elmerio.xichelapp.activity3

import android.os.Bundle
import android.view.View

import com.elmerio.xichelapp.dao.DataCallBack
import com.elmerio.xichelapp.databinding.ActivityVehicleShootingDetailBinding
import com.elmerio.xichelapp.entity.TakeAutoDetailEntity
import com.elmerio.xichelapp.utils.DPUtils
import com.elmerio.xichelapp.utils.DateUtil
import com.elmerio.xichelapp.utils.EventManager
import com.elmerio.xichelapp.utils.StringUtils
import com.elmerio.xichelapp.utils.ToastUtil
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

/**
 * Click handling for the scan icons and the two bottom buttons goes through onClick below; tab
 * rows use their own lambdas.
 */
class VehicleShootingDetailActivity : BaseBindingActivity<ActivityVehicleShootingDetailBinding>(),
    View.OnClickListener {
    /**
     * Stays empty when no id extra is given, which selects new-record mode in initViewByID.
     */
    var _id = ""
    var auto_license_img_url =
        ""
    var auto_license = ""
    var mobile = ""
    var vin_code = ""
    var mobile_img_url =
        ""
    var vin_no_img_url =
        ""
    var take_address =
        ""
    /**
     * The three take times are Unix seconds (currentTimeMillis() / 1000 or the server's sec
     * field); 0 means no photo was taken, and the tab-row logic relies on that.
     */
    var mobile_take_date: Long = 0
    var vin_code_take_date: Long = 0
    var auto_license_take_data: Long = 0
    var baidu_longitude = 0.0
    var baidu_latitude = 0.0

    /**
     * True only in new-record mode, where scan events must not call initOperator.
     */
    var isFirstTime = false
    var takeAutoDetailEntity: TakeAutoDetailEntity? = null

    /**
     * getParamsFromIntent runs first so that _id and the license values exist before initViewByID
     * decides the mode and fills views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getParamsFromIntent()
        initViewByID()
        initClick()
        initEventManager()
    }

    private fun initClick() {
        binding.ivScanPhone.setOnClickListener(this)
        binding.ivScanFrame.setOnClickListener(this)
    }

    /**
     * Concatenating "" to a missing string extra yields the text "null", not an empty string, so
     * only _id stays empty when its extra is absent.
     */
    private fun getParamsFromIntent() {
        if (intent.getStringExtra(PARAM_TAKEAUTO_ID) != null) {
            _id = intent.getStringExtra(PARAM_TAKEAUTO_ID)!!
        }
        auto_license_img_url = intent.getStringExtra(PARAM_TAKEAUTO_PATHURL) + ""
        auto_license = intent.getStringExtra(PARAM_ELE_LICENSE_NUM) + ""
        take_address = intent.getStringExtra(PARAM_TAKEAUTO_ADDRESS) + ""
        baidu_latitude = intent.getDoubleExtra(PARAM_BAIDU_LATITUDE, 0.0)
        baidu_longitude = intent.getDoubleExtra(PARAM_BAIDU_LONGITUDE, 0.0)
    }

    private fun initViewByID() {
        // Both number fields start read-only; a successful scan event makes its field editable.
        binding.edtPhoneNumValue.setFocusable(false)
        binding.edtPhoneNumValue.setFocusableInTouchMode(false)
        binding.edtFrameNumValue.setFocusable(false)
        binding.edtFrameNumValue.setFocusableInTouchMode(false)
        // Blank _id means a new shot: the confirm and retry buttons are shown, the record list is
        // hidden, and the license text comes from the intent.
        if (StringUtils.isBlank(_id)) {
            initTitle("拍摄车辆")
            binding.cbtConfirmUsePicture.visibility = View.VISIBLE
            binding.cbtRetryTakePicture.visibility = View.VISIBLE
            binding.llShootingRecordTitle.visibility = View.GONE
            binding.llShootingRecord.visibility = View.GONE
            binding.tvLicense.text = auto_license
            isFirstTime = true
            binding.cbtConfirmUsePicture.setOnClickListener(this)
            binding.cbtRetryTakePicture.setOnClickListener(this)
            // Stamps the license photo with the moment the screen opened, in seconds, for
            // addShootingRecord.
            auto_license_take_data = System.currentTimeMillis() / 1000
        } else {
            initTitle("拍摄详情")
            binding.cbtConfirmUsePicture.visibility = View.GONE
            binding.cbtRetryTakePicture.visibility = View.GONE
            // Replaces the intent values with the stored record; any missing nested field falls
            // back to "" or 0.
            DPUtils.requestTakeAutoDetail(mContext, _id, object : DataCallBack {
                override fun onSuccess(o: Any?) {
                    takeAutoDetailEntity = o as TakeAutoDetailEntity
                    auto_license = takeAutoDetailEntity?.auto_license?.string ?: ""
                    auto_license_img_url = takeAutoDetailEntity?.auto_license_images?.image_url ?: ""
                    auto_license_take_data = takeAutoDetailEntity?.auto_license_images?.take_date?.sec ?: 0
                    binding.tvLicense.text = auto_license
                    mobile = takeAutoDetailEntity?.mobile ?: ""
                    vin_code = takeAutoDetailEntity?.vin_code ?: ""
                    // Values already on record cannot be rescanned
                    if (StringUtils.isNotBlank(mobile)) {
                        binding.ivScanPhone.visibility = View.GONE
                    }
                    if (StringUtils.isNotBlank(vin_code)) {
                        binding.ivScanFrame.visibility = View.GONE
                    }
                    vin_no_img_url = takeAutoDetailEntity?.vin_code_images?.image_url ?: ""
                    vin_code_take_date = takeAutoDetailEntity?.vin_code_images?.take_date?.sec ?: 0
                    mobile_img_url = takeAutoDetailEntity?.mobile_images?.image_url ?: ""
                    mobile_take_date = takeAutoDetailEntity?.mobile_images?.take_date?.sec ?: 0
                    binding.edtPhoneNumValue.setText(mobile ?: "-")
                    binding.edtFrameNumValue.setText(vin_code ?: "-")
                    take_address = takeAutoDetailEntity?.take_address ?: ""

                    // Row three always describes the license photo, whichever other photos exist.
                    binding.tvTabTitleThree.text =
                        DateUtil.interceptDateStrPhp(
                            auto_license_take_data, "yyyy-MM-dd HH:mm:ss"
                        ) + "拍摄车牌号"
                    binding.tvTabPositionThree.text = takeAutoDetailEntity?.take_address
                    binding.tvTabLookThree.setOnClickListener { openImagePagerActivity(auto_license_img_url) }

                    // When both times are set, row one gets the phone entry and row two the frame
                    // entry.
                    if (mobile_take_date > 0 && vin_code_take_date > 0) {
                        if (mobile_take_date > vin_code_take_date) {
                            binding.tvTabTitleOne.text =
                                DateUtil.interceptDateStrPhp(
                                    mobile_take_date,
                                    "yyyy-MM-dd HH:mm:ss"
                                ) + "拍摄手机号"
                            binding.tvTabPositionOne.text = take_address
                            binding.tvTabLookOne.setOnClickListener { openImagePagerActivity(mobile_img_url) }

                            binding.tvTabTitleTwo.text = DateUtil.interceptDateStrPhp(
                                vin_code_take_date,
                                "yyyy-MM-dd HH:mm:ss"
                            ) + "拍摄车架号"
                            binding.tvTabPositionTwo.text = take_address
                            binding.tvTabLookTwo.setOnClickListener { openImagePagerActivity(vin_no_img_url) }
                        } else {
                            binding.tvTabTitleOne.text =
                                DateUtil.interceptDateStrPhp(
                                    mobile_take_date,
                                    "yyyy-MM-dd HH:mm:ss"
                                ) + "拍摄手机号"
                            binding.tvTabPositionOne.text = take_address
                            binding.tvTabLookOne.setOnClickListener { openImagePagerActivity(mobile_img_url) }

                            binding.tvTabTitleTwo.text = DateUtil.interceptDateStrPhp(
                                vin_code_take_date,
                                "yyyy-MM-dd HH:mm:ss"
                            ) + "拍摄车架号"
                            binding.tvTabPositionTwo.text = take_address
                            binding.tvTabLookTwo.setOnClickListener { openImagePagerActivity(vin_no_img_url) }
                        }
                    } else {
                        // With at most one of the two photos, row one is hidden and row two shows
                        // whichever exists, with phone checked first. Example: mobile_take_date 5
                        // and vin_code_take_date 0 give a phone row. Both 0 hide row two as well.
                        binding.rlTabOne.visibility = View.GONE
                        if (mobile_take_date > 0) {
                            binding.tvTabTitleTwo.text =
                                DateUtil.interceptDateStrPhp(
                                    mobile_take_date,
                                    "yyyy-MM-dd HH:mm:ss"
                                ) + "拍摄手机号"
                            binding.tvTabPositionTwo.text = take_address
                            binding.tvTabLookTwo.setOnClickListener { openImagePagerActivity(mobile_img_url) }
                        } else if (vin_code_take_date > 0) {
                            binding.tvTabTitleTwo.text =
                                DateUtil.interceptDateStrPhp(
                                    vin_code_take_date,
                                    "yyyy-MM-dd HH:mm:ss"
                                ) + "拍摄车架号"
                            binding.tvTabPositionTwo.text = take_address
                            binding.tvTabLookTwo.setOnClickListener { openImagePagerActivity(vin_no_img_url) }
                        } else {
                            binding.rlTabTwo.visibility = View.GONE
                        }
                    }
                }

                // On failure the fields keep their intent values and the record rows keep their
                // layout defaults.
                override fun onFailure(error_code: Int, error_message: String?) {
                    ToastUtil.showShort(mContext, "加载失败")
                }
            })
        }
    }

    /**
     * Opens the pager with a one-element URL array at index 0; a blank URL shows a toast instead.
     */
    private fun openImagePagerActivity(url: String) {
        if (StringUtils.isBlank(url)) {
            ToastUtil.showShort(mContext, "没有发现图片")
            return
        }
        // The keys image_urls and image_index are what openActivity passes on to
        // ImagePagerActivity.
        val openValueMap = HashMap<String, Any?>()
        openValueMap["image_urls"] = arrayOf<String>(url)
        openValueMap["image_index"] = 0
        openActivity(ImagePagerActivity::class.java, openValueMap)
    }

    /**
     * Each observer is registered with this activity as owner and receives a JSONObject whose
     * content and image_url keys carry the scan result.
     */
    private fun initEventManager() {
        EventManager.observe("tag_4_fence_tel_num", this) { jsonObject: JSONObject? ->
            if (!isFirstTime) {
                initOperator("保存")
            }
            var imageContentStr: String? = null
            var mobileStr: String? = null
            // getString throws when a key is missing. If content is present but image_url is not,
            // the number is kept and the image URL becomes "". If content is missing, the failure
            // toast is shown.
            try {
                if (jsonObject != null) {
                    mobileStr = jsonObject.getString("content")
                    imageContentStr = jsonObject.getString("image_url")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (mobileStr != null) {
                mobile_img_url = imageContentStr ?: ""
                binding.edtPhoneNumValue.setText(mobileStr)
                binding.edtPhoneNumValue.setFocusable(true)
                binding.edtPhoneNumValue.setFocusableInTouchMode(true)
                mobile = mobileStr
                // Marks the phone photo as taken now, so both save paths send a non-zero time.
                mobile_take_date = System.currentTimeMillis() / 1000
            } else {
                ToastUtil.showShort(mContext, "识别失败")
            }
        }
        // Same flow as the phone observer, but for the frame number and its image.
        EventManager.observe("tag_4_fence_frame_num", this) { jsonObject: JSONObject? ->
            if (!isFirstTime) {
                initOperator("保存")
            }
            var imageContentStr: String? = null
            var vinCodeStr: String? = null
            try {
                if (jsonObject != null) {
                    vinCodeStr = jsonObject.getString("content")
                    imageContentStr = jsonObject.getString("image_url")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (vinCodeStr != null) {
                if (vinCodeStr.length > 3) {
                    binding.edtFrameNumValue.setText(vinCodeStr)
                } else {
                    binding.edtFrameNumValue.setText(vinCodeStr)
                }

                vin_code = vinCodeStr
                vin_no_img_url = imageContentStr ?: ""
                // The frame take time is set to now, in seconds, as for the phone.
                vin_code_take_date = System.currentTimeMillis() / 1000
                binding.edtFrameNumValue.setFocusable(true)
                binding.edtFrameNumValue.setFocusableInTouchMode(true)
            } else {
                ToastUtil.showShort(mContext, "识别失败")
            }
        }
    }

    /**
     * The confirm button saves a new record and the retry button just closes the screen; both are
     * wired only in new-record mode. The scan icons open the capture screen.
     */
    override fun onClick(v: View?) {
        if (v === binding.cbtConfirmUsePicture) {
            // Values are re-read from the text fields because the user may have edited them after
            // a scan.
            mobile = binding.edtPhoneNumValue.getText().toString()
            vin_code = binding.edtFrameNumValue.getText().toString()
            // A "-" placeholder is treated as no phone number.
            if (mobile == "-") {
                mobile = ""
            }
            // An empty phone number is allowed; a non-empty one must pass checkPhoneNum or the
            // save stops here.
            if (StringUtils.isNotBlank(mobile) && !StringUtils.checkPhoneNum(mobile)) {
                ToastUtil.showShort(mContext, "请输入正确手机号")
                return
            }
            if (StringUtils.isNotBlank(vin_code)) {
                if (vin_code == "-") {
                    vin_code = ""
                }
            }
            // Sends every value, including the intent's address and coordinates. The screen closes
            // only on success.
            DPUtils.addShootingRecord(
                mContext,
                auto_license,
                mobile,
                vin_code,
                auto_license_img_url,
                auto_license_take_data,
                mobile_img_url,
                mobile_take_date,
                vin_no_img_url,
                vin_code_take_date,
                take_address,
                baidu_latitude,
                baidu_longitude,
                object : DataCallBack {
                    override fun onSuccess(o: Any?) {
                        ToastUtil.showShort(mContext, "保存成功")
                        finish()
                    }

                    override fun onFailure(error_code: Int, error_message: String?) {}
                }
            )
        } else if (v === binding.cbtRetryTakePicture) {
            finish()
        } else if (v === binding.ivScanPhone) {
            // The phone scan passes type 10 to the capture screen and the frame scan passes type
            // 11.
            val openValueMap = HashMap<String, Any?>()
            openValueMap["type"] = 10
            openActivity(TakePictureForEleFence::class.java, openValueMap)
        } else if (v === binding.ivScanFrame) {
            val openValueMap = HashMap<String, Any?>()
            openValueMap["type"] = 11
            openActivity(TakePictureForEleFence::class.java, openValueMap)
        }
    }

    /**
     * Detail-mode save. It re-reads and validates the fields like the confirm button, then edits
     * the record identified by _id.
     */
    fun operator(view: View) {
        mobile = binding.edtPhoneNumValue.getText().toString()
        vin_code = binding.edtFrameNumValue.getText().toString()
        if (mobile == "-") {
            mobile = ""
        }
        if (StringUtils.isNotBlank(mobile) && !StringUtils.checkPhoneNum(mobile)) {
            ToastUtil.showShort(mContext, "请输入正确手机号")
            return
        }
        if (StringUtils.isNotBlank(vin_code)) {
            if (vin_code == "-") {
                vin_code = ""
            }
        }
        // Only fields that could still be scanned are sent as edits
        var mobileStr = ""
        var mobileImageStr = ""
        var mobileTake: Long = 0
        // A visible icon means the server had no value for that field. Example: if the record
        // already had a phone number, mobileStr stays "" and mobileTake stays 0, while a new frame
        // number is still sent.
        if (binding.ivScanPhone.visibility == View.VISIBLE) {
            mobileStr = mobile
            mobileImageStr = mobile_img_url
            mobileTake = mobile_take_date
        }
        var vinCodeStr = ""
        var vinCodeImage = ""
        var vinCodeTake: Long = 0
        if (binding.ivScanFrame.visibility == View.VISIBLE) {
            // Reads the frame text directly; this matches vin_code unless the text is "-", which
            // vin_code has already turned into "".
            vinCodeStr = binding.edtFrameNumValue.getText().toString()
            vinCodeImage = vin_no_img_url
            vinCodeTake = vin_code_take_date
        }
        // The screen closes only on success; on failure a toast is shown and the entered values
        // stay on screen.
        DPUtils.editShootingRecord(
            mContext,
            _id,
            mobileStr,
            vinCodeStr,
            mobileImageStr,
            mobileTake,
            vinCodeImage,
            vinCodeTake,
            object : DataCallBack {
                override fun onSuccess(o: Any?) {
                    ToastUtil.showShort(mContext, "保存成功")
                    finish()
                }

                override fun onFailure(error_code: Int, error_message: String?) {
                    ToastUtil.showShort(mContext, "保存失败")
                }
            })
    }

    /**
     * Intent extra keys that callers must use when starting this screen; passing PARAM_TAKEAUTO_ID
     * selects detail mode.
     */
    companion object {
        const val PARAM_TAKEAUTO_ADDRESS = "param_takeauto_address"
        const val PARAM_BAIDU_LONGITUDE = "param_baidu_longitude"
        const val PARAM_BAIDU_LATITUDE = "param_baidu_latitude"
        const val PARAM_TAKEAUTO_PATHURL = "param_takeauto_pathurl"
        const val PARAM_ELE_LICENSE_NUM = "param_ele_license_num"
        const val PARAM_TAKEAUTO_ID = "param_takeauto_id"
    }
}
