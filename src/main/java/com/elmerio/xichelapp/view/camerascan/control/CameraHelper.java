/*
 * Process-wide holder of one android.hardware.Camera. MaskSurfaceView registers itself, opens the
 * camera in surfaceCreated, restarts the preview in surfaceChanged and releases it in
 * surfaceDestroyed. tackPicture needs an open camera with a running preview. Its picture is turned
 * 90 degrees to match the portrait preview and, unless the full frame is asked for, cut to the
 * mask rectangle scaled from view to picture pixels. cameraPhoto decodes a file at a reduced
 * sample size. Both report through OnCaptureCallback with TYPE_CAMERA or TYPE_PHOTO.
 */
package com.elmerio.xichelapp.view.camerascan.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.elmerio.xichelapp.view.camerascan.view.MaskSurfaceView;
import com.elmerio.xichelapp.view.camerascan.view.MaskView;

/**
 * The one camera of the scan screens: opens it on the preview surface of a MaskSurfaceView,
 * takes a picture (turned upright, cut to the mask frame unless the whole frame is asked for)
 * or reads a picture file, and hands the bitmap to an OnCaptureCallback. Without a camera, a
 * capture reports failure.
 */
public class CameraHelper {

    /**
     * Type codes passed to OnCaptureCallback to tell a camera shot from a picture file.
     */
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_PHOTO = 1;

    private static CameraHelper instance;

    private Camera camera;
    private MaskSurfaceView maskSurfaceView;
    private MaskView maskView;
    /**
     * True from a successful startPreview until the next picture or release. tackPicture refuses
     * to shoot while it is false.
     */
    private boolean previewing;

    private CameraHelper() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public CameraHelper setMaskSurfaceView(MaskSurfaceView view) {
        this.maskSurfaceView = view;
        return this;
    }

    public CameraHelper setMaskView(MaskView view) {
        this.maskView = view;
        return this;
    }

    /**
     * Opens the back camera on the holder and starts the preview; false when there is no camera.
     */
    public boolean openCamera(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            // Camera.open returns null on a device without a back camera.
            if (camera == null) {
                return false;
            }
            // Rotates the preview 90 degrees for a portrait screen; the captured bitmap gets the
            // same turn later.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            startPreview();
            return true;
        } catch (Exception e) {
            // Any failure frees the camera, so a later call starts from a fresh open.
            releaseCamera();
            return false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            try {
                camera.startPreview();
                previewing = true;
            } catch (RuntimeException e) {
                previewing = false;
            }
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            try {
                // stopPreview can throw on a camera in a bad state, and release must still run.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /**
     * Takes a picture; fullFrame keeps the whole picture, else it is cut to the mask frame.
     */
    public void tackPicture(final OnCaptureCallback callback, final boolean fullFrame) {
        if (camera == null || !previewing) {
            // Failure is reported at once, on the caller's thread.
            callback.onCapture(false, null, TYPE_CAMERA);
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    // The camera stops its preview after a shot, so startPreview is needed before
                    // the next one.
                    previewing = false;
                    Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        callback.onCapture(false, null, TYPE_CAMERA);
                        return;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // Turning by 90 degrees makes a 4032x3024 sensor picture a 3024x4032 portrait
                    // one.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    if (!fullFrame) {
                        bitmap = cropToMask(bitmap);
                    }
                    callback.onCapture(true, bitmap, TYPE_CAMERA);
                }
            });
        } catch (RuntimeException e) {
            callback.onCapture(false, null, TYPE_CAMERA);
        }
    }

    private Bitmap cropToMask(Bitmap bitmap) {
        // Without a measured view there is no scale to map the frame with, so the picture is
        // returned whole.
        if (maskSurfaceView == null || maskSurfaceView.getWidth() == 0 || maskSurfaceView.getHeight() == 0) {
            return bitmap;
        }
        Rect frame = maskSurfaceView.getMaskRect();
        if (frame == null || frame.isEmpty()) {
            return bitmap;
        }
        // Each axis is scaled on its own. A 3024x4032 picture on a 1080x1920 view gives sx 2.8 and
        // sy 2.1, so a frame at (140, 660) of 800x600 becomes left 392, top 1386, 2240x1260.
        float sx = bitmap.getWidth() / (float) maskSurfaceView.getWidth();
        float sy = bitmap.getHeight() / (float) maskSurfaceView.getHeight();
        int left = Math.max(0, (int) (frame.left * sx));
        int top = Math.max(0, (int) (frame.top * sy));
        // Width and height are limited to what remains of the picture past left and top, so the
        // crop never runs off the edge.
        int width = Math.min(bitmap.getWidth() - left, (int) (frame.width() * sx));
        int height = Math.min(bitmap.getHeight() - top, (int) (frame.height() * sy));
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /**
     * Reads the picture file at path (scaled to at most about 2000 px a side).
     */
    public void cameraPhoto(String path, OnCaptureCallback callback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits within 2000: 4032 px goes 4032, 2016,
        // 1008, ending at a sample of 4. An unreadable file leaves the bounds at zero or below, so
        // the sample stays 1 and the second decode returns null, reported as failure.
        while (Math.max(options.outWidth, options.outHeight) / sample > 2000) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        callback.onCapture(bitmap != null, bitmap, TYPE_PHOTO);
    }
}
