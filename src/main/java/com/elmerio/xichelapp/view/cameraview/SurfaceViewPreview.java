/*
 * Creates a SurfaceView, adds it to the given parent so it fills the parent, and tracks the
 * surface size through the holder callback. Each surfaceChanged stores the new size and then
 * notifies the PreviewImpl callback. surfaceDestroyed resets the size to 0x0, so isReady reports
 * false until the surface comes back. Display orientation requests are ignored.
 */
package com.elmerio.xichelapp.view.cameraview;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Preview on a SurfaceView filling the CameraView.
 */
class SurfaceViewPreview extends PreviewImpl {

    private final SurfaceView surfaceView;

    SurfaceViewPreview(Context context, ViewGroup parent) {
        surfaceView = new SurfaceView(context);
        parent.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                setSize(width, height);
                // The size is stored before the dispatch so that a listener calling isReady or
                // getWidth already sees the new values.
                dispatchSurfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // No dispatch happens here, so listeners are not told the surface is gone and must
                // check isReady.
                setSize(0, 0);
            }
        });
    }

    @Override
    Surface getSurface() {
        return surfaceView.getHolder().getSurface();
    }

    @Override
    SurfaceHolder getSurfaceHolder() {
        return surfaceView.getHolder();
    }

    @Override
    View getView() {
        return surfaceView;
    }

    @Override
    Class getOutputClass() {
        return SurfaceHolder.class;
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
    }

    @Override
    boolean isReady() {
        // True only after a surfaceChanged with both dimensions non-zero. Before the first such
        // call both are 0.
        return getWidth() != 0 && getHeight() != 0;
    }
}
