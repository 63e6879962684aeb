/*
 * Drives the back camera through camera2, in steps that finish asynchronously. start picks the
 * first back-facing camera, lists its JPEG sizes, prepares an ImageReader and asks to open the
 * device. The capture session needs the open device, a ready preview surface and the reader, so it
 * is attempted both when the device opens and when the preview surface changes. takePicture sends
 * one still request to the reader, whose listener passes the JPEG bytes to the callback. stop
 * closes the session, the device and the reader.
 */
package com.elmerio.xichelapp.view.cameraview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The back camera through the camera2 API: a repeating preview on the preview surface and JPEG
 * stills read through an ImageReader of the largest picture size.
 */
class Camera2 extends CameraViewImpl {

    private final CameraManager cameraManager;
    private final SizeMap pictureSizes = new SizeMap();
    private String cameraId;
    private CameraDevice camera;
    private CameraCaptureSession session;
    private ImageReader imageReader;

    Camera2(Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Surface changes also restart the session, so a preview that becomes ready after the
        // camera opened still gets frames.
        preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                startCaptureSession();
            }
        });
    }

    /**
     * Collects the JPEG sizes the camera can take.
     */
    protected void collectPictureSizes(SizeMap sizes, StreamConfigurationMap map) {
        // A camera that lists no JPEG sizes leaves the map empty, and the reader then falls back
        // to 1920x1080.
        android.util.Size[] outputs = map.getOutputSizes(ImageFormat.JPEG);
        if (outputs == null) {
            return;
        }
        for (android.util.Size size : outputs) {
            sizes.add(new Size(size.getWidth(), size.getHeight()));
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    boolean start() {
        try {
            if (cameraManager == null) {
                return false;
            }
            // Reset so a failed search reports false instead of reusing the id from an earlier
            // start.
            cameraId = null;
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                    StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    pictureSizes.clear();
                    if (map != null) {
                        collectPictureSizes(pictureSizes, map);
                    }
                    // Only the first back-facing camera in the manager's list is used.
                    break;
                }
            }
            if (cameraId == null) {
                return false;
            }
            prepareImageReader();
            // The open finishes later; returning true means only that the request was made.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    camera = device;
                    mCallback.onCameraOpened();
                    startCaptureSession();
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    // The device is closed and forgotten on disconnect or error, so isCameraOpened
                    // turns false and takePicture does nothing.
                    device.close();
                    camera = null;
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                    camera = null;
                }

                @Override
                public void onClosed(CameraDevice device) {
                    // Reached after a close, whether from stop or from the two handlers above.
                    mCallback.onCameraClosed();
                }
            }, null);
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
    }

    private void prepareImageReader() {
        // Starts at 1920x1080 and keeps the last size of any ratio that Size.compareTo ranks above
        // the current best. That floor is used when no listed size beats it.
        Size largest = new Size(1920, 1080);
        for (AspectRatio ratio : pictureSizes.ratios()) {
            Size last = pictureSizes.sizes(ratio).last();
            if (last.compareTo(largest) > 0) {
                largest = last;
            }
        }
        // Closing the old reader keeps a second start from leaving the earlier one open.
        if (imageReader != null) {
            imageReader.close();
        }
        // At most two images can be held at once. Each is closed by the try-with-resources below,
        // so the reader does not run out.
        imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                try (Image image = reader.acquireNextImage()) {
                    if (image == null) {
                        return;
                    }
                    // A JPEG image has one plane holding the compressed bytes.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    mCallback.onPictureTaken(data);
                }
            }
        }, null);
    }

    private void startCaptureSession() {
        // Returns quietly until all three pieces exist. onOpened and onSurfaceChanged both call
        // this, so whichever comes later succeeds.
        if (camera == null || !mPreview.isReady() || imageReader == null) {
            return;
        }
        try {
            final Surface surface = mPreview.getSurface();
            camera.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    // stop may have run while the session was being configured.
                    if (camera == null) {
                        return;
                    }
                    session = captureSession;
                    try {
                        CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(surface);
                        // Only the preview surface gets the repeating request; the reader receives
                        // frames only from takePicture.
                        session.setRepeatingRequest(builder.build(), null, null);
                    } catch (CameraAccessException | RuntimeException ignored) {
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                }
            }, null);
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }

    @Override
    void stop() {
        // The session is closed first, then the device, then the reader whose surface the session
        // used.
        if (session != null) {
            session.close();
            session = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    void takePicture() {
        if (camera == null || session == null || imageReader == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            // Requests a JPEG orientation of 90 degrees, matching a portrait screen.
            builder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            // The result arrives through the reader's listener, not through a capture callback.
            session.capture(builder.build(), null, null);
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }
}
