/*
 * A camera screen that scans QR and bar codes from preview frames and hands the first decoded text
 * on. The camera opens once the activity is resumed and the preview surface exists, and closes in
 * onPause. Frames arrive through a one-shot preview callback that is re-armed only after a frame
 * without a code, so they are decoded one at a time. The handled flag then stops further frames,
 * and handleResult either routes the text when controlType is 1 or returns it, with an optional
 * saved JPEG of the frame, to the caller.
 */
package com.elmerio.xichelapp.view.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.ScannerRouterUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR / bar code scanner. It shows the camera preview and decodes preview frames with zxing
 * until one holds a code. The code goes back to the caller as the "result" extra of RESULT_OK;
 * with the extra "needBitmap" true, the decoded frame is saved as a JPEG whose path is the
 * "sacnFilePath" extra. Opened from the menu with controlType 1, it routes the shop codes
 * ("pay_for_user/", "artificial_offer/") and a campaign prize's award code (verified) through
 * ScannerRouterUtil itself. Without a camera the
 * screen opens and says so; the back button closes it.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_FILE_PATH = "sacnFilePath";

    private SurfaceView surfaceView;
    private TextView tv_scan_hint;
    private Camera camera;
    private boolean hasSurface;
    /**
     * Set on the first decoded code and never cleared, so a late frame cannot deliver a second
     * result while routing or verification is still running.
     */
    private boolean handled;
    private int controlType;
    private boolean needBitmap;
    /**
     * Hints are set once in onCreate and reused by every decodeWithState call.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        tv_scan_hint = (TextView) findViewById(R.id.tv_scan_hint);
        findViewById(R.id.tv_scan_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        controlType = intent.getIntExtra("controlType", 0);
        needBitmap = intent.getBooleanExtra("needBitmap", false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // After a pause the surface may still exist, so the camera reopens at once; otherwise it
        // waits for surfaceCreated.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and gives null when there is none;
            // that case takes the same failure path as an exception.
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no camera");
            }
            // Turns the shown preview to portrait; the frame bytes keep the sensor orientation,
            // which is why decode also tries a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One frame only; onPreviewFrame re-arms it when nothing was found.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure releases what was opened and leaves the screen up with the no-camera
            // hint.
            closeCamera();
            tv_scan_hint.setText(R.string.scan_no_camera);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is closed in onPause; this only makes the next onResume wait for a new
        // surface.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handled || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            cam.setOneShotPreviewCallback(this);
            return;
        }
        handleResult(text, data, size.width, size.height);
    }

    /**
     * Decodes a preview frame (NV21, luminance first) as it comes, then turned upright like the
     * preview; null when the frame holds no code.
     */
    String decode(byte[] data, int width, int height) {
        String text = decode(data, width, height, false);
        return text != null ? text : decode(data, width, height, true);
    }

    private String decode(byte[] data, int width, int height, boolean upright) {
        try {
            PlanarYUVLuminanceSource source;
            if (upright) {
                // Only the luminance plane, the first width × height bytes, is copied.
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Turns the frame 90° clockwise: pixel (x, y) goes to row x, column height
                        // - 1 - y. With width 4 and height 2, (0, 0) lands at index 1, the end of
                        // the first row of the new 2-wide image.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                source = new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
            } else {
                source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            }
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // decodeWithState throws when no code is found; that and any other failure give null.
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Clears the reader's internal state after every attempt, found or not, so the next
            // frame starts fresh.
            reader.reset();
        }
    }

    /**
     * Hands a decoded code on: routes the shop codes when opened from the menu, else returns it.
     */
    public void handleResult(String text, byte[] frame, int width, int height) {
        handled = true;
        if (controlType == 1) {
            String award = awardCode(text);
            if (text.startsWith("pay_for_user/") || text.startsWith("artificial_offer/")) {
                ScannerRouterUtil.dealSPQrCode(this, text);
                // The routing call may already have finished the activity.
                if (!isFinishing()) {
                    finish();
                }
            } else if (award != null) {
                // Verification answers later; the screen stays open until either callback shows a
                // toast and finishes it.
                ScannerRouterUtil.verifyReward(this, award, new DataCallBack() {
                    @Override
                    public void onSuccess(Object verified) {
                        Toast.makeText(MipcaActivityCapture.this, R.string.scan_award_verified, Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Toast.makeText(MipcaActivityCapture.this, R.string.scan_award_failed, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            } else {
                Toast.makeText(this, getString(R.string.scan_unknown_code, text), Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        // The frame is saved as the sensor took it, not rotated; a failed save just leaves the
        // path extra out.
        if (needBitmap && frame != null) {
            String path = saveFrame(frame, width, height);
            if (path != null) {
                data.putExtra(EXTRA_FILE_PATH, path);
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** The award code (eid) of a campaign prize's code, {"e":"promotion_award_code","eid":...}; null for any other code. */
    private static String awardCode(String text) {
        try {
            JSONObject code = new JSONObject(text);
            // Text that is not a JSON object throws and gives null; an object whose "e" differs,
            // or whose "eid" is missing or empty, also gives null.
            return "promotion_award_code".equals(code.optString("e")) && code.optString("eid").length() > 0 ? code.optString("eid") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private String saveFrame(byte[] frame, int width, int height) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            YuvImage image = new YuvImage(frame, ImageFormat.NV21, width, height, null);
            // Compresses the whole frame at JPEG quality 90; the stream is closed on both the
            // success and the failure path.
            image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
