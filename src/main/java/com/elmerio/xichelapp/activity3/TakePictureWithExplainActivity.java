/*
 * Runs a landscape, full-screen camera screen that takes one photo inside a mask frame, or picks
 * one from the gallery. The frame and the instruction dialog are chosen by the intent's type and
 * front/back extras. Camera permission gates creation of the MaskSurfaceView, and it is checked at
 * creation, on restart while no surface exists, and before each capture. A capture or a gallery
 * pick ends in a confirm dialog, where the user can preview, retake or accept. Accepting sets the
 * result URI and, when recognition was requested, posts a PictureSuccessData event before
 * finishing.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.eventbus.PictureSuccessData;
import com.elmerio.xichelapp.eventbus.SaveUserInfoSuccessEvent;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.LoadingButtonView;
import com.elmerio.xichelapp.view.camerascan.control.CameraHelper;
import com.elmerio.xichelapp.view.camerascan.control.OnCaptureCallback;
import com.elmerio.xichelapp.view.camerascan.view.MaskSurfaceView;
import com.elmerio.xichelapp.view.camerascan.view.MaskView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_take_picture_with_explain)
public class TakePictureWithExplainActivity extends BaseActivity implements LoadingButtonView.OnTabEventListener,
        View.OnClickListener {
    /**
     * Read in onCreate; PARAM_IS_FRONT defaults to true and picks front or back frames and dialog
     * content.
     */
    public static final String PARAM_IS_FRONT = "is_front";
    public static final String PARAM_IS_NEED_RECOGNITION = "is_need_recognition";
    public static final String PARAM_USER_AUTO_ID = "user_auto_id";

    /**
     * PARAM_TYPE defaults to 1; getCoverResource maps types 1, 2, 3, 4, 7 and 8 to frames, and any
     * other value gets the generic frame.
     */
    public static final String PARAM_TYPE = "type";
    /**
     * Result extra key holding the chosen image's URI string.
     */
    public static final String RETURN_SELECT_IMAGE_URI = "return_select_picture_uri";
    public static final int IDENTIFICATION_AND_ERROR_CORRECTION = 8;

    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    public static final int REQUEST_GALLERY_PICTURE = 101;

    private Activity mContext;

    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Index 0 must stay the camera permission, because permissionInspect, onRestart and
     * onRequestPermissionsResult all treat REQUEST_PERMISSION_ARR[0] as the one that controls the
     * preview.
     */
    private static final String[] REQUEST_PERMISSION_ARR = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @ViewInject(R.id.mask_view)
    MaskView mask_view;

    @ViewInject(R.id.fl_surface_parent)
    FrameLayout fl_surface_parent;

    @ViewInject(R.id.tv_picture_demand)
    TextView tv_picture_demand;

    @ViewInject(R.id.lbt_take_picture)
    LoadingButtonView lbt_take_picture;

    @ViewInject(R.id.iv_back)
    View iv_back;

    private Dialog permissionConfirmDialog;
    private Dialog confirmDialog;
    private Dialog loadingDialog;
    private Dialog mDemandDialog;

    private int mType;
    private boolean isFront;
    private boolean isNeedRecognition;
    /**
     * Set once fillSurfaceView has run; onRestart uses it to retry building the preview after the
     * user returns from elsewhere.
     */
    private boolean hasInitSurface;
    private MaskSurfaceView mSurfaceParent;
    private CapturePictureCallback mCaptureCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        EventBus.getDefault().register(this);
        mType = getIntent().getIntExtra(PARAM_TYPE, 1);

        isFront = getIntent().getBooleanExtra(PARAM_IS_FRONT, true);

        isNeedRecognition = getIntent().getBooleanExtra(PARAM_IS_NEED_RECOGNITION, false);

        initViewEvent();
    }

    private void initViewEvent() {
        lbt_take_picture.setOnTabEventListener(this);
        tv_picture_demand.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // If the camera is already granted the preview is built here, and permissionInspect may
        // call fillSurfaceView again; that method clears the container first, so only one surface
        // remains.
        if (PermissionUtil.hasPermission(mContext, Manifest.permission.CAMERA)) {
            fillSurfaceView();
        }

        permissionInspect(true, REQUEST_PERMISSION_ARR);
        showPictureDemandDialog();
    }

    /**
     * When any checked permission is denied and prompting is allowed, every permission in
     * REQUEST_PERMISSION_ARR is requested; otherwise the preview is built only if the camera is
     * not among the denied ones. With showPermissionPrompt false, as from onRestart, nothing is
     * requested.
     */
    private void permissionInspect(boolean showPermissionPrompt, String... permissions) {
        List<String> deniedList = PermissionUtil.checkPermissionGranted(mContext, 0, permissions);
        if (!deniedList.isEmpty() && showPermissionPrompt) {
            PermissionUtil.requestPermission(mContext, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
        } else if (!deniedList.contains(REQUEST_PERMISSION_ARR[0])) {
            fillSurfaceView();
        }
    }

    private void fillSurfaceView() {
        if (fl_surface_parent != null) {
            // Clearing the container first keeps a repeated call from stacking two surfaces.
            fl_surface_parent.removeAllViews();
            mSurfaceParent = new MaskSurfaceView(this, null, false);
            mask_view.loadMaskBitmap(getCoverResource());
            fl_surface_parent.addView(mSurfaceParent);
        }
        // Set even when the container is null, so onRestart will not retry.
        hasInitSurface = true;
    }

    private void goToGallery() {
        HashMap<String, Object> map = new HashMap<>();
        // Single selection with capture disabled in the picker; the result returns through
        // onActivityResult under REQUEST_GALLERY_PICTURE.
        map.put("maxPic", 1);
        map.put("param_support_capture", false);
        openActivityForResult(MultiImageSelActivity.class, map, REQUEST_GALLERY_PICTURE);
    }

    /**
     * The loading state doubles as a tap lock. Every exit must call finishLoading, or the button
     * stays blocked. The permission path does this here, and the capture callback does it on
     * success or failure.
     */
    private void taskPicture() {
        // A tap during a capture in progress does nothing, so repeated taps cannot start a second
        // capture.
        if (lbt_take_picture.isLoading()) {
            return;
        }
        lbt_take_picture.startLoading();
        List<String> deniedList = PermissionUtil.checkPermissionGranted(mContext, 0, REQUEST_PERMISSION_ARR);
        if (!deniedList.isEmpty()) {
            PermissionUtil.requestPermission(mContext, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
            lbt_take_picture.finishLoading();
            return;
        }
        // The helper is a shared instance, so this activity's surface and mask are set on it
        // before each capture; the result arrives in CapturePictureCallback.onCapture.
        CameraHelper.getInstance()
                .setMaskSurfaceView(mSurfaceParent)
                .setMaskView(mask_view).tackPicture(getCaptureCallback(), true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the camera permission is checked and no prompt is shown; if it was granted
        // meanwhile, for example on the settings page, the preview is built now.
        if (!hasInitSurface) {
            permissionInspect(false, REQUEST_PERMISSION_ARR[0]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // permissions and grantResults are parallel arrays. A granted camera builds the
            // preview, and any denial, of camera or storage, shows the settings hint; a later
            // denial replaces the earlier hint dialog, so only one stays open.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int permissionResult = grantResults[i];
                if (REQUEST_PERMISSION_ARR[0].equals(permission)) {
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionHintDialog();
                    } else {
                        fillSurfaceView();
                    }
                } else if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    showPermissionHintDialog();
                }
            }
        }
    }

    private int getCoverResource() {
        // The generic frame is the fallback for unlisted types and for types 2, 7 and 8 when
        // isFront is false. For example, mType 7 with isFront false returns ic_take_picture_frame,
        // and with isFront true it returns ic_driving_license_major_frame.
        int frame_img_resource = R.mipmap.ic_take_picture_frame;
        switch (mType) {
            case 1:
                frame_img_resource = isFront ?
                        R.mipmap.ic_identity_front_frame : R.mipmap.ic_identity_back_frame;
                break;
            case 7:
                if (isFront)
                    frame_img_resource = R.mipmap.ic_driving_license_major_frame;
                break;
            case IDENTIFICATION_AND_ERROR_CORRECTION:
                if (isFront)
                    frame_img_resource = R.mipmap.ic_driving_license_major_frame;
                break;
            case 2:
                if (isFront)
                    frame_img_resource = R.mipmap.ic_driving_license_major_frame;
                break;

            case 3:
                frame_img_resource = isFront ?
                        R.mipmap.ic_auto_left_front_frame : R.mipmap.ic_left_back_frame;
                break;
            case 4:
                frame_img_resource = isFront ?
                        R.mipmap.ic_right_front_frame : R.mipmap.ic_right_back_frame;
                break;
        }
        return frame_img_resource;
    }

    private void showPictureDemandDialog() {
        // Each show method dismisses and drops its previous dialog before building a new one, so
        // repeated calls never leave two copies open.
        if (this.mDemandDialog != null) {
            this.mDemandDialog.dismiss();
            this.mDemandDialog = null;
        }
        // The take-picture button only closes the dialog, while the gallery link closes it and
        // opens the picker.
        this.mDemandDialog = DialogView.makePictureDemandDialog(mContext, mType, isFront);
        this.mDemandDialog.findViewById(R.id.cbt_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDemandDialog.dismiss();
            }
        });
        this.mDemandDialog.findViewById(R.id.tv_search_in_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDemandDialog.dismiss();
                goToGallery();
            }
        });
        this.mDemandDialog.show();
        VdsAgent.showDialog(this.mDemandDialog);
    }

    private void showPermissionHintDialog() {
        if (this.permissionConfirmDialog != null) {
            this.permissionConfirmDialog.dismiss();
            this.permissionConfirmDialog = null;
        }
        // OK opens the app's settings page so camera and storage can be granted there; cancel only
        // closes the dialog.
        this.permissionConfirmDialog = DialogView.confirmDialog(mContext, "提示",
                "请在设置 - 应用 - 米米洗车管家 - 权限中开启存储和相机权限，以正常使用拍照识别功能", "确定", "取消", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        Utils.openApplicationSettingPage(mContext);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        this.permissionConfirmDialog.show();
        VdsAgent.showDialog(this.permissionConfirmDialog);
    }

    private void showConfirmDialog(final String uri) {
        if (this.confirmDialog != null) {
            this.confirmDialog.dismiss();
            this.confirmDialog = null;
        }
        // Every listener below captures this uri, so the dialog always acts on the image it was
        // built for.
        this.confirmDialog = DialogView.confirmOrderPictureDialog(mContext, uri);
        // Both the upload text and the thumbnail open a full-screen viewer for this single image
        // at index 0, without closing the dialog.
        this.confirmDialog.findViewById(R.id.tv_upload_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> map = new HashMap<>();
                map.put("image_urls", new String[]{uri});
                map.put("image_index", 0);
                openActivity(ImagePagerActivity.class, map);
            }
        });
        this.confirmDialog.findViewById(R.id.iv_thumbnail_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HashMap<String, Object> map = new HashMap<>();
                map.put("image_urls", new String[]{uri});
                map.put("image_index", 0);
                openActivity(ImagePagerActivity.class, map);
            }
        });
        this.confirmDialog.findViewById(R.id.cbt_confirm_use_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmDialog.dismiss();
                // Accepting closes the dialog and hands the uri back, which finishes the activity.
                returnDate(uri);
            }
        });
        this.confirmDialog.findViewById(R.id.cbt_retry_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                confirmDialog.dismiss();
                // Retake only restarts the preview through the shared helper; nothing is returned.
                CameraHelper.getInstance().startPreview();
            }
        });
        this.confirmDialog.show();
        VdsAgent.showDialog(this.confirmDialog);
    }

    private void selectPicture(String uri) {
        // Releases the tap lock before the confirm dialog, for both camera captures and gallery
        // picks.
        lbt_take_picture.finishLoading();
        showConfirmDialog(uri);
    }

    private void returnDate(String selectImageStr) {
        Intent intent = new Intent();
        intent.putExtra(RETURN_SELECT_IMAGE_URI, selectImageStr);
        setResult(RESULT_OK, intent);
        // The result intent is set either way, but the event is posted only when recognition was
        // requested, and always before finish.
        if (isNeedRecognition) {
            EventBus.getDefault().post(new PictureSuccessData(selectImageStr, isFront, mType));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first entry of mSelectedImage is used; a cancelled pick or a missing or empty
        // array leaves the screen unchanged.
        if (requestCode == REQUEST_GALLERY_PICTURE && resultCode == RESULT_OK && data != null) {
            String[] selectImages = data.getStringArrayExtra("mSelectedImage");
            if (selectImages != null && selectImages.length > 0) {
                selectPicture(selectImages[0]);
            }
        }
    }

    @Override
    public void onSingleTab() {
        taskPicture();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_picture_demand) {
            showPictureDemandDialog();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    private CapturePictureCallback getCaptureCallback() {
        // Created on first capture and reused after that, so each capture hands the helper the
        // same callback object.
        if (mCaptureCallback == null) {
            mCaptureCallback = new CapturePictureCallback(this);
        }
        return mCaptureCallback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SaveUserInfoSuccessEvent event) {

    }

    /**
     * It is static and keeps only a weak reference, so a pending capture does not keep a closed
     * activity alive; results for a collected or finishing activity are dropped.
     */
    private static class CapturePictureCallback implements OnCaptureCallback {
        private final WeakReference<TakePictureWithExplainActivity> reference;

        private CapturePictureCallback(TakePictureWithExplainActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onCapture(final boolean success, final Bitmap bitmap, final int type) {
            if (reference == null) {
                return;
            }
            final TakePictureWithExplainActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The UI work is posted with runOnUiThread, so it runs on the main thread whichever
            // thread calls onCapture.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success && bitmap != null) {
                        // On success the bitmap is written to a temp file with this prefix and the
                        // returned uri goes to the confirm dialog; on failure the lock is released
                        // and the preview restarted, so the user can tap again.
                        String uri = FileUtil.saveTmpFile(activity, bitmap, "order_validate_");
                        activity.selectPicture(uri);
                        activity.lbt_take_picture.finishLoading();
                    } else {
                        activity.lbt_take_picture.finishLoading();
                        CameraHelper.getInstance().startPreview();
                    }
                }
            });
        }
    }
}
