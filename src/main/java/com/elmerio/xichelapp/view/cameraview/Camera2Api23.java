/*
 * A Camera2 variant that offers the camera's high-resolution JPEG output sizes as picture sizes
 * and uses the base collection only when there are none.
 */
package com.elmerio.xichelapp.view.cameraview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;

class Camera2Api23 extends Camera2 {

    Camera2Api23(CameraViewImpl.Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview, context);
    }

    @Override
    protected void collectPictureSizes(SizeMap sizes, StreamConfigurationMap map) {
        if (map.getHighResolutionOutputSizes(ImageFormat.JPEG) != null) {
            for (android.util.Size size : map.getHighResolutionOutputSizes(ImageFormat.JPEG)) {
                sizes.add(new Size(size.getWidth(), size.getHeight()));
            }
        }
        // Reached with an empty map when there are no high-resolution sizes, so the standard sizes
        // are collected instead.
        if (sizes.isEmpty()) {
            super.collectPictureSizes(sizes, map);
        }
    }
}
