/*
 * Runs a camera screen that captures an ID card, a vehicle license or a vehicle photo (chosen by
 * the SCANTYPE extra), or takes an image from a gallery picker, and sends it for recognition. A
 * tap on the loading button and a gallery pick both end in the shared CapturePictureCallback,
 * which may compress the bitmap before handing it to dealResult. dealResult calls identifyBitmap,
 * whose result either returns straight to the caller (ID card) or goes through the Handler as
 * message 1 (success) or 0 (failure). Message 1 leads to controlSuccess, and message 0 leads to a
 * toast and a restarted preview. The recognized ScanObject and the saved picture path are kept in
 * fields that onBackPressed and backAndSetData later return as the activity result or upload. The
 * camera surface is built only once the camera permission is held, from onCreate, onRestart,
 * onNewIntent or the permission result.
 */
package com.elmerio.xichelapp.view.camerascan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.apigateway.client.ApiGatewayClient;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.InsuranceInfoConfirmActivity;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.receiver.AutoLicenseCameraScanReceiver;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapProcessor;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.PictureApiHelper;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.LoadingButtonView;
import com.elmerio.xichelapp.view.camerascan.control.CameraHelper;
import com.elmerio.xichelapp.view.camerascan.control.OnCaptureCallback;
import com.elmerio.xichelapp.view.camerascan.view.MaskSurfaceView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class CameraScanActivity extends BaseActivity implements View.OnClickListener {

    private int SCAN_TYPE;//0表示身份证扫描  1 表示行驶证扫描 2表示车辆照片拍摄
    private String auto_license_number;//设置默认文字
    private String auto_license_province;//设置默认的简称
    private ImageView iv_auto_back;
    private ImageView iv_show;
    /**
     * The same object as this, set in onCreate and passed where the permission and dialog helpers
     * need an Activity.
     */
    private Activity mContext;
    /**
     * Wait dialog shown while recognition runs; it is created in initView, so initView must run
     * before identifyBitmap.
     */
    private Dialog dialog;
    /**
     * Main-thread handler built in initHandler: message 1 means recognition succeeded, and 0 means
     * it failed, optionally with hint text in obj. It is nulled in onDestroy, so callers go
     * through getHandler, which rebuilds it.
     */
    Handler mHandler;
    private Categorie categorie;
    /**
     * File name passed to FileUtil.saveFile. It comes from the pic_name extra only when
     * need_save_pic is true; otherwise it is set to /temp_capture.jpg the first time an ID card or
     * unknown-type result is saved.
     */
    private String picName;
    /**
     * Latest recognition result: set in identifyBitmap, cleared by handler message 0, and read by
     * controlSuccess and onBackPressed.
     */
    private ScanObject scanObject;
    /**
     * Path returned by savePicture. It stays null when nothing was saved, and then backAndSetData
     * leaves pic_path out.
     */
    private String picturePath;
    // 是否需要保存到指定路径下
    private boolean mNeedSave;
    // 是否需要 相册
    private boolean ismNeedPic = true;
    // 是否支持编辑认证结果 --- 默认关闭
    private boolean mSupportEditLicense;
    //人脸识别类型
    private int identifyFaceType = -1;

    private FrameLayout flSurfaceParent;
    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Index 0 must stay the camera permission, because permissionInspect and
     * onRequestPermissionsResult treat element 0 as the one that gates the preview.
     */
    private static final String[] REQUEST_PERMISSION_ARR = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 是否需要编辑信息
    public static final String PARAM_EDIT_AUTO_MSG_AS_NULL = "edit_auto_msg_enable";
    // 是否需要图片选择相册
    public static final String PARAM_NEED_PIC_SEL = "need_pic_sel";
    // 报价来源
    private int quoteType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_scan);
        mContext = this;
        //0表示身份证扫描  1 表示行驶证扫描
        SCAN_TYPE = getIntent().getIntExtra("SCANTYPE", 0);
        auto_license_province = getIntent().getStringExtra("auto_license_province");
        auto_license_number = getIntent().getStringExtra("auto_license_number");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        mNeedSave = getIntent().getBooleanExtra("need_save_pic", false);
        ismNeedPic = getIntent().getBooleanExtra(PARAM_NEED_PIC_SEL , true);
        mSupportEditLicense = getIntent().getBooleanExtra(PARAM_EDIT_AUTO_MSG_AS_NULL, false);
        // The face type defaults to 0 here and is forwarded to recognition only for ID card scans.
        identifyFaceType = getIntent().getIntExtra("identifyFaceType", 0);
        quoteType = getIntent().getIntExtra("quoteType", 0);
        // picName stays null unless saving was requested; identifyBitmap and dealResult fill in a
        // default later.
        if (mNeedSave) {
            picName = getIntent().getStringExtra("pic_name");
        }
        initHandler();
        initView();
        // 判断摄像头权限 是否存在 优先于书写权限
        if (PermissionUtil.hasPermission(mContext, Manifest.permission.CAMERA)){
            fillSurfaceView();
        }
        // Requests every permission in REQUEST_PERMISSION_ARR if any is missing, so a missing
        // storage permission still brings up the system prompt even when the preview already runs.
        permissionInspect(true, REQUEST_PERMISSION_ARR);
    }


    /**
     * The list from checkPermissionGranted is used as the permissions still missing. With
     * needRequest true and anything missing, it requests the full REQUEST_PERMISSION_ARR, not just
     * the arguments. Otherwise it builds the preview as long as the camera is not in that list, so
     * onRestart can pass only the camera and ignore storage.
     */
    private void permissionInspect(boolean needRequest, String... permissions) {
        List<String> pms = PermissionUtil.checkPermissionGranted(mContext, 0, permissions);
        if (!pms.isEmpty() && needRequest) {
            PermissionUtil.requestPermission(mContext, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
        } else {
            if (!pms.contains(REQUEST_PERMISSION_ARR[0])) {
                fillSurfaceView();
            }
        }
    }

    /**
     * Sizes the mask to the 85.6 by 54 proportion of an ID-1 card, 50 pixels narrower than the
     * screen. For a 1080-pixel-wide screen: width is 1030, the scale is 1030 / 85.6 ≈ 12.03, and
     * the height is 12.03 × 54 ≈ 649.8, truncated to 649.
     */
    private void fillSurfaceView() {
        // 身份证 --默认长宽比
        double width_height = (Utils.getSecreenWidth(this) - 50) / 85.6;

        int width = Utils.getSecreenWidth(this) - 50;
        int height = (int) (width_height * 54);

        int top = Utils.getSecreenWidth(this) / 3;

        if (flSurfaceParent != null) {
            // Clearing first means each call swaps in a fresh MaskSurfaceView instead of stacking
            // them. The third constructor argument is false only for the vehicle photo type 2.
            flSurfaceParent.removeAllViews();
            mSurfaceParent = new MaskSurfaceView(this, null, SCAN_TYPE != 2);
            mSurfaceParent.setMaskSize(width, height);
            flSurfaceParent.addView(mSurfaceParent);
        }
        // Set even if the parent view was missing; onRestart uses this flag to decide whether to
        // retry.
        hasInitSurface = true;
    }

    private LoadingButtonView lbw_view;
    private TextView tv_camera_msg;
    private TextView tv_head_text;
    private boolean hasInitSurface;
    private TextView tv_msg_edit;
    private MaskSurfaceView mSurfaceParent;


    private void initView() {
        dialog = DialogUtil.getWaitDialog(this, "识别中");
        ((TextView) findViewById(R.id.tv_title)).setText("证件识别");
        flSurfaceParent = findViewById(R.id.fl_surface_parent);
        tv_head_text = (TextView) findViewById(R.id.tv_head_text);
        tv_camera_msg = (TextView) findViewById(R.id.tv_camera_msg);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        TextView tv_more = (TextView) findViewById(R.id.tv_more);
        tv_msg_edit = (TextView) findViewById(R.id.tv_msg_edit);
        iv_auto_back = (ImageView) findViewById(R.id.iv_auto_back);
        lbw_view = (LoadingButtonView) findViewById(R.id.lbw_view);
        lbw_view.setBackgroundEffect(null, null);
        // The gallery entry keeps its layout state unless the need_pic_sel extra allows it; its
        // click goes to onClick.
        if (ismNeedPic){
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setOnClickListener(this);
            tv_more.setText("相册");
        }
        switch (SCAN_TYPE) {
            case 0:
                tv_head_text.setText("将身份证放入框内，尽量与边缘对其，点击拍摄按钮");
                tv_camera_msg.setText("拍摄《身份证》信息");
                tv_msg_edit.setVisibility(View.VISIBLE);
                tv_msg_edit.setClickable(true);
                iv_auto_back.setVisibility(View.GONE);
                break;
            case 1:
                tv_head_text.setText("将行驶证主页放入框内，尽量与边缘对其，点击拍摄按钮");
                tv_camera_msg.setText("拍摄《机动车行驶证》首页信息");
                tv_msg_edit.setVisibility(View.VISIBLE);
                tv_msg_edit.setClickable(true);
                iv_auto_back.setVisibility(View.GONE);
                break;
            // Type 2, and any other value, gets the vehicle photo text and hides the manual edit
            // link.
            default:
                tv_head_text.setText("请拍摄车辆的正面照片，尽可能将车牌号拍摄清楚");
                tv_camera_msg.setText("拍摄带有车牌号的车辆正面照片");
                tv_msg_edit.setVisibility(View.INVISIBLE);
                tv_msg_edit.setClickable(false);
                iv_auto_back.setVisibility(View.GONE);
                break;
        }

        // The gateway client is set up before any recognition request; onNewIntent repeats this.
        ApiGatewayClient.init(getApplicationContext(), false);
        lbw_view.setOnTabEventListener(new LoadingButtonView.OnTabEventListener() {
            @Override
            public void onSingleTab() {
                takePhoto();
            }
        });
    }

    /**
     * The button's loading state doubles as a busy flag, so a second tap while a capture or
     * recognition is pending is ignored. Every path that starts loading must call finishLoading:
     * here when permissions are missing, otherwise in CapturePictureCallback.
     */
    public void takePhoto() {
        if (lbw_view.isLoading()) {
            return;
        }
        lbw_view.startLoading();

        List<String> pms = PermissionUtil.checkPermissionGranted(mContext, 0, REQUEST_PERMISSION_ARR);
        if (!pms.isEmpty()) {
            PermissionUtil.requestPermission(mContext, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
            lbw_view.finishLoading();
            return;
        }

        // The shared callback delivers the bitmap, and onCapture moves its work onto the UI thread
        // with runOnUiThread before touching views.
        CameraHelper.getInstance().tackPicture(getCaptureCallback(), false);
    }

    /**
     * Only the license scan (type 1) can open the confirm screen, and only when a plate was passed
     * in or editing is enabled. It starts that screen without finishing this one; every other case
     * leaves through onBackPressed.
     */
    public void editSelf(View view) {
        // 非行驶证扫描 直接关闭activity
        if (SCAN_TYPE != 1) {
            onBackPressed();
            return;
        }
        // 判空是否需要编辑
        if (StringUtils.isBlank(auto_license_number) && StringUtils.isBlank(auto_license_province) && !mSupportEditLicense) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, InsuranceInfoConfirmActivity.class);
            intent.putExtra("auto_license_province", auto_license_province);
            intent.putExtra("auto_license_number", auto_license_number);
            intent.putExtra("from", 1002);
            intent.putExtra("categorie", categorie);
            startActivity(intent);
            AnimUtil.leftOut(this);
        }
    }

    /**
     * 识别图片
     */
    private void identifyBitmap(final int scanType, final Bitmap bitmap) {
        // The face type is sent only for ID card scans (scanType 0), and -1 otherwise. Both
        // callbacks dismiss this dialog, clear iv_show and recycle the bitmap, so the caller must
        // not reuse the bitmap afterwards.
        dialog.show();
        PictureApiHelper.getHelper(this).identifyBitmap("", scanType, bitmap, scanType == 0 ? identifyFaceType : -1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                dialog.dismiss();
                scanObject = (ScanObject) obj;
                // ID card results skip the handler and return to the caller at once, success or
                // not. The picture is saved only when no pic_name was passed, under
                // /temp_capture.jpg; when a name was given, the returned pic_path is whatever
                // picturePath already held.
                if (scanType == 0) {
                    if (StringUtils.isBlank(picName)) {
                        picName = "/temp_capture.jpg";
                        picturePath = savePicture(bitmap);
                    }
                    backAndReturnScanData(scanObject, picturePath);
                } else {
                    // Saving happens before the recycle at the end of this callback. The result
                    // then flows through the handler as 1 for success and 0 for failure.
                    if (scanType != 0 && mNeedSave) {
                        picturePath = savePicture(bitmap);
                    }
                    getHandler().sendEmptyMessage(scanObject.isSuccess() ? 1 : 0);
                }

                // Recycled for both outcomes once recognition returns. iv_show is cleared first,
                // since it may still show this bitmap.
                iv_show.setImageBitmap(null);
                bitmap.recycle();
            }

            @Override
            public void onFailure(int code, String msg) {
                dialog.dismiss();
                // -100 时带回的提示信息直接展示
                if (code == -100){
                    Message message = Message.obtain();
                    message.obj = msg;
                    message.what = 0;
                    getHandler().sendMessage(message);
                } else {
                    getHandler().sendEmptyMessage(0);
                }
                iv_show.setImageBitmap(null);
                bitmap.recycle();
            }
        });
    }


    //返回扫描信息
    private void backAndReturnScanData(ScanObject scanObject, String picPath) {
        Intent intent = new Intent();
        intent.putExtra("scanObject", scanObject);
        intent.putExtra("pic_path", picPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs after a successful recognition through handler message 1, or directly from dealResult
     * for an unknown type. With no plate passed in and editing off, or in the quote flow
     * (quoteType 1), it defers to onBackPressed, which decides what result or upload follows.
     * Otherwise it opens the confirm screen with the result and finishes.
     */
    private void controlSuccess() {
        if (StringUtils.isBlank(auto_license_number) && StringUtils.isBlank(auto_license_province) && !mSupportEditLicense){
            onBackPressed();
        } else {
            // 报价场景直接返回
            if (quoteType == 1){
                onBackPressed();
            } else {
                Intent intent = new Intent(this, InsuranceInfoConfirmActivity.class);
                intent.putExtra("scan_object", scanObject);
                intent.putExtra("categorie", categorie);
                intent.putExtra("support_edit_license", mSupportEditLicense);
                intent.putExtra("from", 1002);
                intent.putExtra("auto_license_province", auto_license_province);
                intent.putExtra("auto_license_number", auto_license_number);
                startActivity(intent);
                AnimUtil.leftOut(this);
                finish();
            }
        }
    }


    /**
     * Returns null for a null bitmap; otherwise it returns the result of FileUtil.saveFile under
     * picName, which callers set first.
     */
    private String savePicture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return FileUtil.saveFile(this, bitmap, picName);
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Sets RESULT_OK even when scanObject is null, so callers must check the extra.
     */
    private void backAndSetData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("scanObject", scanObject);
        if (!TextUtils.isEmpty(picturePath)) {
            bundle.putString("pic_path", picturePath);
        }
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        this.finish();
        AnimUtil.rightOut(this);
    }

    /**
     * If the surface was never built, for example because the camera was denied at start, this
     * rechecks only the camera without prompting again. Returning from the settings page can then
     * bring up the preview.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!hasInitSurface){
            permissionInspect(false, REQUEST_PERMISSION_ARR[0]);
        }
    }

    /**
     * Every exit goes through here, including those from controlSuccess and editSelf. With no
     * plate passed in, a vehicle photo with saving on uploads the saved picture first, closes only
     * after the upload ends, and broadcasts the result only on success; other types return
     * scanObject and the path as the result. With a plate, it simply closes.
     */
    @Override
    public void onBackPressed() {
        // 判断是否需要 返回车牌信息
        if (StringUtils.isBlank(auto_license_number) && StringUtils.isBlank(auto_license_province))
        {
            // 判断是否拍照功能并且传入需要保存状态
            if (SCAN_TYPE == 2 && mNeedSave){
                if (scanObject != null) {
                    // The local path is recorded before uploading, so the broadcast carries both
                    // the path and the URL.
                    scanObject.setPath(picturePath);
                    final Dialog dialog = DialogView.loadingDialog(this, "图片上传中");
                    dialog.show();
                    DPUtil.uploadImage(this, picturePath, "saas", null, null, 0, new DPUtil.GetDataProgressCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            dialog.dismiss();
                            String url = (String) obj;
                            scanObject.setUrl(url);
                            // super is called explicitly so this override does not run again and
                            // start a second upload.
                            CameraScanActivity.super.onBackPressed();
                            AutoLicenseCameraScanReceiver.sendBroadcast(CameraScanActivity.this,
                                    scanObject);
                        }

                        @Override
                        public void onFailed(String msg) {
                            CameraScanActivity.super.onBackPressed();
                            dialog.dismiss();
                        }

                        @Override
                        public void onProgress(long progress, long maxProgress) {

                        }
                    });
                } else {
                    super.onBackPressed();
                }
            }
            else
            {
                backAndSetData();
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * scanType is the type reported by the capture callback and only drives the preview; routing
     * uses SCAN_TYPE. Types 0 to 2 go to recognition, and any other value saves the picture
     * locally and goes straight to controlSuccess.
     */
    private void dealResult(final int scanType, final Bitmap bitmap) {
        // 结果预览
        if (scanType == 1) {
            // Type 1 bitmaps stay previewed in iv_show until the handler or identifyBitmap clears
            // it.
            iv_show.setImageBitmap(bitmap);
        }

        switch (SCAN_TYPE) {
            case 0:
            case 1:
            case 2:
                identifyBitmap(SCAN_TYPE, bitmap);
                break;
            default:
                if (StringUtils.isBlank(picName)) {
                    picName = "/temp_capture.jpg";
                    picturePath = savePicture(bitmap);
                }
                controlSuccess();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_more:
                // Limited to one image; the pick returns through onActivityResult with request
                // code 4.
                Intent intent = new Intent(CameraScanActivity.this, MultiImageSelActivity.class);
                intent.putExtra("maxPic", 1);
                this.startActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                // The selected path goes to CameraHelper.cameraPhoto with the same capture
                // callback as a live shot, so gallery images are compressed and identified the
                // same way. Exceptions here are only logged.
                String[] mSelectImages = data.getStringArrayExtra("mSelectedImage");
                for (int i = 0; i < mSelectImages.length; i++) {
                    try {
                        iv_show.setImageBitmap(null);
                        CameraHelper.getInstance().cameraPhoto(mSelectImages[0], getCaptureCallback());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Walks every answered permission. A camera or storage denial shows the settings hint, and
        // a camera grant rebuilds the views and the preview.
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (REQUEST_PERMISSION_ARR[0].equals(permission)) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionHintDialog();
                    } else {
                        initView();
                        fillSurfaceView();
                    }
                } else {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        showPermissionHintDialog();
                    }
                }
            }
        }
    }

    private Dialog permissionConfirmDialog;

    /**
     * Dismisses any earlier hint first, so two denials in one result leave only one dialog
     * showing. OK opens the app's settings page.
     */
    private void showPermissionHintDialog() {
        if (permissionConfirmDialog != null) {
            permissionConfirmDialog.dismiss();
            permissionConfirmDialog = null;
        }
        permissionConfirmDialog = DialogView.confirmDialog(mContext, "提示", "请在设置 - 应用 - 米米洗车管家 - 权限" + "中开启存储和相机权限，以正常使用拍照识别功能", "确定", "取消", new ConfirmCallBack() {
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


    /**
     * Re-reads the launch extras for a reused instance; setIntent makes getIntent return the new
     * intent. need_pic_sel and quoteType are not read here, so they keep their earlier values, and
     * the face type default here is -1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SCAN_TYPE = getIntent().getIntExtra("SCANTYPE", 0);
        auto_license_province = getIntent().getStringExtra("auto_license_province");
        auto_license_number = getIntent().getStringExtra("auto_license_number");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        mNeedSave = getIntent().getBooleanExtra("need_save_pic", false);
        mSupportEditLicense = getIntent().getBooleanExtra(PARAM_EDIT_AUTO_MSG_AS_NULL, false);
        identifyFaceType = getIntent().getIntExtra("identifyFaceType", -1);
        if (mNeedSave) {
            picName = getIntent().getStringExtra("pic_name");
        }
        ApiGatewayClient.init(getApplicationContext(), false);
        // 判断摄像头权限 是否存在 优先于书写权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            fillSurfaceView();
        }
    }

    private CapturePictureCallback mCaptureCallback;
    /**
     * Set at the start of onDestroy. Capture and compression callbacks check it so they leave a
     * torn-down activity alone.
     */
    private boolean isDestroy;

    /**
     * One callback per activity, reused for every capture and gallery pick, and cleared in
     * onDestroy.
     */
    private CapturePictureCallback getCaptureCallback() {
        if (mCaptureCallback == null) {
            mCaptureCallback = new CapturePictureCallback(this);
        }
        return mCaptureCallback;
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
        if (flSurfaceParent != null) {
            flSurfaceParent.removeAllViews();
        }
        if (mSurfaceParent != null) {
            mSurfaceParent.releaseSurface();
        }
        // Pending 1 and 0 messages are dropped so controlSuccess or the toast cannot run after
        // destroy.
        getHandler().removeCallbacksAndMessages(null);
        dialog = null;
        mHandler = null;
        categorie = null;
        iv_auto_back = null;
        flSurfaceParent = null;
        mCaptureCallback = null;
    }

    /**
     * A Handler built without an explicit Looper binds to the calling thread's Looper, which is
     * the main thread when called from onCreate.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        iv_show.setImageBitmap(null);
                        controlSuccess();
                        break;
                    case 0:
                        // A failure clears the result so a later back press returns no stale data,
                        // and it restarts the preview for a retry.
                        scanObject = null;
                        iv_show.setImageBitmap(null);
                        String hint = msg.obj != null ? msg.obj.toString() : "";
                        ToastUtil.showShort(CameraScanActivity.this,
                                StringUtils.isBlank(hint) ? "识别失败,请重试" : hint);
                        CameraHelper.getInstance().startPreview();
                        break;
                }
                return true;
            }
        });
    }

    private Handler getHandler() {
        if (mHandler == null) {
            initHandler();
        }
        return mHandler;
    }

    /**
     * Static and holding only a weak reference, so a pending capture does not keep a finished
     * activity alive.
     */
    private static class CapturePictureCallback implements OnCaptureCallback {

        private WeakReference<CameraScanActivity> reference;

        private CapturePictureCallback(CameraScanActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onCapture(final boolean success, final Bitmap bitmap, final int type) {
            if (reference == null) return;
            final CameraScanActivity activity = reference.get();
            // Drops results once the activity is finishing or destroyed.
            if (activity == null || activity.isFinishing() || activity.isDestroy) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success && bitmap != null) {
                        // Bitmaps that need it are re-encoded at quality 80, scaled by 0.75 on
                        // both axes and converted to RGB_565 before recognition. The loading
                        // button is released only after dealResult has been called.
                        if (BitmapProcessor.checkNeedCompress(bitmap)) {
                            BitmapProcessor.Builder builder = new BitmapProcessor.Builder()
                                    .withCompress().setQuality(80)
                                    .withScale().setScale(0.75f, 0.75f)
                                    .withConfig().setBitmapConfig(Bitmap.Config.RGB_565);
                            builder.setListener(new BitmapProcessor.ExecutorListener() {
                                @Override
                                public void onFinish(Bitmap b) {
                                    if (activity.isDestroy) return;
                                    activity.dealResult(type, b);
                                    activity.lbw_view.finishLoading();
                                }
                            });
                            builder.build().process(bitmap);
                        } else {
                            activity.dealResult(type, bitmap);
                            activity.lbw_view.finishLoading();
                        }
                    } else if (type == -1) {
                        // Type -1 failures just reset the button and restart the preview, with no
                        // message. Other failures go through handler message 0, which shows the
                        // retry toast.
                        activity.lbw_view.finishLoading();
                        CameraHelper.getInstance().startPreview();
                    } else if (activity.getHandler() != null) {
                        activity.lbw_view.finishLoading();
                        activity.getHandler().sendEmptyMessage(0);
                    }
                }
            });
        }
    }
}
