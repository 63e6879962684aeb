/*
 * Base for camera backends. It keeps the event callback and the preview passed in at construction
 * for subclasses to use, exposes the preview's view, and leaves opening, closing, state and
 * capture abstract.
 */
package com.elmerio.xichelapp.view.cameraview;

import android.view.View;

/**
 * A camera behind a CameraView.
 */
abstract class CameraViewImpl {

    interface Callback {
        void onCameraOpened();

        void onCameraClosed();

        void onPictureTaken(byte[] data);
    }

    protected final Callback mCallback;
    protected final PreviewImpl mPreview;

    CameraViewImpl(Callback callback, PreviewImpl preview) {
        mCallback = callback;
        mPreview = preview;
    }

    View getView() {
        return mPreview.getView();
    }

    /**
     * Opens the camera; false when there is none.
     */
    abstract boolean start();

    abstract void stop();

    abstract boolean isCameraOpened();

    abstract void takePicture();
}
