/*
 * Runs a landscape, full-screen camera with a mask frame for one shot. It sends the saved picture
 * to DPUtils.uploadImageForEleFence with the type as the recognition mode, then routes the
 * recognized text by type. A shot runs from onSingleTab through CameraHelper to
 * CapturePictureCallback, which saves the bitmap and calls recognize on the main thread. The
 * shutter button's loading state spans that path and is cleared on success, on failure and when
 * the capture fails. For plate shots the Baidu location client runs alongside, and its last fix
 * goes with the result.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.EventManager;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.LoadingButtonView;
import com.elmerio.xichelapp.view.camerascan.control.CameraHelper;
import com.elmerio.xichelapp.view.camerascan.control.OnCaptureCallback;
import com.elmerio.xichelapp.view.camerascan.view.MaskSurfaceView;
import com.elmerio.xichelapp.view.camerascan.view.MaskView;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Electronic-fence capture screen. The "type" extra picks what is shot: 9 the vehicle's plate
 * (opens VehicleShootingDetailActivity with the recognized plate, the image and the current
 * location), 10 the owner's phone number and 11 the frame number (both posted back to
 * VehicleShootingDetailActivity as "tag_4_fence_tel_num" / "tag_4_fence_frame_num" events carrying
 * "content" and "image_url"). The picture is read by DPUtils.uploadImageForEleFence.
 */
@ContentView(R.layout.activity_take_picture_for_ele_fence)
public class TakePictureForEleFence extends BaseActivity implements LoadingButtonView.OnTabEventListener,
        View.OnClickListener {
    /**
     * These values travel in the "type" extra and also go to the upload call as the recognition
     * mode.
     */
    public static final int TYPE_AUTO_LICENSE = 9;
    public static final int TYPE_MOBILE = 10;
    public static final int TYPE_VIN_CODE = 11;

    private static final int REQUEST_PERMISSIONS = 100;
    /**
     * Both are asked for together, but only the camera grant is checked before showing the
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

    private Activity mContext;
    private int mType;
    private MaskSurfaceView mSurfaceParent;
    /**
     * Created once and reused for every shot, so repeated taps share one weak reference to this
     * screen.
     */
    private CapturePictureCallback mCaptureCallback;

    private LocationClient mLocationClient;
    /**
     * Stay 0 until the first fix arrives; getAddress reads 0/0 as no fix.
     */
    private double baiduLatitude;
    private double baiduLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        // A missing extra means a plate shot. Any unknown value also takes the default branch and
        // starts location.
        mType = getIntent().getIntExtra("type", TYPE_AUTO_LICENSE);
        switch (mType) {
            case TYPE_MOBILE:
                tv_picture_demand.setText("请将手机号置于框内拍摄");
                break;
            case TYPE_VIN_CODE:
                tv_picture_demand.setText("请将车架号置于框内拍摄");
                break;
            default:
                tv_picture_demand.setText("请将车牌置于框内拍摄");
                // Location starts with the screen, so a fix can arrive while the user frames the
                // plate.
                openLocation();
                break;
        }
        lbt_take_picture.setOnTabEventListener(this);
        iv_back.setOnClickListener(this);
        // Without the camera grant, the preview is built later in onRequestPermissionsResult.
        if (PermissionUtil.hasPermission(mContext, Manifest.permission.CAMERA)) {
            fillSurfaceView();
        } else {
            PermissionUtil.requestPermission(mContext, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
        }
    }

    private void fillSurfaceView() {
        // Clearing first keeps a second grant from stacking another preview.
        fl_surface_parent.removeAllViews();
        mSurfaceParent = new MaskSurfaceView(this, null, false);
        mask_view.loadMaskBitmap(R.mipmap.ic_take_picture_frame);
        fl_surface_parent.addView(mSurfaceParent);
    }

    /**
     * The vehicle shot records where it was taken, in the shop's bd09ll coordinates.
     */
    private void openLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location != null) {
                    // Each fix overwrites the last, so a shot uses the latest one; a null location
                    // keeps the old values.
                    baiduLatitude = location.getLatitude();
                    baiduLongitude = location.getLongitude();
                }
            }
        });
        mLocationClient.start();
    }

    private String getAddress() {
        // Example: with no fix yet, the address is empty at once and the Geocoder is never called.
        if (baiduLatitude == 0 && baiduLongitude == 0) {
            return "";
        }
        try {
            // Reverse geocoding can throw, for example without a network; any failure gives "".
            List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(baiduLatitude, baiduLongitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                // Only the camera entry matters; a refused storage grant changes nothing here.
                if (REQUEST_PERMISSION_ARR[0].equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        fillSurfaceView();
                    } else {
                        ToastUtil.showShort(mContext, "请开启相机权限");
                    }
                }
            }
        }
    }

    @Override
    public void onSingleTab() {
        // The loading state blocks a second shot while one is still being captured or recognized.
        if (lbt_take_picture.isLoading()) {
            return;
        }
        // Without the grant, the tap asks again instead of shooting.
        if (!PermissionUtil.hasPermission(mContext, Manifest.permission.CAMERA)) {
            PermissionUtil.requestPermission(mContext, REQUEST_PERMISSIONS, REQUEST_PERMISSION_ARR);
            return;
        }
        // Loading starts before the capture, so a quick second tap is already ignored.
        lbt_take_picture.startLoading();
        CameraHelper.getInstance()
                .setMaskSurfaceView(mSurfaceParent)
                .setMaskView(mask_view).tackPicture(getCaptureCallback(), true);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Uploads the shot for recognition. A failure keeps the screen open for another shot.
     */
    private void recognize(String path) {
        DPUtils.uploadImageForEleFence(mContext, path, mType, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                lbt_take_picture.finishLoading();
                String content = "";
                String imageUrl = "";
                JSONObject jo = null;
                try {
                    // A null answer throws inside the try and leaves jo null, so it is handled
                    // like an empty result.
                    jo = new JSONObject(object.toString());
                    content = jo.optString("content");
                    imageUrl = jo.optString("image_url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Blank content counts as a failure: the default message is shown and the preview
                // restarts.
                if (jo == null || StringUtils.isBlank(content)) {
                    onFailed("");
                    return;
                }
                switch (mType) {
                    case TYPE_MOBILE:
                        // The whole answer is posted, so listeners read both "content" and
                        // "image_url" from it.
                        EventManager.post("tag_4_fence_tel_num", jo);
                        break;
                    case TYPE_VIN_CODE:
                        EventManager.post("tag_4_fence_frame_num", jo);
                        break;
                    default:
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(VehicleShootingDetailActivity.PARAM_TAKEAUTO_PATHURL, imageUrl);
                        map.put(VehicleShootingDetailActivity.PARAM_ELE_LICENSE_NUM, content);
                        // The address is looked up now, from whatever fix has arrived; with none,
                        // the coordinates go as 0.
                        map.put(VehicleShootingDetailActivity.PARAM_TAKEAUTO_ADDRESS, getAddress());
                        map.put(VehicleShootingDetailActivity.PARAM_BAIDU_LATITUDE, baiduLatitude);
                        map.put(VehicleShootingDetailActivity.PARAM_BAIDU_LONGITUDE, baiduLongitude);
                        openActivity(VehicleShootingDetailActivity.class, map);
                        break;
                }
                // Every successful type closes the screen, including the plate branch after
                // opening the detail screen.
                finish();
            }

            @Override
            public void onFailed(String message) {
                lbt_take_picture.finishLoading();
                ToastUtil.showShort(mContext, StringUtils.isNotBlank(message) ? message : "识别失败，请重新拍摄");
                // The preview is restarted so the next tap can shoot again.
                CameraHelper.getInstance().startPreview();
            }

            @Override
            public void onProgress(long max, long progress) {
            }
        });
    }

    private CapturePictureCallback getCaptureCallback() {
        if (mCaptureCallback == null) {
            mCaptureCallback = new CapturePictureCallback(this);
        }
        return mCaptureCallback;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only plate shots created the client; for the other types it stays null.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * Static with a weak reference, so a capture still pending does not hold on to a closed
     * screen.
     */
    private static class CapturePictureCallback implements OnCaptureCallback {
        private final WeakReference<TakePictureForEleFence> reference;

        private CapturePictureCallback(TakePictureForEleFence activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onCapture(final boolean success, final Bitmap bitmap, final int type) {
            final TakePictureForEleFence activity = reference.get();
            // A result that arrives after the screen is gone or closing is dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The result is moved to the main thread because both branches touch views and the
            // camera preview.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success && bitmap != null) {
                        // The bitmap is handed to FileUtil.saveTmpFile with the "ele_fence_"
                        // prefix, and the returned path is what gets uploaded.
                        activity.recognize(FileUtil.saveTmpFile(activity, bitmap, "ele_fence_"));
                    } else {
                        // A failed capture clears loading and restarts the preview, with no
                        // message.
                        activity.lbt_take_picture.finishLoading();
                        CameraHelper.getInstance().startPreview();
                    }
                }
            });
        }
    }
}
