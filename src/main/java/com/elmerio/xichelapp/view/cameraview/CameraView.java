/*
 * Wraps a camera backend in a FrameLayout. The constructor first creates a SurfaceViewPreview,
 * which adds its SurfaceView as a child of this layout, and then passes it to Camera2Api23
 * together with an internal callback. That internal callback passes each camera event on to every
 * registered Callback, in the order they were added. start, stop, isCameraOpened and takePicture
 * do nothing but forward to the backend.
 */
package com.elmerio.xichelapp.view.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview view: start opens the back camera on it, stop closes it, takePicture hands the
 * JPEG bytes to the callbacks. Without a camera nothing opens and no callback runs.
 */
public class CameraView extends FrameLayout {

    /**
     * Camera events; override the ones needed.
     */
    public abstract static class Callback {
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    /**
     * Kept in insertion order. A callback added twice is called twice, and removeCallback drops
     * only its first occurrence.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private final CameraViewImpl impl;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The preview has to exist before the backend because it is a constructor argument.
        // Creating it already attaches the SurfaceView to this layout.
        PreviewImpl preview = new SurfaceViewPreview(context, this);
        impl = new Camera2Api23(new CameraViewImpl.Callback() {
            @Override
            public void onCameraOpened() {
                for (Callback callback : callbacks) {
                    callback.onCameraOpened(CameraView.this);
                }
            }

            @Override
            public void onCameraClosed() {
                for (Callback callback : callbacks) {
                    callback.onCameraClosed(CameraView.this);
                }
            }

            @Override
            public void onPictureTaken(byte[] data) {
                for (Callback callback : callbacks) {
                    callback.onPictureTaken(CameraView.this, data);
                }
            }
        }, preview, context);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void start() {
        // The backend's boolean result, false when there is no camera, is dropped here, so callers
        // learn whether the camera opened from isCameraOpened or onCameraOpened.
        impl.start();
    }

    public void stop() {
        impl.stop();
    }

    public boolean isCameraOpened() {
        return impl.isCameraOpened();
    }

    public void takePicture() {
        impl.takePicture();
    }
}
