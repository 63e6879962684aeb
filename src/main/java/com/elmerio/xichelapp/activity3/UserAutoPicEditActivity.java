/*
 * Shows the front and back pictures of one certificate (identity card, vehicle permit or driver's
 * licence, chosen by the picType extra) for the UserAuto passed in the intent, and lets the user
 * retake either side. A tap on a side records that side in isFront, checks camera and storage
 * permissions, then opens the capture screen. A captured picture arrives as a PictureSuccessData
 * event and is uploaded for recognition. Depending on type and side, it then either opens a
 * confirmation screen or is saved on the server through the returned cache id. A successful save
 * posts SaveUserInfoSuccessEvent, which this activity also receives in order to show the new
 * picture.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DistinguishDrivingInfo;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.eventbus.PictureSuccessData;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.GlideUtils;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 证件照片编辑
 */
@ContentView(R.layout.activity_user_auto_pic_edit)
public class UserAutoPicEditActivity extends BaseActivity {
    /**
     * Type codes shared by the picType intent extra, the type passed to the capture screen and the
     * mType carried by PictureSuccessData; the switches below handle only these three.
     */
    public static final int CARD_ID = 1;//身份证
    public static final int DRIVING_PERMIT = 2;//行驶证
    public static final int DRIVING_CERTIFICATE = 7;//驾驶证

    /**
     * Requested together; onRequestPermissionsResult treats index 0 as the camera permission and
     * every other entry as storage.
     */
    private static final String[] REQUEST_PERMISSION_ARR = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @ViewInject(R.id.iv_certificates_front)
    private ImageView ivCertificatesFront;
    @ViewInject(R.id.iv_certificates_back)
    private ImageView ivCertificatesBack;
    @ViewInject(R.id.cbt_reupload_picture)
    private TouchImageButton cbtReuploadPicture;
    @ViewInject(R.id.iv_certificates_font_take_photo)
    private ImageView ivCertificatesFontTakePhoto;
    @ViewInject(R.id.iv_certificates_back_take_photo)
    private ImageView ivCertificatesBackTakePhoto;
    @ViewInject(R.id.tv_certificates_front)
    private TextView tvCertificatesFront;
    @ViewInject(R.id.tv_certificates_back)
    private TextView tvCertificatesBack;
    @ViewInject(R.id.v_certificates_font_mask)
    private View vCertificatesFontMask;
    @ViewInject(R.id.v_certificates_back_mask)
    private View vCertificatesBackMask;

    private Context mContext;
    private UserAuto userAuto;
    /**
     * Request code sent with REQUEST_PERMISSION_ARR and matched in onRequestPermissionsResult;
     * results with any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * loadingDialog is non-null only while shown; permissionConfirmDialog is replaced on each
     * hint, so only one is held.
     */
    private Dialog loadingDialog, permissionConfirmDialog;
    private int picType = 1;//1身份证,2行驶证,7驾驶证
    /**
     * Set in initView from whether a stored URL exists, and in onGetMessage after a save; they
     * gate the full-screen viewer and decide which take-photo icons and masks are shown.
     */
    private boolean hasUploadFront = false, hasUploadBack = false;//正面是否已上传，背面是否已上传
    String imageFrontUrl = null, imageBackUrl = null;//正面图片地址 背面图片地址
    Gson gson;
    /**
     * Drawable shown when a side has no picture, also used as the error image for Glide loads; set
     * per type in initView.
     */
    int errorImageFrontID, errorImageBackID;//占位图
    /**
     * Taken from each successful upload response and sent alone by saveUserPic, so a save refers
     * to the most recent upload.
     */
    private String cacheID; //cache_id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A missing extra falls back to the driver's licence type; a value other than 1, 2 or 7
        // keeps the ID-card placeholders, sets no title and reads no URLs.
        picType = getIntent().getIntExtra("picType", DRIVING_CERTIFICATE);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        // Without a UserAuto nothing can be shown or uploaded, so the screen closes before
        // initView registers with EventBus.
        if (userAuto == null) {
            finish();
            return;
        }
        initView(picType);
    }

    @Event(value = {R.id.iv_certificates_font_take_photo, R.id.v_certificates_font_mask})
    private void cameraFront(View view) {
        // Side the next captured picture belongs to; the SaveUserInfoSuccessEvent handler reads
        // this field, not the event, to pick which image view to update.
        isFront = true;
        // isNeedCrop is true, so the capture screen opens only once every permission in the array
        // is held.
        permissionInspect(true, REQUEST_PERMISSION_ARR);
    }

    @Event(value = {R.id.iv_certificates_back_take_photo, R.id.v_certificates_back_mask})
    private void cameraBack(View view) {
        isFront = false;
        permissionInspect(true, REQUEST_PERMISSION_ARR);
    }

    @Event(value = R.id.cbt_reupload_picture)
    private void reUpload(View view) {
        // Only the controls change: the upload flags and URLs stay set, so tapping a picture still
        // opens the viewer while the take-photo icons and masks are offered again.
        cbtReuploadPicture.setVisibility(View.INVISIBLE);
        ivCertificatesFontTakePhoto.setVisibility(View.VISIBLE);
        ivCertificatesBackTakePhoto.setVisibility(View.VISIBLE);
        vCertificatesFontMask.setVisibility(View.VISIBLE);
        vCertificatesBackMask.setVisibility(View.VISIBLE);
    }

    @Event(value = R.id.iv_certificates_front)
    private void enlargeFrontpicture(View view) {
        // Nothing happens on a side without a picture; otherwise the viewer gets a one-element URL
        // array and starts at index 0.
        if (hasUploadFront) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("image_urls", new String[]{imageFrontUrl});
            map.put("image_index", 0);
            openActivity(ImagePagerActivity.class, map);
        }
    }

    @Event(value = R.id.iv_certificates_back)
    private void enlargeBackpicture(View view) {
        if (hasUploadBack) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("image_urls", new String[]{imageBackUrl});
            map.put("image_index", 0);
            openActivity(ImagePagerActivity.class, map);
        }
    }

    private void initView(int picType) {
        // Registered here rather than in onCreate, so registration happens only once userAuto is
        // known to be present.
        EventBus.getDefault().register(this);
        // Defaults that the matching case below overwrites.
        errorImageFrontID = R.drawable.identity_card_front;
        errorImageBackID = R.drawable.identity_card_back;
        switch (picType) {
            case CARD_ID://身份证
                initTitle("上传身份证");
                // Only the identity card pictures get vertical padding.
                ivCertificatesFront.setPadding(0, 10, 0, 10);
                ivCertificatesBack.setPadding(0, 10, 0, 10);
                // On the first call both flags still hold their initial false, so the labels read
                // as upload prompts.
                tvCertificatesFront.setText(hasUploadFront ? "身份证正面(人像)" : "上传身份证正面(人像)");
                tvCertificatesBack.setText(hasUploadBack ? "身份证背面(国徽)" : "上传身份证背面(国徽)");
                // URLs are read only when the license info and this type's entry exist; otherwise
                // both stay null and the placeholders are shown.
                if (userAuto.getClient_license_infos() != null && userAuto.getClient_license_infos().getIdentity_card() != null) {
                    imageFrontUrl = userAuto.getClient_license_infos().getIdentity_card().getImg_obverse();
                    imageBackUrl = userAuto.getClient_license_infos().getIdentity_card().getImg_reverse();
                }
                errorImageFrontID = R.drawable.identity_card_front;
                errorImageBackID = R.drawable.identity_card_back;
                break;
            case DRIVING_PERMIT://行驶证
                initTitle("上传行驶证");
                tvCertificatesFront.setText(hasUploadFront ? "行驶证主页" : "上传行驶证主页");
                tvCertificatesBack.setText(hasUploadBack ? "行驶证副页" : "上传行驶证副页");
                if (userAuto.getClient_license_infos() != null && userAuto.getClient_license_infos().getDriving_permit() != null) {
                    imageFrontUrl = userAuto.getClient_license_infos().getDriving_permit().getImg_obverse();
                    imageBackUrl = userAuto.getClient_license_infos().getDriving_permit().getImg_reverse();
                }
                errorImageFrontID = R.drawable.driving_book_front;
                errorImageBackID = R.drawable.driving_book_back;
                break;
            case DRIVING_CERTIFICATE://驾驶证
                initTitle("上传驾驶证");
                tvCertificatesFront.setText(hasUploadFront ? "驾驶证主页" : "上传驾驶证主页");
                tvCertificatesBack.setText(hasUploadBack ? "驾驶证副页" : "上传驾驶证副页");
                if (userAuto.getClient_license_infos() != null && userAuto.getClient_license_infos().getDriving_certificate() != null) {
                    imageFrontUrl = userAuto.getClient_license_infos().getDriving_certificate().getImg_obverse();
                    imageBackUrl = userAuto.getClient_license_infos().getDriving_certificate().getImg_reverse();
                }
                errorImageFrontID = R.drawable.driver_license_demo_front;
                errorImageBackID = R.drawable.driver_license_demo_back;
                break;
        }
        // Drops images Glide holds in memory before loading, so the views are not filled from an
        // earlier load.
        GlideUtils.getInstance().clearImageMemoryCache(mContext);
        //设置图片
        if (StringUtils.isNotBlank(imageFrontUrl)) {
            hasUploadFront = true;
            GlideUtils.getInstance().loadUrlWithCorner(mContext, imageFrontUrl, errorImageFrontID, ivCertificatesFront, 10);
        } else {
            hasUploadFront = false;
            ivCertificatesFront.setImageResource(errorImageFrontID);
        }
        if (StringUtils.isNotBlank(imageBackUrl)) {
            hasUploadBack = true;
            GlideUtils.getInstance().loadUrlWithCorner(mContext, imageBackUrl, errorImageBackID, ivCertificatesBack, 10);
        } else {
            hasUploadBack = false;
            ivCertificatesBack.setImageResource(errorImageBackID);
        }
        // The reupload button shows when at least one side has a picture; e.g. front URL set and
        // back null gives the button, hides the front icon and mask and keeps the back ones.
        if (hasUploadFront || hasUploadBack) {
            cbtReuploadPicture.setVisibility(View.VISIBLE);
        } else {
            cbtReuploadPicture.setVisibility(View.INVISIBLE);
        }
        ivCertificatesFontTakePhoto.setVisibility(hasUploadFront ? View.GONE : View.VISIBLE);
        ivCertificatesBackTakePhoto.setVisibility(hasUploadBack ? View.GONE : View.VISIBLE);
        vCertificatesFontMask.setVisibility(hasUploadFront ? View.GONE : View.VISIBLE);
        vCertificatesBackMask.setVisibility(hasUploadBack ? View.GONE : View.VISIBLE);
    }

    //进行拍摄以及相册选取界面
    private void modifyPicture(int type, boolean isFront) {
        // The capture screen gets this screen's picType, the side, a request for recognition and
        // the UserAuto id; captured pictures are then handled in onGetMessage(PictureSuccessData).
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("is_front", isFront);
        map.put("is_need_recognition", true);
        map.put("user_auto_id", userAuto.get_id());
        openActivity(TakePictureWithExplainActivity.class, map);
    }

    /**
     * Holds the back side until a capture tap sets it.
     */
    private boolean isFront = false;

    /**
     * Runs on the main thread when a save succeeds: it records the URI as that side's URL, reloads
     * the view and hides that side's take-photo icon and mask, leaving the other side as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SaveUserInfoSuccessEvent data) {
        GlideUtils.getInstance().clearImageMemoryCache(mContext);
        if (isFront) {
            hasUploadFront = true;
            imageFrontUrl = data.getUri();
            GlideUtils.getInstance().loadUrlWithCorner(mContext, data.getUri(), errorImageFrontID, ivCertificatesFront, 10);
            cbtReuploadPicture.setVisibility(View.VISIBLE);
            ivCertificatesFontTakePhoto.setVisibility(View.GONE);
            vCertificatesFontMask.setVisibility(View.GONE);

        } else {
            hasUploadBack = true;
            imageBackUrl = data.getUri();
            GlideUtils.getInstance().loadUrlWithCorner(mContext, data.getUri(), errorImageBackID, ivCertificatesBack, 10);
            cbtReuploadPicture.setVisibility(View.VISIBLE);
            ivCertificatesBackTakePhoto.setVisibility(View.GONE);
            vCertificatesBackMask.setVisibility(View.GONE);
        }
    }

    /**
     * 上传文件
     *
     * @param uri     uri
     * @param isFront 是否是正面 true正面
     * @param mType   类型
     */
    private void uploadFile(final String uri, final boolean isFront, final int mType) {
        // Recognition and saving both need the UserAuto id; without one the user is told to retake
        // and the screen closes.
        if (StringUtils.isBlank(userAuto.get_id())) {
            ToastUtil.showShort(this, "图片保存失败，请重拍");
            finish();
            return;
        }
        // showLoading replaces any dialog already shown; both callbacks hide it before acting.
        showLoading("上传中..");
        DPUtil.uploadImageForAutoRecognition(mContext, uri, userAuto.get_id(), mType, isFront, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                //上传成功
                try {
                    // The response must carry cache_id and distinguishDrivingInfo as strings; a
                    // missing key or unparsable text throws JSONException and ends in the
                    // not-a-certificate dialog.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    cacheID = jsonObject.getString("cache_id");
                    // An error marker inside the recognition text means recognition failed: text
                    // containing 403 gets the general failure dialog, any other error gets the
                    // not-a-certificate dialog.
                    if (jsonObject.getString("distinguishDrivingInfo").contains("http_error_code")) {
                        if (jsonObject.getString("distinguishDrivingInfo").contains("403"))
                            //403
                            showDialog(false);
                        else
                            showDialog(true);
                    } else {
                        // Created on first use and reused for later uploads.
                        if (gson == null)
                            gson = new Gson();
                        // An identity card front goes to the confirmation screen as message type 1
                        // with the raw response; a vehicle permit front is checked against the
                        // plate first; a driver's licence front and every back side are saved
                        // straight away.
                        if (isFront) {//正面
                            switch (mType) {
                                case CARD_ID://身份证
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("confirm_message", data);
                                    map.put("message_type", 1);
                                    map.put("user_auto_id", userAuto.get_id());
                                    map.put("user_image_uri", uri);
                                    openActivity(UserAutoInfoConfirmationActivity.class, map);
                                    break;
                                case DRIVING_PERMIT://行驶证
                                    DistinguishDrivingInfo bean = gson.fromJson(jsonObject.getString("distinguishDrivingInfo"), DistinguishDrivingInfo.class);
                                    cacheID = jsonObject.getString("cache_id");
                                    // The recognised plate must equal the UserAuto's province plus
                                    // number, ignoring case; e.g. province X and number Y123
                                    // accept a recognised xy123, and any other plate shows the
                                    // not-a-certificate dialog.
                                    if (bean.getPlate_num().equalsIgnoreCase(userAuto.getAuto_license().getProvince() + userAuto.getAuto_license().getNumber())) {
                                        HashMap<String, Object> map1 = new HashMap<>();
                                        map1.put("confirm_message", data);
                                        map1.put("message_type", 2);
                                        map1.put("user_auto_id", userAuto.get_id());
                                        map1.put("user_image_uri", uri);
                                        openActivity(UserAutoInfoConfirmationActivity.class, map1);
                                    } else {
                                        showDialog(true);
                                    }
                                    break;
                                case DRIVING_CERTIFICATE://驾驶证
                                    saveUserPic(uri, isFront, picType);
                                    break;
                            }
                        } else {//反面
                            saveUserPic(uri, isFront, picType);
                        }
                    }
                } catch (JSONException e) {
                    showDialog(true);
                    e.printStackTrace();
                }


            }

            @Override
            public void onProgress(long currentNum, long totalNum) {

            }

            @Override
            public void onFailed(String errMsg) {
                // Only a non-blank message is shown; otherwise the failure shows nothing beyond
                // the loading dialog closing.
                hideLoading();
                if (StringUtils.isNotBlank(errMsg))
                    ToastUtil.showShort(mContext, errMsg);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PictureSuccessData pictureSuccessData) {
        // Events with any other type are ignored.
        if (pictureSuccessData.getmType() == CARD_ID || pictureSuccessData.getmType() == DRIVING_PERMIT || pictureSuccessData.getmType() == DRIVING_CERTIFICATE)
            uploadFile(pictureSuccessData.getUri(), pictureSuccessData.isFront(), pictureSuccessData.getmType());
    }

    private void showLoading(String message) {
        // Dismisses any previous dialog first, so only one loading dialog exists;
        // setCancelable(false) stops the back key and outside taps from closing it.
        hideLoading();
        loadingDialog = DialogView.loadingDialog(mContext, message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void hideLoading() {
        // Exceptions from dismiss are swallowed, and the field is cleared in every case.
        try {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {

        } finally {
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same dismissal as hideLoading, so a dialog left open during an upload closes with the
        // activity.
        try {
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Exception e) {

        } finally {
            loadingDialog = null;
        }

        // Unregisters so events posted after the screen is gone are no longer delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 服务端保存用户信息
     */
    private void saveUserPic(final String imageURI, final boolean isFront, final int type) {
        //server
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the cache id from the last upload is sent; imageURI and isFront travel only in the
        // posted event.
        hashMap.put("cache_id", cacheID);
        DPUtils.saveClientInfo(this, hashMap, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // This activity's own handler picks up the event and shows the new picture. A
                // toast follows: for the identity card and vehicle permit only after the back
                // side, for the driver's licence after either side.
                EventBus.getDefault().post(new SaveUserInfoSuccessEvent(type, imageURI, isFront));
                switch (type) {
                    case CARD_ID://身份证
                        if (!isFront)
                            ToastUtil.showShort(UserAutoPicEditActivity.this, "身份证照片已保存");
                        break;
                    case DRIVING_PERMIT://行驶证
                        if (!isFront)
                            ToastUtil.showShort(UserAutoPicEditActivity.this, "行驶证照片已保存");
                        break;
                    case DRIVING_CERTIFICATE://驾驶证
                        ToastUtil.showShort(UserAutoPicEditActivity.this, "驾驶证证照片已保存");
                        break;
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure no event is posted, so the picture and take-photo controls stay as
                // they were.
                ToastUtil.showShort(UserAutoPicEditActivity.this, "上传失败");
            }
        });
    }

    private void showDialog(boolean unVoilation) {
        // unVoilation true gives the not-a-certificate message; false gives the general failure
        // with a suggestion to retake or contact staff. The dialog has one button and no callback.
        DialogView.confirmDialog(UserAutoPicEditActivity.this,
                "上传失败",
                unVoilation ? "验证您上传的照片不属于相关证件照片，请重新进行拍摄上传" : "十分抱歉，此次上传失败了。建议您重新进行拍摄上传，或联系米米工作人员",
                "我知道了", null);
    }

    //检查是否开启权限
    private void permissionInspect(boolean isNeedCrop, String... permissionArray) {
        // The returned list is treated as the permissions still missing: empty means the capture
        // screen can open.
        List<String> permissionList = PermissionUtil.checkPermissionGranted(UserAutoPicEditActivity.this, 0, permissionArray);
        if (permissionList.isEmpty() || !isNeedCrop) {
            modifyPicture(picType, isFront);
        } else {
            // Always requests the full array, whatever subset is missing.
            PermissionUtil.requestPermission(UserAutoPicEditActivity.this, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each result is checked in turn. A grant re-checks every requested permission and opens
        // the capture screen as soon as none are missing, then returns; a denial shows the
        // settings hint. E.g. camera granted and storage denied: the camera pass finds storage
        // still missing and continues, then the storage pass shows the hint.
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (REQUEST_PERMISSION_ARR[0].equals(permission)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        //已获取相机权限
                        List<String> permissionList = PermissionUtil.checkPermissionGranted(UserAutoPicEditActivity.this, 0, permissions);
                        if (permissionList.isEmpty()) {
                            modifyPicture(picType, isFront);
                            return;
                        }
                    } else {
                        //相机权限未被授权 提示用户到设置页手动开启
                        showPermissionHintDialog();
                    }
                } else {
                    //存储权限
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        //已获取存储权限
                        List<String> permissionList = PermissionUtil.checkPermissionGranted(UserAutoPicEditActivity.this, 0, permissions);
                        if (permissionList.isEmpty()) {
                            modifyPicture(picType, isFront);
                            return;
                        }
                    } else {
                        showPermissionHintDialog();
                    }
                }
            }
        }
    }

    /**
     * Replaces any hint already shown, so two denials in one result leave one dialog; OK opens
     * this app's settings page and cancel only closes the dialog.
     */
    private void showPermissionHintDialog() {
        if (permissionConfirmDialog != null) {
            permissionConfirmDialog.dismiss();
            permissionConfirmDialog = null;
        }
        permissionConfirmDialog = DialogView.confirmDialog(mContext, "提示", "请在设置 - 应用 - 米米洗车管家 - 权限中开启存储和相机权限，以正常使用拍照识别功能", "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                Utils.openApplicationSettingPage(mContext);
            }

            @Override
            public void onCancelClick() {

            }
        });
        permissionConfirmDialog.show();
    }
}
