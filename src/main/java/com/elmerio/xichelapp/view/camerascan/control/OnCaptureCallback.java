package com.elmerio.xichelapp.view.camerascan.control;

import android.graphics.Bitmap;

/**
 * Result of a capture: success and the picture; type is CameraHelper.TYPE_CAMERA for a camera
 * shot, CameraHelper.TYPE_PHOTO for a picture from the gallery.
 */
public interface OnCaptureCallback {
    void onCapture(boolean success, Bitmap bitmap, int type);
}
